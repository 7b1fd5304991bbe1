/*
 * Wraps a save result response carrying savefail, savesuccess and folderid values, each read from
 * its slot of the inherited sparse array by enum ordinal, with a default when unset.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsUBoxEtcGiftUploadDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.savefail,
		UBMsNetworkParams.DataSet.savesuccess,
		UBMsNetworkParams.DataSet.folderid
	};

	public UBMsUBoxEtcGiftUploadDataSet(){
		super(mParams);
	}

	public String getSaveFail()
	{
		// Both values are strings defaulting to "0" when unset, so parsing them with
		// Integer.parseInt gives 0 rather than failing on null.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.savefail.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.savefail.ordinal());
		else
			return "0";
	}

	public String getSaveSuccess()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.savesuccess.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.savesuccess.ordinal());
		else
			return "0";
	}

	public long getFolderId()
	{
		// An unset folder id reads as 0; a stored value is unboxed from Long.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.folderid.ordinal()) != null)
			return (Long)mUBSparseArray.get(UBMsNetworkParams.DataSet.folderid.ordinal());
		else
			return 0;
	}
}
