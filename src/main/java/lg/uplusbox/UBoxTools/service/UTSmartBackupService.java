/*
 * Runs a phone backup as an Android service: the chosen data items are uploaded to a backup server
 * from one background task, followed by the queued app files. The data items are contacts, call
 * history, messages and calendar. onStartCommand reads the choices from the intent, starts
 * backupAsyncTask and registers a network receiver; the task handles the four data items in a
 * fixed order, then the apps, and calls stopSelf when it returns. Each data item is dumped to a
 * local database file, encrypted to a ".crypto" copy, sent by an info POST followed by a multipart
 * POST, and deleted. Progress reaches bound clients through two listener interfaces and reaches
 * the user through notifications. The item info objects, the cancel flags, isWait and the count
 * fields are shared between the background task, the listener callbacks and the network receiver.
 */
package lg.uplusbox.UBoxTools.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Database.UTBRSDatabaseManager;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCalendar;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCallHistory;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRContact;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMessage;
import lg.uplusbox.UBoxTools.BRService.Interface.UTBRSMetaDataInterface;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataBackupListener;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTNetworkManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTXMLParser;
import lg.uplusbox.UBoxTools.ui.UBSmartBackupNotiActivity;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartBackupProgress;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * One instance exists per service start. Bound clients reach it through
 * UTSmartBackupServiceBinder.getService() and register listeners on it; the task calls those
 * listeners from doInBackground, off the main thread.
 */
public class UTSmartBackupService extends Service implements Handler.Callback {
	
	/**
	 * Code and message of an app upload, filled inside uploadAppBackupFile; the codes follow
	 * sendMultipartPost's strings such as "-3" or "503".
	 */
	public class ServerResult {
		public String code;
		public String msg;
	}
	
	private static final String TAG = "UTSmartBackupService";
	
	/**
	 * The service itself is the Context for system services, notifications, preferences and every
	 * manager singleton used here.
	 */
	private Context mContext = this;
	private AsyncTask mAsyncTask;
	/**
	 * Created on the first bind and kept, so every client receives the same binder.
	 */
	private UTSmartBackupServiceBinder mBinder = null;
	
	public class UTSmartBackupServiceBinder extends Binder {

		public UTSmartBackupService getService() {

			return UTSmartBackupService.this;
		}
	}

	/**
	 * Uses the main looper, so messages posted from the tasks' onPostExecute are handled on the
	 * main thread by handleMessage.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), this);
	
	private static final int HANDLE_MSG_B_CONTACT_START = 11;
	private static final int HANDLE_MSG_B_CONTACT_END = 12;
	private static final int HANDLE_MSG_B_CALL_HISTORY_START = 21;
	private static final int HANDLE_MSG_B_CALL_HISTORY_END = 22;
	private static final int HANDLE_MSG_B_MESSAGE_START = 31;
	private static final int HANDLE_MSG_B_MESSAGE_END = 32;
	private static final int HANDLE_MSG_B_CALENDAR_START = 41;
	private static final int HANDLE_MSG_B_CALENDAR_END = 42;
	private static final int HANDLE_MSG_B_APPS_START = 61;
	private static final int HANDLE_MSG_B_APPS_END = 62;
	private static final int HANDLE_MSG_STOP_SELF = 70;
	
	private backupAsyncTask mbackupAsyncTask;
	/**
	 * Both listeners are set by bound clients and may be null. Each call site checks for null
	 * first, so the backup runs the same with no client bound.
	 */
	private OnUTSmartBackupServiceListener mOnUTSmartBackupServiceListener = null;
	private OnUTSmartBackupAppServiceListener mOnUTSmartBackupAppServiceListener = null;

	/**
	 * Callbacks for the four data items. The onProgressState* methods get a dataBackupItemInfo
	 * state with current and total counts, and onNetworkCancel fires from backupServiceCancel.
	 */
	public interface OnUTSmartBackupServiceListener {
		
		public void onProgress(int commonDataType, int current);
		public void onError(int commonDataType, int current, int total);
		public void onProgressStateContact(int state, int current, int total);
		public void onProgressStateCallLog(int state, int current, int total);
		public void onProgressStateMessage(int state, int current, int total);
		public void onProgressStateCalendar(int state, int current, int total);
		
		public void onNetworkCancel();
		public void onComplete();
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the data callbacks.
	 */
	public void setOnUTSmartBackupServiceListener(OnUTSmartBackupServiceListener listener) {
		
		mOnUTSmartBackupServiceListener = listener;
	}
	
	/**
	 * Callbacks for the app backup. onProgressStateApps receives (state, total, current).
	 * sendMultipartPost calls onProgressStateCurApp with the app index first, a wholeAppsInfo
	 * state second, 100 as the total and a percentage as the current value.
	 */
	public interface OnUTSmartBackupAppServiceListener {
		
		public void onProgressStateApps(int state, int total, int current);
		public void onProgressStateCurApp(int state, int type, int total, int current);
		public void onError(int state, int commonDataType, int current, int total);
		public void onComplete(int state);
	}
	
	public void setOnUTSmartBackupAppServiceListener(OnUTSmartBackupAppServiceListener listener) {
		
		mOnUTSmartBackupAppServiceListener = listener;
	}
	
	/**
	 * 16 KiB (16384 bytes): the chunk size for chunked streaming, and the largest file read per
	 * loop in sendMultipartPost.
	 */
	private static final int CHUNK_STREAM_SIZE = 1024 * 16;
	/**
	 * 512 KiB (524288 bytes): the starting size and the growth step of the response buffer in
	 * getBytesFromInputStream.
	 */
	private static final int ONE_CLUSTER_SIZE = 1024 * 512;
	/**
	 * Milliseconds; used as the connect and read timeouts of each multipart connection, 30 seconds
	 * each.
	 */
	public static final int HTTP_TIMEOUT_MULTIPART = 30000;
	public static final int HTTP_TIMEOUT_READ = 30000;
	/**
	 * The same boundary goes into the Content-Type header and before every part, so each part
	 * starts "--*****\r\n" and the body ends "--*****--\r\n". Changing one without the other
	 * breaks the parsing on the server.
	 */
	private static final String HTTP_MULTIPART_BIUNDARY = "*****";
	private static final String HTTP_MULTIPART_CRLF = "\r\n";
	private static final String HTTP_MULTIPART_TWOHYPHENS = "--";
	
	/**
	 * Set from EXTRA_BACKUP_TYPE. The value "20030001" selects the combined notifications and, for
	 * apps, the server space check. The value is also sent as SVC_DETAIL2 in data uploads.
	 */
	private String mBackupType;
	/**
	 * Each boolean extra requests one item. Its *_STATE extra is read only when that boolean is
	 * true and defaults to 0, STATE_READY, the only state from which backupAsyncTask starts an
	 * item.
	 */
	public static final String EXTRA_BACKUP_TYPE = "EXTRA_BACKUP_TYPE";
	public static final String EXTRA_BACKUP_CONTACT = "EXTRA_BACKUP_CONTACT";
	public static final String EXTRA_BACKUP_CONTACT_STATE = "EXTRA_BACKUP_CONTACT_STATE";
	public static final String EXTRA_BACKUP_CALL_HISTORY = "EXTRA_BACKUP_CALL_HISTORY";
	public static final String EXTRA_BACKUP_CALL_HISTORY_STATE = "EXTRA_BACKUP_CALL_HISTORY_STATE";
	public static final String EXTRA_BACKUP_MESSAGE = "EXTRA_BACKUP_MESSAGE";
	public static final String EXTRA_BACKUP_MESSAGE_STATE = "EXTRA_BACKUP_MESSAGE_STATE";
	public static final String EXTRA_BACKUP_CALENDAR = "EXTRA_BACKUP_CALENDAR";
	public static final String EXTRA_BACKUP_CALENDAR_STATE = "EXTRA_BACKUP_CALENDAR_STATE";
	public static final String EXTRA_BACKUP_APPS = "EXTRA_BACKUP_APPS";
	public static final String EXTRA_BACKUP_APPS_STATE = "EXTRA_BACKUP_APPS_STATE";
	public static final String EXTRA_BACKUP_ENABLE_MOBILE = "EXTRA_BACKUP_ENABLE_MOBILE";
	
	/**
	 * Sent as NET_TYPE in every upload form; getNetworkType maps the connection at upload time to
	 * one of these.
	 */
	private static final String NET_TYPE_3G = "9001";
	private static final String NET_TYPE_4G = "9002";
	private static final String NET_TYPE_WIFI = "9003";
	private static final String NET_TYPE_ETC = "9999";
	
	/**
	 * Sent as NET_TELCO; geNetTelco picks one once per start command.
	 */
	private static final String NET_OPERATOR_LGU = "0001";
	private static final String NET_OPERATOR_SKT = "0002";
	private static final String NET_OPERATOR_KT = "0003";
	private static final String NET_OPERATOR_ETC = "0999";
	
	/**
	 * Static, so isBackupServiceStateRunning can be asked without an instance; -1 before the first
	 * onCreate counts as not running.
	 */
	private static final int BACKUP_SERVICE_STATE_RUNNING = 0;
	private static final int BACKUP_SERVICE_STATE_STOP = 1;
	
	private static int mBackupServiceState = -1;
	
	private String mParamNetTelco;
	private String mParamDeviceType;
	private String mParamUBoxVersion;
	/**
	 * Overwritten by every item's onProgress with the records written so far. After the dump it
	 * decides whether to upload and is sent as DATA_CNT. All four items share it, and they run one
	 * after another.
	 */
	private int mParamFileDBCount;
	/**
	 * The network class (UBUtils.NETWORK_*) seen last; the receiver compares a new connection
	 * against it to catch a change from Wi-Fi to mobile data.
	 */
	private int nCurrentNetwork;
	
	/**
	 * The connection of the multipart upload under way, set by sendMultipartPost and cleared in
	 * its finally block.
	 */
	URLConnection Multipartconn;

	/**
	 * Created by networkBroadcastReceiver. Non-null also means it is registered, which onDestroy
	 * relies on when unregistering.
	 */
	private UBBroadcastReceiver mNetworkReceiver;
	/**
	 * Partial wake lock held from onCreate to onDestroy, which keeps the CPU on while the backup
	 * runs with the screen off.
	 */
	private PowerManager.WakeLock mWakeLock;
	
	// LG U+ 로 판단하는 SIM 사업자 코드 (5자리, 6자리 두 가지)
	private final String OPERATOR_LGU = "45006";
	/**
	 * Compared with getSimOperator() only when the network operator name matches none of the
	 * checked prefixes.
	 */
	private final String OPERATOR_LGU1 = "450006";

	/**
	 * Chooses the label and the notification id in smartItemBackupNotify: 1020 to 1023 for the
	 * four data items, 1026 for apps.
	 */
	private static final int COMMON_CONTACT = 0;
	private static final int COMMON_CALLLOG = 1;
	private static final int COMMON_MESSAGE = 2;
	private static final int COMMON_CALENDAR = 3;
	private static final int COMMON_APP= 5;
	
	/**
	 * Results of isUploadAvailable. backupAsyncTask ends the app loop on FAIL and skips the
	 * completion summary unless the last result was SUCCESS.
	 */
	private static int SMART_BACKUP_SIZE_CHECK_SUCCESS = 0;
	private static int SMART_BACKUP_SIZE_CHECK_FAIL = 1;
	private static int SMART_BACKUP_SIZE_CHECK_ERROR = 2;
	
	Object lock = new Object();
	/**
	 * Public. While true, each doWaitingCheck call holds the backup thread, polling every 500 ms,
	 * so setting it pauses the backup at its next check point.
	 */
	public boolean isWait = false;

