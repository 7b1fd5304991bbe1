/*
 * Base ArrayAdapter for the cloud photo grids. At construction it obtains a layout inflater and
 * the cloud-storage image fetcher, then computes mbDivideHeight as the per-cell size from the
 * screen width split into mListColumn columns. Subclasses inflate item views with mbInflater, bind
 * them through UBPhotoViewHolder objects built by newUBPhotoViewHolder, and can drop cached images
 * with clearMemoryCache.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeBased;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;

public class UBPhotoAdapterBased<T> extends ArrayAdapter<T> {

    /**
     * Values for mViewMode; VIEW_MODE_NONE is the default, and this class only stores the mode,
     * leaving subclasses to read it.
     */
    public static final int VIEW_MODE_NONE = 1;
    public static final int VIEW_MODE_SELECTE = 2;

    public int mViewMode = VIEW_MODE_NONE;

    protected UBImageFetcher mbImageFetcher;
    /**
     * Five color values held for subclasses; nothing in this class reads them.
     */
    protected final int[] TYPE_FOLDER_BG_COLOR = new int[]{-5000269, -5591622,
            -6180934, -5459045, -4082010};

    protected Context mbContext = null;
    protected LayoutInflater mbInflater = null;
    /**
     * Cell edge length in pixels, computed once in the constructor; later changes to mListColumn
     * have no effect unless setDivideHeight runs again.
     */
    protected int mbDivideHeight = 0;
    protected int mListColumn = 3;

    /**
     * Resource 0 is given to ArrayAdapter, so subclasses must build item views themselves.
     */
    protected UBPhotoAdapterBased(Context context, List<T> objects) {
        super(context, 0, objects);
        this.mbContext = context;
        this.mbInflater = (LayoutInflater) this.mbContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mbImageFetcher = UBImageFetcher.getInstanceCloudStorage(mbContext, false);

        setDivideHeight();
    }

    @Override
    public void clear() {
        super.clear();
    }

    protected void clearMemoryCache() {
        if(mbImageFetcher != null) {
            mbImageFetcher.clearMemoryCache();
        }
    }

    /**
     * Subtracts a small dp margin from the display width and divides the rest evenly among the
     * columns, truncating by integer division; screens at 240 dpi or below use a 2.7 dp margin,
     * denser ones 3 dp. Example: a 1080 px wide display at 480 dpi, with the 3 dp margin
     * converting to 9 px, gives (1080 - 9) / 3 = 357.
     */
    protected void setDivideHeight() {
        Display display = ((WindowManager) this.mbContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);
        if (metrics.densityDpi <= 240) {
            mbDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mbContext, 2.7f)) / mListColumn;
        } else {
            mbDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mbContext, 3f)) / mListColumn;
        }
    }

    public class UBPhotoViewHolder {
        public View mSelfView;
        public ImageView mBackground;
        public ImageView mThumbnail;
        public ImageView mBtnMoreIcon;
        public ImageView mBtnCheckIcon;
        public ImageView mVideoIcon;
        public ImageView mGifIcon;
        public ProgressBar mLoadingMore;
        public ImageView mCozyCameraIcon;
        public ImageView mMemoIcon;
        public ImageView mFavoriteIcon;
        public ImageView mFileDim;
        public TextView mTxtMoreCnt;
        public LinearLayout mBorder;
    }

    /**
     * Looks up each child view once so getView can reuse them; any id missing from aSelfView's
     * layout leaves that holder field null.
     */
    public UBPhotoViewHolder newUBPhotoViewHolder(View aSelfView) {
        UBPhotoViewHolder holder = new UBPhotoViewHolder();
        holder.mSelfView = aSelfView;
        holder.mBackground = (ImageView) aSelfView.findViewById(R.id.file_background);
        holder.mThumbnail = (ImageView) aSelfView.findViewById(R.id.file_thumb);
        holder.mVideoIcon = (ImageView) aSelfView.findViewById(R.id.video_icon);
        holder.mGifIcon = (ImageView) aSelfView.findViewById(R.id.gif_icon);
        holder.mBtnMoreIcon = (ImageView) aSelfView.findViewById(R.id.btn_more);
        holder.mBtnCheckIcon = (ImageView) aSelfView.findViewById(R.id.btn_check);
        holder.mLoadingMore = (ProgressBar) aSelfView.findViewById(R.id.mloadingmore);
        holder.mCozyCameraIcon = (ImageView) aSelfView.findViewById(R.id.cozy_camera_icon);
        holder.mMemoIcon = (ImageView) aSelfView.findViewById(R.id.memo_icon);
        holder.mFavoriteIcon = (ImageView) aSelfView.findViewById(R.id.favorite_icon);
        holder.mFileDim = (ImageView) aSelfView.findViewById(R.id.file_dim);
        holder.mTxtMoreCnt = (TextView) aSelfView.findViewById(R.id.txt_more_cnt);
        holder.mBorder = (LinearLayout) aSelfView.findViewById(R.id.item_border);

        return holder;
    }
}
