package com.cloud.tmc.vuid.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.Window

object StatusBarUtil {

    fun getStatusBarHeight(): Int = systemDimen("status_bar_height")

    fun getNavBarHeight(context: Context): Int = systemDimen("navigation_bar_height")

    private fun systemDimen(name: String): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Dark status bar icons on a light bar, light icons otherwise.
     */
    @Suppress("DEPRECATION")
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @Suppress("DEPRECATION")
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }
}
