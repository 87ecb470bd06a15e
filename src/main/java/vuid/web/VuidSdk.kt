/*
 * Keeps SDK-wide state in one singleton: the application, app id, debug switch, cached token and
 * id, and retry counters. init must run first. It stores the Application that getApplication and
 * AppConfig rely on, sets the initialized flag that openWebPage checks, and configures the signed
 * HTTP client and AthenaAnalytics from debugMode, so debugMode has to be set before init. Action
 * reports are built by sendAction and sendTryingAction, run off the caller's thread through
 * postAction and postTryingAction, carry the current token as a header, and are resent by their
 * callbacks on failure. openWebPage starts a token request and opens ActionActivity with the page
 * address without waiting for the token reply.
 */
package vuid.web

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.api.client.SignedJsonClient
import app.config.Logger2
import app.config.TaskExecutor
import app.config2.ApiCallback
import app.config2.Endpoints
import app.storage.AppConfig
import app.storage.PreferenceStore
import app.util.keys.FeatureFlags
import com.cloud.tmc.vuid.data.BaseBean
import com.cloud.tmc.vuid.listener.IGetPageExposureInfoListener
import com.cloud.tmc.vuid.listener.IJumpLoginListener
import com.cloud.tmc.vuid.listener.INotifyTokenRefresh
import com.cloud.tmc.vuid.listener.IVTokenListener
import com.cloud.tmc.vuid.ui.activity.ActionActivity
import com.cloud.tmc.vuid.util.ThreadUtils
import com.cloud.tmc.vuid.util.getAppLanguage
import com.google.gson.reflect.TypeToken
import com.safedk.android.utils.Logger
import com.transsion.ga.AthenaAnalytics
import vuid.token.session.TokenRefresher
import java.lang.reflect.Type

object VuidSdk {
    /**
     * Only init sets this, and nothing shown clears it; openWebPage refuses to open pages while it
     * is false.
     */
    var initialized = false
    /**
     * init reads this only once, when it runs, while getH5Url reads it on every call. Changing it
     * after init therefore changes the page host but not the logger, client or analytics settings.
     */
    var debugMode = false
    var exposureInfoListener: IGetPageExposureInfoListener? = null
    var jumpLoginListener: IJumpLoginListener? = null

    // Base config
    private var appId: String? = null

    var countryCode: String? = null
    var bindingUid: String? = null
    var schemaUrl: String? = null
    var appPackageName: String = ""
    var sdkVersion: String = ""
    private lateinit var APPLICATION: Application
    /**
     * All token requests go through this one shared refresher; requestVToken hands every listener
     * to its requestVuid.
     */
    val tokenRefresher: TokenRefresher = TokenRefresher()

    // fetch VToken
    @JvmField var vToken: String = ""
    /**
     * Counts failed token requests for ContextTokenListener; only openWebPage resets it to 0, and
     * a success leaves it as it is.
     */
    private var tokenRetryCount: Int = 0
    var tokenRefreshNotifier: INotifyTokenRefresh? = null
    var hostLoggedIn: Boolean = false
    var actionRetryCount: Int = 0
    var longActionRetryCount: Int = 0
    @JvmField var vuid: String = ""
    var suid: String = ""
    /**
     * Queues sendAction on TaskExecutor with the four values captured as given, so the call
     * returns before any request is made.
     */
    fun postAction(
        actionAuthCode: String? = null,
        actionType: Int? = null,
        actionTime: String? = null,
        thirdActionCode: String? = null,
    ) {
        val task = Runnable {
            sendAction(
                actionAuthCode,
                actionType,
                actionTime,
                thirdActionCode
            )
        }
        TaskExecutor.shared.execute(task)
    }

    fun sendAction(
        actionAuthCode: String? = null,
        actionType: Int? = null,
        actionTime: String? = null,
        thirdActionCode: String? = null,
    ) {
        // Null values and empty strings are left out of the body, but any non-null actionType is
        // kept, including 0; for example ("abc", 2, "", null) sends only actionAuthCode "abc" and
        // actionType 2.
        val dataHash = mutableMapOf<String, Any>()
        actionAuthCode?.let { if (it.isNotEmpty()) dataHash["actionAuthCode"] = it }
        actionType?.let { dataHash["actionType"] = it }
        actionTime?.let { if (it.isNotEmpty()) dataHash["actionTime"] = it }
        thirdActionCode?.let { if (it.isNotEmpty()) dataHash["thirdActionCode"] = it }
        // The token is read each time a request is built, so a resend from ActionRetryCallback
        // uses whatever token is current then; it is an empty string if none was ever set or
        // stored.
        val headers = mutableMapOf("access-token" to getVToken())
        SignedJsonClient.shared.postJson(
            Endpoints.actionFinishedUrl,
            headers,
            null,
            dataHash,
            ActionRetryCallback(
                actionAuthCode,
                actionType,
                actionTime,
                thirdActionCode,
            )
        )
    }

