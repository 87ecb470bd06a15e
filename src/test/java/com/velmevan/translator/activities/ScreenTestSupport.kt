package com.velmevan.translator.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import com.velmevan.translator.translator_utils.Constants
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import stubs.server.TranslationServer
import java.time.Duration

/**
 * The app's context with the consent already answered (an adult outside GDPR countries and the US), so no consent
 * dialog covers the screens.
 * Robolectric makes a new Application per test while AndroidViewModelFactory keeps the first one: forget it.
 */
fun appWithConsent(): Context = RuntimeEnvironment.getApplication().also {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    it.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE).edit().putInt("coppa_status", 0)
        .putInt("gdpr_status", 1).putInt("ccpa_status", 0).commit()
}

/** Gives Robolectric's active network the INTERNET capability the app checks before network actions. */
fun goOnline(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
}

/** Lets the TextToSpeech engine the screen created report that it is ready. */
fun ttsReady() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

/** The translation stand-in, one per test JVM (the app reads its endpoint once); a test may stop and restart it. */
object Translation {
    var server: HttpServer = TranslationServer.start(0)
    private val port = server.address.port

    init {
        System.setProperty("translator.baseUrl", "http://127.0.0.1:$port/")
    }

    fun restart() {
        server = TranslationServer.start(port)
    }
}

fun languageIndex(code: String) = Constants.ALL_LANGUAGES.indexOfFirst { it.code == code }

/** Saves the language choices the way the app keeps them (indexes into Constants.ALL_LANGUAGES). */
fun saveLanguages(context: Context, source: String, target: String) {
    context.getSharedPreferences(Constants.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
        .putInt(Constants.KEY_SOURCE_LANGUAGE_INDEX, languageIndex(source))
        .putInt(Constants.KEY_TARGET_LANGUAGE_INDEX, languageIndex(target)).commit()
}

/** Runs the main looper until the condition holds (background work, Room and network included). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()
