/*
 * Holds a response keyed by code, msg, detail, notice, restime, clustername, clusterid and file.
 * It offers getters for the cluster name, cluster id and file list, but none for restime.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsMetaListPhotoPersonDetailDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				Params				= { code, msg, detail, notice, restime, clustername, clusterid, file };
	
	public UBMsMetaListPhotoPersonDetailDataSet(){super(Params);}
	
	public String getClusterName(){
		if(mUBSparseArray.get(clustername.ordinal()) != null){
			return (String) mUBSparseArray.get(clustername.ordinal());
		}
		return null;
	}
	
	public long getClusterId(){
		// An unset clusterid gives 0, and a stored value must be a Long.
		if(mUBSparseArray.get(clusterid.ordinal()) != null){
			return (Long) mUBSparseArray.get(clusterid.ordinal());
		}
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<T> getFileList(){
		if(mUBSparseArray.get(file.ordinal()) != null){
			return (ArrayList<T>) mUBSparseArray.get(file.ordinal());
		}
		return null;
	}
}
