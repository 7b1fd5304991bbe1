/*
 * Builds the rows of a grouped photo list in which each adapter item is either a section header
 * (by place or by shot date) or a row of up to mListColumn square thumbnails, all taken from
 * UBPhotoDataSetLocation items. getView and getItemViewType map each item's mItemType to one of
 * four row builders and one of four view types. Every clickable cell or header check box carries
 * an int[4] tag of click type, real position, list position and sub position. The shared click
 * handlers unpack that tag and pass it to the listener set with setOnItemClickListener. Each
 * header keeps its list position in its holder, so updateHead can later refresh its check box.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeLocation;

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

public class UBPhotoAdapterLocation<T> extends UBPhotoAdapterBased<T> {

	/**
	 * Item type codes stored in UBPhotoDataSetLocation.mItemType. getItemViewType maps them to
	 * view types 0 (place head), 1 (date head), 2 (key row) and 3 (detail row).
	 */
	public static final int  	ITEM_TYPE_HEAD_LOCATION	= 0x00000030;
	public static final int  	ITEM_TYPE_FILE_KEY 	   	= 0x00000010;
	public static final int  	ITEM_TYPE_FILE_DETAIL  	= 0x00000020;
	public static final int  	ITEM_TYPE_HEAD_DATE 	= 0x00000040;
	/**
	 * Number of thumbnail cells per row. A row view is reused only while its holder list has
	 * exactly this many entries.
	 */
	private int					mListColumn				= 3;
