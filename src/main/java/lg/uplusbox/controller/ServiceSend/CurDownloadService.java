package lg.uplusbox.controller.ServiceSend;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.os.Binder;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;

public class CurDownloadService extends Service {
    /**
     * The prefix is a fixed literal and ends with a dot, so DOWNLOAD_START becomes
     * "lg.uplusbox.ServiceSend.DownloadService.DownloadStart". It does not follow this class's
     * package or name, so moving or renaming the class leaves every action string unchanged.
     */
    public static final String PACKAGE = "lg.uplusbox.ServiceSend.DownloadService.";

    public static final String NOTIFICATION_ACTION_DOWNLOAD_COMPLETE = "NOTIFICATION_ACTION_DOWNLOAD_COMPLETE";
    public static final String NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT = "NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT";

    public static final String DOWNLOAD_START = PACKAGE + "DownloadStart";
    public static final String DOWNLOAD_COMPLETE = PACKAGE + "DownloadComplete";
    public static final String DOWNLOAD_STOP = PACKAGE + "DownloadStop";
    public static final String DOWNLOAD_CANCEL = PACKAGE + "DownloadCancel";
    public static final String DOWNLOAD_FAIL = PACKAGE + "DownloadFail";
    public static final String DOWNLOAD_END = PACKAGE + "DownloadEnd";

    public static final String EXTRA_KEY_DOWNLOAD_TOTAL_COUNT = "EXTRA_KEY_DOWNLOAD_TOTAL_COUNT";
    public static final String EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY = "EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY";

    public static final String EXTRA_CURR_INDEX = "EXTRA_CURR_INDEX";
    public static final String EXTRA_CURR_FILE_NAME = "EXTRA_CURR_FILE_NAME";
    public static final String EXTRA_CURR_PERCENT = "EXTRA_CURR_PERCENT";
    public static final String EXTRA_TOTAL_PERCENT = "EXTRA_TOTAL_PERCENT";
    public static final String EXTRA_READ_SIZE= "EXTRA_READ_SIZE";
    public static final String EXTRA_TOTAL_COUNT = "EXTRA_TOTAL_COUNT";

    public static final String EXTRA_FLAG_STOPPED = "EXTRA_FLAG_STOPPED";
    public static final String EXTRA_FLAG_CANCELED = "EXTRA_FLAG_CANCELED";
    public static final String EXTRA_FAIL_COUNT = "EXTRA_FAIL_COUNT";

    /**
     * These result codes are all negative and distinct from each other. This keeps them apart from
     * the 0-based codes declared below.
     */
    public static final int DOWNLOAD_SKIP = -1;
    public static final int DOWNLOAD_SINGLE_END = -2;
    public static final int DOWNLOAD_ALL_CANCEL = -3;
    public static final int DOWNLOAD_END_CANCEL = -4;
    public static final int DOWNLOAD_DELETE_COMPLETE = -5;
    public static final int DOWNLOAD_CHANGE_NETWORK = -6;
    public static final int DOWNLOAD_RETRY = -7;
    public static final int DOWNLOAD_PROGRESS = -8;
    public static final int DOWNLOAD_SET_FINISH = -9;

    /**
     * The values 0 to 2 overlap ITEM_DOWNLOAD_NONE through ITEM_DOWNLOAD_END_SUCCESS and the
     * STATUS_DOWNLOADER values. Keep each set in its own field or argument, or a value cannot be
     * told apart.
     */
    public static final int DOWNLOAD_END_SAVE_NOT_RESPONSE = 0;
    public static final int DOWNLOAD_END_SAVE_NOT_RESPONSE_STOPSERVICE = 1;
    public static final int DOWNLOAD_END_SAVE_DO_RESPONSE = 2;

    public static final String ACTION_PROGRESS = PACKAGE+"ACTION_PROGRESS";
    /**
     * Unlike ACTION_PROGRESS, this action has no PACKAGE prefix, so it is matched by its bare
     * name.
     */
    public static final String ACTION_DOWNLOAD_PAUSE = "ACTION_DOWNLOAD_PAUSE";
    public static final String FILE_TYPE_NAME_PHOTO = "photo";
    public static final String TYPE_MUSICBOX = "musicbox";
    public static final String FILE_TYPE_NAME_MOVIE = "movie";

    /**
     * These constants are indexes into arTotalCount, so that list needs four entries before any of
     * them is used.
     */
    public static final int TOTAL_COUNT_PHOPT = 0;
    public static final int TOTAL_COUNT_MUSIC = 1;
    public static final int TOTAL_COUNT_MOVIE = 2;
    public static final int TOTAL_COUNT_DOC = 3;

    public static final int TYPE_DOWNLOAD = 4;

    public static int STATE_NONE = 0x00;
    public static int STATE_DOWNLOADING = 0x01;
    public static int STATE_DOWNLOAD_STOP = 0x02;

    public static final int STATUS_DOWNLOADER_WORK = 0;
    public static final int STATUS_DOWNLOADER_FINISH = 1;

    /**
     * This is -1, so it differs from STATE_NONE (0). That lets "never set" be told apart from "set
     * to none".
     */
    public static int STATE_INIT = -1;

    /**
     * These choices run from 1 to 4, so the initial selectOverLap value of -1 matches none of
     * them.
     */
    private static int ALL_SKIP = 0x01;
    private static int ALL_OVER_WRITE = 0x02;
    private static int SINGLE_SKIP = 0x03;
    private static int SINGLE_OVER_WRITE = 0x04;

