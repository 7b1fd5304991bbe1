/*
 * Shows a grid of local photos, videos and folders for upload, with each list row holding one
 * UBMediaUploadDataSet that groups up to three StorageDataSet cells. getView sends folder rows to
 * an inflated three-cell layout and file rows to a UBUploadGalleryRowView, reusing recycled views
 * when their kind matches. Thumbnails come from UBImageFetcher when a thumbnail file is usable;
 * otherwise a VideoThumbnailLoaderTask builds one on the thread pool. mThumbTasks links each
 * ImageView to its pending task so a recycled cell cancels stale work. Taps and long presses go to
 * the OnItemClickEvent listener, which must be set before the first tap.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentUpload;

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
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.upload.picture_video.view.UBUploadGalleryRowView;

public class UBMediaUploadAdapter extends ArrayAdapter<UBMediaUploadDataSet>
{
	private Context				mContext			= null;
	private LayoutInflater		mInflater			= null;
	private UBImageFetcher		mImageFetcher;
	/**
	 * Weak keys let a discarded ImageView drop out of the map without an explicit remove; each
	 * bind removes and cancels the previous task for its view before starting another.
	 */
	private final WeakHashMap<ImageView, VideoThumbnailLoaderTask> mThumbTasks = new WeakHashMap<ImageView, VideoThumbnailLoaderTask>();
	
	private OnItemClickEvent	mItemClickEvent		= null;
	
	/**
	 * Both column counts also set row height as screen width divided by the count, and the bind
	 * loops index three holders, so neither may exceed three.
	 */
	protected int				mFileColumn			= 3;
	protected int				mFolderColumn		= 3;
	
	/**
	 * Background colours for file cells, picked in turn by real position modulo five.
	 */
	private final int[]			TYPE_FOLDER_BG_COLOR		= { (0xFFB3B3B3), 
																(0xFFAAADBA), 
																(0xFFA1AFBA), 
																(0xFFACB39B), 
																(0xFFC1B6A6) };
	
	/** Class Constructor */
	public UBMediaUploadAdapter(final Context context, final ArrayList<UBMediaUploadDataSet> _data) 
	{
		super(context, 0, _data);
		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, true);
	}
	
	/**
	 * Returns the first non-null item in adapter order, or null when the adapter is empty or holds
	 * only nulls.
	 */
	public UBMediaUploadDataSet getUpFolderItem() 
	{
		int nCount = this.getCount();
		for (int i = 0; i < nCount; i++) 
		{
			UBMediaUploadDataSet dataSet = this.getItem(i);
			if (dataSet != null)
				return dataSet;
		}
		
		return null;
	}
	
	class FolderViewHolder 
	{
    	public FrameLayout mFolderBg;
    	public ImageView   mThumbnail;
    	public TextView    mTitle;
    	public TextView    mFolderCount;
    	public LinearLayout mBorder;
    	public View        mSelfView;
    }
	
	
	private View getPhotoListView(int position, View convertView, ViewGroup parent) 
	{
		// With no items there is nothing to bind, so the given view is returned unchanged.
		if (this.getCount() <= 0) 
			return convertView;
		
		int			column = 0;
		UBMediaUploadDataSet dataSet = this.getItem(position);
		
		ArrayList<FolderViewHolder> fViewHolders = null;
		
		switch (dataSet.mFileType) {
		case UBMediaUploadDataSet.TYPE_FOLDER:
			int folderItemId[] = { R.id.first_item, R.id.second_item, R.id.third_item };
			
			// A recycled view is reused only if it is the folder layout, because file rows carry a
			// different view type and tag.
			if (convertView!=null && convertView.getId() == R.id.upload_gallery_folder_item) 
			{
				fViewHolders = (ArrayList<FolderViewHolder>) convertView.getTag();
			} 
			else 
			{
				convertView = mInflater.inflate(R.layout.upload_gallery_folder_item, null);
				
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				Display dis = wm.getDefaultDisplay();
				
				DisplayMetrics dm = new DisplayMetrics();
				dis.getMetrics(dm);
				
				Rect rect = new Rect();
				dis.getRectSize(rect);
				
				// Square-ish cells: on a 1080-pixel-wide display with three columns the row is 360
				// pixels tall.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rect.width() / mFolderColumn));
				UBLog.d(null, "");
				
				// Touches on the row container itself are consumed; the cells get their own touch,
				// click and long-click listeners below.
				convertView.setOnTouchListener(new View.OnTouchListener() 
				{
		            public boolean onTouch(final View v, final MotionEvent event) {
		                return true;
		            }
		        });
				
				UBFontUtils.setGlobalFont(mContext, convertView);
				fViewHolders = new ArrayList<FolderViewHolder>();
				
				for (int i = 0; i < folderItemId.length; i++) 
				{
					FolderViewHolder folderViewHolder = new FolderViewHolder();
					View	child = convertView.findViewById(folderItemId[i]);
					
					folderViewHolder.mSelfView = child;
					folderViewHolder.mFolderBg = (FrameLayout)child.findViewById(R.id.folder_bg);
					folderViewHolder.mTitle = (TextView) child.findViewById(R.id.folder_name);
					folderViewHolder.mThumbnail = (ImageView)child.findViewById(R.id.folder_thumb);
					folderViewHolder.mFolderCount = (TextView)child.findViewById(R.id.folder_count);
					
					fViewHolders.add(folderViewHolder);
				}
				// The holder list is kept as the tag so a recycled folder row skips the
				// findViewById lookups.
				convertView.setTag(fViewHolders);
			}
			
			column = dataSet.mDataSetList.size();
			// Loops over every cell slot, not just the filled ones, so cells left over from a
			// previous, fuller row are hidden.
			for (int i=0; i<mFolderColumn; ++i)
			{
				FolderViewHolder fViewHolder = fViewHolders.get(i);
				if (i < column && dataSet != null) 
				{
					StorageDataSet data = dataSet.mDataSetList.get(i);
					
					// Cancels any thumbnail job still running for this recycled ImageView, so an
					// old result cannot land on the new folder.
					VideoThumbnailLoaderTask prevTask = mThumbTasks.remove(fViewHolder.mThumbnail);
					if (prevTask != null)
						prevTask.cancel(false);
					
					if(data.getThumbnailPath() != null && new File(data.getThumbnailPath()).exists())
					{
						mImageFetcher.loadImage(data.getThumbnailPath(), fViewHolder.mThumbnail);
					}
					else
					{
						UBLog.d(null, "Folder dataSet.getFilePath(): " + data.getFilePath());
						try
						{
							// Clears the old bitmap first so a recycled cell does not show the
							// previous folder's image while the task runs.
							fViewHolder.mThumbnail.setImageBitmap(null);
							
							VideoThumbnailLoaderTask vtLoaderTask = new VideoThumbnailLoaderTask(fViewHolder.mThumbnail);
							mThumbTasks.put(fViewHolder.mThumbnail, vtLoaderTask);
							vtLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getFilePath(), data.getThumbId());
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
					fViewHolder.mSelfView.setVisibility(View.VISIBLE);
					// Real position counts cells across rows: row 4, column 1 gives 3 × 4 + 1 =
					// 13.
					setClickEventListener(fViewHolder.mSelfView, position, mFolderColumn * position + i, i);
					
					fViewHolder.mThumbnail.setVisibility(View.VISIBLE);
					
					fViewHolder.mTitle.setText(data.getFolderName());
					fViewHolder.mTitle.setVisibility(View.VISIBLE);
					
					fViewHolder.mFolderCount.setText(String.valueOf(data.getSubFileCount()));
					fViewHolder.mFolderCount.setVisibility(View.VISIBLE);
				}
				else 
				{
					fViewHolder.mSelfView.setVisibility(View.INVISIBLE);
					fViewHolder.mSelfView.setOnClickListener(null);
					fViewHolder.mSelfView.setOnLongClickListener(null);
				}
			}
			break;
			
		case UBMediaUploadDataSet.TYPE_FILE:
			convertView = getTotalUploadListView(position, convertView, parent);
			break;
			
		default:
			
			break;
		}

		return convertView;
	}
	
	
	/**
	 * Binds a row of file cells, reusing a recycled UBUploadGalleryRowView or creating one sized
	 * to a third of the screen width.
	 */
	public View getTotalUploadListView(int position, View convertView, ViewGroup parent) 
	{
		View retView = convertView;
		
		int					column	= 0;
		UBMediaUploadDataSet	dataSet = this.getItem(position);
		
		UBUploadGalleryRowView rowView = null;
		if (convertView != null && convertView instanceof UBUploadGalleryRowView) 
		{
			rowView = (UBUploadGalleryRowView)convertView;
		}
		else 
		{
			rowView = new UBUploadGalleryRowView(mContext);
			retView = rowView;
			rowView.setOnTouchListener(new View.OnTouchListener() 
			{
	            public boolean onTouch(final View v, final MotionEvent event) {
	                return true;
	            }
	        });
			
			UBFontUtils.setGlobalFont(mContext, retView);
			
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display dis = wm.getDefaultDisplay();
			
			DisplayMetrics dm = new DisplayMetrics();
			dis.getMetrics(dm);
			
			Rect rect = new Rect();
			dis.getRectSize(rect);
			
			int photoViewId[] = { 
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(), 
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(), 
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal() };
			
			
			rowView.resetBodyLayout(rect.width() / mFileColumn);
		}
		
		column = dataSet.mDataSetList.size();
		
		for (int i=0; i<mFileColumn; ++i)
		{
			UBUploadGalleryRowView.UploadGalleryRowViewHolder fViewHolder = rowView.getUploadGalleryRowViewHolder(i);
			
			StorageDataSet 		fItem = null;
			// Example: list row 4, column 2 gives real position 14, whose background colour index
			// is 14 % 5 = 4.
			int					nFPos = mFileColumn * position + i;
			
			if (i < dataSet.mDataSetList.size())
			{
				fItem = dataSet.mDataSetList.get(i);
			}
			
			// The click handler reads these four values back by index, so their order must not
			// change.
			int[] objTags = { 
					1, // 파일 구분
					nFPos, // real file position
					position, // list file position
					i, // Column position
					};
			
			fViewHolder.mSelfView.setTag(objTags);
			
			// Cancelled for every slot, empty ones included, so a hidden cell never receives a
			// late thumbnail.
			VideoThumbnailLoaderTask prevTask = mThumbTasks.remove(fViewHolder.mThumbnail);
			if (prevTask != null)
				prevTask.cancel(false);
			
			if (i < column && fItem != null)
			{
				fViewHolder.mSelfView.setOnClickListener(mUploadItemClickEvent);
				fViewHolder.mSelfView.setOnLongClickListener(null);
				
				fViewHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				fViewHolder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[nFPos % TYPE_FOLDER_BG_COLOR.length]);
					
				// Non-movie files always go through the image fetcher, even without a thumbnail
				// path; only movies lacking a thumbnail file start the video task.
				if((fItem.getThumbnailPath() != null && new File(fItem.getThumbnailPath()).exists())
					|| !fItem.getFileType().toLowerCase().equalsIgnoreCase("movie"))
				{
					mImageFetcher.loadImage(fItem.getThumbnailPath(), fViewHolder.mThumbnail);
				}
				else
				{
					UBLog.d(null, "File dataSet.getFilePath(): " + fItem.getFilePath());
					try
					{
						fViewHolder.mThumbnail.setImageBitmap(null);
						
						fViewHolder.mBackground.setImageBitmap(null);
						
						VideoThumbnailLoaderTask vtLoaderTask = new VideoThumbnailLoaderTask(fViewHolder.mThumbnail);
						mThumbTasks.put(fViewHolder.mThumbnail, vtLoaderTask);
						vtLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fItem.getFilePath(), fItem.getThumbId());
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				// Relies on mDataChecked having one entry per mDataSetList entry, which addDataAll
				// keeps in step.
				int flag = ((dataSet.mDataChecked.get(i) == true) ? View.VISIBLE : View.GONE);
				
				fViewHolder.mBorder.setVisibility(View.GONE);
				fViewHolder.mPressBg.setVisibility(flag);
				
				if (dataSet.mDataChecked.get(i) == true) 
					fViewHolder.mBtnCheck.setImageResource(R.drawable.img_checkbox_foc_n);
				else 
					fViewHolder.mBtnCheck.setImageResource(R.drawable.img_checkbox_nor_n);
				
				fViewHolder.mBtnCheck.setVisibility(View.VISIBLE);
				fViewHolder.mMoreLayout.setVisibility(View.GONE);
				fViewHolder.mMoreCntText.setVisibility(View.GONE);
				fViewHolder.mProgressBar.setVisibility(View.GONE);
				fViewHolder.mDim.setVisibility(View.GONE);
				
				if(fItem.getFileType().toLowerCase().equalsIgnoreCase("movie"))
				{
					fViewHolder.mVideoIcon.setVisibility(View.VISIBLE);
					fViewHolder.mBackground.setImageBitmap(null);
				}
				else
				{
					fViewHolder.mVideoIcon.setVisibility(View.GONE);
					fViewHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				}
				
				fViewHolder.mSelfView.setVisibility(View.VISIBLE);
			}
			else 
			{
				fViewHolder.mSelfView.setVisibility(View.INVISIBLE);
				fViewHolder.mSelfView.setOnClickListener(null);
				fViewHolder.mSelfView.setOnLongClickListener(null);
			}
		}
		
		
		return retView;
	}
	
	/**
	 * Shared by all file cells; it reads the cell's int[] tag, forwards list position, real
	 * position and column to the listener, then rebinds so check marks update.
	 */
	private View.OnClickListener mUploadItemClickEvent = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v) 
		{
			int[] tag = (int[])v.getTag();
			// Cells bound before tagging, or reset elsewhere, carry no tag and are ignored.
			if(tag == null)
				return;
			
			int tagType         = tag[0]; 
			int fileRealPos		= tag[1]; 
			int listFilePos		= tag[2]; 
			int col             = tag[3]; 
			
			mItemClickEvent.OnItemClickEvent(v, listFilePos, fileRealPos, col);
			notifyDataSetChanged();
		}
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return getPhotoListView(position, convertView, parent);
	}
	
	/**
	 * Takes the file path and the thumbnail id as a Long, in that order, and produces a micro-size
	 * video thumbnail.
	 */
	class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap>
	{		
		private String mPath = null;
		/**
		 * A soft reference, so a pending task does not keep a scrolled-away view from being
		 * reclaimed.
		 */
		private SoftReference<ImageView> mSoftRefImageView = null;
		private int mPosition = 0;
		
		public VideoThumbnailLoaderTask(ImageView _iv)
		{
			mSoftRefImageView = new SoftReference<ImageView>(_iv);
		}
		
		@Override
		protected Bitmap doInBackground(Object... params) 
		{
			Bitmap bitmap = null;
			
			try
			{
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					// First asks MediaStore for its stored micro thumbnail by id; the two
					// fallbacks below run only while the result is still null and the task not
					// cancelled.
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), (Long)params[1], MediaStore.Video.Thumbnails.MICRO_KIND, options);
					
					if(bitmap == null && isCancelled() == false)
						bitmap = ThumbnailUtils.createVideoThumbnail((String)params[0], MediaStore.Video.Thumbnails.MICRO_KIND);
				}
				
				// Fall back to decoding the first frame of the video
				if(bitmap == null && isCancelled() == false)
					bitmap = UBUtils.getVideoFrame(mContext, (String)params[0]);
			}
			catch(Exception e)
			{
				// Any failure leaves the result null, so the cell keeps the empty bitmap set
				// before the task started.
				e.printStackTrace();
			}
			
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			super.onPostExecute(result);
			
			// A cancelled task was replaced by a newer bind for the same view, so its result is
			// dropped.
			if(!isCancelled())
			{
				ImageView iv = mSoftRefImageView.get();
				if(iv != null)
				{
			        iv.setImageBitmap(result);
			        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
		}
		
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}
	}
	
	/** Set onItemClickEvent */
	public void setOnItemClickEvent(OnItemClickEvent listener) 
	{
		this.mItemClickEvent = listener;
	}
	
	/**
	 * listpos is the adapter row, realpos the cell index over the whole grid, and cpos the column
	 * in the row.
	 */
	private void setClickEventListener(final View view, final int listpos, final int realpos, final int cpos) 
	{
		view.setOnLongClickListener(new View.OnLongClickListener() 
		{
			public boolean onLongClick(View v) 
			{
				mItemClickEvent.OnItemClickLongEvent(v, listpos, realpos);
				return true;
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				mItemClickEvent.OnItemClickEvent(v, listpos, realpos, cpos);
				// Rebinds all rows after the listener runs so changes it made to the data show at
				// once.
				notifyDataSetChanged();
			}
		});
		
		view.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (getCount() <= 0) 
				{
					return false;
				}
				
				UBMediaUploadDataSet dataSet = getItem(listpos);
				// Only folder cells get the press dimming; file cells return at once without
				// changing alpha.
				switch (dataSet.mFileType) 
				{
				case UBMediaUploadDataSet.TYPE_FOLDER:
					
					break;
				case UBMediaUploadDataSet.TYPE_FILE:
					return false;
				default:
					break;
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN)// touch event
				{
					// Half opacity while pressed, restored on release, outside or cancel;
					// returning false lets click and long-click still fire.
					v.setAlpha((float)0.5);
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) 
				{
					v.setAlpha((float)1);
				}
				return false;
			}
		});
	}
	
	/** Interface Callback OnItemClickEvent */
	public interface OnItemClickEvent 
	{
		void OnItemClickEvent(View view, int listpos, int realpos, int cpos);
		void OnItemClickLongEvent(View view, int listpos, int realpos);
	}
}
