package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 权限管理类型，依赖activity的生命周期
 */
public interface PermissonView {
    /**
     * Forwarded from the host Activity; needed to resume after the all-files-access settings page.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Forwarded from the host Activity's permission result callback.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean hasPermissions(String... permissions);

    void requestPermissions(String[] permissions, PermissionCallback callback);

    /**
     * Call this before requestPermissions.
     */
    void setActivity(Activity activity);
}
