/*
 * Handles upbox view intents and sends the user on to another screen or to music playback. init
 * first turns a fixed set of commands into the share/live web view, then needs a network before
 * handleScheme dispatches on the URI host. For store.music playback, a RequestAsync fetches the
 * track on a worker thread, and onRequestCompleted then plays it or runs the login and adult
 * checks. onActivityResult resumes those checks after the login, adult-auth and lock screens
 * return, and it reuses the track kept in mMusicData. Most paths end by calling finish, directly
 * or from a dialog or player callback.
 */
package lg.uplusbox.controller.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.musicbox.MusicBoxServerApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.screenlock.ScreenLockActivity;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.external.ExternalScreenLockActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.permission.UBRequestPermissionActivity;

/**
 * 외부 Scheme 호출 처리
 * - upbox://uplusbox?cmd=homemain => 홈 메인 실행
 * - upbox://store.music?cmd=playback&contentId={0} => 음악스토어 뮤직재생
 * - 그 밖의 host => 마켓 이동
 */
public class SchemeActivity extends UBRequestPermissionActivity {

    /**
     * Two request codes that onActivityResult uses to tell a returning login screen from a
     * returning adult-auth web view.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_ADULT_MUSIC = 1818;
    private static final int REQUEST_CODE_ADULT_AUTH_FOR_MUSIC = 1819;

    /**
     * This is looked up only after handleScheme runs. The null checks in onResume and onPause
     * cover the time before that lookup.
     */
    private ProgressBar mProgressView;

