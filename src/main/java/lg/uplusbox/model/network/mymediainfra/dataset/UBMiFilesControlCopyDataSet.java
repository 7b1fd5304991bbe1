/*
 * Wraps the reply to a file copy call. Values sit in the inherited mUBSparseArray, keyed by
 * DataSet ordinals. The getters pull out the copied file IDs and the duplicate count, and return
 * null or 0 when a slot is empty.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiFilesControlCopyDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = -4300081888329667831L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.fileIds,
		DataSet.duplicateCount
	};
	
	public UBMiFilesControlCopyDataSet() {
		super(Params);
	}

	public ArrayList<Long> getFileIds() {
		// The cast is unchecked, so element types are not verified here; a list holding something
		// other than Long only fails when an element is read as Long.
		if (mUBSparseArray.get(DataSet.fileIds.ordinal())!=null) return (ArrayList<Long>) mUBSparseArray.get(DataSet.fileIds.ordinal());
		return null;
	}
	
	public int getDuplicateCount() {
		// A stored value that is not an Integer makes this cast throw ClassCastException instead
		// of returning 0.
		if (mUBSparseArray.get(DataSet.duplicateCount.ordinal())!=null) return (Integer) (mUBSparseArray.get(DataSet.duplicateCount.ordinal()));
		return 0;
	}

}
