/*
 * Shows the selectable languages in a RecyclerView, with each row giving a name and a flag built
 * by Constants.countryCodeToEmoji. A row tap calls the OnLanguageClickListener passed to the
 * constructor with that row's Language, and ListAdapter diffs updated lists with
 * LanguageDiffCallback.
 */
package com.velmevan.translator.translator_utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.translator.databinding.ItemLanguageBinding
import com.velmevan.translator.translator_model.Language

/**
 * The RecyclerView Adapter for displaying a list of languages.
 */
class LanguageAdapter(
    private val listener: OnLanguageClickListener
) : ListAdapter<Language, LanguageAdapter.LanguageViewHolder>(LanguageDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class LanguageViewHolder(
        private val binding: ItemLanguageBinding,
        private val listener: OnLanguageClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(language: Language) {
            binding.languageNameText.text = language.name

            // Get emoji using country code (e.g., "US" -> "🇺🇸")
            val flagEmoji = Constants.countryCodeToEmoji(language.countryCode)
            // The flag is set as text rather than an image, and codes that are not two characters
            // long get countryCodeToEmoji's fallback.
            binding.languageFlagImage.text = flagEmoji

            // Setting the click listener on each bind keeps a recycled row reporting the language
            // it now displays.
            binding.root.setOnClickListener {
                listener.onLanguageClick(language)
            }
        }
    }
}
