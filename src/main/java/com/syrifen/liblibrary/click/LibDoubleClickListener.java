package com.syrifen.liblibrary.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes taps on to the wrapped listener, dropping any tap that comes within MIN_INTERVAL ms of
 * the last one passed on.
 */
public class LibDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;

    private final View.OnClickListener listener;
    /**
     * Time of the last tap passed on; -1 until the first one.
     */
    private long lastClickTime = -1;

    public LibDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // A dropped tap does not move lastClickTime, so taps every 300 ms pass at 0, 600 and 1200
        // ms.
        if (lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
