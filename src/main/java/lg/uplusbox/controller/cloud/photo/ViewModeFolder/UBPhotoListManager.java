/*
 * Keeps the raw photo items in the ArrayAdapter's own list and builds a second list of row
 * objects, mAdapterDataList, which an inner UBPhotoListAdapter draws on the pull-to-refresh
 * ListView. gallerylistCreate has to run first: it resets the rows, creates the inner adapter once
 * and attaches it. Each later page is appended as rows. Folder and file pages are cut into rows of
 * one or three items, each tagged with its position. Shoot-date pages are grouped by day into rows
 * of up to three, with a header row wherever the day changes, and an unfinished group is carried
 * over to the next page. When mMode is not MODE_NONE, the scroll listener also keeps a sticky date
 * header that the next section pushes and resizes, and the click listeners route taps to
 * OnListEvent.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.photo.ViewModeFolder.dataset.UBPhotoAdapterDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;

/**
 * For folder pages T must be UBMsPhotoListFolderFileInfoSet, because
 * galleryFolderAdapterDataCreate casts each element to it and getCheckedList casts those items
 * back to T.
 */
public class UBPhotoListManager <T> extends ArrayAdapter<T> {
    /**
     * These serve as divideCnt in galleryFolderAdapterDataCreate: folder rows (type 16) hold one
     * item, and file rows hold three.
     */
    public static final int PHOTO_LIST_FOLDER_COLUMN = 1;
    public static final int PHOTO_LIST_PHOTO_COLUMN = 3;
    public static final int PHOTO_LIST_COLUMN_TWO = 2;
    public static final int PHOTO_LIST_COLUMN_THREE = 3;
    public static final int PHOTO_LIST_COLUMN_FOUR = 4;
    public static final float MIN_OFFSET_SCALE = 0.7f;
    public static final float MAX_OFFSET_SCALE = 3f;
    public static final float SCALE_DIVISION_ONE = 0.8f;//1/1.25 = 0.8
    public static final float SCALE_DIVISION_TWO = 2.5f;//4/1.6 = 2.5

    /**
     * The click listener and the sticky-header logic only compare mMode against MODE_NONE, so any
     * other value turns on check handling and the header.
     */
    public static final int MODE_NONE  = 0;
    public static final int MODE_CHECK_ONLY_FILE  = 1;
    public static final int MODE_CHECK_ALL = 2;

    public static final int MODE_FRAGMENT_SHOT_DATE = 0;
    public static final int MODE_FRAGMENT_FOLDER_FILE = 1;

    /**
     * Minimum gap in milliseconds between two accepted item clicks, checked against termTime.
     */
    private static final int INTERVAL_TIME    = 300;

    private UBPullToRefreshLayout mUBPullToRefreshLayout;
    private AbsListView.OnScrollListener mSubScrollListener = null;
    public UBPhotoListAdapter<UBPhotoAdapterDataSet> mListAdapter;
    public ArrayList<UBPhotoAdapterDataSet> mAdapterDataList;
    private OnListEvent mListEvent = null;
    private Context mContext;
    /**
     * The constructor overwrites this value. It is passed to the inner adapter and compared with
     * CLOUD_TYPE_GALLERY_SHOTDATE to enable the sticky header.
     */
    private int mCloudType = 1;
    public int mMode = MODE_NONE ;
    /**
     * Running count of source items already placed in rows. Each new row stores it as its realPos,
     * and it then grows by that row's item count. galleryinit does not reset it.
     */
    protected int mRealPos = 0;//리스트에 순서를 지정하기 위한 변수이다.
    /**
     * Shoot-date items from the last, still-open day group of the previous page. They are
     * prepended to the next page so that a day split across pages fills the same rows.
     */
    public ArrayList<UBMsPhotoListShootDateFileInfoSet> pagArryObj = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();
    /**
     * Latest state reported by onScrollStateChanged, kept so other code can read it.
     */
    public int mCurrentScrollMode = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    protected int mCurRealPosition;

    //------------------------------------------------------------------------------------//
    private int previousFirstVisibleItem = -1;
    /**
     * Change of the real first visible row since the last scroll: positive means moving down the
     * list, negative means moving up. Its size scales the header height blend.
     */
    private int direction = 0;
    /**
     * Index in mAdapterDataList of the nearest header row (type 48) at or above the real first
     * visible row.
     */
    private int actualSection = 0;
    private View mHeaderConvertView;
    /**
     * True while a header row is pushing the sticky header. startScrolling sets it and resetHeader
     * clears it.
     */
    private boolean scrollingStart = false;
    /**
     * True once prevH and nextH are both known and positive, which makes the header height blend
     * valid.
     */
    private boolean doneMeasuring = false;
    /**
     * Section currently shown in the sticky header. -1 forces the next resetHeader to redraw it.
     */
    private int lastResetSection = -1;

