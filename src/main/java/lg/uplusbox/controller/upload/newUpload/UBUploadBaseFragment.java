/*
 * Provides the base for upload tabs that list local files in an animated expandable list of groups
 * with checkable children, and broadcast the selection count and total size to the host. When the
 * tab at position 1 turns visible while the fragment is resumed, init() reads the raw file list
 * from the data-exchange listener and wires the group and child click handlers. It then parses the
 * list on a background task through the subclass's parseGroupNChildItems, binds the result and
 * expands every group. Children with a null mFilePath are placeholders, and the real children
 * behind them wait in mChildMap. Every count, select-all pass and selected-list walk visits both
 * the visible and the hidden lists.
 */
package lg.uplusbox.controller.upload.newUpload;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.file.base.BaseFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.AnimatedExpandableListView;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBAnimatedExpandableAdapter;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBExpandableChildItem;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBExpandableGroupItem;

public abstract class UBUploadBaseFragment extends BaseFragment implements UBViewPagerListener, UBUploadPagerAdapter.DataExchangeListener {

	/**
	 * Last visibility applied by tabVisibleHint; a repeated hint with the same visibility returns
	 * early.
	 */
	protected boolean mIsVisible = false;

    /**
     * Set by the pager adapter through setDataExchangeListener; init() reads the file list from
     * it, and onDestroy drops it.
     */
    protected UBStorageDataExchangeListener mListener = null;

    protected AnimatedExpandableListView mExpandableListView = null;
    protected UBAnimatedExpandableAdapter mExpandableAdapter = null;
    /**
     * Replaced wholesale by the background parse, so the adapter and the expansion loop read
     * whatever list the last parse returned.
     */
    protected List<UBExpandableGroupItem> mDataList = new ArrayList<UBExpandableGroupItem>();

    protected View mLoadingProgress = null;

    /**
     * Passed to the adapter constructor in init(), so any value other than 0 must be set before
     * init runs.
     */
    protected int mParentRes = 0;
    protected int mChildRes = 0;

    /**
     * Sum of mSize over checked children, rebuilt from zero by getChildrenCheckCount and
     * onSelectModeChanged; read it only after one of those has run.
     */
    protected long mSelectedFilesSize = 0L;

    // Children hidden from each group (keyed by group title) until the group's placeholder item is clicked
    protected Map<String, ArrayList<UBExpandableChildItem>> mChildMap = new HashMap<String, ArrayList<UBExpandableChildItem>>();

	/**
	 * Only position 1 counts as visible. The adapter is built once, on the first visible hint that
	 * arrives while resumed and while the listener has data. Later hints only flip mIsVisible. If
	 * the fragment is not resumed, mIsVisible still changes, so repeating the same position later
	 * does nothing.
	 */
	@Override
	public void tabVisibleHint(int position) {
		boolean visible = false;
		if (position == 1) {
			visible = true;
		}

		if (mIsVisible == visible) return;
		mIsVisible = visible;

		if (visible && isResumed()) {
            if (mListener != null && mListener.executeDataExchange(1) != null) {
                if (mExpandableAdapter == null) {
                    init();
                }
            } else {
                UBLog.e("", "tabVisibleHint listener data is null");
            }
		}
	}

    /**
     * The layout id from the arguments is stored in mRes before delegating to BaseFragment; the
     * returned view is the mRootView field, not the value super returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (null != bundle) {
            mRes = bundle.getInt("res");
        }
        super.onCreateView(inflater, container, savedInstanceState);

        return mRootView;
    }

    /**
     * Called on the AsyncTask worker thread, so implementations must not touch views; the returned
     * list replaces mDataList.
     */
    abstract public ArrayList<UBExpandableGroupItem> parseGroupNChildItems(ArrayList<UBCommonFileInfoSet> list);

