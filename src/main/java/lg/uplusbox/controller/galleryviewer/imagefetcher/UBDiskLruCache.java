package lg.uplusbox.controller.galleryviewer.imagefetcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache of files in one directory. Each entry has a string key and valueCount
 * files; the least recently used entries are removed once the total size passes maxSize. A
 * journal file records every change so the cache survives a restart:
 * "CLEAN key len..." for a finished entry, "DIRTY key" while it is written, "REMOVE key" and
 * "READ key". Keys must be usable as file names (UBImageCache.hashKeyForDisk).
 */
public final class UBDiskLruCache {
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TMP = "journal.tmp";
    private static final String MAGIC = "lg.uplusbox.UBDiskLruCache";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /** The journal is rewritten once it holds this many more lines than entries. */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    private final File mDirectory;
    private final File mJournalFile;
    private final File mJournalFileTmp;
    private final int mAppVersion;
    private final int mValueCount;
    private final long mMaxSize;
    private long mSize = 0;
    private Writer mJournalWriter;
    private int mRedundantOpCount;
    private final LinkedHashMap<String, Entry> mEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);

    private UBDiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        mDirectory = directory;
        mAppVersion = appVersion;
        mJournalFile = new File(directory, JOURNAL_FILE);
        mJournalFileTmp = new File(directory, JOURNAL_FILE_TMP);
        mValueCount = valueCount;
        mMaxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if needed. A journal written by another
     * appVersion or valueCount, or one that cannot be read, empties the cache.
     */
    public static UBDiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0)
            throw new IllegalArgumentException("maxSize <= 0");
        if (valueCount <= 0)
            throw new IllegalArgumentException("valueCount <= 0");

        UBDiskLruCache cache = new UBDiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.mJournalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.mJournalWriter = new BufferedWriter(new FileWriter(cache.mJournalFile, true));
                return cache;
            } catch (IOException e) {
                cache.delete();
            }
        }
        directory.mkdirs();
        cache = new UBDiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(mJournalFile));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersion = reader.readLine();
            String valueCount = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION.equals(version) || !Integer.toString(mAppVersion).equals(appVersion)
                    || !Integer.toString(mValueCount).equals(valueCount) || !"".equals(blank))
                throw new IOException("unexpected journal header");
            String line;
            int lineCount = 0;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            mRedundantOpCount = lineCount - mEntries.size();
        } finally {
            reader.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2)
            throw new IOException("unexpected journal line: " + line);
        String key = parts[1];
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            mEntries.remove(key);
            return;
        }
        Entry entry = mEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            mEntries.put(key, entry);
        }
        if (parts[0].equals(CLEAN) && parts.length == 2 + mValueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < mValueCount; i++)
                entry.lengths[i] = Long.parseLong(parts[i + 2]);
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            entry.currentEditor = new Editor(entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /** Sums the sizes of clean entries and deletes the files of entries left being written. */
    private void processJournal() throws IOException {
        deleteIfExists(mJournalFileTmp);
        for (Iterator<Entry> i = mEntries.values().iterator(); i.hasNext();) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < mValueCount; t++)
                    mSize += entry.lengths[t];
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < mValueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    private synchronized void rebuildJournal() throws IOException {
        if (mJournalWriter != null)
            mJournalWriter.close();
        Writer writer = new BufferedWriter(new FileWriter(mJournalFileTmp));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + mAppVersion + "\n" + mValueCount + "\n\n");
            for (Entry entry : mEntries.values()) {
                if (entry.currentEditor != null)
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                else
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            }
        } finally {
            writer.close();
        }
        if (!mJournalFileTmp.renameTo(mJournalFile))
            throw new IOException("cannot rename journal");
        mRedundantOpCount = 0;
        mJournalWriter = new BufferedWriter(new FileWriter(mJournalFile, true));
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete())
            throw new IOException("failed to delete " + file);
    }

    /**
     * A snapshot of the entry for key, or null when there is none readable. The snapshot's
     * streams must be closed by the caller.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = mEntries.get(key);
        if (entry == null || !entry.readable)
            return null;
        InputStream[] ins = new InputStream[mValueCount];
        try {
            for (int i = 0; i < mValueCount; i++)
                ins[i] = new FileInputStream(entry.getCleanFile(i));
        } catch (FileNotFoundException e) {
            // A file was removed behind the cache's back.
            for (InputStream in : ins) {
                if (in != null)
                    in.close();
            }
            return null;
        }
        mRedundantOpCount++;
        mJournalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired())
            rebuildJournal();
        return new Snapshot(ins);
    }

    /** An editor for key, or null when another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = mEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            mEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        mJournalWriter.write(DIRTY + ' ' + key + '\n');
        mJournalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor)
            throw new IllegalStateException();
        if (success && !entry.readable) {
            for (int i = 0; i < mValueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    throw new IllegalStateException("edit didn't create file " + i);
                }
            }
        }
        for (int i = 0; i < mValueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    deleteIfExists(clean);
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    mSize = mSize - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirty);
            }
        }
        mRedundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable | success) {
            entry.readable = true;
            mJournalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            mEntries.remove(entry.key);
            mJournalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        mJournalWriter.flush();
        trimToSize();
        if (journalRebuildRequired())
            rebuildJournal();
    }

    private boolean journalRebuildRequired() {
        return mRedundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && mRedundantOpCount >= mEntries.size();
    }

    /** Removes the entry for key unless it is being edited; true when something was removed. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = mEntries.get(key);
        if (entry == null || entry.currentEditor != null)
            return false;
        for (int i = 0; i < mValueCount; i++) {
            deleteIfExists(entry.getCleanFile(i));
            mSize -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        mRedundantOpCount++;
        mJournalWriter.append(REMOVE + ' ' + key + '\n');
        mEntries.remove(key);
        if (journalRebuildRequired())
            rebuildJournal();
        return true;
    }

    public synchronized boolean isClosed() {
        return mJournalWriter == null;
    }

    private void checkNotClosed() {
        if (mJournalWriter == null)
            throw new IllegalStateException("cache is closed");
    }

    /** Writes pending journal lines and drops entries over the size limit. */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        mJournalWriter.flush();
    }

    /** Closes the cache; edits in progress are aborted. */
    public synchronized void close() throws IOException {
        if (mJournalWriter == null)
            return;
        for (Entry entry : new ArrayList<Entry>(mEntries.values())) {
            if (entry.currentEditor != null)
                entry.currentEditor.abort();
        }
        trimToSize();
        mJournalWriter.close();
        mJournalWriter = null;
    }

    private void trimToSize() throws IOException {
        while (mSize > mMaxSize) {
            String evictKey = null;
            for (Map.Entry<String, Entry> toEvict : mEntries.entrySet()) {
                if (toEvict.getValue().currentEditor == null) {
                    evictKey = toEvict.getKey();
                    break;
                }
            }
            if (evictKey == null)
                return;
            remove(evictKey);
        }
    }

    /** Closes the cache and deletes everything in its directory. */
    public void delete() throws IOException {
        close();
        File[] files = mDirectory.listFiles();
        if (files != null) {
            for (File file : files)
                deleteIfExists(file);
        }
    }

    /** The values of an entry as it was when get was called. */
    public final class Snapshot {
        private final InputStream[] mIns;

        private Snapshot(InputStream[] ins) {
            mIns = ins;
        }

        /** The unbuffered stream of value index (a FileInputStream). */
        public InputStream getInputStream(int index) {
            return mIns[index];
        }
    }

    /** Writes the values of an entry; commit publishes them, abort drops them. */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /** A new stream over value index; each call starts the value again from empty. */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (UBDiskLruCache.this) {
                if (entry.currentEditor != this)
                    throw new IllegalStateException();
                return new FileOutputStream(entry.getDirtyFile(index));
            }
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[mValueCount];
        }

        String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long size : lengths)
                result.append(' ').append(size);
            return result.toString();
        }

        File getCleanFile(int i) {
            return new File(mDirectory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(mDirectory, key + "." + i + ".tmp");
        }
    }
}
