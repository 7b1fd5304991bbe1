/*
 * Models one row of the upload picker: a folder or file type, the StorageDataSet entries shown in
 * that row, and a parallel list of checked flags. addDataAll grows both lists together, which the
 * adapter relies on when it reads one flag per shown entry. The other fields are per-item values
 * with plain accessors.
 */
package lg.uplusbox.controller.upload;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBMyMediaUploadDataSet
{
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_FOLDER	= 0;
	public static final int TYPE_FILE	= 1;
	
	protected ArrayList<StorageDataSet> mDataSetList = new ArrayList<StorageDataSet>();
	/**
	 * Entry i is the checked state of mDataSetList entry i. Only addDataAll adds to it, each new
	 * flag starting false.
	 */
	public ArrayList<Boolean> mDataChecked = new ArrayList<Boolean>();
	
	protected String mPath;
	protected int mFileType;
	protected long mThumbId;
	protected long mFileSize;
	protected String mName;
	protected String mThumbPath;			// 썸네일 패스
	protected int mWidth, mHeight;
	protected String mRegDate;
	protected long mLastModified;
	
	public UBMyMediaUploadDataSet() {}
	public UBMyMediaUploadDataSet(String path, int fileType )
	{
		this.mPath		= path;
		this.mFileType	= fileType;
	}
	public UBMyMediaUploadDataSet(int type)
	{
		mFileType	= type;
	}
	
	public UBMyMediaUploadDataSet(String path, int fileType, long thumbId)
	{
		this.mPath = path;
		this.mFileType = fileType;
		this.mThumbId = thumbId;
	}
	
	public UBMyMediaUploadDataSet(String path, int fileType, String regDate, String name, long fileSize) 
	{
		this.mPath = path;
		this.mFileType = fileType;
		this.mRegDate = regDate;
		this.mName = name;
		this.mFileSize = fileSize;
	}
	
	public void setThumbId(long id)	{	mThumbId= id;	}
	public long getThumbId()	{	return mThumbId; }
	
	public void setThumbPath(String thumbPath)	{	mThumbPath= thumbPath;	}
	public String getThumbPath()	{	return mThumbPath; }
	
	public void setRegDate(String date)	{	mRegDate= date;	}
	public String getRegDate()	{	return mRegDate;	}
	
	public void setLastModified(long lastModified)	{	mLastModified = lastModified; }
	public long getLastModified()	{	return mLastModified;	}
	
	public String getPath()			{	return mPath;	}
	public String getName()		{	return mName;	}
	public void setName(String name)		{	this.mName = name;	}
	public boolean isFolder() {	return mFileType == TYPE_FOLDER; }
	public boolean isFile()	{	return TYPE_FILE == mFileType;	}
	
	public void setWidth(int width) {this.mWidth = width;	}
	public int getWidth()			{	return mWidth;	}
	public void setHeight(int height) {this.mHeight = height;	}
	public int getHeight()			{	return mHeight;	}
	
	/**
	 * Takes an int but stores it in the long field.
	 */
	public void setFileSize(int size) {this.mFileSize = size;	}
	public long getFileSize()			{	return mFileSize;	}
	
	public void addDataAll(ArrayList<StorageDataSet> fileList)
	{
		mDataSetList.addAll(fileList);
		
		int size	= fileList.size();
	
		for(int i=0; i<size; i++)
			mDataChecked.add(false);
	}
	
	/**
	 * Returns the new state. For an index past the end, isChecked gives false, so this returns
	 * true while setChecked stores nothing.
	 */
	public boolean checkToggle(int roundSel)
	{
		boolean s1	= !isChecked(roundSel);
		setChecked(roundSel, s1);
		return s1;
	}
	
	public boolean isChecked(int roundSel)
	{
		// Indices past the end read as unchecked; a negative index still reaches ArrayList.get and
		// throws.
		if(mDataChecked.size() <= roundSel) return false;
		
		return mDataChecked.get(roundSel);
	}
	
	public void setChecked(int roundSel, boolean flag)
	{
		if(mDataChecked.size() <= roundSel ) return ;
		
		mDataChecked.set(roundSel, flag);
	}
}
