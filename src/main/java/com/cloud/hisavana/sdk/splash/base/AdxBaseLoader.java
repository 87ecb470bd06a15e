/*
 * Builds and sends one network ad request per loadAd for a placement and ad type, checks and
 * stamps the returned ads, and reports the outcome through an AdEventListener. loadAd cancels any
 * request still held, fills a fresh AdxImpBean from the current fields, and starts an
 * AdServerRequest. On success its callback checks the response code, placement id and ad type,
 * removes null ads and native ads with no main image, stamps the rest and calls onAdsReceived;
 * every other path calls onRequestFailed. Every callback checks for a null listener, so after
 * destroy, or before setListener, results are dropped without notice.
 */
package com.cloud.hisavana.sdk.splash.base;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.api.config.AdManager;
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

import java.util.Iterator;
import java.util.List;

/**
 * description :adx base loader data
 */
public class AdxBaseLoader {

    /**
     * Read by loadAd to build the bean and again when a response arrives, to compare with the
     * response's code seat id.
     */
    protected String placementId;
    /**
     * Fixed at construction; copied into each bean and compared with the response's code seat
     * type.
     */
    private int adType;
    /**
     * number of ads to request
     */
    protected int adCount;
    /**
     * Asynchronous request
     */
    private AdServerRequest request;

    /**
     * event listener
     */
    protected AdEventListener listener = null;
    /**
     * impression request info sent with the ad request
     */
    private AdxImpBean impBean;
    /**
     * ad data list
     */
    protected List<AdsDTO> ads = null;

    /**
     * adCount starts at 1 until setAdCount changes it.
     */
    public AdxBaseLoader(String pmid, int adType) {
        this.placementId = pmid;
        this.adType = adType;
        this.adCount = 1;
    }

    /***
     * reset network request or stop request
     */
    private void cancelPreviousRequest() {
        // Only the latest request is held, so a second loadAd cancels the first before building
        // its own.
        if (request != null) {
            SdkLogger.getInstance().d("ssp_load", "Called AdxBannerView more than once. Auto reset request.");
            request.cancelRequest();
            request = null;
        }
    }

    /**
     * Sets the number of ads to load, kept between 1 and 5
     */
    public void setAdCount(int adCount) throws IndexOutOfBoundsException {
        // Clamps instead of throwing, e.g. 9 becomes 5, 0 or -3 becomes 1, and 3 stays 3.
        if (adCount > 5) {
            this.adCount = 5;
        } else if (adCount < 1) {
            this.adCount = 1;
        } else {
            this.adCount = adCount;
        }
    }

    /**
     * Set the callback listener
     */
    public void setListener(AdEventListener listener) {
        // May be null; each callback then skips notification.
        this.listener = listener;
    }

