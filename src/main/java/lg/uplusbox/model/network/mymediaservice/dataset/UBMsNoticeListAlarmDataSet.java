/*
 * Wraps a notice response carrying a single alarm object; getAlarm fetches the alarm slot by its
 * enum ordinal from the inherited sparse array.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAlarmInfoSet;

public class UBMsNoticeListAlarmDataSet extends UBMNetworkDataSet 
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.alarm
	};

	public UBMsNoticeListAlarmDataSet(){
		super(mParams);
	}

	public UBMsUBoxNoticeListAlarmInfoSet getAlarm()
	{
		// Unlike the list getters, this slot holds one info set, cast directly; null comes back
		// when the slot is unset.
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.alarm.ordinal()) != null)
			return (UBMsUBoxNoticeListAlarmInfoSet)mUBSparseArray.get(UBMsNetworkParams.DataSet.alarm.ordinal());
		else
			return null;
	}
}