    /**
     * Same off-thread pattern as postAction, but for the trying report.
     */
    fun postTryingAction(
        actionAuthCode: String? = null,
        tryingSecond: Long? = null,
        tryStartTime: String? = null,
        thirdTryingActionCode: String? = null,
    ) {
        val task = Runnable {
            sendTryingAction(
                actionAuthCode,
                tryingSecond,
                tryStartTime,
                thirdTryingActionCode
            )
        }
        TaskExecutor.shared.execute(task)
    }

    fun sendTryingAction(
        actionAuthCode: String? = null,
        tryingSecond: Long? = null,
        tryStartTime: String? = null,
        thirdTryingActionCode: String? = null,
    ) {
        val dataHash = mutableMapOf<String, Any>()
        actionAuthCode?.let { if (it.isNotEmpty()) dataHash["actionAuthCode"] = it }
        // Any non-null tryingSecond is sent, 0 included; the string fields follow the same
        // empty-string rule as sendAction.
        tryingSecond?.let { dataHash["tryingSecond"] = it }
        tryStartTime?.let { if (it.isNotEmpty()) dataHash["tryStartTime"] = it }
        thirdTryingActionCode?.let { if (it.isNotEmpty()) dataHash["thirdTryingActionCode"] = it }

        val headers = mutableMapOf("access-token" to getVToken())

        // Failures here are resent through LongActionRetryCallback, which counts on its own
        // counter, apart from finished actions.
        SignedJsonClient.shared.postJson(
            Endpoints.gameTryingUrl,
            headers,
            null,
            dataHash,
            LongActionRetryCallback(
                actionAuthCode,
                tryingSecond,
                tryStartTime,
                thirdTryingActionCode,
            )
        )
    }

    /**
     * Each read calls PreferenceStore.create anew with the same name instead of keeping one store.
     */
    val storage: PreferenceStore
        get() = PreferenceStore.create("vuidSPUtils")

    /**
     * Returns the in-memory id when it is set; otherwise returns the value saved under
     * "vtoken_vuid", or "" if nothing is saved.
     */
    fun getVuid(): String {
        if (vuid.isEmpty()) {
            return storage.getString("vtoken_vuid", "")
        } else {
            return vuid
        }
    }

    /**
     * Same fallback as getVuid, using the "vTokenInfo" key.
     */
    fun getVToken(): String {
        if (vToken.isEmpty()) {
            return storage.getString("vTokenInfo", "")
        } else {
            return vToken
        }
    }

    /**
     * Only sets the in-memory value and writes nothing to storage.
     */
    fun setVToken(token: String) {
        vToken = token
    }

    fun requestVToken(tokenListener: IVTokenListener?) {
        tokenRefresher.requestVuid(tokenListener)
    }

    fun getAppId(): String {
        return appId ?: ""
    }

    fun init(
        application: Application,
        appId: String?,
        appPackageName: String? = null,
        initHttpRequestor: Boolean = false
    ) {
        // The flag is set before the appId check, so a missing appId still leaves the SDK marked
        // as initialized; only a toast and an error log warn about it.
        initialized = true
        APPLICATION = application
        AppConfig.setApplication(APPLICATION)

        // The toast has to be shown on the main thread, hence runOnUiThread; init still goes on,
        // and getAppId then returns "" for a null appId.
        if (appId.isNullOrEmpty()) {
            ThreadUtils.runOnUiThread {
                Toast.makeText(application, "Please set the appId", Toast.LENGTH_SHORT).show()
                Logger2.logError("Please set the appId")
            }
        }
        this.appId = appId
        // A null or empty argument falls back to the application's own package name, which is also
        // the name passed to AthenaAnalytics.
        this.appPackageName = if (appPackageName.isNullOrEmpty()) {
            application.packageName
        } else {
            appPackageName
        }
        // initHttpRequestor decides whether this setup runs; the debug flags come from debugMode
        if (initHttpRequestor) {
            Logger2.enabled = debugMode
            val client = SignedJsonClient.shared
            client.language = getAppLanguage(APPLICATION)
            client.debug = debugMode
            FeatureFlags.debugEnabled = debugMode
        }
        // Analytics setup runs on every init call whatever initHttpRequestor is, with its debug
        // and test modes taken from debugMode.
        AthenaAnalytics.init(
            APPLICATION,
            this.appPackageName,
            4466,
            debugMode,
            false
        )
        AthenaAnalytics.setTest(debugMode)
        AthenaAnalytics.setDebug(debugMode)
    }

