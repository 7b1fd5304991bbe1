/*
 * Answers broadcast requests that read or change this app's runtime settings: server host domains,
 * the log switches, a mobile web host, a backup tools support flag, and a request that runs
 * UploadDBApi.getUploadDataPrint. onReceive drops intents that have no action or that arrive while
 * the inherited permission flag is false, then dispatches on the action string. Most branches
 * write to preferences or a settings manager and broadcast the matching response action with the
 * resulting values. The log and backup branches pick query or set from an int command extra, 0 or
 * 1. Only the database branch is asynchronous, and its AsyncTask sends the response from
 * onPostExecute.
 */
package lg.uplusbox.model.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Each REQUEST_ action has a matching RESPONSE_ action, and the extra keys below are shared by
 * requests and responses, so a caller reads a response with the same key it used to send.
 */
public class UBoxInfosReceiver extends UBBroadcastReceiver{

    //request action
    public static final String REQUEST_UBOX_INFOS_GET = "lg.uplusbox.intent.action.UBOX_INFOS_GET_REQ";
    public static final String REQUEST_UBOX_INFOS_SET = "lg.uplusbox.intent.action.UBOX_INFOS_SET_REQ";
    public static final String REQUEST_UBOX_LOG_SET = "lg.uplusbox.intent.action.UBOX_LOG_SET_REQ";
    public static final String REQUEST_UBOX_MOBILE_WEB_HOST = "lg.uplusbox.intent.action.UBOX_MOBILE_WEB_HOST_REQ";
    public static final String REQUEST_UBOX_DBLIST_GET = "lg.uplusbox.intent.action.UBOX_DBLIST_GET_REQ";
    public static final String REQUEST_UBOXTOOLS_BACKUP_ALL_SUPPORT_SET = "lg.uplusbox.intent.action.UBOXTOOLS_BACKUP_ALL_SUPPORT_SET_REQ";
    //response action
    public static final String RESPONSE_UBOX_INFOS_GET = "lg.uplusbox.intent.action.UBOX_INFOS_GET_RES";
    public static final String RESPONSE_UBOX_INFOS_SET = "lg.uplusbox.intent.action.UBOX_INFOS_SET_RES";
    public static final String RESPONSE_UBOX_LOG_SET = "lg.uplusbox.intent.action.UBOX_LOG_SET_RES";
    public static final String RESPONSE_UBOX_MOBILE_WEB_HOST = "lg.uplusbox.intent.action.UBOX_MOBILE_WEB_HOST_RES";
    public static final String RESPONSE_UBOX_DBLIST_GET = "lg.uplusbox.intent.action.UBOX_DBLIST_GET_RES";
    public static final String RESPONSE_UBOXTOOLS_BACKUP_ALL_SUPPORT_SET = "lg.uplusbox.intent.action.UBOXTOOLS_BACKUP_ALL_SUPPORT_SET_RES";
    //package name
    public static final String PACKAGE_APP = "dev.uplusbox";

    //flag
    public static final String REQ_PKG_NAME = "REQ_PKG_NAME";
    //server host
    public static final String CA_ADDR = "CA_ADDR";
    public static final String MG_ADDR = "MG_ADDR";
    public static final String MI_ADDR = "MI_ADDR";
    public static final String MS_ADDR = "MS_ADDR";
    public static final String CD_ADDR = "CD_ADDR";
    public static final String UT_BS_ADDR = "UT_BS_ADDR";
    public static final String WEB_HOST_SET_CMD = "WEB_HOST_SET_CMD";
    //LOG ON/OFF
    public static final String LOG_SET_CMD = "LOG_SET_CMD";
    /**
     * Both keys carry booleans in both directions; in a set request an absent extra reads as
     * false.
     */
    public static final String LOG_SET_ON_OFF = "LOG_SET_ON_OFF";
    public static final String LOG_SET_FILE_ON_OFF = "LOG_SET_FILE_ON_OFF";

    /**
     * The command key carries an int with the same meaning as LOG_SET_CMD, 0 to query and 1 to
     * set; the value key is a boolean used in both the request and the response.
     */
    public static final String UBOXTOOLS_BACKUP_ALL_SUPPORT_CMD = "UBOXTOOLS_BACKUP_ALL_SUPPORT_CMD";
    public static final String UBOXTOOLS_BACKUP_ALL_SUPPORT_VALUE = "UBOXTOOLS_BACKUP_ALL_SUPPORT_VALUE";

