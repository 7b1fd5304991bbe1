/*
 * Holds the product usage response and exposes its usage_info slot as a list of
 * UBMiUserMeProductsUsageInfoSet.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsUsageInfoSet;

public class UBMiUserMeProductsUsageDataSet extends UBMNetworkDataSet {

	private static final long serialVersionUID = -6289917107751155484L;
	
	private static final Enum[] Params = {
										DataSet.code,
										DataSet.message,
										DataSet.usage_info
										};

	public UBMiUserMeProductsUsageDataSet() {
        super(Params);
    }

	/**
	 * Returns null, not an empty list, when the slot was never filled. The unchecked cast defers
	 * any element type mismatch to the point where an element is used.
	 */
	public ArrayList<UBMiUserMeProductsUsageInfoSet> getUsageInfo(){
    	if ( mUBSparseArray.get(DataSet.usage_info.ordinal()) != null ) {
    		return (ArrayList<UBMiUserMeProductsUsageInfoSet>) mUBSparseArray.get(DataSet.usage_info.ordinal());
    	} else {
    		return null;
    	}
    }
}
