/*
 * Checks how the banner, native, interstitial and app-open ad helpers react when a load fills and
 * when it does not. Fill is switched with AppLovinStandIn.setFill, and time is moved with
 * Robolectric's main looper. Every test begins with fill off, internet capability on and a themed
 * activity that is set up. container() swaps in a fresh FrameLayout as the content view, so each
 * placement is checked on its own view. connectNetwork is also called by AdsConsentTest in the
 * same package.
 */
package com.velmevan.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinStandIn
import com.velmevan.translator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** Robolectric's active network has no internet capability until a test gives it one. */
fun connectNetwork(context: Context) {
    // The capability set built here is attached to whatever network is currently active, so code
    // that reads the active network's capabilities sees internet.
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

@RunWith(RobolectricTestRunner::class)
class AdsShowTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun startScreen() {
        // Every test starts with loads not filling; tests turn fill on at the point where they
        // need an ad.
        AppLovinStandIn.setFill(false)
        connectNetwork(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Translator)
        // setup() runs create, start and resume, so the activity is already resumed when a test
        // begins.
        activity = controller.setup().get()
    }

    /**
     * setContentView replaces the previous content, so only the newest container is attached to
     * the window.
     */
    private fun container() = FrameLayout(activity).also { activity.setContentView(it) }

    @Test
    fun bannerStaysHiddenWithoutFillAndIsShownWhenLoaded() {
        val empty = container()
        BannerAds.loadAndShowBannerAds(activity, empty)
        ShadowLooper.idleMainLooper()
        // Without fill, the container is hidden and gets no ad view.
        assertEquals(View.GONE, empty.visibility)
        assertEquals(0, empty.childCount)

        // A failed first load is retried after 5 s.
        AppLovinStandIn.setFill(true)
        // Moving the looper clock 5 s forward fires the scheduled retry, which now fills and adds
        // a MaxAdView.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(empty.getChildAt(0) is MaxAdView)

        val filled = container()
        // With fill already on, a second container shows its banner after a single idle.
        BannerAds.loadAndShowBannerAds(activity, filled)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, filled.visibility)
        assertTrue(filled.getChildAt(0) is MaxAdView)
    }

    @Test
    fun nativeAdStaysHiddenWithoutFillAndCachedAdIsShownAndNextPreloaded() {
        val empty = container()
        NativeAds.loadAndShowNativeAd(activity, empty)
        ShadowLooper.idleMainLooper()
        // An unfilled native load leaves the container hidden.
        assertEquals(View.GONE, empty.visibility)

        AppLovinStandIn.setFill(true)
        // preloadAds fills the cache, and loadAndShowNativeAd then shows the cached ad
        // synchronously, which is why the asserts follow with no idle in between.
        NativeAds.preloadAds(activity)
        ShadowLooper.idleMainLooper()
        val first = container()
        NativeAds.loadAndShowNativeAd(activity, first)
        assertEquals(View.VISIBLE, first.visibility)
        assertTrue(first.getChildAt(0) is MaxNativeAdView)
        // Finding the CTA button id shows the native ad was bound into the app's layout.
        assertTrue(first.findViewById<View>(R.id.amx_native_ad_cta_button) != null)

        // The next ad was preloaded when the cached one was shown, so it shows at once.
        ShadowLooper.idleMainLooper()
        val second = container()
        NativeAds.loadAndShowNativeAd(activity, second)
        assertEquals(View.VISIBLE, second.visibility)
    }

    @Test
    fun interstitialNavigatesWithoutAdAndAfterShownAdIsClosed() {
        var navigated = 0
        // A show while the first load is still pending navigates at once and does not stop loads.
        AppLovinStandIn.setFill(true)
        InterstitialAds.loadAd(activity)
        InterstitialAds.showAdThenNavigate(activity) { navigated++ }
        // The callback has already run once, during the show call itself, because no ad was ready
        // yet.
        assertEquals(1, navigated)
        // Lets the load that was still pending finish.
        ShadowLooper.idleMainLooper()

        InterstitialAds.loadAd(activity)
        ShadowLooper.idleMainLooper()
        // Once an ad is loaded, the show opens it as a dialog and holds navigation back: the
        // counter stays at 1 while the ad is up and reaches 2 only after it is dismissed.
        InterstitialAds.showAdThenNavigate(activity) { navigated++ }
        ShadowLooper.idleMainLooper()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        assertEquals(1, navigated)
        // Counts only the ad actually shown, not the earlier show that navigated straight away.
        assertEquals(1, InterstitialAds.NUMBER_OF_INTERSTITIAL_ADS_SHOWN)
        ad.dismiss()
        ShadowLooper.idleMainLooper()
        assertFalse(ad.isShowing)
        assertEquals(2, navigated)
    }

    @Test
    fun appOpenAdForegroundedWhileItsFirstLoadIsPendingShowsOnTheNextForeground() {
        AppLovinSdk.getInstance(activity)
        val shown = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_Translator) }.setup().get()
        // Gives AdsManager a resumed screen for the app-open ad to appear over.
        AdsManager.currentActivity = shown
        AppLovinStandIn.setFill(true)
        AppOpenAds.initialize(shown)
        // The first foreground arrives while the initial load is pending and shows nothing; the
        // idle completes the load, and the second foreground shows the ad as a dialog.
        AppOpenAds.onAppForegrounded()
        ShadowLooper.idleMainLooper()
        AppOpenAds.onAppForegrounded()
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
