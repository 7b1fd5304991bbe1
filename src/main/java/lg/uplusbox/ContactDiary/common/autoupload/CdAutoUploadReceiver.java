package lg.uplusbox.ContactDiary.common.autoupload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lg.uplusbox.ContactDiary.common.CdPref;
import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;

/**
 * Handles the diary and contact alarm actions, logout and boot. Each alarm action starts its
 * upload service only if a member is logged in.
 */
public class CdAutoUploadReceiver extends BroadcastReceiver {

	private static final long TEN_MINUTES_IN_MILLISECONDS = 10 /* min */
			* 60 /* sec */
			* 1000 /* msec */;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. Since it is long, period × DAY_IN_MILLISECONDS is
	 * computed in long, so 30 days (2,592,000,000) does not overflow an int.
	 */
	private static final long DAY_IN_MILLISECONDS = 24 /* hour */* 60  /* min */
			* 60  /* sec */ * 1000 /* msec */;

	public static String INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM = "lg.uplusbox.intent.action.CD_DIARY_AUTOUPLOAD_ALARM";
	public static String INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM = "lg.uplusbox.intent.action.CD_CONTACT_AUTOUPLOAD_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			if (intent.getAction().equals(CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM)) {
				UBLog.d("ksh","Times up : INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM");

				// The firing time is saved before any check, so it is saved even when the upload
				// is skipped. Boot rebuilds the alarm from this value.
				CdPref.setDiaryAutoUploadAlarmTrigger(context, System.currentTimeMillis());

				// A diary upload already running in the activity or the service is not started
				// again.
				if (CdDiaryUploadActivity.isUploadRunning || CdDiaryUploadService.isUploadRunning) {
					if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
						Toast.makeText(context, "업로드가 이미 진행중입니다.", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (UBoxMemberInfoDbApi.didLogin(context)) {
						Intent i = new Intent(context, CdDiaryUploadService.class);
						// Copies the alarm intent's extras onto the service intent. The service
						// reads from_agree_popup and from_setting from them.
						i.putExtras(intent.getExtras());
						context.startService(i);
					}
				}
			} else if (intent.getAction().equals(CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM)) {
				UBLog.d("ksh","Times up : INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM");

				CdPref.setContactAutoUploadAlarmTrigger(context, System.currentTimeMillis());

				if (UBoxMemberInfoDbApi.didLogin(context)) {
					Intent i = new Intent(context, CdContactUploadService.class);
					context.startService(i);
				}
			} else if (intent.getAction().equals("LoginActivity.LOGOUT")) {
				// Logout cancels both alarms and clears their flags. Boot reschedules only when a
				// flag is set, so the alarms stay off after a restart.
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(context, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
				CdPref.setDiaryAutoUploadFlag(context, false);
				CdAutoUploadReceiver.deleteAutoUplaodAlarm(context, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
				CdPref.setKeyAutoUploadContactFlag(context, false);
				CdPref.setKeyContactUploadGroupSeq(context, "");
			} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				if (UBBuildConfig.HIDDEN_MENU_ENABLE == 1) {
					Toast.makeText(context, "CD : ACTION_BOOT_COMPLETED", Toast.LENGTH_SHORT).show();
				}
				// Alarms do not survive a reboot, so they are set again from the last trigger plus
				// the period in days. For example, a 7-day period gives T + 604,800,000 ms. A
				// start time already in the past fires at once.
				if (CdPref.getDiaryAutoUploadFlag(context)) {
					CdAutoUploadReceiver.deleteAutoUplaodAlarm(context, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM);
					CdAutoUploadReceiver.setAutoUplaodAlarm(context, CdAutoUploadReceiver.INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM,
							CdPref.getDiaryAutoUploadAlarmTrigger(context) + CdPref.getDiaryAutoUploadValue(context) * DAY_IN_MILLISECONDS);
				}
				if (CdPref.getKeyAutoUploadContactFlag(context)) {
					CdAutoUploadReceiver.deleteAutoUplaodAlarm(context, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM);
					CdAutoUploadReceiver.setAutoUplaodAlarm(context, CdAutoUploadReceiver.INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM,
							CdPref.getContactAutoUploadAlarmTrigger(context) + CdPref.getKeyContactUploadDuration(context) * DAY_IN_MILLISECONDS);
				}
			}
		}
	}

	public static void setAutoUplaodAlarm(Context cxt, String intentAction) {
		CdAutoUploadReceiver.setAutoUplaodAlarm(cxt, intentAction, -1);
	}

	/**
	 * A trgTime of 0 or less starts the first alarm one period from now. Nothing is scheduled if
	 * the flag is off, the period is not 1, 7 or 30, or the action is not one of the two alarm
	 * actions.
	 */
	private static void setAutoUplaodAlarm(Context cxt, String intentAction, long trgTime) {
		boolean autoUploadOnOff = false;
		int period = 0;

		if (intentAction.equals(INTENT_ACTION_CD_CONTACT_AUTOUPLOAD_ALARM)) {
			autoUploadOnOff = CdPref.getKeyAutoUploadContactFlag(cxt);
			period = CdPref.getKeyContactUploadDuration(cxt);
		} else if (intentAction.equals(INTENT_ACTION_CD_DIARY_AUTOUPLOAD_ALARM)) {
			autoUploadOnOff = CdPref.getDiaryAutoUploadFlag(cxt);
			period = CdPref.getDiaryAutoUploadValue(cxt);
		}

		if (autoUploadOnOff) {
			long ctMillis = System.currentTimeMillis();
			long value = 0;

			switch (period) {
			case CdPref.AUTO_UPLOAD_DAILY: /* 매일 */
				value = DAY_IN_MILLISECONDS;
				break;
			case CdPref.AUTO_UPLOAD_WEEKLY: /* 매주 */
				value = 7 * DAY_IN_MILLISECONDS;
				break;
			case CdPref.AUTO_UPLOAD_MONTHLY: /* 매월 */
				value = 30 * DAY_IN_MILLISECONDS;
				break;
			default:
				return;
			}

			Intent intent = new Intent(intentAction);
			// The action and request code 0 must match deleteAutoUplaodAlarm, or cancel finds
			// nothing. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent.
			PendingIntent pIntent = PendingIntent.getBroadcast(cxt, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmMgr = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
			if (trgTime > 0) {
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, trgTime, value, pIntent);
			} else {
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, ctMillis + value, value, pIntent);
			}

			Date dt = new Date(ctMillis + value);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
			UBLog.d("ksh", intentAction + " : 다음 자동백업 시간 : " + sdf.format(dt));
		}
	}

	/**
	 * Cancels by building an equal PendingIntent: same action, request code 0.
	 */
	public static void deleteAutoUplaodAlarm(Context cxt, String intentAction) {
		AlarmManager alarm = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(intentAction);
		PendingIntent pIntent = PendingIntent.getBroadcast(cxt, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarm.cancel(pIntent);
		UBLog.d("ksh", intentAction + " 자동백업 알람 해제");
	}
}
