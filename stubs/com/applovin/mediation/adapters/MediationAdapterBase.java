// Stand-in for com.applovin.mediation.adapters.MediationAdapterBase (AppLovin MAX SDK): the base class MAX loads
// network adapters from, created with the SDK instance.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    public MediationAdapterBase(AppLovinSdk sdk) {
    }
}
