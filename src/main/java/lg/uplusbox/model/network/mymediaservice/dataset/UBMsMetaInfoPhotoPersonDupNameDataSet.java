/*
 * Reads a duplicate flag and a cluster id from a response, with code, msg, detail and notice as
 * the shared keys.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsMetaInfoPhotoPersonDupNameDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				Params				= { code, msg, detail, notice, duplicateyn, clusterid };
	
	public UBMsMetaInfoPhotoPersonDupNameDataSet(){super(Params);}
	
	public String getDuplicateYn(){
		if(mUBSparseArray.get(duplicateyn.ordinal()) != null){
			return (String) mUBSparseArray.get(duplicateyn.ordinal());
		}
		return null;
	}
	
	public long getClusterId(){
		// The slot must hold a Long. Unset gives 0, so a missing id and a stored 0 look the same.
		if(mUBSparseArray.get(clusterid.ordinal()) != null){
			return (Long) mUBSparseArray.get(clusterid.ordinal());
		}
		return 0;
	}
}
