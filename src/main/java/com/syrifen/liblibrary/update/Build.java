/*
 * Fluent builder for an update download: each setter stores one option and returns this so calls
 * chain, and start hands the whole object to the UpdateManager singleton, which keeps it as the
 * current build later read by the service, task and installer through the package-private fields.
 */
package com.syrifen.liblibrary.update;

import android.content.Context;

import androidx.annotation.DrawableRes;

public class Build {
  String url; // apk地址
  String path; // 存放地址
  boolean showSpeed; // 显示速度
  @DrawableRes
  int iconRes; // 通知兰icon
  UpdateProcessListener processListener;
  Update8NoPermission noPermissionHandler;

  /**
   * Number of parallel download workers; UpdateTask splits the file into this many blocks.
   */
  int threadCount = 5; //默认5个线程

  public Build setUrl(String url) {
    this.url = url;
    return this;
  }

  public Build setPath(String path) {
    this.path = path;
    return this;
  }

  public Build setShowSpeed(boolean showSpeed) {
    this.showSpeed = showSpeed;
    return this;
  }

  public Build setIconRes(int iconRes) {
    this.iconRes = iconRes;
    return this;
  }

  public Build setProcessListener(UpdateProcessListener processListener) {
    this.processListener = processListener;
    return this;
  }

  public Build setThreadCount(int threadCount) {
    this.threadCount = threadCount;
    return this;
  }

  public Build setNoPermissionHandler(Update8NoPermission noPermissionHandler){
    this.noPermissionHandler = noPermissionHandler;
    return this;
  }

  public void start(Context context) {
    UpdateManager.getInstance().startUpdate(this, context);
  }
}
