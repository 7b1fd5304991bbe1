/*
 * Serves as the app's launch entry point, deciding where each launch goes. onCreate reads the
 * OEM-call and external-login flags and runs the base class's permission check; init runs only
 * when that check passes. init copies the intent extras into fields and takes one of two paths. A
 * link type of EXTERNAL_LINK_AUTO_LOGIN starts AutoLogin, and its callback broadcasts the result
 * and finishes. Any other type passes the screen-lock gate and external link routing, then opens
 * the home or title screen. onDestroy sends a failure broadcast when an OEM login request never
 * got past the permission check.
 */
package lg.uplusbox.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priralio.emotionguitestapp.emotionhelper.EmotionHelper;

import java.util.ArrayList;

import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.setting.UBSettingLoginInfoActivity;
import lg.uplusbox.controller.setting.UBSettingTabWebViewActivity;
import lg.uplusbox.external.UBExternalEmptyActivity;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBRequestPermissionActivity;

public class DummyEntryActivity extends UBRequestPermissionActivity{

		/**
		 * Link types read from KEY_EXTERNAL_LINK_ACTIVITY. Values 1 to 7 are started by
		 * checkGoLinkActivity and 11 runs auto login in init. 0 and any other value, including 8
		 * to 10, which no switch case here handles, go on to the normal home or title launch.
		 */
		public static final int EXTERNAL_LINK_ACTIVITY_NONE = 0;
		public static final int EXTERNAL_LINK_ACTIVITY_LOGIN = 1;		//빠른로그인
		public static final int EXTERNAL_LINK_ACTIVITY_LOGOUT = 2; 		//로그아웃
		public static final int EXTERNAL_LINK_ACTIVITY_EVENT = 3;		// 이벤트 WebView
		public static final int EXTERNAL_LINK_ACTIVITY_NOTICE = 4;		// 공지사항 WebView
		public static final int EXTERNAL_LINK_ACTIVITY_SERVICE = 5;		// 서비스안내 WebView
		public static final int EXTERNAL_LINK_ACTIVITY_EVENT_DETAIL = 6;	// 이벤트/프로모션 상세
		public static final int EXTERNAL_LINK_ACTIVITY_CONTENTS_STORE = 7;	// 컨텐츠홈
        public static final int EXTERNAL_LINK_CLOUD_GALLERY = 8;			// Gallery
        public static final int EXTERNAL_LINK_CLOUD_MOVIE = 9;				// Movie
        public static final int EXTERNAL_LINK_CLOUD_DOCUMENT = 10;			// Document
        public static final int EXTERNAL_LINK_AUTO_LOGIN = 11;				// 자동 로그인

		/**
		 * Extra keys for the launching intent. onCreate reads the OEM-call and external-login
		 * flags, and init copies the rest into the fields below.
		 */
		public static final String KEY_EXTERNAL_LOGIN_REQUEST = "KEY_EXTERNAL_LOGIN_REQUEST";
        public static final String KEY_EXTERNAL_OEM_CALL = "KEY_EXTERNAL_OEM_CALL";
		public static final String KEY_EXTERNAL_LINK_ACTIVITY = "KEY_EXTERNAL_LINK_ACTIVITY";
		public static final String KEY_EXTERNAL_LINK_URL = "KEY_EXTERNAL_LINK_URL";
		public static final String KEY_EXTERNAL_LINK_TYPE = "KEY_EXTERNAL_LINK_TYPE";
		public static final String KEY_EXTERNAL_LINK_TITLE = "KEY_EXTERNAL_LINK_TITLE";
		public static final String KEY_EXTERNAL_LINK_GUIDE_TYPE = "KEY_EXTERNAL_LINK_GUIDE_TYPE";
		public static final String KEY_EXTERNAL_LINK_IMORYID = "KEY_EXTERNAL_LINK_HASH_IMORYID";
		public static final String KEY_EXTERNAL_LINK_PACKAGE = "KEY_EXTERNAL_LINK_PACKAGE";

    /**
     * Makes init pass service code "U" instead of "O" to auto login and is also passed to the
     * AutoLogin constructor.
     */
    public static final String KEY_INTERNAL_LOGIN_REQUEST = "KEY_INTERNAL_LOGIN_REQUEST";

		/**
		 * These defaults hold only until init runs. After that, every string field is whatever
		 * getStringExtra returns, which is null when the extra is absent.
		 */
		private int mExternalLinkType = EXTERNAL_LINK_ACTIVITY_NONE;
		private String mExternalUrl = "";
		private int mExternalViewType = -1;
		private String mExternalViewTitle = "";
		private String mExternalGuideLinkType = "";
		private String mExternalEncodedImoryId = "";
		private String mExternalAppPackage = "";
        private boolean mExternalIsOemCall = false;

