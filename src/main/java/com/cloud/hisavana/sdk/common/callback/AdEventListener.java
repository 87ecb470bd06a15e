/*
 * Internal event hub with empty default methods, so each user overrides only what it handles.
 * TBannerView's and TNative's loaders pass their callback to AdxBaseLoader as its listener. They
 * report onAdLoaded, onAdShow, onAdClicked and onError on it. TNative also builds one that
 * overrides only onAdClicked.
 */
package com.cloud.hisavana.sdk.common.callback;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

/**
 * Internal events between the request layer, the loaders and the renderers.
 */
public abstract class AdEventListener {
    public void onAdsReceived(List<AdsDTO> adsDTOs) {
    }

    public void onAdResponse(List<AdsDTO> adsDTOs) {
    }

    public void onAdsReady(List<AdsDTO> adsDTOs) {
    }

    /**
     * Besides the error, it passes along the ads involved and the impression bean of the request.
     */
    public void onRequestFailed(List<AdsDTO> adsDTOs, TaErrorCode adError, AdxImpBean adxImpBean) {
    }

    public void onAdsFilled(List<AdsDTO> adsDTOs) {
    }

    public void onAdLoaded() {
    }

    public void onAdLoaded(List<TaNativeInfo> list) {
    }

    public void onAdShow() {
    }

    public void onAdClicked(DownUpPointBean downUpPointBean) {
    }

    public void onAdClosed() {
    }

    public void onError(TaErrorCode adError) {
    }

    public void onTimeOut() {
    }

    public void onBiddingFailed(TaErrorCode adError) {
    }

    public void onMediaDownloaded(TaNativeInfo taNativeInfo) {
    }
}
