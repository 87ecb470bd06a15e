// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAdLoader (AppLovin MAX SDK): answers loads with no
// fill, or with the given view as a plain blank native ad when a test turned fill on (AppLovinStandIn.setFill).
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinStandIn;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView nativeAdView) {
        boolean fill = AppLovinStandIn.fills();
        AppLovinStandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onNativeAdLoaded(nativeAdView, AppLovinStandIn.blankAd(MaxAdFormat.NATIVE));
            } else {
                listener.onNativeAdLoadFailed(adUnitId, AppLovinStandIn.NO_FILL);
            }
        });
    }

    /** A blank ad holds nothing to release. */
    public void destroy(MaxAd ad) {
    }
}
