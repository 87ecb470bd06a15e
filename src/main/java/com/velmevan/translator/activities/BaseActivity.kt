package com.velmevan.translator.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velmevan.ads.AdsManager
import com.velmevan.ads.BannerAds
import com.velmevan.ads.NativeAds
import com.velmevan.translator.R
import com.velmevan.translator.databinding.DialogExitWithAdBinding

/**
 * The frame every screen shares: toolbar with the options menu, bottom navigation, banner,
 * edge-to-edge insets, back-to-exit and the internet check before network actions.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The bottom navigation item of this screen, or -1 when it has none. */
    abstract fun getBottomNavItemId(): Int

    protected fun setupToolbar(toolbar: MaterialToolbar, title: String) {
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_about -> {
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.menu_about)
                    .setMessage(R.string.about_dialog_message)
                    .setPositiveButton(R.string.close_btn, null)
                    .show()
                true
            }
            R.id.action_more_apps -> openUrl(getString(R.string.url_more_apps))
            R.id.action_privacy_policy -> openUrl(getString(R.string.url_privacy_policy))
            R.id.action_share_app -> {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_subject))
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message, packageName))
                }
                startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun openUrl(url: String): Boolean {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.no_browser_found), Toast.LENGTH_SHORT).show()
        }
        return true
    }

    /**
     * Marks this screen's item. Another item brings its screen to the front; the item is not
     * selected here, since the screen it opens marks its own.
     */
    protected fun setupBottomNavigation(bottomNav: BottomNavigationView) {
        bottomNav.selectedItemId = getBottomNavItemId()
        bottomNav.setOnItemSelectedListener { item ->
            val target = when (item.itemId) {
                R.id.nav_home -> HomeActivity::class.java
                R.id.nav_voice -> VoiceActivity::class.java
                R.id.nav_scan -> ScanActivity::class.java
                R.id.nav_history -> HistoryActivity::class.java
                else -> null
            }
            if (target != null && item.itemId != getBottomNavItemId()) {
                startActivity(Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            }
            false
        }
    }

    protected fun setupBannerAd(adContainer: ViewGroup) {
        BannerAds.loadAndShowBannerAds(this, adContainer)
    }

    /**
     * Draws behind the system bars: the app bar takes the top inset, the bottom navigation (or the
     * root when there is none) the bottom one, and the content the keyboard's height.
     */
    protected fun setupEdgeToEdge(
        rootView: View,
        appBarLayout: AppBarLayout,
        bottomNav: BottomNavigationView? = null,
        contentScrollView: View,
    ) {
        enableEdgeToEdge()
        val contentBottom = contentScrollView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            view.updatePadding(left = bars.left, right = bars.right)
            appBarLayout.updatePadding(top = bars.top)
            if (bottomNav != null) {
                bottomNav.updatePadding(bottom = bars.bottom)
            } else {
                view.updatePadding(bottom = bars.bottom)
            }
            contentScrollView.updatePadding(bottom = contentBottom + ime.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    /** Back shows the exit dialog with a native ad; Exit closes the app. */
    protected fun setupBackToExit() {
        onBackPressedDispatcher.addCallback(this) {
            val dialogBinding = DialogExitWithAdBinding.inflate(layoutInflater)
            val dialog = MaterialAlertDialogBuilder(this@BaseActivity)
                .setView(dialogBinding.root)
                .create()
            dialogBinding.dialogCancelButton.setOnClickListener { dialog.dismiss() }
            dialogBinding.dialogExitButton.setOnClickListener {
                dialog.dismiss()
                finishAffinity()
            }
            NativeAds.loadAndShowNativeAd(this@BaseActivity, dialogBinding.dialogNativeAdContainer)
            dialog.show()
        }
    }

    /** Runs the action when a network is up, else shows the no-internet dialog. */
    protected fun checkInternetAndProceed(action: () -> Unit) {
        if (AdsManager.isNetworkAvailable(this)) {
            action()
        } else {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.go_to_settings) { _, _ ->
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
                .setNegativeButton(R.string.close_btn, null)
                .show()
        }
    }
}
