/*
 * Runs ApiManager's calls against the stub server started by StubServerSupport and checks what
 * reaches the callbacks. Replies are delivered on the main looper, which the Robolectric test only
 * runs when it is idled, so await pumps it while polling a condition. The failure test first makes
 * onSuccess throw, then points the HTTP proxy at a port with no listener. Both cases must end in
 * onNetworkError, whose base version shows a toast. Because OkHttp reuses pooled connections,
 * dropIdleConnections has to empty ApiManager's pool before the proxy change takes effect.
 */
package com.raldazo.dq.helper.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldazo.dq.StubServerSupport;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.helper.api.bean.SortTabBean;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

/** The poetry API's calls against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /** Idles the main looper until done holds, for up to 5 s. */
    public static void await(BooleanSupplier done) throws Exception {
        // 250 rounds with a 20 ms sleep give the 5 s limit.
        for (int i = 0; i < 250; i++) {
            // Runs the callbacks posted to the main looper so far; without it no reply is ever
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Sends the request; its reply's data, given on the main thread. */
    private static <T> T call(Consumer<ApiCallback<BaseBean<T>>> request) throws Exception {
        // A holder the callback can fill. await stops once it is non-null, so a reply whose data
        // is null ends in a timeout rather than a null return.
        var data = new AtomicReference<T>();
        request.accept(bean -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            data.set(bean.getData());
        });
        await(() -> data.get() != null);
        return data.get();
    }

    private static <B> List<String> names(List<B> beans, Function<B, String> name) {
        return beans.stream().map(name).toList();
    }

    /** Empties ApiManager's OkHttp pool, so the next call connects anew. */
    private static void dropIdleConnections() throws Exception {
        // The server field holds the service proxy that Retrofit created. Its invocation handler
        // is an inner-class object whose this$0 field holds that Retrofit, and the Retrofit's call
        // factory is the OkHttpClient whose pool gets evicted.
        Field server = ApiManager.class.getDeclaredField("server");
        server.setAccessible(true);
        Object handler = Proxy.getInvocationHandler(server.get(null));
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).connectionPool().evictAll();
    }

    @Test
    public void sixCallsAnswerOnMainThread() throws Exception {
        StubServerSupport.start();
        // The counts and names below are what the stub server returns for each request.
        assertEquals(10, ApiManagerTest.<List<MainPoetryBean>>call(ApiManager::fetchIndex).size());
        assertEquals(List.of("rain.m4a", "guqin.m4a", "stream.m4a"),
                names(call(ApiManager::fetchMusics), b -> b.getOss()));
        assertEquals(List.of("静夜思"), names(call(cb -> ApiManager.search("明月", 1, cb)), MainPoetryBean::getTitle));
        assertEquals(List.of("如梦令", "卜算子", "丑奴儿"),
                names(call(cb -> ApiManager.listByType("宋词", 1, cb)), MainPoetryBean::getTitle));
        assertEquals(List.of("唐诗", "宋词", "诗经"),
                names(call(ApiManager::fetchTypes), SortTabBean::getTypeName));
        assertEquals(List.of("sans.ttf", "serif.ttf"), names(call(ApiManager::fetchFonts), b -> b.getFontOss()));
    }

    @Test
    public void failedRequestAndThrowingCallbackEndInOnNetworkError() throws Exception {
        StubServerSupport.start();
        List<Throwable> errors = new ArrayList<>();
        // onSuccess throws on purpose; the test expects that exception itself, message and all, to
        // reach onNetworkError.
        var callback = new ApiErrorCallback<BaseBean<List<SortTabBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SortTabBean>> bean) {
                throw new IllegalStateException("tabs " + bean.getData().size());
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                errors.add(throwable);
                // The base method shows the toast checked below.
                super.onNetworkError(throwable);
            }
        };
        ApiManager.fetchTypes(callback);
        await(() -> errors.size() == 1);
        assertEquals("tabs 3", errors.get(0).getMessage());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // Kept so the proxy can be pointed back at the stub server afterwards.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the next connection through it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Without this, a kept-alive connection to the stub server could serve the call and
            // the new proxy port would be ignored.
            dropIdleConnections();
            ApiManager.fetchTypes(callback);
            await(() -> errors.size() == 2);
        } finally {
            // Restored in finally, since the stub server and this property are shared by every
            // test in the JVM.
            System.setProperty("http.proxyPort", port);
        }
        // The second failure comes from the transport, unlike the first, and each failure showed
        // one toast.
        assertTrue(errors.get(1) instanceof IOException);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
