/*
 * Shows a per-app progress list while apps are backed up or restored, and lets the user cancel one
 * app or all remaining apps. The mode comes from the launching intent. onResume binds to the
 * matching backup or restore service with flag 0, so it attaches only to a service that is already
 * running and does not create one. Service listener callbacks carry an app index, state and
 * progress; they are moved onto the UI thread and turned into row visuals through setProgressView.
 * Cancels write flags into the service's per-app records and into the shared work list by index,
 * so list positions, service indices and row indices must refer to the same app. A
 * power-disconnect receiver warns about low battery while work is in progress.
 */
package lg.uplusbox.UBoxTools.ui.progress;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTCustomBaseAdapter;
import lg.uplusbox.UBoxTools.backup.common.UTCustomListView;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBAppManagerActivity extends UBBaseActivity {
	private String TAG = "UTBackupAppManagerActivity";

	private Context mContext;
	/**
	 * Created once in onCreate with a 500 ms window; the row cancel button runs cancelBackup only
	 * when isDoubleClick returns true.
	 */
	private UBPreventDoubleClick mPreventDoubleClick;
	private UTCustomListView mListView = null;
	/**
	 * Rows map one to one onto the positions of the app work list, and those positions are also
	 * used as indices into the service records.
	 */
	private AppManagerListAdapter mListAdapter;

	private UTDeviceDataManager  mDeviceDataManager;
	private UTAppDataManager  mAppDataManager;
	private UTBackupProcessManager  mBackupProcessManager;
	private UTBackupProcessManager.RestoreComplete  mRestoreCompleteInfo;

	private int mInstallPosition = -1;

	/**
	 * Threshold compared against the battery intent's "level" extra; the warning needs a value
	 * below 20 together with a discharging status.
	 */
	private final int LOWBATTERYLEVEL = 20;

	private final int MOBILE = 0;
	private final int WIFI = 1;

	/**
	 * The network dialog currently on screen; each new Wi-Fi or mobile disconnect dialog first
	 * dismisses this one, so at most one network prompt shows at a time.
	 */
	private UTBackupDialog backupNetworkMessageDialog = null;  
	
	private Button mButton1;
	
	/**
	 * Backup or restore mode from the "backup_type" extra, defaulting to backup; it selects every
	 * mode-dependent branch, including which service is bound, which connection is unbound and
	 * which texts rows show.
	 */
	private int mType;
	private String mImoryId;
	private String mUserId;
	private String mSessionId;
	private String mSessionType;
	
	/**
	 * Stays null when onCreate finishes early on an empty work list, which is why onDestroy checks
	 * it before unregistering.
	 */
	private BroadcastReceiver mBatteryInfoReceiver = null;
	
	/**
	 * Static so AppCancelPopupHide can close the cancel-all dialog without an activity reference;
	 * it holds the last dialog created by showAllCancelPopup.
	 */
	public static UTBackupDialog mAppCancelPopup;

	/**
	 * Null until the backup connection delivers the service; the cancel paths check it before
	 * writing cancel flags into its records.
	 */
	private UTSmartBackupService mUTSmartBackupService;
	
	/**
	 * Backup connection: on connect it installs the progress listener and then redraws every row
	 * from the service's own per-app records, so a screen opened mid-run catches up with work done
	 * before it bound.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			UBLog.d("","onServiceConnected()");
			
			mUTSmartBackupService = ((UTSmartBackupService.UTSmartBackupServiceBinder)service).getService();
			mUTSmartBackupService.setOnUTSmartBackupAppServiceListener(mSmartBackupAppServiceListener);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// The row's state is read from the service record inside
					// updateBackupAppsStateUI; with a percentage of 0, an app still backing up
					// shows 0% until the next progress callback arrives.
					int eachAppSize = mUTSmartBackupService.mInfoApps.getEachAppInfoSize();
					for(int i=0; i < eachAppSize; i++)
					{
						updateBackupAppsStateUI(i, 100, 0);
					}
					
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
			UBLog.d("","onServiceDisconnected()");
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// Skipped while the activity is finishing, so views of a closing screen are
					// not touched.
					if (!isFinishing())
					{
						int size = mUTSmartBackupService.mInfoApps.getEachAppInfoSize();	
						boolean appComplete = true;
						for(int i=0; i < size; i++)
						{
		
							// Only ready and in-progress records count as unfinished; complete and
							// cancelled records both let the header switch to the complete
							// message.
							if (mUTSmartBackupService.mInfoApps.geteachAppInfo(i).state == UTSmartBackupService.wholeAppsInfo.STATE_READY
									|| mUTSmartBackupService.mInfoApps.geteachAppInfo(i).state == UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_ING) {
								appComplete = false;
								break;
							}
		
						}
						
						// When nothing is left to do, the header shows the backup-complete text
						// and the cancel-all button is dimmed and made unclickable.
						if (appComplete)
						{
							TextView title = (TextView)findViewById(R.id.app_backup_count);
							title.setText(getString(R.string.backup_message_app_backup_complete));
							
							mButton1.setClickable(false);
							mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));
						}
					}

				}
			});
		}
	};
	
	/**
	 * Receives per-app progress from the backup service; callbacks may come from a non-UI thread,
	 * so each update is posted with runOnUiThread.
	 */
	private UTSmartBackupService.OnUTSmartBackupAppServiceListener mSmartBackupAppServiceListener = new UTSmartBackupService.OnUTSmartBackupAppServiceListener() {
		
		@Override
		public void onProgressStateCurApp(final int index, int state, final int max, final int cnt) {
			UBLog.d(null, "AppServiceListener index: " + index + " max: " + max + " cnt: " + cnt);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// getChildView can return null for an index; the update is then dropped and
					// the row is corrected by a later callback or by the redraw on reconnect.
					View view = mListView.getChildView(index);					
					if (view != null) {
						UBLog.d("","MESSAGE_PROGRESS_SERVER Start BackupProgress");
						// cnt is passed as the position, which setBackupProgress treats as a
						// percentage: 0 starts the row, 100 finishes it, anything else moves the
						// bar.
						setBackupProgress(view, max, cnt, index);
					}
					
				}
			});
			
		}
		
		@Override
		public void onError(int err, int msg1, int msg2, int msg3) {
			
		}
		
		@Override
		public void onComplete(int cnt) {
			UBLog.d(null, "AppServiceListener onComplete index: " + cnt);
		}
		
		@Override
		public void onProgressStateApps(int state, int max, int cnt) {
			
		}
	};
	
	private UTSmartRestoreService mUTSmartRestoreService;
	
	/**
	 * Restore connection: after installing the listener and redrawing each row from its recorded
	 * state, it schedules the install-failure check, which needs mUTSmartRestoreService already
	 * assigned because checkInstallFail returns early on null.
	 */
	private ServiceConnection mServiceConnectionRestore = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			UBLog.d("","onServiceConnected() mServiceConnectionRestore");
			
			mUTSmartRestoreService = ((UTSmartRestoreService.UTSmartRestoreServiceBinder)service).getService();
			mUTSmartRestoreService.setOnUTSmartRestoreAppServiceListener(mSmartRestoreAppServiceListener);			
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// Unlike the backup path, the state here is taken from each record and passed
					// explicitly into updateRestoreAppsStateUI.
					int eachAppSize = mUTSmartRestoreService.mInfoApps.geteachAppInfoSize();
					for(int i=0; i < eachAppSize; i++)
					{
						UTSmartRestoreService.wholeAppsInfo.eachAppInfo eachAppInfo = mUTSmartRestoreService.mInfoApps.geteachAppInfo(i);
						updateRestoreAppsStateUI(i, eachAppInfo.state, 100, 0);
					}
					
				}
			});
			
			checkInstallFail();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
			UBLog.d("","onServiceDisconnected()");

			// ServiceConnection callbacks are delivered on the main thread, so this branch updates
			// views directly without runOnUiThread.
			if (!isFinishing())
			{
				int size = mUTSmartRestoreService.mInfoApps.geteachAppInfoSize();	
				boolean appComplete = true;
				for(int i=0; i < size; i++)
				{

					UTSmartRestoreService.wholeAppsInfo.eachAppInfo eachAppInfo = mUTSmartRestoreService.mInfoApps.geteachAppInfo(i);
					// Only ready and downloading records count as unfinished; an app still
					// installing does not hold back the restore-complete message.
					if (eachAppInfo.state == UTSmartRestoreService.wholeAppsInfo.STATE_READY || eachAppInfo.state == UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_DOWNLOAD) {
						appComplete = false;
						break;
					}

				}
				
				if (appComplete)
				{
					TextView title = (TextView)findViewById(R.id.app_backup_count);
					title.setText(getString(R.string.backup_message_app_restore_complete));				

					mButton1.setClickable(false);
					mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));
				}
			}

			// Cleared after the final check so checkInstallFail and the cancel paths skip the
			// disconnected service.
			mUTSmartRestoreService = null;
			
		}
	};
	
	
	/**
	 * Receives restore progress; each state change is forwarded unchanged to
	 * updateRestoreAppsStateUI on the UI thread.
	 */
	private UTSmartRestoreService.OnUTSmartRestoreAppServiceListener mSmartRestoreAppServiceListener = new UTSmartRestoreService.OnUTSmartRestoreAppServiceListener() {
		
		@Override
		public void onProgressStateCurApp(final int index, final int state, final int max, final int cnt) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// max is forwarded, but updateRestoreAppsStateUI fixes the bar's maximum at
					// 100, so per is treated as a percentage.
					updateRestoreAppsStateUI(index, state, max, cnt);
				}
			});
			
		}
		
		@Override
		public void onError(int err, int msg1, int msg2, int msg3) {
			
		}
		
		@Override
		public void onComplete(final int index) {
			

			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
						
					// Marks the finished app's row complete; the completion text chosen by
					// setProgressView depends on mType.
					View view = mListView.getChildView(index);
									
					if (view != null) {
						UBLog.d("","MESSAGE_PROGRESS_SERVER Start BackupProgress");
						setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.complete);  
						
					}
					
				}
			});
			
		}
		
		@Override
		public void onProgressStateApps(int state, int max, int cnt) {
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ut_backup_app_manager);

		mContext = this;

		// Keeps one guard instance for the activity's lifetime.
		if (mPreventDoubleClick == null)
			mPreventDoubleClick = new UBPreventDoubleClick(500);

		mDeviceDataManager = UTDeviceDataManager.getInstance();
		mAppDataManager = UTAppDataManager.getInstance(this);
		mBackupProcessManager = UTBackupProcessManager.getInstance(this);
		
		mImoryId = UBUtils.getMyImoryId(mContext, true);
		mSessionType =  OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
		mSessionId = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
		mUserId = UBPrefPhoneShared.getUserID(mContext);
		

		// With no apps queued the screen closes before any views, listeners or the battery
		// receiver are set up.
		if (mAppDataManager.getAppWorkList().size() < 1) {
			finish();
			return;
		}

		Intent intent = getIntent();
		// A missing extra falls back to backup mode.
		mType = intent.getIntExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);

		ImageView titleImage = (ImageView)findViewById(R.id.backup_title_image);
		// The title image is set only for the two known modes; any other value leaves the layout's
		// default image.
		if (titleImage != null) {
			if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP)   titleImage.setImageResource(R.drawable.title_app_backup_manager);
			else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) titleImage.setImageResource(R.drawable.title_app_manager);
		}

		TextView title = (TextView)findViewById(R.id.app_backup_count);

		// On screens reporting 480 dpi the header text is reduced to 13 sp.
		if (UTUtils.getdpi(this) == 480) {
			title.setTextSize(13);
		}

		mListAdapter = new AppManagerListAdapter(UBAppManagerActivity.this, mAppDataManager.getAppWorkList());
		mListView = (UTCustomListView)findViewById(R.id.backup_list);
		// The 1 dp divider is converted to pixels for this screen's density.
		mListView.setListDivider(UTUtils.getPxFromDip(this, 1), Color.parseColor("#cacaca"));

		mListView.setAdapter(mListAdapter);

		RelativeLayout bottom = (RelativeLayout)findViewById(R.id.common_bottom_button);
		bottom.setVisibility(View.VISIBLE);
		
		LinearLayout buttonTwo = (LinearLayout)findViewById(R.id.common_button_type_two);
		buttonTwo.setVisibility(View.VISIBLE);	
		
		mButton1 = (Button)findViewById(R.id.common_button_two1);
		mButton1.setText(R.string.backup_button_name_all_cancel);
		// Both buttons clear the static restore flag before acting; this one then opens the
		// cancel-all confirmation.
		mButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (UTBackupMainActivity.isAppRestore) {
					UTBackupMainActivity.isAppRestore = false;
				}
				showAllCancelPopup();
			}
		});
		
		Button button2 = (Button)findViewById(R.id.common_button_two2);
		button2.setText(R.string.backup_button_name_ok);			
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (UTBackupMainActivity.isAppRestore) {
					UTBackupMainActivity.isAppRestore = false;
				}
				finish();
			}
		});

		// Listens only for power disconnection; battery level is read at that moment rather than
		// tracked continuously.
		mBatteryInfoReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				UBLog.d("","action : " + action);

				if (Intent.ACTION_POWER_DISCONNECTED.equals(action))
				{

					// Registering a null receiver for the sticky battery-changed broadcast returns
					// the last battery intent without subscribing to further updates.
					Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
					// A missing level extra yields -1, which is below the threshold, so it counts
					// as low whenever the status is discharging.
					int battLevel = batteryIntent.getIntExtra("level", -1);
					int battStatus = batteryIntent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
					UBLog.d("","battLevel : " + battLevel);
					UBLog.d("","status : " + battStatus);


					if ( battLevel < LOWBATTERYLEVEL  && battStatus == BatteryManager.BATTERY_STATUS_DISCHARGING ) {
						
						// No warning unless the process manager reports work in progress.
						if (!mBackupProcessManager.isProcessWorking())
						{
							return;
						}
						
						// The first entry of getRunningTasks is the foreground task; the warning
						// is shown only when its top activity's class name matches the fixed name
						// below.
						Iterator<ActivityManager.RunningTaskInfo> runningTask = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(7).iterator();
						String currentRunningActivityName = runningTask.next().topActivity.getClassName();
						
						if (currentRunningActivityName.equals("lg.uplusbox.UBoxTools.backup.activity.UTBackupAppManagerActivity")) {
							UBAppManagerActivity.this.showBattLowWarning(); 
						}
					}

				}
			}

		};
		registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
	}

	@Override
	protected void onResume() {
		

		super.onResume();
		UBLog.d(null, "google onResume()");
		
		// Flag 0 means the bind connects only while the service is running; a later start of the
		// service triggers onServiceConnected.
		if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) { // app backup	
			
			Intent backupService = new Intent(mContext, UTSmartBackupService.class);
			mContext.bindService(backupService, mServiceConnection, 0);
		} else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) { // app restore
			
			Intent restoreService = new Intent(mContext, UTSmartRestoreService.class);
			mContext.bindService(restoreService, mServiceConnectionRestore, 0);
			
		}
		
		// Also called on every resume in restore mode, but it only acts when the restore service
		// is already connected from an earlier bind.
		if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE)
			checkInstallFail();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UBLog.d("","UTBackupAppManagerActivity onPause");
	}

	@Override
	protected void onDestroy() {
		UBLog.d("", "UTBackupAppManagerActivity onDestroy");
		
		// Unregistered before unbinding; the null check covers the early finish in onCreate.
		if( mBatteryInfoReceiver !=null ){
			unregisterReceiver(mBatteryInfoReceiver);
		}

		// Unbinding a connection that was never bound throws IllegalArgumentException; the catch
		// keeps that from interrupting onDestroy.
		try {
			
			if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP)
			{
				if (mServiceConnection != null) mContext.unbindService(mServiceConnection);
			}
			else
			{
				if (mServiceConnectionRestore != null) mContext.unbindService(mServiceConnectionRestore);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		
	}
	
	/**
	 * Asks the restore service, after a two-second delay, to check for failed installs. The
	 * Handler is created on the calling thread, which is the main thread from both callers. The
	 * activity's finishing state is checked again when the delay ends, and any exception is
	 * swallowed, including one from the service field having been cleared by a disconnect during
	 * the delay.
	 */
	private void checkInstallFail() {
		
		if ( mUTSmartRestoreService != null) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							if ( !UBAppManagerActivity.this.isFinishing() ) 
							mUTSmartRestoreService.checkGoogleInstallFail();
						} catch (Exception e) { }
						
					}
				}, 2000);
					
				
		}
		
	}
	
	/**
	 * Redraws one row from the backup service's record for that index, mapping ready to wait, in
	 * progress to work with a percentage, complete to complete and cancel to cancel. For example,
	 * per 45 sets the bar to 45 out of 100 and the text to "45%". A null row view or an index
	 * beyond the records throws and is silently ignored, leaving the row as it was.
	 */
	private void updateBackupAppsStateUI(int index, int state, int per) {

		try {
			View view = mListView.getChildView(index);
			
			ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.listItem_progress);
			mProgressBar.setMax(100);

			TextView mTxtDes = (TextView) view.findViewById(R.id.listItem_progress_description);
			
			int appstate = mUTSmartBackupService.mInfoApps.geteachAppInfo(index).state;
			
			switch (appstate) {
			
			case UTSmartBackupService.wholeAppsInfo.STATE_READY:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.wait);  				
				break;
			
			case UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_ING:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.work);  
				
				mProgressBar.setProgress(per);					
				mTxtDes.setText(String.format("%d", per) + "%");
				
				break;
							
			case UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_COMPLETE:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.complete);  
				break;
			
			case UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_CANCEL:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.cancel);  
				
				break;
			}
	
		} catch (Exception e) { }
	}
	
	/**
	 * Redraws one row from an explicit restore state. Both the install-complete and
	 * restore-complete states show as complete, download failure shows as a network error and
	 * install failure as an install error. A state value outside these cases leaves the row
	 * unchanged, and any exception, such as a missing row view, is swallowed.
	 */
	private void updateRestoreAppsStateUI(int index, int state, int max, int per) {

		try
		{
			View view = mListView.getChildView(index);

			ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.listItem_progress);
			mProgressBar.setMax(100);

			TextView mTxtDes = (TextView) view.findViewById(R.id.listItem_progress_description);

			int appstate = state;

			switch (appstate) {

			case UTSmartRestoreService.wholeAppsInfo.STATE_READY:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.wait);  				
				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_DOWNLOAD:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.work);  

				// Only the download state moves the bar; for example, per 70 shows 70 of 100 and
				// "70%".
				mProgressBar.setProgress(per);					
				mTxtDes.setText(String.format("%d", per) + "%");

				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_INSTALL_FAIL:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.error_install);  
				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_DOWNLOAD_FAIL:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.error_network);  
				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_INSTALL_COMPLETE:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.complete);  	
				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_CANCEL:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.cancel);  
				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_INSTALL_ING:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.install);  
				break;

			case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_COMPLETE:
				setProgressView(view , UTAppBackupInfo.APP_PROCESS_STATUS.complete);

				break;
			}
	
		} catch (Exception e) { }
		
	}

	/**
	 * Builds the low-battery message with the restore or backup button label as its format
	 * argument, matching the current mode; the listener does nothing, so the dialog only informs.
	 */
	private void showBattLowWarning(){
		int msgActionResId;
		if( mType ==UTBackupMainActivity.BACKUP_SERVICE_RESTORE ){
			msgActionResId = R.string.backup_button_name_restore;
		}else{
			msgActionResId = R.string.backup_button_name_backup;
		}

		String msg = getString( R.string.backup_dialog_message_batt_low_warning, getString( msgActionResId ) );
		
		UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), msg, 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
		dialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int action, int eventData) {

			}
		});
		dialog.show();
	}

	/**
	 * Reports that an app's file is missing and, when the user presses the button, stops the
	 * affected item through backuprestoreStop with the two indices it was given.
	 */
	private void showAppFileNotFound(final int index1, final int index2, String appName) { 
		
		String strMessage;
		if( mType ==UTBackupMainActivity.BACKUP_SERVICE_BACKUP ){
			 strMessage = String.format(getString(R.string.backup_message_exception_file_not_found), getString( R.string.backup_button_name_backup ) );
			 // In backup mode the formatted resource text is replaced by a fixed message built
			 // around appName; only restore mode keeps the resource string.
			 strMessage = appName + " 앱이 삭제되어 백업할 수 없습니다.";
		}else{
			strMessage = String.format(getString(R.string.backup_message_exception_file_not_found), getString( R.string.backup_button_name_restore ) );
		}
		
		final UTBackupDialog backupMessageDialog  =	UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), strMessage, 1, null, 1, 
				false, UTBackupDialog.DialogButtonType.OKType);
		backupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int action, int eventData) {
				
				mAppDataManager.getAppWorkList();	
				mBackupProcessManager.backuprestoreStop(index1, index2);
				backupMessageDialog.dismiss();
				
			}
		});
		backupMessageDialog.show();
		
	}
	
	/**
	 * Wi-Fi loss prompt: cancel calls networkCancel and continue calls retryNetwork with the given
	 * indices; exceptions from either are printed, and every button dismisses the dialog.
	 */
	private void showWiFiDisconnectedInfo(final int index1, final int index2, String appName) {
		
		UBLog.e("", "################## showWiFiDisconnectedInfo");
		
		String strMessage;
		if( mType ==UTBackupMainActivity.BACKUP_SERVICE_BACKUP ){
			 strMessage = String.format(getString(R.string.backup_message_wifi_disconneted), getString( R.string.backup_button_name_backup ) );
		}else{
			strMessage = String.format(getString(R.string.backup_message_wifi_disconneted), getString( R.string.backup_button_name_restore ) );
		}
		
		// Closes any network prompt still open so two prompts never stack.
		if( backupNetworkMessageDialog !=null && backupNetworkMessageDialog.isShowing() ){
			backupNetworkMessageDialog.dismiss();
		} 
		backupNetworkMessageDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), strMessage, 1, 
				getString(R.string.backup_message_wifi_disconneted_info), 1, false, UTBackupDialog.DialogButtonType.ConnectDataNetworkCancelType);
		backupNetworkMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override                            
			public void onClick(int action, int eventData) {

				switch (action) {
				case R.string.backup_button_name_cancel:
					try {
						mAppDataManager.getAppWorkList();	
						mBackupProcessManager.networkCancel(index1, index2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.string.backup_button_name_continue:
					try {
						UBLog.i("", "#############[ManagerActivity] 여기서 retrywork");
						mBackupProcessManager.retryNetwork(index1, index2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				backupNetworkMessageDialog.dismiss();
			}
		});
		backupNetworkMessageDialog.show();
	}

	/**
	 * Mobile-network loss prompt with cancel and retry buttons, dismissing itself after any
	 * button.
	 */
	private void showMobileDisconnectedInfo(final int index1, final int index2) {
		UBLog.e("", "################## showMobileDisconnectedInfo");
		
		String strMessage;
		if( mType ==UTBackupMainActivity.BACKUP_SERVICE_BACKUP ){
			 strMessage = String.format(getString(R.string.backup_message_exception_network_error), getString( R.string.backup_button_name_backup ) );
		}else{
			strMessage = String.format(getString(R.string.backup_message_exception_network_error), getString( R.string.backup_button_name_restore ) );
		}

		if( backupNetworkMessageDialog !=null && backupNetworkMessageDialog.isShowing() ){
			backupNetworkMessageDialog.dismiss();
		}
		backupNetworkMessageDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), strMessage,
				1, null, 0, false, UTBackupDialog.DialogButtonType.ConnectDataMobileNetworkCancelType);
		backupNetworkMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {

			@Override
			public void onClick(int action, int eventData) {

				switch (action) {

				case R.string.backup_button_name_cancel:
					UTBackupProcessManager.BackupListInfo workingInfo =	mBackupProcessManager.getWorkingBackupInfo();
					
					// networkCancel runs only when a working item exists; with none, cancel just
					// closes the dialog.
					if (workingInfo != null) {
					
						// For a device-data item, its info is removed from the device data
						// manager's list for that type before the network work is cancelled.
						if (workingInfo.getType().equals("data")) {
							UTDeviceBackupInfo workInfo = (UTDeviceBackupInfo)workingInfo.getDataInfo();
							if (workInfo != null) {
								UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
								List mBackupListEachType = deviceDataManager.getDataBackupList(workingInfo.getType());
								deviceDataManager.removeBackupDataInfo(mBackupListEachType, workInfo);
								mBackupListEachType.remove(workInfo);
							}
						}

						mBackupProcessManager.networkCancel(index1, index2);
					}
					break;

				case R.string.backup_button_name_retry:
					UBLog.i("", "############# [ManagerActivity] 여기서 retrywork");
					UBLog.i("", "############# [ManagerActivity] mBackupProcessManager.mIsStartRetry : " + mBackupProcessManager.mIsStartRetry);
					// A retry already started by the process manager is not started a second time.
					if(mBackupProcessManager.mIsStartRetry == false){
						mBackupProcessManager.retryNetwork(index1, index2);
					}

					break;

				}
				backupNetworkMessageDialog.dismiss();
			}
		});
		backupNetworkMessageDialog.show();
	}
	
	/**
	 * Cancels one app by its row index: flags the service record, marks the work-list entry not
	 * working and cancelled, and redraws the row. If no entry is still working afterwards, the
	 * whole "app" group in the process manager is marked cancelled, and the cancel-all button is
	 * dimmed once every entry is cancelled.
	 */
	private void cancelBackup(int ViewIndex) {

		List<UTAppBackupInfo> appWorkList = mAppDataManager.getAppWorkList();
		
		if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP && mUTSmartBackupService != null) {
			// Cancel codes differ per mode: 4 for backup and 8 for restore, matching the mappings
			// in the two update methods. Skipped while the matching service is not connected.
			mUTSmartBackupService.mInfoApps.geteachAppInfo(ViewIndex).mUserAppCancel = true;
			mUTSmartBackupService.mInfoApps.geteachAppInfo(ViewIndex).state = UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_CANCEL;
		}
		else if (mType != UTBackupMainActivity.BACKUP_SERVICE_BACKUP && mUTSmartRestoreService != null) {
			mUTSmartRestoreService.mInfoApps.geteachAppInfo(ViewIndex).mUserAppCancel = true;
			mUTSmartRestoreService.mInfoApps.geteachAppInfo(ViewIndex).state = UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_CANCEL;
		}
		
		// The work list is updated even when no service is connected, so the row and the process
		// state still show the cancel.
		appWorkList.get(ViewIndex).setWork(false);
		appWorkList.get(ViewIndex).setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel);
		
		View view = mListView.getChildView(ViewIndex);
		setProgressView(view,UTAppBackupInfo.APP_PROCESS_STATUS.cancel);	
		

		boolean isWorking = false;
		// Example: with three apps where index 0 is done (not working) and index 2 is waiting
		// (working), cancelling index 1 finds index 2 and leaves the group state alone.
		for (int index = 0; index < appWorkList.size(); index++){
			if (appWorkList.get(index).isWork()){
				isWorking = true;
				break;
			}
		}

		if (!isWorking){
			UBLog.d("","CancelBackup() group not working");
			mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.Canceled;
			
			// Assumes an "app" group exists in the process manager's list; its index is used
			// without a check.
			int index = mBackupProcessManager.getListGroupIndex("app");				
			UTBackupProcessManager.BackupListGroup group = mBackupProcessManager.getListData().get(index);
			UTBackupProcessManager.BackupListInfo appBackupInfo = group.getBackupInfo("app");
			appBackupInfo.setWork(false);
			appBackupInfo.setListState(UTBackupProcessManager.itemstate.Canceled);
		}

		settingAllCancelButton();
	}
	
	/**
	 * Linear search of the work list by equals; returns the first matching position, or -1 when
	 * the entry is not in the list.
	 */
	private int getWorkViewIndex(UTAppBackupInfo mAppBackupInfo) {
		
		for (int i=0; i<mAppDataManager.getAppWorkList().size(); i++) {
			UTAppBackupInfo listAppInfo = mAppDataManager.getAppWorkList().get(i);

			if (listAppInfo.equals(mAppBackupInfo)) {
				return i;
			}
		}
		
		return -1;
		
	}
	
	/**
	 * Applies a backup progress value to a row. pos 0 switches the row to its progress layout with
	 * an empty bar. pos 100 marks the entry not working, invalidates the adapter, and shows
	 * complete in backup mode or install in restore mode. Any other value, for example 37, sets
	 * the bar to 37 and the text to "37%". The all argument is not used.
	 */
	private void setBackupProgress(View view, int all, int pos, int ViewIndex) {
		
		ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.listItem_progress);

		TextView mTxtDes = (TextView) view.findViewById(R.id.listItem_progress_description);

		UBLog.d("","setBackupProgress index = " + ViewIndex + " pos = " + pos);

        if (pos == 0) { 
        	
			setProgressView(view,UTAppBackupInfo.APP_PROCESS_STATUS.work);
			mProgressBar.setMax(100);
			mProgressBar.setProgress(0);

		} else if (pos == 100) { 
			
			mAppDataManager.getAppWorkList().get(ViewIndex).setWork(false); 	
			mListAdapter.notifyDataSetInvalidated();
			
			if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
				setProgressView(view,UTAppBackupInfo.APP_PROCESS_STATUS.complete);  
			} else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
				setProgressView(view,UTAppBackupInfo.APP_PROCESS_STATUS.install);	
			}

			return;
		} else {
			mProgressBar.setProgress(pos);					
			mTxtDes.setText(String.format("%d", pos) + "%");
		}
	}
	private void setWorkProgressView(UTAppBackupInfo.APP_PROCESS_STATUS status) {
		UTBackupProcessManager.BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
		if (info != null) {
			if (info.getType().equals("app")) {
				UTAppBackupInfo workInfo = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
			}
		}
	}	

	/**
	 * Switches a row between its progress layout and its description text for a status. The delete
	 * button is hidden first and shown again only for wait. A status outside both branches leaves
	 * only the delete button hidden.
	 */
	private void setProgressView(View view, UTAppBackupInfo.APP_PROCESS_STATUS status) {

		TextView mTxtDes = (TextView) view.findViewById(R.id.listItem_description);
		LinearLayout mProgressBarLayout = (LinearLayout)view.findViewById(R.id.listItem_progress_layout);
		ProgressBar circleProgress = (ProgressBar) view.findViewById(R.id.circle_progress);
		ProgressBar circleProgress_restore = (ProgressBar) view.findViewById(R.id.circle_progress);
		Button mBtnDelete = (Button) view.findViewById(R.id.listItem_delete_btn);

		mBtnDelete.setVisibility(View.INVISIBLE);
		if (status == UTAppBackupInfo.APP_PROCESS_STATUS.work) {
			mTxtDes.setVisibility(View.INVISIBLE);
			mProgressBarLayout.setVisibility(View.VISIBLE);
		} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.wait ||
				status == UTAppBackupInfo.APP_PROCESS_STATUS.complete || 
				status == UTAppBackupInfo.APP_PROCESS_STATUS.cancel ||
				status == UTAppBackupInfo.APP_PROCESS_STATUS.install ||
				status == UTAppBackupInfo.APP_PROCESS_STATUS.error_install ||
				status == UTAppBackupInfo.APP_PROCESS_STATUS.error_account || 
				status == UTAppBackupInfo.APP_PROCESS_STATUS.error_network || 
				status == UTAppBackupInfo.APP_PROCESS_STATUS.error_uplus_account || 
				status == UTAppBackupInfo.APP_PROCESS_STATUS.cancel_google_install ||
				status == UTAppBackupInfo.APP_PROCESS_STATUS.error_filenotfound) {

			// The circular indicators are hidden before the per-status branches so that only the
			// install branch shows one again.
			mTxtDes.setVisibility(View.VISIBLE);
			circleProgress.setVisibility(View.INVISIBLE);
			circleProgress_restore.setVisibility(View.INVISIBLE);

			// Complete and cancel texts depend on mType; with a mode other than backup or restore
			// the color changes but the text stays as it was.
			if (status == UTAppBackupInfo.APP_PROCESS_STATUS.complete) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_complete_color));
				if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
					mTxtDes.setText(R.string.backup_default_backup_complete);	
				} else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
					mTxtDes.setText(R.string.backup_default_restore_complete);
				}
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.cancel) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
					mTxtDes.setText(R.string.backup_default_backup_cancel);	
				} else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
					mTxtDes.setText(R.string.backup_default_restore_cancel);
				}				
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.install) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				circleProgress_restore.setVisibility(View.VISIBLE);
				mTxtDes.setText(R.string.backup_default_restore_working);		
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.error_install) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				mTxtDes.setText(R.string.backup_default_restore_fail);			
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.error_account) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				mTxtDes.setText(R.string.backup_default_restore_account_fail);	
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.error_network) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
					mTxtDes.setText(R.string.backup_message_backup_error_network);	
				} else {
					mTxtDes.setText(R.string.backup_message_restore_error_network);	
				}
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.error_filenotfound) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
					mTxtDes.setText(R.string.backup_default_backup_wait_stop);	
				} else {
					mTxtDes.setText(R.string.backup_default_restore_wait_stop);	
				}
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.error_uplus_account) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				mTxtDes.setText(R.string.backup_default_restore_uplus_store_fail);	
				
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.cancel_google_install) {
				mTxtDes.setTextColor(getResources().getColor(R.color.backup_base_color));
				mTxtDes.setText(R.string.backup_default_restore_cancel);	
				
			} else if (status == UTAppBackupInfo.APP_PROCESS_STATUS.wait) {
				mBtnDelete.setVisibility(View.VISIBLE);
				
			}
			// Runs after every non-work status so the progress bar layout never stays visible
			// behind the description.
			mProgressBarLayout.setVisibility(View.INVISIBLE);
		}
	}	

	/**
	 * Builds the app rows from the work list; getItem and getItemId return fixed values, so rows
	 * are addressed only by position.
	 */
	public class AppManagerListAdapter extends UTCustomBaseAdapter{

		private Context mContext = null;
		private LayoutInflater inflater;
		private List<UTAppBackupInfo> mListData = null;
		public AppManagerListAdapter (Context context, List<UTAppBackupInfo> pkgList) {
			mContext = context;
			mListData = pkgList;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Replaces the backing list without notifying the list view; rows change only after a
		 * later notify call.
		 */
		public void setPackageList(List<UTAppBackupInfo> mBackupInfoList) {
			mListData = mBackupInfoList;
		}
		
		public int getCount() {
			return mListData.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public void changeShowState(int position, View viewGroup, boolean check) {}
		
		/**
		 * Each bind resets the row to its waiting text with a visible delete button; live progress
		 * and states are reapplied by the service callbacks, not by the adapter.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final View view;

			// Recycled row views are reused, so every view property set below is reassigned on
			// each bind.
			if (convertView == null) {
				view = inflater.inflate(R.layout.ut_list_backup_manager, parent, false);
			} else {
				view = convertView;
			}
			
			RelativeLayout mTypeLayout = (RelativeLayout)view.findViewById(R.id.list_type_backup);
			if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
				mTypeLayout.setVisibility(View.VISIBLE);
			} else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
				mTypeLayout.setVisibility(View.VISIBLE);
			}
			
			TextView mTxtTitle = (TextView) view.findViewById(R.id.listItem_title);
			
			mTxtTitle.setText(mListData.get(pos).getName());
						
			
			TextView mTxtDes = (TextView) view.findViewById(R.id.listItem_description);
			TextView mTxtDes2 = (TextView) view.findViewById(R.id.listItem_description2);
			TextView mTxtDes3 = (TextView) view.findViewById(R.id.listItem_description3);
			Button mBtnDelete = (Button) view.findViewById(R.id.listItem_delete_btn);
			
			// The click listener is replaced on each bind and captures this bind's position, so a
			// recycled row cancels the app it currently shows.
			mBtnDelete.setTag(pos);
			mBtnDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mPreventDoubleClick.isDoubleClick()) {
						cancelBackup(pos);
					}
				}
			});
			
			mTxtDes.setTextColor(getResources().getColor(R.color.backup_wait_color));
			
			if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
				mTxtDes.setText(R.string.backup_default_backup_wait);	
			} else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
				mTxtDes.setText(R.string.backup_default_restore_app_wait);
			}
			
			// The version name is prefixed with "v" and the formatted file size is wrapped in
			// parentheses.
			mTxtDes2.setText("v" + mListData.get(pos).getVersionName());
			mTxtDes3.setText("(" + UTUtils.getSizeString(mListData.get(pos).getFileSize()) + ")");
			mBtnDelete.setVisibility(View.VISIBLE);
			
			return view;
		}
	}

	/**
	 * Dims and disables the cancel-all button only when every work-list entry has the cancel
	 * status; the loop does not stop early, and an empty list also leads to dimming.
	 */
	private void settingAllCancelButton() {
		boolean cancelButtonCheck = true;

		for (UTAppBackupInfo appBackupInfo : mAppDataManager.getAppWorkList()) {
			if (!appBackupInfo.getStatus().equals(UTAppBackupInfo.APP_PROCESS_STATUS.cancel)) {
				cancelButtonCheck = false;
			}
		}

		if (cancelButtonCheck) {
			mButton1.setClickable(false);
			mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));
		}
	}
	
	/**
	 * Hides and dismisses the stored cancel-all dialog and clears the static reference; it does
	 * nothing when no dialog is stored.
	 */
	public static void AppCancelPopupHide() {
		
		if (mAppCancelPopup != null) {
			mAppCancelPopup.hide();
			mAppCancelPopup.dismiss();
			mAppCancelPopup = null;
		}
	}
	
	/**
	 * Opens the cancel-all confirmation with mode-specific text. When no entry is waiting and the
	 * process manager reports no app work, it shows generic information with an OK button only.
	 * Confirming with OK while the matching service is connected sets the service's global cancel
	 * flags, cancels every app from the service's current index to the end, dims the cancel-all
	 * button and changes the header text. Any button dismisses the dialog.
	 */
	private void showAllCancelPopup() {

		String contentText;
		UTBackupDialog.DialogButtonType button = UTBackupDialog.DialogButtonType.OKCancelType;
		
		if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
	        contentText = getString(R.string.backup_default_backup_cancel_info);
		} else {
	        contentText = getString(R.string.backup_default_restore_cancel_info);
		}
		
		boolean waiting = false;
		
		List<UTAppBackupInfo> appWorkList = mAppDataManager.getAppWorkList();
		for(int i= 0; i < appWorkList.size(); i++){
			if(appWorkList.get(i).getStatus() == UTAppBackupInfo.APP_PROCESS_STATUS.wait){				
				waiting = true;
				break;
			}
		}
		
		if (!waiting && !mBackupProcessManager.isProcessAppWorking()) {
		    contentText = getString(R.string.backup_default_cancel_info);
	        button = UTBackupDialog.DialogButtonType.OKType;
		}
		
		mAppCancelPopup = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_default_restore_title_cancel_info), contentText,
				1, null, 0, false, button);
		
		mAppCancelPopup.setDialogListener(new UTBackupDialog.DialogListener() {
			@Override
			public void onClick(int action, int eventData) {
				// Nothing is cancelled when the service for the current mode is not connected; the
				// dialog still closes.
				if (action == R.string.backup_button_name_ok
						&& (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP ? mUTSmartBackupService != null : mUTSmartRestoreService != null)) {
					
					UBLog.d("","############# mBackupProcessManager.mAppWorkingState  : " + mBackupProcessManager.mAppWorkingState);
					if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
						mUTSmartBackupService.mInfoApps.mUserCancel = true;
						mUTSmartBackupService.mUploadCancel = true;						
						int size = mUTSmartBackupService.mInfoApps.getEachAppInfoSize();
						
						List<UTAppBackupInfo> appWorkList = mAppDataManager.getAppWorkList();
						
						// Apps before curIndex are left as they are. For example, with curIndex 2
						// and five records, indices 2, 3 and 4 are marked cancelled in the
						// service, in the work list and in their rows.
						for(int i= mUTSmartBackupService.mInfoApps.curIndex; i < size; i++)
						{
							mUTSmartBackupService.mInfoApps.geteachAppInfo(i).state = UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_CANCEL;
							mUTSmartBackupService.mInfoApps.geteachAppInfo(i).mUserAppCancel = true;
							
							appWorkList.get(i).setWork(false);
							appWorkList.get(i).setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel);
							setProgressView(mListView.getChildView(i),UTAppBackupInfo.APP_PROCESS_STATUS.cancel);	
							
						}						
						
					} else {
						
						mUTSmartRestoreService.mInfoApps.mUserCancel = true;
						mUTSmartRestoreService.mDownloadCancel = true;
						
						int size = mUTSmartRestoreService.mInfoApps.geteachAppInfoSize();
						
						List<UTAppBackupInfo> appWorkList = mAppDataManager.getAppWorkList();
						int curIndex = mUTSmartRestoreService.mInfoApps.curIndex;
						// The restore branch uses the same range, starting from the restore
						// service's current index.
						for(int i=  curIndex; i < size; i++)
						{
							mUTSmartRestoreService.mInfoApps.geteachAppInfo(i).state = UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_CANCEL;
							mUTSmartRestoreService.mInfoApps.geteachAppInfo(i).mUserAppCancel = true;
							
							appWorkList.get(i).setWork(false);
							appWorkList.get(i).setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel);
							setProgressView(mListView.getChildView(i), UTAppBackupInfo.APP_PROCESS_STATUS.cancel);	
						}
						
						for(int i=  0; i < size; i++)
						{
							UBLog.d(null, "status: " + appWorkList.get(i).getStatus() + " size: " + size + " ," + appWorkList.size());
						}
						
					}					
					

					// The button is disabled after a confirmed cancel, so the cancel-all dialog
					// cannot be confirmed a second time.
					mButton1.setClickable(false);
					mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));
					
					TextView title = (TextView)findViewById(R.id.app_backup_count);
					if (title != null) {						
						if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {							
							title.setText(getString(R.string.backup_button_name_dialog_backup_cancel));
						} else {	
							title.setText(getString(R.string.backup_button_name_dialog_restore_cancel));
						}
						
					}
					
				}
				
				mAppCancelPopup.dismiss();
			}
		});
		mAppCancelPopup.show();
	}
	
	/**
	 * Wires the single bottom button to clear the static restore flag and close the screen.
	 */
	private void setCompleteButton() {
		Button button1 = (Button)findViewById(R.id.common_button_one);
		button1.setText(R.string.backup_button_name_ok);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (UTBackupMainActivity.isAppRestore) {
					UTBackupMainActivity.isAppRestore = false;
					
				}
				finish();
			}
		});
	}
	
}
