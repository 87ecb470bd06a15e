/*
 * Opens the history detail screen with a stored row passed as the "history_item" extra, then
 * checks the copy, share and delete buttons; a second test starts the screen with no extra at all.
 * Rows are written and read through the Room DAO inside runBlocking. The deletion is awaited with
 * waitFor because the row can still exist after the screen has finished.
 */
package com.velmevan.translator.activities

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velmevan.translator.R
import com.velmevan.translator.translator_db.AppDatabase
import com.velmevan.translator.translator_model.TranslationHistoryItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DetailsHistoryActivityTest {
    @Test
    fun showsCopiesSharesAndDeletesTheItem() {
        val app: Context = appWithConsent()
        val dao = AppDatabase.getDatabase(app).historyDao()
        // The row is inserted with id 0 and then read back, so the test uses the id the database
        // actually holds.
        runBlocking { dao.insert(TranslationHistoryItem(0, "English", "dog", "German", "hund")) }
        // first() takes one emission of the history flow, and then the first row in it.
        val item = runBlocking { dao.getAllHistory().first() }.first()
        val intent = Intent(app, DetailsHistoryActivity::class.java).putExtra("history_item", item)
        val activity = Robolectric.buildActivity(DetailsHistoryActivity::class.java, intent).setup().get()
        assertEquals("dog", activity.findViewById<TextView>(R.id.source_detaile_text).text.toString())
        // The source text and the target language label both come from the item that was passed
        // in.
        assertEquals("German", activity.findViewById<TextView>(R.id.target_detale_label).text.toString())

        activity.findViewById<View>(R.id.copy_fab).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the target text on the clipboard, not the source text.
        assertEquals("hund", clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.findViewById<View>(R.id.share_fab).performClick()
        // Share wraps a text intent in a chooser, and the inner intent's text includes the target.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("hund"))

        activity.findViewById<View>(R.id.del_fab).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the toast and the finish that follow the confirm.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.item_deleted), latestToast())
        assertTrue(activity.isFinishing)
        // Polls until no row with the item's id remains.
        waitFor { runBlocking { dao.getAllHistory().first() }.none { it.id == item.id } }
    }

    @Test
    fun withoutAnItemItClosesWithItsMessage() {
        appWithConsent()
        val activity = Robolectric.buildActivity(DetailsHistoryActivity::class.java).setup().get()
        // Without the extra, the screen finishes during setup and shows the load-error toast.
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.error_could_not_load_details), latestToast())
    }
}
