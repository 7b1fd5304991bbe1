package lg.uplusbox.UBoxTools.backup.activity;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.UTBackupRestoreManager;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTCustomBaseExpandableListAdapter;
import lg.uplusbox.UBoxTools.backup.common.UTCustomExpandableListView;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupProcessHandler;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.LayerStateInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.itemstate;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager.DeviceDataBackupGroup;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDataInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog.DialogButtonType;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog.DialogListener;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBDefaultSMSAppPopup;

// Main screen of backup and restore: lifecycle, default SMS app handling,
// server list refresh, cancel popups and the backup start check.
/**
 * Drives the list rows of the backup and restore screen. Every row view is updated through the
 * same set of child ids, and mType decides which wording and percent bands apply.
 *
 * Main backup screen. It routes backup and restore requests through the account, agreement, SMS
 * and USIM prompts before starting the work.
 */
@SuppressWarnings("deprecation")
public class UTBackupMainActivity extends UTBackupActivity {
	/**
	 * Sentinel child position for checkAvaliableMemory meaning the whole data group. In backup
	 * mode -1 adds up the contact, call history, message and calendar sizes. Restore mode ignores
	 * the position and always sums all four device backup types.
	 */
	public static final int CHECK_MEMORY_GROUP = -1;

	/**
	 * Same value as the request code 123 that setDafaultSmsApp sends and onActivityResult handles.
	 * Both of those places write the literal 123, so changing this constant alone changes neither
	 * of them.
	 */
	public static final int DEFAULT_MESSAGE_POPUP_RESULT = 123;
	/**
	 * Same value as the request code that startDataBackupSelect passes and onActivityResult
	 * handles as case 0. Those places also write the literal 0 rather than this constant.
	 */
	public final static int BACKUP_ACTIVITY_RESULT_DATA_SELECT = 0;

	private final int PROGRESS_OFFSET = 50;
	/**
	 * Decided from the real default SMS package in onCreate and onActivityResult, never from a
	 * result code. While it is true, onDestroy, onResume and refreshView try to hand the role back
	 * to com.android.mms, but only when no message restore is running.
	 */
	private boolean isChangedDefaultSms = false;// 디폴트 SMS 앱이 현재 앱으로 변경되어 있는지 여부
	/**
	 * Guards the single unregisterReceiver call for mDefulatSMSReceiver. onCreate sets it right
	 * after registering the receiver.
	 */
	private boolean isRegisteredDefailtSms = false;// 디폴트 변경 SMS를 Register하였는지 판단 체크.
	/**
	 * One counter shared by onResume and refreshView, so between them at most two automatic
	 * hand-back requests are made per instance. onCreate starts it at 0 and nothing else lowers
	 * it.
	 */
	private int nDefaultSmsPopupCount = 0;
	/**
	 * Application context saved in onCreate. Dialog listeners use it for toasts,
	 * showNoAvaliableMemoryInfo uses it for the UTBackupInfoActivity intent, and two popup
	 * builders use it for permission checks. It must therefore be set before any of those run.
	 */
	public static Context appContext;
	/**
	 * This flag is static, so it is shared across activity instances; the app restore complete
	 * case clears it.
	 */
	public static boolean isAppRestore = false;
	/**
	 * Same text as the "backup_all" task type that showPhoneAllBackupRestoreInfo passes to
	 * checkAvaliableMemory. That method compares against the literal, not this constant.
	 */
	public static final String BACKUP_ALL_DATA = "backup_all";

	/**
	 * Compared by the retry and cancel listeners so that they act only on data rows. Most other
	 * methods compare the literals "data" and "app" directly, so these constants and those
	 * literals have to be kept equal by hand.
	 */
	public static final String BACKUP_GROUP_TYPE_DATA = "data";
	public static final String BACKUP_GROUP_TYPE_APP = "app";

	/**
	 * Static, so it is shared by all instances, and it must be set before getExtSDCardDirectory or
	 * startBackupRestoreProcess runs.
	 */
	private static Context mContext = null;

	/**
	 * Intent extra read in onCreate. A launch without it opens in backup mode, because the default
	 * value passed is BACKUP_SERVICE_BACKUP.
	 */
	public static final String BACKUP_SERVICE_TYPE = "backup_type";
	/**
	 * mType is compared against these two values throughout the class. A value other than 0 or 1
	 * falls through most branches, which then leave titles, texts and space lines unchanged.
	 */
	public static final int BACKUP_SERVICE_BACKUP = 0;
	public static final int BACKUP_SERVICE_RESTORE = 1;

	public static final String TAG = "UTBackupMainActivity";

	/**
	 * Static copy of mType written in onCreate and returned by getType. It reflects whichever
	 * instance was created last, which is not necessarily the one on screen.
	 */
	public static int mBackupRestoreType; // type  BACKUP_SERVICE_BACKUP /  BACKUP_SERVICE_RESTORE
	// 0: backup, 1: restore
	private int mType;

	/**
	 * Uris whose last transfer ended with a failure code.
	 */
	private ArrayList<String> mFailList = null;
	/**
	 * Recomputed from the process manager for the current mode on every resume and refresh. In
	 * this class it is only printed in the standby log.
	 */
	private int mDataSupportedCount = 0;
	/**
	 * Used by getUBoxUsage to request the storage usage that begins the server side of the refresh
	 * chain.
	 */
	private UBoxServerManager mUBoxServerManager = null;
	/**
	 * Used by getBackupListMain to fetch the backup list. That happens after usage succeeds, or
	 * directly when callBackupList is invoked from outside.
	 */
	private UTBackupServerManager mBackupServerManager = null;
	/**
	 * Created once in onCreate and re-registered with the shared process manager in onResume and
	 * refreshView. Whichever instance registered last receives the process messages.
	 */
	private BackupMainHandler mBackupHandler = null;
	/**
	 * The item that last reached 0 percent in setBackupProgress. The cancel listener compares the
	 * tapped item with it: a match opens the confirmation popup, and any other item is marked
	 * cancelled at once. setUIDataInfo declares a local with the same name and leaves this field
	 * alone.
	 */
	private BackupListInfo mWorkingInfo = null;

	/**
	 * Held so that showNoAvaliableMemoryInfo can dismiss a showing out-of-space dialog before it
	 * creates the next one.
	 */
	private UTBackupDialog backupNoMemoryDialog = null;
	/**
	 * Label of the pending request: "AllBackup", "AllRestore", "AllAppBackup", "AllAppRestore" or
	 * "AllDataRestore". Button handlers set it and startAppManager forwards it to the process
	 * manager. getUBoxUsage, showNoAvaliableMemoryInfo and the cancel paths set it back to null,
	 * so it lasts for one request only.
	 */
	private String notificationType = null;

	/**
	 * True while the current app request came from the app group's all-button. It enables the
	 * existing-app check in showAppBackupAgreement, the nothing-to-restore popup in
	 * startAppManager and the move to Waiting there. Resume, refresh and the failure paths reset
	 * it.
	 */
	private boolean isAppBRbutton = false;
	/**
	 * Read only when settings report server data; true opens the coaching screen from onCreate.
	 * The restore flag on the next line works the same way for restore mode.
	 */
	private boolean mAgainBackupGuide = false;	//앱 백업할때 Again Guide
	private boolean mAgainRestoreGuide = false;	//앱 복원할때 Again Guide
	/**
	 * Static and shared by showCancelPopup and showRegularBackupCancelPopup, so a newer popup
	 * replaces the reference to an older one. CancelPopupHide lets other classes close whichever
	 * popup is current.
	 */
	public static UTBackupDialog mCancelDialog;
	/**
	 * Static. Within this class only CancelBackkeyPopupHide reads and clears it.
	 */
	public static UTBackupDialog mCancelBackkeyDialog;
	/**
	 * Guard for the installed-app reload that BackupMainHandler runs when work completes.
	 * startAppManager, startAppRestore and the restore branch of allRestoreSet clear it, so the
	 * first completion after a new app request reloads the list again.
	 */
	private boolean isCalledInstalledAppListTask = false;
	/**
	 * Records that the app row was drawn as Working while the app backup list was empty.
	 * setChildViewInfo both sets and clears it.
	 */
	private boolean backupApp_outofnothing = false;
	/**
	 * Created with 10000 in onCreate. onResume and refreshView consult it before each automatic
	 * SMS hand-back request. onActivityResult calls isDoubleClick without reading the result once
	 * this package has become the default.
	 */
	protected UBPreventDoubleClick mPreventDuplicationPopup;
	private UTBackupDialog backkeyMessageDialog = null;
	private boolean scanfinished = false;
	public boolean needscan = false;
	/**
	 * Set by the MESSAGE_ALL_WORK_COMPLETE case. When the backup list arrives in restore mode,
	 * getBackupListMain clears it and opens the restore complete screen instead of redrawing.
	 * onResume and refreshView also reset it.
	 */
	public boolean message_all_work_complete = false;
	private int mWindowFocusChangedCount = 0;

	/**
	 * Static flag raised when the user cancels or backs out of a reconnect dialog, or backs out of
	 * the network choice dialog while an app group is marked. MESSAGE_NEXT_IS_NOT stops early
	 * while it is set. onResume, refreshView and both start paths in startBackupRestoreProcess
	 * lower it again.
	 */
	private static boolean mClickNetworkConnectionError = false;
	/**
	 * Static, so the loading state is shared by all instances of this activity.
	 */
	static boolean isCallgetCloudFileListM = false;

