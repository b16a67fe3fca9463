package com.syrifen.liblibrary.ui.permission;

/**
 * A pending permission request, kept under its request code until the result arrives.
 */
public class PermissionInfo {
    /**
     * Told the outcome once the result for its request code arrives.
     */
    public PermissionCallback callback;
}
