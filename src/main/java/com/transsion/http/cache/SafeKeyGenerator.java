/*
 * Turns a CacheKey into the hex string of its message digest, for use as a file-safe cache key.
 * Results are memoized in an LruCache of up to 1000 entries, guarded by the cache's own monitor.
 * Digesters come from a thread-safe pool, so hashing runs outside that lock.
 */
package com.transsion.http.cache;

import android.util.LruCache;

import com.transsion.http.CacheKey;
import com.transsion.http.util.FactoryPools;
import com.transsion.http.util.Pools;

import java.security.MessageDigest;

public class SafeKeyGenerator {
    private final LruCache<CacheKey, String> keyCache = new LruCache<>(1000);
    private final Pools.Pool<Digester> digesterPool = FactoryPools.threadSafe(10, new DigesterFactory(this));
    static final class Digester implements FactoryPools.Poolable {
        private final StateVerifier verifier = new StateVerifier.DefaultStateVerifier(null);
        private final MessageDigest messageDigest;
        Digester(MessageDigest messageDigest) {
            this.messageDigest = messageDigest;
        }
        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }
    public String getSafeKey(CacheKey key) {
        String safeKey;
        synchronized (keyCache) {
            safeKey = keyCache.get(key);
        }
        if (safeKey == null) {
            Digester digester = digesterPool.acquire();
            try {
                //noinspection ConstantConditions
                key.updateDiskCacheKey(digester.messageDigest);
                // digest() also resets the MessageDigest, so the pooled Digester starts clean for
                // its next user.
                safeKey = HexUtil.toHexString(digester.messageDigest.digest());
            } finally {
                digesterPool.release(digester);
            }
        }
        // A hit is stored again, which also marks it most recently used. Two threads that miss on
        // the same key each hash it and store the same value.
        synchronized (keyCache) {
            keyCache.put(key, safeKey);
        }
        return safeKey;
    }
}
