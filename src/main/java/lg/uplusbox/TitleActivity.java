/*
 * Entry splash activity that decides, on each launch, whether to forward straight to the home
 * screen, send the user through the screen lock, or show the splash and sign in automatically
 * before opening home. After a one-second delay, `init` starts `TitleAsyncTask`. Its
 * `onPreExecute` starts auto-login on the UI thread, and its background step clears caches and
 * expired thumbnails. Login outcomes arrive through the auto-login listener, `onActivityResult`
 * from DAS and web-view screens, `LoginAsyncTask` and `UBMigrationAsyncTask`. Most of them end in
 * `finishAndStartHomeActivity`. The shared flags `mIsPause` and `mIsDestroy` decide whether that
 * final step really launches home or only finishes.
 */
package lg.uplusbox;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.priralio.emotionguitestapp.emotionhelper.EmotionHelper;

import java.io.File;
import java.util.List;
import java.util.Timer;

import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBRecycleUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.agent.service.UBAlarmIntentMgr;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.StreamDownloader;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.gcm.CommonUtil;
import lg.uplusbox.controller.gcm.LockScreenPopup;
import lg.uplusbox.controller.gcm.NotiPopupActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.syncadapter.account.AccountUtils;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.database.LoginAccountDbApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.loginMgr.OneIdDasApi;
import lg.uplusbox.model.loginMgr.OneIdLoginMgr;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.loginMgr.OneIdServerApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBNetworksNoticePosValue;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.cloudauth.UBCaNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.migration.UBMgContents;
import lg.uplusbox.model.network.migration.UBMgNetworkResp;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosGradeDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;

/**
 * Splash activity whose lifecycle callbacks, result handler and three inner tasks share the
 * login-state fields below. Most outcomes finish in `finishAndStartHomeActivity`, while the rest
 * wait for another activity's result.
 */
public class TitleActivity extends UBBaseActivity {
    /**
     * Cutoff recorded in `TitleAsyncTask.onPreExecute`. The background cleanup removes thumbnail
     * rows and files whose `expire_date` is lower than this value.
     */
    private long mLoginStartTime = 0;
    /**
     * Filled in `oninit` from the auto-login account: index 0 holds the id and index 1 holds the
     * pw.
     */
    private String[] mIdTextword = new String[2];
    /**
     * Set by the back key and by `onDestroy`. The delayed splash runnable and
     * `finishAndStartHomeActivity` check it so that no new screen is started after the user left.
     */
    private boolean mIsDestroy = false;
    /**
     * Set or cleared by the delayed check in `onUserLeaveHint`, and cleared again in
     * `onActivityResult` and after essential permissions are accepted. While it is true,
     * `finishAndStartHomeActivity` only finishes this activity.
     */
    private boolean mIsPause = false;
    /**
     * Becomes true only when the login web view reports an account change. It is forwarded to home
     * as `INTENT_ACCOUNT_CHANGE`.
     */
    private boolean mIsAccountChanged = false;
    private boolean mIsExternalSetting = false;
    private boolean isLockScreenIntent = false;
    private boolean mTopicsvideo = false;

    /**
     * Created in `init` after the lock checks. It stays null when `init` returns early, which is
     * why `finish()` null-checks it.
     */
    private AutoLogin mAutoLogin = null;
    /**
     * One-shot flag armed in `TitleAsyncTask.onPreExecute` when a session id exists and the DAS
     * login type is 1 or 2. The failure callback consumes it, so at most one failure toast is
     * shown per arming.
     */
    private boolean mShowFailToast = false;
    /**
     * Starts true and is overwritten by each auto-login result with `isSuccess`. It reaches home
     * as `CHECK_SAFETY_POPUP`.
     */
    private boolean mCheckSaftyUser = true;

    private ImageView mTitleImageView;
    /**
     * Kept in a field so the root-folder callback object stays referenced by this activity while
     * the lookup it was passed to runs.
     */
    private UBRootFolderID.UBSetRootFolderIdListener mRootFolderIDListener = null;

    static {
        // Runs once when the class is loaded, before any instance exists. If the native library
        // cannot be found, class initialisation fails with `UnsatisfiedLinkError`.
        System.loadLibrary("uboxdebug");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base-class permission and SDK check returns false, none of the splash or login
        // setup below happens in this `onCreate`.
        if (!checkPermissionAndSDK())
            return;
        init();
        UBUtils.LogPerformance("#### TitleActivity OnCreate End #### ");

    }

    /**
     * Non-null only when the external package checked in `init` is installed, so every later use
     * is null-checked.
     */
    EmotionHelper mHelper = null;

