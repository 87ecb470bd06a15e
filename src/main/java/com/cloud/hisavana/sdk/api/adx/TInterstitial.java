/*
 * Thin wrapper over a PlatformAdLoader built for the code seat; setListener, loadAd, show and
 * destroy each pass straight through to it.
 */
package com.cloud.hisavana.sdk.api.adx;

import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.platform.PlatformAdLoader;
import com.cloud.sdk.commonutil.util.DeviceUtil;

/**
 * A full-screen ad of a code seat, loaded and shown through PlatformAdLoader.
 */
public class TInterstitial {
    private final PlatformAdLoader loader;

    public TInterstitial(String codeSeatId) {
        loader = new PlatformAdLoader(codeSeatId);
    }

    public void setListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd() {
        // Tags the request with DeviceUtil's UUID, as TBannerView and TNative do.
        loader.loadWithUuid(DeviceUtil.getUUID());
    }

    public void show() {
        loader.showAd();
    }

    public void destroy() {
        loader.destroy();
    }
}
