/*
 * Helpers the screen tests share. setUp resets the stub server, the media player shadows and
 * static app state. idle and waitFor pump the main looper, and next builds the activity an action
 * launched. The remaining helpers read rows, texts, drawn lines and the players that are running.
 * Every MediaPlayer created is added to players through a shadow create listener, which is how
 * playing sees sounds started inside the app.
 */
package com.raldazo.dq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.dq.R;
import com.raldazo.dq.StubServerSupport;
import com.raldazo.dq.helper.*;

import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;

/** What the screen tests share. */
final class Screens {
    /**
     * Cleared in setUp, so it holds only the players made during the current test.
     */
    static final List<MediaPlayer> players = new ArrayList<>();

    static void setUp() {
        StubServerSupport.start();
        players.clear();
        // Every source reports a 1000 ms length and no preparation delay, so any file can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The player helper is a singleton, so playback from an earlier test is stopped here.
        PlayerHelper.getInstance().stopAll();
        PoetryDataHelper.currentPoetry = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Idling first lets a condition that is already met return without sleeping.
        idle();
        while (!done.getAsBoolean()) {
            // Checked before each sleep, so the loop fails at about 5 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Builds the activity last started, which must be a type. */
    static <T extends Activity> T next(Class<T> type) {
        idle();
        // Takes the latest started intent off Robolectric's queue, so each launch can be built
        // only once; with none queued, the next line fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with that intent hands the activity the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(RecyclerView list, int position) {
        // Only positions with a laid-out view holder work; any other position gives null and
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The sources now playing, with their volumes. */
    static Map<DataSource, Float> playing() {
        // Keyed by source, so two players on one file count once.
        Map<DataSource, Float> sources = new HashMap<>();
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            // Paused, stopped or merely prepared players are left out.
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                sources.put(shadow.getDataSource(), shadow.getLeftVolume());
            }
        }
        return sources;
    }

    static DataSource source(File file) {
        return DataSource.toDataSource(file.getAbsolutePath());
    }

    /** The texts a view draws, one string per baseline from the top. */
    static List<String> rows(View view) {
        TreeMap<Float, String> rows = new TreeMap<>();
        // Only drawText(String, float, float, Paint) calls are recorded; texts drawn through other
        // overloads are missed.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Texts sharing a baseline are joined with a space in drawing order, and the
                // TreeMap orders the baselines from top to bottom.
                rows.merge(y, text, (a, b) -> a + " " + b);
            }
        });
        return new ArrayList<>(rows.values());
    }

    /** Each row's name, with " ✓" when its check mark shows. */
    static List<String> listed(RecyclerView list) {
        // Idles first so that pending rebinds, such as a moved check mark, are shown.
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View check = row.findViewById(R.id.iv_check);
            // A row is either the text view itself or holds one as tv_title.
            rows.add(text(row instanceof TextView ? row : row.findViewById(R.id.tv_title))
                    + (check != null && check.isShown() ? " ✓" : ""));
        }
        return rows;
    }
}