    /**
     * Heights of the outgoing (prev) and incoming (next) header used for the blend. next and
     * previous are the views whose top margin gets adjusted.
     */
    private int prevH;
    private int nextH;
    private View next;
    private View previous;
    //------------------------------------------------------------------------------------//

    public UBPhotoListManager(Context context, UBPullToRefreshLayout pullToRefreshLayout, int nCloud) {
        // Resource id 0 is passed because rows are drawn by mListAdapter, which galleryinit sets
        // on the ListView.
        super(context, 0);

        mContext = context;

        mUBPullToRefreshLayout = pullToRefreshLayout;
        mCloudType = nCloud;
    }

    /**
     * A null list leaves everything unchanged. Otherwise it replaces the raw items and resets the
     * rows and adapter. No rows are built here; the attach methods add them afterwards.
     */
    public void gallerylistCreate(ArrayList<T> dataSet) {
        if(dataSet == null) return;

        // clear() and add() fire notifyDataSetChanged, which this class overrides to refresh
        // mListAdapter, so the visible list is redrawn along the way.
        clear();
        for(int i=0; i< dataSet.size();i++){
            super.add(dataSet.get(i));
        }

        galleryinit(dataSet);
    }

    //날짜별 모드의 한 줄 데이터 셋을 만든다.
    private UBPhotoAdapterDataSet getFourSlotDataSetShotDate( ArrayList<UBMsPhotoListShootDateFileInfoSet> dataSet ,int realpos ,int type ,int cloudType ,String strDate){
        // Only the row type, realpos and date are stored; the other arguments do not reach the
        // set. The date is later cut to its first eight characters for day comparison.
        UBPhotoAdapterDataSet dataSlotSet = new UBPhotoAdapterDataSet(type);

        dataSlotSet.setRealPos(realpos);
        dataSlotSet.setDate(strDate);
        return dataSlotSet;
    }

    //폴더 모드의 한 줄 데이터 셋을 만든다.
    private UBPhotoAdapterDataSet getFourSlotDataSetFolder(ArrayList<UBMsPhotoListFolderFileInfoSet> dataSet ,int realpos, int type ,int cloudType){
        UBPhotoAdapterDataSet dataSlotSet = new UBPhotoAdapterDataSet(type);

        // The items are handed to the row as a group; galleryFolderAdapterDataCreate then reads
        // them back by column with getMediaDataFolder.
        dataSlotSet.addMediaDataFolder(dataSet);
        dataSlotSet.setRealPos(realpos);
        return dataSlotSet;
    }

