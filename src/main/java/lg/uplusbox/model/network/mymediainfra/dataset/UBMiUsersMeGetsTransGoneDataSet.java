/*
 * Holds the status of a transfer job: file counts, a status string and two time values, each read
 * from the inherited mUBSparseArray by its DataSet ordinal. Numeric getters return 0 and the
 * status getter returns null when a slot is empty, so a count of 0 cannot be told apart from a
 * missing one.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiUsersMeGetsTransGoneDataSet extends UBMNetworkDataSet {

	private static final long serialVersionUID = 1L;
	
	private static final Enum[] Params = {
											DataSet.code,
											DataSet.message,
											DataSet.TOTAL_FILE_CNT,
											DataSet.COMP_FILE_CNT,
											DataSet.ERR_FILE_CNT,
											DataSet.TRAN_STATUS,
											DataSet.REG_DT,
											DataSet.MOD_DT
										};

    public UBMiUsersMeGetsTransGoneDataSet() {
        super(Params);
    }

    /**
     * A stored count must be a Long object for the cast to succeed; all three count getters follow
     * this rule.
     */
    public long getTOTAL_FILE_CNT(){
    	if ( mUBSparseArray.get(DataSet.TOTAL_FILE_CNT.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.TOTAL_FILE_CNT.ordinal());
    	} else {
    		return 0;
    	}
    }
    
    public long getCOMP_FILE_CNT(){
    	if ( mUBSparseArray.get(DataSet.COMP_FILE_CNT.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.COMP_FILE_CNT.ordinal());
    	} else {
    		return 0;
    	}
    }
    
    public long getERR_FILE_CNT(){
    	if ( mUBSparseArray.get(DataSet.ERR_FILE_CNT.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.ERR_FILE_CNT.ordinal());
    	} else {
    		return 0;
    	}
    }
    
    public String getTRAN_STATUS(){
    	if ( mUBSparseArray.get(DataSet.TRAN_STATUS.ordinal()) != null ) {
    		return (String) mUBSparseArray.get(DataSet.TRAN_STATUS.ordinal());

    	} else {
    		return null;
    	}
    }
    
    /**
     * REG_DT and MOD_DT are also read as Long, not as strings, and fall back to 0 when absent.
     */
    public long getREG_DT(){
    	if ( mUBSparseArray.get(DataSet.REG_DT.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.REG_DT.ordinal());
    	} else {
    		return 0;
    	}
    }
    
    public long getMOD_DT(){
    	if ( mUBSparseArray.get(DataSet.MOD_DT.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.MOD_DT.ordinal());
    	} else {
    		return 0;
    	}
    }
}
