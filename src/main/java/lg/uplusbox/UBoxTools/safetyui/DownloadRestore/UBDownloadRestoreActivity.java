/*
 * Hosts a two-tab pager, with upload at index 0 and restore at index 1, whose fragments register
 * themselves as listeners. It runs one combined refresh that gathers phone storage, last upload
 * times, the backup list, the support list and the latest cloud file dates. Each asynchronous
 * request takes a hold on a shared counter with refreshSync and drops it with refreshSyncRelease;
 * the loading overlay stays up while any hold remains. Once the count reaches zero, a delayed
 * handler message updates the backup/restore service state and tells both tab listeners to redraw.
 * Backup-list responses also start a task that deletes older backups on the server, and a cloud
 * photo query decides whether paging to the restore tab is allowed. Power broadcasts show or clear
 * low-battery dialogs while a backup or restore is recorded as running.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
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
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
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

/**
 * Implements Handler.Callback so mHandler, built with this activity as its callback, routes the
 * HANDLE_MSG_* codes to handleMessage.
 */
public class UBDownloadRestoreActivity extends UBBaseActivity implements View.OnClickListener, Handler.Callback {
    public static final int MAX_COUNT = 3;
    
	/**
	 * Message codes dispatched in handleMessage.
	 */
	private final int HANDLE_MSG_FRAGMENT_SELECTED = 0;
	private final int HANDLE_MSG_GET_BACKUP_LIST = 1;
	private final int HANDLE_MSG_GET_SUPPORT_LIST = 2;
	private final int HANDLE_MSG_REPRESH_PROGRESS_END = 3;
	
	/**
	 * Callbacks each tab fragment implements; the activity calls them by tab index to forward
	 * selection, deselection, back and close presses, paging, refresh completion and
	 * folder-manager results.
	 */
	public interface UBDownloadRestoreActivityListener{
		public void onSelected();
		public void onDeSeleted();
		public void onClosePressed();
		public void onFlicking(int tabOrder);
		public void onTabClick();
		public void onBackPressed();
		public void onRefreshBackupList();
		public void onFolderManagingResult(int requestCode, int resultCode, Intent data);
	}
	
	/**
	 * Lock object used for every increment and decrement of mRefrishCheck.
	 */
	private Object getRefrish = new Object();
	/**
	 * Number of outstanding refresh holds; each refreshSync adds one and each release removes one,
	 * and zero or below means no refresh work is pending.
	 */
	private int mRefrishCheck = 0;
	
	private TextView mPhoneAvailable;
	private TextView mPhoneTotalSpace;
	
	private NewContents mNewContents = null;
	private BroadcastReceiver mReceiver;
	/**
	 * Mirrors the last value passed to setEnableRestore.
	 */
	public boolean isEnbleRestore = false;
	
	/**
	 * Created when the activity is constructed, so it is bound to the main looper and
	 * handleMessage runs on the main thread.
	 */
	private Handler mHandler = new Handler(this);
	
	/**
	 * Index 0 holds the upload tab's listener and index 1 the restore tab's; entries stay null
	 * until the fragment registers through setOnUBDownloadRestoreActivityListener.
	 */
	public UBDownloadRestoreActivityListener[] mUBDownloadRestoreActivityListener = new UBDownloadRestoreActivityListener[2];
	public TextView[] mDownloadRestoreTab = new TextView[2];
	public ImageView[] mDownloadRestoreTabFocus = new ImageView[2];
	/**
	 * Holds -1 until onCreate selects tab 0; afterwards it is used directly as an index into the
	 * two-element arrays.
	 */
	public int mCurrentSelectedTab = -1;
	
	private UBDownloadRestoreFragmentAdapter mFragmentAdapter;
	private UBHomeMainViewPager mViewPager;
	public UBBackUpFileCheckPopup mUBBackUpFileCheckPopup;
	
    /**
     * Request codes; onActivityResult forwards the launcher, default-SMS and coach-guide codes to
     * the current tab's fragment.
     */
    public static final int REQUEST_CODE_UPLOAD_LAUNCHER = 0;
    public static final int REQUEST_CODE_UPLOAD_FOLDER_CHANGE = 1;
    public static final int REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA = 2;
    public static final int REQUEST_CODE_RESTORE_COACH_GUIDE = 3;
	
	public TextView mTitleTextView;
	private int mVideoCount, mPhotoCount;
	public TextView mCountTextView;
	public LinearLayout mBackupLayout;
	public TextView mBackupLayoutType;
	public ImageView mBackupLayoutTypeIcon;
	public ImageButton mCancelBtn;
	
	public static final int BACKUP_RESTORE_SERVICE_STATE_NONE = 0;
	public static final int BACKUP_RESTORE_SERVICE_STATE_BACKUP = 1;
	public static final int BACKUP_RESTORE_SERVICE_STATE_RESTORE = 2;
	/**
	 * Set only by isSmartBackupRestoreRunning, which runs when a refresh finishes, so it reflects
	 * the services as of the last completed refresh.
	 */
	public int mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_NONE;
	
	/**
	 * Last upload times per media type reported by NewContents; mAllFiletime is the largest of the
	 * four.
	 */
	public long mPhototime, mVideotime, mMusictime, mDocumenttime, mAllFiletime;
	/**
	 * Latest cloud file dates per media type filled in by InstalledAppListTask, each 0 when its
	 * query fails; mAllFiletimeCloud is the largest of the four.
	 */
	public long mPhototimeCloud, mVideotimeCloud, mMusictimeCloud, mDocumenttimeCloud, mAllFiletimeCloud;
	
