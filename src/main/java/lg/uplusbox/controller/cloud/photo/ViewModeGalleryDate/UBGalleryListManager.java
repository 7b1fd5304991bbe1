/*
 * Builds the rows of a photo list grouped by shoot date, keeps their check state, drives a sticky
 * date header and forwards clicks. gallerylistCreate must run first: it creates mAdapterDataList
 * and the UBGalleryListAdapter that renders it, and attaches that adapter to the pull-to-refresh
 * ListView. Each page goes through setGalleryShotDateAttachFileList, which packs up to three
 * same-day items into a type-32 row and puts a type-48 row before the first row of a new day.
 * Items left over from a page wait in pagArryObj for the next page, or for
 * galleryShotDateAdapterDataCreate to flush them. The scroll listener moves the sticky header only
 * for the shot-date cloud type and outside MODE_NONE.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate;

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
import lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.dataset.UBGalleryAdapterDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;

/**
 * 전체보기 관리자
 */
public class UBGalleryListManager<T> extends ArrayAdapter<T> {
    /**
     * PHOTO_LIST_PHOTO_COLUMN is passed to the inner adapter as its column count, and it matches
     * the three items a shot-date row can hold.
     */
    public static final int        PHOTO_LIST_FOLDER_COLUMN       = 1;
    public static final int        PHOTO_LIST_PHOTO_COLUMN        = 3;

    /**
     * Values for mMode. onScroll and the click handler test only whether it is MODE_NONE.
     */
    public static final int        MODE_NONE                      = 0;
    public static final int        MODE_CHECK_ONLY_FILE           = 1;
    public static final int        MODE_CHECK_ALL                 = 2;

    // 뷰타입
    public static final int        MODE_FRAGMENT_SHOT_DATE        = 0;

    /**
     * Debounce window for normal item clicks, in milliseconds, compared against termTime.
     */
    private static final int       INTERVAL_TIME                  = 300;
    public static final float      SCALE_DIVISION_ONE             = 0.8f;
    public static final float      SCALE_DIVISION_TWO             = 2.5f;
    public static final float      MIN_OFFSET_SCALE               = 0.7f;
    public static final float      MAX_OFFSET_SCALE               = 3.0f;

    public static final int        PHOTO_LIST_COLUMN_TWO          = 2;
    public static final int        PHOTO_LIST_COLUMN_THREE        = 3;
    public static final int        PHOTO_LIST_COLUMN_FOUR         = 4;

    private OnListEvent            mListEvent                     = null;

    private Context                mContext                       = null;
    private UBPullToRefreshLayout  mUBPullToRefreshLayout         = null;
    /**
     * Cloud type from the constructor. It is handed to the adapter, and the sticky header and
     * getCheckedList act only when it equals CLOUD_TYPE_GALLERY_SHOTDATE.
     */
    private int                    mCloudType                    = 0;
    // 롱클릭 선택 모드 설정. (파일만 체크, 모두 체크)
    public int                     mMode                         = MODE_NONE;
    /**
     * Created once in galleryinit and bound to the mAdapterDataList instance, so later resets
     * clear that list in place rather than replacing it.
     */
    public UBGalleryListAdapter<UBGalleryAdapterDataSet> mListAdapter;                 // 어댑터 객체
    /**
     * Rows in display order: type-48 date rows and type-32 media rows of up to three items.
     * Indexes into this list are the dataIndex values used by the check methods.
     */
    public ArrayList<UBGalleryAdapterDataSet>            mAdapterDataList;             // 어댑터 데이터 객체
    /**
     * Same-day items that did not yet fill a row at the end of the last page. They are put in
     * front of the next page's items, or emitted as one row by galleryShotDateAdapterDataCreate.
     */
    public ArrayList<UBMsPhotoListShootDateFileInfoSet>  pagArryObj                    = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();

    /**
     * Running count of media items already placed in rows. Each new row records the value as its
     * starting position, then it grows by the row's item count. galleryinit resets it to 0.
     */
    protected int                  mRealPos                      = 0;
    /**
     * Takes mRealPos's value (0) when the object is built.
     */
    protected int                  mCurRealPosition              = mRealPos;
    /**
     * Last scroll state seen by onScrollStateChanged, readable by callers.
     */
    public int                     mCurrentScrollMode            = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Optional listener that gets every scroll callback after the sticky-header handling.
     */
    private AbsListView.OnScrollListener mSubScrollListener                 = null;
    /**
     * Real first visible row from the previous onScroll. Starting at -1 means the first real
     * callback always counts as a change, with a positive direction.
     */
    private int                    previousFirstVisibleItem      = -1;
    /**
     * Signed difference between the current and previous real first visible row. A positive value
     * means moving down the list, a negative one moving up.
     */
    private int                    direction                     = 0;
    /**
     * Index of the nearest type-48 row at or before the real first visible row.
     */
    private int                    actualSection                 = 0;
    /**
     * Header view reused as the convertView each time the adapter builds a section header.
     */
    private View                   mHeaderConvertView            = null;
    /**
     * True while a type-48 row is pushing the current sticky header. resetHeader clears it.
     */
    private boolean                scrollingStart                = false;
    /**
     * Header views measured for the push transition: previous is the one in the panel when
     * measuring starts, next is the one swapped in when scrolling up.
     */
    private View                   next, previous;
    private int                    nextH, prevH;
    /**
     * Set only when previous exists and both heights are positive. The offset formula divides by
     * one of those heights, so it never divides by zero.
     */
    private boolean                doneMeasuring                 = false;
    /**
     * Section whose header was last put in the panel, or -1 to force the next change to rebuild
     * it.
     */
    private int                    lastResetSection              = -1;

    /**
     * Callbacks for the owner of the list. The click handlers fill the arguments from the int[]
     * tag of the clicked view.
     */
    public interface OnListEvent {
        public void onItemClick(int dataIndex, int listIndex, View view);

