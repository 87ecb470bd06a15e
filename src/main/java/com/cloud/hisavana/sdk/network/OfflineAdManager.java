/*
 * Reads the seat's stored string, parses it as a DiskAdBean and passes the callback the first
 * AdsDTO that AdsConfig.isAdValid accepts. All of this runs synchronously on the caller's thread.
 * There is no network call, and nothing is removed from storage.
 */
package com.cloud.hisavana.sdk.network;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.DiskAdBean;
import com.cloud.hisavana.sdk.data.prefs.SpUtils;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

/**
 * Offline ads, kept in SpUtils under "offline_" + code seat id; gives the first valid one or
 * null.
 */
public class OfflineAdManager {
    private static final OfflineAdManager INSTANCE = new OfflineAdManager();

    public interface OfflineAdCallback {
        void onOfflineAdLoaded(AdsDTO adsDTO);
    }

    public static OfflineAdManager getInstance() {
        return INSTANCE;
    }

    public void getOfflineAd(String codeSeatId, boolean isSplash, OfflineAdCallback callback) {
        AdsDTO found = null;
        String cache = SpUtils.getInstance().getString("offline_" + codeSeatId, null);
        // A missing or empty string skips parsing. A null bean or a null list also leaves found as
        // null, so the callback always gets exactly one call.
        if (!TextUtils.isEmpty(cache)) {
            DiskAdBean diskAdBean = GsonUtil.fromJson(cache, DiskAdBean.class);
            if (diskAdBean != null && diskAdBean.getList() != null) {
                for (AdsDTO adsDTO : diskAdBean.getList()) {
                    // List order decides: the earliest valid ad wins, and later ones are not
                    // checked.
                    if (AdsConfig.isAdValid(adsDTO)) {
                        found = adsDTO;
                        break;
                    }
                }
            }
        }
        callback.onOfflineAdLoaded(found);
    }
}
