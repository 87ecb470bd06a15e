/*
 * Holds the currency code USD in a nested interface, whose fields are implicitly public static
 * final.
 */
package com.cloud.hisavana.sdk.common.constant;

public class Constants {
    public interface CURRENCY {
        String USD = "USD";
    }
}
