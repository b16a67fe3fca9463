package com.syrifen.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class HanderUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread even when posted from another thread.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
