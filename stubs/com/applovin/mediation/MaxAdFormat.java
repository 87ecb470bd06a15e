// Stand-in for com.applovin.mediation.MaxAdFormat (AppLovin MAX SDK).
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Only four formats exist here; the SDK also defines MREC and REWARDED.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(new AppLovinSdkUtils.Size(320, 50));
    public static final MaxAdFormat NATIVE = new MaxAdFormat(new AppLovinSdkUtils.Size(-1, -1));
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat(new AppLovinSdkUtils.Size(-1, -1));
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat(new AppLovinSdkUtils.Size(-1, -1));

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(AppLovinSdkUtils.Size size) {
        this.size = size;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
