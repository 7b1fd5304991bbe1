/*
 * Wraps a notice response carrying one bubble popup object; getBublePopup reads the bublepopup
 * slot from the inherited sparse array by enum ordinal.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListBublePopupInfoSet;

public class UBMsNoticeListBublePopupDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.bublepopup
	};

	public UBMsNoticeListBublePopupDataSet(){
		super(mParams);
	}

	public UBMsNoticeListBublePopupInfoSet getBublePopup()
	{
		// The slot is cast to a single info set, not a list; an unset slot gives null, so callers
		// must check before reading popup fields.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.bublepopup.ordinal()) != null)
			return (UBMsNoticeListBublePopupInfoSet)mUBSparseArray.get(UBMsNetworkParams.DataSet.bublepopup.ordinal());
		else
			return null;
	}
}
