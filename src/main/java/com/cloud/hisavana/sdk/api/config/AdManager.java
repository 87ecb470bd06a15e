package com.cloud.hisavana.sdk.api.config;

/**
 * SDK-wide switches.
 */
public class AdManager {

    /**
     * Debug requests are not supported by this build.
     */
    public static boolean isDebug() {
        return false;
    }
}
