/*
 * Backs a list in which each row shows up to three cells. getView sends a TYPE_FOLDER item to an
 * inflated three-cell folder row and a TYPE_FILE item to a UBUploadGalleryRowView, whose
 * checkboxes come from the item's mDataChecked flags. Thumbnails come from UBImageFetcher when a
 * usable path exists; otherwise a VideoThumbnailLoaderTask is tracked per ImageView in
 * mThumbTasks, so a recycled cell cancels its older load first. Cell taps go to the
 * OnItemClickEvent listener, which must be set before the first tap, and then the list is redrawn.
 */
package lg.uplusbox.UBoxTools.safetyui.UploadBackup.FragmentBackup;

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

public class UBSmartBackupAdapter extends ArrayAdapter<UBSmartBackupDataSet> {
	
	/**
	 * Tap callback. listPosition is the row, realposition is the flat cell index (row times column
	 * count plus column), and classPosition is the column within the row.
	 */
	public interface OnItemClickEvent {
		public void OnItemClickEvent(View v, int listPosition, int realposition, int classPosition);
		public void OnItemClickLongEvent(View v, int listPosition, int realposition);
	}

	private Context                           mContext = null;
	private LayoutInflater                    mInflater = null;
	private OnItemClickEvent                  mItemClickEvent = null; 

	/**
	 * Cells per row for file rows and folder rows; row height is screen width divided by these.
	 * The folder row holds only three cell views, so mFolderColumn cannot exceed three.
	 */
	protected int                             mFileColumn = 3;
	protected int                             mFolderColumn = 3;
	
	/**
	 * Background tints for file cells, picked by flat cell index modulo five.
	 */
	private final int[] TYPE_FOLDER_BG_COLOR = {
		0xffb3b3b3,
		0xffaaadba,
		0xffa1afba,
		0xffacb39b,
		0xffc1b6a6,
	};
	
	private UBImageFetcher mImageFetcher;

	/**
	 * Maps each thumbnail ImageView to its latest video thumbnail task; the weak keys let entries
	 * vanish once a view is discarded.
	 */
	private final WeakHashMap<ImageView, VideoThumbnailLoaderTask> mThumbTasks = new WeakHashMap<ImageView, VideoThumbnailLoaderTask>();

	/**
	 * Called before a cell is rebound, so a task started for the view's previous item cannot
	 * finish later and paint the wrong thumbnail. cancel(false) does not interrupt the thread; it
	 * only marks the task, which its background fallbacks and onPostExecute check.
	 */
	private void cancelThumbnailTask(ImageView view) {
		VideoThumbnailLoaderTask old = mThumbTasks.remove(view);
		if (old != null) {
			old.cancel(false);
		}
	}

