/*
 * Holds the details of an uploaded file: category, id, name, parent id, registration date,
 * thumbnail path and size. The values sit in the inherited mUBSparseArray, keyed by the ordinal of
 * each InfoSet constant. Numeric getters return 0 and string getters return null when their slot
 * is empty.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsUBoxEtcUploadFileIdGetInfoSet extends UBInfoSet {
	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Protected rather than private, so subclasses in this package tree can reuse the same key
	 * set.
	 */
	protected final static Enum[] Params = { InfoSet.category, InfoSet.id, InfoSet.name, InfoSet.parentid,
			InfoSet.regdate, InfoSet.thumbpath, InfoSet.size };

	public UBMsUBoxEtcUploadFileIdGetInfoSet() {
		super(Params);
	}

	/**
	 * Copies the source's field values through doDeepCopy of its getHashSet() into this set's own
	 * store.
	 */
	public UBMsUBoxEtcUploadFileIdGetInfoSet(UBMsUBoxEtcUploadFileIdGetInfoSet obj) {
		super(Params);
		mUBSparseArray.doDeepCopy(obj.getHashSet());
	}

	/**
	 * The slot must hold a Long, which setId stores by boxing; a value stored as another boxed
	 * type would fail this cast.
	 */
	public long getId() {
		if (mUBSparseArray.get(InfoSet.id.ordinal()) != null)
			return (Long) mUBSparseArray.get(InfoSet.id.ordinal());
		else
			return 0;
	}

	public void setId(long d) {
		mUBSparseArray.set(InfoSet.id.ordinal(), d);
	}

	/**
	 * Reads category as an Integer, unlike id and size, which are Long; the matching setter boxes
	 * an int.
	 */
	public int getCategory() {
		if (mUBSparseArray.get(InfoSet.category.ordinal()) != null)
			return (Integer) mUBSparseArray.get(InfoSet.category.ordinal());
		else
			return 0;
	}

	public void setCategory(int i) {
		mUBSparseArray.set(InfoSet.category.ordinal(), i);
	}

	public long getSize() {
		if (mUBSparseArray.get(InfoSet.size.ordinal()) != null)
			return (Long) mUBSparseArray.get(InfoSet.size.ordinal());
		else
			return 0;
	}

	public void setSize(long d) {
		mUBSparseArray.set(InfoSet.size.ordinal(), d);
	}

	public String getName() {
		if (mUBSparseArray.get(InfoSet.name.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.name.ordinal());
		else
			return null;
	}

	public void setName(String s) {
		mUBSparseArray.set(InfoSet.name.ordinal(), s);
	}

	public String getThumbPath() {
		if (mUBSparseArray.get(InfoSet.thumbpath.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.thumbpath.ordinal());
		else
			return null;
	}

	public void setThumbPath(String s) {
		mUBSparseArray.set(InfoSet.thumbpath.ordinal(), s);
	}

	public String getRegdate() {
		if (mUBSparseArray.get(InfoSet.regdate.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.regdate.ordinal());
		else
			return null;
	}

	public void setRegdate(String s) {
		mUBSparseArray.set(InfoSet.regdate.ordinal(), s);
	}
	
	/**
	 * Like getId, an empty slot yields 0, so a returned 0 does not tell an unset parent apart from
	 * a stored 0.
	 */
	public long getParentId() {
		if (mUBSparseArray.get(InfoSet.parentid.ordinal()) != null)
			return (Long) mUBSparseArray.get(InfoSet.parentid.ordinal());
		else
			return 0;
	}

	public void setParentId(long s) {
		mUBSparseArray.set(InfoSet.parentid.ordinal(), s);
	}

}
