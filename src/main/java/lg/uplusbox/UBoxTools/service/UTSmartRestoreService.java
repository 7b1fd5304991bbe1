/*
 * Restores backed-up contacts, call history, messages, calendar and apps from a server onto the
 * device, running as a started Android service. onStartCommand reads the chosen items and their
 * file IDs from the start intent and posts HANDLE_MSG_R_CONTACT_START. handleMessage then chains
 * the items in a fixed order: each START launches an AsyncTask, and that task's onPostExecute
 * posts the matching END, which posts the next START; the chain ends with stopSelf. A data item
 * downloads its file with an HTTP POST, decrypts it and passes the plain file to a singleton
 * importer, whose listener moves the item's state and notifies the bound UI. Apps are downloaded
 * one at a time and handed to an external installer service or the system package installer, and
 * broadcast receivers advance the shared curIndex and isLock when an install ends. A connectivity
 * receiver and doWaitingCheck cancel every item through restoreServiceCancel when the network is
 * lost, roams or moves from Wi-Fi to mobile data.
 */
package lg.uplusbox.UBoxTools.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.onestore.installer.IInstallerService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Data.UTBRSError;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCalendar;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCallHistory;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRContact;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMessage;
import lg.uplusbox.UBoxTools.BRService.Interface.UTonBRSDataRestoreListener;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTNetworkManager;
import lg.uplusbox.UBoxTools.backup.network.UTXMLParser;
import lg.uplusbox.UBoxTools.ui.UBSmartBackupNotiActivity;
import lg.uplusbox.UBoxTools.ui.progress.UBSmartRestoreProgress;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * The service is also the Handler.Callback for mHandler. mHandler is created on the thread that
 * builds the service, so every step message is handled there, while the heavy work runs in
 * AsyncTasks on the thread pool and reports back only through these messages.
 */
public class UTSmartRestoreService extends Service implements Handler.Callback {
    private static final String TAG = "UTSmartRestoreService";

    /**
     * The service itself serves as the Context for system-service lookups, preferences,
     * notifications and broadcasts, so it is valid only while the service lives.
     */
    private Context mContext = this;
    private UTSmartRestoreServiceBinder mBinder = null;
    private UplusInstallReceiver mUplusInstallReceiver;
    /**
     * Set in onServiceConnected after bindservice. While it is non-null, later apps call
     * requestInstall on it directly instead of binding again, and onDestroy unbinds only when it
     * is set.
     */
    private IInstallerService mIInstallerService = null;
    private ApkInstallReceiver mApkInstallReceiver;
    private UBBroadcastReceiver mNetworkReceiver;
    private Handler mHandler = new Handler(this);

    private String mParamNetTelco;
    private String mParamDeviceType;
    private String mParamUBoxVersion;
    /**
     * Holds the last progress count reported by whichever importer is running. The final check in
     * each dataRestore* method treats a value above zero as evidence that rows were written. All
     * four data items share this one field.
     */
    private int mParamFileDBCount;
    /**
     * Path and package of the app currently being installed. onServiceConnected,
     * startApkUplusInstall and ApkInstallReceiver all read these two fields, so both must be set
     * before an install is started or a bind is requested.
     */
    private String mCurAppDownPath;
    private String mCurAppPackageName;
    /**
     * Account name passed to the contact importer. It comes from
     * EXTRA_RESTORE_CONTACT_ACCOUNT_NAME and may be null when the extra is absent.
     */
    public String mRestoreAccountName;


    /**
     * One status record per data item. Bound clients reach these public fields through the binder,
     * and the worker threads, the receivers and restoreServiceCancel all write them.
     */
    public dataRestoreItemInfo mInfoContact = new dataRestoreItemInfo();
    public dataRestoreItemInfo mInfoCallhistory = new dataRestoreItemInfo();
    public dataRestoreItemInfo mInfoMessage = new dataRestoreItemInfo();
    public dataRestoreItemInfo mInfoCalendar = new dataRestoreItemInfo();
    /**
     * Holds the apps' overall state, the per-app list and the shared cursor curIndex.
     */
    public wholeAppsInfo mInfoApps = new wholeAppsInfo();
    /**
     * One GOOGLE_INSTALL_* flag per app, indexed like mInfoApps.mEachAppInfoList.
     * initdataRestoreItemInfo fills it with GOOGLE_INSTALL_NONE, and it is updated as each install
     * is started, completes or fails.
     */
    public ArrayList<Integer> mCheckGoogleInstall = new ArrayList<>();
    /**
     * Cursor into mCheckGoogleInstall that only checkGoogleInstallFail reads. It is advanced on a
     * completed install and by checkGoogleInstallFail, apart from mInfoApps.curIndex.
     */
    public int mGoogleInstallIndex = 0;
    /**
     * Run of "1" characters that downloadFileFromHttpPostAPI appends each time it cannot create
     * the target file. Callers read it after the download to find the real name: for an app,
     * root/app.apk becomes root/app1.apk after one failed create; for a data file, root/m.dat
     * becomes root/m.dat1.
     */
    private String downNameSuffix = "";

    public static final String EXTRA_BACKUP_TYPE = "EXTRA_BACKUP_TYPE";

    /**
     * Keys read by initdataRestoreItemInfo. Each boolean chooses an item, and an absent extra
     * means false, so that item is skipped.
     */
    public static final String EXTRA_RESTORE_CONTACT = "EXTRA_RESTORE_CONTACT";
    public static final String EXTRA_RESTORE_CALL_HISTORY = "EXTRA_RESTORE_CALL_HISTORY";
    public static final String EXTRA_RESTORE_MESSAGE = "EXTRA_RESTORE_MESSAGE";
    public static final String EXTRA_RESTORE_CALENDAR = "EXTRA_RESTORE_CALENDAR";
    public static final String EXTRA_RESTORE_APPS = "EXTRA_RESTORE_APPS";
    public static final String EXTRA_RESTORE_DEFAULT_SMS_APP = "EXTRA_RESTORE_DEFAULT_MESSAGE";

    /**
     * The file ID selects which backup entry to download. It is matched case-insensitively against
     * UTDeviceBackupInfo.getFileID() in each dataRestore* method.
     */
    public static final String EXTRA_RESTORE_CONTACT_FILEID = "EXTRA_RESTORE_CONTACT_FILEID";
    public static final String EXTRA_RESTORE_CALL_HISTORY_FILEID = "EXTRA_RESTORE_CALL_HISTORY_FILEID";
    public static final String EXTRA_RESTORE_MESSAGE_FILEID = "EXTRA_RESTORE_MESSAGE_FILEID";
    public static final String EXTRA_RESTORE_CALENDAR_FILEID = "EXTRA_RESTORE_CALENDAR_FILEID";
    public static final String EXTRA_RESTORE_CONTACT_ACCOUNT_NAME = "EXTRA_RESTORE_CONTACT_ACCOUNT_NAME";

    /**
     * The starting state of each chosen item; a missing extra gives 0, which is STATE_READY. Each
     * task runs only an item that is still in STATE_READY, so passing any other value makes that
     * item be skipped.
     */
    public static final String EXTRA_RESTORE_CONTACT_STATE = "EXTRA_RESTORE_CONTACT_STATE";
    public static final String EXTRA_RESTORE_CALL_HISTORY_STATE = "EXTRA_RESTORE_CALL_HISTORY_STATE";
    public static final String EXTRA_RESTORE_MESSAGE_STATE = "EXTRA_RESTORE_MESSAGE_STATE";
    public static final String EXTRA_RESTORE_CALENDAR_STATE = "EXTRA_RESTORE_CALENDAR_STATE";
    public static final String EXTRA_RESTORE_APPS_STATE = "EXTRA_RESTORE_APPS_STATE";

    /**
     * Codes returned by geNetTelco. Only the first one changes behaviour: it sends app installs to
     * startApkUplusInstall instead of startApkGoogleInstall.
     */
    private static final String NET_OPERATOR_LGU = "0001";
    private static final String NET_OPERATOR_SKT = "0002";
    private static final String NET_OPERATOR_KT = "0003";
    private static final String NET_OPERATOR_ETC = "0999";

    /**
     * Codes returned by getNetworkType. For example, a Wi-Fi status maps to NET_TYPE_WIFI.
     */
    private static final String NET_TYPE_3G = "9001";
    private static final String NET_TYPE_4G = "9002";
    private static final String NET_TYPE_WIFI = "9003";
    private static final String NET_TYPE_ETC = "9999";

    /**
     * Pieces of a multipart/form-data body used by writeFormField and writeFileField. Every part
     * starts with "--*****" followed by CRLF, so the request's Content-Type must declare "*****"
     * as the boundary.
     */
    private static final String HTTP_MULTIPART_CRLF = "\r\n";
    private static final String HTTP_MULTIPART_TWOHYPHENS = "--";
    private static final String HTTP_MULTIPART_BIUNDARY = "*****";

    /**
     * ONE_CLUSTER_SIZE is 524288 bytes, the initial size and the growth step of the buffer in
     * getBytesFromInputStream. CHUNK_STREAM_SIZE is 16384 bytes.
     */
    private static final int ONE_CLUSTER_SIZE = 512 * 1024;
    private static final int CHUNK_STREAM_SIZE = 16 * 1024;

    /**
     * Item types passed to smartItemBackupNotify, which picks the text prefix and notification id
     * from them: 0 gives 1020, 1 gives 1021, 2 gives 1022 and 3 gives 1023. COMMON_APP matches
     * none of these and falls through to id 0 with no prefix.
     */
    private static final int COMMON_CONTACT = 0;
    private static final int COMMON_CALLLOG = 1;
    private static final int COMMON_MESSAGE = 2;
    private static final int COMMON_CALENDAR = 3;
    private static final int COMMON_APP = 5;

    /**
     * START/END pairs for each item. handleMessage maps each END to the next START, so the order
     * is always contacts, call history, messages, calendar, apps, then HANDLE_MSG_STOP_SELF.
     */
    private static final int HANDLE_MSG_R_CONTACT_START = 11;
    private static final int HANDLE_MSG_R_CONTACT_END = 12;
    private static final int HANDLE_MSG_R_CALL_HISTORY_START = 21;
    private static final int HANDLE_MSG_R_CALL_HISTORY_END = 22;
    private static final int HANDLE_MSG_R_MESSAGE_START = 31;
    private static final int HANDLE_MSG_R_MESSAGE_END = 32;
    private static final int HANDLE_MSG_R_CALENDAR_START = 41;
    private static final int HANDLE_MSG_R_CALENDAR_END = 42;
    private static final int HANDLE_MSG_R_APPS_START = 61;
    private static final int HANDLE_MSG_R_APPS_END = 62;
    private static final int HANDLE_MSG_STOP_SELF = 70;

    /**
     * Lifecycle values for mRestoreServiceState.
     */
    private static final int RESTORE_SERVICE_STATE_RUNNING = 0;
    private static final int RESTORE_SERVICE_STATE_STOP = 1;
    /**
     * Static, so isRestoreServiceStateRunning can answer without a bound instance. It is -1 before
     * the first onCreate in the process, which counts as not running.
     */
    private static int mRestoreServiceState = -1;

    /**
     * Set by a bound client through the binder. Every call is null-checked because the restore
     * runs whether or not a client is bound. The data-item callbacks are invoked from AsyncTask
     * worker threads, and the install results from receivers.
     */
    private OnUTSmartRestoreServiceListener mOnUTSmartRestoreServiceListener = null;
    private OnUTSmartRestoreAppServiceListener mOnUTSmartRestoreAppServiceListener = null;

    URLConnection Multipartconn;

    public UTSmartRestoreService() {
    }

    /**
     * Marks the static state as running so other components can see that a restore service
     * instance exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        UBLog.d(TAG, "onCreate()");
        mRestoreServiceState = RESTORE_SERVICE_STATE_RUNNING;
    }

    /**
     * From Android O on, the service first promotes itself to the foreground with id 3010, because
     * a started service there must call startForeground soon after it starts. It then gathers
     * device parameters, loads the item choices, makes sure the root directory exists and posts
     * the first START. The receivers are registered after that post, which works because the
     * message is handled on this same thread only after this method returns.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UBLog.d(TAG, "onStartCommand()");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            UBLog.d(TAG, "Service onStartCommand()");
            Notification notification = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setContentTitle("U+Box \uc11c\ube44\uc2a4")
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(15218280)
                    .setAutoCancel(true)
                    .build();
            // Uses channel "N_C_ID_NOTI", the same channel as the progress notifications. The
            // channel must already exist for the notification to show on Android O and later.
            startForeground(3010, notification);
        }

        // geNetTelco reads TelephonyManager. The apps step calls it again for each app to choose
        // the installer.
        mParamNetTelco = geNetTelco();
        mParamDeviceType = getDeviceType();
        mParamUBoxVersion = UBAppInfo.getVersionName(mContext);

        // With a null intent, which a restarted service can receive, this calls stopSelf but the
        // rest of onStartCommand still runs. Every item then keeps mNeedRestore false, and each
        // task does nothing.
        initdataRestoreItemInfo(intent);
        makeRootDirectory();
        downNameSuffix = "";
        // Posts the first step of the chain. Every later step is posted by the END handling in
        // handleMessage.
        mHandler.sendEmptyMessage(HANDLE_MSG_R_CONTACT_START);

        // Listens for install-result actions from the external installers. The result always
        // applies to the app at mInfoApps.curIndex.
        mUplusInstallReceiver = new UplusInstallReceiver();
        IntentFilter intentFilter = new IntentFilter("android.lgt.intent.event.INSTALL_RESULT");
        intentFilter.addAction("com.onestore.installer.action.INSTALL_SUCCESS");
        intentFilter.addAction("com.onestore.installer.action.INSTALL_FAILED");
        registerReceiver(mUplusInstallReceiver, intentFilter);

        mApkInstallReceiver = new ApkInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a "package:" data URI, so the filter must declare that scheme,
        // or it would not match ACTION_PACKAGE_ADDED.
        filter.addDataScheme("package");
        registerReceiver(mApkInstallReceiver, filter);

        // Registers the connectivity receiver only once per instance, because
        // networkBroadcastReceiver returns early if mNetworkReceiver is already set.
        networkBroadcastReceiver();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only logs; the call goes through to the Context implementation.
     */
    @Override
    public boolean stopService(Intent name) {
        UBLog.d(TAG, "stopService()");

        return super.stopService(name);
    }

