/*
 * Robolectric tests of TranslatorViewModel against the local TranslationServer: a translation and
 * its history row, auto-detection and its failure, blank input, an unreachable server, and saved
 * language choices. The companion object picks a free port once and points translator.baseUrl at
 * it before any view model is built. setUp starts a server on that port and tearDown stops it, so
 * every test sees a fresh server at one fixed URL. await polls uiState while running the main
 * looper, and history reads the Room table directly.
 */
package com.velmevan.translator.translator_viewmodel

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.velmevan.translator.translator_db.AppDatabase
import com.velmevan.translator.translator_utils.Constants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.TranslationServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class TranslatorViewModelTest {
    companion object {
        // ApiClient reads its base URL once per process; each test class runs in its own JVM.
        private val port = ServerSocket(0).use { it.localPort }.also {
            System.setProperty("translator.baseUrl", "http://127.0.0.1:$it/")
        }
    }

    private lateinit var server: HttpServer
    /**
     * This is a getter because Robolectric builds a new Application for each test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private fun lang(code: String) = Constants.ALL_LANGUAGES.first { it.code == code }

    @Before
    fun setUp() {
        server = TranslationServer.start(port)
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * It gives up after 10 s and returns the last state instead of throwing, so the assertion that
     * follows shows the actual value.
     */
    private fun TranslatorViewModel.await(done: (TranslatorUiState) -> Boolean): TranslatorUiState {
        val end = System.currentTimeMillis() + 10_000
        while (!done(uiState.value) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return uiState.value
    }

    /**
     * first() takes the table's current contents from the Flow and ends the collection.
     */
    private fun history() = runBlocking { AppDatabase.getDatabase(app).historyDao().getAllHistory().first() }

    @Test
    fun typedTextIsTranslatedAndSavedToHistory() {
        val vm = TranslatorViewModel(app)
        vm.setTargetLanguage(lang("es"))
        vm.setSourceLanguage(lang("en"))
        vm.onSourceTextChanged("Hello friend")
        vm.translate()
        val state = vm.await { !it.isLoading && it.translatedText.isNotEmpty() }
        assertEquals("Hola amigo", state.translatedText)
        // The history row can land after the state changes, so it gets its own wait, and the
        // predicate ignores the view model.
        vm.await { history().isNotEmpty() }
        assertEquals(listOf("English", "Hello friend", "Spanish", "Hola amigo"),
            history().first().let { listOf(it.sourceLanguage, it.sourceText, it.targetLanguage, it.targetText) })
    }

    @Test
    fun detectIdentifiesTheLanguageOrSaysItCannot() {
        val vm = TranslatorViewModel(app)
        vm.setTargetLanguage(lang("en"))
        assertEquals("auto", vm.uiState.value.sourceLanguage.code)
        vm.onSourceTextChanged("hola amigo")
        vm.translate()
        assertEquals("hello friend", vm.await { !it.isLoading && it.translatedText.isNotEmpty() }.translatedText)
        // Detection is not stored, so the next translation detects again.
        assertEquals("auto", vm.uiState.value.sourceLanguage.code)

        vm.onSourceTextChanged("zzzz qqqq")
        vm.translate()
        assertEquals("Could not detect language.", vm.await { it.error != null }.error)
    }

    @Test
    fun blankTextStartsNoRequest() {
        val vm = TranslatorViewModel(app)
        // The check compares counts rather than expecting an empty table.
        val rows = history().size
        vm.onSourceTextChanged("   ")
        vm.translate()
        // Nothing should have been launched, so one idle pass is enough before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.uiState.value.isLoading)
        assertEquals("", vm.uiState.value.translatedText)
        assertEquals(rows, history().size)
    }

    @Test
    fun failingServerShowsTheConnectionError() {
        server.stop(0)
        val vm = TranslatorViewModel(app)
        vm.setTargetLanguage(lang("es"))
        vm.setSourceLanguage(lang("en"))
        vm.onSourceTextChanged("hello")
        vm.translate()
        assertEquals("Translation failed. Please check your internet connection.", vm.await { it.error != null }.error)
        // The server is restarted so tearDown finds a running server to stop.
        server = TranslationServer.start(port)
    }

    @Test
    fun languageChoicesAndSwapPersistAcrossViewModels() {
        val vm = TranslatorViewModel(app)
        vm.setSourceLanguage(lang("fr"))
        vm.setTargetLanguage(lang("de"))
        vm.interchangeLanguages()
        // A fresh view model reads the choices from preferences, so this proves the swap was
        // saved.
        val next = TranslatorViewModel(app).uiState.value
        assertEquals("de" to "fr", next.sourceLanguage.code to next.targetLanguage.code)
        // Choosing the target as source swaps instead of duplicating.
        TranslatorViewModel(app).apply { setSourceLanguage(lang("fr")) }.uiState.value
            .let { assertEquals("fr" to "de", it.sourceLanguage.code to it.targetLanguage.code) }
    }
}
