package vuid.token.session

import com.cloud.tmc.vuid.data.BaseBean
import com.cloud.tmc.vuid.data.LoginBean
import com.google.gson.reflect.TypeToken
import vuid.web.VuidSdk
import app.config2.ApiCallback
import java.lang.reflect.Type

/**
 * Completes the federated login started by TokenRefresher.requestVuid for every queued caller.
 */
class LoginCallback(val manager: TokenRefresher) :
  ApiCallback<LoginBean>() {
  override val type: Type
    get() = object : TypeToken<BaseBean<LoginBean>>() {}.type

  override fun onSuccess(bean: BaseBean<LoginBean>) {
    // Missing fields are stored as empty strings so VuidSdk and the preferences stay in step.
    val vuidToken = bean.data?.vuidToken ?: ""
    manager.saveToken(vuidToken)
    val vuid = bean.data?.vuid ?: ""
    VuidSdk.vuid = vuid
    VuidSdk.storage.preferences?.edit()?.putString("vtoken_vuid", vuid)?.apply()
    val suid = bean.data?.suid ?: ""
    VuidSdk.suid = suid
    VuidSdk.storage.preferences?.edit()?.putString("vtoken_suid", suid)?.apply()
    // Held while answering, so no caller is queued between the answers and the clear.
    synchronized(manager.pendingListeners) {
      for (l in manager.pendingListeners) {
        l?.onSuccess(bean.data?.vuidToken, true)
      }
      manager.pendingListeners.clear()
    }
  }

  override fun onFailure(fail: BaseBean<Any>) {
    // Every queued caller, the one that started the login first, gets the failure. Clearing the
    // queue lets the next requestVuid send a new login.
    synchronized(manager.pendingListeners) {
      for (l in manager.pendingListeners) {
        l?.onFailure(fail.code, fail.message)
      }
      manager.pendingListeners.clear()
    }
  }
}
