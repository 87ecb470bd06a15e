// Stand-in for com.cloud.sdk.commonutil (not served): a fresh request id.
package com.cloud.sdk.commonutil.util;

import java.util.UUID;

public class DeviceUtil {
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
