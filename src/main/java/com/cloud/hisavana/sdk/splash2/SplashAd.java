/*
 * Loads one splash ad for a code seat and shows it inside the caller's container. requestBidAd or
 * loadSplash runs requestSplashAd on the main thread, which checks the seat config and then takes
 * one of two paths. With network access it tries the splash pool through AdxSplashLoader and may
 * also request from the network, downloading images through AdsRequestCallback. Without network
 * access, or when loading is paused, it asks OfflineAdManager for an offline ad. Every path ends
 * in requestCallback, which keeps the first ad in adBean and either reports a bidding success,
 * after which onBidResult must follow, or starts SplashAdPresenter. After onAdLoaded, showAd and
 * showSplashView put the view, ad mark, AdChoices and countdown into the container, while a
 * RunTimer sets timedOut so that late answers are dropped.
 */
package com.cloud.hisavana.sdk.splash2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.listener.OnSkipListener;
import com.cloud.hisavana.sdk.api.view.AdChoicesView;
import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean;
import com.cloud.hisavana.sdk.common.util.TrackingUtil;
import com.cloud.hisavana.sdk.common.widget.CountTimeView;
import com.cloud.hisavana.sdk.data.prefs.SpUtils;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.data.bean.response.DiskAdBean;
import com.cloud.hisavana.sdk.network.ConfigManager;
import com.cloud.hisavana.sdk.network.OfflineAdManager;
import com.cloud.hisavana.sdk.network.SdkStateManager;
import com.cloud.hisavana.sdk.splash.AdxSplashLoader;
import com.cloud.hisavana.sdk.splash.base.SplashBaseUtil;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RunTimer;
import com.transsion.core.utils.NetUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新开屏
 */
public class SplashAd {

    /**
     * Every view this class builds is added here, and removeAllViews on close, error, timeout and
     * destroy clears it.
     */
    private final ViewGroup container;
    protected boolean clicked;
    protected String codeSeatId = "";
    private final Context context;
    /**
     * Id of the ad last shown, set in onAdShow; while it is 0, removeShownAdFromPool leaves the
     * pool untouched.
     */
    private int currentAdId = 0;
    /**
     * Passed to the pool loader and into each AdxImpBean; nothing in this class changes it from 1.
     */
    private int requestType = 1;
    private CountTimeView countTimeView;
    protected AdListener adListener;
    private String requestId;
    /**
     * Becomes true once loadOfflineAd runs; onRequestFailed then reports the error instead of
     * trying the offline path a second time.
     */
    private boolean offlineRequested = false;
    /**
     * loaded and shown together drive canShow; requestBidAd resets both to false before each load.
     */
    private boolean loaded;
    /**
     * Created by startLoader; showAd and showSplashView do nothing while it is null.
     */
    private SplashAdPresenter presenter = null;
    private final RunTimer timer = new RunTimer();
    /**
     * While true, onAdsReady, onError and onAdLoaded return without acting; the timeout callback
     * sets it, and requestSplashAd and startTimeout clear it.
     */
    protected boolean timedOut = false;
    /**
     * 60 * 1000 = 60000 ms between arming the timer and the timeout callback.
     */
    protected int timeoutMillis = 60 * 1000;

    private OnSkipListener skipListener;
    protected AdsDTO adBean;
    /**
     * Static, so it is shared by every instance; it is refreshed from the "isAllowSkipOut"
     * preference, default true, before each image download.
     */
    public static boolean allowSkipOut = true;
    private final AdxSplashLoader adManager;
    private boolean shown;
    private boolean loadPaused;
    /**
     * Sent with every request and tracking call and used as the bidding token; loadSplash keeps an
     * existing value, while requestBidAd always replaces it.
     */
    private String triggerId;
    /**
     * Selects the bidding route: ready ads are reported as a bidding success instead of starting
     * the presenter, and errors and timeouts go to onBiddingFailed.
     */
    private boolean isBidding;
    /**
     * requestBidAd ignores calls while this is true; it is cleared on config failure, when the
     * pool serves the load, and on error, load or timeout.
     */
    private boolean loading;
    /**
     * 0 for the network path, 1 for the no-network or paused path; setAdSource turns 1 into ad
     * source 3.
     */
    protected int loadSource;
    public String version;

