// Stand-in for com.applovin.mediation.adapter.MaxAdViewAdapter (AppLovin MAX SDK): an adapter serving banners.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public interface MaxAdViewAdapter {
    void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity,
                      MaxAdViewAdapterListener listener);
}
