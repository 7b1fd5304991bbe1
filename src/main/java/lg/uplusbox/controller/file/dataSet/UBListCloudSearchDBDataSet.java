/*
 * Holds the saved list state of a cloud search screen: the shared base fields plus the search
 * keyword, the current folder id and the search time. getContentValues turns them into a column
 * map for a database row.
 */
package lg.uplusbox.controller.file.dataSet;

import android.content.ContentValues;

public class UBListCloudSearchDBDataSet extends UBListDBBaseDataSet{
	//검색화면
	protected String keyword = null;
	protected String currentFolderId = null;
	protected String searchingTime = null;
	
	protected ContentValues mContentValues = null;
	
	/**
	 * The parameter order differs from the field order. time fills savedTime, date fills saveDate,
	 * and keyword and searchingTime come last, so callers must pass the two times in the right
	 * slots.
	 */
	public UBListCloudSearchDBDataSet(String id, String folderId,
			String folderName, String listSize, String index, String top,
			String time, String date, String status, String keyword, String searchingTime) {
		this.id = id;
		this.keyword = keyword;
		this.currentFolderId = folderId;
		this.currentFolderName = folderName;
		this.listSize = listSize;
		this.currentListScrollIndex = index;
		this.currentListScrollTop = top;
		this.searchingTime = searchingTime;
		this.savedTime = time;
		this.saveDate = date;
		this.status = status;
	}

	@Override
	public ContentValues getContentValues() {
		// A new ContentValues is built on every call and also kept in mContentValues. Later field
		// changes therefore do not reach a map that was returned earlier. The column names written
		// here are the keys the caller's insert or update uses.
		mContentValues = new ContentValues();
		mContentValues.put("_id", id);
		mContentValues.put("keyword", keyword);
		mContentValues.put("current_folder_id", currentFolderId);
		mContentValues.put("current_folder_name", currentFolderName);
		mContentValues.put("list_size", listSize);
		mContentValues.put("current_list_scroll_index", currentListScrollIndex);
		mContentValues.put("current_list_scroll_top", currentListScrollTop);
		mContentValues.put("searching_time", searchingTime);
		mContentValues.put("saved_time", savedTime);
		mContentValues.put("save_date", saveDate);
		mContentValues.put("status", status);
		
		return mContentValues;
	}
}
