/*
 * Keeps a folder's position in a list so it can be restored: folder id, path, parent id, scroll
 * index and top offset, and list size. The fields are public and can be changed directly.
 */
package lg.uplusbox.controller.file.dataSet;

public class UBScrollDataSet {
	public String mCurrentFolderId = "0";
	public String mCurrentPath = "";
	public long mParentId = 0;
	public int mScrollIndex = 0;
	public int mScrollTop = 0;
	public int mListSize = 0;
	public boolean mIsRefreshingSort = false;

	public UBScrollDataSet(long parentid, String folderId, String path,
			int index, int top, int listSize) {
		mCurrentFolderId = folderId;
		mCurrentPath = path;
		mScrollIndex = index;
		mScrollTop = top;
		mListSize = listSize;
		mParentId = parentid;
	}
	
	/**
	 * Parent id, scroll index, top offset and list size stay 0, so restoring from this object
	 * starts at the top of the list.
	 */
	public UBScrollDataSet(String folderid, String path) {
		mCurrentFolderId = folderid;
		mCurrentPath = path;
	}

	public String getCurrentFolderId() {
		return mCurrentFolderId;
	}

	public String getCurrentPath() {
		return mCurrentPath;
	}

	public int getScrollIndex() {
		return mScrollIndex;
	}

	public int getScrollTop() {
		return mScrollTop;
	}

	public int getListSize() {
		return mListSize;
	}

	public long getParentId() {
		return mParentId;
	}

}
