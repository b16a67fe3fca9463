/*
 * Service that runs the download and reports on it. Registering with UpdateManager in onCreate
 * starts an UpdateTask for the stored build; the task's listener calls then become progress
 * notifications, calls to the build's progress listener and, on completion, an install. It also
 * restarts a failed download when the network returns, and detaches from both in onDestroy.
 */
package com.syrifen.liblibrary.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;

public class UpdateService extends Service implements UpdateListener, UpdateCallback, NetWorkUtils
    .NetWorkCallback {

  private boolean downloading; // 状态标识,防止重复启动
  private boolean failed; // 上次下载是否失败
  private boolean notifyEnabled = true;

  /**
   * 显示开始下载通知
   */
  private void showStartNotification() {
    if (!notifyEnabled) return;
    NotifyManager.getInstance(this).showProgress(this, 0, true, UpdateManager.getInstance()
        .getBuild().iconRes);
  }

  /**
   * 刷新进度通知
   */
  private void updateProgressNotification(int progress) {
    // The build's listener gets every progress value even when notifications are off.
    if (UpdateManager.getInstance().getBuild().processListener != null) {
      UpdateManager.getInstance().getBuild().processListener.onProgress(progress);
    }
    if (!notifyEnabled) return;
    NotifyManager.getInstance(this).showProgress(this, progress, false, UpdateManager.getInstance
        ().getBuild().iconRes);
  }


  @Override
  public void onError(String message) {
    ToastUtils.show(message);
    failed = true;
    NotifyManager.getInstance(this).cancel();
  }

  @Override
  public void onEnd() {
    downloading = false;
  }

  @Override
  public void onNetworkChanged(boolean available) {
    // 网络恢复且上次下载失败时重新开始下载
    if (failed && available && !downloading) {
      // Re-registering makes UpdateManager call startDownload again with the stored build.
      UpdateManager.getInstance().setCallback(this);
    }
  }

  @Override
  public void startDownload(Build build) {
    // This only blocks once a task has reported onStart; onEnd clears the flag again.
    if (downloading) {
      ToastUtils.show("下载中...请稍后...");
      return;
    }
    new UpdateTask(build, this).start();
  }

  @Override
  public void onSpeed(String speed) {
    // 网速
  }

  @Override
  public void onStart(int allSize) {
    // Runs on the task's download thread, since UpdateTask calls onStart directly from run rather
    // than through its handler.
    downloading = true;
    showStartNotification();
  }

  /**
   * Install is requested before the final 100 percent update, which NotifyManager turns into a
   * cancel.
   */
  @Override
  public void onComplete(File uri, Build build) {
    // 下载完成后安装
    install(uri);
    if (!notifyEnabled) return;
    NotifyManager.getInstance(this).showProgress(this, 100, false, UpdateManager.getInstance()
        .getBuild().iconRes);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    downloading = false;

    NotifyManager.getInstance(this);
    UpdateManager.getInstance().setCallback(this);

    NetWorkUtils.register(this);

    Log.d("UpdateService", "onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    NetWorkUtils.unregister(this);

    UpdateManager.getInstance().setCallback(null);
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void install(File filePath) {
    UpdateManager.getInstance().install(this, filePath);
  }

  /**
   * 进度更新
   */
  @Override
  public void onProgress(float progress, int size) {
    // Turns the task's 0..1 fraction into a truncated percent, e.g. 0.437 becomes 43.
    updateProgressNotification((int) (progress * 100));
  }
}
