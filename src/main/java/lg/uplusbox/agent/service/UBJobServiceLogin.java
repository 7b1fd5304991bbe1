/*
 * Runs one background login each time the job starts, after cancelling a fixed set of pending
 * alarm broadcasts. tryLoginCheck creates a LoginMgr whose results go to mOnLoginResultListener.
 * The job stays running until that listener posts a delayed HANDLE_MSG_FINISH, and mFinishRunable
 * then tears down LoginMgr and calls jobFinished. On success the listener may start push
 * registration, stops auto upload if the account id changed, and stores the id with a timestamp.
 * On some failures it posts HANDLE_MSG_RETRY, bounded by mLoginCount. The handler, the listener
 * and the lifecycle methods all share mLoginMgr, miMoryId, mLoginCount and mJobParameters.
 */
package lg.uplusbox.agent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.net.URLEncoder;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.controller.gcm.ServerUtil;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBJobServiceLogin extends JobService {
    public static final String TAG = "UBJobServiceLogin";
    public static final int HANDLE_MSG_FINISH = 100;
    public static final int HANDLE_MSG_RETRY = 101;
    /**
     * Delay in milliseconds before every scheduled finish; each send first removes any pending
     * finish, so a new result restarts the wait.
     */
    public static final int FINISH_DELAY = 1000;

    private Context mContext;

    /**
     * Account id seeded in tryLoginCheck and compared with each successful login's encoded id; a
     * failed login clears it.
     */
    private String miMoryId = null;

    private LoginMgr mLoginMgr;
    /**
     * Counts failed external logins that could be retried; a success with a non-null id resets it
     * to 0.
     */
    private int mLoginCount = 0;

    /**
     * Saved by onStartJob because mFinishRunable needs it for jobFinished.
     */
    private JobParameters mJobParameters;

    /**
     * A Handler built without a Looper binds to the thread that creates the service, so finish and
     * retry run there one at a time.
     */
    private  Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLE_MSG_FINISH:
                        // Drops any other queued finish so teardown and jobFinished run once per
                        // pass.
                        mHandler.removeMessages(HANDLE_MSG_FINISH);
                        mFinishRunable.run();
                        break;

                    case HANDLE_MSG_RETRY:
                        // Finish or onDestroy may already have nulled mLoginMgr, and then the
                        // retry is skipped.
                        if (mLoginMgr == null) {
                            break;
                        }
                        mLoginMgr.login(LoginMgr.LOGIN_TYPE_NORMAL);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    private Runnable mFinishRunable = new Runnable() {
        @Override
        public void run() {
            // Cancels the login, detaches this job's listener and turns off external events before
            // dropping the reference.
            if(mLoginMgr != null) {
                mLoginMgr.cancel();
                mLoginMgr.setLoginResultListener(null);
                mLoginMgr.receiveExternalLoginEvent(false);
                mLoginMgr = null;
            }
            // false tells JobScheduler not to reschedule this job.
            jobFinished(mJobParameters, false);
        }
    };

    LoginMgr.onLoginResultListener mOnLoginResultListener = new LoginMgr.onLoginResultListener() {
        @Override
        public void onLogin(int requestCode, boolean succeeded, int error, String imoryId, boolean isExternalEvent) {
            UBLog.d(TAG, "mOnLoginResultListener succeeded: " + succeeded + " error:" + error + " internalEvent:" + isExternalEvent);
            if (succeeded) {
                UBLog.d("ksh", "======== U+Box login type : " + UBUtils.getLoginCallType(mContext) + " =======");

                // The push setup depends on the login call type: "D" needs only a user number, and
                // any other type also needs the stored push gateway info to equal "CTN".
                if (UBUtils.getLoginCallType(mContext).equals("D")) {
                    if (!TextUtils.isEmpty(UBUtils.getUserNum(mContext))) {
                        UBLog.e("ksh", "InitGCM");
                        ServerUtil.initGCM(mContext, null);
                    }
                } else {
                    String enable = UBPrefPhoneShared.getPushGWRegInfo(mContext);
                    if (enable != null && enable.equals("CTN") && !TextUtils.isEmpty(UBUtils.getUserNum(mContext))) {
                        UBLog.e("ksh", "InitGCM");
                        ServerUtil.initGCM(mContext, null);
                    }
                }


                // URLEncoder.encode(String) uses the platform default charset, so "a b" becomes
                // "a+b"; the comparison below is made against this encoded form.
                String encodedImoryId = imoryId != null ? URLEncoder.encode(imoryId) : null;
                // This runs only when an id was already known and differs; the upload is stopped
                // and this thread then sleeps 1 s before continuing.
                if (miMoryId != null && !miMoryId.equals(encodedImoryId)) {
                    UBLog.d("send_backup", "call uploadStop()");
                    UBAutoUploadMgr.getUBAutoUploadMgrInstance(mContext.getApplicationContext()).uploadStop(0);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A non-empty id from UBUtils wins over the encoded callback id.
                String tempImoryId = UBUtils.getMyImoryId(mContext, true);
                if (TextUtils.isEmpty(tempImoryId)) {
                    miMoryId = encodedImoryId;
                } else {
                    miMoryId = tempImoryId;
                }

                // A success without an id still finishes the job but stores nothing.
                if (imoryId == null) {
                    mHandler.removeMessages(HANDLE_MSG_FINISH);
                    mHandler.sendEmptyMessageDelayed(HANDLE_MSG_FINISH, FINISH_DELAY);
                } else {
                    mLoginCount = 0;
                    UBLog.d("ONEID", "[AutoUploadMgr] onLogin() - setAgentImoryId() - imoryId : " + miMoryId);
                    UBPrefPhoneShared.setAgentImoryId(mContext, miMoryId);
                    UBPrefPhoneShared.setAgentImoryIdTime(mContext, System.currentTimeMillis());

                    mHandler.removeMessages(HANDLE_MSG_FINISH);
                    mHandler.sendEmptyMessageDelayed(HANDLE_MSG_FINISH, FINISH_DELAY);
                }
            } else {
                // Every failure clears the stored id and sets its time to 0 before any retry
                // decision.
                miMoryId = null;
                UBPrefPhoneShared.setAgentImoryId(mContext, null);
                UBPrefPhoneShared.setAgentImoryIdTime(mContext, 0);

                // Retry the login (at most twice) only for this event type with no error code
                if(isExternalEvent) {
                    if (error == LoginMgr.LOGIN_ENABLE) {
                        try {
                            // Blocks the handler's thread for 2 s before deciding.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        UBLog.d("ONEID", "mLoginCount: " + mLoginCount);
                        // Trace: with count 0 it retries and the count becomes 1; with 1 it
                        // retries and the count becomes 2; with 2 it finishes, so the third such
                        // failure ends the job.
                        if(mLoginCount < 2) {
                            // If the preference says a login is already running, the job finishes
                            // instead of starting another.
                            if (UBPrefPhoneShared.getDoingLogin(mContext) == false) {
                                mHandler.removeMessages(HANDLE_MSG_RETRY);
                                mHandler.sendEmptyMessageDelayed(HANDLE_MSG_RETRY, 1000);
                            } else {
                                mHandler.removeMessages(HANDLE_MSG_FINISH);
                                mHandler.sendEmptyMessageDelayed(HANDLE_MSG_FINISH, FINISH_DELAY);
                            }
                        } else {
                            mHandler.removeMessages(HANDLE_MSG_FINISH);
                            mHandler.sendEmptyMessageDelayed(HANDLE_MSG_FINISH, FINISH_DELAY);
                        }

                        // Incremented on every branch, including the finishing ones.
                        mLoginCount++;
                    }
                }
            }
        }

        @Override
        public void onLogout() {
            // Only the stored id is cleared; miMoryId and the stored time stay as they are.
            UBPrefPhoneShared.setAgentImoryId(mContext, null);
            UBLog.d("send_backup", "call uploadStop()");
        }
    };

    @Override
    public void onCreate() {
        UBLog.d(TAG, "UBJobServiceLogin onCreate() ");
        super.onCreate();
        this.mContext = this;

        if(mHandler != null) {
            mHandler.removeMessages(HANDLE_MSG_FINISH);
            mHandler.removeMessages(HANDLE_MSG_RETRY);
        }
    }

    /**
     * Returns true, so the job remains active until mFinishRunable calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        UBLog.d(TAG, "UBJobServiceLogin onStartJob() ");

        // Must be stored before tryLoginCheck, because a result can lead to jobFinished with these
        // params.
        mJobParameters = params;
        unnecessaryAlarmCancel();
        tryLoginCheck();

        // running
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        UBLog.d(TAG, "UBJobServiceLogin onStopJob() ");
        // false asks for no reschedule; LoginMgr cleanup is left to onDestroy.
        return false;
    }

    @Override
    public void onDestroy() {
        UBLog.d(TAG, "UBJobServiceLogin onDestroy() ");
        // The same teardown as mFinishRunable, but without jobFinished.
        if(mLoginMgr != null) {
            mLoginMgr.cancel();
            mLoginMgr.setLoginResultListener(null);
            mLoginMgr.receiveExternalLoginEvent(false);
            mLoginMgr = null;
        }
        super.onDestroy();
    }

    /**
     * Each PendingIntent is rebuilt with the request code and action used to set the alarm, so
     * AlarmManager.cancel matches and removes it; flag 0 lets getBroadcast create one when none
     * exists.
     */
    private void unnecessaryAlarmCancel() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent sender;
        sender = PendingIntent.getBroadcast(getApplication(), AlarmNoti.AGENT_ALARM_PUSH_ALL_POPUP, new Intent("lg.agentINTENT_ACTION_PUSH_ALL_POPUP"), 0);
        alarmManager.cancel(sender);

        sender = PendingIntent.getBroadcast(getApplication(), AlarmNoti.AGENT_ALARM_PUSH_INDIVIDUAL_POPUP, new Intent("lg.agentINTENT_ACTION_PUSH_INDIVIDUAL_POPUP"), 0);
        alarmManager.cancel(sender);

        sender = PendingIntent.getBroadcast(getApplication(), AlarmNoti.AGENT_ALARM_PUSH_APP_UPGRADE, new Intent("lg.agentINTENT_ACTION_PUSH_UPGRADE_POPUP"), 0);
        alarmManager.cancel(sender);

        sender = PendingIntent.getBroadcast(getApplication(), AlarmNoti.AGENT_ALARM_LOGINCHECK, new Intent(IntentDef.INTENT_ACTION_INTERNAL_LOGIN_CHECK), 0);
        alarmManager.cancel(sender);

        sender = PendingIntent.getBroadcast(getApplication(), 62000, new Intent("lg.uplusbox.intent.local.action.AD_PLATFORM_ICON_CHANGED"), 0);
        alarmManager.cancel(sender);
    }

    private void tryLoginCheck() {
        miMoryId = UBUtils.getMyImoryId(mContext, true);
        // The listener is attached at construction, and external events are enabled before the
        // doing-login check.
        mLoginMgr = new LoginMgr(mContext, mOnLoginResultListener);
        if(mLoginMgr != null) {
            mLoginMgr.receiveExternalLoginEvent(true);
            // When a login is already in progress, nothing is started here and no finish is posted
            // on this path; the job ends only through a later listener call.
            if (UBPrefPhoneShared.getDoingLogin(mContext)) {
                return;
            }

            mLoginMgr.login(LoginMgr.LOGIN_TYPE_NORMAL);
        }
    }
}
