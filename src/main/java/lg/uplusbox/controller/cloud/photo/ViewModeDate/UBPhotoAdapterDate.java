/*
 * Renders a date-grouped photo list for an Android ListView, where each item is a
 * UBPhotoDataSetDate of either header type or photo-row type, and getView dispatches on that type.
 * A photo row holds up to mListColumn square thumbnail cells. A header shows its date and, outside
 * VIEW_MODE_NONE, a check box. Every clickable view carries an int[] tag of {click type, real
 * position, list position, column}. The shared click handlers unpack that tag and forward it to
 * the listener set through setOnItemClickListener. updateHead later refreshes only a header's
 * check box, using the list position saved in its holder.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeDate;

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
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoAdapterBased;

public class UBPhotoAdapterDate<T> extends UBPhotoAdapterBased<T> {

    /*****************************************************************************************
     * View Interface
     *
     *****************************************************************************************/
    public static final int ITEM_TYPE_HEAD = 32; // Head. (날짜헤드)
    /**
     * The values 32 and 16 are stored in UBPhotoDataSetDate.mItemType, which defaults to
     * ITEM_TYPE_FILE. getItemViewType maps them to the view types 0 and 1.
     */
    public static final int ITEM_TYPE_FILE = 16; // Body. (사진)
    /**
     * Click types go in slot 0 of a view's tag array. This adapter tags file cells with
     * CLICK_TYPE_FILE and header check boxes with CLICK_TYPE_CHECK_BOX.
     */
    public static final int CLICK_TYPE_FOLDER = 1;
    public static final int CLICK_TYPE_FILE = 2;
    public static final int CLICK_TYPE_CHECK_BOX = 3;
    public static final int CLICK_TYPE_FOLDER_MORE= 4;

    /**
     * Constructor
     *
     * @param _context : Context
     * @param _objList : List
     */
    public UBPhotoAdapterDate(Context _context, List<T> _objList) {
        super(_context, _objList);
    }

    /* 숫자에 해당하는 플래그 반환 */
    @Override
    public int getItemViewType(int position) {
        // The adapter's contract requires view types from 0 to getViewTypeCount()-1. So header
        // maps to 0 and file row to 1, and any other mItemType yields -1.
        UBPhotoDataSetDate data1 = (UBPhotoDataSetDate) getItem(position);
        int resultView = -1;

        switch (data1.mItemType) {
            case ITEM_TYPE_HEAD :
                resultView = 0;
                break;
            case ITEM_TYPE_FILE :

                resultView = 1;
                break;
        }

        return resultView;
    }

    /* 뷰타입은 날짜헤드와 사진 두 가지 */
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    // --------------------------------------------------------
    // 이벤트 관련 처리
    // --------------------------------------------------------

    // onClickListener
    public interface OnPhotoListItemClickDate {
        public void OnClickListener(View view, int _type, int position, int position2, int position3);
        public void OnLongClickListener(View view, int _type, int position, int position2, int position3);
    }
    /**
     * Both click handlers call this listener directly whenever a tagged view is clicked.
     */
    public OnPhotoListItemClickDate mOnPhotoListItemClickDate = null;
    public void setOnItemClickListener(OnPhotoListItemClickDate _listener) {
        mOnPhotoListItemClickDate = _listener;
    }

    /**
     * Stores the column count that getUBPhotoView and getSectionHeaderView read, then calls
     * setDivideHeight from the base class, which sets mbDivideHeight, the cell size used for both
     * width and height.
     */
    public void setListColumn(int column) { mListColumn = column; setDivideHeight(); };

    private int[] getViewClickInfo(int _type, int position, int position2, int position3){
        // Slot order is what both handlers unpack. For example, the file cell in column 1 of list
        // row 5 is tagged {CLICK_TYPE_FILE, realPos, 5, 1}.
        int[] tempData = {_type, position, position2, position3};

        return tempData;
    }

    private View.OnClickListener mItemClickEvent =new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int[] tempData = (int[]) view.getTag();
            // Views without a tag are ignored, so only views bound by getViewClickInfo reach the
            // listener.
            if(tempData == null) return;

            int type = tempData[0];
            int dataPos = tempData[1];
            int mPos = tempData[2];
            int mPos2= tempData[3];

            mOnPhotoListItemClickDate.OnClickListener(view, type, dataPos, mPos, mPos2);
        }
    };

    private View.OnLongClickListener mItemLongClickEvent =new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int[] tempData = (int[]) view.getTag();
            // Returns true even with no tag, so the long press is consumed and no regular click
            // follows.
            if(tempData == null) return true;

            int type = tempData[0];
            int dataPos = tempData[1];
            int mPos = tempData[2];
            int mPos2= tempData[3];

            mOnPhotoListItemClickDate.OnLongClickListener(view, type, dataPos, mPos, mPos2);
            return true;
        }
    };



    //-----------------------------------------------------------------------------------
    // getView, UBPhotoViewHolder
    //-----------------------------------------------------------------------------------

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UBPhotoDataSetDate data = (UBPhotoDataSetDate) getItem(position);

        // Items of any other type return convertView unchanged.
        if( data.mItemType == ITEM_TYPE_HEAD ){
            convertView = getSectionHeaderView(position, convertView, parent);
        }else if( data.mItemType == ITEM_TYPE_FILE ){
            convertView = getUBPhotoView(position, convertView, parent);
        }

        return convertView;
    }

    /***********************************************************************************************
     * 파일 처리
     *
     * ---------------------------------------------------------------------------------------------
     * layout
     **********************************************************************************************/
    public View getUBPhotoView(int _listPosition, View convertView, ViewGroup parent) {
        // With an empty adapter no row is built and null is returned.
        if(getCount() <= 0) return null;

        UBPhotoDataSetDate mObj = (UBPhotoDataSetDate) getItem(_listPosition);

        // ------------------------------------------------------
        // View Holder
        if( convertView == null || convertView.getId() != R.id.ub_photo_list_photo_item_layout_key
                || ((List<?>) convertView.getTag()).size() != mListColumn){
            convertView = mbInflater.inflate(R.layout.ub_photo_list_photo_item_layout_key, null);

            ViewGroup body = (ViewGroup) convertView.findViewById(R.id.body_layout);

            List<UBPhotoViewHolder> holderList = new ArrayList<UBPhotoViewHolder>();
            // Column 수에 따라 추가한다.
            for(int i=0; i< mListColumn; i++) {
                // One cell is inflated per column and added to body_layout. The holder list keeps
                // the same order, so holderList.get(i) is column i.
                LinearLayout view = (LinearLayout)mbInflater.inflate(R.layout.ub_photo_list_photo_item, null);
                holderList.add( newUBPhotoViewHolder(view));
                body.addView(view);
            }

            convertView.setTag(holderList);
        }

        @SuppressWarnings("unchecked")
        List<UBPhotoViewHolder> holderList = (List<UBPhotoViewHolder>) convertView.getTag();

        // ------------------------------------------------------
        // Item Set
        for(int i=0; i < mListColumn; i++){
            UBLog.d(null, "position: " + _listPosition + " i: " + i + " size:" + mObj.mFileInfoSet.size());
            // Columns past the row's file count are hidden with INVISIBLE rather than GONE, so
            // they still take space. With 4 columns and 2 files, columns 2 and 3 stay blank and
            // the two photos keep their grid position.
            if( i >= mObj.mFileInfoSet.size()) {
                holderList.get(i).mSelfView.setVisibility(View.INVISIBLE);
                continue;
            }

            // 크기지정
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderList.get(i).mSelfView.getLayoutParams();
            // Width and height both come from mbDivideHeight, which makes each cell square.
            params.height = mbDivideHeight;
            params.width = mbDivideHeight;
            holderList.get(i).mSelfView.setLayoutParams(params);

            holderList.get(i).mSelfView.setOnClickListener(mItemClickEvent);
            holderList.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);
            // mRealPosArray.get(i) links column i to the file's position in the full data list.
            // The listener gets that position, plus the row position and column index.
            holderList.get(i).mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, mObj.mRealPosArray.get(i), _listPosition, i));

            // 배경색
            holderList.get(i).mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i%5]);

            // 이미지 설정
            mbImageFetcher.loadImage(mObj.mFileInfoSet.get(i).getThumbPath(),
                    mObj.mFileInfoSet.get(i).getThumbPath(),
                    holderList.get(i).mThumbnail);

            // 비디오 아이콘
            holderList.get(i).mVideoIcon.setVisibility(View.GONE);

            // GIF 파일
            int isVisible = ((mObj.mFileInfoSet.get(i).getGifYn().equalsIgnoreCase("Y") == true ) ? View.VISIBLE : View.GONE);
            // The GIF badge shows only when getGifYn() is "Y", compared case-insensitively.
            holderList.get(i).mGifIcon.setVisibility(isVisible);

            // 더보기 버튼은 숨긴다.
            holderList.get(i).mBtnMoreIcon.setVisibility(View.GONE);

            // 선택 모드(2)일 때 체크 아이콘 표시
            if(mViewMode == VIEW_MODE_SELECTE) {
                // Each cell's selection state is read from mCheckArray at the same index as its
                // file.
                holderList.get(i).mBtnCheckIcon.setSelected( mObj.mCheckArray.get(i).booleanValue() );
                holderList.get(i).mBtnCheckIcon.setVisibility(View.VISIBLE);
            }else{
                holderList.get(i).mBtnCheckIcon.setVisibility(View.GONE);
            }

            // More Loading
            isVisible = View.GONE;
            ( holderList.get(i).mLoadingMore).setVisibility(isVisible);

            // 코지카메라 아이콘이다.
            isVisible = View.GONE;
            ( holderList.get(i).mCozyCameraIcon ).setVisibility(isVisible);

            // 메모 아이콘
            isVisible = (TextUtils.isEmpty( mObj.mFileInfoSet.get(i).getMemo()) ? View.GONE : View.VISIBLE);
            ( holderList.get(i).mMemoIcon ).setVisibility(isVisible);

            // 즐겨찾기
            isVisible = ( ( mObj.mFileInfoSet.get(i).getFavoriteYn()).equalsIgnoreCase("Y") == true ) ? View.VISIBLE : View.GONE;
            ( holderList.get(i).mFavoriteIcon ).setVisibility(isVisible);

            // 최종선택된 파일
            (holderList.get(i).mBorder ).setVisibility(View.GONE);

            // Shown again explicitly because this recycled cell may have been made INVISIBLE in an
            // earlier bind with fewer files.
            holderList.get(i).mSelfView.setVisibility(View.VISIBLE);
            holderList.get(i).mSelfView.setClickable(true);
        }

        return convertView;
    }


    public View getSectionHeaderView(int _listPosition, View convertView, ViewGroup parent){
        if(getCount() <= 0) return null;
        UBPhotoDataSetDate mObj = (UBPhotoDataSetDate) getItem(_listPosition);

        PhotoDateHeadViewHolder holder = null;

        // A header is reused only when convertView is this header layout. A recycled photo row is
        // replaced by a newly inflated header.
        if( convertView == null || convertView.getId() != R.id.cloudlist_photo_file_check_item){
            convertView = mbInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);

            holder = new PhotoDateHeadViewHolder();

            holder.mSelfView = (LinearLayout)convertView.findViewById(R.id.gallery_shotdate);
            holder.mCheckIcon = (ImageView)convertView.findViewById(R.id.bestshot_photo_check_box);
            holder.mPhotoDate = (TextView)convertView.findViewById(R.id.bestshot_photo_date);

            convertView.setTag(holder);
        }else{
            holder = (PhotoDateHeadViewHolder) convertView.getTag();
        }

        // The font is applied on every bind, to both new and recycled header views.
        UBFontUtils.setGlobalFont(mbContext, convertView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mSelfView.getLayoutParams();
        // 목록 모드(1)에서는 체크 아이콘을 숨긴다.
        if( mViewMode == VIEW_MODE_NONE){
            // In VIEW_MODE_NONE the header is shorter (common_36px) and its check box is hidden
            // and unhooked. Other modes use common_70px and show it.
            params.height = mbContext.getResources().getDimensionPixelSize(R.dimen.common_36px);
            holder.mCheckIcon.setOnClickListener(null);
            holder.mCheckIcon.setOnLongClickListener(null);
            holder.mCheckIcon.setVisibility(View.GONE);
        }else {
            params.height = mbContext.getResources().getDimensionPixelSize(R.dimen.common_70px);

            // A header keeps its own selection state in element 0 of its mCheckArray.
            if (mObj.mCheckArray.get(0)) {
                holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
            } else {
                holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
            }

            holder.mCheckIcon.setOnClickListener(mItemClickEvent);
            // Long clicks on the header check box are turned off, while normal clicks go to
            // mItemClickEvent with CLICK_TYPE_CHECK_BOX.
            holder.mCheckIcon.setOnLongClickListener(null);
            holder.mCheckIcon.setVisibility(View.VISIBLE);
        }
        holder.mSelfView.setLayoutParams(params);

        // The tag is set in every mode, but it is only acted on when the click listener is
        // attached.
        holder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_CHECK_BOX, mObj.mRealPosArray.get(0), _listPosition, 0));

        if (mObj.date != null) {
            // date is read as yyyyMMdd, so it must have at least 8 characters. Integer.valueOf
            // drops leading zeros, so "20230415" shows as "2023년 4월 15일" with 3 columns and "2023년
            // 4월" with 4 columns. The text is set only for these two column counts.
            String year = mObj.date.substring(0,4);
            String mon = mObj.date.substring(4,6);
            String day = mObj.date.substring(6,8);

            Calendar cal = Calendar.getInstance();

            SimpleDateFormat dateFormatCurYear = new SimpleDateFormat("yyyy");

            String curYear = dateFormatCurYear.format(cal.getTime());


            if ( mListColumn == 3) {
                holder.mPhotoDate.setText(String.format("%s년 %s월 %s일", year, Integer.valueOf(mon), Integer.valueOf(day) ));
            } else if (mListColumn == 4) {
                holder.mPhotoDate.setText(String.format("%s년 %s월", year, Integer.valueOf(mon)));
            }

        }else {
            // With no date, a placeholder with "x" for month and day is shown.
            holder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
        }

        holder.mPhotoDate.setVisibility(View.VISIBLE);
        holder.mSelfView.setVisibility(View.VISIBLE);

        // Saving the list position lets updateHead find this header's data later without knowing
        // its position.
        holder.mListPos = _listPosition;

        convertView.setTag(holder);


        return convertView;
    }

    /**
     * Updates only the check box image of an already bound header view, reading the selection
     * state through the list position saved in getSectionHeaderView. convertView must therefore
     * carry a PhotoDateHeadViewHolder tag.
     */
    public View updateHead(View convertView){
        if(convertView == null)return null;

        PhotoDateHeadViewHolder holder = (PhotoDateHeadViewHolder) convertView.getTag();

        // The saved mListPos must still point to this header's data set when this runs.
        UBPhotoDataSetDate mObj = (UBPhotoDataSetDate) getItem(holder.mListPos);

        if( mObj.mCheckArray.get(0) ) {
            holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
        }
        else {
            holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
        }
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Inner class tying a header view to its date text, check box and the list position it was
     * last bound to.
     */
    public class PhotoDateHeadViewHolder{
        public LinearLayout mSelfView;
        public TextView mPhotoDate;
        public ImageView mCheckIcon;
        public int mListPos;
    }
}
