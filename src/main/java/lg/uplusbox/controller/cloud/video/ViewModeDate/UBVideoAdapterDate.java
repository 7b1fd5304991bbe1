/*
 * Shows cloud videos grouped by date, mixing two kinds of rows: date headers and file rows, each
 * file row holding up to mListColumn video cells. Every adapter item is a UBVideoDataSetDate, and
 * its mItemType selects the row kind in both getView and getItemViewType. Clickable views carry an
 * int[] tag of {click type, real position, list position, column}. Two shared listeners read that
 * tag and forward it to the OnVideoListItemClickDate set through setOnItemClickListener. That
 * listener must be set before any click, because the handlers call it without a null check.
 * updateHead redraws just the check icon of a header that is already bound, using the list
 * position stored in its holder.
 */
package lg.uplusbox.controller.cloud.video.ViewModeDate;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoAdapterBased;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;

public class UBVideoAdapterDate<T> extends UBVideoAdapterBased<T> {
    final public static int  CLICK_TYPE_FILE          = 1;
    final public static int  CLICK_TYPE_FILE_MORE     = 2;
    final public static int  CLICK_TYPE_FILE_CHECK_BOX   = 3;
    final public static int  CLICK_TYPE_HEAD_CHECK_BOX   = 4;

    final public static int  ITEM_TYPE_FILE   = 0x10;
    final public static int  ITEM_TYPE_HEAD   = 0x20;

    /**
     * This is the number of video cells per file row, and it is 1 until setListColumn changes it.
     */
    public int mListColumn = 1;
    public OnVideoListItemClickDate mOnVideoListItemClickDate = null;

    public static interface OnVideoListItemClickDate {
        public abstract void OnClickListener(View v, int click_type, int realPos, int listPos, int fileItemPos);
        public abstract void OnLongClickListener(View v, int click_type, int realPos, int listPos, int fileItemPos);
    }

    public UBVideoAdapterDate(Context context, List<T> objects) {
        super(context, objects);
    }

    public void setOnItemClickListener(OnVideoListItemClickDate ls) {
        this.mOnVideoListItemClickDate = ls;
    }

    /**
     * Recalculates the divide height after a column change. Any recycled row whose cell count no
     * longer matches this value is rebuilt by getUBVideoView.
     */
    public void setListColumn(int listColumn) {
        mListColumn = listColumn;
        setDivideHeight();
    }

    /**
     * The array order is the contract that both click handlers decode by index: 0 is the type, 1
     * the real position, 2 the list position, 3 the column.
     */
    private int[] getViewClickInfo(int click_type, int realPos, int listPos, int fileItemPos) {
        int[] result = {click_type, realPos, listPos, fileItemPos};

        return result;
    }

    /**
     * One listener instance is shared by every file cell, every more button and every header check
     * icon. The tag set at bind time tells which view was hit.
     */
    private OnClickListener mItemClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int[] click_info = (int[])v.getTag();
            // A view with no click tag is ignored.
            if(click_info == null) {
                return;
            }

            int click_type   = click_info[0];
            int realPos      = click_info[1];
            int listPos      = click_info[2];
            int fileItemPos  = click_info[3];

