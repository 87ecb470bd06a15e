/*
 * Percent-encodes a URL string once and serves it both as a cache key, hashing its UTF-8 bytes,
 * and as a lazily parsed java.net.URL.
 */
package com.transsion.http;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class UrlKey implements CacheKey {

    private volatile byte[] keyBytes;
    private URL url;
    private final String encodedUrl;

    /**
     * With the listed characters kept as they are, a space becomes %20 while existing %XX escapes
     * are not encoded again.
     */
    public UrlKey(String url) {
        if (TextUtils.isEmpty(url)){
            throw new NullPointerException("url must be can not null or empty");
        }
        // encode everything except characters that carry URL structure
        encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
    }

    public URL toUrl() throws MalformedURLException {
        if (url == null) {
            url = new URL(encodedUrl);
        }
        return url;
    }

    @Override
    public String toString() {
        return encodedUrl;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Bytes are computed once and reused, so equal URL strings give equal digest input.
        if (keyBytes == null){
            keyBytes = this.encodedUrl.getBytes(charset);
        }
        messageDigest.update(keyBytes);
    }

}
