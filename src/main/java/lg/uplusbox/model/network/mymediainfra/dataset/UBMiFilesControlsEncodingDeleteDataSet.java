/*
 * Wraps the reply to an encoding delete call and exposes only the list slot of the inherited
 * mUBSparseArray, as UBMiFilesControlsEncodingDeleteInfoSet entries. The cast does not check
 * element types, so a wrong element only fails when it is read; an empty slot gives null.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesControlsEncodingDeleteInfoSet;

public class UBMiFilesControlsEncodingDeleteDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 6229194389049458918L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.list
	};
	
	public UBMiFilesControlsEncodingDeleteDataSet() {
		super(Params);
	}

	public ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> getList() {
		if (mUBSparseArray.get(DataSet.list.ordinal())!=null) return (ArrayList<UBMiFilesControlsEncodingDeleteInfoSet>) mUBSparseArray.get(DataSet.list.ordinal());
		return null;
	}
	
}
