// Stand-in for com.applovin.mediation.adapter.MaxNativeAdAdapter (AppLovin MAX SDK): an adapter serving native
// ads.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public interface MaxNativeAdAdapter {
    void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity,
                      MaxNativeAdAdapterListener listener);
}
