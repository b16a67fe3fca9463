package com.syrifen.liblibrary.helper.lifecycle;

/**
 * Lifecycle events of one Activity, delivered by LifecycleHelper.
 */
public interface LifecycleCallback {
    /**
     * Called on the main thread, in the order the Activity goes through its states.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
