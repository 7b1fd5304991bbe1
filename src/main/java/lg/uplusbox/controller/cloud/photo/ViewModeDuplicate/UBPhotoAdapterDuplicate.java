/*
 * Builds the rows of a duplicate-photo grid. Each list item is a UBPhotoDataSetDuplicate holding
 * up to mListColumn files, and getView draws those files as square cells side by side in one row.
 * setListColumn stores the column count and recomputes the cell size through setDivideHeight, and
 * getUBPhotoView reads both values on every bind. Each shown cell is tagged with an int array of
 * click type, real position, row position and column index. The shared click and long-click
 * handlers unpack that tag and pass the four values to the listener given to
 * setOnItemClickListener.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeDuplicate;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoAdapterBased;

public class UBPhotoAdapterDuplicate<T> extends UBPhotoAdapterBased<T> {

	public static final int CLICK_TYPE_FOLDER 		= 1;
	public static final int CLICK_TYPE_FILE 		= 2;
	public static final int CLICK_TYPE_CHECK_BOX 	= 3;
	public static final int CLICK_TYPE_FOLDER_MORE	= 4;
	
	/**
	 * The head value 48 is the bitwise OR of the folder value (16) and the file value (32).
	 */
	public static final int ITEM_TYPE_HEAD 			= 48;
	public static final int ITEM_TYPE_FOLDER 		= 16;
	public static final int ITEM_TYPE_FILE 			= 32;
	
	private OnPhotoListItemClickDuplicate mOnPhotoListItemClickDuplicate = null;
	
	public interface OnPhotoListItemClickDuplicate{
		void OnClickListener(View v, int clickType, int realPosition, int position, int serialPosition);
		void OnLongClickListener(View v, int clickType, int realPosition, int position, int serialPosition);
	}
	
	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the four-element array built by getViewClickInfo, in the order click
			// type, real position, row position, column index.
			int[] iInfo = (int[])v.getTag();
			if(iInfo == null)
				return;

			int clickType = iInfo[0];
			int realPos = iInfo[1];
			int pos = iInfo[2];
			int idx = iInfo[3];
			
			mOnPhotoListItemClickDuplicate.OnClickListener(v, clickType, realPos, pos, idx);
		}
	};
	
	private View.OnLongClickListener  mItemLongClickEvent = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			
			int[] iInfo = (int[])v.getTag();
			if(iInfo == null)
				return true;
		
			int clickType = iInfo[0];
			int realPos = iInfo[1];
			int pos = iInfo[2];
			int idx = iInfo[3];
			
			mOnPhotoListItemClickDuplicate.OnLongClickListener(v, clickType, realPos, pos, idx);
			
			// Consuming the event keeps the view's plain click handler from also firing after a
			// long press.
			return true;
		}
	};
	
	public UBPhotoAdapterDuplicate(Context context, List<T> list) {
		super(context, list);
	}
	
	
	
	
	@Override
	public void setDivideHeight() {
		Display display = ((WindowManager) mbContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		// Screens at or below high density subtract a 2.7dp margin instead of 3.0dp before
		// splitting the width. For example, a 1080-pixel display with 3 columns and a margin of 9
		// pixels gives (1080 - 9) / 3 = 357 pixels per cell.
		if(outMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
			mbDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mbContext, 2.7f))/mListColumn;
		else
			mbDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mbContext, 3.0f))/mListColumn;
	}
	
	public void setOnItemClickListener(OnPhotoListItemClickDuplicate listener){
		mOnPhotoListItemClickDuplicate = listener;
	}
	
	/**
	 * Recycled rows built with a different number of cells are not reused; they are inflated
	 * again with the new column count.
	 */
	public void setListColumn(int column)
	{
		mListColumn = column; 
		setDivideHeight();
	}
	
	/**
	 * Packs the values in the order the click handlers unpack them, so both sides must change
	 * together.
	 */
	private int[] getViewClickInfo(int clickType, int realPos, int position, int idx)
	{
		int[]iInfo = new int[4];
		iInfo[0] = clickType;
		iInfo[1] = realPos;
		iInfo[2] = position;
		iInfo[3] = idx;
		
		return iInfo;
	}
	