    //촬영 날짜별로 3개씩 묶어 리스트 데이터를 만든다.
    private int galleryShootDateAdapterDataCreate( ArrayList<UBMsPhotoListShootDateFileInfoSet> receiveDataSet){
        ArrayList<UBMsPhotoListShootDateFileInfoSet> dataSet = new ArrayList<UBMsPhotoListShootDateFileInfoSet>(); // 모든 데이타를 세트에 넣기 위해서 이용된다.
        ArrayList<UBMsPhotoListShootDateFileInfoSet> readySet=new ArrayList<UBMsPhotoListShootDateFileInfoSet>(); // 3개씩 값을 처리하기 위해서, 미리 담아두는 메모리 공간
        ArrayList<UBPhotoAdapterDataSet> addSet = new ArrayList<UBPhotoAdapterDataSet>(); //리스트 정렬에 필요한 set 집합

        //-------------------- 사진과 동영상의 메타데이타를 확매하기 위한 공간 시작 -----------------------------------//
        if( pagArryObj != null && pagArryObj.size() >0){
            // Carried items come first so that the leftover group of the last page is compared and
            // grouped ahead of the new items.
            dataSet.addAll(pagArryObj);
            UBLog.d(null, "galleryShootDateAdapterDataCreate pagArryObj.size(): "+pagArryObj.size());
            pagArryObj.clear();
        }

        if(receiveDataSet != null) {
            dataSet.addAll(receiveDataSet);
            UBLog.d(null, "galleryShootDateAdapterDataCreate dataSet.size(): "+dataSet.size());
            UBLog.d(null, "galleryShootDateAdapterDataCreate receiveDataSet.size(): "+receiveDataSet.size());
        }
        //--------------------- 사진과 동영상의 메타데이타를 확매하기 위한 공간 끝 ---------------------------------//

        int endpos = mAdapterDataList.size()-1;
        int datacnt= dataSet.size();
        UBLog.d(null, "galleryShootDateAdapterDataCreate datacnt: "+datacnt);
        UBPhotoAdapterDataSet beforeSet = null;
        UBPhotoAdapterDataSet afterSet = null;

        /* 일자별 정렬하기 위해서 현재 시점의 날짜가 어디인지 가져온다 */
        if(endpos >= 0){
            // The last existing row gives the date the new rows continue from. When it matches, no
            // second header is added for that day.
            beforeSet = mAdapterDataList.get(endpos);
        }
        // afterSet always holds the most recently built row, so each flush can decide whether a
        // header is needed.
        afterSet = beforeSet;

        for( int i=0 ; i<datacnt ; i++)
        {
            //------------------------ 날짜 처리를 위한 공간 -------------------------//
            UBMsPhotoListShootDateFileInfoSet previous_data = null;
            UBMsPhotoListShootDateFileInfoSet next_date = null;

            // The first item is compared with itself only when the list is still empty, so it
            // starts a group instead of being treated as a date change.
            if(i>0){
                previous_data = dataSet.get(i-1);
            }else{
                if(beforeSet == null){
                    previous_data = dataSet.get(0);
                }
            }
            next_date = dataSet.get(i);
            //------------------------ 날짜 처리를 위한 공간 -------------------------//
            int listsize = mAdapterDataList.size();
            int addsetsize = addSet.size();

            // Days are compared by the first eight characters of the shoot date. Same day: the
            // item waits in readySet. Different day: the pending group is flushed first and the
            // new item starts a new group.
            if(next_date.getShootDate().substring(0,8).equals(previous_data.getShootDate().substring(0,8)) )
            {
                readySet.add(next_date);
                //1. 날짜가 같은 경우에 1장씩 대기 상태를 처리한다
                if(readySet.size() == 3 )
                {
                    //3장 처리가 되었다면 여기서 4열 처리를 해서, 이전 날짜와 다른지 살펴본다.
                    UBPhotoAdapterDataSet nextSet = getFourSlotDataSetShotDate(readySet,mRealPos,32 ,mCloudType,readySet.get(0).getShootDate());

                    // For example, after rows for one day, the next full row of that same day gets
                    // isVisibleDate false and no header. A full row of a new day gets a type 48
                    // header row placed before it.
                    if( afterSet !=null &&
                            (afterSet.getDate().substring(0, 8).equalsIgnoreCase(readySet.get(0).getShootDate().substring(0, 8)) ) )
                    {
                        nextSet.isVisibleDate = false;
                    }else
                    {
                        nextSet.isVisibleDate = true;

                        // The header row shares the row's realPos and date, and the scroll logic
                        // treats type 48 as a section start.
                        UBPhotoAdapterDataSet headerSet = getFourSlotDataSetShotDate(readySet,mRealPos,48 ,mCloudType ,readySet.get(0).getShootDate());
                        headerSet.isVisibleDate = true;
                        addSet.add(headerSet);
                    }
                    for( int j = 0; j< 3; j++)
                    {
                    }
                    addSet.add(nextSet);
                    // Advancing by the group size keeps realPos equal to the index of each row's
                    // first item across pages.
                    mRealPos      = mRealPos+readySet.size();
                    readySet.clear();
                    afterSet = nextSet;
                }
            }else
            {
                //2. 날짜가 같지 않는 경우, 걸러낸 데이타들을 처리해야 한다.
                int readysize = readySet.size();
                // A date change flushes a partial group even if it holds fewer than three items.
                // So a day with four photos gives one row of three and one row of one.
                if( readysize> 0) //예외처리
                {
                    UBPhotoAdapterDataSet nextSet = getFourSlotDataSetShotDate(readySet,mRealPos,32 ,mCloudType,readySet.get(0).getShootDate());
                    if( afterSet!=null &&
                            (afterSet.getDate().substring(0, 8).equalsIgnoreCase(readySet.get(0).getShootDate().substring(0, 8)) ) )
                    {
                        nextSet.isVisibleDate = false;
                    }else
                    {
                        nextSet.isVisibleDate = true;
                        UBPhotoAdapterDataSet headerSet = getFourSlotDataSetShotDate(readySet,mRealPos,48 ,mCloudType,readySet.get(0).getShootDate());
                        headerSet.isVisibleDate = true;
                        addSet.add(headerSet);
                    }
                    for( int j =0; j < readysize; j++)
                    {
                    }

                    //데이타를 모두 입력했다면, 현재 데이타를 업데이트하고, 리스트 정렬을 한다.
                    addSet.add(nextSet);
                    mRealPos      = mRealPos+readySet.size();
                    readySet.clear();
                    afterSet = nextSet;
                }//예외처리

                // The item whose day differs becomes the first member of the next group.
                readySet.add(next_date);
            }

        }//전체 리스트를 위한 공간

        // Rows are appended all at once after the loop, so the list refreshes once per page.
        mAdapterDataList.addAll(addSet);
        notifyDataSetChanged();

        if(readySet.size() > 0 ){
            // Items still waiting at the end are kept for the next page instead of being shown.
            // For example, five items dated A,A,A,A,B give rows [A,A,A] and [A] and carry [B].
            pagArryObj.clear();
            pagArryObj.addAll(readySet);
            endpos = pagArryObj.size();
        }
        UBLog.d(null, "galleryShootDateAdapterDataCreate datacnt: "+datacnt+" pagArryObj.size(): "+pagArryObj.size());
        // Returns how many items became rows. In the example above that is 5 − 1 = 4. The total
        // counts carried items too.
        return datacnt-pagArryObj.size();
    }

