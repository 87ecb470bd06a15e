/*
 * Gives every callback an empty body, so a subclass overrides only the events it needs and the
 * rest are ignored. Most methods mirror one of the same name in AdEventListener; onBiddingSuccess
 * has no counterpart there.
 */
package com.cloud.hisavana.sdk.api.listener;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;

import java.util.List;

/**
 * Callbacks of a public ad object; override the ones needed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    /**
     * The list overload carries native ads, each with its images; the no-argument form signals a
     * single loaded ad.
     */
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

    public void onMediaDownloaded(TaNativeInfo taNativeInfo) {
    }

    public void onBiddingSuccess(BidInfo bidInfo) {
    }

    public void onBiddingFailed(TaErrorCode adError) {
    }
}
