package com.transsion.http.util;

import com.transsion.http.cache.StateVerifier;

/**
 * Pools that create a new object through their factory when none is free.
 */
public final class FactoryPools {
    private FactoryPools() {
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
        return new FactoryPool<>(new Pools.SynchronizedPool<T>(size), factory);
    }

    private static final class FactoryPool<T extends Poolable> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory) {
            this.pool = pool;
            this.factory = factory;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
            }
            result.getVerifier().setRecycled(false);
            return result;
        }

        @Override
        public boolean release(T instance) {
            instance.getVerifier().setRecycled(true);
            return pool.release(instance);
        }
    }
}
