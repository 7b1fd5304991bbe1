/*
 * Binds a date-grouped photo gallery list in which each adapter item is a UBGalleryAdapterDataSet:
 * either a date header or a row of up to mListColumn photo cells. getView sends the shot-date
 * cloud type to getUBGalleryShotDateRowView, which fills recycled row views itself and passes
 * header items to getSectionHeaderView. Every clickable view is tagged with an int array of click
 * type, real position, list position and column, so one shared click listener can tell which item
 * fired. Selection mode is read from the list manager's mMode on each bind, and the cell size
 * depends on mListColumn, so changing the column count also recomputes the size.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.dataset.UBGalleryAdapterDataSet;
import lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.view.UBGalleryBaseRowView;
import lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.view.UBGalleryShotDateRowView;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;

/**
 * Items are cast to UBGalleryAdapterDataSet when bound, whatever T is declared as.
 */
public class UBGalleryListAdapter<T> extends ArrayAdapter<T> {

	/**
	 * The only cloud type getView renders; for any other type getView returns convertView
	 * unchanged.
	 */
	public static final int CLOUD_TYPE_GALLERY_SHOTDATE				= 0x00;

	public static final String TYPE_FOLDER                        = "folder";
	public static final String TYPE_FILE                          = "file";

	/**
	 * Compared against UBGalleryAdapterDataSet.getItemType() to choose between a photo row and a
	 * date header.
	 */
	public static final int ITEM_TYPE_FOLDER                      = 0x10; //16
	public static final int ITEM_TYPE_FILE                        = 0x20; //32
	public static final int ITEM_TYPE_HEAD                        = 0x30; //48

	/**
	 * Written as the first element of a view's tag array; the binding code here sets only
	 * CLICK_TYPE_FILE and CLICK_TYPE_CHECK_BOX.
	 */
	public static final int CLICK_TYPE_FOLDER                     = 0x01;
	public static final int CLICK_TYPE_FILE                       = 0x02;
	public static final int CLICK_TYPE_CHECK_BOX                  = 0x03;
	public static final int CLICK_TYPE_FOLDER_MORE                = 0x04;

	/**
	 * Its length is the ceiling for the column count that setListColumn applies.
	 */
	private final int[]  ITEM_RES = {R.id.first_item, R.id.second_item, R.id.third_item}; // 가로 3개 세개까지 출력
	private final int[]  ITEM_RES_TWO = {R.id.first_item, R.id.second_item};
	// 썸네일 배경 컬러가 5가지로 나누어 진다.
	private final int[]  TYPE_FOLDER_BG_COLOR = {-5000269, -5591622, -6180934, -5459045, -4082010};

	private UBGalleryListManager<?>           mListMgr                = null;
	private Context                           mContext                = null;
	private LayoutInflater                    mInflater               = null;
	private int                               mCloudType              = 0;
	private int                               mDivideHeight           = 0;
	
	private View.OnClickListener              mItemClickEvent         = null;
	private View.OnLongClickListener          mItemLongClickEvent     = null;
	/**
	 * Created in the constructor through getInstanceCloudStorage; every photo cell loads its
	 * thumbnail through this one instance.
	 */
	public UBImageFetcher              mImageFetcher;

	private int                               mListColumn             = 3;

	public UBGalleryListAdapter(UBGalleryListManager<?> aListMgr, Context context, int textViewResourceId, List<T> objects)
	{
		super(context, textViewResourceId, objects);
		mListMgr = aListMgr;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run after mContext is assigned, because it reads the window service from the
		// context.
		setDivideHeight();
		
		
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(this.mContext, false);
		
		
	}
	
	public void clearMemoryCache() {
		if (mImageFetcher != null) {
			mImageFetcher.clearMemoryCache();
		}
	}
	/**
	 * The cell size is the screen width minus a small dip margin, split evenly across columns with
	 * integer division. For example, on a 1080-pixel-wide screen, if the margin converts to 9 px,
	 * then (1080 - 9) / 3 = 357.
	 */
	public void setDivideHeight()
	{
		Display displayInfo = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        displayInfo.getMetrics(outMetrics);

        // Screens at 240 dpi or lower subtract 2.7 dip; denser screens subtract 3.0 dip.
        if(outMetrics.densityDpi <= 240) {
			mDivideHeight = (displayInfo.getWidth() - UBUtils.getPxFromDip(mContext, 2.7f))/mListColumn;
        } else {
			mDivideHeight = (displayInfo.getWidth() - UBUtils.getPxFromDip(mContext, 3.0f))/mListColumn;
        }

	}

