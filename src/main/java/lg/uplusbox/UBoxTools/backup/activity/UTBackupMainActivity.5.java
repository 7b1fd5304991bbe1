package lg.uplusbox.UBoxTools.backup.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog.DialogButtonType;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog.DialogListener;
import lg.uplusbox.Utils.UBLog;

/**
 * Main backup screen. It routes backup and restore requests through the account, agreement, SMS
 * and USIM prompts before starting the work.
 */
public class UTBackupMainActivity extends UTBackupActivity {
    private int mType;
    private static Context mContext;
    private String notificationType;
    private boolean isAppBRbutton = false;

    /**
     * pos is the index in the "data" group. isAllWork marks a restore of everything, which also
     * prepares the app restore.
     */
    private void showAccount(final int pos, final boolean isAllWork) {

        ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> arrayList = mDeviceDataManager.getDataBackupList("contact");

        int nContactCount = (arrayList != null) ? arrayList.size() : 0;

        if (UTUtils.isDeviceSupported()) {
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


                        final UTBackupDialog aDialog = UTBackupDialog.createRadioListWithImageDialog(this,
                                getString(R.string.backup_dialog_title_account),
                                list,
                                strArray,
                                iArray,
                                DialogButtonType.CancelOKType);
                        aDialog.setDialogListener(new DialogListener() {
                            @Override
                            public void onClick(int buttonId, int selectedIndex) {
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
        UTBackupProcessManager.BackupListInfo listInfo = (UTBackupProcessManager.BackupListInfo)group.getListData().get(position);
        if (listInfo.getType().equals("button") == true) {
            for(int i = 0; i < group.getListData().size(); i++) {
                UTBackupProcessManager.BackupListInfo gListInfo = (UTBackupProcessManager.BackupListInfo) group.getListData().get(i);
                ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> groupList = mDeviceDataManager.getDataBackupList(gListInfo.getType());
                if (groupList != null && groupList.size() > 0 && gListInfo != null) {
                    gListInfo.setDataInfo(mDeviceDataManager.getBackupInfoLastDate(groupList));
                }
            }

            group.setWork(true);

            UBLog.d("","[mBackupProcessManager.isAllWorking():" + mBackupProcessManager.isAllWorking() + "]");

            // App lists are rebuilt only for an all-restore where mType is 1. A single data
            // restore leaves the app lists unchanged.
            if (mBackupProcessManager.isAllWorking() && mType == 1) {
                List<UTAppBackupInfo> appListBackup =  mAppDataManager.getAppBackupList();

                // The work and restore lists are emptied before they are rebuilt, so calling this
                // again does not add the same apps twice.
                mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());
                mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());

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
                        if (restore_item.getPackageName().equals(((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getPackageName())) {
                            if (restore_item.getVersionCode() <= ((UTAppBackupInfo) mAppDataManager.getAppDeviceList().get(j)).getVersionCode()) {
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

    private void showAppBackupAgreement(final boolean isAll) {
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

        DialogButtonType cancelType = DialogButtonType.RestoreCancelType;

        if (mType == 0) {
            title = R.string.backup_dialog_title_backup_info;
        } else {
            // Positions 0 and 4 use the contact wording and position 2 is the message restore.
            // mType 0 keeps msg empty and uses the backup title.
            if (pos == 0 || pos == 4) {
                msg = String.format(getString(R.string.backup_dialog_message_restore_contact_select), "<" + itemName + ">");
            } else {
                msg = String.format(getString(R.string.backup_dialog_message_restore_info_select), "<" + itemName + ">");
            }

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

        long smsBackupCount = mBackupProcessManager.getDataBackupCount("BRS_SMS");
        long mmsBackupCount = mBackupProcessManager.getDataBackupCount("BRS_MMS");

        // The warning is shown only when both SMS and MMS backups exist and no line number can be
        // read. In every other case the backup starts without a prompt.
        if((smsBackupCount > 0 && mmsBackupCount > 0) && (msisdn == null || msisdn.length() <= 0)) {
            String msg = getString(R.string.backup_message_none_bacup_mms_no_usim);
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
                            ArrayList<BackupListGroup> list = mBackupProcessManager.getListData();

                            startPhoneAllBackup(list);
                        } else if (nBackupType == 1) {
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
}
