/*
 * Runs a queued backup or restore of device data and installed apps, keeping the selection lists,
 * the run flags and a per-run result summary in one lazily created singleton. Data entries, keyed
 * by the BRS_ uris, go to UTDeviceInfoProcessManager; its listener records a per-uri layer state
 * and posts a message for each event. App entries are uploaded or downloaded one at a time through
 * UTBackupServerManager, and a restored APK is installed through an installer app or the system
 * package installer, with broadcast receivers reporting the outcome. After each item,
 * nextBackupRestoreCheck picks the next entry whose work flag is set; when none is left it starts
 * pending data work or posts the final completion messages. Every message passes through
 * BackupProcessHandler on the main looper, which forwards it to the UI handler given to
 * setHandler; mWorkType (0 backup, 1 restore) must be set before a run starts.
 */
package lg.uplusbox.UBoxTools.backup.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupActivity;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupAppManagerActivity;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo.APP_PROCESS_STATUS;
import lg.uplusbox.UBoxTools.backup.data.info.UTDataInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessError;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessInterface;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTNetworkManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class UTBackupProcessManager {

	/**
	 * Shared instance created on first use by getInstance. destroy clears it only when no work is
	 * running, so a destroy call made during a run leaves the same object in place for the next
	 * getInstance.
	 */
	private static UTBackupProcessManager instance = null;
	/**
	 * Notification kinds accepted by setNotificationString. Any value the method does not test
	 * for, TYPE_NOTIFICATION_END included, falls into its last branch and shows the completion
	 * text for the current work type.
	 */
	public static final int TYPE_NOTIFICATION_START = 0;
	public static final int TYPE_NOTIFICATION_END = 1;
	public static final int TYPE_NOTIFICATION_NETWORK_ERROR = 2;
	public static final int TYPE_NOTIFICATION_CANCEL = 3;
	public static final int TYPE_NOTIFICATION_ALL_COMPLETE = 4;
	public static final int TYPE_NOTIFICATION_USER_CANCEL = 5;
	public static final int TYPE_NOTIFICATION_CAN_NOT_INSTALL_UPLUS_APP = 6;
	public static final int TYPE_NOTIFICATION_INSTALL_FAIL = 11;
	/**
	 * Value of the INSTALL_RESULT extra that UplusInstallReceiver treats as a successful install.
	 * Any other value, including the default 0 used when the extra is missing, takes the failure
	 * branch.
	 */
	public static final int UPLUS_INSTALL_SUCCESS = 807;

	/**
	 * Read and written only through isSetUplusInstallError and setUplusInstallError; the download
	 * callback sets it to false just before it posts MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL for a
	 * CTN app.
	 */
	private boolean mIsSetUplusInstallError = false;

	/**
	 * Auth type codes compared with UTAppBackupInfo.getAuthType(). On a restore where the telecom
	 * value is not "0001", a CTN app is not installed: the download callback posts
	 * MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL instead.
	 */
	private final int CTN = 1;
	private final int GOOGLEACCOUNT = 2;
	/**
	 * Name of the app currently being backed up or restored. startAppBackup and startAppRestore
	 * set it, and notifications, failure messages and the install receivers read it, so it stays
	 * valid until the next app is picked.
	 */
	private String mAppName = null;
	/**
	 * Auth type of the app being restored. startAppRestore copies it from the work list, and the
	 * download callback reads it to choose between the CTN failure message and
	 * startApkGoogleInstall.
	 */
	private int mAuthType;
	private Context mContext = null;
	/**
	 * Passed to ConnectivityManager.getNetworkInfo, where 1 is TYPE_WIFI; NetTypeMobile holds the
	 * 0 of TYPE_MOBILE.
	 */
	private static int NetTypeWiFi = 1;
	private static int NetTypeMobile = 0;
	/**
	 * Latch that allows one request at a time for uploadBackupFile and downloadRestoreFile. It
	 * goes false when a request is sent and true again in the request callback, or at once when
	 * the Wi-Fi check fails. A call made while a request is in flight therefore returns without
	 * doing anything. The field is static, so every instance shares it.
	 */
	public static boolean mIsProcessSuccess = true;
	private static String TAG = "UTBackupProcessManager";

	/**
	 * Groups built from resources by initProcess. Each group holds BackupListInfo entries whose
	 * isWork flag marks what is still to be processed. getBackupListInfoAboutUri searches only
	 * index 0, so the data group has to be listed first in the resource.
	 */
	private ArrayList<BackupListGroup> mListData = new ArrayList<BackupListGroup>();

	/**
	 * Bound to the main looper in the constructor. Every progress and result message in this class
	 * goes through it and is then forwarded to mUIHandler.
	 */
	private BackupProcessHandler mBackupHandler = null;
	private Handler mUIHandler = null;

	private UBoxServerManager mUBoxServerManager = null;
	private UTBackupServerManager mBackupServerManager = null;
	private UTBackupSettingManager mSettingManager = null;

	private ServerNotiInfo mServerNotiInfo = null;
	/**
	 * Entry currently handled by the app upload and download path. nextBackupRestoreCheck sets it.
	 * Request callbacks, the install receivers and retryNetwork read it to know which item to
	 * resume or mark.
	 */
	private BackupListInfo mWorkingBackupInfo = null;
	/**
	 * Summary for the whole run. Callbacks append success, not-supported, no-data, server-error,
	 * cancel and install-error entries to it, and only RestoreComplete.removeAllListData empties
	 * it.
	 */
	private RestoreComplete mRestoreCompleteInfo = null;

	/**
	 * Public static flags read by other screens. needHomeBackupList is raised when a backup
	 * actually starts, needNextNoExist and needAllComplete when the queue runs dry, and
	 * needCloudlistaction copies a true needCloudlist at that moment. This class only ever sets
	 * them to true.
	 */
	public static boolean mainClistact = false;
	public static boolean appClistact = false;
	public static boolean needAllComplete = false;
	public static boolean needNextNoExist = false;
	public static boolean needHomeBackupList = false;
	public static boolean needHomeCloudlist = false;
	public static boolean needCloudlistaction = false;
	public static boolean needCloudlist = false;
	public static boolean isCloudFileListMedia = false;
	/** Folder restored files are downloaded to (UTBRSUtil.getRootPath), set in initProcess. */
	public static String dlpath = null;

	/**
	 * True while an app item is being uploaded or downloaded. While it is set, startDataProcess
	 * only queues data entries as STANDBY layer states instead of starting them, and startRetry
	 * and backupRestoreCancel act locally rather than through the device manager.
	 */
	public boolean isProcessWorking = false;
	/**
	 * Marks an all-items run. It suppresses the per-group complete messages in
	 * nextBackupRestoreCheck, keeps layer states alive in onAllComplete, and enables not-supported
	 * and server-error summary entries on restore. It is cleared right after
	 * MESSAGE_ALL_WORK_COMPLETE is posted.
	 */
	private boolean isAllWorking = false;
	public boolean misAppsAllworking = false;
	/**
	 * State of the app pipeline. Working while an app is in progress, which also makes
	 * isProcessWorking() report true; Complete when the apps are done; NetErrorCancel or
	 * UnKnownError after a failure. A NetError value stops nextBackupRestoreCheck from starting
	 * another app.
	 */
	public itemstate mAppWorkingState = itemstate.None;

	/**
	 * Public flag, set to false here and not otherwise used by this class.
	 */
	public boolean isNeedExitHome = false;
	/**
	 * Set by setHandler. When true, MESSAGE_PROGRESS_DEVICE and MESSAGE_APP_DESCRIPTION are
	 * posted; the other messages are posted either way.
	 */
	private boolean isMainActivity = false;
	/**
	 * 0 means backup and 1 means restore, as startDataProcess shows by calling startBackup or
	 * startRestore. It is set by startBackupRestore and setNotificationStart, and
	 * setNotificationString also forces it to 1 when the title is "AllRestore".
	 */
	private int mWorkType = 0;

	/**
	 * installApkRegisterReceiver registers at most one receiver of each kind, because it only
	 * creates one when the field is null. installApkUnRegisterReceiver sets the field back to null
	 * after unregistering it.
	 */
	private UplusInstallReceiver mUplusInstallReceiver = null;
	private ApkInstallReceiver mApkInstallReceiver = null;
	/**
	 * Raised when startApkGoogleInstall hands an APK to the package installer.
	 * bIsApkInstallComplete is raised by ApkInstallReceiver on ACTION_PACKAGE_ADDED. Both are also
	 * exposed through getters and setters.
	 */
	private boolean bIsGoogleApkInstalling = false;
	private boolean bIsApkInstallComplete = false;

	/**
	 * External card path set by setMntSDCardPath and used by getextSDcardsize. initProcess copies
	 * it into UBoxServerManager.mextSDCard only once, so a path set later never reaches that copy.
	 */
	private static String mextSDCard = null;

	/**
	 * Absolute path of the second entry returned by getExternalFilesDirs on API 23 and above,
	 * which is a secondary external storage directory when one is mounted.
	 */
	private static String mRealExtSdCard = null;

	public boolean mIsStartRetry = false;
	/**
	 * Static lock held by setLayerState, clearLayerState and the scan in getLayerStateCancel, so
	 * listener callbacks and the cancel paths do not change mLayerStatus while it is being
	 * iterated.
	 */
	private static Object layerStateMutex = new Object();
	private UTDeviceInfoProcessManager mDeviceInfoProcessManager = null;
	/**
	 * Latest event for each data uri: the handler message code as the state plus a result code.
	 * Every callback overwrites the uri's entry, so only the newest event per uri is kept.
	 */
	private HashMap<String, LayerStateInfo> mLayerStatus = null;
	/**
	 * Set by setActivityVisible, which also forwards the same value to the device manager.
	 */
	public boolean isActivityVisible = false;

	public String mSelectBackupRestoreType = null;
	/**
	 * Callbacks from UTDeviceInfoProcessManager for data entries. Each one stores the event in
	 * mLayerStatus first and then posts it to mBackupHandler. getLayerState therefore already
	 * shows the event before the message is handled, and the handling happens on the main looper
	 * whatever thread made the callback.
	 */
	private UTDeviceInfoProcessInterface mDeviceInfoProcessListener = new UTDeviceInfoProcessInterface() {

		@Override
		public void onTransferProgress(String uri, int per) {
			UTBRSUtil.LogE("[onTransferProgress][uri:" + uri + "]");
			setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS, 0));
			// arg1 carries 100 as the total and arg2 the percentage, in the (arg1, arg2, what,
			// obj) order that BackupProcessHandler.handleMessage forwards.
			UTUtils.sendHandleMessage(mBackupHandler, 100, per, BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS, uri);
		}

		@Override
		public void onTransferComplete(String uri, int ret) {
			UTBRSUtil.LogE("[onTransferComplete][uri:" + uri + "][ret:" + ret + "]");
			setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_TRANSFER_COMPLETE, ret));
			UTUtils.sendHandleMessage(mBackupHandler, ret, 0, BackupProcessHandler.MESSAGE_TRANSFER_COMPLETE, uri);
			// For a backup, the per-item end notification is shown here on success; for a restore
			// it is shown in onDataComplete. The uri must be in the data group, because the title
			// is read from the lookup result directly.
			if (mWorkType == 0 && ret == UTDeviceInfoProcessError.ERROR_SUCCESS) {

				BackupListInfo backup = getBackupListInfoAboutUri(uri);
				setNotificationString(TYPE_NOTIFICATION_END, backup.getTitle());
			}
			// Any of the three connection or general failure codes shows the network-cancel
			// notification for that item, whatever the work type.
			if (ret == UTDeviceInfoProcessError.ERROR_CONNECTION_FAIL || ret == UTDeviceInfoProcessError.ERROR_WIFI_CONNECTION_FAIL || ret == UTDeviceInfoProcessError.ERROR_FAIL) {
				BackupListInfo backup = getBackupListInfoAboutUri(uri);
				setNotificationString(TYPE_NOTIFICATION_CANCEL, backup.getTitle());
			}
		}

		@Override
		public void onStandBy(String uri) {
			UTBRSUtil.LogE("[onStandBy][uri:" + uri + "]");
			setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_DATA_STANDBY, 0));
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_DATA_STANDBY, uri);

		}

		@Override
		public void onDataProgress(String uri, int progress, int total) {
			UTBRSUtil.LogE("[onDataProgress][uri:" + uri + "]");
			setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_DATA_PROGRESS, 0));
			UTUtils.sendHandleMessage(mBackupHandler, progress, total, BackupProcessHandler.MESSAGE_DATA_PROGRESS,
					uri);
		}

		@Override
		public void onDataDeleteProgress(String uri, int progress, int total) {
			UTBRSUtil.LogE("[onDataDeleteProgress][uri:" + uri + "]");
			setLayerState(uri,
					new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE, 0));
			UTUtils.sendHandleMessage(mBackupHandler, progress, total,
					BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE, uri);
		}

		@Override
		public void onDataComplete(String uri, int ret) {
			// For a restore, success is reported when the data has been written, which is why the
			// end notification is shown here and not in onTransferComplete.
			if (mWorkType == 1) {
				if (ret == UTDeviceInfoProcessError.ERROR_SUCCESS) {
					BackupListInfo backup = getBackupListInfoAboutUri(uri);
					setNotificationString(TYPE_NOTIFICATION_END, backup.getTitle());
				}
			}
			setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_DATA_COMPLETE, ret));
			UTBRSUtil.LogE("[onDataComplete][uri:" + uri + "][ret:" + ret + "]");
			UTUtils.sendHandleMessage(mBackupHandler, ret, 0, BackupProcessHandler.MESSAGE_DATA_COMPLETE, uri);

		}

		@Override
		public void onAllComplete(ArrayList<String> uriList) {
			UTBRSUtil.LogE("[onAllComplete][uriList.size:" + uriList.size() + "]");
			// During an all-items run the layer states are kept, so that nextBackupRestoreCheck
			// can include them in its final MESSAGE_DATA_TRANSFER_ALL_COMPLETE; otherwise they are
			// dropped now.
			if (!isAllWorking) {
				clearLayerState();
			}
			// Copy of the list, so that failed uris can be removed while the loop walks the
			// original. Only the copy is posted at the end.
			ArrayList<String> uriList2 = new ArrayList<String>(uriList);
			for (int i = 0; i < uriList.size(); i++) {
				UTDeviceInfoProcessManager.DeviceBackupRestoreInformation information = null;
				int state = 0;
				String deviceType = null;
				String title = null;
				String filePath = null;
				String mDate = null;
				String mModelName = null;
				String fileSize = null;
				String fileCount = null;
				long date = 0L;
				int iFileSize = 0;
				int iFileCount = 0;
				String uri = uriList.get(i);
				information = mDeviceInfoProcessManager.getDeviceInfo(uri);
				// A uri with no stored information is treated as Data_Status_Cancel. No case below
				// matches that state, so nothing is recorded for it and the null information is
				// never read.
				if (information == null) {
					state = UTDeviceInfoProcessManager.Data_Status_Cancel;
				} else {
					state = information.getState();
				}
				UTBRSUtil.LogE("[onAllComplete][uri:" + uri + "][state:" + state + "]");
				deviceType = getDeviceType(uri);
				title = mDeviceInfoProcessManager.getTitle(uri);
				UTBRSUtil.LogE("[onAllComplete][type:" + deviceType + "][title:" + title + "]");
				switch (state) {
				case UTDeviceInfoProcessManager.Data_Status_Transfer_Complete:
				case UTDeviceInfoProcessManager.Data_Status_Complete:
					mModelName = information.getModelName();
					mDate = information.getDate();
					filePath = information.getFilePath();
					fileSize = information.getFileSize();
					fileCount = information.getFileCount();
					// A bad number stops parsing at that field: values parsed before it are kept
					// and iFileSize is set to 0. For example, mDate "12" with fileCount "x" gives
					// date 12 and iFileCount 0, and fileSize is then never parsed.
					try {
						if (mDate != null)
							date = Long.parseLong(mDate);
						if (fileCount != null)
							iFileCount = Integer.parseInt(fileCount);
						else
							iFileCount = 0;
						if (fileSize != null)
							iFileSize = Integer.parseInt(fileSize);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						iFileSize = 0;
					}
					// Deletes the local file at filePath. In backup mode the same path is still
					// stored in the record added below.
					UTBRSUtil.removeFile(filePath);
					if (mWorkType == 0) {
						UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
						// Backup mode adds a record for this data type to UTDeviceDataManager with
						// the fixed code "20030002" and the parsed date, model name, size and
						// count.
						deviceDataManager.addBackupData(deviceDataManager.getDataBackupList(deviceType), "",
								"", "20030002", date, mModelName, filePath, iFileSize,
								iFileCount);
					}
					// The count is passed as both the total and the done count, so the summary
					// entry shows every item as processed.
					mRestoreCompleteInfo.addDataList(RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS,
							deviceType, title, iFileCount, iFileCount);
					break;
				case UTDeviceInfoProcessManager.Data_Status_Fail:
				case UTDeviceInfoProcessManager.Data_Status_Transfer_Fail:
				case UTDeviceInfoProcessManager.Data_Status_Transfer_Connect_Fail:
				case UTDeviceInfoProcessManager.Data_Status_Transfer_Wifi_Connect_Fail:
					// A failed uri is removed from the list that gets posted and is recorded as a
					// server error with zero counts.
					uriList2.remove(uri);
					mRestoreCompleteInfo.addDataList(RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR, deviceType,
							title, 0, 0);
					break;
				}
			}
			// When the device manager has raised this flag, the message entry is marked for work
			// again through setBackupMessageApp. Clearing the flag first makes this happen only
			// once per raise.
			if (mDeviceInfoProcessManager.isNeedRestoreMessge) {
				mDeviceInfoProcessManager.isNeedRestoreMessge = false;
				setBackupMessageApp();
			}
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_DATA_TRANSFER_ALL_COMPLETE,
					uriList2);
			// The order matters. Group-level selections are expanded into item flags first, so
			// that nextBackupRestoreCheck sees those flags when it picks the next item.
			checkWorkFromAllButton();
			nextBackupRestoreCheck();
		}
	};

	/**
	 * App progress percentage, stored and returned by setAppWorkPositionProgress and
	 * getAppWorkPositionProgress without any calculation here.
	 */
	public int mPercentage = 0;

	/**
	 * Counts the supported data entries that have something to process. For backup (0) it uses the
	 * device manager's item count for the uri; for any other work type it uses the number of
	 * stored backups of that type. For example, 120 contacts and an empty calendar give 1. The
	 * "data" group must exist.
	 */
	public int getDataSupportedCount(int workType) {
		int count = 0;

		BackupListGroup group = getBackupListGroup("data");

		for (int i = 0; i < group.getListData().size(); i++) {
			if (group.getListData().get(i).isSupported()) {
				long total = 0;
				UTBRSUtil.LogD("[getDataSupportedCount][uri:" + group.getListData().get(i).getUri() + "]");
				if (workType == 0) {
					total = mDeviceInfoProcessManager.getDataBackupCount(group.getListData().get(i).getUri());
				} else {

					UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();

					List backupList = deviceDataManager.getDataBackupList(group.getListData().get(i).getType());

					if (backupList != null)
						total = backupList.size();
				}

				if (total > 0)
					count++;
			}
		}
		UTBRSUtil.LogD("[getDataSupportedCount][cnt:" + count + "]");
		return count;
	}

	/**
	 * Passes the account name straight to the device manager, which uses it for contact work.
	 */
	public void setAccountNameForContact(String name) {
		mDeviceInfoProcessManager.setAccountName(name);
	}

	/**
	 * Lazy singleton. The context from the first call is kept for the lifetime of the instance;
	 * contexts passed later are ignored until destroy clears the instance.
	 */
	public static UTBackupProcessManager getInstance(Context context) {

		if (instance == null)
			instance = new UTBackupProcessManager(context);

		return instance;
	}

	/**
	 * The handler is bound to the main looper, and the listener is registered before initProcess
	 * runs. Messages posted from listener callbacks are therefore handled on the main thread
	 * whatever thread calls back.
	 */
	public UTBackupProcessManager(Context context) {

		UTBRSUtil.LogD("UTBackupProcessManager context : " + context);
		mContext = context;
		mUBoxServerManager = new UBoxServerManager(mContext);
		mBackupServerManager = new UTBackupServerManager(mContext);
		mBackupHandler = new BackupProcessHandler(Looper.getMainLooper());

		mSettingManager = UTBackupSettingManager.getInstance(mContext);
		mRestoreCompleteInfo = new RestoreComplete();
		mDeviceInfoProcessManager = UTDeviceInfoProcessManager.getInstance(mContext);
		mDeviceInfoProcessManager.setListener(mDeviceInfoProcessListener);
		mLayerStatus = new HashMap<String, LayerStateInfo>();
		initProcess();
	}

	/**
	 * Tears everything down only when neither the process nor an all-items run is active.
	 * Otherwise the call does nothing and the singleton survives.
	 */
	public void destroy() {

		UTBRSUtil.LogD("[UTBackupProcessManager][destroy]");

		if (isProcessWorking() == false && isAllWorking == false) {
			misAppsAllworking = false;
			UTBRSUtil.LogD("[UTDeviceInfoProcessManager][destroy] !isProcessWorking() && !isAllWorking");

			if (instance != null)
				mDeviceInfoProcessManager.destroy();

			instance = null;
		}

	}

	public void setSelectBackupRestoreType(String type) {
		mSelectBackupRestoreType = type;
	}

	public String getSelectBackupRestoreType() {
		return mSelectBackupRestoreType;
	}

	/**
	 * Replaces the stored event for uri while holding the lock. Removing the old entry first has
	 * the same effect as a plain put.
	 */
	public void setLayerState(String uri, LayerStateInfo info) {
		synchronized (layerStateMutex) {
			LayerStateInfo mInfo = mLayerStatus.get(uri);
			if (mInfo != null) {
				mLayerStatus.remove(uri);
			}
			mLayerStatus.put(uri, info);
		}
	}

	/**
	 * True when any event has been recorded for the uri since the last clear, whatever that event
	 * was.
	 */
	public boolean isLayerState(String uri) {
		LayerStateInfo info = mLayerStatus.get(uri);
		if (info == null) {
			return false;
		} else {
			return true;
		}
	}

	public LayerStateInfo getLayerState(String uri) {
		return mLayerStatus.get(uri);
	}

	public void clearLayerState() {
		synchronized (layerStateMutex) {
			mLayerStatus.clear();
		}
	}

	public int getLayerStateCount() {
		return mLayerStatus.size();
	}

	/**
	 * True when any uri's latest result is ERROR_CANCEL. An empty map gives false.
	 */
	public boolean getLayerStateCancel() {
		synchronized (layerStateMutex) {

			boolean result = false;

			for (String key : mLayerStatus.keySet()) {
				LayerStateInfo info = mLayerStatus.get(key);
				if (info != null) {
					if (info.getResult() == UTDeviceInfoProcessError.ERROR_CANCEL) {
						result = true;
						break;
					}
				}

			}
			return result;
		}
	}

	/**
	 * Searches only the entries of the first group and returns null when the uri is absent.
	 * allDataCancel, initData and the listener use the result directly, so the four BRS_ uris must
	 * all be in that group.
	 */
	public BackupListInfo getBackupListInfoAboutUri(String uri) {

		for (int i = 0; i < getListData().get(0).getListData().size(); i++) {
			BackupListInfo info = getListData().get(0).getListData().get(i);
			if (info.getUri().equals(uri))
				return info;
		}

		return null;
	}

	/**
	 * Returns null when no group has that type. Many callers use the result directly, so the
	 * "data" and "app" groups must come from the resource arrays.
	 */
	public BackupListGroup getBackupListGroup(String type) {

		for (int i = 0; i < mListData.size(); i++) {
			BackupListGroup info = mListData.get(i);
			if (info.getType().equals(type))
				return info;
		}

		return null;
	}

	/**
	 * Sets the work type, then tries to start data work. If none starts, any group flagged as a
	 * whole is expanded into its items. The queue is only advanced when neither the app process
	 * nor the device manager is busy; otherwise the running work moves it on when it finishes.
	 */
	public void startBackupRestore(int workType) {

		mWorkType = workType;

		if (!startDataProcess()) {
			checkWorkFromAllButton();

			if (isProcessWorking == false && isProcessDataWorking() == false)
				nextBackupRestoreCheck();
			else
				UBLog.d("", "startBackupRestore");

		}
	}

	/**
	 * Sets every group and item to the given work flag with state None. setWork(true) on an item
	 * would set it to Working, but the setListState(None) that follows overrides that.
	 */
	public void setAllBackupRestore(boolean isWork) {
		for (int i = 0; i < mListData.size(); i++) {
			BackupListGroup temp = mListData.get(i);
			temp.setWork(isWork);
			temp.setGroupState(itemstate.None);
			for (int k = 0; k < temp.getListData().size(); k++) {
				temp.getListData().get(k).setWork(isWork);
				temp.getListData().get(k).setListState(itemstate.None);
			}
		}

	}

	/**
	 * Resumes the entry held in mWorkingBackupInfo after a network failure, and does nothing when
	 * there is none. A data entry is only uploaded again in backup mode. An app entry is uploaded
	 * again for a backup, or downloaded again for a restore when both positions are valid. When
	 * the data info is missing, the queue advances instead.
	 */
	public void retryNetwork(int groupPosition, int childPosition) {
		UBLog.d("", "retryNetwork mWorkingBackupInfo : " + mWorkingBackupInfo);
		if (mWorkingBackupInfo == null) {
			return;
		}

		if (mWorkingBackupInfo.getGroupType().equals("data")) {

			UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
			if (mWorkType == 0) {
				if ((UTAppBackupInfo) mWorkingBackupInfo.getDataInfo() != null) {
					uploadBackupFile(mWorkingBackupInfo,
							deviceDataManager.getServerType(mWorkingBackupInfo.getType()), "20030002",
							groupPosition, childPosition);
				} else {
					nextBackupRestoreCheck();
				}
			}
		} else if (mWorkingBackupInfo.getGroupType().equals("app")) {
			// The app state goes back to Working before the retry, so isProcessWorking() reports
			// busy while the request is in flight.
			mAppWorkingState = itemstate.Working;

			if (mWorkType == 0) {

				UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
				if (info != null) {

					info.setStatus(APP_PROCESS_STATUS.work);
					uploadBackupFile(mWorkingBackupInfo, "1012", "20030002", groupPosition, childPosition);
				} else {

					nextBackupRestoreCheck();
				}

			} else if (mWorkType == 1) {

				UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
				if (info != null) {
					info.setStatus(APP_PROCESS_STATUS.work);
				}

				// With a negative position the download is not attempted and the queue advances
				// instead.
				if (groupPosition > -1 && childPosition > -1) {
					downloadRestoreFile(groupPosition, childPosition);
				} else {

					nextBackupRestoreCheck();
				}
			}
		}

	}

	/**
	 * Marks every app still flagged for work as error_filenotfound, stops all app entries with the
	 * NetError row state, and sets the app state to UnKnownError. setNetworkError below does the
	 * same with error_network and NetErrorCancel.
	 */
	public void setErrorStop() {
		List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);
			if (info.isWork() == true) {
				info.setWork(false);
				info.setStatus(APP_PROCESS_STATUS.error_filenotfound);
			}
		}
		BackupListGroup group = getBackupListGroup("app");
		group.setWork(false);
		for (int k = 0; k < group.getListData().size(); k++) {
			group.getListData().get(k).setWork(false);
			group.getListData().get(k).setListState(itemstate.NetError);
		}
		UBLog.d("", "setErrorStop() mAppWorkingState: " + mAppWorkingState.toString());
		misAppsAllworking = false;
		mAppWorkingState = itemstate.UnKnownError;

	}

	public void setNetworkError() {
		List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);
			if (info.isWork() == true) {
				info.setWork(false);
				info.setStatus(APP_PROCESS_STATUS.error_network);
			}
		}
		BackupListGroup group = getBackupListGroup("app");
		group.setWork(false);
		for (int k = 0; k < group.getListData().size(); k++) {
			group.getListData().get(k).setWork(false);
			group.getListData().get(k).setListState(itemstate.NetError);
		}
		UBLog.d("", "setNetworkError() mAppWorkingState: " + mAppWorkingState.toString());
		misAppsAllworking = false;
		mAppWorkingState = itemstate.NetErrorCancel;

	}

	/**
	 * Cancels the data work, stops the apps and posts the cancel message first.
	 * nextBackupRestoreCheck then finds no flagged item and runs its end-of-queue path.
	 */
	public void backuprestoreStop(int groupPosition, int childPosition) {
		allDataCancel();

		setErrorStop();
		UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI_CANCEL, null);

		nextBackupRestoreCheck();
	}

	/**
	 * For a working app entry it shows the cancel notification, drops the entry's data info, marks
	 * the flagged apps as error_network, posts the cancel message (and, on the main screen, a full
	 * progress count), cancels the data work and advances. For a working data entry nothing
	 * happens. With no working entry, the data work is cancelled and all apps are marked as
	 * network errors before advancing.
	 */
	public void networkCancel(int groupPosition, int childPosition) {
		UBLog.d("", "############ [networkCancel] mWorkingBackupInfo : " + mWorkingBackupInfo);
		if (mWorkingBackupInfo != null) {
			UBLog.d("", "############ [networkCancel] getGroupType : " + mWorkingBackupInfo.getGroupType());
			if (mWorkingBackupInfo.getGroupType().equals("data")) {
				int workType = mWorkType;
			} else if (mWorkingBackupInfo.getGroupType().equals("app")) {
				UBLog.e("",
				        "################ [networkCancel] getGroupType() UTBackupMainActivity.BACKUP_GROUP_TYPE_APP");
				setNotificationString(TYPE_NOTIFICATION_CANCEL, mAppName);

				List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
				mWorkingBackupInfo.setDataInfo(null);
				for (int i = 0; i < list.size(); i++) {
					UTAppBackupInfo info = list.get(i);
					if (info.isWork() == true) {

						info.setWork(false);
						info.setStatus(APP_PROCESS_STATUS.error_network);
					}
				}

				misAppsAllworking = false;
				mAppWorkingState = itemstate.NetErrorCancel;

				mWorkingBackupInfo.setWork(false);

				UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI_CANCEL,
						null);
				if (isMainActivity) {
					// arg1 and arg2 are both the size of the work list, the same total-equals-done
					// form that startAppBackup posts when no app is left.
					UTUtils.sendHandleMessage(mBackupHandler, list.size(), list.size(),
							BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, mWorkingBackupInfo);
				}
				allDataCancel();
				nextBackupRestoreCheck();
			}
		} else {
			allDataCancel();
			setNetworkError();
			nextBackupRestoreCheck();
		}
	}

	/**
	 * Handles only the app group. Unlike the two-argument version, it shows no notification and
	 * does not advance the queue.
	 */
	public void networkCancel(int groupPosition) {

		ArrayList<BackupListGroup> mlist = getListData();
		UBLog.d("", "############ [networkCancel] getGroupType : " + mlist.get(groupPosition).getType());
		UBLog.d("", "############ [networkCancel] mWorkType : " + mWorkType);
		if (mlist.get(groupPosition).getType().equals("app")) {
			UBLog.e("",
			        "################ [networkCancel] getGroupType() UTBackupMainActivity.BACKUP_GROUP_TYPE_APP");
			List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
			for (int i = 0; i < list.size(); i++) {
				UTAppBackupInfo info = list.get(i);

				if (info.isWork() == true) {
					info.setWork(false);
					info.setStatus(APP_PROCESS_STATUS.error_network);
				}
			}
			misAppsAllworking = false;
			mAppWorkingState = itemstate.NetErrorCancel;
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI_CANCEL, null);
			if (isMainActivity) {
				UTUtils.sendHandleMessage(mBackupHandler, list.size(), list.size(),
						BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, mWorkingBackupInfo);
			}
			allDataCancel();
		}

	}

	/**
	 * While an app item is running, the data entry is flagged again and startDataProcess queues it
	 * as STANDBY. Otherwise the device manager retries the uri itself.
	 */
	public void startRetry(String uri) {

		if (isProcessWorking) {
			BackupListInfo info = getBackupListInfoAboutUri(uri);
			info.setWork(true);
			startDataProcess();
		} else {
			mDeviceInfoProcessManager.retry(uri);
		}
	}

	/**
	 * During an all-items run the apps are also marked as network errors before the device manager
	 * is stopped.
	 */
	public void stopRetry() {

		if (isAllWorking()) {
			setNetworkError();
		}

		mDeviceInfoProcessManager.stop();
	}

	public void stopRetry(String uri) {
		mDeviceInfoProcessManager.stop(uri);
	}

	/**
	 * While an app item is running, data entries are only queued as STANDBY layer states, so the
	 * cancel is recorded and posted here as DATA_COMPLETE with ERROR_CANCEL. Otherwise the device
	 * manager cancels the job.
	 */
	public void backupRestoreCancel(String uri) {

		if (isProcessWorking) {

			BackupListInfo info = getBackupListInfoAboutUri(uri);
			info.setWork(false);

			setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_DATA_COMPLETE, UTDeviceInfoProcessError.ERROR_CANCEL));
			UTUtils.sendHandleMessage(mBackupHandler, UTDeviceInfoProcessError.ERROR_CANCEL, 0, BackupProcessHandler.MESSAGE_DATA_COMPLETE, uri);
		} else {
			mDeviceInfoProcessManager.cancel(uri);
		}

	}

	/**
	 * Clears the flags of the four data uris and cancels them in the device manager. Entries whose
	 * last layer state is still STANDBY also get a DATA_COMPLETE with ERROR_CANCEL recorded and
	 * posted, so queued items end with a cancel result as well.
	 */
	public void allDataCancel() {

		UTBRSUtil.LogD("[allDataCancel]");
		ArrayList<String> list = new ArrayList<String>();
		list.add("BRS_CONTACT");
		list.add("BRS_CALL_HISTORY");
		list.add("BRS_MESSAGE");
		list.add("BRS_CALENDAR");
		for (int i = 0; i < list.size(); i++) {
			String uri = list.get(i);
			BackupListInfo info = getBackupListInfoAboutUri(uri);
			info.setWork(false);

			// The layer state is read before cancel(), so the STANDBY test below sees the state
			// from before the cancel.
			LayerStateInfo layerInfo = getLayerState(uri);
			mDeviceInfoProcessManager.cancel(uri);
			UTBRSUtil.LogD("[allDataCancel][layerInfo:" + layerInfo + "]");
			if (layerInfo != null) {

				if (layerInfo.getState() == BackupProcessHandler.MESSAGE_DATA_STANDBY) {
					setLayerState(uri, new LayerStateInfo(uri, BackupProcessHandler.MESSAGE_DATA_COMPLETE, UTDeviceInfoProcessError.ERROR_CANCEL));
					UTUtils.sendHandleMessage(mBackupHandler, UTDeviceInfoProcessError.ERROR_CANCEL, 0, BackupProcessHandler.MESSAGE_DATA_COMPLETE, uri);
				}
			}
		}
	}

	/**
	 * Registers on UTBackupMainActivity.appContext. With the telecom value "0001" it registers the
	 * receiver for the installer result actions. Otherwise it registers a receiver for package
	 * changes, which needs the "package" data scheme because package broadcasts carry a package:
	 * uri.
	 */
	private void installApkRegisterReceiver() {

		if (mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001") == true) {
			if (mUplusInstallReceiver == null) {
				mUplusInstallReceiver = new UplusInstallReceiver();
				IntentFilter intentFilter = new IntentFilter("android.lgt.intent.event.INSTALL_RESULT");
				intentFilter.addAction("com.onestore.installer.action.INSTALL_SUCCESS");
				intentFilter.addAction("com.onestore.installer.action.INSTALL_FAILED");
				UTBackupMainActivity.appContext.registerReceiver(mUplusInstallReceiver, intentFilter);

				UBLog.d("", "mUplusInstallReceiver registerReceiver");
			}
		} else {
			if (mApkInstallReceiver == null) {
				mApkInstallReceiver = new ApkInstallReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
				filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
				filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
				filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
				filter.addDataScheme("package");
				UTBackupMainActivity.appContext.registerReceiver(mApkInstallReceiver, filter);
				UBLog.e("", "============ mApkInstallReceiver registerReceiver");
			}
		}
	}

	/**
	 * Unregisters the active receiver before the next item starts. If the working app is still in
	 * install status, no result arrived for it. On the first path a CTN or GOOGLEACCOUNT app is
	 * set to cancel, and the app is always added to the summary as a cancel. On the second path a
	 * CTN app becomes error_uplus_account with no summary entry, and any other app becomes cancel
	 * with one. Exceptions are only printed.
	 */
	private void installApkUnRegisterReceiver() {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
		        && mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001") == true) {
			if (mUplusInstallReceiver != null) {
				try {
					UTBackupMainActivity.appContext.unregisterReceiver(mUplusInstallReceiver);
					mUplusInstallReceiver = null;
					UBLog.d("", "mUplusInstallReceiver unregisterReceiver");

					UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
					if (info.getStatus() == APP_PROCESS_STATUS.install) {
						if (info.getAuthType() == CTN) {
							info.setStatus(APP_PROCESS_STATUS.cancel);
						} else if (info.getAuthType() == GOOGLEACCOUNT) {
							info.setStatus(APP_PROCESS_STATUS.cancel);
							mRestoreCompleteInfo = getRestoreCompleteInfo();
						}

						mRestoreCompleteInfo.addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_CANCEL,
						        info.getName());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			if (mApkInstallReceiver != null) {
				try {
					UTBackupMainActivity.appContext.unregisterReceiver(mApkInstallReceiver);
					mApkInstallReceiver = null;

					UBLog.e("", "mApkInstallReceiver unregisterReceiver");

					UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();

					if (info.getStatus() == APP_PROCESS_STATUS.install) {
						if (info.getAuthType() == CTN) {
							info.setStatus(APP_PROCESS_STATUS.error_uplus_account);
						} else {
							info.setStatus(APP_PROCESS_STATUS.cancel);
							mRestoreCompleteInfo = getRestoreCompleteInfo();
							mRestoreCompleteInfo
							        .addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_CANCEL, info.getName());
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Public entry used by the install receivers when no UI handler is attached, so the queue
	 * advances without a UI round trip.
	 */
	public void nextAppRestore() {
		nextBackupRestoreCheck();

	}

	public RestoreComplete getRestoreCompleteInfo() {
		return mRestoreCompleteInfo;
	}

	/**
	 * Joins characters 0–3, 4–7 and 8–11 of date into "yyyyMMdd HHmm" form and parses it with
	 * SimpleDateFormat. For twelve digits d0..d11 the parsed text is d0–d7, a space, then d8–d11.
	 * A parse failure returns 0, and a string shorter than twelve characters throws.
	 */
	private long getUtcTime(String date) {

		String year = String.format("%s", date.subSequence(0, 4));
		String month = String.format("%s", date.subSequence(4, 8));
		String time = String.format("%s", date.subSequence(8, 12));

		UTBRSUtil.LogD("[isServerNotiInfo][year:" + year + "]");
		UTBRSUtil.LogD("[isServerNotiInfo][month:" + month + "]");
		UTBRSUtil.LogD("[isServerNotiInfo][time:" + time + "]");
		UTBRSUtil.LogD("[isServerNotiInfo][timeZone:" + TimeZone.getTimeZone("UTC") + "]");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmm");
		long dateTime = 0;
		try {
			dateTime = sdf.parse(year + month + " " + time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateTime;

	}

	/**
	 * True only when a notice is stored and the current time lies strictly between its begin and
	 * end times. An unparsable bound becomes 0, so a bad begin opens the window from the epoch and
	 * a bad end closes it.
	 */
	public boolean isServerNotiInfo() {

		if (mServerNotiInfo != null) {
			String startDate = mServerNotiInfo.getBeginDate();
			String endDate = mServerNotiInfo.getEndDate();
			UTBRSUtil.LogD("[isServerNotiInfo][begin:" + startDate + "]");
			UTBRSUtil.LogD("[isServerNotiInfo][end:" + endDate + "]");

			long startTime = getUtcTime(startDate);

			long endTime = getUtcTime(endDate);

			long currentTime = System.currentTimeMillis();

			UTBRSUtil.LogD("[isServerNotiInfo][startTime:" + startTime + "]");
			UTBRSUtil.LogD("[isServerNotiInfo][endTime:" + endTime + "]");
			UTBRSUtil.LogD("[isServerNotiInfo][currentTime:" + currentTime + "]");

			if (startTime < currentTime && endTime > currentTime)
				return true;
		}

		return false;
	}

	public ServerNotiInfo getServerNotiInfo() {
		return mServerNotiInfo;
	}

	/**
	 * Replaces any stored notice with a new one holding the raw strings. The date strings are only
	 * parsed later, in isServerNotiInfo.
	 */
	public void setServerNotiInfo(String start, String end, String title, String message) {

		if (mServerNotiInfo != null)
			mServerNotiInfo = null;

		mServerNotiInfo = new ServerNotiInfo(start, end, title, message);

	}

	public BackupListInfo getWorkingBackupInfo() {
		return mWorkingBackupInfo;
	}

	public boolean isGoogleApkInstalling() {
		return bIsGoogleApkInstalling;
	}

	public void setGoogleApkInstalling(boolean b) {
		bIsGoogleApkInstalling = b;
	}

	public boolean isApkInstallComplete() {
		return bIsApkInstallComplete;
	}

	public void setApkInstallComplete(boolean b) {
		bIsApkInstallComplete = b;

	}

	/**
	 * Reports busy when the app process flag is set, when the device manager is working, or when
	 * the app state is Working. The field of the same name covers only the first of these.
	 */
	public boolean isProcessWorking() {
		boolean isWorking = isProcessWorking;
		if (!isWorking)
			isWorking = mDeviceInfoProcessManager.isWorking();
		if (!isWorking && mAppWorkingState == itemstate.Working) {
			return true;
		} else {
			return isWorking;
		}
	}

	public boolean isProcessDataWorking() {
		return mDeviceInfoProcessManager.isWorking();
	}

	public boolean isAllWorking() {
		return isAllWorking;
	}

	public void setAllWorking(boolean isWorking) {
		isAllWorking = isWorking;
	}

	/**
	 * Installs the UI handler that receives every forwarded message, and records whether it
	 * belongs to the main screen. Until a handler is set, forwarded messages are dropped.
	 */
	public void setHandler(Handler handler, boolean type) {
		mUIHandler = handler;
		isMainActivity = type;
	}

	public ArrayList<BackupListGroup> getListData() {
		return mListData;
	}

	/**
	 * Rescans the phone's photos, videos and music into UTMediaDataManager's phone lists.
	 */
	public void getMediaPhoneList() {
		UTMediaDataManager mediaDataManager = UTMediaDataManager.getInstance();
		mediaDataManager.mediaPhoneListReset();
		mediaDataManager.getMediaList(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mediaDataManager.getMediaList(mContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		mediaDataManager.getMediaList(mContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	}

	/**
	 * Returns 0 when no group matches, which cannot be told apart from a match on the first group.
	 */
	public int getListGroupIndex(String type) {
		for (int i = 0; i < mListData.size(); i++) {
			if (mListData.get(i).getType().equals(type)) {
				return i;
			}
		}
		return 0;
	}

	public boolean isSetUplusInstallError() {
		return mIsSetUplusInstallError;
	}

	public void setUplusInstallError(boolean b) {
		mIsSetUplusInstallError = b;
	}

	/**
	 * Picks the next pending item and starts it, or finishes the run. Data entries are never
	 * picked here because data work goes through startDataProcess, and while the app state is
	 * Working only the app group is searched. The inner break only leaves the item loop, so the
	 * test below it ends the search. Each group passed without a pending item gets one
	 * MESSAGE_GROUP_WORK_COMPLETE, guarded by its isComplete flag, unless an all-items run is
	 * active.
	 */
	private void nextBackupRestoreCheck() {

		int groupIntex = -1;
		int childIndex = -1;

		for (int i = 0; i < mListData.size(); i++) {
			BackupListGroup temp = mListData.get(i);
			for (int k = 0; k < temp.getListData().size(); k++) {

				if (temp.getType().equals("data")) {
				} else {

					if (mAppWorkingState == itemstate.Working) {
						if (temp.getType().equals("app")) {
							if (temp.getListData().get(k).isWork()) {
								groupIntex = i;
								childIndex = k;
								break;
							}
						}
					} else {
						if (temp.getListData().get(k).isWork()) {
							UBLog.d("", "nextBackupRestoreCheck 002 mAppWorkingState: " + mAppWorkingState);
							groupIntex = i;
							childIndex = k;
							break;
						}
					}
				}
			}

			if (groupIntex > -1 && childIndex > -1)
				break;

			if (!temp.isComplete() && !isAllWorking) {
				UTUtils.sendHandleMessage(mBackupHandler, i, 0, BackupProcessHandler.MESSAGE_GROUP_WORK_COMPLETE,
				        mListData.get(i));
				mListData.get(i).setComplete(true);
			}
		}

		UTBRSUtil.LogD("[nextBackupRestoreCheck][groupPosition:" + groupIntex + "][infoPosition:" + childIndex
		        + "]");
		if (groupIntex > -1 && childIndex > -1) {

			UBLog.d("", "################ mListData.get(groupPosition).getType() : "
			        + mListData.get(groupIntex).getType());

			// Unregistering first lets an app whose install never reported a result be marked and
			// summarised before the next item begins.
			installApkUnRegisterReceiver();

			UBLog.d(
			        "",
			        "################ [nextBackupRestoreCheck] isSupported : "
			                + mListData.get(groupIntex).getListData().get(childIndex).isSupported());

			// An unsupported item is cleared and skipped by calling this method again. Each pass
			// clears one flag, so the recursion is at most as deep as the number of flagged items.
			if (mListData.get(groupIntex).getListData().get(childIndex).isSupported() == false) {

				if (isAllWorking && mWorkType == 1) {
					BackupListInfo info = mListData.get(groupIntex).getListData().get(childIndex);

					if (info.getGroupType().equals("data")) {
						mRestoreCompleteInfo.addDataList(RestoreComplete.RESTORE_COMPLETE_TYPE_NOT_SUPPORTED,
						        info.getType(), info.getTitle(), 0, 0);
					}

				}

				mListData.get(groupIntex).getListData().get(childIndex).setWork(false);
				nextBackupRestoreCheck();
				return;
			}

			// Picking an app entry sets isProcessWorking. If the app state is NetError, the flag
			// is cleared again and nothing is started.
			if (mListData.get(groupIntex).getType().equals("data")) {
				isProcessWorking = false;
			} else if (mListData.get(groupIntex).getType().equals("app")) {
				isProcessWorking = true;
				if (mAppWorkingState == itemstate.NetError) {
					UBLog.d("", "Network error");
					isProcessWorking = false;
					misAppsAllworking = false;
					return;
				}
				mAppWorkingState = itemstate.Working;

				// Backup uploads the first flagged app; restore downloads it and installs it
				// later. Both store the picked entry in mWorkingBackupInfo first, because the
				// start methods read it.
				if (mWorkType == 0) {
					mWorkingBackupInfo = mListData.get(groupIntex).getListData().get(childIndex);

					needHomeBackupList = true;
					startAppBackup(groupIntex, childIndex);
				} else if (mWorkType == 1) {
					mWorkingBackupInfo = mListData.get(groupIntex).getListData().get(childIndex);
					startAppRestore(groupIntex, childIndex);
				}

			}
		} else {

			// Nothing is left. Row states are reset, the up/down cancel flag is cleared and the
			// cancel popup is hidden before the data group is checked.
			for (int i = 0; i < mListData.size(); i++) {
				BackupListGroup mGroup = mListData.get(i);

				for (int k = 0; k < mGroup.getListData().size(); k++) {
					mGroup.setIsCancelReset();
				}
			}
			UTNetworkManager.setUpDwonCancel(false);
			UTBackupMainActivity.CancelBackkeyPopupHide();

			BackupListGroup datagroup = getBackupListGroup("data");

			boolean isDataWorking = false;
			// The scan stops before the last data entry, so that entry's flag does not affect
			// isDataWorking.
			for (int k = 0; k < datagroup.getListData().size() - 1; k++) {

				if (datagroup.getListData().get(k).isWork() == true) {
					isDataWorking = true;
					break;
				}
			}
			// Outside an all-items run, and with no data entry still flagged, the screen is shown
			// loading (unless data is still running or a network error was clicked) and told there
			// is no next item.
			if (!isAllWorking() && isDataWorking == false) {
				if (needCloudlist) {
					needCloudlistaction = true;
				}

				if (isProcessDataWorking() == false && UTBackupMainActivity.getClickNetworkConnectionError() == false) {
					UTBackupMainActivity.showLoading();
				}
				needNextNoExist = true;
				UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
				        BackupProcessHandler.MESSAGE_NEXT_IS_NOT, null);
			}

			misAppsAllworking = false;

			// Only a Working app state becomes Complete. Error states are kept, so the screen can
			// still show them.
			if (mAppWorkingState == itemstate.Working)
				mAppWorkingState = itemstate.Complete;
			isProcessWorking = false;

			// If startDataProcess starts nothing, the run is over. The wake lock is released, and
			// the data uris that have a layer state are reported in one
			// MESSAGE_DATA_TRANSFER_ALL_COMPLETE; the list is built before the states are cleared.
			// An all-items run also posts MESSAGE_ALL_WORK_COMPLETE once and clears isAllWorking.
			if (!startDataProcess()) {
				UTUtils.releaseWakeLock();

				BackupListGroup temp = getBackupListGroup("data");

				ArrayList<String> uriList = new ArrayList<String>();

				for (int i = 0; i < temp.getListData().size(); i++) {
					String uri = temp.getListData().get(i).getUri();
					LayerStateInfo info = getLayerState(uri);
					if (info != null)
						uriList.add(uri);
				}

				if (uriList.size() > 0) {
					clearLayerState();
					UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
					        BackupProcessHandler.MESSAGE_DATA_TRANSFER_ALL_COMPLETE, uriList);
				}

				if (isAllWorking()) {

					if (needCloudlist) {
						needCloudlistaction = true;
					}

					if (isProcessDataWorking() == false) {
						UTBackupMainActivity.showLoading();
					}
					needAllComplete = true;

					mAppWorkingState = itemstate.Complete;
					UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
					        BackupProcessHandler.MESSAGE_ALL_WORK_COMPLETE, null);
					setAllWorking(false);
				}
			}
		}
	}

	/**
	 * Takes the first app in the work list that is still flagged and uploads it with service code
	 * "1012" and category "20030002". count is the number of non-cancelled apps before it, and
	 * appTotal the number of non-cancelled apps overall. For example, five apps with two done, the
	 * third flagged and the fifth cancelled give progress 2 of 4. With no flagged app, the entry
	 * is closed with a full-progress post and the queue advances.
	 */
	private void startAppBackup(int groupPosition, int childPosition) {

		List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
		mWorkingBackupInfo.setDataInfo(null);

		int appTotal = list.size();
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);

			if (info.isWork()) {
				mWorkingBackupInfo.setDataInfo(info);
				info.setStatus(APP_PROCESS_STATUS.work);
				mAppName = info.getName();
				break;
			} else {
				if (info.getStatus() != APP_PROCESS_STATUS.cancel)
					count++;

			}
		}

		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);

			if (info.getStatus() == APP_PROCESS_STATUS.cancel)
				appTotal--;
		}

		if (mWorkingBackupInfo.getDataInfo() == null) {

			mWorkingBackupInfo.setWork(false);
			mWorkingBackupInfo.setListState(itemstate.None);

			if (isMainActivity) {
				UTUtils.sendHandleMessage(mBackupHandler, appTotal, appTotal,
				        BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, mWorkingBackupInfo);
			}

			nextBackupRestoreCheck();
		} else {

			if (isMainActivity) {
				UTUtils.sendHandleMessage(mBackupHandler, appTotal, count,
				        BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, mWorkingBackupInfo);
			}
			UBLog.i("", "######### [startAppBackup] mAppName : " + mAppName);
			setNotificationStringManager(TYPE_NOTIFICATION_START, mAppName);

			uploadBackupFile(mWorkingBackupInfo, "1012", "20030002", groupPosition, childPosition);
		}
	}

	/**
	 * Selects the next app and computes progress the same way as startAppBackup, and also keeps
	 * the app's auth type for the install step. With no flagged app, the state becomes Complete,
	 * the queue advances, and only then is MESSAGE_RESTORE_APP_COMPLETE posted.
	 */
	private void startAppRestore(int groupPosition, int childPosition) {
		List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
		mWorkingBackupInfo.setDataInfo(null);

		int appTotal = list.size();
		int count = 0;
		for (int i = 0; i < list.size(); i++) {

			UTAppBackupInfo info = list.get(i);

			if (info.isWork()) {
				mWorkingBackupInfo.setDataInfo(info);
				info.setStatus(APP_PROCESS_STATUS.work);
				mAuthType = info.getAuthType();
				info.getAuthData();
				info.getPackageName();
				mAppName = info.getName();
				break;
			} else {
				if (info.getStatus() != APP_PROCESS_STATUS.cancel)
					count++;

			}
		}

		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);
			if (info.getStatus() == APP_PROCESS_STATUS.cancel)
				appTotal--;
		}

		if (mWorkingBackupInfo.getDataInfo() == null) {

			mWorkingBackupInfo.setWork(false);
			mWorkingBackupInfo.setListState(itemstate.None);

			if (isMainActivity) {
				UTUtils.sendHandleMessage(mBackupHandler, appTotal, appTotal,
				        BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, mWorkingBackupInfo);
			}

			mAppWorkingState = itemstate.Complete;

			nextBackupRestoreCheck();

			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE, 0);
		} else {
			// The receiver is registered before the download starts, so it is already in place
			// when the install reports its result.
			installApkRegisterReceiver();
			if (isMainActivity) {
				UTUtils.sendHandleMessage(mBackupHandler, appTotal, count,
				        BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, mWorkingBackupInfo);
			}
			setNotificationStringManager(TYPE_NOTIFICATION_START, mAppName);
			downloadRestoreFile(groupPosition, childPosition);
		}
	}

	private void startApkUplusInstall() {
		UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
		UBLog.d("", "startApkUplusInstall");
		if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
			UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
			String filepath = UTBRSUtil.getRootPath(mContext) + "/"
			        + UTUtils.getFileNamei(appBackupInfo.getFileName());

			if (mWorkType == 1) {

				if (isExsitUplusInstaller() == true) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						try {
							UTBackupActivity tmpActivity = null;
							tmpActivity = (UTBackupActivity) mContext;
							tmpActivity.startRestoreAppbyAppStore(appBackupInfo.getPackageName(), filepath);
						} catch (ClassCastException e) {
							try {
								// When mContext is not a UTBackupActivity, the context from
								// UTBackupActivity.getContext() replaces mContext for good, so
								// later calls use it too. If that also fails,
								// MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL is posted.
								mContext = UTBackupActivity.getContext();
								UTBackupActivity tmpActivity2 = null;
								tmpActivity2 = (UTBackupActivity) mContext;
								tmpActivity2.startRestoreAppbyAppStore(appBackupInfo.getPackageName(),
								        filepath);
							} catch (Exception e2) {
								UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
								        BackupProcessHandler.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL, 0);
							}
						}
					} else {
						UBLog.d("", "com.priralio.installer");
						Intent intent = new Intent();
						intent.setClassName("com.priralio.installer", "com.priralio.installer.service.InstallService");
						intent.setDataAndType(Uri.parse("file://" + filepath),
						        "application/vnd.android.package-archive");

						mContext.startService(intent);
					}
				} else {
					UBLog.d("", "startRestoreAppbyAppStore");

					try {
						UTBackupActivity tmpActivity = null;
						tmpActivity = (UTBackupActivity) mContext;
						tmpActivity.startRestoreAppbyAppStore(appBackupInfo.getPackageName(), filepath);
					} catch (ClassCastException e) {
						try {
							mContext = UTBackupActivity.getContext();
							UTBackupActivity tmpActivity2 = null;
							tmpActivity2 = (UTBackupActivity) mContext;
							tmpActivity2.startRestoreAppbyAppStore(appBackupInfo.getPackageName(), filepath);
						} catch (Exception e2) {
							UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
							        BackupProcessHandler.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Starts the system package installer on the downloaded APK, in restore mode only, and raises
	 * bIsGoogleApkInstalling. The result arrives through ApkInstallReceiver, not here.
	 */
	private void startApkGoogleInstall() {
		UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();

		if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
			UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;

			UBLog.d("", "================== [startApkGoogleInstall] Name : " + appBackupInfo.getName());

			String filepath = UTBRSUtil.getRootPath(mContext) + "/"
			        + UTUtils.getFileNamei(appBackupInfo.getFileName());

			if (mWorkType == 1) {
				bIsGoogleApkInstalling = true;

				Intent intent = new Intent(Intent.ACTION_VIEW);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File destFile = new File(mContext.getFilesDir(),
					        UTUtils.getFileNamei(appBackupInfo.getFileName()));
					try {
						UBUtils.copy(new FileInputStream(filepath), destFile);
						Uri contentUri = FileProvider.getUriForFile(mContext, "lg.uplusbox.fileprovider",
						        destFile);
						intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(
						        intent, PackageManager.MATCH_DEFAULT_ONLY);

						for (ResolveInfo resolveInfo : resInfoList) {

							String packageName = resolveInfo.activityInfo.packageName;

							mContext.grantUriPermission(packageName, contentUri,
							        Intent.FLAG_GRANT_READ_URI_PERMISSION
							                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						}
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// Below API 24 the downloaded file is passed directly as a file uri.
					intent.setDataAndType(Uri.fromFile(new File(filepath)),
					        "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					mContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Shows a status notification for title, which must not be null. The special titles
	 * "AllBackup", "AllRestore", "AllDataBackup" and "AllAppBackup" are first replaced by fixed
	 * labels, and "AllRestore" also sets mWorkType to 1 as a side effect. The template is then
	 * chosen by mWorkType (0 backup texts, anything else restore texts) and by type.
	 */
	private void setNotificationString(int type, String title) {

		if (title.equals("AllBackup") || title.equals("AllRestore")) {

			if (title.equals("AllRestore"))
				mWorkType = 1;

			title = "\ud3f0 \uc804\uccb4";
		} else if (title.equals("AllDataBackup")) {
			title = "\ub370\uc774\ud130";
		} else if (title.equals("AllAppBackup")) {
			title = "\uc571";
		}

		if (mWorkType == 0) {

			if (type == TYPE_NOTIFICATION_START) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubc31\uc5c5\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubc31\uc5c5\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else if (type == TYPE_NOTIFICATION_CANCEL) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <" + title
				                + "> \ubc31\uc5c5\uc774 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <" + title
				                + "> \ubc31\uc5c5\uc774 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else if (type == TYPE_NOTIFICATION_USER_CANCEL) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubc31\uc5c5\uc774 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubc31\uc5c5\uc774 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else if (type == TYPE_NOTIFICATION_ALL_COMPLETE) {
				// The all-complete type shows the title itself as the whole text, with no template
				// around it.
				UTUtils.setNotificationString(mContext, "U+Box", title, title, mWorkType);
			} else {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubc31\uc5c5\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubc31\uc5c5\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			}
		} else {

			if (type == TYPE_NOTIFICATION_START) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else if (type == TYPE_NOTIFICATION_CANCEL) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <" + title
				                + "> \ubcf5\uc6d0\uc774 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <" + title
				                + "> \ubcf5\uc6d0\uc774 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else if (type == TYPE_NOTIFICATION_USER_CANCEL) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else if (type == TYPE_NOTIFICATION_ALL_COMPLETE) {
				UTUtils.setNotificationString(mContext, "U+Box", title, title, mWorkType);
			} else if (type == TYPE_NOTIFICATION_CAN_NOT_INSTALL_UPLUS_APP) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title
				                + "> \ud1b5\uc2e0\uc0ac \ubd88\uc77c\uce58\ub85c \uc124\uce58 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
				        "<" + title
				                + "> \ud1b5\uc2e0\uc0ac \ubd88\uc77c\uce58\ub85c \uc124\uce58 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
				        mWorkType);
			} else if (type == TYPE_NOTIFICATION_INSTALL_FAIL) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc911\ub2e8 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + ">  \ubcf5\uc6d0\uc774 \uc911\ub2e8 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			} else {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", mWorkType);
			}

		}

	}

	/**
	 * Like setNotificationString, but only for TYPE_NOTIFICATION_START: the notification opens
	 * UTBackupAppManagerActivity and reuses it when it is on top (SINGLE_TOP). Other types show
	 * nothing, and the special titles are not replaced.
	 */
	private void setNotificationStringManager(int type, String title) {

		Intent intent = new Intent(mContext, UTBackupAppManagerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (mWorkType == 0) {

			if (type == TYPE_NOTIFICATION_START) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubc31\uc5c5\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubc31\uc5c5\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", intent);

			}
		} else {

			if (type == TYPE_NOTIFICATION_START) {
				UTUtils.setNotificationString(mContext, "U+Box",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
				        "<" + title + "> \ubcf5\uc6d0\uc774 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", intent);
			}
		}

	}

	public void setNotificationCancel(String title) {
		setNotificationString(TYPE_NOTIFICATION_CANCEL, title);
	}

	public void setNotificationuserCancel(String title) {
		setNotificationString(TYPE_NOTIFICATION_USER_CANCEL, title);
	}

	public void setnotificationStop(String title) {
		setNotificationString(TYPE_NOTIFICATION_INSTALL_FAIL, title);
	}

	public void setNotificationCanNotInstallUplusApp(String title) {
		setNotificationString(TYPE_NOTIFICATION_CAN_NOT_INSTALL_UPLUS_APP, title);
	}

	/**
	 * Sets the work type before showing the notification, so the template matches it. Types other
	 * than START and END do nothing, but the work type is still changed.
	 */
	public void setNotificationStart(String title, int type, int workType) {
		mWorkType = workType;
		if (type == TYPE_NOTIFICATION_START) {
			setNotificationString(TYPE_NOTIFICATION_START, title);
		} else if (type == TYPE_NOTIFICATION_END) {
			setNotificationString(TYPE_NOTIFICATION_END, title);
		}
	}

	public void setNotificationCompleteAllBackupRestore(String title) {
		setNotificationString(TYPE_NOTIFICATION_ALL_COMPLETE, title);
	}

	/**
	 * Uploads one backup file with the server headers built below. The request is refused without
	 * Wi-Fi or while another request holds the latch. The callback decides whether the queue
	 * advances or stops until retryNetwork or a cancel call.
	 */
	private void uploadBackupFile(BackupListInfo backupInfo, String serviceType, String categoryType,
	        final int groupPosition, final int childPosition) {

		// Without Wi-Fi, a disconnection is posted and the latch is released, so a later retry is
		// not blocked.
		if (!UTUtils.checkNetworkWiFi(mContext)) {
			UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
			        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI, mWorkingBackupInfo);
			mIsProcessSuccess = true;
			return;
		} else {

			UBLog.d("", "########### mIsProcessSuccess : " + mIsProcessSuccess);

			if (backupInfo != null)
				UBLog.d("", "########### backupInfo.getDataInfo( : " + backupInfo.getDataInfo());
			if (mWorkingBackupInfo != null)
				UBLog.d("", "###########  mWorkingBackupInfo.getDataInfo() : "
				        + mWorkingBackupInfo.getDataInfo());

			// A request is already in flight; its callback will release the latch.
			if (!mIsProcessSuccess) {
				return;
			}
		}

		mIsProcessSuccess = false;

		// Falls back to the working entry's data info when backupInfo has none.
		UTDataInfo dataInfo = backupInfo.getDataInfo();
		if (dataInfo == null) {
			dataInfo = mWorkingBackupInfo.getDataInfo();
		}
		HashMap<String, String> headerSvrParams = new HashMap<String, String>();

		BackupProcessHandler handler = mBackupHandler;
		String fileName = null;
		String fileSize = null;
		String fileCategory = null;

		// Category "1" is used for device data and "2" for an app; the extra headers added below
		// depend on the same split.
		if (dataInfo != null && dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.Device) {
			UTDeviceBackupInfo dataBackupInfo = (UTDeviceBackupInfo) dataInfo;
			fileName = dataBackupInfo.getFileName();
			fileSize = String.format("%d", dataBackupInfo.getFileSize());
			fileCategory = "1";
		} else if (dataInfo != null && dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
			UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
			fileName = appBackupInfo.getFileName();
			fileSize = String.format("%d", appBackupInfo.getFileSize());
			fileCategory = "2";
		}

		// The CTN header is encrypted by UBUtils.getEncryptCTN and sent as an empty string when
		// that returns null.
		String ctn = UBUtils.getEncryptCTN(mContext, mSettingManager.getNetworkMetaInfo().getCtn());
		headerSvrParams.put("CTN", (ctn == null) ? "" : ctn);
		headerSvrParams.put("SVC_GUBUN", serviceType);
		headerSvrParams.put("SVC_DETAIL2", categoryType);
		headerSvrParams.put("NET_TYPE", mSettingManager.getNetworkMetaInfo().getNetType());
		headerSvrParams.put("NET_TELCO", mSettingManager.getNetworkMetaInfo().getTelecom());
		headerSvrParams.put("DEVICE_TYPE", mSettingManager.getNetworkMetaInfo().getDeviceType());
		headerSvrParams.put("UBOX_APP_VERSION", mSettingManager.getNetworkMetaInfo().getUboxVersion());
		headerSvrParams.put("OS_VERSION", mSettingManager.getNetworkMetaInfo().getOsVersion());

		// FILE_NAME, FILE_SIZE and CATEGORY are sent only when there is data info. Without it
		// fileName stays null and is still passed to the server manager.
		if (dataInfo != null) {

			headerSvrParams.put("FILE_NAME", UTUtils.getFileNamei(fileName));
			headerSvrParams.put("FILE_SIZE", fileSize);
			headerSvrParams.put("CATEGORY", fileCategory);
		}
		if (dataInfo != null && dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.Device) {
			UTDeviceBackupInfo dataBackupInfo = (UTDeviceBackupInfo) dataInfo;
			headerSvrParams.put("MODEL", Build.MODEL);
			headerSvrParams.put("DATA_CNT", String.format("%d", dataBackupInfo.getDataCount()));
		} else if (dataInfo != null && dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
			UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
			headerSvrParams.put("APP_NAME", appBackupInfo.getName());
			headerSvrParams.put("AUTH_TYPE", String.format("%d", appBackupInfo.getAuthType()));
			headerSvrParams.put("AUTH_DATA", appBackupInfo.getAuthData());
			headerSvrParams.put("INSTALL_DATE", String.format("%d", appBackupInfo.getDate()));
			headerSvrParams.put("VERSION", appBackupInfo.getVersionName() + "|" + appBackupInfo.getVersionCode());
			headerSvrParams.put("PACKAGE", appBackupInfo.getPackageName());
			boolean isPrompt = false;

			if (isMainActivity)
				isPrompt = true;
		}

		// Upload result. The latch is released first, so a retry can send again. Result "0"
		// completes the item. Every other code either returns early, which leaves the queue
		// stopped, or falls through to the cleanup and the nextBackupRestoreCheck at the end.
		mBackupServerManager.uploadBackupFile(new UTServerManager.UBoxServerInterface() {

			@Override
			public void onResponseData(String resultCode, String message) {

				UBLog.d("", "code: " + resultCode + " msg: " + message);

				mIsProcessSuccess = true;

				if (resultCode != null && resultCode.equals("0")) {

					if (mWorkingBackupInfo != null) {

						// For an entry whose type is "app", the app is marked complete,
						// timestamped with the current time and added to the app backup list. When
						// no app is left in the work list, the app run ends with
						// MESSAGE_BACKUP_APP_COMPLETE and the app state Complete.
						if (mWorkingBackupInfo.getType().equals("app")) {
							UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
							info.setWork(false);
							info.setStatus(APP_PROCESS_STATUS.complete);

							UTAppDataManager adm = UTAppDataManager.getInstance(mContext);
							info.setDate(System.currentTimeMillis());

							adm.getAppBackupList().add(info);
							UBLog.d("", "################### " + UTUtils.getDateFormat(info.getDate()));
							if (adm.getAppWorkCount() == 0) {
								UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
								        BackupProcessHandler.MESSAGE_BACKUP_APP_COMPLETE, mWorkingBackupInfo);
								misAppsAllworking = false;

								mAppWorkingState = itemstate.Complete;
								UBLog.d("", "app backup complete");
								if (isMainActivity) {
									UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
									        BackupProcessHandler.MESSAGE_APP_DESCRIPTION, null);
								}
							}

							setNotificationString(TYPE_NOTIFICATION_END, mAppName);
						} else if (mWorkingBackupInfo.getGroupType().equals("data")) {
							setNotificationString(TYPE_NOTIFICATION_END, mWorkingBackupInfo.getTitle());
						}
					}

				} else {
					// A failure while Wi-Fi is down is reported as a disconnection and stops the
					// queue.
					if (!UTUtils.checkNetworkWiFi(mContext)) {
						setNotificationString(TYPE_NOTIFICATION_CANCEL, mAppName);
						UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
						        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI, mWorkingBackupInfo);
						return;
					} else {

						// "-2" posts a cancel and then falls through to the advance. Codes other
						// than -1, -4, -3, 99999 and 503 are upload failures: "-6" marks the app
						// file as not found and stops, and the rest post MESSAGE_UPLOAD_FAIL and
						// advance. The listed codes are treated as network loss.
						if ("-2".equals(resultCode)) {
							UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
							        BackupProcessHandler.MESSAGE_WORKING_CANCEL, mAppName);
						} else if (!resultCode.equals("-1")
						        && !resultCode.equals("-4")
						        && !resultCode.equals("-3")
						        && !resultCode.equals("99999")
						        && !resultCode.equals("503")) {
							if ("-3".equals(resultCode)) {
								if (mWorkingBackupInfo != null
								        && mWorkingBackupInfo.getType().equals("app")) {
									UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo
									        .getDataInfo();
									info.setStatus(APP_PROCESS_STATUS.error_network);
								}
								if (mWorkingBackupInfo.getType().equals("app")) {
									UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
									        BackupProcessHandler.MESSAGE_UPLOAD_FAIL, mAppName);
								} else {
									UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
									        BackupProcessHandler.MESSAGE_UPLOAD_FAIL, mWorkingBackupInfo);
								}

								setNotificationString(TYPE_NOTIFICATION_CANCEL, mAppName);
								return;
							} else if ("-6".equals(resultCode)) {
								if (mWorkingBackupInfo != null
								        && mWorkingBackupInfo.getType().equals("app")) {

									UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
									info.setStatus(APP_PROCESS_STATUS.error_filenotfound);

									UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
									        BackupProcessHandler.MESSAGE_APP_FILE_NOT_FOUND, mAppName);
								}
								return;
							} else {

								// A generic failure hides the cancel popup and posts
								// MESSAGE_UPLOAD_FAIL with the app name for an app entry, or with
								// the entry itself otherwise; execution then continues to the
								// advance.
								UTBackupMainActivity.CancelPopupHide();

								if (mWorkingBackupInfo != null) {
									if (mWorkingBackupInfo.getType().equals("app")) {
										UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo
										        .getDataInfo();

										info.setStatus(APP_PROCESS_STATUS.error_network);
										UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
										        childPosition, BackupProcessHandler.MESSAGE_UPLOAD_FAIL,
										        mAppName);
									} else {

										UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
										        childPosition, BackupProcessHandler.MESSAGE_UPLOAD_FAIL,
										        mWorkingBackupInfo);
									}
								} else {

									// With no working entry, group position 2 gets the app name as
									// payload and any other position an empty string.
									if (groupPosition == 2) {

										UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
										        childPosition, BackupProcessHandler.MESSAGE_UPLOAD_FAIL,
										        mAppName);
									} else {

										UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
										        childPosition, BackupProcessHandler.MESSAGE_UPLOAD_FAIL, "");
									}

								}
							}

						} else {

							// Network-loss codes show the cancel notification. An app entry is
							// marked as error_network and classified below, then the queue stops;
							// other entries fall through to the advance.
							setNotificationString(TYPE_NOTIFICATION_CANCEL, mAppName);

							if (mWorkingBackupInfo != null) {
								if (mWorkingBackupInfo.getType().equals("app")) {
									UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();

									info.setStatus(APP_PROCESS_STATUS.error_network);
									boolean isWiFiSetting = mSettingManager.isWiFi();
									boolean isWiFi = false;
									NetworkInfo networkInfo = ((ConnectivityManager) mContext
									        .getSystemService(Context.CONNECTIVITY_SERVICE))
									        .getNetworkInfo(NetTypeWiFi);
									if (networkInfo != null)
										isWiFi = networkInfo.isConnected();
									UBLog.d("",
									        "############# Mobile : " + UTUtils.checkNetworkMobile(mContext));

									boolean isMobile = UTUtils.checkNetworkMobile(mContext);
									UBLog.d("", "isWiFiSetting: " + isWiFiSetting + " isWiFi: " + isWiFi
									        + " isMobile: " + isMobile);

									// With the Wi-Fi setting on and Wi-Fi down, DISCONNECTED_WIFI
									// is posted. With the setting off and no mobile data,
									// DISCONNECTED_MOBILE is posted. Every other case is also
									// reported as DISCONNECTED_WIFI.
									if (isWiFiSetting == true && isWiFi == false) {

										UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
										        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI, mAppName);
									} else {

										if (isWiFiSetting == false && isMobile == false) {

											UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
											        childPosition,
											        BackupProcessHandler.MESSAGE_DISCONNECTED_MOBILE, mAppName);
										} else {
											UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
											        childPosition, BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI,
											        mAppName);
										}
									}

									return;
								}
							}
						}
					}

					// For an entry whose type is "data", a failed upload removes that entry's
					// record from its backup list, both through removeBackupDataInfo and by a
					// direct remove.
					if (mWorkingBackupInfo != null
					        && mWorkingBackupInfo.getType().equals("data")) {
						UTDeviceBackupInfo dataInfo = (UTDeviceBackupInfo) mWorkingBackupInfo.getDataInfo();
						if (dataInfo != null) {
							UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
							List list = deviceDataManager.getDataBackupList(mWorkingBackupInfo.getType());
							deviceDataManager.removeBackupDataInfo(list, dataInfo);
							list.remove(dataInfo);
						}
					}
				}
				// Reached after a success and after the failures that do not return. This is what
				// moves the queue on.
				nextBackupRestoreCheck();
			}
		}, headerSvrParams, handler, mSettingManager.getImoryID(), fileName, dataInfo, groupPosition,
		        childPosition, mSettingManager.getSessionType(), mSettingManager.getSessionId21(),
		        mSettingManager.getUserID());
	}

	/**
	 * Downloads the backup file of the working entry into the root path. On success a data entry
	 * is blocked from cancelling and an app goes on to installation. The latch and Wi-Fi rules
	 * match uploadBackupFile.
	 */
	private void downloadRestoreFile(final int groupPosition, final int childPosition) {

		if (!UTUtils.checkNetworkWiFi(mContext)) {
			UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
			        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI, mWorkingBackupInfo);
			mIsProcessSuccess = true;
			return;
		} else {
			UBLog.d("", "########### mIsProcessSuccess : " + mIsProcessSuccess);
			if (!mIsProcessSuccess) {
				return;
			}
		}

		mIsProcessSuccess = false;

		UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();

		// An entry without data info has nothing to download. The latch is released and the queue
		// advances.
		if (dataInfo == null) {
			mIsProcessSuccess = true;
			nextBackupRestoreCheck();
			return;
		}
		String groups = mWorkingBackupInfo.getType();
		String fileID = null;
		String updd = null;
		String fileName = null;
		String restore_fname = null;

		if (dataInfo != null && dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.Device) {
			UTDeviceBackupInfo dataBackupInfo = (UTDeviceBackupInfo) dataInfo;
			fileID = dataBackupInfo.getFileID();
			updd = dataBackupInfo.getUPDD();

			fileName = dataBackupInfo.getFileName();
			// The target is the root path plus the name from getFileNamei. It is stored on the
			// entry below, so later steps can find the file.
			restore_fname = UTBRSUtil.getRootPath(mContext) + "/" + UTUtils.getFileNamei(fileName);
		} else if (dataInfo != null && dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
			UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
			fileID = appBackupInfo.getFileID();
			appBackupInfo.getFileName();
			updd = appBackupInfo.getUPDD();

			fileName = appBackupInfo.getFileName();
			restore_fname = UTBRSUtil.getRootPath(mContext) + "/" + UTUtils.getFileNamei(fileName);
		}
		mWorkingBackupInfo.setRestoreFilePath(restore_fname);

		BackupProcessHandler handler = mBackupHandler;

		UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();

		mBackupServerManager.downloadBackupFile(new UTServerManager.UBoxServerInterface() {
			@Override
			public void onResponseData(String resultCode, String message) {

				UBLog.d("", "code: " + resultCode + " msg: " + message);

				mIsProcessSuccess = true;

				// A successful app download does not advance the queue here. The install receivers
				// call nextAppRestore, or post a message, once the install reports its result.
				if (resultCode.equals("0")) {

					if (mWorkingBackupInfo.getGroupType().equals("data")) {
						mWorkingBackupInfo.setListState(itemstate.Blocking);
						UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
						        BackupProcessHandler.MESSAGE_WORKING_CANCEL_DISABLE, mWorkingBackupInfo);
					} else if (mWorkingBackupInfo.getGroupType().equals("app")) {

						UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
						info.setWork(false);
						info.setStatus(APP_PROCESS_STATUS.install);

						// With the telecom value "0001" the installer path is used. Otherwise a
						// CTN app gets the install-fail message and other apps go to the system
						// installer.
						if (mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001") == true) {
							startApkUplusInstall();
						} else {

							if (mAuthType == CTN) {
								setUplusInstallError(false);

								UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
								        BackupProcessHandler.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL, 0);
							} else {
								startApkGoogleInstall();
							}
						}
					} else {

						// A success for an entry outside the data and app groups is reported as
						// MESSAGE_DOWNLOAD_FAIL, and the queue advances.
						if (isAllWorking && mWorkType == 1) {

							if (mWorkingBackupInfo.getGroupType().equals("data")) {
								mRestoreCompleteInfo.addDataList(RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR,
								        mWorkingBackupInfo.getType(), mWorkingBackupInfo.getTitle(), 0, 0);
							} else if (mWorkingBackupInfo.getGroupType().equals("app")) {
								UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
								if (dataInfo != null) {
									if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
										UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
										mRestoreCompleteInfo
										        .addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR,
										                appBackupInfo.getName());
									}
								}
							}

						}

						if (mWorkingBackupInfo.getGroupType().equals("app")) {
							UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo.getDataInfo();
							UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
							        BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL, info.getName());
						} else {
							UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
							        BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL, mWorkingBackupInfo);
						}
						nextBackupRestoreCheck();
					}
				} else {

					// Here only the Wi-Fi setting with Wi-Fi down counts as a disconnection. The
					// upload path checks Wi-Fi whatever the setting.
					if (mSettingManager.isWiFi() && !UTUtils.checkNetworkWiFi(mContext)) {
						setNotificationString(TYPE_NOTIFICATION_CANCEL, mAppName);
						UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
						        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI, mWorkingBackupInfo);
						return;
					} else {
						// Codes other than -1, -4, -3 and 99999 are download failures. "-2" on an
						// app posts a cancel; anything else adds a server-error summary entry on
						// an all-items restore and posts MESSAGE_DOWNLOAD_FAIL. Both then advance.
						if (!resultCode.equals("-1")
						        && !resultCode.equals("-4")
						        && !resultCode.equals("-3")
						        && !resultCode.equals("99999")) {
							if (resultCode.equals("-2")
							        && mWorkingBackupInfo.getGroupType().equals("app")) {
								UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
								        BackupProcessHandler.MESSAGE_WORKING_CANCEL, mAppName);
								nextBackupRestoreCheck();
							} else {
								boolean isApp = mWorkingBackupInfo.getGroupType().equals("app");
								if (isAllWorking && mWorkType == 1) {
									if (isApp) {
										mRestoreCompleteInfo.addAppList(
										        RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR, mAppName);
									} else {
										mRestoreCompleteInfo.addDataList(
										        RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR,
										        mWorkingBackupInfo.getType(), mWorkingBackupInfo.getTitle(), 0, 0);
									}
								}
								UTUtils.sendHandleMessage(mBackupHandler, groupPosition, childPosition,
								        BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL,
								        isApp ? mAppName : mWorkingBackupInfo);
								nextBackupRestoreCheck();
							}
						} else {
							// Network-loss codes show the cancel notification. An app entry is
							// classified by the Wi-Fi setting, Wi-Fi state and mobile data, and
							// the queue stops. For a data entry nothing more happens.
							setNotificationString(TYPE_NOTIFICATION_CANCEL, mAppName);
							if (mWorkingBackupInfo != null) {
								if (mWorkingBackupInfo.getType().equals("app")) {
									UTAppBackupInfo info = (UTAppBackupInfo) mWorkingBackupInfo
									        .getDataInfo();

									info.setStatus(APP_PROCESS_STATUS.error_network);
									boolean isWiFiSetting = mSettingManager.isWiFi();
									boolean isWiFi = false;
									NetworkInfo networkInfo = ((ConnectivityManager) mContext
									        .getSystemService(Context.CONNECTIVITY_SERVICE))
									        .getNetworkInfo(NetTypeWiFi);
									if (networkInfo != null)
										isWiFi = networkInfo.isConnected();
									UBLog.d(
									        "",
									        "############# Mobile : "
									                + UTUtils.checkNetworkMobile(mContext));

									boolean isMobile = UTUtils.checkNetworkMobile(mContext);
									UBLog.d("", "isWiFiSetting: " + isWiFiSetting + " isWiFi: " + isWiFi
									        + " isMobile: " + isMobile);

									if (isWiFiSetting == true && isWiFi == false) {

										UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
										        childPosition,
										        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI, mAppName);
									} else {

										if (isWiFiSetting == false && isMobile == false) {

											UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
											        childPosition,
											        BackupProcessHandler.MESSAGE_DISCONNECTED_MOBILE,
											        mAppName);
										} else {
											// With the Wi-Fi setting on and mobile data present,
											// the loss is still reported as Wi-Fi; with the
											// setting off it is reported as mobile.
											if (isWiFiSetting == true) {
												UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
												        childPosition,
												        BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI,
												        mAppName);
											} else {
												UTUtils.sendHandleMessage(mBackupHandler, groupPosition,
												        childPosition,
												        BackupProcessHandler.MESSAGE_DISCONNECTED_MOBILE,
												        mAppName);
											}
										}
									}
									return;
								}
							}
						}
					}
				}
			}
		}, handler, mSettingManager.getImoryID(), fileID, updd, deviceDataManager.getServerType(groups),
		        restore_fname, groupPosition, childPosition, mSettingManager.getSessionType(),
		        mSettingManager.getSessionId21(), mSettingManager.getUserID());
	}

	/**
	 * Builds mListData from two string arrays: groups as "type@title" and children as
	 * "group@title@type". Each child goes under the group whose first field matches. For example,
	 * group "data@T" with child "data@C@contact" gives a data group holding BackupListInfo("data",
	 * "C", "contact") with uri BRS_CONTACT. Entries start unsupported and not working.
	 */
	private void initProcess() {
		if (!isProcessWorking())
			isProcessWorking = false;

		String[] groupList = mContext.getResources().getStringArray(R.array.backup_list_group);
		String[] childList = mContext.getResources().getStringArray(R.array.backup_list_child);

		for (int i = 0; i < groupList.length; i++) {
			ArrayList<BackupListInfo> list = new ArrayList<BackupListInfo>();
			String[] gList = groupList[i].split("@");
			for (int k = 0; k < childList.length; k++) {
				String[] cList = childList[k].split("@");
				if (gList[0].equals(cList[0])) {
					BackupListInfo listInfo = new BackupListInfo(gList[0], cList[1], cList[2]);
					if (gList[0].equals("data")) {

						setContentUri(listInfo, cList[2]);
					}
					list.add(listInfo);
				}
			}
			mListData.add(new BackupListGroup(gList[0], gList[1], list));
		}

		// Copies the card path into UBoxServerManager and sets the shared download root before any
		// transfer can start.
		UBoxServerManager.mextSDCard = mextSDCard;
		dlpath = UTBRSUtil.getRootPath(mContext);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			File[] filesExt = mContext.getExternalFilesDirs(null);
			if (filesExt != null && filesExt.length > 1) {
				mRealExtSdCard = filesExt[1].getAbsolutePath();
			}

		}

	}

	/**
	 * Starts or queues data work and returns true when at least one supported entry was handled.
	 * With the whole data group selected, every supported entry is considered; otherwise only
	 * entries already flagged. While an app item runs, entries are only queued as STANDBY layer
	 * states, to be started after the app work ends.
	 */
	private boolean startDataProcess() {

		UBLog.i("", "[startDataProcess][isProcessWorking:" + isProcessWorking + "]");

		boolean ret = false;

		BackupListGroup group = getBackupListGroup("data");

		if (group.isWork()) {
			UBLog.i("", "[group.isWork() is true]");

			// The group flag is cleared at once, so the next call takes the per-entry branch.
			group.setWork(false);

			for (int i = 0; i < group.getListData().size(); i++) {
				String uri = group.getListData().get(i).getUri();
				if (group.getListData().get(i).isSupported()) {

					if (uri != null) {

						if (isProcessWorking) {
							LayerStateInfo info = getLayerState(uri);

							// An entry is queued only if it has no layer state, or if its last
							// state is neither STANDBY nor a success. Repeated calls therefore do
							// not queue the same entry twice.
							if (info == null
							        || (info.getState() != BackupProcessHandler.MESSAGE_DATA_STANDBY && info
							                .getResult() != UTDeviceInfoProcessError.ERROR_SUCCESS)) {
								if (mWorkType == 0) {
									long total = mDeviceInfoProcessManager.getDataBackupCount(uri);

									// Without a readable line number (missing permissions on API
									// 23 and above, or an empty number), the message count is
									// taken from "BRS_SMS" instead.
									if (uri.equals("BRS_MESSAGE")) {

										final TelephonyManager tManager = (TelephonyManager) mContext
										        .getSystemService(Context.TELEPHONY_SERVICE);
										String number = null;
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

											if (mContext.checkSelfPermission("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED
											        && mContext
											                .checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
												number = (tManager != null) ? tManager.getLine1Number() : null;
											}
										} else {
											number = (tManager != null) ? tManager.getLine1Number() : null;
										}

										if (number == null || number.length() < 1) {
											total = mDeviceInfoProcessManager.getDataBackupCount("BRS_SMS");
										}

									}

									if (total > 0) {
										int state = mDeviceInfoProcessManager.getState(uri);

										// Entries already at Data_Status_Transfer_Complete are not
										// queued again.
										if (state != UTDeviceInfoProcessManager.Data_Status_Transfer_Complete) {

											group.getListData().get(i).setWork(true);

											setLayerState(uri, new LayerStateInfo(uri,
											        BackupProcessHandler.MESSAGE_DATA_STANDBY, 0));
											UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
											        BackupProcessHandler.MESSAGE_DATA_STANDBY, uri);

										}
									}
								} else if (mWorkType == 1) {
									UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) group.getListData().get(i)
									        .getDataInfo();
									if (backupInfo != null) {

										group.getListData().get(i).setWork(true);
										setLayerState(uri, new LayerStateInfo(uri,
										        BackupProcessHandler.MESSAGE_DATA_STANDBY, 0));
										UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
										        BackupProcessHandler.MESSAGE_DATA_STANDBY, uri);
									} else {

										// With no backup info the entry is still flagged, but no
										// layer state or message is produced for it.
										group.getListData().get(i).setWork(true);
									}
								}
							}
						} else {

							if (mWorkType == 0) {
								long total = mDeviceInfoProcessManager.getDataBackupCount(uri);
								if (uri.equals("BRS_MESSAGE")) {

									final TelephonyManager tManager = (TelephonyManager) mContext
									        .getSystemService(Context.TELEPHONY_SERVICE);
									String number = null;

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

										if (mContext.checkSelfPermission("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED
										        && mContext
										                .checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
											number = (tManager != null) ? tManager.getLine1Number() : null;
										}
									} else {
										number = (tManager != null) ? tManager.getLine1Number() : null;
									}

									if (number == null || number.length() < 1) {
										total = mDeviceInfoProcessManager.getDataBackupCount("BRS_SMS");
									}
								}

								if (total > 0) {
									needHomeBackupList = true;

									int state = mDeviceInfoProcessManager.getState(uri);

									if (state != UTDeviceInfoProcessManager.Data_Status_Transfer_Complete) {
										// When the device manager is already busy, the entry is
										// marked STANDBY first, so the screen shows it as waiting
										// until the manager reaches it.
										if (mDeviceInfoProcessManager.isWorking()) {
											setLayerState(uri, new LayerStateInfo(uri,
											        BackupProcessHandler.MESSAGE_DATA_STANDBY, 0));
										}
										mDeviceInfoProcessManager.startBackup(uri);
									}
								} else {

									// A type with nothing to back up is recorded as HAVE_NOT_DATA
									// and not started.
									mRestoreCompleteInfo.addDataList(
									        RestoreComplete.RESTORE_COMPLETE_TYPE_HAVE_NOT_DATA, group
									                .getListData().get(i).getType(), group.getListData()
									                .get(i).getTitle(), 0, 0);
								}
							} else if (mWorkType == 1) {

								BackupListInfo listInfo = group.getListData().get(i);

								UTDeviceBackupInfo info = (UTDeviceBackupInfo) listInfo.getDataInfo();

								if (info != null) {
									String fileName = info.getFileName();
									String fileSize = String.format("%d", info.getFileSize());
									String count = String.format("%d", info.getDataCount());
									String fileID = info.getFileID();
									String updd = info.getUPDD();

									// Restore passes the stored file id, UPDD, name, size, count
									// and the entry's deleted flag to the device manager.
									mDeviceInfoProcessManager.startRestore(uri, fileID, updd, fileName,
									        fileSize, count, listInfo.isDeleted());
								} else {

									mRestoreCompleteInfo.addDataList(
									        RestoreComplete.RESTORE_COMPLETE_TYPE_HAVE_NOT_DATA, group
									                .getListData().get(i).getType(), group.getListData()
									                .get(i).getTitle(), 0, 0);
								}
							}
						}
					}
					ret = true;
				} else {
					// An unsupported entry resets ret to false when the device manager is idle,
					// even if an earlier entry had set it, and is recorded as NOT_SUPPORTED.
					if (!mDeviceInfoProcessManager.isWorking())
						ret = false;
					mRestoreCompleteInfo.addDataList(RestoreComplete.RESTORE_COMPLETE_TYPE_NOT_SUPPORTED,
					        group.getListData().get(i).getType(), group.getListData().get(i).getTitle(), 0, 0);
				}
			}
		} else {
			UBLog.i("", "[group.isWork() is false]");

			for (int i = 0; i < group.getListData().size(); i++) {
				if (group.getListData().get(i).isSupported()) {
					if (group.getListData().get(i).isWork()) {
						String uri = group.getListData().get(i).getUri();

						// While an app runs, the first eligible flagged entry is queued as STANDBY
						// and the method returns true at once; later entries wait for another
						// call.
						if (isProcessWorking) {
							LayerStateInfo info = getLayerState(uri);
							UBLog.i("", "[startDataProcess][info:" + info + "]");
							if (info == null
							        || (info.getState() != BackupProcessHandler.MESSAGE_DATA_STANDBY && info
							                .getResult() != UTDeviceInfoProcessError.ERROR_SUCCESS)) {

								UBLog.i("", "[startDataProcess][uri:" + uri + "]");
								setLayerState(uri, new LayerStateInfo(uri,
								        BackupProcessHandler.MESSAGE_DATA_STANDBY, 0));
								UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
								        BackupProcessHandler.MESSAGE_DATA_STANDBY, uri);
								return true;
							} else {
								UBLog.i("", "[startDataProcess][info.getState():" + info.getState() + "]");
							}
						} else {

							// With no app running, the flag is cleared before starting, so the
							// entry is handled once per selection.
							group.getListData().get(i).setWork(false);

							if (mWorkType == 0) {
								long total = mDeviceInfoProcessManager.getDataBackupCount(uri);

								if (uri.equals("BRS_MESSAGE")) {

									final TelephonyManager tManager = (TelephonyManager) mContext
									        .getSystemService(Context.TELEPHONY_SERVICE);
									String number = null;

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

										if (mContext.checkSelfPermission("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED
										        && mContext
										                .checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
											number = (tManager != null) ? tManager.getLine1Number() : null;
										}
									} else {
										number = (tManager != null) ? tManager.getLine1Number() : null;
									}

									if (number == null || number.length() < 1) {
										total = mDeviceInfoProcessManager.getDataBackupCount("BRS_SMS");
									}
								}

								if (total > 0) {
									mDeviceInfoProcessManager.startBackup(uri);
								} else {

									mRestoreCompleteInfo.addDataList(
									        RestoreComplete.RESTORE_COMPLETE_TYPE_HAVE_NOT_DATA, group
									                .getListData().get(i).getType(), group.getListData()
									                .get(i).getTitle(), 0, 0);
								}
							} else if (mWorkType == 1) {

								BackupListInfo listInfo = group.getListData().get(i);

								UTDeviceBackupInfo info = (UTDeviceBackupInfo) listInfo.getDataInfo();

								UBLog.i("", "[info:" + info + "]");

								if (info != null) {
									String fileName = info.getFileName();
									String fileSize = String.format("%d", info.getFileSize());
									String count = String.format("%d", info.getDataCount());
									String fileID = info.getFileID();
									String updd = info.getUPDD();
									mDeviceInfoProcessManager.startRestore(uri, fileID, updd, fileName,
									        fileSize, count, listInfo.isDeleted());
								} else {

									mRestoreCompleteInfo.addDataList(
									        RestoreComplete.RESTORE_COMPLETE_TYPE_HAVE_NOT_DATA, group
									                .getListData().get(i).getType(), group.getListData()
									                .get(i).getTitle(), 0, 0);
								}
							}
						}
						ret = true;
					}
				} else {
					mRestoreCompleteInfo.addDataList(RestoreComplete.RESTORE_COMPLETE_TYPE_NOT_SUPPORTED,
					        group.getListData().get(i).getType(), group.getListData().get(i).getTitle(), 0, 0);
				}
			}
		}
		return ret;
	}

	/**
	 * Expands every group flagged as a whole into its items, skipping entries of type "button".
	 * Items become Waiting (setWork sets Working first, then this overrides it). The group flag is
	 * cleared and isComplete goes false, so nextBackupRestoreCheck sends one
	 * MESSAGE_GROUP_WORK_COMPLETE for that group later.
	 */
	private void checkWorkFromAllButton() {

		for (int i = 0; i < mListData.size(); i++) {

			BackupListGroup listGroup = mListData.get(i);

			UTBRSUtil.LogE("[group:" + listGroup.getTitle() + "]");
			UTBRSUtil.LogE("[group.isWork:" + listGroup.isWork() + "]");
			if (listGroup.isWork() == true) {

				for (int k = 0; k < listGroup.getListData().size(); k++) {
					if (!listGroup.getListData().get(k).getType().equals("button")) {
						listGroup.getListData().get(k).setWork(true);
						UTBRSUtil.LogE("[check]");
						listGroup.getListData().get(k).setListState(itemstate.Waiting);
					}
				}
				listGroup.setWork(false);
				listGroup.setComplete(false);

			}
		}
	}

	/**
	 * Maps a data entry's type to its device-manager uri. getDeviceType below is the reverse
	 * mapping. Unknown types leave the uri unset, and unknown uris map to null.
	 */
	private void setContentUri(BackupListInfo info, String type) {
		if (type.equals("contact")) {
			info.setUri("BRS_CONTACT");
		} else if (type.equals("call")) {
			info.setUri("BRS_CALL_HISTORY");
		} else if (type.equals("message")) {
			info.setUri("BRS_MESSAGE");
		} else if (type.equals("calendar")) {
			info.setUri("BRS_CALENDAR");
		}
	}

	private String getDeviceType(String uri) {
		String type = null;
		if (uri.equals("BRS_CONTACT")) {
			type = "contact";
		} else if (uri.equals("BRS_CALL_HISTORY")) {
			type = "call";
		} else if (uri.equals("BRS_MESSAGE")) {
			type = "message";
		} else if (uri.equals("BRS_CALENDAR")) {
			type = "calendar";
		}
		return type;
	}

	/**
	 * Returns path plus fileName, or the first free name with "(n)" before the extension, counting
	 * from 0. If "a.vcf" exists it tries "a(0).vcf", then "a(1).vcf". Only the parts before and
	 * after the first dot are used.
	 */
	private String ReNameFile(String path, String fileName) {
		if (UTBRSUtil.isExistFile(path + fileName)) {
			int cnt = 0;
			while (true) {
				String[] tn = fileName.split("\\.");
				String newName = tn[0] + "(" + cnt + ")" + "." + tn[1];
				if (!UTBRSUtil.isExistFile(path + newName)) {
					return path + newName;
				}
				cnt++;
			}
		}
		return path + fileName;
	}

	public void setAppWorkPositionProgress(int percent) {
		mPercentage = percent;
	}

	public int getAppWorkPositionProgress() {
		return mPercentage;
	}

	public long getDataBackupSize(String uri) {
		return mDeviceInfoProcessManager.getDataBackupSize(uri);
	}

	public long getDataBackupCount(String uri) {
		return mDeviceInfoProcessManager.getDataBackupCount(uri);
	}

	public long getDataBackupTotalSize() {
		return mDeviceInfoProcessManager.getDataBackupTotalSize();
	}

	public boolean isProcessAppWorking() {

		if (mAppWorkingState == itemstate.Working) {
			return true;
		} else {
			return false;
		}
	}

	public void setMntSDCardPath(String path) {
		mextSDCard = path;
	}

	/**
	 * Free bytes on the card as available blocks times block size; 0 when no path is set.
	 */
	public long getextSDcardsize() {
		long extsdcardgbsize = 0;
		if (mextSDCard != null) {
			StatFs statFs = new StatFs(mextSDCard);
			long availBlocks = statFs.getAvailableBlocks();
			long blockSize = statFs.getBlockSize();

			extsdcardgbsize = availBlocks * blockSize;
		}
		return extsdcardgbsize;
	}

	/**
	 * Ends the current run without posting completion messages. The flags are cleared first, then
	 * the data and app selections are reset.
	 */
	public void cancelAllBackupRestore() {

		misAppsAllworking = false;

		if (mAppWorkingState == itemstate.Working)
			mAppWorkingState = itemstate.Complete;
		isProcessWorking = false;

		setAllWorking(false);

		initData();
		initApp();

	}

	/**
	 * Same four uris as allDataCancel, but it only clears the flags and cancels in the device
	 * manager; no cancel result is recorded or posted.
	 */
	public void initData() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("BRS_CONTACT");
		list.add("BRS_CALL_HISTORY");
		list.add("BRS_MESSAGE");
		list.add("BRS_CALENDAR");
		for (int i = 0; i < list.size(); i++) {
			String uri = list.get(i);
			BackupListInfo info = getBackupListInfoAboutUri(uri);
			info.setWork(false);

			getLayerState(uri);
			mDeviceInfoProcessManager.cancel(uri);
		}
	}

	/**
	 * Resets the flagged apps to status none, all app entries to not working with state None, and
	 * the app state to None.
	 */
	public void initApp() {
		List<UTAppBackupInfo> list = UTAppDataManager.getInstance(mContext).getAppWorkList();
		for (int i = 0; i < list.size(); i++) {
			UTAppBackupInfo info = list.get(i);
			if (info.isWork() == true) {
				info.setWork(false);
				info.setStatus(APP_PROCESS_STATUS.none);
			}
		}
		BackupListGroup group = getBackupListGroup("app");
		group.setWork(false);
		for (int k = 0; k < group.getListData().size(); k++) {
			group.getListData().get(k).setWork(false);
			group.getListData().get(k).setListState(itemstate.None);
		}
		misAppsAllworking = false;

		mAppWorkingState = itemstate.None;
	}

	/**
	 * True when the package manager knows the installer package; a NameNotFoundException means it
	 * is not installed.
	 */
	boolean isExsitUplusInstaller() {
		String packageuri = "com.priralio.installer";
		try {
			mContext.getPackageManager().getPackageInfo(packageuri, 0);
			UBLog.d("", "exsist " + packageuri);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			UBLog.d("", "not exsist " + packageuri);
			return false;
		}
	}

	/**
	 * Also tells the device manager, when one exists, whether the activity is visible.
	 */
	public void setActivityVisible(boolean visible) {
		isActivityVisible = visible;

		if (mDeviceInfoProcessManager != null)
			mDeviceInfoProcessManager.setActibityVisible(visible);

	}

	/**
	 * Flags the BRS_MESSAGE entry for work again and sets the device manager's background-restore
	 * flag; the next startDataProcess pass picks it up.
	 */
	public void setBackupMessageApp() {
		BackupListGroup mDataGroup = getBackupListGroup("data");
		for (BackupListInfo mDataInfo : mDataGroup.getListData()) {
			if ("BRS_MESSAGE".equals(mDataInfo.getUri())) {
				mDataInfo.setWork(true);
				mDeviceInfoProcessManager.backGroundRestoreMessge = true;
			}
		}
	}

	/**
	 * State shared by rows, groups and the app pipeline. Not every value is set in this class.
	 */
	public enum itemstate {
		None,
		Waiting,
		NoneBRitem,
		Working,
		Blocking,
		Complete,
		Canceled,
		UpCancel,
		DownCancel,
		Deleted,
		Retrywait,
		NetError,
		NetErrorCancel,
		UnKnownError
	}

	/**
	 * One selectable row: group type, type, title, device-manager uri (data rows only), work flag,
	 * row state, the restore file path, and the UTDataInfo chosen for the current item (null when
	 * there is none).
	 */
	public class BackupListInfo {

		private String groupType;
		private String type;
		private String title;
		private String uri;
		private String filePath;
		private boolean isWork = false;
		private boolean isBDisable = false;
		private boolean isRDisable = false;
		private boolean isSupported = false;
		private boolean isDeleted = false;
		private itemstate mListItemState;

		/**
		 * Position and view are stored and returned without being used by this class.
		 */
		private int pos = 0;

		private View view = null;
		private UTDataInfo dataInfo = null;

		public BackupListInfo(String groupType, String title, String type) {

			this.groupType = groupType;
			this.type = type;
			this.title = title;
			isSupported = false;
			isWork = false;

		}

		public void setListState(itemstate state) {
			mListItemState = state;
		}

		public itemstate getListState() {
			return mListItemState;
		}

		public void setRestoreFilePath(String path) {
			filePath = path;
		}

		public String getRestoreFilePath() {
			return filePath;
		}

		public void setUri(String uri) {
			this.uri = uri;
		}

		public String getUri() {
			return uri;
		}

		public String getGroupType() {
			return groupType;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public boolean isSupported() {
			return isSupported;
		}

		public void setSupported(boolean isSupported) {
			this.isSupported = isSupported;
		}

		public boolean isBDisable() {
			return isBDisable;
		}

		public void setBDisable(boolean isBDisable) {
			this.isBDisable = isBDisable;
		}

		public boolean isRDisable() {
			return isRDisable;
		}

		public void setRDisable(boolean isRDisable) {
			this.isRDisable = isRDisable;
		}

		public boolean isWork() {
			return isWork;
		}

		/**
		 * Setting the flag to true also sets the row to Working. Clearing it leaves the state as
		 * it was, so callers set the final state themselves.
		 */
		public void setWork(boolean isWork) {
			this.isWork = isWork;
			if (isWork) {
				mListItemState = itemstate.Working;
			}
		}

		public View getView() {
			return view;
		}

		public boolean isDeleted() {
			return isDeleted;
		}

		public void setDeleted(boolean isDeleted) {
			this.isDeleted = isDeleted;
		}

		public void setView(View view) {
			this.view = view;
		}

		public UTDataInfo getDataInfo() {
			return dataInfo;
		}

		public void setDataInfo(UTDataInfo dataInfo) {
			this.dataInfo = dataInfo;
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}
	}

	/**
	 * Group of rows. isComplete true means no group-complete message is pending:
	 * checkWorkFromAllButton sets it false, and nextBackupRestoreCheck sends the message once and
	 * sets it back.
	 */
	public class BackupListGroup {

		private String type;
		private String title;
		private ArrayList<BackupListInfo> listData;
		private boolean isWork = false;
		private boolean isComplete = true;

		private itemstate groupState;

		public BackupListGroup(String type, String title, ArrayList<BackupListInfo> list) {
			this.type = type;
			this.title = title;
			listData = list;

			isWork = false;
			isComplete = true;
		}

		public void setGroupState(itemstate state) {
			groupState = state;
		}

		public itemstate getGroupState() {
			return groupState;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public ArrayList<BackupListInfo> getListData() {
			return listData;
		}

		public boolean isWork() {
			return isWork;
		}

		public void setWork(boolean isWork) {
			this.isWork = isWork;
		}

		public boolean isComplete() {
			return isComplete;
		}

		public void setComplete(boolean isComplete) {
			this.isComplete = isComplete;
		}

		/**
		 * Returns the first row whose type matches, or null.
		 */
		public BackupListInfo getBackupInfo(String type) {

			for (int i = 0; i < listData.size(); i++) {
				BackupListInfo info = listData.get(i);
				if (info.getType().equals(type))
					return info;
			}

			return null;
		}

		/**
		 * Sets every row back to None; used when the queue runs dry.
		 */
		public void setIsCancelReset() {

			for (int i = 0; i < listData.size(); i++) {
				listData.get(i).setListState(itemstate.None);
			}

		}
	}

	/**
	 * Server notice with raw begin and end strings in the twelve-character form that getUtcTime
	 * parses.
	 */
	public class ServerNotiInfo {

		private String beginDate;
		private String endDate;
		private String title;
		private String message;

		public ServerNotiInfo(String beginDate, String endDate, String title, String message) {

			this.beginDate = beginDate;
			this.endDate = endDate;
			this.title = title;
			this.message = message;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Handles the result broadcasts of the two installer flows registered when the telecom value
	 * is "0001". Each result updates the working app's status, shows a notification and adds a
	 * summary entry. Without a UI handler it adds the app to the device list and advances
	 * directly; with one it posts a message instead.
	 */
	public class UplusInstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			if ("android.lgt.intent.event.INSTALL_RESULT".equalsIgnoreCase(intent.getAction())) {

				int result = intent.getIntExtra("INSTALL_RESULT", 0);
				UTAppBackupInfo info = null;

				UBLog.d("", "[UplusInstallReceiver] result : " + result);
				UBLog.d("", "[UplusInstallReceiver] path : " + intent.getStringExtra("PATH"));
				UBLog.d("",
				        "[UplusInstallReceiver] packagename : " + intent.getStringExtra("PACKAGENAME"));
				// Success sets the app to complete. The summary entry is added only when the
				// working entry still has app data info.
				if (result == UPLUS_INSTALL_SUCCESS) {
					if (getWorkingBackupInfo() != null) {
						info = (UTAppBackupInfo) getWorkingBackupInfo().getDataInfo();
						if (info != null)
							info.setStatus(APP_PROCESS_STATUS.complete);
					}

					// With no UI handler attached, the app is added to the device app list and the
					// queue advances here.
					if (mUIHandler == null) {
						UBLog.d("", "[UplusInstallReceiver] mUIHandler : null");
						UTAppDataManager adm = UTAppDataManager.getInstance(mContext);

						adm.getAppDeviceList().add(info);
						nextAppRestore();
					} else {
						UBLog.d(
						        "",
						        "[UplusInstallReceiver] mUIHandler : MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE");
						UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
						        BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE, 0);
					}

					setNotificationString(TYPE_NOTIFICATION_END, mAppName);

					UBLog.e("", "UplusInstallReceiver");

					Log.e("TEST", "isAllWorking : " + isAllWorking);
					if (mWorkingBackupInfo != null && mWorkingBackupInfo.getDataInfo() != null) {
						UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
						if (dataInfo != null) {
							if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
								Log.e("TEST", "RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS");
								UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
								mRestoreCompleteInfo.addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS,
								        appBackupInfo.getName());
							}
						}
					}
				} else {

					// Any other result marks the app error_install, shows the install-fail
					// notification and records an INSTALL_ERROR summary entry.
					if (getWorkingBackupInfo() != null) {
						info = (UTAppBackupInfo) getWorkingBackupInfo().getDataInfo();
						if (info != null)
							info.setStatus(APP_PROCESS_STATUS.error_install);
					}

					setNotificationString(TYPE_NOTIFICATION_INSTALL_FAIL, mAppName);
					if (mUIHandler == null) {
						UBLog.d("", "[UplusInstallReceiver] mUIHandler : null");
						UTAppDataManager adm = UTAppDataManager.getInstance(mContext);

						adm.getAppDeviceList().add(info);
						nextAppRestore();
					} else {
						UBLog.d("",
						        "[UplusInstallReceiver] mUIHandler : MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL");
						UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
						        BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL, 0);
					}

					if (mWorkingBackupInfo != null && mWorkingBackupInfo.getDataInfo() != null) {
						UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
						if (dataInfo != null) {
							if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
								UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
								mRestoreCompleteInfo.addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_INSTALL_ERROR,
								        appBackupInfo.getName());
							}
						}
					}
				}

			} else if ("com.onestore.installer.action.INSTALL_SUCCESS".equalsIgnoreCase(intent.getAction())) {
				// The second flow's success action repeats the success handling above without
				// checking a result extra.
				UBLog.d("", "com.onestore.installer.action.INSTALL_SUCCESS");
				UTAppBackupInfo info = null;

				if (getWorkingBackupInfo() != null) {
					info = (UTAppBackupInfo) getWorkingBackupInfo().getDataInfo();
					if (info != null)
						info.setStatus(APP_PROCESS_STATUS.complete);
				}

				if (mUIHandler == null) {
					UBLog.d("", "[UplusInstallReceiver] mUIHandler : null");
					UTAppDataManager adm = UTAppDataManager.getInstance(mContext);

					adm.getAppDeviceList().add(info);
					nextAppRestore();
				} else {
					UBLog.d("",
					        "[UplusInstallReceiver] mUIHandler : MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE");
					UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
					        BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE, 0);
				}

				setNotificationString(TYPE_NOTIFICATION_END, mAppName);

				UBLog.d("", "UplusInstallReceiver");

				if (mWorkingBackupInfo != null && mWorkingBackupInfo.getDataInfo() != null) {
					UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
					if (dataInfo != null) {
						if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
							UBLog.e("", "RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS");
							UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
							mRestoreCompleteInfo.addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS,
							        appBackupInfo.getName());
						}
					}
				}

			} else if ("com.onestore.installer.action.INSTALL_FAILED".equalsIgnoreCase(intent.getAction())) {
				// The second flow's failure action repeats the failure handling above.
				UBLog.d("", "com.onestore.installer.action.INSTALL_FAILED");
				UTAppBackupInfo info = null;

				if (getWorkingBackupInfo() != null) {
					info = (UTAppBackupInfo) getWorkingBackupInfo().getDataInfo();
					if (info != null)
						info.setStatus(APP_PROCESS_STATUS.error_install);
				}

				setNotificationString(TYPE_NOTIFICATION_INSTALL_FAIL, mAppName);
				if (mUIHandler == null) {
					UBLog.d("", "[UplusInstallReceiver] mUIHandler : null");
					UTAppDataManager adm = UTAppDataManager.getInstance(mContext);

					adm.getAppDeviceList().add(info);
					nextAppRestore();
				} else {
					UBLog.d("", "[UplusInstallReceiver] mUIHandler : MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL");
					UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
					        BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL, 0);
				}

				if (mWorkingBackupInfo != null && mWorkingBackupInfo.getDataInfo() != null) {
					UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
					if (dataInfo != null) {
						if (dataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
							UTAppBackupInfo appBackupInfo = (UTAppBackupInfo) dataInfo;
							mRestoreCompleteInfo.addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_INSTALL_ERROR,
							        appBackupInfo.getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Package-change receiver used when the telecom value is not "0001". Only ACTION_PACKAGE_ADDED
	 * is acted on; the other actions are just logged.
	 */
	private class ApkInstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			UBLog.d("", "============ getAction : " + intent.getAction());
			if (intent != null) {
				Uri uri = intent.getData();
				String packageName = uri.getSchemeSpecificPart();

				// Any added package marks the working app complete; packageName is only logged and
				// not compared with the app being restored.
				if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
					bIsApkInstallComplete = true;
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_ADDED");
					UBLog.d("", "============ packageName : " + packageName);

					UBLog.d("", "============ mWorkingBackupInfo : " + mWorkingBackupInfo);
					// Without a working entry or its data info, there is nothing to mark.
					if (mWorkingBackupInfo == null)
						return;

					UTDataInfo dataInfo = mWorkingBackupInfo.getDataInfo();
					if (dataInfo == null)
						return;

					UTAppBackupInfo info = (UTAppBackupInfo) dataInfo;

					UBLog.d("", "============ dataInfo.getName : " + info.getPackageName());

					info.setStatus(APP_PROCESS_STATUS.complete);

					setNotificationString(TYPE_NOTIFICATION_END, mAppName);

					UTDataInfo dataInfo2 = mWorkingBackupInfo.getDataInfo();
					if (dataInfo2 != null) {
						if (dataInfo2.getDataType() == UTDataInfo.DATA_INFO_TYPE.App) {
							info.setStatus(APP_PROCESS_STATUS.complete);
							mRestoreCompleteInfo.addAppList(RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS,
							        info.getName());
						}
					}

					// With no UI handler, the app is added to the device list and the queue
					// advances; otherwise MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE is posted.
					if (mUIHandler == null) {
						UTAppDataManager adm = UTAppDataManager.getInstance(mContext);

						adm.getAppDeviceList().add(info);
						nextAppRestore();
					} else {
						UTUtils.sendHandleMessage(mBackupHandler, 0, 0,
						        BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE, 0);
					}
				} else if (Intent.ACTION_PACKAGE_CHANGED.equalsIgnoreCase(intent.getAction())) {
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_CHANGED");
				} else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equalsIgnoreCase(intent.getAction())) {
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_DATA_CLEARED");
				} else if (Intent.ACTION_PACKAGE_INSTALL.equalsIgnoreCase(intent.getAction())) {
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_INSTALL");
				} else if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction())) {
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_REMOVED");
				} else if (Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_REPLACED");
				} else if (Intent.ACTION_PACKAGE_RESTARTED.equalsIgnoreCase(intent.getAction())) {
					UBLog.d("", "============ onReceive() ACTION_PACKAGE_RESTARTED");
				}
			}
		}

	}

	/**
	 * One app line of the run summary: a RestoreComplete type code and the app name.
	 */
	public class RestoreCompleteAppInfo {

		private int completeType = RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS;
		private String title = "";

		public RestoreCompleteAppInfo(int type, String title) {
			completeType = type;
			this.title = title;
		}

		public int getCompleteType() {
			return completeType;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * One data line of the run summary: type code, data type, title, and total and done counts.
	 */
	public class RestoreCompleteInfo {
		private int completeType = RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS;
		private String type = "";
		private String title = "";
		private int count = 0;
		private int maxCount = 0;

		public RestoreCompleteInfo(int completeType, String type, String title, int maxCount, int count) {
			this.completeType = completeType;
			this.type = type;
			this.title = title;
			this.maxCount = maxCount;
			this.count = count;
		}

		public int getCompleteType() {
			return completeType;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public int getMaxCount() {
			return maxCount;
		}

		public int getCount() {
			return count;
		}
	}

	/**
	 * Run summary with separate lists for data and apps. Callers append to them during the run and
	 * read them through the getters.
	 */
	public class RestoreComplete {

		public static final int RESTORE_COMPLETE_TYPE_SUCCESS = 0;

		public static final int RESTORE_COMPLETE_TYPE_CANCEL = 1;

		public static final int RESTORE_COMPLETE_TYPE_NONE = 2;

		public static final int RESTORE_COMPLETE_TYPE_NOT_SUPPORTED = 3;

		public static final int RESTORE_COMPLETE_TYPE_SERVER_ERROR = 4;

		public static final int RESTORE_COMPLETE_TYPE_AUTH_ERROR = 5;

		public static final int MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL = 7;

		public static final int RESTORE_COMPLETE_TYPE_INSTALL_ERROR = 6;

		public static final int RESTORE_COMPLETE_TYPE_HAVE_NOT_DATA = 8;

		private List<RestoreCompleteInfo> mDataList = new ArrayList<RestoreCompleteInfo>();

		private List<RestoreCompleteAppInfo> mAppList = new ArrayList<RestoreCompleteAppInfo>();

		public RestoreComplete() {

		}

		/**
		 * Empties both lists; removeAll on the list itself removes every element.
		 */
		public void removeAllListData() {
			mDataList.removeAll(mDataList);
			mAppList.removeAll(mAppList);

		}

		public void addDataList(int completeType, String type, String title, int maxCount, int count) {
			RestoreCompleteInfo info = new RestoreCompleteInfo(completeType, type, title, maxCount, count);
			mDataList.add(info);
		}

		/**
		 * Adds a cancel entry with zero counts for the given type.
		 */
		public void cancelDataList(String type, String title) {
			RestoreCompleteInfo info = new RestoreCompleteInfo(RESTORE_COMPLETE_TYPE_CANCEL, type, title,
			        0, 0);
			mDataList.add(info);
		}

		public void addAppList(int completeType, String title) {
			RestoreCompleteAppInfo info = new RestoreCompleteAppInfo(completeType, title);
			mAppList.add(info);

		}

		public List<RestoreCompleteInfo> getDataList() {
			return mDataList;
		}

		public List<RestoreCompleteAppInfo> getAppList() {
			return mAppList;
		}
	}

	/**
	 * Immutable snapshot of one data uri's latest event: a BackupProcessHandler message code as
	 * the state and a result code.
	 */
	public class LayerStateInfo {
		private String mUri = null;
		private int mState = 0;
		private int mResult = 0;

		public LayerStateInfo(String uri, int state, int result) {
			mState = state;
			mResult = result;
			mUri = uri;
		}

		public int getState() {
			return mState;
		}

		public int getResult() {
			return mResult;
		}

		public String getUri() {
			return mUri;
		}

	}

	/**
	 * Main-looper handler that every message of this class passes through. The message codes are
	 * shared with the UI handler, which receives them unchanged.
	 */
	public class BackupProcessHandler extends Handler {

		public static final int MESSAGE_PROGRESS_DEVICE = 1;
		public static final int MESSAGE_PROGRESS_SERVER = 2;
		public static final int MESSAGE_WORKING_FAIL = 4;
		public static final int MESSAGE_UPLOAD_FAIL = 6;
		public static final int MESSAGE_DOWNLOAD_FAIL = 7;
		public static final int MESSAGE_HAVE_NOT_DATA = 5;
		public static final int MESSAGE_PROGRESS_FILE_DELETE = 9;
		public static final int MESSAGE_BACKUP_APP_COMPLETE = 10;

		public static final int MESSAGE_RESTORE_APP_COMPLETE = 11;
		public static final int MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE = 12;
		public static final int MESSAGE_RESTORE_APP_GOOGLEINSTALLER_FAIL = 13;
		public static final int MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE = 14;
		public static final int MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL = 15;
		public static final int MESSAGE_DESCRIPTION_ACCOUNT_FAIL = 16;
		public static final int MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL = 17;

		public static final int MESSAGE_TRANSFER_PROGRESS = 205;
		public static final int MESSAGE_TRANSFER_COMPLETE = 206;
		public static final int MESSAGE_DATA_STANDBY = 200;
		public static final int MESSAGE_DATA_PROGRESS = 201;
		public static final int MESSAGE_DATA_PROGRESS_FILE_DELETE = 202;
		public static final int MESSAGE_DATA_COMPLETE = 203;
		public static final int MESSAGE_DATA_TRANSFER_ALL_COMPLETE = 207;

		public static final int MESSAGE_GROUP_WORK_COMPLETE = 21;
		public static final int MESSAGE_ALL_WORK_COMPLETE = 22;

		public static final int MESSAGE_WORKING_CANCEL = 23;

		public static final int MESSAGE_WORKING_CANCEL_DISABLE = 26;

		public static final int MESSAGE_NEXT_IS_NOT = 27;

		public static final int MESSAGE_DISCONNECTED_WIFI = 28;
		public static final int MESSAGE_DISCONNECTED_WIFI_CANCEL = 29;
		public static final int MESSAGE_DISCONNECTED_MOBILE = 30;
		public static final int MESSAGE_APP_DESCRIPTION = 31;

		public static final int MESSAGE_APP_FILE_NOT_FOUND = 32;

		public static final int MESSAGE_REGULAR_BACKUP_COMPLETE = 18;

		public static final int MESSAGE_TOAST_POPUP = 300;

		public BackupProcessHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Forwards arg1, arg2, what and obj to mUIHandler. Messages handled while no UI handler is
		 * set are dropped.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mUIHandler != null)
				UTUtils.sendHandleMessage(mUIHandler, msg.arg1, msg.arg2, msg.what, msg.obj);
		}
	}
}
