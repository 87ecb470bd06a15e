/*
 * Receives application-wide activity callbacks and keeps AdsManager.currentActivity pointing at
 * the activity that was last started or resumed. Resume, pause and destroy are passed to
 * BannerAds, and destroy is also passed to NativeAds. Each resume of an activity whose class name
 * lacks "SplashActivity" asks AdsManager to run the consent flow. Destroying an activity dismisses
 * the AdsManager dialog it owns and clears the current-activity reference.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Manages activity lifecycle events. Tracks the current activity, forwards lifecycle
 * events to banner and native ads, and starts the user consent flow.
 */
internal object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    private var lastNativePreloadTime = 0L
    private const val NATIVE_PRELOAD_DEBOUNCE_MS = 30000L

    override fun onActivityStarted(activity: Activity) {
        AdsManager.currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        AdsManager.currentActivity = activity
        BannerAds.onActivityResumed(activity)

        if (System.currentTimeMillis() - lastNativePreloadTime > NATIVE_PRELOAD_DEBOUNCE_MS) {
            lastNativePreloadTime = System.currentTimeMillis()
        }

        val activityName = activity.javaClass.name
        // A substring match on the fully qualified class name, so any class name containing
        // SplashActivity skips the consent step.
        if (activityName.contains("SplashActivity")) {
            return
        }

        AdsManager.handleUserConsentFlow(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        BannerAds.onActivityPaused(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        BannerAds.onActivityDestroyed(activity)
        NativeAds.onActivityDestroyed(activity)
        // The dialog is dismissed before its owner goes away, so it is not left attached to a
        // destroyed window.
        if (AdsManager.currentDialog?.ownerActivity == activity) {
            AdsManager.currentDialog?.dismiss()
            AdsManager.currentDialog = null
        }
        // The reference is cleared only if it still points at this activity; if another activity
        // has already started, it stays.
        if (AdsManager.currentActivity == activity) {
            AdsManager.currentActivity = null
        }
    }

    // --- Unused Lifecycle Callbacks ---
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { /* Unused */
    }

    override fun onActivityStopped(activity: Activity) { /* Unused */
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { /* Unused */
    }
}
