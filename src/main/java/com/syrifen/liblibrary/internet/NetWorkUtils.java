/*
 * Keeps a list of connectivity callbacks and one broadcast receiver on the application context.
 * register adds the receiver with the first callback, and unregister removes it when the list
 * becomes empty. Each broadcast recomputes whether there is a connected active network and sends
 * that boolean to a copy of the list. The list and receiver are guarded by the class lock.
 */
package com.syrifen.liblibrary.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrifen.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered callbacks when the connectivity changes. The system's receiver is registered
 * only while there is a callback; the sticky broadcast reports the current state on the first
 * register.
 */
public class NetWorkUtils {
    private static final List<NetWorkCallback> callbacks = new ArrayList<>();
    private static BroadcastReceiver receiver;

    public static synchronized void register(NetWorkCallback callback) {
        // A callback already in the list is ignored, so it is never notified twice per change.
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        // The receiver is created only when none exists, whatever the list held before.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Runs on the main thread, since the receiver is registered without a handler.
                    notifyChanged(isAvailable(context));
                }
            };
            LibUtils.getContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregister(NetWorkCallback callback) {
        callbacks.remove(callback);
        // Unregistering a callback that was never added is harmless; the receiver goes only once
        // the list is empty.
        if (callbacks.isEmpty() && receiver != null) {
            LibUtils.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static void notifyChanged(boolean available) {
        List<NetWorkCallback> copy;
        // Copies under the lock and notifies outside it, so a callback can register or unregister
        // during notification without a ConcurrentModificationException.
        synchronized (NetWorkUtils.class) {
            copy = new ArrayList<>(callbacks);
        }
        for (NetWorkCallback callback : copy) {
            callback.onNetworkChanged(available);
        }
    }

    private static boolean isAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public interface NetWorkCallback {
        void onNetworkChanged(boolean available);
    }
}
