// Stand-in for the Onlin data-collecting (DTP) SDK, which is not served: a plain service switch that starts
// with a key, stops, and reports whether it runs. It collects and sends nothing.
package com.onlin.sdk;

import android.content.Context;

public final class OnlinSdk {
    private static volatile boolean running;

    private OnlinSdk() {
    }

    public static void start(Context context, String key) {
        running = true;
    }

    public static void stop() {
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }
}
