/*
 * Holds a response keyed by code, msg, detail, notice, restime, totalcount and file. The getters
 * read each slot from the inherited sparse array by the key's ordinal and return null when it is
 * empty. A second constructor builds a copy from another instance.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsDeltaFileDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, restime, totalcount , file};
	public UBMsDeltaFileDataSet(){super(mParams);}
	/**
	 * super must run first so the key list is in place before doDeepCopy fills this instance from
	 * ds; a null ds throws NullPointerException.
	 */
	public UBMsDeltaFileDataSet(UBMsDeltaFileDataSet ds){ super(mParams); mUBSparseArray.doDeepCopy(ds.getHashSet());}
	
	public String getResTime(){
		if(mUBSparseArray.get(restime.ordinal()) != null){
			return (String) mUBSparseArray.get(restime.ordinal());
		}
		return null;
	}
	
	public String getTotalCount(){
		if(mUBSparseArray.get(totalcount.ordinal()) != null){
			return (String) mUBSparseArray.get(totalcount.ordinal());
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<T> getFileList(){
		if(mUBSparseArray.get(file.ordinal()) != null){
			return (ArrayList<T>) mUBSparseArray.get(file.ordinal());
		}
		return null;
	}
}
