/*
 * Runs the OneID auto-login flow and reports its outcome both to a listener and as a
 * "LoginActivity.LOGIN_RESULT" broadcast. A worker thread calls IntegrationService.autoLogin with
 * the saved OneID and SSO key, then posts the result code through a Handler to
 * onDasRequestComplete. On success, onDasRequestComplete starts requestImoryIdAsyncTask, which
 * fetches the session and member data from the cloud auth server, persists it and finishes login;
 * when a non-agent user still needs migration, UBMigrationAsyncTask takes over the final steps.
 * mContext, mListener, mThreadGroup and isInternalRequestLogin are shared by all of these.
 * destroy() nulls the context and listener, so any later callback returns early or skips
 * reporting.
 */
package lg.uplusbox.model.loginMgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.lg.das.IntegrationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.controller.gcm.CommonUtil;
import lg.uplusbox.controller.login.LoginActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.XmlUtils.XmlParser;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.cloudauth.UBCaContents;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.migration.UBMgContents;
import lg.uplusbox.model.network.migration.UBMgNetworkResp;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;
import lg.uplusbox.model.network.mymedia.dataset.OneIdConvertNotiResultDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class OneIdLoginMgr {

    /** OneID Login Thread 요청 ID - auto */
    public static final int REQUEST_ID_DAS_AUTO_LOGIN         = 97;
    /** OneID Login Thread 요청 ID - easy */
    public static final int REQUEST_ID_DAS_EASY_LOGIN         = 98;
    /** OneID Login Thread 요청 ID - ctn */
    public static final int REQUEST_ID_DAS_CTN_LOGIN          = 99;
    /** OneID Login Thread 요청 ID - idpw */
    public static final int REQUEST_ID_DAS_IDPW_LOGIN         = 100;
    public static final int REQUEST_ID_DAS_CONVERSION_RESPONSE  = 101;
    /** OneID Login Thread 요청 ID - delete.sso */
    public static final int REQUEST_ID_DAS_DELETE_SSO         = 102;
    /** OneID Login Thread 요청 ID - find ID */
    public static final int REQUEST_ID_FIND_OLD_ID            = 103;
    /** OneID Login Thread 요청 ID - find PW */
    public static final int REQUEST_ID_FIND_OLD_PW            = 104;
    /** OneID Login Thread 요청 ID - 기본 로그인 */
    public static final int REQUEST_ID_DAS_DEFAULT_LOGIN      = 105;
    /** OneID Login Thread 요청 ID - 홈화면용 로그인 */
    public static final int REQUEST_ID_DAS_IDPW_LOGIN_FOR_HOME = 112;
    public static final int REQUEST_ID_DAS_USER_SIGNUP = 113; // 회원 가입

    /* Thread Group for network Threading */
    private ThreadGroup mThreadGroup;

    /* Context */
    private Context mContext;
    /**
     * Copied into each result broadcast as KEY_INTERNAL_LOGIN_TRY and reset to false straight
     * after every broadcast. A caller that wants a request flagged must set it before each
     * request.
     */
    public boolean isInternalRequestLogin = false;
    /**
     * On the DAS failure path, rt and rtMsg carry the DAS result code and message. The imoryId
     * stage passes null for both, and the dataset argument is non-null only when
     * UBMigrationAsyncTask reports.
     */
    public interface OnOneIdLoginReslutListener {
        /**
         * OneID Login 결과값
         */
        public void onOneIdLoginComplete(boolean retCode, UBCaLoginDataSet imoryDataSet, String rt, String rtMsg);
    }

    /**
     * Set to null by destroy(), so every call site checks it before use.
     */
    private OnOneIdLoginReslutListener mListener;

    /**
     * Both the context and the listener are kept until destroy() releases them.
     */
    public OneIdLoginMgr(Context cxt, OnOneIdLoginReslutListener listener) {
        mContext = cxt;
        mListener = listener;
    }

    /**
     * Uses the login type saved in preferences and delegates to the two-argument overload, which
     * also cancels any earlier login thread.
     */
    public void requestOneIdLogin(String callType) {
        int loginType = UBPrefPhoneShared.getDasLoginType(mContext);
        OneIdMgr.sendOneIdToast(mContext, "[App 정보] loginType : " + loginType);
        this.requestOneIdLogin(callType, loginType);
    }

    /**
     * Agent variant: it passes forAgent=true and does not stop or replace mThreadGroup, so the new
     * thread joins whatever group is current. A login type matching neither case reports nothing
     * at all.
     */
    public void requestOneIdAgentLogin(String callType) {
        int loginType = UBPrefPhoneShared.getDasLoginType(mContext);
        switch (loginType) {
            case OneIdMgr.DAS_LOGIN_TYPE_NONE: {
                if (mListener != null) {
                    mListener.onOneIdLoginComplete(false, null, null, null);
                }
                sendBroadcastLoginResult(false, "");
                break;
            }
            case OneIdMgr.DAS_LOGIN_TYPE_AUTO:
            case OneIdMgr.DAS_LOGIN_TYPE_AUTO_EASY: {
                UBLog.e("ONEID", "Agent 자동 로그인 시도 (DAS 로그인 타입 : 1)");
                String sessionID_CA20 = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
                runOneIdLogin(REQUEST_ID_DAS_AUTO_LOGIN, callType, new Handler(), true, sessionID_CA20);
                break;
            }
        }
    }

    /*
    * DAS 로그인을 요청한다.
    */
    public void requestOneIdLogin(String callType, final int DAS_LOGIN_TYPE) {
        final String sessionID_CA20 = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);

        final String mSelfName = getClass().getSimpleName();
        // Interrupting the old group stops an earlier thread only if it has not yet passed its
        // Thread.interrupted() check. A thread already inside the network call still finishes and
        // posts its result.
        stopThread();
        mThreadGroup = new ThreadGroup(mSelfName);
        UBLog.w("ONEID", "[OneIdLoginMgr] requestOneIdLogin, dasLoginType : " + DAS_LOGIN_TYPE + ", callType : " + callType);
        // DAS_LOGIN_TYPE_NONE and any unknown type fail at once on the caller's thread, with no
        // network request.
        switch (DAS_LOGIN_TYPE){
            case OneIdMgr.DAS_LOGIN_TYPE_AUTO:
            case OneIdMgr.DAS_LOGIN_TYPE_AUTO_EASY:
                UBLog.e("ONEID", "자동 로그인 시도 (DAS 로그인 타입 : 1)");
                // new Handler() binds to the calling thread's Looper, so the result is delivered
                // on that thread. The caller therefore needs a thread that has a Looper.
                runOneIdLogin(REQUEST_ID_DAS_AUTO_LOGIN, callType, new Handler(), false, sessionID_CA20);
                break;

            case OneIdMgr.DAS_LOGIN_TYPE_NONE:
            default:
                if (mListener != null) {
                    mListener.onOneIdLoginComplete(false, null, null, null);
                }
                sendBroadcastLoginResult(false, "");
                break;
        }
    }

    /**
     * Performs the DAS call on a thread in mThreadGroup and posts onDasRequestComplete to the
     * handler. The sessionID_CA20 argument is carried along but not read here.
     */
    private void runOneIdLogin(final int requestId, final String callType, final Handler handler, final boolean forAgent, final String sessionID_CA20) {
        Thread gabThd = new Thread(mThreadGroup, new Runnable() {
            public void run() {
                Context context = mContext;
                // After destroy() the context is null and the thread exits without posting
                // anything.
                if (context == null) {
                    return;
                }
                // Thread.interrupted() also clears the flag, so the check is made once, before any
                // preference is written.
                if (!Thread.interrupted()) {//인터럽트 걸려있으면 처리하지 않음
                    // The doing-login flag stays true only around the DAS call and is cleared
                    // before the result is posted.
                    UBPrefPhoneShared.setDoingLogin(context, true);

                    int LOGIN_TYPE = -1;
                    boolean loginResult = false;
                    String rt = null;
                    String rtMsg = null;

                    // Both auto and easy request IDs run doDasAutoLogin. LOGIN_TYPE remains -1 for
                    // any other ID.
                    switch(requestId) {
                        case REQUEST_ID_DAS_AUTO_LOGIN:
                        case REQUEST_ID_DAS_EASY_LOGIN:
                            ArrayList<String> arLoginValue = doDasAutoLogin(context);
                            rt = arLoginValue.get(0);
                            rtMsg = arLoginValue.get(1);
                            LOGIN_TYPE = OneIdMgr.DAS_LOGIN_TYPE_AUTO;
                            break;
                    }

                    // "00000" is the only code treated as success. A null rt, from missing
                    // credentials or a null response, counts as failure.
                    if ("00000".equals(rt)) {
                        loginResult = true;
                    } else {
                        loginResult = false;
                    }

                    UBPrefPhoneShared.setDoingLogin(context, false);

                    if (handler != null) {
                        // The values are copied into final locals so the posted Runnable can
                        // capture them.
                        final boolean dasLoginResult = loginResult;
                        final int dasLoginType = LOGIN_TYPE;
                        final String dasLoginResultCode = rt;
                        final String dasLoginResultMsg = rtMsg;

                        handler.post(new Runnable() {
                            public void run() {
                                onDasRequestComplete(dasLoginResult, dasLoginType, callType, forAgent, dasLoginResultCode, dasLoginResultMsg);
                            }
                        });
                    }
                }
            }
        });

        gabThd.start();
    }

    /**
     * Sends the conversion notice up to three times, sleeping 1.5 s before each retry, and stops
     * at the first response whose getResult() is true. With three failures, tryCnt goes 3→2 after
     * the first call, then 1 and 0 after two sleeps, and the loop ends. There is no callback; the
     * outcome only reaches logs and toasts. The thread is not in mThreadGroup, so stopThread()
     * does not reach it.
     */
    public void runUBoxidConvertOneId(final String uBoxId, final String urlOneId, final String userId){
        Thread convertOneID = new Thread(new Runnable() {
            @Override
            public void run() {
                final int RETRY_CNT = 3;

                OneIdConvertNotiResultDataSet oneIdConvertRtDataSet = null;
                int tryCnt = RETRY_CNT;
                String rt = null;
                boolean isSuccess = false;

                do{
                    // tryCnt equals RETRY_CNT only on the first pass, so the first attempt runs
                    // without a delay.
                    if(tryCnt != RETRY_CNT){
                        try {
                            Thread.sleep(1500L);
                        } catch (InterruptedException ignored) { }
                    }
                    UBLog.w("ONEID", "[OneIdLoginMgr] runUBoxidConvertOneId() - remain try cnt : " + tryCnt);
                    UBLog.w("ONEID", "[OneIdLoginMgr] runUBoxidConvertOneId() - imoryId : " + uBoxId + ", oneIdKey : " +  urlOneId + ", userId : " + userId);
                    oneIdConvertRtDataSet= doConvertNoti(mContext, uBoxId, urlOneId, userId);
                    tryCnt--;
                    // Reset on each pass. A null dataset, which comes from an empty server reply,
                    // counts as a failed attempt.
                    isSuccess = false;

                    if (oneIdConvertRtDataSet != null) {
                        if (true == oneIdConvertRtDataSet.getResult()) {
                            rt = oneIdConvertRtDataSet.getCode();
                            isSuccess = true;

                        } else {
                            rt= oneIdConvertRtDataSet.getCode();
                        }
                    }

                    OneIdMgr.sendOneIdToast(mContext, "[서버 Res] <<uBoxIdConvertOneId>> result : " + isSuccess + ", rtCode : " + rt);

                } while(isSuccess == false && tryCnt > 0);
            }
        });

        convertOneID.start();
    }
    /**
     * Network API
     * uBoxIdConvertOneId 요청
     *
     * @param imoryId - imoryID
     * @return OneIdConvertNotiResultDataSet : 서버 요청 결과
     */
    private OneIdConvertNotiResultDataSet doConvertNoti(Context context, String imoryId, String oneIdKey, String oneId){
        // Builds the form parameters from device, network and app details, posts them with
        // UBUtils.queryXml, and parses the XML reply into a OneIdConvertNotiResultDataSet.
        Map<String, Object> oneIdParam =  null;
        String url = OneIdServerApi.getUBoxConvertOneID(context);
        UBLog.w("ONEID", "[OneIdServerApi] getUBoxConvertOneID , url : " + url);

        OneIdMgr.sendOneIdToast(context, "[서버 Req] <<uBoxIdConvertOneId>> url : " + url);

        // A null imory ID is sent as an empty string rather than left out of the map.
        if(imoryId == null){
            imoryId = "";
        }

        String uBoxidConvertOneIdXml = null;
        String model = UBUtils.getEncodedModelName();
        String OSInfo = "Android " + Build.VERSION.RELEASE;
        // encodeSafety is applied to the OS info, client IP, telecom code and CTN, but not to the
        // model name, MAC address or app version.
        OSInfo = UBUtils.encodeSafety(OSInfo);
        String clientIp = UBUtils.getLocalIpAddress();
        clientIp = UBUtils.encodeSafety(clientIp);
        long buildDT = Build.TIME;

        String macAddr = UBUtils.getMacAddr(context, true);

        String appVer = UBAppInfo.getVersionName(context);
        String telCode = UBUtils.getTelecomCompanyCode(context); // SKT, KTF,LGT 의 구분
        telCode = UBUtils.encodeSafety(telCode);
        String netType = UBUtils.getNetworkType(context); // WIFI, 4G, 3G
        String ctn = UBUtils.getCTNNumber(context);
        ctn = UBUtils.encodeSafety(ctn);

        // Only netType gets a null-to-empty default; the other values go into the map as returned.
        if(netType == null ){netType = "";}

        oneIdParam = new HashMap<String, Object>();
        oneIdParam.put("cmd", "uBoxIdConvertOneId");
        oneIdParam.put("imory_id", imoryId);
        oneIdParam.put("oneIdKey", oneIdKey);
        oneIdParam.put("oneId", oneId);
        oneIdParam.put("device", model);
        oneIdParam.put("osinfo", OSInfo);
        oneIdParam.put("clientIp", clientIp);
        // Build.TIME is put in as a long, which is why the map holds Object values.
        oneIdParam.put("buildDt", buildDT);
        oneIdParam.put("macAddr", macAddr);
        oneIdParam.put("appVersion", appVer);
        oneIdParam.put("netTelco", telCode);
        oneIdParam.put("netType", netType);
        oneIdParam.put("deviceType", "1");
        oneIdParam.put("ctn", ctn);

        uBoxidConvertOneIdXml = UBUtils.queryXml(url, null, oneIdParam, null);
        UBLog.w("ONEID", "[OneIdLoginMgr] doConvertNoti() , xmlData : " + uBoxidConvertOneIdXml);

        // A null or empty reply returns null, which runUBoxidConvertOneId counts as a failed
        // attempt.
        if (!TextUtils.isEmpty(uBoxidConvertOneIdXml)) {
            //parsing logic
            return (OneIdConvertNotiResultDataSet) XmlParser.loadXMLData(uBoxidConvertOneIdXml, XmlParser.XML_ONEID_CONVERT_NOTI);
        }

        return null;
    }

    /**
     * Runs on the handler's thread. It returns silently when destroy() has already nulled
     * mContext.
     */
    private void onDasRequestComplete(boolean retCode, int LOGIN_TYPE, String callType, boolean forAgent, String rt, String rtMsg) {
        if (mContext == null) {
            return;
        }

        if (retCode) {
            // isFail is always false from this path, and the forAgent flag is passed through to
            // the imoryId task.
            onRequestImoryID(LOGIN_TYPE, callType, false, forAgent);

        } else {
            //SSO 실패 코드일 때 Extra App 에 로그아웃 이벤트 전달
            if("06002".equals(rt)){
                UBUtils.sendLogoutEventForExtraApp(mContext);
            }
            // On failure the DAS rt and rtMsg reach the listener, and the broadcast carries an
            // empty fail message.
            if (mListener != null) {
                mListener.onOneIdLoginComplete(false, null, rt, rtMsg);
            }

            sendBroadcastLoginResult(false, "");
        }
    }

    /**
     * DAS 로그인이 완료된 후 서버에 imoryId 요청을 한다
     *
     * @param type - DAS 로그인 타입
     */
    public void onRequestImoryID(int type, String callType, boolean isFail, boolean forAgent) {

        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        requestImoryIdAsyncTask reqImoryIdTask = new requestImoryIdAsyncTask(mContext, type, callType, isFail, forAgent);
        reqImoryIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests the session and member info from the cloud auth server using the saved OneID keys,
     * handles migration, and persists the result in the background. onPostExecute then finishes
     * the login on the main thread.
     */
    private class requestImoryIdAsyncTask extends AsyncTask<String, String, UBCaLoginDataSet> {
        private Context mCxt;
        private int mDasLoginType;
        private String mCallType;
        private boolean mShowFailMsg = false;
        private boolean mForAgent = false;
        /**
         * Holds the session ID read before updateDataBase stores the new member data. It is logged
         * out in onPostExecute after a successful login.
         */
        private String mPreSessionID = "";
        /**
         * Set only for a non-agent login whose new-folder status is "0". In that case the dataset
         * is returned unsaved, and onPostExecute passes it to UBMigrationAsyncTask.
         */
        private boolean isNeedMigration = false;
        /**
         * Holds the RT of the successful response, which onPostExecute saves as the OneID-change
         * user.
         */
        private String mRT = "";

        /**
         * Controls the do-while loop. It is set only by the "91010" branch, so at most one retry
         * happens.
         */
        private boolean mIsRetry = false;

        public requestImoryIdAsyncTask(Context cxt, int dasLoginType, String callType, boolean isFail, boolean forAgent) {
            mCxt = cxt;
            mDasLoginType = dasLoginType;
            mCallType = callType;
            mShowFailMsg = isFail;
            mForAgent = forAgent;
        }

        @Override
        protected UBCaLoginDataSet doInBackground(String... params) {
            UBCaLoginDataSet ubLoginData = null;
            do {
                //재시도 시에는 5초 대기 후 다시 요청한다.
                if(mIsRetry) {
                    try {
                        Thread.sleep(5 * 1000); //5 sec
                    } catch (InterruptedException ignored) {
                        ignored.printStackTrace();
                    }
                }

                // Called with RET_NON_THREAD; the response is cast and checked immediately on this
                // background thread.
                UBCaNetworkResp resp = (UBCaNetworkResp) UBCaContents.getInstance(mCxt).setAuthScnOneIdRequestSessionId(UBContents.RET_NON_THREAD, null, "A03", UBPrefPhoneShared.getOneIDKey(mCxt), UBPrefPhoneShared.getOneID(mCxt), null, UBPrefPhoneShared.getDasSSOKey(mCxt), mCallType, UBPrefPhoneShared.getVTIDLoginCTN(mCxt), UBPrefPhoneShared.getOneIDLgtType(mCxt));

                if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                    ubLoginData = (UBCaLoginDataSet) resp.getDataSet();
                    if (ubLoginData != null && ubLoginData.isLoginSuccess(mCxt)) {
                        UBLog.p(mCxt, "imoryId response, result : true");
                        boolean requestImoryIdResult = true;
                        // Agent login runs the migration inline. Any failure in it returns null,
                        // so onPostExecute clears the stored member data.
                        if (mForAgent) {
                            //Agent 로그인이고 이전 Hi-Folder 를 사용하고 있으면 migration 처리 후 자동 로그인 진행하도록 한다.
                            if ("0".equals(ubLoginData.getNewFolderUseStatus())) {
                                UBLog.p(mCxt, "migration request(/sso/user/migration)");

                                UBMgNetworkResp resp2 = (UBMgNetworkResp) UBMgContents.getInstance(mCxt).setSsoUserMigration(UBContents.RET_NON_THREAD, null, UBPrefPhoneShared.getDasSSOKey(mCxt));
                                if (resp2 != null && resp2.getError() == UBMNetworkError.Err.SUCCESS) {
                                    UBLog.e("ONEID", "마이그레이션 요청(oneIdRequestImoryId)");

                                    UBMgNetworkDataSet migData = resp2.getDataSet();
                                    if (migData != null) {
                                        String migCode = migData.getCode();
                                        UBLog.e("ONEID", "마이그레이션 결과(oneIdRequestImoryId), migCode : " + migCode + ", migMsg : " + migData.getMsg());

                                        if ("0000".equals(migCode)) {
                                            UBLog.p(mCxt, "migration response, result : true");
                                            requestImoryIdResult = true;
                                        } else {
                                            UBLog.p(mCxt, "migration response, result : false, code : " + migCode);
                                            requestImoryIdResult = false;
                                        }
                                    } else {
                                        requestImoryIdResult = false;
                                    }
                                } else {
                                    requestImoryIdResult = false;
                                }

                                if (!requestImoryIdResult) {
                                    return null;
                                }
                            }
                        } else {
                            // Non-agent login returns before saving the session or member data;
                            // saving is left to UBMigrationAsyncTask.
                            if ("0".equals(ubLoginData.getNewFolderUseStatus())) {
                                isNeedMigration = true;
                                return ubLoginData;
                            }
                        }

                        //현재 세션을 저장해 둔다
                        mPreSessionID = UBPrefPhoneShared.getSessionId(mCxt, UBCaEnums.CLOUDAUTH_SERVER_21);
                        //Safety 사용자 여부 저장
                        UBPrefPhoneShared.setSafetyUser(mCxt, ubLoginData.getSafetyUseYN());
                        UBLog.e("ONEID", "ImoryID 및 회원 정보 저장 , sessionID : " + ubLoginData.getSessionId());
                        // Member info, user grade and session creation time are written here, on
                        // the background thread, before onPostExecute runs.
                        updateDataBase(mCxt, ubLoginData);
                        String userGrade = LoginMgr.queryUserGrade(mCxt);
                        UBPrefCommon.setUserGrade(mCxt, userGrade);
                        UBPrefCommon.setSessionCreateTime(mCxt);

                        //oneid change 기기합치기
                        mRT = ubLoginData.getRT();
                        mIsRetry = false;
                    } else if (ubLoginData != null) {
                        String rt = ubLoginData.getRT();
                        String rtMsg = ubLoginData.getRTMsg();
                        // Toggling gives exactly one retry. If the first "91010" arrives with VTID
                        // set, false becomes true and the loop sleeps 5 s and asks again. If a
                        // second "91010" arrives, true becomes false and the loop ends with the
                        // failed dataset.
                        if (rt.equalsIgnoreCase("91010") && UBPrefPhoneShared.getVTIDYN(mCxt)) {
                            mIsRetry = !mIsRetry;
                        } else {
                            mIsRetry = false;
                        }
                        UBLog.p(mCxt, "imoryId response, result : false, code : " + rt);
                        OneIdMgr.sendOneIdToast(mContext, "[서버 Res] imoryid result fail , code : " + rt + ", msg : " + rtMsg);
                    } else {
                        // The failed dataset stays in ubLoginData and is returned, so
                        // onPostExecute sees a non-null dataset whose isLoginSuccess is false.
                        mIsRetry = false;
                        UBLog.p(mCxt, "imoryId response, result : false, data is null");
                        OneIdMgr.sendOneIdToast(mContext, "[서버 Res] imoryid result fail");
                    }
                } else {
                    mIsRetry = false;
                    UBLog.p(mCxt, "imoryId response, result : false, data is null");
                    OneIdMgr.sendOneIdToast(mContext, "[서버 Res] imoryid result fail");
                }

            } while(mIsRetry);

            // mIsRetry is cleared so no stale state is left on the task after the loop.
            mIsRetry = false;

            return ubLoginData;
        }

        @Override
        protected void onPostExecute(UBCaLoginDataSet imoryDataSet) {
            String failMsg = "";
            //로그인 처리 부분
            if (imoryDataSet == null) {
                // Runs only for a null result, from migration failure or a network error: it
                // removes all member rows, the session ID and the change-user value. A non-null
                // failed dataset skips this step.
                UBoxMemberInfoDbApi.deleteAll(mCxt);
                UBPrefPhoneShared.setSessionID_CA20(mCxt, null);
                UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");
            }

            boolean result = false;
            // isLoginSuccess is checked again here because doInBackground can also return a failed
            // dataset.
            if (imoryDataSet != null && imoryDataSet.isLoginSuccess(mCxt)) {
                UBLog.e("ONEID", "imoryID 요청 결과, result : true");
                result = true;
            }

            if (result) {
                // The task returns before broadcasting or calling the listener, since
                // UBMigrationAsyncTask reports the outcome instead.
                if (true == isNeedMigration) {
                    //migration 수행 하도록 한다.
                    requestMigration(mCxt, imoryDataSet, mCallType, mDasLoginType);
                    return;
                }

                // A user login records the last login date and its own call type. An agent login
                // records call type "G" and the agent imory ID instead.
                if (!mForAgent) {
                    //로그인 날짜 정보 저장(more)
                    String curTime = CommonUtil.getCurrentTime("yyMMdd");
                    UBPrefPhoneShared.setLastLoginDateByUser(mCxt, curTime);
                    UBUtils.setLoginCallType(mCxt, mCallType);
                } else {
                    UBUtils.setLoginCallType(mCxt, "G");
                    String agentImoryId = imoryDataSet.getImoryId();
                    UBPrefPhoneShared.setAgentImoryId(mCxt, agentImoryId);
                }

                //oneid change 기기합치기
                UBPrefPhoneShared.setOneIdChangePopupvisibility(mCxt, true);
                UBPrefPhoneShared.setOneIDChangeUser(mCxt, mRT);
                //다시 기기합치기 팝업을 볼 수 있도록 팦업이 최초 생성된 날짜를 초기화 한다.
                UBPrefPhoneShared.setPopupViewSaveTime(mCxt, 0);

                //안드로이드 계정 연동
                String accountType = "";
                // Only the two auto types map to an account type; any other type passes an empty
                // string to accountAdd.
                switch (mDasLoginType) {
                    case OneIdMgr.DAS_LOGIN_TYPE_AUTO:
                    case OneIdMgr.DAS_LOGIN_TYPE_AUTO_EASY:
                        accountType = "LOGIN_TYPE_ONEID_AUTO";
                        break;
                }
                AccountUtils.accountAdd(mCxt, imoryDataSet.getUserId(), null, imoryDataSet.getImoryId(), accountType);

                //Extra App에 Login 결과 보내주기
                UBUtils.sendLoginEventForExtraApp(mCxt);

                //이전 세션 로그아웃
                UBUtils.sessionLogoutOneID(mCxt, mPreSessionID, "N");

            } else {
                // The server's RT message becomes the broadcast fail message, and the saved OneID
                // info is reset.
                if(imoryDataSet != null){
                    failMsg = imoryDataSet.getRTMsg();
                }
                OneIdMgr.initOneIdInfo(mCxt);
            }

            if (imoryDataSet != null) {
                OneIdMgr.sendOneIdToast(mCxt, "[서버 Res] ResultCode : " +  imoryDataSet.getCode() + ", userID : " + imoryDataSet.getUserId());
                UBLog.d("ONEID", "[OneIdLoginMgr] requestImoryIdAsyncTask(), ResultCode : " +  imoryDataSet.getCode() + ", userID : " + imoryDataSet.getUserId());

            } else {
                OneIdMgr.sendOneIdToast(mCxt, "[서버 Res] ResultCode : " + null);
                UBLog.d("ONEID", "[OneIdLoginMgr] requestImoryIdAsyncTask(), ResultCode : null");
            }

            //외부에서 onActivityResult를 이용해 받아야 하는 route 를 위해 보내준다.
            sendBroadcastLoginResult(result, failMsg);

            if (mListener != null) {
                // A "91010" failure on a VTID login sets the shared fail message. The listener
                // always receives a null dataset and null codes from this task.
                if(imoryDataSet != null && imoryDataSet.getRT().equalsIgnoreCase("91010")){
                    if(UBPrefPhoneShared.getVTIDYN(mCxt)){
                        UBUtils.mLoginFailMsg = "잠시 후 다시 시도해 주세요.";
                    }
                }
                mListener.onOneIdLoginComplete(result, null, null, null);
            }
        }
    }

    /**
     * Same as the full overload with requestAppCallMode set to false.
     */
    public void requestManualOneIdLogin(Activity act, int requestCode, boolean backPressEnable) {
        requestManualOneIdLogin(act, requestCode, backPressEnable, false);
    }

    /*
     * OneID를 이용해서 사용자 등록 요청(수동)
     * @param requestCode startActivityForResult에서 사용할 식별자
     * @param requestAppCallMode App call 모드로 로그인 요청한 것인지 여부
     */
    public void requestManualOneIdLogin(Activity act, int requestCode, boolean backPressEnable, boolean requestAppCallMode) {
        // A null activity makes the call a no-op, since no activity result could be returned.
        if(act == null){
            return;
        }

        Intent intent = new Intent(act, UBSelectLoginActivity.class);
        //업로드 수신용 로그인인지 여부를 전달
        intent.putExtra("LOGIN_FOR_UPLOAD_RECEIVER", true);
        // The "calltype" extra carries the backPressEnable boolean, not a call-type string.
        intent.putExtra("calltype", backPressEnable);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("request_app_call_mode", requestAppCallMode);

        // The result comes back to act.onActivityResult with the same requestCode.
        act.startActivityForResult(intent, requestCode);
    }

    /*
    * DAS 로그인 > autoLogin
    */
    private ArrayList<String> doDasAutoLogin(Context context) {
        // Returns a two-element list of the result code and message. Both are null when the OneID
        // or SSO key is missing.
        Map<String, String> result = null;
        String rt = null;
        String rtMsg = null;
        String oneID = UBPrefPhoneShared.getOneID(context);
        String ssoKey = UBPrefPhoneShared.getDasSSOKey(context);
        ArrayList<String> arResult = new ArrayList<String>();
        UBLog.w("ONEID", "[OneIdLoginMgr] doDasAutoLogin, userId : " + oneID);
        UBUtils.LogPerformance("doDasAutoLogin request !!");

        //자동 로그인은 ONEID 아이디와 SSO 키 값이 있을 경우에만 수행 가능하다.
        if (!TextUtils.isEmpty(oneID) && !TextUtils.isEmpty(ssoKey)) {

            UBLog.p(context, "oneid login request(autoLogin)");

            //try to login
            result = IntegrationService.getInstance().autoLogin(context, "A03", oneID, ssoKey);
            if (null != result) {
                rt = result.get("RT");
                rtMsg = result.get("RT_MSG");
            }

            boolean isAutoLoginFail = false;
            // The login fails if the response map is null, if it has no RT, or if RT is anything
            // other than "00000".
            if (result == null || rt == null || !rt.equals("00000")) {
                isAutoLoginFail = true;
                UBLog.p(context, "oneid login response, result : false , code : " + rt);
            }

            //success
            if (!isAutoLoginFail) {
                UBLog.e("ONEID", "DAS 자동 로그인 성공");

                //Result
                String ONEID_KEY = result.get("ONEID_KEY");
                String SVC_KEY = result.get("SERVICE_KEY");

                String LGT_TYPE = result.get("LGT_TYPE");
                String PW_UPDATE_DT = result.get("PW_UPDATE_DT");
                String VTID_YN = result.get("VTID_YN");  //OTP 로그인 이면(Y), 아니면(N)
                String VTID_RQST_RSN_CD = result.get("VTID_RQST_RSN_CD"); //OTP 로그인 시 인증번호 요청 사유코드

                UBLog.p(context, "oneid login response, result : true");

                // The keys returned here are saved for the later imoryId request. PW_UPDATE_DT is
                // used only in the toast.
                UBPrefPhoneShared.setOneIDLgtType(context, LGT_TYPE);

                UBPrefPhoneShared.setOneIDKey(context, ONEID_KEY);
                UBPrefPhoneShared.setOneIDServiceKey(context, SVC_KEY);
                UBPrefPhoneShared.setVTIDYN(context, VTID_YN);
                UBPrefPhoneShared.setVTIDRqstRsnCd(context, VTID_RQST_RSN_CD);

                OneIdMgr.sendOneIdToast(context, "[DAS Res] <<autoLogin>> , oneid_USER? " + OneIdMgr.isOneIdUser(context) + "/ oneIdKey : " + ONEID_KEY + "/ lgtType : " + LGT_TYPE + "/ serviceKey : " + SVC_KEY + "/ pw_update_dt : " + PW_UPDATE_DT);

                // Every path adds exactly two elements, so runOneIdLogin can read index 0 and 1
                // without a size check.
                arResult.add(rt);
                arResult.add(rtMsg);

                UBUtils.LogPerformance("doDasAutoLogin response !!");

                return arResult;
            }
        }

        UBLog.e("ONEID", "DAS 자동 로그인 실패");
        OneIdMgr.sendOneIdToast(context, "[DAS Res] <<autoLogin>> fail");
        arResult.add(rt);
        arResult.add(rtMsg);

        return arResult;
    }

    /*
    * DAS 로그인 > ssoLogin
    */
    private ArrayList<String> doDasEasyLogin() {
        String rt = null;
        String rtMsg = null;
        String userId = UBPrefPhoneShared.getOneID(mContext);
        ArrayList<String> arResult = new ArrayList<String>();
        UBLog.w("ONEID", "doDasEasyLogin, userId : " + userId);
        UBUtils.LogPerformance("doDasEasyLogin request !!, userId : " + userId);

        //user id 값이 있을 경우에만 수행 가능하다.
        if (TextUtils.isEmpty(userId) == false) {

            UBLog.p(mContext, "oneid login request(ssoLogin)");


            UBLog.p(mContext, "oneid login response, result : false , code : " + rt);
        }

        UBLog.e("ONEID", "DAS 간편 로그인 실패");
        OneIdMgr.sendOneIdToast(mContext, "[DAS Res] <<ssoLogin>> fail");
        arResult.add(rt);
        arResult.add(rtMsg);

        return arResult;
    }

    /**
     * Sends an implicit broadcast whose extras give the result, the fail message, the OneID login
     * mode and the internal-try flag. It does nothing after destroy().
     */
    private void sendBroadcastLoginResult(boolean success, String failedMsg){
        if(mContext == null){
            UBLog.e("ONEID", "[OneIdLoginMgr] sendBroadcastLoginResult() - mContext is null");
            return;
        }

        UBLog.d("ONEID", "[OneIdLoginMgr] sendBroadcastLoginResult() - result : " + success);
        Intent intent = new Intent("LoginActivity.LOGIN_RESULT");
        intent.putExtra("LoginResult", success);
        intent.putExtra("FailedMsg", failedMsg);

        intent.putExtra("LOGIN_EXTRA_LOGIN_MODE", LoginActivity.LOGIN_TYPE_MODE_ONEID);
        intent.putExtra("KEY_INTERNAL_LOGIN_TRY", isInternalRequestLogin);
        mContext.sendBroadcast(intent);
        // The flag is reset after every broadcast, success or failure.
        isInternalRequestLogin = false;
    }

    /**
     * A null dataset is ignored; otherwise the member info is stored through
     * UBoxMemberInfoDbApi.set.
     */
    private void updateDataBase(Context cxt, UBCaLoginDataSet mData) {
        if(mData == null){
            return;
        }

        UBoxMemberInfoDbApi.set(cxt,mData);
    }

    /**
     * Running AsyncTasks keep their own context copy, so they still write preferences after
     * destroy(). Their broadcast and listener call are skipped, though, because mContext and
     * mListener are null.
     */
    public void destroy() {
        stopThread();
        mContext = null;
        mListener = null;
    }

    /**
     * Interrupts every thread in the current group and drops the group, so the next request starts
     * a new one.
     */
    private void stopThread() {
        if (mThreadGroup != null) {
            mThreadGroup.interrupt();
            mThreadGroup = null;
        }
    }

    /**
     * Called from onPostExecute, so the task's constructor, and the progress dialog it shows, runs
     * on the main thread.
     */
    private void requestMigration(Context mCxt, UBCaLoginDataSet data, String callType, int dasLoginType) {
        UBMigrationAsyncTask task = new UBMigrationAsyncTask(mCxt, data, callType, dasLoginType);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class UBMigrationAsyncTask extends AsyncTask<Object, Object, Boolean> {
        private UBCaLoginDataSet mData;
        private Context mCxt;
        private String mCallType;
        private int mDasLoginType;
        private ProgressDialog progressDialog;

        public UBMigrationAsyncTask(Context cxt, UBCaLoginDataSet data, String callType, int dasLoginType) {
            mCxt = cxt;
            mData = data;
            mCallType = callType;
            mDasLoginType = dasLoginType;
            // The dialog is shown as soon as the task is built. onPreExecute calls show() again on
            // the same dialog.
            progressDialog = ProgressDialog.show(mCxt, "", "새로운 서비스를 위해 데이터 구성중입니다.");
        }

        @Override
        protected void onPreExecute() {
            if(progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Without login data there is nothing to save, so the task reports failure.
            if(mData == null) {
                return false;
            }

            boolean result = false;
            // Runs the same migration request as the agent path in requestImoryIdAsyncTask; only
            // the result code "0000" counts as success.
            UBMgNetworkResp resp = (UBMgNetworkResp) UBMgContents.getInstance(mCxt).setSsoUserMigration(UBContents.RET_NON_THREAD, null, UBPrefPhoneShared.getDasSSOKey(mCxt));
            if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                UBLog.e("ONEID", "마이그레이션 요청(oneIdRequestImoryId)");

                UBMgNetworkDataSet migData = resp.getDataSet();
                if(migData != null) {
                    String migCode = migData.getCode();
                    UBLog.e("ONEID", "마이그레이션 결과(oneIdRequestImoryId), migCode : " + migCode + ", migMsg : " + migData.getMsg());

                    if("0000".equals(migCode)) {
                        result = true;
                    }else {
                        result = false;
                    }
                }else {
                    result = false;
                }
            }else {
                result = false;
            }

            // Member info is saved only after migration succeeds, so a failed migration leaves the
            // database untouched here.
            if(result == false) {
                return false;
            }

            //OneID 관련 정보 DataBase에 저장
            UBLog.e("ONEID", "ImoryID 및 회원 정보 저장");
            updateDataBase(mCxt, mData);

            String userGrade = LoginMgr.queryUserGrade(mCxt);
            UBPrefCommon.setUserGrade(mCxt, userGrade);

            //세션시작시간 설정
            UBPrefCommon.setSessionCreateTime(mCxt);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            //로그인 처리 부분
            if (result == true) {
                //로그인 날짜 정보 저장(more)
                String curTime = CommonUtil.getCurrentTime("yyMMdd");
                UBPrefPhoneShared.setLastLoginDateByUser(mCxt, curTime);
                UBUtils.setLoginCallType(mCxt, mCallType);

                //init one id change
                UBPrefPhoneShared.setOneIdChangePopupvisibility(mCxt, true);
                UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");
                //다시 기기합치기 팝업을 볼 수 있도록 팦업이 최초 생성된 날짜를 초기화 한다.
                UBPrefPhoneShared.setPopupViewSaveTime(mCxt, 0);

                //안드로이드 계정 연동
                String accountType = "";
                switch (mDasLoginType) {
                    case OneIdMgr.DAS_LOGIN_TYPE_AUTO:
                    case OneIdMgr.DAS_LOGIN_TYPE_AUTO_EASY:
                        accountType = "LOGIN_TYPE_ONEID_AUTO";
                        break;
                }

                AccountUtils.accountAdd(mCxt, mData.getUserId(), null, mData.getImoryId(), accountType);

                //Extra App에 Login 결과 보내주기
                UBUtils.sendLoginEventForExtraApp(mCxt);
            }else {
                UBoxMemberInfoDbApi.deleteAll(mCxt);
                UBPrefPhoneShared.setSessionID_CA20(mCxt, null);
                UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");
            }

            if(mData != null) {
                OneIdMgr.sendOneIdToast(mCxt, "[서버 Res] ResultCode : " + mData.getCode() + ", userID : " + mData.getUserId());
                UBLog.w("ONEID", "[OneIdLoginMgr] requestImoryIdAsyncTask(), ResultCode : " + mData.getCode() + ", userID : " + mData.getUserId());
            }else {
                OneIdMgr.sendOneIdToast(mCxt, "[서버 Res] ResultCode : " + null);
                UBLog.w("ONEID", "[OneIdLoginMgr] requestImoryIdAsyncTask(), ResultCode : " + null);
            }

            //외부에서 onActivityResult를 이용해 받아야 하는 route 를 위해 보내준다.
            sendBroadcastLoginResult(result, "");

            if (mListener != null) {
                // The listener receives mData even when migration failed, together with the false
                // result.
                mListener.onOneIdLoginComplete(result, mData, null, null);
            }
        }
    }
}
