/*
 * Holds a response keyed by code, msg, detail, notice and file, returning the file entry as a list
 * of T.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsFileDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, file };
	public UBMsFileDataSet(){super(mParams);}
	
	@SuppressWarnings("unchecked")
	public ArrayList<T> getFileList(){
		// Returns null, not an empty list, when the file slot is unset.
		if(mUBSparseArray.get(file.ordinal()) != null){
			return (ArrayList<T>) mUBSparseArray.get(file.ordinal());
		}
		return null;
	}
}
