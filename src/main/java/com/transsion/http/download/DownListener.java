package com.transsion.http.download;

/**
 * Told when a download task has ended, by success or failure, with the task's tag.
 */
public interface DownListener {
    void onFinish(Object tag);
}
