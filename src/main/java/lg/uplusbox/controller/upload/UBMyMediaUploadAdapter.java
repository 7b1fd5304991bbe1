/*
 * Binds the rows of a media upload picker grid. Each adapter item is one row that holds a few
 * StorageDataSet entries. Folder rows are drawn as folder cells, and file rows use one of two row
 * layouts picked by mLaunchMode. getView hands every row to getPhotoListView, which reuses the
 * recycled view when its kind matches, sizes cells from the screen width divided by the column
 * count, then fills each column or hides it when the row has fewer entries. A thumbnail comes from
 * the shared image fetcher when its file exists; otherwise a background video-frame task fills it,
 * and that task is tracked per ImageView so a recycled cell cancels its stale task first. Taps
 * reach the OnItemClickEvent listener with row, absolute index and column, and are followed by
 * notifyDataSetChanged so that check marks redraw.
 */
package lg.uplusbox.controller.upload;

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
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryBaseRowView;
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryFolderRowView;
import lg.uplusbox.controller.gallerylist.view.UBPhotoVideoRowView;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBMyMediaUploadAdapter extends ArrayAdapter<UBMyMediaUploadDataSet>
{    
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Selects the file-row layout in getPhotoListView. For any value other than total upload or
	 * news, file rows get no binding and the passed view is returned unchanged.
	 */
	private int mLaunchMode = 0;
	private OnItemClickEvent mItemClickEvent = null;
	/**
	 * Cells per row. The folder layout has exactly three cell ids, so mFolderColumn above 3 would
	 * make viewHolders.get(i) go out of range.
	 */
	protected int mFileColumn = 3;
	protected int mFolderColumn = 3;
	private static final int IMAGE_SIZE_DIVIDE = 4;
	private UBImageFetcher mImageFetcher;
	/**
	 * Latest video task per ImageView. Weak keys let entries for discarded views drop out without
	 * an explicit remove.
	 */
	private final WeakHashMap<ImageView, VideoThumbnailLoaderTask> mVideoTasks = new WeakHashMap<ImageView, VideoThumbnailLoaderTask>();
	
	public UBMyMediaUploadAdapter(Context context, ArrayList<UBMyMediaUploadDataSet> dataList)
	{
		super(context, 0, dataList);
		this.mContext = context;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mImageFetcher	= UBImageFetcher.getInstanceCloudStorage(mContext, true);
	}
	
	public void setLaunchMode ( int mode ) {		this.mLaunchMode = mode;	}
	
	/**
	 * Returns the first non-null item in adapter order, or null when the adapter is empty or holds
	 * only nulls.
	 */
	public UBMyMediaUploadDataSet getUpFolderItem()
	{
		int itemSize = getCount();
		for(int i=0; i<itemSize; i++)
		{
			UBMyMediaUploadDataSet dataSet = getItem(i);
			if(dataSet != null)
			{
				return dataSet;
			}
		}
		return null;
	}

	/**
	 * Views of one folder cell. A row keeps a list of three of these, in column order, as its tag.
	 */
	class FolderViewHolder 
	{
		public View mSelfView;
		public ImageView mThumbnail;
		public TextView mTitle;
		public TextView mFolderCount;
		public LinearLayout mBorder;
		public FrameLayout mFolderBg;
	}
	
	/**
	 * Binds one row, choosing the binding by the row's file type. Folder rows are built here; file
	 * rows are delegated according to mLaunchMode.
	 */
	private View getPhotoListView(final int listPos, View convertView, ViewGroup parent)
	{
		// With no items the recycled view, possibly null, is returned untouched.
		if(getCount() <= 0)
		{
			return convertView;
		}
		
		int[] bodyLayouts = {R.id.first_item, R.id.second_item, R.id.third_item};
		int dataSetSize	= 0;
		UBMyMediaUploadDataSet dataSet	= getItem(listPos);
	
		switch(dataSet.mFileType)
		{
		case UBMyMediaUploadDataSet.TYPE_FILE:
		{
			switch(mLaunchMode)
			{
				case UBMyMediaUploadActivity.LAUNCH_MODE_TOTAL_UPLOAD:
				{
					convertView = getTotalUploadListView(listPos, convertView, parent);
				}break;	
				case UBMyMediaUploadActivity.LAUNCH_MODE_NEWS:
				{
					convertView = getNewsListView(listPos, convertView, parent);
				}break;
			}
				
		}	break;
	
		case UBMyMediaUploadDataSet.TYPE_FOLDER:
		{
			ArrayList<FolderViewHolder> viewHolders = null;
			
			// Matching on the layout id keeps a file-row view, whose tag is not a holder list,
			// from being cast below.
			if(convertView == null || convertView.getId() != R.id.upload_gallery_folder_item)
			{
				convertView = mInflater.inflate(R.layout.upload_gallery_folder_item, null);
				
				Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				DisplayMetrics metrics	= new DisplayMetrics();
				display.getMetrics(metrics);
			
				Rect size				= new Rect();
				display.getRectSize(size);
			
				// Row height is screen width over the column count, e.g. a 1080 px wide display
				// with 3 columns gives 360 px rows.
				AbsListView.LayoutParams param	= new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (size.width() / mFolderColumn));
				
				convertView.setLayoutParams(param);
				
				UBLog.d(null, "");
				// Returning true consumes touches that reach the row itself, so they are not
				// passed up to the list; taps are handled by the cell listeners set later.
				convertView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) { return true; }
				});
				
				UBFontUtils.setGlobalFont(mContext, convertView);
				
				viewHolders = new ArrayList<FolderViewHolder>();
				
				for(int bodyId : bodyLayouts)
				{
					FolderViewHolder model = new FolderViewHolder();
					model.mSelfView = convertView.findViewById(bodyId);
					
					model.mFolderBg = (FrameLayout) model.mSelfView.findViewById(R.id.folder_bg);
					model.mTitle = (TextView)model.mSelfView.findViewById(R.id.folder_name);
					model.mThumbnail = (ImageView)model.mSelfView.findViewById(R.id.folder_thumb);
					model.mFolderCount = (TextView) model.mSelfView.findViewById(R.id.folder_count);
					
					viewHolders.add(model);
				}
				
				convertView.setTag(viewHolders);
			}
			else
			{
				viewHolders = (ArrayList<FolderViewHolder>)convertView.getTag();
			}
			// May be fewer than the column count, typically on the last row; the extra cells are
			// hidden below.
			dataSetSize = dataSet.mDataSetList.size();
			
			for(int i=0; i<mFolderColumn; i++)
			{
				FolderViewHolder holder = viewHolders.get(i);
				
				if(i < dataSetSize && dataSet != null)
				{
					StorageDataSet ds = dataSet.mDataSetList.get(i);
					
					/** thumbnail **/
					// A video task still running for the recycled cell would overwrite this image.
					cancelVideoThumbnail(holder.mThumbnail);
					if(ds.getThumbnailPath() != null && new File(ds.getThumbnailPath()).exists())
					{
						mImageFetcher.loadImage(ds.getThumbnailPath(), holder.mThumbnail);
					}else
					{
						UBLog.d(null, "Folder dataSet.getFilePath(): " + ds.getFilePath());
						try
						{
							holder.mThumbnail.setImageBitmap(null);
							loadVideoThumbnail(holder.mThumbnail, ds.getFilePath(), ds.getThumbId());
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
					holder.mSelfView.setVisibility(View.VISIBLE);
					// The absolute index counts cells across rows, e.g. row 2, column 1 with 3
					// columns gives 3*2+1 = 7.
					setClickEventListener(holder.mSelfView, listPos, (mFolderColumn * listPos) + i, i);
					holder.mThumbnail.setVisibility(View.VISIBLE);
					holder.mTitle.setText(ds.getFolderName());
					holder.mTitle.setVisibility(View.VISIBLE);
					holder.mFolderCount.setText(String.valueOf(ds.getSubFileCount()));
					holder.mFolderCount.setVisibility(View.VISIBLE);
				}else
				{
					// INVISIBLE rather than GONE keeps the slot's width, so the remaining cells
					// stay in their columns. Listeners are cleared so a hidden cell cannot fire
					// with a stale position.
					holder.mSelfView.setVisibility(View.INVISIBLE);
					holder.mSelfView.setOnClickListener(null);
					holder.mSelfView.setOnLongClickListener(null);
				}
			}
		}	break;
	}
	
		return convertView;
	}

	/**
	 * Binds a file row for the total-upload mode onto a reusable UBGalleryFolderRowView, with a
	 * check box and border per selected cell.
	 */
	public View getTotalUploadListView(final int listPos, View convertView, ViewGroup parent)
	{
		int dataSetSize	= 0;
		UBMyMediaUploadDataSet dataSet	= getItem(listPos);

		UBGalleryFolderRowView commonView = null;
		UBGalleryBaseRowView.PhotoItemFileViewHolder itemHolder = null;
		// Any other recycled view, such as a folder row, is replaced by a fresh row view.
		if(convertView != null && convertView instanceof UBGalleryFolderRowView)
		{
			commonView = (UBGalleryFolderRowView) convertView;
		}else {
			commonView = new UBGalleryFolderRowView(mContext);
			convertView = commonView;
			commonView.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) 	{		return true;	}
			});
			
			UBFontUtils.setGlobalFont(mContext, convertView);

			Display display				= ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics		= new DisplayMetrics();
			display.getMetrics(metrics);
	
			Rect size					= new Rect();
			display.getRectSize(size);

			int[] bodyItems				= { 
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(),
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(), 
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal()
				};
		
			// Each cell gets the screen width divided by mFileColumn.
			commonView.resetBodyLayout((size.width() / mFileColumn));
		}

		dataSetSize = dataSet.mDataSetList.size();

		for(int i=0; i<mFileColumn; i++)
		{
			itemHolder = commonView.getFileViewHolder(i);

			// Absolute cell index, e.g. 3 columns, row 4, column 2 gives 14.
			int idx	= (mFileColumn * listPos) + i;
			StorageDataSet ds	= null;

			if(i < dataSet.mDataSetList.size())
			{
				ds = dataSet.mDataSetList.get(i);
			}

			// Packs type, absolute index, row and column. mUploadItemClickEvent unpacks them in
			// this order.
			int[] tag	= { UBMyMediaUploadDataSet.TYPE_FILE, idx, listPos, i };
			
			itemHolder.mSelfView.setTag(tag);
			
			if(i < dataSetSize && ds != null)
			{
				itemHolder.mSelfView.setOnClickListener(mUploadItemClickEvent);
				
				itemHolder.mSelfView.setOnLongClickListener(null);
				itemHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				// Cycles the five placeholder colors by absolute index, e.g. index 7 uses entry 7
				// % 5 = 2, so neighbouring cells differ.
				itemHolder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[idx %5]);

				cancelVideoThumbnail(itemHolder.mThumbnail);
				if(ds.getThumbnailPath() != null && new File(ds.getThumbnailPath()).exists())
				{
					mImageFetcher.loadImage(ds.getThumbnailPath(), itemHolder.mThumbnail);
				}
				else
				{
					// 동영상만.
					if(ds.getFileType().toLowerCase().equalsIgnoreCase("movie")) 
					{
						UBLog.d(null, "File dataSet.getFilePath(): " + ds.getFilePath());
						try
						{
							// Cleared first so the recycled cell does not show the previous item's
							// image while the frame loads.
							itemHolder.mThumbnail.setImageBitmap(null);
							itemHolder.mGifIcon.setVisibility(View.GONE);
							itemHolder.mBackground.setImageBitmap(null);
							loadVideoThumbnail(itemHolder.mThumbnail, ds.getFilePath(), ds.getThumbId());
						} catch(Exception e)
						{
							e.printStackTrace();
						}
					} else		// 나머지는 로드이미지.
					{
						mImageFetcher.loadImage(ds.getThumbnailPath(), itemHolder.mThumbnail);
					}
				}

				/** checkbox Effect. **/
				int flag = dataSet.mDataChecked.get(i) ? View.VISIBLE : View.GONE;
				// Flag i matches entry i of mDataSetList, relying on addDataAll keeping both lists
				// the same length.
				itemHolder.mBorder.setVisibility(flag);
				if(dataSet.mDataChecked.get(i))
				{
					itemHolder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_foc);
				}else
				{
					itemHolder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_nor);
				}
				itemHolder.mBtnCheck.setVisibility(View.VISIBLE);

				int iconVisibility = View.GONE;

				// Compared case-insensitively here; the news binding compares exactly.
				if(ds.getFileType().toLowerCase().equalsIgnoreCase("movie"))
				{
					iconVisibility = View.VISIBLE;
					itemHolder.mBackground.setImageBitmap(null);
				}else
				{
					iconVisibility = View.GONE;
					itemHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				}

				itemHolder.mGifIcon.setVisibility(View.GONE);
				itemHolder.mVideoIcon.setVisibility(iconVisibility);
				itemHolder.mMemoIcon.setVisibility(View.GONE);
				itemHolder.mFavoriteIcon.setVisibility(View.GONE);
				itemHolder.mSelfView.setVisibility(View.VISIBLE);
			}else
			{
				itemHolder.mSelfView.setVisibility(View.INVISIBLE);
				itemHolder.mSelfView.setOnClickListener(null);
				itemHolder.mSelfView.setOnLongClickListener(null);
			}
		}

		return convertView;
	}
	
	/**
	 * Binds a file row for the news mode onto a UBPhotoVideoRowView. The selection is shown with
	 * the press background and check box rather than a border.
	 */
	public View getNewsListView(final int listPos, View convertView, ViewGroup parent)
	{
		int dataSetSize	= 0;
		UBMyMediaUploadDataSet dataSet	= getItem(listPos);

		UBPhotoVideoRowView commonView = null;
		if( convertView!= null && convertView instanceof UBPhotoVideoRowView ) 
		{
			commonView = (UBPhotoVideoRowView)convertView;
		} else
		{
			commonView = new UBPhotoVideoRowView(mContext);
			convertView = commonView;
			
			UBFontUtils.setGlobalFont(mContext, convertView);

			Display display				= ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics		= new DisplayMetrics();
			display.getMetrics(metrics);
	
			Rect size					= new Rect();
			display.getRectSize(size);

			int[] bodyItems				= { 
				UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(),
				UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(), 
				UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal()
			};

			commonView.resetBodyLayout((size.width() / mFileColumn));
		}

		dataSetSize = dataSet.mDataSetList.size();

		for(int i=0; i<mFileColumn; i++)
		{
			final UBPhotoVideoRowView.PhotoVideoItemViewHolder itemHolder = commonView.getFileViewHolder(i);

			int idx	= (mFileColumn * listPos) + i;
			StorageDataSet ds	= null;

			if(i < dataSet.mDataSetList.size())
			{
				ds = dataSet.mDataSetList.get(i);
			}

			int[] tag	= { UBMyMediaUploadDataSet.TYPE_FILE, idx, listPos, i };
			itemHolder.mSelfView.setTag(tag);

			if(i < dataSetSize && ds != null)
			{
				itemHolder.mSelfView.setOnClickListener(mUploadItemClickEvent);
				itemHolder.mSelfView.setOnLongClickListener(null);

				/* Touch effect on the press background. */
				itemHolder.mSelfView.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View views, MotionEvent event) 
					{
						if(getCount() <= 0)	return false;
						
						// mPressBG appears while pressed. Returning false lets the click still
						// fire, and its notifyDataSetChanged rebinds the row so mPressBG again
						// reflects the checked state set below.
						if(event.getAction() == MotionEvent.ACTION_DOWN)
						{
							itemHolder.mPressBG.setVisibility(View.VISIBLE);
						}else if(event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL
							|| event.getAction() == MotionEvent.ACTION_OUTSIDE)
						{
							itemHolder.mPressBG.setVisibility(View.GONE);
						}
						return false;
					}});
				
				itemHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				itemHolder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[idx %5]);

				cancelVideoThumbnail(itemHolder.mThumbnail);
				if(ds.getThumbnailPath() != null && new File(ds.getThumbnailPath()).exists())
				{
					mImageFetcher.loadImage(ds.getThumbnailPath(), itemHolder.mThumbnail);
				}
				else
				{
					// 동영상만.
					if(ds.getFileType().equals("movie")) 
					{
						UBLog.d(null, "File dataSet.getFilePath(): " + ds.getFilePath());
						try
						{
							itemHolder.mThumbnail.setImageBitmap(null);
							itemHolder.mBackground.setImageBitmap(null);
							loadVideoThumbnail(itemHolder.mThumbnail, ds.getFilePath(), ds.getThumbId());
						} catch(Exception e)
						{
							e.printStackTrace();
						}
					} else		// 나머지는 로드이미지.
					{
						mImageFetcher.loadImage(ds.getThumbnailPath(), itemHolder.mThumbnail);
					}
				}
			
				// Deco_Opacity
				int iconVisibility = View.GONE;

				if(ds.getFileType().equals("movie"))
				{
					iconVisibility = View.VISIBLE;
				} 

				// The dimming overlay and the video icon appear only for movies; "movie" must
				// match in exact case.
				itemHolder.mOpacity.setVisibility(iconVisibility);
		
				//Video_Icon
				iconVisibility = View.GONE;

				if(ds.getFileType().equals("movie"))
				{
					iconVisibility = View.VISIBLE;
				} 

				itemHolder.mVideoIcon.setVisibility(iconVisibility);
				
				//Press_bg
				int flag = dataSet.mDataChecked.get(i) ? View.VISIBLE : View.GONE;
				// mPressBG doubles as the selected marker, visible when flag i is set.
				itemHolder.mPressBG.setVisibility(flag);

				int border_flag = dataSet.mDataChecked.get(i) ? View.VISIBLE : View.GONE;
				// The border is never shown in this layout; the check box appears only on selected
				// cells.
				itemHolder.mBorder.setVisibility(View.GONE);

				itemHolder.mBtnCheck.setVisibility(border_flag);

				itemHolder.mSelfView.setVisibility(View.VISIBLE);
			}else
			{
				itemHolder.mSelfView.setVisibility(View.INVISIBLE);
				itemHolder.mSelfView.setOnClickListener(null);
				itemHolder.mSelfView.setOnLongClickListener(null);
			}
		}

		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getPhotoListView(position, convertView, parent);
	}
	
	/**
	 * The adapter passes the row position first, then the absolute cell index, then the column
	 * within the row. The long-click variant gets the row and the absolute index, and only folder
	 * cells wire it.
	 */
	public interface OnItemClickEvent
	{
		abstract public void OnItemClickEvent(View view, int position, int sel, int page);

		abstract public void OnItemClickLongEvent(View view, int listPos, int realPos);
	}
	
	public void setOnItemClickEvent(OnItemClickEvent event)
	{
		this.mItemClickEvent	= event;
	}
	
	/**
	 * Wires a folder cell. Clicks and long clicks go straight to mItemClickEvent, so a listener
	 * must be set before rows are tapped.
	 */
	private void setClickEventListener(View view, final int listPos, final int realPos, final int cPos)
	{
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v)
			{
				mItemClickEvent.OnItemClickLongEvent(v, listPos, realPos);
				return true;
			}
		});
		view.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				// The rebind after the callback redraws any state the listener changed.
				mItemClickEvent.OnItemClickEvent(view, listPos, realPos, cPos);
				
				notifyDataSetChanged();
			}
		});
	
		view.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(getCount() <= 0)			return false;
				
				UBMyMediaUploadDataSet r = getItem(listPos);
				// File Type.
				if(UBMyMediaUploadDataSet.TYPE_FILE == r.mFileType) return false;
				
				// The cell dims to half opacity while pressed. Returning false leaves click and
				// long click to run.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setAlpha(0.5f);
				} else if(event.getAction() == MotionEvent.ACTION_UP 
						|| event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					v.setAlpha(1.0f);	
			}		
				return false;
			}});
	}
	
	private final int[]	TYPE_FOLDER_BG_COLOR		= { -5000269, -5591622, -6180934, -5459045, -4082010 };

	/**
	 * Shared by every file cell. The row, index and column come from the int[] tag each bind sets,
	 * not from captured values.
	 */
	private View.OnClickListener mUploadItemClickEvent	= new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {

			int[] tag	= (int[])view.getTag();
			
			if(tag == null)		return;
			
			int fileType= tag[0];
			int sel		= tag[1];
			int page	= tag[2];
			int cPos	= tag[3];
			
			// Argument order is row, absolute index, column, the same order as
			// setClickEventListener uses for folders.
			mItemClickEvent.OnItemClickEvent(view, page, sel, cPos);
			notifyDataSetChanged();
		}
	};	
	
	private void cancelVideoThumbnail(ImageView view)
	{
		// cancel(false) does not interrupt the thread. The task checks isCancelled between
		// fallbacks and before setting the image.
		VideoThumbnailLoaderTask old = mVideoTasks.remove(view);
		if(old != null)
		{
			old.cancel(false);
		}
	}

	/**
	 * Expects the video file path, then the MediaStore thumbnail id as a long. The task is
	 * registered before it starts so a later cancelVideoThumbnail can find it.
	 */
	private void loadVideoThumbnail(ImageView view, Object... params)
	{
		VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(view);
		mVideoTasks.put(view, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * Loads a video frame off the UI thread and puts it into the cell's ImageView, unless
	 * cancelled first.
	 */
	class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap>
	{
		private SoftReference<ImageView> mSoftRefImageView;
		private String mPath		= null;
		private int mPosition;
		
		public VideoThumbnailLoaderTask(ImageView view)
		{
			this.mSoftRefImageView	= new SoftReference<ImageView>(view);
		}

		@Override
		protected Bitmap doInBackground(Object... params)
		{
			Bitmap bitmap	= null;
			
			try {
			BitmapFactory.Options options	= new BitmapFactory.Options();
				
				options.inSampleSize	= 1;
				// params[1] arrives as a boxed Long from getThumbId. The MediaStore micro
				// thumbnail is tried first.
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), (Long)params[1], MediaStore.Video.Thumbnails.MICRO_KIND, options);
				
				// Fallbacks run in order: a frame decoded from the file path, then
				// UBUtils.getVideoFrame. Each runs only if the previous gave nothing and the task
				// is still live.
				if(bitmap == null && !isCancelled())
				{
					bitmap = ThumbnailUtils.createVideoThumbnail((String)params[0], MediaStore.Video.Thumbnails.MICRO_KIND);
				}
				
				if( bitmap == null && !isCancelled())
				{
					bitmap	= UBUtils.getVideoFrame(mContext, (String)params[0]);
				}
			} catch(Exception e)
			{
				// Any failure yields a null bitmap, which leaves the cell empty.
				e.printStackTrace();
			}

			return bitmap;
		}				
		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			super.onPostExecute(bitmap);
			
			if(!isCancelled())
			{
				// The view may already have been reclaimed, in which case the result is dropped.
				ImageView v	= mSoftRefImageView.get();
				
				if(v != null)
				{
					v.setImageBitmap(bitmap);
					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}	
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}
	}
}
