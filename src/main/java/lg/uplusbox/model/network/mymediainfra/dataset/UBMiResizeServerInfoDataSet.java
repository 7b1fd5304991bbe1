/*
 * Wraps the reply giving a resize server URL and a nonce. Both getters read String slots of the
 * inherited mUBSparseArray by DataSet ordinal and return null when a slot is empty, so callers
 * must null-check the result before use.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiResizeServerInfoDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 6229194389049458918L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.resizeUrl,
		DataSet.nonce
	};
	
	public UBMiResizeServerInfoDataSet() {
		super(Params);
	}

	public String getResizeUrl() {
		if (mUBSparseArray.get(DataSet.resizeUrl.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.resizeUrl.ordinal());
		return null;
	}
	
	public String getNonce() {
		if (mUBSparseArray.get(DataSet.nonce.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.nonce.ordinal());
		return null;
	}
	
}
