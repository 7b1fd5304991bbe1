/*
 * Runs the older-ID automatic login. It picks a strategy from the stored login type and performs
 * the network login on a worker thread in a ThreadGroup that stop() can interrupt. The result is
 * posted back through a Handler made on the calling thread. onRequestCompleted then logs out the
 * sessions saved before the request, saves the account, and either hands a server web page URL to
 * the listener or broadcasts "LoginActivity.LOGIN_RESULT" before calling onCompleted. Callers must
 * use a thread with a Looper, because new Handler() binds to the current thread.
 */
package lg.uplusbox.model.loginMgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.controller.gcm.CommonUtil;
import lg.uplusbox.controller.login.LoginActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * - 자동 로그인 수행
 */

public class AutoLoginMgr {
    /**
     * UBUtils.getLoginType's stored value is matched directly against these IDs, so they double as
     * login type codes.
     */
    public static final int 						REQUEST_ID_NONE = -1;
    public static final int 						REQUEST_ID_CTN_LOGIN = 0;
    public static final int 						REQUEST_ID_ACCOUNT_LOGIN = 1;
    public static final int 						REQUEST_ID_IMORYID_LOGIN = 2;
    public static final int 						REQUEST_ID_KAKAO_LOGIN = 3;

    private OnAutoLoginResultListener 				mListener;			// 자동 로그인 수행 후 결과 정달용 인터페이스
    private Context 								mCxt;
    /**
     * Holds the current worker thread. Each request replaces it after interrupting the previous
     * group through stop().
     */
    private ThreadGroup 							mThreadGroup;
    /**
     * Sent as KEY_INTERNAL_LOGIN_TRY in the next result broadcast, then reset to false so that it
     * applies to one login only.
     */
    public boolean isInternalRequestLogin = false;

    public interface OnAutoLoginResultListener {
        public void onCompleted(boolean result, UBCaLoginDataSet caLoginDataSet, String callType);
        public void onAutoLoginResultWebViewUrl(UBCaLoginDataSet caLoginDataSet);
    }

    public AutoLoginMgr(Context context, OnAutoLoginResultListener listener) {
        mCxt = context;
        mListener = listener;
    }

    /**
     * True if the account database has an auto-login account or the stored login type is the
     * account type. The ternary adds nothing beyond the boolean.
     */
    public boolean isAutoLoginAvailable() {
        return  LoginAccountDbApi.isAutoLoginAvailable(mCxt) ||
                (REQUEST_ID_ACCOUNT_LOGIN == UBUtils.getLoginType(mCxt))? true : false;
    }

    public void requestAutoLogin(String callType) {
        int DBType = UBUtils.getLoginType(mCxt);
        requestAutoLogin(DBType, callType);
    }

