package lg.uplusbox.controller.musicalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.model.database.LgImoryColumns.MusicAlramColumns;

/**
 * Reads and writes the alarms of the music_alram table and keeps exactly one AlarmManager alarm
 * set: the next time any enabled alarm (or its snooze) is due. When it fires, MusicAlarmReceiver
 * gets the alarm row as parcel bytes in "intent.extra.alarm_raw".
 */
public class MusicAlarmUtil {

    /** Action of the broadcast that MusicAlarmReceiver receives when an alarm is due. */
    public static final String ALARM_ALERT_ACTION = "lg.uplusbox.intent.action.MUSIC_ALARM_FIRED";
    public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

    private static final String WHERE_ID = MusicAlramColumns._ID + "=?";

    // -------------------------------------------------------------------------------------
    // Table access
    // -------------------------------------------------------------------------------------

    /** The alarm with the given id, or null. */
    public static MusicAlarmDB getAlarm(ContentResolver resolver, int alarmId) {
        Cursor cursor = resolver.query(MusicAlramColumns.CONTENT_URI, MusicAlramColumns.ALARM_QUERY_COLUMNS,
                WHERE_ID, new String[] { String.valueOf(alarmId) }, null);
        MusicAlarmDB alarm = null;
        if (cursor != null) {
            if (cursor.moveToFirst())
                alarm = new MusicAlarmDB(cursor);
            cursor.close();
        }
        return alarm;
    }

    private static void update(Context context, int alarmId, ContentValues values) {
        context.getContentResolver().update(MusicAlramColumns.CONTENT_URI, values, WHERE_ID,
                new String[] { String.valueOf(alarmId) });
    }

    /**
     * Stores an alarm with all its settings, as a new row when id is -1, and sets the next alert.
     */
    public static void setAlarm(Context context, int id, boolean enabled, int hour, int minutes, DaysOfWeek daysOfWeek,
            String label, boolean alert, boolean snoozeRepeat, int snooze, boolean snoozeEnable, boolean daysRepeat,
            long settingTime, int volume, String musicId, int musicChoice, boolean tdiarySnoozeCheck) {
        ContentValues values = new ContentValues();
        values.put(MusicAlramColumns.ENABLED, enabled ? 1 : 0);
        values.put(MusicAlramColumns.HOUR, hour);
        values.put(MusicAlramColumns.MINUTES, minutes);
        values.put(MusicAlramColumns.DAYS_OF_WEEK, daysOfWeek.getCoded());
        values.put(MusicAlramColumns.DAYSREPEAT, daysRepeat ? 1 : 0);
        // A changed alarm starts without a pending snooze; an enabled one-time alarm stores its due time.
        values.put(MusicAlramColumns.ALARM_TIME, enabled && !daysOfWeek.isRepeatSet()
                ? calculateAlarm(hour, minutes, daysOfWeek).getTimeInMillis() : 0);
        values.put(MusicAlramColumns.MESSAGE, label);
        values.put(MusicAlramColumns.ALERT, alert ? 1 : 0);
        values.put(MusicAlramColumns.SNOOZEREPEAT, snoozeRepeat ? 1 : 0);
        values.put(MusicAlramColumns.SNOOZE, snooze);
        values.put(MusicAlramColumns.SNOOZEENABLE, snoozeEnable ? 1 : 0);
        values.put(MusicAlramColumns.SETTINGTIME, settingTime);
        values.put(MusicAlramColumns.VOLUME, volume);
        values.put(MusicAlramColumns.MUSICID, musicId);
        values.put(MusicAlramColumns.MUSICCHOICE, musicChoice);
        values.put(MusicAlramColumns.TDIARY_SNOOZE_CHECK, tdiarySnoozeCheck ? 1 : 0);
        if (id == -1)
            context.getContentResolver().insert(MusicAlramColumns.CONTENT_URI, values);
        else
            update(context, id, values);
        setNextAlert(context);
    }

    /** Writes the on/off state of a listed alarm; switching it clears a pending snooze. */
    public static void updateAlarm(MusicAlarmDataSet item, Context context, boolean enable) {
        ContentValues values = new ContentValues();
        values.put(MusicAlramColumns.ENABLED, enable ? 1 : 0);
        values.put(MusicAlramColumns.SNOOZEENABLE, 0);
        values.put(MusicAlramColumns.ALARM_TIME, enable && !item.getDaysOfWeek().isRepeatSet()
                ? calculateAlarm(item.getHour(), item.getMinute(), item.getDaysOfWeek()).getTimeInMillis() : 0);
        update(context, item.getId(), values);
        setNextAlert(context);
    }

