package com.obtetec.webview

import android.webkit.JavascriptInterface

/**
 * Base of the JavaScript bridge that ActionWebView exposes to its pages.
 */
abstract class CoreJsBridge {
    @JavascriptInterface
    abstract fun getSystemInfo(): String

    @JavascriptInterface
    abstract fun goBack()
}
