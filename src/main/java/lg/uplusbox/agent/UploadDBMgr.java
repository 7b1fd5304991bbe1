/*
 * Keeps a local upload database in step with the device's MediaStore and reports upload progress
 * to other components and to a server. updateUploadDBData picks a lower time bound from the
 * database's last creation time and starts MediaStoreFileLoader. Under a class-wide lock, that
 * loader scans photos, videos, music and Downloads documents added since the bound, drops absent,
 * empty, future-dated, unsupported or already-known files, and inserts the rest through
 * UploadDBApi. Lookups through DBFileLoader and DBFileLoaderWithPath also run on the thread pool
 * and hand their lists to OnResultListener on the main thread. Status changes go through
 * modifyUploadDBData or userUploadDBData, which update the row, fall back to a MediaStore lookup
 * and insert when no row matched, and broadcast the change. ServerRequestAsyncTask reports or
 * fetches per-type last upload times, and the fetched times reach OnDetailResultListener or a
 * synthetic history row.
 */
package lg.uplusbox.agent;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoLastUploadTimeDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfoLastUploadTimeInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * One instance holds a Context and a cached account id, and every UploadDBApi call made here
 * receives getImoryID(). A UBUtils media-store query flag is raised when a scan is set up and
 * lowered when the scan or a server request completes.
 */
public class UploadDBMgr {
    /**
     * Request ids for ServerRequestAsyncTask. completeUploadTimeResult acts only on
     * ID_GET_DETAILTIME; any other id falls through to its empty default branch before the query
     * flag is lowered.
     */
    private static final int ID_GET_UPLOADTIME = 1001;
    private static final int ID_PUT_UPLOADTIME = 1002;
    private static final int ID_GET_DETAILTIME = 1003;

    /**
     * Media type names sent with the last-upload-time request and matched case-insensitively
     * against the server's reply. getMediaTypeName maps the codes 1, 2, 4 and 8 to these names in
     * that order.
     */
    private static final String MEDIATYPE_PHOTO = "PHOTO";
    private static final String MEDIATYPE_VIDEO = "VIDEO";
    private static final String MEDIATYPE_MUSIC = "MUSIC";
    private static final String MEDIATYPE_DOCUMENT = "DOCUMENT";

    /**
     * Retention window for upload history: 30*24*60*60*1000 = 2,592,000,000 ms. The trailing L
     * matters, because the final multiply done in int arithmetic would exceed 2,147,483,647 and
     * wrap to a negative value.
     */
    private static final long STORAGE_DEADLINE = 30* 24* 60* 60* 1000L;//30일

    /**
     * isDBExist tests this path. Its presence decides whether updateUploadDBData scans from the
     * database's last creation time or from time 0.
     */
    private static final String DB_PATH_PHONE = "/data/data/lg.uplusbox/databases/uploadData.db";
    private static final String DB_PATH_PAD = "/data/data/lg.uplusbox.pad/databases/uploadData.db";

    /**
     * Folder markers. STORAGE_PATH_DOWNLOAD is wrapped in a case-insensitive regex, so any path
     * containing /download/ in any letter case, such as /Download/, passes the document filter.
     */
    private static final String STORAGE_PATH_DCIM = "/DCIM/";
    private static final String STORAGE_PATH_SD_VIDEO = "/SD_VIDEO/";
    private static final String STORAGE_PATH_DOWNLOAD = "/download/";

    /**
     * Volume name passed to MediaStore.Files.getContentUri for the document queries.
     */
    private static final String CONTENTURI_VOLUMENAME = "external";

    /**
     * Per-type last upload times from the server, filled by completeUploadTimeResult, plus the
     * largest of the four. Values persist between responses, so a type absent from a later reply
     * keeps its earlier time.
     */
    private long mServerPhotoTime, mServerVideoTime, mServerMusicTime, mServerDocumentTime, mServerRecentTime;

    /**
     * Cached account id. getImoryID replaces it whenever UBUtils returns a non-empty id, and
     * otherwise keeps the constructor or setImoryID value.
     */
    private String mImoryId;
    private Context mContext;
    private OnResultListener mResultListener;
    private OnDetailResultListener mDetailResultListener;
    private OnMediaScanResultListener mMediaScanResultListener;
    /**
     * Stop request shared by every MediaStoreFileLoader of this manager. stopUpdateUploadDB sets
     * it, each new loader's constructor clears it, and getFiles checks it once per row.
     */
    private boolean isMediaStoreScanStop = false;

    /**
     * The Context is kept for the manager's lifetime and reused by every loader and broadcast.
     */
    public UploadDBMgr(Context context, String imoryId) {
        mContext = context;
        mImoryId = imoryId;
    }
    /**
     * Results arrive on the main thread. The first method receives lists from getUploadDBDataList,
     * and the second receives lists from getUploadDBDataSetFromPath.
     */
    public interface OnResultListener {
        void onUploadDBListResult(ArrayList<UploadDBDataSet> listResult);
        void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> listResult);

