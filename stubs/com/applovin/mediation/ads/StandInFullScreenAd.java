// Stand-in for the full-screen ads of the AppLovin MAX SDK (shared part of MaxInterstitialAd and MaxAppOpenAd):
// loads answer no fill unless a test turned fill on; a filled ad shows as a plain blank full-screen dialog
// and reports hidden when it is closed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinStandIn;

abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private MaxAdListener listener;
    private MaxAd loadedAd;
    private boolean destroyed;

    StandInFullScreenAd(String adUnitId, MaxAdFormat adFormat) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    public void loadAd() {
        boolean fill = AppLovinStandIn.fills();
        AppLovinStandIn.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (fill) {
                loadedAd = AppLovinStandIn.blankAd(adFormat);
                listener.onAdLoaded(loadedAd);
            } else {
                listener.onAdLoadFailed(adUnitId, AppLovinStandIn.NO_FILL);
            }
        });
    }

    void show(Activity activity) {
        MaxAd ad = loadedAd;
        if (ad == null || destroyed || activity == null || activity.isFinishing()) {
            AppLovinStandIn.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, AppLovinStandIn.error(-23, "Ad not ready"));
                }
            });
            return;
        }
        loadedAd = null;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView blank = new TextView(activity);
        blank.setText("Ad - tap to close");
        blank.setTextColor(Color.WHITE);
        blank.setBackgroundColor(Color.DKGRAY);
        blank.setGravity(Gravity.CENTER);
        // Tapping only closes the ad, so onAdClicked never fires here, while the SDK reports
        // clicks on a shown ad.
        blank.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(blank);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        dialog.show();
        AppLovinStandIn.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
    }
}
