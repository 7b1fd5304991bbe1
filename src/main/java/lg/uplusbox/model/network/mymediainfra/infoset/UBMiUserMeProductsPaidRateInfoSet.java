/*
 * Holds one paid rate-plan record as slots in the inherited mUBSparseArray, each keyed by an enum
 * constant's ordinal. Most fields keep their type unchanged between setter and getter. Two fields
 * are converted on read: rateReqNo is stored as an int and read as a String, and rateNo is stored
 * as a String and read as an int. Unset slots give null or 0, and addFileData gathers child
 * records of the same class in mItems.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMiUserMeProductsPaidRateInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 2341443655934616662L;

	/**
	 * Every constant in Params comes from UBMiNetworkParams.InfoSet, including realpos.
	 */
	private static final Enum[] Params = {
			UBMiNetworkParams.InfoSet.rateReqNo,
			UBMiNetworkParams.InfoSet.rateNo,
			UBMiNetworkParams.InfoSet.autoPayYn,
			UBMiNetworkParams.InfoSet.validPeriod,
			UBMiNetworkParams.InfoSet.amount,
			UBMiNetworkParams.InfoSet.status,
			UBMiNetworkParams.InfoSet.serviceEndDt,
			UBMiNetworkParams.InfoSet.lastPayDt,
			UBMiNetworkParams.InfoSet.rateName,
			UBMiNetworkParams.InfoSet.realpos};
	
	private ArrayList<UBMiUserMeProductsPaidRateInfoSet> mItems = new ArrayList<UBMiUserMeProductsPaidRateInfoSet>();
	
	/**생성자*/
	public UBMiUserMeProductsPaidRateInfoSet()
	{
		super(Params);
	}
	
	/**결제키*/
	public String getRateReqNo() {
		// String.valueOf turns whatever is stored into text, so setRateReqNo(77) reads back as
		// "77". A null slot is caught first and returns null rather than the string "null".
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.rateReqNo.ordinal()) != null)
			return String.valueOf(mUBSparseArray.get(UBMiNetworkParams.InfoSet.rateReqNo.ordinal()));
		
		return null;
	}
	
	/**결제키*/
	public void setRateReqNo(int rateReqNo)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.rateReqNo.ordinal(), rateReqNo);
	}
	
	/**상품번호*/
	public int getRateNo() {
		// The stored String is parsed, so setRateNo("1024") reads back as 1024. Text that is not a
		// valid int, such as "" or "12a", throws NumberFormatException from this getter.
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.rateNo.ordinal()) != null)
			return Integer.parseInt(String.valueOf(mUBSparseArray.get(UBMiNetworkParams.InfoSet.rateNo.ordinal())));
		
		return 0;
	}
	
	/**상품번호*/
	public void setRateNo(String rateNo)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.rateNo.ordinal(), rateNo);
	}
	
	/**자동결제여부*/
	public String getAutoPayYn() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.autoPayYn.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.autoPayYn.ordinal());
		
		return null;
	}
	
	/**자동결제여부*/
	public void setAutoPayYn(String autoPayYn)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.autoPayYn.ordinal(), autoPayYn);
	}
	
	/**유효기간*/
	public int getValidPeriod() {
		// This cast needs an Integer, which setValidPeriod and setAmount provide by autoboxing.
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.validPeriod.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMiNetworkParams.InfoSet.validPeriod.ordinal());
		
		return 0;
	}
	
	/**유효기간*/
	public void setValidPeriod(int validPeriod)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.validPeriod.ordinal(), validPeriod);
	}
	
	/**결제금액*/
	public int getAmount() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.amount.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMiNetworkParams.InfoSet.amount.ordinal());
		
		return 0;
	}
	
	/**결제금액*/
	public void setAmount(int amount)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.amount.ordinal(), amount);
	}
	
	/**상태*/
	public String getStatus() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.status.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.status.ordinal());
		
		return null;
	}
	
	/**상태*/
	public void setStatus(String status)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.status.ordinal(), status);
	}
	
	/**서비스만료일*/
	public String getServiceEndDt() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.serviceEndDt.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.serviceEndDt.ordinal());
		
		return null;
	}
	
	/**서비스만료일*/
	public void setServiceEndDt(String serviceEndDt)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.serviceEndDt.ordinal(), serviceEndDt);
	}
	
	/**마지막 결제일*/
	public String getLastPayDt() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.lastPayDt.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.lastPayDt.ordinal());
		
		return null;
	}
	
	/**마지막 결제일*/
	public void setLastPayDt(String lastPayDt)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.lastPayDt.ordinal(), lastPayDt);
	}
	
	/**상품명*/
	public String getRateName() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.rateName.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.rateName.ordinal());
		
		return null;
	}
	
	/**상품명*/
	public void setRateName(String rateName)
	{
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.rateName.ordinal(), rateName);
	}
	
	public void setRealPos(int realPos)
	{
		// The key is the ordinal of UBMsNetworkParams.InfoSet.realpos, not the UBMiNetworkParams
		// constant listed in Params. Both the setter and the getter use the UBMs constant, so they
		// stay consistent with each other.
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.realpos.ordinal(), Integer.valueOf(realPos));
	}
	
	public int getRealPos()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal());
		else
			return 0;
	}
	
	/**
	 * The child is added by reference, and the same list can be appended to any number of times,
	 * including with duplicates.
	 */
	public void addFileData(UBMiUserMeProductsPaidRateInfoSet data)
	{
		mItems.add(data);
	}
}
