/*
 * Wraps a response whose one extra field, autoyn, is read as a string from the inherited sparse
 * array.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsPhotoAutoEditDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.autoyn
	};

	public UBMsPhotoAutoEditDataSet(){
		super(mParams);
	}

	public String getAutoyn()
	{
		// An unset slot falls back to "N", so this getter never returns null; a stored value is
		// returned as is, without checking it is Y or N.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.autoyn.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.autoyn.ordinal());
		else
			return "N";
	}
}
