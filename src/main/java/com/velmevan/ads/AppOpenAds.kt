package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A utility class for managing Applovin App Open Ads.
 *
 * This class uses a singleton pattern (`object`) to ensure there is only one
 * instance of the App Open Ad manager throughout the app's lifecycle.
 */
object AppOpenAds {
    private const val TAG = "AppOpenAds"
    private const val AD_EXPIRATION_MS = 1000 * 60 * 60L // 1 hour

    // --- State Management ---
    private var appOpenAd: MaxAppOpenAd? = null
    private var lastAdLoadTimeMs: Long = 0
    private val isLoadingAd = AtomicBoolean(false)
    private val isShowingAd = AtomicBoolean(false)
    private var retryAttempt = 0

    // --- Coroutine Scopes ---
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Initializes the App Open Ad manager and begins preloading an ad.
     */
    @JvmStatic
    fun initialize(context: Context) {
        loadAd(context.applicationContext)
    }

    /**
     * Called when the app moves to the foreground. Shows the ad if ready.
     */
    @JvmStatic
    fun onAppForegrounded() {
        // A finishing activity is skipped.
        AdsManager.currentActivity?.takeIf { !it.isFinishing }?.let { activity ->
            showAdIfReady(activity)
        }
    }

    /**
     * Creates a new MaxAppOpenAd, destroying any existing one first to prevent leaks.
     */
    private fun createAd(context: Context): MaxAppOpenAd? {
        appOpenAd?.destroy()

        val adUnitId = AdsManager.getAppOpenAdUnitId()
        if (adUnitId.isNullOrEmpty()) {
            Log.e(TAG, "Applovin AppOpen Ad Unit ID is missing.")
            return null
        }

        appOpenAd = MaxAppOpenAd(adUnitId).apply { setListener(createAdListener(context.applicationContext)) }
        return appOpenAd
    }

    /**
     * Creates the listener for the App Open ad.
     */
    private fun createAdListener(context: Context): MaxAdListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            isLoadingAd.set(false)
            // A success resets the backoff, so the next failure waits 2 s again.
            retryAttempt = 0
            lastAdLoadTimeMs = System.currentTimeMillis()
            Log.i(TAG, "SUCCESS: Applovin AppOpen ad loaded.")
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            isLoadingAd.set(false)
            retryAttempt++
            // Exponential backoff, capped at 2^6 seconds
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(minOf(6, retryAttempt)).toLong())
            Log.w(TAG, "FAILURE: AppOpen ad load failed: ${error.message}. Retrying in ${delayMillis / 1000}s...")
            ioScope.launch {
                delay(delayMillis)
                // The wait runs on IO, then loadAd runs on the main dispatcher.
                mainScope.launch { loadAd(context) }
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d(TAG, "AppOpen ad displayed.")
        }

        override fun onAdHidden(ad: MaxAd) {
            // The flag is cleared before reloading so the next foreground can show again.
            isShowingAd.set(false)
            Log.d(TAG, "AppOpen ad hidden.")
            loadAd(context)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            isShowingAd.set(false)
            Log.e(TAG, "CRITICAL: AppOpen ad display failed. Code: ${error.code}, Message: ${error.message}")
            loadAd(context)
        }

        override fun onAdClicked(ad: MaxAd) {}
    }

    /**
     * Starts loading an Applovin App Open ad.
     */
    fun loadAd(context: Context) {
        // The flag is set here and cleared on every early return below, by the load callbacks or
        // by destroy, so a missed reset would block loading for good.
        if (isLoadingAd.getAndSet(true)) {
            return
        }

        val appContext = context.applicationContext
        if (!AdsManager.isNetworkAvailable(appContext)) {
            isLoadingAd.set(false)
            return
        }

        val ad = appOpenAd ?: createAd(context)
        if (ad == null) {
            isLoadingAd.set(false)
            return
        }

        // An ad that is already loaded is kept as is and not requested again.
        if (ad.isReady) {
            isLoadingAd.set(false)
            return
        }

        Log.d(TAG, "Requesting to load an Applovin AppOpen ad...")
        ad.loadAd()
    }

    /**
     * Shows the App Open ad if it's loaded and not expired.
     */
    private fun showAdIfReady(activity: Activity) {
        if (isShowingAd.get()) {
            Log.d(TAG, "Ad is already showing.")
            return
        }

        var ad = appOpenAd
        // While lastAdLoadTimeMs is still 0, any ad counts as expired.
        val isExpired = System.currentTimeMillis() - lastAdLoadTimeMs > AD_EXPIRATION_MS

        if (ad != null && isExpired) {
            Log.d(TAG, "AppOpen ad is expired. Destroying it to ensure a fresh one is loaded.")
            // This clears appOpenAd and the loading flag, so the loadAd call below builds a new ad.
            destroy()
            ad = null
        }

        if (ad != null && ad.isReady) {
            // Only the caller that flips the flag from false to true shows the ad, so it is never
            // shown twice at once.
            if (isShowingAd.compareAndSet(false, true)) {
                ad.showAd()
            }
        } else {
            Log.d(TAG, "AppOpen ad not ready. Triggering a load for the next opportunity.")
            loadAd(activity.applicationContext)
        }
    }

    /**
     * Releases resources used by the App Open Ad to prevent memory leaks.
     */
    @JvmStatic
    fun destroy() {
        appOpenAd?.destroy()
        appOpenAd = null
        // A destroyed ad never calls back, so a load it had in flight no longer holds the flag.
        isLoadingAd.set(false)
    }
}
