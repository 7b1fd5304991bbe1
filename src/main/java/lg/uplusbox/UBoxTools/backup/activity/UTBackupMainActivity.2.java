package lg.uplusbox.UBoxTools.backup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.process.UTDeviceInfoProcessManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.network.UBoxServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBDefaultSMSAppPopup;

// Main screen of backup and restore: lifecycle, default SMS app handling,
// server list refresh, cancel popups and the backup start check.
@SuppressWarnings("deprecation")
public class UTBackupMainActivity extends UTBackupActivity {
    private static Context mContext;
    private int mType;
    private UTBackupDialog mStartBackupRestoreNetworkDialog;

    private static boolean mClickNetworkConnectionError = false;
    private boolean isChangedDefaultSms;
    private boolean isRegisteredDefailtSms;
    private int nDefaultSmsPopupCount;
    protected UBPreventDoubleClick mPreventDuplicationPopup;

    UTBackupDialog mMobileDisconnectedDialog;
    UTBackupDialog mWiFiDisconnectedDialog;
    UTBackupDialog mMobileDisconnectedDataDialog;
    UTBackupDialog mWiFiDisconnectedDataDialog;
    private int mDataSupportedCount;
    private UBoxServerManager mUBoxServerManager;

    private UTBackupServerManager mBackupServerManager;

    private BackupMainHandler mBackupHandler;
    private String notificationType;
    private boolean isAppBRbutton;
    static boolean isCallgetCloudFileListM;
    private boolean scanfinished;
    public boolean needscan;
    public boolean message_all_work_complete;
    private int mWindowFocusChangedCount;
    private int mDataBackupPosition;
    private BroadcastReceiver mDefulatSMSReceiver;

