/*
 * Runs the automatic backup as a single shared instance. A run first checks the battery, the login
 * state and whether a backup is already running. It then asks UploadDBMgr to refresh the upload DB
 * and waits for an "UPDATE_RESULT" broadcast before requesting the pending list. The list is
 * grouped by type, its size is checked against server capacity on a background task, and the
 * backup service is bound so the list can be handed to it. The CurAutoBackupDoing preference is
 * set before the DB request and cleared only by uploadStop, so every failure path ends there.
 * Camera captures take a separate path that sends mFilePathList to CameraBackupService, and
 * LoginMgr results can restart either path.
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
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.gcm.ServerUtil;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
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
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;

/**
 * 자동 업로드 관리
 */
public class UBAutoUploadMgr{

	/**
	 * Set only in the constructor, so the context from the first getUBAutoUploadMgrInstance call
	 * is used for every later preference, broadcast and service call.
	 */
	private Context mContext = null;

	/**
	 * Created lazily by getUBAutoUploadMgrInstance and kept for the process; destroy releases its
	 * helpers but not the instance itself.
	 */
	private static UBAutoUploadMgr mUBAutoUploadMgr = null;
	
	/**
	 * uploadStop sets this and uploadStart clears it; onUploadDBListResult checks it so that a
	 * list arriving after a stop ends the run instead of starting uploads.
	 */
	private boolean mAutoBackupCanceled = false;
	
	// receiver
	private BroadcastReceiver mUpdateDBReceiver = null;

	// notification
	private NotificationManager mNotificationManager = null;
	/**
	 * Rebuilt on every storage-full alert; the field holds only the last builder.
	 */
	private NotificationCompat.Builder mBuilder = null;

	private static final int REQUEST_CODE_AUTOBACKUP_START_STORAGE_ERR = 100;

	// manager
	private UploadDBMgr mUploadDBMger = null;

	/**
	 * Cached imory ID. getiMoryID falls back to it when UBUtils has none, and onLogin compares it
	 * with a new login's ID to detect an account switch.
	 */
	private String miMoryId = null;
	public static boolean IMORYID_SAVE = true;

	private final int LOGIN_ALREADY = 0;
	private final int LOGIN_TRY = 1;
	private final int LOGIN_NOT_READY = 2;

	// 복원 로그인 기능
	private LoginMgr mLoginMgr = null;

	/**
	 * Camera photo entries read by cameraUploadStart, which clears the list after every attempt,
	 * whether the service started or the attempt was rejected.
	 */
	private ArrayList<UploadDBDataSet> mFilePathList = new ArrayList<UploadDBDataSet>();


	// Server Upload List
	private ArrayList<UploadDBDataSet> mUploadList = null;
	// Upload Process
	private UBCurAutoBackupService mBackupService = null;
	/**
	 * Created by backupServiceConnection just before the service is started; uploadStop unbinds it
	 * and sets it to null so it is never unbound twice.
	 */
	private ServiceConnection mBackupServiceConnection = null;

	/**
	 * Return codes of isUploadAvailable; UploadCheckAsyncTask.onPostExecute maps them to start,
	 * notify-and-stop, or stop.
	 */
	public static final int AUTO_BACKUP_SIZE_CHECK_SUCCESS = 1; 		// 업로드
	public static final int AUTO_BACKUP_SIZE_CHECK_FAIL = 2; 			// 실패(서버 용량 부족)
	public static final int AUTO_BACKUP_SIZE_CHECK_ERROR = 3;			// 실패(에러)


	/******************************************************
	 * Constructor
	 ******************************************************
	 */
	private UBAutoUploadMgr(Context context) {
		// uploadPrepare may return before creating anything while a backup is flagged as running;
		// getUBAutoUploadMgrInstance retries it later.
		mContext = context;
		uploadPrepare();
	}
	/**
	 * Get instance
	 * @param context
	 * @return
	 */
	public static UBAutoUploadMgr getUBAutoUploadMgrInstance(Context context) {
		// Lazy creation with no locking; later calls ignore their context argument.
		if (mUBAutoUploadMgr == null) {
			mUBAutoUploadMgr = new UBAutoUploadMgr(context);
		}
		// uploadPrepare skips setup while a backup is flagged, and destroy nulls the DB manager,
		// so each call retries setup until the manager exists again.
		if (mUBAutoUploadMgr != null && mUBAutoUploadMgr.mUploadDBMger == null) {
			mUBAutoUploadMgr.uploadPrepare();
		}
		return mUBAutoUploadMgr;
	}
	/**
	 * destroy
	 */
	public void destroy() {
		// Unregisters the receiver and detaches the listeners first so that no pending DB or login
		// result calls back into half-released state; a later getUBAutoUploadMgrInstance rebuilds
		// the managers through uploadPrepare.
		if (mUpdateDBReceiver != null) {
			mContext.unregisterReceiver(mUpdateDBReceiver);
			mUpdateDBReceiver = null;
		}

		if(mUploadDBMger != null){
			mUploadDBMger.stopUpdateUploadDB();
			mUploadDBMger.setOnResultListener(null);
			mUploadDBMger.setOnDetailResultListener(null);
			mUploadDBMger = null;

		}
		if (mUploadList != null) {
			mUploadList.clear();
			mUploadList = null;
		}
		if (mLoginMgr != null) {
			mLoginMgr.cancel();
			mLoginMgr.setLoginResultListener(null);
			mLoginMgr = null;
		}
	}