    public static final int ITEM_DOWNLOAD_NONE = 0;
    public static final int ITEM_DOWNLOAD_STARTED = 1;
    public static final int ITEM_DOWNLOAD_END_SUCCESS = 2;
    public static final int ITEM_DOWNLOAD_END_FAIL = 3;
    public static final int ITEM_DOWNLOAD_END_FAIL_DB_WRITE = 4;
    public static final int ITEM_DOWNLOAD_CANCEL = 5;
    public static final int ITEM_DOWNLOAD_DUP = 6;
    public static final int ITEM_DOWNLOAD_STOP = 7;

    private static final int ROAMING_CANCEL_DOWNLOAD = 100003;
    private static final int USER_CANCEL_DOWNLOAD = 100002;
    private static final int DOWNLOAD_COMPLETE_WITH_FAILITEM = 100004;

    private static final int MULTI_DOWNLOADER_MAX_COUNT = 3;
    private static final int MULTI_DOWNLOADER_MIN_COUNT = 1;

    public final int STATE_TEMP_ADD_STOP;

    private int mDownloadTotalCount = 0;

    private boolean mIsHideNotification = false;

    private int mSucessPhotoCount = 0;
    private int mSucessMusicCount = 0;
    private int mSucessMovieCount = 0;
    private int mSucessDocCount = 0;

    private int mBeforeLineIndex = 0;

    private boolean mIsCancelStop = false;
    private boolean isDownloadReady = true;
    public boolean isNotificationTotalCount = true;
    boolean AllSkip = false;
    boolean Alloverwrite = false;
    public boolean isInsertNews = false;

    private boolean setFinish = false;
    private int setFinishFileIndex = 0;

    private String mLastDownloadType = "";
    private int currentDownloadItemState;

    /**
     * This is static, so the value is shared by every instance of the service within the process
     * and outlives a single instance.
     */
    private static int mDownloadingState = STATE_INIT;

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder mDownlodBuilder;

    private DownloadServiceBinder mDownloadBinder;

    private MultiUpdownLimitListener mMultiLimitListener;

    public ArrayList<Integer> arTotalCount = new ArrayList<Integer>(); //0:포토앨범 , 1:뮤직박스 , 2:동영상 , 3:문서

    private onDownloadServiceListener mDownloadServiceListener;
    private ArrayList<DownloadRetryAsyncTask> RetryAsyncTaskList = new ArrayList<DownloadRetryAsyncTask>();

    private boolean isFileOverlap = false;
    int selectOverLap = -1;
    private int mLastIndex = 0;

    private ArrayList<Integer> mPopupFileIndex = new ArrayList<>();
    private boolean isNotificationDuplicationCheck = false;

    private static final String CONVERT_NAME_CHAR = "Z";
    /**
     * This is a regex character class: each %, ?, / or # is one match. Replacing with
     * CONVERT_NAME_CHAR turns "a/b?.jpg" into "aZbZ.jpg". '/' is the path separator, and the other
     * three carry meaning in URLs.
     */
    private static final String CONVERT_NAME_REGULAR_EXPRESSION = "[%?/#]";

    private BroadcastReceiver mNotificationReceiver;
    private BroadcastReceiver mNetworkReceiver;
    private BroadcastReceiver mReceiver;
    private int nCurrentNetwork;
    private String mDupPopupAction;
    private String mDupPopupResult;
    private String mStoragePopupAction;
    private String mNetworkPopupActionDw;
    private String mNetworkPopupResultDw;
    ArrayList<DownloadSendDataSet> mAllDownloadList;
    ArrayList<DownloadSendDataSet> mCurrentDownloadList;
    ArrayList<DownloadSendDataSet> mDownloadCompleteDataList;
    ArrayList<DownloadSendDataSet> mTempDownloadCompleteDataList;
    ArrayList<DownloadSendDataSet> mDownloadFailDataList;
    ArrayList<DownloadSendDataSet> mTempDownloadFailList;
    ArrayList<DownloadSendDataSet> mDownloadStopDataList;
    private int mDownloadCurrentCompleteCount = 0;
    private String mStoragePopupResult;

    private ArrayList<MultiDownloader> mMultiDownloader;
    private int mDownloaderCnt;
    private int mDownloaderEndCnt;
    private int mMultiDownloadiLimit;
    private boolean mIsRetryDownloadStart;
    private boolean mIsChangeNetworkPopup;
    Downloader.onDownloaderStatusListener mDownloaderListener;
    Handler mDownloadhandler;

    private boolean mExtReplaceStop = false;
    private boolean mExtCancelStop = false;

    /**
     * getService hands back this service instance directly, so the binder is only usable by a
     * client in the same process.
     */
    public class DownloadServiceBinder extends Binder {
        public CurDownloadService getService(){
            return CurDownloadService.this;
        }
    }

    interface onDownloadServiceListener {
        void onDownloadStart(int itemCount);
        void onProgress(int index, int percent);
        void onStop(boolean ServerReSpons, int result_count);
        void onCancel(boolean ServerReSpons);
        void onComplete();
        void onDownloadRetry(boolean bAlloverWrite);
        void onDoingCountChange(int Itemdoing, int LeftTotalDoing);
        void onDownloadcompletedListDeleteFinish(boolean IsResponse);
        void onSendCountchange(int totalCount);
        void onItemstateChange(int index, int state);
        void onCompletedDownloagEndSave();
        void onListUpdate();
    }

    /**
     * Holds one concurrent download: the Downloader, the Thread running it, and the index and
     * paths of the file it is working on.
     */
    class MultiDownloader {
        int mDownloaderStatus;
        String mFilePath;
        String mFileType;
        String mOriFileName;
        String mOriPath;
        String mTempFilePath;
        int mFileIndex;
        Downloader mDownloader;
        Thread mFileDownload;
        boolean isWaiting; //다음 다운로드 시작 대기 여부
        boolean setFinishWaiting;
    }

}