    /**
     * One binder is created lazily and returned to every client, so all clients reach the same
     * service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        UBLog.d(TAG, "onBind()");

        if (mBinder == null) {
            mBinder = new UTSmartRestoreServiceBinder();
        }

        return mBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        UBLog.d(TAG, "unbindService()");
    }

    /**
     * Marks the static state as stopped first, then unregisters the receivers registered in
     * onStartCommand. Each receiver is null-checked because a bound-only instance never registered
     * them.
     */
    @Override
    public void onDestroy() {
        mRestoreServiceState = RESTORE_SERVICE_STATE_STOP;
        if(mUplusInstallReceiver != null) {
            unregisterReceiver(mUplusInstallReceiver);
        }
        if(mApkInstallReceiver != null) {
            unregisterReceiver(mApkInstallReceiver);
        }
        if(mNetworkReceiver != null)
            unregisterReceiver(mNetworkReceiver);

        // unbindService throws IllegalArgumentException for a connection that is not bound. The
        // call is therefore wrapped, and it is attempted only after an installer interface was
        // obtained.
        try{
            if(mIInstallerService != null)
                this.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The completion broadcast goes out only when the last recorded network state is not
        // NETWORK_NONE. smartItemNetworkCancelNotify sets NETWORK_NONE, so a restore stopped by a
        // network cancel ends without this broadcast.
        if(nCurrentNetwork != UBUtils.NETWORK_NONE) {
            mContext.sendBroadcast(new Intent("BACKUP_RESTORE_COMPLETE"));
        }
        UBLog.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    /* ------------------------------------------------------------------------
     * Binders
     * ------------------------------------------------------------------------
     */
    public class UTSmartRestoreServiceBinder extends Binder {
        /**
         * Returns the live instance, so a bound client can set listeners, read the public info
         * fields and set isWait.
         */
        public UTSmartRestoreService getService() {
            return UTSmartRestoreService.this;
        }
    }

    /* ------------------------------------------------------------------------
     * Handler
     * ------------------------------------------------------------------------
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Each START runs one item's task, and that task's onPostExecute posts its END. Items
        // therefore run strictly one after another, even though the work itself runs on the thread
        // pool. Unknown codes stop the service, and returning true marks every message as
        // consumed.
        switch (msg.what) {
            case HANDLE_MSG_R_CONTACT_START:
                startRestoreContact();
                break;
            case HANDLE_MSG_R_CONTACT_END:
                mHandler.sendEmptyMessage(HANDLE_MSG_R_CALL_HISTORY_START);
                break;
            case HANDLE_MSG_R_CALL_HISTORY_START:
                startReostoreCallLog();
                break;
            case HANDLE_MSG_R_CALL_HISTORY_END:
                mHandler.sendEmptyMessage(HANDLE_MSG_R_MESSAGE_START);
                break;
            case HANDLE_MSG_R_MESSAGE_START:
                startRestoreMessage();
                break;
            case HANDLE_MSG_R_MESSAGE_END:
                mHandler.sendEmptyMessage(HANDLE_MSG_R_CALENDAR_START);
                break;
            case HANDLE_MSG_R_CALENDAR_START:
                startRestoreCalendar();
                break;
            case HANDLE_MSG_R_CALENDAR_END:
                mHandler.sendEmptyMessage(HANDLE_MSG_R_APPS_START);
                break;
            case HANDLE_MSG_R_APPS_START:
                startRestoreApps();
                break;
            case HANDLE_MSG_R_APPS_END:
                mHandler.sendEmptyMessage(HANDLE_MSG_STOP_SELF);
                break;
            case HANDLE_MSG_STOP_SELF:
                stopSelf();
                break;
            default:
                stopSelf();
                break;

        }
        return true;
    }
    /**
     * The five start methods all use THREAD_POOL_EXECUTOR, but because the chain waits for each
     * END before posting the next START, only one restore task is active at a time.
     */
    private void startRestoreContact() {
        new restoreContactAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startReostoreCallLog() {
        new restoreCallhistoryAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startRestoreMessage() {
        new restoreMessageAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startRestoreCalendar() {
        new restoreCalendarAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startRestoreApps() {
        new restoreAppsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /* ------------------------------------------------------------------------
     * Set
     * ------------------------------------------------------------------------
     */
    public void setOnUTSmartRestoreServiceListener(OnUTSmartRestoreServiceListener listener) {
        // Replaces any earlier listener. Passing null silences the progress callbacks, because
        // every call site null-checks the listener.
        mOnUTSmartRestoreServiceListener = listener;
    }

    public void setOnUTSmartRestoreAppServiceListener(
            OnUTSmartRestoreAppServiceListener listener) {
        mOnUTSmartRestoreAppServiceListener = listener;
    }

    /**
     * Sets both the restore flag and the starting state in one call. Note that the needBackup
     * argument sets mNeedRestore.
     */
    private void setDataRestoreItemInfoNeed(UTSmartRestoreService.dataRestoreItemInfo info, boolean needBackup,int state) {
        info.mNeedRestore = needBackup;
        info.state = state;
    }

    /**
     * File.mkdir creates only the last path component, so the parent of the root path must already
     * exist for this to succeed. An existing directory is left untouched.
     */
    private void makeRootDirectory() {

        String strRootDir = UTBRSUtil.getRootPath(mContext);
        File file = new File(strRootDir);
        if ( !file.isDirectory() ) {
            file.mkdir();
        }
    }

    /**
     * Copies the item choices from the start intent into the info objects. State extras are read
     * only for chosen items, so unchosen items keep STATE_NONE (-1). Each task then skips them for
     * two reasons: mNeedRestore is false and the state is not READY.
     */
    private void initdataRestoreItemInfo(Intent intent) {

        // Stops the service, but the caller continues after this return with every info object
        // left at its defaults.
        if(intent == null) {
            UBLog.d(TAG, "intent is null");
            stopSelf();
            return;
        }
        mInfoContact.mNeedRestore = intent.getBooleanExtra(EXTRA_RESTORE_CONTACT, false);
        mInfoCallhistory.mNeedRestore = intent.getBooleanExtra(EXTRA_RESTORE_CALL_HISTORY, false);
        mInfoMessage.mNeedRestore = intent.getBooleanExtra(EXTRA_RESTORE_MESSAGE, false);
        mInfoCalendar.mNeedRestore = intent.getBooleanExtra(EXTRA_RESTORE_CALENDAR, false);
        mInfoApps.mNeedRestore = intent.getBooleanExtra(EXTRA_RESTORE_APPS, false);
        mInfoContact.mFileID = intent.getStringExtra(EXTRA_RESTORE_CONTACT_FILEID);
        mInfoCallhistory.mFileID = intent.getStringExtra(EXTRA_RESTORE_CALL_HISTORY_FILEID);
        mInfoMessage.mFileID = intent.getStringExtra(EXTRA_RESTORE_MESSAGE_FILEID);
        mInfoCalendar.mFileID = intent.getStringExtra(EXTRA_RESTORE_CALENDAR_FILEID);
        mRestoreAccountName = intent.getStringExtra(EXTRA_RESTORE_CONTACT_ACCOUNT_NAME);

        if(mInfoContact.mNeedRestore) {
            mInfoContact.state = intent.getIntExtra(EXTRA_RESTORE_CONTACT_STATE, 0);
        }
        if(mInfoCallhistory.mNeedRestore) {
            mInfoCallhistory.state = intent.getIntExtra(EXTRA_RESTORE_CALL_HISTORY_STATE, 0);
        }
        if(mInfoMessage.mNeedRestore) {
            // Raises the shared UBUtils.mNeedSMSCheck flag as soon as messages are chosen, before
            // any restore work runs.
            UBUtils.mNeedSMSCheck = true;
            mInfoMessage.state = intent.getIntExtra(EXTRA_RESTORE_MESSAGE_STATE, 0);
        }
        if(mInfoCalendar.mNeedRestore) {
            mInfoCalendar.state = intent.getIntExtra(EXTRA_RESTORE_CALENDAR_STATE, 0);
        }

        // Adds one eachAppInfo in STATE_READY and one GOOGLE_INSTALL_NONE flag per app in the work
        // list, so both lists line up index for index with getAppWorkList(). For example, three
        // apps give entries 0..2 in each list. The list starts empty, so add(i, ...) appends.
        if(mInfoApps.mNeedRestore) {
            mInfoApps.state = intent.getIntExtra(EXTRA_RESTORE_APPS_STATE, 0);
            final List<UTAppBackupInfo> listAppWork = UTAppDataManager.getInstance(mContext).getAppWorkList();
            for(int i = 0; i <listAppWork.size(); i++) {
                wholeAppsInfo.eachAppInfo newAppinfo = mInfoApps.newAppRestoreItemInfo();
                newAppinfo.state = wholeAppsInfo.STATE_READY;
                newAppinfo.appName = listAppWork.get(i).getName();
                mCheckGoogleInstall.add(i, GOOGLE_INSTALL_NONE);
            }
        }
    }

    /**
     * Finds the contact backup whose file ID matches, downloads it into the root directory,
     * decrypts it beside the download and deletes the encrypted copy. It then imports the plain
     * file with the contact importer under accountName. The state moves DOWNLOAD → DB_CREATE →
     * RESTORE_COMPLETE, or ends at RESTORE_CANCEL on a failed download or a user cancel.
     */
    private void dataRestoreContact(String accountName) {
        UTDeviceBackupInfo info = null;
        ArrayList<UTDeviceBackupInfo> list = UTDeviceDataManager.getInstance().getContactAllBackupList();
        int size = list.size();
        for(int i = 0; i<size;i++) {
            if(list.get(i).getFileID().equalsIgnoreCase(mInfoContact.mFileID)) {
                info = list.get(i);
                break;
            }
        }
        // Blocks while a client has set isWait, and cancels every item if no network is available.
        // It is called before each costly step so that a pause or a network drop is seen before
        // that step begins.
        doWaitingCheck();
        mInfoContact.state = dataRestoreItemInfo.STATE_DOWNLOAD;
        if(mOnUTSmartRestoreServiceListener != null)
            mOnUTSmartRestoreServiceListener.onProgressStateContact(mInfoContact.state, 0, 0);

        // The local name comes from UTUtils.getFileNamei applied to the server file name, placed
        // directly under the root directory made in onStartCommand.
        String strRootDir = UTBRSUtil.getRootPath(mContext);
        String localPath = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());
        // The type code is passed unchanged to getBackupDownloadUri; each item uses its own code.
        // The upload path is always empty for a download.
        if(!downloadRestoreFile("1005", "", localPath, info)) {
            // the file did not come down: the item ends as not restored, as a cancelled one does
            mInfoContact.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateContact(mInfoContact.state, 0, 0);
            return;
        }

        doWaitingCheck();
        // decryptAes writes to the path without its last extension; for example, root/data.bak is
        // decrypted into root/data. It returns null when the download is empty.
        String decryptPath = decryptAes(localPath);
        // Only the encrypted download is removed. The decrypted file stays in the root directory
        // after the import.
        UTBRSUtil.removeFile(localPath);

        SBRContact mContact = SBRContact.getInstance(mContext);
        mContact.setAccountName(accountName);
        // The listener is replaced on the shared importer singleton before each restore. Its
        // callbacks update this service's fields, so a listener set by any other user of the
        // importer is overwritten.
        mContact.setOnRestoreListener(new UTonBRSDataRestoreListener() {
            @Override
            public void onProgressForFileDelete(String key, long progress, long max) {

            }
            // Records each progress count in mParamFileDBCount, moves the item to DB_CREATE and
            // shows the running notification, so the first progress report is what marks import as
            // started.
            @Override
            public void onProgress(String key, long progress, long max) {
                int curProgress = (int) progress;
                mParamFileDBCount = curProgress;
                mInfoContact.state = dataRestoreItemInfo.STATE_DB_CREATE;
                if(null != mOnUTSmartRestoreServiceListener)
                    mOnUTSmartRestoreServiceListener.onProgressStateContact(mInfoContact.state, curProgress, (int)max);
                smartItemBackupNotify(true, curProgress, (int)max, COMMON_CONTACT);
            }

            // Success keeps DB_CREATE and reports progress equal to max. A user cancel sets
            // RESTORE_CANCEL and reports max 0. Any other result code changes nothing here, so the
            // final check decides the outcome.
            @Override
            public void onComplete(String key, int result) {
                UBLog.d(TAG, "dataRestoreContact onComplete ret:" + result);
                if(result == UTBRSError.BRS_SUCCESS) {
                    mInfoContact.state = dataRestoreItemInfo.STATE_DB_CREATE;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateContact(mInfoContact.state, mParamFileDBCount, mParamFileDBCount);
                } else if(result == UTBRSError.BRS_USER_CANCEL) {
                    //user cancel
                    mInfoContact.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateContact(mInfoContact.state, mParamFileDBCount, 0);
                }
            }
        });
        doWaitingCheck();
        // Runs the import on this worker thread. The checks after it read the state that the
        // listener callbacks left behind.
        mContact.dataRestore(decryptPath, false);

        doWaitingCheck();
        // Completion is declared only when mParamFileDBCount is positive and the state is still
        // DB_CREATE, so a cancel reported through onComplete keeps RESTORE_CANCEL. The completion
        // notification replaces the running one, because both use id 1020.
        if(mParamFileDBCount > 0 && mInfoContact.state == dataRestoreItemInfo.STATE_DB_CREATE) {
            mInfoContact.state = dataRestoreItemInfo.STATE_RESTORE_COMPLETE;

            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateContact(mInfoContact.state, 100, 100);
            smartItemBackupNotify(false, 100, 100, COMMON_CONTACT);
        }
    }

    /**
     * Same pipeline as dataRestoreContact, using the call-history backup list, its own download
     * type code and the call-history importer. No account name is set, and the notifications use
     * id 1021.
     */
    private void dataRestoreCallHistory() {
        UTDeviceBackupInfo info = null;
        ArrayList<UTDeviceBackupInfo> list = UTDeviceDataManager.getInstance().getCallHistoryAllBackupList();
        int size = list.size();
        for(int i = 0; i<size;i++) {
            if(list.get(i).getFileID().equalsIgnoreCase(mInfoCallhistory.mFileID)) {
                info = list.get(i);
                break;
            }
        }
        doWaitingCheck();
        mInfoCallhistory.state = dataRestoreItemInfo.STATE_DOWNLOAD;
        if(mOnUTSmartRestoreServiceListener != null)
            mOnUTSmartRestoreServiceListener.onProgressStateCallLog(mInfoCallhistory.state, 0, 0);

        String strRootDir = UTBRSUtil.getRootPath(mContext);
        String localPath = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());
        if(!downloadRestoreFile("1006", "", localPath, info)) {
            // the file did not come down: the item ends as not restored, as a cancelled one does
            mInfoCallhistory.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateCallLog(mInfoCallhistory.state, 0, 0);
            return;
        }

        doWaitingCheck();
        String decryptPath = decryptAes(localPath);
        UTBRSUtil.removeFile(localPath);

        // The importer is a singleton, which restoreServiceCancel also reaches through
        // getInstance. That shared instance is how a network cancel can interrupt this import.
        SBRCallHistory mCallHistory = SBRCallHistory.getInstance(mContext);
        mCallHistory.setOnRestoreListener(new UTonBRSDataRestoreListener() {
            @Override
            public void onProgressForFileDelete(String key, long progress, long max) {

            }
            @Override
            public void onProgress(String key, long progress, long max) {
                int curProgress = (int) progress;
                mParamFileDBCount = curProgress;
                mInfoCallhistory.state = dataRestoreItemInfo.STATE_DB_CREATE;
                if(null != mOnUTSmartRestoreServiceListener)
                    mOnUTSmartRestoreServiceListener.onProgressStateCallLog(mInfoCallhistory.state, curProgress, (int)max);
                smartItemBackupNotify(true, curProgress, (int)max, COMMON_CALLLOG);
            }

            @Override
            public void onComplete(String key, int result) {
                UBLog.d(TAG, "dataRestoreCallHistory onComplete ret:" + result);
                if(result == UTBRSError.BRS_SUCCESS) {
                    mInfoCallhistory.state = dataRestoreItemInfo.STATE_DB_CREATE;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateCallLog(mInfoCallhistory.state, mParamFileDBCount, mParamFileDBCount);
                } else if(result == UTBRSError.BRS_USER_CANCEL) {
                    mInfoCallhistory.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateCallLog(mInfoCallhistory.state, mParamFileDBCount, 0);
                }
            }
        });
        doWaitingCheck();
        mCallHistory.dataRestore(decryptPath, false);

        doWaitingCheck();
        // Reaches RESTORE_COMPLETE only on positive progress with no cancel; a failed import that
        // leaves DB_CREATE but reports nothing keeps the last state.
        if(mParamFileDBCount > 0 && mInfoCallhistory.state == dataRestoreItemInfo.STATE_DB_CREATE) {
            mInfoCallhistory.state = dataRestoreItemInfo.STATE_RESTORE_COMPLETE;

            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateCallLog(mInfoCallhistory.state, 100, 100);
            smartItemBackupNotify(false, 100, 100, COMMON_CALLLOG);
        }
    }

    /**
     * Restores messages only when this app is the default SMS app, because Android lets only the
     * default SMS app write to the SMS provider. Otherwise it returns before any state change, so
     * the UI receives no progress or cancel for messages.
     */
    private void dataRestoreMessage() {

        // The comparison is case-insensitive against this app's own package name.
        final String defaultSMSApp = UTUtils.getDafaultSmsApp(mContext);
        if (!defaultSMSApp.equalsIgnoreCase(mContext.getPackageName())) {
            UBLog.d(TAG, "restore error - default sms app: " + defaultSMSApp);
            return;
        }

        UTDeviceBackupInfo info = null;
        ArrayList<UTDeviceBackupInfo> list = UTDeviceDataManager.getInstance().getMessageAllBackupList();
        int size = list.size();
        for(int i = 0; i<size;i++) {
            if(list.get(i).getFileID().equalsIgnoreCase(mInfoMessage.mFileID)) {
                info = list.get(i);
                break;
            }
        }
        doWaitingCheck();
        mInfoMessage.state = dataRestoreItemInfo.STATE_DOWNLOAD;
        if(mOnUTSmartRestoreServiceListener != null)
            mOnUTSmartRestoreServiceListener.onProgressStateMessage(mInfoMessage.state, 0, 0);

        // The suffix is cleared before the download and read afterwards, so it reflects only the
        // renames made by this download.
        downNameSuffix = "";
        String strRootDir = UTBRSUtil.getRootPath(mContext);
        String localPath = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());
        if(!downloadRestoreFile("1007", "", localPath, info)) {
            // the file did not come down: the item ends as not restored, as a cancelled one does
            mInfoMessage.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateMessage(mInfoMessage.state, 0, 0);
            return;
        }

        // downloadFileFromHttpPostAPI appends the suffix to the full data path when it cannot
        // create the plain name; for example, root/m.dat becomes root/m.dat1. The path is updated
        // here so that decryption opens the file that was actually written.
        if (!TextUtils.isEmpty(downNameSuffix)) {
            localPath = localPath + downNameSuffix;
        }

        doWaitingCheck();
        // decryptAes strips the last dot-extension even from a suffixed name; for example,
        // root/m.dat1 becomes root/m.
        String decryptPath = decryptAes(localPath);
        UTBRSUtil.removeFile(localPath);

        SBRMessage mMessage = SBRMessage.getInstance(mContext);
        mMessage.setOnRestoreListener(new UTonBRSDataRestoreListener() {
            @Override
            public void onProgressForFileDelete(String key, long progress, long max) {

            }
            @Override
            public void onProgress(String key, long progress, long max) {
                int curProgress = (int) progress;
                mParamFileDBCount = curProgress;
                mInfoMessage.state = dataRestoreItemInfo.STATE_DB_CREATE;
                if(null != mOnUTSmartRestoreServiceListener)
                    mOnUTSmartRestoreServiceListener.onProgressStateMessage(mInfoMessage.state, curProgress, (int)max);
                smartItemBackupNotify(true, curProgress, (int)max, COMMON_MESSAGE);
            }

            @Override
            public void onComplete(String key, int result) {
                UBLog.d(TAG, "dataRestoreMessage onComplete ret:" + result);
                if(result == UTBRSError.BRS_SUCCESS) {
                    mInfoMessage.state = dataRestoreItemInfo.STATE_DB_CREATE;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateMessage(mInfoMessage.state, mParamFileDBCount, mParamFileDBCount);
                } else if(result == UTBRSError.BRS_USER_CANCEL) {
                    mInfoMessage.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateMessage(mInfoMessage.state, mParamFileDBCount, 0);
                }
            }
        });
        doWaitingCheck();
        mMessage.dataRestore(decryptPath, false);

        doWaitingCheck();
        if(mParamFileDBCount > 0 && mInfoMessage.state == dataRestoreItemInfo.STATE_DB_CREATE) {
            mInfoMessage.state = dataRestoreItemInfo.STATE_RESTORE_COMPLETE;

            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateMessage(mInfoMessage.state, 100, 100);
            smartItemBackupNotify(false, 100, 100, COMMON_MESSAGE);
        }
    }

    /**
     * Same pipeline as the other data items, for the calendar backup list, with notifications
     * under id 1023.
     */
    private void dataRestoreCalendar() {
        UTDeviceBackupInfo info = null;
        ArrayList<UTDeviceBackupInfo> list = UTDeviceDataManager.getInstance().getCalendarAllBackupList();
        int size = list.size();
        for(int i = 0; i<size;i++) {
            if(list.get(i).getFileID().equalsIgnoreCase(mInfoCalendar.mFileID)) {
                info = list.get(i);
                break;
            }
        }
        doWaitingCheck();
        mInfoCalendar.state = dataRestoreItemInfo.STATE_DOWNLOAD;
        if(mOnUTSmartRestoreServiceListener != null)
            mOnUTSmartRestoreServiceListener.onProgressStateCalendar(mInfoCalendar.state, 0, 0);

        String strRootDir = UTBRSUtil.getRootPath(mContext);
        String localPath = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());
        // A false return covers cancel, network errors and any server reply in place of a file.
        // Each of these ends the calendar item as cancelled with progress (0, 0).
        if(!downloadRestoreFile("1010", "", localPath, info)) {
            // the file did not come down: the item ends as not restored, as a cancelled one does
            mInfoCalendar.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateCalendar(mInfoCalendar.state, 0, 0);
            return;
        }

        doWaitingCheck();
        String decryptPath = decryptAes(localPath);
        UTBRSUtil.removeFile(localPath);

        SBRCalendar mCalendar = SBRCalendar.getInstance(mContext);
        mCalendar.setOnRestoreListener(new UTonBRSDataRestoreListener() {
            @Override
            public void onProgressForFileDelete(String key, long progress, long max) {

            }
            @Override
            public void onProgress(String key, long progress, long max) {
                int curProgress = (int) progress;
                mParamFileDBCount = curProgress;
                mInfoCalendar.state = dataRestoreItemInfo.STATE_DB_CREATE;
                if(null != mOnUTSmartRestoreServiceListener)
                    mOnUTSmartRestoreServiceListener.onProgressStateCalendar(mInfoCalendar.state, curProgress, (int)max);
                smartItemBackupNotify(true, curProgress, (int)max, COMMON_CALENDAR);
            }

            @Override
            public void onComplete(String key, int result) {
                UBLog.d(TAG, "dataRestoreCalendar onComplete ret:" + result);
                if(result == UTBRSError.BRS_SUCCESS) {
                    mInfoCalendar.state = dataRestoreItemInfo.STATE_DB_CREATE;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateCalendar(mInfoCalendar.state, mParamFileDBCount, mParamFileDBCount);
                } else if(result == UTBRSError.BRS_USER_CANCEL) {
                    mInfoCalendar.state = dataRestoreItemInfo.STATE_RESTORE_CANCEL;
                    if(null != mOnUTSmartRestoreServiceListener)
                        mOnUTSmartRestoreServiceListener.onProgressStateCalendar(mInfoCalendar.state, mParamFileDBCount, 0);
                }
            }
        });
        doWaitingCheck();
        mCalendar.dataRestore(decryptPath, false);

        doWaitingCheck();
        // Reaches completion only after at least one progress report and no cancel; the running
        // notification with the same id is then replaced by the finished one.
        if(mParamFileDBCount > 0 && mInfoCalendar.state == dataRestoreItemInfo.STATE_DB_CREATE) {
            mInfoCalendar.state = dataRestoreItemInfo.STATE_RESTORE_COMPLETE;
            if(null != mOnUTSmartRestoreServiceListener)
                mOnUTSmartRestoreServiceListener.onProgressStateCalendar(mInfoCalendar.state, 100, 100);

            smartItemBackupNotify(false, 100, 100, COMMON_CALENDAR);
        }
    }

    /**
     * Downloads one APK in app mode and turns the raw return of downloadFileFromHttpPostAPI into a
     * ServerResult code. The caller treats only "0" as success.
     */
    private ServerResult downloadRestoreApps(String downloadType, String uploadFilePath, String downloadFilePath, UTAppBackupInfo info) {
        // User type, session cookie and user ID come from stored preferences. getBackupDownloadUri
        // builds them into the request, so an expired session shows up as a server reply rather
        // than a file.
        String user_type = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
        String cookie = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
        String user_id = UBPrefPhoneShared.getUserID(mContext);

        String fileId = info.getFileID();
        String UPdd = info.getUPDD();

        String strRootDir = UTBRSUtil.getRootPath(mContext);
        String localPath = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());

        UTDeviceDataManager.getInstance();

        UBLog.d("", "=============> [BackupDownloadTask]doInBackground");

        ServerResult result = new ServerResult();
        String code = "0";
        String xmlData = null;
        URI requestUri = null;
        UTXMLParser.XMLDataSet xmlData2 = null;

        UTDataTransferServerManager UTServer = new UTDataTransferServerManager(mContext);
        // The download URI is built from the app's device key (UPDD), its file ID, the type code
        // and the session values.
        requestUri = UTServer.getBackupDownloadUri(UPdd, "", fileId, downloadType, user_type, cookie, user_id);

        // Cleared so that startAppsDownloadInstall2, which reads downNameSuffix right after this
        // call, sees only the renames made by this download.
        downNameSuffix = "";
        // App mode (isApp true) renames before ".apk" and reports per-percent progress for
        // mInfoApps.curIndex. The connect timeout is 30 s, and the read timeout is fixed at 30 s
        // inside.
        xmlData = downloadFileFromHttpPostAPI(true, requestUri, 30000, null, downloadFilePath, uploadFilePath);

        UBLog.d(TAG, "[BackupDownloadTask][uri:" + requestUri + "]");
        UBLog.d(TAG, "[BackupDownloadTask][result:" + xmlData + "]");

        // A saved file makes the download return null, so neither branch runs and code stays "0".
        // Network codes are copied as they are. Other text is parsed as XML and its ERROR_CODE
        // value becomes the code, and a parse exception gives "-1".
        if(xmlData != null && (xmlData.equals("-2") || xmlData.equals("-3") || xmlData.equals("0") || xmlData.equals("-4"))) {
            code = xmlData;
        } else if(xmlData != null) {
            UBLog.d("", "[BackupDownloadTask] result : " + xmlData);
            try {
                xmlData2 = new UTXMLParser().parse(xmlData);
                if(xmlData2 != null) {
                    code = xmlData2.getXMLDataSetFromTagName("ERROR_CODE").getTagValue();
                } else if(xmlData2 == null && xmlData.equals("-1")) {
                    code = "-1";
                }
                UBLog.d("", "[BackupDownloadTask] code : " + code);
            } catch(Exception e) {
                e.printStackTrace();
                code = "-1";
            }
        }
        // The msg field is not filled here, so callers have only the code.
        result.code = code;
        return result;
    }

    /**
     * Downloads one data backup file in data mode and returns true only when the file was saved.
     * Cancel (-2), connect (-3), I/O (-4) and other (-1) failures return false, and so does a
     * server reply received in place of a file.
     */
    private boolean downloadRestoreFile(String downloadType, String uploadFilePath, String downloadFilePath, UTDeviceBackupInfo info) {
        UTBRSUtil.LogD("[downloadRestoreFile]");
        String user_type = OneIdMgr.isOneIdUser(mContext) ? "sso" : "sess";
        String cookie = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
        String user_id = UBPrefPhoneShared.getUserID(mContext);

        String fileId = info.getFileID();
        String UPdd = info.getUPDD();
        UTDataTransferServerManager UTServer = new UTDataTransferServerManager(mContext);

        String xmlData = null;
        URI requestUri = null;
        UTXMLParser.XMLDataSet xmlData2 = null;

        requestUri = UTServer.getBackupDownloadUri(UPdd, "", fileId, downloadType, user_type, cookie, user_id);
        // Clears UTNetworkManager's up/down cancel flag before the transfer starts.
        UTNetworkManager.setUpDwonCancel(false);
        xmlData = downloadFileFromHttpPostAPI(false, requestUri, 30000, null, downloadFilePath, uploadFilePath);

        UBLog.d(TAG, "[BackupDownloadTask][uri:" + requestUri + "]");
        UBLog.d(TAG, "[BackupDownloadTask][result:" + xmlData + "]");

        // Server replies are parsed, but the return value depends only on whether the download
        // returned null.
        if(!"-2".equals(xmlData) && !"-3".equals(xmlData) && !"-4".equals(xmlData) && xmlData != null) {
            xmlData2 = new UTXMLParser().parse(xmlData);
            if(xmlData2 != null) {
                xmlData2.getXMLDataSetFromTagName("ERROR_CODE").getTagValue();
            }
        }
        // only a null result means the file was saved; network codes and server replies are failures
        return xmlData == null;
    }

    /**
     * Set by restoreServiceCancel. downloadFileFromHttpPostAPI checks it before connecting and
     * after each 1024-byte read, returns "-2" and resets it, so one cancel stops only the download
     * in progress or the next one.
     */
    public boolean mDownloadCancel = false;
    /**
     * POSTs to uri and, on HTTP 200, uses Content-Length to choose: a body above 500 bytes is
     * saved as the file, and anything else is read as a text reply. It returns null when the file
     * was saved, "-2" on cancel, "-3" on a connect failure and "-4" on other I/O errors, including
     * a stream that ends early. It returns "-1" for a non-200 status, an empty reply or any other
     * exception, and otherwise the reply text with CR/LF removed.
     */
    public String downloadFileFromHttpPostAPI(boolean isApp, URI uri, int connectionTimeOut, UTDataTransferServerInterface interface1, String downloadPath, String uploadPath) {
        UBLog.d("uboxnetwork", "url :" + uri.toString());
        // A cancel raised between downloads is consumed here, before any connection is opened.
        if (mDownloadCancel) {
            mDownloadCancel = false;
            return "-2";
        }

        String result = null;
        String xmlData = null;
        URLConnection connection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // Formatting with "%s" yields the URI string unchanged.
            URL myurl = new URL(String.format("%s", uri.toString()));
            UBLog.d("uboxnetwork", "myurl : " + myurl.toString());

            connection = myurl.openConnection();

            // Only HTTPS connections are passed to UBUtils.setDefaultSSL.
            if (connection instanceof HttpsURLConnection) {
                UBUtils.setDefaultSSL(connection);
            }

            // Both timeouts are 30 s by default, so a stalled read ends in SocketTimeoutException
            // and the result "-4".
            connection.setConnectTimeout(connectionTimeOut);
            connection.setReadTimeout(30000);
            ((HttpURLConnection) connection).setRequestMethod("POST");
            connection.setRequestProperty("Accept", "*/*;");
            connection.setRequestProperty("http.useragent", "NSPlayer");
            // Logs the request headers only; the loop does not change the request.
            Map<String, List<String>> map = connection.getRequestProperties();
            for (String key : map.keySet()) {
                if (key != null) {
                    List<String> values = map.get(key);
                    for (String value : values) {
                        UBLog.d("uboxnetwork", key + ":" + value);
                    }
                }
            }

            try {
                // No request body is written. getResponseCode is the call that sends the request
                // and reads the status.
                connection.setDoOutput(true);

                if (((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_OK) {
                    UBLog.d("uboxnetwork", "[response.getStatusLine().getStatusCode() == 200]");
                    // getContentLength is -1 when the server sends no length, which is below the
                    // 500 threshold and so is treated as a text reply.
                    long totalBytes = connection.getContentLength();
                    UBLog.d(TAG, "totalBytes: " + totalBytes);

                    // 500 bytes is the cut-off between a file and a server message. A real backup
                    // file of 500 bytes or less would be read as text instead of being saved.
                    if (totalBytes > 500) {
                        in = new BufferedInputStream(connection.getInputStream());

                        boolean isCreate;
                        String reNameDownPath;
                        File outfile;

                        boolean isdel;
                        // pick a file name that can be created, appending "1" on each failure
                        do {
                            // Replaces the name before the last ".apk". For example, root/app.apk
                            // with suffix "1" becomes root/app1.apk. A path without ".apk" makes
                            // substring throw, and the outer handler turns that into "-1".
                            if (isApp) {
                                reNameDownPath = downloadPath.substring(0, downloadPath.lastIndexOf(".apk")) + downNameSuffix + ".apk";
                                outfile = new File(reNameDownPath);
                                // An existing leftover is deleted first, so createNewFile normally
                                // succeeds on the plain name. The suffix grows only when the
                                // delete or the create fails.
                                if (outfile.exists()) {
                                    isdel = outfile.delete();
                                    UBLog.d(TAG, "qadev isCreate isdel: " + isdel);
                                }

                                isCreate = outfile.createNewFile();
                                if (!isCreate) {
                                    downNameSuffix = downNameSuffix + "1";
                                }
                                UBLog.d(TAG, "qadev isCreate: " + isCreate + " file.toString(): " + outfile.toString() + "reNameDownPath: " + reNameDownPath);

                            } else {
                                // For data files the suffix is appended after the full name; for
                                // example, root/m.dat becomes root/m.dat1.
                                outfile = new File(downloadPath + downNameSuffix);
                                if (outfile.exists()) {
                                    isdel = outfile.delete();
                                    UBLog.d(TAG, "qadev isCreate isdel: " + isdel);
                                }

                                isCreate = outfile.createNewFile();
                                if (!isCreate) {
                                    downNameSuffix = downNameSuffix + "1";
                                }
                                UBLog.d(TAG, "qadev isCreate: " + isCreate + " file.toString(): " + outfile.toString());
                            }
                        } while (!isCreate);
                        // Opening for write truncates the file that was just created, and the file
                        // is filled only from the body of this response.
                        out = new BufferedOutputStream(new FileOutputStream(outfile));

                        long downLoadedBytes = 0;
                        byte[] data = new byte[1024];
                        int readSize = 0, f_progress, setProgress = 0;
                        // Reads until the byte count reaches Content-Length. A body longer than
                        // announced stops at the announced length, and a shorter body throws
                        // below.
                        while (totalBytes > downLoadedBytes) {

                            // Streams are closed and the connection dropped before returning "-2".
                            // The partial file is left on disk.
                            if (mDownloadCancel) {
                                out.close();
                                in.close();
                                mDownloadCancel = false;
                                ((HttpURLConnection) connection).disconnect();
                                return "-2";
                            }

                            // A negative read means the server closed early. Throwing IOException
                            // maps this to "-4" instead of looping forever.
                            readSize = in.read(data);
                            if (readSize < 0) {
                                throw new IOException("stream ended before content length");
                            }
                            downLoadedBytes += readSize;
                            out.write(data, 0, readSize);

                            // Integer percent of bytes received; for example, 300000 of 1200000
                            // bytes gives 25. The listener is notified only when this value
                            // changes, so an app gets at most about 100 updates.
                            f_progress = (int) ((downLoadedBytes * 1f / totalBytes * 100));
                            if (setProgress != f_progress) {
                                if (isApp) {
                                    mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_DOWNLOAD;
                                    if (mOnUTSmartRestoreAppServiceListener != null) {
                                        mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, f_progress);
                                    }
                                }
                                setProgress = f_progress;
                            }
                        }

                        // Sends a final 100% so the UI shows a full bar even if rounding never
                        // reported it.
                        if (isApp) {
                            mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_DOWNLOAD;
                            if (mOnUTSmartRestoreAppServiceListener != null) {
                                mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                            }
                        }
                        out.flush();
                    } else {
                        // A short body is a server message. It is read completely, with line
                        // breaks removed, so that it can be compared and parsed as one line.
                        result = new String(getBytesFromInputStream(connection.getInputStream()));
                        result = result.replace("\r", "").replace("\n", "");
                        xmlData = result;
                        // An empty reply maps to "-1" so that callers never receive an empty
                        // string.
                        if (xmlData.isEmpty()) {
                            xmlData = "-1";
                        }
                        result = null;
                        in = null;
                        out = null;
                    }
                    UBLog.d("uboxnetwork", "[xmlData:" + xmlData + "]");
                } else {
                    // Any non-200 status maps to "-1"; the body is not read.
                    xmlData = "-1";
                    UBLog.d("uboxnetwork", "[UTNetworkError.UNKNOWN]");
                }

            } catch (ConnectException e) {
                // ConnectException is a subclass of IOException, so it must be caught first to get
                // its own code.
                xmlData = "-3";
                e.printStackTrace();
                UBLog.d("uboxnetwork", "[UTNetworkError.CONNECTION_FAIL]");
            } catch (IOException e) {
                // This also covers SocketTimeoutException from the 30 s timeouts and the early end
                // of stream thrown above.
                xmlData = "-4";
                UBLog.d("uboxnetwork", "[UTNetworkError.SOCKET_TIME_OUT]");
                e.printStackTrace();
            } finally {
                // Closes whatever streams are still open. An error on close keeps the result
                // already chosen.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }

                } catch (IOException e) {
                    // the result stays as it is
                }
            }
            ((HttpURLConnection) connection).disconnect();
        } catch (Exception e) {
            // Any other failure, such as a malformed URL, a non-HTTP connection or a bad ".apk"
            // path, becomes "-1".
            e.printStackTrace();
            xmlData = "-1";
        }
        return xmlData;
    }

    /**
     * Maps UBUtils' active network status to a code. For example, NETWORK_WIFI gives "9003", and
     * anything other than Wi-Fi, 3G or 4G gives "9999".
     */
    private String getNetworkType(){
        int nNetworkType = UBUtils.getActiveNetworkStatus(mContext);
        String strNetworkType;

        switch(nNetworkType) {
            case UBUtils.NETWORK_WIFI :
                strNetworkType = NET_TYPE_WIFI;
                break;

            case UBUtils.NETWORK_3G :
                strNetworkType = NET_TYPE_3G;
                break;

            case UBUtils.NETWORK_4G :
                strNetworkType = NET_TYPE_4G;
                break;

            default :
                strNetworkType = NET_TYPE_ETC;
                break;
        }
        return strNetworkType;
    }

    /**
     * Compares the start of the network operator name with three fixed prefixes; indexOf(...) == 0
     * acts as startsWith. If none matches, it compares the SIM operator string with two fixed
     * values, and anything else gives NET_OPERATOR_ETC.
     */
    private String geNetTelco(){
        TelephonyManager teleMgr ;
        teleMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String strNetTelco;
        String strNetOpName = teleMgr.getNetworkOperatorName();

        // An empty operator name, for example with no network registered, matches no prefix and
        // falls through to the SIM check.
        if (strNetOpName.indexOf("LG") == 0){
            strNetTelco = NET_OPERATOR_LGU;
        }
        else if (strNetOpName.indexOf("SK") == 0){
            strNetTelco = NET_OPERATOR_SKT;
        }
        else if (strNetOpName.indexOf("olleh") == 0){
            strNetTelco = NET_OPERATOR_KT;
        }
        else{
            // getSimOperator returns an empty string when no SIM is ready, which gives
            // NET_OPERATOR_ETC.
            String mSimOperator = teleMgr.getSimOperator();
            UBLog.d(TAG, "======> mSimOperator : " + mSimOperator);
            if (("45006".equals(mSimOperator)) || "450006".equals(mSimOperator)){
                strNetTelco = NET_OPERATOR_LGU;
            }
            else{
                strNetTelco = NET_OPERATOR_ETC;
            }
        }
        return strNetTelco;
    }

    /**
     * Classifies the screen by its size in density-independent pixels. For example, 1080×1920 px
     * at density 3.0 is 360×640 dp, and both sides are at most 1023, so it gets the first code. A
     * screen with either side above 1023 dp gets the second code.
     */
    private String getDeviceType(){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        String phoneType = "";
        // Both sides must be at most 1023 dp; a 1280×800 dp screen is over the limit on its width
        // alone.
        if(width / metrics.density <= 1023 &&  height / metrics.density <= 1023) {
            phoneType = "30010001";
        } else {
            phoneType = "30020001";
        }
        return phoneType;
    }

    /**
     * Writes one form-data part: the boundary line, its Content-Disposition header, a blank line,
     * the value and a closing CRLF. DataOutputStream.writeBytes keeps only the low byte of each
     * char, so text outside Latin-1 is corrupted. Errors are printed and swallowed, and the caller
     * cannot tell that a part was lost.
     */
    public void writeFormField(DataOutputStream outf,String name,String filed){
        try {
            // Each part begins with "--" plus the boundary; the body's final closing boundary must
            // be written by the caller.
            outf.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY+HTTP_MULTIPART_CRLF); //<------ Notice 2Hyphens
            String first ="Content-Disposition: form-data; name=\""+name+"\""+HTTP_MULTIPART_CRLF;
            outf.writeBytes(first);
            outf.writeBytes(HTTP_MULTIPART_CRLF);
            outf.writeBytes(filed); // put value
            outf.writeBytes(HTTP_MULTIPART_CRLF);       // close it
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the header of a file part, ending with the blank line. The caller must then
     * write the file bytes and a CRLF before the next boundary.
     */
    public static void writeFileField(DataOutputStream outf, String name , String fileName ,String ContentTYpe){
        try {
            outf.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY +HTTP_MULTIPART_CRLF); //<-----  Notice 2Hyphens

            String six ="Content-Disposition: form-data; name=\""+ name +"\";filename=\""+fileName+"\""+HTTP_MULTIPART_CRLF;
            outf.writeBytes(six);
            String seven ="Content-Type: "+ContentTYpe+HTTP_MULTIPART_CRLF;
            outf.writeBytes(seven);
            outf.writeBytes(HTTP_MULTIPART_CRLF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end in 8 KiB chunks into a buffer that starts at 512 KiB and grows
     * by 512 KiB when the next chunk would not fit. It returns an array of exactly the bytes read,
     * and an empty stream gives a zero-length array. A read error keeps the bytes gathered so far.
     */
    public static byte[] getBytesFromInputStream(InputStream is) {

        byte[] result = null;
        byte[] buff = new byte[ONE_CLUSTER_SIZE];
        int idx = 0;
        byte[] temp_buff = new byte[8 * 1024];          //8K

        int nRead = 0;
        try {
            // Only an end-of-stream result (-1) stops the loop; a zero-byte read just loops again.
            while ((nRead = is.read(temp_buff)) >= 0) {

                // One growth step always suffices because a chunk is at most 8 KiB. For example,
                // 64 full chunks fill 512 KiB exactly, and the 65th grows the buffer to 1 MiB.
                if (idx + nRead > buff.length) {

                    byte[] tmp = new byte[buff.length + ONE_CLUSTER_SIZE]; // grow the buffer by one cluster
                    System.arraycopy(buff, 0, tmp, 0, idx);            // copy only the bytes read so far
                    buff = tmp;
                }
                System.arraycopy(temp_buff, 0, buff, idx, nRead);
                idx += nRead;
            }
        } catch (IOException iox) {
            iox.printStackTrace();
        }

        result = new byte[idx];                                         // copy out the result
        System.arraycopy(buff, 0, result, 0, idx);

        return result;
    }

    /**
     * Handles installer outcomes for the app at mInfoApps.curIndex. A failure marks it
     * INSTALL_FAIL in both the state list and mCheckGoogleInstall, reports it, clears isLock and
     * advances curIndex, so the loop in startAppsDownloadInstall2 moves to the next app. The
     * success action is ignored here, because success comes from ApkInstallReceiver's
     * PACKAGE_ADDED.
     */
    private class UplusInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                // Runs on the main thread, while the app loop reads curIndex and isLock on a
                // worker thread.
                if (intent != null) {
                    String action = intent.getAction();
                    UBLog.d(TAG, "UplusInstallReceiver action: " + action);
                    UBLog.d(TAG, "startAppsDownloadInstall2 03 index:" + action);

                    if ("android.lgt.intent.event.INSTALL_RESULT".equalsIgnoreCase(action)) {
                        // install result
                        int result = intent.getIntExtra("INSTALL_RESULT", 0);
                        UBLog.d("", "[UplusInstallReceiver] result : " + result);
                        UBLog.d("", "[UplusInstallReceiver] path : " + intent.getStringExtra("PATH"));
                        UBLog.d("", "[UplusInstallReceiver] packagename : " + intent.getStringExtra("PACKAGENAME"));
                        // A missing INSTALL_RESULT extra reads as 0 and is compared against
                        // UTBackupProcessManager.UPLUS_INSTALL_SUCCESS. A success result leaves
                        // the lock set, so PACKAGE_ADDED must arrive to release it.
                        if(result != UTBackupProcessManager.UPLUS_INSTALL_SUCCESS) {
                            try {
                                mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_FAIL;
                                mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_FAIL);
                                if(null != mOnUTSmartRestoreAppServiceListener)
                                    mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                                isLock = false;
                                mInfoApps.curIndex++;
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("com.onestore.installer.action.INSTALL_SUCCESS".equalsIgnoreCase(intent.getAction())) {
                    } else if ("com.onestore.installer.action.INSTALL_FAILED".equalsIgnoreCase(intent.getAction())) {
                        // An index past the end of the list throws, and the exception is printed
                        // and swallowed, leaving isLock and curIndex unchanged.
                        try {
                            mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_FAIL;
                            mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_FAIL);
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                            isLock = false;
                            mInfoApps.curIndex++;
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
    }


    /**
     * Polls isWait every 500 ms, blocking the calling worker thread while a client holds the
     * restore paused. It then cancels everything and posts the network notice if no network is
     * available. It sleeps, so it must not run on the main thread; every call here comes from an
     * AsyncTask's doInBackground.
     */
    private void doWaitingCheck() {

        // An interrupt is printed and the wait continues, so only clearing isWait releases it.
        while (isWait) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // This cancels every item and posts a notice for each chosen item. Because
        // restoreServiceCancel also sets mDownloadCancel, the next download returns "-2" at once.
        if(!UBUtils.isNetworkEnable(mContext)) {
            restoreServiceCancel();
            smartItemNetworkCancelNotify();
        }
    }

    /**
     * Downloads and installs the single app at index i, picking the installer by operator. When i
     * is at or past the end of the list, it posts APPS_END instead.
     */
    private void startAppsDownloadInstall(int i) {
        final List<UTAppBackupInfo> listAppWork = UTAppDataManager.getInstance(mContext).getAppWorkList();
        // The list is re-read on each call, so i must index the same list as
        // mInfoApps.mEachAppInfoList.
        if(i < listAppWork.size()) {
            UTAppBackupInfo info = listAppWork.get(i);
            UBLog.d(TAG, "work App. Name: " + info.getName());

            String strRootDir = UTBRSUtil.getRootPath(mContext);
            mCurAppDownPath = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());
            mCurAppPackageName = info.getPackageName();

            ServerResult downloadResult = downloadRestoreApps("1012", "", mCurAppDownPath, info);

            // only "0" means the file was saved: a failed download is reported and nothing is installed
            if(!"0".equals(downloadResult.code)) {
                mInfoApps.mEachAppInfoList.get(i).state = wholeAppsInfo.STATE_RESTORE_DOWNLOAD_FAIL;
                if(null != mOnUTSmartRestoreAppServiceListener)
                    mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(i, mInfoApps.mEachAppInfoList.get(i).state, 100, 100);
            } else if(geNetTelco().equalsIgnoreCase(NET_OPERATOR_LGU)) {
                // Installer choice is made per call from geNetTelco, which reads the operator
                // again each time.
                startApkUplusInstall();
            } else {
                startApkGoogleInstall(info);
            }

        } else {
            mHandler.sendEmptyMessage(HANDLE_MSG_R_APPS_END);
        }
    }

    /**
     * Processes one app per run, advancing mCurAppWorkIndex from its initial -1, so the first run
     * handles app 0.
     */
    private class restoreAppsAsyncTask2 extends AsyncTask<Integer, Object, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            UBLog.d(TAG, "restoreAppsAsyncTask2 00");
            if(mInfoApps.mNeedRestore) {
                // The index is bumped before use, and each run moves exactly one app forward.
                mCurAppWorkIndex += 1;
                startAppsDownloadInstall(mCurAppWorkIndex);
            }
            UBLog.d(TAG, "restoreAppsAsyncTask2 01");
            return 0;
        }
    }

    /**
     * Runs the whole app loop only if apps were chosen and the apps state is still READY.
     */
    private class restoreAppsAsyncTask extends AsyncTask<Integer, Object, Integer> {

        @Override
        protected void onPreExecute() {
            UBLog.d(TAG, "restoreAppsAsyncTask start");
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            UBLog.d(TAG, "restoreAppsAsyncTask 00");
            // mInfoApps.state is set from the intent only when apps are chosen, and other values
            // skip the loop entirely.
            if(mInfoApps.mNeedRestore && mInfoApps.state == wholeAppsInfo.STATE_READY) {
                startAppsDownloadInstall2();
            }
            UBLog.d(TAG, "restoreAppsAsyncTask 01");
            return 0;
        }

        /**
         * Posts APPS_END whether or not the loop ran, so the chain always reaches
         * HANDLE_MSG_STOP_SELF.
         */
        @Override
        protected void onPostExecute(Integer result) {
            UBLog.d(TAG, "restoreAppsAsyncTask onPostExecute");
            mHandler.sendEmptyMessage(HANDLE_MSG_R_APPS_END);
        }
    }

    /**
     * Runs the calendar restore only if it was chosen, is still READY and no cancel flag is set. A
     * cancel raised earlier, for example by a network drop during contacts, skips this item,
     * because restoreServiceCancel flags every item.
     */
    private class restoreCalendarAsyncTask extends AsyncTask<Integer, Object, Integer> {

        @Override
        protected void onPreExecute() {
            UBLog.d(TAG, "restoreCalendarAsyncTask onPreExecute");
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            UBLog.d(TAG, "restoreCalendarAsyncTask 00");
            if(mInfoCalendar.mNeedRestore && mInfoCalendar.state == dataRestoreItemInfo.STATE_READY
                    && mInfoCalendar.mUserCancel == false) {
                dataRestoreCalendar();
                // This trailing check holds the END message back until a pause is lifted, so the
                // next item cannot start while paused.
                doWaitingCheck();
            }
            UBLog.d(TAG, "restoreCalendarAsyncTask 01");
            return 0;
        }
        /**
         * Posts the END message even when the item was skipped, so the chain keeps moving.
         */
        @Override
        protected void onPostExecute(Integer result) {
            UBLog.d(TAG, "restoreCalendarAsyncTask onPostExecute");
            mHandler.sendEmptyMessage(HANDLE_MSG_R_CALENDAR_END);
        }
    }

    private class restoreMessageAsyncTask extends AsyncTask<Integer, Object, Integer> {

        @Override
        protected void onPreExecute() {
            UBLog.d(TAG, "restoreMessageAsyncTask onPreExecute");
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            UBLog.d(TAG, "restoreMessageAsyncTask 00");
            // Even when this condition passes, dataRestoreMessage may still return early if this
            // app is not the default SMS app.
            if(mInfoMessage.mNeedRestore && mInfoMessage.state == dataRestoreItemInfo.STATE_READY
                    && mInfoMessage.mUserCancel == false) {
                dataRestoreMessage();
                doWaitingCheck();
            }
            UBLog.d(TAG, "restoreMessageAsyncTask 01");
            return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            UBLog.d(TAG, "restoreMessageAsyncTask onPostExecute");
            mHandler.sendEmptyMessage(HANDLE_MSG_R_MESSAGE_END);
        }
    }

    private class restoreCallhistoryAsyncTask extends AsyncTask<Integer, Object, Integer> {

        @Override
        protected void onPreExecute() {
            UBLog.d(TAG, "restoreCallhistoryAsyncTask onPreExecute");
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            UBLog.d(TAG, "restoreCallhistoryAsyncTask 00");
            // Same gate as the other items: chosen, still READY and not cancelled.
            if(mInfoCallhistory.mNeedRestore && mInfoCallhistory.state == dataRestoreItemInfo.STATE_READY
                    && mInfoCallhistory.mUserCancel == false) {
                dataRestoreCallHistory();
                doWaitingCheck();
            }
            UBLog.d(TAG, "restoreCallhistoryAsyncTask 01");
            return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            UBLog.d(TAG, "restoreCallhistoryAsyncTask onPostExecute");
            mHandler.sendEmptyMessage(HANDLE_MSG_R_CALL_HISTORY_END);
        }
    }

    private class restoreContactAsyncTask extends AsyncTask<Integer, Object, Integer> {
        Activity mActivity;
        @Override
        protected void onPreExecute() {
            UBLog.d(TAG, "restoreContactAsyncTask onPreExecute");
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            UBLog.d(TAG, "restoreContactAsyncTask 00");
            // The account name comes from the start intent and may be null.
            if(mInfoContact.mNeedRestore && mInfoContact.state == dataRestoreItemInfo.STATE_READY
                    && mInfoContact.mUserCancel == false) {
                dataRestoreContact(mRestoreAccountName);
                doWaitingCheck();
            }
            UBLog.d(TAG, "restoreContactAsyncTask 01");
            return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            UBLog.d(TAG, "restoreContactAsyncTask onPostExecute");
            mHandler.sendEmptyMessage(HANDLE_MSG_R_CONTACT_END);
        }
    }

    /**
     * code is "0" for a saved download, a negative network code, or the server's ERROR_CODE value.
     */
    public class ServerResult {
        public String code;
        public String msg;
    }

    /**
     * Each data item's state runs NONE (not chosen) → READY (from the intent) → DOWNLOAD →
     * DB_CREATE → RESTORE_COMPLETE, or ends at RESTORE_CANCEL. The STATE_* values are what the
     * listener's onProgressState* methods receive.
     */
    public class dataRestoreItemInfo {
        public static final int STATE_NONE = -1;
        public static final int STATE_READY = 0;
        public static final int STATE_DOWNLOAD		= 1;
        public static final int STATE_DB_CREATE		= 2;
        public static final int STATE_RESTORE_COMPLETE = 3;
        public static final int STATE_RESTORE_CANCEL = 4;

        /**
         * Set only from the start intent; a false value makes the item's task skip it.
         */
        public boolean mNeedRestore = false;
        public String mFileID;
        /**
         * Set by restoreServiceCancel. Nothing in this class sets it back to false, so once it is
         * set every later task skips its item.
         */
        public boolean mUserCancel = false;
        public int state = STATE_NONE;
    }

    /**
     * Holds the overall app state, one eachAppInfo per app and curIndex, the shared cursor.
     * curIndex is advanced by the worker loop, by the install receivers and by the install failure
     * paths, and each step forward releases the next app.
     */
    public class wholeAppsInfo {
        public static final int STATE_NONE = -1;
        public static final int STATE_READY = 0;
        public static final int STATE_RESTORE_DOWNLOAD		= 1;
        public static final int STATE_RESTORE_DOWNLOAD_FAIL		= 2;
        public static final int STATE_RESTORE_ING		= 3;
        public static final int STATE_RESTORE_INSTALL_ING	= 4;
        public static final int STATE_RESTORE_INSTALL_COMPLETE	= 5;
        public static final int STATE_RESTORE_INSTALL_FAIL	= 6;
        public static final int STATE_RESTORE_PAUSE = 7;
        public static final int STATE_RESTORE_CANCEL = 8;
        public static final int STATE_RESTORE_COMPLETE = 9;

        /**
         * Per-app entry; its STATE_* values come from the enclosing class.
         */
        public class eachAppInfo{
            public int state = STATE_NONE;
            public String appName;
            /**
             * When true, the app loop skips this app without downloading it.
             */
            public boolean mUserAppCancel = false;
        }

        public boolean mNeedRestore = false;
        public boolean mUserCancel = false;
        public int state = STATE_NONE;
        /**
         * Index of the app currently being processed. It starts at 0, and reaching the list size
         * ends the app loop.
         */
        public int curIndex = 0;

        public ArrayList<eachAppInfo> mEachAppInfoList = new ArrayList<eachAppInfo>();

        /**
         * Appends a new entry and returns it for the caller to fill, so entries keep the order of
         * creation.
         */
        public eachAppInfo newAppRestoreItemInfo() {
            eachAppInfo newAppinfo = new eachAppInfo();
            mEachAppInfoList.add(newAppinfo);
            return newAppinfo;
        }

        public int geteachAppInfoSize() {
            return mEachAppInfoList.size();
        }
        /**
         * Returns null for an index out of range instead of throwing, so a caller that reads a
         * field of the result can still fail.
         */
        public eachAppInfo geteachAppInfo(int i) {
            eachAppInfo newAppinfo = null;
            try {
                newAppinfo =  mEachAppInfoList.get(i);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return newAppinfo;
        }

        public void updateAppRestoreItemInfo(int i, eachAppInfo value) {
            mEachAppInfoList.set(i, value);
        }
        public void clearAppRestoreIteminfo() {
            mEachAppInfoList.clear();
        }

    }

    /**
     * The four onProgressState* callbacks receive dataRestoreItemInfo.STATE_* values with progress
     * and max. (0, 0) marks a download start or a failed download, (n, n) an import success, (n,
     * 0) a cancel, and (100, 100) completion. onNetworkCancel is sent by restoreServiceCancel.
     */
    public interface OnUTSmartRestoreServiceListener {
        void onProgress(int progress, int max);
        void onProgressStateContact(int state, int progress, int max);
        void onProgressStateCallLog(int state, int progress, int max);
        void onProgressStateMessage(int state, int progress, int max);
        void onProgressStateCalendar(int state, int progress, int max);
        void onError(int type, int progress, int errorCode);
        void onComplete();
        void onNetworkCancel();
    }

    /**
     * onProgressStateCurApp takes max before progress; calls here pass 100 as max and a percent as
     * progress. onProgressStateApps receives the overall app state, the app count and the current
     * index.
     */
    public interface OnUTSmartRestoreAppServiceListener {
        void onComplete(int errorCode);
        void onError(int state,int appCount, int progress, int errorCode);
        void onProgressStateApps(int state, int appCount, int index);
        void onProgressStateCurApp(int index, int state, int max, int progress);
    }

    /**
     * running=true shows a "started" notice that opens UBSmartRestoreProgress. running=false
     * pauses 100 ms on the calling thread, then posts an auto-cancelling "finished" notice that
     * opens UBSmartBackupNotiActivity. Both use the same per-type id, so the finished notice
     * replaces the running one; for example, COMMON_CALLLOG uses id 1021. position and count do
     * not appear in either notice.
     */
    public void smartItemBackupNotify(boolean running, int position, int count, int type) {
        Intent notificationIntent = null;
        if(running) {
            notificationIntent = new Intent(mContext, UBSmartRestoreProgress.class);
        } else {
            notificationIntent = new Intent(mContext, UBSmartBackupNotiActivity.class);
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Request code 0 and FLAG_UPDATE_CURRENT are used for every item. The two target
        // activities differ, so the running and finished notices get separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");

        String prefixMsg = "";
        int TAG_NOTI;
        // The prefix text and the id both come from the type, and an unknown type uses id 0 with
        // no prefix.
        if(type == COMMON_CONTACT) {
            prefixMsg = "<\uc8fc\uc18c\ub85d> ";
            TAG_NOTI = 1020;
        } else if(type == COMMON_CALLLOG) {
            prefixMsg = "<\ud1b5\ud654\ubaa9\ub85d> ";
            TAG_NOTI = 1021;
        } else if(type == COMMON_MESSAGE) {
            prefixMsg = "<\uba54\uc2dc\uc9c0> ";
            TAG_NOTI = 1022;
        } else if(type == COMMON_CALENDAR) {
            prefixMsg = "<\uce98\ub9b0\ub354> ";
            TAG_NOTI = 1023;
        } else {
            prefixMsg = "";
            TAG_NOTI = 0;
        }
        // The running notice is built on the first builder with setWhen(0). The finished branch
        // replaces that builder entirely.
        if (running) {

            builder.setContentTitle(prefixMsg + "\ub0b4\ub824 \ubc1b\uae30\uac00 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
        } else {

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
            String smartBackupMsg = prefixMsg + "\ub0b4\ub824 \ubc1b\uae30\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";

            CharSequence tickerText = getString(R.string.app_name);
            // A new builder is created so the finished notice carries none of the running notice's
            // settings.
            builder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker(tickerText)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(smartBackupMsg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(smartBackupMsg))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(15218280);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Posting under an existing id updates that notification instead of adding a new one.
        notificationManager.notify(TAG_NOTI, builder.build());
    }

    /**
     * Posts the per-app notice under one fixed id, 1026, so each app's notice replaces the
     * previous one. The app name is shown in the prefix when it can be looked up.
     */
    public void smartAppRestoreNotify(boolean running, int appCount, int index) {
        Intent notificationIntent = null;
        if( running ) {
            notificationIntent = new Intent( mContext, UBSmartRestoreProgress.class );
        }
        else {
            notificationIntent = new Intent( mContext, UBSmartBackupNotiActivity.class );
        }
        notificationIntent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");

        // A finished count maps to the last app; for example, appCount 3 and index 3 use entry 2.
        // Other index values are used as they are.
        int i = (appCount == index) ? index -1 : index;

        String appPrefixMsg = "<\uc571> ";
        // If the lookup fails, for example because geteachAppInfo returned null, the default
        // prefix set just above is kept.
        try{
            appPrefixMsg =  "<" + mInfoApps.geteachAppInfo(i).appName + "> ";
        } catch(Exception e) {
        }

        if (running) {
            builder.setContentTitle(appPrefixMsg + "\ub0b4\ub824 \ubc1b\uae30\uac00 \uc2dc\uc791\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
        } else {
            String smartBackupMsg = appPrefixMsg + "\ub0b4\ub824 \ubc1b\uae30\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";

            CharSequence tickerText = getString(R.string.app_name);
            builder = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker(tickerText)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(smartBackupMsg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(smartBackupMsg))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
                    .setColor(15218280);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1026, builder.build());
    }

    private void nextAppDownload() {

    }

    /**
     * On connect, stores the installer interface and immediately requests an install of
     * mCurAppDownPath under mCurAppPackageName. Those two fields must therefore be set before
     * bindservice is called. A remote error is printed and swallowed, and the outcome is left to
     * the install receivers.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                UBLog.d("", "requestInstall PACKAGE_NAME_APP : " + mCurAppPackageName
                        + " FILE_PATH_APP : " + mCurAppDownPath);
                mIInstallerService = IInstallerService.Stub.asInterface(service);
                // The third argument is always true here and in startApkUplusInstall.
                mIInstallerService.requestInstall(mCurAppPackageName, mCurAppDownPath, true);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Uses the flag at mGoogleInstallIndex. If the flag is still GOOGLE_INSTALL_ING, it marks the
     * app at curIndex as failed, unlocks the loop and advances both indexes. If the flag is
     * already FAIL, it only advances mGoogleInstallIndex, to catch up with curIndex after the
     * failure paths advanced curIndex alone. NONE or COMPLETE leaves everything unchanged.
     */
    public void checkGoogleInstallFail() {
        UBLog.d(null, "google setGoogleInstallFail()");
        try {
            int checkState = mCheckGoogleInstall.get(mGoogleInstallIndex);
            // An index past the end throws, and the exception is printed and swallowed.
            if(checkState == GOOGLE_INSTALL_ING) {
                mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_FAIL;
                mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_FAIL);
                if(null != mOnUTSmartRestoreAppServiceListener)
                    mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);

                isLock = false;
                mInfoApps.curIndex++;
                mGoogleInstallIndex++;
            } else if(checkState == GOOGLE_INSTALL_FAIL) {
                // Catches up with failures recorded without advancing this cursor. For example, a
                // failure at app 2 leaves curIndex at 3 and this cursor at 2 until this branch
                // runs.
                mGoogleInstallIndex++;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds to the external installer's service; the install request itself is sent later from
     * onServiceConnected.
     */
    private void bindservice() {
        Intent intent = new Intent();
        intent.setAction("com.onestore.installer.action.INSTALL");
        // bindService rejects implicit intents from Android 5.0 on, so the target package must be
        // set explicitly.
        intent.setPackage("com.priralio.appstore");
        // BIND_AUTO_CREATE starts the installer service if it is not already running. A failed
        // bind leaves mIInstallerService null, and the next app tries to bind again.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    private final String OPERATOR_LGU = "45006";
    private final String OPERATOR_LGU1 = "450006";

    /**
     * Returns false when getPackageInfo throws NameNotFoundException, meaning that package is not
     * installed.
     */
    boolean isExistUplusInstaller() {
        boolean isExist = true;
        try {
            mContext.getPackageManager().getPackageInfo("com.priralio.installer", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isExist = false;
            UBLog.d("", "not exsist com.priralio.installer");
            return isExist;
        }
        UBLog.d("", "exsist com.priralio.installer");
        return isExist;
    }

    private void startApkUplusInstall() {
        UBLog.d("", "startApkUplusInstall");

        if(isExistUplusInstaller()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // Binds on first use; after that the stored interface is reused for every later
                // app.
                if(mIInstallerService == null) {
                    bindservice();
                } else {
                    try {
                        UBLog.d("", "requestInstall PACKAGE_NAME_APP : " + mCurAppPackageName
                                + " FILE_PATH_APP : " + mCurAppDownPath);
                        mIInstallerService.requestInstall(mCurAppPackageName, mCurAppDownPath, true);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                UBLog.d("", "com.priralio.installer");
                // The installer service is addressed by explicit class name and reads the APK from
                // the file URI built from mCurAppDownPath.
                Intent intent = new Intent();
                intent.setClassName("com.priralio.installer", "com.priralio.installer.service.InstallService");
                intent.setDataAndType(Uri.parse("file://" + mCurAppDownPath), "application/vnd.android.package-archive");
                mContext.startService(intent);
            }
        } else {
            // Without the installer app, the same bound-service route is used through bindservice,
            // which targets its own fixed package.
            UBLog.d("", "startRestoreAppbyAppStore");
            if(mIInstallerService == null) {
                bindservice();
            } else {
                try {
                    UBLog.d("", "requestInstall PACKAGE_NAME_APP : " + mCurAppPackageName
                            + " FILE_PATH_APP : " + mCurAppDownPath);
                    mIInstallerService.requestInstall(mCurAppPackageName, mCurAppDownPath, true);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the APK to the system package installer through an ACTION_VIEW intent. On Android N
     * and later the APK is first copied into the app's private files directory and shared through
     * a FileProvider URI, and below N a file URI is used directly. Any exception marks the app
     * INSTALL_FAIL, unlocks the loop and advances curIndex. Success becomes known only later,
     * through PACKAGE_ADDED.
     */
    private void startApkGoogleInstall(UTAppBackupInfo info) {
        UBLog.d("", "================== [startApkGoogleInstall] Name : " + info.getName());
        String strRootDir = UTBRSUtil.getRootPath(mContext);
        String fullFileName = strRootDir + "/" + UTUtils.getFileNamei(info.getFileName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The copy keeps the downloaded file's name. That name already includes any suffix,
            // because startAppsDownloadInstall2 updated the info's file name.
            File file = new File(mContext.getFilesDir(), UTUtils.getFileNamei(info.getFileName()));
            InputStream in = null;
            try {
                in = new FileInputStream(fullFileName);
                // UBUtils.copy writes the APK into getFilesDir(); the original download stays in
                // the root directory.
                UBUtils.copy(in, file);
                // The authority must match the FileProvider declared for this app, and
                // getUriForFile throws if the file lies outside the provider's configured paths.
                Uri apkUri = FileProvider.getUriForFile(mContext, "lg.uplusbox.fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants read and write on the content URI to every activity that can open this
                // intent, so whichever installer activity the system picks can read the APK.
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mContext.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK,
                // which is set above.
                mContext.startActivity(intent);

            } catch (Exception e) {
                // Covers a missing download, a copy failure, a FileProvider error or no activity
                // to handle the intent. Each of these counts as a failed install, so the loop can
                // move on.
                e.printStackTrace();
                mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_FAIL;
                mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_FAIL);
                if(null != mOnUTSmartRestoreAppServiceListener)
                    mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                isLock = false;
                mInfoApps.curIndex++;
            }
        } else {
            // Below N the APK is shared straight from the root directory, with no copy.
            try{
                intent.setDataAndType(Uri.fromFile(new File(fullFileName)),"application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_FAIL;
                mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_FAIL);
                if(null != mOnUTSmartRestoreAppServiceListener)
                    mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                isLock = false;
                mInfoApps.curIndex++;
            }

        }
    }

    /**
     * Decrypts the whole file into the path without its last extension, for example root/a.bak
     * into root/a, and returns that path. A size of 0 or less returns null. A non-numeric size
     * string throws NumberFormatException out of this method.
     */
    public String decryptAes(String path) {
        // A path with no "." makes lastIndexOf return -1 and substring throw.
        String outFilePath = path.substring(0, path.lastIndexOf("."));
        UTBRSUtil.LogD("[path:" + outFilePath + "]");
        // The size is read as a string and parsed; the whole file must fit into one int-sized
        // array.
        String filesize = UTBRSUtil.getFileSize(path);
        int nFileSize = Integer.parseInt(filesize);
        if(nFileSize <= 0) return null;

        try {
            FileInputStream fin = UTBRSUtil.fileOpenForRead(path);
            FileOutputStream fout = UTBRSUtil.fileOpenForWriteMessage(outFilePath, true);
            // If the plain name cannot be opened, numbers are appended cumulatively. root/a
            // becomes root/a1; if that fails too, it becomes root/a12, then root/a123. The loop
            // ends only when an open succeeds.
            if(fout == null) {
                int ver = 1;
                do {
                    outFilePath = outFilePath + ver;
                    fout = UTBRSUtil.fileOpenForWrite(outFilePath, true);
                    if(fout == null) ver++;
                } while(fout == null);
            }
            if (fin != null && fout != null) {
                // The buffer is sized from the reported file size. Decryption needs the complete
                // ciphertext, so the file is read in a single call.
                byte[] buffer = new byte[nFileSize];
                int bytesRead = fin.read(buffer, 0, nFileSize);
                UTBRSUtil.LogD("[bytesRead:" + bytesRead + "]");

                // UTBRSUtil.decryptAES receives the whole buffer, and its output is written as the
                // entire decrypted file.
                byte[] outBuffer = UTBRSUtil.decryptAES(mContext, buffer);
                fout.write(outBuffer);

                fin.close();
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the chosen output path even when an input or output stream could not be opened
        // or decryption threw.
        return outFilePath;
    }

    /**
     * Encrypts the whole file into the same path plus ".crypto"; for example, root/a becomes
     * root/a.crypto. A size of 0 or less returns null.
     */
    public String encryptAes(String path) {
        // Any earlier output at this path is removed before writing.
        String outFilePath = path + ".crypto";
        UTBRSUtil.removeFile(outFilePath);
        String filesize = UTBRSUtil.getFileSize(path);
        int nFileSize = Integer.parseInt(filesize);
        if(nFileSize <= 0) return null;

        try {
            FileInputStream fin = UTBRSUtil.fileOpenForRead(path);
            FileOutputStream fout = UTBRSUtil.fileOpenForWrite(outFilePath, true);
            byte[] buffer = new byte[nFileSize];
            int bytesRead = fin.read(buffer, 0, nFileSize);
            UTBRSUtil.LogD("[bytesRead:" + bytesRead + "]");
            UTBRSUtil.LogD("[buffer:" + buffer + "]");

            byte[] outBuffer = UTBRSUtil.encryptAES(mContext, buffer);
            UTBRSUtil.LogD("[outBuffer:" + outBuffer + "]");
            fout.write(outBuffer);

            fin.close();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outFilePath;
    }

    /**
     * Marks the current app as installed when ACTION_PACKAGE_ADDED arrives for mCurAppPackageName.
     * It sets COMPLETE in both lists, reports the state, clears isLock and advances both cursors.
     * Packages added for any other app are ignored.
     */
    private class ApkInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                UBLog.d("", "============ getAction : " + intent.getAction());
                // The data URI is "package:<name>", so its scheme-specific part is the package
                // name; for example, package:com.example.app yields com.example.app.
                if(Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction()) && intent.getData() != null
                        && TextUtils.equals(intent.getData().getSchemeSpecificPart(), mCurAppPackageName)) {
                    try {
                        mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_COMPLETE;
                        mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_COMPLETE);
                        if(null != mOnUTSmartRestoreAppServiceListener)
                            mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                    } catch(Exception e) {
                    }
                    UBLog.d("", "============ packageName : " + intent.getData().getSchemeSpecificPart());
                    // Unlocking and advancing happen even if the state update above threw, so the
                    // loop continues.
                    isLock = false;
                    mInfoApps.curIndex++;
                    mGoogleInstallIndex++;
                }
            }
        }

    }


    /**
     * Per-app flags kept in mCheckGoogleInstall. An app is NONE until its install starts, ING
     * while the outcome is awaited, and then COMPLETE or FAIL.
     */
    static final int GOOGLE_INSTALL_NONE = 0;
    static final int GOOGLE_INSTALL_ING = 1;
    static final int GOOGLE_INSTALL_COMPLETE = 2;
    static final int GOOGLE_INSTALL_FAIL = 3;

    Object lock = new Object();
    /**
     * Pause flag that a bound client sets through the public field. While it is true, each worker
     * stops at its next doWaitingCheck, sleeping in 500 ms steps.
     */
    public boolean isWait = false;
    /**
     * True from the start of one app's download until its install outcome. The loop in
     * startAppsDownloadInstall2 starts a new app only when this is false, and the receivers and
     * failure paths clear it as they advance curIndex.
     */
    boolean isLock = false;
    /**
     * Cursor for restoreAppsAsyncTask2; it starts at -1 so the first increment gives 0.
     */
    private int mCurAppWorkIndex = -1;
    /**
     * Walks the app work list with mInfoApps.curIndex as a shared cursor, polling once a second.
     * When isLock is false, it locks, downloads the app at curIndex, and then either marks a
     * download failure and advances, or starts the install and leaves the lock set. The install
     * outcome comes from a receiver or an install failure path, which unlocks and advances
     * curIndex. The loop ends when curIndex reaches the list size or a cancel is seen.
     */
    private void startAppsDownloadInstall2() {
        final List<UTAppBackupInfo> listAppWork = UTAppDataManager.getInstance(mContext).getAppWorkList();
        int itemSize = listAppWork.size();
        try {
            UBLog.d(TAG, "work App. size: " + itemSize);
            // An empty work list skips the loop and reports no state, going straight to APPS_END.
            if(itemSize > 0) {
                do {
                    // An app the user deselected is skipped without a download. In a do-while,
                    // continue jumps to the loop condition, so skipping the last app ends the
                    // loop.
                    if(mInfoApps.geteachAppInfo(mInfoApps.curIndex).mUserAppCancel) {
                        mInfoApps.curIndex++;
                        continue;
                    }

                    // Pauses here and checks the network before each pass, including passes that
                    // only wait for an install result.
                    doWaitingCheck();
                    if(mInfoApps.mUserCancel) {
                        isLock = false;
                        mInfoApps.state = wholeAppsInfo.STATE_RESTORE_CANCEL;
                        if(null != mOnUTSmartRestoreAppServiceListener)
                            mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, 0);
                        break;
                    }

                    UTAppBackupInfo tmpInfo = null;
                    // While an install is in progress, this block is skipped and the pass only
                    // sleeps at the bottom.
                    if(isLock == false) {
                        isLock = true;
                        // curIndex indexes both the work list and mEachAppInfoList, so the two
                        // lists must have the same order and size.
                        tmpInfo = listAppWork.get(mInfoApps.curIndex);
                        UBLog.d(TAG, "work App. Name: " + tmpInfo.getName()
                                + " FileSize: " + tmpInfo.getFileSize());

                        String strRootDir = UTBRSUtil.getRootPath(mContext);
                        mCurAppDownPath = strRootDir + "/" + UTUtils.getFileNamei(tmpInfo.getFileName());
                        mCurAppPackageName = tmpInfo.getPackageName();

                        mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_DOWNLOAD;
                        if(mOnUTSmartRestoreAppServiceListener != null)
                            mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 0);

                        mInfoApps.state = wholeAppsInfo.STATE_RESTORE_ING;
                        if(mOnUTSmartRestoreAppServiceListener != null) {
                            UBLog.d("qwer", "00 mInfoApps.curIndex: " + mInfoApps.curIndex);
                            mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, mInfoApps.curIndex);
                        }

                        // Shows the running notice for this app under the shared app notification
                        // id.
                        smartAppRestoreNotify(true, mInfoApps.mEachAppInfoList.size(), mInfoApps.curIndex);

                        doWaitingCheck();
                        if(mInfoApps.mUserCancel) {
                            isLock = false;
                            mInfoApps.state = wholeAppsInfo.STATE_RESTORE_CANCEL;
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, 0);
                            break;
                        }
                        // Blocks this worker thread for the whole download, so cancels reach it
                        // only through mDownloadCancel.
                        ServerResult downloadResult = downloadRestoreApps("1012", "", mCurAppDownPath, tmpInfo);

                        // If the file was saved under a suffixed name, the path and the info's
                        // file name are updated, because the installers read mCurAppDownPath or
                        // rebuild the path from getFileName(). For example, root/app.apk with
                        // suffix "1" becomes root/app1.apk, with file name app1.apk.
                        if (!TextUtils.isEmpty(downNameSuffix)) {
                            mCurAppDownPath = mCurAppDownPath.substring(0, mCurAppDownPath.lastIndexOf(".apk")) + downNameSuffix + ".apk";
                            tmpInfo.setFileName(mCurAppDownPath.substring(mCurAppDownPath.lastIndexOf("/") + 1));
                        }

                        // Checks for pause and cancel again after the download, before an install
                        // is started.
                        doWaitingCheck();
                        if(mInfoApps.mUserCancel) {
                            isLock = false;
                            mInfoApps.state = wholeAppsInfo.STATE_RESTORE_CANCEL;
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, 0);
                            break;
                        }

                        // download fail
                        // only "0" means the file was saved; network codes and server error codes are failures
                        if(!"0".equals(downloadResult.code)) {
                            // A download failure releases the lock and advances curIndex here,
                            // because no install result will arrive for this app.
                            mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_DOWNLOAD_FAIL;
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                            isLock = false;
                            mInfoApps.curIndex++;
                            Thread.sleep(100);
                        } else {

                            // A cancel raised after a successful download ends the loop before any
                            // install starts.
                            if(mInfoApps.mUserCancel) {
                                mInfoApps.state = wholeAppsInfo.STATE_RESTORE_CANCEL;
                                if(null != mOnUTSmartRestoreAppServiceListener)
                                    mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, 0);
                                break;
                            }

                            // Reports the download at 100% before switching the state to
                            // installing.
                            mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_DOWNLOAD;
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);

                            Thread.sleep(50);

                            // The flag is set to GOOGLE_INSTALL_ING before the install starts, so
                            // checkGoogleInstallFail can later mark this app failed if no outcome
                            // arrives.
                            mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state = wholeAppsInfo.STATE_RESTORE_INSTALL_ING;
                            mCheckGoogleInstall.set(mInfoApps.curIndex, GOOGLE_INSTALL_ING);
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateCurApp(mInfoApps.curIndex, mInfoApps.mEachAppInfoList.get(mInfoApps.curIndex).state, 100, 100);
                            // The finished notice for this app is posted when the download
                            // completes, before the install result is known.
                            smartAppRestoreNotify(false, mInfoApps.mEachAppInfoList.size(), mInfoApps.curIndex);

                            mInfoApps.state = wholeAppsInfo.STATE_RESTORE_ING;
                            if(null != mOnUTSmartRestoreAppServiceListener)
                                mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, mInfoApps.curIndex);

                            // The installer route is chosen per app from the current operator
                            // code.
                            if(geNetTelco().equalsIgnoreCase(NET_OPERATOR_LGU)) {
                                startApkUplusInstall();
                            } else {
                                startApkGoogleInstall(tmpInfo);
                            }

                        }
                    }
                    UBLog.d(TAG, "startAppsDownloadInstall2 00 index:" + mInfoApps.curIndex);
                    // Polling interval. While an install is in progress, each pass ends here until
                    // a receiver advances curIndex.
                    Thread.sleep(1000);
                } while(mInfoApps.curIndex < itemSize);
                // STATE_RESTORE_COMPLETE is reported only for a run that was not cancelled; a
                // cancel has already reported STATE_RESTORE_CANCEL.
                if(mInfoApps.mUserCancel == false) {
                    mInfoApps.state = wholeAppsInfo.STATE_RESTORE_COMPLETE;
                    if(null != mOnUTSmartRestoreAppServiceListener)
                        mOnUTSmartRestoreAppServiceListener.onProgressStateApps(mInfoApps.state, itemSize, itemSize);
                }
                UBLog.d(TAG, "startAppsDownloadInstall2 01 index:" + mInfoApps.curIndex);
            }
        } catch(Exception e) {
            // An exception, such as an interrupt during a sleep, ends the loop without any state
            // report, and APPS_END is still posted below.
            e.printStackTrace();
        }
        // Posted from the worker thread; mHandler handles it on its own thread.
        // restoreAppsAsyncTask.onPostExecute posts APPS_END as well.
        mHandler.sendEmptyMessage(HANDLE_MSG_R_APPS_END);
    }

    /**
     * network state check
     */
    private int nCurrentNetwork;
    /**
     * Registers a CONNECTIVITY_ACTION receiver once. If there is no active network, nothing
     * happens. A disconnected network cancels and notifies, while roaming and a switch from Wi-Fi
     * to mobile data cancel without a notice. nCurrentNetwork is updated only when the changed
     * network reports CONNECTED.
     */
    private void networkBroadcastReceiver() {
        // The guard prevents registering a second receiver, which onDestroy would not unregister.
        if(mNetworkReceiver != null) return;
        mNetworkReceiver = new UBBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Runs after UBBroadcastReceiver's own onReceive; intents without an action are
                // ignored.
                if(intent.getAction() == null) return;

                // When the inherited mIsAcceptedPermission is false, no network change is acted
                // on.
                if(!mIsAcceptedPermission) {
                    UBLog.e("", "permission is denied, just return");
                    return;
                }

                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    UBLog.v("send_upload", "WIFI_STATE_CHANGED \uc774\ubca4\ud2b8 \ubc1c\uc0dd. - \ub124\ud2b8\uc6cc\ud06c \ubcc0\uacbd?");
                    NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activatedNetInfo = manager.getActiveNetworkInfo();
                    // Keeps the previous network type, so a switch can be detected after
                    // nCurrentNetwork is updated below.
                    final int temp = nCurrentNetwork;
                    // No active network at all is ignored here, so that case is caught only by
                    // doWaitingCheck.
                    if(activatedNetInfo == null) {
                        UBLog.d(TAG, "qadevp \ub124\ud2b8\uc6cd \uc5f0\uacb0 \uc0c1\ud0dc \uc544\ub2d8");
                        return;
                    }

                    // This is the only path in the receiver that posts the per-item network
                    // notices.
                    if(!activatedNetInfo.isConnectedOrConnecting()) {
                        UBLog.d(TAG, "qadevp \ub124\ud2b8\uc6cd \uc5f0\uacb0 \uc0c1\ud0dc \uc544\ub2d8");
                        restoreServiceCancel();
                        smartItemNetworkCancelNotify();
                    } else {
                        // Roaming cancels the restore but posts no notice and does not update
                        // nCurrentNetwork.
                        if(activatedNetInfo.isRoaming()) {
                            restoreServiceCancel();
                            return;
                        }

                        // The network type is taken from the active network, while the state below
                        // comes from the network named in the broadcast extra.
                        int currentNetWork = UBUtils.getActiveNetworkStatus(activatedNetInfo);

                        // The broadcast's NetworkInfo describes the network that changed, which
                        // may differ from the active one; only its CONNECTED state leads to an
                        // update.
                        NetworkInfo.State state = netInfo.getState();
                        if (state == NetworkInfo.State.CONNECTED) {
                            UBLog.d(TAG, "qadevp \ub124\ud2b8\uc6cd \uc5f0\uacb0\ub428");
                            switch (netInfo.getType()) {
                                case ConnectivityManager.TYPE_MOBILE:
                                case ConnectivityManager.TYPE_WIMAX:
                                    // cancel when moving from wifi to a mobile network
                                    if(temp == UBUtils.NETWORK_WIFI &&
                                            (currentNetWork == UBUtils.NETWORK_4G || currentNetWork == UBUtils.NETWORK_3G)) {
                                        restoreServiceCancel();
                                    }

                                    break;
                            }
                            // Recording the type only on CONNECTED means a Wi-Fi to mobile switch
                            // compares against the last connected type.
                            nCurrentNetwork = currentNetWork;
                        } else if (state == NetworkInfo.State.DISCONNECTED) {
                            UBLog.d(TAG, "qadevp DISCONNECTED");
                        }
                    }

                }
            }
        };
        // Registered with this service's context, and onDestroy unregisters it through
        // mNetworkReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }

    /**
     * Marks the network as NETWORK_NONE, so onDestroy skips the completion broadcast. It then
     * posts one notice for every item chosen at start, whatever that item's current state, using
     * the same ids as the progress notices (1020–1023 and 1026) so each notice replaces that
     * item's progress notice.
     */
    public void smartItemNetworkCancelNotify() {

        // The connectivity receiver later updates this value only after a CONNECTED event.
        nCurrentNetwork = UBUtils.NETWORK_NONE;
        String prefixMsg = "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "N_C_ID_NOTI");
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);

        int TAG_NOTI;
        // One builder is reused for all notices; each notify call builds a snapshot after the
        // title changes.
        if(mInfoContact.mNeedRestore) {
            TAG_NOTI = 1020;
            prefixMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <\uc8fc\uc18c\ub85d> \ub0b4\ub824 \ubc1b\uae30\uac00 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            builder.setContentTitle(prefixMsg)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
            notificationManager.notify(TAG_NOTI, builder.build());
        }
        if(mInfoCallhistory.mNeedRestore) {
            TAG_NOTI = 1021;
            prefixMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <\ud1b5\ud654\ubaa9\ub85d> \ub0b4\ub824 \ubc1b\uae30\uac00 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            builder.setContentTitle(prefixMsg)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
            notificationManager.notify(TAG_NOTI, builder.build());
        }
        if(mInfoMessage.mNeedRestore) {
            TAG_NOTI = 1022;
            prefixMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <\uba54\uc2dc\uc9c0> \ub0b4\ub824 \ubc1b\uae30\uac00 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            builder.setContentTitle(prefixMsg)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
            notificationManager.notify(TAG_NOTI, builder.build());
        }
        if(mInfoCalendar.mNeedRestore) {
            TAG_NOTI = 1023;
            prefixMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <\uce98\ub9b0\ub354> \ub0b4\ub824 \ubc1b\uae30\uac00 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            builder.setContentTitle(prefixMsg)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
            notificationManager.notify(TAG_NOTI, builder.build());
        }
        if(mInfoApps.mNeedRestore) {
            TAG_NOTI = 1026;
            prefixMsg = "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud558\uc5ec <\ub0b4 \uc571> \ub0b4\ub824 \ubc1b\uae30\uac00 \uc911\ub2e8\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
            builder.setContentTitle(prefixMsg)
                    .setSmallIcon(R.drawable.common_icon_download_nor)
                    .setWhen(0);
            notificationManager.notify(TAG_NOTI, builder.build());
        }
    }

    /**
     * Asks all four importer singletons to cancel, sets every item's cancel flag and the download
     * cancel flag, and tells the bound UI. The app loop and every remaining task then stop or skip
     * at their next check.
     */
    private void restoreServiceCancel() {

        SBRContact mContact = SBRContact.getInstance(mContext);
        mContact.dataCancel();
        mInfoContact.mUserCancel = true;

        SBRCallHistory mCallHistory = SBRCallHistory.getInstance(mContext);
        mCallHistory.dataCancel();
        mInfoCallhistory.mUserCancel = true;

        SBRMessage mMessage = SBRMessage.getInstance(mContext);
        mMessage.dataCancel();
        mInfoMessage.mUserCancel = true;
        SBRCalendar mCalendar = SBRCalendar.getInstance(mContext);
        mCalendar.dataCancel();
        mInfoCalendar.mUserCancel = true;

        // The loop in startAppsDownloadInstall2 reads this at each checkpoint and reports
        // STATE_RESTORE_CANCEL.
        mInfoApps.mUserCancel = true;
        // Stops the current download at its next 1024-byte chunk. If no download is running, it
        // makes the next download return "-2" at once.
        mDownloadCancel = true;
        if(null != mOnUTSmartRestoreServiceListener)
            mOnUTSmartRestoreServiceListener.onNetworkCancel();
    }

    /**
     * True from onCreate until onDestroy of the most recent instance, and false before any
     * instance was created in this process.
     */
    public static boolean isRestoreServiceStateRunning(){
        return (mRestoreServiceState == RESTORE_SERVICE_STATE_RUNNING);
    }
}
