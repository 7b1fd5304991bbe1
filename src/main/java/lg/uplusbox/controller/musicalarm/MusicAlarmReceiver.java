/*
 * Handles an alarm broadcast: it rebuilds the MusicAlarmDB record from raw parcel bytes in the
 * intent, ignores it if overdue by more than 30 minutes, and otherwise takes a CPU wake lock,
 * opens MusicAlarmAlertActivity with the alarm, and disables a one-shot alarm or schedules the
 * next alert for a repeating one.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

public class MusicAlarmReceiver extends BroadcastReceiver
{
	private static final int STALE_WINDOW = 1800;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		MusicAlarmDB alarm = null;
		// The alarm arrives as raw parcel bytes; unmarshall it here.
		final byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
		// Without the extra, alarm stays null and nothing happens.
		if (data != null)
		{
			Parcel in = Parcel.obtain();
			in.unmarshall(data, 0, data.length);
			// The read position is rewound after unmarshall so createFromParcel reads from the
			// first byte.
			in.setDataPosition(0);
			alarm = MusicAlarmDB.CREATOR.createFromParcel(in);
		}

		if (alarm != null)
		{
			long time = System.currentTimeMillis();
			// Alarms more than 30 minutes old are ignored.
			if (time <= alarm.time + 1800000L)
			{
				// Keep the CPU awake while the alert screen starts.
				Intent newIntent = new Intent("lg.uplusbox.intent.action.ALARM_ALERT");
				newIntent.setPackage("lg.uplusbox");
				newIntent.putExtra("intent.extra.alarm", alarm);
				AlarmAlertWakeLock.acquireCpuWakeLock(context);

				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// receiver's context, not from an activity.
				context.startActivity(new Intent(context, MusicAlarmAlertActivity.class).putExtra(
						"intent.extra.alarm", alarm).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NO_USER_ACTION));

				// Disable this alarm if it does not repeat.
				if (!alarm.daysOfWeek.isRepeatSet())
				{
					MusicAlarmUtil.enableAlarm(context, alarm.id, false);
				}
				else
				{
					// Schedule the next alert of a repeating alarm.
					MusicAlarmUtil.setNextAlert(context);
				}
			}
		}
	}
}
