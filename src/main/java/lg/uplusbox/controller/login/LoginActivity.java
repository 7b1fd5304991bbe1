/*
 * Runs the sign-in flow as a dimmed screen. onCreate reads intent extras into fields and launches
 * one of three screens: the select-login screen, a CTN login request, or an ID/PW page built by
 * OneIdDasApi. Their outcomes come back through onActivityResult, keyed by request code. A DAS
 * success stores OneID data and calls AutoLogin.onRequestImoryID, while an old ID/PW reply starts
 * LoginAsyncTask, which may hand off to UBMigrationAsyncTask. A successful server or auto-login
 * passes through showOneIdChangeDialog and loginResultSuccess, then loginSuccess routes by mType
 * and finishes; server failures go through loginResultFailed. Background tasks share state with
 * the UI only through outer fields, static UBUtils fields and preferences, and announce results
 * with LOGIN_RESULT_ACTION broadcasts.
 */
package lg.uplusbox.controller.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.UBRootFolderID;
import lg.uplusbox.UBoxTools.UTUBoxToolsInit;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.gcm.CommonUtil;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.setting.UBSettingActivity;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumActivity;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.controller.trash.UBTrashActivity;
import lg.uplusbox.model.XmlUtils.XmlParser;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdLoginMgr;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.loginMgr.OneIdServerApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.migration.UBMgContents;
import lg.uplusbox.model.network.migration.UBMgNetworkResp;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;
import lg.uplusbox.model.network.mymedia.dataset.OneIdUBoxMemberInfoDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosGradeDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBactStatisticsApi;

/**
 * The public string constants are intent extra keys and broadcast actions that other classes can
 * use. REQUEST_CODE_JOIN and REQUEST_CODE_OPENAPI_LOGIN are public static but not final, so any
 * class can change them at run time.
 */
public class LoginActivity extends Activity
{
    private static final String PACKAGE_NAME = "LoginActivity";
    public static final String REQUEST_CODE = "request_code";
    public static final String ACTIVITY_TYPE = "type";
    public static final String TAG_UTIL_BACKUP = "util_backup" ;
    public static final String REQUEST_APP_CALL_MODE = "request_app_call_mode";
    public static final String ACTIVITY_CALL_PATH = "CallPath";
    public static final String CALL_TYPE_OEM = "calltype";
    /**
     * onActivityResult handles this code by starting auto-login, but only when the stored ID and
     * CTN preferences are both non-empty and UBUtils.getLoginType returns 1.
     */
    public static int REQUEST_CODE_JOIN = 16;


    private Context mContext;
    /**
     * Screen type from the ACTIVITY_TYPE extra. It is never null after onCreate, because a missing
     * extra becomes "". It picks the target screen in getActivityTypeIntent and the result
     * handling in onBackPressed and loginSuccess.
     */
    private String mType;
    private String mCallPath;
    private boolean mIsForUpload = false;
    /**
     * Set from the CALL_TYPE_OEM extra. It chooses call type "O" instead of "D" for both server
     * requests in LoginAsyncTask and for auto-login in onActivityResult.
     */
    private boolean mIsOEMCall = false;
    private boolean mIsAppCallMode = false;
    /**
     * Holds the running ID/PW login so onBackPressed can cancel it. LoginAsyncTask.onPostExecute
     * sets it back to null.
     */
    private LoginAsyncTask mLoginAsyncTask;
    private int mRequestCode;

    /**
     * Sent by LoginAsyncTask and UBMigrationAsyncTask. Each broadcast carries
     * LOGIN_EXTRA_LOGIN_MODE set to LOGIN_TYPE_MODE_UBOX, LOGIN_EXTRA_APP_LOGIN "U" and
     * LOGIN_EXTRA_RESULT, plus LOGIN_EXTRA_FAIL_MSG on failure.
     */
    public static final String LOGIN_RESULT_ACTION = "LoginActivity.LOGIN_RESULT";
    public static final String LOGOUT_ACTION = "LoginActivity.LOGOUT";

    public static final String LOGIN_EXTRA_LOGIN_MODE = "LOGIN_EXTRA_LOGIN_MODE";
    public static final String LOGIN_EXTRA_APP_LOGIN = "LOGIN_EXTRA_APP_LOGIN";

    public static final String LOGIN_EXTRA_RESULT = "LoginResult";
    public static final String LOGIN_EXTRA_FAIL_MSG = "FailedMsg";
    /**
     * Also used as a broadcast action. It is sent when the user backs out, and when a DAS reply
     * arrives with no RESULT extra.
     */
    public static final String LOGIN_EXTRA_USER_CANCEL = "lg.uplusbox.intent.action.LOGIN_EXTRA_USER_CANCEL";

    public static final int LOGIN_TYPE_MODE_UBOX = 1;
    public static final int LOGIN_TYPE_MODE_ONEID = 2;


    public static final String LOGIN_EXTRA_LOGIN_FAILED = "lg.uplusbox.intent.action.LOGIN_EXTRA_LOGIN_FAILED";

    public static final String LOGIN_EXTRA_CALL_IDPW_LOGIN = "LOGIN_EXTRA_CALL_IDPW_LOGIN";
    /**
     * Filled with SERVICE_USER_ID when DAS returns CALL_OLD_LOGIN, just before the ID/PW login
     * starts.
     */
    public String mOldLoginID = "";

    private boolean mIsIdPwLoginCall = false;

    /**
     * When true, onDestroy reports a failed login to each package in
     * UBUtils.LGE_APPS_RESPONSE_LOGIN, provided UBoxMemberInfoDbApi.didLogin is false.
     */
    private boolean mIsExternalMode = false;
    private String mExternalPackageName = "";

    public static final String LOGIN_EXTRA_EXTERNAL_LOGIN_MODE = "LOGIN_EXTRA_EXTERNAL_LOGIN_MODE";
    public static final String LOGIN_EXTRA_PACKAGE_NAME = "LOGIN_EXTRA_PACKAGE_NAME";

    public static final String LOGIN_EXTRA_DAS_CTN_LOGIN = "LOGIN_EXTRA_DAS_CTN_LOGIN";
    public static final String KEY_INTERNAL_LOGIN_TRY = "KEY_INTERNAL_LOGIN_TRY";

    public static final String KEY_ENTRYPOINT_GNB = "KEY_ENTRYPOINT_GNB";

    /**
     * When false, loginSuccess only returns RESULT_OK and finishes. Only a true value lets it open
     * the screen chosen by mType.
     */
    private boolean mIsEntryFromGNB = false;


    public static int REQUEST_CODE_OPENAPI_LOGIN = 0xFF;

    private boolean mParam;

    private OneIdChangePopup nonOneIdUser = null;
    /**
     * Created in onCreate with a listener that forwards to onAutoLoginCompleted, and finished in
     * onDestroy.
     */
    private AutoLogin mAutoLogin = null;

    private OneIdAgainLoginPopup oneIdUser = null;

    /**
     * Holds the listener passed to UBRootFolderID.setRootFolderID; each loginResultSuccess call
     * replaces it.
     */
    private UBRootFolderID.UBSetRootFolderIdListener mRootFolderIDListener = null;

    /**
     * Set while the login-block popup is shown, and set back to null when its button or a cancel
     * closes it.
     */
    private UBLoginBlockInfoPopup mUBLoginBlockInfoPopup = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Only API level 26 gets an unspecified orientation; every other release is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mContext = this;

        Intent intent = getIntent();
        mType = intent.getStringExtra(ACTIVITY_TYPE);
        mCallPath = intent.getStringExtra(ACTIVITY_CALL_PATH);
        mIsOEMCall = intent.getBooleanExtra(CALL_TYPE_OEM, false);
        mIsAppCallMode = intent.getBooleanExtra(REQUEST_APP_CALL_MODE, false);
        // Missing extras become empty strings, so the many mType.equals calls here and in later
        // callbacks never dereference null.
        if(mType == null) {
            mType = "";
        }
        if(mCallPath == null) {
            mCallPath = "";
        }

        mParam =  intent.getBooleanExtra("param1", false);
        mRequestCode = intent.getIntExtra(REQUEST_CODE,0);

        mIsForUpload = intent.getBooleanExtra("LOGIN_FOR_UPLOAD_RECEIVER", false);
        mIsIdPwLoginCall = intent.getBooleanExtra(LOGIN_EXTRA_CALL_IDPW_LOGIN, false);

        mIsExternalMode = intent.getBooleanExtra(LOGIN_EXTRA_EXTERNAL_LOGIN_MODE, false);
        mExternalPackageName = intent.getStringExtra(LOGIN_EXTRA_PACKAGE_NAME);

        // The value goes into a static UBUtils field, so this intent overrides any earlier value
        // process-wide. The same flag also picks the login branch at the end of onCreate.
        UBUtils.mIsDasCTNLogin = intent.getBooleanExtra(LOGIN_EXTRA_DAS_CTN_LOGIN, false);

        mIsEntryFromGNB = intent.getBooleanExtra(KEY_ENTRYPOINT_GNB, false);

        // A fresh LayoutParams replaces the window attributes with only dim-behind at 0.6, so
        // whatever is under this screen is darkened.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;

