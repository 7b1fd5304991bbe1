/*
 * Holds an upload quota as a used size and a maximum size, and derives the free space from the
 * two.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;

public class UBMiFilesInfoUploadQuotaInfoSet extends UBMNetworkDataSet {

	private static final long serialVersionUID = 1L;
	
	private static final Enum[] Params = {
											InfoSet.useSize,
											InfoSet.maxSize,
			                            };


	public UBMiFilesInfoUploadQuotaInfoSet() {
        super(Params);
    }

    public long getUseSize(){
    	if ( mUBSparseArray.get(InfoSet.useSize.ordinal()) != null ) {
    		// A missing slot reads as 0, and getAvailSize relies on that fallback.
    		return (long) mUBSparseArray.get(InfoSet.useSize.ordinal());
    	} else {
    		return 0;
    	}
    }

    public void setUseSize(long useSize){
    	mUBSparseArray.set(InfoSet.useSize.ordinal(), useSize);
    }

    public long getMaxSize(){
    	if ( mUBSparseArray.get(InfoSet.maxSize.ordinal()) != null ) {
    		return (long) mUBSparseArray.get(InfoSet.maxSize.ordinal());
    	} else {
    		return 0;
    	}
    }

    public void setMaxSize(long maxSize){
    	mUBSparseArray.set(InfoSet.maxSize.ordinal(), maxSize);
    }
    
    /**
     * Computed on each call, not stored. For example, maxSize 1000 and useSize 300 give 700, both
     * unset give 0, and a used size above the maximum gives a negative result.
     */
    public long getAvailSize() {
    	return getMaxSize() - getUseSize();
    }
}
