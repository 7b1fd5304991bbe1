/*
 * Holds a response keyed by code, msg, detail, notice, restime, location and file. It returns the
 * response time and location as Strings and the file entries as a list of T.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsMetaPhotoLocationDetailDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				Params				= { code, msg, detail, notice, restime, location, file };
	
	public UBMsMetaPhotoLocationDetailDataSet(){super(Params);}

	public String getResTime(){
		if(mUBSparseArray.get(restime.ordinal()) != null){
			return (String) mUBSparseArray.get(restime.ordinal());
		}
		return null;
	}
	
	public String getLocation(){
		// Returns null when unset, and the slot must hold a String.
		if(mUBSparseArray.get(location.ordinal()) != null){
			return (String) mUBSparseArray.get(location.ordinal());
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
