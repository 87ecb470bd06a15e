package com.cloud.hisavana.sdk.common.http;

import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;

/**
 * Keeps the ad server's clock, taken from its last answer.
 */
public class ServicesTimeUtil {
    private static long offset;

    public static void saveServicesTime(AdResponseBody entity) {
        if (entity != null && entity.getTs() > 0) {
            offset = entity.getTs() - System.currentTimeMillis();
        }
    }
}
