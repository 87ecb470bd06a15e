/*
 * Robolectric tests of the voice translation screen. setUp gives consent, marks the network
 * online, starts the shared translation server by touching Translation.server and saves English to
 * French, all before any activity exists. The first test answers the recognizer request with
 * spoken text and waits for its translation, then answers with no match and expects a toast. The
 * second makes unresolvable intents throw, so both the recognizer launch and the Play Store launch
 * fail.
 */
package com.velmevan.translator.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import com.velmevan.translator.R
import com.velmevan.translator.databinding.ContentMainVoiceBinding
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VoiceActivityTest {
    private lateinit var app: Context

    @Before
    fun setUp() {
        app = appWithConsent()
        goOnline(app)
        // Touching the property runs the object's init, which also sets translator.baseUrl before
        // anything reads it.
        Translation.server
        saveLanguages(app, "en", "fr")
    }

    @Test
    fun recognizerResultIsTranslatedAndNoMatchIsTold() {
        val activity = Robolectric.buildActivity(VoiceActivity::class.java).setup().get()
        val voice = ContentMainVoiceBinding.bind(activity.findViewById(R.id.include_content_main_voice))
        voice.speechToTextButton.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // The saved source en is sent as the regional tag en-GB.
        assertEquals("en-GB", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("thank you"))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, spoken)
        waitFor { voice.translatedText.text.toString() == "merci vous" }
        assertEquals("thank you", voice.sourceText.text.toString())

        voice.speechToTextButton.performClick()
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, RecognizerIntent.RESULT_NO_MATCH, null)
        assertEquals(activity.getString(R.string.no_speech_input), latestToast())
    }

    @Test
    fun missingRecognizerFallsBackToTheStore() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and none are registered here.
        shadowOf(app as Application).checkActivities(true)
        val activity = Robolectric.buildActivity(VoiceActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.speech_to_text_button).performClick()
        assertEquals(activity.getString(R.string.could_not_open_play_store), latestToast())
    }
}
