/*
 * Wraps a response that carries two lists, banner footers and alarm notices, each read from its
 * own slot of the inherited sparse array by enum ordinal and cast unchecked to a list of its info
 * set type.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListMainBannerInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListMainNoticeInfoSet;

public class UBMsNoticeListMainBannerDataSet extends UBMNetworkDataSet
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.bannerfooter,
		UBMsNetworkParams.DataSet.alarm
	};

	public UBMsNoticeListMainBannerDataSet(){
		super(mParams);
	}

	public ArrayList<UBMsNoticeListMainBannerInfoSet> getBannerFooter()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.bannerfooter.ordinal()) != null)
			return (ArrayList<UBMsNoticeListMainBannerInfoSet>)mUBSparseArray.get(UBMsNetworkParams.DataSet.bannerfooter.ordinal());
		else
			return null;
	}

	/**
	 * Here the alarm key holds a list of main notice info sets, while UBMsNoticeListAlarmDataSet
	 * stores a single object under it; null when unset.
	 */
	public ArrayList<UBMsNoticeListMainNoticeInfoSet> getAlarm()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.alarm.ordinal()) != null)
			return (ArrayList<UBMsNoticeListMainNoticeInfoSet>)mUBSparseArray.get(UBMsNetworkParams.DataSet.alarm.ordinal());
		else
			return null;
	}
}