    public static void enableAlarm(Context context, int alarmId, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put(MusicAlramColumns.ENABLED, enabled ? 1 : 0);
        if (!enabled) {
            values.put(MusicAlramColumns.SNOOZEENABLE, 0);
            values.put(MusicAlramColumns.ALARM_TIME, 0);
        }
        update(context, alarmId, values);
        setNextAlert(context);
    }

    public static void deleteAlarm(Context context, int alarmId) {
        if (alarmId == -1)
            return;
        context.getContentResolver().delete(MusicAlramColumns.CONTENT_URI, WHERE_ID, new String[] { String.valueOf(alarmId) });
        setNextAlert(context);
    }

    /** Snoozes alarm id until time (enable true), or clears its snooze (false). */
    public static void saveSnoozeAlert(Context context, int alarmId, long time, boolean enable) {
        ContentValues values = new ContentValues();
        values.put(MusicAlramColumns.SNOOZEENABLE, enable ? 1 : 0);
        values.put(MusicAlramColumns.ALARM_TIME, enable ? time : 0);
        update(context, alarmId, values);
        setNextAlert(context);
    }

    /** Ends the snooze of alarm id. */
    public static void updateSnoozeAlarm(Context context, int alarmId) {
        saveSnoozeAlert(context, alarmId, 0, false);
    }

