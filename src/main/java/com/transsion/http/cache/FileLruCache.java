package com.transsion.http.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Files kept on disk up to maxSize bytes, evicting the least recently used. A journal in the folder
 * records every edit (DIRTY), commit (CLEAN with the file lengths), read (READ) and removal
 * (REMOVE), so the order and sizes survive a restart. Entries older than maxAge ms count as absent.
 */
final class FileLruCache implements Closeable {
    private static final Charset US_ASCII = Charset.forName("US-ASCII");
    private static final String MAGIC = "com.transsion.http.FileLruCache";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final long maxAge;
    private long size;
    Writer journalWriter;
    /** Access order: the first entry is the least recently used. */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    int redundantOpCount;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final TrimTask trimTask = new TrimTask(this);

    private FileLruCache(File directory, int appVersion, int valueCount, long maxSize, long maxAge) {
        this.directory = directory;
        this.journalFile = new File(directory, "journal");
        this.journalFileTmp = new File(directory, "journal.tmp");
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
    }

    static FileLruCache open(File directory, int appVersion, int valueCount, long maxSize, long maxAge)
            throws IOException {
        FileLruCache cache = new FileLruCache(directory, appVersion, valueCount, maxSize, maxAge);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                return cache;
            } catch (IOException corrupt) {
                cache.delete();
                cache = new FileLruCache(directory, appVersion, valueCount, maxSize, maxAge);
            }
        }
        directory.mkdirs();
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), US_ASCII));
        try {
            if (!MAGIC.equals(reader.readLine()) || !VERSION.equals(reader.readLine())
                    || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine()) || !"".equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            reader.close();
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), US_ASCII));
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            try {
                for (int i = 0; i < valueCount; i++) {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("unexpected journal line: " + line);
            }
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            entry.currentEditor = new Editor(entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Counts the size of the committed entries and drops those whose edit never finished.
     */
    private void processJournal() {
        journalFileTmp.delete();
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor == null) {
                for (int i = 0; i < valueCount; i++) {
                    size += entry.lengths[i];
                }
            } else {
                entry.currentEditor = null;
                for (int i = 0; i < valueCount; i++) {
                    entry.getCleanFile(i).delete();
                }
                lruEntries.remove(entry.key);
            }
        }
    }

    /**
     * Writes a journal that holds only the current entries, replacing the old one.
     */
    synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), US_ASCII));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                writer.write(entry.currentEditor != null ? DIRTY + ' ' + entry.key + '\n'
                        : CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            }
        } finally {
            writer.close();
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            journalFile.delete();
            if (!journalFileTmp.renameTo(journalFile)) {
                throw new IOException("cannot replace " + journalFile);
            }
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), US_ASCII));
    }

    synchronized Value get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        File[] files = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            files[i] = entry.getCleanFile(i);
            if (!files[i].exists()) {
                return null;
            }
        }
        if (maxAge > 0 && System.currentTimeMillis() - files[0].lastModified() > maxAge) {
            remove(key);
            return null;
        }
        redundantOpCount++;
        journal(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            executor.submit(trimTask);
        }
        return new Value(files);
    }

    /**
     * Returns null while another edit of the same key is in progress.
     */
    synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        journal(DIRTY + ' ' + key + '\n');
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        for (int i = 0; success && i < valueCount; i++) {
            success = entry.getCleanFile(i).exists();
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (success) {
                long oldLength = entry.lengths[i];
                entry.lengths[i] = file.length();
                size = size - oldLength + entry.lengths[i];
            } else if (!entry.readable) {
                file.delete();
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable || success) {
            entry.readable = true;
            journal(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journal(REMOVE + ' ' + entry.key + '\n');
        }
        if (size > maxSize || journalRebuildRequired()) {
            executor.submit(trimTask);
        }
    }

    boolean journalRebuildRequired() {
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journal(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        if (journalRebuildRequired()) {
            executor.submit(trimTask);
        }
        return true;
    }

    /**
     * Evicts least recently used entries, skipping those being edited, until the size fits.
     */
    synchronized void trimToSize() throws IOException {
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (size <= maxSize) {
                return;
            }
            remove(entry.key);
        }
    }

    /**
     * Aborts unfinished edits, trims to size and closes the journal.
     */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                completeEdit(entry.currentEditor, false);
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Closes the cache and deletes its folder with everything in it.
     */
    void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    private static void deleteContents(File file) throws IOException {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteContents(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void journal(String line) throws IOException {
        journalWriter.write(line);
        journalWriter.flush();
    }

    final class Value {
        private final File[] files;

        Value(File[] files) {
            this.files = files;
        }

        File getFile(int index) {
            return files[index];
        }
    }

    final class Editor {
        private final Entry entry;
        private boolean committed;

        Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * The entry's own file, written in place; the journal's DIRTY line marks it unfinished
         * until commit.
         */
        File getFile(int index) {
            directory.mkdirs();
            return entry.getCleanFile(index);
        }

        void commit() throws IOException {
            completeEdit(this, true);
            committed = true;
        }

        void abortUnlessCommitted() {
            if (!committed) {
                try {
                    completeEdit(this, false);
                } catch (IOException | IllegalStateException ignored) {
                }
            }
        }
    }

    private final class Entry {
        final String key;
        final long[] lengths = new long[valueCount];
        boolean readable;
        Editor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }
    }
}
