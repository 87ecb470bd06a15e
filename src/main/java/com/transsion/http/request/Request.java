package com.transsion.http.request;

import android.content.Context;

import com.transsion.http.RequestCall;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * The settings of one request, as the builders collected them.
 */
public class Request {
    private final String url;
    private final Object tag;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final boolean logEnabled;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean httpCache;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostNameVerifier;
    private final boolean fetchFilePath;
    private final String content;

    public Request(String url, Object tag, HttpMethod method, Map<String, String> headers, boolean logEnabled,
                   int connectTimeout, int readTimeout, boolean httpCache, SSLSocketFactory sslSocketFactory,
                   HostnameVerifier hostNameVerifier, boolean fetchFilePath, String content) {
        this.url = url;
        this.tag = tag;
        this.method = method;
        this.headers = headers;
        this.logEnabled = logEnabled;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.httpCache = httpCache;
        this.sslSocketFactory = sslSocketFactory;
        this.hostNameVerifier = hostNameVerifier;
        this.fetchFilePath = fetchFilePath;
        this.content = content;
    }

    public RequestCall build() {
        return new RequestCall(() -> this);
    }

    /**
     * The context whose folders hold the disk cache, or null when the request is not cached.
     */
    public Context getCacheDir() {
        return null;
    }

    public boolean isOffline() {
        return false;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isHttpCache() {
        return httpCache;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostNameVerifier() {
        return hostNameVerifier;
    }

    public boolean isFetchFilePath() {
        return fetchFilePath;
    }

    public String getContent() {
        return content;
    }
}
