/*
 * Stores one translation as a Room row in translation_history and lets it travel in a Parcel;
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.velmevan.translator.translator_model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "translation_history")
data class TranslationHistoryItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val sourceLanguage: String,
    val sourceText: String,
    val targetLanguage: String,
    val targetText: String
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(sourceLanguage)
        dest.writeString(sourceText)
        dest.writeString(targetLanguage)
        dest.writeString(targetText)
    }

    companion object CREATOR : Parcelable.Creator<TranslationHistoryItem> {
        override fun createFromParcel(parcel: Parcel): TranslationHistoryItem {
            // Reads fields back in the exact order writeToParcel wrote them; a null string throws
            // here.
            return TranslationHistoryItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TranslationHistoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
