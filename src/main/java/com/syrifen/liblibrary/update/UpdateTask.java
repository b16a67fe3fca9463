/*
 * Thread that downloads the build's file in parallel blocks and reports through a Handler. run
 * reads the content length, deletes any old file, starts threadCount UpdateThread workers with one
 * block each, then polls them every 10 ms and posts a progress message per pass. The Handler turns
 * messages 1, 2 and 3 into the listener's error, progress and completion calls and stops the
 * optional speed ticker.
 */
package com.syrifen.liblibrary.update;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

class UpdateTask extends Thread {
  private UpdateListener listener;
  private Build build;
  private long lastRxBytes = TrafficStats.getTotalRxBytes(); // 开始
  private Handler handler;
  private Runnable speedTask;
  private boolean completed; // onComplete runs once, though several polls may report it all

  UpdateTask(Build build, UpdateListener listener) {
    // Bound to the constructing thread's looper, so that thread must have one; listener calls made
    // here run there, not on the download thread.
    handler = new Handler(Looper.myLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1://没有apk文件
            handler.removeCallbacks(speedTask);
            listener.onError(ResourceUtils.getString(R.string.t));
            listener.onEnd();
            break;
          case 2://下载中
            BundData bundData = (BundData) msg.obj;
            listener.onProgress(bundData.progress, bundData.downloaded);
            // Completion comes from the fraction reaching 1, e.g. 1003 of 1003 bytes, not from the
            // workers' finished flags; the file handed over is build.path.
            if (bundData.progress >= 1 && !completed) {
              completed = true;
              File file = new File(UpdateTask.this.build.path);
              listener.onComplete(file, UpdateTask.this.build);
              listener.onEnd();
              handler.removeCallbacks(speedTask);
            }
            break;
          case 3://下载失败
            handler.removeCallbacks(speedTask);
            listener.onError(ResourceUtils.getString(R.string.o));
            listener.onEnd();
            break;
          default:
            break;
        }
      }
    };

    speedTask = new Runnable() {
      @Override
      public void run() {
        // Reposting first keeps it ticking every 500 ms until removeCallbacks stops it on end,
        // error or completion.
        handler.postDelayed(this, 500);
        listener.onSpeed((calcSpeed() / 1024) + "kb/s");
      }
    };

    this.build = build;
    this.listener = listener;
  }

  /**
   * Doubles the received-bytes delta of one 500 ms tick to get bytes per second: 51200 bytes gives
   * 102400, shown as 100kb/s. TrafficStats counts all device traffic, not only this download.
   */
  private int calcSpeed() {
    long rxBytes = (TrafficStats.getTotalRxBytes() - lastRxBytes);
    lastRxBytes = TrafficStats.getTotalRxBytes();
    return (int) rxBytes * 2; // sampled every 500 ms
  }


  @Override
  public void run() {
    if (build == null) return;

    if (build.showSpeed) {//显示速度
      handler.removeCallbacks(speedTask);
      handler.postDelayed(speedTask, 0);
    }
    int threadCount = build.threadCount;
    UpdateThread[] threads = new UpdateThread[threadCount];
    try {

      URL url = new URL(build.url);
      URLConnection connection = url.openConnection();
      // getContentLength gives -1 when the length is unknown; any value of 0 or less leads to
      // message 1 instead of a download.
      int fileSize = connection.getContentLength();
      if (fileSize > 0) {
        listener.onStart(fileSize);

        // Rounds up so the blocks cover the whole file: 1003 bytes over 5 threads gives 201 each,
        // while 1000 gives exactly 200.
        int blockSize = fileSize % build.threadCount == 0 ?
            fileSize / build.threadCount :
            fileSize / build.threadCount + 1; // 每线程分配的文件大小
        File dFile = new File(build.path);

        if (dFile.exists()) dFile.delete(); // 已存在，直接删除

        File dirFile = dFile.getParentFile();
        if (!dirFile.exists()) {
          dirFile.mkdirs();
        }

        for (int i = 0; i < threadCount; i++) { // 下载任务分组，线程序号从1开始
          threads[i] = new UpdateThread(url, dFile, blockSize, i + 1);
          threads[i].start();
        }

        boolean isFinished = false;
        boolean isFailed = false;
        int downloadedAllSize = 0;
        // Each pass re-sums every worker from zero, so downloadedAllSize is a running total; a
        // failed worker ends polling after that pass's progress message.
        while (!isFinished) { // 轮询
          isFinished = true;
          isFailed = false;
          downloadedAllSize = 0;
          for (int i = 0; i < threadCount; i++) {
            downloadedAllSize += threads[i].getDownloadedSize();
            if (!threads[i].isFinished())
              isFinished = false; // 下载未完成
            isFailed |= threads[i].isFailed();
          }
          Log.d("update_thread", "downloadedAllSize:" + downloadedAllSize);
          // 通知handler更新
          Message message = handler.obtainMessage(2);
          // 消息类
          BundData bundData = new BundData();
          bundData.downloaded = downloadedAllSize;
          // Float division gives the fraction of the reported length, e.g. 500 of 1000 is 0.5.
          bundData.progress = (float) downloadedAllSize / fileSize;
          message.obj = bundData;
          handler.sendMessage(message);
          if (isFailed) {
            break;
          }
          Thread.sleep(10);
        }
        if (isFailed) {
          handler.sendEmptyMessage(3);
          for (int i = 0; i < threadCount; i++) { // 停止所有下载线程
            if (threads[i] != null)
              threads[i].cancel();
          }
        }
      } else {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
      }
    } catch (Exception e) {
      e.printStackTrace();
      handler.sendEmptyMessage(3);
      for (int i = 0; i < threadCount; i++) { // 停止所有下载线程
        if (threads[i] != null)
          threads[i].cancel();
      }
    }
  }

  private static class BundData {
    float progress;
    int downloaded;
  }
}
