/*
 * Hosts a full-screen web page whose address arrives in the "web_url" extra, adjusts the native
 * title bar, back behaviour and progress bar to query flags in that address, and exposes a
 * JavaScript bridge named "login". Through the bridge the page can navigate, open other pages or
 * schemes, tint the status bar, copy text and fetch a token. inflateBinding registers the bridge
 * and an ActionClient and builds the view binding, and initView wires the chrome client and starts
 * the load. The load outcome (success at 100% progress, a main-frame error, or leaving before
 * either) is reported once through reportAthenaEvent, guarded by reportSent.
 */
package com.cloud.tmc.vuid.ui.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.cloud.tmc.vuid.R
import vuid.web.VuidSdk
import app.config.Logger2
import app.ui.binding.WebPageBinding
import com.cloud.tmc.vuid.listener.ActionJsHelper
import com.cloud.tmc.vuid.listener.INotifyTokenRefresh
import com.cloud.tmc.vuid.listener.IVTokenListener
import com.cloud.tmc.vuid.ui.base.BaseActivity
import com.cloud.tmc.vuid.ui.view.StatusLayout
import com.cloud.tmc.vuid.util.ClipboardUtils
import com.cloud.tmc.vuid.util.StatusBarUtil
import com.cloud.tmc.vuid.util.ThreadUtils
import com.cloud.tmc.vuid.util.isLightColor
import com.cloud.tmc.vuid.util.openSchemeUrl
import com.safedk.android.utils.Logger
import com.obtetec.webview.ActionWebView
import com.obtetec.webview.ActionWebViewClient
import com.transsion.athenacust.AthenaCust
import kotlin.math.abs
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

class ActionActivity : BaseActivity() {

    /**
     * Starts as the "web_url" extra and is overwritten in shouldOverrideUrlLoading with each later
     * navigation target, so getToken can compare its host with the original extra. Reading it
     * before assignment throws.
     */
    private var webUrl by notNullActivity<String>()
    private var binding by notNullActivity<WebPageBinding>()
    private var webView: ActionWebView? = null
    /**
     * Zero means no outcome yet, which is reported as "manual"; once statusTimeout is set,
     * reaching 100% progress no longer changes it.
     */
    private var status: Int = 0
    private var finishTime: Long = 0
    /**
     * Set just before loadUrl; finishTime minus this becomes the reported "dur".
     */
    private var eventTime: Long = 0
    private var reportSent = false

    /**
     * Set together with copiedCode by copyCode; holds the name of a page function called once the
     * clipboard holds copiedCode.
     */
    private var jsFunction: String? = null

    private var copiedCode: String? = null

    /**
     * Holds the last small decor inset (at most nav bar plus status bar height), which
     * getDecorViewInvisibleHeight subtracts from later larger insets.
     */
    private var keyboardHeight: Int = 0

    /**
     * Set in onStop and consumed in onResume, so a token request follows each return to the
     * foreground.
     */
    private var needRefresh = false

    private var pageTitle = ""

    /**
     * Cleared when the address contains "isBackPage=false"; after that, back and the bridge's
     * goBack finish the activity instead of walking web history.
     */
    private var backPageEnabled = true

    private val statusSuccess = 1
    private val statusTimeout = 2

    /**
     * Sent as the report's "url"; starts as the opened address and is replaced by the view's
     * address when progress reaches 100.
     */
    private var currentUrl: String? = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding = currentBinding() as WebPageBinding

        setupKeyboardAdjust(window)

        webUrl = intent.getStringExtra("web_url") ?: ""

        val layoutParamsTitle = binding.frameContainer.layoutParams as LinearLayout.LayoutParams
        val statusHeight = StatusBarUtil.getStatusBarHeight()
        layoutParamsTitle.setMargins(0, statusHeight, 0, 0)

