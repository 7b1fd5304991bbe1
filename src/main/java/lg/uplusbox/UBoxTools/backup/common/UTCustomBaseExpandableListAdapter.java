/*
 * Adds the callbacks UTCustomExpandableListView uses to tell the adapter that a child row became
 * visible or that a group changed expansion.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

public abstract class UTCustomBaseExpandableListAdapter extends BaseExpandableListAdapter {
	public abstract void changeChildShowState(int groupPosition, int childPosition, View view, boolean isShow);
	public abstract void changeExpandedState(int groupPosition, View view, boolean isExpanded);
}
