package com.syrifen.liblibrary.update;

/**
 * Set on UpdateManager by the running UpdateService, which then downloads each build itself.
 */
interface UpdateCallback {
  /**
   * UpdateManager hands the build over here rather than fetching it.
   */
  void startDownload(Build build);
}
