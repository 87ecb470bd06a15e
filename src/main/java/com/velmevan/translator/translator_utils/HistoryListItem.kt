package com.velmevan.translator.translator_utils

import com.velmevan.translator.translator_model.TranslationHistoryItem

/**
 * Sealed class to represent different types of items in the history list.
 */
sealed class HistoryListItem {
    data class HistoryItem(val item: TranslationHistoryItem) : HistoryListItem()
    /**
     * A single shared instance, so every ad slot in the list is equal to every other.
     */
    object AdItem : HistoryListItem()
}
