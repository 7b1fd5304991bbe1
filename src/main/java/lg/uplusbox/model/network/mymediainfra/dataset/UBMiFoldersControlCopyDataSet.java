/*
 * Wraps the reply to a folder copy call and works like UBMiFilesControlCopyDataSet. getFolderIds
 * returns the stored ID list, unchecked, or null. getDuplicateCount returns the stored Integer, or
 * 0 when nothing is stored.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiFoldersControlCopyDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.folderIds,
		DataSet.duplicateCount
	};
	
	public UBMiFoldersControlCopyDataSet() {
		super(Params);
	}

	public ArrayList<Long> getFolderIds() {
		if (mUBSparseArray.get(DataSet.folderIds.ordinal())!=null) return (ArrayList<Long>) mUBSparseArray.get(DataSet.folderIds.ordinal());
		return null;
	}
	
	public int getDuplicateCount() {
		// A count of 0 and an empty slot look the same to callers, and a non-Integer value throws
		// on the cast.
		if (mUBSparseArray.get(DataSet.duplicateCount.ordinal())!=null) return (Integer) (mUBSparseArray.get(DataSet.duplicateCount.ordinal()));
		return 0;
	}

}
