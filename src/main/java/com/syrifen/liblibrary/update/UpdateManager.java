/*
 * Singleton holding the current Build that starts downloads and installs the result. If no service
 * has registered as callback yet, startUpdate starts UpdateService, whose onCreate calls
 * setCallback and so triggers startDownload; otherwise it calls the registered callback directly.
 * install opens the system installer for the finished file, going through the unknown-sources
 * setting on Android 8.0 and later when that permission is missing.
 */
package com.syrifen.liblibrary.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.syrifen.liblibrary.helper.lifecycle.LifecycleCallback;
import com.syrifen.liblibrary.helper.lifecycle.LifecycleHelper;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

class UpdateManager {

  private Build build;
  private static UpdateManager instance;
  private UpdateCallback callback;

  public static UpdateManager getInstance() {
    if (instance == null) {
      synchronized (UpdateManager.class) {
        if (instance == null) {
          instance = new UpdateManager();
        }
      }
    }
    return instance;
  }

  private void launchService(Build build, Context context) {
    // Stored before anything starts, because the service reads it back through getBuild when
    // setCallback fires from its onCreate.
    this.build = build;

    if (callback == null) {
      context.startService(new Intent(context, UpdateService.class));
    } else {
      callback.startDownload(build);
    }
  }

  /**
   * A missing file returns silently. On Android 8.0 and later without install permission this
   * reads getBuild, so startUpdate must have set a build first.
   */
  public void install(final Context context, final File file) {
    if (!file.exists()) {
      return;
    }
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // 8.0
      if (context.getPackageManager().canRequestPackageInstalls()) {
        context.startActivity(FileUtils.getInstallIntent(file, context));
      } else { // 没有安装未知应用权限
        // With a handler, the app decides when to open settings: toSetting arms a one-shot install
        // check, then opens the settings screen with request code 10086. Without one, settings
        // open directly and no install follows.
        if (UpdateManager.getInstance().getBuild().noPermissionHandler != null) {
          UpdateManager.getInstance().getBuild().noPermissionHandler.onNoPermission(new Update8NoPermission.UpdateToPermussionSetting() {
            @Override
            public void toSetting(final Activity activity) {
              // 打开未知安装数权限
              UpdateManager.this.installAfterResume(activity, file);
              Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivityForResult(intent, 10086);
            }
          });
        } else {
          Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      }
    } else { // 8.0 以下直接安装
      context.startActivity(FileUtils.getInstallIntent(file, context));
    }
  }

  /**
   * A non-null callback starts a download at once with the stored build; UpdateService relies on
   * this on creation and to retry after the network returns. Null only detaches.
   */
  void setCallback(UpdateCallback callback) {
    this.callback = callback;
    if (callback != null) callback.startDownload(build);
  }

  /**
   * The first onResume delivered after registering is skipped; the next one runs the check once,
   * installing if permission is now granted and otherwise telling the handler it was denied.
   */
  private void installAfterResume(final Activity activity, final File file) {
    new LifecycleHelper(activity).register(new LifecycleCallback() {
      boolean resumed = true;
      boolean installPending = true;

      @Override
      public void onCreate() {
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onResume() {
        if (resumed) {
          resumed = false;
          return;
        }
        if (installPending) {
          installPending = false;
          if (!file.exists()) {
            return;
          }
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
              Intent intent = FileUtils.getInstallIntent(file, activity);
              activity.startActivity(intent);
            } else {
              UpdateManager.getInstance().getBuild().noPermissionHandler.onPermissionDenied();
            }
          }
        }
      }

      @Override
      public void onPause() {

      }

      @Override
      public void onStop() {

      }

      @Override
      public void onDestroy() {

      }
    });
  }

  public Build getBuild() {
    return build;
  }

  void startUpdate(Build build, Context context) {
    launchService(build, context);
  }
}
