/*
 * Runs the translator home screen. A launcher start first shows a splash layout for one second,
 * once per process, and then builds the main layout; any other start builds it at once. Source
 * text goes from the input field through a watcher into TranslatorViewModel and comes back from
 * its uiState into the views, and equality checks on both sides stop that round trip from feeding
 * itself. Language choices come back from the picker dialog as fragment results. Speech uses a
 * TextToSpeech engine that is created with the main layout, marked ready by onInit and released in
 * onDestroy.
 */
package com.velmevan.translator.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.velmevan.ads.AdsManager
import com.velmevan.ads.NativeAds
import com.velmevan.translator.R
import com.velmevan.translator.databinding.ActivityHomeBinding
import com.velmevan.translator.fragments.LanguagePickerDialogFragment
import com.velmevan.translator.translator_utils.Constants
import com.velmevan.translator.translator_viewmodel.TranslatorViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity(), TextToSpeech.OnInitListener {

    /**
     * Assigned only in setupMainLayout, so it stays unset for the whole splash second; onResume
     * checks isInitialized before touching it.
     */
    lateinit var binding: ActivityHomeBinding
    private val viewModel: TranslatorViewModel by viewModels()
    /**
     * Null until setupMainLayout creates the engine and again after onDestroy; every use goes
     * through a safe call.
     */
    private var tts: TextToSpeech? = null
    /**
     * Set only by onInit on success and cleared in onDestroy; speak refuses to run while it is
     * false.
     */
    private var isTtsReady = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        // Lives in the companion object, so it outlasts a recreated activity within the same
        // process and the splash is not shown again after a rotation or a later launch.
        var isCustomSplashShownOnce = false
    }

    override fun getBottomNavItemId(): Int = R.id.nav_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdsManager.initialize(this)

        // A start whose intent is not MAIN plus LAUNCHER, such as one from another screen, skips
        // the splash, as does every launcher start after the first.
        if (!isLaunchedFromLauncher() || isCustomSplashShownOnce) {
            setupMainLayout()
            return
        }

        // Custom splash is shown only once per process, when started from the launcher
        isCustomSplashShownOnce = true
        // Portrait is locked while the splash shows and released once the main layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        setContentView(R.layout.activity_splash)

        val splashScreen = findViewById<View>(R.id.activity_splash)
        // Pads the splash root by the system bar insets; returning CONSUMED keeps its children
        // from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(splashScreen) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }

        // Runs in lifecycleScope, so if the activity is destroyed within the second the coroutine
        // is cancelled and setupMainLayout is never called on a dead activity.
        lifecycleScope.launch {
            delay(1000L)
            setupMainLayout()
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
    }

    private fun setupMainLayout() {
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar, getString(R.string.menu_home))
        setupBottomNavigation(binding.bottomNav)
        setupBannerAd(binding.adContainer)
        setupNativeAd(binding.includeContentMain.nativeAdContainer)

        // The engine is created only here, so onInit and isTtsReady follow the main layout; the
        // speak buttons do not exist during the splash.
        tts = TextToSpeech(this, this)
        // Listeners go on before observeUiState starts, so the first state write into the source
        // field already passes through the equality check in the watcher.
        setupListeners()
        observeUiState()
        setupLanguagePickerListener()

        setupEdgeToEdge(
            binding.root,
            binding.appBarLayout,
            binding.bottomNav,
            binding.contentScrollView
        )
        setupBackToExit()

        binding.includeContentMain.sourceText.setOnFocusChangeListener { view, hasFocus ->
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (hasFocus) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)

                // Waits 100 ms after asking for the keyboard, then asks the scroll view to bring
                // the whole field on screen; the rect spans the field in its own coordinates, from
                // 0,0 to its width and height.
                view.postDelayed({
                    if (view is TextInputEditText) {
                        view.requestFocus()
                        val rect = Rect(0, 0, view.width, view.height)
                        binding.contentScrollView.requestChildRectangleOnScreen(view, rect, false)
                    }
                }, 100)

            } else {
                // Losing focus hides the keyboard using the window token of the view that lost it.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    private fun isLaunchedFromLauncher(): Boolean {
        // Both checks must hold: a MAIN intent without the LAUNCHER category, or a SEND intent,
        // returns false.
        return Intent.ACTION_MAIN == intent.action && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
    }

    private fun setupNativeAd(adContainer: FrameLayout) {
        NativeAds.loadAndShowNativeAd(this, adContainer)
    }

    private fun setupListeners() {
        binding.includeContentMain.sourceText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Forward only real edits. The observer in observeUiState writes state text back into
                // this field, and without this check that write would loop back into
                // onSourceTextChanged.
                if (s.toString() != viewModel.uiState.value.sourceText) {
                    viewModel.onSourceTextChanged(s.toString())
                }
            }
        })

        // The strings "source" and "target" come back as selection_type and must match the check
        // in setupLanguagePickerListener.
        binding.includeContentMain.sourceLanguageButton.setOnClickListener { showLanguagePicker("source") }
        binding.includeContentMain.targetLanguageButton.setOnClickListener { showLanguagePicker("target") }
        binding.includeContentMain.interchangeButton.setOnClickListener { viewModel.interchangeLanguages() }

        // translate is passed as a block to checkInternetAndProceed, so it runs only if that call
        // invokes the block.
        binding.includeContentMain.translateButton.setOnClickListener {
            checkInternetAndProceed {
                viewModel.translate()
            }
        }

        binding.includeContentMain.pasteSourceButton.setOnClickListener { pasteFromClipboard() }
        binding.includeContentMain.clearButton.setOnClickListener { viewModel.clearText() }
        // Reads text and speech code from the current state at click time; a blank speech code is
        // rejected inside speak.
        binding.includeContentMain.playSourceButton.setOnClickListener {
            speak(viewModel.uiState.value.sourceText, viewModel.uiState.value.sourceLanguage.speechCode)
        }
        binding.includeContentMain.copyButton.setOnClickListener {
            copyToClipboard(viewModel.uiState.value.translatedText)
        }
        binding.includeContentMain.shareButton.setOnClickListener {
            shareText(viewModel.uiState.value.translatedText)
        }
        binding.includeContentMain.playTargetButton.setOnClickListener {
            speak(viewModel.uiState.value.translatedText, viewModel.uiState.value.targetLanguage.speechCode)
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection runs only while the activity is at least STARTED; repeatOnLifecycle
                // stops it below that state and starts it again on return.
                viewModel.uiState.collect { state ->
                    binding.includeContentMain.sourceLanguageButton.text = getString(
                        R.string.language_with_flag,
                        Constants.countryCodeToEmoji(state.sourceLanguage.countryCode),
                        state.sourceLanguage.name
                    )
                    binding.includeContentMain.targetLanguageButton.text = getString(
                        R.string.language_with_flag,
                        Constants.countryCodeToEmoji(state.targetLanguage.countryCode),
                        state.targetLanguage.name
                    )

                    // Skip setText when the field already matches, so typing does not reset the
                    // cursor or fire the watcher set in setupListeners again.
                    if (binding.includeContentMain.sourceText.text.toString() != state.sourceText) {
                        binding.includeContentMain.sourceText.setText(state.sourceText)
                    }

                    // Written on every emission; the equality guard is kept for the source field
                    // only, because that field is the one with a watcher.
                    binding.includeContentMain.translatedText.setText(state.translatedText)
                    binding.includeContentMain.translationProgressBar.isVisible = state.isLoading

                    // While isLoading is true the translate button is disabled and the result is
                    // hidden behind the progress bar; both flip back together when loading ends.
                    binding.includeContentMain.translateButton.isEnabled = !state.isLoading
                    binding.includeContentMain.translatedText.isVisible = !state.isLoading

                    // Shows the error once and then clears it in the view model, so the next
                    // emission carries no error and the snackbar is not shown again.
                    state.error?.let {
                        Snackbar.make(binding.root, it, Snackbar.LENGTH_LONG).show()
                        viewModel.clearError()
                    }
                }
            }
        }
    }

    private fun showLanguagePicker(type: String) {
        // The type string is passed to the dialog and returns as selection_type in the fragment
        // result handled by setupLanguagePickerListener.
        LanguagePickerDialogFragment.newInstance(type).show(supportFragmentManager, "LanguagePickerDialog")
    }

    private fun setupLanguagePickerListener() {
        supportFragmentManager.setFragmentResultListener("language_picker_request", this) { _, bundle ->
            val langCode = bundle.getString("language_code")
            val selectionType = bundle.getString("selection_type")
            // Looks up the returned code in ALL_LANGUAGES; a missing bundle key or an unknown code
            // gives null, and the result is then ignored.
            val language = Constants.ALL_LANGUAGES.find { it.code == langCode }

            if (language != null && selectionType != null) {
                // Any selection type other than "source" sets the target language.
                if (selectionType == "source") viewModel.setSourceLanguage(language)
                else viewModel.setTargetLanguage(language)
            }
        }
    }

    private fun pasteFromClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read; no clip, or an item with no text, gives null and the
        // nothing-to-paste toast.
        val text = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
        if (!text.isNullOrEmpty()) {
            // Only the view model gets the pasted text; the uiState observer then writes it into
            // the field.
            viewModel.onSourceTextChanged(text)
        } else {
            Toast.makeText(this, getString(R.string.nothing_to_paste), Toast.LENGTH_SHORT).show()
        }
    }

    private fun copyToClipboard(text: String) {
        // isNotBlank rejects both empty and whitespace-only text, so a result of "   " shows the
        // nothing-to-copy toast.
        if (text.isNotBlank()) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("translated_text", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.nothing_to_copy), Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareText(text: String) {
        if (text.isNotBlank()) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_subject))
                putExtra(Intent.EXTRA_TEXT, text)
            }
            // Wrapped in a chooser so the user picks the target app on every share.
            startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)))
        } else {
            Toast.makeText(this, getString(R.string.nothing_to_share), Toast.LENGTH_SHORT).show()
        }
    }

    private fun speak(text: String, langCode: String) {
        // Checks run in a fixed order: engine ready, then text present, then a usable speech code;
        // the first failure shows its toast and returns.
        if (!isTtsReady) {
            Toast.makeText(this, getString(R.string.tts_engine_not_ready), Toast.LENGTH_SHORT).show()
            Log.e("TTS", getString(R.string.tts_engine_not_ready_log_message))
            return
        }
        if (text.isBlank()) {
            Toast.makeText(this, getString(R.string.nothing_to_speak), Toast.LENGTH_SHORT).show()
            return
        }
        if (langCode.isBlank()) {
            Toast.makeText(this, getString(R.string.speech_not_available_for_language), Toast.LENGTH_SHORT).show()
            return
        }

        // The language is set on each call because source and target speech codes differ; if tts
        // is null the result is null, so neither error branch matches and the later speak call
        // does nothing.
        val result = tts?.setLanguage(Locale.forLanguageTag(langCode))

        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, getString(R.string.language_not_supported_for_tts), Toast.LENGTH_LONG).show()

            val installIntent = Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
            // resolveActivity returns null when no installed app handles the install action, which
            // would make startActivity throw.
            if (installIntent.resolveActivity(packageManager) != null) {
                startActivity(installIntent)
            } else {
                Log.e("TTS", "Could not find activity to handle INSTALL_TTS_DATA action.")
                Toast.makeText(this, getString(R.string.could_not_install_tts_data), Toast.LENGTH_LONG).show()
            }
        } else {
            // QUEUE_FLUSH drops any utterance still playing, so tapping play again restarts speech
            // with the new text.
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }

    /**
     * Called by the engine after the constructor in setupMainLayout; US English is set as a
     * starting language, and a failure to set it is only logged.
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
            isTtsReady = false
            Toast.makeText(this, getString(R.string.tts_initialization_failed), Toast.LENGTH_SHORT).show()
            // The failing status code is formatted into the log message.
            Log.e("TTS", getString(R.string.tts_init_failed_log_message, status))
        }
    }

    override fun onResume() {
        super.onResume()

        // captured_text is a one-shot hand-off. It is removed after it is read, so later resumes
        // do not apply it again. While the splash shows, binding is not set yet, so the text waits
        // for the next resume.
        val sharedPrefs = getSharedPreferences("app_temp_data", Context.MODE_PRIVATE)
        val capturedText = sharedPrefs.getString("captured_text", null)

        // Both conditions are needed: with no stored text nothing happens, and while the splash is
        // shown the key is kept for a later resume.
        if (capturedText != null && ::binding.isInitialized) {
            binding.includeContentMain.sourceText.setText(capturedText)
            viewModel.onSourceTextChanged(capturedText)
            sharedPrefs.edit { remove("captured_text") }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the engine before shutting it down, then drops the reference and clears readiness
        // so no later call reaches a released engine.
        scope.cancel()
        tts?.stop()
        tts?.shutdown()
        tts = null
        isTtsReady = false
    }
}
