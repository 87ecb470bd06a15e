/*
 * Exercises the token SDK end to end against a local gateway stub. The stub is started once for
 * the class, and its URL is passed to the SDK through a system property. Before each test the
 * preference stores are emptied, the SDK is built for an app id, the token refresher is reset and
 * the gateway's request log is cleared. The tests read that log, each entry an endpoint name
 * followed by its JSON body, to check login then refresh, logout, retries, action reports and the
 * reply to a refused signature. The last test opens the web page activity and checks its
 * JavaScript bridge and its error view.
 */
package com.cloud.tmc.vuid

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import app.api.client.SignedJsonClient
import app.config2.Endpoints
import app.net.callback.AesDecryptor
import app.storage.PreferenceStore
import app.util.keys.ErrorResponse
import com.cloud.tmc.vuid.listener.ActionJsHelper
import com.cloud.tmc.vuid.listener.IVTokenListener
import com.cloud.tmc.vuid.ui.activity.ActionActivity
import com.cloud.tmc.vuid.ui.view.StatusLayout
import com.google.gson.Gson
import com.obtetec.webview.ActionWebView
import com.transsion.http.impl.StringCallback
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.VuidGatewayServer
import vuid.web.VuidSdk
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VUIDTest {
    companion object {
        lateinit var gateway: VuidGatewayServer

        @BeforeClass @JvmStatic
        fun startGateway() {
            gateway = VuidGatewayServer.start(0)
            // This runs before any test method, so the stub's URL is already set when init builds
            // the SDK.
            System.setProperty("vuid.gateway.url", gateway.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopGateway() = gateway.stop()
    }

    @Before
    fun init() {
        // Together with the refresher reset below, this drops any token kept by an earlier test,
        // so the first token request in a test is expected to be a login.
        PreferenceStore.instances.clear()
        VUID.Builder(RuntimeEnvironment.getApplication()).setAppId("app-1").build()
        VuidSdk.tokenRefresher.reset()
        gateway.requests.clear()
    }

    private fun latestToken(): String? {
        // The initial value is not null, so a success that delivers a null token can be told apart
        // from a failure, which leaves the value unchanged.
        var token: String? = "none"
        val done = CountDownLatch(1)
        VUID.getLatestVToken(object : IVTokenListener {
            override fun onSuccess(vToken: String?, openDialog: Boolean) { token = vToken; done.countDown() }
            override fun onFailure(code: Int, msg: String?) = done.countDown()
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return token
    }

    private fun awaitRequests(endpoint: String, count: Int): List<String> {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s until enough requests for the endpoint are logged. It
        // then waits 300 ms more so that any further retries are counted too, which lets callers
        // assert an exact number.
        while (gateway.requests.count { it.startsWith(endpoint) } < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(300)
        return gateway.requests.filter { it.startsWith(endpoint) }
    }

    @Test
    fun tokenLogsInThenRefreshesAndLogOutClearsIt() {
        val first = latestToken()
        assertTrue(gateway.requests.last().startsWith("federatedLogin") && gateway.requests.last().contains("\"bindingAppId\":\"app-1\""))
        assertEquals(first, VUID.getVTokenFromMemory())
        val second = latestToken()
        // The refresh sends the token that came from the login, and the gateway replies with a
        // different one.
        assertTrue(gateway.requests.last().startsWith("refreshVuidToken {\"vuidToken\":\"$first\"}"))
        assertNotEquals(first, second)
        assertEquals(second, VUID.getVTokenFromMemory())

        VUID.logOut()
        assertEquals(1, awaitRequests("loginOut", 1).size)
        assertEquals("", VUID.getVTokenFromMemory())
    }

    /** Two callers ask at once; true when both get their failure. */
    private fun bothCallersFail(request: (IVTokenListener) -> Unit): Boolean {
        val failures = CountDownLatch(2)
        repeat(2) {
            request(object : IVTokenListener {
                override fun onSuccess(vToken: String?, openDialog: Boolean) {}
                override fun onFailure(code: Int, msg: String?) = failures.countDown()
            })
        }
        // Returns true only if both listeners fail within 10 s. A success counts nothing down, so
        // it makes the result false.
        return failures.await(10, TimeUnit.SECONDS)
    }

    @Test
    fun refreshOfAnUnknownTokenIsTriedThreeTimesThenFails() {
        VuidSdk.tokenRefresher.saveToken("stale")
        assertTrue(bothCallersFail { VUID.getLatestVToken(it) })
        // Exactly three refresh requests are logged for the two callers together, so both callers
        // wait on one refresh and do not each start their own.
        assertEquals(3, awaitRequests("refreshVuidToken {\"vuidToken\":\"stale\"}", 3).size)

        // A login the gateway refuses (no app id) fails for every waiting caller too.
        VuidSdk.tokenRefresher.reset()
        VUID.Builder(RuntimeEnvironment.getApplication()).setAppId("").build()
        assertTrue(bothCallersFail { VuidSdk.requestVToken(it) })
    }

    @Test
    fun actionsReachTheGatewayAndAFailedOneIsSentThreeTimes() {
        latestToken()
        VUID.browserMission("auth-1", VUID.ACTION_TYPE_BROWSER)
        VUID.gameTrying("auth-2", 30L)
        assertEquals(listOf("actionFinished {\"actionAuthCode\":\"auth-1\",\"actionType\":1}"), awaitRequests("actionFinished", 1))
        assertEquals(listOf("gameTrying {\"actionAuthCode\":\"auth-2\",\"tryingSecond\":30}"), awaitRequests("gameTrying", 1))

        VuidSdk.tokenRefresher.reset()
        VuidSdk.actionRetryCount = 0
        VUID.browserMission("auth-3", VUID.ACTION_TYPE_GAME_DOWNLOAD)
        // With the refresher reset, this report for auth-3 is expected to fail, and exactly three
        // sends of it must reach the gateway.
        assertEquals(3, awaitRequests("actionFinished {\"actionAuthCode\":\"auth-3\"", 3).size)
    }

    @Test
    fun refusedSignatureGetsTheEncryptedGatewayTime() {
        var answer: String? = null
        val done = CountDownLatch(1)
        // Posts through the shared signed client with a header value the gateway refuses, so the
        // test can read the error body it sends back.
        SignedJsonClient.shared.postJson(Endpoints.federatedLoginUrl, mapOf("x-tr-signature" to "forged"), null, mapOf("wuid" to ""),
            object : StringCallback(true) {
                override fun onSuccess(statusCode: Int, result: String?) = done.countDown()
                override fun onFailure(statusCode: Int, result: String?, throwable: Throwable?) { answer = "$statusCode $result"; done.countDown() }
            })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The failure text is the status, a space and then the body, so everything after the first
        // space is parsed as the error response.
        val error = Gson().fromJson(answer!!.substringAfter(' '), ErrorResponse::class.java)
        assertTrue(answer!!.startsWith("400 ") && error.code == "GW.4410")
        assertTrue(AesDecryptor.decrypt(error.transformResponseData).startsWith("{\"timestamp\":"))
    }

    @Test
    fun webPageOpensWithTheJsBridgeAndShowsReloadOnError() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "http://127.0.0.1:9/page"
        VUID.setCounutryCode("NG")
        VUID.launchWebActivity(host, url)
        // launchWebActivity only starts the activity. The intent is taken from the host, and the
        // page activity is built from it by hand below.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ActionActivity::class.java.name, intent.component!!.className)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for a token to reach memory, then 200 ms more, so the bridge has a
        // token to hand out.
        while (VUID.getVTokenFromMemory().isNullOrEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)

        val page = Robolectric.buildActivity(ActionActivity::class.java, intent).setup().get()
        val webView = page.findViewById<ActionWebView>(R.id.wv_Pay)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("login") as ActionJsHelper
        assertEquals("NG", bridge.getCountryCode())
        assertTrue(bridge.getVuid()!!.isNotEmpty())

        // The token goes to pages on the opened page's host only.
        val token = { bridge.javaClass.getMethod("getToken").invoke(bridge) }
        assertEquals(VUID.getVTokenFromMemory(), token())
        val client = shadowOf(webView).webViewClient
        // Only navigating to another host is needed, and after it getToken answers the empty
        // string.
        client.shouldOverrideUrlLoading(webView, "https://other.example/page")
        assertEquals("", token())

        // The client handles tel: links itself and starts an ACTION_VIEW activity instead of
        // loading them.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).nextStartedActivity.action)
        client.onReceivedError(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, null)
        // The error view shows after a delay on the main looper, so 300 ms are idled before it is
        // looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val status = page.findViewById<StatusLayout>(R.id.layout_content)!!
        assertTrue(status.isContainerVisible)
        page.findViewById<View>(R.id.error_reload_btn)!!.performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
