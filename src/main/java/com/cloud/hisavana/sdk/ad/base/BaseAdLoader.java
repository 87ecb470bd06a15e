/*
 * Drives one ad load for a code seat and relays each outcome to the caller's AdListener.
 * loadWithUuid or requestBidding moves onto the main thread and calls loadAdInternal. That method
 * fetches the seat config and checks the show limit, then either lets the subclass start a live
 * request through shouldRequest or falls back to a cached offline ad. Results return through the
 * shared adCallback, which stamps each ad, runs the subclass hooks, tracks the fill and then
 * notifies the listener. The flags loading, timedOut, adLoaded and offlineRequest are shared by
 * these callbacks and the timer, and each timed attempt starts by resetting them.
 */
package com.cloud.hisavana.sdk.ad.base;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.util.NativeInfoUtil;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.common.util.TrackingUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.network.ConfigManager;
import com.cloud.hisavana.sdk.network.OfflineAdManager;
import com.cloud.hisavana.sdk.network.SdkStateManager;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RunTimer;
import com.transsion.core.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe:广告基础类
 */
public abstract class BaseAdLoader {
    /**
     * Receives load, show, click, close and bidding outcomes; destroy clears it, after which
     * callbacks run only hooks and tracking.
     */
    protected AdListener adListener;
    protected String uuid;
    /**
     * Tags every received ad and every tracking event of a load; loadWithUuid keeps an existing
     * value, while requestBidding replaces it and notifyBiddingSuccess reports it as the bidding
     * token.
     */
    protected String triggerId;
    /**
     * 广告格式
     */
    protected int adFormat = 1;

    /**
     * 设置超时时间，默认 60000
     */
    protected int timeoutMillis = 60000;
    /**
     * One timer reused across loads: startTimer rearms it, and the load, error and stop paths
     * reset it so a finished attempt does not later report a timeout.
     */
    private final RunTimer timer = new RunTimer();

    /** 超时 */
    protected boolean timedOut = false;
    /**
    * 三方代码位id
    */
    protected String codeSeatId;
    /**
     * Taken from the first ad of the most recent non-empty list that arrived before a timeout.
     */
    protected String requestId = "";
    /**
     * Set when a load starts and cleared on load, error, config rejection or timeout;
     * requestBidding ignores calls while it is true.
     */
    protected boolean loading = false;
    /**
     * sdk的版本号
     */
    public String sdkVersion = "";
    /**
     * 广告是否已加载
     */
    protected boolean adLoaded = false;
    /**
    * 广告是否到达展示上限
    */
    protected boolean showLimitReached = false;
    /**
     * 广告是否已被点击
     */
    public boolean clicked = false;
    protected boolean skipCache = false;
    /**
     * Counts down on every onAdShow; when it reaches zero, showLimitReached stops later shows from
     * reaching the listener.
     */
    protected AtomicInteger remainingShows = new AtomicInteger(1);
    protected int requestCount = 1;
    /**
     * 0 for a live request and 1 when loadAdInternal takes the offline path; setAdSource maps it
     * onto each received ad.
     */
    protected int source;
    // offline only
    protected boolean offlineOnly;
    /**
     * Set by loadOfflineAd so that a failure there ends the load instead of falling back to the
     * offline cache a second time.
     */
    protected boolean offlineRequest = false;
    /**
     * When true, timeouts and errors go to onBiddingFailed instead of onTimeOut or onError.
     */
    protected boolean bidding;

    public BaseAdLoader(int adFormat, String placementId) {
        this.codeSeatId = placementId;
        this.sdkVersion = "2.0.1.2";
    }

