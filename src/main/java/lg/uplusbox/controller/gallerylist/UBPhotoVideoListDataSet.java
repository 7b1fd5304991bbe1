/*
 * Holds one entry of UBPhotoVideoListAdapter: either a header carrying a date string and a
 * checkbox flag, or a file row whose media sit in mDataSetListShotDate. mDataChecked runs parallel
 * to that list, and addMediaData keeps both the same length by appending false with each item. The
 * adapter adds a cell's column to mRealPos to get its global position.
 */
package lg.uplusbox.controller.gallerylist;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListAutoUploadInfoSet;

public class UBPhotoVideoListDataSet {
	
	public int mItemType = UBPhotoVideoListAdapter.ITEM_TYPE_FILE;
	
	public boolean isVisibleDate;
	public String date;
	
	public ArrayList<UBMsMovieListAutoUploadInfoSet> mDataSetListShotDate = new ArrayList<UBMsMovieListAutoUploadInfoSet>();
	public ArrayList<Boolean> mDataChecked = new ArrayList<Boolean>();
	public boolean mCheckBox = false;
	
	private int mRealPos = 0;
	public UBPhotoVideoListDataSet( int itemType ) {
		mItemType = itemType;
	}
	
	public int getItemType() {
		return mItemType;
	}
	
	public int getRealPos() {
		return mRealPos;
	}
	
	public void setRealPos( int realpos ) {
		mRealPos = realpos;
	}
	
	/**
	 * Replaces an existing slot only. The index must be below the current size, and the checked
	 * flag for that slot is left unchanged.
	 */
	public void setMediaData( int index,  UBMsMovieListAutoUploadInfoSet mediaData ) {			
		mDataSetListShotDate.set(index, mediaData);		
	}
	
	public void addMediaData( UBMsMovieListAutoUploadInfoSet mediaData ) {
		mDataChecked.add(false);
		mDataSetListShotDate.add(mediaData);
	}
	
	/**
	 * Each item goes through addMediaData, so each one gets an unchecked flag.
	 */
	public void addMediaDataShotDate( ArrayList<UBMsMovieListAutoUploadInfoSet> mediaList) {
		for (UBMsMovieListAutoUploadInfoSet mediaData: mediaList) {
			addMediaData(mediaData);
		}
	}
	
	public UBMsMovieListAutoUploadInfoSet getMediaDataShotDate(int index) {
		// Out-of-range columns return null, so a row with 2 items returns null for index 2.
		if (mDataSetListShotDate.size() > index) {
			return mDataSetListShotDate.get(index);
		}
		return null;
	}
	
	public ArrayList<UBMsMovieListAutoUploadInfoSet> getMediaDataShotDate() {
		return mDataSetListShotDate;
	}
	
	public int getDataCountShotDate() {
		return mDataSetListShotDate.size();
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getDate() {
		return this.date;
	}

}
