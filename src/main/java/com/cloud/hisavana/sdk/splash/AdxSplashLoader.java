/*
 * Serves splash ads from a per-placement JSON list kept in SpUtils under the placement id, and
 * fetches new ones through the nested SplashAdHelper. getSplashItem parses the stored DiskAdBean,
 * keeps only entries AdsConfig accepts, rewrites the store when any were dropped, and returns the
 * first survivor. loadAd overrides the base network load: it wraps that one cached ad and hands it
 * to the listener synchronously, with no network request. SplashAdHelper allows one network
 * request at a time across the process through a static field, stamps returned ads and reports
 * them to an AdEventListener, while cacheSplashList replaces or appends to the stored list.
 */
package com.cloud.hisavana.sdk.splash;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.AdServerRequest;
import com.cloud.hisavana.sdk.common.http.ServicesTimeUtil;
import com.cloud.hisavana.sdk.common.http.listener.CommonResponseListener;
import com.cloud.hisavana.sdk.config.AdxServerConfig;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.DiskAdBean;
import com.cloud.hisavana.sdk.data.prefs.SpUtils;
import com.cloud.hisavana.sdk.splash.base.AdxBaseLoader;
import com.cloud.hisavana.sdk.splash.base.PostBodyBuilder;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash ad loader (ADX ad type 4) that serves ads from the local cache pool.
 */
public class AdxSplashLoader extends AdxBaseLoader {

    /**
     * Number of valid ads found by the last getSplashItem that parsed a non-empty list; loadAd
     * resets it to 0 first, so it stays 0 when the store is empty or unreadable.
     */
    private int splashPoolCount = 0;

    /**
     * Ad type 4 is passed to the base and compared there with responses; adCount starts at 1.
     */
    public AdxSplashLoader(String pmid) {
        super(pmid, 4);
    }

    /**
     * Decides which stored ads survive, and so which are erased from the pool when it is
     * rewritten.
     */
    private boolean isValid(AdsDTO entity) {
        return AdsConfig.isAdValid(entity);
    }

    public int getAdListSize() {
        return splashPoolCount;
    }