    /**
     * Session IDs are read before any login so that onRequestCompleted can log out the sessions
     * that were active before this attempt, once a new one succeeds.
     */
    private void requestAutoLogin(int requestType, String callType) {
        final String TAG 		= 	getClass().getSimpleName();
        final String callOwner  = 	callType;
        String preSessionIdCa21 = 	UBPrefPhoneShared.getSessionId(mCxt, UBCaEnums.CLOUDAUTH_SERVER_21);
        String preSessionIdCa20 = 	UBPrefPhoneShared.getSessionId(mCxt, UBCaEnums.CLOUDAUTH_SERVER_20);

        stop();
        mThreadGroup = new ThreadGroup(TAG);

        // 재설치 시 이전 버전 ID로 자동 로그인 판단
        if( false == UBPrefPhoneShared.getOldIdAutologinAvailable(mCxt) ) {
            // Case of NG (ID 만료)
            UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");

            // If the preference says the old ID may not auto-login, it clears the OneID change
            // flag and posts a failure. The failure is posted, not called directly, so the caller
            // always gets the result asynchronously.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRequestCompleted(REQUEST_ID_NONE, null, callOwner, null, null);
                }
            });
            return;
        }


        // Example: stored type 0 with a saved account runs the worker thread as ACCOUNT, which
        // calls LoginMgr.doAccountLogin. Stored type 0 without a saved account falls through to
        // IMORYID and ends in a posted failure.
        switch(requestType) {
            case REQUEST_ID_CTN_LOGIN:
                if( LoginAccountDbApi.isAutoLoginAvailable(mCxt) ){
                    final Handler handler = new Handler();
                    requestAutoLogin(REQUEST_ID_ACCOUNT_LOGIN, handler, callType, preSessionIdCa21, preSessionIdCa20);

                } else  {
                    requestAutoLogin(REQUEST_ID_IMORYID_LOGIN, callType);
                }
                return;

            case REQUEST_ID_ACCOUNT_LOGIN:
                // With both the imory login ID and CTN present, the worker thread runs under the
                // IMORYID ID. Its switch has no branch for that ID, so the data set stays null and
                // the result is a failure.
                if( false == TextUtils.isEmpty(UBPrefCommon.getImoryLoginID(mCxt)) &&
                        false == TextUtils.isEmpty(UBPrefCommon.getImoryLoginCTN(mCxt))) {
                    final Handler handler = new Handler();
                    requestAutoLogin(REQUEST_ID_IMORYID_LOGIN, handler, callType, preSessionIdCa21, preSessionIdCa20);

                } else {
                    // Case of NG
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            onRequestCompleted(REQUEST_ID_NONE, null, callOwner, null, null);
                        }
                    });
                }
                return;

            // Any path that reaches here, including NONE and unknown types through the default,
            // ends in a posted failure without a network call.
            case REQUEST_ID_IMORYID_LOGIN:
                // Case of NG
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        onRequestCompleted(REQUEST_ID_NONE, null, callOwner, null, null);
                    }
                });
                return;

            // The worker thread makes no login call for this ID, so onRequestCompleted gets a null
            // data set.
            case REQUEST_ID_KAKAO_LOGIN:
                final Handler handler = new Handler();
                requestAutoLogin(REQUEST_ID_KAKAO_LOGIN, handler, callType, preSessionIdCa21, preSessionIdCa20);
                return;

            case REQUEST_ID_NONE:
            default:
                // Unknown
                requestAutoLogin(REQUEST_ID_IMORYID_LOGIN, callType);
                return;
        }

    }

    /**
     * The ID passed here selects both the login call inside the thread and the account-saving
     * branch in onRequestCompleted.
     */
    private void requestAutoLogin(final int id, final Handler handler, final String callType, final String preSessionIdCa21, final String preSessionIdCa20) {

        Thread thread = new Thread(mThreadGroup, new Runnable() {

            @Override
            public void run() {
                Context context = mCxt;
                UBCaLoginDataSet caLoginDataSet = null;
                // A destroyed manager (null context) or an interrupt from stop() before the run
                // begins ends the thread without posting any result.
                if( null == context || true == Thread.interrupted()){
                    return;
                }

                // This flag is what AutoLogin.requestAutoLogin reads to drop overlapping requests.
                // It is set back to false below, whatever the login outcome.
                UBPrefPhoneShared.setDoingLogin(context, true);

                switch(id) {
                    case REQUEST_ID_KAKAO_LOGIN:
                        // Do nothing
                        break;

                    case REQUEST_ID_CTN_LOGIN:
                    case REQUEST_ID_ACCOUNT_LOGIN:
                        // Both the CTN and ACCOUNT IDs log in with the saved auto-login account.
                        // The final true argument and callType are passed to LoginMgr unchanged.
                        LoginAccountDbApi.LoginAccount acData = LoginAccountDbApi.getAutoLoginAccount(context);
                        caLoginDataSet = LoginMgr.doAccountLogin(context, acData, true, callType);
                        break;

                    default:
                        break;
                }

                UBLog.e("ONEID", "[AutoLoginMgr] 기존 ID 로그인 결과");
                try {
                    // Consumes a pending interrupt from stop() by catching it, and only logs it.
                    // The result is still posted afterward.
                    Thread.sleep(1);

                } catch (InterruptedException e) {
                    UBLog.e("", "auto login thread interrepted. is canceled?");

                } catch (Exception e) {
                }

                UBPrefPhoneShared.setDoingLogin(context, false);

                // Delivery is posted to the handler's thread. It also returns early if destroy()
                // has nulled the context by then.
                if(handler != null) {
                    final UBCaLoginDataSet result = caLoginDataSet;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRequestCompleted(id, result, callType, preSessionIdCa21, preSessionIdCa20);
                        }
                    });
                }
            }

        });
        thread.setName("requestAutoLogin");
        thread.start();

    }

    public void requestManualLogin (Activity act, int requestCode, boolean calltypeOEM) {
        requestManualLogin(act, requestCode, calltypeOEM, false);
    }

    /**
     * Opens UBSelectLoginActivity for a result under requestCode. The extras pass the OEM flag,
     * the request code and the app-call mode through, and a null activity does nothing.
     */
    public void requestManualLogin (Activity act, int requestCode, boolean calltypeOEM, boolean requestAppCallMode) {

        if( act == null) {
            return;
        }
        Intent intent = new Intent(act, UBSelectLoginActivity.class);
        intent.putExtra("LOGIN_FOR_UPLOAD_RECEIVER", true);
        intent.putExtra("calltype", calltypeOEM);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("request_app_call_mode", requestAppCallMode);
        act.startActivityForResult(intent, requestCode);
    }

    private void onRequestCompleted(int id, UBCaLoginDataSet ubCaLoginDataSet, String callType, String preSessionIdCa21, String preSessionIdCa20) {
        UBCaLoginDataSet caLoginDataSet = ubCaLoginDataSet;
        if( null == mCxt )
            return;

        final String calltype = callType;
        if(null != caLoginDataSet) {
            // A data set whose new folder status is "0" is reported as failure right away. It
            // skips the session logout, the account save and the broadcast, but only when a
            // listener is set.
            if("0".equals(caLoginDataSet.getNewFolderUseStatus())) {
                if(null != mListener) {
                    mListener.onCompleted(false, caLoginDataSet, calltype);
                    return;
                }
            }
        }

        boolean isSuccess = false;
        if(null != caLoginDataSet) {
            // Success is decided by the data set's own isLoginSuccess check, not by the ID that
            // was requested.
            if(caLoginDataSet.isLoginSuccess(mCxt)) {
                // 실제로 로그인 성공하여 세션 ID가 발급된 경우만
                // 이전 세션을 로그아웃함.
                UBUtils.sessionLogout(mCxt, preSessionIdCa21, preSessionIdCa20);

                UBLog.d("ksh", "로그인 성공날짜: " + CommonUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
                // Stores the login date as yyMMdd, for example 250301. The minute-precision time
                // above is only logged.
                UBPrefPhoneShared.setLastLoginDateByUser(mCxt, CommonUtil.getCurrentTime("yyMMdd"));
                isSuccess = true;

            } else {
                isSuccess = false;

            }

            // - account 저장
            if ( isSuccess )
            {
                // Uses the hashed password from the response for CTN logins. Account logins
                // instead use the password stored in the auto-login account database.
                String userId 	= 	caLoginDataSet.getUserId();
                String pwd 		= 	caLoginDataSet.getPasswdSha512();
                String imoryId 	= 	caLoginDataSet.getImoryId();

                switch(id){
                    case REQUEST_ID_CTN_LOGIN:
                        //------------------------------------------------------------//
                        // Id 저장. CTN ID 저장되나 Id로 변경
                        AccountUtils.accountAdd(mCxt, userId, pwd, imoryId, "login_type_ctn");
                        break;

                    case REQUEST_ID_ACCOUNT_LOGIN:
                        //------------------------------------------------------------//
                        // AccountAdd
                        LoginAccountDbApi.LoginAccount data = LoginAccountDbApi.getAutoLoginAccount(mCxt);
                        // Reads the account again from the database. It assumes the account still
                        // exists, since the thread used it moments earlier.
                        AccountUtils.accountAdd(mCxt, userId, data.pw, imoryId, "login_type_ctn");
                        break;

                    default:
                        // Do nothing
                        break;
                }


                // Recorded only on success, so a failed attempt leaves the previous call type in
                // place.
                UBUtils.setLoginCallType( mCxt, callType );
            }
        }

        // A web page URL wins over the broadcast unless the result code is 11000 or 11001. In that
        // case the broadcast and onCompleted below are skipped.
        if( null != caLoginDataSet && !TextUtils.isEmpty(caLoginDataSet.getWebViewUrl())
                &&  !"11000".equals(caLoginDataSet.getRT()) && !"11001".equals(caLoginDataSet.getRT())) {
            if(null != mListener) {
                mListener.onAutoLoginResultWebViewUrl(caLoginDataSet);
                return;
            }
        }

        // Receivers of this broadcast get the outcome and the internal-request flag. FailedMsg is
        // always empty on this path.
        Intent intent = new Intent("LoginActivity.LOGIN_RESULT");
        intent.putExtra("LOGIN_EXTRA_LOGIN_MODE", LoginActivity.LOGIN_TYPE_MODE_UBOX);
        intent.putExtra("LoginResult", isSuccess);
        intent.putExtra("FailedMsg", "");
        intent.putExtra("KEY_INTERNAL_LOGIN_TRY", isInternalRequestLogin);
        mCxt.sendBroadcast(intent);
        isInternalRequestLogin = false;

        // 외부 App으로 로그인 지점 방송 송출
        if(isSuccess) {
            // Other apps are notified only after a successful login.
            UBUtils.sendLoginEventForExtraApp(mCxt);
        }

        if(null!= mListener) {
            mListener.onCompleted(isSuccess, caLoginDataSet, calltype);
        }
    }

    /**
     * Interrupting only affects threads that have not yet passed their interrupt check or their
     * sleep. A login call already in progress runs to its end.
     */
    public void stop() {
        if ( mThreadGroup != null ) {
            mThreadGroup.interrupt();
            mThreadGroup = null;
        }
    }

    /**
     * Nulling the context makes pending threads and posted results return early, so no callback
     * reaches a destroyed listener.
     */
    public void destroy() {
        stop();
        mCxt = null;
        mListener = null;
    }

}
