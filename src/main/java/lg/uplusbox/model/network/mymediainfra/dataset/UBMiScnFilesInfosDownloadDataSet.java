/*
 * Wraps the reply giving a download server URL, a nonce and a trace ID. Each getter reads its slot
 * from the inherited mUBSparseArray by DataSet ordinal and returns a default when the slot is
 * empty.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiScnFilesInfosDownloadDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 6229194389049458918L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.downloadServerUrl,
		DataSet.nonce,
		DataSet.traceId
	};
	
	public UBMiScnFilesInfosDownloadDataSet() {
		super(Params);
	}

	public String getDownloadServerUrl() {
		if (mUBSparseArray.get(DataSet.downloadServerUrl.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.downloadServerUrl.ordinal());
		return null;
	}
	
	public String getTraceId() {
		// Returns an empty string rather than null when the slot is empty, unlike the URL and
		// nonce getters in this class.
		if (mUBSparseArray.get(DataSet.traceId.ordinal())!=null) return (String) (mUBSparseArray.get(DataSet.traceId.ordinal()));
		return "";
	}
	
	public String getNonce() {
		if (mUBSparseArray.get(DataSet.nonce.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.nonce.ordinal());
		return null;
	}
	
}
