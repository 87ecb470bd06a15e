/*
 * Calls the translate endpoint, joins the returned sentence chunks into one string, and writes
 * history rows through the DAO.
 */
package com.velmevan.translator.translator_repository

import android.util.Log
import com.velmevan.translator.translator_db.HistoryDao
import com.velmevan.translator.translator_model.TranslationHistoryItem
import com.velmevan.translator.translator_network.ApiClient
import org.json.JSONArray

class TranslationRepository(private val historyDao: HistoryDao) {
    suspend fun translate(text: String, sourceLang: String, targetLang: String): String?{
        try {
           val response =  ApiClient.getInstance().translate(sourceLang, targetLang, text)
            // The body is read once as text; any HTTP, network or JSON error lands in the catch
            // and gives null.
            val json = JSONArray(response.string())
            // The first element holds the sentence chunks; each chunk starts with its translated text
            val translatedTextArray = json.getJSONArray(0)
            val translatedText = StringBuilder()
            for (i in 0 until translatedTextArray.length()) {
                val sentenceArray = translatedTextArray.getJSONArray(i)
                translatedText.append(sentenceArray.getString(0))
            }
            // A blank result, such as an empty chunk list, returns null just as a failure does.
            return if (translatedText.isNotBlank()) {
                translatedText.toString()
            } else {
                null
            }

        } catch (e: Exception) {
            Log.e("TranslationRepo", "Translation API call or parsing failed", e)
            return null
        }
    }

    /**
     * Hands the item straight to the DAO; errors from the insert are not caught here.
     */
    suspend fun saveToHistory(item: TranslationHistoryItem){
        historyDao.insert(item)
    }
}
