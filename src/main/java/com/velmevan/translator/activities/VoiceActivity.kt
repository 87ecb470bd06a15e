/*
 * Lets the user speak a phrase, translates it and reads either side aloud with the platform
 * TextToSpeech engine. onCreate wires the layout, ads, the engine, click handlers, the state
 * observer and the language picker result listener. Every on-screen value comes from
 * viewModel.uiState, which the observer turns into labels, text and enabled flags. A recognized
 * phrase comes back through an activity-result launcher and is passed to onSourceTextChanged and
 * then translate. Speaking works only after onInit marks the engine ready, and onDestroy releases
 * it.
 */
package com.velmevan.translator.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.velmevan.ads.NativeAds
import com.velmevan.translator.R
import com.velmevan.translator.databinding.ActivityVoiceBinding
import com.velmevan.translator.fragments.LanguagePickerDialogFragment
import com.velmevan.translator.translator_utils.Constants
import com.velmevan.translator.translator_viewmodel.TranslatorViewModel
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements TextToSpeech.OnInitListener so the activity itself receives the engine's asynchronous
 * init result, since it passes itself as the listener when creating the engine.
 */
class VoiceActivity : BaseActivity(), TextToSpeech.OnInitListener {

    private lateinit var binding: ActivityVoiceBinding
    private val viewModel: TranslatorViewModel by viewModels()

    /**
     * Nullable so onDestroy can drop the engine; every use goes through a safe call.
     */
    private var tts: TextToSpeech? = null
    /**
     * Set only by onInit; until the callback arrives, each play press just shows the not-ready
     * toast.
     */
    private var isTtsReady = false

