package com.velmevan.translator.translator_utils

import com.velmevan.translator.translator_model.Language

/**
 * The click listener interface for the LanguageAdapter.
 */
interface OnLanguageClickListener {
    /**
     * Receives the exact Language instance bound to the tapped row.
     */
    fun onLanguageClick(language: Language)
}
