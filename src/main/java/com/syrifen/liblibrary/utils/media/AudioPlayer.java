package com.syrifen.liblibrary.utils.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

import java.io.IOException;

/**
 * Plays one audio file or asset at a time on a MediaPlayer. Starting playback reports
 * onPlayStart; stop(), the end of the clip and a playback error report onPlayStop. While playing,
 * the position is reported through onProgress about once a second.
 */
public class AudioPlayer {

    public interface OnPlayCallback {
        void onProgress(int current, int total);

        void onPlayStart();

        void onPlayStop();
    }

    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * The main looper, so onProgress always arrives on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private OnPlayCallback callback;
    private float volume = 1f;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A tick after stop() finds no player and does not schedule itself again.
            if (mediaPlayer == null) {
                return;
            }
            if (callback != null) {
                callback.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            // The task reschedules itself, and only stop() removes it, so reports continue until
            // stop().
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public void setOnPlayCallback(OnPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops what is playing, then plays the file at path once.
     */
    public void play(String path) {
        // Only one player exists at a time, and the old clip's onPlayStop comes before the new
        // clip's onPlayStart.
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            player.release();
            LibCrashHelper.handleException(e);
            return;
        }
        start(player, false, true);
    }

    /**
     * Stops what is playing, then plays the app's asset name, over and over when looping. With
     * autoStart false the clip is only prepared, not started.
     */
    public void playAsset(String name, boolean looping, boolean autoStart) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = LibUtils.getContext().getAssets().openFd(name);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer keeps its own hold on the descriptor, so it can be closed once
            // setDataSource returns.
            afd.close();
        } catch (IOException e) {
            player.release();
            LibCrashHelper.handleException(e);
            return;
        }
        start(player, looping, autoStart);
    }

    /**
     * Volume from 0 to 1 for both channels; it applies now and to later clips.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Stops and releases the current clip and reports onPlayStop; does nothing when idle.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        MediaPlayer player = mediaPlayer;
        // Cleared before release, so a re-entrant stop() from a completion or error returns at
        // once.
        mediaPlayer = null;
        try {
            // isPlaying throws in some player states. The catch lets release and onPlayStop still
            // run.
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException e) {
            LibCrashHelper.handleException(e);
        }
        player.release();
        if (callback != null) {
            callback.onPlayStop();
        }
    }

    private void start(MediaPlayer player, boolean looping, boolean autoStart) {
        player.setLooping(looping);
        player.setVolume(volume, volume);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A clip that ends releases its player and reports onPlayStop. A looping clip
                // never completes.
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            // The synchronous prepare blocks the calling thread until the clip is ready.
            player.prepare();
        } catch (IOException | IllegalStateException e) {
            player.release();
            LibCrashHelper.handleException(e);
            return;
        }
        // Set only after a successful prepare, so a failed clip leaves this idle and stop() does
        // nothing.
        mediaPlayer = player;
        // A prepared clip that is not started still counts as current; stop() releases it and
        // reports onPlayStop.
        if (!autoStart) {
            return;
        }
        player.start();
        if (callback != null) {
            callback.onPlayStart();
        }
        // The first progress report comes one second after start.
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }
}
