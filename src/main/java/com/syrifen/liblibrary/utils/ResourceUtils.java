package com.syrifen.liblibrary.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Reads resources through the application context from LibUtils.
 */
public class ResourceUtils {

    public static int getColor(@ColorRes int color) {
        // LibUtils.init must run first, because the context is null before it.
        return ContextCompat.getColor(LibUtils.getContext(), color);
    }

    public static String getString(@StringRes int string) {
        return LibUtils.getContext().getString(string);
    }

    /**
     * Looks an id up by its name in the application's package; returns 0 when there is none.
     */
    @IdRes
    public static int getIdByName(String name) {
        Context context = LibUtils.getContext();
        // getIdentifier is a lookup by name, slower than an R.id field. An unknown name gives 0,
        // which findViewById cannot match.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
