package com.transsion.http.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the disk caches: the online one among the app's cache files, the offline one among
 * its kept files so that clearing the cache leaves it.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "http_cache");
    }

    public static File getOfflineCacheDirectory(Context context, boolean preferExternal) {
        File base = preferExternal ? context.getExternalFilesDir(null) : null;
        return new File(base != null ? base : context.getFilesDir(), "http_offline_cache");
    }
}
