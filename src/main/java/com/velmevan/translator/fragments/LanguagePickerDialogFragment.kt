/*
 * Shows a searchable language list in a dialog and reports the chosen language to whoever listens
 * for the "language_picker_request" fragment result. newInstance stores the caller's selection
 * type in the fragment arguments. onCreateDialog wires the adapter, with this fragment as its
 * click listener, to a list that is filtered as the user types. A tap reaches onLanguageClick,
 * which echoes the stored type back with the language code and then dismisses the dialog.
 */
package com.velmevan.translator.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velmevan.translator.databinding.DialogLanguagePickerBinding
import com.velmevan.translator.translator_model.Language
import com.velmevan.translator.translator_utils.Constants
import com.velmevan.translator.translator_utils.LanguageAdapter
import com.velmevan.translator.translator_utils.OnLanguageClickListener

/**
 * Lists Constants.ALL_LANGUAGES, narrowed by the search field. A tap sends the language code and
 * the selection type ("source" or "target") as the "language_picker_request" result and closes.
 */
class LanguagePickerDialogFragment : DialogFragment(), OnLanguageClickListener {

    companion object {
        private const val ARG_SELECTION_TYPE = "selection_type"

        /**
         * The type lives in the fragment arguments, which the framework keeps when the fragment is
         * recreated, so a rebuilt dialog still knows which side it picks for.
         */
        fun newInstance(type: String) = LanguagePickerDialogFragment().apply {
            arguments = bundleOf(ARG_SELECTION_TYPE to type)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogLanguagePickerBinding.inflate(layoutInflater)
        val adapter = LanguageAdapter(this)
        binding.langRecyclerView.adapter = adapter
        // The unfiltered list is shown first. Later submissions replace it as the query changes.
        adapter.submitList(Constants.ALL_LANGUAGES)
        binding.searchLangEditText.doAfterTextChanged { text ->
            val query = text.toString().trim()
            // The filter matches a case-insensitive substring of the name after trimming. A blank
            // query matches every language, because contains("") is true. A query such as "an"
            // keeps every name with "an" in any letter case.
            adapter.submitList(Constants.ALL_LANGUAGES.filter { it.name.contains(query, ignoreCase = true) })
        }
        return MaterialAlertDialogBuilder(requireContext()).setView(binding.root).create()
    }

    override fun onLanguageClick(language: Language) {
        setFragmentResult(
            "language_picker_request",
            bundleOf("language_code" to language.code, "selection_type" to requireArguments().getString(ARG_SELECTION_TYPE))
        )
        // Dismissed only after the result is set, so the listener gets exactly one result per tap.
        dismiss()
    }
}
