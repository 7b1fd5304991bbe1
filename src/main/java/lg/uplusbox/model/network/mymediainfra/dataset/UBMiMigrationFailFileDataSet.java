/*
 * Wraps the reply listing files that failed migration. getFileList reads the slot keyed by
 * DataSet.FileList, a different constant from DataSet.list, and returns it as
 * UBMiMigrationFailFileInfoSet entries, or null when the slot is empty.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiMigrationFailFileInfoSet;

public class UBMiMigrationFailFileDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.FileList
	};
	
	public UBMiMigrationFailFileDataSet() {
		super(Params);
	}

	public ArrayList<UBMiMigrationFailFileInfoSet> getFileList() {
		if (mUBSparseArray.get(DataSet.FileList.ordinal())!=null) return (ArrayList<UBMiMigrationFailFileInfoSet>) mUBSparseArray.get(DataSet.FileList.ordinal());
		return null;
	}
	
}