    /**
     * Writes 3 when this load took the offline path (source 1). Otherwise it writes 2 for an ad
     * marked offline and 1 for a live ad; for example, source 0 with isOfflineAd() false gives 1.
     */
    private void setAdSource(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return;
        }
        int adSource = 0;
        if (source == 1) {
            adSource = 3;
        } else {
            if (adsDTO.isOfflineAd()) {
                adSource = 2;
            } else {
                adSource = 1;
            }
        }
        adsDTO.setSource(adSource);
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clears only the per-attempt flags and leaves loading, source, bidding and remainingShows
        // as they are; it runs before each timed attempt and on destroy.
        timedOut = false;
        adLoaded = false;
        showLimitReached = false;
        clicked = false;
        offlineRequest = false;
    }

    public void setRemainingShows(int remainingShows) {
        // Zero counts as one. With a count of N, the first N shows reach the listener: for 2, the
        // first show leaves the count at 1, and the second sets showLimitReached. A negative value
        // is kept, so only the first show is reported.
        if (remainingShows == 0) {
            remainingShows = 1;
        }
        if (this.remainingShows != null) {
            this.remainingShows.set(remainingShows);
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    protected abstract AdsDTO getAdsDto();

    protected void onLoaded() {

    }

    protected void onClick() {

    }

    protected void onClose() {

    }

    protected void handleTimeOut() {
        // Marks the attempt as timed out so adCallback drops any result that arrives later; in
        // bidding mode the listener gets onBiddingFailed with LOAD_AD_TIMEOUT_ERROR instead of
        // onTimeOut.
        timedOut = true;
        if (adListener != null) {
            SdkLogger.getInstance().d("ssp", "onTimeOut");
            if (bidding) {
                adListener.onBiddingFailed(TaErrorCode.LOAD_AD_TIMEOUT_ERROR);
            } else {
                adListener.onTimeOut();
            }
        }
    }

    protected void onShow() {

    }

    protected void onAdsLoaded(List<AdsDTO> adsDTOs) {

    }

    protected void handleAdList(List<AdsDTO> adList) {

    }

    public abstract int getAdType();

    protected void handleNativeInfos(List<TaNativeInfo> tadNativeInfos) {

    }

    protected void handleError(TaErrorCode taErrorCode) {

    }

    /**
     * 处理广告加载回调，分发到真正的广告加载器
     */
    protected AdEventListener adCallback = new AdEventListener() {
        @Override
        public void onAdsReceived(List<AdsDTO> adsDTOs) {
            // Ads are stamped only when the first one carries an impression request: that request
            // gets the timeout flag, and each ad gets its source and trigger id. The superclass
            // call then runs even for late or empty lists.
            if (adsDTOs != null && adsDTOs.size() > 0 && adsDTOs.get(0) != null && adsDTOs.get(0).getImpBeanRequest() != null) {
                adsDTOs.get(0).getImpBeanRequest().isTimeOut = timedOut ? 1 : 0;
                for (AdsDTO adsDTO : adsDTOs) {
                    setAdSource(adsDTO);
                    adsDTO.setTriggerId(triggerId);
                }
            }
            super.onAdsReceived(adsDTOs);
            // Late or empty lists stop here, so handleAdList and requestId see only timely,
            // non-empty results.
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            if (adsDTOs == null || adsDTOs.size() <= 0) {
                SdkLogger.getInstance().d("ssp", "adList is empty");
                return;
            }
            handleAdList(adsDTOs);
            if (adsDTOs.get(0) != null) {
                requestId = adsDTOs.get(0).getRid();
            }
        }

        @Override
        public void onRequestFailed(List<AdsDTO> adsDTOs, TaErrorCode adError, AdxImpBean adxImpBean) {
            adxImpBean.isTimeOut = timedOut ? 1 : 0;
            super.onRequestFailed(adsDTOs, adError, adxImpBean);
            // 离线请求也失败时直接报错，否则回退到离线广告
            if (offlineRequest) {
                // This goes through the error path below, which stops the timer and notifies the
                // listener. A first failure instead retries from the offline cache, which sets
                // offlineRequest so that a failure there ends the load.
                this.onError(adError);
            } else {
                loadOfflineAd();
            }
        }

        @Override
        public void onAdsFilled(List<AdsDTO> adsDTOs) {
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            // fill
            onAdsLoaded(adsDTOs);
        }

        @Override
        public void onAdLoaded() {
            // loading clears before the timeout check so a new request can start. The listener
            // hears of the load only if the timer has not fired, and adLoaded is set after the
            // subclass onLoaded hook.
            loading = false;
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            if (timer != null) {
                timer.resetTimerTask();
            }
            onLoaded();
            adLoaded = true;
            AthenaTracker.trackAdFillingResult(getAdsDto(), triggerId, source);
            if (adListener != null) {
                SdkLogger.getInstance().d("ssp", "onAdLoaded");
                adListener.onAdLoaded();
            }
            SdkStateManager.getInstance().updateState(3);
        }

        @Override
        public void onAdLoaded(List<TaNativeInfo> list) {
            loading = false;
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            if (timer != null) {
                timer.resetTimerTask();
            }
            handleNativeInfos(list);

            // For each non-null ad, a 1 or 0 is appended for whether its icon, and then its main
            // image, is cached; two ads with only the first icon cached give "10" for icons.
            StringBuilder iconImage = new StringBuilder();
            StringBuilder superMediaInfo = new StringBuilder();
            // A null list is read as empty here; the listener check below skips it.
            for (TaNativeInfo taNativeInfo : list != null ? list : new ArrayList<TaNativeInfo>()) {
                if (taNativeInfo != null) {
                    String state = "0";
                    String image = "0";
                    String fill_state = "1";
                    if ((taNativeInfo.getIconImage() != null && taNativeInfo.getIconImage().isCached())) {
                        state = "1";
                    }
                    iconImage.append(state);
                    if ((taNativeInfo.getImage() != null && taNativeInfo.getImage().isCached())) {
                        image = "1";
                    }
                    superMediaInfo.append(image);
                    // With no main image the logged fill state stays "1"; otherwise it is the
                    // image's mime value.
                    if (taNativeInfo.getImage() != null) {
                        fill_state = taNativeInfo.getImage().getMime() + "";
                    }
                    SdkLogger.getInstance().d("ssp", "Track_native_fill=" + fill_state);
                }
            }
            adLoaded = true;
            // adLoaded
            if (adListener != null && list != null) {
                // The fill is tracked and the listener called only for a non-null list, and
                // NativeInfoUtil.removeNulls strips null entries before the list is handed on.
                AthenaTracker.trackAdFillingResult(getAdsDto(), triggerId, source);
                SdkLogger.getInstance().d("ssp", "onAdLoaded TadNativeInfos size is:=" + list.size());
                List<TaNativeInfo> filteredList = NativeInfoUtil.removeNulls(list);
                if (filteredList != null && list.size() > 0) {
                    adListener.onAdLoaded(filteredList);
                }
            }
            SdkStateManager.getInstance().updateState(3);
        }

        @Override
        public void onAdShow() {
            onShow();
            // The count drops on every show, but once showLimitReached is set, later shows reach
            // only the onShow hook and the decrement; see setRemainingShows for an example.
            remainingShows.decrementAndGet();
            if (adListener != null && !showLimitReached) {
                showLimitReached = remainingShows.get() <= 0;
                CommonLogUtil.Log().d("ssp", "onAdShow");
                adListener.onAdShow();
            }
        }

        @Override
        public void onAdClicked(DownUpPointBean downUpPointBean) {
            onClick();
            clicked = true;
            if (adListener != null) {
                SdkLogger.getInstance().d("ssp", "onAdClicked");
                adListener.onAdClicked(downUpPointBean);
            }
        }

        @Override
        public void onAdClosed() {
            onClose();
            // 三方关闭广告回调
            AthenaTracker.trackSspCloseAd(getAdsDto());
            if (adListener != null) {
                SdkLogger.getInstance().d("ssp", "onAdClosed");
                adListener.onAdClosed();
            }
        }

        @Override
        public void onError(TaErrorCode adError) {
            // As in onAdLoaded, loading clears before the timeout check; after a timeout the error
            // is dropped because handleTimeOut has already reported the failure. The fill is
            // tracked with a null ad to record the failure.
            loading = false;
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            if (timer != null) {
                timer.resetTimerTask();
            }
            handleError(adError);
            //adFailed
            AthenaTracker.trackAdFillingResult(null, triggerId, source);
            // call error
            if (adListener != null) {
                SdkLogger.getInstance().d("ssp", "adError：=" + adError.getErrorMessage());
                if (bidding) {
                    adListener.onBiddingFailed(adError);
                } else {
                    adListener.onError(adError);
                }
            }
        }

        @Override
        public void onTimeOut() {
            handleTimeOut();
        }

        /**
         * Setting media cache callback listening
         */
        @Override
        public void onMediaDownloaded(TaNativeInfo taNativeInfo) {
            if (adListener != null) {
                SdkLogger.getInstance().d("ssp", "onMediaDownloaded");
                adListener.onMediaDownloaded(taNativeInfo);
            }
        }
    };

    public void loadAdInternal() {
        // A missing config fails with CONFIG_IS_NOT_EXIT_ERROR. A seat at its show limit fails
        // with CONFIG_SHOW_COUNT_LIMIT_ERROR: a limit of 5 with 5 shows fails, and a negative
        // limit skips the check. With network available and offlineOnly false, the subclass
        // decides through shouldRequest; otherwise the offline cache is used.
        loading = true;
    // 获取代码位配置
        ConfigManager.getInstance().getCodeSeatConfig(codeSeatId, false, new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(ConfigCodeSeatDTO configCodeSeatDTO) {
                SdkLogger.getInstance().d("ssp", "loadAdInternal ");
                if (configCodeSeatDTO == null) {
                    SdkLogger.getInstance().d("ssp", "当前代码位不存在 ----->" + codeSeatId);
                    adCallback.onError(TaErrorCode.CONFIG_IS_NOT_EXIT_ERROR);
                    loading = false;
                    return;
                }
                else if (configCodeSeatDTO.getAdShowCountLimit() > -1 && configCodeSeatDTO.getCurrentShowTimes() >= configCodeSeatDTO.getAdShowCountLimit()) {
                    SdkLogger.getInstance().d("ssp",
                            "当前代码位展示次数达到上限 ----- 已展示次数=" + configCodeSeatDTO.getCurrentShowTimes()
                                    + "  展示上限=" + configCodeSeatDTO.getAdShowCountLimit());
                    adCallback.onError(TaErrorCode.CONFIG_SHOW_COUNT_LIMIT_ERROR);
                    loading = false;
                    return;
                }
                //true代表可请求实时广告，否则请求离线广告
                // 是否有网络(有网络，进行网络实时请求，否则进行离线广告缓存请求)
                if (NetUtil.checkNetworkState() && !offlineOnly) {
                    source = 0;
                    AthenaTracker.trackMediaCallRequest(getAdType(), triggerId, codeSeatId, requestCount, source);
                    // 是否可以发起请求
                    if (shouldRequest()) {
                        // resetState runs only after shouldRequest agrees, so the subclass still
                        // sees the previous attempt's flags while it decides; if it declines, no
                        // timer starts.
                        resetState();
                        startTimer();
                    }
                } else {
                    // The offline path always resets and starts the timer, then sets source to 1,
                    // so setAdSource marks the result 3.
                    resetState();
                    startTimer();
                    source = 1;
                    AthenaTracker.trackMediaCallRequest(getAdType(), triggerId, codeSeatId, requestCount, source);
                    loadOfflineAd();
                }
            }
        });
    }

    protected abstract boolean shouldRequest();

    public void destroy() {
        // Stops the timer before clearing the flags and the listener, so no timeout from this
        // loader reaches a released listener.
        stopTimer();
        resetState();
        adListener = null;
    }

    /**
     * 完成加载
     */
    protected void finishLoad() {
        // Stops the countdown so a completed load is not later reported as timed out.
        stopTimer();
        adLoaded = true;
    }

    protected void startTimer() {
        if (timer != null) {
            // Clears timedOut and resets any pending task before rearming with timeoutMillis, so
            // each attempt gets its own countdown.
            timedOut = false;
            timer.resetTimerTask();
            timer.setTimeOutCallback(timeOutCallback);
            timer.setScheduleTime(timeoutMillis);
            timer.runTimerTask();
        }
    }

    /**
     * 定时器的回调
     */
    private final RunTimer.TimeOutCallback timeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            // Clears loading so requestBidding can start again, then routes through
            // adCallback.onTimeOut to handleTimeOut.
            loading = false;
            if (adCallback != null) {
                adCallback.onTimeOut();
            }
        }
    };

    protected void stopTimer() {
        if (timer != null) {
            timer.resetTimerTask();
        }
    }

    protected void loadOfflineAd() {
        // Set before the lookup so a failure inside this path ends the load. A found ad is wrapped
        // in a one-element list and fed through onAdsReceived like a live result; a null ad
        // becomes AD_NO_CACHED.
        offlineRequest = true;
        OfflineAdManager.getInstance().getOfflineAd(codeSeatId, false, new OfflineAdManager.OfflineAdCallback() {
            @Override
            public void onOfflineAdLoaded(AdsDTO adsDTO) {
                SdkLogger.getInstance().d("ssp", "当前离线广告 == " + GsonUtil.toJson(adsDTO));
                List<AdsDTO> adsDTOs = new ArrayList<>();
                adsDTOs.add(adsDTO);
                if (adsDTO != null && !adsDTOs.isEmpty()) {
                    adCallback.onAdsReceived(adsDTOs);
                } else {
                    adCallback.onError(TaErrorCode.AD_NO_CACHED);
                }
            }
        });
    }

    public AdEventListener getAdCallback() {
        return adCallback;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    /**
     * 是否直接使用离线缓存的广告
     *
     * @param offlineOnly true 当前为加载离线广告 false 当前实时广告
     */
    public void setOfflineOnly(boolean offlineOnly) {
        this.offlineOnly = offlineOnly;
    }

    public void loadWithUuid(String uuid) {
        // Reuses an existing trigger id and generates one only when it is empty; the load itself
        // runs on the main thread through Preconditions.runOnMainThread.
        this.uuid = uuid;
        if (TextUtils.isEmpty(triggerId)) {
            triggerId = TrackingUtil.getTriggerId();
        }
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                //发起广告请求
                loadAdInternal();
            }
        });
    }

    /**
     *
     * @param bidding true 支持外部竞价 false 不支持
     */
    public void requestBidding(boolean bidding) {
        // Ignored while a load is in progress; otherwise sets the bidding mode and a fresh trigger
        // id and uuid for this request.
        if (loading) {
            return;
        }
        this.bidding = bidding;
        this.triggerId = TrackingUtil.getTriggerId();
        uuid = DeviceUtil.getUUID();
        loadWithUuid(uuid);
    }

    protected void notifyBiddingSuccess(AdsDTO adsDTO) {
        // Reports the ad's first price in USD together with the seat id, the creative id, and the
        // trigger id as the bidding token; nothing is sent without an ad and a listener.
        if (adsDTO != null && adListener != null) {
            BidInfo bidInfo = new BidInfo();
            bidInfo.setPrice(adsDTO.getFirstPrice());
            bidInfo.setCodeSeatId(codeSeatId);
            bidInfo.setAdCreativeId(adsDTO.getAdCreativeId());
            bidInfo.setBiddingToken(triggerId);
            bidInfo.setCurrency(Constants.CURRENCY.USD);
            adListener.onBiddingSuccess(bidInfo);
        }
    }

    /**
     * 1 离线广告
     * 0 实时广告
     * -1 未获取到广告数据
     */
    public int getOfflineAdFlag() {
        // For example, an ad whose impression request has offlineAd true yields 1; a missing ad or
        // a missing impression request yields -1.
        if (getAdsDto() != null &&  getAdsDto().getImpBeanRequest() != null) {
            return getAdsDto().getImpBeanRequest().offlineAd ? 1 : 0;
        } else {
            return -1;
        }
    }
}
