/*
 * Shows a settings screen where the user picks which phone data goes into a backup: contacts, call
 * history, messages, calendar and apps. It also starts that backup. layoutInit restores each
 * kind's switch from UBPrefPhoneShared, and every row tap writes the new state back there.
 * updatePhoneDataSwitch then derives the master switch and the backup button's enabled state from
 * the five switches. When the host activity calls the registered listener's onRefreshBackupList,
 * it reloads per-model support info and last-backup dates and disables unsupported rows; later
 * taps reuse that stored support info. The backup button checks battery and cloud space, then
 * either opens the running job's progress screen or gates on network type before starting
 * UTSmartBackupService with one flag per data kind.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentBackup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCalendar;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCallHistory;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRContact;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMessage;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.safetyui.UploadBackup.UBUploadBackupActivity;
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.UBoxTools.ui.AppList.UTBackupAppListActivity;
import lg.uplusbox.UBoxTools.ui.progress.UBAppManagerActivity;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartBackupProgress;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartRestoreProgress;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Registers itself with the host through an anonymous listener, not through this class. Every view
 * field below is null until layoutInit runs from onActivityCreated.
 */
public class UBSmartBackupFragment extends UBBaseFragment implements Handler.Callback {

    /**
     * Filled by casting getActivity() in onCreateView, so this fragment can only be hosted by
     * UBUploadBackupActivity; any other host throws ClassCastException there.
     */
    private UBUploadBackupActivity mActivity;
    private Context mContext;

    private View mRootLayout;

    private LinearLayout mPhoneDataLayout;
    private Switch mPhoneDataSwitch;
    private LinearLayout mPhoneDataBackupBtn;
    private LinearLayout mContactLayout;
    private Switch mContactSwitch;
    private TextView mContactDate;
    private LinearLayout mCallLogLayout;
    private Switch mCallLogSwitch;
    private TextView mCallLogDate ;
    private LinearLayout mMessageLayout;
    private Switch mMessageSwitch;
    private TextView mMessageDate;
    private LinearLayout mCalendarLayout;
    private Switch mCalendarSwitch;
    private TextView mCalendarDate;
    private LinearLayout mAppsLayout;
    private LinearLayout mAppsListLayout;
    private Switch mAppsSwitch;
    private TextView mAppsDate;

    private TextView mUBoxTotalSpace;
    private TextView mUBoxAvailable;

    /**
     * Item counts per data kind. They are filled only on the idle path of clickSmartBackupAllData
     * and read back by clickSmartBackupAllDataService. A kind is sent to the service only when its
     * switch is on and its count is above zero. Each value is a long from the data source cast
     * down to int.
     */
    private int mContactBackupCount;
    private int mCallLogBackupCount;
    private int mMessageBackupCount;
    private int mCalendarBackupCount;
    private int mAppsBackupCount;

    /**
     * Stays null until onRefreshBackupList stores the info for Build.MODEL. While it is null,
     * every check of "call", "message" and "calendar" treats that kind as unsupported, so those
     * switches are forced off on tap.
     */
    private UTBackupSettingManager.SupportInfo mSupportInfo;
    /**
     * Non-null only while the mobile-network prompt is open. The null check in both backup paths
     * relies on this, so repeated taps never stack a second prompt. It is cleared when a button is
     * pressed or the dialog is backed out of.
     */
    private UTBackupDialog mBackupMessageDialog = null;

    /**
     * Set once the user accepts backing up over mobile data. Later backups from this fragment then
     * skip the prompt.
     */
    private boolean mIsAllowMoblieBackup = false;

    /**
     * Factory that attaches an empty arguments bundle; no arguments are read anywhere in this
     * class.
     */
    public static UBSmartBackupFragment init() {
        UBSmartBackupFragment fragment = new UBSmartBackupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (UBUploadBackupActivity)getActivity();
        mContext = getContext();

        // The listener is registered before the view is inflated. Any callback that runs before
        // layoutInit reaches null views inside onRefreshBackupList's try blocks.
        mActivity.setOnUBUploadBackupActivityListener(mUBUploadBackupActivityListener, 1);

        mRootLayout = inflater.inflate(R.layout.ub_samrt_backup_fragment, container, false);
        // Applies the shared font to every text view in the newly inflated tree before it is
        // returned.
        UBFontUtils.setGlobalFont(mActivity, mRootLayout);

        return mRootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // View lookups need mRootLayout, which onCreateView set, so layoutInit has to wait until
        // here.
        layoutInit();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false leaves every message unhandled by this fragment.
        return false;
    }