    /**
     * get splash data from cache pool
     *
     * @return ad data
     */
    public AdsDTO getSplashItem(String pmid) {
        // The store key is the placement id itself; a missing entry reads as null and is handled
        // like an empty string.
        String cache = SpUtils.getInstance().getString(pmid, null);
        if (!TextUtils.isEmpty(cache)) {
            try {
                // Survivors keep their stored order, so the returned ad is the first valid one in
                // the pool.
                List<AdsDTO> newAdList = new ArrayList<>();
                DiskAdBean diskAdBean = GsonUtil.fromJson(cache, DiskAdBean.class);
                if (diskAdBean != null && diskAdBean.getList() != null
                        && diskAdBean.getList().size() != 0) {
                    List<AdsDTO> list = diskAdBean.getList();
                    for (AdsDTO adsDTO : list) {
                        //filter ads
                        if (adsDTO == null || !isValid(adsDTO)) {
                            continue;
                        }
                        SdkLogger.getInstance().d("ssp_splash",
                                "*----> AdxSplash - getSplashItem() - ad in splash pool, ad id="
                                + adsDTO.getId());
                        newAdList.add(adsDTO);
                    }
                    // Example: three stored ads with the second rejected gives a count of 2; the
                    // sizes differ, so the two survivors overwrite the store and the first is
                    // returned.
                    splashPoolCount = newAdList.size();
                    SdkLogger.getInstance()
                            .d("ssp_splash", "*----> AdxSplash -getSplashItem()，"
                                    + "ad in splash pool, adListSize=" + splashPoolCount);
                    //no expiration,direct return
                    if (newAdList.size() == list.size()) {
                        // Every stored entry passed the filter, so the store is left as it is.
                        SdkLogger.getInstance()
                                .d("ssp_splash",
                                        "No expiration，directly returns the first data");
                    } else {
                        //the check data, need cache, remove the expired data
                        boolean isSuccess = SplashAdHelper
                                .cacheSplashList(pmid, newAdList, false);
                        // If the rewrite fails, the call returns null even though valid ads were
                        // found, and loadAd then reports no ad.
                        if (!isSuccess) {
                            return null;
                        }
                        SdkLogger.getInstance()
                                .d("ssp_splash", "getSplashItem()，Save the checked "
                                        + "data，remove the expired data，overwrite and save");
                    }
                    //the first ad
                    return newAdList.get(0);
                } else {
                    // A missing or empty list returns null without touching splashPoolCount.
                    return null;
                }
            } catch (Throwable e) {
                // Any failure while parsing or checking is logged and the method falls through to
                // return null.
                e.printStackTrace();
                SdkLogger.getInstance()
                        .e("getSplashItem(),Parsing exception mag="
                                + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    @Override
    public boolean loadAd(String requestId, int requestType, String triggerId) {
        // Reset so getAdListSize reads 0 when nothing is served by this call.
        splashPoolCount = 0;
        // Reads the current placementId field, so a setPlacementId before this call picks the
        // other pool.
        AdsDTO adItem = getSplashItem(placementId);
        if (adItem != null) {
            // The cached ad carries the impression bean it was stored with; only requestId and
            // triggerId are replaced with this call's values, while requestType keeps the stored
            // value.
            AdxImpBean adxImpBean = adItem.getImpBeanRequest();
            if (null != adxImpBean) {
                adxImpBean.requestId = requestId;
                adxImpBean.triggerId = triggerId;
            }
            // The listener gets a one-element list; the rest of the pool stays in the store for
            // later calls.
            List<AdsDTO> newAdList = new ArrayList<>();
            newAdList.add(adItem);
            SdkLogger.getInstance().d("ssp_splash", "*----> loadAd() - from splash cache success,"
                    + " mPlacementId = " + placementId + " getSplashItem --> adItem=" + adItem);
            // Unlike the network callbacks, this call has no null check, so setListener must have
            // been called first.
            listener.onAdsReady(newAdList);
            // True means an ad was delivered before returning; false means the pool had nothing
            // valid and no network request is made here.
            return true;
        }
        return false;
    }

    /**
     * All state here is static, so a request in flight for any placement blocks requests for every
     * other placement.
     */
    public static class SplashAdHelper {

        /**
         * Non-null from just before the request starts until one of its callbacks finishes; this
         * is the only guard against overlapping requests.
         */
        private static AdServerRequest pendingRequest;

        public static boolean requestSplashAd(final AdEventListener eventListener,
                                              final AdxImpBean impBean) {
            // A call during a request returns false and never calls this eventListener.
            if (null != pendingRequest) {
                SdkLogger.getInstance().d("ssp_splash",
                        "Splash ad is being request,current request will be drop");
                return false;
            }
            pendingRequest = new AdServerRequest().setListener(new CommonResponseListener<AdResponseBody>() {
                        @Override
                        protected void onRequestSuccess(int statusCode, AdResponseBody entity) {
                            // Server time is saved before any check, so failed responses and a
                            // null body are passed in too.
                            ServicesTimeUtil.saveServicesTime(entity);
                            // Only code 0 counts as success; anything else, or a null body, goes
                            // to the error branch.
                            if (entity != null && entity.getCode() == 0) {
                                if (entity.getData() != null && entity.getData().getAds() != null
                                        && entity.getData().getAds().size() > 0) {
                                    // Unlike the base loader, no placement or ad-type check or
                                    // filtering happens here; ads are stamped and passed on as
                                    // received.
                                    List<AdsDTO> rspAds = entity.getData().getAds();
                                    //ads date
                                    for (AdsDTO adsDTO : rspAds) {
                                        // Null entries are skipped for stamping but stay in the
                                        // list given to onAdResponse.
                                        if (null == adsDTO) {
                                            continue;
                                        }
                                        // Each ad gets its own fill time, the response-level
                                        // cacheTime, abTest and extInfo, and the bean this request
                                        // was built from.
                                        adsDTO.setFill_ts(System.currentTimeMillis());
                                        adsDTO.setCacheTime(entity.getData().getCacheTime());
                                        adsDTO.setAbTest(entity.getData().getAbTest());
                                        adsDTO.setExtInfo(entity.getData().getExtInfo());
                                        adsDTO.setImpBeanRequest(impBean);
                                    }

                                    if (eventListener != null) {
                                        // Ads are handed to the listener only; nothing in this
                                        // method writes them to the splash store.
                                        eventListener.onAdResponse(rspAds);
                                    }
                                } else {
                                    SdkLogger.getInstance()
                                            .d("ssp_splash",
                                                    "AdxSplash，no ad return，"
                                                            + "RESPONSE_AD_IS_EMPTY，a ds list is "
                                                            + "empty ");
                                    if (eventListener != null) {
                                        eventListener.onError(
                                                TaErrorCode.RESPONSE_AD_IS_EMPTY);
                                    }
                                }
                            } else {
                                SdkLogger.getInstance()
                                        .d("ssp_splash",
                                                "AdxSplash，Business error ");
                                SdkLogger.getInstance()
                                        .d("ssp_splash",
                                                entity != null ? "error,response code is :"
                                                        + entity.getCode() + ",response msg is "
                                                        + entity.getMessage()
                                                        : "error, response is null");
                                if (eventListener != null) {
                                    if (entity != null) {
                                        eventListener
                                                .onError(new TaErrorCode(entity.getCode(),
                                                        entity.getMessage()));
                                    } else {
                                        // A null body is reported with the fixed code 10001 and
                                        // the message "response is null".
                                        eventListener
                                                .onError(new TaErrorCode(10001, "response is null"));
                                    }
                                }
                            }
                            // Cleared only after the listener has been notified, so a new request
                            // started from inside onAdResponse or onError is still dropped.
                            pendingRequest = null;
                        }

                        @Override
                        public void onRequestError(TaErrorCode adError) {
                            SdkLogger.getInstance()
                                    .d("ssp_splash",
                                            "load splash ad from network fail，adError="
                                                    + adError);
                            if (eventListener != null) {
                                eventListener.onError(adError);
                            }

                            // Cleared after the error callback, so a retry started inside onError
                            // is dropped as well.
                            pendingRequest = null;
                        }
                    }).setPostBody(new AdServerRequest.IAdPostBody() {
                        @Override
                        public String getPostBody() {
                            // The body is built when the request is sent, from the impBean passed
                            // to this call.
                            return PostBodyBuilder
                                    .build(impBean);
                        }
                    }).setDebug(AdManager.isDebug())
                    .setUrl(AdxServerConfig.getServerUrl() + AdxServerConfig.getServerApi())
                    .setPlacementId(impBean.pmid).setAdxImpBean(impBean);
            // Starts the request; pendingRequest stays set until one of the callbacks above clears
            // it.
            if (null != pendingRequest) {
                pendingRequest.netRequestPreExecute();
            }
            // True means a request was started, not that ads arrived; the outcome comes through
            // eventListener.
            return true;
        }

        /**
         * Writes the list as DiskAdBean JSON under the placement id. With isAppendCache false the
         * pool is replaced; with true the new ads go after the stored ones. Returns false only
         * when building or saving the JSON throws.
         */
        public static boolean cacheSplashList(String pmid, List<AdsDTO> list,
                                              boolean isAppendCache) {
            // A null list counts as success and leaves the store untouched, whereas an empty
            // non-null list with isAppendCache false replaces the pool with nothing.
            if (list == null) {
                SdkLogger.getInstance()
                        .d("ssp_splash", "cacheSplashList - The data to be cached "
                                + "is empty");
                return true;
            }
            try {
                DiskAdBean diskAdBean = new DiskAdBean();
                if (isAppendCache) {
                    //caching to the old data
                    String cache = SpUtils.getInstance().getString(pmid, null);
                    if (!TextUtils.isEmpty(cache)) {
                        try {
                            //get old data
                            DiskAdBean old = GsonUtil.fromJson(cache, DiskAdBean.class);
                            // Any failure reading the old data lands in the inner catch, which
                            // stores only the new list, so the old ads are dropped.
                            List<AdsDTO> oldList = old.getList();
                            if (null != oldList) {
                                SdkLogger.getInstance()
                                        .d("ssp_splash",
                                                "*----> cacheSplashList - data cache "
                                                        + "before - ad in splash pool list="
                                                        + oldList.size());
                                // Old ads stay first and nothing is deduplicated; e.g. two stored
                                // plus three new gives five, and the same ad appended twice is
                                // kept twice.
                                oldList.addAll(list);
                                diskAdBean.setList(oldList);
                            } else {
                                diskAdBean.setList(list);
                            }

                        } catch (Throwable e) {
                            SdkLogger.getInstance()
                                    .e("ssp_splash", "cacheSplashList --> "
                                            + "getSplashItem --> Parsing exception msg=" +
                                            Log.getStackTraceString(e));
                            diskAdBean.setList(list);
                        }
                    } else {
                        diskAdBean.setList(list);
                    }
                } else {
                    diskAdBean.setList(list);
                }
                SdkLogger.getInstance()
                        .d("ssp_splash", "*----> ad in splash pool list="
                                + diskAdBean.getList().size());
                String cache = GsonUtil.toJson(diskAdBean);
                // Overwrites the whole entry for this key in one write.
                SpUtils.getInstance().putString(pmid, cache);
            } catch (Throwable e) {
                e.printStackTrace();
                SdkLogger.getInstance()
                        .e("ssp_splash", "cacheSplashList - data cache fail --> "
                                + "msg=" + Log.getStackTraceString(e));
                // The store keeps whatever it held before this call.
                return false;
            }
            return true;
        }
    }
}