        public void onItemLongClick(int dataIndex, int listIndex, View view);

        public void onCheckedItemClick(int dataIndex, int listIndex, int realPos, int position);
    }

    /**
     * Keeps the context, the pull-to-refresh layout and the cloud type. Nothing is attached until
     * gallerylistCreate runs.
     */
    public UBGalleryListManager(Context context, UBPullToRefreshLayout listLayout, int type) {
        super(context, 0);
        mContext = context;
        mUBPullToRefreshLayout = listLayout;
        mCloudType = type;
    }

    /**
     * A null list is ignored and leaves everything unchanged. Otherwise this ArrayAdapter's own
     * items are replaced, and then the row model and inner adapter are reset.
     */
    public void gallerylistCreate(ArrayList<T> list) {
        if (null == list) {
            return;
        }
        // clear() and add() on ArrayAdapter may call notifyDataSetChanged, which is overridden
        // below to reach mListAdapter instead.
        clear();
        for (int i = 0; i < list.size(); ++i) {
            super.add(list.get(i));
        }
        // Empties the rows and leftovers only after the plain items are copied. Rows are then
        // built from later pages, not from this list.
        galleryinit(list);
    }

    /**
     * Builds one row of the given item type from the items, with its starting real position and
     * its date string. cloudType is accepted but not read.
     */
    private UBGalleryAdapterDataSet getFourSlotDataSetShotDate(ArrayList<UBMsPhotoListShootDateFileInfoSet> fileInfoSets, int realPos, int type, int cloudType, String date) {
        UBGalleryAdapterDataSet slot = new UBGalleryAdapterDataSet(type);
        slot.addMediaDataShotDate(fileInfoSets);
        slot.setRealPos(realPos);
        slot.setDate(date);
        return slot;
    }

    /**
     * Builds an empty row of the given type that carries only its real position.
     */
    private UBGalleryAdapterDataSet getFourSlotDataSetFolder(ArrayList<UBMsPhotoListFolderFileInfoSet> fileInfoSets, int realPos, int type, int cloudType) {
        UBGalleryAdapterDataSet slot = new UBGalleryAdapterDataSet(type);
        slot.setRealPos(realPos);

        return slot;
    }

    /**
     * Flushes the pending leftover items of pagArryObj as one type-32 row and returns how many
     * items it placed, or 0 if none were pending. It reads mAdapterDataList directly, so
     * gallerylistCreate must have run first.
     */
    public int galleryShotDateAdapterDataCreate() {
        ArrayList<UBGalleryAdapterDataSet> createDataSets = new ArrayList<UBGalleryAdapterDataSet>();
        int curSizeDataSet = mAdapterDataList.size();
        // The last existing row decides whether a new date row is needed: same first eight
        // characters of date, no new header.
        UBGalleryAdapterDataSet lastSet = (curSizeDataSet > 0) ? mAdapterDataList.get(curSizeDataSet - 1) : null;
        int newSetIndex = 0;
        if (pagArryObj.size() > 0) {
            UBGalleryAdapterDataSet slot = getFourSlotDataSetShotDate(pagArryObj, mRealPos, 32, mCloudType, pagArryObj.get(0).getShootDate());
            int dataCnt = pagArryObj.size();
            // The date comparison uses only the first eight characters of the date strings.
            if (lastSet != null && lastSet.getDate().substring(0, 8).equalsIgnoreCase(pagArryObj.get(0).getShootDate().substring(0, 8))) {
                slot.isVisibleDate = false;
            } else {
                slot.isVisibleDate = true;
                newSetIndex += 1;
                // The date row is built from the same items but gets only its first item's
                // position info, with the date row's own index as the row number.
                UBGalleryAdapterDataSet dateSet = getFourSlotDataSetShotDate(pagArryObj, mRealPos, 48, mCloudType, pagArryObj.get(0).getShootDate());
                dateSet.isVisibleDate = true;
                // setPositionInfo packs {real position, row index, index within row}. Here the row
                // index is the date row's own index, curSizeDataSet.
                dateSet.getMediaDataShotDate(0).setPositionInfo(setPositionInfo(mRealPos, curSizeDataSet, 0));
                createDataSets.add(dateSet);
            }
            // Row index is curSizeDataSet plus 1 when a date row was inserted before this row.
            for (int i = 0; i < dataCnt; i++) {
                UBMsPhotoListShootDateFileInfoSet info = slot.getMediaDataShotDate(i);
                info.setPositionInfo(setPositionInfo(mRealPos + i, curSizeDataSet + newSetIndex, i));
            }

            createDataSets.add(slot);
            // Advances the running position past the flushed items, then empties the leftovers so
            // they are not emitted twice.
            mRealPos += pagArryObj.size();
            pagArryObj.clear();
            mAdapterDataList.addAll(createDataSets);
            notifyDataSetChanged();
            return dataCnt;
        }
        return 0;
    }

