package com.transsion.http.cache;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes a downloaded body into the cache file through its encoder.
 */
public class DataCacheWriter implements IDiskCache.CacheWriter {
    private final ByteBuffer data;
    private final ByteBufferEncoder encoder;

    public DataCacheWriter(ByteBuffer data, ByteBufferEncoder encoder) {
        this.data = data;
        this.encoder = encoder;
    }

    @Override
    public boolean write(File file) {
        return encoder.write(data, file, data.remaining());
    }
}
