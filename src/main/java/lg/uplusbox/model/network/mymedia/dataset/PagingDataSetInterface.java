/*
 * Exposes a paged result's list data along with page, record and total counts as ints.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import java.util.ArrayList;

public interface PagingDataSetInterface {
	public ArrayList<?> getListData();
	public int getRecordCnt();
	public int getPage();
	public int getTotalCnt();
}