    @Override
    public void init() {
        UBLog.e("", "TitleActivity init");
        String action = getIntent().getAction();
        // A launch without an action is treated as an empty action, so the `equals` test below
        // cannot throw.
        if (action == null) {
            action = "";
        }
        UBLog.d("ksh", String.valueOf(action));
        // Any launch that is not `ACTION_MAIN` while a home screen already exists skips splash and
        // login. It hands the incoming extras to home and closes this screen.
        if ((!action.equals(Intent.ACTION_MAIN)) && CommonUtil.isHomeExist(TitleActivity.this)) {
            // 로그인 화면에서 다른 화면으로 이동후 HOME 화면으로 돌아온경우.. 처리
            Intent intentToHome = new Intent();
            intentToHome.setClass(TitleActivity.this, UBHomeMainActivity.class);
            intentToHome.putExtras(getIntent());
            startActivity(intentToHome);
            finish();
            return;
        }
        // Counters and notice positions are reset here, before any network request of this launch
        // is made.
        UBUtils.mkDir(UBUtils.UPLUSBOX_TEMP_ROOT_PATH);
        UBNetworksNoticePosValue.clear();
        UBNetworks.clearRetrycount();

        UBUtils.LogPerformance("#### TitleActivity OnCreate Start #### ");
        /* DAS server ip 설정 */
        OneIdDasApi.dasSetServerTarget();
        Intent intent = getIntent();
        boolean entryCheckLock = true;
        if (intent != null) {
            // The default is true, so the lock is checked unless the caller passes false
            // explicitly once the PIN was passed.
            entryCheckLock = intent.getBooleanExtra("EXTRA_ENTRY_CHECK_LOCK", true) || !UBPrefPhoneShared.getScreenLockDecodeSetting(this);
        }
        // With the lock enabled and a check required, this activity is relaunched through the lock
        // screen and the current instance finishes. Forcing `ACTION_MAIN` on an action-less intent
        // keeps the relaunched instance from taking the home shortcut at the top of `init`.
        if (UBUtils.getLockState(this) && entryCheckLock) {
            // intent - action 명시적으로 설정..
            if (intent != null) {
                if (intent.getAction() == null)
                    intent.setAction(Intent.ACTION_MAIN);
                UBUtils.callScreenLock(this, intent.setClass(this, getClass()));
            }
            finish();
            return;
        }

        UBLog.e("ONEID", "App 시작");
        UBLog.p(this, "U+Box App start");
        // The listener maps the loading byte 0 to hiding the progress and 1 to showing it with
        // touch lock. Any other value is ignored.
        mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {

            @Override
            public void onLoadingProgress(byte type) {
                switch (type) {
                    case 0:
                        hideLoadingProgress();
                        break;
                    case 1:
                        showLoadingProgressWithTouchLock();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSendAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet resultData) {
                UBLog.d(null, "title activity autologin complete SafetUser: " + UBPrefPhoneShared.getSafetyUser(mContext));
                // Net effect: `mCheckSaftyUser` ends up equal to `isSuccess` for the latest
                // auto-login result.
                mCheckSaftyUser = false;
                if (isSuccess) {
                    mCheckSaftyUser=true;
                }
                // The main completion logic runs first. The failure toast below is shown only if
                // `mShowFailToast` was armed before the request.
                TitleActivity.this.onAutoLoginCompleted(isSuccess, resultData);

                if (!isSuccess) {
                    if (mShowFailToast) {
                        mShowFailToast = false;
                        Toast.makeText(mContext, "서버에서 응답이 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // 최초 실행시 뱃지 카운트 초기화 처리
        if (!UBUtils.isUBoxLogin(this)) {
            UBUtils.sendBadgeCount(this, 0);
        } else {
            if (!UBPrefPhoneShared.getBadgeCountRecord(this)) {
                UBPrefPhoneShared.setBadgeCountRecord(this, true);
                UBUtils.sendBadgeCount(this, 0);
            }
        }
        // The auto-update alarm is unregistered only when auto update is enabled and the USIM
        // state check returns "L".
        if (UBPrefPhoneShared.getAutoUpdateSetting(getApplicationContext())) {
            if ("L".equals(UBUtils.getUSimStateCheck(getApplicationContext()))) {
                UBAlarmIntentMgr.getUBAlarmIntentMgrInstance().unregisterAutoUpdate(mContext.getApplicationContext());
            }
        }

        // The modal status flag is reset and the activity statistic is sent before the splash
        // layout is inflated.
        UBPrefPhoneShared.setStatusModal(this, false);
        UBActiveStatsApi.send(this, UBUtils.getMyImoryId(this, true), "U", null, "100", "100003");
        setContentView(R.layout.splash_title_layout2);

        //상태바 색상
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

            int uiOption = ((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility();
            uiOption |= 0x00000010;
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(uiOption);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }

        // The helper is created and given the splash event only when its package is installed.
        if (UBUtils.getInstalledPackage(this, "com.priralio.emotiongui")) {
            mHelper = new EmotionHelper(this);
            if (mHelper != null) {
                mHelper.loadEvent("TYPE_SPLASH");
            }
        } else {
            UBLog.d("", "Not Installed emotion helper !! com.priralio.emotiongui");
            mHelper = null;
        }

        // `oninit` needs no views, but it must run before the delayed task below, which relies on
        // the server address and account state it sets.
        oninit();
        // The temporary download folder gets a no-media marker file, so the system media scan
        // skips files placed there.
        UBUtils.mkDir(UBUtils.EXTERNAL_TEMP_DOWNLOAD_DIRECTORY);
        UBUtils.makeNoMediaFile(UBUtils.EXTERNAL_TEMP_DOWNLOAD_DIRECTORY + "/");

        // The one-second delay keeps the splash on screen. The task then starts only if the
        // activity was not left, destroyed or covered by another app meanwhile; otherwise the
        // activity just finishes. Running on `THREAD_POOL_EXECUTOR` keeps it from queuing behind
        // other `AsyncTask`s on the default serial executor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsDestroy && !mIsPause && UBUtils.isOnTopUBox(mContext)) {
                    mTitleAsyncTask = new TitleAsyncTask();
                    mTitleAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[0]);
                } else {
                    finish();
                }
            }
        }, 1000);
        // The splash drawable is started as a frame animation. A missing view or a drawable of
        // another type throws, and the error is only printed so `init` still completes.
        try {
            ImageView loading_ani = (ImageView) findViewById(R.id.splash_loading_ani);
            ((AnimationDrawable) loading_ani.getDrawable()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Points the network layer at the server address stored in preferences and initialises the
     * sync account. It then empties the document-viewer temp folder: under the public Downloads
     * directory on R and later, under the external storage root before R. Finally it loads the
     * saved auto-login credentials.
     */
    private void oninit() {
        UBDomainUtils.setServerAddrByPreference(this);
        AccountUtils.accountInit(this, false);
        String FILE_BASE_PATH = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/.temp/docview" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/UplusBox/.temp/docview";
        UBUtils.deleteSubFiles(FILE_BASE_PATH);

        // A last-login time of 0 is taken as "no login recorded yet", so the pre-login record is
        // cleared.
        if (0L == UBPrefCommon.getUserLastLoginTime(this)) {
            UBPrefPhoneShared.setPreLoginRecord(this, false);
        }
        LoginAccountDbApi.LoginAccount account = LoginAccountDbApi.getAutoLoginAccount(this);
        mIdTextword[0] = account.id;
        mIdTextword[1] = account.pw;
    }

    /**
     * Final step of nearly every login path. It repeats the permission check, shows a
     * network-state toast, starts home with the login flags, then finishes with a fade. When
     * `mIsPause` or `mIsDestroy` is set, it skips the toast and the launch but still finishes.
     */
    private void finishAndStartHomeActivity() {
        UBUtils.LogPerformance("finishAndStartHomeActivity");
        if (!checkPermissionAndSDK())
            return;
        if (mIsDestroy || mIsPause) {
            // do nothing!!
        } else {
            // The toast priority is airplane mode first, then no network, then the active network
            // type. Only the last case reads the `ConnectivityManager`.
            if (UBUtils.isAirPlane(this)) {
                Toast.makeText(this, R.string.use_storage_only_by_airplain_mode, Toast.LENGTH_SHORT).show();
            } else if (!UBUtils.isNetworkEnable(this)) {
                // 네트워크가 단절된 경우 메시지.
                Toast.makeText(this, R.string.check_network_disable, Toast.LENGTH_SHORT).show();
            } else {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connManager.getActiveNetworkInfo();
                // When no active network info is available, the method returns here, before the
                // home launch and before `finish()`.
                if (mobile == null)
                    return;
                int activeNetworkStatus = UBUtils.getActiveNetworkStatus(mobile);
                // Wi-Fi gets a short toast and 3G or 4G get a long one. Any other status shows
                // nothing and falls through to the launch.
                switch (activeNetworkStatus) {
                    case UBUtils.NETWORK_WIFI:
                        Toast.makeText(mContext, R.string.network_type_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case UBUtils.NETWORK_3G:
                    case UBUtils.NETWORK_4G:
                        if (activeNetworkStatus == UBUtils.NETWORK_3G) {
                            Toast.makeText(mContext, R.string.network_type_3g, Toast.LENGTH_LONG).show();
                        } else if (activeNetworkStatus == UBUtils.NETWORK_4G) {
                            Toast.makeText(mContext, R.string.network_type_4g, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }

            Intent intent = new Intent();
            if (!mTopicsvideo) {
                intent.setClass(this, UBHomeMainActivity.class);
                // These extras are written before the launch intent's own extras are merged in. A
                // caller extra with the same key, such as `INTENT_ACCOUNT_CHANGE`, therefore
                // replaces the value set here.
                intent.putExtra("INTENT_ACCOUNT_CHANGE", mIsAccountChanged);
                intent.putExtra("CHECK_SAFETY_POPUP", mCheckSaftyUser);
                intent.putExtras(getIntent());
            }

            startActivity(intent);
        }

        // The activity is finished whether or not home was started, and the fade replaces the
        // default close animation.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        // `isFinishing()` is false only on the first call, so the auto-login helper is stopped
        // once even if `finish()` is called again.
        if (!this.isFinishing()) {
            if (mAutoLogin != null)
                mAutoLogin.finish();
        }
        super.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        UBLog.d("TitleActivity", "onStart, getIntent() : " + getIntent());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        UBLog.d("TitleActivity", "onRestart, getIntent() : " + getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        UBLog.d("TitleActivity", "onResume, getIntent() : " + getIntent());
        UBUtils.LogPerformance("#### TitleActivity onResume Start ####");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        // The top task is checked 100 ms after the leave hint, once the next activity has had time
        // to come to the front. `mIsPause` is cleared only when this app's package is on top and
        // the top class is neither the lock-screen popup nor the notification popup. Every other
        // case marks the activity as paused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null)
                    return;
                ActivityManager am = (ActivityManager) (mContext).getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
                String packageName = task.get(0).topActivity.getPackageName();
                String className = task.get(0).topActivity.getClassName();

                if (packageName != null && packageName.equals("lg.uplusbox")) {
                    mIsPause = false;
                    if (className.equals(LockScreenPopup.class.getName()) || className.equals(NotiPopupActivity.class.getName())) {
                        mIsPause = true;
                    }
                } else {
                    mIsPause = true;
                }
            }
        }, 100);

        super.onUserLeaveHint();
    }

    private TitleAsyncTask mTitleAsyncTask = null;

    private Timer mAppRunnver = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UBLog.d("TitleActivity", "onKeytDown?, keycode : " + keyCode + ", event : " + event);
        // The back key marks the activity destroyed and cancels the background task. Any pending
        // home launch then only finishes instead of opening home.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIsDestroy = true;
            if (null != mTitleAsyncTask) {
                mTitleAsyncTask.cancel(true);
                mTitleAsyncTask = null;
            }
            if (mAppRunnver != null) {
                mAppRunnver.cancel();
                mAppRunnver = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	public void onBackPressed() {
		// The helper's GUI is unloaded before the default back handling closes the activity.
		if(mHelper != null)
		mHelper.unLoadEmotionGUI();
		super.onBackPressed();
	}

    @Override
    protected void onDestroy() {
        // The flag is raised first, so callbacks still queued, such as the delayed splash
        // runnable, see the activity as gone.
        mIsDestroy = true;
        if(mTitleImageView != null){
			mTitleImageView.setImageDrawable(null);
		}
        if (mHelper != null) {
            mHelper.unBindEmotionGUIService();
        }
        // Recycling the view tree may throw. The exception is only logged so that
        // `super.onDestroy()` is still reached.
        try {
			UBRecycleUtils.recursiveRecycle(getWindow().getDecorView());
		} catch (Exception e) {
			UBLog.printStackTrace(null, e);
		}
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returning screen clears the pause flag, so the home launch triggered by this result is
        // not suppressed by an earlier leave hint.
        mIsPause = false;
        // Request 80 retries auto-login only when both the login ID and CTN are stored and the
        // login type is 1. Any other state goes straight to home.
        if (requestCode == 80) {
            String idCheckUrl = UBPrefCommon.getImoryLoginID(this);
            String idCheckCtn = UBPrefCommon.getImoryLoginCTN(this);
            //ID 등록이 된 경우
            if (!TextUtils.isEmpty(idCheckUrl) && !TextUtils.isEmpty(idCheckCtn) && 1 == UBUtils.getLoginType(this)) {
                mAutoLogin.requestAutoLogin(true, "U", true);
            } else {
                finishAndStartHomeActivity();
            }
        } else if (requestCode == 82) {
            if (resultCode == RESULT_OK) {
                mAutoLogin.requestAutoLogin(true, "U", true);
            } else {
                finishAndStartHomeActivity();
            }
        } else if (requestCode == 51) {
            if (resultCode == RESULT_OK) {
                isLockScreenIntent = true;
                finishAndStartHomeActivity();
            } else {
                finish();
            }
        } else if (requestCode == AutoLogin.REQUEST_CODE_LOGIN_URL) {
            if (resultCode == RESULT_OK) {
                if ((data != null) && (data.getBooleanExtra("INTENT_ACCOUNT_CHANGE", false))) {
                    mIsExternalSetting = data.getBooleanExtra("INTENT_EXTERNAL_SETTING", false);
                    mIsAccountChanged = true;
                    finishAndStartHomeActivity();
                    return;
                }
                mAutoLogin.requestAutoLogin(true, "U", true);
            } else {
                finishAndStartHomeActivity();
            }
        } else if (requestCode == OneIdLoginMgr.REQUEST_ID_DAS_DEFAULT_LOGIN || requestCode == OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN) {
            UBLog.w("ONEID", "[TitleActivity] onActivityResult() - REQUEST_ID_DAS_DEFAULT_LOGIN || REQUEST_ID_DAS_IDPW_LOGIN - resultCode : " + resultCode);
            if (data != null) {
                String loginResult = data.getStringExtra("RESULT");
                String errMsg = data.getStringExtra("RT_MSG");
                String errCode = data.getStringExtra("RT");
                UBLog.w("ONEID", "[TitleActivity] onActivityResult() - loginResult : " + loginResult + ", errMsg : " + errMsg + ", errCode : " + errCode);
                boolean isShowOneIdErrToastMsg = OneIdMgr.showOneIdErrToast(this, errCode, errMsg);
                if (true == isShowOneIdErrToastMsg) {
                    OneIdMgr.sendOneIdToast(this, "[DAS res] RT : " + errCode + " fail");
                    finishAndStartHomeActivity();
                } else {
                    // A missing `RESULT` extra counts as a failed response and goes home.
                    if (loginResult == null) {
                        UBLog.e("ONEID", "응답 : 응답 실패");
                        finishAndStartHomeActivity();
                    } else if (loginResult.equals("LOGIN_RESPONSE")) { //로그인 결과
                        UBLog.e("ONEID", "응답 : 로그인 결과 (RC_LOGIN_RESPONSE)");
                        String dasRT = data.getStringExtra("RT");
                        String dasRT_MSG = data.getStringExtra("RT_MSG");
                        String dasSSO_KEY = data.getStringExtra("SSO_KEY");
                        String dasLOGIN_TYPE = data.getStringExtra("LOGIN_TYPE");
                        String dasID = data.getStringExtra("USER_ID");
                        String dasONEID_KEY = data.getStringExtra("ONEID_KEY");
                        String dasSERVICE_KEY = data.getStringExtra("SERVICE_KEY");
                        String dasLGT_TYPE = data.getStringExtra("LGT_TYPE");
                        String dasPW_UPDATE_DATE = data.getStringExtra("PW_UPDATE_DT");
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - RT : " + dasRT);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - RT_MSG : " + dasRT_MSG);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - SSO_KEY : " + "****");
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - LOGIN_TYPE : " + dasLOGIN_TYPE);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - USER_ID : " + dasID);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - ONEID_KEY : " + dasONEID_KEY);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - SERVICE_KEY : " + dasSERVICE_KEY);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - LGT_TYPE : " + dasLGT_TYPE);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_LOGIN_RESPONSE - PW_UPDATE_DT : " + dasPW_UPDATE_DATE);
                        OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_LOGIN_RESPONSE)>> , RT : " + dasRT + "/ RT_MSG : " + dasRT_MSG + "/ SSO_KEY : "
                                + "****" + "/ LOGIN_TYPE : " + dasLOGIN_TYPE + "/ USER_ID : " + dasID + "/ ONEID_KEY : " + dasONEID_KEY + "/ SERVICE_KEY : "
                                + dasSERVICE_KEY + "/ LGT_TYPE :" + dasLGT_TYPE + "/ PW_UPDATE_DT : "
                                + dasPW_UPDATE_DATE);
                        // `LOGIN_RESPONSE` runs the error check again on the same RT and RT_MSG
                        // extras. Only when no error toast is shown is the login stored and the
                        // ImoryID requested.
                        isShowOneIdErrToastMsg = OneIdMgr.showOneIdErrToast(this, dasRT, dasRT_MSG);
                        if (true == isShowOneIdErrToastMsg) {
                            OneIdMgr.sendOneIdToast(this, "[DAS res] RT : " + dasRT + " fail");
                            finishAndStartHomeActivity();
                        } else {
                            UBLog.e("ONEID", "DAS 로그인 성공");
                            int dasType = -1;
                            // `LOGIN_TYPE` arrives as a string. "2" becomes 2, while a missing or
                            // non-numeric value makes `Integer.valueOf` throw, so `dasType` stays
                            // -1.
                            try {
                                dasType = Integer.valueOf(dasLOGIN_TYPE);
                            } catch (Exception e) {

                            }

                            OneIdMgr.setOneIdLoginData(this, dasID, dasSSO_KEY, dasONEID_KEY, dasSERVICE_KEY, dasType, dasLGT_TYPE);
                            UBLog.e("ONEID", "ImoryID 요청");
                            mAutoLogin.onRequestImoryID(true, dasType, "U", true);
                        }
                    } else if (loginResult.equals("CALL_OLD_LOGIN")) { //기존 ID 로그인
                        UBLog.e("ONEID", "응답 : 기존 ID 로그인 (RC_CALL_OLD_LOGIN)");
                        String ID = data.getStringExtra("SERVICE_USER_ID");
                        String PW = data.getStringExtra("SERVICE_USER_PW");
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_CALL_OLD_LOGIN - USER_ID : " + ID);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_CALL_OLD_LOGIN - USER_PASSWORD : " + "****");
                        OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_CALL_OLD_LOGIN>> , USER_ID : " + ID + "/ USER_PASSWORD : " + "****");
                        // 전달 받은 IDPW 로 로그인 시도
                        UBLog.e("ONEID", "전달 받은 IDPW 로 기존 로그인 시도");
                        OneIdMgr.sendOneIdToast(this, "[서버 Req] <<uBoxSSLSHALogin>> , ID : " + ID + "/PW : " + "****");
                        LoginAsyncTask mLoginAsyncTask = new LoginAsyncTask(this, ID, PW);
                        mLoginAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    } else if (loginResult.equals("USER_SIGNUP")) {//회원가입 결과
                        UBLog.e("ONEID", "응답 : 회원가입 결과 (RC_USER_SIGNUP)");
                        String rtcode = data.getStringExtra("RT");
                        String rtmsg = data.getStringExtra("RT_MSG");
                        String id = data.getStringExtra("USER_ID");
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_USER_SIGNUP - RT : " + rtcode);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_USER_SIGNUP - RT_MSG : " + rtmsg);
                        UBLog.w("ONEID", "[TitleActivity] onActivityResult() - RC_USER_SIGNUP - USER_ID : " + id);
                        OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_USER_SIGNUP>> , RT" + rtcode + "/ RT_MSG : " + rtmsg + "/ USER_ID : " + id);
                        // After a successful sign-up, the DAS ID/PW login is opened with the same
                        // request code, so its answer comes back into this branch. If no intent
                        // can be built, the flow goes home.
                        isShowOneIdErrToastMsg = OneIdMgr.showOneIdErrToast(this, rtcode, rtmsg);
                        if (true == isShowOneIdErrToastMsg) {
                            OneIdMgr.sendOneIdToast(this, "[DAS res] RT : " + rtcode + " fail");
                            finishAndStartHomeActivity();
                        } else {
                            UBLog.e("ONEID", "회원 가입 성공");
                            // 회원가입 후 IDPW 로 로그인 시도
                            Intent newIntent = OneIdDasApi.callIdPwLogin(this, "", "1110");
                            if (newIntent != null) {
                                startActivityForResult(newIntent, OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN);
                            } else {
                                finishAndStartHomeActivity();
                            }
                        }
                    } else if (loginResult.equals("SERVICE_ID_SEARCH")) { //ID 찾기
                        UBLog.e("ONEID", "응답 : 기존 ID 찾기 (RC_SERVICE_ID_SEARCH)");
                        String url = OneIdServerApi.getFindId(this);
                        // 아이디 찾기 URL 을 웹뷰로 띄워주기
                        Intent involIntent = new Intent(this, UBCommonWebViewActivity.class);
                        involIntent.putExtra("web_view_url", url);
                        involIntent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_FIND_OLD_ID);
                        involIntent.putExtra("web_view_title", "아이디 찾기");
                        involIntent.putExtra("home_icon", true);
                        involIntent.putExtra("WEB_VIEW_GNB_BTN_NON_CLICK", true);
                        startActivityForResult(involIntent, OneIdLoginMgr.REQUEST_ID_FIND_OLD_ID);
                        OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_SERVICE_ID_SEARCH>>");
                    } else if (loginResult.equals("SERVICE_PASSWORD_RESET")) { // 기존 PW 재설정
                        UBLog.e("ONEID", "응답 : 기존 PW 재설정 (RC_SERVICE_PASSWORD_RESET)");
                        String url = OneIdServerApi.getFindPW(this);
                        // 비밀번호 찾기 URL 을 웹뷰로 띄워주기
                        Intent involIntent = new Intent(this, UBCommonWebViewActivity.class);
                        involIntent.putExtra("web_view_url", url);
                        involIntent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_FIND_OLD_PW);
                        involIntent.putExtra("web_view_title", "비밀번호 재설정");
                        involIntent.putExtra("home_icon", true);
                        involIntent.putExtra("WEB_VIEW_GNB_BTN_NON_CLICK", true);
                        startActivityForResult(involIntent, OneIdLoginMgr.REQUEST_ID_FIND_OLD_PW);
                        OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_SERVICE_PASSWORD_RESET>>");
                    } else if (loginResult.equals("CLOSE")) { //DAS에서 X 버튼으로 종료한 경우
                        UBLog.e("ONEID", "응답 : X 버튼으로 종료 (RC_CLOSE)");
                        finishAndStartHomeActivity();
                    } else {
                        // 기타 로그
                        UBLog.e("ONEID", "응답 : 정의 되어 있지 않은 이벤트 발생함. Result : " + loginResult);
                        finishAndStartHomeActivity();
                    }
                }
            } else {
                UBLog.e("ONEID", "응답 : 응답 실패");
                finishAndStartHomeActivity();
            }
        } else if (requestCode == OneIdLoginMgr.REQUEST_ID_FIND_OLD_ID || requestCode == OneIdLoginMgr.REQUEST_ID_FIND_OLD_PW) {
            finishAndStartHomeActivity();
        } else if (requestCode == 113) {
            if (data != null) {
                String loginResult = data.getStringExtra("RESULT");
                if (loginResult != null && loginResult.equals("SERVICE_ID_SEARCH")) { //ID 찾기
                    UBLog.e("ONEID", "응답 : 기존 ID 찾기 (RC_SERVICE_ID_SEARCH)");
                    String url = OneIdServerApi.getFindId(this);
                    Intent involIntent = new Intent(this, UBCommonWebViewActivity.class);
                    involIntent.putExtra("web_view_url", url);
                    involIntent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_FIND_OLD_ID);
                    involIntent.putExtra("web_view_title", "아이디 찾기");
                    involIntent.putExtra("home_icon", true);
                    involIntent.putExtra("WEB_VIEW_GNB_BTN_NON_CLICK", true);
                    startActivityForResult(involIntent, OneIdLoginMgr.REQUEST_ID_FIND_OLD_ID);
                    OneIdMgr.sendOneIdToast(this, "[DAS Res] <<RC_SERVICE_ID_SEARCH>>");
                    return;
                }
            }
            onAutoLoginCompleted(false, null);
        } else
            finishAndStartHomeActivity();
    }

    /**
     * One-time reset of the news tables, guarded by a preference flag. The flag is set before the
     * deletions, so if a deletion throws the reset is not retried on the next launch. It runs on
     * the worker thread from `TitleAsyncTask.doInBackground`.
     */
    private void resetNewsDB() {
        if (!UBPrefPhoneShared.getNewsPreVersionCheck425(this)) {
            UBPrefPhoneShared.setNewsPreVersionCheck425(this);
            UBLog.d("NEWS", "소식 DB 초기화 시작");
            UBUtils.sendBadgeCount(this, 0);
            UploadDBApi.deleteAllBackupCompleteData(this); // 백업완료 소식 내용
            UploadDBApi.deleteAllNewsFileListData(this); // 백업 소식 통합 DB - 전송 소식 보낸 사람 정보
            UploadDBApi.deleteAllPcwebUploadData(this); // 클라우드 업로드 완료 소식 내용
            UploadDBApi.deleteAllPhoneDeleteData(this); // 폰에서 삭제 소식 내용
            UploadDBApi.deleteAllPhotoCleanData(this); // 사진 정리 소식 내용
            UploadDBApi.deleteAllCloudStorageFullData(this); // 클라우드 용량 부족 내용
            UploadDBApi.deleteAllDuplicateFileData(this); // 중복파일 삭제완료 소식 내용
            UploadDBApi.deleteAllPhoneStorageFullData(this);// 폰 용량 부족 내용
            UploadDBApi.deleteAllEncodingCompletionData(this);
            UploadDBApi.deleteAllSmartDataAutoBackupCompletionData(this);
            UploadDBApi.deleteAllSmartAppsAutoBackupCompletionData(this);
            UploadDBApi.deleteAllSmartAppsAutoBackupStorageFullData(this);
            UBLog.d("NEWS", "소식 DB 초기화 완료");
        }
    }

    private void requestMigration(UBCaLoginDataSet loginResultData) {
        // The task's constructor shows its progress dialog on the calling thread before the
        // background work is queued.
        new UBMigrationAsyncTask(this, loginResultData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Result handler for auto-login, and for request 113 with null data. A data set whose
     * new-folder status is "0" hands everything to the migration task, even when `isSuccess` is
     * false, and that task's `onPostExecute` does the remaining steps. Otherwise a successful
     * login starts the root-folder lookup and saves the user name. RT "06001" opens the DAS ID/PW
     * login instead of home, and every other case goes home.
     */
    public void onAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet resultData) {
        if (resultData != null && "0".equals(resultData.getNewFolderUseStatus())) {
            requestMigration(resultData);
        } else
        {
            if (isSuccess) {
                // The lookup result is only logged. The home launch below does not wait for it.
                mRootFolderIDListener = new UBRootFolderID.UBSetRootFolderIdListener() {
                    @Override
                    public void onGetCompletedFolderId(boolean isSuccess) {
                        UBLog.d(null, "rootFolderID :" + UBPrefPhoneShared.getCloudRootFolderID(mContext));
                    }
                };
                UBRootFolderID.setRootFolderID(mContext, mRootFolderIDListener);
            }

            UBLog.w("ONEID", "[TitleActivity] onAutoLoginCompleted() - Login Result : " + isSuccess);

            if (resultData != null) {
                UBPrefPhoneShared.setUboxUserName(this, resultData.getUserName());
            }
            // A null intent from `callIdPwLogin` falls through to the home launch, so the "06001"
            // case can still end on home.
            if (resultData != null && "06001".equals(resultData.getRT())) {
                Intent newIntent = OneIdDasApi.callIdPwLogin(this, "", "1110");
                if (newIntent != null) {
                    startActivityForResult(newIntent, OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN);
                    return;
                }
            }
            finishAndStartHomeActivity();
        }
    }

    /**
     * Splash-time work. `onPreExecute`, on the UI thread, either signs a roaming user out or
     * starts auto-login. `doInBackground` then cleans caches, rebuilds the mixed album, resets
     * news once and deletes expired thumbnails. The return in `onPreExecute` does not cancel the
     * task, so the background cleanup also runs in the roaming case.
     */
    private class TitleAsyncTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            // Taken before the background query, so a thumbnail is removed only when its
            // `expire_date` is earlier than launch. With a start time of 1000, a row stamped 999
            // is deleted and a row stamped 1000 is kept.
            mLoginStartTime = UBUtils.getCurrentTime();
            // While roaming, the stored member info, the CA20 session and auto-login are cleared.
            // A failed login result is broadcast with mode 1, and the flow goes home without
            // contacting the login server.
            if (UBUtils.isRoaming(TitleActivity.this)) {
                UBoxMemberInfoDbApi.deleteAll(TitleActivity.this);
                UBPrefPhoneShared.setSessionID_CA20(TitleActivity.this, null);
                LoginAccountDbApi.resetAutoLogin(TitleActivity.this);

                Intent intent = new Intent();
                intent.setAction("LoginActivity.LOGIN_RESULT");
                intent.putExtra("LOGIN_EXTRA_LOGIN_MODE", 1);
                intent.putExtra("LoginResult", false);

                sendBroadcast(intent);
                finishAndStartHomeActivity();
                return;
            }
            UBLog.e("ONEID", "자동 로그인 요청 - callType : U");

            String sessionId = UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21);
            UBLog.d(null, "U+Box sessionId: " + (sessionId == null ? "null" : "****"));
            // The failure toast is armed only for a user who already has a session and a DAS login
            // type of 1 or 2. A first-time or signed-out user gets no toast.
            if (sessionId != null && !sessionId.isEmpty()) {
                int oneIdLoginType = UBPrefPhoneShared.getDasLoginType(mContext);
                if (oneIdLoginType == 2 || oneIdLoginType == 1) {
                    mShowFailToast = true;
                }
            }
            // Auto-login starts here on the UI thread. Its result arrives through the listener
            // built in `init`, independently of the cleanup that runs next in the background.
            mAutoLogin.requestAutoLogin(true, "U", true);
        }

        @Override
        protected Object doInBackground(String... params) {
            // Stream cache removal, album rebuild and the news reset all happen on the worker
            // thread, so none of them block the splash screen.
            StreamDownloader.deleteCache(TitleActivity.this);
            MusicAlbumDbApi.remakeMixedMusicAlbum(TitleActivity.this);
            resetNewsDB();

            // 만료된 썸네일 파일 및 DB 정보 삭제
            final Cursor c = TitleActivity.this.getContentResolver().query(LgImoryColumns.ThumbnailColumns.CONTENT_URI, null, "expire_date<?",
                    new String[]{String.valueOf(mLoginStartTime)}, null);
            // Files named in the expired rows are deleted from the app cache directory. The cursor
            // is closed in `finally`, and the rows are then deleted even if reading the files
            // threw partway.
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        do {
                            for (int index = 0; index < c.getColumnCount(); index++) {
                                final File f = new File(TitleActivity.this.getCacheDir(),
                                        c.getString(c.getColumnIndex("thumbnail_file_name")));
                                UBLog.d("TitleActivity", "f : " + f);
                                if (f.exists() && f.isFile()) {
                                    f.delete();
                                }
                            }
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }

                // The table rows are removed with the same cutoff as the query, but only when the
                // query returned a cursor.
                TitleActivity.this.getContentResolver().delete(LgImoryColumns.ThumbnailColumns.CONTENT_URI,
                        "expire_date<?", new String[]{String.valueOf(mLoginStartTime)});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

        }

    }

    /**
     * Signs in with a legacy service ID and password, first against cloud-auth server 21 and then
     * server 20. It can request a migration, then stores the account and broadcasts the outcome.
     * `doInBackground` returns either null or a web-view URL from the server. `onPostExecute` goes
     * home for null or for RT 11000 / 11001, and otherwise opens that URL.
     */
    private class LoginAsyncTask extends AsyncTask<String, Integer, Object> {
        private String mID = null;
        private String mPW = null;
        private Context mCxt;
        private String mFailMsg = "";
        /**
         * Written with the server RT on the worker thread and read in `onPostExecute`. `AsyncTask`
         * makes writes from `doInBackground` visible to `onPostExecute`.
         */
        private String mResultCode = "";

        public LoginAsyncTask(Context cxt, String id, String pw) {
            mCxt = cxt;
            mID = id;
            mPW = pw;
        }

        /**
         * A null result means no URL was returned, whether the login succeeded or failed. Both
         * outcomes are only logged and continue to home.
         */
        protected void onPostExecute(Object result) {
            if (result == null) {
                UBLog.w("ONEID", "[TitleActivity] onPostExecute() - isSuccessed : " + isSuccessed);
                if (isSuccessed) {// 기존 ID일 경우
                    UBLog.e("ONEID", "기존 IDPW 로그인 성공");

                    UBLog.w("ONEID", "[TitleActivity] setLoginType Default");

                } else {// 기존 ID로그인 실패
                    UBLog.e("ONEID", "기존 IDPW 로그인 실패");
                }
                finishAndStartHomeActivity();
            } else {
                if ("11000".equals(mResultCode) || "11001".equals(mResultCode)) {
                    finishAndStartHomeActivity();
                } else {
                    String url = (String) result;
                    Intent involIntent = new Intent();
                    involIntent.setClass(mCxt, UBCommonWebViewActivity.class);

                    //회원가입/ID변경 URL 인 경우 메일 정보를 넘기도록 한다.
                    if (url.contains("mobileIdChange_ubox") || url.contains("mobileEmailRegist")) {
                        url += "&email=" + UBUtils.getGmailInfo(mCxt);
                    }
                    involIntent.putExtra("web_view_url", url);
                    involIntent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_LOGIN_URL);
                    involIntent.putExtra("web_view_title", TitleActivity.this.getResources().getString(R.string.join_member));
                    // The web view's answer comes back under `REQUEST_CODE_LOGIN_URL`, where it
                    // either retries auto-login or goes home.
                    TitleActivity.this.startActivityForResult(involIntent, AutoLogin.REQUEST_CODE_LOGIN_URL);
                }
            }
        }

        /**
         * Set from the server-21 data set on the worker thread and only logged in `onPostExecute`.
         */
        private boolean isSuccessed = false;

        protected Object doInBackground(String... params) {
            // One result broadcast is prepared up front, and each branch below fills in
            // `LoginResult` and `FailedMsg`. Most paths send it once, either early together with a
            // web-view URL, on migration failure, or at the end.
            Intent loginrst_intent = new Intent();
            loginrst_intent.setAction("LoginActivity.LOGIN_RESULT");
            loginrst_intent.putExtra("LOGIN_EXTRA_LOGIN_MODE", 1);
            loginrst_intent.putExtra("LOGIN_EXTRA_APP_LOGIN", "U");

            UBCaNetworkResp netdataSet = UBUtils.SHA512EncryptRequest(mCxt, mID, mPW,
                    true, "D",
                    UBCaEnums.CLOUDAUTH_SERVER_21);
            // 이전 로그인 성공도 실패도 아닌 데이터 확인 불가 상태로 설정
            UBPrefPhoneShared.setDasLoginType(mCxt, -1);
            // Server 21 decides whether the credentials are accepted. A network error or a null
            // data set marks the login as failed with the no-response message.
            if (netdataSet != null && netdataSet.getError() == UBMNetworkError.Err.SUCCESS) {
            	UBCaLoginDataSet dataSet = (UBCaLoginDataSet) netdataSet.getDataSet();

                if (dataSet != null) {
                    UBLog.d("ONEID", "[TitleActivity] dataset.getCode():" + dataSet.getCode());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getMsg() :" + dataSet.getMsg());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getRT() :" + dataSet.getRT());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getSessionId() :" + (dataSet.getSessionId() == null ? "null" : "****"));
                    UBLog.d("ONEID", "[TitleActivity] dataset.getImoryId() :" + dataSet.getImoryId());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getUserId() :" + dataSet.getUserId());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getUserName() :" + dataSet.getUserName());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getNickName() :" + dataSet.getNickName());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getMusicStream() :" + dataSet.getMusicStream());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getRtspStream() :" + dataSet.getRtspStream());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getAdultResult() :" + dataSet.getAdultResult());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getPayment() :" + dataSet.getPayment());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getWebViewUrl() :" + dataSet.getWebViewUrl());
                    UBLog.d("ONEID", "[TitleActivity] dataset.getNewFolderUseStatus() :" + dataSet.getNewFolderUseStatus());

                    // The server RT is stored as the OneID change-user value and passed to the
                    // shared login-result check, whether or not the login succeeded.
                    isSuccessed = dataSet.isLoginSuccess(mCxt);
                    mResultCode = dataSet.getRT();

                    UBPrefPhoneShared.setOneIDChangeUser(getApplicationContext(), mResultCode);
                    UBUtils.checkLoginResult(mCxt, dataSet.getRT(), dataSet.getRTMsg());

                    // Only after server 21 accepts is server 20 asked for its session. A null
                    // response, a network error, a null data set or a refused login returns null
                    // without sending the broadcast, and `onPostExecute` then goes home.
                    if (isSuccessed) {
                        UBCaNetworkResp netCa20DataSet = UBUtils.SHA512EncryptRequest(mCxt, mID, mPW,
                                true, "D",
                                UBCaEnums.CLOUDAUTH_SERVER_20);

                        UBCaLoginDataSet dataSetCa20;
                        if (netCa20DataSet == null) {
                            return null;
                        } else if (netCa20DataSet.getError() != UBMNetworkError.Err.SUCCESS) {
                            return null;
                        } else {
                            dataSetCa20 = (UBCaLoginDataSet) netCa20DataSet.getDataSet();
                            if (dataSetCa20 == null) {
                                return null;
                            } else {
                                if (!dataSetCa20.isLoginSuccess(mCxt)) {
                                    return null;
                                }

                                UBPrefPhoneShared.setSessionID_CA20(mCxt, dataSetCa20.getSessionId());

                                // Migration is requested only when server 21 reports new-folder
                                // status "0". Any other status counts as already migrated, so the
                                // account is stored directly.
                                boolean isMigrationSuccess = true;
                                if ("0".equals(dataSet.getNewFolderUseStatus())) {
                                    UBLog.p(mCxt, "migration request(/user/migration)");
                                    UBMgNetworkResp netDataSet = (UBMgNetworkResp) UBMgContents
                                            .getInstance(mCxt).setUserMigration(
                                                    2, null,
                                                    dataSet.getSessionId());

                                    if (netDataSet == null || netDataSet.getError() != UBMNetworkError.Err.SUCCESS) {
                                        isMigrationSuccess = false;
                                    } else {
                                        UBLog.e("ONEID", "마이그레이션 요청");
                                        UBMgNetworkDataSet migDataSet = netDataSet
                                                .getDataSet();
                                        if (migDataSet == null) {
                                            isMigrationSuccess = false;
                                        } else {
                                            String code = migDataSet.getCode();
                                            UBLog.e("ONEID", "마이그레이션 결과, migCode : "
                                                    + code + ", migMsg : " + migDataSet.getMsg());
                                            // Only the response code "0000" counts as a successful
                                            // migration. Any other code, a null data set or a
                                            // network error makes the login fail.
                                            if (!"0000".equals(code)) {
                                                UBLog.p(mCxt,
                                                        "migration response, result : false, code : "
                                                                + code);

                                                isMigrationSuccess = false;
                                            } else {
                                                UBLog.p(mCxt,
                                                        "migration response, result : true");
                                            }
                                        }
                                    }
                                }

                                // On success the password is stored as its SHA-512 form in both
                                // the sync account and auto-login. Member info and the session
                                // creation time are saved, login type 0 and call type "D" are set,
                                // and other apps are told that a login happened.
                                if (isMigrationSuccess) {
                                    String shaPassword = UBUtils.getSHA512EncryptedTextword(mCxt,
                                            mPW, true);
                                    AccountUtils.accountAdd(mCxt, dataSet.getUserId(),
                                            shaPassword, dataSet.getImoryId(),
                                            "login_type_idpw");
                                    UBoxMemberInfoDbApi.set(mCxt, dataSet);

                                    UBPrefCommon.setSessionCreateTime(mContext);

                                    // The user grade is fetched on a best-effort basis. A failed
                                    // request, a null data set or a non-success code leaves the
                                    // stored grade unchanged without failing the login.
                                    UBMNetworkResp Resp = UBMiContents.getInstance(mCxt)
                                            .getUserMeInfosGrade(2, null,
                                                    "MA", UBMiHost.API_AUTH_ID);
                                    if (Resp != null && Resp.getError() == UBMNetworkError.Err.SUCCESS) {
                                        UBMiUserMeInfosGradeDataSet gradeDataSet = (UBMiUserMeInfosGradeDataSet) Resp.getDataSet();
                                        if (gradeDataSet != null) {
                                            if (gradeDataSet.getCode() == UBMiHost.RES_SUCCESS) {
                                                String userGrade = gradeDataSet.getUserGrade();
                                                UBPrefCommon.setUserGrade(mCxt, userGrade);
                                            }
                                        }
                                    }

                                    LoginAccountDbApi.setAutoLogin(mCxt, mID, shaPassword);

                                    loginrst_intent.putExtra("LoginResult", true);

                                    UBUtils.setLoginType(mCxt, 0);

                                    UBUtils.setLoginCallType(mCxt, "D");

                                    // 로그인 성공 했음을 다른 App 에서 판단하도록 처리
                                    UBUtils.sendLoginEventForExtraApp(mCxt);
                                } else {

                                    // A failed migration undoes the partial login by clearing
                                    // member info, the CA20 session and the change-user value. It
                                    // broadcasts the failure and returns null, which leads to
                                    // home.
                                    UBoxMemberInfoDbApi.deleteAll(mCxt);
                                    UBPrefPhoneShared.setSessionID_CA20(mCxt, null);
                                    UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");

                                    loginrst_intent.putExtra("LoginResult", false);
                                    loginrst_intent.putExtra("FailedMsg", "서버에서 응답이 없습니다");
                                    TitleActivity.this.sendBroadcast(loginrst_intent);
                                    mFailMsg = "서버에서 응답이 없습니다";
                                    return null;
                                }
                            }
                        }
                    } else {
                        // A refused login records the server message as the failure text and then
                        // falls through to the web-view URL check below.
                        loginrst_intent.putExtra("LoginResult", false);
                        loginrst_intent.putExtra("FailedMsg", dataSet.getRTMsg());
                        mFailMsg = dataSet.getRTMsg();
                    }

                    // If the server sent a web-view URL, whether after success or refusal, the
                    // broadcast goes out now and the URL becomes the task result. Otherwise the
                    // broadcast is sent at the end and null is returned.
                    if (!TextUtils.isEmpty(dataSet.getWebViewUrl())) {
                        TitleActivity.this.sendBroadcast(loginrst_intent);
                        return dataSet.getWebViewUrl();
                    }
                } else {
                    UBLog.e("ONEID", "dataSet is Null");

                    loginrst_intent.putExtra("LoginResult", false);
                    loginrst_intent.putExtra("FailedMsg", "서버에서 응답이 없습니다");
                    mFailMsg = "서버에서 응답이 없습니다";
                }
            } else {
                UBLog.e("ONEID", "netDataSet is Null or Error");
                loginrst_intent.putExtra("LoginResult", false);
                loginrst_intent.putExtra("FailedMsg", "서버에서 응답이 없습니다");
                mFailMsg = "서버에서 응답이 없습니다";
            }
            TitleActivity.this.sendBroadcast(loginrst_intent);
            return null;
        }

    }

    /**
     * Runs the folder migration that `onAutoLoginCompleted` requests when the new-folder status is
     * "0", behind a progress dialog. Success records the user grade, sets login type 0 and
     * completes the account through `onRequestCompleted`. Failure clears the session data and
     * broadcasts a failed login. `onPostExecute` then finishes the path that
     * `onAutoLoginCompleted` skipped.
     */
    private class UBMigrationAsyncTask extends AsyncTask<Object, Object, Boolean> {
        private Context mCxt;
        private ProgressDialog progressDialog;
        private UBCaLoginDataSet mLoginResultData;

        public UBMigrationAsyncTask(Context cxt, UBCaLoginDataSet loginResultData) {
            mCxt = cxt;
            mLoginResultData = loginResultData;
            // `ProgressDialog.show` already displays the dialog when the task is constructed,
            // which is before `execute` runs.
            progressDialog = ProgressDialog.show(cxt, "", getResources().getString(R.string.ub_info_migration));
        }

        protected void onPreExecute() {
            if (progressDialog != null)
                progressDialog.show();
        }

        protected Boolean doInBackground(Object... params) {
            UBLog.p(mCxt, "migration request(/user/migration)");
            // `requestMigration` is reached only after `onAutoLoginCompleted` checked the data set
            // for null, so `mLoginResultData` is set when this runs.
            UBMgNetworkResp netDataSet = (UBMgNetworkResp) UBMgContents.getInstance(mCxt).setUserMigration(2, null, mLoginResultData.getSessionId());

            boolean isMigrationSuccess = false;
            if (netDataSet != null && netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                UBLog.e("ONEID", "마이그레이션 요청");
                UBMgNetworkDataSet migDataSet = netDataSet.getDataSet();
                if (migDataSet != null) {
                    String code = migDataSet.getCode();
                    UBLog.e("ONEID", "마이그레이션 결과, migCode : " + code + ", migMsg : " + migDataSet.getMsg());
                    // As with the legacy login, only the code "0000" counts as success. Every
                    // other outcome leaves `isMigrationSuccess` false.
                    if ("0000".equals(code)) {
                        isMigrationSuccess = true;
                        UBLog.p(mCxt, "migration response, result : true");
                    } else {
                        UBLog.p(mCxt, "migration response, result : false, code : " + code);
                    }

                }
            }
            if (isMigrationSuccess) {
                // The grade query and `onRequestCompleted` both run here on the worker thread,
                // before `onPostExecute` dismisses the dialog.
                UBPrefCommon.setUserGrade(mCxt, LoginMgr.queryUserGrade(mCxt));
                UBUtils.setLoginType(mCxt, 0);
                onRequestCompleted(mLoginResultData);
                return true;
            } else {
                UBoxMemberInfoDbApi.deleteAll(mCxt);
                UBPrefPhoneShared.setSessionID_CA20(mCxt, null);
                UBPrefPhoneShared.setOneIDChangeUser(mCxt, "");
                // Clearing the data set makes `onPostExecute` skip the user name and the "06001"
                // check, so a failed migration goes straight to home.
                mLoginResultData = null;
                Intent loginrst_intent = new Intent("LoginActivity.LOGIN_RESULT");
                loginrst_intent.putExtra("LOGIN_EXTRA_LOGIN_MODE", 1);
                loginrst_intent.putExtra("LoginResult", false);
                loginrst_intent.putExtra("FailedMsg", "");
                mCxt.sendBroadcast(loginrst_intent);
                return false;
            }
        }

        protected void onPostExecute(Boolean result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Only a successful migration starts the root-folder lookup, whose result is only
            // logged.
            if (result) {
                mRootFolderIDListener = new UBRootFolderID.UBSetRootFolderIdListener() {
                    @Override
                    public void onGetCompletedFolderId(boolean isSuccess) {
                        UBLog.d(null, "rootFolderID :" + UBPrefPhoneShared.getCloudRootFolderID(mContext));
                    }
                };
                UBRootFolderID.setRootFolderID(mContext, mRootFolderIDListener);
            }

            if (mLoginResultData != null) {
                UBPrefPhoneShared.setUboxUserName(TitleActivity.this, mLoginResultData.getUserName());
            }
            // The same "06001" rule as in `onAutoLoginCompleted`: open the DAS ID/PW login when an
            // intent can be built, otherwise go home.
            if (mLoginResultData != null && "06001".equals(mLoginResultData.getRT())) {
                Intent newIntent = OneIdDasApi.callIdPwLogin(TitleActivity.this, "", "1110");
                if (newIntent != null) {
                    startActivityForResult(newIntent, OneIdLoginMgr.REQUEST_ID_DAS_IDPW_LOGIN);
                    return;
                }
            }
            finishAndStartHomeActivity();
        }

        /**
         * Completes a migrated login. A data set the server accepts records the last login date as
         * six digits (two each for year, month and day) and adds the sync account. The account
         * uses the data set's SHA-512 password for login type 0 and the saved auto-login password
         * for type 1; any other type adds no account. A result broadcast is then sent either way.
         */
        private void onRequestCompleted(UBCaLoginDataSet resultDataSet) {
            if (mCxt == null)
                return;
            boolean isSuccess = false;
            int loginType = UBUtils.getLoginType(mCxt);
            if (resultDataSet != null && resultDataSet.isLoginSuccess(mCxt)) {
                UBLog.d("ksh", "로그인 성공날짜: " + CommonUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
                UBPrefPhoneShared.setLastLoginDateByUser(mCxt, CommonUtil.getCurrentTime("yyMMdd"));
                isSuccess = true;
            }

            if (resultDataSet != null && isSuccess) {
                switch (loginType) {
                    case 0:
                        AccountUtils.accountAdd(mCxt, resultDataSet.getUserId(),
                                resultDataSet.getPasswdSha512(), resultDataSet.getImoryId(),
                                "login_type_ctn");
                        break;

                    case 1:
                        AccountUtils.accountAdd(mCxt, resultDataSet.getUserId(),
                                LoginAccountDbApi.getAutoLoginAccount(mCxt).pw,
                                resultDataSet.getImoryId(), "login_type_ctn");
                        break;
                    default:
                        break;
                }
                // Call type "U" is recorded only for a successful login, after the account has
                // been added.
                UBUtils.setLoginCallType(mCxt, "U");
            }

            // The failure message is left empty. Receivers only learn success or failure from
            // `LoginResult`.
            Intent loginrst_intent = new Intent(
                    "LoginActivity.LOGIN_RESULT");
            loginrst_intent
                    .putExtra(
                            "LOGIN_EXTRA_LOGIN_MODE",
                            1);
            loginrst_intent.putExtra("LoginResult",
                    isSuccess);
            loginrst_intent.putExtra("FailedMsg", "");
            mCxt.sendBroadcast(loginrst_intent);

            // 로그인 여부를 외부 App 에 전송
            if (isSuccess) {
                UBUtils.sendLoginEventForExtraApp(mCxt);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the base class reports the essential permissions as accepted, the pause flag is
        // cleared. The permission dialog then does not suppress the following home launch.
        if (mIsAcceptedEssentialPermission) {
            mIsPause = false;
        }
    }
}
