// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAdListener (AppLovin MAX SDK).
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public interface MaxNativeAdListener {
    void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);
}
