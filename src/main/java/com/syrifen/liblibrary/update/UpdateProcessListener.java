package com.syrifen.liblibrary.update;

/**
 * Lets the app follow the download, as a percentage from 0 to 100.
 */
public interface UpdateProcessListener {
  void onProgress(int progress);
}
