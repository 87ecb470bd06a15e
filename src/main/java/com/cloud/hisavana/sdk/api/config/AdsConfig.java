package com.cloud.hisavana.sdk.api.config;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public class AdsConfig {

    /**
     * An ad stays valid for its cache time (milliseconds) after it was filled.
     */
    public static boolean isAdValid(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return false;
        }
        return System.currentTimeMillis() < adsDTO.getFill_ts() + adsDTO.getCacheTime();
    }
}