    /**
     * Only the row layouts, the backup button and the apps list get click listeners, not the
     * switches themselves. A tap anywhere on a row toggles its switch through
     * mViewOnClickListener.
     */
    private void layoutInit() {

        mPhoneDataLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_phonedata_backup_check_layout);
        mPhoneDataLayout.setOnClickListener(mViewOnClickListener);
        mPhoneDataSwitch = (Switch) mRootLayout.findViewById(R.id.smart_phonedata_backup_check);
        mPhoneDataBackupBtn = (LinearLayout) mRootLayout.findViewById(R.id.smart_backup_all_data);
        mPhoneDataBackupBtn.setOnClickListener(mViewOnClickListener);

        mContactLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_contact_backup_check_layout);
        mContactLayout.setOnClickListener(mViewOnClickListener);
        mContactSwitch = (Switch)mRootLayout.findViewById(R.id.smart_contact_backup_check);
        mContactDate = (TextView)mRootLayout.findViewById(R.id.smart_backup_contact_date);
        mCallLogLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_callhistory_backup_check_layout);
        mCallLogLayout.setOnClickListener(mViewOnClickListener);
        mCallLogSwitch = (Switch)mRootLayout.findViewById(R.id.smart_calllog_backup_check);
        mCallLogDate = (TextView)mRootLayout.findViewById(R.id.smart_backup_callhistory_date);
        mMessageLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_message_backup_check_layout);
        mMessageLayout.setOnClickListener(mViewOnClickListener);
        mMessageSwitch = (Switch)mRootLayout.findViewById(R.id.smart_message_backup_check);
        mMessageDate = (TextView)mRootLayout.findViewById(R.id.smart_backup_message_date);
        mCalendarLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_calendar_backup_check_layout);
        mCalendarLayout.setOnClickListener(mViewOnClickListener);
        mCalendarSwitch = (Switch)mRootLayout.findViewById(R.id.smart_calendar_backup_check);
        mCalendarDate = (TextView)mRootLayout.findViewById(R.id.smart_backup_calendar_date);
        mAppsLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_apps_backup_check_layout);
        mAppsLayout.setOnClickListener(mViewOnClickListener);
        mAppsListLayout = (LinearLayout)  mRootLayout.findViewById(R.id.smart_apps_list_layout);
        mAppsListLayout.setOnClickListener(mViewOnClickListener);
        mAppsSwitch = (Switch)mRootLayout.findViewById(R.id.smart_apps_backup_check);
        mAppsDate = (TextView)mRootLayout.findViewById(R.id.smart_backup_apps_date);

        // preference
        mContactSwitch.setChecked(UBPrefPhoneShared.getMenualBackupContact(mContext));
        mCallLogSwitch.setChecked(UBPrefPhoneShared.getMenualBackupCallHistory(mContext));
        mMessageSwitch.setChecked(UBPrefPhoneShared.getMenualBackupMessage(mContext));
        mCalendarSwitch.setChecked(UBPrefPhoneShared.getMenualBackupCalendar(mContext));
        mAppsSwitch.setChecked(UBPrefPhoneShared.getMenualBackupApps(mContext));
        // Must run after all five switches are restored: the master switch and the backup button
        // are computed from their final states.
        updatePhoneDataSwitch();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops the mobile-data approval when the fragment is destroyed.
        mIsAllowMoblieBackup = false;

        super.onDestroy();
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. It runs a guard
     * block first, then the switch below.
     */
    View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // While the backup/restore service runs, taps on the selection rows do nothing, so
            // choices can't change mid-job. The backup button and the apps list stay live so the
            // user can still reach the progress screens.
            if (id != R.id.smart_backup_all_data
                    && id != R.id.smart_apps_list_layout
                    && mActivity.isBackupRestoreServiceRnuning()) {
                return;
            }else if( id == R.id.smart_apps_list_layout) {
                if (!UBPrefPhoneShared.getMenualBackupApps(mContext)) {
                    if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
                        return;
                    }
                }
                if (!UBPrefPhoneShared.getMenualRestoreApps(mContext)) {
                    if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
                        return;
                    }
                }
            }

            switch (id){
                case R.id.smart_phonedata_backup_check_layout:
                    // isset is the opposite of the master switch. If every kind is already on, the
                    // tap turns them all off; otherwise it tries to turn them all on.
                    boolean isset = !mPhoneDataSwitch.isChecked();
                    // Only enabled rows are changed. onRefreshBackupList disables rows for
                    // unsupported kinds, so those keep their forced-off state.
                    if(mContactLayout.isEnabled() == true ) {
                        mContactSwitch.setChecked(isset);
                        UBPrefPhoneShared.setMenualBackupContact(mContext, isset);
                    }
                    boolean isCall = false;
                    if (mSupportInfo != null && mSupportInfo.getIsSupported("call")) {
                        isCall = true;
                    }
                    if(mCallLogLayout.isEnabled() == true ) {
                        // Call history turns on only when the support info lists "call". If
                        // mSupportInfo is still null, this enabled row is switched off and its
                        // pref cleared even when isset is true.
                        mCallLogSwitch.setChecked(isset && isCall);
                        UBPrefPhoneShared.setMenualBackupCallHistory(mContext, isset && isCall);
                    }
                    boolean isMsg = false;
                    if (mSupportInfo != null && mSupportInfo.getIsSupported("message")) {
                        isMsg = true;
                    }
                    if(mMessageLayout.isEnabled() == true ){
                        mMessageSwitch.setChecked(isset && isMsg);
                        UBPrefPhoneShared.setMenualBackupMessage(mContext, isset && isMsg);
                    }
                    boolean isCal = false;
                    if (mSupportInfo != null && mSupportInfo.getIsSupported("calendar")) {
                        isCal = true;
                    }
                    if(mCalendarLayout.isEnabled() == true ){
                        mCalendarSwitch.setChecked(isset && isCal);
                        UBPrefPhoneShared.setMenualBackupCalendar(mContext, isset && isCal);
                    }
                    // Apps have no support check, so an enabled apps row simply follows isset.
                    if(mAppsLayout.isEnabled() == true ){
                        mAppsSwitch.setChecked(isset);
                        UBPrefPhoneShared.setMenualBackupApps(mContext, isset);
                    }

                    // Recomputes the master switch from the results. Example: if call history is
                    // unsupported it stays off, so the master stays off, and the next tap again
                    // turns everything on instead of off.
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_contact_backup_check_layout:
                    setContactCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_callhistory_backup_check_layout:
                    setCallLogCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_message_backup_check_layout:
                    setMessageCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_calendar_backup_check_layout:
                    setCalendarCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_apps_backup_check_layout:
                    setAppsCheck();
                    updatePhoneDataSwitch();
                    break;
                //모두 저장 선택시
                case R.id.smart_backup_all_data:

                    // A low battery stops the backup here with only the activity's warning shown.
                    if (mActivity.isBattcheckLow()) {
                        mActivity.showBattLow();
                        return;
                    }

                    // Free space is checked only when apps are selected. The file sizes of the
                    // current app work list are summed and compared with the cloud space
                    // UTBackupSettingManager reports. Example: 500 available minus 700 needed
                    // gives -200, so the storage-full popup appears and nothing starts. The sum
                    // uses the work list as it stands at tap time, before startAppManager rebuilds
                    // it.
                    if(mAppsSwitch.isChecked()) {
                        UTAppDataManager tempDataManager = UTAppDataManager.getInstance(mContext);
                        long totalSize = 0;
                        for(int i=0; i<tempDataManager.getAppWorkList().size(); i++){
                            UTAppBackupInfo mAInfo = tempDataManager.getAppWorkList().get(i);
                            totalSize = totalSize + mAInfo.getFileSize();
                        }
                        UTBackupSettingManager backupSettingManager = UTBackupSettingManager.getInstance(mContext);
                        long availableSize = backupSettingManager.getUplusBoxAvailable();
                        long restSize = availableSize - totalSize;
                        if(restSize < 0)
                        {
                            displayStorageFullPopup();
                        } else {
                            clickSmartBackupAllData();
                        }
                    } else {
                        clickSmartBackupAllData();
                    }
                    break;
                //APP 저장 리스트 선택시
                case R.id.smart_apps_list_layout:
                    // Routes by service state. A running backup or restore opens
                    // UBAppManagerActivity with the matching backup_type when the work list has
                    // entries, and otherwise opens the plain progress screen. When no job is
                    // running, the app picker opens.
                    if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {

                        if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                            Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                            intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
                            mContext.startActivity(intent);
                        }
                    } else if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
                        if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                            Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                            intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
                            mContext.startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(mContext, UTBackupAppListActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks the host activity forwards to the page registered at index 1.
     */
    private UBUploadBackupActivity.UBUploadBackupActivityListener mUBUploadBackupActivityListener = new UBUploadBackupActivity.UBUploadBackupActivityListener() {
        @Override
        public void onClosePressed() {
            // Close and back are both passed straight to the activity's default back handling.
            mActivity.superOnBackPressed();
        }

        @Override
        public void onBackPressed() {
            mActivity.superOnBackPressed();
        }

        @Override
        public void onFlicking(int motion) {
        }

        @Override
        public void onTabClick() {
        }

        @Override
        public void onSelected() {
            // Page selection and deselection are only logged; no state changes on either.
            UBLog.d("UBSmarBackupFragment", "onSelected() 3g 4g");
        }

        @Override
        public void onDeSeleted() {
            UBLog.d("UBSmarBackupFragment", "onDeSeleted() 3g 4g");
        }

        @Override
        public void onFolderManagingResult(int requestCode, int resultCode, Intent data) {

        }

        // The label update sits in its own try block so a failure there can't stop the data
        // refresh below.
        @Override
        public void onRefreshBackupList() {
            try{
                TextView progressbar = (TextView) mRootLayout.findViewById(R.id.smart_backup_all_data_text);
                // A default label is set first and then replaced when the service state is BACKUP
                // or RESTORE.
                progressbar.setText("시작");
                if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
                    progressbar.setText("올리기 중");
                } else if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
                    progressbar.setText("복원중");
                }
            } catch (Exception e){
            }

            try {
                UTBackupSettingManager backupSettingManager = UTBackupSettingManager.getInstance(mContext);
                UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
                // Stored in the field so the tap handlers can consult it later. Each refresh can
                // replace it, for example with null.
                mSupportInfo = backupSettingManager.getSupportedInfo(Build.MODEL);
                // 연락처
                ArrayList<UTDeviceBackupInfo> contactBackupList = deviceDataManager.getContactAllBackupList();
                // Contacts have no support check, so their row is always enabled. When backups
                // exist, the date of entry 0 is shown; otherwise the no-backup text is shown.
                if (contactBackupList != null && contactBackupList.size() > 0) {
                    mContactLayout.setEnabled(true);
                    UTDeviceBackupInfo info = contactBackupList.get(0);
                    mContactDate.setTextColor(0xFF78C4C0);
                    mContactDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");
                } else {
                    try{
                        mContactLayout.setEnabled(true);
                        mContactDate.setTextColor(0xFFBBBBBB);
                        mContactDate.setText(getString(R.string.backup_default_none_backup));
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }

                }

                // 통화기록
                boolean isCall = false;
                if (mSupportInfo != null && mSupportInfo.getIsSupported("call")) {
                    isCall = true;
                }

                ArrayList<UTDeviceBackupInfo> callHistoryBackupList = deviceDataManager.getCallHistoryAllBackupList();
                // Three outcomes, for call history here and repeated for messages and calendar.
                // Supported with backups shows entry 0's date. Supported without backups shows the
                // no-backup text. Unsupported disables the row, turns its switch off and clears
                // its pref, so a saved choice can't carry over to a model that lacks the feature.
                if (isCall && callHistoryBackupList != null && callHistoryBackupList.size() > 0) {
                    mCallLogLayout.setEnabled(true);
                    UTDeviceBackupInfo info = callHistoryBackupList.get(0);
                    mCallLogDate.setTextColor(0xFF78C4C0);
                    mCallLogDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");
                } else if(isCall) {
                    try {
                        mCallLogLayout.setEnabled(true);
                        mCallLogDate.setTextColor(0xFFBBBBBB);
                        mCallLogDate.setText(getString(R.string.backup_default_none_backup));
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the pref here also makes layoutInit restore this switch as off next
                    // time.
                    mCallLogLayout.setEnabled(false);
                    mCallLogSwitch.setChecked(false);
                    UBPrefPhoneShared.setMenualBackupCallHistory(mContext, false);
                    mCallLogDate.setTextColor(0xFFBBBBBB);
                    mCallLogDate.setText(getString(R.string.backup_default_not_supported));
                }

                // 문자
                boolean isMsg = false;
                if (mSupportInfo != null && mSupportInfo.getIsSupported("message")) {
                    isMsg = true;
                }

                ArrayList<UTDeviceBackupInfo> messageBackupList = deviceDataManager.getMessageAllBackupList();
                if (isMsg && messageBackupList != null && messageBackupList.size() > 0) {
                    mMessageLayout.setEnabled(true);
                    UTDeviceBackupInfo info = messageBackupList.get(0);
                    mMessageDate.setTextColor(0xFF78C4C0);
                    mMessageDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");
                } else if(isMsg){
                    try{
                        mMessageLayout.setEnabled(true);
                        mMessageDate.setTextColor(0xFFBBBBBB);
                        mMessageDate.setText(getString(R.string.backup_default_none_backup));
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    mMessageLayout.setEnabled(false);
                    mMessageSwitch.setChecked(false);
                    UBPrefPhoneShared.setMenualBackupMessage(mContext, false);
                    mMessageDate.setTextColor(0xFFBBBBBB);
                    mMessageDate.setText(getString(R.string.backup_default_not_supported));
                }

                // 달력
                boolean isCal = false;
                if (mSupportInfo != null && mSupportInfo.getIsSupported("calendar")) {
                    isCal = true;
                }

                ArrayList<UTDeviceBackupInfo> calendarBackupList = deviceDataManager.getCalendarAllBackupList();
                if (isCal && calendarBackupList != null && calendarBackupList.size() > 0) {
                    mCalendarLayout.setEnabled(true);
                    UTDeviceBackupInfo info = calendarBackupList.get(0);
                    mCalendarDate.setTextColor(0xFF78C4C0);
                    mCalendarDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");
                } else if(isCal){
                    try{
                        mCalendarLayout.setEnabled(true);
                        mCalendarDate.setTextColor(0xFFBBBBBB);
                        mCalendarDate.setText(getString(R.string.backup_default_none_backup));
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    mCalendarLayout.setEnabled(false);
                    mCalendarSwitch.setChecked(false);
                    UBPrefPhoneShared.setMenualBackupCalendar(mContext, false);
                    mCalendarDate.setTextColor(0xFFBBBBBB);
                    mCalendarDate.setText(getString(R.string.backup_default_not_supported));
                }

                // APP
                UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
                // A date above zero is taken to mean app backups exist. Either way the apps row
                // stays enabled, because apps have no support check.
                long date = appDataManager.getLastDateBackupList();
                if (date > 0) {
                    mAppsLayout.setEnabled(true);
                    mAppsDate.setTextColor(0xFF78C4C0);
                    mAppsDate.setText(UTUtils.getDateFormat2(date) + " 저장");
                } else {
                    mAppsLayout.setEnabled(true);
                    mAppsDate.setTextColor(0xFFBBBBBB);
                    mAppsDate.setText(R.string.backup_default_none_backup);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows a notice with a single OK button that only dismisses it. No backup is started from
     * this path.
     */
    private void displayStorageFullPopup() {
        UBCommonDialogTextType textDialog = new UBCommonDialogTextType(mContext, R.string.backup_dialog_title_noti, new int[]{R.string.common_dialog_button_ok});
        textDialog.addTextView(getResources().getString(R.string.backup_dialog_message_backup_no_avaliable_cloud_size));
        textDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int whichButton) {
                                                          textDialog.dismiss();
                                                      }
                                                  }
        );
        textDialog.show();
    }

    /**
     * When a job is already running, this opens that job's progress screen instead of starting
     * another. Only the idle branch gathers counts and starts a backup.
     */
    private void clickSmartBackupAllData() {
        if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
            Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
            mContext.startActivity(intent);
        } else if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
            Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
            mContext.startActivity(intent);
        }else {

            SBRContact sbrContact = SBRContact.getInstance(mContext);
            // Counts come from each data source's singleton. They are stored in fields because
            // clickSmartBackupAllDataService reads them again later, possibly after the network
            // prompt.
            mContactBackupCount = (int) sbrContact.getBackupCount();
            SBRCallHistory sbrCallHistory = SBRCallHistory.getInstance(mContext);
            mCallLogBackupCount = (int) sbrCallHistory.getBackupCount();
            SBRMessage sbrMessage = SBRMessage.getInstance(mContext);
            mMessageBackupCount = (int) sbrMessage.getBackupCount();
            SBRCalendar sbrCalendar = SBRCalendar.getInstance(mContext);
            mCalendarBackupCount = (int) sbrCalendar.getBackupCount();

            UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
            List<UTAppBackupInfo> appInfoList = appDataManager.getAppWorkList();
            mAppsBackupCount = 0;
            // A null or empty work list leaves the apps count at 0, so apps can't be selected for
            // sending.
            if (appInfoList != null && appInfoList.size() > 0) {
                mAppsBackupCount = appInfoList.size();
            }


            boolean contact = false;
            // A kind counts only if its switch is on and it has data. Example: contacts on with 0
            // contacts gives contact = false.
            if (mContactSwitch.isChecked() && mContactBackupCount > 0) {
                contact = true;
            }
            boolean calllog = false;
            if (mCallLogSwitch.isChecked() && mCallLogBackupCount > 0) {
                calllog = true;
            }
            boolean message = false;
            if (mMessageSwitch.isChecked() && mMessageBackupCount > 0) {
                message = true;
            }
            boolean calendar = false;
            if (mCalendarSwitch.isChecked() && mCalendarBackupCount > 0) {
                calendar = true;
            }
            boolean apps = false;
            if (mAppsSwitch.isChecked() && mAppsBackupCount > 0) {
                apps = true;
            }

            // With nothing to send, an info popup is shown and no network check or service start
            // happens.
            if (!contact && !calllog && !message && !calendar && !apps) {
                // 백업 할 리스트가 없습니다.
                notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_backup_data_n_app);
                return;
            }

            // Mobile data needs approval unless it was granted earlier, and Wi-Fi starts at once.
            // Any other network status falls through and nothing happens.
            int activeNetwork = UBUtils.getActiveNetworkStatus(mContext);
            if (activeNetwork == UBUtils.NETWORK_3G || activeNetwork == UBUtils.NETWORK_4G) {
                if (mIsAllowMoblieBackup) {
                    clickSmartBackupAllDataService();
                } else {
                    // Only one prompt is built at a time; a tap while it is open does nothing.
                    if (mBackupMessageDialog == null) {
                        mBackupMessageDialog = UTBackupDialog.createMessageDialog(mContext,
                                getString(R.string.backup_dialog_title_info),
                                getString(R.string.backup_dialog_message_network_info1), 1,
                                getString(R.string.backup_dialog_message_network_info2), 1,
                                false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                        mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                            @Override
                            public void onBackPressed() {
                                mBackupMessageDialog = null;
                            }
                        });
                        mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                            @Override
                            public void onClick(int id, int result) {
                                // The mobile-data button records approval and starts the backup.
                                // The Wi-Fi button opens the system Wi-Fi settings without
                                // starting anything. In every case the dialog is dismissed and the
                                // field cleared so a later tap can build a new prompt.
                                if (id == R.string.backup_button_name_dialog_3g) {
                                    mIsAllowMoblieBackup = true;
                                    clickSmartBackupAllDataService();
                                } else if (id == R.string.backup_button_name_dialog_wifi) {
                                    try {
                                        // Wrapped because starting an activity throws if nothing
                                        // on the device handles the settings action.
                                        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                mBackupMessageDialog.dismiss();
                                mBackupMessageDialog = null;

                            }

                        });
                        mBackupMessageDialog.show();
                    }
                }
            } else if (activeNetwork == UBUtils.NETWORK_WIFI) {
                clickSmartBackupAllDataService();
            }
        }
    }

    /**
     * Recomputes the same per-kind flags as clickSmartBackupAllData from the counts it stored. It
     * must only run after that method has filled them.
     */
    private void clickSmartBackupAllDataService() {

        Intent service = new Intent(mContext, UTSmartBackupService.class);
        // The same fixed type code string is sent by the apps-only path below.
        service.putExtra("EXTRA_BACKUP_TYPE", "20030002");
        service.putExtra("EXTRA_BACKUP_CONTACT", mContactSwitch.isChecked() && mContactBackupCount > 0);
        service.putExtra("EXTRA_BACKUP_CALL_HISTORY", mCallLogSwitch.isChecked() && mCallLogBackupCount > 0);
        service.putExtra("EXTRA_BACKUP_MESSAGE", mMessageSwitch.isChecked() && mMessageBackupCount > 0);
        service.putExtra("EXTRA_BACKUP_CALENDAR", mCalendarSwitch.isChecked() && mCalendarBackupCount > 0);
        // This apps flag is decided from mAppsBackupCount, which was taken before the rebuild just
        // below.
        service.putExtra("EXTRA_BACKUP_APPS", mAppsSwitch.isChecked() && mAppsBackupCount > 0 );

        // Rebuilds the shared app work list before the service starts. Passing false suppresses
        // the "no apps to back up" popup on this path.
        if(mAppsSwitch.isChecked() == true) {
            startAppManager(false);
        }

        // From Android O on, a service started this way must be launched with
        // startForegroundService and must call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }

        // The progress screen is opened straight after the service start request.
        Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
        mContext.startActivity(intent);

    }

    //앱 선택시
    private void clickSmartBackupApps() {
        // Apps-only counterpart of clickSmartBackupAllData. It routes to the running job's screens
        // the same way, then applies the same mobile-data prompt before calling
        // clickSmartBackupAppsService. It shares mBackupMessageDialog and the approval flag with
        // the full backup path.
        if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
            if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
                mContext.startActivity(intent);
            }
        } else if (mActivity.getBackupRestoreServiceState() == UBUploadBackupActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
            if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
                mContext.startActivity(intent);
            }
        }else {

            int activeNetwork = UBUtils.getActiveNetworkStatus(mContext);
            if (activeNetwork == UBUtils.NETWORK_3G || activeNetwork == UBUtils.NETWORK_4G) {
                if (mIsAllowMoblieBackup) {
                    clickSmartBackupAppsService();
                } else {
                    if (mBackupMessageDialog == null) {
                        mBackupMessageDialog = UTBackupDialog.createMessageDialog(mContext,
                                getString(R.string.backup_dialog_title_info),
                                getString(R.string.backup_dialog_message_network_info1), 1,
                                getString(R.string.backup_dialog_message_network_info2), 1,
                                false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                        mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                            @Override
                            public void onBackPressed() {
                                mBackupMessageDialog = null;
                            }
                        });
                        mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                            @Override
                            public void onClick(int id, int result) {
                                if (id == R.string.backup_button_name_dialog_3g) {
                                    mIsAllowMoblieBackup = true;
                                    clickSmartBackupAppsService();
                                } else if (id == R.string.backup_button_name_dialog_wifi) {
                                    try {
                                        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                mBackupMessageDialog.dismiss();
                                mBackupMessageDialog = null;

                            }

                        });
                        mBackupMessageDialog.show();
                    }
                }
            } else if (activeNetwork == UBUtils.NETWORK_WIFI) {
                clickSmartBackupAppsService();
            }
        }
    }

    /**
     * Rebuilds the work list with the popup enabled, so an empty result tells the user. The
     * service starts only when the rebuilt list has entries, with only the apps flag set. The app
     * manager then opens in backup mode.
     */
    private void clickSmartBackupAppsService() {

        startAppManager(true);

        UTAppDataManager tempDataManager = UTAppDataManager.getInstance(mContext);
        List<UTAppBackupInfo> tempAppList = tempDataManager.getAppWorkList();
        for (int i = 0; i < tempAppList.size(); i++) {
            UTAppBackupInfo mAInfo = tempAppList.get(i);
            UBLog.d(null, "2018.12.21 App name: "+ mAInfo.getName());
        }

        // When the list is empty nothing starts here; startAppManager has already shown its popup.
        if (tempAppList.size() > 0) {
            Intent service = new Intent(mContext, UTSmartBackupService.class);
            service.putExtra("EXTRA_BACKUP_TYPE", "20030002");
            service.putExtra("EXTRA_BACKUP_APPS", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(service);
            } else {
                mContext.startService(service);
            }

            Intent intent = new Intent(mContext, UBAppManagerActivity.class);
            intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
            mContext.startActivity(intent);

        }
    }

    /**
     * Toggles contacts without a support check and saves the new state as the manual backup pref.
     */
    private void setContactCheck() {
        if (mContactSwitch.isChecked()) {
            mContactSwitch.setChecked(false);
        } else {
            mContactSwitch.setChecked(true);
        }

        UBPrefPhoneShared.setMenualBackupContact(mContext, mContactSwitch.isChecked());
    }

    /**
     * Toggles only when call history is supported; otherwise the switch is forced off, including
     * while mSupportInfo is null. The pref is written from the switch's final state in both cases.
     */
    private void setCallLogCheck() {

        boolean isCall = false;
        if (mSupportInfo != null && mSupportInfo.getIsSupported("call")) {
            isCall = true;
        }

        if (isCall) {
            if (mCallLogSwitch.isChecked()) {
                mCallLogSwitch.setChecked(false);
            } else {
                mCallLogSwitch.setChecked(true);
            }
        } else {
            mCallLogSwitch.setChecked(false);
        }

        UBPrefPhoneShared.setMenualBackupCallHistory(mContext, mCallLogSwitch.isChecked());
    }

    /**
     * Same rule as setCallLogCheck, keyed on "message".
     */
    private void setMessageCheck() {

        boolean isMsg = false;
        if (mSupportInfo != null && mSupportInfo.getIsSupported("message")) {
            isMsg = true;
        }
        if (isMsg) {
            if (mMessageSwitch.isChecked()) {
                mMessageSwitch.setChecked(false);
            } else {
                mMessageSwitch.setChecked(true);
            }
        } else {
            mMessageSwitch.setChecked(false);
        }

        UBPrefPhoneShared.setMenualBackupMessage(mContext, mMessageSwitch.isChecked());
    }

    /**
     * Same rule as setCallLogCheck, keyed on "calendar".
     */
    private void setCalendarCheck() {

        boolean isCal = false;
        if (mSupportInfo != null && mSupportInfo.getIsSupported("calendar")) {
            isCal = true;
        }
        if (isCal) {
            if (mCalendarSwitch.isChecked()) {
                mCalendarSwitch.setChecked(false);
            } else {
                mCalendarSwitch.setChecked(true);
            }
        } else {
            mCalendarSwitch.setChecked(false);
        }

        UBPrefPhoneShared.setMenualBackupCalendar(mContext, mCalendarSwitch.isChecked());
    }

    /**
     * Apps toggle freely, like contacts, and the result is saved.
     */
    private void setAppsCheck() {
        if (mAppsSwitch.isChecked()) {
            mAppsSwitch.setChecked(false);
        } else {
            mAppsSwitch.setChecked(true);
        }

        UBPrefPhoneShared.setMenualBackupApps(mContext, mAppsSwitch.isChecked());
    }

    /**
     * The master switch is on only when all five kinds are on. The backup button is enabled when
     * at least one kind is on. Example: only contacts on gives master off and button enabled; none
     * on disables the button.
     */
    private void updatePhoneDataSwitch() {
        if (mContactSwitch.isChecked() && mCallLogSwitch.isChecked() && mMessageSwitch.isChecked() &&
                mCalendarSwitch.isChecked() && mAppsSwitch.isChecked()) {
            mPhoneDataSwitch.setChecked(true);
        } else {
            mPhoneDataSwitch.setChecked(false);
        }

        if (mContactSwitch.isChecked() || mCallLogSwitch.isChecked() || mMessageSwitch.isChecked() ||
                mCalendarSwitch.isChecked() || mAppsSwitch.isChecked()) {
            mPhoneDataBackupBtn.setEnabled(true);
        } else {
            mPhoneDataBackupBtn.setEnabled(false);
        }
    }

    /**
     * Rebuilds the app work list. First removeAllAppData and allCheckDeviceApp(true) run. Then
     * each backed-up app is matched to device apps by package name. A device app is flagged as
     * backed up when the backup's versionCode is at least the device's. Every device app left
     * unflagged is added under the device list's sort type.
     */
    private void startAppManager(boolean isMessage) {
        UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
        List<UTAppBackupInfo> tempAppDeviceList = appDataManager.getmAppDeviceListBackup();
        List<UTAppBackupInfo>tempAppBackupList = appDataManager.getAppBackupList();
        List<UTAppBackupInfo>tempAppWorkList = appDataManager.getAppWorkList();

        appDataManager.removeAllAppData(tempAppWorkList);
        appDataManager.allCheckDeviceApp(true);

        // A null backup list skips matching and shows a toast. removeAllAppData and
        // allCheckDeviceApp have already run by then.
        if(tempAppBackupList != null) {
            for (int i = 0; i < tempAppBackupList.size(); i++) {
                for (int j = 0; j < tempAppDeviceList.size(); j++) {
                    if (tempAppBackupList.get(i).getPackageName().equals(tempAppDeviceList.get(j).getPackageName()) == true) {
                        // Example: device v5 with backup v5 is flagged and skipped, while backup
                        // v3 leaves it unflagged so it is added. A flag set by an earlier match is
                        // never cleared here.
                        if (tempAppBackupList.get(i).getVersionCode() >= tempAppDeviceList.get(j).getVersionCode()) {
                            tempAppDeviceList.get(j).setIsBackupApp(true);
                        } else {
                            if (tempAppDeviceList.get(j).getIsBackupApp() == false) {
                                tempAppDeviceList.get(j).setIsBackupApp(false);
                            }
                        }
                    }

                }
            }

            for (int i1 = 0; i1 < tempAppDeviceList.size(); i1++) {
                UTAppBackupInfo appInfo = tempAppDeviceList.get(i1);
                if (appInfo.getIsBackupApp() == false) {
                    appDataManager.addWorkAppData(appInfo, appDataManager.getAppDeviceListSortType());
                }
            }

            UBLog.d(null, "app device size: " + tempAppDeviceList.size() + " backup size: " + tempAppBackupList.size());

            // The emptiness check reads the list reference fetched at the top. Only the apps-only
            // path passes true and gets the popup.
            if (tempAppWorkList.size() < 1) {
                if (isMessage == true) {
                    notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_backup_app);
                }
                return;
            }
        }else{
            Toast.makeText(mContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a one-button OK dialog. It is dismissed only when the clicked id equals
     * backup_button_name_ok.
     */
    private void notipopup(int titleResId, int contentResId) {
        UTBackupDialog infoDialog = UTBackupDialog.createMessageDialog(mContext, getString(titleResId),
                getString(contentResId), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
        infoDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int id, int result) {
                if (id == R.string.backup_button_name_ok) {
                    infoDialog.dismiss();
                }
            }
        });
        infoDialog.show();
    }
}
