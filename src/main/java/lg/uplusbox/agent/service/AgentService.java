/*
 * Runs a background service that, on creation, registers a screen-off receiver and starts an
 * AutoUploadMgr. It also cancels an alarm PendingIntent built from this class and the AlarmNoti
 * request code. Each start intent with a known action is re-broadcast under the same action with
 * selected extras copied, and every non-null start ends with a login check through the uploader.
 * On destroy it stops the uploader, unregisters the receiver and sets an alarm that starts this
 * service again with the restart action.
 */
package lg.uplusbox.agent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class AgentService extends Service {
	private String LogPrefix = "[" + this.getClass().getSimpleName() + "]";

	/**
	 * Created in onCreate and released in onDestroy; onStart relies on it for tryLoginCheck.
	 */
	private AutoUploadMgr mAutoUploader = null;

	private ScreenStatusReceiver mScreenReceiver = null;

	private final String AGENT_RESTART_INTENT = "lg.uplusbox.intent.action.AGENT_RESTART";
	/**
	 * In milliseconds: the restart alarm fires 10000 ms, i.e. 10 s, after destruction.
	 */
	private final long AGENT_RESTART_TIME_DELAY = 10000L;

	@Override
	public void onCreate() {
		super.onCreate();
		UBLog.d("ONEID", "[AgentService] onCreate()");

		mScreenReceiver = new ScreenStatusReceiver();
		// Listens only for ACTION_SCREEN_OFF; onDestroy must unregister it.
		registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		// The field is null on a new instance, so this block runs once per service instance.
		if (mAutoUploader == null) {
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			// The request code is the same one restartService uses.
			alarmManager.cancel(PendingIntent.getService(AgentService.this, AlarmNoti.AGENT_ALARM_SERVICE_START, new Intent(AgentService.this, this.getClass()), PendingIntent.FLAG_UPDATE_CURRENT));

			UBLog.d("ONEID", "[AgentService] onCreate() - mAutoUploader : " + mAutoUploader);
			mAutoUploader = new AutoUploadMgr(AgentService.this);
			mAutoUploader.serviceStart();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(mAutoUploader != null){
			mAutoUploader.serviceStop();
			mAutoUploader = null;
		}

		if(mScreenReceiver != null){
			// Nulling after unregistering keeps a second pass from unregistering the same receiver
			// twice.
			unregisterReceiver(mScreenReceiver);
			mScreenReceiver = null;
		}

		// Runs on every destroy, so the service schedules its own restart even when it is stopped
		// on purpose.
		restartService();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		UBLog.d("ONEID", "[AgentService] onStart()");

		// A null intent skips both the forwarding and the login check below.
		if(intent == null){
			return;
		}
		
		UBLog.d("ONEID", "[AgentService] onStart() - Action : " + intent.getAction());
		
		// The outgoing broadcast carries only the action plus the extras copied in the branches
		// below; other extras of the incoming intent are dropped.
		Intent i = new Intent();
		i.setAction(intent.getAction());
		
		if ("lg.uplusbox.intent.action.REQUEST_IS_SUPPORT_SESSION_ID".equals(intent.getAction())) {
			sendBroadcast(i);
		}

		if ("lg.uplusbox.intent.action.REQUEST_COMMON_SESSION_ID".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean isLogin = intent.getBooleanExtra("extra_necessary_login", false);
			UBLog.d("External", "[Agent], onReceive - action : " + intent.getAction() + ", EXTRA_NECESSARY_LOGIN : " + isLogin);
			i.putExtra("extra_necessary_login", isLogin);
			sendBroadcast(i);
		}

		if ("lg.uplusbox.intent.action.UPDATE_REQUEST_COMMON_SESSION_ID".equals(intent.getAction())) {
			sendBroadcast(i);
		}
		
        // The restart action only picks a log and toast message: a null or empty stored id takes
        // the second branch.
        if (AGENT_RESTART_INTENT.equals(intent.getAction())) {
			String imoryId = UBPrefPhoneShared.getAgentImoryId(AgentService.this);
			
			if(!TextUtils.isEmpty(imoryId)) { 
				UBLog.d("ONEID", "로그인 - Agent 서비스 재시작 - " + imoryId + "– Agent 로그인 시도 안함" );
				OneIdMgr.sendOneIdToast(AgentService.this, "로그인 - Agent 서비스 재시작 - " + imoryId + "– Agent 로그인 시도 안함" );
			} else {
				UBLog.d("ONEID", "비로그인 - Agent 서비스 재시작 - " + imoryId + "– Agent 로그인 시도" );
				OneIdMgr.sendOneIdToast(AgentService.this, "비로그인 - Agent 서비스 재시작 - " + imoryId + "– Agent 로그인 시도" );
			}
		}

		if("lg.uplusbox.intent.action.CLOUD_BACKUP_PHOTO".equals(intent.getAction())){
			// Copied as is, so a missing extra is forwarded as a null list.
			ArrayList<String> filePathList = intent.getStringArrayListExtra("extra_file_path");
			i.putStringArrayListExtra("extra_file_path", filePathList);
			sendBroadcast(i);
		}
		
		if("lg.uplusbox.intent.action.CLOUD_BACKUP_VIDEO".equals(intent.getAction())){
			ArrayList<String> filePathList = intent.getStringArrayListExtra("extra_file_path");
			i.putStringArrayListExtra("extra_file_path", filePathList);
			sendBroadcast(i);
		}

		// Reached for every non-null intent whatever its action, including the restart action and
		// unknown ones.
		int result = this.mAutoUploader.tryLoginCheck(LoginMgr.LOGIN_TYPE_NORMAL);
		UBLog.d("ONEID", "[AgentService] onStart() - tryLoginCheck result : " + result);
	}

	private void restartService() {
		UBLog.d("ONEID", "[AgentService] restartService()");
		Intent intent = new Intent(this, this.getClass());
		intent.setAction(AGENT_RESTART_INTENT);

		int requestCode = AlarmNoti.AGENT_ALARM_SERVICE_START;
		int flag = PendingIntent.FLAG_UPDATE_CURRENT;

		// With FLAG_UPDATE_CURRENT the same PendingIntent is reused across calls, so setting it
		// again replaces any earlier pending alarm rather than adding a second one.
		PendingIntent pending = PendingIntent.getService(this, requestCode, intent, flag);
		AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time, so the trigger is now plus 10000 ms and the device
		// wakes to fire it.
		long trigger = System.currentTimeMillis() + AGENT_RESTART_TIME_DELAY;
		int type = AlarmManager.RTC_WAKEUP;

		alarm.set(type, trigger, pending);
	}
}
