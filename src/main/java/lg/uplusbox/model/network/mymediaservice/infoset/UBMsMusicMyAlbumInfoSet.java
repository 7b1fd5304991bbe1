/*
 * Holds one album summary (id, name and track count) in the inherited sparse store keyed by
 * InfoSet ordinals. The getters return null for an absent id or name and 0 for an absent count.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicMyAlbumInfoSet extends UBInfoSet {
	private static final long serialVersionUID = 8583583336593949812L;
	private final static Enum<UBMsNetworkParams.InfoSet>[] Params = new Enum[]{
		InfoSet.albumid,
		InfoSet.albumname,
		InfoSet.musiccount
	};

	public UBMsMusicMyAlbumInfoSet() {
		super(Params);
	}

	/**
	 * Copies p_source's values through getHashSet(). A null p_source throws NullPointerException.
	 */
	public UBMsMusicMyAlbumInfoSet(UBMsMusicMyAlbumInfoSet p_source) {
		super(Params);
		mUBSparseArray.doDeepCopy( p_source.getHashSet() );
	}
	
	public String getAlbumId(){
		if( mUBSparseArray.get(InfoSet.albumid.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.albumid.ordinal());
		return null;
	}

	public void setAlbumId(String value){
		mUBSparseArray.set(InfoSet.albumid.ordinal(), value);
	}
	
	public String getAlbumName(){
		if( mUBSparseArray.get(InfoSet.albumname.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.albumname.ordinal());
		return null;
	}

	public void setAlbumName(String value){
		mUBSparseArray.set(InfoSet.albumname.ordinal(), value);
	}
	
	/**
	 * The count is stored boxed and unboxed here, so an absent slot and an explicit 0 both read as
	 * 0. A non-Integer value under this key throws ClassCastException.
	 */
	public int getMusicCount(){
		if( mUBSparseArray.get(InfoSet.musiccount.ordinal()) != null )
			return (Integer)mUBSparseArray.get(InfoSet.musiccount.ordinal());
		return 0;
	}

	/**
	 * The int is autoboxed to Integer, which matches the cast in getMusicCount.
	 */
	public void setMusicCount(int value){
		mUBSparseArray.set(InfoSet.musiccount.ordinal(), value);
	}

}
