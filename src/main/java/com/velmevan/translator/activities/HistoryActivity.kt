/*
 * Shows the saved translation history as a list, keeping the list, the empty view and the
 * delete-all button in step with the view model's flow while the screen is at least started.
 * Tapping an item opens its details and the delete-all button opens a confirmation dialog, each
 * passed as a callback to InterstitialAds.showAdThenNavigate; a long press asks to delete that one
 * item. Deletion goes through the view model, whose flow then emits the updated list. A hint about
 * deleting is shown for a limited number of list updates, counted in shared preferences.
 */
package com.velmevan.translator.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velmevan.ads.InterstitialAds
import com.velmevan.translator.R
import com.velmevan.translator.databinding.ActivityHistoryBinding
import com.velmevan.translator.translator_model.TranslationHistoryItem
import com.velmevan.translator.translator_utils.HistoryAdapter
import com.velmevan.translator.translator_utils.HistoryListItem
import com.velmevan.translator.translator_viewmodel.HistoryViewModel
import kotlinx.coroutines.launch

class HistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityHistoryBinding
    private val viewModel: HistoryViewModel by viewModels()
    private lateinit var historyAdapter: HistoryAdapter

    /**
     * Lazy so the preferences are opened on first use, once the activity has a context, not during
     * property initialisation.
     */
    private val prefs by lazy { getSharedPreferences("app_prefs", MODE_PRIVATE) }
    private val deleteInstructionShowCountKey = "DELETE_INSTRUCTION_SHOW_COUNT"
    /**
     * The hint stays visible while the stored count is below this value.
     */
    private val maxShowCount = 3

    override fun getBottomNavItemId() = R.id.nav_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar, getString(R.string.menu_history))
        setupBottomNavigation(binding.bottomNav)
        setupBannerAd(binding.adContainer)
        setupRecyclerView()
        setupListeners()
        observeHistory()
        setupEdgeToEdge(binding.root, binding.appBarLayout, binding.bottomNav, binding.historyRecyclerView)
    }

    private fun setupRecyclerView() {
        historyAdapter = HistoryAdapter(
            clickListener = { item ->
                InterstitialAds.showAdThenNavigate(this) { 
                    val intent = Intent(this, DetailsHistoryActivity::class.java)
                    // The whole item travels in the intent under this key, so the details screen
                    // needs no lookup.
                    intent.putExtra("history_item", item)
                    startActivity(intent)
                }
            },
            longClickListener = { item -> showDeleteConfirmationDialog(item) }
        )
        binding.historyRecyclerView.adapter = historyAdapter
    }

    private fun setupListeners() {
        binding.deleteAllFab.setOnClickListener {
            InterstitialAds.showAdThenNavigate(this) { showDeleteConfirmationDialog(null) }
        }
    }

    private fun observeHistory() {
        lifecycleScope.launch {
            // Collection stops when the screen is stopped and starts again on each return to
            // started, so views are never touched while hidden; each restart delivers the current
            // list again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.historyListItems.collect { items ->
                    historyAdapter.submitList(items)
                    // Only real history entries count as content, so a list holding only other
                    // HistoryListItem kinds still shows the empty view and hides the delete-all
                    // button.
                    val hasContent = items.any { it is HistoryListItem.HistoryItem }
                    binding.historyRecyclerView.isVisible = hasContent
                    binding.emptyViewContainer.isVisible = !hasContent
                    binding.deleteAllFab.isVisible = hasContent
                    updateDeleteInstructionVisibility(hasContent)
                }
            }
        }
    }

    private fun updateDeleteInstructionVisibility(hasContent: Boolean) {
        // The count grows on every emission that has content, not once per visit: from 0 the first
        // three such updates show the hint and store 1, 2, 3, after which it stays hidden.
        val showCount = prefs.getInt(deleteInstructionShowCountKey, 0)
        if (hasContent && showCount < maxShowCount) {
            binding.deleteInstructionText.isVisible = true
            binding.deleteInstructionText.text = getString(R.string.delete_instruction)
            prefs.edit { putInt(deleteInstructionShowCountKey, showCount + 1) }
        } else {
            binding.deleteInstructionText.isVisible = false
        }
    }

    /**
     * A null item means delete everything; it selects both the dialog texts and which view model
     * call runs on confirm.
     */
    private fun showDeleteConfirmationDialog(item: TranslationHistoryItem?) {
        val title =
            if (item == null) R.string.delete_all_history else R.string.delete_single_item_title
        val message =
            if (item == null) R.string.delete_history_confirmation_message else R.string.delete_single_item_message
        MaterialAlertDialogBuilder(this).setTitle(title).setMessage(message)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.delete) { _, _ ->
                if (item == null) viewModel.deleteAllHistory() else viewModel.deleteHistoryItem(
                    item.id
                )
            }.show()
    }
}
