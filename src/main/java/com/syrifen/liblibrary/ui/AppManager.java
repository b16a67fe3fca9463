package com.syrifen.liblibrary.ui;

import android.os.SystemClock;

import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * App-wide state of the screens: the double back press that exits.
 */
public class AppManager {
    /**
     * A second back press within this many ms exits.
     */
    private static final long EXIT_INTERVAL = 2000;
    /**
     * volatile for double-checked locking, so another thread never sees a half-built instance.
     */
    private static volatile AppManager instance;

    /**
     * Time of the first press; -1 when no press is waiting for its second.
     */
    private long firstPressTime = -1;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Call on each back press. Returns true for a second press within EXIT_INTERVAL of the first;
     * otherwise shows a hint toast and returns false.
     */
    public boolean canExit() {
        // Presses at 0 and 1500 ms exit; with presses at 0 and 2500 ms, the second starts a new
        // wait.
        long now = SystemClock.elapsedRealtime();
        if (firstPressTime >= 0 && now - firstPressTime < EXIT_INTERVAL) {
            // Reset so that a third press starts a new pair instead of exiting again.
            firstPressTime = -1;
            return true;
        }
        firstPressTime = now;
        ToastUtils.show("再按一次退出");
        return false;
    }
}
