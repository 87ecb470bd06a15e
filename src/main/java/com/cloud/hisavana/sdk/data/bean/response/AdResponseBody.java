/*
 * Read-only model with only getters. The top level carries a status code, a message and the server
 * timestamp ts, from which ServicesTimeUtil derives its clock offset. Data holds the seat-wide
 * settings and the list of AdsDTO.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import java.util.List;

/**
 * The ad server's answer to an ad request.
 */
public class AdResponseBody {
    private int code;
    private String message;
    private long ts;
    private Data data;

    /**
     * Settings here such as cacheTime, abTest, extInfo, adSeatType and scales come once per
     * answer. AdsDTO has setters with the same names for keeping them on each ad.
     */
    public static class Data {
        private String codeSeatId;
        private int codeSeatType;
        private String adSeatType;
        private long cacheTime;
        private String abTest;
        private String extInfo;
        private List<String> scales;
        private List<AdsDTO> ads;

        public String getCodeSeatId() {
            return codeSeatId;
        }

        public int getCodeSeatType() {
            return codeSeatType;
        }

        public String getAdSeatType() {
            return adSeatType;
        }

        public long getCacheTime() {
            return cacheTime;
        }

        public String getAbTest() {
            return abTest;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public List<String> getScales() {
            return scales;
        }

        public List<AdsDTO> getAds() {
            return ads;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTs() {
        return ts;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the number of ads instead of the ads themselves, and prints 0 when data or its ad
        // list is null.
        return "AdResponseBody{code=" + code + ", message=" + message
                + ", ads=" + (data != null && data.ads != null ? data.ads.size() : 0) + "}";
    }
}
