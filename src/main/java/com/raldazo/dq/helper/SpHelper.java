/*
 * Reads and writes the saved background-music path, the font path and the first-launch flag, all
 * in the one preferences file named media_sp.
 */
package com.raldazo.dq.helper;

import com.syrifen.liblibrary.db.sp.SpUtil;

public class SpHelper {
    private static final String SP_FILE_NAME = "media_sp";
    private static final String KEY_MUSIC = "music";
    private static final String KEY_TTF = "ttf";
    private static final String KEY_IS_FIRST = "isfirst";

    /**
     * Returns an empty string when no music path has been saved.
     */
    public static String getMusicPath() {
        return SpUtil.getString(SP_FILE_NAME, KEY_MUSIC, "");
    }

    public static String getTtfPath() {
        return SpUtil.getString(SP_FILE_NAME, KEY_TTF, "");
    }

    /**
     * Defaults to true, so every launch counts as the first until markNotFirstLaunch stores false.
     */
    public static boolean isFirstLaunch() {
        return SpUtil.getBoolean(SP_FILE_NAME, KEY_IS_FIRST, true);
    }

    public static void setMusicPath(String s) {
        SpUtil.putString(SP_FILE_NAME, KEY_MUSIC, s);
    }

    public static void markNotFirstLaunch() {
        SpUtil.putBoolean(SP_FILE_NAME, KEY_IS_FIRST, false);
    }

    public static void setTtfPath(String s) {
        SpUtil.putString(SP_FILE_NAME, KEY_TTF, s);
    }
}
