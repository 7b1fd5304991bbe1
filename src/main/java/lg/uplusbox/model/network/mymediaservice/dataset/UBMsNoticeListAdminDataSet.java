/*
 * Wraps an admin notice list response; getNoticeList reads the notice slot of the inherited sparse
 * array, keyed by enum ordinal, as a list of notice info sets.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;

public class UBMsNoticeListAdminDataSet extends UBMNetworkDataSet
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice
	};

	public UBMsNoticeListAdminDataSet(){
		super(mParams);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<UBMsUBoxNoticeListAdminInfoSet> getNoticeList()
	{
		// An unset notice slot yields null rather than an empty list, so callers must check before
		// iterating.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.notice.ordinal()) != null)
			return (ArrayList<UBMsUBoxNoticeListAdminInfoSet>)mUBSparseArray.get(UBMsNetworkParams.DataSet.notice.ordinal());
		else
			return null;
	}
}
