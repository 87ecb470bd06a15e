/*
 * Holds the latest text recognized from an image, starting empty, and exposes it as a StateFlow
 * that each onTextRecognized call replaces.
 */
package com.velmevan.translator.translator_viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ImageTranslationViewModel : ViewModel() {

    private val _recognizedText = MutableStateFlow("")

    val recognizedText: StateFlow<String> = _recognizedText

    fun onTextRecognized(text: String) {
        _recognizedText.value = text
    }
}
