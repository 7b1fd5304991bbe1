/*
 * Wraps a request result, the error code and parsed data passed to the superclass, together with
 * the UBMsNetwork that produced it, copying its id and host API at construction, so network must
 * not be null.
 */
package lg.uplusbox.model.network.mymediaservice;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError.Err;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost.Apis;

public class UBMsNetworkResp extends UBMNetworkResp {

	private UBMsNetwork mNetwork = null;
	private Apis mHostApis = Apis.None;
	public UBMsNetworkResp(Err errorType, UBMsNetwork network, UBMNetworkDataSet networkDataSet, int uiType) {
		super(errorType, networkDataSet);
		mNetworkId= network.getId();
		mHostApis = network.getHostApi();
		mNetwork = network;
		mUiType = uiType;
	}
	public UBMsNetwork getNetwork() {
		return mNetwork;
	}
	
	public Apis getHostApi() {
		return mHostApis;
	}
}
