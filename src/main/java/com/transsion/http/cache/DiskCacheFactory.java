package com.transsion.http.cache;

import android.content.Context;

public class DiskCacheFactory implements IDiskCache.CacheFactory {
    private volatile IDiskCache diskCache;
    private volatile IDiskCache offlineDiskCache;
    private final Context context;

    public DiskCacheFactory(Context context) {
        this.context = context;
    }

    /**
     * One cache per mode, created lazily with double-checked locking on volatile fields. maxSize
     * and maxAge take effect only on the first call for each mode.
     */
    public IDiskCache getDiskCache(long maxSize, long maxAge, boolean offline) {

        if (offline) {
            if(offlineDiskCache == null) {
                synchronized (this) {
                    if (offlineDiskCache == null) {
                        offlineDiskCache = new DiskCacheBuilder(context, maxSize, maxAge, offline).build();
                    }
                }
            }

            return offlineDiskCache;

        }

        if(diskCache == null){
            synchronized (this){
                if(diskCache == null){
                    diskCache = new DiskCacheBuilder(context, maxSize, maxAge, offline).build();
                }
            }
        }

        return diskCache;
    }
}
