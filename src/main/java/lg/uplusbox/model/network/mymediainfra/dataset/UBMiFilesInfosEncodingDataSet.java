/*
 * Wraps the reply listing encoding info for files. getList reads the list slot of the inherited
 * mUBSparseArray by ordinal and returns it as UBMiFilesInfosEncodingInfoSet entries, unchecked, or
 * null when nothing is stored.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;

public class UBMiFilesInfosEncodingDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.list
	};
	
	public UBMiFilesInfosEncodingDataSet() {
		super(Params);
	}

	public ArrayList<UBMiFilesInfosEncodingInfoSet> getList() {
		if (mUBSparseArray.get(DataSet.list.ordinal())!=null) return (ArrayList<UBMiFilesInfosEncodingInfoSet>) mUBSparseArray.get(DataSet.list.ordinal());
		return null;
	}
	
}
