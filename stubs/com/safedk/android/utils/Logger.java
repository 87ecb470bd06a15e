// Stand-in for the SafeDK SDK's com.safedk.android.utils.Logger, which is not served.
// Plain: writes the line to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static int d(String message) {
        return Log.d("SafeDK", message);
    }
}
