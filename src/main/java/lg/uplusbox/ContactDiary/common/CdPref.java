/*
 * Static getters and setters over one SharedPreferences file, using the put and get helpers of
 * UBBasePref. They store diary auto-upload settings, the last uploaded call, MMS and SMS ids,
 * contact upload settings, the next alarm trigger times and the calendar agreement flag. Each
 * getter supplies its own default when the key has never been written.
 */
package lg.uplusbox.ContactDiary.common;

import android.content.Context;

import lg.uplusbox.model.preferences.UBBasePref;

public class CdPref extends UBBasePref {
    /**
     * Allowed values for setDiaryAutoUploadValue.
     */
    public static final int AUTO_UPLOAD_MONTHLY = 30;
    public static final int AUTO_UPLOAD_WEEKLY = 7;
    public static final int AUTO_UPLOAD_DAILY = 1;

    /**
     * These strings are the names actually saved on the device; renaming the file or a key makes
     * earlier values unreadable, and the getters fall back to their defaults.
     */
    private static final String PREF_NAME = "UBOX_CONTACT_DIARY_PREFERENCE";
    private static final String KEY_DIARY_AUTO_UPLOAD_FLAG = "KEY_AUTO_UPLOAD_FLAG";
    private static final String KEY_DIARY_AUTO_UPLOAD_VALUE = "KEY_AUTO_UPLOAD_VALUE";
    private static final String KEY_DIARY_LAST_UPLOADED_CALL_ID = "KEY_DIARY_LAST_UPLOADED_CALL_ID";
    private static final String KEY_DIARY_LAST_UPLOADED_MMS_ID = "KEY_DIARY_LAST_UPLOADED_MMS_ID";
    private static final String KEY_DIARY_LAST_UPLOADED_SMS_ID = "KEY_DIARY_LAST_UPLOADED_SMS_ID";

    private static final String KEY_CONTACT_LOG_SCOPE = "KEY_CONTACT_LOG_SCOPE";
    private static final String KEY_CONTACT_LOG_ORDER = "KEY_CONTACT_LOG_ORDER";
    private static final String KEY_AUTO_UPLOAD_CONTACT_FLAG = "KEY_AUTO_UPLOAD_CONTAVT_FLAG";
    private static final String KEY_CONTACT_AUTO_UPLOAD_TRIGGER = "KEY_CONTACT_AUTO_UPLOAD_TRIGGER";
    private static final String KEY_CONTACT_UPLOAD_DURATION = "KEY_CONTACT_UPLOAD_DURATION";
    private static final String KEY_CONTACT_UPLOAD_GROUP_SEQ = "KEY_CONTACT_UPLOAD_GROUP_SEQ";
    private static final String KEY_CONTACT_LAST_UPLOAD_TIME = "KEY_CONTACT_LAST_UPLOAD_TIME";
    private static final String KEY_DIARY_AUTO_UPLOAD_TRIGGER = "KEY_DIARY_AUTO_UPLOAD_TRIGGER";
    private static final String KEY_CONTACT_CALENDAR_AGREED = "KEY_CONTACT_CALENDAR_AGREED";

    public static void setDiaryAutoUploadFlag(Context cxt, boolean flag) {
        putBoolean(cxt, PREF_NAME, KEY_DIARY_AUTO_UPLOAD_FLAG, flag);
    }

    /**
     * False until the user turns diary auto-upload on.
     */
    public static boolean getDiaryAutoUploadFlag(Context cxt) {
        return getBoolean(cxt, PREF_NAME, KEY_DIARY_AUTO_UPLOAD_FLAG, false);
    }

    public static void setDiaryAutoUploadValue(Context cxt, int value) {
        putInt(cxt, PREF_NAME, KEY_DIARY_AUTO_UPLOAD_VALUE, value);
    }

    /**
     * Defaults to AUTO_UPLOAD_DAILY when no value has been saved.
     */
    public static int getDiaryAutoUploadValue(Context cxt) {
        return getInt(cxt, PREF_NAME, KEY_DIARY_AUTO_UPLOAD_VALUE, AUTO_UPLOAD_DAILY);
    }

    public static void setLastUploadedCallId(Context cxt, long data) {
        putLong(cxt, PREF_NAME, KEY_DIARY_LAST_UPLOADED_CALL_ID, data);
    }

    /**
     * Returns -1 until an id has been saved; the MMS and SMS getters below follow the same rule.
     */
    public static long getLastUploadedCallId(Context cxt) {
        return getLong(cxt, PREF_NAME, KEY_DIARY_LAST_UPLOADED_CALL_ID, -1);
    }

