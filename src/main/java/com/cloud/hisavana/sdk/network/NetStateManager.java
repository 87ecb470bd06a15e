/*
 * Listens for Android connectivity broadcasts through one process-wide receiver and, when the
 * network is available again after a quiet period, calls SdkStateManager.dispatch(2). register()
 * installs the receiver, and the receiver reads and updates the static lastChangeTime.
 */
package com.cloud.hisavana.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.sdk.commonutil.util.MitNetUtil;
import com.transsion.core.CoreUtil;

public class NetStateManager {

    private static BroadcastReceiver receiver;
    /**
     * Advanced only when a broadcast is acted on, so offline broadcasts never reset the ten-second
     * window.
     */
    private static long lastChangeTime;

    /**
     * Repeat calls are no-ops while receiver is non-null.
     */
    public static void register() {
        // 网络状态监听
        if (receiver == null) {
            receiver = new NetChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            CoreUtil.getContext().registerReceiver(receiver, filter);
            // 网络第一次加载，不视为网络切换了，需要记录一下
            lastChangeTime = System.currentTimeMillis();
            SdkLogger.getInstance().d("NetStateManager", "register Network broadcast...");
        }
    }

    final static class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                SdkLogger.getInstance().d("NetStateManager", "onReceive ");
                long curChangeTime = System.currentTimeMillis();
                // 距上次处理不足10秒的广播不处理
                if (Math.abs(curChangeTime - lastChangeTime) > 10 * 1000) {
                    // Example: registered at 0 s, a broadcast at 4 s is ignored, one at 12 s with
                    // network dispatches and moves the mark to 12 s. Math.abs also makes a clock
                    // set backward by over ten seconds pass.
                    if (MitNetUtil.isNetworkAvailable(CoreUtil.getContext())) {
                        // 网络切换走起
                        lastChangeTime = curChangeTime;
                        SdkLogger.getInstance().d("NetStateManager", "receive Network connected...");
                        SdkStateManager.getInstance().dispatch(2);
                    }
                }
            }
        }
    }
}
