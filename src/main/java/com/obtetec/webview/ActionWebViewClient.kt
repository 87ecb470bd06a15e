package com.obtetec.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.safedk.android.utils.Logger
import java.io.PrintWriter
import java.io.StringWriter

open class ActionWebViewClient(private val context: Context?) : WebViewClient() {
    companion object {
        val HTTP_SCHEME = "http://"
        val HTTPS_SCHEME = "https://"
        val INTENT_SCHEME = "intent://"
        val WEBCHAT_PAY_SCHEME = "weixin://wap/pay?"
        //支付宝
        val ALIPAYS_SCHEME = "alipays://"
        val SCHEME_SMS = "sms:" // SMS

        // Logs the call through SafeDK, then starts the activity if an intent is given
        @JvmStatic
        fun Context.safeStartActivity(intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            startActivity(intent)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) {
            return false
        }
        // Returning false lets the WebView load the page itself; true means the URL was consumed
        // here.
        return if (url.startsWith(HTTP_SCHEME) || url.startsWith(HTTPS_SCHEME)) {
            false
        } else if (handleCommonLink(url)) {
            true
        } else if (url.startsWith(INTENT_SCHEME)) {
            handleIntentUrl(url)
            true
        } else if (url.startsWith(WEBCHAT_PAY_SCHEME)) {
            startActivity(url)
            true
        } else if (url.startsWith(ALIPAYS_SCHEME) && lookup(url)) {
            true
        } else if (queryActivitiesNumber(url) > 0 && deepLink(url)) {
            true
        } else super.shouldOverrideUrlLoading(view, url)
    }

    private fun handleIntentUrl(intentUrl: String) {
        try {
            if (TextUtils.isEmpty(intentUrl)) {
                return
            }
            if (intentUrl.startsWith(INTENT_SCHEME)) {
                lookup(intentUrl)
            }
        } catch (throwable: Throwable) {
            e(throwable)
        }
    }

    private fun handleCommonLink(url: String?): Boolean {
        if (url == null) return false
        if (url.startsWith("tel:") || url.startsWith(SCHEME_SMS) || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context?.safeStartActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                e(ex)
            }
            // Reports true even when no app took the link, so the WebView never tries to load
            // these schemes.
            return true
        }
        return false
    }

    /**
     * Starts the intent only when resolveActivity finds a default-matching activity; parse or
     * start errors are logged and give false.
     */
    private fun lookup(url: String?): Boolean {
        try {
            val packageManager: PackageManager? = context?.packageManager
            val intent = parseBrowsableIntent(url)
            if (packageManager != null && packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context?.safeStartActivity(intent)
                return true
            }
        } catch (throwable: Throwable) {
            e(throwable)
        }
        return false
    }

    private fun queryActivitiesNumber(url: String?): Int {
        return try {
            val intent = parseBrowsableIntent(url)
            val activities: List<ResolveInfo>? = context?.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            activities?.size ?: 0
        } catch (throwable: Throwable) {
            e(throwable)
            0
        }
    }

    private fun deepLink(url: String?): Boolean {
        return lookup(url)
    }

    /**
     * Adding CATEGORY_BROWSABLE and clearing component and selector limit the intent to activities
     * that accept browsable links, ignoring any class the URL names.
     */
    private fun parseBrowsableIntent(url: String?): Intent {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return intent
    }

    private fun startActivity(url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            context?.safeStartActivity(intent)
        } catch (ex: Exception) {
            e(ex)
        }
    }

    /**
     * Writes the full stack trace to logcat under the tag ActionWebViewClient; a null throwable
     * logs an empty message.
     */
    fun e(e: Throwable?) {
        val sw = StringWriter()
        PrintWriter(sw).use { pw -> e?.printStackTrace(pw) }
        Log.e("ActionWebViewClient", sw.toString())
    }
}
