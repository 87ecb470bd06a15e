package com.transsion.http.request;

import android.content.Context;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * A GET whose answer is kept in the disk cache when cache() or useOffLineCache() was set.
 */
public class ImageRequest extends Request {
    private final Context context;
    private final boolean cacheEnabled;
    private final boolean offLineCacheEnabled;

    public ImageRequest(Context context, String url, boolean cacheEnabled, Object tag, HttpMethod method,
                        Map<String, String> headers, boolean logEnabled, int connectTimeout, int readTimeout,
                        boolean httpCache, SSLSocketFactory sslSocketFactory, HostnameVerifier hostNameVerifier,
                        boolean fetchFilePath, boolean sslTrustHost, boolean offLineCacheEnabled) {
        super(url, tag, method, headers, logEnabled, connectTimeout, readTimeout, httpCache, sslSocketFactory,
                hostNameVerifier, fetchFilePath, null);
        this.context = context;
        this.cacheEnabled = cacheEnabled;
        this.offLineCacheEnabled = offLineCacheEnabled;
    }

    @Override
    public Context getCacheDir() {
        return cacheEnabled || offLineCacheEnabled ? context : null;
    }

    @Override
    public boolean isOffline() {
        return offLineCacheEnabled;
    }
}