    override fun getBottomNavItemId(): Int = R.id.nav_voice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar, getString(R.string.menu_voice))
        setupBottomNavigation(binding.bottomNav)
        setupBannerAd(binding.adContainer)
        setupNativeAd(binding.includeContentMainVoice.nativeAdContainer)
        // Construction starts engine binding asynchronously; readiness is reported later through
        // onInit, not by this call.
        tts = TextToSpeech(this, this)
        setupListeners()
        observeUiState()
        // Registered with this activity as lifecycle owner, so picker results are delivered while
        // the activity is at least started.
        setupLanguagePickerListener()
        setupEdgeToEdge(binding.root, binding.appBarLayout, binding.bottomNav, binding.contentScrollView)
    }

    private fun setupNativeAd(adContainer: FrameLayout) {
        NativeAds.loadAndShowNativeAd(this, adContainer)
    }

    /**
     * Each handler reads viewModel.uiState.value at click time, so it acts on the current
     * languages and texts rather than values captured at setup.
     */
    private fun setupListeners() {

        // Listeners for voice features
        binding.includeContentMainVoice.sourceLanguageButton.setOnClickListener { showLanguagePicker("source") }
        // The "source" and "target" strings passed here are the same values compared against
        // selection_type in setupLanguagePickerListener.
        binding.includeContentMainVoice.targetLanguageButton.setOnClickListener { showLanguagePicker("target") }
        binding.includeContentMainVoice.interchangeButton.setOnClickListener { viewModel.interchangeLanguages() }

        binding.includeContentMainVoice.speechToTextButton.setOnClickListener {
            // Recognition starts only from checkInternetAndProceed's callback.
            checkInternetAndProceed { startSpeechToText() }
        }
        binding.includeContentMainVoice.clearButton.setOnClickListener { viewModel.clearText() }


        binding.includeContentMainVoice.playSourceButton.setOnClickListener {
            // Source text is spoken with the source language's speechCode and translated text with
            // the target's, so each side uses its own voice language.
            speak(viewModel.uiState.value.sourceText, viewModel.uiState.value.sourceLanguage.speechCode)
        }
        binding.includeContentMainVoice.copyButton.setOnClickListener { copyToClipboard(viewModel.uiState.value.translatedText) }
        binding.includeContentMainVoice.shareButton.setOnClickListener { shareText(viewModel.uiState.value.translatedText) }
        binding.includeContentMainVoice.playTargetButton.setOnClickListener {
            speak(viewModel.uiState.value.translatedText, viewModel.uiState.value.targetLanguage.speechCode)
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarted when it starts again,
            // which redraws the views from the latest state on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    binding.includeContentMainVoice.sourceLanguageButton.text = getString(R.string.language_with_flag, Constants.countryCodeToEmoji(state.sourceLanguage.countryCode), state.sourceLanguage.name)
                    binding.includeContentMainVoice.targetLanguageButton.text = getString(R.string.language_with_flag, Constants.countryCodeToEmoji(state.targetLanguage.countryCode), state.targetLanguage.name)
                    // A blank source shows the speak hint in the text view; the state itself stays
                    // blank.
                    binding.includeContentMainVoice.sourceText.text = state.sourceText.ifBlank { getString(R.string.hint_click_speak) }
                    binding.includeContentMainVoice.translatedText.text = state.translatedText
                    binding.includeContentMainVoice.translationProgressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                    // State for voice feature enabled/disabled
                    binding.includeContentMainVoice.speechToTextButton.isEnabled = !state.isLoading
                    // Buttons are disabled while a translation is loading; clear and play-source
                    // also need non-blank source text.
                    binding.includeContentMainVoice.clearButton.isEnabled = !state.isLoading && state.sourceText.isNotBlank()

                    binding.includeContentMainVoice.playSourceButton.isEnabled =
                        !state.isLoading && state.sourceText.isNotBlank()
                    // Copy, share and play-target need non-blank translated text; copyToClipboard,
                    // shareText and speak still check for blank text themselves.
                    binding.includeContentMainVoice.copyButton.isEnabled =
                        !state.isLoading && state.translatedText.isNotBlank()
                    binding.includeContentMainVoice.shareButton.isEnabled =
                        !state.isLoading && state.translatedText.isNotBlank()
                    binding.includeContentMainVoice.playTargetButton.isEnabled =
                        !state.isLoading && state.translatedText.isNotBlank()


                    // A non-null error is shown once as a long snackbar and then passed back to
                    // the view model through clearError.
                    state.error?.let {
                        Snackbar.make(binding.root, it, Snackbar.LENGTH_LONG).show()
                        viewModel.clearError()
                    }
                }
            }
        }
    }


    /**
     * Created as a property initializer, so the launcher is registered before the activity starts,
     * as registerForActivityResult requires.
     */
    private val speechResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // Only the first entry of the recognizer's result list is used; missing result
                // data gives null.
                val spokenText = result.data
                    ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?.get(0)
                // Blank or null results are ignored; otherwise the source text is set before
                // translate is called.
                if (!spokenText.isNullOrBlank()) {
                    viewModel.onSourceTextChanged(spokenText)
                    viewModel.translate()
                }
            }
            RecognizerIntent.RESULT_NO_MATCH -> {
                Toast.makeText(this, getString(R.string.no_speech_input), Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Any other code lands here, including a dismissed recognizer dialog, which
                // returns RESULT_CANCELED (0), so the toast shows code 0.
                Toast.makeText(this, getString(R.string.speech_input_error, result.resultCode), Toast.LENGTH_SHORT).show()   }
        }
    }

    private fun startSpeechToText() {
        val langCode = viewModel.uiState.value.sourceLanguage.speechCode
        // A blank speechCode marks a language without recognition support, so no intent is sent.
        if (langCode.isBlank()) {
            Toast.makeText(this, getString(R.string.speech_input_not_available_for_language), Toast.LENGTH_SHORT).show()
            return
        }

        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // EXTRA_LANGUAGE gets the source language's speechCode, so recognition follows the
            // currently selected source language.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_now_prompt))
        }

        try {
            speechResultLauncher.launch(speechIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                getString(R.string.google_speech_recognition_service_not_found),
                Toast.LENGTH_LONG
            ).show()

            val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                data = "market://details?id=com.google.android.googlequicksearchbox".toUri()
            }
            try {
                startActivity(marketIntent)
            } catch (e: ActivityNotFoundException) {
                try {
                    // Fallback to browser if Play Store is not available
                    startActivity(Intent(Intent.ACTION_VIEW, ("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox").toUri()))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(this, getString(R.string.could_not_open_play_store), Toast.LENGTH_SHORT).show()                }
            }
        }
    }

    private fun showLanguagePicker(type: String) {
        // The tag names the dialog instance in the fragment manager; the choice returns through
        // the language_picker_request result key.
        LanguagePickerDialogFragment.newInstance(type).show(supportFragmentManager, "LanguagePickerDialog")
    }

    private fun setupLanguagePickerListener() {
        // Set a listener for the result from the dialog fragment
        supportFragmentManager.setFragmentResultListener(
            "language_picker_request", this
        ) { _, bundle ->
            val languageCode = bundle.getString("language_code")
            val selectionType = bundle.getString("selection_type")

            // An unknown or missing language_code finds no entry, and the result is then ignored
            // along with a missing selection_type.
            val selectedLanguage = Constants.ALL_LANGUAGES.find { it.code == languageCode }

            if (selectedLanguage != null && selectionType != null) {
                // Any selection_type other than "source" updates the target language.
                if (selectionType == "source") {
                    viewModel.setSourceLanguage(selectedLanguage)
                } else {
                    viewModel.setTargetLanguage(selectedLanguage)
                }
            }
        }
    }

    private fun copyToClipboard(text: String) {
        if (text.isBlank()) {
            Toast.makeText(this, getString(R.string.nothing_to_copy), Toast.LENGTH_SHORT).show()
            return           }

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the translated text as plain text with the label "translated_text".
        val clip = ClipData.newPlainText("translated_text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show()    }

    private fun shareText(text: String) {
        if (text.isBlank()) {
            Toast.makeText(this, getString(R.string.nothing_to_share), Toast.LENGTH_SHORT).show()
            return
        }

        // Plain-text send intent carrying a subject and the text, wrapped in a chooser so the user
        // picks the target app each time.
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.translation_subject))
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_translation_via)))    }

    /**
     * Guards run in order: engine readiness, then blank text, then blank language code. Pressing
     * play before onInit shows the not-ready toast even when text exists.
     */
    private fun speak(text: String, lang: String) {
        if (!isTtsReady) {
            Toast.makeText(this, getString(R.string.tts_engine_not_ready), Toast.LENGTH_SHORT).show()
            Log.e("TTS", getString(R.string.tts_engine_not_ready_log_message))
            return
        }
        if (text.isBlank()) {
            Toast.makeText(this, getString(R.string.nothing_to_speak), Toast.LENGTH_SHORT).show()
            return
        }
        if (lang.isBlank()) {
            Toast.makeText(this, getString(R.string.speech_not_available_for_language), Toast.LENGTH_SHORT).show()
            return
        }
        // The speechCode is read as a BCP 47 tag, so "fr-FR" selects French as spoken in France;
        // the locale is reset on every call because source and target alternate.
        val result = tts?.setLanguage(Locale.forLanguageTag(lang))
        // A missing or unsupported voice ends the call without speaking and opens the engine's
        // install-data screen when some app can handle it.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, getString(R.string.language_not_supported_for_tts), Toast.LENGTH_LONG).show()
            val installIntent = Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
            if (installIntent.resolveActivity(packageManager) != null) {
                 startActivity(installIntent)
            } else {
                Log.e("TTS", "Could not find activity to handle INSTALL_TTS_DATA action.")
                Toast.makeText(this, getString(R.string.could_not_install_tts_data), Toast.LENGTH_LONG).show()
            }
            return
        }
        // QUEUE_FLUSH drops anything still being spoken, so a new press replaces the current
        // playback.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    /**
     * On success the engine is marked ready and US English is set as the default. A failed default
     * locale is only logged, because speak sets its own locale on every call.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            isTtsReady = true
            Log.d("TTS", getString(R.string.tts_engine_initialized_successfully_log_message))
            val result = tts?.setLanguage(Locale.US)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", getString(R.string.default_tts_language_not_supported_log_message))
            }
        } else {
            // On failure the flag stays false, so every later play press shows the not-ready
            // toast.
            isTtsReady = false
            Toast.makeText(this, getString(R.string.tts_initialization_failed), Toast.LENGTH_SHORT).show()
            Log.e("TTS", getString(R.string.tts_init_failed_log_message, status))
        }
    }

    /**
     * Stops speech, then releases the engine, before super.onDestroy. Nulling the reference and
     * clearing the flag turn any later speak call into an early return.
     */
    override fun onDestroy() {
        tts?.stop()
        tts?.shutdown()
        tts = null
        isTtsReady = false
        super.onDestroy()
    }
}
