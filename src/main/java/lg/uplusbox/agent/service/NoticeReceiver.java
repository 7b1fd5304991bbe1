/*
 * Handles three broadcast actions: cancelling a notification by id, polling the server in the
 * background, and opening the app from a new-contents notification. For polling,
 * PollingApiAsyncTask sends the days since last login and the login state to the polling API. On
 * success it hands the returned list string to doAgentPolling, which rebroadcasts it to the
 * lg.uplusbox package. mContext is replaced on every onReceive and read later by the task's result
 * handler.
 */
package lg.uplusbox.agent.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.gcm.CommonUtil;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPollingApiDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

public class NoticeReceiver extends BroadcastReceiver {
    Context mContext;

    private static NoticeReceiver mNoticeReceiver;

    /**
     * Creates one shared instance on the first call and returns that same instance on later calls.
     */
    public static NoticeReceiver getNoticeReceiverInstance() {
	if (mNoticeReceiver == null) {
	    mNoticeReceiver = new NoticeReceiver();
	}

	return mNoticeReceiver;
    }

    private NotificationManager mNotificationManager;


    public static final String EXTRA_AGENT_ALARM_TITLE = "extra_agent_alarm_title";
    public static final String EXTRA_AGENT_ALARM_CONTENT = "extra_agent_alarm_content";
    public static final String EXTRA_AGENT_ALARM_SCREENNO = "extra_agent_alarm_screenno";
    public static final String EXTRA_AGENT_ALARM_NOTICETYPE = "extra_agent_alarm_noticetype";
    public static final String EXTRA_AGENT_ALARM_NOTICENO = "extra_agent_alarm_noticeno";

    public static final int NOTICE_ALL = 0;
    public static final int NOTICE_INDIVIDUAL = 1;
    public static final int NOTICE_UPDATE = 2;
    
    @Override
    public void onReceive(Context con, Intent itt) {
		// Stored on each broadcast, so mContext holds the most recent caller's context; the
		// polling task's result handler reads it through NoticeReceiver.this.
		mContext = con;
		String action = itt.getAction();

		UBLog.d("Oreo", "NoticeReceiver onReceive() action: " + action);
	
		if (action.equals("lg.agent.INTENT_ACTION_NOTICE_CANCEL")) {
			// type_notice carries the id of the notification to cancel; -1 means the extra is
			// absent, and nothing is cancelled.
			int type = itt.getIntExtra("type_notice", -1);
			if (type != -1) {
			    mNotificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
			    mNotificationManager.cancel(type);
			}
		} else if (action.equals(IntentDef.INTENT_ACTION_POLLING_NOTICE)) {
		    mNotificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
	
		    UBLog.e("FCM Log", String.format("received action : %s", action));
		 
		    // Polling runs only when every permission is granted. It uses the thread pool
		    // executor, so it does not wait behind other AsyncTasks on the serial default.
		    if (UBPermission.isAcceptedAllPermission(con))
		    	new PollingApiAsyncTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	
		} 
		else if (action.equals(IntentDef.INTENT_ACTION_NOTI_NEWCONTENTS)) {
		    String subLaunchData = itt.getStringExtra("SUB_LAUNCH_DATA");
		    Intent launchIntent = new Intent();
		    launchIntent.putExtra("SUB_LAUNCH_DATA", subLaunchData);
		
		 
		    // When the app is not running, a logged-in user goes to the home screen with CLEAR_TOP
		    // and anyone else goes to TitleActivity. FLAG_ACTIVITY_NEW_TASK is needed to start an
		    // activity from a receiver's context.
		    if (!UBUtils.isAppRunning(mContext)) {
				try {
					if(UBoxMemberInfoDbApi.didLogin(mContext)){
						launchIntent.setPackage(mContext.getPackageName());
						launchIntent.setClass(mContext.getApplicationContext(), UBHomeMainActivity.class);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}else{
						launchIntent.setClass(mContext.getApplicationContext(), TitleActivity.class);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					mContext.startActivity(launchIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }else{
		    	// A running app always opens the home screen, with the same SUB_LAUNCH_DATA extra.
		    	launchIntent.setClass(mContext.getApplicationContext(), UBHomeMainActivity.class);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(launchIntent);
		    }
		}
    }

    private void doAgentPolling(String mUrl) {
	// Rebroadcasts the polling result to the lg.uplusbox package only, tagged MSG_TYPE POLLING,
	// with the list string as MSG_CONTENT.
	Intent sendIntent = new Intent("lg.uplusbox.intent.action.PUSH_POLLING_MESSAGE");
	sendIntent.setPackage("lg.uplusbox");
	sendIntent.putExtra("MSG_TYPE", "POLLING");
	sendIntent.putExtra("MSG_CONTENT", mUrl);
	mContext.sendBroadcast(sendIntent);
    }

    private class PollingApiAsyncTask extends AsyncTask<Object, Object, Object> {
	private Context mContext;

	public PollingApiAsyncTask(Context con) {
	    mContext = con;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object... params) {
	    String strResult = null;

	    UBMNetworkResp response = null;

	    String lastLoginDate = UBPrefPhoneShared.getLastLoginDateByUser(mContext);

	    // 9999 is sent as the day count when no last login date is saved. Otherwise the count is
	    // the day difference between today, in yyMMdd form, and the saved date.
	    long period = 9999L;
	    if (lastLoginDate != null) {
		period = CommonUtil.getDiffDays(CommonUtil.getCurrentTime("yyMMdd"), lastLoginDate);
		UBLog.d("ksh", "[Polling API] notLoginDays = " + Long.toString(period));
	    }

	    String loginStatus = UBoxMemberInfoDbApi.didLogin(mContext) ? "Y" : "N";

	    response = UBMsContents.getInstance(mContext).getPollingApiDataList(2, null, UBUtils.getUSimStateCheck(mContext), UBAppInfo.getVersionName(mContext), loginStatus, Long.toString(period), "PASS");

	    // A list is taken only when the network call succeeded and the data set's code equals
	    // RES_SUCCESS; in every other case the task returns null.
	    if (response.getError() == UBMNetworkError.Err.SUCCESS) {
		UBMsPollingApiDataSet data = (UBMsPollingApiDataSet) response.getDataSet();
		// 10000 is the server's success code
		if (data != null && data.getCode() == UBMsHost.RES_SUCCESS) {
		    strResult = data.getList();
		}
	    }

	    if (strResult != null) {
		UBLog.d("ksh", strResult);
	    } else {
		return null;
	    }

	    return strResult;
	}

	
	@Override
	protected void onPostExecute(Object result) {

	    // A null result skips both the statistics log and the rebroadcast.
	    if (result != null) {
		// Uses the receiver's mContext, not the task's own copy. The two are the same object
		// unless another broadcast arrived while the task ran.
		UBCombineLogMgr.getInstance(NoticeReceiver.this.mContext).send(UBCombineLogCmd.Command.CMD_AGENT_NOTICE_POLLING);
		NoticeReceiver.this.doAgentPolling(result.toString());
	    }
	}
    }
}
