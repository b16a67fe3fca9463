package com.syrifen.liblibrary.update;

import java.io.File;

/**
 * Progress of one apk download run by UpdateTask.
 */
interface UpdateListener {
  /**
   * The download begins; allSize is the apk's length in bytes.
   */
  void onStart(int allSize);

  /**
   * @param progress share downloaded, from 0 to 1
   * @param size     bytes downloaded so far
   */
  void onProgress(float progress, int size);

  void onSpeed(String speed);

  void onComplete(File file, Build build);

  /**
   * onEnd still follows this, just as it follows onComplete.
   */
  void onError(String message);

  /**
   * Last call of a run, after onComplete or onError.
   */
  void onEnd();
}
