package com.cloud.hisavana.sdk.api.listener;

/**
 * Splash countdown events: the skip button was clicked, or the countdown ended.
 */
public interface OnSkipListener {
    void onClick();

    void onTimeEnd();
}
