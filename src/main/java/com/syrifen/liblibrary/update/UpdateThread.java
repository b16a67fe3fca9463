package com.syrifen.liblibrary.update;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of the apk with a Range request and writes it into the file at the block's
 * offset. Blocks are numbered from 1; the server cuts the last one at the end of the file.
 */
class UpdateThread extends Thread {
  private static final int BUFFER_SIZE = 8 * 1024;

  private final URL url;
  private final File file;
  private final int blockSize;
  private final int threadId;

  // Read by UpdateTask's polling loop on another thread.
  private volatile int downloadedSize;
  private volatile boolean finished;
  private volatile boolean failed;
  private volatile boolean cancelled;

  UpdateThread(URL url, File file, int blockSize, int threadId) {
    this.url = url;
    this.file = file;
    this.blockSize = blockSize;
    this.threadId = threadId;
  }

  @Override
  public void run() {
    // Block n covers (n-1)·size to n·size-1. For example, size 1000000 and thread 2 give
    // bytes=1000000-1999999. The long cast keeps the product from overflowing int beyond 2 GB.
    long start = (long) (threadId - 1) * blockSize;
    long end = (long) threadId * blockSize - 1;
    HttpURLConnection connection = null;
    InputStream in = null;
    RandomAccessFile raf = null;
    try {
      connection = (HttpURLConnection) url.openConnection();
      // A stalled server fails the block instead of holding the thread indefinitely.
      connection.setConnectTimeout(10 * 1000);
      connection.setReadTimeout(30 * 1000);
      connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
      // Only a partial answer holds this block; a whole file would be written at the wrong offset.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
        failed = true;
        return;
      }
      int length = connection.getContentLength();
      in = connection.getInputStream();
      // Each thread opens its own handle and seeks, so blocks are written at once without sharing
      // a file pointer.
      raf = new RandomAccessFile(file, "rw");
      raf.seek(start);
      byte[] buffer = new byte[BUFFER_SIZE];
      int len;
      // cancelled is checked once per buffer, so a stop takes effect after the current read
      // returns.
      while (!cancelled && (len = in.read(buffer)) != -1) {
        raf.write(buffer, 0, len);
        // Only this thread writes the field; volatile lets the poller read a recent count.
        downloadedSize += len;
      }
      // A connection closed before the block's end leaves a hole in the file.
      if (!cancelled && length >= 0 && downloadedSize < length) {
        failed = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      failed = true;
    } finally {
      close(in);
      close(raf);
      if (connection != null) connection.disconnect();
      // Set last, in every outcome, after the streams are closed and after failed has its final
      // value.
      finished = true;
    }
  }

  private static void close(Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  int getDownloadedSize() {
    return downloadedSize;
  }

  boolean isFinished() {
    return finished;
  }

  boolean isFailed() {
    return failed;
  }

  /**
   * Stops the copy loop; the thread then closes its streams and finishes.
   */
  void cancel() {
    cancelled = true;
  }
}
