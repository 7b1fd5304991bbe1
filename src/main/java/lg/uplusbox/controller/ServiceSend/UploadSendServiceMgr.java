/*
 * Hands upload lists to one of two background services and keeps a handle to each service once it
 * is bound. The public start variants copy the caller's list, store it in the ApplicationPool
 * against a new intent, tag that intent with a call type, and funnel into the private start. The
 * private start picks the backup service for call types GU, GB and OC and the plain upload service
 * otherwise, starts it, then binds with a fresh ServiceConnection. The static service references
 * are set only when that connection reports in, so the stop, cancel and destroy helpers do nothing
 * before then.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Set;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class UploadSendServiceMgr {
    static final String TRACE_TAG = "UploadServiceMgr";
    static final boolean TRACE = UBUtils.LOGV;

    /**
     * Set true by the private start only when a backup call type arrives while
     * UBCurAutoBackupService is not running; nothing in this class clears it except a caller
     * passing false to setBackupStatus.
     */
    public static boolean isBackupStated = false;

    /**
     * Assigned only in the connection's onServiceConnected; stays null until the upload service
     * has bound, and onServiceDisconnected does not reset it.
     */
    private static CurUploadService mUploaderService = null;
    private static ServiceConnection mServiceConnection = null;

    private static UBCurAutoBackupService mBackupService = null;
    private static ServiceConnection mBackupServiceConnection = null;

    /**
     * The autoBackup argument is only logged; the call type alone chooses between the backup and
     * upload branches.
     */
    private static void start(Context cxt, Intent intent, boolean autoBackup, String extra_valString) {
        UBLog.i("send_upload", "[UploadSendServiceMgr] start() , isAuto : "+autoBackup+", callType : "+extra_valString);

        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. cxt is null");
            }
            return;
        }

        if(null==intent) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. intent is null");
            }
            return;
        }

        // Intents built in this class always carry at least one extra, so getExtras is non-null on
        // these paths.
        if(TRACE) {
            Bundle bundle = intent.getExtras();
            Set<String> keys = bundle.keySet();
            for(String key : keys) {
                UBLog.i(TRACE_TAG, "intent has key ("+key+")");
            }
        }

        // The status flag is set only when the backup service is not already running, so a repeat
        // call during a running backup leaves it unchanged.
        if (isBackupCallType(extra_valString)) {
            if (!UBUtils.isServiceRunning(cxt, UBCurAutoBackupService.class.getName())) {
                setBackupStatus(true);
            }
            intent.putExtra("EXTRA_UPLOAD_FIRST_START", true);
            // From API 26 a background start must go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cxt.startForegroundService(intent);
            } else {
                cxt.startService(intent);
            }
            // A new connection object replaces the previous one on every call; the older binding
            // is not unbound here.
            backupserviceConnection();

            Intent serveri = new Intent(cxt, UBCurAutoBackupService.class);
            // Flag 0 means the bind cannot create the service, so it relies on the start call just
            // above; the application context keeps the binding independent of the caller's
            // activity.
            cxt.getApplicationContext().bindService(serveri, mBackupServiceConnection, 0);
        } else {
            // Whether or not CurUploadService is already running, both branches set the same extra
            // and make the same start call.
            if (!UBUtils.isServiceRunning(cxt, CurUploadService.class.getName())) {
                if (null != cxt) {
                    intent.putExtra("EXTRA_UPLOAD_FIRST_START", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cxt.startForegroundService(intent);
                    } else {
                        cxt.startService(intent);
                    }
                }
            } else {
                if (null != cxt) {
                    intent.putExtra("EXTRA_UPLOAD_FIRST_START", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cxt.startForegroundService(intent);
                    } else {
                        cxt.startService(intent);
                    }
                }
            }
            serviceConnection();

            Intent servicei = new Intent(cxt, CurUploadService.class);
            cxt.getApplicationContext().bindService(servicei, mServiceConnection, 0);
        }
    }

    /**
     * Wraps the single item in a one-element list and takes the plain list path.
     */
    public static void start(Context cxt, ServerUploadSendDataSet data, String extra_valString) {
        ArrayList<ServerUploadSendDataSet> list = new ArrayList<ServerUploadSendDataSet>();
        list.add(data);
        start(cxt, list, extra_valString);
    }

    public static void start(Context cxt, ArrayList<ServerUploadSendDataSet> list, String extra_valString) {
        start(cxt, list, extra_valString, false);
    }

    /**
     * The autobackup argument is not forwarded; the private start always receives false here.
     */
    public static void start(Context cxt, ArrayList<ServerUploadSendDataSet> list, String extra_valString, boolean autobackup) {
        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. context is null");
            }
            return;
        }

        // Builds new ServerUploadSendDataSet objects from the originals, so the list stored for
        // the service is not the caller's list.
        ArrayList<ServerUploadSendDataSet> cloneList = deepCopy(list, cxt);
        // Throws ClassCastException if the application object is not an ApplicationPool.
        ApplicationPool manager = ((ApplicationPool) cxt.getApplicationContext());

        Intent intent;
        if(isBackupCallType(extra_valString)) {
            intent = new Intent(cxt, UBCurAutoBackupService.class);
        } else {
            intent = new Intent(cxt, CurUploadService.class);
        }

        // The list is stored in the application object against this intent rather than placed in
        // the intent as an extra.
        manager.putExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY", intent, cloneList);
        intent.putExtra("EXTRA_KEY_UPLOAD_CALL_TYPE", extra_valString);

        start(cxt, intent, false, extra_valString);
    }

    /**
     * Same steps as the three-argument list start, plus the encoded id extra.
     */
    public static void start(Context cxt, ArrayList<ServerUploadSendDataSet> list, String encodedImoryId, String extra_valString) {
        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. context is null");
            }
            return;
        }

        ArrayList<ServerUploadSendDataSet> cloneList = deepCopy(list, cxt);
        ApplicationPool manager = ((ApplicationPool) cxt.getApplicationContext());

        Intent intent;
        if(isBackupCallType(extra_valString)) {
            intent = new Intent(cxt, UBCurAutoBackupService.class);
        } else {
            intent = new Intent(cxt, CurUploadService.class);
        }

        manager.putExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY", intent, cloneList);
        intent.putExtra("EXTRA_KEY_ENCODED_IMORY_ID", encodedImoryId);
        intent.putExtra("EXTRA_KEY_UPLOAD_CALL_TYPE", extra_valString);

        start(cxt, intent, false, extra_valString);
    }

    /**
     * Passes call type GB, so the private start takes the backup branch and also binds its own
     * connection.
     */
    public static void startAutoBackup(Context cxt, ServiceConnection conn ) {
        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. context is null");
            }
            return;
        }
        UBLog.i("send_upload", "[UploadSendServiceMgr] bind(), 자동 백업 시작시 ");
        Intent serviceIntent = new Intent(cxt, UBCurAutoBackupService.class);
        serviceIntent.putExtra("EXTRA_KEY_AUTOBACKUP_START", true);
        start(cxt, serviceIntent, true, "GB");

        Intent intenti = new Intent(cxt, UBCurAutoBackupService.class);
        // The action makes this intent differ from the one bound inside start, so the caller's
        // connection is a separate binding.
        intenti.setAction("AGENT");
        cxt.getApplicationContext().bindService(intenti, conn, 0);
    }

    /**
     * Exceptions from unbindService, for example when conn is not bound, are caught and printed.
     */
    public static void unbindBackupService(Context cxt, ServiceConnection conn) {
        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. context is null");
            }
            return;
        }
        UBLog.i("send_upload", "[UploadSendServiceMgr] unbindBackupService()");
        try {
            cxt.getApplicationContext().unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the start overload taking an encoded id; only the log line differs.
     */
    public static void startWithOwner(Context cxt, ArrayList<ServerUploadSendDataSet> list, String encodedImoryId, String extra_valString) {
        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't start upload service. context is null");
            }
            return;
        }
        UBLog.i("send_upload", "[UploadSendServiceMgr] startWithOwner()");
        ArrayList<ServerUploadSendDataSet> cloneList = deepCopy(list, cxt);
        ApplicationPool manager = ((ApplicationPool) cxt.getApplicationContext());

        Intent intent;
        if(isBackupCallType(extra_valString)) {
            intent = new Intent(cxt, UBCurAutoBackupService.class);
        } else {
            intent = new Intent(cxt, CurUploadService.class);
        }

        manager.putExtra("EXTRA_KEY_UPLOAD_DATA_STORE_KEY", intent, cloneList);
        intent.putExtra("EXTRA_KEY_ENCODED_IMORY_ID", encodedImoryId);
        intent.putExtra("EXTRA_KEY_UPLOAD_CALL_TYPE", extra_valString);

        start(cxt, intent, false, extra_valString);
    }

    /**
     * Tells the bound upload service to stop first, then stops CurUploadService; the backup
     * service is untouched.
     */
    public static void stop(Context cxt) {
        if(null==cxt) {
            if(TRACE) {
                UBLog.e(TRACE_TAG, "can't stop upload service. context is null");
            }
            return;
        }
        UBLog.i("send_upload", "[UploadSendServiceMgr] stop()");
        setUploadStop();
        cxt.stopService(new Intent(cxt, CurUploadService.class));
    }

    /**
     * A null or empty origin yields an empty list, never null.
     */
    private static ArrayList<ServerUploadSendDataSet> deepCopy(ArrayList<ServerUploadSendDataSet> origin, Context cxt) {
        ArrayList<ServerUploadSendDataSet> newList = new ArrayList<ServerUploadSendDataSet>();

        if(null!=origin && !origin.isEmpty()) {
            for(ServerUploadSendDataSet oriData : origin) {
                newList.add(new ServerUploadSendDataSet(oriData, cxt));
            }
        }

        return newList;
    }

    public static void setBackupStatus(boolean startType) {
        UploadSendServiceMgr.isBackupStated = startType;
    }

    public static boolean getBackupStatus() {
        return UploadSendServiceMgr.isBackupStated;
    }

    /**
     * Does nothing until the upload service has been bound.
     */
    public static void setUploadStop() {
        if (null != mUploaderService) {
            mUploaderService.extUploadStop(false, -1, 1);
        }
    }

    /**
     * The current upload type picks the arguments: type 3 calls extUploadCancel(1, true) then
     * extUploadCancelOK(3); type 2 calls extUploadCancel(2, true) then extUploadCancelOK(2); any
     * other type calls extUploadCancel(2, true) then extUploadCancelOK(1).
     */
    public static void setUploadCancelAll() {
        UBLog.i("send_upload", "[UploadSendServiceMgr] setUploadCancelAll()");

        if(null != mUploaderService) {
            int currUploadType = mUploaderService.getUploadType();

            if(currUploadType
                == 3) {
                mUploaderService.extUploadCancel(1, true);
                mUploaderService.extUploadCancelOK(3);
            } else if(currUploadType
                    == 2) {
                mUploaderService.extUploadCancel(2, true);
                mUploaderService.extUploadCancelOK(2);
            } else {
                mUploaderService.extUploadCancel(2, true);
                mUploaderService.extUploadCancelOK(1);
            }
        }
    }

    /**
     * Calls onDestroy directly on the bound object; it neither stops the service nor clears the
     * reference.
     */
    public static void onUploadServiceDestroy() {
        if (null != mUploaderService) {
            mUploaderService.onDestroy();
        }
    }

    public static void onBackupServiceDestroy() {
        if (null != mBackupService) {
            mBackupService.onDestroy();
        }
    }

    /**
     * Like setUploadCancelAll but with no type 3 case: type 2 gives extUploadCancelOK(2), anything
     * else extUploadCancelOK(1), both after extUploadCancel(2, true).
     */
    public static void setBackupCancelAll() {
        if (null != mBackupService) {
            int currUploadType = mBackupService.getUploadType();

            if (currUploadType == 2) {
                mBackupService.extUploadCancel(2, true);
                mBackupService.extUploadCancelOK(2);
            } else {
                mBackupService.extUploadCancel(2, true);
                mBackupService.extUploadCancelOK(1);
            }
        }
    }


    /**
     * A null binder is ignored and the old reference kept; any binder other than
     * UploadServiceBinder would throw ClassCastException on the cast.
     */
    private static void serviceConnection() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName compName, IBinder service) {
                if (null == service)
                    return;
                CurUploadService.UploadServiceBinder binder = (CurUploadService.UploadServiceBinder) service;
                mUploaderService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    private static void backupserviceConnection() {
        mBackupServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName compName, IBinder service) {
                if (null == service)
                    return;
                UBCurAutoBackupService.BackupServiceBinder binder = (UBCurAutoBackupService.BackupServiceBinder) service;
                mBackupService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }



    /**
     * Comparing from the literals makes a null call type return false, which sends it down the
     * upload branch.
     */
    private static boolean isBackupCallType(String extra_valString) {
        return "GU".equals(extra_valString)
                || "GB".equals(extra_valString)
                || "OC".equals(extra_valString);
    }
}
