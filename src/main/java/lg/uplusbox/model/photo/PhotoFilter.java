/*
 * Downloads one cloud photo into a temporary folder on external storage, improves it with
 * Cxffilter, uploads the result as a new file or over the original, then sets memo, favorite and
 * enhance flags on the uploaded file. Background tasks pass their results through fields of the
 * enclosing instance: the data set at index, the downloaded and fixed paths, the upload size and
 * the uploaded file id. In the cloud-download mode each task's onPostExecute starts the next step,
 * while the caller starts the upload. Upload success then chains memo, favorite and enhance
 * requests. Results reach the caller through PhotoFilterListener, and multipart bodies are written
 * by hand with a fixed boundary.
 */
package lg.uplusbox.model.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.galleryviewer.UBGifDecoder;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoUpload1DataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.photo.Cxffilter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each instance runs one flow at a time: every task reads and writes the same path, size, name and
 * id fields, so starting a second flow before the first ends replaces values the first still
 * needs.
 */
public class PhotoFilter {

    /**
     * Both timeouts are in milliseconds (40 seconds) and are applied to the download connection
     * and again to the multipart upload connection.
     */
    public static final int CONNECTION_TIME_OUT = 40000;
    public static final int READ_TIME_OUT = 40000;
    /**
     * The boundary appears in the Content-Type header set by getHttpURLConnection and in every
     * part delimiter; the closing delimiter wraps it in two hyphens on both sides, so all three
     * places must use the same value.
     */
    public static final String HTTP_MULTIPART_BIUNDARY = "*****";
    public static final String HTTP_MULTIPART_TWOHYPHENS = "--";
    public static final String HTTP_MULTIPART_CRLF = "\r\n";
    /**
     * Inserted between base name and extension: "cat.jpg" becomes "cat_enhanced.jpg" for the local
     * fixed file and "cat_enhanced_1.jpg" as the default upload name.
     */
    public static final String AUTOFIX_RENAME_SUFFIX = "_enhanced";

    /**
     * Result codes checked in UpLoadTask: 4015 makes it retry with a new numbered name, and 4014
     * ends the upload at once and is passed to onPFUploadComplete unchanged.
     */
    public static final int AUTOFIX_RESULT_SERVER_4014 = 4014;
    public static final int AUTOFIX_RESULT_SERVER_4015 = 4015;
    public static final int AUTOFIX_RESULT_SERVER_10000 = 10000;

    /**
     * UpLoadTask returns AUTOFIX_SUCCESS or AUTOFIX_FAIL (or 4014), and UpLoadTask.onPostExecute
     * uses AUTOFIX_SUCCESS to decide whether to start the memo chain.
     */
    public static final int AUTOFIX_FAIL = 0;
    public static final int AUTOFIX_SUCCESS = 1;
    public static final int RESULT_SUCCESS = 0;
    /**
     * In this mode DownLoadTask.onPostExecute starts AutoFixTask itself after a successful
     * download instead of reporting to the listener.
     */
    public final static int RUN_MODE_CLOUD_DOWN_AUTO_FIX = 0;

    /**
     * Filled by getInstance on first use and kept for the life of the process.
     */
    private static PhotoFilter mPhotoFilter = null;
    /**
     * Every downloaded and fixed file must resolve under this folder (isInsideSavePath), and
     * UpLoadTask deletes its contents after each upload. The path already ends with "/", so adding
     * File.separator later gives a doubled slash, which getCanonicalPath collapses before the
     * containment check.
     */
    private static String mSavePath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/.ptemp/AutoFix/";
    public String decFilePath;
    /**
     * Written by DownLoadTask and read as the input of AutoFixTask.
     */
    public String mDownloadedFilePath;
    /**
     * Written by AutoFixTask, possibly with its extension lowercased, then copied into
     * mUploadFilePath when UpLoadTask starts.
     */
    public String mAutoFixedFilePath;
    public String mUploadFilePath;
    public Cxffilter cxffilter;
    public PhotoFilterListener mPhotoFilterListener;
    /**
     * Set by startPhotoFilter and cleared by a successful auto-fix or by stop.
     */
    public boolean isPhotoFilterWorking = false;
    /**
     * Stays -1 until startPhotoFilter runs; with any mode other than RUN_MODE_CLOUD_DOWN_AUTO_FIX
     * a finished download goes straight to onPFDownloadComplete.
     */
    public int mRunMode = -1;
    public int pngOrientationBackup;
    public ExifInterface exif = null;
    /**
     * Selects the upload name, uploadMode 5 with fileId versus 4, and whether a 4015 reply leads
     * to a retry.
     */
    public boolean mIsOverWrite = false;
    /**
     * Upper bound in bytes (16 KiB) on each read of the fixed file while streaming it into the
     * multipart body.
     */
    public static final int CHUNK_STREAM_SIZE = 1024 * 16;
    private Context mContext;
    /**
     * Holds only data sets whose file extension passed isSupport; the tasks read the element at
     * index.
     */
    private ArrayList<PhotoFilterDataSet> mPhotoFilterDataSetList = new ArrayList<PhotoFilterDataSet>();
    /**
     * Never reassigned, so every task works on the first data set in the list.
     */
    private int index = 0;
    private DownLoadTask mDownLoadTask;
    private AutoFixTask mAutoFixTask;
    private setEnhanceTask mSetEnhanceTask;
    private setFavoriteTask mSetFavoriteTask;
    private setMemoTask mSetMemoTask;
    private UpLoadTask mUpLoadTask;
    /**
     * Stored by startUpLoadTask and applied after the upload; a null memo makes setMemoTask skip
     * its request.
     */
    private String mAutofixedMemo;
    /**
     * When false, setFavoriteTask sends no request but still starts setEnhanceTask.
     */
    private boolean mAutofixedFavorite;
    /**
     * 파일 업로드
     */
    private String mUploadFolderId;
    /**
     * Taken from the "id" element of the upload reply. The memo and favorite requests parse it as
     * a long, and the enhance request sends it as a string.
     */
    private String UploadedFileId;
    /**
     * Sent in the upload-slot request, as srcName, and as the filename of the multipart file part.
     */
    private String UploadFileName;
    /**
     * Byte count of the current download; reset in DownLoadTask.onPreExecute.
     */
    long mTotalReadLen = 0;
    /**
     * Set from AutoFixTask's result (the fixed file's length, or a value of zero or less on
     * failure) and sent as uploadSize in both upload requests.
     */
    long mUploadFileSize = 0;