    /**
     * Appends folders, one per row (type 16). Rows are only built once gallerylistCreate has
     * created mAdapterDataList.
     */
    public void galleryFolderModeAttachFolderList(ArrayList<T> dataSet) {
        if(dataSet == null || dataSet.isEmpty())
            return;

        int galleryCnt = dataSet.size();
        for(int i = 0; i < galleryCnt; i++)
            super.add(dataSet.get(i));

        if(mAdapterDataList != null)
            galleryFolderAdapterDataCreate(dataSet,16);
    }

    /**
     * Appends files in rows of up to three (type 32), under the same precondition as the folder
     * variant.
     */
    public void galleryFolderModeAttachFileList(ArrayList<T> dataSet) {
        if(dataSet == null || dataSet.isEmpty())
            return;

        int galleryCnt = dataSet.size();
        for(int i = 0; i < galleryCnt; i++)
            super.add(dataSet.get(i));

        if(mAdapterDataList != null)
            galleryFolderAdapterDataCreate(dataSet,32);

    }

    /**
     * Detaches the adapter before clearing the rows, so the ListView does not draw against a list
     * that is being emptied.
     */
    private void galleryinit(ArrayList<T> dataSet) {
        if(mAdapterDataList == null) {
            mAdapterDataList = new ArrayList<UBPhotoAdapterDataSet>();
        }
        mAdapterDataList.clear();

        if(mUBPullToRefreshLayout !=null) mUBPullToRefreshLayout.setAdapter(null);

        // The inner adapter is created once and wraps mAdapterDataList directly, so later appends
        // to that list show after notifyDataSetChanged.
        if(mListAdapter == null) {

            mListAdapter = new UBPhotoListAdapter<UBPhotoAdapterDataSet>(this,mContext, 0, mAdapterDataList);
            mListAdapter.setListColumn(PHOTO_LIST_PHOTO_COLUMN);
            mListAdapter.setCloudType(mCloudType);
            mListAdapter.setOnItemClickListener(mItemClickEvent);
            mListAdapter.setOnItemLongClickListener(mItemLongClickEvent);

        }

        if(mUBPullToRefreshLayout !=null){
            ListView listview = mUBPullToRefreshLayout.getRefreshableView();

            if(listview !=null){
                listview.setAdapter(mListAdapter);
                listview.setFastScrollEnabled(true);    // FastScroll 사용
                // The scroll listener is installed on the layout, and it forwards every callback
                // to mSubScrollListener after its own work.
                mUBPullToRefreshLayout.setOnScrollListener(mOnScrollListener);
                listview.setClipToPadding(false);
            }
        }
        mMode = MODE_NONE;
    }

    /**
     * Folder mode reserves a top band of the common_70px dimension. With clipToPadding off, rows
     * still scroll through that band.
     */
    public void setListViewTopPadding(boolean bFoldermode) {
        ListView listview = mUBPullToRefreshLayout.getRefreshableView();

        if (listview != null) {
            if(bFoldermode) {
                listview.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
                listview.setClipToPadding(false);
            } else {
                listview.setPadding(0, 0, 0, 0);
                listview.setClipToPadding(false);
            }
        }
    }


