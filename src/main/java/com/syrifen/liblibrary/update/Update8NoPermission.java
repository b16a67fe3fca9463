package com.syrifen.liblibrary.update;

import android.app.Activity;

/**
 * Asked on Android 8.0+ when the app may not install unknown apps yet.
 */
public interface Update8NoPermission {
  /**
   * The app may explain this and then call setting.toSetting to open the system page.
   */
  void onNoPermission(UpdateToPermussionSetting setting);

  /**
   * The user came back from the system page without allowing installs.
   */
  void onPermissionDenied();

  /**
   * Handed to onNoPermission. The app decides when, or whether, to call toSetting.
   */
  interface UpdateToPermussionSetting {
    /**
     * Opens the install-unknown-apps page; the apk is installed once the activity resumes with
     * the permission given.
     */
    void toSetting(Activity activity);
  }
}