    //result
    public static final String RESULT_SAVE_DB_LIST = "RESULT_SAVE_DB_LIST";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The parent's onReceive runs before either early return below, so it sees every intent,
        // including ones rejected here.
        super.onReceive(context, intent);
        //action not exist
        if(intent.getAction() == null){
            // A caller gets no response at all for an intent without an action or one rejected by
            // the permission check.
            UBLog.d(null, "intent.getAction() == null");
            return;
        }
        //permission denied
        if(!mIsAcceptedPermission){
            UBLog.e("", "permission is denied, just return");
            return;
        }
        String action = intent.getAction();
        UBLog.d(null, "intent.getAction() :"+action);

        // Each domain is read from preferences twice, once for the log and once for the extra, and
        // is sent as whatever getNetworkHostDomain returns.
        if (REQUEST_UBOX_INFOS_GET.equals(action)) {
            //서버 도메인을 보낸다.
            UBLog.d("", "CA_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCA));
            UBLog.d("", "MG_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMG));
            UBLog.d("", "MI_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMI));
            UBLog.d("", "MS_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMS));
            UBLog.d("", "CD_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCD));
			UBLog.d("", "UT_BS_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UTBS));

            Intent res = new Intent();
            res.setAction(RESPONSE_UBOX_INFOS_GET);
            res.putExtra(CA_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCA));
            res.putExtra(MG_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMG));
            res.putExtra(MI_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMI));
            res.putExtra(MS_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMS));
            res.putExtra(CD_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCD));
            res.putExtra(UT_BS_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UTBS));
            context.sendBroadcast(res);

        } else if (REQUEST_UBOX_INFOS_SET.equals(action)) {
            String caAddr = intent.getStringExtra(CA_ADDR);
            String mgAddr = intent.getStringExtra(MG_ADDR);
            String miAddr = intent.getStringExtra(MI_ADDR);
            String msAddr = intent.getStringExtra(MS_ADDR);
            String cdAddr = intent.getStringExtra(CD_ADDR);
            String utbsAddr = intent.getStringExtra(UT_BS_ADDR);

            UBLog.d("", "received ubox infos set"+
                    " \ncaAddr:"+caAddr+"," +
                    " \nmgAddr:"+mgAddr+"," +
                    " \nmiAddr:"+miAddr+"," +
                    " \nmsAddr:"+msAddr+"," +
                    " \ncdAddr:"+cdAddr+"," +
                    " \nutbsAddr:"+utbsAddr);

            // Only non-empty values overwrite; a null or empty extra keeps the stored domain. For
            // example, a request carrying only MS_ADDR changes the MS host and leaves the other
            // five as they were.
            if(!TextUtils.isEmpty(msAddr)){
                UBPrefCommon.setNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMS, msAddr);
            }
            if(!TextUtils.isEmpty(miAddr)){
                UBPrefCommon.setNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMI, miAddr);
            }
            if(!TextUtils.isEmpty(mgAddr)){
                UBPrefCommon.setNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMG, mgAddr);
            }
            if(!TextUtils.isEmpty(caAddr)){
                UBPrefCommon.setNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCA, caAddr);
            }
            if(!TextUtils.isEmpty(cdAddr)){
                UBPrefCommon.setNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCD, cdAddr);
            }
            if(!TextUtils.isEmpty(utbsAddr)){
                UBPrefCommon.setNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UTBS, utbsAddr);
            }

            UBLog.d("", "changed CA_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCA));
            UBLog.d("", "changed MG_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMG));
            UBLog.d("", "changed MI_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMI));
            UBLog.d("", "changed MS_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMS));
            UBLog.d("", "changed CD_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCD));
            UBLog.d("", "changed UT_BS_ADDR :" + UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UTBS));

            // The response re-reads all six hosts after the writes, so it reports the values now
            // in effect rather than echoing the request, which lets the caller confirm which ones
            // changed.
            Intent res = new Intent();
            res.setAction(RESPONSE_UBOX_INFOS_SET);
            res.putExtra(CA_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCA));
            res.putExtra(MG_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMG));
            res.putExtra(MI_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMI));
            res.putExtra(MS_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBMS));
            res.putExtra(CD_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCD));
            res.putExtra(UT_BS_ADDR, UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UTBS));
            context.sendBroadcast(res);

            // The toast is shown after every set request, even one that stored nothing, and asks
            // the user to log in again.
            Isaac.makeSingleToast(context, "U+Box의 서버 설정이 변경 되었습니다. 다시 로그인 해 주세요.", Toast.LENGTH_LONG).show();
        } else if (REQUEST_UBOX_LOG_SET.equals(action)) {
            // A missing LOG_SET_CMD defaults to 0 and is treated as a query; any value other than
            // 0 or 1 changes nothing and sends no response.
            int reqCmd = intent.getIntExtra(LOG_SET_CMD, 0);
            UBLog.d("", "received ubox logOnOff set LOG  reqCmd:"+reqCmd);
            // The query reports the current in-memory UBBuildConfig switches, turned into booleans
            // by comparing each with ON.
            if (reqCmd == 0) {
                UBLog.d("", "received ubox UBoxInfosReceiver.LOG_SET_ON_OFF:"+(UBBuildConfig.LOG_ON_OFF == UBBuildConfig.ON)+", UBoxInfosReceiver.LOG_SET_FILE_ON_OFF:"+(UBBuildConfig.LOG_FILE_ON_OFF == UBBuildConfig.ON));
                Intent res = new Intent();
                // This action's responses are limited to PACKAGE_APP through setPackage; the other
                // responses in this receiver set no package.
                res.setPackage(PACKAGE_APP);
                res.setAction(RESPONSE_UBOX_LOG_SET);
                res.putExtra(LOG_SET_CMD, reqCmd);
                res.putExtra(LOG_SET_ON_OFF, (UBBuildConfig.LOG_ON_OFF == UBBuildConfig.ON));
                res.putExtra(LOG_SET_FILE_ON_OFF, (UBBuildConfig.LOG_FILE_ON_OFF == UBBuildConfig.ON));
                context.sendBroadcast(res);
            }else if (reqCmd == 1) {
                // Both flags default to false, so a set command sent without these extras switches
                // both console and file logging off.
                boolean isOnOff = intent.getBooleanExtra(LOG_SET_ON_OFF, false);
                boolean isFileOnOff = intent.getBooleanExtra(LOG_SET_FILE_ON_OFF, false);
                // The static switches change at once for this process, and the same values are
                // also written through UBPrefCommon.setLogOnOff under two keys.
                UBBuildConfig.LOG_ON_OFF = isOnOff?UBBuildConfig.ON:UBBuildConfig.OFF;
                UBBuildConfig.LOG_FILE_ON_OFF = isFileOnOff?UBBuildConfig.ON:UBBuildConfig.OFF;
                String onoff="OFF";
                String fileonoff="OFF";
                if(isOnOff){
                    onoff = "ON";
                }
                if(isFileOnOff){
                    fileonoff = "ON";
                }
                UBLog.d("", "received ubox logOnOff set LOG  isOnOff:"+isOnOff+", onoff:"+onoff);
                UBLog.d("", "received ubox logOnOff set FILE isFileOnOff:"+isFileOnOff+", fileonoff:"+fileonoff);
                //sharedpreferences 저장
                UBPrefCommon.setLogOnOff(context, "KEY_LOG_ON_OFF", isOnOff);
                UBPrefCommon.setLogOnOff(context, "KEY_LOG_FILE_ON_OFF", isFileOnOff);

                Intent res = new Intent();
                res.setPackage(PACKAGE_APP);
                res.setAction(RESPONSE_UBOX_LOG_SET);
                res.putExtra(LOG_SET_CMD, reqCmd);
                res.putExtra(LOG_SET_ON_OFF, isOnOff);
                res.putExtra(LOG_SET_FILE_ON_OFF, isFileOnOff);
                context.sendBroadcast(res);

                // The toast names the new states, for example "Log ON, File OFF", and asks for an
                // app restart.
                Isaac.makeSingleToast(context, "U+Box의 Log "+onoff+", File "+fileonoff+" 설정이 변경 되었습니다. 앱을 다시 시작 하세요.", Toast.LENGTH_LONG).show();
            }
        } else if (REQUEST_UBOX_MOBILE_WEB_HOST.equals(action)) {
            // An empty or missing host is ignored, but the toast is still shown; this action never
            // broadcasts a response.
            String webhost= intent.getStringExtra(WEB_HOST_SET_CMD);
            if(!TextUtils.isEmpty(webhost)){
                UBPrefPhoneShared.setMobileWebHost(context, webhost);
            }
            Isaac.makeSingleToast(context, "U+Box 설정이 변경 되었습니다. 앱을 다시 시작 하세요.", Toast.LENGTH_SHORT).show();
        } else if (REQUEST_UBOX_DBLIST_GET.equals(action)) {
            // The work runs on the shared thread pool so onReceive returns at once; the response
            // is sent later from onPostExecute.
            new getAutoBackupDBList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (REQUEST_UBOXTOOLS_BACKUP_ALL_SUPPORT_SET.equals(action)) {
            // The try covers the whole branch, so an exception from getInstance or the manager is
            // only printed and no response is sent.
            try {
                int reqCmd = intent.getIntExtra(UBOXTOOLS_BACKUP_ALL_SUPPORT_CMD, 0);
                UBLog.d("", "received uboxtools backup all supported  reqCmd:" + reqCmd);
                // get mSettingManager
                UTBackupSettingManager mSettingManager = UTBackupSettingManager.getInstance(context);
                // Command 0 reads and broadcasts the flag, command 1 writes it first; any other
                // value, including a missing extra's default of 0 only when absent, falls through
                // with no change or response.
                if (reqCmd == 0) {
                    UBLog.d("", "received uboxtools backup all supported  mSettingManager.getAllSupported():" + mSettingManager.getAllSupported());
                    Intent res = new Intent();
                    res.setAction(RESPONSE_UBOXTOOLS_BACKUP_ALL_SUPPORT_SET);
                    res.putExtra(UBOXTOOLS_BACKUP_ALL_SUPPORT_VALUE, mSettingManager.getAllSupported());
                    context.sendBroadcast(res);
                } else if (reqCmd == 1) {
                    // A set request without the value extra reads false and turns the flag off.
                    boolean isOnOff = intent.getBooleanExtra(UBOXTOOLS_BACKUP_ALL_SUPPORT_VALUE, false);
                    String onoff="OFF";
                    if(isOnOff){
                        onoff = "ON";
                    }

                    UBLog.d("", "received uboxtools backup all supported isOnOff:" + isOnOff+", onoff:"+onoff);
                    mSettingManager.setAllSupported(isOnOff);
                    //send response
                    Intent res = new Intent();
                    // The response value is read back from the manager after setAllSupported, so
                    // it reports what the manager now holds rather than the requested value.
                    res.setAction(RESPONSE_UBOXTOOLS_BACKUP_ALL_SUPPORT_SET);
                    res.putExtra(UBOXTOOLS_BACKUP_ALL_SUPPORT_VALUE, mSettingManager.getAllSupported());
                    context.sendBroadcast(res);
                    UBLog.d("", "received uboxtools backup all supported  mSettingManager.getAllSupported():" + mSettingManager.getAllSupported());
                    // The toast includes the requested state as ON or OFF and asks for an app
                    // restart.
                    Isaac.makeSingleToast(context, "U+Box의 도구모음 지원단말 설정이 변경("+onoff+") 되었습니다. 앱을 다시 시작 하세요.", Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //DB를 얻어오고 response를 다시 보내자
    private class getAutoBackupDBList extends AsyncTask<Object, Object, Boolean>{

        /**
         * Carries the outcome from the background thread to onPostExecute in place of the Boolean
         * return value; it starts false and is set only to true.
         */
        private boolean mResult;
        private Context mCxt;
        /**
         * The context passed in by onReceive is kept for both the background call and the later
         * broadcast.
         */
        public getAutoBackupDBList(Context context){
            mCxt = context;
        }

        @Override
        protected Boolean doInBackground(Object... args) {
            //DB를 얻어오자
            int response = UploadDBApi.getUploadDataPrint(mCxt, true);
            // Only a positive return marks success; zero or a negative value leaves mResult false,
            // so a return of 0 is reported as RESULT_SAVE_DB_LIST false.
            if(response > 0){
                mResult = true;
            }
            // The return is always null, so onPostExecute's aBoolean is never used and the result
            // travels through mResult.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            //응답을 보내자... result도 함께
            Intent intent = new Intent();
            intent.setAction(RESPONSE_UBOX_DBLIST_GET);
            // The response carries no package restriction, and the flag is true only when the
            // background call returned a value above zero.
            intent.putExtra(RESULT_SAVE_DB_LIST, mResult);
            mCxt.sendBroadcast(intent);
        }
    }
}
