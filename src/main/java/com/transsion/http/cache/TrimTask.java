/*
 * Runs a FileLruCache trim as a Callable while holding the cache's monitor. It does nothing if
 * journalWriter is null; otherwise it trims to size and rebuilds the journal when required,
 * resetting redundantOpCount.
 */
package com.transsion.http.cache;

import java.util.concurrent.Callable;

class TrimTask implements Callable<Void> {

    final FileLruCache cache;

    TrimTask(FileLruCache cache) {
        this.cache = cache;
    }

    public Void call() throws Exception {
        synchronized (cache) {
            if (cache.journalWriter == null) {
                return null;
            }
            cache.trimToSize();
            if (cache.journalRebuildRequired()) {
                cache.rebuildJournal();
                cache.redundantOpCount = 0;
            }
            return null;
        }
    }
}
