// Stand-in for com.applovin.mediation.ads.MaxAppOpenAd (AppLovin MAX SDK); see StandInFullScreenAd.
// It shows over the started activity, which the stand-in SDK tracks.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinStandIn;

public class MaxAppOpenAd extends StandInFullScreenAd {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void showAd() {
        show(AppLovinStandIn.shownActivity());
    }
}
