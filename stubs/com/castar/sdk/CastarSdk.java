// Stand-in for the Castar data-collecting (DTP) SDK, which is not served: a plain service switch that starts
// with a key, stops, and reports whether it runs. It collects and sends nothing.
package com.castar.sdk;

import android.content.Context;

public final class CastarSdk {
    private static volatile boolean running;

    private CastarSdk() {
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
