/*
 * Coordinates one-time startup of the app's ad stack. initialize stores the Application and moves
 * the state from NotStarted to WaitingForConsent exactly once. That one call starts consent and
 * Zarn services and registers the process lifecycle observer, the activity callbacks and a network
 * callback. Each network-available event and each completed consent flow calls
 * tryToProceedWithAdInitialization, which checks state, consent and connectivity under a mutex
 * before starting the AppLovin SDK, with timed retries on failure. Success sets the state to Done
 * and, after PRELOAD_DELAY_MS, loads app-open and interstitial ads. ON_DESTROY runs a one-shot
 * cleanup that stops services, unregisters the callback, destroys ad modules and cancels the
 * coroutine scope.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// --- This is the SINGLE, CENTRAL MANAGER for all SDK initializations ---
object AdsManager: LifecycleEventObserver {

    private const val TAG = "AdsManager"
    /**
     * Number of delayed retries after the first failed attempt, so initializeAppLovin can run up
     * to four times per cycle.
     */
    private const val MAX_SDK_INIT_RETRIES = 3

    // State variables
    private val initState = AtomicReference<AdsInitState>(AdsInitState.NotStarted)

    /**
     * Counts retries in the current cycle; proceedWithInitialization resets it to 0, and
     * handleSdkInitFailure increments it from IO coroutines.
     */
    private var sdkInitRetryAttempt = 0

    /**
     * Read when the preload coroutine reaches its delay, so a new value only affects preloads that
     * have not yet started waiting.
     */
    var PRELOAD_DELAY_MS: Long = 5000L

    // --- Lifecycle and Resource Management Properties ---
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "A coroutine crashed in AdsManager", throwable)
        }
    )
    /**
     * Makes registration happen once; unregisterNetworkCallback clears it only after a successful
     * unregister.
     */
    private val isNetworkCallbackRegistered = AtomicBoolean(false)
    /**
     * Serializes the bodies of tryToProceedWithAdInitialization; retry coroutines from
     * handleSdkInitFailure run without it.
     */
    private val initMutex = Mutex()
    /**
     * Never reset, so cleanup can run at most once per process.
     */
    private val isCleanedUp = AtomicBoolean(false)
    /**
     * Kept so the same callback instance can later be passed to unregisterNetworkCallback.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    // Use WeakReferences to prevent memory leaks for both Application and Activity context.
    private var applicationRef: WeakReference<Application>? = null
    private var currentActivityRef: WeakReference<Activity>? = null

    /**
     * Null before initialize and after the Application is collected; callers treat null as "skip
     * this work".
     */
    private val applicationContext: Context?
        get() = applicationRef?.get()?.applicationContext

    /**
     * Returns null for a finishing or destroyed activity, even while the weak reference still
     * holds it.
     */
    var currentActivity: Activity?
        get() = currentActivityRef?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }
        /**
         * Assigning null clears the reference instead of wrapping null.
         */
        internal set(value) {
            currentActivityRef = value?.let { WeakReference(it) }
        }

    /**
     * Has no backing field; reads and writes go straight to AdsConsentManager.
     */
    internal var currentDialog: AlertDialog?
        get() = AdsConsentManager.currentDialog
        set(value) {
            AdsConsentManager.currentDialog = value
        }
    /**
     * Private preferences file that holds the time the app last went to background.
     */
    private const val PREFS_NAME = "AdsManagerPrefs"
    private const val KEY_APP_BACKGROUND_TIME = "app_background_time"

    /**
     * The single entry point. Kicks off the initialization process for ALL components.
     * It ensures that only one instance of the manager lifecycle observer and
     * network callback is ever registered by guarding the start of the process.
     *
     * @param context Any context; its application context is used.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // Only start the initialization process if it's in the NotStarted state.
        if (initState.get() == AdsInitState.NotStarted) {
            // The cast fails if the application context is not an Application. The outer check is
            // only an early exit: applicationRef is written before the compareAndSet, so a
            // concurrent caller that loses the race may still write it.
            val appContext = context.applicationContext as Application
            applicationRef = WeakReference(appContext)

            // Atomically transition from NotStarted to WaitingForConsent.
            // This ensures the setup logic below runs only once per process.
            if (initState.compareAndSet(AdsInitState.NotStarted, AdsInitState.WaitingForConsent)) {
                // --- DTP (Zarn) and Consent Initialization ---
                AdsConsentManager.initialize(appContext)
                // Consent and Zarn start before any observer is registered, so lifecycle and
                // network events reach managers that are already initialized.
                ZarnManager.tryToStartServices(appContext)

                // --- Register Observers and Callbacks (runs only once) ---
                ProcessLifecycleOwner.get().lifecycle.addObserver(AdsManager) // Register this manager as the single observer
                appContext.registerActivityLifecycleCallbacks(ActivityLifecycleManager)
                // If a network is already available, the callback can fire right away and call
                // tryToProceedWithAdInitialization. It then runs alongside the call below, and the
                // mutex plus state check let only one proceed.
                registerNetworkCallback(appContext)

                // Begin the first attempt to initialize ad networks.
                tryToProceedWithAdInitialization()
            }
        }
    }
    /**
     * ON_START forwards to Zarn and app-open ads, ON_STOP records a timestamp, and ON_DESTROY
     * triggers cleanup; all other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                logDebug("App entered foreground.")
                applicationContext?.let { ZarnManager.onAppEnteredForeground(it) }
                AppOpenAds.onAppForegrounded()
            }
            Lifecycle.Event.ON_STOP -> {
                logDebug("App entered background.")
                // If the Application is already gone, the background time is not written.
                val appContext = applicationContext ?: return
                val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) ?: return
                prefs.edit {
                    // Wall-clock milliseconds, overwritten on every move to background.
                    putLong(KEY_APP_BACKGROUND_TIME, System.currentTimeMillis())
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                logDebug("Process is being destroyed, cleaning up ALL resources.")
                cleanup()
            }
            else -> { /* No action needed for other lifecycle events */ }
        }
    }
    /**
     * The central cleanup method. It shuts down all services and releases all
     * resources managed by the orchestrator and its connected modules.
     */
    private fun cleanup() {
        // The compareAndSet makes any later ON_DESTROY a no-op.
        if (isCleanedUp.compareAndSet(false, true)) {
            // Without a context, Zarn services and the network callback are left as they are, but
            // the ad modules below are still destroyed.
            applicationContext?.let { context ->
                ZarnManager.stopAllServices()
                unregisterNetworkCallback(context)
            }
            AppOpenAds.destroy()
            InterstitialAds.destroy()
            NativeAds.destroy()
            // Cancels pending retries and preloads; coroutines launched on a cancelled scope do
            // not run, so later network events do nothing.
            scope.cancel()
        }
    }
    /**
     * Registers a network callback to listen for internet connectivity changes AND handle all resumption logic.
     */
    private fun registerNetworkCallback(context: Context) {
        // Only the first caller builds and registers a callback.
        if (isNetworkCallbackRegistered.compareAndSet(false, true)) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Moves to Main for the forwarding calls; tryToProceedWithAdInitialization
                    // launches its own IO coroutine.
                    scope.launch(Dispatchers.Main) {
                        logDebug("Network is available → initializing ads and services.")
                        // Runs on every network arrival, returning early once the state is
                        // Initializing or Done.
                        tryToProceedWithAdInitialization()
                        ZarnManager.onNetworkAvailable(context)
                        BannerAds.onNetworkRestored()
                        NativeAds.onNetworkRestored()
                    }
                }
            }

            // Matches any network that claims internet capability.
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // networkCallback was assigned just above, so it is non-null here.
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
        }
    }
    /**
     * Unregisters the network callback.
     */
    private fun unregisterNetworkCallback(context: Context) {
        networkCallback?.let {
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(it)
                // Fields are reset only if unregistering succeeds; if it throws, the flag stays
                // true and registerNetworkCallback will not register again.
                networkCallback = null
                isNetworkCallbackRegistered.set(false)
            } catch (e: Exception) {
                Log.e(TAG, "Error unregistering network callback", e)
            }
        }
    }
    /**
     * Starts the consent flow by delegating to the AdsConsentManager.
     */
    internal fun handleUserConsentFlow(activity: Activity) {
        // Finishing or destroyed activities are ignored, so no consent UI is shown on them.
        if (!activity.isFinishing && !activity.isDestroyed) {
            AdsConsentManager.handleUserConsentFlow(activity)
        }
    }

    /**
     * Called when consent ends; if initialization is already Initializing or Done, the launched
     * attempt returns at once.
     */
    internal fun onConsentFlowComplete() {
        logDebug("Consent complete → proceeding with initialization.")
        tryToProceedWithAdInitialization()
    }

    /**
     * Returns the launched Job; the callers in this object ignore it.
     */
    private fun tryToProceedWithAdInitialization(): Job {
        return scope.launch {
            // Acquire a lock to ensure only one initialization attempt runs at a time.
            initMutex.withLock {
                // Re-check the state inside the lock. If another coroutine already started the process,
                // this one should exit.
                val currentState = initState.get()
                // Only WaitingForConsent and Failed continue, so a Failed cycle can be retried by
                // the next network event or consent completion.
                if (currentState != AdsInitState.WaitingForConsent && currentState != AdsInitState.Failed) {
                    return@launch
                }
                // Exits without changing state if the Application has been collected.
                val context = applicationContext ?: return@launch

                val gdprStatus = AdsConsentManager.gdprConsentStatus
                val ccpaStatus = AdsConsentManager.ccpaStatus

                // Pending only when both are -1. For example, GDPR -1 with CCPA 1 is not pending,
                // so initialization continues.
                val isConsentPending =
                    gdprStatus == -1 && ccpaStatus == -1

                if (isConsentPending) {
                    logDebug("Init skipped: Consent pending.")
                    // Also moves Failed back to WaitingForConsent, which keeps later attempts
                    // allowed.
                    initState.set(AdsInitState.WaitingForConsent)
                    return@launch
                }
                // The state stays as it is, so the next onAvailable call retries.
                if (!isNetworkAvailable(context)) {
                    logDebug("Init skipped: No network.")
                    return@launch
                }

                // Runs while the lock is held, but the SDK completion callback and retries happen
                // after the lock is released.
                proceedWithInitialization(context)
            }
        }
    }

    /**
     * Initializes the SDK if the state is WaitingForConsent or Failed.
     */
    private fun proceedWithInitialization(context: Context) {
        val currentState  = initState.get()
        // Repeats the lock-held check, so a call that skips it cannot restart a cycle already
        // Initializing or Done.
        if (currentState == AdsInitState.WaitingForConsent || currentState == AdsInitState.Failed) {
            initState.set(AdsInitState.Initializing)
            // Each new cycle gets the full MAX_SDK_INIT_RETRIES.
            sdkInitRetryAttempt = 0
            // Privacy settings are applied before the SDK starts.
            AdsConsentManager.applyPrivacySettings(context)
            logDebug("Initializing Applovin SDK...")
           initializeAppLovin(context)
        }
    }

    private fun initializeAppLovin(context: Context) {
        val sdkKey = AdsConfig.APPLOVIN_SDK_KEY
        // A blank key sets Failed without scheduling a retry; later triggers reach this check
        // again.
        if (sdkKey.isBlank()) {
            Log.e(TAG, "[Applovin] SDK Key is missing!", IllegalStateException("[Applovin] SDK Key is missing!"))
            initState.set(AdsInitState.Failed)
            return
        }
        try {
            val sdk = AppLovinSdk.getInstance(context)
            // An SDK that is already initialized goes straight to the success path.
            if (sdk.isInitialized) {
                onSdkInitialized()
                return
            }

            sdk.settings.setVerboseLogging(false)
            sdk.settings.setMuted(true)

            // Success arrives through the completion lambda; only exceptions thrown synchronously
            // here reach the catch below.
            sdk.initialize(
                AppLovinSdkInitializationConfiguration.builder(sdkKey)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build()
            ) { onSdkInitialized() }

        } catch (e: Exception) {
            Log.e(TAG, "[Applovin] SDK init crashed", e)
            handleSdkInitFailure(context)
        }
    }

    private fun onSdkInitialized() {
        logDebug("[Applovin] SDK initialized successfully.")
        // Done makes every later tryToProceedWithAdInitialization return early.
        initState.set(AdsInitState.Done)
        triggerInitialPreload()
    }

    /**
     * Delay grows linearly: the 1st retry waits 5000 ms, the 2nd 10000 ms, the 3rd 15000 ms; a
     * fourth failure sets Failed.
     */
    private fun handleSdkInitFailure(context: Context) {
        if (sdkInitRetryAttempt < MAX_SDK_INIT_RETRIES) {
            sdkInitRetryAttempt++
            val retryDelayMs = sdkInitRetryAttempt * 5000L
            logDebug("[Applovin] SDK init failed. Retrying in ${retryDelayMs / 1000}s (Attempt $sdkInitRetryAttempt/$MAX_SDK_INIT_RETRIES)")

            // The retry calls initializeAppLovin directly, skipping the consent and network checks
            // and the mutex.
            scope.launch {
                delay(retryDelayMs)
                initializeAppLovin(context)
            }
        } else {
            Log.e(TAG, "[Applovin] SDK init failed after 3 attempts.")
            initState.set(AdsInitState.Failed)
        }
    }

    /**
     * Waits for the preload delay before loading initial ads.
     */
    private fun triggerInitialPreload() {
        // Loads on Main after the delay; cleanup cancels it if it has not finished.
        scope.launch(Dispatchers.Main) {
            delay(PRELOAD_DELAY_MS)
            logDebug("Loading initial ads.")
            val appContext = applicationContext
            if (appContext != null) {
                // Only app-open and interstitial ads are preloaded here; banner and native ads
                // react to network events instead.
                AppOpenAds.initialize(appContext)
                InterstitialAds.loadAd(appContext)
            } else {
                logDebug("Cannot preload ads, application context is null.")
            }
        }
    }


    // --- Public Getters for Ad Unit IDs ---
    @JvmStatic
    fun getAppOpenAdUnitId(): String? {
       // Returns null when there is no APPLOVIN map or it lacks the "app_open" key; the getters
       // below follow the same rule.
       return AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("app_open")
    }
    
    @JvmStatic
    fun getBannerAdUnitId(): String? {
        return AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("banner")
    }


    @JvmStatic
    fun getInterstitialAdUnitId(): String? {
       return AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("interstitial")
    }



    @JvmStatic
    fun getRewardedAdUnitId(): String? {
        return AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("rewarded")
    }


    @JvmStatic
    fun getNativeAdUnitId(): String? {
        return AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("native")
    }
    

    /**
     * Public and usable before initialize; any exception from the system service gives false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the answer is false, even if other networks exist.
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            // Checks the declared internet capability only, not whether the network has been
            // validated.
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            Log.e(TAG, "Network check failed", e)
            false
        }
    }
    // Debug logging is disabled.
    private fun logDebug(message: String) {
    }

    /**
     * Normal path: NotStarted, WaitingForConsent, Initializing, then Done or Failed. Failed can go
     * back to Initializing, or to WaitingForConsent while consent is pending.
     */
    sealed class AdsInitState {
        object NotStarted : AdsInitState()
        object WaitingForConsent : AdsInitState()
        object Initializing : AdsInitState()
        object Done : AdsInitState()
        object Failed : AdsInitState()
    }
}
