/*
 * Holds the data for one file row under a group: date, byte size, file path and an optional
 * attached file-info set. The adapter treats a null file path as a "more" placeholder row.
 */
package lg.uplusbox.controller.upload.newUpload.ExpandableList;

import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;

public class UBExpandableChildItem extends UBExpandableItem
{
	public long mSize = 0;
	public String mDate = null;
	/**
	 * Leave this null to make the adapter draw the row as a placeholder, using mSize for the count
	 * it shows.
	 */
	public String mFilePath = null;
	public UBCommonFileInfoSet mInfoSet = null;
	
	public UBExpandableChildItem()
	{
		super();
	}
	
	public UBExpandableChildItem(String title, String date, long fileSize, String thumbPath, String filePath)
	{
		super();

		mTitle = title;
		mDate = date;
		mSize = fileSize;
		mThumbPath = thumbPath;
		mFilePath = filePath;
	}
	
	public void setInfoSet(UBCommonFileInfoSet infoSet)
	{
		mInfoSet = infoSet;
	}
}
