/*
 * Lets the user pick which backed-up categories (contacts, call history, messages, calendar and
 * apps) to restore onto the device, shows the backup chosen for each, and starts
 * UTSmartRestoreService with that choice. The host UBDownloadRestoreActivity drives the screen.
 * onCreateView registers a listener with it, layoutInit binds the views and seeds the switches
 * from saved preferences, and the host's onRefreshBackupList callback fills in dates, counts,
 * support state and the default backup file for each category. Tapping start runs a chain of
 * checks before startRestoreService builds the service intent: battery, running service, data
 * present, mobile network consent, contact account choice and default SMS app. The selected file
 * IDs, chosen account name, device support info and mobile consent flag are fields shared across
 * these steps; support info stays null until the first refresh, and until then the call log,
 * message and calendar toggles cannot switch those categories on.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentRestore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRContact;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.UBDownloadRestoreActivity;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.UBoxTools.ui.AppList.UTRestoreAppListActivity;
import lg.uplusbox.UBoxTools.ui.progress.UBAppManagerActivity;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartBackupProgress;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartRestoreProgress;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartBRPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartRestoreSelPopup;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * The host must be a UBDownloadRestoreActivity, because onCreateView casts getActivity() to that
 * type and every flow below calls its methods for service state, progress release, deletion and
 * back handling.
 */
public class UBSmartRestoreFragment extends UBBaseFragment {
    /**
     * Set in onCreateView; the click handlers, dialog callbacks and the delayed SMS poll all read
     * the backup/restore service state through it.
     */
    private UBDownloadRestoreActivity mActivity;
    /**
     * Looked up by Build.MODEL on each onRefreshBackupList and null before the first one; the call
     * log, message and calendar toggles read a null value as not supported.
     */
    private UTBackupSettingManager.SupportInfo mSupportInfo;

    /**
     * Row layouts are click targets routed through mViewOnClickListener: the check layouts toggle
     * a category, the date layouts open the backup picker, and the apps list layout opens the app
     * list or a progress screen.
     */
    private LinearLayout mPhoneDataRestoreBtn, mPhoneDataLayout, mContactLayout, mContactDateLayout, mCallLogLayout, mCallLogDateLayout, mMessageLayout, mMessageDateLayout, mCalendarLayout, mCalendarDateLayout, mAppsLayout, mAppsListLayout;
    private Switch mPhoneDataSwitch, mContactSwitch, mAppsSwitch, mCallLogSwitch, mMessageSwitch, mCalendarSwitch;
    private TextView mAutoBackupSettingGo, mContactDate, mContactCount, mContactDateCount, mCallLogDate, mCallLogCount, mCallLogDateCount, mMessageDate, mMessageCount, mMessageDateCount, mCalendarDate, mCalendarCount, mCalendarDateCount, mAppsDate, mAppsCount, mAllDataAppsRestore;
    /**
     * Delete rows open a confirmation that removes the backup currently selected for that
     * category; onRefreshBackupList disables them when the category has no backup.
     */
    private LinearLayout mContactDelete, mCallLogDelete, mMessageDelete, mCalendarDelete;

    /**
     * Taken from getContext() in onCreateView and used for preferences, dialogs, services and
     * activity launches throughout.
     */
    private Context mContext;
    private final int MAX_PAGING_COUNT = 10;
    /**
     * Becomes true once the user picks the mobile-data button in the network prompt, so later taps
     * on 3G or 4G skip the prompt; the all-data flow and the apps flow share it, and onDestroy
     * clears it.
     */
    private boolean mIsAllowMoblieRestore = false;
    private View mRootLayout;
    /**
     * Each of these four IDs starts as file entry 0 of its category list in onRefreshBackupList,
     * is replaced when the user picks another backup in showSelectRestoreList, and is passed both
     * as a restore extra and to the delete popup; it stays null if no backup list has been shown.
     */
    private String mSelectedContactID;
    private String mSelectedCallLogID;
    private String mSelectedMessageID;
    private String mSelectedCalendarID;

    /**
     * Holds the Google account name chosen in the account dialog, or null when the phone entry was
     * chosen or no Google account exists; startRestoreService passes it as the contact account
     * extra.
     */
    private String mRestoreAccountName;

    /**
     * Creates the fragment with an empty argument bundle; no argument is read back anywhere in
     * this class.
     */
    public static UBSmartRestoreFragment init() {
        UBSmartRestoreFragment f = new UBSmartRestoreFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment's listener with the host under slot 1, so the host can forward
        // back, tab and refresh events here; mActivity and mContext must be set before any other
        // method runs.
        mActivity = (UBDownloadRestoreActivity)getActivity();
        mContext = getContext();
        mActivity.setOnUBDownloadRestoreActivityListener(mUBDownloadRestoreActivityListener, 1);

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the root is also kept in mRootLayout for the later findViewById calls.
        mRootLayout = inflater.inflate(R.layout.ub_smart_restore_fragment, container, false);
        UBFontUtils.setGlobalFont(mActivity, mRootLayout);

        return mRootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // View binding waits until here, because it needs mRootLayout and mContext, which
        // onCreateView sets.
        layoutInit();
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
        // Drops mobile-data consent, so a newly created fragment asks again before restoring over
        // 3G or 4G.
        mIsAllowMoblieRestore = false;
        super.onDestroy();
    }

    /**
     * Counts poll rounds in checkSMSStartService; onActivityResult resets it to 0 before the first
     * round.
     */
    private int checkCountService = 0;

