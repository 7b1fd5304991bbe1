/*
 * Binds rows of a gallery upload picker, where each list item is one row holding up to three media
 * entries drawn either as folder cells or as checkable file cells. getView sends each row through
 * getPhotoListView, which picks the layout from the row's type and hands file rows to
 * getTotalUploadListView. Thumbnails come from the shared image fetcher when a local thumbnail
 * file exists, and otherwise from a background task. That task is linked to its ImageView by a
 * view tag, so a recycled view never shows a stale frame. Cell clicks go to the registered
 * OnItemClickEvent and then redraw the list, so setOnItemClickEvent must be called before any cell
 * can be clicked.
 */
package lg.uplusbox.controller.upload.picture_video.FragmentFolder;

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

/**
 * Each item of the backing list is one row, not one media file; a cell's overall index is derived
 * as row * columns + column.
 */
public class UBUploadGalleryFolderAdapter extends ArrayAdapter<UBUploadGalleryFolderDataSet> {
    private Context mContext = null;
    private UBImageFetcher mImageFetcher = null;
    private LayoutInflater mInflater = null;
    private OnItemClickEvent itemClickEvent = null;
    /**
     * Cells per file row, and the divisor for the file row height.
     */
    protected int mFileColumn = 3;
    /**
     * Cells per folder row; it must stay at most 3, because a folder row builds only three holders
     * and the binding loop reads one holder per column.
     */
    protected int mFolderColumn = 3;
    /**
     * Placeholder background colours for file cells, picked by overall cell index modulo the five
     * entries.
     */
    private final int[] TYPE_FOLDER_BG_COLOR = {0xffb3b3b3, 0xffaaadba, 0xffa1afba, 0xffacb39b, 0xffc1b6a6};

