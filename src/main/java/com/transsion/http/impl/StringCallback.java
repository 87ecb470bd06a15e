package com.transsion.http.impl;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

/**
 * Hands the body on as UTF-8 text. With usePoolThread the callbacks run on the request's own
 * thread, otherwise on the main thread.
 */
public abstract class StringCallback implements IHttpCallback {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final boolean usePoolThread;

    public StringCallback(boolean usePoolThread) {
        this.usePoolThread = usePoolThread;
    }

    public abstract void onSuccess(int statusCode, String result);

    public abstract void onFailure(int statusCode, String result, Throwable throwable);

    @Override
    public void onRequestSuccess(final int statusCode, byte[] body) {
        final String result = body == null ? null : new String(body, UTF_8);
        deliver(() -> onSuccess(statusCode, result));
    }

    @Override
    public void onRequestFailure(final int statusCode, byte[] body, final Throwable throwable) {
        final String result = body == null ? null : new String(body, UTF_8);
        deliver(() -> onFailure(statusCode, result, throwable));
    }

    private void deliver(Runnable runnable) {
        if (usePoolThread) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
