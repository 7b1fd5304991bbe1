/*
 * Runs the backup home screen: it offers backup, restore, info and manager buttons, refreshes
 * server data on resume, and sends the user on to the backup, manager or info screens. On resume,
 * unless a backup process is already running, checkValidServer asks for a server notice. If no
 * notice blocks use, the inner NetworkController sends the support-list, backup-list and
 * storage-usage requests and reports one combined SUCCESS or ERROR. A button pressed while
 * mIsNetwork is false is remembered in the static isCallSupportList flags, and a successful fetch
 * replays it. Static guard flags ignore repeat presses until onPause, a failed fetch or
 * callSupportList clears them; backup and restore both end in checkNetworkWiFi before
 * UTBackupMainActivity starts.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupPreferences;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTMediaDataManager;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.UBoxTools.ui.CoachGuidePopup.UTBackupHomeCoachGuideActivity;

public class UTBackupHomeActivity extends UTBackupActivity {
	public static final String TAG = UTBackupHomeActivity.class.getSimpleName();
	/**
	 * When true, onResume skips checkValidServer; it is static so it outlives this instance, and
	 * the CHECKSERVER result sets it back to false.
	 */
	private static boolean misStartHomeGUid = false;
	/**
	 * Last created instance, set in onCreate; callSupportList casts it back to this class and
	 * isMediaScannerScanning uses its ContentResolver, so both need onCreate to have run first.
	 */
	static Context mContext;
	private static String mPreConnectNetwork = null;

	private UTBackupServerManager mBackupServerManager = null;
	private UBoxServerManager mUBoxServerManager = null;
	private UTMediaDataManager mMediaDataManager = UTMediaDataManager.getInstance();
	private Handler mHandler = null;
	/**
	 * Set by the server-notice response when the notice dialog is shown; while true, onResume
	 * returns before registering the home handler. It is written asynchronously, so a resume sees
	 * the value left by the previous check.
	 */
	private boolean isServerProblem = false;
	private boolean isInitData =false;
	private boolean isNobackUpData = false;

	private boolean mAgainHomeGuide = false;

	LinearLayout mBckupButton;
	LinearLayout mRestoreButton;
	TextView mDeviceInfoText;

	/**
	 * Set in onCreate and on the first window focus change; their difference is logged as the
	 * screen load time.
	 */
	private long mStartTime = 0L;
	private long mEndTime = 0L;
	private int mWindowFocusChangedCount = 0;

	private boolean isPressView = false;

	/**
	 * onResume sets this to true and a failed NetworkController run sets it to false, so after a
	 * failure the next press fetches server data through checkValidServer before acting.
	 */
	public boolean mIsNetwork;
	/**
	 * Type kept by checkNetworkWiFi so the network-select dialog callback can start the service
	 * with the same type after that method has returned.
	 */
	private int mBackupType;

	/**
	 * Request code for the coach guide activity; onActivityResult matches it to clear
	 * misStartHomeGUid.
	 */
	public static final int CHECKSERVER = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showHomeButton();
		UBLog.d("", "UTBackupHomeActivity onCreate");
		mContext = this;
		mStartTime = System.currentTimeMillis();

		// On the network error code this only shows a toast and records the code as the previous
		// network; start-up continues, and each later action re-checks the network itself.
		if ("9999".equals(mSettingManager.checkNetwork())) {
			mSettingManager.setPreConnectNetwork("9999");
			Toast.makeText(UTBackupHomeActivity.this, mContext.getResources()
					.getString(R.string.backup_message_network_error), Toast.LENGTH_SHORT)
					.show();
		}

		Intent intent = getIntent();
		// A missing intent or an EXIT extra closes the screen at once, while EXIT_HOME hands off
		// to the app home screen; both return before any view or server setup.
		if (intent == null || intent.getBooleanExtra("EXIT", false)) {
			finish();
			return;
		} else if (intent.getBooleanExtra("EXIT_HOME", false)) {
			startHomeActivity();
			return;
		}

		String imoryID = mSettingManager.getImoryID();
		// Without a stored ID the screen closes before the buttons and server managers are built.
		if (imoryID == null) {
			finish();
			return;
		}

		// Applies the stored debug setting to UTBRSUtil logging before any request is sent.
		UTBRSUtil.setDebug(UTBackupSettingManager.getDebugState(mContext));

		boolean isDecodeImoryID = intent.getBooleanExtra("IS_DECODE_IMORY_ID", false);
		// Marked supported up front; a support-list response can set it back to false for the
		// current model.
		UTUtils.setDeviceSupported(true);
		// URLDecoder.decode without a charset uses the platform default encoding and turns "+"
		// into a space and "%2B" into "+"; the decoded local is only used in the log below.
		if(isDecodeImoryID == false) {
			imoryID = URLDecoder.decode(imoryID);
		}

		UBLog.d("", "#################### OLD Imory : " + mSettingManager.getImoryID());
		UBLog.d("", "#################### NEW Imory : " + imoryID);
		setButton();

		// Both server managers are created only after the ID check passes, so an early finish
		// leaves them null.
		mBackupServerManager = new UTBackupServerManager(this);
		mUBoxServerManager = new UBoxServerManager(this);

		// Both flags are raised on every create; startBackupManager raises needHomeBackupList
		// again before opening the manager.
		mBackupProcessManager.needHomeBackupList = true;
		mBackupProcessManager.needHomeCloudlist = true;
		// If a backup or restore is already running, this marks server data as fetched and goes
		// straight to the main backup screen with the running type, instead of showing the home
		// menu.
		if (mBackupProcessManager.isProcessWorking()) {
			mSettingManager.setIsGetServerData(true);
			Intent i = new Intent(this, UTBackupMainActivity.class);
			i.putExtra("backup_type", UTBackupMainActivity.getType());
			startActivity(i);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		UBLog.d("", "UTBackupHomeActivity onResume");
		// Created lazily on the main thread; the NetworkController result posts its UI work here,
		// so it must exist before checkValidServer runs.
		if (mHandler == null) {
			mHandler = new Handler();
		}

		// Reset on every resume, so presses go straight to checkNetworkWiFi or isAvailableRestore
		// unless a failed server fetch later sets it to false.
		mIsNetwork = true;

		UBLog.d("", "UTUtils.getDisplayHeight : " + UTUtils.getDisplayHeight(UTBackupHomeActivity.this));
		UBLog.d("", "UTUtils.getDisplayWidth : " + UTUtils.getDisplayWidth(UTBackupHomeActivity.this));
		UBLog.d("", "UTUtils.getdpi : " + UTUtils.getdpi(UTBackupHomeActivity.this));
		// Shrink the description area on specific 720px-wide screen heights
		if((UTUtils.getDisplayHeight(UTBackupHomeActivity.this) == 1184 && UTUtils.getDisplayWidth(UTBackupHomeActivity.this) == 720) ||
			(UTUtils.getDisplayHeight(UTBackupHomeActivity.this) == 1202 && UTUtils.getDisplayWidth(UTBackupHomeActivity.this) == 720) || 
			(UTUtils.getDisplayHeight(UTBackupHomeActivity.this) == 1188 && UTUtils.getDisplayWidth(UTBackupHomeActivity.this) == 720)) {
			LinearLayout guideImage = (LinearLayout)findViewById(R.id.backup_home_description);
			ViewGroup.LayoutParams param = guideImage.getLayoutParams();
			param.height = UTUtils.getdpToPx(UTBackupHomeActivity.this, 62.5f);
			guideImage.setLayoutParams(param);
		}

		// Server data is refreshed only when no backup process is running; otherwise the else
		// branch may close the screen.
		if (!mBackupProcessManager.isProcessWorking()) {
			try {
				// Skipped while the coach guide flag is set or the logout dialog is showing; any
				// exception thrown here is printed and ends onResume early.
				if (!misStartHomeGUid) {
					if((mLogOutDialog == null || !mLogOutDialog.isShowing()) && isShowingLogOutDialog() == false) {
						checkValidServer();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				return;
			}

		if (isServerProblem) {
			return;
		}

		UTUtils.setDeviceSupported(true);


UBLog.d("", "isInitData : " + isInitData);
UBLog.d("", "isStartWiFiSetting : " + isStartWiFiSetting);

					// Registers a fresh BackupHomeHandler with the process manager; onDestroy
					// detaches it again by passing null.
					mBackupProcessManager.setHandler(new BackupHomeHandler(), false);


isStartWiFiSetting = false;

		} else if (mBackupProcessManager.isNeedExitHome) {
			// With a process running, an exit request from the process manager is consumed once
			// and closes this screen.
			mBackupProcessManager.isNeedExitHome = false;
			finish();
		}
	}

	@Override
	protected void onPause() {
		UBLog.d("", "UTBackupHomeActivity onPause");
		// Clears every static guard and pending-action flag, so a press made before the pause is
		// not replayed by a late server response and no button stays blocked; with
		// mCalledFromcallSupportList cleared, a press while mIsNetwork is false fetches server
		// data again.
		isInitData =false;
		isBackupBtn = false;
		isRestoreBtn = false;
		isManagerBtn = false;

		isCallSupportListBackupBtn = false;
		isCallSupportListRestoreBtn = false;
		isCallSupportListManagerBtn = false;

		mCalledFromcallSupportList = false;
		mSettingManager.setIsGetServerData(mSettingManager.isGetServerData());

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		UBLog.d("", "UTBackupHomeActivity onDestroy");

		// Tears down the shared process manager, detaches the handler set in onResume, and marks
		// server data as not fetched.
		mBackupProcessManager.destroy();


		mBackupProcessManager.setHandler(null, false);

		mSettingManager.setIsGetServerData(false);
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		mEndTime = System.currentTimeMillis();
		// Only the first focus change is logged: a start at 1,000 ms and a first focus change at
		// 3,500 ms log 2.5 seconds; the counter then stays at 1.
		if (mWindowFocusChangedCount <= 0) {
			Log.d("", "LoadTime = " + (mEndTime - mStartTime) / 1000.0 + "초");
			mWindowFocusChangedCount++;
		}
	}

	private void initCoachGuide() {
		Intent i = new Intent(getApplicationContext(), UTBackupHomeCoachGuideActivity.class);
		startActivityForResult(i, CHECKSERVER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UBLog.e("", "onActivityResult");
		switch (requestCode) {
		case CHECKSERVER:
			try {
				// Returning from the coach guide lets the next onResume run checkValidServer
				// again.
				misStartHomeGUid = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Guard flags: each one ignores a second press of its action while that action is being
	 * fetched or started. They are static, and onPause, a failed fetch or callSupportList clears
	 * them.
	 */
	static private boolean isBackupBtn = false;
	static private boolean isRestoreBtn = false;
	static private boolean isManagerBtn = false;

	/**
	 * Record which press a successful server fetch should replay; every place that sets one to
	 * true sets the other two to false, so at most one is true.
	 */
	static private boolean isCallSupportListBackupBtn = false;
	static private boolean isCallSupportListRestoreBtn = false;
	static private boolean isCallSupportListManagerBtn = false;

	/**
	 * Set by callSupportList; while true, backup and restore presses skip the server fetch even
	 * when mIsNetwork is false. onPause clears it.
	 */
	static private boolean mCalledFromcallSupportList =false;

	private void setButton() {

		mBckupButton = (LinearLayout) findViewById(R.id.home_backup_btn);
		mBckupButton.setClickable(true);
		mBckupButton.setBackgroundResource(R.drawable.ut_backup_home_color_selector);
		mBckupButton.setOnClickListener(mButtonClickListener);

		mRestoreButton = (LinearLayout) findViewById(R.id.home_restore_btn);
		mRestoreButton.setClickable(true);
		mRestoreButton.setBackgroundResource(R.drawable.ut_backup_home_color_selector);
		mRestoreButton.setOnClickListener(mButtonClickListener);

		// The info button only filters double clicks and then opens the info screen through the
		// network check.
		LinearLayout infoButton = (LinearLayout) findViewById(R.id.backup_home_btn_info);
		infoButton.setClickable(true);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPreventDoubleClick != null && mPreventDoubleClick.isDoubleClick()) {
					UBLog.d("", "button double clicked....");
					return;
				}
				startBackupInfo();
			}
		});

		Button managerButton = (Button) findViewById(R.id.home_btn_manager);
		managerButton.setOnClickListener(new View.OnClickListener() {
					@Override
			public void onClick(View v) {
				if (mPreventDoubleClick != null && mPreventDoubleClick.isDoubleClick()) {
					UBLog.d("", "button double clicked....");
					return;
				}

				// The manager opens directly once server data is known; otherwise the fetch
				// starts, manager is recorded as the pending action, and the success path calls
				// startBackupManager.
				if (mIsNetwork) {
					startBackupManager();
				} else {
					if (!isManagerBtn && !mCalledFromcallSupportList) {
						checkValidServer();
						isCallSupportListBackupBtn =false;
						isCallSupportListRestoreBtn =false;
						isCallSupportListManagerBtn =true;
						isManagerBtn = true;
					}
				}
			}
		});

	}

	private View.OnTouchListener mButtonTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isPressView = true;
				if (view.getId() == R.id.home_backup_btn || view.getId() == R.id.home_restore_btn) {
					setBackupRestoreButton(view, true);
				}

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (view.getId() == R.id.home_backup_btn || view.getId() == R.id.home_restore_btn) {
					setBackupRestoreButton(view, false);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (view.isPressed()) {
					isPressView = true;
					setBackupRestoreButton(view, true);
				} else {
					isPressView = false;
					setBackupRestoreButton(view, false);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (view.getId() == R.id.home_backup_btn || view.getId() == R.id.home_restore_btn) {
					setBackupRestoreButton(view, false);
				}

				if (!isPressView) {
					return false;
				}

				if (view.getId() == R.id.home_backup_btn) {
					if (!isBackupBtn) {

						if(mIsNetwork || mCalledFromcallSupportList){
							UBLog.d("", "checkNetworkWiFi");
							checkNetworkWiFi(UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
						}else{
							UBLog.d("", "Call getSupportList");
							isCallSupportListBackupBtn =true;
							isCallSupportListRestoreBtn =false;
							isCallSupportListManagerBtn =false;

							isBackupBtn = true;
							checkValidServer();
						}
					}
				} else if (view.getId() == R.id.home_restore_btn) {
					if (!isRestoreBtn) {
						
						if(mIsNetwork){
							isAvailableRestore(UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
						}else{
							if(mCalledFromcallSupportList){
								isAvailableRestore(UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
							}
							else{
								UBLog.d("", "Call getSupportList");
								isCallSupportListBackupBtn =false;
								isCallSupportListRestoreBtn =true;
								isCallSupportListManagerBtn =false;

								isRestoreBtn = true;
								checkValidServer();
								}
						}
					}
				}
			}
			return false;
		}
	};
	
	/**
	 * Shared by the backup and restore buttons; double clicks are dropped first, and a press is
	 * ignored while that button's guard flag is set.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (mPreventDoubleClick != null && mPreventDoubleClick.isDoubleClick()) {
				UBLog.d("", "button double clicked....");
				return;
			}
			
				if (v.getId() == R.id.home_backup_btn) {
					if (!isBackupBtn) {
						// With server data in hand, or after callSupportList, backup goes straight
						// to the network check; otherwise backup is recorded as the pending
						// action, further backup presses are blocked, and the fetch starts.
						if(mIsNetwork || mCalledFromcallSupportList){
							UBLog.d("", "checkNetworkWiFi");
							checkNetworkWiFi(UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
						}else{
							UBLog.d("", "Call getSupportList");
							isCallSupportListBackupBtn =true;
							isCallSupportListRestoreBtn =false;
							isCallSupportListManagerBtn =false;

							isBackupBtn = true;
							checkValidServer();
					}
				}
			} else if (v.getId() == R.id.home_restore_btn) {
				if (!isRestoreBtn) {
					// Restore goes through isAvailableRestore rather than checkNetworkWiFi, so it
					// is refused when no backup date was found.
					if(mIsNetwork){
						isAvailableRestore(UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
					}else{
						if(mCalledFromcallSupportList){
							isAvailableRestore(UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
						}
						else{
							UBLog.d("", "Call getSupportList");
							isCallSupportListBackupBtn =false;
							isCallSupportListRestoreBtn =true;
							isCallSupportListManagerBtn =false;

							isRestoreBtn = true;
							checkValidServer();
							}
					}
				}
				
			}
		}
	};

	private void setBackupRestoreButton(View view, boolean isDown) {
		int iconID = 0;
		int labelID = 0;

		if (isDown) {
			if (view.getId() == R.id.home_backup_btn) {
				iconID = R.drawable.backup_image_bakcup_pre;
				labelID = R.drawable.backup_text_backup_pre;
			} else if (view.getId() == R.id.home_restore_btn) {
				iconID = R.drawable.backup_image_restore_pre;
				labelID = R.drawable.backup_text_restore_pre;
			}

			view.setBackgroundColor(Color.parseColor("#d9f5ff"));
		} else {
			if (view.getId() == R.id.home_backup_btn) {
				iconID = R.drawable.backup_image_bakcup_nor;
				labelID = R.drawable.backup_text_backup_nor;
			} else if (view.getId() == R.id.home_restore_btn) {
				iconID = R.drawable.backup_image_restore_nor;
				labelID = R.drawable.backup_text_restore_nor;
			}
			view.setBackgroundColor(Color.WHITE);
		}

		if (view.getId() == R.id.home_backup_btn) {
			ImageView icon = (ImageView) view.findViewById(R.id.home_backup_icon);
			if (icon != null) {
				icon.setBackgroundResource(iconID);
			}
			ImageView label = (ImageView) view.findViewById(R.id.home_backup_text);
			if (label != null) {
				label.setBackgroundResource(labelID);
			}
		} else if (view.getId() == R.id.home_restore_btn) {
			ImageView icon = (ImageView) view.findViewById(R.id.home_restore_icon);
			if (icon != null) {
				icon.setBackgroundResource(iconID);
			}
			ImageView label = (ImageView) view.findViewById(R.id.home_restore_text);
			if (label != null) {
				label.setBackgroundResource(labelID);
			}
		}
	}

	/**
	 * True shows the progress overlay that also blocks touches; false hides it.
	 */
	private void showLoading(boolean isShow) {
		if (isShow) {
			showLoadingProgressWithTouchLock();
		} else {
			hideLoadingProgress();
		}
	}

	/**
	 * Returns the newest media backup time by taking the maximum of the cloud photo, video and
	 * music list dates and the PhotoDate, VideoDate and MusicDate preferences, which default to
	 * -1. Example: cloud photo 500, video 0, music 300 and all preferences -1 give 500.
	 */
	private long setLastBackupDateMedia() {
		long tempDate = 0;
		long backupLastDate = 0;
		if (mMediaDataManager != null) {
			tempDate = mMediaDataManager.getLastDateBackupList(mMediaDataManager.getCloudPhotoList());
			UBLog.d("", "CloudPhoto Date : " + UTUtils.getDateFormat(tempDate));
			backupLastDate = tempDate;

			tempDate = mMediaDataManager.getLastDateBackupList(mMediaDataManager.getCloudVideoList());
			UBLog.d("", "CloudVideo Date : " + UTUtils.getDateFormat(tempDate));
			if (backupLastDate < tempDate)
				backupLastDate = tempDate;

			tempDate = mMediaDataManager.getLastDateBackupList(mMediaDataManager.getCloudMusicList());
			UBLog.d("", "CloudMusic Date : " + UTUtils.getDateFormat(tempDate));
			if (backupLastDate < tempDate)
				backupLastDate = tempDate;
		}

		UTBackupPreferences preferences = new UTBackupPreferences(mContext);
		if (preferences != null) {
			tempDate = preferences.getValueLong("PhotoDate", -1);
			UBLog.d("", "preferences photoDate : " + UTUtils.getDateFormat(tempDate));
			if (backupLastDate < tempDate)
				backupLastDate = tempDate;

			tempDate = preferences.getValueLong("VideoDate", -1);
			UBLog.d("", "preferences videoDate : " + UTUtils.getDateFormat(tempDate));
			if (backupLastDate < tempDate)
				backupLastDate = tempDate;

			tempDate = preferences.getValueLong("MusicDate", -1);
			UBLog.d("", "preferences musicDate : " + UTUtils.getDateFormat(tempDate));
			if (backupLastDate < tempDate)
				backupLastDate = tempDate;
		}

		return backupLastDate;
	}

	/**
	 * Combines the last device-data, app-list and media dates into one newest date, shows it, and
	 * sets isNobackUpData for isAvailableRestore; it runs after each successful server fetch.
	 */
	private void setLastBackupDate() {
		long dataDate = mDeviceDataManager.getLastDateDeviceData();
		long appDate = mAppDataManager.getLastDateBackupList();
		long mediaDate = setLastBackupDateMedia();

		UBLog.d("", "Last DataBackup Date : " + UTUtils.getDateFormat(dataDate));
		UBLog.d("", "Last APPBackup Date : " + UTUtils.getDateFormat(appDate));
		UBLog.d("", "Last MediaBackup Date : " + UTUtils.getDateFormat(mediaDate));

		// The maximum of the three dates: data 200, app 350 and media 0 give 350.
		long backupLastDate = 0;
		if (dataDate < appDate)
			backupLastDate = appDate;
		else
			backupLastDate = dataDate;

		if (backupLastDate < mediaDate)
			backupLastDate = mediaDate;

		
		String msg = getResources().getString(R.string.backup_default_none_backup);
		// Only a positive date counts as a backup; 0 or a negative value shows the no-backup text
		// and makes restore show its refusal dialog.
		if (backupLastDate > 0) {
			msg = UTUtils.getDateFormat(backupLastDate);
			UBLog.d("", "backupLastDate : " + UTUtils.getDateFormat(backupLastDate));
			isNobackUpData = false;
		} else {
			isNobackUpData = true;
		}
		
		TextView backupDate = (TextView) findViewById(R.id.home_backup_date);
		if (backupDate != null) {
			// A found date is shown under a fixed label line; the no-backup text appears on its
			// own.
			if (isNobackUpData)
				backupDate.setText(msg);
			else
				backupDate.setText("마지막 백업일\n"+msg);
		}
	}

	private void showNotAgreeInfo() {

		final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(this,
				getString(R.string.backup_dialog_title_info),
				getString(R.string.backup_dialog_message_info), 1, null,
				0, false, UTBackupDialog.DialogButtonType.OKType);
		backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			public void onClick(int type, int selectVal) {

				finish();
			}
		});
		backupMessageDialog.show();
	}

	private void checkNetworkWiFi(int type) {
		mBackupType = type;

		// On the network error code only a toast is shown; no guard flag is set, so the button
		// stays usable.
		if (mSettingManager.checkNetwork().equals("9999")) {

			Toast.makeText(UTBackupHomeActivity.this, mContext.getResources()
					.getString(R.string.backup_message_network_error), Toast.LENGTH_SHORT)
					.show();
		} else {
			String dialogMsg;
			// The network-select dialog text depends on whether this is a backup or a restore.
			if (type == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
				dialogMsg = getString(R.string.backup_dialog_message_network_info2);
			} else {
				dialogMsg = getString(R.string.backup_dialog_message_network_info3);
			}

			// For this network type Wi-Fi use is recorded and the code falls through to set the
			// guard and start the service directly.
			if (mSettingManager.getNetworkMetaInfo().getNetType().equals("9003")) {
				mSettingManager.setWiFi(true);
			}
			else if (mSettingManager.getNetworkMetaInfo().getNetType().equals("9001")
					|| mSettingManager.getNetworkMetaInfo().getNetType()
					.equals("9002")) {

				// On mobile data, let the user choose between mobile data and Wi-Fi
				final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(
						this,
						getString(R.string.backup_dialog_title_info),
						dialogMsg,
						1,
						getString(R.string.backup_dialog_message_network_info1),
						1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
				// The pressed button is identified by its label string resource. The mobile-data
				// choice starts the service with mBackupType, and the Wi-Fi choice opens Wi-Fi
				// settings instead; either way the dialog is dismissed.
				backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
					@Override
					public void onClick(int type, int selectVal)
					{
						switch(type)
						{
							case R.string.backup_button_name_dialog_3g:
								mSettingManager.setWiFi(false);
								startBackupService(mBackupType);
								break;
							case R.string.backup_button_name_dialog_wifi:
								mSettingManager.setWiFi(true);
								startWiFiSetting();
								break;
							default:
								break;
						}
						backupMessageDialog.dismiss();
					}
				});
				backupMessageDialog.show();
				// Returns without setting a guard flag; the service starts, if at all, from the
				// dialog callback.
				return;
			}

			// The guard is set before launching, so later presses of the same button are ignored
			// until onPause clears the flag.
			if (type == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
				isBackupBtn = true;
			} else {
				isRestoreBtn = true;
			}

			startBackupService(type);
		}
	}

	/**
	 * Shows the loading overlay and asks for the server notice. If a notice applies, its dialog is
	 * shown; otherwise a new NetworkController fetches the support list, backup list and storage
	 * usage, and its combined result is handled on the main thread through mHandler.
	 */
	private void checkValidServer() {
		showLoading(true);
		mBackupServerManager.requestServerNotice(new UTServerManager.UBoxServerInterface() {
			@Override
			public void onResponseData(String resultCode, String response) {

				// A result of "0" is not enough on its own: the notice is shown only when
				// isServerNotiInfo also reports one.
				if (resultCode != null && resultCode.equals("0")
						&& mBackupProcessManager.isServerNotiInfo()) {
					isServerProblem = true;
					showLoading(false);
					showServerNotice();
				} else {
					isServerProblem = false;

					NetworkController nc = new NetworkController(UTBackupHomeActivity.this);
					showLoading(true);
					nc.StartNetwork(new onNetworkComplete() {
						@Override
						public void onComplete(final int ret) {
								mHandler.post(new Runnable() {
								@Override
								public void run() {
										showLoading(false);
										// Success records that server data was fetched, refreshes
										// the last-backup text, then replays whichever press the
										// isCallSupportList flags recorded; the if/else chain runs
										// at most one of them.
										if (ret == NetworkController.SUCCESS) {
											UBLog.d("", "################### 끝은니놈?");
											mSettingManager.setIsGetServerData(true);
											mIsNetwork = true;
											setLastBackupDate();
											
											if(isCallSupportListBackupBtn){
												checkNetworkWiFi(UTBackupMainActivity.BACKUP_SERVICE_BACKUP);									
											}
											else if(isCallSupportListRestoreBtn){
												isAvailableRestore(UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
											}
											else if(isCallSupportListManagerBtn){
												startBackupManager();
											}

										} else {
											// Failure leaves mIsNetwork false so the next press
											// fetches again, and clears the three guards so every
											// button responds.
											mIsNetwork = false;
											Toast.makeText(
													UTBackupHomeActivity.this,
													"서버의 응답이 지연되고 있습니다. 잠시후 다시 시도해 주십시오",
													Toast.LENGTH_LONG).show();
											isBackupBtn = false;
											isRestoreBtn = false;
											isManagerBtn = false;
										}
									}
								});
						}
				   });
				}
			}
		});
	}

	private void serverValidFail() {
		String pop_up_title = getString(R.string.backup_dialog_title_info);
		String pop_up_msg = getString(R.string.backup_dialog_message_server_valid_fail);
		final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(this,
				pop_up_title, pop_up_msg, 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
		backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			public void onClick(int type, int selectVal) {
				if (type == R.string.backup_button_name_ok) {
					finish();
				}
			}
		});
		backupMessageDialog.show();
	}

	/**
	 * Shows the title bar's home button (the backup main screen hides it).
	 */
	private void showHomeButton() {
		View btnHome = findViewById(R.id.backup_title_btn_home);
		if (btnHome != null) {
			btnHome.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves the backup screens for the app's home screen.
	 */
	private void startHomeActivity() {
		Intent intent = new Intent(this, UBHomeMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * True while the backup screens' logout dialog is up.
	 */
	private boolean isShowingLogOutDialog() {
		return mLogOutDialog != null && mLogOutDialog.isShowing();
	}

	/**
	 * Static entry point that sets mCalledFromcallSupportList, runs checkValidServer on the
	 * instance in mContext only when no guard flag is set, and then clears all three guards.
	 * Example: after a backup press set isBackupBtn, a call here skips the fetch but unblocks the
	 * button.
	 */
	public static void callSupportList(){
		mCalledFromcallSupportList = true;
		Log.d("" , "isBackupBtn : "+isBackupBtn+ "/isRestoreBtn : " + isRestoreBtn+"/isManagerBtn : "+isManagerBtn);
		if (!isBackupBtn && !isRestoreBtn && !isManagerBtn) {
			((UTBackupHomeActivity) mContext).checkValidServer();
		}
		isBackupBtn = false;
		isRestoreBtn = false;
		isManagerBtn = false;
	}

	private boolean checkAllSupported() {
		ArrayList<UTBackupProcessManager.BackupListGroup> listgroup = mBackupProcessManager.getListData();

		for (int i = 0; i < listgroup.size(); i++) {
			for (int j = 0; j < listgroup.get(i).getListData().size(); j++) {
				if ((!listgroup.get(i).getListData().get(j).isSupported()) &&
						!listgroup.get(i).getListData().get(j).getTitle().equals("button")) {
					return false;
				}
			}
		}

		return true;
	}
	
    /**
     * Queries the media scanner URI for its current volume and returns true only when exactly one
     * row comes back and names the "external" volume; a null cursor, zero rows or several rows
     * give false. It uses the static mContext, so an instance must already have been created.
     */
    public static boolean isMediaScannerScanning() {
    	       boolean result = false;
        ContentResolver resover = mContext.getContentResolver();
        Cursor cursor = resover.query(MediaStore.getMediaScannerUri(),
        new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null,null);
        
        if(cursor == null){
        	UBLog.d("", "cursor null, cursor null, cursor null");
        }
        if(cursor != null){
        	if(cursor.getCount() == 1){
        		cursor.moveToFirst();
        		String volume = cursor.getString(0);
        		UBLog.d("", " volume: "+ volume);
        		result = "external".equals(cursor.getString(0));
        	}else{
        		UBLog.d("", " cursor.getCount(): "+ cursor.getCount());
        	}
        }
        if(cursor != null)
        cursor.close();
    	        
        return result;
    }
    
    /**
     * Re-checks the network at launch time, because the dialog path calls this later than the
     * first check. On the error code it only shows the toast; otherwise it opens
     * UTBackupMainActivity with the type in the backup_type extra.
     */
    private void startBackupService(int type) {
    	
    	if (mSettingManager.checkNetwork().equals("9999")) {
			Toast.makeText(UTBackupHomeActivity.this, mContext.getResources()
					.getString(R.string.backup_message_network_error), Toast.LENGTH_SHORT)
					.show(); 
    	}else{
        	Intent i = new Intent(this, UTBackupMainActivity.class);
            i.putExtra("backup_type", type);
            startActivity(i);
    	}
	}
	
	/**
	 * Acts only for the restore type. When no positive backup date was found, it shows an OK
	 * dialog whose listener does nothing, so the user stays on the home screen; otherwise restore
	 * continues into checkNetworkWiFi. isNobackUpData starts false, so before any fetch restore
	 * passes this check.
	 */
	private void isAvailableRestore(int type) {
		if (type == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
			if (isNobackUpData) {
				final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(
						this,
						getString(R.string.backup_dialog_title_info),
						getString(R.string.backup_dialog_message_no_backup_data),
						1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);

			backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
				public void onClick(int type, int selectVal) {
				}
			});
			backupMessageDialog.show();
			} else {
				checkNetworkWiFi(UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
			}
		}
	}
	
	public class BackupHomeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	}

	/**
	 * The notice title fills the dialog message and the notice message fills its option text;
	 * pressing OK closes the home screen.
	 */
	private void showServerNotice() {
		UTBackupProcessManager.ServerNotiInfo info = mBackupProcessManager.getServerNotiInfo();
		String optionMsg = info.getMessage();

		final UTBackupDialog backupMessageDialog = UTBackupDialog.createMessageDialog(
				this,
				getString(R.string.backup_dialog_title_info),
				info.getTitle(),
				1,
				optionMsg,
				3,
				false,
				UTBackupDialog.DialogButtonType.OKType);
		backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			public void onClick(int type, int selectVal) {
				if (type == R.string.backup_button_name_ok) {
					finish();
				}
			}
		});
		backupMessageDialog.show();
	}
	
	/**
	 * After the network check, raises needHomeBackupList and opens the manager screen.
	 */
	private void startBackupManager() {
		
    	if (mSettingManager.checkNetwork().equals("9999")) {
			Toast.makeText(UTBackupHomeActivity.this, mContext.getResources()
					.getString(R.string.backup_message_network_error), Toast.LENGTH_SHORT)
					.show(); 
    	}else{
    		mBackupProcessManager.needHomeBackupList = true;
    		Intent i = new Intent(this, UTBackupManagerActivity.class);
            startActivity(i);    		
    	}
	}
	
	/**
	 * Same network check, then opens the info screen.
	 */
	private void startBackupInfo() {
    	if (mSettingManager.checkNetwork().equals("9999")) {
			Toast.makeText(UTBackupHomeActivity.this, mContext.getResources()
					.getString(R.string.backup_message_network_error), Toast.LENGTH_SHORT)
					.show(); 
    	}else{
	        Intent i = new Intent(this, UTBackupInfoActivity.class);
	        startActivity(i);
    	}
	}
	
	private void startBackupSupport() {
        Intent i = new Intent(this, UTBackupSupportActivity.class);
        startActivity(i);    		
	}
	
	private void initMediaData() {
		UTBackupPreferences preferences = new UTBackupPreferences(mContext);
		preferences.put("PhotoCount", -1);
		preferences.put("PhotoUsage", -1);
		preferences.put("PhotoDate", -1);
		preferences.put("VideoCount", -1);
		preferences.put("VideoUsage", -1);
		preferences.put("VideoDate", -1);
		preferences.put("MusicCount", -1);
		preferences.put("MusicUsage", -1);
		preferences.put("MusicDate", -1);
	}
	
	/**
	 * Sends the home-screen requests and reports one combined result. Each request adds its key to
	 * mNetworkCnt and stores false in mNetworkState before it is sent; completeNetwork removes the
	 * key, stores the outcome, and calls the listener once no key is left. A new controller is
	 * built for every fetch, so no state carries over between fetches.
	 */
	private class NetworkController {
		
		public static final int SUCCESS = 0;
		
		public static final int ERROR = 1;
		public static final int INVALIED_SESSION_INFO = 2;
		private static final String BackupList = "BackupList";
		private static final String SupportedList = "supportedList";
		private static final String StorageUsage = "StorageUsage";
		private static final String CloudFileList = "CloudFileList";
		private static final String RegularBackupInfo = "UTRegularBackupInfo";
		private Context mContext;
		
		public NetworkController(Context con) {
			super();
			mContext = con;
			mNetworkCnt = new ArrayList<String>();
		}
		private ArrayList<String> mNetworkCnt = null;
		private onNetworkComplete mListener = null;
		/**
		 * Outcome per request key; any false entry makes the combined result ERROR.
		 */
		private HashMap<String, Boolean> mNetworkState = new HashMap<String, Boolean>();
		
		public void StartNetwork(onNetworkComplete listener) {
			UTBRSUtil.LogI("[StartNetwork]");
			mListener = listener;			

			// With the network error code no request is sent: completeNetwork finds the pending
			// list already empty and reports ERROR at once.
			if (mSettingManager.checkNetwork().equals("9999")){
				completeNetwork(SupportedList, ERROR);				
			}
			else{
				// The listener fires only after the last pending key is removed.
				getSupportList();
				getBackupList();
				
				getUBoxUsage();
			}
		}
		
		// Reports to the listener once every pending request has finished; any failure makes the result ERROR
		private void completeNetwork(String type, int error) {
			UTBRSUtil.LogI("[completeNetwork][type:" + type + "][error:" + error + "]");
			mNetworkCnt.remove(type);
			mNetworkState.put(type, error == SUCCESS);
			UTBRSUtil.LogI("[completeNetwork][mNetworkCnt:" + mNetworkCnt.size() + "]");
			// Example: support list SUCCESS, backup list ERROR and usage SUCCESS remove all three
			// keys and leave one false entry, so the listener gets ERROR.
			if (mNetworkCnt.size() == 0) {
				Iterator<String> itr = mNetworkState.keySet().iterator();
				boolean isError = false;
				while (itr.hasNext()) {
					String key = itr.next();	
					boolean item = mNetworkState.get(key);
					if (!item) {
						isError = true;
						break;
					}
				}
				mListener.onComplete(isError ? ERROR : SUCCESS);
			}
		}
		
		/**
		 * Clears the cached support list, requests a fresh one, and marks each backup item
		 * supported or not for this device. Only "0" goes on to update the items; "10000" passes
		 * the first check but is reported as ERROR, and any other code is ERROR without touching
		 * the items.
		 */
		private void getSupportList() {
			mNetworkState.put(SupportedList, false);
			mNetworkCnt.add(SupportedList);
			mSettingManager.removeSupportList();

			UTDataTransferServerManager serverManager = new UTDataTransferServerManager(mContext);
			serverManager.requestSupportList(new UTDataTransferServerInterface() {
							@Override
				public void onComplete(String fileId, String folderId, String resultCode, String msg) {
					if (resultCode != null
						&& (resultCode.equals("0") || resultCode
								.equals("10000"))) {
								if (!resultCode.equals("0")) {
						completeNetwork(SupportedList, ERROR);
									return;
								}

								// Support is looked up by Build.MODEL; a null result takes the
								// default branch below.
								String modelName = Build.MODEL;
					UBLog.d("", "modelName : " + modelName);
						UTBackupSettingManager.SupportInfo info = mSettingManager.getSupportedInfo(modelName);


					UBLog.d("", "############ info : " + info);
								// Default rules: every media item except the last is supported,
								// and the app item is supported. Each item of the data group at
								// position 0 is marked supported (except "button" items) when
								// getAllSupported is on, unsupported on HONEYCOMB_MR2 (API 13) or
								// older, and otherwise only the contact item is marked supported.
								if (info == null) {
						UTUtils.setDeviceSupported(false);
									for (int i = 0; i < mBackupProcessManager.getListData().size(); i++) {
							UTBackupProcessManager.BackupListGroup group = mBackupProcessManager.getListData().get(i);
										if (group != null) {
											if (group.getType().equals("media")) {
												// size() - 1 leaves the last media item unchanged:
												// with four items only indices 0 to 2 are set.
												for (int j = 0; j < group.getListData().size() - 1; j++) {
									group.getListData().get(j).setSupported(true);
												}
											} else if (group.getType().equals("app")) {
								UTBackupProcessManager.BackupListInfo backupInfo = group.getBackupInfo("app");
												if (backupInfo != null) {
													backupInfo.setSupported(true);
												}
											} else if (group.getType().equals("data") && i == 0) {
												for (int index = 0; index < group.getListData().size(); index++) {
													if (mSettingManager.getAllSupported()) {
															UTUtils.setDeviceSupported(true);
															if (!group.getListData().get(index)
																.getType().equals("button")) {
														group.getListData().get(index).setSupported(true);
															}
														}
													else if ( UTUtils.getAndroidOsVersion() <= Build.VERSION_CODES.HONEYCOMB_MR2) {
														UTUtils.setDeviceSupported(false);
														group.getListData().get(index).setSupported(false);
													}
													else {
														if ( UTUtils.getAndroidOsVersion() > Build.VERSION_CODES.HONEYCOMB_MR2)
															UTUtils.setDeviceSupported(true);

														UBLog.d("", "############ " + group.getListData().get(index).getType());

														if (index ==0) {
															UTBackupProcessManager.BackupListInfo backupInfo = group.getBackupInfo("contact");
															if (backupInfo != null) {
																backupInfo.setSupported(true);
																UTUtils.setDeviceSupported(true);
															}
														}
													}
												}
											}
										}
									}
								}else {
					// Model found: each support entry is matched to its group by group type and to
					// its item by type. getAllSupported forces support, the old-Android branch
					// turns it off, and otherwise the server's own flag is copied.
					for (int i = 0; info != null && i < info.getSupportList().size(); i++) {
										int groupPosition = mBackupProcessManager.getListGroupIndex(info.getSupportList().get(i).getGroupType());
						UTBackupProcessManager.BackupListGroup group = mBackupProcessManager.getListData().get(groupPosition);
										if (group != null) {
							UTBackupProcessManager.BackupListInfo backupInfo = group.getBackupInfo(info.getSupportList().get(i).getType());
											if (backupInfo != null) {
								if (mSettingManager.getAllSupported()) {
											UTUtils.setDeviceSupported(true);
											backupInfo.setSupported(true);
												}
								else if (UTUtils.getAndroidOsVersion() <= Build.VERSION_CODES.HONEYCOMB_MR2 && i != 5) {
												UTUtils.setDeviceSupported(false);
												backupInfo.setSupported(false);
												}
												else {
								if (UTUtils.getAndroidOsVersion() > Build.VERSION_CODES.HONEYCOMB_MR2)
														UTUtils.setDeviceSupported(true);

									backupInfo.setSupported(info.getSupportList().get(i).isSupported());
											}
										}
									}
								}
							}


						// Reached for every "0" response, whether or not support info was found
						// for the model.
						completeNetwork(SupportedList, SUCCESS);
								} else {
					completeNetwork(SupportedList, ERROR);
								}
							}
							@Override
				public void onProgress(String onLine, String offLine, int uiType) {
							}
						});
		}
		/**
		 * Storage usage request; unlike the other two requests, only "10000" counts as success
		 * here.
		 */
		private void getUBoxUsage() {
			mNetworkState.put(StorageUsage, false);
			mNetworkCnt.add(StorageUsage);
			UTDataTransferServerManager serverManager = new UTDataTransferServerManager(mContext);
			serverManager.requestUBoxStorageUsage(new UTDataTransferServerInterface() {
				@Override
				public void onComplete(String fileId, String folderId, String resultCode, String msg) {
					UTBRSUtil.LogI("[requestUBoxUsage][onResponseData][code:" + resultCode + "]");
					if (resultCode != null && resultCode.equals("10000")) {
						completeNetwork(StorageUsage, SUCCESS);
					} else {
						completeNetwork(StorageUsage, ERROR);
					}
				}
				@Override
				public void onProgress(String onLine, String offLine, int uiType) {
				}
			}, mSettingManager.getSessionType(),
				mSettingManager.getSessionID(),
				mSettingManager.getUserID(),
				mSettingManager.getImoryID());
		}
		
		/**
		 * Backup list request; "0" and "10000" both count as success, and the response body is not
		 * read here.
		 */
		private void getBackupList() {
			mNetworkState.put(BackupList, false);
			mNetworkCnt.add(BackupList);
			mBackupServerManager.requestBackupList(new UTServerManager.UBoxServerInterface() {
				@Override
				public void onResponseData(String resultCode, String response) {
					if (resultCode != null
							&& (resultCode.equals("0") || resultCode
									.equals("10000"))) {
						completeNetwork(BackupList, SUCCESS);
					} else {
						completeNetwork(BackupList, ERROR);
					}
				}
			}, mSettingManager.getImoryID(), mSettingManager.getSessionType(), mSettingManager.getSessionId21(), mSettingManager.getUserID());
		}
		
		public void getCloudFileList(){

			mUBoxServerManager.getCloudFileList(new UTServerManager.UBoxServerInterface() {
				@Override
				public void onResponseData(String resultCode, String response) {
					UBLog.d("", " getCloudFileList() onResponseData code: " + resultCode + " msg: " + response);

					if (resultCode != null
							&& !resultCode.equals("99999")) {
						mBackupProcessManager.needHomeCloudlist = false;

						mBackupProcessManager.getMediaPhoneList();
						
						UTBRSUtil.LogD("[getRestoreMediaList][code:" + resultCode + "]");


						completeNetwork(CloudFileList, SUCCESS);
					} else {
						completeNetwork(CloudFileList, ERROR);
					}
				}
			}, mSettingManager.getSessionType(), mSettingManager.getSessionId21(), mSettingManager.getUserID(), mSettingManager.getImoryID());
		}
	}
	/**
	 * Receives the combined SUCCESS or ERROR result; checkValidServer posts its handling to the
	 * main thread.
	 */
	private interface onNetworkComplete {
		public void onComplete(int ret);
	}
	
}
