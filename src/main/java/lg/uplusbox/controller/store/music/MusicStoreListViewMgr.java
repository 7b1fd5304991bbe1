/*
 * Wraps a ListView, owns its MusicStoreListAdapter, and tracks the total, loaded and page counts
 * of the shown data. The adapter is created on the first attach with that call's view type and set
 * on the list; later attach calls only add data to it, until release drops it. The list-based
 * attach overloads take the total from the list size and set the page to 1, while the paging
 * overload reads both from the data set. After most attaches, the update listener is notified
 * through a posted Runnable. isFull and isEmpty compare the loaded count with the total.
 */
package lg.uplusbox.controller.store.music;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.model.network.mymedia.dataset.PagingDataSetInterface;

public class MusicStoreListViewMgr {
    private Context mContext;
    private ListView mListView;
    private MusicStoreListAdapter mListAdapter;

    private Animation mInAnim;
    private Animation mOutAnim;

    private OnUpdatedListener mUpdateListener;

    /**
     * Total reported by the last attach: the data set's total count, or the list size for list
     * attaches.
     */
    private int mTotalCount;
    /**
     * Item count the adapter reports after the last attach.
     */
    private int mCurrentCount;
    /**
     * Page of the last attach: 1 for list attaches, the data set's page for the paging one, and 0
     * after release.
     */
    private int mCurrentPage;

    public static interface OnUpdatedListener {
        public void onListAttached(MusicStoreListViewMgr listMgr);
    }

    public int mCurrentScrollMode = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * @param context  현재의 컨텍스트
     * @param listView 리스트뷰
     */
    public MusicStoreListViewMgr(Context context, ListView listView) {
        // A null listView is tolerated here, but the listener, footer and visibility methods need
        // a non-null list.
        mContext = context;
        mListView = listView;
        if ( mListView != null ) {
            // The cache colour hint matches the page background, so the scrolling cache draws on
            // the same colour as the page.
            mListView.setCacheColorHint(mContext.getResources().getColor(R.color.page_background));
            mListView.setVerticalScrollBarEnabled(false);
            mListView.setHorizontalScrollBarEnabled(false);
        }
    }

    public MusicStoreListViewMgr(Activity activity, int resId) {
        // The found view is cast to ListView, so resId must name a ListView or a subclass. A
        // missing id leaves the list null.
        this(activity, (ListView) activity.findViewById(resId));
    }

    public MusicStoreListViewMgr(Activity activity, View v, int resId) {
        this(activity, (ListView) v.findViewById(resId));
    }