    public static void setLastUploadedMmsId(Context cxt, long data) {
        putLong(cxt, PREF_NAME, KEY_DIARY_LAST_UPLOADED_MMS_ID, data);
    }

    public static long getLastUploadedMmsId(Context cxt) {
        return getLong(cxt, PREF_NAME, KEY_DIARY_LAST_UPLOADED_MMS_ID, -1);
    }

    public static void setLastUploadedSmsId(Context cxt, long data) {
        putLong(cxt, PREF_NAME, KEY_DIARY_LAST_UPLOADED_SMS_ID, data);
    }

    public static long getLastUploadedSmsId(Context cxt) {
        return getLong(cxt, PREF_NAME, KEY_DIARY_LAST_UPLOADED_SMS_ID, -1);
    }

    public static void setContactLogScope(Context cxt, String data) {
        putString(cxt, PREF_NAME, KEY_CONTACT_LOG_SCOPE, data);
    }
    public static String getContactLogScope(Context cxt) {
        return "1W";
    }

    public static void setContactLogOrder(Context cxt, String data) {
        putString(cxt, PREF_NAME, KEY_CONTACT_LOG_ORDER, data);
    }
    public static String getContactLogOrder(Context cxt) {
        return "L";
    }

    public static void setKeyAutoUploadContactFlag(Context cxt, boolean data) {
        putBoolean(cxt, PREF_NAME, KEY_AUTO_UPLOAD_CONTACT_FLAG, data);
    }
    public static boolean getKeyAutoUploadContactFlag(Context cxt) {
        // False until set.
        return getBoolean(cxt, PREF_NAME, KEY_AUTO_UPLOAD_CONTACT_FLAG, false);
    }

    public static void setKeyContactUploadDuration(Context cxt, int data) {
        putInt(cxt, PREF_NAME, KEY_CONTACT_UPLOAD_DURATION, data);
    }
    public static int getKeyContactUploadDuration(Context cxt) {
        // Returns 0 when no duration has been saved.
        return getInt(cxt, PREF_NAME, KEY_CONTACT_UPLOAD_DURATION, 0);
    }

    public static void setKeyContactUploadGroupSeq(Context cxt, String data) {
        putString(cxt, PREF_NAME, KEY_CONTACT_UPLOAD_GROUP_SEQ, data);
    }
    public static String getKeyContactUploadGroupSeq(Context cxt) {
        // Returns an empty string, not null, when no group sequence has been saved.
        return getString(cxt, PREF_NAME, KEY_CONTACT_UPLOAD_GROUP_SEQ, "");
    }

    public static void setKeyContactLastUpDateTime(Context cxt, long updateTime) {
        putLong(cxt, PREF_NAME, KEY_CONTACT_LAST_UPLOAD_TIME, updateTime);
    }
    public static long getKeyContactLastUpDateTime(Context cxt) {
        // Returns 0 when no upload time has been recorded.
        return getLong(cxt, PREF_NAME, KEY_CONTACT_LAST_UPLOAD_TIME, 0);
    }

    public static void setDiaryAutoUploadAlarmTrigger(Context cxt, long triggerTime) {
        putLong(cxt, PREF_NAME, KEY_DIARY_AUTO_UPLOAD_TRIGGER, triggerTime);
    }
    public static long getDiaryAutoUploadAlarmTrigger(Context cxt) {
        // When unset, the default is the current time, taken again on each call, so the value
        // changes between two reads until a trigger is saved.
        return getLong(cxt, PREF_NAME, KEY_DIARY_AUTO_UPLOAD_TRIGGER, System.currentTimeMillis());
    }

    public static void setContactAutoUploadAlarmTrigger(Context cxt, long triggerTime) {
        putLong(cxt, PREF_NAME, KEY_CONTACT_AUTO_UPLOAD_TRIGGER, triggerTime);
    }
    public static long getContactAutoUploadAlarmTrigger(Context cxt) {
        // Same current-time default as the diary trigger above.
        return getLong(cxt, PREF_NAME, KEY_CONTACT_AUTO_UPLOAD_TRIGGER, System.currentTimeMillis());
    }

    public static boolean isContactCalendarAgreed(Context cxt) {
        // False until agreement is recorded.
        return getBoolean(cxt, PREF_NAME, KEY_CONTACT_CALENDAR_AGREED, false);
    }
    public static void setContactCalendarAgreed(Context cxt, boolean onoff) {
        putBoolean(cxt, PREF_NAME, KEY_CONTACT_CALENDAR_AGREED, onoff);
    }
}
