/*
 * Room database holding only the translation history table, with a lazily built single instance
 * that is shared through getDatabase.
 */
package com.velmevan.translator.translator_db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velmevan.translator.translator_model.TranslationHistoryItem

/**
 * Version 1 with no schema export. Any change to the entity's columns needs a version bump and a
 * migration.
 */
@Database(entities = [TranslationHistoryItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the body of this method.
     */
    abstract fun historyDao(): HistoryDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // One instance per process.
        fun getDatabase(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // The second check inside the lock stops two racing threads from each building a
                // database. The application context keeps the database from holding an activity.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "translator_db")
                    .build().also { INSTANCE = it }
            }
    }
}
