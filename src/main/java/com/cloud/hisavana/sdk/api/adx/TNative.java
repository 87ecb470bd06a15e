/*
 * Loads native ads and wires the caller's views. NativeLoader asks AdxBaseLoader for type 1 ads.
 * For each ad it downloads the icon and the first main image, counting both downloads in one
 * shared AtomicInteger. When the count reaches zero, the ads that got a main image go to
 * onAdLoaded(List), or IMAGE_DOWNLOAD_ERROR goes out if none did. registerViews later binds the
 * caller's click views to a handler that opens the ad through SplashBaseUtil before forwarding the
 * click.
 */
package com.cloud.hisavana.sdk.api.adx;

import android.view.View;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.ad.base.BaseAdLoader;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.splash.base.AdxBaseLoader;
import com.cloud.hisavana.sdk.splash.base.SplashBaseUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Native ads of a code seat: loadAd() fetches the ads with their icon and main image and hands
 * them to onAdLoaded(List); registerViews() makes the caller's views report show and clicks.
 */
public class TNative {
    private final NativeLoader loader;

    public TNative(String codeSeatId) {
        loader = new NativeLoader(codeSeatId);
    }

    public void setListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd() {
        loader.loadWithUuid(DeviceUtil.getUUID());
    }

    /**
     * onAdShow is reported as soon as the views are registered, not when they become visible. Null
     * entries in clickViews are skipped.
     */
    public void registerViews(ViewGroup adView, List<View> clickViews, final TaNativeInfo info) {
        final AdEventListener callback = loader.getAdCallback();
        // Overrides only onAdClicked. It opens the ad of the given info, not the loader's first
        // ad, so with several ads each click leads to its own ad. The click is handled before the
        // loader's callback hears of it.
        AdEventListener clickHandler = new AdEventListener() {
            @Override
            public void onAdClicked(DownUpPointBean downUpPointBean) {
                SplashBaseUtil.handleAdClick(adView.getContext(), info.getAdsDTO(), downUpPointBean);
                callback.onAdClicked(downUpPointBean);
            }
        };
        for (View view : clickViews) {
            if (view != null) {
                SplashBaseUtil.bindClick(view, clickHandler);
            }
        }
        callback.onAdShow();
    }

    public void destroy() {
        loader.destroy();
    }

    private static final class NativeLoader extends BaseAdLoader {
        private final AdxBaseLoader requestor;
        private AdsDTO adsDTO;

        NativeLoader(String codeSeatId) {
            super(1, codeSeatId);
            requestor = new AdxBaseLoader(codeSeatId, 1);
            requestor.setListener(adCallback);
        }

        /**
         * Downloads every ad's icon and main image; reports the list when all are done, or an
         * error when no main image came.
         */
        @Override
        protected void handleAdList(List<AdsDTO> adList) {
            // getAdsDto reports only this first ad, even though every ad in the list gets its
            // images downloaded.
            adsDTO = adList.get(0);
            final List<TaNativeInfo> infos = new ArrayList<>();
            // Two downloads per ad: with 3 ads, pending starts at 6 and the sixth finished
            // download reports the result. The count is set in full before any download starts. So
            // an empty URL, which DownLoadRequest rejects synchronously, can't bring it to zero
            // early.
            final AtomicInteger pending = new AtomicInteger(adList.size() * 2);
            for (AdsDTO ad : adList) {
                final TaNativeInfo info = new TaNativeInfo(ad);
                infos.add(info);
                // A missing logo gives a null URL. That download fails at once but still counts
                // down, and the icon stays null.
                String iconUrl = ad.getNativeObject().getLogo() != null ? ad.getNativeObject().getLogo().getUrl() : null;
                download(iconUrl, ad, info, true, infos, pending);
                // Only the first of the main images is downloaded.
                download(ad.getNativeObject().getMainImages().get(0).getUrl(), ad, info, false, infos, pending);
            }
        }

        private void download(String url, AdsDTO ad, final TaNativeInfo info, final boolean icon,
                              final List<TaNativeInfo> infos, final AtomicInteger pending) {
            DownLoadRequest.downloadImage(url, ad, 1, new DrawableResponseListener() {
                @Override
                public void onRequestSuccess(int type, AdImage adImage) {
                    if (icon) {
                        info.setIconImage(adImage);
                    } else {
                        info.setImage(adImage);
                    }
                    done();
                }

                @Override
                public void onRequestError(TaErrorCode taErrorCode) {
                    // A failed download still counts toward completion; it just leaves that image
                    // unset.
                    done();
                }

                private void done() {
                    // Only the call that brings pending to zero goes on to report, so the result
                    // fires once.
                    if (pending.decrementAndGet() != 0) {
                        return;
                    }
                    // Filters on the main image only. An ad whose icon failed is still delivered,
                    // in adList order.
                    List<TaNativeInfo> loaded = new ArrayList<>();
                    for (TaNativeInfo item : infos) {
                        if (item.getImage() != null) {
                            loaded.add(item);
                        }
                    }
                    if (loaded.isEmpty()) {
                        adCallback.onError(TaErrorCode.IMAGE_DOWNLOAD_ERROR);
                    } else {
                        adCallback.onAdLoaded(loaded);
                    }
                }
            });
        }

        @Override
        protected AdsDTO getAdsDto() {
            return adsDTO;
        }

        @Override
        public int getAdType() {
            return 1;
        }

        @Override
        protected boolean shouldRequest() {
            // Stores and returns whether the requestor took the request.
            loading = requestor.loadAd(uuid, adFormat, triggerId);
            return loading;
        }

        @Override
        public void destroy() {
            // Stops the requestor before the base loader tears down its own state.
            requestor.destroy();
            super.destroy();
        }
    }
}
