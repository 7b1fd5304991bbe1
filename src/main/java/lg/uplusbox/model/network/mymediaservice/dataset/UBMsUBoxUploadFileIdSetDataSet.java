/*
 * Wraps an upload response whose uploadno field is read as a long from the inherited sparse array.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsUBoxUploadFileIdSetDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.uploadno
	};

	public UBMsUBoxUploadFileIdSetDataSet(){
		super(mParams);
	}

	public long getUploadNo()
	{
		// Falls back to -1 rather than 0 when unset, so callers can tell a missing number from a
		// stored 0.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.uploadno.ordinal()) != null)
			return (Long)mUBSparseArray.get(UBMsNetworkParams.DataSet.uploadno.ordinal());
		else
			return -1;
	}
}
