/*
 * Extends BaseAdapter with the callback UTCustomListView uses when a row scrolls into view.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class UTCustomBaseAdapter extends BaseAdapter {
	public abstract void changeShowState(int groupPosition, View view, boolean isShow);
}