	/**
	 * Builds the notification manager, the DB manager and the LoginMgr only when they are missing.
	 * While the running-backup preference is true it returns at once, so these fields can stay
	 * null until a later call.
	 */
	private boolean uploadPrepare() {
		// Is auto backup running ?
		if ( UBPrefPhoneShared.getCurAutoBackupDoing(mContext) == true ) {
			return true;
		}
		// Needed by showStorageFullNotification.
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Network Status
		AgStatusInfo.getNetwrokStatus(mContext);

		if (mUploadDBMger == null) {
			mUploadDBMger = new UploadDBMgr(mContext, null);
			// Wires the DB manager to mDBResultListener, where the upload list arrives after
			// uploadDBListRequest.
			mUploadDBMger.setOnResultListener(mDBResultListener);
		}

		// 복원 로그인 기능
				if (mLoginMgr == null) {
					mLoginMgr = new LoginMgr(mContext, mLoginResultListener);
				}

		return true;
	}

	/**
	 * Does nothing when the LoginMgr was never created or when another login is flagged in
	 * progress; the outcome arrives through mLoginResultListener.onLogin.
	 */
	private void tryLogin(int loginType) {
		if (mLoginMgr != null) {
			// 로그인 중일 경우에는 기존에 하던 로그인 종료를 기다려야 한다.
			if (UBPrefPhoneShared.getDoingLogin(mContext) == true) {
				return;
			}
			mLoginMgr.login(loginType);
		}
	}

	// Refresh Cloud Main Contents
	public void sendRefreshMessage(boolean NetworkConnected) {
		// Broadcasts the cloud refresh action with the connection state as a boolean extra.
		Intent refreshIntent = new Intent();
		refreshIntent.setAction("lg.uplusbox.INTENT_ACTION_REFRESH_CLOUD");
		refreshIntent.putExtra("lg.uplusbox.EXTRA_NETWORK_CONNECTED", NetworkConnected);
		mContext.sendBroadcast(refreshIntent);
	}

	/**
	 * get imory id<br>
	 * 사용자 imoryID 가 없으면 저장된 imoryID 를 사용한다.
	 * @return
	 */
	public String getiMoryID() {
		// Prefers the current ID from UBUtils and falls back to the cached field. Either way it
		// caches the result: if UBUtils returns "" and the cache holds X, X is returned and kept;
		// if both are empty, the old cache value, possibly null, is returned.
		String tempiMoryID = UBUtils.getMyImoryId(mContext, true);

		if(TextUtils.isEmpty(tempiMoryID)){
			tempiMoryID = this.miMoryId;
		}
		this.miMoryId = tempiMoryID;
		return tempiMoryID;
	}

