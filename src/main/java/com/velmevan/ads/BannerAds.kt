package com.velmevan.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * BannerAds
 * Behavior & guarantees:
 * - callers call loadAndShowBannerAds(activity, container)
 * - container must be stable view instance (we tag it by hashCode)
 * - If container moves to another Activity, container must be re-attached by caller and a new load should be called
 * - Uses AppLovin MaxAdView
 * - Thread-safe maps
 * - Retry logic for transient failures
 * - wiring helpers for ActivityLifecycleCallbacks (onResumed/onPaused/onActivityDestroyed)
 */
object BannerAds {
    private const val TAG = "BannerAds"

    // Retry configuration
    private val retryDelays = longArrayOf(5000L, 10000L, 15000L, 30000L) // 5s–30s
    /**
     * Maps a container hash to the number of retries already scheduled. No entry means no retry is
     * in progress.
     */
    private val retryCounts = ConcurrentHashMap<Int, Int>()
    /**
     * Maps an activity's identity hash to a weak reference to it and the hashes of its containers
     * that have loaded a banner.
     */
    private val activityStore = ConcurrentHashMap<Int, Pair<WeakReference<Activity>, MutableSet<Int>>>()

    // Use a SupervisorJob + UI dispatcher so failures plus cancellation of a child don't cancel the whole scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Active banners: key = parent hashCode -> MaxAdView
    private val activeBanners = ConcurrentHashMap<Int, MaxAdView>()

    /**
     * Load and show adaptive banner into container.
     */
    @JvmStatic
    fun loadAndShowBannerAds(activity: Activity, parentLayout: ViewGroup) {
        // The container's hash keys every map here, and the string tag lets findParentLayoutByHash
        // locate the same container again.
        val parentHash = parentLayout.hashCode()
        // Tag container for lookup after network restore
        parentLayout.tag = parentHash.toString()

        // Keep a pending retry count across the cleanup of the previous ad view
        val pendingRetry = retryCounts[parentHash]
        // destroyAdForParent also clears retryCounts, so the pending count is saved first and
        // restored afterwards. Otherwise a retry would always start again from attempt 1.
        destroyAdForParent(parentHash)
        pendingRetry?.let { retryCounts[parentHash] = it }

        try {
            val adUnitId = AdsManager.getBannerAdUnitId()
            // With no ad unit, the container is hidden and nothing is loaded or retried.
            if (adUnitId.isNullOrEmpty()) {
                parentLayout.visibility = View.GONE
                return
            }

            val config = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                .build()

            val adView = MaxAdView(adUnitId, MaxAdFormat.BANNER, config)

            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    Log.d(TAG, "Banner loaded for container in ${activity.localClassName}: $parentHash")
                    // A banner is only tracked here once it has loaded. A successful load ends the
                    // retry sequence.
                    activeBanners[parentHash] = adView
                    retryCounts.remove(parentHash)

                    // Register activity -> parents mapping (for lifecycle management)
                    val actHash = System.identityHashCode(activity)
                    val entry = activityStore.getOrPut(actHash) {
                        Pair(WeakReference(activity), ConcurrentHashMap.newKeySet())
                    }
                    entry.second.add(parentHash)

                    // Resize container to adaptive height and add view
                    val heightPx = AppLovinSdkUtils.dpToPx(activity, ad.size.height)
                    // The height comes from the adaptive ad size in dp. For example, 50 dp at
                    // density 2.0 gives 100 px.
                    adView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        heightPx
                    )
                    // This drops any previous banner or placeholder so the container holds only
                    // this ad view.
                    parentLayout.removeAllViews()
                    parentLayout.addView(adView)
                    parentLayout.visibility = View.VISIBLE
                    adView.startAutoRefresh()
                    Log.d(TAG, "Banner displayed in ${activity.localClassName} (width=${ad.size.width}, height=${ad.size.height})")
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    Log.e(TAG, "Banner load failed in ${activity.localClassName} [${error.code}]: ${error.message}")
                    parentLayout.visibility = View.GONE
                    // The count is read before destroyAdForParent, which removes it.
                    val count = retryCounts.getOrDefault(parentHash, 0)
                    destroyAdForParent(parentHash)
                    // The failed view was never tracked in activeBanners, so it is destroyed here.
                    adView.destroy()

                    // Retry only on network / timeout / no-fill errors
                    val shouldRetry = (error.code == -1009 ||
                            error.code == -1001 ||
                            error.code == -1000 ||
                            error.code == 204)

                    // The count indexes retryDelays, so there are at most four retries, waiting 5,
                    // 10, 15 and 30 s. At count 4 the sequence stops.
                    if (count < retryDelays.size && shouldRetry) {
                        Log.w(TAG, "Retrying banner load (attempt ${count + 1}) in ${retryDelays[count]}ms for ${activity.localClassName}")
                        // also capture strong refs to activity+parent for the coroutine
                        scope.launch {
                            delay(retryDelays[count])
                            // re-validate references (weak) before retrying
                            val activityHash = System.identityHashCode(activity)
                            // The registered activity is taken, else the one this load began in
                            // (a first load that failed has none registered). A retry goes ahead
                            // only if it is not finishing and the container is still attached.
                            // Otherwise the count is dropped.
                            val safeAct = activityStore[activityHash]?.first?.get() ?: activity
                            if (!safeAct.isFinishing && parentLayout.isAttachedToWindow) {
                                // This is set just before the reload, which carries it across its
                                // own cleanup.
                                retryCounts[parentHash] = count + 1
                                loadAndShowBannerAds(safeAct, parentLayout)
                            } else {
                                retryCounts.remove(parentHash)
                            }
                        }
                    } else {
                        retryCounts.remove(parentHash)
                    }
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    Log.e(TAG, "Banner display failed in ${activity.localClassName} [${error.code}]: ${error.message}")
                    parentLayout.visibility = View.GONE
                    destroyAdForParent(parentHash)
                }

