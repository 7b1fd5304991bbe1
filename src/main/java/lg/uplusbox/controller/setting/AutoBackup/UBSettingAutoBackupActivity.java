/*
 * Shows and edits the automatic backup settings kept in UBPrefPhoneShared: the main on/off state,
 * media types, phone data types, network, charging, backup folders and start time. setResource is
 * the single path from stored preferences to the switches and labels, and most click handlers
 * first write preferences and then call setResource to redraw; onResume and a broadcast receiver
 * redraw the same way. Media types are one stored bitmask (photo 1, video 2, music 4, document 8)
 * that handlers change by adding or subtracting a bit from mSettingAutoBackup, the value
 * setResource last read. Handlers record the latest change in isAutoBackupRequest and
 * mTriggerType, and onDestroy sends one broadcast describing it. A delayed handler message
 * re-enables the main switch row about a second after a press is handled, so a double tap is
 * ignored.
 */
package lg.uplusbox.controller.setting.AutoBackup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.controller.BackupPopupActivity;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogDatePickerType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Implements Handler.Callback so that mHandler, built with this activity as its callback, delivers
 * the delayed click-guard message to handleMessage on the thread that created the activity.
 */
public class UBSettingAutoBackupActivity extends UBBaseActivity implements Handler.Callback {

    public static final String TAG_SETTING = "setting";
    /**
     * Trigger codes kept in mTriggerType; requestAutoBackup turns each one into a single boolean
     * extra on the broadcast sent from onDestroy. NONE matches no case there, so a broadcast with
     * NONE carries no extra at all.
     */
    private static final int AUTOBACKUP_REQUEST_TYPE_NONE = 0;
    private static final int AUTOBACKUP_REQUEST_TYPE_MAIN_BTN_ON = 1;
    private static final int AUTOBACKUP_REQUEST_TYPE_MAIN_BTN_OFF = 2;
    private static final int AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON = 3;
    private static final int AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF = 4;
    private static final int AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_ON = 5;
    private static final int AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_OFF = 6;
    /**
     * Recorded when the user keeps a running backup going; it is reported with the same
     * file-type-change true extra as MAIN_BTN_ON.
     */
    private static final int AUTOBACKUP_REQUEST_TYPE_CONTINUE_BACKUP = 7;
    private static final int AUTOBACKUP_REQUEST_TYPE_CHARGING_ON = 8;
    private static final int AUTOBACKUP_REQUEST_TYPE_CHARGING_OFF = 9;
    private static final int AUTOBACKUP_REQUEST_TYPE_FOLDER_CHANGE = 10;
    private static final int AUTOBACKUP_REQUEST_TYPE_CHECK_TIME = 11;
    
    /**
     * Message code for the delayed click-guard message; handleMessage does not look at the code,
     * so any message to mHandler re-enables the main switch row.
     */
    private static final int REQUEST_BACKUP_FOLDER_CHANGE_RESPONSE = 0;
    
    private Context mContext = null;

    //main back up setting
    private Switch mBackupSwitch;
    private TextView mBackupTitle;
    private LinearLayout mBackupTitleLayout;

    
    //media
    private Switch mMediaSwitch;
    private Switch mPhotoSwitch;
    private Switch mVideoSwitch;
    private Switch mMusicSwitch;
    private Switch mDocSwitch;
    
    private LinearLayout mMediaLayout;
    private RelativeLayout mPhotoLayout;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mMusicLayout;
    private RelativeLayout mDocLayout;

    //contact
    private Switch mPhoneDataSwitch;
    private Switch mContactSwitch;
    private Switch mCallLogSwitch;
    private Switch mMessageSwitch;
    private Switch mCalendarSwitch;
	private Switch mAppsSwitch;
    
    private LinearLayout mPhoneDataLayout;
    private LinearLayout mContactLayout;
    private LinearLayout mCallLogLayout;
    private LinearLayout mMessageLayout;
    private LinearLayout mCalendarLayout;
    private LinearLayout mAppsLayout;
    
    //option
    private Switch mDataSwitch;
    private Switch mChargeSwitch;
    
    private TextView mFolderSelectType;
    private TextView mStandardTime;
    private TextView mRecentUploadTime;
    
    private RelativeLayout mDataLayout;
    private RelativeLayout mChargeLayout;
    private RelativeLayout mFolderLayout;
    private RelativeLayout mStandardLayout;

    /**
     * Set from the picker's ok flag only when the all-files entry (position 0) is clicked; the
     * dismiss listener reads it to choose between a confirmation dialog and a plain redraw, then
     * clears it.
     */
    private boolean mIsOk = false;
    /**
     * Start-time position stored when the picker opened; compared with mSelectPosition, the
     * position last clicked, to decide whether the start-time trigger is recorded.
     */
    private int mBeforePosition = -1;
    private int mSelectPosition = -1;

    private RelativeLayout mBackupStateLayout;
    private RelativeLayout mTimeLayout;
    
    /**
     * Kept in a field so its own button listener can dismiss it and drop the reference.
     */
    private UBCommonDialogTextType mBackupContentSwitchDialog;
    
    private LinearLayout mSaveFolderLayout;
    
    /**
     * Queries the last upload times; its listener, set in initNewContents, fills the recent upload
     * label. It must exist before onResume, which calls requestLastTime on every resume.
     */
    private NewContents mNewContents = null;

    private UBBroadcastReceiver mBroadcastReceiver = null;

    /**
     * 백업전환 스위치 클릭이벤트
     */
    private boolean isSwitchClickable = true;
    
    /**
     * Together with mTriggerType this describes the change to report when the screen closes:
     * handlers that change a setting set the flag, and whichever trigger was written last before
     * onDestroy is the one sent. Some paths, such as the media master switch or the phone data
     * master, set or keep the flag but leave mTriggerType as it was.
     */
    private boolean isAutoBackupRequest = false;
    private int mTriggerType = 0;

    /**
     * Created with this activity as callback, so delayed messages arrive in handleMessage on the
     * thread that built the activity.
     */
    private Handler mHandler = new Handler(this);

