/*
 * Base response pairing an error, SUCCESS by default, with a data set; the constructor overwrites
 * both, so a null error argument is kept.
 */
package lg.uplusbox.model.network;

import lg.uplusbox.model.network.UBMNetworkError.Err;

public abstract class UBMNetworkResp extends UBNetworkResp {
    protected UBMNetworkDataSet mDataSet = null;
    protected Err mError = Err.SUCCESS;

    public UBMNetworkResp(Err error, UBMNetworkDataSet dataSet) {
        mDataSet = dataSet;
        mError = error;
    }

    public UBMNetworkDataSet getDataSet() {
        return mDataSet;
    }
    
    public Err getError() {
        return mError;
    }
}
