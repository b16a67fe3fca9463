package com.syrifen.liblibrary.utils;

import android.app.Application;
import android.content.Context;

import com.syrifen.liblibrary.crash.LibCrashHelper;

/**
 * Entry point of the library: holds the application that the other utils use as their context.
 */
public class LibUtils {
    private static Application application;
    private static boolean debug;

    /**
     * Call from Application.onCreate. When agreed is false, initDeferred must be called once the
     * user has agreed to the privacy terms.
     */
    public static void init(Application app, boolean debug, boolean agreed) {
        LibUtils.application = app;
        LibUtils.debug = debug;
        // Without consent, the crash handler is not installed at this point.
        if (agreed) {
            initDeferred(app);
        }
    }

    /**
     * The set-up that waits for the user's consent: installs the crash handler for uncaught
     * exceptions.
     */
    public static void initDeferred(Application app) {
        // Keeps the app given to init. Without init, this still lets getContext return a context.
        if (application == null) {
            application = app;
        }
        LibCrashHelper.install();
    }

    /**
     * The application given to init; null before init is called.
     */
    public static Context getContext() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }
}
