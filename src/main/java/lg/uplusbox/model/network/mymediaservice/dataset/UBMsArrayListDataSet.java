/*
 * Holds a response keyed by code, msg, detail, notice and arraylist, and hands back the arraylist
 * entry as a typed list.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsArrayListDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, arraylist };
	public UBMsArrayListDataSet(){super(mParams);}
	
	@SuppressWarnings("unchecked")
	public ArrayList<T> getList(){
		// Unchecked cast: elements are not checked against T until a caller reads them, and an
		// empty slot gives null.
		if(mUBSparseArray.get(arraylist.ordinal()) != null){
			return (ArrayList<T>) mUBSparseArray.get(arraylist.ordinal());
		}
		return null;
	}
}
