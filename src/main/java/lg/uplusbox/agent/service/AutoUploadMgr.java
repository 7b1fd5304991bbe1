/*
 * Runs the agent's automatic backup of phone files to the cloud and registers the broadcast
 * receivers that drive it, all through the AgentService passed in. serviceStart tears down any
 * earlier setup and then registers receivers for charging, network, media, settings, notices,
 * login results and phone/pad upload-database sync; serviceStop and destroy unregister them and
 * release the database, login and alarm helpers. A backup run goes through uploadStartPrepare,
 * uploadStart, uploadDBListRequest, mDBResultListener and UploadCheckAsyncTask, and ends by
 * binding UBCurAutoBackupService and handing it the file list. The preference flag read by
 * getCurAutoBackupDoing marks a run in progress; uploadStop clears it and sets mAutoBackupCanceled
 * so that a late database result is dropped. Camera captures take a shorter path through
 * cameraUploadCheck and cameraUploadStart, which start CameraBackupService directly.
 */
package lg.uplusbox.agent.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.AgentSharedPref;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.agent.UploadHistoryDBDataSet;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.gcm.ServerUtil;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.controller.home.news.UBPhoneDeleteFileData;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
import lg.uplusbox.external.openapi.OpenApiService;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsPaidDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeProductsUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidCloudInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsUsageInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcUploadFileIdGetInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;

/**
 * Receives login results from its own LoginMgr as the onLoginResultListener, and feeds successful
 * logins back into the backup and camera-upload paths.
 */
public class AutoUploadMgr implements LoginMgr.onLoginResultListener {
	public static boolean IMORYID_SAVE = true;
	/**
	 * Results of isUploadAvailable. SUCCESS means the server has room for the batch. FAIL means
	 * there is too little space and shows the storage-full notification. ERROR covers a network or
	 * server failure, which stops the run without the notification.
	 */
	public static final int AUTO_BACKUP_SIZE_CHECK_SUCCESS = 1;
	public static final int	AUTO_BACKUP_SIZE_CHECK_FAIL = 2;
	public static final int	AUTO_BACKUP_SIZE_CHECK_ERROR = 3;
	/**
	 * Request code for the PendingIntent built in showStorageFullNotification.
	 */
	private static final int REQUEST_CODE_AUTOBACKUP_START_STORAGE_ERR = 100;

	/**
	 * Owning service, used as the Context for every receiver registration, preference access and
	 * service start. Nearly every method does nothing or is guarded when it is null.
	 */
	private AgentService mService = null;
	private BackupReceiver mStatusReceiver = null;
	private MediaReceiver mMediaReceiver = null;
	private NoticeReceiver mNotiReceiver = null;
	private BroadcastReceiver mBatteryStatusReceiver = null;
	private BroadcastReceiver mManualUploadReceiver = null;
	private uiBroadReceiver mUiReceiver = null;
	private BroadcastReceiver mUpdateDBReceiver = null;
	private UploadDBShareReceiver mDBShareReceiver = null;
	private UploadFileInfoReceiver mFileInfoReceiver = null;
	private UploadNewPhotoObserver mNewPhotoObserver = null;
	private BroadcastReceiver mAddPlatformReceiver = null;

	/**
	 * Database helper that rebuilds the pending-upload list. It is created in uploadPrepare, and
	 * its result arrives through mDBResultListener.
	 */
	private UploadDBMgr mUploadDBMger = null;
	private UBAutoBackupFolderListManager autoBackupFolderListMgr = null;
	/**
	 * Cached, URL-encoded account id. A non-empty value, or a stored agent id, lets tryLoginCheck,
	 * uploadStart and cameraUploadCheck skip a fresh login.
	 */
	private String miMoryId = null;

	/**
	 * Return codes of tryLoginCheck: already logged in, a login was started, or login cannot be
	 * attempted yet.
	 */
	private final int LOGIN_ALREADY = 0;
	private final int LOGIN_TRY = 1;
	private final int LOGIN_NOT_READY = 2;

	private LoginMgr mLoginMgr = null;
	/**
	 * Counts failed network-disabled logins in onLogin. It is reset to 0 whenever a new login is
	 * started, and it caps automatic retries at two.
	 */
	private int mLoginCount = 0;
	private AlarmNoti mAlarmNoti = null;
	private NewContents mNewContents = null;
	private OpenApiService mOpenApi = null;
	/**
	 * Camera files waiting for upload. They are kept across a camera-triggered login so that
	 * onLogin can call cameraUploadStart with them, and every branch of cameraUploadStart clears
	 * the list.
	 */
	private ArrayList<UploadDBDataSet> mFilePathList = new ArrayList<UploadDBDataSet>();
	/**
	 * Files of the current auto-backup run, ordered photo/video, then music, then documents. It is
	 * read when the backup service connects.
	 */
	private ArrayList<UploadDBDataSet> mUploadList = null;

	/**
	 * Bound auto-backup service. It is set in onServiceConnected and is queried in uploadStart and
	 * uploadStop for its upload state.
	 */
	private UBCurAutoBackupService mBackupService = null;
	private ServiceConnection mBackupServiceConnection = null;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Set by uploadStop. If a database list result arrives after a stop, mDBResultListener
	 * discards it and resets this flag to false.
	 */
	private boolean mAutoBackupCanceled = false;

	@SuppressWarnings("deprecation")
	public AutoUploadMgr(AgentService context) {
		mService = context;
	}

	/**
	 * Calls serviceStop first so that a repeated start never registers the same receivers twice.
	 * The OpenApiService is created afterwards because destroy releases it. Alarms are registered
	 * only when uploadPrepare created mAlarmNoti, which does not happen while an auto backup is in
	 * progress.
	 */
	public void serviceStart() {
		if (mService != null) {
			serviceStop();
			if (mOpenApi == null) {
				mOpenApi = new OpenApiService();
				mOpenApi.create(mService);
			}
			mNotificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
			uploadPrepare();
			UBUtils.setMediaStoreQueryFlag(mService, false);

			// The install time is stored only once: a stored value of 0 means none has been
			// recorded yet.
			if(AgentSharedPref.getInstallTime(mService) == 0){
				AgentSharedPref.setInstallTime(mService, System.currentTimeMillis());
			}
			if (mAlarmNoti != null) {
				if (UBPrefPhoneShared.getAlarmSettingDetailCloud(mService)) {
					mAlarmNoti.registerCommonNoti(mService);
				}
				if (UBPrefPhoneShared.getNewsFileRegister(mService)) {
					mAlarmNoti.registerNewsFileAlarm(mService);
				}
			}
		}
	}

	public void serviceStop() {
		if (mService != null) {
			if (mAlarmNoti != null) {
				mAlarmNoti.unregisterCommonNoti(mService);
				mAlarmNoti.unRegisterNewsFileAlarm(mService);
			}
			// Resetting the retry counter here means a restarted service gets a fresh two-retry
			// budget in onLogin.
			mLoginCount = 0;
			destroy();
		}
	}

	/**
	 * Unregisters each receiver that is non-null and nulls its field, so calling this twice is
	 * harmless. mUpdateDBReceiver is unregistered and nulled before uploadStop runs, which makes
	 * uploadStop skip its own unregister of that receiver. uploadStop also runs while
	 * mUploadDBMger still exists, so it can stop the database update before the manager is
	 * released.
	 */
	private void destroy() {
		if (mService != null) {
			if (mManualUploadReceiver != null) {
				mService.unregisterReceiver(mManualUploadReceiver);
				mManualUploadReceiver = null;
			}
			if (mStatusReceiver != null) {
				mService.unregisterReceiver(mStatusReceiver);
				mStatusReceiver = null;
			}
			if (mMediaReceiver != null) {
				mService.unregisterReceiver(mMediaReceiver);
				mMediaReceiver = null;
			}
			if (mUiReceiver != null) {
				// unregisterReceiver removes every filter registered for a receiver. This single
				// call therefore drops both registrations of the uiBroadReceiver, the general one
				// and the not-exported delete-file one.
				mService.unregisterReceiver(mUiReceiver.getReceiver());
				mUiReceiver = null;
			}
			if (mBatteryStatusReceiver != null) {
				mService.unregisterReceiver(mBatteryStatusReceiver);
				mBatteryStatusReceiver = null;
			}
			if(mAddPlatformReceiver != null){
				mService.unregisterReceiver(mAddPlatformReceiver);
				mAddPlatformReceiver = null;
			}
			if (mDBShareReceiver != null) {
				mService.unregisterReceiver(mDBShareReceiver.getReceiver());
				mDBShareReceiver = null;
			}
			if (mFileInfoReceiver != null) {
				mService.unregisterReceiver(mFileInfoReceiver);
				mFileInfoReceiver = null;
			}
			if (mUpdateDBReceiver != null) {
				mService.unregisterReceiver(mUpdateDBReceiver);
				mUpdateDBReceiver = null;
			}
			// Clearing these static contexts keeps the static receivers from calling back into
			// this manager after it is torn down.
			BackupReceiver.setContext(null, null);
			MediaReceiver.setContext(null, null);
			UBLog.d("send_backup", "call uploadStop()");
			uploadStop();
			if (mUploadDBMger != null) {
				mUploadDBMger.stopUpdateUploadDB();
				mUploadDBMger.setOnResultListener(null);
				mUploadDBMger.setOnDetailResultListener(null);
				mUploadDBMger = null;
			}
			if (mUploadList != null) {
				mUploadList.clear();
				mUploadList = null;
			}
			if (mOpenApi != null) {
				mOpenApi.destroy();
				mOpenApi = null;
			}
			if (mLoginMgr != null) {
				mLoginMgr.cancel();
				mLoginMgr.setLoginResultListener(null);
				mLoginMgr.receiveExternalLoginEvent(false);
				mLoginMgr = null;
			}
			if (mAlarmNoti != null) {
				mAlarmNoti.destroy();
				mAlarmNoti = null;
			}
			if (mNotiReceiver != null) {
				mService.unregisterReceiver(mNotiReceiver);
				mNotiReceiver = null;
			}
			if (mNewPhotoObserver != null) {
				mService.unregisterReceiver(mNewPhotoObserver);
				mNewPhotoObserver.destroy();
				mNewPhotoObserver = null;
			}
			AgStatusInfo.setContext(null, null);
		}
	}

