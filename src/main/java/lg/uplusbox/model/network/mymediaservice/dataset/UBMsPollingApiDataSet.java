/*
 * Wraps a polling response whose list field is kept as one string in the inherited sparse array,
 * readable and replaceable.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsPollingApiDataSet extends UBMNetworkDataSet
{
	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.list
	};

	public UBMsPollingApiDataSet(){
		super(mParams);
	}

	public String getList()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.list.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.list.ordinal());
		else
			return null;
	}

	/**
	 * Replaces the list slot so that the next getList returns this value.
	 */
	public void setList(String list)
	{
		mUBSparseArray.set(UBMsNetworkParams.DataSet.list.ordinal(), list);
	}
}
