// Stand-in for the Athena analytics SDK (com.transsion.ga.AthenaAnalytics), which is not served.
// Plain: logs the init and sends nothing.
package com.transsion.ga;

import android.content.Context;
import android.util.Log;

public class AthenaAnalytics {
    public static void init(Context context, String channel, int appId, boolean debugMode, boolean flag) {
        Log.d("AthenaAnalytics", "init " + channel + " " + appId);
    }

    public static void setTest(boolean isTest) {
    }

    public static void setDebug(boolean isDebug) {
    }
}
