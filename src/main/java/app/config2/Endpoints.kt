/*
 * Holds the gateway base URL and the endpoint URLs built from it, and reads the stored advertising
 * id.
 */
package app.config2

import app.storage.AppConfig
import vuid.web.VuidSdk

object Endpoints {

    /**
     * The system property, when set, takes precedence; otherwise VuidSdk.debugMode chooses between
     * the two base URLs.
     */
    var baseUrl:String = System.getProperty("vuid.gateway.url") ?: if (VuidSdk.debugMode) "http://api.test.gateway.example/" else "https://api.gateway.example/"
    /**
     * These URLs are built once, when the object is initialized, so assigning baseUrl later does
     * not change them.
     */
    var federatedLoginUrl: String = baseUrl + "gateway/member/v1/consumer-not-login/virtualUser/cmd/federatedLogin"
    var refreshTokenUrl: String = baseUrl + "gateway/member/v1/consumer-not-login/virtualUser/cmd/refreshVuidToken"
    var logoutUrl: String = baseUrl + "gateway/member/v1/consumer/virtualUser/cmd/loginOut"
    var gameTryingUrl: String = baseUrl + "gateway/mission/v1/consumer-not-login/gametrying/cmd/gameTrying"
    var actionFinishedUrl: String = baseUrl + "gateway/mission/v1/consumer-not-login/missionaction/cmd/actionFinished"

    /**
     * Returns the stored advertising id's value, or "" when none is stored or its value is null.
     */
    fun  advertisingId() : String{
        var token: String? = null
        if (AppConfig.advertisingId == null) {
            token = null
        } else if (AppConfig.advertisingId != null) {
            token = AppConfig.advertisingId!!.value
        }
        return token ?:  ""
    }
}
