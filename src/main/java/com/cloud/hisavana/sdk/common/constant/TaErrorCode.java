/*
 * Error value pairing a numeric code with a message. The shared instances use codes 1000 to 1009.
 * AdServerRequest also builds ad-hoc ones whose code is the HTTP status, e.g. a 404 answer becomes
 * 404 with "http status 404".
 */
package com.cloud.hisavana.sdk.common.constant;

/**
 * There is no equals override, so comparing by reference works only for the shared constants.
 * Compare getErrorCode values to match ad-hoc instances.
 */
public class TaErrorCode {
    public static final TaErrorCode NETWORK_ERROR = new TaErrorCode(1000, "network error");
    public static final TaErrorCode LOAD_AD_TIMEOUT_ERROR = new TaErrorCode(1001, "load ad timeout");
    public static final TaErrorCode AD_NO_CACHED = new TaErrorCode(1002, "no cached ad");
    public static final TaErrorCode RESPONSE_AD_IS_EMPTY = new TaErrorCode(1003, "response ad is empty");
    public static final TaErrorCode RESPONSE_PMID_DIFFRENT_ERROR = new TaErrorCode(1004, "response pmid is different");
    public static final TaErrorCode RESPONSE_ADT_DIFFRENT_ERROR = new TaErrorCode(1005, "response adt is different");
    public static final TaErrorCode SELF_AD_BE_FILTER = new TaErrorCode(1006, "ads filtered");
    public static final TaErrorCode CONFIG_IS_NOT_EXIT_ERROR = new TaErrorCode(1007, "code seat config does not exist");
    public static final TaErrorCode CONFIG_SHOW_COUNT_LIMIT_ERROR = new TaErrorCode(1008, "code seat show count limit");
    public static final TaErrorCode IMAGE_DOWNLOAD_ERROR = new TaErrorCode(1009, "image download failed");

    private final int errorCode;
    private final String errorMessage;

    public TaErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Code and message joined by a colon, e.g. "1009:image download failed".
        return errorCode + ":" + errorMessage;
    }
}