    fun openWebPage(context: Context, webUrl: String) {
        // Each page open starts a new series of up to three token attempts.
        tokenRetryCount = 0
        if (!initialized) {
            Toast.makeText(
                context,
                "Please initialize first...",
                Toast.LENGTH_SHORT
            ).show()
            Logger2.logError("Please initialize first...")
            return
        }
        // This only starts the token request; the page opens right after on the UI thread without
        // waiting for the result.
        requestVTokenFor(context)
        ThreadUtils.runOnUiThread {
            openWebUrl(context, webUrl)
        }
    }

    private fun openWebUrl(context: Context, webUrl: String) {
        val intent = Intent(
            context,
            ActionActivity::class.java
        )
        intent.putExtra("web_url", webUrl)

        // On Android, starting an activity from a non-Activity context such as the Application
        // needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivityWithLog(context, intent)
    }

    fun startActivityWithLog(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // A null intent is logged and then ignored, with no launch.
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }

    fun requestVTokenFor(context: Context) {
        // Each call wraps context in a new ContextTokenListener, whose failure path retries
        // through this same method.
        requestVToken(ContextTokenListener(context))
    }

    /**
     * The TypeToken subclass keeps the generic BaseBean<Any> type at runtime so the reply can be
     * parsed into it; the type getter builds a new token on each read.
     */
    private class ActionRetryTypeToken : TypeToken<BaseBean<Any>>()

    private class ActionRetryCallback(
        private val actionAuthCode: String?,
        private val actionType: Int?,
        private val actionTime: String?,
        private val thirdActionCode: String?,
    ) : ApiCallback<Any>() {

        /**
         * Success needs no handling and leaves actionRetryCount unchanged.
         */
        override fun onSuccess(bean: BaseBean<Any>) {
        }

        override fun onFailure(fail: BaseBean<Any>) {
            // This count is shared by every action sent, not kept per action. Only failures raise
            // it, a resend happens only while it is below 3, and it starts over after the third.
            actionRetryCount++
            if (actionRetryCount < 3) {
                sendAction(actionAuthCode, actionType, actionTime, thirdActionCode)
            } else {
                actionRetryCount = 0
            }
        }

        override val type: Type
            get() = ActionRetryTypeToken().type
    }

    private class LongActionRetryTypeToken : TypeToken<BaseBean<Any>>()

    private class LongActionRetryCallback(
        private val actionAuthCode: String?,
        private val tryingSecond: Long?,
        private val tryStartTime: String?,
        private val thirdTryingActionCode: String?,
    ) : ApiCallback<Any>() {

        override fun onSuccess(bean: BaseBean<Any>) {
        }

        /**
         * Same three-try rule as ActionRetryCallback, but counted on longActionRetryCount, so
         * trying reports and finished-action reports do not use up each other's retries.
         */
        override fun onFailure(fail: BaseBean<Any>) {
            longActionRetryCount++
            if (longActionRetryCount < 3) {
                sendTryingAction(actionAuthCode, tryingSecond, tryStartTime, thirdTryingActionCode)
            } else {
                longActionRetryCount = 0
            }
        }

        override val type: Type
            get() = LongActionRetryTypeToken().type
    }

    // Tries the token request up to three times before reporting the error
    private class ContextTokenListener(private val context: Context) : IVTokenListener {
        /**
         * Success neither resets tokenRetryCount nor stores the token here; it only notifies
         * tokenRefreshNotifier, if one is set.
         */
        override fun onSuccess(vToken: String?, openDialog: Boolean) {
            tokenRefreshNotifier?.onSuccess()
        }

        /**
         * Trace: the first failure makes the count 1 and retries, the second makes it 2 and
         * retries, and the third makes it 3 and shows the error. The count is not reset here, so
         * later failures before the next openWebPage go straight to the error.
         */
        override fun onFailure(code: Int, msg: String?) {
            tokenRetryCount++
            if (tokenRetryCount < 3) {
                requestVTokenFor(context)
            } else {
                // Toasts must be shown on the main thread, and onFailure may arrive on another
                // thread.
                ThreadUtils.runOnUiThread {
                    showErrorToast(code, msg, context)
                }
            }
        }

        companion object {
            private fun showErrorToast(code: Int, param: String?, context: Context) {
                // The log line holds both code and message, but the toast shows only the message
                // text.
                val message = "$code $param"
                Logger2.logError(message)
                tokenRefreshNotifier?.onError(code, param)
                Toast.makeText(
                    context,
                    param,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Throws if called before init, because APPLICATION is lateinit and only init assigns it.
     */
    fun getApplication(): Application {
        return APPLICATION
    }

    fun getH5Url(): String {
        // Reads debugMode on each call: the test host when it is on, the production host
        // otherwise.
        if (debugMode) {
            return "http://h5.test.vuid-web.example/"
        }
        return "https://h5.vuid-web.example/"
    }
}
