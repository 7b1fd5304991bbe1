/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, with typed put and get helpers
 * keyed by the string constants below. Every call fetches the preferences from the stored Context
 * again, so an instance caches no values. Writes are committed synchronously before put returns.
 * Reads never throw: any exception from the typed getter is caught and the caller's default comes
 * back. UTBackupSettingManager keeps an instance and reads each persisted backup setting through
 * it.
 */
package lg.uplusbox.UBoxTools.backup.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UTBackupPreferences {
    private Context mContext = null;

    /**
     * All keys below live in this one file. A key must be written and read with the same type, or
     * the typed getters fall back to the default.
     */
    public final static String PREF_NAME = "lg.uplusbox.backup.pref";

    public final static String BACKUP_SETTING_AGREE = "agree";
    public final static String BACKUP_SETTING_AGREE_APP = "agree_app";

    public final static String BACKUP_SETTING_BACKUP_INFO_APP = "backup_info_app";
    public final static String BACKUP_SETTING_BACKUP_INFO_MEDIA = "backup_info_media";

    /**
     * Cycle keys hold ints. The contact, message and calendar names are also the data-type strings
     * accepted by the manager's getBackupCycle family.
     */
    public static final String BACKUP_SETTING_CYCLE_CONTACT = "contact";
    public static final String BACKUP_SETTING_CYCLE_CALENDAR = "calendar";
    public static final String BACKUP_SETTING_CYCLE_CALLLIST = "callList";
    public static final String BACKUP_SETTING_CYCLE_MESSAGE = "message";

    /**
     * First-time keys hold longs and are read back with getValueLong.
     */
    public final static String BACKUP_SETTING_FIRST_TIME_CONTACT = "firstTimeForContact";
    public final static String BACKUP_SETTING_FIRST_TIME_CALENDAR = "firstTimeForCalendar";
    public final static String BACKUP_SETTING_FIRST_TIME_CALLLIST = "firstTimeForCallList";
    public final static String BACKUP_SETTING_FIRST_TIME_MESSAGE = "firstTimeForMessage";

    public final static String BACKUP_SETTING_APP_BACKUP_COUNT = "AppBackupCount";

    public final static String BACKUP_SETTING_HIDDEN_DEBUG = "debug";

    public final static String BACKUP_SETTING_LAST_BACKUP_TYPE = "backupType";

    public final static String BACKUP_SETTING_HIDDEN_ALL_SUPPORTED = "AllSupported";

    public final static String BACKUP_SETTING_NETWORK_MODE = "regular_backup_network_mode";

    public static final String BACKUP_SETTING_TEST_SERVER = "testserver";
    public static final String BACKUP_SETTING_CHECK_SERVER = "checkserver";

    public UTBackupPreferences(Context context) {
        mContext = context;
    }

    public void put(String key, String value) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit() writes on the calling thread and blocks until the write finishes; its boolean
        // result is not checked.
        edit.commit();
    }

    public void put(String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void put(String key, int value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public void put(String key, long value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public String getValue(String dataName, String defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String result = "";

        try {
            // A missing key yields defaultValue. getString throws ClassCastException when the key
            // holds a non-String value, for example an int stored by put(key, 5), and the catch
            // turns that into defaultValue as well.
            result = sp.getString(dataName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

        return result;
    }

    public int getValue(String dataName, int defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int result = 0;

        try {
            result = sp.getInt(dataName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

        return result;
    }
    /**
     * Stored ints are not widened: a key written with put(key, int) makes getLong throw, and this
     * returns the default.
     */
    public long getValueLong(String dataName, long defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long result = 0;

        try {
            result = sp.getLong(dataName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

        return result;
    }

    /**
     * The manager depends on this fallback, passing false as the default for agreement flags and
     * true for coach guides.
     */
    public boolean getValue(String dataName, boolean defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME,	Context.MODE_PRIVATE);
        boolean result = false;

        try {
            result = sp.getBoolean(dataName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }

        return result;
    }

}
