/*
 * Singleton holding one int. dispatch logs the value and then stores it as updateState does.
 * getState returns the last value stored, or 0 before any call.
 */
package com.cloud.hisavana.sdk.network;

import com.cloud.hisavana.sdk.common.SdkLogger;

/**
 * The SDK's latest state event: 2 network connected, 3 ad loaded.
 */
public class SdkStateManager {
    private static final SdkStateManager INSTANCE = new SdkStateManager();
    private int state;

    public static SdkStateManager getInstance() {
        return INSTANCE;
    }

    public void updateState(int state) {
        this.state = state;
    }

    public void dispatch(int state) {
        SdkLogger.getInstance().d("SdkStateManager", "dispatch " + state);
        updateState(state);
    }

    public int getState() {
        return state;
    }
}
