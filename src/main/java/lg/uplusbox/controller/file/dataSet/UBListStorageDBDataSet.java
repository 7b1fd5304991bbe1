/*
 * Holds the saved list state of a local storage screen, identifying the folder by path rather than
 * by id. getContentValues maps it into the columns of a database row.
 */
package lg.uplusbox.controller.file.dataSet;

import android.content.ContentValues;

public class UBListStorageDBDataSet extends UBListDBBaseDataSet{
	//공통
	protected String currentFolderpath = null;
	
	protected ContentValues mContentValues = null;
	
	/**
	 * time fills savedTime and date fills saveDate. folderpath is written as current_folder_path.
	 */
	public UBListStorageDBDataSet(String id, String folderpath,
			String folderName, String listSize, String index, String top,
			String time, String date, String status) {
		this.id = id;
		this.currentFolderpath = folderpath;
		this.currentFolderName = folderName;
		this.listSize = listSize;
		this.currentListScrollIndex = index;
		this.currentListScrollTop = top;
		this.savedTime = time;
		this.saveDate = date;
		this.status = status;
	}

	@Override
	public ContentValues getContentValues() {
		// A new map is built on each call. It shares every column with the explorer variant except
		// the folder key.
		mContentValues = new ContentValues();
		mContentValues.put("_id", id);
		mContentValues.put("current_folder_path", currentFolderpath);
		mContentValues.put("current_folder_name", currentFolderName);
		mContentValues.put("list_size", listSize);
		mContentValues.put("current_list_scroll_index", currentListScrollIndex);
		mContentValues.put("current_list_scroll_top", currentListScrollTop);
		mContentValues.put("saved_time", savedTime);
		mContentValues.put("save_date", saveDate);
		mContentValues.put("status", status);
		
		return mContentValues;
	}
}
