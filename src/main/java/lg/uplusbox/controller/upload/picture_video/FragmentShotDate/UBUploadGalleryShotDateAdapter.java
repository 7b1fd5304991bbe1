/*
 * Binds a mixed list of date-header rows and media rows, where each media row shows up to three
 * picture or video cells, into views for an upload gallery. Each tappable view carries an int[]
 * tag of {type, realPos, listPos, colPos}, and one shared click handler passes those four values
 * to the registered UBUploadGalleryShotDateItemClick. Picture thumbnails and existing thumbnail
 * files go through the shared UBImageFetcher. Videos with no thumbnail file are decoded by a
 * background VideoThumbnailLoaderTask. mThumbnailTasks records the latest task per ImageView, so a
 * task that finishes after its view was rebound does not overwrite the new content.
 */
package lg.uplusbox.controller.upload.picture_video.FragmentShotDate;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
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

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.upload.picture_video.view.UBUploadGalleryRowView;

public class UBUploadGalleryShotDateAdapter extends ArrayAdapter<UBUploadGalleryShotDateDataSet> {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	/**
	 * Set when a media row view is first created, to one third of the display width; for example,
	 * a 1080-pixel-wide display gives 360, which makes each of the three cells square.
	 */
	public int resetHeight;
	
	public UBImageFetcher mImageFetcher;
	
	/**
	 * Must be set through setOnItemClickEvent before any cell or header check icon is tapped,
	 * because onClick calls it directly.
	 */
	private UBUploadGalleryShotDateItemClick mOnUploadGalleryShoteDateItemClick = null;
	
	/**
	 * Maps each thumbnail ImageView to the task most recently started for it. A task only applies
	 * its bitmap while it is still the mapped value. The weak keys let views dropped by the list
	 * be collected along with their entries.
	 */
	private final WeakHashMap<ImageView, VideoThumbnailLoaderTask> mThumbnailTasks = new WeakHashMap<ImageView, VideoThumbnailLoaderTask>();
	
	/**
	 * Five placeholder background colours; a cell picks one by realPos % 5, so realPos 7 uses
	 * index 2, and neighbouring cells cycle through the set.
	 */
	private final int[] TYPE_FOLDER_BG_COLOR = new int[]{
			-5000269, -5591622, -6180934, -5459045, -4082010
	};
	
	private View.OnClickListener mItemClickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Type 0 comes from a header's check icon and type 1 from a media cell; views without
			// a tag are ignored.
			int[] tag = (int[])v.getTag();	// [type][realPos][listPos][colPos]
			if (null == tag) {
				return;
			}
			int type = tag[0];
			int realPos = tag[1];
			int listPos = tag[2];
			int colPos = tag[3];
			
