/*
 * Runs download tasks on a thread pool shared per caller key, and tracks tagged tasks so callers
 * can pause, resume or cancel them by tag. getEngine hands out one engine per key. execute wraps a
 * RequestCall and callback in a DownLoaderTask, registers it under its tag and submits it to the
 * pool. Finished tasks leave the map through EngineDownListener.
 */
package com.transsion.http;

import com.transsion.core.pool.TranssionPoolExecutor;
import com.transsion.http.download.DownLoaderTask;
import com.transsion.http.impl.DownloadCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadEngineEx {
    private ExecutorService executor;
    /**
     * Fixed pool of base threads with an unbounded queue, so tasks beyond base wait instead of
     * being rejected; base 3 runs three downloads at once.
     */
    private DownloadEngineEx(int base){
        executor = new ThreadPoolExecutor(base, base,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    private DownloadEngineEx(){
        executor = TranssionPoolExecutor.newSourceExecutor();
    }

    /**
     * The base argument only matters on the first call for a key; later calls return the existing
     * engine with its original pool size.
     */
    public static DownloadEngineEx getEngine(String key, int base) {
        DownloadEngineEx downLoader = engines.get(key);
        if(downLoader == null){
            synchronized (HttpClient.class){
                // Checked again under the lock, so two first calls for a key share one engine.
                downLoader = engines.get(key);
                if(downLoader == null){
                    downLoader = new DownloadEngineEx(base);
                    engines.put(key,downLoader);
                }
            }
            return downLoader;
        }
        return downLoader;
    }

    public void execute(RequestCall request, DownloadCallback callback){
        DownLoaderTask task = new DownLoaderTask(request, callback);
        // The listener removes the task from tasks when it finishes, keeping the map to live
        // tasks.
        task.setListener(new EngineDownListener(this));
        Object tag = task.getTag();
        // Untagged tasks run but are never stored, so pauseLoad, cancelLoad, continueLoad and
        // cancelAll cannot reach them.
        if(tag != null){
            // a new task with the same tag replaces the running one
            DownLoaderTask oldTask = tasks.get(tag);
            if(oldTask != null){
                oldTask.cancel();
            }
            tasks.put(task.getTag(), task);
        }
        executor.execute(task);
    }

    public void cancelAll() {
        // A copy, so tasks that finish and remove themselves meanwhile do not break the loop.
        Collection<DownLoaderTask> values = new ArrayList<DownLoaderTask>(tasks.values());
        for(DownLoaderTask task : values){
            if(task != null){
                task.cancel();
            }
        }
        tasks.clear();
    }

    public void pauseLoad(Object tag){
        if(tag != null){
            DownLoaderTask downLoaderTask = tasks.get(tag);
            if(downLoaderTask != null){
                // The paused task stays in tasks so continueLoad can find it again.
                downLoaderTask.pause();
            }
        }
    }

    public void cancelLoad(Object tag){
        if(tag == null){
            return;
        }
        DownLoaderTask downLoaderTask = tasks.get(tag);
        if(downLoaderTask != null){
            downLoaderTask.cancel();
        }
        // Removed even when no task was found under the tag.
        tasks.remove(tag);
    }

    public void continueLoad(Object tag){
        if(tag != null){
            DownLoaderTask downLoaderTask = tasks.get(tag);
            if(downLoaderTask != null){
                // Resumes by submitting the same task object to the pool again; a tag whose task
                // already finished and left the map does nothing.
                executor.execute(downLoaderTask);
            }
        }
    }

    /**
     * Package-visible so EngineDownListener can remove entries; the synchronized wrapper makes
     * single get, put and remove calls atomic.
     */
    final Map<Object, DownLoaderTask> tasks = Collections.synchronizedMap(new HashMap<Object, DownLoaderTask>());
    /**
     * One engine per key, added only under the lock in getEngine.
     */
    private static Map<String, DownloadEngineEx> engines = new HashMap<String,DownloadEngineEx>();
}
