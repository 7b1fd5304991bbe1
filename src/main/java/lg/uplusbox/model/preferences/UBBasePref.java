/*
 * Wraps Android SharedPreferences in protected static getters and setters for String, boolean,
 * int, long and float values, each addressed by a preference file name and a key. The class holds
 * no fields, and every call opens the file itself, so calls need no setup and can come in any
 * order. Writers commit right away and report the outcome as a boolean.
 */
package lg.uplusbox.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 유박스가 직접 사용하는 Preference는 여기에서 관리 한다
 */
public class UBBasePref {
	/**
	 * Static helpers that read or write one typed value in a named SharedPreferences file. The mode
	 * is Context.MODE_PRIVATE. Readers return defaultValue when the key is absent or when no
	 * preferences object comes back.
	 */
	protected static String getString(Context context, String PREFERENCE, String KEY,
			String defaultValue) {
		// Opens the named file in private mode; when the key has never been written, the lookup
		// below falls back to defaultValue.
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return defaultValue;
		}
		// If KEY already holds a value of another type, SharedPreferences throws
		// ClassCastException instead of returning defaultValue.
		return pref.getString(KEY, defaultValue);
	}

	protected static boolean putString(Context context, String PREFERENCE, String KEY,
			String value) {
		// A null context returns false without touching storage, so a caller can read false as
		// "not saved".
		if (context == null) {
			return false;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return false;
		}
		// Each write uses its own Editor and commits one key, so two separate puts are never
		// grouped into one atomic change.
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(KEY, value);
		// commit() writes to disk on the calling thread and returns whether the write succeeded;
		// the ternary passes that result on unchanged, so a failed disk write gives false.
		return (true == edit.commit()) ? true : false;
	}
	
	protected static boolean getBoolean(Context context, String PREFERENCE, String KEY,
			boolean defaultValue) {
		if (context == null) {
			// With a null context the reader returns the caller's fallback; for example,
			// getBoolean(null, file, key, true) gives true.
			return defaultValue;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return defaultValue;
		}
		return pref.getBoolean(KEY, defaultValue);
	}

	protected static boolean putBoolean(Context context, String PREFERENCE, String KEY,
			boolean value) {
		if (context == null) {
			return false;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return false;
		}
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(KEY, value);
		return (true == edit.commit()) ? true : false;
	}
	
	protected static boolean putInt(Context context, String PREFERENCE, String KEY,
			int value) {
		if (context == null) {
			return false;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return false;
		}
		SharedPreferences.Editor edit = pref.edit();
		// Values are stored by type, so a key written with putInt must be read back with getInt;
		// reading it with getLong throws ClassCastException.
		edit.putInt(KEY, value);
		return (true == edit.commit()) ? true : false;
	}
	
	protected static int getInt(Context context, String PREFERENCE, String KEY,
			int defaultValue) {
		if (context == null) {
			return defaultValue;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return defaultValue;
		}
		return pref.getInt(KEY, defaultValue);
	}
	
	protected static boolean putLong(Context context, String PREFERENCE, String KEY,
			long value) {
		if (context == null) {
			return false;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return false;
		}
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(KEY, value);
		return (true == edit.commit()) ? true : false;
	}
	
	protected static long getLong(Context context, String PREFERENCE, String KEY,
			long defaultValue) {
		if (context == null) {
			return defaultValue;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return defaultValue;
		}
		return pref.getLong(KEY, defaultValue);
	}
	
	protected static boolean putFloat(Context context, String PREFERENCE, String KEY,
			float value) {
		if (context == null) {
			return false;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return false;
		}
		SharedPreferences.Editor edit = pref.edit();
		edit.putFloat(KEY, value);
		return (true == edit.commit()) ? true : false;
	}
	
	protected static float getFloat(Context context, String PREFERENCE, String KEY,
			float defaultValue) {
		if (context == null) {
			return defaultValue;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (pref == null) {
			return defaultValue;
		}
		return pref.getFloat(KEY, defaultValue);
	}
	
}
