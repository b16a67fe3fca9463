package com.syrifen.liblibrary.ui.permission;

/**
 * Answer of one permission request made through a PermissonView.
 */
public interface PermissionCallback {
    /**
     * @param granted true when every requested permission is held
     */
    void onResult(boolean granted);
}