	/**
	 * Static handler that reloads the server list through the activity held in mContext. A message
	 * is dropped while a process is working or a cloud file list load is flagged, so this handler
	 * never starts a refresh under an active job.
	 */
	static Handler mCallBackupListHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(!mBackupProcessManager.isProcessWorking() && !isCallgetCloudFileListM)
			{
				UBLog.d("", "=======> 서버리스트 갱신");
				((UTBackupMainActivity) mContext).reNewServerList();
			}
		}
	};

	/**
	 * Linear search of the app work list using equals. It returns -1 when the app is not queued,
	 * and the U+ install failure case then leaves that app untouched.
	 */
	private int getWorkViewIndex(final UTAppBackupInfo info) {
		for (int i = 0; i < mAppDataManager.getAppWorkList().size(); i++) {
			if (mAppDataManager.getAppWorkList().get(i).equals(info)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Four reconnect dialogs, one for each pairing of mobile or Wi-Fi with either a transfer uri
	 * or an item index. Each show method dismisses and drops its own previous instance first, and
	 * onPause dismisses any that is showing.
	 */
	UTBackupDialog mMobileDisconnectedDataDialog;
	UTBackupDialog mMobileDisconnectedDialog;
	UTBackupDialog mWiFiDisconnectedDataDialog;
	UTBackupDialog mWiFiDisconnectedDialog;
	/**
	 * Network choice dialog opened by startBackupRestoreProcess for network types 9001 and 9002.
	 * onPause dismisses it.
	 */
	private UTBackupDialog mStartBackupRestoreNetworkDialog;

	/**
	 * Redraws a data row from the layer state the process manager keeps for its uri, so a row
	 * rebuilt by the adapter shows the step it is in. Progress steps pass progress 0 of max 100,
	 * which puts the bar at the start of that step's band. That is 90 for a backup transfer, 20
	 * for a restore data step and 10 for file delete, while the other progress cases land at 0 and
	 * reset the bar.
	 */
	private void setLayer(String uri, View view) {
		LayerStateInfo info = mBackupProcessManager.getLayerState(uri);
		if (info == null) {
			return;
		}
		int state = info.getState();
		int result = info.getResult();

		switch (state) {
		case BackupProcessHandler.MESSAGE_DATA_STANDBY:
			mBackupProcessManager.getBackupListInfoAboutUri(uri);
			setStandByAboutData(view);
			break;
		case BackupProcessHandler.MESSAGE_DATA_PROGRESS:
			mBackupProcessManager.getBackupListInfoAboutUri(uri);
			setProgressAboutData(view, 100, 0, BackupProcessHandler.MESSAGE_DATA_PROGRESS);
			break;
		case BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE:
			setProgressAboutData(view, 100, 0, BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE);
			break;
		case BackupProcessHandler.MESSAGE_DATA_COMPLETE:
			setCompleteAboutData(view, result);
			break;
		case BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS:
			setProgressAboutData(view, 100, 0, BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS);
			break;
		case BackupProcessHandler.MESSAGE_TRANSFER_COMPLETE:
			setCompleteAboutTransfer(uri, view, result);
			break;

		default:
			break;
		}
	}

	/**
	 * Threshold for the warning in mBatteryInfoReceiver, which fires below it. isBattcheckLow
	 * writes its own 20 and counts 20 itself as low. At exactly 20 percent a start is therefore
	 * blocked, but no running-job warning appears.
	 */
	private final int LOWBATTERYLEVEL = 20;

	/**
	 * Order matters here: mContext and mType are set before getExtSDCardDirectory, initUI and the
	 * default SMS lookup read them. The process manager's cloud list flags and SD path are reset
	 * only when it is idle, so reopening the screen during a run keeps the state that run depends
	 * on.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UBLog.d("", "UTBackupMainActivity onCreate");
		// Assigned first because the static helpers, getExtSDCardDirectory and
		// UTUtils.getDafaultSmsApp below all read this static field.
		mContext = this;
		nDefaultSmsPopupCount = 0;
		// This guard throttles the automatic default SMS hand-back requests made in onResume and
		// refreshView.
		mPreventDuplicationPopup = new UBPreventDoubleClick(10000);
		mType = getIntent().getIntExtra(BACKUP_SERVICE_TYPE, BACKUP_SERVICE_BACKUP);
		mBackupRestoreType = mType;
		mFailList = new ArrayList<String>();
		mUBoxServerManager = new UBoxServerManager(this);
		mBackupServerManager = new UTBackupServerManager(this);
		mBackupHandler = new BackupMainHandler();
		// The second argument is true here and in onResume and refreshView. onDestroy passes null
		// and false instead.
		mBackupProcessManager.setHandler(mBackupHandler, true);
		appContext = getApplicationContext();
		// Cleared on every create. startAppManager reads it later, together with isAppRestore, to
		// decide whether the app run counts as an all-app run.
		UTBackupAppUTBackupActivity.isAllBackupCheck = false;
		if (!mBackupProcessManager.isProcessWorking()) {
			mBackupProcessManager.needCloudlist = false;
			mBackupProcessManager.needCloudlistaction = false;
			mBackupProcessManager.mainClistact = false;
			mBackupProcessManager.appClistact = false;
			// The removable storage root is detected only while idle, so a running job keeps the
			// path it started with.
			mBackupProcessManager.setMntSDCardPath(getExtSDCardDirectory());
			mBackupProcessManager.isCloudFileListMedia = false;
		}
		initUI();
		
		// 안내가이드 실행
		if (mType == BACKUP_SERVICE_BACKUP)
		{
			// Settings must report server data before the guide preference is read. Without server
			// data neither guide opens.
			if (mSettingManager.isGetServerData()) 
			{
				mAgainBackupGuide = mSettingManager.getCoachGuide("AGAIN_BACKUP_GUIDE");
				if (mAgainBackupGuide)
					startCoachingGuide();
			}

		}
		else if (mType == BACKUP_SERVICE_RESTORE) {
			if (mSettingManager.isGetServerData()) {
				mAgainRestoreGuide = mSettingManager.getCoachGuide("AGAIN_RESTORE_GUIDE");
				if (mAgainRestoreGuide)
					startCoachingGuide();
			}
		}
		
		// 디폴트 SMS 앱 변경 예외처리
		IntentFilter filter = new IntentFilter(
				UTDeviceInfoProcessManager.ACTION_DEFUALT_SMS_POPUP);
		// Registered once per instance here and removed in onDestroy. The battery receiver is
		// different: it follows onResume and onPause.
		registerReceiver(mDefulatSMSReceiver, filter);
		isRegisteredDefailtSms = true;
		// Read through the static mContext assigned above.
		String defaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
		UBLog.d("", "UTBackupMainActivity defaultSmsApp : " + defaultSmsApp);
		UBLog.d("", "UTBackupMainActivity mContext.getPackageName() : "+ mContext.getPackageName());
		UBLog.d("", "UTBackupMainActivity UTDeviceInfoProcessManager.isDefaultSMSPopupShow : "+ UTDeviceInfoProcessManager.isDefaultSMSPopupShow);
		UBLog.d("", "UTBackupMainActivity UTDeviceInfoProcessManager.beforeDefaultSmsApp : "+ UTDeviceInfoProcessManager.beforeDefaultSmsApp);
		// Mirrors whether this package holds the SMS role at creation time. onActivityResult
		// updates it after each change request.
		if(defaultSmsApp != null && defaultSmsApp.equals(getPackageName())){
			isChangedDefaultSms = true;
		}else{
			isChangedDefaultSms = false;
		}
		// When the earlier SMS popup is flagged as shown, the role is toggled back. If this app
		// holds it, it returns to beforeDefaultSmsApp; if that earlier app holds it, it comes back
		// to this app. In every other case nothing is requested here.
		if(defaultSmsApp != null && (defaultSmsApp.equals(mContext.getPackageName())) && UTDeviceInfoProcessManager.isDefaultSMSPopupShow ){
			setDafaultSmsApp(UTDeviceInfoProcessManager.beforeDefaultSmsApp);
		}else if(defaultSmsApp != null && defaultSmsApp.equals(UTDeviceInfoProcessManager.beforeDefaultSmsApp) && UTDeviceInfoProcessManager.isDefaultSMSPopupShow){
			setDafaultSmsApp(mContext.getPackageName());
		}

		// Any app state outside Working, Waiting, Canceled, None and Complete is reset to None, so
		// a stale state from an earlier screen does not carry into this one. NetError or
		// NoneBRitem are examples.
		if(mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Working && mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Waiting
		&& mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Canceled && mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.None && mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Complete){
			mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;
		}
	}
	// 디폴트 SMS 앱 변경 예외처리
	private String mChangeSmsPackgeName = null;
	/**
	 * Fetched only when the regular backup cancel popup is confirmed. It then kills every running
	 * regular backup before the delayed resume.
	 */
	private UTBackupRestoreManager mBackupRestoreManager = null;
	/**
	 * The data row listener sets DATA_RESTORE and the data all-restore button sets 1. The SMS
	 * receiver asks for confirmation before taking the role for this app whenever the value is not
	 * DATA_RESTORE, including the starting value -1.
	 */
	private int mMessageRestoreType = -1;//-1: not restore/ 0 : one message / 1 : all message / 2 :Phone all file 
	private final int DATA_RESTORE = 0;
	private final int DATA_ALL_RESTORE = 1;
	private final int PHONE_ALL_RESTORE = 2;
	/**
	 * Answers the broadcast that asks to switch the default SMS app. If this app already holds the
	 * role, the role goes to com.android.mms whatever package was asked for. Otherwise, a request
	 * for this app's own package needs confirmation unless a single data restore is under way, and
	 * any other package is requested directly.
	 */
	private BroadcastReceiver mDefulatSMSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			UBLog.d("", "mDefulatSMSReceiver action : "+ action);
			// The package comes from the "packagename" extra. It is only used when this app does
			// not hold the role.
			String packgeName = intent.getStringExtra("packagename");
			UBLog.d("", "기본SMS로 설정할 packgeName : "+ packgeName);
				if(action.equals(UTDeviceInfoProcessManager.ACTION_DEFUALT_SMS_POPUP)){
					UBLog.d("", "ACTION_DEFUALT_SMS_POPUP");
					// The current holder is read again for every broadcast instead of reusing the
					// value from onCreate.
					if (UTUtils.getDafaultSmsApp(mContext).equals(mContext.getPackageName())) {
						setDafaultSmsApp("com.android.mms");
					} else {
					if(packgeName.equals(getPackageName()) && mMessageRestoreType != DATA_RESTORE) {
						showChangeDefaultSmsWarningPopup(packgeName);
					}else{
						setDafaultSmsApp(packgeName);
					}
				}
			}
		}
	};
	
	/**
	 * Row index of the last tapped data button. The regular backup cancel popup and the delayed
	 * handler read it after the listener has returned, and the handler sets it back to -1.
	 */
	private int mDataBackupPosition = -1;
	/**
	 * Group saved by an all-button tap that has to wait for the regular backup cancel. The delayed
	 * handler passes it to the popup and then clears it.
	 */
	private BackupListGroup mDataBackupGroup = null;
	/**
	 * The adapter writes the last bound button row here. The delayed handler hands it to the data
	 * backup-all popup and then clears it.
	 */
	private View mDataBackupView = null;
	/**
	 * Runs two seconds after killRegularBackupAll. msg.what is the popup type, which equals the
	 * matching REGULAR_CANCEL_ code, and it picks the request to resume: a single row, data
	 * backup-all, data restore-all or the whole phone. The saved position, group and view are
	 * cleared afterwards, so each confirmation resumes exactly one request.
	 */
	Handler mRegularCancelhandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			UBLog.d("", "mRegularCancelhandler mDataBackupPosition : "+ mDataBackupPosition);
			if (mDataBackupGroup != null) {
				UBLog.d("", "mDataBackupGroup.getTitle : "+ mDataBackupGroup.getTitle());
			}
			if (mDataBackupView != null) {
				UBLog.d("", "mDataBackupView : "+ mDataBackupView);
			}
			// Hides the overlay that the popup's OK button showed before the delay.
			showLoading(false);
			if (msg.what == REGULAR_CANCEL_DATA_BACKUP_RESTORE) 
			{
				DataBackpupAfterKillRegularBackup();
			}
			else if (msg.what == REGULAR_CANCEL_DATA_BACKUP_ALL) 
			{
				UBLog.d("", "mRegularCancelhandler REGULAR_CANCEL_DATA_BACKUP_ALL");
				// Data backup-all makes the same support and whole-group memory checks as the
				// button path before it opens the popup.
				if (UTUtils.isDeviceSupported()&& checkAvaliableMemory("data", CHECK_MEMORY_GROUP)) {
					DatabackuprestorePopup(mDataBackupGroup, mDataBackupView);
				}
			}
			else if (msg.what == REGULAR_CANCEL_DATA_RESTORE_ALL) 
			{
				UBLog.d("", "mRegularCancelhandler REGULAR_CANCEL_DATA_RESTORE_ALL");
				if (UTUtils.isDeviceSupported()) {
					// Data restore-all needs only device support here. Memory is checked later,
					// when the popup's restore button is pressed.
					stopRetryAll();
					DatabackuprestorePopup(mDataBackupGroup, null);
				}
			}
			else if (msg.what == REGULAR_CANCEL_PHONE_BACKUP_RESTORE_ALL) 
			{
				// A whole-phone request resumes through PhoneBackpupAllAfterKillRegularBackup,
				// which makes its own battery check.
				PhoneBackpupAllAfterKillRegularBackup();
			}
			mDataBackupPosition = -1;
			mDataBackupGroup = null;
			mDataBackupView = null;
		}
	};

	/**
	 * Retry for a failed row. The tag is decoded as group times ten plus child, so 13 gives group
	 * 1, child 3. Only data rows are retried, by uri; app rows are ignored.
	 */
	private OnClickListener mBackupRetryListener = new OnClickListener() 
	{

		public void onClick(View v) 
		{
			int position = (Integer) v.getTag();
			// Integer division and remainder undo the pos * 10 + childPosition packing done in
			// getChildView.
			final int parentPosition = position / 10;
			final int childPosition = position % 10;
			final BackupListInfo info = mBackupProcessManager.getListData().
			get(parentPosition).getListData().get(childPosition);
			
			if (mBackupProcessManager.getListData().get(parentPosition).getType().equals(BACKUP_GROUP_TYPE_DATA)) 
			{
				UTBRSUtil.LogD("[mBackupRetryListener]");
				mBackupProcessManager.startRetry(info.getUri());
			}
		}
	};

	/**
	 * Cancel for a running or queued row, decoded from the same packed tag as retry. A data row's
	 * uri is cancelled in the process manager first. The item that is currently working then gets
	 * a confirmation popup. Any other item is unmarked and set Canceled, its row shows the cancel
	 * text, and during an all-restore its title goes to the restore complete info's
	 * cancelDataList.
	 */
	private OnClickListener mBackupCancelListener = new OnClickListener() 
	{

				public void onClick(View v) {

					final int position = (Integer) v.getTag();
					final int parentPosition = position / 10;
					final int childPosition = position % 10;
					final BackupListInfo info = mBackupProcessManager.getListData().get(parentPosition).getListData().get(childPosition);
					if (mBackupProcessManager.getListData().get(parentPosition).getType().equals(BACKUP_GROUP_TYPE_DATA)) 
					{
						UTBRSUtil.LogD("[backupRestoreCancel]");
						mBackupProcessManager.backupRestoreCancel(info.getUri());
					}

					if (info != null && info != null) 
					{
						if (mWorkingInfo != null && mWorkingInfo.equals(info)) 
						{
							showCancelPopup(info);
						} 
						else 
						{
							info.setWork(false);
							info.setListState(itemstate.Canceled);
							setViewCancelStop(info.getView(), false);
							if (mType == BACKUP_SERVICE_RESTORE && mBackupProcessManager.isAllWorking()) 
								mBackupProcessManager.getRestoreCompleteInfo().cancelDataList(info.getType(), info.getTitle());
						}
					}
				}
	};

	/**
	 * Button handler for a single data row; the tag holds the child position only. Checks run in
	 * order: a running regular backup first asks to be cancelled, an idle device on low battery is
	 * warned, then memory for the row is checked. Backup also needs 100 MB free on the device
	 * before the row is marked, while restore opens the backup picker instead.
	 */
	private OnClickListener mDataBackupListener = new OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			int position = (Integer) v.getTag();
            
			mMessageRestoreType = DATA_RESTORE;
			// Stored because the regular-cancel popup and DataBackpupAfterKillRegularBackup read
			// the position after this listener has returned.
			mDataBackupPosition = (Integer) v.getTag();
			
			UBLog.d("", "데이터 개별 백업 실행 mDataBackupListener / 정기백업 실행 갯수 : "+ UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size());
			// A running regular backup takes priority over every other check. Type 0 makes the
			// popup name this row.
			if (UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size() > 0) {
				showRegularBackupCancelPopup(0);
			} else if(!mBackupProcessManager.isProcessWorking() && isBattcheckLow()) {
				showBattLow();
			}else if (mType == BACKUP_SERVICE_BACKUP) {
				if (checkAvaliableMemory("data", position)) {
					long freespace = UTUtils.getAvailableMemorySize();// 잔여메모리 구함
					// The 100 MB minimum is subtracted from free space. With 80 MB free the result
					// is negative and the no-memory dialog opens; with 150 MB free the result is
					// 50 MB and the backup continues.
					if (freespace - BACKUP_MINIMUM_SIZE < 0) {
						showBackupNoAvaliableMemory();
					} else {
						// The tapped row is the work that the process picks up.
						getBackupListGroup("data").getListData().get(position).setWork(true);
						// Only the row at index 2 goes through the USIM check popup, and the index
						// itself is passed as the popup type. 2 is DATA_BACKUP_ONE, whose wording
						// ends with the message backup question. Every other row starts at once.
						if (position == DATA_BACKUP_ONE)
							DataBackupAlertPopup(position, null, null);
						else
							startBackupRestoreProcess();
					}
				}
			} else if (mType == BACKUP_SERVICE_RESTORE && checkAvaliableMemory("data", position)) {
				// The user picks which backup of the row to restore; the answer comes back as request 0.
				startDataBackupSelect(getBackupListGroup("data").getListData().get(position).getType(), position);
			}
		}
	};

	/**
	 * Evaluates to 524288000, the 500 MB reserve that checkAvaliableMemory writes out as a
	 * literal. The product fits in an int.
	 */
	private final long RESTORE_MINIMUM_SIZE = 50 * 1024 * 1024 * 10;
	/**
	 * Equals 104857600, the same 100 MB figure that showAppBackupAgreement and
	 * DatabackuprestorePopup write as a literal.
	 */
	private final long BACKUP_MINIMUM_SIZE = 100 * 1024 * 1024;// 디바이스 잔여메모리 기준

	/**
	 * Required size stored by checkAvaliableMemory just before showNoAvaliableMemoryInfo runs.
	 * That dialog prints it only when it is above 500 MB.
	 */
	private long mMinimunDeviceSize = 0;
	/**
	 * Types for DataBackupAlertPopup: 0 backs up the whole phone, 1 the data group and 2 a single
	 * row. DATA_BACKUP_ONE is also the row index the data listener compares against.
	 */
	private static final int PHONE_BACKUP_ALL = 0;
	private static final int DATA_BACKUP_ALL = 1;
	private static final int DATA_BACKUP_ONE = 2;
	/**
	 * Message codes for mRegularCancelhandler. Each equals the type passed to
	 * showRegularBackupCancelPopup, because that type is sent as msg.what.
	 */
	private static final int REGULAR_CANCEL_DATA_BACKUP_RESTORE = 0;
	private static final int REGULAR_CANCEL_DATA_BACKUP_ALL = 1;
	private static final int REGULAR_CANCEL_DATA_RESTORE_ALL = 2;
	private static final int REGULAR_CANCEL_PHONE_BACKUP_RESTORE_ALL = 3;
	/*
	 * 전원 연결 시 배터리 부족 경고를 닫고,
	 * 전원 해제 시 배터리 잔량이 20퍼미만이고 진행 중인 작업이 있으면 경고 표시
	 */
	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			UBLog.d("", "action : " + action);
			// Plugging in closes a low-battery dialog if one is showing.
			if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
				dismissLowWarning();
			}
			else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
				Intent batteryStatus = UTBackupMainActivity.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				int battLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				UBLog.d("", "battLevel : " + battLevel);
				UBLog.d("", "status : " + status);
				// The warning needs all of these: level below 20 while discharging, a job running,
				// and this activity's class name on top of the first task from getRunningTasks.
				// For example, 19 percent unplugged during a backup warns, while 25 percent does
				// not.
				if (battLevel < LOWBATTERYLEVEL && status == BatteryManager.BATTERY_STATUS_DISCHARGING 
						&& mBackupProcessManager.isProcessWorking()
						&& ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(7).iterator()
								.next().topActivity.getClassName().equals("lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity")) 
				{
					showBattLowWarning();
				}
			}
		} 
	};
	
	/**
	 * Shared by showBattLow and showBattLowWarning, so only one battery dialog is tracked at a
	 * time. dismissLowWarning closes it when power connects.
	 */
	UTBackupDialog mBackupLowBettryDialog = null;
	private final int MOBILE = 0;
	private final int WIFI = 1;
	private final int PROGRESS_PERCENTAGE = 100;
	private final int PROGRESS_DELETE_OFFSET = 10;
	private final int PROGRESS_SERVER_OFFSET = 10;

    /**
     * The task ignores its argument and loads the list for the current mType.
     *
     * The task ignores its parameters and reads the activity's mType when it runs.
     *
     * Runs getInstalledAppList off the main thread. It reads mType when it runs, not when it is
     * created.
     */
    private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {

        /**
         * Runs on a background thread. Callers put their follow-up work in onPostExecute, which
         * runs on the main thread, because that work touches views and dialogs.
         */
        @Override
        protected Void doInBackground(Integer... type) {
            UBLog.d("", "@@@@@@@@ mTYpe : " + mType);

            mAppDataManager.getInstalledAppList(mType);
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        UBLog.d("", "UTBackupMainActivity onDestroy");
        // The handler is only detached when no process is working, so a running backup or restore
        // keeps reporting to it after this screen is destroyed.
        if(mBackupProcessManager != null) {
            if(!mBackupProcessManager.isProcessWorking()) {
                mBackupProcessManager.setHandler(null, false);
            }
        }

        // Hands the default SMS role back to "com.android.mms" on exit, unless a message restore
        // is still running and needs the role this app switched to.
        if(isChangedDefaultSms && UTDeviceInfoProcessManager.isRestoreingMsg == false)
        {
            setDafaultSmsApp("com.android.mms");
        }

        // The flag is cleared after unregistering so the receiver is never unregistered twice,
        // which Android rejects with IllegalArgumentException.
        if(isRegisteredDefailtSms)
        {
            unregisterReceiver(mDefulatSMSReceiver);
            isRegisteredDefailtSms = false;
        }
        super.onDestroy();
    }

    /**
     * Asks before this app takes the SMS role for a restore. Cancel sets isDefaultSMSPopupResult
     * at once. OK requests the stored package through setDafaultSmsApp and leaves that flag to the
     * change request's result.
     */
    private void showChangeDefaultSmsWarningPopup(String packageName)
    {
        UBLog.d("","showChangeDefaultSmsWarningPopup");
        // Kept in a field so the OK handler reads the package when the button is pressed.
        mChangeSmsPackgeName = packageName;
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(mContext,getString(R.string.backup_dialog_title_restore_info),
                getString(R.string.restore_dialog_change_default_sms_warning_all),
                1,null,0,false,UTBackupDialog.DialogButtonType.RestoreCancelType);

        dialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
            @Override
            public void onBackPressed() {
                // Back counts as a result the same as cancel; only OK leaves the flag unset.
                UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true; //back key
            }
        });

        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int buttonId, int popupId) {
                if(buttonId == R.string.backup_button_name_dialog_restore) //ok
                {
                    UBLog.d("","showChangeDefaultSmsWarningPopup ok");
                    setDafaultSmsApp(mChangeSmsPackgeName);
                } else //cancel
                {
                    UBLog.d("","showChangeDefaultSmsWarningPopup cancel");
                    UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true;
                }
            }
        });
        dialog.show();
    }

    /**
     * pkg must not be null, since equalsIgnoreCase is called on it. The own-package test compares
     * against the literal "lg.uplusbox", not getPackageName().
     */
    public void setDafaultSmsApp(String pkg) {
        // This app's own package goes through UBUtils and returns early; the branches below never
        // run for it.
        if(pkg.equalsIgnoreCase("lg.uplusbox"))
        {
            UBUtils.reQuestUBoxDefaultSMSApp(this, 123);
            return;
        }

        // From Android Q the change-default intent is not used; a popup sends the user to the
        // default apps settings screen instead, so pkg is not passed on this path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            UBDefaultSMSAppPopup popup = new UBDefaultSMSAppPopup(mContext);
            UBFontUtils.setGlobalFont(mContext, popup.findViewById(R.id.layout_root));

            popup.setDialogButtonOnClickListener(new UBDefaultSMSAppPopup.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, View view) {
                    Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                    startActivity(intent);
                    dialogInterface.dismiss();
                }
            });
            popup.show();
        }else
        {
            // Request code 123 is the same as in the own-package path above, so a result handler
            // cannot tell the two requests apart by code.
            Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            intent.putExtra("package", pkg);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * Opens the coaching screen with the mode in the TYPE extra. onCreate calls it only when the
     * matching again-guide preference is set.
     */
    private void startCoachingGuide() {
        Intent intent = new Intent();
        intent.setClass(this, UTBackupRestoreCoachingActivity.class);
        intent.putExtra("TYPE", mType);

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        UBLog.d("", "UTBackupMainActivity onResume");

        // Group, child and uri saved by the last network failure. They identify the item that a
        // reconnect dialog below retries or cancels.
        int groupIndex = mSettingManager.getGroupInfo();
        int childindex = mSettingManager.getChildInfo();
        String uri = mSettingManager.getUri();

        UBLog.i("","@@@@ DisConnectType : " + mSettingManager.getDisConnectType());
        UBLog.i("","@@@@ groupIndex : " + groupIndex);
        UBLog.i("","@@@@ childIndex : " + childindex);
        UBLog.i("","@@@@ URI : "  + mSettingManager.getUri());
        UBLog.i("","@@@@ Processing : "  + mBackupProcessManager.isProcessWorking());

        // Asks to restore the default SMS app on resume at most twice, because
        // nDefaultSmsPopupCount is never reset here; it also needs a non-null double-click guard
        // that reports no double click.
        if(isChangedDefaultSms && UTDeviceInfoProcessManager.isRestoreingMsg == false && null != mPreventDuplicationPopup
                && !mPreventDuplicationPopup.isDoubleClick() && nDefaultSmsPopupCount < 2) {
            nDefaultSmsPopupCount++;
            setDafaultSmsApp("com.android.mms");
        }

        // A null type means no item is working, which selects the uri-based dialogs instead of the
        // index-based ones.
        String type = null;
        if(mBackupProcessManager.getWorkingBackupInfo() != null) {
            type = mBackupProcessManager.getWorkingBackupInfo().getType();
        }

        // Disconnect type 0 always uses the mobile dialogs; type 1 uses mobile when phone type is
        // 0, otherwise Wi-Fi. The data-level dialogs only appear when no item is working and mType
        // is 0.
        if (mSettingManager.getDisConnectType() == 0) {
            if(type != null)
            {
                showMobileDisconnectedInfo(groupIndex, childindex);
            }else
            {
                if(mType == BACKUP_SERVICE_BACKUP)
                {
                    showDisconnectedAboutData(uri);
                }
            }

        } else if(mSettingManager.getDisConnectType() == 1){
            if(mSettingManager.getPhoneType() == 0)
            {
                if(type != null)
                {
                    showMobileDisconnectedInfo(groupIndex, childindex);
                }else
                {
                    if(mType == BACKUP_SERVICE_BACKUP)
                    {
                        showDisconnectedAboutData(uri);
                    }
                }
            }
            else
            {
                if(type != null)
                {
                    showWiFiDisconnectedInfo(groupIndex, childindex);
                }else
                {
                    if(mType == BACKUP_SERVICE_BACKUP)
                    {
                        showWiFiDisconnectedAboutData(uri);
                    }
                }
            }
        }

        // These per-screen flags are reset on every resume, so state from an earlier visit does
        // not carry over.
        mClickNetworkConnectionError = false;
        mDataSupportedCount = mBackupProcessManager.getDataSupportedCount(mType);
        isAppBRbutton = false;
        needscan = false;
        message_all_work_complete = false;
        // Repaints the app row for a job that is already running, before the handler is attached
        // again below.
        setUIDataInfo();
        if (mBackupProcessManager != null) {
            // Re-attached on every resume, because a destroyed instance detaches the shared
            // manager's handler when idle. The process manager is also told that the screen is
            // visible.
            mBackupProcessManager.setHandler(mBackupHandler,true);
            mBackupProcessManager.setActivityVisible(true);
        }

        // A cloud file list load flagged elsewhere keeps the touch-locking overlay up when the
        // screen returns.
        if(isCallgetCloudFileListM == true){
            showLoading(true);
        }

        // Type 0 shows cloud box space, type 1 shows internal storage. For type 1 used space is
        // total minus available, e.g. 64000 total and 20000 available give 44000 used.
        if(mType == BACKUP_SERVICE_BACKUP) {
            // Backup mode passes the stored used-space value here, whereas initUI derives used
            // space as total minus available.
            setSpaceText(mSettingManager.getUplusBoxAvailable(), mSettingManager.getUplusBoxSpace(), mSettingManager.getUplusBoxUseSpace());
        } else if (mType == BACKUP_SERVICE_RESTORE) {
            long mainMemorySize = UTUtils.getTotalInternalMemorySize();
            long mainAvailableSize = UTUtils.getAvailableMemorySize();

            setSpaceText(mainAvailableSize, mainMemorySize, (mainMemorySize - mainAvailableSize));
        }

        // Only applies while an "app" item is working and the telecom code is not "0001".
        if(mBackupProcessManager.getWorkingBackupInfo() != null && mBackupProcessManager.getWorkingBackupInfo().getType().equals("app") && !mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001"))
        {
            UBLog.d("", "isApkInstallComplete : " + mBackupProcessManager.isApkInstallComplete());
            // Returning here during an external APK install: a finished install just clears its
            // flag; otherwise the app is marked cancel_google_install, its notification is
            // stopped, and if the item is idle the restore moves on to the next app.
            if(mBackupProcessManager.isGoogleApkInstalling() == true)
            {
                if(mBackupProcessManager.isApkInstallComplete() == true)
                {
                    mBackupProcessManager.setApkInstallComplete(false);
                }else
                {
                    UTAppBackupInfo appInfo = (UTAppBackupInfo)mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
                    if(appInfo != null)
                    {
                        appInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel_google_install);
                        mBackupProcessManager.setnotificationStop(appInfo.getName());
                        //취소처리
                        if(appInfo.isWork() == false) {
                            mBackupProcessManager.setGoogleApkInstalling(false);
                            mBackupProcessManager.nextAppRestore();
                        }
                    }
                }
            }
        }

        // The overlay stays up while a cloud list reload is pending for either the main screen or
        // the app screen.
        if(UTBackupProcessManager.needCloudlist == true && (UTBackupProcessManager.mainClistact == true || UTBackupProcessManager.appClistact == true)) {
            showLoading(true);
        }
        // needNextNoExist wins over needAllComplete. Each flag is cleared before its message is
        // posted, so a later resume does not post it again.
        if(UTBackupProcessManager.needNextNoExist == true) {
            UTBackupProcessManager.needNextNoExist = false;
            showLoading(true);
            UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_NEXT_IS_NOT, null);
        } else if(UTBackupProcessManager.needAllComplete == true) {
            UTBackupProcessManager.needAllComplete = false;
            showLoading(true);
            UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_ALL_WORK_COMPLETE, null);
        }

        // Registered on every resume and unregistered in onPause, so registrations do not pile up
        // across visits.
        IntentFilter intentBR = new IntentFilter();
        intentBR.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentBR.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(mBatteryInfoReceiver, intentBR);

        // Stores the app agreement on every resume, so after the first resume
        // showAppBackupAgreement takes its already-agreed path.
        mSettingManager.setAgreementApp(true);

        mAppDataManager.getUPlusStoreApp();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The counter stops at 1, so it only records whether focus has changed at least once.
        if(mWindowFocusChangedCount <= 0)
        {
            mWindowFocusChangedCount++;
        }
    }

    /**
     * Static access to the last created mode, for callers without an instance.
     */
    public static int getType() {
        return mBackupRestoreType;
    }

    /**
     * Lets other classes check whether the user gave up on the last network error.
     */
    public static boolean getClickNetworkConnectionError() {
        return mClickNetworkConnectionError;
    }

    @Override
    protected void onPause() {
        UBLog.d("", "UTBackupMainActivity onPause");
        // Dialogs are closed and dropped before the screen leaves the foreground, so none outlives
        // the window and the next resume creates new ones.
        if(mMobileDisconnectedDataDialog != null && mMobileDisconnectedDataDialog.isShowing()) {
            mMobileDisconnectedDataDialog.dismiss();
            mMobileDisconnectedDataDialog = null;
        }

        if(mWiFiDisconnectedDataDialog != null && mWiFiDisconnectedDataDialog.isShowing()) {
            mWiFiDisconnectedDataDialog.dismiss();
            mWiFiDisconnectedDataDialog = null;
        }

        if(mMobileDisconnectedDialog != null && mMobileDisconnectedDialog.isShowing()) {
            mMobileDisconnectedDialog.dismiss();
            mMobileDisconnectedDialog = null;
        }

        if(mWiFiDisconnectedDialog != null && mWiFiDisconnectedDialog.isShowing()) {
            mWiFiDisconnectedDialog.dismiss();
            mWiFiDisconnectedDialog = null;
        }

        if(mStartBackupRestoreNetworkDialog != null && mStartBackupRestoreNetworkDialog.isShowing()) {
            mStartBackupRestoreNetworkDialog.dismiss();
            mStartBackupRestoreNetworkDialog = null;
        }
        // Pairs with the registration made in onResume.
        if(mBatteryInfoReceiver != null) {
            unregisterReceiver(mBatteryInfoReceiver);
        }

        // Pairs with setActivityVisible(true) in onResume.
        if (mBackupProcessManager != null) {
            mBackupProcessManager.setActivityVisible(false);
        }

        super.onPause();
    }

    private void reNewServerList()
    {
        // Marks the cloud list as needed and resets the app state, reloads installed apps in the
        // background, then requests usage, which leads on to the backup list.
        UTBackupProcessManager.needCloudlist = true;
        // None lets setChildViewInfo draw the app row through appStateDatedisplay once the lists
        // have been reloaded.
        UTBackupMainActivity.mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;

        new InstalledAppListTask() {
            @Override
            protected void onPostExecute(java.lang.Void result)
            {
                getUBoxUsage();
            };

        }.execute(new Integer[0]);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is up.
        if(isVisibleLoadingProgress()) {
            return;
        }

        // When idle, back stops pending retries and clears layer state; while work is running it
        // only asks the manager to exit to home.
        if (mBackupProcessManager.isProcessWorking() == false){
            stopRetryAll();
            mBackupProcessManager.clearLayerState();
        } else {
            if (mBackupProcessManager.isAllWorking() == true || mBackupProcessManager.isProcessDataWorking() == true || mBackupProcessManager.isProcessWorking() == true) {
                mBackupProcessManager.isNeedExitHome = true;
            }
        }

        super.onBackPressed();
    }

    /**
     * Leaves the overlay unchanged once the activity is finishing.
     */
    private void showLoading(boolean isVisibility) {
        if(!isFinishing()) {
            if(isVisibility) {
                showLoadingProgressWithTouchLock();
            } else {
                hideLoadingProgress();
            }
        }
    }

    /**
     * Fourth link of the refresh chain. Result codes "0" and "10000" count as success: they clear
     * needHomeBackupList and lead either to the restore complete screen or to refreshView. Any
     * other code resets the app button flag and redraws the app row from its stored dates.
     */
    private void getBackupListMain() {
        mBackupServerManager.requestBackupList(new UTServerManager.UBoxServerInterface() {
            @Override
            public void onResponseData(String resultCode, String data) {
                UBLog.d("", "main getBackupList() onResponseData code:" + resultCode + " msg: " + data);
                // "0" and "10000" both count as success for the backup list.
                if (resultCode.equals("0") || resultCode.equals("10000")) {
                    // needHomeBackupList is cleared only on success, so a failed request leaves it
                    // set.
                    UTBackupProcessManager.needHomeBackupList = false;
                    showLoading(false);
                    // The view is only refreshed once no cloud list reload is pending.
                    if(UTBackupProcessManager.needCloudlist == false) {
                        // The restore complete screen is opened once for type 1; the flag is
                        // cleared before opening it.
                        if(message_all_work_complete == true && mType == BACKUP_SERVICE_RESTORE) {
                            message_all_work_complete = false;
                            startRestoreComplete();
                        } else if(!isFinishing()) {
                            // refreshView runs only while the activity is not finishing.
                            refreshView();
                        }
                        showLoading(false);
                    }
                }else {
                    UBLog.d("", "getBackupList() code: " + resultCode);
                    isAppBRbutton = false;
                    appStateDatedisplay();
                    showLoading(false);
                }
            }
        }, mSettingManager.getImoryID(), mSettingManager.getSessionType(), mSettingManager.getSessionId21(), mSettingManager.getUserID());
    }

    /**
     * Casts the static context, so mContext must hold an instance of this activity.
     */
    public static void showLoading() {
        ((UTBackupMainActivity)mContext).showLoading(true);
    }

    /**
     * Reloads the backup list when the network comes back (UTNetworkConnectActionReceiver). Casts
     * the static context like showLoading.
     */
    public static void callBackupList() {
        ((UTBackupMainActivity)mContext).getBackupListMain();
    }

    /**
     * Starts the server side of the refresh chain: it shows the overlay, requests usage and, on
     * "10000", continues to getBackupListMain, which hides the overlay again. The pending
     * notificationType is dropped whatever the result.
     */
    private void getUBoxUsage() {
        UBLog.d("", "main getUBoxUsage() UTBackupMainActivity");
        scanfinished = false;
        showLoading(true);
        mUBoxServerManager.requestUBoxUsage(new UTServerManager.UBoxServerInterface() {
            @Override
            public void onResponseData(String resultCode, String data) {
                UBLog.d("", "main getUBoxUsage() UTBackupMainActivity onResponseData[" + resultCode+"]");
                // Only "10000" leads on to the backup list; on failure the state display is
                // skipped after a network error cancel. notificationType is cleared either way.
                if(resultCode.equals("10000")) {
                    getBackupListMain();
                } else {
                    isAppBRbutton = false;
                    if (mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.NetErrorCancel) {
                        appStateDatedisplay();
                    }
                }
                notificationType = null;
            }
        }, mSettingManager.getSessionType(), mSettingManager.getSessionID(), mSettingManager.getUserID(), mSettingManager.getImoryID());
    }
    /**
     * Dropping the reference after dismiss makes repeated calls do nothing.
     */
    public static void CancelBackkeyPopupHide()
    {
        if(mCancelBackkeyDialog != null){
            mCancelBackkeyDialog.hide();
            mCancelBackkeyDialog.dismiss();
            mCancelBackkeyDialog = null;
        }
    }
    /**
     * Same pattern as CancelBackkeyPopupHide, applied to mCancelDialog, which both cancel popups
     * share.
     */
    public static void CancelPopupHide()
    {
        if(mCancelDialog != null){
            mCancelDialog.hide();
            mCancelDialog.dismiss();
            mCancelDialog = null;
        }
    }

    /**
     * Type 1 uses the restore cancel texts, any other type the backup cancel texts. Cancelling
     * needs OK and a non-null info.
     */
    private void showCancelPopup(final UTBackupProcessManager.BackupListInfo info) {
        int title = 0;
        int message = 0;
        if (mType == BACKUP_SERVICE_RESTORE) {
            title = R.string.backup_dialog_title_restore_cancel;
            message = R.string.backup_dialog_message_restore_cancel;
        } else {
            title = R.string.backup_dialog_title_backup_cancel;
            message = R.string.backup_dialog_message_backup_cancel;
        }

        mCancelDialog = UTBackupDialog.createMessageDialog(this, getString(title), getString(message), 1,null,0,false,UTBackupDialog.DialogButtonType.OKCancelType);
        mCancelDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int buttonId, int popupId) {
                if (buttonId == R.string.backup_button_name_ok ) {
                    if(info != null) {
                        mBackupProcessManager.backupRestoreCancel(info.getUri());
                    }
                }
            }
        });
        mCancelDialog.show();
    }

    /**
     * The low battery check only runs when no process is working; otherwise a backup of type 0
     * starts if memory for the "data" item at mDataBackupPosition suffices.
     */
    private void DataBackpupAfterKillRegularBackup() {
        UBLog.d("", "DataBackpupAfterKillRegularBackup");
        if(mBackupProcessManager.isProcessWorking() == false && isBattcheckLow() == true)
        {
            showBattLow();
        }else if(mType == BACKUP_SERVICE_BACKUP && checkAvaliableMemory("data",mDataBackupPosition))
        {
            // mDataBackupPosition is still valid here, since the handler clears it only after this
            // method returns.
            getBackupListGroup("data").getListData().get(mDataBackupPosition).setWork(true);
            startBackupRestoreProcess();
        }
    }

	/**
	 * The notification type is stored before any branch, so it is set even when a process is
	 * already running. The battery check runs only when no process is working.
	 */
	private void PhoneBackpupAllAfterKillRegularBackup() {
		UBLog.d("", "PhoneBackpupAllAfterKillRegularBackup");
		if (mType == BACKUP_SERVICE_BACKUP) {
			// The label is AllBackup or AllRestore depending on the mode.
			notificationType = "AllBackup";
		} else {
			notificationType = "AllRestore";
		}
		// The type reaches the process manager before any dialog opens. Several later dialogs set
		// it back to null when they are cancelled.
		mBackupProcessManager.setSelectBackupRestoreType(notificationType);
		if (!mBackupProcessManager.isProcessWorking()) {
			if (isBattcheckLow()) {
				showBattLow();
			} else {
				if (mType == BACKUP_SERVICE_BACKUP) {
					showAppBackupAgreement(true);
				} else {
					// The restore summary is emptied before a new whole-phone restore begins.
					mBackupProcessManager.getRestoreCompleteInfo().removeAllListData();
					showPhoneAllBackupRestoreInfo();
				}
			}
		} else {
			if (mType == BACKUP_SERVICE_BACKUP) {
				showAppBackupAgreement(true);
			} else {
				mBackupProcessManager.getRestoreCompleteInfo().removeAllListData();
				showPhoneAllBackupRestoreInfo();
			}
		}
	}

    /**
     * Warns that the running regular backup must be stopped before a manual one. On OK it shows a
     * toast and the overlay, kills every regular backup, and posts type to mRegularCancelhandler
     * after two seconds, where the interrupted request is resumed. Types 0 to 3 match the
     * REGULAR_CANCEL_ codes.
     */
    private void showRegularBackupCancelPopup(final int type){
    	String dialogMsg = null;
		// Types 1 and 2 use a fixed data label, and type 3 picks the backup or restore text from
		// mType. Type 0 uses the title of the tapped data row.
		if(type==0){
			// Type 0 comes only from the data row listener, which has already stored
			// mDataBackupPosition.
			String rowTitle = getBackupListGroup("data").getListData().get(mDataBackupPosition).getTitle();
			if(mType==BACKUP_SERVICE_BACKUP){
				dialogMsg = String.format(getString(R.string.backup_dialog_regular_backup_cancel_info), rowTitle);
			}else{
				dialogMsg = String.format(getString(R.string.restore_dialog_regular_backup_cancel_info), rowTitle);
			}
		}else if(type==1){
			dialogMsg = String.format(getString(R.string.backup_dialog_regular_backup_cancel_info), "데이터 전체");
		}else if(type==2){
			dialogMsg = String.format(getString(R.string.restore_dialog_regular_backup_cancel_info), "데이터 전체");				
		}else if(type==3){
			if(mType==BACKUP_SERVICE_BACKUP){
				dialogMsg = String.format(getString(R.string.backup_dialog_regular_backup_cancel_info), "폰 전체");
			}else{
				dialogMsg = String.format(getString(R.string.restore_dialog_regular_backup_cancel_info), "폰 전체");				
			}
		}
    				
		// The dialog is kept in a static field, so each call replaces the reference that earlier
		// instances saw.
		mCancelDialog = UTBackupDialog.createMessageDialog(mContext, 
				getString(R.string.backup_dialog_title_info),
				dialogMsg,
				1,
				null,
				0,
				false,
				UTBackupDialog.DialogButtonType.OKCancelType);

		mCancelDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int index, int subIndex) {
				// Only the OK button starts the cancel. Any other index returns and leaves the
				// regular backup running.
				if (index == R.string.backup_button_name_ok) {	
					Toast.makeText(mContext, "정기 백업을 취소 합니다.", Toast.LENGTH_SHORT).show();
					
					showLoading(true);

					UBLog.d("", "정기 백업 종료");
					
					mBackupRestoreManager = UTBackupRestoreManager.getInstance(mContext);					
					// The resume is posted with a fixed 2000 ms delay rather than from a callback
					// of this call.
					mBackupRestoreManager.killRegularBackupAll(null);
					UBLog.d("", "pType : "+type);
					// the handler finishes the cancel once the regular backup has been killed
					mRegularCancelhandler.sendEmptyMessageDelayed(type, 2000);
				} else{
					UBLog.d("", "tester 수동백업 취소 ");
    				return; //취소를 누르면 return.
    			}
			}});
		mCancelDialog.show();
    }

	/**
	 * Handles the two requests started from this screen: 123 for a default SMS app change and 0
	 * for the backup picker opened by startDataBackupSelect.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // isChangedDefaultSms becomes true only when this package is now the default SMS app. The
        // flag is decided from the actual default app, not from resultCode.
        case 123: // default SMS app change request
        	String defaultSmsApp = null;
        	
        	defaultSmsApp = UTUtils.getDafaultSmsApp(getApplicationContext());
        	if (defaultSmsApp != null && defaultSmsApp.equals(getPackageName())) {
        		isChangedDefaultSms = true;
        		
        		if (mPreventDuplicationPopup != null) {
    				mPreventDuplicationPopup.isDoubleClick();
    			}
        	} else {
        		isChangedDefaultSms = false;
        	}
        	
    		if(resultCode == Activity.RESULT_OK) {
    			UBLog.d("", "기본 메세지앱 OK");
    			defaultSmsApp = UTUtils.getDafaultSmsApp(getApplicationContext());
    			
    			// Both result codes set this flag, so it records that the popup returned, not
    			// which choice was made.
    			UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true;
    		}else{
    			UBLog.d("", "기본 메세지앱 CANCEL");
    			defaultSmsApp = UTUtils.getDafaultSmsApp(getApplicationContext());

    			UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true;
    		}
    		UBLog.d("", "DEFAULT_MESSAGE_POPUP_RESULT defaultSmsApp : " + defaultSmsApp);
    		break;
    		
        // Extras are read only on RESULT_OK. Missing positions default to 0, so the lookup then
        // uses the first group and the first entry.
        case 0:
        	if (resultCode == Activity.RESULT_OK) {
        		// The picker's result names the data type. A null type ends the case without any
        		// message.
        		String group_type = data.getStringExtra("data_type");
				
				if (group_type != null) {
					int group_position = data.getIntExtra("group_position", 0);
					int info_position = data.getIntExtra("info_position", 0);
					int child = data.getIntExtra("list_child_position", 0);
					UTDeviceDataManager.DeviceDataBackupGroup dataBackupGroup = null;
					UTDeviceBackupInfo deviceDataBackupInfo = null;
					// A negative position skips the lookup and only shows a toast, which one
					// depending on airplane mode.
					if(group_position>-1 && info_position>-1){
						// group_position picks a backup group of that type, and info_position
						// picks an entry inside it. list_child_position is the data row that
						// opened the picker, so the picked backup is attached to that row.
						dataBackupGroup = mDeviceDataManager.getDataBackupList(group_type).get(group_position);
						deviceDataBackupInfo = dataBackupGroup.getListData().get(info_position);
						// The row restores the picked backup.
						BackupListInfo row = getBackupListGroup("data").getListData().get(child);
						row.setDataInfo(deviceDataBackupInfo);
						// Passes the row title and the backup file name; the file name's prefix
						// decides the wording for a message restore.
						DataRestoreAlertPopup(child, row.getTitle(), deviceDataBackupInfo.getFileName());
					}else {
						if (UBUtils.isAirPlane(mContext)) {
							Toast.makeText(mActivity, R.string.use_airplane_mode, Toast.LENGTH_SHORT).show();
						} else {
						Toast.makeText(UTBackupMainActivity.this, "\uc11c\ubc84\uc758 \uc751\ub2f5\uc774 \uc9c0\uc5f0\ub418\uace0 \uc788\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2ed\uc2dc\uc624", Toast.LENGTH_SHORT).show();
						}
					}
				}
        	}
        	break;
        }
	}

	/** 사용자 폰 기본 정보 Display */
	private void initUI() {
        // Hides the home button, picks the title image by mode, resets item states when idle,
        // attaches the adapter over the process manager's list and writes the space line. A mode
        // other than 0 or 1 keeps the title image from the layout.
        ImageButton btnHome = ((ImageButton)findViewById(R.id.backup_title_btn_home));
        btnHome.setVisibility(View.GONE);
        
        ImageView title = (ImageView) findViewById(R.id.backup_title_image);
        if (title != null) {
        	
        	if (mType == BACKUP_SERVICE_BACKUP) {
        		title.setImageResource(R.drawable.title_phone_backup);
        	} else if(mType == BACKUP_SERVICE_RESTORE){
        		title.setImageResource(R.drawable.title_phone_restore);
        	}
        }		
        // The same view is fetched again by setSpaceText, which writes its text.
        TextView space = (TextView) findViewById(R.id.backup_space);
        
        // At 480 dpi, setSpaceText later sets 14 dip on the same view, so that size is what
        // remains once the text is set.
        if(UTUtils.getdpi(this) == 480) {
    		space.setTextSize(13);
    	}
        
        long clouldspace = 0;
		long usedspace = 0;
		long totalspace = 0;

		// With no process working, every item is reset to None so no earlier per-item state
		// carries over into this display.
		ArrayList<BackupListGroup> datalist = mBackupProcessManager.getListData();
		if (!mBackupProcessManager.isProcessWorking()) {
			for (int i=0; i<datalist.size(); i++) {
				BackupListGroup group = datalist.get(i);
				for (int j=0; j<group.getListData().size(); j++) {
					BackupListInfo info = group.getListData().get(j);
					info.setListState(itemstate.None);
				}
			}
		}
		// The list draws every row at once; each row's view is kept on its item for the updates.
		((UTCustomExpandableListView) findViewById(R.id.backup_list)).setAdapter(new BackupMainListAdapter(this, datalist));
		
		// The group index is used directly, so the list data must contain an "app" group.
		int index = mBackupProcessManager.getListGroupIndex("app");
		BackupListGroup group = mBackupProcessManager.getListData().get(index);
		
		BackupListInfo backupInfo = null;
		if (group != null) {
			backupInfo = group.getBackupInfo("app");
			backupInfo.isSupported();
		}
		
		// Used space is total minus available. For example, a total of 50 GB with 20 GB available
		// gives 30 GB used. An mType other than 0 or 1 sets no text here.
		if(mType == BACKUP_SERVICE_BACKUP) {
			clouldspace = mSettingManager.getUplusBoxAvailable();
		
			totalspace = mSettingManager.getUplusBoxSpace();
			usedspace = totalspace - clouldspace;
			
			setSpaceText(clouldspace, totalspace, usedspace);
		}else if(mType == BACKUP_SERVICE_RESTORE) {
			totalspace = UTUtils.getTotalInternalMemorySize();
			clouldspace = UTUtils.getAvailableMemorySize();
			usedspace = totalspace - clouldspace;
			
			setSpaceText(clouldspace, totalspace, usedspace);
		}
	}

	/**
	 * This acts only while a process is working, and it returns early when no working item exists.
	 */
	private void setUIDataInfo() {
		
		if (mType == BACKUP_SERVICE_BACKUP) {
			mBackupProcessManager.getListGroupIndex("data");
		}
		
		if( mBackupProcessManager.isProcessWorking()) {
			
			// This local hides the mWorkingInfo field, so the field is not updated by this method.
			BackupListInfo mWorkingInfo = mBackupProcessManager.getWorkingBackupInfo();
			if(mWorkingInfo == null) {
				return;
			}
			if( mWorkingInfo.getType().equals("app")) {
				


				// The progress shows the current app position out of the total app count.
				int index2 = mAppDataManager.getAppWorkPos();
				if(mBackupProcessManager.mAppWorkingState == itemstate.Working) {
					
					setProgressView(mWorkingInfo.getView(), "app", true, false);
					setBackupProgress(mWorkingInfo, 
							mAppDataManager.getAppWorkTotalCount(), 
							index2, BackupProcessHandler.MESSAGE_PROGRESS_DEVICE, null);
				}

			}
			
			// Waiting and NoneBRitem are drawn whatever the type of the working item.
			if(mBackupProcessManager.mAppWorkingState == itemstate.Waiting){
				setAppmainDescription(R.string.backup_default_backup_wait,R.string.backup_default_restore_wait);
			}
			else if(mBackupProcessManager.mAppWorkingState == itemstate.NoneBRitem){
				setAppmainDescription(R.string.backup_message_none_backup_app,R.string.backup_message_none_restore_install_app);
			}
		} else {
			return;
		}
	}

	/**
	 * A negative used value is clamped to 0. For example, a total of 10 with 12 available gives
	 * -2, which is shown as 0.
	 */
	private void setSpaceText(long clouldspace, long totalspace, long usedspace) {
		String str = "";
		
		TextView space = (TextView)findViewById(R.id.backup_space);
		if(usedspace < 0){
			usedspace = 0;
		}
		
		long useSpace = usedspace;
		
		if(space != null) {
			// In backup mode, available space is clamped at 0 and used space is capped at total.
			// Restore mode applies neither bound.
			if(mType == BACKUP_SERVICE_BACKUP) {
				if(clouldspace <= 0){
					clouldspace = 0;
				}
				
				if( useSpace > totalspace)
					useSpace = totalspace;
				
				// The format receives its arguments in the order available, used, total.
				str = getString(R.string.backup_default_cloud_space, 
						UTUtils.getSizeString(clouldspace), 
						UTUtils.getSizeString(useSpace),
						UTUtils.getSizeString(totalspace));
			} else if(mType == BACKUP_SERVICE_RESTORE) {
				// If mType is neither 0 nor 1, str stays empty and the view text is cleared.
				str = getString(R.string.backup_default_phone_space,
						UTUtils.getSizeString(clouldspace),
						UTUtils.getSizeString(useSpace),					
						UTUtils.getSizeString(totalspace));
			}
			
			if(UTUtils.getdpi(getApplicationContext()) == 480) {
	    		space.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	    	}
			
			space.setText(str);
		}
	}

	/**
	 * Visibility is reset first so a reused row view does not keep the layout of a previous state.
	 * A null view is ignored.
	 */
	private void setChildViewInfo(View colView, BackupListInfo info) {
		
		if(colView==null){
			return;
		}
		// The group type chooses between data and app drawing. The item type selects which stored
		// backup list a data row counts.
		final String groupType = info.getGroupType();
		final String infoType = info.getType();
		

		boolean findFail = false;
		LinearLayout progress_layout 			= (LinearLayout)colView.findViewById(R.id.listItem_progress_layout);
		TextView main_description 				= (TextView)colView.findViewById(R.id.listItem_main_description);
		TextView sub_description 				= (TextView)colView.findViewById(R.id.listItem_sub_description);
		
		
		main_description.setVisibility(View.VISIBLE);
		sub_description.setVisibility(View.INVISIBLE);
		progress_layout.setVisibility(View.INVISIBLE);
		

		if (groupType.equals("data")) {
			String infoourl =info.getUri(); 
			
			UTBRSUtil.LogI("[setChildViewInfo:" +infoourl
					+"]");
			UTBRSUtil.LogI("[setChildViewInfo:" +mBackupProcessManager.getLayerStateCount()
					+"]");
			// A layered uri takes priority over the fail and count display, and the method returns
			// after drawing it.
			if(mBackupProcessManager.getLayerStateCount()>0 && mBackupProcessManager.isLayerState(infoourl)){
				setLayer(infoourl, colView);
				return;
			}			
			// Fail entries are matched against the item uri by string equality.
			for (int s=0; s<mFailList.size(); s++) {
				if (infoourl.equals(mFailList.get(s))) {
					findFail = true;
					break;
				}
			}
			
			if (findFail){
				// A failed row ends up with the stop text and only the refresh button, which is
				// wired to mBackupRetryListener.
				Button positive_btn 			= (Button)colView.findViewById(R.id.listItem_btn);
				Button delete_btn 			= (Button)colView.findViewById(R.id.listItem_delete_btn);
				Button refresh_btn 			= (Button)colView.findViewById(R.id.listItem_refresh_btn);
			
				progress_layout.setVisibility(View.INVISIBLE);
				main_description.setVisibility(View.VISIBLE);
				sub_description.setVisibility(View.INVISIBLE);
				positive_btn.setVisibility(View.VISIBLE);
				delete_btn.setVisibility(View.INVISIBLE);
				refresh_btn.setVisibility(View.INVISIBLE);
				if(mType == BACKUP_SERVICE_BACKUP) {
					main_description.setText(R.string.backup_default_backup_wait_stop);
				} else {
					main_description.setText(R.string.backup_default_restore_wait_stop);
				}
				
				positive_btn.setVisibility(View.INVISIBLE);
				delete_btn.setVisibility(View.INVISIBLE);
				refresh_btn.setVisibility(View.VISIBLE);
				
			}
			
			UTBRSUtil.LogI("[setChildViewInfo:" +findFail
					+"]");
			if (!findFail) {
				String nameString = "";
 				// Starting values: dimmed colour, zero count, disabled button and an empty name.
 				// An unsupported item keeps them and shows the not-supported text.
 				int color = getResources().getColor(R.color.list_btn_dim);
 				long total = 0;
 				boolean isBtnEnable = false;
				
				// The device data manager's list for this type; it is null when no backups of the
				// type are known.
				List dataBackupList = mDeviceDataManager.getDataBackupList(infoType);
				
 				// Unsupported rows skip counting, so total stays 0 for them.
 				if( info.isSupported()) {
	 				if (mType == BACKUP_SERVICE_BACKUP) {
	 					if(info.getType().equals("message")){
	 						TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 			
	 						String number = null;
	 						if (tm != null) {
	 							number = tm.getLine1Number(); 
	 						}
	 						
	 						// Without a readable line number, the SMS count is taken from the
	 						// BRS_SMS key instead of the item uri.
	 						if((number!= null) && (number.length()>=1)){	 							
		 						total = mBackupProcessManager.getDataBackupCount(info.getUri());	 						
	 						}else{
	 							total = mBackupProcessManager.getDataBackupCount("BRS_SMS");
 								nameString += " (USIM 미장착)";	 							
	 						}
	 					}else{	 					
	 						total = mBackupProcessManager.getDataBackupCount(info.getUri());
	 					}

						// A positive count replaces total with the size of the stored backup list
						// for this type. The button is enabled only here, in backup mode.
						if (total > 0) {

										if(dataBackupList != null) {
											total = dataBackupList.size();
										}
										
                                     	nameString = getString(R.string.backup_default_none_backup);
                                     	color = getResources().getColor(R.color.list_btn_nor);
                                     	isBtnEnable = true;
	 					}
	 					
					}else{//restore

						// In restore mode the button always stays disabled at this stage, and
						// total is the list size.
						if (dataBackupList != null) {
							total = dataBackupList.size();
						}
						nameString = getString(R.string.backup_default_none_backup);
						isBtnEnable = false;
	 				}
 				}
  				// The last-backup line is shown only when at least one entry exists and the item
  				// is supported. The date, count and size come from the most recent entry.
  				if(total >= 1 && info.isSupported()){// backup 있는 경우	
					// The newest entry of dataBackupList supplies the date line and the
					// count-and-size line.
					UTDeviceBackupInfo utDeviceDataBackupInfo = mDeviceDataManager.getBackupInfoLastDate(dataBackupList);
					nameString = String.format("마지막 백업 : %s", UTUtils.getDateFormat(utDeviceDataBackupInfo.getDate()));

					main_description.setTextColor(getResources().getColor(R.color.backup_complete_color));				
					main_description.setText(nameString);
					sub_description.setText(String.format("(%d개,%s)", 
							utDeviceDataBackupInfo.getDataCount()
							, UTUtils.getSizeString(utDeviceDataBackupInfo.getFileSize())));
					
					sub_description.setVisibility(View.VISIBLE);

				}else{//backup 없는 경우
					// Rows without a backup use the base colour.
					main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
										
					if(!info.isSupported()){
									main_description.setText(getString(R.string.backup_default_not_supported));
		}else{
						// A supported row without backups shows nameString, which stays empty
						// unless a branch above filled it. It also takes the button colour and
						// enabled state chosen above.
						main_description.setText(nameString);					

						Button positive_btn 	= (Button)colView.findViewById(R.id.listItem_btn);
						positive_btn.setTextColor(color);
						positive_btn.setEnabled(isBtnEnable);					
					}
				}
			}
		} else if (groupType.equals("app")) {
			// App rows are drawn from the shared mAppWorkingState rather than from per-item data,
			// so every app row reflects the same state.
			List<UTAppBackupInfo> appInfoList = mAppDataManager.getAppBackupList();
			
			UBLog.d("", "ChildView mAppWorkingState: "+mBackupProcessManager.mAppWorkingState.toString());
			// No backup is shown when the list is null, when the list is empty and the app step is
			// neither Working nor Waiting, or when the item is unsupported.
			if( appInfoList == null || 
					(	appInfoList.size() < 1 && 
							mBackupProcessManager.mAppWorkingState != itemstate.Working &&
							mBackupProcessManager.mAppWorkingState != itemstate.Waiting
							)||
							(!info.isSupported())
							)
			{// backup 없는 경우
				main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
				
				// Unsupported takes priority over every working state.
				if(!info.isSupported()){
									main_description.setText(getString(R.string.backup_default_not_supported));
				}else if(mBackupProcessManager.mAppWorkingState == itemstate.Complete &&
							(appInfoList != null) &&
							(appInfoList.size() == 0) && 
							(backupApp_outofnothing == true)){
					// backupApp_outofnothing is set only in the Working branch when the app list
					// is empty. A later Complete with a still empty list clears it and leaves the
					// description text unchanged for that pass.
					backupApp_outofnothing = false;
				}else{		
						main_description.setText(R.string.backup_default_none_backup);
				}				
			}
			else if(mBackupProcessManager.mAppWorkingState == itemstate.Waiting){
				setAppmainDescription(R.string.backup_default_backup_wait,R.string.backup_default_restore_wait);
			}	
			else if(mBackupProcessManager.mAppWorkingState == itemstate.Working){					
					if(appInfoList != null){
						if(appInfoList.size()==0 && !backupApp_outofnothing){
							backupApp_outofnothing = true;
						}
					}

					// While Working, the progress layout replaces the main text. setBackupProgress
					// fills in the bar and the counter.
					main_description.setVisibility(View.INVISIBLE);
					sub_description.setVisibility(View.VISIBLE);
					progress_layout.setVisibility(View.VISIBLE);		
			}				
			else if(mBackupProcessManager.mAppWorkingState == itemstate.NetError){				
				// NetError shows the stop text. NetErrorCancel and Canceled show the cancel text.
				setAppmainDescription(R.string.backup_default_backup_wait_stop,R.string.backup_default_restore_wait_stop);
			}		
			else if(mBackupProcessManager.mAppWorkingState == itemstate.NetErrorCancel){				
				setAppmainDescription(R.string.backup_default_backup_wait_cancel,R.string.backup_default_restore_wait_cancel);
			} else if (mBackupProcessManager.mAppWorkingState == itemstate.None) {
				UBLog.e("", "################################ None");
				appStateDatedisplay();
			} else if (mBackupProcessManager.mAppWorkingState == itemstate.Canceled) {
				UBLog.e("", "################################ Cancelel");
				setAppmainDescription(R.string.backup_default_backup_wait_cancel,R.string.backup_default_restore_wait_cancel);
			} else if (mBackupProcessManager.mAppWorkingState == itemstate.Complete) {
				UBLog.e("", "################################ Complete");
				appStateDatedisplay();
			}	else if(mBackupProcessManager.mAppWorkingState != itemstate.Working){
				UBLog.e("", "################################ not Working");
				if (mBackupProcessManager.isAllWorking() && (((mType == BACKUP_SERVICE_BACKUP) && !existBackupApp())
						|| ((mType == BACKUP_SERVICE_RESTORE) && !existRestoreApp()))) {
					setAppmainDescription(R.string.backup_message_none_backup_app,R.string.backup_message_none_restore_install_app);
				}else {
				appStateDatedisplay();
				}
			}		
			else {
				UBLog.d("", "ChildView mainDescription text null");
				main_description.setText("");
			}
		}
	}
	/**
	 * The list is cleared after each uri is stopped, so setChildViewInfo no longer marks those
	 * items as failed.
	 */
	private void stopRetryAll() {
		for (int i = 0; i < mFailList.size(); i++) {
			mBackupProcessManager.stopRetry(mFailList.get(i));
		}
		mFailList.clear();
	}
	/**
	 * In the waiting state, only the delete button is visible. An mType other than 0 or 1 leaves
	 * the previous text in place.
	 */
	private void setStandByAboutData(final View v) {
		LinearLayout progress_layout 			= (LinearLayout)v.findViewById(R.id.listItem_progress_layout);
		TextView main_description 				= (TextView)v.findViewById(R.id.listItem_main_description);
		TextView sub_description 				= (TextView)v.findViewById(R.id.listItem_sub_description);

		progress_layout.setVisibility(View.INVISIBLE);
		main_description.setVisibility(View.VISIBLE);
		sub_description.setVisibility(View.INVISIBLE);
		
		Button positive_btn 			= (Button)v.findViewById(R.id.listItem_btn);
		Button delete_btn 			= (Button)v.findViewById(R.id.listItem_delete_btn);
		Button refresh_btn 			= (Button)v.findViewById(R.id.listItem_refresh_btn);
		
		positive_btn.setVisibility(View.INVISIBLE);
		delete_btn.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.INVISIBLE);

		// The wait colour marks the row as queued until its own progress begins.
		main_description.setTextColor(getResources().getColor(R.color.backup_wait_color));
		if(mType == BACKUP_SERVICE_BACKUP) {
			main_description.setText(R.string.backup_default_backup_wait);
		} else if(mType == BACKUP_SERVICE_RESTORE) {
			main_description.setText(R.string.backup_default_restore_wait);
		}
	}

    /**
     * Gives a data row its idle look with the latest backup summary. The count and newest backup
     * come from the process and device data managers. The button is then shown, labelled by mode
     * and enabled whatever the count said.
     */
    private void setAllComplete(View view, UTBackupProcessManager.BackupListInfo info)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);

        progress_layout.setVisibility(View.INVISIBLE);
        main_description.setVisibility(View.VISIBLE);
        sub_description.setVisibility(View.INVISIBLE);

        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById(R.id.listItem_refresh_btn);

        boolean enable = false;
        long count = 0;
        String message = "";
        String type = info.getType();
        List metaDataList = mDeviceDataManager.getDataBackupList(type);
        int color = getResources().getColor(R.color.list_btn_dim);

        // In backup mode the item is enabled only when the uri has a backup count above 0. The
        // count is then replaced by the metadata list size when a list exists.
        if (mType == BACKUP_SERVICE_BACKUP) {
            String uri = info.getUri();
            count = mBackupProcessManager.getDataBackupCount(uri);
            if (count > 0) {
                if(metaDataList != null) {
                    count = metaDataList.size();
                }
                message = getString(R.string.backup_default_none_backup);
                enable = true;
                color = getResources().getColor(R.color.list_btn_nor);
            }
        } else {
            // In restore mode the count comes only from the metadata list, so a null list leaves
            // the count at 0.
            if(metaDataList != null) {
                count = metaDataList.size();
            }
            enable = false;
            message = getString(R.string.backup_default_none_backup);
        }

        // The last-backup summary needs at least one entry and a supported item. With a data count
        // of 12, the sub text begins "(12개," followed by the size string.
        if(count >= 1 && info.isSupported())
        {
            UTDeviceBackupInfo uTBackupInfo = mDeviceDataManager.getBackupInfoLastDate(metaDataList);
            message = String.format("마지막 백업 : %s", UTUtils.getDateFormat(uTBackupInfo.getDate()));
            main_description.setTextColor(getResources().getColor(R.color.backup_complete_color));
            main_description.setText(message);

            String numberSizeStr = String.format("(%d개,%s)", uTBackupInfo.getDataCount(), UTUtils.getSizeString(uTBackupInfo.getFileSize()));
            sub_description.setText(numberSizeStr);
            sub_description.setVisibility(View.VISIBLE);
        }
        else
        {
            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (!info.isSupported()) {
                main_description.setText(R.string.backup_default_not_supported);
            } else {
                main_description.setText(message);
                list_btn.setTextColor(color);
                list_btn.setEnabled(enable);
            }
        }

        // After either branch, the button ends up visible, labelled for the mode, in the normal
        // colour and enabled.
        list_btn.setVisibility(View.VISIBLE);

        if (mType == BACKUP_SERVICE_BACKUP) {
            list_btn.setText(R.string.backup_button_name_backup);
        } else {
            list_btn.setText(R.string.backup_button_name_restore);
        }

        list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
        list_btn.setEnabled(true);

        delete_btn.setVisibility(View.INVISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Paints the result of a transfer on a row and keeps mFailList in step with it.
     * setChildViewInfo can then redraw failed rows with the refresh button after the list is
     * rebuilt.
     */
    private void setCompleteAboutTransfer(String u, View view, int result)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);
        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById((R.id.listItem_refresh_btn));
        // The uri is removed first and re-added only on failure. A transfer that later succeeds or
        // is cancelled drops out of the fail list, and repeated failures keep a single entry.
        mFailList.remove(u);

        // result 0: done, 2: cancelled, anything else: failed
        if (result == 0) {
            // In restore mode a successful transfer leaves the row untouched here.
            if (mType == BACKUP_SERVICE_BACKUP) {
                //transfer finished
                progress_layout.setVisibility(View.INVISIBLE);
                main_description.setVisibility(View.VISIBLE);
                sub_description.setVisibility(View.INVISIBLE);
                list_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.INVISIBLE);
                refresh_btn.setVisibility(View.INVISIBLE);

                main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
                // A successful backup dims and disables the button, so the row cannot be started
                // again until it is redrawn.
                main_description.setText("전송을 완료 했습니다.");
                list_btn.setText(R.string.backup_button_name_backup);
                list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                list_btn.setEnabled(false);
            }
        } else if(result == 2) {
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (mType == BACKUP_SERVICE_BACKUP) {
                main_description.setText(R.string.backup_default_backup_wait_cancel);
            } else {
                main_description.setText(R.string.backup_default_restore_wait_cancel);
            }
            // A cancel restores the normal colour but leaves the button's enabled state as it was.
            list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
        } else {
            // Every code other than 0 and 2 is treated as a failure. The refresh button replaces
            // the list button.
            mFailList.add(u);
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (mType == BACKUP_SERVICE_BACKUP) {
                main_description.setText(R.string.backup_default_backup_wait_stop);
            }else
                main_description.setText(R.string.backup_default_restore_wait_stop);
            list_btn.setVisibility(View.INVISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.VISIBLE);

            // 5: Wi-Fi connection failed
            if(result == 5) {
                // Code 5 picks the disconnect type from the phone type: 0 shows the data dialog,
                // and any other value shows the Wi-Fi dialog. Code 3 always takes the data path.
                // Other failure codes show no dialog.
                int netType = mSettingManager.getPhoneType();
                Log.d("", "UTBackupMainActivity ERROR_WIFI_CONNECTION_FAIL phoneType : " + netType);
                if(netType == 0) {
                    mSettingManager.setDisConnectType(0);
                    showDisconnectedAboutData(u);
                } else {
                    mSettingManager.setDisConnectType(1);
                    showWiFiDisconnectedAboutData(u);
                }
            } else if (result == 3) {
                mSettingManager.setDisConnectType(0);
                showDisconnectedAboutData(u);
            }
            // The failing uri is stored for every failure code, after any dialog has been shown.
            mSettingManager.setUri(u);
        }
    }

    /**
     * Paints the outcome of the device data step for a row. It reads no list data and only sets
     * visibility, text and button state.
     */
    private void setCompleteAboutData(View view, int result)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);
        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById((R.id.listItem_refresh_btn));

        // result 0: done, 2: cancelled, 6: no data
        if (result == 0) {
            // Completion is only shown in restore mode. Result codes other than 0, 2 and 6 leave
            // the row as it was.
            if (mType == BACKUP_SERVICE_RESTORE) {
                //finish download
                progress_layout.setVisibility(View.INVISIBLE);
                main_description.setVisibility(View.VISIBLE);
                sub_description.setVisibility(View.INVISIBLE);
                list_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.INVISIBLE);
                refresh_btn.setVisibility(View.INVISIBLE);

                main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
                main_description.setText("데이터를 복원하였습니다.");
                // A successful restore dims and disables the button in the same way.
                list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                list_btn.setEnabled(false);
            }
        } else if(result == 2) {
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (mType == BACKUP_SERVICE_BACKUP) {
                main_description.setText(R.string.backup_default_backup_wait_cancel);
            } else {
                main_description.setText(R.string.backup_default_restore_wait_cancel);
            }
            list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
            list_btn.setEnabled(true);
        } else if(result == 6) {
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            main_description.setText("데이터가 없습니다.");
            list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
            // No data also dims and disables the button, since there is nothing to retry.
            list_btn.setEnabled(false);
        }
    }

    /**
     * Maps one step's progress into its band of the 0–100 bar. Backup: data 0–90, then transfer
     * 90–100. Restore: transfer 0–10, file delete 10–20, data 20–100. A restore data step at 40 of
     * 80 gives 40 + 20 = 60, and a backup transfer at 5 of 10 gives 95.
     */
    private void setProgressAboutData(View view, int max, int progress, int counts)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);

        progress_layout.setVisibility(View.VISIBLE);
        main_description.setVisibility(View.INVISIBLE);
        sub_description.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.listItem_progress);
        Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        Button refresh_btn = (Button) view.findViewById(R.id.listItem_refresh_btn);
        list_btn.setVisibility(View.INVISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);
        delete_btn.setVisibility(View.INVISIBLE);

        int per = 0;

        // Returns before any division by max. The buttons hidden above stay hidden and the
        // progress layout stays shown.
        if(max <= 0)
            return;

        // counts is the current step: 205 file transfer, 201 data, 202 file delete
        switch (counts) {
            case BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS:
                if (mType == BACKUP_SERVICE_BACKUP) {
                    // Transfer band: 5 of 10 gives 95 in backup and 5 in restore.
                    per = (int) (((float)progress / (float)max) * 10) + 90;
                } else {
                    per = (int) (((float)progress / (float)max) * 10);
                }
                break;
            case BackupProcessHandler.MESSAGE_DATA_PROGRESS:
                if (mType == BACKUP_SERVICE_BACKUP) {
                    per = (int) (((float)progress / (float)max) * 90);
                } else {
                    // The two added tens skip the transfer and delete bands, so the restore data
                    // step starts at 20.
                    per = (int) (((float)progress / (float)max) * 80) + 10 + 10;
                }
                break;
            case BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE:
                // The delete band is 10–20 in both modes; 3 of 6 gives 15.
                per = (int) (((float)progress / (float)max) * 10) + 10;
                break;
            default:
                break;
        }

        // A result of 0 also comes from an unknown step code, from progress 0 in the first band,
        // and from truncation. For example, a backup at step 201 with progress 1 of 100 gives
        // (int) 0.9 = 0, so the bar is reset instead of advanced.
        if (per == 0) {
            // reset progress
            progress_layout.setVisibility(View.VISIBLE);
            sub_description.setText("");
            // The percent values computed above are on a 0–100 scale, which matches this max of
            // 100.
            progressBar.setMax(100);
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(per);

            String text = "";
            switch (counts) {
                case BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS:
                    if (mType == BACKUP_SERVICE_BACKUP) {
                        text = getResources().getString(R.string.backup_data_working_upload);
                    } else if (mType == BACKUP_SERVICE_RESTORE) {
                        text = getResources().getString(R.string.backup_data_working_download);
                    }
                    break;
                case BackupProcessHandler.MESSAGE_DATA_PROGRESS:
                    if (mType == BACKUP_SERVICE_BACKUP) {
                        // The format arguments are passed as max first, then progress.
                        text = String.format(getResources().getString(R.string.backup_data_working_backup), max, progress);
                    } else if (mType == BACKUP_SERVICE_RESTORE) {
                        text = String.format(getResources().getString(R.string.backup_data_working_restore), max, progress);
                    }
                    break;
                case BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE:
                    // The delete step's text has no counters.
                    text = getResources().getString(R.string.backup_data_working_file_delete);
                    break;
                default:
                    break;
            }
            sub_description.setText(text);
        }
    }

    /**
     * Shared progress painter for a list item. It turns progress and max into a percent for the
     * item's group and mode. 0 is treated as the start, 100 as done, and anything between as a bar
     * update with step text. The optional msg only supplies file counters through arg1 and arg2.
     */
    private void setBackupProgress(UTBackupProcessManager.BackupListInfo info, int max, int progress, int counts, Message msg)
    {
        UTBackupProcessManager.BackupListInfo activeInfo = info;
        if (activeInfo != null) {
            String groupType = activeInfo.getGroupType();
            // The group is looked up by the item's group type in the manager's list data.
            int index = mBackupProcessManager.getListGroupIndex(groupType);
            UTBackupProcessManager.BackupListGroup group = mBackupProcessManager.getListData().get(index);
            // These stay at -1 when no message is given.
            int fileProgress = -1;
            int fileMax = -1;
            if (msg != null) {
                fileMax = msg.arg1;
                fileProgress = msg.arg2;
            }
            int per = 0;
            View activeBackupView = activeInfo.getView();
            // The item must already hold a view. getChildView stores one on the item when it
            // inflates a new row.
            ProgressBar progressBar = (ProgressBar) activeBackupView.findViewById(R.id.listItem_progress);
            TextView upperTextView = (TextView) activeBackupView.findViewById(R.id.listItem_main_description);
            TextView lowerTextView = (TextView) activeBackupView.findViewById(R.id.listItem_sub_description);

            if(max <= 0)
                return;

            // For the "data" group in backup mode, step 1 maps to 0–50, step 2 to 50–100 and step
            // 201 to 0–100. For example, step 2 with progress 1 of 2 gives 25 + 50 = 75. In
            // restore mode every step maps to 0–50. Other groups map linearly to 0–100.
            if (groupType.equals("data")) {

                if (mType == BACKUP_SERVICE_BACKUP) {
                    switch (counts) {
                        case BackupProcessHandler.MESSAGE_PROGRESS_DEVICE:
                            // Device step: 1 of 4 gives 12, because 12.5 is truncated.
                            per = (int) (((float)progress / (float)max) * 50);
                            break;
                        case BackupProcessHandler.MESSAGE_PROGRESS_SERVER:
                            per = (int) ((((float)progress / (float)max) * 50) + 50);
                            break;
                        case BackupProcessHandler.MESSAGE_DATA_PROGRESS:
                            per = (int) (((float)progress / (float)max) * 100);
                            break;
                        default:
                            break;
                    }
                } else if (mType == BACKUP_SERVICE_RESTORE) {
                    // Restore data values stay between 0 and 50; 10 of 10 gives 50.
                    per = (int) (((float)progress / (float)max) * 50);
                }

            } else {
                // Apps and other groups scale to 100; 3 of 12 apps gives 25.
                per = (int) (((float)progress / (float)max) * 100);
            }

            // A per of 0 marks the start of an item. It records the item in mWorkingInfo and
            // switches the row to the progress layout.
            if (per == 0) {
                // starting
                mWorkingInfo = activeInfo;
                // The start switches the row to the progress layout before the bar is reset.
                setProgressView(activeBackupView, groupType, true, false);

                progressBar.setMax(100);
                progressBar.setProgress(0);

                if (groupType.equals("app")) {
                    // The app counter is shown 1-based, so a progress of 0 is displayed as 1
                    // rather than 0.
                    int pid = progress;
                    if(pid == 0)
                        pid = 1;
                    String text = "";
                    if (mType == BACKUP_SERVICE_BACKUP) {
                        text = String.format(getResources().getString(R.string.backup_data_working_backup_app), max, pid);
                    } else {
                        text = String.format(getResources().getString(R.string.backup_data_working_restore_app), max, pid);
                    }
                    // Only app items get a counter line at the start.
                    lowerTextView.setText(text);
                }
            } else if (per == 100) {
                // complete
                setProgressView(activeBackupView, groupType, false, false);
                // setChildViewInfo then redraws the finished item's count and last backup text.
                setChildViewInfo(activeBackupView, activeInfo);
            } else {
                // progress
                progressBar.setProgress(per);

                String text = "";

                if (mType == BACKUP_SERVICE_BACKUP) {
                    if (groupType.equals("app")) {
                        if (mType == BACKUP_SERVICE_RESTORE) {
                            // Adds 1 so the counter stays 1-based, matching the value shown when
                            // the item starts.
                            text = String.format(getResources().getString(R.string.backup_data_working_restore_app), max, progress + 1);
                        } else {
                            text = String.format(getResources().getString(R.string.backup_data_working_backup_app), max, progress + 1);
                        }
                    }else {

                        switch (counts) {
                            case BackupProcessHandler.MESSAGE_PROGRESS_SERVER:
                                text = getResources().getString(R.string.backup_data_working_upload);
                                break;
                            case BackupProcessHandler.MESSAGE_DATA_PROGRESS:
                                // The format receives max before progress, the same order
                                // setProgressAboutData uses.
                                text = String.format(getResources().getString(R.string.backup_data_working_backup), max, progress);
                                break;
                            case BackupProcessHandler.MESSAGE_PROGRESS_DEVICE:
                                text = String.format(getResources().getString(R.string.backup_data_working_backup), max, progress);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (mType == BACKUP_SERVICE_RESTORE) {
                    if (groupType.equals("app")) {
                        text = String.format(getResources().getString(R.string.backup_data_working_restore_app), max, progress + 1);
                    } else {

                        switch (counts) {
                            case BackupProcessHandler.MESSAGE_PROGRESS_SERVER:
                                // The download text is shown only for the "data" group, so other
                                // non-app groups get an empty line.
                                if (groupType.equals("data")) {
                                    text = getResources().getString(R.string.backup_data_working_download);
                                }
                                break;
                            case BackupProcessHandler.MESSAGE_PROGRESS_DEVICE:
                                text = String.format(getResources().getString(R.string.backup_data_working_restore), max, progress);
                                break;
                            default:
                                break;
                        }
                    }
                }

                lowerTextView.setText(text);
            }
        } else {
            UTBRSUtil.LogD("[info is null]");
        }
    }

    /**
     * Switches a row's controls for an item that starts or ends. isProgress true hides the action
     * button and shows either the bar or, with isWaitMessage, the wait text. false shows the
     * progress layout with the main text hidden and brings the action button back for non-app
     * rows. Callers pass true,false when an item starts and false,false when it ends.
     */
    private void setProgressView(View parent, String type, boolean isProgress, boolean isWaitMessage)
    {
        final LinearLayout layout = (LinearLayout) parent.findViewById(R.id.listItem_progress_layout);
        final TextView textView = (TextView) parent.findViewById(R.id.listItem_main_description);
        final Button list_btn = (Button) parent.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) parent.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) parent.findViewById(R.id.listItem_refresh_btn);

        // While in progress, the list button is hidden. Non-app rows show the delete button, while
        // app rows never get it.
        if(isProgress) {
            layout.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            list_btn.setVisibility(View.INVISIBLE);

            if(!type.equals("app")) {
                delete_btn.setVisibility(View.VISIBLE);
            }

            refresh_btn.setVisibility(View.INVISIBLE);

            // The wait state collapses the progress layout with GONE and shows the wait text in
            // its place.
            if(isWaitMessage) {
                layout.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.backup_wait_color));
                if(mType == BACKUP_SERVICE_BACKUP) {
                    textView.setText(R.string.backup_default_backup_wait);
                } else if(mType == BACKUP_SERVICE_RESTORE) {
                    textView.setText(R.string.backup_default_restore_wait);
                }
            } else {
                layout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }

        } else {
            layout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);

            // Only non-app rows get the list button back. It stays dimmed and disabled while any
            // process is still working.
            if(!type.equals("app")) {
                list_btn.setVisibility(View.VISIBLE);
                if (mType == BACKUP_SERVICE_BACKUP) {
                    list_btn.setText(R.string.backup_button_name_backup);
                } else {
                    list_btn.setText(R.string.backup_button_name_restore);
                }

                if (mBackupProcessManager.isProcessWorking()) {
                    list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                    list_btn.setEnabled(false);
                } else {
                    list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
                    list_btn.setEnabled(true);
                }
            }
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts a row into a stopped or cancelled look, with the action button shown and the bar
     * hidden. The cancel listener calls it with retry false.
     */
    private void setViewCancelStop(View view, boolean retry)
    {
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView textView = (TextView) view.findViewById(R.id.listItem_main_description);
        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById(R.id.listItem_refresh_btn);

        layout.setVisibility(View.INVISIBLE);

        textView.setVisibility(View.VISIBLE);
        list_btn.setVisibility(View.VISIBLE);
        delete_btn.setVisibility(View.INVISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);

        // Retry relabels the button and shows the stop text in the base colour. A cancel keeps the
        // current label and colour and only swaps the text.
        if(retry) {
            list_btn.setText(R.string.backup_button_name_retry);
            textView.setTextColor(getResources().getColor(R.color.backup_base_color));
            if(mType == BACKUP_SERVICE_BACKUP) {
                textView.setText(R.string.backup_default_backup_wait_stop);
            } else if(mType == BACKUP_SERVICE_RESTORE) {
                textView.setText(R.string.backup_default_restore_wait_stop);
            }
        } else {
            if(mType == BACKUP_SERVICE_BACKUP) {
                textView.setText(R.string.backup_default_backup_wait_cancel);
            } else if(mType == BACKUP_SERVICE_RESTORE) {
                textView.setText(R.string.backup_default_restore_wait_cancel);
            }
        }
    }

    /**
     * Title and message are string resource ids. The dialog dismisses itself only when the
     * reported dialog id equals the OK button's string id.
     */
    private void notipopup(int title, int message) {
        final UTBackupDialog infoDialog = UTBackupDialog.createMessageDialog(this, getString(title), getString(message)
                , 1, null, 0
                , false, UTBackupDialog.DialogButtonType.OKType);
        // The listener is attached before show so that no click can arrive without it.
        infoDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int dialogId, int selectedBtn) {
                if(dialogId == R.string.backup_button_name_ok) {
                    infoDialog.dismiss();
                }
            }
        });
        infoDialog.show();
    }

    /**
     * pos is the index in the "data" group. isAllWork marks a restore of everything, which also
     * prepares the app restore.
     */
    private void showAccount(final int pos, final boolean isAllWork) {

        // The number of contact backups decides whether an account must be chosen; a null list
        // counts as none.
        ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> arrayList = mDeviceDataManager.getDataBackupList("contact");

        int nContactCount = (arrayList != null) ? arrayList.size() : 0;

        if (UTUtils.isDeviceSupported()) {
            // Only pos 0 can reach the account dialog. The whole-group callers pass the last index
            // of the data group instead.
            if (nContactCount > 0 && pos == 0) {

                UTBackupProcessManager.LayerStateInfo layerStateInfo = mBackupProcessManager.getLayerState("BRS_CONTACT");

                // The account choice is offered only when no contact layer state exists or its
                // result is 2. Any other state restores contacts without asking.
                if (layerStateInfo == null || layerStateInfo.getResult() == 2) {
                    AccountManager accountManager = AccountManager.get(this);
                    Account[] accounts = accountManager.getAccounts();
                    final List<String> titleList = new ArrayList<>();
                    final ArrayList<String> accountList = new ArrayList<>();

                    // Only "com.google" accounts are offered. Each one adds one entry to both
                    // titleList and accountList, so index i means the same account in both lists
                    // for every Google entry.
                    for(int i = 0; i < accounts.length; i++){
                        if (accounts[i].type.equals("com.google") == true) {
                            titleList.add(getString(R.string.backup_select_google));
                            accountList.add(accounts[i].name);
                        }
                    }

                    // The phone entry is always added last. A size above 1 therefore means at
                    // least one Google account exists; otherwise the plain message dialog below is
                    // shown.
                    titleList.add(getString(R.string.backup_select_my_phone));
                    if (titleList.size() > 1) {
                        String[] list = new String[titleList.size()];
                        // strArray has the length of titleList but only the Google entries are
                        // filled, so its last slot, which belongs to the phone entry, stays null.
                        String[] strArray = new String[titleList.size()];
                        int[] iArray = new int[titleList.size()];
                        for (int i = 0; i < titleList.size(); i++){
                            list[i] = titleList.get(i);
                            iArray[i] = R.drawable.backup_popup_select_restore_data_google;
                        }

                        for (int i = 0; i < accountList.size(); i++){
                            strArray[i] = accountList.get(i);
                        }

                        // All icons default to the Google image; the last one, for the phone
                        // entry, is replaced here.
                        iArray[titleList.size()-1]= R.drawable.backup_popup_select_restore_data_phone;


                        // Titles, account names and icons are parallel arrays indexed by radio
                        // position.
                        final UTBackupDialog aDialog = UTBackupDialog.createRadioListWithImageDialog(this,
                                getString(R.string.backup_dialog_title_account),
                                list,
                                strArray,
                                iArray,
                                DialogButtonType.CancelOKType);
                        aDialog.setDialogListener(new DialogListener() {
                            @Override
                            public void onClick(int buttonId, int selectedIndex) {
                                // With isAllWork, OK prepares every group first, then records the
                                // all flag and the chosen account.
                                if (buttonId == R.string.backup_button_name_ok) {
                                    if (isAllWork) {
                                        allRestoreSet();
                                    }

                                    mBackupProcessManager.setAllWorking(isAllWork);


                                    UTBRSUtil.LogD("[param2:" + selectedIndex + "]");

                                    String titleName = titleList.get(selectedIndex);

                                    UTBRSUtil.LogD("[titleName:" + titleName + "]");

                                    // Every Google entry has the same title text, so only the
                                    // phone entry can be told apart by its title. Any other
                                    // selectedIndex comes before it and is a valid index into
                                    // accountList.
                                    if (titleName.equals(getString(R.string.backup_select_my_phone))) {
                                        mBackupProcessManager.setAccountNameForContact(null);
                                    } else {
                                        String title = accountList.get(selectedIndex);
                                        mBackupProcessManager.setAccountNameForContact(title);
                                    }
                                    // The account name is stored on the process manager before
                                    // showSelectRestoreType, which ends by starting the process.
                                    showSelectRestoreType(pos);

                                    if (mBackupProcessManager.isAllWorking()) {
                                        UTBackupMainActivity.this.showAppRestoreStandby();
                                    }

                                } else {
                                    if (isAllWork) {
                                        // Cancelling clears misAppsAllworking only for the
                                        // all-restore flow. A single restore leaves it untouched.
                                        mBackupProcessManager.misAppsAllworking = false;
                                    }
                                }
                            }
                        });
                        aDialog.show();

                    } else {
                        // Without a Google account the user is told so, and OK restores with a
                        // null account name.
                        UTBackupDialog aDialog = UTBackupDialog.createMessageDialog(this,
                                getString(R.string.backup_dialog_title_restore_info),
                                getString(R.string.backup_dialog_message_not_have_account),
                                1,
                                null,
                                0,
                                false,
                                DialogButtonType.OKCancelType);

                        aDialog.setDialogListener(new DialogListener() {
                            @Override
                            public void onClick(int buttonId, int selectedIndex) {
                                if (buttonId == R.string.backup_button_name_ok) {
                                    if (isAllWork) {
                                        // A null notificationType defaults to "AllRestore" only in
                                        // this no-account branch. An existing value is kept.
                                        if(UTBackupMainActivity.this.notificationType==null){
                                            UTBackupMainActivity.this.notificationType = "AllRestore";
                                        }
                                        allRestoreSet();
                                    }

                                    mBackupProcessManager.setAllWorking(isAllWork);

                                    mBackupProcessManager.setAccountNameForContact(null);
                                    showSelectRestoreType(pos);
                                    if (mBackupProcessManager.isAllWorking()) {
                                        UTBackupMainActivity.this.showAppRestoreStandby();
                                    }
                                } else {
                                    if (isAllWork) {
                                        mBackupProcessManager.misAppsAllworking = false;
                                    }
                                }
                            }
                        });
                        aDialog.show();
                    }
                } else {
                    // The contact state exists but does not need an account choice, so the restore
                    // proceeds directly. For all-restore the standby view is shown before the
                    // restore type is set.
                    if (isAllWork) {
                        allRestoreSet();

                        showAppRestoreStandby();
                    }

                    mBackupProcessManager.setAllWorking(isAllWork);

                    showSelectRestoreType(pos);
                }
            } else {
                if (isAllWork) {
                    allRestoreSet();

                    showAppRestoreStandby();
                }

                mBackupProcessManager.setAllWorking(isAllWork);

                showSelectRestoreType(pos);
            }
        } else {
            // On unsupported devices the account choice and the standby view are both skipped.
            if (isAllWork) {
                allRestoreSet();
            }

            mBackupProcessManager.setAllWorking(isAllWork);

            showSelectRestoreType(pos);
        }
    }

    /**
     * The position indexes the "data" group. A "button" entry restores the whole group and
     * refreshes each entry's last backup date; any other entry is marked on its own with its
     * restore file path cleared. Both paths end by starting the process.
     */
    private void showSelectRestoreType(int position) {
        int nListGroupIndex = mBackupProcessManager.getListGroupIndex("data");
        UTBackupProcessManager.BackupListGroup group = mBackupProcessManager.getListData().get(nListGroupIndex);
        UTBackupProcessManager.BackupListInfo listInfo = group.getListData().get(position);
        if (listInfo.getType().equals("button") == true) {
            for(int i = 0; i < group.getListData().size(); i++) {
                UTBackupProcessManager.BackupListInfo gListInfo = group.getListData().get(i);
                ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> groupList = mDeviceDataManager.getDataBackupList(gListInfo.getType());
                if (groupList != null && groupList.size() > 0 && gListInfo != null) {
                    gListInfo.setDataInfo(mDeviceDataManager.getBackupInfoLastDate(groupList));
                }
            }

            // Marks the whole data group for the process, not each row.
            group.setWork(true);

            UBLog.d("","[mBackupProcessManager.isAllWorking():" + mBackupProcessManager.isAllWorking() + "]");

            // App lists are rebuilt only for an all-restore where mType is 1. A single data
            // restore leaves the app lists unchanged.
            if (mBackupProcessManager.isAllWorking() && mType == BACKUP_SERVICE_RESTORE) {
                List<UTAppBackupInfo> appListBackup =  mAppDataManager.getAppBackupList();

                // The work and restore lists are emptied before they are rebuilt, so calling this
                // again does not add the same apps twice.
                mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
                mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());

                // Every backed-up app is copied into the restore list in the device list's sort
                // order before versions are compared.
                for (int i = 0; i < appListBackup.size(); i++) {
                    UTAppBackupInfo ditem = appListBackup.get(i);
                    mAppDataManager.addRestoreAppData(ditem, mAppDataManager.getAppDeviceListSortType());
                }

                List<UTAppBackupInfo> appListRestore = mAppDataManager.getAppRestoreList();
                for (int i = 0; i < appListRestore.size(); i++) {
                    UTAppBackupInfo restore_item = appListRestore.get(i);

                    // An app counts as already present when the device has the same package at the
                    // same or a higher versionCode. For example, a backup at 12 against an
                    // installed 12 is skipped, while against an installed 10 it goes into the work
                    // list.
                    restore_item.setIsBackupApp(false);

                    for (int j=0; j< mAppDataManager.getAppDeviceList().size(); j++) {
                        if (restore_item.getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
                            if (restore_item.getVersionCode() <= mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {
                                restore_item.setIsBackupApp(true);
                                break;
                            }
                        }
                    }

                    // Only apps that are missing from the device or installed at an older version
                    // are queued for restore.
                    if (restore_item.getIsBackupApp() == false) {
                        mAppDataManager.addWorkAppData(restore_item, mAppDataManager.getAppDeviceListSortType());
                    }
                }

                // The app step is set to Waiting only when at least one app needs restoring.
                if (mAppDataManager.getAppWorkList().size() > 0) {
                    mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Waiting;
                }
            }

        } else {
            listInfo.setWork(true);

            listInfo.setRestoreFilePath(null);
        }

        startBackupRestoreProcess();
    }

    /**
     * Gate for app backup. It first needs 100 MB of free device storage, then the existing-app
     * check when the app button started it, then the agreement dialog unless agreement is already
     * stored. An all request then goes to the phone-wide info dialog. A single request passes
     * memory and battery checks before startAppManager or startAppBackup.
     */
    private void showAppBackupAgreement(final boolean isAll) {
        // Both app lists are read for these log lines, so neither may be null when this method
        // runs.
        UBLog.e("","getAppDeviceList : " + mAppDataManager.getAppDeviceList().size());
        UBLog.e("", "getAppBackupList : " + mAppDataManager.getAppBackupList().size());

        // At least 100 MB of free storage is required
        if (UTUtils.getAvailableMemorySize() - 104857600L < 0L) {
            showBackupNoAvaliableMemory();
            return;
        }
        // The existing-app check runs only for the single app backup button. On failure it resets
        // isAppBRbutton and notificationType so the next call starts clean.
        if (!isAll && isAppBRbutton) {
            boolean isbackup = existBackupApp();
            UBLog.d("","size : " + mAppDataManager.getAppDeviceList().size() + " isbackup:" + isbackup);


            // An empty device app list or no app found by existBackupApp ends the call with an
            // info popup.
            if (mAppDataManager.getAppDeviceList().size() < 1 || isbackup == false) {
                notipopup(R.string.backup_dialog_title_info,R.string.backup_message_none_backup_app);
                isAppBRbutton = false;
                notificationType = null;
                return;
            }
        }

        UBLog.e("","mSettingManager.isAgreementApp() : " + mSettingManager.isAgreementApp());

        // The agreement dialog offers agree and not agree; any other button id does nothing.
        if (!mSettingManager.isAgreementApp()) {
            UTBackupDialog aDialog = UTBackupDialog.createMessageDialog(this,
                    getString(R.string.backup_dialog_title_agree),
                    getString(R.string.backup_dialog_message_app_backup_info),
                    1,
                    null,
                    0,
                    false,
                    DialogButtonType.AgreeType);

            aDialog.setDialogListener(new DialogListener() {
                @Override
                public void onClick(int buttonId, int selectedIndex) {
                    if (buttonId == R.string.backup_button_name_agree) {
                        // Agreement is stored once and the dialog is not shown again. Declining
                        // stores nothing, so the prompt returns on the next call.
                        mSettingManager.setAgreementApp(true);

                        if (isAll) {
                            // The low-battery warning is skipped while a process is already
                            // working, so a running job is not interrupted by the prompt.
                            if (mBackupProcessManager.isProcessWorking() == false && isBattcheckLow()) {
                                showBattLow();
                            } else {
                                showPhoneAllBackupRestoreInfo();
                            }
                        } else {
                            // A failed memory check has already shown its own dialog, so the click
                            // ends without further action.
                            if (checkAvaliableMemory("app", -1) == false) {
                                return;
                            }

                            if (mBackupProcessManager.isProcessWorking() == false && isBattcheckLow()) {
                                showBattLow();
                            } else if (notiTypeCheck(notificationType) || mBackupProcessManager.isAllWorking()) {
                                startAppManager();
                            } else {
                                startAppBackup();
                            }
                        }
                    } else if (buttonId == R.string.backup_button_name_not_agree) {
                        showNotAgreeInfo();
                    }
                }
            });
            aDialog.show();
        } else {
            // With agreement already stored, the all-backup path goes straight to the info dialog
            // without the battery check used in the dialog path.
            if (isAll) {
                showPhoneAllBackupRestoreInfo();
            } else {
                if (checkAvaliableMemory("app", -1) == false) {
                    return;
                }

                if (mBackupProcessManager.isProcessWorking() == false && isBattcheckLow()) {
                    showBattLow();
                } else if (notiTypeCheck(notificationType) || mBackupProcessManager.isAllWorking()) {
                    startAppManager();
                } else {
                    startAppBackup();
                }
            }
        }
    }

    /**
     * OK-only notice shown after the agreement is declined; its listener takes no action.
     */
    private void showNotAgreeInfo() {
        final UTBackupDialog aDialog = UTBackupDialog.createMessageDialog(this,
                getString(R.string.backup_dialog_title_info),
                getString(R.string.backup_dialog_message_info),
                1,
                null,
                0,
                false,
                DialogButtonType.OKType);

        aDialog.setDialogListener(new DialogListener() {
            @Override
            public void onClick(int buttonId, int selectedIndex) {
            }
        });
        aDialog.show();
    }

    /**
     * Confirmation before restoring a single data row picked in the backup picker. Rows 0 and 4
     * get the contact wording and the other rows the generic one. Row 2 instead gets the default
     * SMS warning, or a no-USIM notice chosen by file name prefix when no line number can be read.
     * Confirming continues to showAccount for this row only.
     */
    private void DataRestoreAlertPopup(final int pos, String itemName, String restoreFilePath) {
        String msg = "";
        int title = 0;
        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String msisdn = null;
        // On API 23 and later the line number is read only when both READ_SMS and READ_PHONE_STATE
        // are granted. Otherwise msisdn stays null and the no-USIM messages are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                    mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (telManager != null) msisdn = telManager.getLine1Number();
            }
        } else {
            if (telManager != null) msisdn = telManager.getLine1Number();
        }

        // RestoreCancelType is the default button set; only the "BRS_MESSAGE_MM" no-USIM case
        // switches to OKType.
        DialogButtonType cancelType = DialogButtonType.RestoreCancelType;

        if (mType == BACKUP_SERVICE_BACKUP) {
            title = R.string.backup_dialog_title_backup_info;
        } else {
            // Positions 0 and 4 use the contact wording and position 2 is the message restore.
            // mType 0 keeps msg empty and uses the backup title.
            if (pos == 0 || pos == 4) {
                // The item name is wrapped in angle brackets before formatting, so a title A
                // appears as <A>.
                msg = String.format(getString(R.string.backup_dialog_message_restore_contact_select), "<" + itemName + ">");
            } else {
                msg = String.format(getString(R.string.backup_dialog_message_restore_info_select), "<" + itemName + ">");
            }

            // Row 2 replaces the wording chosen just above.
            if (pos == 2) {
                if (msisdn != null && msisdn.length() >= 1) {
                    msg = getString(R.string.restore_dialog_change_default_sms_warning);
                    title = R.string.backup_dialog_title_restore_info;
                } else {
                    // Without a line number, the restore file prefix picks the message. For
                    // "BRS_MESSAGE_MM" the dialog switches to OKType, and the listener below only
                    // acts on the restore button id.
                    if(restoreFilePath != null && restoreFilePath.startsWith("BRS_MESSAGE_MM")){
                        cancelType =  DialogButtonType.OKType;
                        msg = getString(R.string.backup_message_none_restore_message_no_usim);
                        title = R.string.backup_dialog_title_restore_info;
                    } else if(restoreFilePath != null && restoreFilePath.startsWith("BRS_MESSAGE_SM")){
                        msg = getString(R.string.restore_dialog_change_default_sms_warning);
                        title = R.string.backup_dialog_title_restore_info;
                    } else {
                        msg = getString(R.string.backup_message_none_restore_mms_no_usim) + "\n\n";
                        msg += getString(R.string.restore_dialog_change_default_sms_warning);
                        title = R.string.backup_dialog_title_restore_info;
                    }
                }
            } else {
                title = R.string.backup_dialog_title_restore_info;
            }
        }

        final UTBackupDialog aDialog = UTBackupDialog.createMessageDialog(this,
                    getString(title),
                    msg,
                    1,
                    null,
                    0,
                    false,
                cancelType);

        aDialog.setDialogListener(new DialogListener() {
                @Override
                public void onClick(int buttonId, int selectedIndex) {
                    // Only the restore button continues, and always as a single restore, with
                    // isAllWork false.
                    if (buttonId == R.string.backup_button_name_dialog_restore) {
                        showAccount(pos, false);
                    }
                }
            });
        aDialog.show();
    }

    /**
     * nBackupType 0 backs up everything from the list data, 1 marks the given group first, and any
     * other value starts the process with the current marks.
     */
    private void DataBackupAlertPopup(final int nBackupType, final BackupListGroup group, View view) {
        TelephonyManager telManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String msisdn = null;
        // Only READ_PHONE_STATE is checked here, while the restore popup also requires READ_SMS
        // before reading the line number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (telManager != null) {
                    msisdn = telManager.getLine1Number();
                }
            }
        } else {
            if (telManager != null) {
                msisdn = telManager.getLine1Number();
            }
        }

        // The SMS and MMS counts come from the process manager's BRS_SMS and BRS_MMS keys.
        long smsBackupCount = mBackupProcessManager.getDataBackupCount("BRS_SMS");
        long mmsBackupCount = mBackupProcessManager.getDataBackupCount("BRS_MMS");

        // The warning is shown only when both SMS and MMS backups exist and no line number can be
        // read. In every other case the backup starts without a prompt.
        if((smsBackupCount > 0 && mmsBackupCount > 0) && (msisdn == null || msisdn.length() <= 0)) {
            String msg = getString(R.string.backup_message_none_bacup_mms_no_usim);
            // Each type appends its own start question after a blank line: whole phone, data
            // group, or the message question for a single row.
            if(nBackupType == 0){
                msg += "\n\n";
                msg += getString(R.string.backup_message_bacup_start_all);
            } else if(nBackupType == 1){
                msg += "\n\n";
                msg += getString(R.string.backup_message_bacup_start_data_all);
            } else{
                msg += "\n\n";
                msg += getString(R.string.backup_message_bacup_start_message);
            }

            final UTBackupDialog aDialog = UTBackupDialog.createMessageDialog(this,
                    getString(R.string.backup_dialog_title_backup_info),
                    msg,
                    1,
                    null,
                    0,
                    false,
                    DialogButtonType.BackupCancelType);

            aDialog.setDialogListener(new DialogListener() {
                @Override
                public void onClick(int buttonId, int selectedIndex) {
                    if (buttonId == R.string.backup_button_name_dialog_backup) {
                        if (nBackupType == 0) {
                            // A confirmed full backup hands the whole list data to
                            // startPhoneAllBackup.
                            ArrayList<BackupListGroup> list = mBackupProcessManager.getListData();

                            startPhoneAllBackup(list);
                        } else if (nBackupType == 1) {
                            // Type 1 marks only the given group before starting.
                            group.setWork(true);

                            startBackupRestoreProcess();
                        } else {
                            startBackupRestoreProcess();
                        }
                    } else {
                        if (buttonId != R.string.backup_button_name_dialog_backup) {
                            // Cancelling a full backup clears notificationType and the selected
                            // backup or restore type. The other types keep theirs.
                            if (nBackupType == 0) {
                                notificationType = null;

                                mBackupProcessManager.setSelectBackupRestoreType(null);
                            }
                        }
                    }
                }
            });
            aDialog.show();
        } else {
            if (nBackupType == 0) {
                startPhoneAllBackup(mBackupProcessManager.getListData());
            } else if (nBackupType == 1) {
                group.setWork(true);
                startBackupRestoreProcess();
            } else {
                startBackupRestoreProcess();
            }
        }
    }

    /**
     * Builds the info dialog for the data group. mType 0 shows backup wording and buttons; any
     * other value shows restore wording and buttons.
     */
    private void DatabackuprestorePopup(final BackupListGroup group, View view) {
        String supportedList = "";
        TelephonyManager TelManager = (TelephonyManager) mContext.getSystemService(Activity.TELEPHONY_SERVICE);
        int type = Build.VERSION.SDK_INT;
        UTDeviceBackupInfo backupInfo = null;
        String pNumber = null;
        // From API 23 the number is read only when READ_PHONE_STATE is granted. Otherwise pNumber
        // stays null, which later counts the same as having no phone number.
        if (type >= Build.VERSION_CODES.M) {
            if (appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (TelManager != null)
                    pNumber = TelManager.getLine1Number();
            }
        } else {
            if (TelManager != null)
                pNumber = TelManager.getLine1Number();
        }

        ArrayList<BackupListGroup> listDataAll = mBackupProcessManager.getListData();
        String names = "";
        boolean isInform = false;
        boolean isMessage = false;
        for (int i = 0; i < listDataAll.size(); i++) {

            if (listDataAll.get(i).getType().equals("data")) {

                // The last entry of the data group is never listed here. The same size() - 1 index
                // is what gets passed to showAccount when restoring.
                for (int j = 0; j < listDataAll.get(i).getListData().size() - 1; j++) {
                    BackupListInfo item = listDataAll.get(i).getListData().get(j);

                    // Unsupported items go into names and set isInform. Supported items other than
                    // contact go into supportedList. A contact entry never appears in either list.
                    if (!item.isSupported()) {
                        if (item.getType().equals("message")) {
                            isMessage = true;
                        }
                        // Each title is added with a trailing ", ". For example "A, B, " later
                        // becomes "A, B" when the last two characters are cut.
                        names += item.getTitle() + ", ";
                        isInform = true;
                    } else {
                        if (!item.getType().equals("contact")) {
                            supportedList += item.getTitle() + ", ";
                        }
                    }
                }
            }
        }
        // The trailing separator is cut only when the list is longer than 3 characters. For
        // example "A, B, " (6) becomes "A, B".
        if (supportedList.length() > 3) {
            supportedList = supportedList.substring(0, supportedList.length() - 2);
        }
        // Whenever isInform is true, names ends with ", ", so cutting two characters cannot go
        // below zero.
        if (isInform) {
            names = names.substring(0, names.length() - 2);
        } else if (mType == BACKUP_SERVICE_BACKUP) {
            // at least 100 MB must be free to start a data backup
            if (UTUtils.getAvailableMemorySize() - 104857600L < 0L) {
                showBackupNoAvaliableMemory();
            } else {
                // When every row is supported, backup skips this dialog and goes to the USIM check
                // as type 1, then stops pending retries.
                DataBackupAlertPopup(1, group, view);
                stopRetryAll();
            }
            return;
        }

        String noticeMessage = "";
        int infoTitleResId;
        DialogButtonType buttonType;
        String infoMessage;
        // Only reached in backup mode when some row is unsupported, so names is never empty here.
        if (mType == BACKUP_SERVICE_BACKUP) {
            infoTitleResId = R.string.backup_dialog_title_backup_info;
            infoMessage = getString(R.string.backup_dialog_message_backup_not_support, names) + "\n\n"
                    + getString(R.string.backup_message_bacup_start_data_all);
            buttonType = DialogButtonType.BackupCancelType;
        } else {
            if (isInform) {
                String restoreMessage;
                // The message notice is added only when the message item is supported and no phone
                // number could be read. The newest message backup decides the text: an "MM" prefix
                // gives one notice, an "SM" prefix gives none, and anything else, including no
                // backup at all, gives the other notice.
                if (!isMessage && (pNumber == null || pNumber.length() < 1)) {
                    ArrayList<DeviceDataBackupGroup> dateMessageBackupList = mDeviceDataManager.getDataBackupList("message");
                    if (dateMessageBackupList != null && dateMessageBackupList.size() > 0)
                        backupInfo = mDeviceDataManager.getBackupInfoLastDate(dateMessageBackupList);

                    if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_MM")) {
                        restoreMessage = getString(R.string.backup_message_none_restore_message_no_usim) + "\n\n";
                    } else if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_SM")) {
                        restoreMessage = "";
                    } else {
                        restoreMessage = getString(R.string.backup_message_none_restore_mms_no_usim) + "\n\n";
                    }
                    restoreMessage += getString(R.string.backup_dialog_message_restore_not_support, names) + "\n\n";
                } else {
                    restoreMessage = getString(R.string.backup_dialog_message_restore_not_support, names) + "\n\n";
                }
                // A length over 1 means at least one supported title was collected.
                if (supportedList.length() > 1) {
                    // Supported titles such as "A, B" fill the restore info format; without any,
                    // the generic start text follows.
                    infoMessage = restoreMessage + getString(R.string.backup_dialog_message_restore_info_data, supportedList);
                } else {
                    infoMessage = restoreMessage + getString(R.string.backup_message_restore_data_start);
                }
            } else {
                if (pNumber == null || pNumber.length() < 1) {
                    ArrayList<DeviceDataBackupGroup> dateMessageBackupList = mDeviceDataManager.getDataBackupList("message");
                    if (dateMessageBackupList != null && dateMessageBackupList.size() > 0)
                        backupInfo = mDeviceDataManager.getBackupInfoLastDate(dateMessageBackupList);

                    if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_MM")) {
                        noticeMessage = getString(R.string.backup_message_none_restore_message_no_usim) + "\n\n";
                        // With an "MM"-prefixed newest backup, the collected supported list is
                        // replaced by this fixed text, whatever items were actually supported.
                        supportedList = "통화목록, 캘린더";
                    } else if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_SM")) {
                        noticeMessage = "";
                    } else {
                        noticeMessage = getString(R.string.backup_message_none_restore_mms_no_usim) + "\n\n";
                    }
                }
                if (supportedList.length() > 1) {
                    infoMessage = noticeMessage + getString(R.string.backup_dialog_message_restore_info_data, supportedList);
                } else {
                    infoMessage = noticeMessage + "\n\n" + getString(R.string.backup_message_restore_data_start);
                }
            }
            buttonType = DialogButtonType.RestoreCancelType;
            infoTitleResId = R.string.backup_dialog_title_restore_info;
        }

        // Title, message and button set were all chosen above by mode and support state.
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(infoTitleResId), infoMessage, 1, null, 0, false, buttonType);
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            public void onClick(int nResource, int nSelect) {
                // Restore continues to the account step only if the memory check passes. Backup
                // marks just this group as working before the process starts.
                if (nResource == R.string.backup_button_name_dialog_restore) {
                    if (checkAvaliableMemory("data", -1)) {
                        int position = mBackupProcessManager.getListGroupIndex("data");
                        BackupListGroup dataGroup = mBackupProcessManager.getListData().get(position);
                        // Restore passes the last index of the data group with isAllWork false, so
                        // only data is restored and the app lists stay as they are.
                        showAccount(dataGroup.getListData().size() - 1, false);
                    }
                } else if (nResource == R.string.backup_button_name_dialog_backup) {
                    stopRetryAll();
                    // Backup also stops pending retries before it marks the group.
                    group.setWork(true);
                    startBackupRestoreProcess();
                } else if (mType == BACKUP_SERVICE_RESTORE) {
                    // cancelled restore: clear the work flag of every group
                    ArrayList<BackupListGroup> groups = mBackupProcessManager.getListData();
                    for (int i = 0; i < groups.size(); i++) {
                        groups.get(i).setWork(false);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * The description is updated only when the app backup list has entries. When no backed-up app
     * is left to restore, the app state becomes NoneBRitem.
     */
    private void showAppRestoreStandby(){
        List<UTAppBackupInfo> mAppBackupList = mAppDataManager.getAppBackupList();
        UBLog.d("", "setChildViewInfo()  appBackupList.size(): "+ mAppBackupList.size());
        if (mAppBackupList == null || mAppBackupList.size() > 0) {
            if (!existRestoreApp()) {
                mBackupProcessManager.mAppWorkingState = itemstate.NoneBRitem;
                setAppmainDescription(R.string.backup_default_backup_wait, R.string.backup_message_none_restore_install_app);
            } else {
                setAppmainDescription(R.string.backup_default_backup_wait, R.string.backup_default_restore_wait);
            }
        }
    }

    /**
     * Info dialog for backing up or restoring everything. The memory check runs first, and nothing
     * is shown if it fails.
     */
    private void showPhoneAllBackupRestoreInfo() {
        String names = "";
        String pname = "";
        int type = Build.VERSION.SDK_INT;
        String infoMessage = null;
        String tempSupportedList = "";
        boolean isInform = false;
        int infoTitleResId;
        // Backup buttons are the default; every restore path switches to RestoreCancelType.
        DialogButtonType buttonType = DialogButtonType.BackupCancelType;
        if(!checkAvaliableMemory("backup_all",-1))
            return;

        TelephonyManager TelManager = (TelephonyManager) mContext.getSystemService(Activity.TELEPHONY_SERVICE);
        String pNumber = null;
        // Unlike the data-only popup, this one needs both READ_SMS and READ_PHONE_STATE on API 23+
        // before it reads the number.
        if (type >= Build.VERSION_CODES.M) {
            if (appContext.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                    && appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (TelManager != null)
                    pNumber = TelManager.getLine1Number();
            }
        } else {
            if (TelManager != null)
                pNumber = TelManager.getLine1Number();
        }

        ArrayList<BackupListGroup> listDataAll = mBackupProcessManager.getListData();
        boolean isMessage = false;
        for (int i = 0; i < listDataAll.size(); i++) {

            if (listDataAll.get(i).getType().equals("data")) {

                // The last row is left out. The restore path later passes that same index, size -
                // 1, to showAccount, and showSelectRestoreType restores the whole group when that
                // row's type is "button".
                for (int j = 0; j < listDataAll.get(i).getListData().size() - 1; j++) {
                    BackupListInfo item = listDataAll.get(i).getListData().get(j);

                    if (!item.isSupported()) {
                        if (item.getType().equals("message")) {
                            isMessage = true;
                        }
                        names += item.getTitle() + ", ";
                        isInform = true;
                    } else {
                        if (!item.getType().equals("contact")) {
                            tempSupportedList += item.getTitle() + ", ";
                        }
                    }

                }
            }
        }
        if (tempSupportedList.length() > 3) {
            tempSupportedList = tempSupportedList.substring(0, tempSupportedList.length() - 2); //첫번째 마지막의   ,  삭제
        }
        if (isInform) {
            // pname receives the unsupported titles without the final separator, so "A, B, "
            // becomes "A, B".
            pname += names.substring(0, names.length() - 2);
            // This backup text is overwritten in restore mode, and rebuilt again below in backup
            // mode.
            infoMessage = getString(R.string.backup_dialog_message_backup_not_support, pname) + "\n\n" + getString(R.string.backup_message_bacup_start_all);

            if (mType == BACKUP_SERVICE_RESTORE) {

                // The message notice is skipped when the message item is unsupported or a phone
                // number is present. In that case only the not-supported text leads the message.
                if (isMessage || (pNumber != null && pNumber.length() >= 1)) {
                    infoMessage = getString(R.string.backup_dialog_message_restore_not_support, pname) + "\n\n";
                } else {
                    ArrayList<DeviceDataBackupGroup> dateMessageBackupList = mDeviceDataManager.getDataBackupList("message");
                    UTDeviceBackupInfo backupInfo = null;
                    if (dateMessageBackupList != null && dateMessageBackupList.size() > 0)
                        backupInfo = mDeviceDataManager.getBackupInfoLastDate(dateMessageBackupList);

                    if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_MM")) {
                        infoMessage = getString(R.string.backup_message_none_restore_message_no_usim) + "\n\n";
                    } else if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_SM")) {
                        infoMessage = "";

                    } else {
                        infoMessage = getString(R.string.backup_message_none_restore_mms_no_usim) + "\n\n";
                    }
                    infoMessage += getString(R.string.backup_dialog_message_restore_not_support, pname) + "\n\n";
                }

                if (tempSupportedList.length() > 1) {
                    infoMessage += getString(R.string.backup_dialog_message_restore_info_all, tempSupportedList);
                } else {
                    infoMessage += getString(R.string.backup_message_restore_start_all);
                }
                buttonType = DialogButtonType.RestoreCancelType;
                infoTitleResId = R.string.backup_dialog_title_restore_info;

            } else {
                infoTitleResId = R.string.backup_dialog_title_backup_info_all;
            }
        } else {
            // With nothing unsupported, pname holds the generic question text. In restore mode it
            // is replaced when a supported list exists, and that value is what the check before
            // showAccount compares against.
            pname = getString(R.string.backup_dialog_message_backup_info_all); //전체내용을 백업하시겠습니까?
            if (mType == BACKUP_SERVICE_RESTORE) {

                if (pNumber != null && pNumber.length() >= 1) {
                    if (tempSupportedList.length() > 1) {
                        pname = getString(R.string.backup_dialog_message_restore_info_all_kikat, tempSupportedList);
                    }
                    // With a readable line number, the restore text is pname, either the generic
                    // question or the kikat variant built from the supported list.
                    infoMessage = pname;
                } else {
                    ArrayList<DeviceDataBackupGroup> dateMessageBackupList = mDeviceDataManager.getDataBackupList("message");
                    UTDeviceBackupInfo backupInfo = null;
                    if (dateMessageBackupList != null && dateMessageBackupList.size() > 0)
                        backupInfo = mDeviceDataManager.getBackupInfoLastDate(dateMessageBackupList);

                    if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_MM")) {
                        infoMessage = getString(R.string.backup_message_none_restore_message_no_usim) + "\n\n";
                        tempSupportedList = "통화목록, 캘린더";
                    } else if (backupInfo != null && backupInfo.getFileName().startsWith("BRS_MESSAGE_SM")) {
                        infoMessage = "";
                    } else {
                        infoMessage = getString(R.string.backup_message_none_restore_mms_no_usim) + "\n\n";
                    }
                    if (tempSupportedList.length() > 1) {
                        infoMessage += getString(R.string.backup_dialog_message_restore_info_all, tempSupportedList);
                        // pname is updated together with infoMessage, and pname is what the
                        // contact-skip check further down compares.
                        pname = getString(R.string.backup_dialog_message_restore_info_all, tempSupportedList);
                    }
                }
                buttonType = DialogButtonType.RestoreCancelType;
                infoTitleResId = R.string.backup_dialog_title_restore_info;

            } else {
                infoMessage = pname;
                infoTitleResId = R.string.backup_dialog_title_backup_info_all;
            }
        }

        // In backup mode, unsupported items first need a confirmation dialog. Otherwise the backup
        // alert opens directly. Cancelling clears notificationType and the selected backup/restore
        // type.
        if (mType == BACKUP_SERVICE_BACKUP) {

            if (isInform) {
                infoMessage = getString(R.string.backup_dialog_message_backup_not_support, pname) + "\n\n"
                        + getString(R.string.backup_message_bacup_start_all);
                UTBackupDialog Bdialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_backup_info), infoMessage, 1, null, 0, false,
                        DialogButtonType.BackupCancelType);
                Bdialog.setDialogListener(new UTBackupDialog.DialogListener() {
                    public void onClick(int nResource, int nSelect) {
                        switch (nResource) {
                            //Backup process start
                            case R.string.backup_button_name_dialog_backup:
                                UBLog.d("", "backup_button_name_dialog_backup click");
                                // Confirming goes to the USIM check as type 0, which leads to
                                // startPhoneAllBackup.
                                DataBackupAlertPopup(0, null, null);
                                break;
                            //Backup process cancel
                            default:
                                // 취소
                                notificationType = null;
                                mBackupProcessManager.setSelectBackupRestoreType(null);
                                break;
                        }
                    }
                });
                Bdialog.show();
            } else {
                // When every item is supported, backup goes straight to the USIM check as type 0.
                DataBackupAlertPopup(0, null, null);
            }

        } else {

            List<DeviceDataBackupGroup> backupList = mDeviceDataManager.getDataBackupList("contact");

            int backupListSize = 0;
            if (backupList != null)
                backupListSize = backupList.size();
            // The restore dialog is skipped and the account step opens directly only when no
            // contact backup exists and pname equals this exact text.
            if (backupListSize <= 0 && pname.equals("통화목록, 메시지, 캘린더, 웹북마크")) {
                int position = mBackupProcessManager.getListGroupIndex("data");
                final BackupListGroup group = mBackupProcessManager.getListData().get(position);
                showAccount(group.getListData().size() - 1, true);

            } else {
                UTBackupDialog dialog_restore = UTBackupDialog.createMessageDialog(this, getString(infoTitleResId), infoMessage, 1, null, 0, false, buttonType);
                dialog_restore.setDialogListener(new UTBackupDialog.DialogListener() {

                    public void onClick(int nResource, int nSelect) {
                        switch (nResource) {
                            case R.string.backup_button_name_dialog_backup:
                            case R.string.backup_button_name_dialog_restore:
                                int position = mBackupProcessManager.getListGroupIndex("data");
                                // The all-apps working flag is set before the account step opens,
                                // so it is already on when that step runs.
                                mBackupProcessManager.misAppsAllworking = true;
                                final BackupListGroup group = mBackupProcessManager.getListData().get(position);
                                showAccount(group.getListData().size() - 1, true);
                                break;

                            default:
                                // 취소
                                notificationType = null;
                                mBackupProcessManager.setSelectBackupRestoreType(null);
                                break;
                        }

                    }
                });
                dialog_restore.show();
            }
        }
    }

    /**
     * Marks every group as working. For the app group it also reconciles device-app flags against
     * the backup list, and only then starts the process.
     */
    public void startPhoneAllBackup(ArrayList<BackupListGroup> allBackupList) {

        // The all-apps flag is raised before any group is marked.
        mBackupProcessManager.misAppsAllworking = true;
        int size = allBackupList.size();

        for (int i = 0; i < size; i++) {
            // Every group is marked, including the app group whose device flags are set just
            // below.
            allBackupList.get(i).setWork(true);
            if (allBackupList.get(i).getType().equals("app")) { //APP backup의 otherType : App

                List<UTAppBackupInfo> allBackupList_AppInfo = mAppDataManager.getAppBackupList();

                // For each backed-up app, look for the installed app with the same package name.
                // An installed app whose version is not newer than its backup is flagged true. A
                // newer installed app keeps its flag and stops the inner search.
                for (int k = 0; k < allBackupList_AppInfo.size(); k++) {
                    for (int kk = 0; kk < mAppDataManager.getAppDeviceList().size(); kk++) {
                        if (allBackupList_AppInfo.get(k).getPackageName().equals(mAppDataManager.getAppDeviceList().get(kk).getPackageName())) {
                            if (allBackupList_AppInfo.get(k).getVersionCode() < mAppDataManager.getAppDeviceList().get(kk).getVersionCode()) {

                                if (mAppDataManager.getAppDeviceList().get(kk).getIsBackupApp())
                                    break;
                                mAppDataManager.getAppDeviceList().get(kk).setIsBackupApp(false);
                                break;
                            } else {
                                mAppDataManager.getAppDeviceList().get(kk).setIsBackupApp(true);
                            }
                        }
                    }
                }
                // The app data manager receives the device list only after all flags have been
                // set.
                mAppDataManager.setAllWork(mAppDataManager.getAppDeviceList());
            }
        }

        // Working state is set and retries are stopped before the app description is chosen and
        // the process starts.
        mBackupProcessManager.setAllWorking(true);
        stopRetryAll();

        // existBackupApp recomputes the flags. It returns true while any installed app is still
        // flagged false.
        if (existBackupApp()) {
            mBackupProcessManager.mAppWorkingState = itemstate.Waiting;
            setAppmainDescription(R.string.backup_default_backup_wait, R.string.backup_default_restore_wait);
        } else {
            mBackupProcessManager.mAppWorkingState = itemstate.NoneBRitem;
            setAppmainDescription(R.string.backup_message_none_backup_app, R.string.backup_message_none_restore_install_app);
        }

        startBackupRestoreProcess();
    }

    /**
     * Flags restore entries against installed apps and returns true if any restore entry is still
     * flagged false. Entries with no installed package of the same name keep the flag they already
     * had.
     */
    private boolean existRestoreApp() {

        for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {

            for (int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {

                if (mAppDataManager.getAppRestoreList().get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
                    // only a backup newer than the installed app is left to restore
                    if (mAppDataManager.getAppRestoreList().get(i).getVersionCode() > mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {

                        if (!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp())
                            mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(false);
                    } else {
                        // An installed version equal to or newer than the backup marks the entry
                        // true, so it no longer counts as restorable.
                        mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(true);
                    }
                }
            }
        }
        // The result rests only on the flags. Those flags live on the manager's list elements and
        // persist between calls.
        boolean isFlagRestoreApp = false;
        for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
            if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                isFlagRestoreApp = true;
            }
        }

        return isFlagRestoreApp;
    }

    /**
     * Flags installed apps against the backup list and returns true if any installed app is still
     * flagged false.
     */
    private boolean existBackupApp() {

        for (int i = 0; i < mAppDataManager.getAppDeviceList().size(); i++) {

            for (int j = 0; j < mAppDataManager.getAppBackupList().size(); j++) {

                if (mAppDataManager.getAppBackupList().get(j).getPackageName().equals(mAppDataManager.getAppDeviceList().get(i).getPackageName())) {
                    // an installed app newer than its backup keeps its current flag
                    if (mAppDataManager.getAppBackupList().get(j).getVersionCode() < mAppDataManager.getAppDeviceList().get(i).getVersionCode()) {

                        if (mAppDataManager.getAppDeviceList().get(i).getIsBackupApp())
                            break;
                        mAppDataManager.getAppDeviceList().get(i).setIsBackupApp(false);
                        break;
                    } else {
                        // An installed version not newer than its backup marks the app true, so it
                        // no longer counts as needing a backup.
                        mAppDataManager.getAppDeviceList().get(i).setIsBackupApp(true);
                    }
                }
            }
        }
        boolean isFlagBackupApp = false;
        for (int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {
            if (!mAppDataManager.getAppDeviceList().get(j).getIsBackupApp()) {
                isFlagBackupApp = true;
            }
        }

        return isFlagBackupApp;
    }

	/**
	 * Returns the total file size of device apps that still need backing up. An installed app is
	 * flagged as already backed up when its stored backup has the same or a higher version code. A
	 * newer installed version leaves its flag as it was. Example: stored 5 and installed 5 flags
	 * the app, so it is skipped; stored 3 and installed 5 leaves an unflagged app counted. If the
	 * backup list is null, nothing is flagged and 0 is returned.
	 */
	private long getWorkingBackupAppSize() {
		List<UTAppBackupInfo> deviceAppList = mAppDataManager.getAppDeviceList();
		List<UTAppBackupInfo> mBackupApp = mAppDataManager.getAppBackupList();
		// The work list is emptied before the flags are recomputed.
		mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
		long uplusboxSize = 0;
		if(mBackupApp != null) {
			for(int i = 0; i < mBackupApp.size(); i++) {
				for(int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {
					if(mBackupApp.get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
						if(mBackupApp.get(i).getVersionCode() < mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {
							if(!mAppDataManager.getAppDeviceList().get(j).getIsBackupApp()) {
								mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(false);
							}
						} else {
							mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(true);
						}
					}
				}
			}
			// Only apps left unflagged add to the total. The sum is a long, so sizes past the int
			// range still add up correctly.
			for(UTAppBackupInfo backupAppInfo : deviceAppList) {
				if(!backupAppInfo.getIsBackupApp()) {
					uplusboxSize += backupAppInfo.getFileSize();
				}
			}
		}
		return uplusboxSize;
	}
	/**
	 * Rebuilds the restore list from the stored backups, then sums the size of entries that would
	 * really be restored. An entry is flagged when the installed version code is equal or higher,
	 * so only strictly newer backups, or apps not installed, are counted. Example: stored 7
	 * against installed 6 is counted; 6 against 6 is flagged and skipped. The backup list must not
	 * be null here, because the loop has no null check.
	 */
	private long getWorkingRestoreAppSize() {
		List<UTAppBackupInfo> uplusboxList = mAppDataManager.getAppBackupList();
		// Both lists are cleared first, so each call starts from an empty restore list.
		mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());
		mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());

		for(int i = 0; i < uplusboxList.size(); i++) {
			UTAppBackupInfo UTAppBackupInfo = uplusboxList.get(i);
				mAppDataManager.addRestoreAppData(UTAppBackupInfo, mAppDataManager.getAppDeviceListSortType());
		}
		for(int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {
			for(int j = 0; j < mAppDataManager.getAppDeviceList().size(); j++) {
				if(mAppDataManager.getAppRestoreList().get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())) {
					if(mAppDataManager.getAppRestoreList().get(i).getVersionCode() > mAppDataManager.getAppDeviceList().get(j).getVersionCode()) {
						if(!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
							mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(false);
						}
					} else {
						mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(true);
					}
				}
			}
		}

		long uplusboxSize = 0;
		for(int i =0; i< mAppDataManager.getAppRestoreList().size(); i++) {
			UTAppBackupInfo backupAppInfo = mAppDataManager.getAppRestoreList().get(i);
			if(!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
				uplusboxSize += backupAppInfo.getFileSize();
			}
		}
		return uplusboxSize;
	}

	/**
	 * Shows the mobile network error dialog for the transfer of link. mType 0 selects the backup
	 * wording and any other value selects restore. Any earlier instance is dismissed and replaced,
	 * so only one is held.
	 */
	private void showDisconnectedAboutData(String link){
		UBLog.d("","################# showDisconnectedAboutData");
		String messageFormat = null;
		if(mType==BACKUP_SERVICE_BACKUP)
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_backup));
		else
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_restore));

		if(mMobileDisconnectedDataDialog != null) {
			if(mMobileDisconnectedDataDialog.isShowing()) {
				mMobileDisconnectedDataDialog.dismiss();
			}
			mMobileDisconnectedDataDialog = null;
		}

		// ConnectDataMobileNetworkCancelType supplies the retry and cancel buttons handled below.
		mMobileDisconnectedDataDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this, getString(R.string.backup_dialog_title_info), messageFormat, 1,
				null, 0,false, UTBackupDialog.DialogButtonType.ConnectDataMobileNetworkCancelType);

		// Retry turns the Wi-Fi setting off and restarts the transfer of link. Cancel stops
		// retrying and sets the shared error flag.
		mMobileDisconnectedDataDialog.setDialogListener(new UTBackupDialog.DialogListener(){
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_retry:
						// Retry clears the Wi-Fi setting before restarting the transfer, as the
						// start dialog's 3G choice does.
						mSettingManager.setWiFi(false);
						mBackupProcessManager.startRetry(link);
						break;
					case R.string.backup_button_name_cancel:
						// The field is static, so the flag outlives this activity instance.
						mClickNetworkConnectionError = true;
						mBackupProcessManager.stopRetry();
						String message = "";
						if(mType==BACKUP_SERVICE_BACKUP)
							message = getString(R.string.backup_default_backup_wait_stop);
						else
							message = getString(R.string.backup_default_restore_wait_stop);
							// Uses the static appContext, which must be set before cancel is
							// tapped.
							Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
						break;
				}

				// This reset runs for every button, including any the switch does not handle.
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mMobileDisconnectedDataDialog.dismiss();
			}
		});

		mMobileDisconnectedDataDialog.show();
	}

	/**
	 * Wi-Fi variant for one transfer uri. Continue clears the Wi-Fi setting and retries the uri;
	 * cancel and back stop retries and raise the static error flag.
	 */
	private void showWiFiDisconnectedAboutData(final String link) {
		UBLog.d("","################# showWiFiDisconnectedAboutData");
		String messageTitle = null;
		if(mType==BACKUP_SERVICE_BACKUP)
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_backup));
		else
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_restore));

		if(mWiFiDisconnectedDataDialog != null) {
			if(mWiFiDisconnectedDataDialog.isShowing()) {
				mWiFiDisconnectedDataDialog.dismiss();
			}
			mWiFiDisconnectedDataDialog = null;
		}

		// Unlike the mobile dialog, this one adds an info line and uses the continue/cancel button
		// set.
		mWiFiDisconnectedDataDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageTitle, 1,
				getString(R.string.backup_message_wifi_disconneted_info), 1, false,
				UTBackupDialog.DialogButtonType.ConnectDataNetworkCancelType);

		// Back stops retrying like cancel does, but it leaves the saved disconnect type, indices
		// and uri as they are.
		mWiFiDisconnectedDataDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
			@Override
			public void onBackPressed() {
				mClickNetworkConnectionError = true;
				mBackupProcessManager.stopRetry();
				mWiFiDisconnectedDataDialog.dismiss();
			}
		});

		mWiFiDisconnectedDataDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_cancel:
						mClickNetworkConnectionError = true;
						mBackupProcessManager.stopRetry();
						break;
					case R.string.backup_button_name_continue:
						mSettingManager.setWiFi(false);
						mBackupProcessManager.startRetry(link);
						break;
				}

				// Every button ends with the disconnect state reset, so the next onResume or
				// refreshView does not reopen this dialog.
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mWiFiDisconnectedDataDialog.dismiss();
			}
		});

		mWiFiDisconnectedDataDialog.show();
	}

	/**
	 * Shows the mobile network error dialog for the item at groupIndex/childIndex. Back and cancel
	 * both drop the working "data" entry from the device data backup list, then call networkCancel
	 * for these indices. Retry resumes the same indices.
	 */
	private void showMobileDisconnectedInfo(final int groupIndex, final int childIndex) {
		UBLog.e("","################## showMobileDisconnectedInfo");
		String messageFormat = null;
		if(mType==BACKUP_SERVICE_BACKUP)
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_backup));
		else
			messageFormat = String.format(getString(R.string.backup_message_exception_network_error), getString(R.string.backup_button_name_restore));
		if(mMobileDisconnectedDialog != null) {
			if(mMobileDisconnectedDialog.isShowing()) {
				mMobileDisconnectedDialog.dismiss();
			}
			mMobileDisconnectedDialog = null;
		}

		mMobileDisconnectedDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageFormat, 1,
				null, 0, false,UTBackupDialog.DialogButtonType.ConnectDataMobileNetworkCancelType);

		mMobileDisconnectedDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
			@Override
			public void onBackPressed() {
				UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
				// The cast below relies on "data" entries holding a UTDeviceBackupInfo.
				if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
					UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
					if(backupInfo!=null){
						UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
						List<DeviceDataBackupGroup> mAlbum = manager.getDataBackupList(backupListInfo.getType());
						// The entry is removed through the manager and then from the list itself.
						// List.remove does nothing if the entry is already gone.
						manager.removeBackupDataInfo(mAlbum, backupInfo);
						mAlbum.remove(backupInfo);
					}
				}
				UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
				// networkCancel ends the item at these indices after its backup entry has been
				// dropped.
				mBackupProcessManager.networkCancel(groupIndex, childIndex);
				mMobileDisconnectedDialog.dismiss();
			}
		});

		mMobileDisconnectedDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_retry:
						// The Wi-Fi setting is turned off before the retry starts.
						mSettingManager.setWiFi(false);
						mBackupProcessManager.retryNetwork(groupIndex, childIndex);
						break;
					case R.string.backup_button_name_cancel:
						UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
						if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
							UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
							if(backupInfo!=null){
								UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
								List<DeviceDataBackupGroup> mAlbum = manager.getDataBackupList(backupListInfo.getType());
								manager.removeBackupDataInfo(mAlbum, backupInfo);
								mAlbum.remove(backupInfo);
							}
						}
						UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
						mBackupProcessManager.networkCancel(groupIndex, childIndex);
						break;
				}
				// As in the other reconnect dialogs, the stored disconnect type, indices and uri
				// are cleared whatever the button, so the dialog does not return on resume.
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mMobileDisconnectedDialog.dismiss();
			}
		});

		if(!mMobileDisconnectedDialog.isShowing())
			mMobileDisconnectedDialog.show();
	}

	/**
	 * Wi-Fi counterpart of the mobile dialog, with continue in place of retry.
	 */
	private void showWiFiDisconnectedInfo(final int groupIndex, final int childIndex) {
		UBLog.e("","################## showWiFiDisconnectedInfo");
		String messageTitle = null;
		if(mType==BACKUP_SERVICE_BACKUP)
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_backup));
		else
			messageTitle = String.format(getString(R.string.backup_message_wifi_disconneted), getString(R.string.backup_button_name_restore));

		if(mWiFiDisconnectedDialog != null) {
			if(mWiFiDisconnectedDialog.isShowing()) {
				mWiFiDisconnectedDialog.dismiss();
			}
			mWiFiDisconnectedDialog = null;
		}

		mWiFiDisconnectedDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageTitle, 1,
				getString(R.string.backup_message_wifi_disconneted_info), 1, false,
				UTBackupDialog.DialogButtonType.ConnectDataNetworkCancelType);

		// Back does the same cleanup as cancel, but unlike cancel it does not reset the stored
		// disconnect state.
		mWiFiDisconnectedDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed(){
			@Override
			public void onBackPressed() {
				UBLog.d("","############ 들어오냐?");
				UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
				if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
					UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
					if(backupInfo!=null){
						UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
						List<DeviceDataBackupGroup> mAlbum = manager.getDataBackupList(backupListInfo.getType());
						manager.removeBackupDataInfo(mAlbum, backupInfo);
						mAlbum.remove(backupInfo);
					}
				}
				UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
				mBackupProcessManager.networkCancel(groupIndex, childIndex);
				mWiFiDisconnectedDialog.dismiss();
			}
		});

		mWiFiDisconnectedDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(final int resourceId, final int buttonType) {
				switch(resourceId) {
					case R.string.backup_button_name_continue:
						mSettingManager.setWiFi(false);
						UBLog.i("","#############[MainActivity] 여기서 retrywork");
						mBackupProcessManager.retryNetwork(groupIndex, childIndex);
						break;
					case R.string.backup_button_name_cancel:
						UTBackupProcessManager.BackupListInfo backupListInfo = mBackupProcessManager.getWorkingBackupInfo();
						if((backupListInfo !=null) && (backupListInfo.getType()!=null) && (backupListInfo.getType().equals("data"))){
							UTDeviceBackupInfo backupInfo = (UTDeviceBackupInfo) backupListInfo.getDataInfo();
							if(backupInfo!=null){
								UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
								List<DeviceDataBackupGroup> mAlbum = manager.getDataBackupList(backupListInfo.getType());
								manager.removeBackupDataInfo(mAlbum, backupInfo);
								mAlbum.remove(backupInfo);
							}
						}
						UBLog.e("","#################### groupIndex : " + groupIndex + "/childIndex : " + childIndex);
						mBackupProcessManager.networkCancel(groupIndex, childIndex);
						break;
				}
				mSettingManager.setDisConnectType(-1);
				mSettingManager.setBackupRestoreDataIndex(-1, -1);
				mSettingManager.setUri(null);
				mWiFiDisconnectedDialog.dismiss();
			}
		});

		if(!mWiFiDisconnectedDialog.isShowing())
			mWiFiDisconnectedDialog.show();
	}

	/**
	 * Shows an OK-only dialog. Any button stops the item at the given indices. When mType is 0,
	 * the formatted message is replaced by fixed text built from appName.
	 */
	private void showAppFileNotFound(final int groupIndex, final int childIndex, final String appName) {
		String messageFormat = null;
		if(mType==BACKUP_SERVICE_BACKUP) {
			messageFormat = String.format(getString(R.string.backup_message_exception_file_not_found), getString(R.string.backup_button_name_backup));
			messageFormat = appName + " 앱이 삭제되어 백업할 수 없습니다.";
		} else
			messageFormat = String.format(getString(R.string.backup_message_exception_file_not_found), getString(R.string.backup_button_name_restore));

		final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info), messageFormat, 1,
				null, 1, false,UTBackupDialog.DialogButtonType.OKType);

		backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int resourceId, int buttonType) {
				// Any button ends only the item at these indices.
				mBackupProcessManager.backuprestoreStop(groupIndex, childIndex);
				backupMessageDialog.dismiss();
			}
		});

		backupMessageDialog.show();
	}

	/**
	 * Sizes are checked against cloud space when mType is 0 (backup) and device memory when it is
	 * 1 (restore); on failure the dialog is shown and false is returned.
	 */
	private boolean checkAvaliableMemory(String taskType, int childPosition)
	{
		long spaceSize = 0;

		long dataSize = 0;
		// External SD size, read only when restoring everything.
		long sub_spaceSize=0;
		
		// childPosition only matters for a mType 0 "data" check: 0 to 3 pick contact, call
		// history, message or calendar, -1 sums all four, and any other value leaves dataSize at
		// 0.
		if(mType == BACKUP_SERVICE_BACKUP)
		{
			
			// Backup compares against the available cloud box space.
			spaceSize = mSettingManager.getUplusBoxAvailable();

			if(taskType.equals("data"))
			{
				if(childPosition == 0)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CONTACT" );
				}
				else if(childPosition == 1)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CALL_HISTORY" );
				}
				else if(childPosition == 2)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_MESSAGE" );
				}
				else if(childPosition == 3)
				{
					dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CALENDAR" );
				}
				else if(childPosition == -1)
				{
					// Both SDK branches add the same four sizes.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)	{
						dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CONTACT" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALL_HISTORY" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_MESSAGE" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALENDAR" );
					}
					else{
						
						dataSize = mBackupProcessManager.getDataBackupSize( "BRS_CONTACT" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALL_HISTORY" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_MESSAGE" );
						dataSize += mBackupProcessManager.getDataBackupSize( "BRS_CALENDAR" );
						
					}
				}
			}
			else if(taskType.equals("app"))
			{
				// App size is the sum of the current work list, so the list has to be built before
				// this check; an empty list adds 0.
				for(int i = 0; i < mAppDataManager.getAppWorkList().size(); i++)
				{
					dataSize += mAppDataManager.getAppWorkList().get(i).getFileSize();
				}
			}
			else if(taskType.equals("backup_all"))
			{
				UBLog.d("","############################## UTUtils.isDeviceSupported() : " + UTUtils.isDeviceSupported());
				// Only the data total depends on device support; the app size on the next line is
				// always added.
				if(UTUtils.isDeviceSupported())
				dataSize += mBackupProcessManager.getDataBackupTotalSize(); 
				dataSize += getWorkingBackupAppSize();
			}
		}
		else if(mType == BACKUP_SERVICE_RESTORE)
		{
			
			// Restore compares against free device memory.
			spaceSize = UTUtils.getAvailableMemorySize();

			if(taskType.equals("data"))
			{
				// The restore data size sums all four types, whichever row was picked.
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "contact" );
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "call" );
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "message" );
				dataSize += mDeviceDataManager.getDeviceBackupDataSize( "calendar" );
			}
			else if(taskType.equals("app"))
			{
				for(int i = 0; i < mAppDataManager.getAppWorkList().size(); i++)
				{
					dataSize += mAppDataManager.getAppWorkList().get(i).getFileSize();
				}
			}
			else if(taskType.equals("backup_all"))
			{
				// A positive external SD card size lets backup_all pass once the reserve check
				// succeeds, without the later data-size comparison.
				sub_spaceSize=mBackupProcessManager.getextSDcardsize();
				
				long appDataSize = getWorkingRestoreAppSize();
				UBLog.i("","######### appDataSize : " + UTUtils.getSizeString(appDataSize));

				long dataDataSize = 0;
				dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "contact" );
      			dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "call" );
      			dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "message" );
      			dataDataSize += mDeviceDataManager.getDeviceBackupDataSize( "calendar" );

      			dataSize = appDataSize + dataDataSize;
			}
		}
		
		// With 200 MB of data the requirement becomes 200 + 500 = 700 MB. The reserve 524288000 is
		// 500 × 1024 × 1024 bytes.
		UBLog.i("","######### dataSize : " + UTUtils.getSizeString(dataSize));
		// required space: data plus a 500MB reserve
		long requiredSize = dataSize + 524288000L;
		UBLog.i("","######### dataSize+500MB : " + UTUtils.getSizeString(requiredSize));
		UBLog.i("","######### spaceSize : " + UTUtils.getSizeString(spaceSize) + "/" + UTUtils.getSizeString(524288000L));
		
		// For restore, "backup_all" needs more than data plus 500MB, so space exactly equal to
		// requiredSize fails.
		if(mType == BACKUP_SERVICE_RESTORE && taskType.equals("backup_all"))
		{
			// Under 500MB the minimum size is left at 0, so the dialog shows the fixed 500MB
			// message.
			if(spaceSize < 524288000L)
			{
				showNoAvaliableMemoryInfo();
				return false;
			}
			else if(spaceSize > requiredSize)
			{
				if(sub_spaceSize>0){
					return true;	
				}
				if(spaceSize > dataSize)
					return true;
				else
				{
					// Must be set before the dialog is shown, because the dialog reads the minimum
					// size and then resets it to 0.
					setMinimumDeviceSize(requiredSize);
					showNoAvaliableMemoryInfo();
					return false;
				}
				
			}
			else
			{
				setMinimumDeviceSize(requiredSize);
				showNoAvaliableMemoryInfo();
				return false;
			}
		}
		else if(mType == BACKUP_SERVICE_RESTORE && taskType.equals("app"))
		{
			// App restore needs the 500 MB floor and then data plus the reserve. With 1000 MB free
			// and 600 MB of apps it fails, since 1100 MB are needed.
			if(spaceSize < 524288000L)
			{
				showNoAvaliableMemoryInfo();
				return false;
			}
			else if(requiredSize > spaceSize)
			{
				setMinimumDeviceSize(requiredSize);
				showNoAvaliableMemoryInfo();
				return false;
			}
		}
		else if(mType == BACKUP_SERVICE_RESTORE && taskType.equals("data"))
		{
			// Data restore needs only the 500 MB floor, not data plus the reserve.
			if(spaceSize < 524288000L)
			{
				showNoAvaliableMemoryInfo();
				return false;
			}
		}
		else if(dataSize > spaceSize)
		{
			showNoAvaliableMemoryInfo();
			return false;
		}
		
		return true;
	}

	/**
	 * Check for one backup entry by its file size; the entry must be a UTDeviceBackupInfo. Restore
	 * compares with free device memory. In backup mode the space is 0, so any positive size fails.
	 */
	private boolean checkAvaliableMemory(UTDataInfo iBackupInfo)
	{
		UTDeviceBackupInfo backupInfo = null;
		long dataSize = 0;

		backupInfo = (UTDeviceBackupInfo)iBackupInfo;
		dataSize = backupInfo.getFileSize();
		long spaceSize = 0;
		if(mType == BACKUP_SERVICE_BACKUP)
		{
			spaceSize = 0;
		}
		else
		{
			spaceSize = UTUtils.getAvailableMemorySize();
		}
		
		if(dataSize > spaceSize)
		{
			showNoAvaliableMemoryInfo();
			return false;
		}
		
		return true;
	}

	private void setMinimumDeviceSize(long mMinimunDeviceSize)
	{
		this.mMinimunDeviceSize = mMinimunDeviceSize;
	}

	/**
	 * Builds the out-of-space dialog. It uses cloud wording by default and device wording in
	 * restore mode, with a bottom line only for the four restore request types.
	 */
	private void showNoAvaliableMemoryInfo()
	{
		String dialogTitle = getString(R.string.backup_dialog_title_noti);
		String dialogMessage = getString(R.string.backup_dialog_message_backup_no_avaliable_cloud_size);
		UTBackupDialog.DialogButtonType buttonType = UTBackupDialog.DialogButtonType.OKType;
		
		String messageBottom = null;
		int messageBottomGravity = 0;
		
		// The bottom message appears only for the four restore notification types; above 500MB it
		// shows the computed minimum size, otherwise the fixed 500MB text.
		if(mType == BACKUP_SERVICE_RESTORE)
		{
			dialogMessage = getString(R.string.backup_dialog_message_restore_no_avaliable_memory_size);
			buttonType = UTBackupDialog.DialogButtonType.OKType;

			UBLog.e("", "################### MinimunDeviceSize : " + UTUtils.getSizeString(mMinimunDeviceSize));
			if(notificationType != null &&	
				(notificationType.equals("AllAppRestore") ||
				notificationType.equals("AllRestore") ||
				notificationType.equals("DataRestore") ||
				notificationType.equals("AllDataRestore")))
			{
				messageBottomGravity = 1;
				// A required size of 700 MB is printed as 700 MB. Anything up to 500 MB, including
				// the 0 left when no size was stored, prints the fixed 500 MB text.
				if(mMinimunDeviceSize > 524288000L)
					messageBottom = getString(R.string.backup_message_exception_no_avaliable_memory, UTUtils.getSizeString(mMinimunDeviceSize));
				else
					messageBottom = getString(R.string.backup_message_exception_no_avaliable_memory_size_500);
			}
		}
		
			// A previous dialog is dismissed only while showing; either way its reference is
			// replaced below.
			if(backupNoMemoryDialog != null)
			{
				if(backupNoMemoryDialog.isShowing())
				{
					backupNoMemoryDialog.dismiss();
					backupNoMemoryDialog = null;
				}
			}
			
			backupNoMemoryDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this, dialogTitle, dialogMessage, 1, messageBottom, messageBottomGravity, false, buttonType);
			backupNoMemoryDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			
			@Override
			public void onClick(int type, int click) {
				// Only backup mode acts on the cloud-more button, opening UTBackupInfoActivity
				// with the IMORYID and CTN extras.
				if(type == R.string.backup_button_name_dialog_cloud_more)
				{
					if(mType == BACKUP_SERVICE_BACKUP)
					{
						Intent backupInfoActivity = new Intent(appContext, UTBackupInfoActivity.class);
						backupInfoActivity.putExtra("IMORYID", mSettingManager.getImoryID());
						backupInfoActivity.putExtra("CTN", mSettingManager.getNetworkMetaInfo().getCtn());
						startActivity(backupInfoActivity);
					}
				}
				else if(type == R.string.backup_button_name_dialog_cloud_more)
				{
					Toast.makeText(appContext, "추가 용량 구매 페이지로 이동", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Both values are consumed here, so each check must set them again before calling this
		// method.
		mMinimunDeviceSize = 0;
		notificationType = null;
		backupNoMemoryDialog.show();
	}

	/**
	 * Fixed notice for the paths that need 100 MB of free device storage; its listener takes no
	 * action.
	 */
	void showBackupNoAvaliableMemory()
	{
		String dialogTitle = getString(R.string.backup_dialog_title_noti);
		String dialogMessage = getString(R.string.backup_dialog_message_restore_no_avaliable_memory_size);
		UTBackupDialog.DialogButtonType buttonType = UTBackupDialog.DialogButtonType.OKType;
		int messageBottomGravity = 1;
		String messageBottom = getString(R.string.backup_message_exception_no_avaliable_memory_size_100);
		
		UTBackupDialog backupCloudSizeIsLargerDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this, dialogTitle, dialogMessage, 1, messageBottom, messageBottomGravity, false, buttonType);
		backupCloudSizeIsLargerDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			
			@Override
			public void onClick(int type, int click) {
				
			}
		});
		
        backupCloudSizeIsLargerDialog.show();
	}

	/**
	 * Notice shown instead of starting when the battery is low. The text names backup or restore
	 * according to the mode.
	 */
	private void showBattLow()
	{
		String item_id = getString(R.string.backup_button_name_backup);
		if(mType == BACKUP_SERVICE_RESTORE){
			item_id = getString(R.string.backup_button_name_restore);
		}

		// Only one battery dialog is kept at a time; a visible one is dismissed before a new one
		// is created.
		if(mBackupLowBettryDialog != null)
		{
			if(mBackupLowBettryDialog.isShowing())
			{
				mBackupLowBettryDialog.dismiss();
				mBackupLowBettryDialog=null;
			}
		}

		mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info),
				getString(R.string.backup_dialog_message_batt_low, item_id),
				1,
				null,
				0,
				false,
				UTBackupDialog.DialogButtonType.OKType
				);

		mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener()
		{
			@Override
			public void onClick(int type, int click)
			{

			}
		});
		mBackupLowBettryDialog.show();
	}

	/**
	 * A null receiver returns the sticky battery broadcast without registering anything.
	 */
	private boolean isBattcheckLow(){
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The keys "level" and "status" are the values of BatteryManager.EXTRA_LEVEL and
		// EXTRA_STATUS. At 15 percent, discharging counts as low and charging does not; a full or
		// not-charging status at 15 still counts as low.
		int rawlevel = batteryIntent.getIntExtra("level", -1);
		int status = batteryIntent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

		// Low means level 20 or below and not charging; a missing level reads as -1 and counts as
		// low unless charging.
		if(rawlevel > 20)
		{
			return false;
		}
		if (status == BatteryManager.BATTERY_STATUS_CHARGING)
		{
			return false;
		}

		return true;

	}

	/**
	 * A dialog that is not showing keeps its reference.
	 */
	private void dismissLowWarning(){

		if(mBackupLowBettryDialog != null)
		{
			if(mBackupLowBettryDialog.isShowing())
			{
				mBackupLowBettryDialog.dismiss();
				mBackupLowBettryDialog=null;
			}
		}
	}
	/**
	 * Same dialog as showBattLow but with the warning text. mBatteryInfoReceiver opens it when
	 * power is removed during a job.
	 */
	private void showBattLowWarning(){
		String item_id = getString(R.string.backup_button_name_backup);
		if(mType == BACKUP_SERVICE_RESTORE){
			item_id = getString(R.string.backup_button_name_restore);
		}

		if(mBackupLowBettryDialog != null)
		{
			if(mBackupLowBettryDialog.isShowing())
			{
				mBackupLowBettryDialog.dismiss();
				mBackupLowBettryDialog=null;
			}
		}

		mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UTBackupMainActivity.this,
				getString(R.string.backup_dialog_title_info),
				getString(R.string.backup_dialog_message_batt_low_warning, item_id),
				1,
				null,
				0,
				false,
				UTBackupDialog.DialogButtonType.OKType
		);

		mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener()
		{
			@Override
			public void onClick(int type, int click)
			{

			}
		});
		mBackupLowBettryDialog.show();
	}
	private boolean notiTypeCheck(String type)
	{
		// True only for the four "All" backup and restore types; null gives false.
		if(type == null) return false;
		
		if(type.equals("AllAppBackup") ||
				type.equals("AllAppRestore") ||
				type.equals("AllBackup") ||
				type.equals("AllRestore"))
		{
			return true;
		}
			
		return false;
	}

	private void startAppBackup()
	{
		// App backup opens only after the work list fits the available cloud space.
		if(checkAvaliableMemory("app", -1))
		{
			Intent appManagerActivity = new Intent(this, UTBackupAppUTBackupActivity.class);
			// NEW_TASK, CLEAR_TOP and SINGLE_TOP bring an existing instance of that screen to the
			// top instead of stacking another one.
			appManagerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(appManagerActivity);
		}
	}

	/**
	 * Clears the reload guard so the next completion reloads installed apps, then opens the
	 * restore screen with the same flags as startAppBackup.
	 */
	private void startAppRestore()
	{
		isCalledInstalledAppListTask = false;
		
		Intent appManagerActivity = new Intent(this, UTBackupAppRestoreActivity.class);
		appManagerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(appManagerActivity);
	}

	/**
	 * Sends the row's data type and child position. onActivityResult reads the position back
	 * together with the picked group and entry.
	 */
	private void startDataBackupSelect(String type, int index)
	{
		Intent dataTypeSelectActivity = new Intent(this, UTBackupDataSelectActivity.class);
		dataTypeSelectActivity.putExtra("data_type", type);
		dataTypeSelectActivity.putExtra("list_child_position", index);
		// Request code 0 is used for the data selection result.
		startActivityForResult(dataTypeSelectActivity, 0);
	}

    /**
     * Builds the app work list before opening the app manager. Backup queues device apps marked
     * for work whose backup is older or missing. Restore queues backups that are newer than the
     * installed app or not installed. An empty list or a failed memory check resets the request
     * and returns without opening the screen.
     */
    private void startAppManager()
    {
    	isCalledInstalledAppListTask = false;
    	
    	Intent appManagerActivity = new Intent(this, UTBackupAppManagerActivity.class);
    	
    	// 백업
    	if(mType == BACKUP_SERVICE_BACKUP)
		{
			// workList is the device app list itself, so the flags set by the loop below are the
			// ones the queuing loop reads.
			List<UTAppBackupInfo> workList = mAppDataManager.getAppDeviceList();
			List<UTAppBackupInfo> backupList = mAppDataManager.getAppBackupList();
			mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
			mAppDataManager.allCheckDeviceApp(true);
			
			// The work list has already been cleared when this returns.
			if(backupList == null )
			{
				Toast.makeText(appContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();
				return;
			}
			
			UTAppBackupInfo item = null;

			for( int i = 0; i < backupList.size(); i++){
				for( int j=0; j<mAppDataManager.getAppDeviceList().size();j++){
					if(backupList.get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName())){
						// A device app is marked as backed up when its stored backup is the same
						// or a newer version; only apps updated since the last backup stay
						// candidates.
						if(backupList.get(i).getVersionCode() < mAppDataManager.getAppDeviceList().get(j).getVersionCode()){
							if( !mAppDataManager.getAppDeviceList().get(j).getIsBackupApp() ){
								mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(false);
							}
						}else{
							mAppDataManager.getAppDeviceList().get(j).setIsBackupApp(true);										
						}
					}
				}
			}
			
			for(int i = 0; i < workList.size(); i++)
			{
				item = workList.get(i);
				
				// Only apps marked for work that are not already backed up are queued, each set to
				// wait.
				if(item.isWork() && !item.getIsBackupApp())
				{
					item.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
					mAppDataManager.addWorkAppData(item, mAppDataManager.getAppDeviceListSortType());
				}
			}
			
			// With nothing to back up, the flags are reset so a later run starts clean.
			if(mAppDataManager.getAppWorkList().size()<1){
				notipopup(R.string.backup_dialog_title_info,R.string.backup_message_none_backup_app);
				isAppBRbutton = false;
				notificationType = null;
				return;
			}     
			
			appManagerActivity.putExtra("backup_type", BACKUP_SERVICE_BACKUP);
			
		    // Memory is checked after queuing because the app size comes from the work list built
		    // above.
		    if( !checkAvaliableMemory("app", -1))
		    {
		    	// Removing the list from itself empties it, so no queued apps remain after a
		    	// failed memory check.
		    	mAppDataManager.getAppWorkList().removeAll(mAppDataManager.getAppWorkList());
				mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;
				isAppBRbutton = false;
				notificationType = null;
				refreshView();
				return ;
			}
		    
		}
    	// 복구
		else if(mType == BACKUP_SERVICE_RESTORE)
		{
			// The restore list is rebuilt from the backup list on every call.
			List<UTAppBackupInfo> RestoreInstalledlist = mAppDataManager.getAppBackupList();
			
			mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());
			mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
			
			UTAppBackupInfo item = null;
			
			// The backup list must not be null here, since its size is read directly.
			for(int i = 0; i < RestoreInstalledlist.size(); i++)
			{
				item = RestoreInstalledlist.get(i);
				
				mAppDataManager.addRestoreAppData(item, mAppDataManager.getAppDeviceListSortType());
			}
			
			for(int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++)
			{
				for(int j = 0; j<mAppDataManager.getAppDeviceList().size(); j++)
				{
					if(mAppDataManager.getAppRestoreList().get(i).getPackageName().equals(mAppDataManager.getAppDeviceList().get(j).getPackageName()))
					{
						// A backup entry is marked as done when the installed version is the same
						// or newer, so only newer or missing apps are restored.
						if(mAppDataManager.getAppRestoreList().get(i).getVersionCode() > mAppDataManager.getAppDeviceList().get(j).getVersionCode())
						{
							if( !mAppDataManager.getAppRestoreList().get(i).getIsBackupApp() ){
								mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(false);										
							}
						}
						else
						{
							mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(true);
						}
					}
				}
			}
			
			for(int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++)
			{
				item = mAppDataManager.getAppRestoreList().get(i);
				if( !mAppDataManager.getAppRestoreList().get(i).getIsBackupApp() )
				{
					item.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
					mAppDataManager.addWorkAppData(item, mAppDataManager.getAppDeviceListSortType());
				}								
			}

			appManagerActivity.putExtra("backup_type", BACKUP_SERVICE_RESTORE);
			
			boolean tmp = false;
			
			for(int i = 0; i<mAppDataManager.getAppRestoreList().size(); i++)
			{
				if( !mAppDataManager.getAppRestoreList().get(i).getIsBackupApp())
				{
					tmp = true;
					break;
				}
			}
			
			// The "nothing to restore" popup shows only when started from the button; otherwise
			// the screen opens even with an empty work list.
			if(!tmp && isAppBRbutton) {
				notipopup(R.string.backup_dialog_title_info,R.string.backup_message_none_restore_install_app);
				isAppBRbutton = false;
				notificationType = null;
				return;
			}
			
			if( !checkAvaliableMemory("app", -1)){
				mAppDataManager.getAppWorkList().removeAll(mAppDataManager.getAppWorkList());
				isAppBRbutton = false;
				notificationType = null;
				refreshView();
				return ;
			}			
		}
		
		// The notification type reaches the process manager only after the memory check passes,
		// and is then cleared so it is not reused.
		if(notificationType != null)
		{
			mBackupProcessManager.setSelectBackupRestoreType(notificationType);
			notificationType = null;
		}
		
		// Either the app screen's all-check or the static isAppRestore makes this run count as an
		// all-app run.
		if(UTBackupAppUTBackupActivity.isAllBackupCheck || isAppRestore)
			mBackupProcessManager.misAppsAllworking = true;
		
		// The state moves to Waiting only from None or Complete, so a job already running keeps
		// its state.
		if(isAppBRbutton){
			mBackupProcessManager.misAppsAllworking = true;
			if(mBackupProcessManager.mAppWorkingState == UTBackupProcessManager.itemstate.None ||
					mBackupProcessManager.mAppWorkingState == UTBackupProcessManager.itemstate.Complete
					)
				mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Waiting;
		}
		
		// The screen opens last, after the label, the all flag and the app state are in place.
		startActivity(appManagerActivity);
    }

    /**
     * Returns null until the process manager exists.
     */
    private UTBackupProcessManager.BackupListGroup getBackupListGroup(String type) {
        if (mBackupProcessManager != null) {
            return mBackupProcessManager.getBackupListGroup(type);
        }
        return null;
    }

    /**
     * Returns the device apps that no equal-or-newer backup covers, or null when there is nothing
     * to do; allRestoreSet stops at null.
     */
    private List<UTAppBackupInfo> makeWorkingAppListForBackup() {

        List<UTAppBackupInfo> tempAppWorkingList = null;
        List<UTAppBackupInfo> tempAppdeviceList = mAppDataManager.getAppDeviceList();
        List<UTAppBackupInfo> tempAppbackupList = mAppDataManager.getAppBackupList();

        tempAppWorkingList = new ArrayList<UTAppBackupInfo>();


        /** 백업 리스트의 최신버젼 필터링을 위한 소스 블럭*/

        if(tempAppbackupList != null){

            for (int j = 0; j < tempAppbackupList.size(); j++) {
                for (int k = 0; k < tempAppdeviceList.size(); k++) {
                    if (tempAppbackupList.get(j).getPackageName()
                            .equals(mAppDataManager.getAppDeviceList().get(k).getPackageName())) {
                        // A device app counts as already backed up when the backup holds the same
                        // package at an equal or newer version code. Only an older backed-up
                        // version leaves it eligible. Flags set to true here are not cleared in
                        // this method, so they persist on the shared device list.
                        if (tempAppbackupList.get(j).getVersionCode() < mAppDataManager.getAppDeviceList().get(k).getVersionCode()) {
                            if (!mAppDataManager.getAppDeviceList().get(k).getIsBackupApp()) {
                                mAppDataManager.getAppDeviceList().get(k).setIsBackupApp(false);
                            }
                        } else {
                            /**백업데이터안에 최신 버젼만 남기기 로직 구현*/
                            mAppDataManager.getAppDeviceList().get(k).setIsBackupApp(true);
                        }
                    }
                }
            }/** 디바이스 리스트와 백업 리스트의 차집합을 하기위한 로직 구현*/

            // Apps left unflagged, whether never backed up or newer than their backup, form the
            // working list.
            for (int j = 0; j < tempAppdeviceList.size(); j++) {
                UTAppBackupInfo tempAppBackupInfo = tempAppdeviceList.get(j);
                if (!tempAppBackupInfo.getIsBackupApp()) {
                    tempAppWorkingList.add(tempAppBackupInfo);
                }
            }

            // For an "AllBackup" run on a supported device, an empty list is returned as is. Any
            // other case shows a notice, clears the pending request and returns null.
            if (tempAppWorkingList.size() < 1) {
                // notificationType must be non-null here, since equals is called on it.
                if (!notificationType.equals("AllBackup") || !UTUtils.isDeviceSupported()) {
                    notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_backup_app);
                    isAppBRbutton = false;
                    notificationType = null;
                    return null;
                }
            }
        }else{

            // A missing backup list shows a toast and returns null. An empty but present list lets
            // every unflagged device app through. appContext must be set before this runs.
            Toast.makeText(appContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();

            return null;
        }
        return tempAppWorkingList;
    }

    /**
     * Rebuilds the restore list from the backups and returns those that are newer than the
     * installed app or missing from the device. It returns null when there are no backups, or for
     * an AllRestore with nothing left to restore.
     */
    private List<UTAppBackupInfo> makeWorkingAppListForReStore() {
        boolean check = false;

        List<UTAppBackupInfo> tempAppbackupList = mAppDataManager.getAppBackupList();
        List<UTAppBackupInfo> tempAppWorkingList = null;
        tempAppWorkingList = new ArrayList<UTAppBackupInfo>();
        // The restore list is rebuilt from scratch each time so flags from a previous pass do not
        // carry over. Entries are inserted in the device list's sort order.
        mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());

        // The backup list must be non-null; its size is read directly.
        for (int j = 0; j < tempAppbackupList.size(); j++) {
            UTAppBackupInfo tempAppBackupInfo = tempAppbackupList.get(j);
            mAppDataManager.addRestoreAppData(tempAppBackupInfo, mAppDataManager.getAppDeviceListSortType());

        }

        /** 리스토어 리스트의 최신버젼 필터링을 위한 소스 블럭*/
        for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
            for (int k = 0; k < mAppDataManager.getAppDeviceList().size(); k++) {
                if (mAppDataManager.getAppRestoreList().get(j).getPackageName()
                        .equals(mAppDataManager.getAppDeviceList().get(k).getPackageName())) {
                    // Restore keeps a backed-up app only when its version code is newer than the
                    // installed one or the package is not installed. An equal or older backup is
                    // flagged and skipped.
                    if (mAppDataManager.getAppRestoreList().get(j).getVersionCode() > mAppDataManager.getAppDeviceList().get(k).getVersionCode()) {

                        if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                            mAppDataManager.getAppRestoreList().get(j).setIsBackupApp(false);
                        }
                    } else {
                        /**백업데이터안에 최신 버젼만 남기기 로직 구현*/
                        mAppDataManager.getAppRestoreList().get(j).setIsBackupApp(true);
                    }
                }
            }
        }/** 디바이스 리스트와 백업 리스트의 차집합을 하기위한 로직 구현*/

        for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
            UTAppBackupInfo tempAppBackupInfo = mAppDataManager.getAppRestoreList().get(j);
            if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                tempAppWorkingList.add(tempAppBackupInfo);
            }
        }
        UBLog.d("", "tempAppWorkingList.size() : " + tempAppWorkingList.size());
        UBLog.d("", "notificationType : " + notificationType);

        /** 복원할 앱의 리스트가 있으면 true*/
        if(mAppDataManager.getAppRestoreList().size() > 0){
            for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
                if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                    check = true;
                    break;
                } else {
                    check = false;
                }
            }

            // When nothing newer is left to restore, only an "AllRestore" request is stopped with
            // a notice. Other requests get the empty list back.
            if (!check && notificationType != null) {
                if ("AllRestore".equals(notificationType)) {
                    notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_restore_install_app);
                    notificationType = null;
                    return null;
                }
            }
        }else{
            // An empty restore list, which includes an empty backup list, returns null without any
            // notice.
            return null;
        }



        return tempAppWorkingList;
    }

    /**
     * Opens the summary after a restore finishes. getBackupListMain calls it when
     * message_all_work_complete is set in restore mode.
     */
    private void startRestoreComplete() {
        Intent restoreCompleteActivityintent = new Intent(this, UTBackupCompleteActivity.class);
        startActivity(restoreCompleteActivityintent);
    }

    /**
     * Last step of every start path. With the Wi-Fi setting on, network types 9001 and 9002 get a
     * choice dialog first. One option starts at once, the other clears the queued state and opens
     * Wi-Fi settings, and back unmarks every group. Otherwise the wake lock is taken and the
     * process starts in the current mode.
     */
    private void startBackupRestoreProcess() {
        if (mSettingManager.isWiFi()) {
            // The network info is refreshed before its type is read below.
            mSettingManager.checkNetwork();
            // Only types 9001 and 9002 reach the confirmation dialog. Every other type, 9003
            // included, starts at once.
            if (mSettingManager.getNetworkMetaInfo().getNetType().equals("9003") || (!mSettingManager.getNetworkMetaInfo().getNetType().equals("9001") && !mSettingManager.getNetworkMetaInfo().getNetType().equals("9002"))) {
                // no network confirmation needed for these types
            } else {
                // Dismissing any open dialog first keeps repeated calls from stacking dialogs.
                if ((mStartBackupRestoreNetworkDialog != null) && mStartBackupRestoreNetworkDialog.isShowing() == true)
                    mStartBackupRestoreNetworkDialog.dismiss();
                UBLog.e("", "################ startBackupRestoreProcess [Dialog]");

                mStartBackupRestoreNetworkDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info),
                        getString(R.string.backup_dialog_message_network_info1), 1, getString(R.string.backup_dialog_message_network_info2), 1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                mStartBackupRestoreNetworkDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                    @Override
                    public void onClick(int buttonType, int msg) {
                        switch (buttonType) {
                            case R.string.backup_button_name_dialog_3g:
                                mClickNetworkConnectionError = false;
                                mSettingManager.setWiFi(false);
                                // This choice starts the run straight from the dialog, so the wake
                                // lock below is not taken on this path.
                                mBackupProcessManager.startBackupRestore(mType);
                                break;
                            case R.string.backup_button_name_dialog_wifi:
                                // Choosing Wi-Fi also drops a pending all job.
                                if (mBackupProcessManager.isAllWorking() == true)
                                    mBackupProcessManager.setAllWorking(false);
                                // Choosing Wi-Fi clears the working state before leaving for the
                                // settings screen, so the run has to be started again afterwards.
                                mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;

                                mBackupProcessManager.setAllBackupRestore(false);
                                startWiFiSetting();
                                break;
                        }
                    }
                });

                mStartBackupRestoreNetworkDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                    @Override
                    public void onBackPressed() {
                        ArrayList<UTBackupProcessManager.BackupListGroup> list = mBackupProcessManager.getListData();
                        for (int i = 0; i < list.size(); i++) {
                            UBLog.e("", "################ [onBackPressed] TYPE : " + list.get(i).getType());
                            if (list.get(i).getType().equals("data")) {
                                list.get(i).setWork(false);
                            } else if (list.get(i).getType().equals("app")) {
                                // Only app groups raise the network-error flag and are cancelled
                                // through the manager by their index. Data groups are just
                                // unmarked.
                                mClickNetworkConnectionError = true;
                                list.get(i).setWork(false);
                                mBackupProcessManager.networkCancel(i);
                            }
                        }
                        // Back leaves nothing marked as all work or as all backup/restore.
                        mBackupProcessManager.setAllWorking(false);
                        mBackupProcessManager.setAllBackupRestore(false);
                    }
                });

                mStartBackupRestoreNetworkDialog.show();

                return; //network check이면 wakelock처리를 하지않도록 return을 해준다.
            }
        }

        mClickNetworkConnectionError = false;
        UBLog.e("", "--------------> 뭐든 시작///// notificationType : " + notificationType);
        // The wake lock is taken only on this direct path, and mContext must already be assigned.
        UTUtils.getWakeLock(mContext);
        mBackupProcessManager.startBackupRestore(mType);
    }

    /**
     * Writes a status line on the app row: the backup string in mode 0 and the restore string in
     * mode 1. The sub line is emptied but left visible, and the bar is hidden.
     */
    private void setAppmainDescription(int backup, int restore) {
        int index = mBackupProcessManager.getListGroupIndex("app");
        // Works on the first item of the "app" group, which must exist and already have a view.
        View view = mBackupProcessManager.getListData().get(index).getListData().get(0).getView();
        LinearLayout content_progress = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        TextView main = (TextView) view.findViewById(R.id.listItem_main_description);
        TextView sub = (TextView) view.findViewById(R.id.listItem_sub_description);

        // The wait colour is used only when the string for the current mode is its wait string.
        // mType 0 shows the backup string and 1 the restore string, and any other value leaves the
        // text unchanged.
        if (mType == BACKUP_SERVICE_BACKUP && backup == R.string.backup_default_backup_wait) {
            main.setTextColor(getResources().getColor(R.color.backup_wait_color));
        } else if (mType == BACKUP_SERVICE_RESTORE && restore == R.string.backup_default_restore_wait) {
            main.setTextColor(getResources().getColor(R.color.backup_wait_color));
        } else {
            main.setTextColor(getResources().getColor(R.color.backup_base_color));
        }

        if (mType == BACKUP_SERVICE_BACKUP) {
            main.setText(backup);
        } else if (mType == BACKUP_SERVICE_RESTORE) {
            main.setText(restore);
        }

        sub.setText("");
        content_progress.setVisibility(View.INVISIBLE);
        main.setVisibility(View.VISIBLE);
        sub.setVisibility(View.VISIBLE);
    }

    /**
     * Idle text for the app row: the latest backup date plus count and size when backups exist,
     * otherwise the none-backup text.
     */
    private void appStateDatedisplay() {
        UBLog.d("", "appStateDatedisplay()");

        List<UTAppBackupInfo> tempAppbackupList = mAppDataManager.getAppBackupList();
        int index = mBackupProcessManager.getListGroupIndex("app");
        // The first item of the "app" group carries the row view.
        View view = mBackupProcessManager.getListData().get(index).getListData().get(0).getView();
        // Returns quietly, changing nothing, when the app row has no view yet.
        if (view == null) {
            return;
        }
        LinearLayout content_progress = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        TextView main = (TextView) view.findViewById(R.id.listItem_main_description);
        TextView sub = (TextView) view.findViewById(R.id.listItem_sub_description);

        if (tempAppbackupList != null && tempAppbackupList.size() > 0) {
            String str;
            long totalSize = 0;
            long timeData = 0;
            // Both the total size and the latest date come from the app data manager's backup
            // list.
            totalSize = mAppDataManager.getAllSizeBackupList();
            timeData = mAppDataManager.getLastDateBackupList();

            // A time of 0 means no backup date was recorded, so the current time is shown instead.
            if (timeData == 0) {
                /** 마지막 백업 시간이 없으면 현재 시스템 시간을 표시 */
                UBLog.d("", "appStateDatedisplay 백업된 앱이 없는 상태에서 리스트를 갱신할때  : " + UTUtils.getDateFormat(System.currentTimeMillis()));
                str = String.format("마지막 백업 : %s", UTUtils.getDateFormat(System.currentTimeMillis()));
            } else {
                str = String.format("마지막 백업 : %s", UTUtils.getDateFormat(timeData));
            }
            main.setTextColor(getResources().getColor(R.color.backup_complete_color));
            main.setText(str);

            // For 3 backed-up apps this reads "(3개," followed by the size text and ")".
            str = String.format("(%d개,%s)", tempAppbackupList.size(), UTUtils.getSizeString(totalSize));
            sub.setText(str);
            sub.setVisibility(View.VISIBLE);
        } else {
            sub.setVisibility(View.INVISIBLE);
            main.setTextColor(getResources().getColor(R.color.backup_base_color));
            main.setText(R.string.backup_default_none_backup);
        }
        content_progress.setVisibility(View.INVISIBLE);
        main.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the removable storage root handed to the process manager. From API 23 it uses the
     * second app-specific external directory. Earlier versions scan the siblings of the primary
     * storage for a readable, writable folder that is not a link. Returns null when nothing is
     * found.
     */
    public String getExtSDCardDirectory() {
        String extStrorage = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            File[] list = mContext.getExternalFilesDirs(null);
            if (list != null && list.length > 1 && list[1] != null) {
                // The second entry of getExternalFilesDirs is the removable volume, and its first
                // three split parts rebuild that volume's root. For example
                // "/storage/1234-ABCD/Android/data/pkg/files" splits into "", "storage",
                // "1234-ABCD", ... and gives "/storage/1234-ABCD".
                String[] storageArray = list[1].getAbsolutePath().split(File.separator);
                // A path with three parts or fewer leaves the result null.
                if (storageArray != null && storageArray.length > 2) {
                    extStrorage = storageArray[0] + File.separator + storageArray[1] + File.separator + storageArray[2];
                }
            }
        } else {
            File internalStorage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                internalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                internalStorage = Environment.getExternalStorageDirectory();
            }
            File base = internalStorage.getParentFile();
            File[] roots = File.listRoots();
            // Climbs until base sits directly under the filesystem root. For example,
            // /storage/emulated/0 starts at /storage/emulated and stops at /storage, whose
            // children are then scanned.
            while (!base.getParentFile().equals(roots[0])) {
                base = base.getParentFile();
                if (base == null) {
                    return null;
                }
            }
            for (File file : base.listFiles()) {
                if (file.canWrite() && file.canRead() && !internalStorage.equals(file)) {
                    try {
                        // Entries whose absolute and canonical paths differ are links and are
                        // skipped. A later match overwrites an earlier one, unless the earlier one
                        // already contains "ext", which ends the scan.
                        if (file.getAbsolutePath().equals(file.getCanonicalPath())) {
                            extStrorage = file.getAbsolutePath();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (extStrorage != null && extStrorage.contains("ext")) {
                        break;
                    }
                }
            }
        }

        return extStrorage;
    }

    /**
     * Prepares an all run: marks every group, gives each restore data row its newest backup, and
     * builds the app work list for the mode. A null work list ends it early.
     */
    private void allRestoreSet()
    {
        ArrayList<UTBackupProcessManager.BackupListGroup> list = mBackupProcessManager.getListData();
        for(int i=0; i<list.size(); i++)
        {
            // Every group is marked as working before its own list is built, so an early return
            // below leaves these marks in place.
            list.get(i).setWork(true);
            // Only restore mode fills the data rows with their newest backup.
            if(mType == BACKUP_SERVICE_RESTORE && list.get(i).getType().equals("data"))
            {
                for(int j=0; j<list.get(i).getListData().size(); j++)
                {
                    UTBackupProcessManager.BackupListInfo info = list.get(i).getListData().get(j);
                    // For restore, each data item shows its last backup date, but only when
                    // backups of that type exist.
                    ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> listData = mDeviceDataManager.getDataBackupList(info.getType());

                    if(listData != null && listData.size() > 0 && info != null)
                    {
                        UTDeviceBackupInfo last_time = mDeviceDataManager.getBackupInfoLastDate(listData);
                        info.setDataInfo(last_time);
                    }
                }
            }

            if(list.get(i).getType().equals("app"))
            {
                if(mType == BACKUP_SERVICE_BACKUP)
                {
                    List<UTAppBackupInfo> work_list = makeWorkingAppListForBackup();
                    if(work_list == null)
                    {
                        // Returning here skips stopRetryAll. Groups marked as working in this and
                        // earlier iterations stay marked, and later groups are left untouched.
                        return;
                    }
                    else
                    {
                        mAppDataManager.setAllWork(work_list);
                        UBLog.d("", "======> getAppWorkList : " + mAppDataManager.getAppWorkList().size());
                    }
                }
                else if(mType == BACKUP_SERVICE_RESTORE)
                {
                    // Clears the reload guard so that the next completion reloads installed apps.
                    isCalledInstalledAppListTask = false;
                    List<UTAppBackupInfo> work_list = makeWorkingAppListForReStore();
                    if(work_list == null)
                    {
                        return;
                    }
                    else
                    {
                        mAppDataManager.setAllWork(work_list);
                        UBLog.d("", "======> getAppWorkList : " + mAppDataManager.getAppWorkList().size());
                    }
                }
            }
        }
        // Retries stop only after every group has been prepared.
        stopRetryAll();
    }

	/**
	 * Redraws the screen after the backup list arrives, repeating onResume's steps: SMS hand-back,
	 * reconnect dialogs, per-screen flags, space line, install cancel, cloud list overlay, pending
	 * messages and battery receiver. Unlike onResume it leaves the process manager's visibility
	 * flag alone.
	 */
	private void refreshView(){
		UBLog.d( "", "UTBackupMainActivity refreshView");
		int groupIdx = mSettingManager.getGroupInfo();
		int childIdx = mSettingManager.getChildInfo();
		String url = mSettingManager.getUri();
		if(isChangedDefaultSms && !UTDeviceInfoProcessManager.isRestoreingMsg) {
			// At most two default SMS app requests are made, and only while no message restore is
			// running. The double-click guard also throttles repeated refreshes.
			if ( mPreventDuplicationPopup != null && !mPreventDuplicationPopup.isDoubleClick() && nDefaultSmsPopupCount < 2 ) {
				nDefaultSmsPopupCount++;
				setDafaultSmsApp ( "com.android.mms" );
			}
		}
		String type = null;
		if(UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo() != null){
			type = UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getType();
		}

		// Disconnect type 0 always uses the mobile notices. Type 1 picks mobile or WiFi by phone
		// type. With no working item, a notice is shown only on the backup screen (mType 0).
		if(mSettingManager.getDisConnectType() == 0){
			if(type != null){
				showMobileDisconnectedInfo(groupIdx, childIdx);
			} else{
				if(mType == BACKUP_SERVICE_BACKUP){
					showDisconnectedAboutData(url);
				}
			}
		} else if(mSettingManager.getDisConnectType() == 1){
			if(mSettingManager.getPhoneType() == 0){
				if(type != null){
					showMobileDisconnectedInfo(groupIdx, childIdx);
				} else{
					if(mType == BACKUP_SERVICE_BACKUP){
						showDisconnectedAboutData(url);
					}
				}
			} else{
				if(type != null){
					showWiFiDisconnectedInfo(groupIdx, childIdx);
				} else{
					if(mType == BACKUP_SERVICE_BACKUP){
						showWiFiDisconnectedAboutData(url);
					}
				}
			}
		}

		// Per-refresh state is reset before setUIDataInfo rebuilds the screen.
		mClickNetworkConnectionError = false;
		mDataSupportedCount = UTBackupActivity.mBackupProcessManager.getDataSupportedCount(mType);
		isAppBRbutton = false;
		needscan = false;
		message_all_work_complete = false;

		setUIDataInfo();

		UTBackupActivity.mBackupProcessManager.setHandler(mBackupHandler, true);

		if(isCallgetCloudFileListM){
			showLoading(true);
		}

		if(mType == BACKUP_SERVICE_BACKUP){
			// Backup passes the stored used-space value, as onResume does.
			setSpaceText(mSettingManager.getUplusBoxAvailable(), mSettingManager.getUplusBoxSpace(), mSettingManager.getUplusBoxUseSpace());
		} else if(mType == BACKUP_SERVICE_RESTORE){
			long space, available, useSpace;
			space = UTUtils.getTotalInternalMemorySize();
			available = UTUtils.getAvailableMemorySize();
			// Used space is internal total minus available: 32000 total and 12000 available gives
			// 20000 used. Arguments go in the order setSpaceText takes: available, total, used.
			useSpace = space - available;
			setSpaceText(available, space, useSpace);
		}

		// The cancel handling below runs only when the working item is of type "app" and the
		// telecom code is not "0001". Short-circuit order keeps getType() from being called when
		// there is no working item.
		if(UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo() == null ||
				UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getType().equals("app") == false ||
				mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001")){
			// do nothing.
		} else{
			UBLog.d( "", "isApkInstallComplete : " + UTBackupActivity.mBackupProcessManager.isApkInstallComplete());
			if(UTBackupActivity.mBackupProcessManager.isGoogleApkInstalling() == true){
				// Reaching refreshView during an install without the complete flag set is treated
				// as a cancelled install. A completed install only clears the flag.
				if(UTBackupActivity.mBackupProcessManager.isApkInstallComplete() == true){
					UTBackupActivity.mBackupProcessManager.setApkInstallComplete(false);
				} else{
					// goto 구글 중 취소 실행

					UTAppBackupInfo info = (UTAppBackupInfo) UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
					if(info != null){
						info.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel_google_install);
						UTBackupActivity.mBackupProcessManager.setnotificationStop(info.getName());
						// The queue moves to the next app only when this item is not working, so
						// an item still in progress is not skipped.
						if(info.isWork() == false){
							UTBackupActivity.mBackupProcessManager.setGoogleApkInstalling(false);
							UTBackupActivity.mBackupProcessManager.nextAppRestore();
						}
					}
				}
			}
		}

		// A pending reload keeps the overlay when either the main or the app cloud list request is
		// flagged.
		if (UTBackupActivity.mBackupProcessManager.needCloudlist){
			if (UTBackupActivity.mBackupProcessManager.mainClistact) {
				showLoading(true);
			} else if (UTBackupActivity.mBackupProcessManager.appClistact) {
				showLoading(true);
			}
		}

		// needNextNoExist wins over needAllComplete when both are set. Each flag is cleared before
		// its message is sent, so a later refresh does not send it again.
		if (UTBackupActivity.mBackupProcessManager.needNextNoExist){
			UTBackupActivity.mBackupProcessManager.needNextNoExist = false;
			showLoading(true);
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_NEXT_IS_NOT, null);
		} else if (UTBackupActivity.mBackupProcessManager.needAllComplete){
			UTBackupActivity.mBackupProcessManager.needAllComplete = false;
			showLoading(true);
			UTUtils.sendHandleMessage(mBackupHandler, 0, 0, BackupProcessHandler.MESSAGE_ALL_WORK_COMPLETE, null);
		}

		// Only charger connect and disconnect broadcasts are received.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		registerReceiver(mBatteryInfoReceiver, filter);

		mSettingManager.setAgreementApp(true);
		mAppDataManager.getUPlusStoreApp();
	}

	/**
	 * Adapter over backup groups. A child of type "button" renders the all-items row; any other
	 * child renders a single-item row with its own action, retry and cancel buttons.
	 */
	public class BackupMainListAdapter extends UTCustomBaseExpandableListAdapter {

		/**
		 * This field hides the activity's static mContext inside the adapter. Within this class
		 * and its click handler, mContext is the context passed to the constructor.
		 */
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<BackupListGroup> mListData;

		public BackupMainListAdapter(Context c, ArrayList<BackupListGroup> list) {
			mContext = c;
			mListData = list;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getChild(int groupPos, int childPos) {
			return mListData.get(groupPos).getListData().get(childPos);
		}

		@Override
		public long getChildId(int groupPos, int childPos) {
			// Ids are always 0, consistent with hasStableIds returning false.
			return 0;
		}

	    /**
	     * Returns the view stored on the item, which is null until a row has been inflated for it.
	     */
	    public View getGroupChildView(int groupPos, int childPos) {
	        //  해당 그룹의 해당 위치에 있는 화면 객체를 리턴한다.
	        return mListData.get(groupPos).getListData().get(childPos).getView();
	    }
		@Override
		public int getChildrenCount(int groupPos) {
			return mListData.get(groupPos).getListData().size();
		}

		@Override
		public boolean isChildSelectable(int groupPos, int childPos) {
			return true;
		}

		/**
		 * Binds one child row. A button child gets the all-items button, with a click handler
		 * built on each bind. Any other child gets its icon, title, action button, and retry and
		 * cancel buttons carrying a packed tag, then setChildViewInfo for the state text.
		 */
		@Override
		public View getChildView(final int pos, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final View buttonView;
			// The view is stored on the item only when freshly inflated. A recycled convertView is
			// not re-attached to the item it now shows.
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.ut_list_backup_main, parent, false);
				mListData.get(pos).getListData().get(childPosition).setView(convertView);
			}
			String groupType = mListData.get(pos).getType();
			String type = mListData.get(pos).getListData().get(childPosition).getType();
			RelativeLayout listView = (RelativeLayout) convertView.findViewById(R.id.list_type_data);
			RelativeLayout listViewBtn = (RelativeLayout) convertView.findViewById(R.id.list_type_btn);
			if(type.equals("button")){
				listView.setVisibility(View.GONE);
				listViewBtn.setVisibility(View.VISIBLE);

				TextView btnTitle = (TextView) convertView.findViewById(R.id.backup_btn_text);
				Button btnAllDataBR = (Button) convertView.findViewById(R.id.backup_btn_all);

				boolean isSupported = true;

				if(groupType.equals("data")){
					if(mType == BACKUP_SERVICE_BACKUP){
						btnTitle.setText(R.string.backup_button_name_backup_all_data);
					} else if(mType == BACKUP_SERVICE_RESTORE){
						btnTitle.setText(R.string.backup_button_name_restore_all_data);

						isSupported = mDeviceDataManager.checkRestoreData();
					}
				} else if(groupType.equals("app")){
					if(mType == BACKUP_SERVICE_BACKUP){
						btnTitle.setText(R.string.backup_button_name_backup_all_app);
					} else if(mType == BACKUP_SERVICE_RESTORE){
						btnTitle.setText(R.string.backup_button_name_restore_all_app);
					}

					isSupported = mListData.get(pos).getBackupInfo("app").isSupported();
					if(UTBackupActivity.mBackupProcessManager.isProcessWorking() && UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo() != null &&
							UTBackupActivity.mBackupProcessManager.getWorkingBackupInfo().getType().equals("app")){
						isSupported = false;
					}
				}

				if(isSupported == true && UTBackupActivity.mBackupProcessManager.isProcessWorking() == true &&
						UTBackupActivity.mBackupProcessManager.isAllWorking() == false &&
						mListData.get(pos).isComplete() == false){
						isSupported = false;
				}
				// This holds whichever button row was bound last.
				mDataBackupView = convertView;
				// buttonView is final so the click handler can pass this row to
				// DatabackuprestorePopup.
				buttonView = convertView;

				btnAllDataBR.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The low-battery check comes first and blocks both backup and restore.
						if(isBattcheckLow()){
							showBattLow();
						} else if(mType == BACKUP_SERVICE_BACKUP){
							BackupListGroup group = mListData.get(pos);
							group.setIsCancelReset();
							if(group.getType().equals("app")){
								// While a data job runs, an app backup that already exists is put
								// in the Waiting state instead of starting at once.
								if(UTBackupActivity.mBackupProcessManager.isProcessDataWorking() && existBackupApp()){
									UTBackupActivity.mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Waiting;
								}
								isAppBRbutton = true;
								// The label travels through showAppBackupAgreement to
								// startAppManager, which forwards it to the process manager.
								notificationType = "AllAppBackup";
								showAppBackupAgreement(false);
							} else{
								UBLog.d( "","데이터 전체 백업 싷행 btn_data_all / 정기백업 실행 갯수 : " + UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size());
								// If a scheduled backup is running, its cancel popup is shown
								// first, with 1 for backup and 2 for restore. The group is kept in
								// mDataBackupGroup.
								if(UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size() > 0){
									mDataBackupGroup = group;

									showRegularBackupCancelPopup(1);
								} else{
									if(UTUtils.isDeviceSupported()){
										// Memory for the whole data group is checked before the
										// popup opens.
										if(checkAvaliableMemory("data", -1)){
											DatabackuprestorePopup(group, buttonView);
										}
									}
								}
							}
						} else if(mType == BACKUP_SERVICE_RESTORE){
							BackupListGroup group = mListData.get(pos);
							group.setIsCancelReset();
							if(group.getType().equals("data")){
								// 1 is DATA_ALL_RESTORE. Since it is not DATA_RESTORE, the SMS
								// receiver will ask before switching the role to this app.
								mMessageRestoreType = 1;
								notificationType = "AllDataRestore";
								UBLog.d( "","데이터 전체 복원 싷행 btn_data_all / 정기백업 실행 갯수 : " + UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size());
								if(UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size() > 0){
									mDataBackupGroup = group;

									showRegularBackupCancelPopup(2);
								} else{
									if(UTUtils.isDeviceSupported()){
										// Retries are stopped before the full data restore starts.
										stopRetryAll();
										DatabackuprestorePopup(group, null);
									}
								}
							} else if(group.getType().equals("app")){
								isAppBRbutton = true;
								notificationType = "AllAppRestore";
								// Makes startAppManager treat the run as an all-app run.
								isAppRestore = true;
								// An empty app backup list shows an info popup instead of opening
								// the app manager.
								if(mAppDataManager.getAppBackupList().size() < 1){
									notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_restore_app);
								} else{
									// Memory for the current work list is checked here.
									// startAppManager checks again once it has rebuilt that list.
									if(checkAvaliableMemory("app", -1)){
										mAppDataManager.allCheckBackupApp(true);
										startAppManager();
									}
								}
							}
						}
					}
				});
			} else{
				listView.setVisibility(View.VISIBLE);
				listViewBtn.setVisibility(View.GONE);
				ImageView imageTitle = (ImageView) convertView.findViewById(R.id.child_icon);

				if ( mListData.get(pos).getListData().get(childPosition).getType().equals("button") == false ) {
					imageTitle.setVisibility(View.VISIBLE);
					// The icon is chosen by exact title match. Any other title leaves the
					// background unchanged, so a recycled view keeps its earlier icon.
					if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("주소록"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_address);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("통화목록"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_calllist);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("메시지"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_message);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("캘린더"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_calendar);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("웹북마크"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_bookmark);
					else if (mListData.get(pos).getListData().get(childPosition).getTitle().equals("내 앱"))
						imageTitle.setBackgroundResource(R.drawable.backup_list_icon_myapp);
				}

				TextView textTitle = (TextView) convertView.findViewById(R.id.listItem_title);
				if(textTitle != null){
					textTitle.setText(mListData.get(pos).getListData().get(childPosition).getTitle());
				}

				Button btn = (Button) convertView.findViewById(R.id.listItem_btn);
				ImageView arrow = (ImageView) convertView.findViewById(R.id.listItem_more);

				if(btn != null && arrow != null){
					if(mType == BACKUP_SERVICE_BACKUP){
						btn.setText(mContext.getString(R.string.backup_button_name_backup));
					} else if(mType == BACKUP_SERVICE_RESTORE){
						btn.setText(mContext.getString(R.string.backup_button_name_restore));
					}
					// The data listener reads this tag back as the row position.
					btn.setTag(childPosition);

					if(groupType.equals("data")){
						BackupListInfo data = mListData.get(pos).getListData().get(childPosition);
						if(data.isSupported()){
							btn.setOnClickListener(mDataBackupListener);
							btn.setVisibility(View.VISIBLE);
							arrow.setVisibility(View.GONE);
						} else{
							// Unsupported data rows are dimmed and disabled. Supported ones get
							// the shared data listener and hide the arrow.
							btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
							btn.setEnabled(false);
						}
					} else if(groupType.equals("app")){
						// App rows show only the arrow, never the action button.
						btn.setVisibility(View.GONE);

						arrow.setVisibility(View.VISIBLE);
					}
				}

				// retry & cancel button
				int tag = pos * 10 + childPosition;
				// The tag packs group and child into one int as pos * 10 + childPosition, so group
				// 1, child 3 gives 13. Values stay distinct only while a group has fewer than 10
				// children.
				Button refreshBtn = (Button) convertView.findViewById(R.id.listItem_refresh_btn);
				// Both buttons carry the same packed tag and share the activity-wide listeners.
				refreshBtn.setTag(tag);
				refreshBtn.setOnClickListener(mBackupRetryListener);
				Button deleteBtn = (Button) convertView.findViewById(R.id.listItem_delete_btn);
				deleteBtn.setTag(tag);
				deleteBtn.setOnClickListener(mBackupCancelListener);

				// The state text is drawn last, so it reflects the item's layer, fail or count
				// state.
				setChildViewInfo(convertView, mListData.get(pos).getListData().get(childPosition));
			}

			return convertView;
		}

		// Returns the group count when no group has the given type
		public int getGroupIndexFromType(String type){
			int retIdx = mListData.size();
			for(int i=0; i < mListData.size(); i++){
				if(mListData.get(i).getType().equals(type)){
					retIdx = i;
					break;
				}
			}

			return retIdx;
		}

		@Override
		public Object getGroup(int groupPos) {
			return mListData.get(groupPos);
		}

		@Override
		public int getGroupCount() {
			return mListData.size();
		}

		@Override
		public long getGroupId(int groupPos) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView != null) {
				view = convertView;
			} else {
				view = mInflater.inflate(R.layout.ut_list_backup_main_group, parent, false);
			}

			TextView tv_title = (TextView)view.findViewById(R.id.group_name);
			tv_title.setText(mListData.get(groupPos).getTitle());

			ImageView arrow = (ImageView)view.findViewById(R.id.group_arrow);

			if (isExpanded) {
				arrow.setImageResource(R.drawable.common_bar_title_up);
			} else {
				arrow.setImageResource(R.drawable.common_bar_title_down);
			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public void changeChildShowState(int groupPosition, int childPosition, View convertView, boolean isShown) {
		}

		/**
		 * Uses the same arrow rule as getGroupView, so both paths show the same state.
		 */
		@Override
		public void changeExpandedState(int groupPosition,View convertView,boolean isExpanded) {

			ImageView arrow = (ImageView)convertView.findViewById(R.id.group_arrow);
			if (isExpanded) {
				arrow.setImageResource(R.drawable.common_bar_title_up);
			} else {
				arrow.setImageResource(R.drawable.common_bar_title_down);
			}
    	}
	}

	/**
	 * Receives process manager messages on the main thread and turns them into screen changes.
	 * Completion restarts the refresh chain, progress messages repaint rows, network messages open
	 * reconnect dialogs, and install results move the app restore queue on.
	 */
	public class BackupMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL:
				// Download, upload and cancel failures are only logged here.
				UTBRSUtil.LogE("[BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL]");
				break;
			case BackupProcessHandler.MESSAGE_UPLOAD_FAIL:
				UTBRSUtil.LogE("[BackupProcessHandler.MESSAGE_UPLOAD_FAIL]");
				break;
			case BackupProcessHandler.MESSAGE_WORKING_CANCEL:
				UTBRSUtil.LogE("[BackupProcessHandler.MESSAGE_WORKING_CANCEL]");
				break;
			case BackupProcessHandler.MESSAGE_ALL_WORK_COMPLETE:
				UBLog.e("", "===============> [Main] BackupProcessHandler.MESSAGE_ALL_WORK_COMPLETE");
				message_all_work_complete = true;
				
				// The all-run and pending flags are cleared first, so a later resume does not post
				// this case again.
				mBackupProcessManager.misAppsAllworking = false;
				UTBackupProcessManager.needAllComplete = false;
				UTBackupProcessManager.needCloudlist = false;
				
				// Only a Working app state moves to Complete; any other state is kept.
				if (mBackupProcessManager.mAppWorkingState == UTBackupProcessManager.itemstate.Working) mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Complete;
				
				UBLog.e("", "####### isCalledInstalledAppListTask : " + isCalledInstalledAppListTask);
				
				// The installed app list is loaded only once per activity instance. The first
				// completion waits for that load and then refreshes usage; later completions
				// refresh usage at once.
				if (!isCalledInstalledAppListTask) {
					isCalledInstalledAppListTask = true;
					
					new InstalledAppListTask() {
						@Override
						public void onPostExecute (Void v) {
							getUBoxUsage();
						}
					}.execute();
				} else {
					getUBoxUsage();
				}
			break;
			case BackupProcessHandler.MESSAGE_GROUP_WORK_COMPLETE:
				BackupListGroup dataGroupinfo = (BackupListGroup) msg.obj;
				break;
			case BackupProcessHandler.MESSAGE_HAVE_NOT_DATA:
				BackupListInfo dataInfo = (BackupListInfo) msg.obj;
				// A message without a BackupListInfo is ignored.
				if(dataInfo != null) {					
					UTBRSUtil.LogD("[MESSAGE_HAVE_NOT_DATA:" + dataInfo.getUri() + "]");
					Toast.makeText(UTBackupMainActivity.this, "데이터가 없습니다.", Toast.LENGTH_SHORT).show();
					// The row returns to its ended look without any result text.
					setProgressView(dataInfo.getView(), dataInfo.getGroupType(), false, false);
				}
				break;
			case BackupProcessHandler.MESSAGE_WORKING_FAIL:
				dataInfo = (BackupListInfo) msg.obj;
				if(dataInfo != null) {	
					// arg1 is the error code from UTBRSError.
					int error = msg.arg1;
					UTBRSUtil.LogD("[MESSAGE_WORKING_FAIL:" + dataInfo.getUri() + ":" + UTBRSError.getErrorString(error) + "]");
					setProgressView(dataInfo.getView(), dataInfo.getGroupType(), false, false);
					// Only error code 7 shows a toast. Other failures just reset the item's
					// progress view.
					if(error == UTBRSError.BRS_NOT_HAVE_PHONENUMBER) {
						Toast.makeText(UTBackupMainActivity.this, UTBRSError.getErrorString(error), Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			case BackupProcessHandler.MESSAGE_PROGRESS_SERVER:
				BackupListInfo workingDataInfo = mBackupProcessManager.getWorkingBackupInfo();
				if(workingDataInfo != null) {
					if(workingDataInfo.getType().equals("app")) {
						UTAppBackupInfo appInfo = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
						// msg.obj carries the app position as an Integer.
						mBackupProcessManager.setAppWorkPositionProgress((Integer) msg.obj);
					}
				}
				break;
			case BackupProcessHandler.MESSAGE_DATA_STANDBY:
				mBackupProcessManager.getBackupListInfoAboutUri((String) msg.obj);
				UBLog.i("", "################ mDataSupportedCount : " + mDataSupportedCount );
				UBLog.i("", "################ mBackupProcessManager.getLayerStateCount() : " + mBackupProcessManager.getLayerStateCount());
				UBLog.i("", "################ mBackupProcessManager.getLayerStateCancel() : " + mBackupProcessManager.getLayerStateCancel());
				break;
			case BackupProcessHandler.MESSAGE_DATA_PROGRESS:
			case BackupProcessHandler.MESSAGE_DATA_PROGRESS_FILE_DELETE:
			case BackupProcessHandler.MESSAGE_DATA_COMPLETE:
			case BackupProcessHandler.MESSAGE_TRANSFER_PROGRESS:
			case BackupProcessHandler.MESSAGE_TRANSFER_COMPLETE:
				// These layer steps pass their uri in msg.obj to getBackupListInfoAboutUri; no row
				// is painted directly in this case.
				mBackupProcessManager.getBackupListInfoAboutUri((String) msg.obj);
				break;
			case BackupProcessHandler.MESSAGE_DATA_TRANSFER_ALL_COMPLETE:
				UBLog.e("", "mClickNetworkConnectionError : " + mClickNetworkConnectionError);
				break;
			case BackupProcessHandler.MESSAGE_WORKING_CANCEL_DISABLE:
				dataInfo = (BackupListInfo) msg.obj;
				if(dataInfo != null) {
					// Disables the delete button on this item's own view.
					Button button = (Button) dataInfo.getView().findViewById(R.id.listItem_delete_btn);
					button.setEnabled(false);
				}
				break;
			case BackupProcessHandler.MESSAGE_PROGRESS_DEVICE:
				BackupListInfo workingInfo = (BackupListInfo) msg.obj;
				// arg1, arg2 and what are forwarded unchanged to setBackupProgress.
				setBackupProgress(workingInfo, msg.arg1, msg.arg2, msg.what, null);
				break;
			case BackupProcessHandler.MESSAGE_NEXT_IS_NOT:
				UBLog.e("", "===============> [Main] BackupProcessHandler.MESSAGE_NEXT_IS_NOT");
				
				UTBackupProcessManager.needNextNoExist = false;
				
				// needNextNoExist is cleared before this check, so it resets even when the rest of
				// this case is skipped.
				if(mClickNetworkConnectionError) return;
				
				// Position and app state are reset before getUBoxUsage restarts the refresh chain.
				mBackupProcessManager.setAppWorkPositionProgress(0);
				mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;
				
				if(backkeyMessageDialog != null) 
					backkeyMessageDialog.hide();
				
				getUBoxUsage();
				
			break;
			case BackupProcessHandler.MESSAGE_APP_DESCRIPTION:
				UBLog.d("", "############### MESSAGE_APP_DESCRIPTION");
				setAppmainDescription(R.string.backup_default_media_backup_complete, R.string.backup_default_media_restore_complete);
				
				break;
				
			case BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI:
				int phoneType = mSettingManager.getPhoneType();
				UBLog.d("", "UTBackupMainActivity MESSAGE_DISCONNECTED_WIFI phoneType : " + phoneType);
				// A device without a telephony radio gets disconnect type 0 and the mobile notice;
				// any other device gets type 1 and the Wi-Fi notice. arg1 and arg2 are passed
				// through as the backup/restore data index.
				if(phoneType == TelephonyManager.PHONE_TYPE_NONE) {
					mSettingManager.setDisConnectType(0);
					showMobileDisconnectedInfo(msg.arg1, msg.arg2);
				} else {
					mSettingManager.setDisConnectType(1);
					showWiFiDisconnectedInfo(msg.arg1, msg.arg2);
				}
				mSettingManager.setBackupRestoreDataIndex(msg.arg1, msg.arg2);
				
			break;
			case BackupProcessHandler.MESSAGE_DISCONNECTED_MOBILE:
				// Always uses the mobile notice, whatever the phone type.
				mSettingManager.setDisConnectType(0);
				mSettingManager.setBackupRestoreDataIndex(msg.arg1, msg.arg2);
				showMobileDisconnectedInfo(msg.arg1, msg.arg2);
				break;
			case BackupProcessHandler.MESSAGE_APP_FILE_NOT_FOUND:
				String appName = (String) msg.obj;
				// arg1 and arg2 are the group and child indices, and obj is the app name.
				showAppFileNotFound(msg.arg1, msg.arg2, appName);
			break;
				
			case BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE: 
				UBLog.e("", "===============> [Main] BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE");
				
				if(isAppRestore)
					isAppRestore = false;
				
				
				mBackupProcessManager.getWorkingBackupInfo();
				List<UTAppBackupInfo>	apps	=	mAppDataManager.getAppWorkList();
				// After an app restore completes, every app in the work list goes back to wait.
				for (int i=0; i<apps.size(); i++)
					apps.get(i).setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
				
				// Same once-only guard as the all-work-complete case. On the first call, the
				// selection reset and state update wait until the background load has finished.
				if (!isCalledInstalledAppListTask) {
					isCalledInstalledAppListTask = true;
					
					new InstalledAppListTask() {
						@Override
						public void onPostExecute (Void v) {
							if (mBackupProcessManager.getSelectBackupRestoreType() != null) {
								// The selection is cleared only when mType is 1 and the selection
								// is "AllRestore".
								if (mType == BACKUP_SERVICE_RESTORE && mBackupProcessManager.getSelectBackupRestoreType().equals("AllRestore")) 
									mBackupProcessManager.setSelectBackupRestoreType(null);
							}
							
							mBackupProcessManager.misAppsAllworking = false;
							mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Complete;
						}
					}.execute();
				} else {
					if (mBackupProcessManager.getSelectBackupRestoreType() != null) {
						if (mType == BACKUP_SERVICE_RESTORE && mBackupProcessManager.getSelectBackupRestoreType().equals("AllRestore")) 
							mBackupProcessManager.setSelectBackupRestoreType(null);
					}
					
					mBackupProcessManager.misAppsAllworking = false;
					mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Complete;
				}
				
			break;
				
			case BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE: 
			case BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_FAIL:
			case BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE:
			case BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL:
				UBLog.d("", "===============> [Main] MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE");

				// The working item must be an app whose data info is a UTAppBackupInfo, since it
				// is cast and used without a check.
				UTAppBackupInfo	appBackupInfo	=	(UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
				
				// Codes 12 and 14 mark the app complete, while 13 and 15 mark it error_install. In
				// all four cases the app is added to the device list and the next restore starts.
				if (msg.what == BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE ||
					msg.what == BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE
				)
					appBackupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.complete);
				else
					appBackupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.error_install);
			
				List<UTAppBackupInfo> list = mAppDataManager.getAppDeviceList();
				// The installed or failed app is appended to the device list, so later version
				// comparisons see it.
				list.add(appBackupInfo);
				
				mBackupProcessManager.nextAppRestore();
			break;
			
			case BackupProcessHandler.MESSAGE_DESCRIPTION_ACCOUNT_FAIL:
				// An account failure unmarks the app and moves on to the next one.
				appBackupInfo	=	(UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
				appBackupInfo.setWork(false);
				appBackupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.error_account);
				mBackupProcessManager.nextAppRestore();
			break;
			case BackupProcessHandler.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL:
				// Runs only while no U+ install error has been set.
				if (mBackupProcessManager.isSetUplusInstallError() == false) {
					UTAppBackupInfo	backupInfo	=	(UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
					int position	=	getWorkViewIndex(backupInfo);
					
					// If the app has no work view, no status is set and nextAppRestore is not
					// called from here.
					if (position >= 0) {
						// The app name goes into the restore summary under the U+ install failure
						// entry, and a notification is posted before the queue moves on.
						mBackupProcessManager.getRestoreCompleteInfo().addAppList(UTBackupProcessManager.RestoreComplete.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL, backupInfo.getName());
						backupInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.error_uplus_account);
						
						mBackupProcessManager.setNotificationCanNotInstallUplusApp(backupInfo.getName());
						
						mBackupProcessManager.nextAppRestore();
					}
				}
			break;
			case BackupProcessHandler.MESSAGE_REGULAR_BACKUP_COMPLETE:
				// msg.obj is a String naming the regular backup.
				Toast.makeText(UTBackupMainActivity.this, "[" + (String)msg.obj +"] Regular backups are completed.", Toast.LENGTH_SHORT).show();
			break;
			}
		}
	}
}
