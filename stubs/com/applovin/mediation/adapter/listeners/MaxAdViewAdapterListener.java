// Stand-in for com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener (AppLovin MAX SDK).
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

/**
 * The SDK's listener also reports display failure, expand and collapse.
 */
public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdClicked();
}
