/*
 * Sends the migration requests. The public methods each build a UBMgHostApis object for one API
 * and fill its request slot. sendNetworkCommand then either hands the request to a listener or
 * runs it and returns the reply. Only the non-thread path checks airplane mode and connectivity
 * first.
 */
package lg.uplusbox.model.network.migration;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.UBSparseArray;

public class UBMgContents extends UBContents {
	private static UBMgContents mSelf = null;

	public static UBMgContents getInstance(Context c) {
		if (mSelf == null) {
			synchronized (UBMgContents.class) {
				// The application context is what gets kept, so this shared instance does not hold
				// on to the caller's Activity or Service.
				mSelf = new UBMgContents(c);
				UBLog.d("uboxnetwork", "Create");
			}
		}
		return mSelf;
	}

	private UBMgContents(Context c) {
		mContext = c.getApplicationContext();
	}

	/**
	 * RET_THREAD returns a response wrapping requestListener's error with null data, while the
	 * reply itself goes to the listener. RET_NON_THREAD returns requestReturn's response as it
	 * stands. Any other type is logged, and null is returned. Null params also give null, after
	 * the log. On the non-thread path errRet stays SUCCESS, so the success log is printed whatever
	 * requestReturn produced.
	 */
	protected UBNetworkResp sendNetworkCommand(int type, UBMNetworkContentsListener listener,
			UBMgNetwork netObj, UBSparseArray params) {
		UBMgNetworkResp resp = null;
		UBMNetworkError.Err errRet = UBMNetworkError.Err.SUCCESS;
		if (type == RET_NON_THREAD) {
			// ifAirPlain..
			if (UBUtils.isAirPlane(mContext)) {
				resp = new UBMgNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, netObj, null);
				return resp;
			}

			// ifActiveNetwork..
			if (UBUtils.getActiveNetworkStatus(mContext) == UBUtils.NETWORK_NONE) {
				resp = new UBMgNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, netObj, null);
				return resp;
			}
		}

		// if params is not null
		if (params != null) {

			// request to server
			if (type == RET_THREAD) {
				errRet = netObj.requestListener(params, listener);
				resp = new UBMgNetworkResp(errRet, netObj, null);
			}

			// direct return. caller is back thread mode.
			else if (type == RET_NON_THREAD) {
				resp = netObj.requestReturn(params);
			}

			else {
				UBLog.e("uboxnetwork", "invalid retTyle :" + type);
			}

			if (errRet == UBMNetworkError.Err.SUCCESS) {
				UBLog.d("uboxnetwork", "networkId :" + netObj.getId() + ", send network request.. ");
			} else {
				UBLog.e("uboxnetwork", "networkId :" + netObj.getId() + ", send network request not working.. ");
			}
		} else {
			UBLog.e("uboxnetwork", "networkId :" + netObj.getId() + ", setRequestParams is null..");
			return null;
		}
		return resp;
	}
	/**
	 * The session id goes into the SESSION_ID slot. UBMgHostApis.doRequest later reads that slot
	 * for this API.
	 */
	public UBNetworkResp setUserMigration(int type, UBMNetworkContentsListener listener, String sessionId) {
		UBMgNetwork netObj = new UBMgHostApis(mContext, UBMgHost.Apis.setUserMigration);
		UBSparseArray params = netObj.getRequestParamList();
		params.set(UBMgHostApis.ReqParams.SESSION_ID.ordinal(), sessionId);
		return sendNetworkCommand(type, listener, netObj, params);
	}
	/**
	 * Same path as setUserMigration, but the SSO key fills the SSO_KEY slot instead.
	 */
	public UBNetworkResp setSsoUserMigration(int type, UBMNetworkContentsListener listener, String ssoKey) {
		UBMgNetwork netObj = new UBMgHostApis(mContext, UBMgHost.Apis.setSsoUserMigration);
		UBSparseArray params = netObj.getRequestParamList();
		params.set(UBMgHostApis.ReqParams.SSO_KEY.ordinal(), ssoKey);
		return sendNetworkCommand(type, listener, netObj, params);
	}
}
