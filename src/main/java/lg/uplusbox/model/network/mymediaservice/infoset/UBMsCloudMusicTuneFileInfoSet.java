/*
 * Holds one music track's fields in the inherited mUBSparseArray, each stored at the ordinal of
 * its UBMsNetworkParams.InfoSet constant. Each setter overwrites one slot and the matching getter
 * reads it back. When a slot holds null, a getter returns 0, null or "N", so a freshly built
 * instance reads as all defaults. Both constructors hand the same Params list to the UBInfoSet
 * constructor. The copy constructor then passes the source's getHashSet() result to doDeepCopy.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsCloudMusicTuneFileInfoSet extends UBInfoSet
{
	/**
	 * Keys handed to the UBInfoSet constructor; every accessor below uses one of these constants,
	 * by ordinal, as its slot index.
	 */
	private static final Enum[] Params = {
		UBMsNetworkParams.InfoSet.id,
		UBMsNetworkParams.InfoSet.size,
		UBMsNetworkParams.InfoSet.playtime,
		UBMsNetworkParams.InfoSet.name,
		UBMsNetworkParams.InfoSet.thumbpath,
		UBMsNetworkParams.InfoSet.favoriteyn,
		UBMsNetworkParams.InfoSet.regdate,
		UBMsNetworkParams.InfoSet.curfolderid,
		UBMsNetworkParams.InfoSet.artist,
		UBMsNetworkParams.InfoSet.albumtitle
	};
	private static final long serialVersionUID = 8583583336593949812L;
	
	public UBMsCloudMusicTuneFileInfoSet() 
	{
		super(Params);
	}
	/**
	 * params must not be null, because getHashSet() is called on it directly before doDeepCopy
	 * runs on this instance's store.
	 */
	public UBMsCloudMusicTuneFileInfoSet(UBMsCloudMusicTuneFileInfoSet params) 
	{
		super(Params);
		mUBSparseArray.doDeepCopy(params.getHashSet());
	}
	
	
	public long getId() 
	{
		// The null check must come first: unboxing a null Object to long throws
		// NullPointerException. The slot must also hold a Long, as setId stores it, or the cast
		// throws ClassCastException.
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal())!=null)
		{
			return (long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
		}
		else 
		{
			return 0;
		}
	}
	public void setId(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), value);
	}
	
	public long getSize() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal())!=null)
		{
			return (long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
		}
		else 
		{
			return 0;
		}
	}
	public void setSize(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), value);
	}
	
	public int getPlayTime() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.playtime.ordinal())!=null)
		{
			// The (int) cast needs an Integer in the slot, which setPlayTime provides by boxing
			// its argument. For example, setPlayTime(215) then getPlayTime() gives 215, and an
			// unset slot gives 0.
			return (int)mUBSparseArray.get(UBMsNetworkParams.InfoSet.playtime.ordinal());
		}
		else 
		{
			return 0;
		}
	}
	public void setPlayTime(int value)
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.playtime.ordinal(), value);
	}
	
	public String getName() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
		}
		else 
		{
			return null;
		}
	}
	public void setName(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), value);
	}
	
	public String getThumbPath() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal());
		}
		else 
		{
			return null;
		}
	}
	public void setThumbPath(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), value);
	}
	
	/**
	 * An absent flag reads as "N" rather than null, so callers can compare the result without a
	 * null check; any string set here is returned unchanged.
	 */
	public String getFavoriteYn() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
		}
		else 
		{
			return "N";
		}
	}
	public void setFavoriteYn(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), value);
	}
	
	public long getCurFolderId() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.curfolderid.ordinal())!=null)
		{
			// The cast relies on setCurFolderId having stored a Long; an empty slot gives 0
			// instead.
			return (long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.curfolderid.ordinal());
		}
		else 
		{
			return 0;
		}
	}
	public void setCurFolderId(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.curfolderid.ordinal(), value);
	}
	
	
	public String getArtist() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.artist.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.artist.ordinal());
		}
		else 
		{
			return null;
		}
	}
	public void setArtist(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.artist.ordinal(), value);
	}
	
	/**
	 * The registration date is kept as the string given, with no parsing or format check.
	 */
	public String getRegdate() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
		}
		else 
		{
			return null;
		}
	}
	public void setRegdate(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), value);
	}
	
	public void setAlbumTitle(String value){
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.albumtitle.ordinal(), value);
	}
	/**
	 * Returns null until setAlbumTitle runs, like the other string getters here.
	 */
	public String getAlbumTitle() {
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.albumtitle.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.albumtitle.ordinal());
		}
		else 
		{
			return null;
		}
	}
	
}