        // Flags are matched as plain substrings anywhere in the address. With
        // "isNativeHeader=true" the native title bar sits below the status bar; otherwise it is
        // hidden and the content is padded by the status bar height over a white root.
        if (webUrl.contains("isNativeHeader=true")) {
            val layoutParams = binding.frameContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, statusHeight, 0, 0)
            binding.frameContainer.visibility = View.VISIBLE
        } else {
            binding.frameContainer.visibility = View.GONE
            binding.contentLayout.setPadding(0, statusHeight, 0, 0)
            binding.rootLayout.setBackgroundColor(Color.WHITE)
        }
        if (webUrl.contains("isBackPage=false")) {
            backPageEnabled = false
        }

        // The bar stays hidden only when the page opts out; onProgressChanged hides it again 300
        // ms after each load reaches 100.
        if (!webUrl.contains("isNativeLoading=false")) {
            binding.progressBar.visibility = View.VISIBLE
        }

        binding.imageView.setOnClickListener {
            onBackPressed()
        }
        webView = binding.webView

        // Returning true consumes long presses, so the web view's own long-press handling does not
        // run.
        webView?.setOnLongClickListener {
            Logger2.logInfo("long click")
            true
        }

        // VuidSdk holds a single notifier slot, which onDestroy clears. On success the page's
        // tokenSuccess() is called; on error the code and message are toasted and this screen
        // finishes.
        VuidSdk.tokenRefreshNotifier = object : INotifyTokenRefresh {
            override fun onSuccess() {
                ThreadUtils.runOnUiThread {
                    Logger2.logInfo("javascript:tokenSuccess")
                    (webView ?: return@runOnUiThread).loadUrl("javascript:tokenSuccess()")
                }
            }

            override fun onError(code: Int, msg: String?) {
                Logger2.logInfo("javascript:tokenError")
                ThreadUtils.runOnUiThread {
                    Toast.makeText(
                        VuidSdk.getApplication(),
                        "$code,$msg",
                        Toast.LENGTH_SHORT
                    ).show()
                    this@ActionActivity.finish()
                }
            }
        }

        webView?.setWebChromeClient(object : WebChromeClient() {


            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                if (newProgress == 100) {
                    // Only the first completion is reported. After a main-frame error, status is
                    // already statusTimeout and reportSent is already true, so a later 100% does
                    // not overwrite the timeout.
                    if (!reportSent && status != statusTimeout) {
                        currentUrl = view.url
                        finishTime = System.currentTimeMillis()
                        status = statusSuccess
                        reportAthenaEvent()
                    }

                    ThreadUtils.runOnUiThreadDelayed({
                        binding.progressBar.visibility = View.GONE
                    }, 300)
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Empty titles are skipped, and so is a title contained in the page address, such
                // as the address shown as a fallback title, so pageTitle keeps the last title that
                // is not address text.
                if (title.isEmpty()) {
                    return
                }
                val url = view.url
                if (url == null || !url.contains(title)) {
                    pageTitle = title
                }
            }


        })

        // The duration clock starts right before the first load is issued.
        eventTime = System.currentTimeMillis()
        currentUrl = webUrl
        webView?.loadUrl(webUrl)
    }

    override fun onDestroy() {
        // If nothing was reported yet, status is still zero, so this sends "manual" with the time
        // spent so far; if a report was already sent, it only logs and returns.
        reportAthenaEvent()
        VuidSdk.tokenRefreshNotifier = null
        super.onDestroy()
        // Web view teardown runs after super.onDestroy; the chrome client is detached before
        // destroy so no more progress or title callbacks reach this activity.
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.webChromeClient = null
        webView?.removeAllViews()
        webView?.destroy()
    }

    /**
     * Page client that copies the tracked title into the native title view, hides the error view
     * once a page finishes, and turns main-frame errors into a timeout report plus a reload view.
     */
    inner class ActionClient(context: Activity) :
        ActionWebViewClient(context) {
        override fun onPageFinished(view: WebView, url: String) {

            // The safe cast means a binding of another type leaves the title untouched.
            val binding = currentBinding() as? WebPageBinding
            binding?.titleView?.text = pageTitle

            // After a failed load and a successful reload, hiding the visible error container
            // reveals the page again; INVISIBLE keeps its layout space.
            val statusLayout = this@ActionActivity.binding.statusLayout
            if (statusLayout.isContainerVisible
                && statusLayout.container != null
            ) {
                if (statusLayout.isContainerVisible) {
                    statusLayout.container?.visibility = View.INVISIBLE
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Recording every requested address keeps getToken's host check in step with
            // navigation; whether the load is overridden is still left to the base client.
            webUrl = url ?: ""
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Subresource errors are ignored. Any main-frame error, whatever its kind, is recorded
            // as statusTimeout, reported, and after 200 ms replaced by the reload view.
            if (request?.isForMainFrame == true) {
                status = statusTimeout
                finishTime = System.currentTimeMillis()
                reportAthenaEvent()
                ThreadUtils.runOnUiThreadDelayed({
                    this@ActionActivity.bindRetryListener()
                }, 200)
            }
        }

        /**
         * Shows the status view with a listener that reloads the current web view, doing nothing
         * if the reference is already null.
         */
        fun ActionActivity.bindReloadListener() {
            setReloadListener(object : StatusLayout.ReloadListener {
                override fun onReload(layout: StatusLayout) {
                    val webView = webView ?: return
                    webView.reload()
                }
            })
        }

        /**
         * Called from onReceivedError. A tap reloads the same page, and onPageFinished then hides
         * the status view again.
         */
        fun ActionActivity.bindRetryListener() {
            setReloadListener(object : StatusLayout.ReloadListener {
                override fun onReload(layout: StatusLayout) {
                    val webView = webView ?: return
                    webView.reload()
                }
            })
        }
    }

    // Shows the error status view (inflating it on first use) and attaches the reload listener.
    fun setReloadListener(listener: StatusLayout.ReloadListener) {
        val statusLayout = binding.statusLayout
        // The error layout is inflated and added once; later calls reuse the same container and
        // button, whose clicks go through statusLayout.onClickListener.
        if (statusLayout.container == null) {
            val statusView = LayoutInflater.from(statusLayout.context)
                .inflate(R.layout.layout_status_vuid, statusLayout, false) as ViewGroup
            statusLayout.container = statusView
            val button = statusView.findViewById<Button>(R.id.error_reload_btn)
            statusLayout.mBtnReload = button
            button?.setOnClickListener(statusLayout.onClickListener)
            statusLayout.addView(statusLayout.container)
        }
        if (!statusLayout.isContainerVisible) {
            statusLayout.mBtnReload?.visibility =
                if (statusLayout.onReloadListener == null) View.INVISIBLE else View.VISIBLE
            statusLayout.container?.visibility = View.VISIBLE
        }
        // The new listener is installed last, after the visibility changes above.
        statusLayout.setOnReloadListener(listener)
    }

    /**
     * Example: eventTime 1000 and an error at finishTime 4000 give status 0, error "timeout", dur
     * 3000; leaving at 2500 with no outcome gives status 0, error "manual", dur 1500.
     */
    private fun reportAthenaEvent() {
        if (reportSent) {
            Logger2.logInfo("Athena repeat upload...")
            return
        }
        // Set before the bundle is built, so the later calls from onDestroy or progress events
        // return early.
        reportSent = true

        val endTime: Long
        val athenaAssist = Bundle()
        athenaAssist.putLong("event_ts", eventTime)

        athenaAssist.putString(
            "vuid", VuidSdk.getVuid()
        )
        when (status) {
            statusSuccess -> {
                athenaAssist.putInt("status", 1)
                endTime = finishTime
            }

            statusTimeout -> {
                athenaAssist.putInt("status", 0)
                athenaAssist.putString("error", "timeout")
                endTime = finishTime
            }

            else -> {
                athenaAssist.putInt("status", 0)
                athenaAssist.putString("error", "manual")
                endTime = System.currentTimeMillis()
            }
        }
        athenaAssist.putLong("dur", endTime - eventTime)
        // Also sent are the value from VuidSdk.getVuid() and the host package name from
        // VuidSdk.appPackageName.
        athenaAssist.putString("url", currentUrl)
        athenaAssist.putString("channel_type", VuidSdk.appPackageName)

        // The bundle is sent through AthenaCust's trackCommon and then submit.
        val athenaEvent =
            AthenaCust("sunnbird_vuid_request", 4466)
        athenaEvent.trackCommon(athenaAssist, null)
            .submit()
    }

    /**
     * Wraps Delegates.notNull so binding and webUrl can be non-null properties assigned later;
     * reading one first throws IllegalStateException.
     */
    private fun <T : Any> notNullActivity() : ReadWriteProperty<Any?, T> = Delegates.notNull()


    /**
     * Handles the next clipboard change only: if the text equals copiedCode, the page function
     * named in jsFunction is called with no arguments. The listener removes itself either way, so
     * each copyCode arms exactly one callback.
     */
    private val clipboardListener = object : ClipboardManager.OnPrimaryClipChangedListener {
        override fun onPrimaryClipChanged() {
            if (ClipboardUtils.getText() == copiedCode) {
                val str = jsFunction
                if (str != null) {
                    webView?.loadUrl("javascript:$str()")
                }
            }
            ClipboardUtils.removeChangedListener(this)
        }
    }

    /**
     * Registers the bridge and page client on ActionWebView, then builds the binding by looking up
     * each required view by hand.
     */
    override fun inflateBinding(): ViewBinding {
        ActionWebView.setJsHelper(
            "login",
            object : ActionJsHelper() {
                @JavascriptInterface
                override fun getSystemInfo(): String {
                    return ""
                }

                @JavascriptInterface
                override fun goBack() {
                    ThreadUtils.runOnUiThread {
                        // Same rule as onBackPressed, posted to the UI thread because bridge
                        // methods are called on a WebView background thread.
                        if (backPageEnabled && webView?.canGoBack() == true) {
                            webView?.goBack()
                        } else {
                            finish()
                        }
                    }
                }

                @JavascriptInterface
                fun openNewWebView(url: String?) {
                    // Null or empty addresses are ignored before any UI work is posted.
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    ThreadUtils.runOnUiThread {
                        VuidSdk.openWebPage(
                            this@ActionActivity,
                            url
                        )
                    }
                }

                @JavascriptInterface
                fun nativeDoTask(type: Int, url: String?) {
                    ThreadUtils.runOnUiThread {
                        // Type 1 opens the address in another in-app web page, type 2 hands it to
                        // an ACTION_VIEW intent in a new task, type 3 goes through openSchemeUrl,
                        // and other types do nothing. A null address with type 1 is skipped, while
                        // with type 2 it throws inside Uri.parse and is caught and logged.
                        when (type) {
                            1 -> {
                                url ?: return@runOnUiThread
                                VuidSdk.openWebPage(
                                    this@ActionActivity,
                                    url
                                )
                            }

                            2 -> {
                                try {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_VIEW
                                    val uri = Uri.parse(url)
                                    intent.data = uri
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivitySafely(this@ActionActivity, intent)
                                } catch (e: Exception) {
                                    Logger2.logException(e)
                                }
                            }

                            3 -> openSchemeUrl(this@ActionActivity, url)
                            else -> {}
                        }
                    }
                }

                @JavascriptInterface
                fun setStatusBarColor(data: String?) {
                    ThreadUtils.runOnUiThread {
                        try {
                            // parseColor accepts forms like "#RRGGBB", "#AARRGGBB" and color
                            // names; null or unparsable input throws and is only logged. Light
                            // mode is chosen from isLightColor(color) before the bar is tinted.
                            val color = Color.parseColor(data)
                            StatusBarUtil.setStatusBarLightMode(
                                this@ActionActivity,
                                isLightColor(color)
                            )
                            StatusBarUtil.setStatusBarColor(window, color)
                        } catch (e: Exception) {
                            Logger2.logException(e)
                        }
                    }
                }

                @JavascriptInterface
                fun shareBySchemaUrl(data: String?) {
                    ThreadUtils.runOnUiThread {
                        openSchemeUrl(
                            this@ActionActivity,
                            data
                        )
                    }
                }

                @JavascriptInterface
                fun getToken(): String? {
                    // The token goes only to a page on the host this screen was opened with.
                    val openedHost = Uri.parse(intent.getStringExtra("web_url") ?: "").host
                    // Unlike the other bridge methods, this runs directly on the bridge thread. If
                    // the screen opened on host A and the page later navigated to host B, the
                    // hosts differ and the page gets an empty string. A missing extra, whose host
                    // is null, also returns empty.
                    if (openedHost == null || openedHost != Uri.parse(webUrl).host) {
                        return ""
                    }
                    return VuidSdk.getVToken()
                }

                @JavascriptInterface
                fun getPageExposureInfo(pageName: String?, data: String?) {
                    // Forwarded unchanged and on the bridge thread, and only when a listener is
                    // set.
                    VuidSdk.exposureInfoListener?.getPageExposureInfo(pageName, data)
                }

                @JavascriptInterface
                fun copyCode(code: String, data: String) {
                    ThreadUtils.runOnUiThread {
                        // The listener is armed before copyText, so the clipboard change caused by
                        // this copy is the one it sees.
                        copiedCode = code
                        jsFunction = data
                        ClipboardUtils.addChangedListener(clipboardListener)
                        ClipboardUtils.copyText(code)
                    }
                }

                // A null intent is ignored. An exception from startActivity, such as no app
                // handling the intent, propagates to the try block in nativeDoTask.
                private fun startActivitySafely(context: Context, intent: Intent?) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                    if (intent == null) {
                        return
                    }
                    context.startActivity(intent)
                }
            }
        )

        ActionWebView.setClient(ActionClient(this))
        val rootView = layoutInflater.inflate(R.layout.activity_action_vuid,null,false)
        // missingId always holds the ID being looked up, so the exception names the first required
        // view that was not found.
        var missingId = R.id.im_back
        val imBack = rootView.findViewById<ImageView>(missingId)
        if (imBack != null) {
            missingId = R.id.layout_content
            val statusLayout = rootView.findViewById<StatusLayout>(missingId)
            if (statusLayout != null) {
                missingId = R.id.layout_title
                val titleLayout = rootView.findViewById<FrameLayout>(missingId)
                if (titleLayout != null) {
                    // The root must be a LinearLayout; any other root type throws
                    // ClassCastException here.
                    val rootLayout = rootView as LinearLayout
                    missingId = R.id.pb_browser_progress
                    val progressBar = rootView.findViewById<ProgressBar>(missingId)
                    if (progressBar != null) {
                        missingId = R.id.tv_title
                        val titleView = rootView.findViewById<TextView>(missingId)
                        if (titleView != null) {
                            missingId = R.id.wv_Pay
                            val actionWebView = rootView.findViewById<ActionWebView>(missingId)
                            if (actionWebView != null) {
                                return WebPageBinding(
                                    rootLayout,
                                    imBack,
                                    statusLayout,
                                    titleLayout,
                                    rootLayout,
                                    progressBar,
                                    titleView,
                                    actionWebView
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // Pads the content view bottom by the soft keyboard height whenever the visible frame changes.
    private fun setupKeyboardAdjust(window: Window) {
        try {
            // Clearing the ADJUST_RESIZE bit keeps the window from resizing for the keyboard; the
            // layout listener below pads the content instead.
            window.setSoftInputMode(window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.inv())

            val contentView = window.findViewById<FrameLayout>(android.R.id.content)
            // Padding goes on the first child of the content frame, with its bottom padding at
            // setup as the base.
            val rootView = contentView.getChildAt(0)
            val originalPaddingBottom = rootView.paddingBottom
            // Holds the previous content inset across layout callbacks, so padding is recomputed
            // only when the inset changes, such as the keyboard opening or closing.
            val contentViewInvisibleHeightPre = intArrayOf(
                getContentViewInvisibleHeight(window),
            )
            contentView.viewTreeObserver.addOnGlobalLayoutListener {
                val contentViewInvisibleHeightCur =
                    getContentViewInvisibleHeight(window)
                if (contentViewInvisibleHeightPre[0] != contentViewInvisibleHeightCur) {
                    rootView.setPadding(
                        rootView.paddingLeft,
                        rootView.paddingTop,
                        rootView.paddingRight,
                        originalPaddingBottom + getDecorViewInvisibleHeight(window),
                    )
                    contentViewInvisibleHeightPre[0] = contentViewInvisibleHeightCur
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    /**
     * Example: with a 48 nav bar and a 24 status bar the limit is 72. A diff of 48 stores
     * keyboardHeight = 48 and returns 0; a later diff of 848 with the keyboard open returns 800,
     * the padding added.
     */
    private fun getDecorViewInvisibleHeight(window: Window): Int {
        val decorView = window.decorView
        val outRect = Rect()
        decorView.getWindowVisibleDisplayFrame(outRect)
        Log.d(
            "KeyboardUtils",
            "getDecorViewInvisibleHeight: ${decorView.bottom - outRect.bottom}",
        )
        val diff = abs(decorView.bottom - outRect.bottom)
        if (diff <= StatusBarUtil.getNavBarHeight(this) + StatusBarUtil.getStatusBarHeight()) {
            keyboardHeight = diff
            return 0
        }
        return diff - keyboardHeight
    }

    /**
     * Returns 0 for any inset within the status and nav bar heights, otherwise the raw difference;
     * the result is only compared for change, not used as padding.
     */
    fun getContentViewInvisibleHeight(window: Window): Int {
        val contentView: View = window.findViewById(android.R.id.content) ?: return 0
        val outRect = Rect()
        contentView.getWindowVisibleDisplayFrame(outRect)
        Log.d(
            "KeyboardUtils",
            "getContentViewInvisibleHeight: ${contentView.bottom - outRect.bottom}",
        )
        val diff = abs(contentView.bottom - outRect.bottom)
        return if (diff <= StatusBarUtil.getStatusBarHeight() + StatusBarUtil.getNavBarHeight(this)) {
            0
        } else diff
    }

    override fun onBackPressed() {
        // With backPageEnabled set, a page that has web history goes back one entry; otherwise the
        // activity finishes.
        if (backPageEnabled && webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only after the screen has been stopped at least once. The page reloads only when
        // the new token arrives with openDialog true; failures are ignored.
        if (needRefresh) {
            needRefresh = false
            VuidSdk.requestVToken(object : IVTokenListener {
                override fun onFailure(code: Int, msg: String?) {

                }

                override fun onSuccess(vToken: String?, openDialog: Boolean) {
                    if (openDialog) {
                        ThreadUtils.runOnUiThread {
                            (webView ?: return@runOnUiThread).reload()
                        }
                    }
                }
            })
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks that the next onResume must request a fresh token.
        needRefresh = true
    }
}
