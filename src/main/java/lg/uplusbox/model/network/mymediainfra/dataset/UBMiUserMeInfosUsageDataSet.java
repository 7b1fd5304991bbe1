/*
 * Wraps the response to a user storage usage request. A fixed list of field keys is passed to the
 * superclass, and each getter reads one slot of the inherited mUBSparseArray by its DataSet
 * ordinal. The scalar getters fall back to 0 or null when a slot is empty. The per-category
 * getters instead fall back to a fresh UBMiUserMeInfosUsageInfoSet built with 0 and 0L, so callers
 * never get null for a category.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeInfosUsageInfoSet;

public class UBMiUserMeInfosUsageDataSet extends UBMNetworkDataSet {

	private static final long serialVersionUID = 6229194389049458918L;
	
	/**
	 * Keys this response may carry; code and message have no getter in this class, while the other
	 * nine keys each have one.
	 */
	private static final Enum[] Params = { 
											DataSet.code, DataSet.message,
											DataSet.total, DataSet.available,
		                                    DataSet.limitDay, DataSet.document,
		                                    DataSet.photo, DataSet.music,
		                                    DataSet.movie, DataSet.trash,
		                                    DataSet.backup
										};

    public UBMiUserMeInfosUsageDataSet() {
        super(Params);
    }

    /**
     * Returns 0 when the slot is empty. A present value must be a Long, because the cast throws
     * ClassCastException for any other type, an Integer included; getTotal follows the same rule.
     */
    public long getAvailable(){
    	if ( mUBSparseArray.get(DataSet.available.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.available.ordinal());

    	} else {
    		return 0;
    	}
    }

    public long getTotal(){
    	if ( mUBSparseArray.get(DataSet.total.ordinal()) != null ) {
    		return (Long) mUBSparseArray.get(DataSet.total.ordinal());

    	} else {
    		return 0;
    	}
    }

    /**
     * Returns the stored string as is, or null when it is absent.
     */
    public String getLimitDay(){
    	if ( mUBSparseArray.get(DataSet.limitDay.ordinal()) != null ) {
    		return (String) mUBSparseArray.get(DataSet.limitDay.ordinal());

    	} else {
    		return null;
    	}
    }

    /**
     * Each call on a missing slot builds a new zero-filled object instead of caching one, so two
     * calls return different instances. getPhoto, getMusic, getMovie, getTrash and getBackup
     * follow the same pattern.
     */
    public UBMiUserMeInfosUsageInfoSet getDocument(){
        if ( mUBSparseArray.get(DataSet.document.ordinal()) != null ) {
            return (UBMiUserMeInfosUsageInfoSet) mUBSparseArray.get(DataSet.document.ordinal());
        } else {
            return new UBMiUserMeInfosUsageInfoSet(0, 0L);
        }
    }

    public UBMiUserMeInfosUsageInfoSet getPhoto(){
        if ( mUBSparseArray.get(DataSet.photo.ordinal()) != null ) {
            return (UBMiUserMeInfosUsageInfoSet) mUBSparseArray.get(DataSet.photo.ordinal());
        } else {
            return new UBMiUserMeInfosUsageInfoSet(0, 0L);
        }
    }

    public UBMiUserMeInfosUsageInfoSet getMusic(){
        if ( mUBSparseArray.get(DataSet.music.ordinal()) != null ) {
            return (UBMiUserMeInfosUsageInfoSet) mUBSparseArray.get(DataSet.music.ordinal());
        } else {
            return new UBMiUserMeInfosUsageInfoSet(0, 0L);
        }
    }

    public UBMiUserMeInfosUsageInfoSet getMovie(){
        if ( mUBSparseArray.get(DataSet.movie.ordinal()) != null ) {
            return (UBMiUserMeInfosUsageInfoSet) mUBSparseArray.get(DataSet.movie.ordinal());
        } else {
            return new UBMiUserMeInfosUsageInfoSet(0, 0L);
        }
    }

    public UBMiUserMeInfosUsageInfoSet getTrash(){
        if ( mUBSparseArray.get(DataSet.trash.ordinal()) != null ) {
            return (UBMiUserMeInfosUsageInfoSet) mUBSparseArray.get(DataSet.trash.ordinal());
        } else {
            return new UBMiUserMeInfosUsageInfoSet(0, 0L);
        }
    }

    public UBMiUserMeInfosUsageInfoSet getBackup(){
        if ( mUBSparseArray.get(DataSet.backup.ordinal()) != null ) {
            return (UBMiUserMeInfosUsageInfoSet) mUBSparseArray.get(DataSet.backup.ordinal());
        } else {
            return new UBMiUserMeInfosUsageInfoSet(0, 0L);
        }
    }
}