    /**
     * Merges the old leftovers with the new page and walks the merged items in order. Each run of
     * same-day items is cut into rows of three, and a row is closed early when the day changes.
     * Example: 2 leftover day-A items plus A,B,B,B,B, after a day-A row, gives seven items: A,A,A
     * becomes a row with no header, B,B,B becomes a date row plus a row, and one B is kept. The
     * return is 7 - 1 = 6.
     */
    private int galleryShootDateAdapterDataCreate(ArrayList<UBMsPhotoListShootDateFileInfoSet> receiveDataSet) {
        ArrayList<UBMsPhotoListShootDateFileInfoSet> dataSet = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();
        ArrayList<UBMsPhotoListShootDateFileInfoSet> saveList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();
        ArrayList<UBGalleryAdapterDataSet> createDataSets = new ArrayList<UBGalleryAdapterDataSet>();

        // 새로 들어이온 아이템이 이전에 저장되어 있는 아이템과 멀버 DateSet을 재구성해 준다.
        if (pagArryObj != null && pagArryObj.size() > 0) {
            // The leftovers go first so they join the same-day items at the start of the new page.
            dataSet.addAll(pagArryObj);
            UBLog.d(null, "galleryShootDateAdapterDataCreate pagArryObj.size(): " + pagArryObj.size());
            pagArryObj.clear();
        }
        if (receiveDataSet != null) {
            dataSet.addAll(receiveDataSet);
            UBLog.d(null, "galleryShootDateAdapterDataCreate dataSet.size(): " + dataSet.size());
            UBLog.d(null, "galleryShootDateAdapterDataCreate receiveDataSet.size(): " + receiveDataSet.size());
        }

        // Row index where this call's first new row will land, counted before anything is added.
        int curSizeDataSet = mAdapterDataList.size();
        int dataCnt = dataSet.size();
        UBLog.d(null, "galleryShootDateAdapterDataCreate datacnt: " + dataCnt);

        UBGalleryAdapterDataSet lastSet = (curSizeDataSet > 0) ? mAdapterDataList.get(curSizeDataSet - 1) : null;

        for (int i = 0; i < dataCnt; i++) {
            // The previous item is the one before in this batch. For the first item it is the last
            // item of the last existing row, or the item itself when there are no rows, so the
            // first item always counts as the same day.
            UBMsPhotoListShootDateFileInfoSet prevInfo = (i > 0) ? dataSet.get(i - 1) : (lastSet == null ? dataSet.get(0) : lastSet.getMediaDataShotDate().get(lastSet.getMediaDataShotDate().size() - 1));
            UBMsPhotoListShootDateFileInfoSet currInfo = dataSet.get(i);

            // Date Set 구성에 필요한 새 stampdate 일 때 처리해야하는 부분.
            if (currInfo.getShootDate().substring(0, 8).equals(prevInfo.getShootDate().substring(0, 8))) {
                // A same-day item only joins the pending group. A row is emitted once three have
                // built up.
                saveList.add(currInfo);
                // 같은 날짜로 3개가 모이면 슬롯을 만든다.
                if (saveList.size() == 3) {
                    // Index the next row will get once appended: the rows already in the list plus
                    // the rows made earlier in this call.
                    int curDataSetCnt = mAdapterDataList.size() + createDataSets.size();
                    int newSetIndex = 0;

                    UBGalleryAdapterDataSet slotShotDate = getFourSlotDataSetShotDate(saveList, mRealPos, 32, mCloudType, saveList.get(0).getShootDate());
                    // Only a new first-eight-character date gets a type-48 row before the media
                    // row. Continuing a day from an earlier row does not.
                    if (lastSet != null && lastSet.getDate().substring(0, 8).equalsIgnoreCase(saveList.get(0).getShootDate().substring(0, 8))) {
                        slotShotDate.isVisibleDate = false;
                    } else {
                        slotShotDate.isVisibleDate = true;
                        UBGalleryAdapterDataSet slotShotHeadDate = getFourSlotDataSetShotDate(saveList, mRealPos, 48, mCloudType, saveList.get(0).getShootDate());
                        slotShotHeadDate.isVisibleDate = true;
                        newSetIndex += 1;
                        slotShotHeadDate.getMediaDataShotDate(0).setPositionInfo(setPositionInfo(mRealPos, curDataSetCnt, 0));
                        createDataSets.add(slotShotHeadDate);
                    }
                    // The row always holds exactly three items here, so j runs over all three.
                    for (int j = 0; j < 3; j++) {
                        UBMsPhotoListShootDateFileInfoSet info = slotShotDate.getMediaDataShotDate(j);
                        info.setPositionInfo(setPositionInfo(mRealPos + j, curDataSetCnt + newSetIndex, j));
                    }
                    createDataSets.add(slotShotDate);
                    mRealPos += saveList.size();
                    saveList.clear();

                    // The new row becomes the reference for the next header decision, so later
                    // rows of the same day get no header.
                    lastSet = slotShotDate;
                }
            } else {
                // A day change closes the pending group (one or two items) as a short row before
                // the new item starts the next group.
                int saveCnt = saveList.size();
                if (saveCnt > 0) {
                    int curDataSetCnt = mAdapterDataList.size() + createDataSets.size();
                    int newSetIndex = 0;

                    UBGalleryAdapterDataSet slotShotDate = getFourSlotDataSetShotDate(saveList, mRealPos, 32, mCloudType, saveList.get(0).getShootDate());
                    if (lastSet != null && lastSet.getDate().substring(0, 8).equalsIgnoreCase(saveList.get(0).getShootDate().substring(0, 8))) {
                        slotShotDate.isVisibleDate = false;
                    } else {
                        slotShotDate.isVisibleDate = true;
                        UBGalleryAdapterDataSet slotShotHeadDate = getFourSlotDataSetShotDate(saveList, mRealPos, 48, mCloudType, saveList.get(0).getShootDate());
                        slotShotHeadDate.isVisibleDate = true;
                        newSetIndex += 1;
                        slotShotHeadDate.getMediaDataShotDate(0).setPositionInfo(setPositionInfo(mRealPos, curDataSetCnt, 0));
                        createDataSets.add(slotShotHeadDate);
                    }
                    for (int j = 0; j < saveCnt; j++) {
                        UBMsPhotoListShootDateFileInfoSet info = slotShotDate.getMediaDataShotDate(j);
                        info.setPositionInfo(setPositionInfo(mRealPos + j, curDataSetCnt + newSetIndex, j));
                    }
                    createDataSets.add(slotShotDate);
                    mRealPos += saveList.size();
                    saveList.clear();

                    lastSet = slotShotDate;
                }
                // The item of the new day starts the next group, whether or not a row was just
                // closed.
                saveList.add(currInfo);
            }

        }

        // New rows are appended in one go after the loop, so the indexes computed from
        // createDataSets stay valid.
        mAdapterDataList.addAll(createDataSets);
        notifyDataSetChanged();

        // A partial group (fewer than three) is held back, because the next page may still add
        // items of the same day to it.
        if (saveList.size() > 0) {
            pagArryObj.clear();
            pagArryObj.addAll(saveList);
        }

        UBLog.d(null, "galleryShootDateAdapterDataCreate datacnt: " + dataCnt + " pagArryObj.size(): " + pagArryObj.size());

        // Items placed in rows by this call, counting the prior leftovers that got placed and
        // excluding the ones held back.
        return dataCnt - pagArryObj.size();
    }

