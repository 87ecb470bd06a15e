package com.cloud.hisavana.sdk.common.http.listener;

import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

/**
 * Receives a downloaded ad image on the main thread.
 */
public abstract class DrawableResponseListener {
    public abstract void onRequestSuccess(int type, AdImage adImage);

    public abstract void onRequestError(TaErrorCode taErrorCode);
}