        //서버시간 콜백, o_serverTimeOnly - true:대표 업로드시간만, false:디테일하게 업로드 시간을 나눠서
        void onUploadServerTimeResult(long recentTime, boolean o_serverTimeOnly);
    }

    /**
     * Receives per-type server times from completeUploadTimeResult. It gets four zeros when the
     * server request gave no list, or when local history already exists in getDetailUploadTime.
     */
    public interface OnDetailResultListener {//세부 디테일 시간
        void onUploadDetailTimeResult(long timePhoto, long timeVideo, long timeMusic, long timeDocument);
    }

    /**
     * Called from MediaStoreFileLoader.onPostExecute. Observer-triggered scans pass the rows left
     * after filtering; other scans pass the number of rows inserted.
     */
    public interface OnMediaScanResultListener {//미디어스캔수
        void onMediaScanResult(int i_ObserverCount);
    }

    public void setOnResultListener(OnResultListener listener) {
        mResultListener = listener;
    }

    public void setOnDetailResultListener(OnDetailResultListener listener) {
        mDetailResultListener = listener;
    }

    public void setOnMediaScanResultListener(OnMediaScanResultListener listener) {
        mMediaScanResultListener = listener;
    }

    /**
     * Returns true only when the path exists and is a regular file, so a directory at that path
     * counts as absent.
     */
    private boolean isDBExist() {
        File file = new File(DB_PATH_PHONE);

        if(file.exists() && file.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value set here may still be replaced by the UBUtils id on the next getImoryID call.
     */
    public void setImoryID(String imoryId) {
        mImoryId = imoryId;
    }

    /**
     * The id is fetched on every call, so an account change is picked up. An empty result leaves
     * the cache untouched, so null is returned only when nothing was ever cached.
     */
    private String getImoryID() {
        String strID = UBUtils.getMyImoryId(mContext, true);
        mImoryId = TextUtils.isEmpty(strID) ? mImoryId : strID;
        return mImoryId;
    }

    /**
     * This only sets the flag. A running scan stops before its next row, and the next loader's
     * constructor resets the flag.
     */
    public void stopUpdateUploadDB() {
        isMediaStoreScanStop = true;
    }

    /**
     * Chooses the MediaStore lower bound and starts a scan on the thread pool. The synchronized
     * modifier covers only this setup; the scan itself is serialized by the class lock in
     * doInBackground.
     */
    public synchronized void updateUploadDBData(boolean isObserverEvent) {
        // Without an account id nothing is scanned, and the query flag is left as it was.
        if(getImoryID() == null) {
            UBLog.e("send_backup", "updateUploadDBData() fail, getImoryID null");
            return;
        }

        // Raised before the scan. It is lowered again by MediaStoreFileLoader.onPostExecute or by
        // the login check in the no-database branch.
        UBUtils.setMediaStoreQueryFlag(mContext, true);

        if (true == isDBExist()) {
            long lastCreateTime = getLastCreateTime();
            long now = System.currentTimeMillis();
            // For observer events the bound is min(lastCreateTime, now - 4000). With now = 100000
            // and lastCreateTime = 98000 the scan starts at 96000, so files added in the last four
            // seconds are covered again. With lastCreateTime = 90000 it starts at 90000.
            long checkTime = now - 4000;
            long checkDiffTime = 0;
            if(isObserverEvent == true) {
                if(lastCreateTime > checkTime) {
                    checkDiffTime = checkTime;
                } else {
                    checkDiffTime = lastCreateTime;//DB의 마지막 생성시간기준
                }
            } else {
                // A call that is not an observer event uses the database's last creation time as
                // it is.
                checkDiffTime = lastCreateTime;
            }

            UBLog.d("send_backup", "DBExist, lastCreateTime : " + checkDiffTime);
            MediaStoreFileLoader loader = new MediaStoreFileLoader(mContext, checkDiffTime, isObserverEvent);
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Without a database, a full scan runs only for a logged-in user who has both
            // cloud-auth session ids. Otherwise the flag is lowered and nothing runs.
            if (false == UBoxMemberInfoDbApi.didLogin(mContext)
                    || TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21))
                    || TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20))) {
                UBUtils.setMediaStoreQueryFlag(mContext, false);
                return;
            }

            UBLog.d("send_backup", "DB Not Exist.");
            // A bound of 0 makes every DATE_ADDED match, so all existing media is scanned into the
            // new database.
            MediaStoreFileLoader loader = new MediaStoreFileLoader(mContext, 0, isObserverEvent);
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Asynchronous. The list arrives through OnResultListener.onUploadDBListResult, and with no
     * listener set the result is dropped.
     */
    public void getUploadDBDataList(int mediaType, ArrayList<String> folderId, boolean isFiltering) {
        DBFileLoader loader = new DBFileLoader(mContext, mediaType, folderId, isFiltering);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Scans MediaStore for media added at or after a bound and inserts qualifying files into the
     * upload DB. As an AsyncTask, each instance can be executed only once.
     */
    private class MediaStoreFileLoader extends AsyncTask<Object, Object, Object> {
        private Context mContext;
        private long mLastCreateTime;
        /**
         * mTotalCount counts successful inserts across all four types. m_observerCount adds up,
         * per type, the rows that survived filtering in a scan that ran to the end.
         */
        private int mTotalCount;
        private int m_observerCount;
        private boolean o_observerFlag;
        private String mStoragePath;
        private String mStorageDCIMPath;
        private String mStorageSD_VIDEOPath;
        private String mStorageDownloadPath;
        private String mStorageDirectoryDownloadsPath;

        /**
         * The constructor runs on the caller's thread and clears the shared stop flag, so any stop
         * requested before this point is cancelled.
         */
        public MediaStoreFileLoader(Context context, long lastCreateTime, boolean observerEvent) {
            mContext = context;
            mLastCreateTime = lastCreateTime;
            mTotalCount = 0;
            isMediaStoreScanStop = false;
            o_observerFlag = observerEvent;

            // From API level R onward, the app folder is looked up under the public Downloads
            // directory; before that it sits under the external storage root. getFiles skips every
            // file under it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
            } else {
                mStoragePath = Environment.getExternalStorageDirectory().toString() + "/UplusBox";
            }
            mStorageDCIMPath = "(?i).*" + STORAGE_PATH_DCIM + ".*";//전처리 regex저장
            mStorageSD_VIDEOPath = "(?i).*" + STORAGE_PATH_SD_VIDEO + ".*";//전처리 regex저장
            mStorageDownloadPath = "(?i).*" + STORAGE_PATH_DOWNLOAD + ".*";//전처리 regex저장
            // Prefix for the document query's LIKE argument, so that only files under the public
            // Downloads directory are returned.
            mStorageDirectoryDownloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The class-wide lock keeps scans from overlapping, even across UploadDBMgr instances.
            // A second loader waits here until the first has finished all four types.
            synchronized (UploadDBMgr.class){
                // Types are scanned in the order 1, 2, 4, 8. The first call also turns a
                // millisecond bound into seconds, and the later calls reuse that converted value.
                int photoCnt = getFiles(1);
                int videoCnt = getFiles(2);
                int musicCnt = getFiles(4);
                int docCnt = getFiles(8);

                // The upload-time row is refreshed only when at least one file was inserted.
                if (mTotalCount > 0) {
                    UploadDBMgr.this.recordUploadTimeDBData();
                }

                UBLog.d("send_backup", "추가된 UploadDB count - photo : " + photoCnt + ", video : " + videoCnt + ", music : " + musicCnt + ", document : " + docCnt);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object aObject) {
            // Observer-triggered scans report m_observerCount and other scans report mTotalCount.
            // The broadcast below is sent even when no listener is set.
            if (mMediaScanResultListener != null) {
                if(o_observerFlag == true) {//observer에 의한 call
                    mMediaScanResultListener.onMediaScanResult(m_observerCount);
                } else {//최초, 재진입 콜일때
                    mMediaScanResultListener.onMediaScanResult(mTotalCount);
                }
            }
            //mediaStorequery 의 갱신 완료 flag전송
            Intent intent = new Intent();
            // The broadcast is restricted to the app's own package. UpdateResult is false when the
            // stop flag is set at this point.
            intent.setPackage("lg.uplusbox");
            intent.setAction("UPDATE_RESULT");
            intent.putExtra("UpdateResult", !isMediaStoreScanStop);
            mContext.sendBroadcast(intent);

            // The flag is lowered last, after the result broadcast has been sent.
            UBUtils.setMediaStoreQueryFlag(mContext, false);
        }

        // mediaType - 1:사진, 2:동영상, 4:음악, 8:문서, 반환값은 DB에 추가된 개수
        private int getFiles(int mediaType) {
            // Picks the URI and columns for the type, runs one query, then walks the rows. An
            // exception in the query is printed and leaves the cursor null, and in that case the
            // method returns 0.
            Cursor cursor = null;
            int retCount = 0;

            long now = System.currentTimeMillis();

            switch (mediaType) {
                case 1: {
                    try {
                        // MediaStore's DATE_ADDED is in seconds, so a 13-digit millisecond bound
                        // is divided by 1000; for example, 1234567890123 becomes 1234567890. The
                        // field is updated in place, so later types see a 10-digit value and skip
                        // this step. A negative bound such as -1 has only 2 characters, is left
                        // alone and matches every row.
                        if (String.valueOf(mLastCreateTime).length() >= 13) {
                            mLastCreateTime /= 1000;
                        }

                        cursor = mContext.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE},
                                MediaStore.Images.Media.DATE_ADDED + ">=" + mLastCreateTime
                                ,null
                                ,null);
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    try {
                        if (String.valueOf(mLastCreateTime).length() >= 13) {
                            mLastCreateTime /= 1000;
                        }

                        cursor = mContext.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE},
                                MediaStore.Video.Media.DATE_ADDED + ">=" + mLastCreateTime
                                ,null
                                ,null);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                }
                case 4: {
                    try {
                        if (String.valueOf(mLastCreateTime).length() >= 13) {
                            mLastCreateTime /= 1000;
                        }

                        cursor = mContext.getContentResolver().query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE},
                                MediaStore.Audio.Media.DATE_ADDED + ">=" + mLastCreateTime
                                ,null
                                ,null);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                }
                case 8: {
                    try {
                        if(String.valueOf(mLastCreateTime).length() >= 13) {
                            mLastCreateTime /= 1000;
                        }

                        // Documents come from the Files table, filtered by DATE_ADDED and by a
                        // LIKE prefix on the Downloads directory that is passed as a bound
                        // argument.
                        cursor = mContext.getContentResolver().query(
                                MediaStore.Files.getContentUri(CONTENTURI_VOLUMENAME),
                                new String[] {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE},
                                MediaStore.Files.FileColumns.DATE_ADDED + ">=" + mLastCreateTime
                                + " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ?",
                                new String[]{mStorageDirectoryDownloadsPath + "%"},
                                null
                        );
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }

            if(cursor != null) {
                // count starts as the row total and is decremented for each row that is dropped or
                // fails to insert. Rows skipped because their path is already in the DB are not
                // subtracted.
                if(true == cursor.moveToFirst() && cursor.getCount() > 0) {
                    int count = cursor.getCount();
                    boolean isStopped = false;

                    do {
                        // The flag is checked before each row, so a stop takes effect between
                        // rows. A stopped scan then adds nothing to the observer count.
                        if (true == isMediaStoreScanStop) {
                            UBLog.e("send_backup", "중지 요청 받음. isMediaStoreScanStop = true");
                            isStopped = true;
                            break;
                        }

                        String path = null;
                        String id = null;
                        String name = null;
                        long size = 0;
                        long date = 0;
                        long modifyDate = 0;

                        // date holds DATE_TAKEN for photos and videos and DATE_ADDED for music and
                        // documents. modifyDate holds DATE_MODIFIED for every type.
                        switch (mediaType) {
                            case 1: {
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                                modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                                date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                                long lTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                                name =  cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                                break;
                            }
                            case 2: {
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                                date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                                long lTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                                name =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                                size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                                break;
                            }
                            case 4: {
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                                date = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                                name =  cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                                size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                                break;
                            }
                            case 8: {
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                                id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                                name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                                size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                                modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                                date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                                break;
                            }
                        }

                        // Rows with no path are dropped.
                        if(path == null) {
                            UBLog.e("send_backup", "파일 경로 정보가 없음, path : null");
                            count--;
                            continue;
                        }


                        File file = new File(path);

                        // A file that MediaStore lists but that no longer exists on disk is
                        // dropped. Any upload-DB row with the same type and MediaStore id is
                        // deleted; a row id of 0 or less means there is no such row.
                        if (false == file.exists()) {
                            int fileId = UploadDBMgr.this.getUploadDBRowId(mediaType, id);
                            if(fileId > 0) {//등록안되있는 파일이 DB에서 찾아졌을때만, 삭제
                                UploadDBApi.deleteUploadDBData(mContext, fileId);
                            }

                            UBLog.e("send_backup", "파일이 존재 하지 않음, path : " + path);
                            count--;
                            continue;
                        } else {
                            // The file name on disk replaces DISPLAY_NAME.
                            name = file.getName();
                        }

                        // Files inside the app's own folder are never queued.
                        if(path.startsWith(mStoragePath)) {
                            count--;
                            continue;
                        }


                        // Rows with a size of zero or less are dropped.
                        if(0 >= size) {
                            UBLog.e("send_backup", "파일 사이즈가 0이하라 제외. size : " + size + ", path : " + path);
                            count--;
                            continue;
                        }

                        // A path that is already in the DB is skipped quietly. This check by path
                        // is what prevents duplicate rows when the scan window overlaps earlier
                        // scans, such as the four-second margin set in updateUploadDBData.
                        if (0 < UploadDBMgr.this.getUploadDBRowIdFromPath(path)) {
                            continue;
                        }

                        // Rows whose date is later than the time read at the start of getFiles are
                        // dropped.
                        if (date > now) {
                            UBLog.e("send_backup", "생성시간이 미래. DB에 추가안함. createTime : " + UBNewsFragment.convertTime3(date) + ", path : " + path);
                            count--;
                            continue;
                        }


                        // Each type has its own format check in UBUtils. A failed insert is
                        // counted as a dropped row.
                        switch (mediaType) {
                            case 1: {
                                if(true == UBUtils.isSupportPhotoFormat(path)) {
                                    if(true == UploadDBMgr.this.insertUploadDBData(new UploadDBDataSet(id, name, path, size, mediaType, date, modifyDate))) {//내부 DB추가
                                        mTotalCount++;
                                        retCount++;
                                    } else {
                                        count--;
                                    }
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 사진 포멧이라 DB추가않함. path : " + path);
                                    count--;
                                }
                                break;
                            }
                            case 2: {
                                if(true == UBUtils.isSupportMovieFormat(path)) {
                                    UploadDBDataSet dataSet = new UploadDBDataSet(id, name, path, size, mediaType, date, modifyDate);
                                    if(true == UploadDBMgr.this.insertUploadDBData(dataSet)) {
                                        mTotalCount++;
                                        retCount++;
                                    } else {
                                        count--;
                                    }
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 동영상 포멧이라 DB추가않함. path : " + path);
                                    count--;
                                }
                                break;
                            }
                            case 4: {
                                if(true == UBUtils.isSupportMusicFormat(path)) {
                                    if(true == UploadDBMgr.this.insertUploadDBData(new UploadDBDataSet(id, name, path, size, mediaType, date, modifyDate))) {
                                        mTotalCount++;
                                        retCount++;
                                    } else {
                                        count--;
                                    }
                                }
                                else {
                                    UBLog.e("send_backup", "지원하지 않는 음악 포멧이라 DB추가않함. path : " + path);
                                    count--;
                                }
                                break;
                            }

                            case 8: {
                                // Documents must also contain /download/ in their path, in any
                                // letter case, on top of the Downloads prefix used in the query.
                                if (path.matches(mStorageDownloadPath)) {//download폴더 일때만 필터
                                    UBLog.d("send_backup", "download Document fileName : " + name + ", path : " + path);
                                    if(true == UBUtils.isSupportDocFormat(path)) {
                                        UBLog.d("send_backup", "ubox support Document fileName : " + name);
                                        if(true == UploadDBMgr.this.insertUploadDBData(new UploadDBDataSet(id, name, path, size, mediaType, date, modifyDate))) {//내부 DB추가
                                            mTotalCount++;
                                            retCount++;
                                        } else {
                                            count--;
                                        }
                                    } else {
                                        UBLog.e("send_backup", "지원하지 않는 문서 포멧이라 DB추가않함. path : " + path);
                                        count--;
                                    }
                                }
                                else {
                                    UBLog.e("send_backup", "download 폴더내에 존재하지 않는 문서파일이라 DB추가않함. path : " + path);
                                    count--;
                                }
                            }
                            break;
                        }
                    } while(cursor.moveToNext());

                    //중지되지 않았을때만 남은 개수를 observer 카운트에 누적
                    if (false == isStopped && count > 0) {
                        // Only a scan that ran to the end adds its surviving rows here. For
                        // example, 10 rows with 3 dropped add 7.
                        m_observerCount += count;
                    }
                }

                // The cursor is closed on both the normal and the stopped path. retCount is the
                // number of rows inserted for this type.
                cursor.close();
                return retCount;
            } else {
                return 0;
            }
        }
    }


    /**
     * Reads the queued rows for one media type and folder list off the main thread and hands them
     * to onUploadDBListResult.
     */
    private class DBFileLoader extends AsyncTask<Object, Object, ArrayList<UploadDBDataSet>> {
        private ArrayList<UploadDBDataSet> result = new ArrayList<>();
        private Context mContext;
        private int mType;
        private ArrayList<String> mFolderId;
        private boolean mIsFiltering;

        public DBFileLoader(Context context, int type, ArrayList<String> folderId, boolean mode) {
            mContext = context;
            mType = type;
            mFolderId = folderId;
            mIsFiltering = mode;
        }

        @Override
        protected ArrayList<UploadDBDataSet> doInBackground(Object... params) {
            UBLog.d("send_backup", "자동백업 대상 파일 요청");
            // Filtering by folder ids and by mIsFiltering happens inside UploadDBApi. getImoryID
            // is evaluated on the worker thread.
            result = UploadDBApi.getUploadDBDataList(mContext, mType, mFolderId, getImoryID(), mIsFiltering);

            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<UploadDBDataSet> data) {
            // The listener is read when the result is delivered, so whichever listener was set
            // last receives it.
            if (null != mResultListener) {
                mResultListener.onUploadDBListResult(data);
            }
        }
    }

    /**
     * Resolves a list of entries, by path, to full upload rows, inserting from MediaStore any path
     * the DB does not yet hold.
     */
    private class DBFileLoaderWithPath extends AsyncTask<Object, Object, ArrayList<UploadDBDataSet>> {
        private ArrayList<UploadDBDataSet> mPathList = new ArrayList<>();
        private int mSize = 0;
        private Context mContext;
        private int mScanResult = -1;

        public DBFileLoaderWithPath(Context context, ArrayList<UploadDBDataSet> pathList) {
            mContext = context;
            mPathList = pathList;
            // mSize is taken from the list at construction, so entries added to that list later
            // are not processed.
            mSize = mPathList.size();
        }

        @Override
        protected ArrayList<UploadDBDataSet> doInBackground(Object... params) {
            ArrayList<UploadDBDataSet> result = new ArrayList<>();

            for (int i=0; i<mSize; i++) {
                UploadDBDataSet data = new UploadDBDataSet();
                // A negative return means the path has no row for this account. The MediaStore
                // lookup then inserts it and returns the new set, or returns null when no row can
                // be added; that entry is then left out, so the result can be shorter than the
                // input.
                mScanResult = UploadDBApi.getUploadDataFromPath(mContext, mPathList.get(i).getPath(), getImoryID(), data);
                if (mScanResult < 0) {
                    data = getUploadDataWithPathFromMS(mPathList.get(i).getPath(), mPathList.get(i).getType());
                    if (null != data) {
                        // The server folder id is copied from the caller's entry, not from the DB,
                        // in both branches.
                        data.setServerFolderId(mPathList.get(i).getServerFolderId());
                        result.add(data);
                    }
                } else {
                    data.setServerFolderId(mPathList.get(i).getServerFolderId());
                    result.add(data);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<UploadDBDataSet> data) {
            if (null != mResultListener) {
                mResultListener.onUploadDBListResultWithPath(data);
            }
        }
    }

    /**
     * The count, count-with-folder-check and size queries run synchronously on the calling thread,
     * unlike the list queries.
     */
    public int getUploadDBDataListCount(int type) {
        int result = UploadDBApi.getUploadDBDataListCount(mContext, type, getImoryID());
        return result;
    }

    public int getUploadDBDataListCountWithFolderCheck(int type) {
        return UploadDBApi.getUploadDBDataListCountWithFolderCheck(mContext, type, getImoryID());
    }

    public long getUploadDBDataListSize(int type) {
        return UploadDBApi.getUploadDBDataListSize(mContext, type, getImoryID());
    }

    /**
     * Persists a status change. isBroadcast true skips both the broadcast and the server report,
     * so only the database work happens.
     */
    public void modifyUploadDBData(UploadDBDataSet dataSet, boolean isBroadcast) {
        if (null == dataSet) {
            return;
        }

        UBLog.d("send_backup", "modify name : " + dataSet.getName() + ", status : " + dataSet.getStatus() + ", param : " + dataSet.getStatusParam());

        // A positive return is the number of rows changed, and in that case the upload-time row is
        // refreshed.
        int retUpdate = UploadDBApi.modifyUploadDBData(mContext, dataSet, getImoryID());
        if (0 < retUpdate) {
            recordUploadTimeDBData();
        } else {
            // modify failed. need scan before add it again
            insertDBwithPathFromMS(dataSet.getPath(), dataSet.getStatus(), dataSet.getStatusParam(), dataSet.getUploadTime(), dataSet.getType());
        }

        if (false == isBroadcast) {
            // The change is broadcast whether the update matched or the row was re-inserted from
            // MediaStore.
            sendMessageModifyUploadDB(dataSet);

            // Broadcasting upload time for Server upload only
            if (0 < retUpdate && UploadStatus.END_SUCCESS == dataSet.getStatus()) {
                // The server is told only about an update that matched and ended in END_SUCCESS. A
                // row that was re-inserted is not reported.
                sendLastUploadTime(getMediaTypeName(dataSet.getType()), dataSet.getName(), String.valueOf(dataSet.getCreateTime()));
            }
        }
    }

    //MediaStore에서 경로로 파일을 찾아 업로드 DB에 추가하고 그 정보를 돌려줌
    private UploadDBDataSet getUploadDataWithPathFromMS(String path, int type) {
        // Looks up one exact DATA match and uses its first row. The return value is non-null only
        // when a new set was built: size above 0, no DB row for the path, and the type's format
        // check passed. The set is returned whatever insertUploadDBData returns, and its modify
        // date is 0.
        Cursor cursor = null;
        UploadDBDataSet dataSet = null;

        switch (type) {
            case 1: {
                try {
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
            }
            case 4: {
                try {
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
            }
            case 8: {
                try {
                    //주의, 사양서등 download path 아닌것은 버림
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Files.getContentUri(CONTENTURI_VOLUMENAME),
                            new String[] {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE},
                            MediaStore.Files.FileColumns.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }

        if(cursor != null) {
            if(true == cursor.moveToFirst() && cursor.getCount() > 0) {
                String filePath = null;
                String id = null;
                long date = 0;
                String name = null;
                long size = 0;

                switch (type) {
                    case 1: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                        name =  cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        break;
                    }
                    case 2: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                        name =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        break;
                    }
                    case 4: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                        name =  cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                        break;
                    }
                    case 8: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                        break;
                    }
                }

                if(0 < size) {
                    int iRowId = UploadDBMgr.this.getUploadDBRowIdFromPath(filePath);
                    if(0 >= iRowId) {
                        switch (type) {
                            case 1: {
                                if(true == UBUtils.isSupportPhotoFormat(filePath)) {
                                    dataSet = new UploadDBDataSet(id, name, filePath, size, type, date, 0L);
                                    UploadDBMgr.this.insertUploadDBData(dataSet);
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                            case 2: {
                                if(true == UBUtils.isSupportMovieFormat(filePath)) {
                                    dataSet = new UploadDBDataSet(id, name, filePath, size, type, date, 0L);
                                    UploadDBMgr.this.insertUploadDBData(dataSet);
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                            case 4: {
                                if(true == UBUtils.isSupportMusicFormat(filePath)) {
                                    dataSet = new UploadDBDataSet(id, name, filePath, size, type, date, 0L);
                                    UploadDBMgr.this.insertUploadDBData(dataSet);
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }

                            case 8: {
                                // Applies the same download-folder rule as the scan, but builds
                                // the pattern from the constant here because this method has no
                                // loader fields.
                                if (filePath.matches("(?i).*" + STORAGE_PATH_DOWNLOAD + ".*")) {//download폴더 일때만 필터
                                    if(true == UBUtils.isSupportDocFormat(filePath)) {
                                        dataSet = new UploadDBDataSet(id, name, filePath, size, type, date, 0L);
                                        UploadDBMgr.this.insertUploadDBData(dataSet);
                                    } else {
                                        UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                    }
                                } else {
                                    UBLog.e("send_backup", "download 폴더내에 존재하지 않는 문서파일이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                        }
                    }
                }

            }

            cursor.close();
            return dataSet;
        } else {
            return dataSet;
        }
    }

    /**
     * Works like getUploadDataWithPathFromMS, but stores the caller's status, status parameter and
     * upload time with the new row and returns whether the insert succeeded. It returns false when
     * the query failed, nothing matched, the size is 0 or less, the path already has a row, or the
     * format check failed.
     */
    private boolean insertDBwithPathFromMS(String path, int status, int statusParam, long uploadTime, int type) {
        Cursor cursor = null;
        boolean isInserted = false;
        switch (type) {
            case 1: {
                try {
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
            }
            case 4: {
                try {
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE},
                            MediaStore.Images.Media.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex){
                    ex.printStackTrace();
                }
                break;
            }
            case 8: {
                try {
                    //주의, 사양서등 download path 아닌것은 버림
                    cursor = mContext.getContentResolver().query(
                            MediaStore.Files.getContentUri(CONTENTURI_VOLUMENAME),
                            new String[] {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.TITLE},
                            MediaStore.Files.FileColumns.DATA + "=?",
                            new String[] {path},
                            null);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }

        if(cursor != null) {
            if(true == cursor.moveToFirst() && cursor.getCount() > 0) {
                String filePath = null;
                String id = null;
                long date = 0;
                String name = null;
                long size = 0;
                long modifyDate = 0;

                switch (type) {
                    case 1: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                        name =  cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        break;
                    }
                    case 2: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                        name =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        break;
                    }
                    case 4: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                        name =  cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                        break;
                    }
                    case 8: {
                        filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        modifyDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                        date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                        break;
                    }
                }

                if(0 < size) {
                    int iRowId = UploadDBMgr.this.getUploadDBRowIdFromPath(filePath);
                    if(0 >= iRowId) {
                        // The set is built before the format check but is inserted only when the
                        // check passes.
                        UploadDBDataSet dataSet = new UploadDBDataSet(id, name, filePath, size, type, date, status, statusParam, uploadTime, modifyDate);
                        switch (type) {
                            case 1: {
                                if(true == UBUtils.isSupportPhotoFormat(filePath)) {
                                    isInserted = UploadDBMgr.this.insertUploadDBData(dataSet);
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                            case 2: {
                                if(true == UBUtils.isSupportMovieFormat(filePath)) {
                                    isInserted = UploadDBMgr.this.insertUploadDBData(dataSet);
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                            case 4: {
                                if(true == UBUtils.isSupportMusicFormat(filePath)) {
                                    isInserted = UploadDBMgr.this.insertUploadDBData(dataSet);
                                } else {
                                    UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                            case 8: {
                                if (filePath.matches("(?i).*" + STORAGE_PATH_DOWNLOAD + ".*")) {//download폴더 일때만 필터
                                    if(true == UBUtils.isSupportDocFormat(filePath)) {
                                        isInserted = UploadDBMgr.this.insertUploadDBData(dataSet);
                                    } else {
                                        UBLog.e("send_backup", "지원하지 않는 포멧이라 DB추가않함. path : " + filePath);
                                    }
                                } else {
                                    UBLog.e("send_backup", "download 폴더내에 존재하지 않는 문서파일이라 DB추가않함. path : " + filePath);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            cursor.close();
            return isInserted;
        } else {
            return false;
        }
    }


    /**
     * Updates a row located by path. Unlike modifyUploadDBData, the broadcast goes out before the
     * update and does not depend on its result.
     */
    public void userUploadDBData(String path, int status, int statusParam, long uploadTime, int type, boolean isBroadcast) {
        UploadDBDataSet out = new UploadDBDataSet();

        if (false == isBroadcast) {
            sendMessageModifyUploadDB(path, status, statusParam, uploadTime, type);
        }


        // out is filled with the row's name and create time, which the server report below uses.
        int retUpdate = UploadDBApi.modifyUploadDBData(mContext, path, status, statusParam, uploadTime, getImoryID(), out);
        String name = out.getName();
        long createTime = out.getCreateTime();


        // Only -1 triggers a MediaStore lookup and insert with the given status. Other results of
        // 0 or less do nothing further.
        if(-1 == retUpdate){
            insertDBwithPathFromMS(path,  status, statusParam, uploadTime, type);
        }

        // The server is told only when the update matched and status is 1.
        if (0 < retUpdate && 1 == status) {
            sendLastUploadTime(getMediaTypeName(type), name, String.valueOf(createTime));
        }
    }

    /**
     * A negative result is retried once. If the retry is also negative, that value is returned,
     * and having fewer than 13 digits it makes the scan bound match every row.
     */
    private long getLastCreateTime() {
        long lastTime = UploadDBApi.getLastCreateTime(mContext, getImoryID());
        if (0 > lastTime) {
            lastTime = UploadDBApi.getLastCreateTime(mContext, getImoryID());
        }
        return lastTime;
    }

    /**
     * Both lookups return a positive row id when a row is found. Callers treat 0 or less as not
     * found.
     */
    private int getUploadDBRowId(int type, String nativeId) {
        return UploadDBApi.getRowIdFromFileID(mContext, type, nativeId, getImoryID());
    }

    private int getUploadDBRowIdFromPath(String path) {
        return UploadDBApi.getRowIdFromPath(mContext, path, getImoryID());
    }

    /**
     * Null info returns false without touching the DB.
     */
    private boolean insertUploadDBData(UploadDBDataSet info) {
        if(null == info) {
            return false;
        }
        return UploadDBApi.insertUploadDBData(mContext, info, getImoryID());
    }

    /**
     * Results arrive through OnResultListener.onUploadDBListResultWithPath.
     */
    public void getUploadDBDataSetFromPath(ArrayList<UploadDBDataSet> pathList) {
        DBFileLoaderWithPath loader = new DBFileLoaderWithPath(mContext, pathList);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * History older than 30 days before now is cleared before each insert. The method always
     * returns null.
     */
    public UploadHistoryDBDataSet insertUploadHistoryDBData(UploadHistoryDBDataSet data) {
        long now = System.currentTimeMillis();
        clearUploadHistoryDBData(now);
        UploadDBApi.insertUploadHistoryDBData(mContext, data, getImoryID());

        return null;
    }

    //서버에서 받아온 날짜로 가상의 UploadHistory를 생성해서 그 날짜를 넣어줌
    private void insertVirtualUploadHistoryDBData(final long i_recentTime) {
        UploadHistoryDBDataSet dataSet;

        long now = System.currentTimeMillis();
        // The row carries the current time and the server's most recent upload time; the other
        // constructor values are fixed.
        dataSet = new UploadHistoryDBDataSet(now, i_recentTime, 0, 0, 0, -1);
        UploadDBApi.insertUploadHistoryDBData(mContext, dataSet, getImoryID());
    }

    /**
     * Writes first, then broadcasts unless isBroadcast is true. Null data does nothing.
     */
    public void modifyUploadHistoryDBData(UploadHistoryDBDataSet data, boolean isBroadcast) {
        if(data == null) {
            return;
        }

        UploadDBApi.modifyUploadHistoryDBData(mContext, data, getImoryID());

        if (false == isBroadcast) {
            sendMessageModifyHistoryDB(data);
        }
    }

    public void clearUploadHistoryDBData(long timeLimit) {
        // timeLimit is shifted back by STORAGE_DEADLINE. With timeLimit = 3,000,000,000, the
        // cutoff passed on is 408,000,000.
        timeLimit -= STORAGE_DEADLINE;
        UploadDBApi.clearUploadHistoryDB(mContext, getImoryID(), timeLimit);
    }

    /**
     * A null mediaType sends nothing. getMediaTypeName returns null for any code other than 1, 2,
     * 4 and 8.
     */
    public void sendLastUploadTime(String mediaType, String fileName, String lastDate) {
        if (null == mediaType) {
            return;
        }

        // Requires a logged-in user and a non-empty session id for CLOUDAUTH_SERVER_21. Otherwise
        // nothing is sent.
        if (true == UBoxMemberInfoDbApi.didLogin(mContext)
                && !TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21))) {
            long detailTime[] = new long[] {0, 0, 0, 0};
            // The time sent is the current time in ms, taken here, turned into a string and parsed
            // back in the task.
            String now = String.valueOf(System.currentTimeMillis());
            new ServerRequestAsyncTask(mContext, ID_PUT_UPLOADTIME, detailTime, false, mediaType, fileName, now).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void getDetailUploadTime() {//historyData가 없을때 서버에서 디테일한 업로드 시간을 가져옴
        // When the login check fails, neither branch runs, so OnDetailResultListener receives no
        // call at all.
        if (true == UBoxMemberInfoDbApi.didLogin(mContext) && !TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21))) {
            long detailTime[] = new long[] {0, 0, 0, 0};

            int recordHistoryCnt = UploadDBApi.getUploadHistoryDBDataListCount(mContext, getImoryID());

            if(recordHistoryCnt > 0) {//History가 있다면 서버에서 조회할필요 없음
                if(null != mDetailResultListener) {
                    mDetailResultListener.onUploadDetailTimeResult(0, 0, 0, 0);
                }
            } else {//history가 없다면 서버에서 조회
                // onlyTime true lets completeUploadTimeResult compute the most recent time and
                // then deliver or store it.
                new ServerRequestAsyncTask(mContext, ID_GET_DETAILTIME, detailTime, true, null, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Returns null for any code other than 1, 2, 4 and 8.
     */
    private String getMediaTypeName(int type) {
        String mediaType = null;
        switch (type) {
            case 1: mediaType = MEDIATYPE_PHOTO; break;
            case 2: mediaType = MEDIATYPE_VIDEO; break;
            case 4: mediaType = MEDIATYPE_MUSIC; break;
            case 8: mediaType = MEDIATYPE_DOCUMENT; break;
        }

        return mediaType;
    }

    //서버에 마지막 업로드 시간을 저장하거나 조회하는 작업
    private class ServerRequestAsyncTask extends AsyncTask<Object, Object, ArrayList<UBMiFilesInfoLastUploadTimeInfoSet>> {
        private Context mContext;
        private int mRequestId;
        /**
         * mTime is passed on to completeUploadTimeResult unchanged. mOnlyTime decides whether that
         * method delivers anything.
         */
        private long[] mTime;
        private boolean mOnlyTime;
        private String mMediaType, mFileName, mLastDate;

        public ServerRequestAsyncTask(Context context, int requestId, long[] time, boolean onlyTime, String mediaType, String fileName, String lastDate) {
            mContext = context;
            mRequestId = requestId;
            mTime = time;
            mOnlyTime = onlyTime;
            mMediaType = mediaType;
            mFileName = fileName;
            mLastDate = lastDate;
        }

        @Override
        protected ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> doInBackground(Object... params) {
            UBMNetworkResp resp = null;
            UBMNetworkError.Err ubiError = null;
            ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> o_arrFileLastInfoDataset = null;

            switch (mRequestId) {
                /** 최신 업로드시간 저장하기 **/
                case ID_PUT_UPLOADTIME: {
                    // mLastDate must be a decimal long, and sendLastUploadTime always supplies
                    // one. The add request's response is not read, so this case returns null.
                    long lastDate = Long.parseLong(mLastDate);
                    UBLog.p(mContext, "set lastUploadTime request(/files/info/last-upload-time/add)");

                    UBMiContents.getInstance(mContext).setFilesInfoLastUploadTimeAdd(
                            2, null, mMediaType, mFileName, lastDate, "MA", UBMiHost.API_AUTH_ID
                    );
                    break;
                }

                /** getDetailUploadTime에서 History가 없을때만 호출됨 **/
                case ID_GET_DETAILTIME: {
                    UBLog.p(mContext, "lastUploadTime request(/files/info/last-upload-time)");

                    // The list is kept only when the transport error is SUCCESS and the body code
                    // equals RES_SUCCESS. Any other outcome leaves it null.
                    resp = UBMiContents.getInstance(mContext).getFilesInfoLastUploadTime(2, null, "C", UBMiHost.API_AUTH_ID);

                    if(resp != null) {
                        ubiError = resp.getError();
                        if(ubiError==UBMNetworkError.Err.SUCCESS){
                            UBMiFilesInfoLastUploadTimeDataSet set = (UBMiFilesInfoLastUploadTimeDataSet)resp.getDataSet();
                            if(set != null) {
                                int error = set.getCode();
                                if(error==UBMiHost.RES_SUCCESS){
                                    o_arrFileLastInfoDataset = set.getList();
                                    UBLog.p(mContext, "lastUploadTime response, result : true");
                                }
                            }
                        }
                    }
                    break;
                }
            }

            return o_arrFileLastInfoDataset;
        }

        @Override
        protected void onPostExecute(ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> arrFileLastInfoDataset) {
            // Runs on the main thread for both request kinds.
            completeUploadTimeResult(mRequestId, arrFileLastInfoDataset, mTime, mOnlyTime);
        }
    }

    /**
     * For ID_GET_DETAILTIME, each reply entry is stored in the field for its type, and entries
     * with names other than the four constants are ignored. The query flag is lowered for every
     * request id.
     */
    private void completeUploadTimeResult(int requestId, ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> arrFileLastInfoDataset, long[] time, boolean onlyTime) {

        switch (requestId) {
            case ID_GET_DETAILTIME: {//서버측 결과로, UploadHistory에 최초에 밀어넣을 데이터
                // A null list, which any failed detail request produces, reports four zeros.
                if(null == arrFileLastInfoDataset) {
                    if(null != mDetailResultListener) {
                        mDetailResultListener.onUploadDetailTimeResult(0, 0, 0, 0);
                    }
                } else {
                    for (UBMiFilesInfoLastUploadTimeInfoSet data: arrFileLastInfoDataset) {
                        String mediaType = data.getMediaType();
                        long uploadTime = data.getLastDt();

                        if (MEDIATYPE_PHOTO.equalsIgnoreCase(mediaType)) {
                            mServerPhotoTime = uploadTime;
                        } else if (MEDIATYPE_VIDEO.equalsIgnoreCase(mediaType)) {
                            mServerVideoTime = uploadTime;
                        } else if (MEDIATYPE_MUSIC.equalsIgnoreCase(mediaType)) {
                            mServerMusicTime = uploadTime;
                        } else if (MEDIATYPE_DOCUMENT.equalsIgnoreCase(mediaType)) {
                            mServerDocumentTime = uploadTime;
                        }
                    }

                    // mServerRecentTime is the largest of the four values; for example, photo 500,
                    // video 900, music 0 and document 300 give 900. With onlyTime false nothing is
                    // delivered.
                    if(true == onlyTime) {
                        mServerRecentTime = (mServerPhotoTime > mServerVideoTime) ? mServerPhotoTime : mServerVideoTime;
                        mServerRecentTime = (mServerRecentTime > mServerMusicTime) ? mServerRecentTime : mServerMusicTime;
                        mServerRecentTime = (mServerRecentTime > mServerDocumentTime) ? mServerRecentTime : mServerDocumentTime;

                        // A listener receives the four times. Without one, the most recent time is
                        // written as a synthetic history row instead.
                        if(mDetailResultListener != null) {
                            mDetailResultListener.onUploadDetailTimeResult(mServerPhotoTime, mServerVideoTime, mServerMusicTime, mServerDocumentTime);
                        } else {
                            insertVirtualUploadHistoryDBData(mServerRecentTime);//가공의 History데이터
                        }
                    }
                }
            }
            break;

            default: {

            }
        }

        // The flag is lowered even for the put request.
        UBUtils.setMediaStoreQueryFlag(mContext, false);
    }


    /** Broadcast Sender **/

    private void recordUploadTimeDBData() {
        // Keeps a single upload-time row for getImoryID(). A rowId of -1 means none exists yet, so
        // one is inserted; otherwise that row's time is overwritten with now.
        int rowId = UploadDBApi.getUploadTimeRowId(mContext, getImoryID());
        long now = System.currentTimeMillis();
        if (-1 == rowId) {
            UploadDBApi.insertUploadTimeDBData(mContext, now, getImoryID());
        } else {
            UploadDBApi.modifyUploadTimeDBData(mContext, now, rowId, getImoryID());
        }
    }

    /**
     * The extras come from dataSet.getIntent(). This method adds only the action and the account
     * id.
     */
    private void sendMessageModifyUploadDB(UploadDBDataSet dataSet) {
        if(null == dataSet) {
            return;
        }

        Intent intent = dataSet.getIntent();
        intent.setAction("lg.agent.phone_modifyUploadDBData_type1");
        intent.putExtra("imory_id", getImoryID());

        mContext.sendBroadcast(intent);
    }

    /**
     * Carries the raw values as extras under path, status, param, uploadtime and type, for a row
     * that is addressed by its path.
     */
    private void sendMessageModifyUploadDB(String path, int status, int statusParam, long uploadTime, int type) {
        Intent intent = new Intent();
        intent.setAction("lg.agent.phone_modifyUploadDBData_type2");
        intent.putExtra("imory_id", getImoryID());
        intent.putExtra("path", path);
        intent.putExtra("status", status);
        intent.putExtra("param", statusParam);
        intent.putExtra("uploadtime", uploadTime);
        intent.putExtra("type", type);

        mContext.sendBroadcast(intent);
    }

    /**
     * Like the data-set variant, it takes its extras from the history set's own intent and adds
     * only the action and the account id.
     */
    private void sendMessageModifyHistoryDB(UploadHistoryDBDataSet dataSet) {
        if(null == dataSet) {
            return;
        }

        Intent intent = dataSet.getIntent();
        intent.setAction("lg.agent.phone_modifyHistoryData");
        intent.putExtra("imory_id", getImoryID());

        mContext.sendBroadcast(intent);
    }
}
