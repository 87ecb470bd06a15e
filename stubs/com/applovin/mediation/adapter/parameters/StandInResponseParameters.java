// Stand-in for the AppLovin MAX SDK: the response parameters MAX hands an adapter for one ad load (the real SDK
// builds them from its ad server's answer; here the caller gives the ad unit and the network's placement id).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

import java.util.Collections;
import java.util.Map;

public class StandInResponseParameters implements MaxAdapterResponseParameters {
    private final String adUnitId;
    private final String thirdPartyAdPlacementId;

    public StandInResponseParameters(String adUnitId, String thirdPartyAdPlacementId) {
        this.adUnitId = adUnitId;
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    @Override
    public String getBidResponse() {
        return null;
    }

    @Override
    public long getBidExpirationMillis() {
        return -1;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public Map<String, Object> getLocalExtraParameters() {
        return Collections.emptyMap();
    }

    @Override
    public Bundle getServerParameters() {
        return new Bundle();
    }

    @Override
    public Bundle getCustomParameters() {
        return new Bundle();
    }

    @Override
    public Boolean hasUserConsent() {
        return null;
    }

    @Override
    public Boolean isAgeRestrictedUser() {
        return null;
    }

    @Override
    public Boolean isDoNotSell() {
        return null;
    }

    @Override
    public String getConsentString() {
        return null;
    }

    @Override
    public boolean isTesting() {
        return false;
    }
}
