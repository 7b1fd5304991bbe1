/*
 * Holds one grid row's worth of local media: a list of StorageDataSet cells plus a parallel list
 * of check flags, and a type telling whether the row shows folders or files. addDataAll is how
 * cells should be added, since it appends one unchecked flag per cell and keeps both lists the
 * same length. The check helpers ignore positions outside that range instead of throwing.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentUpload;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBMediaUploadDataSet
{
	public  static final int 							TYPE_FOLDER			= 0;
	public	static final int							TYPE_FILE			= 1;
	public	static final int							TYPE_UNKNOWN		= -1;
	
	protected ArrayList<StorageDataSet> 	mDataSetList		= new ArrayList<StorageDataSet>();
	/**
	 * Index i is the check state of mDataSetList entry i.
	 */
	public 	  ArrayList<Boolean>					mDataChecked		= new ArrayList<Boolean>();
	
	protected long									mLastModified;
	protected int									mFileType;
	
	protected int									mWidth;
	protected int									mHeight;
	
	protected long									mFileSize;
	
	protected String								mName;
	protected String								mPath;
	
	protected long									mThumbId;
	protected String								mThumbPath;
	protected String								mRegDate;
	
	public UBMediaUploadDataSet(final int fileType) 
	{
		mFileType = fileType;
	}
	
	public void setThumbId(long _thumbId) { mThumbId = _thumbId; }
	public long getThumbId() { return mThumbId; }
	public void setThumbPath(String _thumbPath) { mThumbPath = _thumbPath; }
	public String getThumbPath() { return mThumbPath; }
	
	public void setRegDate(String _regDate) { mRegDate = _regDate; }
	public String getRegDate() { return mRegDate; }
	
	public void setLastModified(long _lastModified) { mLastModified = _lastModified; };
	public long getLastModified() { return mLastModified; }
	
	public String getPath() { return mPath; }
	
	public String getName() { return mName; }
	public void setName(String _name) { mName = _name; }
	
	public boolean isFolder() { return mFileType == TYPE_FOLDER; }
	public boolean isFile() { return (TYPE_FILE == mFileType); }
	
	public void setWidth(int _width) { mWidth = _width; }
	public int getWidth() { return mWidth; }
	
	public void setHeight(int _height) { mHeight = _height; }
	public int getHeight() { return mHeight; }
	
	/**
	 * Takes an int and widens it to the long field, so sizes above the int range cannot be passed
	 * in.
	 */
	public void setFileSize(int _fileSize) { mFileSize = _fileSize; }
	public long getFileSize() { return mFileSize; }
	
	public void addDataAll(ArrayList<StorageDataSet> dataList)
	{
		mDataSetList.addAll(dataList);
		
		int nCount = dataList.size();
		for ( int i = 0; i < nCount; ++i )
			mDataChecked.add(false);
	}
	
	/**
	 * Returns the new state; for an out-of-range position it reports true while nothing is stored.
	 */
	public boolean checkToggle(int pos)
	{
		boolean checked = isChecked(pos);
		checked = !checked;
		setChecked(pos, checked);
		
		return checked;
	}
	
	public boolean isChecked(int pos)
	{
		// Positions past the end read as unchecked rather than throwing.
		if (mDataChecked.size() <= pos)
			return false;
		
		return mDataChecked.get(pos);
	}
	
	public void setChecked(int pos, boolean checked)
	{
		// Out-of-range positions are ignored, so no flag list is extended here.
		if (mDataChecked.size() <= pos)
			return;
		
		mDataChecked.set(pos, checked);
	}
}