        private Context mContext;
        private ArrayList<ServerUploadSendDataSet> mUploadList;

        private AutoLogin mAutoLogin = null;

        private boolean isInternalLoginRequest = false;
        private boolean isExternalLoginRequest = false;
        private EmotionHelper mHelper = null;

        /**
         * Starts true and is cleared only at the top of init. When onCreate returns after a failed
         * permission check it stays true, which is what triggers the failure broadcast in
         * onDestroy.
         */
        private boolean mIsPermissionError = true;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

            UBLog.e("", "DummyEntryActivity onCreate");

            // Read before the permission check because onDestroy needs these flags even when init
            // never runs.
            mExternalIsOemCall = getIntent().getBooleanExtra(KEY_EXTERNAL_OEM_CALL, false);

            isExternalLoginRequest = getIntent().getBooleanExtra(KEY_EXTERNAL_LOGIN_REQUEST, false);

            // When the check returns false, init is not called and the activity is left open.
            if(checkPermissionAndSDK() == false){
                return;
            }else{
                init();
            }

		}

        @Override
    public void init(){
        Intent intent = getIntent();
        // Cleared before the null-intent finish, so finishing at that point does not send the
        // failure broadcast from onDestroy.
        mIsPermissionError = false;

        if(intent == null){
            finish();
            return;
        }

        mContext = this;

        if( getIntent() != null ){
            mExternalLinkType = getIntent().getIntExtra(KEY_EXTERNAL_LINK_ACTIVITY, EXTERNAL_LINK_ACTIVITY_NONE);
            mExternalUrl = getIntent().getStringExtra(KEY_EXTERNAL_LINK_URL);
            mExternalViewType = getIntent().getIntExtra(KEY_EXTERNAL_LINK_TYPE, -1);
            mExternalViewTitle = getIntent().getStringExtra(KEY_EXTERNAL_LINK_TITLE);

            mExternalGuideLinkType = getIntent().getStringExtra(KEY_EXTERNAL_LINK_GUIDE_TYPE);
            mExternalEncodedImoryId = getIntent().getStringExtra(KEY_EXTERNAL_LINK_IMORYID);
            mExternalAppPackage = getIntent().getStringExtra(KEY_EXTERNAL_LINK_PACKAGE);
            mExternalIsOemCall = getIntent().getBooleanExtra(KEY_EXTERNAL_OEM_CALL,false);

            isInternalLoginRequest = getIntent().getBooleanExtra(KEY_INTERNAL_LOGIN_REQUEST, false);
        }

        // The auto-login path skips the screen lock and link routing. The activity stays open
        // until the listener calls onAutoLoginCompleted, which always calls finish.
        if( EXTERNAL_LINK_AUTO_LOGIN == mExternalLinkType ) {
            mAutoLogin = new AutoLogin(this, this, isInternalLoginRequest, new AutoLogin.OnAutoLoginListener(){

                @Override
                public void onSendAutoLoginCompleted(boolean isLoginSuccess, UBCaLoginDataSet caLoginDataset) {
                    onAutoLoginCompleted(isLoginSuccess, caLoginDataset);
                }

                @Override
                public void onLoadingProgress(byte result) {
                }
            });

            String sService = "O";
            if( isInternalLoginRequest ) sService = "U";
            // Sends "O" by default, or "U" when the internal login flag was set.
            mAutoLogin.requestAutoLogin(false, sService);

        }else {

            boolean useScreenLock = true;
            // false counts only once the PIN was passed (the PIN screen relaunches with it).
            useScreenLock = intent.getBooleanExtra("EXTRA_ENTRY_CHECK_LOCK", useScreenLock) || !UBPrefPhoneShared.getScreenLockDecodeSetting(this);

            // Example: the extra is absent, so it defaults to true and the lock is shown when the
            // lock state is on. If the PIN screen relaunches with false and the decode setting is
            // true, useScreenLock is false and the launch continues. If the decode setting is
            // false, the lock is shown again regardless of the extra.
            if (UBUtils.getLockState(this) && useScreenLock) {
                if (intent != null) {
                    // Points the original intent, with all its extras, back at this activity
                    // before handing it to the lock screen.
                    intent.setClass(this, this.getClass());
                    UBUtils.callScreenLock(DummyEntryActivity.this, intent);
                }
                finish();
                return;
            }

            //외부 호출일 경우
            if (checkGoLinkActivity(mExternalLinkType)) {
                // Reached both when a link target was started and when an event-detail request was
                // dropped. In either case no home or title screen is opened.
                finish();
                return;
            }


            // Created only on this normal launch path, so on the auto-login and routed paths
            // mHelper stays null; onBackPressed and onDestroy check for that.
            mHelper = new EmotionHelper(this);
            if (mHelper != null) {
                mHelper.loadEvent("TYPE_SPLASH");
            }
            String subData = intent.getStringExtra("SUB_LAUNCH_DATA");
            String action = intent.getAction();

            boolean isHomeIntent = intent.getBooleanExtra("HOME", false);

            // The "HOME" extra brings an existing home screen forward using CLEAR_TOP with
            // SINGLE_TOP. Without it, the title screen is started with NEW_TASK and CLEAR_TOP.
            if (isHomeIntent == true) {
                Intent homeIntent = new Intent();
                homeIntent.setClass(DummyEntryActivity.this, UBHomeMainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                DummyEntryActivity.this.startActivity(homeIntent);
            } else {
                Intent newIntent = new Intent();
                newIntent.setClass(DummyEntryActivity.this, TitleActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DummyEntryActivity.this.startActivity(newIntent);
            }
            // Finishes after either start, so this activity never stays on the back stack.
            DummyEntryActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the helper's UI before the default back handling; skipped when the helper was
        // never created.
        if (mHelper != null) {
            mHelper.unLoadEmotionGUI();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
            if (mHelper != null) {
                mHelper.unBindEmotionGUIService();
            }
            super.onDestroy();
        UBLog.e("", "Dummy onDestroy");

        // Fires only when all three hold: an OEM caller, an external login request, and init never
        // having run. Each listed package then gets extra_result false. On the auto-login path
        // init has already cleared the flag, so onAutoLoginCompleted's broadcast is not duplicated
        // here.
        if(mExternalIsOemCall && mIsPermissionError && isExternalLoginRequest) {
            Intent i = new Intent();
            i.setAction("lg.uplusbox.intent.action.RESPONSE_COMMON_SESSION_ID");

            i.putExtra("extra_result", false);

            for(int c = 0; c < UBUtils.LGE_APPS_COMMON_SESSION_ID.length; c++){
                i.setPackage(UBUtils.LGE_APPS_COMMON_SESSION_ID[c]);
                sendBroadcast(i);
            }
        }
    }

    /**
     * Returns false only for the default case, letting init continue to the normal launch. An
     * event-detail request with an unmatched guide type, or an APP target that resolves to
     * nothing, returns true without starting anything, so init just finishes.
     */
    private boolean checkGoLinkActivity(int externalLinkType){
        boolean result = true;
        Intent i = null;
        switch(externalLinkType){
            case EXTERNAL_LINK_ACTIVITY_LOGIN:
                i = new Intent(DummyEntryActivity.this, UBSelectLoginActivity.class);
                i.putExtra("LOGIN_EXTRA_EXTERNAL_LOGIN_MODE", true);
                i.putExtra("LOGIN_EXTRA_PACKAGE_NAME", mExternalAppPackage);
                startActivity(i);
                break;
            case EXTERNAL_LINK_ACTIVITY_LOGOUT:
                i = new Intent(DummyEntryActivity.this, UBSettingLoginInfoActivity.class);
                i.putExtra("LOGINFO_EXTERNAL_APP", true);
                startActivity(i);
                break;
            case EXTERNAL_LINK_ACTIVITY_EVENT:
            case EXTERNAL_LINK_ACTIVITY_NOTICE:
                i = new Intent(DummyEntryActivity.this, UBCommonWebViewActivity.class);
                i.putExtra("web_view_url", mExternalUrl);
                i.putExtra("web_view_type", mExternalViewType);
                i.putExtra("web_view_title", mExternalViewTitle);
                startActivity(i);
                break;
            case EXTERNAL_LINK_ACTIVITY_SERVICE:
                i = new Intent(DummyEntryActivity.this, UBSettingTabWebViewActivity.class);
                startActivity(i);
                break;
            case EXTERNAL_LINK_ACTIVITY_EVENT_DETAIL:

                // "APP".equals is safe when the guide type extra was absent and null. In that case
                // the request falls through to the final else and is dropped.
                if( "APP".equals(mExternalGuideLinkType) ){

                    i = new Intent();
                    // For APP links, mExternalUrl is passed to ScreenNumber.getLaunchIntent to
                    // pick the in-app screen.
                    i = ScreenNumber.getLaunchIntent(this, mExternalUrl);

                    if (i == null) return true;

                }else if( "URL".equals(mExternalGuideLinkType)
                        || "EVENT".equals(mExternalGuideLinkType)
                        || "NOTE".equals(mExternalGuideLinkType) ){

                    i = new Intent(DummyEntryActivity.this, UBCommonWebViewActivity.class);
                    i.putExtra("web_view_url", mExternalUrl);
                    i.putExtra("web_view_type", mExternalViewType);
                    i.putExtra("web_view_title", mExternalViewTitle);

                }else{
                    return true;
                }
                startActivity(i);
                break;
            case EXTERNAL_LINK_ACTIVITY_CONTENTS_STORE:
                // The content home link hands only the hashed id on to the empty external
                // activity.
                i = new Intent(DummyEntryActivity.this, UBExternalEmptyActivity.class);
                i.putExtra("hash_imory_id", mExternalEncodedImoryId);
                startActivity(i);
                break;
            default :
                result = false;
                break;
        }
        return result;
    }


    ////////////////////////// Oem Call //////////////////////////////
    public void onAutoLoginCompleted(boolean isLoginSuccess, UBCaLoginDataSet caLoginDataset){
        // OEM callers get a session-ID reply. A OneID user gets the getDasSSOKey value, and any
        // other user gets the session stored for CLOUDAUTH_SERVER_20.
        if(mExternalIsOemCall)
        {
            String sessionId = null;
            if(isLoginSuccess){
                if(OneIdMgr.isOneIdUser(mContext))
                {
                    sessionId = UBPrefPhoneShared.getDasSSOKey(mContext);
                }
                else
                {
                    sessionId = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_20);
                }

                responseSessionId(true, sessionId);
            }else{
                // sessionId is still null here, but responseSessionId attaches it only when the
                // result is ok.
                responseSessionId(false, sessionId);
            }
            finish();
        }else{
            // Non-OEM callers hear only about failure, and only when UBUtils.RequestUBoxLogin is
            // non-empty; success sends nothing here. Catching every exception means finish below
            // is always reached.
            try {
                if(!isLoginSuccess) // 로그인 실패 결과를 전송
                {
                    if( UBUtils.RequestUBoxLogin.isEmpty() == false )
                    {
                        Intent i = new Intent();
                        i.setAction("lg.uplusbox.intent.action.RESPONSE_UBOX_LOGIN");
                        i.putExtra("extra_result", false);

                        for (int c = 0; c < UBUtils.LGE_APPS_RESPONSE_LOGIN.length; c++){
                            i.setPackage(UBUtils.LGE_APPS_RESPONSE_LOGIN[c]);
                            sendBroadcast(i);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Builds one reply intent and broadcasts it to each package in the session-ID list. userId
     * comes from the OneID or plain user preference. Example: stored old id "A" and current id "B"
     * give imoryChanged true, while a null current id gives false. Session, user, imory id, hold
     * time 0 and a true result are attached only when isResultOk; otherwise only extra_result
     * false is added.
     */
    public void responseSessionId(boolean isResultOk, String sessionId)
    {
        String userId = null;
        String oldImoryId = null;
        String currentImoryId = null;
        boolean imoryChanged = false;

        if(OneIdMgr.isOneIdUser(mContext)){
            userId = UBPrefPhoneShared.getOneID(mContext);
        }else{
            userId = UBPrefPhoneShared.getUserID(mContext);
        }

        oldImoryId = UBPrefCommon.getOldImoryId(mContext);
        currentImoryId = UBUtils.getMyImoryId(mContext, true);

        if(currentImoryId != null && !(currentImoryId.equals(oldImoryId))){
            imoryChanged = true;
        }

        Intent i = new Intent();
        i.setAction("lg.uplusbox.intent.action.RESPONSE_COMMON_SESSION_ID");
        i.putExtra("extra_imory_changed", imoryChanged);
        i.putExtra("extra_supported_oem", true);

        if(isResultOk)
        {
            i.putExtra("extra_session_id", sessionId);
            i.putExtra("extra_user_id", userId);
            i.putExtra("extra_imory_id", UBUtils.getMyImoryId(mContext, true));
            i.putExtra("extra_session_hold_time", 0);
            i.putExtra("extra_result", true);
        }
        else
        {
            i.putExtra("extra_result", false);
        }

        // The same intent is retargeted with setPackage and sent once per package; an empty list
        // sends nothing.
        for(int c = 0; c < UBUtils.LGE_APPS_COMMON_SESSION_ID.length; c++){
            i.setPackage(UBUtils.LGE_APPS_COMMON_SESSION_ID[c]);
            mContext.sendBroadcast(i);
        }
    }

}
