/*
 * Implements the disk cache on a FileLruCache that is opened lazily on first use, with each
 * CacheKey hashed by SafeKeyGenerator into a file-safe key. Its files go in the offline or the
 * regular cache directory, depending on the offline flag. put serializes writers per key through
 * KeyLocker and writes through an Editor. IOExceptions are printed and turn into null or no-op
 * results.
 */
package com.transsion.http.cache;

import com.transsion.core.CoreUtil;
import com.transsion.http.CacheKey;
import com.transsion.http.util.StorageUtils;

import java.io.File;
import java.io.IOException;

public class LruDiskCache implements IDiskCache {
    private FileLruCache lruCache;
    private final KeyLocker lock = new KeyLocker();
    private final SafeKeyGenerator keyGenerator = new SafeKeyGenerator();
    /** 缓存路径 */
    private File directory;
    /** 缓存大小 */
    private final long maxSize;
    /** 缓存有效时长（毫秒） */
    private final long maxAge;

    private final boolean offline;

    protected LruDiskCache(File directory, long maxSize, long maxAge, boolean offline) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.offline = offline;
    }

    /**
     * This is a double-checked lazy open. The lock is the class object, so it is shared by every
     * instance, not just this one.
     */
    private FileLruCache getDiskLruCache() throws IOException {
        if (lruCache == null) {
            synchronized (LruDiskCache.class) {
                if (lruCache == null) {

                    File dir = offline ? StorageUtils.getOfflineCacheDirectory(CoreUtil.getContext(), true) : StorageUtils.getCacheDirectory(CoreUtil.getContext());
                    // A directory given to the constructor takes precedence over the default one.
                    directory = directory != null ? directory : dir;

                    lruCache = FileLruCache.open(directory, 1, 1, maxSize, maxAge);
                }
            }
        }
        return lruCache;
    }

    private synchronized void resetCache(){
        lruCache = null;
    }

    @Override
    public void clear() {
        try {
            getDiskLruCache().delete();
            // Dropping the reference makes the next call open a fresh FileLruCache in the same
            // directory, because directory was fixed on the first open.
            resetCache();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeWriter() {
        try {
            // Closes the current FileLruCache but keeps the reference to it, unlike clear.
            getDiskLruCache().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(CacheKey key) {
        String safeKey = keyGenerator.getSafeKey(key);
        try {
            getDiskLruCache().remove(safeKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public File get(CacheKey key) {
        String safeKey = keyGenerator.getSafeKey(key);
        File result = null;
        try {
            // A null Value means there is no entry for this key, so the method returns null; an
            // IOException also gives null.
            FileLruCache.Value value = getDiskLruCache().get(safeKey);
            if (value != null) {
                result = value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String put(CacheKey key, CacheWriter writer) {
        String path = null;
        // The per-key lock is held until the finally below. Two threads putting the same key
        // therefore run one after the other, and the second finds the first one's entry and
        // returns null.
        lock.acquire(key);
        String safeKey = keyGenerator.getSafeKey(key);
        try {
            FileLruCache cache = getDiskLruCache();
            FileLruCache.Value current = cache.get(safeKey);
            if (current != null) {
                // Optimistically assume that the file is already in the disk cache, and return early if so.
                return null;
            }
            // The cache just returned is used, so a clear on another thread cannot null it here.
            FileLruCache.Editor editor = cache.edit(safeKey);
            if (editor == null) {
                throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
            }
            try {
                File file = editor.getFile(0);
                // The path is returned only for an entry that was written and committed.
                if (writer.write(file)) {
                    editor.commit();
                    path = file.getPath();
                }
            } finally {
                // This is called on both the committed and the uncommitted path, so the editor is
                // settled however writer.write ends.
                editor.abortUnlessCommitted();
            }
            return path;
        } catch (IOException e) {
            // An IOException leaves path null. The caller then gets null both for an existing
            // entry and for a failure.
            e.printStackTrace();
        } finally {
            lock.release(key);
        }
        return path;
    }
}
