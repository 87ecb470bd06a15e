/*
 * Loads and shows a full-screen ad for MAX and maps the SDK's events to MAX interstitial
 * callbacks. loadInterstitialAd creates a TInterstitial for the placement on the main thread and
 * registers a listener. showInterstitialAd must come after it and calls show() on that instance.
 * Both methods write the shared adapterListener field, and the SDK listener reads that field
 * whenever an event fires, so events go to whichever MAX listener was set last. onDestroy releases
 * the ad and clears the field, so later events are dropped.
 */
package com.tornetra.applovin.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.cloud.hisavana.sdk.api.adx.TInterstitial;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.sdk.commonutil.util.Preconditions;

public class InterstitialItemProxy {
    /**
     * The single target for all ad events; load sets it, show replaces it, and onDestroy clears
     * it.
     */
    public MaxInterstitialAdapterListener adapterListener;
    /**
     * Set on each load; until the first load's main-thread block has run it is null, which show
     * reports as an expired ad.
     */
    public TInterstitial mAdInterstitial;

    public void loadInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, final MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        AdapterUtil.logMaxAdapterParameters("Loading the interstitial AD", maxAdapterResponseParameters);
        AdapterUtil.logMaxAdapterResponseParameters("Loading the interstitial AD", maxAdapterResponseParameters);

        // A null request fails at once, and nothing is created or stored.
        if (null == maxAdapterResponseParameters) {
            if (null != maxInterstitialAdapterListener) {
                maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(
                        AdapterUtil.INNER_ERROR_CODE,
                        "null == maxAdapterResponseParameters"));
            }
            return;
        }

        String zoneId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();

        Preconditions.runOnMainThread(() -> {
            // Stored in the field rather than only captured, so a later show can redirect this
            // ad's events to its own listener.
            adapterListener = maxInterstitialAdapterListener;

            mAdInterstitial = new TInterstitial(zoneId);

            AdListener adListener = new AdListener() {
                @Override
                public void onError(TaErrorCode adError) {
                    AdapterUtil.logE("loadInterstitialAd --> AdListener --> onError --> adError = " + adError.getErrorMessage());
                    // Reads the field, not the parameter; after onDestroy the field is null and
                    // the event is dropped.
                    if (null != adapterListener) {
                        adapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(
                                AdapterUtil.INNER_ERROR_CODE,
                                adError.getErrorMessage()));
                    }
                }

                @Override
                public void onAdClicked(DownUpPointBean downUpPointBean) {
                    AdapterUtil.logW("loadInterstitialAd --> AdListener --> onAdClicked");
                    if (null != adapterListener) {
                        adapterListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    AdapterUtil.logW("loadInterstitialAd --> AdListener --> onAdClosed");
                    // Closing the ad is reported to MAX as the interstitial being hidden.
                    if (null != adapterListener) {
                        adapterListener.onInterstitialAdHidden();
                    }
                }

                @Override
                public void onAdLoaded() {
                    AdapterUtil.logW("loadInterstitialAd --> AdListener --> onAdLoaded");
                    if (null != adapterListener) {
                        adapterListener.onInterstitialAdLoaded();
                    }
                }

                @Override
                public void onAdShow() {
                    AdapterUtil.logW("loadInterstitialAd --> AdListener --> onAdShow");
                    if (null != adapterListener) {
                        adapterListener.onInterstitialAdDisplayed();
                    }
                }

                @Override
                public void onTimeOut() {
                    AdapterUtil.logW("loadInterstitialAd --> AdListener --> onTimeOut");
                    if (null != adapterListener) {
                        // A timeout becomes a load failure with the message "onTimeOut" and the
                        // shared inner error code.
                        adapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(
                                AdapterUtil.INNER_ERROR_CODE,
                                "onTimeOut"));
                    }
                }
            };
            mAdInterstitial.setListener(adListener);
            mAdInterstitial.loadAd();

        });
    }

    /**
     * The show-time listener replaces the load-time one before any check, so every later event of
     * this ad, including click and close, goes to it.
     */
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity,
                                   MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        this.adapterListener = maxInterstitialAdapterListener;
        // With no listener, nothing is shown and no callback can report why; only a log entry is
        // written.
        if (null == adapterListener) {
            AdapterUtil.logE("InterstitialItemProxy --> showInterstitialAd --> null == adapterListener");
            return;
        }
        // If no ad has been created, because there was no load or its main-thread block has not
        // yet run, this is reported as an AD_EXPIRED display failure.
        if (null == mAdInterstitial) {
            AdapterUtil.logE("InterstitialItemProxy --> showInterstitialAd --> null == mAdInterstitial");
            adapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_EXPIRED);
            return;
        }
        AdapterUtil.logW("InterstitialItemProxy --> showInterstitialAd --> mAdInterstitial.show()");
        // No check is made that onAdLoaded fired; calling show on an ad that is still loading is
        // left to the SDK.
        mAdInterstitial.show();
    }

    /**
     * The mAdInterstitial reference survives destroy, while clearing adapterListener stops any
     * further SDK events from reaching MAX.
     */
    public void onDestroy() {
        AdapterUtil.logE("InterstitialItemProxy --> onDestroy");
        if (mAdInterstitial != null) {
            mAdInterstitial.destroy();
        }
        adapterListener = null;
    }
}
