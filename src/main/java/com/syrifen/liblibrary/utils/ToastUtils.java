package com.syrifen.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from the application context; callable from any thread.
 */
public class ToastUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // A Toast needs a looper thread. Calls from any other thread post the toast to the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(LibUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LibUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
