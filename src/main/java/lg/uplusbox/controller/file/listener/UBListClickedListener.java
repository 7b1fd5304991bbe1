/*
 * Callbacks from a list: a plain click with the item object, a long click with its data set and
 * view, check toggles, and menu-button taps.
 */
package lg.uplusbox.controller.file.listener;

import android.view.View;

import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;

public interface UBListClickedListener {
	public void onItemClicked(Object itemObject);
	public void onItemLongClicked(UBListItemDataSet itemDataSet, View v);
	public void onItemChecked();
	public void onMenuButtonClicked(View v);
}
