/*
 * Wraps a built Request with its own TaskDispatcher, which runs it with an optional callback, and
 * builds the disk cache the request uses. getDiskCache picks size and age limits from HttpClient
 * settings, separately for offline and normal requests, and hands them to DiskCacheFactory for the
 * request's cache directory.
 */
package com.transsion.http;

import com.transsion.http.cache.DiskCacheFactory;
import com.transsion.http.cache.IDiskCache;
import com.transsion.http.dispatch.TaskDispatcher;
import com.transsion.http.impl.IHttpCallback;
import com.transsion.http.request.Request;
import com.transsion.http.request.RequestBuilder;
import com.transsion.http.request.UriRequest;

public class RequestCall {
    private final Request request;
    private TaskDispatcher dispatcher;

    /**
     * The builder is built once here; the final Request is reused by every later execute call.
     */
    public RequestCall(RequestBuilder builder) {
        this.request = builder.build();
        this.dispatcher = new TaskDispatcher();
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Each call wraps the request in a new UriRequest.
     */
    public UriRequest getUriRequest() {
        return new UriRequest(this.request);
    }

    public void execute() {
        this.execute(null);
    }

    public void execute(IHttpCallback callback) {
        this.dispatcher.execute(this, callback);
    }

    /**
     * A new cache is built on every call while a cache directory is set; without one, the field is
     * returned unchanged, which is null unless an earlier call built a cache.
     */
    public IDiskCache getDiskCache() {
        if (request.getCacheDir() != null) {
            // configured sizes are in MB and ages in hours; non-positive values fall back to defaults
            int cacheSize;
            int cacheAge;
            long diskCacheSize;
            long diskCacheAge;
            if (request.isOffline()) {
                cacheSize = HttpClient.offlineCacheSize;
                if (cacheSize <= 0) {
                    // Offline defaults are 50 MB (52,428,800 bytes) and 90 days; an
                    // offlineCacheSize of 20 gives 20,971,520 bytes.
                    diskCacheSize = 50 * 1024 * 1024;
                } else {
                    diskCacheSize = cacheSize * 1024 * 1024L;
                }
                cacheAge = HttpClient.offlineCacheAge;
                if (cacheAge <= 0) {
                    diskCacheAge = 90 * 86400000L;
                } else {
                    // An age setting of 24 hours gives 86,400,000 ms.
                    diskCacheAge = cacheAge * 60 * 60 * 1000L;
                }
            } else {
                cacheSize = HttpClient.cacheSize;
                if (cacheSize <= 0) {
                    // Normal defaults are 100 MB and 10 days (864,000,000 ms): a larger size but a
                    // shorter age than offline.
                    diskCacheSize = 100 * 1024 * 1024;
                } else {
                    diskCacheSize = cacheSize * 1024 * 1024L;
                }
                cacheAge = HttpClient.cacheAge;
                if (cacheAge <= 0) {
                    diskCacheAge = 10 * 86400000;
                } else {
                    diskCacheAge = cacheAge * 60 * 60 * 1000L;
                }
            }
            diskCache = new DiskCacheFactory(request.getCacheDir()).getDiskCache(diskCacheSize, diskCacheAge, request.isOffline());
        }
        return diskCache;
    }

    private IDiskCache diskCache;

}
