package com.syrifen.liblibrary.downFiles;

import java.util.List;

/**
 * onProgress runs off the main thread, so UI updates must be posted.
 */
public interface DowloadCallbak {
    /**
     * Bytes written and the body's length (-1 when unknown) of the file at index in the url list;
     * called on the downloading thread.
     */
    void onProgress(long current, long total, int index);

    /**
     * Absolute paths of the saved files, on the main thread.
     */
    void onSuccess(List<String> paths);
}
