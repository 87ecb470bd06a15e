/*
 * Loads a single banner for a MAX ad view and relays its events. Each load checks the request,
 * then on the main thread creates a TBannerView for the placement, attaches a listener and starts
 * loading. On success the view is made visible, sized to full width and 50 dp tall, shown and
 * handed to MAX. SDK errors and timeouts become load failures with INNER_ERROR_CODE, clicks and
 * impressions map to MAX's clicked and displayed callbacks, and onDestroy releases the last banner
 * view created.
 */
package com.tornetra.applovin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.transsion.core.CoreUtil;

/**
 * The adapter keeps one instance for all its banner loads; the listener passed to a load receives
 * every callback from that load.
 */
public class BannerItemProxy {

    /**
     * Replaced on every load, so it holds only the newest banner; onDestroy and the load callbacks
     * both act on this field.
     */
    public TBannerView tAdBannerView;

    /**
     * The view is built and loading is started inside Preconditions.runOnMainThread, so the
     * outcome reaches MAX only through the listener.
     */
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters, MaxAdFormat maxAdFormat, Activity activity, final MaxAdViewAdapterListener maxAdViewAdapterListener) {
        AdapterUtil.logMaxAdapterParameters("Loading the Banner AD", maxAdapterResponseParameters);
        AdapterUtil.logMaxAdapterResponseParameters("Loading the Banner AD", maxAdapterResponseParameters);

        // Fails fast before the placement lookup; with a null listener as well, the failure is
        // dropped with no callback.
        if (null == maxAdapterResponseParameters) {
            if (null != maxAdViewAdapterListener) {
                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(
                        AdapterUtil.INNER_ERROR_CODE,
                        "null == maxAdapterResponseParameters"));
            }
            return;
        }
        // The third-party placement id from the MAX response serves as the banner's zone id.
        String zoneId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();

        Preconditions.runOnMainThread(() -> {
            // Built with the application context from CoreUtil rather than the passed activity.
            tAdBannerView = new TBannerView(CoreUtil.getContext().getApplicationContext(), zoneId);

            // Every callback checks the MAX listener for null, so with no listener the load runs
            // but nothing is reported.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(TaErrorCode adError) {
                    AdapterUtil.logE("loadAdViewAd --> AdListener --> adError = " + adError.getErrorMessage());
                    if (null != maxAdViewAdapterListener) {
                        maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(
                                AdapterUtil.INNER_ERROR_CODE,
                                adError.getErrorMessage()));
                    }
                }

                @Override
                public void onAdClicked(DownUpPointBean downUpPointBean) {
                    AdapterUtil.logW("loadAdViewAd --> AdListener --> onAdClicked");
                    if (null != maxAdViewAdapterListener) {
                        maxAdViewAdapterListener.onAdViewAdClicked();
                    }
                }

                @Override
                public void onAdLoaded() {
                    AdapterUtil.logW("loadAdViewAd --> AdListener --> onAdLoaded");
                    if (null != maxAdViewAdapterListener) {
                        // Layout and show happen only when a listener exists; with no listener the
                        // banner loads but is never made visible or shown.
                        tAdBannerView.setVisibility(View.VISIBLE);
                        // Width matches the parent, and height is 50 dp converted to pixels, e.g.
                        // 100 px on a screen with density 2.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                AppLovinSdkUtils.dpToPx(CoreUtil.getContext(), 50));
                        tAdBannerView.setLayoutParams(layoutParams);

                        // show() is called before the view is passed to MAX, so the banner is
                        // already set to display when MAX attaches it.
                        tAdBannerView.show();
                        maxAdViewAdapterListener.onAdViewAdLoaded(tAdBannerView);
                    }
                }

                @Override
                public void onAdShow() {
                    AdapterUtil.logW("loadAdViewAd --> AdListener --> onAdShow");
                    if (null != maxAdViewAdapterListener) {
                        maxAdViewAdapterListener.onAdViewAdDisplayed();
                    }
                }

                @Override
                public void onTimeOut() {
                    // A timeout is reported as a load failure with the message "onTimeOut" and the
                    // same code as SDK errors.
                    AdapterUtil.logE("loadAdViewAd --> AdListener --> onTimeOut");
                    if (null != maxAdViewAdapterListener) {
                        maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(
                                AdapterUtil.INNER_ERROR_CODE,
                                "onTimeOut"));
                    }
                }
            };
            // The listener is set before loadAd so that callbacks from the load have a receiver.
            tAdBannerView.setListener(adListener);
            tAdBannerView.loadAd();
        });
    }

    /**
     * Only the banner from the latest load is destroyed, and the field keeps its reference
     * afterwards.
     */
    public void onDestroy() {
        AdapterUtil.logW("BannerItemProxy --> onDestroy");
        if (tAdBannerView != null) {
            tAdBannerView.destroy();
        }
    }
}
