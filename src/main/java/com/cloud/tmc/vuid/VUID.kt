/*
 * Exposes a static facade over VuidSdk. A Builder collects the Application, app id, package name
 * and HTTP-init flag and hands them to VuidSdk.init in build(). The companion methods then forward
 * actions, token requests, uid binding and listeners to VuidSdk's shared state. Token requests run
 * only when the app id is non-blank, and logOut and setUID act only once VuidSdk reports
 * initialized, so build() must run first. Web pages open by appending a fixed path to VuidSdk's H5
 * base url and launching it on the UI thread.
 */
package com.cloud.tmc.vuid

import android.app.Activity
import android.app.Application
import android.content.Context
import com.cloud.tmc.vuid.listener.IGetPageExposureInfoListener
import com.cloud.tmc.vuid.listener.IJumpLoginListener
import com.cloud.tmc.vuid.listener.INotifyTokenRefresh
import com.cloud.tmc.vuid.listener.IVTokenListener
import com.cloud.tmc.vuid.util.ThreadUtils
import com.obtetec.webview.ActionWebView
import vuid.web.VuidSdk
import app.config.Logger2

class VUID private constructor() {
    companion object {
        /**
         * Set only by Builder.build(); it stays null until then, which getApplication reports.
         */
        private var APPLICATION: Application? = null
        /**
         * @param tryingSecond 试玩时长
         * @param tryStartTime 试玩开始时间
         * @param thirdTryingActionCode 支持SDK 用户来自定义actionCode
         */
        @JvmOverloads
        fun gameTrying(
            actionAuthCode: String?,
            tryingSecond: Long?,
            tryStartTime: String? = "",
            thirdTryingActionCode: String? = ""
        ) {
            // Forwards all four values unchanged; for Java callers, the overloads fill any omitted
            // trailing argument with an empty string.
            VuidSdk.postTryingAction(
                actionAuthCode,
                tryingSecond,
                tryStartTime,
                thirdTryingActionCode
            )
        }

        /**
         * 浏览器，游戏下载，活动任务
         * @param actionType 浏览器：1，游戏下载：2，活动任务：3
         * @param thirdActionCode 支持SDK 用户来自定义actionCode
         */
        @JvmOverloads
        fun browserMission(
            actionAuthCode: String?,
            actionType: Int?,
            actionTime: String? = "",
            thirdActionCode: String? = ""
        ) {
            // actionType is meant to be one of the ACTION_TYPE_* constants below but is passed on
            // as given, null included.
            VuidSdk.postAction(
                actionAuthCode,
                actionType,
                actionTime,
                thirdActionCode
            )
        }

        const val ACTION_TYPE_ACTIVITY_MISSION = 3
        const val ACTION_TYPE_GAME_DOWNLOAD = 2
        const val ACTION_TYPE_BROWSER = 1

        fun getApplication(): Application? {
            // Before build() this logs and returns null; after it, the stored Application.
            if (APPLICATION == null) {
                Logger2.logInfo("请先初始化 vuid")
                return null
            }
            return APPLICATION
        }

        fun setSchemaUrl(schemaUrl: String?) {
            VuidSdk.schemaUrl = schemaUrl
        }

        fun setCounutryCode(countryCode: String?) {
            VuidSdk.countryCode = countryCode
        }

        fun getToken(context: Context) {
            // Skips the request with no log when the app id is blank, for example before build()
            // or when setAppId received null or whitespace.
            if (VuidSdk.getAppId().isNotBlank()) {
                VuidSdk.requestVTokenFor(context)
            }
        }

        fun getLatestVToken(vTokenListener: IVTokenListener?) {
            // Same blank-app-id guard as getToken; when it fails, this method never calls the
            // listener.
            if (VuidSdk.getAppId().isNotBlank()) {
                VuidSdk.requestVToken(vTokenListener)
            }
        }

        fun getVTokenFromMemory(): String? {
            // Reads the cached value with no request and no app-id check; the return type allows
            // null.
            return VuidSdk.getVToken()
        }

        fun setTokenRefreshListener(listener: INotifyTokenRefresh?) {
            VuidSdk.tokenRefreshNotifier = listener
        }

        fun logOut() {
            // Before initialization only an error is logged and the refresher is not touched.
            if (VuidSdk.initialized) {
                VuidSdk.tokenRefresher.logout(null)
            } else {
                Logger2.logError("Please initialize first...")
            }
        }

        /**
         * A null uid is stored as "". Nothing changes before init. The token refresher is reset
         * before the new uid is stored, and isLogined later drives isCheckHostLogined.
         */
        fun setUID(uid: String?, isLogined: Boolean) {
            val uid = uid ?: ""
            if (VuidSdk.initialized) {
                VuidSdk.tokenRefresher.reset()
                VuidSdk.bindingUid = uid
                VuidSdk.hostLoggedIn = isLogined
            } else {
                Logger2.logError("Please initialize first...")
            }
        }

        fun setGetPageExposureInfoListener(listener: IGetPageExposureInfoListener?) {
            // A null listener is ignored rather than clearing the current one, so this method
            // cannot remove a registered listener.
            if (listener == null) {
                return
            }
            VuidSdk.exposureInfoListener = listener
        }

        fun getPageExposureInfo(activityId: String?, activityName: String?) {
            // Does nothing when no exposure listener has been registered.
            VuidSdk.exposureInfoListener?.getPageExposureInfo(activityId, activityName)
        }

        fun setJumpLoginListener(listener: IJumpLoginListener?) {
            // As with the exposure listener, null leaves any existing jump-login listener in
            // place.
            if (listener == null) {
                return
            }
            VuidSdk.jumpLoginListener = listener
        }

        fun launchAwardListCenter(mActivity: Activity) {
            val address = VuidSdk.getH5Url()
            // The base url is concatenated directly, so it needs a trailing slash: a base ending
            // in "/" gives "<base>activity/awardlist".
            val url = "${address}activity/awardlist"
            launchWebActivity(mActivity, url)
        }

        fun launchXShareActivity(mActivity: Activity) {
            val address = VuidSdk.getH5Url()
            val url = "${address}activity/xshare"
            launchWebActivity(mActivity, url)
        }

        fun launchAhaActivity(mActivity: Activity) {
            val address = VuidSdk.getH5Url()
            val url = "${address}activity/aha"
            launchWebActivity(mActivity, url)
        }

        fun launchWebActivity(mActivity: Activity, webUrl: String?) {
            // Runs on the UI thread via ThreadUtils; the debug flag is reapplied from
            // VuidSdk.debugMode on every launch, and a null url is passed on as an empty string.
            ThreadUtils.runOnUiThread {
                ActionWebView.setDebug(VuidSdk.debugMode)
                VuidSdk.openWebPage(mActivity, webUrl ?: "")
            }
        }
    }

    /**
     * Collects settings for build(), except setTest, which writes VuidSdk.debugMode immediately
     * even if build() is never called.
     */
    class Builder(private val app: Application) {
        fun setTest(testMode: Boolean): Builder {
            VuidSdk.debugMode = testMode
            return this
        }

        private var mAppId: String? = null
        private var mPackageName: String? = null
        /**
         * Defaults to true, so the HTTP requestor is initialized unless initHttpRequestor(false)
         * is called before build().
         */
        private var mInit: Boolean = true

        fun setAppId(appId: String?): Builder {
            mAppId = appId
            return this
        }

        fun setPackageName(packageName: String?): Builder {
            mPackageName = packageName
            return this
        }

        /**
         * Returns Unit, not the Builder, so it cannot be chained and must be called as its own
         * statement.
         */
        fun initHttpRequestor(init: Boolean) {
            this.mInit = init
        }

        fun build() {
            // Stores the Application first, then passes the collected values to VuidSdk.init; an
            // unset app id or package name goes in as null.
            APPLICATION = this.app
            VuidSdk.init(
                this.app,
                this.mAppId,
                this.mPackageName,
                this.mInit
            )
        }
    }
}
