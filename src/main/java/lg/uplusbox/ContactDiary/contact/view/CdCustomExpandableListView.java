/*
 * Shows a two-level, expandable list inside a ScrollView. Unlike a recycling list, every group
 * view and child view is built once from the adapter and stacked in one vertical LinearLayout.
 * drawListView rebuilds everything and leaves every group expanded. A click on a group header
 * hides or shows that group's child container and records the state in isExpanded, which
 * setExpandListView reapplies after a rebuild. Scrolling calls checkShowList, which uses the fixed
 * heights measured in onLayout to work out where each child sits and tells the adapter when a
 * child comes into view. Call setListDivider before setAdapter, because dividers are added only
 * while views are drawn.
 */
package lg.uplusbox.ContactDiary.contact.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.contact.adapter.CdContactDuplicateListAdapter;
import lg.uplusbox.ContactDiary.contact.adapter.CdCustomBaseExpandableListAdapter;

public class CdCustomExpandableListView extends ScrollView {

	/**
	 * Static, so it is shared by every instance; it is true only while drawListView is rebuilding
	 * the views.
	 */
	public static boolean isListRedraw = false;
	
    private Context mContext = null;
    private LinearLayout mListViewLayout = null;
    private CdCustomBaseExpandableListAdapter mAdapter = null;
    private ExpandableListView.OnChildClickListener mOnChildClickListener = null;
    /**
     * Holds one child container per drawn group, in group order; it is emptied and refilled on
     * each redraw.
     */
    private ArrayList<View> mChildLayoutList = new ArrayList<View>();
    
    private int mDividerHeight = 0;
    private int mDividerColor = Color.WHITE;
    
    /**
     * Viewport height, header height and child row height, captured once in onLayout;
     * checkShowList assumes every header and every row has these sizes.
     */
    private int mHeight = 0;
 	private int mGroupHeight = 0;
 	private int mListHeight = 0;
    
 	/**
 	 * Stays false until a layout pass happens while at least one group exists, so measuring is
 	 * retried on later layouts until then.
 	 */
 	private boolean isInitViewInfo = false;
 	/**
 	 * Indexed by group position, matching the adapter's group order; each entry holds the header,
 	 * its child container and per-child visibility flags.
 	 */
 	private ArrayList<GroupInfo> mViewList = new ArrayList<GroupInfo>();
 	
 	//최초 리스트 확장 설정.
 	private boolean[] isExpanded = {true, true, true};
    
    public CdCustomExpandableListView(Context context) {
        this(context, null);
    }

    public CdCustomExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CdCustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
       
