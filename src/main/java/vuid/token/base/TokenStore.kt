package vuid.token.base

import vuid.web.VuidSdk
import app.config2.Endpoints
import app.net.callback.LoadCallback
import app.config.TaskExecutor
import app.api.client.SignedJsonClient

abstract class TokenStore {

  /**
   * Clears both the in-memory copies on VuidSdk and the four persisted keys.
   */
  fun clearToken() {
    VuidSdk.vToken = ""
    VuidSdk.vuid = ""
    VuidSdk.suid = ""
    VuidSdk.storage.preferences?.edit()?.putString("vTokenInfo", "")?.apply()
    VuidSdk.storage.preferences?.edit()?.putString("vtoken_suid", "")?.apply()
    VuidSdk.storage.preferences?.edit()?.putString("vtoken_vuid", "")?.apply()
    VuidSdk.storage.preferences?.edit()?.putLong("vTokenTime", 0)?.apply()
  }

  // Reads the stored token and caches it in VuidSdk.
  val token: String?
    get() {
      val preferences = VuidSdk.storage.preferences
      // Without preferences the token reads as empty, which requestVuid treats as no token.
      val vToken = if (preferences == null) "" else preferences.getString("vTokenInfo", "")
      VuidSdk.vToken = vToken ?: ""
      return vToken
    }

  /**
   * Forgets the token of the previous host user, so the next request logs in again.
   */
  fun reset() {
    clearToken()
  }

  fun logout(listener: LoadCallback?) {
    TaskExecutor.shared.execute {
      val callback = TokenCallback(listener)
      // The header carries the token that is cleared right after.
      val headers = mutableMapOf("access-token" to VuidSdk.vToken)
      // Runs before the request, so the local token is gone even if logout fails.
      clearToken()
      SignedJsonClient.shared.postJson(Endpoints.logoutUrl, headers, null, null, callback)
    }
  }

  /**
   * Stores the token with its save time in milliseconds. vuid and suid are left unchanged.
   */
  fun saveToken(vToken: String) {
    VuidSdk.vToken = vToken
    VuidSdk.storage.preferences?.edit()?.putString("vTokenInfo", vToken)?.apply()
    VuidSdk.storage.preferences?.edit()?.putLong("vTokenTime", System.currentTimeMillis())?.apply()
  }
}
