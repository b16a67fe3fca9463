package com.syrifen.liblibrary.utils;

import android.util.Log;

/**
 * Writes to logcat under one fixed tag.
 */
public class LogUtils {
    private static final String TAG = "LibLibrary";

    public static void debug(String msg) {
        // Filtering logcat by LibLibrary shows both debug and info lines.
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
