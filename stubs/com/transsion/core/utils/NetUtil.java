// Stand-in for the outside Transsion core SDK (com.transsion.core.utils.NetUtil), which is not served.
// checkNetworkState() really asks the ConnectivityManager of the application.
package com.transsion.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.core.CoreUtil;

public final class NetUtil {
    private NetUtil() {
    }

    public static boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) CoreUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
