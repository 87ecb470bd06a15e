/*
 * Loads one native ad for MAX and wraps it so MAX can render it in its own layout. loadNativeAd
 * creates a TNative for the placement on the main thread. When the SDK returns a non-empty list,
 * transformToMaxAd takes the first item, builds a MaxNativeAd from its title, description and
 * call-to-action text plus fresh options, media and icon views, and passes it to MAX. When MAX
 * later lays the ad out, MaxTorneTraNativeAd.prepareViewForInteraction binds the SDK's native view
 * to MAX's icon, media and options slots and registers the views to track. onDestroy releases both
 * the loader and the last ad item.
 */
package com.tornetra.applovin.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cloud.hisavana.sdk.api.adx.TNative;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.view.AdChoicesView;
import com.cloud.hisavana.sdk.api.view.MediaView;
import com.cloud.hisavana.sdk.api.view.TNativeView;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.transsion.core.CoreUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeItemProxy {
    /**
     * Replaced on each load; the wrapped ad also keeps this loader so it can register views later.
     */
    public TNative nativeAd;
    /**
     * Overwritten from the first list item each time transformToMaxAd runs; onDestroy destroys
     * whichever item is held last.
     */
    public TaNativeInfo taNativeInfo;

    /**
     * Only the first item is used, and any further items are ignored. Any exception is logged and
     * swallowed, so MAX then receives neither a loaded nor a failed callback for this load.
     */
    private void transformToMaxAd(List<TaNativeInfo> adInfoList, MaxNativeAdAdapterListener maxNativeAdAdapterListener, Activity activity) {
        try {
            // Stored before the listener check, so even with no listener the item is kept and is
            // later destroyed by onDestroy.
            taNativeInfo = adInfoList.get(0);

            if (null == maxNativeAdAdapterListener || null == taNativeInfo) {
                return;
            }
            MaxNativeAd.Builder builder = new MaxNativeAd.Builder();
            builder.setAdFormat(MaxAdFormat.NATIVE);
            builder.setTitle(taNativeInfo.getTitle());
            builder.setBody(taNativeInfo.getDescription());//Description
            builder.setCallToAction(taNativeInfo.getCtatext());
            AdChoicesView adChoicesView = new AdChoicesView(CoreUtil.getContext());
            // The options, media and icon views are given empty; content is bound to MAX's own
            // slots in prepareViewForInteraction.
            builder.setOptionsView(adChoicesView);

            builder.setMediaView(new MediaView(CoreUtil.getContext()));
            ImageView adIconView = new ImageView(CoreUtil.getContext());
            builder.setIconView(adIconView);

            // Passes the current nativeAd field, which is the loader from the latest load.
            MaxTorneTraNativeAd maxTorneTraNativeAd = new MaxTorneTraNativeAd(
                    builder,
                    nativeAd,
                    taNativeInfo
            );
            Bundle extraInfo = new Bundle();
            maxNativeAdAdapterListener.onNativeAdLoaded(maxTorneTraNativeAd, extraInfo);
        } catch (Exception e) {
            AdapterUtil.logW("loadNativeAd --> AdListener --> onAdLoaded --> " + Log.getStackTraceString(e));
        }
    }

    public void loadNativeAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, final MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        AdapterUtil.logMaxAdapterParameters("Loading the Native AD", maxAdapterResponseParameters);
        AdapterUtil.logMaxAdapterResponseParameters("Loading the Native AD", maxAdapterResponseParameters);

        if (null == maxAdapterResponseParameters) {
            if (null != maxNativeAdAdapterListener) {
                maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(
                        AdapterUtil.INNER_ERROR_CODE,
                        "null == maxAdapterResponseParameters"));
            }
            return;
        }
        String zoneId = maxAdapterResponseParameters.getThirdPartyAdPlacementId();

        Preconditions.runOnMainThread(() -> {
            AdListener adListener = new AdListener() {
                @Override
                public void onError(TaErrorCode adError) {
                    AdapterUtil.logE("loadNativeAd --> AdListener --> adError = " + adError.getErrorMessage());
                    if (null != maxNativeAdAdapterListener) {
                        maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(
                                AdapterUtil.INNER_ERROR_CODE,
                                adError.getErrorMessage()));
                    }
                }

                @Override
                public void onAdClicked(DownUpPointBean downUpPointBean) {
                    AdapterUtil.logW("loadNativeAd --> AdListener --> onAdShow");
                    if (null != maxNativeAdAdapterListener) {
                        maxNativeAdAdapterListener.onNativeAdClicked();
                    }
                }

                @Override
                public void onAdLoaded(List<TaNativeInfo> adInfoList) {
                    AdapterUtil.logW("loadNativeAd --> AdListener --> onAdLoaded");
                    // A null or empty list, or a null first item, is reported as a failure here,
                    // so transformToMaxAd can rely on a non-null first element.
                    if (null == adInfoList
                            || adInfoList.isEmpty()
                            || null == adInfoList.get(0)) {
                        if (null != maxNativeAdAdapterListener) {
                            maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(
                                    AdapterUtil.INNER_ERROR_CODE,
                                    "null == adInfoList || adInfoList.isEmpty() || null == adInfoList.get(0)"));
                        }
                    } else {
                        transformToMaxAd(adInfoList, maxNativeAdAdapterListener, activity);
                    }
                }

                @Override
                public void onAdShow() {
                    AdapterUtil.logW("loadNativeAd --> AdListener --> onAdShow");
                    if (null != maxNativeAdAdapterListener) {
                        // Each impression sends a fresh, empty extras bundle.
                        maxNativeAdAdapterListener.onNativeAdDisplayed(new Bundle());
                    }
                }

                @Override
                public void onTimeOut() {
                    AdapterUtil.logE("loadNativeAd --> AdListener --> onTimeOut");
                    if (null != maxNativeAdAdapterListener) {
                        maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(
                                AdapterUtil.INNER_ERROR_CODE,
                                "onTimeOut"));
                    }
                }

                @Override
                public void onMediaDownloaded(TaNativeInfo adInfo) {
                }
            };
            // The listener is attached before loadAd so that the load's callbacks have a receiver.
            nativeAd = new TNative(zoneId);
            nativeAd.setListener(adListener);
            nativeAd.loadAd();
        });
    }

    /**
     * Releases the loader and the last item, and both fields keep their references afterwards.
     */
    public void onDestroy() {
        AdapterUtil.logW("NativeItemProxy --> onDestroy");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (taNativeInfo != null) {
            taNativeInfo.destroy();
        }
    }

    /**
     * Carries the SDK loader and ad item along with the MAX display data so that the view-binding
     * step can reach both.
     */
    public static class MaxTorneTraNativeAd extends MaxNativeAd {
        public final TNative tNative;
        public final TaNativeInfo taNativeInfo;

        public MaxTorneTraNativeAd(Builder builder,
                                   TNative tNative,
                                   TaNativeInfo taNativeInfo) {
            super(builder);
            this.tNative = tNative;
            this.taNativeInfo = taNativeInfo;
        }

        @Override
        public void prepareViewForInteraction(MaxNativeAdView maxNativeAdView) {
            // If either the loader or the item is null, no views are bound or registered.
            if (null != tNative && taNativeInfo != null) {
                try {
                    // A new TNativeView is made on every call and serves to bind the slots; it is
                    // not added to the layout here.
                    TNativeView tNativeView = new TNativeView(CoreUtil.getContext());
                    ImageView imageView = maxNativeAdView.getIconImageView();
                    // The icon is bound only if MAX's layout provides an icon image view.
                    if (null != imageView) {
                        tNativeView.setIconView(imageView);
                    }

                    try {
                        ViewGroup mediaContainer = maxNativeAdView.getMediaContentViewGroup();

                        // The media is bound only when the container holds exactly one child and
                        // that child is a MediaView; with no children or several, this step is
                        // skipped. Each slot has its own try block, so a failure here still lets
                        // the options slot and registration proceed.
                        if (mediaContainer.getChildCount() == 1) {
                            View mediaView = mediaContainer.getChildAt(0);

                            if (mediaView instanceof MediaView) {
                                tNativeView.setMediaView((MediaView) mediaView, ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    } catch (Exception e) {
                        AdapterUtil.logE("mediaContentViewGroup --> " + Log.getStackTraceString(e));
                    }


                    try {
                        ViewGroup optionsContainer = maxNativeAdView.getOptionsContentViewGroup();
                        AdapterUtil.logE("optionsContentViewGroup = " + optionsContainer);
                        if (optionsContainer != null) {
                            // A new AdChoicesView is added to MAX's options container; it is
                            // separate from the one passed to the builder.
                            AdChoicesView adChoicesView = new AdChoicesView(CoreUtil.getContext());
                            optionsContainer.addView(adChoicesView);
                            tNativeView.setAdChoiceView(adChoicesView);
                        }
                    } catch (Exception e) {
                        AdapterUtil.logE("optionsContentViewGroup --> " + Log.getStackTraceString(e));
                    }

                    // Runs after the icon, media and choices views are set, so all of them are in
                    // place when the item is applied.
                    tNativeView.setupViews(taNativeInfo);

                    // The title, icon, main view, call-to-action, body and the whole MAX ad view
                    // itself are registered together with the item.
                    List<View> targetView = new ArrayList<>();
                    targetView.add(maxNativeAdView.getTitleTextView());
                    targetView.add(maxNativeAdView.getIconImageView());
                    targetView.add(maxNativeAdView.getMainView());
                    targetView.add(maxNativeAdView.getCallToActionButton());
                    targetView.add(maxNativeAdView.getBodyTextView());
                    targetView.add(maxNativeAdView);
                    tNative.registerViews(maxNativeAdView, targetView, taNativeInfo);
                } catch (Exception e) {
                    AdapterUtil.logE("prepareViewForInteraction --> " + Log.getStackTraceString(e));
                }
            }
        }
    }
}
