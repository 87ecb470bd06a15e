// Stand-in for com.applovin.mediation.MaxAdFormat (AppLovin MAX SDK).
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", new AppLovinSdkUtils.Size(320, 50));
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", new AppLovinSdkUtils.Size(-1, -1));
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", new AppLovinSdkUtils.Size(-1, -1));
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", new AppLovinSdkUtils.Size(-1, -1));

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, AppLovinSdkUtils.Size size) {
        this.label = label;
        this.size = size;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    @Override
    public String toString() {
        return label;
    }
}
