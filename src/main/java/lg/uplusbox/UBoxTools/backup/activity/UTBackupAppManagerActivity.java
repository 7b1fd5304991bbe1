/*
 * Drives the per-app list screen of an app backup or restore run and mirrors the progress of
 * `mBackupProcessManager` row by row. `onCreate` binds the list to the live list from
 * `mAppDataManager.getAppWorkList()`, flags the "app" group for work and starts the process unless
 * it is already running. Status messages reach `AppManagerHandler` on the UI thread, which sets
 * each app's status and repaints its row through `setProgressView` or `setBackupProgress`; in
 * restore mode it often calls `nextAppRestore`. The inherited `mPosition` tracks the row being
 * worked and is recomputed with `getWorkViewIndex`. Disconnect type and item indices are saved in
 * `mSettingManager`, so `onResume` can show the network dialog again after the screen returns.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTCustomBaseAdapter;
import lg.uplusbox.UBoxTools.backup.common.UTCustomListView;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListGroup;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupListInfo;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.BackupProcessHandler;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.RestoreComplete;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager.itemstate;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo.APP_PROCESS_STATUS;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog.DialogButtonType;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTNetworkManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager.UBoxServerInterface;
import lg.uplusbox.Utils.UBLog;

public class UTBackupAppManagerActivity extends UTBackupActivity {
    /**
     * Calls `getInstalledAppList(mType)` off the UI thread. Its only use overrides `onPostExecute`
     * to refresh the list once that call returns. The Integer params are never read.
     */
    private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            UBLog.d("", "@@@@@@@@ mTYpe : " + mType);
            // `mType` is read from the enclosing activity when the task runs, not from the task
            // arguments.
            mAppDataManager.getInstalledAppList(mType);
            return null;
        }
    }

    /**
     * Assigned in `onCreate` after the empty-list check. The handler and cancel paths use it to
     * look up the dimmed button colour.
     */
    private Context mContext;
    private String TAG = "UTBackupAppManagerActivity";

    /**
     * Wraps the same list object that `getAppWorkList()` returns, so status changes made through
     * `mAppDataManager` show up when rows are redrawn.
     */
    private AppManagerListAdapter mListAdapter;
    /**
     * Fetched from the process manager only when the U+ installer fails, and used to record that
     * app's name under that failure code.
     */
    private RestoreComplete mRestoreCompleteInfo;
    /**
     * The "cancel all" button. It is dimmed and made unclickable once nothing is left to cancel or
     * the run ends, and nothing here turns it back on.
     */
    private Button mButton1;

    /**
     * Either `BACKUP_SERVICE_BACKUP` or `BACKUP_SERVICE_RESTORE` from the launching intent. It
     * picks titles, row texts and dialog wording throughout.
     */
    private int mType;
    private UTCustomListView mListView = null;
    /**
     * Row index of the app handed to the Google installer, captured in `onPause` while the
     * installer covers this screen. `MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE` copies it into
     * `mPosition`. -1 means no index was captured.
     */
    private int mInstallPosition = -1;

    /**
     * Compared directly with the battery `EXTRA_LEVEL` value with a strict less-than, so 19 warns
     * and 20 does not.
     */
    private final int LOWBATTERYLEVEL = 20;
    /**
     * Codes compared against both `getDisConnectType()` and `getPhoneType()`. The dialog handlers
     * write -1 as the disconnect type, which matches neither code, so `onResume` shows no dialog.
     */
    private final int MOBILE = 0;
    private final int WIFI = 1;

    /**
     * Static so that `AppCancelPopupHide` can close the popup without an activity instance. It is
     * reassigned each time `showAllCancelPopup` runs.
     */
    public static UTBackupDialog mAppCancelPopup;

    /**
     * Holds at most one network dialog. Both disconnect methods dismiss and replace whatever is
     * showing, so repeated disconnect messages never stack dialogs.
     */
    private UTBackupDialog backupNetworkMessageDialog = null;

    /**
     * Requests storage usage, then chains to `getBackupList` inside the callback whatever
     * `rtnCode` is. It is only called after an app backup completes while `getSessionID()` is
     * null.
     */
    private void getUBoxUsage() {
        UBoxServerManager uboxServerManager = new UBoxServerManager(this);
        uboxServerManager.requestUBoxUsage(new UBoxServerInterface() {
            @Override
            public void onResponseData(String rtnCode, String rtnData) {
                UBLog.d("", "code : " + rtnCode);
                getBackupList();
            }
        }, mSettingManager.getSessionType(), mSettingManager.getSessionID(), mSettingManager.getUserID(), mSettingManager.getImoryID());
    }

    /**
     * Requests the server backup list. The response is only logged, and this request passes
     * `getSessionId21()` where the usage request passes `getSessionID()`.
     */
    private void getBackupList() {
        UTBackupServerManager uboxServerManager = new UTBackupServerManager(this);
        uboxServerManager.requestBackupList(new UBoxServerInterface() {

            @Override
            public void onResponseData(String rtnCode, String rtnData) {
                UBLog.d("", "code : " + rtnCode);
            }
        }, mSettingManager.getImoryID(), mSettingManager.getSessionType(), mSettingManager.getSessionId21(), mSettingManager.getUserID());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no apps to show, the activity closes at once and returns before any view, adapter
        // or handler is set up. Android then goes straight to `onDestroy`, which still sets the
        // destroy flag.
        if (mAppDataManager.getAppWorkList().size() < 1) {
            finish();
            return;
        }

        mContext = this;

        // Falls back to backup mode when the intent carries no "backup_type" extra.
        mType = getIntent().getIntExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_BACKUP);

        // Only the two known modes change the title image; any other type value leaves the
        // layout's default image.
        ImageView imv = (ImageView) findViewById(R.id.backup_title_image);
        if (imv != null) {
            if (this.mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                imv.setImageResource(R.drawable.title_app_backup_manager);
            } else if (this.mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
                imv.setImageResource(R.drawable.title_app_manager);
            }
        }

        TextView description = (TextView) findViewById(R.id.app_backup_count);

        // On 480 dpi screens the count text is shrunk to 13. `TextView.setTextSize(float)` takes
        // this value in sp.
        if (UTUtils.getdpi(this) == 480) {
            description.setTextSize(13);
        }

        // The adapter is given the live work list rather than a copy taken here.
        mListAdapter = new AppManagerListAdapter(this, mAppDataManager.getAppWorkList());

        mListView = (UTCustomListView) findViewById(R.id.backup_list);
        // A one-dip divider, converted to pixels for this screen, in a light grey.
        mListView.setListDivider(UTUtils.getPxFromDip(this, 1), Color.parseColor("#cacaca"));
        mListView.setAdapter(mListAdapter);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_bottom_button);
        layout.setVisibility(View.VISIBLE);

        LinearLayout layout2 = (LinearLayout) findViewById(R.id.common_button_type_two);
        layout2.setVisibility(View.VISIBLE);

        mButton1 = (Button) findViewById(R.id.common_button_two1);
        mButton1.setText(R.string.backup_button_name_all_cancel);

        // Both bottom buttons clear the static `isAppRestore` flag of the main activity before
        // acting, whichever way the user leaves or cancels.
        mButton1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UTBackupMainActivity.isAppRestore == true) {
                    UTBackupMainActivity.isAppRestore = false;
                }

                showAllCancelPopup();
            }
        });

        Button button2 = (Button) findViewById(R.id.common_button_two2);
        button2.setText(R.string.backup_button_name_ok);

        button2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UTBackupMainActivity.isAppRestore == true) {
                    UTBackupMainActivity.isAppRestore = false;
                }
                finish();
            }
        });

        // Backup 처리를 위한 Process Thread 생성

        mBackupProcessManager.setHandler(new AppManagerHandler(), false);

        // Marks the "app" group's entry as work before any start, so a newly started process
        // includes the app group. The handler set just above makes the process report to this
        // activity.
        int index = mBackupProcessManager.getListGroupIndex("app");

        BackupListGroup group = mBackupProcessManager.getListData().get(index);
        group.getBackupInfo("app").setWork(true);

        // Starts the process only when none is running. In that case `mPosition` is reset to 0,
        // the app state becomes `Working`, `startBackupRestore(mType)` runs, and only then is
        // `isProcessWorking` set. If a process is already running and the app state is not
        // `Working`, `Canceled` or `Complete`, the state is set to `Waiting` and nothing is
        // started.
        if (!mBackupProcessManager.isProcessWorking()) {
            // Process Thread 실행

            mPosition = 0;
            UBLog.d("", "OnCreare Not processWorking  mPosition = 0");
            mBackupProcessManager.mAppWorkingState = itemstate.Working;
            mBackupProcessManager.startBackupRestore(mType);
            mBackupProcessManager.isProcessWorking = true;
        } else {
            if (mBackupProcessManager.mAppWorkingState != itemstate.Working && mBackupProcessManager.mAppWorkingState != itemstate.Canceled
                    && mBackupProcessManager.mAppWorkingState != itemstate.Complete) {
                mBackupProcessManager.mAppWorkingState = itemstate.Waiting;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in `onPause`, so the power-disconnect receiver is only live
        // while the screen is in the foreground.
        registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        // Group and child indices saved by the handler when a disconnect message arrived. They are
        // passed back into the dialogs so that retry or cancel targets the same item.
        int groupIndex = mSettingManager.getGroupInfo();
        int childIndex = mSettingManager.getChildInfo();

        // When a run is still active, any pending disconnect dialog is shown again. Type `MOBILE`
        // always gives the mobile dialog. Type `WIFI` gives the mobile dialog on a `MOBILE` phone
        // type, else the Wi-Fi dialog. The -1 written after a dialog closes shows none.
        if (mBackupProcessManager.isProcessWorking() == true) {
            if (mSettingManager.getDisConnectType() == MOBILE) {
                showMobileDisconnectedInfo(groupIndex, childIndex);
            } else if (mSettingManager.getDisConnectType() == WIFI) {
                if (mSettingManager.getPhoneType() == MOBILE) {
                    showMobileDisconnectedInfo(groupIndex, childIndex);
                } else {
                    showWiFiDisconnectedInfo(groupIndex, childIndex, null);
                }
            }

            UBLog.i("", "########## mPositionPercentage: " + mBackupProcessManager.getAppWorkPositionProgress());
            // Repaints the current row from the percentage stored by `MESSAGE_PROGRESS_SERVER`, so
            // progress reached while the screen was away shows at once.
            if (mPosition >= 0) {
                View v = mListView.getChildView(mPosition);
                UBLog.i("", "########## v : " + v);
                if (v != null) {
                    UBLog.d("", "onResume Start BackupProgress");
                    // A stored value of 0 or 100 is not drawn as a bar; `setBackupProgress`
                    // switches the row to its work or finished layout instead.
                    setBackupProgress(v, 100, mBackupProcessManager.getAppWorkPositionProgress(), mPosition);
                }
            }
        }

        // Dims "cancel all" if every app is already cancelled.
        settingAllCancelButton();

        List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();

        if (infos != null) {

            // Realigns `mPosition` with the item the process is working on. If that item is not in
            // the list, `getWorkViewIndex` gives -1. Then no row equals `mPosition`, so every row
            // still marked work is turned to complete in the loop below.
            if (mBackupProcessManager != null && mBackupProcessManager.getWorkingBackupInfo() != null) {
                UTAppBackupInfo info = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
                mPosition = getWorkViewIndex(info);
            } else {
                mPosition = 0;
            }

            // Any row other than the current one still marked work has been left behind by the
            // process and is marked complete. Example: with `mPosition` 2, a row 1 still in work
            // becomes complete while row 2 keeps its work status. Every row is then repainted from
            // its stored status.
            for (int i = 0; i < infos.size(); i++) {

                if (mPosition != i) {
                    if (infos.get(i).getStatus() == APP_PROCESS_STATUS.work) {
                        infos.get(i).setStatus(APP_PROCESS_STATUS.complete);
                    }
                }

                View v = mListView.getChildView(i);
                setProgressView(v, infos.get(i).getStatus());
            }
        }

        // The Google installer check runs only when the telecom code differs from "0001". For code
        // "0001" the destroy flag is not cleared here.
        if (!mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001")) {
            UBLog.d("", "isGoogleApkInstalling : " + mBackupProcessManager.isGoogleApkInstalling());
            UBLog.d("", "isApkInstallComplete : " + mBackupProcessManager.isApkInstallComplete());

            // Returning while a Google APK install is flagged means either the install finished or
            // the user came back without it. A finished install only clears the completion flag.
            // Otherwise the app is treated as cancelled: its status becomes
            // `cancel_google_install`, its notification is stopped, its row shows the cancel text,
            // and restore moves to the next app.
            if (mBackupProcessManager.isGoogleApkInstalling()) {
                if (mBackupProcessManager.isApkInstallComplete()) {
                    mBackupProcessManager.setApkInstallComplete(false);

                } else {
                    BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();

                    if (info != null) {
                        UTAppBackupInfo appInfo = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();

                        if (appInfo != null) {
                            appInfo.setStatus(APP_PROCESS_STATUS.cancel_google_install);
                            mBackupProcessManager.setnotificationStop(appInfo.getName());

                            mPosition = getWorkViewIndex(appInfo);

                            UBLog.d("", "onResume mBackupProcessManager.isGoogleApkInstalling() = true mPosition = " + mPosition);

                            if (mPosition >= 0) {
                                View v = mListView.getChildView(mPosition);

                                if (v != null) {
                                    TextView description = (TextView) v.findViewById(R.id.listItem_description);
                                    // The row keeps the restore-cancel text, and both the spinner
                                    // and the delete button are hidden, since the app can no
                                    // longer be acted on.
                                    description.setText(R.string.backup_default_restore_cancel);

                                    ProgressBar circleProgress = (ProgressBar) v.findViewById(R.id.circle_progress);
                                    circleProgress.setVisibility(View.GONE);

                                    Button deleteButton = (Button) v.findViewById(R.id.listItem_delete_btn);
                                    deleteButton.setVisibility(View.INVISIBLE);
                                }
                            }

                            UBLog.d("", "info.getName() : " + appInfo.getName());
                            UBLog.d("", "info.isWork() : " + appInfo.isWork());

                            // The destroy flag is set in `onDestroy` of an earlier instance. If
                            // the app is no longer work and that flag is set, restore advances,
                            // the flag is cleared and the method returns.
                            if (appInfo.isWork() == false && mSettingManager.getIsDestroyAppManager()) {
                                mBackupProcessManager.setGoogleApkInstalling(false);

                                mBackupProcessManager.nextAppRestore();

                                mSettingManager.setIsDestroyAppManager(false);
                                return;
                            }

                            // Without the destroy flag, restore advances to the next app. With the
                            // flag set and the app still work, only the flag is cleared and
                            // restore does not advance.
                            if (mSettingManager.getIsDestroyAppManager() == false) {
                                mBackupProcessManager.setGoogleApkInstalling(false);

                                mBackupProcessManager.nextAppRestore();

                            } else {
                                mSettingManager.setIsDestroyAppManager(false);
                            }
                        }
                    }
                }
            }
            // Clears the destroy flag on every non-"0001" path that did not return early.
            mSettingManager.setIsDestroyAppManager(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        UBLog.d("", "UTBackupAppManagerActivity onPause");

        // Records which row is handed to the Google installer while this screen is paused. The
        // install-complete message uses this index instead of looking it up again. It is captured
        // only when such an install is flagged and a working item exists.
        if (!mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001")) {
            if (mBackupProcessManager.isGoogleApkInstalling()) {
                BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
                if (info != null) {
                    UTAppBackupInfo appInfo = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();

                    mInstallPosition = getWorkViewIndex(appInfo);
                    UBLog.d("", "UTBackupAppManagerActivity onPause mInstallPosition : " + mInstallPosition);
                }
            }
        }

        if (mBatteryInfoReceiver != null) {
            // Undoes the registration made in `onResume`, keeping registrations paired across
            // pause and resume.
            unregisterReceiver(mBatteryInfoReceiver);
        }

    }

    @Override
    protected void onDestroy() {
        UBLog.d("", "UTBackupAppManagerActivity onDestroy");

        // Persists that this screen was destroyed. A later `onResume` reads the flag to decide
        // whether to advance the restore after a Google install.
        mSettingManager.setIsDestroyAppManager(true);

        super.onDestroy();
    }

    /**
     * Reacts only to power disconnection. `registerReceiver(null, filter)` returns the last sticky
     * `ACTION_BATTERY_CHANGED` intent without registering anything, and level and status are read
     * from it. Example: level 15 and discharging shows the warning; level 15 while charging, or
     * level 20, does not.
     */
    private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UBLog.d("", "action : " + action);

            if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) // 전원연결끊김
            {
                Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

                UBLog.d("", "battLevel : " + level);
                UBLog.d("", "status : " + status);

                // Warns only while a run is active, so unplugging the charger after the run ends
                // stays silent.
                if (level < LOWBATTERYLEVEL && status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                    if (mBackupProcessManager.isProcessWorking()) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for up to seven running tasks, but only the first is checked.
                        List<RunningTaskInfo> taskList = am.getRunningTasks(7);
                        // only the foreground task is checked
                        RunningTaskInfo r = taskList.iterator().next();
                        // The warning is shown only when this exact activity class is the top
                        // activity of that first task.
                        String className = r.topActivity.getClassName();

                        if (className.equals("lg.uplusbox.UBoxTools.backup.activity.UTBackupAppManagerActivity")) {
                            showBattLowWarning();
                        }
                    }
                }
            }
        }
    };

    private void showBattLowWarning() {
        String backup = getString(R.string.backup_button_name_backup);
        // `restore` starts as the backup label and is replaced only in restore mode. The label is
        // then formatted into the low-battery message.
        String restore = backup;

        if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
            restore = getString(R.string.backup_button_name_restore);
        }

        String message = getString(R.string.backup_dialog_message_batt_low_warning, restore);
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), message, 1, null, 0, false,
                DialogButtonType.OKType);
        // The listener does nothing on click.
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            public void onClick(int which, int what) {
            }
        });
        dialog.show();
    }

    private void showAppFileNotFound(int groupIndex, int childIndex, String appName) {
        String message = null;

        // In backup mode the formatted error string is built, but the message actually shown is a
        // fixed sentence naming the app. In restore mode the formatted file-not-found string with
        // the restore label is shown.
        if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
            String backup = getString(R.string.backup_button_name_backup);
            String errorMessage = getString(R.string.backup_message_exception_file_not_found);

            errorMessage = String.format(errorMessage, backup);
            message = appName + " 앱이 삭제되어 백업할 수 없습니다.";
        } else {
            String errorMessage = getString(R.string.backup_message_exception_file_not_found);
            String restore = getString(R.string.backup_button_name_restore);

            errorMessage = String.format(errorMessage, restore);
            message = errorMessage;
        }

        final UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), message, 1, null, 1,
                false, DialogButtonType.OKType);

        final int group = groupIndex;
        final int child = childIndex;

        // On click, the current row is marked `error_filenotfound` when `mPosition` is a valid
        // index. The process is then stopped for the group and child that came with the handler
        // message.
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            public void onClick(int which, int what) {
                List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();
                if (mPosition >= 0 && infos.size() > mPosition) {
                    infos.get(mPosition).setStatus(APP_PROCESS_STATUS.error_filenotfound);
                }

                mBackupProcessManager.backuprestoreStop(group, child);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showWiFiDisconnectedInfo(int groupIndex, int childIndex, String desc) {
        UBLog.e("", "################## showWiFiDisconnectedInfo");

        String message = null;

        // The same Wi-Fi disconnect string is used in both modes; only the label formatted into it
        // differs.
        if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
            String errorMessage = getString(R.string.backup_message_wifi_disconneted);
            String restore = getString(R.string.backup_button_name_backup);

            errorMessage = String.format(errorMessage, restore);
            message = errorMessage;
        } else {
            String errorMessage = getString(R.string.backup_message_wifi_disconneted);
            String restore = getString(R.string.backup_button_name_restore);

            errorMessage = String.format(errorMessage, restore);
            message = errorMessage;
        }

        // Any network dialog already on screen is dismissed before a new one is made, so only one
        // is ever shown.
        if (backupNetworkMessageDialog != null && backupNetworkMessageDialog.isShowing()) {
            backupNetworkMessageDialog.dismiss();
        }
        backupNetworkMessageDialog = null;

        String title = getString(R.string.backup_dialog_title_info);

        String info = getString(R.string.backup_message_wifi_disconneted_info);

        backupNetworkMessageDialog = UTBackupDialog.createMessageDialog(this, title, message, 1, info, 1, false,
                DialogButtonType.ConnectDataNetworkCancelType);

        final int group = groupIndex;
        final int child = childIndex;
        backupNetworkMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            public void onClick(int which, int what) {
                // Continue clears the Wi-Fi setting and retries the network for the saved item.
                // Cancel marks the current row `error_network` and cancels the item. Exceptions
                // are caught so that the clean-up after the switch always runs.
                try {
                    switch (which) {
                    case R.string.backup_button_name_continue:
                        mSettingManager.setWiFi(false);
                        UBLog.i("", "#############[ManagerActivity] 여기서 retrywork");
                        mBackupProcessManager.retryNetwork(group, child);
                        break;
                    case R.string.backup_button_name_cancel:
                        List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();
                        // The bounds check happens before the clamp. Example: with `mPosition` -1
                        // and three rows, 3 > -1 passes, `mPosition` becomes 0 and the first row
                        // is marked.
                        if (infos.size() > mPosition) {
                            if (mPosition < 0)
                                mPosition = 0;
                            infos.get(mPosition).setStatus(APP_PROCESS_STATUS.error_network);
                        }

                        mBackupProcessManager.networkCancel(group, child);

                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clearing the disconnect type, indices and URI after any button stops `onResume`
                // from showing the same dialog again.
                mSettingManager.setDisConnectType(-1);
                mSettingManager.setBackupRestoreDataIndex(-1, -1);

                mSettingManager.setUri(null);

                backupNetworkMessageDialog.dismiss();
            }
        });
        backupNetworkMessageDialog.show();
    }

    private void showMobileDisconnectedInfo(int groupIndex, int childIndex) {
        UBLog.e("", "################## showMobileDisconnectedInfo");

        String message = null;

        if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
            String backup = getString(R.string.backup_button_name_backup);
            String errorMessage = getString(R.string.backup_message_exception_network_error);

            errorMessage = String.format(errorMessage, backup);
            message = errorMessage;
        } else {
            String errorMessage = getString(R.string.backup_message_exception_network_error);
            String restore = getString(R.string.backup_button_name_restore);

            errorMessage = String.format(errorMessage, restore);
            message = errorMessage;
        }

        // Replaces any network dialog already showing, as the Wi-Fi variant does. This dialog has
        // no info line.
        if (backupNetworkMessageDialog != null && backupNetworkMessageDialog.isShowing()) {
            backupNetworkMessageDialog.dismiss();
        }
        backupNetworkMessageDialog = null;

        String title = getString(R.string.backup_dialog_title_info);
        String info = null;

        backupNetworkMessageDialog = UTBackupDialog.createMessageDialog(this, title, message, 1, info, 0, false,
                DialogButtonType.ConnectDataMobileNetworkCancelType);

        final int group = groupIndex;
        final int child = childIndex;
        backupNetworkMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            public void onClick(int which, int what) {
                switch (which) {
                case R.string.backup_button_name_retry:
                    mSettingManager.setWiFi(false);
                    UBLog.i("", "############# [ManagerActivity] 여기서 retrywork");
                    UBLog.i("", "############# [ManagerActivity] mBackupProcessManager.mIsStartRetry : " + mBackupProcessManager.mIsStartRetry);
                    // Retries only when the process has not already started one, so repeated taps
                    // do not start more retries.
                    if (!mBackupProcessManager.mIsStartRetry) {
                        mBackupProcessManager.retryNetwork(group, child);
                    }
                    break;
                case R.string.backup_button_name_cancel:
                    // Cancel acts only when a working item exists. If that item is of type "data",
                    // its device data entry is removed through the manager and also from the
                    // backup list. With no working item, nothing is cancelled.
                    BackupListInfo infos = mBackupProcessManager.getWorkingBackupInfo();
                    if (infos != null) {
                        if (infos.getType().equals("data")) {
                            UTDeviceBackupInfo deviceBackupInfo = (UTDeviceBackupInfo) infos.getDataInfo();
                            if (deviceBackupInfo != null) {
                                UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance();
                                List<UTDeviceDataManager.DeviceDataBackupGroup> backupList = deviceDataManager.getDataBackupList(infos.getType());

                                deviceDataManager.removeBackupDataInfo(backupList, deviceBackupInfo);
                                backupList.remove(deviceBackupInfo);
                            }
                        }
                        mBackupProcessManager.networkCancel(group, child);
                    }
                    break;
                }

                // Same clean-up as the Wi-Fi dialog, so a handled disconnect is not shown again on
                // resume.
                mSettingManager.setDisConnectType(-1);
                mSettingManager.setBackupRestoreDataIndex(-1, -1);

                mSettingManager.setUri(null);

                backupNetworkMessageDialog.dismiss();
            }
        });
        backupNetworkMessageDialog.show();
    }

    /**
     * Created with the no-argument `Handler` constructor in `onCreate`, so it is bound to the main
     * looper. That makes its view updates safe from the process thread.
     */
    public class AppManagerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case BackupProcessHandler.MESSAGE_UPLOAD_FAIL: { // upload failed
                UBLog.e("", "[BackupProcessHandler.MESSAGE_UPLOAD_FAIL]");
                String name = (String) msg.obj;
                // The notification for the named app is cancelled and the working app's row shows
                // a network error. Unlike a download failure, this does not advance to another
                // app.
                mBackupProcessManager.setNotificationCancel(name);

                setWorkProgressView(APP_PROCESS_STATUS.error_network);
                break;
            }

            case BackupProcessHandler.MESSAGE_DOWNLOAD_FAIL: { // restore failed
                String name = (String) msg.obj;
                // Same as an upload failure, but restore then continues with the next app.
                mBackupProcessManager.setNotificationCancel(name);
                setWorkProgressView(APP_PROCESS_STATUS.error_network);

                mBackupProcessManager.nextAppRestore();

                break;
            }
            case BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI: { // network disconnected
                // The dialog follows the phone type rather than the message type, and the choice
                // is saved so `onResume` makes the same choice again.
                int phoneType = mSettingManager.getPhoneType();
                if (phoneType == MOBILE) {
                    mSettingManager.setDisConnectType(MOBILE);

                    showMobileDisconnectedInfo(msg.arg1, msg.arg2);
                } else {
                    mSettingManager.setDisConnectType(WIFI);

                    showWiFiDisconnectedInfo(msg.arg1, msg.arg2, null);
                }
                // The indices are saved after the dialog is shown. A button press runs later and
                // resets them to -1.
                mSettingManager.setBackupRestoreDataIndex(msg.arg1, msg.arg2);

                break;
            }
            case BackupProcessHandler.MESSAGE_DISCONNECTED_MOBILE: { // mobile network disconnected
                mSettingManager.setDisConnectType(MOBILE);

                showMobileDisconnectedInfo(msg.arg1, msg.arg2);
                mSettingManager.setBackupRestoreDataIndex(msg.arg1, msg.arg2);

                break;
            }
            case BackupProcessHandler.MESSAGE_APP_FILE_NOT_FOUND: { // app file not found
                String appName = (String) msg.obj;
                // `arg1`/`arg2` carry the group and child of the item, and `obj` carries the app
                // name.
                showAppFileNotFound(msg.arg1, msg.arg2, appName);
                break;
            }

            case BackupProcessHandler.MESSAGE_DISCONNECTED_WIFI_CANCEL: {
                UBLog.e("", "========================MESSAGE_DISCONNECTED_WIFI_CANCEL");

                List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();

                // Every row is repainted from its stored status, because rows other than the
                // working one can change when the network cancel takes effect.
                for (int i = 0; i < infos.size(); i++) {

                    View v = mListView.getChildView(i);
                    setProgressView(v, infos.get(i).getStatus());
                }

                TextView description = (TextView) findViewById(R.id.app_backup_count);
                // The header shows the backup-complete string in both modes on this path.
                description.setText(getString(R.string.backup_message_app_backup_complete));

                // The single bottom button is turned into an OK that finishes the screen.
                setCompleteButton();

                break;
            }
            case BackupProcessHandler.MESSAGE_WORKING_CANCEL: { // cancelled by the user
                String name = (String) msg.obj;
                mBackupProcessManager.setNotificationuserCancel(name);

                setWorkProgressView(APP_PROCESS_STATUS.cancel);

                break;
            }
            case BackupProcessHandler.MESSAGE_BACKUP_APP_COMPLETE: {
                // Clears the process's all-apps flag, marks the app group `Complete` and resets
                // `mPosition` to 0 before updating the screen.
                mBackupProcessManager.misAppsAllworking = false;
                mBackupProcessManager.mAppWorkingState = itemstate.Complete;
                mPosition = 0;
                UBLog.i("", "MESSAGE_BACKUP_APP_COMPLETE mPosition = " + mPosition);

                setCompleteButton();

                TextView description = (TextView) findViewById(R.id.app_backup_count);
                description.setText(getString(R.string.backup_message_app_backup_complete));

                // The stored app backup count is reset to zero.
                mSettingManager.setAppBackupCount(0);

                mButton1.setClickable(false);
                mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));

                UBLog.e("", "[Yuna] MESSAGE_BACKUP_APP_COMPLETE Call getUBoxUsage()");
                // Usage is fetched only while there is no session ID; `getUBoxUsage` then chains
                // the backup-list request.
                if (mSettingManager.getSessionID() == null) {
                    getUBoxUsage();
                }
                break;
            }

            case BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE: {
                UBLog.e("", "---------> BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE");
                mPosition = 0;
                UBLog.e("", "BackupProcessHandler.MESSAGE_RESTORE_APP_COMPLETE mPosition = " + mPosition);

                setCompleteButton();

                TextView description = (TextView) findViewById(R.id.app_backup_count);
                description.setText(getString(R.string.backup_message_app_restore_complete));

                mButton1.setClickable(false);
                mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));

                // The installed app list is reloaded in the background. Only after it returns is
                // the list invalidated, the "AllRestore" selection cleared (restore mode only),
                // and the app group marked complete.
                new InstalledAppListTask() {
                    @Override
                    protected void onPostExecute(Void result) {
                        mListAdapter.notifyDataSetInvalidated();

                        if (mBackupProcessManager.getSelectBackupRestoreType() != null && mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE
                                && mBackupProcessManager.getSelectBackupRestoreType().equals("AllRestore")) {
                            mBackupProcessManager.setSelectBackupRestoreType(null);
                        }
                        mBackupProcessManager.misAppsAllworking = false;
                        mBackupProcessManager.mAppWorkingState = itemstate.Complete;
                    }
                }.execute(new Integer[0]);
                break;
            }

            case BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE:
            case BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_FAIL:
            case BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE:
            // Shared handling for the four installer results.
            case BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL: { // installer results; 12 and 14 count as installed
                UBLog.d("", "===============> [Manager] MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE");

                BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
                UTAppBackupInfo uinfo = (UTAppBackupInfo) info.getDataInfo();

                // After a Google install the row saved in `onPause` is used. For the other three
                // results the row is looked up from the working item.
                if (msg.what == BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE) {
                    mPosition = mInstallPosition;
                    UBLog.e("", "BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL 1 mPosition = " + mPosition);
                } else {
                    mPosition = getWorkViewIndex(uinfo);

                    UBLog.e("", "BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_FAIL 2 mPosition = " + mPosition);
                }

                if (mPosition >= 0) {
                    View v = mListView.getChildView(mPosition);

                    if (v != null) {

                        // The two fail messages mark the app `error_install`; the two complete
                        // messages mark it complete. The app is then appended to the device app
                        // list, and restore moves on. This happens only when a row index and view
                        // were found.
                        if (msg.what != BackupProcessHandler.MESSAGE_RESTORE_APP_GOOGLEINSTALLER_COMPLETE && msg.what != BackupProcessHandler.MESSAGE_RESTORE_APP_UPLUSINSTALLER_COMPLETE) {
                            uinfo.setStatus(APP_PROCESS_STATUS.error_install);
                            setProgressView(v, APP_PROCESS_STATUS.error_install);
                        } else {
                            uinfo.setStatus(APP_PROCESS_STATUS.complete);
                            setProgressView(v, APP_PROCESS_STATUS.complete);
                        }

                        mAppDataManager.getAppDeviceList().add(uinfo);

                        mBackupProcessManager.nextAppRestore();
                    }
                }
                break;
            }
            case BackupProcessHandler.MESSAGE_PROGRESS_SERVER: {
                // `obj` carries the percentage for the working item. The message is used only for
                // items of type "app".
                BackupListInfo work = mBackupProcessManager.getWorkingBackupInfo();
                if (work != null) {
                    if (work.getType().equals("app")) {
                        int oldPosition = mPosition;
                        BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
                        UTAppBackupInfo appinfo = (UTAppBackupInfo) info.getDataInfo();
                        mPosition = getWorkViewIndex(appinfo);

                        UBLog.i("", "MESSAGE_PROGRESS_SERVER mPosition = " + mPosition);

                        if (mPosition >= 0) {
                            // The percentage is stored in the manager as well, so `onResume` can
                            // redraw the row after the screen returns.
                            mBackupProcessManager.setAppWorkPositionProgress((Integer) msg.obj);

                            View v = mListView.getChildView(mPosition);

                            if (v != null) {
                                UBLog.d("", "MESSAGE_PROGRESS_SERVER Start BackupProgress");
                                setBackupProgress(v, 100, (Integer) msg.obj, mPosition);
                            }
                        }

                        // When the working item moves to another row, the previous row is
                        // finished. Example: `oldPosition` 2 and new position 3 turns row 2 from
                        // work to complete and repaints it.
                        if (oldPosition > -1 && oldPosition != mPosition) {
                            List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();
                            if (infos.get(oldPosition).getStatus() == APP_PROCESS_STATUS.work) {
                                infos.get(oldPosition).setStatus(APP_PROCESS_STATUS.complete);
                            }

                            View v = mListView.getChildView(oldPosition);
                            setProgressView(v, infos.get(oldPosition).getStatus());
                        }
                    }
                }
                break;
            }

            case BackupProcessHandler.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL: {
                UBLog.e("", "[Manager] ===== > MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL");
                BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
                UTAppBackupInfo uinfo = (UTAppBackupInfo) info.getDataInfo();

                mPosition = getWorkViewIndex(uinfo);
                UBLog.e("", "BackupProcessHandler.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL mPosition = " + mPosition);

                // The row and the restore state are updated only when a row and its view are
                // found; otherwise restore does not advance here.
                if (mPosition >= 0) {
                    View v = mListView.getChildView(mPosition);
                    if (v != null) {
                        // The row shows the U+ store failure text in the base colour, and its
                        // progress, spinner and delete button are hidden.
                        TextView description = (TextView) v.findViewById(R.id.listItem_description);
                        description.setTextColor(getResources().getColor(R.color.backup_base_color));
                        description.setText(R.string.backup_default_restore_uplus_store_fail);
                        description.setVisibility(View.VISIBLE);

                        LinearLayout progressLayout = (LinearLayout) v.findViewById(R.id.listItem_progress_layout);
                        progressLayout.setVisibility(View.GONE);

                        mRestoreCompleteInfo = mBackupProcessManager.getRestoreCompleteInfo();
                        // The failure is recorded by app name under the U+ install failure code in
                        // the shared restore-complete info.
                        mRestoreCompleteInfo.addAppList(RestoreComplete.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL, uinfo.getName());

                        ProgressBar circleProgress = (ProgressBar) v.findViewById(R.id.circle_progress);
                        circleProgress.setVisibility(View.GONE);

                        Button deleteButton = (Button) v.findViewById(R.id.listItem_delete_btn);
                        deleteButton.setVisibility(View.INVISIBLE);

                        uinfo.setStatus(APP_PROCESS_STATUS.error_uplus_account);
                        mBackupProcessManager.setNotificationCanNotInstallUplusApp(uinfo.getName());

                        // The U+ install error flag is raised in the manager before moving to the
                        // next app.
                        mBackupProcessManager.setUplusInstallError(true);
                        mBackupProcessManager.nextAppRestore();

                    }
                }

                break;
            }
            case BackupProcessHandler.MESSAGE_DESCRIPTION_ACCOUNT_FAIL: { // account error
                // The row is repainted first. The app is then taken out of the work set and marked
                // with the account error before restore advances.
                setWorkProgressView(APP_PROCESS_STATUS.error_account);
                BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
                UTAppBackupInfo uinfo = (UTAppBackupInfo) info.getDataInfo();
                uinfo.setWork(false);
                uinfo.setStatus(APP_PROCESS_STATUS.error_account);

                mBackupProcessManager.nextAppRestore();
                break;
            }
            case BackupProcessHandler.MESSAGE_NEXT_IS_NOT: {
                UBLog.e("", "[MESSAGE_NEXT_IS_NOT] 혹시...너 이쪽으로 오뮤?");

                // No further item exists: "cancel all" is dimmed, the stored progress returns to 0
                // and the app state becomes `None`. With `None`, `showAllCancelPopup` skips its
                // per-row cancel loop.
                mButton1.setClickable(false);
                mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));

                mBackupProcessManager.setAppWorkPositionProgress(0);
                mBackupProcessManager.mAppWorkingState = itemstate.None;
                break;
            }

            default:
                break;
            }
        }
    }

    /**
     * Linear scan using `equals` that returns the first matching row index. It returns -1 when the
     * info is absent or null, since `equals(null)` is false by contract.
     */
    private int getWorkViewIndex(UTAppBackupInfo info) {
        for (int i = 0; i < mAppDataManager.getAppWorkList().size(); i++) {
            if (mAppDataManager.getAppWorkList().get(i).equals(info)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * `getItem` and `getItemId` return null and 0. `getView` always draws a row in its waiting
     * look, and `changeShowState` repaints it from the stored status.
     */
    public class AppManagerListAdapter extends UTCustomBaseAdapter {

        private Context mContext;
        private List<UTAppBackupInfo> mListData = null;

        private LayoutInflater inflater;

        public AppManagerListAdapter(Context mContext, List<UTAppBackupInfo> data) {
            this.mContext = mContext;
            this.mListData = data;

            inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the list reference without notifying the list view.
         */
        public void setPackageList(List<UTAppBackupInfo> list) {
            mListData = list;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every field below is reset on each bind, so no state from
            // a previous row leaks through.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ut_list_backup_manager, parent, false);
            }

            RelativeLayout typeView1 = (RelativeLayout) convertView.findViewById(R.id.list_type_backup);

            // Both modes show the same row type.
            if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                typeView1.setVisibility(View.VISIBLE);
            } else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
                typeView1.setVisibility(View.VISIBLE);
            }

            TextView title1 = (TextView) convertView.findViewById(R.id.listItem_title);
            title1.setText(mListData.get(position).getName());

            TextView description1 = (TextView) convertView.findViewById(R.id.listItem_description);
            TextView description2 = (TextView) convertView.findViewById(R.id.listItem_description2);
            TextView description3 = (TextView) convertView.findViewById(R.id.listItem_description3);

            Button button = (Button) convertView.findViewById(R.id.listItem_delete_btn);
            // `position` is captured as final for this bind. A recycled view gets a new listener
            // each time, so the delete button cancels the row it now shows.
            button.setTag(position);
            button.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelBackup(position);
                }
            });
            // A fresh row starts with the wait colour and the waiting text of its mode.
            description1.setTextColor(getResources().getColor(R.color.backup_wait_color));

            if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                description1.setText(R.string.backup_default_backup_wait);
            } else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
                description1.setText(R.string.backup_default_restore_app_wait);
            }

            // The version is shown with a "v" prefix, and the file size goes through
            // `UTUtils.getSizeString` inside parentheses.
            description2.setText("v" + mListData.get(position).getVersionName());
            description3.setText("(" + UTUtils.getSizeString(mListData.get(position).getFileSize()) + ")");

            button.setVisibility(View.VISIBLE);

            return convertView;
        }

        @Override
        public void changeShowState(final int position, View convertView, boolean isDeleteState) {
            // Rows other than the one being worked are repainted from their stored status. The
            // working row is left to the progress messages.
            if (mPosition != position) {
                setProgressView(convertView, mListData.get(position).getStatus());
                UBLog.d("", "[changeShowState] position : " + position + "--> State : " + mListData.get(position).getStatus());
            }
        }
    }

    /**
     * Takes one row out of the work set, marks it cancelled and repaints it. When no row is still
     * work, the whole app group is marked `Canceled`, both in `mAppWorkingState` and in the "app"
     * group entry. Example: three rows, two already not work; cancelling the third cancels the
     * group.
     */
    private void cancelBackup(int index) {
        List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();
        infos.get(index).setWork(false);
        infos.get(index).setStatus(APP_PROCESS_STATUS.cancel);

        View v = mListView.getChildView(index);
        setProgressView(v, APP_PROCESS_STATUS.cancel);

        boolean isGroupAllWork = false;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).isWork()) {
                isGroupAllWork = true;
                break;
            }
        }

        if (!isGroupAllWork) {
            UBLog.d("", "CancelBackup() group not working");
            mBackupProcessManager.mAppWorkingState = itemstate.Canceled;

            int mNotitificationIndex = mBackupProcessManager.getListGroupIndex("app");
            BackupListInfo info = mBackupProcessManager.getListData().get(mNotitificationIndex).getBackupInfo("app");
            info.setWork(false);
            info.setListState(itemstate.Canceled);
        }

        // "Cancel all" is dimmed afterwards if every row is now cancelled.
        settingAllCancelButton();
    }

    /**
     * `nMax` is not read. 0 switches the row to its work layout and resets the bar to 0 of 100.
     * 100 means the transfer is done: the app leaves the work set, the list is invalidated, and
     * the row shows complete in backup mode or install in restore mode, since the installer still
     * has to run. Any other value is drawn on the bar.
     */
    private void setBackupProgress(View view, int nMax, int nPos, int index) {
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.listItem_progress);
        TextView description = (TextView) view.findViewById(R.id.listItem_progress_description);

        UBLog.d("", "setBackupProgress index = " + index + " pos = " + nPos);

        if (nPos == 0) {
            setProgressView(view, APP_PROCESS_STATUS.work);

            progress.setMax(100);
            progress.setProgress(0);
        } else if (nPos == 100) {
            List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();
            infos.get(index).setWork(false);

            mListAdapter.notifyDataSetInvalidated();

            if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                setProgressView(view, APP_PROCESS_STATUS.complete);
            } else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
                setProgressView(view, APP_PROCESS_STATUS.install);
            }
        } else {
            progress.setProgress(nPos);

            // Example: 42 gives the text "42%".
            String str = String.format("%d", nPos) + "%";
            description.setText(str);
        }
    }

    /**
     * Sets the status on the working item and repaints its row. Nothing happens when there is no
     * working item, it is not of type "app", or its row or view is not found.
     */
    private void setWorkProgressView(APP_PROCESS_STATUS status) {
        BackupListInfo info = mBackupProcessManager.getWorkingBackupInfo();
        if (info != null) {
            if (info.getType().equals("app")) {
                UTAppBackupInfo uinfo = (UTAppBackupInfo) mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
                if (uinfo != null) {
                    uinfo.setStatus(status);

                    // `mPosition` is moved to the working item's row as a side effect, and the
                    // other handlers rely on this.
                    mPosition = getWorkViewIndex(uinfo);

                    UBLog.d("", "setWorkProgressView mPosition = " + mPosition);

                    if (mPosition >= 0) {
                        View v = mListView.getChildView(mPosition);
                        if (v != null) {
                            setProgressView(v, status);
                        }
                    }
                }
            }
        }
    }

    private void setProgressView(View v, APP_PROCESS_STATUS state) {
        TextView description1 = (TextView) v.findViewById(R.id.listItem_description);
        LinearLayout progress = (LinearLayout) v.findViewById(R.id.listItem_progress_layout);
        ProgressBar pb = (ProgressBar) v.findViewById(R.id.circle_progress);
        ProgressBar installpb = (ProgressBar) v.findViewById(R.id.circle_progress);
        Button button = (Button) v.findViewById(R.id.listItem_delete_btn);
        // The delete button is hidden first; of all states, only `wait` shows it again.
        button.setVisibility(View.INVISIBLE);

        // Work shows the progress layout and hides the status text. The listed states show the
        // text, hide the spinner and the progress layout, and pick a colour and text per state.
        // Any state not listed only hides the delete button.
        if (state == APP_PROCESS_STATUS.work) {
            description1.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        } else if (state == APP_PROCESS_STATUS.wait || state == APP_PROCESS_STATUS.complete || state == APP_PROCESS_STATUS.cancel
                || state == APP_PROCESS_STATUS.install || state == APP_PROCESS_STATUS.error_install || state == APP_PROCESS_STATUS.error_account
                || state == APP_PROCESS_STATUS.error_network || state == APP_PROCESS_STATUS.error_uplus_account
                || state == APP_PROCESS_STATUS.cancel_google_install || state == APP_PROCESS_STATUS.error_filenotfound) {
            description1.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            // `pb` and `installpb` refer to the same spinner view, so hiding both hides it once.
            // The install state then shows it again.
            installpb.setVisibility(View.INVISIBLE);

            if (state == APP_PROCESS_STATUS.complete) {
                description1.setTextColor(getResources().getColor(R.color.backup_complete_color));

                if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                    description1.setText(R.string.backup_default_backup_complete);
                } else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
                    description1.setText(R.string.backup_default_restore_complete);
                }
            } else if (state == APP_PROCESS_STATUS.cancel) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));

                if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                    description1.setText(R.string.backup_default_backup_cancel);
                } else if (mType == UTBackupMainActivity.BACKUP_SERVICE_RESTORE) {
                    description1.setText(R.string.backup_default_restore_cancel);
                }
            } else if (state == APP_PROCESS_STATUS.install) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));
                installpb.setVisibility(View.VISIBLE);

                description1.setText(R.string.backup_default_restore_working);
            } else if (state == APP_PROCESS_STATUS.error_install) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));
                description1.setText(R.string.backup_default_restore_fail);
            } else if (state == APP_PROCESS_STATUS.error_account) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));
                description1.setText(R.string.backup_default_restore_account_fail);
            } else if (state == APP_PROCESS_STATUS.error_network) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));

                if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                    description1.setText(R.string.backup_message_backup_error_network);
                } else {
                    description1.setText(R.string.backup_message_restore_error_network);
                }
            } else if (state == APP_PROCESS_STATUS.error_filenotfound) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));

                if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                    description1.setText(R.string.backup_default_backup_wait_stop);
                } else {
                    description1.setText(R.string.backup_default_restore_wait_stop);
                }
            } else if (state == APP_PROCESS_STATUS.error_uplus_account) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));
                description1.setText(R.string.backup_default_restore_uplus_store_fail);
            } else if (state == APP_PROCESS_STATUS.cancel_google_install) {
                description1.setTextColor(getResources().getColor(R.color.backup_base_color));
                description1.setText(R.string.backup_default_restore_cancel);
            } else if (state == APP_PROCESS_STATUS.wait) {
                button.setVisibility(View.VISIBLE);
            }

            progress.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Dims "cancel all" only when every row's status is cancel. An empty list also dims it,
     * because the flag starts true. It never re-enables the button.
     */
    private void settingAllCancelButton() {
        boolean isCancel = true;
        List<UTAppBackupInfo> infos = mAppDataManager.getAppWorkList();
        for (UTAppBackupInfo uinfo : infos) {
            if (!uinfo.getStatus().equals(APP_PROCESS_STATUS.cancel)) {
                isCancel = false;
            }
        }

        if (isCancel) {
            mButton1.setClickable(false);
            mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));
        }
    }

    /**
     * Callable from outside without an instance. The popup is hidden, dismissed and cleared so
     * that a second call does nothing.
     */
    public static void AppCancelPopupHide() {
        if (mAppCancelPopup != null) {
            mAppCancelPopup.hide();
            mAppCancelPopup.dismiss();
            mAppCancelPopup = null;
        }
    }

    private void showAllCancelPopup() {
        String msg;
        if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
            msg = getString(R.string.backup_default_backup_cancel_info);
        } else {
            msg = getString(R.string.backup_default_restore_cancel_info);
        }

        // When no row is waiting and the process is not working on apps, the popup becomes an
        // OK-only notice with the general cancel message.
        boolean isAppWaiting = false;
        DialogButtonType type = DialogButtonType.OKCancelType;

        for (int i = 0; i < mAppDataManager.getAppWorkList().size(); i++) {
            if (mAppDataManager.getAppWorkList().get(i).getStatus() == APP_PROCESS_STATUS.wait) {
                isAppWaiting = true;
                break;
            }
        }

        if (isAppWaiting == false && mBackupProcessManager.isProcessAppWorking() == false) {
            type = DialogButtonType.OKType;

            msg = getString(R.string.backup_default_cancel_info);
        }

        mAppCancelPopup = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_default_restore_title_cancel_info), msg, 1, null, 0,
                false, type);

        mAppCancelPopup.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int which, int what) {
                if (which == R.string.backup_button_name_ok) {
                    UBLog.d("", "############# mBackupProcessManager.mAppWorkingState  : " + mBackupProcessManager.mAppWorkingState);

                    // OK cancels every row that is not complete, starting at the current row; rows
                    // before `mPosition` are never touched. Example: `mPosition` 2 and five rows
                    // cancels rows 2 to 4 unless they are complete. While the process is working
                    // on apps, the running transfer is cancelled before each row.
                    if (mBackupProcessManager.mAppWorkingState != itemstate.None) {
                        if (mPosition < 0) {
                            mPosition = 0;
                        }

                        for (int i = mPosition; i < mAppDataManager.getAppWorkList().size(); i++) {
                            if (mAppDataManager.getAppWorkList().get(i).getStatus() != APP_PROCESS_STATUS.complete) {
                                if (mBackupProcessManager.isProcessAppWorking()) {
                                    UTNetworkManager.updwonLoadCancel();
                                }
                                cancelBackup(i);
                            }
                        }
                    }

                    // After OK, "cancel all" is dimmed and the header shows the backup or restore
                    // cancel text for the mode.
                    mButton1.setClickable(false);
                    mButton1.setTextColor(mContext.getResources().getColor(R.color.list_btn_dim));

                    TextView description = (TextView) findViewById(R.id.app_backup_count);
                    if (description != null) {
                        if (mType == UTBackupMainActivity.BACKUP_SERVICE_BACKUP) {
                            description.setText(getString(R.string.backup_button_name_dialog_backup_cancel));
                        } else {
                            description.setText(getString(R.string.backup_button_name_dialog_restore_cancel));
                        }
                    }
                }
                mAppCancelPopup.dismiss();
            }
        });
        mAppCancelPopup.show();

    }

    /**
     * Rewires the single bottom button as OK, clearing `isAppRestore` and finishing the screen.
     * This method does not change its visibility.
     */
    private void setCompleteButton() {
        Button button = (Button) findViewById(R.id.common_button_one);
        button.setText(R.string.backup_button_name_ok);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UTBackupMainActivity.isAppRestore == true) {
                    UTBackupMainActivity.isAppRestore = false;
                }
                finish();
            }
        });
    }

}
