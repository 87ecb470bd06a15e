// Stand-in for com.applovin.mediation.adapter.MaxInterstitialAdapter (AppLovin MAX SDK): an adapter serving
// interstitials.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public interface MaxInterstitialAdapter {
    void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                            MaxInterstitialAdapterListener listener);

    void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                            MaxInterstitialAdapterListener listener);
}
