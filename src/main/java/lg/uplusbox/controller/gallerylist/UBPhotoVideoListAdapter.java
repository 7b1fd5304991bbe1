/*
 * Feeds a photo and video list in which each adapter item is either a date header or a file row
 * holding up to mListColumn thumbnails. getView builds or reuses a UBPhotoVideoRowView for rows
 * and inflates a layout for headers. Every tappable view is tagged with an int[] {viewType,
 * realPos, pressPos, index}; the shared mItemClickEvent unpacks that tag and forwards it to the
 * OnGalleryListItemClick given to setOnItemClickEvent. That callback must be set before any tap,
 * because the listener calls it without a check. Thumbnails load through the cloud-storage
 * UBImageFetcher.
 */
package lg.uplusbox.controller.gallerylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.gallerylist.view.UBPhotoVideoRowView;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListAutoUploadInfoSet;

public class UBPhotoVideoListAdapter extends ArrayAdapter<UBPhotoVideoListDataSet> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private int mLaunchMode = 1;
	/**
	 * Number of cells visited per row when binding, so every row view must expose at least this
	 * many holders.
	 */
	private int mListColumn = 3;

	private OnGalleryListItemClick mGalleryListItemClick = null;
	private UBImageFetcher mImageFetcher;

	/**
	 * Divides the display width to size each cell: a 1080-pixel-wide display with 3 columns gives
	 * 360-pixel cells.
	 */
	protected int mFileColumn = 3;
	protected int mFolderColumn = 3;
	
	/**
	 * getItemViewType maps these to view types 0 and 1.
	 */
	static final public int ITEM_TYPE_FILE		= 32;
	static final public int ITEM_TYPE_HEAD		= 48;
	
	/**
	 * Cell placeholder colors, chosen by realPos % 5, so realPos 7 uses the third entry.
	 * Neighbouring cells therefore cycle through all five.
	 */
	private final int [] TYPE_FOLDER_BG_COLOR = 
		{
			0xffB3B3B3,		//179 179 179
			0xffAAADBA,		//170 173 186
			0xffA1AFBA,		//161 175 186
			0xffACB39B,		//172 179 155
			0xffC1B6A6		//193 182 166
		};
	public static final int IMAGE_SIZE_DIVIDE = 4;

	// visibility of the pressed background saved on touch down, restored on release
	int pressVisible = View.GONE;
	
	/**
	 * item is the view type constant, realPos the global media position, pressPos the adapter
	 * position, and index the column within the row. Only OnClickListener is invoked in this
	 * adapter.
	 */
	public interface OnGalleryListItemClick {
		public void OnClickListener (View v, int item, int realPos, int pressPos, int index );
		public void OnLongClickListener ( View v, int item, int realPos, int pressPos, int index );
	}

	public UBPhotoVideoListAdapter(Context context, ArrayList<UBPhotoVideoListDataSet> items, int launchMode) {
		// Resource 0 is passed because getView builds every view itself and never uses
		// ArrayAdapter's default inflation.
		super(context, 0, items);
		mContext = context;
		mLaunchMode = launchMode;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
	}

	/**
	 * Returns the first non-null item, which is position 0 unless entries are null. Returns null
	 * when the adapter is empty or every entry is null.
	 */
	public UBPhotoVideoListDataSet getUpFolderItem() {
		
		int count = getCount();
		for (int i = 0; i < count; i++) {
			UBPhotoVideoListDataSet item = getItem(i);
			if (item != null) {
				return item;
			}
		}
		
		return null;
	}

	private View getPhotoListView( int position, View convertView, ViewGroup parent ) {

		View rView = convertView;
		
		// An empty adapter returns no view.
		if ( getCount() <= 0 ) {
			return null;
		}
				
		final UBPhotoVideoListDataSet item = getItem( position );
		// pressVisible is one field shared by all cells, so it is reset on every bind.
		pressVisible = View.GONE;
		
		switch (item.getItemType()) {
		case ITEM_TYPE_FILE:
			
				UBPhotoVideoRowView photoView = null;
				// A header view passed in for recycling is not reused for a row; a new row view is
				// built instead.
				if ( convertView == null || ! (convertView instanceof UBPhotoVideoRowView)) {
					photoView = new UBPhotoVideoRowView(mContext);

					photoView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Consumes any touch that reaches the row itself, so it is not passed
							// further up.
							return true;
						}
					});
					
					UBFontUtils.setGlobalFont(mContext, photoView);
		
					Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					DisplayMetrics mainMetrix = new DisplayMetrics();
					display.getMetrics(mainMetrix);
					Rect rect = new Rect();
					display.getRectSize(rect); // long async
					
					int[] wrapItem = new int[] { 
							UBPhotoVideoRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(),
							UBPhotoVideoRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(),
							UBPhotoVideoRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal() 
							};
					// getRectSize fills rect with the display size in pixels, so each cell gets
					// one column's share of the screen width.
					photoView.resetBodyLayout((rect.width()/mFileColumn));

					rView = photoView;
			}
			else {
				photoView = (UBPhotoVideoRowView) convertView;
			}
			
			if ( photoView != null ) {
					
				for (int index = 0; index < mListColumn; index++) {
	
					final UBMsMovieListAutoUploadInfoSet data = item.getMediaDataShotDate(index);
					// The row stores the global position of its first item; adding the column
					// gives each cell's position, so row start 9 at column 2 is 11.
					int realPos = item.getRealPos()+index;
					
					
					final UBPhotoVideoRowView.PhotoVideoItemViewHolder holder = photoView.getFileViewHolder(index);
					// Every cell is tagged, including empty ones, so a tap always finds a full
					// tag.
					holder.mSelfView.setTag(getViewClickInfo(ITEM_TYPE_FILE, realPos, position, index) );
	
					final int idx = index;
					// A cell is filled only when its column has data. Short rows, such as the last
					// one with 1 or 2 items, hide the remaining cells.
					if ( idx < item.getDataCountShotDate() && data != null ) {
						
						holder.mDim.setVisibility(View.GONE);
						holder.mSelfView.setOnClickListener(mItemClickEvent);
						// Shows the press background on down and restores the saved visibility on
						// up, outside or cancel. Returning false lets the click listener still
						// fire.
						holder.mSelfView.setOnTouchListener(new View.OnTouchListener() {
	
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if ( getCount() <= 0 ) {
									return false;
								}
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									pressVisible = holder.mPressBG.getVisibility();
									holder.mPressBG.setVisibility(View.VISIBLE);
								}
								else if (event.getAction() == MotionEvent.ACTION_UP
										|| event.getAction() == MotionEvent.ACTION_OUTSIDE
										|| event.getAction() == MotionEvent.ACTION_CANCEL) {
									holder.mPressBG.setVisibility(pressVisible);
								}
	
								return false;
							}
						});
	
						holder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[realPos%5]);
						mImageFetcher.loadImage(data.getThumbPath(),
											UBUtils.attachResizeUrl(mContext, String.valueOf(data.getId()), data.getThumbPath(), 200, 0),
											holder.mThumbnail);
						
						int currentVisible = View.GONE;
						// Category 3 shows both the opacity layer and the video icon; any other
						// category hides them.
						if (data.getCategory() == 3) {
							currentVisible = View.VISIBLE;
						}
						else {
							currentVisible = View.GONE;
						}
						holder.mOpacity.setVisibility(currentVisible);
						
						currentVisible = View.GONE;
						if (data.getCategory() == 3) {
							currentVisible = View.VISIBLE;
						}
						else {
							currentVisible = View.GONE;
						}						
						holder.mVideoIcon.setVisibility(currentVisible);
						
						currentVisible = View.GONE;
						
						// A checked cell shows the press background and the check button.
						// mDataChecked is indexed by the same column as the media list.
						if (item.mDataChecked.get(index)) {
							currentVisible = View.VISIBLE;
						}
						else {
							currentVisible = View.GONE;
						}
						holder.mPressBG.setVisibility(currentVisible);
	
						currentVisible = View.GONE;
						
						item.mDataChecked.get(index).booleanValue();
						holder.mBorder.setVisibility(currentVisible);
	
						currentVisible = View.GONE;
						if (item.mDataChecked.get(index)) {
							currentVisible = View.VISIBLE;
						}
						else {
							currentVisible = View.GONE;
						}
						holder.mBtnCheck.setVisibility(currentVisible);
	
						holder.mSelfView.setVisibility(View.VISIBLE);
						holder.mSelfView.setClickable(true);
					}
					else {
						// INVISIBLE rather than GONE keeps the empty cell's space, so the filled
						// cells stay in their columns. The listeners are cleared so an empty cell
						// cannot be tapped.
						holder.mSelfView.setVisibility(View.INVISIBLE);
						holder.mSelfView.setOnClickListener(null);
						holder.mSelfView.setOnLongClickListener(null);
					}
				}
			}
			break;

		case ITEM_TYPE_HEAD:
			rView = getSectionHeaderView(position, convertView, parent);

			break;
		default:
			break;
		}
		
		return rView;
	}
	
	public View getSectionHeaderView(final int mListPos,
			View convertView, ViewGroup parent) {
		
		if ( getCount() <= 0 ) {
			return null;
		}
		final UBPhotoVideoListDataSet item = getItem(mListPos);
		final PhotoVideoDateHeadViewHolder holder;
		// Reuse relies on the inflated root carrying the layout's id. Any other recycled view is
		// replaced by a fresh inflate.
		if (convertView == null
				|| convertView.getId() != R.id.gallerylist_photo_file_check_item) {			
			convertView = mInflater.inflate(
					R.layout.gallerylist_photo_file_check_item, null);
			
			holder = new PhotoVideoDateHeadViewHolder();
			holder.mGalleryShotdate = (LinearLayout) convertView.findViewById(R.id.gallery_shotdate);
			holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.bestshot_photo_check_box);
			holder.mPhotoDate = (TextView) convertView.findViewById(R.id.bestshot_photo_date);;
			convertView.setTag(holder);
		}
		else {
			holder = (PhotoVideoDateHeadViewHolder) convertView.getTag();
		}
		
		// Applied on every bind, reused views included.
		UBFontUtils.setGlobalFont(mContext, convertView);
		
		if (item.mCheckBox) {
			holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
		}
		else {
			holder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
		}
		holder.mCheckIcon.setOnClickListener(mItemClickEvent);
		holder.mCheckIcon.setOnLongClickListener(null);
		holder.mCheckIcon.setVisibility(View.VISIBLE);
		// Header tags always use column 0, and realPos is the header's own stored position.
		holder.mCheckIcon.setTag(getViewClickInfo(ITEM_TYPE_HEAD, item.getRealPos(), mListPos, 0));

		// The date must have at least 8 characters, read as four year digits, two month digits and
		// two day digits. A shorter string throws StringIndexOutOfBoundsException.
		if ( item.date != null) {
			String year = (String) item.date.subSequence(0, 4);
			String month = item.date.substring(4, 6);
			String day = item.date.substring(6, 8);
			Calendar mCal = Calendar.getInstance();
			boolean currentYear = true;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			// The year is compared with the current year formatted the same way. Dates in the
			// current year show only month and day; other dates also show the year.
			if (!year.equalsIgnoreCase(sdf.format(mCal.getTime()))) {
				currentYear = false;
			}

			if (currentYear) {
				holder.mPhotoDate.setText(String.format("%s월 %s일",
						month.toString(), day.toString()));
			} else {
				holder.mPhotoDate.setText(String.format("%s년 %s월 %s일",
						year.toString(), month.toString(), day.toString()));
			}
		}
		else {
			// A null date still shows the month-day pattern, filled with x placeholders.
			holder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
		}
		
		holder.mPhotoDate.setVisibility(View.VISIBLE);
		holder.mGalleryShotdate.setVisibility(View.VISIBLE);
		holder.mListPos = mListPos;
		
		convertView.setTag(holder);
		return convertView;
	}

	private int[] getViewClickInfo(int viewType, int realPos, int pressPos, int index) {
		return new int[]{viewType, realPos, pressPos, index};
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getPhotoListView(position, convertView, parent);
	}

	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views without a tag are ignored. Others pass their four packed values straight to
			// the callback.
			int[] keyGet = (int[]) v.getTag();
			
			if ( keyGet == null ) {
				return;
			}
			int viewType = keyGet[0];
			int realPos  = keyGet[1];
			int pressPos = keyGet[2];
			int index	 = keyGet[3];
			mGalleryListItemClick.OnClickListener(v, viewType, realPos, pressPos, index);
		}
	};

	public void setOnItemClickEvent(OnGalleryListItemClick itemClickEvent) {
		mGalleryListItemClick = itemClickEvent;
	}

	@Override
	public int getItemViewType(int possssition) {
		
		// File rows map to 0 and headers to 1, matching a view-type count of 2. Any other type
		// yields -1.
		int type = getItem(possssition).getItemType();
		if (type == ITEM_TYPE_FILE) {
			return 0;
		}
		else if (type == ITEM_TYPE_HEAD) {
			return 1;
		}
		
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public class PhotoVideoDateHeadViewHolder {
		public int mListPos = 0;
		public ImageView mCheckIcon;
		public LinearLayout mGalleryShotdate;
		public TextView mPhotoDate;
	}
	
	/**
	 * Expects params[0] as the video path String and params[1] as the media id Long. It tries the
	 * MediaStore micro thumbnail first, then a frame thumbnail from ThumbnailUtils, then
	 * UBUtils.getVideoFrame, and stops falling back once cancelled. A failure is printed and
	 * returns null.
	 */
	class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap> {
		private String mPath = null;
		private int mPosition;		
		private SoftReference<ImageView> mSoftRefImageView;
		
		public VideoThumbnailLoaderTask(ImageView imageView) {
			mSoftRefImageView = new SoftReference<ImageView>(imageView);		
		}

		@Override
		protected Bitmap doInBackground(Object... og) {			

			Bitmap bitmap = null;
			
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				bitmap = MediaStore.Video.Thumbnails.getThumbnail( mContext.getContentResolver(), (Long)og[1], MediaStore.Video.Thumbnails.MICRO_KIND, options);
				if ( bitmap == null && !isCancelled() ) {
					//if bitmap is null, try to video frame.
					bitmap = ThumbnailUtils.createVideoThumbnail((String)og[0], MediaStore.Video.Thumbnails.MICRO_KIND);
				}
				
				if ( bitmap == null && !isCancelled() ) {
					bitmap = UBUtils.getVideoFrame(mContext, (String)og[0]); 
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
						
			return bitmap;
		}		
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			// Skipped after cancellation. The soft reference may also have been cleared, in which
			// case there is no view left to update.
			if ( !isCancelled() ) {
				ImageView imgView = mSoftRefImageView.get();			
				if ( imgView != null ) {
					imgView.setImageBitmap(result);
					
					imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);					
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();	
	    }
	}
	
}
