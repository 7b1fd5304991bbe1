/*
 * Shows media in a grid-style list where each adapter item is a row holding up to a column count
 * of StorageDataSet cells together with per-cell checked flags. getView sends folder rows to a
 * layout of three folder cells and file rows to UBUploadGalleryRowView cells. Thumbnails come from
 * UBImageFetcher when a thumbnail file exists, otherwise from a VideoThumbnailLoaderTask stored in
 * the ImageView's tag under R.id.folder_thumb, so a recycled cell cancels the task it held before.
 * Taps are passed to the OnItemClickEvent set through setOnItemClickEvent, followed by
 * notifyDataSetChanged so the check marks are redrawn.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentDownload;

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

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryBaseRowView;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.upload.picture_video.view.UBUploadGalleryRowView;

public class UBMediaDownloadAdapter extends ArrayAdapter<UBMediaDownloadDataSet> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private UBImageFetcher mImageFetcher;
	private OnItemClickEvent mItemClickEvent = null;

	/**
	 * Cells per row; row height or cell width is the display width divided by this, e.g. 1080 px /
	 * 3 = 360 px. The folder row builds a holder for each of its three item ids and the loop reads
	 * mFolderColumn holders, so the two counts go together.
	 */
	protected int mFileColumn = 3;
	protected int mFolderColumn = 3;

	/**
	 * Placeholder colours picked by absolute cell index modulo 5, e.g. cell 7 uses the third
	 * colour.
	 */
	private final int[] TYPE_FOLDER_BG_COLOR = { 0xffb3b3b3, 0xffaaadba, 0xffa1afba, 0xffacb39b, 0xffc1b6a6 };

	public UBMediaDownloadAdapter(Context context, ArrayList<UBMediaDownloadDataSet> list) {
		super(context, 0, list);

		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, true);
	}

	/**
	 * Returns the first non-null item scanning from position 0, or null when the adapter is empty.
	 */
	public UBMediaDownloadDataSet getUpFolderItem(){
		int count = super.getCount();
		for( int i=0; i < count; i++ ){
			UBMediaDownloadDataSet object = this.getItem(i);
			if( object != null )
				return object;
		}
		return null;
	}

	private View getPhotoListView(final int position, View convertView, ViewGroup parent) {
		// With no items the recycled view is returned unchanged.
		if( getCount() <= 0 )
			return convertView;

		UBMediaDownloadDataSet object = getItem(position);

		switch( object.mFileType )
		{
			case UBMediaDownloadDataSet.TYPE_FOLDER: // folder row
				@SuppressWarnings("unchecked")
				ArrayList<FolderViewHolder> objects = (convertView != null && (convertView.getId() == R.id.upload_gallery_folder_item) ? (ArrayList<FolderViewHolder>)convertView.getTag() : null);

				int[] itemIds = { R.id.first_item, R.id.second_item, R.id.third_item };
				if( objects == null )
				{
					convertView = mInflater.inflate(R.layout.upload_gallery_folder_item, null);

					Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					display.getMetrics(new DisplayMetrics());
					Rect rectSize = new Rect();
					display.getRectSize(rectSize);
					// Row height equals one cell width, so folder cells come out square.
					convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (rectSize.width()/mFolderColumn)));

					UBLog.d(null, "");
					// The row itself consumes every touch that reaches it; cells get their own
					// listeners in setClickEventListener.
					convertView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});

					FolderViewHolder folderViewHolder;
					objects = new ArrayList<FolderViewHolder>();
					UBFontUtils.setGlobalFont(mContext, convertView);

					for( int idx : itemIds ){
						folderViewHolder = new FolderViewHolder();
						folderViewHolder.mSelfView = convertView.findViewById(idx);
						folderViewHolder.mFolderBg = (FrameLayout)folderViewHolder.mSelfView.findViewById(R.id.folder_bg);
						folderViewHolder.mTitle = (TextView)folderViewHolder.mSelfView.findViewById(R.id.folder_name);
						folderViewHolder.mThumbnail = (ImageView)folderViewHolder.mSelfView.findViewById(R.id.folder_thumb);
						folderViewHolder.mFolderCount = (TextView)folderViewHolder.mSelfView.findViewById(R.id.folder_count);
						objects.add(folderViewHolder);
					}
					convertView.setTag(objects);
				}

				int childViewLength = object.mDataSetList.size();
				StorageDataSet dataSet = null;
				int i = 0;
				for( int idx=0; idx < mFolderColumn; idx++ )
				{
					FolderViewHolder holder = objects.get(idx);
					// Cells past the row's data are made INVISIBLE, so they keep their width, and
					// their listeners are cleared so a recycled cell cannot fire for old data;
					// e.g. 7 folders in 3 columns leave one folder in the last row and hide two
					// cells.
					if( idx >= childViewLength || object == null )
					{
						holder.mSelfView.setVisibility(View.INVISIBLE);
						holder.mSelfView.setOnClickListener(null);
						holder.mSelfView.setOnLongClickListener(null);
					}
					else
					{
						dataSet = object.mDataSetList.get(idx);
						// Cancels the loader started for this recycled ImageView earlier so its
						// late bitmap cannot replace the new thumbnail.
						Object prevTask = holder.mThumbnail.getTag(R.id.folder_thumb);
						if( prevTask instanceof VideoThumbnailLoaderTask )
							((VideoThumbnailLoaderTask)prevTask).cancel(false);
						if( dataSet.getThumbnailPath() != null && new File(dataSet.getThumbnailPath()).exists() )
						{
							mImageFetcher.loadImage(dataSet.getThumbnailPath(), holder.mThumbnail);
						}
						else
						{
							UBLog.d(null, "Folder dataSet.getFilePath(): " + dataSet.getFilePath());
							try{
								// The image is cleared first so the old thumbnail is not shown
								// while the new one loads.
								holder.mThumbnail.setImageBitmap(null);
								VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(holder.mThumbnail);
								holder.mThumbnail.setTag(R.id.folder_thumb, task);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(), dataSet.getThumbId());
							}catch(Exception e) { e.printStackTrace(); }
						}

						holder.mSelfView.setVisibility(View.VISIBLE);
						// Absolute item index counted as full rows before this one plus the
						// column, e.g. row 2, column 1 with 3 columns gives 7.
						i = position*mFolderColumn+idx;
						setClickEventListener(holder.mSelfView, position, i, idx);

						holder.mThumbnail.setVisibility(View.VISIBLE);
						holder.mTitle.setText(dataSet.getFolderName());
						holder.mTitle.setVisibility(View.VISIBLE);
						holder.mFolderCount.setText(String.valueOf(dataSet.getSubFileCount()));
						holder.mFolderCount.setVisibility(View.VISIBLE);
					}
				}
				break;

			case UBMediaDownloadDataSet.TYPE_FILE: // file row
				convertView = getTotalUploadListView(position, convertView, parent);
				break;
		}
		return convertView;
	}

	/**
	 * Builds or reuses a UBUploadGalleryRowView and fills one holder per column, tagging each cell
	 * with the int[] that mUploadItemClickEvent reads back.
	 */
	public View getTotalUploadListView(final int position, View convertView, ViewGroup parent) {
		UBMediaDownloadDataSet object = getItem(position);
			  UBUploadGalleryRowView uploadGalleryRowView = null;
			  if (convertView != null && convertView instanceof UBUploadGalleryRowView)
				  uploadGalleryRowView = (UBUploadGalleryRowView) convertView;
			  else {
				  uploadGalleryRowView = new UBUploadGalleryRowView(mContext);
				  convertView = uploadGalleryRowView;
				  convertView.setOnTouchListener(new View.OnTouchListener() {
					  @Override
					  public boolean onTouch(View v, MotionEvent event) {
						  return true;
					  } 
				  });
				  UBFontUtils.setGlobalFont(mContext, convertView);

				  Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				  display.getMetrics(new DisplayMetrics());
				  Rect rectSize = new Rect();
				  display.getRectSize(rectSize);

				  int[] itemIds = { UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(),
						  UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(),
						  UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal() };
				  // Cell width is the display width divided by the file column count.
				  uploadGalleryRowView.resetBodyLayout(rectSize.width() / mFileColumn);
			  }

			  int childViewLength = object.mDataSetList.size();
			  UBUploadGalleryRowView.UploadGalleryRowViewHolder holder = null;
			  StorageDataSet dataSet = null;
			  int i = 0;
			  for (int idx = 0; idx < mFileColumn; idx++) {
				  holder = uploadGalleryRowView.getUploadGalleryRowViewHolder(idx);

				  i = position * mFileColumn + idx;
				  if (idx < object.mDataSetList.size())
					  dataSet = object.mDataSetList.get(idx);
				  else
					  dataSet = null;

				  // { file type, item data position, list position, column }
				  int[] tag_param = {1, i, position, idx};
				  // The leading 1 marks a file cell; the click listener unpacks this array by
				  // index.
				  holder.mSelfView.setTag(tag_param);

				  // invisible..
				  if (!(idx < childViewLength) || dataSet == null) {
					  holder.mSelfView.setVisibility(View.INVISIBLE);
					  holder.mSelfView.setOnClickListener(null);
					  holder.mSelfView.setOnLongClickListener(null);
					  continue;
				  }

				  // set data.
				  holder.mSelfView.setOnClickListener(mUploadItemClickEvent);
				  holder.mSelfView.setOnLongClickListener(null);

				  holder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				  // Same five-colour cycle as in the folder row, keyed by the absolute index.
				  holder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[i % 5]);

				  // Cancels any loader still bound to this recycled thumbnail before a new load
				  // starts.
				  Object prevTask = holder.mThumbnail.getTag(R.id.folder_thumb);
				  if (prevTask instanceof VideoThumbnailLoaderTask)
					  ((VideoThumbnailLoaderTask) prevTask).cancel(false);
				  // Only movies without an existing thumbnail file go to the background loader;
				  // every other case is handed to the image fetcher.
				  if (dataSet.getThumbnailPath() == null || !new File(dataSet.getThumbnailPath()).exists()) {

					  // in case of video data.
					  if (dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
						  UBLog.d(null, "File dataSet.getFilePath(): " + dataSet.getFilePath());
						  try {
							  holder.mThumbnail.setImageBitmap(null);
							  holder.mBackground.setImageBitmap(null);
							  VideoThumbnailLoaderTask task = new VideoThumbnailLoaderTask(holder.mThumbnail);
							  holder.mThumbnail.setTag(R.id.folder_thumb, task);
							  task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(), dataSet.getThumbId());
						  } catch (Exception e) {
							  e.printStackTrace();
						  }
					  } else {
						  mImageFetcher.loadImage(dataSet.getThumbnailPath(), holder.mThumbnail);
					  }
				  } else {
					  mImageFetcher.loadImage(dataSet.getThumbnailPath(), holder.mThumbnail);
				  }

				  int visibiiity = View.GONE;
				  // mDataChecked is indexed by column like mDataSetList, so it needs an entry for
				  // every filled cell; checked cells show the press background and the focused
				  // checkbox.
				  if (object.mDataChecked.get(idx).booleanValue())
					  visibiiity = View.VISIBLE;

				  holder.mBorder.setVisibility(View.GONE);
				  holder.mPressBg.setVisibility(visibiiity);
				  if (object.mDataChecked.get(idx).booleanValue()) {
					  holder.mBtnCheck.setImageResource(R.drawable.img_checkbox_foc_n);
				  } else {
					  holder.mBtnCheck.setImageResource(R.drawable.img_checkbox_nor_n);
				  }
				  holder.mBtnCheck.setVisibility(View.VISIBLE);
				  holder.mMoreLayout.setVisibility(View.GONE);
				  holder.mMoreCntText.setVisibility(View.GONE);
				  holder.mProgressBar.setVisibility(View.GONE);
				  holder.mDim.setVisibility(View.GONE);


				  // Movie cells show the video icon over a cleared background, while other cells
				  // keep the photo placeholder.
				  if (dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
					  holder.mVideoIcon.setVisibility(View.VISIBLE);
					  holder.mBackground.setImageBitmap(null);
				  } else {
					  holder.mVideoIcon.setVisibility(View.GONE);
					  holder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
				  }

				  holder.mSelfView.setVisibility(View.VISIBLE);
			  }
		return convertView;
	}

	/**
	 * Loads a micro video thumbnail off the UI thread; params[0] is the file path and params[1]
	 * the thumbnail id as a Long. It tries MediaStore, then ThumbnailUtils on the file, then
	 * UBUtils.getVideoFrame, stopping at the first non-null bitmap and skipping the fallbacks once
	 * cancelled; any exception yields null.
	 */
	class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap> {
		/**
		 * A soft reference, so a pending task does not by itself keep the ImageView reachable.
		 */
		private SoftReference<ImageView> mSoftRefImageView;
		private String mPath = null;
		private int mPosition;

		public VideoThumbnailLoaderTask(ImageView imageView) {
			mSoftRefImageView = new SoftReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;

			try {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;

				bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), (Long) params[1], MediaStore.Video.Thumbnails.MICRO_KIND, options);

				if (null == bitmap && !isCancelled()) {
					bitmap = ThumbnailUtils.createVideoThumbnail((String) params[0], MediaStore.Video.Thumbnails.MICRO_KIND);
				}
				if (null == bitmap && !isCancelled()) {
					bitmap = UBUtils.getVideoFrame(mContext, (String) params[0]);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			// The bitmap is applied only if the task was not cancelled and the view is still
			// reachable; CENTER_CROP fills the square cell.
			if (!isCancelled()) {
				ImageView imageView = mSoftRefImageView.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * One listener shared by all file cells; it unpacks the int[] tag set in
	 * getTotalUploadListView and ignores views that have no tag. setOnItemClickEvent must be
	 * called before any click.
	 */
	private View.OnClickListener mUploadItemClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int itemDataPos = 0;
			int listPos = 0;
			int touchPos = 0;
			int fileType = 1;

			int[] targetItemInfo = (int[])view.getTag();
			if( targetItemInfo == null ) {
				return;
			}
			fileType = targetItemInfo[0];
			itemDataPos = targetItemInfo[1];
			listPos = targetItemInfo[2];
			touchPos = targetItemInfo[3];


			mItemClickEvent.OnItemClickEvent(view, listPos, itemDataPos, touchPos);
			// Redraws the rows so a check state changed by the callback appears at once.
			UBMediaDownloadAdapter.this.notifyDataSetChanged();

		}
	};


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getPhotoListView(position, convertView, parent);
	}

	/**
	 * Callbacks get the row position, the absolute item index and, for taps, the column that was
	 * touched.
	 */
	public static interface OnItemClickEvent {

		public void OnItemClickLongEvent(View view, int position, int itemRealPos);

		public void OnItemClickEvent(View view, int position, int itemRealPos, int touchPos);
	}

	public void setOnItemClickEvent(OnItemClickEvent itemClickEvent) {
		this.mItemClickEvent = itemClickEvent;
	}

	/**
	 * Wires a folder cell: a long tap is reported and consumed, a tap is reported and the list
	 * refreshed, and while pressed the cell is dimmed to half alpha. The touch listener returns
	 * false so the click and long-click handlers still run.
	 */
	private void setClickEventListener(View view, final int listPos, final int realPos, final int columnPos) {
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mItemClickEvent.OnItemClickLongEvent(v, listPos, realPos);
				return true;
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mItemClickEvent.OnItemClickEvent(view, listPos, realPos, columnPos);
				UBMediaDownloadAdapter.this.notifyDataSetChanged();
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Nothing to look up when the adapter is empty, so the event passes on untouched.
				if (UBMediaDownloadAdapter.this.getCount() <= 0)
					return false;

				// file rows get no press effect
				if (UBMediaDownloadDataSet.TYPE_FILE == getItem(listPos).mFileType)
					return false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.5F);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					v.setAlpha(1.0F);
				}

				return false;
			}
		});
	}

	/**
	 * One holder per folder cell; the list of three is kept as the row view's tag.
	 */
	class FolderViewHolder {
		public View mSelfView;
		public FrameLayout mFolderBg;
		public ImageView mThumbnail;
		public TextView mTitle;
		public TextView mFolderCount;
		public LinearLayout mBorder;
	}
}