    /**
     * The task ignores its argument and loads the list for the current mType.
     */
    private class InstalledAppListTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... type) {
            UBLog.d("", "@@@@@@@@ mTYpe : " + mType);

            mAppDataManager.getInstalledAppList(mType);
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        UBLog.d("", "UTBackupMainActivity onDestroy");
        // The handler is only detached when no process is working, so a running backup or restore
        // keeps reporting to it after this screen is destroyed.
        if(mBackupProcessManager != null) {
            if(!mBackupProcessManager.isProcessWorking()) {
                mBackupProcessManager.setHandler(null, false);
            }
        }

        // Hands the default SMS role back to "com.android.mms" on exit, unless a message restore
        // is still running and needs the role this app switched to.
        if(isChangedDefaultSms && UTDeviceInfoProcessManager.isRestoreingMsg == false)
        {
            setDafaultSmsApp("com.android.mms");
        }

        // The flag is cleared after unregistering so the receiver is never unregistered twice,
        // which Android rejects with IllegalArgumentException.
        if(isRegisteredDefailtSms)
        {
            unregisterReceiver(mDefulatSMSReceiver);
            isRegisteredDefailtSms = false;
        }
        super.onDestroy();
    }

    private String mChangeSmsPackgeName;

    private void showChangeDefaultSmsWarningPopup(String packageName)
    {
        UBLog.d("","showChangeDefaultSmsWarningPopup");
        // Kept in a field so the OK handler reads the package when the button is pressed.
        mChangeSmsPackgeName = packageName;
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(mContext,getString(R.string.backup_dialog_title_restore_info),
                getString(R.string.restore_dialog_change_default_sms_warning_all),
                1,null,0,false,UTBackupDialog.DialogButtonType.RestoreCancelType);

        dialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
            @Override
            public void onBackPressed() {
                // Back counts as a result the same as cancel; only OK leaves the flag unset.
                UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true; //back key
            }
        });

        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int buttonId, int popupId) {
                if(buttonId == R.string.backup_button_name_dialog_restore) //ok
                {
                    UBLog.d("","showChangeDefaultSmsWarningPopup ok");
                    setDafaultSmsApp(mChangeSmsPackgeName);
                } else //cancel
                {
                    UBLog.d("","showChangeDefaultSmsWarningPopup cancel");
                    UTDeviceInfoProcessManager.isDefaultSMSPopupResult = true;
                }
            }
        });
        dialog.show();
    }

    public void setDafaultSmsApp(String pkg) {
        // This app's own package goes through UBUtils and returns early; the branches below never
        // run for it.
        if(pkg.equalsIgnoreCase("lg.uplusbox"))
        {
            UBUtils.reQuestUBoxDefaultSMSApp(this, 123);
            return;
        }

        // From Android Q the change-default intent is not used; a popup sends the user to the
        // default apps settings screen instead, so pkg is not passed on this path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            UBDefaultSMSAppPopup popup = new UBDefaultSMSAppPopup(mContext);
            UBFontUtils.setGlobalFont(mContext, popup.findViewById(R.id.layout_root));

            popup.setDialogButtonOnClickListener(new UBDefaultSMSAppPopup.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, View view) {
                    Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                    startActivity(intent);
                    dialogInterface.dismiss();
                }
            });
            popup.show();
        }else
        {
            // Request code 123 is the same as in the own-package path above, so a result handler
            // cannot tell the two requests apart by code.
            Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            intent.putExtra("package", pkg);
            startActivityForResult(intent, 123);
        }
    }

    private void startCoachingGuide() {
        Intent intent = new Intent();
        intent.setClass(this, UTBackupRestoreCoachingActivity.class);
        intent.putExtra("TYPE", mType);

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        UBLog.d("", "UTBackupMainActivity onResume");

        int groupIndex = mSettingManager.getGroupInfo();
        int childindex = mSettingManager.getChildInfo();
        String uri = mSettingManager.getUri();

        UBLog.i("","@@@@ DisConnectType : " + mSettingManager.getDisConnectType());
        UBLog.i("","@@@@ groupIndex : " + groupIndex);
        UBLog.i("","@@@@ childIndex : " + childindex);
        UBLog.i("","@@@@ URI : "  + mSettingManager.getUri());
        UBLog.i("","@@@@ Processing : "  + mBackupProcessManager.isProcessWorking());

        // Asks to restore the default SMS app on resume at most twice, because
        // nDefaultSmsPopupCount is never reset here; it also needs a non-null double-click guard
        // that reports no double click.
        if(isChangedDefaultSms && UTDeviceInfoProcessManager.isRestoreingMsg == false && null != mPreventDuplicationPopup
                && !mPreventDuplicationPopup.isDoubleClick() && nDefaultSmsPopupCount < 2) {
            nDefaultSmsPopupCount++;
            setDafaultSmsApp("com.android.mms");
        }

        String type = null;
        if(mBackupProcessManager.getWorkingBackupInfo() != null) {
            type = mBackupProcessManager.getWorkingBackupInfo().getType();
        }

        // Disconnect type 0 always uses the mobile dialogs; type 1 uses mobile when phone type is
        // 0, otherwise Wi-Fi. The data-level dialogs only appear when no item is working and mType
        // is 0.
        if (mSettingManager.getDisConnectType() == 0) {
            if(type != null)
            {
                showMobileDisconnectedInfo(groupIndex, childindex);
            }else
            {
                if(mType == 0)
                {
                    showDisconnectedAboutData(uri);
                }
            }

        } else if(mSettingManager.getDisConnectType() == 1){
            if(mSettingManager.getPhoneType() == 0)
            {
                if(type != null)
                {
                    showMobileDisconnectedInfo(groupIndex, childindex);
                }else
                {
                    if(mType == 0)
                    {
                        showDisconnectedAboutData(uri);
                    }
                }
            }
            else
            {
                if(type != null)
                {
                    showWiFiDisconnectedInfo(groupIndex, childindex);
                }else
                {
                    if(mType == 0)
                    {
                        showWiFiDisconnectedAboutData(uri);
                    }
                }
            }
        }

        // These per-screen flags are reset on every resume, so state from an earlier visit does
        // not carry over.
        mClickNetworkConnectionError = false;
        mDataSupportedCount = mBackupProcessManager.getDataSupportedCount(mType);
        isAppBRbutton = false;
        needscan = false;
        message_all_work_complete = false;
        setUIDataInfo();
        if (mBackupProcessManager != null) {
            mBackupProcessManager.setHandler(mBackupHandler,true);
            mBackupProcessManager.setActivityVisible(true);
        }

        if(isCallgetCloudFileListM == true){
            showLoading(true);
        }

        // Type 0 shows cloud box space, type 1 shows internal storage. For type 1 used space is
        // total minus available, e.g. 64000 total and 20000 available give 44000 used.
        if(mType == 0) {
            setSpaceText(mSettingManager.getUplusBoxAvailable(), mSettingManager.getUplusBoxSpace(), mSettingManager.getUplusBoxUseSpace());
        } else if (mType == 1) {
            long mainMemorySize = UTUtils.getTotalInternalMemorySize();
            long mainAvailableSize = UTUtils.getAvailableMemorySize();

            setSpaceText(mainAvailableSize, mainMemorySize, (mainMemorySize - mainAvailableSize));
        }

        // Only applies while an "app" item is working and the telecom code is not "0001".
        if(mBackupProcessManager.getWorkingBackupInfo() != null && mBackupProcessManager.getWorkingBackupInfo().getType().equals("app") && !mSettingManager.getNetworkMetaInfo().getTelecom().equals("0001"))
        {
            UBLog.d("", "isApkInstallComplete : " + mBackupProcessManager.isApkInstallComplete());
            // Returning here during an external APK install: a finished install just clears its
            // flag; otherwise the app is marked cancel_google_install, its notification is
            // stopped, and if the item is idle the restore moves on to the next app.
            if(mBackupProcessManager.isGoogleApkInstalling() == true)
            {
                if(mBackupProcessManager.isApkInstallComplete() == true)
                {
                    mBackupProcessManager.setApkInstallComplete(false);
                }else
                {
                    UTAppBackupInfo appInfo = (UTAppBackupInfo)mBackupProcessManager.getWorkingBackupInfo().getDataInfo();
                    if(appInfo != null)
                    {
                        appInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.cancel_google_install);
                        mBackupProcessManager.setnotificationStop(appInfo.getName());
                        //취소처리
                        if(appInfo.isWork() == false) {
                            mBackupProcessManager.setGoogleApkInstalling(false);
                            mBackupProcessManager.nextAppRestore();
                        }
                    }
                }
            }
        }

        if(UTBackupProcessManager.needCloudlist == true && (UTBackupProcessManager.mainClistact == true || UTBackupProcessManager.appClistact == true)) {
            showLoading(true);
        }
        // needNextNoExist wins over needAllComplete. Each flag is cleared before its message is
        // posted, so a later resume does not post it again.
        if(UTBackupProcessManager.needNextNoExist == true) {
            UTBackupProcessManager.needNextNoExist = false;
            showLoading(true);
            UTUtils.sendHandleMessage(mBackupHandler, 0, 0, 27, null);
        } else if(UTBackupProcessManager.needAllComplete == true) {
            UTBackupProcessManager.needAllComplete = false;
            showLoading(true);
            UTUtils.sendHandleMessage(mBackupHandler, 0, 0, 22, null);
        }

        // Registered on every resume and unregistered in onPause, so registrations do not pile up
        // across visits.
        IntentFilter intentBR = new IntentFilter();
        intentBR.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentBR.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(mBatteryInfoReceiver, intentBR);

        mSettingManager.setAgreementApp(true);

        mAppDataManager.getUPlusStoreApp();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The counter stops at 1, so it only records whether focus has changed at least once.
        if(mWindowFocusChangedCount <= 0)
        {
            mWindowFocusChangedCount++;
        }
    }

    public static int mBackupRestoreType;

    public static int getType() {
        return mBackupRestoreType;
    }

    public static boolean getClickNetworkConnectionError() {
        return mClickNetworkConnectionError;
    }
    private BroadcastReceiver mBatteryInfoReceiver;

    @Override
    protected void onPause() {
        UBLog.d("", "UTBackupMainActivity onPause");
        // Dialogs are closed and dropped before the screen leaves the foreground, so none outlives
        // the window and the next resume creates new ones.
        if(mMobileDisconnectedDataDialog != null && mMobileDisconnectedDataDialog.isShowing()) {
            mMobileDisconnectedDataDialog.dismiss();
            mMobileDisconnectedDataDialog = null;
        }

        if(mWiFiDisconnectedDataDialog != null && mWiFiDisconnectedDataDialog.isShowing()) {
            mWiFiDisconnectedDataDialog.dismiss();
            mWiFiDisconnectedDataDialog = null;
        }

        if(mMobileDisconnectedDialog != null && mMobileDisconnectedDialog.isShowing()) {
            mMobileDisconnectedDialog.dismiss();
            mMobileDisconnectedDialog = null;
        }

        if(mWiFiDisconnectedDialog != null && mWiFiDisconnectedDialog.isShowing()) {
            mWiFiDisconnectedDialog.dismiss();
            mWiFiDisconnectedDialog = null;
        }

        if(mStartBackupRestoreNetworkDialog != null && mStartBackupRestoreNetworkDialog.isShowing()) {
            mStartBackupRestoreNetworkDialog.dismiss();
            mStartBackupRestoreNetworkDialog = null;
        }
        if(mBatteryInfoReceiver != null) {
            unregisterReceiver(mBatteryInfoReceiver);
        }

        // Pairs with setActivityVisible(true) in onResume.
        if (mBackupProcessManager != null) {
            mBackupProcessManager.setActivityVisible(false);
        }

        super.onPause();
    }

    private void reNewServerList()
    {
        // Marks the cloud list as needed and resets the app state, reloads installed apps in the
        // background, then requests usage, which leads on to the backup list.
        UTBackupProcessManager.needCloudlist = true;
        UTBackupMainActivity.mBackupProcessManager.mAppWorkingState = UTBackupProcessManager.itemstate.None;

        new InstalledAppListTask() {
            @Override
            protected void onPostExecute(java.lang.Void result)
            {
                getUBoxUsage();
            };

        }.execute(new Integer[0]);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is up.
        if(isVisibleLoadingProgress()) {
            return;
        }

        // When idle, back stops pending retries and clears layer state; while work is running it
        // only asks the manager to exit to home.
        if (mBackupProcessManager.isProcessWorking() == false){
            stopRetryAll();
            mBackupProcessManager.clearLayerState();
        } else {
            if (mBackupProcessManager.isAllWorking() == true || mBackupProcessManager.isProcessDataWorking() == true || mBackupProcessManager.isProcessWorking() == true) {
                mBackupProcessManager.isNeedExitHome = true;
            }
        }

        super.onBackPressed();
    }

    private void showLoading(boolean isVisibility) {
        if(!isFinishing()) {
            if(isVisibility) {
                showLoadingProgressWithTouchLock();
            } else {
                hideLoadingProgress();
            }
        }
    }

    private void getBackupListMain() {
        mBackupServerManager.requestBackupList(new UTServerManager.UBoxServerInterface() {
            @Override
            public void onResponseData(String resultCode, String data) {
                UBLog.d("", "main getBackupList() onResponseData code:" + resultCode + " msg: " + data);
                // "0" and "10000" both count as success for the backup list.
                if (resultCode.equals("0") || resultCode.equals("10000")) {
                    UTBackupProcessManager.needHomeBackupList = false;
                    showLoading(false);
                    // The view is only refreshed once no cloud list reload is pending.
                    if(UTBackupProcessManager.needCloudlist == false) {
                        // The restore complete screen is opened once for type 1; the flag is
                        // cleared before opening it.
                        if(message_all_work_complete == true && mType == 1) {
                            message_all_work_complete = false;
                            startRestoreComplete();
                        } else if(!isFinishing()) {
                            refreshView();
                        }
                        showLoading(false);
                    }
                }else {
                    UBLog.d("", "getBackupList() code: " + resultCode);
                    isAppBRbutton = false;
                    appStateDatedisplay();
                    showLoading(false);
                }
            }
        }, mSettingManager.getImoryID(), mSettingManager.getSessionType(), mSettingManager.getSessionId21(), mSettingManager.getUserID());
    }

    /**
     * Casts the static context, so mContext must hold an instance of this activity.
     */
    public static void showLoading() {
        ((UTBackupMainActivity)mContext).showLoading(true);
    }

    private void getUBoxUsage() {
        UBLog.d("", "main getUBoxUsage() UTBackupMainActivity");
        scanfinished = false;
        showLoading(true);
        mUBoxServerManager.requestUBoxUsage(new UTServerManager.UBoxServerInterface() {
            @Override
            public void onResponseData(String resultCode, String data) {
                UBLog.d("", "main getUBoxUsage() UTBackupMainActivity onResponseData[" + resultCode+"]");
                // Only "10000" leads on to the backup list; on failure the state display is
                // skipped after a network error cancel. notificationType is cleared either way.
                if(resultCode.equals("10000")) {
                    getBackupListMain();
                } else {
                    isAppBRbutton = false;
                    if (mBackupProcessManager.mAppWorkingState != UTBackupProcessManager.itemstate.NetErrorCancel) {
                        appStateDatedisplay();
                    }
                }
                notificationType = null;
            }
        }, mSettingManager.getSessionType(), mSettingManager.getSessionID(), mSettingManager.getUserID(), mSettingManager.getImoryID());
    }

    public static UTBackupDialog mCancelBackkeyDialog;
    /**
     * Dropping the reference after dismiss makes repeated calls do nothing.
     */
    public static void CancelBackkeyPopupHide()
    {
        if(mCancelBackkeyDialog != null){
            mCancelBackkeyDialog.hide();
            mCancelBackkeyDialog.dismiss();
            mCancelBackkeyDialog = null;
        }
    }

    public static UTBackupDialog mCancelDialog;
    public static void CancelPopupHide()
    {
        if(mCancelDialog != null){
            mCancelDialog.hide();
            mCancelDialog.dismiss();
            mCancelDialog = null;
        }
    }

    /**
     * Type 1 uses the restore cancel texts, any other type the backup cancel texts. Cancelling
     * needs OK and a non-null info.
     */
    private void showCancelPopup(final UTBackupProcessManager.BackupListInfo info) {
        int title = 0;
        int message = 0;
        if (mType == 1) {
            title = R.string.backup_dialog_title_restore_cancel;
            message = R.string.backup_dialog_message_restore_cancel;
        } else {
            title = R.string.backup_dialog_title_backup_cancel;
            message = R.string.backup_dialog_message_backup_cancel;
        }

        mCancelDialog = UTBackupDialog.createMessageDialog(this, getString(title), getString(message), 1,null,0,false,UTBackupDialog.DialogButtonType.OKCancelType);
        mCancelDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int buttonId, int popupId) {
                if (buttonId == R.string.backup_button_name_ok ) {
                    if(info != null) {
                        mBackupProcessManager.backupRestoreCancel(info.getUri());
                    }
                }
            }
        });
        mCancelDialog.show();
    }

    /**
     * The low battery check only runs when no process is working; otherwise a backup of type 0
     * starts if memory for the "data" item at mDataBackupPosition suffices.
     */
    private void DataBackpupAfterKillRegularBackup() {
        UBLog.d("", "DataBackpupAfterKillRegularBackup");
        if(mBackupProcessManager.isProcessWorking() == false && isBattcheckLow() == true)
        {
            showBattLow();
        }else if(mType == 0 && checkAvaliableMemory("data",mDataBackupPosition))
        {
            startBackupRestoreProcess();
        }
    }
}
