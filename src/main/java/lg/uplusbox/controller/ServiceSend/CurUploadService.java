package lg.uplusbox.controller.ServiceSend;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import java.io.File;
import java.io.Serializable;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Locale;
import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.DialogDuplicateDataSet;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfoUpload1DataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngUpdownCountDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.photo.PhotoCreateReceiver;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * @ingroup UPLUSBOX
 * @defgroup UPLUSBOX_UPLOAD_SERVICE UPLUSBOX 업로드 Service
 * @brief UPLUSBOX 업로드 Service
 * @{
 */
/**
 * Bound-only service: it holds the manual and backup upload lists and runs up to three
 * MultiUploader slots at a time. Upload type 3 works on mAllManualUploadList, types 1 and 2 on
 * mAllBackUpList.
 *
 * Foreground service that queues and sends uploads. Upload type 1 is auto backup, 2 is upload from
 * the gallery app and 3 is manual upload. At most three MultiUploader slots run at once.
 *
 * Service that holds the upload lists shown in the send/backup screens. It also starts Kakao,
 * Joyn, email and other-app share processes for the files it is given.
 *
 * Notifications are split across two managers. Upload type 3 posts on mNotificationManager and
 * types 1 and 2 post on mNotificationManager_Backup, so every cancel must go to the same manager.
 * Ids 1000, 1001 and 1004 are complete, error and doing for type 3. Ids 1002/1003, 1007,
 * 1006/1005, 1011 and 1012 belong to the backup side.
 *
 * This service keeps the manual (type 3) and backup lists. Up to three MultiUploader slots each
 * upload one list index. Type 3 always selects mAllManualUploadList; every other type selects
 * mAllBackUpList.
 *
 * Service that runs manual uploads and backups through the MultiUploader slots. For each kind it
 * keeps a full list and a list of finished (done or failed) items.
 */
@SuppressWarnings("deprecation")
public class CurUploadService extends Service
{
	/**
	 * The folder id is a string; "-1" is used as the default parent folder id.
	 */
	public final static String DEFAULT_PARENT_FOLDER_ID = "-1";
	public final static int LIST_REQUEST_MAX_COUNT	= 300;
	
	/**
	 * The parallel uploader count is bounded to the range 1..3.
	 */
	private final static int MULTI_UPLOADER_MAX_COUNT = 3;
	private final static int MULTI_UPLOADER_MIN_COUNT = 1;
	public final static int STATUS_UPLOADER_WORK = 0;
	public final static int STATUS_UPLOADER_FINISH = 1;
	
	/**
	 * These action and result names are plain strings without PACKAGE_NAME. Receivers must
	 * register the exact same text.
	 *
	 * These action and result key names are handed to GlobalDialogActivity as the
	 * "broadcast_action" and "dialog_result" extras.
	 */
	private String mDupPopupAction 			= "BROADCAST_ACTION_DUP_UPLOAD";
	private String mStoragePopupAction 		= "BROADCAST_ACTION_STORAGE";
	private String mNetworkPopupActionUp 		= "BROADCAST_ACTION_UP_NETWORK";
	private String mBackUpCompleteAction	= "BROADCAST_ACTION_BACKUP_COMPLETE";
	
	private String mDupPopupResult 			= "DIALOG_RESULT";
	private String mStoragePopupResult 		= "DIALOG_RESULT_STORAGE";
	private String mNetworkPopupResultUp 	= "DIALOG_RESULT_UP_NETWORK";
	
	public final static String EXTRA_KEY_SHARE_EMAIL 				= "EXTRA_KEY_SHARE_EMAIL";
	public final static String EXTRA_KEY_SHARE_LIVE_SHARE		 	= "EXTRA_KEY_SHARE_LIVE_SHARE";
	public final static String EXTRA_KEY_PHONE_SHARE_KAKAO			= "EXTRA_KEY_PHONE_SHARE_KAKAO";
	public final static String EXTRA_KEY_KAKAO_TOKEN				= "EXTRA_KEY_KAKAO_TOKEN";
	public final static String EXTRA_KEY_KAKAO_SHARE_TOTAL_COUNT	= "EXTRA_KEY_KAKAO_SHARE_TOTAL_COUNT";
	public final static String EXTRA_KEY_KAKAO_SHARE_FILE_TYPE		= "EXTRA_KEY_KAKAO_SHARE_FILE_TYPE";
	public final static String EXTRA_KEY_KAKAO_SHARE_UPLOADED_COUNT	= "EXTRA_KEY_KAKAO_SHARE_UPLOADED_COUNT";
	public final static String EXTRA_KEY_KAKAO_SHARE_PROGRESS_PERCENT	= "EXTRA_KEY_KAKAO_SHARE_PROGRESS_PERCENT";
	public final static String EXTRA_KEY_USER_SHARE_MESSAGE			= "EXTRA_KEY_USER_SHARE_MESSAGE";
	public final static String EXTRA_KEY_ENCODED_IMORY_ID			= "EXTRA_KEY_ENCODED_IMORY_ID";
	public final static String EXTRA_KEY_AUTOBACKUP_START			= "EXTRA_KEY_AUTOBACKUP_START";
	
	public final static String EXTRA_KEY_UPLOAD_CALL_TYPE			= "EXTRA_KEY_UPLOAD_CALL_TYPE";
	public final static String EXTRA_KEY_UPLOAD_TYPE			 	= "EXTRA_KEY_UPLOAD_TYPE";
		/**
		 * These upload type codes are strings carried under EXTRA_KEY_UPLOAD_TYPE, so they are
		 * matched as text, not as numbers. UPLOAD_CANCEL and UPLOAD_CANCEL_ACTION are not codes of
		 * this kind.
		 */
		public final static String UPLOAD_TYPE_MANUAL_BACKUP 		= "3";
		public final static String UPLOAD_TYPE_AUTO_BACKUP 			= "2";
		public final static String UPLOAD_TYPE_RELAY 				= "1";
		public final static String UPLOAD_CANCEL					= "cancel";
		public final static String UPLOAD_TYPE_NARMAL				= "4";
		public final static String UPLOAD_TYPE_OVER_WRITE			= "5";
		public final static String UPLOAD_CANCEL_ACTION				= "SINGLE_UPLOAD_CANCEL";
		
	public final static String EXTRA_KEY_UPLOAD_TOTAL_COUNT			= "EXTRA_KEY_UPLOAD_TOTAL_COUNT";
	public final static String EXTRA_KEY_CUR_PROGRESS_PERCENT		= "EXTRA_KEY_CUR_PROGRESS_PERCENT";
	public final static String EXTRA_KEY_BACKUP_TOTAL_COUNT			= "EXTRA_KEY_BACKUP_TOTAL_COUNT";
	
	public final static String EXTRA_KEY_DOCUMENT_FOLDER_IDS = "EXTRA_KEY_DOCUMENT_FOLDER_IDS";
	public final static String EXTRA_KEY_MUSIC_FOLDER_IDS = "EXTRA_KEY_MUSIC_FOLDER_IDS";
	public final static String EXTRA_KEY_VIDEO_FOLDER_IDS = "EXTRA_KEY_VIDEO_FOLDER_IDS";
	public final static String EXTRA_KEY_PHOTO_FOLDER_IDS = "EXTRA_KEY_PHOTO_FOLDER_IDS";
	/**
	 * The string value, not the constant name, is what sender and receiver share. The value ends
	 * in "DATA_STORE_KEY", even though the name says STORAGE.
	 */
	public final static String EXTRA_KEY_UPLOAD_DATA_STORAGE_KEY = "EXTRA_KEY_UPLOAD_DATA_STORE_KEY";
	/**
	 * Every ACTION_* string built from this prefix changes if the prefix changes, so senders and
	 * receivers must build the full string the same way. For example, ACTION_END is
	 * "lg.uplusbox.ServiceSend.CurUploadService.ACTION_END". The prefix is a fixed literal and is
	 * not derived from the class's package.
	 */
	private static final String PACKAGE_NAME = "lg.uplusbox.ServiceSend.CurUploadService.";
	public static final String ACTION_EXTENAL_UPLOAD_STOP			= PACKAGE_NAME + "ACTION_EXTENAL_UPLOAD_STOP";
	public static final String ACTION_MANUAL_UPLOAD_PAUSE			= PACKAGE_NAME + "ACTION_MANUAL_UPLOAD_PAUSE";
	public static final String ACTION_MANUAL_UPLOAD_START			= PACKAGE_NAME + "ACTION_MANUAL_UPLOAD_START";	
	public static final String ACTION_BACKUP_PAUSE					= PACKAGE_NAME + "ACTION_BACKUP_PAUSE";
	public static final String ACTION_AUTO_UPLOAD_END				= PACKAGE_NAME + "ACTION_AUTO_UPLOAD_END";
	public static final String ACTION_AUTO_UPLOAD_START				= PACKAGE_NAME + "ACTION_AUTO_UPLOAD_START";
	public static final String ACTION_MANUAL_BACKUP_START			= PACKAGE_NAME + "ACTION_MANUAL_BACKUP_START";
	public static final String ACTION_MANUAL_BACKUP_END				= PACKAGE_NAME + "ACTION_MANUAL_BACKUP_END";
	public static final String ACTION_BACKUP_PROGRESS				= PACKAGE_NAME + "ACTION_BACKUP_PROGRESS";
	public static final String ACTION_LIST_UPDATE 					= PACKAGE_NAME + "ACTION_LIST_UPDATE";
	public static final String ACTION_COMPLETED 					= PACKAGE_NAME + "ACTION_COMPLETED";
	public static final String ACTION_END							= PACKAGE_NAME + "ACTION_END";
	public static final String ACTION_KAKAO_SHARE_PROGRESS			= PACKAGE_NAME + "ACTION_KAKAO_SHARE_PROGRESS";
	public static final String EXTRA_SENDING_UPLOAD_STATE			= "EXTRA_SENDING_UPLOAD_STATE";
	public static final String 	EXTRA_UPLOAD_FIRST_START = "EXTRA_UPLOAD_FIRST_START";
	
	public static final String GO_CLOUD_MOVIE = "GO_CLOUD_MOVIE";
	public static final String GO_PRODUCT_PAGE = "GO_PRODUCT_PAGE";
	public static final String GO_FILEUPLOAD_PAGE = "GO_FILEUPLOAD_PAGE";
	
	/**
	 * mCheckLocation starts at CHECK_LOCATION_DOING.
	 */
	public static final int CHECK_LOCATION_DOING = 1;
	public static final int CHECK_LOCATION_COMPLETE = 2;
	
	public static final String ACTION_SENDING_MODE_REQUEST 			= PACKAGE_NAME + "UPLOADING_STATE_REQUEST";
	public static final String ACTION_SENDING_MODE_RESPONE			= PACKAGE_NAME + "UPLOADING_STATE_RESPONE";
	public static final String ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE= PACKAGE_NAME + "ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE";
	public static final String ACTION_RESPONSE_IS_UPLOADING_KAKAO_SHARE_FILE= PACKAGE_NAME + "ACTION_RESPONSE_IS_UPLOADING_KAKAO_SHARE_FILE";
	public static final String EXTRA_SENDING_MODE 					= PACKAGE_NAME + "UPLOADING_STATE";
	public static final String EXTRA_KEY_IS_UPLOADING_KAKAO_SHARE_FILE = "EXTRA_KEY_IS_UPLOADING_KAKAO_SHARE_FILE";
	
	public static final String INTENT_ACTION_PHONE_DELETE_FILE		= "INTENT_ACTION_PHONE_DELETE_FILE";
	public static final String ACTION_SEND_MGR_COUNT				= "ACTION_SEND_MGR_COUNT";
	
	/**
	 * Handler message codes must be unique within the handler that receives them. They share
	 * values with the notification ids, but those live in a separate namespace.
	 */
	private static final int HANDLER_CODE_UPLOAD_COMPLETE 				= 1;
	private static final int HANDLER_CODE_UPLOAD_SKIP 					= 2;
	private static final int HANDLER_CODE_UPLOAD_DUP 					= 3;
	private static final int HANDLER_CODE_UPLOAD_STOP 					= 4;
	private static final int HANDLER_CODE_UPLOAD_CANCEL 				= 5;
	private static final int HANDLER_CODE_UPLOAD_CHANGE_NETWORK 		= 6;
	private static final int HANDLER_CODE_UPLOAD_RETRY 					= 7;
	private static final int HANDLER_CODE_UPLOAD_END 					= 8;
	private static final int HANDLER_CODE_UPLOAD_END_CANCEL 			= 9;
	private static final int HANDLER_CODE_UPLOAD_DUP_POPUP 				= 10;
	private static final int HANDLER_CODE_UPLOAD_PERCENT 				= 11;
	private static final int HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE = 12;
	private static final int HANDLER_CODE_UPLOAD_SINGLE_END 			= 14;
	private static final int HANDLER_CODE_UPLOAD_START 					= 15;
	private static final int HANDLER_CODE_UPLOAD_SET_FINISH 			= 16;
	
	/**
	 * NotificationManager replaces a notification that has the same id, so each id must be
	 * distinct. Upload uses 10-12, backup uses 20-22, and the storage-full and roaming backup
	 * notices use 30-31.
	 */
	private static final int NOTIFICATION_REQUEST_ID_DOING_UPLOAD 	= 10;
	private static final int NOTIFICATION_REQUEST_ID_COMPLETED_UPLOAD = 11;
	private static final int NOTIFICATION_REQUEST_ID_ERROR_UPLOAD 	= 12;
	
	public static final String NOTIFICATION_ACTION_SEND_COMPLETE 	= "NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE";
	public static final String NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT = "NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT";
	
	private static final int NOTIFICATION_REQUEST_ID_DOING_BACKUP 	= 20;
	private static final int NOTIFICATION_REQUEST_ID_COMPLETED_BACKUP= 21;
	private static final int NOTIFICATION_REQUEST_ID_ERROR_BACKUP 	= 22;
	private static final int NOTIFICATION_REQUEST_ID_STORAGE_FULL_BACKUP= 30;
	private static final int NOTIFICATION_REQUEST_ID_ROAMING_BACKUP = 31;
	
	public static final String NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE 	= "NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE";
	public static final String NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT = "NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT";
	
	/**
	 * These request codes must not collide with the notification ids above or with
	 * CALL_PRODUCT_PAGE's 100000 range.
	 */
	private static final int NOTI_REQUEST_CODE_MD_DOING = 100;
	private static final int NOTI_REQUEST_CODE_MD_COMPLETED = 110;
	private static final int NOTI_REQUEST_CODE_MD_ERROR = 120;
	
	private static final int  PERCENT_REFRESH_TIME_MD = 300;
	
	/**
	 * File type codes are kept out of declaration order: movie is "2" and music is "3". They are
	 * separate from the TOTAL_COUNT_* indexes, so photo type "1" maps to index 0.
	 */
	public static final String FILE_TYPE_PHOTO = "1";
	public static final String FILE_TYPE_MUSIC = "3";
	public static final String FILE_TYPE_MOVIE = "2";
	public static final String FILE_TYPE_DOCUMENT = "5";
	public static final String FOLDER_DIVISION_KEY = "folder";
	public static final String LINE_DIVISION_KEY = "line";
	
	private static final int CALL_PRODUCT_PAGE = 100000;
	private static final int CALL_PRODUCT_PAGE_ALREADY = 100001;
	
	/**
	 * These are the reasons a backup ended, passed as ints.
	 */
	public static final int BACKUP_CANCEL_NORMAL = 0;
	public static final int BACKUP_CANCEL_USER_CANCEL = 1;
	public static final int BACKUP_CANCEL_CHARGING_NETWORK_OFF = 2;
	
	private boolean mExtStop		= false;
	private boolean mExtCancelStop	= false;
	
	/**
	 * Starts at 0, which matches neither Wi-Fi (1) nor a mobile state, so the first connection
	 * event never stops a transfer.
	 */
	private int nCurrentNetwork;	// 현재 활성 네트워크 상태
	private boolean mIsCancelStop	= false;
	
	/**
	 * The TOTAL_COUNT_* indexes 0..3 must stay below this count of 4. A new file type needs both a
	 * new index and a higher count.
	 */
	private static final int TOTAL_FILE_TYPE_COUNT_MAX = 4;
    public static final int TOTAL_COUNT_PHOPT = 0;		
    public static final int TOTAL_COUNT_MUSIC = 1;		
    public static final int TOTAL_COUNT_MOVIE = 2;		
    public static final int TOTAL_COUNT_DOC = 3;		
    //타입별 전체 개수
    /**
     * Entries are summed for the notification totals. Index 0 is read as the photo total in the OC
     * completion text.
     */
    public ArrayList<Integer> arTotalCount;

	/**
	 * These are the duplicate-file choices. selectOverLap starts at 0, which matches none of them
	 * and so means no choice has been made yet.
	 */
	private static final int ALL_OVER_WRITE = 2;
	private static final int ALL_SKIP		= 1;
	private static final int SINGLE_SKIP		= 3;
	private static final int SINGLE_OVER_WRITE	= 4;
	
	/**
	 * The state values 0..3 are shared by the static state fields below.
	 */
	public static final int STATE_UPLOAD_NONE 		= 0; 
	public static final int STATE_UPLOAD_STOP 		= 1; 
    public static final int STATE_UPLOADING 		= 2; 
    public static final int STATE_UPLOAD_START 		= 3; 
	/**
	 * These states are static, so they belong to the class rather than to one service instance and
	 * keep their values while the process lives. They start at 0, which is STATE_UPLOAD_NONE.
	 */
	private static int mServiceStateBackup 			= STATE_UPLOAD_NONE;
	private static int mServiceStateManualBackup 	= STATE_UPLOAD_NONE;
	private static int mServiceStateAutoBackup 		= STATE_UPLOAD_NONE;
	private static int mServiceStateUpload 			= STATE_UPLOAD_NONE;
	private static int mServiceStateUploadType 		= 0;
	private static int mServiceStateBackupType 		= 0;
	
	/**
	 * NONE is 0, so an unset int field reads as no network setting.
	 */
	private final static int BACKUP_NETWORK_SETTING_STATUS_NONE = 0;
	private final static int BACKUP_NETWORK_SETTING_STATUS_WIFI = 1;
	private final static int BACKUP_NETWORK_SETTING_STATUS_LTE = 2;

	
	private BroadcastReceiver mExternalReceiver;
	private BroadcastReceiver mPopupReceiver;
	private BroadcastReceiver mNetworkReceiver;
	private BroadcastReceiver mNotificationReceiver;
	
	private Toast mToast = null;
	
	/**
	 * These int codes do not line up with the UPLOAD_TYPE_* strings: manual backup is 2 here but
	 * "3" there, and 2 there is auto backup. Do not convert one set into the other by value.
	 */
	public final static int TYPE_AUTO_UPLOAD = 1;
	public final static int TYPE_MANUAL_UPLOAD = 3;
	public final static int TYPE_MANUAL_BACKUP = 2;
	public final static int AUTO_ONLY_PHOTO = 1;
	public final static int AUTO_ONLY_VIDEO = 2;
	public final static int AUTO_ALL_UPLOAD = 3;
	
	private boolean isEmail	= false;
	private String mImoryId = null;
	private int mUploadingState;
	// Other
	private int nViewMode	= -1;
	private String mLastUploadType;
	private String mCallType = "";
	private String mPhotoUploadFolderId;
	private ArrayList<String>mMusicUploadFolderIdList;
	private ArrayList<String>mVideoUploadFolderIdList;
	private ArrayList<String>mPhotoUploadFolderIdList;
	private ArrayList<String>mDocuUploadFolderIdList;
	// create folder complete 이후 처리할 리스트
	private ArrayList<String>mPhotoUploadPathList;
	private ArrayList<String>mPhotoCreateTimeList;
	private ArrayList<ServerUploadSendDataSet> mCurrentUploadList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList;	// 임시 완료된 파일 리스트
	private ArrayList<ServerUploadSendDataSet> mTempUploadFailList;	// 임시 fail된 파일 리스트
	private ArrayList<ServerUploadSendDataSet> mTempAutoBackUploadList;
	public ArrayList<ServerUploadSendDataSet> mTempList;	// 임시 삭제할 파일 리스트
	/**
	 * Indexes paused for completed-list deletion. They are set back to waiting when the deletion
	 * finishes.
	 */
	private ArrayList<Integer> mUploadCompletedTempStopIdx;
	/**
	 * 업로드 중단 데이터리스트.
	 */
	public ArrayList<ServerUploadSendDataSet> mUploadStopList;	// 업로드 중지 리스트 ( 네트워크 등 ..) ,리스트에 출력할
	/**
	 * 업로드 실패 데이터리스트.
	 */
	public ArrayList<ServerUploadSendDataSet> mUploadFailList;
	public ArrayList<ServerUploadSendDataSet> mManualUploadCompleteList;	// 수동 업로드 완료하거나 fail된 파일 리스트
	//업로드 완료 리스트 , 리스트에 출력할
	// 백업 완료하거나 fail된 파일 리스트
	public ArrayList<ServerUploadSendDataSet> mBackUpCompleteList;
	// 수동업로드, 자동백업에서 업로드가 시작되면 업로드리스트에 보관된다.
	// 리스트에 출력할 전체 리스트
	//전체 파일 업로드 ( 수동 ) 리스트
	// 수동 업로드 전체 파일 리스트
	/**
	 * Read for upload type 3.
	 *
	 * 수동 업로드 파일 전체 데이터리스트. 파일 인덱스 얻기 위함.
	 */
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	// 리스트에 출력할 전체 리스트
	// 전체 파일 업로드 ( 백업 ) 리스트
	// 백업 전체 파일 리스트
	/**
	 * Read for upload types 1 and 2.
	 *
	 * 자동 업로드 파일 전체 데이터리스트. 파일 인덱스 얻기 위함.
	 */
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;

	private boolean mIsRoamingIndicatorEnable = false;
	private boolean mIsHideNotification = false;
	
	// Notification
	private NotificationManager mNotificationManager, mNotificationManager_MovieDiary,  mNotificationManager_Backup;
	NotificationCompat.Builder mUploadBuilder, mMovieDiaryBuilder, mBackupBuilder;
	
	/**
	 * 현재 업로드 시작 파일 인덱스
	 */
	private int mUploaderCnt = 0;	// 멀티업로더가 업로더를 몇개를 가지고 있는지 카운트하기위함
	/**
	 * Starts at 1 and is set back to 1 whenever all uploaders have ended.
	 *
	 * 현재 업로드 완료 파일 개수
	 *
	 * Every start path resets this to 1, either directly or through UPLOADSIZE.
	 */
	private int mUploaderEndCnt = 1;
	private int setFinishFileIndex;
	/**
	 * Read by isAllStopedUploader to tell a slot that is waiting after a finished set from one
	 * that has stopped.
	 */
	public boolean setFinish;
	private int mBeforeLineIndex;

	// Uploader
	/**
	 * 멀티 업로드 따른 업로더 리스트
	 */
	private ArrayList<MultiUploader> mMultiUploaders;	// 병렬업로드를 위해 필요한다.
	/**
	 * These lists are created at declaration, so they are never null from construction. The other
	 * lists stay null until assigned.
	 */
	private ArrayList<KakaoUploadSendShareProcess> mKakaoShareProcessList = new ArrayList<KakaoUploadSendShareProcess>(); 
	// 폴더정보
	private ArrayList<UBMsFileMngListFolderInfoSet> mFolderList;
	
	private ArrayList<ServerUploadSendDataSet> mKakaoShareFileList 	= new ArrayList<ServerUploadSendDataSet>();
	/**
	 * Indexes for which a storage, duplicate or network-change popup was sent.
	 */
	private ArrayList<Integer> mPopupFileIndex;
	private boolean isUploadReady	= false;	// 업로드 준비 편의를 위한 flag
	/**
	 * The parallel upload limit starts at the upper bound, MULTI_UPLOADER_MAX_COUNT.
	 *
	 * The most uploaders created when refilling for a line. The refill also stops at three
	 * uploaders.
	 *
	 * Kept within 1..3 by the limit listeners. A server value of 5 becomes 3, and 0 becomes 1.
	 *
	 * 동시 업로드 가능한 상한수
	 *
	 * In the code shown, this is only used as the failure count that stops the completed-item scan
	 * in extDeletUploadCompleteData.
	 */
	private int mMultUploadiLimit 	= MULTI_UPLOADER_MAX_COUNT;	// 서버 응답값으로 동시 업로드 개수를 정할 수 있다 (1 ~ 3)
	/**
	 * Starts true so the first preparation loads the folder list. It is set again after any folder
	 * is created or renamed.
	 */
	private boolean mNeedRefreshFolderId = true;
	public int mCheckLocation = CHECK_LOCATION_DOING;	// 보내기 서비스가 실행중인 페이지.
	private boolean mIsRetryUploadStart = false;
	public boolean mIsUploadFirstStart = false;
	/**
	 * Set when a manual upload hits the network-change case; while it is true the retry task does
	 * not restart the upload.
	 */
	private boolean mIsChangeNetworkPopup = false;
	
	public boolean mIsOtherShare 	= false;	/** 이외 앱에서 올린 경우 */
	public boolean mIsKakaoOrJoyn 	= false;	/** kakao talk 에서 올린 경우  */
	//업로드 성공 카운트
	private int mSucessPhotoCount = 0;
	private int mSucessMusicCount = 0;
	private int mSucessMovieCount = 0;
	private int mSucessDocCount = 0;
	
	private int mKakaoShareUploadedCount 		= 0;
	private long mKakaoShareFileSize 			= 0L;
	private long mKakaoShareFileUploadedSize	= 0L;
	private int currentUploadItemState 	= -1;
	
	private boolean mIsUplodingKakaoShareFile = false;
	/**
	 * Passed to showPauseNotification when a retry ends offline.
	 */
	private int mCurrentUploadType = 0;	// 3 - manual upload, 1 or 2 - backup
	
	/**
	 * sendDB관리 객체.
	 */
	private SendDBManager mDbMgr;
	
	//중복 체크 팝업 선택 결과
	/**
	 * Alloverwrite and AllSkip hold an apply-to-all duplicate choice. selectOverLap holds the last
	 * single choice read after the prompt.
	 */
	boolean Alloverwrite 	= false;
	boolean AllSkip 		= false;
	int selectOverLap 		= 0;
	public  boolean 	isRunningCallProductPage;
	private String mLineTargetFolderName = "";
	private boolean mIsAutoCancel = false;
	// 업로드 다시 요청되었을때.
	private boolean mIsUploadRestart = false;
	/**
	 * Retry tasks; finished entries are replaced by new ones.
	 *
	 * Retry tasks are kept here so that a switch to a mobile network during a manual upload can
	 * cancel them.
	 */
	private ArrayList<UploadRetryAsyncTask> RetryAsyncTaskList = new ArrayList<UploadRetryAsyncTask>();

	/**
	 * These are user-visible Korean folder names. Changing the text changes the folder names the
	 * app works with.
	 */
	public static final String BACKUP_FOLDER_NAME = "갤러리 백업";
	public static final String BACKUP_FOLDER_NAME_OLD = "자동 백업";
	public static final String BACKUP_FOLDER_NAME_MUSIC = "음악 백업";
	public static final String BACKUP_FOLDER_NAME_DOC = "문서 백업";
	
	private boolean isStopNextAutoBackupFile;
	/**
	 * Starts true and is set back to true at the end of each auto-backup run.
	 */
	private boolean mIsAllBackupFileOverlap = true;
	private boolean mIsBackupFileSkip = false;
	/**
	 * This is set only by a cancel with reason 2 while the upload type is 1.
	 */
	public boolean mIsBackupCanceled_chargeOff = false;	// 자동백업 : 충전중 off 이벤트로 취소됨
	private boolean mIsBackupServerError = false;
	// 자동백업 : 사용자 취소에 의해 취소됨
	// 백업전송, 취소버튼 선택 여부
	public boolean mIsBackupCanceled_userCancel = false;
	
	/**
	 * getService hands back the running service itself, so a bound client calls its methods
	 * directly. This works only when the client runs in the same process.
	 *
	 * Local binding only: the client gets the service object directly, so it must run in the same
	 * process.
	 */
	public class UploadServiceBinder extends Binder 
	{
		/**
		 * Bound clients get the service instance itself and call its methods directly.
		 */
		public CurUploadService getService() 
		{	
			return CurUploadService.this;
		}
	}
	private UploadServiceBinder mBinder;

  /**
   * 업로드 처리 시 콜백 받을 인터페이스
   */
  public interface OnUploadServiceListener {
    public void onStarted(int maxProgress, int maxCount);

    public void onProgress(int index, int progress, int type);

    public void onCompleted(int type);

    public void onUploadStop(boolean isInterrupt, int index, int type);

    public void onUploadCancel(boolean isInterrupt, int index, int type);

    public void onUploadPrepareStart(); /* 업로드 대기 상태 진입 */

    public void onUploadPrepareEnd(); /* 업로드 대기 상태 해제 즉, 업로드 시작 */

    public void onItemStateChange(int index, int state, int type);

    public void onUploadRetry(boolean isAutoUpload);

    public void onListUpdated(int listType);

    public void onCallProductPage();

    public void onCompletedListDeleteFinish(boolean isSuccessDelete);

    public void onCompletedUploadEndSave();
  }
	/*
	 * CallBack Listener
	 */
	/*업로드 서비스 접근 인터페이스.*/
	/**
	 * 업로드 서비스 리스너.
	 */
	private OnUploadServiceListener mUploadServiceListener;
	
	/*
	 * Multi-Upload
	 */
	//class MultiUploader
	/**
	 * This holds the state of one parallel upload: the file index it works on, its Uploader, and
	 * the thread that runs it.
	 *
	 * One concurrent upload slot. fileIndex is its position in the active list, and
	 * setFinishWaiting is set when the slot has reached the end of its line (code 16).
	 *
	 * One parallel upload slot. fileIndex indexes the list chosen by getUploadType(), not the
	 * slot's position in mMultiUploaders.
	 *
	 * Uploader slot
	 *
	 * One slot per concurrent uploader. mFileUpload is the preparation thread and also the monitor
	 * it parks on. isWaiting marks a parked slot, and checkChangeFileIndex tells preparation to
	 * upload under fileIndex instead.
	 *
	 * State of one upload slot: its worker thread, the file it is on, and whether it is parked.
	 *
	 * A fileIndex of -1 marks a slot with no file assigned; such slots are removed after each
	 * reset.
	 */
	class MultiUploader
	{
		/*
		 * fileIndex : 파일 인덱스, isWaiting : 대기 여부, mUploader : uploader 객체,
		 * mUploaderStatus : 업로더 상태
		 */
		/**
		 * fileIndex is the list position this slot is sending. Status 0 marks a reserved slot. In
		 * onStart, a slot with status 1 is handed the next file instead of a new slot being
		 * created.
		 *
		 * Index into mAllBackUpList for types 1 and 2, or mAllManualUploadList for type 3.
		 *
		 * Indexes mAllManualUploadList when getUploadType() is 3 and mAllBackUpList otherwise.
		 */
		int fileIndex;
		//업로드대기상태일때 완료 또는 실패가 끝났는지 여부
		boolean setFinishWaiting;
		//현재 작업업로드를 기다리는지 아닌지 여부
		/**
		 * True while the slot is parked. runNextUploader clears it before waking the thread.
		 */
		boolean isWaiting;
		int mUploaderStatus;	// 0 : init, 1 : complete
		Uploader mUploader;
		Thread mFileUpload;	//파일업로드를 담당하는 thread
		boolean checkChangeFileIndex = false;
		 
		
		MultiUploader()
		{
		}
	}

	// 마이영화일기 Notification(알림표시줄)
	private long sendPercentTime_MD = 0;

	Uploader.onUploadResultListener mUploaderStateListener = new Uploader.onUploadResultListener() {
		@Override
		public void onUploadStopResult(int index, int stop_call) {
			UBLog.e("send_upload", "업로더 이벤트 받음(일시정지), index : "+index+", stop_call : "+stop_call);

			sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, stop_call);

		}

		@Override
		public void onUploadProgress(int index, int upload_percent) {
			//한번에 100%를 넘어갈수 있으니..
			if(upload_percent > 100){
				// Progress can jump past 100 in one callback, so it is capped first.
				upload_percent = 100;
			}
			sendHandlerMessage(HANDLER_CODE_UPLOAD_PERCENT, index, upload_percent);
			// 마이영화일기 Notification(알림표시줄), 매뉴얼 업로드일 때만
			if(getUploadType() == 3
					&& mAllManualUploadList != null && mAllManualUploadList.size() > index
					&& mAllManualUploadList.get(index) != null && mAllManualUploadList.get(index).isMovieDiaryRequest) {
				// Reached only for manual uploads (type 3) whose index is in range and marked as a
				// movie-diary request.
				long currentTime = System.currentTimeMillis();
				// Limits the movie-diary notification to one update per 300 ms; a value of 100
				// still goes through inside that window, so the finished state is never dropped.
				if(sendPercentTime_MD + 300 < currentTime) {
					// 0.3초에 한번씩 해당 로직을 수행
					showNotification_MD(upload_percent);
					sendPercentTime_MD = currentTime;
				} else if(upload_percent >= 100){
					// 예외적으로 100%가 됐을 경우도 표시
					showNotification_MD(100);
					sendPercentTime_MD = currentTime;
				}
			}
			if(mUploadServiceListener != null)
				mUploadServiceListener.onProgress(index, upload_percent, getUploadType());
		}

		@Override
		public void onUploadCompleteResult(int index, int result) {
			UBLog.e("send_upload", "업로더 이벤트 받음(완료), index : "+index+", resultCode : "+result);

			sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, result);
		}

		@Override
		public void onUploadCancelResult(int index) {
			UBLog.e("send_upload", "업로더 이벤트 받음(취소), index : "+index);
			sendHandlerMessage(HANDLER_CODE_UPLOAD_CANCEL, index);
		}

		@Override
		public void onUploadStart(int index) {
			UBLog.e("send_upload", "업로더 이벤트 받음(시작), index : "+index);
			// 매뉴얼이든 자동이든 노티 띄운다.
			sendHandlerMessage(HANDLER_CODE_UPLOAD_START);
		}
	};

	private int mUploadLastIndex = 0;
	private int mBackupLastIndex = 0;
	// 알림함 중복처리 방지 변수
	private boolean isNotificationDuplicationCheck = false;
	/**
	 * 알림창에 표시할 file 개수 증가 여부 점검 flag
	 */
	public boolean isNotificationTotalCount = false;

	/**
	 * One duplicate file shown in the duplicate popup. mFileType chooses the popup media type.
	 *
	 * Describes one side of a duplicate for the prompt. mSubTitle is the size plus "Byte/" plus a
	 * date: 2048 bytes gives "2048Byte/" followed by the date. For the local file the date is
	 * mCreateTime as a raw number.
	 */
	class OverLapInfo implements Serializable{
		String mFileName = "";
		String mSubTitle = "";
		String mThumbPath = "";
		String mFileType = "";
		long mThumbId = 0;
	}

	/**
	 * Dispatches every upload event on the looper of the thread that builds the service. arg1 is
	 * the event code and arg2 the list index. obj depends on the code: a Boolean for skip and end,
	 * the Integer result for complete, the Integer percent for progress, a list of OverLapInfo for
	 * the duplicate popup, the Integer call type for stop, and the Integer list type for
	 * completed-list deletion. A different obj type fails the cast in that branch.
	 */
	Handler mUploadHandler = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			boolean networkEnable = false;
			
			int flag = msg.arg1;
			int index = msg.arg2;
			Object obj = msg.obj;
			int nextIndex;
			
			if(flag == HANDLER_CODE_UPLOAD_SKIP) {		// HANDLER_CODE_UPLOAD_SKIP
				nextIndex = getNextUploadFileIndex();
				boolean isDeleteCompleteList = false;
				if (obj != null) {
					isDeleteCompleteList = (Boolean)obj;
				}
				boolean isTemporaryStop = isCheckExtStop();
				UBLog.i("send_upload", "mUploadHandler - \uac74\ub108\ub744\uae30, code : HANDLER_CODE_UPLOAD_SKIP, index : " + index + ", isTemporaryStop : " + isTemporaryStop
						+ ", isDeleteCompleteList : " + isDeleteCompleteList);

				// An external temporary stop does not start the next file. It marks that file
				// paused (7) so it resumes later, and ends the run when there is no next file.
				if (isTemporaryStop){
					// 외부 임시 정지일 경우
					if (hasNext(index, nextIndex, getUploadType())) {
						setStateChange(nextIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
					} else {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					}
				} else {
					if (hasNext(index, nextIndex, getUploadType())) {
						if (isDeleteCompleteList) {
							uploadFile(nextIndex, getUploadType(), false, false, true);
						} else {
							uploadFile(nextIndex, getUploadType());
						}
					} else {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					}
				}
			} else if (flag == HANDLER_CODE_UPLOAD_DUP) {  // HANDLER_CODE_UPLOAD_DUP
				nextIndex = getNextUploadFileIndex();
				setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_SKIP, getUploadType());
				// A duplicate is stored as a completed item with status 6.
				saveUploadSingleComplete(index);
				
				boolean isTemporaryStop = isCheckExtStop();
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc911\ubcf5, code : HANDLER_CODE_UPLOAD_DUP , index : " + index
						+ ", isTemporaryStop : " + isTemporaryStop);
				// Duplicates count toward the completion count only when selectOverLap is 3,
				// AllSkip is set, or the type is a backup type (1 or 2).
				if (selectOverLap == SINGLE_SKIP || AllSkip || getUploadType() == 1 || getUploadType() == 2) {
					sendBroadcastCompleteCount(index);
				}				
				
				if (isTemporaryStop) {
					// 외부 임시 정지일 경우
					if (hasNext(index, nextIndex, getUploadType())) {
						setStateChange(nextIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
					} else {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					}
				} else {					
					// During a retry, a duplicate ends the run and clears the retry flag.
					if(mIsRetryUploadStart) {
						mIsRetryUploadStart = false;
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
						return;
					}

					if (hasNext(index, nextIndex, getUploadType())) {
						uploadFile(nextIndex, getUploadType());
					} else if (getUploadType() == 3) {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					} else {
						// 대기(0), 진행(1), 4, 일시정지(7) 이외의 상태인 항목이 있으면 종료 처리
						boolean hasDoneItem = false;
						if (mAllBackUpList != null) {
							for (int i = mAllBackUpList.size() - 1; i>= 0; i--) {
								if (mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_NONE 
										&& mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_STARTED 
										&& mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_RESTARTED
										&& mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_STOP) {
									hasDoneItem = true;
									break;
								}
							}
						}
						if (hasDoneItem) {
							sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);	
						}
					}
				}				
			} else if (flag == HANDLER_CODE_UPLOAD_START){		// HANDLER_CODE_UPLOAD_START
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc2dc\uc791, code : HANDLER_CODE_UPLOAD_START, index : " + index );
				if (mUploadServiceListener != null) {
					mUploadServiceListener.onStarted(index, 2);
				}
			} else if(flag == HANDLER_CODE_UPLOAD_COMPLETE){	// HANDLER_CODE_UPLOAD_COMPLETE : 업로드(성공/실패)
				
				nextIndex = getNextUploadFileIndex();
				networkEnable = UBUtils.isNetworkEnable(CurUploadService.this);
				
				if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (mAllManualUploadList.get(index) != null)) {
					updateFolderData(mAllManualUploadList.get(index).mParentFolderName, mAllManualUploadList.get(index).mFileType);
				}
				
				int resultCode = Uploader.RESULT_FAILURE_UNKNOWN;
				if (obj != null) {
					resultCode = (Integer) obj;
				}				

				// -9 and 4014 are not counted as finished. 4014 stops the item for the storage
				// popup, and -9 pauses or retries it.
				if (resultCode != Uploader.RESULT_FAILURE_NETWORK_ERR && resultCode != Uploader.RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE_CODE) {
					sendBroadcastCompleteCount(index);	
				}
				if ( (getUploadType() == 3) && mAllManualUploadList != null && (mAllManualUploadList.size() > index) ) {								
					checkKakaoShare(mAllManualUploadList.get(index), resultCode);				
				}
				
				UBLog.d("send_upload", "\uc5c5\ub85c\ub4dc \uc644\ub8cc(index : " + index + ", resultCode : " + resultCode);
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc644\ub8cc(\uc131\uacf5/\uc2e4\ud328), code : HANDLER_CODE_UPLOAD_COMPLETE, result : " + resultCode);
				if(resultCode == Uploader.RESULT_SUCCESS) {	//SUCCESS					
					UBLog.p(CurUploadService.this, "upload response, result : true, index : " + index);
				} else {
					UBLog.p(CurUploadService.this, "upload response, result : false, errCode : " + resultCode + ", index : " + index);
				}
				// When storage is full, the item is stopped and the popup shown. The return before
				// the switch means no fail record is saved and the next file is not started.
				if(resultCode == Uploader.RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE_CODE) { // 저장 공간 부족
					sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, -1);
					Intent i = new Intent(CurUploadService.this, GlobalDialogActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("dialog_type", GlobalDialogActivity.DIALOG_TEXT);
					
					// When VTIDYN is set, the popup uses a different broadcast action, body text
					// and OK label. The result key is the same either way.
					if(UBPrefPhoneShared.getVTIDYN(CurUploadService.this)){
						i.putExtra("broadcast_action", "storage_popup_ctn_user");
						i.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
						String [] strText = new String[]{getResources().getString(R.string.ub_storage_usage_check_popup_text_ctn)};
						i.putExtra("ok_text", R.string.ok);
						i.putExtra("dialog_body_string", strText);
						i.putExtra("dialog_result", mStoragePopupResult);
					}else{
						i.putExtra("broadcast_action", mStoragePopupAction);
						i.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
						String [] strText = new String[]{getResources().getString(R.string.ub_storage_usage_check_popup_text)};
						i.putExtra("ok_text", R.string.ub_storage_usage_check_popup_ok);
						i.putExtra("dialog_body_string", strText);
						i.putExtra("dialog_result", mStoragePopupResult);						
					}		
					
					// Records the index this popup refers to.
					mPopupFileIndex.add(index);
					
					// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
					// context.
					PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 0, i, PendingIntent.FLAG_ONE_SHOT);					
					
					try{	
						hideNotification();
						pendingIntent.send();						
					}catch(PendingIntent.CanceledException canceledException){
						canceledException.printStackTrace();
					}	
					return;
				}
				
				switch (resultCode) {
				case Uploader.RESULT_FAILURE_IOEXCEPTION_ERR:
				case Uploader.RESULT_FAILURE_UNKNOWN_URI_ERR:
				case Uploader.RESULT_FAILURE_NETWORK_ERR:
				case Uploader.RESULT_FAILURE_SERVER_CHECK_CAPACITY:
					// -9 and -12 set the charge-off flag. The end-cancel branch reads this flag to
					// show the backup stop notification and then clears it.
					if(resultCode == Uploader.RESULT_FAILURE_NETWORK_ERR || resultCode == Uploader.RESULT_FAILURE_IOEXCEPTION_ERR) {
						mIsBackupCanceled_chargeOff = true;
					}
					
					if(networkEnable) {
						UBLog.i("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \ub428");
						
						// With the network up, the order of checks decides the outcome. A
						// wifi-to-mobile switch wins first, then a stop-next request, then a
						// running retry, then a pending network popup, then an external stop, then
						// -9. Only after all of these is the item failed and the queue continued.
						if (checkWifiToMobile()) {
							// Manual uploads pause the item and raise the network-change popup
							// (code 6). Auto backup retries photos through
							// photoAutoBackupRetryAsyncTask and fails other files and ends. Other
							// types fail the item and cancel (code 9).
							if (getUploadType() == 3) {													
								mIsChangeNetworkPopup = true;
								setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
								sendHandlerMessage(HANDLER_CODE_UPLOAD_CHANGE_NETWORK, index);
							} else if (getUploadType() == 1) {
								if (mAllBackUpList != null && mAllBackUpList.size() > index) {
									if ("photo".equals(mAllBackUpList.get(index).mFileType)){
										new photoAutoBackupRetryAsyncTask(CurUploadService.this, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
									} else {
										setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, 1);
										sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);										
									}
								}
							} else {
								setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);
							}
							return;
						}
						if(true == isStopNextAutoBackupFile){
							UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
							setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
							sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
							return;
						}
						
						if(true == mIsRetryUploadStart) {
							if (getUploadType() == 3) {
								setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
								if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
									saveUploadSingleFail(index);	
								}								
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
							}
							mIsRetryUploadStart = false;
							return;
						}
						
						// While the network-change popup is pending, a further failure only stops
						// this item and does not move on.
						if(mIsChangeNetworkPopup) {
							sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, -1);
							return;
						}
						
						if(isCheckExtStop()) {
							// 외부 임시 정지일 경우
							setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
							if(hasNext(index, nextIndex, getUploadType())) {
								setStateChange(nextIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							} else {
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
							}
							return;
						}
						
						// With the network up, -9 pauses the item (7) instead of failing it, so it
						// can be resumed.
						if(resultCode == Uploader.RESULT_FAILURE_NETWORK_ERR) {
							setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, -1);
							return;
						}

						if (getUploadType() == 3) {
							if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
								saveUploadSingleFail(index);								
							}
						} else {
							saveUploadSingleFail(index);
						}
						setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
						if(hasNext(index, nextIndex, getUploadType())) {
							uploadFile(nextIndex, getUploadType());
						} else {
							sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
						}
						return;
					}
					
					// Without network, an auto-backup photo failing with -9 gets its own retry
					// task and skips the generic retry below. Other auto-backup files are failed
					// and the run ends.
					if(resultCode == Uploader.RESULT_FAILURE_NETWORK_ERR && getUploadType() == 1 && mAllBackUpList != null && mAllBackUpList.size() > index) {
						if("photo".equals(mAllBackUpList.get(index).mFileType)){
							UBLog.e("send_upload", "\uc0ac\uc9c4 \ud30c\uc77c Retry \uc2dc\ub3c4 , index : " + index);
							new photoAutoBackupRetryAsyncTask(CurUploadService.this, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);								
						} else {
							saveUploadSingleFail(index);
							setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, 1);
							sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
						}
						return;
					}
					
					if(resultCode == Uploader.RESULT_FAILURE_NETWORK_ERR) {
						setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
						sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, -1);
					} else {
						if (getUploadType() == 3) {
							if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
								saveUploadSingleFail(index);								
							}
						} else {
							saveUploadSingleFail(index);
						}
						setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
						UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \ub048\uae40.");
					}
					// Every remaining no-network path posts code 7, which starts an
					// UploadRetryAsyncTask for this index.
					sendHandlerMessage(HANDLER_CODE_UPLOAD_RETRY, index);
					return;
				case Uploader.RESULT_SUCCESS: 
					// 성공 처리
					if (getUploadType() == 3) {
						if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (mAllManualUploadList.get(index) != null)) {
							// Status 2 is what the failure paths set, so an item already marked
							// failed is not also saved as complete. Share uploads (Kakao/Joyn,
							// other share, email) keep no per-file records.
							if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail && mAllManualUploadList.get(index).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								saveUploadSingleComplete(index);
							}							
							addUploadedFolderId(mAllManualUploadList.get(index).mFileType, mAllManualUploadList.get(index).mServerFolderId);
							mPhotoUploadPathList.add(mAllManualUploadList.get(index).mFilePath);
							mPhotoCreateTimeList.add(mAllManualUploadList.get(index).mStrCreateTime);
							mPhotoUploadFolderId = mAllManualUploadList.get(index).mServerFolderId;
												
							// Only manual uploads remember the last upload folder.
							UBPrefPhoneShared.setLastUploadFolderID(CurUploadService.this, mAllManualUploadList.get(index).mServerFolderId);
							UBPrefPhoneShared.setLastUploadFolderName(CurUploadService.this, mAllManualUploadList.get(index).mUploadFullPath);
						}
					} else {
						if (mAllBackUpList != null && (mAllBackUpList.size() > index) && (mAllBackUpList.get(index) != null)) {
							if (mAllBackUpList.get(index).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								saveUploadSingleComplete(index);								
							}							
							addUploadedFolderId(mAllBackUpList.get(index).mFileType, mAllBackUpList.get(index).mServerFolderId);
							mPhotoUploadPathList.add(mAllBackUpList.get(index).mFilePath);
							mPhotoCreateTimeList.add(mAllBackUpList.get(index).mStrCreateTime);
							mPhotoUploadFolderId = mAllBackUpList.get(index).mServerFolderId;						
						}					
						
						// 백업 완료 시간 저장
						long millis = System.currentTimeMillis();
						// Backup types store the time of each successful file.
						UBPrefPhoneShared.setBackupCompletedTime(CurUploadService.this, millis);					
					}
					
					setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS, getUploadType());
					
					// A stop-next request or a running retry ends the run after this item instead
					// of starting the next one. The retry flag is cleared on that path.
					if(!isStopNextAutoBackupFile && !mIsRetryUploadStart) {
						// 외부 임시 정지일 경우
						if(isCheckExtStop()){
							if (hasNext(index, nextIndex, getUploadType())) {
								setStateChange(nextIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							} else {
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
							}
							return;
						}
						if (hasNext(index, nextIndex, getUploadType())) {
							uploadFile(nextIndex, getUploadType());							
						} else {							
							sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
						}
						return;
					}
					mIsRetryUploadStart = false;
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					return;
				// These codes fall through to the shared failure handling after the switch.
				case Uploader.RESULT_FAILURE_EXCEPTION_NULL:
				case Uploader.RESULT_FAILURE_FILE_INFO_ERR:
				case Uploader.RESULT_FAILURE_SERVICE_DEAD:
				case Uploader.RESULT_FAILURE_SERVER_RESPONSE_ERR:
				case Uploader.RESULT_FAILURE_SERVER_RESPONSE:
				case Uploader.RESULT_FAILURE_SERVER_INFO:
				case Uploader.RESULT_FAILURE_NOT_LOGIN:
				case Uploader.RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE:
				case Uploader.RESULT_FAILURE_UNKNOWN:
					break;
				// Any unlisted result code is marked failed, and the queue moves on as after an
				// ordinary failure.
				default:
					setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
					if (getUploadType() == 3) {
						if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
							saveUploadSingleFail(index);								
						}
					} else {
						saveUploadSingleFail(index);
					}
					if(!isStopNextAutoBackupFile && !mIsRetryUploadStart) {
						// 외부 임시 정지일 경우
						if(isCheckExtStop()){
							if (hasNext(index, nextIndex, getUploadType())) {
								setStateChange(nextIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							} else {
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
							}
							return;
						}
						if (hasNext(index, nextIndex, getUploadType())) {
							uploadFile(nextIndex, getUploadType());
						} else {							
							sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
						}
						return;
					}
					mIsRetryUploadStart = false;
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					return;
				}
				
				// 실패 처리
				if (getUploadType() == 3) {
					// -10 is marked failed (2) but never saved as a fail record.
					if (!mIsKakaoOrJoyn && !mIsOtherShare && !isEmail && resultCode != Uploader.RESULT_FAILURE_FILE_INFO_ERR) {
						saveUploadSingleFail(index);
					}
				} else {
					// In auto backup, -6 and -7 set the server-error flag. The end branch uses it
					// to pick the server-error notification.
					if ((resultCode == Uploader.RESULT_FAILURE_SERVER_RESPONSE || resultCode == Uploader.RESULT_FAILURE_SERVER_RESPONSE_ERR) && getUploadType() == 1) {
						mIsBackupServerError = true;
					}
					if (resultCode != Uploader.RESULT_FAILURE_FILE_INFO_ERR) {
						saveUploadSingleFail(index);
					}
				}
				setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
				if (true == isStopNextAutoBackupFile || true == mIsRetryUploadStart) {
					mIsRetryUploadStart = false;
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_COMPLETE, isStopNextAutoBackupFile, \ub2e4\uc74c \ud56d\ubaa9 \uc911\uc9c0 \ucc98\ub9ac. index : " + index + ", result : " + resultCode);
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					return;
				}
				// For backup types, -4 ends the whole run instead of trying the next file.
				if ((getUploadType() == 2 || getUploadType() == 1) && resultCode == Uploader.RESULT_FAILURE_NOT_LOGIN) {
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					return;
				}
				// 외부 임시 정지일 경우
				if (isCheckExtStop()) {
					if (hasNext(index, nextIndex, getUploadType())) {
						setStateChange(nextIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
					} else {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
					}
					return;
				}
				if (hasNext(index, nextIndex, getUploadType())) {
					uploadFile(nextIndex, getUploadType());
				} else {
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
				}
																
			} else if (flag == HANDLER_CODE_UPLOAD_DUP_POPUP) { // HANDLER_CODE_UPLOAD_DUP_POPUP
				UBLog.e("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc911\ubcf5 \ud31d\uc5c5, code : HANDLER_CODE_UPLOAD_DUP_POPUP, index : " + index);
				ArrayList<OverLapInfo> listInfo = new ArrayList<OverLapInfo>();
				listInfo.addAll((ArrayList<OverLapInfo>)obj);	
				
				DialogDuplicateDataSet.MediaType mediaType = null;
				if ((listInfo.size() > 0) && (listInfo.get(0) != null)) {
					// The first entry's file type picks the media type for the whole popup.
					// Unknown types show as video, and an empty list leaves it null.
					mediaType = ("photo".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.photo:"movie".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.video:"music".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.audio:"document".equals(listInfo.get(0).mFileType)?DialogDuplicateDataSet.MediaType.doc:DialogDuplicateDataSet.MediaType.video);
				}				
				
				ArrayList<DialogDuplicateDataSet> data = new ArrayList<DialogDuplicateDataSet>();
				if (listInfo.size() >= 2) {
					data.add(new DialogDuplicateDataSet(mediaType,listInfo.get(0).mFileName,null,listInfo.get(0).mThumbId,listInfo.get(0).mThumbPath,true));
					data.add(new DialogDuplicateDataSet(mediaType,listInfo.get(0).mFileName,null,listInfo.get(0).mThumbId,listInfo.get(0).mThumbPath,true));
				}
				Intent i = new Intent(CurUploadService.this, GlobalDialogActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				i.putExtra("data_list", data);
				i.putExtra("dialog_type", GlobalDialogActivity.DIALOG_DUPLICATE);
				i.putExtra("broadcast_action", mDupPopupAction);
				i.putExtra("dialog_result", mDupPopupResult);
				i.putExtra("dialog_isChecked", "isCheck");
				i.putExtra("KEY_FILE_INDEX", index);
				
				// Records the index the duplicate popup refers to.
				mPopupFileIndex.add(index);
				
				PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 0, i,PendingIntent.FLAG_ONE_SHOT);

				try{
					hideNotification();
					pendingIntent.send();
				}catch(PendingIntent.CanceledException e){
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} else if (flag == HANDLER_CODE_UPLOAD_CANCEL) {	// HANDLER_CODE_UPLOAD_CANCEL
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \ucde8\uc18c, code : HANDLER_CODE_UPLOAD_CANCEL, index : " + index
						+ ", UploadType : " + getUploadType());
				// Manual uploads reset mUploadLastIndex and backups reset mBackupLastIndex.
				// Without a listener the cancel goes straight to end-cancel (9).
				if (getUploadType() == 3) {
					mUploadLastIndex = 0;
					if(mUploadServiceListener != null){
						mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());
					}else{
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL, index, false);
					}
				} else if (getUploadType() == 1 || getUploadType() == 2){
					mBackupLastIndex = 0;
					if(mUploadServiceListener != null){
						UBLog.e("send_upload", "!!mUploadHandler - mUploadServiceListener.onUploadCancel() \uc5c5\ub85c\ub4dc \ucde8\uc18c\uc694\uccad1!!!");
						// An automatic cancel is reported to the listener with false and a user
						// cancel with true.
						if (mIsAutoCancel) {
							mUploadServiceListener.onUploadCancel(false, getUploadType(), getUploadingState());
						} else {
							mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());					
						}
					}else{
						UBLog.e("send_upload", "!!mUploadHandler - sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL, index, false); \uc5c5\ub85c\ub4dc \ucde8\uc18c\uc694\uccad2!!!");
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL, index, false);
					}
				} 
			}else if (flag == HANDLER_CODE_UPLOAD_PERCENT) {	// 업로드 진행률
				if (getUploadType() == 3) {
					if (mAllManualUploadList != null && mAllManualUploadList.size() > index && mAllManualUploadList.get(index) != null) {
						mAllManualUploadList.get(index).mUploadPercent = (Integer) obj;
					}
				} else if ((getUploadType() == 1 || getUploadType() == 2) && mAllBackUpList != null
						&& mAllBackUpList.size() > index && mAllBackUpList.get(index) != null) {
					mAllBackUpList.get(index).mUploadPercent = (Integer) obj;
				}
				if (getUploadType() == 3 && mAllManualUploadList != null && mAllManualUploadList.size() > index) {
					int percent = (Integer) obj;
					int totalCount = mKakaoShareFileList.size();
					// With no share files there is nothing to report and no broadcast is sent. The
					// percent is still stored on the item above.
					if (totalCount <= 0) {
						return;
					}
					ServerUploadSendDataSet dataSet = mAllManualUploadList.get(index);
					Intent intent = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_KAKAO_SHARE_PROGRESS");
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_TOTAL_COUNT", totalCount);
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_UPLOADED_COUNT", mKakaoShareUploadedCount);
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_FILE_TYPE", dataSet.mFileType);
					// This is the bytes of the finished share files plus the done part of the
					// current file. Multiplying before dividing keeps small files from rounding to
					// zero: 150 bytes at 40% gives 60, so with 1,000 bytes already done the value
					// is 1,060.
					long uploadedSize;
					if (0L < dataSet.getShareProcessId()) {
						long currentFileUploadedSize = dataSet.mFileSize * percent / 100L;
						uploadedSize = mKakaoShareFileUploadedSize + currentFileUploadedSize;
					} else {
						uploadedSize = mKakaoShareFileUploadedSize;
					}
					int calcPercent = UBUtils.calcPercent(uploadedSize, mKakaoShareFileSize);
					// Capped at 100 before broadcasting.
					intent.putExtra("EXTRA_KEY_KAKAO_SHARE_PROGRESS_PERCENT", calcPercent > 100 ? 100 : calcPercent);
					sendBroadcast(intent);
				}
			}else if (flag == HANDLER_CODE_UPLOAD_END_CANCEL) {	// HANDLER_CODE_UPLOAD_END_CANCEL
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \ucde8\uc18c\uc5d0 \uc758\ud55c \uc885\ub8cc, code : HANDLER_CODE_UPLOAD_END_CANCEL");
				// Broadcasts the folder ids collected so far with "cancel" set to false.
				Intent intent = new Intent();
				intent.setAction("SINGLE_UPLOAD_CANCEL");
				intent.putStringArrayListExtra("EXTRA_KEY_PHOTO_FOLDER_IDS", mPhotoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_VIDEO_FOLDER_IDS", mVideoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_MUSIC_FOLDER_IDS", mMusicUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_DOCUMENT_FOLDER_IDS", mDocuUploadFolderIdList);
				intent.putExtra("cancel", false);
				if (isEmail) {
					intent.putExtra("EXTRA_KEY_SHARE_EMAIL", true);
				}
				sendBroadcast(intent);
				// Both cancel flags are cleared so the next run does not start already cancelled.
				setIsCancelStop(false);
				setExtCancelStop(false);
				
				if (getAllSucessCount() > 0) {
					if (mLastUploadType != null && mLastUploadType.equals("photo") && !mPhotoUploadFolderIdList.isEmpty()) {
						sendGifFileList();
					}
					if ((getUploadType() == 3) && (mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (index >= 0) && (mAllManualUploadList.get(index) != null) && (mAllManualUploadList.get(index).isMovieDiaryRequest)) {
						showErrorNotification_MD();
					}
					if (getUploadType() == 1) {
						if (mIsBackupCanceled_chargeOff) {
							mIsBackupCanceled_chargeOff = false;
							UBLog.e("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ub178\ud2f0, \ucf00\uc774\ube14 \uc81c\uac70 or lte\ub85c n/w \ubcc0\uacbd\uc73c\ub85c \ubc31\uc5c5 \ucde8\uc18c\ub178\ud2f0 \ubc1c\uc0dd, cnt : " + getAllSucessCount());
							showBackupEndNotification(R.string.ub_file_send_backup_stop_msg, getUploadType());
						} else if (mIsBackupCanceled_userCancel) {
							showBackupUserCancelNotification(getUploadType());
						} else {
							showCompletedNotification(mCurrentUploadType);
						}
					} else if (mIsBackupCanceled_userCancel) {
						if (getUploadType() == 2) {
							showBackupUserCancelNotification(getUploadType());
						} else {
							showUploadUserCancelNotification(getUploadType());
						}
					} else {
						showCompletedNotification(mCurrentUploadType);
					}
				} else if (getUploadType() == 1) {
					if (mIsBackupCanceled_chargeOff) {
						mIsBackupCanceled_chargeOff = false;
						UBLog.e("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \ub178\ud2f0, \ucf00\uc774\ube14 \uc81c\uac70 or lte\ub85c n/w \ubcc0\uacbd\uc73c\ub85c \ubc31\uc5c5 \ucde8\uc18c\ub178\ud2f0 \ubc1c\uc0dd");
						showBackupEndNotification(R.string.ub_file_send_backup_stop_msg, getUploadType());
					} else if (mIsBackupCanceled_userCancel) {
						showBackupUserCancelNotification(getUploadType());
					} else {
						hideNotification();
					}
				} else if (mIsBackupCanceled_userCancel) {
					if (getUploadType() == 2) {
						showBackupUserCancelNotification(getUploadType());
					} else {
						showUploadUserCancelNotification(getUploadType());
					}
				} else {
					hideNotification();
				}
				setUploadingState(STATE_UPLOAD_NONE);
				clearUploadSucessCount();
				UBPrefPhoneShared.setSendMgrPauseStatus(CurUploadService.this, getUploadType(), false);
				
				if (mUploadServiceListener != null) {
					mUploadServiceListener.onCompleted(getUploadType());	
					if (getUploadType() == 3) {
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));						
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));				
					}				
				} else {
					UBLog.d("send_upload", "call onDestroy()");
					if (getUploadType() == 3) {
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));						
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));				
					}
					// With no listener bound, the service ends itself after the end broadcast.
					onDestroy();
				}
			}else if (flag == HANDLER_CODE_UPLOAD_END || flag == HANDLER_CODE_UPLOAD_SINGLE_END) {  // HANDLER_CODE_UPLOAD_END || HANDLER_CODE_UPLOAD_SINGLE_END
				
				UBLog.e("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc885\ub8cc, code : HANDLER_CODE_UPLOAD_END || HANDLER_CODE_UPLOAD_SINGLE_END, index : " + index + ", code : " + flag);
				// -1 when the index belongs to no uploader; then no uploader is marked complete.
				int uploaderIndex = getUploaderIndex(index);
				
				if (getUploadType() == 3) {
					mUploadLastIndex = 0;
				} else {
					mBackupLastIndex = 0;
				}
				
				if ((-1 != uploaderIndex) && (uploaderIndex < mMultiUploaders.size())) {
					mMultiUploaders.get(uploaderIndex).mUploaderStatus = 1;
				}
				
				boolean isDeleteCompleteList = false;
				
				if (obj != null) {
					isDeleteCompleteList = (Boolean) obj;
				}
				
				if (flag == HANDLER_CODE_UPLOAD_END) {					
					// Here arg2 is not a list index: 100000 marks exceeded storage. The listener
					// opens the purchase page. Without a listener, backups show a storage
					// notification and manual uploads open the promotion web view.
					if (CALL_PRODUCT_PAGE == msg.arg2) { //초과한 경우 구매페이지로 전환
						if ((getUploadType() == 1) || (getUploadType() == 2)) {							
							if (mUploadServiceListener != null) {
								mUploadServiceListener.onCallProductPage();								
							} else {
								showStorageErrorNotification(getUploadType());
							}
						} else {
							if(mUploadServiceListener != null){
								mUploadServiceListener.onCallProductPage();			
							}else{
								String url = UBDomainUtils.getWebUrlPromotionMain(CurUploadService.this);												
								UBLog.d("send_upload", "\uc720\ub8cc\uc11c\ube44\uc2a4 \uc2e0\uccad \ud398\uc774\uc9c0 \uc774\ub3d9, url : " + url);
								Intent intent = new Intent(CurUploadService.this,UBCommonWebViewActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("web_view_url", url);
								intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CONTENTS_STORE_PRODUCT_SENDSERVICE);
								intent.putExtra("web_view_title", getResources().getString(R.string.contents_service_membership_request));
								startActivity(intent);											
							}
						}									
					}
					
					// Code 8 with no obj only handles the storage case above and touches no counts
					// or notifications.
					if (obj == null) {
						return;
					}
				}
				
				// Searches from index to the end for an item with a list title. If none is found,
				// no further line exists and setFinish is cleared. A negative index skips the
				// search and also clears it.
				if (getUploadType() == 3) { // 다음 라인이 없으면 setFinish = false
					int size = mAllManualUploadList.size();
					boolean isNextTemper = false;
					if (size > 0 && index >= 0) {
						for(int i=index; i < size; i++) {
							if (!TextUtils.isEmpty(mAllManualUploadList.get(i).mListTitle)) {
								isNextTemper = true;
								UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc874\uc7ac \ud568. setFinish : " + setFinish);
								break;
							}
						}
					}
					
					if (!isNextTemper) {
						UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc5c6\uc74c. \ubcc0\uacbd\uc804 setFinish : " + setFinish + " -> setFinish : false\ub85c \ubcc0\uacbd\ud568");
						setFinish = false;
					}
				}
				
				if ((getUploadType() == 2) || (getUploadType() == 1)) { // 다음 라인이 없으면 setFinish = false
					int size = mAllBackUpList.size();
					boolean isNextTemper = false;
					if (size > 0 && index >= 0) {
						for(int i=index; i < size; i++) {
							if (!TextUtils.isEmpty(mAllBackUpList.get(i).mListTitle)) {
								isNextTemper = true;
								UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc874\uc7ac \ud568. setFinish : " + setFinish);
								break;
							}
						}
					}
					
					if (!isNextTemper) {
						UBLog.d("send_upload", "\ub2e4\uc74c \ub77c\uc778\uc774 \uc5c6\uc74c. \ubcc0\uacbd\uc804 setFinish : " + setFinish + " -> setFinish : false\ub85c \ubcc0\uacbd\ud568");
						setFinish = false;
					}
				}		
				boolean isAllStop = isAllStopedUploader(index);	
				UBLog.e("send_upload", "isAllStop : " + isAllStop + ", index : " + index + ", setFinish : " + setFinish);
				// Until every uploader has ended, each end only counts in mUploaderEndCnt. Only
				// the last uploader runs the completion below.
				if (!isAllStop) {
					mUploaderEndCnt++;
					return;
				}
				
				mUploaderEndCnt = 1;
				mLineTargetFolderName = "U+Box";
				
				// A stop request turns the final end into a cancel (9). The flag is cleared so the
				// next run is not cancelled.
				if (true == isStopNextAutoBackupFile) {
					UBLog.e("send_upload", "HANDLER_CODE_UPLOAD_END, \ubaa8\ub4e0 \uc5c5\ub85c\ub354\uac00 \uc885\ub8cc \ub418\uc5c8\uc73c\ubbc0\ub85c \ucde8\uc18c \uc694\uccad\ud568.");	
					// 모든 업로더가 종료되었으므로 취소 요청
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);
					isStopNextAutoBackupFile = false;
					return;
				}
				
				if (getUploadType() == 3) {
					ArrayList<ServerUploadSendDataSet> updateData = new ArrayList<ServerUploadSendDataSet>();
					if (mAllManualUploadList != null && !mAllManualUploadList.isEmpty()) {
						int size = mAllManualUploadList.size();
						for (int i = 0; i<size; i ++) {
							// Only uploaded files (status 3) go to the auto-backup DB update; line
							// and folder rows are left out.
							if (mAllManualUploadList.get(i) != null && mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS && !"line".equals(mAllManualUploadList.get(i).mMimeType) && !"folder".equals(mAllManualUploadList.get(i).mMimeType)) {
								updateData.add(mAllManualUploadList.get(i));
							}
						}
					}
					requestUpdateAutoBackupDB(updateData);
				}
				
				Intent intent = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
				intent.putStringArrayListExtra("EXTRA_KEY_PHOTO_FOLDER_IDS", mPhotoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_VIDEO_FOLDER_IDS", mVideoUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_MUSIC_FOLDER_IDS", mMusicUploadFolderIdList);
				intent.putStringArrayListExtra("EXTRA_KEY_DOCUMENT_FOLDER_IDS", mDocuUploadFolderIdList);
				if (isEmail) {
					intent.putExtra("EXTRA_KEY_SHARE_EMAIL", true);
				}
				sendBroadcast(intent);	
				// When the network is gone at the end, a stop toast is shown. Auto backup gets no
				// pause notification, but every type gets the pause status.
				if(!UBUtils.isNetworkEnable(CurUploadService.this)){
					showToast(getResources().getString(R.string.ub_network_err_msg_stop));	
					if (getUploadType() != 1) {
						showPauseNotification(mCurrentUploadType);
					}
					sendPauseStatusNotification(getUploadType());	
				}
				
				// A run whose uploading state is already 0 ends without completion or error
				// notifications.
				if(getUploadingState() != STATE_UPLOAD_NONE){						
					if (getAllSucessCount() > 0) {
						if ( mLastUploadType != null && mLastUploadType.equals("photo") && !mPhotoUploadFolderIdList.isEmpty()) {	
							sendGifFileList();
						}	
						
						boolean isAllBackupOverlap = false;
						if (getUploadType() == 1) {
							UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \uc644\ub8cc. mIsAllBackupFileOverlap : " + mIsAllBackupFileOverlap + ", mIsBackupFileSkip : " + mIsBackupFileSkip
									+ ", \uc0ac\uc6a9\uc790 \ucde8\uc18c\uc5ec\ubd80 : " + mIsBackupCanceled_userCancel);
							
							// When every backup file was a duplicate, neither a notification nor
							// the completion toast is shown.
							if (mIsAllBackupFileOverlap) {
								// 모두 중복 파일이면 완료 토스트를 띄우지 않음
								isAllBackupOverlap = true;
							} else if (!mIsBackupFileSkip) {
								int cnt = mAllBackUpList.size();
								boolean isAllComplete = true;
								// Any item still waiting (0) means the backup stopped early, so
								// the stop message is shown instead of completion.
								for (int i=cnt-1; i>=0; i--) {
									if (mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE) {
										isAllComplete = false;
										break;
									}
								}
																				
								if (isAllComplete) {										
									if (mIsBackupServerError) {
										if(!mIsBackupCanceled_userCancel) {
											showBackupEndNotification(R.string.ub_file_send_backup_server_error,getUploadType());
										}
									} else if (mIsBackupCanceled_chargeOff) {
										mIsBackupCanceled_chargeOff = false;											
										if(!mIsBackupCanceled_userCancel) {										
											showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
										}
									} else {
										if(!mIsBackupCanceled_userCancel) {																								
											showCompletedNotification(mCurrentUploadType);
										}
									}	
								} else {										
									if(!mIsBackupCanceled_userCancel) {																					
										showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
									}
								}
							}
							
							// Per-run backup flags go back to their defaults for the next run.
							mIsAllBackupFileOverlap = true;
							mIsBackupFileSkip = false;
							mIsBackupServerError = false;
						} else {					
							if(!mIsBackupCanceled_userCancel) {	
								showCompletedNotification(mCurrentUploadType);					
							}
						}
						
						if (!isAllBackupOverlap) {	
							UBToast.makeText(CurUploadService.this, R.string.ub_file_send_upload_complete, Toast.LENGTH_SHORT).show();
						}	
						isNotificationDuplicationCheck = true;
						if ( (getUploadType() == 3) && (mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (index >= 0) && (mAllManualUploadList.get(index) != null) && (mAllManualUploadList.get(index).isMovieDiaryRequest)) {
							showCompletedNotification_MD();
						}
					}else if (flag != 14) {
						if(getUploadingState() != STATE_UPLOAD_NONE){ // 업로딩 중
							if (!isDeleteCompleteList) {
								if ( (getUploadType() == 3) && (mAllManualUploadList != null) && (mAllManualUploadList.size() > index) && (index >= 0) && (mAllManualUploadList.get(index) != null) && (mAllManualUploadList.get(index).isMovieDiaryRequest)) {
									showErrorNotification_MD();
								}
								
								if (getUploadType() == 1) {
									UBLog.d("send_backup", "\uc790\ub3d9\ubc31\uc5c5 \uc644\ub8cc. mIsAllBackupFileOverlap : " + mIsAllBackupFileOverlap + ", mIsBackupFileSkip : " + mIsBackupFileSkip);
									
									if (!mIsAllBackupFileOverlap && !mIsBackupFileSkip) {		
										int cnt = mAllBackUpList.size();
										boolean isAllComplete = true;
										for (int i=cnt-1; i>=0; i--) {
											if (mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE) {
												isAllComplete = false;
												break;
											}
										}
																						
										if (isAllComplete) {										
											if (mIsBackupServerError) {
												if(!mIsBackupCanceled_userCancel) {
													showBackupEndNotification(R.string.ub_file_send_backup_server_error,getUploadType());
												}
											} else if (getUploadType() == 1) {
												if (!mIsBackupCanceled_userCancel) {	
													showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
												}
											} else {
												if(!mIsBackupCanceled_userCancel) {
													showErrorNotification(mCurrentUploadType);										
												}
											}		
										} else {
											if(!mIsBackupCanceled_userCancel) {																				
												showBackupEndNotification(R.string.ub_file_send_backup_stop_msg,getUploadType());
											}													
										}
									}											
									
									mIsAllBackupFileOverlap = true;
									mIsBackupFileSkip = false;
									mIsBackupServerError = false;
									
								} else {
									if(!mIsBackupCanceled_userCancel) {
										showErrorNotification(mCurrentUploadType);										
									}
								}
							}else{
								UBLog.e("send_upload", "\ub124\ud2b8\uc6cc\ud06c \ubcc0\uacbd \ud31d\uc5c5\uc5d0\uc11c \ucde8\uc18c\ud0a4 \uc120\ud0dd\ud568");
							}
						}else{	// 업로딩중이 아님
							hideNotification();
						}
					} else {
						hideNotification();
					}	
					
					setUploadingState(STATE_UPLOAD_NONE);
					mUploaderEndCnt = 1;
					clearUploadSucessCount();

					if(getUploadType() == 3){							
						// Clears the sending mark of the line that started the current set.
						if(mAllManualUploadList != null && mAllManualUploadList.size() > setFinishFileIndex && mAllManualUploadList.get(setFinishFileIndex) != null) {
							mAllManualUploadList.get(setFinishFileIndex).isFileSending = false;
						}							
					}else{							
						if(mAllBackUpList != null && mAllBackUpList.size() > setFinishFileIndex && mAllBackUpList.get(setFinishFileIndex) != null) {
							mAllBackUpList.get(setFinishFileIndex).isFileSending = false;
						}
					}	
				}
				
				// A user-cancelled run shows the cancel notification instead of requesting news.
				if(mIsBackupCanceled_userCancel) {
					showBackupUserCancelNotification(getUploadType());
				} else {
					requestNewsAutoBackupCompletDB();	//새소식 요청
				}
				
				if(mUploadServiceListener != null){
					mUploadServiceListener.onCompleted(getUploadType());	
					if (getUploadType() == 3) {		
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));							
					}
				}else{
					if (getUploadType() == 3) {	
						UBLog.e("send_backup", "ACTION_END - code : " + flag);
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END"));
					} else if (getUploadType() == 2) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END"));
					} else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END"));							
					}				
					UBLog.d("send_upload", "call onDestroy()");
					onDestroy();
				}					
			} else if (flag == HANDLER_CODE_UPLOAD_CHANGE_NETWORK) {	// HANDLER_CODE_UPLOAD_CHANGE_NETWORK

				UBLog.i("send_upload", " mUploadHandler - \ub124\ud2b8\uc6cc\ud06c \ubcc0\uacbd \ucc98\ub9ac, code : HANDLER_CODE_UPLOAD_CHANGE_NETWORK, index : " + index);
				
				// Acts only while the uploading state is 1 or 2; otherwise the event is ignored.
				// Backups are cancelled, and manual uploads ask the user.
				if((getUploadingState() == STATE_UPLOADING) || (getUploadingState() == STATE_UPLOAD_STOP) ){
					if (getUploadType() != 3) {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);
					} else {
						// An empty list skips the popup; a null list still reaches it.
						if ((mAllManualUploadList != null) && (mAllManualUploadList.size() <= 0)) {
							UBLog.e("send_upload", "upload list empty \ud31d\uc5c5 \ubb34\uc2dc\ucc98\ub9ac \ud568");
							return;
						}
						
						Intent intent = new Intent(CurUploadService.this, GlobalDialogActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("dialog_type", GlobalDialogActivity.DIALOG_TEXT);
						intent.putExtra("broadcast_action", mNetworkPopupActionUp);
						intent.putExtra("dialog_title_string", getResources().getString(R.string.ub_file_send_network_state_change));
						intent.putExtra("ok_text", R.string.ub_file_send_upload_popup_ok_net_change);						
						intent.putExtra("close_text", R.string.ub_file_send_popup_cancel_upload_net_change);
						
						String[] strErrMsgs = new String[]{getString(R.string.ub_file_send_network_change_mag)};
						
						intent.putExtra("dialog_body_string", strErrMsgs);
						intent.putExtra("dialog_result", mNetworkPopupResultUp);	
											
						mPopupFileIndex.add(index);
						
						PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 0, intent,PendingIntent.FLAG_ONE_SHOT);
						try{
							hideNotification();
							pendingIntent.send();	
						}catch(PendingIntent.CanceledException canceledException){
							canceledException.printStackTrace();
						}										
					}
				}
			} else if (flag == HANDLER_CODE_UPLOAD_STOP){	// HANDLER_CODE_UPLOAD_STOP
				// The call type decides the branch. Type 0 pauses only an in-progress item and
				// tells the listener once no uploader's file is in progress. Type 2 pauses for
				// completed-list deletion. Any other value pauses the item, sets uploading state 1
				// and tells the listener.
				int type = (Integer)obj;
				UBLog.e("send_upload","\uc5c5\ub85c\ub4dc \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac, index : " + index + ", call_type : " + type );
				if (type == 0) {
					if(mUploadServiceListener != null){
						if (getUploadType() == 3) {
							if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > 0)) {
								if (ServerUploadSendDataSet.STATUS_UPLOAD_STARTED == mAllManualUploadList.get(index).mUploadStatus) {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac, index : " + index);
									setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, 3);
								} else {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774 \uc544\ub2c8\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac \uc548\ud568, index : " + index);
								}
							}	
						} else if (getUploadType() == 1 || getUploadType() == 2) {
							if ((mAllBackUpList != null) && (mAllBackUpList.size() > 0)) {
								if (ServerUploadSendDataSet.STATUS_UPLOAD_STARTED == mAllBackUpList.get(index).mUploadStatus) {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac, index : " + index);
									setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
								} else {
									UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774 \uc544\ub2c8\uc5b4\uc11c \uc77c\uc2dc\uc815\uc9c0 \ucc98\ub9ac \uc548\ud568, index : " + index);
								}
							}	
						} 
						
						// 확인된 항목이 하나 이상 있고 진행중인 항목이 없을 때만 모두 중지된 것으로 봄
						boolean isAllStoped = false;
						int mMultiUploaderCount = mMultiUploaders.size();
						
						int fileIndex = -1;
						for (int i=0; i<mMultiUploaderCount; i++) {
							fileIndex = mMultiUploaders.get(i).fileIndex;
							if (getUploadType() == 3) {
								if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > fileIndex)) {
									if (ServerUploadSendDataSet.STATUS_UPLOAD_STARTED == mAllManualUploadList.get(fileIndex).mUploadStatus) {
										isAllStoped = false;
										UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c isAllStop : false, index : " + fileIndex);
										break;
									}
									isAllStoped = true;
								}
							} else if (getUploadType() == 1 || getUploadType() == 2) {
								if ((mAllBackUpList != null) && (mAllBackUpList.size() > fileIndex)) {
									if (ServerUploadSendDataSet.STATUS_UPLOAD_STARTED == mAllBackUpList.get(fileIndex).mUploadStatus) {
										isAllStoped = false;
										UBLog.e("send_upload", "\ud30c\uc77c \uc0c1\ud0dc\uac00 \uc9c4\ud589\uc911\uc774\uc5b4\uc11c isAllStop : false, index : " + fileIndex);
										break;
									}
									isAllStoped = true;
								}
							}
						}
						
						if (isAllStoped) {
							UBLog.e("send_upload", "\ubaa8\ub450 \uc911\uc9c0\ub418\uc5b4 Activity\uc5d0 \uc911\uc9c0 \uc774\ubca4\ud2b8 \uc804\ub2ec, index : " + index);
							mUploadServiceListener.onUploadStop(true, index, getUploadType());
						}								
					}						
				} else if (type == 2) {
					UBLog.i("send_upload", "mUploadHandler - \uc644\ub8cc \ubaa9\ub85d \uc0ad\uc81c\ub85c \uc778\ud55c \uc911\uc9c0");
					if(mUploadServiceListener != null) {
						// View mode 1 works on the manual list and 2 on the backup list.
						if (getViewMode() == 1) {
							if ((mAllManualUploadList != null) && (mAllManualUploadList.size() > index)) {
								setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, 3);	
							}								
							
							// Indexes paused for deletion are remembered so the delete-complete
							// event (12) can put them back to waiting.
							mUploadCompletedTempStopIdx.add(index);
							
							boolean isAllStop = isAllStopedUploader(index);	
							UBLog.e("send_upload", "isAllStop : " + isAllStop + ", index : " + index);
							// Deletion starts only when the last uploader has stopped; earlier
							// stops only count.
							if (isAllStop) {
								mUploaderEndCnt = 1;
								extDeletUploadCompleteData(1);
							} else {
								mUploaderEndCnt++;
							}
						} else if (getViewMode() == 2) {
							if ((mAllBackUpList != null) && (mAllBackUpList.size() > index)) {
								setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							}
							
							mUploadCompletedTempStopIdx.add(index);
							
							boolean isAllStop = isAllStopedUploader(index);	
							UBLog.e("send_upload", "isAllStop : " + isAllStop + ", index : " + index);
							if (isAllStop) {
								mUploaderEndCnt = 1;
								extDeletUploadCompleteData(2);
							} else {
								mUploaderEndCnt++;
							}
						}							
					}						
				} else {
					setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
					setUploadingState(STATE_UPLOAD_STOP);
					if (mUploadServiceListener != null) {
						mUploadServiceListener.onUploadStop(true, index, getUploadType());
					}
				}
			} else if (flag == HANDLER_CODE_UPLOAD_RETRY) {	// HANDLER_CODE_UPLOAD_RETRY
				UBLog.i("send_upload", "mUploadHandler - \uc5c5\ub85c\ub4dc \uc7ac\uc2dc\ub3c4, code : HANDLER_CODE_UPLOAD_RETRY, index : " + index);
				// An AsyncTask runs only once, so each retry builds a new task. Finished slots are
				// reused so the list does not grow with every retry. Network state is captured
				// when the task is built.
				int size = RetryAsyncTaskList.size();
				UploadRetryAsyncTask task = new UploadRetryAsyncTask(UBUtils.isNetworkEnable(CurUploadService.this), index);

				// 끝난 작업 자리가 있으면 재사용
				boolean isBefore = false;
				for (int i=0; i<size; i++) {
					if (RetryAsyncTaskList.get(i).getStatus() == AsyncTask.Status.FINISHED) {
						RetryAsyncTaskList.set(i, task);
						isBefore = true;
						break;
					}
				}
				
				if (!isBefore) {
					RetryAsyncTaskList.add(task);
				}

				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			} else if(flag == HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE){		// HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE
				UBLog.e("send_upload", " mUploadHandler - \uc644\ub8cc\ubaa9\ub85d \uc0ad\uc81c, code : HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE, index : " + index);
				// obj is the list type: 1 for the manual list and 2 for the backup list.
				int uploadListType = (Integer)obj;
				removeUploadCompleteData(uploadListType);
							
				if (getUploadType() == 3) {
					if ((mUploadCompletedTempStopIdx != null)) {
						// Items paused for the deletion go back to waiting (0), and the record is
						// cleared.
						for (int i=0; i<mUploadCompletedTempStopIdx.size(); i++) {
							int pauseIdx = mUploadCompletedTempStopIdx.get(i);
							if ((mAllManualUploadList.size() > pauseIdx) && (pauseIdx > 0)) {
								mAllManualUploadList.get(pauseIdx).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
							}
						}
						mUploadCompletedTempStopIdx.clear();
					}					
				} else {
					if ((mUploadCompletedTempStopIdx != null)) {							
						for (int i=0; i<mUploadCompletedTempStopIdx.size(); i++) {
							int pauseIdx = mUploadCompletedTempStopIdx.get(i);
							if ((mAllBackUpList.size() > pauseIdx) && (pauseIdx > 0)) {
								mAllBackUpList.get(pauseIdx).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
							}
						}
						mUploadCompletedTempStopIdx.clear();
					}		
				}
								
				if(uploadListType == 1 && getUploadType() == 3){
					mUploadLastIndex = 0;
					if(mUploadServiceListener != null){
						mUploadServiceListener.onListUpdated(3);
					}
				}else if(uploadListType == 2 && (getUploadType() == 1 || getUploadType() == 2)){
					mBackupLastIndex = 0;
					if(mUploadServiceListener != null){
						mUploadServiceListener.onListUpdated(getUploadType());
					}			
				}else if(getViewMode() == 1){
					if(mUploadServiceListener != null){								
						mUploadServiceListener.onListUpdated(3);
					}
				}else if(getViewMode() == 2){				
					if(mUploadServiceListener != null){
						mUploadServiceListener.onListUpdated(1);	
					}else if (getUploadType() == 1) {
						sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE"));
					}
				}
				
				// The replace-stop flag is cleared once deletion has finished.
				if (getExtReplaceStop()) {
					setExtReplaceStop(false);
				}
				
				// The listener is told true only when the uploading state is 2.
				if(getUploadingState() == STATE_UPLOADING && mUploadServiceListener != null){
					mUploadServiceListener.onCompletedListDeleteFinish(true);	
				}else{
					if(mUploadServiceListener != null){
						mUploadServiceListener.onCompletedListDeleteFinish(false);	
					}							
				}
				
			} else if (flag == HANDLER_CODE_UPLOAD_SET_FINISH) {	// HANDLER_CODE_UPLOAD_SET_FINISH
				
				UBLog.i("send_upload", "mUploadHandler - 1\uc14b \uc885\ub8cc, code : HANDLER_CODE_UPLOAD_SET_FINISH, index : " + index + ", setFinishFileIndex : " + setFinishFileIndex);
				if (mMultiUploaders != null) {
					
					int idx = getUploaderIndex(index);
					int listSize = mMultiUploaders.size();				
					
					// An index that belongs to no uploader gives -1, and the event is dropped.
					if (idx < 0) {
						return;
					}
					
					mMultiUploaders.get(idx).setFinishWaiting = true;
					
					int loopCnt = 0;
					
					// Counts uploaders from the front that are waiting for the line to end, and
					// stops at the first one that is not. loopCnt reaches listSize only when every
					// uploader is waiting, so only the last uploader to reach the line end
					// switches to the next line. With three uploaders where the second is still
					// sending, loopCnt stops at 1 and nothing happens.
					for (int i = 0; i < listSize; i++) {
						UBLog.d("send_upload", "i : " + i + ", setFinishWaiting : " + mMultiUploaders.get(i).setFinishWaiting);

						if (!mMultiUploaders.get(i).setFinishWaiting) {
							UBLog.e("send_upload", "i : " + i + ", not finish");
							break;
						}

						++loopCnt;
					}
					
					if (loopCnt == listSize) { // 모든 인덱스가 set finish 이면
						if (UBUtils.isNetworkEnable(CurUploadService.this)) {
							isNotificationTotalCount = false;
						}
						
						UBLog.d("send_upload", "1 set finish");						
						
						if(getUploadType() == 3) {
							if(mAllManualUploadList != null && mAllManualUploadList.size() > setFinishFileIndex && mAllManualUploadList.get(setFinishFileIndex) != null){
								UBLog.e("send_upload", "1\uc14b \uc885\ub8cc - \uc774\uc804 \ub77c\uc778 idx : " + mBeforeLineIndex + ", \uc2dc\uc791 \ub77c\uc778 idx : " + setFinishFileIndex);
								mAllManualUploadList.get(0).isFileSending = false;
								
								if (mAllManualUploadList != null && mAllManualUploadList.size() > mBeforeLineIndex && mAllManualUploadList.get(mBeforeLineIndex) != null) {
									mAllManualUploadList.get(mBeforeLineIndex).isFileSending = false;
								}
								
								mAllManualUploadList.get(setFinishFileIndex).isFileSending = true;
							}
						}else{
							if(mAllBackUpList != null && mAllBackUpList.size() > setFinishFileIndex && mAllBackUpList.get(setFinishFileIndex) != null) {
								UBLog.e("send_upload", "1\uc14b \uc885\ub8cc - \uc774\uc804 \ub77c\uc778 idx : " + mBeforeLineIndex + ", \uc2dc\uc791 \ub77c\uc778 idx : " + setFinishFileIndex);
								mAllBackUpList.get(0).isFileSending = false;
								
								if (mAllBackUpList != null && mAllBackUpList.size() > mBeforeLineIndex && mAllBackUpList.get(mBeforeLineIndex) != null) {							
									mAllBackUpList.get(mBeforeLineIndex).isFileSending = false;
								}
								
								mAllBackUpList.get(setFinishFileIndex).isFileSending = true;
							}
						}	
						
						if (!isNotificationTotalCount) {
							setNotificationTotalCount(setFinishFileIndex, getUploadType());
							showNotification(getUploadType());
							isNotificationTotalCount = false;
						}
												
						// The next line's files start right after the line item at
						// setFinishFileIndex. With setFinishFileIndex 4 and 6 items in the list,
						// startIndex is 5 and leavedCount is 1, so one uploader is created for
						// index 5.
						int startIndex = setFinishFileIndex;
						startIndex++;
						// Remembered so the next line end can clear this line's sending mark.
						mBeforeLineIndex = setFinishFileIndex;
						setFinish = false;
						setFinishFileIndex = 0;
						mUploaderCnt = 0;
						mUploaderEndCnt = 1;
						
						removeMultiUploaderList();						
						// 다음 라인의 파일들로 업로더를 다시 채움
						if(getUploadType() == 3){
							if(mAllManualUploadList != null){								
								int uploadListCount = mAllManualUploadList.size();
								int leavedCount = (uploadListCount - startIndex);
								// Creates at most mMultUploadiLimit uploaders. It also stops at
								// the end of the list, at the next item whose mime type contains
								// "line", or once mMultiUploaders holds three, so one refill never
								// reaches into the following line.
								for(int i=0; i<mMultUploadiLimit; i++){
									if(i < leavedCount){
										int plusIndex = i + startIndex;
										
										if (!(uploadListCount > plusIndex) || mAllManualUploadList.size() <= plusIndex) {
											break;
										}
										
										if (mAllManualUploadList.get(plusIndex) != null && mAllManualUploadList.get(plusIndex).mMimeType != null) {
											if (mAllManualUploadList.get(plusIndex).mMimeType.contains("line")) {
												break;
											}	
										}

										if (mMultiUploaders.size() >= 3) {
											break;
										}
										
										MultiUploader multiUploader = new MultiUploader();							
																				
										multiUploader.fileIndex = plusIndex;
										multiUploader.mUploaderStatus = 0;
										Uploader multiUploaderInstance = new Uploader(CurUploadService.this, getUploadType(), getEncodedImoryId());							
										multiUploaderInstance.setOnUploadResultListener(mUploaderStateListener);

										multiUploader.mUploader = multiUploaderInstance;
										mMultiUploaders.add(multiUploader);
										uploadFile(multiUploader.fileIndex, 3);
										setUploadDelay(false);
									}else{
										break;
									}
								}
							}
						}else{
							if(mAllBackUpList != null){

								int uploadListCount = mAllBackUpList.size();
								int leavedCount = (uploadListCount - startIndex);
								for(int i=0; i<mMultUploadiLimit; i++){
									if(i < leavedCount){
										int plusIndex = i + startIndex;
										
										if (!(uploadListCount > plusIndex) || mAllBackUpList.size() <= plusIndex) {
											break;
										}
										
										if (mAllBackUpList.get(plusIndex) != null && mAllBackUpList.get(plusIndex).mMimeType != null) {
											if (mAllBackUpList.get(plusIndex).mMimeType.contains("line")) {
												break;
											}										
										}
										
										if (mMultiUploaders.size() >= 3) {
											break;
										}
										
										MultiUploader multiUploader = new MultiUploader();		

										multiUploader.fileIndex = plusIndex;
										multiUploader.mUploaderStatus = 0;
										Uploader multiUploaderInstance = new Uploader(CurUploadService.this, getUploadType(), getEncodedImoryId());							
										multiUploaderInstance.setOnUploadResultListener(mUploaderStateListener);
										
										multiUploader.mUploader = multiUploaderInstance;
										mMultiUploaders.add(multiUploader);
										uploadFile(multiUploader.fileIndex, getUploadType());
										setUploadDelay(false);
									}else{
										break;
									}
								}
							}
						}					
					}				
				}				
			} else {
				UBLog.i("send_upload", "mUploadHandler - Unknown, code : " + flag + ", index : " + index);
			}
		}
	};

    // manual upload items
    private int mManualUploadCurrentCompleteCount = 0;	/* 처리 완료 카운트 */
    // 전체 결과의 카운트.
    // 업로드,백업 한개 리스트 갯수 총합 저장
    private int mManualUploadTotalCount = 0;

    // backup items
    private int mBackupCurrentCompleteCount = 0;	/* 처리 완료 카운트 */
    private int mBackupTotalCount = 0;

    private boolean isFileOverlap = false;

    /**
     * Runs updateAutoBackupDB off the main thread. A null item does nothing.
     */
    class BackupItemUpdateAsyncTask extends AsyncTask<Object, Object, Object>
    {
        ServerUploadSendDataSet item = null;

        public BackupItemUpdateAsyncTask(ServerUploadSendDataSet item)
        {
            this.item = item;
        }

        // auto backup DB update
        @Override
        protected Object doInBackground(Object... params)
        {
            if(item != null)
            {
                updateAutoBackupDB(item);
            }
            return null;
        }
    }

    // arg1 : 업로드할 파일 개수, 동시 업로드 개수만큼 업로더를 생성한다
    Handler mLoadFolder = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // arg1 is the number of files. The slot count is min(mMultUploadiLimit, count, 3). For
            // example, a limit of 3 with 2 files gives slots with fileIndex 0 and 1.
            int count = msg.arg1;
            if(count > 0)
            {
                // Old slots are released first, so mMultiUploaders starts empty and fileIndex
                // values start from 0 again.
                removeMultiUploaderList();
                for(int i = 0; i < mMultUploadiLimit && i < count && mMultiUploaders.size() < 3; i++)
                {
                    mUploaderCnt++;
                    MultiUploader multiUploader = new MultiUploader();
                    multiUploader.fileIndex = i;
                    multiUploader.mUploaderStatus = 0;
                    Uploader uploader = new Uploader(CurUploadService.this, getUploadType(), getEncodedImoryId());
                    uploader.setOnUploadResultListener(mUploaderStateListener);
                    multiUploader.mUploader = uploader;
                    mMultiUploaders.add(multiUploader);
                    // Manual uploads (type 3) only create the slots here; their files are not
                    // started in this loop.
                    if(getUploadType() != 3)
                    {
                        uploadFile(i, getUploadType());
                        // Each start is followed by 100 ms on this handler's thread, so uploads
                        // begin staggered rather than all at once.
                        setUploadDelay(true);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    private MultiUpdownLimitListener mMultiLimitListener = new MultiUpdownLimitListener()
    {
        @Override
        public void onMultiLimitRequestComplete(boolean isSuccess, Object result, Intent intent, boolean isAutoBackupCalled, boolean isGalleryUploadCalled,
                ArrayList<ServerUploadSendDataSet> list, String callType, ArrayList<DownloadSendDataSet> downloadList)
        {
            // With no server response, the last limit saved in preferences is used. prepareUpload
            // is still called, so the upload goes ahead.
            if(result == null)
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
                prepareUpload(intent, isAutoBackupCalled, isGalleryUploadCalled, list, callType);
                return;
            }
            UBMsFileMngUpdownCountDataSet dataSet = (UBMsFileMngUpdownCountDataSet) result;
            // Only code 10000 is taken as a valid answer. The clamped value is saved so the next
            // failed request can fall back to it.
            if(dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS)
            {
                mMultUploadiLimit = dataSet.getUploadCnt();
                if(mMultUploadiLimit >= 3)
                {
                    mMultUploadiLimit = 3;
                }
                if(mMultUploadiLimit < 1)
                {
                    mMultUploadiLimit = 1;
                }
                UBPrefPhoneShared.setMultiUploadSendCount(CurUploadService.this, mMultUploadiLimit);
            }
            else
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
            }
            prepareUpload(intent, isAutoBackupCalled, isGalleryUploadCalled, list, callType);
        }
    };

    private MultiUpdownLimitListener mAutoBackupMultiLimitListener = new MultiUpdownLimitListener()
    {
        @Override
        public void onMultiLimitRequestComplete(boolean isSuccess, Object result, Intent intent, boolean isAutoBackupCalled, boolean isGalleryUploadCalled,
                ArrayList<ServerUploadSendDataSet> list, String callType, ArrayList<DownloadSendDataSet> downloadList)
        {
            // Same rules as mMultiLimitListener, but this one continues with prepareAutoBackup.
            if(result == null)
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
                prepareAutoBackup(callType);
                return;
            }
            UBMsFileMngUpdownCountDataSet dataSet = (UBMsFileMngUpdownCountDataSet) result;
            if(dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS)
            {
                mMultUploadiLimit = dataSet.getUploadCnt();
                if(mMultUploadiLimit >= 3)
                {
                    mMultUploadiLimit = 3;
                }
                if(mMultUploadiLimit < 1)
                {
                    mMultUploadiLimit = 1;
                }
                UBPrefPhoneShared.setMultiUploadSendCount(CurUploadService.this, mMultUploadiLimit);
            }
            else
            {
                mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(CurUploadService.this);
            }
            prepareAutoBackup(callType);
        }
    };

    public void setOnUploadListener(OnUploadServiceListener listener)
    {
        mUploadServiceListener = listener;
    }

    public void removeOnUploadListener()
    {
        mUploadServiceListener = null;
    }

    public void setViewMode(int nMode)
    {
        nViewMode = nMode;
    }

    private int getViewMode()
    {
        return nViewMode;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        if(intent != null)
        {
            setViewMode(intent.getIntExtra("bind_upload", -1));
        }

        // One binder is created and returned for every bind. Each bind with an intent overwrites
        // the view mode from the "bind_upload" extra, which defaults to -1.
        if(mBinder == null)
        {
            mBinder = new UploadServiceBinder();
        }
        return mBinder;
    }

    public UBMsFileMngListFolderInfoSet findFolderListData(long folderId)
    {
        if(mFolderList == null) return null;

        UBMsFileMngListFolderInfoSet item = null;
        // The folder list can change while this iterates. A ConcurrentModificationException is
        // logged and reported as "not found" (null).
        try
        {
            Iterator<UBMsFileMngListFolderInfoSet> iterator = mFolderList.iterator();
            while(iterator.hasNext())
            {
                item = iterator.next();
                if(item != null && item.getId() == folderId)
                {
                    return item;
                }
            }
        }
        catch(ConcurrentModificationException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private UBMsFileMngListFolderInfoSet getFolderListData_SameName(String folderName, long parentId)
    {
        if(mFolderList != null)
        {
            UBMsFileMngListFolderInfoSet item = null;
            Iterator<UBMsFileMngListFolderInfoSet> iterator = mFolderList.iterator();
            while(iterator.hasNext())
            {
                item = iterator.next();
                if(item != null && item.getName() != null && item.getName().equals(folderName) && item.getParentId() == parentId)
                {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first folder matching both name and parent, or -1 when none matches or the list
     * is null.
     */
    public long getFolderID_SameNameParentId(String folderName, long parentId)
    {
        if(mFolderList != null)
        {
            UBMsFileMngListFolderInfoSet item = null;
            Iterator<UBMsFileMngListFolderInfoSet> iterator = mFolderList.iterator();
            while(iterator.hasNext())
            {
                item = iterator.next();
                if(item != null && item.getName() != null && item.getName().equals(folderName) && item.getParentId() == parentId)
                {
                    return item.getId();
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first item in status 0, 1 or 7. If there is no such item or no list, it returns
     * 0, which cannot be told apart from a real index 0.
     */
    public int getCurrentUploadFileIndex()
    {
        int cnt = 0;
        if (getUploadType() == 3)
        {
            if (mAllManualUploadList != null)
            {
                cnt = mAllManualUploadList.size();
                for (int i = 0; i < cnt; i++)
                {
                    if (mAllManualUploadList.get(i) != null && (mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE
                            || mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED || mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP))
                    {
                        return i;
                    }
                }
            }
        }
        else
        {
            if (mAllBackUpList != null)
            {
                cnt = mAllBackUpList.size();
                for (int i = 0; i < cnt; i++)
                {
                    if (mAllBackUpList.get(i) != null && (mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE
                            || mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED || mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP))
                    {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private void sendHandlerMessage(int code)
    {
        Message msg = new Message();
        msg.arg1 = code;
        // With no handler the message is dropped without notice.
        if(mUploadHandler != null) mUploadHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int code, int value)
    {
        Message msg = new Message();
        msg.arg1 = code;
        msg.arg2 = value;
        if(mUploadHandler != null) mUploadHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int code, int value, Object obj)
    {
        Message msg = new Message();
        msg.arg1 = code;
        msg.arg2 = value;
        msg.obj = obj;
        if(mUploadHandler != null) mUploadHandler.sendMessage(msg);
    }

    /**
     * Walks backwards so that remove(i) does not shift entries not yet visited. The listener is
     * detached before the uploader is dropped, so late results no longer reach the service.
     */
    private void removeMultiUploaderList()
    {
        if(mMultiUploaders == null) return;
        int cnt = mMultiUploaders.size();
        for(int i = cnt-1; i >= 0; i--)
        {
            if(mMultiUploaders.get(i).mUploader != null)
            {
                mMultiUploaders.get(i).mUploader.removeUploadListener();
                mMultiUploaders.get(i).mUploader = null;
                // The upload thread is interrupted only when the slot still has an uploader.
                if(mMultiUploaders.get(i).mFileUpload != null)
                {
                    mMultiUploaders.get(i).mFileUpload.interrupt();
                    mMultiUploaders.get(i).mFileUpload = null;
                }
            }
            mMultiUploaders.remove(i);
        }
    }

    /**
     * Blocks the calling thread. An interrupt cuts the sleep short and is only logged.
     */
    private void setUploadDelay(boolean isDelay)
    {
        try
        {
            if (isDelay)
            {
                Thread.sleep(100);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True when there are no slots, when the active list is empty, or when no slot's file is
     * uploading (status 1) and no slot is waiting after a finished set. Slots whose fileIndex is
     * past the list end count as stopped. A null slot list, or an upload type other than 1..3,
     * gives false unless a return happens earlier.
     */
    private boolean isAllStopedUploader(int index)
    {
        boolean isAllStop = false;
        if(mMultiUploaders != null)
        {
            int total = mMultiUploaders.size();
            if (total == 0)
            {
                UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", cnt = 0, isAllStop = true");
                isAllStop = true;
            }

            for (int i = 0; i < total; i++)
            {
                int idx = mMultiUploaders.get(i).fileIndex;
                if (getUploadType() == 3)
                {
                    if(mAllManualUploadList != null && mAllManualUploadList.size() == 0)
                    {
                        isAllStop = true;
                        UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", mAllManualUploadList.size() = 0, isAllStop = true");
                        return isAllStop;
                    }
                    if (mAllManualUploadList != null && mAllManualUploadList.size() > idx)
                    {
                        UBLog.d("send_upload", "isAllStopedUploader, idx : " + idx + ", uploadStatus : " + mAllManualUploadList.get(idx).mUploadStatus);
                        if (ServerUploadSendDataSet.STATUS_UPLOAD_STARTED == mAllManualUploadList.get(idx).mUploadStatus)
                        {
                            // 리스트에서 업로드상태가 업로딩중인 업로더가 있다면.. 멈추지 않았다는 것으로
                            isAllStop = false;
                            UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", idx : " + idx + ", 업로드중 상태, isAllStop = false");
                            return isAllStop;
                        }
                        else if(index == idx && setFinish == true)
                        {
                            // 1셋 완료후 대기중 상태일 경우에는 멈추지 않았다고 판단
                            if(index >= 0)
                            {
                                sendHandlerMessage(HANDLER_CODE_UPLOAD_SET_FINISH, index, false);
                            }
                            isAllStop = false;
                            UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", idx : " + idx + ", 1셋 완료후 대기중 상태, isAllStop = false");
                            return isAllStop;
                        }
                        else
                        {
                            isAllStop = true;
                        }

                    }
                    else
                    {
                        isAllStop = true;
                        UBLog.d("send_upload", "isAllStopedUploader, index : " + index + ", idx : " + idx + ", idx 가 리스트 사이즈보다 큼, isAllStop = true");
                    }
                }
                else if (getUploadType() == 1 || getUploadType() == 2)
                {
                    if (mAllBackUpList != null && mAllBackUpList.size() == 0)
                    {
                        isAllStop = true;
                        return isAllStop;
                    }
                    if (mAllBackUpList != null && mAllBackUpList.size() > idx)
                    {
                        if (ServerUploadSendDataSet.STATUS_UPLOAD_STARTED == mAllBackUpList.get(idx).mUploadStatus)
                        {
                            // 리스트에서 업로드상태가 업로딩중인 업로더가 있다면.. 멈추지 않았다는 것으로
                            isAllStop = false;
                            return isAllStop;
                        }
                        else if(index == idx && setFinish == true)
                        {
                            // 1셋 완료후 대기중 상태일 경우에는 멈추지 않았다고 판단
                            if(index >= 0)
                            {
                                sendHandlerMessage(HANDLER_CODE_UPLOAD_SET_FINISH, index, false);
                            }
                            isAllStop = false;
                            return isAllStop;
                        }
                        else
                        {
                            isAllStop = true;
                        }
                    }
                    else
                    {
                        isAllStop = true;
                    }
                }
            }
        }
        return isAllStop;
    }

    /**
     * Checked in priority order: stopped while uploading (state 1) notifies every slot, then
     * external cancel, then user cancel. The first match wins.
     */
    private boolean isCheckExtStop()
    {
        if(getUploadingState() == STATE_UPLOAD_STOP)
        {
            // 업로드 중 정지된 경우 모든 업로더에 정지를 알린다
            if(mMultiUploaders != null)
            {
                int cnt = mMultiUploaders.size();
                for(int i = 0; i < cnt; i++)
                {
                    if(mUploadServiceListener != null)
                    {
                        mUploadServiceListener.onUploadStop(true, mMultiUploaders.get(i).fileIndex,getUploadType());
                    }
                }
            }

            return true;
        }
        else if (getExtCancelStop())
        {
            // 외부에서 취소로 정지한 경우
            if(mUploadServiceListener != null) mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());
            return true;
        }
        else if (getIsCancelStop())
        {
            // 업로드 취소로 정지한 경우
            if(mUploadServiceListener != null) mUploadServiceListener.onUploadCancel(true, getUploadType(), getUploadingState());
            return true;
        }

        return false;
    }

    private void sendGifFileList()
    {

        UBLog.i("send_upload", "sendGifFileList()");
        ArrayList<String> mTempPhotoUploadPathList = new ArrayList<String>();
        ArrayList<String> mTempPhotoCreateTimeList = new ArrayList<String>();
        String mTempPhotoUploadFolderId = mPhotoUploadFolderId;
        // The path and create-time lists are copied and cleared together, so entries at the same
        // index keep matching.
        mTempPhotoUploadPathList.addAll(mPhotoUploadPathList);
        mTempPhotoCreateTimeList.addAll(mPhotoCreateTimeList);

        mPhotoUploadPathList.clear();
        mPhotoCreateTimeList.clear();
        mPhotoUploadFolderId = "";

        // The uploaded photos go to the GIF/collage maker, the lists through ApplicationPool.
        Intent intent = new Intent(this, PhotoCreateReceiver.class);
        intent.setAction(PhotoCreateReceiver.ACTION_PHOTO_MESSAGE);
        ((ApplicationPool) getApplicationContext()).putExtra(PhotoCreateReceiver.EXTRA_KEY_UPLOADED_FILE_PATH, intent, mTempPhotoUploadPathList);
        ((ApplicationPool) getApplicationContext()).putExtra(PhotoCreateReceiver.EXTRA_KEY_UPLOADED_FILE_REG_DATE, intent, mTempPhotoCreateTimeList);
        intent.putExtra(PhotoCreateReceiver.EXTRA_KEY_UPLOAD_FOLDER_ID, mTempPhotoUploadFolderId);
        sendBroadcast(intent);
    }

    private void setExtReplaceStop(boolean isExtStop)
    {
        mExtStop = isExtStop;
    }

    private boolean getExtReplaceStop()
    {
        return mExtStop;
    }

    public void setExtCancelStop(boolean isExtStop)
    {
        mExtCancelStop = isExtStop;
    }

    private boolean getExtCancelStop()
    {
        return mExtCancelStop;
    }

    public void setIsCancelStop(boolean isCancelStop)
    {
        mIsCancelStop = isCancelStop;
    }

    private boolean getIsCancelStop()
    {
        return mIsCancelStop;
    }

    /**
     * Indexes past the end of the active list are ignored. For backups, the success count, the
     * complete list and the DB update all refer to the same item. The DB write runs on the thread
     * pool, so several can overlap.
     */
    public void saveUploadSingleComplete(int index)
    {
        if(getUploadType() == 3)
        {
            if(mAllManualUploadList != null && mAllManualUploadList.size() > index)
            {
                setUploadSucessCount(mAllManualUploadList.get(index).mFileType);

                mTempUploadCompleteList.add(mAllManualUploadList.get(index));
            }
        }
        else if(getUploadType() == 1 || getUploadType() == 2)
        {
            if(mAllBackUpList != null && mAllBackUpList.size() > index)
            {
                setUploadSucessCount(mAllBackUpList.get(index).mFileType);

                mTempUploadCompleteList.add(mAllBackUpList.get(index));
                BackupItemUpdateAsyncTask task = new BackupItemUpdateAsyncTask(mAllBackUpList.get(index));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only records the item; unlike a success, it changes no count and makes no DB update.
     */
    public void saveUploadSingleFail(int index)
    {
        if(getUploadType() == 3)
        {
            if(mAllManualUploadList != null && mAllManualUploadList.size() > index)
            {
                mTempUploadFailList.add(mAllManualUploadList.get(index));
            }
        }
        else if(getUploadType() == 1 || getUploadType() == 2)
        {
            if(mAllBackUpList != null && mAllBackUpList.size() > index)
            {
                mTempUploadFailList.add(mAllBackUpList.get(index));
            }
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Network status is read once, when the service is created.
        nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);

        // All three fields hold the same system NotificationManager.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager_Backup = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager_MovieDiary = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        UBLog.i("send_upload", "onCreate()");

        // init() runs last, after the notification managers are set.
        init();
    }

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// Service Default Method
	public void init() {
		// 업로드 sub 목록 item 삭제/추가시 ArrayList Resize 대응을 위해 Default값을 지정해둠.
		arTotalCount = new ArrayList<Integer>();
		// Four zero slots exist up front, so callers can set indexes 0 to 3 without first growing
		// the list.
		for (int i = 0; i < 4; i++) {
			arTotalCount.add(0);
		}
		mMultiUploaders = new ArrayList<MultiUploader>();
		
		mAllBackUpList = new ArrayList<ServerUploadSendDataSet>();
		mAllManualUploadList = new ArrayList<ServerUploadSendDataSet>();
		mUploadStopList = new ArrayList<ServerUploadSendDataSet>();
		mUploadFailList = new ArrayList<ServerUploadSendDataSet>();
		
		mBackUpCompleteList = new ArrayList<ServerUploadSendDataSet>();
		mManualUploadCompleteList = new ArrayList<ServerUploadSendDataSet>();
		
		mTempUploadFailList = new ArrayList<ServerUploadSendDataSet>();
		mTempUploadCompleteList = new ArrayList<ServerUploadSendDataSet>();
		mTempAutoBackUploadList = new ArrayList<ServerUploadSendDataSet>();
		mTempList = new ArrayList<ServerUploadSendDataSet>();
		mCurrentUploadList = new ArrayList<ServerUploadSendDataSet>();

		mPhotoUploadFolderIdList = new ArrayList<String>();
		mVideoUploadFolderIdList = new ArrayList<String>();
		mMusicUploadFolderIdList = new ArrayList<String>();
		mDocuUploadFolderIdList = new ArrayList<String>();
		mPhotoUploadPathList = new ArrayList<String>();
		mPhotoCreateTimeList = new ArrayList<String>();

		mPopupFileIndex = new ArrayList<Integer>();
		mUploadCompletedTempStopIdx = new ArrayList<Integer>();	// 업데이트된 stop list 위치값 임시저장

		mDbMgr = new SendDBManager(this);
				
        setUploadingState(STATE_UPLOAD_NONE);
        notificationPopupReceiver();
	}

	/**
	 * 업로드 목록 수량 리턴
	 */
	public int getAllBackUpDataCount() {
		if (mAllBackUpList != null) {
			return mAllBackUpList.size();
		} else
			return 0;
	}

	public boolean checkBackupFileExist() {
		if (mAllBackUpList == null) return false;
		
		int backupListCount = mAllBackUpList.size();
		
		// Separator ("line") and "folder" entries are not files and are skipped. Any other entry
		// not at status 3 means a backup file is still pending.
		for (int i = 0; i < backupListCount; i++) {
			if (mAllBackUpList.get(i) != null) {
				if (!"line".equals(mAllBackUpList.get(i).mMimeType) &&
					!"folder".equals(mAllBackUpList.get(i).mMimeType)){
					if (mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS)
						return true;
				}
			}
		}
		return false;
	}

	public boolean checkBackupCompletedFileExist() {
		if (mAllBackUpList == null) return false;
		
		int backupListCount = mAllBackUpList.size();
		
		for (int i = 0; i < backupListCount; i++) {
			if (mAllBackUpList.get(i) != null) {
				if (!"line".equals(mAllBackUpList.get(i).mMimeType) &&
						!"folder".equals(mAllBackUpList.get(i).mMimeType)){
					// Only completed entries that are shown count. Backup-only entries
					// (isHideOption) are ignored.
					if (mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS) {
						if (!mAllBackUpList.get(i).isHideOption) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 업로드 목록 리턴
	 */
	public ArrayList<ServerUploadSendDataSet> getAllBackUpData() {
		// Returns a new list holding the same elements, so callers can add or remove entries
		// without changing the service's list. It is empty when the source is null.
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mAllBackUpList != null) {
			tmpdata.addAll(mAllBackUpList);
		}		
		return tmpdata;
	}

	public ArrayList<ServerUploadSendDataSet> getAllManualUploadData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mAllManualUploadList != null) {
			tmpdata.addAll(mAllManualUploadList);
		}		
		return tmpdata;
	}
	/**
	 * 전체 업로드 목록 수량 리턴
	 */
	public int getAllManualUploadDataCount() {
		if (mAllManualUploadList != null) {
			return mAllManualUploadList.size();
		} else
			return 0;
	}

	/**
	 * 현재 업로드 목록 여부 리턴
	 */
	public boolean getCurrentUploadDataCount(int type) {
		// Type 1 answers only while a manual upload (type 3) is running, and type 2 only while
		// upload type 1 or 2 is running. Any other pairing returns false.
		if (type == 1 && getUploadType() == 3) {
			if (mAllManualUploadList != null) {
				int manualListCount = mAllManualUploadList.size();
				
				for (int i=0; i < manualListCount; i++) {
					// Size and element are checked again on each pass in case the list shrinks
					// while the loop runs. Unlike checkBackupFileExist, folder entries count here.
					if (mAllManualUploadList != null && mAllManualUploadList.size() > i && mAllManualUploadList.get(i) != null) {
						if (mAllManualUploadList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS) {
							if (!"line".equals(mAllManualUploadList.get(i).mMimeType)) {
								return true;
							}
						}	
					}
				}
				return false;
			} else {
				return false;
			}
		} else if (type == 2 && (getUploadType() == 1 || getUploadType() == 2) ) {
			if (mAllBackUpList != null) {
				int backupListCount = mAllBackUpList.size();
				
				for (int i=0; i < backupListCount; i++) {
					if (mAllBackUpList != null && mAllBackUpList.size() > i && mAllBackUpList.get(i) != null) {
						if (mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS) {
							if (!"line".equals(mAllBackUpList.get(i).mMimeType)) {
								return true;
							}
						}
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 일시정지된 업로드 목록 수량
	 */
	public int getManualUploadStopDataCount() {
		int rtn = 0;
		if (mUploadStopList != null) {
			int count = mUploadStopList.size();
			
			// Counts only real files. Null, "line" and "folder" entries are left out, so the
			// result can be smaller than the list size.
			for (int i = 0; i < count; i++) {
				if (mUploadStopList.get(i) != null) {
					if (!"line".equals(mUploadStopList.get(i).mMimeType) &&
					!"folder".equals(mUploadStopList.get(i).mMimeType)) {
						rtn++;
					}	
				}		
			}
		}

		return rtn;
	}

	/**
	 * 일시정지된 업로드 목록 리턴
	 */
	public ArrayList<ServerUploadSendDataSet> getManualUploadStopData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mUploadStopList != null) {
			tmpdata.addAll(mUploadStopList);
		}		
		return tmpdata;
	}

	/**
	 * 실패된 업로드 목록 수량
	 */	
	public int getManualUploadFailDataCount() {
		int rtn = 0;
		if (mUploadFailList != null) {
			int count = mUploadFailList.size();
			
			for (int i = 0; i < count; i++) {
				if (mUploadFailList.get(i) != null) {
					if (!"line".equals(mUploadFailList.get(i).mMimeType) &&
					!"folder".equals(mUploadFailList.get(i).mMimeType)) {
						rtn++;
					}	
				}		
			}
		}

		return rtn;
	}

	/**
	 * 실패된 업로드 목록 리턴
	 */
	public ArrayList<ServerUploadSendDataSet> getManualUploadFailData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mUploadFailList != null) {
			tmpdata.addAll(mUploadFailList);
		}		
		return tmpdata;
	}

	/**
	 * 완료된 업로드
	 */
	// Auto Backup 갤러리 목록 중 isHideOption(백업 전용일 경우 true) 제외하고 Count.
	public int getBackUpCompleteDataCount() {
		int rtn = 0;
		if (mBackUpCompleteList != null) {
			int count = mBackUpCompleteList.size();
			
			for (int i = 0; i < count; i++) {
				if (!mBackUpCompleteList.get(i).isHideOption) {
					rtn++;
				}	
			}
		}

		return rtn;
	}

	public ArrayList<ServerUploadSendDataSet> getBackUpCompleteData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mBackUpCompleteList != null) {
			tmpdata.addAll(mBackUpCompleteList);
		}		
		return tmpdata;
	}

	public ArrayList<ServerUploadSendDataSet> getManualUploadCompleteData() {
		ArrayList<ServerUploadSendDataSet> tmpdata = new ArrayList<ServerUploadSendDataSet>();
		if (mManualUploadCompleteList != null) {
			tmpdata.addAll(mManualUploadCompleteList);
		}		
		return tmpdata;
	}

	/**
	 * 업로드 종료를 위한 작업
	 */
	// 수동 업로드 완료 후 처리
	
	public void manualUploadEndSave(boolean isResponse) {
		new UploadEndSaveAsyncTask(isResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 업로드 종료 후 완료 결과 phone DB에 저장
	 */
	class UploadEndSaveAsyncTask extends AsyncTask<String, String, String> {
		private boolean isResponse = false;
		
		public UploadEndSaveAsyncTask(boolean isResponse) {
			this.isResponse = isResponse;
		}
	    // With no manual list nothing is saved, but onPostExecute still notifies the listener
	    // when isResponse is true.
	    // Stopped, failed and completed results are saved in this order. The listener is told
	    // only after all three finish, since onPostExecute runs after doInBackground.
	    @Override
	    protected String doInBackground(String... aurl) {
	    	// Order matters: stopped entries, then failed entries, then completed entries. If the
	    	// manual list is null, nothing is saved, not even completions.
	    	if(mAllManualUploadList != null) {
				saveCurUploadStopList(mAllManualUploadList);
				saveCurUploadFailList();
				saveCurUploadComplete();
			}
	        return null;
	    }
	    @Override
	    protected void onPostExecute(String unused) {
	    	// The listener is told only when the caller asked for a response. onPostExecute runs
	    	// on the main thread after the DB work finishes.
	    	if (isResponse && mUploadServiceListener != null) {
	    		mUploadServiceListener.onCompletedUploadEndSave();
	    	}
	    }
	}

	// backup 완료 후 처리
	/**
	 * 업로드 종료를 위한 작업
	 */
	public void backupEndSave(boolean isResponse) {
		
		new BackupEndSaveAsyncTask(isResponse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}

	class BackupEndSaveAsyncTask extends AsyncTask<String, String, String> {
		private boolean isResponse = false;
		
		public BackupEndSaveAsyncTask(boolean isResponse) {
			this.isResponse = isResponse;
		}
	    // Backup end saves only the completion result; there are no stop or fail lists here.
	    @Override
	    protected String doInBackground(String... aurl) {
	    	saveCurUploadComplete();
	        return null;
	    }
	    @Override
	    protected void onPostExecute(String unused) {
	    	if (isResponse && mUploadServiceListener != null) {
	    		mUploadServiceListener.onCompletedUploadEndSave();
	    	}
	    }
	}

	private void saveCurUploadStopList(ArrayList<ServerUploadSendDataSet> arStopList) {
		
		// Stop and fail lists are kept only for manual upload (type 3). Other upload types return
		// without touching the DB.
		if (getUploadType() != 3) {
			  return;
		}
		
		if (mDbMgr == null) {
			mDbMgr = new SendDBManager(this);
		}

		 int count = arStopList.size();

		 for (int i = 0; i < count; i++) {
			  ServerUploadSendDataSet dataSet = new ServerUploadSendDataSet();
			  dataSet = arStopList.get(i);
			  // Stops at the first null entry, so entries after a null are not saved.
			  if(dataSet == null){
				  break;
			  }
			  if (dataSet.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP) {
				  // 이전 DB제거
				  mDbMgr.deleteUploadFailData(this, dataSet.mFileName, 7);
			  }
			  // Only statuses 0, 1, 4 and 7 are saved, and they are saved as 7. An entry already
			  // at 7 has its old row deleted above before it is re-inserted.
			  if (dataSet.mFileName != null && (dataSet.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE
					  || dataSet.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP
					  || dataSet.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED
					  || dataSet.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_RESTARTED)) {
				 if (dataSet.mFileName != null && !dataSet.mFileName.equals("")) {
					 try {
						 if (dataSet.mMimeType != null) {
							 if (!dataSet.mMimeType.contains("line") && !dataSet.mMimeType.contains("folder")) {
								 // 이전 DB제거 (혹시 SEND_FAIL 상태를 다시 DB에 넣을수도 있으니...)
								 dataSet.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
								 mDbMgr.deleteUploadFailData(this, dataSet.mFileName, dataSet.mUploadStatus);
								 mDbMgr.insertUploadFailDBData(this, dataSet, false);
							 }
						 } else {
							 dataSet.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
							 mDbMgr.deleteUploadFailData(this, dataSet.mFileName, dataSet.mUploadStatus);
							 mDbMgr.insertUploadFailDBData(this, dataSet, false);
						 }

					 } catch (SQLiteException e) {
						 e.printStackTrace();
					 }
				}
			  }
		}
		
	}

	/**
	 * 전송중 실패로 인해 Pending된 목록으로 DB에 insert
	 * */
	private void saveCurUploadFailList() {
		
		if (getUploadType() != 3) {
			  return;
		}
		
		if (mDbMgr == null) {
			mDbMgr = new SendDBManager(this);
		}
		
		if (mTempUploadFailList != null) {
			// 업로드 Thread에서 계속 실패된 목록을 담아두므로 현재 진행 목록 생성해서 처리.
			ArrayList<ServerUploadSendDataSet> tempFailList = new ArrayList<ServerUploadSendDataSet>();
	
			// Copy and clear in one step, so failures the upload thread adds after this point stay
			// in the list for the next save instead of being lost or saved twice.
			tempFailList.addAll(mTempUploadFailList);
			mTempUploadFailList.clear();
	
			for (int i = 0; i < tempFailList.size(); i++) {
				if (tempFailList.get(i).mMimeType != null) {
					if(!tempFailList.get(i).mMimeType.contains("line") && !tempFailList.get(i).mMimeType.contains("folder")) {
						// The status is set to 5 before the delete, so the delete targets the same
						// status key that the insert then uses. The result is at most one pending
						// row per file name.
						tempFailList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB;
						// 이전 DB제거
						mDbMgr.deleteUploadFailData(this, tempFailList.get(i).mFileName, tempFailList.get(i).mUploadStatus);
						mDbMgr.insertUploadFailDBData(this, tempFailList.get(i), true);
					}
				} else {
					tempFailList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB;
					// 이전 DB제거
					mDbMgr.deleteUploadFailData(this, tempFailList.get(i).mFileName, tempFailList.get(i).mUploadStatus);
					mDbMgr.insertUploadFailDBData(this, tempFailList.get(i), true);
				}
			}
		}
	}

	/**
	 * 전송중 완료된 파일 DB에 insert
	 * */
	private void saveCurUploadComplete() {
		// The DB manager is created here if it is null, so a save still works when init has not
		// set it up.
		if (mDbMgr == null) {
			mDbMgr = new SendDBManager(this);
		}

		// 완료 상태로 표시하고, 백업 전용 파일(isHideOption = true)은 목록에서 제외.
		for (int i = mTempUploadCompleteList.size()-1; i >= 0; i--) {
			mTempUploadCompleteList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS;
			if (mTempUploadCompleteList.get(i).isHideOption) {
				mTempUploadCompleteList.remove(i);
			}
		}

		// 업로드 Thread에서 계속 성공된 목록을 담아두므로 현재 진행 목록 생성해서 처리.
		ArrayList<ServerUploadSendDataSet> tempCompleteList = new ArrayList<ServerUploadSendDataSet>();
		// Snapshot of the completed entries. The upload thread keeps adding to
		// mTempUploadCompleteList, so the DB work below uses this fixed copy.
		tempCompleteList.addAll(mTempUploadCompleteList);
		
		// Kakao/Joyn, other-share and email sends write nothing to the DB. For manual upload (type
		// 3), the pending row (status 5) is deleted for each completed file before it is stored as
		// completed.
		if (getUploadType() == 3 && !mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
			int count = tempCompleteList.size();
			for (int i = 0; i < count; i++) {
				UBLog.d("send_upload", "deletedRowId : " + mDbMgr.deleteUploadFailData(this, tempCompleteList.get(i).mFileName, 5) + ", Name : " + tempCompleteList.get(i).mFileName  + ", status : " +  tempCompleteList.get(i).mUploadStatus);					
			}
			mDbMgr.insertSendCompleteDataBG(this, tempCompleteList, null, false);
			
		} else if ((getUploadType() == 1 || getUploadType() == 2)
			&& !mIsKakaoOrJoyn && !mIsOtherShare && !isEmail) {
			// Database Class 에 백그라운드 업로드 수행이라는 Flag 전달.
			mDbMgr.insertSendCompleteDataBG(this, tempCompleteList, null, true);
		}
	}

	/**
	 * The default Service.onStartCommand calls onStart, so this runs after the foreground
	 * notification has been posted in onStartCommand.
	 */
	@Override
	public void onStart(final Intent intent, int startId) {

		super.onStart(intent, startId);
	    // A restart by the system delivers a null intent, and nothing is queued in that case.
	    if (intent == null) {
    		return;
    	  }
	    int index = 0;
	    // An empty lookup keeps the id from an earlier start.
	    String deviceImoryID = UBUtils.getMyImoryId(getApplication(), true);
	    if(!TextUtils.isEmpty(deviceImoryID)){
	    	mImoryId = deviceImoryID;
	    }
	    if(mToast == null)
	    	mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	    
	    if (mMultiUploaders == null) {
			mMultiUploaders = new ArrayList<MultiUploader>();
		}
	    
	    mIsUploadFirstStart = intent.getBooleanExtra("EXTRA_UPLOAD_FIRST_START", false);
	    
	    externalBeoadcastReceiver();
	    uploadPopupReceiver();
	    networkBroadcastReceiver();

	    ArrayList<ServerUploadSendDataSet> arrFileList = null;
	    boolean isAutoBackupCalled = intent.getBooleanExtra("EXTRA_KEY_AUTOBACKUP_START", false);
	    boolean isGalleryUploadCalled = false;
	    String callType = intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE");
	    mCallType = callType;
	    // "GU" marks a gallery upload. "GB" and "OC" force auto backup even without the boolean
	    // extra.
	    if (mCallType != null) {
	    	
	    	if ("GU".equals(mCallType)) {
	    		isGalleryUploadCalled = true;
	    	} else if ("GB".equals(mCallType) || "OC".equals(mCallType)) {
	    		isAutoBackupCalled = true;
	    	}
	    }
	    UBLog.d("send_upload", "업로드 서비스 시작(onStart), callType : " + mCallType);
	    UBLog.p(this,"upload service onStart");
	    if (isAutoBackupCalled) {
	    	// 자동 백업
	    	setUploadType(1);
	    } else if (isGalleryUploadCalled) {
	    	// 갤러리앱을 통한 업로드
	    	setUploadType(2);
	    } else {
	    	// 수동 업로드
	    	setUploadType(3);
	    }
		
	    UBLog.d("send_upload", "loadUploadListDB 시작");
	    if(isAutoBackupCalled || isGalleryUploadCalled){
	    	loadUploadListDB(true);
	    } else {
	    	loadUploadListDB(false);
	    }
	    UBLog.d("send_upload", "loadUploadListDB 끝");
	    UBLog.p(this, "loadUploadListDB complete");
	    if(arTotalCount == null){
	    	arTotalCount = new ArrayList<Integer>();
	    	for (index = 0; index < 4; index++) {
	    		arTotalCount.add(0);
	    	}
	    } else {
	    	for (index = 0; index < 4; index++) {
	    		arTotalCount.add(0);
	    	}
	    }
	    
		// hasExtra tests presence, not value, so an intent carrying the auto-backup extra set to
		// false also skips reading the file list here.
		if (!intent.hasExtra("EXTRA_KEY_AUTOBACKUP_START")
				&& !intent.hasExtra("GB")) {
			if(intent.hasExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY")){
				arrFileList = new ArrayList<ServerUploadSendDataSet>();
				arrFileList = (ArrayList<ServerUploadSendDataSet>)((ApplicationPool)getApplicationContext()).getExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY", intent);
				if(arrFileList == null){
					arrFileList = new ArrayList<ServerUploadSendDataSet>();
				}
				
				ArrayList<ServerUploadSendDataSet> mEmptyFolList = new ArrayList<ServerUploadSendDataSet>();
				
				// The loop walks backwards so remove(i) does not shift entries not yet visited.
				// Folders go to a separate empty-folder request, and only files stay in
				// arrFileList.
				for(int i = arrFileList.size()-1; i >= 0; i--) {
					// 폴더는 제외.
					if("folder".equals(arrFileList.get(i).mFileType)) { 
						mEmptyFolList.add(new ServerUploadSendDataSet(arrFileList.get(i), this));
						arrFileList.remove(i);
					}
				}
				if(!mEmptyFolList.isEmpty()) {
					UBLog.d("send_upload", "빈폴더 생성 요청");
					requestEmptyFolder(this, mEmptyFolList);
				}
			} 
			else {
				createUploadList(intent, null, false);
			}
		}
		
		// For manual uploads the destination comes from the first entry. A null or non-numeric id
		// is caught and left at 0, and any id of 0 or less empties the whole list.
		if (!isAutoBackupCalled && !isGalleryUploadCalled) {
			if (arrFileList != null && !arrFileList.isEmpty()) {
				if (arrFileList.get(0) != null) {
					long destrootFolderId = 0;

					try {
						destrootFolderId = Long.valueOf(arrFileList.get(0).mServerFolderId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (destrootFolderId <= 0) {
						Toast.makeText(this, R.string.ub_file_send_wrong_folder_id, Toast.LENGTH_SHORT).show();
						arrFileList.clear();
					}
				}
			}
		}
		
		// With no upload running (state neither 1 nor 2), the start continues through
		// requestMultiLimit and returns here. Otherwise the new files are appended to the running
		// queue below.
		if(getUploadingState() != STATE_UPLOADING && getUploadingState() != STATE_UPLOAD_STOP) {
			if (arrFileList != null) {
				if (arrFileList.isEmpty()) {
					mCheckLocation = CHECK_LOCATION_COMPLETE;
				} else {
					mCheckLocation = CHECK_LOCATION_DOING;
				}
			} else {
				mCheckLocation = CHECK_LOCATION_COMPLETE;
			}
			mIsUploadFirstStart = false;
			
			UBLog.d("send_upload", "멀티 업로더 개수 요청");
			requestMultiLimit(intent, isAutoBackupCalled, isGalleryUploadCalled, arrFileList, callType);
			
			return;
		}
		else {
			mCheckLocation = CHECK_LOCATION_DOING;
			mIsUploadFirstStart = false;
		}
        
		mIsRetryUploadStart = false;
	    
	    // The preference sets the slot limit, but no more than three slots are ever created.
	    mMultUploadiLimit = UBPrefPhoneShared.getMultiUploadSendCount(this);
		
		if (getUploadType() == 3) {
			
			// By default new files start at the old list size, the first appended entry.
			int lastIndex = 0;
			if(mCurrentUploadList!= null){
				lastIndex = mCurrentUploadList.size();
				mCurrentUploadList.addAll(arrFileList);
			} else {
				mCurrentUploadList = new ArrayList<ServerUploadSendDataSet>();
				mCurrentUploadList.addAll(arrFileList);
				
			}
			
			addManualUploadData(intent,arrFileList);
			setUploadListFileCount();
			
			isNotificationTotalCount = false;
			
			// With one or two active slots, sending resumes at the first manual entry still at
			// status 0, and slots are added until the limit is reached. For example, with limit 3,
			// one slot and first waiting index 5, two slots are added for files 5 and 6.
			if (1 == mUploaderCnt || 2 == mUploaderCnt) {
				
				if (mAllManualUploadList != null) {
					int size = mAllManualUploadList.size();
					
					for (int i = 0; i < size; i ++) {
						if (mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE) {
							lastIndex = i;
							break;
						}
					}
				}
				
				for(int index2 = 0 ; index2 < mMultUploadiLimit; index2++){
					if(mUploaderCnt >= mMultUploadiLimit || mMultiUploaders.size() >= 3) {
						break;
					}
					mUploaderCnt ++;

					MultiUploader multiUploader = new MultiUploader();
					multiUploader.fileIndex = lastIndex;
					multiUploader.mUploaderStatus = 0; //기본 업로드 예약 상태로

					Uploader uploader = new Uploader(this, getUploadType(), getEncodedImoryId());
					uploader.setOnUploadResultListener(mUploaderStateListener);
					multiUploader.mUploader = uploader;

					mMultiUploaders.add(multiUploader);

					uploadFile(lastIndex, 3);
					lastIndex ++;
					setUploadDelay(false);
				}
				
			} else {
				// Otherwise no slots are created. Idle slots take files from one past the highest
				// fileIndex in use, stopping at the end of the list. Slots at 4, 5 and 6 give a
				// start of 7.
				if (arrFileList != null && arrFileList.size() > 0) {
					
					//수동 업로드 목록 전체 개수
					int listSize = mAllManualUploadList.size();
					
					//Uploader 가 기동 중...
					int uploaderListSize = mMultiUploaders.size();
					// Starting from -1 makes the first file 0 when no slot exists.
					int st = -1;
					
					for (int j = 0; j < uploaderListSize; j++) {

						if(st <= mMultiUploaders.get(j).fileIndex) {
							st = mMultiUploaders.get(j).fileIndex;
						}
					}
					int start = st + 1;
					
					for (int i = 0; i < mMultUploadiLimit; i ++) {
						if(i < mMultiUploaders.size()){
							if(mMultiUploaders.get(i).mUploaderStatus == 1){
								if (start >= listSize) {
									break;
								}
								mMultiUploaders.get(i).fileIndex = start;
								mMultiUploaders.get(i).isWaiting = false;
								mMultiUploaders.get(i).setFinishWaiting = false;
								mMultiUploaders.get(i).mUploaderStatus = 0;
								uploadFile(start, 3);
								start ++;
								setUploadDelay(false);
							}
						}
					}
				}
			}
			
			if(mUploadServiceListener != null) {
				mUploadServiceListener.onListUpdated(3);
			}
			
			// The external start runs only when files were actually added and the state is not 2.
			if(getUploadingState() != STATE_UPLOADING){
				if(arrFileList.size() > 0){
					extUploadStart(3);
				}
			}
			
        }
	}

	/**
	 * On Android 8 and later a started service must enter the foreground promptly, so the
	 * notification is posted before the upload work in onStart. Both branches use id 3009.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// intent is null when the system restarts the service
			boolean isAutoBackupCalled = intent != null && intent.getBooleanExtra("EXTRA_KEY_AUTOBACKUP_START", false);
			mCallType = intent != null ? intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE") : null;

			if (mCallType != null && ("GB".equals(mCallType) ||
					"OC".equals(mCallType))) {
				// 자동 백업
				isAutoBackupCalled = true;
			}


			UBLog.d(null, "Service onStartCommand()");
			String title = "U+Box 서비스";
			Notification notification = null;

			notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContentTitle(title)
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280)
					.setAutoCancel(true).build();

			if (isAutoBackupCalled) {
				startForeground(3009, notification);
			} else {
				startForeground(3009, notification);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Builds mAllBackUpList from completed entries followed by the new files, each preceded by a
	 * title row as needed. Music and documents get one header each. Gallery items get a header
	 * whenever the month key changes from the previous gallery item, so each month appears once
	 * only if items are grouped by month.
	 */
	private void prepareAutoBackup(String callType) {
		if (mTempAutoBackUploadList != null) {
			if(mTempAutoBackUploadList.isEmpty()) {
				mCheckLocation = CHECK_LOCATION_COMPLETE;
			} else {
				mCheckLocation = CHECK_LOCATION_DOING;
			}
		} else {
			mCheckLocation = CHECK_LOCATION_COMPLETE;
		}
		int uploadingState;
				
		ArrayList<String> arTitleArrayList = new ArrayList<String>();
		arTitleArrayList.addAll(checkFileTypeString());
		
		boolean isfileTypeTitleCheckFirst = false;
		ArrayList<ServerUploadSendDataSet> mAutoBackupListData = new ArrayList<ServerUploadSendDataSet>();
		mAutoBackupListData.addAll(getBackUpCompleteData());
		
		String preMonth = "";
		long backupFolderID = 0L;
		
		boolean isFirstBackupLine_music = true;
		boolean isFirstBackupLine_doc = true;
		
		if (mTempAutoBackUploadList != null) {
			UBLog.e("send_backup", "autoBackupStart() , total size : " + mTempAutoBackUploadList.size());
			backupFolderID = getFolderID_SameNameParentId("갤러리 백업", UBPrefPhoneShared.getCloudRootFolderID(this));
			
			for (int i = 0; i < mTempAutoBackUploadList.size(); i++) {
				
				// Null entries, and entries without a type, are neither listed nor counted.
				if(mTempAutoBackUploadList.get(i) == null 
						|| mTempAutoBackUploadList.get(i).mFileType == null) {
					continue;
				}
				
				String fileTypeCheck = mTempAutoBackUploadList.get(i).mFileType;
				isfileTypeTitleCheckFirst = false;
				for (int j = 0; j < arTitleArrayList.size(); j++) {
					if(fileTypeCheck.equals(arTitleArrayList.get(j))) {
						isfileTypeTitleCheckFirst = true;
						break;
					}
				}
				
				//타입이 맞을 경우 라인을 생성시켜주고 데이터를 넣어준다.
				if(isfileTypeTitleCheckFirst) {
					/**
					 * 파일의 타입 을 check 해서 타입이 있으면서 타입이 통과 되면 라인을 생성한다.
					 * */
					
					if ("music".equals(mTempAutoBackUploadList.get(i).mFileType)) {
						if (isFirstBackupLine_music) {
							mAutoBackupListData.add(getTitleListItem(makeBackupLineTitle("음악 백업", mTempAutoBackUploadList.get(i).mCreateTime), String.valueOf(backupFolderID), mTempAutoBackUploadList.get(i).mFileType));
							isFirstBackupLine_music = false;
						}
					}
					else if ("document".equals(mTempAutoBackUploadList.get(i).mFileType)) {						
						if (isFirstBackupLine_doc) {
							mAutoBackupListData.add(getTitleListItem(makeBackupLineTitle("문서 백업", mTempAutoBackUploadList.get(i).mCreateTime), String.valueOf(backupFolderID), mTempAutoBackUploadList.get(i).mFileType));
							isFirstBackupLine_doc = false;
						}
					}
					else {
						String createTimeInfo = makeCreateTimeInfo(mTempAutoBackUploadList.get(i).mCreateTime);
						if (!TextUtils.isEmpty(createTimeInfo) && !createTimeInfo.equals(preMonth)) {
							mAutoBackupListData.add(getTitleListItem(makeBackupLineTitle("갤러리 백업", mTempAutoBackUploadList.get(i).mCreateTime), String.valueOf(backupFolderID), mTempAutoBackUploadList.get(i).mFileType));
							preMonth = createTimeInfo;
						}
					}
					
					// Every accepted file is reset to status 0, tagged with the call type and
					// counted by type.
					mTempAutoBackUploadList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
					mTempAutoBackUploadList.get(i).setCallType(callType);
					setTotalCountUp(mTempAutoBackUploadList.get(i).mFileType);
					mAutoBackupListData.add(mTempAutoBackUploadList.get(i));
				}
				
			}
		}
		
		setUploadType(1);
		if (mAllBackUpList != null) {
			mAllBackUpList.clear();
		}
		mAllBackUpList.addAll(mAutoBackupListData);
		
		// An empty list ends here through handler message 1, and no list-update notice is sent.
		if (mAllBackUpList.isEmpty()) {
			UBLog.e("send_backup", "자동백업 대상 파일이 없음. 종료함");
			isNotificationDuplicationCheck = true;
			sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE);
			return;
			
		} else {
			setUploadType(1);
			
			uploadingState = getUploadingState();
			
			if(uploadingState != 2) {
				Message msg = new Message();
				// arg1 is the raw candidate count, including entries skipped by the type filter.
				msg.arg1 = mTempAutoBackUploadList.size();
				if(mLoadFolder != null){
					mLoadFolder.sendMessage(msg);
				}
			}
			
			// The broadcast is only a fallback for when no listener is registered.
			if(mUploadServiceListener != null) {
				mUploadServiceListener.onListUpdated(1);
			}
			else {
				if (getUploadType() == 1) {
					Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE");
					intentBroad.putExtra("EXTRA_KEY_UPLOAD_TYPE", 1);
					sendBroadcast(intentBroad);
				}
			}
			
			mIsBackupCanceled_userCancel = false;
		}
		
	}

	/**
	 * Auto and gallery lists are built with the backup flag. A manual start resets the counters,
	 * drops old slots and starts one slot per file from index 0, up to the limit and three slots.
	 * With two files, no stopped files and limit 3, slots start files 0 and 1.
	 */
	private void prepareUpload(Intent intent, boolean isAutoBackupCalled, boolean isGalleryUploadCalled, ArrayList<ServerUploadSendDataSet> arrFileList, String callType) {
	    if (isAutoBackupCalled || isGalleryUploadCalled) {
			if (arrFileList != null) {
				createUploadList(intent, arrFileList, true);
				// A camera backup ("OC") is sent as type 2 like a gallery upload, so it starts here too.
				if (isGalleryUploadCalled || "OC".equals(callType)) {
					int backupTotalCount = arrFileList.size();
					setUploadType(2);
					Message msg = new Message();
					msg.arg1 = backupTotalCount;
					if(mLoadFolder != null){
						mLoadFolder.sendMessage(msg);
					}
				}
			} else {
				createUploadList(intent, null, true);
			}
			setNotificationTotalCount(mBackupLastIndex, getUploadType());
		} else {
			
			if (arrFileList != null) {
				createUploadList(intent, arrFileList, false);
				setUploadListFileCount();
				int totalCount = arrFileList.size();
				mUploaderCnt = 0;
				mUploaderEndCnt = 1;
				
				if (mUploadStopList != null) {
					// Stopped files count toward the total, so they can also receive slots.
					totalCount = totalCount + mUploadStopList.size();
				}
				removeMultiUploaderList();
				setNotificationTotalCount(mUploadLastIndex, getUploadType());
				isNotificationTotalCount = true;
				for (int i = 0; i < mMultUploadiLimit ; i ++) {
					if(i >= totalCount || mMultiUploaders.size() >= 3) {
						break;
					}
					mUploaderCnt ++;
					MultiUploader multiUploader = new MultiUploader();
					multiUploader.fileIndex = i;
					multiUploader.mUploaderStatus = 0; //기본 업로드 예약 상태로

					Uploader uploader = new Uploader(this, getUploadType(), getEncodedImoryId());
					uploader.setOnUploadResultListener(mUploaderStateListener);
					multiUploader.mUploader = uploader;

					mMultiUploaders.add(multiUploader);
					uploadFile(i, 3);
					setUploadDelay(false);
				}
			} else {
				createUploadList(intent, null, false);
				setUploadListFileCount();
			}
			
		}
		
		if(mUploadServiceListener != null) {
			mUploadServiceListener.onListUpdated(getUploadType());
		} else {
			// Without a listener, only auto backup announces the list update.
			if (getUploadType() == 1) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_LIST_UPDATE");
				intentBroad.putExtra("EXTRA_KEY_UPLOAD_TYPE", getUploadType());
				sendBroadcast(intentBroad);
			}
		}
		
		// A start broadcast goes out only when the intent named a call type, and its action
		// depends on the upload type.
		if (callType != null) {
			if (getUploadType() == 3) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START");
				sendBroadcast(intentBroad);
			} else if (getUploadType() == 2) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START");
				sendBroadcast(intentBroad);
			} else if (getUploadType() == 1) {
				Intent intentBroad = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");
				sendBroadcast(intentBroad);
			}
		}
	}

	/**
	 * Builds the display and current-upload lists for one request. It inserts header lines before
	 * files and may start a share progress screen. The call type extra picks the branch. A null
	 * inputList is allowed in most branches.
	 */
	private void createUploadList(Intent intent, ArrayList<ServerUploadSendDataSet> inputList, boolean isBackUp) {
		UBLog.i("send_upload", "createUploadList() , isBackup : "+isBackUp);
		String kakaoToken = intent.getStringExtra("EXTRA_KEY_KAKAO_TOKEN");
		String kakaoMessage = intent.getStringExtra("EXTRA_KEY_USER_SHARE_MESSAGE");
		// The share-message extra doubles as the email switch. Its content is compared to the key
		// name, ignoring case.
		if ("EXTRA_KEY_SHARE_EMAIL".equalsIgnoreCase(kakaoMessage)) {
			isEmail = true;
		}
		String encodedImoryID = getEncodedImoryId();
		String encodedImoryIDByExtra = intent.getStringExtra("EXTRA_KEY_ENCODED_IMORY_ID");
		
		String uploadCallType = intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE");
		
		ArrayList<ServerUploadSendDataSet> finalList = new ArrayList<ServerUploadSendDataSet>();
		
		// 전송 Call Type 별로 분기 .
		if(uploadCallType != null ){
			// The upload type changes only when a call type is present. A call without one keeps
			// whatever type was set before.
			if (isBackUp) {
				if("GU".equals(uploadCallType) || "OC".equals(uploadCallType)){
					setUploadType(2);
				}else{
					setUploadType(1);
				}
			}else{
				setUploadType(3);
			}
		}
		
		if (inputList != null && inputList.size() > 0) {
			String serverFolderIdByPosition_0 = inputList.get(0).mServerFolderId;
			for (int i = 0; i < inputList.size(); i++) {
				// Status is reset to 0 and totals are counted before any branching, so this
				// happens for every call type, shares included.
				inputList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
				
				inputList.get(i).setCallType(uploadCallType);
				//파일 카운트 증가 (백업 or 수동) 
				setTotalCountUp(inputList.get(i).mFileType);
				
				// Every backup item gets the first item's server folder id as its upload path, so
				// one backup batch targets a single folder.
				if (isBackUp) {
						inputList.get(i).mUploadFullPath = serverFolderIdByPosition_0;
				}	
			}
		}
		
		// Email sends skip this list building. They are handled by the email block below.
		if ((("GB".equals(uploadCallType)) || ("GU".equals(uploadCallType)) || ("U".equals(uploadCallType)) || ("UU".equals(uploadCallType)) || ("OC".equals(uploadCallType))) && (!this.isEmail) && (uploadCallType != null)) {
			
			if (inputList != null && inputList.size() > 0) {
				// 현재 업데이트 리스트 초기화
				if (mAllManualUploadList != null) {
					mAllManualUploadList.clear();
				}
				// 아래는 자신으로 부터, 업데이트 상태값에 따라, 어싸인.
				if (mManualUploadCompleteList != null) {
					mAllManualUploadList.addAll(getManualUploadCompleteData());
				}
				if (mUploadStopList != null) {
					mAllManualUploadList.addAll(getManualUploadStopData());
				}
				if (getManualUploadFailData() != null) {
					mAllManualUploadList.addAll(getManualUploadFailData());
				}
				if (mAllBackUpList != null) {
					mAllBackUpList.clear();
				} 
				if (mBackUpCompleteList != null) {
					mAllBackUpList.addAll(getBackUpCompleteData());
				}
				
				if (isBackUp) {
					if (inputList.size() > 0){
						// All backup headers, including music and document ones, carry the folder
						// found under the cloud root by the first backup label.
						long id = UBPrefPhoneShared.getCloudRootFolderID(this);
						long folderId = getFolderID_SameNameParentId("\uac24\ub7ec\ub9ac \ubc31\uc5c5", id);
						String lineTitle = "";
						// 직전 대표라인의 생성 시간 정보
						String lastTimeInfo = "";
						
						// Music and document items get a header only when they sit at index 0.
						// Every other type gets a header each time makeCreateTimeInfo yields a new
						// non-empty value. So a music or document item further down joins the
						// group above it.
						for(int i=0; i<inputList.size();i++){
							if(inputList.get(i)!= null){
								if("music".equals(inputList.get(i).mFileType)){
									if(i==0){
										//백업명 만들기. 
										lineTitle = makeBackupLineTitle("\uc74c\uc545 \ubc31\uc5c5", inputList.get(i).mCreateTime);
										// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
										ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
										finalList.add(setUploadSendData);
										
									}
									finalList.add(inputList.get(i));
								}else if("document".equals(inputList.get(i).mFileType)){
									if(i==0){
										//백업명 만들기. 
										lineTitle = makeBackupLineTitle("\ubb38\uc11c \ubc31\uc5c5", inputList.get(i).mCreateTime);
										// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
										ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
										finalList.add(setUploadSendData);
									}
									finalList.add(inputList.get(i));
								}else{
									String temTitle = makeCreateTimeInfo(inputList.get(i).mCreateTime);
									if(!TextUtils.isEmpty(temTitle) && !temTitle.equals(lastTimeInfo)){
										lineTitle = makeBackupLineTitle("\uac24\ub7ec\ub9ac \ubc31\uc5c5", inputList.get(i).mCreateTime); 
										ServerUploadSendDataSet lineItem = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
										finalList.add(lineItem);
										lastTimeInfo = temTitle;
									}
									finalList.add(inputList.get(i));
								}
							}
						}
						mAllBackUpList.addAll(finalList);
						mCurrentUploadList.addAll(finalList);
					}
				} else {
					if (inputList.size() > 0) {
						ArrayList<ServerUploadSendDataSet> inputListForLine = reRangeInputList(inputList);
						
						// 생성한 수동 업로드 리스트를 전체 업로드 리스트에 추가. 
						mAllManualUploadList.addAll(inputListForLine);
						mCurrentUploadList.addAll(inputListForLine);
					}
				}
			} else {
				// 현재 업데이트 리스트 초기화
				if (mAllManualUploadList != null) {
					mAllManualUploadList.clear();
				}
				if (getManualUploadCompleteData() != null) {
					mAllManualUploadList.addAll(getManualUploadCompleteData());
				}
				if (getManualUploadStopData() != null) {
					mAllManualUploadList.addAll(getManualUploadStopData());
				}
				if (getManualUploadFailData() != null) {
					mAllManualUploadList.addAll(getManualUploadFailData());
				}
			}
		}else if ((("K".equals(uploadCallType)) || ("J".equals(uploadCallType)) || ("KS".equals(uploadCallType)) || ("JS".equals(uploadCallType))) && (uploadCallType != null)) {
			this.mIsKakaoOrJoyn = true;
		}else if (("OT".equals(uploadCallType)) && (uploadCallType != null)) {
			this.mIsOtherShare = true;
		} else{
			// 현재 업데이트 리스트 초기화
			if (mAllManualUploadList != null) {
				mAllManualUploadList.clear();
			}
			// 아래는 자신으로 부터, 업데이트 상태값에 따라, 어싸인.
			if (getManualUploadCompleteData() != null) {
				mAllManualUploadList.addAll(getManualUploadCompleteData());
			}
			if (getManualUploadStopData() != null) {
				mAllManualUploadList.addAll(getManualUploadStopData());
			}
			if (getManualUploadFailData() != null) {
				mAllManualUploadList.addAll(getManualUploadFailData());
			}
			
			if (mAllBackUpList != null) {
				mAllBackUpList.clear();
			}
			if (getBackUpCompleteData() != null) {
				mAllBackUpList.addAll(getBackUpCompleteData());
			}
			
			if (!isBackUp) {
				if ((inputList != null) && (inputList.size() > 0)) {
					ArrayList<ServerUploadSendDataSet> inputListForLine = reRangeInputList(inputList);
					
					// 생성한 수동 업로드 리스트를 전체 업로드 리스트에 추가. 
					mAllManualUploadList.addAll(inputListForLine);
					mCurrentUploadList.addAll(inputListForLine);
				}
			}else{
				//make backup list
				if (inputList != null && inputList.size() > 0) {
					
					ArrayList<ServerUploadSendDataSet> tempList = new ArrayList<ServerUploadSendDataSet>();
					long id = UBPrefPhoneShared.getCloudRootFolderID(this);
					long folderId = getFolderID_SameNameParentId("\uac24\ub7ec\ub9ac \ubc31\uc5c5", id);
					String lineTitle = "";
					// 직전 대표라인의 생성 시간 정보
					String lastTimeInfo = "";
					
					for(int i=0; i<inputList.size();i++){
						if(inputList.get(i)!= null){
							if("music".equals(inputList.get(i).mFileType)){
								if(i==0){
									//백업명 만들기. 
									lineTitle = makeBackupLineTitle("\uc74c\uc545 \ubc31\uc5c5", inputList.get(i).mCreateTime);
									// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
									ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
									tempList.add(setUploadSendData);
								}
								tempList.add(inputList.get(i));
							}else if("document".equals(inputList.get(i).mFileType)){
								if(i==0){
									//백업명 만들기. 
									lineTitle = makeBackupLineTitle("\ubb38\uc11c \ubc31\uc5c5", inputList.get(i).mCreateTime);
									// 리스트 뷰에 출력할  대표라인 , 전송 완료 리스트 경우와 같다. 
									ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
									tempList.add(setUploadSendData);
								}
								tempList.add(inputList.get(i));
							}else{
								String temTitle = makeCreateTimeInfo(inputList.get(i).mCreateTime);
								if(!TextUtils.isEmpty(temTitle) && !temTitle.equals(lastTimeInfo)){
									lineTitle = makeBackupLineTitle("\uac24\ub7ec\ub9ac \ubc31\uc5c5", inputList.get(i).mCreateTime); 
									ServerUploadSendDataSet lineItem = getTitleListItem(lineTitle,String.valueOf(folderId),inputList.get(i).mFileType);
									tempList.add(lineItem);
									lastTimeInfo = temTitle;
								}
								tempList.add(inputList.get(i));
							}
						}
					}
					mAllBackUpList.addAll(tempList);
					mCurrentUploadList.addAll(tempList);
				}
			}
		}
		KakaoUploadSendShareProcess shareProcess = null;
		KakaoUploadSendShareProcess emailProcess;
		if (isEmail) {
			// A non-empty encoded id from the intent overrides the one from getEncodedImoryId.
			if (!TextUtils.isEmpty(encodedImoryIDByExtra)) {
				encodedImoryID = encodedImoryIDByExtra;
			}
			emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoMessage, 0, isEmail);
			this.mKakaoShareProcessList.add(emailProcess);
			if (inputList != null) {
				for (int i = 0; i < inputList.size(); i++) {
					if (inputList.get(i) != null) {
						inputList.get(i).setShareProcessId(emailProcess.getId());
						inputList.get(i).setCallType(uploadCallType);
						this.mKakaoShareFileSize += inputList.get(i).mFileSize;
					}
				}
			}
			if (this.mAllManualUploadList != null) {
				// For email, the manual display list is replaced by exactly the shared input
				// files. The completed, stopped and failed entries added earlier are dropped.
				this.mAllManualUploadList.clear();
			}
			this.mAllManualUploadList.addAll(inputList);
			this.mKakaoShareFileList.addAll(inputList);
			shareProcess = emailProcess;
		}else {
			// With no email flag, no "KS", no Kakao token and no "OT", the method returns here.
			// The display and current lists are already built above, but no share process starts.
			if(("KS".equals(uploadCallType)) || (kakaoToken != null) || ("OT".equals(uploadCallType))){
				if(!TextUtils.isEmpty(encodedImoryIDByExtra)){
					encodedImoryID = encodedImoryIDByExtra;
				}
			
				if(("KS".equals(uploadCallType)) || (kakaoToken != null)) { 
					if (kakaoToken == null){
						emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoMessage, 1, isEmail);
					}else{
						emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoToken, kakaoMessage, "");
					}
						
						// The call type is rewritten to "K" before it is stamped on each item and
						// passed to startProgressActivity. So "KS" and token-based shares look the
						// same downstream.
						uploadCallType = "K";
						this.mKakaoShareProcessList.add(emailProcess);
						if (inputList != null) {
							for (int i = 0; i < inputList.size(); i++) {
								if (inputList.get(i) != null) {
									inputList.get(i).setShareProcessId(emailProcess.getId());
									inputList.get(i).setCallType(uploadCallType);
									this.mKakaoShareFileSize += inputList.get(i).mFileSize;
								}
							}
						}
						this.mAllManualUploadList.addAll(inputList);
						this.mKakaoShareFileList.addAll(inputList);
						shareProcess = emailProcess;
				}else if(("OT".equals(uploadCallType))){
					emailProcess = new KakaoUploadSendShareProcess(this, encodedImoryID, inputList, kakaoMessage, 3, false);
					// Other-app shares are stamped and started as "U", not "OT".
					uploadCallType = "U";
					this.mKakaoShareProcessList.add(emailProcess);
					if (inputList != null) {
						for (int i = 0; i < inputList.size(); i++) {
							if (inputList.get(i) != null) {
								inputList.get(i).setShareProcessId(emailProcess.getId());
								inputList.get(i).setCallType(uploadCallType);
								mKakaoShareFileSize += inputList.get(i).mFileSize;
							}
						}
					}
					this.mAllManualUploadList.addAll(inputList);
					this.mKakaoShareFileList.addAll(inputList);
					shareProcess = emailProcess;
						
				}
			} else {
				return;
			}
			
		}
			
		
		if (shareProcess != null) {
			shareProcess.startProgressActivity(this, uploadCallType);
		}
	}

	/**
	 * Returns one title line, then the items in input order. A folder header sits before each run
	 * with a new parent folder name, except for items with mSelectedType set. Items that are null
	 * or have a null mFilePath are dropped. Empty or null input gives an empty list.
	 */
	private ArrayList<ServerUploadSendDataSet> reRangeInputList(ArrayList<ServerUploadSendDataSet> list){
		
		// 최종 재구성한 리스트 
		ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
		
		if ((list != null) && (list.size() > 0)){
			
			//파라미터로 들어온 리스트 , 폴더명이 판별 불가능한 항목은 제거한 리스트 .
			ArrayList<ServerUploadSendDataSet> intermediateList = new ArrayList<ServerUploadSendDataSet>();
			
			// 직전 항목의 상위 폴더명
			String pointer_parentFolderName = "";
			boolean flag;
			int size = list.size();
			for(int a= 0; a<size; a++){
				if ((list.get(a) != null) && (list.get(a).mFilePath != null)) {
					String parentFolderName = "";
					String downToUpFullPath = "";
					// Parent folder name is the last directory in mFilePath. For
					// "/sdcard/DCIM/a.jpg", endIndex is 12, downToUpFullPath is "/sdcard/DCIM",
					// startIndex is 7, and the name is "DCIM". For "DCIM/a.jpg" it is "DCIM". For
					// "a.jpg" it is the whole path. For "/x.jpg" it is "".
					int endIndex = list.get(a).mFilePath.lastIndexOf("/");
					if (endIndex != -1) {
						 downToUpFullPath = list.get(a).mFilePath.substring(0, endIndex);
						int startIndex = downToUpFullPath.lastIndexOf("/");
						if (startIndex != -1) {
							parentFolderName = list.get(a).mFilePath.substring(startIndex + 1, endIndex);
						} else {
							parentFolderName = list.get(a).mFilePath.substring(0, endIndex);
						}
					}else{
						parentFolderName = list.get(a).mFilePath;
						downToUpFullPath = list.get(a).mFilePath;
						
					}
					
					// A folder header goes in only when the parent name differs from the previous
					// kept item. Because the pointer starts at "", a first item whose parent name
					// is "" (as with "/x.jpg") gets no header.
					if(!pointer_parentFolderName.equals(parentFolderName)){
						flag = true;
					}else{
						flag = false;
					}
					
					// Sets mParentFolderName on the caller's item itself, not on a copy.
					list.get(a).mParentFolderName = parentFolderName;
					
					if(list.get(a).mSelectedType ==false){
						if(flag){
							
							String name = "";
							if(!TextUtils.isEmpty(parentFolderName)){
								name = "U+Box > "+parentFolderName;
							}else{
								name = "U+Box ";
							}
							ServerUploadSendDataSet lineItem = getFolderListItem(name, list.get(a).mServerFolderId, list.get(a).mFileType, downToUpFullPath, parentFolderName);
							intermediateList.add(lineItem);
							
						}
					}
					
					intermediateList.add(list.get(a));
					pointer_parentFolderName = parentFolderName;
					
				}
			}
			String lineTitle= "";
			int listSize =intermediateList.size();
			
			int currentPointer = listSize -1 ;
			
			if(intermediateList.size() > 0){
				
				String fullPath="";
				// The title path comes from the first item, or from the second when the first has
				// no mUploadFullPath. When both are empty, the title falls back to the last-upload
				// folder saved in preferences.
				if(TextUtils.isEmpty(intermediateList.get(0).mUploadFullPath)){
					if(intermediateList.size() > 1){
						if(intermediateList.get(1)!= null)
						fullPath = intermediateList.get(1).mUploadFullPath;
					}
				}else{
					fullPath = intermediateList.get(0).mUploadFullPath;
				}
				
				if(!TextUtils.isEmpty(fullPath)){
					// Title depth rule: "/a/b" has two slashes and gives "U+Box > ... > b". "/b"
					// gives "U+Box > b". A path with no slash gives "U+Box " (trailing space),
					// while mLineTargetFolderName becomes "U+Box" (no space).
					int slashCount = UBUtils.getContainsCount(fullPath, '/');
					int start = fullPath.lastIndexOf("/");
					int lastIndex = fullPath.length();
					if(start != -1){
						mLineTargetFolderName = fullPath.substring(start+1, lastIndex);
						if(slashCount >=2){
							lineTitle = "U+Box > ... > "+ mLineTargetFolderName;
						}else{
							lineTitle = "U+Box > "+ mLineTargetFolderName;
						}
					}else{
						lineTitle = "U+Box ";
						mLineTargetFolderName = "U+Box";
					}
					
					ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle, intermediateList.get(0).mServerFolderId ,intermediateList.get(0).mFileType );
					resultList.add(setUploadSendData);
					resultList.addAll(intermediateList);
					
				}else{
					String folderId = UBPrefPhoneShared.getLastUploadFolderID(this);
					String targetFolder = UBPrefPhoneShared.getLastUploadFolderName(this);
					
					if(!TextUtils.isEmpty(targetFolder)){
						
						int slashCount = UBUtils.getContainsCount(targetFolder, '/');
						int start = targetFolder.lastIndexOf("/");
						int lastIndex = targetFolder.length();
						if(start != -1){
							mLineTargetFolderName = targetFolder.substring(start+1, lastIndex);
							if(slashCount >=2){
								lineTitle = "U+Box > ... > "+ mLineTargetFolderName;
							}else{
								lineTitle = "U+Box > "+ mLineTargetFolderName;
							}
						}else{
							lineTitle = "U+Box ";
							mLineTargetFolderName = "U+Box";
						}
						
					}else{
						lineTitle = "U+Box ";
						mLineTargetFolderName = "U+Box";
					}
					
					
					ServerUploadSendDataSet setUploadSendData;
					// In the fallback case the header's server folder id comes from the last item.
					// The stored last-upload folder id is used only when that item has none.
					if(TextUtils.isEmpty(intermediateList.get(currentPointer).mServerFolderId)){
						setUploadSendData = getTitleListItem(lineTitle, folderId,intermediateList.get(currentPointer).mFileType );
					}else{
						setUploadSendData = getTitleListItem(lineTitle, intermediateList.get(currentPointer).mServerFolderId, intermediateList.get(currentPointer).mFileType );
					}
						
					resultList.add(setUploadSendData);
					resultList.addAll(intermediateList);
				}
			}
		}
		return resultList;
	}

	/**
	 * Like reRangeInputList, but groups are keyed by server folder id and titled from
	 * mServerFolderPath.
	 */
	private ArrayList<ServerUploadSendDataSet> reRangeInputList_CompleteList(ArrayList<ServerUploadSendDataSet> list){
		ArrayList<ServerUploadSendDataSet> resultList = new ArrayList<ServerUploadSendDataSet>();
		
		if ((list != null) && (list.size() > 0)){
			
			//파라미터로 들어온 리스트 , 폴더명이 판별 불가능한 항목은 제거한 리스트 .
			ArrayList<ServerUploadSendDataSet> intermediateList = new ArrayList<ServerUploadSendDataSet>();
			
			int size = list.size();
			for(int a= 0; a<size; a++){
				if ((list.get(a) != null) && (list.get(a).mFilePath != null)) {
					String parentFolderName = "";
					int endIndex = list.get(a).mFilePath.lastIndexOf("/");
					if (endIndex != -1) {
						String downToUpFullPath = list.get(a).mFilePath.substring(0, endIndex);
						int startIndex = downToUpFullPath.lastIndexOf("/");
						if (startIndex != -1) {
							parentFolderName = list.get(a).mFilePath.substring(startIndex + 1, endIndex);
						} else {
							parentFolderName = list.get(a).mFilePath.substring(0, endIndex);
						}
					}else{
						parentFolderName = list.get(a).mFilePath;
					}
					
					
					list.get(a).mParentFolderName = parentFolderName;
					intermediateList.add(list.get(a));
				}
			}
			
			if(intermediateList.size() > 0){
				
				int listSize =intermediateList.size();
				
				String path_ID="";
				
				// Items are grouped by runs of equal mServerFolderId. A title line starts whenever
				// the id changes from the previous item. path_ID starts as "", so the first item
				// opens a group unless its id is "".
				for(int i=0; i<listSize;i++){
					
					String folder_ServerId = intermediateList.get(i).mServerFolderId;
					if(folder_ServerId.equals(path_ID)){
						resultList.add(intermediateList.get(i));
					}else{
						String fullPath=intermediateList.get(i).mServerFolderPath;
					
						String lineTitle = "";
						
						if(!TextUtils.isEmpty(fullPath)){
							int slashCount = UBUtils.getContainsCount(fullPath, '/');
							int start = fullPath.lastIndexOf("/");
							int lastIndex = fullPath.length();
							if(start != -1){
								mLineTargetFolderName = fullPath.substring(start+1, lastIndex);
								if(slashCount >=2){
									lineTitle = "U+Box > ... > "+ mLineTargetFolderName ;
								}else{
									lineTitle = "U+Box > "+mLineTargetFolderName ;
								}
							}else{
								lineTitle = "U+Box ";
								mLineTargetFolderName = "U+Box";
							}
							
							ServerUploadSendDataSet setUploadSendData = getTitleListItem(lineTitle, folder_ServerId, intermediateList.get(i).mFileType); 
							resultList.add(setUploadSendData);
							resultList.add(intermediateList.get(i));
						}
						
					}
					
					path_ID = folder_ServerId;
				}
			}
		}
		return resultList;
	}

	/**
	 * A path with no slash, or one ending in "/", gives "U+Box ". "/a/b/c" gives "U+Box > ... >
	 * c". mLineTargetFolderName is updated as a side effect.
	 */
	private String makeLineTitle(String fullPath){
		String lineTitle = "";
		String folderName = "";
		int slashCount =0;
		if(!TextUtils.isEmpty(fullPath)){
			slashCount = UBUtils.getContainsCount(fullPath, '/');
			
			int start = fullPath.lastIndexOf("/");
			int lastIndex = fullPath.length();
			if(start != -1){
			 folderName = fullPath.substring(start+1, lastIndex);
			 mLineTargetFolderName = folderName;
			}
		}
		
		if(!TextUtils.isEmpty(folderName)){
			if(slashCount >= 2){
				lineTitle = "U+Box > ... > "+folderName;
			}else{
				lineTitle = "U+Box > "+folderName;
			}
		}else{
			lineTitle = "U+Box ";
			mLineTargetFolderName = "U+Box";
		}
		return lineTitle;
	}

	/**
	 * Non-backup calls are ignored. The previous list is emptied in place before being replaced,
	 * so any other holder of that list sees it empty.
	 */
	public void setList(boolean isBackUp, ArrayList<ServerUploadSendDataSet> list){
		if(isBackUp){
			if(list!=null){
				UBLog.d("send_backup", "autobackup list size : "+list.size());
			}
			if(mTempAutoBackUploadList != null){
				mTempAutoBackUploadList.clear();
			}
			mTempAutoBackUploadList = list;
		}
	}

	/**
	 * The two fixed backup labels give "U+Box > label". Any other label also appends the year and
	 * month of time, in the Korean locale. mLineTargetFolderName is set to the last title segment.
	 */
	private String makeBackupLineTitle(String fileType, long time){
		
		String resultLine ="";
		
		if("\uc74c\uc545 \ubc31\uc5c5".equals(fileType)){
			resultLine = "U+Box > "+ fileType;
			mLineTargetFolderName = "\uc74c\uc545 \ubc31\uc5c5";
		}else if("\ubb38\uc11c \ubc31\uc5c5".equals(fileType)){
			resultLine = "U+Box > "+ fileType;
			mLineTargetFolderName = "\ubb38\uc11c \ubc31\uc5c5";
		}else{
			resultLine = "U+Box > "+ fileType + " > ";
			
			// A missing or non-positive time falls back to the current month, so the title is
			// never left without a date.
			if(time<=0){
				time = System.currentTimeMillis();
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy\ub144 MM\uc6d4", Locale.KOREA);
			
			mLineTargetFolderName = sdf.format(time);
			
			resultLine += mLineTargetFolderName ;
		}
		
		return resultLine;
	}

    /**
     * These static states are shared by all instances and stay 0 until setUploadingState runs with
     * a matching upload type.
     */
    public static int getBackupServiceState()
    {
        return mServiceStateBackup;
    }

    public static int getAutoBackupServiceState()
    {
        return mServiceStateAutoBackup;
    }

    public static int getManualBackupServiceState()
    {
        return mServiceStateManualBackup;
    }

    public static int getUploadServiceState()
    {
        return mServiceStateUpload;
    }

    public static int getServiceStateUploadType()
    {
        return mServiceStateUploadType;
    }

    public static int getServiceStateBackupType()
    {
        return mServiceStateBackupType;
    }

    @Override
    public void onDestroy()
    {
        UBLog.d("CurUploadService", "onDestroy");

        mImoryId = null;
        removeMultiUploaderList();
        // The state is reset before the type branches, so the static getters already report 0
        // while the end-of-run saving runs.
        setUploadingState(STATE_UPLOAD_NONE);

        if (getUploadType() == 3)
        {
            UBLog.e("send_upload", "uploadService Destroy()");
            hideDoingNotification_MD();
            hideDoingNotification_Type(3);
            manualUploadEndSave(false);
        } else if (getUploadType() == 1 || getUploadType() == 2)
        {
            UBLog.e("send_upload", "backupService Destroy()");
            // Both backup notifications are hidden, whichever of types 1 or 2 ran.
            hideDoingNotification_Type(1);
            hideDoingNotification_Type(2);
            backupEndSave(false);
            UploadSendServiceMgr.setBackupStatus(false);
        }

        // Each receiver is unregistered only while its field is set and the field is then nulled,
        // so a second pass does not unregister it again.
        if (mPopupReceiver != null)
        {
            unregisterReceiver(mPopupReceiver);
            mPopupReceiver = null;
        }

        if (mExternalReceiver != null)
        {
            unregisterReceiver(mExternalReceiver);
            mExternalReceiver = null;
        }

        if (mNotificationReceiver != null)
        {
            unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }

        if (mNetworkReceiver != null)
        {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }

        // Counters and flags go back to their field initial values. mUploaderEndCnt starts at 1,
        // not 0.
        mUploaderEndCnt = 1;
        mExtStop = false;
        mExtCancelStop = false;
        mIsCancelStop = false;
        Alloverwrite = false;
        AllSkip = false;
        selectOverLap = 0;
        clearUploadSucessCount();
        isRunningCallProductPage = false;
        isStopNextAutoBackupFile = false;
        stopSelf();
        super.onDestroy();
        System.gc();
    }

    private void networkBroadcastReceiver()
    {

        // Registering twice would deliver each broadcast twice. onDestroy nulls the field so a
        // later call can register again.
        if (mNetworkReceiver != null)
        {
            return;
        }

        mNetworkReceiver = new UBBroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                super.onReceive(context, intent);

                if (intent.getAction() == null)
                {
                    return;
                }

                // Without accepted permission, every broadcast cancels all notifications and
                // nothing else is processed.
                if (!mIsAcceptedPermission)
                {
                    UBLog.e("", "permission is denied, just return");
                    UBLog.e("send_backup", "Permission not Accepted");
                    notificationCancelAll();
                    return;
                }

                // While mIsChangeNetworkPopup is true, every network broadcast is dropped,
                // including the update of nCurrentNetwork.
                if (mIsChangeNetworkPopup)
                {
                    UBLog.e("send_upload", "이미 팝업 발생함 - mIsChangeNetworkPopup : " + mIsChangeNetworkPopup);
                    return;
                }

                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    UBLog.v("send_upload", "WIFI_STATE_CHANGED 이벤트 발생. - 네트워크 변경?");
                    NetworkInfo ni = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // Both the broadcast's NetworkInfo and the active network are required. If
                    // either is null, the event is ignored and nCurrentNetwork is left unchanged.
                    if (ni == null)
                    {
                        UBLog.e("send_upload", "NetworkInfo(ni) 정보를 가져오지 못함");
                        return;
                    }

                    NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (netInfo == null)
                    {
                        UBLog.e("send_upload", "NetworkInfo(netInfo) 정보를 가져오지 못함");
                        return;
                    }

                    int nCurrentNetInfo = UBUtils.getActiveNetworkStatus(netInfo);

                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                    {
                        UBLog.d("send_upload", "네트웍 연결됨");
                        // Only mobile and WiMAX connections can stop a transfer. Other types just
                        // record the new state.
                        switch (ni.getType())
                        {
                            case ConnectivityManager.TYPE_MOBILE:
                            case ConnectivityManager.TYPE_WIMAX:
                            {
                                // Switching from Wi-Fi (1) to a mobile network (2 or 3) stops the running transfer
                                if (nCurrentNetwork == UBUtils.NETWORK_WIFI)
                                {

                                    if (nCurrentNetInfo == UBUtils.NETWORK_4G || nCurrentNetInfo == UBUtils.NETWORK_3G)
                                    {
                                        extUploadStop(false, -1, 1);
                                        // A manual upload also cancels every retry task and sets
                                        // the popup flag, which makes this receiver ignore later
                                        // changes. A backup sends message 9 without setting the
                                        // flag, so it keeps reacting.
                                        if (getUploadType() == 3)
                                        {
                                            for (int i = 0, loop = RetryAsyncTaskList.size(); i < loop; i++)
                                            {
                                                RetryAsyncTaskList.get(i).cancel(true);
                                            }
                                            mIsChangeNetworkPopup = true;
                                            sendHandlerMessage(HANDLER_CODE_UPLOAD_CHANGE_NETWORK);
                                        } else
                                        {
                                            sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);
                                        }
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // nCurrentNetwork changes only on CONNECTED broadcasts, so a disconnect
                        // leaves the last connected type in place.
                        nCurrentNetwork = nCurrentNetInfo;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }

    private String makeCreateTimeInfo(long createTime)
    {
        String timeInfo = "";
        // A creation time of 0 or less yields an empty string. Otherwise only year and month are
        // shown, in the device's default time zone.
        if (createTime > 0)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월", Locale.KOREA);
            timeInfo = sdf.format(createTime);
        }
        return timeInfo;
    }

    private ArrayList<String> checkFileTypeString()
    {

        int backup = UBPrefPhoneShared.getAutoBackupFileType(this);

        UBLog.d("send_backup", "autobackup file type : " + backup);

        ArrayList<String> inputList = new ArrayList<String>();

        // The preference is a bit mask: 1 photo, 2 movie, 4 music, 8 document
        switch (backup)
        {
            case 1:
                inputList.add("photo");
                break;

            case 2:
                inputList.add("movie");
                break;

            case 3:
                inputList.add("photo");
                inputList.add("movie");
                break;

            case 4:
                inputList.add("music");
                break;

            case 5:
                inputList.add("photo");
                inputList.add("music");
                break;

            case 6:
                inputList.add("movie");
                inputList.add("music");
                break;

            case 7:
                inputList.add("photo");
                inputList.add("movie");
                inputList.add("music");
                break;

            case 8:
                inputList.add("document");
                break;

            case 9:
                inputList.add("photo");
                inputList.add("document");
                break;

            case 10:
                inputList.add("movie");
                inputList.add("document");
                break;

            case 11:
                inputList.add("photo");
                inputList.add("movie");
                inputList.add("document");
                break;

            case 12:
                inputList.add("music");
                inputList.add("document");
                break;

            case 13:
                inputList.add("photo");
                inputList.add("music");
                inputList.add("document");
                break;

            case 14:
                inputList.add("movie");
                inputList.add("music");
                inputList.add("document");
                break;

            case 15:
                inputList.add("photo");
                inputList.add("movie");
                inputList.add("music");
                inputList.add("document");
                break;
        }

        // Any preference value outside 1 to 15, including 0, gives an empty list.
        return inputList;
    }

    public void autoBackupStart(String type)
    {
        UBLog.e("send_backup", "autoBackupStart()");
        UBLog.p(this, "service - autoBackupStart(), type : " + type);
        requestAutoBackupMultiLimit(mTempAutoBackUploadList, type);
    }

    private void showToast(CharSequence text)
    {
        // A single Toast is reused, so a new message replaces the one on screen. Nothing is shown
        // while mToast is null.
        if (mToast != null)
        {
            mToast.setText(text);
            mToast.show();
        }
    }

    private void addManualUploadData(Intent intent, ArrayList<ServerUploadSendDataSet> inputList)
    {
        UBLog.i("send_upload", "addManualUploadData()");

        // Calling equalsIgnoreCase on the constant keeps a missing extra from throwing. isEmail is
        // only ever set to true, and onDestroy does not reset it.
        if ("EXTRA_KEY_SHARE_EMAIL".equalsIgnoreCase(intent.getStringExtra("EXTRA_KEY_USER_SHARE_MESSAGE")))
        {
            isEmail = true;
        }

        String callType = intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE");

        ArrayList<ServerUploadSendDataSet> addList = new ArrayList<ServerUploadSendDataSet>();

        if (inputList != null && inputList.size() > 0)
        {
            // One title line is built from the first item's path, folder id and file type, and it
            // heads the whole batch.
            ServerUploadSendDataSet item = getTitleListItem(makeLineTitle(inputList.get(0).mUploadFullPath), inputList.get(0).mServerFolderId, inputList.get(0).mFileType);

            addList.add(item);

            for (int i = 0; i < inputList.size(); i++)
            {

                // Entries whose mime type contains "line" are neither reset nor counted, but they
                // are still appended with the rest of the batch.
                if (inputList.get(i).mMimeType != null)
                {
                    if (inputList.get(i).mMimeType.contains("line"))
                    {
                        continue;
                    } else
                    {
                        inputList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
                        inputList.get(i).setCallType(callType);
                        setTotalCountUp(inputList.get(i).mFileType);
                    }
                } else
                {
                    inputList.get(i).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
                    inputList.get(i).setCallType(callType);
                    setTotalCountUp(inputList.get(i).mFileType);
                }
            }

            addList.addAll(inputList);
        }

        // New items go at the end when idle or when the current item state is 5. Otherwise failed
        // items are moved behind them. Example: [A, F1] with F1 failed, plus [T, B], gives [A, T,
        // B, F1].
        if (getUploadingState() == STATE_UPLOAD_NONE)
        {
            mAllManualUploadList.addAll(addList);
        } else
        {
            if (currentUploadItemState == 5)
            {
                mAllManualUploadList.addAll(addList);
            } else
            {
                // Keep failed items at the end of the list
                if (mUploadFailList != null)
                {
                    if (mUploadFailList.size() > 0)
                    {
                        mAllManualUploadList.removeAll(mUploadFailList);
                        mAllManualUploadList.addAll(addList);
                        mAllManualUploadList.addAll(mUploadFailList);
                    } else
                    {
                        mAllManualUploadList.addAll(addList);
                    }
                } else
                {
                    mAllManualUploadList.addAll(addList);
                }
            }
        }
    }

    /**
     * One title line consumes the pending parent folder name, and the name is then cleared so the
     * next title does not inherit it. Title rows use view type 0 and mime type "line", which
     * counting and pruning skip.
     */
    private ServerUploadSendDataSet getTitleListItem(String listTitle, String folderId, String fileType)
    {
        ServerUploadSendDataSet item = new ServerUploadSendDataSet();
        item.mListTitle = listTitle;
        item.mFileType = fileType;
        item.mMimeType = "line";
        item.mServerFolderId = folderId;
        item.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
        item.setUploadListViewType(ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_LINE);
        item.mParentFolderName = mLineTargetFolderName;
        mLineTargetFolderName = "";

        return item;
    }

    /**
     * Folder rows use view type 1 and mime type "folder", and they start unselected.
     */
    private ServerUploadSendDataSet getFolderListItem(String listTitle, String serverFolderId, String fileType, String folderPath, String parentFolderName)
    {
        ServerUploadSendDataSet item = new ServerUploadSendDataSet();
        item.mListTitle = listTitle;
        item.mFileType = fileType;
        item.mMimeType = "folder";
        item.mServerFolderId = serverFolderId;
        item.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_NONE;
        item.setUploadListViewType(ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_FOLDER);
        item.mFolderData_Path = folderPath;
        item.mSelectedType = false;

        item.mParentFolderName = parentFolderName;
        return item;
    }

    public void loadUploadListDB(boolean isBackUp)
    {

        UBLog.i("send_upload", "loadUploadListDB() , isBackUp : " + isBackUp);

        if (mBackUpCompleteList != null)
        {
            mBackUpCompleteList.clear();
        }

        if (mTempUploadCompleteList != null)
        {
            mTempUploadCompleteList.clear();
        }

        if (mManualUploadCompleteList != null)
        {
            mManualUploadCompleteList.clear();
        }

        // Stop and fail lists are appended to, not cleared, so entries already present stay and
        // are pruned along with the new ones.
        mUploadStopList.addAll(reRangeInputList(mDbMgr.getUploadStopDBDataList()));
        mUploadFailList.addAll(reRangeInputList(mDbMgr.getUploadFailDBDataList()));
        mManualUploadCompleteList.addAll(reRangeInputList_CompleteList(mDbMgr.getManualUploadCompleteDatas(this)));
        mBackUpCompleteList.addAll(mDbMgr.getBackUploadCompleteDatas(this));

        if (mUploadStopList != null)
        {
            if (mUploadStopList.size() > 0)
            {
                ArrayList<ServerUploadSendDataSet> removeList = new ArrayList<ServerUploadSendDataSet>();

                // Drop repeated title lines with the same title as the previous one
                int listsize = mUploadStopList.size();
                String beforeTitle = "";
                // Only title lines are compared, and each is checked against the last title line
                // seen, not the row before it. Two groups with the same title separated by files
                // therefore end up under the first heading. At index 0, or when the previous title
                // is empty, the title is only recorded.
                for (int i = 0; i < listsize; i++)
                {
                    ServerUploadSendDataSet item = new ServerUploadSendDataSet();
                    item = mUploadStopList.get(i);
                    if (item != null && item.mMimeType != null && (item.mMimeType.contains("line")))
                    {

                        if (i == 0)
                        {
                            beforeTitle = item.mListTitle;
                        } else if (TextUtils.isEmpty(beforeTitle))
                        {
                            beforeTitle = item.mListTitle;
                        } else if (beforeTitle.equals(item.mListTitle))
                        {
                            removeList.add(mUploadStopList.get(i));
                        } else
                        {
                            beforeTitle = item.mListTitle;
                        }
                    }
                }
                mUploadStopList.removeAll(removeList);
                removeList.clear();

                for (int i = 0; i < mUploadStopList.size(); i++)
                {
                    // The stop list passes 7 and the fail list passes 5 as the delete type for the
                    // DB call.
                    if (!deleteTomeOverFailList(mUploadStopList.get(i), 7))
                    {
                        removeList.add(mUploadStopList.get(i));
                    } else
                    {
                        // Totals are raised only when isBackUp is false, and never for title
                        // lines.
                        if (!isBackUp)
                        {
                            if (mUploadStopList.get(i).mMimeType != null)
                            {
                                if (mUploadStopList.get(i).mMimeType.contains("line"))
                                {

                                } else
                                {
                                    setTotalCountUp(mUploadStopList.get(i).mFileType);
                                }
                            } else
                            {
                                setTotalCountUp(mUploadStopList.get(i).mFileType);
                            }
                        }
                    }
                }
                mUploadStopList.removeAll(removeList);

            }

            // A list left with one entry or none is emptied, for example a title line whose files
            // were all pruned.
            if (mUploadStopList.size() <= 1)
            {
                mUploadStopList.clear();
            }
        }

        if (mUploadFailList != null)
        {
            if (mUploadFailList.size() > 0)
            {
                ArrayList<ServerUploadSendDataSet> removeList = new ArrayList<ServerUploadSendDataSet>();

                int listsize = mUploadFailList.size();
                String beforeTitle = "";
                for (int i = 0; i < listsize; i++)
                {
                    ServerUploadSendDataSet item = new ServerUploadSendDataSet();
                    item = mUploadFailList.get(i);
                    if (item != null && item.mMimeType != null && (item.mMimeType.contains("line")))
                    {

                        if (i == 0)
                        {
                            beforeTitle = item.mListTitle;
                        } else if (TextUtils.isEmpty(beforeTitle))
                        {
                            beforeTitle = item.mListTitle;
                        } else if (beforeTitle.equals(item.mListTitle))
                        {
                            removeList.add(mUploadFailList.get(i));
                        } else
                        {
                            beforeTitle = item.mListTitle;
                        }
                    }
                }
                mUploadFailList.removeAll(removeList);
                removeList.clear();

                for (int i = 0; i < mUploadFailList.size(); i++)
                {
                    if (!deleteTomeOverFailList(mUploadFailList.get(i), 5))
                    {
                        removeList.add(mUploadFailList.get(i));
                    } else
                    {
                        if (!isBackUp)
                        {
                            if (mUploadFailList.get(i) != null && mUploadFailList.get(i).mMimeType != null)
                            {
                                if (mUploadFailList.get(i).mMimeType.contains("line"))
                                {

                                } else
                                {
                                    setTotalCountUp(mUploadFailList.get(i).mFileType);
                                }
                            } else
                            {
                                if (mUploadFailList.get(i) != null)
                                {
                                    setTotalCountUp(mUploadFailList.get(i).mFileType);
                                }
                            }
                        }
                    }
                }
                mUploadFailList.removeAll(removeList);

            }

            // Same rule as the stop list: a list with one remaining entry or none is emptied.
            if (mUploadFailList.size() <= 1)
            {
                mUploadFailList.clear();
            }
        }
    }

    // Deletes entries older than one day from the DB; returns false when the entry was deleted
    private boolean deleteTomeOverFailList(ServerUploadSendDataSet item, int deleteType)
    {
        if (item == null)
        {
            return true;
        }

        // Title lines and null entries never expire, so pruning keeps list headings.
        if (item.mMimeType != null && item.mMimeType.contains("line"))
        {
            return true;
        }

        long now = System.currentTimeMillis();
        long old = 0;

        if (item.mUploadTime != null && !item.mUploadTime.equals(""))
        {
            old = Long.parseLong(item.mUploadTime);
        }

        // 86400000 ms is 24 × 60 × 60 × 1000, one day. A null or empty mUploadTime leaves old at
        // 0, so such an entry always counts as expired. A non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        if (now - old > 86400000)
        {
            // With no DB manager, an expired entry is neither deleted nor reported as deleted, so
            // it stays in the list.
            if (mDbMgr != null)
            {
                mDbMgr.deleteUploadFailData(this, item.mFileName, deleteType);
                return false;
            }
        }
        return true;
    }

    private void checkKakaoShare(final ServerUploadSendDataSet item, final int uploadResult)
    {

        // Nothing is shared or broadcast when there are no share processes or the item is null.
        if (mKakaoShareProcessList == null || mKakaoShareProcessList.isEmpty() || item == null)
        {
            return;
        }

        // Only a result of 0 counts toward progress. Failures are not counted, so the uploaded
        // count reaches the total only if every file succeeds.
        if (uploadResult == Uploader.RESULT_SUCCESS)
        {
            for (KakaoUploadSendShareProcess proc : mKakaoShareProcessList)
            {
                proc.shareIfUploadDone(item);
            }

            mKakaoShareFileUploadedSize += item.mFileSize;
            mKakaoShareUploadedCount++;
            final int totalCount = mKakaoShareFileList.size();
            Intent intent = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_KAKAO_SHARE_PROGRESS");
            intent.putExtra("EXTRA_KEY_KAKAO_SHARE_TOTAL_COUNT", totalCount);
            intent.putExtra("EXTRA_KEY_KAKAO_SHARE_UPLOADED_COUNT", mKakaoShareUploadedCount);
            intent.putExtra("EXTRA_KEY_KAKAO_SHARE_FILE_TYPE", item.mFileType);
            sendBroadcast(intent);
        }
    }

    /**
     * Type 3 drives the upload state, type 1 the backup and auto-backup states, and type 2 the
     * backup and manual-backup states. Any other type changes only the instance field.
     */
    public void setUploadingState(int state)
    {
        mUploadingState = state;
        if (getUploadType() == 3)
        {
            mServiceStateUpload = state;
        } else if (getUploadType() == 1)
        {
            mServiceStateBackup = state;
            mServiceStateAutoBackup = state;
        } else if (getUploadType() == 2)
        {
            mServiceStateBackup = state;
            mServiceStateManualBackup = state;
        }
    }

    public int getUploadingState()
    {
        return mUploadingState;
    }

	private void externalBeoadcastReceiver(){
		if(mExternalReceiver != null)
			return;
		mExternalReceiver = new UBBroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				String intentAction = intent.getAction();
				if(intentAction == null)
					return;
				
				if(mIsAcceptedPermission == false){
					UBLog.e("", "permission is denied, just return");
					UBLog.e("send_backup", "Permission not Accepted");
					notificationCancelAll();
					return;
				}

				
				if(intentAction.equals("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_REQUEST")){
					//------------------------------------------------------------------------------------
					/**
					 * 업로드 상태 요청에 현재 업로드 타입과 업로드 상태를 응답합니다.
					 */
					Intent intentBroadCast = new Intent();
					intentBroadCast.setAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_RESPONE");
					intentBroadCast.putExtra("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE",getUploadType());
					intentBroadCast.putExtra("EXTRA_SENDING_UPLOAD_STATE",getUploadingState());
					sendBroadcast(intentBroadCast);
					//------------------------------------------------------------------------------------
				}else if("lg.uplusbox.ServiceSend.CurUploadService.ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE".equals(intentAction)){
					Intent intentBroadCast = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_RESPONSE_IS_UPLOADING_KAKAO_SHARE_FILE");
					intentBroadCast.putExtra("EXTRA_KEY_IS_UPLOADING_KAKAO_SHARE_FILE", mIsUplodingKakaoShareFile);
					sendBroadcast(intentBroadCast);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_REQUEST");
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_EXTENAL_UPLOAD_STOP");
		registerReceiver(mExternalReceiver, filter);
	}

	private void uploadPopupReceiver(){
		if(mPopupReceiver != null)
			return;

		mPopupReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if(intent == null){
					return;
				}

				String intentAction  = intent.getAction();
				
				if(intentAction == null){
					return;
				}
				
				if(mIsAcceptedPermission == false){
					UBLog.e("", "permission is denied, just return");
					UBLog.e("send_backup", "Permission not Accepted");
					notificationCancelAll();
					return;
				}

				
				
				if(intent.getAction().equals(mNetworkPopupActionUp)){
					
					int popupResultUp = intent.getIntExtra(mNetworkPopupResultUp, GlobalDialogActivity.COMMON_DIALOG_CANCEL);
					mIsChangeNetworkPopup = false;
					if(mPopupFileIndex != null){
						boolean isContainsNotExistFile = false;
						int mUploadCancelIndex;
						for(int i = 0, count = mPopupFileIndex.size(); i < count; i++){
							mUploadCancelIndex = mPopupFileIndex.get(i);
							if(getUploaderIndex(mUploadCancelIndex) == -1){
								isContainsNotExistFile = true;
								break;
							}
							if(getUploadType() == 3){
								if(mAllManualUploadList!=null && mAllManualUploadList.size()>mUploadCancelIndex){
									mAllManualUploadList.get(mUploadCancelIndex).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
								}
							} else {
								if(mAllBackUpList!=null && mAllBackUpList.size()>mUploadCancelIndex){
									mAllBackUpList.get(mUploadCancelIndex).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
								}
							}
							if(popupResultUp == GlobalDialogActivity.COMMON_DIALOG_CANCEL){
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END, mUploadCancelIndex, true);
							}
						}//for
						
						if(isContainsNotExistFile){
							for(int i = 0, count = mMultiUploaders.size(); i < count; i++){
								MultiUploader multiUploader = mMultiUploaders.get(i);
								int errorIndex = multiUploader.fileIndex;
								if(getUploadType() == 3){
									if(mAllManualUploadList!=null && mAllManualUploadList.size()>errorIndex){
										mAllManualUploadList.get(errorIndex).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
									}
								} else {
									if(mAllBackUpList!=null && mAllBackUpList.size()>errorIndex){
										mAllBackUpList.get(errorIndex).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
									}
								}
								if(popupResultUp == GlobalDialogActivity.COMMON_DIALOG_CANCEL){
									sendHandlerMessage(HANDLER_CODE_UPLOAD_END, errorIndex, true);
								}
							}
						}
						if(popupResultUp == GlobalDialogActivity.COMMON_DIALOG_OK){
							mIsUploadRestart = true;
							extUploadStart(getUploadType());
						}
					}
					
				}else if(mStoragePopupAction.equals(intentAction)){
					//저장공간 확보 팝업
					int clickResult = intent.getIntExtra(mStoragePopupResult, GlobalDialogActivity.CANCEL);
					hideNotification();
					if(mPopupFileIndex != null){
						int mUploadCancelIndex;
						for(int i = 0, count = mPopupFileIndex.size(); i < count; i++){
							mUploadCancelIndex = mPopupFileIndex.get(i);
							if(getUploaderIndex(mUploadCancelIndex) != -1){
								if(getUploadType() == 3){
									if(mAllManualUploadList!=null && mAllManualUploadList.size()>mUploadCancelIndex){
										mAllManualUploadList.get(mUploadCancelIndex).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
									}
								} else {
									if(mAllBackUpList!=null && mAllBackUpList.size()>mUploadCancelIndex){
										mAllBackUpList.get(mUploadCancelIndex).mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STOP;
									}
								}
								
								if(clickResult == GlobalDialogActivity.COMMON_DIALOG_OK){
									if(isRunningCallProductPage == false){
										isRunningCallProductPage = true;
										sendHandlerMessage(HANDLER_CODE_UPLOAD_END, CALL_PRODUCT_PAGE, false);
									}else{
										sendHandlerMessage(HANDLER_CODE_UPLOAD_END, CALL_PRODUCT_PAGE_ALREADY, false);
									}
								}else{
									sendHandlerMessage(HANDLER_CODE_UPLOAD_END, mUploadCancelIndex, false);
								}
							}
						}//for
						
						mPopupFileIndex.clear();
					}	
				} else if (mDupPopupAction.equals(intentAction)) {
					boolean isCheck;
					int index;
					int clickResult = intent.getIntExtra(mDupPopupResult, GlobalDialogActivity.CANCEL);
					
					int fileIndex = intent.getIntExtra("KEY_FILE_INDEX", 0);
					
					// 현재 중복 팝업이 표출된 fileIndex가 업로더에서 사용되는지 먼저 체크한다. 
					int currFileIndexUploaderIndex = getUploaderIndex(fileIndex);
					
					if(-1 == currFileIndexUploaderIndex) {
						return;
					}
					
					switch (clickResult) {
					case GlobalDialogActivity.OVER_WRITE_SINGLE:
						Alloverwrite = false;
						selectOverLap = SINGLE_OVER_WRITE;
						
						if ((mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null)
								&& (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())) {
							synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
								mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
							}
						}
						break;
					case GlobalDialogActivity.OVER_WRITE_MULTI:
						Alloverwrite = true;
						selectOverLap = ALL_OVER_WRITE;

						// 멀티업로드 팝업이 표출된 경우 대기 중인 업로더를 모두 깨운다.
						if (null != mPopupFileIndex) {
							int mUploadCancelIndex = 0;

							for (int i = 0, count = mPopupFileIndex.size(); i < count; i++) {
								mUploadCancelIndex = mPopupFileIndex.get(i);
								index = getUploaderIndex(mUploadCancelIndex);
								if (-1 != index) {
									if(mMultiUploaders.get(index).mFileUpload != null
											&&(mMultiUploaders.get(index).mFileUpload.isAlive())){
										synchronized (mMultiUploaders.get(index).mFileUpload) {
											mMultiUploaders.get(index).mFileUpload.notify();
										}
									}
								}
							} // for문 끝
							mPopupFileIndex.clear();
						} else {
							// 현재 중복 파일과 비교하는 파일이  중복이 있는 파일이다.
							if(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null
									&&(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())){
								synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
									mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
								}
							}
						}
						break; 	
					case GlobalDialogActivity.CANCEL:
						isCheck = intent.getBooleanExtra("isCheck", false);
						if (isCheck == false) {

							selectOverLap = SINGLE_SKIP;
							AllSkip = false;

							if(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null
									&&(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())){
								synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
									mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
								}
							}
						} else {
							
							selectOverLap = ALL_SKIP;
							AllSkip = true;
							// 멀티업로드 팝업이 표출된 경우 대기 중인 업로더를 모두 깨운다.
							if (null != mPopupFileIndex) {
								int mUploadCancelIndex = 0;
								for (int i = 0, count = mPopupFileIndex.size(); i < count; i++) {
									mUploadCancelIndex = mPopupFileIndex.get(i);
									index = getUploaderIndex(mUploadCancelIndex);
									if (-1 != index) {
										if(mMultiUploaders.get(index).mFileUpload != null
												&&(mMultiUploaders.get(index).mFileUpload.isAlive())){
											synchronized (mMultiUploaders.get(index).mFileUpload) {
												mMultiUploaders.get(index).mFileUpload.notify();
											}
										}
									}
								} // for문 끝
								mPopupFileIndex.clear();
							} else {
								// 현재 중복 파일과 비교하는 파일이  중복이 있는 파일이다.
								if(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload != null
										&&(mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.isAlive())){
									synchronized (mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload) {
										mMultiUploaders.get(currFileIndexUploaderIndex).mFileUpload.notify();
									}
								}
							}
						}
						break;

					default:
						UBLog.e("send_upload","uploadPopupReceiver(), 정의되지 않은 중복 체크 팝업 결과 발생. result : " + clickResult);
						break;
					}
				}else if(intentAction.equals("CALL_PRODUCT_PAGE_CLOSE")){
					isRunningCallProductPage = false;
				}else if(intentAction.equalsIgnoreCase("storage_popup_ctn_user")){
					//저장공간 확보 팝업
					int clickResult = intent.getIntExtra(mStoragePopupResult, GlobalDialogActivity.CANCEL);
					hideNotification();
					if(clickResult == GlobalDialogActivity.COMMON_DIALOG_OK){
						long userid = UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this);
						Intent capacityPlanIntent = new Intent(CurUploadService.this, UBExplorerActivity.class);
						capacityPlanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						capacityPlanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						capacityPlanIntent.putExtra("KEY_FOLDER_ID", String.valueOf(userid));
						capacityPlanIntent.putExtra("KEY_FOLDER_NAME", "");
						startActivity(capacityPlanIntent);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();

		filter.addAction(mDupPopupAction);
		filter.addAction(mStoragePopupAction);
		filter.addAction("storage_popup_ctn_user");
		filter.addAction(mNetworkPopupActionUp);
		filter.addAction(mBackUpCompleteAction);
		filter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_QUERY_IS_UPLOADING_KAKAO_SHARE_FILE");
		filter.addAction("CALL_PRODUCT_PAGE_CLOSE");
		registerReceiver(mPopupReceiver, filter);
	}

	/**
	 * 타입별 전체 개수를 하나 줄인다.
	 */
	private void setTotalCountDown(String extraType) { 
		if(extraType.equals("photo") || extraType.equals("1"))
			arTotalCount.set(0, arTotalCount.get(0) - 1);
		else if(extraType.equals("movie") || extraType.equals("2"))
			arTotalCount.set(2, arTotalCount.get(2) - 1);
		else if(extraType.equals("music") || extraType.equals("3"))
			arTotalCount.set(1, arTotalCount.get(1) - 1);
		else if(extraType.equals("document") || extraType.equals("5"))
			arTotalCount.set(3, arTotalCount.get(3) - 1);
	}

	private void setTotalCountUp(String extraType) { 
		if(extraType != null){
			if(extraType.equals("photo") || extraType.equals("1"))
				arTotalCount.set(0, arTotalCount.get(0) + 1);
			else if(extraType.equals("movie") || extraType.equals("2"))
				arTotalCount.set(2, arTotalCount.get(2) + 1);
			else if(extraType.equals("music") || extraType.equals("3"))
				arTotalCount.set(1, arTotalCount.get(1) + 1);
			else if(extraType.equals("document") || extraType.equals("5"))
				arTotalCount.set(3, arTotalCount.get(3) + 1);
		}
	}

	/**
	 * 업로드 성공한 개수를 타입별로 카운트하는 함수 
	 * @param type
	 */
	private void setUploadSucessCount(String type) {
		if(type != null){
			mLastUploadType = type;
		}
		if (mLastUploadType.equals("1")
				|| mLastUploadType.equals("photo")) {
			mSucessPhotoCount++;
		} else if (mLastUploadType.equals("2")
				|| mLastUploadType.equals("movie")) {
			mSucessMovieCount++;
		} else if (mLastUploadType.equals("3")
				|| mLastUploadType.equals("music")) {
			mSucessMusicCount++;
		} else if (mLastUploadType.equals("5")
				|| mLastUploadType.equals("document")) {
			mSucessDocCount++;
		}
	}

	private String getUploadedSucessCount() { 
		if(mLastUploadType != null){
			if (mLastUploadType.equals("1")
					|| mLastUploadType.equals("photo")) {
				return String.valueOf(mSucessPhotoCount);
			} else if (mLastUploadType.equals("2")
					|| mLastUploadType.equals("movie")) {
				return String.valueOf(mSucessMovieCount);
			} else if (mLastUploadType.equals("3")
					|| mLastUploadType.equals("music")) {
				return String.valueOf(mSucessMusicCount);
			} else if (mLastUploadType.equals("5")
					|| mLastUploadType.equals("document")) {
				return String.valueOf(mSucessDocCount);
			}
		}
		return "0";
	}

	private void clearUploadSucessCount() { 
		mSucessPhotoCount = 0;
		mSucessMusicCount = 0;
		mSucessMovieCount = 0;
		mSucessDocCount = 0;
	}

	public int getAllTotalCount() {
		int totalCount = 0;
		if (arTotalCount != null) {
			for (int i = 0; i < arTotalCount.size(); i++) {
				totalCount += arTotalCount.get(i);
			}
		}
		return totalCount;
	}

	public int getAllSucessCount(){
		return mSucessDocCount + mSucessMovieCount + mSucessMusicCount + mSucessPhotoCount;
	}

	//임시 저장 업로드 총 개수   
	public int getTempUploadTotalCount() {
		int totalCount = 0;
		if (mTempUploadCompleteList != null) {
			totalCount += mTempUploadCompleteList.size();
		}
		if (mTempUploadFailList != null) {
			totalCount += mTempUploadFailList.size();
		}
		return totalCount;
	}

	/**
	 * 숨김 옵션이 아닌 임시 업로드 완료 파일의 개수 
	 */
	public int getTempUploadCompleteListCount() {
		int totalCount = 0;
		if (mTempUploadCompleteList != null) {
			for (int i = 0, count = mTempUploadCompleteList.size(); i < count; i++) {
				if(mTempUploadCompleteList.get(i).isHideOption == false)
					totalCount++;
			}
		}
		return totalCount;
	}

  public String getEncodedImoryId() {
    // The id is fetched once and cached, and fetched again while it is still empty.
    if (TextUtils.isEmpty(mImoryId))
      mImoryId = UBUtils.getMyImoryId(this, true);
    return mImoryId;
  }

  private void setStateChange(int index, int state, int type) {
    UBLog.i("send_upload",
        "setStateChange() - index : " + index + ", state : " + state + ", upload_type : " + type);
    // Type 3 updates the manual list; any other type updates the backup list. An index past the
    // list end changes no item, but the listener is still notified.
    if (type == 3) {
      if (mAllManualUploadList != null && mAllManualUploadList.size() > index){
        mAllManualUploadList.get(index).mUploadStatus = state;
      }
    } else {
      if (mAllBackUpList != null && mAllBackUpList.size() > index) {
        mAllBackUpList.get(index).mUploadStatus = state;
        // State 6 also clears the new-backup flag on backup items only.
        if (state == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP) {
          mAllBackUpList.get(index).isNewAutoBackupContents = false;
        }
      }
    }

    if (mUploadServiceListener != null)
      mUploadServiceListener.onItemStateChange(index, state, type);
  }

  public int getUploadType() {
    return mCurrentUploadType;
  }

  public void setUploadType(int type) {
    mCurrentUploadType = type;

    // Static fields keep the last manual and last backup type apart; other values change only
    // mCurrentUploadType.
    if (mCurrentUploadType == 3)
      mServiceStateUploadType = mCurrentUploadType;
    else if (mCurrentUploadType == 2
        || mCurrentUploadType == 1)
      mServiceStateBackupType = mCurrentUploadType;
  }

  private void initUploaderPos(int pos) {
    UBLog.i("send_upload",
        "initUploader(), pos : " + pos + ", 업로더 삭제 후 재 생성");
    if (mMultiUploaders != null) {
      int maxCount = mMultiUploaders.size();
      // Only the first three uploaders are ever rebuilt. A pos at or past min(size, 3) does
      // nothing; with size 5, pos 3 is skipped.
      maxCount = (maxCount > 3 ? 3 : maxCount);
      if (maxCount > pos) {
        // The old uploader's listener is removed before it is dropped so its late callbacks cannot
        // reach this service. Its thread is interrupted only when an uploader was present.
        if (mMultiUploaders.get(pos).mUploader != null) {
          mMultiUploaders.get(pos).mUploader.removeUploadListener();
          mMultiUploaders.get(pos).mUploader = null;
          if (mMultiUploaders.get(pos).mFileUpload != null) {
            mMultiUploaders.get(pos).mFileUpload.interrupt();
            mMultiUploaders.get(pos).mFileUpload = null;
          }
        }
        // The new uploader takes the current upload type, so setUploadType must run before this.
        mMultiUploaders.get(pos).mUploader = new Uploader(this,
            getUploadType(), getEncodedImoryId());
        mMultiUploaders.get(pos).mUploader
            .setOnUploadResultListener(mUploaderStateListener);
      }
    }
  }

  private void uploadFile(int index, int uploadType) {
    uploadFile(index, uploadType, false, false);
  }

  private void uploadFile(int index, int uploadType, boolean autoRetry,
      boolean isUploadCancel) {
    uploadFile(index, uploadType, autoRetry, isUploadCancel, false);
  }

    /**
     * Prepares the file at the given index (folder lookup and creation, validity and server checks)
     * on a worker thread and hands it to its uploader.
     */
    private void uploadFile(final int index, final int upload_type, boolean isOverlapped, boolean isOverLapCheck, final boolean isDeleteCompleteList)
    {
        if (isCheckExtStop())
        {
            return;
        }

        UBLog.e("send_upload", "uploadFile() - 업로드 시작 , start index : " + index + ", type : " + upload_type);

        // State 1 is the stopped state, also checked just before an upload starts. Nothing new is
        // started while it holds.
        if (getUploadingState() == STATE_UPLOAD_STOP)
        {
            return;
        }

        // Once a set boundary has been reached, every later call reports message 16 instead of
        // uploading.
        if (setFinish == true)
        {
            sendHandlerMessage(HANDLER_CODE_UPLOAD_SET_FINISH, index, false);
            return;
        }

        // While the network-change popup is showing, the file is reported with message 4 and code
        // -1, the same as the stopped state.
        if (true == mIsChangeNetworkPopup)
        {
            sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, -1);
            return;
        }

        setUploadType(upload_type);

        // obj starts as a new empty set, so for upload types other than 1–3 it is never null. The
        // null check only catches null list entries.
        ServerUploadSendDataSet obj = new ServerUploadSendDataSet();
        mIsHideNotification = false;
        if (upload_type == 3)
        {
            if (mAllManualUploadList == null || mAllManualUploadList.size() == 0 || index >= mAllManualUploadList.size() || index < 0)
            {
                return;
            }

            mAllManualUploadList.get(index).mUploadPercent = 0;
            obj = mAllManualUploadList.get(index);
            // Retrying a failed (5) or stopped (7) entry removes its persisted record and its
            // entry in the matching list before the upload is attempted again.
            if (obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB)
            {
                mDbMgr.deleteUploadFailData(this, obj.mFileName, 5);
                mUploadFailList.remove(obj);
            }
            else if (obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP)
            {
                mDbMgr.deleteUploadFailData(this, obj.mFileName, 7);
                mUploadStopList.remove(obj);
            }
        }
        else if (upload_type == 1 || upload_type == 2)
        {
            if (mAllBackUpList == null || mAllBackUpList.size() == 0 || index >= mAllBackUpList.size() || index < 0)
            {
                if (mAllBackUpList != null)
                {
                    UBLog.e("send_backup", "backup end, mAllBackUpList.size : " + mAllBackUpList.size() + ", index : " + index);
                }
                else
                {
                    UBLog.e("send_backup", "backup end, mAllBackUpList is Null");
                }
                return;
            }

            mAllBackUpList.get(index).mUploadPercent = 0;
            obj = mAllBackUpList.get(index);
        }

        if (obj == null)
        {
            return;
        }
        else
        {
            UBPrefPhoneShared.setSendMgrPauseStatus(this, getUploadType(), false);

            // 자동백업 배터리, 네트워크 상태 조건 검사하여 업로드 여부를 결정
            if ("GB".equals(obj.getCallType()))
            {
                int uploadStatus = AgStatusInfo.getUploadStatus(this);

                // 충전 상태 문제로 멈춘 경우 충전 여부를 두 번 더 확인
                if (uploadStatus == AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_CHARGING)
                {
                    // Only a plugged-in reading triggers a fresh status query. After two unplugged
                    // readings, 500 ms apart, status 3 stands and the backup stops. The sleeps
                    // block the calling thread for up to one second.
                    for (int i = 0; i < 2; i++)
                    {
                        try
                        {
                            Thread.sleep(500);

                            boolean isPlugged = AgStatusInfo.isBatteryPlugged(this);
                            UBLog.e("send_backup", "충전상태 오류로 충전상태 재확인. i : " + i);
                            if (isPlugged)
                            {
                                UBLog.e("send_backup", "충전중으로 판단되어 자동백업 상태 다시 체크. i : " + i);
                                uploadStatus = AgStatusInfo.getUploadStatus(this);
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Any status other than 1 stops the automatic backup. Status 6 records a user
                // cancel, and status 4 also shows the roaming notification.
                if (uploadStatus != AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS)
                {
                    UBLog.e("send_backup", "autobackup stop. 자동백업 상태 불일치, value : " + uploadStatus);

                    if (uploadStatus == AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_BACKUP_DISABLE)
                    {
                        mIsBackupCanceled_userCancel = true;
                    }

                    setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, upload_type);
                    sendHandlerMessage(HANDLER_CODE_UPLOAD_END, index, false);
                    if (uploadStatus == AgStatusInfo.AUTO_BACKUP_CONDITION_FAIL_ROAMING)
                    {
                        showRoamingNotification(getUploadType());
                    }
                    return;
                }
            }

            // A non-empty mListTitle marks a header row, not a file. A "line" row separates sets.
            // A "folder" row is marked 3 and skipped.
            if (obj != null && obj.mListTitle != null && !obj.mListTitle.equals(""))
            {
                UBLog.d("send_upload", "uploadFile() - 데이터 셋이 타이틀이기 때문에 다음 파일로 skip" + ", title : " + obj.mListTitle + ", MimeType : " + obj.mMimeType);

                if (obj.mMimeType != null)
                {
                    if (obj.mMimeType.contains("line"))
                    {
                        setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS, upload_type);

                        if (upload_type == 3)
                        {
                            if (mAllManualUploadList != null && mAllManualUploadList.size() > index && mAllManualUploadList.get(index) != null && index == 0)
                            {
                                mAllManualUploadList.get(index).isFileSending = true;
                            }
                        }
                        else
                        {
                            if (mAllBackUpList != null && mAllBackUpList.size() > index && mAllBackUpList.get(index) != null && index == 0)
                            {
                                mAllBackUpList.get(index).isFileSending = true;
                            }
                        }

                        if (getAllSucessCount() > 0)
                        {
                            showNotification(upload_type);
                        }

                        // A separator met after the first row ends the run here: setFinish and
                        // setFinishFileIndex stop this file and any later preparer at or past this
                        // index.
                        if (index != 0)
                        {
                            UBLog.w("send_upload", "uploadFile(), call showNotification, - 4, 1셋 완료 후 업로드 시작시");
                            setFinish = true;
                            setFinishFileIndex = index;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_SET_FINISH, index, false);
                            return;
                        }
                        showNotification(upload_type);
                        sendHandlerMessage(HANDLER_CODE_UPLOAD_SKIP, index, isDeleteCompleteList);
                        return;
                    }
                    else if (obj.mMimeType.contains("folder"))
                    {
                        setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS, upload_type);
                    }
                }

                sendHandlerMessage(HANDLER_CODE_UPLOAD_SKIP, index, false);
                return;
            }

            // Only statuses 0, 1, 2, 4, 5 and 7 are uploaded. Any other status, such as 6 given
            // here to skipped duplicates, is passed over with message 2.
            if (obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_NONE || obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP || obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_RESTARTED || obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED || obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL || obj.mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB)
            {
            }
            else
            {
                UBLog.d("send_upload", "HANDLER_CODE_UPLOAD_SKIP, index : " + index + ", status : " + obj.mUploadStatus);
                sendHandlerMessage(HANDLER_CODE_UPLOAD_SKIP, index, false);
                return;
            }
        }

        if (obj.getShareProcessId() > 0)
        {
            mIsUplodingKakaoShareFile = true;
        }
        else
        {
            mIsUplodingKakaoShareFile = false;
        }

        // The start broadcast is sent only for type 1 when the auto-backup service state is not
        // already 2. The uploading state is set first, so receivers see state 2.
        if (getUploadType() == 1 && getAutoBackupServiceState() != STATE_UPLOADING)
        {
            setUploadingState(STATE_UPLOADING);
            sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START"));
        }

        setUploadingState(STATE_UPLOADING);

        // When no uploader slot is free the call returns without a handler message, and the
        // uploading state stays at 2.
        final int uploadPos = getUploaderIndex(index);
        if (-1 == uploadPos)
        {
            UBLog.e("send_upload", "-1 == uploadPos , file index : " + index);
            return;
        }
        final ServerUploadSendDataSet obj_f = obj;
        initUploaderPos(uploadPos);
        mMultiUploaders.get(uploadPos).mFileUpload = new Thread(new Runnable() {
            @Override
            public synchronized void run()
            {
                UBLog.d("send_upload", "uploadFile(), fileUpload Thread, 파일 업로드 시작을 위한 Upload Thread 생성 및 시작, index : " + index);
                UBLog.d("send_upload", "업로드 준비 시작 - start index : " + index);

                // Thread.interrupted clears the flag, so a thread interrupted before it runs exits
                // without touching any state.
                if (Thread.interrupted())
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - Thread.interrupted(), index : " + index);
                    return;
                }

                // Only files at or past the set boundary are stopped. Earlier files that are
                // already queued still prepare.
                if (setFinish == true && index >= setFinishFileIndex)
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - setFinish == true, index : " + index);
                    sendHandlerMessage(HANDLER_CODE_UPLOAD_SET_FINISH, index, false);
                    return;
                }

                setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_STARTED, upload_type);
                // The first preparer runs straight on unless some slot is already parked. Once
                // isUploadReady is true, every later preparer parks on its own Thread object until
                // another thread calls notify on it, so only one preparation proceeds at a time.
                // An interrupt during the wait is only logged, and preparation then continues.
                if (!isUploadReady)
                {
                    int uploadSize = mMultiUploaders.size();
                    for (int i = 0; i < uploadSize; i++)
                    {
                        if (mMultiUploaders.get(i).isWaiting)
                        {
                            synchronized (mMultiUploaders.get(uploadPos).mFileUpload)
                            {
                                try
                                {
                                    mMultiUploaders.get(uploadPos).isWaiting = true;
                                    mMultiUploaders.get(uploadPos).mFileUpload.wait();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
                else
                {
                    synchronized (mMultiUploaders.get(uploadPos).mFileUpload)
                    {
                        try
                        {
                            mMultiUploaders.get(uploadPos).isWaiting = true;
                            mMultiUploaders.get(uploadPos).mFileUpload.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // From here on, every exit calls runNextUploader before it returns. Every exit
                // except the exception path of the file check also sends a handler message. Keep
                // both when adding an exit, or parked preparers and the caller are left waiting.
                // The uploadPos < size guards protect the slot list in case its size has changed
                // meanwhile.
                isUploadReady = true;

                if (mUploadServiceListener != null)
                {
                    mUploadServiceListener.onUploadPrepareStart();
                }

                UBLog.d("send_upload", "업로드 준비 시작, index : " + index);
                UBLog.p(CurUploadService.this, "upload prepare start, index : " + index);

                // Movie diary requests get their own notification before preparation starts.
                if (upload_type == 3 && mAllManualUploadList != null && mAllManualUploadList.size() > index && mAllManualUploadList.get(index) != null && mAllManualUploadList.get(index).isMovieDiaryRequest == true)
                {
                    showNotification_MD(0);
                }

                // The server folder list is cached across files and reloaded only when
                // mNeedRefreshFolderId is set. Every folder create or rename below sets it again,
                // because new ids are not added to the cache.
                if (true == mNeedRefreshFolderId)
                {
                    mNeedRefreshFolderId = false;

                    if (mFolderList != null)
                    {
                        mFolderList.clear();
                    }
                    else
                    {
                        mFolderList = new ArrayList<UBMsFileMngListFolderInfoSet>();
                    }

                    long cloudRootFolderID = UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this);

                    UBLog.d("send_upload", "폴더 리스트 요청, index : " + index);

                    // Folders are paged 300 at a time: 1–300, then 301–600, and so on. A page with
                    // fewer than 300 entries, or a failed request, ends the loop.
                    int startIndex = 1, endIndex = 300, listSize = 0;

                    do
                    {
                        listSize = 0;
                        UBLog.w("send_upload", "폴더 리스트 요청, startIdx : " + startIndex + ", endIdx : " + endIndex + ", rootFolderId : " + cloudRootFolderID);

                        UBLog.p(CurUploadService.this, "folderlist request(/list/folder)");
                        UBMNetworkResp folderMngListRes = UBMsContents.getInstance(CurUploadService.this).getFileMngListFolder(2, null, cloudRootFolderID, startIndex, endIndex, "PASS");

                        UBLog.w("send_upload", "폴더 리스트 응답, index : " + index);

                        if (folderMngListRes != null && folderMngListRes.getError() == UBMNetworkError.Err.SUCCESS)
                        {
                            UBMsArrayListDataSet resData = (UBMsArrayListDataSet) folderMngListRes.getDataSet();
                            if (resData != null && resData.getCode() == UBMsHost.RES_SUCCESS)
                            {
                                UBLog.p(CurUploadService.this, "folderlist response, result : true");

                                ArrayList<UBMsFileMngListFolderInfoSet> folderList = resData.getList();
                                if (folderList != null)
                                {
                                    listSize = folderList.size();
                                    makeFolderIdList(folderList);
                                }
                            }
                        }

                        startIndex = startIndex + 300;
                        endIndex = endIndex + 300;

                        UBLog.w("send_upload", "listSize : " + listSize + ", next startIdx " + startIndex + ", next endIdx : " + endIndex);
                    }
                    while (listSize >= 300);

                    UBLog.d("send_upload", "폴더 ID 리스트 생성 완료, index : " + index);
                    if (mFolderList != null)
                    {
                        UBLog.d("send_upload", "폴더 ID 리스트 개수 : " + mFolderList.size());
                    }
                }

                // The folder is resolved from the stored id and relative path only when
                // mSelectedType is false. A parse failure leaves the base id at 0.
                long folderId = 0;
                if (obj_f.mSelectedType == false)
                {
                    try
                    {
                        folderId = Long.valueOf(obj_f.mServerFolderId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    String folderPath = obj_f.mSelectedFolderPath;
                    if (folderPath != null)
                    {
                        UBMsFileMngListFolderInfoSet folderData;
                        // The last path segment is not treated as a folder. For "A/B/x.jpg",
                        // totalCount is 3, so "A" and then "B" are looked up under the base
                        // folder.
                        String parsedPath[] = folderPath.split("/");
                        int totalCount = parsedPath.length;
                        long parentFolderId;
                        long savedFolderId = -1;

                        // The base folder must already be in the cached list. A lookup miss fails
                        // the file with -10 before any folder is created.
                        folderData = findFolderListData(folderId);
                        if (folderData == null)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 폴더 ID 찾기 실패, folderData = Null, index : " + index);
                            runNextUploader();
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }
                        parentFolderId = folderData.getId();

                        for (int i = 0; i < totalCount - 1; i++)
                        {
                            String folderName = parsedPath[i];
                            folderData = getFolderListData_SameName(folderName, parentFolderId);
                            // At the first segment not found in the cache, that segment and every
                            // later one are created in turn, each under the one before. The outer
                            // walk then stops, since the cache cannot contain the new children.
                            if (folderData == null)
                            {
                                UBLog.d("send_upload", "새 폴더 생성 시작, index : " + index);
                                for (int j = i; j < totalCount - 1; j++)
                                {
                                    UBLog.p(CurUploadService.this, "folderCreate request(/folders/{parentFolderId})");

                                    folderName = parsedPath[j];
                                    UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(parentFolderId), folderName, "PASS", UBMiHost.API_AUTH_ID);
                                    if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                                    {
                                        UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                        if (folderData_create != null && folderData_create.getCode() == UBMiHost.RES_SUCCESS)
                                        {
                                            mNeedRefreshFolderId = true;
                                            savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                            parentFolderId = savedFolderId;
                                            UBLog.p(CurUploadService.this, "folderCreate response, result : true");
                                        }
                                        else
                                        {
                                            UBLog.e("send_upload", "업로드 준비 실패 - 폴더 생성 실패, data = Null, index : " + index);
                                            runNextUploader();
                                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                                            if (uploadPos < mMultiUploaders.size())
                                            {
                                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                            }
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        UBLog.e("send_upload", "업로드 준비 실패 - 폴더 생성 실패, index : " + index);
                                        runNextUploader();
                                        sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                                        if (uploadPos < mMultiUploaders.size())
                                        {
                                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                        }
                                        return;
                                    }
                                }
                                UBLog.d("send_upload", "새 폴더 생성 완료, index : " + index);
                                break;
                            }
                            else
                            {
                                savedFolderId = folderData.getId();
                                parentFolderId = folderData.getId();
                            }
                        }

                        // If the path has a single segment, or it is null, folderId ends up -1.
                        // The positive folder id check later rejects this unless the backup branch
                        // replaces mServerFolderId.
                        folderId = savedFolderId;
                    }
                    else
                    {
                        folderId = -1;
                    }

                    UBLog.e("send_upload", "Folder ID : " + folderId + ", index : " + index);
                    obj_f.mServerFolderId = String.valueOf(folderId);
                }

                // 파일의 유효성을 체크
                UBLog.p(CurUploadService.this, "check file validity");

                // A backup entry whose file is missing gets status 1007, and that status is
                // persisted. A manual entry only fails with -10.
                File file = null;
                try
                {
                    file = new File(obj_f.mFilePath);
                    if (!file.exists() || !file.isFile())
                    {
                        if (getUploadType() != 3 && mAllBackUpList != null && mAllBackUpList.size() > index)
                        {
                            mAllBackUpList.get(index).mUploadStatus = 1007;
                            updateAutoBackupDB(mAllBackUpList.get(index));
                        }

                        UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);
                        UBLog.e("send_upload", "업로드 준비 실패 - File 유효성 체크 실패, index : " + index + ", path : " + obj_f.mFilePath);
                        runNextUploader();
                        sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                        if (uploadPos < mMultiUploaders.size())
                        {
                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                        }
                        return;
                    }

                    UBLog.e("send_upload", "파일 사이즈 - obj.mfileSize : " + obj_f.mFileSize + ", file.length() : " + file.length());
                    // The size on disk replaces the stored size. The file name falls back to the
                    // on-disk name when empty.
                    obj_f.mFileSize = file.length();
                    if (TextUtils.isEmpty(obj_f.mFileName))
                    {
                        obj_f.mFileName = file.getName();
                    }
                    UBLog.i("send_upload", " * File 유효성 체크 성공, index : " + index);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    UBLog.e("send_upload", "업로드 준비 실패 - File 유효성 체크 실패 : " + e.getMessage() + ", index : " + index + ", path : " + obj_f.mFilePath);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);

                    runNextUploader();
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }

                    return;
                }

                UBLog.i("send_upload", " * ImoryId : " + getEncodedImoryId());
                UBLog.i("send_upload", "   name : " + obj_f.mFileName);
                UBLog.i("send_upload", "   path : " + obj_f.mFilePath);
                UBLog.i("send_upload", "   size : " + obj_f.mFileSize);

                // A zero-length file is rejected the same way as a missing one, including the
                // persisted 1007 for backups.
                if (0 >= obj_f.mFileSize)
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - File 유효성 체크 실패 : 파일사이즈 : " + obj_f.mFileSize + ", index : " + index + ", path : " + obj_f.mFilePath);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);

                    if (getUploadType() != 3 && mAllBackUpList != null && mAllBackUpList.size() > index)
                    {
                        mAllBackUpList.get(index).mUploadStatus = 1007;
                        updateAutoBackupDB(mAllBackUpList.get(index));
                    }

                    runNextUploader();
                    sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }

                    return;
                }

                if (!UBUtils.isNetworkEnable(CurUploadService.this))
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - 네트웍이 활성화 되어 있지 않는 경우, index : " + index);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);

                    runNextUploader();
                    sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_NETWORK_ERR);
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }

                    return;
                }

                if (TextUtils.isEmpty(getEncodedImoryId()))
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - imoryId 값이 없는 경우, index : " + index);
                    UBLog.p(CurUploadService.this, "check file validity - fail, index : " + index);
                    runNextUploader();
                    sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_NOT_LOGIN);
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }
                    return;
                }

                // This is backup placement: root, then a folder chosen by file type, then a month
                // folder. The test mixes the entry's own type (1) with the call's upload_type (2).
                if (obj_f.getUploadType() == 1 || upload_type == 2)
                {
                    long fileCreateTime = obj_f.mCreateTime;
                    if (fileCreateTime <= 0)
                    {
                        fileCreateTime = System.currentTimeMillis();
                    }
                    // The month folder name uses a four-digit year with 년 and a zero-padded month
                    // with 월, so March formats as "03월". A missing create time (0 or less) falls
                    // back to the current time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월", Locale.KOREA);
                    String folderName = sdf.format(fileCreateTime);

                    long parentFolderId = -1;
                    long savedFolderId = -1;
                    parentFolderId = UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this);
                    // -1 means no root id is stored. A successful fetch stores it for later files.
                    // On failure parentFolderId stays -1, and the name lookups below find nothing.
                    if (-1 == parentFolderId)
                    {
                        UBLog.p(CurUploadService.this, "rootfolder request(/folder/root)");

                        UBMsFileMngFolderRootDataSet folderData = null;
                        UBMNetworkResp folderMngFolderRootRes = UBMsContents.getInstance(CurUploadService.this).getFileMngFolderRoot(2, null, "PASS");
                        if (folderMngFolderRootRes != null && folderMngFolderRootRes.getError() == UBMNetworkError.Err.SUCCESS)
                        {
                            folderData = (UBMsFileMngFolderRootDataSet) folderMngFolderRootRes.getDataSet();
                            if (folderData != null && folderData.getCode() == UBMsHost.RES_SUCCESS)
                            {
                                UBLog.p(CurUploadService.this, "rootfolder response, result : true");

                                parentFolderId = folderData.getFolderId();
                                UBPrefPhoneShared.setCloudRootFolderID(CurUploadService.this, folderData.getFolderId());
                            }
                        }
                    }

                    UBMsFileMngListFolderInfoSet folderInfoData;
                    String backupFolderName;
                    if ("music".equals(obj_f.mFileType))
                    {
                        backupFolderName = "음악 백업";
                        folderInfoData = getFolderListData_SameName(backupFolderName, parentFolderId);
                    }
                    else if ("document".equals(obj_f.mFileType))
                    {
                        backupFolderName = "문서 백업";
                        folderInfoData = getFolderListData_SameName(backupFolderName, parentFolderId);
                    }
                    else
                    {
                        backupFolderName = "갤러리 백업";
                        folderInfoData = getFolderListData_SameName(backupFolderName, parentFolderId);
                    }

                    if (folderInfoData != null)
                    {
                        savedFolderId = folderInfoData.getId();
                    }

                    // For photo and movie types, an existing "자동 백업" folder is renamed to "갤러리 백업"
                    // and reused. Its id is kept even if the rename fails, so no second folder is
                    // created.
                    if (-1 == savedFolderId)
                    {
                        if ("photo".equals(obj_f.mFileType) || "movie".equals(obj_f.mFileType) || "movie_original".equals(obj_f.mFileType))
                        {
                            folderInfoData = getFolderListData_SameName("자동 백업", parentFolderId);

                            if (folderInfoData != null)
                            {
                                String tempFolderId = String.valueOf(folderInfoData.getId());

                                UBLog.e("send_upload", "갤러리 백업으로 rename 요청, folderId : " + tempFolderId);
                                UBLog.p(CurUploadService.this, "editfoldername request(/folders/{folderId}/edit)");
                                UBMNetworkResp folderMngSetFoldersEditRes = UBMiContents.getInstance(CurUploadService.this).setFoldersEdit(2, null, tempFolderId, "갤러리 백업", "PASS", UBMiHost.API_AUTH_ID);
                                if (folderMngSetFoldersEditRes != null && folderMngSetFoldersEditRes.getError() == UBMNetworkError.Err.SUCCESS)
                                {
                                    UBMNetworkDataSet resData = folderMngSetFoldersEditRes.getDataSet();
                                    if (resData != null && resData.getCode() == UBMiHost.RES_SUCCESS)
                                    {
                                        UBLog.e("send_upload", "갤러리 백업으로 rename 요청 성공");
                                        UBLog.p(CurUploadService.this, "editfoldername response, result : true");

                                        mNeedRefreshFolderId = true;
                                    }
                                }

                                savedFolderId = folderInfoData.getId();
                            }
                            else
                            {
                                UBLog.d("send_upload", "자동백업 폴더 생성 시작, index : " + index);

                                UBLog.p(CurUploadService.this, "createfolder request(/folders/{parentFolderId})");
                                // The parent is read again from preferences. After a successful
                                // root fetch above it equals parentFolderId.
                                UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this)), backupFolderName, "PASS", UBMiHost.API_AUTH_ID);
                                UBLog.d("send_upload", "자동백업 폴더 생성 완료, parentFolderId : " + savedFolderId + ", index : " + index);
                                if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                                {
                                    UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                    if (folderData_create != null && folderData_create.getCode() == UBMiHost.RES_SUCCESS)
                                    {
                                        mNeedRefreshFolderId = true;
                                        savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                        UBLog.p(CurUploadService.this, "createfolder response, result : true");
                                    }
                                }
                            }
                        }
                        else
                        {
                            UBLog.d("send_upload", "자동백업 폴더 생성 시작, index : " + index);

                            UBLog.p(CurUploadService.this, "createfolder request(/folders/{parentFolderId})");
                            UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(CurUploadService.this)), backupFolderName, "PASS", UBMiHost.API_AUTH_ID);
                            UBLog.d("send_upload", "자동백업 폴더 생성 완료, parentFolderId : " + savedFolderId + ", index : " + index);
                            if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                            {
                                UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                if (folderData_create != null && folderData_create.getCode() == UBMiHost.RES_SUCCESS)
                                {
                                    mNeedRefreshFolderId = true;
                                    savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                    UBLog.p(CurUploadService.this, "createfolder response, result : true");
                                }
                            }
                        }
                    }

                    if (-1 == savedFolderId)
                    {
                        UBLog.e("send_upload", "업로드 준비 실패 - 백업 폴더 생성 실패된 경우로 업로드 실패 처리, index : " + index);
                        runNextUploader();
                        obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                        sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                        if (uploadPos < mMultiUploaders.size())
                        {
                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                        }
                        return;
                    }

                    // Music and documents go straight into their backup folder. All other types go
                    // into a month folder beneath it.
                    if ("music".equals(obj_f.mFileType) || "document".equals(obj_f.mFileType))
                    {

                    }
                    else
                    {
                        // A result of -1 means no month folder of that name exists under the
                        // backup folder yet.
                        long backupDateFolderId = getFolderID_SameNameParentId(folderName, savedFolderId);
                        long backupFolderId = savedFolderId;
                        savedFolderId = backupDateFolderId;
                        if (-1 == savedFolderId)
                        {
                            UBLog.d("send_upload", "자동백업 날짜 폴더 생성 시작, index : " + index + ", name : " + folderName);
                            UBLog.p(CurUploadService.this, "createfolder request(/folders/{parentFolderId})");
                            UBMNetworkResp folderMngSetFoldersRes = UBMiContents.getInstance(CurUploadService.this).setFolders(2, null, String.valueOf(backupFolderId), folderName, "PASS", UBMiHost.API_AUTH_ID);
                            UBLog.d("send_upload", "자동백업 날짜 폴더 생성 완료, backupFolderId : " + backupDateFolderId + ", index : " + index + ", name : " + folderName);
                            if (folderMngSetFoldersRes != null && folderMngSetFoldersRes.getError() == UBMNetworkError.Err.SUCCESS)
                            {
                                UBMiFoldersDataSet folderData_create = (UBMiFoldersDataSet) folderMngSetFoldersRes.getDataSet();
                                if (folderData_create != null && folderData_create.getCode() == UBMiHost.RES_SUCCESS)
                                {
                                    mNeedRefreshFolderId = true;
                                    savedFolderId = Long.parseLong(folderData_create.getFolderId());
                                    UBLog.p(CurUploadService.this, "createfolder response, result : true");
                                }
                            }
                        }

                        if (-1 == savedFolderId)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 백업 날짜에 해당하는 폴더 생성 실패된 경우로 업로드 실패 처리, index : " + index);
                            runNextUploader();
                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }
                    }

                    obj_f.mServerFolderId = String.valueOf(savedFolderId);
                }

                obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_STARTED;

                UBLog.i("send_upload", "uploadFile(), fileUpload Thread, 용량 체크 요청, index : " + index);
                int tempUploadType = 0;
                // The request type maps 1→2, 2→3 and 3→4; anything else maps to 4. mUploadmode
                // below uses the same mapping as strings.
                switch (getUploadType())
                {
                    case 1:
                        tempUploadType = 2;
                        break;
                    case 2:
                        tempUploadType = 3;
                        break;
                    case 3:
                        tempUploadType = 4;
                        break;
                    default:
                        tempUploadType = 4;
                        break;
                }

                String size = String.valueOf(obj_f.mFileSize);
                // The folder id is remembered per flow, manual upload or backup.
                if (getUploadType() == 3)
                {
                    UBPrefPhoneShared.setCurrentUploadFolderId(CurUploadService.this, obj_f.mServerFolderId);
                }
                else
                {
                    UBPrefPhoneShared.setCurrentBackupFolderId(CurUploadService.this, obj_f.mServerFolderId);
                }

                UBLog.p(CurUploadService.this, "serverinfo request(getScnFilesInfoUpload)");
                UBLog.d("send_upload", "업로드 서버 정보 요청, index : " + index);

                UBMNetworkResp fileInfoRes = UBMiContents.getInstance(CurUploadService.this).getScnFilesInfoUpload(2, null, size, obj_f.getCallType(), String.valueOf(tempUploadType), obj_f.mFileName, obj_f.mServerFolderId, UBUtils.getCTNNumber(CurUploadService.this), UBSettingActivity.getAutoBackupState(CurUploadService.this), "PASS", UBMiHost.API_AUTH_ID);

                UBLog.d("send_upload", "업로드 서버 정보 응답, index : " + index + ", fileId : " + obj_f.mFileId + ", fileName : " + obj_f.mFileName);

                if (fileInfoRes != null && fileInfoRes.getError() == UBMNetworkError.Err.SUCCESS)
                {
                    UBMiFilesInfoUpload1DataSet resData = (UBMiFilesInfoUpload1DataSet) fileInfoRes.getDataSet();
                    if (resData == null)
                    {
                        UBLog.e("send_upload", "업로드 준비 실패 - 업로드 서버 정보 획득 실패, resData = Null, index : " + index);
                        UBLog.p(CurUploadService.this, "serverinfo response, result : false");

                        runNextUploader();
                        obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                        // When server info fails, the error is -2 if the network is up and -9 if
                        // it is down, so the caller can tell them apart.
                        if (UBUtils.isNetworkEnable(getApplicationContext()) == true)
                        {
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_SERVER_CHECK_CAPACITY);
                        }
                        else
                        {
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_NETWORK_ERR);
                        }
                        if (uploadPos < mMultiUploaders.size())
                        {
                            mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                        }
                        return;
                    }
                    else
                    {
                        UBLog.w("send_upload", "getScnFilesInfoUpload Data ");
                        UBLog.w("send_upload", "  data getCurFileSize : " + resData.getCurFileSize());
                        UBLog.w("send_upload", "  data getUploadId : " + resData.getUploadId());
                        UBLog.w("send_upload", "  data getTraceId : " + resData.getTraceId());
                        UBLog.w("send_upload", "  data getUseSize : " + resData.getUseSize());
                        UBLog.w("send_upload", "  data getHostName : " + resData.getHostName());
                        UBLog.w("send_upload", "  data getAddress : " + resData.getAddress());

                        // Resetting selectOverLap keeps a choice made for an earlier file from
                        // being applied to this one.
                        selectOverLap = 0;
                        int resultCode;

                        if (getUploadType() == 3)
                        {
                            obj_f.mUploadmode = "4";
                        }
                        else if (getUploadType() == 2)
                        {
                            obj_f.mUploadmode = "3";
                        }
                        else if (getUploadType() == 1)
                        {
                            obj_f.mUploadmode = "2";
                        }

                        try
                        {
                            resultCode = resData.getResultCode();

                            UBLog.p(CurUploadService.this, "serverinfo response, result : true, code : " + resultCode);

                            // Code 4015 marks a duplicate on the server. Outside the
                            // delete-complete-list flow it defaults to overwrite mode "5" using
                            // the server file id.
                            if (resultCode == Uploader.RESULT_FAILURE_FILE_OVERLAP)
                            {
                                if (!isDeleteCompleteList)
                                {
                                    obj_f.mUploadmode = "5";
                                    obj_f.mFileId = String.valueOf(resData.getFileId());
                                }
                                else
                                {
                                    obj_f.mUploadmode = "4";
                                }
                            }
                            else
                            {
                                obj_f.mUploadmode = "4";
                            }

                            if (resultCode == Uploader.RESULT_FAILURE_FILE_OVERLAP && !isDeleteCompleteList)
                            {
                                OverLapInfo duplcateFileInfo = new OverLapInfo();
                                duplcateFileInfo.mFileName = resData.getDupFileName();
                                duplcateFileInfo.mSubTitle = resData.getDupFileSize() + "Byte" + "/" + resData.getDupFileRegDt();
                                duplcateFileInfo.mThumbPath = resData.getDupFileThumbPath();

                                // Backups never prompt on a duplicate. The file is marked 6,
                                // mIsBackupFileSkip is set, and message 3 moves on to the next
                                // file.
                                if (getUploadType() != 3)
                                {
                                    UBLog.e("send_backup", "업로드 준비 실패 - 백업에서 중복 파일 발생하여 스킵처리, index : " + index);

                                    runNextUploader();
                                    mIsBackupFileSkip = true;
                                    obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_SKIP;
                                    setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_SKIP, upload_type);
                                    sendHandlerMessage(HANDLER_CODE_UPLOAD_DUP, index, false);
                                    if (uploadPos < mMultiUploaders.size())
                                    {
                                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                    }
                                    return;
                                }
                                else
                                {
                                    if (isEmail)
                                    {
                                        obj_f.mUploadmode = "5";
                                    }
                                    else
                                    {
                                        // The prompt is shown only while neither all-overwrite nor
                                        // all-skip has been chosen. Message 10 carries the local
                                        // file description first and the server copy second. This
                                        // thread then parks on its own Thread object until it is
                                        // woken, and reads selectOverLap afterwards.
                                        if (!Alloverwrite && !AllSkip)
                                        {
                                            OverLapInfo originalFileInfo = new OverLapInfo();
                                            originalFileInfo.mFileName = obj_f.mFileName;
                                            originalFileInfo.mSubTitle = String.valueOf(obj_f.mFileSize) + "Byte" + "/" + String.valueOf(obj_f.mCreateTime);
                                            originalFileInfo.mThumbPath = obj_f.mFilePath;
                                            originalFileInfo.mThumbId = obj_f.mThumbId;
                                            originalFileInfo.mFileType = obj_f.mFileType;

                                            ArrayList<OverLapInfo> fileList = new ArrayList<OverLapInfo>();
                                            fileList.add(originalFileInfo);
                                            fileList.add(duplcateFileInfo);

                                            sendHandlerMessage(HANDLER_CODE_UPLOAD_DUP_POPUP, index, fileList);

                                            synchronized (mMultiUploaders.get(uploadPos).mFileUpload)
                                            {
                                                mMultiUploaders.get(uploadPos).mFileUpload.wait();
                                            }

                                            isUploadReady = true;
                                        }

                                        // Only the first duplicate in this flow refreshes the
                                        // notification; isFileOverlap is not reset here.
                                        if (isFileOverlap == false)
                                        {
                                            showNotification(getUploadType());
                                            isFileOverlap = true;
                                        }

                                        // Choices are tested in this order: single overwrite (4),
                                        // single skip (3), overwrite (2) or Alloverwrite, skip (1)
                                        // or AllSkip. If none matches, the mode "5" and file id
                                        // set above stay in place, so the file overwrites the
                                        // server copy.
                                        if (selectOverLap == SINGLE_OVER_WRITE && !Alloverwrite)
                                        {
                                            obj_f.mUploadmode = "5";
                                            obj_f.mFileId = String.valueOf(resData.getFileId());
                                        }
                                        else if (selectOverLap == SINGLE_SKIP && !AllSkip)
                                        {
                                            UBLog.e("send_upload", "업로드 준비 실패 - 중복 파일 Single Skip 처리, index : " + index);
                                            runNextUploader();
                                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_SKIP;
                                            setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_SKIP, upload_type);
                                            sendHandlerMessage(HANDLER_CODE_UPLOAD_DUP, index, false);
                                            if (uploadPos < mMultiUploaders.size())
                                            {
                                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                            }
                                            return;
                                        }
                                        else if (selectOverLap == ALL_OVER_WRITE || Alloverwrite)
                                        {
                                            obj_f.mUploadmode = "5";
                                            obj_f.mFileId = String.valueOf(resData.getFileId());
                                        }
                                        else if (selectOverLap == ALL_SKIP || AllSkip)
                                        {
                                            UBLog.e("send_upload", "업로드 준비 실패 - 중복 파일 AllSkip 처리, index : " + index);
                                            runNextUploader();
                                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_SKIP;
                                            setStateChange(index, ServerUploadSendDataSet.STATUS_UPLOAD_SKIP, upload_type);
                                            sendHandlerMessage(HANDLER_CODE_UPLOAD_DUP, index, false);
                                            if (uploadPos < mMultiUploaders.size())
                                            {
                                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                            else if (resultCode == Uploader.RESULT_FAILURE_FILE_OVERLAP)
                            {
                                UBLog.e("send_upload", "업로드 준비 실패 - 완료 목록 삭제 후 중복 파일 스킵, index : " + index);
                                runNextUploader();
                                sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_SUCCESS);
                                if (uploadPos < mMultiUploaders.size())
                                {
                                    mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                }
                                return;
                            }
                            else
                            {
                                // For a non-duplicate, the mode is set back to the same per-type
                                // value used for the server request. Any earlier "4" is
                                // overridden.
                                mLastUploadType = obj_f.mFileType;
                                if (getUploadType() == 3)
                                {
                                    obj_f.mUploadmode = "4";
                                }
                                else if (getUploadType() == 2)
                                {
                                    obj_f.mUploadmode = "3";
                                }
                                else if (getUploadType() == 1)
                                {
                                    obj_f.mUploadmode = "2";
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - code 확인 중 Exception 발생, index : " + index);
                            runNextUploader();
                            e.printStackTrace();
                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_SKIP;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_SKIP, index, false);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }

                            return;
                        }

                        // The upload resumes from the size the server already holds. Zero or a
                        // negative value restarts from 0.
                        if (resData.getCurFileSize() > 0)
                        {
                            obj_f.mUploadedSize = resData.getCurFileSize();
                        }
                        else
                        {
                            obj_f.mUploadedSize = 0;
                        }

                        // Code 4016 sets mode "1" after all the other mode assignments, so it wins
                        // over them.
                        if (resultCode == Uploader.RESULT_FAILURE_HAS_RELAY_FILE)
                        {
                            obj_f.mUploadmode = "1";
                        }

                        // 획득한 서버 정보를 등록
                        obj_f.mUploadId = resData.getUploadId();
                        obj_f.mtraceId = resData.getTraceId();

                        // If getTempUseSize returns null, the server's used capacity is unknown
                        // and the file fails with -2.
                        if (getTempUseSize(String.valueOf(resData.getUseSize())) == null)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 서버 용량 확인 불가, index : " + index);
                            runNextUploader();
                            mIsAllBackupFileOverlap = false;
                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_SERVER_CHECK_CAPACITY);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }

                        // Code 4014 is passed on as the message argument. By this point the upload
                        // and trace ids are already stored on the entry.
                        if (resultCode == Uploader.RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE_CODE)
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - 서버 용량 부족, index : " + index);
                            runNextUploader();
                            mIsAllBackupFileOverlap = false;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_SERVER_INSUFFICIENT_STORAGE_CODE);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }

                        long newFolderId = 0;
                        try
                        {
                            newFolderId = Long.valueOf(obj_f.mServerFolderId);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // A folder id that is missing, unparsable or not positive is never sent to
                        // the uploader.
                        if (newFolderId <= 0)
                        {
                            runNextUploader();
                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_FILE_INFO_ERR);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }

                            return;
                        }
                        obj_f.mServerHost = resData.getHostName();
                        obj_f.mServerAddress = resData.getAddress();

                        // The prepared object is written back to index whatever that slot now
                        // holds. The list then matches what the uploader is given.
                        if (uploadPos < mMultiUploaders.size() && mMultiUploaders.get(uploadPos).mUploader != null)
                        {
                            if (getUploadType() == 3)
                            {
                                if (mAllManualUploadList != null && mAllManualUploadList.size() > index)
                                {
                                    mAllManualUploadList.set(index, obj_f);
                                }
                            }
                            else
                            {
                                if (mAllBackUpList != null && mAllBackUpList.size() > index)
                                {
                                    mAllBackUpList.set(index, obj_f);
                                }
                            }

                            // The next preparer is released before this file starts its upload, so
                            // preparing the next file overlaps with this transfer.
                            runNextUploader();

                            // Preparation can take several network round trips, so the stopped
                            // state (1) is checked again just before the upload starts. When
                            // stopped, message 4 is sent instead.
                            if (getUploadingState() == STATE_UPLOAD_STOP)
                            {
                                UBLog.e("send_upload", "업로드 준비 실패 - 업로드 상태가 중지 상태임, index : " + index + ", checkChangeFileIndex : " + mMultiUploaders.get(uploadPos).checkChangeFileIndex);
                                sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, index, -1);
                                if (uploadPos < mMultiUploaders.size())
                                {
                                    mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                                }
                                return;
                            }

                            // If checkChangeFileIndex was raised while this file was preparing,
                            // the slot's fileIndex replaces index for the upload. The flag is
                            // cleared once it has been consumed.
                            int saveIndex = index;
                            if (uploadPos < mMultiUploaders.size() && mMultiUploaders.get(uploadPos).checkChangeFileIndex)
                            {
                                saveIndex = mMultiUploaders.get(uploadPos).fileIndex;
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }

                            UBLog.v("send_upload", "@@@@@@@ checkChangeFileIndex(" + uploadPos + ") : " + mMultiUploaders.get(uploadPos).checkChangeFileIndex + ", index : " + index + ", uploadFileIdx : " + saveIndex);

                            UBLog.d("send_upload", "업로드 준비 완료, index : " + saveIndex);
                            UBLog.p(CurUploadService.this, "upload prepare complete, index : " + saveIndex);

                            mIsAllBackupFileOverlap = false;
                            mMultiUploaders.get(uploadPos).mUploader.UploadStart(obj_f, saveIndex, "0", "0");
                        }
                        else
                        {
                            UBLog.e("send_upload", "업로드 준비 실패 - uploader size error, index : " + index);

                            runNextUploader();
                            obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                            sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_UNKNOWN);
                            if (uploadPos < mMultiUploaders.size())
                            {
                                mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                            }
                            return;
                        }
                    }
                }
                else
                {
                    UBLog.e("send_upload", "업로드 준비 실패 - 업로드 서버 정보 획득 실패, index : " + index);
                    UBLog.p(CurUploadService.this, "serverinfo response, result : false");

                    runNextUploader();
                    obj_f.mUploadStatus = ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL;
                    if (UBUtils.isNetworkEnable(getApplicationContext()) == true)
                    {
                        sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_SERVER_CHECK_CAPACITY);
                    }
                    else
                    {
                        sendHandlerMessage(HANDLER_CODE_UPLOAD_COMPLETE, index, Uploader.RESULT_FAILURE_NETWORK_ERR);
                    }
                    if (uploadPos < mMultiUploaders.size())
                    {
                        mMultiUploaders.get(uploadPos).checkChangeFileIndex = false;
                    }
                    return;
                }
            }
        });
        // Only a thread that has not been started is started.
        if (mMultiUploaders.get(uploadPos).mFileUpload.getState() == Thread.State.NEW)
        {
            mMultiUploaders.get(uploadPos).mFileUpload.start();
        }
    }

    // Looks up the MediaStore image id for the given file path; empty if not found
    private String getMediaStoreFileID(Context context, String filePath) {
        // Returns an empty string when the path is empty, the query throws, or no row matches.
        // Otherwise the first matching row's id is returned.
        String fileId = "";
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data", "_id"}, "_data LIKE ?", new String[]{filePath}, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                fileId = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return fileId;
    }

    /**
     * The next file is one past the highest fileIndex held by any uploader. For example, uploaders
     * on 4, 7 and 5 give 8, which is returned only if the list for the current type has more than
     * 8 entries. Returns -1 when no uploader holds an index of 0 or more, or when the list is used
     * up. For types other than 1, 2 and 3 the value is returned unchecked.
     */
    private int getNextUploadFileIndex() {
        if (mMultiUploaders == null) return -1;

        int next = -1;
        for (int i = 0, size = mMultiUploaders.size(); i < size; i++) {
            if (mMultiUploaders.get(i).fileIndex > next) {
                next = mMultiUploaders.get(i).fileIndex;
            }
        }

        if (next < 0) {
            return -1;
        } else {
            next += 1;

            if (getUploadType() == 1 || getUploadType() == 2) {
                if (mAllBackUpList != null && next < mAllBackUpList.size()) {
                    return next;
                } else {
                    return -1;
                }
            } else if (getUploadType() == 3) {
                if (mAllManualUploadList != null && next < mAllManualUploadList.size()) {
                    return next;
                } else {
                    return -1;
                }
            }
        }

        return next;
    }

    // Moves the uploader currently on currentFileIndex to fileIndex if that file exists in the list of the upload type
    private boolean hasNext(int currentFileIndex, int fileIndex, int uploadType) {
        if (fileIndex < 0) {
            return false;
        }

        if (uploadType == 3) {
            if (mAllManualUploadList != null && !mAllManualUploadList.isEmpty()
                    && fileIndex < mAllManualUploadList.size()) {
                // With no uploader list, true is returned and nothing is moved.
                if (mMultiUploaders != null) {
                    int uploaderIndex = getUploaderIndex(currentFileIndex);
                    // In a manual upload, a file still in status 1 is switched to state 2 when its
                    // uploader leaves it. This runs before the uploader lookup, so it also happens
                    // when no uploader is found.
                    if (mAllManualUploadList.size() > currentFileIndex
                            && mAllManualUploadList.get(currentFileIndex).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED) {
                        setStateChange(currentFileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, getUploadType());
                    }
                    if (uploaderIndex == -1) {
                        return false;
                    }
                    mMultiUploaders.get(uploaderIndex).fileIndex = fileIndex;
                }
                return true;
            }
        } else if (uploadType == 2 || uploadType == 1) {
            if (mAllBackUpList != null && !mAllBackUpList.isEmpty() && fileIndex < mAllBackUpList.size()) {
                if (mMultiUploaders != null) {
                    int uploaderIndex = getUploaderIndex(currentFileIndex);
                    if (uploaderIndex == -1) {
                        return false;
                    }
                    mMultiUploaders.get(uploaderIndex).fileIndex = fileIndex;
                }
                return true;
            }
        }
        return false;
    }

    // Position of the uploader working on the given file index, or -1
    private int getUploaderIndex(int fileIndex) {
        if (mMultiUploaders != null) {
            for (int i = 0, size = mMultiUploaders.size(); i < size; i++) {
                if (mMultiUploaders.get(i) != null && mMultiUploaders.get(i).fileIndex == fileIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void updateAutoBackupDB(ServerUploadSendDataSet dataSet) {
        UploadDBDataSet dbData = new UploadDBDataSet();
        String encodedImoryId = getEncodedImoryId();
        dbData.setId(dataSet.mFileId);
        dbData.setName(dataSet.mFileName);
        dbData.setPath(dataSet.mFilePath);
        dbData.setSize(dataSet.mFileSize);

        // Types map to 1, 2, 4 and 8. Any other type string leaves the type unset. mFileType must
        // not be null.
        if (dataSet.mFileType.equals("1") || dataSet.mFileType.equals("photo")) {
            dbData.setType(1);
        } else if (dataSet.mFileType.equals("2") || dataSet.mFileType.equals("movie")) {
            dbData.setType(2);
        } else if (dataSet.mFileType.equals("3") || dataSet.mFileType.equals("music")) {
            dbData.setType(4);
        } else if (dataSet.mFileType.equals("5") || dataSet.mFileType.equals("document")) {
            dbData.setType(8);
        }

        // Status is always 1, and the real upload status is kept in statusParam. Upload time is
        // the moment of this call, not the file's creation time.
        dbData.setStatus(1);
        dbData.setStatusParam(dataSet.mUploadStatus);
        dbData.setCreateTime(dataSet.mCreateTime);
        dbData.setUploadTime(System.currentTimeMillis());
        new UploadDBMgr(this, encodedImoryId).modifyUploadDBData(dbData, false);
    }

    /**
     * Reports prepare end to the listener first, even when there are no uploaders, then hands the
     * turn to a single waiting uploader.
     */
    private void runNextUploader() {
        if (mUploadServiceListener != null) {
            mUploadServiceListener.onUploadPrepareEnd();
        }

        if (mMultiUploaders == null)
            return;

        isUploadReady = false;
        // Only the first waiting uploader is resumed per call, and the break leaves the others
        // parked. isWaiting is cleared even when that uploader's thread is no longer alive, so it
        // will not be picked again.
        for (int i = 0, size = mMultiUploaders.size(); i < size; i++) {
            if (mMultiUploaders.get(i).isWaiting) {
                mMultiUploaders.get(i).isWaiting = false;

                if (mMultiUploaders.get(i).mFileUpload != null && mMultiUploaders.get(i).mFileUpload.isAlive()) {
                    // A parked uploader is resumed through notify on its own Thread object. Java
                    // allows notify only while that object's monitor is held, so without this
                    // synchronized block IllegalMonitorStateException is thrown.
                    synchronized (mMultiUploaders.get(i).mFileUpload) {
                        mMultiUploaders.get(i).mFileUpload.notify();
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns null instead of throwing for null or non-numeric text, so callers must check for
     * null.
     */
    public BigInteger getTempUseSize(String useSize) {
        BigInteger result = null;
        try {
            result = new BigInteger(useSize);
        } catch (Exception e) {
            if (UBUtils.LOG_EXCEPTION) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void showNotification(int uploadType) {
        // No progress notification is posted for the Kakao/joyn, other-share or email flows.
        if (mIsKakaoOrJoyn || mIsOtherShare || isEmail) {
            return;
        }

        UBLog.d("send_upload", "showNotification()");
        int totalCount = 0;
        // arTotalCount must be set before this call. Its entries are summed, and a sum below 1
        // shows nothing.
        for (int i = 0; i < arTotalCount.size(); i++) {
            totalCount += arTotalCount.get(i);
        }

        if (totalCount < 1) return;

        if (uploadType == 1 || uploadType == 2) {
            // A zero total is recounted once from the last index. If it is still zero, nothing is
            // shown.
            if (mBackupTotalCount == 0) {
                UBLog.i("send_upload", "showNotification() - mBackupTotalCount ==0 개수 다시 셈 , mBackupLastIndex : " + mBackupLastIndex);
                setNotificationTotalCount(mBackupLastIndex, getUploadType());
            }
            if (mBackupTotalCount == 0) {
                return;
            }
            hideCompleteNotification_Type(uploadType);
            hideErrorNotification_Type();
            hideStorageErrorNotification_Type();
            hideRoamingNotification_Type();
            hideBackupUserCancelNotification();
            hideUploadUserCancelNotification();
            hideBackupEndNotification();

            // The builder is only created here and not posted. The current completed count goes on
            // to setNotificationPendingIntent.
            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setSmallIcon(R.drawable.common_icon_upload_nor)
                    .setAutoCancel(false);
            setNotificationPendingIntent(mBackupCurrentCompleteCount);
        } else {
            if (mManualUploadTotalCount == 0) {
                UBLog.i("send_upload", "showNotification() - mManualUploadTotalCount ==0 개수 다시 셈 , mUploadLastIndex : " + mUploadLastIndex);
                setNotificationTotalCount(mUploadLastIndex, getUploadType());
            }
            if (mManualUploadTotalCount == 0) {
                return;
            }

            hideCompleteNotification_Type(uploadType);
            hideErrorNotification_Type();
            hideStorageErrorNotification_Type();
            hideRoamingNotification_Type();
            hideBackupUserCancelNotification();
            hideUploadUserCancelNotification();
            hideBackupEndNotification();

            mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setSmallIcon(R.drawable.common_icon_upload_nor)
                    .setAutoCancel(false);
            setNotificationPendingIntent(mManualUploadCurrentCompleteCount);
        }
    }

    private void showCompletedNotification(int uploadType) {
        if (mIsKakaoOrJoyn || mIsOtherShare || isEmail) {
            return;
        }

        UBLog.d("send_upload", "showCompletedNotification()");
        hideDoingNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();
        hideRoamingNotification_Type();
        hideBackupUserCancelNotification();
        hideUploadUserCancelNotification();
        hideBackupEndNotification();

        int totalCount = 0;
        for (int i = 0; i < arTotalCount.size(); i++) {
            totalCount += arTotalCount.get(i);
        }

        String sucessCount = getUploadedSucessCount();
        // The success count is compared as text. When nothing succeeded or nothing was counted,
        // all notifications are cleared instead of posting.
        if (totalCount < 1 || sucessCount.equals("0")) {
            hideNotification();
            return;
        }

        if (mLastUploadType == null) {
            hideNotification();
            return;
        }

        Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String notiText = "";

        if (uploadType == 1 || uploadType == 2) {
            intent.putExtra("view_mode", 2);
            int notificationId = 1003;
            // GU and OC both open the file sending manager and post under id 1003. Any other call
            // type is treated as automatic backup, posts under 1002 and sets the entry mode to
            // NEWS_ENTER_MSG.
            if ("GU".equals(mCallType)) { // GU 요청
                intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
                notiText = getString(R.string.upload_complite_now);
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
            } else if ("OC".equals(mCallType)) {
                intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
                // Only a photo upload gets text here. With 3 of 5 photos sent, the count reads
                // "3/5". Other types leave the text empty. Reading index 0 cannot fail because
                // totalCount of at least 1 means the list is not empty.
                if (mLastUploadType.equals("1") || mLastUploadType.equals("photo")) {
                    notiText = getString(R.string.home_photo_text) + " " + mSucessPhotoCount + "/" + String.valueOf(arTotalCount.get(0)) +
                            " " + getString(R.string.ub_file_send_manual_backup_complete);
                }
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
            } else {
                intent.putExtra("SUB_LAUNCH_DATA", "NEWS_ENTER_MSG");
                notificationId = 1002;
                notiText = getString(R.string.ub_file_send_backup_complete);
                UBLog.e("send_backup", "자동백업 노티 : 자동백업이 완료 되었습니다.");
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "NEWS_ENTER_MSG");
            }

            // Request code 21 is shared with the backup end and user-cancel notifications. A
            // matching PendingIntent is reused, and only FLAG_UPDATE_CURRENT replaces its stored
            // extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_COMPLETED_BACKUP, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title = getString(R.string.app_name);

            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker(title)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notiText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);

            mNotificationManager_Backup.notify(notificationId, mBackupBuilder.build());
        } else if (uploadType == 3) {
            notiText = getString(R.string.ub_file_send_upload_complete);
            boolean isAllFileupload = true;
            if (mAllManualUploadList != null) {
                int total = mAllManualUploadList.size();
                for (int i = 0; i < total; i++) {
                    UBLog.d("send_upload", i + " : " + mAllManualUploadList.get(i).mUploadStatus);
                    // Any manual entry in status 2 or 5 switches the text to the partial failure
                    // message.
                    if (mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL
                            || mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB) {
                        isAllFileupload = false;
                        break;
                    }
                }
            }

            // 일부 실패 시, 에러 메시지 출력
            if (!isAllFileupload) {
                notiText = getString(R.string.ub_file_send_upload_end_fail_msg);
            }

            intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
            intent.putExtra("view_mode", 1);
            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_COMPLETED_UPLOAD, intent, 0);

            mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setContentText(notiText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setTicker(notiText)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);
            // The manual completion uses id 1000 on the upload manager. Backup notifications go
            // through mNotificationManager_Backup.
            mNotificationManager.notify(1000, mUploadBuilder.build());
            UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
        }
    }

    private void showStorageErrorNotification(int uploadType) {
        UBLog.d("send_upload", "showStorageErrorNotification()");
        hideDoingNotification_Type(uploadType);
        hideCompleteNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideRoamingNotification_Type();
        hideBackupUserCancelNotification();
        hideUploadUserCancelNotification();
        hideBackupEndNotification();

        // Only backup types post a storage-full notification, after recording it in the DB and
        // refreshing the news icon. Manual types still have the other notifications hidden above.
        if (uploadType == 1 || uploadType == 2) {
            Intent intent = new Intent(this, TitleActivity.class);

            intent.putExtra("SUB_LAUNCH_DATA", "GO_PRODUCT_PAGE");
            String notiText = getString(R.string.ub_file_send_backup_storage_full);

            // DB insert 및 뉴스 아이콘 UI 갱신
            UploadDBApi.insertCloudStorageFullData(this, System.currentTimeMillis());
            UBUtils.refreshNewsIcon(this);

            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_STORAGE_FULL_BACKUP, intent, 0);

            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setTicker(notiText)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setProgress(0, 0, false)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);
            mBackupBuilder.setPriority(128);

            mNotificationManager_Backup.notify(1011, mBackupBuilder.build());

            // Sent after posting so listeners re-read the storage-full record written above.
            sendBroadcast(new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH"));
        } else {
            // ignore for manual
        }
    }

    private void showRoamingNotification(int uploadType) {
        // The flag is set here and never cleared in this method, so later calls return at once.
        // The hides also run for manual types, though only backup types post.
        if (mIsRoamingIndicatorEnable) return;

        UBLog.d("send_upload", "showRoamingNotification()");

        mIsRoamingIndicatorEnable = true;
        hideDoingNotification_Type(uploadType);
        hideCompleteNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();

        if (uploadType == 1 || uploadType == 2) {
            Intent intent = new Intent(this, TitleActivity.class);

            intent.putExtra("SUB_LAUNCH_DATA", "GO_FILEUPLOAD_PAGE");
            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_ROAMING_BACKUP, intent, 0);

            String notiText = getString(R.string.ub_file_send_backup_roaming);
            String title = getString(R.string.app_name);

            mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker(title)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notiText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(0xE83668);

            mNotificationManager_Backup.notify(1012, mBackupBuilder.build());
        } else {
            // ignore for manual
        }
    }

    /**
     * Unlike showNotification, this is not suppressed by the share or email flags. It posts under
     * id 1017 and sets the entry mode to file_sending_mgr.
     */
    private void showBackupEndNotification(int endType, int uploadType) {
        UBLog.d("send_upload", "showBackupEndNotification()");
        hideDoingNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();
        hideRoamingNotification_Type();
        hideBackupUserCancelNotification();
        hideUploadUserCancelNotification();
        hideCompleteNotification_Type(uploadType);

        Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        intent.putExtra("view_mode", 2);
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_COMPLETED_BACKUP, intent, 0);
        // endType is a string resource id used as the message text.
        String notiText = getString(endType);

        String title = getString(R.string.app_name);

        mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setTicker(title)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notiText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                .setColor(0xE83668);

        UBLog.e("send_upload", "show BACKUP_END_NETWORK_CHANGE, msg : " + notiText);
        mNotificationManager_Backup.notify(1017, mBackupBuilder.build());
        UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "file_sending_mgr");
    }

    /**
     * Posts under id 1015 and points the entry mode at the file sending manager.
     */
    private void showBackupUserCancelNotification(int uploadType) {
        UBLog.d("send_upload", "사용자 백업 취소 노티 발생.");
        hideDoingNotification_Type(uploadType);
        hideErrorNotification_Type();
        hideStorageErrorNotification_Type();
        hideRoamingNotification_Type();
        hideCompleteNotification_Type(uploadType);
        hideUploadUserCancelNotification();
        hideBackupEndNotification();

        Intent intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        intent.putExtra("view_mode", 2);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 21, intent, 0);
        String notiText = getString(R.string.ub_file_send_backup_user_cancel);

        String title = getString(R.string.app_name);

        mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setTicker(title)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notiText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notiText))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                .setColor(0xE83668);

        mNotificationManager_Backup.notify(1015, mBackupBuilder.build());
        UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "file_sending_mgr");
    }

	/**
	 * Doing, error, storage, roaming, complete and backup cancel/end notifications are cleared
	 * first, so the cancel message under id 1016 is the only one left. The error, storage and
	 * roaming hides check getUploadType(), not uploadType.
	 */
	private void showUploadUserCancelNotification(int uploadType) {
		UBLog.d("send_upload", "showUploadUserCancelNotification()");
		hideDoingNotification_Type(uploadType);
		hideErrorNotification_Type();
		hideStorageErrorNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteNotification_Type(uploadType);

		hideBackupUserCancelNotification();
		hideBackupEndNotification();

		//-- Intent
		Intent intent = new Intent(CurUploadService.this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request codes 11, 12 and 22 keep these PendingIntents apart. With flags 0, an existing
		// PendingIntent for the same code and target keeps its first extras, so each code must
		// always carry the same view_mode: 12 with 1, 22 with 2.
		intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

		//-- ViewMode
		intent.putExtra("view_mode", 1);

		//-- Pending Intent
		PendingIntent pendingIntent = PendingIntent.getActivity(CurUploadService.this, 11, intent, 0);

		String strMsg = getString(R.string.ub_file_send_backup_user_cancel);
		String ticker = getString(R.string.app_name);

		//-- Notification Build
		mUploadBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI")
				.setAutoCancel(true)
				.setProgress(0, 0, false)
				.setTicker(ticker)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(strMsg)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(strMsg))
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(15218280);

		//-- Notify
		mNotificationManager.notify(1016, mUploadBuilder.build());
		UBPrefPhoneShared.setSendMgrNotiEntryMode(CurUploadService.this, "file_sending_mgr");
	}
	public void hideStorageErrorNotification_Type() {
		UBLog.d("send_upload", "hideStorageErrorNotification_Type()");
		// Checks the current type from getUploadType(), not a caller's argument. For type 3
		// nothing is cancelled.
		if(getUploadType() == 1 || getUploadType() == 2){
			mNotificationManager_Backup.cancel(1011);
		}
	}
	public void hideRoamingNotification_Type() {
		UBLog.d("send_upload", "hideRoamingNotification_Type()");
		if(getUploadType() == 1 || getUploadType() == 2){
			mNotificationManager_Backup.cancel(1012);
		}
	}

	public void hideBackupUserCancelNotification() {
		UBLog.d("send_upload", "hideBackupUserCancelNotification()");
		mNotificationManager_Backup.cancel(1015);
	}

	public void hideBackupEndNotification() {
		UBLog.e("send_upload", "hideBackupEndNotification(), 백업 종료 노티 제거");
		mNotificationManager_Backup.cancel(1017);
	}

	public void hideUploadUserCancelNotification() {
		UBLog.d("send_upload", "hideUploadUserCancelNotification()");
		mNotificationManager.cancel(1016);
	}
	private void showErrorNotification(int uploadType) {
		// Uploads started from email, kakao/joyn or another app's share get no error notification,
		// and the hides below are skipped for them too.
		if(isEmail || mIsKakaoOrJoyn || mIsOtherShare) {
			return;
		}

		UBLog.d("send_upload", "showErrorNotification()");

		hideDoingNotification_Type(uploadType);
		hideCompleteNotification_Type(uploadType);
		hideStorageErrorNotification_Type();
		hideRoamingNotification_Type();
		hideErrorNotification_MD();

		Intent intent = new Intent(CurUploadService.this, TitleActivity.class);
		String ticker = "";

		//-- Intent
		intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

		//-- Accountsyncs
		if(uploadType == 1 || uploadType == 2){
			intent.putExtra("view_mode", 2);

			//-- Pending
			PendingIntent mErrorIntent = PendingIntent.getActivity(CurUploadService.this, NOTIFICATION_REQUEST_ID_ERROR_BACKUP, intent, 0);

			//-- Manual
			if(uploadType == 2){
				if("GU".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_manual_backup_fail);

				}else if("OC".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_camera_backup_fail);
				}

			//-- Backup
			}else{
				ticker = getString(R.string.ub_file_send_backup_fail);
			}
			//-- Build
			mBackupBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI")
					.setAutoCancel(true)
					.setTicker(ticker)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(ticker)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(ticker))
					.setProgress(0, 0, false)
					.setContentIntent(mErrorIntent)
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280);

			//-- Notification
			mNotificationManager_Backup.notify(1007, mBackupBuilder.build());
		}else{
			intent.putExtra("view_mode", 1);

			//-- Pending
			PendingIntent mErrorIntent = PendingIntent.getActivity(CurUploadService.this, NOTIFICATION_REQUEST_ID_ERROR_UPLOAD, intent, 0);

			//-- Ticker String
			ticker = getString(R.string.ub_file_send_upload_fail);
			//-- Build
			mUploadBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI")
					.setAutoCancel(true)
					.setTicker(ticker)
					.setContentText(ticker)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(ticker))

					.setContentTitle(getString(R.string.app_name))
					.setProgress(0, 0, false)
					.setContentIntent(mErrorIntent)
					.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
					.setColor(15218280);

			//-- Notification
			mNotificationManager.notify(1001, mUploadBuilder.build());
		}
	}

	public void hideNotification() {
		UBLog.d("send_upload", "hideNotification()");

		// Only type 3 uses the main manager. Any other current type clears the whole backup id
		// set.
		if(getUploadType() == 3){
			//-- Complete / Error / Doing
			mNotificationManager.cancel(1000);
			mNotificationManager.cancel(1001);
			mNotificationManager.cancel(1004);
		}else{
			//-- Accountsyncs Complete / Error
			mNotificationManager_Backup.cancel(1002);
			mNotificationManager_Backup.cancel(1003);
			mNotificationManager_Backup.cancel(1007);

			//-- Doing
			mNotificationManager_Backup.cancel(1006);
			mNotificationManager_Backup.cancel(1005);

			//-- Storage / Roaming
			mNotificationManager_Backup.cancel(1011);
			mNotificationManager_Backup.cancel(1012);
		}
	}
	public void hideDoingNotification_Type(int uploadType) {
		int _id = 0;
		// Set even when uploadType matches no id and nothing is cancelled.
		mIsHideNotification = true;

		if(uploadType == 1){
			_id = 1006;
		}else if(uploadType == 2){
			_id = 1005;
		}else if(uploadType == 3){
			_id = 1004;
		}else{
			_id = 0;
		}

		UBLog.d("send_upload", "hideDoingNotification_Type() - type : " + uploadType + ", id : " + _id);
		if(_id != 0){
			if(uploadType == 3){
				mNotificationManager.cancel(_id);
			}else{
				mNotificationManager_Backup.cancel(_id);
			}
		}
	}
	public void hideCompleteNotification_Type(int uploadType) {
		int _id = 0;

		if(uploadType == 1){
			_id = 1002;
		}else if(uploadType == 2){
			_id = 1003;
		}else if(uploadType == 3){
			_id = 1000;
		}else{
			_id = 0;
		}

		UBLog.d("send_upload", "hideCompleteNotification_Type() - type : " + uploadType + ", id : " + _id);
		if(_id != 0){
			if(uploadType == 3){
				mNotificationManager.cancel(_id);
			}else{
				mNotificationManager_Backup.cancel(_id);
			}
		}
	}
	public void hideErrorNotification_Type() {
		UBLog.d("send_upload", "hideErrorNotification_Type()");
		if(getUploadType() == 3){
			mNotificationManager.cancel(1001);
		}else{
			mNotificationManager_Backup.cancel(1007);
		}
	}

	public void showPauseNotification(int uploadtype) {
		UBLog.e("send_upload", "showPauseNotification() - type : " + uploadtype);
		isNotificationTotalCount = true;
		int _id = 0;
		String ticker = "";
		String str_pause = "";

		Intent intent = new Intent(CurUploadService.this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

		if(uploadtype == 1 || uploadtype == 2){
			// AutoBackup / ManualBackup Hide
			hideDoingNotification_Type(1);
			hideDoingNotification_Type(2);

			// An existing builder is reused, so settings from its last notification carry over.
			// Only title, progress, intent and auto-cancel are replaced here. Progress (0, 0,
			// false) removes the bar, and auto-cancel off keeps the pause notice after a tap.
			if(mBackupBuilder == null){
				mBackupBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI").setSmallIcon(R.drawable.common_icon_upload_nor);
			}

			if(uploadtype == 2) {
				_id = 1005;
				if("GU".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_manual_backup_pause);

				}else if("OC".equals(mCallType)){
					ticker = getString(R.string.ub_file_send_camera_backup_pause);
				}
			}else{
				_id = 1006;
				ticker = getString(R.string.ub_file_send_auto_backup_pause);
			}

			// add view mode to intent and show pause notification
			intent.putExtra("view_mode", 2);
			PendingIntent pendingIntent_doing = PendingIntent.getActivity(CurUploadService.this, 22, intent, 0);
			mBackupBuilder.setContentTitle(ticker).setProgress(0, 0, false).setContentIntent(pendingIntent_doing).setAutoCancel(false);
			mNotificationManager.notify(_id, mBackupBuilder.build());

		}else if(uploadtype == 3){

			hideDoingNotification_Type(3);

			if(mUploadBuilder == null){
				mUploadBuilder = new NotificationCompat.Builder(CurUploadService.this, "N_C_ID_NOTI").setSmallIcon(R.drawable.common_icon_upload_nor);
			}

			// add view mode to intent and show pause notification
			str_pause = getString(R.string.ub_file_send_upload_pause);
			intent.putExtra("view_mode", 1);
			PendingIntent pauseIntent = PendingIntent.getActivity(CurUploadService.this, 12, intent, 0);
			mUploadBuilder.setContentTitle(str_pause).setProgress(0, 0, false).setContentIntent(pauseIntent).setAutoCancel(false);
			mNotificationManager.notify(1004, mUploadBuilder.build());
		}
	}
	/**
	 * Returns true only when the internal state changes from 1 to 2 or 3. For example, state 1
	 * with type "2" gives 3 and true, but a second call with "2" gives false because the state no
	 * longer changes. A null type returns false without touching the state, and an unknown string
	 * keeps the previous state.
	 */
	private boolean checkWifiToMobile(){

		String sWiFiMode = UBUtils.getNetworkType(CurUploadService.this);

		int     nPreNetwork = nCurrentNetwork;

		if(sWiFiMode != null){
			// map the network type to the internal network state
			if(sWiFiMode.equals("1")){
				nCurrentNetwork = UBUtils.NETWORK_3G;

			}else if(sWiFiMode.equals("2"))	{
				nCurrentNetwork = UBUtils.NETWORK_4G;

			}else if(sWiFiMode.equals("3")){
				nCurrentNetwork = UBUtils.NETWORK_WIFI;

			}
		}else{
			return false;

		}

		if(nPreNetwork != nCurrentNetwork){
			if(nPreNetwork == UBUtils.NETWORK_WIFI && (nCurrentNetwork == UBUtils.NETWORK_4G || nCurrentNetwork == UBUtils.NETWORK_3G)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 when the list for the current type is null or fileIndex is not below its size.
	 */
	private int getStatusUploadItem(int fileIndex) {
		if(getUploadType() == 3){
			if(mAllManualUploadList != null && mAllManualUploadList.size() > fileIndex){
				return mAllManualUploadList.get(fileIndex).mUploadStatus;
			}
		}else{
			if(mAllBackUpList != null && mAllBackUpList.size() > fileIndex){
				return mAllBackUpList.get(fileIndex).mUploadStatus;
			}
		}
		return 0;
	}
	public void extUploadStop(boolean bAutoUpload, int ext_call, int launch_view){
		UBLog.e("send_upload", "업로드 중지 요청, isTemp : " + bAutoUpload + ", ext_call : " + ext_call + ", launch_view : " + launch_view);
		int is_uploading  = 0;
		// Only a non-auto request sets the uploading state to 1 before stopping.
		if(bAutoUpload == false){
			setUploadingState(STATE_UPLOAD_STOP);
		}

		//== 전체 업로더를 돌리면서 중지 요청함
		if(ext_call == 0){

			if(mMultiUploaders != null){
				int nUploaderSize = mMultiUploaders.size();
				if(nUploaderSize > 0){

					for(int i=0; i<nUploaderSize; i++){
						if(mMultiUploaders.get(i).mUploader != null){
							int nFileIdx = mMultiUploaders.get(i).fileIndex;

							if(getStatusUploadItem(nFileIdx) == ServerUploadSendDataSet.STATUS_UPLOAD_STARTED){
								UBLog.e("send_upload", "진행중인 업로더에 일시중지 요청, uploader Idx : " + i + ", fileIdx : " + nFileIdx);
								mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
								is_uploading = 1;
							}else{
								UBLog.e("send_upload", "진행중이 아닌 업로더에 일시중지 요청, uploader Idx : " + i + ", fileIdx : " + nFileIdx);
								// This fallback onUploadStop fires only when the last uploader is
								// not running and none before it was stopped. A running earlier
								// uploader suppresses it.
								if(i == (nUploaderSize-1) && is_uploading == 0){
									if(mUploadServiceListener != null){
										mUploadServiceListener.onUploadStop(false, 0, getUploadType());
									}
								}
							}
						}else{
							setStateChange(mMultiUploaders.get(i).fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							if(mUploadServiceListener != null){
								mUploadServiceListener.onUploadStop(false, mMultiUploaders.get(i).fileIndex, getUploadType());
							}
						}	// if(mMultiUploaders.get(i).mUploader != null){
					}	// for(int i=0; i<nUploaderSize; i++){

					//-- Noti
					showPauseNotification(getUploadType());
					sendPauseStatusNotification(getUploadType());

				}	// if(nUploaderSize > 0){
			}	// if(mMultiUploaders != null){

		}else if(ext_call == 2){
			// An external replace stop is marked only when the launching view matches the current
			// type (view 1 with type 3, view 2 with types 1 or 2) and the uploading state is 2.
			if(launch_view == 1 && getUploadType() == 3 && getUploadingState() == STATE_UPLOADING){
				setExtReplaceStop(true);
			}else if((launch_view == 2) && (getUploadType() == 2 || getUploadType() == 1) && getUploadingState() == STATE_UPLOADING){
				setExtReplaceStop(true);
			}

			if(mMultiUploaders != null){
				int nUploaderSize = mMultiUploaders.size();
				if(nUploaderSize > 0){
					// Reset to 1 on every ext_call 2 request that has uploaders.
					mUploaderEndCnt = 1;

					for(int i=0; i<nUploaderSize; i++){
						if(mMultiUploaders.get(i).mUploader != null){
							int nFileIdx = mMultiUploaders.get(i).fileIndex;
							if(getUploadType()== 3){
								if(nFileIdx >= 0) {
									// Every item not in status 3 is stopped here, not only status
									// 1, and message 4 is posted with its index.
									if(mAllManualUploadList.size() > nFileIdx && mAllManualUploadList.get(nFileIdx).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS){
										UBLog.d("send_upload", "일시중지 처리 요청. status : " + mAllManualUploadList.get(nFileIdx).mUploadStatus);
										mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
										sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, mMultiUploaders.get(i).fileIndex, ext_call);
										is_uploading  = 1;

									}else if(mAllManualUploadList.size() > nFileIdx){
										UBLog.d("send_upload", "상태값에 따라 일시중지 처리 안함. status : " + mAllManualUploadList.get(nFileIdx).mUploadStatus);
									}
								}

							}else{
								if(nFileIdx >= 0) {
									if(mAllBackUpList.size() > nFileIdx && mAllBackUpList.get(nFileIdx).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS){
										UBLog.d("send_upload", "일시중지 처리 요청. status : " + mAllBackUpList.get(nFileIdx).mUploadStatus);
										mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
										sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, mMultiUploaders.get(i).fileIndex, ext_call);
										is_uploading  = 1;

									}else if(mAllBackUpList.size() > nFileIdx){
										UBLog.d("send_upload", "상태값에 따라 일시중지 처리 안함. status : " + mAllBackUpList.get(nFileIdx).mUploadStatus);
									}
								}
							}

						}	/** if (mMultiUploaders.get(i).mUploader != null){*/
					}	// for(int i=0; i<nUploaderSize; i++){

					// With nothing stopped, completed data is deleted right away. The same happens
					// when the uploader list is null or empty.
					if(is_uploading == 0){
						extDeletUploadCompleteData(launch_view);
					}
				}else{
					extDeletUploadCompleteData(launch_view);
				}
			}else{
				extDeletUploadCompleteData(launch_view);
			}
		}else{
			if(mMultiUploaders != null){
				int nUploaderSize = mMultiUploaders.size();
				if(nUploaderSize > 0){

					for(int i=0; i<nUploaderSize; i++){
						if(mMultiUploaders.get(i).mUploader != null){
							int nFileIdx = mMultiUploaders.get(i).fileIndex;
							int mStatus = getStatusUploadItem(nFileIdx);
							UBLog.d("send_upload", "extUploadStop(), stauts : " + mStatus + ", i : " + i);
							// Status 7 means already stopped and is skipped. Unlike ext_call 0, no
							// pause notification follows this loop.
							if(mStatus == 1){
								mMultiUploaders.get(i).mUploader.setUploadStop(ext_call);
								sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, nFileIdx, ext_call);
								is_uploading  = 1;
							}else if(mStatus == 7){
								UBLog.d("send_upload", "extUploadStop(), 이미 중지 처리 되었기 때문에 무시처리, i : " + i);
							}else{
								if(i == (nUploaderSize-1) && is_uploading == 0 && mUploadServiceListener != null){
									UBLog.d("send_upload", "extUploadStop(), 중지처리 실패함..., i : " + i);
									mUploadServiceListener.onUploadStop(false, 0, getUploadType());
								}
							}
						}else{
							setStateChange(mMultiUploaders.get(i).fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							if(mUploadServiceListener != null){
								mUploadServiceListener.onUploadStop(false, mMultiUploaders.get(i).fileIndex, getUploadType());
							}
						}
					}	// for(int i=0; i<nUploaderSize; i++){

				}	// if(nUploaderSize > 0){
			}	// if(mMultiUploaders != null){
		}	// if(ext_call == 0){
	}

	public void extUploadCancel(int uploadType, boolean cancelAll){
		// Delegates with a third argument of 0.
		extUploadCancel(uploadType, cancelAll, BACKUP_CANCEL_NORMAL);
	}

	/**
	 * 외부 요청에 의한 업로드 취소 함수.
	 * 업로더가 없으면 리스너(또는 핸들러)로 취소 결과를 전달함.
	 */
	public void extUploadCancel(int viewTypeNum, boolean isAutoCancel, int cancelReason) {
		// This is read before any setUploadingState(STATE_UPLOAD_STOP) below, so uploadCancelWithoutUploader
		// receives the state from before the cancel.
		int uploadingState = getUploadingState();

		if (getUploadingState() == STATE_UPLOADING) {
			setExtCancelStop(true);
		}

		setIsCancelStop(true);
		mIsAutoCancel = isAutoCancel;

		UBLog.i("send_upload", "extUploadCancel() - 업로드 취소 , view_type : " + viewTypeNum + ", isAutoCancel : " + isAutoCancel + ", uploadingState : " + uploadingState);

		if (mMultiUploaders != null) {
			int multUploaderCnt = mMultiUploaders.size();
			if (multUploaderCnt > 0) {
				if (cancelReason == BACKUP_CANCEL_CHARGING_NETWORK_OFF && getUploadType() == 1) {
					UBLog.e("send_backup", "충전중 off 이벤트로 자동백업 취소된 경우");
					mIsBackupCanceled_chargeOff = true;
				}
				if (cancelReason == BACKUP_CANCEL_USER_CANCEL && getUploadType() == 1) {
					UBLog.e("send_backup", "사용자의 취소로 인해 자동백업 취소된 경우");
					mIsBackupCanceled_userCancel = true;
				}
				for (int i = 0; i < multUploaderCnt; i++) {
					if (mMultiUploaders.get(i).mUploader != null) {
						int fileIndex = mMultiUploaders.get(i).fileIndex;

						if (getUploadType() == 1) {
							// 충전 off 또는 사용자 취소인 경우 취소 상태, 그 외에는 중단 상태로 처리.
							if (cancelReason == BACKUP_CANCEL_CHARGING_NETWORK_OFF || cancelReason == BACKUP_CANCEL_USER_CANCEL) {
								// For upload type 1, reasons 1 and 2 give state 8; any other
								// reason gives state 7.
								setStateChange(fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_CANCEL, getUploadType());
							} else {
								setStateChange(fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
							}

							// 테이블갱신및 업로드상태변경
							if (mAllBackUpList != null) {
								if (mAllBackUpList.size() > fileIndex) {
									if (mIsAutoCancel && mAllBackUpList.get(fileIndex).mFileType.equals("photo")) {
										if (cancelReason == BACKUP_CANCEL_CHARGING_NETWORK_OFF || cancelReason == BACKUP_CANCEL_USER_CANCEL) {
											UBLog.e("send_upload",
													"extUploadCancel(), 자동백업/동영상 파일, 취소 처리함, uploaderIdx : " + i + ", fileIndex : " + fileIndex);

											setUploadingState(STATE_UPLOAD_STOP);
											mMultiUploaders.get(i).mUploader.setUploadCancel();
										} else {
											UBLog.e("send_upload",
													"extUploadCancel(), 자동백업/사진 파일, 취소요청 안함, 다음 파일부터 취소 해야함, uploaderIdx : " + i + ", fileIndex : " + fileIndex);
											// When the type-1 item is a photo and the cancel was
											// neither reason 1 nor 2, the current file is left to
											// finish. Both cancel flags are cleared again, and
											// only the following files are to be stopped.
											isStopNextAutoBackupFile = true;

											UBLog.i("send_upload", "extUploadCancel(), mAllBackUpList.get(fileindex).mUploadStatus : " + mAllBackUpList.get(fileIndex).mUploadStatus);

											setExtCancelStop(false);
											setIsCancelStop(false);
										}
									} else {
										UBLog.e("send_upload", "extUploadCancel(), 자동백업/동영상 파일, 취소 처리함, uploaderIdx : " + i + ", fileIndex : " + fileIndex);

										setUploadingState(STATE_UPLOAD_STOP);
										mMultiUploaders.get(i).mUploader.setUploadCancel();
									}
								} else {
									// If fileIndex is beyond the backup list, or the list is null,
									// the state is set to 7 and the uploader is cancelled without
									// the photo check.
									setStateChange(fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());

									setUploadingState(STATE_UPLOAD_STOP);
									mMultiUploaders.get(i).mUploader.setUploadCancel();
								}
							} else {
								setStateChange(fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());

								setUploadingState(STATE_UPLOAD_STOP);
								mMultiUploaders.get(i).mUploader.setUploadCancel();
							}

						} else { // 수동업로드
							// 완료 상태가 아닌 경우만 상태 변경함.
							if (mAllManualUploadList != null) {
								// The bounds check comes first. Items already at status 3 keep
								// their state.
								if (mAllManualUploadList.size() > fileIndex && mAllManualUploadList.get(fileIndex).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS) {
									setStateChange(fileIndex, ServerUploadSendDataSet.STATUS_UPLOAD_STOP, getUploadType());
								}
							}
							setUploadingState(STATE_UPLOAD_STOP);
							mMultiUploaders.get(i).mUploader.setUploadCancel();
						}
					} else {
						// This runs once for every slot whose uploader is null, so the listener or
						// handler can be notified more than once in one call.
						uploadCancelWithoutUploader(viewTypeNum, isAutoCancel, uploadingState);
					}
				}
			} else {
				uploadCancelWithoutUploader(viewTypeNum, isAutoCancel, uploadingState);
			}
		} else {
			uploadCancelWithoutUploader(viewTypeNum, isAutoCancel, uploadingState);
		}
	}

	/**
	 * 업로더가 없을 때 취소 결과를 리스너로 전달, 리스너가 없으면 핸들러 메시지 발송.
	 */
	private void uploadCancelWithoutUploader(int viewTypeNum, boolean isAutoCancel, int uploadingState) {
		int typeNum;
		// A viewTypeNum of 1 maps to type 3; every other value maps to 2.
		if (viewTypeNum == 1) {
			typeNum = 3;
		} else {
			typeNum = 2;
		}

		if (mUploadServiceListener != null) {
			// The first argument is true only when the uploading state is non-zero and the cancel
			// was not automatic.
			if (getUploadingState() != STATE_UPLOAD_NONE) {
				if (isAutoCancel) {
					mUploadServiceListener.onUploadCancel(false, typeNum, uploadingState);
				} else {
					mUploadServiceListener.onUploadCancel(true, typeNum, uploadingState);
				}
			} else {
				mUploadServiceListener.onUploadCancel(false, typeNum, uploadingState);
			}
		} else {
			// 업로드 취소 resource반환및, View 아이템 초기화 위함.
			sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);
		}
	}

	public void extUploadCancelOK(int uploadType) {
		extUploadCancelOK(uploadType, false);
	}

	/**
	 * 외부에서 업로드 취소 확인시, 실패데이터셋 정리 및 업로드 취소 처리하기 위한 함수
	 */
	public void extUploadCancelOK(int uploadType, boolean uploadCanceled_byUser) {
		// The cancel flags are cleared first, whatever the upload type.
		setExtCancelStop(false);
		setIsCancelStop(false);

		if (uploadType == 3) {
			if (mAllManualUploadList != null) {
				// 실패 항목이 없는 라인은 삭제 대상으로 표시함.
				int failDataSetCnt = mAllManualUploadList.size();
				// Entries of type "line" act as group headers. A header is marked for removal when
				// no entry after it survives. Survivors are non-folder, non-hidden entries whose
				// status is 3. Example: [lineA, f1(3), lineB, f2(7)] removes f2, then lineB at the
				// end, leaving [lineA, f1].
				int tmpFailLineIdx = 0;
				int tmpFailCnt = 0;
				for (int j = 0; j < failDataSetCnt; j++) {
					if (mAllManualUploadList.get(j) != null) {
						if ("line".equals(mAllManualUploadList.get(j).mMimeType)) {
							// A header at index 0 opens the first group and has no earlier group
							// to close.
							if (j != 0) {
								if (tmpFailCnt == 0) {
									mAllManualUploadList.get(tmpFailLineIdx).mMustDelete_faillist = true;
								}
								tmpFailCnt = 0;
								tmpFailLineIdx = j;
							}
						} else if ("folder".equals(mAllManualUploadList.get(j).mMimeType)) {
							mAllManualUploadList.get(j).mMustDelete_faillist = true;
						} else if (ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS != mAllManualUploadList.get(j).mUploadStatus) {
							mAllManualUploadList.get(j).mMustDelete_faillist = true;
						} else if (mAllManualUploadList.get(j).isHideOption) {
							mAllManualUploadList.get(j).mMustDelete_faillist = true;
						} else {
							tmpFailCnt++;
						}
					}
				}

				// 마지막 라인에 실패 항목이 없는 경우 삭제를 위함.
				if ((tmpFailCnt == 0) && (mAllManualUploadList.size() > tmpFailLineIdx) && mAllManualUploadList.get(tmpFailLineIdx) != null) {
					mAllManualUploadList.get(tmpFailLineIdx).mMustDelete_faillist = true;
				}
				// 삭제 대상으로 표시된 항목 삭제
				for (int j = mAllManualUploadList.size() - 1; j >= 0; j--) {
					if (mAllManualUploadList.get(j) != null && mAllManualUploadList.get(j).mMustDelete_faillist) {
						mAllManualUploadList.remove(j);
					}
				}
			}

			if (mUploadFailList != null) {
				mUploadFailList.clear();
			}
			if (mUploadStopList != null) {
				mUploadStopList.clear();
			}
			// The stored fail data is deleted only for upload type 3.
			SendDBManager.deleteAllUploadFailData(this);
		} else {
			// This branch checks getUploadType(), not the uploadType argument.
			if (getUploadType() == 1 || getUploadType() == 2) {
				if (mAllBackUpList != null) {
					// 실패 항목이 없는 라인은 삭제 대상으로 표시함.
					int autobackupfaildatasetCnt = mAllBackUpList.size();
					int tmpFailLineIdx = 0;
					int tmpFailCnt = 0;
					for (int j = 0; j < autobackupfaildatasetCnt; j++) {
						if (mAllBackUpList.get(j) != null) {
							if ("line".equals(mAllBackUpList.get(j).mMimeType)) {
								if (j != 0) {
									if (tmpFailCnt == 0) {
										mAllBackUpList.get(tmpFailLineIdx).mMustDelete_faillist = true;
									}
									tmpFailCnt = 0;
									tmpFailLineIdx = j;
								}
							} else if ("folder".equals(mAllBackUpList.get(j).mMimeType)) {
								mAllBackUpList.get(j).mMustDelete_faillist = true;
							} else if (ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS != mAllBackUpList.get(j).mUploadStatus) {
								mAllBackUpList.get(j).mMustDelete_faillist = true;
							} else if (mAllBackUpList.get(j).isHideOption) {
								mAllBackUpList.get(j).mMustDelete_faillist = true;
							} else {
								tmpFailCnt++;
							}
						}
					}

					// 마지막 라인에 실패 항목이 없는 경우 삭제를 위함.
					if ((tmpFailCnt == 0)
							&& (mAllBackUpList.size() > tmpFailLineIdx)
							&& mAllBackUpList.get(tmpFailLineIdx) != null )	{
						mAllBackUpList.get(tmpFailLineIdx).mMustDelete_faillist = true;
					}
					// 삭제 대상으로 표시된 항목 삭제
					for (int j = mAllBackUpList.size() - 1; j >= 0; j--) {
						if (mAllBackUpList.get(j) != null && mAllBackUpList.get(j).mMustDelete_faillist) {
							mAllBackUpList.remove(j);
						}
					}
				}
			}
		}

		// This flag is set only after the list cleanup, and before message 9 is sent.
		if (uploadCanceled_byUser) {
			mIsBackupCanceled_userCancel = true;
		}
		// 업로드 취소 resource반환및, View 아이템 초기화 위함.
		sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);
		UBToast.makeText(this, R.string.ub_file_send_upload_cancel, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 업로드 취소 후 다시 업로드 요청시. <br>
	 * 취소 플래그 초기화 후 extUploadStart 호출
	 */
	public void extUploadCancelStart(int uploadType) {
		// Both cancel flags must be cleared before extUploadStart, or the new start would still
		// see the cancel.
		setExtCancelStop(false);
		setIsCancelStop(false);
		extUploadStart(uploadType);
	}

	/**
	 * 재시작을 위한 멀티 업로더 초기화. 첫 업로더에 지정한 파일 인덱스를 배정하고 나머지는 제거함.
	 */
	private void resetMultiUploaderForRestart(int index) {
		if (getUploadType() == 3) {

			if (mAllManualUploadList != null && mMultiUploaders != null) {
				int upListCnt = mAllManualUploadList.size();
				int multUCnt = mMultiUploaders.size();

				// 처음 쌓일 때..
				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							// The literal 3 caps creation even if mMultUploadiLimit is raised.
							// mUploaderCnt ends equal to the number of uploaders created.
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				// Every slot is cleared to -1, and only the first slot gets the requested index.
				// After the removal below, at most one uploader remains. Example: 10 items and no
				// uploaders create 3, which are then cut to 1.
				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				if (mMultiUploaders.size() > 0) {
					if (mMultiUploaders.get(0) != null) {
						mMultiUploaders.get(0).fileIndex = index;
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}
			}
		} else {

			if (mAllBackUpList != null && mMultiUploaders != null) {
				int upListCnt = mAllBackUpList.size();
				int multUCnt = mMultiUploaders.size();

				// 처음 쌓일 때..
				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				if (mMultiUploaders.size() > 0) {
					if (mMultiUploaders.get(0) != null) {
						mMultiUploaders.get(0).fileIndex = index;
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}
			}
		}
	}

	/**
	 * mMultiUploaders 테이블 초기화 함수. <br>
	 * 업로드 완료/진행 중이 아닌 항목과 line 항목에 업로더를 배정함.
	 */
	private void resetMultiUploader() {
		// With no uploader list there is nothing to reset, so setFinish is left unchanged.
		if (mMultiUploaders == null) {
			return;
		}

		setFinish = false;

		if (getUploadType() == 3) {
			if (mAllManualUploadList != null) {
				int upListCnt = mAllManualUploadList.size();
				int multUCnt = mMultiUploaders.size();

				// Uploaders are created only when none exist. Existing MultiUploader objects keep
				// their Uploader and only get new indexes.
				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				// Uploader slots are filled in list order with items whose status is neither 3 nor
				// 2. Once the slots are full, the next such item ends the scan. Lines in status 3
				// or 2 take a free slot but never end the scan. Example: statuses [3,7,2,0,0] with
				// 3 slots gives indexes 1, 3 and 4.
				int tmpFileIndex = 0;
				for (int k = 0; k < upListCnt; k++) {
					if (mAllManualUploadList.get(k).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS && mAllManualUploadList.get(k).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {

						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						} else {
							break;
						}
					} else if (mAllManualUploadList.get(k).mMimeType != null && mAllManualUploadList.get(k).mMimeType.contains("line")) {
						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						}
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}

				mMultiUploaders.size();
			}
		} else {
			if (mAllBackUpList != null) {
				int upListCnt = mAllBackUpList.size();
				int multUCnt = mMultiUploaders.size();

				if (upListCnt > 0 && multUCnt <= 0) {
					mUploaderCnt = 0;
					mUploaderEndCnt = 1;

					removeMultiUploaderList();
					for (int j = 0; j < mMultUploadiLimit; j++) {
						if (j < upListCnt) {
							if (mMultiUploaders.size() >= 3) {
								break;
							} else {
								mUploaderCnt++;
							}

							MultiUploader muldat = new MultiUploader();
							muldat.fileIndex = j;
							muldat.mUploaderStatus = 0;
							Uploader mUploader = new Uploader(this, getUploadType(), getEncodedImoryId());
							mUploader.setOnUploadResultListener(mUploaderStateListener);
							muldat.mUploader = mUploader;
							mMultiUploaders.add(muldat);
						} else {
							break;
						}
					}
				}

				int mMultiUploaderCnt = mMultiUploaders.size();
				for (int j = 0; j < mMultiUploaderCnt; j++) {
					mMultiUploaders.get(j).fileIndex = -1;
					mMultiUploaders.get(j).isWaiting = false;
					mMultiUploaders.get(j).setFinishWaiting = false;
					mMultiUploaders.get(j).mUploaderStatus = 0;
				}

				int tmpFileIndex = 0;
				for (int k = 0; k < upListCnt; k++) {
					if (mAllBackUpList.get(k).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS && mAllBackUpList.get(k).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {

						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						} else {
							break;
						}
					} else if (mAllBackUpList.get(k).mMimeType != null && mAllBackUpList.get(k).mMimeType.contains("line")) {
						if (tmpFileIndex < mMultiUploaderCnt) {
							mMultiUploaders.get(tmpFileIndex).fileIndex = k;
							tmpFileIndex++;
						}
					}
				}

				// 파일 인덱스가 배정되지 않은 업로더 제거.
				for (int j = mMultiUploaderCnt - 1; j >= 0; j--) {
					if (mMultiUploaders.get(j).fileIndex == -1) {
						mMultiUploaders.remove(j);
					}
				}

				mMultiUploaders.size();
			}
		}
	}

	public void extUploadStart(int uploadType) {
		extUploadStart(uploadType, false, false);
	}

	/**
	 * 지정한 파일 하나만 다시 업로드 시작.
	 */
	public void extRetryUploadStart(int uploadType, int fileIndex) {
		mIsRetryUploadStart = true;
		resetMultiUploaderForRestart(fileIndex);

		sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START"));

		// The counters are reset after resetMultiUploaderForRestart, because that call increments
		// mUploaderCnt while creating uploaders.
		mUploaderCnt = 0;
		mUploaderEndCnt = 1;

		if (uploadType == 3) {
			// A retry covers exactly one file, so the total for that upload type is 1.
			mManualUploadTotalCount = 1;
		} else if (uploadType == 1 || uploadType == 2) {
			mBackupTotalCount = 1;
		}

		showNotification(uploadType);
		uploadFile(fileIndex, uploadType);
	}

	/**
	 * 외부에서 업로드를 시작한다.
	 * @param mPosition 업로드 타입 (3: 수동 업로드, 그 외는 백업)
	 * @param isCancelCall
	 * @param isPlayDBUpdate
	 */
	public void extUploadStart(int mPosition, boolean isCancelCall, boolean isPlayDBUpdate) {
		UBLog.e("send_upload", "extUploadStart(), 업로드 시작, getUploadingState() : " + getUploadingState()
				+ ", type : " + mPosition
				+ ", isExtCancelCall : " + isCancelCall);
	
		int i = 0;
		final int UPLOADSIZE = 1;
		
		// 네트워크 처리.
		if(!UBUtils.isNetworkEnable(this)){
			resetMultiUploader();
			sendHandlerMessage(HANDLER_CODE_UPLOAD_RETRY);
			return;
		}
		nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);
		
		// There are three paths: state 0 is a fresh start, state 1 is a resume, and any other
		// state is a re-request. All three set the state to 3 before dispatching.
		if (getUploadingState() == STATE_UPLOAD_NONE) {
			setUploadingState(STATE_UPLOAD_START);

			if (mPosition == 3) {
				resetMultiUploader();
				mCheckLocation = CHECK_LOCATION_DOING;
				sendBroadcast(new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START" ));
				
				// 재시작이 아닐 때만 전체 개수를 다시 설정함.
				if (!mIsUploadRestart)
					setNotificationTotalCount( mUploadLastIndex, 3 );
				else
					mIsUploadRestart = false;
				
				mUploaderCnt = 0;
				mUploaderEndCnt = 1;
				
				if( mAllManualUploadList != null )
				{
					// Each slot re-dispatches its own fileIndex, and slots pointing past the end
					// of the list are skipped. If the target has status 3 or 2, a "line" item is
					// sent again as is. Any other item is replaced by the next waiting index, but
					// only if hasNext accepts it.
					for (i = 0; i < mMultiUploaders.size(); i++) {
						int nUploadTarget = mMultiUploaders.get(i).fileIndex;
						if (mAllManualUploadList.size() > nUploadTarget) {
							if (mAllManualUploadList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							|| mAllManualUploadList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								int temp = getNextUploadFileIndex();
	
								if (mAllManualUploadList.get(nUploadTarget).mMimeType != null 
								&& mAllManualUploadList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			} else if ( getUploadType() == 1 || getUploadType() == 2) {
				resetMultiUploader();
				mCheckLocation = CHECK_LOCATION_DOING;
				sendBroadcast(new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START" ));
				mUploaderCnt = 0;
				mUploaderEndCnt = 1;
	
				// Unlike the manual path, the backup total is reset on every fresh start, with no
				// restart exception.
				setNotificationTotalCount( mBackupLastIndex, getUploadType() );
				
				if( mAllBackUpList != null )
				{
					for (i = 0; i < mMultiUploaders.size(); i++) {
						int nUploadTarget = mMultiUploaders.get(i).fileIndex;
						if (mAllBackUpList.size() > nUploadTarget) {
							if (mAllBackUpList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							|| mAllBackUpList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								int temp = getNextUploadFileIndex();
								if (mAllBackUpList.get(nUploadTarget).mMimeType != null 
								&& mAllBackUpList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			} else {
				UBLog.i("send_upload", "extUploadStart(), 업로드 타입이 없는 경우 " + ", getUploadType : " + getUploadType());
			}
		} else if (getUploadingState() == STATE_UPLOAD_STOP)
		{
			setUploadingState(STATE_UPLOAD_START);
			// UPLOADSIZE is 1, so this matches the reset done on a fresh start.
			mUploaderEndCnt = UPLOADSIZE;

			if (mPosition == 3) {
				if (mMultiUploaders != null) {
					resetMultiUploader(); 
					// Resume broadcasts carry the completed count so the notification can continue
					// from it. The re-request path sends no start broadcast at all.
					sendBroadcast( new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START" ).putExtra( "NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", mManualUploadCurrentCompleteCount ) );
					
					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllManualUploadList != null && mAllManualUploadList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;

							if (mAllManualUploadList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							|| mAllManualUploadList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								int temp = getNextUploadFileIndex();

								if (mAllManualUploadList.get(nUploadTarget).mMimeType != null 
								&& mAllManualUploadList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			}
			else if (getUploadType() == 1 || getUploadType() == 2) {
				if (mMultiUploaders != null) {
					if( getUploadType() == 1 ){
						sendBroadcast( new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START" )
								.putExtra( "NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", mBackupCurrentCompleteCount ) );
					}else{
						sendBroadcast( new Intent( "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START" )
								.putExtra( "NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", mBackupCurrentCompleteCount ) );
					}

					resetMultiUploader();

					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllBackUpList != null && mAllBackUpList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;

							if (mAllBackUpList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							|| mAllBackUpList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								int temp = getNextUploadFileIndex();
								
								if (mAllBackUpList.get(nUploadTarget).mMimeType != null 
								&& mAllBackUpList.get(nUploadTarget).mMimeType.contains("line"))
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								else if (hasNext(nUploadTarget, temp, mPosition)) {
									uploadFile(temp, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			}
		}
		else {
			setUploadingState(STATE_UPLOAD_START);
			mUploaderEndCnt = UPLOADSIZE;

			if (mPosition == 3) {
				if( mMultiUploaders != null )
				{
					resetMultiUploader();
				
					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllManualUploadList != null && mAllManualUploadList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;
	
							if (mAllManualUploadList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							|| mAllManualUploadList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								int nNextUploadTarget = getNextUploadFileIndex();	// 업로드 대기중인 다음 파일
	
								if (mAllManualUploadList.get(nUploadTarget).mMimeType!=null && mAllManualUploadList.get(nUploadTarget).mMimeType.contains("line"))
								{
									// isPlayDBUpdate only reaches uploadFile on this manual
									// re-request path. Every other call uses the four-argument
									// form.
									if(isPlayDBUpdate)
									{
										uploadFile(nUploadTarget, mPosition, isCancelCall, false, true);
									}
									else {
										uploadFile(nUploadTarget, mPosition, isCancelCall, false, false);
									}
									// 업로드 요청 사이에 잠시 대기
									try {
										// This sleep blocks the calling thread for 100 ms after
										// every request in this loop, so the total delay grows
										// with the number of slots.
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								else if (hasNext(nUploadTarget, nNextUploadTarget, mPosition)) {
									if(isPlayDBUpdate)
									{
										uploadFile(nNextUploadTarget, mPosition, isCancelCall, false, true);
									}
									else 
									{
										uploadFile(nNextUploadTarget, mPosition, isCancelCall, false, false);
									}
									// 업로드 요청 사이에 잠시 대기
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							} else {
								// 업로드 메시지 처리
								if(isPlayDBUpdate)
								{
									uploadFile(nUploadTarget, mPosition, isCancelCall, false, true);
								}
								else 
								{
									uploadFile(nUploadTarget, mPosition, isCancelCall, false, false);
								}
								// 업로드 요청 사이에 잠시 대기
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			else if (getUploadType() == 1 || getUploadType() == 2) {
				if( mMultiUploaders != null )
				{
					resetMultiUploader();
	
					for (i = 0; i < mMultiUploaders.size(); i++) {
						if (mAllBackUpList != null && mAllBackUpList.size() > mMultiUploaders.get(i).fileIndex) {
							int nUploadTarget = mMultiUploaders.get(i).fileIndex;
	
							if (mAllBackUpList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							|| mAllBackUpList.get(nUploadTarget).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL) {
								int nNextUploadTarget = getNextUploadFileIndex();
	
								if (mAllBackUpList.get(nUploadTarget).mMimeType!=null && mAllBackUpList.get(nUploadTarget).mMimeType.contains("line"))
								{
									uploadFile(nUploadTarget, mPosition, isCancelCall, false);
								}
								else if (hasNext(nUploadTarget, nNextUploadTarget, mPosition)) {
									uploadFile(nNextUploadTarget, mPosition, isCancelCall, false);
								}
							} else {
								// 업로드 메시지 처리
								uploadFile(nUploadTarget, mPosition, isCancelCall, false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 전송기록 완료 목록을 삭제한다.
	 * @param view_type
	 * 	1 수동 업로드
	 * 	그외가 백업
	 */
	public void extDeletUploadCompleteData(int view_type) {
		UBLog.i("send_upload", "extDeletUploadCompleteData(), 완료목록 삭제, view_type : " + view_type);
		int i = 0;
		int failCount = 0;
		// The stop flag is set before any list is changed.
		setExtReplaceStop(true);
		
		if (view_type == 1) {
			isNotificationTotalCount = true;
			if( mManualUploadCompleteList != null)
			{
				if( mAllManualUploadList != null)
					mAllManualUploadList.removeAll( mManualUploadCompleteList );
				mManualUploadCompleteList.clear();
			}
			if(mTempUploadCompleteList != null )
			{
				if( mAllManualUploadList != null)
					mAllManualUploadList.removeAll(mTempUploadCompleteList);
				mTempUploadCompleteList.clear();
			}
			if(mTempUploadFailList != null )
				mTempUploadFailList.clear();
			
			// From here on, mAllManualUploadList and mTempList must not be null. Only the blocks
			// above check for null.
			int size = mAllManualUploadList.size();
			
			// The scan stops once the number of status-7 items reaches mMultUploadiLimit. For
			// example, with statuses [3,7,7,7,3] and a limit of 3, only index 0 is removed, and
			// the trailing completed item stays.
			for ( i = 0; i < size; i++ )
			{
				// 완료된 항목(줄바꿈, 폴더 제외)을 삭제 목록에 추가함.
				if(( mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS ||
						mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP) 
						&& (!"line".equals(mAllManualUploadList.get(i).mMimeType)
						&& !"folder".equals(mAllManualUploadList.get(i).mMimeType)))
					mTempList.add(mAllManualUploadList.get(i));
				
				// 실패 항목이 동시 업로드 제한 수에 이르면 중단함.
				if( mAllManualUploadList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP )
				{
					failCount++;
					if( failCount >= mMultUploadiLimit )
						break;
				}
			}
			// Items are collected first and removed after the loop, so the list is never changed
			// while it is being indexed. mTempList is cleared so the next call starts empty.
			mAllManualUploadList.removeAll(mTempList);
			mTempList.clear();
			
			// The handler is told before the stored completed records are deleted. That deletion
			// runs asynchronously on the shared thread pool.
			sendHandlerMessage(HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE, 0, view_type);
			
			new DeleteCompleteDB(this, "MU").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		} else {
			isNotificationTotalCount = true;
			if( mBackUpCompleteList != null)
			{
				if (mAllBackUpList != null)
					mAllBackUpList.removeAll(mBackUpCompleteList);
				mBackUpCompleteList.clear();
			}
			// The backup path clears the temporary completed list only for types 1 and 2. It does
			// not remove those items from the full list, and it leaves the temporary fail list
			// untouched.
			if (getUploadType() == 1 || getUploadType() == 2)
			{
				if( mTempUploadCompleteList != null)
					mTempUploadCompleteList.clear();
			}

			int size = mAllBackUpList.size();
			for (i = 0; i < size; i++) 
			{
				// 완료된 항목(줄바꿈, 폴더 제외)을 삭제 목록에 추가함.
				if(( mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS ||
						mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_SKIP) 
						&& (!"line".equals(mAllBackUpList.get(i).mMimeType)
						&& !"folder".equals(mAllBackUpList.get(i).mMimeType)))
					mTempList.add(mAllBackUpList.get(i));
				
				if( mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP )
				{
					failCount++;
					if( failCount >= mMultUploadiLimit )
						break;
				}
			}
			mAllBackUpList.removeAll(mTempList);
			mTempList.clear();

			sendHandlerMessage(HANDLER_CODE_COMPLETE_ITEM_DELETE_COMPLETE, 0, view_type);
			
			new DeleteCompleteDB(this, "BU").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 연속된 줄바꿈 항목과 마지막 줄바꿈 항목을 목록에서 제거한다.
	 * @param nfrag 1이면 수동 업로드, 2이면 백업
	 */
	private void removeUploadCompleteData(int nfrag) 
	{
		// Any other nfrag value changes nothing.
		if ( nfrag == 1 ) 
		{
			if (mAllManualUploadList != null && mAllManualUploadList.size() > 0) 
			{
				ArrayList<ServerUploadSendDataSet> temp = new ArrayList<ServerUploadSendDataSet>();

				for (int i = 0; i < mAllManualUploadList.size(); i++) 
				{
					// A "line" item is dropped when the next item is also a "line", and the last
					// item is dropped if it is a "line". For example, [line, line, file, line]
					// becomes [line, file].
					if (mAllManualUploadList.size() > i + 1) {
						if ((mAllManualUploadList.get(i).mMimeType != null
										&& mAllManualUploadList.get(i).mMimeType.contains("line")
										&& mAllManualUploadList.get(i + 1) != null
										&& mAllManualUploadList.get(i+1).mMimeType != null
										&& mAllManualUploadList.get(i + 1).mMimeType.contains("line"))
							)

							temp.add(mAllManualUploadList.get(i));
					}
					else if (mAllManualUploadList.get(i).mMimeType != null
							&& mAllManualUploadList.get(i).mMimeType.contains("line"))
						temp.add(mAllManualUploadList.get(i));

				}
				// removeAll drops every element equal to a collected one, not only the one at the
				// collected index.
				mAllManualUploadList.removeAll(temp);
			}
		} else if ( nfrag == 2 ) 
		{
			if (mAllBackUpList != null && mAllBackUpList.size() > 0) 
			{
				ArrayList<ServerUploadSendDataSet> temp = new ArrayList<ServerUploadSendDataSet>();

				for (int i = 0; i < mAllBackUpList.size(); i++) 
				{
					if (mAllBackUpList.size() > i + 1) 
					{
						if ((mAllBackUpList.get(i).mMimeType != null
								&& mAllBackUpList.get(i).mMimeType.contains("line")
								&& mAllBackUpList.get(i+1) != null 
								&& mAllBackUpList.get(i+1).mMimeType != null
								&& mAllBackUpList.get(i + 1).mMimeType.contains("line"))
							)

							temp.add(mAllBackUpList.get(i));
					} 
					else if (mAllBackUpList.get(i).mMimeType != null
						&& mAllBackUpList.get(i).mMimeType.contains("line"))
						temp.add(mAllBackUpList.get(i));

				}

				mAllBackUpList.removeAll(temp);
			}
		}
	}

	/**
	 * 항목 하나를 제거할 때 실패/완료 기록 삭제와 개수 갱신을 처리한다.
	 */
	public void removeSingleUploadData( int pos) 
	{
		// Type 3 means the manual upload list. Every other type works on the backup list.
		if( getUploadType() == 3 )
		{
			if( mAllManualUploadList != null )
			{
				if( mAllManualUploadList.size() > pos )
				{
					// The manual path clears the stored failure record under code 5 for both
					// status 5 and status 2. The backup path does this only for status 5.
					if( mAllManualUploadList.get(pos).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP )
						requestDeleteUploadFailData( mAllManualUploadList.get( pos ).mFileName, 7 );
					else if( mAllManualUploadList.get(pos).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB ||
								mAllManualUploadList.get(pos).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL )
					{
						requestDeleteUploadFailData( mAllManualUploadList.get( pos ).mFileName, 5 );
					}
					
					// The total is counted down before the completed count is broadcast.
					setTotalCountDown(mAllManualUploadList.get(pos).mFileType);
					
					// When mUploadLastIndex is 0, the list size is used as the bound, and since
					// pos is already below the size this test always passes. Manual items with
					// status 2 or 5 send no completed count.
					if( (mUploadLastIndex==0? mAllManualUploadList.size() : mUploadLastIndex) >= pos
							&& mAllManualUploadList.get(pos).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL 
							&& mAllManualUploadList.get(pos).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB )
					{
						UBLog.v("send_upload", "mUploadTotalCount : " + mManualUploadTotalCount + ", pos : " + pos);
						sendBroadcastCompleteCount( pos );
					}
				}
				// This runs even when pos is out of range. When no non-temporary items remain, the
				// handler gets message 14.
				if( getAllTotalCount() - getTempUploadTotalCount()  <= 0 )
					sendHandlerMessage( HANDLER_CODE_UPLOAD_SINGLE_END );
			}
		}else
		{
			if( mAllBackUpList != null )
			{
				if( mAllBackUpList.size() > pos )
				{
					if( mAllBackUpList.get(pos).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_STOP )
						requestDeleteUploadFailData( mAllBackUpList.get( pos ).mFileName, 7 );
					else if( mAllBackUpList.get(pos).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL_WRITE_DB )
						requestDeleteUploadFailData( mAllBackUpList.get( pos ).mFileName, 5 );
					
					setTotalCountDown(mAllBackUpList.get(pos).mFileType);
					
					// Backup items with status 2 send no completed count. Status 5 is still
					// counted here.
					if( (mBackupLastIndex==0?mAllBackUpList.size():mBackupLastIndex) >= pos
							&& mAllBackUpList.get(pos).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL )
					{
						UBLog.v("send_upload", "mAllBackUpList : " + mAllBackUpList + ", pos : " + pos);
						sendBroadcastCompleteCount( pos );
					}
				}
				if( getAllTotalCount() - getTempUploadTotalCount()  <= 0 )
					sendHandlerMessage( HANDLER_CODE_UPLOAD_SINGLE_END );
			}
		}
	}

	/**
	 * 사용자 취소로 표시하고 핸들러에 알린다.
	 */
	public void removeSingleUploadEnd() 
	{
		// The flag is set before the handler is messaged, so its handling of message 9 sees the
		// user cancel.
		mIsBackupCanceled_userCancel = true;
		sendHandlerMessage( HANDLER_CODE_UPLOAD_END_CANCEL );
	}

    @SuppressLint("WrongConstant")
    public void showNotification_MD(int progress) {
        UBLog.d("MOVIEDIARY", "showNotification_MD()");

        // Completed and error notifications are removed first so only the progress notification
        // remains.
        hideCompleteNotification_MD();
        hideErrorNotification_MD();
        hideDoingNotification_Type(3);

        RemoteViews remoteViews;

        Intent notificationIntent = null;

        notificationIntent = new Intent(this, TitleActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        notificationIntent.putExtra("view_mode", 1);
        // Request codes 100, 110 and 120 keep the three movie diary PendingIntents separate;
        // FLAG_ONE_SHOT lets each be sent once.
        PendingIntent mainIntent = PendingIntent.getActivity(this, NOTI_REQUEST_CODE_MD_DOING, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        String progress_str = progress + "%";
        remoteViews = new RemoteViews(getPackageName(), R.layout.ub_news_movie_diary_noti_layout);
        remoteViews.setProgressBar(R.id.news_movie_diary_progress, 100, progress, false);
        remoteViews.setTextViewText(R.id.news_movie_diary_percent, progress_str);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
        notification.setContent(remoteViews).setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.icon_ubox_update_android5).setColor(15218280);

        Notification upNotification = notification.build();
        // Assignment replaces the built flags; the running notification cannot be cleared by the
        // user.
        upNotification.flags = Notification.FLAG_NO_CLEAR;

        NotificationManager no_manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        no_manager.notify(1010, upNotification);

        // The same id is posted, then cancelled at 100 or above, so a full bar is never left on
        // screen.
        if (progress >= 100) {
            no_manager.cancel(1010);
        }
    }

    @SuppressLint("WrongConstant")
    public void showCompletedNotification_MD() {
        UBLog.d("MOVIEDIARY", "showCompletedNotification_MD()");
        // The progress notification is removed before the completed one is posted under 1008.
        hideDoingNotification_MD();
        hideErrorNotification_MD();
        hideCompleteNotification_Type(3);
        Intent notificationIntent = new Intent(this, TitleActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SUB_LAUNCH_DATA", "GO_CLOUD_MOVIE");
        PendingIntent mainIntent = PendingIntent.getActivity(this, NOTI_REQUEST_CODE_MD_COMPLETED, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        mMovieDiaryBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
        mMovieDiaryBuilder.setAutoCancel(true).setProgress(0, 0, false)
                .setContentText(getString(R.string.ub_file_send_movie_diary_upload_complete_content))
                .setContentTitle(getString(R.string.ub_file_send_movie_diary_upload_complete_title)).setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5).setColor(15218280);

        mNotificationManager_MovieDiary.notify(1008, mMovieDiaryBuilder.build());
    }

    @SuppressLint("WrongConstant")
    public void showErrorNotification_MD() {
        UBLog.e("MOVIEDIARY", "showErrorNotification_MD()");
        // The progress and completed notifications are removed before the error one is posted
        // under 1009.
        hideDoingNotification_MD();
        hideCompleteNotification_MD();
        hideErrorNotification_Type();

        Intent notificationIntent = new Intent(this, TitleActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
        notificationIntent.putExtra("view_mode", 1);
        PendingIntent mainIntent = PendingIntent.getActivity(this, NOTI_REQUEST_CODE_MD_ERROR, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        mMovieDiaryBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
        mMovieDiaryBuilder.setAutoCancel(true).setTicker(getString(R.string.ub_file_send_upload_fail))
                .setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.ub_file_send_upload_fail))
                .setProgress(0, 0, false).setContentIntent(mainIntent)
                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5).setColor(15218280);

        mNotificationManager_MovieDiary.notify(1009, mMovieDiaryBuilder.build());
    }

    public void hideCompleteNotification_MD() {
        UBLog.e("MOVIEDIARY", "hideCompleteNotification_MD()");
        mNotificationManager_MovieDiary.cancel(1008);
    }

    public void hideErrorNotification_MD() {
        UBLog.e("MOVIEDIARY", "hideErrorNotification_MD()");
        mNotificationManager_MovieDiary.cancel(1009);
    }

    public void hideDoingNotification_MD() {
        UBLog.e("MOVIEDIARY", "hideDoingNotification_MD()");
        mNotificationManager_MovieDiary.cancel(1010);
    }

    // 전송 중 알림 갱신 (백업: 1, 2 / 업로드: 3)
    private void setNotificationPendingIntent(int completeCount) {

        final Intent intent = new Intent(this, TitleActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");

        if (getUploadType() == 1 || getUploadType() == 2) {
            // The in-progress notification is not refreshed while the uploading state is 1 or
            // while notifications are hidden.
            if (getUploadingState() == STATE_UPLOAD_STOP || mIsHideNotification) {
                return;
            }

            // A zero total would give an empty progress bar and a "0/0" title, so nothing is
            // posted.
            if (mBackupTotalCount == 0) {
                return;
            }

            // Clamp so the title and bar never pass the total; e.g. 12 reported against 10 shows
            // "10/10".
            if (completeCount >= mBackupTotalCount) {
                UBLog.d("send_upload", "reset completeCount");
                completeCount = mBackupTotalCount;
            }

            if (mBackupBuilder == null) {
                mBackupBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
            }

            int notificationid;

            String contentTitle = "";
            if ("GU".equals(mCallType)) {
                contentTitle = getString(R.string.ub_file_send_manual_backup_doing);
            } else if ("OC".equals(mCallType)) {
                contentTitle = getString(R.string.ub_file_send_upload_doing);
            } else {
                contentTitle = getString(R.string.ub_file_send_auto_backup_doing);
                // Only the auto backup path resets the stored entry mode.
                UBPrefPhoneShared.setSendMgrNotiEntryMode(this, "");
            }
            contentTitle += " " + completeCount + "/" + mBackupTotalCount;

            // Type 2 posts under 1005 and type 1 under 1006; each first hides the other type's
            // in-progress notification so only one shows.
            if (getUploadType() == 2) {
                notificationid = 1005;

                hideDoingNotification_Type(1);
            } else {
                notificationid = 1006;
                hideDoingNotification_Type(2);
            }

            intent.putExtra("view_mode", 2);

            // Request codes 10 and 20 keep the upload and backup PendingIntents apart, since
            // extras alone do not make two PendingIntents distinct. With flags 0 an existing one
            // is reused, so its extras must stay fixed per code.
            PendingIntent mainintent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_DOING_BACKUP, intent, 0);

            mBackupBuilder.setContentTitle(contentTitle).setProgress(mBackupTotalCount, completeCount, false).setContentIntent(mainintent)
                    .setSmallIcon(R.drawable.common_icon_upload_nor).setWhen(0);

            Notification upNotification = mBackupBuilder.build();
            // Assigning replaces every flag set by build(), leaving only FLAG_NO_CLEAR, so the
            // user cannot swipe the notification away.
            upNotification.flags = Notification.FLAG_NO_CLEAR;
            mNotificationManager_Backup.notify(notificationid, upNotification);

        } else if (getUploadType() == 3) {
            if (getUploadingState() == STATE_UPLOAD_STOP || mIsHideNotification) {
                return;
            }

            if (mManualUploadTotalCount == 0) {
                return;
            }

            if (completeCount >= mManualUploadTotalCount) {
                UBLog.d("send_upload", "reset completeCount");
                completeCount = mManualUploadTotalCount;
            }

            if (mUploadBuilder == null) {
                mUploadBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
            }

            String contentTitle = getString(R.string.ub_file_send_upload_doing) + " " + completeCount + "/" + mManualUploadTotalCount;

            intent.putExtra("view_mode", 1);

            PendingIntent mainintent = PendingIntent.getActivity(this, NOTIFICATION_REQUEST_ID_DOING_UPLOAD, intent, 0);

            mUploadBuilder.setContentIntent(mainintent).setContentTitle(contentTitle)
                    .setProgress(mManualUploadTotalCount, completeCount, false).setSmallIcon(R.drawable.common_icon_upload_nor).setWhen(0);
            Notification upNotification = mUploadBuilder.build();
            upNotification.flags = Notification.FLAG_NO_CLEAR;
            mNotificationManager.notify(1004, upNotification);

        }
    }

    @SuppressWarnings("deprecation")
    private void notificationCancelAll() {
        // cancelAll removes every notification this app has posted, not only those posted through
        // this manager. Each manager is checked because any of them may still be unset.
        if (mNotificationManager != null)
            mNotificationManager.cancelAll();
        if (mNotificationManager_Backup != null)
            mNotificationManager_Backup.cancelAll();
        if (mNotificationManager_MovieDiary != null)
            mNotificationManager_MovieDiary.cancelAll();
    }

    private void notificationPopupReceiver() {
        // Any earlier receiver is unregistered first, so a second call never leaves two receivers
        // delivering every broadcast twice.
        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }
        mNotificationReceiver = new UBBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // 필수자원에 대한 권한을 받지않은 경요.
                if (action != null && action.equals("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS")) {
                    UBLog.e("send_backup", "퍼미션 없음. ACTION_NOT_ACCEPTED_ESSIONTIAL_PERMISSIONS");
                    // Without the essential permissions every notification from all three managers
                    // is cancelled.
                    notificationCancelAll();
                    return;
                }
                if (action != null && mIsAcceptedPermission) {
                    if (intent.getAction() != null && intent.getAction().equals("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE")) {
                        if (getUploadType() == 3) {
                            int upload_complite_count = intent.getIntExtra("NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", 0);

                            // When the duplicate check flag is set, exactly one completion
                            // broadcast is skipped and the flag is reset.
                            if (!isNotificationDuplicationCheck) {
                                setNotificationPendingIntent(upload_complite_count);
                            } else {
                                isNotificationDuplicationCheck = false;
                            }
                            // 마지막 항목 완료 시 잠시 대기
                            if(upload_complite_count >= mManualUploadTotalCount) {
                                // Blocks the thread that delivers the broadcast for 500 ms once
                                // the last item reports completion; with this registration that is
                                // the main thread.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (intent.getAction() != null && intent.getAction().equals("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE")) {
                        if (getUploadType() == 1 || getUploadType() == 2) {
                            int backup_complite_count = intent.getIntExtra("NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", 0);

                            if (!isNotificationDuplicationCheck) {
                                setNotificationPendingIntent(backup_complite_count);
                            } else {
                                isNotificationDuplicationCheck = false;
                            }
                            // 마지막 항목 완료 시 잠시 대기
                            if(backup_complite_count >= mBackupTotalCount) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    UBLog.e("send_backup", "Permission not Accepted");
                    notificationCancelAll();
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS");
        intentFilter.addAction("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE");
        intentFilter.addAction("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE");
        registerReceiver(mNotificationReceiver, intentFilter);

    }

    // 파일 종류별 업로드된 폴더 ID 목록에 추가
    private void addUploadedFolderId(String fileType, String folderId) {
        if (folderId == null || fileType == null) {
            return;
        }

        // Each kind is matched by name or by its numeric code; any other type is ignored.
        if ("photo".equals(fileType) || "1".equals(fileType)) {
            addExceptEqualString(mPhotoUploadFolderIdList, folderId);

        } else if ("movie".equals(fileType) || "2".equals(fileType)) {
            addExceptEqualString(mVideoUploadFolderIdList, folderId);

        } else if ("music".equals(fileType) || "3".equals(fileType)) {
            addExceptEqualString(mMusicUploadFolderIdList, folderId);

        } else if ("document".equals(fileType) || "5".equals(fileType)) {
            addExceptEqualString(mDocuUploadFolderIdList, folderId);

        }
    }

    /**
     * Appends only when no equal string is present, so each folder id appears once. The scan is
     * linear in the list size.
     */
    private void addExceptEqualString(ArrayList<String> list, String string) {
        if (list == null || string == null) {
            return;
        }
        for (String data : list) {
            if (string.equals(data)) {
                return;
            }
        }
        list.add(string);
    }

    // 한 폴더별 총전송중 카운트
    private void updateFolderData(String parentFolderName, String folderId) {
        // Only manual upload (type 3) keeps per-folder counts.
        if (CurUploadService.this.getUploadType() != 3) {
            return;
        }
        if (mAllManualUploadList == null) {
            return;
        }
        if (TextUtils.isEmpty(parentFolderName)) {
            return;
        }
        int mListSize = mAllManualUploadList.size();
        for (int i = 0; i < mListSize; i++) {
            // Only title rows (view type 1) carry folder counts. The first title whose parent name
            // matches gets one more in-progress item.
            if (mAllManualUploadList.get(i).getUploadListViewType() != ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_FOLDER) {
                continue;
            }
            if (mAllManualUploadList.get(i).mParentFolderName.equals(parentFolderName)) {
                mAllManualUploadList.get(i).mFolderData_DoingCnt++;
                break;
            }
        }
    }

    // 한 폴더별 총합 카운트 셋팅
    private void setUploadListFileCount() {
        // Totals are kept only for manual upload (type 3).
        if (CurUploadService.this.getUploadType() != 3) {
            return;
        }
        if (mAllManualUploadList == null) {
            return;
        }
        int mListSize = mAllManualUploadList.size();
        int totalCount = 0;
        int titleIndex = -1;

        for (int i = 0; i < mListSize; i++) {
            // The last index must always enter this branch so the final title gets its total; no
            // later title row would close it.
            if (!mAllManualUploadList.get(i).mSelectedType || i == mListSize - 1) {
                if (mAllManualUploadList.get(i).getUploadListViewType() == ServerUploadSendDataSet.UPLOADLIST_VIEW_TYPE_FOLDER || (i == mListSize - 1)) {
                    if (titleIndex != -1) {
                        if (i == mListSize - 1)
                            if (!mAllManualUploadList.get(i).mSelectedType)
                                totalCount = totalCount + 1;
                        mAllManualUploadList.get(titleIndex).mFolderData_TotalCnt = totalCount;
                    }
                    totalCount = 0;
                    titleIndex = i;
                } else {
                    totalCount = totalCount + 1;
                }
            }
        }
    }

    /**
     * 폴더리스트 등록
     */
    private void makeFolderIdList(ArrayList<UBMsFileMngListFolderInfoSet> folderList) {
        if (folderList == null) {
            return;
        }
        // If the folder list has not been created, the new folders are dropped rather than stored.
        if (mFolderList == null) {
            return;
        }
        mFolderList.addAll(folderList);
    }

    private void requestMultiLimit(Intent intent, boolean isAutoBackupCalled, boolean isGalleryUploadCalled, ArrayList<ServerUploadSendDataSet> dataList,
                                   String callType) {
        MultiUpDownLimitTask limitCheck = new MultiUpDownLimitTask(CurUploadService.this, mMultiLimitListener, intent, isAutoBackupCalled, isGalleryUploadCalled,
                dataList, callType, null, true);
        // Runs on the thread pool so it does not wait behind other AsyncTasks on the default
        // serial executor.
        limitCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestAutoBackupMultiLimit(ArrayList<ServerUploadSendDataSet> dataList, String callType) {
        // The auto backup check passes no intent and uses its own listener; isAutoBackupCalled is true
        // and isGalleryUploadCalled is false.
        MultiUpDownLimitTask limitCheck = new MultiUpDownLimitTask(CurUploadService.this, mAutoBackupMultiLimitListener, null, true, false,
                dataList, callType, null, true);
        limitCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestEmptyFolder(Context c, ArrayList<ServerUploadSendDataSet> dataList) {
        UBCreateEmptyFolderAsyncTask emptyFolderAsyncTask = new UBCreateEmptyFolderAsyncTask(c, dataList);
        emptyFolderAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestNewsAutoBackupCompletDB() {
        if (CurUploadService.this.getUploadType() == 1) {
            UBLog.e("send_backup", "자동백업 완료목록 DB 저장 요청");
            if (mAllBackUpList != null) {
                int size = mAllBackUpList.size();
                ArrayList<ServerUploadSendDataSet> autoBackupCompleteList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // Only completed rows (status 3) that are still flagged new are stored; "line"
                    // rows are left out.
                    if (mAllBackUpList.get(i) != null && mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
                            && !"line".equals(mAllBackUpList.get(i).mMimeType) && mAllBackUpList.get(i).isNewAutoBackupContents) {
                        UBLog.d("send_backup", "add DB, backup complete file, name : " + mAllBackUpList.get(i).mFileName);
                        // Clearing the flag keeps a repeated call from inserting the same
                        // completed file twice.
                        mAllBackUpList.get(i).isNewAutoBackupContents = false;
                        autoBackupCompleteList.add(mAllBackUpList.get(i));
                    }
                }
                if (autoBackupCompleteList.size() > 0) {
                    NewsAutoBackupCompleteDBAsyncTask db = new NewsAutoBackupCompleteDBAsyncTask(CurUploadService.this, autoBackupCompleteList);
                    db.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (CurUploadService.this.getUploadType() == 2) {
            if (mAllBackUpList != null) {
                int size = mAllBackUpList.size();
                ArrayList<ServerUploadSendDataSet> simpleBackupCompleteList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (mAllBackUpList.get(i) != null && mAllBackUpList.get(i).mUploadStatus == ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
                            && !"line".equals(mAllBackUpList.get(i).mMimeType) && mAllBackUpList.get(i).isNewAutoBackupContents) {
                        UBLog.d("NEWS", "add DB, backup complete file, name : " + mAllBackUpList.get(i).mFileName);
                        mAllBackUpList.get(i).isNewAutoBackupContents = false;

                        // A row that is not "OC" ends the scan. Its flag is already cleared here,
                        // so it is never listed, and later rows keep their flags for a later call.
                        if (!"OC".equals(mAllBackUpList.get(i).getCallType())) {
                            break;
                        }

                        simpleBackupCompleteList.add(mAllBackUpList.get(i));
                    }
                }
                if (simpleBackupCompleteList.size() > 0) {
                    NewsAutoBackupCompleteDBAsyncTask db = new NewsAutoBackupCompleteDBAsyncTask(CurUploadService.this, simpleBackupCompleteList);
                    db.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    private void requestUpdateAutoBackupDB(ArrayList<ServerUploadSendDataSet> uploadSuccessList) {
        UpdateAutoBackupDBAsyncTask updateAutoBackupDB = new UpdateAutoBackupDBAsyncTask(CurUploadService.this, uploadSuccessList);
        updateAutoBackupDB.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 업로드된 중복파일 DB Insert 요청
    private void requestDuplicateFileDB() {
        // After the user cancels a backup, duplicate file data is not inserted.
        if(mIsBackupCanceled_userCancel) return;
        new UpdateDuplicateFileDBAsyncTask(CurUploadService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestDeleteUploadFailData(String deleteFileName, int deleteStatus) {
        new DeleteUploadFailDataAsync(CurUploadService.this, deleteFileName, deleteStatus).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 업로드 실패 데이터를 DB에서 삭제한다.
     */
    class DeleteUploadFailDataAsync extends AsyncTask<Object, Object, Object> {
        Context mCxt;
        String deleteFileName;
        int deleteStatus;

        public DeleteUploadFailDataAsync(Context context, String filename, int status){
            mCxt = context;
            deleteFileName = filename;
            deleteStatus = status;
        }
        @Override
        protected Object doInBackground(Object... arg0) {
            // The delete runs off the main thread; nothing is done with the result.
            SendDBManager.setDeleteUploadFailData(mCxt, deleteFileName, deleteStatus);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
        }
    }

    // 업로드된 중복파일 DB Insert 하기
    /**
     * 중복 FIle DB task
     */
    class UpdateDuplicateFileDBAsyncTask extends AsyncTask<Object, Object, Object> {

        private Context mCxt;

        public UpdateDuplicateFileDBAsyncTask(Context context) {
            mCxt = context;
        }

        // The duplicate-file data is stamped with the time the task runs.
        @Override
        protected Object doInBackground(Object... arg0) {
            // The rows are stamped with the current time at insertion.
            UploadDBApi.insertDuplicateFileData(mCxt, System.currentTimeMillis());

            return null;
        }

        // Runs on the main thread after the insert, so listeners receive the refresh broadcast
        // after the data is written.
        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after the insert, so the icon refresh and the broadcast come
            // after the data is written.
            UBUtils.refreshNewsIcon(mCxt);

            Intent intent = new Intent("NEWS_INTENT_ACTION_DUPLICATE_FILE_DB_REFRESH");
            sendBroadcast(intent);
        }
    }

	class UpdateAutoBackupDBAsyncTask extends AsyncTask<Object, Object, Object> {
		
		private Context mCxt = null;
		private ArrayList<ServerUploadSendDataSet> mSuccessList;
		
		/**
		 * 성공한 파일을 DB에 update하기 위한 class
		 * 
		 * @param context
		 * @param list		업로드 성공한 파일목록
		 * */
		public UpdateAutoBackupDBAsyncTask(Context context, ArrayList<ServerUploadSendDataSet> list) {
			this.mCxt = context;
			mSuccessList = list;
		}
		
		@Override
		protected Object doInBackground(Object... params) {

			if (mSuccessList != null && !mSuccessList.isEmpty()) {

				UBLog.d("send_upload",
						"업로드 성공한 파일의 정보를 가지고 자동백업 DB에 업데이트 요청.");
				
				int size = mSuccessList.size();
				
				int phoneDeleteCount = 0;
				// One timestamp is shared by every phone-delete record written in this batch.
				long timeStamp = System.currentTimeMillis();
				
				for (int i = 0; i < size; i++) {
					
					UploadDBApi.modifyUploadDBDataWithManualUpload(mCxt,
							mSuccessList.get(i), getEncodedImoryId());

					// Only successfully uploaded files flagged mWillBeRemoved are recorded for
					// deletion from the phone.
					if (true == mSuccessList.get(i).mWillBeRemoved) {
						
						UploadDBApi.insertPhoneDeleteData(mCxt, mSuccessList.get(i).mFileName, mSuccessList.get(i).mFilePath, timeStamp);
						UBLog.d("send_upload",
								"phoneDeleteData, name : "+ mSuccessList.get(i).mFileName + ", path : "+ mSuccessList.get(i).mFilePath);
						
						phoneDeleteCount++;
					}
				}
				
				// At most one broadcast per batch, and only if at least one delete record was
				// written.
				if (phoneDeleteCount > 0) {
					sendBroadcast(new Intent("INTENT_ACTION_PHONE_DELETE_FILE"));
				}
				
				UBLog.d("send_upload", "phoneDeleteData, phoneDeleteData cnt : "+ phoneDeleteCount);
			}

			return null;
		}

		protected void onPostExecute(Object result) {
		}
	}

	/**BroadCast --성공한 파일 count 방송*/
	private void sendBroadcastCompleteCount(int index) {
		Intent intent = new Intent();
		
		// Type 3 uses the manual list and counters; types 1 and 2 use the backup ones.
		if ( getUploadType() == 3) {
			mManualUploadCurrentCompleteCount++;
			
			// Clamped so the completed count never exceeds the total shown in the notification.
			if ( mManualUploadCurrentCompleteCount > mManualUploadTotalCount){
				mManualUploadCurrentCompleteCount = mManualUploadTotalCount; 
			}
			
			// The index is bounds-checked first. Entries with status 7 do not get the completion
			// action or extras.
			if (mAllManualUploadList.size() > index && mAllManualUploadList.get(index).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_STOP) {
				intent.setAction("NOTIFICATION_ACTION_UPLOAD_SEND_COMPLETE");
				intent.putExtra("NOTIFICATION_EXTRA_UPLOAD_COMPLETE_COUNT", mManualUploadCurrentCompleteCount);
				intent.putExtra("EXTRA_KEY_UPLOAD_TOTAL_COUNT", mManualUploadTotalCount);
			}
		}
		else if ( getUploadType() == 1
				|| getUploadType() == 2) {
			mBackupCurrentCompleteCount ++;

			if (mBackupCurrentCompleteCount > mBackupTotalCount) {
				mBackupCurrentCompleteCount = mBackupTotalCount; 
			}

			if (mAllBackUpList.size() > index
					&& mAllBackUpList.get(index).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_STOP) {
				intent.setAction("NOTIFICATION_ACTION_BACKUP_SEND_COMPLETE");
				intent.putExtra("NOTIFICATION_EXTRA_BACKUP_COMPLETE_COUNT", mBackupCurrentCompleteCount);
				intent.putExtra("EXTRA_KEY_BACKUP_TOTAL_COUNT", mBackupTotalCount);
			}
		}
		
		sendBroadcast(intent);
	}

	/*일시정지 Notification 표시, 일시정지 뷰로 변경*/
	private void sendPauseStatusNotification(int mUploadType) {
		UBLog.v(null, "일시정지 알림!");

		// Type 3 sends the manual pause action; every other type sends the backup pause action.
		if (mUploadType == 3) {
			sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_PAUSE"));
			
		} else {
			sendBroadcast(new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_BACKUP_PAUSE"));
		}
		
		// The pause flag is stored per upload type, so it is tied to the type passed in.
		UBPrefPhoneShared.setSendMgrPauseStatus(this, mUploadType, true);
	
	}

	/**
	 * Notification Total Count 설정
	 * 
	 * @param lastIndex
	 *            : 업로드 완료된 파일 인덱스
	 * @param nUploadType
	 * */
	public void setNotificationTotalCount(int lastIndex, int nUploadType) {
		if ( nUploadType == 3 ) {
			mManualUploadTotalCount = 0;
			mManualUploadCurrentCompleteCount = 0;
			// The scan starts just after the last finished index. For example, with lastIndex 4
			// and 5 entries, startIndex is 5 and the method returns with both counters already
			// reset to 0. With lastIndex 9 and 5 entries, the scan wraps back to 0.
			int startIndex = lastIndex + 1;
			
			if ( null != mAllManualUploadList ) {
				int nTotalIndex = mAllManualUploadList.size();

				if ( startIndex == nTotalIndex ) {
					return;
				}
				
				if ( startIndex > nTotalIndex ) {
					startIndex = 0;
				}
				
				for ( int i=startIndex; i<nTotalIndex; i++) {
					
					// Entries with status 3, 2 or 8 are never counted toward the notification
					// total.
					if ( mAllManualUploadList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							&& mAllManualUploadList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL
							&& mAllManualUploadList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_CANCEL
							&& mAllManualUploadList.get(i) != null) {
						
						if ( mAllManualUploadList.get(i).mMimeType != null ) {
							// Entries whose mime type contains "line" or "folder" are not counted,
							// and they do not move mUploadLastIndex.
							if (mAllManualUploadList.get(i).mMimeType.contains("line") || mAllManualUploadList.get(i).mMimeType.contains("folder")) {
								
								if ( i != 0 && mUploadLastIndex != 0 && !mAllManualUploadList.get(i).mMimeType.contains("folder") && !mAllManualUploadList.get(i).mMimeType.contains("line") ) {
									return;
								}
								
								// mUploadLastIndex 다음 항목이 line 이면 집계를 중단한다.
								if (mAllManualUploadList.size() > mUploadLastIndex + 1) {
									try {
										if (mAllManualUploadList.get(mUploadLastIndex + 1).mMimeType.contains("line")) {
											return;
										}
									} catch (Exception e) {
										return;
									}
								}
								// Jumps past the counting step, so mUploadLastIndex keeps pointing
								// at the last real file.
								continue;
							} else {
								mManualUploadTotalCount++;
							}
						}
						else {
							mManualUploadTotalCount++;
						}
						// mUploadLastIndex always ends on the last entry that was counted, which
						// is what the broadcast check below compares against.
						mUploadLastIndex = i;
						UBLog.d(null, "mManualUploadTotalCount : "+ mManualUploadTotalCount + ", mUploadLastIndex : " + mUploadLastIndex);
					}
				}
				
				// Broadcasts only when at least one file was counted and the last counted index
				// differs from the caller's lastIndex.
				if ( 0 != mManualUploadTotalCount && lastIndex != mUploadLastIndex ) {
					sendBroadcast(new Intent("ACTION_SEND_MGR_COUNT").putExtra("EXTRA_KEY_UPLOAD_TOTAL_COUNT", mManualUploadTotalCount));
					UBPrefPhoneShared.setSendMgrTotalCount(this, 2, mBackupTotalCount);
				}
			}			
		} else if ( nUploadType == 2 || nUploadType == 1) {
			mBackupTotalCount = 0;
			mBackupCurrentCompleteCount = 0;
			// Same scan as the manual branch, but over mAllBackUpList with the backup counters and
			// mBackupLastIndex.
			int startIndex = lastIndex + 1;
			
			if ( null != mAllBackUpList) {
				int nTotalIndex = mAllBackUpList.size();

				if (startIndex == nTotalIndex) {
					return;
				}

				if (startIndex > nTotalIndex) {
					startIndex = 0;
				}

				for ( int i=startIndex; i<nTotalIndex; i++) {
					
					if ( mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_SUCCESS
							&& mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL
							&& mAllBackUpList.get(i).mUploadStatus != ServerUploadSendDataSet.STATUS_UPLOAD_CANCEL
							&& mAllBackUpList.get(i) != null) {
						
						if (mAllBackUpList.get(i).mMimeType != null) {
							if (mAllBackUpList.get(i).mMimeType.contains("line") || mAllBackUpList.get(i).mMimeType.contains("folder")) {
								
								if ( i != 0 && mBackupLastIndex != 0 && !mAllBackUpList.get(i).mMimeType.contains("folder") && !mAllBackUpList.get(i).mMimeType.contains("line") ) {
									return;
								}
								
								if (mAllBackUpList.size() > mBackupLastIndex + 1) {
									if (mAllBackUpList.get(mBackupLastIndex + 1).mMimeType.contains("line")) {
										return;
									}
								}
								continue;
							} else {
								mBackupTotalCount++;
							}
						} else {
							mBackupTotalCount++;
						}
						mBackupLastIndex = i;
						UBLog.d(null, "mBackupTotalCount : "+ mBackupTotalCount + ", mBackupLastIndex : " + mBackupLastIndex);
					}
				}
				
				// This branch is gated on mBackupLastIndex being non-zero, not on the total count.
				if ( 0 != mBackupLastIndex && lastIndex != mBackupLastIndex ) {
					sendBroadcast(new Intent("ACTION_SEND_MGR_COUNT").putExtra("EXTRA_KEY_BACKUP_TOTAL_COUNT", mBackupTotalCount));
					UBPrefPhoneShared.setSendMgrTotalCount(this, 2, mBackupTotalCount);
				}
			}
			
		}

	}

	/**
	 * 백업 업로드 대기 중 상태 fail 일 경우 task 처리
	 */
	class photoAutoBackupRetryAsyncTask extends AsyncTask<String, String, String>{
		
		private Context mCxt;
		private int mFileIdx = -1;
		
		public photoAutoBackupRetryAsyncTask(Context context, int fileIdx){
			mCxt = context;
			mFileIdx = fileIdx;
		}

		@Override
		protected String doInBackground(String... params) {

			// Offline case: wait one second, check once more, then either resume the file or mark
			// it with state 2 for type 1 and send message 8.
			if (!UBUtils.isNetworkEnable(mCxt)) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				boolean bChk = UBUtils.isNetworkEnable(mCxt);
				UBLog.e("send_upload",
						"사진 자동백업 retry, photoAutoBackupRetryAsyncTask, index : "+mFileIdx+ ", networkEnable : " + bChk);

				if (bChk) {
					setStateChange(mFileIdx, ServerUploadSendDataSet.STATUS_UPLOAD_NONE, getUploadType());
					uploadFile(mFileIdx, 1, false, true);
				} else {
					setStateChange(mFileIdx, ServerUploadSendDataSet.STATUS_UPLOAD_END_FAIL, 1);
					sendHandlerMessage(HANDLER_CODE_UPLOAD_END, mFileIdx, false);
				}
			} else {
				// Online case: the file's state is reset to 0 before it is uploaded again.
				setStateChange(mFileIdx, ServerUploadSendDataSet.STATUS_UPLOAD_NONE, getUploadType());
				uploadFile(mFileIdx, 1, false, true);
			} 
			return null;
		}
	}

	/**
	 * 백업 완료된 사진, 동영상 파일을 DB에 저장 ( NEWS 갱신 )
	 */
	class NewsAutoBackupCompleteDBAsyncTask extends AsyncTask<Object, Object, Object> {
		ArrayList<ServerUploadSendDataSet> completedList;
		Context context = null;

		public NewsAutoBackupCompleteDBAsyncTask(Context cntxt,
				ArrayList<ServerUploadSendDataSet> list) {
			context = cntxt;
			completedList = list;
			UBLog.d("send_backup", "request NewsAutoBackupCompleteDBAsyncTask");
			}

		@Override
		protected Object doInBackground(Object... params) {
			if (completedList == null) return null;

			int size = completedList.size();
			long timeStamp = System.currentTimeMillis();
			
			UBLog.e("send_backup", "insert BackupCompletedData , size : "+size);
			
			for (int i = 0; i < size; i++) {

				// Only "photo" and "movie" entries are written to the backup-complete data.
				if ("photo".equals(completedList.get(i).mFileType)
						|| "movie".equals(completedList.get(i).mFileType)) {
					UploadDBApi.insertBackupCompleteData(context,
							completedList.get(i).mFileName,
							completedList.get(i).mFilePath,
							completedList.get(i).mFileSize,
							completedList.get(i).mFileType, timeStamp);

				}
			}

			UBLog.d("send_backup", "completed NewsAutoBackupCompleteDBAsyncTask");
			return null;
		}

		protected void onPostExecute(Object result) {
			// Refresh and broadcast happen whenever the list is non-empty, even if no entry was a
			// photo or movie.
			if (completedList != null && completedList.size() > 0) {
				UBUtils.refreshNewsIcon(context);
				Intent intent = new Intent(
						"NEWS_INTENT_ACTION_BACKUP_COMPLETED_DB_REFRESH");
				sendBroadcast(intent);
			}
		}
	}

	class UploadRetryAsyncTask extends AsyncTask<String, String, String> {
		
		private boolean networkEnable = false;
		private int mIndex = 0;
		
		public UploadRetryAsyncTask(boolean networkEnable, int index) {
			this.networkEnable = networkEnable;
			mIndex = index;
		}
		
		@Override
		protected String doInBackground(String... params) {
			int mRetryCount = 0;
			
			if ( null != mUploadServiceListener ) {
				mUploadServiceListener.onUploadRetry(true);
			}
			
			if ( false == networkEnable ) {
				//네트워크를 연결할 수 없어서 재시도를 했을 때( 첫번째 )도 재시도 알림.
				while ( false == networkEnable && mRetryCount < 1 ) { 
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					networkEnable = UBUtils.isNetworkEnable(CurUploadService.this);
					
					if ( false == networkEnable ) {
						mRetryCount++;

					} else {
						// When checkWifiToMobile() is true the upload is not restarted. Manual
						// uploads (type 3) set mIsChangeNetworkPopup and send message 6; backups
						// send message 9.
						if ( true == checkWifiToMobile() ) {
							
							if ( getUploadType() == 3) {
								mIsChangeNetworkPopup = true;
								sendHandlerMessage(HANDLER_CODE_UPLOAD_CHANGE_NETWORK, mIndex);
							} else {
								sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);						
							}
							
						} else {
							try {
								// Short pause before restarting. The cancel check after it keeps a
								// cancelled task from starting new upload threads.
								Thread.sleep(500L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// Task 가 정지되면, 업로드 스레드를 새로 시작하지 않는다.
							if ( true == isCancelled() ) {
								break;
							}
							
							// 스레드 새로 시작 전, 정지된 업로드 서비스를 다시 실행시킨다.
							if ( mIsChangeNetworkPopup != true ) {
								if ( getUploadType() == 1 ) {
									// Type 1 restarts only when AgStatusInfo reports upload status
									// 1; other types restart unconditionally.
									if ( AgStatusInfo.getUploadStatus(CurUploadService.this) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS ) {
										extUploadStart(getUploadType());
									}
								}
								else {
									extUploadStart(getUploadType());
								}							
							}
							
							break;
						}		
					}
				}
				
				// Still offline after the retry: sets isNotificationTotalCount and sends message 4
				// with the index and -1.
				if ( false == networkEnable ) {
					isNotificationTotalCount = true;
					sendHandlerMessage(HANDLER_CODE_UPLOAD_STOP, mIndex, -1);
				}
			} else {
				//네트워크가 연결된것을 확인.
				if ( null != mUploadServiceListener ) {
					mUploadServiceListener.onUploadRetry(false);
				} 
				
				if ( true == checkWifiToMobile() ) { //와이파이를 사용할 수 없는 상태이면 파일 재전송을 멈춘다.
					
					if ( getUploadType() == 3) {
						mIsChangeNetworkPopup = true;
						sendHandlerMessage(HANDLER_CODE_UPLOAD_CHANGE_NETWORK, mIndex);
					} else {
						sendHandlerMessage(HANDLER_CODE_UPLOAD_END_CANCEL);						
					}
				}
				else {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					// Task 가 정지되면, 업로드 스레드를 새로 시작하지 않는다.
					if ( true == isCancelled() ) {
						return null;
					}
					
					// 스레드 새로 시작 전, 정지된 업로드 서비스를 다시 실행시킨다.
					if ( mIsChangeNetworkPopup != true ){

						if ( getUploadType() == 1 ) {
							if ( AgStatusInfo.getUploadStatus(CurUploadService.this) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS ) {
								extUploadStart(getUploadType());
							}
						}
						else {
							extUploadStart(getUploadType());
						}
					}
				}
			}
				
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The network is re-checked after the retry finishes. If it is still down, the pause
			// notification, the stored pause flag and the toast are all raised here.
			if ( false == UBUtils.isNetworkEnable(CurUploadService.this) ) {
				showPauseNotification(mCurrentUploadType);
				sendPauseStatusNotification(getUploadType());
				UBToast.makeText(CurUploadService.this, R.string.ub_network_err_msg_stop, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
/** @} */