    /**
     * Adds one page of items. It returns 0 without touching the list if gallerylistCreate has not
     * yet created the row list.
     */
    public int setGalleryShotDateAttachFileList(ArrayList<UBMsPhotoListShootDateFileInfoSet> fileSet) {
        if (mAdapterDataList != null) {
            return galleryShootDateAdapterDataCreate(fileSet);
        }
        return 0;
    }

    /**
     * Clears the rows, leftovers and running position, detaches the adapter, and on the first call
     * builds the inner adapter with its column count, cloud type and click listeners. It then
     * reattaches the adapter to the refreshable ListView with fast scroll and the scroll listener,
     * and leaves selection mode.
     */
    private void galleryinit(ArrayList<T> list) {
        if (mAdapterDataList == null) {
            mAdapterDataList = new ArrayList<UBGalleryAdapterDataSet>();
        }
        // The list is cleared rather than replaced, because mListAdapter keeps a reference to this
        // exact instance.
        mAdapterDataList.clear();
        pagArryObj.clear();
        mRealPos = 0;
        // Detaching first means the ListView does not keep the old adapter state while the rows
        // are reset.
        if (mUBPullToRefreshLayout != null) {
            mUBPullToRefreshLayout.setAdapter(null);
        }

        if (mListAdapter == null) {
            mListAdapter = new UBGalleryListAdapter<UBGalleryAdapterDataSet>(this, mContext, 0, mAdapterDataList);
            mListAdapter.setListColumn(PHOTO_LIST_PHOTO_COLUMN);
            mListAdapter.setCloudType(mCloudType);
            mListAdapter.setOnItemClickListener(mItemClickEvent);
            mListAdapter.setOnItemLongClickListener(mItemLongClickEvent);
        }

        ListView realList = null;
        if (mUBPullToRefreshLayout != null) {
            realList = mUBPullToRefreshLayout.getRefreshableView();
            if (realList != null) {
                realList.setAdapter(mListAdapter);
                realList.setFastScrollEnabled(true);
                mUBPullToRefreshLayout.setOnScrollListener(mOnScrollListener);
                realList.setClipToPadding(false);
            }
        }
        // Any earlier long-click selection mode ends after a reset.
        mMode = MODE_NONE;
    }

    /**
     * Switches the ListView's top padding between the common_70px dimension and zero, keeping
     * clipToPadding off in both cases. It needs a non-null pull-to-refresh layout.
     */
    public void setListViewTopPadding(boolean bShow) {
        ListView realList = mUBPullToRefreshLayout.getRefreshableView();
        if (realList != null) {
            if (bShow) {
                realList.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
                realList.setClipToPadding(false);
            } else {
                realList.setPadding(0, 0, 0, 0);
                realList.setClipToPadding(false);
            }
        }
    }

    /**
     * Redirects change notifications to the inner adapter that actually renders mAdapterDataList.
     * Before galleryinit runs there is nothing to notify.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        super.setNotifyOnChange(notifyOnChange);
    }

    public void setOnListEvent(OnListEvent listener) {
        mListEvent = listener;
    }

    public void setSubScrollListener(AbsListView.OnScrollListener listener) {
        mSubScrollListener = listener;
    }

    /**
     * Flips one item's check bit without refreshing the list and returns the new state.
     */
    public boolean checkToggle(int dataIndex, int listIndex) {
        boolean isChecked = !isChecked(dataIndex, listIndex);
        check(dataIndex, listIndex, isChecked, false);
        return isChecked;
    }

    /**
     * dataIndex picks the row in mAdapterDataList, and listIndex picks the item within that row.
     */
    public boolean isChecked(int dataIndex, int listIndex) {
        return mAdapterDataList.get(dataIndex).isChecked(listIndex);
    }

