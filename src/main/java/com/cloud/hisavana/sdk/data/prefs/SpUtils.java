/*
 * Singleton over a single SharedPreferences file named "hisavana_sdk". It reads and writes
 * strings, and writes go through apply, which saves to disk asynchronously.
 */
package com.cloud.hisavana.sdk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

/**
 * The SDK's SharedPreferences; it keeps the splash pool per code seat.
 */
public class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up again on each call from CoreUtil's context, so that context must be set before the
     * first read or write.
     */
    private SharedPreferences prefs() {
        return CoreUtil.getContext().getSharedPreferences("hisavana_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
