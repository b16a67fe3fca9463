package com.syrifen.liblibrary.helper;

import com.syrifen.liblibrary.db.sp.SpUtil;

/**
 * Remembers in SharedPreferences that the user has denied a permission once, so later requests
 * fail at once instead of asking again.
 */
public class NoPermissionHelper {
    private static final String SP_FILE_NAME = "lib_permission";
    /**
     * One flag for all permissions; once set, this class never clears it.
     */
    private static final String KEY_DENIED = "denied";

    public static boolean hasDenied() {
        return SpUtil.getBoolean(SP_FILE_NAME, KEY_DENIED, false);
    }

    public static void setDenied() {
        SpUtil.putBoolean(SP_FILE_NAME, KEY_DENIED, true);
    }
}
