package com.syrifen.liblibrary.utils.file;

import java.io.File;

/**
 * Progress of FileUtils.writeFile, called on the writing thread.
 */
public interface FileStreamCallback {
    void start();

    /**
     * current bytes written so far; total is -1, as a stream does not tell its length.
     */
    void onProgress(long current, long total);

    /**
     * The partly written file is already deleted when this runs.
     */
    void onFail();

    void onSuccess(File file);
}
