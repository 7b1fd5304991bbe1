/*
 * Wraps a photo response whose failedfileid slot, read from the inherited sparse array, holds a
 * list of file ids.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsPhotoEnhanceDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.failedfileid
	};

	public UBMsPhotoEnhanceDataSet(){
		super(mParams);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Long> getFailedFileidList()
	{
		// Returns null when the slot is unset; the unchecked cast means Long elements are assumed,
		// not verified, until they are read.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.failedfileid.ordinal()) != null)
			return (ArrayList<Long>)mUBSparseArray.get(UBMsNetworkParams.DataSet.failedfileid.ordinal());
		else
			return null;
	}
}
