/*
 * Checks the history list: rows from the database with an ad row mixed in, deleting one row and
 * deleting all through confirm dialogs, the delete hint's show limit, and opening a row's details.
 * confirmLatestDialog presses the positive button of the newest AlertDialog, which is the dialog
 * each delete path opens. Row counts are awaited with waitFor because the list updates only after
 * the database changes.
 */
package com.velmevan.translator.activities

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.velmevan.translator.R
import com.velmevan.translator.translator_db.AppDatabase
import com.velmevan.translator.translator_model.TranslationHistoryItem
import com.velmevan.translator.translator_utils.HistoryListItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HistoryActivityTest {
    private fun confirmLatestDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun listWithAdRowsDeleteOneDeleteAllAndHint() {
        val app: Context = appWithConsent()
        // The count is preset to 2, so the hint is on its last allowed showing in this test.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putInt("DELETE_INSTRUCTION_SHOW_COUNT", 2).commit()
        val dao = AppDatabase.getDatabase(app).historyDao()
        // Six rows, each inserted with id 0.
        runBlocking { repeat(6) { dao.insert(TranslationHistoryItem(0, "English", "word $it", "Spanish", "palabra $it")) } }
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.history_recycler_view)
        waitFor { list.adapter!!.itemCount == 7 }
        val rows = (0 until 7).map { list.adapter!!.getItemViewType(it) }
        // Seven rows come from six items: view type 1 is a history row and 2 is the ad, which sits
        // at position 5, after five items.
        assertEquals(listOf(1, 1, 1, 1, 1, 2, 1), rows)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.delete_instruction_text).visibility)

        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        confirmLatestDialog()
        // After one delete, five items plus the ad make six rows.
        waitFor { list.adapter!!.itemCount == 6 }
        // The hint was already shown twice before: its third showing was the last.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.delete_instruction_text).visibility)

        activity.findViewById<View>(R.id.delete_all_fab).performClick()
        confirmLatestDialog()
        // Delete all empties the list: the empty view appears and the delete-all button is hidden.
        waitFor { activity.findViewById<View>(R.id.empty_view_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.delete_all_fab).visibility)
    }

    @Test
    fun tapOpensDetailsWithTheItem() {
        val app: Context = appWithConsent()
        val dao = AppDatabase.getDatabase(app).historyDao()
        runBlocking { dao.insert(TranslationHistoryItem(0, "English", "cat", "French", "chat")) }
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.history_recycler_view)
        // Waits until the row has been laid out, so there is a view to click.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsHistoryActivity::class.java.name, next.component!!.className)
        // The tapped row's item is passed whole, as the parcelable "history_item" extra.
        assertEquals("chat", next.getParcelableExtra("history_item", TranslationHistoryItem::class.java)!!.targetText)
    }
}
