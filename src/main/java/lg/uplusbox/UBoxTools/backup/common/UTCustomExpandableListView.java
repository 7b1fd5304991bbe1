/*
 * Lays out an expandable list eagerly inside a ScrollView: drawListView asks the adapter for every
 * group and child view at once and stacks them in one vertical LinearLayout, with each group
 * followed by its own child container. Row heights are read once, on the first layout, from the
 * first group and first child. On each scroll or expansion change, checkShowList uses those
 * heights to estimate which child rows sit in the viewport, and calls the adapter only when a row
 * turns visible. Group clicks toggle a child container and record the state in isExpanded, which
 * setExpandListView reapplies after a redraw.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;

public class UTCustomExpandableListView extends ScrollView {
	private Context mContext = null;
	
	private LinearLayout mListViewLayout = null;
	private UTCustomBaseExpandableListAdapter mAdapter = null;
	private ExpandableListView.OnChildClickListener mOnChildClickListener = null;
	private ArrayList<View> mChildLayoutList = new ArrayList<View>();
	
	private int mDividerHeight = 0;
	private int mDividerColor = Color.WHITE;
	
	private int mHeight = 0;
	private int mGroupHeight = 0;
	private int mListHeight = 0;
	
	private boolean isInitViewInfo = false;
	private ArrayList<GroupInfo> mViewList = new ArrayList<GroupInfo>();
	/**
	 * Static, so it is shared by every instance; it is true only while drawListView runs.
	 */
	public static boolean isListRedraw = false;	
	
	// expand on default state
	private boolean[] isExpanded = {true, true, true};
	
	public UTCustomExpandableListView(Context context) {
		this(context, null);
	}

	public UTCustomExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UTCustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mListViewLayout = new LinearLayout(mContext);
		mListViewLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mListViewLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs once: heights are taken from the first group's and first child's layout params and
		// assumed for all rows, then each child whose top falls above the view's height is flagged
		// as shown without telling the adapter. With height 1000, group 100, child 150 and no
		// divider, children starting at 100, 250, 400, 550, 700 and 850 are flagged, and the one
		// starting at 1000 is not.
		if (!isInitViewInfo) {
			mHeight = getHeight();
			if (mViewList.size() > 0) {
				mGroupHeight = ((LinearLayout.LayoutParams)mViewList.get(0).view.getLayoutParams()).height;
				if (mViewList.get(0).list.size() > 0)
					mListHeight = ((LinearLayout.LayoutParams)mViewList.get(0).list.get(0).view.getLayoutParams()).height;
			}
			
			Rect viewRect = new Rect();
			if (mViewList.size() > 0)
				mViewList.get(0).view.getDrawingRect(viewRect);
			
			int currentHeight = 0;
			for (int i = 0; i < mViewList.size(); i++) {
				currentHeight += mGroupHeight + mDividerHeight;
				for (int z = 0; z < mViewList.get(i).list.size(); z++) {
					if (currentHeight < mHeight)
						mViewList.get(i).list.get(z).isShow = true;
					currentHeight += mListHeight + mDividerHeight;
				}
			}
			
			isInitViewInfo = true;
		}
		
		super.onLayout(changed, l, t, r, b);
	}
	
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		checkShowList();
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	private class GroupInfo {
		public View view;
		public boolean isExpanded;
		public ViewGroup childLayout;
		public ArrayList<ListViewInfo> list = new ArrayList<ListViewInfo>();
	}
	
	private class ListViewInfo {
		public View view;
		public boolean isShow;
	}
	
	public void setAdapter(UTCustomBaseExpandableListAdapter adapter) {
		if (mListViewLayout != null) {
			mAdapter = adapter;
			drawListView();
		}
	}
	
	public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
		mOnChildClickListener = listener;
	}
	
	public void setListDivider(int height, int color) {
		mDividerHeight = height;
		mDividerColor = color;
	}
	
	public void redrawListView() {
		drawListView();
	}
	
	/**
	 * Collapses every group whose slot in isExpanded is false, so expansion chosen by clicks
	 * survives redrawListView, which builds all groups expanded; groups past the array's three
	 * entries are never touched.
	 */
	public void setExpandListView() {
		for (int i = 0; i < isExpanded.length; i++) {
			if (isExpanded[i] == false) { // need collapse
				if (mViewList != null && i < mViewList.size()) {
					GroupInfo info = mViewList.get(i);
					info.isExpanded = false;
					info.childLayout.setVisibility(View.GONE);
					mAdapter.changeExpandedState(i, info.view, info.isExpanded);
					checkShowList();
				}
			}
		}
	}
	
	public View getGroupView(int groupPosition) {
		if (mViewList.size() > groupPosition)
			return mViewList.get(groupPosition).view;
		else
			return null;
	}
	
	public View getChildView(int groupPosition, int childPosition) {
		if (mViewList.size() > groupPosition && mViewList.get(groupPosition).list.size() > childPosition)
			return mViewList.get(groupPosition).list.get(childPosition).view;
		else
			return null;
	}
	
	private void drawListView() {
		isListRedraw = true;
		mListViewLayout.removeAllViews();
		// Removing the list from itself empties it.
		mChildLayoutList.removeAll(mChildLayoutList);
		mViewList.clear();
		int groupCount = mAdapter.getGroupCount();
		
		for (int i = 0; i < groupCount; i++) {
			View groupView = mAdapter.getGroupView(i, true, null, mListViewLayout);
			
			if (groupView != null) {
				// The tag carries the group index so the shared click handler can find its
				// GroupInfo.
				groupView.setTag(i);
				mListViewLayout.addView(groupView);
				addDivider(mListViewLayout);
				
				LinearLayout childLayout = new LinearLayout(mContext);
				childLayout.setOrientation(LinearLayout.VERTICAL);
				mListViewLayout.addView(childLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				mChildLayoutList.add(childLayout);
				
				GroupInfo info = new GroupInfo();
				info.view = groupView;
				info.childLayout = childLayout;
				info.isExpanded = true;
				mViewList.add(i, info);
				
				drawListChildView(info, i);
				
				groupView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int groupPosition = (Integer) v.getTag();
						if (groupPosition < mViewList.size()) {
							GroupInfo info = mViewList.get(groupPosition);
							info.isExpanded = !info.isExpanded;
							
							if (isExpanded != null && groupPosition < isExpanded.length)
								isExpanded[groupPosition] = info.isExpanded;
							
							if (info.isExpanded)
								info.childLayout.setVisibility(View.VISIBLE);
							else
								info.childLayout.setVisibility(View.GONE);
							// checkShowList runs after the visibility change because collapsing or
							// expanding shifts the position of every later row.
							mAdapter.changeExpandedState(groupPosition, info.view, info.isExpanded);
							checkShowList();
						}
					}
				});
			}
		}

		isListRedraw = false;
	}
	
	private void drawListChildView(GroupInfo info, final int groupPosition) {
		
		if (info.childLayout == null)
			return;

		int childCount = mAdapter.getChildrenCount(groupPosition);

		boolean isSwitch;
		for (int i = 0; i < childCount; i++) {
			isSwitch = false;
			// The condition holds for every i the loop reaches, so the adapter always receives
			// true as the isLastChild argument.
			if (i <= (childCount - 1))
				isSwitch = true;
			
			View childView = mAdapter.getChildView(groupPosition, i, isSwitch, null, info.childLayout);

			ListViewInfo childInfo = new ListViewInfo();
			childInfo.view = childView;
			childInfo.isShow = false;
			info.list.add(childInfo);
			
			info.childLayout.addView(childView);
			addDivider(info.childLayout);

			UTBackupProcessManager.BackupListGroup listGroup = UTBackupProcessManager.getInstance(mContext).getListData().get(groupPosition);
			
			// touch listener for the first child of group 1
			if (groupPosition == 1 && i == 0) {
				// Making the view clickable lets its own touch handling take ACTION_DOWN, so the
				// listener, which returns false, still receives the following UP or CANCEL.
				childView.setClickable(true);
				final int childPosition = i;
				childView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN)
							view.setBackgroundColor(Color.LTGRAY);
						else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
							view.setBackgroundColor(Color.WHITE);
						
						// The click is reported on finger lift, after the press colour is reset,
						// with a null parent and the view's id as the child id.
						if (event.getAction() == MotionEvent.ACTION_UP && mOnChildClickListener != null)
							mOnChildClickListener.onChildClick(null, view, groupPosition, childPosition, view.getId());

						return false;
					}
				});
			}
		}
	}
	
	private void addDivider(ViewGroup parent) {
		if (mDividerHeight > 0) {
			View divider = new View(mContext);
			divider.setBackgroundColor(mDividerColor);
			parent.addView(divider, new LayoutParams(LayoutParams.FILL_PARENT, mDividerHeight));
		}
	}
	
	private void checkShowList() {
		
		int scrollY = getScrollY();

		if (scrollY < 0)
			scrollY = 0;
		
		// currentHeight is the top of the next row relative to the viewport. A row counts as shown
		// while its top is above the bottom edge and no more than one row height above the top
		// edge; children of collapsed groups add no height and are marked hidden.
		int currentHeight = -scrollY;
		
		for (int i = 0; i < mViewList.size(); i++) {
			GroupInfo info = mViewList.get(i);
			currentHeight += mGroupHeight + mDividerHeight;
			
			for (int z = 0; z < info.list.size(); z++) {
				boolean isShow = false;
				if (info.isExpanded) {
					if (currentHeight < mHeight && currentHeight > -mListHeight)
						isShow = true;
					
					currentHeight += mListHeight + mDividerHeight;
				}
				
				// Only a change to shown reaches the adapter; going hidden just clears the flag,
				// so the adapter hears once per appearance.
				if (info.list.get(z).isShow != isShow) {
					info.list.get(z).isShow = isShow;
					if (isShow) {
						mAdapter.changeChildShowState(i, z, info.list.get(z).view, isShow);
					}
				}
				
			}
		}
	}
}
