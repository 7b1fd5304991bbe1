/*
 * Wraps the reply that reports last upload times. getList reads the slot keyed by the ordinal of
 * DataSet.list from the inherited mUBSparseArray and returns it as
 * UBMiFilesInfoLastUploadTimeInfoSet entries, or null when the slot holds nothing.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfoLastUploadTimeInfoSet;

public class UBMiFilesInfoLastUploadTimeDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.list
	};
	
	public UBMiFilesInfoLastUploadTimeDataSet() {
		super(Params);
	}

	public ArrayList<UBMiFilesInfoLastUploadTimeInfoSet> getList() {
		if (mUBSparseArray.get(DataSet.list.ordinal())!=null) return (ArrayList<UBMiFilesInfoLastUploadTimeInfoSet>) mUBSparseArray.get(DataSet.list.ordinal());
		return null;
	}
	
}
