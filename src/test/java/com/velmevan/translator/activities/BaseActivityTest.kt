/*
 * Checks the frame shared by all screens through real screens: bottom navigation, the options
 * menu, window-inset padding, the offline dialog and the back-to-exit dialog. Each test calls
 * appWithConsent and then builds its activity with setup(). Started intents, dialogs and toasts
 * are then read through Robolectric shadows.
 */
package com.velmevan.translator.activities

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velmevan.translator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The frame every screen shares, seen through the Voice and Home screens. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BaseActivityTest {
    @Test
    fun bottomNavigationMarksTheScreenAndMovesToAnother() {
        appWithConsent()
        val activity = Robolectric.buildActivity(VoiceActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        // The Voice screen marks its own navigation item.
        assertEquals(R.id.nav_voice, nav.selectedItemId)
        nav.findViewById<View>(R.id.nav_history).performClick()
        // Tapping History starts HistoryActivity, but Voice stays selected on this screen, so the
        // selection follows the screen being shown, not the tap.
        assertEquals(HistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(R.id.nav_voice, nav.selectedItemId)
    }

    @Test
    fun optionsMenuItems() {
        val app = appWithConsent()
        val activity = Robolectric.buildActivity(VoiceActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.action_about)
        // About opens an AlertDialog that shows the about message.
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.about_dialog_message), about.findViewById<TextView>(android.R.id.message)!!.text.toString())
        shadowOf(activity).clickMenuItem(R.id.action_more_apps)
        // More apps starts an intent whose data string is the url_more_apps resource.
        assertEquals(activity.getString(R.string.url_more_apps), shadowOf(activity).nextStartedActivity.dataString)
        shadowOf(activity).clickMenuItem(R.id.action_share_app)
        // Share app goes through a chooser; the EXTRA_INTENT inside it carries text that ends with
        // the package name.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
        // With activity checking on, starting an intent that nothing can handle throws
        // ActivityNotFoundException; the privacy policy item turns that into the no_browser_found
        // toast.
        shadowOf(app as Application).checkActivities(true)
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy)
        assertEquals(activity.getString(R.string.no_browser_found), latestToast())
    }

    @Test
    fun insetsBackToExitAndNoInternetDialog() {
        appWithConsent()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 40, 0, 30)).build()
        // The system-bar insets of 40 at the top and 30 at the bottom become the app bar's top
        // padding and the bottom navigation's bottom padding.
        ViewCompat.dispatchApplyWindowInsets(activity.binding.root, insets)
        assertEquals(40, activity.binding.appBarLayout.paddingTop)
        assertEquals(30, activity.binding.bottomNav.paddingBottom)

        // Robolectric's network has no INTERNET capability unless a test gives it one.
        activity.binding.includeContentMain.sourceText.setText("hello")
        // Non-blank text with no internet opens the no-internet dialog instead of a translation.
        activity.binding.includeContentMain.translateButton.performClick()
        val offline = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.no_internet_message), offline.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offline.dismiss()

        // Back opens the exit dialog instead of finishing; only the dialog's exit button finishes
        // the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        exit.findViewById<View>(R.id.dialog_exit_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
