// Stand-in for com.applovin.mediation.ads.MaxInterstitialAd (AppLovin MAX SDK); see StandInFullScreenAd.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends StandInFullScreenAd {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
