/*
 * Keeps at most one AppLovin MAX native ad preloaded and places ads into containers the caller
 * passes in. When the cache is empty or its ad is over an hour old, it loads one on demand
 * instead. preloadAds fills adCache, with isLoadingAd allowing one request at a time, and
 * retryPreload backs off after a failure. loadAndShowNativeAd clears the container and destroys
 * the ad previously shown there before showing a new one. showAd records each shown ad in
 * shownAds, and the lifecycle methods release ads through destroyAdItem.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.velmevan.translator.R
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import kotlin.math.min
import kotlin.math.pow

object NativeAds {
    private const val TAG = "NativeAds"
    /**
     * With a limit of one, preloadAds returns early as soon as a single ad is queued.
     */
    private const val MAX_NATIVE_AD_CACHE_SIZE = 1
    private val AD_EXPIRATION_MS = TimeUnit.HOURS.toMillis(1)

    /**
     * The loader is kept with its ad because an ad is destroyed through the loader that loaded it.
     * The activity is held weakly so a cached ad does not keep a finished activity alive.
     */
    private data class NativeAdCacheItem(
        val ad: MaxAd,
        val adView: MaxNativeAdView,
        val loader: MaxNativeAdLoader,
        val activityRef: WeakReference<Activity>,
        val loadTimeMs: Long
    )

    private val adCache = ConcurrentLinkedQueue<NativeAdCacheItem>()
    /** The ad shown in each container, destroyed when the container is filled again or its activity is destroyed. */
    private val shownAds = ConcurrentHashMap<ViewGroup, NativeAdCacheItem>()
    /**
     * Set before a preload request and cleared in both listener callbacks, so overlapping calls
     * return early instead of requesting twice.
     */
    private val isLoadingAd = AtomicBoolean(false)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Counts consecutive preload failures and is reset to 0 after a successful preload.
     */
    private var retryAttempt = 0

    private fun createBinder(): MaxNativeAdViewBinder {
        return MaxNativeAdViewBinder.Builder(R.layout.native_banner_applovin)
            .setTitleTextViewId(R.id.amx_title_text_view)
            .setBodyTextViewId(R.id.amx_body_text_view)
            .setAdvertiserTextViewId(R.id.amx_advertiser_text_view)
            .setIconImageViewId(R.id.amx_icon_image_view)
            .setMediaContentViewGroupId(R.id.amx_native_ad_media)
            .setOptionsContentViewGroupId(R.id.amx_options_view)
            .setStarRatingContentViewGroupId(R.id.amx_star_rating_view)
            .setCallToActionButtonId(R.id.amx_native_ad_cta_button)
            .build()
    }

    @JvmStatic
    fun preloadAds(activity: Activity) {
        if (isLoadingAd.get() || adCache.size >= MAX_NATIVE_AD_CACHE_SIZE || activity.isFinishing || !AdsManager.isNetworkAvailable(activity)) return

        isLoadingAd.set(true)
        Log.d(TAG, "Preloading a native ad...")

        val adUnitId = AdsManager.getNativeAdUnitId()
        // The flag has to be cleared on this early return, or every later preloadAds call would
        // return at the guard above.
        if (adUnitId == null) {
            isLoadingAd.set(false)
            return
        }
        val adLoader = MaxNativeAdLoader(adUnitId)

        adLoader.setNativeAdListener(object : MaxNativeAdListener {
            override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
                // An ad delivered without a view cannot be shown, so it is destroyed rather than
                // cached.
                if (adView != null) {
                    Log.i(TAG, "SUCCESS: Native ad preloaded.")
                    val cacheItem = NativeAdCacheItem(ad, adView, adLoader, WeakReference(activity), System.currentTimeMillis())
                    adCache.offer(cacheItem)
                    retryAttempt = 0
                } else {
                    adLoader.destroy(ad)
                }
                isLoadingAd.set(false)
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.e(TAG, "Native ad preload failed: ${error.message}")
                isLoadingAd.set(false)
                // A retry that reaches preloadAds while the guard fails, for example with no
                // network, returns without scheduling another, so the retry chain ends there.
                retryPreload(activity)
            }
        })

        val adView = MaxNativeAdView(createBinder(), activity)
        adLoader.loadAd(adView)
    }

    private fun retryPreload(activity: Activity) {
        retryAttempt += 1
        // The delay in seconds is 2 raised to the attempt count, capped at 6: attempt 1 waits 2s,
        // attempt 3 waits 8s, and attempt 6 or later waits 64s.
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())
        Log.d(TAG, "Retrying preload in ${delayMillis/1000}s...")

        // The wait happens on the IO scope, and preloadAds then runs on the main scope.
        scope.launch {
            delay(delayMillis)
            mainScope.launch {
                preloadAds(activity)
            }
        }
    }

    @JvmStatic
    fun loadAndShowNativeAd(activity: Activity, parentLayout: ViewGroup) {
        // The container is emptied and its old ad destroyed first, so even a finishing activity is
        // left with an empty, hidden container.
        parentLayout.removeAllViews()
        parentLayout.visibility = View.GONE
        shownAds.remove(parentLayout)?.let { destroyAdItem(it) }

        if (activity.isFinishing) return

        var adItem = adCache.poll()
        // poll has already removed the item from the queue, so an expired item must be destroyed
        // here or it would leak. For example, an ad loaded 61 minutes ago is expired.
        val isExpired = adItem != null && System.currentTimeMillis() - adItem.loadTimeMs > AD_EXPIRATION_MS

        if (adItem != null && !isExpired) {
            Log.d(TAG, "Showing a preloaded native ad.")
            showAd(activity, parentLayout, adItem)
            // Showing the cached ad empties the cache, so this call starts loading its
            // replacement.
            preloadAds(activity) // Start preloading the next one
            return
        }

        if (adItem != null && isExpired) {
            Log.d(TAG, "Cached ad was expired, destroying it.")
            destroyAdItem(adItem)
        }

        Log.d(TAG, "Cache is empty or ad expired. Loading native ad on-demand.")
        
        val adUnitId = AdsManager.getNativeAdUnitId() ?: return
        val adLoader = MaxNativeAdLoader(adUnitId)

        adLoader.setNativeAdListener(object : MaxNativeAdListener {
            override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
                if (adView != null) {
                    showAd(activity, parentLayout, NativeAdCacheItem(ad, adView, adLoader, WeakReference(activity), System.currentTimeMillis()))
                } else {
                    adLoader.destroy(ad)
                }
            }

            // On-demand failures are not retried, and the container stays GONE.
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.e(TAG, "On-demand native ad load failed: ${error.message}")
            }
        })

        val adView = MaxNativeAdView(createBinder(), activity)
        adLoader.loadAd(adView)
    }

    private fun showAd(activity: Activity, parent: ViewGroup, adItem: NativeAdCacheItem) {
        if (activity.isFinishing) {
            destroyAdItem(adItem)
            return
        }
        (adItem.adView.parent as? ViewGroup)?.removeView(adItem.adView)
        parent.addView(adItem.adView)
        parent.visibility = View.VISIBLE
        // Stores the showing activity so onActivityDestroyed can match this ad to the activity
        // that displays it.
        shownAds[parent] = adItem.copy(activityRef = WeakReference(activity))
    }

    @JvmStatic
    fun onNetworkRestored() {
        Log.d(TAG, "Network restored. Trying to preload native ads if needed.")
        AdsManager.currentActivity?.let { activity ->
            preloadAds(activity)
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        // filter builds a separate list, so entries are removed from the map after the scan rather
        // than during it.
        shownAds.entries.filter { it.value.activityRef.get() == activity }.forEach { (container, shown) ->
            shownAds.remove(container)
            destroyAdItem(shown)
        }
        val iterator = adCache.iterator()
        while (iterator.hasNext()) {
            val adItem = iterator.next()
            val adActivity = adItem.activityRef.get()
            // A cleared reference means the loading activity is gone, so its cached ad is released
            // as well.
            if (adActivity == null || adActivity == activity) {
                Log.d(TAG, "Destroying cached native ad associated with a destroyed or cleared activity.")
                destroyAdItem(adItem)
                iterator.remove()
            }
        }
    }

    @JvmStatic
    fun destroy() {
        Log.d(TAG, "Destroying all cached native ads.")
        // Only queued ads are released here; ads recorded in shownAds stay until their container
        // is refilled or their activity is destroyed.
        adCache.forEach { adItem ->
            destroyAdItem(adItem)
        }
        adCache.clear()
        isLoadingAd.set(false)
    }

    /**
     * Exceptions are logged and swallowed so that one failing destroy does not stop the loops that
     * call this.
     */
    private fun destroyAdItem(adItem: NativeAdCacheItem) {
        try {
            adItem.loader.destroy(adItem.ad)
        } catch (e: Exception) {
            Log.e(TAG, "Error destroying native ad item.", e)
        }
    }
}