//======================================================================
//	Location 초기화 함수
//======================================================================
	public UBPhotoAdapterLocation(Context context, List<T> objects) {
		super(context, objects);
	}
	/**
	 * Click types go in slot 0 of each view's tag. The row builders here set only FILE and
	 * CHECK_BOX.
	 */
	public static final int CLICK_TYPE_FOLDER       = 1;
	public static final int CLICK_TYPE_FILE         = 2;
	public static final int CLICK_TYPE_CHECK_BOX    = 3;
	public static final int CLICK_TYPE_FOLDER_MORE  = 4;

	public OnPhotoListItemClickLocation mOnPhotoListItemClickLocation;
	/**
	 * Unpacks the int[4] tag written by getViewClickInfo and forwards it, and ignores views with
	 * no tag. The listener is read without a null check, so setOnItemClickListener has to be
	 * called before any tagged view can be clicked.
	 */
	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int []viewTag = (int [])v.getTag();

			if (viewTag == null)
				return;

			int clickType =  viewTag[0];
			int realPos   =  viewTag[1];
			int listPos   =  viewTag[2];
			int subPos    =  viewTag[3];

			mOnPhotoListItemClickLocation.OnClickListener(v,clickType, realPos, listPos, subPos);
		}

	};
	/**
	 * Unpacks the tag the same way as the click handler. It always returns true, so the long press
	 * is consumed even for untagged views and no click follows it.
	 */
	private View.OnLongClickListener mItemLongClickEvent = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int []viewTag = (int [])v.getTag();

			if (viewTag == null)
				return true;

			int clickType =  viewTag[0];
			int realPos   =  viewTag[1];
			int listPos   =  viewTag[2];
			int subPos    =  viewTag[3];

			mOnPhotoListItemClickLocation.OnLongClickListener(v,clickType, realPos, listPos, subPos);

			return true;
		}
	};

	public interface OnPhotoListItemClickLocation
	{
		public void OnClickListener(View v, int clickType, int realPos, int listPos, int subPos);
		public void OnLongClickListener(View v, int clickType, int realPos, int listPos, int subPos);
	}

	public void setOnItemClickListener(OnPhotoListItemClickLocation listener)
	{
		mOnPhotoListItemClickLocation = listener;
	}

	/**
	 * After the column count changes, existing row views fail the holder-size check in the row
	 * builders and are re-inflated with the new number of cells.
	 */
	public void setListColumn(int column) {
		mListColumn = column;
		setDivideHeight();
	}

	/**
	 * Packs the four click values in the order the click handlers read them: clickType, realPos,
	 * listPos, subPos.
	 */
	private int[] getViewClickInfo(int clickType, int realPos, int listPos, int subPos) {
		int [] viewTag = new int[4];

		viewTag[0] = clickType;
		viewTag[1] = realPos;
		viewTag[2] = listPos;
		viewTag[3] = subPos;

		return viewTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A place head matches none of the later branches, so the view from
		// getSectionHeaderViewLocation is the one returned. The else-if chain picks the builder
		// for the other three types, and each builder receives the caller's convertView, not v.
		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(position);

		View v = convertView;
		if (dataSet.mItemType == ITEM_TYPE_HEAD_LOCATION)
			v = getSectionHeaderViewLocation(position, convertView, parent);

		if (dataSet.mItemType == ITEM_TYPE_HEAD_DATE)
			v = getSectionHeaderViewDate(position, convertView, parent);
		else if (dataSet.mItemType == ITEM_TYPE_FILE_KEY)
			v = getUBPhotoViewKey(position, convertView, parent);
		else if (dataSet.mItemType == ITEM_TYPE_FILE_DETAIL)
			v = getUBPhotoViewDetail(position, convertView, parent);

		return v;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns -1 for an item type outside the four constants. The values 0 to 3 must stay
		// below getViewTypeCount.
		int type = -1;
		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(position);
		if (dataSet.mItemType == ITEM_TYPE_HEAD_LOCATION)
			type = 0;

		if (dataSet.mItemType == ITEM_TYPE_HEAD_DATE)
			type = 1;
		else if (dataSet.mItemType == ITEM_TYPE_FILE_KEY)
			type = 2;
		else if (dataSet.mItemType == ITEM_TYPE_FILE_DETAIL)
			type = 3;

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct view types getItemViewType returns for valid items.
		return 4;
	}

	@Override
	public void clear() {
		super.clear();
	}
	// 장소별 대표 사진 Item View
	public View getUBPhotoViewKey(int listPos, View convertView, ViewGroup parent) {
		View v = convertView;

		// Returns null for an empty adapter, before getItem is called.
		if (getCount() <= 0) {
			return null;
		}

		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(listPos);
		ArrayList <UBPhotoViewHolder> viewHolderList;
		// Reuse depends on the root view's id and holder count. Any other recycled view is
		// discarded and a new row is inflated.
		if (v != null && v.getId() == R.id.ub_photo_list_photo_item_layout_key
				&& ((ArrayList <UBPhotoViewHolder>) v.getTag()).size() == mListColumn) {
			viewHolderList = (ArrayList <UBPhotoViewHolder>) v.getTag();
		} else {
			// A fresh row gets mListColumn cells inflated from the shared cell layout. Each cell
			// is wrapped through newUBPhotoViewHolder, and the holder list becomes the row's tag.
			v = mbInflater.inflate(R.layout.ub_photo_list_photo_item_layout_key, null);
			ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.body_layout);
			viewHolderList = new ArrayList<UBPhotoViewHolder>();
			for (int i=0; i<mListColumn; i++) {
				LinearLayout layout = (LinearLayout) mbInflater.inflate(R.layout.ub_photo_list_photo_item, null);
				viewHolderList.add(newUBPhotoViewHolder(layout));
				viewGroup.addView(layout);
			}

			v.setTag(viewHolderList);
			UBFontUtils.setGlobalFont(mbContext, v);
		}

		for (int i = 0; i < mListColumn; i ++) {
			UBLog.d(null, "position: " + listPos + " i: " + i + " size:" + dataSet.mFileInfoSetKey.size());

			// Cells past the end of this row's file list are made INVISIBLE rather than GONE, so
			// they keep their space and the filled cells stay in their columns. For example, with
			// 3 columns and 2 files, cell 2 is hidden.
			if (i >= dataSet.mFileInfoSetKey.size()) {
				viewHolderList.get(i).mSelfView.setVisibility(View.INVISIBLE);
			} else {
				// Each cell is forced square, with mbDivideHeight as both width and height.
				LinearLayout.LayoutParams photoViewParams = (LinearLayout.LayoutParams) viewHolderList.get(i).mSelfView.getLayoutParams();
				photoViewParams.height=mbDivideHeight;
				photoViewParams.width=mbDivideHeight;
				viewHolderList.get(i).mSelfView.setLayoutParams(photoViewParams);
				viewHolderList.get(i).mSelfView.setOnClickListener(mItemClickEvent);
				viewHolderList.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);
				// The cell view's tag is replaced by its click info, while the holder list stays
				// on the row view. realPos is read from mRealPosArray at the same index, so that
				// list needs an entry for every file in the row.
				viewHolderList.get(i).mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, dataSet.mRealPosArray.get(i), listPos, i));
				// Background colours cycle through five entries by cell index; for example, cell 6
				// would use entry 1.
				viewHolderList.get(i).mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i % 5]);
				mbImageFetcher.loadImage(dataSet.mFileInfoSetKey.get(i).getThumbPath(),   //썸네일 주소
						dataSet.mFileInfoSetKey.get(i).getThumbPath(),
						viewHolderList.get(i).mThumbnail);

				viewHolderList.get(i).mVideoIcon.setVisibility(View.GONE);  //비디오 아이콘 표시 안 함
				int visibleType = View.GONE;
				visibleType = (dataSet.mFileInfoSetKey.get(i).getGifYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
				viewHolderList.get(i).mGifIcon.setVisibility(visibleType); //gif 구분
				visibleType = View.GONE;
				visibleType = (dataSet.mFileInfoSetKey.get(i).getMoreCount() > 0) ? View.VISIBLE : View.GONE;
				// This assignment overrides the one above, so the more icon ends up GONE whatever
				// getMoreCount returns.
				visibleType = View.GONE; //더보기 표시 항상 하지 않음
				viewHolderList.get(i).mBtnMoreIcon.setVisibility(visibleType);
				// 2: 다중 선택 모드
				if (mViewMode == VIEW_MODE_SELECTE) {
					// In selection mode the check state is read from mCheckArray at the cell
					// index, so that list also needs an entry per file.
					viewHolderList.get(i).mBtnCheckIcon.setSelected(dataSet.mCheckArray.get(i));
					viewHolderList.get(i).mBtnCheckIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolderList.get(i).mBtnCheckIcon.setVisibility(View.GONE);
				}

				viewHolderList.get(i).mLoadingMore.setVisibility(View.GONE);

				viewHolderList.get(i).mCozyCameraIcon.setVisibility(View.GONE);
				visibleType = View.GONE;
				visibleType = TextUtils.isEmpty(dataSet.mFileInfoSetKey.get(i).getMemo()) ? View.GONE : View.VISIBLE;
				viewHolderList.get(i).mMemoIcon.setVisibility(visibleType);
				visibleType = View.GONE;
				visibleType = (dataSet.mFileInfoSetKey.get(i).getFavoriteYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
				viewHolderList.get(i).mFavoriteIcon.setVisibility(visibleType);

				viewHolderList.get(i).mBorder.setVisibility(View.GONE);
				viewHolderList.get(i).mFileDim.setVisibility(View.VISIBLE);

				// The dim visibility set just above is finally decided here. A count of 4 shows
				// the dim and the text +4, while a count of 0 hides both.
				int moreCount = dataSet.mFileInfoSetKey.get(i).getMoreCount();
				if (moreCount > 0) {
					viewHolderList.get(i).mFileDim.setVisibility(View.VISIBLE);
					viewHolderList.get(i).mTxtMoreCnt.setVisibility(View.VISIBLE);
					viewHolderList.get(i).mTxtMoreCnt.setText("+" + moreCount);
				} else {
					viewHolderList.get(i).mFileDim.setVisibility(View.GONE);
					viewHolderList.get(i).mTxtMoreCnt.setVisibility(View.GONE);
				}

				// Shown again explicitly because a reused cell may have been made INVISIBLE for a
				// shorter row.
				viewHolderList.get(i).mSelfView.setVisibility(View.VISIBLE);
				viewHolderList.get(i).mSelfView.setClickable(true);
			}
		}

		return v;
	}

	// 상세 사진 Item View
	public View getUBPhotoViewDetail(int listPos, View convertView, ViewGroup parent) {
		View v = convertView;

		if (getCount() <= 0) {
			return null;
		}

		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(listPos);
		ArrayList <UBPhotoViewHolder> viewHolderList;
		// Uses the same reuse rule as the key row, keyed on the detail layout id. Unlike the key
		// row, a fresh detail row does not get UBFontUtils.setGlobalFont.
		if (v != null && v.getId() == R.id.ub_photo_list_photo_item_layout_detail
				&& ((ArrayList <UBPhotoViewHolder>) v.getTag()).size() == mListColumn) {
			viewHolderList = (ArrayList <UBPhotoViewHolder>) v.getTag();
		} else {
			v = mbInflater.inflate(R.layout.ub_photo_list_photo_item_layout_detail, null);
			ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.body_layout);
			viewHolderList = new ArrayList<UBPhotoViewHolder>();
			for (int i=0; i<mListColumn; i++) {
				LinearLayout layout = (LinearLayout) mbInflater.inflate(R.layout.ub_photo_list_photo_item, null);
				viewHolderList.add(newUBPhotoViewHolder(layout));
				viewGroup.addView(layout);
			}
			v.setTag(viewHolderList);
		}

		for (int i = 0; i < mListColumn; i ++) {
			UBLog.d(null, "position: " + listPos + " i: " + i + " size:" + dataSet.mFileInfoSetDetail.size());
			// Fills cells the same way as the key row but from mFileInfoSetDetail, and shows no
			// dim or +N count.
			if (i >= dataSet.mFileInfoSetDetail.size()) {
				viewHolderList.get(i).mSelfView.setVisibility(View.INVISIBLE);
			} else {
				LinearLayout.LayoutParams photoViewParams = (LinearLayout.LayoutParams) viewHolderList.get(i).mSelfView.getLayoutParams();
				photoViewParams.height = mbDivideHeight;
				photoViewParams.width = mbDivideHeight;
				viewHolderList.get(i).mSelfView.setLayoutParams(photoViewParams);
				viewHolderList.get(i).mSelfView.setOnClickListener(mItemClickEvent);
				viewHolderList.get(i).mSelfView.setOnLongClickListener(mItemLongClickEvent);
				viewHolderList.get(i).mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, dataSet.mRealPosArray.get(i),  listPos, i));
				viewHolderList.get(i).mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i%5]);
				mbImageFetcher.loadImage(dataSet.mFileInfoSetDetail.get(i).getThumbPath(),   //썸네일 주소
						dataSet.mFileInfoSetDetail.get(i).getThumbPath(),
						viewHolderList.get(i).mThumbnail);

				viewHolderList.get(i).mVideoIcon.setVisibility(View.GONE);  //비디오 아이콘 표시 안 함

				int visibleType = View.GONE;
				visibleType = (dataSet.mFileInfoSetDetail.get(i).getGifYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
				viewHolderList.get(i).mGifIcon.setVisibility(visibleType); //gif 구분
				viewHolderList.get(i).mBtnMoreIcon.setVisibility(View.GONE); //더보기 표시 항상 하지 않음
				// 2: 다중 선택 모드
				if (mViewMode == VIEW_MODE_SELECTE) {
					viewHolderList.get(i).mBtnCheckIcon.setSelected(dataSet.mCheckArray.get(i));
					viewHolderList.get(i).mBtnCheckIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolderList.get(i).mBtnCheckIcon.setVisibility(View.GONE);
				}

				viewHolderList.get(i).mLoadingMore.setVisibility(View.GONE); //더 로딩을 진행하지 않음

				viewHolderList.get(i).mCozyCameraIcon.setVisibility(View.GONE);

				visibleType = View.GONE;
				visibleType = TextUtils.isEmpty(dataSet.mFileInfoSetDetail.get(i).getMemo()) ? View.GONE : View.VISIBLE;
				viewHolderList.get(i).mMemoIcon.setVisibility(visibleType);

				visibleType = View.GONE;
				visibleType = (dataSet.mFileInfoSetDetail.get(i).getFavoriteYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
				viewHolderList.get(i).mFavoriteIcon.setVisibility(visibleType);

				viewHolderList.get(i).mBorder.setVisibility(View.GONE);  //Border는 항상 보이지 않음.
				viewHolderList.get(i).mSelfView.setVisibility(View.VISIBLE);
				viewHolderList.get(i).mSelfView.setClickable(true);
			}
		}

		return v;
	}

	// SectionHeader ViewHolder
	public class PhotoDateHeadViewHolder {
		public LinearLayout mSelfView;
		public int 		 	mListPos;
		public ImageView   	mCheckIcon;
		public TextView 	mPhotoDate;
	}

	/**
	 * 사진 카테고리 Head (Location 별로 카테고리)
	 * */
	public View getSectionHeaderViewLocation(int listPos, View convertView, ViewGroup parent) {
		View v = convertView;

		if (getCount() <= 0) {
			return null;
		}

		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(listPos);

		PhotoDateHeadViewHolder viewHolder;

		// Reuse checks only the root id, which both header kinds share because they inflate the
		// same layout.
		if (v != null && v.getId() == R.id.cloudlist_photo_file_check_item) {
			viewHolder = (PhotoDateHeadViewHolder) v.getTag();
		} else {
			v = mbInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);

			viewHolder = new PhotoDateHeadViewHolder();
			viewHolder.mSelfView   = (LinearLayout) v.findViewById(R.id.gallery_shotdate);
			viewHolder.mCheckIcon  = (ImageView) v.findViewById(R.id.bestshot_photo_check_box);
			viewHolder.mPhotoDate  = (TextView) v.findViewById(R.id.bestshot_photo_date);

			v.setTag(viewHolder);
		}

		// Fonts are applied again on every bind, including for reused views.
		UBFontUtils.setGlobalFont(mbContext, v);

		LinearLayout.LayoutParams headViewParams = (LinearLayout.LayoutParams) viewHolder.mSelfView.getLayoutParams();
		headViewParams.height =  mbContext.getResources().getDimensionPixelSize(R.dimen.common_36px);

		// The check image is chosen from entry 0 of mCheckArray, but a place head always hides the
		// box and leaves its click listener untouched.
		if (dataSet.mCheckArray.get(0).booleanValue()) {
			viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
		} else {
			viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
		}
		viewHolder.mCheckIcon.setOnLongClickListener(null);
		viewHolder.mCheckIcon.setVisibility(View.GONE);
		viewHolder.mSelfView.setLayoutParams(headViewParams);
		// The tag reads index 0 of mRealPosArray, so a place head needs at least one entry there
		// and one in mCheckArray.
		viewHolder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_CHECK_BOX, dataSet.mRealPosArray.get(0), listPos, 0));
		// The place text is shown as stored, with no date formatting.
		viewHolder.mPhotoDate.setText(dataSet.mLocationDate);
		viewHolder.mPhotoDate.setVisibility(View.VISIBLE);

		viewHolder.mSelfView.setVisibility(View.VISIBLE);
		viewHolder.mListPos = listPos;
		v.setTag(viewHolder);

		return v;
	}
	/**
	 * 사진 카테고리 Head( 날짜 별 카테고리)
	 * */
	public View getSectionHeaderViewDate(int listPos, View convertView, ViewGroup parent) {
		View v = convertView;

		if (getCount() <= 0) {
			return null;
		}

		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(listPos);

		PhotoDateHeadViewHolder viewHolder;

		if (v != null && v.getId() == R.id.cloudlist_photo_file_check_item) {
			viewHolder = (PhotoDateHeadViewHolder) v.getTag();
		} else {
			v = mbInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);

			viewHolder = new PhotoDateHeadViewHolder();
			viewHolder.mSelfView   = (LinearLayout) v.findViewById(R.id.gallery_shotdate);
			viewHolder.mCheckIcon  = (ImageView) v.findViewById(R.id.bestshot_photo_check_box);
			viewHolder.mPhotoDate  = (TextView) v.findViewById(R.id.bestshot_photo_date);

			v.setTag(viewHolder);
		}

		UBFontUtils.setGlobalFont(mbContext, v);

		LinearLayout.LayoutParams headViewParams = (LinearLayout.LayoutParams) viewHolder.mSelfView.getLayoutParams();
		// 1: 보기 모드
		if (mViewMode == VIEW_MODE_NONE) {
			headViewParams.height =  mbContext.getResources().getDimensionPixelSize(R.dimen.common_36px);
			viewHolder.mCheckIcon.setOnClickListener(null);
			viewHolder.mCheckIcon.setOnLongClickListener(null);
			viewHolder.mCheckIcon.setVisibility(View.GONE);
		} else {
			headViewParams.height =  mbContext.getResources().getDimensionPixelSize(R.dimen.common_70px);
			if (dataSet.mCheckArray.get(0).booleanValue()) {
				viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
			} else {
				viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
			}
			viewHolder.mCheckIcon.setOnClickListener(mItemClickEvent);
			viewHolder.mCheckIcon.setOnLongClickListener(null);
			viewHolder.mCheckIcon.setVisibility(View.VISIBLE);
		}

		viewHolder.mSelfView.setLayoutParams(headViewParams);
		viewHolder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_CHECK_BOX, dataSet.mRealPosArray.get(0), listPos, 0));

		// mLocationDate is parsed as yyyyMMdd, so it needs at least eight digit characters.
		// Integer.valueOf drops leading zeros, so a month of 07 and a day of 05 are shown as 7 and
		// 5.
		if (dataSet.mLocationDate != null) {
			String year 		= dataSet.mLocationDate.substring(0, 4);
			String month        = dataSet.mLocationDate.substring(4, 6);
			String day        	= dataSet.mLocationDate.substring(6, 8);
			Calendar calendar 	= Calendar.getInstance();
			String currentYear 	= new SimpleDateFormat("yyyy").format(calendar.getTime());
			String dayString 	= UBUtils.getDayOfWeek(Integer.valueOf(year),Integer.valueOf(month), Integer.valueOf(day));

			// The year is shown only when it differs from the device's current year.
			if (year.equalsIgnoreCase(currentYear)) {
				viewHolder.mPhotoDate.setText(String.format("%s월 %s일 %s", Integer.valueOf(month), Integer.valueOf(day), dayString));
			} else {
				viewHolder.mPhotoDate.setText(String.format("%s년 %s월 %s일 %s", year, Integer.valueOf(month), Integer.valueOf(day), dayString));
			}

		} else {
			// With no date, x is shown in place of both month and day.
			viewHolder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
		}

		viewHolder.mPhotoDate.setVisibility(View.VISIBLE);

		viewHolder.mSelfView.setVisibility(View.VISIBLE);
		viewHolder.mListPos = listPos;
		v.setTag(viewHolder);

		return v;
	}

	/**
	 * Refreshes the check image of a header that is already built, without binding it again, using
	 * the list position stored in its holder. The view's tag must be a PhotoDateHeadViewHolder.
	 * Place heads are left unchanged, and a null view returns null.
	 */
	public View updateHead(View head) {
		if (head == null)
			return null;

		PhotoDateHeadViewHolder viewHolder = (PhotoDateHeadViewHolder) head.getTag();
		UBPhotoDataSetLocation dataSet = (UBPhotoDataSetLocation) getItem(viewHolder.mListPos);

		if (dataSet.mItemType == ITEM_TYPE_HEAD_LOCATION) {

		} else if (dataSet.mItemType == ITEM_TYPE_HEAD_DATE) {
			if (dataSet.mCheckArray.get(0).booleanValue()) {
				viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
			} else {
				viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
			}

		}

		head.setTag(viewHolder);
		return head;
	}
}
