/*
 * Turns the stored translation history into a display list that mixes entries with ad slots, and
 * deletes entries on request. The DAO's flow of entries is mapped to list items and shared as a
 * StateFlow, while both delete calls go to the DAO in viewModelScope.
 */
package com.velmevan.translator.translator_viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmevan.translator.translator_db.AppDatabase
import com.velmevan.translator.translator_db.HistoryDao
import com.velmevan.translator.translator_utils.HistoryListItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val historyDao: HistoryDao = AppDatabase.getDatabase(application).historyDao()

    private val AD_FREQUENCY = 5

    /**
     * Starts as an empty list. It collects from the DAO only while observed, and for 5 seconds
     * after the last observer leaves.
     */
    val historyListItems: StateFlow<List<HistoryListItem>> =
        historyDao.getAllHistory().map { items ->
            val listItems = mutableListOf<HistoryListItem>()
            items.forEachIndexed { index, historyItem ->

                listItems.add(HistoryListItem.HistoryItem(historyItem))
                // Insert an ad after every AD_FREQUENCY items, e.g., after the 5th, 10th, 15th item etc
                if ((index + 1) % AD_FREQUENCY == 0) {
                    listItems.add(HistoryListItem.AdItem)
                }
            }
            listItems
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )

    fun deleteAllHistory() {
        viewModelScope.launch { historyDao.deleteAll() }
    }

    fun deleteHistoryItem(itemId: Long) {
        viewModelScope.launch { historyDao.deleteById(itemId) }
    }
}
