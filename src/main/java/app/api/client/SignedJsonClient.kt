/*
 * Sends a signed JSON POST and passes the outcome to the caller's callback. The body is serialized
 * once, signed, and sent as the request content. Headers are added in this order: the signature, a
 * timezone resolved once and cached in SharedState, the language when set, and then the caller's
 * headers. Failure responses may be parsed for an error code before they are forwarded. One shared
 * instance is reached through the companion.
 */
package app.api.client

import android.text.TextUtils
import app.config.Logger2
import app.config.SharedState
import app.net.callback.AesDecryptor
import app.util.keys.ErrorResponse
import app.util.keys.FeatureFlags
import app.util.keys.TimeResponse
import com.google.gson.Gson
import com.transsion.http.HttpClient
import com.transsion.http.impl.StringCallback
import java.util.TimeZone

class SignedJsonClient {

    /**
     * Copied into FeatureFlags.debugEnabled on every postJson call, before sign is called.
     */
    var debug:Boolean = true
    /**
     * Sent as Accept-Language only when non-empty.
     */
    var language:String = ""

    fun postJson(
            url: String, additionalHeaders: Map<String, String>?, reserveIv: Map<String, String>?, body: Any?,
            callback: StringCallback
    ) {
        try {
            val content = Gson().toJson(body)
            FeatureFlags.debugEnabled = debug
            // The signature covers the same serialized string passed to content(), so the signed
            // body and the sent body are identical.
            val signature = FeatureFlags.sign("post","", "application/json",url , content)
            val builder = HttpClient.postJson().log(false)
                    .sslSocketFactory(null)
                    .content(content)
                    .connectTimeout(15 * 1000)
                    .readTimeout(15 * 1000)
            builder.addHeader("x-tr-signature", signature)

            builder.url(url)

            //时区
            var timeZone: String? = null
            val temp = SharedState.cachedTimeZone
            // A cached value is used only when it is non-null and non-empty.
            if (!(temp == null || temp.length == 0)) {
                timeZone = temp
            } else {
                // Falls back to the default zone id, then to its short standard-time display name.
                val tz = TimeZone.getDefault()
                timeZone = tz.id;
                if (timeZone == null || timeZone.length == 0) {
                    timeZone = tz.getDisplayName(false, TimeZone.SHORT);
                    if (timeZone == null || timeZone.length == 0) {
                        // When both are empty, "" is cached and "unknown" is sent; because ""
                        // fails the check above, resolution runs again on the next call.
                        SharedState.cachedTimeZone = ""
                        timeZone = "unknown"
                    } else {
                        SharedState.cachedTimeZone = timeZone
                    }
                } else {
                    SharedState.cachedTimeZone = timeZone
                }
            }
            builder.addHeader("Accept-Timezone", timeZone)


            if (!TextUtils.isEmpty("")) {
                builder.addHeader("appName", "")
            }
            if (!TextUtils.isEmpty("")) {
                builder.addHeader("appVersion", "")
            }
            if (!TextUtils.isEmpty(language)) {
                builder.addHeader("Accept-Language", language)
            }
            if (!TextUtils.isEmpty("")) {
                builder.addHeader("Accept-Country", "")
            }

            // Caller headers are added last, after the built-in ones.
            if (additionalHeaders != null && !additionalHeaders.isEmpty()) {
                for (entry in additionalHeaders.entries) {
                    builder.addHeader(entry.key, entry.value)
                }
            }

            builder
                .build()
                .execute(
                    object : StringCallback(true) {
                        override fun onFailure(statusCode: Int, result: String?, throwable: Throwable?) {
                            // The body is parsed when the status is 500 or the result is
                            // non-empty; a 500 with a null result makes fromJson return null, so
                            // the !! throws and the catch logs it.
                            if (statusCode == 500 || !TextUtils.isEmpty(result)) {
                                val gson = Gson()
                                try {
                                    Logger2.logDebug("response"+result)
                                    val errorResponse = gson.fromJson(result, ErrorResponse::class.java)
                                    // Only for this code is transformResponseData decrypted and
                                    // parsed as a TimeResponse; any parse or decrypt error is
                                    // logged and swallowed.
                                    if ("GW.4410".equals(errorResponse!!.code)) {
                                        Logger2.logDebug("verify sign failed, retrying update time")
                                        gson.fromJson(AesDecryptor.decrypt(errorResponse.transformResponseData), TimeResponse::class.java)
                                    }
                                } catch (e: Exception) {
                                    Logger2.logException(e)
                                }

                            }
                            // The caller always receives the original status, result and
                            // throwable, whether or not the parsing above succeeded.
                            callback.onFailure(statusCode, result, throwable)
                        }

                        override fun onSuccess(statusCode: Int, result: String?) {
                            callback.onSuccess(statusCode, result)
                        }
                    }
                )
        } catch (t: Throwable) {
            Logger2.logException(t)
            // Any throw before the response arrives is reported as status 10000 with an empty
            // result.
            callback.onFailure(10000, "",t)
        }
    }


    /**
     * 单例实现
     */
    internal object Holder { val instance = Holder; val shared =  SignedJsonClient()}
    companion object {
        /**
         * The same instance that Holder creates is returned every time.
         */
        val shared: SignedJsonClient = Holder.shared
    }

}