    /**
     * Forwards only to mListAdapter, the adapter the ListView shows. ArrayAdapter's own observers
     * are not called.
     */
    @Override
    public void notifyDataSetChanged() {
        if(mListAdapter!=null){
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        if(mListAdapter!=null){
            mListAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        super.setNotifyOnChange(notifyOnChange);
    }

    public void setOnListEvent(OnListEvent event) {
        mListEvent = event;
    }

    public void setSubScrollListener(AbsListView.OnScrollListener scrollListener){
        mSubScrollListener = scrollListener;
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // The sticky header only runs for shoot-date lists while mMode is not MODE_NONE. The
            // sub-listener is still called in every case.
            if(mCloudType == UBPhotoListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE && mMode != MODE_NONE){
                final RelativeLayout listheader = mUBPullToRefreshLayout.mStickyHeader;

                if((listheader == null )){
                    return;
                }

                // Converts the ListView's first position into the row that sits under the bottom
                // edge of the sticky header; this can be one or more rows further down.
                final int realFirstVisibleItem = getRealFirstVisibleItem(firstVisibleItem, visibleItemCount);
                UBLog.d(null, "headlist realFirstVisibleItem: "+realFirstVisibleItem);

                // At the very top with an empty header container, the header of section 0 is drawn
                // once.
                if (visibleItemCount > 0 && firstVisibleItem == 0) {
                    final View header = listheader.getChildAt(0);
                    if (header == null) {
                        addSectionHeader(0);
                        lastResetSection = 0;
                    }
                }

                // Section work is done only when the real first row changes, not on every pixel of
                // scrolling.
                if(totalItemCount > 0 && previousFirstVisibleItem != realFirstVisibleItem ){
                    direction = realFirstVisibleItem - previousFirstVisibleItem;

                    // Walks back to the nearest header row. If none is found, actualSection keeps
                    // its previous value.
                    for (int i = realFirstVisibleItem; i >= 0; i--) {
                        if (mAdapterDataList.get(i).getItemType() == 48) {
                            actualSection = i;
                            UBLog.d(null, "actualSection: "+actualSection);
                            break;
                        }
                    }

                    boolean sectionHeader = false;
                    final UBPhotoAdapterDataSet item = mListAdapter.getItem(realFirstVisibleItem);
                    sectionHeader = item.getItemType() == 48 ? true : false;

                    // When a header row arrives under the sticky header, a push transition starts.
                    // Otherwise the sticky header is simply switched to the current section if it
                    // differs.
                    if (sectionHeader && firstVisibleItem > 0) {
                        startScrolling();
                    }
                    else {
                        if (lastResetSection != actualSection)
                            resetHeader(actualSection);
                    }

                    previousFirstVisibleItem = realFirstVisibleItem;
                }

                if (scrollingStart) {
                    int scrolled = 0;
                    // Offset of the real first row among the ListView's children. Its top,
                    // scrolled, measures how far the incoming header has moved into the sticky
                    // header.
                    int firstActualView = realFirstVisibleItem - firstVisibleItem;
                    if (realFirstVisibleItem >= firstVisibleItem) {
                        final View firstView = mUBPullToRefreshLayout.getRefreshableView().getChildAt(firstActualView);
                        scrolled = firstView.getTop();
                    }

                    if (!doneMeasuring) {
                        setMeasurements(realFirstVisibleItem, firstVisibleItem);
                    }

                    int headerHeight = 0;
                    if (doneMeasuring) {
                        // Blends the two heights by how far the row has moved. For example, moving
                        // down with prevH 60, nextH 40, direction 1 and scrolled 30 gives 40 +
                        // 20·30/60 = 50. Integer division applies.
                        headerHeight = (direction>0?nextH:prevH) + ((prevH-nextH)*direction*Math.abs(scrolled)/(direction<0?nextH:prevH));
                    }

                    UBLog.d(null, "headlist doneMeasuring: "+doneMeasuring+" Math.abs(scrolled): "+Math.abs(scrolled));
                    UBLog.d(null, "headlist prevH: "+prevH+" nextH: "+nextH+" direction: "+direction);


                    // Shifts the header contents up by the overlap. With scrolled 30 and
                    // headerHeight 50 it scrolls by 20; with no overlap it stays at 0.
                    listheader.scrollTo(0, -Math.min(0, scrolled - headerHeight));

                    // Only on a real height change: the incoming (upward) or outgoing (downward)
                    // view gets a top margin so its bottom stays on the header's new bottom edge.
                    if (doneMeasuring && headerHeight != listheader.getLayoutParams().height ) {
                        if(next == null) UBLog.d(null, "next null");
                        if(previous == null) UBLog.d(null, "previous null");

                        final RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) (direction<0?next.getLayoutParams():previous.getLayoutParams());
                        marginParams.topMargin = headerHeight - marginParams.height;

                        listheader.getLayoutParams().height = headerHeight;
                        listheader.requestLayout();
                    }
                }
            }

            if(mSubScrollListener !=null) mSubScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The state is recorded before forwarding to the sub-listener.
            mCurrentScrollMode = scrollState;

            if(mSubScrollListener !=null) mSubScrollListener.onScrollStateChanged(view, scrollState);
        }

    };