    /**
     * Requires mListener to be set. If the listener has no list, it returns before building
     * anything, leaving mExpandableAdapter null so a later visible hint can retry.
     */
    protected void init() {
        ArrayList<UBCommonFileInfoSet> list = (ArrayList<UBCommonFileInfoSet>)(mListener.executeDataExchange(1));

        if (list == null) return;

        mLoadingProgress = mRootView.findViewById(R.id.loading_progress_layout);

        mExpandableListView = (AnimatedExpandableListView) mRootView.findViewById(R.id.listView);
        mExpandableAdapter = new UBAnimatedExpandableAdapter(mCurrentActivity, mParentRes, mChildRes);

        mExpandableListView.setGroupIndicator(null);

        // A tap on a group header toggles the whole group instead of collapsing it; returning true
        // consumes the click. Real and hidden children take the opposite of the group's current
        // state before the group itself flips. For example, an unchecked group with three real
        // children and two hidden ones ends with all five checked. Placeholder rows are left
        // alone.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                UBExpandableGroupItem item = mExpandableAdapter.getGroup(groupPosition);
                for (UBExpandableChildItem child : item.mChildList) {
                    if (child.mFilePath == null) continue;
                    child.mIsChecked = !item.mIsChecked;
                }

                ArrayList<UBExpandableChildItem> hiddenList = mChildMap.get(item.mTitle);
                if (hiddenList != null) {
                    for (UBExpandableChildItem child : hiddenList) {
                        child.mIsChecked = !item.mIsChecked;
                    }
                }
                // reverse the state (this will be the new wanted state)
                item.mIsChecked = !item.mIsChecked;

                mExpandableAdapter.notifyDataSetChanged();
                boolean isGroupAllChecked = isGroupAllChecked();
                // getChildrenCheckCount must run before the broadcast because it rebuilds
                // mSelectedFilesSize; mode 2 means every group is checked, 1 otherwise, and the
                // folder count is always 0.
                int selectedCount = getChildrenCheckCount();
                sendBroadCastSelectedItemCountChanged((byte)(isGroupAllChecked ? 2 : 1), 0, selectedCount, mSelectedFilesSize);
                return true;
            }
        });

        // A placeholder child is removed and replaced at the end of the group by that group's
        // hidden children, whose mChildMap entry is then dropped. A real child toggles its own
        // check, and the group's check is re-derived from isChildrenAllChecked.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                UBExpandableChildItem item = mExpandableAdapter.getChild(groupPosition, childPosition);
                UBExpandableGroupItem parentItem = mExpandableAdapter.getGroup(groupPosition);
                UBLog.e("","child map size :" + ((mChildMap != null)? mChildMap.size() : 0));
                if (item.mFilePath == null) {
                    ArrayList<UBExpandableChildItem> unHideItemArray = mChildMap.get(parentItem.mTitle);
                    parentItem.mChildList.remove(item);
                    parentItem.mChildList.addAll(unHideItemArray);
                    mChildMap.remove(parentItem.mTitle);
                } else {
                    item.mIsChecked = !item.mIsChecked;

                    if (isChildrenAllChecked(parentItem)) {
                        parentItem.mIsChecked = true;
                    } else {
                        parentItem.mIsChecked = false;
                    }
                }



                mExpandableAdapter.notifyDataSetChanged();
                boolean isGroupAllChecked = isGroupAllChecked();
                int selectedCount = getChildrenCheckCount();
                sendBroadCastSelectedItemCountChanged((byte)(isGroupAllChecked ? 2 : 1), 0, selectedCount, mSelectedFilesSize);
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });

        // The adapter created above is bound to the list only in onPostExecute, after parsing
        // finishes.
        new ParsingStorageDataAsyncTask().execute(list);
    }
    @Override
    public void setDataExchangeListener(UBStorageDataExchangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Nulling mExpandableAdapter makes a parse that finishes after destruction return early in
     * onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mListener = null;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }

        if (mExpandableAdapter != null) {
            mExpandableAdapter.setData(null);
            mExpandableAdapter = null;
        }
    }

    public class ParsingStorageDataAsyncTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingProgress != null) mLoadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            ArrayList<UBCommonFileInfoSet> list = null;
            if (objects != null && objects.length > 0) {
                // An argument that is not an ArrayList leaves mDataList unchanged.
                if (objects[0] instanceof ArrayList) {
                    list = (ArrayList<UBCommonFileInfoSet>)objects[0];
                    mDataList = parseGroupNChildItems(list);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mExpandableAdapter == null) return;
            mExpandableAdapter.setData(mDataList);
            mExpandableListView.setAdapter(mExpandableAdapter);

            // A zero-delay post runs on a later main-looper pass, after setAdapter has returned;
            // every group starts expanded and the loading view is hidden.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDataList != null && mDataList.size() > 0 && mExpandableListView != null) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            mExpandableListView.expandGroup(i);
                        }
                    }

                    mLoadingProgress.setVisibility(View.GONE);
                }
            }, 0L);
        }
    }

    /**
     * The extras carry the mode byte, the folder and file counts, and the total size.
     */
    protected void sendBroadCastSelectedItemCountChanged(byte checkedMode, int selectedFolderCount, int selectedFileCount, long totalSize) {
        Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
        intent.putExtra("ub_select_mode_value", checkedMode);
        intent.putExtra("ub_select_mode_folders_count", selectedFolderCount);
        intent.putExtra("ub_select_mode_files_count", selectedFileCount);
        intent.putExtra("ub_select_mode_files_total_size", totalSize);

        UBBroadCast.sendBroadcast(mCurrentActivity, intent);
    }

    /**
     * Collects every checked child, whether visible or still hidden in mChildMap, each wrapped as
     * a UBListItemDataSet with item type 4. It returns null rather than an empty list when nothing
     * is checked.
     */
    public ArrayList<UBListItemDataSet> getSelectedList() {
        ArrayList<UBListItemDataSet> selectedList = new ArrayList<UBListItemDataSet>();

        if (mExpandableAdapter != null && mExpandableAdapter.getGroupCount() > 0) {
            for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {

                UBExpandableGroupItem group = mExpandableAdapter.getGroup(i);
                for (int j = 0; j < group.mChildList.size(); j++) {
                    UBExpandableChildItem child = group.mChildList.get(j);
                    if (child.mIsChecked) {
                        UBListItemDataSet dataSet = new UBListItemDataSet(child.mInfoSet);
                        dataSet.setItemType(4);
                        selectedList.add(dataSet);
                    }
                }

                ArrayList<UBExpandableChildItem> hiddestChildList = mChildMap.get(group.mTitle);
                for (int k = 0; hiddestChildList != null && k < hiddestChildList.size() ; k++) {
                    UBExpandableChildItem child = hiddestChildList.get(k);
                    if (child.mIsChecked) {
                        UBListItemDataSet dataSet = new UBListItemDataSet(child.mInfoSet);
                        dataSet.setItemType(4);
                        selectedList.add(dataSet);
                    }
                }
            }
        }

        if (selectedList.size() == 0) return null;

        return selectedList;
    }

    /**
     * True only when every real child (non-null path) is checked and the group has no hidden
     * children left in mChildMap; hidden children make it false whatever their state. An empty
     * child list gives false. For example, three real children all checked with no hidden entry
     * gives true, but the same group with two checked hidden children gives false.
     */
    protected boolean isChildrenAllChecked(UBExpandableGroupItem item) {
        boolean isAllChecked = false;

        if (item != null && item.mChildList.size() > 0) {
            int checkChildCount = 0;
            int overallChildren = 0;
            for (int i = 0; i < item.mChildList.size(); i++) {
                UBExpandableChildItem child = item.mChildList.get(i);
                if (child.mFilePath != null && child.mIsChecked) {
                    checkChildCount += 1;
                }
            }

            for (int i = 0; i < item.mChildList.size(); i++) {
                if (item.mChildList.get(i).mFilePath != null) {
                    overallChildren += 1;
                }
            }

            if (checkChildCount == overallChildren) {
                ArrayList<UBExpandableChildItem> hiddenList = mChildMap.get(item.mTitle);
                if (hiddenList != null && hiddenList.size() > 0) {
                    isAllChecked = false;
                } else {
                    isAllChecked = true;
                }
            } else {
                isAllChecked = false;
            }
        }

        return isAllChecked;
    }

    /**
     * Looks only at each group's own mIsChecked, never at its children; a missing adapter or zero
     * groups gives false.
     */
    protected boolean isGroupAllChecked() {
        boolean isAllChecked = false;

        if (mExpandableAdapter != null && mExpandableAdapter.getGroupCount() > 0) {
            int checkChildCount = 0;
            for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
                UBExpandableGroupItem item = mExpandableAdapter.getGroup(i);
                if (item.mIsChecked) {
                    checkChildCount += 1;
                }
            }

            if (checkChildCount == mExpandableAdapter.getGroupCount()) {
                isAllChecked = true;
            } else {
                isAllChecked = false;
            }
        }

        return isAllChecked;
    }

    /**
     * Counts checked real children plus checked hidden children in every group, and as a side
     * effect rebuilds mSelectedFilesSize as their summed mSize. For example, checked children of
     * size 10 and 20 plus one checked hidden child of size 5 give a count of 3 and a size of 35.
     */
    protected int getChildrenCheckCount() {
        int overallChildren = 0;
        mSelectedFilesSize = 0;

        if (mExpandableAdapter != null && mExpandableAdapter.getGroupCount() > 0) {
            for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
                UBExpandableGroupItem group = mExpandableAdapter.getGroup(i);
                for (int j = 0; j < group.mChildList.size(); j++) {
                    UBExpandableChildItem child = group.mChildList.get(j);
                    if (child.mFilePath != null && child.mIsChecked) {
                        overallChildren += 1;
                        mSelectedFilesSize += child.mSize;
                    }
                }

                ArrayList<UBExpandableChildItem> hiddenList = mChildMap.get(group.mTitle);
                for(int k = 0; hiddenList != null && k < hiddenList.size(); k++) {
                    UBExpandableChildItem child = hiddenList.get(k);
                    if (child.mIsChecked) {
                        overallChildren += 1;
                        mSelectedFilesSize += child.mSize;
                    }
                }
            }
        }

        return overallChildren;
    }

    protected void showLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 2 checks every real and hidden child; any other mode unchecks them all. selectCount
     * counts every child touched whatever the new state, so the broadcast sends it only for mode 2
     * and 0 otherwise.
     */
    public void onSelectModeChanged(byte mode) {
        mSelectedFilesSize = 0;
        boolean isAllChecked = false;
        int selectCount = 0;
        isAllChecked = mode == 2? true : false;

        if (mExpandableAdapter != null && mExpandableAdapter.getGroupCount() > 0) {
            for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
                UBExpandableGroupItem item = mExpandableAdapter.getGroup(i);
                item.mIsChecked = isAllChecked;
                for (int j = 0; j < item.mChildList.size(); j++) {
                    UBExpandableChildItem child = item.mChildList.get(j);
                    if (child.mFilePath != null) {
                        child.mIsChecked = isAllChecked;
                        selectCount += 1;
                        if (child.mIsChecked) {
                            mSelectedFilesSize += child.mSize;
                        }
                    }
                }
            }
        }

        // The whole map is walked by key, so hidden lists are updated even when their title
        // matches no current group.
        if (mChildMap != null && mChildMap.size() > 0) {
            for (String key : mChildMap.keySet()) {
                ArrayList<UBExpandableChildItem> array = mChildMap.get(key);
                for (int j = 0; j < array.size(); j++) {
                    UBExpandableChildItem child = array.get(j);
                    child.mIsChecked = isAllChecked;
                    selectCount += 1;
                    if (child.mIsChecked) {
                        mSelectedFilesSize += child.mSize;
                    }
                }
            }
        }

        sendBroadCastSelectedItemCountChanged(mode, 0, (mode == 2)? selectCount : 0, mSelectedFilesSize);
        mExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the first duration argument when one is given, otherwise 200 ms; any further arguments
     * are ignored.
     */
    public void showAnimation(final View target, final int animId, long... duration) {
        Animation anim = AnimationUtils.loadAnimation(mCurrentActivity, animId);
        if (duration != null && duration.length > 0) {
            anim.setDuration(duration[0]);
        } else {
            anim.setDuration(200L);
        }
        target.startAnimation(anim);
    }

    /**
     * Recounts and broadcasts without changing any check state, in the same order as the click
     * handlers so the size sent is current.
     */
    public void refreshSelectedItemSize() {
        boolean isGroupAllChecked = isGroupAllChecked();
        int selectedCount = getChildrenCheckCount();
        sendBroadCastSelectedItemCountChanged((byte)(isGroupAllChecked ? 2 : 1), 0, selectedCount, mSelectedFilesSize);
    }
}
