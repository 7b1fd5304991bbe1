/*
 * Callbacks from a list menu for the list type, the sort choice and check selection; the int
 * constants 0 to 5 name the sort orders, from latest to oldest.
 */
package lg.uplusbox.controller.file.listener;

public interface UBMenuInfoListener {
	
	public final static int SORT_LATEST = 0;
	public final static int SORT_NAME = 1;
	public final static int SORT_SIZE = 2;
	public final static int SORT_TYPE = 3;
	public final static int SORT_FAVORITE = 4;	//즐겨찾기 정렬
	public final static int SORT_OLDEST = 5;	//예전순
	
	public void onClickedListTypeButton(int listType);
	public void onClickedSortButton(String sortParam);
	public void onClickedCheck(byte selectType);
}
