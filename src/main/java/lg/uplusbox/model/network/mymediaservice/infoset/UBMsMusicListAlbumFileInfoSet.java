/*
 * Holds one album row of a music list (song count, album name, artist, thumbnail path) in the
 * mUBSparseArray inherited from UBInfoSet, with each value stored under its InfoSet constant's
 * ordinal. Getters test the slot for null and fall back to 0 or null, setters write the same slot,
 * and the copy constructor fills a new instance from another one's getHashSet through doDeepCopy.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicListAlbumFileInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 8583583336593949812L;

    private static final Enum[] Params =
            {
                    InfoSet.songcnt,
                    InfoSet.albumname,
                    InfoSet.artist,
                    InfoSet.thumbpath
            };

    public UBMsMusicListAlbumFileInfoSet()
    {
        super(Params);
    }

    public UBMsMusicListAlbumFileInfoSet(UBMsMusicListAlbumFileInfoSet aInfoSet)
    {
        super(Params);
        mUBSparseArray.doDeepCopy(aInfoSet.getHashSet());
    }

    public int getSongCnt()
    {
        // The slot must hold an Integer, as setSongCnt stores it, because the (int) cast unboxes
        // it; a Long would throw ClassCastException. An absent count reads as 0, the same as a
        // stored 0.
        if ( mUBSparseArray.get(InfoSet.songcnt.ordinal()) != null )
            return (int) mUBSparseArray.get(InfoSet.songcnt.ordinal());
        return 0;
    }
    public void setSongCnt(int aSongCnt)
    {
        mUBSparseArray.set(InfoSet.songcnt.ordinal(), aSongCnt);
    }

    public String getAlbumName() {
        if ( mUBSparseArray.get(InfoSet.albumname.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.albumname.ordinal());
        return null;
    }

    public void setAlbumName(String aAlbumName) {
        mUBSparseArray.set(InfoSet.albumname.ordinal(), aAlbumName);
    }

    public String getArtist()
    {
        if ( mUBSparseArray.get(InfoSet.artist.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.artist.ordinal());
        return null;
    }
    public void setArtist(String aArtist)
    {
        mUBSparseArray.set(InfoSet.artist.ordinal(), aArtist);
    }

    public String getThumbPath()
    {
        if ( mUBSparseArray.get(InfoSet.thumbpath.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.thumbpath.ordinal());
        return null;
    }
    public void setThumbPath(String aThumbPath)
    {
        mUBSparseArray.set(InfoSet.thumbpath.ordinal(), aThumbPath);
    }
}