	@SuppressWarnings("deprecation")
	private boolean uploadPrepare() {
		if (!UBPrefPhoneShared.getCurAutoBackupDoing(mService)) {
			AgStatusInfo.setContext(mService, this);
			BackupReceiver.setContext(mService, this);
			MediaReceiver.setContext(mService, this);
			AgStatusInfo.getNetwrokStatus(mService);
			if (mManualUploadReceiver == null) {
				// Only ACTION_AUTO_UPLOAD_END has an effect: it stops a running auto backup. When
				// mIsAcceptedPermission is false, the start and end actions it lists are logged
				// and ignored.
				mManualUploadReceiver = new UBBroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						super.onReceive(context, intent);
						if (intent.getAction() != null) {
							if((intent.getAction().equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START")
									|| intent.getAction().equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START")
									|| intent.getAction().equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END")
									|| intent.getAction().equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END")
									|| intent.getAction().equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END")) && !mIsAcceptedPermission){
								UBLog.e("", "permission is denied, just return");
							} else {
								if (intent.getAction().equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END")) {
									if (UBPrefPhoneShared.getCurAutoBackupDoing(mService) ) {
										UBLog.d("send_backup", "call uploadStop()");
										uploadStop();
									}
								}
							}
						}
					}
				};
			}

			if(mAddPlatformReceiver == null){
				// When the ad-platform icon-change action arrives and mIsAcceptedPermission is
				// true, it marks the ad platform image as visible in preferences.
				mAddPlatformReceiver = new UBBroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						super.onReceive(context, intent);
						if(intent.getAction() != null){
							if(intent.getAction().equals("lg.uplusbox.intent.local.action.AD_PLATFORM_ICON_CHANGED")){
								if(!mIsAcceptedPermission){
									UBLog.e("", "permission is denied, just return");
								} else {
									UBPrefPhoneShared.setAdPlatformImagevisibility(context,true);
								}
							}
						}
					}
				};
			}
			if (mBatteryStatusReceiver == null) {
				// Acts once on the first ACTION_BATTERY_CHANGED and then unregisters itself.
				// Because that action is sticky, the first delivery comes right after registration
				// and reflects the current plug state. A backup starts only on a transition from
				// not charging to charging on AC or USB, and only when the backup conditions pass.
				mBatteryStatusReceiver = new UBBroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						super.onReceive(context, intent);
						if (intent.getAction() != null) {
							if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
								intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
								int plugged = intent.getIntExtra("plugged", -1);
								if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
									int fileType = UBPrefPhoneShared.getAutoBackupFileType(mService);
									// A file type of 0 means no content type is selected for
									// backup. Returning here also skips the self-unregister below,
									// so the receiver stays registered for later battery
									// broadcasts.
									if (fileType == 0) {
										UBLog.e("send_backup", "getUploadStatus = false. 파일 타입 없음");
										return;
									}
									if(!mIsAcceptedPermission){
										UBLog.e("", "permission is denied, just return");
									} else {
										// The stored charging state acts as an edge detector:
										// repeated plugged broadcasts do not start the backup
										// again until an unplugged broadcast resets the state.
										if (!UBPrefPhoneShared.getCurChargingState(mService)) {
											UBLog.d("send_backup", "충전 케이블 연결됨");
											UBPrefPhoneShared.setCurChargingState(mService, true);
											if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
												UBLog.e("send_backup", "battery plugged, uploadStart()");
												uploadStartPrepare();
											} else {
												UBLog.d("send_backup", "자동백업 조건 충족 못하여 자동백업 진행 안됨");
											}
										}
									}
								} else {
									if (UBPrefPhoneShared.getCurChargingState(mService)) {
										UBPrefPhoneShared.setCurChargingState(mService, false);
									}
								}
								if (mBatteryStatusReceiver != null) {
									mService.unregisterReceiver(mBatteryStatusReceiver);
									mBatteryStatusReceiver = null;
								}
							}
						}
					}
				};
			}

			IntentFilter f = new IntentFilter();
			f.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_UPLOAD_START");
			f.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START");
			f.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");
			f.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END");
			f.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END");
			f.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END");
			mService.registerReceiver(mManualUploadReceiver, f);

			// Media scanner and mount broadcasts carry a file: data URI, so the filter needs the
			// "file" scheme or none of these actions would match.
			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			mediaFilter.addDataScheme("file");
			mMediaReceiver = new MediaReceiver();
			mService.registerReceiver(mMediaReceiver, mediaFilter);

			IntentFilter fileinfoIntent = new IntentFilter();
			fileinfoIntent.addAction("lg.uplusbox.INTENT_ACTION_REQUEST_UPLOAD_FILE_COUNT");
			fileinfoIntent.addAction("lg.uplusbox.INTENT_ACTION_REQUEST_UPLOAD_FILE_SIZE");
			fileinfoIntent.addAction("lg.uplusbox.INTENT_ACTION_REQUEST_UPLOAD_FILE_LASTTIME");
			fileinfoIntent.addAction("lg.uplusbox.INTENT_ACTION_BACKUP_START");
			fileinfoIntent.addAction("lg.uplusbox.INTENT_ACTION_RESQUEST_UPLOADING");
			// mFileInfoReceiver also listens for UPDATE_RESULT, the same action that
			// uploadDBListRequest's one-shot receiver waits for.
			fileinfoIntent.addAction("UPDATE_RESULT");
			mFileInfoReceiver = new UploadFileInfoReceiver();
			mFileInfoReceiver.setContext(mService);
			mService.registerReceiver(mFileInfoReceiver, fileinfoIntent);

			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_POWER_CONNECTED);
			filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(android.content.Intent.ACTION_BATTERY_CHANGED);
			mStatusReceiver = new BackupReceiver();
			mService.registerReceiver(mStatusReceiver, filter);

			// The uiBroadReceiver handles login results, content-observer changes, web-upload
			// notices, alarm settings and backup-setting changes. The delete-file action is added
			// through a separate, not-exported registration of the same receiver.
			IntentFilter b = new IntentFilter();
			b.addAction("lg.agent.phone.SETTING_CHECKED");
			b.addAction(IntentDef.INTENT_ACTION_ALARM_UI_SETTING);
			b.addAction("NEWS_INTENT_ACTION_REGISTER_ALARM");
			b.addAction("lg.uplusbox.intent.action.WEB_UPLOAD_NOTICE_RECEIVED");
			b.addAction("LoginActivity.LOGIN_RESULT");
			b.addAction("INTENT_ACTION_CONTENT_OBSERVER_CHANGE");
			mUiReceiver = new uiBroadReceiver();
			mService.registerReceiver(mUiReceiver.getReceiver(), b);
			// The delete-file request is sent only by this app's upload service, so no other app reaches it.
			IntentFilter deleteFilter = new IntentFilter("INTENT_ACTION_PHONE_DELETE_FILE");
			ContextCompat.registerReceiver(mService, mUiReceiver.getReceiver(), deleteFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
			
			// The database manager is reused across restarts within one setup. destroy releases it
			// and clears its listeners.
			if(mUploadDBMger == null){
				mUploadDBMger = new UploadDBMgr(mService, null);
				mUploadDBMger.setOnResultListener(mDBResultListener);
			}

			if (mLoginMgr == null) {
				mLoginMgr = new LoginMgr(mService, this);
				mLoginMgr.receiveExternalLoginEvent(true);
			}
			// Any previous NewContents helper is destroyed and dropped here, and none is created
			// in its place.
			if (mNewContents != null) {
				mNewContents.destroy();
				mNewContents = null;
			}
			if (mAlarmNoti == null) {
				mAlarmNoti = new AlarmNoti(mService, this);
				mAlarmNoti.init();
			}
			IntentFilter batteryFilter = new IntentFilter();
			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			mService.registerReceiver(mBatteryStatusReceiver, batteryFilter);
			IntentFilter addPlatform = new IntentFilter();
			mService.registerReceiver(mAddPlatformReceiver, addPlatform);
			IntentFilter noticeIntent = new IntentFilter();
			noticeIntent.addAction(IntentDef.INTENT_ACTION_PUSH_ALL_POPUP);
			noticeIntent.addAction(IntentDef.INTENT_ACTION_PUSH_INDIVIDUAL_POPUP);
			noticeIntent.addAction(IntentDef.INTENT_ACTION_PUSH_UPGRADE_POPUP);
			noticeIntent.addAction("lg.agent.INTENT_ACTION_POPUP_HIDE");
			noticeIntent.addAction("lg.agent.INTENT_ACTION_NOTICE_CANCEL");
			noticeIntent.addAction(IntentDef.INTENT_ACTION_NOTI_NEWCONTENTS);
			noticeIntent.addAction(IntentDef.INTENT_ACTION_POLLING_NOTICE);
			mNotiReceiver = new NoticeReceiver();
			mService.registerReceiver(mNotiReceiver, noticeIntent);

			// add uploadDB share intent
			IntentFilter uploadDBShareIntent = new IntentFilter();
			if (UBAppInfo.isPhone(mService)) {
				uploadDBShareIntent.addAction("lg.agent.pad_modifyUploadDBData_type1");
				uploadDBShareIntent.addAction("lg.agent.pad_modifyUploadDBData_type2");
				uploadDBShareIntent.addAction("lg.agent.pad_modifyHistoryData");
				uploadDBShareIntent.addAction("lg.agent.pad_insertHistoryData");
			} else {
				uploadDBShareIntent.addAction("lg.agent.phone_modifyUploadDBData_type1");
				uploadDBShareIntent.addAction("lg.agent.phone_modifyUploadDBData_type2");
				uploadDBShareIntent.addAction("lg.agent.phone_modifyHistoryData");
				uploadDBShareIntent.addAction("lg.agent.phone_insertHistoryData");
			}
			mDBShareReceiver = new UploadDBShareReceiver();
			mService.registerReceiver(mDBShareReceiver.getReceiver(), uploadDBShareIntent);

			// add Camera Picture Change and upload
			IntentFilter cntFilter = new IntentFilter();
			try {
				cntFilter.addDataType("image/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
			}
			mNewPhotoObserver = new UploadNewPhotoObserver();
			mNewPhotoObserver.setContext(mService);
			mService.registerReceiver(mNewPhotoObserver, cntFilter);
			
			autoBackupFolderListMgr = new UBAutoBackupFolderListManager(mService, null, null, null);
		}
		return true;
	}

	/**
	 * First checks the cached id and then the stored agent id; either one gives LOGIN_ALREADY
	 * without contacting the server. For one-id users a login starts directly. Other users also
	 * need a stored auto-login id and password unless CTN login is enabled. LOGIN_NOT_READY is
	 * returned while another login is in progress. LOGIN_TRY is returned even when mLoginMgr is
	 * null and nothing was started.
	 */
	public int tryLoginCheck(int type) {
		UBLog.d("ONEID", "[AutoUploadMgr] : tryLoginCheck()");
		if (miMoryId != null) {
			UBLog.d("ONEID", "[AutoUploadMgr] : tryLoginCheck() - miMoryId : " + miMoryId);
			return LOGIN_ALREADY;
		} else {
			String imoryid = UBPrefPhoneShared.getAgentImoryId(mService);
			if (!TextUtils.isEmpty(imoryid)) {
				// Caches the encoded id from UBUtils, not the raw preference value, so later
				// comparisons in onLogin use encoded form.
				miMoryId = UBUtils.getMyImoryId(mService, true);
				UBLog.d("ONEID", "[AutoUploadMgr] : tryLoginCheck() - imoryid : " + imoryid);
				return LOGIN_ALREADY;
			}

			if (OneIdMgr.isOneIdUser(mService)) {
				mLoginCount = 0;
				if (mLoginMgr != null) {
					if (UBPrefPhoneShared.getDoingLogin(mService)) {
						return LOGIN_NOT_READY;
					}
					mLoginMgr.login(type);
				}
				if (mLoginMgr == null)
					UBLog.d("ONEID", "[AutoUploadMgr] : tryLoginCheck() - mLoginMgr == null");
				return LOGIN_TRY;
			} else {
				if (!UBPrefCommon.isCTNLoginEnabled(mService)) {
					LoginAccountDbApi.LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(mService);
					UBLog.d("ONEID", "[AutoUploadMgr] : tryLoginCheck() - id : " + account.id);
					if (TextUtils.isEmpty(account.id) || TextUtils.isEmpty(account.pw)) {
						return LOGIN_NOT_READY;
					}
				}

				mLoginCount = 0;
				if (mLoginMgr != null) {
					if (UBPrefPhoneShared.getDoingLogin(mService)) {
						return LOGIN_NOT_READY;
					}
					mLoginMgr.login(type);
				}
				if (mLoginMgr == null)
					UBLog.d("ONEID", "[AutoUploadMgr] : tryLoginCheck() - mLoginMgr == null");
				return LOGIN_TRY;
			}
		}
	}

	/**
	 * Starts a login only when no other login is in progress. Unlike tryLoginCheck, it checks no
	 * cached id and returns no status.
	 */
	private void tryLogin(int type) {
		if (mLoginMgr != null && !UBPrefPhoneShared.getDoingLogin(mService)) {
			mLoginCount = 0;
			mLoginMgr.login(type);
		}
	}

	@Override
	public void onLogin(int type, boolean succeeded, int error, String imoryId, boolean internalEvent) {
		if (succeeded == true) {
			UBLog.d("ksh", "======== U+Box login type : " + UBUtils.getLoginCallType(mService) + " =======");
			// Push registration depends on the login call type. Type "D" needs only a user number,
			// and other types also need a stored push registration type of "CTN".
			if (UBUtils.getLoginCallType(mService).equals("D")) {
				if (!TextUtils.isEmpty(UBUtils.getUserNum(mService))) {
					UBLog.e("ksh", "InitGCM"); 
					ServerUtil.initGCM(mService, null);
				}
			} else {
				String regType = UBPrefPhoneShared.getPushGWRegInfo(mService);
				if (regType != null && regType.equals("CTN") && !TextUtils.isEmpty(UBUtils.getUserNum(mService))) {
					UBLog.e("ksh", "InitGCM"); 
					ServerUtil.initGCM(mService, null);
				}
			}

			// The id is URL-encoded so that it matches the encoded form kept in miMoryId and
			// returned by getMyImoryId. The single-argument encode uses the platform default
			// charset.
			String encodedImoryId = imoryId != null ? URLEncoder.encode(imoryId) : null;
			// A different account logged in, so the backup running for the old account is stopped.
			// The one-second sleep blocks the calling thread before the new id is stored.
			if ((miMoryId != null) && (!miMoryId.equals(encodedImoryId))) {
				UBLog.d("send_backup", "call uploadStop()");
				uploadStop();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A stored id in preferences wins over the id from the login result; the encoded
			// result is used only when nothing is stored.
			String prefImoryId = UBUtils.getMyImoryId(mService, true);
			if (TextUtils.isEmpty(prefImoryId)) {
				miMoryId = encodedImoryId;
			} else {
				miMoryId = prefImoryId;
			}
			if (imoryId != null) {
				mLoginCount = 0;
				UBLog.d("ONEID", "[AutoUploadMgr] onLogin() - setAgentImoryId() - imoryId : " + miMoryId);
				UBPrefPhoneShared.setAgentImoryId(mService, miMoryId);
				UBPrefPhoneShared.setAgentImoryIdTime(mService, System.currentTimeMillis());

				UBLog.e("ONEID", "24시간 후 로그인 알림 등록(로그인 성공시)");
                // The check-login alarm fires AGENT_LOGTIN_TIME after now and sends
                // INTERNAL_LOGIN_CHECK.
                AlarmNoti.registerAlarm(mService,
                        AlarmNoti.AGENT_ALARM_LOGINCHECK,
                        new Intent(IntentDef.INTENT_ACTION_INTERNAL_LOGIN_CHECK),
                        System.currentTimeMillis() + AlarmNoti.AGENT_LOGTIN_TIME);

				switch (type) {
				case LoginMgr.LOGIN_TYPE_NORMAL:
					if (internalEvent) {
						if (AgStatusInfo.getUploadStatus(mService) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
							// The flag is set before the database request, so a second trigger
							// arriving meanwhile sees a run in progress and does not start
							// another.
							if (!UBPrefPhoneShared.getCurAutoBackupDoing(mService)) {
								UBPrefPhoneShared.setCurAutoBackupDoing(mService, true);
								UploadSendServiceMgr.setBackupStatus(true);
								uploadDBListRequest();
							}
						}
					}
					break;
				case LoginMgr.LOGIN_TYPE_CAMERA_CAPTURE:
					cameraUploadStart();
					break;
				}
			}
		} else {
			miMoryId = null;
			UBPrefPhoneShared.setAgentImoryId(mService, null);
			UBPrefPhoneShared.setAgentImoryIdTime(mService, 0);
			if (internalEvent && error == LoginMgr.LOGIN_DISABLE_NETWORK) {
				switch (type) {
				case LoginMgr.LOGIN_TYPE_NORMAL:
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Retries are capped by the counter: after the first failure it is 0, so a
					// retry runs and it becomes 1; after the second it is 1, so one more retry
					// runs and it becomes 2; a third failure sees 2 and gives up. Each retry waits
					// two seconds on the calling thread first.
					if (mLoginCount < 2) {
						if (!UBPrefPhoneShared.getDoingLogin(mService)) {
							mLoginMgr.login(type);
						}
					}
					mLoginCount++;
					break;
				}
			}
		}
	}

	@Override
	public void onLogout() {
		miMoryId = null;
		UBPrefPhoneShared.setAgentImoryId(mService, null);
		UBLog.d("send_backup", "call uploadStop()");
		uploadStop();
	}

	/**
	 * Broadcasts the cloud-refresh action with the connection state as a boolean extra.
	 */
	public void sendRefreshMessage(boolean connected) {
		Intent intent = new Intent();
		intent.setAction("lg.uplusbox.INTENT_ACTION_REFRESH_CLOUD");
		intent.putExtra("lg.uplusbox.EXTRA_NETWORK_CONNECTED", connected);
		mService.sendBroadcast(intent);
	}
	
	/**
	 * The stored encoded id wins. The cached id is used only when the stored one is empty, and
	 * whichever is chosen is written back into the cache, so the result can still be null.
	 */
	public String getiMoryID() {
		String prefEncodedImoryId = UBUtils.getMyImoryId(mService, true);
		if (TextUtils.isEmpty(prefEncodedImoryId)) {
			prefEncodedImoryId = miMoryId;
		}
		miMoryId = prefEncodedImoryId;
		return prefEncodedImoryId;
	}

	public void setiMoryID(String imoryId) {
		miMoryId = imoryId;
	}

	/**
	 * Synchronized on the manager, like cameraUploadStart, uploadStart and uploadStop, so these
	 * never interleave. It replaces the pending camera list with the given entries, or, when
	 * filePathList is null, with new entries made from secondPathList and the given type. It then
	 * uploads at once if logged in, or starts a camera-type login whose success calls
	 * cameraUploadStart with this list.
	 */
	public synchronized void cameraUploadCheck(Context context, ArrayList<UploadDBDataSet> filePathList, int type, ArrayList<String> secondPathList) {
		UBLog.d("send_backup", "ContentObserver Changed - cameraUploadCheck, type : " + type);
		UBLog.p(mService, "camerabackup prepare");
		UBLog.d("send_backup", "7. 카메라 즉시 백업 조건 체크 - 조건 사라짐. 항상 ON");
		UBActiveStatsApi.send(context, UBUtils.getMyImoryId(context, true), "O", null, "101", "101001");
		if (mFilePathList != null) mFilePathList.clear();
		if (filePathList != null) {
			for (int i = 0; i < filePathList.size(); i++) {
				if (mFilePathList != null) mFilePathList.add(filePathList.get(i));
			}
		} else if (secondPathList != null) {
			for (int i = 0; i < secondPathList.size(); i++) {
				UploadDBDataSet dataSet = new UploadDBDataSet(null, null, secondPathList.get(i), 0, type, 0, 0);
				mFilePathList.add(dataSet);
			}
		}
		if (mFilePathList != null && !mFilePathList.isEmpty()) {
			boolean isLogin = false;
			String agentImoryId = UBPrefPhoneShared.getAgentImoryId(mService);
			if (!TextUtils.isEmpty(miMoryId) || !TextUtils.isEmpty(agentImoryId)) {
				UBLog.d("ONEID", "로그인 - 카메라 자동백업 - Agent 로그인 시도 안함");
				OneIdMgr.sendOneIdToast(context, "로그인 - 카메라 자동백업 - Agent 로그인 시도 안함");
				isLogin = true;
			}
			// Counting as logged in needs all three: a cached or stored agent id, a member login
			// in the local database, and a non-empty session id for CLOUDAUTH_SERVER_21. Missing
			// any one leads to a login attempt.
			if (!UBoxMemberInfoDbApi.didLogin(mService) || TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mService, UBCaEnums.CLOUDAUTH_SERVER_21))) {
				isLogin = false;
			}
			if (isLogin) {
				cameraUploadStart();
			}  else {
				tryLogin(LoginMgr.LOGIN_TYPE_CAMERA_CAPTURE);
			}
		} else {
			UBLog.e("send_backup", "카메라 자동 백업 준비 실패, mFilePathList == null or mFilePathList is empty");
		}
	}

	/**
	 * Checks, in order, that no auto backup is running, that photo backup is enabled, that the
	 * backup conditions pass, and that the device is charging or has high battery. The first
	 * failed check clears the pending list and stops. If all pass and the newest entry is not
	 * older than the backup standard time, CameraBackupService is started with the list and the
	 * account id.
	 */
	public synchronized void cameraUploadStart() {
		UBLog.d("send_backup", "8. 카메라 즉시 백업 준비 시작");
		if (mFilePathList != null && mFilePathList.size() > 0) {
			if (UBPrefPhoneShared.getCurAutoBackupDoing(mService)) {
				UBLog.e("send_backup", "카메라 자동 백업 준비 실패, 자동백업 중...");
				UBLog.p(mService, "camerabackup prepare cancel, ongoing backup");
				mFilePathList.clear();
			} else if (!AgStatusInfo.getCheckAutoBackupFileType(mService, AgStatusInfo.UPLOAD_TYPE_PHOTO)) {
				UBLog.e("send_backup", "카메라 자동 백업 준비 실패, photo off");
				UBLog.p(mService, "camerabackup prepare cancel, condition fail");
				mFilePathList.clear();
			} else if (AgStatusInfo.getUploadStatus(mService) != AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
				UBLog.e("send_backup", "카메라 자동 백업 준비 실패, 자동백업 조건 충족 못함");
				UBLog.p(mService, "camerabackup prepare cancel, condition fail");
				mFilePathList.clear();
			} else if (UBPrefPhoneShared.getCurChargingState(mService) == false &&
					UBPrefPhoneShared.getCurBatteryLevelHigh(mService) == false) {
				UBLog.e("send_backup", "카메라 자동 백업 준비 실패 - 배터리 부족. 충전중 아님");
				UBLog.p(mService, "camerabackup prepare cancel. battery is low");
				mFilePathList.clear();
			} else {
				long backupCheckTime = UBPrefPhoneShared.getAutoBackupStandardTime(mService);
				int size = mFilePathList.size();
				// Only the last entry's creation time is compared. For example, with a standard
				// time of 1000 and a last entry created at 900, the whole list is dropped, even if
				// earlier entries are newer.
				if (mFilePathList.get(size-1).getCreateTime() < backupCheckTime) {
					UBLog.e("send_backup", "카메라 자동 백업 준비 실패 - 자동백업 기준 시간이 아직 아님. checkTime : " + UBNewsFragment.convertTime3(backupCheckTime));
					UBLog.p(mService, "camerabackup prepare cancel, createTime fail");
					mFilePathList.clear();
				} else {
					UBLog.d("send_backup", "9. 카메라 즉시 백업 시작");
					Intent intent = new Intent(mService, CameraBackupService.class);
					intent.putParcelableArrayListExtra("extra_photo_filepath", mFilePathList);
					intent.putExtra("extra_imory_id", getiMoryID());
					mService.startService(intent);
					// The list is cleared only after startService has been called with it, so the
					// next capture starts from an empty list.
					mFilePathList.clear();
				}
			}
		} else {
			UBLog.e("send_backup", "카메라 자동 백업 준비 실패, mFilePathList == null");
			UBLog.p(mService, "camerabackup prepare cancel, filepath is null");
		}
	}

	/**
	 * Gives up unless the device is charging or reports high battery. File types 8 to 15 are the
	 * values with the document bit set (in UploadCheckAsyncTask 1 is photo, 2 video, 4 music and 8
	 * document; for example 13 is 8+4+1). For those types the Download folder must be among the
	 * backup folders before uploadStart runs. Every other type starts directly.
	 */
	public void uploadStartPrepare() {
		if (UBPrefPhoneShared.getCurChargingState(mService) == false &&
				UBPrefPhoneShared.getCurBatteryLevelHigh(mService) == false) {
			UBLog.e("send_backup", "자동 백업 준비 실패 - 배터리 부족. 충전중 아님.");
			UBLog.p(mService, "backup running . finish autobackup prepare");
		} else {
			int backupContents = UBPrefPhoneShared.getAutoBackupFileType(mService);
			switch(backupContents) {
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				String[] folderList = UBPrefPhoneShared.getAutoBackupAllFolderPath(mService);
				// With no stored folder list, a document-type backup does not start at all.
				if (folderList == null)
					break;
				String downloadPath = Environment.getExternalStorageDirectory().toString() + File.separator + "Download";

				// Download folder already selected: start directly, otherwise add it first
				boolean hasDownloadFolder = false;
				for (String folderPath : folderList) {
					// This match is a case-insensitive substring test, so any stored folder under
					// Download counts as already selected. The background task uses an exact match
					// instead.
					if (folderPath.toLowerCase().contains(downloadPath.toLowerCase())) {
						uploadStart();
						hasDownloadFolder = true;
						break;
					}
				}
				if (!hasDownloadFolder) {
					folderCheckAsyncTask task = new folderCheckAsyncTask(mService,downloadPath);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			default :
				uploadStart();
				break;
			}
 
		}
	}
	
	/**
	 * Repeats the battery check because it is also called directly from folderCheckAsyncTask. It
	 * then clears the canceled flag, requires the same three-part login as cameraUploadCheck
	 * (starting a normal login otherwise), and starts a run only if neither the preference flag
	 * nor a running auto-backup service with a non-zero state shows one in progress.
	 */
	public synchronized void uploadStart() {
		UBLog.d("send_backup", "자동 백업 준비 시작");
		UBLog.p(mService, "autobackup prepare");
		if (UBPrefPhoneShared.getCurChargingState(mService) == false &&
				UBPrefPhoneShared.getCurBatteryLevelHigh(mService) == false) {
			UBLog.e("send_backup", "자동 백업 준비 실패 - 배터리 부족. 충전중 아님");
			UBLog.p(mService, "backup running . finish autobackup prepare");
		} else {
			mAutoBackupCanceled = false;
			boolean isLogin = false;
			String agentImoryId = UBPrefPhoneShared.getAgentImoryId(mService);
			if (!TextUtils.isEmpty(miMoryId) || !TextUtils.isEmpty(agentImoryId)) {
				UBLog.d("ONEID", "로그인 - 자동백업 - Agent 로그인 시도 안함");
				OneIdMgr.sendOneIdToast(mService, "로그인 - 자동백업 - Agent 로그인 시도 안함");
				isLogin = true;
			}
			if (!UBoxMemberInfoDbApi.didLogin(mService) || TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mService, UBCaEnums.CLOUDAUTH_SERVER_21))) {
				isLogin = false;
			}

			if (!isLogin) {
				UBLog.p(mService, "not login. finish autobackup prepare");
				UBLog.e("send_backup", "자동 백업 준비 실패 - 로그인 되어 있지 않음.");
				tryLogin(LoginMgr.LOGIN_TYPE_NORMAL);
			} else {
				// A bound service whose uploading state is -1 gets its onDestroy called directly
				// before the new run is considered.
				if ((mBackupService != null) && (mBackupService.getUploadingState() == -1)) {
					mBackupService.onDestroy();
				}
				UBLog.d("send_backup", "조건 체크, ctn : " + UBUtils.getCTNNumber(mService));
				if (UBPrefPhoneShared.getCurAutoBackupDoing(mService)) {
					UBLog.e("send_backup", "자동 백업 준비 실패 - 자동백업 중.");
					UBLog.p(mService, "backup running . finish autobackup prepare");
				} else if (UBUtils.isServiceRunning(mService, UBCurAutoBackupService.class.getName()) &&
						UBCurAutoBackupService.getBackupServiceState() != 0) {
					UBLog.e("send_backup", "자동 백업 준비 실패 - 백업 진행 중.");
				} else {
					UBLog.d("send_backup", "자동 백업 시작");
					// The in-progress flag and UploadSendServiceMgr's status are both set before
					// the database request, and uploadStop clears both together.
					UBPrefPhoneShared.setCurAutoBackupDoing(mService, true);
					UploadSendServiceMgr.setBackupStatus(true);
					uploadDBListRequest();
				}
			}
		}
	}

	/**
	 * Does nothing unless the in-progress flag is set. Otherwise it cancels an active type-1
	 * upload in the bound service, unbinds, empties the run list, drops the pending UPDATE_RESULT
	 * receiver, and stops the database update. Finally it clears the flags and sets
	 * mAutoBackupCanceled so that a database result still on its way is discarded.
	 */
	public synchronized void uploadStop() {
		if (!UBPrefPhoneShared.getCurAutoBackupDoing(mService)) {
			UBLog.d("send_backup", "자동 백업 동작 중이 아니어서 종료");
		} else {
			UBLog.d("send_backup", "자동 백업 중지");
			if ((mBackupService != null)
					&& (mBackupService.getUploadType() == 1)) {
				if (mBackupService.getUploadingState() != 0)
					mBackupService.extUploadCancel(1, true);
			}
			if ((mBackupServiceConnection != null) && (mService != null)) {
				UploadSendServiceMgr.unbindBackupService(mService, mBackupServiceConnection);
				mBackupServiceConnection = null;
			}
			if (mUploadList != null) {
				mUploadList.clear();
			}
			if (mUpdateDBReceiver != null) {
				mService.unregisterReceiver(mUpdateDBReceiver);
				mUpdateDBReceiver = null;
			}
			if (mUploadDBMger != null) {
				mUploadDBMger.stopUpdateUploadDB();
			}
			UBPrefPhoneShared.setCurAutoBackupDoing(mService, false);
			UploadSendServiceMgr.setBackupStatus(false);
			mAutoBackupCanceled = true;

		}
	}

	/**
	 * 업로드 가능한지 체크 
	 */
	private int isUploadAvailable(long uploadSize) {
		// Starts at FAIL, so only a successful response with room to spare turns it into SUCCESS.
		// A network or server failure returns ERROR.
		int rlst = AUTO_BACKUP_SIZE_CHECK_FAIL;
		long availableSize = 0;
		long size = 0;

		if (UBUtils.isNetworkEnable(mService) == false) {
			UBLog.e("send_backup", "서버 용량 체크 실패(네트웍연결 안됨). 자동백업 시도 안함");
			return AUTO_BACKUP_SIZE_CHECK_ERROR;
		} else {
			UBLog.d("send_backup", "Cloud 사용량 조회 요청(/users/me/infos/usage)");
			// A blocking network call, so this method must run off the main thread; it is called
			// from UploadCheckAsyncTask.doInBackground.
			final UBMNetworkResp netResp = UBMiContents.getInstance(mService).getUserMeInfosUsage(2, null, "PASS",
					UBMiHost.API_AUTH_ID,
					"TOTAL");
			if (netResp != null && netResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMiUserMeInfosUsageDataSet dataSet = (UBMiUserMeInfosUsageDataSet) netResp.getDataSet();

				if (dataSet != null && dataSet.getCode() == UBMiHost.RES_SUCCESS) {
					availableSize = dataSet.getAvailable();
					size = availableSize - uploadSize;
					UBLog.d("send_backup", "uploadSize : " + uploadSize);
					UBLog.d("send_backup", "availableSize : " + availableSize);
					// The check is strict: with 100 bytes available and a 100-byte upload the
					// remainder is 0, so the result is FAIL.
					if (size > 0) {
						rlst = AUTO_BACKUP_SIZE_CHECK_SUCCESS;
					} else {
						UBLog.e("send_backup","서버 용량 부족. 자동백업 시도 안함");
					}
				} else {
					UBLog.e("send_backup","서버 용량 체크 실패. 자동백업 시도 안함");
					rlst = AUTO_BACKUP_SIZE_CHECK_ERROR;
				}
			} else {
				UBLog.e("send_backup","서버 용량 체크 실패. 자동백업 시도 안함");
				rlst = AUTO_BACKUP_SIZE_CHECK_ERROR;
			}
		}

		return rlst;
	}

	/**
	 * Runs on a background thread. It totals the bytes of the run list that would count against
	 * the user's quota, asks the server via isUploadAvailable whether they fit, and on the main
	 * thread either configures the upload or stops the run.
	 */
	private class UploadCheckAsyncTask extends AsyncTask<Object, Integer, Integer> {
		/**
		 * Photos for unlimited-photo users, and music for unlimited-music users under the file
		 * cap, count toward the quota only when larger than these sizes: 50 MiB (52,428,800 bytes)
		 * for photos and 100 MiB for music. The cap is 30000 music files.
		 */
		private static final long UNLIMIT_USER_PHOTO_CHECK_SIZE = 50 * 1024 * 1024L;
		private static final long UNLIMIT_USER_MUSIC_CHECK_SIZE = 100 * 1024 * 1024L;
		private static final int UNLIMIT_USER_MUSIC_LIMIT_CNT = 30000;

		private ArrayList<UploadDBDataSet> backuplist;

		public UploadCheckAsyncTask(ArrayList<UploadDBDataSet> uploadList){
			backuplist = uploadList;
		}
		
		@Override
		protected Integer doInBackground(Object... params) {
			long size = 0;
			boolean photoSetting = false;
			boolean videoSetting = false;
			boolean musicSetting = false;
			boolean docSetting = false;
			long photoSize = 0;
			long videoSize = 0;
			long musicSize = 0;
			long docSize = 0;
			boolean isPhotoUnlimitUser = false;
			boolean isMusicUnlimitUser = false;
			// Stays -1 when the music usage query fails or returns no MUSIC entry. The count-cap
			// comparison below then treats the user as far under the cap.
			int musicUnlimitCnt = -1;

			// 무제한 상품 이용 여부 체크
			UBLog.d("send_backup", "무제한 상품 이용 여부 체크");
			UBMNetworkResp netResp = UBMiContents.getInstance(mService).getUsersMeProductsPaid(2, null, "PASS", UBMiHost.API_AUTH_ID);
			if (netResp != null && netResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMiUserMeProductsPaidDataSet dataSet = (UBMiUserMeProductsPaidDataSet) netResp.getDataSet();
				if (dataSet != null && dataSet.getCode() == UBMiHost.RES_SUCCESS) {
					ArrayList<UBMiUserMeProductsPaidCloudInfoSet> cloudInfo = dataSet.getCloudInfo();
					if (cloudInfo != null) {
						int cnt = cloudInfo.size();
						for (int i = 0; i < cnt; i++) {
								// Only products with capacity type "U" can mark the user as
								// unlimited for photo or music.
								if ("U".equals(cloudInfo.get(i).getCapacityType())) {
									if ("PHOTO".equalsIgnoreCase(cloudInfo.get(i).getPbSelectItem())) {
										UBLog.d("send_backup", "사진 무제한 상품 이용자");
										isPhotoUnlimitUser = true;
									}
									if ("MUSIC".equalsIgnoreCase(cloudInfo.get(i).getPbSelectItem())) {
										UBLog.d("send_backup", "음악 무제한 상품 이용자");
										isMusicUnlimitUser = true;
									}
								}
						}
					}
				}
			}

			if (isMusicUnlimitUser) {
				UBLog.d("send_backup", "무제한 상품 이용량 조회요청");
				netResp = UBMiContents.getInstance(mService).getUsersMeProductsUsage(2, null, "PASS", UBMiHost.API_AUTH_ID, "MUSIC");
				if (netResp != null && netResp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMiUserMeProductsUsageDataSet dataSet = (UBMiUserMeProductsUsageDataSet) netResp.getDataSet();
					if (dataSet != null && dataSet.getCode() == UBMiHost.RES_SUCCESS) {
						ArrayList<UBMiUserMeProductsUsageInfoSet> usageInfo = dataSet.getUsageInfo();
						if (usageInfo != null) {
							int cnt = usageInfo.size();
							for (int i = 0; i < cnt; i++) {
								if ("MUSIC".equalsIgnoreCase(usageInfo.get(i).getPbSelectItem())) {
									musicUnlimitCnt = usageInfo.get(i).getUseFileCount();
									UBLog.d("send_backup", "음악 개수(무제한 상품) : " + musicUnlimitCnt);
								}
							}
						}
					}
				}
			}

			// The stored file type is a bitmask: 1 photo, 2 video, 4 music, 8 document. Each case
			// sets the flags for its bits, and a value outside 1 to 15 enables nothing, giving a
			// total of 0.
			int fileType = UBPrefPhoneShared.getAutoBackupFileType(mService);
			switch(fileType) {
			case 1:
				photoSetting = true;
				break;
			case 2:
				videoSetting = true;
				break;
			case 3:
				photoSetting = true;
				videoSetting = true;
				break;
			case 4:
				musicSetting = true;
				break;
			case 5:
				photoSetting = true;
				musicSetting = true;
				break;
			case 6:
				videoSetting = true;
				musicSetting = true;
				break;
			case 7:
				photoSetting = true;
				videoSetting = true;
				musicSetting = true;
				break;
			case 8 :
				docSetting = true;
				break;
			case 9 :
				photoSetting = true;
				docSetting = true;
				break;
			case 10 :
				videoSetting = true;
				docSetting = true;
				break;
			case 11 :
				photoSetting = true;
				videoSetting = true;
				docSetting = true;
				break;
			case 12 :
				musicSetting = true;
				docSetting = true;
				break;
			case 13 :
				photoSetting = true;
				musicSetting = true;
				docSetting = true;
				break;
			case 14 :
				videoSetting = true;
				musicSetting = true;
				docSetting = true;
				break;
			case 15 :
				photoSetting = true;
				videoSetting = true;
				musicSetting = true;
				docSetting = true;
				break;
			default :
				break;
			}

			if(backuplist != null){
				int cnt = backuplist.size();
				for(int i=0;i<cnt;i++){
					if(backuplist.get(i) != null){
						// Sizes are summed for every entry by type; the settings flags below
						// decide which sums count. Entries of other types and null entries add
						// nothing.
						if(backuplist.get(i).getType() == 2){
							videoSize = videoSize + backuplist.get(i).getSize(); 
						} else if (backuplist.get(i).getType() == 1) {
							if (isPhotoUnlimitUser) {
								if(UNLIMIT_USER_PHOTO_CHECK_SIZE < backuplist.get(i).getSize()) {
									photoSize = photoSize + backuplist.get(i).getSize();
								}
							} else {
								photoSize = photoSize + backuplist.get(i).getSize();
							}
						} else if (backuplist.get(i).getType() == 4){
							if (isMusicUnlimitUser) {
								// Each music file under the cap uses up one slot. For example,
								// with a server count of 29999 and two 10 MB songs, the first
								// raises the count to 30000 and is not counted because it is under
								// 100 MiB, while the second finds the cap reached and adds 10 MB.
								if (musicUnlimitCnt >= UNLIMIT_USER_MUSIC_LIMIT_CNT) {
									musicSize = musicSize + backuplist.get(i).getSize();
								} else {
									musicUnlimitCnt++;
									if(UNLIMIT_USER_MUSIC_CHECK_SIZE < backuplist.get(i).getSize()) {
										musicSize = musicSize + backuplist.get(i).getSize();
									}
								}
							} else {
								musicSize = musicSize + backuplist.get(i).getSize();
							}
						} else if (backuplist.get(i).getType() == 8) {
							docSize = docSize + backuplist.get(i).getSize();
						}
					}
				}
			}

			if(photoSetting == true){
				size += photoSize;
			}
			if(videoSetting == true){
				size += videoSize;
			}
			if(musicSetting == true){
				size += musicSize;
			}
			if(docSetting == true){
				size += docSize;
			}
			UBLog.i("send_backup", "upload file size : " + size + ", photo : "
					+ photoSetting + ", video : " + videoSetting + ", music : " + musicSetting + ", document : " + docSetting);
			int result = isUploadAvailable(size);

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == AUTO_BACKUP_SIZE_CHECK_SUCCESS) {
				uploadFileConfigure();
			} else if (result == AUTO_BACKUP_SIZE_CHECK_FAIL) {
				UBLog.p(mService, "server storage fail. prepare stop");
				UBLog.d("send_backup", "call uploadStop()");
				showStorageFullNotification();
				uploadStop();
			} else {
				UBLog.p(mService, "server storage fail. prepare stop");
				UBLog.d("send_backup", "call uploadStop()");
				uploadStop();
			}
		}
	}

	/**
	 * Registers a one-shot UPDATE_RESULT receiver and then asks the database manager to refresh. A
	 * true result while a run is still in progress requests the full pending list, which arrives
	 * in mDBResultListener. A false result or a stopped run ends the backup.
	 */
	private void uploadDBListRequest() {
		UBLog.d("send_backup", "DB list 요청");
		// Registration is skipped when a receiver is still pending from an earlier request, so
		// only one waits at a time.
		if (mUpdateDBReceiver == null) {
			mUpdateDBReceiver = new UBBroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);
					String action = intent.getAction();
					if (action != null) {
						if (intent.getAction() != null && intent.getAction().equals("UPDATE_RESULT")) {
							boolean result = intent.getBooleanExtra("UpdateResult", false);
							if (UBPrefPhoneShared.getCurAutoBackupDoing(mService) && result) {
								if(!mIsAcceptedPermission){
									UBLog.e("", "permission is denied, just return");
									return;
								} else {
									mUploadDBMger.getUploadDBDataList(AgStatusInfo.getAllContentsType(), null, true);
								}
							} else {
								UBLog.d("send_backup", "call uploadStop()");
								uploadStop();
							}
						}
						// Removes itself after any broadcast with an action, so each request is
						// answered by at most one UPDATE_RESULT.
						if (mUpdateDBReceiver != null) {
							mService.unregisterReceiver(mUpdateDBReceiver);
							mUpdateDBReceiver = null;
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("UPDATE_RESULT");
			mService.registerReceiver(mUpdateDBReceiver, filter);
		}

		UBLog.p(mService, "request backup list from db");
		UBLog.d("send_backup", "uploadDBListRequest(), call updateUploadDBData()");
		// The id is set before the refresh so the database work is scoped to the current account.
		mUploadDBMger.setImoryID(getiMoryID());
		mUploadDBMger.updateUploadDBData(false);
	}

	/**
	 * Creates a fresh connection object and passes it to UploadSendServiceMgr to start the
	 * auto-backup service. The list is handed over when the connection reports the service.
	 */
	private void uploadFileConfigure() {
		UBLog.d("send_upload", "[AutoUploadMgr] uploadFileConfigure(), 자동백업 시작");
		backupServiceConnection();
		UploadSendServiceMgr.startAutoBackup(mService, mBackupServiceConnection);
		return;
	}

	/**
	 * Any failure to get the service, or a later disconnect, stops the run. uploadStop also
	 * unbinds using this connection and then nulls it.
	 */
	private void backupServiceConnection() {
		mBackupServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName arg0, IBinder binder) {
				if (binder == null) {
					UBLog.d("send_backup", "call uploadStop()");
					uploadStop();
				} else {
					mBackupService = ((UBCurAutoBackupService.BackupServiceBinder) binder).getService();
					if (mBackupService == null) {
						UBLog.d("send_backup", "call uploadStop()");
						uploadStop();
					} else {
						ArrayList<ServerUploadSendDataSet> serverUploadList = new ArrayList<ServerUploadSendDataSet>();
						// Each queued file is wrapped in a send record marked as auto backup and
						// new content, keeping the photo/video, music, document order of
						// mUploadList.
						for (int i = 0; i < mUploadList.size(); i++) {
							ServerUploadSendDataSet obj = new ServerUploadSendDataSet(mUploadList.get(i));
							obj.setAutoBackup(true);
							obj.isNewAutoBackupContents = true;
							serverUploadList.add(obj);
						}
						UBActiveStatsApi.send(mService, UBUtils.getMyImoryId(mService, true), "G", true, "107", "999999");
						mBackupService.setList(true, serverUploadList);
						mBackupService.autoBackupStart("GB");
					}
				}
			}
			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				UBLog.d("send_backup", "call uploadStop()");
				uploadStop();
			}
		};
	}

	/**
	 * Receives the pending-upload list requested in uploadDBListRequest. An empty list or a
	 * canceled run stops and resets the cancel flag. Otherwise it regroups the entries by type
	 * into mUploadList and starts the server space check; the other two callbacks are not used
	 * here.
	 */
	private UploadDBMgr.OnResultListener mDBResultListener = new UploadDBMgr.OnResultListener() {
		@Override
		public void onUploadDBListResult(ArrayList<UploadDBDataSet> data) {
			UBLog.i("send_backup", "신규 DB 리스트 요청 결과");
			UBLog.p(mService, "receive backup list from db");

			if (data == null || data.isEmpty() || mAutoBackupCanceled) {
				UBLog.d("send_backup", "DB 리스트 없음. call uploadStop(), mAutoBackupCanceled : " + mAutoBackupCanceled);
				uploadStop();
				mAutoBackupCanceled = false;
			} else {
				// The flag is checked again because uploadStop may have run while the database
				// query was in progress.
				if (UBPrefPhoneShared.getCurAutoBackupDoing(mService)) {
					ArrayList<UploadDBDataSet> photoVideoData = new ArrayList<UploadDBDataSet>();
					ArrayList<UploadDBDataSet> musicData = new ArrayList<UploadDBDataSet>();
					ArrayList<UploadDBDataSet> docData = new ArrayList<UploadDBDataSet>();

					int size = data.size();
					UBLog.i("send_backup", "DB List size : " + size);
					for (int i = 0; i < size; i++) {
						// Types outside 1, 2, 4 and 8 are dropped and never uploaded.
						switch (data.get(i).getType()) {
						case 1:
						case 2:
							photoVideoData.add(data.get(i));
							break;
						case 4:
							musicData.add(data.get(i));
							break;
						case 8 :
							docData.add(data.get(i));
							break;
						}
					}
					if(mUploadList == null){
						mUploadList = new ArrayList<UploadDBDataSet>();
					} else {
						mUploadList.clear();
					}
					if(!photoVideoData.isEmpty()){
						mUploadList.addAll(photoVideoData);
					}
					if(!musicData.isEmpty()){
						mUploadList.addAll(musicData);
					}
					if(!docData.isEmpty()){
						mUploadList.addAll(docData);
					}
					UBLog.i("send_backup", "업로드 가능여부 체크(서버 용량 체크)");
					new UploadCheckAsyncTask(mUploadList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					UBLog.d("send_backup", "자동백업 진행중. call uploadStop()");
					uploadStop();
				}
			}
		}

		@Override
		public void onUploadServerTimeResult(long time, boolean isSuccess) {
		}

		@Override
		public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> data) {
		}
	};

	/**
	 * Replays upload-database changes sent from the paired device type. Each handled action builds
	 * a throwaway UploadDBMgr for the id carried in the intent, applies one change, and drops it.
	 * Only the pad_ actions have handlers here.
	 */
	private class UploadDBShareReceiver {
		private Context mContext;
		private UploadDBMgr mDbMgr;

		private BroadcastReceiver mUploadDBShareReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				String action = intent.getAction();

				if(action != null){
					if((action.equals("lg.agent.pad_modifyUploadDBData_type1")
							|| action.equals("lg.agent.pad_modifyUploadDBData_type2")
							|| action.equals("lg.agent.pad_modifyHistoryData")
							|| action.equals("lg.agent.pad_insertHistoryData"))&& !mIsAcceptedPermission){
						UBLog.e("", "permission is denied, just return");
					}  else {
						if (action.equals("lg.agent.pad_modifyUploadDBData_type1")) {
							String receivedImoryId = intent.getStringExtra("imory_id");
							UploadDBDataSet receivedDataSet = new UploadDBDataSet();
							receivedDataSet.setDataFromIntent(intent);

							// The true argument is passed with each modification. The intent's own
							// fields fill the record through setDataFromIntent.
							mDbMgr = new UploadDBMgr(context, receivedImoryId);
							mDbMgr.modifyUploadDBData(receivedDataSet, true);
							mDbMgr = null;
						} else if (action.equals("lg.agent.pad_modifyUploadDBData_type2")) {
							String receivedImoryId = intent.getStringExtra("imory_id");
							String receivedPath = intent.getStringExtra("path");
							int receivedStatus = intent.getIntExtra("status", -1);
							int receivedParam = intent.getIntExtra("param", -1);
							long receivedUploadTime = intent.getLongExtra("uploadtime", -1);
							// Missing int and long extras default to -1 and are passed on
							// unchanged.
							int receivedType = intent.getIntExtra("type", -1);

							mDbMgr = new UploadDBMgr(context, receivedImoryId);
							mDbMgr.userUploadDBData(receivedPath, receivedStatus, receivedParam, receivedUploadTime, receivedType, true);
							mDbMgr = null;
						} else if (action.equals("lg.agent.pad_modifyHistoryData")) {
							String receivedImoryId = intent.getStringExtra("imory_id");
							UploadHistoryDBDataSet receivedDataSet = new UploadHistoryDBDataSet();
							receivedDataSet.setDataFromIntent(intent);
							
							mDbMgr= new UploadDBMgr(context, receivedImoryId);
							mDbMgr.modifyUploadHistoryDBData(receivedDataSet, true);
							mDbMgr = null;
						} else if (action.equals("lg.agent.pad_insertHistoryData")) {
							String receivedImoryId = intent.getStringExtra("imory_id");
							UploadHistoryDBDataSet receivedDataSet = new UploadHistoryDBDataSet();
							receivedDataSet.setDataFromIntent(intent);

							mDbMgr = new UploadDBMgr(context, receivedImoryId);
							mDbMgr.insertUploadHistoryDBData(receivedDataSet);
							mDbMgr = null;
						} 
					}
				}
			}
		};

		public BroadcastReceiver getReceiver(){
			return mUploadDBShareReceiver;
		}
	}

	private class uiBroadReceiver {
		/**
		 * Nothing is handled unless mIsAcceptedPermission is true. Within that, the first chain
		 * handles login results, observer changes, web-upload notices, delete requests and news
		 * alarms. The alarm-setting and backup-setting checks below run as separate tests on the
		 * same action.
		 */
		private BroadcastReceiver mReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				final String action;
				if (intent != null && mIsAcceptedPermission) {
					action = intent.getAction();
					if (action != null) {
						if(!mIsAcceptedPermission){
							UBLog.e("", "permission is denied, just return");
						} else {
							if (action.equals("LoginActivity.LOGIN_RESULT")) {
								
								boolean isLogin = UBUtils.isUBoxLogin(context);
								if (isLogin) {
									String beforeID = UBPrefPhoneShared.getAutobackupSettingUserID(mService);
									String newID = UBoxMemberInfoDbApi.getUserId(mService);
									
									// A first login (no saved id) only records the id. A different
									// user than the one who configured backup resets the
									// auto-upload settings before the new id is saved.
									if(!TextUtils.isEmpty(beforeID) && !beforeID.equals(newID)) {
										AgStatusInfo.setInitAutoUploadValue(mService);
									}
									UBPrefPhoneShared.setAutobackupSettingUserID(mService, newID);
								}
							} else if (action.equals("INTENT_ACTION_CONTENT_OBSERVER_CHANGE")) {
								UBLog.d("send_backup", "Observer Change 이벤트 발생.");
								if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
									if (!UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
										UBLog.d("send_backup", "자동백업 진행중이 아니어서 자동백업 시작, call uploadStart()");
										uploadStartPrepare();
									} else {
										UBLog.d("send_backup", "자동백업 진행중... 자동백업 요청 안함");
									}
								} else {
									UBLog.d("send_backup", "자동백업 조건에 부합되지 않음");
									if (UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
										UBLog.d("send_backup", "자동백업 진행중이라 중지 처리, call uploadStop()");
										uploadStop();
									}
								}
							} else if (action.equals("lg.uplusbox.intent.action.WEB_UPLOAD_NOTICE_RECEIVED")) {
								String uploadNo = intent.getStringExtra("SC05_TOKEN");
								String body = intent.getStringExtra("dialog_content");
								// The upload number identifies the web upload to fetch; without it
								// no request is made.
								if (TextUtils.isEmpty(uploadNo)) {
									UBLog.e("NEWS", "uploadNo is empty.");
								} else {
									PcWebUploadListAsyncTask task = new PcWebUploadListAsyncTask(mService, uploadNo, body);
									task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							} else if (action.equals("INTENT_ACTION_PHONE_DELETE_FILE")) {
								PhoneDeleteFileListAsyncTask task = new PhoneDeleteFileListAsyncTask(mService);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else if(action.equals("NEWS_INTENT_ACTION_REGISTER_ALARM")) {
								mAlarmNoti.registerNewsFileAlarm(mService);
							}
							if (action.equals(IntentDef.INTENT_ACTION_ALARM_UI_SETTING)) {
								// Values 1 and 2 turn the cloud detail alarm on and off. Value 1
								// registers the common notice only when an account id is known.
								// Values 3 and 4 turn the new-file notice on and off, and the
								// default 0 changes nothing.
								int uiSetting = intent.getIntExtra("ui_check_value", 0);
								if (uiSetting == 1) {
									UBPrefPhoneShared.setAlarmSettingDetailCloud(mService, true);
									if (!TextUtils.isEmpty(getiMoryID())) {
										mAlarmNoti.registerCommonNoti(mService);
									}
								}
								if (uiSetting == 3) {
									UBPrefPhoneShared.setNewFileNotice(mService, IntentDef.SETTING_FILE_NOTI_ON);
								}
								if (uiSetting == 2) {
									UBPrefPhoneShared.setAlarmSettingDetailCloud(mService, false);
									mAlarmNoti.unregisterCommonNoti(mService);
								}
								if (uiSetting == 4) {
									UBPrefPhoneShared.setNewFileNotice(mService, IntentDef.SETTING_FILE_NOTI_OFF);
								}
							}

							if (action.equals("LoginActivity.LOGOUT")) {
								if (UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
									UBLog.d("send_backup", "자동백업 진행중이라 중지 처리, call uploadStop()");
									uploadStop();
								}
							} else if (action.equals("lg.agent.phone.SETTING_CHECKED")) {
								// A file-type change takes precedence: when that extra is present
								// the other four extras are not examined. A false value always
								// stops a running backup.
								if (intent.hasExtra("EXTRA_SETTING_FILETYPE_CHANGE")) {
									boolean settingValue = intent.getBooleanExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
									UBLog.d("send_backup", "설정 - FileType 조건 : " + settingValue);

									if (settingValue) {
										if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
											if (!UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
												UBLog.d("send_backup", "자동백업 진행중이 아니어서 자동백업 시작, call uploadStart()");
												uploadStartPrepare();
											}
										} else {
											if (UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
												UBLog.d("send_backup", "자동백업 진행중이라 중지 처리, call uploadStop()");
												uploadStop();
											}
										}
									} else {
										if (UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
											UBLog.d("send_backup", "자동백업 진행중이라 중지 처리, call uploadStop()");
											uploadStop();
										}
									}
								} else if (intent.hasExtra("EXTRA_SETTING_NETWORK_CHANGE")
										|| intent.hasExtra("EXTRA_SETTING_CHARGING_CHANGE")
										|| intent.hasExtra("EXTRA_SETTING_FOLDER_CHANGE")
										|| intent.hasExtra("EXTRA_SETTING_CHECKTIME_CHANGE")) {
									boolean network = intent.getBooleanExtra(
											"EXTRA_SETTING_NETWORK_CHANGE", false);
									boolean charging = intent.getBooleanExtra(
											"EXTRA_SETTING_CHARGING_CHANGE", false);
									boolean folder = intent.getBooleanExtra(
											"EXTRA_SETTING_FOLDER_CHANGE", false);
									boolean checkTime = intent.getBooleanExtra(
											"EXTRA_SETTING_CHECKTIME_CHANGE", false);
									// The four setting values are only logged. The decision below
									// depends on the current backup conditions alone.
									UBLog.d("send_backup", "설정 조건 변경됨. NW : " + network + ", Charging : "
											+ charging + ", Folder : " + folder + ", CheckTime : "
											+ checkTime);

									if (AgStatusInfo.getUploadStatus(context) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
										if (!UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
											UBLog.d("send_backup", "자동백업 진행중이 아니어서 자동백업 시작, call uploadStart()");
											uploadStartPrepare();
										}
									} else {
										if (UBPrefPhoneShared.getCurAutoBackupDoing(context)) {
											UBLog.d("send_backup", "자동백업 진행중이라 중지 처리, call uploadStop()");
											uploadStop();
										}
									}
								}
							}
						}
					}
				}
			}
		};

		public BroadcastReceiver getReceiver() {
			return mReceiver;
		}
	}

	/**
	 * Posts one auto-cancel notification under a fixed id, so repeated storage failures replace
	 * each other. Tapping it opens TitleActivity with the product-page launch extra. The large
	 * icon is set only below Lollipop.
	 */
	private void showStorageFullNotification() {
		
		Intent intent = new Intent(mService, TitleActivity.class);
		intent.putExtra("SUB_LAUNCH_DATA", "GO_PRODUCT_PAGE");

		PendingIntent contentIntent = PendingIntent.getActivity(mService, REQUEST_CODE_AUTOBACKUP_START_STORAGE_ERR, intent, 0);

		CharSequence contextText = mService.getString(R.string.ub_file_send_backup_storage_full);
		final String title = mService.getString(R.string.app_name);

		final Bitmap largeIcon = BitmapFactory.decodeResource(mService.getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mBuilder = new NotificationCompat.Builder(mService).setAutoCancel(true)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(contextText)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(contextText))
				.setProgress(0, 0, false)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(15218280);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			mBuilder.setLargeIcon(largeIcon);
		}

		mBuilder.setPriority(128);
		mNotificationManager.notify(NotificationId.AUTOBACKUP_START_FAIL_STORAGE_ERROR, mBuilder.build());
	}
	
	/**
	 * Fetches the files of one web upload named in a push notice. At most four of them are stored
	 * in the upload table with a file count taken from the notice text, and on success the news
	 * icon is refreshed and a refresh is broadcast.
	 */
	private class PcWebUploadListAsyncTask extends AsyncTask<Object, Object, Boolean> {
		private Context mCxt;
		private String mUploadNo;
		private String mFileCnt;
		private String mContentBody;

		public PcWebUploadListAsyncTask(Context cxt, String uploadNo, String body) {
			mCxt = cxt;
			mUploadNo = uploadNo;
			mContentBody = body;
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				// Spaces become "$" so the count sits between the first "$" and the first "개". For
				// example, "new 3개 files" becomes "new$3개$files", giving start 3 and end 5, so the
				// count is "3". If "개" is missing or comes first, substring throws, the exception
				// is caught, and the count stays null.
				String src = replaceSpaceline(mContentBody);
				int indexStart = src != null ? src.indexOf("$") : -1;
				int indexEnd = src != null ? src.indexOf("개") : -1;
				if (indexStart >= 0) {
					mFileCnt = src.substring(indexStart + 1, indexEnd);
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			
			UBMNetworkResp networkResp = UBMsContents.getInstance(mCxt).getUploadFileId(2, null, mUploadNo, "PASS");
			if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMsFileDataSet<UBMsUBoxEtcUploadFileIdGetInfoSet> dataList = (UBMsFileDataSet<UBMsUBoxEtcUploadFileIdGetInfoSet>) networkResp.getDataSet();
				if (dataList != null && dataList.getCode() == UBMsHost.RES_SUCCESS) {
					ArrayList<UBMsUBoxEtcUploadFileIdGetInfoSet> list = dataList.getFileList();
					if (list != null) {
						// All stored entries share one saved time taken before the loop.
						long savedTime = System.currentTimeMillis();
						int cnt = list.size();
						UBLog.d("NEWS", "UBMsUBoxEtcUploadFileIdGetInfoSet , data ListSize : " + cnt);
						for (int i = 0; i < cnt; i++) {
							// Breaking once i exceeds 3 stores at most four entries (indexes 0 to
							// 3), though the result is true whenever the server returned any.
							if(i > 3) break;

							UploadDBApi.insertPcwebUploadData(mCxt, list.get(i).getName(), mFileCnt, list.get(i).getThumbPath(), list.get(i).getSize()
									, convertFileType(list.get(i).getCategory()), savedTime, String.valueOf(list.get(i).getId()), String.valueOf(list.get(i).getParentId()));
							UBLog.d("NEWS", "UBMsUBoxEtcUploadFileIdGetInfoSet , data : " + list.get(i).toString());
						}
						if (cnt > 0) {
							return true;
						}
					} else {
						UBLog.d("NEWS", "Error, getUploadFileId Fail. list is null");
					}
				} else {
					UBLog.d("NEWS", "Error, getUploadFileId Fail. data is null");
				}
			} else {
				UBLog.d("NEWS", "Error, getUploadFileId Fail. networkResp is null");
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				UBUtils.refreshNewsIcon(mCxt);
				Intent intent = new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH");
				mCxt.sendBroadcast(intent);
			}
		}
		
		public String replaceSpaceline(String text) {
			String ret = null;
			if (text != null) {
				ret = text.replace(" ", "$");
			}
			return ret;
		}
		
		/**
		 * Maps server categories to type strings: 1 photo, 2 music, 3 movie, 5 document. Any other
		 * category gives an empty string.
		 */
		private String convertFileType(int category) {
			String result = "";
			switch (category) {
			case 1:
				result = "photo";
				break;
			case 2:
				result = "music";
				break;
			case 3:
				result = "movie";
				break;
			case 5:
				result = "document";
				break;
			}
			return result;
		}
	}
	
	/**
	 * Deletes from storage each file listed in the phone-delete table that has a non-empty path.
	 * Results are only logged, and the table itself is not changed here.
	 */
	private class PhoneDeleteFileListAsyncTask extends AsyncTask<Object, Object, Object> {
		private Context mCxt;
		
		public PhoneDeleteFileListAsyncTask(Context cxt) {
			mCxt = cxt;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			ArrayList<UBPhoneDeleteFileData> resultList = UploadDBApi.getPhoneDeleteDBList(mCxt);
			if (resultList != null) {
				int size = resultList.size();
				for (int i=0; i<size; i++) {
					if (TextUtils.isEmpty(resultList.get(i).mPath) == false) {
						File file = new File(resultList.get(i).mPath);
						if (file != null) {
							boolean result = file.delete();
							UBLog.d("NEWS", "File name : " + resultList.get(i).mName + ", delete result : " + result);
						}
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
		}
	}

	/**
	 * Lets the document backup include the Download folder before the run starts. It asks the
	 * folder manager for the folder list, and in the callback, if Download exactly matches a known
	 * folder, appends it to both the checked and the all-folder preferences and broadcasts the
	 * folder-change action. uploadStart then runs on the main thread whether or not the folder was
	 * added.
	 */
	private class folderCheckAsyncTask extends AsyncTask<Object, Object, Object> {
		private Context mContext;
		private String mDownloadPath;

		folderCheckAsyncTask(Context context, String downloadPath) {
			mContext = context;
			mDownloadPath = downloadPath;
		}

		@Override
		protected Object doInBackground(Object... params) {
			autoBackupFolderListMgr.selectBackupFolderList(mContext,
					3,
					false, 
					new UBAutoBackupFolderListManager.OnGetFolderListListener() {

				@Override
				public void onBackupFolderListAlarm() {

					ArrayList<String> allFolderList = new ArrayList<String>();
					String[] mBeforeFolderList = UBPrefPhoneShared
							.getAutoBackupAllFolderPath(mContext);
					allFolderList.addAll(Arrays.asList(mBeforeFolderList));
					if (allFolderList.size() > 0) {
						ArrayList<String> docFolderList = allFolderList;
						for (String path : docFolderList) {
							if (mDownloadPath.equals(path)) {
								String[] checkFolderPath = UBPrefPhoneShared
										.getAutoBackupFolderPath(mContext);
								ArrayList<String> newCheckList = new ArrayList<String>();
								if (checkFolderPath != null
										&& checkFolderPath.length > 0) {
									newCheckList.addAll(Arrays
											.asList(checkFolderPath));
								}
								// The path is appended without checking whether the checked list
								// already contains it.
								newCheckList.add(path);
								
								UBPrefPhoneShared.setAutoBackupFolderPath(mContext,  newCheckList);
								ArrayList<String> allFolder = new ArrayList<String>();
								String[] allFolderPath = UBPrefPhoneShared
										.getAutoBackupAllFolderPath(mContext);
								if (allFolderPath != null
										&& allFolderPath.length > 0) {
									allFolder.addAll(Arrays
											.asList(allFolderPath));
								}
								allFolder.add(path);
								UBPrefPhoneShared
										.setAutoBackupAllFolderPathAndCheckedFolder(
												mContext, allFolder); 

								mContext.sendBroadcast(new Intent(
										"ACTION_MEDIA_BACKUP_FOLDER_CHANGE"));
							}
						}
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			// uploadStart repeats the battery and login checks, because conditions may have
			// changed while the task ran.
			super.onPostExecute(o);
			uploadStart();
		}

	}
}
