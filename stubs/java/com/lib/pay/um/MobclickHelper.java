package com.lib.pay.um;

import android.app.Activity;

import com.syrifen.liblibrary.utils.LogUtils;

/**
 * Stand-in for the maker's analytics wrapper, whose init starts an analytics SDK. Analytics is
 * not rebuilt here: this does no tracking, it only records that init ran and logs it.
 */
public class MobclickHelper {
    private static boolean initialized;

    public static void init(Activity activity, String pageName) {
        initialized = true;
        LogUtils.log("MobclickHelper : init (stand-in, no tracking) => " + pageName);
    }

    /**
     * Whether init has run in this process.
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
