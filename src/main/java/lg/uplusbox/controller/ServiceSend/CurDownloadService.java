package lg.uplusbox.controller.ServiceSend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.HttpsURLConnection;
import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.MediaScanner;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.DialogDuplicateDataSet;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngUpdownCountDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Runs queued downloads from mAllDownloadList with at most three parallel Downloader slots per
 * set, where a set is the run of items between two "line" entries. Downloader callbacks become
 * arg1 codes for mDownloadhandler, which runs the state changes one at a time.
 *
 * Download service state: the queued and failed lists, per-type success and total counters, and
 * status notifications. Each status has its own id: 2001 for complete or failed, 2003 user cancel,
 * 2004 WiFi off, 2005 roaming, 2006 complete with failures, 2007 storage full.
 */
public class CurDownloadService extends Service {
    /**
     * Prefix for the service's broadcast actions. The handler and start methods build the same
     * action strings as literals (for example the progress and DownloadStart actions), so a change
     * here has to be made at those literals as well.
     */
    public static final String PACKAGE = "lg.uplusbox.ServiceSend.DownloadService.";

    /**
     * Sent by sendBroadcastCompleteCount and received by this service's own
     * notificationPopupReceiver, which redraws the progress notification from the count extra.
     * Both sides use the literal strings rather than these constants.
     */
    public static final String NOTIFICATION_ACTION_DOWNLOAD_COMPLETE = "NOTIFICATION_ACTION_DOWNLOAD_COMPLETE";
    public static final String NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT = "NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT";

    /**
     * Actions sent to the UI: DownloadStart when prepareDownload, extDownloadStart or
     * extRetryDownloadStart begin work, DownloadComplete or DownloadFail when the end branch of
     * the handler decides the run's outcome, and DownloadEnd after that branch finishes.
     */
    public static final String DOWNLOAD_START = PACKAGE + "DownloadStart";
    public static final String DOWNLOAD_COMPLETE = PACKAGE + "DownloadComplete";
    public static final String DOWNLOAD_STOP = PACKAGE + "DownloadStop";
    public static final String DOWNLOAD_CANCEL = PACKAGE + "DownloadCancel";
    public static final String DOWNLOAD_FAIL = PACKAGE + "DownloadFail";
    public static final String DOWNLOAD_END = PACKAGE + "DownloadEnd";

    public static final String EXTRA_KEY_DOWNLOAD_TOTAL_COUNT = "EXTRA_KEY_DOWNLOAD_TOTAL_COUNT";
    /**
     * onStart and onRebind do not read the item list from the intent itself; they look it up in
     * the ApplicationPool under this key, passing the intent along.
     */
    public static final String EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY = "EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY";

    /**
     * Extras of the progress broadcast built in the DOWNLOAD_PROGRESS case. EXTRA_TOTAL_COUNT
     * there is the size of mAllDownloadList minus the size of mDownloadCompleteDataList, so items
     * completed in earlier runs are left out of the total.
     */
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
     * Message codes carried in Message.arg1 for mDownloadhandler. Besides these negative codes the
     * handler also takes bare 3 (the item failed), 5 (go on to the next item without marking this
     * one) and 6 (duplicate skipped, handled in the same branch as DOWNLOAD_SKIP).
     */
    public static final int DOWNLOAD_SKIP = -1;
    /**
     * Posted when one slot has no more work. The handler only finishes the whole run after
     * isAllStopedDownloader reports every slot idle; until then it just counts the ended slot in
     * mDownloaderEndCnt.
     */
    public static final int DOWNLOAD_SINGLE_END = -2;
    /**
     * Posted by the cancel callback; with a bound listener the activity is asked to confirm,
     * without one the handler turns it into DOWNLOAD_END_CANCEL.
     */
    public static final int DOWNLOAD_ALL_CANCEL = -3;
    /**
     * Ends the run at once, without waiting for other slots. Its arg2 may carry
     * USER_CANCEL_DOWNLOAD or ROAMING_CANCEL_DOWNLOAD to pick the status notification.
     */
    public static final int DOWNLOAD_END_CANCEL = -4;
    /**
     * Posted from the DeleteCompleteDB listener once the database rows of completed items are
     * gone; the handler then prunes the in-memory list.
     */
    public static final int DOWNLOAD_DELETE_COMPLETE = -5;
    /**
     * Shows the network-change dialog. The answer comes back as the mNetworkPopupActionDw
     * broadcast handled in mReceiver.
     */
    public static final int DOWNLOAD_CHANGE_NETWORK = -6;
    /**
     * Starts a DownloadRetryAsyncTask for arg2. When posted with no index, arg2 is 0, so the task
     * acts on item 0.
     */
    public static final int DOWNLOAD_RETRY = -7;
    /**
     * Carries the item index in arg2 and the percent as an Integer in obj; the handler casts obj
     * back to Integer, so other object types would fail there.
     */
    public static final int DOWNLOAD_PROGRESS = -8;
    /**
     * Posted when a slot reaches the line item that opens the next set; arg2 is the file index
     * whose slot is now waiting.
     */
    public static final int DOWNLOAD_SET_FINISH = -9;

    /**
     * Modes for DownloadEndSaveAsyncTask.onPostExecute after the database writes: 0 does nothing
     * more, 1 stops the service, 2 tells the listener through onCompletedDownloagEndSave.
     */
    public static final int DOWNLOAD_END_SAVE_NOT_RESPONSE = 0;
    public static final int DOWNLOAD_END_SAVE_NOT_RESPONSE_STOPSERVICE = 1;
    public static final int DOWNLOAD_END_SAVE_DO_RESPONSE = 2;

    public static final String ACTION_PROGRESS = PACKAGE+"ACTION_PROGRESS";
    public static final String ACTION_DOWNLOAD_PAUSE = "ACTION_DOWNLOAD_PAUSE";
    /**
     * Values of an item's mType. The counters also accept "movie_original" as movie and "musicbox"
     * as music, and download() maps those two to "movie" and "music" when it picks the temp
     * folder.
     */
    public static final String FILE_TYPE_NAME_PHOTO = "photo";
    public static final String TYPE_MUSICBOX = "musicbox";
    public static final String FILE_TYPE_NAME_MOVIE = "movie";

    /**
     * Positions in arTotalCount: 0 photo, 1 music, 2 movie, 3 document. setTotalCountUp and
     * setTotalCountDown use these positions as literal numbers, so the two must stay in step.
     */
    public static final int TOTAL_COUNT_PHOPT = 0;
    public static final int TOTAL_COUNT_MUSIC = 1;
    public static final int TOTAL_COUNT_MOVIE = 2;
    public static final int TOTAL_COUNT_DOC = 3;

    /**
     * The preference helpers are called with the literal 4 (setSendMgrPauseStatus,
     * setSendMgrTotalCount), which matches this value.
     */
    public static final int TYPE_DOWNLOAD = 4;

    /**
     * Values written to the static mDownloadingState. download() sets STATE_DOWNLOADING before it
     * starts an item; extDownloadStop and extDownloadCancel set STATE_DOWNLOAD_STOP, and
     * download() refuses to start anything while that state holds.
     */
    public static int STATE_NONE = 0x00;
    public static int STATE_DOWNLOADING = 0x01;
    public static int STATE_DOWNLOAD_STOP = 0x02;

    /**
     * When a running service gets new items and its slot count has already reached the limit,
     * onStart reuses only the slots marked STATUS_DOWNLOADER_FINISH.
     */
    public static final int STATUS_DOWNLOADER_WORK = 0;
    public static final int STATUS_DOWNLOADER_FINISH = 1;

    /**
     * This is -1, so it differs from STATE_NONE (0). That lets "never set" be told apart from "set
     * to none".
     *
     * downloadCancelWithoutDownloader() sends onCancel(false) only in this state and only when
     * mAllDownloadList is null.
     */
    public static int STATE_INIT = -1;

    /**
     * These choices run from 1 to 4, so the initial selectOverLap value of -1 matches none of
     * them.
     *
     * selectOverLap holds one of these values. AllSkip and Alloverwrite are set to match the ALL
     * choices.
     */
    private static int ALL_SKIP = 0x01;
    private static int ALL_OVER_WRITE = 0x02;
    private static int SINGLE_SKIP = 0x03;
    private static int SINGLE_OVER_WRITE = 0x04;

    /**
     * Item states kept in DownloadSendDataSet.mDownloadState. The fail table stores stopped rows
     * with state 7 and failed rows with state 4, and several loops compare raw 1, 2, 3 and 7
     * against these values.
     */
    public static final int ITEM_DOWNLOAD_NONE = 0;
    public static final int ITEM_DOWNLOAD_STARTED = 1;
    public static final int ITEM_DOWNLOAD_END_SUCCESS = 2;
    public static final int ITEM_DOWNLOAD_END_FAIL = 3;
    /**
     * Items loaded from the fail table come in with this state; download() deletes their database
     * row before retrying them, and removeSingleDownloadData deletes it when the user drops the
     * item.
     */
    public static final int ITEM_DOWNLOAD_END_FAIL_DB_WRITE = 4;
    public static final int ITEM_DOWNLOAD_CANCEL = 5;
    /**
     * Marks a file skipped because it already existed. setDownloadedCount still counts it as a
     * success, and getCurrentDownloadDataCount leaves it out like a finished item.
     */
    public static final int ITEM_DOWNLOAD_DUP = 6;
    public static final int ITEM_DOWNLOAD_STOP = 7;

    /**
     * Special arg2 values for the end branch of the handler. They are far above any realistic list
     * index, so the branch can tell them from a file index; 100004 is instead the return value of
     * setDownloadingState.
     */
    private static final int ROAMING_CANCEL_DOWNLOAD = 100003;
    private static final int USER_CANCEL_DOWNLOAD = 100002;
    private static final int DOWNLOAD_COMPLETE_WITH_FAILITEM = 100004;

    /**
     * Bounds applied in mMultiLimitListener to the parallel count the server returns.
     */
    private static final int MULTI_DOWNLOADER_MAX_COUNT = 3;
    private static final int MULTI_DOWNLOADER_MIN_COUNT = 1;

    public final int STATE_TEMP_ADD_STOP = -1;

    /**
     * Recomputed by setNotificationTotalCount. showNotification recounts once while it is 0 and
     * posts nothing if it is still 0.
     */
    private int mDownloadTotalCount = 0;	/** UI 총건수 카운트 */

    /**
     * Set by hideDoingNotification_Type and cleared by download() when an item starts; while it is
     * true setNotificationPendingIntent posts no progress notification.
     */
    private boolean mIsHideNotification = false;

    /**
     * Per-type success counters incremented by setDownloadedCount, summed by
     * getDownloadAllSucessCount to choose between the complete and fail outcome, and reset by
     * clearDownloadSucessCount at the end of each run.
     */
    private int mSucessPhotoCount = 0;
    private int mSucessMusicCount = 0;
    private int mSucessMovieCount = 0;
    private int mSucessDocCount = 0;

    /**
     * mDownloaderCnt counts slots created since the last reset and is compared with
     * mMultiDownloadiLimit in onStart. mDownloaderEndCnt starts at 1 and grows as slots end while
     * others still run. mBeforeLineIndex is the line item of the previous set, whose isFileSending
     * flag is cleared when the next set starts.
     */
    private int mDownloaderCnt = 0, mDownloaderEndCnt = 1, mBeforeLineIndex;

    /**
     * Set by extDownloadCancel and cleared by the cancel-confirm and end paths; isCheckExtStop
     * reports a cancel to the listener while it is true.
     */
    private boolean mIsCancelStop = false;
    /**
     * setFinish is true once a slot has reached the line item that opens the next set; from then
     * on download() routes every call to DOWNLOAD_SET_FINISH. isDownloadReady is the gate that
     * lets worker threads prepare in turn; runNextDownloader clears it.
     */
    private boolean setFinish, isDownloadReady = false;
    /**
     * When this is false at a set boundary, the handler recounts the notification total from the
     * new line item and reposts the progress notification.
     */
    public boolean isNotificationTotalCount = false;
    /**
     * Sticky answers from the duplicate dialog. While AllSkip is true later duplicates are marked
     * ITEM_DOWNLOAD_DUP without a dialog; while Alloverwrite is true their media-store entry is
     * removed and the download goes ahead.
     */
    boolean AllSkip = false;
    boolean Alloverwrite = false;
    /**
     * Makes the storage-full record in PhoneStorageFullDBAsyncTask get inserted at most once for
     * this service instance.
     */
    public boolean isInsertNews = true;
    /**
     * Index of the line item where the current set stops; reset to 0 when the next set starts.
     */
    private int setFinishFileIndex = 0;

    private String mLastDownloadType = "";
    /**
     * State of the item most recently passed to download(), or -1 if none yet. addDownloadData
     * reads it to decide where new items go relative to the failed items.
     */
    private int currentDownloadItemState = -1;

    /**
     * This is static, so the value is shared by every instance of the service within the process
     * and outlives a single instance.
     *
     * Static, so the state outlives this service instance within the process and is read through
     * the static getter.
     */
    private static int mDownloadingState = STATE_INIT;

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder mDownlodBuilder;

    /**
     * Created on the first bind and returned for every later bind, so all clients get the same
     * binder.
     */
    private DownloadServiceBinder mDownloadBinder;

    // 멀티 다운로드 관련
    //멀티 다운로드 개수 요청 결과를 받아 내려받기 준비
    private MultiUpdownLimitListener mMultiLimitListener = new MultiUpdownLimitListener() {
        @Override
        public void onMultiLimitRequestComplete(boolean isSuccess, Object response, Intent intent, boolean firstFlag, boolean secondFlag,
                ArrayList<ServerUploadSendDataSet> uploadList, String type, ArrayList<DownloadSendDataSet> downloadList) {
            // A null response means the count request failed; the last count stored in preferences
            // is used instead. In every branch prepareDownload still runs with the list, so a
            // failed request does not block the download.
            if (response == null) {
                mMultiDownloadiLimit = UBPrefPhoneShared.getMultiDownloadSendCount(CurDownloadService.this);
                UBLog.e("send_upload", "멀티 다운로드 개수 요청 결과 실패 , Pref count : " + mMultiDownloadiLimit);
                prepareDownload(downloadList);
                return;
            }
            UBMsFileMngUpdownCountDataSet countDataSet = (UBMsFileMngUpdownCountDataSet) response;
            if (countDataSet != null && countDataSet.getCode() == UBMsHost.RES_SUCCESS) {
                // The server's count is clamped to
                // MULTI_DOWNLOADER_MIN_COUNT..MULTI_DOWNLOADER_MAX_COUNT: a reply of 5 becomes 3,
                // a reply of 0 becomes 1, a reply of 2 stays 2.
                mMultiDownloadiLimit = countDataSet.getDownloadCnt();
                //1 ~ 3 사이로 제한
                if (mMultiDownloadiLimit >= MULTI_DOWNLOADER_MAX_COUNT) {
                    mMultiDownloadiLimit = MULTI_DOWNLOADER_MAX_COUNT;
                }
                if (mMultiDownloadiLimit < MULTI_DOWNLOADER_MIN_COUNT) {
                    mMultiDownloadiLimit = MULTI_DOWNLOADER_MIN_COUNT;
                }
                // Stored so that onStart, when more items arrive for a running service, can read
                // the limit without asking the server again.
                UBPrefPhoneShared.setMultiDownloadSendCount(CurDownloadService.this, mMultiDownloadiLimit);
            } else {
                mMultiDownloadiLimit = UBPrefPhoneShared.getMultiDownloadSendCount(CurDownloadService.this);
                UBLog.e("send_upload", "멀티 다운로드 개수 요청 결과 실패 , count : " + mMultiDownloadiLimit);
            }
            prepareDownload(downloadList);
        }
    };

    /**
     * onCreate refills this with four zeros. getTotalCount sums all four entries, and
     * removeSingleDownloadData ends the run once that sum minus the temporary complete and fail
     * counts reaches zero.
     */
    public ArrayList<Integer> arTotalCount = new ArrayList<Integer>(); //0:포토앨범 , 1:뮤직박스 , 2:동영상 , 3:문서

    /**
     * Interface 리스너 선언.
     */
    private onDownloadServiceListener mDownloadServiceListener;
    /**
     * The DOWNLOAD_RETRY case reuses the position of a task that has finished instead of growing
     * the list. The network receiver cancels every task here when the connection moves from WiFi
     * to mobile.
     */
    private ArrayList<DownloadRetryAsyncTask> RetryAsyncTaskList = new ArrayList<DownloadRetryAsyncTask>();

    /**
     * Lets the first answered duplicate dialog repost the progress notification once; it is never
     * reset within this instance.
     */
    private boolean isFileOverlap = false;
    /**
     * Last answer from the duplicate dialog. The duplicate branch of download() skips the file
     * when it is SINGLE_SKIP or ALL_SKIP and overwrites it otherwise.
     */
    int selectOverLap = -1;
    private int mLastIndex = 0;	// 알림용 마지막 인덱스

    /**
     * File indexes that have an open dialog. "All" answers in the duplicate dialog wake the slot
     * of each listed index and then clear the list; the storage dialog only clears it.
     */
    private ArrayList<Integer> mPopupFileIndex = new ArrayList<>();
    /**
     * Set right after a final status notification is posted, so that the next complete-count
     * broadcast does not replace it with a progress notification; the receiver consumes it once.
     */
    private boolean isNotificationDuplicationCheck = false;

    /**
     * The name sanitizing in download() repeats these two values as literals: characters matched
     * by the pattern are replaced with this letter in temp and final file names.
     */
    private static final String CONVERT_NAME_CHAR = "Z";
    private static final String CONVERT_NAME_REGULAR_EXPRESSION = "[%?/#]";

    private BroadcastReceiver mNotificationReceiver;	// 노티피케이션 팝업용 리시버
    private BroadcastReceiver mNetworkReceiver;
    private BroadcastReceiver mReceiver;
    /**
     * Network type seen on the last check. checkWifiToMobile and the network receiver compare the
     * new type against it to detect a change from WiFi to mobile.
     */
    private int nCurrentNetwork;	// 현재 wifi인지 3g인지 확인
    /**
     * Action and result-extra names handed to GlobalDialogActivity; the dialog broadcasts its
     * answer on the action with the result under the extra name, and mReceiver listens for these
     * actions.
     */
    private String mDupPopupAction = "BROADCAST_ACTION_DUP_DOWNLOAD", mStoragePopupAction = "BROADCAST_ACTION_STORAGE_DOWNLOAD", mDupPopupResult = "DIALOG_RESULT_DUP_DOWNLOAD", mNetworkPopupActionDw = "BROADCAST_ACTION_DW_NETWORK_DOWNLOAD", mStoragePopupResult = "DIALOG_RESULT_STORAGE_DOWNLOAD", mNetworkPopupResultDw = "DIALOG_RESULT_DW_NETWORK_DOWNLOAD";
    // 다운로드에 추가할 데이터 목록
    ArrayList<DownloadSendDataSet> mAllDownloadList;	// complete - stop - wait - fail
    /* data buffer */
    ArrayList<DownloadSendDataSet> mCurrentDownloadList;
    /**
     * Items completed in earlier runs, loaded from the database at onCreate. createDownloadingData
     * puts them at the front of mAllDownloadList.
     */
    ArrayList<DownloadSendDataSet> mDownloadCompleteDataList;
    /**
     * Items finished or skipped in this run. saveDownloadCompleteData writes the visible ones to
     * the database, and extDeleteDownloadCompleteData removes them from the main list.
     */
    ArrayList<DownloadSendDataSet> mTempDownloadCompleteDataList;
    // 다운로드 실패한 리스트
    ArrayList<DownloadSendDataSet> mDownloadFailDataList;
    /**
     * Items that failed in this run; written to the fail table by saveDownloadFailData and then
     * cleared.
     */
    ArrayList<DownloadSendDataSet> mTempDownloadFailList;
    /**
     * Items stopped in an earlier run, loaded from the fail table at onCreate and placed after the
     * completed items by createDownloadingData.
     */
    ArrayList<DownloadSendDataSet> mDownloadStopDataList;
    /**
     * Count reported in the progress notification; sendBroadcastCompleteCount caps it at
     * mDownloadTotalCount, and setNotificationTotalCount resets it to 0.
     */
    private int mDownloadCurrentCompleteCount = 0;

