/*
 * Holds the remaining and maximum encoding counts, each stored as an Integer in mUBSparseArray by
 * its InfoSet ordinal.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;

public class UBMiUserMeInfosEncodingCntInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = 898876582870132932L;
	
	private static final Enum[] Params = { 
											InfoSet.remainEncCnt,
											InfoSet.maxEncCnt
										};

	public UBMiUserMeInfosEncodingCntInfoSet() {
        super(Params);
    }
	
	/**
	 * Returns 0 when the slot is empty, so an unset count reads the same as none remaining; a
	 * non-Integer value throws ClassCastException on the cast.
	 */
	public int getRemainCount() {
    	if ( mUBSparseArray.get(InfoSet.remainEncCnt.ordinal()) != null ) {
    		return (Integer) mUBSparseArray.get(InfoSet.remainEncCnt.ordinal());

    	} else {
    		return 0;
    	}
    }

    public void setRemainCount(int remain) {
    	mUBSparseArray.set(InfoSet.remainEncCnt.ordinal(), remain);
    }

    /**
     * The same fallback of 0 applies when the maximum was never set.
     */
    public int getMaxCount() {
    	if ( mUBSparseArray.get(InfoSet.maxEncCnt.ordinal()) != null ) {
    		return (Integer) mUBSparseArray.get(InfoSet.maxEncCnt.ordinal());

    	} else {
    		return 0;
    	}
    }

    public void setMaxCount(int max) {
    	mUBSparseArray.set(InfoSet.maxEncCnt.ordinal(), max);
    }
}
