/*
 * Holds one row of the shot-date gallery list: either a date header (TYPE_DATE) carrying an index
 * date and a header check flag, or a file row (TYPE_FILE) carrying up to three StorageDataSet
 * entries with a check flag for each entry. The adapter reads mDataSetList, mDataChecked and the
 * "more" fields directly, and adds the column index to realPos to number each cell.
 */
package lg.uplusbox.controller.upload.picture_video.FragmentShotDate;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBUploadGalleryShotDateDataSet {
	protected String mPath;
	protected String mName;
	protected int mFileType; //0 date | 1 file
	protected int mWidth;
	protected int mHeight;
	protected long mFileSize;
	
	//날짜
	public static final int TYPE_DATE = 0;
	
	//파일
	public static final int TYPE_FILE = 1;
	
	//정렬기준날짜 index value
	protected String mIndexDate;
	
	//썸네일 블러오기
	protected long mThumbId; 
    protected String mThumbPath;
	
    // 등록 & 수정일 string 시간
    protected String mRegDate;
    protected long mLastModified;
   
	/**
	 * Kept in step with mDataChecked by addDataAll, so the index of an entry is also the index of
	 * its check flag.
	 */
	public ArrayList<StorageDataSet> mDataSetList = new ArrayList<StorageDataSet>();
	public ArrayList<Boolean> mDataChecked = new ArrayList<Boolean>();
	/**
	 * When set, the adapter turns column 2 into a "more" cell showing mMoreItemCnt, or a progress
	 * bar while that count is 0.
	 */
	public boolean mIsMoreItem = false;
    public int mMoreItemCnt = 0;
    
	public boolean mCheckBox = false;

    
	/**
	 * Gallery-wide position of this row's first cell; the adapter computes each cell as mRealPos +
	 * column.
	 */
	private int mRealPos = 0;
	private int mListPos = 0;
	private int mColPos = 0;
	
	public int getRealPos() {
		return mRealPos;
	}
	
	public void setRealPos(int realPos) {
		mRealPos = realPos;
	}
	
    public void setIndexDate(String date){
    	mIndexDate = date;
    }
    
    public String getIndexDate(){
    	return mIndexDate;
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
	
	public void setLastModified(long modifiedDate) { 
		mLastModified = modifiedDate;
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
	
	public boolean isFile() {
		// Compares against the literal 1, which equals TYPE_FILE.
		return 1 == mFileType;
	}

	public void setFileType(int type) {
		mFileType = type; 
	}
	
	public int getFileType() {
		return mFileType;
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
    
    public void setFileSize(int fileSize) {
    	mFileSize = fileSize;
    }
    
    public long getFileSize() {
    	return mFileSize;
    }
    
	/**
	 * Appends one false flag for each added entry, so new items always start unchecked.
	 */
	public void addDataAll(ArrayList<StorageDataSet> list) {
		mDataSetList.addAll(list);
		
		int size = list.size();
		
		for (int i = 0; i < size; i ++) {
			mDataChecked.add(false);
		}
	}
	
	/**
	 * An out-of-range position still returns true while storing nothing: with 2 flags and position
	 * 5, isChecked gives false, setChecked ignores the write, and the method returns true.
	 */
	public boolean checkToggle(int mPosition){
		boolean checked = !isChecked(mPosition);
		setChecked(mPosition, checked);
		return checked;
	}
	
	/**
	 * Positions at or past the end read as unchecked, and setChecked ignores them, instead of
	 * throwing.
	 */
	public boolean isChecked(int mPosition){
		if(mDataChecked.size() <= mPosition){
			return false;
		}
		return mDataChecked.get(mPosition);
	}

	public void setChecked(int position, boolean checked){
		if(mDataChecked.size() <= position){
			return;
		}
		mDataChecked.set(position, checked);
	}
	
	/**
	 * Packs the three positions in the order realPos, listPos, colPos.
	 */
	private int[] setPositionInfo(int realPos, int listPos, int colPos) {
		return new int[] {
				realPos, listPos, colPos
		};
	}
}