    /**
     * Keeps the context for preference, network and login lookups, and creates the Cxffilter that
     * does the image work.
     */
    public PhotoFilter(Context context) {
        mContext = context;
        cxffilter = new Cxffilter();
    }

    /**
     * Returns the instance kept in the static field, creating it with the given context only on
     * the first call; later context arguments are ignored.
     */
    public PhotoFilter getInstance(Context context) {
        if (mPhotoFilter == null) {
            mPhotoFilter = new PhotoFilter(context);
        }
        return mPhotoFilter;
    }

    /**
     * Returns null instead of calling into Cxffilter when no filter object exists.
     */
    public String getVersion() {
        return cxffilter == null ? null : cxffilter.getVersion();
    }

    public void setPhotoFilterListener(PhotoFilterListener listener) {
        mPhotoFilterListener = listener;
    }

    /**
     * Replaces the list with this one item, or leaves it empty if the extension is unsupported, in
     * which case startPhotoFilter does nothing. A name without a dot makes lastIndexOf return -1,
     * so the whole name is tested: "photo" is rejected.
     */
    public void setInitDataSet(PhotoFilterDataSet obj) {

        mPhotoFilterDataSetList.clear();

        String fileName = obj.mFileName;
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

        if (isSupport(ext)) {
            mPhotoFilterDataSetList.add(obj);
        }
    }

    /**
     * Same filtering as the single-item form; supported items keep their input order and the rest
     * are dropped.
     */
    public void setInitDataSet(ArrayList<PhotoFilterDataSet> objList) {
        mPhotoFilterDataSetList.clear();

        int size = objList.size();
        for (int i = 0; i < size; i++) {
            String fileName = objList.get(i).mFileName;
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

            if (isSupport(ext)) {
                mPhotoFilterDataSetList.add(objList.get(i));
            }
        }
    }

    /**
     * Case-insensitive match against jpg, jpeg, png, bmp and gif, the formats AutoFixTask has a
     * branch for; "JPG" passes, while "tif" returns false.
     */
    public boolean isSupport(String extension) {
        boolean ret = false;

        if (extension.toLowerCase().equalsIgnoreCase("jpg") || extension.toLowerCase().equalsIgnoreCase("jpeg") || extension.toLowerCase().equalsIgnoreCase("png") || extension.toLowerCase().equalsIgnoreCase("bmp") || extension.toLowerCase().equalsIgnoreCase("gif")) {
            ret = true;
        }

        return ret;
    }

