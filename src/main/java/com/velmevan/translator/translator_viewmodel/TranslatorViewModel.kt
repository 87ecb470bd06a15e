package com.velmevan.translator.translator_viewmodel

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.velmevan.translator.translator_db.AppDatabase
import com.velmevan.translator.translator_model.Language
import com.velmevan.translator.translator_model.TranslationHistoryItem
import com.velmevan.translator.translator_repository.TranslationRepository
import com.velmevan.translator.translator_utils.Constants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class TranslatorViewModel(application: Application) : AndroidViewModel(application) {

    private val languageIdentifier: LanguageIdentifier = LanguageIdentification.getClient()

    // --- Dependencies ---
    private val repository = TranslationRepository(AppDatabase.getDatabase(application).historyDao())
    private val prefs = application.getSharedPreferences(Constants.PREFS_FILE_NAME, Context.MODE_PRIVATE)

    // --- UI State Management ---
    // The MutableStateFlow holds the state and can be updated privately.
    private val _uiState: MutableStateFlow<TranslatorUiState>
    // The public StateFlow exposes the state for the UI to observe, but cannot be modified.
    val uiState: StateFlow<TranslatorUiState>

    init {
        // Load saved languages from SharedPreferences
        val savedSourceLangIndex = prefs.getInt(Constants.KEY_SOURCE_LANGUAGE_INDEX, Constants.DEFAULT_SOURCE_LANGUAGE_INDEX)
        val savedTargetLangIndex = prefs.getInt(Constants.KEY_TARGET_LANGUAGE_INDEX, Constants.DEFAULT_TARGET_LANGUAGE_INDEX)

        // Stored indices outside the list (for example -1 or a shrunken list) fall back to the
        // defaults instead of throwing.
        val initialSourceLanguage = if (savedSourceLangIndex >= 0 && savedSourceLangIndex < Constants.ALL_LANGUAGES.size) {
            Constants.ALL_LANGUAGES[savedSourceLangIndex]
        } else {
            Constants.ALL_LANGUAGES[Constants.DEFAULT_SOURCE_LANGUAGE_INDEX]
        }
        val initialTargetLanguage = if (savedTargetLangIndex >= 0 && savedTargetLangIndex < Constants.ALL_LANGUAGES.size) {
            Constants.ALL_LANGUAGES[savedTargetLangIndex]
        } else {
            Constants.ALL_LANGUAGES[Constants.DEFAULT_TARGET_LANGUAGE_INDEX]
        }

        _uiState = MutableStateFlow(TranslatorUiState(
            sourceLanguage = initialSourceLanguage,
            targetLanguage = initialTargetLanguage
        ))
        uiState = _uiState.asStateFlow()
    }

    // --- Event Handlers: Methods called by the UI ---

    // Update source text as the user types
    fun onSourceTextChanged(text: String) {
        // This only stores the text. Translation runs only when translate() is called.
        _uiState.update { it.copy(sourceText = text) }
    }

    // Handle user changing the source language
    fun setSourceLanguage(language: Language) {
        // If user sets source to Target, swap them
        if (language.code == uiState.value.targetLanguage.code && language.code != "auto") {
            interchangeLanguages()
            return
        }

        // Update state and persist the change
        val newIndex = Constants.ALL_LANGUAGES.indexOf(language)
        // Languages not found in ALL_LANGUAGES by equality are ignored: the state and prefs are
        // left unchanged.
        if (newIndex != -1) {
            _uiState.update { it.copy(sourceLanguage = language) }
            prefs.edit { putInt(Constants.KEY_SOURCE_LANGUAGE_INDEX, newIndex) }
        }
    }

    // Handle user changing the target language
    fun setTargetLanguage(language: Language) {
        // If user sets target to Source, swap them
        if (language.code == uiState.value.sourceLanguage.code && uiState.value.sourceLanguage.code != "auto") {
            interchangeLanguages()
            return
        }

        // Update state and persist the change
        val newIndex = Constants.ALL_LANGUAGES.indexOf(language)
        if (newIndex != -1) {
            _uiState.update { it.copy(targetLanguage = language) }
            prefs.edit { putInt(Constants.KEY_TARGET_LANGUAGE_INDEX, newIndex) }
        }
    }

    // Swap source and target languages, along with their text
    fun interchangeLanguages() {
        val currentState = uiState.value
        // "auto" is never allowed to become the target, so swapping is refused while Detect is
        // selected.
        if (currentState.sourceLanguage.code == "auto") return

        val oldSourceLang = currentState.sourceLanguage
        val oldTargetLang = currentState.targetLanguage

        _uiState.update {
            it.copy(
                sourceLanguage = oldTargetLang,
                targetLanguage = oldSourceLang,
                sourceText = it.translatedText,
                translatedText = it.sourceText
            )
        }
        // Persist the swapped languages
        prefs.edit {
            // indexOf returns -1 for a language not in the list. The range check in init then
            // falls back to the default.
            putInt(Constants.KEY_SOURCE_LANGUAGE_INDEX, Constants.ALL_LANGUAGES.indexOf(oldTargetLang))
            putInt(Constants.KEY_TARGET_LANGUAGE_INDEX, Constants.ALL_LANGUAGES.indexOf(oldSourceLang))
        }
    }

    // Clear source and translated text fields
    fun clearText() {
        _uiState.update { it.copy(sourceText = "", translatedText = "") }
    }

    // --- Translation Logic ---

    // Translates the current source text, detecting its language first if needed.
    fun translate() {
        viewModelScope.launch {
            // This is a snapshot. Text edited or languages changed after this point do not affect
            // this request.
            val currentState = uiState.value

            // A blank text, or a call while a translation is running, only empties translatedText
            // and starts no new request.
            if (currentState.sourceText.isBlank() || currentState.isLoading) {
                _uiState.update { it.copy(translatedText = "") }
                return@launch
            }

            // viewModelScope runs on the main thread, so the isLoading check above and this set
            // happen before any suspension. A second call sees isLoading as true.
            _uiState.update { it.copy(isLoading = true, error = null) }

            // Language detection part 1. if 'Detect' is selected, first identify the language code.
            if (currentState.sourceLanguage.code == "auto") {
                try {
                    val detectedLanguageCode = languageIdentifier.identifyLanguage(currentState.sourceText).await()
                    if (detectedLanguageCode == "und") { // `und` means the language could not be determined.
                        _uiState.update { it.copy(isLoading = false, error = "Could not detect language.") }
                        return@launch
                    }

                    // Find the corresponding full Language object from our list
                    val detectedLanguage = Constants.ALL_LANGUAGES.find { it.code == detectedLanguageCode }

                    if (detectedLanguage != null) {
                        // Update the state to show the detected language to the user
                        _uiState.update { it.copy(sourceLanguage = detectedLanguage) }
                        // Now proceed to translation with the newly detected language
                        performTranslation(currentState.sourceText, detectedLanguage, currentState.targetLanguage)
                    } else {
                        _uiState.update { it.copy(isLoading = false, error = "Detected language is not supported.") }
                    }

                } catch (e: Exception) {
                    _uiState.update { it.copy(isLoading = false, error = "Language detection failed.") }
                }
            } else {
                // Language detection part 2. If a language is explicitly selected, proceed directly to translation.
                performTranslation(currentState.sourceText, currentState.sourceLanguage, currentState.targetLanguage)
            }
        }
    }

    // The core translation function.
    private suspend fun performTranslation(text: String, sourceLang: Language, targetLang: Language) {

        // Identical codes skip the repository and echo the text unchanged. Nothing is saved to
        // history.
        if (sourceLang.code == targetLang.code) {
            _uiState.update { it.copy(isLoading = false, translatedText = text) }
            // This reset runs before the shared one at the end, because the early return skips
            // that one.
            if (uiState.value.sourceLanguage.code != "auto") { // language was not auto-detected in this path
                if(prefs.getInt(Constants.KEY_SOURCE_LANGUAGE_INDEX, 0) == 0) { // saved setting was 'Detect'
                    _uiState.update { it.copy(sourceLanguage = Constants.DETECT_LANGUAGE) }
                }
            }
            return
        }

        val result = repository.translate(text, sourceLang.code, targetLang.code)

        if (result != null) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    translatedText = result
                )
            }
            saveToHistory(text, result, sourceLang, targetLang)
        } else {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    error = "Translation failed. Please check your internet connection."
                )
            }
        }
        // Detection replaces sourceLanguage in the state but never writes it to prefs. If the
        // stored index is still 0 (also the fallback when the key is missing), the Detect entry is
        // put back so the next translation detects again.
        if (prefs.getInt(Constants.KEY_SOURCE_LANGUAGE_INDEX, 0) == 0) {
            _uiState.update { it.copy(sourceLanguage = Constants.DETECT_LANGUAGE) }
        }
    }

    // Save the successful translation to the local history.
    private fun saveToHistory(sourceText: String, targetText: String, sourceLang: Language, targetLang: Language) {
        // History is written in its own coroutine so the translated result is shown without
        // waiting for the database. It is cancelled with the ViewModel.
        viewModelScope.launch { // Use a new coroutine to save in the background.
            val historyItem = TranslationHistoryItem(
                sourceLanguage = sourceLang.name,
                sourceText = sourceText,
                targetLanguage = targetLang.name,
                targetText = targetText
            )
            repository.saveToHistory(historyItem)
        }
    }

    // Clear any displayed error messages.
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    // The language identifier holds resources until it is closed.
    override fun onCleared() {
        languageIdentifier.close()
    }
}
