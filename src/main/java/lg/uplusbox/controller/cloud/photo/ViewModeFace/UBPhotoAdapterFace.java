/*
 * Builds the rows of a grid-style photo list grouped by face. Each list item is one
 * UBPhotoDataSetFace, and its mItemType picks one of three row layouts: a row of face-cluster
 * tiles, a row of photo tiles, or a date header with a check box in select mode. Tile rows hold
 * mListColumn square tiles of side mbDivideHeight, and a recycled row is reused only when its id
 * and tile count both match. Every clickable view carries an int[4] tag of click type, real
 * position, list position and column, which the shared listeners unpack and pass to the
 * OnPhotoListItemClickFace set through setOnItemClickListener. That listener is called without a
 * null check, so it must be set before any tap.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFace;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoAdapterBased;

public class UBPhotoAdapterFace<T> extends UBPhotoAdapterBased<T> {
    /**
     * Values stored in UBPhotoDataSetFace.mItemType; getItemViewType maps them to the view types
     * 0, 2 and 1 in that order.
     */
    public static final int ITEM_TYPE_FILE_KEY = 0x10;

    public static final int ITEM_TYPE_FILE_DETAIL = 0x20;

    public static final int ITEM_TYPE_HEAD_DATE = 0x30;

    /**
     * Click types carried as the first tag entry; this adapter itself only tags views with
     * CLICK_TYPE_FILE and CLICK_TYPE_CHECK_BOX.
     */
    public static final int CLICK_TYPE_FOLDER = 1;

    public static final int CLICK_TYPE_FILE = 2;

    public static final int CLICK_TYPE_CHECK_BOX = 3;

    public static final int CLICK_TYPE_FOLDER_MORE = 4;

    public OnPhotoListItemClickFace mOnPhotoListItemClickFace;

    /**
     * Shared by every tile and header check box; the tag built by getViewClickInfo tells the
     * callback which item and column was hit.
     */
    private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            int[] tagData = (int[]) view.getTag();
            if (tagData == null)
                return;

            int clickType = tagData[0];
            int realPos = tagData[1];
            int listPos = tagData[2];
            int column = tagData[3];

            mOnPhotoListItemClickFace.OnClickListener(view, clickType, realPos, listPos, column);
        }
    };

    private View.OnLongClickListener mItemLongClickEvent = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            int[] tagData = (int[]) view.getTag();
            // Returns true even for an untagged view, so the long press is consumed either way.
            if (tagData == null)
                return true;

            int clickType = tagData[0];
            int realPos = tagData[1];
            int listPos = tagData[2];
            int column = tagData[3];

            mOnPhotoListItemClickFace.OnLongClickListener(view, clickType, realPos, listPos, column);
            return true;
        }
    };

    /**
     * Child views of one face tile; a key row keeps one holder per column in a List stored as the
     * row's tag.
     */
    public class UBPhotoFaceViewHolder {
        public View mSelfView;

        public ImageView mBackground;

        public ImageView mThumbnail;

        public ImageView mBtnCheckIcon;

        public TextView mFaceTitle;

        public TextView mFaceMoreCnt;

        public LinearLayout mBorder;

    }

    public UBPhotoFaceViewHolder newUBPhotoFaceViewHolder(View view) {
        UBPhotoFaceViewHolder viewHolder = new UBPhotoFaceViewHolder();
        viewHolder.mSelfView = view;
        viewHolder.mBackground = (ImageView) view.findViewById(R.id.file_background);
        viewHolder.mThumbnail = (ImageView) view.findViewById(R.id.file_thumb);
        viewHolder.mBtnCheckIcon = (ImageView) view.findViewById(R.id.btn_check);
        viewHolder.mFaceTitle = (TextView) view.findViewById(R.id.face_title);
        viewHolder.mFaceMoreCnt = (TextView) view.findViewById(R.id.face_more_count);
        viewHolder.mBorder = (LinearLayout) view.findViewById(R.id.item_border);

        return viewHolder;
    }

    public class PhotoDateHeadViewHolder {
        public LinearLayout mSelfView;

        public ImageView mCheckIcon;

        public TextView mPhotoDate;

        /**
         * Adapter position this header was last bound to; updateHead uses it to find the data set
         * again.
         */
        public int mListPos;
    }

    public void setOnItemClickListener(OnPhotoListItemClickFace listener) {
        mOnPhotoListItemClickFace = listener;
    }

    public UBPhotoAdapterFace(Context context, List<T> photoList) {
        super(context, photoList);
    }

    public interface OnPhotoListItemClickFace {
        void OnClickListener(View imageView, int type, int realPos, int listPos, int column);
        void OnLongClickListener(View imageView, int type, int realPos, int listPos, int column);
    }

    public void setListColumn(int column) {
        // Changing the column count also makes existing tile rows fail the tag-size check in
        // getUBPhotoViewKey and getUBPhotoViewDetail, so they are rebuilt on their next bind.
        mListColumn = column;
        setDivideHeight();

    }

    /**
     * The entry order here is the order both click listeners index: type, real position, list
     * position, column.
     */
    private int[] getViewClickInfo(int clickType, int realPos, int listPos, int column) {
        return new int[]{
                clickType,
                realPos,
                listPos,
                column
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An item type outside the three constants leaves convertView unchanged.
        UBPhotoDataSetFace dataSet = (UBPhotoDataSetFace) getItem(position);
        if (dataSet.mItemType == ITEM_TYPE_FILE_KEY) {
            convertView = getUBPhotoViewKey(position, convertView, parent);
        }
        else if (dataSet.mItemType == ITEM_TYPE_HEAD_DATE) {
            convertView = getSectionHeaderView(position, convertView, parent);
        }
        else if (dataSet.mItemType == ITEM_TYPE_FILE_DETAIL) {
            convertView = getUBPhotoViewDetail(position, convertView, parent);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct non-negative values getItemViewType returns, so each
        // row layout gets its own recycle pool.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        UBPhotoDataSetFace dataSet = (UBPhotoDataSetFace) getItem(position);
        if (dataSet.mItemType == ITEM_TYPE_FILE_KEY) {
            return 0;
        }
        else if (dataSet.mItemType == ITEM_TYPE_HEAD_DATE) {
            return 1;
        }
        else if (dataSet.mItemType == ITEM_TYPE_FILE_DETAIL) {
            return 2;
        }

        // -1 is AdapterView's ignore type, so such a row is never recycled.
        return -1;
    }

    @Override
    public void clear() {
        super.clear();
    }

    public View getUBPhotoViewKey(int position, View convertView, ViewGroup parent) {
        // An empty adapter yields no view.
        if (getCount() <= 0)
            return null;

        UBPhotoDataSetFace dataSet = (UBPhotoDataSetFace) getItem(position);
        List<UBPhotoFaceViewHolder> viewHolderSet;

        // 코드로 줄간격/세로길이 계산이 되는 viewholder들은 아래 코드를 사용할것.
        if (convertView == null || convertView.getId() != R.id.ub_photo_list_photo_item_layout_key
                || ((List<?>) convertView.getTag()).size() != mListColumn) {
            // Rebuilds when the recycled row is another layout or has a different tile count; for
            // example a 3-tile row bound after switching to 4 columns fails the size check and a
            // new 4-tile row is inflated.
            convertView = this.mbInflater.inflate(R.layout.ub_photo_list_photo_item_layout_key, null);
            ViewGroup bodyLayout = (ViewGroup) convertView.findViewById(R.id.body_layout);

            viewHolderSet = new ArrayList<UBPhotoFaceViewHolder>();
            for (int i = 0; i < mListColumn; i++) {
                LinearLayout listLayout = (LinearLayout) this.mbInflater.inflate(R.layout.ub_photo_list_photo_face_item, null);
                viewHolderSet.add(newUBPhotoFaceViewHolder(listLayout));
                bodyLayout.addView(listLayout);
            }
            convertView.setTag(viewHolderSet);
        }
        else {
            viewHolderSet = (List<UBPhotoFaceViewHolder>) convertView.getTag();
        }

        // 해당 리스트 아이템에 표시할 썸네일들 loop
        for (int i = 0; i < mListColumn; i++) {
            UBLog.d(null, "position: " + position + " i: " + i + " size:" + dataSet.mFileInfoSetKey.size());
            // Columns past the data set's entries are made INVISIBLE rather than GONE, so they
            // keep their space; with 4 columns and 2 faces, tiles 2 and 3 are hidden.
            if (i >= dataSet.mFileInfoSetKey.size()) {
                viewHolderSet.get(i).mSelfView.setVisibility(View.INVISIBLE);
                continue;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolderSet.get(i).mSelfView.getLayoutParams();
            // Width and height both take mbDivideHeight, giving square tiles.
            params.height = mbDivideHeight;
            params.width = mbDivideHeight;

            viewHolderSet.get(i).mSelfView.setLayoutParams(params);
            viewHolderSet.get(i).mSelfView.setOnClickListener(mItemClickEvent);
            viewHolderSet.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);
            // 전체 클릭이벤트는 객체itemview에 set. 체크박스클릭은 없음
            viewHolderSet.get(i).mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, dataSet.mRealPosArray.get(i), position, i));

            // Background color cycles through five entries by column: column 5 uses index 0 and
            // column 6 uses index 1.
            viewHolderSet.get(i).mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i % 5]);

            mbImageFetcher.loadImage(dataSet.mFileInfoSetKey.get(i).getClusterThumbPath(), dataSet.mFileInfoSetKey.get(i).getClusterThumbPath(), viewHolderSet.get(i).mThumbnail);

            // In select mode mCheckArray must also have an entry for every shown column.
            if (mViewMode == VIEW_MODE_SELECTE) {
                viewHolderSet.get(i).mBtnCheckIcon.setSelected(dataSet.mCheckArray.get(i));
                viewHolderSet.get(i).mBtnCheckIcon.setVisibility(View.VISIBLE);
            }
            else {
                viewHolderSet.get(i).mBtnCheckIcon.setVisibility(View.GONE);
            }

            viewHolderSet.get(i).mFaceTitle.setText(dataSet.mFileInfoSetKey.get(i).getClusterName());

            int count = dataSet.mFileInfoSetKey.get(i).getMoreCount();
            String countStr;
            // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42".
            if (count > 99) {
                countStr = "99+";
            }
            else {
                countStr = String.valueOf(count);
            }
            viewHolderSet.get(i).mFaceMoreCnt.setText(countStr);

            viewHolderSet.get(i).mBorder.setVisibility(View.GONE);

            // Set visible again because a recycled tile may have been hidden while it was bound to
            // a shorter row.
            viewHolderSet.get(i).mSelfView.setVisibility(View.VISIBLE);
            viewHolderSet.get(i).mSelfView.setClickable(true);

        }

        // Font is applied to the whole row after binding.
        UBFontUtils.setGlobalFont(mbContext, convertView);

        return convertView;
    }

    /**
     * Same row-building and recycling scheme as getUBPhotoViewKey, but with photo tiles from
     * mFileInfoSetDetail and the inherited newUBPhotoViewHolder.
     */
    public View getUBPhotoViewDetail(int position, View convertView, ViewGroup parent) {
        if (getCount() <= 0)
            return null;

        UBPhotoDataSetFace dataSet = (UBPhotoDataSetFace) getItem(position);
        List<UBPhotoViewHolder> viewHolderSet;

        // 코드로 줄간격/세로길이 계산이 되는 viewholder들은 아래 코드를 사용할것.
        if (convertView == null || convertView.getId() != R.id.ub_photo_list_photo_item_layout_detail
                || ((List<?>) convertView.getTag()).size() != mListColumn) {
            convertView = this.mbInflater.inflate(R.layout.ub_photo_list_photo_item_layout_detail, null);
            ViewGroup bodyLayout = (ViewGroup) convertView.findViewById(R.id.body_layout);

            viewHolderSet = new ArrayList<UBPhotoViewHolder>();
            for (int i = 0; i < mListColumn; i++) {
                LinearLayout listLayout = (LinearLayout) this.mbInflater.inflate(R.layout.ub_photo_list_photo_item, null);
                viewHolderSet.add(newUBPhotoViewHolder(listLayout));
                bodyLayout.addView(listLayout);
            }
            convertView.setTag(viewHolderSet);
        }
        else {
            viewHolderSet = (List<UBPhotoViewHolder>) convertView.getTag();
        }

        // 해당 리스트 아이템에 표시할 썸네일들 loop
        for (int i = 0; i < mListColumn; i++) {
            UBLog.d(null, "position: " + position + " i: " + i + " size:" + dataSet.mFileInfoSetDetail.size());
            if (i >= dataSet.mFileInfoSetDetail.size()) {
                viewHolderSet.get(i).mSelfView.setVisibility(View.INVISIBLE);
                continue;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolderSet.get(i).mSelfView.getLayoutParams();
            params.height = mbDivideHeight;
            params.width = mbDivideHeight;

            viewHolderSet.get(i).mSelfView.setLayoutParams(params);
            viewHolderSet.get(i).mSelfView.setOnClickListener(mItemClickEvent);
            viewHolderSet.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);
            // 전체 클릭이벤트는 객체itemview에 set. 체크박스클릭은 없음
            viewHolderSet.get(i).mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, dataSet.mRealPosArray.get(i), position, i));

            viewHolderSet.get(i).mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i % 5]);

            mbImageFetcher.loadImage(dataSet.mFileInfoSetDetail.get(i).getThumbPath(), dataSet.mFileInfoSetDetail.get(i).getThumbPath(), viewHolderSet.get(i).mThumbnail);

            // Video, more, loading and camera icons are always hidden here; only the gif, memo and
            // favorite icons depend on the data.
            viewHolderSet.get(i).mVideoIcon.setVisibility(View.GONE);

            int visible = View.GONE;
            // The flag is compared to "Y" ignoring case; getGifYn must not return null, or the
            // call throws.
            if (dataSet.mFileInfoSetDetail.get(i).getGifYn().equalsIgnoreCase("Y")) {
                visible = View.VISIBLE;
            }

            viewHolderSet.get(i).mGifIcon.setVisibility(visible);

            viewHolderSet.get(i).mBtnMoreIcon.setVisibility(View.GONE);

            if (mViewMode == VIEW_MODE_SELECTE) {
                viewHolderSet.get(i).mBtnCheckIcon.setSelected(dataSet.mCheckArray.get(i));
                viewHolderSet.get(i).mBtnCheckIcon.setVisibility(View.VISIBLE);
            }
            else {
                viewHolderSet.get(i).mBtnCheckIcon.setVisibility(View.GONE);
            }

            viewHolderSet.get(i).mLoadingMore.setVisibility(View.GONE);
            viewHolderSet.get(i).mCozyCameraIcon.setVisibility(View.GONE);

            visible = View.GONE;
            // TextUtils.isEmpty treats null and "" alike, so either hides the memo icon.
            if (!TextUtils.isEmpty(dataSet.mFileInfoSetDetail.get(i).getMemo())) {
                visible = View.VISIBLE;
            }

            viewHolderSet.get(i).mMemoIcon.setVisibility(visible);

            visible = View.GONE;
            // Same "Y" rule as the gif flag; a null favorite flag would throw.
            if (dataSet.mFileInfoSetDetail.get(i).getFavoriteYn().equalsIgnoreCase("Y")) {
                visible = View.VISIBLE;
            }

            viewHolderSet.get(i).mFavoriteIcon.setVisibility(visible);
            viewHolderSet.get(i).mBorder.setVisibility(View.GONE);
            // Set visible again for the same recycling reason as in key rows.
            viewHolderSet.get(i).mSelfView.setVisibility(View.VISIBLE);
            viewHolderSet.get(i).mSelfView.setClickable(true);
        }

        return convertView;
    }

    public View getSectionHeaderView(int listPos, View convertView, ViewGroup parent) {
        if (getCount() <= 0)
            return null;

        UBPhotoDataSetFace dataSet = (UBPhotoDataSetFace) getItem(listPos);
        PhotoDateHeadViewHolder viewHolder;

        // Headers have no per-column children, so the layout id alone decides reuse.
        if (convertView == null || convertView.getId() != R.id.cloudlist_photo_file_check_item) {
            convertView = this.mbInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);

            viewHolder = new PhotoDateHeadViewHolder();
            viewHolder.mSelfView = (LinearLayout) convertView.findViewById(R.id.gallery_shotdate);
            viewHolder.mCheckIcon = (ImageView) convertView.findViewById(R.id.bestshot_photo_check_box);
            viewHolder.mPhotoDate = (TextView) convertView.findViewById(R.id.bestshot_photo_date);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (PhotoDateHeadViewHolder) convertView.getTag();
        }

        UBFontUtils.setGlobalFont(mbContext, convertView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mSelfView.getLayoutParams();
        // The row is 36px high in normal mode and 70px in any other mode, giving room for the
        // check box.
        if (mViewMode == VIEW_MODE_NONE) {// 일반모드일땐 체크박스 교체표시 없음
            params.height = mbContext.getResources().getDimensionPixelSize(R.dimen.common_36px);
            viewHolder.mCheckIcon.setOnClickListener(null);
            viewHolder.mCheckIcon.setOnLongClickListener(null);
            viewHolder.mCheckIcon.setVisibility(View.GONE);
        }
        else { // 선택모드 ==> 이미지표시, 이벤트클릭 붙여야함
            params.height = mbContext.getResources().getDimensionPixelSize(R.dimen.common_70px);
            // A header's check state is always index 0 of its data set's mCheckArray.
            if (dataSet.mCheckArray.get(0)) {
                viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
            } else {
                viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
            }
            viewHolder.mCheckIcon.setOnClickListener(mItemClickEvent);
            viewHolder.mCheckIcon.setOnLongClickListener(null);
            viewHolder.mCheckIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.mSelfView.setLayoutParams(params);

        // 껍데기 tag는 무조건 있어야만 함 체크박스클릭과 전체component 클릭을 EVENT로 구분해야함
        viewHolder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_CHECK_BOX, dataSet.mRealPosArray.get(0), listPos, 0));

        // mFaceDate is read as at least eight characters: four for the year, two for the month,
        // two for the day.
        String dateStr = dataSet.mFaceDate;

        if (dateStr != null) {
            String year = dateStr.substring(0, 4);
            String month = dateStr.substring(4, 6);
            String day = dateStr.substring(6, 8);
            Calendar calendar = Calendar.getInstance();
            String year_now = (new SimpleDateFormat("yyyy")).format(calendar.getTime());
            // Integer.valueOf drops leading zeros, so a month string of "04" is shown as 4.
            String dayofweek = UBUtils.getDayOfWeek(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

            // Dates in the current year omit the year; other years show it first.
            if(year.equalsIgnoreCase(year_now)) {
                viewHolder.mPhotoDate.setText(String.format("%s월 %s일 %s", Integer.valueOf(month), Integer.valueOf(day), dayofweek));
            }else{
                viewHolder.mPhotoDate.setText(String.format("%s년 %s월 %s일 %s", year, Integer.valueOf(month), Integer.valueOf(day), dayofweek));
            }
        } else {
            // A null date shows "x" in place of the month and day.
            viewHolder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
        }

        viewHolder.mPhotoDate.setVisibility(View.VISIBLE);

        viewHolder.mSelfView.setVisibility(View.VISIBLE);
        // The tag is set again so updateHead can read the updated list position.
        viewHolder.mListPos = listPos;
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Refreshes only the check image of a header that is already on screen, without rebinding the
     * row. The view's tag must be the PhotoDateHeadViewHolder set by getSectionHeaderView.
     */
    public View updateHead(View view) {
        if (view == null)
            return null;

        PhotoDateHeadViewHolder viewHolder = (PhotoDateHeadViewHolder) view.getTag();
        UBPhotoDataSetFace dataSet = (UBPhotoDataSetFace) getItem(viewHolder.mListPos);

        // Reads index 0 of mCheckArray, as getSectionHeaderView does.
        if (dataSet.mCheckArray.get(0)) {
            viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
        } else {
            viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
        }
        view.setTag(viewHolder);

        return view;
    }


}
