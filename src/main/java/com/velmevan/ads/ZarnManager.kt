package com.velmevan.ads

import android.content.Context
import com.castar.sdk.CastarSdk
import com.onlin.sdk.OnlinSdk
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts and stops the data-collecting (DTP, "Zarn") SDKs. They start at most once, only when the
 * consent allows it and the network is up; foreground and network return try again.
 */
object ZarnManager {

    private val isStarted = AtomicBoolean(false)

    fun tryToStartServices(context: Context) {
        if (!AdsConsentManager.canStartDataCollectingSdks() || !AdsManager.isNetworkAvailable(context)) return
        if (isStarted.compareAndSet(false, true)) {
            val appContext = context.applicationContext
            CastarSdk.start(appContext, AdsConfig.CASTAR_SDK_KEY)
            OnlinSdk.start(appContext, AdsConfig.ONLIN_SDK_KEY)
        }
    }

    fun onAppEnteredForeground(context: Context) = tryToStartServices(context)

    fun onNetworkAvailable(context: Context) = tryToStartServices(context)

    fun stopAllServices() {
        if (isStarted.compareAndSet(true, false)) {
            CastarSdk.stop()
            OnlinSdk.stop()
        }
    }
}
