/*
 * Supplies the shared building blocks for a photo row: a horizontal body of three inflated item
 * cells separated by two dividers, plus helpers that create spacing lines. A subclass must set
 * mInflater and fill mItemView and mDivider before it calls createItemView, createViewHolder or a
 * reset method, because the constructor leaves them null. createViewHolder gathers each cell's
 * child views into a holder, which getFileViewHolder then hands out by cell index. resetBodyLayout
 * resizes every cell and makes them all visible again.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class UBPhotoBaseRowView extends LinearLayout {
    public final static int PHOTOITEM_MAX_COUNT = 3; // 사진 폴더용 이미지갯수 3개
    /**
     * Filled from createViewHolder and stays null until a subclass stores that result.
     */
    protected ArrayList<PhotoItemFileViewHolder> mPhotoViewHolder;
    protected LayoutInflater mInflater;

    public enum PhotoItemId {
		PHOTO_ITEM_FIRST, 
		PHOTO_ITEM_TWO, 
		PHOTO_ITEM_THREE, 
		PHOTO_ITEM_FOUR,      
    	PHOTO_ITEM_SMALL_ONE,      
    	PHOTO_ITEM_SMALL_TWO       
	}
	
    protected LinearLayout mBody;
    /**
     * Three cells, which resetBodyView indexes directly as 0 to 2.
     */
    protected LinearLayout[] mItemView;
    protected View[] mDivider;

	public class PhotoItemFileViewHolder {
        
    	public View mSelfView;
    	public LinearLayout mBorder;
        public ImageView mThumbnail;
        public ImageView mBackground;
        public ImageView mVideoIcon;
        public ImageView mGifIcon;
        public ImageView mBtnCheck;
        public ImageView mMemoIcon;
        public ImageView mFavoriteIcon;
        public ImageView mCozyCameraIcon;
    }
	
	public UBPhotoBaseRowView(Context context) {
		super(context);
	}

	/**
	 * Shows all three cells and both dividers again, so a row whose cells were hidden is fully
	 * displayed.
	 */
	public void resetBodyView() {

		mItemView[0].setVisibility(View.VISIBLE);
		mItemView[1].setVisibility(View.VISIBLE);
		mItemView[2].setVisibility(View.VISIBLE);
		mDivider[0].setVisibility(View.VISIBLE);
		mDivider[1].setVisibility(View.VISIBLE);
	}
	
    /**
     * Sets every cell's height to the given pixel value, e.g. width 120 makes each cell 120 px
     * tall, then restores visibility through resetBodyView.
     */
    public void resetBodyLayout(int width) {
    	
    	for(int  i=0; i < mItemView.length; i++) {
    		// The cast relies on each cell already carrying LinearLayout params, which
    		// createItemView assigns.
    		LinearLayout.LayoutParams lp = (LayoutParams) mItemView[i].getLayoutParams();
    		lp.height = width;
    		mItemView[i].setLayoutParams(lp);
    	}

    	resetBodyView();		
	}
    
    /**
     * The height is given in dip and converted to pixels, and the returned empty layout only takes
     * up space.
     */
    public LinearLayout createHorizontalLine(Context context, int height) {
           
    	LinearLayout lineLayout = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
        		android.widget.LinearLayout.LayoutParams.MATCH_PARENT, UBUtils.getPxFromDip(context, height));
        lineLayout.setLayoutParams(params);
        return lineLayout;
    }
	
	public LinearLayout createVerticalDivider(Context context, int width) {
        
		LinearLayout dividerLayout = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
        		UBUtils.getPxFromDip(context, width),	android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        dividerLayout.setLayoutParams(params);

        return dividerLayout;
    }
    
    /**
     * Weight 1 lets the body take the space its parent leaves over, and the 3 dip side padding
     * insets the cells. Baseline alignment is off so cells are not shifted to line up text
     * baselines.
     */
    public LinearLayout createBody(Context context) {
    	
        LinearLayout bodyLayout = new LinearLayout(context); 				
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
										android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
										android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		
		params.weight = 1;		
		int padding = UBUtils.getPxFromDip(context, 3.0f);
		bodyLayout.setPadding(padding, 0, padding, 0);
		
		bodyLayout.setLayoutParams(params);				
		bodyLayout.setBaselineAligned(false);	
		
		return bodyLayout;
    }
    
    public LinearLayout createItemView(Context context) {

    	// Inflating with a null root drops the XML layout params, so they are set below; mInflater
    	// must already be set or this call throws NullPointerException.
    	LinearLayout itemLayout = (LinearLayout) mInflater.inflate(R.layout.cloudlist_photo_file_one_item, null);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
										android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
										android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		// Giving every cell the same weight of 1 lets the three cells split the body width evenly.
		params.weight = 1;	
		itemLayout.setLayoutParams(params);
		
		return itemLayout;
    }

    // 각 아이템 뷰의 하위 뷰들을 홀더로 묶어 반환
    public ArrayList<PhotoItemFileViewHolder> createViewHolder() {

    	// Each call builds new holders. It also hides the more button and the camera icon in every
    	// cell, whatever the inflated layout's defaults are.
    	ArrayList<PhotoItemFileViewHolder> memoryHolder = new ArrayList<PhotoItemFileViewHolder>();

    	for(int i=0; i<PHOTOITEM_MAX_COUNT; i++) {
	        PhotoItemFileViewHolder holder = new PhotoItemFileViewHolder();
	
	        holder.mSelfView = mItemView[i];
	        holder.mBorder = (LinearLayout)mItemView[i].findViewById(R.id.item_border);
	        holder.mThumbnail = (ImageView)mItemView[i].findViewById(R.id.file_thumb);
	        holder.mBackground = (ImageView)mItemView[i].findViewById(R.id.file_background);
	        holder.mVideoIcon = (ImageView)mItemView[i].findViewById(R.id.video_icon);
	        holder.mGifIcon = (ImageView)mItemView[i].findViewById(R.id.gif_icon);
            holder.mBtnCheck = (ImageView)mItemView[i].findViewById(R.id.btn_check);
            mItemView[i].findViewById(R.id.btn_more).setVisibility(View.GONE);
            holder.mMemoIcon = (ImageView)mItemView[i].findViewById(R.id.memo_icon);
            holder.mFavoriteIcon = (ImageView)mItemView[i].findViewById(R.id.favorite_icon); 
            holder.mCozyCameraIcon =  (ImageView)mItemView[i].findViewById(R.id.cozy_camera_icon);
            holder.mCozyCameraIcon.setVisibility(View.GONE);

            memoryHolder.add(holder);
    	}

    	return memoryHolder;
    }

    /**
     * Returns null before holders exist, and an index outside 0 to 2 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public PhotoItemFileViewHolder getFileViewHolder(int rememberIndex) {

        if (null != mPhotoViewHolder) {
            return mPhotoViewHolder.get(rememberIndex);
        }

        return null;
    }
}