    /**
     * Inverts one item's check without redrawing and returns the new state. groupPos is the row
     * index and childPos the column within it.
     */
    public boolean checkToggle(int groupPos, int childPos) {
        boolean bCheck = !isChecked(groupPos, childPos);

        check(groupPos, childPos, bCheck, false);

        return bCheck;
    }
    public boolean isChecked(int groupPos, int childPos) {
        return mAdapterDataList.get(groupPos).isChecked(childPos);
    }

    /**
     * bNotify false lets callers batch several changes and refresh once.
     */
    public void check(int groupPos, int childPos, boolean bCheck, boolean bNotify) {

        mAdapterDataList.get(groupPos).setChecked(childPos,bCheck);
        if(bNotify) notifyDataSetChanged();
    }

    /**
     * Sets every folder item of every row. Unchecking also clears the row-level isChecked flag,
     * which checking leaves alone.
     */
    public void checkAllFolder(boolean bcheck) {
        int groupcnt = mAdapterDataList.size();

        for(int i=0; i < groupcnt; i++) {

            int itemcnt = mAdapterDataList.get(i).getDataCountFolder();

            for(int j=0; j < itemcnt ;j++) {

                mAdapterDataList.get(i).setChecked(j, bcheck);

                if(bcheck == false )
                    mAdapterDataList.get(i).isChecked = false;

            }//end inside for
        }//end outside for

        notifyDataSetChanged();
    }

    public int getListRealPos(int pos) {
        return mAdapterDataList.get(pos).getRealPos();
    }

    /**
     * An item is collected only when its check flag is true and nCloudtype equals
     * CLOUD_TYPE_GALLERY_FOLDER_FILE (and differs from the shoot-date type). For any other type
     * the list comes back empty.
     */
    public ArrayList<T> getCheckedList(int nCloudtype){

        ArrayList<T> CheckDataSet = new ArrayList<T>();
        int groupcnt = mAdapterDataList.size();

        for(int i=0; i < groupcnt; i++) {

            int itemcnt = mAdapterDataList.get(i).mCheckArray.size();
            for(int j=0; j <itemcnt; j++){
                if(mAdapterDataList.get(i).mCheckArray.get(j) == true
                        && nCloudtype != UBPhotoListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE
                        && UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE == nCloudtype )
                {
                    // Returns the row's folder item at that column, with an unchecked cast to T.
                    CheckDataSet.add((T) mAdapterDataList.get(i).getMediaDataFolder(j));
                }
            }//end for
        }//end for
        return CheckDataSet;
    }


    private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is an int array of item type, data position, row and column. Views without a
            // tag are ignored.
            int[] posInfo = (int[]) view.getTag();
            if(posInfo == null) return;

            final int itemType = posInfo[0];
            final int dataPos = posInfo[1];
            final int groupPos = posInfo[2];
            final int childPos = posInfo[3];

            // Item types 1 and 2 go to the check callback only in a selection mode; in MODE_NONE
            // they fall through to a normal click. Type 3 always goes to the check callback.
            if(itemType == 2){

                if(mMode != MODE_NONE) {
                    mListEvent.onCheckedItemClick(itemType, dataPos, groupPos, childPos);
                    return;
                }

            }else if(itemType == 1){

                if(mMode != MODE_NONE) {
                    mListEvent.onCheckedItemClick(itemType, dataPos, groupPos, childPos);
                    return;
                }

            }else if(itemType == 3){
                mListEvent.onCheckedItemClick(itemType, dataPos, groupPos, childPos);
                return;
            }

