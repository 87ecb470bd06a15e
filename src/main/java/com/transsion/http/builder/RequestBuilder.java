/*
 * Holds the request settings shared by concrete builders and exposes them as chainable setters.
 * Each setter stores one value and returns this cast to T, so a subclass such as the image builder
 * keeps its own type through a chain. Subclasses read the protected fields in build() to create
 * the RequestCall.
 */
package com.transsion.http.builder;

import com.transsion.http.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;
    /**
     * LinkedHashMap keeps headers in insertion order; a repeated key replaces its value but keeps
     * its first position.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;
    /**
     * Every flag and timeout keeps these defaults unless its setter is called before build().
     */
    protected boolean logEnabled = true;
    protected int connectTimeout = 10000;// 10s
    protected int readTimeout = 10000;//10s
    protected boolean httpCache = false;//default is false
    protected SSLSocketFactory sslSocketFactory;
    protected HostnameVerifier hostNameVerifier;
    protected boolean fetchFilePath = false;//default is false
    protected boolean sslTrustHost = true;//default is true

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    /**
     * Merges into the current map instead of replacing it, so entries given here override earlier
     * ones with the same key, while other earlier headers stay.
     */
    public T headers(Map<String, String> headers) {
        Map<String, String> existingHeaders = this.headers;
        if (existingHeaders != null) {
            // A null argument makes putAll throw NullPointerException.
            existingHeaders.putAll(headers);
        } else {
            // The caller's map itself becomes the field, so later addHeader calls write into that
            // map.
            this.headers = headers;
        }
        return (T) this;
    }

    public abstract RequestCall build();

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        return (T) this;
    }

    public T log(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return (T) this;
    }

    public T connectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return (T) this;
    }

    public T readTimeout(int timeout) {
        this.readTimeout = timeout;
        return (T) this;
    }

    public T httpCache(boolean httpCache) {
        this.httpCache = httpCache;
        return (T) this;
    }

    public T sslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        return (T) this;
    }

    public T sslTrustHost(boolean sslTrustHost) {
        this.sslTrustHost = sslTrustHost;
        return (T) this;
    }

    public T hostNameVerifier(HostnameVerifier verifier) {
        this.hostNameVerifier = verifier;
        return (T) this;
    }

    public T fetchFilePath(boolean fetchFilePath) {
        this.fetchFilePath = fetchFilePath;
        return (T) this;
    }
}
