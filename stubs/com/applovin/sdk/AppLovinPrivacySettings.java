// Stand-in for com.applovin.sdk.AppLovinPrivacySettings (AppLovin MAX SDK): keeps the privacy flags set by the app.
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private static volatile boolean hasUserConsent;
    private static volatile boolean doNotSell;

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent() {
        return hasUserConsent;
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }
}