	public void setCloudType(int aType)
	{
		mCloudType = aType;
	}

	public void setOnItemClickListener(View.OnClickListener e) {
		mItemClickEvent = e;
	}

	public void setOnItemLongClickListener(View.OnLongClickListener e) {
		mItemLongClickEvent = e;
	}

	/**
	 * A request above ITEM_RES.length is clamped, so asking for 5 columns gives 3.
	 */
	public void setListColumn(int aColCnt)
	{
		mListColumn = aColCnt;
		if(ITEM_RES.length < mListColumn)
			mListColumn = ITEM_RES.length;
		// Recomputed because the cell size is divided by the new column count.
		setDivideHeight();
	}

    class ViewHolder
    {
    	public View          mSelfView           = null;

		public ImageView     mThumbnail          = null;
		public TextView      mTitle              = null;
		public Button        mMenuMoreBtn        = null;
		public ImageView     mDefIcon            = null;
		
		public LinearLayout  mBorder             = null;
    }
    
    class FolderViewHolder02 {
    	public LinearLayout mFolderLayout  = null;
    	public TextView     mName          = null;     // 폴더 이름
    	public ImageView    mFolder_icon   = null;
    	public Button       mMenuMoreBtn   = null;
    	public LinearLayout mMenuMoreBtnLayout = null;
    	public CheckBox     mCheckBox      = null;
    }

    class FolderViewHolder extends ViewHolder
    {
    	public FrameLayout   mFolderBg      = null;
    	public FrameLayout   mFolderOuter   = null;
    	public LinearLayout  mFolderLayout  = null;

    	public ImageView     mFavoriteIcon  = null;
    	public ImageView     mFolderExtIcon = null;
    	public ImageView     mCheckBox      = null;
    	public ImageView     mBottomLine    = null;
    	public ImageView     mNewFolderImg  = null; //new folder image
    	

    	public TextView      mFolderCount   = null;
    	public TextView      mFolderEnter   = null;
    }

    /**
     * mListPos records the adapter position at bind time, so updateHead can find the header's data
     * set later.
     */
    public class PhotoDateHeadViewHolder
    {

    	public LinearLayout  mGalleryShotdate         = null;
		public ImageView     mCheckIcon              = null;
		public TextView      mPhotoDate              = null;
		public int mListPos;
    }
	
	/**
	 * The array order is click type, real item position, list row position, column index; click
	 * handlers read the tag in this order.
	 */
	private int[] getViewClickInfo(final int aClickType, final int aRealPos, final int aListPos, final int aColPos)
	{
		return new int[]
			{
			aClickType, aRealPos, aListPos, aColPos
			};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(mCloudType == CLOUD_TYPE_GALLERY_SHOTDATE)
			return getUBGalleryShotDateRowView(position, convertView, parent);

		return convertView;
	}

