/*
 * Thin singleton over android.util.Log. The one-argument e uses the fixed tag "hisavana"; the
 * other methods take the caller's tag.
 */
package com.cloud.hisavana.sdk.common;

import android.util.Log;

public class SdkLogger {
    private static final String TAG = "hisavana";
    /**
     * Created eagerly with the class; getInstance always returns this one object.
     */
    private static final SdkLogger INSTANCE = new SdkLogger();

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
