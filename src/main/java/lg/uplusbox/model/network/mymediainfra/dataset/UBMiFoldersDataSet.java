/*
 * Wraps a folder reply whose only exposed value is folderId, read from the inherited
 * mUBSparseArray as a String. Unlike the Long file IDs elsewhere, it must be stored as a String or
 * the cast throws.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiFoldersDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.folderId
	};
	
	public UBMiFoldersDataSet() {
		super(Params);
	}

	public String getFolderId() {
		if (mUBSparseArray.get(DataSet.folderId.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.folderId.ordinal());
		return null;
	}
	
}