			mOnUploadGalleryShoteDateItemClick.OnClickListener(v, type, realPos, listPos, colPos);
		}
	};
	
    /**
     * Of these callbacks, this adapter itself only ever calls OnClickListener.
     */
    public interface UBUploadGalleryShotDateItemClick {
        public void OnClickListener(View v, int type, int realPos, int listPos, int colPos);
        public void OnLongClickListener(View v, int type, int realPos, int listPos);
    }
    
    public void setOnItemClickEvent(UBUploadGalleryShotDateItemClick listener) {
        mOnUploadGalleryShoteDateItemClick = listener;
    }
    

	public UBUploadGalleryShotDateAdapter(Context context, ArrayList<UBUploadGalleryShotDateDataSet> objects) {
		super(context, 0, objects);

		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
		
	   	// The fetcher is created once per adapter and shared by all rows and by the video task's
	   	// cache insert.
	   	mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext , true);
	}
	
	@Override
	public int getItemViewType(int position) {
		UBUploadGalleryShotDateDataSet item = getItem(position);
		
		int result = -1;
		
		if (item.getFileType() == UBUploadGalleryShotDateDataSet.TYPE_DATE) {
			result = 0;
		}
		else if (item.getFileType() == UBUploadGalleryShotDateDataSet.TYPE_FILE) {
			result = 1; 
		}
		
		return result;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UBUploadGalleryShotDateDataSet item;
		
		View rowView = convertView;
		
		int listPos = position;
		int colPos = 0;
			
		// With no items, no view is built and null is returned.
		if (getCount() <= 0) {
			return null;
		}
		
		item = getItem(position);
		
		
		switch (item.getFileType()) {
		 	case UBUploadGalleryShotDateDataSet.TYPE_DATE : 
			{ 	
				PhoneDateHeadViewHolder holder = null;
							
				// A recycled view is reused as a header only if its root id matches the header
				// layout's id; otherwise a fresh header is inflated and its holder is stored in
				// the tag.
				if(convertView != null && convertView.getId() == R.id.cloudlist_photo_file_check_item) {
					holder =(PhoneDateHeadViewHolder)convertView.getTag();
				}else {
					rowView = mInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);
						
					holder = new PhoneDateHeadViewHolder();
					holder.mGalleryShotdate = (LinearLayout) rowView.findViewById(R.id.gallery_shotdate);
					holder.mCheckIcon = (ImageView) rowView.findViewById(R.id.bestshot_photo_check_box);
					holder.mPhotoDate = (TextView) rowView.findViewById(R.id.bestshot_photo_date);
					
					rowView.setTag(holder);
				}
				
				//font
				UBFontUtils.setGlobalFont(mContext, rowView);
				
				// layoutParams크기
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.mGalleryShotdate.getLayoutParams();
				// The header height is reapplied from a dimension resource on every bind, so a
				// recycled view always ends up at the same height.
				param.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_60px);
				holder.mGalleryShotdate.setLayoutParams(param);
				
				// CheckBox
				if(item.mCheckBox) { 
					holder.mCheckIcon.setImageResource(R.drawable.img_checkbox_pre_n);
				}else {  
					holder.mCheckIcon.setImageResource(R.drawable.img_checkbox_nor_n);
				}
				

				// Header tags use column 0 and the row's realPos, so the listener can tell which
				// date group was toggled.
				int[] tagParam = new int[] {0, item.getRealPos(), listPos, 0};
				holder.mCheckIcon.setTag(tagParam);
				holder.mCheckIcon.setOnClickListener(mItemClickEvent);
				holder.mCheckIcon.setOnLongClickListener(null);
				holder.mCheckIcon.setVisibility(View.VISIBLE);
				
				// date
				if (item.mIndexDate != null) {
					// mIndexDate must be at least 10 characters, with a four-digit year first, the
					// month at indices 5–6 and the day at 8–9; a shorter string makes substring
					// throw.
					String year = item.mIndexDate.substring(0, 4);
					String month = item.mIndexDate.substring(5, 7);
					String day = item.mIndexDate.substring(8, 10);
					
					Calendar cal = Calendar.getInstance();
					// The current year comes from the default time zone, and the year is dropped
					// from the label only when it matches.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					String nowYear = sdf.format(cal.getTime());
					
					if(year.equalsIgnoreCase(nowYear)){ //년도가 동일하면 뺀다.
						holder.mPhotoDate.setText(String.format("%s월 %s일", month, day));
					}else{
						holder.mPhotoDate.setText(String.format("%s년 %s월 %s일", year, month, day));
					}
					
				} else {
					holder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
				}
				
				holder.mPhotoDate.setVisibility(View.VISIBLE);
				holder.mGalleryShotdate.setVisibility(View.VISIBLE);
				
				holder.mListPos = position;
				
				rowView.setTag(holder);
				
				break;
			}
			case UBUploadGalleryShotDateDataSet.TYPE_FILE :
			{
				UBUploadGalleryRowView rowViewFile;
				
				// Any UBUploadGalleryRowView passed back for reuse is rebound as it is; only a
				// newly created row gets the touch listener and the cell size.
				if (convertView != null && convertView instanceof UBUploadGalleryRowView) {
					rowViewFile = (UBUploadGalleryRowView) convertView;
				}
				else {
					rowViewFile = new UBUploadGalleryRowView(mContext);
					
					// Returning true consumes every touch event that reaches the row view itself.
					rowViewFile.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					
					// Set font
					UBFontUtils.setGlobalFont(mContext, rowViewFile);
					
					//사진, 동영상 이미지 사이즈 조절
					Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					
					DisplayMetrics displaymetrics = new DisplayMetrics(); 
					display.getMetrics(displaymetrics);
					Rect rectangle = new Rect();       
					display.getRectSize(rectangle);
					resetHeight = rectangle.width()/3;
					
					rowViewFile.resetBodyLayout(resetHeight);
				}
				
				// Set font
				UBFontUtils.setGlobalFont(mContext, rowViewFile);
					
				int size = item.mDataSetList.size();

				
				// Every row always has three cells; cells past the end of mDataSetList are hidden.
				for (colPos = 0;colPos < 3;colPos ++) {
					UBUploadGalleryRowView.UploadGalleryRowViewHolder holder = rowViewFile.getUploadGalleryRowViewHolder(colPos);
					// Removing the view's entry first means that any task still running for this
					// recycled ImageView fails the identity check in onPostExecute and leaves the
					// new content alone.
					mThumbnailTasks.remove(holder.mThumbnail);
					
					// realPos numbers cells across the whole gallery: the row's starting realPos
					// plus the column.
					int realPos = item.getRealPos() + colPos;
					StorageDataSet dataSet = null;
					
					if (colPos < item.mDataSetList.size()) {
						dataSet = item.mDataSetList.get(colPos);
					}
					

					int[] tagParam = new int[] {1, realPos, listPos, colPos};
					holder.mSelfView.setTag(tagParam);
					
					if (colPos < size && dataSet != null) {
						holder.mSelfView.setOnClickListener(mItemClickEvent);
						holder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
						holder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[realPos%5]);
						
						// Thumbnails are loaded through the fetcher when a thumbnail file exists
						// or the entry is not a movie; otherwise the video path below is taken.
						if(dataSet.getThumbnailPath() != null && new File(dataSet.getThumbnailPath()).exists() 
								|| !dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) { 
							// The "loading" marker is set while a video task runs, so rebinding
							// the same entry does not queue the path as an image.
							if (!dataSet.getThumbnailPath().equalsIgnoreCase("loading")) {
								mImageFetcher.loadImage(dataSet.getThumbnailPath(), holder.mThumbnail);
							}
						} else {
							UBLog.d(null, "File dataSet.getFilePath(): "+dataSet.getFilePath());
							try {
					 			holder.mThumbnail.setImageBitmap(null);
					 			holder.mBackground.setImageBitmap(null);
					 			// Marks the entry before the task starts; the task replaces the
					 			// marker with the MediaStore thumbnail path it finds, or with
					 			// null.
					 			dataSet.setThumbPath("loading");
								VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(holder.mThumbnail);
								mThumbnailTasks.put(holder.mThumbnail, task);
								// The three params are read in order by doInBackground: the file
								// path as a String, the thumbnail id as a Long and the
								// StorageDataSet to update.
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(),  dataSet.getThumbId(), dataSet);
					 		} catch (Exception e) {
					 			e.printStackTrace();
							}

						}
						
						holder.mBorder.setVisibility(View.GONE);
						//더보기 처리
						if (item.mIsMoreItem && colPos == 2) {
							holder.mBtnCheck.setVisibility(View.GONE);
							if(item.mMoreItemCnt > 0) {
								holder.mMoreLayout.setVisibility(View.VISIBLE);
								holder.mMoreCntText.setText(String.valueOf(item.mMoreItemCnt));
								holder.mProgressBar.setVisibility(View.GONE);
							}else {
								holder.mMoreLayout.setVisibility(View.GONE);
								holder.mProgressBar.setVisibility(View.VISIBLE);
							}
							holder.mVideoIcon.setVisibility(View.GONE);
							holder.mDim.setVisibility(View.VISIBLE);
						}else {
							// mDataChecked must be at least as long as mDataSetList for each shown
							// column; addDataAll keeps the two lists the same length.
							int visibility = item.mDataChecked.get(colPos) ? View.VISIBLE : View.GONE;
							holder.mPressBg.setVisibility(visibility);
							
							//에디트모드시 체크박스 상태
							if(item.mDataChecked.get(colPos)){ //체크확인
								holder.mBtnCheck.setImageResource(R.drawable.img_checkbox_foc_n);
							}else { //체크가 해제 되었을때
								holder.mBtnCheck.setImageResource(R.drawable.img_checkbox_nor_n);
							}
							
							holder.mBtnCheck.setVisibility(View.VISIBLE);
							holder.mMoreLayout.setVisibility(View.GONE);
							holder.mProgressBar.setVisibility(View.GONE);
							
							if(dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
								holder.mVideoIcon.setVisibility(View.VISIBLE);
								holder.mBackground.setImageBitmap(null);
							}else {
								holder.mVideoIcon.setVisibility(View.GONE);
								holder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
							}
							
							holder.mDim.setVisibility(View.GONE);
						}
							
						holder.mSelfView.setVisibility(View.VISIBLE);
					}
					else {
						// INVISIBLE rather than GONE keeps the empty cell's space, so the filled
						// cells stay in their columns.
						holder.mSelfView.setVisibility(View.INVISIBLE);
						holder.mSelfView.setOnClickListener(null);
						holder.mSelfView.setOnLongClickListener(null);

					}
				}
				

				rowView = rowViewFile;
				break;
			}
			
		}
		return rowView;
	}
	
	/** 영상 thumbnail Loader AsyncTask */
	class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap> {
		/** SoftReference 참조 */
		private SoftReference<ImageView> mSoftRefImageView;
		private int mPosition;
		private String thumbPath;
		private String mPath=null;
		/**
		 * The view is held only through a SoftReference, so a pending task does not keep it in
		 * memory; onPostExecute skips a view that has been collected.
		 */
		public VideoThumbnailLoaderTask(ImageView imageView) {
			mSoftRefImageView = new SoftReference<ImageView>(imageView);
		}
		
		/**
		 * Queries the MediaStore video thumbnail table for the row whose VIDEO_ID equals videoId
		 * and returns its DATA column from the first row, or null when there is no cursor or no
		 * match.
		 */
		public String getVideoThumbPathInMediaStore(long videoId) {
			String filePath = null;
			ContentResolver resolver = mContext.getContentResolver();
			Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Thumbnails.DATA },
					MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
			
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					if (cursor.moveToFirst()) {
						filePath = cursor.getString(0);
					}
				}
				cursor.close();                 
			}
			
			return filePath;
		}
		

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;

			try {
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				bfo.inSampleSize = 1;
				// 1. MediaStore로부터 썸네일을 얻어온다.
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver() , (Long)params[1], MediaStore.Video.Thumbnails.MICRO_KIND, bfo);

				// 2. 썸네일을 얻지 못했을 경우 이 API로 썸네일을 뽑는다.
				if (null == bitmap && !isCancelled()) {
					bitmap = ThumbnailUtils.createVideoThumbnail((String)params[0], MediaStore.Video.Thumbnails.MICRO_KIND);
				}
				
				// 3. 위 두개 API가 안되었을 경우 특정 시간때를 Capture한다.
				if (null == bitmap && !isCancelled()) {
					bitmap = UBUtils.getVideoFrame(mContext, (String)params[0]);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 4. 썸네일 패스 저장을 위해서 MediaStore로부터 Video Thumnail Path를 얻는다.
			try {
				// The MediaStore thumbnail path is stored on the entry even when decoding failed,
				// so the next bind can take the fetcher path if that file exists.
				thumbPath = getVideoThumbPathInMediaStore((Long)params[1]);
				((StorageDataSet)params[2]).setThumbPath(thumbPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			if (!isCancelled()) {
				ImageView imageView = mSoftRefImageView.get();
				// The bitmap is applied only if this task is still the one mapped to the view; it
				// is also cached in the fetcher under the looked-up thumbnail path.
				if (imageView != null && mThumbnailTasks.get(imageView) == this) {
					imageView.setImageBitmap(result);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageFetcher.addBitmapToCache(thumbPath, result);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	//사진 헤더부분 시작
	public class PhoneDateHeadViewHolder {
		public LinearLayout mGalleryShotdate; //background layout
		
		public ImageView mCheckIcon;//체크아이콘
		
		public TextView mPhotoDate; //날짜

		public int mListPos; //리스트 포지션 값
	}
	//사진 헤더부분 끝
}
