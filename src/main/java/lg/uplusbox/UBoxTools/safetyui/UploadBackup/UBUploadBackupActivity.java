/*
 * Runs a two-page screen, with upload on page 0 and backup on page 1, inside a view pager. Each
 * page's fragment registers a listener in a two-slot array, and the activity uses it for
 * selection, back and close presses, list refreshes and activity results. A refresh round starts
 * several requests at once: storage usage, last upload times, the backup file list, the support
 * list, and a background task that rebuilds the app work list and reads the newest cloud date for
 * each media type. Each request adds to a shared counter through refreshSync and removes from it
 * through refreshSyncRelease; a touch-locking progress stays up while the count is above zero.
 * When the count falls to zero, a delayed message re-reads which backup or restore service is
 * running and tells both pages to refresh. Two receivers are registered in onCreate and
 * unregistered in onDestroy: one reacts to the backup-complete broadcast, the other to power
 * connect and disconnect for the low-battery dialog.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTNetworkManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.UBoxTools.ui.CoachGuidePopup.UTBackupHomeCoachGuideActivity;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBBackUpFileCheckPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBDefaultSMSAppPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartBRPopup;
import lg.uplusbox.controller.ServiceSend.NewUploadManager;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListAllFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBUploadBackupActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback{
	
	/**
	 * Values held in mBackupRestoreServiceState. Only isSmartBackupRestoreRunning writes that
	 * field, and it runs when a refresh round ends.
	 */
	public static final int BACKUP_RESTORE_SERVICE_STATE_NONE = 0;
	public static final int BACKUP_RESTORE_SERVICE_STATE_BACKUP = 1;
	public static final int BACKUP_RESTORE_SERVICE_STATE_RESTORE = 2;

	/**
	 * Request codes for started activities. onActivityResult passes results to the current page
	 * only for codes 0, 2 and 3.
	 */
	public static final int REQUEST_CODE_UPLOAD_LAUNCHER      = 0;
	public static final int REQUEST_CODE_UPLOAD_FOLDER_CHANGE = 1;
	public static final int REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA = 2;
	public static final int REQUEST_CODE_RESTORE_COACH_GUIDE	= 3;
	
	/**
	 * Number of leading entries BackupDeleteTask keeps in each backup list. For a list of 5, the
	 * entries at indices 3 and 4 get delete requests.
	 */
	public static final int MAX_COUNT = 3;
	
	/**
	 * Message codes for handleMessage; HANDLE_MSG_REPRESH_PROGRESS_END is sent only from
	 * refreshSyncRelease, 200 ms after the counter reaches zero.
	 */
	private final int HANDLE_MSG_FRAGMENT_SELECTED          = 0;
	private final int HANDLE_MSG_GET_BACKUP_LIST            = 1;
	private final int HANDLE_MSG_GET_SUPPORT_LIST           = 2;
	private final int HANDLE_MSG_REPRESH_PROGRESS_END       = 3;
	
	/**
	 * Lock object around every increment and decrement of mRefrishCheck.
	 */
	private Object getRefrish = new Object();
	/**
	 * Number of outstanding refresh requests. refreshSync adds one and refreshSyncRelease removes
	 * one; at zero or below the progress is hidden and a new round may start.
	 */
	private int mRefrishCheck = 0;
	
	private NewContents mNewContents = null;
	
	/**
	 * Written by setEnableBackup. onClick ignores taps on the backup tab while this is false.
	 */
	public boolean isEnbleBackup = false;
	
	/**
	 * Handler that passes its messages to this activity's handleMessage. It is built on the thread
	 * that creates the activity.
	 */
	private Handler mHandler                                = new Handler(this);
	/**
	 * Slot 0 belongs to the upload page and slot 1 to the backup page, filled by
	 * setOnUBUploadBackupActivityListener. A slot stays null until its fragment registers, which
	 * is why selection notices are retried through the handler.
	 */
	public UBUploadBackupActivityListener[] mUBUploadBackupActivityListener = new UBUploadBackupActivityListener[2];
	public TextView[] 						mUploadBackupTab               = new TextView[2];
	public ImageView[]                      mUploadBackupTabFocus           = new ImageView[2];
	
	public ImageButton 				        mCancelBtn;
	public TextView                         mTitleTextView;
	
	public TextView                         mCountTextView;
	public LinearLayout	                    mBackupLayout;
	public ImageView	                    mBackupLayoutTypeIcon;
	public TextView	                        mBackupLayoutType;
	
	private UBUploadBackupFragmentAdapter   mFragmentAdapter;	
	private UBHomeMainViewPager     	mViewPager;
	
	/**
	 * Stays -1 until onCreate selects page 0. onBackPressed checks the range before using it as an
	 * index.
	 */
	public int 								mCurrentSelectedTab             = -1;
	public int 								mBackupRestoreServiceState      = BACKUP_RESTORE_SERVICE_STATE_NONE;
	
	private BroadcastReceiver mReceiver;
	
	private TextView			            mUBoxAvailable                  = null;
	private TextView			            mUBoxTotalSpace                 = null;
	
	public UBBackUpFileCheckPopup mUBBackUpFileCheckPopup;
	
	/**
	 * Last local upload times for each media type, written by requestContents' listener.
	 * mAllFiletime is the largest of the four.
	 */
	public long 							mPhototime;
	public long 							mVideotime;
	public long 							mMusictime;
	public long 							mDocumenttime;
	public long 							mAllFiletime;
	
	/**
	 * Newest cloud date for each media type, written by InstalledAppListTask. A value is 0 when
	 * its lookup throws, and mAllFiletimeCloud is the largest of the four.
	 */
	public long 							mPhototimeCloud;
	public long 							mVideotimeCloud;
	public long 							mMusictimeCloud;
	public long 							mDocumenttimeCloud;
	public long 							mAllFiletimeCloud;
	
	private int 							mPhotoCount;
	private int 							mVideoCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// setStatusBarColor only takes effect once the translucent flag is cleared and the window
		// draws system bar backgrounds, so both flag changes come first.
		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));


		setContentView(R.layout.ub_upload_backup_fragment_pager);
		UBFontUtils.setGlobalFont(mContext, findViewById(R.id.upload_backup_activity_root));
		
		// Arms the default-SMS-app check so that the first onResume after creation runs it once.
		UBUtils.mNeedSMSCheck = true;
		
		mCancelBtn = (ImageButton) findViewById(R.id.ub_ub_back);
		mCancelBtn.setOnClickListener(this);
		
		mUploadBackupTab[0] = (TextView) findViewById(R.id.ub_ub_upload);
		mUploadBackupTab[0].setOnClickListener(this);
		mUploadBackupTabFocus[0] = (ImageView) findViewById(R.id.ub_ub_upload_focus);
		// The upload tab starts focused to match the pager, which opens on page 0.
		mUploadBackupTabFocus[0].setVisibility(View.VISIBLE);
		
		mUploadBackupTab[1] = (TextView) findViewById(R.id.ub_ub_backup);
		mUploadBackupTab[1].setOnClickListener(this);
		mUploadBackupTabFocus[1] = (ImageView) findViewById(R.id.ub_ub_backup_focus);
		mUploadBackupTabFocus[1].setVisibility(View.INVISIBLE);

		mUBoxAvailable = (TextView) findViewById(R.id.ubox_use_available);
		mUBoxTotalSpace		= (TextView) findViewById(R.id.ubox_total_space);
		
		// The adapter builds the two page fragments; each one registers its listener back into
		// this activity.
		mFragmentAdapter = new UBUploadBackupFragmentAdapter(this, getSupportFragmentManager());
		mViewPager = (UBHomeMainViewPager)findViewById(R.id.ub_ub_view_pager);
		// Removes any existing page listeners so that the one added below is the only one reacting
		// to swipes.
		mViewPager.clearOnPageChangeListeners();
		mViewPager.setAdapter(mFragmentAdapter);
		// Keeps both pages alive off screen, so both listener slots stay filled and both pages can
		// receive onRefreshBackupList.
		mViewPager.setOffscreenPageLimit(2);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int pos) 
			{
				UBLog.d(null, "onPageSelected() pos: " + pos);
				
				// The selected tab is recorded before any callback so that pages and handleMessage
				// read the new index.
				mCurrentSelectedTab = pos;
				
				if(mFragmentAdapter == null)
					return;
				
				// If the page has not registered yet, a retry message is posted. Removing pending
				// copies first keeps only one retry in the queue.
				if(mUBUploadBackupActivityListener[pos] != null)
					mUBUploadBackupActivityListener[pos].onSelected();
				else
				{
					mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
					mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
				}

				// Moves the highlight and focus indicator to the chosen tab and calls onDeSeleted
				// on the other page if it is registered.
				for(int i=0; i<mUploadBackupTab.length; i++)
				{
					if(pos == i)
					{
						mUploadBackupTab[i].setSelected(true);
						mUploadBackupTabFocus[i].setVisibility(View.VISIBLE);
					}
					else
					{
						mUploadBackupTab[i].setSelected(false);
						mUploadBackupTabFocus[i].setVisibility(View.INVISIBLE);
						if(mUBUploadBackupActivityListener[i] != null)
							mUBUploadBackupActivityListener[i].onDeSeleted();
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				UBLog.d(null, "onPageScrollStateChanged() state: " + state);
			}
			
		});
		
		// The assignment sets the tab index to 0 and selects the first page in one step. The
		// selection notice for page 0 is then posted through the handler.
		mViewPager.setCurrentItem(mCurrentSelectedTab = 0);
		
		mUploadBackupTab[mCurrentSelectedTab].setSelected(true);
		mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
		
		// Default result for the caller. nowUploadPopup replaces it with RESULT_FIRST_USER before
		// finishing.
		setResult(RESULT_OK);
		
		// When a backup or restore finishes, one pending count is released, and a new refresh
		// round starts only if nothing is still pending.
		mReceiver = new BroadcastReceiver() 
		{
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				if(    intent != null 
				    && intent.getAction().equalsIgnoreCase("BACKUP_RESTORE_COMPLETE") 
				) 
				{
					refreshSyncRelease();

					if( mRefrishCheck <= 0 )
						requestRefreshDisplay();
				}
			}
		};
		
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("BACKUP_RESTORE_COMPLETE");
		
		// This receiver and the power receiver registered next are both unregistered in onDestroy.
		registerReceiver(mReceiver, iFilter);
		registerBroadcastReceiver();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Starts a refresh round only when no earlier round is still pending, so resuming during
		// loading does not stack duplicate requests.
		if( mRefrishCheck <= 0 )
			requestRefreshDisplay();

		// Runs at most once per creation because the flag is cleared on the first pass. It is
		// skipped while a backup or restore is recorded as running.
		if (UBUtils.mNeedSMSCheck && getBackupRestoreServiceState() == BACKUP_RESTORE_SERVICE_STATE_NONE) {
			UBUtils.mNeedSMSCheck = false;
			if( UBUtils.isUBoxDefaultSmsApp(mContext) )
			{
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) //Q 버젼이상일 경우 기본앱 해제를 권유
				{
					UBDefaultSMSAppPopup dialog = new UBDefaultSMSAppPopup( mContext );
					UBFontUtils.setGlobalFont(mContext, dialog.findViewById(R.id.layout_root));
					dialog.setDialogButtonOnClickListener( new UBDefaultSMSAppPopup.DialogButtonOnClickListener() {
						public void onClick( DialogInterface dialog, View customBody ) {
							//기본문자 해제 화면으로 이동
							Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
				}else //안드로이드 Q(10)보다 낮은경우 바로 기본앱 해제로 변경
				{
					// Asks the system to switch the default SMS app back to the package name saved
					// in preferences.
					Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
					intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, UBPrefPhoneShared.getPreDefaultSMSApp(mContext));
					mContext.startActivity(intent);
				}
			}
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Both receivers are unregistered before super.onDestroy so that they do not outlive the
		// activity. mReceiver is always registered in onCreate.
		unregisterReceiver(mReceiver);

		if( mBroadcastReceiver != null ) {
			unregisterReceiver( mBroadcastReceiver );
		}

		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back is handed to the current page, and super is not called. A page that wants the
		// default behaviour calls superOnBackPressed.
		if(mCurrentSelectedTab >= 0 && mCurrentSelectedTab < 2)
			mUBUploadBackupActivityListener[mCurrentSelectedTab].onBackPressed();
	}
	
	@Override
	public void onClick(View v) 
	{
		try{

			// The upload tab always switches pages; the backup tab switches only when backup is
			// enabled; the back button sends a close request to the current page. Any exception is
			// printed and dropped.
			switch( v.getId() )
			{
				case R.id.ub_ub_upload:
					mCurrentSelectedTab = 0;
					mViewPager.setCurrentItem(mCurrentSelectedTab);
					mUploadBackupTabFocus[0].setVisibility(View.VISIBLE);
					mUploadBackupTabFocus[1].setVisibility(View.INVISIBLE);
					break;
				case R.id.ub_ub_backup:
					if (isEnbleBackup) {
						mCurrentSelectedTab = 1;
						mViewPager.setCurrentItem(mCurrentSelectedTab);
						mUploadBackupTabFocus[1].setVisibility(View.VISIBLE);
						mUploadBackupTabFocus[0].setVisibility(View.INVISIBLE);
					}
					break;

				case R.id.ub_ub_back:
					mUBUploadBackupActivityListener[mCurrentSelectedTab].onClosePressed();
					break;
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showBackupListNonePopup() {
		UBSmartBRPopup dialog = new UBSmartBRPopup(mContext, UBSmartBRPopup.DialogType.BackupListNone);
		dialog.setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {
			public void onClick( DialogInterface dialog, View customBody ) {
				switch ( customBody.getId() )
				{
					// 확인
					case 1:

						break;
				}

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	
	@Override
	public boolean handleMessage( Message msg ) 
	{
		switch( msg.what )
		{
			// If the current page's listener is still missing, the same message is posted again at
			// once. This repeats until the fragment registers and receives onSelected.
			case HANDLE_MSG_FRAGMENT_SELECTED:
			{
				if(    mUBUploadBackupActivityListener[mCurrentSelectedTab] != null )
					mUBUploadBackupActivityListener[mCurrentSelectedTab].onSelected();
				else
					mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
			}
			break;
			case HANDLE_MSG_GET_BACKUP_LIST:
			{
				requestBackupFileList();
			}
			break;
			case HANDLE_MSG_GET_SUPPORT_LIST:
			{
				requestSupportList();
			}
			// Runs once a refresh round ends. It re-reads the running service state first so that
			// the pages see it when they rebuild their backup lists.
			case HANDLE_MSG_REPRESH_PROGRESS_END:
			{
				UBLog.d(null, "getRefrish HANDLE_MSG_REPRESH_PROGRESS_END");
				isSmartBackupRestoreRunning();
				mUBUploadBackupActivityListener[0].onRefreshBackupList();
				mUBUploadBackupActivityListener[1].onRefreshBackupList();
			}
			break;
		}
		
		// Every message is reported as handled.
		return true;
	}
	
	public void showCoachGuide() 
	{
		// The guide opens only when the preference allows it. Its result comes back with
		// REQUEST_CODE_RESTORE_COACH_GUIDE, which onActivityResult passes to the current page.
		if( UBPrefPhoneShared.getSBRGuideDisplay(mContext) ){
			Intent intent = new Intent( this, UTBackupHomeCoachGuideActivity.class );
			startActivityForResult( intent, REQUEST_CODE_RESTORE_COACH_GUIDE );
		}
	}
	
	/**
	 * InstalledAppListTask calls this with the outcome of the cloud photo lookup. Disabling while
	 * on page 1 moves the user back to page 0.
	 */
	public void setEnableBackup(boolean enable) {
		try {
			isEnbleBackup = enable;
			mViewPager.setPagingEnabled(enable);
			if (!enable && mCurrentSelectedTab == 1) {
				mCurrentSelectedTab = 0;
				mViewPager.setCurrentItem(0);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves to the backup page without checking isEnbleBackup. Any exception is dropped silently.
	 */
	public void moveBackupFragment() {
		try {
			mCurrentSelectedTab = 1;
			mViewPager.setCurrentItem(mCurrentSelectedTab);
			mUploadBackupTabFocus[1].setVisibility(View.VISIBLE);
			mUploadBackupTabFocus[0].setVisibility(View.INVISIBLE);
		}catch(Exception e) {
		}
	}
	
	/**
	 * Shows the touch-locking progress on every call. Each call must be matched by exactly one
	 * refreshSyncRelease, or the progress stays on screen.
	 */
	public void refreshSync(){
		showLoadingProgressWithTouchLock();
		synchronized( getRefrish ) {
			mRefrishCheck++;
		}
	}
	
	/**
	 * When the count reaches zero or below, the progress is hidden and the end message is
	 * scheduled 200 ms later. Removing pending copies merges several final releases into one end
	 * message. Example: with a count of 3, only the third release hides the progress.
	 */
	public void refreshSyncRelease(){
		synchronized( getRefrish ) {
			mRefrishCheck--;
		}
		if( mRefrishCheck <= 0 ){
			hideLoadingProgress();

			mHandler.removeMessages( HANDLE_MSG_REPRESH_PROGRESS_END );
			mHandler.sendEmptyMessageDelayed( HANDLE_MSG_REPRESH_PROGRESS_END, 200 );
		}
	}
	
	/**
	 * A typical round adds five counts: usage, contents (only when an imory id exists), backup
	 * list, support list, and the app task in its onPreExecute. Each count is released when its
	 * own reply or task finishes.
	 */
	public void requestRefreshDisplay(){
		getUBoxUsage();
		requestContents();
		requestBackupFileList();
		requestSupportList();
		new InstalledAppListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public int getBackupRestoreServiceState()
	{
		return mBackupRestoreServiceState;
	}
	
	/**
	 * Reads the state as it was last recorded at the end of a refresh round, not the live service
	 * state.
	 */
	public boolean isBackupRestoreServiceRnuning()
	{
		return (mBackupRestoreServiceState != BACKUP_RESTORE_SERVICE_STATE_NONE);
	}

	/**
	 * Backup is checked before restore. A service counts as running only if it is running as a
	 * service and its own static state flag also says it is running.
	 */
	private boolean isSmartBackupRestoreRunning()
	{
		// 스마트 백업 중인지 체크~
		if( UBUtils.isServiceRunning(mContext, UTSmartBackupService.class.getName()) && UTSmartBackupService.isBackupServiceStateRunning() )
		{
			mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_BACKUP;
			return true;
		}else{
			// 스마트 백업중이 아니면? => 스마트 복원중인지 체크?
			if( UBUtils.isServiceRunning(mContext, UTSmartRestoreService.class.getName()) && UTSmartRestoreService.isRestoreServiceStateRunning() )
			{
				mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_RESTORE;
				return true;
			}else
			{
				mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_NONE;
				return false;
			}
		}
	}

	/**
	 * Sends the usage request with the session id as the password. The login type is "sso" for
	 * OneId users and "sess" for everyone else.
	 */
	private void getUBoxUsage()
	{
		refreshSync();
		UBLog.d("", "getRefrish getUBoxUsage() 00");
		String imoryId = UBUtils.getMyImoryId(mContext, true);
		String loginType = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
		String password = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);    
		String userId = UBPrefPhoneShared.getUserID(mContext);
		
		UBoxServerManager uboxServerManager = new UBoxServerManager(this);
		uboxServerManager.requestUBoxUsage( new UTServerManager.UBoxServerInterface() {
			@Override
			public void onResponseData(String resultCode, String message) {
				refreshSyncRelease();
				UBLog.d("", "getRefrish getUBoxUsage() 02");
				UBLog.d("", "code : "+resultCode);
				
				UTBackupSettingManager settingManager = UTBackupSettingManager.getInstance(mContext);
				
				// The displayed numbers are read from the backup settings store, not from the
				// reply. A negative available value is shown as 0; for example, -1 is displayed as
				// a quota of 0.
				long dbAvailable = settingManager.getUplusBoxAvailable();
				long available = dbAvailable >= 0 ? dbAvailable : 0;
				mUBoxAvailable.setText(UBUtils.kbyteToQuotaString(available));
				mUBoxTotalSpace.setText(UBUtils.kbyteToQuotaString(settingManager.getUplusBoxSpace()));
			}
		}, loginType, password, userId, imoryId);
	}

	
	/**
	 * A new NewContents object replaces the previous one on every call.
	 */
	public void requestContents(){

		mNewContents = new NewContents(this);
		mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
			@Override
			public void onUploadLastTime(long nTotal, long nTotalMovie,
					long nTotalMusic, long nTotalDocument) {
				mPhototime = nTotal;
				mVideotime = nTotalMovie;
				mMusictime = nTotalMusic;
				mDocumenttime = nTotalDocument;

				// The overall last upload time is the latest of the four. Example: photo 100,
				// video 300, music 0, document 200 gives 300.
				mAllFiletime = Math.max(Math.max(mPhototime,mVideotime),Math.max(mMusictime, mDocumenttime));
				refreshSyncRelease();
				UBLog.d(null, "initNewContents phototime: " + nTotal + " videotime: " + nTotalMovie + " musictime: " + nTotalMusic + " documenttime: " + nTotalDocument);
			}
		});
		String mImoryID = UBUtils.getMyImoryId(UBUploadBackupActivity.this, true);
		if (mImoryID != null) {
			// A count is taken only when an imory id exists, because only then is the last-time
			// request sent.
			refreshSync();
			mNewContents.setImoryID(mImoryID);
			mNewContents.requestLastTime();
		}
	}

	
	/**
	 * Note the argument order in this request: the imory id comes first, unlike the usage request.
	 */
	public void requestBackupFileList()
	{
		refreshSync();
		UBLog.d("", "getRefrish requestBackupFileList() 00");
		String imoryId = UBUtils.getMyImoryId(mContext, true);
		String loginType = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
		String password = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);    
		String userId = UBPrefPhoneShared.getUserID(mContext);
		
		UTBackupServerManager backupServerManager = UTBackupServerManager.getinstance(mContext);
		backupServerManager.requestBackupList( new UTServerManager.UBoxServerInterface() {
			@Override
			public void onResponseData(String resultCode, String message) {
				UBLog.d("", "getRefrish requestBackupFileList() 02");
				UBLog.d(null, "code: " + resultCode + " msg:" + message);
				// The prune task is started before this release. Its onPreExecute count is taken
				// first, so the counter cannot reach zero between the two.
				new BackupDeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				refreshSyncRelease();
				
				if(resultCode != null && !resultCode.equals("0"))
				{
					// 서버와 통신 에러
					if( resultCode.equals("10000") )
					{
					}
				}
			}
		}, imoryId, loginType, password, userId);
		UBLog.d("", "getRefrish requestBackupFileList() 01");
	}
	
	public void requestSupportList()
	{	
		refreshSync();
		UBLog.d("", "getRefrish requestSupportList() 00");
		UTDataTransferServerManager dtServerManager = new UTDataTransferServerManager(mContext);
		// The support-list reply only releases the pending count. Progress callbacks are ignored.
		dtServerManager.requestSupportList( new UTDataTransferServerInterface() {
			@Override
			public void onComplete(String type, String id, String result, String extra) 
			{			
				// The release is posted to the UI thread because it hides the progress and posts
				// handler messages.
				runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						try{
							UBLog.d("", "getRefrish requestSupportList() 02");
							refreshSyncRelease();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}
			@Override
			public void onProgress(String type, String id, int progress) {}
		});
		
		UBLog.d("","getRefrish requestSupportList() 01");
	}
	
	/**
	 * Runs on the app task's background thread. It clears the current work list, rebuilds the
	 * device app state, and adds every device app that is not marked as backed up.
	 */
	private void setAppWorkList() {
		UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
		List<UTAppBackupInfo> backupDeviceList = appDataManager.getmAppDeviceListBackup();
		List<UTAppBackupInfo> backupDbList = appDataManager.getAppBackupList();
		
		appDataManager.removeAllAppData(appDataManager.getAppWorkList());
		appDataManager.allCheckDeviceApp(true);

		if( backupDbList != null )
		{
			try {
				for( int i=0; i<backupDbList.size(); i++ )
				{
					for( int j=0; j<backupDeviceList.size(); j++ )
					{
						// A device app is marked as backed up when a backup entry with the same
						// package has a version code at least as high. Example: backup 12 and
						// device 10 marks the app; backup 9 and device 10 leaves it unmarked
						// unless another entry matched.
						if(backupDbList.get(i).getPackageName().equals(backupDeviceList.get(j).getPackageName())) {
							if(backupDbList.get(i).getVersionCode() >= backupDeviceList.get(j).getVersionCode())
								backupDeviceList.get(j).setIsBackupApp(true);
							else if(backupDeviceList.get(j).getIsBackupApp() == false)
								backupDeviceList.get(j).setIsBackupApp(false);
						}
					}
				}
			} catch (Exception e) {
				// If matching throws, the method returns before any app is added to the work list.
				return;
			}
		}

		for(int i=0; i<backupDeviceList.size(); i++) {
			UTAppBackupInfo appInfo = backupDeviceList.get(i);
			if(appInfo.getIsBackupApp() == false) {
				// 실제 데이터를 처리하는 곳
				appDataManager.addWorkAppData(appInfo, appDataManager.getAppDeviceListSortType());
			}
		}
		
		UBLog.d(null, "app device size: " + backupDeviceList.size() + " backup size: " + (backupDbList != null ? backupDbList.size() : 0));
	}
	
	public boolean isBattcheckLow()
	{
	    // Passing a null receiver returns the last sticky battery broadcast without registering
	    // anything.
	    Intent intentBatt = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
	    int battLevel     = intentBatt.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    int status        = intentBatt.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
	    
	    // The raw level is compared with 20. Example: level 15 while charging is not low; level 15
	    // while discharging is low; a missing level defaults to -1 and counts as 20 or less.
	    if( battLevel > 20 )
	    	return false;
	    
    	return status != BatteryManager.BATTERY_STATUS_CHARGING;
	}
	
	/**
	 * One dialog reference shared by both battery messages and by the power-connected handler that
	 * dismisses it.
	 */
	UTBackupDialog mBackupLowBettryDialog;
	public void showBattLow()
	{
		String title = getString(R.string.backup_button_name_backup);
		
		// A dialog already on screen is dismissed first, so at most one battery dialog is visible.
		if( mBackupLowBettryDialog != null && mBackupLowBettryDialog.isShowing() ){
			mBackupLowBettryDialog.dismiss();
			mBackupLowBettryDialog = null;
		}
		
		mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), 
				getString(R.string.backup_dialog_message_batt_low, title), 1, null,
				0, false, UTBackupDialog.DialogButtonType.OKType);
		mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener(){
			@Override
			public void onClick(int buttonid, int id) {
			}
		});
		mBackupLowBettryDialog.show();
	}
	
	/**
	 * Called when power is disconnected during a running job. The message names restore instead of
	 * backup when a restore is recorded as running.
	 */
	private void showBattLowWarning() {
		String title = getString(R.string.backup_button_name_backup);
		
		if( getBackupRestoreServiceState() == BACKUP_RESTORE_SERVICE_STATE_RESTORE )
			title = getString(R.string.backup_button_name_restore);

		if( mBackupLowBettryDialog != null && mBackupLowBettryDialog.isShowing() ){
			mBackupLowBettryDialog.dismiss();
			mBackupLowBettryDialog = null;
		}
		
		mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), 
				getString(R.string.backup_dialog_message_batt_low_warning, title), 1, null,
				0, false, UTBackupDialog.DialogButtonType.OKType);
		mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener(){
			@Override
			public void onClick(int buttonid, int id) {
			}
		});
		mBackupLowBettryDialog.show();
	}

	/**
	 * Each page implements this and registers it under its tab index. This activity calls the
	 * selection, deselection, back, close and refresh-list callbacks.
	 */
	public interface UBUploadBackupActivityListener
	{
		void onFolderManagingResult(int requestCode, int resultCode, Intent data);
		void onClosePressed();
		void onBackPressed();
		void onFlicking(int pos);
		void onSelected();
		void onDeSeleted();
		void onTabClick();
		void onRefreshBackupList();
	}
	
	/**
	 * Deletes one backup file in the background and then starts a full refresh.
	 */
	public void deleteOneBackupFile(String deviceType, String fileId){
		DeleteOneBackupFileTask task = new DeleteOneBackupFileTask(deviceType, fileId);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private class DeleteOneBackupFileTask extends AsyncTask<String,Void,String>{
		private String fileType = "";
		private String fileId = "";
		
		public DeleteOneBackupFileTask(String fileType, String fileId){
			this.fileType = fileType;
			this.fileId = fileId;
		}
		
		@Override
		protected void onPreExecute() {
			refreshSync();
		}
		
		@Override
		protected String doInBackground(String... params) {
			UTDataTransferServerManager dtServerManager = new UTDataTransferServerManager(mContext);
	
			String imoryId = UBUtils.getMyImoryId(mContext, true);
			String loginType = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
			String password = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);    
			String userId = UBPrefPhoneShared.getUserID(mContext);
			
			UTDeviceDataManager deviceManager = UTDeviceDataManager.getInstance();
			
			ArrayList<lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo> backupAllList = null;
			
			// The type code picks which of the device manager's all-backups lists is searched. The
			// same code is sent in the delete request.
			if(this.fileType.equals("1005")){
				backupAllList = deviceManager.getContactAllBackupList();
			}else if(this.fileType.equals("1006")){
				backupAllList = deviceManager.getCallHistoryAllBackupList();
			}else if(this.fileType.equals("1007")){
				backupAllList = deviceManager.getMessageAllBackupList();
			}else if(this.fileType.equals("1010")){
				backupAllList = deviceManager.getCalendarAllBackupList();
			}
			
			lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo backupInfo = null;
			int size = backupAllList.size();
			for (int i=0; i<size; i++) {
				// File ids are compared without regard to case. If no entry matches, nothing is
				// sent.
				if(backupAllList.get(i).getFileID().equalsIgnoreCase(fileId)){
					backupInfo = backupAllList.get(i);
					break;
				}
			}
			
			if (backupInfo == null) {
				return null;
			}
			
			java.net.URI url = dtServerManager.getBackupDeleteUri(backupInfo.getUPDD(), imoryId, backupInfo.getFileID(), fileType, loginType,password, userId);
			// The reply to the delete request is not read.
			UTNetworkManager.getStringFromHttpPost(url, 30000, "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>");
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The new round's counts are taken before this task's count is released, so the
			// progress stays up without a gap.
			requestRefreshDisplay();
			
			refreshSyncRelease();
		}
	}
	
	/**
	 * For each of four data kinds, the manual and automatic backup lists are both cut down to
	 * MAX_COUNT entries. All delete requests run one after another on a background thread.
	 */
	public class BackupDeleteTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			refreshSync();
		}
		
		@Override
		protected String doInBackground(String... params) {
			UTDataTransferServerManager dtServerManager = new UTDataTransferServerManager(mContext);
	
			String imoryId = UBUtils.getMyImoryId(mContext, true);
			String loginType = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
			String password = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);    
			String userId = UBPrefPhoneShared.getUserID(mContext);
			
			UTDeviceDataManager deviceManager = UTDeviceDataManager.getInstance();
			
			ArrayList<lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo> backupInfoList = null;
			
			backupInfoList = deviceManager.getContactMenualBackupList();
			deletebackupinfo(backupInfoList, "1005",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getContactAutoBackupList();
			deletebackupinfo(backupInfoList,  "1005",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getCallHistoryMenualBackupList();
			deletebackupinfo(backupInfoList,  "1006",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getCallHistoryAutoBackupList();
			deletebackupinfo(backupInfoList,  "1006",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getMessageMenualBackupList();
			deletebackupinfo(backupInfoList,  "1007",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getMessageAutoBackupList();
			deletebackupinfo(backupInfoList,  "1007",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getCalendarMenualBackupList();
			deletebackupinfo(backupInfoList,  "1010",dtServerManager, imoryId, loginType, password, userId);
			
			backupInfoList = deviceManager.getCalendarAutoBackupList();
			deletebackupinfo(backupInfoList,  "1010",dtServerManager, imoryId, loginType, password, userId);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			refreshSyncRelease();
		}
		
		private void deletebackupinfo(ArrayList<lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo> backupInfoList, String type,
				UTDataTransferServerManager dtServerManager, String imoryId, String loginType, String password, String userId){
			
			// Null lists and lists with three or fewer entries are left alone. From index 3
			// onward, each entry gets its own delete request, and the replies are ignored.
			if( backupInfoList!=null && backupInfoList.size() > MAX_COUNT){
				for(int i=MAX_COUNT; i<backupInfoList.size(); i++){
					lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo backupInfo = backupInfoList.get(i);
					java.net.URI url = dtServerManager.getBackupDeleteUri(backupInfo.getUPDD(), imoryId, backupInfo.getFileID(), type, loginType,password, userId);
					UTNetworkManager.getStringFromHttpPost(url, 30000, "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>");
				}
			}
		}
	}


	private class newContentsAsyncTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Does nothing until requestContents has created mNewContents. It also stops when the
			// user is not logged in or has no imory id.
			if (mNewContents != null) {
				if (!UBoxMemberInfoDbApi.didLogin(mContext)) {
					return null;
				}
				String mImoryID = UBUtils.getMyImoryId(mContext,true);
				if (mImoryID == null) {
					return null;
				}

				mNewContents.setImoryID(mImoryID);
				
				UBLog.d("20181212","request() 00");
				
				mNewContents.request();
			}
			return null;	
		}
		
		@Override
		protected void onPostExecute(Object result) {
		}
	}

	private class InstalledAppListTask extends AsyncTask<Integer,Void,Void>{
		@Override
		protected void onPreExecute() {
			refreshSync();
		}
		
		@Override
		protected Void doInBackground(Integer... params) {
			// Skips all work when the activity is finishing, but onPostExecute still releases the
			// count.
			if(!isFinishing()) {
				UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
				appDataManager.updateInstalledAppList();
				
				setAppWorkList();

				try{
					int obj = 2;
					String startItem = null;
					int maxItem = 1;
					int minItem = 1;
					String pyType = null;
					String direction = "C";
					// Each cloud lookup asks for a single item, with both the maximum and minimum
					// set to 1, and takes the date of the first entry returned.
					UBMNetworkResp resp = UBMsContents.getInstance(mContext).getPhotoListShootDate(
							obj,
							null,
							maxItem,
							minItem,
							pyType,
							direction);
					// The photo lookup decides whether the backup tab is enabled. On an error, the
					// tab is disabled and a message chosen by the error's ordinal is shown on the
					// UI thread. On success, it is enabled.
					if(resp.getError() != UBMNetworkError.Err.SUCCESS){
						UBLog.d(null, "error: " + resp.getError().toString());

						final String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];

						runOnUiThread(new Runnable() {
							@Override
                            public void run() {
								setEnableBackup(false);
								Toast.makeText(UBUploadBackupActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
					}else{
						setEnableBackup(true);
						UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet)resp.getDataSet();
						UBMsPhotoListShootDateFileInfoSet infoSet = (UBMsPhotoListShootDateFileInfoSet)dataSet.getFileList().get(0);
						mPhototimeCloud = UBUtils.setFormattedDate2(infoSet.getGVFileShootDate());

						UTUtils.getDateFormat2(mPhototimeCloud);
					}
				}catch(Exception e){
					// Any failure while reading the photo reply, such as an empty file list,
					// leaves the photo cloud time at 0.
					mPhototimeCloud = 0;
				}

				try{
					int obj = 2;
					String startItem = null;
					int maxItem = 1;
					int minItem = 1;
					String pyType = "R";
					String direction = "C";
					UBMNetworkResp resp = UBMsContents.getInstance(mContext).getMovieListShootDate(
							obj
							,null
							,maxItem
							,minItem
							,pyType
							,direction);
					// The video date starts from the list entry's registration date and is then
					// replaced by the file meta lookup for the same item id. If only the meta
					// lookup fails, the list date stays.
					UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet)resp.getDataSet();
					UBMsMovieListShootDateInfoSet infoSet = (UBMsMovieListShootDateInfoSet)dataSet.getFileList().get(0);
					mVideotimeCloud = UBUtils.setFormattedDate2(infoSet.getRegdate());

					try{
						int objMeta = 3;
						resp = UBMsContents.getInstance(mContext).getFileMngMetainfo(
								obj
								,null
								,((UBMsMovieListShootDateInfoSet)dataSet.getFileList().get(0)).getId()
								,objMeta
								,direction
								, 0
						);
						UBMsInfoDataSet metaDataSet = (UBMsInfoDataSet)resp.getDataSet();
						UBMsFileMngFileMetaInfoSet metaInfoSet = (UBMsFileMngFileMetaInfoSet)metaDataSet.getInfo();

						mVideotimeCloud = UBUtils.setFormattedDate2(metaInfoSet.getRegdate());
					}catch(Exception e){
						e.printStackTrace();
					}

					UTUtils.getDateFormat2(mVideotimeCloud);
				}catch(Exception e){
					mVideotimeCloud = 0;
				}

				try{
					String pyType = "R";
					int obj = 2;
					String startItem = null;
					String fileType = "";
					String albumId = "";
					int maxItem = 1;
					int minItem = 1;
					String direction = "C";
					UBMNetworkResp resp = UBMsContents.getInstance(mActivity).getMusicListTune(
							 obj
							,null
							,fileType
							,albumId
							,maxItem
							,minItem
							,pyType
							,direction
					);

					UBMsDeltaFileDataSet musicDataSet = (UBMsDeltaFileDataSet)resp.getDataSet();
					int objMeta = 2;

					// The music date comes only from the meta lookup of the first track. Any
					// failure in either request leaves it at 0.
					resp = UBMsContents.getInstance(mContext).getFileMngMetainfo(
							obj,
							null,
							((UBMsCloudMusicTuneFileInfoSet)musicDataSet.getFileList().get(0)).getId(),
							objMeta,
							direction, 0
						);

					UBMsInfoDataSet infoSet = (UBMsInfoDataSet)resp.getDataSet();
					UBMsFileMngFileMetaInfoSet metaInfoSet = (UBMsFileMngFileMetaInfoSet)infoSet.getInfo();

					mMusictimeCloud = UBUtils.setFormattedDate2(metaInfoSet.getRegdate());

					UTUtils.getDateFormat2(mMusictimeCloud);
				}catch (Exception e){
					mMusictimeCloud = 0;
				}

				try{
					String pyType = "R";
					int obj = 2;
					String sortType = "";
					String albumId = "";
					int maxItem = 1;
					int minItem = 1;
					String direction = "C";
					UBMNetworkResp resp = UBMsContents.getInstance(mContext).getDocumentListAllFile(
							obj
							,null
							,sortType
							,albumId
							,maxItem
							,minItem
							,pyType
							,direction
					);
					UBMsDeltaFileDataSet documentDataSet = (UBMsDeltaFileDataSet)resp.getDataSet();
					int objMeta = 5;

					// The document date likewise comes only from the meta lookup of the first
					// file, using a different meta object code.
					resp = UBMsContents.getInstance(mContext).getFileMngMetainfo(
							obj
							,null
							,((UBMsDocumentListAllFileFileInfoSet)documentDataSet.getFileList().get(0)).getId()
							,objMeta
							,direction
							, 0
					);
					UBMsInfoDataSet documentDataSetInfoSet = (UBMsInfoDataSet)resp.getDataSet();
					UBMsFileMngFileMetaInfoSet metaInfoSet = (UBMsFileMngFileMetaInfoSet)documentDataSetInfoSet.getInfo();

					mDocumenttimeCloud = UBUtils.setFormattedDate2(metaInfoSet.getRegdate());

					UTUtils.getDateFormat2(mDocumenttimeCloud);
				}catch (Exception e){
					mDocumenttimeCloud = 0;
				}
				
				// Failed lookups count as 0, so they drop out of the maximum unless all four fail.
				// Example: 0, 500, 0, 200 gives 500.
				mAllFiletimeCloud = Math.max(Math.max(mPhototimeCloud,mVideotimeCloud),Math.max(mMusictimeCloud, mDocumenttimeCloud));
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			UBLog.d("", "getRefrish InstalledAppListTask()");
			refreshSyncRelease();
		}
	}
	
	public void returnFlickingSetCurrentItem(int index){
		// A non-negative index records the tab, notifies the page, and updates the highlights
		// without moving the pager. A negative index scrolls the pager back to the recorded tab.
		if(index >= 0){
			mCurrentSelectedTab = index;
			if(mFragmentAdapter == null)
				return;
			
			if(mUBUploadBackupActivityListener[mCurrentSelectedTab] != null)
				mUBUploadBackupActivityListener[mCurrentSelectedTab].onSelected();
			else{
				mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
				mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
			}
			
			mUploadBackupTabFocus[1].setVisibility(View.VISIBLE);
			mUploadBackupTabFocus[0].setVisibility(View.INVISIBLE);

			for(int i=0; i<mUploadBackupTab.length; i++)
			{
				if(index == i)
				{
					mUploadBackupTab[i].setSelected(true);
					mUploadBackupTabFocus[i].setVisibility(View.VISIBLE);
				}
				else
				{
					mUploadBackupTab[i].setSelected(false);
					mUploadBackupTabFocus[i].setVisibility(View.INVISIBLE);
					if(mUBUploadBackupActivityListener[i] != null)
						mUBUploadBackupActivityListener[i].onDeSeleted();
				}
			}
		}else{
			mViewPager.setCurrentItem(mCurrentSelectedTab, true);
		}
	}

	public void setOnUBUploadBackupActivityListener(final UBUploadBackupActivityListener listener, int order)
	{
		try{
			// An index of 2 or more is logged and ignored. A negative index throws, and the
			// exception is caught.
			if(order < 2)
			{
				mUBUploadBackupActivityListener[order] = listener;
			}else{
				UBLog.e( null, "out of range.. taborder:" +  order );
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Gives a page access to the default back behaviour, because this activity's onBackPressed
	 * never calls super.
	 */
	public void superOnBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Opens the folder browser in upload mode, starting at the given folder id, with an empty
	 * current path.
	 */
	public void launchUBFolderFileManagingActivity(long folderId){
		Intent intent = new Intent( mActivity, UBFolderFileManagingActivity.class);
		intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
		intent.putExtra("CURRENT_PATH", "");
		intent.putExtra("SOURCE_FOLDER_ID_KEY", folderId);
		intent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
		startActivityForResult(intent, REQUEST_CODE_UPLOAD_FOLDER_CHANGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		UBLog.d(null, "onActivityResult requestCode: " + requestCode);

		// Only these codes are passed on, to the fragment of the current tab. Any exception during
		// forwarding is printed.
		if( 	requestCode == REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA
			||  requestCode == REQUEST_CODE_RESTORE_COACH_GUIDE
			||	requestCode == REQUEST_CODE_UPLOAD_LAUNCHER
		)
		{
			try {
				mFragmentAdapter.getItem(mCurrentSelectedTab).onActivityResult(requestCode,resultCode,data);
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}
	
	private void nowUploadPopup(final int type){
		final UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this,
				R.string.my_media_now_upload_title,
				new int[] { R.string.cancel,  R.string.save});

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.ub_common_upload_dialog_body, null);

		UBFontUtils.setGlobalFont(mContext, layout);

		textdialog.addCustomBody(layout);
		textdialog.setVariableBodyVisibility(View.GONE);
		// Type values 1, 2, 4 and 8 each fill the message with their own pair of strings. Any
		// other value leaves the message unchanged.
		if( type == 1 ){
			((TextView)layout.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "\uc0ac\uc9c4", "\uac24\ub7ec\ub9ac\ubc31\uc5c5"));
		}else if( type == 2 ){
			((TextView)layout.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "\ub3d9\uc601\uc0c1", "\uac24\ub7ec\ub9ac\ubc31\uc5c5"));
		}else if( type == 4 ){
			((TextView)layout.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "\uc74c\uc545", "\uc74c\uc545\ubc31\uc5c5"));
		}else if( type == 8 ){
			((TextView)layout.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "\ubb38\uc11c", "\ubb38\uc11c\ubc31\uc5c5"));
		}

		textdialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button 1 logs the photo or video count for types 1 and 2, starts the upload of
				// that type, sets RESULT_FIRST_USER and finishes. Button 2 only closes. The dialog
				// is dismissed in both cases.
				switch(v.getId()) {
					case 1://저장 확인 버튼
						if( type == 1 ) {
							UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOADNOW_PHOTO_COUNT, mPhotoCount);
						} else if( type == 2 ) {
							UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOADNOW_MOVIE_COUNT, mVideoCount);
						}
						new NewUploadManager(mContext).onUpload(type);
						setResult(RESULT_FIRST_USER);
						finish();
						break;
					case 2://취소 버튼
						break;
				}
				textdialog.dismiss();
			}
		});
		textdialog.show();
	}

	UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The superclass handles the broadcast first, and nothing more is done unless the
			// permission flag is set.
			super.onReceive( context, intent );
			if( mIsAcceptedPermission == false )
				return;

			String action = intent.getAction();
			if( action != null )
			{
				UBLog.d( null, "BroadcastReceiver action: " + action );
				
				// Plugging in power dismisses any battery dialog that is showing.
				if ( Intent.ACTION_POWER_CONNECTED.equals( action ) ) 
				{
					if( mBackupLowBettryDialog != null && mBackupLowBettryDialog.isShowing() ) {
						mBackupLowBettryDialog.dismiss();
						mBackupLowBettryDialog = null;
					}
				}else if( Intent.ACTION_POWER_DISCONNECTED.equals( action ) ) 
				{
					// The warning appears only when the battery is low and a backup or restore is
					// recorded as running.
					if( isBattcheckLow() && isBackupRestoreServiceRnuning() ) 
					{
						showBattLowWarning();
					}
				}
			}
		}
	};
	
	/**
	 * Listens for power connect and disconnect. The receiver is unregistered in onDestroy.
	 */
	private void registerBroadcastReceiver()
	{
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		
		registerReceiver(mBroadcastReceiver, iFilter);
	}
}
