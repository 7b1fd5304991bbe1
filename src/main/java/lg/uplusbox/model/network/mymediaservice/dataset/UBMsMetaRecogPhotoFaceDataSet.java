/*
 * Reads a cluster's name, id and two counts, clustercnt and clustercnt1, from a response that also
 * carries code, msg, detail and notice.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsMetaRecogPhotoFaceDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				Params				= { code, msg, detail, notice, clustername, clusterid, clustercnt , clustercnt1};
	
	public UBMsMetaRecogPhotoFaceDataSet(){super(Params);}
	
	public String getClusterName(){
		if(mUBSparseArray.get(clustername.ordinal()) != null){
			return (String) mUBSparseArray.get(clustername.ordinal());
		}
		return null;
	}
	
	public long getClusterId(){
		// An unset clusterid yields 0, and the slot must hold a Long.
		if(mUBSparseArray.get(clusterid.ordinal()) != null){
			return (Long) mUBSparseArray.get(clusterid.ordinal());
		}
		return 0;
	}
	
	public int getClustetCnt(){
		// Both count getters unbox an Integer and return 0 when unset, so a cluster with no stored
		// count reports 0.
		if(mUBSparseArray.get(clustercnt.ordinal()) != null){
			return (Integer) mUBSparseArray.get(clustercnt.ordinal());
		}
		return 0;
	}
	
	public int getClustetCnt1(){
		if(mUBSparseArray.get(clustercnt1.ordinal()) != null){
			return (Integer) mUBSparseArray.get(clustercnt1.ordinal());
		}
		return 0;
	}
}
