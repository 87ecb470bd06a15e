// Stand-in for com.cloud.sdk.commonutil (not served): main-thread checks and posting.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

public class Preconditions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onRun();
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnMainThread(final Callback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onRun();
        } else {
            MAIN.post(callback::onRun);
        }
    }

    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
