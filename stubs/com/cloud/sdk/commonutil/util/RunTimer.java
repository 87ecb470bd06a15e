// Stand-in for com.cloud.sdk.commonutil (not served): a one-shot timer on the main looper.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

public class RunTimer {
    public interface TimeOutCallback {
        void isTimeOut();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.isTimeOut();
            }
        }
    };
    private TimeOutCallback callback;
    private long scheduleTime;

    public void setTimeOutCallback(TimeOutCallback callback) {
        this.callback = callback;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void runTimerTask() {
        handler.postDelayed(task, scheduleTime);
    }

    public void resetTimerTask() {
        handler.removeCallbacks(task);
    }
}
