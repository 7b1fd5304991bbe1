package lg.uplusbox.controller.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lg.uplusbox.Utils.UBLog;

/**
 * 푸쉬 상태 확인 폴링 받아오기 위한 리시버
 */
public class EtqTimeReceiver extends BroadcastReceiver {
	/**
	 * Action of the delayed etiquette-time alarm that deleteEtqTimeExpiredAlarm cancels.
	 */
	public static String INTENT_ACTION_ETQ_TIME_EXPIRED = "lg.uplusbox.intent.action.ETQ_TIME_EXPIRED"; //푸시폴링응답Receive 지연을 위한 알람 인텐트 액션
	public static String INTENT_ACTION_PUSH_POLLING_TEST_MSG = "lg.uplusbox.intent.action.PUSH_POLLING_TEST_MESSAGE"; //푸시폴링테스트메세지를 Receive 하기 위한 인텐트 액션
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored and cancel nothing.
		if(intent.getAction() == null) return;
		
		//푸시폴링테스트메세지 인텐트를 받으면 같은 extras로 푸시폴링메세지 인텐트를 다시 Send 한다.
		if(intent.getAction().equals(INTENT_ACTION_PUSH_POLLING_TEST_MSG)) {
			 Intent msgIntent = new Intent("lg.uplusbox.intent.action.PUSH_POLLING_MESSAGE");
			 msgIntent.setPackage("lg.uplusbox");
			 msgIntent.putExtras(intent.getExtras());
			 context.sendBroadcast(msgIntent);
		}
		
		// Every broadcast with an action, the test message included, cancels the pending
		// etiquette-time alarm.
		deleteEtqTimeExpiredAlarm(context);
	}
	
	/**
	 * 설명 : 푸시폴링 수신 응답하기 위해 예약되어 있는 딜레이된 에티켓 타임 만료 알람을 제거한다.
	 *
	 * @param context
	 */
	public static void deleteEtqTimeExpiredAlarm(Context context) {
		// Any failure is only printed. The alarm may then stay scheduled.
		try {
			AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(INTENT_ACTION_ETQ_TIME_EXPIRED);
			// AlarmManager.cancel removes only alarms whose PendingIntent matches this one,
			// meaning the same action and request code 0. Changing either here stops the cancel
			// from matching.
			PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			mAlarmManager.cancel(mPendingIntent);
			UBLog.d("ksh", "에티켓 타임 알람 해제");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}	
	
}
