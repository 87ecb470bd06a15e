/*
 * Defines the disk-cache contract keyed by CacheKey: put hands a file to a CacheWriter, which
 * fills it and reports success.
 */
package com.transsion.http.cache;

import com.transsion.http.CacheKey;

import java.io.File;

public interface IDiskCache {

    interface CacheWriter {
        boolean write(File file);
    }

    interface CacheFactory {
    }

    File get(CacheKey key);

    String put(CacheKey key, CacheWriter writer);

    void closeWriter();

    void delete(CacheKey key);

    void clear();

    interface Reserved{

    }
}
