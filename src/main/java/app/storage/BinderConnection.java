/*
 * Turns the asynchronous ServiceConnection callback into a blocking hand-off. onServiceConnected
 * puts the binder into a one-slot queue, and takeBinder waits for it on the caller's thread. The
 * bound flag allows takeBinder to run only once.
 */
package app.storage;

import app.config.Logger2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    /**
     * The capacity of 1 means a second put blocks the callback thread until the first binder is
     * taken.
     */
    public final LinkedBlockingQueue<IBinder> linkedBlockingQueue = new LinkedBlockingQueue<>(1);
    public boolean bound;

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            LinkedBlockingQueue<IBinder> queue = linkedBlockingQueue;
            if (queue != null) {
                queue.put(iBinder);
            }
        } catch (InterruptedException e) {
            Logger2.INSTANCE.logException(e);
        }
    }

    // Blocks until the service delivers its binder; may only be called once
    public final IBinder takeBinder() throws InterruptedException {
        if (!bound) {
            bound = true;
            LinkedBlockingQueue<IBinder> queue = linkedBlockingQueue;
            if (queue == null) {
                return null;
            }
            return queue.take();
        }
        // Reached on every call after the first, because bound is never reset.
        throw new IllegalStateException("Check failed.".toString());
    }
}
