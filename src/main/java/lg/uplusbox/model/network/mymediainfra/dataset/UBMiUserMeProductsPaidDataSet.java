/*
 * Holds the paid-product response, reading the cloud_info and rate_info slots back as ArrayLists
 * of their info set types, with null when a slot is empty.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidCloudInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeProductsPaidRateInfoSet;

public class UBMiUserMeProductsPaidDataSet extends UBMNetworkDataSet {

	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[] Params = {
										DataSet.code,
										DataSet.message,
										DataSet.cloud_info,
										DataSet.rate_info
										};

	public UBMiUserMeProductsPaidDataSet() {
        super(Params);
    }

	/**
	 * The cast is unchecked, so element types are not verified here; a wrong element type only
	 * fails when an element is read as UBMiUserMeProductsPaidCloudInfoSet. Callers must handle a
	 * null return.
	 */
	public ArrayList<UBMiUserMeProductsPaidCloudInfoSet> getCloudInfo(){
    	if ( mUBSparseArray.get(DataSet.cloud_info.ordinal()) != null ) {
    		return (ArrayList<UBMiUserMeProductsPaidCloudInfoSet>) mUBSparseArray.get(DataSet.cloud_info.ordinal());
    	} else {
    		return null;
    	}
    }

	public ArrayList<UBMiUserMeProductsPaidRateInfoSet> getRateInfo(){
		if ( mUBSparseArray.get(DataSet.rate_info.ordinal()) != null ) {
			return (ArrayList<UBMiUserMeProductsPaidRateInfoSet>) mUBSparseArray.get(DataSet.rate_info.ordinal());
		} else {
			return null;
		}
	}
}
