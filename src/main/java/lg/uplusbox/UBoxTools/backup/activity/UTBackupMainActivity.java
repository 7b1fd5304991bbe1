package lg.uplusbox.UBoxTools.backup.activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import java.util.ArrayList;
import lg.uplusbox.UBoxTools.BRService.UTBackupRestoreManager;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.LayerStateInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.itemstate;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;

public class UTBackupMainActivity extends UTBackupActivity {
	public static final int CHECK_MEMORY_GROUP = -1;

	public static final int DEFAULT_MESSAGE_POPUP_RESULT = 123;
	public final static int BACKUP_ACTIVITY_RESULT_DATA_SELECT = 0;

	private final int PROGRESS_OFFSET = 50;
	private boolean isChangedDefaultSms = false;// 디폴트 SMS 앱이 현재 앱으로 변경되어 있는지 여부
	private boolean isRegisteredDefailtSms = false;// 디폴트 변경 SMS를 Register하였는지 판단 체크.
	private int nDefaultSmsPopupCount = 0;
	public static Context appContext;
	public static boolean isAppRestore = false;
	public static final String BACKUP_ALL_DATA = "backup_all";

	public static final String BACKUP_GROUP_TYPE_DATA = "data";
	public static final String BACKUP_GROUP_TYPE_APP = "app";

	private static Context mContext = null;

	public static final String BACKUP_SERVICE_TYPE = "backup_type";
	public static final int BACKUP_SERVICE_BACKUP = 0;
	public static final int BACKUP_SERVICE_RESTORE = 1;

	public static final String TAG = "UTBackupMainActivity";

	public static int mBackupRestoreType; // type  BACKUP_SERVICE_BACKUP /  BACKUP_SERVICE_RESTORE
	private int mType;

	private ArrayList<String> mFailList = null;
	private int mDataSupportedCount = 0;
	private UBoxServerManager mUBoxServerManager = null;
	private UTBackupServerManager mBackupServerManager = null;
	private BackupMainHandler mBackupHandler = null;
	private BackupListInfo mWorkingInfo = null;

	private UTBackupDialog backupNoMemoryDialog = null;
	private String notificationType = null;

	private boolean isAppBRbutton = false;
	private boolean mAgainBackupGuide = false;	//앱 백업할때 Again Guide
	private boolean mAgainRestoreGuide = false;	//앱 복원할때 Again Guide
	public static UTBackupDialog mCancelDialog;
	public static UTBackupDialog mCancelBackkeyDialog;
	private boolean isCalledInstalledAppListTask = false;
	private boolean backupApp_outofnothing = false;
	protected UBPreventDoubleClick mPreventDuplicationPopup;
	private UTBackupDialog backkeyMessageDialog = null;
	private boolean scanfinished = false;
	public boolean needscan = false;
	public boolean message_all_work_complete = false;
	private int mWindowFocusChangedCount = 0;

	private static boolean mClickNetworkConnectionError = false;
	static boolean isCallgetCloudFileListM = false;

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

	private int getWorkViewIndex(final UTAppBackupInfo info) {
		for (int i = 0; i < mAppDataManager.getAppWorkList().size(); i++) {
			if (mAppDataManager.getAppWorkList().get(i).equals(info)) {
				return i;
			}
		}
		return -1;
	}
	UTBackupDialog mMobileDisconnectedDataDialog;
	UTBackupDialog mMobileDisconnectedDialog;
	UTBackupDialog mWiFiDisconnectedDataDialog;
	UTBackupDialog mWiFiDisconnectedDialog;
	private UTBackupDialog mStartBackupRestoreNetworkDialog;

	private void setLayer(String uri, View view) {
		LayerStateInfo info = mBackupProcessManager.getLayerState(uri);
		if (info == null) {
			return;
		}
		int state = info.getState();
		int result = info.getResult();

		switch (state) {
		case 200:
			mBackupProcessManager.getBackupListInfoAboutUri(uri);
			setStandByAboutData(view);
			break;
		case 201:
			mBackupProcessManager.getBackupListInfoAboutUri(uri);
			setProgressAboutData(view, 100, 0, 201);
			break;
		case 202:
			setProgressAboutData(view, 100, 0, 202);
			break;
		case 203:
			setCompleteAboutData(view, result);
			break;
		case 205:
			setProgressAboutData(view, 100, 0, 205);
			break;
		case 206:
			setCompleteAboutTransfer(uri, view, result);
			break;

		default:
			break;
		}
	}

