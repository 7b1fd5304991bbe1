/*
 * Keeps a bounded queue of pending message strings in a private SharedPreferences file, one key
 * per slot from MSG_0 upward. Every public call reloads the list from storage first, and addMsg
 * rewrites the whole file after changing it, so the in-memory list only mirrors the stored slots.
 */
package lg.uplusbox.controller.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class PendingMsg {
	final static String PREF_NAME = "PENDING_MSGS";
	final static int MAX_MESSAGE = 10;
	Context mContext;

	ArrayList<String> data = null;

	public PendingMsg(Context ctx) {
		mContext = ctx;
		data = new ArrayList<String>();
	}

	public void addMsg(String msg){
		load();
		if( data.size() < MAX_MESSAGE ){
			data.add(msg);
		}else{
			// When the queue is full, the oldest entry is dropped. With ten stored, MSG_1 becomes
			// MSG_0 after save, and the new message lands in MSG_9.
			data.remove(0);
			data.add(msg);
		}
		save();
	}

	public ArrayList<String> getMsg() {
		load();
		// The returned list is this object's own buffer, which the next load clears and refills.
		return data;
	}

	public void clearMsg() {
		clear(mContext);
	}

	private void load() {
		if (data != null)
			data.clear();

		for (int i = 0; i < MAX_MESSAGE; i++) {
			String msg = getString(mContext, "MSG_" + Integer.toString(i));
			// Loading stops at the first missing slot, so entries after a gap are not read.
			if (msg == null)
				break;
			data.add(msg);
		}
	}

	private void save() {
		// Wiping the file first removes slots that a shifted or shorter list no longer fills.
		clear(mContext);
        for (int i = 0; i < MAX_MESSAGE; i++) {
            if (data.size() > i) {
                String msg = data.get(i);
                if (msg == null)
                    break;
                setString(mContext, "MSG_" + Integer.toString(i), msg);
            }
        }

	}

	private void clear(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		if (pref == null)
			return;
		pref.edit().clear().commit();
	}

	private String getString(Context ctx, String key) {
		SharedPreferences pref = null;

		pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (pref == null)
			return null;

		return pref.getString(key, null);
	}

	private static void setString(Context ctx, String key, String val) {
		SharedPreferences pref = null;

		pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (pref == null)
			return;

		SharedPreferences.Editor editor;
		editor = pref.edit();
		editor.putString(key, val);
		editor.commit();
	}

}