        mContext = context;
		mListViewLayout = new LinearLayout(mContext);
		mListViewLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mListViewLayout, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	
	/**
	 * 새로 추가된 뷰 인경우 위치값이 변경될 가능성이 있기 때문에 최초 로딩할때 값을 받음.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Measures only once, because later layouts may move newly added views.
		if(!isInitViewInfo) {
			mHeight = getHeight();
		
			if(mViewList.size() > 0) {
				//그룹헤더 높이값. 
				LinearLayout.LayoutParams tempLp = (LinearLayout.LayoutParams) mViewList.get(0).view.getLayoutParams();
				// The first group's layout-params height is taken as the height of every header.
				mGroupHeight = tempLp.height;
				
				//리스트 높이값.
				if(mViewList.get(0).list.size() > 0) {
					tempLp = (LinearLayout.LayoutParams) mViewList.get(0).list.get(0).view.getLayoutParams();
					mListHeight = tempLp.height;
				}
				
				Rect rect = new Rect();
				mViewList.get(0).view.getDrawingRect(rect);
				//화면 높이 안에 들어오는 리스트를 초기 표시 상태로 설정.
				int posY = 0;

				// Marks as shown every child whose top offset falls inside the first screen.
				// Example: mHeight 800, headers 100, rows 150, no divider: group 0 starts posY at
				// 100; its children at 100, 250, 400, 550 and 700 are marked shown and the one at
				// 850 is not. Because these flags start true, checkShowList later raises no event
				// for them.
				for(int i=0; i<mViewList.size(); i++) {
					posY += (mGroupHeight + mDividerHeight);
					
					for(int j=0; j<mViewList.get(i).list.size(); j++) {
						if(posY < mHeight) {
							mViewList.get(i).list.get(j).isShow = true;
						}
						posY += (mListHeight + mDividerHeight);
					}
				}
				
				isInitViewInfo = true;
			}
		}

		// The measurement runs before the normal layout pass and does not depend on it.
		super.onLayout(changed, l, t, r, b);
	}
	
	
	/**
	 * 스크롤 되었을때.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Every scroll step recomputes which children are on screen.
		checkShowList();
		super.onScrollChanged(l, t, oldl, oldt);
	}
    
    
    /**
     * setAdapter.
     */
    public void setAdapter(CdCustomBaseExpandableListAdapter adapter) {
    	if(mListViewLayout != null) {
    		mAdapter = adapter;
    		// Rebuilds at once using the divider settings that are current at this moment.
    		drawListView();
    	}
    }
	
    
    /**
     * listChild가 클릭 되었을때 이벤트.
     */
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
    	mOnChildClickListener = onChildClickListener;
    }
    
    
    /**
     * 구분선 설정.
     */
    public void setListDivider(int dividerHeight, int color) {
    	// Affects only views drawn afterwards; existing dividers keep their old height and color
    	// until the next redraw.
    	mDividerHeight = dividerHeight;
    	mDividerColor = color;
    }
    
    
    /**
     * A rebuild leaves every group expanded; call setExpandListView afterwards to collapse the
     * groups stored as collapsed.
     */
    public void redrawListView() {
    	drawListView();
    }
    
    
    /**
     * 저장된 확장 상태에 따라 접혀 있던 그룹을 다시 접어주는 함수.
     */
    public void setExpandListView() {
    	// Only group indexes below both the length of isExpanded and the number of drawn groups
    	// are restored. For each, it hides the child container, lets the adapter restyle the
    	// header and rechecks visibility.
    	for(int i=0; i<isExpanded.length; i++) {
    		if(isExpanded[i] == false && mViewList != null && i < mViewList.size()) {
    			GroupInfo groupInfo = mViewList.get(i);
    			
    			groupInfo.isExpanded = false;
    			
    			groupInfo.childLayout.setVisibility(View.GONE);

    			mAdapter.changeExpandedState(i, groupInfo.view, groupInfo.isExpanded);
    			checkShowList();
    		}
    	}
    }
    
    
    /**
     * GroupView 반환.
     * @param groupPosition
     * @return
     */
    public View getGroupView(int groupPosition) {
    	//Exception 이 발생할 여자기 있으므로 제거하기 위함. 숫자로 직접 비교하여 index Value가 Size 보다 작은경우만 갖고옴.
    	return (mViewList.size() > groupPosition ? mViewList.get(groupPosition).view : null);
    }
    
    
    /**
     * Returns null when either index is past the end of its list.
     */
    public View getChildView(int groupPosition, int childPosition) {
    	return (mViewList.size() > groupPosition && mViewList.get(groupPosition).list.size() > childPosition ? mViewList.get(groupPosition).list.get(childPosition).view : null);
    }
	
    
    /**
	 * 리스트 그려줌.
	 */
	private void drawListView() {
		// Clears all views and bookkeeping first, so stale GroupInfo entries cannot outlive the
		// views they describe.
		isListRedraw = true;
		mListViewLayout.removeAllViews();

		mChildLayoutList.removeAll(mChildLayoutList);
		mViewList.clear();
		
		int groupCount = mAdapter.getGroupCount();
		
		for(int i=0; i<groupCount; i++) {
			// A null convertView is passed, so the adapter creates a fresh view each time.
			View groupView = mAdapter.getGroupView(i, true, null, mListViewLayout);
			
			if(groupView != null) {
				mListViewLayout.addView(groupView);
				addDivider(mListViewLayout);
	
				// Each group's children go into their own vertical container placed just after the
				// header and its divider, so one visibility change collapses the whole group.
				LinearLayout groupChildLayout = new LinearLayout(mContext);
				groupChildLayout.setOrientation(LinearLayout.VERTICAL);
				
				mListViewLayout.addView(groupChildLayout, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mChildLayoutList.add(groupChildLayout);
				
				//Group Array.
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.view = groupView;
				groupInfo.childLayout = groupChildLayout;
				groupInfo.isExpanded = true;
				// The index equals the adapter group position, which getGroupView, getChildView
				// and the click handler rely on.
				mViewList.add(i, groupInfo);
				
				final int groupPosition = i;
				
				drawListChildView(groupInfo, groupPosition);
				
				groupView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The group position comes from the header's tag, so every group view must
						// carry a CdContactDuplicateListAdapter.CdContactMainHolder tag with nPos
						// set; any other tag makes this cast fail.
						CdContactDuplicateListAdapter.CdContactMainHolder holder = (CdContactDuplicateListAdapter.CdContactMainHolder) v.getTag();
						int groupPosition = holder.nPos;
						
						if(groupPosition < mViewList.size()) {
							GroupInfo groupInfo = mViewList.get(groupPosition);

							boolean isExpanded = groupInfo.isExpanded;
							isExpanded = !isExpanded;
							groupInfo.isExpanded = isExpanded;
							
							// Only positions that fit in the array are saved for
							// setExpandListView.
							if(CdCustomExpandableListView.this.isExpanded != null && groupPosition < CdCustomExpandableListView.this.isExpanded.length) {
								CdCustomExpandableListView.this.isExpanded[groupPosition] = groupInfo.isExpanded;
							}
							
							if(groupInfo.isExpanded) {
								groupInfo.childLayout.setVisibility(View.VISIBLE);
							} else {
								groupInfo.childLayout.setVisibility(View.GONE);
							}
							
							mAdapter.changeExpandedState(groupPosition, groupInfo.view, groupInfo.isExpanded);
							// Toggling a group shifts every row below it, so visibility is
							// recomputed.
							checkShowList();
						}
					}
				});
			}
		}
		isListRedraw = false;
	}
	
	
	/**
	 * Adds each child and a divider to the group's container, and records every child with isShow
	 * false so checkShowList can report it when it comes into view.
	 */
	private void drawListChildView(GroupInfo groupInfo, int nGroupPosition) {
		
		if(groupInfo.childLayout != null) {
			int childCount = mAdapter.getChildrenCount(nGroupPosition);
			
			boolean isLastChild;
			
			for(int j=0; j<childCount; j++) {
										
				isLastChild = (j <= childCount - 1) ? true : false;
				View childView = mAdapter.getChildView(nGroupPosition, j, isLastChild, null, groupInfo.childLayout);
				
				ListViewInfo listViewInfo = new ListViewInfo();
				listViewInfo.view = childView;
				listViewInfo.isShow = false;
				groupInfo.list.add(listViewInfo);
				
				groupInfo.childLayout.addView(childView);
				addDivider(groupInfo.childLayout);
				
				final int groupPosition = nGroupPosition;
				final int childPosition = j;
				
				// Only the first child of group 2 gets touch handling. It turns light gray on
				// press and white on release or cancel. On release it calls the child-click
				// listener with a null parent and the view id as the id. Returning false lets
				// normal touch handling go on.
				if(groupPosition == 2 && childPosition == 0) {
					childView.setClickable(true);
					childView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							if(event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundColor(Color.LTGRAY);
							} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
								v.setBackgroundColor(Color.WHITE);
							}
							
							if(event.getAction() == MotionEvent.ACTION_UP) {
								if(mOnChildClickListener != null) {
									mOnChildClickListener.onChildClick(null, v, groupPosition, childPosition, v.getId());
								}
							}
							
							return false;
						}
					});
				}
			}
		}
	}
	
	
	/**
	 * 구분선 설정하는 함수.
	 * @param viewGroup
	 */
	private void addDivider(ViewGroup viewGroup) {
		
		// A divider height of zero or less adds no divider.
		if(mDividerHeight > 0) {
			View dividerView = new View(mContext);
			dividerView.setBackgroundColor(mDividerColor);
			viewGroup.addView(dividerView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDividerHeight));
		}
	}

		
	
	/**
	 * 스크롤 될때 View 처리 해주는 함수.
	 */
	private void checkShowList() {
		// posY tracks each row's top relative to the viewport; a negative scroll value, as from
		// overscroll, is treated as zero.
		int scrollY = getScrollY();
		scrollY = (scrollY > 0) ? scrollY : 0;
		
		int posY = -scrollY;
		
		int adapterSize = mViewList.size();
	
		for(int i=0; i<adapterSize; i++) {
			
			boolean isShow = false;
			
			GroupInfo groupInfo = mViewList.get(i);
						
			boolean isExpanded = groupInfo.isExpanded;
			// A header and its divider always take space, even when the group is collapsed.
			posY += (mGroupHeight + mDividerHeight);
					
			int listCount = groupInfo.list.size();
									
			for(int j=0; j<listCount; j++) {
				isShow = false;

				// Rows of a collapsed group take no space and count as hidden. A row is visible
				// when its top lies between -mListHeight and mHeight. Example: scrollY 300, header
				// 100, rows 150, no divider: posY starts at -300 and becomes -200; row 0 at -200
				// is hidden, and row 1 at -50 is shown.
				if(isExpanded) {
					if(posY < mHeight && posY > -mListHeight) {
						isShow = true;
					}
					posY += (mListHeight + mDividerHeight);
				}

				// The adapter is called only when a row becomes visible; when a row leaves the
				// screen, only its flag is updated.
				if(groupInfo.list.get(j).isShow != isShow) {
					groupInfo.list.get(j).isShow = isShow;
					
					if(isShow) {
						mAdapter.changeChildShowState(i, j, groupInfo.list.get(j).view, isShow);
					}
				}
			}
		}
	}

	
	/**
	 * Bookkeeping for one drawn group: its header, its child container, whether it is expanded,
	 * and one entry per child.
	 */
	private class GroupInfo {
		public View view;					//그룹 View.
		public ViewGroup childLayout;		//그룹 아래 리스트 View.
		public boolean isExpanded;			//펼쳐진 상태.
		public ArrayList<ListViewInfo> list = new ArrayList<ListViewInfo>();			// 리스트 View.
	}
		
	
	/**
	 * A drawn child view and whether checkShowList last saw it on screen.
	 */
	private class ListViewInfo {
		public View view;
		public boolean isShow;
	}
}
