/*
 * Returns a new random UUID string on every call.
 */
package com.cloud.hisavana.sdk.common.util;

import java.util.UUID;

public class TrackingUtil {
    public static String getTriggerId() {
        return UUID.randomUUID().toString();
    }
}
