/*
 * Loading downloads the splash image as type 2. On success it builds a center-cropped ImageView
 * whose clicks go to the SplashAd's request callback. Showing asks the SplashAd to show its view
 * and reports show only if that image view exists. destroy reports close only for a view that has
 * a parent, then drops the view.
 */
package com.cloud.hisavana.sdk.splash2;

import android.view.View;
import android.widget.ImageView;

import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.splash.base.SplashBaseUtil;

/**
 * Renders a splash ad: start(true) prepares its image view and reports loaded, start(false)
 * puts it in the SplashAd's container and reports the show, destroy() reports the close.
 */
class SplashAdPresenter {
    private final SplashAd splashAd;
    private ImageView view;

    SplashAdPresenter(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    void start(boolean load) {
        if (!load) {
            splashAd.showSplashView();
            if (view != null) {
                // If the image never loaded, show is not reported, although showSplashView has
                // already run.
                splashAd.getRequestCallback().onAdShow();
            }
            return;
        }
        DownLoadRequest.downloadImage(splashAd.getAdBean().getAdImgUrl(), splashAd.getAdBean(), 2,
                new DrawableResponseListener() {
                    @Override
                    public void onRequestSuccess(int type, AdImage adImage) {
                        view = new ImageView(splashAd.getContext());
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageDrawable(adImage.getDrawable());
                        // Clicks go straight to the request callback with their touch points;
                        // nothing here opens a link.
                        SplashBaseUtil.bindClick(view, splashAd.getRequestCallback());
                        splashAd.getRequestCallback().onAdLoaded();
                    }

                    @Override
                    public void onRequestError(TaErrorCode taErrorCode) {
                        splashAd.getRequestCallback().onError(taErrorCode);
                    }
                });
    }

    View getView() {
        return view;
    }

    /**
     * A splash view that was shown is closed with the SplashAd.
     */
    void destroy() {
        // A parent means the view was added to a container. A view that loaded but was never shown
        // is dropped without a close report.
        if (view != null && view.getParent() != null) {
            splashAd.getRequestCallback().onAdClosed();
        }
        view = null;
    }
}
