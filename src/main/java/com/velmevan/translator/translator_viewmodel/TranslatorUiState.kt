/*
 * Immutable screen state for the translator. Both languages must be supplied, while both texts
 * start empty, loading starts off and error starts null.
 */
package com.velmevan.translator.translator_viewmodel

import com.velmevan.translator.translator_model.Language

data class TranslatorUiState(
    val sourceLanguage: Language,
    val targetLanguage: Language,
    val sourceText: String = "",
    val translatedText: String = "",
    val isLoading: Boolean = false,
    val error: String? = null
)
