package lg.uplusbox.UBoxTools.backup.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.itemstate;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager.DeviceDataBackupGroup;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog.DialogButtonType;
import lg.uplusbox.Utils.UBLog;

public class UTBackupMainActivity extends UTBackupActivity {

    public static Context appContext;
    private static Context mContext;
    private int mType = 0;
    private String notificationType;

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
        if (type >= 23) {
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
        } else if (mType == 0) {
            // at least 100 MB must be free to start a data backup
            if (UTUtils.getAvailableMemorySize() - 104857600L < 0L) {
                showBackupNoAvaliableMemory();
            } else {
                DataBackupAlertPopup(1, group, view);
                stopRetryAll();
            }
            return;
        }

        String noticeMessage = "";
        int infoTitleResId;
        DialogButtonType buttonType;
        String infoMessage;
        if (mType == 0) {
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

        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(infoTitleResId), infoMessage, 1, null, 0, false, buttonType);
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            public void onClick(int nResource, int nSelect) {
                // Restore continues to the account step only if the memory check passes. Backup
                // marks just this group as working before the process starts.
                if (nResource == R.string.backup_button_name_dialog_restore) {
                    if (checkAvaliableMemory("data", -1)) {
                        int position = mBackupProcessManager.getListGroupIndex("data");
                        BackupListGroup dataGroup = (BackupListGroup) mBackupProcessManager.getListData().get(position);
                        showAccount(dataGroup.getListData().size() - 1, false);
                    }
                } else if (nResource == R.string.backup_button_name_dialog_backup) {
                    stopRetryAll();
                    group.setWork(true);
                    startBackupRestoreProcess();
                } else if (mType == 1) {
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
        DialogButtonType buttonType = DialogButtonType.BackupCancelType;
        if(!checkAvaliableMemory("backup_all",-1))
            return;

        TelephonyManager TelManager = (TelephonyManager) mContext.getSystemService(Activity.TELEPHONY_SERVICE);
        String pNumber = null;
        // Unlike the data-only popup, this one needs both READ_SMS and READ_PHONE_STATE on API 23+
        // before it reads the number.
        if (type >= 23) {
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
            pname += names.substring(0, names.length() - 2);
            // This backup text is overwritten in restore mode, and rebuilt again below in backup
            // mode.
            infoMessage = getString(R.string.backup_dialog_message_backup_not_support, pname) + "\n\n" + getString(R.string.backup_message_bacup_start_all);

            if (mType == 1) {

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
            if (mType == 1) {

                if (pNumber != null && pNumber.length() >= 1) {
                    if (tempSupportedList.length() > 1) {
                        pname = getString(R.string.backup_dialog_message_restore_info_all_kikat, tempSupportedList);
                    }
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
        if (mType == 0) {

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
                final BackupListGroup group = (BackupListGroup) mBackupProcessManager.getListData().get(position);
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
                                final BackupListGroup group = (BackupListGroup) mBackupProcessManager.getListData().get(position);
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

        mBackupProcessManager.misAppsAllworking = true;
        int size = allBackupList.size();

        for (int i = 0; i < size; i++) {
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

}
