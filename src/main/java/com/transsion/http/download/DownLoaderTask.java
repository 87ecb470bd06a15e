package com.transsion.http.download;

import com.transsion.http.RequestCall;
import com.transsion.http.impl.DownloadCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

/**
 * Streams the request's answer into the callback's file. pause() stops after the current chunk and
 * keeps what was written, or keeps a task that has not started from starting; running the task again
 * (continueLoad) asks the server for the rest (Range) and appends it. cancel() stops it for good.
 */
public class DownLoaderTask implements Runnable {
    private final RequestCall request;
    private final DownloadCallback callback;
    private DownListener listener;
    private volatile boolean paused;
    private volatile boolean cancelled;
    private boolean started;
    private long downloaded;

    public DownLoaderTask(RequestCall request, DownloadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void setListener(DownListener listener) {
        this.listener = listener;
    }

    public Object getTag() {
        return request.getRequest().getTag();
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public synchronized void run() {
        // The first run comes from the engine's queue and keeps a pause made while queued; a later
        // run comes from continueLoad and resumes.
        if (started) {
            paused = false;
        }
        started = true;
        if (paused || cancelled) {
            return;
        }
        int statusCode = 0;
        try {
            Map<String, String> range = downloaded > 0
                    ? Collections.singletonMap("Range", "bytes=" + downloaded + "-") : null;
            HttpURLConnection connection = request.getUriRequest().connect(range);
            try {
                statusCode = connection.getResponseCode();
                if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + statusCode);
                }
                // A server that ignores the range sends the whole file again.
                boolean append = statusCode == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    downloaded = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : downloaded + length;
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(callback.getFile(), append);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!paused && !cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        downloaded += read;
                        callback.onProgress(downloaded, total);
                    }
                    if (paused || cancelled) {
                        return;
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            finish();
            callback.onFailure(statusCode, e);
            return;
        }
        finish();
        callback.onSuccess(statusCode, callback.getFile());
    }

    private void finish() {
        if (listener != null) {
            listener.onFinish(getTag());
        }
    }
}
