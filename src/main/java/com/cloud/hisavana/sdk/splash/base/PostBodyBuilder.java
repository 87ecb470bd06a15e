/*
 * Turns an AdxImpBean into the ad request JSON. LinkedHashMap keeps the keys in insertion order,
 * so requestId comes first and ts last.
 */
package com.cloud.hisavana.sdk.splash.base;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON body of an ad request.
 */
public class PostBodyBuilder {
    public static String build(AdxImpBean impBean) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("requestId", impBean.requestId);
        body.put("triggerId", impBean.triggerId);
        body.put("pmid", impBean.pmid);
        body.put("adt", impBean.adt);
        body.put("count", impBean.mAdCount);
        body.put("requestType", impBean.requestType);
        // ts is the device clock at build time, not a value taken from the bean.
        body.put("ts", System.currentTimeMillis());
        return GsonUtil.toJson(body);
    }
}