    /** Turns off enabled one-time alarms whose time has passed (after a reboot). */
    public static void disableExpiredAlarms(Context context) {
        Cursor cursor = context.getContentResolver().query(MusicAlramColumns.CONTENT_URI,
                MusicAlramColumns.ALARM_QUERY_COLUMNS, MusicAlramColumns.WHERE_ENABLED, null, null);
        if (cursor == null)
            return;
        long now = System.currentTimeMillis();
        ArrayList<Integer> expired = new ArrayList<Integer>();
        if (cursor.moveToFirst()) {
            do {
                MusicAlarmDB alarm = new MusicAlarmDB(cursor);
                if (!alarm.daysOfWeek.isRepeatSet() && alarm.time != 0 && alarm.time < now)
                    expired.add(alarm.id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        for (int id : expired) {
            ContentValues values = new ContentValues();
            values.put(MusicAlramColumns.ENABLED, 0);
            values.put(MusicAlramColumns.SNOOZEENABLE, 0);
            values.put(MusicAlramColumns.ALARM_TIME, 0);
            update(context, id, values);
        }
    }

    // -------------------------------------------------------------------------------------
    // Scheduling
    // -------------------------------------------------------------------------------------

    /**
     * Sets the AlarmManager alarm for the enabled or snoozed alarm due first, or cancels it when
     * there is none. A one-time alarm is switched off when it rings, but its snooze still rings.
     */
    public static void setNextAlert(Context context) {
        MusicAlarmDB next = null;
        long nextTime = Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        Cursor cursor = context.getContentResolver().query(MusicAlramColumns.CONTENT_URI,
                MusicAlramColumns.ALARM_QUERY_COLUMNS,
                MusicAlramColumns.WHERE_ENABLED + " OR " + MusicAlramColumns.SNOOZEENABLE + "=1", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MusicAlarmDB alarm = new MusicAlarmDB(cursor);
                    boolean snoozed = alarm.snoozeenable && alarm.time > now;
                    if (!alarm.enabled && !snoozed)
                        continue;
                    long time = snoozed ? alarm.time
                            : calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis();
                    if (time < nextTime) {
                        nextTime = time;
                        alarm.time = time;
                        next = alarm;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (next == null) {
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, MusicAlarmReceiver.class)
                    .setAction(ALARM_ALERT_ACTION), pendingFlags(PendingIntent.FLAG_NO_CREATE));
            if (sender != null) {
                am.cancel(sender);
                sender.cancel();
            }
            UBLog.d(null, "MusicAlarm no enabled alarm");
            return;
        }

        // The row travels as raw parcel bytes: a Parcelable of the app's own class could not be
        // read by the system while it holds the intent.
        Intent intent = new Intent(context, MusicAlarmReceiver.class).setAction(ALARM_ALERT_ACTION);
        Parcel out = Parcel.obtain();
        next.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra(ALARM_RAW_DATA, out.marshall());
        out.recycle();

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, pendingFlags(PendingIntent.FLAG_CANCEL_CURRENT));
        am.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
        UBLog.d(null, "MusicAlarm next alert id:" + next.id + " at " + nextTime);
    }

    private static int pendingFlags(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /**
     * The next time at hour:minute, today if it is still ahead, on one of the repeat days when
     * any are set.
     */
    public static Calendar calculateAlarm(int hour, int minute, DaysOfWeek daysOfWeek) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        if (hour < nowHour || (hour == nowHour && minute <= nowMinute))
            c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int addDays = daysOfWeek.getNextAlarm(c);
        if (addDays > 0)
            c.add(Calendar.DAY_OF_WEEK, addDays);
        return c;
    }

    // -------------------------------------------------------------------------------------
    // Display
    // -------------------------------------------------------------------------------------

    /** Weekday and time, in 24-hour or 12-hour form as the device is set. */
    public static CharSequence formatAlarmTime(Context context, Calendar c) {
        String format = DateFormat.is24HourFormat(context) ? "E kk:mm" : "E h:mm aa";
        return c == null ? "" : DateFormat.format(format, c);
    }

    /** Tells how long until the alarm set for hour:minute goes off. */
    public static void popAlarmSetToast(Context context, int hour, int minute, DaysOfWeek daysOfWeek) {
        long delta = calculateAlarm(hour, minute, daysOfWeek).getTimeInMillis() - System.currentTimeMillis();
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;

        StringBuilder text = new StringBuilder();
        if (days > 0)
            text.append(days).append("일 ");
        if (hours > 0)
            text.append(hours).append("시간 ");
        if (minutes > 0 || text.length() == 0)
            text.append(minutes > 0 ? minutes : 1).append("분 ");
        text.append("후에 알람이 울립니다.");

        Toast toast = Toast.makeText(context, text.toString(), Toast.LENGTH_LONG);
        ToastMaster.setToast(toast);
        toast.show();
    }

    /** The drawable resId turned by degrees around its centre, for the clock hands. */
    public static Bitmap rotateImage(Context context, int resId, int degrees) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, source.getWidth() / 2f, source.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (rotated != source)
            source.recycle();
        return rotated;
    }

    /** Position of the track with the given id in the cloud play list, or 0 when it is not there. */
    public static int musicAlarmCloudSelectList(String musicId, ArrayList<MusicPlaybackDataSet> list) {
        if (musicId == null || list == null)
            return 0;
        for (int i = 0; i < list.size(); i++) {
            if (musicId.equals(list.get(i).getId()))
                return i;
        }
        return 0;
    }

    /**
     * Repeat days as a bit set: bit 0 is Monday ... bit 6 is Sunday; 0 means a one-time alarm.
     */
    public static final class DaysOfWeek {

        private static final int[] DAY_NAMES = { R.string.music_alarm_monday, R.string.music_alarm_tuesday,
                R.string.music_alarm_wednesday, R.string.music_alarm_thursday, R.string.music_alarm_friday,
                R.string.music_alarm_saturday, R.string.music_alarm_sunday };

        private int mDays;

        public DaysOfWeek(int days) {
            mDays = days;
        }

        private boolean isSet(int day) {
            return ((mDays & (1 << day)) > 0);
        }

        public void set(int day, boolean set) {
            if (set)
                mDays |= (1 << day);
            else
                mDays &= ~(1 << day);
        }

        public int getCoded() {
            return mDays;
        }

        /** Eight flags: the seven days, then the setting screen's "no repeat day" slot (bit 7). */
        public boolean[] getBooleanArray() {
            boolean[] ret = new boolean[8];
            for (int i = 0; i < 8; i++)
                ret[i] = isSet(i);
            return ret;
        }

        public boolean isRepeatSet() {
            return mDays != 0;
        }

        /**
         * Days from c to the next set day, 0 when c's day is set or no day is set.
         */
        public int getNextAlarm(Calendar c) {
            if (mDays == 0)
                return -1;
            // Calendar.MONDAY is 2, so Monday becomes 0 and Sunday 6.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            for (int dayCount = 0; dayCount < 7; dayCount++) {
                if (isSet((today + dayCount) % 7))
                    return dayCount;
            }
            return -1;
        }

        /**
         * The set days, separated by commas; no day gives "" when showNever is true, else the
         * no-repeat text.
         */
        public String toString(Context context, boolean showNever) {
            if (mDays == 0)
                return showNever ? "" : context.getString(R.string.music_alarm_noday);
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if (isSet(i)) {
                    if (ret.length() > 0)
                        ret.append(", ");
                    ret.append(context.getString(DAY_NAMES[i]));
                }
            }
            return ret.toString();
        }
    }
}
