/*
 * Renders every group and child from an expandable-list adapter as real views, stacked in one
 * vertical LinearLayout inside a ScrollView, with no recycling. drawListView builds, for each
 * group, the group view, an optional divider and a child container, and wires a click that toggles
 * that container. A visibility pass places rows using fixed heights taken from the first group and
 * its first child. It reports each row that newly enters the viewport through
 * changeChildShowState, and runs after scrolls and group toggles. setListDivider must precede
 * setAdapter, because dividers are only added while views are being built.
 */
package lg.uplusbox.UBoxTools.backup.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;

public class UTCustomSettingExpandableListView extends ScrollView {

    private Context mContext = null;
    private LinearLayout mListViewLayout = null;
    private UTCustomBaseExpandableListAdapter mAdapter = null;
    private ExpandableListView.OnChildClickListener mOnChildClickListener = null;
    /**
     * Child containers in group order, cleared and refilled together with mViewList on each
     * rebuild.
     */
    private ArrayList<View> mChildLayoutList = new ArrayList<View>();

    /**
     * Pixel sizes: mHeight is the viewport height, while mGroupHeight and mListHeight are assumed
     * uniform for every group and every row.
     */
    private int mDividerHeight = 0;
    private int mDividerColor = Color.WHITE;
    private int mHeight = 0;
    private int mGroupHeight = 0;
    private int mListHeight = 0;

    /**
     * Set after the first layout and never reset, so measurements from that layout stay in use
     * after redrawListView.
     */
    private boolean isInitViewInfo = false;

    private class GroupInfo {
        public View view;
        public ViewGroup childLayout;
        public boolean isExpanded;
        /**
         * Rows of this group in adapter order; isExpanded starts true when the group is built.
         */
        public ArrayList<ListViewInfo> list = new ArrayList<UTCustomSettingExpandableListView.ListViewInfo>();
    }

    private class ListViewInfo {
        public View view;
        /**
         * The last computed visibility; changeChildShowState is called only when this flips to
         * true.
         */
        public boolean isShow;
    }

    private ArrayList<GroupInfo> mViewList = new ArrayList<GroupInfo>();

    public UTCustomSettingExpandableListView(Context context) {
        this(context, null);
    }

