/*
 * Holds one trash-bin entry and can also act as a list of child entries with a check flag for each
 * child. Field values live in the inherited mUBSparseArray, keyed by the ordinal of each InfoSet
 * constant. Getters read that slot and fall back to 0 or null when it holds null; setters
 * overwrite it. addFileData appends a child and a false flag together, so isChecked and setChecked
 * index the flags by the child's position in mDataSetList.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsTrashListFolderFileTrashBinInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Passed to the UBInfoSet constructor as the set of InfoSet keys this entry uses; every getter
	 * and setter below reads or writes one of these keys by its ordinal.
	 */
	private final static Enum[] Params = { InfoSet.gbn, InfoSet.id, InfoSet.name, InfoSet.regdate, InfoSet.thumbpath,
			InfoSet.category, InfoSet.size, InfoSet.realpos };
	/**
	 * Child entries added through addFileData; each index here matches the same index in
	 * mCheckArray.
	 */
	private ArrayList<UBMsTrashListFolderFileTrashBinInfoSet> mDataSetList;
	/**
	 * One flag per child entry, always the same length as mDataSetList because both lists only
	 * grow together in addFileData.
	 */
	private ArrayList<Boolean> mCheckArray;

	public UBMsTrashListFolderFileTrashBinInfoSet() {
		super(Params);
		mCheckArray = new ArrayList<Boolean>();
		mDataSetList = new ArrayList<UBMsTrashListFolderFileTrashBinInfoSet>();
	}

	/**
	 * Copies only the field values through doDeepCopy of the source's getHashSet(); the child list
	 * and check flags start empty rather than being copied.
	 */
	public UBMsTrashListFolderFileTrashBinInfoSet(UBMsTrashListFolderFileTrashBinInfoSet obj) {
		super(Params);
		mCheckArray = new ArrayList<Boolean>();
		mDataSetList = new ArrayList<UBMsTrashListFolderFileTrashBinInfoSet>();
		mUBSparseArray.doDeepCopy(obj.getHashSet());
	}

	/**
	 * The cast requires the slot to hold an Integer, which setGbn gives by boxing its int
	 * argument.
	 */
	public int getGbn() {
		if (mUBSparseArray.get(InfoSet.gbn.ordinal()) != null)
			return (Integer) mUBSparseArray.get(InfoSet.gbn.ordinal());
		else
			return 0;
	}

	public void setGbn(int gbn) {
		mUBSparseArray.set(InfoSet.gbn.ordinal(), gbn);
	}

	/**
	 * The stored value must be a Long; setId boxes its long argument to Long, so values written
	 * here round-trip.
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

	public int getrealPos() {

		return (Integer) mUBSparseArray.get(InfoSet.realpos.ordinal());
	}

	public void setrealPos(int s) {
		mUBSparseArray.set(InfoSet.realpos.ordinal(), s);
	}

	/**
	 * Positions at or past the end count as unchecked, so with 3 children isChecked(5) returns
	 * false. A negative position passes the guard and reaches ArrayList.get, which throws.
	 */
	public boolean isChecked(int position) {
		if (mCheckArray.size() <= position) {
			return false;
		}

		return mCheckArray.get(position);
	}

	/**
	 * Positions at or past the end are ignored, so a flag can only be set for a child already
	 * added through addFileData.
	 */
	public void setChecked(int position, boolean bValue) {
		if (mCheckArray.size() <= position) {
			return;
		}

		mCheckArray.set(position, bValue);
	}

	/**
	 * Adding to both lists in one step keeps them the same length; a new child always starts
	 * unchecked.
	 */
	public void addFileData(UBMsTrashListFolderFileTrashBinInfoSet data) {
		mDataSetList.add(data);
		mCheckArray.add(false);
	}

	public int getDataCount() {
		return mDataSetList.size();
	}
}
