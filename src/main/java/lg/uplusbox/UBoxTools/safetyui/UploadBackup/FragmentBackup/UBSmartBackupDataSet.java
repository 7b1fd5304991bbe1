/*
 * Describes one backup list row: its type (folder, file or unknown), file metadata, and the
 * StorageDataSet entries shown as its cells. mDataChecked runs parallel to mDataSetList with one
 * flag per entry. The check methods read and write these flags by cell index for the adapter's
 * checkboxes.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentBackup;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBSmartBackupDataSet {

	
	/**
	 * Type codes read by UBSmartBackupAdapter to choose the row layout.
	 */
	public static final int TYPE_FOLDER                 = 0;
	public static final int TYPE_FILE                   = 1;
	public static final int TYPE_UNKNOWN                = -1;
	
	protected int mFileType;
	protected String  mPath;
	protected String  mName;

	//for File
	protected long    mThumbId;
	protected String  mRegDate;
	protected long    mLastModified;
	protected String  mThumbPath;

	
	//for Info
	protected int     mWidth;
	protected int     mHeight;
	protected long    mFileSize;
	
	//Data List 
	protected ArrayList<StorageDataSet> mDataSetList = new ArrayList<StorageDataSet>();
    /**
     * Kept the same length as mDataSetList; entries are added only by addDataAll.
     */
    public ArrayList<Boolean>           mDataChecked = new ArrayList<>();
	
	public UBSmartBackupDataSet(int type) {
		mFileType = type;
	}

    public void setThumbId(long id){
        mThumbId = id;
    }
    public long getThumbId( ){
        return mThumbId;
    }

	public void setThumbPath(String thumb){
		mThumbPath  = thumb;
	}
	public String getThumbPath(){
		return mThumbPath;
	}

    public void setRegDate(String date){
        mRegDate = date;
    }
    public String getRegDate(){
        return mRegDate;
    }

    public void setLastModified(long date){
        mLastModified = date;
    }
    public long getLastModified( ){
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

	public boolean isFolder( ){
		return (mFileType == TYPE_FOLDER) ? true : false;
	}

	public boolean isFile(){
		return (TYPE_FILE == mFileType) ? true : false;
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
     * The int size is widened into the long field.
     */
    public void setFileSize(int size) {
        mFileSize = size;
    }
    public long getFileSize( ) {
        return mFileSize;
    }
	
	/**
	 * Appends the entries plus one unchecked flag for each, so indexes in both lists keep
	 * matching; a null list throws.
	 */
	public void addDataAll(ArrayList<StorageDataSet> list) {
        mDataSetList.addAll(list);

        int count = list.size() ;
        for (int i= 0; i<count; i++){
            mDataChecked.add(false);
        }
    }

    /**
     * Flips the flag and returns the new value. For an index at or past the end nothing is stored,
     * yet true is returned, because isChecked reports false there.
     */
    public boolean checkToggle(int index) {
        boolean checked = (!isChecked(index));
        setChecked(index, checked);
        return checked;
    }

    /**
     * Indexes at or past the end read as unchecked; a negative index still reaches get and throws.
     */
    public boolean isChecked(int index){
        if (mDataChecked.size() <= index){
            return false;
        }
        return mDataChecked.get(index);
    }

    /**
     * Writes past the end are silently ignored, so flags exist only for entries added through
     * addDataAll.
     */
    public void setChecked(int index, boolean checked){
        if (mDataChecked.size() <= index){
            return ;
        }
        mDataChecked.set(index, checked);
    }

	
}
