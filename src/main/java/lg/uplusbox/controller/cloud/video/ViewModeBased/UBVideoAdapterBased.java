/*
 * Provides the common base for the cloud video list adapters: an ArrayAdapter that keeps the
 * context, a layout inflater and a cloud-storage image fetcher for its subclasses. At construction
 * it works out mbDivideHeight from the display width and the column count. It also defines two
 * holders. UBVideoViewHolder caches the views of one video cell, and newUBVideoViewHolder fills it
 * in from an inflated cell. VideoDateHeadViewHolder caches the views of a date header row.
 * Subclasses switch between normal and selection display through mViewMode.
 */
package lg.uplusbox.controller.cloud.video.ViewModeBased;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;

public class UBVideoAdapterBased<T> extends ArrayAdapter<T> {
    /**
     * mViewMode starts as VIEW_MODE_NONE; subclasses show check boxes on their rows only when it
     * equals VIEW_MODE_SELECTE.
     */
    final public static int VIEW_MODE_NONE   = 1;
    final public static int VIEW_MODE_SELECTE = 2;

    public int mViewMode = VIEW_MODE_NONE;

    /**
     * Five opaque ARGB placeholder colours. Subclasses index this array with a value modulo 5, so
     * it must keep exactly five entries or that indexing goes out of range.
     */
    protected final int[] TYPE_FOLDER_BG_COLOR = {0xffb3b3b3, 0xffaaadba, 0xffa1afba, 0xffacb39b, 0xffc1b6a6};

    protected Context mbContext = null;
    protected LayoutInflater mbInflater = null;

    protected UBImageFetcher mbImageFetcher;
    protected int            mbDivideHeight = 0;
    /**
     * This is the column count that setDivideHeight divides by, and it is 3 by default here.
     */
    protected int            mListColumn = 3;

    /**
     * Passes 0 as the resource id because subclasses inflate their own layouts in getView. The
     * fetcher is obtained here, so it is ready before any row binds a thumbnail.
     */
    protected UBVideoAdapterBased(Context context, List<T> objects) {
        super(context, 0, objects);
        this.mbContext = context;
        this.mbInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mbImageFetcher = UBImageFetcher.getInstanceCloudStorage(this.mbContext, false);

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
     * Takes the full display width, subtracts a small dip-based margin and splits the rest evenly
     * over mListColumn columns. On a 1080-pixel-wide screen where 3.0dp converts to 9px, the
     * result is (1080 - 9) / 3 = 357.
     */
    protected void setDivideHeight() {
        Display display = ((WindowManager)mbContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);


        int densityDpi = metrics.densityDpi;
        // Screens at or below DENSITY_HIGH subtract 2.7dp; denser screens subtract 3.0dp.
        if(densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            mbDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mbContext, 2.7f)) / mListColumn;
        }
        else {
            mbDivideHeight = (display.getWidth() - UBUtils.getPxFromDip(mbContext, 3.0f)) / mListColumn;
        }
    }

    /**
     * This is a non-static inner class, so it can only be created through an adapter instance, as
     * newUBVideoViewHolder does.
     */
    public class UBVideoViewHolder {
        public  View mSelfView;
        public  CheckBox mItemCheck;
        public  FrameLayout mThumbLayout;
        public  ImageView mDefaultImage;
        public  ImageView mFileTthumb;
        public  TextView mPlayTime;
        public  ImageView mSmiIcon;
        public  ImageView mFavoriteIcon;

        public  TextView mName;
        public  TextView mDate;
        public  TextView mSize;

        public LinearLayout mResolutionLayout;
        public ImageView    mSmartEncoding;
        public Button       mMenuMoreBtn;
    }

    /**
     * Looks up every child of one inflated video cell by id. A layout that lacks one of these ids
     * leaves that field null, and later binding would fail on it.
     */
    public UBVideoViewHolder newUBVideoViewHolder(View View) {

        UBVideoViewHolder holder = new UBVideoViewHolder();
        holder.mSelfView = View;
        holder.mItemCheck = (CheckBox)View.findViewById(R.id.item_check);
        holder.mThumbLayout = (FrameLayout)View.findViewById(R.id.thumb_layout);
        holder.mDefaultImage = (ImageView)View.findViewById(R.id.default_img);
        holder.mFileTthumb = (ImageView)View.findViewById(R.id.file_thumb);
        holder.mPlayTime = (TextView)View.findViewById(R.id.play_time);
        holder.mSmiIcon = (ImageView)View.findViewById(R.id.smi_icon);
        holder.mFavoriteIcon = (ImageView)View.findViewById(R.id.favorite_icon);

        holder.mName = (TextView)View.findViewById(R.id.name);
        holder.mDate = (TextView)View.findViewById(R.id.date);
        holder.mSize = (TextView)View.findViewById(R.id.size);

        holder.mResolutionLayout = (LinearLayout)View.findViewById(R.id.resolution_layout);
        holder.mSmartEncoding = (ImageView)View.findViewById(R.id.smart_encoding);
        holder.mMenuMoreBtn = (Button)View.findViewById(R.id.menu_more_btn);

        return holder;
    }

    public class VideoDateHeadViewHolder {
        public LinearLayout mSelfView;
        public ImageView mCheckIcon;
        public TextView mPhotoDate;
        /**
         * Holds the adapter position this header was last bound to, so the header's check icon can
         * be refreshed later without a full rebind.
         */
        public int mListPos;
    }
}
