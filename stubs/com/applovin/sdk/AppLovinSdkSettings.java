// Stand-in for com.applovin.sdk.AppLovinSdkSettings (AppLovin MAX SDK): keeps the values set.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    /**
     * Stored only; unlike the SDK, nothing here changes logging or mutes ads.
     */
    private boolean verboseLogging;
    private boolean muted;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
