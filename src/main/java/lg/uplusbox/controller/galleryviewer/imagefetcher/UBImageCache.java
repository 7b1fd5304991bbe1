package lg.uplusbox.controller.galleryviewer.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lg.uplusbox.Utils.UBLog;

/**
 * Two-level bitmap cache: a memory LruCache of drawables sized as a share of the heap, and a
 * UBDiskLruCache of compressed bitmaps under the cache directory named in ImageCacheParams.
 */
public class UBImageCache {
    private static final String TAG = "UBImageCache";

    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // KB
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // bytes
    private static final CompressFormat DEFAULT_COMPRESS_FORMAT = CompressFormat.JPEG;
    private static final int DEFAULT_COMPRESS_QUALITY = 70;
    private static final int DISK_CACHE_INDEX = 0;

    private UBDiskLruCache mDiskLruCache;
    private LruCache<String, BitmapDrawable> mMemoryCache;
    private ImageCacheParams mCacheParams;
    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;

    /** Settings of one cache: its directory, and the memory share it may take. */
    public static class ImageCacheParams {
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        public File diskCacheDir;
        public CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        public int compressQuality = DEFAULT_COMPRESS_QUALITY;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }

        /**
         * Memory cache size as a share of the maximum heap, between 0.01 and 0.8.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f)
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public UBImageCache(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
        mMemoryCache = new LruCache<String, BitmapDrawable>(mCacheParams.memCacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                if (oldValue instanceof UBRecyclingBitmapDrawable)
                    ((UBRecyclingBitmapDrawable) oldValue).setIsCached(false);
            }

            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                int size = bitmap == null ? 0 : bitmap.getByteCount() / 1024;
                return size == 0 ? 1 : size;
            }
        };
    }

    /**
     * Opens the disk cache; runs on a background thread. Readers of the disk cache wait until
     * this has finished.
     */
    public void initDiskCache() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                File diskCacheDir = mCacheParams.diskCacheDir;
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists())
                        diskCacheDir.mkdirs();
                    if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                        try {
                            mDiskLruCache = UBDiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                        } catch (IOException e) {
                            mCacheParams.diskCacheDir = null;
                            UBLog.e(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    /** Puts the drawable in the memory cache and its bitmap in the disk cache. */
    public void addBitmapToCache(String data, BitmapDrawable value) {
        if (data == null || value == null)
            return;
        if (value instanceof UBRecyclingBitmapDrawable)
            ((UBRecyclingBitmapDrawable) value).setIsCached(true);
        mMemoryCache.put(data, value);

        synchronized (mDiskCacheLock) {
            if (mDiskLruCache == null || value.getBitmap() == null)
                return;
            String key = hashKeyForDisk(data);
            OutputStream out = null;
            try {
                UBDiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                if (snapshot == null) {
                    UBDiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    if (editor != null) {
                        out = editor.newOutputStream(DISK_CACHE_INDEX);
                        value.getBitmap().compress(mCacheParams.compressFormat, mCacheParams.compressQuality, out);
                        editor.commit();
                        out.close();
                        out = null;
                    }
                } else {
                    snapshot.getInputStream(DISK_CACHE_INDEX).close();
                }
            } catch (Exception e) {
                UBLog.e(TAG, "addBitmapToCache - " + e);
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public BitmapDrawable getBitmapFromMemCache(String data) {
        if (data == null)
            return null;
        BitmapDrawable value = mMemoryCache.get(data);
        // A bitmap recycled elsewhere is of no use any more.
        if (value != null && (value.getBitmap() == null || value.getBitmap().isRecycled())) {
            mMemoryCache.remove(data);
            return null;
        }
        return value;
    }

    /** Decodes the bitmap stored on disk for data, waiting for the disk cache to open first. */
    public Bitmap getBitmapFromDiskCache(String data) {
        if (data == null)
            return null;
        String key = hashKeyForDisk(data);
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (mDiskLruCache == null)
                return null;
            InputStream inputStream = null;
            try {
                UBDiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        FileDescriptor fd = ((FileInputStream) inputStream).getFD();
                        return BitmapFactory.decodeFileDescriptor(fd);
                    }
                }
            } catch (IOException e) {
                UBLog.e(TAG, "getBitmapFromDiskCache - " + e);
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /** The memory copy if there is one, else the disk copy. */
    public Bitmap getBitmapFromCache(String data) {
        BitmapDrawable drawable = getBitmapFromMemCache(data);
        if (drawable != null)
            return drawable.getBitmap();
        return getBitmapFromDiskCache(data);
    }

    public void clearMemoryCache() {
        mMemoryCache.evictAll();
    }

    public void clearMemoryCacheAt(String data) {
        if (data != null)
            mMemoryCache.remove(data);
    }

    /** Removes one entry from both caches. */
    public void clearCacheKey(String data) {
        if (data == null)
            return;
        mMemoryCache.remove(data);
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.remove(hashKeyForDisk(data));
                } catch (IOException e) {
                    UBLog.e(TAG, "clearCacheKey - " + e);
                }
            }
        }
    }

    /** Empties both caches; the disk cache is deleted and opened again. */
    public void clearCache() {
        mMemoryCache.evictAll();
        synchronized (mDiskCacheLock) {
            mDiskCacheStarting = true;
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.delete();
                } catch (IOException e) {
                    UBLog.e(TAG, "clearCache - " + e);
                }
                mDiskLruCache = null;
            }
        }
        initDiskCache();
    }

    public void flush() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                } catch (IOException e) {
                    UBLog.e(TAG, "flush - " + e);
                }
            }
        }
    }

    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                    }
                } catch (IOException e) {
                    UBLog.e(TAG, "close - " + e);
                }
            }
        }
    }

    /**
     * uniqueName under the app's external cache directory when external storage is mounted, else
     * under the internal cache directory.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
            cacheDir = context.getExternalCacheDir();
        if (cacheDir == null)
            cacheDir = context.getCacheDir();
        return cacheDir == null ? null : new File(cacheDir, uniqueName);
    }

    /** Usable bytes at path, capped at Integer.MAX_VALUE. */
    public static int getUsableSpace(File path) {
        if (path == null)
            return 0;
        long space = path.getUsableSpace();
        return space > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) space;
    }

    /** MD5 hex of key, usable as a file name. */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1)
                    sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
