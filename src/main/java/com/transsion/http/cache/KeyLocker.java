package com.transsion.http.cache;

import com.transsion.http.CacheKey;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per key, kept while some thread holds or waits for it.
 */
final class KeyLocker {
    private final Map<CacheKey, KeyLock> locks = new HashMap<>();

    void acquire(CacheKey key) {
        KeyLock keyLock;
        synchronized (this) {
            keyLock = locks.get(key);
            if (keyLock == null) {
                keyLock = new KeyLock();
                locks.put(key, keyLock);
            }
            keyLock.interestedThreads++;
        }
        keyLock.lock.lock();
    }

    void release(CacheKey key) {
        KeyLock keyLock;
        synchronized (this) {
            keyLock = locks.get(key);
            if (keyLock == null) {
                throw new IllegalStateException("Released a key that was not acquired: " + key);
            }
            if (--keyLock.interestedThreads == 0) {
                locks.remove(key);
            }
        }
        keyLock.lock.unlock();
    }

    private static final class KeyLock {
        final ReentrantLock lock = new ReentrantLock();
        int interestedThreads;
    }
}
