// Stand-in for the outside Transsion core SDK (com.transsion.core.pool), which is not served.
// The process-wide pool that HTTP requests run on.
package com.transsion.core.pool;

public final class HttpPoolManager extends PoolManagerImpl {
    private static final HttpPoolManager INSTANCE = new HttpPoolManager();

    private HttpPoolManager() {
        super(TranssionPoolExecutor.newSourceExecutor());
    }

    public static PoolManagerImpl getInstance() {
        return INSTANCE;
    }
}