    /**
     * Refreshes the list only when notify is true, so callers can batch several changes.
     */
    public void check(int dataIndex, int listIndex, boolean isChecked, boolean notify) {
        mAdapterDataList.get(dataIndex).setChecked(listIndex, isChecked);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every item's check bit in all rows, then refreshes once.
     */
    public void checkAllShotDate(boolean isChecked) {
        int size = mAdapterDataList.size();
        for (int i = 0; i < size; i++) {
            int len = mAdapterDataList.get(i).getDataCountShotDate();
            for (int j = 0; j < len; j++) {
                mAdapterDataList.get(i).setChecked(j, isChecked);
                // When clearing, each row's whole-day flag is also cleared. When checking, those
                // flags are left as they are.
                if (!isChecked)
                    mAdapterDataList.get(i).isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    // 실제 해당 index의 리스트 포지션을 가져옴
    public int getListRealPos(int dataIndex) {
        return mAdapterDataList.get(dataIndex).getRealPos();
    }

    /**
     * Updates the whole-day flag on the first row of the day that contains position. A day here is
     * a run of rows with an equal date string. Example: rows 4 to 7 share a date and position is
     * 6. The backward scan checks rows 6, 5, 4 and stops at 3, so scanpos is 4. If valueChanged is
     * true and all checked so far, rows 6 and 7 are checked too, stopping at 8. Row 4's flag then
     * becomes whether every bit was set.
     */
    public void setCheckboxAuto(int position, boolean valueChanged) {
        String curYYMMDD = mAdapterDataList.get(position).date;
        int scanpos = position;
        boolean isAllChecked = true;
        if (scanpos >= 0) {
            // The backward scan stops at the first row with a different date, so scanpos becomes
            // the first row of the run, or 0 if the run reaches the top.
            for (int i = position; i >= 0; --i) {
                UBGalleryAdapterDataSet descSet = mAdapterDataList.get(i);
                if (!curYYMMDD.equalsIgnoreCase(descSet.date)) {
                    scanpos = i + 1;
                    break;
                }
                if (isAllChecked) {
                    for (int j = 0; j < descSet.mCheckArray.size(); j++) {
                        if (descSet.mCheckArray.get(j) == false) {
                            isAllChecked = false;
                            break;
                        }
                    }
                }
                if (i == 0) {
                    scanpos = 0;
                }
            }
        }

        // The flag is written on the first row of the run.
        UBGalleryAdapterDataSet curSet = mAdapterDataList.get(scanpos);
        // The forward part of the run is inspected only when a value just changed and everything
        // up to position is checked. Otherwise the backward result alone is stored.
        if (valueChanged && isAllChecked == true) {
            for (int i = position; i < mAdapterDataList.size(); i++) {
                if (isAllChecked) {
                    UBGalleryAdapterDataSet descSet = mAdapterDataList.get(i);
                    if (!curYYMMDD.equalsIgnoreCase(descSet.date)) {
                        break;
                    }
                    for (int j = 0; j < descSet.mCheckArray.size(); j++) {
                        if (descSet.mCheckArray.get(j) == false) {
                            isAllChecked = false;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }

            curSet.isChecked = isAllChecked;
        } else {
            // 체크박스를 해지 하면서.
            curSet.isChecked = isAllChecked;
        }
    }

    /**
     * Same flag update as setCheckboxAuto, but a day is bounded by type-48 rows instead of date
     * strings. The nearest type-48 row at or before position gets the flag, and that row's own
     * check bits are not inspected.
     */
    public void setCheckboxAutoStickyHead(int position, boolean valueChanged) {
        String curYYMMDD = mAdapterDataList.get(position).date;
        int scanpos = position;
        boolean isAllChecked = true;
        if (scanpos >= 0) {
            // The scan stops on the type-48 row before reading its check bits, so only media rows
            // decide the result.
            for (int i = position; i >= 0; --i) {
                UBGalleryAdapterDataSet descSet = mAdapterDataList.get(i);
                if (descSet.getItemType() == 48) {
                    scanpos = i;
                    break;
                }
                if (isAllChecked) {
                    for (int j = 0; j < descSet.mCheckArray.size(); j++) {
                        if (descSet.mCheckArray.get(j) == false) {
                            isAllChecked = false;
                            break;
                        }
                    }
                }
                if (i == 0) {
                    scanpos = 0;
                }
            }
        }

        UBGalleryAdapterDataSet curSet = mAdapterDataList.get(scanpos);
        // The forward scan stops at the next type-48 row, which starts the following day.
        if (valueChanged && isAllChecked == true) {
            for (int i = position; i < mAdapterDataList.size(); i++) {
                if (isAllChecked) {
                    UBGalleryAdapterDataSet descSet = mAdapterDataList.get(i);
                    if (descSet.getItemType() == 48) {
                        break;
                    }
                    for (int j = 0; j < descSet.mCheckArray.size(); j++) {
                        if (descSet.mCheckArray.get(j) == false) {
                            isAllChecked = false;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }

            curSet.isChecked = isAllChecked;
        } else {
            // 체크박스를 해지 하면서.
            curSet.isChecked = isAllChecked;
        }
    }

    /**
     * 날자 전체 선택 체크 처리 함수.
     *
     * @param checkIndex 체크가 되어야 하는 시점의 인덱스
     * @return 체크 해야하는 최종값
     */
    public boolean checkAllOneDay(int checkIndex) {
        // Toggles the whole-day flag on the row at checkIndex and applies the new value to every
        // item from that row onward. It stops at the first row that shows a date different from
        // the starting row's. It returns the new flag.
        int listsize = mAdapterDataList.size();
        UBGalleryAdapterDataSet checkedSet = mAdapterDataList.get(checkIndex);
        String strDate = checkedSet.date;

        // 기존 보간 전체 체크에 대해서 Inverse value
        checkedSet.isChecked = !checkedSet.isChecked;

        int dataSizeShotDate = 0;
        // The row at checkIndex is included, so its own items change too.
        for (int pos = checkIndex; pos < listsize; ++pos) {
            UBGalleryAdapterDataSet curset = mAdapterDataList.get(pos);
            if (curset == null) {
                break;
            }

            // Rows that show no date are continuations of the day and are always included,
            // whatever their date string.
            if (curset.isVisibleDate && !curset.date.equalsIgnoreCase(strDate)) {
                break;
            }
            dataSizeShotDate = mAdapterDataList.get(pos).getDataCountShotDate();

            for (int j = 0; j < dataSizeShotDate; j++) {
                if (checkedSet.isChecked) {
                    boolean isSelected = isChecked(pos, j);
                }
                mAdapterDataList.get(pos).setChecked(j, checkedSet.isChecked);
            }
        }
        notifyDataSetChanged();
        return checkedSet.isChecked;
    }

    /**
     * 날자 전체 선택 체크 처리 함수.
     *
     * @param checkIndex 체크가 되어야 하는 시점의 인덱스
     * @return 체크 해야하는 최종값
     */
    public boolean checkAllOneDayStickyHead(int checkIndex) {
        // Toggles the flag on the row at checkIndex, normally a type-48 row, and applies the new
        // value to every item after it up to the next type-48 row or the end of the list.
        int listsize = mAdapterDataList.size();
        UBGalleryAdapterDataSet checkedSet = mAdapterDataList.get(checkIndex);
        String strDate = checkedSet.date;

        // 기존 보간 전체 체크에 대해서 Inverse value
        checkedSet.isChecked = !checkedSet.isChecked;

        int dataSizeShotDate = 0;
        // The walk starts after checkIndex, so the header row's own check bits are never changed.
        for (int pos = checkIndex + 1; pos < listsize; ++pos) {
            UBGalleryAdapterDataSet curset = mAdapterDataList.get(pos);
            if (curset == null) {
                break;
            }

            // The next type-48 row marks the start of the following day.
            if (curset.getItemType() == 48) {
                break;
            }
            dataSizeShotDate = mAdapterDataList.get(pos).getDataCountShotDate();

            for (int j = 0; j < dataSizeShotDate; j++) {
                if (checkedSet.isChecked) {
                    boolean isSelected = isChecked(pos, j);
                }
                mAdapterDataList.get(pos).setChecked(j, checkedSet.isChecked);
            }
        }
        notifyDataSetChanged();
        return checkedSet.isChecked;
    }

    /**
     * Reads the whole-day flag stored on a row by the methods above.
     */
    public boolean curOneDayChecked(int checkIndex) {
        return mAdapterDataList.get(checkIndex).isChecked;
    }

    /**
     * 날자 전체 선택 체크 처리 함수. 선택의 경우 최대 maxCount 개까지만 체크한다.
     *
     * @param checkIndex 체크가 되어야 하는 시점의 인덱스
     * @param maxCount 새로 체크할 수 있는 최대 갯수
     * @return 체크 해야하는 최종값
     */
    public boolean checkAllOneDayStickyHead(int checkIndex, int maxCount) {
        // Like checkAllOneDayStickyHead(int), but when checking it sets at most maxCount items
        // that were not checked yet. Items already checked do not count toward the cap. When
        // clearing it clears the whole section with no cap.
        int listsize = mAdapterDataList.size();
        UBGalleryAdapterDataSet checkedSet = mAdapterDataList.get(checkIndex);
        String strDate = checkedSet.date;

        int dataSizeShotDate = 0;
        int checkedCount = 0;

        // The target state is the inverse of the header's current flag. The flag is written only
        // when the walk reaches a boundary.
        boolean toBeChecked = !checkedSet.isChecked;

        // The loop runs one step past the last index so reaching the end of the list also commits
        // the flag.
        for (int pos = checkIndex + 1; pos <= listsize; ++pos) {
            // mAdapterDataList.size() 와 비교해서 넘어가는 경우 (끝에 도달한 경우)
            if (pos < listsize) {
                UBGalleryAdapterDataSet curset = mAdapterDataList.get(pos);
                if (curset == null) {
                    checkedSet.isChecked = toBeChecked; // 오류 (null) 처리
                    break;
                }

                if (curset.getItemType() == 48) {
                    checkedSet.isChecked = toBeChecked;
                    break;
                }
            } else if (pos == listsize) {
                // 루프의 마지막 인덱스에 도달한지 여부
                checkedSet.isChecked = toBeChecked;
                break;
            }

            // 아래에서 체크 방향이면 체크 갯수 파악
            // 해제 방향이면 체크 해제만 한다.
            if (toBeChecked && checkedCount >= maxCount) {
                // The cap is tested after the boundary checks. If the cap was reached inside the
                // previous row, the walk stops here without writing the header flag, and the
                // method still returns toBeChecked.
                break;
            }

            dataSizeShotDate = mAdapterDataList.get(pos).getDataCountShotDate();
            for (int j = 0; j < dataSizeShotDate; j++) {
                // Example with maxCount 2 and a row of three unchecked items followed by a type-48
                // row: two items are checked, the third hits the cap, and the next step meets the
                // boundary and sets the flag.
                if (toBeChecked && !isChecked(pos, j)) {
                    if (checkedCount >= maxCount) {
                        break;
                    }
                    checkedCount++;
                    mAdapterDataList.get(pos).setChecked(j, toBeChecked);
                } else if (!toBeChecked) {
                    mAdapterDataList.get(pos).setChecked(j, toBeChecked);
                }
            }
        }

        notifyDataSetChanged();
        return toBeChecked;
    }

    /**
     * Collects the media items whose check bit is set, in row order and then item order. Only the
     * shot-date cloud type produces entries, so any other type gives an empty list. Each entry is
     * cast unchecked to T.
     */
    public ArrayList<T> getCheckedList(int cloudType) {
        ArrayList<T> out = new ArrayList<T>();
        int listsize = mAdapterDataList.size();
        for (int i = 0; i < listsize; i++) {
            int currnetSize = mAdapterDataList.get(i).mCheckArray.size();
            for (int j = 0; j < currnetSize; j++) {
                if (mAdapterDataList.get(i).mCheckArray.get(j) == true) {
                    if (cloudType == UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE) {
                        out.add((T) mAdapterDataList.get(i).getMediaDataShotDate(j));
                    }
                }
            }
        }
        return out;
    }

    // *********************************************************************************************
    // Private Methods
    // *********************************************************************************************
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        // Handles the sticky date header only for shot-date lists in a selection mode. Every
        // scroll event is then passed on to mSubScrollListener.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (mCloudType == UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE) {
                if (mMode != MODE_NONE) {
                    RelativeLayout sectionPanel = mUBPullToRefreshLayout.mStickyHeader;
                    if (sectionPanel == null) {
                        return;
                    }

                    // The row lying under the bottom edge of the sticky panel, not the ListView's
                    // first visible row.
                    int realfirstVisibleItem = getRealFirstVisibleItem(firstVisibleItem, visibleItemCount);

                    UBLog.d(null, "headlist realFirstVisibleItem: " + realfirstVisibleItem);
                    // At the very top with an empty panel, the first section's header is shown
                    // immediately.
                    if (visibleItemCount > 0 && firstVisibleItem == 0 && sectionPanel.getChildAt(0) == null) {
                        addSectionHeader(0);
                        lastResetSection = 0;
                    }

                    // Section bookkeeping runs only when the row under the panel changes.
                    // direction records how far and which way it moved.
                    if (totalItemCount > 0 && previousFirstVisibleItem != realfirstVisibleItem) {
                        direction = realfirstVisibleItem - previousFirstVisibleItem;
                        // Searches upward for the type-48 row that owns the current position.
                        for (int i = realfirstVisibleItem; i >= 0; i--) {
                            if (mAdapterDataList.get(i).getItemType() == 48) {
                                actualSection = i;
                                UBLog.d(null, "actualSection: " + actualSection);
                                break;
                            }
                        }

                        // A type-48 row reaching the panel's bottom edge starts a push transition.
                        // Otherwise the panel is rebuilt only if its section changed.
                        if (mListAdapter.getItem(realfirstVisibleItem).getItemType() == 48 && firstVisibleItem > 0) {
                            startScrolling();
                        } else if (lastResetSection != actualSection) {
                            resetHeader(actualSection);
                        }

                        previousFirstVisibleItem = realfirstVisibleItem;
                    }

                    if (scrollingStart) {
                        // scrolled is the top of the real first row within the ListView's
                        // children. It is 0 when that row is the ListView's first visible row.
                        int scrolled = (realfirstVisibleItem < firstVisibleItem) ? 0 : mUBPullToRefreshLayout.getRefreshableView().getChildAt(realfirstVisibleItem - firstVisibleItem).getTop();
                        // Measuring is retried on each callback until both header heights are
                        // known.
                        if (!doneMeasuring) {
                            setMeasurements(realfirstVisibleItem, firstVisibleItem);
                        }
                        int newOffset = 0;
                        if (doneMeasuring) {
                            // delta is prevH when moving down and nextH when moving up, and
                            // doneMeasuring guarantees it is positive. Example moving down with
                            // nextH 60, prevH 40, scrolled -20: newOffset = 60 + (40 - 60) * 1 *
                            // 20 / 40 = 50, using integer division.
                            int delta = direction < 0 ? nextH : prevH;
                            newOffset = direction > 0 ? nextH : prevH;
                            newOffset += (prevH - nextH) * direction * Math.abs(scrolled) / delta;
                        }

                        UBLog.d(null, "headlist doneMeasuring: " + doneMeasuring + " Math.abs(scrolled): " + Math.abs(scrolled));
                        UBLog.d(null, "headlist prevH: " + prevH + " nextH: " + nextH + " direction: " + direction);

                        // Shifts the panel content up by how far scrolled has gone past
                        // -newOffset. With scrolled -20 and newOffset 50 that is 70 pixels.
                        sectionPanel.scrollTo(0, -Math.min(0, scrolled - newOffset));
                        // The panel height and the header's top margin are updated only when the
                        // computed offset differs from the current height, which avoids a layout
                        // request on every frame.
                        if (doneMeasuring && newOffset != sectionPanel.getLayoutParams().height) {
                            if (next == null) {
                                UBLog.d(null, "next null");
                            }
                            if (previous == null) {
                                UBLog.d(null, "previous null");
                            }

                            // The header that moves is next when scrolling up and previous when
                            // scrolling down. Its top margin is newOffset minus its layout-params
                            // height.
                            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) (direction < 0 ? next : previous).getLayoutParams();
                            lparams.topMargin = newOffset - lparams.height;
                            sectionPanel.getLayoutParams().height = newOffset;
                            sectionPanel.requestLayout();
                        }
                    }
                }
            }
            if (mSubScrollListener != null) {
                mSubScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }

        // Records the scroll state and forwards it. The sticky header does not use it.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollMode) {
            mCurrentScrollMode = scrollMode;
            if (mSubScrollListener != null) {
                mSubScrollListener.onScrollStateChanged(view, scrollMode);
            }
        }
    };

    /**
     * Time of the last accepted normal click, for the INTERVAL_TIME debounce.
     */
    private long   termTime            = 0;
    /**
     * The tag of a clicked view holds {item type, row index, index within row, real position}.
     * Types 1 and 2 in a selection mode, and type 3 always, go to onCheckedItemClick with the four
     * tag values in tag order. Anything else becomes a debounced onItemClick.
     */
    private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 클릭 이벤트 처리.
            int[] tag = (int[]) view.getTag();
            // Views without a tag are ignored.
            if (tag == null) {
                return;
            }
            int listItemType = tag[0];
            int dataIndex = tag[1];
            int listIndex = tag[2];
            int realPos = tag[3];

            if (listItemType == 2) {
                if (mMode != UBGalleryListManager.MODE_NONE) {
                    mListEvent.onCheckedItemClick(listItemType, dataIndex, listIndex, realPos);
                    return;
                }
            } else if (listItemType == 1) {
                if (mMode != UBGalleryListManager.MODE_NONE) {
                    mListEvent.onCheckedItemClick(listItemType, dataIndex, listIndex, realPos);
                    return;
                }
            } else if (listItemType == 3) {
                // Type 3 goes to onCheckedItemClick whatever the mode.
                mListEvent.onCheckedItemClick(listItemType, dataIndex, listIndex, realPos);
                return;
            }

            // A normal click is dropped when no listener is set or the row index is negative.
            if (mListEvent == null || dataIndex < 0) {
                return;
            }

            // 0.3초 동안은 중복 클릭 방지.
            long term = System.currentTimeMillis() - termTime;
            // Clicks closer than INTERVAL_TIME to the last accepted one are dropped, and rejected
            // clicks do not restart the window.
            if (term < INTERVAL_TIME) {
                return;
            }
            termTime = System.currentTimeMillis();

            mListEvent.onItemClick(listItemType, dataIndex, view);
        }
    };

    /**
     * Passes the item type and row index from the tag to onItemLongClick.
     */
    private View.OnLongClickListener mItemLongClickEvent = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int[] tag = (int[]) view.getTag();
            if (tag == null) {
                return true;
            }
            // 롱클릭 이벤트
            if (mListEvent != null) {
                mListEvent.onItemLongClick(tag[0], tag[1], view);
            }
            // Always returns true, consuming the long press, including for views without a tag.
            return true;
        }
    };

    // STICKY HEADER
    private void addSectionHeader(int sectionPosition) {

        // Does nothing when there is no panel or the adapter has no rows.
        RelativeLayout sectionPanel = mUBPullToRefreshLayout.mStickyHeader;
        if (sectionPanel != null) {
            // The panel holds one header at index 0, so the old one is removed before the new one
            // is added.
            if (mListAdapter.getCount() > 0) {
                if (sectionPanel.getChildAt(0) != null) {
                    sectionPanel.removeViewAt(0);
                }
                // The adapter builds the header for the row at sectionPosition, reusing the
                // previous view when it can.
                mHeaderConvertView = mListAdapter.getSectionHeaderView(sectionPosition, mHeaderConvertView, null);
                mHeaderConvertView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

                // Measures at exactly the panel's width with unlimited height, so the panel can be
                // sized to the header before layout happens.
                mHeaderConvertView.measure(View.MeasureSpec.makeMeasureSpec(sectionPanel.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                sectionPanel.getLayoutParams().height = mHeaderConvertView.getMeasuredHeight();
                sectionPanel.scrollTo(0, 0);
                sectionPanel.addView(mHeaderConvertView, 0);
            }

        }
    }

    /**
     * Returns -1 when nothing is visible. Otherwise it adds up child heights from the first
     * child's top until the sum reaches the panel height. Example: first child top -10, children
     * 50 tall, panel 60: the first two children are counted, so the result is firstVisible + 1,
     * the row spanning the panel's bottom edge. If the first top is already at or below the panel
     * height, the result is the first visible row.
     */
    private int getRealFirstVisibleItem(int currentFirstVisibleItem, int currentVisibleItemCount) {

        if (currentVisibleItemCount == 0)
            return -1;

        // 현재 섹션의 높이를 구한다.
        int depth = 0;
        // Starts from the first child's top, which is zero or negative when it is partly scrolled
        // off.
        int top = mUBPullToRefreshLayout.getRefreshableView().getChildAt(0).getTop();
        while (depth < currentVisibleItemCount && top < mUBPullToRefreshLayout.mStickyHeader.getHeight()) {
            View child = mUBPullToRefreshLayout.getRefreshableView().getChildAt(depth);
            top += child.getHeight();
            depth++;
        }
        // 현재 섹션의 높이 구하기 끝.

        int realfirstvisibleItem = Math.max(currentFirstVisibleItem, depth + currentFirstVisibleItem - 1);
        // The max keeps the result at or after the ListView's own first visible row when depth is
        // 0.
        return realfirstvisibleItem;
    }

    /**
     * Records the header heights needed for the push transition. It sets doneMeasuring only once
     * both heights are positive and a previous header exists.
     */
    private void setMeasurements(int firstVisibleItem, int currentFirstVisibleItem) {

        // Moving down, the incoming height is that of the type-48 row now under the panel, or 0 if
        // that row is not among the visible children.
        if (direction > 0) {
            nextH = firstVisibleItem < currentFirstVisibleItem ? 0 : mUBPullToRefreshLayout.getRefreshableView().getChildAt(firstVisibleItem - currentFirstVisibleItem).getMeasuredHeight();
        }

        // The header currently in the panel is the outgoing one. Without a child, the panel's own
        // height is used.
        previous = mUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
        prevH = previous != null ? previous.getMeasuredHeight() : mUBPullToRefreshLayout.mStickyHeader.getHeight();

        if (direction < 0) {
            UBLog.d(null, "setMeasurements() lastResetSection: " + lastResetSection + " actualSection - 1: " + (actualSection - 1));
            // Moving up, the header of the section before actualSection goes into the panel unless
            // it is already there. The search goes down to row 1 and falls back to 0.
            if (lastResetSection != actualSection - 1) {
                int sectionPosition = 0;
                for (int i = actualSection - 1; i > 0; i--) {
                    if (mAdapterDataList.get(i).getItemType() == 48) {
                        sectionPosition = i;
                        break;
                    }
                }
                addSectionHeader(sectionPosition);
                next = mUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
                UBLog.d(null, "setMeasurements() next: " + next);
            }
            nextH = mUBPullToRefreshLayout.mStickyHeader.getChildCount() > 0 ? mUBPullToRefreshLayout.mStickyHeader.getChildAt(0).getMeasuredHeight() : 0;
            // Scrolls the newly swapped-in header out of view by the old header's height, so it
            // can slide back in as scrolling continues.
            mUBPullToRefreshLayout.mStickyHeader.scrollTo(0, prevH);
        }

        doneMeasuring = (previous != null && prevH > 0 && nextH > 0);
    }

    /**
     * Starts a push transition: forces new measurements and clears lastResetSection so the next
     * non-push change rebuilds the header.
     */
    private void startScrolling() {
        scrollingStart = true;
        doneMeasuring = false;
        lastResetSection = -1;
    }

    /**
     * Lets the adapter refresh the current header view, for example its check state, without
     * rebuilding the panel.
     */
    public void updateHeader() {
        mHeaderConvertView = mListAdapter.updateHead(mHeaderConvertView);
        mUBPullToRefreshLayout.mStickyHeader.requestLayout();
    }

    /**
     * Ends any push transition and shows the header for sectionPosition. Failures are printed and
     * leave lastResetSection unchanged, so the next section change tries again.
     */
    public void resetHeader(int sectionPosition) {

        try {
            scrollingStart = false;
            addSectionHeader(sectionPosition);
            mUBPullToRefreshLayout.mStickyHeader.requestLayout();
            lastResetSection = sectionPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs {real position, row index, index within row} into the array each media item stores as
     * its position info.
     */
    private int[] setPositionInfo(int realPos, int size, int index) {
        return new int[] { realPos, size, index };
    }
}
