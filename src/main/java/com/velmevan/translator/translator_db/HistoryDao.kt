/*
 * Room data access for the translation_history table: insert one row, watch all rows, and delete
 * one row or every row.
 */
package com.velmevan.translator.translator_db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.velmevan.translator.translator_model.TranslationHistoryItem
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    /**
     * The suspend methods run on Room's own executor, so callers use them from a coroutine.
     */
    @Insert
    suspend fun insert(item: TranslationHistoryItem)

    // Newest first.
    @Query("SELECT * FROM translation_history ORDER BY id DESC")
    fun getAllHistory(): Flow<List<TranslationHistoryItem>>

    /**
     * Clears every row in one statement. Any getAllHistory Flow then emits an empty list.
     */
    @Query("DELETE FROM translation_history")
    suspend fun deleteAll()

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM translation_history WHERE id = :id")
    suspend fun deleteById(id: Long)
}
