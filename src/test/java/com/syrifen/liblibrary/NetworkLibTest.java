/*
 * Tests the OSS object download, the URL downloader, the font-change redraw of the home cards and
 * NetWorkUtils connectivity callbacks, with the test class itself as the download callback. Every
 * callback goes through event(), which prefixes calls made off the main looper, so the
 * exact-string assertions also prove the delivery thread. A stub server is started before each
 * test, and saved files are compared byte for byte with its files under stubs/data/media. Async
 * results are waited for with ApiManagerTest.await.
 */
package com.syrifen.liblibrary;

import static com.raldazo.dq.helper.api.ApiManagerTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.aliy.oss.OssCallback;
import com.aliy.oss.OssManager;
import com.raldazo.dq.R;
import com.raldazo.dq.StubServerSupport;
import com.raldazo.dq.helper.TtfHelper;
import com.raldazo.dq.ui.activity.MainActivity;
import com.syrifen.liblibrary.downFiles.Dowload;
import com.syrifen.liblibrary.downFiles.DowloadCallbak;
import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.internet.NetWorkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Media downloads (this is their callback), the event bus, connectivity callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLibTest implements OssCallback, DowloadCallbak {
    /**
     * Base URL whose paths map to the stub's media files, as the assertSaved keys show.
     */
    private static final String OSS = "http://oss.verse.example/";
    private final List<String> events = new ArrayList<>();
    /**
     * A Vector because progress may be added from a download thread while the test thread reads
     * it.
     */
    private final List<long[]> progress = new Vector<>();
    private File dir;

    @Before
    public void setUp() {
        StubServerSupport.start();
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    private void event(String text) {
        // The prefix makes any off-main callback fail the exact-string assertions.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? text : "off main: " + text);
    }

    @Override
    public void onDownloaded(String key, String path) {
        event(key + " " + path);
    }

    @Override
    public void onError(String message) {
        event("error");
    }

    @Override
    public void onSuccess(List<String> paths) {
        event(paths.toString());
    }

    @Override
    public void onProgress(long current, long total) { }

    @Override
    public void onProgress(long current, long total, int index) {
        progress.add(new long[]{current, total});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSaved(String key, File file) throws Exception {
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/media", key).toPath()),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void ossDownloadWritesObjectOrReportsErrorLeavingNoFile() throws Exception {
        File voice = new File(dir, "v01.m4a");
        OssManager.getInstance().download("voice/v01.m4a", voice, this);
        await(() -> events.size() == 1);
        assertEquals("voice/v01.m4a " + voice.getAbsolutePath(), events.get(0));
        assertSaved("voice/v01.m4a", voice);

        File missing = new File(dir, "v99.m4a");
        // The file already holds bytes, so the assertion below shows a failed download deletes it
        // instead of leaving stale content.
        Files.write(missing.toPath(), new byte[] {1, 2});
        OssManager.getInstance().download("voice/v99.m4a", missing, this);
        await(() -> events.size() == 2);
        assertEquals("error", events.get(1));
        assertFalse(missing.exists());
    }

    @Test
    public void dowloadSavesUrlsAndReportsTheirPaths() throws Exception {
        File sans = new File(dir, "sans.ttf");
        Dowload.download(OSS + "ttf/sans.ttf", sans.getAbsolutePath(), this);
        await(() -> events.size() == 1);
        assertEquals("[" + sans + "]", events.get(0));
        assertSaved("ttf/sans.ttf", sans);
        // Progress starts below the full size and ends at (length, length), so it is reported as
        // the file arrives and finishes at completion.
        assertTrue(progress.get(0)[0] < sans.length());
        assertArrayEquals(new long[]{sans.length(), sans.length()}, progress.get(progress.size() - 1));
        Dowload.download(OSS + "ttf/none.ttf", new File(dir, "none.ttf").getAbsolutePath(), this);
        await(() -> events.size() == 2);
        // The failure comes through onSuccess with an empty list, not through onError.
        assertEquals("[]", events.get(1)); // a failure is answered too

        File folder = new File(dir, "batch");
        Dowload.downloadFiles(List.of(OSS + "music/guqin.m4a", OSS + "music/none.m4a", OSS + "ttf/serif.ttf"),
                folder.getAbsolutePath(), this);
        await(() -> events.size() == 3);
        File guqin = new File(folder, "guqin.m4a");
        File serif = new File(folder, "serif.ttf");
        // The missing file is skipped and the saved paths keep the request order.
        assertEquals("[" + guqin + ", " + serif + "]", events.get(2));
        assertSaved("music/guqin.m4a", guqin);
        assertSaved("ttf/serif.ttf", serif);
    }

    @Test
    public void fontChangeRedrawsHomeCardsOnMainUntilDestroyed() throws Exception {
        TtfHelper ttf = TtfHelper.getInstance();
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView cards = controller.get().findViewById(R.id.rv_poetry);
        // The cards come from the stub server, so the observer is added only once they have
        // loaded.
        await(() -> cards.getAdapter().getItemCount() > 0);
        cards.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                event("redraw");
            }
        });
        // The redraw is posted to the main looper, so it appears only after idle().
        ttf.setFontPath("sans.ttf");
        idle();
        assertEquals(List.of("redraw"), events);

        // One post is a String and one an Integer, and only one redraw follows, so just one of the
        // two reaches the home cards; it too waits for the main looper.
        Thread poster = new Thread(() -> {
            RxBus.getInstance().post("1");
            RxBus.getInstance().post(1);
        });
        poster.start();
        poster.join();
        assertEquals(1, events.size());
        idle();
        assertEquals(List.of("redraw", "redraw"), events);

        // After destroy, font changes no longer reach the cards.
        controller.pause().stop().destroy();
        ttf.setFontPath("");
        idle();
        assertEquals(2, events.size());
    }

    @Test
    public void netWorkUtilsTellsRegisteredCallbacksOnly() {
        NetWorkUtils.NetWorkCallback first = available -> event("first " + available);
        NetWorkUtils.NetWorkCallback second = available -> event("second " + available);
        // first is registered twice but notified once per change, so duplicate registrations are
        // ignored.
        NetWorkUtils.register(first);
        NetWorkUtils.register(first);
        NetWorkUtils.register(second);
        try {
            connect(false);
            assertEquals(List.of("first false", "second false"), events);
            NetWorkUtils.unregister(second);
            connect(true);
            assertEquals(List.of("first false", "second false", "first true"), events);
        } finally {
            NetWorkUtils.unregister(first);
            NetWorkUtils.unregister(second);
        }
    }

    /**
     * Sets the shadow's active network, sends the connectivity broadcast and idles so the receiver
     * runs before returning.
     */
    private static void connect(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
