/*
 * Holds a response keyed by code, msg, detail, notice, restime, dupcount and file. It gives the
 * response time as a String, the duplicate count as an int and the file entries as a list of T.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsMetaListPhotoDateDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				Params				= { code, msg, detail, notice, restime, dupcount, file };
	
	public UBMsMetaListPhotoDateDataSet(){super(Params);}
	
	public String getResTime(){
		if(mUBSparseArray.get(restime.ordinal()) != null){
			return (String) mUBSparseArray.get(restime.ordinal());
		}
		return null;
	}
	
	public int getDupCount(){
		// dupcount must be stored as an Integer, and an unset dupcount reads as 0.
		if(mUBSparseArray.get(dupcount.ordinal()) != null){
			return (Integer) mUBSparseArray.get(dupcount.ordinal());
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
