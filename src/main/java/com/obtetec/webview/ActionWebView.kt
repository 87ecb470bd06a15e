package com.obtetec.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView with JavaScript on. The client and JS bridge set through the companion before inflation
 * are given to each ActionWebView when it is created.
 */
@SuppressLint("SetJavaScriptEnabled")
class ActionWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        client?.let { webViewClient = it }
        val helper = jsHelper
        val name = jsHelperName
        if (helper != null && name != null) {
            addJavascriptInterface(helper, name)
        }
    }

    companion object {
        private var client: WebViewClient? = null
        private var jsHelper: CoreJsBridge? = null
        private var jsHelperName: String? = null

        @JvmStatic
        fun setDebug(debug: Boolean) {
            setWebContentsDebuggingEnabled(debug)
        }

        @JvmStatic
        fun setClient(client: WebViewClient?) {
            this.client = client
        }

        @JvmStatic
        fun setJsHelper(name: String, helper: CoreJsBridge) {
            jsHelperName = name
            jsHelper = helper
        }
    }
}
