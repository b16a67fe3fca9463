/*
 * Sends one Activity's lifecycle events to a callback by registering Application-wide activity
 * callbacks and filtering them by identity. register also replays the states the Activity has
 * already reached, so a late registration still sees onCreate, onStart and onResume. The
 * registration removes itself on that Activity's onDestroy.
 */
package com.syrifen.liblibrary.helper.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Forwards the lifecycle of one Activity to a LifecycleCallback through the Application's
 * activity callbacks, after the Activity's current state (through its androidx Lifecycle, when it
 * has one). Events of other activities are ignored, and the registration is dropped after the
 * Activity's onDestroy.
 */
public class LifecycleHelper {
    private final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void register(final LifecycleCallback callback) {
        // Kept in a final local so onActivityDestroyed can unregister against the same
        // Application.
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // Compared by reference; events of any other Activity, even another instance of
                // the same class, are ignored.
                if (a == activity) callback.onCreate();
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == activity) callback.onStart();
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) callback.onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) callback.onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) callback.onStop();
            }

            // Saving instance state has no counterpart in LifecycleCallback and is not forwarded.
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                callback.onDestroy();
                // Unregisters after onDestroy has been delivered, so the Application stops holding
                // this callback and, through it, the Activity.
                application.unregisterActivityLifecycleCallbacks(this);
            }
        });
        // Replay runs after registration, in order. A RESUMED activity gives onCreate, onStart,
        // onResume; a STARTED one only the first two. An Activity that is not a LifecycleOwner
        // gets no replay, only later events.
        if (activity instanceof LifecycleOwner) {
            Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.CREATED)) callback.onCreate();
            if (state.isAtLeast(Lifecycle.State.STARTED)) callback.onStart();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) callback.onResume();
        }
    }
}
