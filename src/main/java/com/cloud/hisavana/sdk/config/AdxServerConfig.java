package com.cloud.hisavana.sdk.config;

/**
 * Where the ad server is. The URL is a setting: the system property "hisavana.server.url" or
 * setServerUrl.
 */
public class AdxServerConfig {
    private static String serverUrl = System.getProperty("hisavana.server.url", "http://127.0.0.1:8092");

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerApi() {
        return "/ad";
    }

    public static String getConfigApi() {
        return "/config";
    }
}
