/*
 * Reads and writes string and boolean values in named private SharedPreferences files through the
 * application context; every call looks the file up again by name, so callers pass only the file
 * name and key.
 */
package com.syrifen.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrifen.liblibrary.utils.LibUtils;

/**
 * SharedPreferences by file name, from the application context. Writes use apply.
 */
public class SpUtil {

    /**
     * Calls getSharedPreferences on each use; the platform caches the instance per name, so there
     * is no caching here, and LibUtils must already hold a context before the first call.
     */
    private static SharedPreferences sp(String file) {
        return LibUtils.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String defValue) {
        return sp(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return sp(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }
}