	public UBSmartBackupAdapter(Context context, ArrayList<UBSmartBackupDataSet> section) {
		super(context, 0, section);
		
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, true);
	}

	/**
	 * Returns the first non-null item in adapter order, or null when the adapter is empty or holds
	 * only nulls.
	 */
	public UBSmartBackupDataSet getUpFolderItem() {
		int count = getCount();
		for (int i=0; i< count;i++) {
			UBSmartBackupDataSet item = getItem(i);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	private View getPhotoListView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		UBSmartBackupDataSet item = null;

		// With no items the convertView is handed back unchanged, and it may be null.
		if(getCount() <= 0) {
			return view;
		}
		item = getItem(position);
		// TYPE_UNKNOWN and any other type return the convertView untouched.
		switch (item.mFileType){
			case UBSmartBackupDataSet.TYPE_FOLDER: {
				int[] folderId = new int[] {
						R.id.first_item,
						R.id.second_item,
						R.id.third_item
				};
				ArrayList<FolderViewHolder> viewHolder = null;
				// A convertView is reused only if its id marks it as the inflated folder row; a
				// recycled file row view is replaced.
				if (view == null || view.getId() != R.id.upload_gallery_folder_item) {
					view = mInflater.inflate(R.layout.upload_gallery_folder_item, null);
					
					DisplayMetrics dm = new DisplayMetrics();
					WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					display.getMetrics(dm);
					
					Rect rectgle = new Rect();
					display.getRectSize(rectgle);
					
					AbsListView.LayoutParams itemlayoutparams = null;
					// Each row is as tall as one cell is wide; for example, a 1080-pixel-wide
					// display with three columns gives 360-pixel rows.
					itemlayoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rectgle.width() / mFolderColumn);
					view.setLayoutParams(itemlayoutparams);
					
					//////////////////////////////////
					//because of preventing click when scroll
					UBLog.d(null, "");
					view.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					//////////////////////////////////////////
					

					UBFontUtils.setGlobalFont(mContext, view);

					//holder create
					viewHolder = new ArrayList<FolderViewHolder>();
					// Holders are built once per inflated row, one per cell id, and stored in the
					// row's tag, so later binds skip the findViewById lookups.
					int count = folderId.length;
					for (int i=0; i<count; i++){
						FolderViewHolder vh = new FolderViewHolder();
						vh.mSelfView = view.findViewById(folderId[i]);
						vh.mFolderBg = (FrameLayout)vh.mSelfView.findViewById(R.id.folder_bg);
						vh.mTitle = (TextView)vh.mSelfView.findViewById(R.id.folder_name);
						vh.mThumbnail = (ImageView)vh.mSelfView.findViewById(R.id.folder_thumb);
						vh.mFolderCount = (TextView)vh.mSelfView.findViewById(R.id.folder_count);
						
						viewHolder.add(vh);
					}
					
					//View value settings
					view.setTag(viewHolder);
				}
				else {
					viewHolder = (ArrayList<FolderViewHolder>)view.getTag();
				}

				int subCount = item.mDataSetList.size();
				for (int i = 0; i < mFolderColumn; i++){
					FolderViewHolder vh = viewHolder.get(i);
					// Cells past the item's data list are hidden and lose their listeners, so a
					// recycled row cannot fire clicks for an earlier item's cells.
					if (i < subCount && item != null) {
						StorageDataSet dataSet = item.mDataSetList.get(i);
						cancelThumbnailTask(vh.mThumbnail);
						// A thumbnail file on disk goes to the image fetcher; otherwise the
						// thumbnail is cleared and generated in the background from the media
						// file.
						if(dataSet.getThumbnailPath() != null && (new File(dataSet.getThumbnailPath())).exists()) {
							mImageFetcher.loadImage(dataSet.getThumbnailPath(), vh.mThumbnail);
						}
						else {
							UBLog.d(null, "Folder dataSet.getFilePath(): " + dataSet.getFilePath());
							try {
								vh.mThumbnail.setImageBitmap(null);
								
								VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(vh.mThumbnail);
								mThumbTasks.put(vh.mThumbnail, task);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(), dataSet.getThumbId());
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						
						vh.mSelfView.setVisibility(View.VISIBLE);

						// Flat cell index: row 2, column 1 with three columns gives 7.
						int ref = position * mFolderColumn + i;
						setClickEventListener(vh.mSelfView, position, ref, i);

						vh.mThumbnail.setVisibility(View.VISIBLE);
						vh.mTitle.setText(dataSet.getFolderName());
						vh.mTitle.setVisibility(View.VISIBLE);
						vh.mFolderCount.setText(String.valueOf(dataSet.getSubFileCount()));
						vh.mFolderCount.setVisibility(View.VISIBLE);
					}
					else {
						vh.mSelfView.setVisibility(View.INVISIBLE);
						vh.mSelfView.setOnClickListener(null);
						vh.mSelfView.setOnLongClickListener(null);
					}
				}

			} break;

			case UBSmartBackupDataSet.TYPE_FILE: {
				view = getTotalUploadListView(position, view, parent);
			} break;

			case UBSmartBackupDataSet.TYPE_UNKNOWN:
			default:
				break;
		}
		return view;
	}

	/**
	 * Binds a file row. Each of the mFileColumn cells shows one StorageDataSet from the item with
	 * its checkbox state, and cells beyond the data are hidden. The body layout is sized only when
	 * a new row view is created; a reused UBUploadGalleryRowView keeps its earlier size.
	 */
	public View getTotalUploadListView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		UBSmartBackupDataSet item = getItem(position);

		UBUploadGalleryRowView uploadView = null;
		UBUploadGalleryRowView.UploadGalleryRowViewHolder viewHolder = null;
		int[] photoItemId = null;

		if (convertView != null && convertView instanceof UBUploadGalleryRowView) {
			uploadView = (UBUploadGalleryRowView) convertView;
		}
		else {
			uploadView = new UBUploadGalleryRowView(mContext);
			view = uploadView;

			//////////////////////////////////
			//because of preventing click when scroll
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			//////////////////////////////////////////


			UBFontUtils.setGlobalFont(mContext, view);

			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			
			Rect rectgle = new Rect(); 
			display.getRectSize(rectgle);
			
			photoItemId = new int[] {
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(),
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(),
					UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal()
			};
			// Cell size is screen width divided by the file column count.
			uploadView.resetBodyLayout(rectgle.width() / mFileColumn);
			
		}
		
		int subCount = item.mDataSetList.size();
		for (int i = 0; i < mFileColumn; i++){
			viewHolder = uploadView.getUploadGalleryRowViewHolder(i);
			int ref = (position * mFileColumn) + i;
			StorageDataSet dataSet = null;
			if(i < item.mDataSetList.size()) {
				dataSet = item.mDataSetList.get(i);
			}
			// This tag is read back by mUploadItemClickEvent: index 0 is always 1, followed by the
			// flat cell index, the row position and the column.
			int tmp[] = {1, ref, position, i};
			viewHolder.mSelfView.setTag(tmp);
			if (i < subCount && dataSet != null) {
				viewHolder.mSelfView.setOnClickListener(mUploadItemClickEvent);
				viewHolder.mSelfView.setOnLongClickListener(null);

				//썸네일 Background 색상 적용.
				viewHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				// With three columns, row 2 column 1 has flat index 7 and takes tint 7 % 5 = 2.
				viewHolder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[ref % 5]);

				//ImageView thums
				cancelThumbnailTask(viewHolder.mThumbnail);
				// Because && binds tighter than ||, the fetcher is used when the thumbnail file
				// exists, or whenever the file type is not "movie", even with a null thumbnail
				// path. Only a movie with no thumbnail file on disk goes to the background task.
				if(dataSet.getThumbnailPath() != null && (new File(dataSet.getThumbnailPath())).exists() || !dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
					mImageFetcher.loadImage(dataSet.getThumbnailPath(), viewHolder.mThumbnail);
				}
				else {
					UBLog.d(null, "File dataSet.getFilePath(): " + dataSet.getFilePath());
					try {
						viewHolder.mThumbnail.setImageBitmap(null);
						viewHolder.mBackground.setImageBitmap(null);

						VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(viewHolder.mThumbnail);
						mThumbTasks.put(viewHolder.mThumbnail, task);
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(), dataSet.getThumbId());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				// mDataChecked must hold an entry for every shown index; addDataAll keeps it the
				// same length as the data list.
				int checkboxHint = item.mDataChecked.get(i) ? View.VISIBLE : View.GONE;

				viewHolder.mBorder.setVisibility(View.GONE);

				// The pressed overlay doubles as the checked marker and is shown only for checked
				// cells.
				viewHolder.mPressBg.setVisibility(checkboxHint);

				if(item.mDataChecked.get(i)) {
					viewHolder.mBtnCheck.setImageResource(R.drawable.img_checkbox_foc_n);
				}
				else {
					viewHolder.mBtnCheck.setImageResource(R.drawable.img_checkbox_nor_n);
				}
				viewHolder.mBtnCheck.setVisibility(View.VISIBLE);

				viewHolder.mMoreLayout.setVisibility(View.GONE);
				viewHolder.mMoreCntText.setVisibility(View.GONE);
				viewHolder.mProgressBar.setVisibility(View.GONE);
				viewHolder.mDim.setVisibility(View.GONE);

				// Movies show the video icon over an empty background; other files get the photo
				// placeholder behind the thumbnail.
				if ( dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie") ) {
					viewHolder.mVideoIcon.setVisibility(View.VISIBLE);
					viewHolder.mBackground.setImageBitmap(null);
				}
				else{
					viewHolder.mVideoIcon.setVisibility(View.GONE);
					viewHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				}

				viewHolder.mSelfView.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.mSelfView.setVisibility(View.INVISIBLE);
				viewHolder.mSelfView.setOnClickListener(null);
				viewHolder.mSelfView.setOnLongClickListener(null);
			}
		}
		
		return view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	// Every row goes through getPhotoListView, which picks the layout from the item type.
    	return getPhotoListView(position, convertView, parent);
	}
	
	public void setOnItemClickEvent(OnItemClickEvent listener) {
		mItemClickEvent = listener;
	}

	/**
	 * Shared click handler for file cells. It reads the int[] tag set in getTotalUploadListView
	 * and ignores a view that has no tag.
	 */
	private View.OnClickListener mUploadItemClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int[] data = (int[])v.getTag();

			if(data == null) {
				return;
			}

			int 	mode = data[0];
			int 	refNum = data[1];
			int 	listItemPos = data[2];
            int 	clasPos = data[3];

			mItemClickEvent.OnItemClickEvent(v, listItemPos, refNum, clasPos);
			// Rebinds every row from current data after the listener has run.
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Wires a folder cell: click and long click pass the values captured here to mItemClickEvent,
	 * and the touch listener dims the cell while it is pressed.
	 */
	private void setClickEventListener(View view, final int listpos, final int realpos, final int cpos){
		
		view.setOnLongClickListener (new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mItemClickEvent.OnItemClickLongEvent(v, listpos, realpos);
				return true;
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClickEvent.OnItemClickEvent(v, listpos, realpos, cpos);
				notifyDataSetChanged();
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(getCount() <= 0) {
					return false;
				}

				UBSmartBackupDataSet item = getItem(listpos);

				// File items get no press dimming; returning false leaves their click handling to
				// the other listeners.
				if(UBSmartBackupDataSet.TYPE_FILE == item.mFileType) {
					return false;
				}

				// Alpha goes to 0.5 while the finger is down and back to 1.0 on up, outside or
				// cancel, so the dim does not stick after a drag out of the cell.
				if(event.getAction() == MotionEvent.ACTION_DOWN ) {
					//롱클릭인식을 위해 항상 false 반환 한다.
					v.setAlpha((float) 0.5);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP ||
						event.getAction() == MotionEvent.ACTION_OUTSIDE ||
						event.getAction() == MotionEvent.ACTION_CANCEL) {
					//롱클릭인식을 위해 항상 false 반환 한다.
					v.setAlpha((float) 1.0);
				}
				return false;
			}
		});
	}
	
	/**
	 * Views for one folder cell, looked up once under that cell's root view mSelfView.
	 */
	class FolderViewHolder {
		public FrameLayout mFolderBg;
		public ImageView mThumbnail;
		public TextView mTitle;
		public TextView mFolderCount;
		public LinearLayout mBorder;	
		public View mSelfView;
	}
	
	/**
	 * Loads a video thumbnail off the UI thread. Pass the file path String first and the thumb id
	 * as a Long second, because doInBackground casts them in that order.
	 */
	class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap> {
	
		/**
		 * A soft reference, so the task does not keep the ImageView alive; if the reference has
		 * been cleared, the result is dropped.
		 */
		private SoftReference<ImageView> mSoftRefImageView;
		private String						mPath = null;
		private int							mPosition;
		
		public VideoThumbnailLoaderTask(ImageView thumbnail) {
			super();
			mSoftRefImageView = new SoftReference<ImageView>(thumbnail);
		}

		@Override
		protected Bitmap doInBackground(Object... uri) {
			Bitmap bitmap = null;

			try {
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inSampleSize = 1;
                // Tries the media store's micro thumbnail by id first, then builds one from the
                // file, then calls UBUtils.getVideoFrame, skipping the later steps once cancelled.
                // Any exception leaves the bitmap null.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), (Long) uri[1],
                        MediaStore.Images.Thumbnails.MICRO_KIND, bfo);

                if (bitmap == null && !isCancelled()) {
                    bitmap = ThumbnailUtils.createVideoThumbnail((String) uri[0], MediaStore.Images.Thumbnails.MICRO_KIND);
                }

                if (bitmap == null && !isCancelled()) {
                    bitmap = UBUtils.getVideoFrame(mContext, (String) uri[0]);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A cancelled task never touches the view, since a newer task may now own it; a null
            // result clears the image.
            if (!isCancelled()) {
                ImageView imageview = mSoftRefImageView.get();
                if (imageview != null) {
                    imageview.setImageBitmap(result);
                    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
	
}