    private ArrayList<MultiDownloader> mMultiDownloader;
    /**
     * Starts at 1 and is replaced by the server or stored count before any slot is created in
     * prepareDownload.
     */
    private int mMultiDownloadiLimit = 1;
    /**
     * Set by extRetryDownloadStart. The next completion or failure clears it and ends the run with
     * DOWNLOAD_SINGLE_END instead of moving on to another item.
     */
    private boolean mIsRetryDownloadStart;
    // network 팝업이 중복해서 발생하지 않도록 체크함.
    // 네트워크 상태 변경 팝업 띄운 상태인지
    private boolean mIsChangeNetworkPopup;
    /**
     * Turns Downloader events into item states and handler messages. Each callback finds the item
     * by its index in mAllDownloadList and its slot through getDownloaderIndex.
     */
    Downloader.onDownloaderStatusListener mDownloaderListener = new Downloader.onDownloaderStatusListener() {
        // Forwarded only; the started state was already set by download() before the worker thread
        // ran.
        public void onStart(int index) {
            UBLog.d("send_upload", "다운로더 이벤트 받음(시작), index : "+ index);
            if (mDownloadServiceListener != null)
                mDownloadServiceListener.onDownloadStart(index);
        }

        // Every branch copies the tag back into the item and marks it ITEM_DOWNLOAD_STOP when the
        // index is in range, so a later resume can pass the same tag to DownloadStart.
        @Override
        public void onStop(int index, ETag tag, int stop_call) {
            UBLog.d("send_upload", "다운로더 이벤트 받음(일시정지), index : "+ index+ ", stop_call : "+ stop_call);

            // The slot is looked up before anything else so that its Downloader can be replaced by
            // initDownloader at the end, giving the slot a fresh instance for the next item.
            int curIndex = getDownloaderIndex(index);
            // stop_call 0 tells the activity only when isAllStopedDownloader reports every slot
            // idle; that check may itself post DOWNLOAD_SET_FINISH for a slot waiting at a set
            // boundary.
            if (stop_call == 0) {
                if (mDownloadServiceListener != null) {
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > index) {
                            mAllDownloadList.get(index).mImageTag = tag.getTag();
                            setStateChange(index, ITEM_DOWNLOAD_STOP);
                        }
                    }
                    if (isAllStopedDownloader(index)) {
                        UBLog.d("send_upload", "모두 중지되어 Activity에 중지 이벤트 전달, index : " + index);
                        mDownloadServiceListener.onStop(true, index);
                    }
                }
            } else {
                /*완료 목록 삭제 중일때*/
                if (stop_call == 2) {
                    // Clearing the completed list waits for every slot: each stop before the last
                    // only counts in mDownloaderEndCnt and returns without replacing the slot's
                    // Downloader, and the last one resets the counter and runs
                    // extDeleteDownloadCompleteData.
                    UBLog.d("send_upload", "완료 목록 삭제로 인한 중지");
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > index) {
                            mAllDownloadList.get(index).mImageTag = tag.getTag();
                            setStateChange(index, ITEM_DOWNLOAD_STOP);
                        }
                    }
                    if (isAllStopedDownloader(index) == false) {
                        mDownloaderEndCnt = mDownloaderEndCnt + 1;
                        return;
                    }else {
                        mDownloaderEndCnt = 1;
                        extDeleteDownloadCompleteData();
                    }
                }else {
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > index) {
                            mAllDownloadList.get(index).mImageTag = tag.getTag();
                            setStateChange(index, ITEM_DOWNLOAD_STOP);
                        }
                    }
                }
            }
            // A stop with a matching slot recreates its Downloader; the early return above skips
            // this for the non-final stops of a completed-list delete.
            if (curIndex >= 0)
                initDownloader(curIndex);
        }

        @Override
        public void onProgress(int index, int percent) {
            // The percent goes through the handler, so the list write and the progress broadcast
            // happen on the handler's thread rather than on the caller's.
            sendHandlerMessage(DOWNLOAD_PROGRESS, index, Integer.valueOf(percent));

            if (mDownloadServiceListener != null)
                mDownloadServiceListener.onProgress(index, percent);
        }

		// Handles one finished transfer. A success moves the temp file into place and picks the
		// slot's next item; a failure either retries, ends the item as failed, or stops it when
		// the network moved from WiFi to mobile.
		@Override
		public void onComplete(int index, boolean result, int rtvalue, ETag tag) {
			UBLog.d("send_upload", "다운로더 이벤트 받음(완료), index : " + index + ", isSuccess : " + result + ", result : " + rtvalue);

			// The complete count advances for failures too, unless the result is the in/out
			// exception code or the network is gone, so the notification moves on even when a file
			// fails.
			if (rtvalue != Downloader.DOWNLOAD_EXCEPTION_IN_OUT && UBUtils.isNetworkEnable(CurDownloadService.this)) {
				sendBroadcastCompleteCount();
			}

			UBLog.p(CurDownloadService.this, "download complete, index : " + index + ", result : " + result + ", rtvalue : " + rtvalue);

			boolean isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
			if (mAllDownloadList != null) {
				if (mAllDownloadList.size() > index && mAllDownloadList.get(index) != null) {
					if (tag != null) {
						mAllDownloadList.get(index).mImageTag = tag.getTag();
						// Raises the doing count of the folder header that holds this file, for
						// both success and failure.
						updateFolderData(mAllDownloadList.get(index).mParentFolderName, mAllDownloadList.get(index).mType);
						if (result == true) {
							setCurrentItemState(index, ITEM_DOWNLOAD_END_SUCCESS);
							setStateChange(index, ITEM_DOWNLOAD_END_SUCCESS);

							// The slot still holds this file's temp and final paths, set by the
							// worker thread before DownloadStart; moveFile renames the temp file
							// to the final path and restores the original name where it was
							// changed.
							int curIndex = getDownloaderIndex(index);
							moveFile(mMultiDownloader.get(curIndex).mTempFilePath,
									mMultiDownloader.get(curIndex).mFilePath,
									mMultiDownloader.get(curIndex).mOriPath,
									mMultiDownloader.get(curIndex).mOriFileName,
									mMultiDownloader.get(curIndex).mFileType);

							mTempDownloadCompleteDataList.add(mAllDownloadList.get(index));

							// 2 is the only count value that setDownloadedCount acts on; it adds
							// one to the counter for this item's type.
							setDownloadedCount(mAllDownloadList.get(index).mType, 2);

							// A single-item retry ends the run after this item instead of moving
							// the slot on.
							if (true == mIsRetryDownloadStart) {
								mIsRetryDownloadStart = false;
								//현재 아이템이 끝났음을 알림
								sendHandlerMessage(DOWNLOAD_SINGLE_END, index);
							}
							else {
								// Under an outside stop, cancel or delete request, the next item
								// is only marked stopped instead of started.
								if (isCheckExtStop()) {
									int checkIndex = getNextDownloadFileIndex();
									if (hasNext(index, checkIndex)) {
										setStateChange(checkIndex, ITEM_DOWNLOAD_STOP);
									} else {
										//현재 아이템이 끝났음을 알림
										sendHandlerMessage(DOWNLOAD_SINGLE_END, index);
									}
								} //네트워크 확인
								else if (isNetworkEnabled) {
									//다음 아이템 다운로드를 시작함.
									int checkIndex = getNextDownloadFileIndex();
									// hasNext also moves this slot's mFileIndex to checkIndex. For
									// example, with slots on items 4, 5 and 6, the slot finishing
									// item 5 gets next index 7 and from then on points at item 7.
									if (hasNext(index, checkIndex)) {
										isNotificationTotalCount = true;							
										download(checkIndex);
									} else {
										//현재 아이템이 끝났음을 알림
										sendHandlerMessage(DOWNLOAD_SINGLE_END, index);
									}
								}
								//할 것 없음
								else {
									sendHandlerMessage(DOWNLOAD_SINGLE_END, index);
								}
							}
						}
						else {
							setStateChange(index, ITEM_DOWNLOAD_END_FAIL);

							//재시도 다운로드 중인 경우
							if (true == mIsRetryDownloadStart) {
								// Code 3 is the failure case of the handler, which records the
								// failure and ends the run because mIsRetryDownloadStart is still
								// set.
								sendHandlerMessage(3, index);
							} else {
								UBLog.e("send_upload", "내려 받기 실패 , result : " + rtvalue + ", networkEnabled : " + isNetworkEnabled);

								//네트워크 확인
								if (isNetworkEnabled) {
									//잠시 대기 후 네트워크 상태를 다시 확인
									try {
										// Waits 300 ms and checks again, so a short drop during a
										// network switch is not taken as a lost connection.
										Thread.sleep(300);
									} catch (Exception e) {
									}

									//다시 체크
									isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
									UBLog.e("send_upload", "네트웤 재확인, networkEnabled : " + isNetworkEnabled);
								}

								//네트워크 없음
								if (!isNetworkEnabled) {
									//소켓 오류 및 타임아웃이면 현재 아이템 다운로드 RETRY 시작
									if (rtvalue == Downloader.DOWNLOAD_EXCEPTION_SOCKET
											|| rtvalue == Downloader.DOWNLOAD_EXCEPTION_SOCKET_TIME_OUT
											|| rtvalue == Downloader.DOWNLOAD_EXCEPTION_CONNECT_TIME_OUT) {
										// With no network, socket errors and the two timeouts go
										// to a retry; every other error code ends the item as
										// failed.
										sendHandlerMessage(DOWNLOAD_RETRY, index);
									} else {
										//현재 아이템 실패 처리
										sendHandlerMessage(3, index);
									}
								} else {
									//네트워크 연결이 wifi > 3g 로 변경될때
									if (checkWifiToMobile()) {
										// The connection changed from WiFi to mobile: the item is
										// stopped, the activity told, and the network-change
										// dialog shown instead of failing the item.
										UBLog.e("send_upload", "wifi > 3g 변경됨. index : " + index);
										mIsChangeNetworkPopup = true;
										setStateChange(index, ITEM_DOWNLOAD_STOP);
										if (mDownloadServiceListener != null) {
											mDownloadServiceListener.onStop(true, index);
										}
										sendHandlerMessage(DOWNLOAD_CHANGE_NETWORK, index);
									} else {
										//네트워크 연결이 wifi > 3g 로 변경 되었을때 일시 정지 처리를 한다.
										if (true == mIsChangeNetworkPopup) {
											// A network-change dialog is already open, so this
											// item is only stopped and its answer decides what
											// happens next.
											UBLog.e("send_upload", "네트워크 변경 팝업이 호출된 경우 일시정지 처리 해야함. index : " + index);
											setStateChange(index, ITEM_DOWNLOAD_STOP);
											if (mDownloadServiceListener != null) {
												mDownloadServiceListener.onStop(true, index);
											}
										} else {
											// Network still up and no network change: the item
											// counts as an ordinary failure.
											setCurrentItemState(index, ITEM_DOWNLOAD_END_FAIL);
											sendHandlerMessage(3, index);
										}
									}
								}
							}
						}
					}
				}
			}
		}

        // Keeps the tag and stops the item, replaces the slot's Downloader, and posts
        // DOWNLOAD_ALL_CANCEL for the whole run.
        @Override
        public void onCancel(int index, ETag tag) {
            UBLog.d("send_upload", "다운로더 이벤트 받음(취소), index : "+ index);

            if (mAllDownloadList != null && mAllDownloadList.size() > index) {
                mAllDownloadList.get(index).mImageTag = tag.getTag();
                setStateChange(index, ITEM_DOWNLOAD_STOP);
            }
            int curIndex = getDownloaderIndex(index);
            if (curIndex >= 0)
                initDownloader(curIndex);
            sendHandlerMessage(DOWNLOAD_ALL_CANCEL, index);
        }
    };
    /*  expansion downloader*/
    Handler mDownloadhandler = new Handler() {
        // Runs on the thread whose looper the handler took when the service was built, so these
        // cases never overlap. arg1 selects the case, arg2 is a file index or a special code, and
        // obj is extra data.
        public void handleMessage(Message msg) {
            int msgReason = msg.arg1; //message type
            int msgFileIndex = msg.arg2; //index
            Object msgObj = msg.obj;

            int i, nextIndex, round;
            // Read once per message; the skip, failure and advance cases use it to decide whether
            // to start another item.
            boolean isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
            Intent intent;
            MultiDownloader multiDownloader;
            int curIndex = 0;
            DownloadSendDataSet downItem;

            switch (msgReason) {
                //한 셋의 다운로더가 모두 끝나면 다음 셋 다운로드 시작
                case DOWNLOAD_SET_FINISH: {
                    // Each slot that reaches a set boundary sets setFinishWaiting; only when every
                    // slot has set it are the old slots dropped and up to mMultiDownloadiLimit new
                    // ones started right after the line. Example: line at 5, list size 10, limit 3
                    // starts items 6, 7 and 8, stopping early at another line.
                    UBLog.d("send_upload", "DOWNLOAD_SET_FINISH - 1셋 종료, index : " + msgFileIndex + ", setFinishFileIndex : " + setFinishFileIndex);
                    if (mMultiDownloader != null) {
                        curIndex = getDownloaderIndex(msgFileIndex);
                        int downloaderCount = mMultiDownloader.size();
                        if (curIndex < 0) {
                            return;
                        }
                        mMultiDownloader.get(curIndex).setFinishWaiting = true;
                        for (i = 0; i < downloaderCount; i++) {
                            UBLog.d("send_upload", "i : " + i + ", setFinishWaiting : " + mMultiDownloader.get(i).setFinishWaiting);
                            if (!mMultiDownloader.get(i).setFinishWaiting) {
                                UBLog.e("send_upload", "i : " + i + ", not finish");
                                return;
                            }
                        }
                        UBLog.d("send_upload", "1 set finish");
                        // Moves the "sending" mark to the new set: item 0 and the previous line
                        // are cleared and the line at setFinishFileIndex is set, so the list UI
                        // shows which set is active.
                        if (mAllDownloadList != null && mAllDownloadList.size() > setFinishFileIndex && mAllDownloadList.get(setFinishFileIndex) != null) {
                            UBLog.e("send_upload", "1셋 종료 - 이전 라인 idx : " + mBeforeLineIndex + ", 시작 라인 idx : " + setFinishFileIndex);
                            mAllDownloadList.get(0).isFileSending = false;
                            if (mAllDownloadList != null && mAllDownloadList.size() > mBeforeLineIndex && mAllDownloadList.get(mBeforeLineIndex) != null) {
                                mAllDownloadList.get(mBeforeLineIndex).isFileSending = false;
                            }
                            mAllDownloadList.get(setFinishFileIndex).isFileSending = true;
                        }
                        // Recounts the total from the new line and reposts the progress
                        // notification when the flag is still false.
                        if (!isNotificationTotalCount) {
                            setNotificationTotalCount(setFinishFileIndex);
                            showNotification();
                            isNotificationTotalCount = false;
                        }
                        // Set state is reset before the new slots start, because download() would
                        // otherwise route their items straight back to DOWNLOAD_SET_FINISH.
                        int startIndex = setFinishFileIndex + 1;
                        mBeforeLineIndex = setFinishFileIndex;
                        setFinish = false;
                        setFinishFileIndex = 0;
                        mDownloaderCnt = 0;
                        mDownloaderEndCnt = 1;
                        // All old slots are discarded here; the new ones below get fresh
                        // Downloader instances and threads.
                        removeMultiDownloaderList();
                        if (mAllDownloadList != null) {
                            int listSize = mAllDownloadList.size();
                            int remainCount = listSize - startIndex;
                            // round is limited by the parallel count and by the items left after
                            // the line; the break also stops at the next line item or at three
                            // slots.
                            for (round = 0; round < mMultiDownloadiLimit && round < remainCount; round++) {
                                nextIndex = round + startIndex;
                                //다음 라인 구분 아이템을 만나거나 다운로더가 가득 차면 중단
                                if (listSize <= nextIndex
                                        || (mAllDownloadList.get(nextIndex) != null
                                        && mAllDownloadList.get(nextIndex).mListItemType != null
                                        && mAllDownloadList.get(nextIndex).mListItemType.contains("line"))
                                        || mMultiDownloader.size() >= 3) {
                                    break;
                                }
                                multiDownloader = new MultiDownloader();
                                multiDownloader.mFileIndex = nextIndex;
                                multiDownloader.mDownloaderStatus = STATUS_DOWNLOADER_WORK;
                                Downloader downloader = new Downloader(CurDownloadService.this);
                                downloader.setOnDownloaderStatusListener(mDownloaderListener);
                                multiDownloader.mDownloader = downloader;
                                mMultiDownloader.add(multiDownloader);
                                download(multiDownloader.mFileIndex);
                                setDownloadDelay();
                            }
                        }
                    }
                }
                break;

                //프로그레스
                case DOWNLOAD_PROGRESS: {
                    // Stores the percent on the item and broadcasts the progress intent, with an
                    // empty file name when the item has no image name.
                    if (mAllDownloadList != null) {
                        if (mAllDownloadList.size() > msgFileIndex) {
                            downItem = mAllDownloadList.get(msgFileIndex);
                            downItem.mPercent = (Integer) msgObj;
                            intent = new Intent("lg.uplusbox.ServiceSend.DownloadService.ACTION_PROGRESS");
                            intent.putExtra("EXTRA_TOTAL_COUNT", mAllDownloadList.size() - mDownloadCompleteDataList.size());
                            intent.putExtra("EXTRA_CURR_INDEX", msgFileIndex);
                            intent.putExtra("EXTRA_CURR_PERCENT", ((Integer) msgObj).intValue());
                            if (msgFileIndex < mAllDownloadList.size()) {
                                if (mAllDownloadList.get(msgFileIndex).mImageName == null) {
                                    intent.putExtra("EXTRA_CURR_FILE_NAME", "");
                                }else {
                                    intent.putExtra("EXTRA_CURR_FILE_NAME", mAllDownloadList.get(msgFileIndex).mImageName);
                                }
                            }
                            //Progress 보냄.
                            sendBroadcast(intent);
                        }
                    }
                }
                break;

                //내려받기 재시도
                case DOWNLOAD_RETRY: {
                    // The size is read first so that a finished task's position can be reused by
                    // the new task; only when no task has finished is the list grown.
                    nextIndex = RetryAsyncTaskList.size();
                    isNetworkEnabled = UBUtils.isNetworkEnable(CurDownloadService.this);
                    DownloadRetryAsyncTask asyncTask = new DownloadRetryAsyncTask(isNetworkEnabled, msgFileIndex);

                    boolean checkAdd = false;
                    //종료된 작업 자리가 있으면 재사용
                    for (i = 0; i < nextIndex; i++) {
                        DownloadRetryAsyncTask nextItem = RetryAsyncTaskList.get(i);
                        if (nextItem.getStatus() == AsyncTask.Status.FINISHED) {
                            RetryAsyncTaskList.set(i, asyncTask);
                            checkAdd = true;
                            break;
                        }
                    }
                    if (checkAdd == false)
                        RetryAsyncTaskList.add(asyncTask);
					// The retry task runs on the shared thread pool so that it does not queue
					// behind other AsyncTasks.
					asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;

                //네트워크 변경 팝업
                case DOWNLOAD_CHANGE_NETWORK: {
                    // An empty list skips the dialog; a null list still shows it.
                    if (mAllDownloadList != null && mAllDownloadList.size() <= 0) {
                        UBLog.e("send_upload", "download list empty 팝업 무시처리 함");
                        break;
                    }
                    // The dialog is opened from the service through a one-shot PendingIntent with
                    // NEW_TASK, because a service has no activity to start it from.
                    intent = new Intent(CurDownloadService.this, GlobalDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("dialog_type", GlobalDialogActivity.DIALOG_TEXT);
                    intent.putExtra("broadcast_action", mNetworkPopupActionDw);
                    intent.putExtra("dialog_title_string", CurDownloadService.this.getResources().getString(R.string.ub_file_send_network_state_change));
                    intent.putExtra("dialog_body_string", new String[]{getString(R.string.ub_file_send_network_change_mag)});
                    intent.putExtra("ok_text", R.string.ub_file_send_download_popup_ok_net_change);
                    intent.putExtra("close_text", R.string.ub_file_send_popup_cancel_net_change);
                    intent.putExtra("dialog_result", mNetworkPopupResultDw);

                    // Recorded so that the dialog's answer handler in mReceiver can find the file
                    // that raised it.
                    mPopupFileIndex.add(msgFileIndex);

                    PendingIntent mPendingIntent = PendingIntent.getActivity(CurDownloadService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    try {
                        hideNotification();                    	
                        mPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case DOWNLOAD_DELETE_COMPLETE: {
                    // By this point the database rows are deleted and the in-memory lists were
                    // already cleared by extDeleteDownloadCompleteData; this step prunes the
                    // leftovers and reports to the activity whether downloads are still running.
                    UBLog.e("send_upload", "mDownloadhandler, 완료목록 삭제 - DOWNLOAD_DELETE_COMPLETE");
                    mLastIndex = 0;
                    removeDownloadCompleteData();
                    if (mDownloadServiceListener != null) {
                        mDownloadServiceListener.onListUpdate();
                    }
                    // Clears the flag that made isCheckExtStop start this delete, so the next item
                    // boundary does not start it again.
                    setExtReplaceStop(false);
                    if (getDownloadingState() == STATE_DOWNLOADING) {
                        if (mDownloadServiceListener != null)
                            mDownloadServiceListener.onDownloadcompletedListDeleteFinish(true);
                    } else {
                        if (mDownloadServiceListener != null)
                            mDownloadServiceListener.onDownloadcompletedListDeleteFinish(false);
                    }
                }
                break;

                //내려받기 종료
                case DOWNLOAD_END_CANCEL:
                case DOWNLOAD_SINGLE_END: {
                    // DOWNLOAD_SINGLE_END ends the run only when no other slot is still busy;
                    // DOWNLOAD_END_CANCEL ends it at once.
                    UBLog.i("send_upload", "mDownloadhandler - 다운로드 종료, code : DOWNLOAD_SINGLE_END || DOWNLOAD_END_CANCEL, index : " + msgFileIndex);
                    isNotificationTotalCount = false;
                    // The ended slot is marked FINISH so that onStart can reuse it if new items
                    // arrive.
                    curIndex = getDownloaderIndex(msgFileIndex);

                    if (curIndex != -1 && curIndex < mMultiDownloader.size())
                        mMultiDownloader.get(curIndex).mDownloaderStatus = STATUS_DOWNLOADER_FINISH;

                    //아직 동작 중인 다운로더가 있으면 종료 처리하지 않음
                    if (msgReason == DOWNLOAD_SINGLE_END && isAllStopedDownloader(msgFileIndex) == false) {
                        // Example with three slots: the first two to end only raise
                        // mDownloaderEndCnt to 2 and 3, and the third finds every slot idle and
                        // goes on to end the run.
                        mDownloaderEndCnt = mDownloaderEndCnt + 1;
                        break;
                    }
                    // From here the run is over: indexes and counters are reset before the
                    // notifications and broadcasts are chosen.
                    mLastIndex = 0;
                    mDownloaderEndCnt = 1;
                    // Ending without a network shows the pause toast, broadcast and notification,
                    // as if the user had paused.
                    if (!UBUtils.isNetworkEnable(CurDownloadService.this)) {
                        UBToast.makeText(CurDownloadService.this, R.string.ub_network_err_msg_stop, Toast.LENGTH_SHORT).show();
                        sendPauseStatusNotification();
                        showPauseNotification();
                    }

                    intent = new Intent();
                    // The state before the reset decides below whether a fail notification is
                    // shown. setDownloadingState returns DOWNLOAD_COMPLETE_WITH_FAILITEM when any
                    // item is in state 3.
                    int prevDownloadingState = getDownloadingState();
                    i = setDownloadingState(STATE_INIT);
                    // At least one success gives a DownloadComplete broadcast; arg2 and the return
                    // value above pick user cancel, roaming, complete-with-failures or plain
                    // complete.
                    if (getDownloadAllSucessCount() > 0) {
                        //내려받기 완료
                        intent.setAction("lg.uplusbox.ServiceSend.DownloadService.DownloadComplete");
                        if (msgFileIndex == USER_CANCEL_DOWNLOAD) {
                            showUserCancelNotification();
                        } else if (msgFileIndex == ROAMING_CANCEL_DOWNLOAD) {
                            showRoamingNotification();
                        } else if (i == DOWNLOAD_COMPLETE_WITH_FAILITEM) {
                            showCompleteWithFailItemNotification();
                        } else {
                            showCompleteNotification();
                            UBToast.makeText(CurDownloadService.this, R.string.ub_file_send_download_complete, Toast.LENGTH_SHORT).show();
                        }
                        isNotificationDuplicationCheck = true;
                    } else {
                        // No success at all: the fail notification is shown only if the run was
                        // active before (neither INIT nor STOP) and the end was not a user or
                        // roaming cancel.
                        hideNotification();
                        if (msgFileIndex == USER_CANCEL_DOWNLOAD) {
                            showUserCancelNotification();
                        } else if (msgFileIndex == ROAMING_CANCEL_DOWNLOAD) {
                            showRoamingNotification();
                        }
                        // When none of these branches sets an action, the broadcast below goes out
                        // with no action.
                        if (prevDownloadingState != STATE_INIT && prevDownloadingState != STATE_DOWNLOAD_STOP
                                && msgFileIndex != USER_CANCEL_DOWNLOAD && msgFileIndex != ROAMING_CANCEL_DOWNLOAD) {
                            intent.setAction("lg.uplusbox.ServiceSend.DownloadService.DownloadFail");
                            showFailNotification();
                        }
                    }
                    // Cancel flags and success counters are cleared so the next run starts clean.
                    setExtCancelStop(false);
                    setIsCancelStop(false);
                    clearDownloadSucessCount();

                    sendBroadcast(intent);

                    //멀티 다운로더 최종 Stop 이면 상태 값 해제
                    UBPrefPhoneShared.setSendMgrPauseStatus(CurDownloadService.this, 4, false);

                    // The current set's line loses its "sending" mark now that nothing is running.
                    if (mAllDownloadList != null && mAllDownloadList.size() > setFinishFileIndex && mAllDownloadList.get(setFinishFileIndex) != null) {
                        mAllDownloadList.get(setFinishFileIndex).isFileSending = false;
                    }
                    // With a bound activity the activity handles the end; without one the service
                    // saves its lists and stops itself.
                    if (mDownloadServiceListener != null) {
                    	mDownloadServiceListener.onComplete();
                    } else {
                        // A normal end saves in the background and stops the service once the
                        // database writes are done, through mode 1 of DownloadEndSaveAsyncTask.
                        if (msgReason != DOWNLOAD_END_CANCEL) {
                            downloadEndSave(DOWNLOAD_END_SAVE_NOT_RESPONSE_STOPSERVICE);
                            sendBroadcast(new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadEnd"));
                            break;
                        }
                        // A cancel end saves only the completed items, synchronously, clears the
                        // list and stops the service at once.
                        SendDBManager dBmg = new SendDBManager(CurDownloadService.this);
                        saveDownloadCompleteData(dBmg);
                        if (null != mAllDownloadList)
                            mAllDownloadList.clear();
                        CurDownloadService.this.stopSelf();
                    }
                    sendBroadcast(new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadEnd"));
                }
                break;

                case DOWNLOAD_ALL_CANCEL: {
                	// With a bound activity the activity is asked through onCancel; with none the
                	// run ends directly through DOWNLOAD_END_CANCEL.
                	if (mDownloadServiceListener != null) {
                        setStateChange(msgFileIndex, ITEM_DOWNLOAD_STOP);
                        UBLog.d("send_upload", "Activity에 취소 이벤트 전달, index : "+ msgFileIndex);
                        mDownloadServiceListener.onCancel(true);
                    } else {
                        sendHandlerMessage(DOWNLOAD_END_CANCEL);
                    }
                }
                break;

                //내려받기 완료 및 스킵 처리
                case DOWNLOAD_SKIP:
                // Code 6 is a duplicate that was skipped; it shares this branch with title and
                // finished items skipped by download().
                case 6:
                {
                    // An item already in state 2 is not counted again, so reaching the same line
                    // or finished item twice does not add it to the complete list twice.
                    if (mAllDownloadList != null && mAllDownloadList.size() > msgFileIndex && mAllDownloadList.get(msgFileIndex).mDownloadState != ITEM_DOWNLOAD_END_SUCCESS) {
                        setCurrentItemState(msgFileIndex, ITEM_DOWNLOAD_END_SUCCESS);
                  
                        // Only a duplicate skipped by the user's choice advances the complete
                        // count here; finished items were counted when they ended.
                        if (selectOverLap == SINGLE_SKIP || AllSkip) {
                        	sendBroadcastCompleteCount();
                        }

                        mTempDownloadCompleteDataList.add(mAllDownloadList.get(msgFileIndex));
                        setStateChange(msgFileIndex, ITEM_DOWNLOAD_END_SUCCESS);
                    }

                    //외부 중지 요청 체크
                    if (isCheckExtStop()) {
                        break;
                    }
                    // getNextDownloadFileIndex gives the item after the highest index held by any
                    // slot, and hasNext moves this slot there.
                    nextIndex = getNextDownloadFileIndex();
                    if (isNetworkEnabled) {
                        if (hasNext(msgFileIndex, nextIndex)) {
                            download(nextIndex);
                        } else {
                            sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                        }
                    } else {
                        sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                    }
                }
                break;

                //내려받기 실패
                case 3: {
                    // Marks the item as failed both in mCurrentDownloadList and in the main list.
                    setCurrentItemState(msgFileIndex, ITEM_DOWNLOAD_END_FAIL);
                    setStateChange(msgFileIndex, ITEM_DOWNLOAD_END_FAIL);

                    if (null != mTempDownloadFailList) {
                        // Only real files (empty mListItemType) are collected as failures, and
                        // their partial temp file is deleted.
                        if (mAllDownloadList.size() > msgFileIndex && mAllDownloadList.get(msgFileIndex).mListItemType.equals("")) {
                            mTempDownloadFailList.add(mAllDownloadList.get(msgFileIndex));
                            curIndex = getDownloaderIndex(msgFileIndex);
                            if (curIndex != -1) {
                                delFile(mMultiDownloader.get(curIndex).mTempFilePath);
                            }
                        }
                    }

                    //재시도 다운로드 중인 경우
                    if (true == mIsRetryDownloadStart) {
                        // A single-item retry ends the run here instead of moving on.
                        mIsRetryDownloadStart = false;
                        //현재 아이템이 끝났음을 알림
                        sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                        break;
                    } else {
                        // Under an outside stop no new download starts; the run ends unless
                        // hasNext finds an item.
                        if (isCheckExtStop()) {
                            if (hasNext(msgFileIndex, 0)) {
                                setStateChange(0, ITEM_DOWNLOAD_STOP);
                            } else {
                                //현재 아이템이 끝났음을 알림
                                sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                            }
                            break;
                        } //네트워크 확인
                        else if (isNetworkEnabled) {
                            //다음 아이템 다운로드를 시작함.
                            int checkIndex = getNextDownloadFileIndex();
                            if (hasNext(msgFileIndex, checkIndex)) {
                                download(checkIndex);
                            } else {
                                //현재 아이템이 끝났음을 알림
                                sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                            }
                        } else {
                            //현재 아이템이 끝났음을 알림
                            sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                        }
                    }
                }
                break;

                //다음 아이템 확인 후 내려받기
                case 5: {
                    // Used for items in the cancel state: the slot moves on without the item being
                    // marked or counted.
                    int checkIndex = getNextDownloadFileIndex();
                    if (hasNext(msgFileIndex, checkIndex)) {
                        download(checkIndex);
                    } else {
                        //현재 아이템이 끝났음을 알림
                        sendHandlerMessage(DOWNLOAD_SINGLE_END, msgFileIndex);
                    }
                }
                break;

                default:
                break;
            }
            // Passes the message to the base handler after this handler has acted on it.
            super.handleMessage(msg);
        }
    };

    /**
     * mExtReplaceStop is set when the completed list is cleared while downloads run;
     * isCheckExtStop then runs the delete at the next item boundary. mExtCancelStop is set by a
     * cancel request made while downloading.
     */
    private boolean mExtReplaceStop = false;
    private boolean mExtCancelStop = false;

    /**
     * Lets a bound activity get this service instance directly and call its public methods.
     */
    public class DownloadServiceBinder extends Binder {
        public CurDownloadService getService(){
            return CurDownloadService.this;
        }
    }

	/**
	 * Callbacks to the bound activity. They are called from the handler, from Downloader
	 * callbacks, from worker threads and from DownloadRetryAsyncTask.doInBackground, so some
	 * arrive off the main thread.
	 */
	interface onDownloadServiceListener {

		/**
		 * 다운로드 정지 시 호출
		 * @param isResponse
		 */
		void onStop(boolean isResponse, int index);

		/**
		 * 리스트 갱신
		 */
		void onListUpdate();

		/**
		 * 다운로드 시작 시 호출
		 */
		void onDownloadStart(int index);

		/**
		 * 다운로드 진행율 전달
		 */
		void onProgress(int positon, int rate);

		/**
		 * send 카운트 change
		 */
		void onSendCountchange(int val);

		/**
		 * 파일 상태 change
		 */

		void onItemstateChange(int position, int downState);
		
		/**
		 * 전송 완료
		 */
		void onComplete();

		/**
		 * 전송 취소
		 */
		void onCancel(boolean isCancel);

		/**
		 * 재시도 중임 : 다운로드 중단 및 신규 다운로드 작업 중단
		 */
		void onDownloadRetry(boolean isRetry);

		/**
		 * 다운로드 완료 리스트 삭제 완료
		 */
		void onDownloadcompletedListDeleteFinish(boolean isRetry);

		/**
		 * 다운로드 완료 - 리스트 저장 끝남
		 */
		void onCompletedDownloagEndSave();

		/**
		 * 다운로드 매니저에 다운로드 중 카운트 변경
		 * @param val 리스트 인덱스
		 * @param count 현재 카운트
		 */
		void onDoingCountChange(int val, int count);
	}

    // 파일 다운로드 쓰레드 정보
    /**
     * Holds one concurrent download: the Downloader, the Thread running it, and the index and
     * paths of the file it is working on.
     *
     * One slot per parallel download. mFileIndex points into mAllDownloadList. mDownloaderStatus
     * is 0 when created and set to 1 when the run ends (-2/-4). setFinishWaiting marks the slot as
     * done for the set-finish check.
     *
     * One concurrent download slot, tied to the file at mFileIndex in mAllDownloadList.
     *
     * One download slot. mFileIndex is a position in mAllDownloadList and is -1 only while the
     * slots are being reassigned.
     *
     * Per-slot state for one parallel download. mFileDownload is both the worker thread and the
     * monitor used for wait and notify.
     *
     * One slot per concurrent download. mFileIndex is the slot's position in mAllDownloadList, and
     * mFileDownload doubles as the monitor used to wake a waiting slot.
     */
    class MultiDownloader {
        int mDownloaderStatus;
        /**
         * Final path with the sanitized name; moveFile renames the temp file to it.
         */
        String mFilePath;
        /**
         * Item type used by moveFile to choose the media-store collection to update.
         */
        String mFileType;
        String mOriFileName;	// 변경 전 원래 이름
        String mOriPath;	// 받기 전 원래 주소
        /**
         * Resume path in the temp folder; the failure case deletes the file here, and download()
         * resumes from its length when it exists.
         */
        String mTempFilePath;
        int mFileIndex;
        Downloader mDownloader;
        Thread mFileDownload;
        boolean isWaiting; //다음 다운로드 시작 대기 여부
        boolean setFinishWaiting;
    }

    /**
     * A holder filled in by Downloader. Its value is copied into the item's mImageTag on every
     * stop, cancel and completion.
     *
     * A mutable holder that passes the tag value to DownloadStart as one shared reference, so the
     * value can be replaced through it.
     */
    public class ETag {
        String mETag = "";

        public void setTag(String mETag) {
            this.mETag = mETag;
        }

        public String getTag() {
            return mETag;
        }
    }

	public void setOnDownloadServiceListener(onDownloadServiceListener mDownloadServiceListener)
	{
		this.mDownloadServiceListener = mDownloadServiceListener;
	}

    /**
     * Maps a position in mAllDownloadList to mCurrentDownloadList by subtracting the complete
     * count minus the stop count. Example: position 10 with 4 completed and 2 stopped gives index
     * 8. Index 0 and 1 are never written.
     */
    public void setCurrentItemState(int position, int state) {
        int index = position - (getCompleteDownloadDataCount() - getStopDownloadDataCountToDB());
        if (index > 1) {
            if (mCurrentDownloadList != null && mCurrentDownloadList.size() > index) {
                mCurrentDownloadList.get(index).mDownloadState = state;
            }
        }
    }

	/**
	 * With no listener, the end of a run saves the lists and stops the service instead of handing
	 * control to an activity.
	 */
	public void removeonDownloadServiceListener()
	{
		this.mDownloadServiceListener = null;
	}

	/**
	 * Reports whether every slot is idle. It returns true at once for an empty list, false as soon
	 * as a slot's item is in state 1, and false after posting DOWNLOAD_SET_FINISH when the slot
	 * for setFinishIndex is waiting at a set boundary.
	 */
	private boolean isAllStopedDownloader(int setFinishIndex)
	{
		boolean isAllStop = false;

		if (mMultiDownloader != null)
		{
			int size = mMultiDownloader.size();
			for (int i = 0; i < size; i++)
			{
				int fileIndex = mMultiDownloader.get(i).mFileIndex;
				if (mAllDownloadList != null && mAllDownloadList.size() == 0)
				{
					return true;
				}
				if (mAllDownloadList != null && mAllDownloadList.size() > fileIndex)
				{
				if (1 == mAllDownloadList.get(fileIndex).mDownloadState)
				{
					UBLog.d("send_upload", "파일 상태가 진행중이어서 isAllStop : false, index : "+ fileIndex);
					return false;
				}
				if (setFinishIndex == fileIndex && setFinish)
				{
					UBLog.d("send_upload", "1셋 완료 후 대기중이어서 DOWNLOAD_SET_FINISH 이벤트 전달. isAllStop : false, index : "+ fileIndex);
					sendHandlerMessage(DOWNLOAD_SET_FINISH, setFinishIndex, false);
					return false;
				}
				// Set once any slot's index is in range; with no slots, or with every index out of
				// range, the result stays false.
				isAllStop = true;
				}
			}
		}

		return isAllStop;
	}

	/**
	 * Returns the first item that is waiting or running, or 0 when none is; 0 is also the answer
	 * when item 0 is the first such item.
	 */
	public int getCurrentDownloadFileIndex() {
		int index = 0;
		if (mAllDownloadList != null) {
			final int size = mAllDownloadList.size();
			for (int i = 0; i < size; i++) {
				if (mAllDownloadList.get(i) != null && (mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_NONE || mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STARTED)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Walks backward so removal does not shift the positions still to visit. The listener is
	 * detached before the worker thread is interrupted, so the dropped Downloader has no listener
	 * left to report to.
	 */
	private void removeMultiDownloaderList()
	{
		if (mMultiDownloader == null)
		{
			return;
		}
		int nLimit = mMultiDownloader.size();

		for (int i = nLimit -1; i >= 0; i--)
		{
			if (mMultiDownloader.get(i).mDownloader != null)
			{
				mMultiDownloader.get(i).mDownloader.removeOnDownloaderStatusListener();
				mMultiDownloader.get(i).mDownloader = null;
				if (mMultiDownloader.get(i).mFileDownload != null)
				{
					mMultiDownloader.get(i).mFileDownload.interrupt();
					mMultiDownloader.get(i).mFileDownload = null;
				}
			}
			mMultiDownloader.remove(i);
		}
	}

	/**
	 * The same binder is returned for every bind.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if (mDownloadBinder == null) {
			mDownloadBinder = new DownloadServiceBinder();
		}
		return mDownloadBinder;
    }

	/**
	 * Creates every list before the receivers are registered and the database rows are loaded,
	 * because onStart and the receivers use them without null checks in several places.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		UBLog.i("send_upload", "onCreate()");
		// Four zeros, one per type position; the counters index into this list without checking
		// its size.
		arTotalCount = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			arTotalCount.add(0);
		}
		mSucessPhotoCount = 0;
		mSucessMusicCount = 0;
		mSucessMovieCount = 0;
		mSucessDocCount = 0;
		
		mAllDownloadList = new ArrayList<DownloadSendDataSet>();
		mDownloadCompleteDataList = new ArrayList<DownloadSendDataSet>();
		mDownloadStopDataList = new ArrayList<DownloadSendDataSet>();
		mCurrentDownloadList = new ArrayList<DownloadSendDataSet>();
		mDownloadFailDataList = new ArrayList<DownloadSendDataSet>();
		mTempDownloadFailList = new ArrayList<DownloadSendDataSet>();
		mTempDownloadCompleteDataList = new ArrayList<DownloadSendDataSet>();
		mMultiDownloader = new ArrayList<CurDownloadService.MultiDownloader>();
		mPopupFileIndex = new ArrayList<Integer>();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// All three receivers are registered here and unregistered in onDestroy.
		downBroadcastReceiver();
		networkBroadcastReceiver();
		notificationPopupReceiver();
		loadListToDB();
	}

	/**
	 * Reads the complete, stop and fail rows from the database into memory; createDownloadingData
	 * merges them into mAllDownloadList later.
	 */
	private void loadListToDB() {
		mDownloadCompleteDataList.addAll(getCompleteDownloadDataToDB());
		mDownloadStopDataList.addAll(getStopDownloadDataToDB());
		mDownloadFailDataList.addAll(getFailDownloadDataToDB());
	}

	/**
	 * On API 26 and above the service is moved to the foreground with notification id 3009 before
	 * anything else. The base onStartCommand then calls onStart, which does the real work.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			UBLog.d(null, "Service onStartCommand()");

			Notification noti = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContentTitle("U+Box 서비스")
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(0xe83668)
					.setAutoCancel(true)
					.build();

			startForeground(3009, noti);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Handles a start request. A service that is neither downloading nor stopped asks the server
	 * for the parallel count and starts fresh; a running service adds the items and fills free
	 * slots.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Sleeps 500 ms on the calling thread before reading any state.
		try{
			Thread.sleep(500);
		} catch(Exception e){
			e.printStackTrace();
		}
		UBLog.i("send_upload", "onStart() , downloadingState : "+getDownloadingState());
		try {
			if(mMultiDownloader == null){
				mMultiDownloader = new ArrayList<CurDownloadService.MultiDownloader>();
			}
			nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);
			ArrayList<DownloadSendDataSet> downloadList = null;
            UBLog.p(this, "download service onStart");
			if (intent != null) {
				if (intent.hasExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY")) {
					downloadList = (ArrayList<DownloadSendDataSet>) ((ApplicationPool) getApplicationContext()).getExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent);
				}

				// Not yet running: resolve the multi-download limit and start fresh
				if (getDownloadingState() != STATE_DOWNLOADING
						&& getDownloadingState() != STATE_DOWNLOAD_STOP) {
					// The count request runs in the background; its listener calls prepareDownload
					// with this list, so nothing more is done here.
					requestMultiLimit(downloadList);
					return;
				}

				// Finds the highest file index held by any slot; new slots start right after it.
				// Example: slots on 4, 5 and 6 give multiStartIndex 6, so new slots start at item
				// 7.
				int multi = mMultiDownloader.size();
				int multiStartIndex = -1;
				int currentFileIndex = 0;
				mIsRetryDownloadStart = false;
				mMultiDownloadiLimit = UBPrefPhoneShared.getMultiDownloadSendCount(this);
				for (int i = 0; i < multi; i++) {
					currentFileIndex = mMultiDownloader.get(i).mFileIndex;
					if (multiStartIndex <= currentFileIndex) {
						multiStartIndex = currentFileIndex;
					}
				}
				// New items are added and the folder counts redone before any slot takes them.
				if (downloadList != null) {
					addDownloadData(downloadList);
					setDownloadListFileCount();
					isNotificationTotalCount = false;
				}

				// Below the limit, new slots are added at consecutive indexes until mDownloaderCnt
				// reaches the limit or three slots exist.
				if (mDownloaderCnt < mMultiDownloadiLimit) {
					int fileIndex = multiStartIndex + 1;
					for (int i = 0; i < mMultiDownloadiLimit; i++) {
						if (mDownloaderCnt >= mMultiDownloadiLimit) {
							break;
						}
						if (mMultiDownloader.size() >= 3) {
							break;
						}
						mDownloaderCnt++;
						MultiDownloader downloader = new MultiDownloader();
						downloader.mFileIndex = fileIndex;
						downloader.mDownloaderStatus = STATUS_DOWNLOADER_WORK;
						Downloader downloadManager = new Downloader(this);
						downloadManager.setOnDownloaderStatusListener(mDownloaderListener);
						downloader.mDownloader = downloadManager;
						mMultiDownloader.add(downloader);
						download(fileIndex);
						fileIndex++;
						setDownloadDelay();
					}
				} else {
					// At the limit, slots already marked FINISH are given the next indexes after
					// multiStartIndex, up to the end of the list.
					if (downloadList != null && downloadList.size() > 0) {
						int cu = mAllDownloadList.size();
						for (int i = 0, j = multiStartIndex + 1; i < mMultiDownloadiLimit; i++) {
							if (mMultiDownloader.get(i).mDownloaderStatus == STATUS_DOWNLOADER_FINISH) {
								if (j >= cu) {
									break;
								}
								mMultiDownloader.get(i).mFileIndex = j;
								mMultiDownloader.get(i).isWaiting = false;
								mMultiDownloader.get(i).setFinishWaiting = false;
								mMultiDownloader.get(i).mDownloaderStatus = STATUS_DOWNLOADER_WORK;
								download(j++);
							}
						}
					}
				}
				// A stopped or finished run restarts over the whole list when new items arrive.
				if (getDownloadingState() != STATE_DOWNLOADING && downloadList != null && downloadList.size() > 0) {
					extDownloadStart();
				}
				if (mDownloadServiceListener != null) {
					mDownloadServiceListener.onListUpdate();
				}
			} else {
				// A null intent ends the run through the handler; with no index given, arg2 is 0.
				sendHandlerMessage(DOWNLOAD_SINGLE_END);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds mAllDownloadList from the database rows plus the given items and starts up to
	 * mMultiDownloadiLimit slots at indexes 0, 1, 2.
	 */
	private void prepareDownload(ArrayList<DownloadSendDataSet> downloadList) {
		if (downloadList != null) {
			// Index 0 is usually a title or completed item; download() marks those done and skips
			// them, so the slots roll forward to real files.
			createDownloadingData(downloadList);
			setDownloadListFileCount();
			int totalCount = downloadList.size();
			int stopDownloadCount = 0;
			int size = 0;
			UBLog.d("send_upload", "전달받은 다운로드 리스트 개수 : " + totalCount);
			mDownloaderCnt = 0;
			mDownloaderEndCnt = 1;
			if (mDownloadStopDataList != null) {
				stopDownloadCount = mDownloadStopDataList.size();
			}
			// Bounds how many slots start: with two new items, no stopped items and a limit of 3,
			// only two slots start.
			size = totalCount+stopDownloadCount;

			// Counts the notification total from mLastIndex and sets the flag so the first set
			// finish does not count again.
			setNotificationTotalCount(mLastIndex);
			isNotificationTotalCount = true;
			for (int i = 0; i < mMultiDownloadiLimit; i++) {
				if (i < size) {
					if (mMultiDownloader.size() >= 3) {
						break;
					}
					mDownloaderCnt++;
					MultiDownloader downloader = new MultiDownloader();
					downloader.mFileIndex = i;
					downloader.mDownloaderStatus = STATUS_DOWNLOADER_WORK;
					Downloader downloadManager = new Downloader(this);
					downloadManager.setOnDownloaderStatusListener(mDownloaderListener);
					downloader.mDownloader = downloadManager;
					mMultiDownloader.add(downloader);
					download(i);
					setDownloadDelay();
				} else {
					break;
				}
			}
		} else {
			UBLog.d("send_upload", "전달받은 다운로드 리스트 개수 : 0");
            // Even with no new items, the list is rebuilt from the database rows so the activity
            // can show them.
            createDownloadingData(null);
            setDownloadListFileCount();
            ArrayList<DownloadSendDataSet> allDownloadList = mAllDownloadList;
            if (allDownloadList != null) {
                UBLog.d("send_upload", "다운로드 리스트 개수 : " + allDownloadList.size());
            }
		}
		if(mDownloadServiceListener != null){
			mDownloadServiceListener.onListUpdate();
		}
		// DownloadStart is broadcast even when no slot started.
		Intent i = new Intent();
        i.setAction("lg.uplusbox.ServiceSend.DownloadService.DownloadStart");
        sendBroadcast(i);
	}

	/**
	 * Adds any handed-over items to the list and recounts folders without starting slots.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		UBLog.i("send_upload", "onRebind()");
		ArrayList<DownloadSendDataSet> downloadList = null;

		if (intent.hasExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY")) {
			downloadList = (ArrayList<DownloadSendDataSet>) ((ApplicationPool) getApplicationContext()).getExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent);
		}

		addDownloadData(downloadList);

		setDownloadListFileCount();
	}

	// Updates nCurrentNetwork and reports whether the network switched from 1 to 2 or 3
	private boolean checkWifiToMobile(){
		// Because nCurrentNetwork is updated here, a second call right after a switch returns
		// false. Example: WiFi then "1" gives true once; calling again gives false.
		String netType = UBUtils.getNetworkType(this);
		int old = nCurrentNetwork;
		if(netType != null){
			if(netType.equals("1")){
				nCurrentNetwork = UBUtils.NETWORK_3G;
			} else if(netType.equals("2")) {
				nCurrentNetwork = UBUtils.NETWORK_4G;
			} else if(netType.equals("3")) {
				nCurrentNetwork = UBUtils.NETWORK_WIFI;
			}
			if(old != nCurrentNetwork){
				if(old == UBUtils.NETWORK_WIFI &&
						(nCurrentNetwork == UBUtils.NETWORK_4G || nCurrentNetwork == UBUtils.NETWORK_3G)){
					return true;
				} else {
					return false;
				}
			}
        } else {
			return false;
		}
		return false;
	}

	/**
	 * Replaces a slot's Downloader with a fresh one wired to mDownloaderListener. The old one is
	 * cleared first and its worker thread interrupted; indexes at or above three, or beyond the
	 * slot count, are ignored.
	 */
	private void initDownloader(int index) {
		if (mMultiDownloader == null) {
			return;
		}
		if ((mMultiDownloader.size() > 3 ? 3 : mMultiDownloader.size()) <= index) {
			return;
		}
		if (mMultiDownloader.get(index).mDownloader != null) {
			mMultiDownloader.get(index).mDownloader.clearDownloader();
			mMultiDownloader.get(index).mDownloader = null;
			if (mMultiDownloader.get(index).mFileDownload != null) {
				mMultiDownloader.get(index).mFileDownload.interrupt();
				mMultiDownloader.get(index).mFileDownload = null;
			}
		}
		mMultiDownloader.get(index).mDownloader = new Downloader(this);
		mMultiDownloader.get(index).mDownloader.setOnDownloaderStatusListener(mDownloaderListener);
	}

	/**
	 * The listener is told even when the index is outside the list, so the activity can see a
	 * state change for an item the service does not hold.
	 */
	private void setStateChange(int index, int result) {
		if (mAllDownloadList != null) {
			if (mAllDownloadList.size() > index) {
				mAllDownloadList.get(index).mDownloadState = result;
			}
		}

		if (mDownloadServiceListener != null) {
			mDownloadServiceListener.onItemstateChange(index, result);
		}
	}

	// Returns 100004 when any item is in state 3, otherwise 0
	private int setDownloadingState(int state) {
        // Also copies the service state into every item's mDownloadServiceState, so a list adapter
        // can read it from the items.
        mDownloadingState = state;
        int statetemp = 0;
        if (mAllDownloadList != null) {
            int size = mAllDownloadList.size();
            for (int i = 0; i < size; i++) {
                if (mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_FAIL) {
                    statetemp = DOWNLOAD_COMPLETE_WITH_FAILITEM;
                }
                mAllDownloadList.get(i).mDownloadServiceState = state;
            }
        }
		return statetemp;
	}

	/**
	 * Static, so other classes can read the run state without binding.
	 */
	public static int getDownloadingState() {
		return mDownloadingState;
	}

    /**
     * _interrupt false marks the whole run stopped before the slots are told. ext_call 0 pauses
     * the running slots and shows the pause notification; 2 clears the completed list once no slot
     * is running; any other value stops running items and marks them 7 at once.
     */
    public void extDownloadStop(boolean _interrupt, int ext_call){
        UBLog.d("send_upload", "다운로드 중지 요청, isTemp : " + _interrupt +", ext_call : "+ ext_call);


        if (!_interrupt) {
            setDownloadingState(STATE_DOWNLOAD_STOP); //전송 진행상태를 stop 으로..
        }

        if(ext_call == 0){

            if (mMultiDownloader != null) {
                final int list_size = mMultiDownloader.size();

                if (list_size > 0) {
                    /** 다운로드 중지 요청시 현재 진행중인 다운로더가 있으면 일시중지 요청을 한다. */
                    for (int i = 0; i < list_size; i++) {
                        // A slot counts as running only when its item is in state 1; idle slots
                        // are not asked to stop.
                        final int mFileIdx = mMultiDownloader.get(i).mFileIndex;
                        final int state = (mAllDownloadList != null && mAllDownloadList.size() > mFileIdx)? mAllDownloadList.get(mFileIdx).mDownloadState : 0;
                        if(state == 1) {
                            UBLog.d("send_upload", "진행중인 다운로더에 일시중지 요청, downloader Idx : "+i + ", fileIdx : "+mFileIdx);
                            mMultiDownloader.get(i).mDownloader.setDownloadStop(ext_call);
                        }else{
                            UBLog.d("send_upload", "진행중인 다운로더가 없어 일시중지 요청안함, downloader Idx : "+i + ", fileIdx : "+mFileIdx);
                        }
                    }
                    // The pause notification is shown even if no slot was running.
                    sendPauseStatusNotification();
                    showPauseNotification();

                } else {  //다운로더가 없다면
                    UBLog.d("send_upload", "다운로더 개수가 없음. 일시중지 요청안함");
                }
            } else {
                UBLog.d("send_upload", "mMultiDownloader 값이 Null. 일시중지 요청안함");
            }
        }else if (ext_call == 2){//완료목록 삭제 체크
            // When no slot is running, the delete runs at once; otherwise each stop callback with
            // stop_call 2 counts down, and the last one runs it.
            if (mMultiDownloader != null) {
                final int list_size = mMultiDownloader.size();

                if (list_size > 0) {
                    boolean pauseFlag = false;
                    mDownloaderEndCnt = 1;

                    /** 현재 진행중인 다운로더가 있으면 중지 요청을 한다. */
                    for (int i = 0; i < list_size; i++) {
                        final int mFileIdx = mMultiDownloader.get(i).mFileIndex;

                        final int state = (mAllDownloadList != null && mAllDownloadList.size() > mFileIdx)? mAllDownloadList.get(mFileIdx).mDownloadState : 0;
                        if(state == 1){
                            mMultiDownloader.get(i).mDownloader.setDownloadStop(ext_call);
                            pauseFlag = true;
                        }
                    }

                    //진행중인 다운로더가 없는 경우
                    if(!pauseFlag){
                        extDeleteDownloadCompleteData();
                    }
                } else {
                    extDeleteDownloadCompleteData();
                }
            } else {
                extDeleteDownloadCompleteData();
            }
        }else{
            /** 다운로드 중지 요청시 현재 진행중인 다운로더가 있으면 일시중지 요청을 한다. */
            if(mMultiDownloader != null) {

                // Only items in state 1 are marked 7 and stopped; items already in 7 or 3 are left
                // as they are.
                final int mMultiDownloaderSize = mMultiDownloader.size();

                if (mMultiDownloaderSize > 0) {
                    int mFileIdx = 0;
                    int state = 0;

                    for (int i = 0; i < mMultiDownloaderSize; i++) {
                        if(mMultiDownloader != null) {
                            mFileIdx = mMultiDownloader.get(i).mFileIndex;
                            state = (mAllDownloadList != null && mAllDownloadList.size() > mFileIdx) ? mAllDownloadList.get(mFileIdx).mDownloadState : 0;

                            UBLog.d("send_upload", "extDownloadStop(), stauts : " + state + ", i : " + i);

                            if (state == 1) {
                                setStateChange(mFileIdx, ITEM_DOWNLOAD_STOP);
                                mMultiDownloader.get(i).mDownloader.setDownloadStop(ext_call);

                            } else if (state == 7 || state == 3) {
                                UBLog.d("send_upload", "extDownloadStop(), 이미 중지 처리 되었기 때문에 무시처리, i : " + i);
                            }
                        }

                    }

                }
            }


        }
    }

    /**
     * Running Downloaders get a cancel request; when a slot has no running Downloader,
     * downloadCancelWithoutDownloader runs once for the whole call, not once per slot.
     */
    public void extDownloadCancel() {

        // The outside-cancel flag is only set while downloading, so isCheckExtStop ends the run at
        // the next item boundary.
        if (getDownloadingState() == STATE_DOWNLOADING) {
            setExtCancelStop(true);
        }
        UBLog.i("send_upload", "extDownloadCancel()");
        setIsCancelStop(true);
        /** 진행중인 다운로더에는 취소 요청을 하고, 없으면 한 번만 취소 처리를 한다. */
        if(mMultiDownloader != null) {
            final int mMultiDownloaderSize = mMultiDownloader.size();

            if (mMultiDownloaderSize > 0 ) {
                boolean isStopCheck = false;
                for (int i = 0; i < mMultiDownloaderSize; i++) {
                    if(mMultiDownloader.get(i).mDownloader != null){
                        // getDownloadState() true is treated as an active transfer; the run is
                        // then marked stopped before the cancel request.
                        final boolean state = mMultiDownloader.get(i).mDownloader.getDownloadState();

                        if(state == true){
                            setDownloadingState(STATE_DOWNLOAD_STOP); //전송 진행상태를 stop 으로..
                            mMultiDownloader.get(i).mDownloader.setDownloadCancel();

                        }else{
                            if(!isStopCheck){
                                isStopCheck = true;

                                downloadCancelWithoutDownloader();
                            }
                        }
                    }else{
                        if(!isStopCheck){
                            isStopCheck = true;
                            downloadCancelWithoutDownloader();
                        }
                    }
                }

            } else {
                downloadCancelWithoutDownloader();
            }

        }else{
            downloadCancelWithoutDownloader();
        }


    }

    /**
     * Without a listener the handler ends the run directly through DOWNLOAD_END_CANCEL.
     */
    private void downloadCancelWithoutDownloader(){
        if (mDownloadServiceListener != null) {
            if(getDownloadingState() != STATE_INIT){ //준비중이 아닐때만 전송실패 처리.
                mDownloadServiceListener.onCancel(true);
            }else if (mAllDownloadList != null){
                mDownloadServiceListener.onCancel(true);
            }else{
                mDownloadServiceListener.onCancel(false);
            }

        } else {
            sendHandlerMessage(DOWNLOAD_END_CANCEL);
        }
    }

    public void extDownloadCancelOK() {
        extDownloadCancelOK(false);
    }

    /**
     * Runs after the user confirms a cancel: keeps only completed, visible items and the title
     * lines that still have such items below them, clears the stop and fail lists and their
     * database rows, then ends the run.
     */
    public void extDownloadCancelOK(boolean bothCancel) {
        UBLog.d("send_upload", "extDownloadCancelOK(), isUserCancel : " + bothCancel);

        /** 취소플래그 초기화 */
        setExtCancelStop(false);
        setIsCancelStop(false);

        if (mAllDownloadList != null) {
            final int size = mAllDownloadList.size();


            // Example: [line0, a(2), b(7), line3, c(3)] marks b and c, and line3 because nothing
            // below it is kept, leaving [line0, a].
            int lineCheck = 0;		//라인 아래에 남길 파일이 없을경우 라인 삭제
            int lineIdx = 0;
            for (int i = 0; i < size; i++) {
                if(mAllDownloadList.get(i) != null){
                    if("line".equals(mAllDownloadList.get(i).mListItemType)) {

                        // The first line is only judged when the next line is reached or at the
                        // end, because its block has to be seen whole first.
                        if(i != 0 ){
                            if(lineCheck == 0){
                                mAllDownloadList.get(lineIdx).mMustDelete_faillist = true;
                            }
                            lineCheck=0;
                            lineIdx = i;
                        }

                    }else{

                        // Any item not in state 2 is dropped, including stopped and failed items,
                        // and so are hidden completed items.
                        if(2 != mAllDownloadList.get(i).mDownloadState){
                            //상태가 2가 아닐 경우 삭제 대상
                            mAllDownloadList.get(i).mMustDelete_faillist = true;

                        }else{
                            if(mAllDownloadList.get(i).isHideOption){
                                //숨김 항목도 삭제 대상
                                mAllDownloadList.get(i).mMustDelete_faillist = true;
                            }else{
                                lineCheck++;
                            }
                        }
                    }
                }
            }
            // The last block is judged after the loop; lineIdx is 0 when the list has no second
            // line.
            if(lineCheck == 0 && size > 0){
                if(mAllDownloadList.get(lineIdx) != null){
                    mAllDownloadList.get(lineIdx).mMustDelete_faillist = true;
                }
            }

            //delete 작업
            for (int i = mAllDownloadList.size() -1; i >=0; i--) {
                if(mAllDownloadList.get(i) != null){
                    if(mAllDownloadList.get(i).mMustDelete_faillist) {
                        mAllDownloadList.remove(i);
                    }
                }
            }
        }

        if(mDownloadFailDataList != null){ /** 실패 목록 초기화 */
            mDownloadFailDataList.clear();
        }

        if(mDownloadStopDataList != null){ /** 중지 목록 초기화 */
            mDownloadStopDataList.clear();
        }

        // The database fail table is cleared to match the in-memory lists.
        SendDBManager.deleteAllDownloadFailListToDB(this);

        // bothCancel picks the user-cancel notification at the end of the run.
        if(bothCancel){
            sendHandlerMessage(DOWNLOAD_END_CANCEL, USER_CANCEL_DOWNLOAD);
        }else{
            sendHandlerMessage(DOWNLOAD_END_CANCEL);
        }

        UBToast.makeText(CurDownloadService.this, R.string.ub_file_send_download_cancel, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the cancel flags and restarts the queue from the first unfinished item.
     */
    public void extDownloadCancelStart() {
        UBLog.i("send_upload", "extDownloadCancelStart()");
        setExtCancelStop(false);
        setIsCancelStop(false);
        extDownloadStart();
    }

    /**
     * Leaves exactly one slot, pointed at mFileIdx. Example: three slots with a retry index of 12
     * end as one slot on item 12, the other two removed.
     */
    private void resetMultiDownloaderForRestart(int mFileIdx){

        if(mAllDownloadList == null || mMultiDownloader == null){
            return;
        }

        final int allDnSize = mAllDownloadList.size();
        int mutiDnSize = mMultiDownloader.size();
        // With no slots at all, up to the limit are created first, so there is a slot to reuse.
        if(allDnSize > 0 && mutiDnSize <= 0){
            mDownloaderCnt = 0;
            mDownloaderEndCnt = 1;
            removeMultiDownloaderList();

            final int multiDnSize = 3;
            for (int i = 0; i < mMultiDownloadiLimit ; i++) {
                if(i >= allDnSize){
                    break;
                }
                if(!(mMultiDownloader.size() < multiDnSize)){
                    break;
                }

                mDownloaderCnt++;
                MultiDownloader dn = new MultiDownloader();
                dn.mFileIndex = i;
                dn.mDownloaderStatus = STATUS_DOWNLOADER_WORK;
                Downloader down = new Downloader(this);
                down.setOnDownloaderStatusListener(mDownloaderListener);
                dn.mDownloader = down;
                mMultiDownloader.add(dn);
            }
        }

        mutiDnSize = mMultiDownloader.size();
        //init
        for (int i = 0; i < mutiDnSize; i++) {
            MultiDownloader dn = mMultiDownloader.get(i);
            dn.mFileIndex = -1;
            dn.isWaiting = false;
            dn.setFinishWaiting = false;
            dn.mDownloaderStatus = STATUS_DOWNLOADER_WORK;
        }

        if(mMultiDownloader.size() > 0 && mMultiDownloader.get(0) !=null){
            mMultiDownloader.get(0).mFileIndex = mFileIdx;
        }

        // Slots still at -1 after the reassignment are removed, walking backward so positions stay
        // valid.
        for (int i = mutiDnSize -1; i >= 0 ; i--) {
            MultiDownloader dn = mMultiDownloader.get(i);
            if(dn.mFileIndex == -1){
                mMultiDownloader.remove(i);
            }
        }
    }

    /**
     * Rebuilds the slot list for a restart: slots are reassigned in list order to items that are
     * not finished, and finished line items also take a slot so download() runs their set logic
     * again.
     */
    private void resetMultiDownloader() {

        if (mMultiDownloader == null) {
            return;
        }

        // Clears the set flag, or download() would send every restarted item back to
        // DOWNLOAD_SET_FINISH.
        setFinish = false;
        if (mAllDownloadList != null) {
            final int allDnSize = mAllDownloadList.size();
            int multi_size = mMultiDownloader.size();
            // With no slots at all, up to the limit are created before the reassignment.
            if(allDnSize > 0 && multi_size <= 0){
                mDownloaderCnt = 0;
                mDownloaderEndCnt = 1;
                removeMultiDownloaderList();

                final int multiDnSize = 3;
                for (int i = 0; i < mMultiDownloadiLimit ; i++) {
                    if(i >= allDnSize){
                        break;
                    }
                    if(!(mMultiDownloader.size() < multiDnSize)){
                        break;
                    }

                    mDownloaderCnt++;
                    MultiDownloader dn = new MultiDownloader();
                    dn.mFileIndex = i;
                    dn.mDownloaderStatus = STATUS_DOWNLOADER_WORK;

                    Downloader down = new Downloader(this);
                    down.setOnDownloaderStatusListener(mDownloaderListener);
                    dn.mDownloader = down;
                    mMultiDownloader.add(dn);
                }
            }

            multi_size = mMultiDownloader.size();
            //init
            for (int i = 0; i < multi_size; i++) {
                MultiDownloader dn = mMultiDownloader.get(i);
                dn.mFileIndex = -1;
                dn.isWaiting = false;
                dn.setFinishWaiting = false;
                dn.mDownloaderStatus = STATUS_DOWNLOADER_WORK;
            }

            // 상태 2, 3, 4 인 항목은 line 항목만 다운로더에 배정
            int j = 0;
            // Example with three slots: [line0(2), a(2), b(0), c(7), d(0)] assigns slots to line0,
            // b and c; a is finished and d finds no slot.
            for (int i = 0; i < allDnSize; i++) {

                if(mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_SUCCESS || mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_FAIL || mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE){
                    if(mAllDownloadList.get(i).mListItemType != null){
                        if(mAllDownloadList.get(i).mListItemType.contains("line")){
                            if(j < multi_size){
                                mMultiDownloader.get(j).mFileIndex = i;
                                j++;
                            }
                        }
                    }
                }else{
                    if(j < multi_size){
                        mMultiDownloader.get(j).mFileIndex = i;
                        j++;
                    }
                }
            }

            //remove
            for (int i = multi_size -1; i >= 0 ; i--) {
                // Slots that got no item are dropped, so a short list leaves fewer slots.
                MultiDownloader dn = mMultiDownloader.get(i);
                if(dn.mFileIndex == -1){
                    mMultiDownloader.remove(i);
                }
            }
            multi_size = mMultiDownloader.size();
        }

    }

    /**
     * Retries one item alone: one slot, a total of 1 for the notification, and the retry flag that
     * ends the run after this item.
     */
    public void extRetryDownloadStart(int retryIdx) {

        mIsRetryDownloadStart = true;

        resetMultiDownloaderForRestart(retryIdx);

        Intent dn_start_intent = new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadStart");
        sendBroadcast(dn_start_intent);

        mDownloaderCnt = 0;
        mDownloaderEndCnt = 1;

        mDownloadTotalCount 				= 1;	// 1개 이므로

        showNotification();

        download(retryIdx);
    }

    /**
     * With a network, it reassigns slots to unfinished items, sets the state to NONE so download()
     * is no longer blocked by STOP, and starts each slot. Without a network it resets slots and
     * posts DOWNLOAD_RETRY with index 0.
     */
    public void extDownloadStart() {

        UBLog.e("send_upload","extDownloadStart(), getDownloadingState() : "+getDownloadingState());

        if(UBUtils.isNetworkEnable(this)) {
            nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);

            resetMultiDownloader();

            setDownloadingState(STATE_NONE);

            mDownloaderEndCnt = 1;

            // --------------------------------------------------------------------------------
            // >> UI 작업 시작 표시를 위한 브로드 캐스트 전송
            // --------------------------------------------------------------------------------
            Intent dn_start_intent = new Intent("lg.uplusbox.ServiceSend.DownloadService.DownloadStart").putExtra("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", mDownloadCurrentCompleteCount);
            // The start broadcast carries the current complete count so the UI can continue from
            // it.
            sendBroadcast(dn_start_intent);

            /** real download start */
            if (mAllDownloadList != null && mMultiDownloader != null) {

                final int multiDownloaderSize = mMultiDownloader.size();
                final int allDownloadListSize = mAllDownloadList.size();
                for (int i = 0; i < multiDownloaderSize; i++) {
                    final int mFileIdx = mMultiDownloader.get(i).mFileIndex;

                    if(allDownloadListSize > mFileIdx){
                        // A slot on a finished line is restarted on the line so the set logic
                        // runs; a slot on another finished item moves on to the next index after
                        // all slots; an unfinished item starts as it is.
                        if(mAllDownloadList.get(mFileIdx).mDownloadState == ITEM_DOWNLOAD_END_SUCCESS || mAllDownloadList.get(mFileIdx).mDownloadState == ITEM_DOWNLOAD_END_FAIL){

                            final int nextIdx = getNextDownloadFileIndex();
                            if(mAllDownloadList.get(mFileIdx).mListItemType.contains("line")){
                                download(mFileIdx);
                            }else if(hasNext(mFileIdx, nextIdx)){
                                download(nextIdx);
                            }

                        }else{
                            download(mFileIdx);
                        }

                    }

                }

            }

        }else{
            resetMultiDownloader();

            // 네트워크 오류 처리
            sendHandlerMessage(DOWNLOAD_RETRY);
        }
    }

    /**
     * Removes completed items from the main list and clears the completed and temporary lists,
     * then deletes the database rows in the background; DOWNLOAD_DELETE_COMPLETE finishes the job
     * on the handler.
     */
    public void extDeleteDownloadCompleteData() {
        isNotificationTotalCount = true;

        // While downloading, the replace flag makes isCheckExtStop stop advancing at the next
        // boundary.
        if (getDownloadingState() == STATE_DOWNLOADING) {
            setExtReplaceStop(true);
        }

        UBLog.i("send_upload", "extDeleteDownloadCompleteData(), 완료목록삭제");

        try {
            /** 전송완료 목록 전체 초기화 */
            if(mDownloadCompleteDataList != null){

                if (mAllDownloadList != null) {
                    mAllDownloadList.removeAll(mDownloadCompleteDataList);
                }
                mDownloadCompleteDataList.clear();
            }

            //mTempDownloadCompleteDataList ----------------------------------------------------
            if(mTempDownloadCompleteDataList != null){
                if (mAllDownloadList != null) {
                    mAllDownloadList.removeAll(mTempDownloadCompleteDataList);
                }
                mTempDownloadCompleteDataList.clear();
            }
            if(mTempDownloadFailList != null){
                mTempDownloadFailList.clear();
            }
            //mTempDownloadCompleteDataList ----------------------------------------------------


        }catch(ConcurrentModificationException e){
            e.printStackTrace();
        }

        DeleteCompleteDB db = new DeleteCompleteDB(this, "DW");
        db.setOnDeleteListener(new DeleteCompleteDB.OnDeleteListener() {
            @Override
            public void onDelete() {
                sendHandlerMessage(DOWNLOAD_DELETE_COMPLETE);
            }
        });


        // The delete runs on the thread pool, and its listener posts to the handler, so the final
        // list update runs on the handler's thread.
        db.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Checked at each item boundary, in this order: stopped state, outside cancel, cancel flag,
     * pending delete. The first match reports to the listener (or starts the delete) and returns
     * true, and the caller then starts no new item.
     */
    private boolean isCheckExtStop() {
        if (getDownloadingState() == STATE_DOWNLOAD_STOP) {
            if(mMultiDownloader != null){
                int mMultiDownloaderSize = mMultiDownloader.size();
                for (int i = 0; i < mMultiDownloaderSize; i++) {
                    if (mDownloadServiceListener != null) {
                        mDownloadServiceListener.onStop(false, mMultiDownloader.get(i).mFileIndex);
                    }
                }
            }

            return true;
        }

        if (getExtCancelStop()) {

            if (mDownloadServiceListener != null) {
                mDownloadServiceListener.onCancel(true);
            }

            return true;
        }

        if (getIsCancelStop()) {
            if (mDownloadServiceListener != null) {
                mDownloadServiceListener.onCancel(true);
            }

            return true;
        }

        if (getExtReplaceStop()) {
            extDeleteDownloadCompleteData();

            return true;
        }

        return false;
    }

    private void setExtReplaceStop(boolean extReplaceStop) {
        this.mExtReplaceStop = extReplaceStop;
    }

    private boolean getExtReplaceStop() {
        return mExtReplaceStop;
    }

    public void setExtCancelStop(boolean extCancelStop) {
        this.mExtCancelStop = extCancelStop;
    }

    private boolean getExtCancelStop() {
        return mExtCancelStop;
    }

    public void setIsCancelStop(boolean isCancelStop) {
        this.mIsCancelStop = isCancelStop;
    }

    private boolean getIsCancelStop() {
        return mIsCancelStop;
    }

    /**
     * Completed items that are not hidden plus failed items of this run.
     */
    public int getTempDownloadCount() {
        int temp_count = getTempDownloadCompleteDataCount();

        if (mTempDownloadFailList != null) {
            temp_count += mTempDownloadFailList.size();
        }

        return temp_count;
    }

    /**
     * Hidden items are not counted, matching what saveDownloadCompleteData writes to the database.
     */
    public int getTempDownloadCompleteDataCount() {

        int temp_count = 0;

        if (mTempDownloadCompleteDataList != null) {
            ArrayList<DownloadSendDataSet> copyList = mTempDownloadCompleteDataList;
            for (int i = 0, size = copyList.size(); i < size; i++) {

                if (!copyList.get(i).isHideOption) {
                    ++temp_count;
                }
            }
        }

        return temp_count;
    }

    /**
     * Prunes the list after the completed list is cleared. The first pass removes finished real
     * files up to the first running or stopped item; the second removes title and folder headers
     * left with nothing under them; mCurrentDownloadList is pruned the same way without stopping
     * early.
     */
    private void removeDownloadCompleteData() {
        if (mAllDownloadList != null) {
            ArrayList<DownloadSendDataSet> removeAllList = new ArrayList<DownloadSendDataSet>();
            for (int i = 0; i < mAllDownloadList.size(); i++) {
                new DownloadSendDataSet();
                DownloadSendDataSet data = mAllDownloadList.get(i);
                // States 0, 1, 3, 4 and 7 are kept, and the first 1 or 7 ends the pass; states 2,
                // 5 and 6 are removed only for real files, whose list type is empty.
                if (data.mDownloadState == ITEM_DOWNLOAD_NONE || data.mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE
                        || data.mDownloadState == ITEM_DOWNLOAD_STARTED || data.mDownloadState == ITEM_DOWNLOAD_STOP
                        || data.mDownloadState == ITEM_DOWNLOAD_END_FAIL) {
                    // 상태 1, 7 항목에 도달하면 정리를 멈춤
                    if (data.mDownloadState == ITEM_DOWNLOAD_STARTED
                            || data.mDownloadState == ITEM_DOWNLOAD_STOP) {
                        break;
                    }
                } else if (data.mListItemType.equals("")) {
                    // 리스트 타입이 비어있으면 (EMPTY ITEM)
                    removeAllList.add(mAllDownloadList.get(i));
                }
            }
            mAllDownloadList.removeAll(removeAllList);
            removeAllList.clear();

            // Example: [line, folder, line, x] loses the first line (followed by a folder and a
            // line) and the folder (followed by a line), leaving [line, x].
            for (int i = 0; i < mAllDownloadList.size(); i++) {
                if (mAllDownloadList.size() > i + 1) {
                    if (mAllDownloadList.get(i).mListItemType != null && (mAllDownloadList.get(i).mListItemType.contains("line"))) {
                        if (mAllDownloadList.get(i + 1) != null && mAllDownloadList.get(i + 1).mListItemType != null) {
                            if (mAllDownloadList.get(i + 1).mListItemType.contains("line")) {
                                // [line] [line]
                                removeAllList.add(mAllDownloadList.get(i));
                            } else if (mAllDownloadList.get(i + 1).mListItemType.contains("folder")) {
                                if (mAllDownloadList.size() > i + 2) {
                                    // [line] [folder] [line 또는 folder]
                                    if (mAllDownloadList.get(i + 2) != null && mAllDownloadList.get(i + 2).mListItemType != null) {
                                        if (mAllDownloadList.get(i + 2).mListItemType.contains("line") || mAllDownloadList.get(i + 2).mListItemType.contains("folder")) {
                                            removeAllList.add(mAllDownloadList.get(i));
                                        }
                                    }
                                } else {
                                    // [line] [folder] 로 끝나는 경우
                                    removeAllList.add(mAllDownloadList.get(i));
                                }
                            }
                        }
                    } else if (mAllDownloadList.get(i).mListItemType != null && (mAllDownloadList.get(i).mListItemType.contains("folder"))) {
                        if (mAllDownloadList.get(i + 1) != null && mAllDownloadList.get(i + 1).mListItemType != null) {

                            if (mAllDownloadList.get(i + 1).mListItemType.contains("line")) {
                                // [folder] [line]
                                removeAllList.add(mAllDownloadList.get(i));
                            } else if (mAllDownloadList.get(i + 1).mListItemType.contains("folder")) {
                                if (mAllDownloadList.size() > i + 2) {
                                    // [folder] [folder] [line 또는 folder]
                                    if (mAllDownloadList.get(i + 2) != null && mAllDownloadList.get(i + 2).mListItemType != null) {
                                        if (mAllDownloadList.get(i + 2).mListItemType.contains("line") || mAllDownloadList.get(i + 2).mListItemType.contains("folder")) {
                                            removeAllList.add(mAllDownloadList.get(i));
                                        }
                                    }
                                } else {
                                    // [folder] [folder] 로 끝나는 경우
                                    removeAllList.add(mAllDownloadList.get(i));
                                }
                            }
                        }
                    }
                } else {
                    // 리스트의 마지막 항목
                    if (mAllDownloadList.get(i).mListItemType != null && ((mAllDownloadList.get(i).mListItemType.contains("line")) || mAllDownloadList.get(i).mListItemType.contains("folder"))) {
                        // A line or folder at the very end has no children, so it is removed.
                        removeAllList.add(mAllDownloadList.get(i));
                    }
                }

                // Stops at the first running or stopped item, so headers after it are kept.
                if (mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STARTED
                        || mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STOP) {
                    break;
                }
            }
            mAllDownloadList.removeAll(removeAllList);
        }

        if(mCurrentDownloadList != null) {
            ArrayList<DownloadSendDataSet> removeAllList = new ArrayList<DownloadSendDataSet>();
            for (int i = 0; i < mCurrentDownloadList.size(); i++) {
                new DownloadSendDataSet();
                DownloadSendDataSet data = mCurrentDownloadList.get(i);
                if (data.mDownloadState == ITEM_DOWNLOAD_NONE || data.mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE
                        || data.mDownloadState == ITEM_DOWNLOAD_STARTED || data.mDownloadState == ITEM_DOWNLOAD_STOP
                        || data.mDownloadState == ITEM_DOWNLOAD_END_FAIL) {

                } else if (data.mListItemType.equals("")) {
                    removeAllList.add(mCurrentDownloadList.get(i));
                }
            }
            mCurrentDownloadList.removeAll(removeAllList);

            removeAllList.clear();

            // In mCurrentDownloadList only line headers are pruned: a line followed by another
            // line, or a line at the end.
            for (int j = 0; j < mCurrentDownloadList.size(); j++) {
                if (mCurrentDownloadList.size() > j + 1) {
                    if (mCurrentDownloadList.get(j).mListItemType != null && (mCurrentDownloadList.get(j).mListItemType.contains("line"))) {
                        if (mCurrentDownloadList.get(j + 1) != null && mCurrentDownloadList.get(j + 1).mListItemType != null) {
                            if (mCurrentDownloadList.get(j + 1).mListItemType.contains("line")) {
                                // [line] [line]
                                removeAllList.add(mCurrentDownloadList.get(j));
                            }
                        }
                    }
                } else {
                    if (mCurrentDownloadList.get(j).mListItemType != null && (mCurrentDownloadList.get(j).mListItemType.contains("line"))) {
                        removeAllList.add(mCurrentDownloadList.get(j));
                    }
                }
            }
            mCurrentDownloadList.removeAll(removeAllList);
        }
    }

    /**
     * Drops one item's database row and counters, chosen by its state: stop rows use 7, failed
     * rows use 4. The item stays in mAllDownloadList.
     */
    public void removeSingleDownloadData(final int pos) {
        if(mAllDownloadList != null) {
            if (mAllDownloadList.size() > pos) {
                if(mAllDownloadList.get(pos).mDownloadState == ITEM_DOWNLOAD_STOP) {
                    SendDBManager.deleteDownloadFailListToDB(CurDownloadService.this, mAllDownloadList.get(pos), 7);
                } else if(mAllDownloadList.get(pos).mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE || mAllDownloadList.get(pos).mDownloadState == ITEM_DOWNLOAD_END_FAIL) {
                    SendDBManager.deleteDownloadFailListToDB(CurDownloadService.this, mAllDownloadList.get(pos), 4);
                }
                // The type total goes down by one, so getTotalCount below reflects the removal.
                setTotalCountDown(mAllDownloadList.get(pos).mType);

                // The complete count is advanced for a non-failed item at or before mLastIndex, so
                // the progress notification moves on rather than waiting for an item that will not
                // come.
                if (mLastIndex != 0) {
                    if (mLastIndex >= pos
                            && (mAllDownloadList.get(pos).mDownloadState != ITEM_DOWNLOAD_END_FAIL)) {
                        UBLog.v("send_upload", "mDownloadTotalCount : " + mDownloadTotalCount + ", pos : " + pos);
                        sendBroadcastCompleteCount();
                    }
                } else if (mAllDownloadList.size() >= pos
                        && (mAllDownloadList.get(pos).mDownloadState != ITEM_DOWNLOAD_END_FAIL)) {
                    UBLog.v("send_upload", "mDownloadTotalCount : " + mDownloadTotalCount + ", pos : " + pos);
                    sendBroadcastCompleteCount();
                }
            }
            // When the totals minus the temporary complete and fail counts reach zero, nothing is
            // left to download and the run ends.
            if (getTotalCount() - getTempDownloadCount() <= 0) {
                sendHandlerMessage(DOWNLOAD_SINGLE_END, pos);
            }
        }
    }

    public void removeSingleDownloadEnd() {
        sendHandlerMessage(DOWNLOAD_END_CANCEL, USER_CANCEL_DOWNLOAD);
    }

    /**
     * Starts item index on its slot. The checks run in this order: stopped state, negative index,
     * pending set finish, roaming, no slot, index out of range; each one ends or redirects through
     * the handler instead of starting.
     */
    private void download(final int index)
    {
        // Each check returns early, and only a real file that passes every check gets a worker
        // thread.
        UBLog.e("send_upload", "download(), index : "+index);
        if(getDownloadingState() == STATE_DOWNLOAD_STOP){
            if(mDownloadServiceListener != null){
                mDownloadServiceListener.onStop(true, -1);
            }
            return;
        }
        if (index < 0)
        {
            sendHandlerMessage(DOWNLOAD_SINGLE_END);
            return;
        }
        if(setFinish){
            sendHandlerMessage(DOWNLOAD_SET_FINISH, index, false);
            return;
        }
        // Roaming ends the whole run with the roaming code, which picks the roaming notification.
        if(UBUtils.isRoaming(this)){
            sendHandlerMessage(DOWNLOAD_END_CANCEL, ROAMING_CANCEL_DOWNLOAD);
            return;
        }
        // A file index with no slot pointing at it cannot start.
        int downloaderPos = getDownloaderIndex(index);
        if(-1 == downloaderPos){
            sendHandlerMessage(DOWNLOAD_SINGLE_END);
            return;
        }
        if(mAllDownloadList == null){
            sendHandlerMessage(DOWNLOAD_SINGLE_END);
            return;
        }
        if(mAllDownloadList.size() <= index){
            sendHandlerMessage(DOWNLOAD_SINGLE_END);
            return;
        }
        // A start clears the stored pause flag for type 4.
        UBPrefPhoneShared.setSendMgrPauseStatus(this, 4, false);
        setDownloadingState(STATE_DOWNLOADING);
        mIsHideNotification = false;

        final DownloadSendDataSet download_data = mAllDownloadList.get(index);
        // Kept so that addDownloadData can place new items based on the state of the item that was
        // just started.
        currentDownloadItemState = download_data.mDownloadState;

        // Title and folder items are not downloaded: they are marked done at once, and a line not
        // at index 0 opens the next set.
        if((download_data.mListItemType != null)&&(download_data.mListItemType.equals("line") || download_data.mListItemType.equals("folder"))){
            UBLog.e("send_upload", "download(), 다운로드 중지, index : "+index+", 스킵(SKIP), 데이터 셋이 타이틀이기 때문에 다음 파일로 skip");
            setStateChange(index, ITEM_DOWNLOAD_END_SUCCESS);
            if((mAllDownloadList != null)&&(mAllDownloadList.size() > index)){
                if((mAllDownloadList.get(index) != null)&&(index == 0)){
                    mAllDownloadList.get(index).isFileSending = true;
                }
            }
            // Example: in [line0, a, b, line3, c], the slot that finishes b moves to 3;
            // download(3) sets setFinish and setFinishFileIndex 3 and waits for the other slots
            // before c starts.
            if(index != 0 && download_data.getDownloadListViewType() == DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_LINE){
                if(getDownloadAllSucessCount()>0){
                    showNotification();
                }
                UBLog.e("send_upload", "download() - 라인 이기 때문에 SET FINISH");
                setFinish = true;
                setFinishFileIndex = index;
                sendHandlerMessage(DOWNLOAD_SET_FINISH, index, false);
                return;
            }
            // Folders and the first line show the progress notification and are skipped like a
            // finished item.
            showNotification();
            sendHandlerMessage(DOWNLOAD_SKIP, index);
            return;
        }
        // Any other non-empty list type is skipped the same way.
        if(!TextUtils.isEmpty(download_data.mListItemType)){
            sendHandlerMessage(DOWNLOAD_SKIP, index);
            return;
        }

        // An item without a name cannot be given a path and is failed.
        if(download_data.mImageName == null || TextUtils.isEmpty(download_data.mImageName)){
            sendHandlerMessage(3, index);
            return;
        }

        // States 2 and 5 are not started again: 5 moves on through code 5, 2 is skipped.
        if(!(download_data.mDownloadState == ITEM_DOWNLOAD_STARTED ||
                download_data.mDownloadState == ITEM_DOWNLOAD_STOP ||
                download_data.mDownloadState == ITEM_DOWNLOAD_NONE ||
                download_data.mDownloadState == ITEM_DOWNLOAD_DUP ||
                download_data.mDownloadState == ITEM_DOWNLOAD_END_FAIL ||
                download_data.mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE)) {
            if((mAllDownloadList != null)&&(mAllDownloadList.size() > index)){
                if(mAllDownloadList.get(index) != null){
                    updateFolderData(mAllDownloadList.get(index).mParentFolderName, mAllDownloadList.get(index).mType);
                }
            }
            if(download_data.mDownloadState == ITEM_DOWNLOAD_CANCEL){
                sendHandlerMessage(5, index);
            }else{
                sendHandlerMessage(DOWNLOAD_SKIP, index);
            }
            return;
        }
        else if((download_data.mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE) ||
                (download_data.mDownloadState == ITEM_DOWNLOAD_STOP)){
            // Stopped or failed items taken from the database lose their row before they start
            // again, so they are not stored twice.
            if(download_data.mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE){
                SendDBManager.deleteDownloadFailListToDB(this, download_data, 4);
            }else if(download_data.mDownloadState == ITEM_DOWNLOAD_STOP){
                SendDBManager.deleteDownloadFailListToDB(this, download_data, 7);
            }
        }
        // The item is marked started before the worker exists, so isAllStopedDownloader sees the
        // slot as busy from here on.
        setStateChange(index, ITEM_DOWNLOAD_STARTED);

        if(mDownloadServiceListener != null)
            mDownloadServiceListener.onSendCountchange(index);
        // Gives the slot a fresh Downloader and interrupts any worker thread still tied to it.
        initDownloader(downloaderPos);

        //MultiThread 얻음
        mMultiDownloader.get(downloaderPos).mFileDownload = new Thread(new Runnable(){
            // Prepares the item off the main thread: waits its turn, fetches the server URL and
            // size, checks storage and duplicates, then calls DownloadStart. Every exit calls
            // runNextDownloader or ends the item, so the next waiting slot is not left parked.
            @Override
            public synchronized void run() {
                UBLog.e("send_upload", "download(), fileDownload Thread, 파일 다운로드 시작을 위한 Download Thread 생성 및 시작, index : " + index +", isDownloadReady : " + isDownloadReady);
                
                // A slot interrupted before it ran treats the item as failed.
                if (Thread.interrupted()) {
                    sendHandlerMessage(3, index);
                    return;
                }
                // Another slot reached a set boundary before this one and this item lies at or
                // after it, so it waits for the set to finish.
                if(setFinish && (index >= setFinishFileIndex)){
                    sendHandlerMessage(DOWNLOAD_SET_FINISH, index, false);
                    return;
                }
                
                // The first thread to find isDownloadReady false claims it, and waits only if
                // another slot is already parked. A thread that finds it true parks on its own
                // Thread object with isWaiting set until runNextDownloader or a dialog answer
                // wakes it.
                if(!isDownloadReady)
                {
                    isDownloadReady = true;
                    
                    // 대기 중인 다운로더가 있으면 이 다운로더도 wait 걸기.
                    for (int i=0, size=mMultiDownloader.size(); i<size; i++)
                    {
                        if (mMultiDownloader.get(i).isWaiting == true)
                        {
                            synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                            {
                                try
                                {
                                    mMultiDownloader.get(downloaderPos).isWaiting = true;
                                    mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            
                            break;
                        }
                    }
                }
                // 다운로드로 진입하면 무조건 wait 걸기.
                else
                {
                    // Waits on its own Thread object; notify() on that object from
                    // runNextDownloader or a broadcast answer releases it.
                    synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                    {
                        try
                        {
                            mMultiDownloader.get(downloaderPos).isWaiting = true;
                            mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                
              
                UBLog.p(CurDownloadService.this, "download prepare start, index : "+index);
                UBUtils.getMyImoryId(CurDownloadService.this, true);
                String fileName = download_data.mImageName;
                String sendType = download_data.mType;
                // The temp folder is named by type, with "movie_original" using "movie" and
                // "musicbox" using "music".
                String downloadType = sendType;
                if(sendType.equals("movie_original")){
                    downloadType = "movie";
                }else if(sendType.equals("musicbox")){
                    downloadType = "music";
                }

                // The target folder is the storage path plus the folders of mSelectedFolderPath.
                // Example: storage "/sdcard/Download" and selected "a/b/c.jpg" give
                // "/sdcard/Download/a/b"; a selected path without "/" gives the storage path
                // itself.
                final String file_path = download_data.mStoragePath;
                String folder_path = download_data.mSelectedFolderPath;

                if(folder_path != null){
                    int pos = folder_path.lastIndexOf("/");
                    if(-1 != pos){
                        folder_path = "/"+folder_path.substring(0, pos);
                        folder_path = file_path+folder_path;
                    }else{
                        folder_path = file_path;
                    }
                }else{
                    folder_path = file_path;
                }

                // folder_path can only be null here when mStoragePath is null.
                if(folder_path == null){
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                    return;
                }
                // The item's plain name is used for the duplicate check and for the file names
                // below.
                download_data.mSimpleName = fileName;

                ETag tag = new ETag();     //실제 사용될 변수를 tag에 담아 넘기기 위한 처리
                // The list may have shrunk while this thread waited, so the index is checked again
                // before it is read.
                if(mAllDownloadList.size() <= index){
                    runNextDownloader();
                    return;
                }
                // The slot's tag holder starts from the item's stored tag, so a resumed transfer
                // can reuse it.
                tag.setTag(mAllDownloadList.get(index).mImageTag);

                // An outside app's file has no cloud id and is fetched from the URL it gave (mImagePath).
                // Otherwise a null or non-numeric mFileId fails here, and the item ends with message 3
                // after releasing the next downloader.
                boolean fromUrl = TextUtils.isEmpty(download_data.mFileId) && !TextUtils.isEmpty(download_data.mImagePath);
                long fileId = 0l;
                try{
                    fileId = fromUrl ? 0l : Long.valueOf(download_data.mFileId);
                }catch(Exception e){
                    UBLog.e("send_upload", "fileId error, index : "+index);
                    e.printStackTrace();
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                    return;
                }
                long fileSize = 0;
                UBLog.e("send_upload", "index : "+index+", 다운로드 서버 정보(getV2FilesInfoDownload) - 요청");
                String encType = download_data.mEncType;
                if(TextUtils.isEmpty(encType)){
                    encType = "O";
                }
                // A cloud file asks the server for its download info; the URL and parameters from
                // getDownloadParam become mDownloadServerUrl. An outside file skips the request
                // and keeps the URL it came with.
                UBMNetworkResp networkResp = fromUrl ? null : UBMiContents.getInstance(CurDownloadService.this).getV2FilesInfoDownload(2, null, fileId, "DL", encType, "PASS", UBMiHost.API_AUTH_ID);
                UBLog.e("send_upload", "index : "+index+", 다운로드 서버 정보(getV2FilesInfoDownload) - 응답");
                String postParam = "";
                String downloadUrl = "";

                if (fromUrl) {
                    download_data.mDownloadServerUrl = download_data.mImagePath;
                } else if(networkResp != null && (networkResp.getError() == UBMNetworkError.Err.SUCCESS)) {
                    // A request that succeeds but returns a failure code is treated like a failed
                    // request: the next slot is released and the item fails.
                    UBMiScnFilesInfosDownloadDataSet downloadDataSet = (UBMiScnFilesInfosDownloadDataSet) networkResp.getDataSet();
                    if (downloadDataSet != null && downloadDataSet.getCode() == UBMiHost.RES_SUCCESS) {
                        downloadUrl = downloadDataSet.getDownloadServerUrl();
                        String nonce = downloadDataSet.getNonce();
                        String traceId = downloadDataSet.getTraceId();

                        UBInfraSecurityDownloadDataSet securityDataSet = new UBInfraSecurityDownloadDataSet(downloadUrl, "", "", nonce, download_data.mFileId, traceId, "DL", "", encType);
                        postParam = UBUtils.getDownloadParam(CurDownloadService.this, securityDataSet, "DL");
                        UBLog.d("send_upload", "download server info, index : "+index+", url : "+downloadUrl);
                        UBLog.d("send_upload", "download server info, index : "+index+", nonce : "+nonce);
                        UBLog.d("send_upload", "download server info, index : "+index+", traceId : "+traceId);
                        UBLog.d("send_upload", "Download url : "+postParam);
                        download_data.mDownloadServerUrl = postParam;
                    } else {
                        UBLog.e("send_upload", "download server info request error, index : "+index+", name : "+fileName);
                        runNextDownloader();
                        sendHandlerMessage(3, index);
                        return;
                    }
                } else {
                    UBLog.e("send_upload", "download server info request error, index : "+index+", name : "+fileName);
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                    return;
                }

                //다운로드 임시 경로
                final String tempDownloadPath = UBUtils.EXTERNAL_TEMP_DOWNLOAD_DIRECTORY+"/"+downloadType;

                // 다운로드가 저장될 경로에 폴더를 미리 생성한다
                File tempDown = new File(tempDownloadPath);
                // Both folders are created before the transfer, so the Downloader and the later
                // rename find them in place.
                File fileDown = new File(folder_path);
                fileDown.mkdirs();
                tempDown.mkdirs();

                UBLog.p(CurDownloadService.this, "check file validity");
                // A size of 0 is looked up through the metadata API, with the type sent as 1 for
                // photo, 2 for music, 3 for movie, 5 for document and 1 for anything else.
                int ImageType = 0;
                if(download_data.mImageSize == 0){
                    if("photo".equals(download_data.mType)){
                        ImageType = 1;
                    }else if("movie".equals(download_data.mType)){
                        ImageType = 3;
                    }else if("music".equals(download_data.mType)){
                        ImageType = 2;
                    }else if("document".equals(download_data.mType)){
                        ImageType = 5;
                    }else{
                        ImageType = 1;
                    }
                    UBLog.e("send_upload", "index : "+index+", 다운로드 파일 메타 정보(getFileMngMetainfo) - 요청");
                    UBMNetworkResp nettworkResp = UBMsContents.getInstance(CurDownloadService.this).getFileMngMetainfo(2, null, fileId, ImageType, "PASS", 0);
                    UBLog.e("send_upload", "index : "+index+", 다운로드 파일 메타 정보(getFileMngMetainfo) - 응답");
                    if(nettworkResp != null && (nettworkResp.getError() == UBMNetworkError.Err.SUCCESS)){
                        UBMsInfoDataSet info = (UBMsInfoDataSet)nettworkResp.getDataSet();
                        if(info != null && info.getCode() == UBMsHost.RES_SUCCESS){
                        	UBMsFileMngFileMetaInfoSet metaData = (UBMsFileMngFileMetaInfoSet)info.getInfo();
                        	fileSize = metaData.getSize();
                        	download_data.mImageSize = fileSize;
                        }else{
                            UBLog.e("send_upload", "fileSize 가져오기 실패, index : "+index+", name : "+download_data.mSimpleName);
                        }
                    }else{
                        UBLog.e("send_upload", "fileSize 가져오기 실패, index : "+index+", name : "+download_data.mSimpleName);
                    }
                    // The size is copied back to the list item, so other code reads the size that
                    // was looked up.
                    if(mAllDownloadList.size() > index){
                        mAllDownloadList.get(index).mImageSize = download_data.mImageSize;
                    }
                }

                // A size still below 1 skips the storage check, and the branch at the bottom then
                // fails the item with code 3.
                boolean isStorageCheckSkip = false;
                if(download_data.mImageSize < 1){
                    isStorageCheckSkip = true;
                }
                if(!isStorageCheckSkip){
                    // Check available size
                    StatFs stat;
                    // On API 30 and above free space is measured on the public Downloads folder;
                    // below that, on the external storage root.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        stat = new StatFs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
                    } else {
                        stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    }
                    // Free bytes are available blocks times block size: 1,000 blocks of 4,096
                    // bytes give 4,096,000 bytes.
                    long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
                    // Not enough room: the storage dialog is shown and this thread waits until its
                    // answer handler wakes it. The item is then stopped and the run ends with arg2
                    // 0, whichever button was chosen.
                    if(download_data.mImageSize > bytesAvailable){
                        UBLog.i("send_upload", "download(), fileDownload Thread, 단말 용량 부족, index : "+index);
                        Intent intent = new Intent(CurDownloadService.this, GlobalDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("dialog_type", GlobalDialogActivity.DIALOG_TEXT);
                        intent.putExtra("broadcast_action", mStoragePopupAction);
                        intent.putExtra("dialog_title_string", getResources().getString(R.string.cloud_storage_usage_check_popup_main));
                        intent.putExtra("dialog_body_string", new String[] {getResources().getString(R.string.phone_storage_usage_check_popup_text)});
                        intent.putExtra("dialog_result", mStoragePopupResult);
                        intent.putExtra("KEY_FILE_INDEX", index);
                        // Recorded so the dialog's answer handler can clear the list; the slot is
                        // found from KEY_FILE_INDEX.
                        mPopupFileIndex.add(index);
                        PendingIntent pie = PendingIntent.getActivity(CurDownloadService.this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        try {
                            hideNotification();
                            pie.send();
                            synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                            {
                                mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                            }
                            isDownloadReady = true;
                            
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        setStateChange(index, ITEM_DOWNLOAD_STOP);
                        runNextDownloader();
                        sendHandlerMessage(DOWNLOAD_SINGLE_END);
                        return;
                    }
                }
                // Checks the final path with the original name, before any characters are
                // replaced.
                File checkFile = new File(UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName));
                if(checkFile.exists()){
                    UBLog.i("send_upload", "download(), fileDownload Thread, 중복 파일, index : "+index);

                    // With "skip all" chosen earlier, the file is marked duplicate, counted as a
                    // success, and passed on as code 6 without a dialog.
                    if(AllSkip){
                        if(mAllDownloadList.size() > index){
                            mAllDownloadList.get(index).mDownloadState = ITEM_DOWNLOAD_DUP;
                        }
                        setDownloadedCount(sendType, 2);
                        runNextDownloader();
                    	sendHandlerMessage(6, index);
                        return;
                    }
                    else if(Alloverwrite ){
                        // With "overwrite all" chosen earlier, only the media-store row of the
                        // existing file is removed here; the new file is later renamed onto the
                        // same path.
                        deleteMediaStoreFile(UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName), download_data.mType);
                    }
                    else{

                        // Shows the duplicate dialog with the existing name and the incoming name
                        // and waits for the answer; selectOverLap then decides between skip and
                        // overwrite.
                        Intent intent = new Intent(CurDownloadService.this, GlobalDialogActivity.class);
                        ArrayList<DialogDuplicateDataSet> arrDupData = new ArrayList<DialogDuplicateDataSet>();
                        if(mAllDownloadList.size() <= index){
                            runNextDownloader();
                            return;
                        }
                        DownloadSendDataSet dupDownData = mAllDownloadList.get(index);
                        DialogDuplicateDataSet.MediaType dupMediaType;
                        if(dupDownData.mType.equals("photo")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.photo;
                        }else if(dupDownData.mType.equals("movie")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.video;
                        }else if(dupDownData.mType.equals("music")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.audio;
                        }else if(dupDownData.mType.equals("document")){
                            dupMediaType = DialogDuplicateDataSet.MediaType.doc;
                        }else{
                            dupMediaType = DialogDuplicateDataSet.MediaType.video;
                        }
                        // The dialog gets both entries with the same media type, mapped from mType
                        // and falling back to video for unknown types.
                        DialogDuplicateDataSet firstData = new DialogDuplicateDataSet(dupMediaType, checkFile.getName(), null, 0L, download_data.mThumbPath_1, false);
                        DialogDuplicateDataSet secondData = new DialogDuplicateDataSet(dupMediaType, dupDownData.mImageName, null, 0L, dupDownData.mThumbPath_1, false);
                        arrDupData.add(firstData);
                        arrDupData.add(secondData);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_list", arrDupData);
                        intent.putExtra("dialog_type", GlobalDialogActivity.DIALOG_DUPLICATE);
                        intent.putExtra("broadcast_action", mDupPopupAction);
                        intent.putExtra("dialog_result", mDupPopupResult);
                        intent.putExtra("dialog_isChecked", "isCheck");

                        intent.putExtra("KEY_FILE_INDEX", index);
                        mPopupFileIndex.add(index);

                        PendingIntent pie = PendingIntent.getActivity(CurDownloadService.this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        try {
                            hideNotification();
                            pie.send();
                            try {
                                synchronized (mMultiDownloader.get(downloaderPos).mFileDownload)
                                {
                                    mMultiDownloader.get(downloaderPos).mFileDownload.wait();
                                }
                                // Waking from the dialog claims the gate again, so other threads
                                // keep waiting until this slot releases them.
                                isDownloadReady = true;
                                
                                //중복 선택 팝업이 완료되면 바로 노티피케이션을 뿌림.
                                if(!isFileOverlap)
                                {
                                    showNotification();
                                    isFileOverlap = true;
                                }
                            } catch (InterruptedException e) {
                                runNextDownloader();
                                e.printStackTrace();
                                return;
                            }
                        } catch (PendingIntent.CanceledException e) {
                            runNextDownloader();
                            e.printStackTrace();
                            return;
                        }
                        // A single or all skip marks the file duplicate and moves on; any other
                        // answer overwrites.
                        if (selectOverLap == SINGLE_SKIP || selectOverLap == ALL_SKIP) {
                            if(mAllDownloadList.size() > index){
                                mAllDownloadList.get(index).mDownloadState = ITEM_DOWNLOAD_DUP;
                            }
                            setDownloadedCount(sendType, 2);
                            runNextDownloader();
                            sendHandlerMessage(6, index);
                            return;
                        }
                        else{
                            deleteMediaStoreFile(UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName), download_data.mType);
                        }
                    }
                }
                // Only items with a known size get here. The name has % ? / # replaced with "Z"
                // for the temp and final files: "a#b?.jpg" becomes "aZbZ.jpg", and moveFile
                // restores "a#b?.jpg" after the transfer.
                if(!isStorageCheckSkip){
                    String newDownName = download_data.mSimpleName.replaceAll("[%?/#]", "Z");
                    final String tempFileName = tempDownloadPath+"/"+newDownName;
                    final String downPath = UBUtils.getContinueDownloadPath(tempFileName);
                    final String backupPath = UBUtils.getDownloadPath(folder_path+"/"+newDownName);
                    String oriPath = UBUtils.getDownloadPath(folder_path+"/"+download_data.mSimpleName);
                    
                    String oriFileName = download_data.mSimpleName;

                    // The slot gets every path moveFile and the failure case need later.
                    if (downloaderPos < mMultiDownloader.size())
                    {
	                    mMultiDownloader.get(downloaderPos).mFilePath = backupPath;
	                    mMultiDownloader.get(downloaderPos).mTempFilePath = downPath;
	                    mMultiDownloader.get(downloaderPos).mOriPath = oriPath;
	                    mMultiDownloader.get(downloaderPos).mOriFileName = oriFileName;
	                    mMultiDownloader.get(downloaderPos).mFileType = download_data.mType;
                    }
                    // The next waiting slot is released before the transfer begins, so it can
                    // prepare while this file downloads.
                    runNextDownloader();
                    
                    // 이어받기 임시 파일이 있으면 그 길이부터 다운로드
                    File checkFile2 = new File(downPath);

                    if (mMultiDownloader != null)
                    {
                        if(mMultiDownloader.size() > downloaderPos
                                && mMultiDownloader.get(downloaderPos) != null
                                && mMultiDownloader.get(downloaderPos).mDownloader != null)
                        {
                            // An existing temp file shorter than the full size resumes from its
                            // length; one as long or longer restarts from 0. Example: 10 MB file
                            // and 4 MB temp resume at 4 MB.
                            if(checkFile2.exists()){
                                long fileLen = checkFile2.length();
                                if(download_data.mImageSize <= fileLen){
                                    fileLen = 0;
                                }
                                mMultiDownloader.get(downloaderPos).mDownloader.DownloadStart(index, download_data.mDownloadServerUrl, downPath, download_data.mImageSize, fileLen, tag);
                            }else{
                                mMultiDownloader.get(downloaderPos).mDownloader.DownloadStart(index, download_data.mDownloadServerUrl, downPath, download_data.mImageSize, 0L, tag);
                            }
                        }
                    }
                }
                else{
                    runNextDownloader();
                    sendHandlerMessage(3, index);
                }
            }
        });
        // The thread starts only after the slot holds it, so runNextDownloader and the answer
        // handlers can find it through the slot.
        mMultiDownloader.get(downloaderPos).mFileDownload.start();
    }

    // removes the media store entry whose data path matches the given file
    private void deleteMediaStoreFile(String filePath, String fileType){
        // Photos are the default collection; movies, music and documents pick their own. Only the
        // first row whose data path matches is deleted.
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if("movie".equals(fileType)){
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if("music".equals(fileType)){
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if("document".equals(fileType)){
            contentUri = MediaStore.Files.getContentUri("external");
        }

        Cursor cursor = getContentResolver().query(contentUri, new String[]{"_id"}, "_data" + "=?", new String[]{filePath}, null);
        if(cursor!=null){
            if(cursor.moveToFirst() && cursor.getCount()>0){
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                getContentResolver().delete(contentUri, "_id" + "=?", new String[]{id});
            }
            cursor.close();
        }
    }

    /**
     * Despite being a check, this moves curIndex's slot to index when the index is in range.
     * Example: slot on 5, index 7 returns true and the slot now points at 7; index -1 or past the
     * end returns false and the slot keeps 5.
     */
    private boolean hasNext(int curIndex, int index){
        if(index < 0) return false;

        if(mAllDownloadList != null && mAllDownloadList.size() > index){
            if(mMultiDownloader!=null){
                int downloaderIndex = getDownloaderIndex(curIndex);
                if(-1!=downloaderIndex){
                    mMultiDownloader.get(downloaderIndex).mFileIndex = index;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Returns one past the highest index any slot holds, or -1 when there are no slots, all slots
     * are at -1, or the result is past the end. Example: slots on 4, 7 and 5 give 8.
     */
    private synchronized int getNextDownloadFileIndex(){
        if(mMultiDownloader==null)return -1;

        int downloaderSize = mMultiDownloader.size();
        int lastIndex = -1;
        for(int i=0; i<downloaderSize; i++){
            int localIndex = mMultiDownloader.get(i).mFileIndex;
            if(localIndex> lastIndex) lastIndex = localIndex;
        }

        if(lastIndex<0)return -1;

        lastIndex++;
        if(mAllDownloadList!=null && lastIndex < mAllDownloadList.size()){
            UBLog.i("send_upload", "getNextDownloadFileIndex(), next Index : "+ lastIndex);
            return lastIndex;
        }

        return -1;
    }

    /**
     * Returns the first slot whose mFileIndex equals curIndex, or -1; callers use -1 to mean the
     * item has no slot.
     */
    private int getDownloaderIndex(int curIndex){
        if( mMultiDownloader!=null){
            int downloaderSize = mMultiDownloader.size();
            for(int i=0; i<downloaderSize; i++){
                if( mMultiDownloader.get(i)!=null){
                    if(mMultiDownloader.get(i).mFileIndex == curIndex){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Clears the gate and wakes the first parked slot only; its isWaiting is cleared even if its
     * thread has already ended.
     */
    private void runNextDownloader(){
        if(mMultiDownloader ==null)
            return;

        isDownloadReady = false;

        int size = mMultiDownloader.size();
        for(int i=0; i<size; i++){
            if(mMultiDownloader.get(i).isWaiting){
                mMultiDownloader.get(i).isWaiting = false;
                if(mMultiDownloader.get(i).mFileDownload!=null && mMultiDownloader.get(i).mFileDownload.isAlive()){
                    synchronized (mMultiDownloader.get(i).mFileDownload){
                        if(mMultiDownloader!=null && mMultiDownloader.size()>i
                                 && mMultiDownloader.get(i)!=null
                                 && mMultiDownloader.get(i).mFileDownload!=null)
                            mMultiDownloader.get(i).mFileDownload.notify();
                    }
                }
                // Only one slot is released per call, so parked slots go on one at a time.
                return;
            }
        }

    }

    /**
     * arg2 stays 0, so the handler sees index 0 in cases that read it.
     */
    private void sendHandlerMessage(int msgType){
        Message msg = new Message();
        msg.arg1 = msgType;
        if(mDownloadhandler!=null)
            mDownloadhandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int msgType, int value){
        Message msg = new Message();
        msg.arg1 = msgType; msg.arg2 = value;
        if(mDownloadhandler!=null)
            mDownloadhandler.sendMessage(msg);
    }

    /**
     * obj carries a Boolean false from the set-finish and cancel posts and an Integer percent from
     * onProgress; only the progress case reads it.
     */
    private void sendHandlerMessage(int msgType, int value1, Object value2){
        Message msg = new Message();
        msg.arg1 = msgType; msg.arg2 = value1;
        msg.obj = value2;
        if(mDownloadhandler!=null)
            mDownloadhandler.sendMessage(msg);
    }

    /**
     * Runs the three saves off the main thread; downloadState picks the follow-up in
     * onPostExecute.
     */
    public void downloadEndSave(int downloadState){
        new DownloadEndSaveAsyncTask(downloadState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes every item in state 0, 1 or 7 to the fail table as stopped, after setting those items
     * to 7 in memory. Other items have their stop row deleted and are left out of the saved set.
     */
    public void saveDownloadStopData(SendDBManager obj){
        if(mAllDownloadList!=null && mAllDownloadList.size()>0){
            ArrayList<DownloadSendDataSet> stopSet = new ArrayList<DownloadSendDataSet>();
            ArrayList<DownloadSendDataSet> deleteSet = new ArrayList<DownloadSendDataSet>();

            for(int i=0; i < mAllDownloadList.size(); i++){
                stopSet.add(mAllDownloadList.get(i));
                /** 1. 대기/다운로드 중인 항목은 중지 상태로 변경.  */
                if(mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_NONE ||
                        mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STARTED ||
                        mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STARTED ||
                        mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STOP ){
                    mAllDownloadList.get(i).mDownloadState = ITEM_DOWNLOAD_STOP;
                }
                else if ( mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE) {
                    /** 2. Complete 상태는 따로 저장. */
                    deleteSet.add( mAllDownloadList.get(i) );
                    // Items in states 2, 3, 4, 5 and 6 all lose their stop row, so a stop row only
                    // survives for items that are still unfinished.
                    SendDBManager.deleteDownloadFailListToDB(this, mAllDownloadList.get(i), 7); // 기존에 저장될것 모두다 DELETE.
                } else{
                    deleteSet.add( mAllDownloadList.get(i) );
                    SendDBManager.deleteDownloadFailListToDB(this, mAllDownloadList.get(i), 7); // 기존에 저장될것 모두다 DELETE.
                }
            }

            /** 3. 리스트 정리한다.*/
            try{
                // Removing the excluded items from the copy leaves mAllDownloadList itself intact.
                if(deleteSet.size()>0){
                    stopSet.removeAll(deleteSet);
                }
                /** fail file 삭제하고 stop 상태 파일을 다시 추가.*/
                obj.saveDownloadFailList(this, stopSet, false);
            }catch(ConcurrentModificationException ne){
                ne.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the stored rows for these items first, so writing them again does not duplicate
     * them, then clears the list.
     */
    public void saveDownloadFailData(SendDBManager obj){

        if(mTempDownloadFailList!=null && mTempDownloadFailList.size()>0){
            SendDBManager.deleteDownloadFailListToDB(this, mTempDownloadFailList, 4); // 기존에 저장된것 모두다 DELETE.
            obj.saveDownloadFailList(this, mTempDownloadFailList, true);
            mTempDownloadFailList.clear();
        }

    }

    /** 특정한 인텍스위치에 있는 내용을 fail폴더에 저장한다.
     * <p/>
     * 1. 인자로 받은 파라미터는 mAllDownloadList의 index를 의미하는것으로 해당 index에 있는 Object를 저장한다. */
    public void saveDownloadSingleFail(int index){
        // Adds to the in-memory list only; nothing reaches the database until saveDownloadFailData
        // runs.
        if(mAllDownloadList!=null && mAllDownloadList.size()>index){
            mTempDownloadFailList.add(mAllDownloadList.get(index));
        }
    }

    /**
     * Drops hidden items from the temporary list itself, walking backward, then passes a copy to
     * the database insert.
     */
    public void saveDownloadCompleteData(SendDBManager obj){
        if(mTempDownloadCompleteDataList!=null && !mTempDownloadCompleteDataList.isEmpty()){
            for(int i= mTempDownloadCompleteDataList.size() - 1; i >=0; i--){
                if(mTempDownloadCompleteDataList.get(i)!=null){
                    if(mTempDownloadCompleteDataList.get(i).isHideOption)mTempDownloadCompleteDataList.remove(i);
                }
            }
            ArrayList<DownloadSendDataSet> completeSet = new ArrayList<DownloadSendDataSet>();
            completeSet.addAll(mTempDownloadCompleteDataList);

            obj.insertSendCompleteDataBG( CurDownloadService.this, null, completeSet, false);
        }

    }

    // "line" items become view type 0, "folder" items view type 1
    private void setDataListViewType(ArrayList<DownloadSendDataSet> dataList){
        if(dataList==null || dataList.size()<=0){
            return;
        }
        for(DownloadSendDataSet dataSet : dataList){
            if(dataSet.mListItemType.equals("line")){
                dataSet.setDownloadListViewType(DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_LINE);
            } else if(dataSet.mListItemType.equals("folder")){
                dataSet.setDownloadListViewType(DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_FOLDER);
            }
        }
    }

    /**
     * Rebuilds mAllDownloadList in this order: completed items, stopped items, new items, failed
     * items. The type totals count stopped, new and failed real files, not completed ones.
     */
    private void createDownloadingData(ArrayList<DownloadSendDataSet> extraData){
        ArrayList<DownloadSendDataSet> mTempDownloadingDbListData = new ArrayList<DownloadSendDataSet>();
        ArrayList<DownloadSendDataSet> mTempExtraListData = new ArrayList<DownloadSendDataSet>();

        if(mAllDownloadList!=null)
            mAllDownloadList.clear();

        /** Complete Data */
        int totalCompleteDownloadCount = getCompleteDownloadDataCount() ;
        // Completed items are added without counting, so totals only cover work still to do.
        if(totalCompleteDownloadCount>0 && getCompleteDownloadData()!=null){
            mTempExtraListData.addAll(getCompleteDownloadData());
        }
        mTempDownloadingDbListData.addAll(mTempExtraListData);
        mTempExtraListData.clear();

        /** DB Data -> Interrupt Data Add */
        int dbStopCount = getStopDownloadDataCountToDB();

        // getStopDownloadData returns null for an empty list, which is why both the count and the
        // null are checked.
        if(dbStopCount>0 && getStopDownloadData()!=null)
            mTempExtraListData.addAll(getStopDownloadData());

        int extraSize = mTempExtraListData.size();
        for(int i=0; i<extraSize; i++){
            if(!mTempExtraListData.get(i).mListItemType.equals("line") && !mTempExtraListData.get(i).mListItemType.equals("folder")
                    ){
                setTotalCountUp(mTempExtraListData.get(i).mType);
            }
        }
        mTempDownloadingDbListData.addAll(mTempExtraListData);
        mTempExtraListData.clear();

        if(extraData!=null && extraData.size()>0 && extraData.get(0) !=null){
            // New items get their title and folder headers first and are also kept in
            // mCurrentDownloadList.
            ArrayList<DownloadSendDataSet> tempData = reRangeInputList(extraData);
            mCurrentDownloadList.addAll(tempData);
            mTempExtraListData.addAll(tempData);

            extraSize = mTempExtraListData.size();
            for(int i=0; i<extraSize; i++){
                if(!mTempExtraListData.get(i).mListItemType.equals("line") && !mTempExtraListData.get(i).mListItemType.equals("folder")) {
                    // New real files are reset to state 0, so anything they carried in is ignored.
                    mTempExtraListData.get(i).mDownloadState = ITEM_DOWNLOAD_NONE; //init data
                    setTotalCountUp(mTempExtraListData.get(i).mType);
                }
            }
            mTempDownloadingDbListData.addAll(mTempExtraListData);
            mTempExtraListData.clear();
        }

        /** DB Data -> Fail Data Add */
        int dbFailCount = getFailDownloadDataCountToDB();

        if(dbFailCount>0 && getFailDownloadData()!=null)
            mTempExtraListData.addAll(getFailDownloadData());

        extraSize = mTempExtraListData.size();
        for(int i=0; i<extraSize; i++){
            if(!mTempExtraListData.get(i).mListItemType.equals("line") && !mTempExtraListData.get(i).mListItemType.equals("folder")
                    ){
                setTotalCountUp(mTempExtraListData.get(i).mType);
            }
        }
        mTempDownloadingDbListData.addAll(mTempExtraListData);
        mTempExtraListData.clear();

        /** all data setting */
        setDataListViewType(mTempDownloadingDbListData);
        // View types are set on the merged list before it replaces the content of
        // mAllDownloadList.
        mAllDownloadList.addAll(mTempDownloadingDbListData);
        addSimpleName();

    }

    // dont care get real file name
    private void addSimpleName(){
        // Every item's mSimpleName is set from its mImageName.
        if(mAllDownloadList == null || mAllDownloadList.isEmpty()){
            return;
        }

        int all_dData_count = mAllDownloadList.size();

        for(int i=0; i<all_dData_count; i++){
            String path = mAllDownloadList.get(i).mImageName;
            mAllDownloadList.get(i).mSimpleName = path;
        }
    }

    /**
     * Groups the input under one title line and a folder header each time the parent folder
     * changes. Example: "A/x/1", "A/x/2", "A/y/3" give [title, folder x, 1, 2, folder y, 3]; items
     * already marked mSelectedType get no header.
     */
    private ArrayList<DownloadSendDataSet> reRangeInputList(ArrayList<DownloadSendDataSet> extraData){
        ArrayList<DownloadSendDataSet> rangedList = new ArrayList<DownloadSendDataSet>();

        if(extraData!=null && extraData.size()>0){
            ArrayList<DownloadSendDataSet> tempList = new ArrayList<DownloadSendDataSet>();
            int extraSize = extraData.size();
            String fName = "";
            String pPath = "";
            String pName = "";

            for(int i=0; i<extraSize; i++){
                // Items with no save path are left out of the result.
                if(extraData.get(i)==null || extraData.get(i).mStorageSavePath==null)continue;
                String type = extraData.get(i).mType;

                // pName is the last folder of the save path: for "A/x/1.jpg", pPath is "A/x" and
                // pName is "x"; a path without "/" uses the whole path for both.
                int index_start = extraData.get(i).mStorageSavePath.lastIndexOf("/");
                if(index_start!=-1){	//상위 디렉토리 부터 모두 체킹
                    pPath = extraData.get(i).mStorageSavePath.substring(0, index_start);
                    int pIndex_start = pPath.lastIndexOf("/");
                    if(pIndex_start!=-1)pName = extraData.get(i).mStorageSavePath.substring(pIndex_start+1, index_start);
                    else pName = extraData.get(i).mStorageSavePath.substring(0, index_start);
                } else{
                    pPath = extraData.get(i).mStorageSavePath;
                    pName = extraData.get(i).mStorageSavePath;
                }

                // Only the previous item's folder is compared, so returning to a folder later adds
                // a second header for it.
                boolean isExist = fName.equals(pName);
                if(!isExist){
                    fName = pName; // 폴더명 현재와 동일한지 조사용
                }

                extraData.get(i).mParentFolderName = pName;

                if( !extraData.get(i).mSelectedType && !isExist){
                    String folderTitle;
                    if(!TextUtils.isEmpty(fName)){
                        folderTitle = "U+Box"+" > "+ fName;
                    }else{
                        folderTitle = "U+Box"+" ";
                    }

                    // The header title is a fixed prefix plus " > " and the folder name, or the
                    // prefix alone when the name is empty.
                    DownloadSendDataSet virtualFolderSet = getFolderListItem( type, folderTitle, pPath, fName);
                    tempList.add(virtualFolderSet);
                }
                tempList.add( extraData.get(i) );
            }

            // The title line takes its type and storage path from the first entry of tempList,
            // which may be a folder header.
            if(tempList.size()>0){
                DownloadSendDataSet firstData = tempList.get(0);
                rangedList.add( getDownloadListItemTitle(firstData.mType, "U+Box", firstData.mStoragePath) );
                rangedList.addAll(tempList);
            }
        }

        return rangedList;
    }

    /**
     * Adds items to a list that is already running. Totals go up first, headers are added, and the
     * items go before the failed items unless the item last started was a fail-table item (state
     * 4) or nothing has started yet; their states are not reset.
     */
    private void addDownloadData(ArrayList<DownloadSendDataSet> extraData){
        ArrayList<DownloadSendDataSet> mTempExtraListData = new ArrayList<DownloadSendDataSet>();

        int size = extraData!=null ? extraData.size() : 0;

        if(extraData!=null){
            for(int i=0; i<size; i++){
                if(!extraData.get(i).mListItemType.equals("line") && !extraData.get(i).mListItemType.equals("folder")){
                    setTotalCountUp(extraData.get(i).mType);
                }
            }
        }

        // A null input gives an empty list, so nothing is added.
        ArrayList<DownloadSendDataSet> downloadData = reRangeInputList(extraData);
        mTempExtraListData.addAll( downloadData );

        mCurrentDownloadList.addAll(downloadData);

        // new items go before the fail items unless the current list is the fail list
        if(currentDownloadItemState != -1){
            // When the item last started came from the fail table, the new items go at the end of
            // the list.
            if(currentDownloadItemState == 4){
                mAllDownloadList.addAll(mTempExtraListData);
                addSimpleName();
            }
            else{
                if(mDownloadFailDataList!=null){
                    if(mDownloadFailDataList.size()>0){
                        mAllDownloadList.removeAll( mDownloadFailDataList );
                        mAllDownloadList.addAll(mTempExtraListData);
                        mAllDownloadList.addAll( mDownloadFailDataList );
                        addSimpleName();
                    } else{
                        mAllDownloadList.addAll(mTempExtraListData);
                        addSimpleName();
                    }
                } else{
                    mAllDownloadList.addAll(mTempExtraListData);
                    addSimpleName();
                }
            }
        } else{
            mAllDownloadList.addAll(mTempExtraListData);
            addSimpleName();
        }
    }

    /**
     * Returns a copy, so callers cannot change the service's list through it, though the items
     * themselves are shared.
     */
    public ArrayList<DownloadSendDataSet> getAllDownloadData(){
        ArrayList<DownloadSendDataSet> mTempData = new ArrayList<DownloadSendDataSet>();
        if(mAllDownloadList!=null){
            mTempData.addAll(mAllDownloadList);
        }

        return mTempData;
    }

    public int getAllDownloadDataCount(){
        return mAllDownloadList!=null ? mAllDownloadList.size() : 0;
    }

    /**
     * Returns the live list, or null when it is empty; callers check for null.
     */
    public ArrayList<DownloadSendDataSet> getCompleteDownloadData(){
        if(mDownloadCompleteDataList!=null){
            if(mDownloadCompleteDataList.size()>0)
                return mDownloadCompleteDataList;
        }
        return null;
    }

    /**
     * Reads the completed rows from the database each time it is called.
     */
    public ArrayList<DownloadSendDataSet> getCompleteDownloadDataToDB(){
        SendDBManager obj = new SendDBManager(this);
        return obj.getDwonloadCompleteDatas(this);
    }

    public int getCompleteDownloadDataCount(){
        return mDownloadCompleteDataList!=null ? mDownloadCompleteDataList.size() : 0;
    }

    public ArrayList<DownloadSendDataSet> getStopDownloadData(){
        if(mDownloadStopDataList!=null){
            if(mDownloadStopDataList.size()>0)
                return mDownloadStopDataList;
        }
        return null;
    }

    /**
     * Counts non-line items in the in-memory stop list; it does not query the database.
     */
    public int getStopDownloadDataCountToDB(){
        int stopCount = 0;
        int maxSize = mDownloadStopDataList!=null ? mDownloadStopDataList.size() : 0;
        for(int i = 0; i < maxSize; i++){
            if(mDownloadStopDataList.get(i)!=null && !"line".equals(mDownloadStopDataList.get(i).mListItemType) ){
                stopCount++;
            }
        }
        return stopCount;
    }

    /**
     * Counts items currently in state 7 in the main list.
     */
    public int getStopDownloadDataCount(){
        int stopData = 0;

        int maxSize = mAllDownloadList!=null ? mAllDownloadList.size() : 0;
        for(int i = 0; i < maxSize; i++){
            if(mAllDownloadList.get(i)!=null && mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_STOP)
                stopData++;
        }
        return stopData;
    }

    /**
     * Reads state-7 rows in _id order and adds a title line each time the type changes from the
     * previous row. A row whose name is already in the list is skipped, and rows older than a day
     * are dropped and deleted.
     */
    public ArrayList<DownloadSendDataSet> getStopDownloadDataToDB(){
        ArrayList<DownloadSendDataSet> arr = new ArrayList<DownloadSendDataSet>();
        Cursor cursor;
        String devType = "";
        ContentResolver cr = getContentResolver();
        Uri stopUri = LgImoryColumns.DownloadFailColumns.CONTENT_URI;
        String downloadState = String.valueOf(7);

        cursor = cr.query(stopUri, null, "download_state=?", new String[]{downloadState}, "_id ASC");
        if(cursor!=null){
            if(cursor.getCount()>0){
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    do{
                        DownloadSendDataSet sendSet = new DownloadSendDataSet();

                        sendSet.mImageTag = cursor.getString(cursor.getColumnIndex("downlaod_tag"));
                        sendSet.mImageName = cursor.getString(cursor.getColumnIndex("downlaod_name"));
                        sendSet.mType = cursor.getString(cursor.getColumnIndex("downlaod_type"));
                        sendSet.mImageSize = cursor.getLong(cursor.getColumnIndex("downlaod_size"));
                        sendSet.mDownloadURL = cursor.getString(cursor.getColumnIndex("downlaod_dpath"));
                        sendSet.mStoragePath = cursor.getString(cursor.getColumnIndex("download_storage"));
                        sendSet.mMusicBoxCmid = cursor.getString(cursor.getColumnIndex("musicbox_cmid"));
                        sendSet.mMusicBoxPid = cursor.getString(cursor.getColumnIndex("musicbox_pid"));
                        sendSet.mDownloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
                        sendSet.mThumbPath_1 = cursor.getString(cursor.getColumnIndex("download_thumb_url"));
                        sendSet.mDownloadTime = cursor.getString(cursor.getColumnIndex("download_time"));
                        sendSet.mFileId = cursor.getString(cursor.getColumnIndex("download_file_id"));
                        // A title is added only when the type differs from the previous row, so
                        // rows of two types interleaved in _id order produce a title at every
                        // change.
                        if(!devType.equals(sendSet.mType)){
                            devType = sendSet.mType;
                            sendSet.mListTitle = "U+Box";
                            arr.add( getDownloadListItemTitle(sendSet.mType, sendSet.mListTitle, sendSet.mStoragePath) );
                        }
                        boolean isExist = false;
                        int size = arr.size();
                        for(int i=0; i<size; i++){
                            if(sendSet.mImageName!=null && arr.get(i)!=null && sendSet.mImageName.equals(arr.get(i).mImageName)){
                                isExist = true;
                                break;
                            }
                        }
                        if(!isExist)arr.add(sendSet);
                    }while(cursor.moveToNext());
                }
            }
            cursor.close();
        }

        // Title lines never expire, because deleteTimeOverFailList only acts on items with an
        // empty list type.
        ArrayList<DownloadSendDataSet> deletedSet = new ArrayList<DownloadSendDataSet>();
        if(arr.size()>0){
            for(int i=0; i<arr.size(); i++){
                if(deleteTimeOverFailList(arr.get(i))){
                    deletedSet.add(arr.get(i));
                }
            }
        }

        arr.removeAll(deletedSet);

        // a lone title item carries no data
        if(arr.size()<=1)
            arr.clear();

        return arr;
    }

	/**
	 * 서비스가 수행하는 전체 리스트 중 실제 DataSet만 뽑아 카운팅 - state가 2, 6이 아니고, 리스트 타입이 line이
	 * 아닌 것만 체크
	 */
	
	public int getCurrentDownloadDataCount() {
		int count = 0;

		if (mAllDownloadList == null) {
			return count;
		}

		int size = mAllDownloadList.size();

		for (int i = 0; i < size; i++) {
			if (mAllDownloadList != null && mAllDownloadList.size() > i) {
				if (mAllDownloadList.get(i) != null) {
					// Folder headers are counted, since only line items are excluded.
					if (mAllDownloadList.get(i).mDownloadState != ITEM_DOWNLOAD_END_SUCCESS
							&& mAllDownloadList.get(i).mDownloadState != ITEM_DOWNLOAD_DUP
							&& !"line"
									.equals(mAllDownloadList.get(i).mListItemType)) {
						count++;
					}
				}
			}
		}

		return count;
	}

	/**
	 * Returns the live list, or null when it is empty.
	 */
	public ArrayList<DownloadSendDataSet> getFailDownloadData() {
		ArrayList<DownloadSendDataSet> list = null;
		if (mDownloadFailDataList != null) {
			if (mDownloadFailDataList.size() > 0) {
				
				return mDownloadFailDataList;
			}
		}
		return list;
	}
	/**
	 * Counts non-line items of the in-memory fail list; it does not query the database.
	 */
	public int getFailDownloadDataCountToDB() {
		int count = 0;

		if(mDownloadFailDataList!=null){
			
			int size = mDownloadFailDataList.size();
			
			for (int i = 0; i < size; i++) {
				
				if(mDownloadFailDataList.get(i)!=null){
					if(!"line"
								.equals(mDownloadFailDataList.get(i).mListItemType)){
						count++;
					}
				}
			}
		}
		
		return count;
	}
	/**
	 * 실패한 데이터가 있는지 체크하고 갯수를 리턴.
	 */
	public int getFailDownloadDataCount() {
		// Counts items in state 3 or 4 in the main list.
		int count = 0;
		if (mAllDownloadList != null) {
			int size = mAllDownloadList.size();
			for (int i = 0; i < size; i++) {
				if (mAllDownloadList.get(i) != null) {
					if (mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_FAIL) {
						count++;
					} else if (mAllDownloadList.get(i).mDownloadState == ITEM_DOWNLOAD_END_FAIL_DB_WRITE) {
						count++;
					}
				}
			}
		}
		return count;
	}
	/**
	 * DB에서 실패한 다운로드 목록을 조회
	 * 
	 * @return ArrayList<DownloadSendDataSet>
	 */
	public ArrayList<DownloadSendDataSet> getFailDownloadDataToDB() {
		// DB Table에서 fail 데이터 조회
		ArrayList<DownloadSendDataSet> failDownloadList = new ArrayList<DownloadSendDataSet>();

		// Builds the fail list like getStopDownloadDataToDB, for state-4 rows: a title per type
		// change, unique names only, and rows older than a day removed.
		String prevType = "";

		ContentResolver mResolverlIns = this.getContentResolver();
		Cursor cursor = null;

		cursor = mResolverlIns
				.query(LgImoryColumns.DownloadFailColumns.CONTENT_URI, null,
						"download_state=?",
						new String[] {
								String.valueOf(4) },
						"_id ASC");

		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					do {
						DownloadSendDataSet data = new DownloadSendDataSet();

						data.mImageTag = cursor
								.getString(cursor
										.getColumnIndex("downlaod_tag"));
						data.mImageName = cursor
								.getString(cursor
										.getColumnIndex("downlaod_name"));
						data.mType = cursor
								.getString(cursor
										.getColumnIndex("downlaod_type"));
						data.mImageSize = cursor
								.getLong(cursor
										.getColumnIndex("downlaod_size"));
						data.mDownloadURL = cursor
								.getString(cursor
										.getColumnIndex("downlaod_dpath"));
						data.mStoragePath = cursor
								.getString(cursor
										.getColumnIndex("download_storage"));
						data.mMusicBoxCmid = cursor
								.getString(cursor
										.getColumnIndex("musicbox_cmid"));
						data.mMusicBoxPid = cursor
								.getString(cursor
										.getColumnIndex("musicbox_pid"));

						data.mDownloadState = cursor
								.getInt(cursor
										.getColumnIndex("download_state"));

						data.mThumbPath_1 = cursor.getString(cursor
								.getColumnIndex("download_thumb_url"));
						data.mDownloadTime = cursor.getString(cursor
								.getColumnIndex("download_time"));
						data.mFileId = cursor
								.getString(cursor
										.getColumnIndex("download_file_id"));

						if (!prevType.equals(data.mType)) {
							prevType = data.mType;
							data.mListTitle = "U+Box";
							failDownloadList.add(getDownloadListItemTitle(
									data.mType, data.mListTitle,
									data.mStoragePath));
						}

						boolean isUniqueData = true;
						int failListSize = failDownloadList.size();
						for (int i = 0; i < failListSize; i++) {
							if (data.mImageName != null) {
								if (failDownloadList.get(i) != null) {
									if (data.mImageName
											.equals(failDownloadList.get(i).mImageName)) {
										isUniqueData = false;
										break;
									}
								}
							}
						}

						if (isUniqueData) {
							// 리스트에 추가
							failDownloadList.add(data);
						}

					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}

		ArrayList<DownloadSendDataSet> deleteList = new ArrayList<DownloadSendDataSet>();
		if (failDownloadList.size() > 0) {	
			for (int i = 0; i < failDownloadList.size(); i++) {
				if (deleteTimeOverFailList(failDownloadList.get(i))) {
					deleteList.add(failDownloadList.get(i));
				}
			}
		}
		failDownloadList.removeAll(deleteList);
		
		// A list holding only a title line carries no data and is cleared.
		if(failDownloadList.size() <=1){
			failDownloadList.clear();
		}
		
		return failDownloadList;
	}

	/**
	 * ListView에 표시되는 [DownloadList] 타이틀 아이템 데이터셋 생성
	 */
	private DownloadSendDataSet getDownloadListItemTitle(String type,
			String title, String storagePath) {
		// Title items start in state 0, so download() reaches them and marks them done as it
		// passes.
		DownloadSendDataSet title_item = new DownloadSendDataSet();
		title_item.mListItemType = "line";
		title_item.mType = type;
		title_item.mDownloadState = ITEM_DOWNLOAD_NONE;
		title_item.mListTitle = title;
		title_item
				.setDownloadListViewType(DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_LINE);
		title_item.mStoragePath = storagePath;
		return title_item;
	}

	/**
	 * ListView에 표시되는 [DownloadList] 폴더 아이템 데이터셋 생성
	 */
	private DownloadSendDataSet getFolderListItem(String type,
			String title, String folderPath, String parentName) {
		// Folder headers match files through mType and mParentFolderName in updateFolderData, and
		// their totals are set by setDownloadListFileCount.
		DownloadSendDataSet folder_item = new DownloadSendDataSet();
		folder_item.mListItemType = "folder";
		folder_item.mType = type;
		folder_item.mDownloadState = ITEM_DOWNLOAD_NONE;
		folder_item.mListTitle = title;
		folder_item
				.setDownloadListViewType(DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_FOLDER);
		folder_item.mSelectedType = false;
		folder_item.mParentFolderName = parentName;
		folder_item.mFolderData_Path = folderPath;
		return folder_item;
	}

	/**
	 * Duplicates skipped by choice count here too, because they go through setDownloadedCount.
	 */
	private int getDownloadAllSucessCount() {
		return mSucessPhotoCount + mSucessMovieCount + mSucessMusicCount
				+ mSucessDocCount;
	}

	private void clearDownloadSucessCount() {
		mSucessPhotoCount = 0;
		mSucessMusicCount = 0;
		mSucessMovieCount = 0;
		mSucessDocCount = 0;
	}

	/**
	 * Every caller in this class passes 2; an unknown type still replaces mLastDownloadType but
	 * raises no counter.
	 */
	private void setDownloadedCount(String type, int count) {
		mLastDownloadType = type;
		if (count == 2) {
			if (mLastDownloadType != null) {
				if (mLastDownloadType.equals("photo")) {
					mSucessPhotoCount++;
				} else if (mLastDownloadType.equals("movie")
						|| mLastDownloadType.equals("movie_original")) {
					mSucessMovieCount++;
				} else if (mLastDownloadType.equals("music")
						|| mLastDownloadType.equals("musicbox")) {
					mSucessMusicCount++;
				} else if (mLastDownloadType.equals("document")) {
					mSucessDocCount++;
				}
			}
		}
	}

	/**
	 * 해당 타입의 Total Count -1 해주는 용도
	 * 
	 * @param lastType
	 */
	private void setTotalCountDown(String lastType) {

		// No floor at zero: removing more items of a type than were counted makes that total
		// negative.
		if (lastType != null) {
			if (lastType.equals("photo")) {
				int bef_amount = arTotalCount
						.get(0);
				arTotalCount.set(0,
						bef_amount - 1);
			} else if (lastType.equals("movie")
					|| lastType.equals("movie_original")) {
				int bef_amount = arTotalCount
						.get(2);
				arTotalCount.set(2,
						bef_amount - 1);
			} else if (lastType.equals("music")
					|| lastType.equals("musicbox")) {
				int bef_amount = arTotalCount
						.get(1);
				arTotalCount.set(1,
						bef_amount - 1);
			} else if (lastType.equals("document")) {
				int bef_amount = arTotalCount
						.get(3);
				arTotalCount.set(3,
						bef_amount - 1);
			}
		}
	}

	/**
	 * 해당 타입의 Total Count + 1 해주는 용도
	 * 
	 * @param mType
	 */
	private void setTotalCountUp(String mType) {

		// Empty or unknown types change nothing; "movie_original" and "musicbox" add to the movie
		// and music totals.
		if (mType != null) {
			if (!mType.equals("")) {
				if (mType.equals("photo")) {
					int bef_amount = arTotalCount
							.get(0);
					arTotalCount.set(0,
							bef_amount + 1);
				} else if (mType.equals("movie")
						|| mType.equals("movie_original")) {
					int bef_amount = arTotalCount
							.get(2);
					arTotalCount.set(2,
							bef_amount + 1);
				} else if (mType.equals("music")
						|| mType.equals("musicbox")) {
					int bef_amount = arTotalCount
							.get(1);
					arTotalCount.set(1,
							bef_amount + 1);
				} else if (mType.equals("document")) {
					int bef_amount = arTotalCount
							.get(3);
					arTotalCount.set(3,
							bef_amount + 1);
				}
			}
		}
	}

	/**
	 * 타입별 Total Count 총합 구하기
	 * 
	 * @return 타입별 Total Count 총합
	 */
	private int getTotalCount() {
		// Sums the four type totals.
		int totalCount = 0;
		if (arTotalCount != null) {
			for (int i = 0; i < arTotalCount.size(); i++) {
				totalCount = totalCount + arTotalCount.get(i);
			}
		}

		return totalCount;
	}

	/**
	 * Bankground 모드 네비바 - 다운로드 중 네비바
	 */
	public void showNotification() {
		// Recounts the total once when it is 0 and returns while it stays 0, so no "0/0"
		// notification is posted.
		if (mDownlodBuilder == null) {
			mDownlodBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
		}
		if (mDownloadTotalCount == 0) {
			UBLog.i("send_upload", "showNotification() - mDownloadTotalCount ==0 개수 다시 셈 , mLastIndex : " + mLastIndex);
			setNotificationTotalCount(mLastIndex);
		}
		if (mDownloadTotalCount == 0) {
			return;
		}
		// Removes the final notification (2001) before a new progress one goes out.
		hideCompleteNotification_Type();
		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI")
				.setSmallIcon(R.drawable.common_icon_download_nor);

		// The progress notification itself is posted by setNotificationPendingIntent, which skips
		// it when the run is stopped, not started, or hidden.
		setNotificationPendingIntent(mDownloadCurrentCompleteCount,
				mDownloadTotalCount);

	}

	/**
	 * Bankground 모드 네비바 - DownlodComplete 완료후 종료
	 */
	private void showCompleteNotification() {
		// Nothing is posted unless at least one file succeeded.
		if (getDownloadAllSucessCount() <= 0) {
			return;
		}

		hideDoingNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_complete);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		// Each status notification uses its own request code (30 to 37), so their PendingIntents
		// do not replace one another.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				31, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		UBLog.d(null, "N_C_ID_NOTI showCompleteNotification()");
		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		// Complete and fail share id 2001, so whichever is posted last replaces the other.
		mNotificationManager.notify(2001,
				mDownlodBuilder.build());

	}

	/**
	 * 다운로드 실패 메세지 - 네비바
	 */
	private void showFailNotification() {

		// Posted when a run ended without any success; it hides the other status ids first.
		hideDoingNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_fail);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this, 32,
				intent, 0);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);
		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker("전송실패")
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle()
				).setAutoCancel(true).setContentIntent(pendingIntent)
				.setProgress(0, 0, false)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2001, mDownlodBuilder.build());
	}

	/**
	 * 사용자 취소 - 네비바
	 */
	private void showUserCancelNotification() {
		// The user-cancel notification (2003) also stores the entry mode, so the app opens on the
		// transfer manager.
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_user_cancel);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				33, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		// Id 2003 stays until the user removes it or hideUserCancelNotification_Type runs.
		mNotificationManager.notify(2003,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideUserCancelNotification_Type() {
		mNotificationManager.cancel(2003);
	}

	/**
	 * WiFi 끊김으로 중지 - 네비바
	 */
	private void showStopWiFiOffNotification() {
		// Posted when the network-change dialog is cancelled (id 2004).
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_stop_wifi_off);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				34, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2004,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideStopWiFiOffNotification_Type() {
		mNotificationManager.cancel(2004);
	}

	/**
	 * 로밍으로 중지 - 네비바
	 */
	private void showRoamingNotification() {
		// Posted for roaming (id 2005), either from the network receiver or from the end branch
		// with the roaming code.
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideCompleteWithFailItemNotification_Type();

		String title = getString(R.string.ub_file_send_download_stop_roaming);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				35, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2005,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideRoamingNotification_Type() {
		mNotificationManager.cancel(2005);
	}

	/**
	 * 실패 항목이 있는 채로 완료 - 네비바
	 */
	private void showCompleteWithFailItemNotification() {
		// Posted when a run with some successes also had failures, detected through the return
		// value of setDownloadingState (id 2006).
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_end_fail_msg);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				36, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2006,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideCompleteWithFailItemNotification_Type() {
		mNotificationManager.cancel(2006);
	}

	/**
	 * phone 메모리 부족 - 네비바
	 */
	private void showPhoneStorageFullNotification() {
		// Posted by PhoneStorageFullDBAsyncTask after the storage-full record is stored (id 2007).
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();

		String title = getString(R.string.ub_phone_storage_full_download_stop_msg);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				37, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2007,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");

	}

	public void hidePhoneStorageFullNotification_Type() {
		mNotificationManager.cancel(2007);
	}

	/**
	 * Cancels the final (2001) and progress (2002) notifications but leaves mIsHideNotification as
	 * it is.
	 */
	public void hideNotification()
	{
		if (mNotificationManager != null)
		{
			mNotificationManager.cancel(2001);
			mNotificationManager.cancel(2002);
		}
	}

	/**
	 * Also sets mIsHideNotification, so progress updates stay hidden until download() starts the
	 * next item.
	 */
	public void hideDoingNotification_Type() {
		mIsHideNotification = true;
		mNotificationManager.cancel(2002);
	}

	/**
	 * Cancels id 2001, which both the final notifications and the pause notification use.
	 */
	public void hideCompleteNotification_Type() {
		mNotificationManager.cancel(2001);
	}

	/**
	 * Posts the pause notification on 2001 with the shared builder, after hiding progress and the
	 * other status ids. Because hideDoingNotification_Type runs, progress stays hidden until an
	 * item starts again.
	 */
	public void showPauseNotification() 
	{
		if (mDownlodBuilder == null)
		{
			mDownlodBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
			mDownlodBuilder.setSmallIcon(R.drawable.common_icon_download_nor);
		}
		
		hideDoingNotification_Type();//open Notification
		hideUserCancelNotification_Type();//사용자 중지
		hideStopWiFiOffNotification_Type();//<wifi, 3g, lte> 에 의한 중지
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();//실패파일 포함 완료
		hidePhoneStorageFullNotification_Type();
		// Makes the next set finish skip its recount, so the pause notification is not replaced
		// straight away.
		isNotificationTotalCount = true;
		String contentTitle = "";
		contentTitle = getString(R.string.ub_file_send_download_pause);
		
		Intent intent_moveDown = new Intent(this, TitleActivity.class);
 		intent_moveDown.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		intent_moveDown.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
		intent_moveDown.putExtra("view_mode", 3);
 		// Same request code (30) as the progress notification, so the pause tap target replaces
 		// the progress one.
 		PendingIntent pi = PendingIntent.getActivity(this, 30, intent_moveDown, 0);
		
		mDownlodBuilder.setContentTitle(contentTitle)
				.setProgress(0, 0, false)
				.setContentIntent(pi)
				.setAutoCancel(false);
		
		Notification summaryNotification = mDownlodBuilder.build();
		mNotificationManager.notify(2001, summaryNotification);

	}

	/*****************************************************************************************
	 * AsyncTask 정의 영역
	 **********************************/
	class PhoneStorageFullDBAsyncTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Records a storage-full event with the current time in the background, then posts the
		 * notification and tells the news list to refresh.
		 */
		Context context;

		public PhoneStorageFullDBAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// 데이터베이스 insert
			UploadDBApi.insertPhoneStorageFullData(context, System.currentTimeMillis());
			return null;
		}

		/**
		 * Runs on the main thread after the insert, so the notification and refresh broadcast
		 * follow the stored record.
		 */
		@Override
		protected void onPostExecute(Object result) {
			showPhoneStorageFullNotification();
			UBUtils.refreshNewsIcon(context);
			// 디비가 insert 되면 broadcast로 목록 새로고침을 알린다
			Intent intent = new Intent(
					"NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH");
			sendBroadcast(intent);
		}

	}

	/**
	 * Returns true only when a connection opens within the 10-second timeouts and the reply has a
	 * content type that is not XML. Connection or URL errors return false.
	 */
	private boolean isMusicBoxDownloadable(String url) {
        boolean result = false;
        URLConnection conn = null;
        try {
            conn = new URL(url).openConnection();
            if(conn instanceof HttpsURLConnection){
                UBUtils.setDefaultSSL(conn);
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // make actual connection to the server
            conn.connect();
        } catch(MalformedURLException e){
            e.printStackTrace();
            return result;
        } catch(IOException e){
            e.printStackTrace();
            return result;
        }
        String contentType = conn.getContentType();
        Log("isMusicBoxDownloadable() contentType : " + contentType);
        // Headers are logged only when verbose logging is on.
        if(UBUtils.LOGV){
            Map<String, List<String>> map = conn.getHeaderFields();
            if(map != null){
                Set keySet = map.keySet();
                if(keySet == null){
                    Log("isMusicBoxDownloadable() keySet : null");
                } else {
                    Log("isMusicBoxDownloadable() keySet count : " + keySet.size());
                    Iterator itrKey = keySet.iterator();
                    while (itrKey.hasNext()) {
                        String key = (String) itrKey.next();
                        List valueList = (List) map.get(key);
                        Iterator itrValue = valueList.iterator();
                        while (itrValue.hasNext()){
                            String value = (String) itrValue.next();
                            Log("isMusicBoxDownloadable() key : " + key
                                + ", value : " + value);
                        }
                    }
                }
            }
        }
        // no content type or an XML reply means the file is not downloadable
        if(TextUtils.isEmpty(contentType) || contentType.contains("application/xml")){
            return result;
        }
        result = true;
        return result;
    }

	/**
	 * Returns true and deletes the row when an item's time is more than a day old. Only items with
	 * an empty list type are checked, and an empty or zero time means "keep".
	 */
	private boolean deleteTimeOverFailList(DownloadSendDataSet failInfo) {
		
		long currentTime = System.currentTimeMillis();
		
		if(!failInfo.mListItemType.equals("")){ // 목록 종류가 지정된 실패 항목은 자동으로 제거하지 않는다.
			return false;
		}
		
		long downloadTime = 0;
		
		if(failInfo.mDownloadTime != null && !failInfo.mDownloadTime.equals("")){
			downloadTime = Long.parseLong(failInfo.mDownloadTime);
		}
		
		if(downloadTime == 0){
			return false;
		}
		
		// One day is 86,400,000 ms: an item stored 90,000,000 ms ago is deleted, one stored
		// 80,000,000 ms ago is kept. The delete matches by name only, so rows of every state with
		// that name go.
		if((currentTime - downloadTime) > (60*60*24*1000)){ // 하루지난 리스트 삭제
			getContentResolver().delete(LgImoryColumns.DownloadFailColumns.CONTENT_URI, "downlaod_name=?",
					new String[]{String.valueOf(failInfo.mImageName)});
			return true;
		}
		return false;
	}

	/**
	 * Renames the temp file to the final path, starts a media scan, and, when the sanitized name
	 * differs from the original, renames the file back to its original name and updates its
	 * media-store row.
	 */
	private void moveFile(String sourcePath, String targetPath, String targetUri, String fileName, String fileType)
	{
		
		File sourceFile = new File(sourcePath);
		File tragetFile = new File(targetPath);
		sourceFile.renameTo(tragetFile);

		
		new MediaScanner(this, targetPath).start();
		
		// Equal paths mean no character was replaced, so no second rename is needed.
		if(!targetPath.equals(targetUri)){
			try {
				// Sleeps 500 ms on the calling thread before the second rename.
				Thread.sleep(500);
				File f = new File(targetPath);
				if(f.exists()){
					String old_filePath = f.getAbsolutePath();
					String new_filePath = null;
					if(old_filePath != null){
						// The original name goes in the same folder: ".../aZb.jpg" becomes
						// ".../a#b.jpg".
						int index = old_filePath.lastIndexOf("/");
						if(index > 0 && index < old_filePath.length()){
							String temp = old_filePath.substring(0, index+1);
							temp += fileName;
							new_filePath = temp;
						}
					}
					
					boolean isSuccess = false;
					if(new_filePath != null){
						File f2 = new File(new_filePath);
						isSuccess = f.renameTo(f2);
					}
					
					// Only a successful rename updates the media store; the row is found by its
					// old path and given the new path, title and display name.
					if(isSuccess){
						ContentValues values = new ContentValues();
						Uri uri = null;
						String data = null;
						String title = null;
						String display_name = null;
						
						if("photo".equals(fileType)){
							uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							data = MediaStore.Images.ImageColumns.DATA;
							title = MediaStore.Images.ImageColumns.TITLE;
							display_name = MediaStore.Images.ImageColumns.DISPLAY_NAME;
						}
						else if("music".equals(fileType)){
							uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							data = MediaStore.Audio.AudioColumns.DATA;
							title = MediaStore.Audio.AudioColumns.TITLE;
							display_name = MediaStore.Audio.AudioColumns.DISPLAY_NAME;
						}
						else if("movie".equals(fileType) || "movie_original".equals(fileType)){
							uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							data = MediaStore.Video.VideoColumns.DATA;
							title = MediaStore.Video.VideoColumns.TITLE;
							display_name = MediaStore.Video.VideoColumns.DISPLAY_NAME;
						}
						else if("document".equals(fileType)){
							uri = MediaStore.Files.getContentUri("external");
							data = MediaStore.Files.FileColumns.DATA;
							title = MediaStore.Files.FileColumns.TITLE;
							display_name = MediaStore.Files.FileColumns.DISPLAY_NAME;
						}
						
						if(uri != null){
							values.put(data, new_filePath);
							values.put(title, fileName);
							values.put(display_name, fileName);
							getContentResolver().update(uri, values, data + "=?", new String[]{old_filePath});
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null path is ignored.
	 */
	private void delFile(String sourcePath)
	{
		if(sourcePath != null){
			File sourceFile = new File(sourcePath);
			sourceFile.delete();
		}
		
	}

	/**
	 * Writes only when verbose logging is on.
	 */
	private void Log(String msg)
	{
		if(UBUtils.LOGV){
			UBLog.d("send_upload", "DownloadService : " + msg);
		}
	}

	/**
	 * Handles answers from the network, duplicate and storage dialogs, plus connectivity changes
	 * that are only logged. A second call is a no-op, because the receiver is created once.
	 */
	private void downBroadcastReceiver() {
		if (mReceiver != null)
			return;

		mReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				
				if (intent.getAction() == null)
					return;

				if(!mIsAcceptedPermission){
					UBLog.e("", "permission is denied, just return");
					return;
				}
				
				
					 // Closes the network popup and stops each listed file. When a listed file's
					 // slot is gone, every slot's item is stopped and, on cancel, the run ends;
					 // cancel also shows the WiFi-off notification and OK restarts the queue.
					 if (intent.getAction().equals(mNetworkPopupActionDw)) {
						int ret = intent.getIntExtra(mNetworkPopupResultDw, GlobalDialogActivity.COMMON_DIALOG_CANCEL);
						mIsChangeNetworkPopup = false;
						
						// network popup 결과 처리
						boolean isDupPopupFile = false;
						if (mPopupFileIndex != null) {
							for (int i = 0, size = mPopupFileIndex.size(); i < size; i++) {
								int Index = mPopupFileIndex.get(i);

								// A listed file with no slot means its slot has already moved on
								// or ended, so the answer is applied to all running slots instead.
								if ((getDownloaderIndex(Index)) == -1) {
									isDupPopupFile = true;
									break;
								}

								if(mAllDownloadList != null && mAllDownloadList.size() > Index){
									mAllDownloadList.get(Index).mDownloadState = ITEM_DOWNLOAD_STOP;
								}
							}
							
							if (isDupPopupFile) { // 팝업 대상 파일의 다운로더가 이미 종료된 상태라면 진행 중인 다운로더를 모두 중지 처리한다.
								for (int i = 0, size2 = mMultiDownloader.size(); i < size2; i++) {
									int Index = mMultiDownloader.get(i).mFileIndex;
									if(mAllDownloadList != null && mAllDownloadList.size() > Index){
										mAllDownloadList.get(Index).mDownloadState = ITEM_DOWNLOAD_STOP;
									}
									if (ret == GlobalDialogActivity.COMMON_DIALOG_CANCEL) {
										// The cancel is posted once per slot; the first ends the
										// run, and the later ones find nothing left to wait for.
										sendHandlerMessage(DOWNLOAD_END_CANCEL,
												Index, true);
									}
								}
							}
						}

						if (ret == GlobalDialogActivity.COMMON_DIALOG_CANCEL) {
							showStopWiFiOffNotification();
						}

						if (ret == GlobalDialogActivity.COMMON_DIALOG_OK) {
							extDownloadStart();
						}
					}
					else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						
						// Connectivity changes here are only logged; the decisions are made in
						// mNetworkReceiver.
						Log("network..");

						Bundle bundle = intent.getExtras();
						Log("bundle : " + bundle);

						String[] keyStringArray = bundle.keySet().toArray(
								new String[0]);
						for (String key : keyStringArray) {
							Log("key : " + key + ", value : " + bundle.get(key));
						}
						
						if (bundle.containsKey(ConnectivityManager.EXTRA_NETWORK_INFO)) {
							NetworkInfo netInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
							if (netInfo.getState() == NetworkInfo.State.CONNECTED && netInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
								netInfo.getType();
							}
						}
					} 
					else if (intent.getAction().compareTo(mDupPopupAction) == 0) {

						// Without a result extra the answer counts as cancel; the file index maps
						// to a slot through getDownloaderIndex, and an unknown index ignores the
						// answer.
						int selectRadioType = intent.getIntExtra(mDupPopupResult, GlobalDialogActivity.CANCEL);
						boolean isCheck = intent.getBooleanExtra("isCheck", false);
						int fileIndex = intent.getIntExtra("KEY_FILE_INDEX", -1); // mAllDownloadList의 index 값이므로
																				// getDownloaderIndex()로 다운로더의 인덱스를 구한다.
						int index = getDownloaderIndex(fileIndex);

						if (index < 0) {
							return;
						}

						// Single overwrite wakes only the asking slot; "all" answers wake every
						// slot listed in mPopupFileIndex and clear the list.
						if (selectRadioType == GlobalDialogActivity.OVER_WRITE_SINGLE) {
							Alloverwrite = false;
							selectOverLap = SINGLE_OVER_WRITE;
							notifyFileDownloader(index);
						} else if (selectRadioType == GlobalDialogActivity.OVER_WRITE_MULTI) {
							// The sticky flags are set before the waiting threads wake, so they
							// read the new choice.
							Alloverwrite = true;
							selectOverLap = ALL_OVER_WRITE;

							if (mPopupFileIndex != null) {
								for (int i = 0, size = mPopupFileIndex.size(); i < size; i++) {
									int Index = mPopupFileIndex.get(i);

									int listIndex = getDownloaderIndex(Index);

									if (listIndex == -1) { // 파일의 중복을 검출한 다운로더가 이미 종료된 상태라면 건너뛴다.
										continue;
									}

									notifyFileDownloader(listIndex);
								}
								mPopupFileIndex.clear();
							} else {
								notifyFileDownloader(index);
							}
						} else if (selectRadioType == GlobalDialogActivity.CANCEL) {
							// Cancel without the box checked skips this file only; with it checked
							// every later duplicate is skipped too.
							if (isCheck != true) {
								selectOverLap = SINGLE_SKIP;
								AllSkip = false;
								notifyFileDownloader(index);
							} else {
								selectOverLap = ALL_SKIP;
								AllSkip = true;

								if (mPopupFileIndex != null) {
									for (int i = 0, size = mPopupFileIndex.size(); i < size; i++) {
										int Index = mPopupFileIndex.get(i);

										int listIndex = getDownloaderIndex(Index);

										if (listIndex == -1) { // 파일의 중복을 검출한 다운로더가
																// 이미 종료된 상태라면 건너뛴다.
											continue;
										}

										notifyFileDownloader(listIndex);
									}
									mPopupFileIndex.clear();
								} else {
									notifyFileDownloader(index);
								}
							}
						} else {
							UBLog.e("send_upload",
									"downBroadcastReceiver(), 정의되지 않은 중복 체크 팝업 결과 발생. result : "
											+ selectRadioType);
						}
					} else if (intent.getAction().equals(mStoragePopupAction)) {

						// Any storage answer clears the popup list. OK pauses the run, cancel
						// cancels it, and in both cases the parked slot is woken so its thread can
						// finish.
						if (mPopupFileIndex != null) {
							mPopupFileIndex.clear();
						}

						int ret = intent.getIntExtra(mStoragePopupResult, GlobalDialogActivity.CANCEL);

						if (ret == GlobalDialogActivity.COMMON_DIALOG_OK) {
							extDownloadStop(false, -1);
						} else if (ret == GlobalDialogActivity.COMMON_DIALOG_CANCEL) {
							extDownloadCancelOK();
						}
						
						// The storage-full record is inserted on the first answer only.
						if(isInsertNews) {
							isInsertNews = false;
							new PhoneStorageFullDBAsyncTask(CurDownloadService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}

						int fileIndex = intent.getIntExtra("KEY_FILE_INDEX", -1); // mAllDownloadList의
																				// index 값이므로
																				// getDownloaderIndex()로
																				// 다운로더의 인덱스를 구한다.
						int index = getDownloaderIndex(fileIndex);
						
						if (index < 0) {
							return;
						}

						// Waking the slot lets its thread leave the wait, stop its item and end
						// the run.
						if (mMultiDownloader.get(index).mFileDownload != null && mMultiDownloader.get(index).mFileDownload.isAlive()) {
							synchronized (mMultiDownloader.get(index).mFileDownload) {
								mMultiDownloader.get(index).mFileDownload.notify();
							}
						}

					}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(mDupPopupAction);
		filter.addAction(mStoragePopupAction);
		filter.addAction(mNetworkPopupActionDw); // 네트워크 변경 팝업 결과
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Watches connectivity for roaming and WiFi-to-mobile changes; while a network dialog is open,
	 * changes are ignored.
	 */
	private void networkBroadcastReceiver() {
		if(mNetworkReceiver != null){
			return;
		}
		
		mNetworkReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				super.onReceive(context, intent);

				if ( intent.getAction() == null ){
					return;
				}

				if(!mIsAcceptedPermission){
					UBLog.e("", "permission is denied, just return");
					return;
				}
				
				if(mIsChangeNetworkPopup){
					UBLog.e("send_upload", "이미 팝업 발생함 - mIsChangeNetworkPopup : " + mIsChangeNetworkPopup);
					return;
				}
				
				// 네트워크 변경 시 action
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

					UBLog.v("send_upload", "WIFI_STATE_CHANGED 이벤트 발생. - 네트워크 변경?");
					
					NetworkInfo ni = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

					if(ni == null) {
						UBLog.e("send_upload", "NetworkInfo(ni) 정보를 가져오지 못함");
						return;
					}
					
					ConnectivityManager cm = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
					
					if(netInfo == null) {
						UBLog.e("send_upload", "NetworkInfo(netInfo) 정보를 가져오지 못함");
						return;
					}
					
					// 로밍시 처리.
					if(netInfo.isRoaming()){
						// Roaming ends the run with the roaming code.
						showRoamingNotification();
						sendHandlerMessage(DOWNLOAD_END_CANCEL, ROAMING_CANCEL_DOWNLOAD);
						return;
					}
					
					// The new type is compared with nCurrentNetwork, and nCurrentNetwork is
					// updated on every connect.
					int currentNetwork = UBUtils.getActiveNetworkStatus(netInfo);
					
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						
						UBLog.d("send_upload", "네트웍 연결됨");

						switch (ni.getType()) {
						case ConnectivityManager.TYPE_MOBILE:
						case ConnectivityManager.TYPE_WIMAX:

							// A change from WiFi to mobile cancels pending retries, stops the run
							// and shows the network dialog (posted with index 0).
							if(nCurrentNetwork == UBUtils.NETWORK_WIFI && (currentNetwork == UBUtils.NETWORK_4G || currentNetwork == UBUtils.NETWORK_3G)){
								
								int Asynsize = RetryAsyncTaskList.size();
								if(Asynsize > 0){
									for(int i = 0; i < Asynsize; i++){
										DownloadRetryAsyncTask task = RetryAsyncTaskList.get(i);
										task.cancel(true);
									}
								}
								
								mIsChangeNetworkPopup = true;
								
								extDownloadStop(false, -1);
								sendHandlerMessage(DOWNLOAD_CHANGE_NETWORK);
							}
							
							break;
							
						default:
							break;
						}
						nCurrentNetwork =  currentNetwork;
						
					} 
				}
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkReceiver, filter); 
	}
	/**
	 * index is a slot position, not a file index; callers first map the file index with
	 * getDownloaderIndex.
	 */
	private void notifyFileDownloader(int index) {
		if (mMultiDownloader == null)
			return;

		// Out-of-range slot positions are ignored.
		if (index < 0 || index >= mMultiDownloader.size()) {
			return;
		}

		if (mMultiDownloader.get(index).mFileDownload != null && mMultiDownloader.get(index).mFileDownload.isAlive()) {
			synchronized (mMultiDownloader.get(index).mFileDownload) {
				mMultiDownloader.get(index).mFileDownload.notify();
			}
		}
	}

	/**
	 * Unregisters every receiver, hides progress, drops the slots and saves the lists in the
	 * background.
	 */
	@Override
	public void onDestroy() {
		
		UBLog.d("send_upload", "다운로드 서비스 onDestroy()");
		
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if(mNotificationReceiver != null) {
			unregisterReceiver(mNotificationReceiver);
			mNotificationReceiver = null;
		}
		
		if (mNetworkReceiver != null) {
			unregisterReceiver(mNetworkReceiver);
			mNetworkReceiver = null;
		}	
		
		hideDoingNotification_Type();
		removeMultiDownloaderList();
		
		// The save runs in mode 0, so nothing more happens after the database writes.
		downloadEndSave(DOWNLOAD_END_SAVE_NOT_RESPONSE);
		clearDownloadSucessCount();
		
		mDownloaderEndCnt = 1;
		stopSelf();
		super.onDestroy();
		System.gc();
	}

	/**
	 * Raises the doing count of the first folder header whose type and parent name match, and
	 * tells the listener its position and new count.
	 */
	private void updateFolderData(String gridFolderPath, String type){
		if (TextUtils.isEmpty(gridFolderPath)) {
			return;
		}

		int listSize = mAllDownloadList.size();
		for (int i = 0; i < listSize; i++) {
			if (mAllDownloadList.get(i).getDownloadListViewType() == DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_FOLDER) {
				if (mAllDownloadList.get(i).mType.equals(type)
						&& mAllDownloadList.get(i).mParentFolderName.equals(gridFolderPath)) {
					DownloadSendDataSet curData = mAllDownloadList.get(i);
					curData.mFolderData_DoingCnt++;

					if (mDownloadServiceListener != null) {
						mDownloadServiceListener.onDoingCountChange(
								i, mAllDownloadList.get(i).mFolderData_DoingCnt
						);
					}
					break;
				}
			}
		}
	}

	// view gone 처리를 위한 folder data 전체 카운트 처리;
	private void setDownloadListFileCount() {
		// Sets each folder header's total to the number of entries after it up to the next folder
		// header. Example: [title, F1, a, b, F2, c] gives F1 = 2 and F2 = 1.
		if (mAllDownloadList == null) {
			return;
		}

		int listSize = mAllDownloadList.size();
		int startIndex = -1;
		int curFolderCnt = 0;
		// Items with mSelectedType set are skipped, unless they are the last entry.
		for (int i = 0; i < listSize; i++) {
			if (mAllDownloadList.get(i).mSelectedType && i != listSize - 1) {
				continue;
			}

			// The last entry is counted into the folder above it before that folder's total is
			// set. A title line between two folders counts toward the folder above it.
			if (mAllDownloadList.get(i).getDownloadListViewType() == DownloadSendDataSet.DOWNLOADLOADLIST_VIEW_TYPE_FOLDER ||
					i == listSize - 1) {
				if (startIndex != -1) {
					if (i == listSize - 1) {
						curFolderCnt++;
					}
					mAllDownloadList.get(startIndex).mFolderData_TotalCnt = curFolderCnt;
				}
				startIndex = i;
				curFolderCnt = 0;
				continue;
			}

			curFolderCnt++;

		}
	}

	/**
	 * Hands the list to MultiUpDownLimitTask, whose listener mMultiLimitListener calls
	 * prepareDownload with its list argument.
	 */
	private void requestMultiLimit(ArrayList<DownloadSendDataSet> limitList) {
		UBLog.e("send_upload", "멀티 다운로드 개수 요청");
		new MultiUpDownLimitTask(this, mMultiLimitListener, null, false, false, null, null, limitList, false)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 알림 생성 함수
	 * @param completeCount	현재 완료된 다운로드 개수
	 * @param totalCount	전체 다운로드 개수
	 */
	private void setNotificationPendingIntent(int completeCount, int totalCount) {
		// Posts the progress notification on id 2002 only while the run is neither stopped nor in
		// INIT and progress is not hidden.
		if (mDownlodBuilder == null) {
			mDownlodBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setSmallIcon(R.drawable.common_icon_download_nor);
		}
		if (CurDownloadService.getDownloadingState() != CurDownloadService.STATE_DOWNLOAD_STOP &&
				CurDownloadService.getDownloadingState() != CurDownloadService.STATE_INIT && !mIsHideNotification) {

			UBLog.e("send_upload", "completeCount : " + completeCount + " , totalCount : " + totalCount);
			// A count above the total is shown as the total: 7 of 5 shows "5/5".
			if (completeCount >= totalCount) {
				UBLog.e("send_upload", "reset completeCount");
				completeCount = totalCount;
			}
			String doingNotificationStr = getString(R.string.ub_file_send_download_doing)+ " " + completeCount + "/" + totalCount;
			Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
			intent.putExtra("view_mode", 3);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 30, intent, 0);

			mDownlodBuilder.setContentTitle(doingNotificationStr)
					.setProgress(totalCount, completeCount, false)
					.setContentIntent(pendingIntent)
					.setWhen(0);

			Notification notification_n = mDownlodBuilder.build();
			// FLAG_NO_CLEAR keeps the progress notification from being swiped away while the run
			// goes on.
			notification_n.flags = Notification.FLAG_NO_CLEAR;
			mNotificationManager.notify(2002, notification_n);
		}
	}

	/**
	 * 블로드캐스트로 다운로드 일시정지를 보냄
	 */
	private void sendPauseStatusNotification() {
		// Tells listeners the download paused and stores the pause flag for type 4; download()
		// clears it on the next start.
		UBLog.v(null, "내리기 일시정지 알림!");
		sendBroadcast(new Intent("ACTION_DOWNLOAD_PAUSE"));
		UBPrefPhoneShared.setSendMgrPauseStatus(CurDownloadService.this, 4, true);
	}

	/**
	 * 다운로드 알림 모두삭제
	 */
	private void notificationCancelAll() {
		// Removes every notification this app has posted, not only the ones this service posts.
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
	}

	/**
	 * 다운로드 완료 개수 알림 갱신용 리시버 등록
	 */
	private void notificationPopupReceiver() {
		// 기존 리시버가 있다면 해제
		if (mNotificationReceiver != null) {
			// Unregisters any earlier receiver first, so calling this again does not register two
			// receivers.
			unregisterReceiver(mNotificationReceiver);
			mNotificationReceiver = null;
		}

		mNotificationReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if(intent == null) return;

				String intentAction = intent.getAction();
				// A missing-permission broadcast removes every notification.
				if (intentAction != null && intentAction.equals("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS")) {
					UBLog.e("send_backup", "퍼미션 없음. ACTION_NOT_ACCEPTED_ESSIONTIAL_PERMISSIONS");
					notificationCancelAll();
					return;
				}


				if (intentAction == null) return;

				// 권한 없으면 알림 없앰
				if (!mIsAcceptedPermission) {
					UBLog.e("", "permission is denied, just return");
					notificationCancelAll();
					return;
				}

				// Updates progress from each complete-count broadcast, except the first one after
				// a final notification, which only clears the flag.
				if(intent.getAction().equals("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE")){

					int completeCount = intent.getIntExtra("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", 0);
					if (!isNotificationDuplicationCheck) {
						setNotificationPendingIntent(completeCount, mDownloadTotalCount);
					}else {
						isNotificationDuplicationCheck = false;
					}

					// 완료 개수가 전체 개수에 도달하면 잠시 대기
					if (completeCount >= mDownloadTotalCount) {
						// When the count reaches the total, it sleeps 500 ms on the thread that
						// runs the receiver.
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		IntentFilter intent = new IntentFilter();
		intent.addAction("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS");
		intent.addAction("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE");
		registerReceiver(mNotificationReceiver, intent);

	}

	/**
	 * 노티피케이션 갱신하라고 리시버 날려주는 함수
	 */
	private void sendBroadcastCompleteCount() {
		// Raises the count and caps it at the total: with a total of 5, a count of 5 stays 5.
		mDownloadCurrentCompleteCount++;
		// error 인 경우 예외처리
		if (mDownloadCurrentCompleteCount > mDownloadTotalCount) {
			// The cap keeps the notification from showing more files done than it announced.
			mDownloadCurrentCompleteCount = mDownloadTotalCount;
		}

		Intent intent = new Intent("NOTIFICATION_ACTION_DOWNLOAD_COMPLETE");
		intent.putExtra("NOTIFICATION_EXTRA_DOWNLOAD_COMPLETE_COUNT", mDownloadCurrentCompleteCount);
		intent.putExtra("EXTRA_KEY_DOWNLOAD_TOTAL_COUNT", mDownloadTotalCount);
		sendBroadcast(intent);
	}

	/**
	 * 다운로드 전체 개수 설정 (다운로드 순서의 뒤쪽 인덱스부터 카운트 한다)
	 * @param index 현재 다운로드중인 인덱스
	 */
	public void setNotificationTotalCount(int index) {
		// init
		mDownloadTotalCount= 0;
		// Counts waiting real files after index and records the last counted one in mLastIndex.
		// Example: [line0, F1, a, b] from index 0 skips F1 and counts a and b, giving total 2 and
		// mLastIndex 3.
		mDownloadCurrentCompleteCount = 0;

		int startIndex = index;
		startIndex++;	// 현재 인덱스 다음 부터 카운트 함

		if (mAllDownloadList != null) {
			int downloadAllCount = mAllDownloadList.size();
			// 다운로드 사이즈와 현재 인덱스가 같은 경우 처리
			if (startIndex == downloadAllCount) {
				// Nothing follows the last index, so the totals stay 0.
				return;
			}

			// index 오류 날때의 예외처리
			if (startIndex > downloadAllCount) {
				// A start past the end counts the whole list from 0.
				startIndex = 0;
			}

			for (;startIndex < downloadAllCount; startIndex++) {
				// 카운트 대상이 아닌 상태는 건너뜀
				if(mAllDownloadList.get(startIndex).mDownloadState == ITEM_DOWNLOAD_END_SUCCESS ||
						mAllDownloadList.get(startIndex).mDownloadState == ITEM_DOWNLOAD_END_FAIL ||
						mAllDownloadList.get(startIndex).mDownloadState == ITEM_DOWNLOAD_CANCEL) {
					// Items already done, failed or cancelled are not counted.
					continue;
				}

				// null 예외처리
				if (mAllDownloadList.get(startIndex) != null) {
					// 로우 데이터 null이 아닌경우 line folder 라면 넘어감
					if (mAllDownloadList.get(startIndex).mListItemType != null) {
						// Title and folder items are not counted. When the item right after
						// mLastIndex is a line, counting stops and returns without the broadcast
						// below, so counting ends at the next set.
						if (mAllDownloadList.get(startIndex).mListItemType.contains("line")
								|| mAllDownloadList.get(startIndex).mListItemType.contains("folder")) {
							if (startIndex == 0 || mLastIndex == 0
									|| mAllDownloadList.get(startIndex).mListItemType.contains("folder")
									|| mAllDownloadList.get(startIndex).mListItemType.contains("line")) {
								// 라인 있는거에서 하나 이상 받을게 없으면 시작안해도 되게
								int checkIndex = mLastIndex + 1;
								if (mAllDownloadList.size() > checkIndex && mAllDownloadList.get(checkIndex).mListItemType.contains("line")) {
									return;
								}
								continue;
							}
						} else {
							mDownloadTotalCount++;
						}
					} else {
						mDownloadTotalCount++;
					}

					// mLastIndex 갱신
					mLastIndex = startIndex;
					UBLog.d(null, "mDownloadTotalCount : " + mDownloadTotalCount + ", mLastIndex : " + mLastIndex);
				}
			}
			// 카운트된 항목이 있고 마지막 인덱스가 현재 인덱스와 다를 때만 전체 개수 전달
			if (mDownloadTotalCount != 0 && index != mLastIndex) {
				// The total is broadcast and stored only when something was counted and mLastIndex
				// moved past index.
				sendBroadcast(new Intent("ACTION_SEND_MGR_COUNT").putExtra("EXTRA_KEY_DOWNLOAD_TOTAL_COUNT", mDownloadTotalCount));
				UBPrefPhoneShared.setSendMgrTotalCount(CurDownloadService.this, 4, mDownloadTotalCount);
			}
		}
	}

	private void setDownloadDelay() {
	}

	/**
	 * Saves the stop, fail and complete lists in that order off the main thread, then follows up
	 * by mode on the main thread.
	 */
	class DownloadEndSaveAsyncTask extends AsyncTask<String, String, String>{
		private int isResponse = 0;

		public DownloadEndSaveAsyncTask(int type){
			this.isResponse = type;
		}
		@Override
		protected String doInBackground(String... Param) {
			SendDBManager mSendDBManager = new SendDBManager(CurDownloadService.this);

			UBLog.e("send_upload", "다운로드 DB Write - Start, isResponse : " + isResponse);

			saveDownloadStopData(mSendDBManager);
			saveDownloadFailData(mSendDBManager);
			saveDownloadCompleteData(mSendDBManager);

			UBLog.e("send_upload", "다운로드 DB Write - End, isResponse : " + isResponse);

			return null;
		}
		@Override
		protected void onPostExecute(String result) {

			switch (isResponse) {
			case DOWNLOAD_END_SAVE_NOT_RESPONSE:
				break;
			case DOWNLOAD_END_SAVE_NOT_RESPONSE_STOPSERVICE:
				stopSelf();
				break;
			case DOWNLOAD_END_SAVE_DO_RESPONSE:
				if (mDownloadServiceListener != null) {
					mDownloadServiceListener.onCompletedDownloagEndSave();
				}
				break;
			}
		}

	}

	/**
	 * Retries after a network error: offline, it waits 5 seconds once and checks again; online, it
	 * restarts the queue unless the network changed from WiFi to mobile or a network dialog is
	 * open.
	 */
	class DownloadRetryAsyncTask extends AsyncTask<String, String, String>{

		private boolean networkEnable = false;		// 네트웍이 끊키거나 재연결이 되었거나
		private int mIndex = 0;				// 어떤 다운로드 작업이 멈추었는지
		
		public DownloadRetryAsyncTask(boolean enable, int index){
			this.networkEnable = enable;
			mIndex = index;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			// retryCount < 1 allows a single 5-second wait before giving up.
			int retryCount = 0;
			
			// 재시도 중임을 알림
			if (mDownloadServiceListener != null ) {
				mDownloadServiceListener.onDownloadRetry(true);
			}
			
			// 네트웍이 끊겨있는 상태
			if (!networkEnable) {
				while (!networkEnable && retryCount < 1) {
					
					try {
						Thread.sleep(5000);	// 재시도 딜레이 5초
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					networkEnable = UBUtils.isNetworkEnable(CurDownloadService.this);
					
					if(!networkEnable) {			// 네트워크상태가 복구되지 않았을 경우
						retryCount++;
						continue;
					} else {						// 네트워크 상태가 복구되었을 경우
						
						// wifi > 3g 로 변경한 경우
						if (checkWifiToMobile()) {
							// The connection came back as mobile after WiFi: the item is stopped
							// and the network dialog is shown instead of restarting.
							UBLog.e("send_upload", "wifi > 3g 로 변경, index : " + mIndex);
							
							setStateChange(mIndex, ITEM_DOWNLOAD_STOP);
							if (mDownloadServiceListener != null ) {
								mDownloadServiceListener.onStop(true, mIndex);
							}
							
							mIsChangeNetworkPopup = true;
							
							// 네트워크 변경 메시지 전달
							sendHandlerMessage(DOWNLOAD_CHANGE_NETWORK, mIndex);
						} 
						// 네트워크 변경 팝업 처리
						else {
							// sleep 걸어줌
							try {
								// Waits 500 ms before checking the popup flag, so a dialog being
								// opened by the network receiver is seen.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (true == mIsChangeNetworkPopup) {
								UBLog.e("send_upload", "네트워크 팝업 요청된 상태. 다운로드 재시작 안함, index : " + mIndex);
								setStateChange(mIndex, ITEM_DOWNLOAD_STOP);
								if (mDownloadServiceListener != null ) {
									mDownloadServiceListener.onStop(true, mIndex);
								}
							} else {
								UBLog.e("send_upload", "네트워크 팝업 요청 안된 상태. 다운로드 재시작. index : " + mIndex);
								// 다운로드 재시작
								extDownloadStart();
							}
						}

						break;
					}
				}
					
					// 재시도를 했는데 끝까지 네트워크 상태가 복구되지 않았을 경우
					if (!networkEnable) {
						// 재시도까지 했으나 실패하였을경우 상태를 변경하고 다운로드를 멈춘다.
						isNotificationTotalCount = true;
						// Set to 1 first so that, if a slot points at this item, the state-1 check
						// in extDownloadStop stops it and marks it 7.
						setStateChange(mIndex, ITEM_DOWNLOAD_STARTED);
						extDownloadStop(false, -1);
					}
					
			} else {	// 네트웍이 살아있는 상태
					
					// 다운로드 중단 해제
					if (mDownloadServiceListener != null ) {
						// The activity is told that the retry hold is over.
						mDownloadServiceListener.onDownloadRetry(false);
					}
					
					// wifi > 3g 로 변경한 경우
					if (checkWifiToMobile()) {
						// Same WiFi-to-mobile check as the offline branch, for the case where the
						// network was up from the start.
						UBLog.e("send_upload", "wifi > 3g 로 변경, index : " + mIndex);
						
						setStateChange(mIndex, ITEM_DOWNLOAD_STOP);
						if (mDownloadServiceListener != null ) {
							mDownloadServiceListener.onStop(true, mIndex);
						}
						
						mIsChangeNetworkPopup = true;
						
						// 네트워크 변경 메시지 전달
						sendHandlerMessage(DOWNLOAD_CHANGE_NETWORK, mIndex);
					} else {
						if (true == mIsChangeNetworkPopup) {
							UBLog.e("send_upload", "네트워크 팝업 요청된 상태. 다운로드 재시작 안함, index : " + mIndex);
							setStateChange(mIndex, ITEM_DOWNLOAD_STOP);
							if (mDownloadServiceListener != null ) {
								mDownloadServiceListener.onStop(true, mIndex);
							}						
						} else {
							// 다운로드 재시작
							UBLog.e("send_upload", "네트워크 팝업 요청 안된 상태. 다운로드 재시작. index : " + mIndex);
							// Restarts the whole queue, not only this item.
							extDownloadStart();
						}
					}
				}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// 재시도 후에도 오프라인 상태일경우 일시정지 알림을 띄워줌
			if (!UBUtils.isNetworkEnable(CurDownloadService.this)) {
				// Still offline after the retry: shows the pause broadcast, notification and toast
				// on the main thread.
				sendPauseStatusNotification();
				showPauseNotification();

				UBToast.makeText(CurDownloadService.this, R.string.ub_network_err_msg_stop, Toast.LENGTH_SHORT).show();

			}
		}
	}
}
