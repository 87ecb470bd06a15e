/*
 * Shows a RecyclerView list that mixes translation-history rows with native-ad slots. ListAdapter
 * diffs each submitted list with HistoryListDiffCallback. getItemViewType maps each sealed variant
 * to an int, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in.
 * The click and long-click lambdas from the constructor go to every history holder, which calls
 * them with the tapped item.
 */
package com.velmevan.translator.translator_utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.ads.NativeAds
import com.velmevan.translator.databinding.ItemHistoryBinding
import com.velmevan.translator.databinding.ItemNativeAdBinding
import com.velmevan.translator.translator_model.TranslationHistoryItem

/**
 * Adapter for the RecyclerView to display translation history items.
 */
class HistoryAdapter(
    private val clickListener: (TranslationHistoryItem) -> Unit,
    private val longClickListener: (TranslationHistoryItem) -> Unit
) : ListAdapter<HistoryListItem, RecyclerView.ViewHolder>(HistoryListDiffCallback()) {

    /**
     * The two values only need to differ from each other, because onCreateViewHolder treats any
     * value other than VIEW_TYPE_ITEM as an ad.
     */
    private val VIEW_TYPE_ITEM = 1
    private val VIEW_TYPE_AD = 2

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed class, so adding a new HistoryListItem subclass
        // forces a new branch here.
        return when (getItem(position)) {
            is HistoryListItem.HistoryItem -> VIEW_TYPE_ITEM
            is HistoryListItem.AdItem -> VIEW_TYPE_AD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HistoryItemViewHolder(binding, clickListener, longClickListener)
            }
            else -> {
                val binding = ItemNativeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NativeAdViewHolder(binding)
            }
        }
    }

    /**
     * The cast below holds because getItemViewType gave this position the item type, which is what
     * produced a HistoryItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HistoryItemViewHolder -> {
                val item = getItem(position) as HistoryListItem.HistoryItem
                holder.bind(item.item)
            }
            is NativeAdViewHolder -> {
                // The ad holder ignores position and starts a fresh load every time it is bound or
                // rebound.
                holder.bind()
            }
        }
    }

    /**
     * ViewHolder for a single translation history item.
     */
    class HistoryItemViewHolder(
        private val binding: ItemHistoryBinding,
        private val clickListener: (TranslationHistoryItem) -> Unit,
        private val longClickListener: (TranslationHistoryItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TranslationHistoryItem) {
            binding.sourceLangText.text = item.sourceLanguage
            binding.targetLangText.text = item.targetLanguage
            binding.sourceText.text = item.sourceText
            binding.targetText.text = item.targetText

            // The listeners are set again on every bind, so a recycled view reports the item it
            // currently shows rather than an earlier one.
            binding.root.setOnClickListener { clickListener(item) }
            binding.root.setOnLongClickListener {
                longClickListener(item)
                // Returning true consumes the long press, so the normal click listener does not
                // fire as well.
                true
            }
        }
    }

    /**
     * ViewHolder for a native ad item.
     */
    class NativeAdViewHolder(binding: ItemNativeAdBinding) : RecyclerView.ViewHolder(binding.root) {
        private val adContainer = binding.nativeAdContainer

        fun bind() {
            val context = adContainer.context
            // The ad loads only when the container's context is an Activity itself. Otherwise the
            // slot is left unfilled.
            if (context is Activity) {
                // Call the centralized function from the NativeAds class
                NativeAds.loadAndShowNativeAd(context, adContainer)
            }
        }
    }
}
