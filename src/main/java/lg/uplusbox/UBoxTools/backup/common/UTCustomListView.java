/*
 * Shows a flat adapter list inside a ScrollView by building every row view up front in one
 * vertical LinearLayout, with optional divider views between rows. It keeps a window of row
 * indexes from mShowStartPosition to mShowEndPosition. On each scroll, checkShowList recomputes
 * that window from the scroll offset and a uniform row height, and calls changeShowState for rows
 * that enter it.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class UTCustomListView extends ScrollView {
	private Context mContext = null;

	private LinearLayout mListViewLayout = null;
	private UTCustomBaseAdapter mAdapter = null;

	private ArrayList<ListViewInfo> mViewList = new ArrayList<ListViewInfo>();

	private int mDividerHeight = 0;
	private int mDividerColor = Color.WHITE;

	private int mHeight = 0;
	private int mListHeight = 0;

	private int mShowStartPosition = 0;
	private int mShowEndPosition = 0;

	private boolean isInitViewInfo = false;

	public UTCustomListView(Context context) {
		this(context, null);
	}

	public UTCustomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UTCustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mListViewLayout = new LinearLayout(mContext);
		mListViewLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mListViewLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs once, on the first layout: the first row's layout-params height is taken as every
		// row's height, and rows whose index times that height is below the view height are
		// flagged shown, with the last such index as the window's end.
		if (!isInitViewInfo) {
			mHeight = getHeight();

			if (mViewList.size() > 0) {
				mListHeight = ((LinearLayout.LayoutParams) mViewList
						.get(0).view.getLayoutParams()).height;
			}

			for (int i = 0; i < mViewList.size(); i++) {
				if (mListHeight * i < mHeight) {
					mViewList.get(i).isShow = true;
					mShowEndPosition = i;
				}
			}

			mShowStartPosition = 0;

			isInitViewInfo = true;
		}

		super.onLayout(changed, l, t, r, b);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		checkShowList();
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private class ListViewInfo {
		public View view;
		public boolean isShow;
	}

	public void setAdapter(UTCustomBaseAdapter adapter) {
		if (mListViewLayout != null) {
			mAdapter = adapter;
			drawListChildView();
		}
	}

	public void setListDivider(int height, int color) {
		mDividerHeight = height;
		mDividerColor = color;
	}

	public View getChildView(int position) {
		if (position < mViewList.size()) {
			return mViewList.get(position).view;
		} else {
			return null;
		}
	}

	private void drawListChildView() {
		mListViewLayout.removeAllViews();
		mViewList.clear();
		int childCount = mAdapter.getCount();
		for (int i = 0; i < childCount; i++) {
			View childView = mAdapter.getView(i, null, mListViewLayout);
			if (childView != null) {
				mListViewLayout.addView(childView);
				ListViewInfo childInfo = new ListViewInfo();
				childInfo.view = childView;
				childInfo.isShow = false;
				mViewList.add(childInfo);
			}
			if (mDividerHeight > 0) {
				// add divider
				View divider = new View(mContext);
				divider.setBackgroundColor(mDividerColor);
				mListViewLayout.addView(divider, new LayoutParams(
						LayoutParams.FILL_PARENT, mDividerHeight));
			}
		}
	}

	private void checkShowList() {
		int scrollY = getScrollY();
		if (scrollY < 0)
			scrollY = 0;

		if (mDividerHeight < 0)
			mDividerHeight = 104;

		int startPosition = 0;
		int endPosition = 0;

		// Without a measured row height both ends stay 0 rather than dividing by zero. With row
		// 100, divider 2, height 800 and scroll 510, start is 510 / 102 = 5 and end is 1310 / 102
		// = 12.
		if (mListHeight > 0) {
			startPosition = scrollY / (mListHeight + mDividerHeight);
			endPosition = (scrollY + mHeight) / (mListHeight + mDividerHeight);
		}

		if (startPosition != mShowStartPosition) {
			int currentPositionStart = 0;
			int currentPositionEnd = 0;

			boolean isShow = true;
			// When the start moves down, the rows it passed, from the old start up to the new one,
			// are marked hidden without notifying the adapter; when it moves up, the rows it
			// uncovers are marked shown and each is reported.
			if (startPosition > mShowStartPosition) {
				currentPositionStart = mShowStartPosition;
				currentPositionEnd = startPosition;
				isShow = false;
			} else {
				currentPositionStart = startPosition;
				currentPositionEnd = mShowStartPosition;
			}

			for (int i = currentPositionStart; i < currentPositionEnd; i++) {
				mViewList.get(i).isShow = isShow;
				if (isShow)
					mAdapter.changeShowState(i, mViewList.get(i).view, isShow);
			}

			mShowStartPosition = startPosition;
		}

		if (endPosition != mShowEndPosition) {
			int currentPositionStart = 0;
			int currentPositionEnd = 0;

			boolean isShow = true;
			// The end works the other way: moving it from 7 to 12 shows and reports rows 7 to 11,
			// and moving it back hides them silently.
			if (endPosition > mShowEndPosition) {
				currentPositionStart = mShowEndPosition;
				currentPositionEnd = endPosition;
			} else {
				currentPositionStart = endPosition;
				currentPositionEnd = mShowEndPosition;
				isShow = false;
			}

			for (int i = currentPositionStart; i < currentPositionEnd; i++) {
				mViewList.get(i).isShow = isShow;
				if (isShow)
					mAdapter.changeShowState(i, mViewList.get(i).view, isShow);
			}

			mShowEndPosition = endPosition;
		}
	}
}
