package com.tornetra.applovin.adapter;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

/**
 * The MAX mediation adapter for Hisavana ads: MAX creates it and calls it; each ad format goes to
 * its proxy.
 */
public class TornetraMediationAdapter extends MediationAdapterBase
        implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxNativeAdAdapter {
    private final BannerItemProxy bannerItemProxy = new BannerItemProxy();
    private final InterstitialItemProxy interstitialItemProxy = new InterstitialItemProxy();
    private final NativeItemProxy nativeItemProxy = new NativeItemProxy();

    public TornetraMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity,
                             MaxAdViewAdapterListener listener) {
        bannerItemProxy.loadAdViewAd(parameters, adFormat, activity, listener);
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                                   MaxInterstitialAdapterListener listener) {
        interstitialItemProxy.loadInterstitialAd(parameters, activity, listener);
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                                   MaxInterstitialAdapterListener listener) {
        interstitialItemProxy.showInterstitialAd(parameters, activity, listener);
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity,
                             MaxNativeAdAdapterListener listener) {
        nativeItemProxy.loadNativeAd(parameters, activity, listener);
    }

    @Override
    public void onDestroy() {
        bannerItemProxy.onDestroy();
        interstitialItemProxy.onDestroy();
        nativeItemProxy.onDestroy();
    }
}
