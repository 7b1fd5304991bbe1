/*
 * Wraps the reply on encoding counts: an Integer total, a String month and four
 * UBMiUserMeInfosEncodingCntInfoSet objects kept under the one-letter DataSet constants. Each
 * getter reads its slot from the inherited mUBSparseArray by ordinal and returns 0 or null when
 * the slot is empty.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeInfosEncodingCntInfoSet;

public class UBMiUserMeInfosEncodingCntDataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 6229194389049458918L;
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.encCount,
		DataSet.encMonth,
		DataSet.T,
		DataSet.E,
		DataSet.H,
		DataSet.I
	};
	
	public UBMiUserMeInfosEncodingCntDataSet() {
		super(Params);
	}

	public int getEncCount() {
		// An empty slot and a stored count of 0 both give 0.
		if (mUBSparseArray.get(DataSet.encCount.ordinal())!=null) return (Integer) mUBSparseArray.get(DataSet.encCount.ordinal());
		return 0;
	}
	
	public String getEncMonth() {
		if (mUBSparseArray.get(DataSet.encMonth.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.encMonth.ordinal());
		return null;
	}
	
	/**
	 * The resolution getters map to constants as coded: getLowRes reads I, getStdRes reads E,
	 * getHighRes reads T and getHdRes reads H. A change to either side must keep this mapping in
	 * step.
	 */
	public UBMiUserMeInfosEncodingCntInfoSet getLowRes() {
		if (mUBSparseArray.get(DataSet.I.ordinal())!=null) return (UBMiUserMeInfosEncodingCntInfoSet) mUBSparseArray.get(DataSet.I.ordinal());
		return null;
	}
	
	public UBMiUserMeInfosEncodingCntInfoSet getStdRes() {
		if (mUBSparseArray.get(DataSet.E.ordinal())!=null) return (UBMiUserMeInfosEncodingCntInfoSet) mUBSparseArray.get(DataSet.E.ordinal());
		return null;
	}
	
	public UBMiUserMeInfosEncodingCntInfoSet getHighRes() {
		if (mUBSparseArray.get(DataSet.T.ordinal())!=null) return (UBMiUserMeInfosEncodingCntInfoSet) mUBSparseArray.get(DataSet.T.ordinal());
		return null;
	}
	
	public UBMiUserMeInfosEncodingCntInfoSet getHdRes() {
		if (mUBSparseArray.get(DataSet.H.ordinal())!=null) return (UBMiUserMeInfosEncodingCntInfoSet) mUBSparseArray.get(DataSet.H.ordinal());
		return null;
	}
	
}