            mOnVideoListItemClickDate.OnClickListener(v, click_type, realPos, listPos, fileItemPos);
        }
    };

    /**
     * Returns true on every path, including an untagged view, so a long press never also fires the
     * normal click.
     */
    private OnLongClickListener mItemLongClickEvent = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int[] click_info = (int[])v.getTag();
            if(click_info == null) {
                return true;
            }

            int click_type   = click_info[0];
            int realPos      = click_info[1];
            int listPos      = click_info[2];
            int fileItemPos  = click_info[3];

            mOnVideoListItemClickDate.OnLongClickListener(v, click_type, realPos, listPos, fileItemPos);

            return true;
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        UBVideoDataSetDate item =  (UBVideoDataSetDate)getItem(position);

        // An item whose type is neither head nor file falls through, and convertView is returned
        // unchanged.
        if(item.mItemType == ITEM_TYPE_HEAD) {
            v = getSectionHeaderView(position, convertView, parent);
        } else if(item.mItemType == ITEM_TYPE_FILE) {
            v = getUBVideoView(position, convertView, parent);
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The two row kinds map to view types 0 and 1, matching the count of 2 from
        // getViewTypeCount. Any other mItemType gives -1.
        int viewType = -1;
        UBVideoDataSetDate item =  (UBVideoDataSetDate)getItem(position);

        if(item.mItemType == ITEM_TYPE_HEAD) {
            viewType = 0;
        } else if(item.mItemType == ITEM_TYPE_FILE) {
            viewType = 1;
        }

        return viewType;
    }

    public View getUBVideoView(int position, View convertView, ViewGroup parent) {

        if(getCount() <= 0) {
            return null;
        }

        View v = null;
        UBVideoDataSetDate item =  (UBVideoDataSetDate)getItem(position);
        List<UBVideoViewHolder> holderArray = null;

        // A recycled view is reused only if it is a file row and its tag list holds exactly
        // mListColumn holders. The id check comes first, so a header view is never cast to a list.
        // After a column change, for example from 3 to 2, older rows fail the size test and are
        // rebuilt.
        if(convertView == null || convertView.getId() != R.id.ub_video_list_video_item_layout
                || ((List<UBVideoViewHolder>)convertView.getTag()).size() != mListColumn) {
            v = mbInflater.inflate(R.layout.ub_video_list_video_item_layout, null);

            ViewGroup containerLayout = (ViewGroup) v.findViewById(R.id.body_layout);
            holderArray = new ArrayList<UBVideoViewHolder>();
            // Builds one cell per column into body_layout and keeps their holders in column order.
            // That list becomes the row's tag.
            for(int i = 0; i < mListColumn; i++) {
                LinearLayout itemView = (LinearLayout) mbInflater.inflate(R.layout.ub_video_list_video_item, null);
                UBVideoViewHolder holder = newUBVideoViewHolder(itemView);

                holderArray.add(holder);
                containerLayout.addView(itemView);
            }

            v.setTag(holderArray);
        }
        else {
            v = convertView;
            holderArray = (List<UBVideoViewHolder>)v.getTag();
        }

        UBFontUtils.setGlobalFont(mbContext, v);

        for(int i = 0; i < mListColumn; i++) {
            UBLog.d(null, "position: " + position + " i: " + i + " size:" + item.mFileInfoSet.size());
            // Columns beyond the files in this row are made INVISIBLE rather than GONE, so they
            // still hold their space. A 3-column row with 2 files leaves column 2 blank but keeps
            // the widths of columns 0 and 1.
            if(i >= item.mFileInfoSet.size()) {
                holderArray.get(i).mSelfView.setVisibility(View.INVISIBLE);
                continue;
            }
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)holderArray.get(i).mSelfView.getLayoutParams();
            param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holderArray.get(i).mSelfView.setLayoutParams(param);

            // 아이템 터치이벤트 핸들러.
            holderArray.get(i).mSelfView.setOnClickListener(mItemClickEvent);
            // 아이템 long클릭 이벤트 핸들러.
            holderArray.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);

            int clickType = CLICK_TYPE_FILE;

            // The real position comes from mRealPosArray at the same column index as the file.
            // mFileInfoSet, mRealPosArray and mCheckArray must therefore line up entry for entry.
            holderArray.get(i).mSelfView.setTag(getViewClickInfo(clickType, item.mRealPosArray.get(i), position, i));
            UBMsMovieListShootDateInfoSet msInfomationSet = item.mFileInfoSet.get(i);

            // The placeholder colour depends only on the column. Column 3 takes index 3 % 5 = 3,
            // and column 6, if present, wraps to index 1.
            holderArray.get(i).mDefaultImage.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i%5]);
            holderArray.get(i).mFileTthumb.setScaleType(ScaleType.CENTER_CROP);
            // The thumbnail path is passed as both of the first two arguments.
            mbImageFetcher.loadImage(item.mFileInfoSet.get(i).getThumbPath(), msInfomationSet.getThumbPath(), holderArray.get(i).mFileTthumb);

            // In selection mode the check box shows mCheckArray's state for this column and the
            // more button is hidden. Otherwise the more button is shown and re-tagged with
            // CLICK_TYPE_FILE_MORE, so its clicks reach the same handler with a different type.
            if(mViewMode == VIEW_MODE_SELECTE) {
                holderArray.get(i).mItemCheck.setChecked(item.mCheckArray.get(i));
                holderArray.get(i).mItemCheck.setVisibility(View.VISIBLE);
                holderArray.get(i).mMenuMoreBtn.setVisibility(View.GONE);
            }
            else {
                holderArray.get(i).mItemCheck.setVisibility(View.GONE);
                holderArray.get(i).mMenuMoreBtn.setVisibility(View.VISIBLE);
                holderArray.get(i).mMenuMoreBtn.setOnClickListener(mItemClickEvent);
                holderArray.get(i).mMenuMoreBtn.setTag(getViewClickInfo(CLICK_TYPE_FILE_MORE, item.mRealPosArray.get(i), position, i));
            }
            holderArray.get(i).mPlayTime.setText(UBUtils.getSecToHMS(String.valueOf(msInfomationSet.getPlayTime())));

            // The subtitle icon appears only for a positive SMI id; the favourite icon only when
            // the flag is "Y" in any case.
            int smiVisibility = msInfomationSet.getSmiId() > 0 ? View.VISIBLE:View.GONE;
            holderArray.get(i).mSmiIcon.setVisibility(smiVisibility);

            int favoriteIconVisibility = msInfomationSet.getFavoriteYn().equalsIgnoreCase("Y") ? View.VISIBLE:View.GONE;
            holderArray.get(i).mFavoriteIcon.setVisibility(favoriteIconVisibility);

            holderArray.get(i).mName.setText(msInfomationSet.getFileName());
            holderArray.get(i).mDate.setText(UBUtils.setFormattedDateKr(msInfomationSet.getRegdate()));
            holderArray.get(i).mSize.setText(UBUtils.byteToQuotaString(String.valueOf(msInfomationSet.getSize())));

            String encStatus = msInfomationSet.getEncStatusInShootDateInfo();
            // A null status leaves both encoding indicators untouched, so a recycled cell keeps
            // what it showed before.
            if(null != encStatus) {
                if(!encStatus.equals("1000000000")) {
                    holderArray.get(i).mResolutionLayout.setVisibility(View.VISIBLE);
                    // Only the second character decides the smart-encoding icon. A status of
                    // "1200000000" has '2' there and shows the icon. Any status other than the
                    // exact value checked above must be at least two characters long, or charAt(1)
                    // throws.
                    if(encStatus.charAt(1) == "2".charAt(0) || encStatus.charAt(1) == "5".charAt(0)) {
                        holderArray.get(i).mSmartEncoding.setVisibility(View.VISIBLE);
                    }
                    else {
                        holderArray.get(i).mSmartEncoding.setVisibility(View.GONE);
                    }
                }
                else {
                    holderArray.get(i).mSmartEncoding.setVisibility(View.GONE);
                }
            }

            holderArray.get(i).mSelfView.setVisibility(View.VISIBLE);
            holderArray.get(i).mSelfView.setClickable(true);
        }

        return v;
    }

    /**
     * Binds a date header. The header's check state and real position are read from index 0 of its
     * item's lists, so every header item needs at least one entry in mRealPosArray, and in
     * selection mode in mCheckArray too.
     */
    public View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
        View v = null;

        if(getCount() <= 0) {
            return null;
        }

        UBVideoDataSetDate item =  (UBVideoDataSetDate)getItem(position);
        VideoDateHeadViewHolder holder = null;
        // Reuses the recycled view only if its id is the header layout's, so the holder cast below
        // only ever sees a header tag.
        if (convertView == null || convertView.getId() != R.id.cloudlist_photo_file_check_item) {
            v = mbInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);

            holder = new VideoDateHeadViewHolder();
            holder.mSelfView  = (LinearLayout)v.findViewById(R.id.gallery_shotdate);
            holder.mCheckIcon = (ImageView)v.findViewById(R.id.bestshot_photo_check_box);
            holder.mPhotoDate = (TextView)v.findViewById(R.id.bestshot_photo_date);
            v.setTag(holder);
        }
        else {
            v = convertView;
            holder = (VideoDateHeadViewHolder)v.getTag();
        }

        UBFontUtils.setGlobalFont(mbContext, v);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)holder.mSelfView.getLayoutParams();
        // Normal mode gives a 36px-dimension header with the check icon hidden and unhooked.
        // Selection mode gives a 70px-dimension header with the icon drawn from mCheckArray.get(0)
        // and wired to the shared click handler.
        if(mViewMode == VIEW_MODE_NONE) {
            param.height = mbContext.getResources().getDimensionPixelSize(R.dimen.common_36px);
            // 클릭이벤트 해지
            holder.mCheckIcon.setOnClickListener(null);
            holder.mCheckIcon.setOnLongClickListener(null);
            // 체크박스 보기 Off
            holder.mCheckIcon.setVisibility(View.GONE);
        }
        else {
            param.height = mbContext.getResources().getDimensionPixelSize(R.dimen.common_70px);

            if(item.mCheckArray.get(0)) {
                holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
            }
            else {
                holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
            }

            // 클릭이벤트 설정
            holder.mCheckIcon.setOnClickListener(mItemClickEvent);
            holder.mCheckIcon.setOnLongClickListener(null);
            // 체크박스 보기 On
            holder.mCheckIcon.setVisibility(View.VISIBLE);
        }
        holder.mSelfView.setLayoutParams(param);
        // The head check tag uses column 0 and CLICK_TYPE_HEAD_CHECK_BOX, so the receiver can tell
        // it apart from a file check.
        holder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_HEAD_CHECK_BOX, item.mRealPosArray.get(0), position, 0));

        // date is read as yyyyMMdd and needs at least 8 characters. Integer.valueOf drops leading
        // zeros, so a month part "03" and day part "07" show as 3월 7일. The year is prefixed only
        // when it differs from the current year.
        if(item.date != null) {
            String year = item.date.substring(0,4);
            String month = item.date.substring(4,6);
            String day = item.date.substring(6,8);
            Calendar now = Calendar.getInstance();
            String strCurYears= (new SimpleDateFormat("yyyy")).format(now.getTime());
            if (year.equalsIgnoreCase(strCurYears))
                holder.mPhotoDate.setText(String.format("%s월 %s일", Integer.valueOf(month), Integer.valueOf(day)));
            else
                holder.mPhotoDate.setText(String.format("%s년 %s월 %s일", year, Integer.valueOf(month), Integer.valueOf(day)));
        } else  {
            // A header without a date still shows the month and day pattern, with x in place of
            // both numbers.
            holder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
        }

        holder.mPhotoDate.setVisibility(View.VISIBLE);
        holder.mSelfView.setVisibility(View.VISIBLE);

        // Records the bound position so updateHead can later find this header's item.
        holder.mListPos = position;
        v.setTag(holder);

        return v;
    }

    /**
     * Expects a view produced by getSectionHeaderView. It repaints only the check icon from the
     * item at the stored mListPos, which is cheaper than rebinding the whole header after a
     * toggle.
     */
    public View updateHead(View v) {
        if(v == null) {
            return null;
        }

        VideoDateHeadViewHolder holder = null;
        holder = (VideoDateHeadViewHolder)v.getTag();
        UBVideoDataSetDate item =  (UBVideoDataSetDate)getItem(holder.mListPos);

        if(item.mCheckArray.get(0)) {
            holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
        }
        else {
            holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
        }

        v.setTag(holder);
        return v;
    }
}
