/*
 * Holds one translation history entry for a details screen and deletes it from the database on
 * request. A caller stores the entry with setHistoryItem, the screen observes historyItem, and
 * deleteCurrentItem removes that entry's row by its id.
 */
package com.velmevan.translator.translator_viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmevan.translator.translator_db.AppDatabase
import com.velmevan.translator.translator_db.HistoryDao
import com.velmevan.translator.translator_model.TranslationHistoryItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DetailsHistoryViewModel(application: Application) : AndroidViewModel(application){

    private val historyDao: HistoryDao = AppDatabase.getDatabase(application).historyDao()
    private val _historyItem = MutableStateFlow<TranslationHistoryItem?>(null)
    val historyItem: StateFlow<TranslationHistoryItem?> = _historyItem.asStateFlow()

    fun setHistoryItem(item: TranslationHistoryItem) {
        _historyItem.value = item
    }

    /**
     * Does nothing while no entry has been set. The delete runs in viewModelScope, and historyItem
     * still holds the entry afterwards.
     */
    fun deleteCurrentItem() {
        _historyItem.value?.let { item ->
            viewModelScope.launch {
                historyDao.deleteById(item.id)
            }
        }
    }
}
