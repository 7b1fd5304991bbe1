/*
 * Holds one month's totals for a contact: the selected month, the monthly SMS count and the
 * monthly call duration, each stored as a string in mUBSparseArray under its
 * CdNetworkParams.InfoSet ordinal. Both counts are parsed to int on every read. The month is
 * stored and returned as text.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdShowManyContactInfoSet extends UBInfoSet {
	private static final long serialVersionUID = -5185775953735087337L;
	
	private static final Enum[] Params = { 	CdNetworkParams.InfoSet.selectmonth,
			   								CdNetworkParams.InfoSet.monthlysmscnt,
			   								CdNetworkParams.InfoSet.monthlycallduration
	}; 
	
	public CdShowManyContactInfoSet(){
		super(Params);
	}
	
	/**
	 * super(Params) sets up the three fields before the source's values are copied in through
	 * doDeepCopy.
	 */
	public CdShowManyContactInfoSet(CdShowManyContactInfoSet srcDataset){
		super(Params);
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	public String getSelectMonth() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.selectmonth.ordinal()) != null ?
			   (String) mUBSparseArray.get(CdNetworkParams.InfoSet.selectmonth.ordinal()) : null;
	}
	
	/**
	 * "15" gives 15. Null gives 0 silently, and text like "15 msgs" prints a stack trace and gives
	 * 0.
	 */
	public int getMonthlySmsCnt(){
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.monthlysmscnt.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.monthlysmscnt.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Parsed the same way, so a duration above Integer.MAX_VALUE, such as "2147483648", fails
	 * parseInt and returns 0.
	 */
	public int getMonthlyCallDuration() {
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.monthlycallduration.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.monthlycallduration.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public void setSelectMonth(String selectMonth) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.selectmonth.ordinal(), selectMonth);
	}
	
	public void setMonthlySmsCnt(String monthlySmsCnt) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.monthlysmscnt.ordinal(), monthlySmsCnt);
	}
	
	public void setMonthlyCallDuration(String monthlyCallDuration) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.monthlycallduration.ordinal(), monthlyCallDuration);
	}
}