    /**
     * Field initializers, requestCallback among them, run before this body, so the loader is given
     * a non-null listener.
     */
    public SplashAd(Context context, ViewGroup container, String codeSeatId) {
        this.container = container;
        this.context = context;
        this.codeSeatId = codeSeatId;
        version = "2.0.1.2";
        adManager = new AdxSplashLoader(this.codeSeatId);
        adManager.setListener(requestCallback);
    }

    /**
     * Single listener for the pool loader, the network callback, the offline path and the timeout;
     * getRequestCallback also hands it to package code.
     */
    private final AdEventListener requestCallback = new AdEventListener() {

        // Reads the pool JSON stored under the placement id, keeps every entry whose id differs
        // from currentAdId and writes the rest back through cacheSplashList with false. Example:
        // pool ids 5, 7, 9 with currentAdId 7 are written back as 5, 9. A missing or empty string
        // changes nothing, and a parse error is only logged.
        private void removeShownAdFromPool(String placementId) {
            SdkLogger.getInstance().d("ssp_splash",
                    "*----> this ad is showed, remove it from splash pool, mPlacementId="
                            + placementId + " currentAdId=" + currentAdId);
            if (currentAdId == 0) {
                SdkLogger.getInstance().d("ssp_splash", "*----> currentAdId==0，no ad show，return");
                return;
            }
            String cachePoolStr = SpUtils.getInstance().getString(placementId, null);
            if (!TextUtils.isEmpty(cachePoolStr)) {
                try {
                    List<AdsDTO> adList = new ArrayList<>();
                    DiskAdBean diskAd = GsonUtil.fromJson(cachePoolStr, DiskAdBean.class);
                    if (diskAd != null && diskAd.getList() != null) {
                        List<AdsDTO> adsDTOS = diskAd.getList();
                        SdkLogger.getInstance().d("ssp_splash",
                                "*----> ad in splash pool，size=" + adsDTOS.size());
                        for (AdsDTO ad : adsDTOS) {
                            if (ad.getId() != currentAdId) {
                                adList.add(ad);
                            }
                        }
                        SdkLogger.getInstance().d("ssp_splash", "*----> remove showed ad from splash pool , ad in splash pool，size=" + adList.size());
                        AdxSplashLoader.SplashAdHelper.cacheSplashList(placementId, adList, false);
                    }
                } catch (Throwable e) {
                    SdkLogger.getInstance().e("ssp_splash", Log.getStackTraceString(e));
                }
            }
        }

        // handleAdClick decides whether the click is acted on; only then is clicked set, which
        // later stops the countdown from calling onTimeEnd.
        @Override
        public void onAdClicked(DownUpPointBean downUpPointBean) {
            if (SplashBaseUtil.handleAdClick(container.getContext(), adBean, downUpPointBean)) {
                clicked = true;
                if (adListener != null) {
                    SdkLogger.getInstance().d("ssp_splash", "onAdClicked");
                    adListener.onAdClicked(downUpPointBean);
                }
            } else {
                SdkLogger.getInstance().d("ssp_splash", "splash is not skip// dpl=" + adBean.getDeepLinkUrl()
                        + "landingPage=" + adBean.getClickUrl() + "isAllow=" + allowSkipOut);
            }
        }

        // The id must be recorded before the pool cleanup, because removeShownAdFromPool filters
        // by currentAdId; with a null adBean the earlier id stays.
        @Override
        public void onAdShow() {
            if (adBean != null) {
                currentAdId = adBean.getId();
            }
            SdkLogger.getInstance().d("ssp_splash", "*----> onAdShow id currentAdId=" + currentAdId);
            shown = true;
            if (adListener != null) {
                adListener.onAdShow();
            }
            removeShownAdFromPool(codeSeatId);
        }

        // Tracks the close and clears the container after 100 ms.
        @Override
        public void onAdClosed() {
            AthenaTracker.trackSspCloseAd(adBean);
            fadeOutAndRemove(100L);
        }

        // Only the first ad of the list is used, and a null or empty list does nothing. In bidding
        // mode, display waits for onBidResult.
        @Override
        public void onAdsReady(List<AdsDTO> adBeans) {
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            if (adBeans != null && adBeans.size() > 0) {
                adBean = adBeans.get(0);
                setAdSource(adBean);
                adBean.setTriggerId(triggerId);
                if (adBean == null) {
                    notifyError(new TaErrorCode(10002, "AdBean is empty"));
                    return;
                }
                if (isBidding) {
                    notifyBiddingSuccess(adBean);
                    return;
                }
                startLoader();
            }
        }

        // The first network failure falls back to an offline ad; once offlineRequested is set, the
        // failure goes to onError.
        @Override
        public void onRequestFailed(List<AdsDTO> adBeans, TaErrorCode adError, AdxImpBean bean) {
            super.onRequestFailed(adBeans, adError, bean);
            if (offlineRequested) {
                onError(adError);
            } else {
                loadOfflineAd();
            }
        }

        // Clears the container after 100 ms; no error is sent to adListener from here.
        @Override
        public void onTimeOut() {
            fadeOutAndRemove(100L);
        }

        @Override
        public void onBiddingFailed(TaErrorCode adError) {
            notifyError(adError);
        }

        // On failure the container is cleared at once, the listener is told, and an empty fill
        // result is tracked.
        @Override
        public void onError(TaErrorCode adError) {
            loading = false;
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            fadeOutAndRemove(0L);
            notifyError(adError);
            AthenaTracker.trackAdFillingResult(null, triggerId, loadSource);
        }

        // Stopping the timer here keeps a later timeout from firing after success; SdkStateManager
        // is then given state 3 and the fill result is tracked.
        @Override
        public void onAdLoaded() {
            loading = false;
            if (timedOut) {
                SdkLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            cancelTimeout();
            loaded = true;
            if (adListener != null) {
                SdkLogger.getInstance().d("ssp_splash", "onAdLoaded");
                adListener.onAdLoaded();
            }
            SdkStateManager.getInstance().updateState(3);
            AthenaTracker.trackAdFillingResult(adBean, triggerId, loadSource);
        }
    };

    /**
     * Container removal is posted for duration ms; with 0 it still runs on a later pass of the
     * main message loop, not inline.
     */
    private void fadeOutAndRemove(final long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.start();
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
            }
        }, duration);
    }

    /**
     * Bidding loads report failure through onBiddingFailed, other loads through onError; nothing
     * happens without a listener.
     */
    private void notifyError(TaErrorCode adError) {
        if (adListener != null) {
            SdkLogger.getInstance().d("ssp_splash", "on Error CallBack");
            if (isBidding) {
                adListener.onBiddingFailed(adError);
            } else {
                adListener.onError(adError);
            }
        }
    }

    /**
     * loadSource 1 gives source 3; otherwise an offline ad gives 2 and any other ad 1. Example:
     * network path (loadSource 0) with a non-offline ad gives source 1.
     */
    private void setAdSource(AdsDTO adBean) {
        if (adBean == null) {
            return;
        }
        adBean.setSource(this.loadSource == 1 ? 3 : (adBean.isOfflineAd() ? 2 : 1));
    }

    private static final AdsRequestCallback emptyRequestCallback = null;

    /**
     * Each call replaces the presenter with a new one bound to this object; showAd needs it to
     * exist.
     */
    private void startLoader() {
        presenter = new SplashAdPresenter(this);
        presenter.start(true);
    }


    /**
     * Clearing timedOut first means answers to this load are not dropped because an earlier load
     * timed out.
     */
    private void requestSplashAd() {
        SdkLogger.getInstance().d("ssp_splash", "*----> begin load splash ad");
        this.loading = true;
        // A new load is not dropped for the timeout of an earlier one.
        this.timedOut = false;
        ConfigManager.getInstance().getCodeSeatConfig(codeSeatId, true, new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(ConfigCodeSeatDTO configCodeSeatDTO) {
                if (null == configCodeSeatDTO) {
                    requestCallback.onError(TaErrorCode.CONFIG_IS_NOT_EXIT_ERROR);
                    SdkLogger.getInstance().d("ssp_splash", " code seat is not exit");
                    loading = false;
                    return;
                }
                // A limit below 0 means no limit. Example: limit 3 with 3 shows so far ends the
                // load with CONFIG_SHOW_COUNT_LIMIT_ERROR.
                if (configCodeSeatDTO.getAdShowCountLimit() > -1 && configCodeSeatDTO.getCurrentShowTimes() >= configCodeSeatDTO.getAdShowCountLimit()) {
                    requestCallback.onError(TaErrorCode.CONFIG_SHOW_COUNT_LIMIT_ERROR);
                    loading = false;
                    SdkLogger.getInstance().d("ssp_splash", " code seat show count limit");
                    return;
                }
                // No network or a paused load sends control to the offline branch.
                if (NetUtil.checkNetworkState() && !loadPaused) {
                    loadSource = 0;
                    AthenaTracker.trackMediaCallRequest(4, triggerId, codeSeatId, 1, loadSource);
                    // True when the splash pool already served this load; network results then
                    // only refill the pool and are not delivered. Its AdsRequestCallback keeps it.
                    final boolean loadedFromPool = adManager.loadAd(requestId, requestType, triggerId);
                    SdkLogger.getInstance().d("ssp_splash", "*----> loadAdInternal - from splash pool，isLoadAd = " + loadedFromPool);
                    if (loadedFromPool) {
                        // The load ends here only when the pool served it and still holds more
                        // than one ad. Otherwise a network request follows, and with
                        // loadedFromPool true its results only refill the pool. Example: pool size
                        // 1 after serving still triggers a refill request.
                        if (adManager.getAdListSize() > 1) {
                            SdkLogger.getInstance().d("ssp_splash", "*----> ad in splash pool AdListSize() = " + adManager.getAdListSize() + ",end load splash ");
                            loading = false;
                            return;
                        }
                    }
                    SdkLogger.getInstance().w("ssp_splash", "*----> loadAdInternal - ad in splash pool AdListSize() = 0，start load splash from network");
                    AdxImpBean bean = new AdxImpBean();
                    bean.requestId = requestId;
                    bean.adt = 4;
                    bean.requestTs = System.currentTimeMillis();
                    bean.pmid = codeSeatId;
                    bean.requestType = requestType;
                    bean.triggerId = triggerId;
                    AdxSplashLoader.SplashAdHelper.requestSplashAd(new AdsRequestCallback(bean, requestCallback, loadedFromPool), bean);
                    // The timer is armed only when a network request goes out; a load served
                    // entirely from the pool has no timeout.
                    startTimeout();
                } else {
                    loadSource = 1;
                    AthenaTracker.trackMediaCallRequest(4, triggerId, codeSeatId, 1, loadSource);
                    if (requestCallback != null) {
                        SdkLogger.getInstance().d("ssp_splash", "loadAdInternal - no network callback, NETWORK_ERROR");
                        // The offline answer arrives through requestCallback, and the timer guards
                        // it just as it guards the network path.
                        loadOfflineAd();
                        startTimeout();
                    }
                }
            }
        });
    }

    /**
     * Being static, it holds no hidden reference to SplashAd; it reaches the listener through a
     * WeakReference, so once that listener is collected its results are dropped.
     */
    private static class AdsRequestCallback extends AdEventListener {
        WeakReference<AdEventListener> callbackRef;
        /**
         * pendingCount counts entries not yet finished and successCount counts images downloaded;
         * both stay null until onAdResponse receives a non-empty list.
         */
        AtomicInteger pendingCount;
        AtomicInteger successCount;
        AdxImpBean bean;
        final boolean loadedFromPool;

        AdsRequestCallback(AdxImpBean bean, AdEventListener callback, boolean loadedFromPool) {
            this.bean = bean;
            this.callbackRef = new WeakReference<>(callback);
            this.loadedFromPool = loadedFromPool;
        }

        /**
         * A null or empty list triggers no callback at all; each non-null ad gets an image
         * download of type 2, whose success or failure goes to checkAllLoaded.
         */
        @Override
        public void onAdResponse(List<AdsDTO> list) {
            super.onAdResponse(list);
            if (list != null && list.size() > 0) {
                pendingCount = new AtomicInteger(list.size());
                successCount = new AtomicInteger();
                SdkLogger.getInstance().d("ssp_splash", "*----> request splash ad from network success，adBeans.size()=" + list.size());
                for (final AdsDTO adItem : list) {
                    // A null entry starts no download and releases its slot at once; the ads after
                    // it still start theirs.
                    if (null == adItem) {
                        SdkLogger.getInstance().d("ssp_splash", "adItem is null,terminate flow");
                        checkAllLoaded(list);
                        continue;
                    }
                    allowSkipOut = AdxPreferencesHelper.getInstance().getBoolean("isAllowSkipOut", true);
                    DownLoadRequest.downloadImage(adItem.getAdImgUrl(), adItem, 2, new DrawableResponseListener() {
                        @Override
                        public void onRequestSuccess(int type, AdImage adImage) {
                            //加载单个广告成功  图片缓存成功
                            if (adItem != null && successCount != null) {
                                adItem.setImageIsDownload(true);
                                successCount.incrementAndGet();
                                checkAllLoaded(list);
                            }
                        }

                        @Override
                        public void onRequestError(TaErrorCode t) {
                            //加载单个广告成功  图片缓存失败
                            if (adItem != null) {
                                // A failed image still counts toward pendingCount, so the batch
                                // can finish; this ad is left out of the result.
                                SdkLogger.getInstance().d("ssp_splash", "ad data cache success，but ad material cache fail，adItem.id=" + adItem.getId());
                                checkAllLoaded(list);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Runs once per list entry: when its image download finishes, whether it succeeded or
         * failed, or at once for a null entry. Only the call that brings pendingCount to zero
         * builds the result. Example: 3 ads with 2 images downloaded gives tempList of 2 on the
         * third completion, which is cached and delivered unless the pool already served the
         * load.
         */
        private synchronized void checkAllLoaded(List<AdsDTO> source) {
            // The decrement comes before any other check, so every completion uses up its slot
            // even when source is null.
            int all = pendingCount.decrementAndGet();
            if (null == source) {
                return;
            }
            if (all == 0) {
                if (successCount.get() > 0) {//有广告素材
                    SdkLogger.getInstance().d("ssp_splash", "doAdResponse() - At least one succeeded imageList=" + successCount.get());
                    List<AdsDTO> tempList = new ArrayList<>();
                    for (AdsDTO adsDTO : source) {
                        if (adsDTO != null && adsDTO.getImageIsDownload()) {
                            tempList.add(adsDTO);
                        }
                    }
                    //广告缓存 true成功
                    boolean cacheResult = AdxSplashLoader.SplashAdHelper.cacheSplashList(this.bean.pmid, tempList, true);
                    // The network result is delivered only if the cache write succeeded and the
                    // pool had not served this load.
                    if (cacheResult && !loadedFromPool) {//从池子中没有请求到，从网络请求
                        if (callbackRef != null && callbackRef.get() != null) {
                            SdkLogger.getInstance().w("ssp_splash", "*----> doAdResponse() - The ad data cache succeeded，load from splash pool fail ，load from network success，end load splash");
                            callbackRef.get().onAdsReady(tempList);
                        }
                    }

                    // A failed cache write reports error 101 unless the pool already served the
                    // load.
                    if (callbackRef != null && callbackRef.get() != null && !cacheResult && !loadedFromPool) {
                        SdkLogger.getInstance().d("ssp_splash", "*----> doAdResponse() - The ad data cache failed，load from splash pool fail ，load from network fail，end load splash");
                        callbackRef.get().onError(new TaErrorCode(101, "cacheSplash is false"));
                    }
                } else {//没有广告素材
                    // With no image downloaded, error 101 is reported only for loads the pool did
                    // not serve.
                    if (callbackRef != null && callbackRef.get() != null && !loadedFromPool) {
                        SdkLogger.getInstance().d("ssp_splash", "doAdResponse() - The ad material cache failed，load from splash pool fail ，load from network fail，end load splash");
                        callbackRef.get().onError(new TaErrorCode(101, ""));
                    } else {
                        SdkLogger.getInstance().d("ssp_splash", "doAdResponse() - The ad data cache success，The ad material cache failed，load from splash pool success，end load splash");
                    }
                }
            }
        }

        /**
         * Network errors go to onRequestFailed, which starts the offline fallback, unless the pool
         * already served the load.
         */
        @Override
        public void onError(TaErrorCode taErrorCode) {
            SdkLogger.getInstance().d("ssp_splash", "TranSplash onError adError=" + taErrorCode.getErrorMessage());
            if (callbackRef != null && callbackRef.get() != null && !loadedFromPool) {
                callbackRef.get().onRequestFailed(null, taErrorCode, bean);//回调新开屏 走兜底
                SdkLogger.getInstance().w("ssp_splash", "*----> load ad from splash pool error, load from network error, end load splash");
            }
        }
    }

    /**
     * Runs when the timer expires: clears loading and sets timedOut, then reports a bidding
     * failure or calls onTimeOut.
     */
    private final RunTimer.TimeOutCallback timeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            loading = false;
            // Answers that come after this are dropped.
            timedOut = true;
            if (requestCallback != null) {
                if (isBidding) {
                    requestCallback.onBiddingFailed(TaErrorCode.LOAD_AD_TIMEOUT_ERROR);
                } else {
                    requestCallback.onTimeOut();
                }
            }
        }
    };

    /**
     * The mark gets the id R.id.splash_ad so AdChoices can be placed next to it; it sits in the
     * bottom-end corner, with the margin side chosen by layout direction.
     */
    private void addAdMark() {
        ImageView adMark = new ImageView(context);
        adMark.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adMark.setId(R.id.splash_ad);
        adMark.setImageResource(R.drawable.tornetra_ad_big);
        RelativeLayout.LayoutParams adMarkLp = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.dimens_13),
                context.getResources().getDimensionPixelOffset(R.dimen.dimens_12));
        if (adMark.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            adMarkLp.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.dimens_16));
        } else {
            adMarkLp.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.dimens_16));
        }
        adMarkLp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimens_16);
        adMarkLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adMarkLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(adMark, adMarkLp);
    }

    /**
     * Adds AdChoices only when one is created and is not already a child. It is placed at the
     * bottom, START_OF the mark in left-to-right layouts and END_OF otherwise, so addAdMark must
     * run first.
     */
    private void addAdChoices() {
        adBean.setACReady(true);
        AdChoicesView adChoicesView = SplashBaseUtil.createAdChoicesView(context, adBean);
        if (container.indexOfChild(adChoicesView) < 0 && adChoicesView != null) {
            RelativeLayout.LayoutParams choicesLayoutParams;
            if (adChoicesView.getLayoutParams() != null) {
                choicesLayoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
            } else {
                choicesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            choicesLayoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dimens_12);
            choicesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            choicesLayoutParams.addRule(adChoicesView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? RelativeLayout.START_OF : RelativeLayout.END_OF, R.id.splash_ad);
            choicesLayoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimens_16);
            container.addView(adChoicesView, choicesLayoutParams);
        }
    }

    /**
     * The countdown starts from the ad's splash count time. On finish, skipListener.onTimeEnd is
     * called only if the ad was not clicked; a click cancels the countdown before calling
     * skipListener.onClick. The view goes in the top-end corner.
     */
    private void addCountdownView() {
        countTimeView = new CountTimeView(context);
        countTimeView.setStartTime(adBean.getSplashCountTime());
        countTimeView.setCountDownTimerListener(new CountTimeView.CountDownTimerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (skipListener != null && !clicked) {
                    skipListener.onTimeEnd();
                }
            }

            @Override
            public void onClick() {
                if (countTimeView != null) countTimeView.cancel();
                if (skipListener != null) skipListener.onClick();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (countTimeView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            params.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.ad_mark_margin_start));
        } else {
            params.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.ad_mark_margin_start));
        }
        params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.ad_mark_margin_top);
        params.width = context.getResources().getDimensionPixelSize(R.dimen.ad_skip_view_width);
        params.height = context.getResources().getDimensionPixelOffset(R.dimen.ad_skip_view_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(countTimeView, params);
    }

    /**
     * Clears timedOut and resets the timer task before scheduling timeOutCallback after
     * timeoutMillis.
     */
    private void startTimeout() {
        if (timer != null) {
            this.timedOut = false;
            timer.resetTimerTask();
            timer.setTimeOutCallback(timeOutCallback);
            timer.setScheduleTime(timeoutMillis);
            timer.runTimerTask();
        }
    }


    private void cancelTimeout() {
        if (timer != null) {
            timer.resetTimerTask();
        }
    }

    //APIs
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setSkipListener(OnSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * The price comes from getFirstPrice and the triggerId is the bidding token; the caller then
     * calls onBidResult so that display can proceed.
     */
    protected void notifyBiddingSuccess(AdsDTO adsDTO) {
        if (adsDTO != null && adListener != null) {
            BidInfo bidInfo = new BidInfo();
            bidInfo.setPrice(adsDTO.getFirstPrice());
            bidInfo.setCodeSeatId(codeSeatId);
            bidInfo.setAdCreativeId(adsDTO.getAdCreativeId());
            bidInfo.setBiddingToken(triggerId);
            adListener.onBiddingSuccess(bidInfo);
        }
    }

    /**
     * The bidInfo argument is not read; the call only creates and starts the presenter for the ad
     * kept in onAdsReady.
     */
    public void onBidResult(BidInfo bidInfo) {
        startLoader();
    }

    /**
     * An existing triggerId is kept; the request runs on the main thread through Preconditions.
     */
    public void loadSplash(String requestId) {
        this.requestId = requestId;
        if (TextUtils.isEmpty(triggerId)) {
            triggerId = TrackingUtil.getTriggerId();
        }
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                requestSplashAd();
            }
        });
    }

    /**
     * Ignored while a load is running; otherwise it resets the shown and loaded flags, takes a new
     * triggerId and uses a UUID from DeviceUtil as the request id.
     */
    public void requestBidAd(boolean isBidding) {
        if (loading) {
            return;
        }
        this.isBidding = isBidding;
        this.shown = false;
        this.loaded = false;
        triggerId = TrackingUtil.getTriggerId();
        loadSplash(DeviceUtil.getUUID());
    }


    public boolean isOfflineAd() {
        if (adBean == null) return false;
        return adBean.isOfflineAd();
    }

    /**
     * The loader gets the new id too, so pool reads, pool cleanup and later requests all use it.
     */
    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
        adManager.setPlacementId(codeSeatId);
    }


    /**
     * While paused, requestSplashAd takes the offline branch even with network access.
     */
    public void setLoadPaused(boolean pause) {
        this.loadPaused = pause;
    }

    /**
     * True only after onAdLoaded, before onAdShow, and while AdsConfig still accepts adBean.
     */
    public boolean canShow() {
        return loaded && !shown && isAdValid();
    }


    /**
     * presenter exists only after startLoader, which runs from onAdsReady or onBidResult.
     */
    public void showAd() {
        // presenter exists only after startLoader, which runs from onAdsReady or onBidResult.
        if (context == null || adBean == null || presenter == null) {
            SdkLogger.getInstance().d("ssp_splash", "contex is null or " + "mAdBean is null");
            return;
        }
        this.presenter.start(false);
    }


    /**
     * On the main thread: stops the timer, releases the presenter and loader, cancels and detaches
     * the countdown, clears the container and drops adListener so no later callback reaches the
     * caller.
     */
    public void destroy() {
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                cancelTimeout();
                if (presenter != null) {
                    presenter.destroy();
                }
                adManager.destroy();
                if (countTimeView != null) {
                    countTimeView.cancel();
                    countTimeView.setCountDownTimerListener(null);
                    countTimeView = null;
                }
                container.removeAllViews();
                adListener = null;
                SdkLogger.getInstance().d("ssp_splash", "TranSplash，destroy");
            }
        });
    }


    public Context getContext() {
        return context;
    }

    AdsDTO getAdBean() {
        return adBean;
    }

    AdEventListener getRequestCallback() {
        return requestCallback;
    }

    /**
     * The view is taken from its old parent first, because Android will not add a view that
     * already has one. The mark goes in before AdChoices, which is placed against it, and the
     * countdown follows 1000 ms later.
     */
    void showSplashView() {
        View splashView = this.presenter != null ? this.presenter.getView() : null;
        if (splashView == null) {
            SdkLogger.getInstance().d("ssp_splash", "Splash view or bg view is null");
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView, params);
        addAdMark();
        addAdChoices();
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                addCountdownView();
            }
        }, 1000);
    }

    /**
     * A null offline ad ends the load with AD_NO_CACHED; otherwise the ad is passed as a
     * one-element list to onAdsReady, the same route network results take.
     */
    protected void loadOfflineAd() {
        offlineRequested = true;
        OfflineAdManager.getInstance().getOfflineAd(codeSeatId, true, new OfflineAdManager.OfflineAdCallback() {
            @Override
            public void onOfflineAdLoaded(AdsDTO adBean) {
                SdkLogger.getInstance().d("ssp", "离线广告 === " + adBean);
                if (null == adBean) {
                    requestCallback.onError(TaErrorCode.AD_NO_CACHED);
                    return;
                }
                List<AdsDTO> adsDTOList = new ArrayList<>();
                adsDTOList.add(adBean);
                if (adsDTOList.isEmpty()) {
                    requestCallback.onError(TaErrorCode.AD_NO_CACHED);
                    return;
                }
                requestCallback.onAdsReady(adsDTOList);
            }
        });
    }

    /**
     * AdsConfig makes the call; adBean may still be null here.
     */
    public boolean isAdValid() {
        return AdsConfig.isAdValid(adBean);
    }

    /**
     * Returns 0 when no ad has been received.
     */
    public double getFirstPrice() {
        if (adBean != null) {
            return adBean.getFirstPrice();
        } else {
            return 0;
        }
    }

    /**
     * -1 when there is no ad or no stored impression request, 1 for an offline ad, 0 otherwise.
     */
    public int getAdSourceType() {
        if (adBean == null || adBean.getImpBeanRequest() == null) {
            return -1;
        } else {
            return adBean.getImpBeanRequest().offlineAd ? 1 : 0;
        }
    }
}
