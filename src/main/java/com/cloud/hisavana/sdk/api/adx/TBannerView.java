/*
 * Shows a single image banner. When loadAd runs, the private BannerLoader asks AdxBaseLoader for
 * type 2 ads through shouldRequest. It gets the list in handleAdList, downloads the first ad's
 * image and then fires onAdLoaded on its adCallback. show() does nothing until that image is
 * stored. It then replaces this view's children with the image and an AdChoices mark and reports
 * onAdShow on the same callback.
 */
package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.hisavana.sdk.ad.base.BaseAdLoader;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.view.AdChoicesView;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.splash.base.AdxBaseLoader;
import com.cloud.hisavana.sdk.splash.base.SplashBaseUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;

import java.util.List;

/**
 * A banner of a code seat: loadAd() fetches the ad and its image, show() puts it in this view.
 */
public class TBannerView extends FrameLayout {
    /**
     * Owns the request, the chosen ad and its image; destroy() releases it.
     */
    private final BannerLoader loader;

    public TBannerView(Context context, String codeSeatId) {
        super(context);
        loader = new BannerLoader(codeSeatId);
    }

    public void setListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd() {
        loader.loadWithUuid(DeviceUtil.getUUID());
    }

    public void show() {
        // Calling show before the image has loaded, or after a failed load, returns quietly.
        if (loader.image == null) {
            return;
        }
        // Clears earlier children, so a second show replaces the banner instead of stacking
        // another copy.
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(loader.image.getDrawable());
        // The loader's callback goes to bindClick together with the image view.
        SplashBaseUtil.bindClick(imageView, loader.getAdCallback());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image, so the FrameLayout draws the mark on top, pinned to the top-end
        // corner.
        addView(new AdChoicesView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        loader.getAdCallback().onAdShow();
    }

    public void destroy() {
        loader.destroy();
        removeAllViews();
    }

    private static final class BannerLoader extends BaseAdLoader {
        private final AdxBaseLoader requestor;
        private AdsDTO adsDTO;
        private AdImage image;

        BannerLoader(String codeSeatId) {
            // Type 2 here matches getAdType, the AdxBaseLoader argument and the downloadImage
            // type, which DownLoadRequest documents as splash or banner.
            super(2, codeSeatId);
            requestor = new AdxBaseLoader(codeSeatId, 2);
            requestor.setListener(adCallback);
        }

        @Override
        protected void handleAdList(List<AdsDTO> adList) {
            // Only the first ad is used; any further ads in the list are ignored.
            adsDTO = adList.get(0);
            DownLoadRequest.downloadImage(adsDTO.getAdImgUrl(), adsDTO, 2, new DrawableResponseListener() {
                @Override
                public void onRequestSuccess(int type, AdImage adImage) {
                    // The image is stored before onAdLoaded fires, so a show() called from that
                    // callback finds it.
                    image = adImage;
                    adCallback.onAdLoaded();
                }

                @Override
                public void onRequestError(TaErrorCode taErrorCode) {
                    adCallback.onError(taErrorCode);
                }
            });
        }

        @Override
        protected AdsDTO getAdsDto() {
            return adsDTO;
        }

        @Override
        public int getAdType() {
            return 2;
        }

        @Override
        protected boolean shouldRequest() {
            // The same flag is kept in loading and returned.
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
