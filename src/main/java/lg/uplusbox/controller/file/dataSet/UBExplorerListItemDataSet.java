/*
 * Holds the display values for one explorer list row: thumbnail path, title, date and size, all
 * kept as preformatted strings, plus its id, a type flag, a checked flag and an optional
 * StorageDataSet. The constructor sets everything except the check state and the storage set,
 * which are changed later through their setters.
 */
package lg.uplusbox.controller.file.dataSet;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBExplorerListItemDataSet {
	/**
	 * The type values are bit flags: folder is 1 and file is 1 << 1 = 2. Both are public and not
	 * final, so any code can reassign them, and isFolderType compares against whatever the folder
	 * value currently is.
	 */
	public static int TYPE_UB_FOLDER = 0x01;
	public static int TYPE_UB_FILE = 0x01 << 1;

	private String mThumbPath = null;
	private String mTitleText = null;
	private String mDate = null;
	private String mSize = null;
	private int mType = -0x01;
	private boolean mCheck = false;
	private String mId = null;
	private StorageDataSet mTempStorage = null;

	public UBExplorerListItemDataSet(String thumbPath, String titleText, String date, String size, int type,String id) {
		mThumbPath = thumbPath;
		mTitleText = titleText;
		mDate = date;
		mSize = size;
		mType = type;
		mId = id;
	}

	public String getThumbPath() {
		return mThumbPath;
	}

	public String getTitleText() {
		return mTitleText;
	}

	public String getDate() {
		return mDate;
	}

	public String getSize() {
		return mSize;
	}

	public int getItemType() {
		return mType;
	}

	public String getId(){
		return mId;
	}
	
	public boolean isFolderType() {
		return mType == TYPE_UB_FOLDER;
	}

	public void setCheck(boolean isCheck) {
		mCheck = isCheck;
	}

	public boolean isChecked() {
		return mCheck;
	}

	@Override
	public String toString() {
		// Only the thumbnail path, title, date, size and type are printed; the id, check state and
		// storage set are left out.
		return String.format("%s %s %s %s %d", mThumbPath, mTitleText, mDate, mSize, mType);
	}
	
	/**
	 * The constructor does not set this, so getStorageDataSet returns null until this setter is
	 * called.
	 */
	public void setStorageDataSet(StorageDataSet storageDataSet){
		mTempStorage = storageDataSet;
	}
	
	public StorageDataSet getStorageDataSet(){
		return mTempStorage;
	}

}
