/*
 * DiffUtil rules for the language list: items are the same language when their codes match, and
 * they need a redraw when equals reports a difference.
 */
package com.velmevan.translator.translator_utils

import androidx.recyclerview.widget.DiffUtil
import com.velmevan.translator.translator_model.Language

class LanguageDiffCallback : DiffUtil.ItemCallback<Language>() {
    /**
     * Matching on code lets a language whose other fields changed update in place instead of being
     * removed and inserted.
     */
    override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean = oldItem == newItem
}
