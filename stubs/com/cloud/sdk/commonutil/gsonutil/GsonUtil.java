// Stand-in for com.cloud.sdk.commonutil (not served): hands on to Gson.
package com.cloud.sdk.commonutil.gsonutil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