    public UTCustomSettingExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTCustomSettingExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        mListViewLayout = new LinearLayout(mContext);
        mListViewLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single child, so all group, divider and child views go into this
        // layout.
        addView(mListViewLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * On the first layout only, the visibility flags are seeded from the start of the list.
     * Example: height 1000, group 100, row 80, divider 2 gives rows of group 0 starting at 102,
     * 184, 266, and so on, and each one starting below 1000 is marked shown. Those rows are not
     * reported to the adapter here; later checks report only rows that newly appear.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isInitViewInfo) {
            mHeight = this.getHeight();

            if (mViewList.size() > 0) {
                // The cast holds because views added to a LinearLayout carry
                // LinearLayout.LayoutParams, and only the explicit height of the first group and
                // row is read.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewList.get(0).view.getLayoutParams();
                mGroupHeight = params.height;
                if (mViewList.get(0).list.size() > 0) {
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mViewList.get(0).list.get(0).view
                            .getLayoutParams();
                    mListHeight = params1.height;
                }

            }
            Rect outRect = new Rect();
            if (mViewList.size() > 0) {
                mViewList.get(0).view.getDrawingRect(outRect);
            }

            // Unlike checkShowList, this pass advances through rows of every group regardless of
            // expansion, because all groups start expanded.
            for (int i = 0, posY = 0; i < mViewList.size(); i++) {
                posY += mGroupHeight + mDividerHeight;
                for (int j = 0; j < mViewList.get(i).list.size(); j++) {
                    if (posY < mHeight) {
                        mViewList.get(i).list.get(j).isShow = true;
                    }
                    posY += mListHeight + mDividerHeight;
                }
            }

            isInitViewInfo = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs before super so flags follow the new scroll offset; its own posY starts at minus
        // the scroll amount.
        checkShowList();
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Rebuilds at once, so the adapter must be non-null and divider settings must already be in
     * place.
     */
    public void setAdapter(UTCustomBaseExpandableListAdapter adapter) {
        if (mListViewLayout != null) {
            mAdapter = adapter;
            drawListView();
        }
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    /**
     * Affects only views built by a later setAdapter or redrawListView call.
     */
    public void setListDivider(int dividerHeight, int dividerColor) {
        mDividerHeight = dividerHeight;
        mDividerColor = dividerColor;
    }

    /**
     * Re-expands every group and resets every row's isShow to false, but keeps the measured
     * heights.
     */
    public void redrawListView() {
        drawListView();
    }

    /**
     * Returns null for an index past the end; a negative index is not guarded.
     */
    public View getGroupView(int groupPosition) {
        return mViewList.size() > groupPosition ? mViewList.get(groupPosition).view : null;
    }

    public View getChildView(int groupPosition, int childPosition) {
        return mViewList.size() > groupPosition && mViewList.get(groupPosition).list.size() > childPosition ? mViewList
                .get(groupPosition).list.get(childPosition).view : null;
    }

    /**
     * Clears every view and record before rebuilding, so old click listeners and tags are
     * discarded with them.
     */
    private void drawListView() {
        mListViewLayout.removeAllViews();
        mChildLayoutList.removeAll(mChildLayoutList);
        mViewList.clear();
        // drawing groups
        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            View v = mAdapter.getGroupView(i, true, null, mListViewLayout);
            if (v != null) {

                // The tag is the index in mViewList, not the adapter position; when an adapter
                // group view is null it is skipped, so later tags are one lower than i.
                v.setTag(Integer.valueOf(mViewList.size()));
                mListViewLayout.addView(v);
                addDivider(mListViewLayout);

                LinearLayout childLayout = new LinearLayout(mContext);
                childLayout.setOrientation(LinearLayout.VERTICAL);
                mListViewLayout.addView(childLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                mChildLayoutList.add(childLayout);

                GroupInfo groupInfo = new GroupInfo();
                groupInfo.view = v;
                groupInfo.childLayout = childLayout;
                groupInfo.isExpanded = true;
                mViewList.add(groupInfo);

                // drawing children
                drawListChildView(groupInfo, i);

                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bounds check guards against a tag that refers to a list since
                        // rebuilt smaller.
                        int pos = (Integer) v.getTag();
                        if (pos < mViewList.size()) {
                            GroupInfo groupInfo = mViewList.get(pos);
                            groupInfo.isExpanded = !groupInfo.isExpanded;
                            if (groupInfo.isExpanded) {
                                groupInfo.childLayout.setVisibility(View.VISIBLE);
                            } else {
                                groupInfo.childLayout.setVisibility(View.GONE);
                            }

                            // Passes the new state and the group view so the adapter can redraw
                            // the group header.
                            mAdapter.changeExpandedState(pos, groupInfo.view, groupInfo.isExpanded);

                            checkShowList();
                        }
                    }
                });

            }
        }
    }

    /**
     * Adds each child followed by its divider; isLastChild is true only for index count-1, and a
     * count of 0 leaves the container empty.
     */
    private void drawListChildView(GroupInfo groupInfo, final int groupPosition) {

        if (groupInfo.childLayout != null) {
            int count = mAdapter.getChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                boolean isLastChild = i == count - 1 ? true : false;
                final int childPosition = i;
                View childView = mAdapter.getChildView(groupPosition, i, isLastChild, null, groupInfo.childLayout);
                ListViewInfo viewInfo = new ListViewInfo();
                viewInfo.view = childView;
                viewInfo.isShow = false;
                groupInfo.list.add(viewInfo);
                groupInfo.childLayout.addView(childView);
                addDivider(groupInfo.childLayout);

                UTBackupProcessManager pManager = UTBackupProcessManager.getInstance(mContext);
                ArrayList<UTBackupProcessManager.BackupListGroup> listData = pManager.getListData();
                UTBackupProcessManager.BackupListGroup group = listData.get(groupPosition);
                // if view is click-able, not set click listener
                if (childView.getTouchables().size() < 1) {
                    childView.setClickable(true);
                    childView.setBackgroundResource(R.drawable.ut_backup_list_color_selector);
                    // click listener setting
                    childView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mOnChildClickListener != null) {
                                // The listener gets a null parent and the row's view id in place
                                // of a row id.
                                mOnChildClickListener.onChildClick(null, v, groupPosition, childPosition, v.getId());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * No divider is added when the height is 0 or negative.
     */
    private void addDivider(ViewGroup parent) {
        if (mDividerHeight > 0) {
            View line = new View(mContext);
            line.setBackgroundColor(mDividerColor);
            parent.addView(line, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mDividerHeight));
        }
    }

    /**
     * Recomputes each row's visibility from scroll position and expansion. Example: scroll 500,
     * height 1000, group 100, row 80, divider 2 puts group 0's rows at -398, -316, -234, -152,
     * -70, and only -70 passes the test of being above -80 and below 1000. Rows of a collapsed
     * group are hidden and take up no space.
     */
    private void checkShowList() {

        int scrollY = this.getScrollY();
        // Clamps a negative overscroll offset so rows are not placed below their true position.
        if (scrollY < 0) {
            scrollY = 0;
        }
        int posY = -scrollY;
        for (int i = 0; i < mViewList.size(); i++) {
            GroupInfo groupInfo = mViewList.get(i);
            boolean isExpanded = groupInfo.isExpanded;
            posY += mGroupHeight + mDividerHeight;
            for (int j = 0; j < groupInfo.list.size(); j++) {
                boolean isShow = false;
                if (isExpanded) {
                    isShow = (posY < mHeight) && (posY > -mListHeight) ? true : false;
                    posY += mListHeight + mDividerHeight;
                }
                // Only a change to shown reaches the adapter; a row going out of view just has its
                // flag cleared.
                if (groupInfo.list.get(j).isShow != isShow) {
                    groupInfo.list.get(j).isShow = isShow;
                    if (isShow) {
                        mAdapter.changeChildShowState(i, j, groupInfo.list.get(j).view, isShow);
                    }
                }
            }
        }
    }
}
