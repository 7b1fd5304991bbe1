/*
 * Wraps a push payload as a JSON object. If the text fails to parse, the object stays null, so
 * getData returns null for every key and setData does nothing. getData also returns null for a
 * missing key or an empty value.
 */
package lg.uplusbox.controller.gcm;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg {
	JSONObject mJobj = null;
	
	public PushMsg(String data) {
		try {
			mJobj = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getData(String key) {
		String val = null;
		
		if( mJobj != null ) {
			try {
				val = mJobj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if( TextUtils.isEmpty(val) )
			return null;

		return val;
	}
	
	public void setData(String key, String val) {
		if( mJobj != null ) {
			try {
				mJobj.remove(key);
				mJobj.put(key, val);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
