/*
 * Holds a single item of type T under the onlyoneitem key, next to code, msg, detail and notice.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsInfoDataSet<T> extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, onlyoneitem };
	
	public UBMsInfoDataSet(){super(mParams);}
	
	@SuppressWarnings("unchecked")
	public T getInfo(){
		// T is erased, so the cast is not checked here, and a wrong type fails where the caller
		// uses it.
		if(mUBSparseArray.get(onlyoneitem.ordinal()) != null){
			return (T) mUBSparseArray.get(onlyoneitem.ordinal());
		}
		return null;
	}
}