    public View getUBGalleryShotDateRowView(int position, View convertView, ViewGroup parent)
	{
		// An empty adapter yields null instead of a view.
		if(getCount()<=0)
			return null;

		View view = convertView;

		final UBGalleryAdapterDataSet info = (UBGalleryAdapterDataSet) getItem(position);
		// An item type other than FILE or HEAD falls to default, which returns convertView as it
		// was passed.
		switch(info.getItemType())
		{
			case ITEM_TYPE_FILE:
			{
				UBGalleryShotDateRowView rowView = null;
				// A recycled view is reused only if it is a photo row; header views come from a
				// different layout and are not reused here.
				if(convertView != null && convertView instanceof UBGalleryShotDateRowView)
				{
					rowView = (UBGalleryShotDateRowView)convertView;

				}
				else
				{
					rowView = new UBGalleryShotDateRowView(mContext);
					rowView.setOnTouchListener( new View.OnTouchListener(){
						// touch 이벤트를 소비하도록 하기 위해서 설정
						@Override
						public boolean onTouch(View v, MotionEvent event){
							return true;
						}
					});
					UBFontUtils.setGlobalFont(mContext,rowView);
					// The body height is set only when a row is created, so a recycled row keeps
					// the size it was built with.
					rowView.resetBodyLayout(mDivideHeight);
				}

				UBMsPhotoListShootDateFileInfoSet item = null;
				// Loops over every column, even when the row holds fewer photos; the extra cells
				// are hidden in the else branch.
				for(int idx=0; idx< mListColumn; idx++)
				{
					item = info.getMediaDataShotDate(idx);

					// The real position is the row's first item index plus the column, so a row
					// starting at 12 gives 14 for column 2.
					final int itemRealPosition = info.getRealPos() + idx;


					UBGalleryBaseRowView.PhotoItemFileViewHolder iHolder = rowView.getFileViewHolder(idx);
					// The tag is set before the data check, so hidden cells still carry a tag.
					iHolder.mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, itemRealPosition, position, idx));

					if(idx < info.getDataCountShotDate() && item != null)
					{
						iHolder.mSelfView.setOnClickListener(mItemClickEvent);
						iHolder.mSelfView.setOnLongClickListener(mItemLongClickEvent);

						// The placeholder colour cycles through five entries by real position;
						// position 14 uses index 14 % 5 = 4, the last colour.
						iHolder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[itemRealPosition%5]);

						// Builds the resized thumbnail URL from the file id and thumb path with
						// size arguments 200 and 0.
						String thumbUrl = UBUtils.attachResizeUrl(mContext, String.valueOf(item.getFileId()), item.getThumbPath(), 200, 0);

						String fileName = item.getThumbPath();
						// When the item has no thumb path, the file id becomes the fetcher key and
						// is written back to the item, so later binds use the same key.
						if (fileName == null) {
							fileName = String.valueOf(item.getFileId());
							item.setThumbPath(fileName);
						}
						
						mImageFetcher.loadImageForFamily(fileName, thumbUrl, iHolder.mThumbnail);

						// The favourite flag matches "Y" in any letter case; any other value hides
						// the icon.
						int visibility = (item.getFavoriteYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
						iHolder.mFavoriteIcon.setVisibility(visibility);

						visibility = (TextUtils.isEmpty(item.getMemo())) ? View.GONE : View.VISIBLE;
						iHolder.mMemoIcon.setVisibility(visibility);

						// Photo rows never show the video icon.
						iHolder.mVideoIcon.setVisibility(View.GONE);
						
						
						visibility = (item.getGifYn().equalsIgnoreCase("Y")) ? View.VISIBLE : View.GONE;
						iHolder.mGifIcon.setVisibility(visibility);

						// The selection border follows the checked state whether or not the list
						// is in selection mode.
						final boolean isChecked = info.isChecked(idx);
						visibility = (isChecked) ? View.VISIBLE : View.GONE;
						iHolder.mBorder.setVisibility(visibility);

						// The check box image is shown only in a selection mode, with the focused
						// image when the cell is checked.
						if(mListMgr.mMode != UBGalleryListManager.MODE_NONE)
						{
							if(info.isChecked(idx))
								iHolder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_foc);
							else
								iHolder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_nor);

							iHolder.mBtnCheck.setVisibility(View.VISIBLE);
						}
						else
						{
							iHolder.mBtnCheck.setVisibility(View.GONE);
						}
						
						iHolder.mSelfView.setVisibility(View.VISIBLE);
						iHolder.mSelfView.setClickable(true);
					}
					else
					{
						// INVISIBLE keeps the empty cell's space, so the other cells stay in their
						// columns; removing the listeners makes the empty cell inert.
						iHolder.mSelfView.setVisibility(View.INVISIBLE);
						iHolder.mSelfView.setOnClickListener(null);
						iHolder.mSelfView.setOnLongClickListener(null);
					}
				}
				view = rowView;
				break;
			}
			case ITEM_TYPE_HEAD:			{
				view = getSectionHeaderView(position, convertView, parent);
			}
			break;
			default:
				break;
		}
		return view;

	}



	/**
	 * Does nothing beyond the ArrayAdapter behaviour.
	 */
	@Override
	public void clear() {
		super.clear();
	}

	public View getSectionHeaderView(int position, View aView, ViewGroup parent)
	{
		if(getCount() <= 0)
			return null;
		final UBGalleryAdapterDataSet info = (UBGalleryAdapterDataSet) getItem(position);
		PhotoDateHeadViewHolder iHolder = null;

		// A convertView is reused only when its id matches the header layout's id; otherwise a
		// fresh header is inflated and given a new holder.
		if (aView != null && aView.getId() == R.id.cloudlist_photo_file_check_item)
			iHolder = (PhotoDateHeadViewHolder) aView.getTag();
		else
		{
			aView = mInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);

			iHolder = new PhotoDateHeadViewHolder();
			iHolder.mGalleryShotdate         = (LinearLayout)aView.findViewById(R.id.gallery_shotdate);
			iHolder.mCheckIcon              = (ImageView)aView.findViewById(R.id.bestshot_photo_check_box);
			
			iHolder.mPhotoDate             = (TextView)aView.findViewById(R.id.bestshot_photo_date);
			aView.setTag(iHolder);
		}
		
		
		// The global font is applied on every bind, for recycled headers as well as new ones.
		UBFontUtils.setGlobalFont(mContext,aView);	
		
		
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)iHolder.mGalleryShotdate.getLayoutParams();
        // In selection mode the header uses the taller common_70px height and shows a clickable
        // check icon; otherwise it uses common_36px, and the icon is hidden and unwired.
        if(mListMgr.mMode != UBGalleryListManager.MODE_NONE)
        {                
        	layoutParam.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_70px);
        	if(info.isChecked)
        		iHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
        	else
        		iHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
            iHolder.mCheckIcon.setOnClickListener(mItemClickEvent);
            iHolder.mCheckIcon.setOnLongClickListener(null);
            iHolder.mCheckIcon.setVisibility(View.VISIBLE);
            
        }
        else
        {
        	layoutParam.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_36px);
        	iHolder.mCheckIcon.setOnClickListener(null);
            iHolder.mCheckIcon.setOnLongClickListener(null);
            iHolder.mCheckIcon.setVisibility(View.GONE);
           
        }           

        iHolder.mGalleryShotdate.setLayoutParams(layoutParam);
        // The header's check tag carries the header's real position and column 0, and it is
        // refreshed on every bind.
        iHolder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_CHECK_BOX, info.getRealPos(), position, 0));
        

		// The date string is read as four year digits, then two month digits, then two day digits,
		// and it needs at least eight characters; leading zeros are kept. A null date shows "x"
		// for both month and day.
		if(info.date != null)
		{
		
			String YMDString[] = { info.date.substring(0, 4),
					               info.date.substring(4, 6),
					               info.date.substring(6, 8) };
			
			// When the year matches the device's current year, only month and day are shown;
			// otherwise year, month and day are shown.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy"); // format year
			String staticYear = sdf.format(cal.getTime());	
			
			if(YMDString[0].equalsIgnoreCase(staticYear))
			 iHolder.mPhotoDate.setText(String.format("%s월 %s일", YMDString[1], YMDString[2]));
			else
			{
				iHolder.mPhotoDate.setText(String.format("%s년 %s월 %s일", YMDString[0], YMDString[1], YMDString[2]));
			}
	        				
		}
		else 
			iHolder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
		
		iHolder.mPhotoDate.setVisibility(View.VISIBLE);
		iHolder.mGalleryShotdate.setVisibility(View.VISIBLE);
		// Refreshed on every bind, because a recycled header may now stand for a different
		// position.
		iHolder.mListPos = position;
		aView.setTag(iHolder);

		return aView;
	}
	
	/**
	 * Updates only the header's check icon from the data set's isChecked, without a full rebind.
	 * It expects a view built by getSectionHeaderView, whose tag is a PhotoDateHeadViewHolder, and
	 * returns null for a null view.
	 */
	public View updateHead(View view)
	{
		if(view == null)
			return null;
		PhotoDateHeadViewHolder iHolder = (PhotoDateHeadViewHolder)view.getTag();
		// Looks up the data set through the position saved at the last bind, not through the
		// view's current place in the list.
		final UBGalleryAdapterDataSet info = (UBGalleryAdapterDataSet) getItem(iHolder.mListPos);
		
		if(info.isChecked)
    		iHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
    	else
    		iHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
       	view.setTag(iHolder);
		return view;
	}

}
