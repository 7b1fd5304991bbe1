/*
 * Holds one media entry's metadata (thumbnail id and path, dates, dimensions, size, folder or file
 * type) together with a list of StorageDataSet entries and a matching list of check flags.
 * addDataAll grows both lists in step, and the position-based check methods read and write the
 * flag list by index.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentDownload;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBMediaDownloadDataSet {
	public static final int	TYPE_UNKNOWN			= -1;
	public static final int	TYPE_FOLDER				= 0;
	public static final int	TYPE_FILE				= 1;
	
	protected long			mThumbId;
	protected String		mThumbPath;
	protected String		mRegDate;
	protected long			mLastModified;
	protected String		mPath;
	protected String		mName;
	protected int			mWidth;
	protected int			mHeight;
	protected long			mFileSize;
	protected int			mFileType;
	
	/**
	 * addDataAll appends to this list and to mDataChecked together, so index i of mDataChecked
	 * holds the check state of entry i here.
	 */
	protected ArrayList<StorageDataSet>	mDataSetList = new ArrayList<StorageDataSet>();
	public ArrayList<Boolean>			mDataChecked = new ArrayList<Boolean>();
	
	/**
	 * Type should be one of the TYPE_ constants; any other value, TYPE_UNKNOWN included, makes
	 * both isFolder and isFile return false.
	 */
	public UBMediaDownloadDataSet(int type) {
		mFileType = type;
	}
	
	public void setThumbId(long id) {
		mThumbId = id;
	}
	
	public long getThumbId() {
		return mThumbId;
	}
	
	public void setThumbPath(String path) {
		mThumbPath = path;
	}
	
	public String getThumbPath() {
		return mThumbPath;
	}
	
	public void setRegDate(String regDate) {
		mRegDate = regDate;
	}
	
	public String getRegDate() {
		return mRegDate;
	}
	
	public void setLastModified(long last) {
		mLastModified = last;
	}
	
	public long getLastModified() {
		return mLastModified;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public boolean isFolder() {
		return mFileType == TYPE_FOLDER;
	}
	
	public boolean isFile() {
		return TYPE_FILE == mFileType;
	}
	
	public void setWidth(int width) {
		mWidth = width;
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public void setHeight(int height) {
		mHeight = height;
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	/**
	 * The int argument is widened into the long field.
	 */
	public void setFileSize(int size) {
		mFileSize = size;
	}
	
	public long getFileSize() {
		return mFileSize;
	}
	
	/**
	 * Each added entry starts unchecked; e.g. with 2 entries already present, adding 3 gives 5
	 * flags, and positions 2 to 4 are false.
	 */
	public void addDataAll(ArrayList<StorageDataSet> storage) {
		mDataSetList.addAll(storage);
		final int size = storage.size();
		for (int i = 0; i < size; i++) {
			mDataChecked.add(false);
		}
	}
	
	/**
	 * Returns the new state; for a position at or past the flag count, isChecked gives false, so
	 * this returns true although setChecked stores nothing.
	 */
	public boolean checkToggle(int position) {
		boolean bRet = !isChecked(position);
		setChecked(position, bRet);
		return bRet;
	}
	
	public boolean isChecked(int position) {
		// Positions at or beyond the flag count read as unchecked instead of throwing.
		if (mDataChecked.size() <= position) {
			return false;
		}
		return mDataChecked.get(position).booleanValue();
	}
	
	public void setChecked(int position, boolean checked) {
		// Out-of-range positions are silently ignored rather than growing the list.
		if (mDataChecked.size() <= position) {
			return;
		}
		mDataChecked.set(position, checked);
	}
}
