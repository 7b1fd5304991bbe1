/*
 * Holds one entry of a music list and exposes it through UBDownloadInterface. Thirteen values,
 * from gbn and the ids through size, play time, name and tags to realpos and the saved storage
 * path, live in the inherited mUBSparseArray keyed by InfoSet ordinals. The selection flag is a
 * plain field instead. Getters return 0, null or "N" for empty slots, and the encryption type and
 * item type are fixed constants rather than stored values.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicListFolderFileInfoSet extends UBInfoSet implements UBDownloadInterface {
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * Getters and setters address slots by InfoSet ordinal, not by a constant's position in this
     * array.
     */
    private static final Enum[] Params =
            {
                    InfoSet.gbn,
                    InfoSet.id,
                    InfoSet.parentid,
                    InfoSet.size,
                    InfoSet.playtime,
                    InfoSet.name,
                    InfoSet.thumbpath,
                    InfoSet.favoriteyn,
                    InfoSet.regdate,
                    InfoSet.artist,
                    InfoSet.albumtitle,
                    InfoSet.realpos,
                    InfoSet.storageSavedPath

            };
    /**
     * Kept outside mUBSparseArray, so the copy constructor does not carry it over and every copy
     * starts unselected.
     */
    private boolean mSelectedType = false;


    public UBMsMusicListFolderFileInfoSet()
    {
        super(Params);
    }

    public UBMsMusicListFolderFileInfoSet(UBMsMusicListFolderFileInfoSet aInfoSet)
    {
        super(Params);
        mUBSparseArray.doDeepCopy(aInfoSet.getHashSet());
    }

    @Override
    public int getGbn()
    {
        // The slot must hold an Integer, as setGbn stores, for the (int) cast to unbox. A missing
        // value reads as 0.
        if ( mUBSparseArray.get(InfoSet.gbn.ordinal()) != null )
            return (int) mUBSparseArray.get(InfoSet.gbn.ordinal());
        return 0;
    }
    public void setGbn(int aGbn)
    {
        mUBSparseArray.set(InfoSet.gbn.ordinal(), aGbn);
    }

    @Override
    public long getId()
    {
        // The (long) casts here and in getParentId and getSize need a Long in the slot, which the
        // long setters store. An Integer would throw ClassCastException, and an unset id reads as
        // 0.
        if ( mUBSparseArray.get(InfoSet.id.ordinal()) != null )
            return (long) mUBSparseArray.get(InfoSet.id.ordinal());
        return 0;
    }
    public void setId(long aId)
    {
        mUBSparseArray.set(InfoSet.id.ordinal(), aId);
    }

    @Override
    public long getParentId()
    {
        if ( mUBSparseArray.get(InfoSet.parentid.ordinal()) != null )
            return (long) mUBSparseArray.get(InfoSet.parentid.ordinal());
        return 0;
    }

    /**
     * Reads the storageSavedPath slot that setStorageSavePath writes. Both override
     * UBDownloadInterface methods, so code holding this entry as that interface can record the
     * saved path and read it back.
     */
    @Override
    public String getStorageSavePath() {
        if ( mUBSparseArray.get(InfoSet.storageSavedPath.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.storageSavedPath.ordinal());
        return null;
    }

    @Override
    public void setStorageSavePath(String storageSavePath) {
        mUBSparseArray.set(InfoSet.storageSavedPath.ordinal(), storageSavePath);
    }

    @Override
    public boolean getSelectedType() {
        // Returns the plain field written by setSelectedType, which defaults to false for both new
        // and copied instances.
        return mSelectedType;
    }

    @Override
    public void setSelectedType(boolean selectedType) {
        mSelectedType = selectedType;
    }

    public void setParentId(long aParentId)
    {
        mUBSparseArray.set(InfoSet.parentid.ordinal(), aParentId);
    }

    @Override
    public long getSize()
    {
        if ( mUBSparseArray.get(InfoSet.size.ordinal()) != null )
            return (long) mUBSparseArray.get(InfoSet.size.ordinal());
        return 0;
    }
    public void setSize(long aSize)
    {
        mUBSparseArray.set(InfoSet.size.ordinal(), aSize);
    }

    public int getPlayTime()
    {
        // Play time must be stored as an Integer, as setPlayTime does. An unset value reads as 0,
        // the same as a stored 0.
        if ( mUBSparseArray.get(InfoSet.playtime.ordinal()) != null )
            return (int) mUBSparseArray.get(InfoSet.playtime.ordinal());
        return 0;
    }
    public void setPlayTime(int aPlayTime)
    {
        mUBSparseArray.set(InfoSet.playtime.ordinal(), aPlayTime);
    }

    @Override
    public String getName()
    {
        if ( mUBSparseArray.get(InfoSet.name.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.name.ordinal());
        return null;
    }
    public void setName(String aName)
    {
        mUBSparseArray.set(InfoSet.name.ordinal(), aName);
    }

    @Override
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

    public String getFavoriteYn()
    {
        // An unset favorite flag reads as "N", so an absent flag and an explicit "N" look the same
        // to callers.
        if ( mUBSparseArray.get(InfoSet.favoriteyn.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.favoriteyn.ordinal());
        return "N";
    }
    public void setFavoriteYn(String aFavoriteYn)
    {
        mUBSparseArray.set(InfoSet.favoriteyn.ordinal(), aFavoriteYn);
    }

    public String getRegdate()
    {
        if ( mUBSparseArray.get(InfoSet.regdate.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.regdate.ordinal());
        return null;
    }
    public void setRegdate(String aRegdate)
    {
        mUBSparseArray.set(InfoSet.regdate.ordinal(), aRegdate);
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

    public String getAlbumTitle()
    {
        if ( mUBSparseArray.get(InfoSet.albumtitle.ordinal()) != null )
            return (String) mUBSparseArray.get(InfoSet.albumtitle.ordinal());
        return null;
    }
    public void setAlbumTitle(String aAlbumTitle)
    {
        mUBSparseArray.set(InfoSet.albumtitle.ordinal(), aAlbumTitle);
    }

    public int getRealPos()
    {
        // Follows the same Integer rule as getPlayTime, returning 0 both for an empty slot and for
        // a stored 0.
        if ( mUBSparseArray.get(InfoSet.realpos.ordinal()) != null )
            return (int) mUBSparseArray.get(InfoSet.realpos.ordinal());
        return 0;
    }
    public void setRealPos(int aRealPos)
    {
        mUBSparseArray.set(InfoSet.realpos.ordinal(), aRealPos);
    }

    @Override
    public String getEncType() {
        // Always "O", whatever data is stored, because no InfoSet key backs the encryption type.
        return "O";
    }

    /**
     * Discards its argument, so getEncType keeps returning "O" after any call.
     */
    @Override
    public void setEncType(String encType) {}

    @Override
    public String getType() {
        // Fixed "music" for every instance, and nothing in the sparse array affects it.
        return "music";
    }
}
