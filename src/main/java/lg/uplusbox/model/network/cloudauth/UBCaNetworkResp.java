/*
 * Carries the result of one cloud-auth request: the error code, the network object that sent it,
 * the API it targeted and the parsed data set. Callers read these through the getters. Nothing
 * here changes the fields after construction.
 */
package lg.uplusbox.model.network.cloudauth;

import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaNetworkDataSet;

public class UBCaNetworkResp extends UBNetworkResp {

	private UBCaNetwork mNetwork = null;
	private UBCaHost.Apis mHostApis = UBCaHost.Apis.None;
	private UBCaNetworkDataSet mDataSet = null;
	private UBMNetworkError.Err mError = UBMNetworkError.Err.SUCCESS;

	/**
	 * The network id and API are copied from netObj, so netObj must not be null. The data may be
	 * null, as it is when the request failed before a reply arrived.
	 */
	public UBCaNetworkResp(UBMNetworkError.Err error, UBCaNetwork netObj, UBCaNetworkDataSet data) {
		this.mNetworkId = netObj.getId();
		this.mHostApis = netObj.getHostApi();
		this.mNetwork = netObj;
		this.mDataSet = data;
		this.mError = error;
	}

	public UBCaNetwork getNetwork() {
		return mNetwork;
	}

	public UBCaHost.Apis getHostApi() {
		return mHostApis;
	}

	public UBCaNetworkDataSet getDataSet() {
		return mDataSet;
	}

	public UBMNetworkError.Err getError() {
		return mError;
	}
}
