package com.syrifen.liblibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * The application's label from its manifest.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // A label given as a string resource comes back as text in the current locale.
        return context.getApplicationInfo().loadLabel(pm).toString();
    }
}
