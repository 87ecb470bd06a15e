package com.cloud.tmc.vuid.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import vuid.web.VuidSdk

/**
 * The system clipboard of the SDK's application.
 */
object ClipboardUtils {
    private val manager: ClipboardManager
        get() = VuidSdk.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun copyText(text: CharSequence?) {
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    fun getText(): String? {
        val clip = manager.primaryClip
        if (clip == null || clip.itemCount == 0) {
            return null
        }
        return clip.getItemAt(0).coerceToText(VuidSdk.getApplication()).toString()
    }

    fun addChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
        manager.addPrimaryClipChangedListener(listener)
    }

    fun removeChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
        manager.removePrimaryClipChangedListener(listener)
    }
}
