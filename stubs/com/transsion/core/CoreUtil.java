// Stand-in for the outside Transsion core SDK (com.transsion.core.CoreUtil), which is not served.
// Only getContext() is called. Nothing in the app initialises it, so it answers the running
// process's Application, read once from android.app.ActivityThread.
package com.transsion.core;

import android.content.Context;

public final class CoreUtil {
    private static volatile Context context;

    private CoreUtil() {
    }

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return context;
    }
}
