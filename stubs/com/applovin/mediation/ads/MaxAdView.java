// Stand-in for com.applovin.mediation.ads.MaxAdView (AppLovin MAX SDK): a banner view that answers loads with
// no fill, or with a plain blank banner when a test turned fill on (AppLovinStandIn.setFill).
package com.applovin.mediation.ads;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinStandIn;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, MaxAdViewConfiguration configuration) {
        super(AppLovinStandIn.context());
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fill = AppLovinStandIn.fills();
        AppLovinStandIn.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (fill) {
                setBackgroundColor(Color.LTGRAY);
                listener.onAdLoaded(AppLovinStandIn.blankAd(adFormat));
            } else {
                listener.onAdLoadFailed(adUnitId, AppLovinStandIn.NO_FILL);
            }
        });
    }

    /** The stand-in never refreshes a banner on its own. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
