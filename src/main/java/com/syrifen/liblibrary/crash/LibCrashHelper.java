package com.syrifen.liblibrary.crash;

import android.util.Log;

/**
 * Records exceptions in the log. Installed as the default uncaught-exception handler, it logs the
 * crash and then hands it on to the handler that was there before.
 */
public class LibCrashHelper implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "LibCrashHelper";

    private final Thread.UncaughtExceptionHandler previous;

    private LibCrashHelper(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler once; later calls leave it in place.
     */
    public static synchronized void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice would wrap this handler around itself and log every crash twice.
        if (current instanceof LibCrashHelper) {
            return;
        }
        // Keeps the current handler so crashes still reach it afterwards.
        Thread.setDefaultUncaughtExceptionHandler(new LibCrashHelper(current));
    }

    /**
     * For caught exceptions: logged with the stack trace, nothing else.
     */
    public static void handleException(Exception e) {
        Log.e(TAG, "handled exception", e);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "uncaught exception in " + t.getName(), e);
        // Without a previous handler, the crash is only logged here.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