	/**
	 * Marks the service running and takes the wake lock before any start command arrives.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		UBLog.d(TAG, "onCreate()");
		
        mBackupServiceState = BACKUP_SERVICE_STATE_RUNNING;
        
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		// Not reference counted, so the single release in onDestroy frees the lock however many
		// acquire calls came before.
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}
	
	/**
	 * Each start command reads a fresh selection and starts another backupAsyncTask. The receiver
	 * is registered only once, because networkBroadcastReceiver returns when one already exists.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		UBLog.d(TAG, "onStartCommand()");
		
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ 
	        
	    	UBLog.d(TAG, "Service onStartCommand()");
	    	
	        // The foreground notice uses id 3010 on channel "N_C_ID_NOTI", apart from the backup
	        // notices (1019 to 1026), so those never replace it.
	        int NOTIFICATION_ID = 3010;
	        String id = "N_C_ID_NOTI";

	        Notification notification = new NotificationCompat.Builder(this, id)
	                .setContentTitle("U+Box 서비스")
	                .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
	                .setColor(0xE83668)
	                .setAutoCancel(true)
	                .build();
	        // Runs only on Android 8.0 and later; the service goes to the foreground with this
	        // notice before any backup work starts.
	        startForeground(NOTIFICATION_ID, notification);
	     }
		
		// Computed once here and reused by every upload form in this run.
		mParamNetTelco = geNetTelco();
		mParamDeviceType = getDeviceType();
		mParamUBoxVersion = UBAppInfo.getVersionName(mContext);
		
		// Baseline for the receiver's Wi-Fi-to-mobile check.
		nCurrentNetwork = UBUtils.getActiveNetworkStatus(this);
		
		// Must run before the task starts, because doInBackground reads the mNeedBackup and state
		// fields that this call fills.
		initdataBackupItemInfo(intent);
		
		mbackupAsyncTask = new backupAsyncTask();
		// Runs on the thread pool rather than the serial executor, so it does not queue behind the
		// app's other AsyncTasks.
		mbackupAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		networkBroadcastReceiver();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean stopService(Intent name) {

		UBLog.d(TAG, "stopService()");
		
		return super.stopService(name);
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		UBLog.d(TAG, "onBind()");
		// Service 객체와 (화면단 Activity 사이에서)
		// 통신(데이터를 주고받을) 때 사용하는 메서드
		
		if(mBinder == null) {
			mBinder = new UTSmartBackupServiceBinder();
		}

		return mBinder;
	}

	@Override
	public void unbindService(ServiceConnection conn) {

		super.unbindService(conn);
		
		UBLog.d(TAG, "unbindService()");
	}

	/**
	 * Reached after backupAsyncTask calls stopSelf. The receiver is removed and the lock released
	 * before the completion broadcast goes out.
	 */
	@Override
	public void onDestroy() {
		UBLog.d(TAG, "onDestroy()");
		
		// Read by isBackupServiceStateRunning; it is set first, so a check made during teardown
		// already reports stopped.
		mBackupServiceState = BACKUP_SERVICE_STATE_STOP;
		
		// Only a service that received a start command has a receiver to remove.
		if(mNetworkReceiver != null) 
			unregisterReceiver(mNetworkReceiver);
		
		 if(mWakeLock != null)
			 mWakeLock.release();
		
		// Sent whatever the outcome, so receivers learn only that the service ended, not whether
		// the items succeeded.
		mContext.sendBroadcast(new Intent("BACKUP_RESTORE_COMPLETE"));
		
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch(msg.what) {
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Each start* helper runs one item in its own task on the thread pool. That task checks
	 * mNeedBackup again and posts its *_END message 100 ms after it finishes.
	 */
	private void startBackupContact() {

		backupContactAsyncTask backupContact = new backupContactAsyncTask();
		backupContact.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void startBackupCallLog() {

		backupCallhistoryAsyncTask backupCallLog = new backupCallhistoryAsyncTask();
		backupCallLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void startBackupMessage() {

		backupMessageAsyncTask backupCallLog = new backupMessageAsyncTask();
		backupCallLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void startBackupCalendar() {
		
		backupCalendarAsyncTask backupCalendar = new backupCalendarAsyncTask();
		backupCalendar.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Public, so a bound client can read each item's state and cancel flags.
	 */
	public dataBackupItemInfo mInfoContact = new dataBackupItemInfo();
	public dataBackupItemInfo mInfoCallhistory = new dataBackupItemInfo();
	public dataBackupItemInfo mInfoMessage = new dataBackupItemInfo();
	public dataBackupItemInfo mInfoCalendar = new dataBackupItemInfo();
	public wholeAppsInfo mInfoApps = new wholeAppsInfo();
	/**
	 * True while the app list for "20030001" is being rebuilt. initdataBackupItemInfo sets it,
	 * InstalledAppListTask.onPostExecute clears it, and backupAsyncTask waits on it before the app
	 * step.
	 */
	private boolean isGetBackupList = false;
	
	/**
	 * Per-item progress: READY, then DB_CREATE while dumping, SEND_SERVER during the upload and
	 * BACKUP_COMPLETE afterwards. A dump that ends in a cancel gives BACKUP_CANCEL. Only
	 * backupServiceCancel sets mUserCancel.
	 */
	public class dataBackupItemInfo {
		public static final int STATE_NONE = -1;
		public static final int STATE_READY = 0;
		public static final int STATE_DB_CREATE = 1;
		public static final int STATE_SEND_SERVER = 2;
		public static final int STATE_BACKUP_COMPLETE = 3;
		public static final int STATE_BACKUP_CANCEL = 4;
		public boolean mNeedBackup = false;
		public boolean mUserCancel = false;
		public int state = STATE_NONE;
	}
	
	/**
	 * App progress. mEachAppInfoList follows the app work list by index, and curIndex names the
	 * app whose upload sendMultipartPost reports. Its state values differ from
	 * dataBackupItemInfo's: completion is 5 here and 3 there.
	 */
	public class wholeAppsInfo {
		public static final int STATE_NONE = -1;
		public static final int STATE_READY = 0;
		public static final int STATE_BACKUP_ING = 1;
		public static final int STATE_BACKUP_PAUSE = 2;
		public static final int STATE_BACKUP_CANCEL = 4;
		public static final int STATE_BACKUP_COMPLETE = 5;
		public boolean mNeedBackup = false;
		public boolean mUserCancel = false;
		public int state = STATE_NONE;
		public int curIndex = 0;
		/**
		 * Indexes must stay aligned with UTAppDataManager's work list, because the app loops use
		 * one index i for both.
		 */
		public ArrayList<eachAppInfo> mEachAppInfoList = new ArrayList<wholeAppsInfo.eachAppInfo>();
		
		/**
		 * Appends and returns the new entry, so the caller fills it in place.
		 */
		public eachAppInfo neweachAppInfo() {
			eachAppInfo info = new eachAppInfo();
			mEachAppInfoList.add(info);
			return info;
		}
		
		public int getEachAppInfoSize() {
			return mEachAppInfoList.size();
		}
		
		/**
		 * Returns null, after printing the stack trace, when the index is out of range; a caller
		 * that then reads a field from it throws.
		 */
		public eachAppInfo geteachAppInfo(int index) {
			eachAppInfo eachappInfo = null;
			try {
				eachappInfo = mEachAppInfoList.get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return eachappInfo;
		}
		
		/**
		 * Unlike geteachAppInfo, set throws for an index out of range.
		 */
		public void updateeachAppInfo(int index, eachAppInfo eachappInfo) {
			
			mEachAppInfoList.set(index, eachappInfo);
		}
		
		public void cleareachAppInfo() {
			
			mEachAppInfoList.clear();
		}
		
		public class eachAppInfo {
			public String appName;
			public int state = STATE_NONE;
			public boolean mUserAppCancel = false;
		}
	}
	
	private void setDataBackupItemInfoNeed(dataBackupItemInfo info, boolean needbackup, int state) {
		info.mNeedBackup = needbackup;
		info.state = state;
		return;
	}
	
	/**
	 * A null intent leaves every item with mNeedBackup false, so the task only tallies zero counts
	 * and stops.
	 */
	private void initdataBackupItemInfo(Intent intent) {
		if(intent != null) {
			mBackupType = intent.getStringExtra(EXTRA_BACKUP_TYPE);
			mInfoContact.mNeedBackup = intent.getBooleanExtra(EXTRA_BACKUP_CONTACT, false);
			mInfoCallhistory.mNeedBackup = intent.getBooleanExtra(EXTRA_BACKUP_CALL_HISTORY, false);
			mInfoMessage.mNeedBackup = intent.getBooleanExtra(EXTRA_BACKUP_MESSAGE, false);
			mInfoCalendar.mNeedBackup = intent.getBooleanExtra(EXTRA_BACKUP_CALENDAR, false);
			mInfoApps.mNeedBackup = intent.getBooleanExtra(EXTRA_BACKUP_APPS, false);
			
			// Each *_STATE extra defaults to 0 (STATE_READY); any other value makes
			// backupAsyncTask skip that item.
			if(mInfoContact.mNeedBackup) {
				mInfoContact.state = intent.getIntExtra(EXTRA_BACKUP_CONTACT_STATE, 0);
			}
			
			if(mInfoCallhistory.mNeedBackup) {
				mInfoCallhistory.state = intent.getIntExtra(EXTRA_BACKUP_CALL_HISTORY_STATE, 0);
			}
			
			if(mInfoMessage.mNeedBackup) {
				mInfoMessage.state = intent.getIntExtra(EXTRA_BACKUP_MESSAGE_STATE, 0);
			}
			
			if(mInfoCalendar.mNeedBackup) {
				mInfoCalendar.state = intent.getIntExtra(EXTRA_BACKUP_CALENDAR_STATE, 0);
			}
			
			if(mInfoApps.mNeedBackup) {
				mInfoApps.state = intent.getIntExtra(EXTRA_BACKUP_APPS_STATE, 0);
				
				// For "20030001" the app entries are built asynchronously. requestBackupFileList
				// waits for a server reply, then InstalledAppListTask rebuilds the work list and
				// adds the entries, while isGetBackupList holds backupAsyncTask back.
				if(mBackupType.equalsIgnoreCase("20030001")) {
					 isGetBackupList = true;
					 requestBackupFileList();
				} else {
					// For any other type the current work list is used as it stands, with one
					// READY entry per app in list order.
					List<UTAppBackupInfo> allapplist =  UTAppDataManager.getInstance(mContext).getAppWorkList();
					for(int i=0;i<allapplist.size();i++){
						wholeAppsInfo.eachAppInfo neweachAppInfo = mInfoApps.neweachAppInfo();
						neweachAppInfo.state = wholeAppsInfo.STATE_READY;
						neweachAppInfo.appName = allapplist.get(i).getName();
	            	}
				}
			} 
		}	
	}
	
	/**
	 * Dumps contacts to a timestamped database file, encrypts it, uploads the encrypted copy and
	 * removes both files. The steps after dataBackup read what the listener set during the dump,
	 * so they depend on dataBackup returning after the dump ends. The doWaitingCheck calls between
	 * steps stop the remaining work when the network is gone.
	 */
	private void dataBackupContact() {
		// The millisecond timestamp keeps file names unique between runs, giving names like
		// BRS_CONTACT-<milliseconds>.db.
		String strTime = String.format("%d", System.currentTimeMillis());
		String sdPath;
		
		// Android 11 and later put the file in a UplusBox folder under the public Downloads
		// folder; earlier versions put it in a UplusBox folder under the external storage root.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			sdPath += "/UplusBox/BRS_CONTACT-";
		} else {
			sdPath = Environment.getExternalStorageDirectory().toString();
			sdPath += "/UplusBox/BRS_CONTACT-";
		}
		
		final String backupFile = sdPath + strTime + ".db";
		
		SBRContact mSBRContact = SBRContact.getInstance(mContext);
		UBLog.d(TAG, "contact count: " + mSBRContact.getBackupCount());
		
		mSBRContact.setOnBackupListener(new UTonBRSDataBackupListener(){
			@Override
			public void onProgress(String collection, long progress, long count) {
				// progress is stored as the record count to upload. count goes to
				// mCompleteContactCount, which smartPhoneDataBackupNotify sums for its progress
				// bar.
				mParamFileDBCount = (int)progress;
				mCompleteContactCount = (int) count;
				mInfoContact.state = dataBackupItemInfo.STATE_DB_CREATE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateContact(mInfoContact.state, (int)progress, (int)count);
				}
				
				// For the contact type smartItemBackupNotify uses only the label and the
				// notification id, so the two counts passed here do not show.
				if( mBackupType.equalsIgnoreCase("20030001") ) {
					smartPhoneDataBackupNotify(true);
				} else {
					smartItemBackupNotify(true, (int)progress, (int)count, COMMON_CONTACT);
				}
			}
			
			@Override
			public void onComplete(String collection, int ret, UTBRSMetaDataInterface meta) {	
				UBLog.d(TAG, "dataBackupContact onComplete ret: " + ret);
				
				// Copies the final record count into the completed count, so the combined
				// notification counts the whole item.
				mCompleteContactCount = mParamFileDBCount;
				
				// Success keeps STATE_DB_CREATE, which the upload check below needs. Any ret other
				// than success or cancel leaves the state from the last onProgress.
				if( ret == UTBRSError.BRS_SUCCESS ) {
					mInfoContact.state = dataBackupItemInfo.STATE_DB_CREATE;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateContact(mInfoContact.state, mParamFileDBCount, mParamFileDBCount);
					}										
				}
				else if( ret == UTBRSError.BRS_USER_CANCEL ) { // user cancel
					// BACKUP_CANCEL fails the STATE_DB_CREATE check below, so the dump file is
					// deleted without an upload.
					mInfoContact.state = dataBackupItemInfo.STATE_BACKUP_CANCEL;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateContact(mInfoContact.state, mParamFileDBCount, 0);
					}
				}
			}

			@Override
			public void onAppendToMeta(String collection, UTBRSDatabaseManager dbManager, UTBRSMetaDataInterface meta) {		
			}
			
		});
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		// backup DB 생성요청
		mSBRContact.dataBackup(backupFile);

		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		// Reached once dataBackup has returned; mParamFileDBCount and mInfoContact.state now hold
		// the outcome of the dump.
		UBLog.d(TAG, "contact DB Create Complete");
		
		// For example, 120 records written and a success lead to an upload with DATA_CNT "120".
		// With 0 records or a cancel, the else branch deletes the raw file.
		if (mParamFileDBCount > 0 && mInfoContact.state == dataBackupItemInfo.STATE_DB_CREATE) {
			// encrypt file
			String restoreFilename = encryptAes(backupFile);
			
			// The plain database is removed as soon as the ".crypto" copy exists, so only the
			// encrypted copy is kept and sent.
			UTBRSUtil.removeFile(backupFile);
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			// The client sees SEND_SERVER before the upload starts. The upload uses category "1",
			// SVC_GUBUN "1005" and mBackupType as SVC_DETAIL2.
			mInfoContact.state = dataBackupItemInfo.STATE_SEND_SERVER;
			
			if(mOnUTSmartBackupServiceListener != null) {
				mOnUTSmartBackupServiceListener.onProgressStateContact(mInfoContact.state, mParamFileDBCount, mParamFileDBCount);
			}
			
			// send byte data to server
			boolean uploaded = dbBackupUpload("1", restoreFilename, "1005", mBackupType, String.valueOf(mParamFileDBCount));
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			// A failed upload, or a network cancel during it (mUserCancel), records no completion
			// time or notification, and the item stays in STATE_SEND_SERVER. The encrypted file is
			// still removed below.
			if(uploaded && !mInfoContact.mUserCancel ) {
				mInfoContact.state = dataBackupItemInfo.STATE_BACKUP_COMPLETE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateContact(mInfoContact.state, mParamFileDBCount, mParamFileDBCount);
				}
				
				// Every item that uploads stores its own completion time, so the stored value
				// comes from the last item to finish.
				UBPrefPhoneShared.setBackupCompletedTime(mContext, System.currentTimeMillis());
				
				if(mBackupType.equalsIgnoreCase("20030001")) {
					smartPhoneDataBackupNotify(false);
				} else {
					//주소록 범주가 0
					smartItemBackupNotify(false, 0, 0, COMMON_CONTACT);
				}
			} 

			// backup DB delete
			UTBRSUtil.removeFile(restoreFilename);
		} else {
			// Deletes the raw dump when nothing was written or when the dump did not stay in
			// STATE_DB_CREATE.
			UTBRSUtil.removeFile(backupFile);
			
			UBLog.d(TAG, "backup db count 0");
		}
	}

	/**
	 * Same steps as dataBackupContact, for call history, uploaded with SVC_GUBUN "1006". The
	 * per-item notifications pass zero counts, and mCompleteCallLogCount holds this item's share
	 * of the combined progress.
	 */
	private void dataBackupCallHistory() {
		String strTime = String.format("%d", System.currentTimeMillis());
		String sdPath;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			sdPath += "/UplusBox/BRS_CALL_HISTORY-";
		} else {
			sdPath = Environment.getExternalStorageDirectory().toString();
			sdPath += "/UplusBox/BRS_CALL_HISTORY-";
		}
		
		final String backupFile = sdPath + strTime + ".db";
				
		SBRCallHistory mSBRCallHistory = SBRCallHistory.getInstance(mContext);
		UBLog.d(TAG, "dataBackupCallHistory count: " + mSBRCallHistory.getBackupCount());
		
		mSBRCallHistory.setOnBackupListener(new UTonBRSDataBackupListener(){
			@Override
			public void onProgress(String collection, long progress, long count) {
				mParamFileDBCount = (int)progress;
				mCompleteCallLogCount = (int)count;
				
				mInfoCallhistory.state = dataBackupItemInfo.STATE_DB_CREATE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateCallLog(mInfoCallhistory.state, (int)progress, (int)count);
				}
								
				if( mBackupType.equalsIgnoreCase("20030001") ) {
					smartPhoneDataBackupNotify(true);
				} else {
					//통화 기록 범주가 1
					smartItemBackupNotify(true, 0, 0, COMMON_CALLLOG);
				}
			}
			
			@Override
			public void onComplete(String collection, int ret, UTBRSMetaDataInterface meta) {	
				UBLog.d(TAG, "dataBackupCallHistory onComplete ret: " + ret);
				
				mCompleteCallLogCount = mParamFileDBCount;
				
				if( ret == UTBRSError.BRS_SUCCESS ) { 						
					mInfoCallhistory.state = dataBackupItemInfo.STATE_DB_CREATE;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateCallLog(mInfoCallhistory.state, mParamFileDBCount, mParamFileDBCount);
					}
					
					
				} else if( ret == UTBRSError.BRS_USER_CANCEL ) { // user cancel
					mInfoCallhistory.state = dataBackupItemInfo.STATE_BACKUP_CANCEL;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateCallLog(mInfoCallhistory.state, mParamFileDBCount,  0);
					}
				}
			}

			@Override
			public void onAppendToMeta(String collection, UTBRSDatabaseManager dbManager, UTBRSMetaDataInterface meta) {		
			}
			
		});
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
			// backup DB 생성요청
		mSBRCallHistory.dataBackup(backupFile);
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		UBLog.d(TAG, "call history DB Create Complete");
		
