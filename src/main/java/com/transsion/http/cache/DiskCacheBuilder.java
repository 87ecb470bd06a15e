package com.transsion.http.cache;

import android.content.Context;

import com.transsion.http.util.StorageUtils;

/**
 * Builds the LRU disk cache in the context's cache folder, or in its offline folder.
 */
public class DiskCacheBuilder {
    private final Context context;
    private final long maxSize;
    private final long maxAge;
    private final boolean offline;

    public DiskCacheBuilder(Context context, long maxSize, long maxAge, boolean offline) {
        this.context = context;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.offline = offline;
    }

    public IDiskCache build() {
        return new LruDiskCache(offline ? StorageUtils.getOfflineCacheDirectory(context, true)
                : StorageUtils.getCacheDirectory(context), maxSize, maxAge, offline);
    }
}