    private CommonDialogDatePickerType mDatePickerDialog;
    /**
     * Media bitmask as last read by setResource (photo 1, video 2, music 4, document 8, so 15
     * means all four). Content handlers compute the new value from it, so it must match the
     * switches on screen; each such handler ends with setResource to reload it.
     */
    private int mSettingAutoBackup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_auto_backup_activity);

        mContext = this;

        // Reuses the shared title bar: sets the screen title and hides the home title and empty
        // area that other screens show.
        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(mContext.getResources().getString(R.string.ub_setting_autobackup));

        LinearLayout explorerHomeTitleLayout = (LinearLayout)findViewById(R.id.explorer_home_title);
        explorerHomeTitleLayout.setVisibility(View.GONE);
        
        View emptyArea = findViewById(R.id.empty_area);
        emptyArea.setVisibility(View.GONE);
        
        ImageButton backBtn = (ImageButton)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish(); 
            }
        });
        
        // Views are looked up before anything can call setResource. The receiver registered next
        // is called on the main thread, so it cannot run before onCreate returns and mNewContents
        // has been built by initNewContents.
        initResource();
        
        registerBroadcastReceiver();
        
        initNewContents();

        // Logs one visit to this screen each time the activity is created.
        UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_SETTING_AUTO_BACKUP);
    }

    /**
     * {@link BroadcastReceiver} 등록
     */
    private void registerBroadcastReceiver() {
    	IntentFilter intentFilter = new IntentFilter();
    	
    	mBroadcastReceiver = new UBBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                super.onReceive(context, intent);
                if (context == null)
                    return;

                String action = intent.getAction();

                if ("ACTION_MEDIA_BACKUP_FOLDER_CHANGE".equals(action)) {
                    // A folder-change broadcast recomputes the all-selected flag by comparing
                    // array lengths only: with 5 known folders and 5 selected it is set true, with
                    // 5 and 4 it is set false. If either array is null the flag is left unchanged.
                    if(UBPrefPhoneShared.getAutoBackupAllFolderPath(context) != null
                            && UBPrefPhoneShared.getAutoBackupFolderPath(context) != null) {
                        if (UBPrefPhoneShared.getAutoBackupAllFolderPath(context).length == UBPrefPhoneShared.getAutoBackupFolderPath(context).length) {
                            UBPrefPhoneShared.setAutoBackupAllSelectCheck(context, true);
                        } else {
                            UBPrefPhoneShared.setAutoBackupAllSelectCheck(context, false);
                        }
                    } 
                	// Calling onResume reruns setResource and asks for the last upload time, so
                	// the folder label and every switch reflect the preferences just changed
                	// elsewhere.
                	onResume();

                } else if ("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END".equals(action)
                        || "lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END".equals(action)) {
                    // When an automatic or manual backup ends only the recent upload time is
                    // refreshed; the NewContents listener rewrites the label when the times
                    // arrive.
                    mNewContents.requestLastTime();
                }
            }
        };
        
        intentFilter.addAction("ACTION_MEDIA_BACKUP_FOLDER_CHANGE");
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END");
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END");
        intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END");
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole life, including while another screen such as the folder list is on top.
        this.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initResource() {
        // Applies the app font to the whole layout tree before any text is set. The method only
        // looks views up; all checked states, labels and enabled states come later from
        // setResource.
        UBFontUtils.setGlobalFont(mContext, (ViewGroup)findViewById(R.id.setting_backup_layout));

        mBackupTitle = (TextView)findViewById(R.id.backup_title);
        mBackupSwitch = (Switch)findViewById(R.id.backup_switch);
        mBackupTitleLayout = (LinearLayout)findViewById(R.id.backup_title_layout);

        mMediaSwitch = (Switch)findViewById(R.id.media_backup_check);
        mPhotoSwitch = (Switch)findViewById(R.id.photo_backup_switch);
        mVideoSwitch = (Switch)findViewById(R.id.video_backup_switch);
        mMusicSwitch = (Switch)findViewById(R.id.music_backup_switch);
        mDocSwitch = (Switch)findViewById(R.id.document_backup_switch);

        mPhoneDataSwitch = (Switch)findViewById(R.id.phonedata_backup_check);
        mContactSwitch = (Switch)findViewById(R.id.contact_backup_check);
        mCallLogSwitch = (Switch)findViewById(R.id.calllog_backup_check);
        mMessageSwitch = (Switch)findViewById(R.id.message_backup_check);
        mCalendarSwitch = (Switch)findViewById(R.id.calendar_backup_check);
        mAppsSwitch = (Switch)findViewById(R.id.apps_backup_check);

        mMediaLayout = (LinearLayout)findViewById(R.id.media_backup_layout);
        mPhotoLayout = (RelativeLayout)findViewById(R.id.photo_backup_layout);
        mVideoLayout = (RelativeLayout)findViewById(R.id.video_backup_layout);
        mMusicLayout = (RelativeLayout)findViewById(R.id.music_backup_layout);
        mDocLayout = (RelativeLayout)findViewById(R.id.document_backup_layout);

        mPhoneDataLayout = (LinearLayout)findViewById(R.id.phonedata_backup_layout);
        mContactLayout = (LinearLayout)findViewById(R.id.contact_backup_layout);
        mCallLogLayout = (LinearLayout)findViewById(R.id.calllog_backup_layout);
        mMessageLayout = (LinearLayout)findViewById(R.id.message_backup_layout);
        mCalendarLayout = (LinearLayout)findViewById(R.id.calendar_backup_layout);
        mAppsLayout = (LinearLayout)findViewById(R.id.apps_backup_layout);


        mDataSwitch = (Switch)findViewById(R.id.data_backup_switch);
        mChargeSwitch = (Switch)findViewById(R.id.charge_backup_switch);

        mFolderSelectType = (TextView)findViewById(R.id.folder_select_type);
        mStandardTime = (TextView)findViewById(R.id.standard_time);
        mRecentUploadTime = (TextView)findViewById(R.id.recent_upload_time);

        mDataLayout = (RelativeLayout)findViewById(R.id.data_backup_layout);
        mChargeLayout = (RelativeLayout)findViewById(R.id.charge_backup_layout);
        mFolderLayout = (RelativeLayout)findViewById(R.id.backup_folder_select);
        mStandardLayout = (RelativeLayout)findViewById(R.id.start_backup_standard);
        mBackupStateLayout = (RelativeLayout)findViewById(R.id.backup_state_layout);
        mTimeLayout = (RelativeLayout)findViewById(R.id.recent_upload_time_layout);
        mSaveFolderLayout = (LinearLayout) findViewById(R.id.save_folder_layout);
    }

    private void setResource() {
        // The stored on/off state is redrawn through backupSwitchBtnOn or backupSwitchBtnOff with
        // isReq false; those calls also write the state back to preferences and enable or disable
        // every content and option row.
        boolean isServiceCheck = UBPrefPhoneShared.getAutoBackupUseBtnState(mContext);

        if(isServiceCheck){
            backupSwitchBtnOn(false);
        } else {
            backupSwitchBtnOff(false);
        }
        
        mSettingAutoBackup = UBPrefPhoneShared.getAutoBackupFileType(mContext);

        // Each case checks the media switches whose bits are set in the stored value and turns the
        // media master on; for example 13 = 8 + 4 + 1 checks document, music and photo. Cases 1 to
        // 15 only turn switches on, and a value outside 0 to 15 matches no case and leaves the
        // media switches as they were.
        switch(mSettingAutoBackup) {
            case 0:
                // With no media and no phone data type selected, the option rows are disabled
                // again even though backupSwitchBtnOn just enabled them, so no option can be
                // changed until some content is chosen.
                mMediaSwitch.setChecked(false);
                
                if (!UBPrefPhoneShared.getAutoBackupContact(mContext)
                        && !UBPrefPhoneShared.getAutoBackupCallHistory(mContext)
                        && !UBPrefPhoneShared.getAutoBackupMessage(mContext)
                        && !UBPrefPhoneShared.getAutoBackupCalendar(mContext)
                        && !UBPrefPhoneShared.getAutoBackupApps(mContext)){
                    setOptionEnable(false);
                }
                break;
            case 1:
                mPhotoSwitch.setChecked(true);
                mMediaSwitch.setChecked(true);
                break;
            case 2:
                mVideoSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 3:
                mPhotoSwitch.setChecked(true);
                mVideoSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 4:
                mMusicSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 5:
                mPhotoSwitch.setChecked(true);
                mMusicSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 6:
                mVideoSwitch.setChecked(true);
                mMusicSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 7:
                mPhotoSwitch.setChecked(true);
                mMusicSwitch.setChecked(true);
                mVideoSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 8:
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 9:
                mPhotoSwitch.setChecked(true);
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 10:
                mVideoSwitch.setChecked(true);
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 11:
                mPhotoSwitch.setChecked(true);
                mDocSwitch.setChecked(true);
                mVideoSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 12:
                mMusicSwitch.setChecked(true);
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 13:
                mPhotoSwitch.setChecked(true);
                mMusicSwitch.setChecked(true);
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 14:
                mVideoSwitch.setChecked(true);
                mMusicSwitch.setChecked(true);
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
            case 15:
                mPhotoSwitch.setChecked(true);
                mVideoSwitch.setChecked(true);
                mMusicSwitch.setChecked(true);
                mDocSwitch.setChecked(true);

                mMediaSwitch.setChecked(true);
                break;
        }

        // When auto backup is off every media switch is drawn off, but the stored bitmask is kept,
        // so turning the main switch back on shows the earlier choice again.
        if(!isServiceCheck){
            mPhotoSwitch.setChecked(false);
            mVideoSwitch.setChecked(false);
            mMusicSwitch.setChecked(false);
            mDocSwitch.setChecked(false);
            mMediaSwitch.setChecked(false);
        }
        
        // The phone data master is drawn on when at least one of the five stored phone data types
        // is on, and off only when all five are off.
        boolean isContact = UBPrefPhoneShared.getAutoBackupContact(mContext);
        boolean isCallHistory = UBPrefPhoneShared.getAutoBackupCallHistory(mContext);
        boolean isMessage = UBPrefPhoneShared.getAutoBackupMessage(mContext);
        boolean isCalendar = UBPrefPhoneShared.getAutoBackupCalendar(mContext);
        boolean isApps = UBPrefPhoneShared.getAutoBackupApps(mContext);
        
        if (!isContact && !isCallHistory && !isMessage && !isCalendar && !isApps){
            mPhoneDataSwitch.setChecked(false);
        } else {
            mPhoneDataSwitch.setChecked(true);
        }
        mContactSwitch.setChecked(isContact);
        mCallLogSwitch.setChecked(isCallHistory);
        mMessageSwitch.setChecked(isMessage);
        mCalendarSwitch.setChecked(isCalendar);
        mAppsSwitch.setChecked(isApps);
        
        // As with media, an off service clears only the drawn switches; the five phone data
        // preferences keep their values.
        if(!isServiceCheck){
            mPhoneDataSwitch.setChecked(false);
            mContactSwitch.setChecked(false);
            mCallLogSwitch.setChecked(false);
            mMessageSwitch.setChecked(false);
            mCalendarSwitch.setChecked(false);
            mAppsSwitch.setChecked(false);
        }

        // Until the first-check flag is set, every setResource rewrites the defaults: data off
        // (STATUS_WIFI), charging on, and every known folder selected. Any on/off or media change sets
        // the flag and stops this.
        if(!UBPrefPhoneShared.getAutoBackupContentOnFirstCheck(mContext)){
            UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_WIFI);
            UBPrefPhoneShared.setAutoBackupCharging(mContext, true);
            
            // Copies the full folder list into the selection so every folder is selected by
            // default; with no full list the stored selection is left untouched.
            String[] allFolders = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
            if(allFolders != null){
                ArrayList<String> pathArr = new ArrayList<String>(Arrays.asList(allFolders));
                
                UBPrefPhoneShared.setAutoBackupFolderPath(mContext, pathArr);
            }
        }
        
        // STATUS_4G is the only value drawn with mobile data on; STATUS_WIFI and any other value draw it
        // off.
        switch (UBPrefPhoneShared.getAutoBackupNetworkType(mContext)) {
            case AgStatusInfo.STATUS_WIFI:
                mDataSwitch.setChecked(false);
                break;
            case AgStatusInfo.STATUS_4G:
                mDataSwitch.setChecked(true);
                break;
            default:
                mDataSwitch.setChecked(false);
                break;
        }

        // The charging switch mirrors the stored flag, which the first-check block above may just
        // have reset to true.
        if (UBPrefPhoneShared.getAutoBackupCharging(mContext)) {
            mChargeSwitch.setChecked(true);
        } else {
            mChargeSwitch.setChecked(false);
        }

        // Both sizes stay 0 when either folder array is null, which the label logic below treats
        // as having no folders.
        int totalSize = 0;
        int selectedSize = 0;
        //资料夹设定
        String[] folderPara = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
        String[] folders = UBPrefPhoneShared.getAutoBackupFolderPath(mContext);

        if (folderPara != null && folders != null) {
            int i = 0, j = 0;
            int folderParaLen = folderPara.length;
            int folderLen = folders.length;
            ArrayList<String> pathArr = new ArrayList<String>();

            // Keeps only selected folders that still appear in the full list, in the selection's
            // own order and keeping any duplicates. For example, full list [A, B, C] and selection
            // [B, D] give [B], so totalSize is 3 and selectedSize is 1.
            for (i = 0; i < folderLen; i++) {
                for (j = 0; j < folderParaLen; j++) {
                    if (folders[i].equals(folderPara[j])) {
                        pathArr.add(folders[i]);
                        break;
                    }
                }
            }

            // The pruned selection is stored back on every redraw, so folders that left the full
            // list also leave the stored selection.
            UBPrefPhoneShared.setAutoBackupFolderPath(mContext, pathArr);

            totalSize = folderPara.length;
            selectedSize = pathArr.size();
        }

        // Once the first-check flag is set, the label shows all folders when the all-select flag
        // is on or every known folder is selected, and otherwise the selected count, such as 1
        // followed by the count text. Before the flag is set the selection was just reset to every
        // folder above, so any nonempty list reads as all folders.
        if (UBPrefPhoneShared.getAutoBackupContentOnFirstCheck(mContext)) {
            if (UBPrefPhoneShared.getAutoBackupAllSelectCheck(mContext) && totalSize > 0) {
                mFolderSelectType.setText(getResources().getString(R.string.ub_setting_auto_backup_all_folder));
            } else {
                if (totalSize > 0 && (totalSize == selectedSize)) {
                    mFolderSelectType.setText(getResources().getString(R.string.ub_setting_auto_backup_all_folder));
                } else {
                    mFolderSelectType.setText(selectedSize + getString(R.string.ub_setting_auto_backup_select_folder_count));
                }
            }
        } else {
            if (totalSize > 0) {
                mFolderSelectType.setText(getResources().getString(R.string.ub_setting_auto_backup_all_folder));
            } else {
                // With no known folders the label shows a count of zero.
                mFolderSelectType.setText("0" + getString(R.string.ub_setting_auto_backup_select_folder_count));
            }
        }

        //기준시간 설정
        if (UBPrefPhoneShared.getAutoBackupStandardTime(mContext) == 0) {
            // A stored time of 0 is the all-files setting; the date picker raises chosen dates to
            // at least 1, so a real date never reads as this.
            mStandardTime.setText(getString(R.string.ub_setting_auto_backup_all_file));
        } else {
            // Other values are millisecond times: the date text from longToDate has its dots
            // removed before setFormattedDateKr formats it for display.
            String time = UBUtils.longToDate(UBPrefPhoneShared.getAutoBackupStandardTime(mContext)).replace(".", "");
            mStandardTime.setText(UBUtils.setFormattedDateKr(time));
        }
    }

    /**
     * Enables or disables the option rows (data, charging, folder, start time, state, recent time
     * and save folder) without touching the switches they hold.
     */
    private void setOptionEnable(boolean isEnable) {
        mDataLayout.setEnabled(isEnable);
        mChargeLayout.setEnabled(isEnable);
        mFolderLayout.setEnabled(isEnable);
        mStandardLayout.setEnabled(isEnable);
        mBackupStateLayout.setEnabled(isEnable);
        mTimeLayout.setEnabled(isEnable);
        mSaveFolderLayout.setEnabled(isEnable);
    }

    /**
     * Builds the condition message from the two option switches as drawn, not from preferences, so
     * callers must set the switches first, either directly or through setResource. The four
     * branches cover every combination: mobile data with charging, mobile data alone, Wi-Fi with
     * charging and Wi-Fi alone.
     */
    private void updateBackupState() {
        boolean networkEnable = mDataSwitch.isChecked();
        boolean chargingEnable = mChargeSwitch.isChecked();
        
        TextView backupStateView = (TextView) findViewById(R.id.backup_state_msg);
        String str = "";
        if (networkEnable && chargingEnable) {
        	str = "충전 중일 때 자동 백업합니다";
        } else if (networkEnable && !chargingEnable) {
        	str = "모바일데이터 상태일 때 자동 백업합니다";
        } else if (!networkEnable && chargingEnable) {
        	str = "충전중이면서 Wifi상태일 때 자동 백업합니다";
        } else if (!networkEnable && !chargingEnable) {
        	str = "wifi상태일 때 자동 백업합니다";
        }
        
        backupStateView.setText(str);
    }

    /**
     * Enables or disables every media and phone data row together; the main switch drives this
     * through backupSwitchBtnOn and backupSwitchBtnOff.
     */
    private void setContentEnable(boolean isEnable) {
        mMediaLayout.setEnabled(isEnable);
        mPhotoLayout.setEnabled(isEnable);
        mVideoLayout.setEnabled(isEnable);
        mMusicLayout.setEnabled(isEnable);
        mDocLayout.setEnabled(isEnable);

        mPhoneDataLayout.setEnabled(isEnable);
        mContactLayout.setEnabled(isEnable);
        mCallLogLayout.setEnabled(isEnable);
        mMessageLayout.setEnabled(isEnable);
        mCalendarLayout.setEnabled(isEnable);
        mAppsLayout.setEnabled(isEnable);
    }

    @Override
    protected void onResume() {
        // setResource runs before super.onResume and updateBackupState after it, because the state
        // message reads the switches that setResource has just set.
        setResource();
        
        mNewContents.requestLastTime();
        
        super.onResume();
        
        updateBackupState();
    }

    /**
     * Draws the main switch as on and stores both the on-ever flag and the use state; isReq goes
     * straight to setAutoBackupUseBtnState, true from user actions and false from setResource
     * redraws. Nothing in this screen clears the on-ever flag, so onBackupOffOnProcess finds it
     * set after the first turn-on.
     */
    private void backupSwitchBtnOn(boolean isReq) {

        mBackupSwitch.setChecked(true);
        mBackupTitle.setText(mContext.getResources().getString(R.string.ub_setting_auto_backup_sub_title1));

        UBPrefPhoneShared.setAutoBackupUseBtnOn(mContext, true);
        UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, true, isReq);

        setContentEnable(true);
        setOptionEnable(true);
        setEnableBackground(true);
    }

    /**
     * Draws the switch as off and stores the off state, leaving the on-ever flag as it was, then
     * disables every content and option row.
     */
    private void backupSwitchBtnOff(boolean isReq) {

        mBackupSwitch.setChecked(false);
        mBackupTitle.setText(mContext.getResources().getString(R.string.ub_setting_auto_backup_sub_title3));

        UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, false, isReq);

        setContentEnable(false);
        setOptionEnable(false);
        setEnableBackground(false);
    }

    /**
     * Click handler for the main switch row. The first press disables further clicks until the
     * delayed message sent from onBackupContentSwitchClicked2 re-enables them one second later.
     */
    public void onBackupContentSwitchClicked(View v) {
        if (!getSwitchClickable()) {
        	UBLog.e(TAG_SETTING, "스위치 더블클릭 방지");
            return;
        }
        setSwitchClickable(false);
        UBLog.e(TAG_SETTING, "스위치 클릭");

        // The switch still shows the state from before this press: on leads straight to the
        // turn-off path, while off first shows an info dialog whose OK runs the turn-on path.
        if(mBackupSwitch.isChecked()) {
            this.onBackupContentSwitchClicked2();

        } else {
            mBackupContentSwitchDialog = new UBCommonDialogTextType(mContext, R.string.backup_dialog_title_info, new int[]{R.string.ok});
            mBackupContentSwitchDialog.addTextView(getResources().getString(R.string.ub_auto_backup_setting_off_on_msg));
            mBackupContentSwitchDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int resId) {
                    switch (resId) {
                        case R.string.ok:
                            onBackupContentSwitchClicked2();
                            break;
                    }

                    // The dialog is dismissed and dropped after any button, so the next off press
                    // builds a fresh one.
                    mBackupContentSwitchDialog.dismiss();
                    mBackupContentSwitchDialog = null;
                }
            });

            mBackupContentSwitchDialog.show();
        }
    }

    public void onBackupContentSwitchClicked2() {
        if(mBackupSwitch.isChecked()) {
            // Turning off while the backup service is running with a nonzero state asks whether to
            // cancel the running backup or keep it going.
            if (UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
                if (UBCurAutoBackupService.getBackupServiceState() != 0) {
                    
                    final UBCommonDialogTextType textTask = new UBCommonDialogTextType(mContext, R.string.ub_file_send_cancel_popup_title, new int[]{R.string.ub_file_send_cancel_popup_btn_cancel, R.string.ub_file_send_cancel_popup_btn_doing});
                    textTask.addTextView(getResources().getString(R.string.ub_file_send_backup_cancel_msg));
                    textTask.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
						public void onClick(DialogInterface dialogInterface, int id) {
                            switch (id)
                            {
                                case R.string.ub_file_send_cancel_popup_btn_cancel:
                                	UBLog.e(TAG_SETTING, "자동백업 취소 선택");
                                	
                                	// onBackupOnOffProcess runs next and sets the request flag and
                                	// MAIN_BTN_OFF, so those values replace the ones written here.
                                	isAutoBackupRequest = false;
                                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_NONE;
                                	
                                	onBackupOnOffProcess();
                                    break;
                                case R.string.ub_file_send_cancel_popup_btn_doing:
                                    //계속 진행
                                	UBLog.e(TAG_SETTING, "계속 진행 선택");
                                	
                                	// Keeping the backup leaves the switch on but still records
                                	// CONTINUE_BACKUP, which onDestroy reports as a file-type
                                	// change.
                                	isAutoBackupRequest = true;
                                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTINUE_BACKUP;
                                    break;
                            }

                            textTask.dismiss();
                        }
                    });
                    textTask.show();
                    
                    // The dialog does not block: the click guard is released a second later
                    // whether or not a button has been pressed, and the return skips the plain off
                    // dialog below.
                    sendSwitchBtnEnable();
                    return;
                }
            }
            
            // With no backup running, a plain confirmation decides whether to turn off; its Cancel
            // button changes nothing and records no trigger.
            final UBCommonDialogTextType textTask = new UBCommonDialogTextType(mContext, R.string.backup_dialog_title_info, new int[]{R.string.ub_file_send_cancel_popup_btn_cancel, R.string.ub_auto_backup_setting_on_off_doing});
            textTask.addTextView(getResources().getString(R.string.ub_auto_backup_setting_on_off_msg));
            textTask.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
				public void onClick(DialogInterface dialogInterface, int id) 
			    {
			    	switch (id)
			    	{
			    		case R.string.ub_auto_backup_setting_on_off_doing:
			    			UBLog.e(TAG_SETTING, "Off 진행");
			    			
			    			onBackupOnOffProcess();
			    			
			    			break;
						case R.string.ub_file_send_cancel_popup_btn_cancel:
							UBLog.e(TAG_SETTING, "Off 취소 선택");
							break;
			    	}
			    	
			    	textTask.dismiss();
			    }
			});
			textTask.show();
			
            sendSwitchBtnEnable();
            
        } else {

            UBPrefPhoneShared.getAutoBackupNetworkType(mContext);

            // The switch was off, so it is turned on without a dialog and the click guard is
            // released a second later.
            onBackupOffOnProcess();

            sendSwitchBtnEnable();
        }
    }

    /**
     * Turns auto backup off: shows popup type 2, marks the first check done so setResource stops
     * rewriting defaults, stores the off state with isReq true, records MAIN_BTN_OFF and redraws.
     */
    private void onBackupOnOffProcess(){
        showBackupPopup(false);

        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);

        backupSwitchBtnOff(true);

        isAutoBackupRequest = true;
        mTriggerType = AUTOBACKUP_REQUEST_TYPE_MAIN_BTN_OFF;

        setResource();
    }

    private void onBackupOffOnProcess(){
        // Shows popup type 1 and marks the first check done before any defaults are written below.
        showBackupPopup(true);

        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);

        // The on-ever flag is false only before the first turn-on, so this branch writes the
        // defaults once. The file type becomes mSettingAutoBackup + 3, adding the photo (1) and
        // video (2) bits; from 0 it stores 3, which setResource draws as photo and video on.
        if(!UBPrefPhoneShared.getAutoBackupUseBtnOn(mContext)){
            //타입 초기화
            UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup + 3);
            
            //초기화 구분용
            UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);
            
            //네트워크,충전중
            UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_WIFI);
            UBPrefPhoneShared.setAutoBackupCharging(mContext, true);
            
            //all select 처리
            String[] allFolders = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
            // Every known folder is selected and the all-select flag set; with no full list both
            // the selection and the flag are left as they were.
            if(allFolders != null){
                int i = 0;
                ArrayList<String> pathArr = new ArrayList<String>();
                for (i = 0; i < allFolders.length; i++) {
                    pathArr.add(allFolders[i]);
                }
                
                UBPrefPhoneShared.setAutoBackupFolderPath(mContext, pathArr);
                UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
            }
            
            //시작시점 설정
            UBPrefPhoneShared.setAutoBackupStandardTime(mContext, 0);
            // Start time 0 and position 0 select the all-files entry, the first choice in the date
            // picker.
            UBPrefPhoneShared.setAutobackupStandardTimeSelectPosition(mContext, 0);
            
        } else{
            // On later turn-ons the defaults are applied only when nothing at all is selected: the
            // photo and video bits are added as above, and for a safety user (flag "Y" in any
            // case) all five phone data types are switched on.
            if(UBPrefPhoneShared.getAutoBackupFileType(mContext) == 0
                    && !UBPrefPhoneShared.getAutoBackupContact(mContext)
                    && !UBPrefPhoneShared.getAutoBackupCallHistory(mContext)
                    && !UBPrefPhoneShared.getAutoBackupMessage(mContext)
                    && !UBPrefPhoneShared.getAutoBackupCalendar(mContext)
                    && !UBPrefPhoneShared.getAutoBackupApps(mContext)) {
                //타입 초기화
                UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup + 3);

                //폰데이터(안심폰유저만) 설정
                if(UBPrefPhoneShared.getSafetyUser(mContext).toUpperCase().equalsIgnoreCase("Y")){
                	UBPrefPhoneShared.setAutoBackupContact(mContext, true);
                	UBPrefPhoneShared.setAutoBackupCallHistory(mContext, true);
                	UBPrefPhoneShared.setAutoBackupMessage(mContext, true);
                	UBPrefPhoneShared.setAutoBackupCalendar(mContext, true);
                	UBPrefPhoneShared.setAutoBackupApps(mContext, true);
                }
            }
        }

        // backupSwitchBtnOn stores the on-ever flag, so the first-time branch above will not run
        // again; setResource then redraws with the new defaults.
        backupSwitchBtnOn(true);

        isAutoBackupRequest = true;
        mTriggerType = AUTOBACKUP_REQUEST_TYPE_MAIN_BTN_ON;

        setResource();
    }

    private void showBackupPopup(boolean isOn) {
        // Opens BackupPopupActivity with KEY_POPUP_TYPE 1 for turning on and 2 for turning off;
        // mActivity comes from UBBaseActivity.
        Intent intent = new Intent(mActivity, BackupPopupActivity.class);
        if (isOn) {
            intent.putExtra("KEY_POPUP_TYPE", 1);
        } else {
            intent.putExtra("KEY_POPUP_TYPE", 2);
        }
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        setSwitchClickable(true);
        UBLog.e(TAG_SETTING, "스위치 클릭 해제");
        return true;
    }

    private void sendSwitchBtnEnable() {
        // Posts the click-guard release to run one second (1000 ms) later; the null check skips it
        // if the handler is gone.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(REQUEST_BACKUP_FOLDER_CHANGE_RESPONSE, 1000);
        }
    }
	
	/**
     * 백업전환 스위치 클릭이벤트 설정
     * @param clickable
     */
    private void setSwitchClickable(boolean clickable) {
    	// Keeps the row's enabled state and the flag in step, though getSwitchClickable reads only
    	// the flag.
    	if (clickable) {
    		mBackupTitleLayout.setEnabled(true);
    	} else {
    		mBackupTitleLayout.setEnabled(false);
    	}
    	
    	isSwitchClickable = clickable;
    }
	
	/**
     * 백업전환 스위치 클릭이벤트 리턴
     * @return isSwitchClickable
     */
    private boolean getSwitchClickable() {
    	return isSwitchClickable;
    }

    /**
     * One handler for the phone data master row and the five single type rows, told apart by the
     * clicked view's id.
     */
    public void onPhoneDataSwitchClicked(View v) {
        switch (v.getId()) {
            case R.id.phonedata_backup_layout:
                // The master flips its own switch and copies the result to all five types and
                // their preferences. It leaves mTriggerType as it was, while each single type row
                // records CONTENT_BTN_ON or CONTENT_BTN_OFF.
                if (mPhoneDataSwitch.isChecked()) {
                    mPhoneDataSwitch.setChecked(false);
                } else {
                    mPhoneDataSwitch.setChecked(true);
                }
                boolean checked = mPhoneDataSwitch.isChecked();
                mContactSwitch.setChecked(checked);
                mCallLogSwitch.setChecked(checked);
                mMessageSwitch.setChecked(checked);
                mCalendarSwitch.setChecked(checked);
				mAppsSwitch.setChecked(checked);

                UBPrefPhoneShared.setAutoBackupContact(mContext, checked);
                UBPrefPhoneShared.setAutoBackupCallHistory(mContext, checked);
                UBPrefPhoneShared.setAutoBackupMessage(mContext, checked);
                UBPrefPhoneShared.setAutoBackupCalendar(mContext, checked);
                UBPrefPhoneShared.setAutoBackupApps(mContext, checked);

                break;
            // Each type row flips its switch and stores the switch's new state, so the preference
            // and the drawn switch agree.
            case R.id.contact_backup_layout:
                if (!mContactSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mContactSwitch.setChecked(true);
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mContactSwitch.setChecked(false);
                }
                UBPrefPhoneShared.setAutoBackupContact(mContext, mContactSwitch.isChecked());

                break;
            case R.id.calllog_backup_layout:
                if (!mCallLogSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mCallLogSwitch.setChecked(true);
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mCallLogSwitch.setChecked(false);
                }
                UBPrefPhoneShared.setAutoBackupCallHistory(mContext, mCallLogSwitch.isChecked());

                break;
            case R.id.message_backup_layout:
                if (!mMessageSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mMessageSwitch.setChecked(true);
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mMessageSwitch.setChecked(false);
                }
                UBPrefPhoneShared.setAutoBackupMessage(mContext, mMessageSwitch.isChecked());

                break;
            case R.id.calendar_backup_layout:
                if (!mCalendarSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mCalendarSwitch.setChecked(true);
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mCalendarSwitch.setChecked(false);
                }
                UBPrefPhoneShared.setAutoBackupCalendar(mContext, mCalendarSwitch.isChecked());

                break;
			case R.id.apps_backup_layout:
                if (!mAppsSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mAppsSwitch.setChecked(true);
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mAppsSwitch.setChecked(false);
                }
                UBPrefPhoneShared.setAutoBackupApps(mContext, mAppsSwitch.isChecked());

                break;
            default:
                break;
        }

        // If no media bit and no phone data type remain, the stored use state becomes off (isReq
        // true), and the setResource call below then draws the whole screen as off.
        if(UBPrefPhoneShared.getAutoBackupFileType(mContext) == 0
                && !UBPrefPhoneShared.getAutoBackupContact(mContext)
                && !UBPrefPhoneShared.getAutoBackupCallHistory(mContext)
                && !UBPrefPhoneShared.getAutoBackupMessage(mContext)
                && !UBPrefPhoneShared.getAutoBackupCalendar(mContext)
                && !UBPrefPhoneShared.getAutoBackupApps(mContext)){

            UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, false, true);
        }

        setResource();
    }

    public void onAppsSwitchClicked(View v){

        // 자동백업 진행중에 변경할 경우
        if (UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
            // Changes are refused with a toast while the backup service runs with a nonzero state,
            // leaving switches and preferences untouched.
            if (UBCurAutoBackupService.getBackupServiceState() != 0) {
                UBToast.makeText(mContext, R.string.ub_setting_auto_backup_option_toast_msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }

    	// Only the apps row is handled here; other ids still run the empty-selection check and the
    	// redraw below.
    	switch(v.getId()) {
			case R.id.apps_backup_layout:
                if (!mAppsSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mAppsSwitch.setChecked(true);
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mAppsSwitch.setChecked(false);
                }
                UBPrefPhoneShared.setAutoBackupApps(mContext, mAppsSwitch.isChecked());

                break;
            default:
                break;
    	}

        if(UBPrefPhoneShared.getAutoBackupFileType(mContext) == 0
                && !UBPrefPhoneShared.getAutoBackupContact(mContext)
                && !UBPrefPhoneShared.getAutoBackupCallHistory(mContext)
                && !UBPrefPhoneShared.getAutoBackupMessage(mContext)
                && !UBPrefPhoneShared.getAutoBackupCalendar(mContext)
                && !UBPrefPhoneShared.getAutoBackupApps(mContext)){

            UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, false, true);
        }
        setResource();
    }
    
    public void onContentSwitchClicked(View v){

        // 자동백업 진행중에 변경할 경우
        if (UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
            // Media changes are refused with a toast while a backup is in progress, before any
            // switch or preference changes.
            if (UBCurAutoBackupService.getBackupServiceState() != 0) {
                UBToast.makeText(mContext, R.string.ub_setting_auto_backup_option_toast_msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        UBCombineLogCmd.Command command = null;
        
        switch (v.getId()) {
            // The media master writes 0 or 15, all four bits, and sets every media switch to match
            // without recording a trigger.
            case R.id.media_backup_layout: //파일포함된 미디어 전체 스위치
                if (mMediaSwitch.isChecked()) {
                    mMediaSwitch.setChecked(false);
                    mPhotoSwitch.setChecked(false);
                    mVideoSwitch.setChecked(false);
                    mMusicSwitch.setChecked(false);
                    mDocSwitch.setChecked(false);

                    UBPrefPhoneShared.setAutoBackupFileType(mContext, 0);
                } else {
                    mMediaSwitch.setChecked(true);
                    mPhotoSwitch.setChecked(true);
                    mVideoSwitch.setChecked(true);
                    mMusicSwitch.setChecked(true);
                    mDocSwitch.setChecked(true);

                    UBPrefPhoneShared.setAutoBackupFileType(mContext, 15);
                }
                break;
            case R.id.photo_backup_layout:
                // Each type adds or subtracts its bit from mSettingAutoBackup: photo 1, video 2,
                // music 4, document 8. For example, with photo and music stored (5), turning video
                // on stores 7, and turning music off from 7 stores 3. The drawn switch picks the
                // sign, so the result is right only while the switches match the stored value.
                if (!mPhotoSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mPhotoSwitch.setChecked(true);

                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup + 1);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTO_BACKUP_OPT_PHOTO_ON;

                } else {
                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mPhotoSwitch.setChecked(false);
                    
                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup - 1);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTO_BACKUP_OPT_PHOTO_OFF;
                }
                break;
            case R.id.video_backup_layout:
                if (!mVideoSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mVideoSwitch.setChecked(true);

                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup + 2);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTO_BACKUP_OPT_MOVIE_ON;

                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mVideoSwitch.setChecked(false);
                    
                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup - 2);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTO_BACKUP_OPT_MOVIE_OFF;
                }
                break;
            case R.id.music_backup_layout:
                if (!mMusicSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mMusicSwitch.setChecked(true);

                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup + 4);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_MUSIC_ON;
                    
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mMusicSwitch.setChecked(false);
                    
                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup - 4);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_MUSIC_OFF;
                }
                break;
            case R.id.document_backup_layout:
                if (!mDocSwitch.isChecked()) {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON;
                    mDocSwitch.setChecked(true);

                    // Turning documents on also shows an extra toast message.
                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup + 8);
                    UBToast.makeText(mContext, R.string.ub_setting_auto_backup_doc_toast_msg, Toast.LENGTH_SHORT).show();
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_DOC_ON;
                    
                } else {
                	mTriggerType = AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF;
                    mDocSwitch.setChecked(false);

                    UBPrefPhoneShared.setAutoBackupFileType(mContext, mSettingAutoBackup - 8);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_DOC_OFF;
                }
                break;
        }

        // Any media change marks the first check done, so later setResource calls stop resetting
        // network, charging and folders.
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);

        // If no media bit and no phone data type remain, the stored use state becomes off and
        // setResource draws the screen as off.
        if(UBPrefPhoneShared.getAutoBackupFileType(mContext) == 0
                && !UBPrefPhoneShared.getAutoBackupContact(mContext)
                && !UBPrefPhoneShared.getAutoBackupCallHistory(mContext)
                && !UBPrefPhoneShared.getAutoBackupMessage(mContext)
                && !UBPrefPhoneShared.getAutoBackupCalendar(mContext)
                && !UBPrefPhoneShared.getAutoBackupApps(mContext)){
            UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, false, true);
        }

        // The request flag is set even for the media master row, which keeps whatever trigger was
        // recorded before.
        isAutoBackupRequest = true;

        setResource();
        
        // the media master switch sends no log
        if (command != null) {
            // Sends the usage log chosen above; only the type rows pick one.
            UBCombineLogMgr.getInstance(this).send(command);
        }
    }

    /**
     * Handles the network, charging, folder and start-time rows. Clicks do nothing while no
     * content is selected; that check reads mSettingAutoBackup, the bitmask setResource last
     * loaded, plus the five phone data preferences.
     */
    public void onOptionClicked(View v){
    	
    	//옵션 활성화 시에만..
    	if (mSettingAutoBackup == 0
                && !UBPrefPhoneShared.getAutoBackupContact(mContext)
                && !UBPrefPhoneShared.getAutoBackupCallHistory(mContext)
                && !UBPrefPhoneShared.getAutoBackupMessage(mContext)
                && !UBPrefPhoneShared.getAutoBackupCalendar(mContext)
                && !UBPrefPhoneShared.getAutoBackupApps(mContext)){
    		return;
        }
    	
    	// 자동백업 진행중에 변경할 경우
        if (UBUtils.isServiceRunning(mContext, UBCurAutoBackupService.class.getName())) {
            // Option changes are refused with a toast while the backup service runs with a nonzero
            // state.
            if (UBCurAutoBackupService.getBackupServiceState() != 0) {
                UBToast.makeText(mContext, R.string.ub_setting_auto_backup_option_toast_msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        UBCombineLogCmd.Command command = null;
        
        // Set before the switch, so opening the folder list or date picker also marks a request
        // even if nothing is changed there.
        isAutoBackupRequest = true;
        
        switch (v.getId()) {
            case R.id.data_backup_layout:
                if(!mDataSwitch.isChecked()) {
                    // Turning mobile data on asks first; OK stores STATUS_4G, the one value
                    // setResource draws as on, records NETWORK_LTE_ON and logs. The method returns
                    // after showing the dialog, so the shared log call at the end is skipped.
                    final UBCommonDialogTextType textTask = new UBCommonDialogTextType(mContext, R.string.change_id_popup_title, new int[]{R.string.common_dialog_button_ok});
                    textTask.addTextView(getResources().getString(R.string.ub_setting_auto_backup_mobile_data_toast_msg));
                    textTask.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int resId) {

                            switch (resId) {
                                case R.string.common_dialog_button_ok:
                                    UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_4G);
                                    mDataSwitch.setChecked(true);

                                    isAutoBackupRequest = true;
                                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_ON;

                                    setResource();
                                    updateBackupState();

                                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_LTE_3G_ON);
                                    break;
                            }

                            textTask.dismiss();
                        }
                    });
                    textTask.show();
                    // If the dialog is still open two seconds (2000 ms) later, the same change is
                    // applied and the dialog closed, so mobile data turns on without a button
                    // press; a dialog already closed by its button is left alone.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (textTask != null) {
                                    if (textTask.isShowing()) {
                                        UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_4G);
                                        mDataSwitch.setChecked(true);

                                        isAutoBackupRequest = true;
                                        mTriggerType = AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_ON;

                                        setResource();
                                        updateBackupState();

                                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_LTE_3G_ON);
                                        textTask.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 2000);
                    return;
                } else {
                    // Turning mobile data off stores STATUS_WIFI, the value setResource draws with the
                    // data switch off. It is logged as the Wi-Fi option.
                    UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_WIFI);
                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_OFF;
                    mDataSwitch.setChecked(false);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_WIFI_ON;

                    // Only the state message is refreshed here; the switch was set directly, so no
                    // full redraw is needed.
                    updateBackupState();
                }
                break;
            case R.id.charge_backup_layout:
                // Charging is stored and drawn directly, and the state message refreshed
                // afterwards, with CHARGING_ON or CHARGING_OFF recorded as the trigger.
                if (!mChargeSwitch.isChecked()) {
                    UBPrefPhoneShared.setAutoBackupCharging(mContext, true);
                    
                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_CHARGING_ON;
                    mChargeSwitch.setChecked(true);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_CHARING_ON;
                    
                } else {
                    UBPrefPhoneShared.setAutoBackupCharging(mContext, false);
                    
                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_CHARGING_OFF;
                    mChargeSwitch.setChecked(false);
                    
                    command = UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_CHARING_OFF;
                }

                updateBackupState();
                break;
            case R.id.backup_folder_select:
                // The folder list opens with request code 0, which onActivityResult matches; the
                // early return sends no log.
                Intent intent = new Intent(mContext, UBAutoBackupFolderListActivity.class);
                startActivityForResult(intent, 0);
                return;
            case R.id.start_backup_standard:
                // The date picker records its own trigger and logs, so the early return skips the
                // shared log call.
                showDatePickerDialog();
                return;
        }
        
        // Reached only by the data-off and charging paths, which both set a command above.
        UBCombineLogMgr.getInstance(this).send(command);
    }

    /**
     * Builds NewContents and attaches the listener that writes the recent upload label each time
     * requestLastTime is answered.
     */
    private void initNewContents() {
        mNewContents = new NewContents(this);
        mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
            @Override
            public void onUploadLastTime(long phototime, long videotime, long musictime, long documenttime) {

                // Takes the newest of the four per-type times; maxTime starts at 0, so zero or
                // negative times are ignored. For example 0, 500, 0 and 300 give 500, and four
                // zeros clear the label.
                long[] arrayTime = new long[4];
                arrayTime[0] = phototime;
                arrayTime[1] = videotime;
                arrayTime[2] = musictime;
                arrayTime[3] = documenttime;

                long maxTime = 0;
                for (long time : arrayTime) {
                    if (time > maxTime) {
                        maxTime = time;
                    }
                }

                UBLog.d(null, "UBUploadActivity phototime: " + phototime 
                		+ " videotime: " + videotime + " musictime: " + musictime + " documenttime: " + documenttime + ", 최근 백업한 시간 : " + maxTime);

                if (maxTime > 0) {
                    mRecentUploadTime.setText(UTUtils.getDateFormat2(maxTime));
                } else {
                    mRecentUploadTime.setText("");
                }
                
                // A stored backup-completed time above 0 then replaces that text, whether it is
                // newer or older than the upload times.
                long bkComTime = UBPrefPhoneShared.getBackupCompletedTime(mContext);
                if ( bkComTime > 0) {
                	mRecentUploadTime.setText(UTUtils.getDateFormat2(bkComTime));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the folder list. Only a returned true flag
        // marks a folder-change request.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                // A canceled result or a false extra leaves the trigger and the screen as they
                // were.
                boolean bUpdateBackupFolder = data.getBooleanExtra("EXTRA_SETTING_FOLDER_CHANGE", false);
                if (bUpdateBackupFolder) {
                    isAutoBackupRequest = true;
                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_FOLDER_CHANGE;

                    setResource();
                }
            }
        }
    }

    /**
     * Opens the start-time picker with three choices: all files (0), from now (1) and from a
     * chosen date (2). A second call while it is showing does nothing.
     */
    private void showDatePickerDialog() {
        if (mDatePickerDialog != null) {
            if (mDatePickerDialog.isShowing()) {
                return;
            }
        }

        // The stored position is kept so the listener can tell whether the user's choice differs
        // from the one at opening.
        mBeforePosition = UBPrefPhoneShared.getAutobackupStandardTimeSelectPosition(mContext);

        mDatePickerDialog = new CommonDialogDatePickerType(this,
                R.string.setting_auto_backup_dialog_title, 0,
                new int[]{
                        R.string.ub_setting_auto_backup_all_file,
                        R.string.setting_auto_backup_start_until_now,
                        R.string.setting_auto_backup_start_after_setting_date});
        
        mDatePickerDialog.setCheck(mBeforePosition, true);

        // Charging is read once when the picker opens; the all-files confirmation uses this value
        // for its title and message.
        final boolean chargeType = UBPrefPhoneShared.getAutoBackupCharging(mContext);

        mDatePickerDialog.setDialogListener(
                new CommonDialogDatePickerType.DialogDatePickerTypeListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id, final int position, int date[], boolean isOk) {
                        // Clicks arriving without a picker reference are ignored.
                        if (mDatePickerDialog == null) return;

                        // Any click in the picker marks a request, even when the trigger below is
                        // not changed.
                        isAutoBackupRequest = true;
                        
                        mSelectPosition = position;

                        String sYear = "";
                        String sMonth = "";
                        String sDate = "";

                        switch (position) {
                            case 0:
                                // All files is not stored yet: mIsOk remembers the ok flag, and
                                // the dismiss listener asks for a second confirmation before
                                // storing 0.
                                mIsOk = isOk;
                                break;
                            case 1:
                                mIsOk = false;
                                // From now stores the current time under position 2, the same
                                // position a chosen date uses; the trigger is recorded only when
                                // the clicked position differs from the one stored at opening.
                                long time = System.currentTimeMillis();
                                UBPrefPhoneShared.setAutoBackupStandardTime(mContext, time);
                                UBPrefPhoneShared.setAutobackupStandardTimeSelectPosition(mContext, 2);
                                
                                if(mBeforePosition != mSelectPosition) {
                                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_CHECK_TIME;
                                }

                                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_START_TIME);
                                break;
                            case 2:
                                mIsOk = false;
                                // A chosen date is joined as year-month-day with a midnight time
                                // and parsed in the default time zone. A parse failure leaves 0,
                                // and values below 1 are raised to 1 so the result never reads as
                                // the all-files 0.
                                sYear = date[0] + "-";
                                sMonth = date[1] + "-";
                                sDate = date[2] + "";

                                String strDate = sYear + sMonth + sDate + " " + "00:00:00";
                                SimpleDateFormat df = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");

                                long timeMillis = 0;
                                try {
                                    Date date1 = df.parse(strDate);
                                    timeMillis = date1.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (timeMillis < 1) {
                                    timeMillis = 1;
                                }
                                
                                // The trigger is recorded when the position changed or, with the
                                // same position, when the stored time differs, such as picking
                                // another day while a date is already set.
                                long beforeTime = UBPrefPhoneShared.getAutoBackupStandardTime(mContext);
                                
                                UBPrefPhoneShared.setAutoBackupStandardTime(mContext, timeMillis);
                                UBPrefPhoneShared.setAutobackupStandardTimeSelectPosition(mContext, 2);
                                
                                if((mBeforePosition != mSelectPosition)){
                                    mTriggerType = AUTOBACKUP_REQUEST_TYPE_CHECK_TIME;
                                } else {
                                    if (beforeTime != timeMillis) {
                                        mTriggerType = AUTOBACKUP_REQUEST_TYPE_CHECK_TIME;
                                    }
                                }

                                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_START_TIME);

                                break;
                        }
                    }
                });

        mDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After the picker closes, a confirmed all-files click needs one more
                // confirmation; any other close just redraws the label from preferences.
                if(mIsOk) {
                    mIsOk = false;
                    
                    int resTitle = R.string.ub_setting_auto_backup_all_file_backup;
                    int resMsg;
                            // The title and message depend on the charging flag captured when the
                            // picker opened.
                            if (chargeType) {
                    	resTitle = R.string.ub_setting_auto_backup_all_file_backup_charge;
                        resMsg = R.string.ub_setting_auto_backup_all_file_backup_charge_msg;
                    } else {
                    	resMsg = R.string.ub_setting_auto_backup_all_file_backup_msg;
                    }

                    final UBCommonDialogTextType textTask = new UBCommonDialogTextType(mContext, resTitle, new int[]{R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
                    textTask.addTextView(getResources().getString(resMsg));
                    textTask.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int resId) {
                            switch (resId) {
                                case R.string.common_dialog_button_ok:
                                    // OK stores 0 and position 0, the all-files setting, and
                                    // records CHECK_TIME only if the position differs from the one
                                    // at opening.
                                    UBPrefPhoneShared.setAutoBackupStandardTime(mContext, 0);
                                    UBPrefPhoneShared.setAutobackupStandardTimeSelectPosition(mContext, 0);
                                    
                                    if(mBeforePosition != mSelectPosition) {
                                        isAutoBackupRequest = true;
                                        mTriggerType = AUTOBACKUP_REQUEST_TYPE_CHECK_TIME;
                                    }

                                    UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_SETTING_AUTOBACKUP_START_ALL_FOLDER);
                                    
                                    setResource();

                                    break;
                                case R.string.common_dialog_button_cancel:
                                    // Cancel reopens the picker; the showing check at the top lets
                                    // it through because the old picker has already been
                                    // dismissed.
                                    showDatePickerDialog();
                                    break;
                            }

                            textTask.dismiss();
                        }
                    });
                    textTask.show();
                } else {
                    setResource();
                }
            }
        });
        mDatePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, then reports the last recorded change
        // once if any handler set the request flag.
        super.onDestroy();

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        
        if(isAutoBackupRequest){
            requestAutoBackup(mTriggerType);
        }
    }

    /**
     * Broadcasts SETTING_CHECKED with one boolean extra chosen by the trigger: file type, network,
     * charging, folder or check time. NONE and any other value match no case, so the broadcast is
     * sent with no extra.
     */
    private void requestAutoBackup(int triggerType) {
        Intent i = new Intent();
        // setPackage limits delivery to receivers inside this app's own package.
        i.setPackage("lg.uplusbox");
        i.setAction("lg.agent.phone.SETTING_CHECKED");
        
        switch(triggerType){
            case AUTOBACKUP_REQUEST_TYPE_MAIN_BTN_ON:
            	i.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_MAIN_BTN_OFF:
            	i.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_ON:
            	i.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_CONTENT_BTN_OFF:
            	i.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", false);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_ON:
            	i.putExtra("EXTRA_SETTING_NETWORK_CHANGE", true);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_NETWORK_LTE_OFF:
            	i.putExtra("EXTRA_SETTING_NETWORK_CHANGE", false);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_CONTINUE_BACKUP:
            	i.putExtra("EXTRA_SETTING_FILETYPE_CHANGE", true);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_CHARGING_ON:
            	i.putExtra("EXTRA_SETTING_CHARGING_CHANGE", true);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_CHARGING_OFF:
            	i.putExtra("EXTRA_SETTING_CHARGING_CHANGE", false);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_FOLDER_CHANGE:
            	i.putExtra("EXTRA_SETTING_FOLDER_CHANGE", true);
            	break;
            case AUTOBACKUP_REQUEST_TYPE_CHECK_TIME:
            	i.putExtra("EXTRA_SETTING_CHECKTIME_CHANGE", true);
            	break;
        }
        
        mContext.sendBroadcast(i);
    }

	private void setEnableBackground(boolean enabled) {
	}
    
}
