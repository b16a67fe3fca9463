/*
 * Builds an Intent to start an Activity from either an Activity or a Fragment, collecting string
 * extras and an optional finish of the current screen before start is called. Exactly one of
 * activity and fragment is set, chosen by the with overload.
 */
package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts activities from an Activity or a Fragment:
 * UiHelper.with(this).putExtra(key, value).finishCurrent().start(Target.class).
 */
public class UiHelper {
    private final Activity activity;
    private final Fragment fragment;
    /**
     * An empty Intent used only to hold extras until start copies them into the real Intent.
     */
    private final Intent extras = new Intent();
    private boolean finishCurrent;

    private UiHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static UiHelper with(Activity activity) {
        return new UiHelper(activity, null);
    }

    public static UiHelper with(Fragment fragment) {
        return new UiHelper(null, fragment);
    }

    /**
     * Finishes the current activity (the fragment's host for a Fragment) after the start.
     */
    public UiHelper finishCurrent() {
        finishCurrent = true;
        return this;
    }

    public UiHelper putExtra(String key, String value) {
        extras.putExtra(key, value);
        return this;
    }

    public void start(Class<? extends Activity> clazz) {
        // For a Fragment, requireContext throws IllegalStateException when the fragment is not
        // attached.
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, clazz);
        intent.putExtras(extras);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            fragment.startActivity(intent);
        }
        if (finishCurrent) {
            // The finish comes after startActivity, so the new activity is already requested when
            // the current one closes.
            Activity current = activity != null ? activity : fragment.requireActivity();
            current.finish();
        }
    }
}
