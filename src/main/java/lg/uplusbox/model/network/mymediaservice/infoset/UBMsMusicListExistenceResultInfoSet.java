/*
 * Holds one answer to an existence check for a music item, its musicid and an existence string, in
 * the inherited mUBSparseArray under each InfoSet constant's ordinal. A copy constructor
 * deep-copies another instance's getHashSet.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicListExistenceResultInfoSet extends UBInfoSet{
    private static final long serialVersionUID = 8583583336593949812L;

    private static final Enum[] Params = {
            InfoSet.musicid,
            InfoSet.existence,
    };

    public UBMsMusicListExistenceResultInfoSet()
    {
        super(Params);
    }

    public UBMsMusicListExistenceResultInfoSet(UBMsMusicListExistenceResultInfoSet aInfoSet)
    {
        super(Params);
        mUBSparseArray.doDeepCopy(aInfoSet.getHashSet());
    }

    public long getMusicId()
    {
        // The (long) cast needs a Long in the slot, as setMusicId stores; an Integer would throw
        // ClassCastException. An unset id reads as 0.
        if ( mUBSparseArray.get(InfoSet.musicid.ordinal()) != null )
            return (long) mUBSparseArray.get(InfoSet.musicid.ordinal());
        return 0;
    }
    public void setMusicId(long aMusicId)
    {
        mUBSparseArray.set(InfoSet.musicid.ordinal(), aMusicId);
    }

    public String getExistence()
    {
        if ( mUBSparseArray.get(InfoSet.existence.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.existence.ordinal());
        // An unset existence reads as "N", so callers cannot tell an absent value from an explicit
        // "N".
        return "N";
    }

    public void setExistence(String mExistence) {
        mUBSparseArray.set(InfoSet.existence.ordinal(), mExistence);
    }

}
