/*
 * Model of one ad. The fields from id to offlineAd have only getters. The fields from fill_ts on
 * also have setters and carry values for each request, such as the AdxImpBean that brought the ad
 * and whether its image was downloaded. NativeObject and ImageBean nest the native text and image
 * URLs. OfflineAdManager parses stored lists of this type back from JSON, and SplashBaseUtil reads
 * deepLinkUrl and clickUrl when the ad is clicked.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;

import java.util.List;

/**
 * One ad as the ad server sends it, plus what the SDK stamps on it.
 */
public class AdsDTO {
    private int id;
    private String rid;
    private String adCreativeId;
    private double firstPrice;
    private int codeSeatType;
    private String adImgUrl;
    private String adm;
    private String clickUrl;
    private String deepLinkUrl;
    private int splashCountTime;
    private NativeObject nativeObject;
    private boolean offlineAd;

    /**
     * fill_ts and cacheTime are the only fields in this block with both a getter and a setter, so
     * code can read them back from the ad.
     */
    private long fill_ts;
    private long cacheTime;
    /**
     * The fields from abTest through acReady have setters here but no getters, except
     * impBeanRequest and imageIsDownload.
     */
    private String abTest;
    private String extInfo;
    private String adSeatType;
    private List<String> scales;
    /**
     * The request that brought this ad, through which its requestId, triggerId and requestType can
     * be reached later. It is null until setImpBeanRequest is called.
     */
    private AdxImpBean impBeanRequest;
    private int source;
    private String triggerId;
    private boolean acReady;
    private boolean imageIsDownload;

    /**
     * Text and images of the native format. Any field not filled stays null, so mainImages and
     * logo must be checked before use.
     */
    public static class NativeObject {
        private String title;
        private String description;
        private String ctaText;
        private ImageBean logo;
        private List<ImageBean> mainImages;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCtaText() {
            return ctaText;
        }

        public ImageBean getLogo() {
            return logo;
        }

        public List<ImageBean> getMainImages() {
            return mainImages;
        }
    }

    public static class ImageBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public int getId() {
        return id;
    }

    public String getRid() {
        return rid;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public int getCodeSeatType() {
        return codeSeatType;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdm() {
        return adm;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public int getSplashCountTime() {
        return splashCountTime;
    }

    public NativeObject getNativeObject() {
        return nativeObject;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public long getFill_ts() {
        return fill_ts;
    }

    public void setFill_ts(long fill_ts) {
        this.fill_ts = fill_ts;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setAdSeatType(String adSeatType) {
        this.adSeatType = adSeatType;
    }

    public void setScales(List<String> scales) {
        this.scales = scales;
    }

    public AdxImpBean getImpBeanRequest() {
        return impBeanRequest;
    }

    public void setImpBeanRequest(AdxImpBean impBeanRequest) {
        this.impBeanRequest = impBeanRequest;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setACReady(boolean acReady) {
        this.acReady = acReady;
    }

    /**
     * Boolean getter with a get prefix. It is false until setImageIsDownload(true) is called.
     */
    public boolean getImageIsDownload() {
        return imageIsDownload;
    }

    public void setImageIsDownload(boolean imageIsDownload) {
        this.imageIsDownload = imageIsDownload;
    }

    @Override
    public String toString() {
        // Prints only id, rid and the image URL.
        return "AdsDTO{id=" + id + ", rid=" + rid + ", adImgUrl=" + adImgUrl + "}";
    }
}
