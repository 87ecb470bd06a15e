// Stand-in for com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener (AppLovin MAX SDK).
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxNativeAdAdapterListener {
    void onNativeAdLoaded(MaxNativeAd nativeAd, Bundle extraInfo);

    void onNativeAdLoadFailed(MaxAdapterError error);

    void onNativeAdDisplayed(Bundle extraInfo);

    void onNativeAdClicked();
}
