/*
 * A base JavaScript bridge that exposes VuidSdk state to web pages. Its getters return the country
 * code, language, schema url, suid, login state, advertising id, vuid and version strings.
 * jumpHostLogin calls back into the host's login listener on the UI thread.
 */
package com.cloud.tmc.vuid.listener

import android.webkit.JavascriptInterface
import com.cloud.tmc.vuid.util.ThreadUtils
import com.cloud.tmc.vuid.util.getAppLanguage
import com.obtetec.webview.CoreJsBridge
import vuid.web.VuidSdk
import app.config2.Endpoints

abstract class ActionJsHelper : CoreJsBridge() {

    @JavascriptInterface
    fun getCountryCode(): String {
        return VuidSdk.countryCode ?: ""
    }

    @JavascriptInterface
    fun getLanguage(): String {
        return getAppLanguage(VuidSdk.getApplication())
    }

    @JavascriptInterface
    fun getSchemaUrl(): String {
        return VuidSdk.schemaUrl ?: ""
    }

    @JavascriptInterface
    fun getSuid(): String {
        // Falls back to the persisted vtoken_suid preference when the in-memory suid is empty, and
        // to an empty string when that is absent or preferences are unavailable.
        return if (VuidSdk.suid.isEmpty()) {
            VuidSdk.storage.preferences?.getString("vtoken_suid", "") ?: ""
        } else {
            VuidSdk.suid
        }
    }

    /**
     * 是否宿主应用已登录
     */
    @JavascriptInterface
    fun isCheckHostLogined(): Boolean? {
        // hostLoggedIn, set through VUID.setUID, is consulted only once a jump-login listener is
        // registered.
        return if (VuidSdk.jumpLoginListener != null) {
            VuidSdk.hostLoggedIn
        } else {
            // 未设置登录状态监听，代表非登录环境
            true
        }
    }

    @JavascriptInterface
    fun getAppVersion(): String {
        return "1.0.3.5.4"
    }

    @JavascriptInterface
    fun getGaid(): String {
        return Endpoints.advertisingId()
    }

    @JavascriptInterface
    fun getSDKVersionNum(): String {
        return "10354"
    }

    @JavascriptInterface
    fun getVuid(): String? {
        return VuidSdk.getVuid()
    }

    @JavascriptInterface
    fun jumpHostLogin() {
        // The listener is read inside the posted block, so the call goes to whichever listener is
        // registered when it runs; with none, nothing happens.
        ThreadUtils.runOnUiThread {
            VuidSdk.jumpLoginListener?.jumpLogin()
        }
    }
}
