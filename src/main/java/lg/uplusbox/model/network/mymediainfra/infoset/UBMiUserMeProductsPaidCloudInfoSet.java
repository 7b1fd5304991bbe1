/*
 * Holds one paid cloud product record as typed slots in the inherited mUBSparseArray. Each slot is
 * keyed by the ordinal of a params enum constant, and each getter casts back to the type its
 * setter stored. String getters return null when a slot is unset, and int getters return 0.
 * addFileData lets one instance gather further instances of the same class in mItems.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMiUserMeProductsPaidCloudInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 2341443655934616662L;

	/**
	 * Params mixes constants from two enums: nine from UBMiNetworkParams.InfoSet and realpos from
	 * UBMsNetworkParams.InfoSet. All of them index the same sparse array by ordinal alone.
	 */
	private static final Enum[] Params = {
			UBMiNetworkParams.InfoSet.pbId, 
			UBMiNetworkParams.InfoSet.pbBuyPrud,
			UBMiNetworkParams.InfoSet.pbBuyCapacity, 
			UBMiNetworkParams.InfoSet.pbServiceStart, 
			UBMiNetworkParams.InfoSet.pbPayGubun,
			UBMiNetworkParams.InfoSet.pbSelectItem,
			UBMiNetworkParams.InfoSet.displayTitle,
			UBMiNetworkParams.InfoSet.capacityType,
			UBMiNetworkParams.InfoSet.pbPayAmount, 
			UBMsNetworkParams.InfoSet.realpos};
	
	/**
	 * This list is per instance and is filled only through addFileData. Nothing in this class
	 * reads it back.
	 */
	private ArrayList<UBMiUserMeProductsPaidCloudInfoSet> mItems = new ArrayList<UBMiUserMeProductsPaidCloudInfoSet>();

	/**생성자*/
	public UBMiUserMeProductsPaidCloudInfoSet()
	{
		super(Params);
	}
	
	/**상품 id*/
	public String getPbId() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbId.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbId.ordinal());
		
		return null;
	}
	
	/**상품 id*/
	public void setPbId(String pbId) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbId.ordinal(), pbId);
	}
	
	/**유저 id*/
	public void setPbUserId(String pbUserId) {
		// This setter writes under the pbUserId ordinal, which Params does not list, and the class
		// has no matching getter.
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbUserId.ordinal(), pbUserId);
	}
	
	/**구매 상품*/
	public String getPbBuyPrud() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbBuyPrud.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbBuyPrud.ordinal());
		
		return null;
	}
	
	/**구매 상품*/
	public void setPbBuyPrud(String pbBuyPrud) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbBuyPrud.ordinal(), pbBuyPrud);
	}
	
	/**상품구매 Capacity */
	public int getPbBuyCapacity() {
		// setPbBuyCapacity autoboxes its int to Integer, which matches this cast. A value stored
		// under this ordinal as a String, for example "100", would throw ClassCastException here.
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbBuyCapacity.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbBuyCapacity.ordinal());
		
		return 0;
	}
	
	/**상품구매 Capacity */
	public void setPbBuyCapacity(int pbBuyCapacity) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbBuyCapacity.ordinal(), pbBuyCapacity);
	}
	
	/**서비스 시작일*/
	public String getPbServiceStart() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbServiceStart.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbServiceStart.ordinal());
		
		return null;
	}
	
	/**서비스 시작일*/
	public void setPbServiceStart(String pbServiceStart) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbServiceStart.ordinal(), pbServiceStart);
	}
	
	/**결제 구분*/
	public String getPbPayGubun() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbPayGubun.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbPayGubun.ordinal());
		
		return null;
	}
	
	/**결제 구분*/
	public void setPbPayGubun(String pbPayGubun) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbPayGubun.ordinal(), pbPayGubun);
	}
	
	/**제품 종류*/
	public void setPbSelectItem(String pbSelectItem) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbSelectItem.ordinal(), pbSelectItem);
	}
	
	/**제품 종류*/
	public String getPbSelectItem() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbSelectItem.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbSelectItem.ordinal());
		
		return null;
	}
	
	/** 디스플레이 용 제목 */
	public void setDisplayTitle(String displayTitle) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.displayTitle.ordinal(), displayTitle);
	}
	
	/** 디스플레이 용 제목 */
	public String getDisplayTitle() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.displayTitle.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.displayTitle.ordinal());
		
		return null;
	}
	
	/** 용량 타입 GB/TB */
	public void setCapacityType(String capacityType) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.capacityType.ordinal(), capacityType);
	}
	
	/** 용량 타입 GB/TB */
	public String getCapacityType() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.capacityType.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.capacityType.ordinal());
		
		return null;
	}
	
	/**결제금액*/
	public void setPbPayAmount(int pbPayAmount) {
		// The int is autoboxed to Integer, which getPbPayAmount casts back to.
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbPayAmount.ordinal(), pbPayAmount);
	}
	
	/**결제금액*/
	public int getPbPayAmount() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbPayAmount.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbPayAmount.ordinal());
		
		// An unset amount reads as 0, the same as a stored amount of zero.
		return 0;
	}
	
	public void setRealPos(int realPos)
	{
		// The key is the UBMsNetworkParams ordinal, so setRealPos and getRealPos must keep using
		// that same enum to reach this slot.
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
	 * The added object is stored by reference. Later changes to it through its setters show up in
	 * this list.
	 */
	public void addFileData(UBMiUserMeProductsPaidCloudInfoSet data)
	{
		mItems.add(data);
	}
}
