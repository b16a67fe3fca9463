/*
 * Plays a poem's voice recording with optional background music, using two AudioPlayer instances
 * held by one shared object from getInstance. startPlayback and playIntro start the players and
 * stopAll stops them. Only the voice player's start and stop events are passed on to registered
 * PoetryPlayCallback listeners, together with the poem name that startPlayback recorded.
 */
package com.raldazo.dq.helper;

import android.text.TextUtils;

import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.media.AudioPlayer;
import com.raldazo.dq.utils.FileNameUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 背景音乐
 */
public class PlayerHelper {
    /**
     * Listeners are keyed by hashCode, so adding the same callback again replaces its entry
     * instead of adding a second one.
     */
    private final HashMap<Integer, PoetryPlayCallback> callbacks = new HashMap<>();
    private static final Singleton<PlayerHelper> SINGLETON_HOLDER = new Singleton<PlayerHelper>() {
        @Override
        protected PlayerHelper create() {
            return new PlayerHelper();
        }
    };
    private final AudioPlayer voicePlayer;
    private final AudioPlayer backgroundPlayer;
    /**
     * Name given to startPlayback, which is reported with every voice start or stop event; stopAll
     * resets it to an empty string.
     */
    private String currentPoetry;

    public void startPlayback(String poetry, String path) {
        currentPoetry = poetry;
        voicePlayer.play(path);
        voicePlayer.setVolume(1f);

        // Background music comes from the saved music path. When no path is saved or its file is
        // missing, the background player is left as it was rather than stopped.
        String activePath = SpHelper.getMusicPath();
        if (!TextUtils.isEmpty(activePath)) {
            File file = FileNameUtils.getMusicFile(activePath);
            if (file.exists()) {
                backgroundPlayer.play(file.getAbsolutePath());
                backgroundPlayer.setVolume(0.8f);
            }
        }
    }

    /**
     * The intro always plays the bundled asset; background music is added when a non-empty path
     * is given, and an empty path stops it.
     */
    public void playIntro(String path) {
        voicePlayer.playAsset("232.m4a", true,true);
        voicePlayer.setVolume(1f);

        if (!TextUtils.isEmpty(path)) {
            backgroundPlayer.play(path);
            backgroundPlayer.setVolume(0.8f);
        } else {
            backgroundPlayer.stop();
        }
    }

    public void stopAll() {
        // The name is cleared before the players stop, so listeners notified after this get an
        // empty name instead of the last poem.
        currentPoetry = "";
        voicePlayer.stop();
        backgroundPlayer.stop();
    }

    private PlayerHelper() {
        voicePlayer = new AudioPlayer();
        // Only the voice player reports events: progress is ignored, and start and stop are passed
        // to every listener.
        voicePlayer.setOnPlayCallback(new AudioPlayer.OnPlayCallback() {
            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onPlayStart() {
                for (PoetryPlayCallback callback : callbacks.values()) {
                    if (callback != null) {
                        callback.onPlayStateChanged(currentPoetry, true);
                    }
                }
            }

            @Override
            public void onPlayStop() {
                for (PoetryPlayCallback callback : callbacks.values()) {
                    if (callback != null) {
                        callback.onPlayStateChanged(currentPoetry, false);
                    }
                }
            }
        });
        backgroundPlayer = new AudioPlayer();
    }

    public static PlayerHelper getInstance() {
        return SINGLETON_HOLDER.get();
    }

    /**
     * Same behaviour as addListener; removeCallback takes the callback off again.
     */
    public void addCallback(PoetryPlayCallback callback) {
        callbacks.put(callback.hashCode(), callback);
    }

    public void removeCallback(PoetryPlayCallback callback) {
        // Removal also goes by hashCode, so it removes whichever callback was stored under that
        // same hash.
        callbacks.remove(callback.hashCode());
    }

    public String getCurrentPoetry() {
        return currentPoetry;
    }

    public void addListener(PoetryPlayCallback callback) {
        callbacks.put(callback.hashCode(), callback);
    }

    public interface PoetryPlayCallback {
        void onPlayStateChanged(String currentPoetry, boolean play);
    }
}