    /**
     * load ads, requestId: request id, requestType: request type, triggerId: trigger id
     */
    public boolean loadAd(String requestId, int requestType, String triggerId) {

        // Cancel the previous requests
        cancelPreviousRequest();

        // The callbacks and the post body read this field when they run, not when the request is
        // built. So they see whichever bean the latest loadAd created.
        impBean = new AdxImpBean();
        // Values are copied from the fields now, so setAdCount or setPlacementId made later
        // affects only the next loadAd.
        impBean.adt = adType;
        impBean.pmid = placementId;
        impBean.mAdCount = adCount;
        impBean.requestId = requestId;
        impBean.requestType = requestType;
        impBean.triggerId = triggerId;

        request = new AdServerRequest().setListener(new CommonResponseListener<AdResponseBody>() {
                    @Override
                    public void onRequestError(TaErrorCode adError) {
                        // Network errors pass no ads and the current bean.
                        if (listener != null) {
                            listener.onRequestFailed(null, adError, impBean);
                        }
                        // adError is null-checked only for logging; the listener still receives it
                        // as is.
                        if (adError != null) {
                            SdkLogger.getInstance().d("ssp_load",
                                    "load ad error adError=" + adError.getErrorMessage());
                        }

                    }

                    @Override
                    protected void onRequestSuccess(int statusCode, AdResponseBody entity) {
                        // Server time is saved before the code check, so failed and null responses
                        // are passed in too.
                        ServicesTimeUtil.saveServicesTime(entity);
                        // Code 0 is the only success; anything else, or a null body, goes to the
                        // final else branch.
                        if (entity != null && entity.getCode() == 0) {
                            SdkLogger.getInstance().d("ssp_load", "start load ad... \n "
                                    + "-1-> impBean = " + impBean.toString()
                                    + " \n -2-> got data from net, response is : " + entity);
                            if (entity.getData() != null && entity.getData().getAds() != null
                                            && entity.getData().getAds().size() > 0) {
                                // The field keeps the response's list itself; removals below prune
                                // it in place, so after filtering it holds only the accepted ads.
                                ads = entity.getData().getAds();
                                List<String> scales = entity.getData().getScales();
                                // The pmid and ad type checks come before filtering, so a rejected
                                // response hands over unfiltered, unstamped ads. This reads
                                // placementId at callback time, so setPlacementId during a
                                // request changes what matches.
                                if (!TextUtils
                                        .equals(entity.getData().getCodeSeatId(), placementId)) {
                                    SdkLogger.getInstance().d("ssp_load", "response pmid is diffrent "
                                            + "with request's");
                                    if (listener != null) {
                                        listener.onRequestFailed(ads, TaErrorCode.RESPONSE_PMID_DIFFRENT_ERROR,
                                                impBean);
                                        return;
                                    }
                                } else if (adType != entity.getData().getCodeSeatType()) {
                                    SdkLogger.getInstance().d("ssp_load", "response adt is diffrent with "
                                            + "request's");
                                    if (listener != null) {
                                        listener.onRequestFailed(ads, TaErrorCode.RESPONSE_ADT_DIFFRENT_ERROR,
                                                impBean);
                                        return;
                                    }
                                } else {
                                    // Removing through the iterator prunes the list while walking
                                    // it without a ConcurrentModificationException.
                                    Iterator<AdsDTO> adsDTOIterator = ads.iterator();
                                    AdsDTO adsDTO;
                                    // The seat type is read once from the response and copied onto
                                    // every kept ad.
                                    String adSeatType = entity.getData().getAdSeatType();
                                    while (adsDTOIterator.hasNext()) {
                                        adsDTO = adsDTOIterator.next();
                                        if (adsDTO == null) {
                                            SdkLogger.getInstance().d("ssp_load",
                                                    "ad is null,remove from list");
                                            adsDTOIterator.remove();
                                        } else {
                                            // native ads (code seat type 1) need a main image url
                                            if (adsDTO.getCodeSeatType() == 1
                                                    && (
                                                            adsDTO.getNativeObject() == null
                                                                    || adsDTO.getNativeObject()
                                                                    .getMainImages() == null
                                                                    || adsDTO.getNativeObject()
                                                                    .getMainImages().size() == 0
                                                                    || TextUtils
                                                                    .isEmpty(adsDTO
                                                                            .getNativeObject()
                                                                            .getMainImages()
                                                                            .get(0).getUrl())
                                            )) {
                                                SdkLogger.getInstance().d("ssp_load",
                                                        "Native ad's image is empty"
                                                                + ",remove from list");
                                                adsDTOIterator.remove();
                                                continue;
                                            }
                                            // Only kept ads are stamped; each gets its own
                                            // currentTimeMillis and the response-level cacheTime,
                                            // abTest, extInfo and seat type.
                                            adsDTO.setFill_ts(System.currentTimeMillis());
                                            adsDTO.setCacheTime(entity.getData().getCacheTime());
                                            adsDTO.setAbTest(entity.getData().getAbTest());
                                            adsDTO.setExtInfo(entity.getData().getExtInfo());
                                            adsDTO.setImpBeanRequest(impBean);
                                            adsDTO.setAdSeatType(adSeatType);
                                            // Scales are attached only to ads with non-empty adm
                                            // markup and only when the response sent a list.
                                            if (!TextUtils.isEmpty(adsDTO.getAdm())) {
                                                if (scales != null) {
                                                    adsDTO.setScales(scales);
                                                }
                                            }
                                        }
                                    }
                                    // Example: three ads where one is null and one is native
                                    // without an image leave one, sent to onAdsReceived; if all
                                    // are removed, SELF_AD_BE_FILTER is reported with no ads.
                                    if (listener != null) {
                                        if (ads.size() > 0) {
                                            listener.onAdsReceived(ads);
                                        } else {
                                            listener.onRequestFailed(null,
                                                    TaErrorCode.SELF_AD_BE_FILTER, impBean);
                                            return;
                                        }
                                    }

                                }
                            } else {
                                // ads is empty
                                SdkLogger.getInstance().d("ssp_load",
                                        "a ds list is empty");
                                if (listener != null) {
                                    listener.onRequestFailed(null,
                                            TaErrorCode.RESPONSE_AD_IS_EMPTY, impBean);
                                    return;
                                }
                            }
                        } else {
                            // A non-zero code is forwarded with the server's code and message; a
                            // null body gets code 10001 and "response is null".
                            String logMsg = "业务错误 --> ";
                            logMsg += entity != null ? "error,response code is :"
                                    + entity.getCode() + ",response msg is " + entity
                                    .getMessage() + " ******" : " error, response is null";
                            SdkLogger.getInstance().d("ssp_load", logMsg);
                            if (listener != null) {
                                if (entity != null) {
                                    listener.onRequestFailed(null, new TaErrorCode(entity.getCode(),
                                            entity.getMessage()), impBean);
                                } else {
                                    listener.onRequestFailed(null, new TaErrorCode(10001, "response is null"), impBean);
                                }
                            }
                        }
                    }
                }).setPostBody(new AdServerRequest.IAdPostBody() {
                    @Override
                    public String getPostBody() {
                        // The body is built when the request sends, from whatever impBean the
                        // field holds then.
                        return PostBodyBuilder
                                .build(impBean);
                    }
                }).setDebug(AdManager.isDebug())
                .setUrl(AdxServerConfig.getServerUrl() + AdxServerConfig.getServerApi())
                .setPlacementId(placementId).setAdxImpBean(impBean);
        // Starts the request; results arrive later through the listener above.
        if (null != request) {
            request.netRequestPreExecute();
        }
        // The base version returns true after starting a request, whatever the response turns out
        // to be.
        return true;
    }

    /**
     * Cancels the pending request and drops the listener
     */
    public void destroy() {
        // Cancels the held request first, then clears the listener so any callback that still runs
        // notifies no one.
        cancelPreviousRequest();
        listener = null;
        SdkLogger.getInstance().d("ssp_load", "adx ad destroy");
    }

    /**
     * Takes effect on the next loadAd, and also on the pmid check of a response still in flight.
     */
    public void setPlacementId(String pmid) {
        this.placementId = pmid;
    }
}
