/*
 * Exercises the home translation screen against the Translation server. It covers launch through
 * the splash, translating typed text with history, copy and share, language detection, the
 * language picker and swap, and the paste, speak and clear buttons with their empty-case toasts.
 * setUp prepares consent, the network and the server before each test, and each test passes its
 * language codes to saveLanguages before building a screen. Results arrive asynchronously, so they
 * are awaited with waitFor, and the main looper is idled after taps that post work.
 */
package com.velmevan.translator.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.translator.R
import com.velmevan.translator.translator_db.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HomeActivityTest {
    private lateinit var app: Context

    @Before
    fun setUp() {
        app = appWithConsent()
        goOnline(app)
        // Only the access matters here: these tests' requests are answered by this server, and
        // stopping it later is what makes a request fail.
        Translation.server
    }

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Null while no snackbar is on screen; the error checks poll for it.
     */
    private fun snackbarText(activity: HomeActivity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun launcherShowsSplashThenHome() {
        // A text captured before the start waits through the splash and is applied on the next resume.
        app.getSharedPreferences("app_temp_data", Context.MODE_PRIVATE).edit().putString("captured_text", "good day").commit()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val activity = controller.get()
        // The launcher intent first shows the splash layout.
        assertNotNull(activity.findViewById<View>(R.id.activity_splash))
        // After 1000 ms of looper time, the home title and content are in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(activity.getString(R.string.menu_home), activity.supportActionBar?.title)
        assertNotNull(activity.findViewById<View>(R.id.include_content_main))
        // The captured text is applied on resume rather than during the splash, so a pause and
        // resume brings it into the source field.
        controller.pause().resume()
        assertEquals("good day", activity.binding.includeContentMain.sourceText.text.toString())
    }

    @Test
    fun typedTextIsTranslatedSavedCopiedAndShared() {
        saveLanguages(app, "en", "es")
        val activity = home()
        val content = activity.binding.includeContentMain
        content.sourceText.setText("Hello world")
        content.translateButton.performClick()
        // With "en" to "es", "Hello world" becomes "Hola mundo". The history row is saved
        // separately, so it is polled for on its own, and the row count is kept for the check
        // after the failure.
        waitFor { content.translatedText.text.toString() == "Hola mundo" }
        val dao = AppDatabase.getDatabase(app).historyDao()
        waitFor { runBlocking { dao.getAllHistory().first() }.any { it.targetText == "Hola mundo" } }
        val rows = runBlocking { dao.getAllHistory().first() }.size

        // Copy and share both use the translated text.
        content.copyButton.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hola mundo", clipboard.primaryClip!!.getItemAt(0).text.toString())
        content.shareButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Hola mundo", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // Blank text starts no request; a failed request shows the snackbar error.
        content.clearButton.performClick()
        // With the source cleared, Translate makes no request and the output stays empty.
        content.translateButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", content.translatedText.text.toString())
        // With the server stopped, the next request fails: the snackbar shows the error and no
        // history row is added.
        Translation.server.stop(0)
        content.sourceText.setText("good night")
        content.translateButton.performClick()
        waitFor { snackbarText(activity) != null }
        assertEquals("Translation failed. Please check your internet connection.", snackbarText(activity))
        assertEquals(rows, runBlocking { dao.getAllHistory().first() }.size)
        // Brings the server back for the tests that run later.
        Translation.restart()
    }

    @Test
    fun detectLanguageTranslatesOrTellsWhyNot() {
        // With the "auto" source, "hola gracias" is translated to "hello thank"; text in which no
        // language can be detected gets the detection error instead.
        saveLanguages(app, "auto", "en")
        val activity = home()
        val content = activity.binding.includeContentMain
        content.sourceText.setText("hola gracias")
        content.translateButton.performClick()
        waitFor { content.translatedText.text.toString() == "hello thank" }
        content.sourceText.setText("qwrt zzkx")
        content.translateButton.performClick()
        waitFor { snackbarText(activity) != null }
        assertEquals("Could not detect language.", snackbarText(activity))
    }

    @Test
    fun pickerFiltersSetsLanguageAndSwapPersists() {
        saveLanguages(app, "en", "es")
        val activity = home()
        val content = activity.binding.includeContentMain
        content.targetLanguageButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is a DialogFragment under the tag "LanguagePickerDialog"; typing "germ"
        // leaves exactly one entry.
        val picker = activity.supportFragmentManager.findFragmentByTag("LanguagePickerDialog") as DialogFragment
        val dialog = picker.requireDialog()
        dialog.findViewById<TextView>(R.id.search_lang_edit_text).text = "germ"
        val list = dialog.findViewById<RecyclerView>(R.id.lang_recycler_view)
        waitFor { list.adapter!!.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Picking that entry sets the target button and closes the picker.
        assertTrue(content.targetLanguageButton.text.endsWith("German"))
        assertTrue(!dialog.isShowing)

        // Swap exchanges the two languages; a newly built screen reads the swapped source back, so
        // the choice is stored.
        content.interchangeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(content.sourceLanguageButton.text.endsWith("German"))
        assertTrue(content.targetLanguageButton.text.endsWith("English"))
        val restarted = home().binding.includeContentMain
        assertTrue(restarted.sourceLanguageButton.text.endsWith("German"))
    }

    @Test
    fun textActionsAndTheirEmptyToasts() {
        saveLanguages(app, "en", "es")
        val activity = home()
        val content = activity.binding.includeContentMain
        // Each action with nothing to act on shows its own toast; speak reports the engine as not
        // ready until ttsReady is called.
        content.pasteSourceButton.performClick()
        assertEquals(activity.getString(R.string.nothing_to_paste), latestToast())
        content.copyButton.performClick()
        assertEquals(activity.getString(R.string.nothing_to_copy), latestToast())
        content.shareButton.performClick()
        assertEquals(activity.getString(R.string.nothing_to_share), latestToast())
        content.playTargetButton.performClick()
        assertEquals(activity.getString(R.string.tts_engine_not_ready), latestToast())
        ttsReady()
        content.playTargetButton.performClick()
        assertEquals(activity.getString(R.string.nothing_to_speak), latestToast())

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With a plain-text clip on the clipboard, paste fills the source field after an idle.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "good day"))
        content.pasteSourceButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("good day", content.sourceText.text.toString())
        // en-GB is marked available before the English source is played, and the shadow then
        // records "good day" as the last spoken text.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en-GB"))
        content.playSourceButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("good day", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        // Clear empties the source field.
        content.clearButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", content.sourceText.text.toString())
    }
}
