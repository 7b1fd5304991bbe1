/*
 * Wraps the reply giving a streaming server URL and a nonce. Each getter reads its String slot
 * from the inherited mUBSparseArray by DataSet ordinal and returns null when that slot is empty; a
 * non-String value makes the cast throw.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiScnFilesInfoStreamDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.streamingServerUrl,
		DataSet.nonce
	};
	
	public UBMiScnFilesInfoStreamDataSet() {
		super(Params);
	}

	public String getStreamingServerUrl() {
		if (mUBSparseArray.get(DataSet.streamingServerUrl.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.streamingServerUrl.ordinal());
		return null;
	}
	
	public String getNonce() {
		if (mUBSparseArray.get(DataSet.nonce.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.nonce.ordinal());
		return null;
	}
	
}