	private final int LOWBATTERYLEVEL = 20;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UBLog.d("", "UTBackupMainActivity onCreate");
		mContext = this;
		nDefaultSmsPopupCount = 0;
		mPreventDuplicationPopup = new UBPreventDoubleClick(10000);
		mType = getIntent().getIntExtra(BACKUP_SERVICE_TYPE, BACKUP_SERVICE_BACKUP);
		mBackupRestoreType = mType;
		mFailList = new ArrayList<String>();
		mUBoxServerManager = new UBoxServerManager(this);
		mBackupServerManager = new UTBackupServerManager(this);
		mBackupHandler = new BackupMainHandler();
		mBackupProcessManager.setHandler(mBackupHandler, true);
		appContext = getApplicationContext();
		UTBackupAppUTBackupActivity.isAllBackupCheck = false;
		if (!mBackupProcessManager.isProcessWorking()) {
			mBackupProcessManager.needCloudlist = false;
			mBackupProcessManager.needCloudlistaction = false;
			mBackupProcessManager.mainClistact = false;
			mBackupProcessManager.appClistact = false;
			mBackupProcessManager.setMntSDCardPath(getExtSDCardDirectory());
			mBackupProcessManager.isCloudFileListMedia = false;
		}
		initUI();
		
		// 안내가이드 실행
		if (mType == BACKUP_SERVICE_BACKUP)
		{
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
		registerReceiver(mDefulatSMSReceiver, filter);
		isRegisteredDefailtSms = true;
		String defaultSmsApp = UTUtils.getDafaultSmsApp(mContext);
		UBLog.d("", "UTBackupMainActivity defaultSmsApp : " + defaultSmsApp);
		UBLog.d("", "UTBackupMainActivity mContext.getPackageName() : "+ mContext.getPackageName());
		UBLog.d("", "UTBackupMainActivity UTDeviceInfoProcessManager.isDefaultSMSPopupShow : "+ UTDeviceInfoProcessManager.isDefaultSMSPopupShow);
		UBLog.d("", "UTBackupMainActivity UTDeviceInfoProcessManager.beforeDefaultSmsApp : "+ UTDeviceInfoProcessManager.beforeDefaultSmsApp);
		if(defaultSmsApp != null && defaultSmsApp.equals(getPackageName())){
			isChangedDefaultSms = true;
		}else{
			isChangedDefaultSms = false;
		}
		if(defaultSmsApp != null && (defaultSmsApp.equals(mContext.getPackageName())) && UTDeviceInfoProcessManager.isDefaultSMSPopupShow ){
			setDafaultSmsApp(UTDeviceInfoProcessManager.beforeDefaultSmsApp);
		}else if(defaultSmsApp != null && defaultSmsApp.equals(UTDeviceInfoProcessManager.beforeDefaultSmsApp) && UTDeviceInfoProcessManager.isDefaultSMSPopupShow){
			setDafaultSmsApp(mContext.getPackageName());
		}

		if(mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Working && mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Waiting
		&& mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Canceled && mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.None && mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.Complete){
			mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;
		}
	}
	// 디폴트 SMS 앱 변경 예외처리
	private String mChangeSmsPackgeName = null;
	private UTBackupRestoreManager mBackupRestoreManager = null;
	private int mMessageRestoreType = -1;//-1: not restore/ 0 : one message / 1 : all message / 2 :Phone all file 
	private final int DATA_RESTORE = 0;
	private final int DATA_ALL_RESTORE = 1;
	private final int PHONE_ALL_RESTORE = 2;
	private BroadcastReceiver mDefulatSMSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			UBLog.d("", "mDefulatSMSReceiver action : "+ action);
			String packgeName = intent.getStringExtra("packagename");
			UBLog.d("", "기본SMS로 설정할 packgeName : "+ packgeName);
				if(action.equals(UTDeviceInfoProcessManager.ACTION_DEFUALT_SMS_POPUP)){
					UBLog.d("", "ACTION_DEFUALT_SMS_POPUP");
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
	
	private int mDataBackupPosition = -1;
	private BackupListGroup mDataBackupGroup = null;
	private View mDataBackupView = null;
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
			showLoading(false);
			if (msg.what == REGULAR_CANCEL_DATA_BACKUP_RESTORE) 
			{
				DataBackpupAfterKillRegularBackup();
			}
			else if (msg.what == REGULAR_CANCEL_DATA_BACKUP_ALL) 
			{
				UBLog.d("", "mRegularCancelhandler REGULAR_CANCEL_DATA_BACKUP_ALL");
				if (UTUtils.isDeviceSupported()&& checkAvaliableMemory("data", CHECK_MEMORY_GROUP)) {
					DatabackuprestorePopup(mDataBackupGroup, mDataBackupView);
				}
			}
			else if (msg.what == REGULAR_CANCEL_DATA_RESTORE_ALL) 
			{
				UBLog.d("", "mRegularCancelhandler REGULAR_CANCEL_DATA_RESTORE_ALL");
				if (UTUtils.isDeviceSupported()) {
					stopRetryAll();
					DatabackuprestorePopup(mDataBackupGroup, null);
				}
			}
			else if (msg.what == REGULAR_CANCEL_PHONE_BACKUP_RESTORE_ALL) 
			{
				PhoneBackpupAllAfterKillRegularBackup();
			}
			mDataBackupPosition = -1;
			mDataBackupGroup = null;
			mDataBackupView = null;
		}
	};

	private OnClickListener mBackupRetryListener = new OnClickListener() 
	{

		public void onClick(View v) 
		{
			int position = (Integer) v.getTag();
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

	private OnClickListener mDataBackupListener = new OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			int position = (Integer) v.getTag();
            
			mMessageRestoreType = DATA_RESTORE;
			mDataBackupPosition = (Integer) v.getTag();
			
			UBLog.d("", "데이터 개별 백업 실행 mDataBackupListener / 정기백업 실행 갯수 : "+ UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size());
			if (UTDeviceInfoProcessManager.getInstance(mContext).getRegularWork().size() > 0) {
				showRegularBackupCancelPopup(0);
			} else if(!mBackupProcessManager.isProcessWorking() && isBattcheckLow()) {
				showBattLow();
			}else if (mType == BACKUP_SERVICE_BACKUP) {
				if (checkAvaliableMemory("data", position)) {
					long freespace = (long) UTUtils.getAvailableMemorySize();// 잔여메모리 구함
					if (freespace - BACKUP_MINIMUM_SIZE < 0) {
						showBackupNoAvaliableMemory();
					} else {
						if (position == DATA_BACKUP_ONE)
							DataBackupAlertPopup(position, null, null);
						else
							startBackupRestoreProcess();
					}
				}
			}
		}
	};

	private final long RESTORE_MINIMUM_SIZE = 50 * 1024 * 1024 * 10;
	private final long BACKUP_MINIMUM_SIZE = 100 * 1024 * 1024;// 디바이스 잔여메모리 기준

	private long mMinimunDeviceSize = 0;
	private static final int PHONE_BACKUP_ALL = 0;
	private static final int DATA_BACKUP_ALL = 1;
	private static final int DATA_BACKUP_ONE = 2;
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
			if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
				dismissLowWarning();
			}
			else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
				Intent batteryStatus = UTBackupMainActivity.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				int battLevel = (int) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				UBLog.d("", "battLevel : " + battLevel);
				UBLog.d("", "status : " + status);
				if (battLevel < LOWBATTERYLEVEL && status == BatteryManager.BATTERY_STATUS_DISCHARGING 
						&& mBackupProcessManager.isProcessWorking()
						&& ((ActivityManager.RunningTaskInfo)((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(7).iterator()
								.next()).topActivity.getClassName().equals("lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity")) 
				{
					showBattLowWarning();
				}
			}
		} 
	};
	
	UTBackupDialog mBackupLowBettryDialog = null;
	private final int MOBILE = 0;
	private final int WIFI = 1;
	private final int PROGRESS_PERCENTAGE = 100;
	private final int PROGRESS_DELETE_OFFSET = 10;
	private final int PROGRESS_SERVER_OFFSET = 10;
}
