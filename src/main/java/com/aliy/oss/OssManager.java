/*
 * Downloads media-bucket objects to local files through one shared OkHttp client and reports back
 * through an OssCallback. download builds the url from BUCKET_URL and the key and queues the
 * request, so the response is handled on OkHttp's threads. The body is streamed into the file by
 * write, which posts progress as it goes; fail deletes the file and posts the error. Every
 * callback, whether progress, success or error, is posted through mainHandler, so the caller only
 * ever sees them on the main thread.
 */
package com.aliy.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches objects from the app's media bucket over HTTP.
 */
public class OssManager {
    /**
     * The bucket's address; an object's url is this plus its key, e.g. "voice/12.m4a".
     */
    static final String BUCKET_URL = "http://oss.verse.example/";
    /**
     * Eager singleton, so every download shares one client and one main-thread handler.
     */
    private static final OssManager INSTANCE = new OssManager();
    /**
     * OkHttp's read timeout applies to each read, so a slow but steady download of any length does
     * not time out.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so posts made from OkHttp's threads run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static OssManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context; set once when the app starts.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes the object objectKey into file on OkHttp's threads. On any failure (an http error
     * status too) the partly written file is deleted and onError is called.
     */
    public void download(final String objectKey, final File file, final OssCallback callback) {
        Request request = new Request.Builder().url(BUCKET_URL + objectKey).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(file, callback, "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return and
                // a thrown IOException.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body ends here, giving for example "download
                    // failed: HTTP 404".
                    if (!response.isSuccessful() || body == null) {
                        fail(file, callback, "download failed: HTTP " + response.code());
                        return;
                    }
                    write(body, file, callback);
                } catch (IOException e) {
                    // Catches both stream errors while reading and the IOException write throws
                    // when FileUtils returns null.
                    fail(file, callback, "download failed: " + e.getMessage());
                    return;
                }
                // Success is reached only when neither failure branch returned, and it is posted
                // after the body has been closed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloaded(objectKey, file.getAbsolutePath());
                    }
                });
            }
        });
    }

    private void write(ResponseBody body, File file, final OssCallback callback) throws IOException {
        // OkHttp gives -1 when the length is unknown, which matches the OssCallback contract; it
        // is read once and reused for every progress post.
        final long total = body.contentLength();
        File written = FileUtils.writeFile(body.byteStream(), file.getAbsolutePath(), new FileStreamCallback() {
            @Override
            public void start() {
            }

            @Override
            public void onProgress(final long current, long unknown) {
                // The library's second progress argument is ignored, and the header length is
                // reported in its place.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(current, total);
                    }
                });
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(File file) {
            }
        });
        // A null result is the only failure signal used, since onFail is empty; throwing sends it
        // to the catch in onResponse, which deletes the file.
        if (written == null) {
            throw new IOException("could not write " + file);
        }
    }

    private void fail(File file, final OssCallback callback, final String message) {
        // The delete result is ignored, because on a connection failure the file may not exist
        // yet.
        file.delete();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }
}
