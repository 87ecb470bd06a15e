// Stand-in for com.applovin.mediation.MaxAd (AppLovin MAX SDK).
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    AppLovinSdkUtils.Size getSize();
}
