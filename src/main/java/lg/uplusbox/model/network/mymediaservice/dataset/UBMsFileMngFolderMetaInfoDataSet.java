/*
 * Holds folder metadata from a response: id, size, full path, registration and modification dates,
 * and status, alongside code, msg, detail and notice. Numeric getters unbox Long slots and text
 * getters cast to String.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsFileMngFolderMetaInfoDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, id, size, fullpath, regdate, moddate, status };
	
	public UBMsFileMngFolderMetaInfoDataSet(){super(mParams);}
	
	public long getId(){
		// The slot must hold a Long, because an Integer here would fail the cast. A stored id of
		// 42 returns 42, and an unset id returns -1.
		if(mUBSparseArray.get(id.ordinal()) != null){
			return (Long) mUBSparseArray.get(id.ordinal());
		}
		return -1;
	}
	
	public long getSize(){
		// Uses the same -1 default as getId when size is unset.
		if(mUBSparseArray.get(size.ordinal()) != null){
			return (Long) mUBSparseArray.get(size.ordinal());
		}
		return -1;
	}
	
	public String getRegdate(){
		if(mUBSparseArray.get(regdate.ordinal()) != null){
			return (String) mUBSparseArray.get(regdate.ordinal());
		}
		return null;
	}
	
	public String getModDate(){
		if(mUBSparseArray.get(moddate.ordinal()) != null){
			return (String) mUBSparseArray.get(moddate.ordinal());
		}
		return null;
	}
	
	public String getFullPath(){
		if(mUBSparseArray.get(fullpath.ordinal()) != null){
			return (String) mUBSparseArray.get(fullpath.ordinal());
		}
		return null;
	}
	
	public String getStatus(){
		if(mUBSparseArray.get(status.ordinal()) != null){
			return (String) mUBSparseArray.get(status.ordinal());
		}
		return null;
	}
}
