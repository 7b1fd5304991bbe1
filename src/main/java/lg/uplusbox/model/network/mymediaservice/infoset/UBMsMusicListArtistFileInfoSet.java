/*
 * Holds one artist row of a music list (song count, album count, artist name) in the inherited
 * mUBSparseArray, each value keyed by its InfoSet constant's ordinal. Count getters return 0 and
 * the artist getter null when a slot is empty, setters write the same slot, and the copy
 * constructor deep-copies another instance's getHashSet.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicListArtistFileInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 8583583336593949812L;

    private static final Enum[] Params =
            {
                    InfoSet.songcnt,
                    InfoSet.albumcnt,
                    InfoSet.artist
            };

    public UBMsMusicListArtistFileInfoSet()
    {
        super(Params);
    }

    public UBMsMusicListArtistFileInfoSet(UBMsMusicListArtistFileInfoSet aInfoSet)
    {
        super(Params);
        mUBSparseArray.doDeepCopy(aInfoSet.getHashSet());
    }

    public int getSongCnt()
    {
        if ( mUBSparseArray.get(InfoSet.songcnt.ordinal()) != null )
            return (int) mUBSparseArray.get(InfoSet.songcnt.ordinal());
        return 0;
    }
    public void setSongCnt(int aSongCnt)
    {
        mUBSparseArray.set(InfoSet.songcnt.ordinal(), aSongCnt);
    }

    public int getAlbumCnt()
    {
        // As with getSongCnt, the slot must hold an Integer for the (int) cast to unbox. A missing
        // album count reads as 0.
        if ( mUBSparseArray.get(InfoSet.albumcnt.ordinal()) != null )
            return (int) mUBSparseArray.get(InfoSet.albumcnt.ordinal());
        return 0;
    }
    public void setAlbumCnt(int aAlbumCnt)
    {
        mUBSparseArray.set(InfoSet.albumcnt.ordinal(), aAlbumCnt);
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
}