    /**
     * Polls for the SMS app change every 2100 ms. Trace from count 0: each null result with count
     * at most 30 increments the count and schedules another round, so 32 checks run in about 67
     * seconds before the 32nd null result (count 31) gives up and only releases the loading
     * progress. A non-null result releases the progress and starts the restore.
     */
    private void checkSMSStartService() {
        if(mActivity!=null)
            mActivity.refreshSync();

        // The Handler is created on the calling thread, which here is the UI thread, so the
        // runnable can touch the host and start activities.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Stops polling if the host is closing, releasing its loading progress so it is
                // not left on screen.
                if(mActivity.isFinishing()){
                    if(mActivity!=null)
                        mActivity.londingProgressSyncRelease();
                    return;
                }

                // A non-null result counts as ready, the same test onActivityResult applies before
                // starting the restore.
                String textAppName = UTUtils.getDafaultSmsApp(mContext);
                if(textAppName==null){
                    // Each retry re-enters checkSMSStartService, so the host's refreshSync runs
                    // again before every wait.
                    if(checkCountService <= 30){
                        checkCountService++;
                        checkSMSStartService();
                    }else{
                        if(mActivity!=null)
                            mActivity.londingProgressSyncRelease();
                    }
                }else{
                    // The loading progress is released before startRestoreService, which may open
                    // the restore progress screen.
                    if(mActivity!=null)
                        mActivity.londingProgressSyncRelease();
                    startRestoreService();
                }
            }
        }, 2100L);
    }

    /**
     * Handles the return from the default SMS app request made in showPopupCheck_01_SMS. Only
     * RESULT_OK is acted on; any other result leaves the restore not started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UBLog.d(null, "onActivityResult requestCode: " + requestCode);
        // Other request codes are ignored, so results for other requests made by this fragment do
        // nothing here.
        if (requestCode == UBDownloadRestoreActivity.REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                String textAppName = UTUtils.getDafaultSmsApp(mContext);
                if(textAppName!=null){
                    //기본 메시지 앱이 UBox 인경우 메시지 복원을 시작함.
                    startRestoreService();
                }else{
                    // The SMS app check has not yet reported ready, so polling starts with a fresh
                    // retry budget instead of giving up at once.
                    checkCountService = 0;
                    checkSMSStartService();
                }
            }
        }
    }

    /**
     * Binds every row and switch, attaches the shared click listener, and restores each category
     * switch from its saved preference, so the user's last selection is shown before any backup
     * data is known.
     */
    private void layoutInit() {
        mPhoneDataLayout = (LinearLayout)mRootLayout.findViewById(R.id.smart_phonedata_restore_check_layout);
        mPhoneDataLayout.setOnClickListener(mViewOnClickListener);
        mPhoneDataSwitch = (Switch)mRootLayout.findViewById(R.id.smart_phonedata_restore_check);
        mPhoneDataRestoreBtn = (LinearLayout)mRootLayout.findViewById(R.id.smart_restore_all_data);
        mPhoneDataRestoreBtn.setOnClickListener(mViewOnClickListener);

        mContactLayout = (LinearLayout)mRootLayout.findViewById(R.id.smart_contact_restore_check_layout);
        mContactLayout.setOnClickListener(mViewOnClickListener);
        mContactDateLayout = (LinearLayout)mRootLayout.findViewById(R.id.smart_restore_contact_date_layout);
        mContactDateLayout.setOnClickListener(mViewOnClickListener);
        mContactSwitch = (Switch)mRootLayout.findViewById(R.id.smart_contact_restore_check);
        mContactDate = (TextView)mRootLayout.findViewById(R.id.smart_restore_contact_date);
        mContactDateCount = (TextView)mRootLayout.findViewById(R.id.smart_restore_contact_date_count);
        mContactCount = (TextView)mRootLayout.findViewById(R.id.smart_restore_contact_count);
        mContactDelete = (LinearLayout)mRootLayout.findViewById(R.id.restore_contact_delete);
        mContactDelete.setOnClickListener(mViewOnClickListener);

        mCallLogLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_callhistory_restore_check_layout);
        mCallLogLayout.setOnClickListener(mViewOnClickListener);
        mCallLogDateLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_restore_callhistory_date_layout);
        mCallLogDateLayout.setOnClickListener(mViewOnClickListener);
        mCallLogSwitch = (Switch) mRootLayout.findViewById(R.id.smart_calllog_restore_check);
        mCallLogDate = (TextView) mRootLayout.findViewById(R.id.smart_restore_callhistory_date);
        mCallLogDateCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_callhistory_date_count);
        mCallLogCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_callhistory_count);
        mCallLogDelete = (LinearLayout) mRootLayout.findViewById(R.id.restore_callhistory_delete);
        mCallLogDelete.setOnClickListener(mViewOnClickListener);

        mMessageLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_message_restore_check_layout);
        mMessageLayout.setOnClickListener(mViewOnClickListener);
        mMessageDateLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_restore_message_date_layout);
        mMessageDateLayout.setOnClickListener(mViewOnClickListener);
        mMessageSwitch = (Switch) mRootLayout.findViewById(R.id.smart_message_restore_check);
        mMessageDate = (TextView) mRootLayout.findViewById(R.id.smart_restore_message_date);
        mMessageDateCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_message_date_count);
        mMessageCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_message_count);
        mMessageDelete = (LinearLayout) mRootLayout.findViewById(R.id.restore_message_delete);
        mMessageDelete.setOnClickListener(mViewOnClickListener);

        mCalendarLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_calendar_restore_check_layout);
        mCalendarLayout.setOnClickListener(mViewOnClickListener);
        mCalendarDateLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_restore_calendar_date_layout);
        mCalendarDateLayout.setOnClickListener(mViewOnClickListener);
        mCalendarSwitch = (Switch) mRootLayout.findViewById(R.id.smart_calendar_restore_check);
        mCalendarDate = (TextView) mRootLayout.findViewById(R.id.smart_restore_calendar_date);
        mCalendarDateCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_calendar_date_count);
        mCalendarCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_calendar_count);
        mCalendarDelete = (LinearLayout) mRootLayout.findViewById(R.id.restore_calendar_delete);
        mCalendarDelete.setOnClickListener(mViewOnClickListener);

        mAppsLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_apps_restore_check_layout);
        mAppsLayout.setOnClickListener(mViewOnClickListener);
        mAppsListLayout = (LinearLayout) mRootLayout.findViewById(R.id.smart_apps_list_layout);
        mAppsListLayout.setOnClickListener(mViewOnClickListener);
        mAppsSwitch = (Switch) mRootLayout.findViewById(R.id.smart_apps_restore_check);
        mAppsDate = (TextView) mRootLayout.findViewById(R.id.smart_restore_app_date);
        mAppsCount = (TextView) mRootLayout.findViewById(R.id.smart_restore_app_count);

        // These preference values may later be forced off by onRefreshBackupList when the model
        // does not support a category; that only changes the switch, not the stored preference.
        mContactSwitch.setChecked(UBPrefPhoneShared.getMenualRestoreContact(mContext));
        mCallLogSwitch.setChecked(UBPrefPhoneShared.getMenualRestoreCallHistory(mContext));
        mMessageSwitch.setChecked(UBPrefPhoneShared.getMenualRestoreMessage(mContext));
        mCalendarSwitch.setChecked(UBPrefPhoneShared.getMenualRestoreCalendar(mContext));
        mAppsSwitch.setChecked(UBPrefPhoneShared.getMenualRestoreApps(mContext));

        // The master switch and the start button are derived from the five category switches, so
        // they are recomputed after seeding.
        updatePhoneDataSwitch();
    }

    /**
     * Used before app restore on Android 11 and later when the app may not install packages. OK
     * opens the system screen for this package's unknown-sources permission through a package:
     * URI; Cancel only closes the dialog.
     */
    protected void showUnKnownPopup() {
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(mContext
                , new int[]{R.string.cancel, R.string.ok});

        dialog.addTextView(getResources().getString(R.string.ub_app_install_check));

        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                switch (id) {
                    case R.string.cancel:
                        break;
                    case R.string.ok:
                        // The package: URI makes the settings screen open directly on this app's
                        // own install permission entry.
                        startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName())));
                        break;
                }
                // Dismissal runs after either button, so the dialog closes even for an id that
                // matches no case.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single network prompt shared by the all-data and apps flows; while it is non-null a prompt
     * is already showing, so repeated taps do not stack dialogs. It is cleared on back press and
     * after any button.
     */
    private UTBackupDialog mBackupMessageDialog = null;

    /**
     * Entry point for the start button. If a restore or backup service is already running, it
     * reopens the matching progress screen and stops there. Otherwise it checks that at least one
     * category has data to restore, then applies the network rule before moving on to
     * clickSmartRestoreAllDataProcess.
     */
    private void clickSmartRestoreAllData() {
        if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
            Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
            mContext.startActivity(intent);
            return;
        } else if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
            Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
            mContext.startActivity(intent);
            return;
        }
        // 복원 데이터가 있는지 체크
        UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
        // Each list holds every stored backup for its category; a null or empty list means that
        // category has nothing to restore.
        ArrayList<UTDeviceBackupInfo> contact = manager.getContactAllBackupList();
        ArrayList<UTDeviceBackupInfo> callLog = manager.getCallHistoryAllBackupList();
        ArrayList<UTDeviceBackupInfo> message = manager.getMessageAllBackupList();
        ArrayList<UTDeviceBackupInfo> calendar = manager.getCalendarAllBackupList();

        // A category counts only when its switch is on and its list is non-empty; for example,
        // contacts switched on with two stored backups gives restoreContact true, while contacts
        // switched on with an empty list gives false.
        boolean restoreContact = (mContactSwitch.isChecked() && contact != null && contact.size() > 0) ? true : false;
        boolean restoreCallLog = (mCallLogSwitch.isChecked() && callLog != null && callLog.size() > 0) ? true : false;
        boolean restoreMessage = (mMessageSwitch.isChecked() && message != null && message.size() > 0) ? true : false;
        boolean restoreCalendar = (mCalendarSwitch.isChecked() && calendar != null && calendar.size() > 0) ? true : false;
        boolean restoreApps = false;

        // Rebuilds the app work list without the empty-list popup, so a non-empty work list alone
        // marks apps as restorable here; startRestoreService checks the apps switch again when
        // building the intent.
        startAppManagerRestore(false);
        List<UTAppBackupInfo> appWorkList = UTAppDataManager.getInstance(mContext).getAppWorkList();
        if (appWorkList.size() > 0) {
            restoreApps = true;
        }

        // With no category restorable, an info popup is shown and no network check or service
        // start happens.
        if (!restoreContact && !restoreCallLog && !restoreMessage && !restoreCalendar && !restoreApps) {
            notipopup(R.string.backup_dialog_title_info, R.string.ub_smart_restore_no_data);
            return;
        }
        // 3G and 4G need consent, Wi-Fi proceeds directly, and any other status matches no case,
        // so nothing happens and no message is shown.
        int activeNetworkType = UBUtils.getActiveNetworkStatus(mContext);
        switch (activeNetworkType) {
            case UBUtils.NETWORK_3G:
            case UBUtils.NETWORK_4G:
                // Consent already given during this fragment's life skips the prompt.
                if (mIsAllowMoblieRestore) {
                    clickSmartRestoreAllDataProcess();
                } else {
                    // A prompt that is already showing is left alone, so a second tap while it is
                    // up does nothing.
                    if (mBackupMessageDialog == null) {
                        mBackupMessageDialog = UTBackupDialog.createMessageDialog(mContext, getString(R.string.backup_dialog_title_info)
                                , getString(R.string.backup_dialog_message_network_info1), 1
                                , getString(R.string.backup_dialog_message_network_info3), 1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                        // Back press only clears the reference, so the next tap can build a fresh
                        // prompt.
                        mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {

                            @Override
                            public void onBackPressed() {
                                mBackupMessageDialog = null;
                            }
                        });
                        mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {

                            @Override
                            public void onClick(int resId, int selectIndex) {
                                switch (resId) {
                                    // The Wi-Fi button opens Wi-Fi settings and does not start the
                                    // restore; the user must tap start again once connected. A
                                    // failure to open settings is caught and printed instead of
                                    // crashing.
                                    case R.string.backup_button_name_dialog_wifi:
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // The mobile-data button records consent for the rest of this
                                    // fragment's life and continues the restore right away.
                                    case R.string.backup_button_name_dialog_3g:
                                        mIsAllowMoblieRestore = true;
                                        clickSmartRestoreAllDataProcess();
                                        break;
                                }
                                // Runs after either button, so the prompt closes and its reference
                                // is cleared in every button case.
                                mBackupMessageDialog.dismiss();
                                mBackupMessageDialog = null;
                            }
                        });
                        mBackupMessageDialog.show();
                    }
                }
                break;
            // Wi-Fi needs no consent, so the restore continues straight to the account and SMS
            // checks.
            case UBUtils.NETWORK_WIFI:
                clickSmartRestoreAllDataProcess();
                break;
        }
    }

    /**
     * Orders the pre-restore dialogs: the account choice when contacts are on, then the SMS
     * default app check, then the service. The account dialog calls showPopupCheck_01_SMS itself,
     * so message handling is still checked when contacts are on.
     */
    private void clickSmartRestoreAllDataProcess() {
        if (mContactSwitch.isChecked()) {
            showPopupCheck_00_Account();
        } else if (mMessageSwitch.isChecked() && !UBUtils.isUBoxDefaultSmsApp(mContext)) {
            showPopupCheck_01_SMS();
        } else {
            startRestoreService();
        }
    }

    /**
     * Apps-only variant of the start flow. While a service runs, it opens the app manager when the
     * work list has entries, otherwise the matching progress screen. When idle, it applies the
     * same 3G/4G consent rule before clickSmartRestoreAppsService.
     */
    private void clickSmartRestoreApps() {
        if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
            if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
                mContext.startActivity(intent);
            }
        } else if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
            if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
                mContext.startActivity(intent);
            }
        } else {
            // Same network rule as clickSmartRestoreAllData: consent for 3G and 4G, direct for
            // Wi-Fi, nothing for any other status.
            int activeNetworkType = UBUtils.getActiveNetworkStatus(mContext);
            switch (activeNetworkType) {
                case UBUtils.NETWORK_3G:
                case UBUtils.NETWORK_4G:
                    if (mIsAllowMoblieRestore) {
                        clickSmartRestoreAppsService();
                    } else {
                        if (mBackupMessageDialog == null) {
                            mBackupMessageDialog = UTBackupDialog.createMessageDialog(mContext, getString(R.string.backup_dialog_title_info)
                                    , getString(R.string.backup_dialog_message_network_info1), 1
                                    , getString(R.string.backup_dialog_message_network_info3), 1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                            mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {

                                @Override
                                public void onBackPressed() {
                                    mBackupMessageDialog = null;
                                }
                            });
                            mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {

                                @Override
                                public void onClick(int resId, int selectIndex) {
                                    switch (resId) {
                                        case R.string.backup_button_name_dialog_wifi:
                                            try {
                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case R.string.backup_button_name_dialog_3g:
                                            mIsAllowMoblieRestore = true;
                                            clickSmartRestoreAppsService();
                                            break;
                                    }
                                    mBackupMessageDialog.dismiss();
                                    mBackupMessageDialog = null;
                                }
                            });
                            mBackupMessageDialog.show();
                        }
                    }
                    break;
                case UBUtils.NETWORK_WIFI:
                    clickSmartRestoreAppsService();
                    break;
            }
        }
    }

    /**
     * Rebuilds the app work list with isAction true, so an empty result shows the
     * no-installable-app popup; otherwise it starts the restore service for apps alone and opens
     * the app manager screen.
     */
    private void clickSmartRestoreAppsService() {
        // Must run first: the work list read on the next line is the one this call has just
        // rebuilt.
        startAppManagerRestore(true);
        List<UTAppBackupInfo> appWorkList = UTAppDataManager.getInstance(mContext).getAppWorkList();
        for (int ix = 0; ix < appWorkList.size(); ix++) {
            UBLog.d(null, "2018.12.21 App name: " + appWorkList.get(ix).getName());
        }
        // Only apps reach the service here; the other category extras are left out of this intent.
        if (appWorkList.size() > 0) {
            Intent intent = new Intent(mContext, UTSmartRestoreService.class);
            intent.putExtra("EXTRA_BACKUP_TYPE", "20030002");
            intent.putExtra("EXTRA_RESTORE_APPS", true);
            // From Android 8.0 a service started from the app must be started as a foreground
            // service, and it must then call startForeground soon or the system stops it; older
            // releases use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
            // The app manager screen opens right after the service starts, so the user sees the
            // per-app install progress.
            Intent managerIntent = new Intent(mContext, UBAppManagerActivity.class);
            managerIntent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
            mContext.startActivity(managerIntent);
        }
    }

    /**
     * Single handler for every clickable row; the view id chooses the action, and disabled views
     * do not receive clicks, so rows that onRefreshBackupList disabled never reach it.
     */
    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // While a backup or restore service is running, every row ignores taps except the
            // start button and the apps list, which both lead to progress screens.
            if (id != R.id.smart_restore_all_data && id != R.id.smart_apps_list_layout &&
                    mActivity.isBackupRestoreServiceRnuning()) {
                return;
            }

            // During a running service the apps list also ignores taps when the matching apps
            // preference is off; for example, a running backup with the backup-apps preference
            // false returns here.
            if (id == R.id.smart_apps_list_layout) {
                if (!UBPrefPhoneShared.getMenualBackupApps(mContext) &&
                        mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
                    return;
                } else if (!UBPrefPhoneShared.getMenualRestoreApps(mContext) &&
                        mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
                    return;
                }
            }

            switch (id) {
                case R.id.smart_phonedata_restore_check_layout:
                    // The master row sets every category to the opposite of the master switch's
                    // current state, but only where the row is enabled and, for call log, message
                    // and calendar, the model supports it. Each result is saved to preferences.
                    // For example, turning on while call log is unsupported leaves call log off,
                    // so updatePhoneDataSwitch keeps the master switch off.
                    boolean checked = !mPhoneDataSwitch.isChecked();

                    boolean isAbled = false;

                    isAbled = checked;
                    if (isAbled && mContactLayout.isEnabled()) {
                        isAbled = true;
                    } else {
                        isAbled = false;
                    }
                    mContactSwitch.setChecked(isAbled);
                    UBPrefPhoneShared.setMenualRestoreContact(mContext, isAbled);

                    // A null mSupportInfo counts as unsupported, so before the first refresh these
                    // three categories stay off.
                    boolean isCallLogSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("call")) ? true : false;
                    isAbled = checked;
                    if (isAbled && isCallLogSupport && mCallLogLayout.isEnabled()) {
                        isAbled = true;
                    } else {
                        isAbled = false;
                    }
                    mCallLogSwitch.setChecked(isAbled);
                    UBPrefPhoneShared.setMenualRestoreCallHistory(mContext, isAbled);

                    boolean isMessageSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("message")) ? true : false;
                    isAbled = checked;
                    if (isAbled && isMessageSupport && mMessageLayout.isEnabled()) {
                        isAbled = true;
                    } else {
                        isAbled = false;
                    }
                    mMessageSwitch.setChecked(isAbled);
                    UBPrefPhoneShared.setMenualRestoreMessage(mContext, isAbled);

                    boolean isCalendarSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("calendar")) ? true : false;
                    isAbled = checked;
                    if (isAbled && isCalendarSupport && mCalendarLayout.isEnabled()) {
                        isAbled = true;
                    } else {
                        isAbled = false;
                    }
                    mCalendarSwitch.setChecked(isAbled);
                    UBPrefPhoneShared.setMenualRestoreCalendar(mContext, isAbled);

                    // The apps check depends only on the row being enabled; there is no model
                    // support test for apps.
                    isAbled = checked;
                    if (isAbled && mAppsLayout.isEnabled()) {
                        isAbled = true;
                    } else {
                        isAbled = false;
                    }
                    mAppsSwitch.setChecked(isAbled);
                    UBPrefPhoneShared.setMenualRestoreApps(mContext, isAbled);

                    updatePhoneDataSwitch();

                    break;
                // Each single-category toggle is followed by a master recompute, so the master
                // switch and start button stay consistent with the five switches.
                case R.id.smart_contact_restore_check_layout:
                    setContactCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_callhistory_restore_check_layout:
                    setCallLogCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_message_restore_check_layout:
                    setMessageCheck();
                    updatePhoneDataSwitch();
                    break;
                case R.id.smart_calendar_restore_check_layout:
                    setCalendarCheck();
                    updatePhoneDataSwitch();
                    break;
                // On Android 11 and later, if the app may not install packages, the settings popup
                // is shown and the switch is left unchanged.
                case R.id.smart_apps_restore_check_layout:
                    PackageManager packageManager = mContext.getPackageManager();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!packageManager.canRequestPackageInstalls()) {
                            showUnKnownPopup();
                            return;
                        }
                    }
                    setAppsCheck();
                    updatePhoneDataSwitch();
                    break;
                // Date rows open the picker for that category; a pick replaces the shown date and
                // count and the file ID used for restore and delete.
                case R.id.smart_restore_contact_date_layout:
                    showSelectRestoreList(UBSmartRestoreSelPopup.TYPE_CONTACT);
                    break;
                case R.id.smart_restore_callhistory_date_layout:
                    showSelectRestoreList(UBSmartRestoreSelPopup.TYPE_CALL_LOG);
                    break;
                case R.id.smart_restore_message_date_layout:
                    showSelectRestoreList(UBSmartRestoreSelPopup.TYPE_MESSAGE);
                    break;
                case R.id.smart_restore_calendar_date_layout:
                    showSelectRestoreList(UBSmartRestoreSelPopup.TYPE_CALENDAR);
                    break;
                // Same install permission gate as the apps switch; while a service runs this row
                // leads to a progress screen, and when idle it opens the app list.
                case R.id.smart_apps_list_layout:
                    packageManager = mContext.getPackageManager();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!packageManager.canRequestPackageInstalls()) {
                            showUnKnownPopup();
                            return;
                        }
                    }

                    // A running service sends the user to the app manager if the work list has
                    // entries, otherwise to the matching progress screen, and the app list
                    // activity is not opened.
                    if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
                        if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                            Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                            intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
                            mContext.startActivity(intent);
                        }
                        return;
                    }else if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
                        if (UTAppDataManager.getInstance(mContext).getAppWorkList().size() > 0) {
                            Intent intent = new Intent(mContext, UBAppManagerActivity.class);
                            intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
                            mContext.startActivity(intent);
                        }
                        return;
                    }else{
                        // With no service running, the row opens the list of backed-up apps.
                        Intent intent = new Intent(mContext, UTRestoreAppListActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                // A low battery blocks the start and lets the host show its warning instead.
                case R.id.smart_restore_all_data:
                    if (mActivity.isBattcheckLow()) {
                        mActivity.showBattLow();
                        return;
                    }
                    clickSmartRestoreAllData();
                    break;
                // Each delete row passes its own fixed type code and the file ID currently
                // selected for that category; the host deletes only after the user confirms in
                // showDeletePopup.
                case R.id.restore_contact_delete:
                    showDeletePopup("1005", mSelectedContactID);
                    break;
                case R.id.restore_callhistory_delete:
                    showDeletePopup("1006", mSelectedCallLogID);
                    break;
                case R.id.restore_message_delete:
                    showDeletePopup("1007", mSelectedMessageID);
                    break;
                case R.id.restore_calendar_delete:
                    showDeletePopup("1010", mSelectedCalendarID);
                    break;
            }
        }
    };

    /**
     * Receives the host's events: close and back both defer to the host's default back handling,
     * selection may show the coach guide, and onRefreshBackupList repaints all category rows from
     * stored backup data.
     */
    private UBDownloadRestoreActivity.UBDownloadRestoreActivityListener mUBDownloadRestoreActivityListener = new UBDownloadRestoreActivity.UBDownloadRestoreActivityListener() {
        @Override
        public void onClosePressed() {
            // Both close and back end in the host's superOnBackPressed, so this fragment adds no
            // back handling of its own.
            mActivity.superOnBackPressed();
        }

        @Override
        public void onBackPressed() {
            mActivity.superOnBackPressed();
        }

        @Override
        public void onTabClick() {
        }

        // The coach guide is shown each time this tab is selected while the guide preference is
        // set.
        @Override
        public void onSelected() {
            if(UBPrefPhoneShared.getSBRGuideDisplay(mContext)){
                mActivity.showCoachGuide();
            }

            UBLog.d("UBSmartRestoreFragment", "onSelected() 3g 4g");
        }

        @Override
        public void onDeSeleted() {
            UBLog.d("UBSmartRestoreFragment", "onDeSeleted() 3g 4g");
        }

        @Override
        public void onFlicking(int x) {
        }

        // Repaints the screen from the current backup data. The label block and the data block are
        // wrapped separately, so a failure in one still lets the other run; any exception in the
        // data block stops the remaining rows and is only printed.
        @Override
        public void onRefreshBackupList() {
            try {
                // The start button label shows the idle text unless a restore or backup service is
                // running, in which case it shows that state.
                TextView restoreText = (TextView) mRootLayout.findViewById(R.id.smart_restore_all_data_text);
                restoreText.setText("시작");
                if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
                    restoreText.setText("내려 받기 중");
                } else if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
                    restoreText.setText("올리기 중");
                }
            } catch (Exception e) {
            }

            try {
                UTBackupSettingManager settingManager = UTBackupSettingManager.getInstance(mContext);
                UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
                // Support info is cached in mSupportInfo here, so the toggle handlers can check it
                // later without another lookup.
                mSupportInfo = settingManager.getSupportedInfo(Build.MODEL);

                // 연락처 업데이트
                ArrayList<UTDeviceBackupInfo> contact = manager.getContactAllBackupList();
                if (contact != null && contact.size() > 0) {
                    // Entry 0 becomes the default selection; its file ID, item count and date are
                    // what a restore without a picker choice will use.
                    UTDeviceBackupInfo lastBackupInfo = contact.get(0);

                    mSelectedContactID = lastBackupInfo.getFileID();
                    mContactCount.setText(String.valueOf(lastBackupInfo.getDataCount()) + " 개");
                    mContactDate.setText(UTUtils.getDateFormat2(lastBackupInfo.getDate()) + " 저장");

                    // The count shown beside the date caps manual and auto backups at 3 each. For
                    // example, 5 manual and 1 auto gives 3 + 1 = 4, shown as "(4)" with the date
                    // underlined; a total of 1 or less clears the count and leaves the date plain.
                    int menualSize = manager.getContactMenualBackupList().size();
                    int autoSize = manager.getContactAutoBackupList().size();

                    menualSize = menualSize > 3 ? 3 : menualSize;
                    autoSize = autoSize > 3 ? 3 : autoSize;

                    // The total is the number of backups offered in the picker as shown here, at
                    // most 6.
                    int totalSize = menualSize + autoSize;
                    if (totalSize > 1) {
                        mContactDateCount.setText("(" + totalSize + ")");

                        String text = mContactDate.getText().toString();
                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        mContactDate.setText(content);
                    } else {
                        mContactDateCount.setText("");
                    }
                    mContactLayout.setEnabled(true);
                    mContactDateLayout.setEnabled(true);
                    mContactDate.setEnabled(true);
                    mContactDelete.setEnabled(true);
                } else {
                    try {
                        // The return value of getBackupCount is not used; if the call throws, the
                        // rest of this row's update is skipped and the exception is printed.
                        SBRContact contct = SBRContact.getInstance(mContext);
                        contct.getBackupCount();
                        mContactDate.setText(getString(R.string.backup_default_none_backup));
                        mContactCount.setText("");
                        mContactDateCount.setText("");
                        // The contact row stays enabled with no backup, so its switch can still be
                        // toggled; the date row, date text and delete row are disabled.
                        mContactLayout.setEnabled(true);
                        mContactDateLayout.setEnabled(false);
                        mContactDate.setEnabled(false);
                        mContactDelete.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 통화내용 업데이트
                boolean isSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("call")) ? true : false;
                // Call log, message and calendar each have three states: supported with backups
                // (filled in like contacts), supported without backups (empty row, switch still
                // usable), and unsupported (row disabled and switch forced off).
                ArrayList<UTDeviceBackupInfo> callLog = manager.getCallHistoryAllBackupList();
                if (isSupport && callLog != null && callLog.size() > 0) {
                    UTDeviceBackupInfo lastBackupInfo = callLog.get(0);

                    mSelectedCallLogID = lastBackupInfo.getFileID();
                    mCallLogCount.setText(String.valueOf(lastBackupInfo.getDataCount()) + " 개");
                    mCallLogDate.setText(UTUtils.getDateFormat2(lastBackupInfo.getDate()) + " 저장");

                    int menualSize = manager.getCallHistoryMenualBackupList().size();
                    int autoSize = manager.getCallHistoryAutoBackupList().size();

                    menualSize = menualSize > 3 ? 3 : menualSize;
                    autoSize = autoSize > 3 ? 3 : autoSize;

                    int totalSize = menualSize + autoSize;
                    if (totalSize > 1) {
                        mCallLogDateCount.setText("(" + totalSize + ")");

                        String text = mCallLogDate.getText().toString();
                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        mCallLogDate.setText(content);
                    } else {
                        mCallLogDateCount.setText("");
                    }
                    mCallLogLayout.setEnabled(true);
                    mCallLogDateLayout.setEnabled(true);
                    mCallLogDate.setEnabled(true);
                    mCallLogDelete.setEnabled(true);
                } else if (isSupport) {
                    try {
                        SBRContact contct = SBRContact.getInstance(mContext);
                        contct.getBackupCount();
                        mCallLogDate.setText(getString(R.string.backup_default_none_backup));
                        mCallLogCount.setText("");
                        mCallLogDateCount.setText("");
                        mCallLogLayout.setEnabled(true);
                        mCallLogDateLayout.setEnabled(false);
                        mCallLogDate.setEnabled(false);
                        mCallLogDelete.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The unsupported state turns the switch off on screen only; the stored
                    // preference keeps its value until a toggle saves it again.
                    mCallLogCount.setText("");
                    mCallLogLayout.setEnabled(false);
                    mCallLogDateLayout.setEnabled(false);
                    mCallLogDate.setText(getString(R.string.backup_default_not_supported));
                    mCallLogDateCount.setText("");
                    mCallLogSwitch.setChecked(false);
                    mCallLogDate.setEnabled(false);
                    mCallLogDelete.setEnabled(false);

                }

                // 문자메시지 업데이트
                isSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("message")) ? true : false;
                // Same three-state handling as call log, keyed on the model's "message" support
                // flag.
                ArrayList<UTDeviceBackupInfo> message = manager.getMessageAllBackupList();
                if (isSupport && message != null && message.size() > 0) {
                    UTDeviceBackupInfo lastBackupInfo = message.get(0);

                    mSelectedMessageID = lastBackupInfo.getFileID();
                    mMessageCount.setText(String.valueOf(lastBackupInfo.getDataCount()) + " 개");
                    mMessageDate.setText(UTUtils.getDateFormat2(lastBackupInfo.getDate()) + " 저장");

                    int menualSize = manager.getMessageMenualBackupList().size();
                    int autoSize = manager.getMessageAutoBackupList().size();

                    menualSize = menualSize > 3 ? 3 : menualSize;
                    autoSize = autoSize > 3 ? 3 : autoSize;

                    int totalSize = menualSize + autoSize;
                    if (totalSize > 1) {
                        mMessageDateCount.setText("(" + totalSize + ")");

                        String text = mMessageDate.getText().toString();
                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        mMessageDate.setText(content);
                    } else {
                        mMessageDateCount.setText("");
                    }
                    mMessageLayout.setEnabled(true);
                    mMessageDateLayout.setEnabled(true);
                    mMessageDate.setEnabled(true);
                    mMessageDelete.setEnabled(true);
                } else if (isSupport) {
                    try {
                        SBRContact contct = SBRContact.getInstance(mContext);
                        contct.getBackupCount();
                        mMessageDate.setText(getString(R.string.backup_default_none_backup));
                        mMessageCount.setText("");
                        mMessageDateCount.setText("");
                        mMessageLayout.setEnabled(true);
                        mMessageDateLayout.setEnabled(false);
                        mMessageDate.setEnabled(false);
                        mMessageDelete.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mMessageCount.setText("");
                    mMessageLayout.setEnabled(false);
                    mMessageDateLayout.setEnabled(false);
                    mMessageDate.setText(getString(R.string.backup_default_not_supported));
                    mMessageDateCount.setText("");
                    mMessageSwitch.setChecked(false);
                    mMessageDate.setEnabled(false);
                    mMessageDelete.setEnabled(false);
                }

                // 캘린더 업데이트
                isSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("calendar")) ? true : false;
                // Same three-state handling as call log, keyed on the model's "calendar" support
                // flag.
                ArrayList<UTDeviceBackupInfo> calendar = manager.getCalendarAllBackupList();
                if (isSupport && calendar != null && calendar.size() > 0) {
                    UTDeviceBackupInfo lastBackupInfo = calendar.get(0);

                    mSelectedCalendarID = lastBackupInfo.getFileID();
                    mCalendarCount.setText(String.valueOf(lastBackupInfo.getDataCount()) + " 개");
                    mCalendarDate.setText(UTUtils.getDateFormat2(lastBackupInfo.getDate()) + " 저장");

                    int menualSize = manager.getCalendarMenualBackupList().size();
                    int autoSize = manager.getCalendarAutoBackupList().size();

                    menualSize = menualSize > 3 ? 3 : menualSize;
                    autoSize = autoSize > 3 ? 3 : autoSize;

                    int totalSize = menualSize + autoSize;
                    if (totalSize > 1) {
                        mCalendarDateCount.setText("(" + totalSize + ")");

                        String text = mCalendarDate.getText().toString();
                        SpannableString content = new SpannableString(text);
                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                        mCalendarDate.setText(content);
                    } else {
                        mCalendarDateCount.setText("");
                    }
                    mCalendarLayout.setEnabled(true);
                    mCalendarDateLayout.setEnabled(true);
                    mCalendarDate.setEnabled(true);
                    mCalendarDelete.setEnabled(true);
                } else if (isSupport) {
                    try {
                        SBRContact contct = SBRContact.getInstance(mContext);
                        contct.getBackupCount();
                        mCalendarDate.setText(getString(R.string.backup_default_none_backup));
                        mCalendarCount.setText("");
                        mCalendarDateCount.setText("");
                        mCalendarLayout.setEnabled(true);
                        mCalendarDateLayout.setEnabled(false);
                        mCalendarDate.setEnabled(false);
                        mCalendarDelete.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mCalendarCount.setText("");
                    mCalendarLayout.setEnabled(false);
                    mCalendarDateLayout.setEnabled(false);
                    mCalendarDate.setText(getString(R.string.backup_default_not_supported));
                    mCalendarDateCount.setText("");
                    mCalendarSwitch.setChecked(false);
                    mCalendarDate.setEnabled(false);
                    mCalendarDelete.setEnabled(false);
                }

                // A last backup date above 0 means an app backup exists, and the count shown is
                // the size of the app backup list; in both branches the apps row stays enabled.
                UTAppDataManager appManager = UTAppDataManager.getInstance(mContext);
                long result = appManager.getLastDateBackupList();

                // A value of 0 or less means no app backup, so the count is cleared and the date
                // shows the not-saved text.
                if (result > 0) {
                    mAppsLayout.setEnabled(true);
                    mAppsCount.setText(String.format("%d 개", appManager.getAppBackupList().size()));
                    mAppsDate.setText(UTUtils.getDateFormat2(result) + " 저장");
                } else {
                    mAppsLayout.setEnabled(true);

                    mAppsCount.setText("");
                    mAppsDate.setText("저장되지 않음");
                }

                // The host's restore control is disabled when all five rows are disabled, and
                // otherwise follows network availability.
                if(!mContactLayout.isEnabled() &&
                        !mCallLogLayout.isEnabled() &&
                        !mMessageLayout.isEnabled() &&
                        !mCalendarLayout.isEnabled() &&
                        !mAppsLayout.isEnabled()) {
                    mActivity.setEnableRestore(false);
                }else{
                    // Enabled rows still need a network: without one the host's restore control
                    // stays disabled.
                    if(UBUtils.isNetworkEnable(mContext) == true){
                        mActivity.setEnableRestore(true);
                    } else {
                        mActivity.setEnableRestore(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFolderManagingResult(int resultType, int resultCode, Intent resultData) {
        }
    };

    /**
     * Confirms deletion of one backup. The right button asks the host to delete the given type and
     * file ID, the left button cancels, and every button closes the dialog; fileid is whatever the
     * category's selection held, possibly null.
     */
    private void showDeletePopup(String type, String fileid) {
        final UBSmartBRPopup dialog = new UBSmartBRPopup(mContext, UBSmartBRPopup.DialogType.BackupListDel);
        dialog.setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v) {
                switch (v.getId()) {
                    case R.id.ub_smart_br_left_btn:
                        break;
                    case R.id.ub_smart_br_right_btn:
                        // The host does the actual deletion; this fragment repaints only when the
                        // host later calls onRefreshBackupList.
                        mActivity.deleteOneBackupFile(type, fileid);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Final step of the start flow. A running service only reopens its progress screen. Otherwise
     * the flags are recomputed from the switches and stored backup lists, every flag, file ID and
     * the account name go into the intent, and the service is started even when all flags are
     * false; the progress screen opens only when at least one flag is true.
     */
    private void startRestoreService() {
        if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_RESTORE) {
            Intent intent = new Intent(mContext, UBSmartRestoreProgress.class);
            mContext.startActivity(intent);
        } else if (mActivity.getBackupRestoreServiceState() == UBDownloadRestoreActivity.BACKUP_RESTORE_SERVICE_STATE_BACKUP) {
            Intent intent = new Intent(mContext, UBSmartBackupProgress.class);
            mContext.startActivity(intent);
        } else {
            // Unlike clickSmartRestoreAllData, the app work list is rebuilt and counted here only
            // when the apps switch is on.
            boolean restoreApps = false;
            // With the apps switch off, restoreApps stays false even if installable apps exist.
            if (mAppsSwitch.isChecked()) {
                startAppManagerRestore(false);
                List<UTAppBackupInfo> appWorkList = UTAppDataManager.getInstance(mContext).getAppWorkList();
                if (appWorkList.size() > 0) {
                    restoreApps = true;
                }
            }

            // 복원 데이터가 있는지 체크
            UTDeviceDataManager manager = UTDeviceDataManager.getInstance();
            ArrayList<UTDeviceBackupInfo> contact = manager.getContactAllBackupList();
            ArrayList<UTDeviceBackupInfo> callLog = manager.getCallHistoryAllBackupList();
            ArrayList<UTDeviceBackupInfo> message = manager.getMessageAllBackupList();
            ArrayList<UTDeviceBackupInfo> calendar = manager.getCalendarAllBackupList();

            boolean restoreContact = (mContactSwitch.isChecked() && contact != null && contact.size() > 0) ? true : false;
            boolean restoreCallLog = (mCallLogSwitch.isChecked() && callLog != null && callLog.size() > 0) ? true : false;
            boolean restoreMessage = (mMessageSwitch.isChecked() && message != null && message.size() > 0) ? true : false;
            boolean restoreCalendar = (mCalendarSwitch.isChecked() && calendar != null && calendar.size() > 0) ? true : false;

            // The backup type extra is a fixed code passed unchanged on every restore start, both
            // here and in clickSmartRestoreAppsService.
            Intent intent = new Intent(mContext, UTSmartRestoreService.class);
            intent.putExtra("EXTRA_BACKUP_TYPE", "20030002");
            intent.putExtra("EXTRA_RESTORE_CONTACT", restoreContact);
            intent.putExtra("EXTRA_RESTORE_CALL_HISTORY", restoreCallLog);
            intent.putExtra("EXTRA_RESTORE_MESSAGE", restoreMessage);
            intent.putExtra("EXTRA_RESTORE_CALENDAR", restoreCalendar);
            intent.putExtra("EXTRA_RESTORE_APPS", restoreApps);

            // File IDs are sent for every category, including those whose flag is false; each is
            // null when no backup was listed for it.
            intent.putExtra("EXTRA_RESTORE_CONTACT_FILEID", mSelectedContactID);
            intent.putExtra("EXTRA_RESTORE_CALL_HISTORY_FILEID", mSelectedCallLogID);
            intent.putExtra("EXTRA_RESTORE_MESSAGE_FILEID", mSelectedMessageID);
            intent.putExtra("EXTRA_RESTORE_CALENDAR_FILEID", mSelectedCalendarID);

            // A null account name comes from the phone entry or the no-account dialog.
            intent.putExtra("EXTRA_RESTORE_CONTACT_ACCOUNT_NAME", mRestoreAccountName);

            // Same foreground-service rule as clickSmartRestoreAppsService for Android 8.0 and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
            // Opening progress only for real work keeps an all-false start from showing an empty
            // progress screen.
            if (restoreContact || restoreCallLog || restoreMessage || restoreCalendar || restoreApps) {
                Intent progressIntent = new Intent(mContext, UBSmartRestoreProgress.class);
                mContext.startActivity(progressIntent);
            }
        }
    }

    /**
     * With message restore on and UBox not the default SMS app, this saves the current default
     * package to preferences and asks the system to make UBox the default; the answer arrives in
     * onActivityResult under REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA, which then starts the restore.
     * In every other case the restore starts at once.
     */
    private void showPopupCheck_01_SMS() {
        if (mMessageSwitch.isChecked() && !UBUtils.isUBoxDefaultSmsApp(mContext)) {
            // The package is read before the request, so it still names the app that was default
            // before the change.
            String textAppName = Telephony.Sms.getDefaultSmsPackage(mContext);
            UBPrefPhoneShared.setPreDefaultSMSApp(mContext, textAppName);

            // The request is made through the activity with the shared request code that
            // onActivityResult checks.
            UBUtils.reQuestUBoxDefaultSMSApp(getActivity(), UBDownloadRestoreActivity.REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA);
        } else {
            startRestoreService();
        }
    }

    /**
     * Offers one entry per Google account on the device plus a final phone entry. For example, two
     * Google accounts give titles [google, google, phone], subtexts [a, b, null] and images
     * [google, google, phone]. With no Google account only the phone entry would exist, so a
     * message dialog asks to restore to the phone instead.
     */
    private void showPopupCheck_00_Account() {
        AccountManager accountManager = AccountManager.get(mContext);
        // Every account type is listed; only accounts of type com.google are kept below.
        Account[] accounts = accountManager.getAccounts();

        ArrayList<String> mAccountList = new ArrayList<String>();
        ArrayList<String> mTitleList = new ArrayList<String>();
        for (int i = 0; i < accounts.length; i++) {
            // Google entries are added to both lists in the same order, so a selected index below
            // the number of accounts maps straight into mAccountList.
            if (accounts[i].type.equals("com.google")) {
                mTitleList.add(getString(R.string.backup_select_google));
                mAccountList.add(accounts[i].name);
            }
        }
        // The phone entry is always last, which is why its image is set at the last index below.
        mTitleList.add(getString(R.string.backup_select_my_phone));

        // A size above 1 means at least one Google account was found.
        if (mTitleList.size() > 1) {
            String[] textList = new String[mTitleList.size()];
            // Subtext slots past the accounts, which is the phone entry's slot, stay null.
            String[] subTextList = new String[mTitleList.size()];
            int[] itemImage = new int[mTitleList.size()];
            for (int i = 0; i < mTitleList.size(); i++) {
                textList[i] = mTitleList.get(i);
                itemImage[i] = R.drawable.backup_popup_select_restore_data_google;
            }
            for (int i = 0; i < mAccountList.size(); i++) {
                subTextList[i] = mAccountList.get(i);
            }

            // Every entry is first given the Google image, and this overwrites the last slot with
            // the phone image.
            itemImage[mTitleList.size() - 1] = R.drawable.backup_popup_select_restore_data_phone;

            // Built with radio items, one per title, and Cancel/OK buttons; selectIndex in the
            // listener is the chosen row.
            UTBackupDialog listDialog = UTBackupDialog.createRadioListWithImageDialog(mContext
                    , getString(R.string.backup_dialog_title_account), textList, subTextList, itemImage, UTBackupDialog.DialogButtonType.CancelOKType);
            listDialog.setDialogListener(new UTBackupDialog.DialogListener() {

                @Override
                public void onClick(int resId, int selectIndex) {
                    switch (resId) {
                        case R.string.backup_button_name_ok:
                            // The phone entry is recognised by its title text; any other index
                            // picks the account at the same position.
                            if (mTitleList.get(selectIndex).equals(getString(R.string.backup_select_my_phone))) {
                                mRestoreAccountName = null;
                            } else {
                                // Example: with accounts a and b, index 1 gives account b as the
                                // restore target.
                                String accountName = mAccountList.get(selectIndex);
                                mRestoreAccountName = accountName;
                            }

                            // Only OK continues to the SMS check; Cancel matches no case, so the
                            // chain ends without a restore.
                            showPopupCheck_01_SMS();
                            break;
                    }
                }
            });
            listDialog.show();
        } else {
            // No Google account was found, so a message dialog asks whether to restore contacts to
            // the phone.
            UTBackupDialog dialog = UTBackupDialog.createMessageDialog(mContext
                    , getString(R.string.backup_dialog_title_restore_info)
                    , getString(R.string.backup_dialog_message_not_have_account), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKCancelType);
            dialog.setDialogListener(new UTBackupDialog.DialogListener() {

                @Override
                public void onClick(int resId, int selectIndex) {
                    switch (resId) {
                        case R.string.backup_button_name_ok:
                            // OK restores to the phone: the account name is cleared here and on
                            // the shared SBRContact instance before the SMS check.
                            mRestoreAccountName = null;
                            // The shared SBRContact account name is cleared as well as the
                            // fragment field, so both hold null before the SMS check.
                            SBRContact.getInstance(mContext).setAccountName(null);
                            showPopupCheck_01_SMS();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the backup picker for one category; confirming with the right button replaces that
     * row's count, date and selected file ID, and every button closes the picker.
     */
    private void showSelectRestoreList(int type) {
        UBSmartRestoreSelPopup dialog = new UBSmartRestoreSelPopup(mContext, type);
        dialog.setDialogButtonOnClickListener(new UBSmartRestoreSelPopup.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int type, UTDeviceBackupInfo info) {
                // Only the right button applies the pick; any other button closes the picker and
                // keeps the current selection.
                if (v.getId() == R.id.ub_smart_br_right_btn) {
                    switch (type) {
                        case UBSmartRestoreSelPopup.TYPE_CONTACT:
                            mContactCount.setText(String.valueOf(info.getDataCount()) + " 개");
                            mContactDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");

                            // The date is underlined again after setText, because the plain string
                            // set just before replaces the earlier underline span.
                            String text = mContactDate.getText().toString();
                            SpannableString content = new SpannableString(text);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            mContactDate.setText(content);

                            // The new file ID is what startRestoreService and the delete row use
                            // from now on.
                            mSelectedContactID = info.getFileID();
                            break;
                        case UBSmartRestoreSelPopup.TYPE_CALL_LOG:
                            mCallLogCount.setText(String.valueOf(info.getDataCount()) + " 개");
                            mCallLogDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");

                            text = mCallLogDate.getText().toString();
                            content = new SpannableString(text);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            mCallLogDate.setText(content);

                            mSelectedCallLogID = info.getFileID();
                            break;
                        case UBSmartRestoreSelPopup.TYPE_MESSAGE:
                            mMessageCount.setText(String.valueOf(info.getDataCount()) + " 개");
                            mMessageDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");

                            text = mMessageDate.getText().toString();
                            content = new SpannableString(text);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            mMessageDate.setText(content);

                            mSelectedMessageID = info.getFileID();
                            break;
                        case UBSmartRestoreSelPopup.TYPE_CALENDAR:
                            mCalendarCount.setText(String.valueOf(info.getDataCount()) + " 개");
                            mCalendarDate.setText(UTUtils.getDateFormat2(info.getDate()) + " 저장");

                            text = mCalendarDate.getText().toString();
                            content = new SpannableString(text);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            mCalendarDate.setText(content);

                            mSelectedCalendarID = info.getFileID();
                            break;
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Flips the contact switch with no support check, since contacts have none, and saves the new
     * state.
     */
    private void setContactCheck() {
        if (mContactSwitch.isChecked()) {
            mContactSwitch.setChecked(false);
        } else {
            mContactSwitch.setChecked(true);
        }
        UBPrefPhoneShared.setMenualRestoreContact(mContext, mContactSwitch.isChecked());
    }

    /**
     * Flips the call log switch only when the model supports call logs; otherwise it forces the
     * switch off. The resulting state is saved in both cases.
     */
    private void setCallLogCheck() {
        boolean isSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("call")) ? true : false;
        if (isSupport) {
            if (mCallLogSwitch.isChecked()) {
                mCallLogSwitch.setChecked(false);
            }else{
                mCallLogSwitch.setChecked(true);
            }
        } else {
            // An unsupported tap also writes false to the preference, so a stale true from an
            // earlier device state is overwritten.
            mCallLogSwitch.setChecked(false);
        }
        UBPrefPhoneShared.setMenualRestoreCallHistory(mContext, mCallLogSwitch.isChecked());
    }

    /**
     * Same support-gated flip as setCallLogCheck, for messages.
     */
    private void setMessageCheck() {
        boolean isSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("message")) ? true : false;
        if (isSupport) {
            if (mMessageSwitch.isChecked()) {
                mMessageSwitch.setChecked(false);
            }else{
                mMessageSwitch.setChecked(true);
            }
        } else {
            mMessageSwitch.setChecked(false);
        }
        UBPrefPhoneShared.setMenualRestoreMessage(mContext, mMessageSwitch.isChecked());
    }

    /**
     * Same support-gated flip as setCallLogCheck, for calendar.
     */
    private void setCalendarCheck() {
        boolean isSupport = (mSupportInfo != null && mSupportInfo.getIsSupported("calendar")) ? true : false;
        if (isSupport) {
            if (mCalendarSwitch.isChecked()) {
                mCalendarSwitch.setChecked(false);
            }else{
                mCalendarSwitch.setChecked(true);
            }
        } else {
            mCalendarSwitch.setChecked(false);
        }
        UBPrefPhoneShared.setMenualRestoreCalendar(mContext, mCalendarSwitch.isChecked());
    }

    /**
     * The apps switch flips and is saved only while the apps row is enabled; otherwise neither the
     * switch nor the preference changes.
     */
    private void setAppsCheck() {
        if (mAppsLayout.isEnabled()) {
            if (mAppsSwitch.isChecked()) {
                mAppsSwitch.setChecked(false);
            }else{
                mAppsSwitch.setChecked(true);
            }
            UBPrefPhoneShared.setMenualRestoreApps(mContext, mAppsSwitch.isChecked());
        }
    }

    /**
     * The master switch is on only when all five category switches are on, and the start button is
     * disabled only when all five are off. Example: only contacts on gives the master switch off
     * and the start button enabled.
     */
    private void updatePhoneDataSwitch() {
        if (mContactSwitch.isChecked() &&
                mCallLogSwitch.isChecked() &&
                mMessageSwitch.isChecked() &&
                mCalendarSwitch.isChecked() &&
                mAppsSwitch.isChecked()) {
            mPhoneDataSwitch.setChecked(true);
        } else {
            mPhoneDataSwitch.setChecked(false);
        }
        // Any single category switched on keeps the start button usable.
        if (!mContactSwitch.isChecked() &&
                !mCallLogSwitch.isChecked() &&
                !mMessageSwitch.isChecked() &&
                !mCalendarSwitch.isChecked() &&
                !mAppsSwitch.isChecked()) {
            mPhoneDataRestoreBtn.setEnabled(false);
        } else {
            mPhoneDataRestoreBtn.setEnabled(true);
        }
    }

    /**
     * Rebuilds the list of apps to install. Both lists are cleared, every backed-up app is added
     * to the restore list, and entries that match an installed package are flagged unless the
     * backup has a higher version code. Unflagged entries become the work list. isAction only
     * decides whether an empty result shows the popup; callers read the work list afterwards
     * themselves.
     */
    private void startAppManagerRestore(boolean isAction) {
        UTAppDataManager appManager = UTAppDataManager.getInstance(mContext);
        // Clearing first means repeated calls rebuild from scratch instead of adding duplicates.
        appManager.getAppWorkList().clear();
        appManager.getAppRestoreList().clear();

        List<UTAppBackupInfo> backupList = appManager.getAppBackupList();
        // The device list sort type is passed with each entry, so the restore list is built in
        // that order.
        for (int ix = 0; ix < backupList.size(); ix++) {
            appManager.addRestoreAppData(backupList.get(ix), appManager.getAppDeviceListSortType());
        }

        List<UTAppBackupInfo> restore_backupList = appManager.getAppRestoreList();
        List<UTAppBackupInfo> device_list = appManager.getAppDeviceListRestore();

        List<UTAppBackupInfo> storedAppList = appManager.getAppWorkList();

        // This compares every restore entry against every installed app, so the work grows with
        // the product of the two list sizes.
        for (int ix = 0; ix < restore_backupList.size(); ix++) {
            for (int idev = 0; idev < device_list.size(); idev++) {
                // Apps not installed on the device never match, so their flag keeps whatever value
                // it had when added.
                if (restore_backupList.get(ix).getPackageName().equals(device_list.get(idev).getPackageName())) {
                    if (restore_backupList.get(ix).getVersionCode() > device_list.get(idev).getVersionCode()) { // 서버버전이 최신것
                        if (!restore_backupList.get(ix).getIsBackupApp()) {
                            restore_backupList.get(ix).setIsBackupApp(false);
                        }
                    } else { // 내려받는 버전이 낮음으로 (예: 5.2.0(device)-> 4.9.8(backup file)) 업그레이드 해야 않할 경우로 설정한다.
                        // Example: device version code 520 and backup 498 sets the flag, excluding
                        // the app; equal versions are flagged too.
                        restore_backupList.get(ix).setIsBackupApp(true);
                    }
                }
            }
        }

        // Only entries still unflagged are added to the work list that the restore service and app
        // manager use.
        for (int ix = 0; ix < restore_backupList.size(); ix++) {
            UTAppBackupInfo dest = restore_backupList.get(ix);
            if (!restore_backupList.get(ix).getIsBackupApp()) { // CHECK RESTORE (NO CHECK 인것만 설치대상 리스트로 인식한다.)
                appManager.addWorkAppData(dest, appManager.getAppDeviceListSortType());
            }
        }

        // An empty work list ends the rebuild; the no-installable-app popup shows only when
        // isAction is true.
        if (storedAppList.size() < 1) {
            if (isAction) {
                notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_restore_install_app);
            }
            return;
        }
    }


    /**
     * Shows a one-button info dialog with the given title and message resources; OK closes it.
     */
    private void notipopup(int title, int msg) {
        final UTBackupDialog dialog = UTBackupDialog.createMessageDialog(mContext, getString(title), getString(msg)
                , 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {

            @Override
            public void onClick(int resId, int selectIndex) {
                // Only the OK button id closes the dialog from this listener.
                switch (resId) {
                    case R.string.backup_button_name_ok:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void showPopupCheck_02_SMS_USIM() {
    }
}