	/**
	 * Synchronized so that login callbacks and other callers cannot interleave on mFilePathList.
	 * The checks run in order: a running auto backup, photo backup turned off, a failed upload
	 * condition, and low battery while not charging. Each rejection clears the list so stale
	 * entries are not sent with the next capture.
	 */
	public synchronized void cameraUploadStart() {
		UBLog.d("send_backup","8. 카메라 즉시 백업 준비 시작");
		if ( mFilePathList != null && mFilePathList.size() > 0 ) {
			if (UBPrefPhoneShared.getCurAutoBackupDoing(mContext) == true) {
				//canceled -> errors
				UBLog.e("send_backup","카메라 자동 백업 준비 실패, 자동백업 중...");
				UBLog.p(mContext, "camerabackup prepare cancel, ongoing backup");
				mFilePathList.clear();
				return;
			}if (AgStatusInfo.getCheckAutoBackupFileType(mContext, AgStatusInfo.UPLOAD_TYPE_PHOTO) == false) {
				//canceled -> errors
				UBLog.e("send_backup","카메라 자동 백업 준비 실패, photo off");
				UBLog.p(mContext, "camerabackup prepare cancel, condition fail");
				mFilePathList.clear();
				return;
			} if (AgStatusInfo.getUploadStatus(mContext) != AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS) {
				//canceled -> errors
				UBLog.e("send_backup","카메라 자동 백업 준비 실패, 자동백업 조건 충족 못함");
				UBLog.p(mContext, "camerabackup prepare cancel, condition fail");
				mFilePathList.clear();
				return;
			} if( AgStatusInfo.isBatteryPluggedHigh(mContext.getApplicationContext(), 10) == false ) {
				UBLog.e("send_backup","카메라 자동 백업 준비 실패 - 배터리 부족. 충전중 아님");
				UBLog.p(mContext, "camerabackup prepare cancel. battery is low");
				mFilePathList.clear();
				return;
			}
			// 자동백업 기준시간 중에 생성된 사진인지 추가검증
			long checkTime = UBPrefPhoneShared.getAutoBackupStandardTime(mContext);
			// Only the last entry's creation time is compared. For example, with checkTime 1000
			// and a last createTime of 900, the whole batch is dropped.
			int size = mFilePathList.size();

			if(mFilePathList.get(size-1).getCreateTime() < checkTime){
				UBLog.e("send_backup","카메라 자동 백업 준비 실패 - 자동백업 기준 시간이 아직 아님. checkTime : " + UBNewsFragment.convertTime3(checkTime));
				UBLog.p(mContext, "camerabackup prepare cancel, createTime fail");
				mFilePathList.clear();
				return;
			}

			UBLog.d("send_backup", "9. 카메라 즉시 백업 시작");

			// On API 26 and later the service is started with startForegroundService, which the
			// platform requires for a service started this way.
			Intent intent = new Intent(mContext, CameraBackupService.class);
			intent.putParcelableArrayListExtra("extra_photo_filepath", mFilePathList);
			intent.putExtra("extra_imory_id", getiMoryID());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mContext.startForegroundService(intent);
			} else {
				mContext.startService(intent);
			}
			// Emptied after the start request so the next camera trigger begins with a fresh
			// batch.
			mFilePathList.clear();
		}else{
			UBLog.e("send_backup","카메라 자동 백업 준비 실패, mFilePathList == null");
			UBLog.p(mContext, "camerabackup prepare cancel, filepath is null");
		}
	}

	/**
	 * Entry point that first checks the battery. For file types containing the document bit, it
	 * makes sure the public Download folder is a backup folder before starting; every other type
	 * starts at once.
	 */
	public void uploadStartPrepare(){

		if(AgStatusInfo.isBatteryPluggedHigh(mContext.getApplicationContext(), 10) == false){
			UBLog.e("send_backup","자동 백업 준비 실패 - 배터리 부족. 충전중 아님.");
			UBLog.p(mContext, "backup running . finish autobackup prepare");
			return;
		}
		int fileType = UBPrefPhoneShared.getAutoBackupFileType(mContext);
		// The file type is a bitmask, decoded in UploadCheckAsyncTask as 1 photo, 2 video, 4 music
		// and 8 document. Values 8 to 15 all have bit 8 set; for example 9 means photo plus
		// document.
		switch(fileType){
			//파일 타입에 document(8) 비트가 포함되어 있다면
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				//자동백업 폴더목록에 다운로드 폴더가 포함되어 있는지 체크
				String[] backupPathList = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
				// When no folder list is stored, this branch ends at the break and no backup
				// starts.
				if(backupPathList != null){
					String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
					boolean isDownloadFolderAutoBackupTarget = false;

					for(String tempPath : backupPathList){
						// This is a case-insensitive substring test, so a folder below Download
						// also counts: ".../Download/Sub" contains ".../Download".
						if(tempPath.toLowerCase().contains(downloadPath.toLowerCase())){
							isDownloadFolderAutoBackupTarget = true;
							break;
						}
					}
					if(isDownloadFolderAutoBackupTarget){
						uploadStart();
					}
					//만약 다운로드 폴더가 자동백업 폴더 목록에 포함되어 있지 않다면 -> 강제 추가한 후 업로드 실행
					else{
						// The task adds the folder and then calls uploadStart from onPostExecute,
						// so the upload starts only after the folder lists are updated.
						new folderCheckAsyncTask(mContext, downloadPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				//여기 걸려서도 안되지만 여튼 아무것도 안함
				break;
			default:
				uploadStart();
				break;

		}
	}

	/**
	 * Synchronized so that concurrent triggers cannot both pass the running check. The order is
	 * battery, login, already running, then setting the flag and requesting the DB list.
	 */
	public synchronized void uploadStart() {
		UBLog.d("send_backup","자동 백업 준비 시작");
		UBLog.p(mContext, "autobackup prepare");
		String plocalis_imoryID = UBPrefPhoneShared.getAgentImoryId(mContext);

		if (AgStatusInfo.isBatteryPluggedHigh(mContext.getApplicationContext(), 10) == false) {
			UBLog.e("send_backup","자동 백업 준비 실패 - 배터리 부족. 충전중 아님");
			UBLog.p(mContext, "backup running . finish autobackup prepare");
			return;
		}
		// Cleared so that this run's DB list result is not discarded because of an earlier stop.
		mAutoBackupCanceled = false;

		// 새로 정의한 자동 백업 조건

		// 하나라도 NULL 이 아니면 true
		int iLoginCheck = 0;

		String imoryId = getiMoryID();
		if(TextUtils.isEmpty(imoryId) && TextUtils.isEmpty(plocalis_imoryID)){
			iLoginCheck = 0;
		}else{
			UBLog.d("ONEID", "로그인 - 자동백업 - Agent 로그인 시도 안함");
			OneIdMgr.sendOneIdToast(mContext, "로그인 - 자동백업 - Agent 로그인 시도 안함");
			iLoginCheck ++;
		}

		// 계정정보 또는 세션이 없다면 로그인되지 않은 것으로 처리
		if(UBoxMemberInfoDbApi.didLogin(mContext) == false ||
			TextUtils.isEmpty(UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21) )){
			iLoginCheck = 0;
		}

		if ((iLoginCheck) == 0) {
			UBLog.p(mContext, "not login. finish autobackup prepare");
			UBLog.e("send_backup","자동 백업 준비 실패 - 로그인 되어 있지 않음.");
			// Login with LOGIN_TYPE_NORMAL. On success, onLogin() restarts the backup itself if auto backup
			// is enabled and the upload status allows it.
			tryLogin(LoginMgr.LOGIN_TYPE_NORMAL);
			return;
		}

		UBLog.d("send_backup", "조건 체크, ctn : " + UBUtils.getCTNNumber(mContext));
		// Is uploading ?
		if( UBPrefPhoneShared.getCurAutoBackupDoing(mContext) == true) {
			UBLog.e("send_backup","자동 백업 준비 실패 - 자동백업 중.");
			UBLog.p(mContext, "backup running . finish autobackup prepare");
			return;
		}else if(UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())
			&& UBCurAutoBackupService.getBackupServiceState() != 0){
			UBLog.e("send_backup","자동 백업 준비 실패 - 백업 진행 중.");
			return;
		}
		UBLog.d("send_backup", "자동 백업 시작");
		// Set before the request so that the receiver and the DB listener see an active run. Each
		// later failure goes through uploadStop, which clears the flag again.
		UBPrefPhoneShared.setCurAutoBackupDoing(mContext, true);
		UploadSendServiceMgr.setBackupStatus(true);
		// 업로드 목록 조회 요청
		uploadDBListRequest();

	}

	/**
	 * @param stopMode
	 */
	public synchronized void uploadStop(int stopMode) {
		// Returns at once when no run is flagged, so repeated calls from the several failure paths
		// do nothing after the first.
		if(UBPrefPhoneShared.getCurAutoBackupDoing(mContext) == false){
			UBLog.d("send_backup","자동 백업 동작 중이 아니어서 종료");
			return;
		}
		UBLog.d("send_backup","자동 백업 중지");
		// Cancels in the service only when it reports upload type 1 and a nonzero uploading state;
		// the arguments are passed to extUploadCancel unchanged.
		if(mBackupService != null && mBackupService.getUploadType() == 1
				&& mBackupService.getUploadingState() != 0){
			mBackupService.extUploadCancel(1, true, stopMode);
		}
		if (mBackupServiceConnection != null) {
			if (mContext != null) {
				UploadSendServiceMgr.unbindBackupService(mContext, mBackupServiceConnection);
				mBackupServiceConnection = null;
			}
		}
		if (mUploadList != null) {
			mUploadList.clear();
		}
		if (mUpdateDBReceiver != null) {
			mContext.unregisterReceiver(mUpdateDBReceiver);
			mUpdateDBReceiver = null;
		}
		if(mUploadDBMger != null){
			mUploadDBMger.stopUpdateUploadDB();
		}

		// Cleared together, mirroring the two setters in uploadStart, so the preference and
		// UploadSendServiceMgr agree.
		UBPrefPhoneShared.setCurAutoBackupDoing(mContext, false);
		UploadSendServiceMgr.setBackupStatus(false);

		// Set last, so a DB list that arrives after this point is dropped by onUploadDBListResult.
		mAutoBackupCanceled = true;
	}

	/**
	 * Makes a blocking network call and is called only from UploadCheckAsyncTask.doInBackground.
	 * It returns ERROR when there is no network, no response or a non-success code, SUCCESS when
	 * free space minus uploadSize is above zero, and FAIL otherwise.
	 */
	private int isUploadAvailable(long uploadSize) {
		if (UBUtils.isNetworkEnable(mContext) == false) {
			UBLog.e("send_backup","서버 용량 체크 실패(네트웍연결 안됨). 자동백업 시도 안함");
			return AUTO_BACKUP_SIZE_CHECK_ERROR;
		}

		UBLog.d("send_backup", "Cloud 사용량 조회 요청(/users/me/infos/usage)");
		UBMNetworkResp resp = UBMiContents.getInstance(mContext).getUserMeInfosUsage(
				2, null, "PASS",
				UBMiHost.API_AUTH_ID, "TOTAL");
		if (resp == null || resp.getError() != UBMNetworkError.Err.SUCCESS) {
			UBLog.e("send_backup","서버 용량 체크 실패. 자동백업 시도 안함");
			return AUTO_BACKUP_SIZE_CHECK_ERROR;
		}

		UBMiUserMeInfosUsageDataSet ds = (UBMiUserMeInfosUsageDataSet)resp.getDataSet();
		if (ds == null || ds.getCode() != UBMiHost.RES_SUCCESS) {
			UBLog.e("send_backup","서버 용량 체크 실패. 자동백업 시도 안함");
			return AUTO_BACKUP_SIZE_CHECK_ERROR;
		}

		// An exact fit counts as too little space: available 500 with uploadSize 500 gives 0 and
		// returns FAIL, while 501 returns SUCCESS.
		long availableSize = ds.getAvailable() - uploadSize;
		UBLog.d("send_backup", "uploadSize : " + uploadSize);
		UBLog.d("send_backup", "availableSize : " + ds.getAvailable());

		if (availableSize > 0) {
			// 서버 용량 정상
			return AUTO_BACKUP_SIZE_CHECK_SUCCESS;
		} else {
			// 서버 용량 부족
			UBLog.e("send_backup","서버 용량 부족. 자동백업 시도 안함");
			return AUTO_BACKUP_SIZE_CHECK_FAIL;
		}
	}

	// DB 업로드 리스트 요청
	private void uploadDBListRequest() {
		UBLog.d("send_backup", "DB list 요청");

		// Registered once per request cycle; the receiver unregisters itself after handling an
		// UPDATE_RESULT intent.
		if (mUpdateDBReceiver == null) {
			mUpdateDBReceiver = new UBBroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);
					// An intent with no action is ignored and leaves the receiver registered.
					if(intent.getAction() == null){
						return;
					}
					if (intent != null && intent.getAction() != null && intent.getAction().equals("UPDATE_RESULT")) {
						boolean UpdateResult = intent.getBooleanExtra("UpdateResult", false);
						// After a successful update during an active run, it asks for the list of
						// all content types, which arrives in
						// mDBResultListener.onUploadDBListResult; a failed update or a cleared
						// flag stops the run.
						if (UBPrefPhoneShared.getCurAutoBackupDoing(mContext) == true && UpdateResult) {

							// 권한이 없으면 백업 차단
							if(!mIsAcceptedPermission){
								UBLog.e("","permission is denied, just return");
								return;
							}

							mUploadDBMger.getUploadDBDataList(AgStatusInfo.getAllContentsType(), null, true);
						}else{
							UBLog.d("send_backup", "call uploadStop()");
							uploadStop(0);
						}
					}

					if (mUpdateDBReceiver != null) {
						mContext.unregisterReceiver(mUpdateDBReceiver);
						mUpdateDBReceiver = null;
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("UPDATE_RESULT");
			// Not exported, so only broadcasts from this app reach the receiver.
			ContextCompat.registerReceiver(mContext, mUpdateDBReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}

		UBLog.p(mContext, "request backup list from db");
		String imoryId = getiMoryID();
		UBLog.d("send_backup", "uploadDBListRequest(), call updateUploadDBData()");

		// The ID is set before the update so the DB manager works on the current account; the
		// receiver registered above handles the UPDATE_RESULT broadcast that follows.
		mUploadDBMger.setImoryID(imoryId);
		mUploadDBMger.updateUploadDBData(false);
	}

	// 업로드 파일 설정 및 자동백업 시작
	private void uploadFileConfigure() {

		String send_type = "[AutoUploadMgr] uploadFileConfigure(), 자동백업 시작";
		UBLog.d("send_upload", send_type);

		// The connection must exist before startAutoBackup uses it; the list is handed over in
		// onServiceConnected.
		backupServiceConnection();
        UploadSendServiceMgr.startAutoBackup(mContext, mBackupServiceConnection);
	}

	/**
	 * Each call replaces the field with a new connection. Its callbacks read mUploadList, which
	 * onUploadDBListResult filled before the capacity check.
	 */
	private void backupServiceConnection() {
		mBackupServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				UBLog.d("send_backup", "call uploadStop()");
				uploadStop(0);
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A null binder or a null service object ends the run through uploadStop, which
				// also unbinds.
				if (service == null) {
					UBLog.d("send_backup", "call uploadStop()");
					uploadStop(0);
					return;
				}
				mBackupService = ((UBCurAutoBackupService.BackupServiceBinder) service).getService();
				if (mBackupService != null) {
					ArrayList<ServerUploadSendDataSet> list = new ArrayList<ServerUploadSendDataSet>();
					// Wraps each queued entry in a ServerUploadSendDataSet and marks it as auto
					// backup and as new content before passing the list to the service.
					for (int i = 0; i < mUploadList.size(); i++) {
						ServerUploadSendDataSet data = new ServerUploadSendDataSet(mUploadList.get(i));
						data.setAutoBackup(true);
						data.isNewAutoBackupContents = true;
						list.add(data);
					}
					if (mBackupService != null) {
						// Sends the statistics event before the list is set and the backup is
						// started.
						UBActiveStatsApi.send(mContext, UBUtils.getMyImoryId(mContext, true), "G", true, "107", "999999");
						mBackupService.setList(true, list);
						mBackupService.autoBackupStart("GB");
					}
				} else {
					UBLog.d("send_backup", "call uploadStop()");
					uploadStop(0);
				}
			}
		};
	}

	// Show Storage Full notification
	private void showStorageFullNotification()
	{

		// Tapping the notification opens TitleActivity with an extra that routes to the product
		// page.
		Intent it = new Intent(mContext, TitleActivity.class);
		it.putExtra("SUB_LAUNCH_DATA", "GO_PRODUCT_PAGE");

		// 자동백업 스토리지 풀 소식 등록
		long newsRegTime = System.currentTimeMillis();
		// Records a storage-full news entry stamped with the current time and refreshes the news
		// icon before posting the notification.
		UploadDBApi.insertCloudStorageFullData(mContext,	newsRegTime);
		// 자동백업 경과 - 소식함 NEW 아이콘 갱신
		UBUtils.refreshNewsIcon(mContext);

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, REQUEST_CODE_AUTOBACKUP_START_STORAGE_ERR, it,0);
		String message = mContext.getString(R.string.ub_file_send_backup_storage_full);
	    String title = mContext.getString(R.string.app_name);
	    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.musicplayer_indicator_icon_ubox);

	    mBuilder = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");
	    mBuilder.setAutoCancel(true)
		.setTicker(title)
		.setContentTitle(title)
		.setContentText(message)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setProgress(0, 0, false)
		.setContentIntent(contentIntent)
		.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
		.setColor(0xe83668);

		mBuilder.setPriority(128);

		// A fixed ID means a repeated storage-full alert replaces the previous one instead of
		// stacking.
		mNotificationManager.notify(NotificationId.AUTOBACKUP_START_FAIL_STORAGE_ERROR, mBuilder.build());

		// Limited to this app's package so that only its own news screen refreshes.
		Intent intent = new Intent("NEWS_INTENT_ACTION_NEW_FILE_DB_REFRESH");
		intent.setPackage("lg.uplusbox");

		mContext.sendBroadcast(intent);
	}

	/**
	 * Only onUploadDBListResult does any work; the time and path callbacks are left empty.
	 */
	private UploadDBMgr.OnResultListener mDBResultListener = new UploadDBMgr.OnResultListener() {

		@Override
		public void onUploadServerTimeResult(long time, boolean isSuccess) {

		}

		@Override
		public void onUploadDBListResultWithPath(ArrayList<UploadDBDataSet> value) {

		}

		@Override
		public void onUploadDBListResult(ArrayList<UploadDBDataSet> value) {


			UBLog.i("send_backup","신규 DB 리스트 요청 결과");
			UBLog.p(mContext, "receive backup list from db");
			// An empty or null list, or a stop that came while the request was pending, ends the
			// run; the cancel flag is then cleared for the next run.
			if ( (value == null || value.isEmpty() == true) || mAutoBackupCanceled) {
				UBLog.d("send_backup", "DB 리스트 없음. call uploadStop(), mAutoBackupCanceled : " + mAutoBackupCanceled);
				uploadStop(0);
				mAutoBackupCanceled = false;
				return;
			}
			if (UBPrefPhoneShared.getCurAutoBackupDoing(mContext) == true) {
				// Groups entries so that types 1 and 2 come first, then 4, then 8, each in DB
				// order; any other type is dropped. For example, DB types [8,1,4,2] become
				// [1,2,4,8].
				ArrayList<UploadDBDataSet> dbListType1 = new ArrayList<UploadDBDataSet>();
				ArrayList<UploadDBDataSet> dbListType4 = new ArrayList<UploadDBDataSet>();
				ArrayList<UploadDBDataSet> dbListType8 = new ArrayList<UploadDBDataSet>();

				int count = value.size();

				UBLog.i("send_backup", "DB List size : " + count);

				for(int i=0; i < count; i++){
					int type = value.get(i).getType();
					switch (type) {
						case 1:
						case 2:
							dbListType1.add(value.get(i));
							break;
						case 4:
							dbListType4.add(value.get(i));
							break;
						case 8:
							dbListType8.add(value.get(i));
							break;
					}
				}

				// The existing list object is reused and cleared rather than replaced.
				if(mUploadList == null){
					mUploadList = new ArrayList<UploadDBDataSet>();
				} else {
					mUploadList.clear();
				}
				if (dbListType1.isEmpty() == false) {
					mUploadList.addAll(dbListType1);
				}
				if (dbListType4.isEmpty() == false) {
					mUploadList.addAll(dbListType4);
				}
				if (dbListType8.isEmpty() == false) {
					mUploadList.addAll(dbListType8);
				}

				UBLog.i("send_backup", "업로드 가능여부 체크(서버 용량 체크)");
				// The capacity check runs off the main thread; its onPostExecute decides whether
				// to bind the backup service.
				new UploadCheckAsyncTask(mUploadList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}else{
				UBLog.d("send_backup", "자동백업 진행중. call uploadStop()");
				uploadStop(0);
			}
		}
	};


	/**
	 * Handles LoginMgr results for both the backup and the camera paths.
	 */
	private LoginMgr.onLoginResultListener mLoginResultListener = new LoginMgr.onLoginResultListener() {

		@Override
		public void onLogout() {
			// Logout clears the cached and stored agent ID and stops any run.
			miMoryId = null;
			UBPrefPhoneShared.setAgentImoryId(mContext, null);

			UBLog.d("send_backup", "call uploadStop()");
			uploadStop(0);
		}

		@Override
		public void onLogin(int loginType, boolean isLogin, int block, String imoryid, boolean autoBackupEnable) {
			if (isLogin) {
				String type = UBUtils.getLoginCallType(mContext);
				UBLog.d("ksh", "======== U+Box login type : "+ type +" =======");
				// GCM is set up when the login call type is "D" and a user number exists; for
				// other types it also needs push registration info equal to "CTN".
				if (UBUtils.getLoginCallType(mContext).equals("D")){

					if(!TextUtils.isEmpty(UBUtils.getUserNum(mContext))) {
						UBLog.e("ksh", "InitGCM");
						ServerUtil.initGCM(mContext, null);
					}
				}
				else {
					String subLauncher = UBPrefPhoneShared.getPushGWRegInfo(mContext);
					if(subLauncher!=null && subLauncher.equals("CTN")) {
						if (!TextUtils.isEmpty(UBUtils.getUserNum(mContext))) {
							UBLog.e("ksh", "InitGCM");
							ServerUtil.initGCM(mContext, null);
						}
					}
				}

				// The login ID is URL-encoded before it is compared with the cached ID.
				String imoryID = imoryid == null ? null : URLEncoder.encode(imoryid);
				if (imoryID != null && miMoryId != null && miMoryId.equals(imoryID) == false) {
					// 다른 계정으로 로그인된 경우, 자동백업은 중지 시킨다.
					UBLog.d("send_backup", "call uploadStop()");
					// A different account stops the run, then the callback thread is blocked for
					// one second before it continues.
					uploadStop(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The new cached ID prefers the current ID from UBUtils and falls back to the
				// encoded login ID.
				String curiMoryId = UBUtils.getMyImoryId(mContext, true);
				if(TextUtils.isEmpty(curiMoryId)){
					miMoryId = imoryID;
				}else{
					miMoryId = curiMoryId;
				}

				// A null login ID returns after the cache update, without storing anything or
				// restarting.
				if (imoryid == null) {
					return;
				}
				UBLog.d("ONEID", "[AutoUploadMgr] onLogin() - setAgentImoryId() - imoryId : "+ miMoryId);
				// imoryId 저장
				UBPrefPhoneShared.setAgentImoryId(mContext, miMoryId);
				UBPrefPhoneShared.setAgentImoryIdTime(mContext, System.currentTimeMillis());
				UBLog.e("ONEID", "24시간 후 로그인 알림 등록(로그인 성공시)");
				// loginType 0 restarts the auto backup when allowed and none is running. 3 resumes
				// the pending camera upload. Other values only store the ID.
				switch (loginType) {
				case LoginMgr.LOGIN_TYPE_NORMAL:
					// Sets the flag and requests the list directly, so this path skips the battery
					// check that uploadStart makes.
					if (autoBackupEnable && AgStatusInfo.getUploadStatus(mContext) == AgStatusInfo.AUTO_BACKUP_CONDITION_SUCCESS &&
							!UBPrefPhoneShared.getCurAutoBackupDoing(mContext)) {
						UBPrefPhoneShared.setCurAutoBackupDoing(mContext, true);
						UploadSendServiceMgr.setBackupStatus(true);
						uploadDBListRequest();
					}
					break;
				case LoginMgr.LOGIN_TYPE_CAMERA_CAPTURE:
					// Resumes the camera upload with whatever is still queued in mFilePathList.
					cameraUploadStart();
					break;
				}
			}else{
				// A failed login clears the cached ID, the stored ID and its timestamp.
				miMoryId = null;
				UBPrefPhoneShared.setAgentImoryId(mContext, null);
				UBPrefPhoneShared.setAgentImoryIdTime(mContext, 0);
			}
		}
	};

	/**
	 * Computes the bytes to be uploaded for the enabled file types, leaving out items covered by
	 * unlimited plans, then checks them against server space.
	 */
	private class UploadCheckAsyncTask extends AsyncTask<Object, Integer, Integer>{
		// 무제한 이용 시 기준 용량(바이트 단위로 환산)
		private final static long UNLIMIT_USER_PHOTO_CHECK_SIZE = 52428800;
		private final static long UNLIMIT_USER_MUSIC_CHECK_SIZE = 104857600;
		// 무제한 이용 시 기준 곡 수
		private final static int UNLIMIT_USER_MUSIC_LIMIT_CNT = 30000;

		/**
		 * This is the same object as mUploadList, not a copy, so uploadStop can clear it while the
		 * task runs.
		 */
		private ArrayList<UploadDBDataSet> backuplist;
		public UploadCheckAsyncTask(ArrayList<UploadDBDataSet> backuplist) {
			this.backuplist = backuplist;
		}
		@Override
		protected Integer doInBackground(Object... params) {

			// Stays -1 when the usage query fails, which counts as being below the song limit.
			int music_limit_cnt_gcm = -1;

			// 무제한 과금정보 조회 > 건수, 용량 구하기

			// 무제한 상품 이용자 체크
			boolean is_photo_unlimit = false;
			boolean is_music_unlimit = false;

			UBLog.d("send_backup", "무제한 상품 이용 여부 체크");
			UBMNetworkResp paidResp = UBMiContents.getInstance(mContext).getUsersMeProductsPaid(
					2, null, "PASS", UBMiHost.API_AUTH_ID);
			// A plan with capacity type "U" and item PHOTO or MUSIC marks that type as unlimited.
			// Any failed request leaves both flags false, so every size is counted.
			if (paidResp != null && paidResp.getError() == UBMNetworkError.Err.SUCCESS) {

				UBMiUserMeProductsPaidDataSet ds = (UBMiUserMeProductsPaidDataSet)paidResp.getDataSet();
				if (ds != null && ds.getCode() == UBMiHost.RES_SUCCESS) {

					ArrayList<UBMiUserMeProductsPaidCloudInfoSet> cloudList = ds.getCloudInfo();
					if(cloudList != null){
						int cnt = cloudList.size();
						for(int i = 0 ; i < cnt; i++){

							if("U".equals(cloudList.get(i).getCapacityType())){

								if("PHOTO".equalsIgnoreCase(cloudList.get(i).getPbSelectItem())){
									is_photo_unlimit = true;
									UBLog.d("send_backup", "사진 무제한 상품 이용자");
								}

								if("MUSIC".equalsIgnoreCase(cloudList.get(i).getPbSelectItem())){
									is_music_unlimit = true;
									UBLog.d("send_backup", "음악 무제한 상품 이용자");
								}

							}
						}
					}
				}
			}

			// 무제한 이용 시 음악 기준 개수 구하기
			if(is_music_unlimit){
				UBLog.d("send_backup", "무제한 상품 이용량 조회요청");
				UBMNetworkResp usageResp = UBMiContents.getInstance(mContext).getUsersMeProductsUsage(
						2, null, "PASS", UBMiHost.API_AUTH_ID, "MUSIC");
				if (usageResp != null && usageResp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMiUserMeProductsUsageDataSet ds = (UBMiUserMeProductsUsageDataSet)usageResp.getDataSet();
					if (ds != null && ds.getCode() == UBMiHost.RES_SUCCESS) {
						ArrayList<UBMiUserMeProductsUsageInfoSet> list = ds.getUsageInfo();
						if( list != null ){
							int cnt = list.size();
							// If several entries are MUSIC, the last one sets the count.
							for(int i = 0 ; i < cnt ; i++){
								if("MUSIC".equalsIgnoreCase(list.get(i).getPbSelectItem())){
									music_limit_cnt_gcm = list.get(i).getUseFileCount();
									UBLog.d("send_backup", "음악 개수(무제한 상품) : " + music_limit_cnt_gcm);
								}
							}
						}
					}
				}
			}

			//파일 타입에 따라 체크
			int fileType = UBPrefPhoneShared.getAutoBackupFileType(mContext);
			boolean is_photo = false, is_video = false, is_music = false, is_document = false;
			// Decodes the bitmask; for example, 13 = 8 + 4 + 1 sets photo, music and document.
			// Values outside 1 to 15, including 0, leave every flag false and the total at 0.
			switch(fileType){
				case 1:
					is_photo = true;
					break;
				case 2:
					is_video = true;
					break;
				case 3:
					is_photo = true;
					is_video = true;
					break;
				case 4:
					is_music = true;
					break;
				case 5:
					is_photo = true;
					is_music = true;
					break;
				case 6:
					is_video = true;
					is_music = true;
					break;
				case 7:
					is_photo = true;
					is_video = true;
					is_music = true;
					break;

				case 8:
					is_document = true;
					break;
				case 9:
					is_photo = true;
					is_document = true;
					break;
				case 10:
					is_video = true;
					is_document = true;
					break;
				case 12:
					is_music = true;
					is_document = true;
					break;
				case 11:
					is_photo = true;
					is_video = true;
					is_document = true;
					break;
				case 13:
					is_photo = true;
					is_music = true;
					is_document = true;
					break;
				case 14:
					is_video = true;
					is_music = true;
					is_document = true;
					break;
				case 15:
					is_photo = true;
					is_video = true;
					is_music = true;
					is_document = true;
					break;
			}

			long photo_upload_total = 0;
			long video_upload_total = 0;
			long music_upload_total = 0;
			long document_upload_total = 0;
			if(backuplist != null){
				int size = backuplist.size();
				for(int i = 0; i < size; i++){
					// The size is checked again on each pass because uploadStop may clear the
					// shared list meanwhile.
					if(i < backuplist.size() && backuplist.get(i) != null){
						UploadDBDataSet item = backuplist.get(i);
						if(item.getType() == 2){
							video_upload_total += item.getSize();
						}else if(item.getType() == 1){

							// With an unlimited photo plan only files larger than 50 MiB count: a
							// 60 MiB photo adds 60 MiB, a 10 MiB photo adds nothing.
							if(is_photo_unlimit){

								if(UNLIMIT_USER_PHOTO_CHECK_SIZE < item.getSize()){
									photo_upload_total += item.getSize();
								}

							} else {
								photo_upload_total += item.getSize();
							}
						} else if(item.getType() == 4) {

							if(is_music_unlimit){
								// Each uncounted song raises the count. For example, starting at
								// 29999, the first 5 MB song raises it to 30000 and is not
								// counted; the next 5 MB song is counted because the limit is
								// reached.
								if(music_limit_cnt_gcm >= UNLIMIT_USER_MUSIC_LIMIT_CNT){
									music_upload_total += item.getSize();
								} else {
									music_limit_cnt_gcm ++;
									if(UNLIMIT_USER_MUSIC_CHECK_SIZE < item.getSize()){
										music_upload_total += item.getSize();
									}
								}
							} else {
								music_upload_total += item.getSize();
							}
						} else if(item.getType() == 8) {
							document_upload_total += item.getSize();
						}
					}
				}
			}

			// Only the totals of enabled types are summed, so disabled types never take up space
			// in the check.
			long uploadFileSize = 0;
			if (is_photo) {
				uploadFileSize += photo_upload_total;
			}
			if (is_video) {
				uploadFileSize += video_upload_total;
			}
			if (is_music) {
				uploadFileSize += music_upload_total;
			}
			if(is_document){
				uploadFileSize += document_upload_total;
			}


			UBLog.i("send_backup", "upload file size : " + uploadFileSize
					+ ", photo : " + is_photo
					+ ", video : " + is_video
					+ ", music : " + is_music
					+ ", document : " + is_document);
			return isUploadAvailable(uploadFileSize);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// SUCCESS binds the backup service. FAIL posts the storage-full alert when a file type
			// is set and then stops. ERROR only stops.
			if (result == AUTO_BACKUP_SIZE_CHECK_SUCCESS) {
				uploadFileConfigure();
			} else if (result == AUTO_BACKUP_SIZE_CHECK_FAIL) {
				UBLog.p(mContext, "server storage fail. prepare stop");
				UBLog.d("send_backup", "call uploadStop()");

				//자동백업 설정값이 0이 아닌 경우에만 용량부족 알림
				if(UBPrefPhoneShared.getAutoBackupFileType(mContext) != 0){
					showStorageFullNotification();
				}
				uploadStop(0);
			} else {
				UBLog.p(mContext, "server storage fail. prepare stop");
				UBLog.d("send_backup", "call uploadStop()");
				uploadStop(0);
			}
		}
	}

	/**
	 * 다운로드 폴더를 자동백업 폴더로 추가한 후, 업로드를 실행할 Task
	 */
	private class folderCheckAsyncTask extends AsyncTask<Object, Object, Object> {

		/**
		 * Shadows the outer field; both refer to the context passed in by uploadStartPrepare.
		 */
		private Context mContext;
		private String mDownloadPath;
		folderCheckAsyncTask(Context context, String downloadPath){
			mContext = context;
			mDownloadPath = downloadPath;
		}
		@Override
		protected Object doInBackground(Object... params) {
			UBAutoBackupFolderListManager backuplistManager = new UBAutoBackupFolderListManager(mContext, null, null, new UBAutoBackupFolderListManager.OnLoadingProgressBarAlarm() {
				@Override
				public void showLoadingProgressBar() {

				}

				@Override
				public void hideLoadingProgressBar() {
				}
			});
			backuplistManager.selectBackupFolderList(mContext, 3, false, new UBAutoBackupFolderListManager.OnGetFolderListListener() {
				@Override
				public void onBackupFolderListAlarm() {
					ArrayList<String> allList = new ArrayList<String>();
					String[] tempallList = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
					List<String> alltempList = Arrays.asList(tempallList);
					allList.addAll(alltempList);

					if(allList.size() > 0){
						for(String tempPath : allList){
							// Uses exact equality here, unlike the case-insensitive substring test
							// in uploadStartPrepare.
							if(mDownloadPath.equals(tempPath)){
								String[] beforeSelectFolders = UBPrefPhoneShared.getAutoBackupFolderPath(mContext);

								ArrayList<String> newCheckedList = new ArrayList<String>();
								if(beforeSelectFolders != null && beforeSelectFolders.length > 0){
									List<String> beforeselectList = Arrays.asList(beforeSelectFolders);
									newCheckedList.addAll(beforeselectList);
								}
								// The Download path is appended to the previously checked folders,
								// which are then stored back.
								newCheckedList.add(tempPath);
								UBPrefPhoneShared.setAutoBackupFolderPath(mContext, newCheckedList);

								/**
								 * checked list에 이어, allList에도 추가해준다.
								 */
								ArrayList<String> beforeAllList = new ArrayList<String>();
								String[] tempAllList = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
								if(tempAllList != null && tempAllList.length > 0){
									List<String> beforeAll = Arrays.asList(tempAllList);
									beforeAllList.addAll(beforeAll);
								}
								beforeAllList.add(tempPath);
								// The full folder list gets the same path, so both stored lists
								// include Download.
								UBPrefPhoneShared.setAutoBackupAllFolderPathAndCheckedFolder(mContext, beforeAllList);

								//폴더목록 변경됨을 알린다.
								Intent intent = new Intent("ACTION_MEDIA_BACKUP_FOLDER_CHANGE");
								mContext.sendBroadcast(intent);
							}
						}
					}

				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Calls uploadStart rather than uploadStartPrepare, so the folder check is not
			// repeated, while battery and login are checked again.
			uploadStart();
		}
	}
}
