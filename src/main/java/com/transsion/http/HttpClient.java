package com.transsion.http;

import com.transsion.http.builder.PostJsonBuilder;

/**
 * Entry point of the library. The cache settings are read by RequestCall.getDiskCache(): sizes in
 * MB, ages in hours; 0 or less keeps the defaults.
 */
public class HttpClient {
    public static int cacheSize;
    public static int cacheAge;
    public static int offlineCacheSize;
    public static int offlineCacheAge;

    public static PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }
}
