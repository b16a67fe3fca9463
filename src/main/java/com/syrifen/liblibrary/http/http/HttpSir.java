/*
 * Builds Retrofit services backed by a fresh OkHttpClient with the given timeouts and a logging
 * interceptor. The interceptor checks the singleton's debug flag on every request, so setDebug
 * takes effect for services created before or after it.
 */
package com.syrifen.liblibrary.http.http;

import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.http.server.HttpServer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services (Gson bodies, RxJava2 calls) on OkHttp.
 */
public class HttpSir {
    private static final String TAG = "HttpSir";
    /**
     * Retrofit needs a base url; services built with an empty one pass full urls with @Url.
     */
    private static final String PLACEHOLDER_BASE_URL = "http://localhost/";
    private static final HttpSir INSTANCE = new HttpSir();
    /**
     * Volatile because it is written by the caller of setDebug and read on OkHttp's request
     * threads.
     */
    private volatile boolean debug;

    public static HttpSir getInstance() {
        return INSTANCE;
    }

    /**
     * When on, every request and its response line are logged; also affects clients built before.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public static <T> T create(Class<T> service, String baseUrl, HttpServer.TimeBuild timeBuild) {
        // Each call builds its own client and Retrofit instance, so callers should keep and reuse
        // the returned service rather than create one per request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeBuild.connect, TimeUnit.SECONDS)
                .readTimeout(timeBuild.read, TimeUnit.SECONDS)
                .writeTimeout(timeBuild.write, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? PLACEHOLDER_BASE_URL : baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Same as create with OkHttp's default timeouts (10 s each).
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        // TimeBuild values are seconds: 10, 10, 10 for connect, read and write.
        return create(service, baseUrl, new HttpServer.TimeBuild(10, 10, 10));
    }

    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When off, the request passes through with no logging or timing.
            if (!INSTANCE.debug) {
                return chain.proceed(request);
            }
            Log.d(TAG, "--> " + request.method() + " " + request.url());
            // The time covers everything after this interceptor, including the network exchange.
            long start = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                Log.d(TAG, "<-- failed " + request.url() + ": " + e);
                throw e;
            }
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + " ms)");
            return response;
        }
    }
}
