/*
 * Holds one entry of a media-service explorer listing as a typed record. Each field lives in the
 * inherited mUBSparseArray at the ordinal of its UBMsNetworkParams.InfoSet key. Getters read that
 * slot, cast it to the boxed type its setter stores, and return a default when the slot is null.
 * Setters write the slot directly through autoboxing, so calls may come in any order.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsExplorerFileInfoSet extends UBInfoSet {
	private static final long serialVersionUID = 8583583336593949812L;

	/**
	 * Keys handed to UBInfoSet by both constructors; all fifteen have a getter and a setter below,
	 * each keyed by the constant's ordinal.
	 */
	protected static final Enum[] Params = { UBMsNetworkParams.InfoSet.gbn,
			UBMsNetworkParams.InfoSet.id, UBMsNetworkParams.InfoSet.name,
			UBMsNetworkParams.InfoSet.regdate,
			UBMsNetworkParams.InfoSet.thumbpath,
			UBMsNetworkParams.InfoSet.category, UBMsNetworkParams.InfoSet.size,
			UBMsNetworkParams.InfoSet.filepath, UBMsNetworkParams.InfoSet.parentid,
			UBMsNetworkParams.InfoSet.favoriteyn, UBMsNetworkParams.InfoSet.memo,
			UBMsNetworkParams.InfoSet.memoregdate,
			UBMsNetworkParams.InfoSet.shootdate,
			UBMsNetworkParams.InfoSet.authid,
			UBMsNetworkParams.InfoSet.resizeurl };

	public UBMsExplorerFileInfoSet() {
		super(Params);
	}

	/**
	 * Builds a record from another by passing the other's getHashSet() to doDeepCopy on this
	 * record's own array; a null info throws NullPointerException at the getHashSet call.
	 */
	public UBMsExplorerFileInfoSet(UBMsExplorerFileInfoSet info) {
		super(Params);
		mUBSparseArray.doDeepCopy(info.getHashSet());

	}

	public int getGbn() {
		// The slot must hold an Integer, which setGbn stores by autoboxing its int; an empty slot
		// yields 0, so a stored 0 and an unset value look the same.
		if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal()) != null) {
			return (Integer) mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal());
		} else
			return 0;
	}

	public void setGbn(int gbn) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.gbn.ordinal(), gbn);
	}

	public long getId() {
		// Cast to Long matches setId, which boxes its long; an empty slot yields 0.
		if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal()) != null) {
			return (Long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
		} else
			return 0;
	}

	public void setId(long id) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), id);
	}

	public int getCategory() {
		// Same pattern as getGbn: an Integer is expected, and 0 comes back when the slot is empty.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.category.ordinal()) != null) {
			return (Integer) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.category.ordinal());
		} else
			return 0;
	}

	public void setCategory(int category) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.category.ordinal(),
				category);
	}

	public long getSize() {
		// Long matches setSize's boxing; storing an Integer here by another route would fail the
		// cast.
		if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal()) != null) {
			return (Long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
		} else
			return 0;
	}

	public void setSize(long size) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), size);
	}

	public String getName() {
		// String getters return null for an empty slot, so callers must check before using the
		// text.
		if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal()) != null) {
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
		} else
			return null;
	}

	public void setName(String name) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), name);
	}

	public String getFilepath() {
		// Returns the stored path as set, or null when none was stored.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.filepath.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.filepath.ordinal());
		} else
			return null;
	}

	public void setFilepath(String filepath) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.filepath.ordinal(),
				filepath);
	}

	public String getThumbPath() {
		// Null means no thumbnail path was stored.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal());
		} else
			return null;
	}

	public void setThumbPath(String thumbpath) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(),
				thumbpath);
	}

	public String getRegdate() {
		// Gives back the stored text unparsed, or null.
		if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal()) != null) {
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate
					.ordinal());
		} else
			return null;
	}

	public void setRegdate(String regdate) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), regdate);
	}

	public long getParentId() {
		// Long cast pairs with setParentId; an empty slot yields 0.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.parentid.ordinal()) != null) {
			return (Long) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
		} else
			return 0;
	}

	public void setParentId(long parentId){
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), parentId);
	}

	public String getFavoriteYn(){
		// Unlike the other String getters, an empty slot yields "N" rather than null, so this
		// never returns null unless null was stored via setFavoriteYn.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
		} else
			return "N";
	}

	public void setFavoriteYn(String favoriteYn){
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), favoriteYn);
	}

	public String getMemo(){
		// Null when no memo was stored.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.memo.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.memo.ordinal());
		} else
			return null;
	}

	public void setMemo(String memo) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.memo.ordinal(), memo);
	}

	/**
	 * Writes the slot read by getMemoRegDate; passing null makes that getter return null.
	 */
	public void setMemoRegDate(String memoRegDate) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.memoregdate.ordinal(), memoRegDate);
	}

	public String getMemoRegDate() {
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.memoregdate.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.memoregdate.ordinal());
		} else
			return null;
	}
	public String getShootDate(){
		// Null when nothing was stored for this key.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.shootdate.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.shootdate.ordinal());
		} else
			return null;
	}
	public void setShootDate(String shootdate) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), shootdate);
	}

	public String getAuthId(){
		// Null when no value was stored.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.authid.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.authid.ordinal());
		} else
			return null;
	}
	public void setAuthId(String authid) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.authid.ordinal(), authid);
	}
	public String getResizeUrl() {
		// Returns the stored string, or null when the slot is empty.
		if (mUBSparseArray
				.get(UBMsNetworkParams.InfoSet.resizeurl.ordinal()) != null) {
			return (String) mUBSparseArray
					.get(UBMsNetworkParams.InfoSet.resizeurl.ordinal());
		} else
			return null;
	}
	public void setResizeUrl(String resizeurl) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.resizeurl.ordinal(),
				resizeurl);
	}
}
