// Stand-in for the outside Transsion core SDK (com.transsion.core.pool), which is not served.
// Runs added tasks on its executor.
package com.transsion.core.pool;

import java.util.concurrent.ExecutorService;

public class PoolManagerImpl {
    private final ExecutorService executor;

    protected PoolManagerImpl(ExecutorService executor) {
        this.executor = executor;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