    public void setFastScrollEnabledListView(boolean flag) {
        if ( mListView != null )
            mListView.setFastScrollEnabled(flag);
        if ( mListAdapter != null )
            mListAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the two-argument overload, this one passes isSetSelect to the adapter and does not
     * notify the update listener. A null list returns 0 and leaves the counters untouched.
     */
    public <T> int attach(ArrayList<T> dataList, int viewType, boolean isSetSelect) {
        if ( dataList == null )
            return 0;

        // The total is taken from this batch's size, while mCurrentCount is read back from the
        // adapter after add.
        mTotalCount = dataList.size();
        mCurrentPage = 1;

        if ( mListAdapter == null ) {
            mListAdapter = new MusicStoreListAdapter<T>(mContext, this, 0);
            mListAdapter.setViewType(viewType);

            // An ExpandableListView does not accept a plain ListAdapter, so the adapter is cast
            // and passed to its expandable setter.
            if( mListView instanceof  ExpandableListView)
                ((ExpandableListView)mListView).setAdapter((ExpandableListAdapter)mListAdapter);
            else
                mListView.setAdapter(mListAdapter);
        }
        mListAdapter.add(dataList, isSetSelect);

        mCurrentCount = mListAdapter.getDataCount();

        return mCurrentCount;
    }

    public <T> int attach(ArrayList<T> dataList, int viewType) {
        if ( dataList == null )
            return 0;

        mTotalCount = dataList.size();
        mCurrentPage = 1;

        if ( mListAdapter == null ) {
            mListAdapter = new MusicStoreListAdapter<T>(mContext, this, 0);
            mListAdapter.setViewType(viewType);

            if( mListView instanceof  ExpandableListView)
                ((ExpandableListView)mListView).setAdapter((ExpandableListAdapter)mListAdapter);
            else
                mListView.setAdapter(mListAdapter);
        }
        mListAdapter.add(dataList);

        mCurrentCount = mListAdapter.getDataCount();

        notifyListAttached();

        return mCurrentCount;
    }

    /**
     * new Handler binds to the calling thread's Looper, so attach must run on a thread that has
     * one. The callback runs after attach returns. The listener is checked again inside the
     * Runnable because it may be cleared before the post runs.
     */
    private void notifyListAttached() {
        if ( mUpdateListener != null ) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if ( mUpdateListener != null )
                        mUpdateListener.onListAttached(MusicStoreListViewMgr.this);
                }
            });
        }
    }

    public <T> ArrayList<T> attach(PagingDataSetInterface dataSet, int viewType) {
        if ( dataSet == null )
            return null;

        // The unchecked cast trusts getListData to hold T items, and that same list is what gets
        // returned to the caller.
        mTotalCount = dataSet.getTotalCnt();
        ArrayList<T> dataList = (ArrayList<T>) dataSet.getListData();
        mCurrentPage = dataSet.getPage();

        if ( mListAdapter == null ) {
            mListAdapter = new MusicStoreListAdapter<T>(mContext, this, 0);
            mListAdapter.setViewType(viewType);

            if( mListView instanceof  ExpandableListView)
                ((ExpandableListView)mListView).setAdapter((ExpandableListAdapter)mListAdapter);
            else
                mListView.setAdapter(mListAdapter);
        }
        mListAdapter.add(dataList);

        mCurrentCount = mListAdapter.getDataCount();

        notifyListAttached();

        return dataList;
    }

    public void setListViewListener(AbsListView.OnScrollListener listener_scroll, AdapterView.OnItemClickListener listener_click) {
        mListView.setOnScrollListener(listener_scroll);
        mListView.setOnItemClickListener(listener_click);
    }

    public void setListViewLongClickListener(AdapterView.OnItemLongClickListener listener_longClick) {
        mListView.setOnItemLongClickListener(listener_longClick);
    }

    public void setUpdateListener(OnUpdatedListener listener) {
        mUpdateListener = listener;
    }

    public void addFooter(View vFooter) {
        // The footer is added as not selectable and with no data object.
        mListView.addFooterView(vFooter, null, false);
    }

    public void removeFooter(View vFooter) {
        if ( vFooter == null )
            return;

        // removeFooterView is called once per footer currently attached, so every copy of vFooter
        // is removed even if it was added more than once.
        int footerCount = mListView.getFooterViewsCount();

        for ( int i = 0; i < footerCount; i++ ) {
            mListView.removeFooterView(vFooter);
        }
    }

    /**
     * The adapter is released and dropped but stays set on the ListView. The next attach creates a
     * new adapter and sets it again.
     */
    public void release() {
        if ( mListAdapter != null )
            mListAdapter.release();

        mListAdapter = null;

        mTotalCount = 0;
        mCurrentCount = 0;
        mCurrentPage = 0;
    }

    public MusicStoreListAdapter getAdapter() {
        return mListAdapter;
    }

    @SuppressWarnings("unchecked")
    public ArrayList getDataList() {
        // Returns a new empty list before the first attach or after release, never null.
        if ( mListAdapter == null )
            return new ArrayList();

        return mListAdapter.getItems();
    }

    public ListView getListView() {
        return mListView;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCurrentCount() {
        return mCurrentCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * True once the loaded count reaches the total, as with 20 of 20. It is also true before any
     * attach, since both counts are 0.
     */
    public boolean isFull() {
        return mTotalCount <= mCurrentCount;
    }

    /**
     * True while fewer than one item is loaded, which includes before any attach and after
     * release.
     */
    public boolean isEmpty() {
        return 1 > mCurrentCount;
    }

    public void setVisible(boolean visible) {
        if ( visible == true )
            mListView.setVisibility(View.VISIBLE);
        else
            mListView.setVisibility(View.GONE);
    }
}
