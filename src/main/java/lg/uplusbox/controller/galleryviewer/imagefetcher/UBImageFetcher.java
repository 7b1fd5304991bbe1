/*
 * Fetches bitmaps either from local file paths or over HTTP(S), keeping downloaded bytes in a 10
 * MiB disk LRU cache that is separate from the worker's image cache. The processBitmap override
 * takes one or two URLs, looks up the hashed key in the HTTP disk cache, and on a miss downloads
 * through downloadUrlToStream, trying the second URL if the first fails. It then decodes the
 * cached file through its descriptor, down-sampled to the configured size. Cache setup, clear,
 * flush and close all synchronize on one lock, and readers wait on it until initHttpDiskCache
 * clears the starting flag.
 */
package lg.uplusbox.controller.galleryviewer.imagefetcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiResizeServerInfoDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class UBImageFetcher extends UBImageWorker {
    private static final int DISK_CACHE_INDEX = 0;
    private static final String HTTP_CACHE_DIR = "http";
    /**
     * Byte limit for the HTTP disk cache, 10 × 1024 × 1024; initHttpDiskCache writes the same
     * number as a literal, both for the free-space check and for the maximum cache size.
     */
    private static final int HTTP_CACHE_SIZE = 10485760;
    private static final String IMAGE_CACHE_CLOUD_DIR = "thumbs_cloud";
    private static final String IMAGE_CACHE_DIR = "thumbs";
    private static final String IMAGE_CACHE_STORAGE_DIR = "thumbs_storage";
    /**
     * Same divisor that getInstanceCloudStorage applies, as a literal 6, to the display width.
     */
    private static final int IMAGE_SIZE_DIVIDE = 6;
    private static final int IO_BUFFER_SIZE = 8192;
    private static final String TAG = "ImageFetcher";
    private static UBImageFetcher mImageFetcher = null;
    private static UBImageFetcher mImageFetcherStorage = null;
    private static UBImageFetcher mImageFetcherCloud = null;
    public static Object mObject = null;
    public static Object mObjectStorage = null;
    public static Object mObjectCloud = null;
    /**
     * Caps for the out-of-memory retry in the decode methods: a requested size below 800×600 is
     * halved, and a larger one is clamped to it (the height cap is written out there as 600).
     */
    private static final int sampleWidth = 800;
    private static final int sampleHeight = 600;
    private UBDiskLruCache mHttpDiskCache = null;
    private File mHttpCacheDir = null;
    /**
     * Starts true so that any fetch made before initHttpDiskCache has run blocks on
     * mHttpDiskCacheLock rather than treating the still-null cache as absent; clearCacheInternal
     * sets it back to true while it rebuilds.
     */
    private boolean mHttpDiskCacheStarting = true;
    /**
     * Monitor guarding mHttpDiskCache and mHttpDiskCacheStarting; readers wait() on it and
     * initHttpDiskCache calls notifyAll() on it once setup finishes, whether or not the cache
     * opened.
     */
    private final Object mHttpDiskCacheLock = new Object();
    /**
     * When true, processBitmap holds mHttpDiskCacheLock across lookup, download and commit, so
     * remote fetches by this instance run one at a time; when false the lock covers only the wait
     * for initialization.
     */
    public boolean isDiskCacheLock = false;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * True means the strings passed in are local file paths that are decoded directly, with no
     * HTTP cache lookup or download.
     */
    private boolean useSdcard = false;

    /**
     * Returns one of two lazily created shared instances: the sd-card one with a 20% memory cache
     * in its own directory, or the cloud one with 15% in another. Creation is under the class
     * lock, so concurrent first calls build only one of each.
     */
    public static UBImageFetcher getInstanceCloudStorage(Context context, boolean useSdCard) {
        UBImageFetcher imageFetcher;
        synchronized (UBImageFetcher.class) {
            int imageSize = 200;
            if (mImageFetcherStorage == null || mImageFetcherCloud == null) {
                WindowManager wm = (WindowManager) context.getSystemService("window");
                Display display = wm.getDefaultDisplay();
                // Thumbnail size is a sixth of the display width with a floor of 250: a 1080-pixel
                // display gives 180, raised to 250, and a 1600-pixel display gives 266. The
                // initial 200 is never used by a constructor, because this block runs whenever
                // either instance is still missing.
                int screenImageSize = display.getWidth() / 6;
                UBLog.d(null, "getWidth(): " + display.getWidth() + " imageSize: " + screenImageSize);
                if (screenImageSize < 250) {
                    screenImageSize = 250;
                }
                imageSize = screenImageSize;
            }
            if (useSdCard) {
                if (mImageFetcherStorage == null) {
                    UBImageCache.ImageCacheParams cacheParams = new UBImageCache.ImageCacheParams(context, IMAGE_CACHE_STORAGE_DIR);
                    cacheParams.setMemCacheSizePercent(0.2f);
                    mImageFetcherStorage = new UBImageFetcher(context, imageSize, useSdCard);
                    // The value returned by addImageCache is stored and passed back on the next
                    // call for the same instance type.
                    mObjectStorage = mImageFetcherStorage.addImageCache(mObjectStorage, cacheParams);
                }
                imageFetcher = mImageFetcherStorage;
            } else {
                if (mImageFetcherCloud == null) {
                    UBImageCache.ImageCacheParams cacheParams2 = new UBImageCache.ImageCacheParams(context, IMAGE_CACHE_CLOUD_DIR);
                    cacheParams2.setMemCacheSizePercent(0.15f);
                    mImageFetcherCloud = new UBImageFetcher(context, imageSize, useSdCard);
                    mObjectCloud = mImageFetcherCloud.addImageCache(mObjectCloud, cacheParams2);
                }
                imageFetcher = mImageFetcherCloud;
            }
            UBLog.d(null, "Create");
        }
        return imageFetcher;
    }

    /**
     * Width and height become the reqWidth/reqHeight used by every decode in processBitmap; the
     * second constructor uses one square size.
     */
    public UBImageFetcher(Context context, int imageWidth, int imageHeight, boolean useSdCard) {
        super(context);
        this.useSdcard = useSdCard;
        setImageSize(imageWidth, imageHeight);
        init(context);
    }

    public UBImageFetcher(Context context, int imageSize, boolean useSdCard) {
        super(context);
        this.useSdcard = useSdCard;
        setImageSize(imageSize);
        init(context);
    }

    /**
     * Only resolves the HTTP cache directory; the cache itself is opened later by
     * initDiskCacheInternal, so until then fetches block on the starting flag.
     */
    private void init(Context context) {
        checkConnection(context);
        this.mHttpCacheDir = UBImageCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
    }

    /**
     * Runs the base disk-cache setup first, then opens the HTTP cache, which releases any threads
     * waiting in processBitmap or getBitmapInputstream.
     */
    @Override // lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker
    protected void initDiskCacheInternal() {
        super.initDiskCacheInternal();
        initHttpDiskCache();
    }

    /**
     * Creates the directory if needed and opens the LRU cache only when more than 10 MiB is free
     * there. On too little space or any failure, mHttpDiskCache stays null, so later fetches find
     * no cache and return null instead of downloading.
     */
    private void initHttpDiskCache() {
        if (this.mHttpCacheDir == null) {
            this.mHttpCacheDir = UBImageCache.getDiskCacheDir(this.mContext, HTTP_CACHE_DIR);
        }
        if (this.mHttpCacheDir != null && !this.mHttpCacheDir.exists()) {
            this.mHttpCacheDir.mkdirs();
        }
        synchronized (this.mHttpDiskCacheLock) {
            try {
                if (UBImageCache.getUsableSpace(this.mHttpCacheDir) > 10485760) {
                    try {
                        this.mHttpDiskCache = UBDiskLruCache.open(this.mHttpCacheDir, 1, 1, 10485760);
                    } catch (IOException e) {
                        this.mHttpDiskCache = null;
                    }
                }
            } catch (Exception e2) {
                this.mHttpDiskCache = null;
            }
            // Cleared and broadcast on every path, including failure, so that no waiting reader
            // stays blocked.
            this.mHttpDiskCacheStarting = false;
            this.mHttpDiskCacheLock.notifyAll();
        }
    }

    /**
     * Only when the HTTP cache is open: deletes its contents and reopens it. The reopen happens
     * inside the same synchronized block (Java monitors are reentrant), so readers see the
     * starting flag again and wait.
     */
    @Override // lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker
    protected void clearCacheInternal() {
        super.clearCacheInternal();
        synchronized (this.mHttpDiskCacheLock) {
            if (this.mHttpDiskCache != null && !this.mHttpDiskCache.isClosed()) {
                try {
                    this.mHttpDiskCache.delete();
                } catch (IOException e) {
                    UBLog.e(TAG, "clearCacheInternal - " + e);
                }
                this.mHttpDiskCache = null;
                // Readers entering after this point wait until initHttpDiskCache resets the flag a
                // line later.
                this.mHttpDiskCacheStarting = true;
                initHttpDiskCache();
            }
        }
    }

    @Override // lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker
    protected void flushCacheInternal() {
        super.flushCacheInternal();
        synchronized (this.mHttpDiskCacheLock) {
            if (this.mHttpDiskCache != null) {
                try {
                    this.mHttpDiskCache.flush();
                } catch (IOException e) {
                    UBLog.e(TAG, "flush - " + e);
                }
            }
        }
    }

    /**
     * The field is cleared only after a successful close; if close throws, the reference is kept
     * and only the error is logged.
     */
    @Override // lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker
    protected void closeCacheInternal() {
        super.closeCacheInternal();
        synchronized (this.mHttpDiskCacheLock) {
            if (this.mHttpDiskCache != null) {
                try {
                    if (!this.mHttpDiskCache.isClosed()) {
                        this.mHttpDiskCache.close();
                        this.mHttpDiskCache = null;
                    }
                } catch (IOException e) {
                    UBLog.e(TAG, "closeCacheInternal - " + e);
                }
            }
        }
    }

    /**
     * Only logs when no active network is connected or connecting; the result is not stored, so
     * nothing here stops a later download.
     */
    private void checkConnection(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            connected = false;
        } else {
            connected = networkInfo.isConnectedOrConnecting();
        }
        if (!connected) {
            UBLog.e(TAG, "checkConnection - no connection found");
        }
    }

    /**
     * Returns a stream the caller must close, or null. With useSdcard the key is opened as a file
     * path; otherwise it waits for cache setup and returns the cached entry for the hashed key
     * without downloading. A cache miss, a missing cache, or a read error all give null.
     */
    public InputStream getBitmapInputstream(String key) {
        String cacheKey = UBImageCache.hashKeyForDisk(UBUtils.convertKeyData(key));
        InputStream inputStream = null;
        if (this.useSdcard) {
            try {
                inputStream = new FileInputStream(key);
            } catch (Exception e) {
                UBLog.e(TAG, "processBitmap - " + e);
            }
        } else {
            synchronized (this.mHttpDiskCacheLock) {
                // Loops because wait() can return without notification; interruptions are
                // swallowed and the wait continues until setup has finished.
                while (this.mHttpDiskCacheStarting) {
                    try {
                        this.mHttpDiskCacheLock.wait();
                    } catch (InterruptedException | IllegalMonitorStateException e2) {
                    }
                }
                if (this.mHttpDiskCache != null) {
                    try {
                        UBDiskLruCache.Snapshot snapshot = this.mHttpDiskCache.get(cacheKey);
                        if (snapshot != null) {
                            InputStream inputStream2 = snapshot.getInputStream(0);
                            inputStream = inputStream2;
                        }
                    } catch (IOException e3) {
                        UBLog.e(TAG, "processBitmap - " + e3);
                    } catch (IllegalStateException e4) {
                        UBLog.e(TAG, "processBitmap - " + e4);
                    }
                }
            }
        }
        return inputStream;
    }

    /**
     * Handles three strategies chosen by useSdcard and isDiskCacheLock. Each of the two remote
     * paths fills the cache on a miss, then leaves an open FileInputStream whose descriptor is
     * decoded after the branches.
     */
    private Bitmap processBitmap(String urlString1, String urlString2, UBAsyncTaskInterface task, boolean useLowQuality, boolean makeMiniThumb) {
        Bitmap bitmap = null;
        // The cache key comes from urlString1 if it is non-null, otherwise urlString2, so both
        // URLs share one entry. The first download attempt always uses urlString1; when it is
        // null, downloadUrlToStream returns false at once and the second URL is tried.
        String urlString = urlString1 != null ? urlString1 : urlString2;
        if (TextUtils.isEmpty(urlString)) {
            UBLog.e(TAG, "empty url");
            return null;
        }
        String key = UBUtils.convertKeyData(urlString);
        String cacheKey = UBImageCache.hashKeyForDisk(key);
        FileDescriptor fileDescriptor = null;
        FileInputStream fileInputStream = null;
        // Local file: sampled decode followed by orientation correction from UBUtils; the disk
        // cache is bypassed.
        if (this.useSdcard) {
            bitmap = UBUtils.getOrientationImprovedBitmap(decodeSampledBitmapFromFile(urlString, this.mImageWidth, this.mImageHeight, null), urlString);
        } else if (this.isDiskCacheLock) {
            synchronized (this.mHttpDiskCacheLock) {
                while (this.mHttpDiskCacheStarting) {
                    try {
                        this.mHttpDiskCacheLock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.mHttpDiskCache != null) {
                    try {
                        UBDiskLruCache.Snapshot snapshot = this.mHttpDiskCache.get(cacheKey);
                        if (snapshot == null) {
                            // Not cached yet: download into the cache, falling back to the second url
                            UBDiskLruCache.Editor editor = this.mHttpDiskCache.edit(cacheKey);
                            if (editor != null) {
                                // The first URL's bytes are committed on success. Otherwise a
                                // fresh output stream for the second URL is written, and the entry
                                // is committed if that succeeds or aborted if there is no second
                                // URL or it also fails.
                                if (downloadUrlToStream(this.mContext, urlString1, editor.newOutputStream(0), task, useLowQuality, makeMiniThumb)) {
                                    editor.commit();
                                } else if (urlString2 == null || !downloadUrlToStream(this.mContext, urlString2, editor.newOutputStream(0), task, useLowQuality, makeMiniThumb)) {
                                    editor.abort();
                                } else {
                                    editor.commit();
                                }
                            }
                            // Read back after the edit; it is null if the download was aborted or
                            // no editor was granted.
                            snapshot = this.mHttpDiskCache.get(cacheKey);
                        }
                        if (snapshot != null) {
                            UBLog.d(null, "disk cache hit");
                            // Requires the snapshot stream to be a FileInputStream so that its
                            // descriptor can be taken; any other type throws here, is caught
                            // below, and the result is null.
                            fileInputStream = (FileInputStream) snapshot.getInputStream(0);
                            fileDescriptor = fileInputStream.getFD();
                        }
                        // A stream with no descriptor cannot be decoded, so it is closed right
                        // away.
                        if (fileDescriptor == null && fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e2) {
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        UBLog.e(TAG, "processBitmap - " + e3);
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e4) {
                            }
                        }
                        fileDescriptor = null;
                    } catch (Throwable th) {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e5) {
                            }
                        }
                        throw th;
                    }
                }
            }
        } else {
            // In this mode the lock is held only while waiting for setup; lookup, download and
            // commit run after it is released, so several fetches can proceed at once.
            synchronized (this.mHttpDiskCacheLock) {
                while (this.mHttpDiskCacheStarting) {
                    try {
                        this.mHttpDiskCacheLock.wait();
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
            }
            // Same miss-download-retry-commit sequence as the locked branch above.
            if (this.mHttpDiskCache != null) {
                try {
                    UBDiskLruCache.Snapshot snapshot2 = this.mHttpDiskCache.get(cacheKey);
                    if (snapshot2 == null) {
                        UBDiskLruCache.Editor editor2 = this.mHttpDiskCache.edit(cacheKey);
                        if (editor2 != null) {
                            if (downloadUrlToStream(this.mContext, urlString1, editor2.newOutputStream(0), task, useLowQuality, makeMiniThumb)) {
                                editor2.commit();
                            } else if (urlString2 == null || !downloadUrlToStream(this.mContext, urlString2, editor2.newOutputStream(0), task, useLowQuality, makeMiniThumb)) {
                                editor2.abort();
                            } else {
                                editor2.commit();
                            }
                        }
                        snapshot2 = this.mHttpDiskCache.get(cacheKey);
                    }
                    if (snapshot2 != null) {
                        fileInputStream = (FileInputStream) snapshot2.getInputStream(0);
                        fileDescriptor = fileInputStream.getFD();
                    }
                    if (fileDescriptor == null && fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                    }
                } catch (Exception e11) {
                    e11.printStackTrace();
                    UBLog.e(TAG, "processBitmap - " + e11);
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e12) {
                            e12.printStackTrace();
                        }
                    }
                    fileDescriptor = null;
                } catch (Throwable th5) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e13) {
                            e13.printStackTrace();
                        }
                    }
                    throw th5;
                }
            }
        }
        // Decoding happens while the stream is still open, because closing it first would
        // invalidate the descriptor.
        if (bitmap == null && fileDescriptor != null) {
            bitmap = decodeSampledBitmapFromDescriptor(fileDescriptor, this.mImageWidth, this.mImageHeight, getImageCache());
        }
        // Closed only after decoding, on every path that reached a snapshot.
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (Exception e17) {
                e17.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * data1 must be a String, since anything else fails the cast; a non-String data2 is treated as
     * having no fallback URL.
     */
    @Override // lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageWorker
    protected Bitmap processBitmap(Object data1, Object data2, UBAsyncTaskInterface task, boolean useLowQuality, boolean makeMiniThumb) {
        String downUrl1 = (String) data1;
        String downUrl2 = data2 instanceof String ? (String) data2 : null;
        return processBitmap(downUrl1, downUrl2, task, useLowQuality, makeMiniThumb);
    }

    /**
     * Writes the response body to outputStream and returns true only after a full HTTP 200
     * transfer. Once wrapped, outputStream is closed on every return, so a retry needs a new
     * stream from the editor.
     */
    public boolean downloadUrlToStream(Context ctx, String urlString1, OutputStream outputStream, UBAsyncTaskInterface task, boolean useLowQuality, boolean makeMiniThumb) {
        int mode;
        String urlString;
        URLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        // On SDK levels below FROYO this sets http.keepAlive to false process-wide, affecting
        // every later HttpURLConnection in the app.
        disableConnectionReuseIfNecessary();
        String resizeDomain = null;
        if (TextUtils.isEmpty(urlString1)) {
            UBLog.d(TAG, "empty urlString :" + urlString1);
            return false;
        }
        // Three URL forms: a thumbSelect command rewritten by UBUtils.getThumbnailDownloadParam, a
        // "#DOMAIN#" template resolved through the resize server, or any other string used as is.
        if (urlString1.contains("cmd=thumbSelect")) {
            mode = 0;
            String thumbnailUrl = UBUtils.getThumbnailDownloadParam(this.mContext, urlString1);
            UBLog.d(TAG, "thumbnail url : " + thumbnailUrl);
            urlString = thumbnailUrl;
            UBUtils.LogPerformance(String.format("## thumbSelect start : %s", urlString));
        } else if (urlString1.contains("#DOMAIN#")) {
            // Format is "<domain>@<url template>"; the template is filled from the resize server info
            int index = urlString1.indexOf("@");
            // The string must contain "@"; with none, indexOf gives -1 and substring throws before
            // any request. For "abc@#DOMAIN#/img?n=#NONCE#" the domain is "abc" and the template
            // is "#DOMAIN#/img?n=#NONCE#".
            String requestDomain = urlString1.substring(0, index);
            String template = urlString1.substring(index + 1, urlString1.length());
            UBUtils.LogPerformance(String.format("@@ resize start : %s", requestDomain));
            mode = 1;
            // Synchronous network call for the resize host and nonce; a failed response or a
            // non-success code ends the download with false.
            UBMNetworkResp mNetResp = UBMiContents.getInstance(ctx).getV2FilesInfosResize(2, null, requestDomain, "PASS", UBMiHost.API_AUTH_ID);
            if (mNetResp == null || mNetResp.getError() != UBMNetworkError.Err.SUCCESS) {
                UBLog.e(TAG, "리사이즈 서버정보 조회 실패");
                return false;
            }
            UBMiResizeServerInfoDataSet mDs = (UBMiResizeServerInfoDataSet) mNetResp.getDataSet();
            if (mDs == null || mDs.getCode() != UBMiHost.RES_SUCCESS) {
                UBLog.e(TAG, "리사이즈 서버정보 조회 실패");
                return false;
            }
            // Every occurrence of each placeholder is replaced, so "#DOMAIN#/img?n=#NONCE#"
            // becomes the resize host followed by "/img?n=" and the nonce.
            String resizeUrl = template.replace("#DOMAIN#", mDs.getResizeUrl()).replace("#NONCE#", mDs.getNonce());
            UBLog.d(TAG, "resize url : " + resizeUrl);
            urlString = resizeUrl;
            resizeDomain = requestDomain;
        } else {
            urlString = urlString1;
            mode = 0;
        }
        try {
            UBLog.d(null, "devuser urlString: " + urlString);
            // Requests to the image host go to its fixed address
            String strUrlItem = "203.0.113.160";
            String srcUrlItem = "media05.example";
            String strUrl = urlString.replace(srcUrlItem, strUrlItem);
            URL url = new URL(strUrl);
            urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(5000);
            // HTTPS connections get a strict hostname verifier; a failure to set it is only
            // logged, and the request continues with the default.
            if (urlConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;
                try {
                    StrictHostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();
                    httpsUrlConnection.setHostnameVerifier(strictHostnameVerifier);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Command requests carry a session token. In family mode, session type "sess" gets
            // "BeforeBearer <session>,v20p" and any other type gets "InnerBearer
            // <session>,<user>,v20p", both from the family preferences. Outside family mode, One
            // ID users get the InnerBearer form and everyone else the BeforeBearer form.
            if (strUrl.contains("cmd=thumbSelect") || strUrl.contains("cmd=download")) {
                if (UBPrefPhoneShared.getIsFamilyMode(this.mContext)) {
                    String sessionType = UBPrefPhoneShared.getSessionTypeFamily(this.mContext);
                    if (!sessionType.equalsIgnoreCase("sess")) {
                        urlConnection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionIdFamily(this.mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserIDFamily(this.mContext) + ",v20p");
                    } else {
                        urlConnection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionIdFamily(this.mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
                    }
                } else if (OneIdMgr.isOneIdUser(this.mContext)) {
                    urlConnection.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(this.mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(this.mContext) + ",v20p");
                } else {
                    urlConnection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(this.mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
                }
            } else if (strUrl.contains("resize/image?")) {
                // Resize requests send only "BeforeBearer" plus the session id, with no user id or
                // version suffix.
                urlConnection.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(this.mContext, UBCaEnums.CLOUDAUTH_SERVER_21));
            }
            // Logs every request header but masks the Authorization value as "***".
            for (String key : urlConnection.getRequestProperties().keySet()) {
                if (key != null) {
                    List<String> values = urlConnection.getRequestProperties().get(key);
                    for (String value : values) {
                        UBLog.d(TAG, key + ":" + ("Authorization".equalsIgnoreCase(key) ? "***" : value));
                    }
                }
            }
            urlConnection.connect();
            // The casts assume an HTTP(S) URL; any other scheme throws ClassCastException, which
            // the catch below turns into false. Any status other than 200 returns false before
            // either stream is opened.
            if (((HttpURLConnection) urlConnection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                UBLog.e(TAG, String.format("Http Response : %d, %s\nurl : %s", Integer.valueOf(((HttpURLConnection) urlConnection).getResponseCode()), ((HttpURLConnection) urlConnection).getResponseMessage(), urlConnection.getURL().toString()));
                if (urlConnection != null) {
                    ((HttpURLConnection) urlConnection).disconnect();
                }
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e2) {
                }
                return false;
            }
            in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            out = new BufferedOutputStream(outputStream, 8192);
            // Copies one byte per read through 8 KiB buffers, checking for task cancellation
            // before each write. On cancel the partial bytes are flushed and false is returned,
            // and the caller then aborts the cache edit unless the second URL succeeds.
            while (true) {
                int data = in.read();
                if (data == -1) {
                    break;
                } else if (task != null && task.isCancelled()) {
                    if (urlConnection != null) {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e3) {
                    }
                    return false;
                } else {
                    out.write(data);
                }
            }
            if (urlConnection != null) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e4) {
            }
            // mode is used only to pick which performance-log line marks the end of the transfer.
            if (mode != 0) {
                UBUtils.LogPerformance(String.format("@@ resize end : %s", resizeDomain));
            } else {
                UBUtils.LogPerformance(String.format("## thumbSelect end : %s", strUrl));
            }
            return true;
        } catch (Exception e5) {
            // Any exception, including a malformed URL, a timeout or a failed cast, disconnects,
            // closes the streams and reports false instead of propagating.
            UBLog.e(null, "Error in downloadBitmap - " + e5);
            e5.printStackTrace();
            if (urlConnection != null) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e6) {
            }
            return false;
        } catch (Throwable th) {
            if (urlConnection != null) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e7) {
            }
            throw th;
        }
    }

    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Stored as the reqWidth/reqHeight used when decoding in processBitmap; it affects only
     * decodes made after the call.
     */
    public void setImageSize(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;
    }

    public void setImageSize(int size) {
        setImageSize(size, size);
    }

    /**
     * Two passes: a bounds-only decode reads the size, then a full decode uses the computed sample
     * size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, UBImageCache cache) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Same two-pass decode from a file path, with one retry at a smaller target if the full decode
     * runs out of memory.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight, UBImageCache cache) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            // A request of 250×250 retries at 125×125, and 1000×900 retries at 800×600.
            int adjWidth = reqWidth < sampleWidth ? reqWidth / 2 : sampleWidth;
            int adjHeight = reqHeight < 600 ? reqHeight / 2 : 600;
            bitmap = decodeSampledBitmapFromFileSkipOutOfMemory(filename, adjWidth, adjHeight, cache);
        }
        return bitmap;
    }

    /**
     * Final attempt: an out-of-memory error here is swallowed and null is returned.
     */
    public static Bitmap decodeSampledBitmapFromFileSkipOutOfMemory(String filename, int reqWidth, int reqHeight, UBImageCache cache) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * Descriptor version of the two-pass decode. Errors in the bounds pass or non-memory errors in
     * the full pass return null, and an out-of-memory error retries once with the reduced size.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, UBImageCache cache) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            } catch (OutOfMemoryError e) {
                int adjWidth = reqWidth < sampleWidth ? reqWidth / 2 : sampleWidth;
                int adjHeight = reqHeight < 600 ? reqHeight / 2 : 600;
                bitmap = decodeSampledBitmapFromDescriptorSkipOutOfMemory(fileDescriptor, adjWidth, adjHeight, cache);
            } catch (Exception e2) {
                e2.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        } catch (Exception e3) {
            return null;
        }
    }

    /**
     * Last-resort descriptor decode that returns null when memory runs out again.
     */
    public static Bitmap decodeSampledBitmapFromDescriptorSkipOutOfMemory(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, UBImageCache cache) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.getStackTrace();
            return bitmap;
        }
    }

    /**
     * Returns 1 when the image already fits. Otherwise it starts from the smaller of the rounded
     * height and width ratios and raises the value until the decoded pixel count is at most twice
     * the requested area. For 4000×3000 into 250×250, the ratios are 16 and 12, so it starts at
     * 12; 12,000,000 / 144 = 83,333 is within 125,000, so 12 is kept.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1;
        } else {
            inSampleSize = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
            float totalPixels = width * height;
            // Allows up to twice the requested pixel count, so the image is not over-shrunk when
            // its aspect ratio differs from the request.
            float totalReqPixelsCap = (reqWidth * reqHeight) * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Pixel count after sampling: 4000×3000 with inSampleSize 4 gives 12,000,000 / 16 = 750,000.
     */
    public static long getTotalPixels(BitmapFactory.Options options) {
        return (options.outWidth * options.outHeight) / (options.inSampleSize * options.inSampleSize);
    }
}
