/*
 * Tells ListAdapter how history entries match across list updates. History rows are the same entry
 * when their ids match, and their contents are compared by data-class equality.
 */
package com.velmevan.translator.translator_utils

import androidx.recyclerview.widget.DiffUtil

class HistoryListDiffCallback : DiffUtil.ItemCallback<HistoryListItem>() {
    override fun areItemsTheSame(oldItem: HistoryListItem, newItem: HistoryListItem): Boolean {
        return if (oldItem is HistoryListItem.HistoryItem && newItem is HistoryListItem.HistoryItem) {
            oldItem.item.id == newItem.item.id
        } else {
            // AdItem is a singleton object, so two ad entries always count as the same entry.
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: HistoryListItem, newItem: HistoryListItem): Boolean {
        return oldItem == newItem
    }
}
