package com.cloud.tmc.vuid.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs at once on the main thread, else posts to it.
     */
    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }

    fun runOnUiThreadDelayed(action: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(action, delayMillis)
    }
}
