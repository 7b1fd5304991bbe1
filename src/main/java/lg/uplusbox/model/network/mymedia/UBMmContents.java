/*
 * Keeps one shared instance that sends Mymedia requests built from a UBMmNetwork and its parameter
 * array. sendNetworkCommand picks the path from retType. The synchronous path first checks
 * airplane mode and connectivity, answers with an error response without sending if either fails,
 * and otherwise returns requestReturn's response. The threaded path starts requestListener and
 * returns a response that carries only the start error, with the results arriving later at the
 * listener.
 */
package lg.uplusbox.model.network.mymedia;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.UBSparseArray;

public class UBMmContents extends UBContents {

	/** Sington 객채*/
	private static UBMmContents mSelf = null;
	
	/**
	 * Created on the first call and reused afterwards, so Context arguments passed to later calls
	 * are ignored.
	 */
	public static UBMmContents getInstance(Context c) {
		if(mSelf == null) {
			synchronized(UBMmContents.class) {
				mSelf = new UBMmContents(c);
				UBLog.d("uboxnetwork", "Create");
			}
		}
		return mSelf;
	}
	
	private UBMmContents(Context c) {
		// Holds the application context so the long-lived instance does not keep a caller's
		// Context alive.
		mContext = c.getApplicationContext();
	}
	
	protected UBNetworkResp sendNetworkCommand(int retType, UBMNetworkContentsListener listener, UBMmNetwork ubNet, UBSparseArray params)	{

		UBMmNetworkResp netResp = null;
		UBMNetworkError.Err err = UBMNetworkError.Err.SUCCESS;
		if(retType == RET_NON_THREAD) { //인터넷 사용 Return 방식은 terminate 부터 체크 한다
			if(UBUtils.isAirPlane(mContext))
				return new UBMmNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, ubNet, null);
			if(UBUtils.getActiveNetworkStatus(mContext) == UBUtils.NETWORK_NONE)
				return new UBMmNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, ubNet, null);
		}

		if(params != null) {
			if(retType == RET_THREAD) {
				err = ubNet.requestListener(params, listener);
				netResp = new UBMmNetworkResp(err, ubNet, null);
			} else if(retType == RET_NON_THREAD) {
				netResp = ubNet.requestReturn(params);
			} else {
				UBLog.e("uboxnetwork", "invalid retTyle :"+retType);
			}

			// err changes only on the threaded path, so synchronous calls always log here as sent;
			// their real outcome is in the returned response's error.
			if(err == UBMNetworkError.Err.SUCCESS)
				UBLog.d("uboxnetwork", "networkId :" + ubNet.getId() + ", send network request.. ");
			else
				UBLog.e("uboxnetwork", "networkId :" + ubNet.getId() + ", send network request not working.. ");
		}
		else
			UBLog.e(null, "networkId :" + ubNet.getId() + ", setRequestParams is null..");

		// Null when params is null or when retType matches neither mode.
		return netResp;
	}
	

	// Contents 서버 도메인
	private String getCServerDomain() {
			return "vod.mediabox.example";
	}	
}
