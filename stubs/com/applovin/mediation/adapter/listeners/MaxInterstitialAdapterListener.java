// Stand-in for com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener (AppLovin MAX SDK).
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFailed(MaxAdapterError error);

    void onInterstitialAdDisplayed();

    void onInterstitialAdDisplayFailed(MaxAdapterError error);

    void onInterstitialAdClicked();

    void onInterstitialAdHidden();
}