    /**
     * Set in playFreeMusic from the first server item. It is kept so onActivityResult can still
     * play it after login or adult verification returns.
     */
    private MusicPlaybackDataSet mMusicData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When checkPermissionAndSDK returns false, onCreate stops here, so init and its scheme
        // handling are skipped.
        if (!checkPermissionAndSDK()) {
            UBLog.e("", "permission is denied, just return");
            return;
        }
        init();
    }

    @Override
    public void init() {
        Intent intent = getIntent();

        // Only ACTION_VIEW intents are checked for the web-view commands. Any other intent goes
        // straight to the layout and the network check.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String cmd = uri != null ? uri.getQueryParameter("cmd") : null;

            // The match ignores case, so cmd=LiveChannel also opens the intent from
            // UBUtils.makeIntentShareLiveWebView. This screen then finishes without setting its
            // layout.
            if (cmd != null &&
                    (cmd.equalsIgnoreCase("freemoviechannel") ||
                            cmd.equalsIgnoreCase("invitekakaotalk") ||
                            cmd.equalsIgnoreCase("makingfilm") ||
                            cmd.equalsIgnoreCase("livechannel") ||
                            cmd.equalsIgnoreCase("sharinghome") ||
                            cmd.equalsIgnoreCase("starmonopoly") ||
                            cmd.equalsIgnoreCase("contentsshare") ||
                            cmd.equalsIgnoreCase("topicsvideo") ||
                            cmd.equalsIgnoreCase("rmccontentslist"))) {

                Intent newIntent = UBUtils.makeIntentShareLiveWebView(this);
                startActivity(newIntent);
                finish();
                return;
            }
        }

        setContentView(R.layout.scheme_activity);

        // With no network the playback request could not run, so the screen ends with a
        // retry-later toast.
        if (!UBUtils.isNetworkEnable(this)) {
            Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        loadView();
    }

    private void loadView() {

        // handleScheme returns false for a missing intent or URI, for an unknown uplusbox command
        // and after the market redirect. The progress view is still looked up afterwards.
        boolean result = handleScheme(getIntent());

        if (!result) {
            finish();
        }

        mProgressView = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the app to UBUtils as going to the background here, and as coming to the
        // foreground in onResume.
        UBUtils.appForeOrBackGround(this, false);

        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UBUtils.appForeOrBackGround(this, true);

        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ScreenLockActivity.REQUEST_CODE_LOCK: // callScreenLock() 결과
                // Only RESULT_OK from the lock screen re-runs loadView, which handles the same
                // intent again. Any other result closes the screen.
                if (resultCode == Activity.RESULT_OK) {
                    loadView();
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_LOGIN_FOR_ADULT_MUSIC:
                // After the login screen returns, stored member info decides what happens next. An
                // adult plays mMusicData at once. Another logged-in user goes to the adult-auth
                // web view, whose result comes back under REQUEST_CODE_ADULT_AUTH_FOR_MUSIC. A
                // user still not logged in ends the screen.
                if (UBoxMemberInfoDbApi.didLogin(this)) {
                    if (UBoxMemberInfoDbApi.getIsAdult(this)) {
                        playMusic(mMusicData);
                    } else {
                        Intent intent = new Intent(this, UBCommonWebViewActivity.class);
                        intent.putExtra("web_view_url", UBDomainUtils.getAdultAuthUrl(this));
                        intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_ADULT_AUTH);
                        intent.putExtra("web_view_title", "성인인증");
                        startActivityForResult(intent, REQUEST_CODE_ADULT_AUTH_FOR_MUSIC);
                    }
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_ADULT_AUTH_FOR_MUSIC:
                // The adult flag is read again from stored member info once the web view closes.
                // The resultCode itself is not checked in this branch.
                if (UBoxMemberInfoDbApi.didLogin(this)) {
                    if (UBoxMemberInfoDbApi.getIsAdult(this)) {
                        playMusic(mMusicData);
                    } else {
                        // A failed verification shows one OK dialog, and its dismiss listener
                        // finishes the screen however it is closed.
                        final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.alert_title_guide, new int[] {R.string.ok});
                        dialog.addTextView(R.string.music_play_err_cause_adult_auth_fail);
                        dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if(dialog != null) dialog.dismiss();
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    finish();
                }
        }
        // super runs after the switch for every request code, including codes this switch does not
        // name.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the URI host and returns whether the screen should stay open. A true result
     * also covers store.music cases where work goes on in the background or a dialog finishes the
     * screen later.
     */
    private boolean handleScheme(Intent intent) {

        if (intent == null) {
            return false;
        }

        Uri data = intent.getData();

        if (data == null) {
            return false;
        }

        String host = data.getHost();
        String cmd = data.getQueryParameter(Scheme.COMMAND_KEY);
        boolean result = true;

        // For store.music, a foreign-access denial shows a dialog that finishes the screen on
        // dismiss. Otherwise only cmd=playback with a non-empty contentId starts a request; any
        // other command leaves the screen open with result true.
        if (Scheme.HOST_MUSIC_STORE.equals(host)) {

            if (StoreUtils.isMusicStoreAccessDeniedForeign(this)) {

                StoreUtils.showMusicStoreAccessDeniedDialog(this, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });

            } else if (Scheme.COMMAND_VALUE_PLAYBACK.equals(cmd)) {
                String contentId = data.getQueryParameter(Scheme.PARAM_KEY_CONTENT_ID);

                if (!TextUtils.isEmpty(contentId)) {
                    // The storage id and the content id become args[0] and args[1] of
                    // RequestAsync.doInBackground, in that order.
                    String storageId = UBUtils.getMyImoryId(this, true);
                    request(RequestAsync.REQUEST_ID_MUSIC_STORE_PLAYBACK, new String[] {storageId, contentId});
                }
            }

        } else if (Scheme.HOST_UBOX.equals(host)) {

            if (Scheme.COMMNAD_VALUE_HOMEMAIN.equals(cmd)) {
                Intent intentHome = new Intent(this, UBHomeMainActivity.class);
                // With NEW_TASK and CLEAR_TOP, a home screen already running in its task comes to
                // the front, and the activities above it are closed.
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                finish();

            } else {
                result = false;
            }

        } else {
            Intent market = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" +
                    getApplicationContext().getPackageName()));
            startActivity(market);
            finish();
            result = false;
        }

        return result;
    }

    private void request(int requestId, String[] arg) {
        // A screen that is already finishing starts no new task.
        if (isFinishing()) {
            return;
        }

        // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead of queuing
        // on the default serial executor.
        new RequestAsync(this, requestId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arg);
    }

    private void onRequestCompleted(int requestId, String errorString, Object result) {
        // This runs on the main thread from onPostExecute, and it ignores results that arrive
        // after the screen began finishing.
        if (isFinishing()) {
            return;
        }

        // isOK stays false for any request id the switch does not name, so such a result finishes
        // the screen.
        boolean isOK = false;

        switch (requestId) {
            case RequestAsync.REQUEST_ID_MUSIC_STORE_PLAYBACK:
                isOK = playFreeMusic(result);
                // The retry toast appears only when the failure happens with the network down. A
                // failure while online finishes silently.
                if (!isOK && !UBUtils.isNetworkEnable(this)) {
                    Toast.makeText(this, R.string.list_empty_please_retry_later, Toast.LENGTH_SHORT).show();
                }
        }

        if(!isOK) {
            finish();
        }
    }

    /**
     * Returns false when the parsed result is null or has no items. Otherwise it plays the track
     * or starts adult verification and returns true, which keeps the screen open for those flows.
     */
    private boolean playFreeMusic(Object result) {
        boolean isOK = true;
        MusicBoxContentsListDataSet ds = (MusicBoxContentsListDataSet) result;

        if (ds != null) {
            ArrayList<MusicBoxContentsListMemberDataSet> items = ds.getMemberDataSet();

            if (items != null && items.size() > 0) {
                // Only the first item is used, so a reply with three tracks plays the first. It is
                // stored in the field before branching so the login and auth results can reach it.
                mMusicData = MusicPlaybackDataSet.convert(items.get(0));
                if (mMusicData.isAdultMusic()) {
                    verifyFreeAdultMusic(mMusicData);
                } else {
                    playMusic(mMusicData);
                }
            } else {
                isOK = false;
            }
        } else {
            isOK = false;
        }

        return isOK;
    }

    private void playMusic(MusicPlaybackDataSet mds) {
        // The track goes to MusicPlayerMgr with -3L and a null fourth argument. When the player
        // layer reports any result code, the listener finishes this screen whatever the code's
        // value.
        MusicPlayerMgr.play(SchemeActivity.this
                , mds
                , -3L
                , null
                , new OnResultListener() {

                    @Override
                    public void onResult(long resultCode) {
                        finish();
                    }
                });
    }

    /**
     * Both flags are read up front. A logged-in adult plays at once, a logged-in non-adult opens
     * the adult-auth web view, and a user who is not logged in gets a login dialog with OK and
     * Cancel.
     */
    private void verifyFreeAdultMusic(final MusicPlaybackDataSet mds) {

        boolean login = UBoxMemberInfoDbApi.didLogin(this);
        boolean isAdult = UBoxMemberInfoDbApi.getIsAdult(this);

        if (login) {
            if (!isAdult) {
                Intent intent = new Intent(this, UBCommonWebViewActivity.class);
                intent.putExtra("web_view_url", UBDomainUtils.getAdultAuthUrl(this));
                intent.putExtra("web_view_type", UBCommonWebViewActivity.WEB_VIEW_ADULT_AUTH);
                intent.putExtra("web_view_title", "성인인증");
                startActivityForResult(intent, REQUEST_CODE_ADULT_AUTH_FOR_MUSIC);
            } else {
                playMusic(mMusicData);
            }
        } else {
            final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.login, new int[]{R.string.ok, R.string.cancel});
            dialog.addTextView(R.string.necessary_login_for_adult_service);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Id 0 starts the login screen and id 1 finishes; the dialog was built with OK
                    // then Cancel. Every click dismisses the dialog afterwards.
                    switch (view.getId()) {
                        case 0:
                            Intent intent = new Intent(SchemeActivity.this, UBSelectLoginActivity.class);
                            intent.putExtra("LOGIN_FOR_UPLOAD_RECEIVER", true);
                            intent.putExtra("calltype", false);
                            startActivityForResult(intent, REQUEST_CODE_LOGIN_FOR_ADULT_MUSIC);
                            // Removing the dismiss listener before the dismiss below keeps this
                            // screen alive to receive the login result.
                            dialog.setOnDismissListener(null);
                            break;
                        case 1:
                            finish();
                            break;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Cancelling the dialog also finishes the screen.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            // Any dismissal of this dialog finishes the screen, except the one after the login
            // screen is started.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens ExternalScreenLockActivity in ENTRY_MODE_TRY_CONFIRM. A RESULT_OK reply makes loadView
     * handle the same intent again.
     */
    private void callScreenLock() {
        Intent intent = new Intent(this, ExternalScreenLockActivity.class);
        intent.putExtra("EXTRA_ENTRY_MODE", ScreenLockActivity.ENTRY_MODE_TRY_CONFIRM);
        // The request code is handled in onActivityResult.
        startActivityForResult(intent, ScreenLockActivity.REQUEST_CODE_LOCK);
    }

    /**
     * Runs one server request off the main thread, chosen by request id. It builds the request
     * XML, sends it through UBUtils.queryXml and parses the reply, then hands the dataset or null
     * to onRequestCompleted. mErrorString is written on the worker thread and passed on from
     * onPostExecute.
     */
    private class RequestAsync extends AsyncTask<String, Object, Object> {

        private static final int REQUEST_ID_INVALID = -9999;
        private static final int REQUEST_ID_MUSIC_STORE_PLAYBACK = 4000;
        private static final int REQUEST_ID_MUSIC_STORE_LIST = 4001;

        private Context mContext;
        private int mRequestId = REQUEST_ID_INVALID;
        private String mErrorString;

        public RequestAsync(Context context, int requestId) {
            mContext = context;
            mRequestId = requestId;
        }

        @Override
        protected Object doInBackground(String... args) {
            boolean isOK = true;
            String requestXml = null;

            // Only REQUEST_ID_MUSIC_STORE_PLAYBACK builds a request. Any other id leaves
            // requestXml null, so the task returns null and the screen finishes.
            switch (mRequestId) {
                case REQUEST_ID_MUSIC_STORE_PLAYBACK:
                    requestXml = MusicBoxServerApi.getMusicInfo(args[0] /* storageId */, args[1] /* ContentId */);
                    break;
            }

            if (TextUtils.isEmpty(requestXml)) {
                isOK = false;
            }

            if (isOK) {
                String xmlString = UBUtils.queryXml(mContext, requestXml);

                if (!TextUtils.isEmpty(xmlString)) {

                    // A reply that starts with ERR| is an error. Every ERR| is removed and the
                    // rest is kept, so "ERR|timeout" becomes "timeout", and null is returned.
                    if (xmlString.startsWith("ERR|")) {
                        mErrorString = xmlString.replace("ERR|", "");
                        return null;
                    }
                    // The reply is parsed as ID_MUSIC_DETAIL_INFO, and playFreeMusic casts the
                    // result to MusicBoxContentsListDataSet.
                    return MusicBoxServerApi.getResultDataSetParseXml(MusicBoxServerApi.ID_MUSIC_DETAIL_INFO, xmlString);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onRequestCompleted(mRequestId, mErrorString, result);
        }
    }
}