		// Same upload condition as for contacts: records were written and the dump did not end in
		// a cancel.
		if (mParamFileDBCount > 0 && mInfoCallhistory.state == dataBackupItemInfo.STATE_DB_CREATE) {
			// encrypt file
			String restoreFilename = encryptAes(backupFile);
			UTBRSUtil.removeFile(backupFile);
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			// The upload below uses category "1" and SVC_GUBUN "1006".
			mInfoCallhistory.state = dataBackupItemInfo.STATE_SEND_SERVER;
			
			if(mOnUTSmartBackupServiceListener != null) {
				mOnUTSmartBackupServiceListener.onProgressStateCallLog(mInfoCallhistory.state, mParamFileDBCount, mParamFileDBCount);
			}
			
			// send byte data to server
			boolean uploaded = dbBackupUpload("1", restoreFilename, "1006", mBackupType, String.valueOf(mParamFileDBCount));
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			if(uploaded && !mInfoCallhistory.mUserCancel ) {
				mInfoCallhistory.state = dataBackupItemInfo.STATE_BACKUP_COMPLETE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateCallLog(mInfoCallhistory.state, mParamFileDBCount, mParamFileDBCount);
				}
				
				UBPrefPhoneShared.setBackupCompletedTime(mContext, System.currentTimeMillis());
				
				if( mBackupType.equalsIgnoreCase("20030001") ) {
					smartPhoneDataBackupNotify(false);
				} else {
					//통화 기록 범주가 1
					smartItemBackupNotify(false, 0, 0, COMMON_CALLLOG);
				}
			} 

