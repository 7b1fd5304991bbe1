/*
 * Answers music-alarm broadcasts in two ways. For the list-request action it reads every alarm
 * from MusicAlarmDB, flattens each field into parallel string lists indexed by alarm, and
 * broadcasts them back in a response intent with a success flag; a null or empty list yields a
 * response carrying only a false flag. That branch returns early, so it never reaches the
 * rescheduling steps. Any other action asks MusicAlarmUtil to schedule the next alert, first
 * disabling expired alarms when the action is boot completion.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class AlarmInitReceiver extends BroadcastReceiver {

    /**
     * The lists below are parallel: index i in each describes the i-th alarm of musicAlarmList, so
     * they must grow together.
     */
    ArrayList<MusicAlarmDataSet> musicAlarmList = new ArrayList<MusicAlarmDataSet>();
    ArrayList<String> mMusicAlarmId = new ArrayList<String>();
    ArrayList<String> mMusicAlarmTime = new ArrayList<String>();
    ArrayList<String> mMusicAlarmLabel = new ArrayList<String>();
    ArrayList<String> mMusicAlarmDay = new ArrayList<String>();
    ArrayList<String> mMusicAlarmMusic = new ArrayList<String>();
    ArrayList<String> mMusicAlarmSnoozeEnable = new ArrayList<String>();
    ArrayList<String> mMusicAlarmSnoozeTime = new ArrayList<String>();
    ArrayList<String> mMusicAlarmEnable = new ArrayList<String>();

    @Override
    public void onReceive(final Context context, Intent intent) {

	final String action = intent.getAction();

	if (action.equals("lg.uplusbox.intent.action.MUSICALARM_LIST_REQUEST")) {
	    Intent responceIntent = new Intent("lg.uplusbox.intent.action.MUSICALARM_LIST_RESPONSE");

	    musicAlarmList = MusicAlarmDB.getList(context);

	    if (musicAlarmList != null && !musicAlarmList.isEmpty()) {
		for (int i = 0; i < musicAlarmList.size(); i++) {
		    mMusicAlarmId.add(Integer.toString(musicAlarmList.get(i).getId()));

		    long musicAlarmTimeEnable = 0;

		    // When the stored time is 0, the fire time is computed from hour, minute and repeat
		    // days; otherwise the stored milliseconds are sent unchanged. Example: time 0 with
		    // hour 7 and minute 30 sends the millis of the next 7:30 that calculateAlarm finds for
		    // those days.
		    if (musicAlarmList.get(i).getTime() == 0)
			musicAlarmTimeEnable = MusicAlarmUtil.calculateAlarm(musicAlarmList.get(i).getHour(), musicAlarmList.get(i).getMinute(),
				musicAlarmList.get(i).getDaysOfWeek()).getTimeInMillis();
		    else
			musicAlarmTimeEnable = musicAlarmList.get(i).getTime();

		    mMusicAlarmTime.add(Long.toString(musicAlarmTimeEnable));
		    mMusicAlarmLabel.add(musicAlarmList.get(i).getLabel());
		    // Repeat days are sent as the integer from getCoded, not as readable text.
		    mMusicAlarmDay.add(Integer.toString(musicAlarmList.get(i).getDaysOfWeek().getCoded()));
		    mMusicAlarmMusic.add(Boolean.toString(musicAlarmList.get(i).getAlert()));
		    mMusicAlarmSnoozeEnable.add(Boolean.toString(musicAlarmList.get(i).getSnoozeRepeat()));
		    mMusicAlarmSnoozeTime.add(Integer.toString(musicAlarmList.get(i).getSnooze()));
		    mMusicAlarmEnable.add(Boolean.toString(musicAlarmList.get(i).getEnableAlarm()));
		}

		// Every value travels as a string, so the receiver must parse ids, times, counts and
		// booleans back.
		responceIntent.putExtra("extra_app_type", "V");
		responceIntent.putStringArrayListExtra("extra_alarm_id", mMusicAlarmId);
		responceIntent.putStringArrayListExtra("extra_alarm_time", mMusicAlarmTime);
		responceIntent.putStringArrayListExtra("extra_alarm_label", mMusicAlarmLabel);
		responceIntent.putStringArrayListExtra("extra_alarm_day", mMusicAlarmDay);
		responceIntent.putStringArrayListExtra("extra_alarm_music", mMusicAlarmMusic);
		responceIntent.putStringArrayListExtra("extra_alarm_snooze_enable", mMusicAlarmSnoozeEnable);
		responceIntent.putStringArrayListExtra("extra_alarm_snooze_time", mMusicAlarmSnoozeTime);
		responceIntent.putStringArrayListExtra("extra_alarm_enable", mMusicAlarmEnable);
		responceIntent.putExtra("extra_result", true);

		context.sendBroadcast(responceIntent);
	    } else {
		// A null or empty alarm list still gets a reply, so the requester is answered with only
		// extra_result set to false.
		responceIntent.putExtra("extra_result", false);
		context.sendBroadcast(responceIntent);
	    }

	    return;
	}

	final ContentResolver mContentResolver = context.getContentResolver();

	// Without a content resolver neither expiry handling nor scheduling runs.
	if (mContentResolver == null)
	    return;

	// Expiry handling runs before setNextAlert, so scheduling sees the alarms after expired ones
	// are disabled.
	if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
	    MusicAlarmUtil.disableExpiredAlarms(context);
	}
	MusicAlarmUtil.setNextAlert(context);

    }
}
