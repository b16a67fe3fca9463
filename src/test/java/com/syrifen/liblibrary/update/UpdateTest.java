/*
 * Runs the update flow against a local HttpServer that serves a 10,000-byte seeded random payload.
 * The server holds every ranged request at a latch until the test releases it, so a test can
 * inspect the notification mid-download and then let the blocks finish. Build.start is expected to
 * start UpdateService, which startService picks up and creates. waitFor then polls for results
 * such as notifications, toasts and started activities, idling the main looper between checks. The
 * requested ranges are collected to check how the download is split, and tearDown releases the
 * latch so held handlers can return before the server stops.
 */
package com.syrifen.liblibrary.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syrifen.liblibrary.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;

/** App update: UpdateService fetches Range blocks from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Filled in setUp from a fixed seed, so the expected file bytes are the same on every run.
     */
    private final byte[] apk = new byte[10_000];
    /**
     * A Vector because server handler threads add to it concurrently.
     */
    private final List<String> ranges = new Vector<>();
    /**
     * Counted down by a test or by tearDown; until then each ranged handler waits up to five
     * seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final Application app = RuntimeEnvironment.getApplication();
    private final File path = new File(app.getFilesDir(), "update/app.apk");
    private HttpServer server;
    private ServiceController<UpdateService> service;

    @Before
    public void setUp() throws Exception {
        // The map is static, so it outlives a test; it is emptied before each test so content URIs
        // are built against the current files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache"); // holds an earlier test's files folder
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        new Random(7).nextBytes(apk);
        // Port 0 picks a free loopback port, which build reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the three ranged requests wait at the latch at the same time; on the
        // default dispatcher thread, the first held request would stall the rest.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::answer);
        server.start();
    }

    /** Range: 206 once released (500 for /broken's first block); /nolength is chunked. */
    private void answer(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        String name = ex.getRequestURI().getPath();
        int from = 0, to = apk.length - 1;
        // Block zero of /broken answers 500 at once and is neither recorded nor held, so only the
        // other blocks of /broken reach the latch.
        if (range != null && name.equals("/broken") && range.startsWith("bytes=0-")) {
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        } else if (range != null) {
            ranges.add(range);
            try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            // substring(6) drops the "bytes=" prefix; for "bytes=6668-10001", from is 6668 and to
            // is min(9999, 10001) = 9999, so 3332 bytes are sent.
            String[] ends = range.substring(6).split("-");
            from = Integer.parseInt(ends[0]);
            to = Math.min(to, Integer.parseInt(ends[1]));
        }
        // A length of 0 makes HttpServer use chunked encoding, so /nolength sends its body with no
        // Content-Length.
        ex.sendResponseHeaders(range != null ? 206 : 200, name.equals("/nolength") ? 0 : to - from + 1);
        ex.getResponseBody().write(apk, from, to - from + 1);
        ex.close();
    }

    @After
    public void tearDown() {
        // Frees any handler still held, such as the later blocks of /broken, before the service
        // and server shut down.
        release.countDown();
        if (service != null) service.destroy();
        server.stop(0);
    }

    private Build build(String name) {
        return new Build().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + name).setPath(path.getPath());
    }

    private void startService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // create() runs only onCreate, using the intent that start() issued.
        service = Robolectric.buildService(UpdateService.class, intent).create();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Up to 250 checks 20 ms apart, about five seconds in all.
        for (int i = 0; i < 250; i++, Thread.sleep(20)) {
            // Idling runs main-thread work the service posted, such as notifications, toasts and
            // activity starts, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // Null and Boolean.FALSE both mean not yet, so a boolean condition can be awaited as
            // well as a value.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void downloadsInBlocksThenInstalls() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        List<Integer> progress = new ArrayList<>();
        build("/app.apk").setThreadCount(3).setProcessListener(progress::add).start(app);
        startService();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification must appear while every block is still held at the latch, before the
        // release below.
        Notification n = waitFor(() -> shadowOf(nm).getNotification(1234));
        assertEquals(app.getString(R.string.g), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        release.countDown();

        Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.raldazo.dq.fileprovider/files/update/app.apk", install.getDataString());
        assertArrayEquals(apk, Files.readAllBytes(path.toPath()));
        // 10,000 bytes over three threads gives blocks of 3334 bytes, and the last range ends at
        // 10001, past the end, where the server clamps it. The list is sorted because the threads
        // finish in any order.
        assertEquals(List.of("bytes=0-3333", "bytes=3334-6667", "bytes=6668-10001"), ranges.stream().sorted().toList());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertNull(shadowOf(nm).getNotification(1234));
    }

    @Test
    public void installsOnceOnTheReturnFromTheSettingsPage() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The handler opens the settings page from screen; failing in onPermissionDenied asserts
        // that path is never taken.
        build("/app.apk").setNoPermissionHandler(new Update8NoPermission() {
            public void onNoPermission(UpdateToPermussionSetting setting) { setting.toSetting(screen.get()); }
            public void onPermissionDenied() { fail(); }
        }).start(app);
        startService();
        release.countDown();
        Intent settings = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Resuming after permission is granted starts the install; the second pause and resume
        // must start nothing, so the install happens once.
        screen.pause().resume();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        screen.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noLengthAndFailureToasts() throws Exception {
        build("/nolength").setShowSpeed(true).start(app);
        startService();
        waitFor(() -> app.getString(R.string.t).equals(ShadowToast.getTextOfLatestToast()));
        // A time of zero means no task is left scheduled on the main looper.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()); // no speed ticks
        build("/broken").setThreadCount(3).start(app);
        assertNull(shadowOf(app).getNextStartedService()); // the running service took it
        // The latch is not released in this test, so the other /broken blocks stay held while
        // block zero's 500 returns at once.
        waitFor(() -> app.getString(R.string.o).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