    public UBUploadGalleryFolderAdapter(Context context, ArrayList<UBUploadGalleryFolderDataSet> objects) {
        super(context, 0, objects);

        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fetcher for thumbnails that already exist as local files.
        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, true);
    }

    /**
     * Returns the first non-null row in adapter order, or null when the adapter is empty or holds
     * only nulls.
     */
    public UBUploadGalleryFolderDataSet getUpFolderItem() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            UBUploadGalleryFolderDataSet dataSet = getItem(i);
            if (dataSet != null) {
                return dataSet;
            }
        }
        return null;
    }

    /**
     * Builds or reuses the view for one row. Folder rows are filled here and file rows are
     * delegated; a row of any other type returns the convertView untouched, which may be null.
     */
    private View getPhotoListView(int position, View convertView, ViewGroup parent) {
        // With no rows the recycled view is returned as is, which may be null.
        if (getCount() <= 0)
            return convertView;
        View folderView = convertView;

        UBUploadGalleryFolderDataSet childDataSet = getItem(position);
        switch (childDataSet.mFileType) {
            case UBUploadGalleryFolderDataSet.TYPE_FOLDER:
                ArrayList<FolderViewHolder> holderList = null;
                int[] resIds = { R.id.first_item,    R.id.second_item,    R.id.third_item };
                // Only a view carrying the folder layout's id is reused; a recycled file row fails
                // this test, so a fresh folder layout is inflated instead of misreading that row's
                // tag.
                if (convertView == null || convertView.getId() != R.id.upload_gallery_folder_item) {
                    folderView = mInflater.inflate(R.layout.upload_gallery_folder_item, null);

                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);

                    Rect rectDisplay = new Rect();
                    display.getRectSize(rectDisplay);

                    // Row height is one column's share of the display width, e.g. 1080 px / 3 =
                    // 360 px.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rectDisplay.width() / mFolderColumn);
                    folderView.setLayoutParams(params);

                    UBLog.d(null, "");

                    // Consumes touches that reach the row view's own listener, so the list row
                    // itself does not react; the cells carry their own listeners.
                    folderView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    UBFontUtils.setGlobalFont(mContext, folderView);

                    holderList = new ArrayList<FolderViewHolder>();
                    for (int resId : resIds) {
                        FolderViewHolder holder = new FolderViewHolder();
                        View selfView = folderView.findViewById(resId);

                        holder.mSelfView = selfView;
                        holder.mFolderBg = (FrameLayout) selfView.findViewById(R.id.folder_bg);
                        holder.mTitle = (TextView) selfView.findViewById(R.id.folder_name);
                        holder.mThumbnail = (ImageView) selfView.findViewById(R.id.folder_thumb);
                        holder.mFolderCount = (TextView) selfView.findViewById(R.id.folder_count);

                        holderList.add(holder);
                    }
                    // The three holders travel with the view as its tag, so a reused view skips
                    // the findViewById lookups.
                    folderView.setTag(holderList);
                } else {
                    holderList = (ArrayList<FolderViewHolder>) convertView.getTag();
                }

                // Columns past the row's entry count are hidden, so a last row with two entries
                // shows two cells and one invisible slot.
                int count = childDataSet.mDataSetList.size();
                for (int inx = 0; inx < mFolderColumn; inx++) {
                    FolderViewHolder holder = holderList.get(inx);

                    if (inx < count && childDataSet != null) {
                        StorageDataSet dataSet = childDataSet.mDataSetList.get(inx);
                        // A missing or deleted thumbnail file sends the entry through the
                        // background video thumbnail task, using its file path and thumbnail id.
                        if (dataSet.getThumbnailPath() == null || !new File(dataSet.getThumbnailPath()).exists()) {
                            UBLog.d(null, "Folder dataSet.getFilePath(): " + dataSet.getFilePath());
                            try {
                                // Any task still bound to this recycled ImageView is cancelled
                                // first and the old image cleared, so the previous entry's frame
                                // does not show while the new one loads.
                                cancelThumbnailTask(holder.mThumbnail);
                                holder.mThumbnail.setImageBitmap(null);
                                new VideoThumbnailLoaderTask(holder.mThumbnail).
                                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(), dataSet.getThumbId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            cancelThumbnailTask(holder.mThumbnail);
                            // The task link is also dropped before the fetcher takes over, so a
                            // late task result cannot overwrite the fetched image.
                            mImageFetcher.loadImage(dataSet.getThumbnailPath(), holder.mThumbnail);
                        }

                        holder.mSelfView.setVisibility(View.VISIBLE);
                        // Overall index example: row 2, column 1 gives 2 * 3 + 1 = 7.
                        setClickEventListener(holder.mSelfView, position, position * mFolderColumn + inx, inx);

                        holder.mThumbnail.setVisibility(View.VISIBLE);
                        holder.mTitle.setText(dataSet.getFolderName());
                        holder.mTitle.setVisibility(View.VISIBLE);
                        holder.mFolderCount.setText(String.valueOf(dataSet.getSubFileCount()));
                        holder.mFolderCount.setVisibility(View.VISIBLE);

                    } else {
                        // INVISIBLE keeps the slot's space in the row, and the listeners are
                        // removed so the hidden slot cannot fire for an entry it no longer shows.
                        holder.mSelfView.setVisibility(View.INVISIBLE);
                        holder.mSelfView.setOnClickListener(null);
                        holder.mSelfView.setOnLongClickListener(null);
                    }
                }
                break;
            case UBUploadGalleryFolderDataSet.TYPE_FILE:
                folderView = getTotalUploadListView(position, convertView, parent);
                break;
            default:
                break;
        }

        return folderView;
    }

    /**
     * Builds or reuses a file row of checkable cells; each cell's tag carries its position data
     * for the shared click listener.
     */
    public View getTotalUploadListView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        UBUploadGalleryFolderDataSet childDataSet = getItem(position);
        UBUploadGalleryRowView itemRowView = null;

        // Only a UBUploadGalleryRowView is reused; anything else, such as a recycled folder row,
        // is replaced by a new one.
        if (convertView == null || !(convertView instanceof UBUploadGalleryRowView)) {
            itemRowView = new UBUploadGalleryRowView(mContext);
            rootView = itemRowView;

            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            UBFontUtils.setGlobalFont(mContext, rootView);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            Rect rectDisplay = new Rect();
            display.getRectSize(rectDisplay);

            int[] photoItemIds = {UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(), UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(), UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal()};
            // Sizes the row body from the display width divided by the file column count.
            itemRowView.resetBodyLayout(rectDisplay.width() / mFileColumn);
        } else {
            itemRowView = (UBUploadGalleryRowView) convertView;
        }

        int count = childDataSet.mDataSetList.size();
        for (int inx = 0; inx < mFileColumn; inx++) {
            UBUploadGalleryRowView.UploadGalleryRowViewHolder holder = itemRowView.getUploadGalleryRowViewHolder(inx);
            // Overall cell index, used for the tag and the placeholder colour; e.g. row 4, column
            // 2 gives 4 * 3 + 2 = 14, and colour index 14 % 5 = 4.
            int vposition = position * mFileColumn + inx;
            StorageDataSet dataSet = null;
            if (inx < childDataSet.mDataSetList.size()) {
                dataSet = childDataSet.mDataSetList.get(inx);
            }

            // Tag layout read by mUploadItemClickEvent: row type, overall index, row index,
            // column.
            int[] posInfoList = { UBUploadGalleryFolderDataSet.TYPE_FILE, vposition, position, inx };
            holder.mSelfView.setTag(posInfoList);
            if (inx < count && dataSet != null) {
                holder.mSelfView.setOnClickListener(mUploadItemClickEvent);
                holder.mSelfView.setOnLongClickListener(null);

                holder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
                holder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[vposition % TYPE_FOLDER_BG_COLOR.length]);

                // videos without a local thumbnail file get one generated
                if ((dataSet.getThumbnailPath() == null || !new File(dataSet.getThumbnailPath()).exists()) && dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
                    UBLog.d(null, "File dataSet.getFilePath(): " + dataSet.getFilePath());
                    try {
                        cancelThumbnailTask(holder.mThumbnail);
                        holder.mThumbnail.setImageBitmap(null);
                        holder.mBackground.setImageBitmap(null);
                        new VideoThumbnailLoaderTask(holder.mThumbnail).
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataSet.getFilePath(), dataSet.getThumbId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Photos always take this branch, as do videos whose thumbnail file exists.
                    cancelThumbnailTask(holder.mThumbnail);
                    mImageFetcher.loadImage(dataSet.getThumbnailPath(), holder.mThumbnail);
                }

                // Reads the check state by column, so mDataChecked must hold at least as many
                // flags as the row has entries; addDataAll keeps the two lists the same length.
                boolean checked = childDataSet.mDataChecked.get(inx).booleanValue();
                int visibility = checked ? View.VISIBLE : View.GONE;
                holder.mBorder.setVisibility(View.GONE);
                // A checked cell shows the pressed overlay and the focused checkbox image; an
                // unchecked one hides the overlay and shows the normal checkbox.
                holder.mPressBg.setVisibility(visibility);
                if (childDataSet.mDataChecked.get(inx).booleanValue()) {
                    holder.mBtnCheck.setImageResource(R.drawable.img_checkbox_foc_n);
                } else {
                    holder.mBtnCheck.setImageResource(R.drawable.img_checkbox_nor_n);
                }
                holder.mBtnCheck.setVisibility(View.VISIBLE);
                holder.mMoreLayout.setVisibility(View.GONE);
                holder.mMoreCntText.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mDim.setVisibility(View.GONE);

                // Videos drop the photo placeholder, so only the thumbnail and the video icon
                // show; other types keep the photo icon behind the thumbnail.
                if (dataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
                    holder.mVideoIcon.setVisibility(View.VISIBLE);
                    holder.mBackground.setImageBitmap(null);
                } else {
                    holder.mVideoIcon.setVisibility(View.GONE);
                    holder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
                }

                holder.mSelfView.setVisibility(View.VISIBLE);
            } else {
                // Hidden slots lose their listeners but keep the position tag set above.
                holder.mSelfView.setVisibility(View.INVISIBLE);
                holder.mSelfView.setOnClickListener(null);
                holder.mSelfView.setOnLongClickListener(null);

            }
        }
        return rootView;
    }

    /**
     * Cached child views of one folder cell; one holder per column is kept in a list stored as the
     * row view's tag.
     */
    class FolderViewHolder {
        public TextView mTitle;
        public ImageView mThumbnail;
        public TextView mFolderCount;

        public LinearLayout mBorder;

        public View mSelfView;
        public FrameLayout mFolderBg;
    }

    /**
     * Shared click listener for every file cell. It reads the position tag set during binding, and
     * a cell without that tag is ignored.
     */
    private View.OnClickListener mUploadItemClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int[] positionInfo = (int[]) v.getTag();
            if (positionInfo == null)
                return;
            int fileSelectPos = positionInfo[0];
            int realPos = positionInfo[1];
            int listPos = positionInfo[2];
            int cpos = positionInfo[3];
            itemClickEvent.OnItemClickEvent(v, listPos, realPos, cpos);
            // The list is redrawn after the callback, so any state the callback changed shows on
            // screen.
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getPhotoListView(position, convertView, parent);
    }

    /**
     * Registers the receiver of cell clicks and long clicks; both listener paths call it without a
     * null check.
     */
    public void setOnItemClickEvent(OnItemClickEvent itemClickListener) {
        itemClickEvent = itemClickListener;
    }

    /**
     * Cancels the background thumbnail task stored in the ImageView's folder_thumb tag, if any,
     * and clears the tag so that onPostExecute ignores a result still on its way.
     */
    private void cancelThumbnailTask(ImageView imageView) {
        Object task = imageView.getTag(R.id.folder_thumb);
        if (task instanceof VideoThumbnailLoaderTask) {
            ((VideoThumbnailLoaderTask) task).cancel(false);
        }
        imageView.setTag(R.id.folder_thumb, null);
    }

    /**
     * Wires a folder cell. Click and long click report the row index and overall index, click also
     * reports the column, and a touch listener dims the cell while it is pressed.
     */
    private void setClickEventListener(final View view, final int listpos, final int realpos, final int cpos) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemClickEvent.OnItemClickLongEvent(v, listpos, realpos);
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickEvent.OnItemClickEvent(v, listpos, realpos,cpos);
                notifyDataSetChanged();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The row type is read at touch time, and file rows are left undimmed; returning
                // false in every case lets the click and long-click listeners still fire.
                if (getCount() <= 0)
                    return false;
                UBUploadGalleryFolderDataSet dataSet = getItem(listpos);
                if (UBUploadGalleryFolderDataSet.TYPE_FILE == dataSet.mFileType)
                    return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Half alpha on press, restored on release, outside or cancel.
                    view.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setAlpha((float) 1.0);
                }
                return false;
            }
        });
    }

    /**
     * Receiver of cell selections: listpos is the row index, realpos the overall index row *
     * columns + column, and cpos the column.
     */
    public interface OnItemClickEvent {
        void OnItemClickEvent(View view, int listpos, int realpos, int cpos);
        void OnItemClickLongEvent(View view, int listpos, int realpos);
    }

    /**
     * Loads a video thumbnail off the main thread for one ImageView, trying up to three sources in
     * turn; params are the file path (String) and the thumbnail id (Long).
     */
    class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap> {
        private SoftReference<ImageView> mSoftRefImageView = null;
        private String mPath = null;
        private int mPosition;

        public VideoThumbnailLoaderTask(final ImageView imageView) {
            // The soft reference lets the ImageView be reclaimed while a load runs, and the tag
            // ties this task to the view so later binding can cancel it.
            mSoftRefImageView = new SoftReference<ImageView>(imageView);
            imageView.setTag(R.id.folder_thumb, this);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap tmpThumbnail = null;

            try {
                BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
                bfoOptions.inSampleSize = 1;

                // from DB
                tmpThumbnail = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), (Long)params[1], MediaStore.Video.Thumbnails.MICRO_KIND, bfoOptions);
                if (tmpThumbnail == null && !isCancelled()) {   // From Local file
                    tmpThumbnail = ThumbnailUtils.createVideoThumbnail((String) params[0], MediaStore.Video.Thumbnails.MICRO_KIND);
                }

                // As a last resort a frame is read through the app's own helper; every step after
                // the first is skipped once the task is cancelled.
                if (tmpThumbnail == null && !isCancelled()) {
                    tmpThumbnail = UBUtils.getVideoFrame(mContext, (String) params[0]);
                }
            } catch (Exception e) {
                // Any failure leaves the result null, and onPostExecute then sets that null as the
                // image.
                e.printStackTrace();
            }

            return tmpThumbnail;
        }

        @Override
        protected void onPostExecute(Bitmap thumbnail) {
            super.onPostExecute(thumbnail);

            // The image is set only if the view is still alive and still tagged with this task; a
            // recycled view bound to a newer entry keeps its own image.
            if (!isCancelled()) {
                final ImageView imageView = mSoftRefImageView.get();
                if (imageView != null && imageView.getTag(R.id.folder_thumb) == this) {
                    imageView.setImageBitmap(thumbnail);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
