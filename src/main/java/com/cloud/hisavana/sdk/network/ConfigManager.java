/*
 * On a hit in the in-memory map, the callback is answered at once on the calling thread. On a
 * miss, the seat id is posted as JSON to the server URL plus the config path, and the callback
 * gets the parsed answer. Only non-null answers are stored, so a failed or empty answer is
 * requested again on the next call.
 */
package com.cloud.hisavana.sdk.network;

import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.AdServerRequest;
import com.cloud.hisavana.sdk.common.http.listener.CommonResponseListener;
import com.cloud.hisavana.sdk.config.AdxServerConfig;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Code seat configurations, fetched from the ad server once per seat and kept in memory. A seat
 * the server does not know gives null.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * HashMap without locking. It is written in onRequestSuccess and read at the start of
     * getCodeSeatConfig.
     */
    private final Map<String, ConfigCodeSeatDTO> configs = new HashMap<>();

    public interface ConfigCallback {
        void onConfigLoaded(ConfigCodeSeatDTO configCodeSeatDTO);
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs on the main thread.
     */
    public void getCodeSeatConfig(final String codeSeatId, boolean isSplash, final ConfigCallback callback) {
        // A cache hit calls back synchronously, before this method returns, rather than through a
        // request.
        ConfigCodeSeatDTO cached = configs.get(codeSeatId);
        if (cached != null) {
            callback.onConfigLoaded(cached);
            return;
        }
        new AdServerRequest().setListener(new CommonResponseListener<ConfigCodeSeatDTO>() {
            @Override
            protected void onRequestSuccess(int statusCode, ConfigCodeSeatDTO entity) {
                // A null entity still reaches the callback but is not cached, so the next call for
                // this seat goes to the server again.
                if (entity != null) {
                    configs.put(codeSeatId, entity);
                }
                callback.onConfigLoaded(entity);
            }

            @Override
            public void onRequestError(TaErrorCode adError) {
                SdkLogger.getInstance().d("ssp", "code seat config of " + codeSeatId + " failed: " + adError);
                // An error reaches the callback as null, the same as an unknown seat, so callers
                // cannot tell the two apart.
                callback.onConfigLoaded(null);
            }
        }).setPostBody(new AdServerRequest.IAdPostBody() {
            @Override
            public String getPostBody() {
                // For example, seat "s1" gives the body {"codeSeatId":"s1"}.
                return GsonUtil.toJson(Collections.singletonMap("codeSeatId", codeSeatId));
            }
        }).setUrl(AdxServerConfig.getServerUrl() + AdxServerConfig.getConfigApi())
                .setPlacementId(codeSeatId).netRequestPreExecute();
    }
}