            if (mListEvent != null) {
                // A negative data position never opens anything. Clicks within INTERVAL_TIME of
                // the last accepted one are dropped, and termTime is shared by all rows.
                if (dataPos >= 0) {
                    // 이중 클릭 방지
                    if (System.currentTimeMillis() - termTime < INTERVAL_TIME )
                        return;
                    else
                        termTime = System.currentTimeMillis();

                    mListEvent.onItemClick(itemType, dataPos, view);
                }
            }

        }
    };
    /**
     * Time of the last accepted click in milliseconds, 0 until the first one.
     */
    private long termTime = 0;

    private View.OnLongClickListener mItemLongClickEvent = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int[] posInfo = (int[]) view.getTag();
            // Returns true even when there is no tag, so the long press is always consumed and no
            // normal click follows it.
            if(posInfo == null) return true;

            final int itemType = posInfo[0];
            final int dataPos = posInfo[1];

            if (mListEvent != null) {
                mListEvent.onItemLongClick(itemType, dataPos, view);

            }
            return true;
        }
    };

    //--------------------------------------------------------------------------------------------------//
    /*날짜 갱신*/

    private void addSectionHeader(int position) {
        // Nothing is drawn without a header container or when the adapter has no rows.
        final RelativeLayout listHead = mUBPullToRefreshLayout.mStickyHeader;

        if(listHead == null || mListAdapter.getCount() <=0 ) {
            return;
        }

        /*
		 * 이전에 사용되었던 섹션 헤더(date/year)가 존재하면 제거 해준다.(하나의 아이템이 추가되어 있다.)
		 */
        if (listHead.getChildAt(0) != null) {
            listHead.removeViewAt(0);
        }

        // The previous header view is passed back to the adapter for reuse.
        mHeaderConvertView = mListAdapter.getSectionHeaderView(position, mHeaderConvertView, null);

        mHeaderConvertView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Measures at the container's exact width with unbounded height, so the container height
        // can match the content. The container must already be laid out for getWidth to be
        // non-zero.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(listHead.getWidth(), View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mHeaderConvertView.measure(widthSpec, heightSpec);

        listHead.getLayoutParams().height = mHeaderConvertView.getMeasuredHeight();

        // Resets any offset left by an earlier push, so the new header shows fully.
        listHead.scrollTo(0,0);

        //listHead에 헤더(date/year)가 추가 되었다.(해당 리스트에는 하나의 아이템이 존재)
        listHead.addView(mHeaderConvertView,0);
    }

    /**
     * Returns -1 when nothing is visible. The loop adds child heights from the first child's top
     * until the running bottom passes the header height.
     */
    private int getRealFirstVisibleItem(int firstVisibleItem, int visibleItemCount) {
        if (visibleItemCount == 0) {
            return -1;
        }

        ListView listView = mUBPullToRefreshLayout.getRefreshableView();
        final View firstView = listView.getChildAt(0);
        int actualFirstVisibleItem = firstVisibleItem;
        int topOffset = firstView.getTop();
        int count = 0;
        while (count < visibleItemCount && topOffset < mUBPullToRefreshLayout.mStickyHeader.getHeight() ) {
            View view = listView.getChildAt(count);
            topOffset = topOffset + view.getHeight();
            count++;
        }
        // For example, with header height 60, a first child at top −20 and height 50, and a second
        // child of height 100, the count reaches 2 and the result is firstVisibleItem + 1.
        actualFirstVisibleItem=Math.max(firstVisibleItem, firstVisibleItem + count-1);
        return actualFirstVisibleItem;
    }

    private void setMeasurements(int realFirstVisibleItem, int firstVisibleItem) {

        // When moving down, the incoming header is the list row under the sticky header. Its
        // height is nextH, or 0 if that row is above the first visible one.
        if (direction > 0) {
            nextH = realFirstVisibleItem >= firstVisibleItem ? mUBPullToRefreshLayout.getRefreshableView().getChildAt(realFirstVisibleItem - firstVisibleItem).getMeasuredHeight() : 0;
        }

        // The header currently shown is the outgoing one. Without a child view, the container
        // height is used instead.
        previous = mUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
        prevH = previous!=null ? previous.getMeasuredHeight() : mUBPullToRefreshLayout.mStickyHeader.getHeight();

        if (direction < 0) {
            UBLog.d(null, "setMeasurements() lastResetSection: "+lastResetSection+" actualSection - 1: "+(actualSection - 1));
            // When moving up, the previous section header is loaded into the container unless it
            // is already there. The search stops above index 0, so section 0 is the fallback.
            if (lastResetSection != actualSection-1) {
                int nextSection = 0;
                for (int i = actualSection - 1; i > 0; i--) {
                    if (mAdapterDataList.get(i).getItemType() == 48) {
                        nextSection = i;
                        break;
                    }
                }

                addSectionHeader(nextSection);
                next = mUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
                UBLog.d(null, "setMeasurements() next: "+next);
            }

            nextH = mUBPullToRefreshLayout.mStickyHeader.getChildCount() > 0 ? mUBPullToRefreshLayout.mStickyHeader.getChildAt(0).getMeasuredHeight() : 0;
            // Scrolling by prevH hides the freshly loaded header above the container so that it
            // can slide back in.
            mUBPullToRefreshLayout.mStickyHeader.scrollTo(0, prevH);
        }
        // Measuring is repeated on later scroll events until both heights and the outgoing view
        // are valid.
        doneMeasuring = previous != null && prevH > 0 && nextH > 0 ? true : false;
    }

    /**
     * Clearing lastResetSection makes sure resetHeader redraws once the push ends.
     */
    private void startScrolling() {
        scrollingStart = true;
        doneMeasuring = false;
        lastResetSection = -1;
    }

    /**
     * Lets the adapter refresh the current header view's contents, then re-lays out the container.
     */
    public void updateHeader(){
        mHeaderConvertView = mListAdapter.updateHead(mHeaderConvertView);

        mUBPullToRefreshLayout.mStickyHeader.requestLayout();
    }


    public void resetHeader(int section) {
        // If drawing the header throws, the exception is logged and lastResetSection is left
        // unchanged, so the reset is tried again on the next scroll.
        try {
            scrollingStart = false;
            addSectionHeader(section);
            mUBPullToRefreshLayout.mStickyHeader.requestLayout();
            lastResetSection = section;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------------------------------------------------//

    private void galleryFolderAdapterDataCreate( ArrayList<T> dataSet ,int type) {
        ArrayList<UBMsPhotoListFolderFileInfoSet> readySet=new ArrayList<UBMsPhotoListFolderFileInfoSet>();
        ArrayList<UBPhotoAdapterDataSet> addSet =new ArrayList<UBPhotoAdapterDataSet>();

        int endpos = mAdapterDataList.size();
        int datacnt = dataSet.size();
        UBMsPhotoListFolderFileInfoSet next_data = null;
        // Folder rows (type 16) hold one item each; every other type uses three per row.
        int divideCnt = PHOTO_LIST_FOLDER_COLUMN;

        if( type != 16 )
            divideCnt = PHOTO_LIST_PHOTO_COLUMN;

        for( int i=0 ; i <datacnt ; i++)
        {

            next_data = (UBMsPhotoListFolderFileInfoSet) dataSet.get(i);
            // Index this row will take in mAdapterDataList, counting rows already present and rows
            // built so far in this call.
            int listsize = endpos + (addSet.size());

            int selectPos = listsize;

            // A full group is only flushed when the next item arrives. The last group is handled
            // after the loop.
            if( readySet.size() == divideCnt)
            {
                UBPhotoAdapterDataSet nextSet = getFourSlotDataSetFolder(readySet,mRealPos,type,mCloudType);

                for( int j = 0; j < readySet.size() ;j ++){
                    // Each item gets [its realPos, its row index, its column]. For example, with
                    // an empty list, seven files fill rows 0 and 1 with three each, and item 6
                    // goes to row 2, column 0.
                    nextSet.getMediaDataFolder(j).setPositionInfo(setPositionInfo(mRealPos+j,selectPos,j));
                }

                addSet.add(nextSet);
                mRealPos      = mRealPos+readySet.size();
                readySet.clear();
            }
            readySet.add(next_data);

        }
        int remainSize = readySet.size();
        if(remainSize > 0) //not divide 일 경우 남아있는 사진을 추가한다.
        {
            // The leftover row takes the next index after every row already added.
            int selectPos = endpos+(addSet.size());
            UBPhotoAdapterDataSet nextSet = getFourSlotDataSetFolder(readySet,mRealPos,type,mCloudType);

            for( int j = 0; j < readySet.size() ;j ++)
            {
                nextSet.getMediaDataFolder(j).setPositionInfo(setPositionInfo(mRealPos+j,selectPos,j));
            }
            addSet.add(nextSet);
            mRealPos = mRealPos+readySet.size();
            readySet.clear();
        }

        mAdapterDataList.addAll(addSet);
        notifyDataSetChanged();
    }
    /**
     * The third element receives the caller's column index j.
     */
    private int[] setPositionInfo( int dataIndex ,int selectPos, int divideCnt){
        int numbercnt = 3;
        int[] posArray=new int[numbercnt];

        posArray[0]= dataIndex;
        posArray[1]= selectPos;
        posArray[2]= divideCnt;

        return posArray;
    }

    /**
     * Callbacks for the screen that owns the list. checkBoxPos receives the column from the
     * clicked view's tag.
     */
    public interface OnListEvent {
        void onItemLongClick(int itemType, int dataPos, View view);

        void onItemClick(int itemType, int dataPos, View view);

        void onCheckedItemClick(int itemType, int dataPos, int groupPos, int checkBoxPos);
    }
}
