/*
 * Holds one folder-list row's name TextView and its position. The adapter stores it as the row tag
 * and calls setType when the row is reused, which repeats the lookup against the given view.
 */
package lg.uplusbox.controller.storage;

import android.view.View;
import android.widget.TextView;

import lg.uplusbox.R;

public class UBFolderFileManageItemHolder {

	/**
	 * View 
	 */
	private View mRootView = null;
	public TextView mNameText = null;
	
	/**
	 * Data
	 */
	private int mIndex = 0;

	/**
	 * Constructor
	 * @param view
	 * @param pos
	 */
	public UBFolderFileManageItemHolder(View view, int pos) {
		init(view, pos);
	}

	private void init(View view, int pos) {
		mRootView = view;
		mIndex = pos;

		/**
		 * View
		 */
		mNameText = (TextView) findViewById(R.id.folder_text);
		
	}

	public void setType(View view, int pos) {
		init(view, pos);
	}

	public int getIndex() {
		return mIndex;
	}

	public View findViewById(int id) {
		return mRootView.findViewById(id);
	}
	
	
}
