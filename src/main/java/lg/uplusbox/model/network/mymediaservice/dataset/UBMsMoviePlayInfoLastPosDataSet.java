/*
 * Returns the lastpos entry of a response as an int.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsMoviePlayInfoLastPosDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, lastpos };
	
	public UBMsMoviePlayInfoLastPosDataSet(){super(mParams);}
	
	public int getLastPos(){
		// The slot must hold an Integer. Unset gives 0, the same as a stored position of 0, so
		// callers cannot tell the two apart.
		if(mUBSparseArray.get(lastpos.ordinal()) != null){
			return (Integer) mUBSparseArray.get(lastpos.ordinal());
		}
		return 0;
	}
}
