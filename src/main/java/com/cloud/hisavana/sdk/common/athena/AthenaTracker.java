/*
 * Records tracking events as debug lines under the "athena" tag through SdkLogger, rather than
 * sending them anywhere. Each method formats its arguments into a single line.
 */
package com.cloud.hisavana.sdk.common.athena;

import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * Tracking events; written to the SDK log.
 */
public class AthenaTracker {
    private static final String TAG = "athena";

    public static void trackMediaCallRequest(int adType, String triggerId, String codeSeatId, int count, int source) {
        SdkLogger.getInstance().d(TAG, "media_call_request adt=" + adType + " trigger=" + triggerId
                + " pmid=" + codeSeatId + " count=" + count + " source=" + source);
    }

    public static void trackAdFillingResult(AdsDTO adsDTO, String triggerId, int source) {
        // Logs filled=false when no ad was filled, i.e. adsDTO is null.
        SdkLogger.getInstance().d(TAG, "ad_filling_result filled=" + (adsDTO != null)
                + " trigger=" + triggerId + " source=" + source);
    }

    public static void trackSspCloseAd(AdsDTO adsDTO) {
        // A null ad is logged as id 0.
        SdkLogger.getInstance().d(TAG, "ssp_close_ad id=" + (adsDTO != null ? adsDTO.getId() : 0));
    }
}
