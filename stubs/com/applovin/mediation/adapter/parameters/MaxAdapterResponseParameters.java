// Stand-in for com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters (AppLovin MAX SDK).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getThirdPartyAdPlacementId();

    String getBidResponse();

    long getBidExpirationMillis();
}
