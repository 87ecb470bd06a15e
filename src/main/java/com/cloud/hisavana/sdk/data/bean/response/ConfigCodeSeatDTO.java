package com.cloud.hisavana.sdk.data.bean.response;

/**
 * A code seat's configuration from the ad server. A limit of -1 means no show limit.
 */
public class ConfigCodeSeatDTO {
    private String codeSeatId;
    private int adShowCountLimit = -1;
    private int currentShowTimes;

    public int getAdShowCountLimit() {
        return adShowCountLimit;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }
}
