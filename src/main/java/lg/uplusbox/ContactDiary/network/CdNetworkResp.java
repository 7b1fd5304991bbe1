/*
 * Wraps a network response for the contact-diary layer. On construction it copies the request's id
 * and host API from the given CdNetwork, keeps that CdNetwork, and fixes the UI type at 0.
 */
package lg.uplusbox.ContactDiary.network;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;

public class CdNetworkResp extends UBMNetworkResp {
    private CdNetwork mNetwork = null;
    private CdHost.Apis mHostApis = CdHost.Apis.None;

    public CdNetworkResp(final UBMNetworkError.Err err, final CdNetwork cdNetwork, final UBMNetworkDataSet dataSet) {
        super(err, dataSet);

        mNetworkId = cdNetwork.getId();
        mHostApis = cdNetwork.getHostApi();

        mNetwork = cdNetwork;
        mUiType = 0;
    }

    public CdNetwork getNetwork() { return mNetwork; }
    public CdHost.Apis getHostApi() { return mHostApis; }
}
