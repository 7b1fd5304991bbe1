/*
 * Holds a usage pair, a selected item type and a used file count, as two ordinal-keyed slots in
 * the inherited mUBSparseArray. The item type reads as null when unset and the count reads as 0.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams;

public class UBMiUserMeProductsUsageInfoSet extends UBInfoSet {

	private static final long serialVersionUID = -2526336943504133589L;

	/**
	 * The getters and setters below read and write only these two ordinals.
	 */
	private static final Enum[] Params = {
			UBMiNetworkParams.InfoSet.pbSelectItem, 
			UBMiNetworkParams.InfoSet.useFileCount };
	
	/**
	 * This list is per instance, and no method in this class adds to it or reads it.
	 */
	private ArrayList<UBMiUserMeProductsUsageInfoSet> mItems = new ArrayList<UBMiUserMeProductsUsageInfoSet>();

	/**생성자*/
	public UBMiUserMeProductsUsageInfoSet()
	{
		super(Params);
	}
	
	/**용량 타입*/
	public String getPbSelectItem() {
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbSelectItem.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMiNetworkParams.InfoSet.pbSelectItem.ordinal());
		
		return null;
	}
	
	/**용량 타입*/
	public void setPbSelectItem(String pbSelectItem) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.pbSelectItem.ordinal(), pbSelectItem);
	}
	
	/**사용 개수 */
	public int getUseFileCount() {
		// setUseFileCount autoboxes to Integer to match this cast. An unset count reads as 0, the
		// same as a real count of zero.
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.useFileCount.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMiNetworkParams.InfoSet.useFileCount.ordinal());
		
		return 0;
	}
	
	/**사용 개수 */
	public void setUseFileCount(int useFileCount) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.useFileCount.ordinal(), useFileCount);
	}
}