	/**
	 * Shared by showBattLow, showBattLowWarning and the power receiver; each show call dismisses a
	 * visible earlier dialog first, and a power connect dismisses it.
	 */
	public UTBackupDialog mBackupLowBettryDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Replaces the translucent status bar with one drawn in the home indicator color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));         
        
		setContentView(R.layout.ub_download_restore_fragment_pager);

		UBFontUtils.setGlobalFont(mContext, findViewById(R.id.upload_restore_activity_root));
		
		// Arms the one-time default SMS app check performed in onResume.
		UBUtils.mNeedSMSCheck = true;
		
		mCancelBtn = (ImageButton) findViewById(R.id.ub_dr_back);
		mCancelBtn.setOnClickListener(this);
		
		mDownloadRestoreTab[0] = ((TextView) findViewById(R.id.ub_dr_upload));
		mDownloadRestoreTab[0].setOnClickListener(this);
		

		mDownloadRestoreTabFocus[0] = ((ImageView) findViewById(R.id.ub_dr_upload_focus));
		// The upload tab starts focused and the restore tab unfocused, matching the initial page
		// 0.
		mDownloadRestoreTabFocus[0].setVisibility(View.VISIBLE);
		
		mDownloadRestoreTab[1] = ((TextView) findViewById(R.id.ub_dr_restore));
		mDownloadRestoreTab[1].setOnClickListener(this);
		

		mDownloadRestoreTabFocus[1] = ((ImageView) findViewById(R.id.ub_dr_restore_focus));
		mDownloadRestoreTabFocus[1].setVisibility(View.INVISIBLE);
		
		mPhoneAvailable = (TextView) findViewById(R.id.phone_use_available);
		mPhoneTotalSpace = (TextView) findViewById(R.id.phone_total_space);		
		
        mFragmentAdapter = new UBDownloadRestoreFragmentAdapter(this, getSupportFragmentManager());

        mViewPager = ((UBHomeMainViewPager)findViewById(R.id.ub_dr_view_pager));
        // Clears existing listeners first so only the one added below reacts to page changes.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(mFragmentAdapter);
        // With two pages, a limit of 2 keeps both fragments attached whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                UBLog.d(null, "onPageSelected() pos: "+position);
                mCurrentSelectedTab = position;
                if(mFragmentAdapter != null) {
                    if(mUBDownloadRestoreActivityListener[position] != null) {
                        mUBDownloadRestoreActivityListener[position].onSelected();
                    } else {
                        mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
                        mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
                    }
                    // Marks only the selected tab and its focus bar, and tells every other
                    // registered tab it was deselected.
                    for(int idx=0; idx<mDownloadRestoreTab.length; idx++) {
                        if(position == idx) {
                            mDownloadRestoreTab[idx].setSelected(true);
                            mDownloadRestoreTabFocus[idx].setVisibility(View.VISIBLE);
                        } else {
                            mDownloadRestoreTab[idx].setSelected(false);
                            mDownloadRestoreTabFocus[idx].setVisibility(View.INVISIBLE);
                            if(mUBDownloadRestoreActivityListener[idx] != null) {
                                mUBDownloadRestoreActivityListener[idx].onDeSeleted();
                            }
                        }
                    }
                }
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            
            @Override
            public void onPageScrollStateChanged(int state) {
                UBLog.d(null, "onPageScrollStateChanged() state: "+state);
            }
        });

        // Selects page 0 up front and posts FRAGMENT_SELECTED so the upload fragment gets
        // onSelected once it registers.
        mCurrentSelectedTab=0;
        mViewPager.setCurrentItem(0);
        mDownloadRestoreTab[mCurrentSelectedTab].setSelected(true);
        mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
        
        // Default result for the caller; nowUploadPopup replaces it with RESULT_FIRST_USER before
        // finishing.
        setResult(RESULT_OK);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) 
            {
                // Ignores anything but the completion broadcast; the action is compared
                // case-insensitively.
                if ( intent == null || !intent.getAction().equalsIgnoreCase("BACKUP_RESTORE_COMPLETE") )
                {
                    return;
                }
                
                // Releases one hold if any is outstanding, then starts a full refresh only when no
                // other refresh work is still pending.
                if(mRefrishCheck > 0) {
                    refreshSyncRelease();
                }
                if(mRefrishCheck <= 0) {
                    requestRefreshDisplay();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("BACKUP_RESTORE_COMPLETE");
        registerReceiver(mReceiver, filter);
        
        // Registers the power connect/disconnect receiver, which onDestroy unregisters along with
        // mReceiver.
        registerBroadcastReceiver();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a full refresh on each resume unless earlier refresh work still holds the
		// counter, so returning during a refresh does not stack another set of requests.
		if(mRefrishCheck <= 0) {
			requestRefreshDisplay();
		}
		
		// Runs at most once per onCreate because the flag is cleared here, and only while no
		// backup or restore is recorded as running.
		if(UBUtils.mNeedSMSCheck 
                && mBackupRestoreServiceState == BACKUP_RESTORE_SERVICE_STATE_NONE) {
            UBUtils.mNeedSMSCheck = false;
            if(UBUtils.isUBoxDefaultSmsApp(mContext)) {
                
                // From Android Q a popup sends the user to the default apps settings screen; older
                // versions ask the system to switch the default SMS app back to the package saved
                // in preferences.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    UBDefaultSMSAppPopup popup = new UBDefaultSMSAppPopup(mContext);
                    UBFontUtils.setGlobalFont(mContext, popup.findViewById(R.id.layout_root));
                    popup
                        .setDialogButtonOnClickListener(new UBDefaultSMSAppPopup.DialogButtonOnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                Intent i = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                    popup.show();
                } else {
                    Intent intentsmschannge = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intentsmschannge.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, UBPrefPhoneShared.getPreDefaultSMSApp(mContext));
                    mContext.startActivity(intentsmschannge);
                }
            }
        }
	}
	
	@Override
	protected void onDestroy() {
		// mReceiver is always registered in onCreate, so it is unregistered unconditionally.
		unregisterReceiver(mReceiver);
		if (mBroadcastReceiver != null)
        {
		    unregisterReceiver(mBroadcastReceiver);
        }
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if(mCurrentSelectedTab >= 0 
				&& mCurrentSelectedTab < 2) {
			mUBDownloadRestoreActivityListener[mCurrentSelectedTab].onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Exceptions raised while handling a click are caught and printed so a click cannot crash
		// the activity.
		try{
		switch(v.getId()) {
    		case R.id.ub_dr_back: {
    			// The back button asks the current tab to handle closing.
    			mUBDownloadRestoreActivityListener[mCurrentSelectedTab].onClosePressed();
    			break;
    		}
    		case R.id.ub_dr_restore: {
    		    // Paging enabled is how setEnableRestore marks the restore tab as available; when
    		    // it is off, a notice is shown only if the network is up, and offline nothing
    		    // happens.
    		    if(mViewPager.getPagingEnabled())  {
    		        mCurrentSelectedTab = 1;
	    	        mViewPager.setCurrentItem(mCurrentSelectedTab);
	    	        mDownloadRestoreTabFocus[1].setVisibility(View.VISIBLE);
	                mDownloadRestoreTabFocus[0].setVisibility(View.INVISIBLE);
    		        
    		    } else {
    		        if(UBUtils.isNetworkEnable(mContext)) {
    		            UBCommonDialogTextType textDialog = new UBCommonDialogTextType(mContext,
                                R.string.backup_dialog_title_info, new int[] {
                                    R.string.ok
                                });
	                    textDialog.addTextView(getResources().getString(R.string.ub_smart_restore_no_data));
	                    textDialog
	                        .setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
	                            @Override
	                            public void onClick(android.content.DialogInterface dialog, int which) {
	                                textDialog.dismiss();
	                            }
	                        });
	                    textDialog.show();                       
    		        }
    		    }
    			break;
    		}                            
    		case R.id.ub_dr_upload: {
                mCurrentSelectedTab = 0;
                mViewPager.setCurrentItem(mCurrentSelectedTab);
                mDownloadRestoreTabFocus[0].setVisibility(View.VISIBLE);
                mDownloadRestoreTabFocus[1].setVisibility(View.INVISIBLE);
                break;
    		}
    		default:
    			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the no-backup-list popup; its only action dismisses it.
	 */
	private void showBackupListNonePopup() {
	    UBSmartBRPopup popup = new UBSmartBRPopup(mContext,UBSmartBRPopup.DialogType.BackupListNone);
	    popup .setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {
	        
            @Override
            public void onClick(DialogInterface dialog, View v) {
                v.getId();
                dialog.dismiss();
                
            }
        });
	    popup.show();
	}

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message, marking all of them as handled here.
        switch(msg.what) {
            case HANDLE_MSG_GET_BACKUP_LIST: {
                requestBackupFileList();
                break;
            }
            case HANDLE_MSG_GET_SUPPORT_LIST: {
                requestSupportList();
            }
            // falls through to the refresh-end handling
            case HANDLE_MSG_REPRESH_PROGRESS_END : {
                UBLog.d(null, "getRefrish HANDLE_MSG_REPRESH_PROGRESS_END");
                // Updates mBackupRestoreServiceState before the tabs redraw, so they read the
                // current state through getBackupRestoreServiceState.
                isSmartBackupRestoreRunning();
                // Both entries are called directly, so both tab fragments must have registered
                // before a refresh ends.
                mUBDownloadRestoreActivityListener[0].onRefreshBackupList();
                mUBDownloadRestoreActivityListener[1].onRefreshBackupList();
                break;
               }
            case HANDLE_MSG_FRAGMENT_SELECTED : {
                // Re-posts itself without delay until the current tab's fragment registers its
                // listener, then delivers onSelected once.
                if(mUBDownloadRestoreActivityListener[mCurrentSelectedTab] != null) {
                    mUBDownloadRestoreActivityListener[mCurrentSelectedTab].onSelected();
                    
                } else {
                    mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
                }
			    break;
			}
    	}
        return true;
    }
	
	public void showCoachGuide() {
        // Opens the coach guide only when the preference allows it; the flags clear the task, and
        // the result returns under REQUEST_CODE_RESTORE_COACH_GUIDE and is forwarded to the
        // current fragment.
        if(UBPrefPhoneShared.getSBRGuideDisplay(mContext)) {
            Intent intent = new Intent(this, UTBackupHomeCoachGuideActivity.class);             
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, REQUEST_CODE_RESTORE_COACH_GUIDE);
        }
	}
	
	/**
	 * Pager paging doubles as the restore-allowed flag that onClick reads. When disabling while
	 * the restore tab is shown, the pager is moved back to tab 0.
	 */
	public void setEnableRestore(boolean isEnable) {
        try {         
    		isEnbleRestore = isEnable;
    		mViewPager.setPagingEnabled(isEnable);
    		if (!isEnable) {
    		    if(mCurrentSelectedTab == 1) {
    		        mCurrentSelectedTab = 0;
    		        mViewPager.setCurrentItem(0);
    		    }
                mViewPager.setPagingEnabled(false);
                
    		}
        } catch(Exception e) {
            e.printStackTrace();
        }        
	}
	
	/**
	 * Switches to tab 1, the restore tab, and its focus bar; any exception is swallowed without
	 * logging.
	 */
	public void moveBackupFragment() {
	    
	    try {
	        mCurrentSelectedTab = 1;
	        mViewPager.setCurrentItem(mCurrentSelectedTab);
	        mDownloadRestoreTabFocus[1].setVisibility(View.VISIBLE);
	        mDownloadRestoreTabFocus[0].setVisibility(View.INVISIBLE);
	    } catch (Exception e) {
	        
	    }

	}

	/**
	 * Takes one refresh hold and shows the touch-locking progress; every call must be matched by
	 * one refreshSyncRelease or londingProgressSyncRelease, or the overlay stays up.
	 */
	public void refreshSync(){
		showLoadingProgressWithTouchLock();
		synchronized(getRefrish) {
			mRefrishCheck++;
		}
	}
	
	/**
	 * Drops a hold and hides the progress at zero, but unlike refreshSyncRelease it does not
	 * schedule the end-of-refresh notification to the tabs.
	 */
	public void londingProgressSyncRelease()
	{
	    synchronized(getRefrish) {
            mRefrishCheck--;
        }
        if(mRefrishCheck <= 0) {
            hideLoadingProgress();
        }
	}
	
	/**
	 * When the last hold is dropped, the progress is hidden and HANDLE_MSG_REPRESH_PROGRESS_END is
	 * posted after 200 ms. Removing a pending copy first means releases that reach zero within 200
	 * ms of each other produce a single notification.
	 */
	public void refreshSyncRelease(){
		synchronized(getRefrish) {
			mRefrishCheck--;
		}
		
		if(mRefrishCheck <= 0) {
            hideLoadingProgress();
            
            mHandler.removeMessages(HANDLE_MSG_REPRESH_PROGRESS_END);
            mHandler.sendEmptyMessageDelayed(HANDLE_MSG_REPRESH_PROGRESS_END, 200);
		}
	}
	
    /**
     * Starts every refresh source at once, and each takes its own hold. With a known imory id the
     * counter rises by four (contents, backup list, support list, installed-app task), and the
     * tabs are notified only after all four release.
     */
    public void requestRefreshDisplay() {
        getPhoneUsage();
        
        requestContents();
        requestBackupFileList();
        requestSupportList();
                
        new InstalledAppListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	
	public int getBackupRestoreServiceState() {
	    return mBackupRestoreServiceState;
	}
	
	/**
	 * True for either the backup or the restore state.
	 */
	public boolean isBackupRestoreServiceRnuning() {
	    if(mBackupRestoreServiceState == BACKUP_RESTORE_SERVICE_STATE_NONE) {
	        return false;
	    } else {
	        return true;
	    }
	}
	
	/**
	 * Checks backup first, so if both services report running, the state becomes BACKUP. A service
	 * counts only when it is running and also reports its own running flag.
	 */
	private boolean isSmartBackupRestoreRunning() {

	    if(UBUtils.isServiceRunning(mContext, UTSmartBackupService.class.getName())
	            && UTSmartBackupService.isBackupServiceStateRunning() == true) {
	        mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_BACKUP;
	    } else if (UBUtils.isServiceRunning(mContext, UTSmartRestoreService.class.getName())
	            && UTSmartRestoreService.isRestoreServiceStateRunning()) {
            mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_RESTORE;
	    } else {
            mBackupRestoreServiceState = BACKUP_RESTORE_SERVICE_STATE_NONE;
	        return false;
	    }
	    return true;
	}
	
    /**
     * Shows free and total internal storage formatted in GB.
     */
    private void getPhoneUsage() {

        long totalSpace = UTUtils.getTotalInternalMemorySize();
        long avilableSpace = UTUtils.getAvailableMemorySize();
        mPhoneAvailable.setText(UTUtils.getSizeStringGB(avilableSpace));
        mPhoneTotalSpace.setText(UTUtils.getSizeStringGB(totalSpace));
        
    }
	
	/**
	 * Opens the system screen where the user allows this package to install unknown apps.
	 */
	public void unknownAppInstall() {
		Intent i = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:"+mContext.getPackageName()));
		startActivityForResult(i, 1818);
	}
	
	/**
	 * Each call builds a new NewContents; the hold is taken only when an imory id exists, matching
	 * the single release in onUploadLastTime.
	 */
	public void requestContents() {
	    mNewContents = new NewContents(this);
	    mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
            @Override
            public void onUploadLastTime(long phototime, long videotime, long musictime, long documenttime) {
                
                mPhototime = phototime;
                mVideotime = videotime;
                mMusictime = musictime;
                mDocumenttime = documenttime;
                // Example: photo 100, video 300, music 200 and document 0 give mAllFiletime 300.
                mAllFiletime = Math.max(Math.max(mPhototime, mVideotime), (Math.max(mMusictime, mDocumenttime)));
                refreshSyncRelease();
                UBLog.d(null, "initNewContents phototime: " + phototime + " videotime: " + videotime + " musictime: " + musictime + " documenttime: " + documenttime );
            }
        });
	    String imoryId = UBUtils.getMyImoryId(this, true);
        if (imoryId != null) {
            refreshSync();
            mNewContents.setImoryID(imoryId);
            mNewContents.requestLastTime();
        }
	}

	/**
	 * Takes a hold, then asks the backup server for the list using the imory id, the login type
	 * ("sso" for OneID users, otherwise "sess"), the session id and the user id.
	 */
	public void requestBackupFileList() {
	    
	    refreshSync();
	    UBLog.d("", "getRefrish requestBackupFileList() 00");
        String imoryid = UBUtils.getMyImoryId(mContext, true);
        String sso = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
        String sessId = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
        String userId = UBPrefPhoneShared.getUserID(mContext);

        UTServerManager.UBoxServerInterface listener = new UTServerManager.UBoxServerInterface() {
            @Override
            public void onResponseData(String errCode, String errMsg) {
                UBLog.d("", "getRefrish requestBackupFileList() 02");
                UBLog.d(null, "code: " + errCode + " msg:"+ errMsg);  
                
                // executeOnExecutor runs the delete task's onPreExecute, which takes its own hold,
                // before returning, so the count cannot reach zero between this release and the
                // pruning task.
                new BackupDeleteTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                refreshSyncRelease();
            }
        };
        
        UTBackupServerManager networkManager = UTBackupServerManager.getinstance(mContext);
        networkManager.requestBackupList(listener, imoryid, sso, sessId, userId);
        
        UBLog.d("", "getRefrish requestBackupFileList() 01");
	}
	
	/**
	 * Takes a hold that is released when the transfer server reports completion; progress
	 * callbacks are ignored.
	 */
	public void requestSupportList()
    {
        refreshSync();
        UBLog.d("", "getRefrish requestSupportList() 00");
        UTDataTransferServerManager requestListener = new UTDataTransferServerManager(mContext);
        UTDataTransferServerInterface listener = new UTDataTransferServerInterface() {            
            @Override
            public void onProgress(final String user_id, final String notifyType, final int progress) {}
            
            @Override
            public void onComplete(final String user_id, final String resultID, final String resultMessage, final String platForm){
                // The release is posted to the UI thread, so the progress hide and the handler
                // post happen there.
                runOnUiThread(new Runnable() {                    
                    @Override
                    public void run() {
                        try {                            
                            UBLog.d("", "getRefrish requestSupportList() 02");
                            refreshSyncRelease();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }            
        };
          
        requestListener.requestSupportList(listener);
        
        UBLog.d("", "getRefrish requestSupportList() 01");
    }
	
	/**
	 * Deletes one server backup in the background and then refreshes the whole display.
	 */
	public void deleteOneBackupFile(String fileType, String fileId) {
	    new DeleteOneBackupFileTask(fileType,fileId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	private class DeleteOneBackupFileTask extends AsyncTask<String, Void, String> {
	    
	    private String fileType;
	    private String fileId;
	    
	    public DeleteOneBackupFileTask(String fileType, String fileId) {
	        this.fileType = fileType;
	        this.fileId = fileId;
	    }
	    
        @Override
        protected void onPreExecute() {
            // This hold lasts for the task's whole run.
            refreshSync();
        }
        
        @Override
        protected String doInBackground(String... params) {
            UTDataTransferServerManager networkmanager = new UTDataTransferServerManager(mContext);
            
            String imoryid = UBUtils.getMyImoryId(mContext, true);
            String sso = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
            String sessId = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
            String userId = UBPrefPhoneShared.getUserID(mContext);
            UTDeviceDataManager ddm = UTDeviceDataManager.getInstance();
            ArrayList<UTDeviceBackupInfo> dataArrayList = null;
            
            // Picks the full backup list for the type code; the same codes label the contact, call
            // history, message and calendar deletions in BackupDeleteTask.
            if(fileType.equals("1005")){
                dataArrayList = ddm.getContactAllBackupList();
            } else if(fileType.equals("1006")){
                dataArrayList = ddm.getCallHistoryAllBackupList();
            } else if(fileType.equals("1007")){
                dataArrayList = ddm.getMessageAllBackupList();
            } else if(fileType.equals("1010")){
                dataArrayList = ddm.getCalendarAllBackupList();
            }
            
            int size = dataArrayList.size();
            UTDeviceBackupInfo backupInfo = null; 

            // The first entry whose file id matches case-insensitively is chosen; if none matches,
            // no request is sent.
            for(int i=0 ; i < size ; i++){
                if(dataArrayList.get(i).getFileID().equalsIgnoreCase(fileId)){
                    backupInfo = dataArrayList.get(i);
                    break;
                }
            }
            
            if(backupInfo != null){
                // Posts the delete request built from the entry's UPDD and file id plus the
                // session values; the response is not inspected here.
                UTNetworkManager.getStringFromHttpPost(networkmanager.getBackupDeleteUri(backupInfo.getUPDD(), imoryid, backupInfo.getFileID(), fileType, sso, sessId, userId), 30000, "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>");
            }
            
            try {
                // Waits 500 ms after the delete before onPostExecute starts the refresh.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(String result) {
            // Starts the new refresh before releasing this task's hold, so the counter never
            // touches zero in between and the end notification fires only after the new requests
            // finish.
            requestRefreshDisplay();
            
            refreshSyncRelease();
        }
	}
	
	/**
	 * Besides updating the installed app list, fetches the newest cloud file date for each media
	 * type and decides whether restore is allowed.
	 */
	private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            refreshSync();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                // Skips all work if the activity is already finishing; the hold is still released
                // in onPostExecute.
                if (!isFinishing()) {
                    UTAppDataManager.getInstance(mContext).updateInstalledAppList();
                    
                    try { 
                        // Asks for a single photo entry. An error disables restore and toasts the
                        // message at that error's ordinal; success enables restore.
                        UBMNetworkResp resp = UBMsContents.getInstance(mContext).getPhotoListShootDate(2, null, 1, 1, null, "C");
                        if (resp.getError() != UBMNetworkError.Err.SUCCESS)
                        {
                            UBLog.d(null, "error: " + resp.getError().toString());
                            final String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    setEnableRestore(false);
                                    Toast.makeText(UBDownloadRestoreActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    setEnableRestore(true);
                                }
                            });
                        
                            // Takes the first returned photo's shoot date as the newest cloud
                            // photo time; any exception, including one from an empty list, leaves
                            // it 0.
                            UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) resp.getDataSet();
                            mPhototimeCloud = UBUtils.setFormattedDate2(((UBMsPhotoListShootDateFileInfoSet) dataset.getFileList().get(0)).getGVFileShootDate());                       
                            UTUtils.getDateFormat2(mPhototimeCloud);
                        }
                    } catch (Exception e) {
                        mPhototimeCloud = 0;    
                    }               
                    
                    try {     
                        
                        // The video time first comes from the first listed movie's regdate, then
                        // is replaced by its metadata regdate when that second lookup succeeds; if
                        // the first step fails, the value is 0.
                        UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) UBMsContents.getInstance(mContext).getMovieListShootDate(2, null, 1, 1, "R", "C").getDataSet();
                        mVideotimeCloud = UBUtils.setFormattedDate2(((UBMsMovieListShootDateInfoSet) dataset.getFileList().get(0)).getRegdate());
                        
                        try {
                            UBMsInfoDataSet infoDataSet = (UBMsInfoDataSet)UBMsContents.getInstance(mContext).getFileMngMetainfo(
                                    2, 
                                    null, 
                                    ((UBMsMovieListShootDateInfoSet) dataset.getFileList().get(0)).getId(), 
                                    3, 
                                    "C", 
                                    0).getDataSet();
                            
                            mVideotimeCloud = UBUtils.setFormattedDate2(((UBMsFileMngFileMetaInfoSet)infoDataSet.getInfo()).getRegdate());
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        UTUtils.getDateFormat2(mVideotimeCloud);
                    } catch (Exception e) {
                        mVideotimeCloud = 0;
                    }                    
                    
                    try {
                        // The music and document times each need the list call and a metadata
                        // lookup on the first entry; a failure in either leaves that time 0.
                        UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) UBMsContents.getInstance(mActivity).getMusicListTune(2, null, "", "", 1, 1, "R", "C").getDataSet();
                        UBMsInfoDataSet infoDataSet = (UBMsInfoDataSet)UBMsContents.getInstance(mContext).getFileMngMetainfo(
                        															2, 
                        															null, ((UBMsCloudMusicTuneFileInfoSet) dataset.getFileList().get(0)).getId(), 
                        															2, 
                        															"C", 
                        															0).getDataSet();
                        
                        mMusictimeCloud = UBUtils.setFormattedDate2(((UBMsFileMngFileMetaInfoSet)infoDataSet.getInfo()).getRegdate());

                        UTUtils.getDateFormat2(mMusictimeCloud);
                    } catch (Exception e) {
                        mMusictimeCloud = 0;
                    }   
                    
                    try {     
                        
                        UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) UBMsContents.getInstance(mContext).getDocumentListAllFile(2, null, "", "", 1, 1, "R", "C").getDataSet();
                        
                        UBMsInfoDataSet infosNewDataSet = (UBMsInfoDataSet)UBMsContents.getInstance(mContext).getFileMngMetainfo(
                        																			2, 
                        																			null, 
                        																			((UBMsDocumentListAllFileFileInfoSet) dataset.getFileList().get(0)).getId(),
                        																			5, 
                        																			"C", 
                        																			0).getDataSet();
                        mDocumenttimeCloud = UBUtils.setFormattedDate2(((UBMsFileMngFileMetaInfoSet) infosNewDataSet.getInfo()).getRegdate());
                        UTUtils.getDateFormat2(mDocumenttimeCloud);
                        
                    } catch (Exception e) {
                        mDocumenttimeCloud = 0;
                    }                        
                    
                    // Example: photo 0 after a failure, video 500, music 200 and document 700 give
                    // 700.
                    mAllFiletimeCloud = Math.max(Math.max(mPhototimeCloud, mVideotimeCloud), (Math.max(mMusictimeCloud, mDocumenttimeCloud)));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            UBLog.d("", "getRefrish InstalledAppListTask()");                
            // Releases the hold on the UI thread after the background work, whether or not the
            // cloud queries succeeded.
            refreshSyncRelease();
        }

    }

	/**
	 * Prunes server backups of four data types, each kept in separate manual and automatic lists,
	 * and holds the refresh counter until done.
	 */
	public class BackupDeleteTask extends AsyncTask<String, Void, String> {
	    
        @Override
        protected void onPreExecute() {
            refreshSync();
        }
        
        @Override
        protected String doInBackground(String... params) {            
            UTDataTransferServerManager data_networkmanager = new UTDataTransferServerManager(mContext);
            
            String imoryid = UBUtils.getMyImoryId(mContext, true);
            String sso = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
            String sessId = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
            String userId = UBPrefPhoneShared.getUserID(mContext);
            UTDeviceDataManager ddm = UTDeviceDataManager.getInstance();
            
// contact
            ArrayList<UTDeviceBackupInfo> contactArrayList_manual = ddm.getContactMenualBackupList();
            ArrayList<UTDeviceBackupInfo> contactArrayList_auto = ddm.getContactAutoBackupList();
            
            // Manual and automatic lists are pruned separately, so each keeps its own first three
            // entries.
            deletebackupinfo(contactArrayList_manual, "1005", data_networkmanager, imoryid, sso, sessId, userId);
            deletebackupinfo(contactArrayList_auto, "1005", data_networkmanager, imoryid, sso, sessId, userId);
            

// call
            ArrayList<UTDeviceBackupInfo> callHistoryList_manual = ddm.getCallHistoryMenualBackupList();
            ArrayList<UTDeviceBackupInfo> callHistoryList_auto = ddm.getCallHistoryAutoBackupList();
            
            deletebackupinfo(callHistoryList_manual, "1006", data_networkmanager, imoryid, sso, sessId, userId);
            deletebackupinfo(callHistoryList_auto, "1006", data_networkmanager, imoryid, sso, sessId, userId);
            
// sms
            ArrayList<UTDeviceBackupInfo> messageList_manual = ddm.getMessageMenualBackupList();
            ArrayList<UTDeviceBackupInfo> messageList_auto = ddm.getMessageAutoBackupList();
            
            deletebackupinfo(messageList_manual, "1007", data_networkmanager, imoryid, sso, sessId, userId);
            deletebackupinfo(messageList_auto, "1007", data_networkmanager, imoryid, sso, sessId, userId);
            
// calendar
            ArrayList<UTDeviceBackupInfo> calenderList_manual = ddm.getCalendarMenualBackupList();
            ArrayList<UTDeviceBackupInfo> calenderList_auto = ddm.getCalendarAutoBackupList();
                        
            deletebackupinfo(calenderList_manual, "1010", data_networkmanager, imoryid, sso, sessId, userId);
            deletebackupinfo(calenderList_auto, "1010", data_networkmanager, imoryid, sso, sessId, userId);
            
            return null;
        }
        
        // Deletes every backup in the list beyond the first three.
        private void deletebackupinfo(ArrayList<UTDeviceBackupInfo> BackupList, String upd, UTDataTransferServerManager data_networkmanager, String imoryid, String sso, String sessId, String userId){
            if(BackupList != null && BackupList.size() > 3){

                // Example: a list of 5 sends deletes for indices 3 and 4; lists of 3 or fewer, or
                // null, send nothing.
                for(int i=3 ; i<BackupList.size() ; i++){
                    UTDeviceBackupInfo backupInfo = BackupList.get(i);
                    
                    UTNetworkManager.getStringFromHttpPost(data_networkmanager.getBackupDeleteUri(backupInfo.getUPDD(), imoryid, backupInfo.getFileID(), upd, sso, sessId, userId), 30000, "<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>");
                }
            }
        }
        
        @Override
        protected void onPostExecute(String result) {
            refreshSyncRelease();
        }
    }
	
	/**
	 * A negative tab snaps the pager back to the current tab with animation. Otherwise it records
	 * the tab and updates selection as onPageSelected does, deferring onSelected through the
	 * handler if the fragment has not registered.
	 */
	public void returnFlickingSetCurrentItem(int tab) {
		
		
		if(tab < 0) {		 
			mViewPager.setCurrentItem(mCurrentSelectedTab, true);
		} else {
            mCurrentSelectedTab = tab;
		    if(mFragmentAdapter != null) {
		        if(mUBDownloadRestoreActivityListener[tab] != null) {
		            mUBDownloadRestoreActivityListener[tab].onSelected();
		        } else {
		            mHandler.removeMessages(HANDLE_MSG_FRAGMENT_SELECTED);
		            mHandler.sendEmptyMessage(HANDLE_MSG_FRAGMENT_SELECTED);
		        }
		        // The loop below sets each tab's final focus state, overriding these two lines.
		        mDownloadRestoreTabFocus[1].setVisibility(View.VISIBLE);
		        mDownloadRestoreTabFocus[0].setVisibility(View.INVISIBLE);
		        for(int i=0; i < mDownloadRestoreTab.length; i++) {
		            if(tab == i) {
		                mDownloadRestoreTab[i].setSelected(true);
		                mDownloadRestoreTabFocus[i].setVisibility(View.VISIBLE);
		            } else {
		                mDownloadRestoreTab[i].setSelected(false);
		                mDownloadRestoreTabFocus[i].setVisibility(View.INVISIBLE);
		                if(mUBDownloadRestoreActivityListener[i] != null) {
		                    mUBDownloadRestoreActivityListener[i].onDeSeleted();
		                }
		            } 
		        }
		    }   
		}
	}
	
	/**
	 * Only indices below 2 are stored; a larger index is logged, and a negative one throws inside
	 * the try and is printed.
	 */
	public void setOnUBDownloadRestoreActivityListener(UBDownloadRestoreActivityListener itf, int tabOrder) {
		try {
			if(tabOrder < 2) {
				mUBDownloadRestoreActivityListener[tabOrder]= itf;
			} else{
				UBLog.e(null,"out of range.. taborder:" + tabOrder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets tab fragments reach the default back behavior, since onBackPressed here only forwards
	 * to them.
	 */
	public void superOnBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Opens the folder manager in upload mode, starting at the given folder id with an empty path.
	 */
	public void launchUBFolderFileManagingActivity(long folderId) {
        Intent intent = new Intent(mActivity, UBFolderFileManagingActivity.class);
        intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
        intent.putExtra("CURRENT_PATH", "");
        intent.putExtra("SOURCE_FOLDER_ID_KEY", folderId);
        intent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
        startActivityForResult(intent, REQUEST_CODE_UPLOAD_FOLDER_CHANGE);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UBLog.d(null, "onActivityResult requestCode: "+requestCode);
        switch(requestCode){

            case REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA:
            case REQUEST_CODE_RESTORE_COACH_GUIDE: 
            case REQUEST_CODE_UPLOAD_LAUNCHER: {
                try {
                    
                    mFragmentAdapter.getItem(mCurrentSelectedTab).onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }                                
            default :
                break;
        }
    }
    
    /**
     * Types 1, 2, 4 and 8 select the media and backup names shown in the message; other types
     * leave the body text as inflated.
     */
    private void nowUploadPopup(final int type) {
        final UBCommonDialogTextType textdialog = new UBCommonDialogTextType(UBDownloadRestoreActivity.this, R.string.my_media_now_upload_title, new int[]{R.string.cancel, R.string.save});
        LayoutInflater inflater = (LayoutInflater) UBDownloadRestoreActivity.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View body = inflater.inflate(R.layout.ub_common_upload_dialog_body, null);
        UBFontUtils.setGlobalFont(mContext,body);
        textdialog.addCustomBody(body);
        textdialog.setVariableBodyVisibility(View.GONE);
        
        if(type == 1) {
            TextView tvupload = (TextView) body.findViewById(R.id.upload_type);
            tvupload.setText(getString(R.string.my_media_tab_auto_upload_msg, "사진", "갤러리백업"));
        } else if(type == 2) {
            TextView tvupload = (TextView) body.findViewById(R.id.upload_type);
            tvupload.setText(getString(R.string.my_media_tab_auto_upload_msg, "동영상", "갤러리백업"));
        } else if(type == 4) {
            TextView tvupload = (TextView) body.findViewById(R.id.upload_type);
            tvupload.setText(getString(R.string.my_media_tab_auto_upload_msg, "음악", "음악백업"));
        } else if(type == 8) {
            TextView tvupload = (TextView) body.findViewById(R.id.upload_type);
            tvupload.setText(getString(R.string.my_media_tab_auto_upload_msg, "문서", "문서백업"));
        }
        textdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button with id 1 starts the upload: photo and video types log their
                // counts, the upload runs for the type, and the activity finishes with
                // RESULT_FIRST_USER. Every click dismisses the dialog.
                if(v.getId() == 1) {
                    if(type == 1) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOADNOW_PHOTO_COUNT, mPhotoCount);
                    } else if(type == 2) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_UPLOADNOW_MOVIE_COUNT, mVideoCount);
                    }
                    
                    final NewUploadManager newUpload = new NewUploadManager(UBDownloadRestoreActivity.this.mContext);
                    newUpload.onUpload(type);
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
                textdialog.dismiss();
            }
        });
        textdialog.show();
    }
    
    /**
     * Reads the sticky battery broadcast by registering a null receiver. Low means a level of 20
     * or less while not charging: 15 unplugged gives true, 15 charging gives false, and 21 gives
     * false. A missing level reads as -1 and counts as low unless charging.
     */
    public boolean isBattcheckLow() {
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        
        if(batteryLevel > 20) {
            return false;
        } else if(isCharging == true){
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Always names the restore process in the message; a visible earlier dialog is dismissed
     * before the new one replaces it, and the new dialog's listener takes no action.
     */
    public void showBattLow() {
        String processName = getString(R.string.backup_button_name_restore);
        if(mBackupLowBettryDialog != null) {
            if(mBackupLowBettryDialog.isShowing()) {
                mBackupLowBettryDialog.dismiss();
                mBackupLowBettryDialog = null;
            }
        }
        mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UBDownloadRestoreActivity.this, getString(R.string.backup_dialog_title_info), getString(R.string.backup_dialog_message_batt_low, processName), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
        mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int event, int which) {
            }
        });
        mBackupLowBettryDialog.show();
    }
    
    /**
     * Calls the base receiver first and stops unless mIsAcceptedPermission is set. Plugging in
     * clears a low-battery dialog; unplugging shows the warning only when the battery is low and a
     * backup or restore state is recorded.
     */
    UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if(!mIsAcceptedPermission) return;
                String action = intent.getAction();
                if (action != null) {
                    UBLog.d(null, "BroadcastReceiver action: "+action);
                    if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        if(mBackupLowBettryDialog != null) {
                            if(mBackupLowBettryDialog.isShowing()) {
                                mBackupLowBettryDialog.dismiss();
                                mBackupLowBettryDialog = null;
                            }
                        }
                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        if(isBattcheckLow()
                                &&  isBackupRestoreServiceRnuning()) {
                            showBattLowWarning();
                        }
                    }
                }
            }
    };
    
    /**
     * Names backup by default and restore when the recorded state is RESTORE, then replaces any
     * visible low-battery dialog.
     */
    private void showBattLowWarning() {
        String processName = getString(R.string.backup_button_name_backup);
        if(getBackupRestoreServiceState() == BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
            processName = getString(R.string.backup_button_name_restore);
        }
        if(mBackupLowBettryDialog != null) {
            if(mBackupLowBettryDialog.isShowing()) {
                mBackupLowBettryDialog.dismiss();
                mBackupLowBettryDialog = null;
            }
        }
        mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UBDownloadRestoreActivity.this, getString(R.string.backup_dialog_title_info), getString(R.string.backup_dialog_message_batt_low_warning, processName), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
        mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener(){
            @Override
            public void onClick(int event, int which) {
            }
        });
        mBackupLowBettryDialog.show();
    }
    
    /**
     * Listens for power connect and disconnect; onDestroy unregisters it.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);        
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
    
    /**
     * Requests new contents in the background only when mNewContents exists, the member database
     * reports a login and an imory id is available; it takes no refresh hold.
     */
    private class newContentsAsyncTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            if(mNewContents != null) {
                boolean blogin = UBoxMemberInfoDbApi.didLogin(mContext);
                if(!blogin) {
                    return null;
                }
                
                String imoryId = UBUtils.getMyImoryId(mContext, true);
                if(imoryId  == null) {
                    return null;
                }
                mNewContents.setImoryID(imoryId);
                UBLog.d("20181212", "request() 00");
                mNewContents.request();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
    
        }
        
    }
}
