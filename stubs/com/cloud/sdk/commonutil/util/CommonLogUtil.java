// Stand-in for com.cloud.sdk.commonutil (not served): logs through android.util.Log.
package com.cloud.sdk.commonutil.util;

import android.util.Log;

public class CommonLogUtil {
    private static final CommonLogUtil INSTANCE = new CommonLogUtil();

    public static CommonLogUtil Log() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
