/*
 * Wraps two login managers behind one listener and routes each request by whether
 * OneIdMgr.isOneIdUser reported a OneID user at construction: OneID users go to OneIdLoginMgr and
 * the others to AutoLoginMgr. It shows or hides a touch-locking progress indicator through
 * OnAutoLoginListener around each request. It receives both managers' completion callbacks and
 * clears the stored member info and the CA 2.0 session ID on failure. It then forwards one result
 * to onSendAutoLoginCompleted. finish() destroys both managers, after which requests end in
 * notTryLogin or do nothing.
 */
package lg.uplusbox.model.loginMgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class AutoLogin implements AutoLoginMgr.OnAutoLoginResultListener, OneIdLoginMgr.OnOneIdLoginReslutListener {

    /**
     * Records whether a progress SHOW is pending, so that a HIDE is sent at most once per request.
     * It starts true, so finish() or the first completion sends a HIDE even if no request asked
     * for a SHOW.
     */
    private boolean 							mShowProgressWithTouchLock = true;

    // FOR ONEID
    private boolean 							isOneIdUser = false;

    private OnAutoLoginListener 				mOnAutoLoginListener = null;
    private Activity							mActivity = null;
    private Context 							mContext = null;

    private AutoLoginMgr 						mAutoLoginMgr;
    private OneIdLoginMgr 						mOneIdLoginMgr;

    public static final byte 					LOADING_PROGRESS_HIDE = 0;
    public static final byte 					LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK = 1;

    public static final int 					LOGIN_TYPE_NONE = -1;
    public static final int 					LOGIN_TYPE_IDPW = 0;
    public static final int 					LOGIN_TYPE_IMORYID = 1;
    public static final int 					LOGIN_TYPE_CTN = 2;
    public static final int 					LOGIN_TYPE_KAKAO = 3;

    public static final int 					REQUEST_CODE_CHECK_DUPLICATION_CTN 		= 80;
    public static final int 					REQUEST_CODE_LOGIN 						= 81;
    public static final int 					REQUEST_CODE_JOIN_MEMBER 				= 82;
    public static final int 					REQUEST_CODE_DOC_SHARE_LOGIN 			= 83;
    public static final int						REQUEST_CODE_LOGIN_URL					= 84;

    public static final int 					CTN_LOGIN_RETRY_COUNT = 3;
    public static final long 					CTN_LOGIN_RETRY_DELAY = 1500L;

    public interface OnAutoLoginListener {
        public void onLoadingProgress(byte what);
        public void onSendAutoLoginCompleted(boolean result, UBCaLoginDataSet dataSet);
    }

    /**
     * Builds both managers at once with this object as their listener, whichever one the
     * isOneIdUser check later selects.
     */
    public AutoLogin(Activity mActivity, Context context, OnAutoLoginListener listener) {
        UBLog.d(null, "Enter");
        this.mActivity = mActivity;
        this.mContext = context;
        mOnAutoLoginListener = listener;
        mAutoLoginMgr = new AutoLoginMgr(mContext,this);
        mOneIdLoginMgr = new OneIdLoginMgr(mContext, this);

        // OneID 전환 사용자 여부 판단
        UBLog.d("ONEID", "OneID 전환 사용자 여부 판단");
        isOneIdUser = OneIdMgr.isOneIdUser(mContext);
        UBLog.w("ONEID", "[AutoLogin] onCreate() -  isOneIdUser : " + isOneIdUser);
    }

    /**
     * Same as the other constructor, but also copies isInternalRequestLogin into both managers.
     * AutoLoginMgr puts it into its result broadcast and then resets it to false.
     */
    public AutoLogin(Activity mActivity, Context context, boolean isInternalRequestLogin, OnAutoLoginListener listener) {
        UBLog.d(null, "Enter");
        this.mActivity = mActivity;
        this.mContext = context;
        mOnAutoLoginListener = listener;
        mAutoLoginMgr = new AutoLoginMgr(mContext,this);
        mOneIdLoginMgr = new OneIdLoginMgr(mContext, this);

        // OneID 전환 사용자 여부 판단
        UBLog.e("ONEID", "OneID 전환 사용자 여부 판단");
        isOneIdUser = OneIdMgr.isOneIdUser(mContext);
        UBLog.w("ONEID", "[AutoLogin] onCreate() -  isOneIdUser : " + isOneIdUser);

        mAutoLoginMgr.isInternalRequestLogin = isInternalRequestLogin;
        mOneIdLoginMgr.isInternalRequestLogin = isInternalRequestLogin;
    }


    /**
     * Nulls both managers after destroying them, so later requests see null managers. Also hides
     * any pending progress, which needs mOnAutoLoginListener to be non-null.
     */
    public void finish() {
        UBLog.d(null, "Enter");
        if(mAutoLoginMgr != null) {
            mAutoLoginMgr.destroy();
            mAutoLoginMgr = null;
        }
        if(null != mOneIdLoginMgr) {
            mOneIdLoginMgr.destroy();
            mOneIdLoginMgr = null;
        }
        if(mShowProgressWithTouchLock) {
            mShowProgressWithTouchLock = false;
            mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_HIDE);
        }
    }

    /**
     * A destroyed instance reports false instead of asking the login account database.
     */
    public boolean isAutoLoginAvailable() {
        return (mAutoLoginMgr != null)? mAutoLoginMgr.isAutoLoginAvailable() : false;
    }

    public void requestAutoLogin(boolean showProgressWithTouchLock, String caller) {
        requestAutoLogin(showProgressWithTouchLock, caller, false);
    }

    /**
     * Does nothing unless isLogoutState is true or the shared DoingLogin preference is false.
     * AutoLoginMgr's worker thread sets that preference true while a login is running, so a second
     * call during that time is dropped and gets no callback.
     */
    public void requestAutoLogin(boolean showProgressWithTouchLock, String caller, boolean isLogoutState) {
        UBLog.d(null, "callType :" + caller);

        if(true == isLogoutState || false == UBPrefPhoneShared.getDoingLogin(mContext)) {
            if(isOneIdUser) {
                // 1. OneID Manager 존재 여부 판단
                if(null == mOneIdLoginMgr) {
                    UBLog.e("ONEID", "mOneIdLoginMgr is Null");
                    notTryLogin();
                    return;
                }

                // 2. OneID 사용자 자동 로그인 시, 로그인
                mShowProgressWithTouchLock = showProgressWithTouchLock;
                // The SHOW is sent before the request starts, and the matching HIDE comes from
                // onOneIdLoginComplete or notTryLogin.
                if(mShowProgressWithTouchLock) {
                    mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK);
                }

                // 3. OneID 사용자 자동 로그인 시작
                UBLog.e("ONEID", "OneID 자동 로그인 시작");
                mOneIdLoginMgr.requestOneIdLogin(caller);

            } else {
                // 1. AutoLoginMgr 존재 여부 판단
                if(mAutoLoginMgr == null) {
                    UBLog.e("ONEID", "mAutoLoginMgr is Null");
                    notTryLogin();
                    return;
                }

                // 2. 구 ID 사용자 자동 로그인
                mShowProgressWithTouchLock = showProgressWithTouchLock;
                if(mShowProgressWithTouchLock) {
                    mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK);
                }

                UBLog.e("ONEID", "구 ID 자동 로그인 시작");
                mAutoLoginMgr.requestAutoLogin(caller);
            }
        }
    }

    /**
     * Opens the chosen manager's login screen for the given requestCode. If that manager has been
     * destroyed it returns without any callback, unlike requestAutoLogin.
     */
    public void requestManualLogin(int requestCode, boolean callTypeOEM) {
        UBLog.d(null, "requestCode :" + requestCode + ", callTypeOEM :" + callTypeOEM);

        if(isOneIdUser) {
            // OneID 사용자 수동 로그인
            if(null == mOneIdLoginMgr) {
                return;
            }

            mOneIdLoginMgr.requestManualOneIdLogin(mActivity, requestCode, callTypeOEM);
        } else {
            // 구 ID 사용자 수동 로그인
            if(mAutoLoginMgr == null ) {
                return;
            }

            mAutoLoginMgr.requestManualLogin(mActivity, requestCode, callTypeOEM);
        }
    }

    /**
     * The progress flag is set here, and onOneIdLoginComplete clears it when OneIdLoginMgr reports
     * back.
     */
    public void onRequestImoryID(boolean showProgressWithTouchLock, int requestId, String originID, boolean isChangeLoginInfo) {
        if(null == mOneIdLoginMgr) {
            return;
        }

        mShowProgressWithTouchLock = showProgressWithTouchLock;
        if(mShowProgressWithTouchLock) {
            mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK);
        }

        mOneIdLoginMgr.onRequestImoryID(requestId, originID, isChangeLoginInfo, false);
    }

    public void onRequestConvertNoti(String originId, String oneIdkey, String cai) {
        UBLog.w("ONEID", "[AutoLogin] onRequestConvertNoti() - imoryId : " + originId + ", oneIdKey : " + oneIdkey + ", userId : " + cai);

        if(null == mOneIdLoginMgr) {
            return;
        }

        // Conversion needs both the key and the user ID. The originId may be empty.
        if(TextUtils.isEmpty(oneIdkey) || TextUtils.isEmpty(cai)) {
            return;
        }

        mOneIdLoginMgr.runUBoxidConvertOneId(originId, oneIdkey, cai);
    }

    @Override
    public void onCompleted(final boolean result, UBCaLoginDataSet caLoginDataSet, String caller) {
        // HIDE first, so the indicator closes even if the listener call below throws or starts
        // another screen.
        if(mShowProgressWithTouchLock) {
            mShowProgressWithTouchLock = false;
            mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_HIDE);
        }

        // Print Result code of Server
        if(null != caLoginDataSet) {
            OneIdMgr.sendOneIdToast(mContext, "[서버 Res] ResultCode : " + caLoginDataSet.getRT() + ", userID : " + caLoginDataSet.getUserId());
            UBLog.w("ONEID", "[AutoLogin] onCompleted(), ResultCode : " + caLoginDataSet.getRT() + ", userID : " + caLoginDataSet.getUserId());
        } else {
            OneIdMgr.sendOneIdToast(mContext, "[서버 Res] ResultCode : null");
            UBLog.w("ONEID", "[AutoLogin] onCompleted(), ResultCode : null");
        }

        // On failure, removes the stored member info and the CA 2.0 session ID so that later code
        // does not use a session that was rejected.
        if(!result) {
            UBoxMemberInfoDbApi.deleteAll(mContext);
            UBPrefPhoneShared.setSessionID_CA20(mContext, null);
        }

        // 안심 회원여부 판별
        if(result) {
            // Reads the data set without a null check, because success from AutoLoginMgr is only
            // computed from a non-null data set.
            UBPrefPhoneShared.setSafetyUser(mContext, caLoginDataSet.getSafetyUseYN() );
        }
        mOnAutoLoginListener.onSendAutoLoginCompleted(result, caLoginDataSet);
    }

    @Override
    public void onAutoLoginResultWebViewUrl(UBCaLoginDataSet caLoginDataSet) {
        // When the server sends a web page URL, the server's fixed host is replaced with the
        // mobile web host from preferences and the page opens in UBCommonWebViewActivity. A null
        // data set, or a missing activity to launch from, is reported as failure with caller "U".
        if(null == caLoginDataSet) {
            // 비정상
            onCompleted(false, null, "U");
            return;
        }

        // 웹 호출 필요 시, WebViewUrl 전송
        String url = caLoginDataSet.getWebViewUrl().replace("www.uplusbox.co.kr", UBPrefPhoneShared.getMobileWebHost(mContext));

        Intent intent = new Intent();
        // set class
        intent.setClass(mContext, UBCommonWebViewActivity.class);
        // Only these two pages get the device's Gmail address appended as an extra query
        // parameter.
        if(url.contains("mobileIdChange_ubox") || url.contains("mobileEmailRegist")) {
            url += "&email="+UBUtils.getGmailInfo(mContext);
        }
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_LOGIN_URL);
        intent.putExtra("web_view_title", mContext.getResources().getString(R.string.join_member));

        if(null != mActivity) {
            // The result returns to the host activity under REQUEST_CODE_LOGIN_URL, and no
            // onSendAutoLoginCompleted is sent for this path.
            mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN_URL);
        } else {
            onCompleted(false,null,"U");
        }
    }

    @Override
    public void onOneIdLoginComplete(boolean isSuccess, UBCaLoginDataSet caLoginDataSet, String das_errCode, String errMessage) {
        if(mShowProgressWithTouchLock) {
            mShowProgressWithTouchLock = false;
            mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_HIDE);
        }

        UBLog.w("ONEID", "[AutoLogin] onOneIdLoginComplete() - result : " + isSuccess);
        if(!isSuccess) {
            // Only logs. A DAS error code other than the three listed is logged as a library fault
            // and does not change the result.
            if(null != das_errCode) {
                if( !das_errCode.equals("00000") &&
                    !das_errCode.equals("06001") &&
                    !das_errCode.equals("01003") ) {
                    UBLog.e("ONEID","DAS Lib 장애(" + das_errCode + ") , errMsg : " + errMessage);
                }
            }
        }

        // set ONEID ResultCode
        if("06001".equals(das_errCode)) {
            // For code "06001" the listener always gets a data set carrying that code, even when
            // the login produced none, so it can tell this case apart from a plain failure.
            if(null == caLoginDataSet){
                caLoginDataSet = new UBCaLoginDataSet();
            }
            caLoginDataSet.setOneIdResultCode(das_errCode);
        }

        // 로그인 실패시, DB info 삭제
        if(!isSuccess) {
            // Same cleanup as onCompleted's failure branch, so both manager paths leave the same
            // state after a failed login.
            UBoxMemberInfoDbApi.deleteAll(mContext);
            UBPrefPhoneShared.setSessionID_CA20(mContext, null);
        }

        mOnAutoLoginListener.onSendAutoLoginCompleted(isSuccess, caLoginDataSet);
    }

    /**
     * Ends a request that cannot start because its manager was destroyed. It hides progress,
     * clears the stored member info and the CA 2.0 session, and reports failure with a null data
     * set.
     */
    private void notTryLogin() {
        if(mShowProgressWithTouchLock) {
            mShowProgressWithTouchLock = false;
            mOnAutoLoginListener.onLoadingProgress(LOADING_PROGRESS_HIDE);
        }

        UBoxMemberInfoDbApi.deleteAll(mContext);
        UBPrefPhoneShared.setSessionID_CA20(mContext, null);

        mOnAutoLoginListener.onSendAutoLoginCompleted(false, null);
    }
}