                // No-op for others
                override fun onAdDisplayed(ad: MaxAd) {}
                override fun onAdClicked(ad: MaxAd) {}
                override fun onAdHidden(ad: MaxAd) {}
                override fun onAdCollapsed(ad: MaxAd) {}
                override fun onAdExpanded(ad: MaxAd) {}
            })

            adView.loadAd()

        } catch (e: Exception) {
            Log.e(TAG, "Banner loading error in ${activity.localClassName}", e)
            parentLayout.visibility = View.GONE
        }
    }

    // Pause/resume hooks
    @JvmStatic
    fun onActivityPaused(activity: Activity) {
        // Identity hashes match the keys written in onAdLoaded. Activities with no loaded banner
        // are a no-op.
        val hash = System.identityHashCode(activity)
        activityStore[hash]?.second?.forEach {
            activeBanners[it]?.stopAutoRefresh()
        }
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        val hash = System.identityHashCode(activity)
        activityStore[hash]?.second?.forEach {
            activeBanners[it]?.startAutoRefresh()
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        val hash = System.identityHashCode(activity)

        // Only clean up when finishing or changing configuration
        if (!activity.isFinishing && !activity.isChangingConfigurations) return

        // Each registered container's banner is stopped, detached and destroyed.
        activityStore[hash]?.second?.forEach {
            destroyAdForParent(it)
        }
        // Once the entry is removed, later pause, resume and network callbacks ignore this
        // activity.
        activityStore.remove(hash)
        Log.d(TAG, "Cleaned up banners for ${activity.localClassName} (finishing=${activity.isFinishing}, cfgChange=${activity.isChangingConfigurations})")
    }

    /**
     * Called when network returns.
     * Re-attempts banner ad loading if the container is still valid and attached.
     */
    @JvmStatic
    fun onNetworkRestored() {
        Log.d(TAG, "Network restored \u2192 Retrying Banner load for active views.")

        // Remove cleaned-up activities first
        activityStore.entries.removeIf { it.value.first.get() == null }

        // Iterate registered activities and attempt to re-load banners for each active parent
        activityStore.values.forEach { (weakAct, parents) ->
            val act = weakAct.get() ?: return@forEach
            // Finishing activities are skipped, but their entries stay until onActivityDestroyed.
            if (act.isFinishing) return@forEach

            parents.forEach { parentHash ->
                val parent = findParentLayoutByHash(act, parentHash)
                // Only containers still found in the view tree and attached to a window are
                // reloaded.
                if (parent != null && parent.isAttachedToWindow) {
                    // loadAndShowBannerAds will recreate and attach the ad view
                    loadAndShowBannerAds(act, parent)
                }
            }
        }
    }

    /**
     * Destroy ad view for a given parent hash and clean up maps.
     */
    private fun destroyAdForParent(parentHash: Int) {
        // remove returns the view to a single caller, so each view is destroyed at most once.
        activeBanners.remove(parentHash)?.let {
            Log.d(TAG, "Destroying banner for container hash=$parentHash")
            try {
                // Refresh is stopped and the view detached before destroy, so a destroyed view is
                // never left in a layout.
                it.stopAutoRefresh()
                (it.parent as? ViewGroup)?.removeView(it)
                it.destroy()
            } catch (e: Exception) {
                // swallow but log
                Log.e(TAG, "Error destroying banner", e)
            }
        }
        retryCounts.remove(parentHash)
    }

    /**
     * Utility: locate a parent container by hash inside an Activity view tree.
     * Finds the view whose tag equals hash.toString(), as set by loadAndShowBannerAds.
     */
    private fun findParentLayoutByHash(activity: Activity, parentHash: Int): ViewGroup? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // This returns null if no view under the content root carries the tag.
        return content.findViewWithTag<ViewGroup>(parentHash.toString())
    }
}
