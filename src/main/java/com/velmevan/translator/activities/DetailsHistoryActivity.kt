/*
 * Shows one saved translation passed in through the launching intent and lets the user copy, share
 * or delete it. onCreate reads the item, hands it to the view model, then wires the buttons and a
 * collector that fills the four text views from viewModel.historyItem. That view model value is
 * the shared state: the collector and the copy and share buttons all read it, so it must be set
 * before any of them run. A missing item closes the screen before any of this setup happens.
 */
package com.velmevan.translator.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velmevan.ads.NativeAds
import com.velmevan.translator.R
import com.velmevan.translator.databinding.ActivityHistoryDetailsBinding
import com.velmevan.translator.translator_model.TranslationHistoryItem
import com.velmevan.translator.translator_viewmodel.DetailsHistoryViewModel
import kotlinx.coroutines.launch

class DetailsHistoryActivity : BaseActivity() {
    private val viewModel: DetailsHistoryViewModel by viewModels()
    lateinit var binding: ActivityHistoryDetailsBinding

    override fun getBottomNavItemId(): Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHistoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The callback is created enabled, so it takes over back handling and just closes this
        // screen; the toolbar up arrow also routes through this dispatcher, so both paths end
        // here.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            },
        )

        // API 33 added the class-typed overload and deprecated the untyped one, so each branch
        // uses whichever the running platform supports; the key must match the one the sender
        // used.
        val historyItem =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "history_item",
                    TranslationHistoryItem::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<TranslationHistoryItem>(
                    "history_item"
                )
            }

        // Null when the extra is absent or cannot be read as this type; the early return keeps the
        // view model unset and skips all view setup.
        if (historyItem == null) {
            Toast.makeText(
                this,
                getString(R.string.error_could_not_load_details),
                Toast.LENGTH_SHORT,
            ).show()
            finish()
            return
        }

        // Set before the listeners and the collector are wired, so the first collected value and
        // any button press already see this item.
        viewModel.setHistoryItem(historyItem)

        setupToolbarWithOptions()
        setupClickListeners()
        observeViewModel()

        // This activity has its own layout, so the banner ad is set up here
        setupBannerAd(binding.adContainer)
        setupNativeAd(binding.nativeAdContainer)

        // Called last, after the toolbar and ad containers are in place.
        setupEdgeToEdge(
            rootView = binding.root,
            appBarLayout = binding.appBarLayout,
            contentScrollView = binding.contentScrollView,
        )
    }

    private fun setupToolbarWithOptions() {
        // Use BaseActivity's setupToolbar method
        setupToolbar(binding.toolbar, getString(R.string.translation_details))

        // Enable back button and home button as up arrow
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Treats the toolbar up arrow exactly like the system back press rather than finishing
            // directly.
            android.R.id.home -> {
                // Handle back button click
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun setupNativeAd(adContainer: FrameLayout) {
        NativeAds.loadAndShowNativeAd(this, adContainer)
    }

    private fun setupClickListeners() {
        binding.delFab.setOnClickListener {
            showDeleteConfirmationDialog()
        }

        binding.copyFab.setOnClickListener {
            // The value is read at click time; while it is null the button silently does nothing.
            val item = viewModel.historyItem.value
            if (item != null) {
                copyToClipboard(item.targetText)
            }
        }

        binding.shareFab.setOnClickListener {
            val item = viewModel.historyItem.value
            if (item != null) {
                shareTranslation(item.sourceText, item.targetText)
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and begins again when
            // it returns, so views are only touched while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null emission is ignored, leaving whatever text was shown before.
                viewModel.historyItem.collect { item ->
                    if (item != null) {
                        // Set the language labels and texts
                        binding.sourceDetaleLabel.text = item.sourceLanguage
                        binding.sourceDetaileText.text = item.sourceText

                        binding.targetDetaleLabel.text = item.targetLanguage
                        binding.targetDtaileText.text = item.targetText
                    }
                }
            }
        }
    }

    private fun showDeleteConfirmationDialog() {
        // Only the positive button deletes; Cancel has no listener and just dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.delete_translation))
            .setMessage(getString(R.string.delete_translation_confirmation_message))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.deleteCurrentItem()

                Toast.makeText(
                    this,
                    getString(R.string.item_deleted),
                    Toast.LENGTH_SHORT,
                ).show()

                // Closes right after deleting so the screen never shows an item that has been
                // removed.
                finish()
            }
            .show()
    }

    /**
     * The label "translation" only describes the clip; the copied content is the translated text
     * alone.
     */
    private fun copyToClipboard(text: String) {
        val clipboard =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip =
            ClipData.newPlainText("translation", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(
            this,
            getString(R.string.translated_text_copied_to_clipboard),
            Toast.LENGTH_SHORT,
        ).show()
    }

    /**
     * Shares both texts, not just the translation as copy does.
     */
    private fun shareTranslation(
        sourceText: String,
        targetText: String,
    ) {
        // The three lines are joined as they are, so texts that span several lines keep no
        // indent of the template.
        val shareText = listOf(
            getString(R.string.share_template_source, sourceText),
            getString(R.string.share_template_translation, targetText),
            getString(R.string.share_template_app_link),
        ).joinToString("\n")

        val sendIntent =
            Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_translation_result))
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
        // Wrapping in a chooser asks the user to pick a target app each time instead of using a
        // saved default.
        startActivity(
            Intent.createChooser(
                sendIntent,
                getString(R.string.share_via),
            ),
        )
    }
}
