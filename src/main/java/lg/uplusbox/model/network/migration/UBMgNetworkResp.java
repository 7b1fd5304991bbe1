/*
 * Carries one request's outcome: the error, the network that issued it and the parsed data set,
 * which is null on connectivity errors.
 */
package lg.uplusbox.model.network.migration;

import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.migration.dataset.UBMgNetworkDataSet;

public class UBMgNetworkResp extends UBNetworkResp {
	private UBMgNetwork mNetwork = null;
	private UBMgHost.Apis mHostApis = UBMgHost.Apis.None;

	protected UBMgNetworkDataSet mDataSet = null;
	protected UBMNetworkError.Err mError = UBMNetworkError.Err.SUCCESS;

	/**
	 * network must be non-null; its id and host API are read once here.
	 */
	public UBMgNetworkResp(UBMNetworkError.Err error, UBMgNetwork network, UBMgNetworkDataSet dataset) {
		mNetworkId = network.getId();
		mHostApis = network.getHostApi();
		mNetwork =  network;
		mDataSet = dataset;
		mError = error;
	}

	public UBMgNetwork getNetwork() {
		return mNetwork;
	}

	public UBMgHost.Apis getHostApi() {
		return mHostApis;
	}

	/**
	 * Null when the reply was not parsed or the API has no data set.
	 */
	public UBMgNetworkDataSet getDataSet() {
		return mDataSet;
	}

	public UBMNetworkError.Err getError() {
		return mError;
	}
}
