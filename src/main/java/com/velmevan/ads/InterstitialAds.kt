package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Manages the lifecycle of an Applovin MAX interstitial ad.
 * Handles loading, displaying, and resource cleanup.
 */
object InterstitialAds {
    private const val TAG = "InterstitialAds"
    private var interstitialAd: MaxInterstitialAd? = null
    @JvmField var NUMBER_OF_INTERSTITIAL_ADS_SHOWN = 0
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val isLoadingAd = AtomicBoolean(false)
    private var retryAttempt = 0
    private val isShowingAd = AtomicBoolean(false)
    private var onAdClosedCallback: (() -> Unit)? = null
    private var onAdFailedCallback: (() -> Unit)? = null
    private var lastAdLoadTimeMs: Long = 0
    private const val AD_EXPIRATION_MS = 3_600_000L // 60 minutes

    /**
     * Creates and configures The MAX Interstitial Ad instance.
     */
    private fun createAd(context: Context): MaxInterstitialAd? {
        interstitialAd?.destroy()
        val adUnitId = AdsManager.getInterstitialAdUnitId()
        if (adUnitId.isNullOrEmpty()) {
            Log.e(TAG, "Applovin Interstitial Ad Unit ID is missing.")
            return null
        }
        interstitialAd = MaxInterstitialAd(adUnitId)
        // The listener holds the application context, so reloads and retries keep no Activity
        // alive.
        interstitialAd?.setListener(createAdListener(context.applicationContext))
        return interstitialAd
    }

    /**
     * Creates and returns the single, unified listener for the MaxInterstitialAd.
     * Callbacks are always cleared and a new load is requested after a show attempt.
     */
    private fun createAdListener(context: Context): MaxAdListener {
        return object : MaxAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                isLoadingAd.set(false)
                retryAttempt = 0
                lastAdLoadTimeMs = System.currentTimeMillis()
                Log.i(TAG, "SUCCESS: Applovin Interstitial loaded.")
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                isLoadingAd.set(false)
                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.coerceAtMost(6)).toLong())
                Log.w(TAG, "FAILURE: Ad load failed: ${error.message}. Retrying in ${delayMillis / 1000}s...")
                ioScope.launch {
                    delay(delayMillis)
                    // The wait runs off the main thread, then loadAd is called back on Main so the
                    // ad object is only touched there.
                    mainScope.launch { loadAd(context) }
                }
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                // Increment only when a user actually sees the ad.
                NUMBER_OF_INTERSTITIAL_ADS_SHOWN++
            }

            override fun onAdHidden(maxAd: MaxAd) {
                // The finally block runs even if the caller's callback throws, so the show flag is
                // always released and a reload is requested.
                try {
                    onAdClosedCallback?.invoke()
                } finally {
                    isShowingAd.set(false)
                    onAdClosedCallback = null
                    onAdFailedCallback = null
                    loadAd(context)
                }
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                try {
                    onAdFailedCallback?.invoke()
                } finally {
                    isShowingAd.set(false)
                    onAdFailedCallback = null
                    onAdClosedCallback = null
                    Log.e(TAG, "CRITICAL: Ad display failed. Code: ${error.code}, Message: ${error.message}")
                    loadAd(context)
                }
            }

            override fun onAdClicked(maxAd: MaxAd) {}
        }
    }

    /**
     * Public API: Loads an interstitial ad. If an ad is already loading, it does nothing.
     * An ad will be created and loaded if one doesn't exist. A new ad will only be requested
     * for loading if the current one is no longer ready.
     */
    @JvmStatic
    fun loadAd(context: Context) {
        // The flag is claimed atomically, so a second call returns at once while a load is
        // pending. Each early return below clears it again; after loadAd() it is cleared only by
        // onAdLoaded, onAdLoadFailed or destroy.
        if (isLoadingAd.getAndSet(true)) return
        val appContext = context.applicationContext
        if (!AdsManager.isNetworkAvailable(appContext)) {
            Log.w(TAG, "No network connection. Cannot load ad.")
            isLoadingAd.set(false)
            return
        }
        val adToLoad = interstitialAd ?: createAd(context)
        if (adToLoad == null) {
            isLoadingAd.set(false) // Creation failed
            return
        }
        if (adToLoad.isReady) {
            isLoadingAd.set(false) // Ad is already loaded
            return
        }
        Log.d(TAG, "Requesting to load an Applovin Interstitial ad...")
        adToLoad.loadAd()
    }

    /**
     * Public API: Displays the loaded interstitial ad.
     */
    @JvmStatic
    fun showInterstitialAd(activity: Activity, onAdClosed: () -> Unit, onAdFailed: () -> Unit) {
        // Only one show runs at a time. A concurrent call gets onAdFailed right away and leaves
        // the flag to the show in progress.
        if (isShowingAd.getAndSet(true)) {
            onAdFailed.invoke()
            return
        }
        if (activity.isFinishing) {
            isShowingAd.set(false)
            onAdFailed.invoke()
            return
        }
        var adToShow = interstitialAd
        // Check for expiration based on the 60-minute rule.
        val isExpired = (System.currentTimeMillis() - lastAdLoadTimeMs) > AD_EXPIRATION_MS

        if (adToShow != null && isExpired) {
            Log.d(TAG, "Ad is expired. Destroying it to ensure a fresh one is loaded.")
            // destroy() nulls interstitialAd and clears the loading flag, so the loadAd below
            // creates a fresh instance through createAd.
            destroy()
            adToShow = null
        }
        if (adToShow != null && adToShow.isReady) {
            // Callbacks are stored only when showAd is really called. The listener invokes one of
            // them and then clears both.
            onAdClosedCallback = onAdClosed
            onAdFailedCallback = onAdFailed
            adToShow.showAd(activity)
        } else {
            // The flag is released before onAdFailed runs, so the callback can try to show again.
            isShowingAd.set(false)
            Log.d(TAG, "Ad not ready to show. Triggering a load for the next opportunity.")
            loadAd(activity.applicationContext)
            onAdFailed.invoke()
        }
    }

    /**
     * Public API: Destroys the current Applovin Interstitial ad instance.
     */
    @JvmStatic
    fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        // A destroyed ad never calls back, so a load it had in flight no longer holds the flag.
        isLoadingAd.set(false)
    }

    @JvmStatic
    fun showInterstitialAd(activity: Activity) =
        showInterstitialAd(activity, {}, {})

    /**
     * Shows the ad only while the fragment is added and resumed.
     */
    @JvmStatic
    fun showInterstitialAd(fragment: Fragment) {
        // Nothing happens unless the fragment is attached, resumed and its activity is not
        // finishing.
        val activity = fragment.activity?.takeIf {
            !it.isFinishing && fragment.isAdded &&
                    fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        if (activity != null) {
            showInterstitialAd(activity, {}, {})
        }
    }


    // Convenience wrappers for screens that need to navigate after ad

    /** Kotlin wrapper: navigate after ad whether it shows, fails, or closes. */
    @JvmStatic
    fun showAdThenNavigate(activity: Activity, onContinue: () -> Unit) =
        showInterstitialAd(activity, onContinue, onContinue)

    /** Java-friendly wrapper using Runnable. */
    @JvmStatic
    fun showAdThenNavigate(activity: Activity, onContinue: Runnable) =
        showAdThenNavigate(activity) { onContinue.run() }

}