        getWindow().setAttributes(lp);

        setContentView(R.layout.login_activity);

        UBLog.e("ONEID", "[LoginActivity] onCreate() - call ACTIVITY_TYPE : " + mType);
        UBLog.e("ONEID", "로그인 화면 호출");

        // The stored cloud root folder ID is reset to -1 each time this screen starts.
        // loginResultSuccess calls UBRootFolderID.setRootFolderID after login.
        UBPrefPhoneShared.setCloudRootFolderID(this, -1L);


        // Progress ticks are ignored. On completion, onAutoLoginCompleted runs first and may open
        // the OneID change popup or start the root folder lookup. Only on success does
        // executeLoginSucceeded then apply the backup and safety settings.
        mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {

            @Override
            public void onLoadingProgress(byte progress) { }

            @Override
            public void onSendAutoLoginCompleted(boolean success, UBCaLoginDataSet loginDataSet) {
                UBLog.d(PACKAGE_NAME, "onSendAutoLoginCompleted succeeded: " + success);
                onAutoLoginCompleted(success, loginDataSet);

                //자동로그인으로 로그인이 성공했을 떄 선물함기능 세팅.
                if(success) {
                    executeLoginSucceeded();
                }
            }
        });

        // Picks the first screen. The ID/PW call flag leads to the select-login screen only when
        // the DAS CTN flag is off; the CTN flag starts a CTN login; with neither flag set, the
        // ID/PW page opens with an empty ID. Example: both flags true gives the CTN request,
        // because the first test requires CTN to be false.
        if(mIsIdPwLoginCall && !UBUtils.mIsDasCTNLogin){
            callSelectLoginActivity();
        }else if(UBUtils.mIsDasCTNLogin){
            callCTNLoginRequest();
        }else{
            callLoginPageWithID("");
        }
    }

    /**
     * 로그인 성공시,
     */
    private void executeLoginSucceeded(){

        // Runs once. The default-on flag is cleared as the all-folder backup selection is switched
        // on, so later logins skip this block.
        if(UBPrefPhoneShared.getAutoBackupAllFolderListDefaultOn(mContext)){

            //로그인전에 기본으로 설정된 전체폴더 백업설정값을 삭제하고 전체폴더 백업을 설정한다.
            UBPrefPhoneShared.setAutoBackupAllFolderListDefaultOn(mContext, false);
            UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
        }

        //선물함 사용자일 경우에만 동작.
        if(UBPrefPhoneShared.getSafetyUser(mContext).toUpperCase().equalsIgnoreCase("Y")){

            // Reached only when the stored safety flag is Y, compared without case.
            // getAutoBackupContentOnFirstCheck then decides whether UBUtils turns safety
            // auto-backup on.
            if(UBPrefPhoneShared.getAutoBackupContentOnFirstCheck(mContext)) {
                UBUtils.setSafetyAutoBackupOn(mContext);
            }

            if(UBPrefPhoneShared.getSafetyGuideDisplay(mContext)){
                UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext);
            }
        }

    }

    @Override
    public void onDestroy(){
        // A screen that closes while didLogin is false still reports a failed login to external
        // callers. AutoLogin is released before the activity is torn down.
        if(!UBoxMemberInfoDbApi.didLogin(this)) {
            responseExternalLoginResult();
        }

        if(mAutoLogin != null) {
            mAutoLogin.finish();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Results are set before super.onBackPressed finishes the activity, because a result set
        // after finishing is not delivered. "shutcut" sets RESULT_OK, the widget types set it and
        // finish at once, and "extra_external_account_sync" adds booleanResult true.
        if(mType.equals("shutcut")) {
            setResult(RESULT_OK);
        }

        if(mType.equals("freemoviechannel") || mType.equals("makingfilm") || mType.equals("livechannel") || mType.equals("contentsshare") || mType.equals("sharinghome") || mType.equals("starmonopoly")) {
            UBLog.d("", "onBackPressed()   mType : " + mType);
            setResult(RESULT_OK);
            finish();
        }

        if("extra_external_account_sync".equals(mType)){
            Intent val = new Intent();
            val.putExtra("booleanResult", true);
            setResult(RESULT_OK, val);
        }

        super.onBackPressed();
        // Cancelling also sets the task's own flag. If the server call returns later,
        // doInBackground stores nothing and sends no broadcast. The cancel broadcast goes out for
        // every screen type.
        if(mLoginAsyncTask != null) {
            mLoginAsyncTask.cancel();
        }
        Intent intent = new Intent();
        intent.setAction(LOGIN_EXTRA_USER_CANCEL);
        sendBroadcast(intent);
    }


    /**
     * Handles a failed server login. OneID users, or a null dataset, get a toast and the
     * select-login screen; the toast uses default text when the message is empty. RT 11000 shows
     * OneIdAgainLoginPopup. Any other code shows the login-block popup if its preference is set,
     * and otherwise returns to select-login.
     */
    private void loginResultFailed(String failMsg, UBCaLoginDataSet loginDataSet) {
        UBLog.w("ONEID", "[LoginActivity] loginResultFailed(), failMsg : " + failMsg);

        if(OneIdMgr.isOneIdUser(this)) {
            Isaac.makeToast(LoginActivity.this, TextUtils.isEmpty(failMsg)? "서버에서 응답이 없습니다" : failMsg, Toast.LENGTH_SHORT).show();
            callSelectLoginActivity();
        }
        else {
            if(loginDataSet == null) {
                Isaac.makeToast(LoginActivity.this, TextUtils.isEmpty(failMsg)? "서버에서 응답이 없습니다" : failMsg, Toast.LENGTH_SHORT).show();
                callSelectLoginActivity();
            }
            else {
                // For RT 11000 the popup takes the place of the select-login screen. On dismiss
                // the activity finishes only when the popup reports getIsCloseActivity; otherwise
                // it stays open.
                if("11000".equals(loginDataSet.getRT())) {
                    // A dialog must not be shown from an activity that is already finishing, so
                    // both popup paths return early here.
                    if(isFinishing()) {
                        return;
                    }
                    oneIdUser = new OneIdAgainLoginPopup(this, false);
                    oneIdUser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            oneIdUser.dismiss();
                            if(oneIdUser.getIsCloseActivity()) {
                                finish();
                            }
                        }
                    });
                    oneIdUser.show();
                }
                else {

                    //로그인 차단 안내 팝업 노출
                    if(UBPrefPhoneShared.getLoginBlockPopupVisible(this)) {
                        if(isFinishing()) {
                            return;
                        }
                        // This path returns before the logs and toast below, so a blocked user
                        // sees only the popup. runLoginBlockInfoPopup finishes the activity
                        // itself.
                        runLoginBlockInfoPopup();
                        return;
                    } else {
                        // The empty message is replaced here because the toast after this branch
                        // reads failMsg. That toast runs after callSelectLoginActivity has already
                        // started finishing the activity.
                        if(TextUtils.isEmpty(failMsg)) {
                            failMsg = "서버에서 응답이 없습니다";
                        }
                        callSelectLoginActivity();
                    }
                }
                // Reached after both the 11000 popup and the select-login branch. The 11000 path
                // gets no default text, so its toast shows failMsg exactly as it was passed in.
                OneIdMgr.sendOneIdToast(this, "[서버 Res] ResultCode : "+ loginDataSet.getRT() + ", userID : " + loginDataSet.getUserId());
                UBLog.w("ONEID", "[LoginActivity] loginResultFailed(), ResultCode : "+ loginDataSet.getRT() + ", userID : " + loginDataSet.getUserId());

                Isaac.makeToast(LoginActivity.this, failMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
    >> 응답 코드가 11001이면 OneID 전환 안내 Popup을 띄운다.
    */
    private void showOneIdChangeDialog(UBCaLoginDataSet loginDataSet)
    {
        // Returns at once if the activity is finishing. Otherwise a request-only
        // CiInfoRequestAsyncTask starts first, so CI, EntryNo and CTN are fetched and stored in
        // the background while the popup decision is made.
        if (isFinishing()) {
            return;
        }
        //로그인 성공 후, 다이얼로그 표시전에 CI, EntryNo 값을 서버에 요청한다.
        new CiInfoRequestAsyncTask(LoginActivity.this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // OneIdChangePopup appears only for RT 11001 with the popup preference still on. Any other
        // code, a null dataset or a switched-off preference goes straight to loginResultSuccess.
        if(loginDataSet != null && "11001".equals(loginDataSet.getRT())) {
            OneIdMgr.sendOneIdToast(this, "[서버 Res] ResultCode : "+ loginDataSet.getRT() + ", userID : " + loginDataSet.getUserId());
            UBLog.w("ONEID", "[LoginActivity] showOneIdChangeDialog(), ResultCode : "+ loginDataSet.getRT() + ", userID : " + loginDataSet.getUserId());
            if(UBPrefPhoneShared.getOneIdChangePopupvisibility(this)) {
                nonOneIdUser = new OneIdChangePopup(this, false, UBPrefPhoneShared.getUboxUserName(this));
                // Cancelling records the time and switches the popup preference off, so the next
                // 11001 login skips the popup. Android still calls the dismiss listener
                // afterwards.
                nonOneIdUser.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        UBPrefPhoneShared.setPopupViewSaveTime(mContext, System.currentTimeMillis());
                        UBPrefPhoneShared.setOneIdChangePopupvisibility(mContext, false);
                        dialogInterface.dismiss();
                    }
                });
                nonOneIdUser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        nonOneIdUser.dismiss();
                        // Close button: the login completes and member info is refreshed in the
                        // background. Any other dismissal starts CiInfoRequestAsyncTask with
                        // isJust false. Its onPostExecute opens the conversion page, or completes
                        // the login if the member info request failed.
                        if(nonOneIdUser.isCloseBtnClick()) {
                            loginResultSuccess();

                            new CiInfoRequestAsyncTask(LoginActivity.this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else {
                            new CiInfoRequestAsyncTask(LoginActivity.this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
                nonOneIdUser.show();
            }
            else {
                loginResultSuccess();
            }
        }
        else {
            loginResultSuccess();
        }
    }

    /**
     * 최종 로그인 절차 완료 후 작업
     */
    private void loginResultSuccess() {
        // The listener calls loginSuccess whether or not the folder lookup succeeded, so a failed
        // lookup never blocks the login.
        mRootFolderIDListener = new UBRootFolderID.UBSetRootFolderIdListener() {
            @Override
            public void onGetCompletedFolderId(boolean success)
            {
                UBLog.d(null,"rootFolderID :"+ UBPrefPhoneShared.getCloudRootFolderID(mContext));

                loginSuccess();
            }
        };

        UBRootFolderID.setRootFolderID(mContext, mRootFolderIDListener);
    }

    private void loginSuccess() {
        UBLog.d("ksh", "로그인 성공날짜: " + CommonUtil.getCurrentTime("yyyy-MM-dd HH:mm"));

        // The last login date keeps only two digits each of year, month and day (pattern yyMMdd).
        UBPrefPhoneShared.setLastLoginDateByUser(getApplicationContext(), CommonUtil.getCurrentTime("yyMMdd"));// 년월일만 들어가도록 한다.
        UBLog.w("ONEID", "[LoginActivity] loginResultSuccess()");

        UBUtils.initUploadDownloadDBList(mContext);

        // Callers that did not come from the GNB entry point get RESULT_OK only; the target-screen
        // routing below is skipped.
        if(!mIsEntryFromGNB) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Upload logins only set the result. Otherwise the screen for mType is started;
        // getActivityTypeIntent returns null for types that start nothing here.
        if( mIsForUpload ) {
            setResult(RESULT_OK);
        }
        else {
            Intent data = new Intent();
            Intent intent = getActivityTypeIntent();
            if( intent != null ) {
                // The caller's extras are merged after the target's own extras, so a key present
                // in both keeps the caller's value. Example: a "my_order" caller that passed
                // web_view_url would replace the computed order URL.
                if( getIntent() != null && getIntent().getExtras() != null ) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        }

        // "promotion" finishes without setting a result here. Every other type sets RESULT_OK and
        // finishes, and the widget types also write an extra log line.
        if( "promotion".equals(mType) ) {
            finish();
        }
        else if(mType.equals("freemoviechannel") || mType.equals("makingfilm") || mType.equals("livechannel") || mType.equals("contentsshare") || mType.equals("sharinghome") || mType.equals("starmonopoly")) {
            UBLog.d("","LoginActivity loginSuccess() Widget mType :  " + mType);
            setResult(RESULT_OK);
            finish();
        }
        else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the target intent for mType. trash and my_order replace the intent outright, and
     * etc_order and etc_qna add FLAG_ACTIVITY_NEW_TASK plus web_view_come_gnb "Y". my_video
     * returns an intent with no target. The three backup types start UTUBoxToolsInit themselves
     * and return null, and so does any unknown type.
     */
    private Intent getActivityTypeIntent() {
        Intent intent = new Intent();
        if( "home".equals(mType) ) {
            intent.setClass(this, UBHomeMainActivity.class);
        }
        else if( "cloud_photo".equals(mType) ) {
            // Each cloud type logs its own statistics code, from "121" to "124", while the intent
            // is built. It then passes the matching start tab to UBCloudActivity.
            UBactStatisticsApi.checkStatisticsLog(this, "121");
            intent.setClass(this, UBCloudActivity.class);
            intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", UBCloudActivity.TAB_ORDER_GALLERY);
        }
        else if( "cloud_video".equals(mType) ) {
            UBactStatisticsApi.checkStatisticsLog(this, "122");
            intent.setClass(this, UBCloudActivity.class);
            intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", UBCloudActivity.TAB_ORDER_MOVIE);
        }
        else if( "cloud_music".equals(mType) ) {
            UBactStatisticsApi.checkStatisticsLog(this, "123");
            intent.setClass(this, UBCloudActivity.class);
            intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", UBCloudActivity.TAB_ORDER_MUSIC);
        }
        else if( "cloud_document".equals(mType) ) {
            UBactStatisticsApi.checkStatisticsLog(this, "124");
            intent.setClass(this, UBCloudActivity.class);
            intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", UBCloudActivity.TAB_ORDER_DOCUMENT);
        }
        else if( "setting".equals(mType) ) {
            intent.setClass(this, UBSettingActivity.class);
        }
        else if( "trash".equals(mType) ) {
            intent = new Intent(this, UBTrashActivity.class);
        }
        else if( "recom".equals(mType) ) {
            // The recom web view reuses the URL, type and title the caller passed; any of them is
            // null if that extra was absent.
            String recomUrl = getIntent().getStringExtra("web_view_url");
            String recomType = getIntent().getStringExtra("web_view_type");
            String recomTitle = getIntent().getStringExtra("web_view_title");

            intent.setClass(this, UBCommonWebViewActivity.class);
            intent.putExtra("web_view_url", recomUrl);
            intent.putExtra("web_view_type", recomType);
            intent.putExtra("web_view_title", recomTitle);

        }
        else if( "my_order".equals(mType) ) {
            String capaOrderUrl = UBDomainUtils.getWebUrlSmartxpayCapaListDetail(this);

            intent = new Intent(this, UBCommonWebViewActivity.class);
            intent.putExtra("web_view_url", capaOrderUrl);
            intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CLOUD_CAPACITY_PRODUCT);
            intent.putExtra("web_view_title", getString(R.string.ub_setting_paid_product));
        }
        else if( "etc_order".equals(mType) ) {
            String promotionUrl = UBDomainUtils.getWebUrlPromotionMain(this);
            intent.setClass(this, UBCommonWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_view_url", promotionUrl);
            intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_CONTENTS_STORE_PRODUCT);
            intent.putExtra("web_view_title", getApplicationContext().getString(R.string.ub_setting_subscribe));
            intent.putExtra("web_view_come_gnb", "Y");
        }
        else if( "my_video".equals(mType) ) {
            // 별도 화면 없이 빈 Intent를 반환한다.
        }
        else if( "my_music".equals(mType) ) {
            intent.setClass(this, MyMusicAlbumActivity.class);
        }
        else if( "BACKUP_SERVICE_TYPE_HOME".equals(mType) ) {
            UTUBoxToolsInit.UBoxToolsStart(this, UTUBoxToolsInit.BACKUP_SERVICE_TYPE_HOME_MAIN);
            return null;
        }
        else if( "BACKUP_SERVICE_TYPE_BACKUP".equals(mType) ) {
            UTUBoxToolsInit.UBoxToolsStart(this, UTUBoxToolsInit.BACKUP_SERVICE_TYPE_HOME_MAIN_BACKUP);
            return null;
        }
        else if( "BACKUP_SERVICE_TYPE_RESTORE".equals(mType) ) {
            UTUBoxToolsInit.UBoxToolsStart(this, UTUBoxToolsInit.BACKUP_SERVICE_TYPE_HOME_MAIN_RESTORE);
            return null;
        }
        else if( "explorer".equals(mType) ) {
            intent.setClass(this, UBExplorerActivity.class);
        }
        else if( "my_album".equals(mType) ) {
            intent.setClass(this, MyMusicAlbumActivity.class);
        }
        else if( "etc_qna".equalsIgnoreCase(mType) ) {
            // Unlike the other type checks, etc_qna is compared without case, so "ETC_QNA" also
            // matches.
            String qnaUrl = UBDomainUtils.getWebUrlQnaList(this);
            intent.setClass(this, UBCommonWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_view_url", qnaUrl);
            intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_ADVICE_AND_INQUIRY);
            intent.putExtra("web_view_title", getApplicationContext().getString(R.string.setting_advice_title));
            intent.putExtra("web_view_come_gnb", "Y");
        }
        else {
            return null;
        }

        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Besides marking the app as foreground, this activity becomes the static
        // UBUtils.mNetworkContext. onPause clears only the foreground state, not this reference.
        UBUtils.appForeOrBackGround(LoginActivity.this, true);
        UBUtils.mNetworkContext = LoginActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UBUtils.appForeOrBackGround(LoginActivity.this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Auto-login uses call type O for OEM calls and D otherwise. If the ID, CTN or login-type
        // check fails, nothing more happens and the screen stays open.
        if( requestCode == REQUEST_CODE_JOIN ) {
            String autoBrowserDomain   = UBPrefCommon.getImoryLoginID(this);
            String autoBrowserPassword = UBPrefCommon.getImoryLoginCTN(this);

            if( !TextUtils.isEmpty(autoBrowserDomain)
                    && !TextUtils.isEmpty(autoBrowserPassword)
                    && 1 == UBUtils.getLoginType(this)) {
                if( mIsOEMCall ) {
                    mAutoLogin.requestAutoLogin(true, "O");
                } else {
                    mAutoLogin.requestAutoLogin(true, "D");
                }
            }
        }
        else if( requestCode == AutoLogin.REQUEST_CODE_LOGIN_URL ) {
            // The login-URL web view and both find-ID and find-PW web views end this screen,
            // whatever result they return.
            finish();
        }
        else if( requestCode == OneIdLoginMgr.REQUEST_ID_FIND_OLD_ID || requestCode == OneIdLoginMgr.REQUEST_ID_FIND_OLD_PW ) {
            finish();
        }
        else if(requestCode == OneIdLoginMgr.REQUEST_ID_DAS_CONVERSION_RESPONSE) {
            UBLog.w("ONEID", "[LoginActivity] onActivityResult() - resultCode : " + resultCode);

            // For the conversion page, a cancel, a CLOSE result or a shown error toast all fall
            // back to a normal login finish. A null data intent with any other result code does
            // nothing.
            if(resultCode == RESULT_CANCELED) {
                loginResultSuccess();
                return;
            }

            if(data != null) {
                String loginResult = data.getStringExtra("RESULT");
                String errMsg = data.getStringExtra("RT_MSG");
                String errCode = data.getStringExtra("RT");
                String tmpOneIdKey = data.getStringExtra("ONEID_KEY");
                String userID = data.getStringExtra("USER_ID");

                //계정 전환 작업창 닫힘.
                if("CLOSE".equals(loginResult)) {
                    loginResultSuccess();
                    return;
                }

                if(true == OneIdMgr.showOneIdErrToast(LoginActivity.this, errCode, errMsg)) {
                    loginResultSuccess();
                    return;
                }

                UBLog.w("ONEID", "[LoginActivity] onActivityResult() - FUNCTION_CONVERSION_REQUEST - RESULT : " + loginResult);
                UBLog.w("ONEID", "[LoginActivity] onActivityResult() - FUNCTION_CONVERSION_REQUEST - RT : " + errCode);
                UBLog.w("ONEID", "[LoginActivity] onActivityResult() - FUNCTION_CONVERSION_REQUEST - RT_MSG : " + errMsg);
                UBLog.w("ONEID", "[LoginActivity] onActivityResult() - FUNCTION_CONVERSION_REQUEST - USER_ID : " + userID);
                UBLog.w("ONEID", "[LoginActivity] onActivityResult() - FUNCTION_CONVERSION_REQUEST - ONEID_KEY : " + tmpOneIdKey);

                OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS Res] <<FUNCTION_CONVERSION_REQUEST>> , RT" + errCode + "/ RT_MSG : " + errMsg + "/ USER_ID : " + userID + "/ tmpONEID_KEY : " + tmpOneIdKey);
                // A completed conversion. AutoLogin is told with the current ImoryID, which is
                // read before initSettingData resets the settings. Then a LOGOUT broadcast and the
                // extra-app logout are sent, and the flow returns to select-login.
                mAutoLogin.onRequestConvertNoti(UBUtils.getMyImoryId(this, true), tmpOneIdKey, userID);

                UBUtils.initSettingData(this, false);

                Intent intent = new Intent();

                intent.setAction(LoginActivity.LOGOUT_ACTION);
                sendBroadcast(intent);

                UBUtils.sendLogoutEventForExtraApp(this);

                callSelectLoginActivity();
            }
        }

        else if(requestCode == OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN || requestCode == OneIdLoginMgr.REQUEST_ID_DAS_DEFAULT_LOGIN || requestCode == OneIdLoginMgr.REQUEST_ID_DAS_CTN_LOGIN) {
            // DAS login replies. resultCode is only logged; the decision comes from the RT and
            // RESULT extras. Any reply for which OneIdMgr.showOneIdErrToast returns true finishes
            // the screen.
            UBLog.w("ONEID", "[LoginActivity] onActivityResult() - resultCode : " + resultCode);

            if(data != null) {
                //로그인 처리 (성공 or 실패) : RC_LOGIN_RESPONSE, RC_CTN_LOGIN_RESPONSE
                //구ID로 로그인 처리 : RC_CALL_OLD_LOGIN
                //회원가입 처리 : RC_USER_SIGNUP
                //기존 ID 조회: RC_SERVICE_ID_SEARCH
                //기존 Password 재설정: RC_SERVICE_PASSWORD_RESET
                //oneID PW 재설정 완료 : RC_LOGOUT
                //작업 창 닫힘 : RC_CLOSE
                String loginResult = data.getStringExtra("RESULT");
                String errMsg = data.getStringExtra("RT_MSG");
                String errCode = data.getStringExtra("RT");
                UBLog.w("ONEID", "[LoginActivity] onActivityResult() - loginResult : " + loginResult + ", errMsg : " + errMsg + ", errCode : " + errCode);

                if(true == OneIdMgr.showOneIdErrToast(LoginActivity.this, errCode, errMsg)) {

                    finish();
                    return;
                }

                // 06002 always returns to select-login. 06001 finishes the screen for the CTN
                // request but returns to select-login for the ID/PW and default requests.
                if("06002".equals(errCode))
                {
                    callSelectLoginActivity();
                    return;
                }
                else if("06001".equals(errCode))
                {
                    if(requestCode == OneIdLoginMgr.REQUEST_ID_DAS_CTN_LOGIN)
                    {
                        finish();
                    }
                    else
                    {
                        callSelectLoginActivity();
                    }
                    return;
                }

                if(loginResult != null) {
                    // LOGIN_RESPONSE and CTN_LOGIN_RESPONSE share this path and read the same set
                    // of extras.
                    if(loginResult.equals("LOGIN_RESPONSE") || loginResult.equals("CTN_LOGIN_RESPONSE")) {
                        UBLog.e("ONEID", "응답 : 로그인 결과 (RC_LOGIN_RESPONSE, RC_CTN_LOGIN_RESPONSE)" + loginResult);

                        String result_rt = data.getStringExtra("RT");
                        String result_rt_msg = data.getStringExtra("RT_MSG");
                        String result_sso_key = data.getStringExtra("SSO_KEY");
                        String result_login_type = data.getStringExtra("LOGIN_TYPE");
                        String result_user_id = data.getStringExtra("USER_ID");
                        String result_oneid_key = data.getStringExtra("ONEID_KEY");
                        String result_service_key = data.getStringExtra("SERVICE_KEY");
                        String result_lgt_type = data.getStringExtra("LGT_TYPE");
                        String result_pw_update_dt = data.getStringExtra("PW_UPDATE_DT");

                        String result_tos_service_cd = data.getStringExtra("TOS_SERVICE_CD");
                        String result_id_type = data.getStringExtra("ID_TYPE");
                        String result_req_login_ctn = data.getStringExtra("REQ_LOGIN_CTN");
                        String result_vtid_yn = data.getStringExtra("VTID_YN");
                        String result_vtid_rqst_rsn_cd = data.getStringExtra("VTID_RQST_RSN_CD");

                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - RT : " + result_rt);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - RT_MSG : " + result_rt_msg);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - SSO_KEY : " + result_sso_key);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - LOGIN_TYPE : " + result_login_type);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - USER_ID : " + result_user_id);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - ONEID_KEY : " + result_oneid_key);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - SERVICE_KEY : " + result_service_key);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - LGT_TYPE : " + result_lgt_type);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - PW_UPDATE_DT : " + result_pw_update_dt);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - TOS_SERVICE_CD : " + result_tos_service_cd);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - ID_TYPE : " + result_id_type);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - REQ_LOGIN_CTN : " + result_req_login_ctn);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - VTID_YN : " + result_vtid_yn);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_LOGIN_RESPONSE - VTID_RQST_RSN_CD : " + result_vtid_rqst_rsn_cd);

                        OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS Res] <<RC_LOGIN_RESPONSE)>> , RT : " + result_rt + "/ RT_MSG : " + result_rt_msg + "/ SSO_KEY : " + result_sso_key + "/ LOGIN_TYPE : " + result_login_type + "/ USER_ID : " + result_user_id + "/ ONEID_KEY : " + result_oneid_key + "/ SERVICE_KEY : " + result_service_key + "/ LGT_TYPE :" + result_lgt_type + "/ PW_UPDATE_DT : " + result_pw_update_dt);

                        // Any RT other than 00000, including a missing one, finishes the screen.
                        if(!"00000".equals(result_rt)) {
                            UBLog.e("ONEID", "DAS 로그인 실패");
                            OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS res] RT : " + result_rt + " fail");
                            finish();
                        }
                        else {//DAS 로그인 성공
                            UBLog.e("ONEID", "DAS 로그인 성공");
                            int REQUEST_ONEID_TYPE = -1;
                            // LOGIN_TYPE is parsed as an int. A null or non-numeric value throws
                            // inside Integer.valueOf and leaves -1. Example: "2" gives 2, and ""
                            // gives -1.
                            try {
                                REQUEST_ONEID_TYPE = Integer.valueOf(result_login_type);
                            } catch (Exception e) {}

                            // OneID and CTN data are saved before AutoLogin is asked for the
                            // ImoryID with call type D.
                            OneIdMgr.setOneIdLoginData(this, result_user_id, result_sso_key, result_oneid_key, result_service_key, REQUEST_ONEID_TYPE, result_lgt_type);
                            OneIdMgr.setCtnIdLoginData(this, result_req_login_ctn, result_vtid_yn, result_vtid_rqst_rsn_cd);
                            UBLog.e("ONEID", "ImoryID 요청");
                            mAutoLogin.onRequestImoryID(true, REQUEST_ONEID_TYPE, "D", true);
                        }
                    }
                    else if(loginResult.equals("CALL_OLD_LOGIN")) {//기존 IDPW로 로그인 시도.
                        UBLog.e("ONEID", "응답 : 기존 ID 로그인 (RC_CALL_OLD_LOGIN)");

                        String userID = data.getStringExtra("SERVICE_USER_ID"); //사용자 ID
                        String userPW = data.getStringExtra("SERVICE_USER_PW"); //사용자 PASSWORD
                        String loginType = data.getStringExtra("LOGIN_TYPE");

                        mOldLoginID = userID;

                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_CALL_OLD_LOGIN - USER_ID : " + userID);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_CALL_OLD_LOGIN - USER_PASSWORD : ****");

                        OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS Res] <<RC_CALL_OLD_LOGIN>> , USER_ID : " + userID + "/ USER_PASSWORD : ****");

                        if("0".equals(loginType)) {
                            // LOGIN_TYPE "0" switches old-ID auto-login off; any other value, null
                            // included, switches it on.
                            UBPrefPhoneShared.setOldIdAutologinAvailable(LoginActivity.this, false);
                        }
                        else {
                            UBPrefPhoneShared.setOldIdAutologinAvailable(LoginActivity.this, true);
                        }

                        UBLog.e("ONEID","전달 받은 IDPW 로 기존 로그인 시도");
                        // The VTID and LGT preferences are emptied so values from an earlier DAS
                        // login do not carry into this ID/PW login.
                        UBPrefPhoneShared.setVTIDYN(LoginActivity.this     , "");
                        UBPrefPhoneShared.setVTIDLoginCTN(mContext, "");
                        UBPrefPhoneShared.setOneIDLgtType(mContext, "");
                        OneIdMgr.sendOneIdToast(LoginActivity.this,"[서버 Req] <<uBoxSSLSHALogin>> , ID : " + userID + "/PW : ****");
                        // Runs on the thread pool rather than the default serial executor, so it
                        // does not queue behind other AsyncTasks. The ID and password go in
                        // through the constructor, not the params array.
                        mLoginAsyncTask = new LoginAsyncTask(userID, userPW);
                        mLoginAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                    else if(loginResult.equals("USER_SIGNUP")) {//회원가입 처리
                        UBLog.e("ONEID", "응답 : 회원가입 결과 (RC_USER_SIGNUP)");

                        String result_rt = data.getStringExtra("RT");
                        String result_rt_msg = data.getStringExtra("RT_MSG");
                        String result_user_id = data.getStringExtra("USER_ID");//사용자 ID

                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_USER_SIGNUP - RT : " + result_rt);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_USER_SIGNUP - RT_MSG : " + result_rt_msg);
                        UBLog.w("ONEID", "[LoginActivity] onActivityResult() - RC_USER_SIGNUP - USER_ID : " + result_user_id);

                        OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS Res] <<RC_USER_SIGNUP>> , RT" + result_rt + "/ RT_MSG : " + result_rt_msg + "/ USER_ID : " + result_user_id);

                        if("00000".equals(result_rt)) {//회원가입 성공, 로그인 유도
                            // Sign-up success returns to select-login. On failure, the top-level
                            // RT_MSG (same key as result_rt_msg) is toasted when non-empty, and
                            // the screen finishes.
                            UBLog.e("ONEID", "회원 가입 성공");
                            callSelectLoginActivity();
                        }
                        else {//회원가입 실패
                            UBLog.e("ONEID", "회원 가입 실패");
                            if(!TextUtils.isEmpty(errMsg)) {
                                Isaac.makeToast(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    }
                    else if(loginResult.equals("SERVICE_ID_SEARCH")) {//ID 찾기 응답
                        UBLog.e("ONEID", "응답 : 기존 ID 찾기 (RC_SERVICE_ID_SEARCH)");
                        // Opens a web view for result; its return under REQUEST_ID_FIND_OLD_ID
                        // finishes this screen. home_icon carries mIsAppCallMode.
                        String url = OneIdServerApi.getFindId(LoginActivity.this);
                        Intent intent = new Intent(this, UBCommonWebViewActivity.class);
                        intent.putExtra("web_view_url", url);
                        intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_FIND_OLD_ID);
                        intent.putExtra("web_view_title","아이디 찾기");
                        intent.putExtra("home_icon",mIsAppCallMode);
                        startActivityForResult(intent, OneIdLoginMgr.REQUEST_ID_FIND_OLD_ID);
                        OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS Res] <<RC_SERVICE_ID_SEARCH>>");
                    }
                    else if(loginResult.equals("SERVICE_PASSWORD_RESET")) {//비밀번호 재설정
                        UBLog.e("ONEID", "응답 : 기존 PW 재설정 (RC_SERVICE_PASSWORD_RESET)");
                        String url = OneIdServerApi.getFindPW(LoginActivity.this);
                        Intent intent = new Intent(this, UBCommonWebViewActivity.class);
                        intent.putExtra("web_view_url", url);
                        intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_FIND_OLD_PW);
                        intent.putExtra("web_view_title","비밀번호 재설정" );
                        intent.putExtra("home_icon",mIsAppCallMode);

                        startActivityForResult(intent, OneIdLoginMgr.REQUEST_ID_FIND_OLD_PW);
                        OneIdMgr.sendOneIdToast(LoginActivity.this, "[DAS Res] <<RC_SERVICE_PASSWORD_RESET>>");
                    }
                    else if(loginResult.equals("LOGOUT")) {//oneID PW 재설정 완료
                        // LOGOUT, CLOSE and any unknown RESULT all just finish the screen.
                        UBLog.e("ONEID", "응답 : oneid PW 재설정 완료 (RC_LOGOUT)");
                        finish();
                    }
                    else if(loginResult.equals("CLOSE")) {//작업 창 닫힘
                        UBLog.e("ONEID", "응답 : oneid PW 재설정 완료 (RC_CLOSE)");
                        finish();
                    }
                    else {
                        UBLog.e("ONEID", "응답 : 정의 되어 있지 않은 이벤트 발생함. Result : " + loginResult);
                        finish();
                    }
                }
                else {
                    // A reply with no RESULT is treated like a user cancel, so the cancel
                    // broadcast goes out before finishing.
                    UBLog.e("ONEID", "응답 : 응답 실패");
                    Intent intent = new Intent();
                    intent.setAction(LoginActivity.LOGIN_EXTRA_USER_CANCEL);
                    sendBroadcast(intent);
                    finish();
                }
            }
            else {
                // A null data intent finishes the screen without the cancel broadcast.
                UBLog.e("ONEID", "응답 : 응답 실패");
                finish();
            }
        }
    }

    /**
     * 저장된 CI, EntryNo, CTN 값으로 OneID 전환 화면을 호출한다.
     * @param context
     */
    private void callConversionPage(Context context) {
        // Uses the CI, EntryNo and CTN stored by CiInfoRequestAsyncTask. context must be an
        // Activity because of the cast below, and the result returns under
        // REQUEST_ID_DAS_CONVERSION_RESPONSE. A null intent from OneIdDasApi opens nothing.
        String USER_CI = UBPrefPhoneShared.getOneIDUserCI(context);
        String USER_ENTRYNO = UBPrefPhoneShared.getOneIDUserEntryNo(context);
        String PHONE_NUMBER = UBPrefPhoneShared.getOneIDUserCTN(context);
        Intent intent = OneIdDasApi.callConversion(context, USER_CI, USER_ENTRYNO, PHONE_NUMBER);

        if(intent != null) {
            ((Activity)context).startActivityForResult(intent, OneIdLoginMgr.REQUEST_ID_DAS_CONVERSION_RESPONSE);
        }
    }

    /**
     * 로그인 선택으로 이동
     */
    private void callSelectLoginActivity(){
        // CLEAR_TOP with SINGLE_TOP reuses an existing select-login screen in the task and removes
        // the screens above it. This activity finishes, but code after the call in the caller
        // still runs, such as the toast in loginResultFailed.
        Intent intent = new Intent(mContext, UBSelectLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ACTIVITY_TYPE, "useinfo");
        startActivity(intent);
        finish();
    }

    /**
     * 주어진 아이디로 ID/PW 로그인 화면을 호출한다.
     * @param loginID
     */
    private void callLoginPageWithID(String loginID) {
        // Opens the DAS ID/PW login with the given ID (empty when called from onCreate) and the
        // fixed code "1110". If OneIdDasApi returns null, nothing opens and this screen stays up.
        Intent intent = OneIdDasApi.callIdPwLogin(LoginActivity.this, loginID, "1110");

        if(intent != null) {
            startActivityForResult(intent, OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN);
        }
    }

    private void callCTNLoginRequest(){
        // Uses the same pattern for CTN login; the reply comes back under
        // REQUEST_ID_DAS_CTN_LOGIN.
        Intent intent = OneIdDasApi.callCTNLoginRequest(this);

        if(intent != null){
            UBLog.d(null,"callCTNLoginRequest call HybridWebView");
            startActivityForResult(intent, OneIdLoginMgr.REQUEST_ID_DAS_CTN_LOGIN);
        }
    }


    /**
     * Acts only in external mode, and only while UBUtils.RequestUBoxLogin is non-empty. Clearing
     * that field first means a later destroy does not report again. One explicit broadcast per
     * listed package carries extra_result false, and any exception is printed and swallowed.
     */
    private void responseExternalLoginResult() {
        if( mIsExternalMode ) {
            try {
                if(!UBUtils.RequestUBoxLogin.isEmpty()) {
                    UBUtils.RequestUBoxLogin = "";

                    Intent externalIntent = new Intent();
                    externalIntent.setAction("lg.uplusbox.intent.action.RESPONSE_UBOX_LOGIN");
                    externalIntent.putExtra("extra_result", false);

                    for (int i = 0; i < UBUtils.LGE_APPS_RESPONSE_LOGIN.length; i++) {
                        externalIntent.setPackage(UBUtils.LGE_APPS_RESPONSE_LOGIN[i]);
                        sendBroadcast(externalIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success, the user name is saved when the dataset exists, and the OneID change check runs.
     * On failure, the static UBUtils.mLoginFailMsg is passed along and then emptied so the next
     * failure does not reuse it.
     */
    public void onAutoLoginCompleted(boolean bSuccess, UBCaLoginDataSet loginDataSet) {
        UBLog.w("ONEID", "[LoginActivity] onAutoLoginCompleted() - succeeded : " + bSuccess);

        if (bSuccess) {
            if(loginDataSet != null) {
                UBPrefPhoneShared.setUboxUserName(this, loginDataSet.getUserName());
            }

            showOneIdChangeDialog(loginDataSet);
        } else {
            if(UBUtils.mLoginFailMsg.isEmpty()) {
                loginResultFailed("", loginDataSet);
            }
            else {
                loginResultFailed(UBUtils.mLoginFailMsg, loginDataSet);
                UBUtils.mLoginFailMsg = "";
            }
        }
    }

    private void requestMigration(UBCaLoginDataSet loginDataSet, String id, String pw) {
        // Runs on the thread pool. The raw ID and password are handed over so they can be hashed
        // and stored after migration succeeds.
        new UBMigrationAsyncTask(this, loginDataSet, id, pw).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Migrates the account after LoginAsyncTask saw NewFolderUseStatus "0", then finishes the
     * login the way LoginAsyncTask would.
     */
    private class UBMigrationAsyncTask extends AsyncTask<Object, Object, Boolean> {
        private Context mCxt;
        private UBCaLoginDataSet mLoginResultData;
        private String loginId;
        private String loginPw;
        private ProgressDialog progressDialog;

        public UBMigrationAsyncTask(Context context, UBCaLoginDataSet data, String id, String pw) {
            super();
            mCxt = context;
            mLoginResultData = data;
            loginId = id;
            loginPw = pw;
            // ProgressDialog.show displays the dialog as soon as the task is built, so the task
            // must be constructed on the UI thread. The show call in onPreExecute repeats it on a
            // dialog that is already showing.
            progressDialog = ProgressDialog.show(mCxt, "", getResources().getString(R.string.ub_info_migration));
        }

        @Override
        protected void onPreExecute() {
            if(progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            Intent intent = new Intent();
            intent.setAction(LOGIN_RESULT_ACTION);
            intent.putExtra(LOGIN_EXTRA_LOGIN_MODE, LOGIN_TYPE_MODE_UBOX);
            intent.putExtra(LOGIN_EXTRA_APP_LOGIN, "U");
            boolean result = false;

            UBLog.p(mCxt, "migration request(/user/migration)");
            // Calls setUserMigration with the CA20 session taken from the login dataset. Only code
            // "0000" counts as success; a network error or a null dataset leaves result false.
            UBMgNetworkResp netResp = (UBMgNetworkResp) UBMgContents.getInstance(mCxt).setUserMigration(2, null, mLoginResultData.getSessionId());

            if(netResp != null && (netResp.getError() == UBMNetworkError.Err.SUCCESS)) {
                UBLog.e("ONEID", "마이그레이션 요청");
                UBMgNetworkDataSet dataSet = netResp.getDataSet();
                if(dataSet != null) {
                    String migCode = dataSet.getCode();
                    String migMsg = dataSet.getMsg();
                    UBLog.e("ONEID", "마이그레이션 결과, migCode : " + migCode + ", migMsg : " + migMsg);

                    if("0000".equals(migCode)) {
                        result = true;
                        UBLog.p(mCxt, "migration response, result : true");
                    } else {
                        UBLog.p(mCxt, "migration response, result : false, code : " + migCode);
                    }
                }
            }

            // On failure the stored member info, the CA20 session and the OneID change marker are
            // wiped, and a failure broadcast with the default message goes out.
            if(!result) {//실패
                UBoxMemberInfoDbApi.deleteAll(mCxt);
                UBPrefPhoneShared.setSessionID_CA20(mCxt, null);
                UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");

                intent.putExtra(LOGIN_EXTRA_RESULT, false);
                intent.putExtra(LOGIN_EXTRA_FAIL_MSG, "서버에서 응답이 없습니다");
                sendBroadcast(intent);

                return false;
            }else {//성공
                // On success the password is hashed by UBUtils, and the hash, not the raw
                // password, goes into the account and the auto-login record. The user grade is
                // stored only when the grade call returns RES_SUCCESS.
                String pw = UBUtils.getSHA512EncryptedTextword(LoginActivity.this, loginPw, true);
                AccountUtils.accountAdd(LoginActivity.this, mLoginResultData.getUserId(), pw, mLoginResultData.getImoryId(), "login_type_idpw");
                UBoxMemberInfoDbApi.set(LoginActivity.this, mLoginResultData);
                UBPrefCommon.setSessionCreateTime(mContext);

                UBMNetworkResp netUserGradeResp = UBMiContents.getInstance(LoginActivity.this).getUserMeInfosGrade(2, null, "MA", UBMiHost.API_AUTH_ID);
                if(netUserGradeResp != null && (netUserGradeResp.getError() == UBMNetworkError.Err.SUCCESS)) {
                    UBMiUserMeInfosGradeDataSet userGradeDataSet = (UBMiUserMeInfosGradeDataSet)netUserGradeResp.getDataSet();
                    if(userGradeDataSet != null) {
                        int gradeCode = userGradeDataSet.getCode();
                        if(gradeCode == UBMiHost.RES_SUCCESS) {
                            String grade = userGradeDataSet.getUserGrade();
                            UBPrefCommon.setUserGrade(LoginActivity.this, grade);
                        }
                    }
                }

                LoginAccountDbApi.setAutoLogin(LoginActivity.this, loginId, pw);
                intent.putExtra(LOGIN_EXTRA_RESULT, true);
                UBUtils.setLoginType(LoginActivity.this, 0);
                UBUtils.setLoginCallType(LoginActivity.this, "D");

                UBUtils.sendLoginEventForExtraApp(LoginActivity.this);

                // Both branches broadcast success and return true; the web view URL is handled
                // later in onPostExecute.
                if(!TextUtils.isEmpty(mLoginResultData.getWebViewUrl())) {
                    sendBroadcast(intent);
                    return true;
                } else {
                    sendBroadcast(intent);
                    return true;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            // An empty web view URL, or RT 11001 or 11000, keeps the flow in the app. Success then
            // goes to the OneID change check, and failure goes to loginResultFailed with a null
            // message. Otherwise the URL opens for REQUEST_CODE_LOGIN_URL whatever the migration
            // result was.
            if(TextUtils.isEmpty(mLoginResultData.getWebViewUrl())
                    || "11001".equals(mLoginResultData.getRT())
                    || "11000".equals(mLoginResultData.getRT())) {

                UBLog.w("ONEID", "[LoginActivit] onPostExecute() - succeeded : " + result);

                if(result) {
                    UBLog.e("ONEID", "기존 IDPW 로그인 성공");
                    UBLog.w("ONEID", "[LoginActivity] setLoginType Default");
                    if(mLoginResultData != null) {
                        UBPrefPhoneShared.setUboxUserName(LoginActivity.this, mLoginResultData.getUserName());
                    }

                    showOneIdChangeDialog(mLoginResultData);

                } else{
                    UBLog.e("ONEID", "기존 IDPW 로그인 실패");
                    loginResultFailed(null, mLoginResultData);
                }
            } else {
                String url = mLoginResultData.getWebViewUrl();

                // For pages containing either marker, the account from UBUtils.getGmailInfo is
                // appended as an email parameter. Example: a URL ending "?x=1" becomes
                // "?x=1&email=" followed by that account.
                if(url.contains("mobileIdChange_ubox") || url.contains("mobileEmailRegist")) {
                    String username = UBUtils.getGmailInfo(LoginActivity.this);
                    url = url .concat("&email=" + username);
                }

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, UBCommonWebViewActivity.class);
                intent.putExtra("web_view_url", url);
                intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_LOGIN_URL);
                intent.putExtra("web_view_title", getResources().getString(R.string.join_member));
                startActivityForResult(intent, AutoLogin.REQUEST_CODE_LOGIN_URL);
            }
        }
    }

    /**
     * Two-step ID/PW login: a CLOUDAUTH_SERVER_21 request decides success, and on success a
     * CLOUDAUTH_SERVER_20 request supplies the CA20 session. doInBackground returns the web view
     * URL to open, or null.
     */
    private class LoginAsyncTask extends AsyncTask<String, Integer, Object> {
        private boolean mCancel = false;
        private String mID = null;
        private String mPW = null;
        /**
         * Message for loginResultFailed. It holds the server's RTMsg on a rejected login, the
         * default no-response text when the response or dataset is missing, and stays empty
         * otherwise.
         */
        private String mFailMsg = "";
        private String mResultCode = "";

        private boolean isSuccessed = false;
        private UBCaLoginDataSet loginData;

        public LoginAsyncTask(String id, String pw) {
            mID = id;
            mPW = pw;
        }

        /**
         * Sets both the AsyncTask cancel state, with interrupt, and mCancel. doInBackground checks
         * both after its first request returns.
         */
        public void cancel() {
            super.cancel(true);
            mCancel = true;
        }

        @Override
        protected void onPostExecute(Object result) {
        	// Cleared first, so a later onBackPressed does not try to cancel a task that has
        	// already run.
        	mLoginAsyncTask = null;

        	// Migration takes over the rest of the flow, using the raw credentials and the first
        	// response's data.
        	if(true == isNeedMigration) {
            	requestMigration(loginData, mID, mPW);
        	} else {
                // A null result, or RT 11001 or 11000, keeps the flow in the app even if a URL was
                // returned. isSuccessed then chooses between the OneID change check followed by
                // executeLoginSucceeded, and loginResultFailed with mFailMsg. Example: RT 11000
                // with a web view URL skips the web view.
                if(result == null
                        || "11001".equals(mResultCode)
                        || "11000".equals(mResultCode)) {

                    UBLog.d("ONEID", "[LoginActivit] onPostExecute() - isSuccessed : " + isSuccessed);

                    if(isSuccessed) {
                        UBLog.d("ONEID", "기존 IDPW 로그인 성공");
                        UBLog.d("ONEID", "[LoginActivity] setLoginType Default");
                        if(loginData != null) {
                            UBPrefPhoneShared.setUboxUserName(LoginActivity.this, loginData.getUserName());
                        }

                        showOneIdChangeDialog(loginData);

                        executeLoginSucceeded();
                    }
                    else {
                        UBLog.e("ONEID", "기존 IDPW 로그인 실패");
                        loginResultFailed(mFailMsg, loginData);
                    }
                }
                else {
                    // Any other non-null result is the web view URL returned by doInBackground; it
                    // gets the same email handling as in the migration task.
                    String url = (String)result;

                    if(url.contains("mobileIdChange_ubox") || url.contains("mobileEmailRegist")) {
                        String username = UBUtils.getGmailInfo(LoginActivity.this);
                        url = url .concat("&email=" + username);
                    }

                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, UBCommonWebViewActivity.class);
                    intent.putExtra("web_view_url", url);
                    intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_LOGIN_URL);
                    intent.putExtra("web_view_title", getResources().getString(R.string.join_member));
                    startActivityForResult(intent, AutoLogin.REQUEST_CODE_LOGIN_URL);
                }
        	}
        }

        /**
         * Set only when the second request succeeded and the first dataset reports
         * NewFolderUseStatus "0".
         */
        private boolean isNeedMigration = false;

        @Override
        protected Object doInBackground(String... params) {
            Intent intent = new Intent();
            intent.setAction(LOGIN_RESULT_ACTION);
            intent.putExtra(LOGIN_EXTRA_LOGIN_MODE, LOGIN_TYPE_MODE_UBOX);
            intent.putExtra(LOGIN_EXTRA_APP_LOGIN, "U");

            UBCaNetworkResp netResp;
            // OEM calls log in with call type O and all others with D; the ID and password go
            // through UBUtils.SHA512EncryptRequest.
            if( mIsOEMCall ) {
                UBLog.p(LoginActivity.this, "id/pw login request(/auth/sessionIdPwLogin), type : O");
                netResp = UBUtils.SHA512EncryptRequest(LoginActivity.this, mID, mPW, true, "O", UBCaEnums.CLOUDAUTH_SERVER_21);
            } else {
                UBLog.p(LoginActivity.this, "id/pw login request(/auth/sessionIdPwLogin), type : D");
                netResp = UBUtils.SHA512EncryptRequest(LoginActivity.this, mID, mPW, true, "D", UBCaEnums.CLOUDAUTH_SERVER_21);
            }

            // After a cancel, nothing is stored or broadcast. Otherwise the DAS login type is
            // reset to -1 before the response is examined.
            if( !isCancelled() && !mCancel ) {
                UBPrefPhoneShared.setDasLoginType(LoginActivity.this, -1);

                if( netResp != null && (netResp.getError() == UBMNetworkError.Err.SUCCESS) ) {
                    UBCaLoginDataSet dataset;
                    dataset = (UBCaLoginDataSet)netResp.getDataSet();

                    if( dataset != null ) {
                        UBLog.d("ONEID", "dataset.getCode():" + dataset.getCode());
                        UBLog.d("ONEID", "dataset.getMsg() :" + dataset.getMsg());
                        UBLog.d("ONEID", "dataset.getRT() :" + dataset.getRT());
                        UBLog.d("ONEID", "dataset.getSessionId() :" + dataset.getSessionId());
                        UBLog.d("ONEID", "dataset.getImoryId() :" + dataset.getImoryId());
                        UBLog.d("ONEID", "dataset.getUserId() :" + dataset.getUserId());
                        UBLog.d("ONEID", "dataset.getUserName() :" + dataset.getUserName());
                        UBLog.d("ONEID", "dataset.getNickName() :" + dataset.getNickName());
                        UBLog.d("ONEID", "dataset.getMusicStream() :" + dataset.getMusicStream());
                        UBLog.d("ONEID", "dataset.getRtspStream() :" + dataset.getRtspStream());
                        UBLog.d("ONEID", "dataset.getAdultResult() :" + dataset.getAdultResult());
                        UBLog.d("ONEID", "dataset.getPayment() :" + dataset.getPayment());
                        UBLog.d("ONEID", "dataset.getWebViewUrl() :" + dataset.getWebViewUrl());
                        UBLog.d("ONEID", "dataset.getNewFolderUseStatus() :" + dataset.getNewFolderUseStatus());
                        UBLog.d("ONEID", "dataset.getSafetyUseYN() :" + dataset.getSafetyUseYN());
                        
                        // The safety flag, login data and result code are stored from this first
                        // response whether or not the login succeeded. The RT also goes into the
                        // OneID change marker and to UBUtils.checkLoginResult.
                        UBPrefPhoneShared.setSafetyUser(LoginActivity.this.mContext, dataset.getSafetyUseYN());
                        

                        this.loginData = dataset;
                        // isSuccessed and mResultCode are taken from this first response, and they
                        // are what onPostExecute reads.
                        isSuccessed = dataset.isLoginSuccess(LoginActivity.this);
                        mResultCode = dataset.getRT();
                        UBPrefPhoneShared.setOneIDChangeUser(LoginActivity.this.getApplicationContext(), mResultCode);
                        UBUtils.checkLoginResult(LoginActivity.this, mResultCode, dataset.getRTMsg());

                        
                        if( isSuccessed ) {
                            UBLog.p(LoginActivity.this, "id/pw login response, result : " + isSuccessed);
                            UBCaNetworkResp netRespLogin;
                            if( mIsOEMCall ) {
                                netRespLogin = UBUtils.SHA512EncryptRequest(LoginActivity.this, mID, mPW, true, "O", UBCaEnums.CLOUDAUTH_SERVER_20);
                            } else {
                                netRespLogin = UBUtils.SHA512EncryptRequest(LoginActivity.this, mID, mPW, true, "D", UBCaEnums.CLOUDAUTH_SERVER_20);
                            }

                            // If the second request fails at any step, null is returned without a
                            // broadcast.
                            if( netRespLogin == null ) {
                                return null;
                            }

                            if(netRespLogin.getError() != UBMNetworkError.Err.SUCCESS) {
                                return null;
                            }

                            UBCaLoginDataSet datasetLogin = (UBCaLoginDataSet)netRespLogin.getDataSet();
                            if(datasetLogin == null || !datasetLogin.isLoginSuccess(LoginActivity.this)) {
                                return null;
                            }

                            UBPrefPhoneShared.setSessionID_CA20(LoginActivity.this, datasetLogin.getSessionId());
                            // NewFolderUseStatus "0" stops here without saving the account or
                            // broadcasting. onPostExecute then starts UBMigrationAsyncTask, which
                            // does both.
                            if("0".equals(dataset.getNewFolderUseStatus())){
                                isNeedMigration = true;
                                return null;
                            }

                            // The hashed password is what gets stored for the account and for
                            // auto-login.
                            String pw = UBUtils.getSHA512EncryptedTextword(LoginActivity.this, mPW, true);
                            AccountUtils.accountAdd(LoginActivity.this, dataset.getUserId(), pw, dataset.getImoryId(), "login_type_idpw");
                            UBoxMemberInfoDbApi.set(LoginActivity.this, dataset);
                            UBPrefCommon.setSessionCreateTime(mContext);

                            UBMNetworkResp netUserGradeResp = UBMiContents.getInstance(LoginActivity.this).getUserMeInfosGrade(2, null, "MA", UBMiHost.API_AUTH_ID);
                            if(netUserGradeResp != null && (netUserGradeResp.getError() == UBMNetworkError.Err.SUCCESS)) {
                                UBMiUserMeInfosGradeDataSet userGradeDataSet = (UBMiUserMeInfosGradeDataSet)netUserGradeResp.getDataSet();
                                if(userGradeDataSet != null) {
                                    int result = userGradeDataSet.getCode();
                                    if(result == UBMiHost.RES_SUCCESS) {
                                        String grade = userGradeDataSet.getUserGrade();
                                        UBPrefCommon.setUserGrade(LoginActivity.this, grade);
                                    }
                                }
                            }

                            LoginAccountDbApi.setAutoLogin(LoginActivity.this, mID, pw);

                            intent.putExtra(LoginActivity.LOGIN_EXTRA_RESULT, true);
                            UBUtils.setLoginType(LoginActivity.this, 0);
                            UBUtils.setLoginCallType(LoginActivity.this, "D");

                            UBUtils.sendLoginEventForExtraApp(LoginActivity.this);
                        } else {
                            UBLog.p(LoginActivity.this, "id/pw login response, result : " + isSuccessed + ", code : " + mResultCode);
                            intent.putExtra(LoginActivity.LOGIN_EXTRA_RESULT, false);
                            intent.putExtra(LoginActivity.LOGIN_EXTRA_FAIL_MSG, dataset.getRTMsg());
                            mFailMsg = dataset.getRTMsg();
                        }

                        // A non-empty web view URL is broadcast and returned for onPostExecute to
                        // open, after a success or a failure alike. Without one, control falls
                        // through to the shared broadcast below and null is returned.
                        if( !TextUtils.isEmpty(dataset.getWebViewUrl()) ) {
                            sendBroadcast(intent);
                            return dataset.getWebViewUrl();
                        }
                    }
                    else {
                        UBLog.e("ONEID", "dataSet is Null");
                        intent.putExtra(LoginActivity.LOGIN_EXTRA_RESULT, false);
                        intent.putExtra(LoginActivity.LOGIN_EXTRA_FAIL_MSG, "서버에서 응답이 없습니다");
                        mFailMsg = "서버에서 응답이 없습니다";
                    }
                }
                else {
                    UBLog.e("ONEID", "netDataSet is Null or Error");
                    intent.putExtra(LoginActivity.LOGIN_EXTRA_RESULT, false);
                    intent.putExtra(LoginActivity.LOGIN_EXTRA_FAIL_MSG, "서버에서 응답이 없습니다");
                    mFailMsg = "서버에서 응답이 없습니다";
                }

                sendBroadcast(intent);
            }

            return null;
        }
    }

    /**
     * Fetches the user's CI, EntryNo and CTN as XML. With isJust true it only stores them. With
     * false it also continues in onPostExecute, either to the conversion page or to the normal
     * login finish.
     */
    private class CiInfoRequestAsyncTask extends AsyncTask<Object, Object, Object> {

        private Context mCxt;
        private boolean isJustRequest = false;

        public CiInfoRequestAsyncTask(Context context, boolean isJust) {
            mCxt = context;
            isJustRequest = isJust;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Object... arg0) {

            String url = OneIdServerApi.getUBoxMemberInfo(mCxt);
            UBLog.e("ONEID", "CI, EntryNo 정보 요청, url : " + url);
            OneIdUBoxMemberInfoDataSet data = (OneIdUBoxMemberInfoDataSet)XmlParser.loadXMLData(UBUtils.queryXml(mCxt, url), XmlParser.XML_ONEID_UBOX_MEMBER_INFO);

            // The success flag is saved through UBUtils.setMemberInfoRequestSuccess on every
            // outcome, and is true only when the parsed reply's getResult is true. onPostExecute
            // reads the flag back from there, because doInBackground always returns null.
            if(data != null) {
                String result_code = data.getCode();
                String result_msg = data.getMessage();

                UBLog.e("ONEID", "CI, EntryNo 값 저장");
                if(data.getResult()){
                    String CI = data.getUserCI();
                    String EntryNo = data.getUserEntryNo();
                    String CTN = data.getUserCTN();
                    UBPrefPhoneShared.setOneIDUserCI(mCxt, CI);
                    UBPrefPhoneShared.setOneIDUserEntryNo(mCxt, EntryNo);
                    UBPrefPhoneShared.setOneIDUserCTN(mCxt, CTN);

                    UBLog.w("ONEID", "[LoginActivity] CiInfoRequestAsyncTask() - CI : " + CI + ", EntryNo : " + EntryNo + ", CTN : " + CTN);

                    OneIdMgr.sendOneIdToast(mCxt,"[서버 Res] <<oneIdReqUboxMemberInfo>> Code: " + result_code + ", CI : " + CI + ", EntryNo : " + EntryNo + ", CTN : " + CTN);
                    UBUtils.setMemberInfoRequestSuccess(mCxt, true);
                }
                else{
                    OneIdMgr.sendOneIdToast(mCxt,"[서버 Res] <<oneIdReqUboxMemberInfo>> Code: " + result_code + ", Msg : " + result_msg);
                    UBUtils.setMemberInfoRequestSuccess(mCxt, false);
                }
            }
            else {
                UBLog.e("ONEID", "CI, Entry 요청 실패 ");
                UBLog.w("ONEID", "[LoginActivity] CiInfoRequestAsyncTask() - request Fail. ");
                OneIdMgr.sendOneIdToast(mCxt,"[서버 Res] <<oneIdReqUboxMemberInfo>> request Fail.");
                UBUtils.setMemberInfoRequestSuccess(mCxt, false);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            //요청만 하는 경우에는 후처리 없음
            if(isJustRequest) {
                return;
            }

            // A failed member info request shows an error toast and completes the login without
            // conversion; success opens the conversion page.
            if(!UBUtils.getMemberInfoRequestSuccess(mCxt)){
                Isaac.makeToast(mCxt, R.string.oneid_memberinfo_err_msg, Toast.LENGTH_SHORT).show();
                loginResultSuccess();
            }else{
                callConversionPage(mCxt);
            }
        }
    }


    /**
     * UBox Member Login Block status Check Method
     */
    private void runLoginBlockInfoPopup() {

        //OneID 사용자가 아니고 로그인 타입이 0인 경우에만 차단 안내 팝업을 띄운다.
        if(OneIdMgr.isOneIdUser(mContext)) {
            // OneID users, and any login type other than 0, end the screen without a popup.
            finish();
            return;
        }
        else {
            if(UBUtils.getLoginType(mContext) != 0) {

                finish();
                return;
            }
        }

        // If the block flag is still set, the stored message is shown. The button and a cancel
        // both close the popup. Otherwise the screen simply finishes.
        if(UBPrefPhoneShared.getLoginBlockPopupVisible(mContext)) {
            final String msg = UBPrefPhoneShared.getLoginBlockPopupMsg(mContext);

            mUBLoginBlockInfoPopup = new UBLoginBlockInfoPopup(mContext, msg);

            mUBLoginBlockInfoPopup.setDialogButtonOnClickListener(new UBLoginBlockInfoPopup.LoginBlockDialogOnClickListener() {
                @Override
                public void onClick(byte id) {
                    if(mUBLoginBlockInfoPopup != null) {
                        mUBLoginBlockInfoPopup.dismiss();
                        mUBLoginBlockInfoPopup = null;
                    }
                }
            });

            mUBLoginBlockInfoPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(mUBLoginBlockInfoPopup != null) {
                        mUBLoginBlockInfoPopup.dismiss();
                        mUBLoginBlockInfoPopup = null;
                    }
                }
            });

            mUBLoginBlockInfoPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the flag and message here means the popup is shown once per stored
                    // block. A later failure goes to select-login instead.
                    UBPrefPhoneShared.setLoginBlockPopupVisible(mContext, false);
                    UBPrefPhoneShared.setLoginBlockPopupMsg(mContext, "");
                    finish();
                }
            });
            mUBLoginBlockInfoPopup.show();

        } else {
            finish();
        }
    }
}
