package lg.uplusbox.controller.ServiceSend;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.os.Binder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;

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
	
	private int nCurrentNetwork;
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
	private static int mServiceStateBackup 			= 0;
	private static int mServiceStateManualBackup 	= 0;
	private static int mServiceStateAutoBackup 		= 0;
	private static int mServiceStateUpload 			= 0;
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
	private int nViewMode	= -1;
	private String mLastUploadType;
	private String mCallType = "";
	private String mPhotoUploadFolderId;
	private ArrayList<String>mMusicUploadFolderIdList;
	private ArrayList<String>mVideoUploadFolderIdList;
	private ArrayList<String>mPhotoUploadFolderIdList;
	private ArrayList<String>mDocuUploadFolderIdList;
	private ArrayList<String>mPhotoUploadPathList;
	private ArrayList<String>mPhotoCreateTimeList;
	private ArrayList<ServerUploadSendDataSet> mCurrentUploadList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList;
	private ArrayList<ServerUploadSendDataSet> mTempUploadFailList;
	private ArrayList<ServerUploadSendDataSet> mTempAutoBackUploadList;
	public ArrayList<ServerUploadSendDataSet> mTempList;
	private ArrayList<Integer> mUploadCompletedTempStopIdx;
	public ArrayList<ServerUploadSendDataSet> mUploadStopList;
	public ArrayList<ServerUploadSendDataSet> mUploadFailList;
	public ArrayList<ServerUploadSendDataSet> mManualUploadCompleteList;
	public ArrayList<ServerUploadSendDataSet> mBackUpCompleteList;
	public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
	public ArrayList<ServerUploadSendDataSet> mAllBackUpList;

	private boolean mIsRoamingIndicatorEnable = false;
	private boolean mIsHideNotification = false;
	
	private NotificationManager mNotificationManager, mNotificationManager_MovieDiary,  mNotificationManager_Backup;
	NotificationCompat.Builder mUploadBuilder, mMovieDiaryBuilder, mBackupBuilder;
	
	private int mUploaderCnt = 0;
	private int mUploaderEndCnt = 1;
	private int setFinishFileIndex;
	public boolean setFinish;
	private int mBeforeLineIndex;

	private ArrayList<MultiUploader> mMultiUploaders;
	/**
	 * These lists are created at declaration, so they are never null from construction. The other
	 * lists stay null until assigned.
	 */
	private ArrayList<KakaoUploadSendShareProcess> mKakaoShareProcessList = new ArrayList<KakaoUploadSendShareProcess>(); 
	private ArrayList<UBMsFileMngListFolderInfoSet> mFolderList;
	
	private ArrayList<ServerUploadSendDataSet> mKakaoShareFileList 	= new ArrayList<ServerUploadSendDataSet>();
	private ArrayList<Integer> mPopupFileIndex;
	private boolean isUploadReady	= false;
	/**
	 * The parallel upload limit starts at the upper bound, MULTI_UPLOADER_MAX_COUNT.
	 */
	private int mMultUploadiLimit 	= MULTI_UPLOADER_MAX_COUNT;
	private boolean mNeedRefreshFolderId = true;
	public int mCheckLocation = CHECK_LOCATION_DOING;
	private boolean mIsRetryUploadStart = false;
	public boolean mIsUploadFirstStart = false;
	private boolean mIsChangeNetworkPopup = false;
	
	public boolean mIsOtherShare 	= false;
	public boolean mIsKakaoOrJoyn 	= false;
	private int mSucessPhotoCount = 0;
	private int mSucessMusicCount = 0;
	private int mSucessMovieCount = 0;
	private int mSucessDocCount = 0;
	
	private int mKakaoShareUploadedCount 		= 0;
	private long mKakaoShareFileSize 			= 0L;
	private long mKakaoShareFileUploadedSize	= 0L;
	private int currentUploadItemState 	= -1;
	
	private boolean mIsUplodingKakaoShareFile = false;
	private int mCurrentUploadType = 0;
	
	private SendDBManager mDbMgr;
	
	boolean Alloverwrite 	= false;
	boolean AllSkip 		= false;
	int selectOverLap 		= 0;
	public  boolean 	isRunningCallProductPage;
	private String mLineTargetFolderName = "";
	private boolean mIsAutoCancel = false;
	private boolean mIsUploadRestart = false;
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
	private boolean mIsAllBackupFileOverlap = true;
	private boolean mIsBackupFileSkip = false;
	public boolean mIsBackupCanceled_chargeOff = false;
	private boolean mIsBackupServerError = false;
	public boolean mIsBackupCanceled_userCancel = false;
	
	/**
	 * getService hands back the running service itself, so a bound client calls its methods
	 * directly. This works only when the client runs in the same process.
	 */
	public class UploadServiceBinder extends Binder 
	{
		public CurUploadService getService() 
		{	
			return CurUploadService.this;
		}
	}
	private UploadServiceBinder mBinder;

    /**
     * A single listener is held in mUploadServiceListener. Assigning another listener replaces the
     * previous one.
     */
    public interface OnUploadServiceListener 
    {
		void onUploadCancel(boolean allCancle, int cnt, int size);
		
		void onStarted(int type, int mode);
		
		void onUploadStop(boolean allStop, int cnt, int size);
		
		void onItemStateChange(int state, int index, int dataState);
		
		void onProgress(int filesize, int uploadedSize, int remaindTime);
		
		void onCallProductPage();
		
		
		void onCompleted(int totalCount);
		
		void onCompletedListDeleteFinish(boolean isUploadCancel);
		
		void onListUpdated(int callType);
		
		void onUploadRetry(boolean isEmpty);
		
		void onUploadPrepareStart();
		
		void onUploadPrepareEnd();
		
		void onCompletedUploadEndSave();
	}
	private OnUploadServiceListener mUploadServiceListener;
	
	/**
	 * This holds the state of one parallel upload: the file index it works on, its Uploader, and
	 * the thread that runs it.
	 */
	class MultiUploader
	{
		int fileIndex;
		boolean setFinishWaiting;
		boolean isWaiting;
		int mUploaderStatus;
		Uploader mUploader;
		Thread mFileUpload;
		boolean checkChangeFileIndex = false;
		 
		
		MultiUploader()
		{
		}
	}
}
