package lg.uplusbox.UBoxTools.backup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;

public class UTBackupMainActivity extends UTBackupActivity {

    private String notificationType;
    private boolean isAppBRbutton;

    private int mType;
    private UTBackupDialog mStartBackupRestoreNetworkDialog;

    private boolean isCalledInstalledAppListTask = false;

    /**
     * Static, so it is shared by all instances, and it must be set before getExtSDCardDirectory or
     * startBackupRestoreProcess runs.
     */
    private static Context mContext;
    private static boolean mClickNetworkConnectionError = false;

    public static Context appContext;


    /**
     * Returns null until the process manager exists.
     */
    private UTBackupProcessManager.BackupListGroup getBackupListGroup(String type) {
        if (mBackupProcessManager != null) {
            return mBackupProcessManager.getBackupListGroup(type);
        }
        return null;
    }



    private List<UTAppBackupInfo> makeWorkingAppListForBackup() {

        List<UTAppBackupInfo> tempAppWorkingList = null;
        List<UTAppBackupInfo> tempAppdeviceList = mAppDataManager.getAppDeviceList();
        List<UTAppBackupInfo> tempAppbackupList = mAppDataManager.getAppBackupList();

        tempAppWorkingList = new ArrayList<UTAppBackupInfo>();


        /** 백업 리스트의 최신버젼 필터링을 위한 소스 블럭*/

        if(tempAppbackupList != null){

            for (int j = 0; j < tempAppbackupList.size(); j++) {
                for (int k = 0; k < tempAppdeviceList.size(); k++) {
                    if (tempAppbackupList.get(j).getPackageName()
                            .equals(mAppDataManager.getAppDeviceList().get(k).getPackageName())) {
                        // A device app counts as already backed up when the backup holds the same
                        // package at an equal or newer version code. Only an older backed-up
                        // version leaves it eligible. Flags set to true here are not cleared in
                        // this method, so they persist on the shared device list.
                        if (tempAppbackupList.get(j).getVersionCode() < mAppDataManager.getAppDeviceList().get(k).getVersionCode()) {
                            if (!mAppDataManager.getAppDeviceList().get(k).getIsBackupApp()) {
                                mAppDataManager.getAppDeviceList().get(k).setIsBackupApp(false);
                            }
                        } else {
                            /**백업데이터안에 최신 버젼만 남기기 로직 구현*/
                            mAppDataManager.getAppDeviceList().get(k).setIsBackupApp(true);
                        }
                    }
                }
            }/** 디바이스 리스트와 백업 리스트의 차집합을 하기위한 로직 구현*/

            for (int j = 0; j < tempAppdeviceList.size(); j++) {
                UTAppBackupInfo tempAppBackupInfo = tempAppdeviceList.get(j);
                if (!tempAppBackupInfo.getIsBackupApp()) {
                    tempAppWorkingList.add(tempAppBackupInfo);
                }
            }

            // For an "AllBackup" run on a supported device, an empty list is returned as is. Any
            // other case shows a notice, clears the pending request and returns null.
            if (tempAppWorkingList.size() < 1) {
                if (!notificationType.equals("AllBackup") || !UTUtils.isDeviceSupported()) {
                    notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_backup_app);
                    isAppBRbutton = false;
                    notificationType = null;
                    return null;
                }
            }
        }else{

            // A missing backup list shows a toast and returns null. An empty but present list lets
            // every unflagged device app through. appContext must be set before this runs.
            Toast.makeText(appContext, getString(R.string.backup_message_none_backup_data), Toast.LENGTH_SHORT).show();

            return null;
        }
        return tempAppWorkingList;
    }




    private List<UTAppBackupInfo> makeWorkingAppListForReStore() {
        boolean check = false;

        List<UTAppBackupInfo> tempAppbackupList = mAppDataManager.getAppBackupList();
        List<UTAppBackupInfo> tempAppWorkingList = null;
        tempAppWorkingList = new ArrayList<UTAppBackupInfo>();
        // The restore list is rebuilt from scratch each time so flags from a previous pass do not
        // carry over. Entries are inserted in the device list's sort order.
        mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());

        for (int j = 0; j < tempAppbackupList.size(); j++) {
            UTAppBackupInfo tempAppBackupInfo = tempAppbackupList.get(j);
            mAppDataManager.addRestoreAppData(tempAppBackupInfo, mAppDataManager.getAppDeviceListSortType());

        }

        /** 리스토어 리스트의 최신버젼 필터링을 위한 소스 블럭*/
        for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
            for (int k = 0; k < mAppDataManager.getAppDeviceList().size(); k++) {
                if (mAppDataManager.getAppRestoreList().get(j).getPackageName()
                        .equals(mAppDataManager.getAppDeviceList().get(k).getPackageName())) {
                    // Restore keeps a backed-up app only when its version code is newer than the
                    // installed one or the package is not installed. An equal or older backup is
                    // flagged and skipped.
                    if (mAppDataManager.getAppRestoreList().get(j).getVersionCode() > mAppDataManager.getAppDeviceList().get(k).getVersionCode()) {

                        if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                            mAppDataManager.getAppRestoreList().get(j).setIsBackupApp(false);
                        }
                    } else {
                        /**백업데이터안에 최신 버젼만 남기기 로직 구현*/
                        mAppDataManager.getAppRestoreList().get(j).setIsBackupApp(true);
                    }
                }
            }
        }/** 디바이스 리스트와 백업 리스트의 차집합을 하기위한 로직 구현*/

        for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
            UTAppBackupInfo tempAppBackupInfo = mAppDataManager.getAppRestoreList().get(j);
            if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                tempAppWorkingList.add(tempAppBackupInfo);
            }
        }
        UBLog.d("", "tempAppWorkingList.size() : " + tempAppWorkingList.size());
        UBLog.d("", "notificationType : " + notificationType);

        /** 복원할 앱의 리스트가 있으면 true*/
        if(mAppDataManager.getAppRestoreList().size() > 0){
            for (int j = 0; j < mAppDataManager.getAppRestoreList().size(); j++) {
                if (!mAppDataManager.getAppRestoreList().get(j).getIsBackupApp()) {
                    check = true;
                    break;
                } else {
                    check = false;
                }
            }

            // When nothing newer is left to restore, only an "AllRestore" request is stopped with
            // a notice. Other requests get the empty list back.
            if (!check && notificationType != null) {
                if ("AllRestore".equals(notificationType)) {
                    notipopup(R.string.backup_dialog_title_info, R.string.backup_message_none_restore_install_app);
                    notificationType = null;
                    return null;
                }
            }
        }else{
            // An empty restore list, which includes an empty backup list, returns null without any
            // notice.
            return null;
        }



        return tempAppWorkingList;
    }



    private void startRestoreComplete() {
        Intent restoreCompleteActivityintent = new Intent(this, UTBackupCompleteActivity.class);
        startActivity(restoreCompleteActivityintent);
    }



    private void startBackupRestoreProcess() {
        if (mSettingManager.isWiFi()) {
            mSettingManager.checkNetwork();
            // Only types 9001 and 9002 reach the confirmation dialog. Every other type, 9003
            // included, starts at once.
            if (mSettingManager.getNetworkMetaInfo().getNetType().equals("9003") || (!mSettingManager.getNetworkMetaInfo().getNetType().equals("9001") && !mSettingManager.getNetworkMetaInfo().getNetType().equals("9002"))) {
                // no network confirmation needed for these types
            } else {
                // Dismissing any open dialog first keeps repeated calls from stacking dialogs.
                if ((mStartBackupRestoreNetworkDialog != null) && mStartBackupRestoreNetworkDialog.isShowing() == true)
                    mStartBackupRestoreNetworkDialog.dismiss();
                UBLog.e("", "################ startBackupRestoreProcess [Dialog]");

                mStartBackupRestoreNetworkDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info),
                        getString(R.string.backup_dialog_message_network_info1), 1, getString(R.string.backup_dialog_message_network_info2), 1, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
                mStartBackupRestoreNetworkDialog.setDialogListener(new UTBackupDialog.DialogListener() {
                    @Override
                    public void onClick(int buttonType, int msg) {
                        switch (buttonType) {
                            case R.string.backup_button_name_dialog_3g:
                                mClickNetworkConnectionError = false;
                                mSettingManager.setWiFi(false);
                                // This choice starts the run straight from the dialog, so the wake
                                // lock below is not taken on this path.
                                mBackupProcessManager.startBackupRestore(mType);
                                break;
                            case R.string.backup_button_name_dialog_wifi:
                                if (mBackupProcessManager.isAllWorking() == true)
                                    mBackupProcessManager.setAllWorking(false);
                                // Choosing Wi-Fi clears the working state before leaving for the
                                // settings screen, so the run has to be started again afterwards.
                                mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;

                                mBackupProcessManager.setAllBackupRestore(false);
                                startWiFiSetting();
                                break;
                        }
                    }
                });

                mStartBackupRestoreNetworkDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
                    @Override
                    public void onBackPressed() {
                        ArrayList<UTBackupProcessManager.BackupListGroup> list = mBackupProcessManager.getListData();
                        for (int i = 0; i < list.size(); i++) {
                            UBLog.e("", "################ [onBackPressed] TYPE : " + list.get(i).getType());
                            if (list.get(i).getType().equals("data")) {
                                list.get(i).setWork(false);
                            } else if (list.get(i).getType().equals("app")) {
                                // Only app groups raise the network-error flag and are cancelled
                                // through the manager by their index. Data groups are just
                                // unmarked.
                                mClickNetworkConnectionError = true;
                                list.get(i).setWork(false);
                                mBackupProcessManager.networkCancel(i);
                            }
                        }
                        mBackupProcessManager.setAllWorking(false);
                        mBackupProcessManager.setAllBackupRestore(false);
                    }
                });

                mStartBackupRestoreNetworkDialog.show();

                return; //network check이면 wakelock처리를 하지않도록 return을 해준다.
            }
        }

        mClickNetworkConnectionError = false;
        UBLog.e("", "--------------> 뭐든 시작///// notificationType : " + notificationType);
        // The wake lock is taken only on this direct path, and mContext must already be assigned.
        UTUtils.getWakeLock(mContext);
        mBackupProcessManager.startBackupRestore(mType);
    }

    private void setAppmainDescription(int backup, int restore) {
        int index = mBackupProcessManager.getListGroupIndex("app");
        // Works on the first item of the "app" group, which must exist and already have a view.
        View view = mBackupProcessManager.getListData().get(index).getListData().get(0).getView();
        LinearLayout content_progress = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        TextView main = (TextView) view.findViewById(R.id.listItem_main_description);
        TextView sub = (TextView) view.findViewById(R.id.listItem_sub_description);

        // The wait colour is used only when the string for the current mode is its wait string.
        // mType 0 shows the backup string and 1 the restore string, and any other value leaves the
        // text unchanged.
        if (mType == 0 && backup == R.string.backup_default_backup_wait) {
            main.setTextColor(getResources().getColor(R.color.backup_wait_color));
        } else if (mType == 1 && restore == R.string.backup_default_restore_wait) {
            main.setTextColor(getResources().getColor(R.color.backup_wait_color));
        } else {
            main.setTextColor(getResources().getColor(R.color.backup_base_color));
        }

        if (mType == 0) {
            main.setText(backup);
        } else if (mType == 1) {
            main.setText(restore);
        }

        sub.setText("");
        content_progress.setVisibility(View.INVISIBLE);
        main.setVisibility(View.VISIBLE);
        sub.setVisibility(View.VISIBLE);
    }



    private void appStateDatedisplay() {
        UBLog.d("", "appStateDatedisplay()");

        List<UTAppBackupInfo> tempAppbackupList = mAppDataManager.getAppBackupList();
        int index = mBackupProcessManager.getListGroupIndex("app");
        View view = mBackupProcessManager.getListData().get(index).getListData().get(0).getView();
        // Returns quietly, changing nothing, when the app row has no view yet.
        if (view == null) {
            return;
        }
        LinearLayout content_progress = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        TextView main = (TextView) view.findViewById(R.id.listItem_main_description);
        TextView sub = (TextView) view.findViewById(R.id.listItem_sub_description);

        if (tempAppbackupList != null && tempAppbackupList.size() > 0) {
            String str;
            long totalSize = 0;
            long timeData = 0;
            totalSize = mAppDataManager.getAllSizeBackupList();
            timeData = mAppDataManager.getLastDateBackupList();

            // A time of 0 means no backup date was recorded, so the current time is shown instead.
            if (timeData == 0) {
                /** 마지막 백업 시간이 없으면 현재 시스템 시간을 표시 */
                UBLog.d("", "appStateDatedisplay 백업된 앱이 없는 상태에서 리스트를 갱신할때  : " + UTUtils.getDateFormat(System.currentTimeMillis()));
                str = String.format("마지막 백업 : %s", UTUtils.getDateFormat(System.currentTimeMillis()));
            } else {
                str = String.format("마지막 백업 : %s", UTUtils.getDateFormat(timeData));
            }
            main.setTextColor(getResources().getColor(R.color.backup_complete_color));
            main.setText(str);

            // For 3 backed-up apps this reads "(3개," followed by the size text and ")".
            str = String.format("(%d개,%s)", tempAppbackupList.size(), UTUtils.getSizeString(totalSize));
            sub.setText(str);
            sub.setVisibility(View.VISIBLE);
        } else {
            sub.setVisibility(View.INVISIBLE);
            main.setTextColor(getResources().getColor(R.color.backup_base_color));
            main.setText(R.string.backup_default_none_backup);
        }
        content_progress.setVisibility(View.INVISIBLE);
        main.setVisibility(View.VISIBLE);
    }

    public String getExtSDCardDirectory() {
        String extStrorage = null;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            File[] list = mContext.getExternalFilesDirs(null);
            if (list != null && list.length > 1 && list[1] != null) {
                // The second entry of getExternalFilesDirs is the removable volume, and its first
                // three split parts rebuild that volume's root. For example
                // "/storage/1234-ABCD/Android/data/pkg/files" splits into "", "storage",
                // "1234-ABCD", ... and gives "/storage/1234-ABCD".
                String[] storageArray = list[1].getAbsolutePath().split(File.separator);
                if (storageArray != null && storageArray.length > 2) {
                    extStrorage = storageArray[0] + File.separator + storageArray[1] + File.separator + storageArray[2];
                }
            }
        } else {
            File internalStorage;
            if (Build.VERSION.SDK_INT >= 30) {
                internalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                internalStorage = Environment.getExternalStorageDirectory();
            }
            File base = internalStorage.getParentFile();
            File[] roots = File.listRoots();
            // Climbs until base sits directly under the filesystem root. For example,
            // /storage/emulated/0 starts at /storage/emulated and stops at /storage, whose
            // children are then scanned.
            while (!base.getParentFile().equals(roots[0])) {
                base = base.getParentFile();
                if (base == null) {
                    return null;
                }
            }
            for (File file : base.listFiles()) {
                if (file.canWrite() && file.canRead() && !internalStorage.equals(file)) {
                    try {
                        // Entries whose absolute and canonical paths differ are links and are
                        // skipped. A later match overwrites an earlier one, unless the earlier one
                        // already contains "ext", which ends the scan.
                        if (file.getAbsolutePath().equals(file.getCanonicalPath())) {
                            extStrorage = file.getAbsolutePath();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (extStrorage != null && extStrorage.contains("ext")) {
                        break;
                    }
                }
            }
        }

        return extStrorage;
    }



    private void allRestoreSet()
    {
        ArrayList<UTBackupProcessManager.BackupListGroup> list = mBackupProcessManager.getListData();
        for(int i=0; i<list.size(); i++)
        {
            // Every group is marked as working before its own list is built, so an early return
            // below leaves these marks in place.
            list.get(i).setWork(true);
            if(mType == 1 && list.get(i).getType().equals("data"))
            {
                for(int j=0; j<list.get(i).getListData().size(); j++)
                {
                    UTBackupProcessManager.BackupListInfo info = list.get(i).getListData().get(j);
                    // For restore, each data item shows its last backup date, but only when
                    // backups of that type exist.
                    ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> listData = mDeviceDataManager.getDataBackupList(info.getType());

                    if(listData != null && listData.size() > 0 && info != null)
                    {
                        String last_time = mDeviceDataManager.getBackupInfoLastDate(listData);
                        info.setDataInfo(last_time);
                    }
                }
            }

            if(list.get(i).getType().equals("app"))
            {
                if(mType == 0)
                {
                    List<UTAppBackupInfo> work_list = makeWorkingAppListForBackup();
                    if(work_list == null)
                    {
                        // Returning here skips stopRetryAll. Groups marked as working in this and
                        // earlier iterations stay marked, and later groups are left untouched.
                        return;
                    }
                    else
                    {
                        mAppDataManager.setAllWork(work_list);
                        UBLog.d("", "======> getAppWorkList : " + mAppDataManager.getAppWorkList().size());
                    }
                }
                else if(mType == 1)
                {
                    isCalledInstalledAppListTask = false;
                    List<UTAppBackupInfo> work_list = makeWorkingAppListForReStore();
                    if(work_list == null)
                    {
                        return;
                    }
                    else
                    {
                        mAppDataManager.setAllWork(work_list);
                        UBLog.d("", "======> getAppWorkList : " + mAppDataManager.getAppWorkList().size());
                    }
                }
            }
        }
        stopRetryAll();
    }
}
