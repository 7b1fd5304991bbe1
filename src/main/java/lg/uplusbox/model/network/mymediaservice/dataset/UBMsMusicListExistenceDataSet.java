/*
 * Holds a response keyed by code, msg, detail, notice and result, and returns the result entry as
 * a list of UBMsMusicListExistenceResultInfoSet.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListExistenceResultInfoSet;

public class UBMsMusicListExistenceDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, result};
	
	public UBMsMusicListExistenceDataSet(){super(mParams);}
	
	@SuppressWarnings("unchecked")
	public ArrayList<UBMsMusicListExistenceResultInfoSet> getResultList(){
		// The cast checks only that the slot holds an ArrayList, so element types stay unchecked
		// until read. An unset result returns null, not an empty list.
		if(mUBSparseArray.get(result.ordinal()) != null){
			return (ArrayList<UBMsMusicListExistenceResultInfoSet>) mUBSparseArray.get(result.ordinal());
		}
		return null;
	}
}
