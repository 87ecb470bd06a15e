/*
 * Loads one ad of type 3 for a single placement through an AdxBaseLoader and hands display to a
 * DisplayHelper. shouldRequest starts the request, and results come back through the inherited
 * adCallback. handleAdList keeps only the first ad. In bidding mode that ad is reported through
 * notifyBiddingSuccess and onBidInfo starts the display helper; otherwise display starts at once.
 * showAd and canShow gate display on load state, ad validity and the show limit.
 */
package com.cloud.hisavana.sdk.platform;

import com.cloud.hisavana.sdk.ad.base.BaseAdLoader;
import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.splash.base.AdxBaseLoader;
import com.cloud.sdk.commonutil.util.Preconditions;

import java.util.List;

public class PlatformAdLoader extends BaseAdLoader {

  /**
   * Performs the actual request for this placement; its results go to the inherited adCallback.
   */
  private final AdxBaseLoader adRequestor;

  private final DisplayHelper displayHelper;

  /**
   * First ad of the latest response; null until one arrives.
   */
  private AdsDTO adsDto = null;

  public PlatformAdLoader(String codeSeatId) {
    super(3, codeSeatId);
    adRequestor = new AdxBaseLoader(codeSeatId, 3);
    adRequestor.setListener(adCallback);
    displayHelper = new DisplayHelper(this);
  }

  public void onBidInfo(BidInfo bidInfo) {
    displayHelper.start();
  }

  public void setPosId(String posId) {
    // The base id and the requestor's placement are changed together, or the requestor would keep
    // loading the old placement.
    codeSeatId = posId;
    adRequestor.setPlacementId(posId);
  }

  @Override
  protected void handleAdList(final List<AdsDTO> adBeans) {
    // Only the first ad is used; a null first entry ends the flow with just a log.
    adsDto = adBeans.get(0);
    if (adsDto == null) {
      SdkLogger.getInstance().d("ssp", "mAdBean is null,terminate flow");
      return;
    }
    SdkLogger.getInstance().d("ssp", "loadPlatformAd on start load ad ");
    if (bidding) {
      List<AdsDTO> list = null;
      if (adBeans != null && !adBeans.isEmpty()) {
        list = adBeans;
      }
      // get(0) already succeeded, so the list is non-empty and this reports the same ad held in
      // adsDto.
      notifyBiddingSuccess(list != null ? list.get(0) : null);
    } else {
      displayHelper.start();
    }
  }

  @Override
  protected boolean shouldRequest() {
    // The requestor's answer is kept as the loading flag and also returned.
    loading = adRequestor.loadAd(uuid, adFormat, triggerId);
    return loading;
  }

  @Override
  public void destroy() {
    // Teardown runs on the main thread in order: requestor, then base state, then the display
    // helper.
    Preconditions.runOnMainThread(new Preconditions.Callback() {
      @Override
      public void onRun() {
        adRequestor.destroy();
        PlatformAdLoader.super.destroy();
        displayHelper.release();
      }
    });
  }

  @Override
  protected AdsDTO getAdsDto() {
    return adsDto;
  }

  /**
   * Whether the current ad is an offline ad.
   */
  public boolean resetState() {
    return adsDto != null && adsDto.isOfflineAd();
  }

  public boolean isAdValid() {
    return AdsConfig.isAdValid(adsDto);
  }

  public double getFirstPrice() {
    // Gives 0 when no ad has been received.
    return adsDto != null ? adsDto.getFirstPrice() : 0D;
  }

  AdsDTO getAdDto() {
    return adsDto;
  }

  public void showAd() {
    Preconditions.checkIsOnMainThread();
    if (adsDto == null) {
      SdkLogger.getInstance().d("ssp", "adBean = null");
      return;
    }
    // Display needs a valid ad, an unreached show limit and a finished load; a failed load returns
    // silently without logging.
    if (isAdValid() && !showLimitReached) {
      if (adLoaded) {
        // 广告加载成功
        displayHelper.show();
      }
    } else {
      SdkLogger.getInstance().d("ssp", "ad not condition to use");
    }
  }

  @Override
  public int getAdType() {
    return 3;
  }

  public boolean isReady() {
    return adLoaded;
  }

  public boolean canShow() {
    // Checks the same three conditions as showAd, so callers can test them before calling it.
    return isReady() && !showLimitReached && isAdValid();
  }
}
