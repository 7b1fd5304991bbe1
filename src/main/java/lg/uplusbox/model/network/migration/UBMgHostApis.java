/*
 * Turns the filled request slots into the JSON body for the two migration APIs. The values are
 * nested under a "ParamSet" object, for example {"ParamSet":{"SESSION_ID":...}}.
 */
package lg.uplusbox.model.network.migration;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;

import org.json.JSONObject;

public class UBMgHostApis extends UBMgNetwork {

	/**
	 * Each constant's ordinal is its slot in mRequestParamSet, and its name is the JSON key.
	 * ParamSet is only the wrapper key and is never filled as a slot.
	 */
	public static enum ReqParams {
		ParamSet,
		SESSION_ID,SSO_KEY
	}

	public UBMgHostApis(Context c, UBMgHost.Apis api) {
		super(c, api, ReqParams.values());
	}

	@Override
	protected boolean doRequest() {
		boolean ret = true;

		if (mJSONObject == null) {
			mJSONObject = new JSONObject();
		}

		JSONObject jsonParams = new JSONObject();
		try {
			// An API with no case here is only logged, and the method still returns true. Only an
			// exception while building the JSON returns false.
			switch (mHostApi) {
				case setUserMigration:{
					jsonParams.put(ReqParams.SESSION_ID.name(), (String) mRequestParamSet.get(ReqParams.SESSION_ID.ordinal()));
					mJSONObject.put(ReqParams.ParamSet.name(), jsonParams);
					break;
				}
				case setSsoUserMigration:{
					jsonParams.put(ReqParams.SSO_KEY.name(), (String) mRequestParamSet.get(ReqParams.SSO_KEY.ordinal()));
					mJSONObject.put(ReqParams.ParamSet.name(), jsonParams);
					break;
				}
				default:
					UBLog.e("uboxnetwork", "Not defined hostapi.....plz, check api.");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

}
