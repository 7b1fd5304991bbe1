/*
 * Wraps the reply carrying the user's grade. getUserGrade reads the userGrade slot of the
 * inherited mUBSparseArray as a String and returns null when the slot is empty, so the caller must
 * handle a missing grade.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiUserMeInfosGradeDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 6229194389049458918L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.userGrade
	};
	
	public UBMiUserMeInfosGradeDataSet() {
		super(Params);
	}

	public String getUserGrade() {
		if (mUBSparseArray.get(DataSet.userGrade.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.userGrade.ordinal());
		return null;
	}
	
}
