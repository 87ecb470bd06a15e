/*
 * Obtains a vuid token, refreshing a stored token or else sending a federated login; callers
 * arriving while either request is pending join its queue instead of sending another. The login
 * queue is answered and cleared by LoginCallback, the refresh queue by the callback below, which
 * retries failures.
 */
package vuid.token.session

import com.cloud.tmc.vuid.data.BaseBean
import com.cloud.tmc.vuid.data.RefreshBean
import com.cloud.tmc.vuid.listener.IVTokenListener
import com.google.gson.reflect.TypeToken
import vuid.web.VuidSdk
import app.config2.ApiCallback
import app.config2.Endpoints
import vuid.token.base.TokenStore
import app.config.TaskExecutor
import app.api.client.SignedJsonClient
import java.lang.reflect.Type
import java.util.Vector
import java.util.concurrent.ConcurrentLinkedQueue

class TokenRefresher : TokenStore() {

  fun requestVuid(listener: IVTokenListener?) {
    TaskExecutor.shared.execute {
      val storedToken = token
      // A stored token is refreshed instead of logging in; the token getter also caches it in
      // VuidSdk.vToken.
      if (!storedToken.isNullOrEmpty()) {
        refreshVuidToken(storedToken, listener)
        return@execute
      }
      // An empty queue means no login is pending; LoginCallback clears it after answering, so the
      // next caller here sends a new login.
      if (pendingListeners.isEmpty()) {
        val federatedCallback = LoginCallback(this)
        pendingListeners.add(listener)
        val advertisingId = Endpoints.advertisingId()
        val params = mutableMapOf(
          "wuid" to advertisingId,
          "bindingAppId" to VuidSdk.getAppId(),
          "packageName" to VuidSdk.appPackageName
        )
        val bindingUid = VuidSdk.bindingUid
        if (bindingUid != null && bindingUid.isNotEmpty()) {
          params["bindingUid"] = bindingUid
        }
        SignedJsonClient.shared.postJson(Endpoints.federatedLoginUrl, null, null, params, federatedCallback)
      } else {
        pendingListeners.add(listener)
      }
    }
  }

  // Failed refresh attempts; the listener gets the failure after the third one.
  var failCount = 0
  val listeners: ConcurrentLinkedQueue<IVTokenListener?> = ConcurrentLinkedQueue()
  val pendingListeners: Vector<IVTokenListener?> = Vector()

  fun refreshVuidToken(vuidToken: String, listener: IVTokenListener?) {
    // A non-empty queue means a refresh is pending, so this caller only waits for its answer.
    if (listeners.isNotEmpty()) {
      listeners.offer(listener)
      return
    } else {
      listeners.offer(listener)
    }
    val callback = object : ApiCallback<RefreshBean>() {
      override val type: Type
        get() = object : TypeToken<BaseBean<RefreshBean>>() {}.type

      override fun onSuccess(bean: BaseBean<RefreshBean>) {
        // A missing token is saved as empty, so the next requestVuid finds no stored token and
        // logs in instead.
        val newVuidToken = bean.data?.newVuidToken ?: ""
        saveToken(newVuidToken)
        for (l in listeners) {
          l?.onSuccess(bean.data?.newVuidToken, true)
        }
        listeners.clear()
      }

      override fun onFailure(fail: BaseBean<Any>) {
        failCount++
        // The queue, headed by this request's listener, is emptied so the retry sends its
        // request; the callers behind the listener are put back after it, and the final failure
        // reaches each of them.
        val waiting = listeners.toList()
        listeners.clear()
        // From failCount 0, the first two failures retry and the third reaches the callers, so one
        // round sends up to three requests.
        if (failCount < 3) {
          refreshVuidToken(vuidToken, listener)
          // With queue [A, B, C] where A is this request's listener, the retry leaves [A] and this
          // line restores [A, B, C].
          listeners.addAll(waiting.drop(1))
        } else {
          waiting.forEach { it?.onFailure(fail.code, fail.message) }
          failCount = 0
        }
      }
    }

    val params = mutableMapOf<String, Any>(
      "vuidToken" to vuidToken
    )
    SignedJsonClient.shared.postJson(Endpoints.refreshTokenUrl, null, null, params, callback)
  }
}
