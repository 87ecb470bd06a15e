/*
 * Builds image requests on top of the shared builder settings. build() passes every inherited
 * field, plus the context and both cache flags, to a GET ImageRequest and returns the RequestCall
 * that its build() yields.
 */
package com.transsion.http.builder;

import android.content.Context;

import com.transsion.http.RequestCall;
import com.transsion.http.request.HttpMethod;
import com.transsion.http.request.ImageRequest;

public class ImageRequestBuilder extends RequestBuilder<ImageRequestBuilder> {

    /**
     * Has no initializer, so this stays false unless cache(true) is called before build().
     */
    private boolean cacheEnabled;
    private Context context;
    private boolean offLineCacheEnabled = false;//default is false

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    @Override
    public RequestCall build() {
        return new ImageRequest(context, url, cacheEnabled, tag, HttpMethod.GET, headers, logEnabled, connectTimeout,
                readTimeout, httpCache, sslSocketFactory, hostNameVerifier, fetchFilePath, sslTrustHost, offLineCacheEnabled).build();
    }

    public ImageRequestBuilder cache(boolean cacheEnabled){
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public ImageRequestBuilder useOffLineCache(boolean offLineCacheEnabled){
        this.offLineCacheEnabled = offLineCacheEnabled;
        return this;
    }
}