//--- [Override] ----------------------------------------------------------------------------------------	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getUBPhotoView(position, convertView, parent);
	}

	@Override
	public void clear(){
		super.clear();
	}

	public View getUBPhotoView(int position, View convertView, ViewGroup parent) 
	{	 
		// Returns null when the adapter holds no rows.
		if(getCount() <= 0)
			return null;
		
		// Every element of the adapter's list must be a UBPhotoDataSetDuplicate, or this cast
		// fails.
		UBPhotoDataSetDuplicate dataSet = (UBPhotoDataSetDuplicate)getItem(position);
		
		ArrayList<UBPhotoViewHolder> subViewHolder = null;
		
		// A recycled view is reused only if it is this row layout with mListColumn cells; other views are inflated fresh.
		if (convertView != null && convertView.getId() == R.id.ub_photo_list_photo_item_layout_key
				&& ((ArrayList<UBPhotoViewHolder>)convertView.getTag()).size() == mListColumn) 
		{
			subViewHolder = (ArrayList<UBPhotoViewHolder>)convertView.getTag();
		} 
		else 
		{
			convertView = mbInflater.inflate(R.layout.ub_photo_list_photo_item_layout_key, null);
			final ViewGroup mainLayout = (ViewGroup)convertView.findViewById(R.id.body_layout);

	//--- make sub view holder --------------------------------------------------------------------------------------------				
			subViewHolder = new ArrayList<UBPhotoViewHolder>();
			
			LinearLayout subView = null; 
			
			for(int idx = 0; idx < mListColumn; idx++ )
			{
				subView = (LinearLayout) mbInflater.inflate(R.layout.ub_photo_list_photo_item, null);	
				
				UBPhotoViewHolder vHolder = newUBPhotoViewHolder(subView);
				subViewHolder.add(vHolder);
				mainLayout.addView(subView);
			}
			
			convertView.setTag(subViewHolder);
		}
		
	//--- bind sub views --------------------------------------------------------------------------------------------			

		ArrayList<Boolean> checkArray = dataSet.mCheckArray;
		
		for(int idx = 0; idx < mListColumn; idx++ )
		{
			UBLog.d(null, "position: "+ position +" i: "+idx + " size:" + dataSet.mFileInfoSet.size());
			// Cells past the last file in a short row are made INVISIBLE rather than GONE, so they
			// still take up space and the filled cells keep their column widths.
			if(idx >= dataSet.mFileInfoSet.size())
			{
				subViewHolder.get(idx).mSelfView.setVisibility(View.INVISIBLE);
			}
			else
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)subViewHolder.get(idx).mSelfView.getLayoutParams();
				// Width and height both use mbDivideHeight, so each cell is square.
				params.height = mbDivideHeight;
				params.width = mbDivideHeight;
				
				subViewHolder.get(idx).mSelfView.setLayoutParams(params);

				subViewHolder.get(idx).mSelfView.setOnClickListener(mItemClickEvent);
				subViewHolder.get(idx).mSelfView.setOnLongClickListener(mItemLongClickEvent);
				// The literal 2 matches CLICK_TYPE_FILE. mRealPosArray and mCheckArray are read at
				// the same index as mFileInfoSet, so each must have at least as many entries as
				// there are files in the row.
				subViewHolder.get(idx).mSelfView.setTag(getViewClickInfo(2, dataSet.mRealPosArray.get(idx), position, idx));
				
				// idx % 5 cycles the colour table by column, so column 6 reuses entry 1.
				subViewHolder.get(idx).mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[idx%5]);
				
				mbImageFetcher.loadImage(dataSet.mFileInfoSet.get(idx).getThumbPath(), dataSet.mFileInfoSet.get(idx).getThumbPath() , subViewHolder.get(idx).mThumbnail);
				
				subViewHolder.get(idx).mVideoIcon.setVisibility(View.GONE);	
				
				// The GIF and favorite flags count as set only for "Y", in either case.
				int gifVisibility  = (dataSet.mFileInfoSet.get(idx).getGifYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
				subViewHolder.get(idx).mGifIcon.setVisibility(gifVisibility);
				
				subViewHolder.get(idx).mBtnMoreIcon.setVisibility(View.GONE);
				
				subViewHolder.get(idx).mBtnCheckIcon.setSelected(checkArray.get(idx));
				subViewHolder.get(idx).mBtnCheckIcon.setVisibility(View.VISIBLE);
				
				subViewHolder.get(idx).mLoadingMore.setVisibility(View.GONE);
				subViewHolder.get(idx).mCozyCameraIcon.setVisibility(View.GONE);
				
				// The memo icon shows only when the memo is neither null nor empty.
				int memoVisibility  = (TextUtils.isEmpty(dataSet.mFileInfoSet.get(idx).getMemo())) ? View.GONE : View.VISIBLE;
				subViewHolder.get(idx).mMemoIcon.setVisibility(memoVisibility);
				
				int favoriteVisibility  = (dataSet.mFileInfoSet.get(idx).getFavoriteYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
				subViewHolder.get(idx).mFavoriteIcon.setVisibility(favoriteVisibility);
				
				subViewHolder.get(idx).mBorder.setVisibility(View.GONE);
				// A cell hidden for a shorter row is shown again here when the same recycled row
				// is bound to a fuller one.
				subViewHolder.get(idx).mSelfView.setVisibility(View.VISIBLE);
				subViewHolder.get(idx).mSelfView.setClickable(true);
			}
		}
	
		return convertView;
	}
}
