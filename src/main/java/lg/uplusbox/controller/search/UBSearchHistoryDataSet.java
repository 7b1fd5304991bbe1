/*
 * Holds one history row, the keyword and its database _id, as built by SearchHistoryDbApi.getList.
 */
package lg.uplusbox.controller.search;

public class UBSearchHistoryDataSet {
	private String mKeyword = null;
	private long mId = -1;
	
	public UBSearchHistoryDataSet(String keyword, long id) {
		mKeyword = keyword;
		mId = id;
	}
	
	public String getKeyword() {
		return mKeyword;
	}
	
	public long getSearchId() {
		return mId;
	}
}
