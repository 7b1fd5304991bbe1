/*
 * Binds a list of UBLTEFreeSharePhoneDataSet rows to list views. Each row is either a date header
 * with a check icon or a strip of up to three photo or video thumbnails taken from StorageDataSet
 * entries. getView picks the layout from the row's file type and reuses a recycled view when it
 * fits. It stamps each clickable cell with an int[] tag of type, real position, list position and
 * column, which mItemClickEvent unpacks and forwards to the registered OnLTESharePhoneItemClick.
 * Image thumbnails go through the shared UBImageFetcher, while video thumbnails without a stored
 * file are made by VideoThumbnailLoaderTask, and mVideoThumbTasks ties each thumbnail view to its
 * latest task so late results for a recycled view are dropped.
 */
package lg.uplusbox.controller.ltefreeshare.PhoneGallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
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
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryBaseRowView;
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryFolderRowView;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBLTEFreeSharePhoneAdapter extends ArrayAdapter<UBLTEFreeSharePhoneDataSet> {

    private static final int IMAGE_SIZE_DIVIDE = 4;
    /**
     * Resolved once when the class loads. On API 30 and above the base is the public Downloads
     * directory, and below it the external storage root; "/DCIM/CozyCamera" is appended in both
     * cases. getView shows the CozyCamera icon for any file path containing this string.
     */
    public static final String COZY_CAMERA_PATH = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath()) + "/DCIM/CozyCamera";

    private Context mContext = null;
    private LayoutInflater mInflater = null;

    public UBImageFetcher mImageFetcher;
    private OnLTESharePhoneItemClick mOnLTESharePhoneItemClick = null;

    /**
     * Background colors for thumbnail cells, picked by realPos % 5 so consecutive items cycle
     * through the five entries.
     */
    private final int[] TYPE_FOLDER_BG_COLOR = {-5000269, -5591622, -6180934, -5459045, -4082010};

    // The video thumbnail task currently bound to each thumbnail view.
    private final WeakHashMap<ImageView, VideoThumbnailLoaderTask> mVideoThumbTasks = new WeakHashMap<ImageView, VideoThumbnailLoaderTask>();

    /**
     * type is TYPE_DATE or TYPE_FILE, posList is the adapter row, and colPos is the column within
     * the row (0 for date headers). posReal is the row's real position plus the column.
     */
    public interface OnLTESharePhoneItemClick {
        public void OnClickListener(View view, int type, int posReal, int posList, int colPos);

        public void OnLongClickListener(View view, int posReal, int posList, int colPos);
    }

    public UBLTEFreeSharePhoneAdapter(Context context, ArrayList<UBLTEFreeSharePhoneDataSet> list) {
        super(context, 0, list);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, true);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values getItemViewType returns for known types (0 for files, 1 for
        // date headers) so the list recycles each kind separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        UBLTEFreeSharePhoneDataSet dataSet = getItem(position);
        // Rows of any other file type report IGNORE_ITEM_VIEW_TYPE, so their views are not
        // recycled.
        int result = Adapter.IGNORE_ITEM_VIEW_TYPE;
        switch (dataSet.getFileType()) {
            case UBLTEFreeSharePhoneDataSet.TYPE_DATE:
                result = 1;
                break;
            case UBLTEFreeSharePhoneDataSet.TYPE_FILE:
                result = 0;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public View getView(final int listPos, View convertView, ViewGroup parent) {

        View view = convertView;

        // An empty adapter returns no view at all.
        if (getCount() <= 0)
            return null;

        final UBLTEFreeSharePhoneDataSet dataSet = getItem(listPos);
        switch (dataSet.getFileType()) {
            case UBLTEFreeSharePhoneDataSet.TYPE_DATE: {
                PhoneDateHeadViewHolder viewHolder = null;
                // A recycled view is reused only when its id matches the header layout's id.
                // Otherwise a fresh header is inflated and its holder is stored as the tag.
                if (view == null || view.getId() != R.id.cloudlist_photo_file_check_item) {
                    view = mInflater.inflate(R.layout.cloudlist_photo_file_check_item, null);
                    viewHolder = new PhoneDateHeadViewHolder();
                    viewHolder.mGalleryShotdate = (LinearLayout) view.findViewById(R.id.gallery_shotdate);
                    viewHolder.mCheckIcon = (ImageView) view.findViewById(R.id.bestshot_photo_check_box);
                    viewHolder.mPhotoDate = (TextView) view.findViewById(R.id.bestshot_photo_date);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (PhoneDateHeadViewHolder) view.getTag();
                }

                UBFontUtils.setGlobalFont(mContext, view);
                // The header height is set to the common_60px dimension on every bind, whatever
                // the layout file sets.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.mGalleryShotdate.getLayoutParams();
                param.height = mContext.getResources().getDimensionPixelSize(R.dimen.common_60px);
                viewHolder.mGalleryShotdate.setLayoutParams(param);

                if (dataSet.mCheckBox == true) {
                    viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_pre);
                } else {
                    viewHolder.mCheckIcon.setImageResource(R.drawable.btn_checkbox_nor);
                }
                // Same tag layout as file cells: {type, realPos, listPos, colPos}. A header uses
                // column 0 and the row's own real position.
                viewHolder.mCheckIcon.setTag(new int[]{UBLTEFreeSharePhoneDataSet.TYPE_DATE, dataSet.getRealPos(), listPos, 0});
                viewHolder.mCheckIcon.setOnClickListener(mItemClickEvent);
                viewHolder.mCheckIcon.setOnLongClickListener(null);
                viewHolder.mCheckIcon.setVisibility(View.VISIBLE); // 리스트 날짜

                // mIndexDate is sliced at fixed offsets, so it must be at least ten characters
                // long, with the year at 0–3, the month at 5–6 and the day at 8–9. A shorter
                // string throws StringIndexOutOfBoundsException here.
                if (dataSet.mIndexDate != null) {
                    String year = dataSet.mIndexDate.substring(0, 4);
                    String month = dataSet.mIndexDate.substring(5, 7);
                    String day = dataSet.mIndexDate.substring(8, 10);
                    Calendar calendar = Calendar.getInstance();
                    // The year is left out of the label when it equals the current year, giving
                    // month and day only; other years show year, month and day.
                    if (year.equalsIgnoreCase((new SimpleDateFormat("yyyy").format(calendar.getTime())))) {
                        viewHolder.mPhotoDate.setText(String.format("%s월 %s일", month, day));
                    } else {
                        viewHolder.mPhotoDate.setText(String.format("%s년 %s월 %s일", year, month, day));
                    }
                } else {
                    // Without an index date, the label shows placeholders instead of numbers.
                    viewHolder.mPhotoDate.setText(String.format("%s월 %s일", "x", "x"));
                }
                viewHolder.mPhotoDate.setVisibility(View.VISIBLE); // 리스트 날짜
                viewHolder.mGalleryShotdate.setVisibility(View.VISIBLE); // 리스트 날짜

                viewHolder.mListPos = listPos;
                view.setTag(viewHolder);
            }
            break;
            case UBLTEFreeSharePhoneDataSet.TYPE_FILE: {
                UBGalleryFolderRowView fileListView;
                // Any recycled view that is not a UBGalleryFolderRowView, such as a date header,
                // is discarded and a new row is built.
                if (view == null || !(view instanceof UBGalleryFolderRowView)) {
                    fileListView = new UBGalleryFolderRowView(mContext);
                    fileListView.setOnTouchListener(new View.OnTouchListener() {
                        // Consume every touch on the row
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    UBFontUtils.setGlobalFont(mContext, fileListView);
                    Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    display.getMetrics(new DisplayMetrics());

                    Rect rect = new Rect();
                    display.getRectSize(rect);

                    int id[] = {UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_FIRST.ordinal(), UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_TWO.ordinal(), UBGalleryBaseRowView.PhotoItemId.PHOTO_ITEM_THREE.ordinal()};
                    // Each of the three cells gets a third of the display width by integer
                    // division; e.g. a 1080-pixel-wide display gives 360-pixel cells.
                    fileListView.resetBodyLayout(rect.width() / 3);
                } else {
                    fileListView = (UBGalleryFolderRowView) view;
                }

                UBFontUtils.setGlobalFont(mContext, fileListView);
                int dataSize = dataSet.mDataSetList.size();

                // Always walks three columns, so cells left over from a previous, fuller row are
                // hidden rather than showing stale items.
                for (int pos = 0; pos < 3; pos++) {
                    UBGalleryBaseRowView.PhotoItemFileViewHolder itemViewHolder = fileListView.getFileViewHolder(pos);
                    StorageDataSet storageDataSet = null;
                    // Items are numbered consecutively from the row's real position; e.g. a row
                    // starting at 6 yields 6, 7 and 8 for its columns.
                    int realPos = dataSet.getRealPos() + pos;
                    if (pos < dataSet.mDataSetList.size()) {
                        storageDataSet = dataSet.mDataSetList.get(pos);
                    }
                    // The tag is set even on hidden cells, but their listeners are cleared so they
                    // cannot fire.
                    itemViewHolder.mSelfView.setTag(new int[]{UBLTEFreeSharePhoneDataSet.TYPE_FILE, realPos, listPos, pos});
                    if (pos >= dataSize || storageDataSet == null) {
                        itemViewHolder.mSelfView.setVisibility(View.INVISIBLE);
                        itemViewHolder.mSelfView.setOnClickListener(null);
                        itemViewHolder.mSelfView.setOnLongClickListener(null);
                    } else {
                        itemViewHolder.mSelfView.setOnClickListener(mItemClickEvent);
                        // Detaching any earlier task from this view before rebinding makes that
                        // task's onPostExecute skip it. This way an old video frame cannot land on
                        // a cell now showing another item.
                        mVideoThumbTasks.remove(itemViewHolder.mThumbnail);

                        // On API 29 and above, videos get their thumbnail from
                        // ContentResolver.loadThumbnail on the calling thread. The requested size
                        // is a third of the view width, or 100 while the view has no width yet;
                        // e.g. a 300-pixel view asks for 100x100.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && storageDataSet.getFileType().equals("movie")) {
                            try {
                                int thumSize;
                                if (itemViewHolder.mThumbnail.getWidth() != 0) {
                                    thumSize = itemViewHolder.mThumbnail.getWidth() / 3;
                                } else {
                                    thumSize = 100;
                                }
                                Size thunnailSize = new Size(thumSize, thumSize);

                                Bitmap thumbnail = mContext.getContentResolver().loadThumbnail(storageDataSet.getFileUri(), thunnailSize, null);

                                itemViewHolder.mThumbnail.setImageBitmap(thumbnail);
                            } catch (Exception e) {
                                // A failed load only prints the stack trace; the view keeps
                                // whatever bitmap it had.
                                e.printStackTrace();
                            }
                        } else {
                            // Below API 29, images and videos whose thumbnail file exists go
                            // through the image fetcher. A null path or the "loading" marker skips
                            // the fetch.
                            if ((storageDataSet.getThumbnailPath() != null && new File(storageDataSet.getThumbnailPath()).exists()) || !storageDataSet.getFileType().equals("movie")) {
                                if (storageDataSet.getThumbnailPath() != null && !storageDataSet.getThumbnailPath().equalsIgnoreCase("loading"))
                                    mImageFetcher.loadImage(storageDataSet.getThumbnailPath(), itemViewHolder.mThumbnail);
                            } else {
                                // For a video with no thumbnail file, the cell is blanked, the
                                // item is marked "loading", and a background task is registered
                                // for this view before it starts. The params must be in the order
                                // doInBackground reads them: file path, thumb id, data set.
                                UBLog.d(null, "File dataSet.getFilePath(): " + storageDataSet.getFilePath());
                                try {
                                    itemViewHolder.mThumbnail.setImageBitmap(null);
                                    itemViewHolder.mGifIcon.setVisibility(View.GONE);
                                    itemViewHolder.mBackground.setImageBitmap(null);
                                    storageDataSet.setThumbPath("loading");
                                    VideoThumbnailLoaderTask videoThumbTask = new VideoThumbnailLoaderTask(itemViewHolder.mThumbnail);
                                    mVideoThumbTasks.put(itemViewHolder.mThumbnail, videoThumbTask);
                                    videoThumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, storageDataSet.getFilePath(), storageDataSet.getThumbId(), storageDataSet);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        itemViewHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
                        // The background color cycles with realPos; e.g. item 7 uses entry 7 % 5 =
                        // 2.
                        itemViewHolder.mBackground.setBackgroundColor(TYPE_FOLDER_BG_COLOR[realPos % 5]);

                        int vis = View.VISIBLE;
                        // mDataChecked must hold an entry for every shown column. addDataAll keeps
                        // it the same length as mDataSetList.
                        if (dataSet.mDataChecked.get(pos) != true)
                            vis = View.GONE;
                        itemViewHolder.mBorder.setVisibility(vis);

                        if (dataSet.mDataChecked.get(pos) == true)
                            itemViewHolder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_foc);
                        else
                            itemViewHolder.mBtnCheck.setImageResource(R.drawable.btn_gallery_checkbox_nor);
                        itemViewHolder.mBtnCheck.setVisibility(View.VISIBLE);

                        // Videos show the video icon over an empty background, replacing the photo
                        // icon set above; other files keep the photo icon.
                        if (storageDataSet.getFileType().toLowerCase().equalsIgnoreCase("movie")) {
                            itemViewHolder.mVideoIcon.setVisibility(View.VISIBLE);
                            itemViewHolder.mBackground.setImageBitmap(null);
                        } else {
                            itemViewHolder.mVideoIcon.setVisibility(View.GONE);
                            itemViewHolder.mBackground.setImageResource(R.drawable.thumbnail_icon_photo);
                        }
                        itemViewHolder.mGifIcon.setVisibility(View.GONE);
                        itemViewHolder.mMemoIcon.setVisibility(View.GONE);
                        itemViewHolder.mFavoriteIcon.setVisibility(View.GONE);
                        int cozyCameraIconVisibilty = View.GONE;
                        // getFilePath must return a non-null path here, since contains is called
                        // on it.
                        if (storageDataSet.getFilePath().contains(COZY_CAMERA_PATH)) {
                            cozyCameraIconVisibilty = View.VISIBLE;
                        }
                        itemViewHolder.mCozyCameraIcon.setVisibility(cozyCameraIconVisibilty);
                        itemViewHolder.mSelfView.setVisibility(View.VISIBLE);
                    }
                }

                view = fileListView;
            }
            break;
        }
        return view;
    }

    /**
     * Loads one video thumbnail off the UI thread. Its params are the file path (String), the
     * thumbnail id (Long) and the StorageDataSet to update. The view is held by a SoftReference,
     * so it may be gone by the time the result arrives.
     */
    class VideoThumbnailLoaderTask extends AsyncTask<Object, Integer, Bitmap> {

        private String mPath = null;
        private SoftReference<ImageView> mSoftRefImageView;
        private int mPosition;
        /**
         * Media store thumbnail path found in the background, used as the cache key in
         * onPostExecute.
         */
        private String thumbPath;

        public VideoThumbnailLoaderTask(ImageView imageView) {
            mSoftRefImageView = new SoftReference<ImageView>(imageView);
        }

        /**
         * Returns the DATA column of the first media store thumbnail row for videoId, or null when
         * the cursor is null or empty. Any cursor obtained is closed before returning.
         */
        public String getVideoThumbPathInMediaStore(long videoId) {
            String videothumbPath = null;
            Cursor videoThumbCursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);

            if (videoThumbCursor != null) {
                int count = videoThumbCursor.getCount();
                if (count > 0 && videoThumbCursor.moveToFirst()) {
                    // Index 0 is the only column in the projection.
                    int columnIndex = 0;
                    videothumbPath = videoThumbCursor.getString(columnIndex);
                }

                videoThumbCursor.close();
            }

            return videothumbPath;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            Bitmap originBitmap = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                // Three sources are tried in turn, each only if the previous one gave null and the
                // task is not cancelled: the media store micro thumbnail for the id, then a frame
                // taken from the file by ThumbnailUtils, then UBUtils.getVideoFrame.
                originBitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), (Long) params[1], MediaStore.Video.Thumbnails.MICRO_KIND, opts);

                if (originBitmap == null && !isCancelled() == true)
                    originBitmap = ThumbnailUtils.createVideoThumbnail((String) params[0], MediaStore.Video.Thumbnails.MICRO_KIND);
                if (originBitmap == null && !isCancelled() == true)
                    originBitmap = UBUtils.getVideoFrame(mContext, (String) params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Runs even if no bitmap was made, replacing the "loading" marker with the media
                // store path, which may be null.
                thumbPath = getVideoThumbPathInMediaStore((Long) params[1]);
                ((StorageDataSet) params[2]).setThumbPath(thumbPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return originBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);

            if (isCancelled() != true) {
                ImageView localImageView = mSoftRefImageView.get();
                // The bitmap is applied only while the view still exists and still maps to this
                // task; a view rebound in getView no longer does.
                if (localImageView != null && mVideoThumbTasks.get(localImageView) == this) {
                    mVideoThumbTasks.remove(localImageView);
                    localImageView.setImageBitmap(bm);
                    localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cached under the media store path so later binds through the image fetcher
                    // can find it.
                    mImageFetcher.addBitmapToCache(thumbPath, bm);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * Only one listener is held: a later call replaces it, and null stops click forwarding.
     */
    public void setOnItemClickEvent(OnLTESharePhoneItemClick listener) {
        mOnLTESharePhoneItemClick = listener;
    }

    private View.OnClickListener mItemClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Expects the four-int tag set in getView (type, real position, list position,
            // column); a view without a tag is ignored.
            int info[] = (int[]) v.getTag();
            if (info == null)
                return;

            int type = info[0];
            int posReal = info[1];
            int posList = info[2];
            int colPos = info[3];

            if (mOnLTESharePhoneItemClick != null)
                mOnLTESharePhoneItemClick.OnClickListener(v, type, posReal, posList, colPos);
        }
    };

    /**
     * Stored as the date header view's tag so rebinding skips findViewById. mListPos records the
     * last row bound to it.
     */
    public class PhoneDateHeadViewHolder {
        public LinearLayout mGalleryShotdate;
        public ImageView mCheckIcon;
        public TextView mPhotoDate;
        public int mListPos = 0;
    }

}
