/*
 * Wraps a response whose yesorno field is read as a string from the inherited sparse array.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsYesNoDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.yesorno
	};

	public UBMsYesNoDataSet(){
		super(mParams);
	}

	public String getYesNo()
	{
		// An unset slot gives "N", so this never returns null; a stored string is passed through
		// without checking it is Y or N.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.yesorno.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.yesorno.ordinal());
		else
			return "N";
	}
}