    /**
     * Starts only the download; mRunMode is left as it is, so unless startPhotoFilter set the
     * auto-fix mode earlier, completion is reported through onPFDownloadComplete.
     */
    public void startDownloadTask() {
        mDownLoadTask = new DownLoadTask();
        mDownLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    /**
     * Expects mDownloadedFilePath to point at a downloaded file in the temporary folder.
     */
    public void startAutoFixTask() {
        mAutoFixTask = new AutoFixTask();
        mAutoFixTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    /**
     * Stores the choices that UpLoadTask and the later memo and favorite tasks read, then starts
     * the upload. It expects AutoFixTask to have finished, since it uploads mAutoFixedFilePath
     * with mUploadFileSize as its size.
     */
    public void startUpLoadTask(boolean isOverwrite, String memo, boolean isFavorite) {
        mIsOverWrite = isOverwrite;
        mAutofixedMemo = memo;
        mAutofixedFavorite = isFavorite;

        mUpLoadTask = new UpLoadTask();
        mUpLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    /**
     * Does nothing on an empty list. For a known mode it records the mode, marks work as running,
     * clears any pause and starts the download, whose onPostExecute continues into auto-fix.
     */
    public void startPhotoFilter(int mode) {
        if (mPhotoFilterDataSetList.size() > 0) {
            mRunMode = mode;
            isPhotoFilterWorking = true;
            isPause = false;

            switch (mode) {
                case RUN_MODE_CLOUD_DOWN_AUTO_FIX:
                    mDownLoadTask = new DownLoadTask();
                    mDownLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                    break;
            }

        }
    }


    public void PhotoFilterComplete(int success, String message) {
    }

    public boolean isWorking() {
        return isPhotoFilterWorking;
    }

    //====================================================================================================
    // 다운로드 일시 중지를 한다
    //====================================================================================================
    public boolean isPause = false;

    /**
     * Only AutoFixTask checks this flag: while it is true, that task holds its result before
     * returning. Download and upload ignore it.
     */
    public void Pause(boolean pause) {
        isPause = pause;

    }

    /**
     * Exceptions are printed and swallowed; cancel(true) interrupts the worker thread, which ends
     * a sleep early.
     */
    public void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================================================================================
    // 다운로드 중지를 한다
    //====================================================================================================
    public void stop() {

        // Cancels the download, auto-fix and upload tasks with interruption; the memo, favorite
        // and enhance tasks are not cancelled here. A cancelled AsyncTask does not run
        // onPostExecute, so no listener callback follows. Clearing isPause lets AutoFixTask's wait
        // loop end.
        if (mDownLoadTask != null) {
            mDownLoadTask.stop();
        }

        if (mAutoFixTask != null) {
            mAutoFixTask.stop();
        }

        if (mUpLoadTask != null) {
            mUpLoadTask.stop();
        }

        isPause = false;
        isPhotoFilterWorking = false;
    }

    /**
     * Null until an upload reply containing an "id" element has been parsed.
     */
    public String GetUploadedFileId() {
        return UploadedFileId;
    }

    /**
     * Compares canonical paths, so ".." and doubled separators are resolved before the check:
     * mSavePath + "../x.jpg" resolves outside and returns false. Requiring a separator after the
     * base rejects the folder itself and siblings such as ".../AutoFix2". Any IOException also
     * counts as outside.
     */
    private static boolean isInsideSavePath(String path) {
        try {
            String base = new File(mSavePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every callback is called from an AsyncTask's onPostExecute, so it runs on the main thread.
     */
    public interface PhotoFilterListener {
        public void onPFDownloadComplete(boolean success);

        public void onPFAutoFixComplete(boolean success, String filePath);

        public void onPFUploadComplete(int result);

        public void onPFEnhanceComplete(boolean success);

    }

    //====================================================================================================
    // 다운로드 쓰레드
    //====================================================================================================
    public class DownLoadTask extends AsyncTask<String, Object, Boolean> {
        public URL mDownloadUrl;
        public HttpURLConnection URLconn;
        boolean isstop = false;
        int responseCode;
        int readLen = 0;
        private RandomAccessFile fos;
        private BufferedInputStream is;


        public void DownLoadTask() {

        }

        /**
         * Creates the temporary folder before the worker writes into it and clears state left from
         * an earlier run.
         */
        @Override
        protected void onPreExecute() {
            UBUtils.mkDir(mSavePath);
            fos = null;
            is = null;
            mTotalReadLen = 0;
        }


        /**
         * Asks the server for download information on the selected file id, builds the download
         * URL from it, and streams the body into the temporary folder. Returns true only after an
         * HTTP 200 reply, a file path inside the folder, no exception and no cancellation.
         */
        @Override
        protected Boolean doInBackground(final String... args) {

            boolean ret = false;
            byte[] buffer = new byte[1024 * 400];

            if (mPhotoFilterDataSetList.size() <= 0) {
                return ret;
            }

            try {

                UBMiScnFilesInfosDownloadDataSet dataset = null;
                UBMNetworkResp resp = null;

                resp = UBMiContents.getInstance(mContext).getV2FilesInfoDownload(UBContents.RET_NON_THREAD, null, Long.valueOf(mPhotoFilterDataSetList.get(index).mFileId), "U",
                        "", "PASS", UBMiHost.API_AUTH_ID);

                // A null reply ends the task before any file is created. A reply with an error
                // leaves dataset null, so the next dereference throws and the catch below turns it
                // into a false result.
                if (resp == null) {
                    return false;
                } else {
                    if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        dataset = (UBMiScnFilesInfosDownloadDataSet) resp.getDataSet();
                    }
                }
                UBLog.d("getScnFilesInfoDownload", "mFileDownloadPath: " + mPhotoFilterDataSetList.get(index).mFileDownloadPath);

                UBInfraSecurityDownloadDataSet data = new UBInfraSecurityDownloadDataSet(dataset.getDownloadServerUrl(), "", "", dataset.getNonce(), mPhotoFilterDataSetList.get(index).mFileId, dataset.getTraceId(), "DL");
                // The final URL is produced by UBUtils.getDownloadParam from the server URL,
                // nonce, file id and trace id returned above.
                mDownloadUrl = new URL(UBUtils.getDownloadParam(mContext, data));

                URLconn = (HttpURLConnection) mDownloadUrl.openConnection();
                URLconn.setDoInput(true);
                URLconn.setReadTimeout(PhotoFilter.READ_TIME_OUT);
                URLconn.setConnectTimeout(PhotoFilter.CONNECTION_TIME_OUT);
                URLconn.setRequestProperty("User-agent", "NSPlayer");
                URLconn.setInstanceFollowRedirects(true);

                // OneID users send an InnerBearer header carrying the session id and user id;
                // other users send BeforeBearer with the session id only. sendMultipartPostMedia
                // builds the same header.
                if (OneIdMgr.isOneIdUser(mContext)) {
                    URLconn.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(mContext) + ",v20p");
                } else {
                    URLconn.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
                }

                URLconn.connect();
                responseCode = URLconn.getResponseCode();

                // The local file takes the cloud file's name, so two downloads of the same name
                // write over each other.
                mDownloadedFilePath = mSavePath + File.separator + mPhotoFilterDataSetList.get(index).mFileName;
                UBLog.d(null, "mDownloadedFilePath: " + mDownloadedFilePath);

                // The containment check rejects cloud names whose path parts, such as "../", would
                // place the file outside the temporary folder.
                if (responseCode == HttpURLConnection.HTTP_OK && isInsideSavePath(mDownloadedFilePath)) {

                    // Opening in "rw" mode and truncating to zero length removes bytes left by an
                    // earlier, longer file of the same name.
                    fos = new RandomAccessFile(mDownloadedFilePath, "rw");
                    fos.setLength(0);
                    is = new BufferedInputStream(URLconn.getInputStream());

                    // Reads until the stream ends; a cancellation breaks out, and although ret is
                    // still set to true, the isCancelled check further down turns it back to
                    // false.
                    while ((readLen = is.read(buffer)) > 0) {
                        if (!isCancelled()) {
                            mTotalReadLen += readLen;

                            fos.write(buffer, 0, readLen);
                        } else {
                            break;
                        }
                    }
                    ret = true;
                } else {
                    ret = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after both success and exception, so the file, the stream and the connection
            // are released on every path.
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }

                if (URLconn != null) {
                    URLconn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (isCancelled()) {
                ret = false;
            }

            return ret;
        }

        /**
         * In auto-fix mode a successful download moves straight on to AutoFixTask; only failures,
         * or any other mode, are reported through onPFDownloadComplete.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            switch (mRunMode) {

                case RUN_MODE_CLOUD_DOWN_AUTO_FIX:
                    if (success) {
                        mAutoFixTask = new AutoFixTask();
                        mAutoFixTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                    } else {
                        mPhotoFilterListener.onPFDownloadComplete(success);
                    }
                    break;

                default:
                    mPhotoFilterListener.onPFDownloadComplete(success);
                    break;
            }

        }


        /**
         * Interrupts the worker thread, which can end a blocking read early.
         */
        public void stop() {
            cancel(true);
        }
    }

    //====================================================================================================
    // 오토픽스 쓰레드
    //====================================================================================================
    public class AutoFixTask extends AsyncTask<String, Object, Long> {

        private UBGifDecoder decoder;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Writes an improved copy of the downloaded image next to it and returns a positive value
         * on success. For JPEG that value is whatever Cxffilter.autoFix returns; for PNG, BMP and
         * GIF it is the new file's length in bytes. It stays -1 when a path is rejected or no
         * branch succeeds.
         */
        @Override
        protected Long doInBackground(final String... args) {

            long ret = -1;
            // Example: a cloud name "cat.JPG" gives ext ".JPG" and nameext "cat", so the output
            // path is mSavePath + "cat_enhanced.JPG".
            String inName = mDownloadedFilePath;
            String name = mPhotoFilterDataSetList.get(index).mFileName;
            String ext = name.substring(name.lastIndexOf("."));

            String nameext = name.substring(0, name.lastIndexOf("."));

            mAutoFixedFilePath = mSavePath + nameext + AUTOFIX_RENAME_SUFFIX + ext;

            if (!isInsideSavePath(inName) || !isInsideSavePath(mAutoFixedFilePath)) {
                return ret;
            }

            // The branch is chosen from the downloaded path's extension, ignoring case.
            String extCheck = inName.substring(inName.lastIndexOf(".") + 1);

            if (extCheck.toLowerCase().equalsIgnoreCase("jpg") || extCheck.toLowerCase().equalsIgnoreCase("jpeg")) {
                // The JPEG branch works file to file inside Cxffilter, with no Bitmap decoded in
                // Java.
                ret = cxffilter.autoFix(inName, mAutoFixedFilePath, 100, 1);

            } else if (extCheck.toLowerCase().equalsIgnoreCase("png")) {
                // Forces a lowercase extension, so "cat_enhanced.PNG" becomes "cat_enhanced.png";
                // the BMP and GIF branches do the same.
                mAutoFixedFilePath = mAutoFixedFilePath.substring(0, mAutoFixedFilePath.lastIndexOf(".")) + ".png";
                File file = new File(mAutoFixedFilePath);

                try {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(mAutoFixedFilePath);

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // autoFixMem changes the pixels in place, so the bitmap must be mutable.
                    opt.inMutable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(inName, opt);

                    // This return value is replaced below by the written file's length, so success
                    // here depends on the PNG bytes actually reaching the file.
                    ret = cxffilter.autoFixMem(bitmap);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();

                    ret = file.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (extCheck.toLowerCase().equalsIgnoreCase("bmp")) {
                mAutoFixedFilePath = mAutoFixedFilePath.substring(0, mAutoFixedFilePath.lastIndexOf(".")) + ".bmp";

                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // autoFixMem changes the pixels in place, so the bitmap must be mutable.
                    opt.inMutable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(inName, opt);

                    ret = cxffilter.autoFixMem(bitmap);
                    // Cxffilter writes the BMP file itself, since Bitmap.compress has no BMP
                    // format.
                    cxffilter.saveToBmpMem(bitmap, mAutoFixedFilePath);

                    ret = new File(mAutoFixedFilePath).length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (extCheck.toLowerCase().equalsIgnoreCase("gif")) {
                mAutoFixedFilePath = mAutoFixedFilePath.substring(0, mAutoFixedFilePath.lastIndexOf(".")) + ".gif";

                try {
                    decoder = new UBGifDecoder();
                    File file = new File(inName);
                    FileInputStream is = new FileInputStream(file);
                    Bitmap[] gifbitmap;

                    // Frames are processed only when read returns 0; otherwise ret keeps -1. Each
                    // frame is improved in place, then all frames are encoded again with the delay
                    // of frame 0 passed for the animation.
                    if (decoder.read(is) == 0) {
                        int fcnt = decoder.getFrameCount();

                        gifbitmap = new Bitmap[fcnt];

                        for (int i = 0; i < fcnt; i++) {
                            gifbitmap[i] = decoder.getFrame(i);
                            cxffilter.autoFixMem(gifbitmap[i]);
                        }

                        ret = cxffilter.aniGifMem(gifbitmap, mAutoFixedFilePath, decoder.getDelay(0));
                        ret = new File(mAutoFixedFilePath).length();
                    }

                } catch (Exception e) {
                }
            }

            // Holds the result for at least 500 ms, and for as long as Pause(true) is in effect,
            // before onPostExecute runs; stop() clears isPause so the loop ends.
            do {
                if (!isCancelled()) {
                    sleep(500);
                }
            } while (isPause);

            return ret;
        }

        /**
         * Records the result as the upload size. Only a positive value counts as success and
         * clears the working flag; otherwise the listener gets a null path.
         */
        @Override
        protected void onPostExecute(final Long val) {
            mUploadFileSize = val;
            if (val > 0) {
                mPhotoFilterListener.onPFAutoFixComplete(true, mAutoFixedFilePath);
                isPhotoFilterWorking = false;
            } else {
                mPhotoFilterListener.onPFAutoFixComplete(false, null);
            }
        }

        public void stop() {
            cancel(true);
        }
    }

    //====================================================================================================
    // Enhance 설정
    //====================================================================================================
    public class setEnhanceTask extends AsyncTask<String, Object, Boolean> {

        public UBMNetworkResp restData;
        public HashMap<String, String> mParams = new HashMap<String, String>();
        public int ret = RESULT_SUCCESS;

        @Override
        protected void onPreExecute() {
        }

        /**
         * Last step of the chain after an upload: marks the uploaded file id as enhanced and
         * reports the outcome through onPFEnhanceComplete, which for a successful upload is the
         * final callback.
         */
        @Override
        protected Boolean doInBackground(final String... args) {
            UBLog.d(null, "setEnhanceTask() doInBackground");
            boolean ret = true;
            ArrayList<String> fileIds = new ArrayList<String>();
            fileIds.add(UploadedFileId);

            UBMNetworkResp resp = UBMsContents.getInstance(mContext).setPhotoEnhance(UBContents.RET_NON_THREAD, null, fileIds, "Y", "MA");
            if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                ret = true;
            } else {
                ret = false;
                UBLog.d(null, "Enhance set fail");
            }

            return ret;
        }

        @Override
        protected void onPostExecute(final Boolean val) {
            if (mPhotoFilterListener != null) {
                mPhotoFilterListener.onPFEnhanceComplete(val);
            }
        }

        public void stop() {
            cancel(true);
        }
    }

    //====================================================================================================
    // 즐겨찾기 설정
    //====================================================================================================
    public class setFavoriteTask extends AsyncTask<String, Object, Boolean> {

        public UBMNetworkResp restData;
        public HashMap<String, String> mParams = new HashMap<String, String>();
        public int ret = RESULT_SUCCESS;

        @Override
        protected void onPreExecute() {
        }

        /**
         * Sends the favorite request only when the user asked for it; otherwise it returns false
         * without a network call.
         */
        @Override
        protected Boolean doInBackground(final String... args) {
            UBLog.d(null, "setFavoriteTask() doInBackground mAutofixedFavorite: " + mAutofixedFavorite);
            boolean ret = false;
            if (true == mAutofixedFavorite) {

                UBMNetworkResp resp = UBMsContents.getInstance(mContext).setFileMngFavoriteSet(UBContents.RET_NON_THREAD, null, Long.parseLong(UploadedFileId), "F", "MA");
                if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBLog.d(null, "mAutofixedFavorite set success");
                    ret = true;
                } else {
                    ret = false;
                    UBLog.d(null, "mAutofixedFavorite set fail");
                }
            }

            return ret;
        }

        /**
         * Starts the enhance request whatever the favorite result was, so a failed or skipped
         * favorite does not stop the chain.
         */
        @Override
        protected void onPostExecute(final Boolean val) {
            mSetEnhanceTask = new setEnhanceTask();
            mSetEnhanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});

        }

        public void stop() {
            cancel(true);
        }
    }

    //====================================================================================================
    // 메모 설정
    //====================================================================================================
    public class setMemoTask extends AsyncTask<String, Object, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Sends the memo only when one was given; a null memo returns false without a request.
         */
        @Override
        protected Boolean doInBackground(final String... args) {
            UBLog.d(null, "setMemoTask() doInBackground mAutofixedMemo: " + mAutofixedMemo);
            boolean ret = false;
            if (null != mAutofixedMemo) {

                UBMNetworkResp resp = UBMsContents.getInstance(mContext).setFileMngMemoSet(UBContents.RET_NON_THREAD, null, Long.parseLong(UploadedFileId), mAutofixedMemo, "MA");
                if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                    ret = true;
                } else {
                    ret = false;
                    UBLog.d(null, "mAutofixedMemo set fail");
                }
            }

            return ret;
        }

        /**
         * Starts the favorite step regardless of the memo result.
         */
        @Override
        protected void onPostExecute(final Boolean ret) {
            mSetFavoriteTask = new setFavoriteTask();
            mSetFavoriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});

        }

        public void stop() {
            cancel(true);
        }
    }

    //====================================================================================================
    // 업로드 쓰레드
    //====================================================================================================
    public class UpLoadTask extends AsyncTask<String, Object, Integer> {

        public UBMNetworkResp restData;
        public HashMap<String, String> mParams = new HashMap<String, String>();
        /**
         * Starts at 0, the same value as AUTOFIX_FAIL, so a slot request whose reply carries an
         * error is reported as a failure without a multipart send.
         */
        public int ret = RESULT_SUCCESS;

        @Override
        protected void onPreExecute() {
            // Captures the fixed file path on the main thread before the worker reads it.
            mUploadFilePath = mAutoFixedFilePath;
        }

        /**
         * Requests an upload slot for the chosen name, renaming on 4015 replies, then sends the
         * fixed file as a multipart POST to the host and address in the reply. It returns
         * AUTOFIX_SUCCESS, AUTOFIX_FAIL or 4014.
         */
        @Override
        protected Integer doInBackground(final String... args) {

            UBMiFilesInfoUpload1DataSet dataset = null;

            try {
                mUploadFolderId = mPhotoFilterDataSetList.get(index).mUploadFolderId;    // folder_id

                // Overwrite keeps the cloud name, for example "cat.jpg". Otherwise the name
                // becomes "cat_enhanced_1.jpg".
                if (mIsOverWrite) {
                    UploadFileName = mPhotoFilterDataSetList.get(index).mFileName;
                } else {
                    String name = mPhotoFilterDataSetList.get(index).mFileName;
                    String ext = name.substring(name.lastIndexOf("."));
                    UploadFileName = name.substring(0, name.length() - ext.length()) + AUTOFIX_RENAME_SUFFIX + "_1" + ext;
                }

                // On each 4015 reply the name is rebuilt from the original name with the current
                // counter, and the counter rises by one, so later requests carry higher numbers
                // until the server answers with another code.
                int renameIndex = 1;

                // 4015 응답이면 파일명 뒤 번호를 올려 다시 요청한다
                while (true) {

                    restData = UBMiContents.getInstance(mContext).getScnFilesInfoUpload(UBContents.RET_NON_THREAD, null, String.valueOf(mUploadFileSize), "U", String.valueOf(UBMiEnums.FILE_UPLOAD_REQ_UPLOAD_MODE_UPLOAD), UploadFileName, mUploadFolderId, UBUtils.getCTNNumber(mContext), "OFF", "MA", UBMiHost.API_AUTH_ID);
                    if (restData.getError() == UBMNetworkError.Err.SUCCESS) {
                        dataset = ((UBMiFilesInfoUpload1DataSet) restData.getDataSet());
                        UBLog.d(null, "code: " + dataset.getCode() + " msg: " + dataset.getMsg());
                        UBLog.d(null, "UseSize: " + dataset.getUseSize() + " getMaxSize: " + dataset.getMaxSize());
                        UBLog.d(null, "getTraceId: " + dataset.getTraceId() + " getCurFileSize: " + dataset.getCurFileSize());
                        UBLog.d(null, "getUploadId: " + dataset.getUploadId() + " getFileId: " + dataset.getFileId());
                        UBLog.d(null, "getHostName: " + dataset.getHostName() + " getVolumeName: " + dataset.getVolumeName());
                        UBLog.d(null, "getAddress: " + dataset.getAddress());
                        UBLog.d(null, "getDupFileName: " + dataset.getDupFileName() + " getDupFileSize: " + dataset.getDupFileSize());
                        UBLog.d(null, "getDupFileRegDt: " + dataset.getDupFileRegDt() + " getDupFileThumbPath: " + dataset.getDupFileThumbPath());
                    }

                    // In overwrite mode the first reply always ends the loop. Otherwise 4014
                    // returns without uploading, and any code other than 4015 leaves the loop and
                    // goes on to the send.
                    int resultCode = restData.getDataSet().getCode();
                    if (mIsOverWrite) {
                        break;
                    } else if (resultCode == AUTOFIX_RESULT_SERVER_4015) {
                        String name = mPhotoFilterDataSetList.get(index).mFileName;
                        String ext = name.substring(name.lastIndexOf("."));
                        UploadFileName = name.substring(0, name.length() - ext.length()) + AUTOFIX_RENAME_SUFFIX + "_" + renameIndex + ext;
                        renameIndex++;
                    } else if (resultCode == AUTOFIX_RESULT_SERVER_4014) {
                        return AUTOFIX_RESULT_SERVER_4014;
                    } else {
                        break;
                    }
                }

                // The multipart send happens only when the last slot request succeeded at the
                // network level.
                if (restData.getError() == UBMNetworkError.Err.SUCCESS) {

                    setParams(mParams, ((UBMiFilesInfoUpload1DataSet) restData.getDataSet()));
                    if (sendMultipartPostMedia(mParams, ((UBMiFilesInfoUpload1DataSet) restData.getDataSet()))) {
                        ret = AUTOFIX_SUCCESS;
                    } else {
                        UBLog.d(null, "sendMultipartPostMedia() fail ");
                        ret = AUTOFIX_FAIL;
                    }
                } else {
                    UBLog.d(null, "restData.getError(): " + restData.getError().ordinal());
                }
            } catch (Exception e) {
                ret = AUTOFIX_FAIL;
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Deletes the temporary files in every case. On success with a file id it starts the memo,
         * favorite and enhance chain instead of calling onPFUploadComplete, so success is reported
         * only through onPFEnhanceComplete.
         */
        @Override
        protected void onPostExecute(final Integer val) {
            UBUtils.deleteSubFiles(mSavePath);

            if (UploadedFileId != null && !UploadedFileId.isEmpty() && AUTOFIX_SUCCESS == val) {
                mSetMemoTask = new setMemoTask();
                mSetMemoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            } else {
                mPhotoFilterListener.onPFUploadComplete(val);
            }
        }

        public void stop() {
            cancel(true);
        }
    }


    //====================================================================================================
    // 멀티파트 업로드 설정
    //====================================================================================================
    public void setParams(HashMap<String, String> params, UBMiFilesInfoUpload1DataSet dataset) {
        params.put("cmd", "upload");
        params.put("authId", UBMiHost.API_AUTH_ID);
        params.put("imoryId", UBUtils.getMyImoryId(mContext, false));
        params.put("appver", UBAppInfo.getVersionName(mContext));

        // When UBUtils.getCTNNumber returns null, the literal shown is sent as both sid and ctn.
        String ctn = UBUtils.getCTNNumber(mContext);
        if (ctn == null) {
            ctn = "010000000000";
        }

        params.put("sid", ctn);

        params.put("devinfo", "PHONE");
        params.put("osinfo", "android_" + UBUtils.encodeSafety(Build.VERSION.RELEASE));
        params.put("devmodel", Build.MODEL);                        // device
        params.put("carriertype", UBUtils.getTelecomCompanyCode(mContext));

        params.put("ctn", ctn);

        params.put("hostname", dataset.getHostName());
        params.put("folderId", mUploadFolderId);
        params.put("uploadSize", String.valueOf(mUploadFileSize));

        // Network types other than Wi-Fi, 3G and 4G are reported as "ETC".
        String type = "ETC";
        int networkType = UBUtils.getActiveNetworkStatus(mContext);
        switch (networkType) {
            case UBUtils.NETWORK_WIFI:
                type = "WIFI";
                break;
            case UBUtils.NETWORK_3G:
                type = "3G";
                break;
            case UBUtils.NETWORK_4G:
                type = "4G";
                break;
            default:
                type = "ETC";
                break;
        }
        params.put("nwinfo", type);        // networkType
        params.put("callType", "UU");

        params.put("traceId", dataset.getTraceId());

        params.put("fileType", "1");

        try {
            // srcName is URL-encoded here and again when sendMultipartPostMedia encodes every
            // value, so a space becomes "+" here and "%2B" on the wire. If encoding throws, the
            // field is left out.
            params.put("srcName", URLEncoder.encode(UBUtils.changeUploadFileName(UploadFileName), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Overwrite uses uploadMode 5 and names the target with the fileId from the slot reply; a
        // new file uses uploadMode 4 with no fileId.
        if (mIsOverWrite) {
            params.put("uploadMode", "5");
            params.put("fileId", String.valueOf(dataset.getFileId()));
        } else if (!mIsOverWrite) {
            params.put("uploadMode", "4");
        }
        params.put("uploadId", dataset.getUploadId());
        params.put("autoBackupInfo", "OFF");
        params.put("userId", UBUtils.getId(mContext));

        try {
            UBLog.d(null, "setParams cmd: upload");
            UBLog.d(null, "setParams hostname: " + params.get("hostname"));
            UBLog.d(null, "setParams album_id: " + params.get("album_id"));
            UBLog.d(null, "setParams folder_id: " + params.get("folder_id"));
            UBLog.d(null, "setParams upload_size: " + params.get("upload_size"));
            UBLog.d(null, "setParams fileType: " + params.get("fileType"));
            UBLog.d(null, "setParams srcName: " + params.get("srcName"));
            UBLog.d(null, "setParams networkType: " + params.get("networkType"));
            UBLog.d(null, "setParams os_info: " + params.get("os_info"));
            UBLog.d(null, "setParams dev_info: " + params.get("dev_info"));
            UBLog.d(null, "setParams carrier_type: " + params.get("carrier_type"));
            UBLog.d(null, "setParams callType: " + params.get("callType"));
            UBLog.d(null, "setParams imoryId: " + params.get("imoryId"));
            UBLog.d(null, "setParams ctn: " + params.get("ctn"));
            UBLog.d(null, "setParams device: " + params.get("device"));
            UBLog.d(null, "setParams autobackup_info: " + params.get("autobackup_info"));
            UBLog.d(null, "setParams appVersion: " + params.get("appVersion"));
            UBLog.d(null, "setParams upload_mode: " + params.get("uploadMode"));
            UBLog.d(null, "setParams file_id" + params.get("file_id"));
            UBLog.d(null, "setParams upload_id" + params.get("upload_id"));
            UBLog.d(null, "setParams traceId" + params.get("traceId"));
            UBLog.d(null, "setParams user_id" + params.get("user_id"));
        } catch (Exception e) {
        }
    }

    /**
     * Writes every form field and then the file part, closes the body, and in the finally block
     * reads the reply and parses its XML for "id" and "code". It returns false on any exception, a
     * non-200 reply, code "2002", or an id that is missing, empty or the text "null".
     */
    public boolean sendMultipartPostMedia(HashMap<String, String> params, UBMiFilesInfoUpload1DataSet dataset) {

        // The upload goes over plain http to the host from the slot reply, followed by the address
        // path from the same reply.
        final String uploadAddress = "http://" + params.get("hostname") + dataset.getAddress();
        UBLog.d(null, "setParams xx uploadAddress: " + uploadAddress);

        DataOutputStream dataStream = null;
        FileInputStream fileInputStream = null;
        HttpURLConnection HttpURLConn = null;
        boolean ret = true;

        try {
            HttpURLConn = getHttpURLConnection(uploadAddress);
            HttpURLConn.setReadTimeout(READ_TIME_OUT);
            HttpURLConn.setConnectTimeout(CONNECTION_TIME_OUT);

            if (OneIdMgr.isOneIdUser(mContext)) {
                HttpURLConn.setRequestProperty("Authorization", "InnerBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(mContext) + ",v20p");
            } else {
                HttpURLConn.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
            }

            HttpURLConn.connect();

            dataStream = new DataOutputStream(HttpURLConn.getOutputStream());

            // HashMap iteration order is unspecified, so the fields are sent in no fixed order.
            // Each value is URL-encoded because writeFormField writes only the low byte of each
            // character.
            Iterator<String> it = params.keySet().iterator();

            while (it.hasNext()) {

                String key = it.next();

                String valuedata = null;
                if (params.get(key) != null) {
                    valuedata = URLEncoder.encode(params.get(key));
                }

                writeFormField(dataStream, key, valuedata);
            }

            // The file part header is written only after all form fields, so the file bytes come
            // last in the body.
            fileInputStream = new FileInputStream(mUploadFilePath);
            writeFileField(dataStream, "uploadFile", UploadFileName, "application/octet-stream");
            // available() gives the remaining byte count for a local file. A 40,000-byte file goes
            // out as 16,384 + 16,384 + 7,232 bytes; then available() is 0, bufferSize becomes 0,
            // and read returns 0, which ends the loop.
            int bytesAvailable = fileInputStream.available();
            int bufferSize = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
            byte[] buffer = new byte[bufferSize];

            int totalSize = 0;

            int nRead = fileInputStream.read(buffer, 0, bufferSize);

            while (nRead > 0) {
                totalSize += nRead;
                dataStream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);

                nRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            UBLog.d(null, "sendMultipartPostMedia 01 totalSize: " + totalSize);

            // CRLF ends the file part, and the boundary with hyphens on both sides ends the body.
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);
            dataStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {

            // The reply is read in finally, so it is also attempted after a write error; an
            // exception there is caught below and makes the result false.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

                if (dataStream != null) {
                    dataStream.close();
                }

                if (HttpURLConn != null) {
                    int responseCode = HttpURLConn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        byte[] xmlBytes = UBUtils.getBytesFromInputStream(HttpURLConn.getInputStream());
                        String xmlData = new String(xmlBytes);
                        // Line breaks are removed because tag keeps the last start tag: a newline
                        // text event after a closing tag would otherwise be stored as the id or
                        // code.
                        xmlData = xmlData.replace("\r", "").replace("\n", "");
                        UBLog.d(null, "xmlData: " + xmlData);

                        XmlPullParserFactory factory = null;
                        XmlPullParser myParser = null;
                        int eventType;
                        factory = XmlPullParserFactory.newInstance();
                        myParser = factory.newPullParser();

                        String tag = null;
                        String resultCode = null;

                        myParser.setInput(new ByteArrayInputStream(xmlData.getBytes("UTF-8")), "UTF-8");

                        eventType = myParser.getEventType();

                        while (eventType != XmlPullParser.END_DOCUMENT) {

                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    tag = myParser.getName();

                                    break;

                                case XmlPullParser.TEXT:

                                    // UploadedFileId is a shared field, so the memo, favorite and
                                    // enhance tasks read the id found here.
                                    if (tag.equals("id")) {
                                        UploadedFileId = new String(myParser.getText());
                                    } else if (tag.equals("code")) {
                                        resultCode = new String(myParser.getText());
                                    }

                                    break;
                            }
                            eventType = myParser.next();
                        }
                        UBLog.d(null, "code: " + resultCode + " UploadedFileId: " + UploadedFileId);
                        if (resultCode != null && resultCode.equalsIgnoreCase("2002")) {
                            // error
                            ret = false;
                        } else if (UploadedFileId == null || UploadedFileId.isEmpty() || (UploadedFileId != null && UploadedFileId.equalsIgnoreCase("null"))) {
                            ret = false;
                        }
                    } else {
                        ret = false;
                        UBLog.d(null, "responseCode: " + responseCode);

                        // On a non-200 reply the error body is only logged; the result is already
                        // false.
                        InputStream errorStream = HttpURLConn.getErrorStream();
                        if (errorStream != null) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = errorStream.read(buffer, 0, buffer.length)) != -1) {
                                byteArrayOutputStream.write(buffer, 0, length);
                            }
                            byte[] byteData = byteArrayOutputStream.toByteArray();

                            String response = new String(byteData);
                            UBLog.e("send_upload", "error Response : " + response);
                        } else {
                            UBLog.e("send_upload", "errStream is Null.");
                        }
                    }
                }
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }
        }

        // Disconnects only after the reply has been read in finally, since the response code and
        // body come from this connection.
        if (HttpURLConn != null) {
            HttpURLConn.disconnect();

        }

        return ret;
    }

    /**
     * Builds a POST connection whose body is multipart form data with the fixed boundary. Chunked
     * streaming mode 0 uses the default chunk size, so the body is sent as it is written instead
     * of being buffered to compute a Content-Length. Timeouts here equal the class constants,
     * which the caller sets again.
     */
    public static HttpURLConnection getHttpURLConnection(String servletName) throws IOException {
        URL url = new URL(servletName);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoInput(true); // true for read from URL Connection
        conn.setDoOutput(true); // true for write from URL Connection
        conn.setUseCaches(false);

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, */*");
        conn.setRequestProperty("Accept-Language", "ko");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HTTP_MULTIPART_BIUNDARY);
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");

        final int read_timeout = 1000 * 40;
        conn.setReadTimeout(read_timeout);
        final int connection_timeout = 1000 * 40;
        conn.setConnectTimeout(connection_timeout);

        conn.setChunkedStreamingMode(0);

        return conn;
    }

    /**
     * Writes one part as "--*****", CRLF, the Content-Disposition line with the field name, an
     * empty line, the value and CRLF. writeBytes drops the high byte of each character, so values
     * must be ASCII. Exceptions are printed and swallowed, so the caller is not told that a write
     * failed.
     */
    public static void writeFormField(DataOutputStream dataStream, final String fieldName, final String fieldValue) {
        try {
            dataStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(fieldValue);
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Writes only the part header and the empty line; the caller streams the file bytes next and
     * then writes the closing CRLF and delimiter.
     */
    public static void writeFileField(DataOutputStream dataStream, final String fieldName, final String fieldValue, final String type) {
        try {
            dataStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fieldValue + "\"" + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes("Content-Type: " + type + HTTP_MULTIPART_CRLF);
            dataStream.writeBytes(HTTP_MULTIPART_CRLF);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    //====================================================================================================
    // 오토픽스 임시 폴더 정리
    //====================================================================================================
    public void deleteAutoFixFile() {

        // Renames the folder first, e.g. ".../AutoFix" to ".../AutoFix" followed by the current
        // milliseconds, so a fresh folder can be made at the original path while the old contents
        // are deleted. If the rename fails, the renamed path does not exist, listFiles returns
        // null and nothing is deleted.
        File target = new File(mSavePath);
        File rootFile = new File(target.getAbsolutePath() + System.currentTimeMillis());
        target.renameTo(rootFile);

        try {
            File[] listFile = rootFile.listFiles();

            if (listFile != null && listFile.length > 0) {
                for (File f : listFile) {
                    // Files are deleted first; the second delete on every entry also removes empty
                    // subfolders. A non-empty subfolder stays, and then the final delete of the
                    // renamed folder fails as well.
                    if (f.isFile()) {
                        f.delete();
                    }
                    f.delete();
                }
            }

            rootFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
