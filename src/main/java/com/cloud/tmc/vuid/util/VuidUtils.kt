package com.cloud.tmc.vuid.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import app.config.Logger2

/**
 * Language of the app's current configuration, e.g. "en".
 */
fun getAppLanguage(context: Context): String {
    val locales = context.resources.configuration.locales
    return if (locales.isEmpty) "" else locales[0].language
}

/**
 * True when dark text reads better on the colour.
 */
fun isLightColor(color: Int): Boolean {
    val luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
    return luminance >= 128
}

/**
 * Opens the URL, usually an app scheme, with whatever app handles it.
 */
fun openSchemeUrl(context: Context, url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Logger2.logException(e)
    }
}
