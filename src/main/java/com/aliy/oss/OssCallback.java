package com.aliy.oss;

/**
 * Outcome of OssManager.download, called on the main thread.
 */
public interface OssCallback {
    /**
     * path is the absolute path of the written file.
     */
    void onDownloaded(String key, String path);

    /**
     * total is -1 when the bucket sends no length.
     */
    void onProgress(long current, long total);

    /**
     * By the time this runs, the partly written file has already been deleted.
     */
    void onError(String message);
}
