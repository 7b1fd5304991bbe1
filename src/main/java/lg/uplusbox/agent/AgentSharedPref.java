/*
 * Stores and reads one install timestamp, as a long, in a private preferences file.
 */
package lg.uplusbox.agent;

import android.content.Context;
import android.content.SharedPreferences;

public class AgentSharedPref {
	private static final String PREFERENCE_TIME = "PREFERENCE_TIME";
	
	private static final String NOTICE_INSTALL_TIME = "NOTICE_INSTALL_TIME";
	
	public static boolean setInstallTime(Context ctx, long time) {
		SharedPreferences prefer = ctx.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
		
		if (null == prefer) return false;

		boolean result = false;

		SharedPreferences.Editor editor = prefer.edit();

		editor.putLong(NOTICE_INSTALL_TIME, time);
		// commit() writes synchronously and returns whether the value was persisted, so the caller
		// learns the outcome.
		result = (true == editor.commit());
		
		return result;
	}
	
	public static long getInstallTime(Context ctx) {
		SharedPreferences prefer = ctx.getSharedPreferences(PREFERENCE_TIME, Context.MODE_PRIVATE);
		
		// Returns 0 when no time has been stored yet.
		return prefer.getLong(NOTICE_INSTALL_TIME, 0);
	}
}
