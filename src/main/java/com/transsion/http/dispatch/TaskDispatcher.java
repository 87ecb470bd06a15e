/*
 * Wraps each request and callback in an HttpRequestTask and runs it on the shared HttpPoolManager
 * pool. Tagged requests are also tracked in a synchronized list while they wait or run. The
 * wrapping Runnable removes the task in a finally block, so the task leaves the list even when run
 * throws.
 */
package com.transsion.http.dispatch;

import com.transsion.core.pool.HttpPoolManager;
import com.transsion.core.pool.PoolManagerImpl;
import com.transsion.http.HttpRequestTask;
import com.transsion.http.RequestCall;
import com.transsion.http.impl.IHttpCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TaskDispatcher {

    private PoolManagerImpl poolManager;
    private List<HttpRequestTask> pendingTasks;

    public TaskDispatcher() {
        this.poolManager = HttpPoolManager.getInstance();
        this.pendingTasks = Collections.synchronizedList(new LinkedList<HttpRequestTask>());
    }

    public void execute(RequestCall requestCall, IHttpCallback callback) {

        final HttpRequestTask task = new HttpRequestTask(requestCall, callback);
        // Only tasks whose request has a non-null tag are kept in pendingTasks, until they have
        // run; every task is still handed to the pool.
        if(requestCall.getRequest().getTag() != null) {
            pendingTasks.add(task);
        }
        poolManager.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // For an untagged task this remove finds nothing and leaves the list
                    // unchanged.
                    pendingTasks.remove(task);
                }
            }
        });
    }
}
