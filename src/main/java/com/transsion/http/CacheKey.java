/*
 * Objects feed identifying bytes into a MessageDigest for disk-cache keys, using UTF-8.
 */
package com.transsion.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    static final Charset charset = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
