/*
 * Holds the response to an encoding setting request and exposes its flag slot as a string.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiUserMeSetsEncodingDataSet extends UBMNetworkDataSet {

	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[] Params = { 
											DataSet.code, DataSet.message,
											DataSet.flag
										};

    public UBMiUserMeSetsEncodingDataSet() {
        super(Params);
    }

    /**
     * Returns null when no flag was stored; a non-String value in the slot throws
     * ClassCastException.
     */
    public String getEncFlag(){
    	if ( mUBSparseArray.get(DataSet.flag.ordinal()) != null ) {
    		return (String) mUBSparseArray.get(DataSet.flag.ordinal());

    	} else {
    		return null;
    	}
    }
}