			// backup DB delete
			UTBRSUtil.removeFile(restoreFilename);
		} else {
			UTBRSUtil.removeFile(backupFile);
			
			UBLog.d(TAG, "backup db count 0");
		}
	}

	/**
	 * Same steps as dataBackupContact, for messages, uploaded with SVC_GUBUN "1007";
	 * mCompleteMessageCount feeds the combined progress.
	 */
	private void dataBackupMessage() {
		String strTime = String.format("%d", System.currentTimeMillis());
		String sdPath;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			sdPath += "/UplusBox/BRS_MESSAGE-";
		} else {
			sdPath = Environment.getExternalStorageDirectory().toString();
			sdPath += "/UplusBox/BRS_MESSAGE-";
		}
		
		final String backupFile = sdPath + strTime + ".db";
		
		SBRMessage mSBRMessage = SBRMessage.getInstance(mContext);
		UBLog.d(TAG, "message count: " + mSBRMessage.getBackupCount());
		
		mSBRMessage.setOnBackupListener(new UTonBRSDataBackupListener(){
			@Override
			public void onProgress(String collection, long progress, long count) {
				mParamFileDBCount = (int)progress;
				mCompleteMessageCount = (int)count;
				mInfoMessage.state = dataBackupItemInfo.STATE_DB_CREATE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateMessage(mInfoMessage.state, (int)progress, (int)count);
				}
				
				if( mBackupType.equalsIgnoreCase("20030001") ) {
					smartPhoneDataBackupNotify(true);
				} else {
					//메시지 범주가 2
					smartItemBackupNotify(true, 0, 0, COMMON_MESSAGE);
				}
			}
			
			@Override
			public void onComplete(String collection, int ret, UTBRSMetaDataInterface meta) {	
				UBLog.d(TAG, "dataBackupMessage onComplete ret: " + ret);
				
                mCompleteMessageCount = mParamFileDBCount;				
				
				if( ret == UTBRSError.BRS_SUCCESS ) {
					mInfoMessage.state = dataBackupItemInfo.STATE_DB_CREATE;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateMessage(mInfoMessage.state, mParamFileDBCount, mParamFileDBCount);
					}
				}
				else if( ret == UTBRSError.BRS_USER_CANCEL ) { // user cancel
					mInfoMessage.state = dataBackupItemInfo.STATE_BACKUP_CANCEL;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateMessage(mInfoMessage.state, mParamFileDBCount, 0);
					}
				}
			}

			@Override
			public void onAppendToMeta(String collection, UTBRSDatabaseManager dbManager, UTBRSMetaDataInterface meta) {		
			}
			
		});
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		// backup DB 생성요청
		mSBRMessage.dataBackup(backupFile);
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		UBLog.d(TAG, "message DB Create Complete");
		
		if (mParamFileDBCount > 0 && mInfoMessage.state == dataBackupItemInfo.STATE_DB_CREATE) {
			// encrypt file
			String restoreFilename = encryptAes(backupFile);
			
			UTBRSUtil.removeFile(backupFile);
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			// The upload below uses category "1" and SVC_GUBUN "1007".
			mInfoMessage.state = dataBackupItemInfo.STATE_SEND_SERVER;
			
			if(mOnUTSmartBackupServiceListener != null) {
				mOnUTSmartBackupServiceListener.onProgressStateMessage(mInfoMessage.state, mParamFileDBCount, mParamFileDBCount);
			}
			
			// send byte data to server
			boolean uploaded = dbBackupUpload("1", restoreFilename, "1007", mBackupType, String.valueOf(mParamFileDBCount));
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			if(uploaded && !mInfoMessage.mUserCancel ) {
				mInfoMessage.state = dataBackupItemInfo.STATE_BACKUP_COMPLETE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateMessage(mInfoMessage.state, mParamFileDBCount, mParamFileDBCount);
				}
				
				UBPrefPhoneShared.setBackupCompletedTime(mContext, System.currentTimeMillis());
				
				if( mBackupType.equalsIgnoreCase("20030001") ) {
					smartPhoneDataBackupNotify(false);
				} else {
					//메시지 범주가 2
					smartItemBackupNotify(false, 0, 0, COMMON_MESSAGE);
				}
			} 

			// backup DB delete
			UTBRSUtil.removeFile(restoreFilename);
		} else {
			UTBRSUtil.removeFile(backupFile);
			
			UBLog.d(TAG, "backup db count 0");
		}
	}
	
	/**
	 * Same steps, for calendar events, uploaded with SVC_GUBUN "1010"; mCompleteCalendarCount
	 * feeds the combined progress.
	 */
	private void dataBackupCalendar() {
		String strTime = String.format("%d", System.currentTimeMillis());
		String sdPath;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			sdPath += "/UplusBox/BRS_CALENDAR-";
		} else {
			sdPath = Environment.getExternalStorageDirectory().toString();
			sdPath += "/UplusBox/BRS_CALENDAR-";
		}
		
		final String backupFile = sdPath + strTime + ".db";
		
		SBRCalendar mSBRCalendar = SBRCalendar.getInstance(mContext);
		UBLog.d(TAG, "Calendar count: " + mSBRCalendar.getBackupCount());
		
		mSBRCalendar.setOnBackupListener(new UTonBRSDataBackupListener(){
			@Override
			public void onProgress(String collection, long progress, long count) {
				mParamFileDBCount = (int)progress;
				mCompleteCalendarCount = (int)count;
				mInfoCalendar.state = dataBackupItemInfo.STATE_DB_CREATE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateCalendar(mInfoCalendar.state, (int)progress, (int)count);
				}
				
				if( mBackupType.equalsIgnoreCase("20030001") ) {
					smartPhoneDataBackupNotify(true);
				} else {
					//캘린더 범주가 3
					smartItemBackupNotify(true, 0, 0, COMMON_CALENDAR);
				}
			}
			
			@Override
			public void onComplete(String collection, int ret, UTBRSMetaDataInterface meta) {	
				UBLog.d(TAG, "dataBackupCalendar onComplete ret: " + ret);
				
				mCompleteCalendarCount = mParamFileDBCount;
				
				if( ret == UTBRSError.BRS_SUCCESS ) {
					mInfoCalendar.state = dataBackupItemInfo.STATE_DB_CREATE;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateCalendar(mInfoCalendar.state, mParamFileDBCount, mParamFileDBCount);
					}
					
				}
				else if( ret == UTBRSError.BRS_USER_CANCEL ) { // user cancel
					mInfoCalendar.state = dataBackupItemInfo.STATE_BACKUP_CANCEL;
					
					if(mOnUTSmartBackupServiceListener != null) {
						mOnUTSmartBackupServiceListener.onProgressStateCalendar(mInfoCalendar.state, mParamFileDBCount, 0);
					}
				}
			}

			@Override
			public void onAppendToMeta(String collection, UTBRSDatabaseManager dbManager, UTBRSMetaDataInterface meta) {		
			}
			
		});
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		// backup DB 생성요청
		mSBRCalendar.dataBackup(backupFile);
		
		// 백업 대기중 체크
		// 대기중 네트워크가 끊길 수 있다.
		doWaitingCheck();
		
		UBLog.d(TAG, "calendar DB Create Complete");
		
		if (mParamFileDBCount > 0 && mInfoCalendar.state == dataBackupItemInfo.STATE_DB_CREATE) {
			// encrypt file
			String restoreFilename = encryptAes(backupFile);
			
			UTBRSUtil.removeFile(backupFile);
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			// The upload below uses category "1" and SVC_GUBUN "1010".
			mInfoCalendar.state = dataBackupItemInfo.STATE_SEND_SERVER;
			
			if(mOnUTSmartBackupServiceListener != null) {
				mOnUTSmartBackupServiceListener.onProgressStateCalendar(mInfoCalendar.state, mParamFileDBCount, mParamFileDBCount);
			}
			
			// send byte data to server
			boolean uploaded = dbBackupUpload("1", restoreFilename, "1010", mBackupType, String.valueOf(mParamFileDBCount));
			
			// 백업 대기중 체크
			// 대기중 네트워크가 끊길 수 있다.
			doWaitingCheck();
			
			if(uploaded && !mInfoCalendar.mUserCancel ) {
				mInfoCalendar.state = dataBackupItemInfo.STATE_BACKUP_COMPLETE;
				
				if(mOnUTSmartBackupServiceListener != null) {
					mOnUTSmartBackupServiceListener.onProgressStateCalendar(mInfoCalendar.state, mParamFileDBCount, mParamFileDBCount);
				}
				
				UBPrefPhoneShared.setBackupCompletedTime(mContext, System.currentTimeMillis());
				
				if( mBackupType.equalsIgnoreCase("20030001") ) {							
					smartPhoneDataBackupNotify(false);
				} else {
					//캘린더 범주가 3
					smartItemBackupNotify(false, 0, 0, COMMON_CALENDAR);
				}
			} 

			// backup DB delete
			UTBRSUtil.removeFile(restoreFilename);
		} else {
			UTBRSUtil.removeFile(backupFile);
			
			UBLog.d(TAG, "backup db count 0");
		}
	}
	
	/**
	 * Rebuilds the app work list from the device's apps. The old entries are removed, then each
	 * device app with no backed-up copy at its version or newer is queued with the manager's
	 * current sort type. With a null backup list a toast is shown and nothing is queued.
	 */
	private void startAppManager(boolean checkset){
		
		UTAppDataManager mAppManager = UTAppDataManager.getInstance(mContext);
		List<UTAppBackupInfo> applist = mAppManager.getmAppDeviceListBackup();
		List<UTAppBackupInfo> backupApplist = mAppManager.getAppBackupList();
		List<UTAppBackupInfo> work = null;
		
		work = mAppManager.getAppWorkList();
		mAppManager.removeAllAppData(work);
		
		// allCheckDeviceApp(true) runs before the comparison, on the same device list that the
		// loops below flag.
		mAppManager.allCheckDeviceApp(true);
		
		if(backupApplist == null){
			Toast.makeText(mContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();
		}else{
			// Matches by package name. A backup with version code 12 against device version 12
			// flags the app as backed up. Device version 13 leaves the flag as it was, so a match
			// in another backup entry can still set it.
			for(int i=0;i<backupApplist.size();i++){
				for(int k=0;k<applist.size();k++){
					if(backupApplist.get(i).getPackageName().equals(applist.get(k).getPackageName())){
						if(backupApplist.get(i).getVersionCode() >= applist.get(k).getVersionCode()){
							applist.get(k).setIsBackupApp(true);
						}else{
							if(applist.get(k).getIsBackupApp() == false){
								applist.get(k).setIsBackupApp(false);
							}
						}
					}
				}
			}
			
			// Every app still unflagged joins the work list, in device-list order, with the
			// manager's sort type.
			for(int i=0;i<applist.size();i++){
				boolean isApp = applist.get(i).getIsBackupApp();
				
				if(isApp == false){
					mAppManager.addWorkAppData(applist.get(i), mAppManager.getAppDeviceListSortType());
				}		
			}
			UBLog.d(null, "app device size: "+applist.size()+ " backup size: "+backupApplist.size());
			if(work.size() < 1){
				return;
			}
		}
	}
	
	/**
	 * Runs the list rebuild off the main thread, then clears isGetBackupList on the main thread,
	 * which releases the wait in backupAsyncTask.
	 */
	private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Void doInBackground(Integer... params) {
			UTAppDataManager mAppManager = UTAppDataManager.getInstance(mContext);

			mAppManager.updateInstalledAppList();
			// Installed apps are refreshed first, so startAppManager compares against the current
			// device list.
			startAppManager(false);
			
			List<UTAppBackupInfo> allapplist = mAppManager.getAppWorkList();
			
        	// Adds one READY entry per work-list app in the same order, keeping indexes aligned
        	// with the app loops.
        	for(int i=0;i<allapplist.size();i++){
        		wholeAppsInfo.eachAppInfo neweachAppInfo = mInfoApps.neweachAppInfo();
        		neweachAppInfo.state = wholeAppsInfo.STATE_READY;
        		neweachAppInfo.appName = allapplist.get(i).getName();
        	}
        	
	        return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			isGetBackupList = false;
		}
	}
	
	/**
	 * Asks the server for the backup list using the user's SSO id, search type, session id and
	 * user id. Whatever the response, it then starts InstalledAppListTask.
	 */
	private void requestBackupFileList() {
		final String sso_key = UBUtils.getMyImoryId(mContext, true);
		// "sso" for one-ID users, "sess" otherwise.
		final String search_type = (OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess");
		final String search_key = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
		final String user_id = UBPrefPhoneShared.getUserID(mContext);
		
		UTBackupServerManager.getinstance(mContext).requestBackupList(new UTServerManager.UBoxServerInterface() {
			
			@Override
			public void onResponseData(String responseData, String msgType) {
				UBLog.d("", "getRefrish requestBackupFileList() 02");
				
				UBLog.d(null, "code: "+responseData + " msg:"+msgType);
				
				// The response is only logged; the rebuild starts for every reply.
				InstalledAppListTask installedAppTask = new InstalledAppListTask();
				installedAppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}, sso_key, search_type, search_key, user_id);
	}
	
	/**
	 * Tapping opens TitleActivity with SUB_LAUNCH_DATA set to "GO_PRODUCT_PAGE".
	 */
	private void showStorageFullNotification() {
		Intent i = new Intent(mContext, TitleActivity.class);
		i.putExtra("SUB_LAUNCH_DATA", "GO_PRODUCT_PAGE");
		
		UBUtils.refreshNewsIcon(mContext);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, i, 0);
		
		String msg= mContext.getString(R.string.ub_file_send_backup_storage_full_apps);
		String title = mContext.getString(R.string.app_name);
		
		BitmapFactory.decodeResource(mContext.getResources(), R.drawable.musicplayer_indicator_icon_ubox);
		NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI")
			.setAutoCancel(true)
			.setTicker(title)
			.setContentTitle(title)
			.setContentText(msg)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
			.setProgress(0, 0, false)
			.setContentIntent(pendingIntent)
			.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
			.setColor(0xE83668);
		
		NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1026 is shared with the app progress and completion notices, so this notice takes
		// their place.
		notificationManager.notify(1026, notification.build());
	}
	
	/**
	 * Asks for total usage and compares free space with the file size. Free space must stay
	 * strictly above zero: available 500 and a size of 200 give 300, SUCCESS; a size of 500 gives
	 * 0, FAIL. ERROR means no response, a failed call or a dataset code other than success.
	 */
	private int isUploadAvailable(long f_size) {
		UBLog.d(null, "isUploadAvailable() uploadsize: " + f_size);
		long mPunFreeSpace = 0;
		long mUploadSize = f_size;
		
		UBMNetworkResp response = UBMiContents.getInstance(mContext).getUserMeInfosUsage(2, null, "PASS", 
				UBMiHost.API_AUTH_ID, "TOTAL");

		if (response != null && response.getError() == UBMNetworkError.Err.SUCCESS) {
			UBMiUserMeInfosUsageDataSet dataSet = (UBMiUserMeInfosUsageDataSet) response.getDataSet();
			if (dataSet != null && dataSet.getCode() == UBMiHost.RES_SUCCESS) {
				long available = dataSet.getAvailable();
				
	            mPunFreeSpace = available - mUploadSize;

				UBLog.d("UTSmartBackupService", "uploadSize : " + mUploadSize);
				UBLog.d("UTSmartBackupService", "availableSize : " + dataSet.getAvailable());
				
				if (mPunFreeSpace > 0) {
					return SMART_BACKUP_SIZE_CHECK_SUCCESS;
				} else {
					UBLog.e("UTSmartBackupService", "서버 용량 부족. 자동백업 시도 안함");
					return SMART_BACKUP_SIZE_CHECK_FAIL;
				}
			} else {
				UBLog.e("UTSmartBackupService", "서버 용량 체크 실패. 자동백업 시도 안함");
				return SMART_BACKUP_SIZE_CHECK_ERROR;
			}
		} else {
			UBLog.e("UTSmartBackupService", "서버 용량 체크 실패. 자동백업 시도 안함");
			return SMART_BACKUP_SIZE_CHECK_ERROR;
		}
	}
	
	/**
	 * Same two-step upload as dbBackupUpload, for one app file. It uses CATEGORY "2", SVC_GUBUN
	 * "1012" and SVC_DETAIL2 fixed at "20030002"; set_type does not change the form. FILE_ID and
	 * UPDD_ID from the first response are also stored on app_data. Returns true only when the
	 * upload's answer has ERROR_CODE "0".
	 */
	private boolean uploadAppBackupFile(UTAppBackupInfo app_data, String set_type){
		// Holds "sso" or "sess" and is sent as SEARCH_TYPE; the session id goes as SEARCH_KEY.
		final String sso_key = (OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess");
		final String search_key = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
		final String user_id = UBPrefPhoneShared.getUserID(mContext);

		HashMap<String, String> data = new HashMap<String, String>();

		data.put("SEARCH_TYPE", sso_key);
		data.put("SEARCH_KEY", search_key);
		// SVC_DETAIL2 and SVC_GUBUN are fixed for app uploads, whatever mBackupType holds.
		data.put("SVC_DETAIL2", "20030002");
		data.put("USER_ID", user_id);

		String net_type = getNetworkType();
		data.put("CTN", "");
		data.put("SVC_GUBUN", "1012");
		data.put("NET_TYPE", net_type);
		data.put("NET_TELCO", mParamNetTelco);
		data.put("DEVICE_TYPE", mParamDeviceType);
		data.put("UBOX_APP_VERSION", mParamUBoxVersion);
		data.put("OS_VERSION", Build.VERSION.RELEASE);
		data.put("FILE_NAME", UTUtils.getFileNamei(app_data.getFileName()));
	    data.put("FILE_SIZE", String.format("%d", app_data.getFileSize()));
	    data.put("CATEGORY", "2");
	    data.put("APP_NAME", app_data.getName());
	    data.put("AUTH_TYPE", String.format("%d", app_data.getAuthType()));
	    data.put("AUTH_DATA", app_data.getAuthData());
	    data.put("INSTALL_DATE", String.format("%d", app_data.getDate()));
	    // Sent as "name|code", for example "2.1.0|210".
	    data.put("VERSION", app_data.getVersionName() + "|" + app_data.getVersionCode());
	    data.put("PACKAGE", app_data.getPackageName());

		// "-1" stays as the result when no code can be parsed from the first response.
		String res_code = "-1";
		String result = null;
		String msg = null;
		URI uri = null;
		
		ServerResult serverResult = new ServerResult();
		
		try {
			// The first request carries only what getBackupInfoUri2 builds from these three
			// values; the form map goes out only with the multipart POST.
			uri = UTBackupServerManager.getinstance(mContext).getBackupInfoUri2(sso_key, search_key, user_id);
			
			// Request Backup Info.
			String resp = UTNetworkManager.getStringFromHttpPost(uri, 30000, "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>");
			
			UBLog.d("", "[BackupUploadTask][uri:" + uri + "]");
			UBLog.d("", "[BackupUploadTask][result:" + resp + "]");

			UTXMLParser parser = new UTXMLParser();
			UTXMLParser.XMLDataSet dataSet = parser.parse(resp);
			UBLog.d("", " ############# UTBackupProcessManager.getInstance(mContext).mIsStartRetry : "
					+ UTBackupProcessManager.getInstance(mContext).mIsStartRetry);
			if(dataSet != null) {
				res_code = dataSet.getXMLDataSetFromTagName("ERROR_CODE").getTagValue();
				// Any other ERROR_CODE skips the upload and returns false with that code.
				if(res_code.equals("0")) {
					String fileId = dataSet.getXMLDataSetFromTagName("FILE_ID").getTagValue();
					String updd_id = dataSet.getXMLDataSetFromTagName("UPDD_ID").getTagValue();
					data.put("FILE_ID", fileId);
					data.put("UPDD_ID", updd_id);

					// The IDs are kept on app_data as well as sent in the form.
					app_data.setFileID(fileId);
					app_data.setUPDD(updd_id);
					
					// Up to three attempts; any result other than null, "-3" or "-4" ends the
					// loop. For example, "-4" followed by an XML answer takes two attempts, and
					// three "-3" results leave result at "-3".
					for(int count = 0 ; count < 3 ; count++){
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = true;
						
						// true makes sendMultipartPost update the entry at mInfoApps.curIndex and
						// report per-app progress.
						result = sendMultipartPost(UTBackupServerManager.getinstance(mContext).getBackupUPDDUrl(updd_id, 0), data, app_data.getFileName(), true);
						
						if(result != null && !result.equalsIgnoreCase("-3") && !result.equalsIgnoreCase("-4") ) {
							UBLog.i("", "result : " + result);
							break;
						} else {
							UBLog.i("", "CONNECTION_FAIL or SOCKET_TIME_OUT retry count :" + count );
							UBLog.i("", "###### Init mIsStartRetyr = false");
							// mIsStartRetry is true only during an attempt; it is cleared after a
							// failed attempt and again after the loop.
							UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
							
							if(UTNetworkManager.Multipartconn != null) {
								((HttpURLConnection)UTNetworkManager.Multipartconn).disconnect();
							} 
							if(result != null) {
								UBLog.i("", "error result : " + result );
							}
						}
						
					}
					
					UBLog.i("", "[BackupUploadTask][result:" + result + "]");
					
					// Error strings from sendMultipartPost, or an HTTP status such as "503", reset
					// mIsStartRetry and are kept in serverResult; "0" or an XML body passes
					// through unchanged.
					if (result.equals("0")) {
					
					}else if(result.equals("-1")){
						UBLog.i("", "###### Init mIsStartRetyr = false");
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
						serverResult.code = result;
					}else if(result.equals("-2")){
						UBLog.i("", "###### Init mIsStartRetyr = false");
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
						serverResult.code = result;
					}else if(result.equals("-3")){
						UBLog.i("", "###### Init mIsStartRetyr = false");
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
						serverResult.code = result;
					}else if(result.equals("-4")){
						UBLog.i("", "###### Init mIsStartRetyr = false");
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
						serverResult.code = result;
					}else if(result.equals("-6")){
						UBLog.i("", "###### Init mIsStartRetyr = false");
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
						serverResult.code = result;
					}else if(result.equals("503")){
						UBLog.i("", "###### Init mIsStartRetyr = false");
						UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
						serverResult.code = result;
					}else{	
					}
					
					// An XML answer yields its ERROR_CODE. A bare code is used as it is, so "-6"
					// gives res_code "-6" and a false result.
					UTXMLParser.XMLDataSet resultRootSet = parser.parse(result);
					
					if(resultRootSet != null) {
						res_code = resultRootSet.getXMLDataSetFromTagName("ERROR_CODE").getTagValue();
					} else {
						res_code = result;
					}
				}
			}
			
			UBLog.i("", "###### Init mIsStartRetyr = false");
			// Cleared on the normal path; an exception jumps past this line to the catches.
			UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
			
		} catch (ConnectTimeoutException e) {
			// Exceptions map to the codes sendMultipartPost uses. Connect and I/O failures give
			// "-3", socket errors and timeouts give "-4", and anything else gives "-3".
			res_code = "-4";
			msg = "ConnectTimeoutException";
			e.printStackTrace();
		} catch (ConnectException e) {
			res_code = "-3";
			msg = "ConnectException";
			e.printStackTrace();
		} catch (SocketException e) {
			res_code = "-4";
			msg = "SocketException";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			res_code = "-4";
			msg = "SocketTimeoutException";
			e.printStackTrace();
		} catch (IOException e) {
			res_code = "-3";
			msg = "IOException";
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e ){
			res_code = "-3";
			e.printStackTrace();
		} catch (Exception e) {
			// Unlike the other catches, this one records "Exception" without printing a trace.
			res_code = "-3";
			msg = "Exception";
		}
		
		serverResult.code = res_code;
		serverResult.msg = msg;
		// Only "0" succeeds. Comparing on the literal keeps a null res_code from throwing.
		return "0".equals(res_code);
	}

	/**
	 * Two requests. A POST to the backup-info URI returns FILE_ID and UPDD_ID when ERROR_CODE is
	 * "0". The file is then sent as multipart to the UPDD URL with both IDs added to the form. Any
	 * other ERROR_CODE, or no parsed response, skips the upload. FILE_SIZE is the on-disk size of
	 * the file passed in. Returns true only when the upload's answer has ERROR_CODE "0".
	 */
	private boolean dbBackupUpload(final String category, final String f_name, String svcgubun, String svcdetail2, String mParamDataCount) {
		final String sso_key = (OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess");
		final String search_key = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
		final String user_id = UBPrefPhoneShared.getUserID(mContext);

		String mParamCategory = category;		// “1”:데이터 백업,동기화, “2”:어플리케이션 백업
		String mParamFileName = f_name;
		String mParamSvcGubun = svcgubun;
		String mParamSvcDetail2 = svcdetail2;

		HashMap<String, String> data = new HashMap<String, String>();

		data.put("SEARCH_TYPE", sso_key);
		data.put("SEARCH_KEY", search_key);
		data.put("SVC_DETAIL2", mParamSvcDetail2);
		data.put("USER_ID", user_id);

		data.put("CTN", "");
		data.put("SVC_GUBUN", mParamSvcGubun);
		data.put("NET_TYPE", getNetworkType());
		data.put("NET_TELCO", mParamNetTelco);
		data.put("DEVICE_TYPE", mParamDeviceType);
		data.put("UBOX_APP_VERSION", mParamUBoxVersion);
		data.put("OS_VERSION", Build.VERSION.RELEASE);
		data.put("FILE_NAME", UTUtils.getFileNamei(mParamFileName));
	    // Read from disk here, so FILE_SIZE is the size of the file the caller passes, which is
	    // the ".crypto" copy.
	    data.put("FILE_SIZE",String.valueOf(UTUtils.getFileSize(mParamFileName)));

	    data.put("CATEGORY", mParamCategory);

	    data.put("MODEL", android.os.Build.MODEL);

	    // DATA_CNT is the record count the caller passes as a string, for example "120".
	    data.put("DATA_CNT", mParamDataCount);

		UTDataTransferServerManager server = new UTDataTransferServerManager(mContext);
		String  resp = null;
		// Data uploads get their URIs from UTDataTransferServerManager, and app uploads get theirs
		// from UTBackupServerManager.
		URI uri = server.getBackupInfoUri(null, sso_key, search_key, user_id);
		
		resp = UTNetworkManager.getStringFromHttpPost(uri, 30000, "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>");
		
		UTXMLParser parser = new UTXMLParser();
		UTXMLParser.XMLDataSet dataSet = parser.parse(resp);
		UTXMLParser.XMLDataSet subDataSet = null;
		if (dataSet != null) {
			subDataSet = dataSet.getXMLDataSetFromTagName("ERROR_CODE");
			if (subDataSet.getTagValue().equals("0")) {
				final String fileId = dataSet.getXMLDataSetFromTagName("FILE_ID").getTagValue();
				final String updd_id = dataSet.getXMLDataSetFromTagName("UPDD_ID").getTagValue();

				data.put("FILE_ID", fileId);
				data.put("UPDD_ID", updd_id);
				
				String result = null;
				
				// Same retry rule as the app upload: up to three attempts, retried only on null,
				// "-3" or "-4".
				for(int count = 0 ; count < 3 ; count++){
					try {
						// false leaves every app entry's state unchanged.
						result = sendMultipartPost(server.getBackupUPDDUrl(updd_id, 0), data, mParamFileName, false);
					} catch (Exception e) {
						// An exception counts like a connection failure, so the upload gets
						// another attempt.
						result = null;
						e.printStackTrace();
					}
					
					if(result != null && !result.equalsIgnoreCase("-3") && !result.equalsIgnoreCase("-4") ) {
						UBLog.d(null, "result : " + result);
						break;
					} else {
						UBLog.d(null, "CONNECTION_FAIL or SOCKET_TIME_OUT retry count :" + count );
						
						// Disconnect errors, a null connection included, are swallowed, so the
						// next attempt still runs.
						try {
							((HttpURLConnection)UTNetworkManager.Multipartconn).disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(result != null) {
							UBLog.d(null, "error result : " + result );
						}
					}
					
				}
				// Only an answer whose ERROR_CODE tag reads "0" counts as success; a bare code
				// such as "503" has no such tag.
				UTXMLParser.XMLDataSet resultSet = (result == null) ? null : parser.parse(result);
				subDataSet = (resultSet == null) ? null : resultSet.getXMLDataSetFromTagName("ERROR_CODE");
				return subDataSet != null && "0".equals(subDataSet.getTagValue());
			}
		}
		
		return false;
	}

	/**
	 * Maps the connection at call time, not the baseline from onStartCommand, so each form
	 * reflects the network at upload time.
	 */
	private String getNetworkType() {
		
		String return_s = NET_TYPE_WIFI;
		
		// UBUtils.getActiveNetworkStatus: 1 = Wi-Fi, 2 = 3G, 3 = 4G
		switch(UBUtils.getActiveNetworkStatus(mContext)) {
		case UBUtils.NETWORK_WIFI:
			return_s = NET_TYPE_WIFI;
			break;
		case UBUtils.NETWORK_3G:
			return_s = NET_TYPE_3G;
			break;
		case UBUtils.NETWORK_4G:
			return_s = NET_TYPE_4G;
			break;
		default:
			// Any other status, no connection included, is sent as "9999".
			return_s = NET_TYPE_ETC;
			break;
		}
		return return_s;
	}
	
	/**
	 * Prefix match on the network operator name. Only when no prefix matches is the SIM operator
	 * code compared with OPERATOR_LGU and OPERATOR_LGU1.
	 */
	private String geNetTelco() {
		String ret = NET_OPERATOR_ETC;
		
		TelephonyManager tManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String telco = tManager.getNetworkOperatorName();

		// indexOf(...) == 0 means the name starts with the prefix; a name such as "My LG" does not
		// match.
		if (telco.indexOf("LG") == 0)
			ret = NET_OPERATOR_LGU;
		else if (telco.indexOf("SK") == 0)
			ret = NET_OPERATOR_SKT;
		else if (telco.indexOf("olleh") == 0)
			ret = NET_OPERATOR_KT;
		else
		{
			telco = tManager.getSimOperator();
			UBLog.d(TAG, "======> mSimOperator : "+telco);
			if(OPERATOR_LGU.equals(telco) || OPERATOR_LGU1.equals(telco) ) {
				ret = NET_OPERATOR_LGU;
			}
			else
				ret = NET_OPERATOR_ETC;
		}
		return ret;
	}

	/**
	 * Returns "30010001" only when both width and height are at most 1023 density-independent
	 * pixels. For example, a 720 × 1280 phone is 360 × 640 and gives "30010001".
	 */
	private String getDeviceType() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)mContext.getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);

		// A 1600 × 2560 panel at density 2.0 is 800 × 1280; the height is over 1023, so the result
		// is "30020001".
		if ((dm.widthPixels / dm.density <= 1023) && (dm.heightPixels / dm.density <= 1023))
			return "30010001";
		else
			return "30020001";
	}
	
	/**
	 * Streams one file and the given fields as multipart/form-data and returns a result string.
	 * The result is the response body on HTTP 200, the status code otherwise, "-2" on cancel, "-6"
	 * for a missing file, "-1" for a write or I/O error, "-3" for a connect failure or unknown
	 * host, and "-4" for a socket error or timeout. It is synchronized, so two uploads never share
	 * Multipartconn.
	 */
	public synchronized String sendMultipartPost(String urlString, HashMap<String, String> params, String filePath, boolean isAppUpload) throws IOException {
		
		int bytesRead, bytesAvailable, bufferSize;
        long totalRead;
        byte[] buffer;
        int nCompPercent=0;
        int nTempPercent=0; 
        
        String result_s = null;

		InputStream is = null;
		byte[] r;
		DataOutputStream wr = null;
		
		try {

			// A cancel raised before this upload ends it before any connection. The flag is
			// cleared when it produces "-2", so each cancel is used up by one upload.
			if(mUploadCancel) {
				mUploadCancel = false;
				return "-2";
			}
			
			Multipartconn = UTSmartBackupService.getHttpURLConnection(urlString);
			
			// Connects before any field is written; the request body then goes out in chunks as
			// fields and file are written.
			Multipartconn.connect();
			
			wr = new DataOutputStream(Multipartconn.getOutputStream());

			// Fields are written in HashMap order, with the cancel flag checked before each one.
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				
				if(mUploadCancel) {
					wr.close();
					
					if(Multipartconn != null)
						((HttpURLConnection)Multipartconn).disconnect();
					
					mUploadCancel = false;
					
					return "-2";
				}
				
				String key = iter.next();
				String data = params.get(key);
				
				if (data != null) {
			    	// Values are URL-encoded first. writeBytes keeps only the low byte of each
			    	// char, and the encoded ASCII form keeps non-Latin text such as app names
			    	// intact.
			    	data = URLEncoder.encode(data);
					UBLog.d(TAG, "[sendMultipartPost] key : " + key);
					// SEARCH_KEY is masked in the log.
					UBLog.d(TAG, "[sendMultipartPost] data : " + ("SEARCH_KEY".equals(key) ? "****" : URLEncoder.encode(data, "EUC-KR")));
					UBLog.d(TAG, "======================================================");
				}

				writeFormField(wr, key, data);
			}

			// The file is checked after the fields have been sent, so a missing file still costs a
			// partial request before "-6".
			if(!UTBRSUtil.isExistFile(filePath)) {
				UBLog.d(TAG, "UTNetworkError.FILE_NOT_FOUND");
				
				//Error...
				wr.close();
				
				if(Multipartconn != null)
					((HttpURLConnection)Multipartconn).disconnect();
				
				return "-6"; 

			}

			is = new FileInputStream(filePath);
			
			writeFileField(wr, "FILE", UTUtils.getFileNamei(filePath), "application/octet-stream");
			
			// available() is taken as the file's total length for the percentage below.
			bytesAvailable = is.available(); 	// 서버에 업로드 할 파일의 총 사이즈
	                
			// The first read takes at most 16 KiB; an empty file reads nothing and skips the loop.
			bufferSize = Math.min(is.available(), CHUNK_STREAM_SIZE);
			buffer = new byte[bufferSize];
			bytesRead = is.read(buffer, 0, bufferSize);
           
	        nCompPercent = 0;
	        nTempPercent = 0;
	        totalRead = 0;
	           
	        // Marks the current app entry as uploading and reports 0 percent before the first byte
	        // is sent.
	        if(isAppUpload) {
	        	mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_BACKUP_ING;
	        	
	    		if(mOnUTSmartBackupAppServiceListener != null) {
	    			mOnUTSmartBackupAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, wholeAppsInfo.STATE_BACKUP_ING, 100, 0);
	    		}
			}
	       	
			// Writes the chunk in hand, then reads the next one. The loop ends when a read returns
			// 0 or less, which happens once available() reaches 0 and the next read asks for zero
			// bytes.
			while (bytesRead > 0) {
				try {
					// A failed write closes everything and returns "-1", which the upload loops do
					// not retry.
					wr.write(buffer, 0, bufferSize);
				} catch (Exception e) {
					e.printStackTrace();
					//Error...
					is.close();
					wr.close();
					
					if(Multipartconn != null)
						((HttpURLConnection)Multipartconn).disconnect();
					
					return "-1";
				}

				bufferSize = Math.min(is.available(), CHUNK_STREAM_SIZE);
				bytesRead = is.read(buffer, 0, bufferSize);
				totalRead += bytesRead;
				
				if(mOnUTSmartBackupAppServiceListener != null) {
					// Counts the bytes read after the first chunk: 16384 of 40000 gives 40, and
					// only a changed value is reported.
					nCompPercent = (int)((float)totalRead/(float)bytesAvailable*100);
	        		if( (nTempPercent != nCompPercent) && (nCompPercent <= 100) ) {
	        			nTempPercent = nCompPercent;
	        			mOnUTSmartBackupAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, wholeAppsInfo.STATE_BACKUP_ING, 100, nTempPercent);
	        		}
				}
				
				// Cancel is checked after each chunk, so an upload stops within one 16 KiB write.
				if(mUploadCancel) {
					is.close();
					wr.close();
					
					if(Multipartconn != null)
						((HttpURLConnection)Multipartconn).disconnect();
					
					mUploadCancel = false;
					
					return "-2";
				}
			}

			// The CRLF ends the file part, and the closing boundary ends the body.
			wr.writeBytes(HTTP_MULTIPART_CRLF);
			wr.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);	
			// Closed before the response is read, so the close in finally does nothing and cannot
			// throw over the server's answer.
			wr.close();

			// read response data
			int responseCode = ((HttpURLConnection)Multipartconn).getResponseCode();
			UBLog.d(TAG, "devuser responseCode: "+ responseCode);
			
			// The app entry at curIndex is set to STATE_BACKUP_COMPLETE whenever the server
			// answers, whatever the status code. The app loops set it back to STATE_BACKUP_ING
			// when the upload's answer is not ERROR_CODE "0".
			if(isAppUpload) {
				mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_BACKUP_COMPLETE;
				
				if(mOnUTSmartBackupAppServiceListener != null) {
					mOnUTSmartBackupAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, wholeAppsInfo.STATE_BACKUP_COMPLETE, 100, 100);
					// Sleeps 100 ms after reporting 100 percent, and only when a listener is set.
					Thread.sleep(100);
				}
			}
			
			// A status other than 200 becomes its decimal string; for example, 503 gives "503".
			if (responseCode == HttpURLConnection.HTTP_OK) {
				r = getBytesFromInputStream(Multipartconn.getInputStream());
				
    			// Carriage returns and line feeds are stripped, so the body parses as one line.
    			result_s = (new String(r)).replace("\r", "").replace("\n", "");
    		} else {
    			result_s = String.format("%d", responseCode);
    			UBLog.e(TAG, "[sendMultipartPost] responseCode = " + responseCode);
    		}
			
		} catch (ConnectException e) {
			 // These catches cover exceptions thrown outside the write loop's own catch, such as
			 // connect failures.
			 result_s = "-3";
			 e.printStackTrace();
			 
		} catch(UnknownHostException e) {
		    result_s = "-3";
			e.printStackTrace();
			
		} catch(SocketException e) {
			result_s = "-4";
			e.printStackTrace();
			
		} catch (SocketTimeoutException e) {
			result_s = "-4";
			e.printStackTrace();
			
		} catch(IOException e) {
			result_s = "-1";
			e.printStackTrace();
			
		} catch (Exception e) {
			result_s = "-1";
			e.printStackTrace();
		} finally {
			// Runs on every path, the early returns included, and leaves no open stream and a null
			// Multipartconn.
			if(is != null)
				is.close();
			
			if(wr != null) {
				wr.close();
			}
			
			if (Multipartconn != null)
				((HttpURLConnection)Multipartconn).disconnect();
			
			Multipartconn = null;
		}

		return result_s;
	}
	
	/**
	 * Builds a POST with input and output enabled, no caching, the multipart Content-Type and
	 * 30-second connect and read timeouts. Chunked streaming in 16 KiB chunks sends the body
	 * without buffering it whole first. The casts require an http or https URL.
	 */
	public static URLConnection getHttpURLConnection(String urlString) throws IOException { 
	    URL url = new URL(urlString); 
	    URLConnection conn;

	    conn = url.openConnection(); 
	    
	    // HTTPS connections are passed to UBUtils.setDefaultSSL before use.
	    if (conn instanceof HttpsURLConnection) {
				UBUtils.setDefaultSSL(conn);
		}
	    conn.setDoInput(true); 
	    conn.setDoOutput(true); 
	    conn.setUseCaches(false); 
	    ((HttpURLConnection)conn).setRequestMethod("POST");
	    
	    conn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, */*");
	    conn.setRequestProperty("Accept-Language", "ko"); 
	    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HTTP_MULTIPART_BIUNDARY); 
	    conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
	    conn.setReadTimeout(HTTP_TIMEOUT_READ);
	    conn.setConnectTimeout(HTTP_TIMEOUT_MULTIPART);

		((HttpURLConnection)conn).setChunkedStreamingMode(CHUNK_STREAM_SIZE);
	    
	    return conn; 
	}
	
	/**
	 * Writes one text part, for example "--*****\r\nContent-Disposition: form-data;
	 * name=\"CATEGORY\"\r\n\r\n2\r\n". Write errors are only printed, so a broken stream surfaces
	 * at the caller's next write.
	 */
	public void writeFormField(DataOutputStream wr, String fieldName, String fieldValue) {
		
		try {
			wr.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
			wr.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + HTTP_MULTIPART_CRLF);
			wr.writeBytes(HTTP_MULTIPART_CRLF);
			wr.writeBytes(fieldValue);
			wr.writeBytes(HTTP_MULTIPART_CRLF);
			
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only the part header and the blank line after it; the caller streams the file bytes
	 * and closes the part.
	 */
	public static void writeFileField(DataOutputStream wr, String fieldName, String fieldValue, String type) {
		
		try {
			wr.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
			wr.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fieldValue + "\"" + HTTP_MULTIPART_CRLF);
			wr.writeBytes("Content-Type: " + type + HTTP_MULTIPART_CRLF); // mime_type Ex>: image/gif
			wr.writeBytes(HTTP_MULTIPART_CRLF);
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole stream in 8 KiB blocks into a buffer that grows by 512 KiB whenever a block
	 * would overflow it, then returns an exact-length copy. A 600000-byte body grows the buffer
	 * once, to 1048576, and returns 600000 bytes. An IOException returns what was read before it.
	 */
	public static byte[] getBytesFromInputStream(InputStream is) {
			
	    long BufferSize = ONE_CLUSTER_SIZE;
    	byte[] bytes = new byte[(int) BufferSize];
    	byte[] intermediateBytes = new byte[8192];
    	int totalReadBufferSize = 0;
    	
    	try {
	    	int readByte = 0;
	    	
	    	// Stops at the end of the stream (-1); a read of 0 just loops again.
	    	while ( (readByte=is.read(intermediateBytes) ) >= 0 ) {
	    		if ( (totalReadBufferSize + readByte) > bytes.length ) {
	    			byte[] tempBytes = new byte[bytes.length + (int)BufferSize];
	    			
	    			System.arraycopy(bytes, 0, tempBytes, 0, totalReadBufferSize);
	    			bytes = tempBytes;
	    		}
	    		
				System.arraycopy(intermediateBytes, 0, bytes, totalReadBufferSize, readByte);
				totalReadBufferSize = totalReadBufferSize + readByte;
            }
    	
    	} catch (IOException e) {
    		e.printStackTrace();
		}
    	
	    byte[] returnBytes = new byte[totalReadBufferSize];

	    System.arraycopy(bytes, 0, returnBytes, 0, totalReadBufferSize);
	    
	    return returnBytes;
	}
	
	
	// 백업 대기중 체크
	// 대기중 네트워크가 끊길 수 있다.
	private void doWaitingCheck() {
		
		// Holds the backup thread while isWait is set, polling every 500 ms; interrupts are
		// printed and the wait goes on.
		while(isWait) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Without a network every item is cancelled, and each requested item's notice says its
		// upload stopped; later steps then see mUserCancel or mUploadCancel.
		if(!UBUtils.isNetworkEnable(mContext)) {
			backupServiceCancel();			
			smartItemNetworkCancelNotify();
		}
	}
	
	/**
	 * Set by backupServiceCancel. sendMultipartPost clears it when it turns it into "-2", and
	 * backupAsyncTask skips the app step while it is set.
	 */
	public boolean mUploadCancel = false;
	/**
	 * Encrypts the whole file in memory with UTBRSUtil.encryptAES and writes the result to
	 * "<src>.crypto", removing any old copy first. Returns null only for a source whose size is
	 * zero or less; after an I/O error it still returns the destination name.
	 */
	public String encryptAes(String srcFileName) {

		String destFileName = srcFileName + ".crypto";

		UTBRSUtil.removeFile(destFileName);

		// getFileSize returns text, which is parsed to an int; the file is then read into one
		// array of that size.
		int fileSize = Integer.parseInt( UTBRSUtil.getFileSize(srcFileName) );

		if( fileSize <= 0 )
			return null;

		try {


			FileInputStream source = UTBRSUtil.fileOpenForRead(srcFileName);
			FileOutputStream dest = UTBRSUtil.fileOpenForWrite(destFileName, true);

			byte[] buffer = new byte [fileSize];
			int byteRead =  source.read (buffer, 0, fileSize);//read file to fill buffer.

			UTBRSUtil.LogD("[bytesRead:" + byteRead + "]");
			UTBRSUtil.LogD("[buffer:" + buffer + "]");


			byte[] outBuffer = UTBRSUtil.encryptAES(mContext, buffer);
			
			UTBRSUtil.LogD("[outBuffer:" + outBuffer + "]");
			
			dest.write(outBuffer);

			source.close();
			dest.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return destFileName;
	}
	
	/**
	 * Combined notification under id 1019. While running it shows the summed completed counts over
	 * mTotalDataCount: 300 contacts done plus a call-log count of 50, with a total of 800, give
	 * "... 350/800". The completion notice replaces it under the same id. Tapping opens the
	 * progress screen while running and the notice screen when done.
	 */
	public void smartPhoneDataBackupNotify(boolean isStartNoti) {
		PendingIntent pi;
		
		if( isStartNoti ) {
			Intent intent = new Intent(mContext.getApplicationContext(), UBSmartBackupProgress.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			pi = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(mContext.getApplicationContext(), UBSmartBackupNotiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// FLAG_ACTIVITY_NEW_TASK -> 다른 Task를 만든다.(Task manager에 다른 태스크로 등록된다). taskAffinity 로 같은 afffinity 가 있는 Task 에 추가할 수 있다.
			// FLAG_ACTIVITY_NO_HISTORY -> 백버튼 눌렀을 때 화면 사라짐
			// FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS -> 최근 실행 목록에 표시되지 않음
			pi = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		// The four completed counts are set by the item listeners.
		int size = mCompleteContactCount + mCompleteCallLogCount + mCompleteMessageCount + mCompleteCalendarCount;
		NotificationCompat.Builder notification = null;
		
        if( isStartNoti ) {
        	String title = getString(R.string.ub_phone_data_auto_backup_doing) + " " + size + "/" + mTotalDataCount;
        	
    		notification = new NotificationCompat.Builder(mContext.getApplicationContext(), "N_C_ID_NOTI");
    		notification.setContentTitle(title)
    				.setProgress(mTotalDataCount, size, false)
    				.setContentIntent(pi)
    				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
    				.setSmallIcon(R.drawable.common_icon_upload_nor)
    				.setWhen(0);
        } else {
        	String endmessage = getString(R.string.ub_phone_data_auto_backup_complete);
			String endtitle = getString(R.string.app_name);
			
    		notification = new NotificationCompat.Builder(mContext.getApplicationContext(), "N_C_ID_NOTI");
    		notification.setAutoCancel(true)
    				.setProgress(0, 0, false)
    				.setTicker(endtitle)
    				.setContentTitle(getString(R.string.app_name))
    				.setContentText(endmessage)
    				.setStyle(new NotificationCompat.BigTextStyle().bigText(endmessage))
    				.setContentIntent(pi)
    				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
    				.setColor(0xE83668);
		}
		
		
		NotificationManager notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1019, notification.build());
	}
	
	/**
	 * App notification for "20030001", under id 1026. backupAsyncTask passes a zero-based index,
	 * so the third of five apps shows "2/5"; the completion call replaces it with an
	 * auto-cancelling notice.
	 */
	public void smartWholeAppsBackupNotify(boolean isStartNoti, int total, int current) {
		PendingIntent pi;
		
		if( isStartNoti ) {
			Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(mContext, UBSmartBackupNotiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// FLAG_ACTIVITY_NEW_TASK -> 다른 Task를 만든다.(Task manager에 다른 태스크로 등록된다). taskAffinity 로 같은 afffinity 가 있는 Task 에 추가할 수 있다.
			// FLAG_ACTIVITY_NO_HISTORY -> 백버튼 눌렀을 때 화면 사라짐
			// FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS -> 최근 실행 목록에 표시되지 않음
			pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");
        if( isStartNoti ) {
        	notification.setContentTitle(getString(R.string.ub_apps_auto_backup_doing) + " " + current + "/" + total)
				.setProgress(total, current, false)
				.setContentIntent(pi)
				.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0);
        } else {
			String endmessage = getString(R.string.ub_apps_auto_backup_complete);
			String endtitle = getString(R.string.app_name);
			
			// The completion path starts a fresh builder, so nothing from the progress notice
			// carries over.
			notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
			notification.setAutoCancel(true)
				.setProgress(0, 0, false)
				.setTicker(endtitle)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(endmessage)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(endmessage))
				.setContentIntent(pi)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xE83668);
		}
        
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1026, notification.build());
	}
	
	/**
	 * Per-item notice for types other than "20030001", with the id and label taken from
	 * commonDataType. Start notices are not auto-cancelled; completion notices replace them under
	 * the same id and cancel on tap.
	 */
	public void smartItemBackupNotify(boolean isStartNoti, int total, final int current, int commonDataType) {
		PendingIntent pi;
		
		if( isStartNoti ) {
			Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(mContext, UBSmartBackupNotiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// FLAG_ACTIVITY_NEW_TASK -> 다른 Task를 만든다.(Task manager에 다른 태스크로 등록된다). taskAffinity 로 같은 afffinity 가 있는 Task 에 추가할 수 있다.
			// FLAG_ACTIVITY_NO_HISTORY -> 백버튼 눌렀을 때 화면 사라짐
			// FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS -> 최근 실행 목록에 표시되지 않음
			pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");
		int myNotiId = 0;
		String itemname = "";
		
		if(commonDataType == COMMON_CONTACT) {
			itemname = "<주소록> ";
			myNotiId = 1020;
		} else if(commonDataType == COMMON_CALLLOG) {
			itemname = "<통화목록> ";
			myNotiId = 1021;
		} else if(commonDataType == COMMON_MESSAGE) {
			itemname = "<메시지> ";
			myNotiId = 1022;
		} else if(commonDataType == COMMON_CALENDAR) {
			itemname = "<캘린더> ";
			myNotiId = 1023;
		} else if(commonDataType == COMMON_APP) {
			itemname = "<앱> ";
			myNotiId = 1026;
			
			try {
				String app_name_s;
				
				// For apps the label names the app at index current, or current - 1 when current
				// equals total, so the final (nSize, nSize) call names the last app: total 5 and
				// current 5 give index 4. A failed lookup leaves the label "<앱> ".
				int c_i = total == current ? current - 1 : current;
				wholeAppsInfo.eachAppInfo eachinfo = mInfoApps.geteachAppInfo(c_i);
				app_name_s = eachinfo.appName;
				
				itemname = "<" + app_name_s + "> ";
			} catch (Exception e) {
			}
		}
		
		if( isStartNoti ) {
			String starttitle = itemname + "올리기가 시작되었습니다.";
			
			notification.setContentTitle(starttitle)
				.setContentIntent(pi)
				.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0);
    	} else {
			String endtitle = itemname + "올리기가 완료되었습니다.";
			String endmessage = getString(R.string.app_name);
			
			notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
			notification.setAutoCancel(true)
				.setProgress(0, 0, false)
				.setTicker(endmessage)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(endtitle)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(endtitle))
				.setContentIntent(pi)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xE83668);
		}
	
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// myNotiId stays 0 for a type outside the five constants.
		notificationManager.notify(myNotiId, notification.build());
	}
	
	/**
	 * Posts a stop notice under each requested item's id, replacing that item's progress or
	 * completion notice. One builder is reused, and the notices differ only in their title.
	 */
	public void smartItemNetworkCancelNotify() {
		NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		String starttitle = "";
		
		if(mInfoContact.mNeedBackup) {
			starttitle = "네트워크 상태가 불안정하여 <주소록> 올리기가 중단되었습니다.";
			
			notification.setContentTitle(starttitle)
				.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0);

			int myNotiId = 1020;
			notificationManager.notify(myNotiId, notification.build());
		}
		
		if(mInfoCallhistory.mNeedBackup) {
			starttitle = "네트워크 상태가 불안정하여 <통화목록> 올리기가 중단되었습니다.";
			
			notification.setContentTitle(starttitle)
				.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0);

			int myNotiId = 1021;
			notificationManager.notify(myNotiId, notification.build());
		}
		
		if(mInfoMessage.mNeedBackup) {
			starttitle = "네트워크 상태가 불안정하여 <메시지> 올리기가 중단되었습니다.";
			
			notification.setContentTitle(starttitle);
			
			notification.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0);
			
			int myNotiId = 1022;
			notificationManager.notify(myNotiId, notification.build());
		}
		
		if(mInfoCalendar.mNeedBackup) {
			starttitle = "네트워크 상태가 불안정하여 <캘린더> 올리기가 중단되었습니다.";
			
			notification.setContentTitle(starttitle)
				.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0); 
			
			int myNotiId = 1023;
			notificationManager.notify(myNotiId, notification.build());
		}
		
		if(mInfoApps.mNeedBackup) {
			starttitle = "네트워크 상태가 불안정하여 <내 앱> 올리기가 중단되었습니다.";
			
			notification.setContentTitle(starttitle)
				.setSmallIcon(R.drawable.common_icon_upload_nor)
				.setWhen(0);
			
			int myNotiId = 1026;
			notificationManager.notify(myNotiId, notification.build());
		}
	}
	
	/**
	 * Clears the app notification before the storage-full notice is posted under the same id.
	 */
	private void cancelBackupNoti() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        
		int myNotiId = 1026;
		notificationManager.cancel(myNotiId);
	}
	
	/** 네트워크 상태 변경 BroadcastReceiver 등록 */
	private void networkBroadcastReceiver() {
		// Registers once per instance; onDestroy unregisters it.
		if(mNetworkReceiver != null) return;
		
		mNetworkReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if(intent.getAction() == null) return;
				if(!mIsAcceptedPermission) {
					UBLog.e("", "permission is denied, just return");
					return;
				}
				// Only Wi-Fi state and connectivity changes are handled.
				if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ) {
					UBLog.v("send_upload", "WIFI_STATE_CHANGED 이벤트 발생. - 네트워크 변경?");
					
					final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
					// With no active network nothing is cancelled here; doWaitingCheck finds the
					// loss at the backup's next step.
					if (netInfo == null) {
						UBLog.d(TAG, "NetworkInfo(netInfo) 정보를 가져오지 못함");
						return;
					} else {
						
						// A network that is neither connected nor connecting cancels everything
						// and posts the stop notices.
						if(!netInfo.isConnectedOrConnecting()) {
							UBLog.d(TAG, "devuser 네트웍 연결 상태 아님");
							backupServiceCancel();
							smartItemNetworkCancelNotify();
							
							return;
						}
						
						// Roaming cancels everything but posts no notices.
						if(netInfo.isRoaming()) {
							backupServiceCancel();
							
							return;
						}
						
						int typeNetwork = UBUtils.getActiveNetworkStatus(netInfo);
						
						// nCurrentNetwork is updated only on CONNECTED, so a connecting state
						// keeps the old baseline.
						if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
							UBLog.d(TAG, "devuser 네트웍 연결됨");

							// For example, a NETWORK_WIFI baseline followed by a 4G connection
							// cancels the backup; a change from mobile to mobile, or any change to
							// Wi-Fi, does not.
							switch(netInfo.getType()) {
							case ConnectivityManager.TYPE_MOBILE:
							case ConnectivityManager.TYPE_WIMAX:
								// Wi-Fi(1) 에서 모바일 망(2, 3)으로 바뀌면 백업 중단
								if(nCurrentNetwork == UBUtils.NETWORK_WIFI) {
									if(typeNetwork == UBUtils.NETWORK_4G || typeNetwork == UBUtils.NETWORK_3G) {
										backupServiceCancel();
									}
								}
								break;
							}
							
							nCurrentNetwork = typeNetwork; 
							
						} else if (netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
							UBLog.d(TAG, "devuser DISCONNECTED");
						}
					}
				}
			}
		};
		IntentFilter f = new IntentFilter();
		// 네트워크 상태 변경 action 등록
		f.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkReceiver, f);
	}
	
	/**
	 * Stops all work. Each data singleton is told to cancel its dump, every item and the app set
	 * are marked cancelled, and mUploadCancel ends the current or next multipart upload with "-2".
	 * Nothing in this class clears the mUserCancel flags afterwards, so the later items of the run
	 * are skipped.
	 */
	private void backupServiceCancel() {
		SBRContact.getInstance(mContext).dataCancel();
		mInfoContact.mUserCancel = true;
		
		SBRCallHistory.getInstance(mContext).dataCancel();
		mInfoCallhistory.mUserCancel = true;
		
		SBRMessage.getInstance(mContext).dataCancel();
		mInfoMessage.mUserCancel = true;
		
		SBRCalendar.getInstance(mContext).dataCancel();
		mInfoCalendar.mUserCancel = true;
		
		mInfoApps.mUserCancel = true;
		
		mUploadCancel = true;
		
		if(mOnUTSmartBackupServiceListener != null) {
			mOnUTSmartBackupServiceListener.onNetworkCancel();
		}
	}
	
	/**
	 * Static, so it reflects the last instance's onCreate or onDestroy.
	 */
	public static boolean isBackupServiceStateRunning() {
		
		return (mBackupServiceState == BACKUP_SERVICE_STATE_RUNNING ? true : false);
	}
	
	/**
	 * Record counts per item, summed by smartPhoneDataBackupNotify.
	 */
	private int mCompleteContactCount = 0;
	private int mCompleteCallLogCount = 0;
	private int mCompleteMessageCount = 0;
	private int mCompleteCalendarCount = 0;
	/**
	 * Summed from getBackupCount() at the start of backupAsyncTask; it is the denominator of the
	 * combined progress.
	 */
	private int mTotalDataCount = 0;
	
	/**
	 * Runs one item if it was requested, then posts that item's *_END message to mHandler 100 ms
	 * later on the main thread.
	 */
	private class backupCalendarAsyncTask extends AsyncTask<Integer, Object, Object> {

		protected void onPreExecute() {
			UBLog.d(TAG, "backupCalendarAsyncTask start");
		}

		protected Object doInBackground(Integer... params) {

			UBLog.d(TAG, "backupCalendarAsyncTask 00");
			
			if(mInfoCalendar.mNeedBackup) {
				dataBackupCalendar();
			}
			

			UBLog.d(TAG, "backupCalendarAsyncTask 01");
			
			return null;
		}

		protected void onPostExecute(Object result) {

			UBLog.d(TAG, "backupCalendarAsyncTask onPostExecute");
			
			mHandler.sendEmptyMessageDelayed(HANDLE_MSG_B_CALENDAR_END, 100);
		}
		
	}
	
	/**
	 * Same pattern as backupCalendarAsyncTask, for messages.
	 */
	private class backupMessageAsyncTask extends AsyncTask<Integer, Object, Object> {

		protected void onPreExecute() {
			UBLog.d(TAG, "backupMessageAsyncTask start");
		}

		protected Object doInBackground(Integer... params) {

			UBLog.d(TAG, "backupMessageAsyncTask 00");
			
			if(mInfoMessage.mNeedBackup) {
				dataBackupMessage();
			}
			

			UBLog.d(TAG, "backupMessageAsyncTask 01");
			
			return null;
		}

		protected void onPostExecute(Object result) {

			UBLog.d(TAG, "backupMessageAsyncTask onPostExecute");
			
			mHandler.sendEmptyMessageDelayed(HANDLE_MSG_B_MESSAGE_END, 100);
		}
		
	}
	
	/**
	 * Same pattern as backupCalendarAsyncTask, for call history.
	 */
	private class backupCallhistoryAsyncTask extends AsyncTask<Integer, Object, Object> {

		protected void onPreExecute() {
			UBLog.d(TAG, "backupCallhistoryAsyncTask start");
		}

		protected Object doInBackground(Integer... params) {

			UBLog.d(TAG, "backupCallhistoryAsyncTask 00");
			
			if(mInfoCallhistory.mNeedBackup) {
				dataBackupCallHistory();
			}
			

			UBLog.d(TAG, "backupCallhistoryAsyncTask 01");
			
			return null;
		}

		protected void onPostExecute(Object result) {

			UBLog.d(TAG, "backupCallhistoryAsyncTask onPostExecute");
			
			mHandler.sendEmptyMessageDelayed(HANDLE_MSG_B_CALL_HISTORY_END, 100);
		}
		
	}
	
	/**
	 * Same pattern as backupCalendarAsyncTask, for contacts.
	 */
	private class backupContactAsyncTask extends AsyncTask<Integer, Object, Object> {

		protected void onPreExecute() {
			UBLog.d(TAG, "backupContactAsyncTask start");
		}

		protected Object doInBackground(Integer... params) {

			UBLog.d(TAG, "backupContactAsyncTask 00");
			
			if(mInfoContact.mNeedBackup) {
				dataBackupContact();
			}
			
			UBLog.d(TAG, "backupContactAsyncTask 01");
			
			return null;
		}

		protected void onPostExecute(Object result) {

			UBLog.d(TAG, "backupContactAsyncTask onPostExecute");
			
			mHandler.sendEmptyMessageDelayed(HANDLE_MSG_B_CONTACT_END, 100);
		}
		
	}
	
	/**
	 * The whole run in order: totals for the combined progress, the four data items, the combined
	 * completion notice for "20030001", the wait for the app list, the app uploads, and finally
	 * stopSelf.
	 */
	private class backupAsyncTask extends AsyncTask<Integer, Object, Object> {

		protected void onPreExecute() {
			UBLog.d(TAG, "backupAsyncTask start");
		}

		protected Object doInBackground(Integer... params) {

			UBLog.d(TAG, "backupAsyncTask 00");
			
			// The counts are added up before any dump starts, so the combined total is fixed for
			// the run.
			if(mInfoContact.mNeedBackup) {
				SBRContact mSBRContact = SBRContact.getInstance(mContext);
				mTotalDataCount += mSBRContact.getBackupCount();
			}
			
			if(mInfoCallhistory.mNeedBackup) {
				SBRCallHistory mSBRCallHistory = SBRCallHistory.getInstance(mContext);
				mTotalDataCount += mSBRCallHistory.getBackupCount();
			}
			
			if(mInfoMessage.mNeedBackup) {
				SBRMessage mSBRMessage = SBRMessage.getInstance(mContext);
				mTotalDataCount += mSBRMessage.getBackupCount();
			}
			
			if(mInfoCalendar.mNeedBackup) {
				SBRCalendar mSBRCalendar = SBRCalendar.getInstance(mContext);
				mTotalDataCount += mSBRCalendar.getBackupCount();
			}
			
			// An item runs only from STATE_READY with no cancel. A cancel during one item skips
			// every later item, because backupServiceCancel marks them all.
			if(mInfoContact.mNeedBackup) {
				if(mInfoContact.state == dataBackupItemInfo.STATE_READY && !mInfoContact.mUserCancel) {
					dataBackupContact();
					
					doWaitingCheck();	// 백업 대기중 체크.. 대기중 네트워크가 끊길 수 있다.
				}
			}
			
			if(mInfoCallhistory.mNeedBackup) {
				if(mInfoCallhistory.state == dataBackupItemInfo.STATE_READY && !mInfoCallhistory.mUserCancel) {
					dataBackupCallHistory();
					doWaitingCheck();	// 백업 대기중 체크.. 대기중 네트워크가 끊길 수 있다.
				}
			}
			
			if(mInfoMessage.mNeedBackup) {
				if(mInfoMessage.state == dataBackupItemInfo.STATE_READY && !mInfoMessage.mUserCancel) {
					dataBackupMessage();
					doWaitingCheck();	// 백업 대기중 체크.. 대기중 네트워크가 끊길 수 있다.
				}
			}
			
			if(mInfoCalendar.mNeedBackup) {
				if(mInfoCalendar.state == dataBackupItemInfo.STATE_READY && !mInfoCalendar.mUserCancel) {
					dataBackupCalendar();
					doWaitingCheck();	// 백업 대기중 체크.. 대기중 네트워크가 끊길 수 있다.
				}
			}
			
			// For "20030001", the combined completion notification, news entry and broadcast
			// follow once any data item was requested, unless a requested item was left in
			// STATE_SEND_SERVER by a failed or stopped upload.
			if( ( (mInfoContact.mNeedBackup) ||
				  (mInfoCallhistory.mNeedBackup) ||
				  (mInfoMessage.mNeedBackup) ||
				  (mInfoCalendar.mNeedBackup)
					)
					&& !(mInfoContact.mNeedBackup && mInfoContact.state == dataBackupItemInfo.STATE_SEND_SERVER)
					&& !(mInfoCallhistory.mNeedBackup && mInfoCallhistory.state == dataBackupItemInfo.STATE_SEND_SERVER)
					&& !(mInfoMessage.mNeedBackup && mInfoMessage.state == dataBackupItemInfo.STATE_SEND_SERVER)
					&& !(mInfoCalendar.mNeedBackup && mInfoCalendar.state == dataBackupItemInfo.STATE_SEND_SERVER)
					&& mBackupType.equalsIgnoreCase("20030001") ) {
				smartPhoneDataBackupNotify(false);
				
				UBUtils.refreshNewsIcon(mContext);
				// Records the completion for the news list; the broadcast below announces it.
				UploadDBApi.insertSmartDataAutoBackupCompletionData(mContext, "test", System.currentTimeMillis());
				
				Intent completeNoti = new Intent("NEWS_INTENT_ACTION_SMART_DATA_AUTO_BACKUP");
				sendBroadcast(completeNoti);
			}
			
			// 설치된 앱 리스트 갱신이 끝날 때까지 최대 2분간 대기
			long beforeFileListTime = System.currentTimeMillis();
			
			// Polls once a second. After 120000 ms it goes on even if the rebuild has not
			// finished, using whatever the work list holds.
			while(isGetBackupList){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(System.currentTimeMillis() > (beforeFileListTime + 120000))
					break;
			}
			
			// Skipped while an upload cancel is still pending, including one raised during the
			// data step that no upload used up.
			if(mInfoApps.mNeedBackup && mInfoApps.state == wholeAppsInfo.STATE_READY && !mUploadCancel) {
				List<UTAppBackupInfo> app_list = UTAppDataManager.getInstance(mContext).getAppWorkList();
				
				int nSize = app_list.size();
				
				// Holds only the result of the most recent size check. It starts as SUCCESS, so
				// the path for other types passes the check after the loop.
				int isAppCheckSizeFlag = SMART_BACKUP_SIZE_CHECK_SUCCESS;
				// Set when any app's upload fails, which keeps the run from being announced
				// complete.
				boolean isAppLeft = false;
				
				for(int i=0 ; i<nSize ; i++) {
					try {
						UTAppBackupInfo info = app_list.get(i);
						// The entry is marked uploading before its own cancel flag is checked, so
						// a skipped app still shows BACKUP_ING.
						mInfoApps.state = wholeAppsInfo.STATE_BACKUP_ING;
						mInfoApps.curIndex = i;
						mInfoApps.geteachAppInfo(i).state = wholeAppsInfo.STATE_BACKUP_ING;
						
						if( mInfoApps.geteachAppInfo(i).mUserAppCancel) {
							continue;
						}
						
						// A cancel of the whole app set ends the loop at the next app.
						if(!mInfoApps.mUserCancel) {
							UBLog.d("", "backupAppsAsyncTask" + info.getName() + " i:" + i);
							mInfoApps.state = wholeAppsInfo.STATE_BACKUP_ING;
							if(mOnUTSmartBackupAppServiceListener != null) {
								mOnUTSmartBackupAppServiceListener.onProgressStateApps(mInfoApps.state, nSize, i);
							}
							
							// Progress uses the zero-based index i.
							if( mBackupType.equalsIgnoreCase("20030001") ) {
								smartWholeAppsBackupNotify(true, nSize, i);
							} else {
								smartItemBackupNotify(true, nSize, i, COMMON_APP);
							}
							
							if( !mBackupType.equalsIgnoreCase("20030001") ) {
								boolean uploaded = uploadAppBackupFile(info, mBackupType);
								
								doWaitingCheck(); // 백업 대기중 체크.. 대기중 네트워크가 끊길 수 있다.
								
								// A failed upload records no completion time and leaves the app in
								// STATE_BACKUP_ING, so the run is not announced as complete.
								if(uploaded) {
									UBPrefPhoneShared.setBackupCompletedTime(mContext, System.currentTimeMillis());
								} else {
									mInfoApps.geteachAppInfo(i).state = wholeAppsInfo.STATE_BACKUP_ING;
									isAppLeft = true;
								}
							} else {
								// SMART BACKUP 일경우 용량 체크하여 용량이 여유가 있으면 User upload, 용량이 없으면 노티 생성.
								isAppCheckSizeFlag = isUploadAvailable(info.getFileSize());
								
								// ERROR leaves the app untried and not counted as left, and the
								// loop goes on; FAIL ends the loop after the storage-full notice.
								if(isAppCheckSizeFlag == SMART_BACKUP_SIZE_CHECK_SUCCESS ) {
									if(!uploadAppBackupFile(info, mBackupType)) {
										mInfoApps.geteachAppInfo(i).state = wholeAppsInfo.STATE_BACKUP_ING;
										isAppLeft = true;
									}
								} else if( isAppCheckSizeFlag == SMART_BACKUP_SIZE_CHECK_FAIL ) {
									// The app progress notice is cleared before the storage-full
									// notice takes its id.
									cancelBackupNoti();
									showStorageFullNotification();
									
									UploadDBApi.insertSmartAppsAutoBackupStorageFullData(mContext, "test", System.currentTimeMillis());
									Intent appBackupFailNoti = new Intent("NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP_STORAGE_FULL");
		 					        sendBroadcast(appBackupFailNoti);
		 					        break;
								}
							}
						} else {
							break;
						}
					}catch (Exception e) {
						// An exception for one app, such as a missing entry, is printed and the
						// loop moves on to the next app.
						e.printStackTrace();
					}
				}
				// 모든 앱 백업이 끝난 뒤 결과를 알린다.
				// 유저가 취소하지 않고 끝까지 완료된 경우에만 성공으로 본다.
				if(isAppCheckSizeFlag != SMART_BACKUP_SIZE_CHECK_SUCCESS) {
					// Returns before the summary when the last size check gave FAIL or ERROR;
					// stopSelf still runs in onPostExecute.
					UBLog.d(TAG, "SMART_BACKUP_SIZE_CHECK_FAIL or ERROR");
					return null;
				}
				
				// With an empty work list, no app state or notification changes. An app whose upload
				// failed leaves the run in STATE_BACKUP_ING, with no completion notice.
				if( nSize > 0 ) {
					// A cancelled run reports BACKUP_CANCEL with current 0 and posts no completion
					// notice.
					if(mInfoApps.mUserCancel) {
						mInfoApps.state = wholeAppsInfo.STATE_BACKUP_CANCEL;
						if(mOnUTSmartBackupAppServiceListener != null) {
							mOnUTSmartBackupAppServiceListener.onProgressStateApps(mInfoApps.state, nSize, 0);
						}
					} else if(!isAppLeft) {
						mInfoApps.state = wholeAppsInfo.STATE_BACKUP_COMPLETE;
						if(mOnUTSmartBackupAppServiceListener != null) {
							mOnUTSmartBackupAppServiceListener.onProgressStateApps(mInfoApps.state, nSize, nSize);
						}
						
						// For "20030001" the completion is also recorded for the news list and
						// broadcast.
						if( mBackupType.equalsIgnoreCase("20030001") ) {
							smartWholeAppsBackupNotify(false, nSize, nSize);

							UBUtils.refreshNewsIcon(mContext);
							UploadDBApi.insertSmartAppsAutoBackupCompletionData(mContext, "test", System.currentTimeMillis());
							Intent completeNoti = new Intent("NEWS_INTENT_ACTION_SMART_APPS_AUTO_BACKUP");
			 		        sendBroadcast(completeNoti);
						} else {
							smartItemBackupNotify(false, nSize, nSize, COMMON_APP);
						}
					}
				}
			}
			
			
			UBLog.d(TAG, "backupAsyncTask 01");
			
			return null;
		}

		protected void onPostExecute(Object result) {

			UBLog.d(TAG, "backupAsyncTask onPostExecute");
			
			// Stops the service, which leads to onDestroy releasing the wake lock and the
			// receiver.
			stopSelf();
		}
		
	}
	
	/**
	 * Uploads every work-list app in order, with no size check and no cancel check, and reports
	 * one-based progress (i + 1). Completion is reported only when every upload returned true, and
	 * HANDLE_MSG_B_APPS_END is posted afterwards.
	 */
	private class backupAppsAsyncTask extends AsyncTask<Integer, Object, Object> {

		protected void onPreExecute() {
			UBLog.d(TAG, "backupAppsAsyncTask start");
		}

		protected Object doInBackground(Integer... params) {

			UBLog.d(TAG, "backupAppsAsyncTask 00");
			
			if(mInfoApps.mNeedBackup) {
				UTAppDataManager mAppManager = UTAppDataManager.getInstance(mContext);
				List<UTAppBackupInfo> app_list = mAppManager.getAppWorkList();
				
				int nSize = app_list.size();
				boolean isAppLeft = false;
				
				for(int i=0 ; i<nSize ; i++) {

					UTAppBackupInfo info = app_list.get(i);
					
					mInfoApps.state = wholeAppsInfo.STATE_BACKUP_ING;
					mInfoApps.curIndex = i;
					mInfoApps.geteachAppInfo(i).state = wholeAppsInfo.STATE_BACKUP_ING;
					
					UBLog.d("", "backupAppsAsyncTask" + info.getName() + " i:" + i);
					
					if(mOnUTSmartBackupAppServiceListener != null) {
						mOnUTSmartBackupAppServiceListener.onProgressStateApps(mInfoApps.state, nSize, i+1);
					}
					
					// A failed upload sets the entry back to BACKUP_ING, since sendMultipartPost
					// may already have marked it complete.
					if(!uploadAppBackupFile(info, mBackupType)) {
						mInfoApps.geteachAppInfo(i).state = wholeAppsInfo.STATE_BACKUP_ING;
						isAppLeft = true;
					}
				}
				
				if(!isAppLeft) {
					mInfoApps.state = wholeAppsInfo.STATE_BACKUP_COMPLETE;
					if(mOnUTSmartBackupAppServiceListener != null) {
						mOnUTSmartBackupAppServiceListener.onProgressStateApps(mInfoApps.state, nSize, nSize);
					}
				}
			}
			

			UBLog.d(TAG, "backupAppsAsyncTask 01");
			
			return null;
		}

		protected void onPostExecute(Object result) {

			UBLog.d(TAG, "backupAppsAsyncTask onPostExecute");
			
			mHandler.sendEmptyMessageDelayed(HANDLE_MSG_B_APPS_END, 100);
		}
		
	}
}
