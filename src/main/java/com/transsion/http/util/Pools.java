package com.transsion.http.util;

/**
 * Object pools that keep released instances for reuse.
 */
public final class Pools {
    private Pools() {
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int poolSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (poolSize > 0) {
                T instance = (T) pool[--poolSize];
                pool[poolSize] = null;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            for (int i = 0; i < poolSize; i++) {
                if (pool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (poolSize < pool.length) {
                pool[poolSize++] = instance;
                return true;
            }
            return false;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
