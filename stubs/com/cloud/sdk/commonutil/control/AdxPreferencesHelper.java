// Stand-in for com.cloud.sdk.commonutil (not served): SDK settings kept in SharedPreferences.
package com.cloud.sdk.commonutil.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

public class AdxPreferencesHelper {
    private static final AdxPreferencesHelper INSTANCE = new AdxPreferencesHelper();

    public static AdxPreferencesHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CoreUtil.getContext().getSharedPreferences("adx_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
