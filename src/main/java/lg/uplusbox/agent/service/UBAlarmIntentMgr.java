/*
 * Schedules AlarmManager broadcasts through a lazily created singleton: a daily common-notice poll
 * sent to NoticeReceiver, and a weekly news-file alarm and a one-shot auto-update check sent to
 * UBAlarmIntentReceiver. Each alarm uses its own request code plus an explicit action and
 * component. The unregister methods rebuild a PendingIntent with the same request code to cancel
 * it. The daily notice time comes from the last two characters of the ctn value. The news-file
 * trigger time is saved in shared preferences, so re-registering keeps a future schedule.
 */
package lg.uplusbox.agent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBAlarmIntentMgr {
	private static UBAlarmIntentMgr mUBAlarmIntentMgr;
	
	/**
	 * 24 h in ms (86,400,000). Used as the notice repeat interval and to move a past trigger to
	 * the next day.
	 */
	private static long IntervalCommonNoti = 1000 * 60 * 60 * 24;
	/**
	 * 7 days in ms: 604,800,000, which still fits in int arithmetic before widening to long.
	 */
	private static long IntervalNewsFileAlarm = 1000 * 60 * 60 * 24 * 7;
	
	/**
	 * Request codes for PendingIntent.getBroadcast; a distinct code gives each alarm its own
	 * PendingIntent.
	 */
	public static final int AGENT_ALARM_LOGINCHECK				= 59000;
	public static final int COMMON_LOGIN_SESSION_CHANGE 		= 60000;
	public static final int AGENT_ALARM_AUTO_UPDATE 			= 61000;
	public static final int AGENT_ALARM_NEWS_FILE 				= 62000;
	
	public static final int AGENT_ALARM_PUSH_ALL_POPUP 			= 53000;
	public static final int AGENT_ALARM_PUSH_APP_UPGRADE 		= 55000;
	public static final int AGENT_ALARM_PUSH_INDIVIDUAL_POPUP 	= 54000;
	
	public static UBAlarmIntentMgr getUBAlarmIntentMgrInstance() {
		if (mUBAlarmIntentMgr == null) {
			mUBAlarmIntentMgr = new UBAlarmIntentMgr();
		}
		return mUBAlarmIntentMgr;
	}

	private UBAlarmIntentMgr() {
		
	}
	
	// Spreads the daily alarm time by the last two digits of the phone number
	private long getTriggerTimeByCtn(Context context) {
		long hour=0;
		long min=0;
		String ctn = UBUtils.getCTNNumber(context);
		// A null ctn falls back to a value ending in 00, which lands in the 07 slot below.
		if(ctn == null){ctn="010000000000";};
		
		String lastOfCtn;
		String secondLastOfCtn;
		try {
			// The last character picks the hour and the second-to-last the minute band. If the
			// last character is not a digit or the value is shorter than two characters, hour
			// stays 0. A non-digit second-to-last character leaves only min at 0.
			lastOfCtn = ctn.substring(ctn.length()-1);
			secondLastOfCtn = ctn.substring(ctn.length()-2,ctn.length()-1);
			UBLog.d("ksh", String.format("ctn=%s, %s, %s",ctn,secondLastOfCtn,lastOfCtn));
			hour = Integer.parseInt(lastOfCtn);
			min =Integer.parseInt(secondLastOfCtn);
		} catch (NumberFormatException e) {
			min =0;
			e.printStackTrace();
		}
		catch (Exception e) {
			min = 0;
			e.printStackTrace();
		}
		
		
		// Digits 0..9 give hours 9..18, then 9 (digit 0 or a failed parse) becomes 7, so the slots
		// are 07 and 10 through 18.
		hour+=9;
		if(hour == 9) {
			hour=7; 
		}
		
		// Minute bands: 2-3 gives 10, 4-5 gives 20, 6-7 gives 30, 8-9 gives 40, anything else
		// gives 0. Example: a ctn ending in 47 gives 16:20.
		switch ((int)min) {
		case 2: case 3:
			min=10;
			break;
		case 4: case 5:
			min=20;
			break;
		case 6: case 7:
			min=30;
			break;
		case 8: case 9:
			min=40;
			break;
		default:
			min=0;
			// In the 07 slot with band 0, KitKat devices get 07:04 and later SDKs get 07:08;
			// earlier SDKs keep 07:00.
			if(hour==7) {
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
					min = 4;
				} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
					min = 8;
				}
			}
			break;
		}

		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, (int) hour);
		cal.set(Calendar.MINUTE, (int) min);
		cal.set(Calendar.SECOND, 0);
		
		
		// The calendar keeps today's date. If that time has already passed, the first alarm moves
		// to the same time tomorrow.
		long NotiTriggerTime = cal.getTimeInMillis();
		if (NotiTriggerTime < System.currentTimeMillis()) {
			NotiTriggerTime = NotiTriggerTime + IntervalCommonNoti;
		}
		
		
		return NotiTriggerTime;
	}
	
	

	public void registerCommonNoti(Context context) {
	
		long NotiTriggerTime = getTriggerTimeByCtn(context);
		
		Intent intent = new Intent();
		intent.setAction(IntentDef.INTENT_ACTION_POLLING_NOTICE);
		intent.setComponent(new ComponentName("lg.uplusbox", NoticeReceiver.class.getName()));
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, AGENT_ALARM_PUSH_ALL_POPUP, new Intent(intent), 0); 
		
		// Cancelling the PendingIntent with the same request code and intent first means repeated
		// calls leave a single daily alarm.
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(PendingIntent.getBroadcast(context, AGENT_ALARM_PUSH_ALL_POPUP, new Intent(intent), 0));
		
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, NotiTriggerTime, IntervalCommonNoti, alarmIntent);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	UBLog.d("Oreo", "공통공지 알림 시간 : " + sdf.format(NotiTriggerTime));
    	
	}
	
	public void unregisterCommonNoti(Context context) {
		Intent intent = new Intent();
		intent.setAction(IntentDef.INTENT_ACTION_POLLING_NOTICE);
		intent.setComponent(new ComponentName("lg.uplusbox", NoticeReceiver.class.getName()));
		// Uses the same action, component and request code as registerCommonNoti, so it resolves
		// to the alarm that method armed.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, AGENT_ALARM_PUSH_ALL_POPUP, intent, 0);
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(alarmIntent);
	}
	
	
	public void registerNewsFileAlarm(Context context) {
		if (!UBUtils.isUBoxLogin(context)) {
			return;
		}
		
		long triggerTime = UBPrefPhoneShared.getNewsFileAlarmTime(context);
		
		long currentTime = System.currentTimeMillis();
		
		UBLog.d("NEWS", "register newsFileAlarm, triggerTime : " + triggerTime);
		
		// A stored 0 (nothing saved) or a past time restarts the cycle at now + 7 days. A future
		// time is kept, since current + remaining equals the stored value; e.g. a time 2 days
		// ahead stays as is.
		if (triggerTime == 0) {
			triggerTime = currentTime + IntervalNewsFileAlarm;
			UBPrefPhoneShared.setNewsFileAlarmTime(context, triggerTime);
		} else {
			long reSettingTime = triggerTime - currentTime;
			if (reSettingTime < 0) {
				UBLog.d("NEWS", "resetTriggerTime : " + reSettingTime);
				triggerTime = currentTime + IntervalNewsFileAlarm;
				UBPrefPhoneShared.setNewsFileAlarmTime(context, triggerTime);
			} else {
				triggerTime = currentTime + reSettingTime;
				UBPrefPhoneShared.setNewsFileAlarmTime(context, triggerTime);
			}
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		UBLog.d("Oreo", "trigger Time  : " + sdf.format(triggerTime));
		
		Intent intent = new Intent();
		intent.setAction("NEWS_INTENT_ACTION_FILE_ALARM");
		intent.setComponent(new ComponentName("lg.uplusbox", UBAlarmIntentReceiver.class.getName()));
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, AGENT_ALARM_NEWS_FILE, intent, 0);
		
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Repeats every 7 days, starting from triggerTime.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, 
				IntervalNewsFileAlarm, alarmIntent);
	}
	
	public void unregisterNewsFileAlarm(Context context) {
		Intent intent = new Intent();
		intent.setAction("NEWS_INTENT_ACTION_FILE_ALARM");
		intent.setComponent(new ComponentName("lg.uplusbox", UBAlarmIntentReceiver.class.getName()));
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, AGENT_ALARM_NEWS_FILE, intent, 0);
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(alarmIntent);
	}
	
	
	public void registerAutoUpdate(Context context) {
		Intent intentAlarm = new Intent(IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK);
		intentAlarm.setComponent(new ComponentName("lg.uplusbox", UBAlarmIntentReceiver.class.getName()));
		
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmSender = PendingIntent.getBroadcast(context, AGENT_ALARM_AUTO_UPDATE, new Intent(intentAlarm), 0);
		
		// One-shot alarm 604800000 ms (7 days) ahead; a later call with an equal PendingIntent
		// replaces it rather than adding a second one.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 604800000L , alarmSender);
	}
	
	public void unregisterAutoUpdate(Context context) {
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmSender = PendingIntent.getBroadcast(context, AGENT_ALARM_AUTO_UPDATE, 
				new Intent(IntentDef.INTENT_ACTION_INTERNAL_AUTO_UPDATE_CHECK), 0);
		alarmMgr.cancel(alarmSender);
	}
}
