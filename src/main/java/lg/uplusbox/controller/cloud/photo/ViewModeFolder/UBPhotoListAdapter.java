/*
 * Adapts a list of UBPhotoAdapterDataSet rows for the folder-and-file photo view. Each row becomes
 * a one-line folder entry, a grid row of thumbnails, or, through getSectionHeaderView, a
 * shooting-date header. getView dispatches first on the cloud type and then on the item's type.
 * File rows reuse UBPhotoFolderRowView cells sized by mDivideHeight, which setDivideHeight derives
 * from the screen width and mListColumn. Every clickable cell gets a four-int tag from
 * getViewClickInfo plus the listeners from setOnItemClickListener and setOnItemLongClickListener,
 * which are read at bind time, so they must be set before rows are bound. The list manager's mMode
 * decides whether check boxes, disabled folders or the more button appear, and updateHead
 * refreshes a header's check icon in place.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder;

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
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.photo.ViewModeFolder.dataset.UBPhotoAdapterDataSet;
import lg.uplusbox.controller.cloud.photo.ViewModeFolder.view.UBPhotoBaseRowView;
import lg.uplusbox.controller.cloud.photo.ViewModeFolder.view.UBPhotoFolderRowView;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;

public class UBPhotoListAdapter<T> extends ArrayAdapter<T>{
    /**
     * Its mMode field is read on every bind to choose between the normal, check-all and file-only
     * check layouts.
     */
    private UBPhotoListManager<?> mListMgr = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Only CLOUD_TYPE_GALLERY_FOLDER_FILE makes getView build rows; with any other value getView
     * returns the convertView it received.
     */
    private int mCloudType = CLOUD_TYPE_GALLERY_FOLDER_FILE;
    /**
     * Pixel size of one grid cell, recomputed when the column count changes; it reaches a file row
     * through resetBodyLayout only when that row is first created.
     */
    private int mDivideHeight = 0;
    private View.OnClickListener mItemClickEvent = null;
    private View.OnLongClickListener mItemLongClickEvent = null;
	/**
	 * Click kinds written as element 0 of the tag array from getViewClickInfo: folder row,
	 * thumbnail cell, date-header check box and folder more button.
	 */
	public static final int CLICK_TYPE_FOLDER = 1;
	public static final int CLICK_TYPE_FILE = 2;
	public static final int CLICK_TYPE_CHECK_BOX = 3;
	public static final int CLICK_TYPE_FOLDER_MORE = 4;
	
    /**
     * Its length of three is the upper bound that setListColumn clamps the column count to.
     */
    private final int[] ITEM_RES = {
    		R.id.first_item, R.id.second_item, R.id.third_item};
    private final int[] ITEM_RES_TWO = {
        		R.id.first_item, R.id.second_item};
    private int mListColumn = 3;
    
    /**
     * Background behind each thumbnail, chosen by absolute position modulo five so neighbouring
     * cells get different colours.
     */
    private final int[] TYPE_FOLDER_BG_COLOR = {
    		0xFFB3B3B3, 0xFFAAADBA, 0xFFA1AFBA, 0xFFACB39B, 0xFFC1B6A6
    };
	
    /**
     * Values compared against getItemType(); ITEM_TYPE_HEAD falls to the default branch of
     * getUBPhotoFolderRowView, which returns convertView unchanged.
     */
    public static final int ITEM_TYPE_FOLDER = 0x10;
    public static final int ITEM_TYPE_FILE = 0x20;
    public static final int ITEM_TYPE_HEAD = 0x30;
    public static final int CLOUD_TYPE_GALLERY_SHOTDATE = 0;
    public static final int CLOUD_TYPE_GALLERY_FOLDER_FILE = 1;
    public UBImageFetcher mImageFetcher;
    
	public static final String TYPE_FOLDER = "folder";
	public static final String TYPE_FILE = "file";
    
    
    
	public UBPhotoListAdapter(UBPhotoListManager<?> listMgr, Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		mListMgr = listMgr;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Computed here with the default of three columns; setListColumn recomputes it.
		setDivideHeight();
    
		// Every thumbnail bind goes through this fetcher, and clearMemoryCache forwards to it when
		// it is not null.
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}
	
  
	public void clearMemoryCache(){
		if(mImageFetcher != null)
			mImageFetcher.clearMemoryCache();
	}
  
  /**
   * Splits the screen width, less a small dip margin (2.7 dip up to 240 dpi, 3.0 dip above),
   * evenly among mListColumn cells with integer division. Example: on a 1080 px wide 480 dpi
   * display where 3.0 dip comes to 9 px, the result is (1080 - 9) / 3 = 357 px per cell.
   */
  public void setDivideHeight() {

        Display display = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (metrics.densityDpi <= 240) {

            mDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mContext, 2.7f)) / mListColumn;
        } else {
            mDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mContext, 3.0f)) / mListColumn;
        }

    }
	
	public void setCloudType(int cloudType)
	{
		mCloudType = cloudType;
	}
	
    public void setOnItemClickListener(View.OnClickListener listener) {
        mItemClickEvent = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        mItemLongClickEvent = listener;
    }

    /**
     * Caps the count at ITEM_RES.length, so setListColumn(4) leaves 3 columns, then recomputes the
     * cell size for the new count.
     */
    public void setListColumn(int column){
    	mListColumn = column;
    	if (ITEM_RES.length < mListColumn) {
    		mListColumn = ITEM_RES.length;
		} 
    	setDivideHeight();
    }
    
	/**
	 * Packs [click kind, absolute data position, adapter row position, column within the row] into
	 * the array set as a view tag, so one shared listener can tell which cell was clicked.
	 */
	private int[] getViewClickInfo(int type, int realPos, int itemPos, int columPos) {
        int[] out = new int[4];
        out[0] = type;
        out[1] = realPos;
        out[2] = itemPos;
        out[3] = columPos;
        return out;
    }

	class ViewHolder {
		public View mSelfView;
		public LinearLayout mBorder;
		public ImageView mThumbnail;
		public ImageView mDefIcon;
		public TextView mTitle;
		public Button mMenuMoreBtn;
	}

	class FolderViewHolder extends ViewHolder {
		public FrameLayout mFolderOuter;
    public FrameLayout mFolderBg;
    public LinearLayout mFolderLayout;
    public TextView mFolderCount;
    public ImageView mNewFolderImg;
    public ImageView mBottomLine;
    public TextView mFolderEnter;
    public ImageView mCheckBox;
    public ImageView mFavoriteIcon;
    public ImageView mFolderExtIcon;
	}

	/**
	 * Holder attached as the tag of each folder row that getFolderOneItemView inflates.
	 */
	class FolderViewHolder02 {
		public LinearLayout mFolderLayout;
		public TextView mName;
		public ImageView mFolder_icon;
		public CheckBox mCheckBox;
		public LinearLayout mMenuMoreBtnLayout;
		public Button mMenuMoreBtn;
	}

	/**
	 * mListPos keeps the adapter position the header was bound to, so updateHead can look its item
	 * up again.
	 */
	public class PhotoDateHeadViewHolder {
		public LinearLayout mGalleryShotdate;
		public ImageView mCheckIcon;
		public TextView mPhotoDate;
		public int mListPos;
		
		
	}
	
	
	@Override
	public void clear() {
		super.clear();
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if(mCloudType == CLOUD_TYPE_GALLERY_FOLDER_FILE)
    		return getUBPhotoFolderRowView(position, convertView, parent);
    	else
    		return convertView;
    	
    }
    
    public View getUBPhotoFolderRowView(int position, View convertView,
			ViewGroup parent) {
		// There is nothing to bind on an empty list, so the recycled view is handed back
		// untouched.
		if (getCount() <= 0)
			return convertView;
		


		
		// Items must be UBPhotoAdapterDataSet whatever T is; the cast throws otherwise.
		UBPhotoAdapterDataSet ubPhotoAdapterDataSet = (UBPhotoAdapterDataSet)getItem(position);

		UBLog.d(null, "getUBPhotoFolderRowView type: " + ubPhotoAdapterDataSet.getItemType());
        switch (ubPhotoAdapterDataSet.getItemType()) {
        case ITEM_TYPE_FOLDER:
    		convertView = getFolderOneItemView(position, convertView, parent);
    		UBFontUtils.setGlobalFont(mContext, convertView);
    		return convertView;
        case ITEM_TYPE_FILE:
            {
		        final UBPhotoAdapterDataSet item = ubPhotoAdapterDataSet;
		        UBPhotoBaseRowView.PhotoItemFileViewHolder holder = null;
		        UBMsPhotoListFolderFileInfoSet data = null;
		
		        // A recycled view is reused only if it is already a grid row, so a folder row
		        // coming back here forces a new UBPhotoFolderRowView.
		        if (convertView == null || !(convertView instanceof UBPhotoFolderRowView)) {
		
		            convertView = new UBPhotoFolderRowView(mContext);
		            
		            convertView.setOnTouchListener(new View.OnTouchListener() {
		 	            // Consume every touch on the row
		 	            @Override
		 	            public boolean onTouch(View v, MotionEvent event) {
		                    return true;
		                }
		
		            });
		            
		            UBFontUtils.setGlobalFont(mContext, convertView);
		
		            ((UBPhotoFolderRowView) convertView).resetBodyLayout(mDivideHeight);
		        }
		        // count is how many cells of this row hold data; the loop still visits every
		        // column so that leftover cells of a recycled row get hidden.
		        int count = item.getDataCountFolder();
		        for (int i = 0; i < mListColumn; i++) {
		
		            data = item.getMediaDataFolder(i);
		            // Hold click info
		            int pos = item.getRealPos() + i;
		            holder = ((UBPhotoFolderRowView) convertView).getFileViewHolder(i);
		            // The tag is set even on empty cells; pos is the row's getRealPos() plus the
		            // column, so realPos 6 at column 2 gives 8.
		            holder.mSelfView.setTag(getViewClickInfo(CLICK_TYPE_FILE, pos, position, i));
		            if (i < count && data != null) {
		            	
		            	holder.mSelfView.setOnClickListener(mItemClickEvent);
		            	holder.mSelfView.setOnLongClickListener(mItemLongClickEvent);
		                
		                // Example: pos 8 gives 8 % 5 = 3, the fourth colour.
		                int colorIdx = pos % 5;
		                holder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[colorIdx]);
		        		
		        		String loadUrl = "";
		        		// Landscape images, wider than tall, pass 200 as the third argument of
		        		// attachResizeUrl and all others pass it as the second, so only one side
		        		// gets the 200 bound.
		        		if(data.getWidth() > data.getHeight())
		        			loadUrl = UBUtils.attachResizeUrl(data.getFilepath(), 0, 200);
		        		else
		        			loadUrl = UBUtils.attachResizeUrl(data.getFilepath(), 200, 0);
		        		
		        		// The fetcher's cache key is the thumb path. When that is null, the id as
		        		// a string is used and written back, so later binds of the same item reuse
		        		// that key.
		        		String idKey = data.getThumbPath();
		            	if(idKey == null){
		            		idKey = String.valueOf(data.getId());
		            		data.setThumbPath(idKey);
		            	}
		        		mImageFetcher.loadImage(idKey, loadUrl, holder.mThumbnail);	
		        		
		        		if(data.getFavoriteYn().equalsIgnoreCase("Y"))
		        			holder.mFavoriteIcon.setVisibility(View.VISIBLE);
		        		else
		        			holder.mFavoriteIcon.setVisibility(View.GONE);
		        		
		        		if(TextUtils.isEmpty(data.getMemo()))
		        			holder.mMemoIcon.setVisibility(View.GONE);
		        		else
		        			holder.mMemoIcon.setVisibility(View.VISIBLE);
		        		
		        		// The video badge is hidden for every cell in this view.
		        		holder.mVideoIcon.setVisibility(View.GONE);
		        		
		        		if(data.getGifYn().equalsIgnoreCase("Y"))
		        			holder.mGifIcon.setVisibility(View.VISIBLE);
		        		else
		        			holder.mGifIcon.setVisibility(View.GONE);
		        		
		        		boolean isChecked = item.isChecked(i);
		        		
		        		// The selection border stays hidden; selection shows only through the
		        		// check image, which appears in every mode other than MODE_NONE.
		        		holder.mBorder.setVisibility(View.GONE);
		        		
		        		if (mListMgr.mMode != UBPhotoListManager.MODE_NONE) {
							if (item.isChecked(i)) {
								holder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_foc);
							} else {
								holder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_nor);
							}
							
							holder.mBtnCheck.setVisibility(View.VISIBLE);
						} else {
							holder.mBtnCheck.setVisibility(View.GONE);
						}
		        		
		                holder.mSelfView.setVisibility(View.VISIBLE);
		            } else {
		
		                // INVISIBLE keeps the empty cell's space in the row, and both listeners
		                // are cleared so a recycled cell cannot report a click for a slot with no
		                // data.
		                holder.mSelfView.setVisibility(View.INVISIBLE);
		                holder.mSelfView.setOnClickListener(null);
		                holder.mSelfView.setOnLongClickListener(null);
		            }
		        }
            }
            break;
        default:
            break;
        }
        
        
        
		// Returned for the file branch and for any other item type; for other types convertView
		// comes back as received.
		return convertView;
	}

	/**
	 * Builds a single-line folder entry. The recycled view is reused only when its id matches the
	 * folder row; otherwise the layout is inflated and its holder is built once and stored as the
	 * tag.
	 */
	public View getFolderOneItemView(int position, View convertView, ViewGroup parent) {

		final UBPhotoAdapterDataSet item = (UBPhotoAdapterDataSet)getItem(position);
		
		if (convertView == null || convertView.getId() != R.id.photo_cloud_folder_list_item) {
			convertView = mInflater.inflate(R.layout.cloudlist_photo_folder_one_item, null);

			UBFontUtils.setGlobalFont(mContext, convertView);

			// New holder
			FolderViewHolder02 holder = new FolderViewHolder02();

			holder.mFolderLayout = (LinearLayout) convertView.findViewById(R.id.photo_cloud_list_item_self);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.item_check);
			// The check box takes no clicks of its own; each bind sets its state from
			// item.isChecked(0).
			holder.mCheckBox.setClickable(false);
			holder.mCheckBox.setVisibility(View.GONE);
			holder.mFolder_icon = (ImageView) convertView.findViewById(R.id.folder_icon);
			holder.mName = (TextView) convertView.findViewById(R.id.name);
			holder.mMenuMoreBtnLayout = (LinearLayout) convertView
					.findViewById(R.id.menu_more_btn_layout);
			holder.mMenuMoreBtn = (Button) convertView.findViewById(R.id.menu_more_btn);

			convertView.setTag(holder);
		}

		FolderViewHolder02 holder = (FolderViewHolder02) convertView.getTag();

		// Folder rows carry column 0 because each one holds exactly one folder.
		holder.mFolderLayout.setTag(getViewClickInfo(CLICK_TYPE_FOLDER
				, item.getRealPos(), position, 0));
		holder.mFolderLayout.setOnLongClickListener(mItemLongClickEvent);
		holder.mFolderLayout.setOnClickListener(mItemClickEvent);

		// In file-only check mode, folders show a dimmed check box, lose the more button and have
		// both listeners removed, so they can be neither opened nor selected.
		if (mListMgr.mMode == UBPhotoListManager.MODE_CHECK_ONLY_FILE) {
			holder.mFolderLayout.setEnabled(false);
			holder.mCheckBox.setVisibility(View.VISIBLE);
			holder.mCheckBox.setChecked(item.isChecked(0));
			holder.mCheckBox.setBackgroundResource(R.drawable.btn_gallery_checkbox_dim); 
			
			holder.mMenuMoreBtnLayout.setVisibility(View.GONE);
			holder.mFolderLayout.setOnLongClickListener(null);
			holder.mFolderLayout.setOnClickListener(null);

		} else if (mListMgr.mMode == UBPhotoListManager.MODE_CHECK_ALL) {
		
			// Check-all mode keeps the row enabled with its listeners and shows the check box in
			// place of the more button.
			holder.mFolderLayout.setEnabled(true);
			holder.mCheckBox.setVisibility(View.VISIBLE);
			holder.mCheckBox.setChecked(item.isChecked(0));
			holder.mMenuMoreBtnLayout.setVisibility(View.GONE);
		} else {
			
			// Normal mode hides the check box; the more button gets its own CLICK_TYPE_FOLDER_MORE
			// tag and the same click listener.
			holder.mFolderLayout.setEnabled(true);
			holder.mCheckBox.setVisibility(View.GONE);
			holder.mMenuMoreBtnLayout.setVisibility(View.VISIBLE);

			holder.mMenuMoreBtn.setTag(getViewClickInfo(CLICK_TYPE_FOLDER_MORE,
					item.getRealPos(), position, 0));
			holder.mMenuMoreBtn.setOnClickListener(mItemClickEvent);

		}
		// Column 0 of the data set holds the folder itself.
		holder.mName.setText(item.getMediaDataFolder(0).getName());

		return convertView;
	}
	
    
	/**
	 * Builds a shooting-date header. It returns null on an empty list and reuses convertView only
	 * if its id is the header layout's.
	 */
	public View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
		PhotoDateHeadViewHolder viewHolder = null;
        if (getCount() <= 0)
            return null;

        final UBPhotoAdapterDataSet item = (UBPhotoAdapterDataSet)getItem(position);
        
        if (convertView != null && convertView.getId() == R.id.cloudlist_photo_file_check_item) {


            viewHolder = (PhotoDateHeadViewHolder) convertView.getTag();
        } else {

            // Inflate new layout
            convertView = mInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);
            
            viewHolder = new PhotoDateHeadViewHolder();
            viewHolder.mGalleryShotdate = (LinearLayout) convertView.findViewById(R.id.gallery_shotdate);
            viewHolder.mCheckIcon = (ImageView) convertView.findViewById(R.id.bestshot_photo_check_box);
            viewHolder.mPhotoDate = (TextView) convertView.findViewById(R.id.bestshot_photo_date);
            
            convertView.setTag(viewHolder);
        }

        UBFontUtils.setGlobalFont(mContext, convertView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mGalleryShotdate.getLayoutParams();
        
        // Header height and the check icon depend on the mode: the 36px dimension and no icon in
        // MODE_NONE, the 70px dimension with a clickable icon otherwise.
        if(mListMgr.mMode == UBPhotoListManager.MODE_NONE){
        	params.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_36px);
        	viewHolder.mCheckIcon.setOnClickListener(null);
        	viewHolder.mCheckIcon.setOnLongClickListener(null);
        	
        	viewHolder.mCheckIcon.setVisibility(View.GONE);
        }
        else{
        	params.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_70px);
        	
        	// Reads the data set's isChecked field, the header-wide state, not the per-column
        	// isChecked(i) used by cells.
        	if(item.isChecked == true){
        		viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
        	}
        	else{
        		viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
        	}
        	
        	viewHolder.mCheckIcon.setOnClickListener(mItemClickEvent);
        	viewHolder.mCheckIcon.setOnLongClickListener(null);
        	viewHolder.mCheckIcon.setVisibility(View.VISIBLE);
        }
        
        viewHolder.mGalleryShotdate.setLayoutParams(params);
        // The tag is set in every mode, but in MODE_NONE the icon is hidden and has no listener.
        viewHolder.mCheckIcon.setTag(getViewClickInfo(CLICK_TYPE_CHECK_BOX, item.getRealPos(), position, 0));
        
        
		// date is read as yyyyMMdd: characters 0-3 are the year, 4-5 the month and 6-7 the day, so
		// it must be at least eight long. A year equal to the current one shows month and day
		// only, other years add the year, and a null date shows x placeholders.
		if(item.date != null)
		{
			String year = item.date.substring(0, 4);
			String month = item.date.substring(4, 6);
			String date = item.date.substring(6, 8);
			
			Calendar day = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			String nowYear = sdf.format(day.getTime());
			
			if(year.equalsIgnoreCase(nowYear))
				viewHolder.mPhotoDate.setText(String.format("%s월 %s일", month, date));
			else
				viewHolder.mPhotoDate.setText(String.format("%s년 %s월 %s일", year, month, date));
		}
		else
			viewHolder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
		
        viewHolder.mPhotoDate.setVisibility(View.VISIBLE);
        viewHolder.mGalleryShotdate.setVisibility(View.VISIBLE);
        // The tag is set again so the stored holder carries this position for updateHead.
        viewHolder.mListPos = position;
        convertView.setTag(viewHolder);
        
        return convertView;
    }
    
    /**
     * Swaps only the check icon to match the current checked state of the item this header was
     * last bound to, without rebinding the rest. convertView must be a header from
     * getSectionHeaderView, since its tag is cast to PhotoDateHeadViewHolder; null gives null.
     */
    public View updateHead(View convertView) {
    	
    	if (convertView == null)
    		return null;
    	
    	PhotoDateHeadViewHolder viewHolder = (PhotoDateHeadViewHolder) convertView.getTag();
    	final UBPhotoAdapterDataSet item = (UBPhotoAdapterDataSet)getItem(viewHolder.mListPos);
    	if(item.isChecked == true){
    		viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
    	}
    	else{
    		viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
    	}
    	
    	convertView.setTag(viewHolder);
    	return convertView;
    }
}
