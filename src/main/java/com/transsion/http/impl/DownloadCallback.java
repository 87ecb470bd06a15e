package com.transsion.http.impl;

import java.io.File;

/**
 * Receives a download into its file. Callbacks run on the download thread.
 */
public abstract class DownloadCallback {
    private final File file;

    public DownloadCallback(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * Called after each written chunk; total is -1 when the server did not tell the length.
     */
    public void onProgress(long downloaded, long total) {
    }

    public abstract void onSuccess(int statusCode, File file);

    public abstract void onFailure(int statusCode, Throwable throwable);
}
