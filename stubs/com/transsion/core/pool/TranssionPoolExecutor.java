// Stand-in for the outside Transsion core SDK (com.transsion.core.pool), which is not served.
// A growing pool of daemon threads for network and download work.
package com.transsion.core.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TranssionPoolExecutor {
    private TranssionPoolExecutor() {
    }

    public static ExecutorService newSourceExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "transsion-pool");
            thread.setDaemon(true);
            return thread;
        });
    }
}
