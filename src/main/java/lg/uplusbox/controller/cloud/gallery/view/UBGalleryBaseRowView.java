/*
 * Provides the shared parts of gallery list rows that show up to three photo cells side by side. A
 * subclass sets mInflater, builds a body with createBody, fills mItemView and mDivider, adds them
 * to the body, then calls createViewHolder to fill mPhotoViewHolder. Callers fetch holders through
 * getFileViewHolder and restore cell height and visibility with resetBodyLayout or resetBodyView.
 */
package lg.uplusbox.controller.cloud.gallery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class UBGalleryBaseRowView extends LinearLayout {

	protected LinearLayout mBody;
	/**
	 * Holds one holder per cell, in the same order as mItemView, and stays null until
	 * createViewHolder has run.
	 */
	protected ArrayList<PhotoItemFileViewHolder> mPhotoViewHolder;

	protected LinearLayout mItemView[];
	/**
	 * Divider i sits between cell i and cell i+1, so a full row needs PHOTOITEM_MAX_COUNT - 1
	 * dividers.
	 */
	protected View mDivider[];

	protected LayoutInflater mInflater;

	public static final int PHOTOITEM_MAX_COUNT = 3;

	public static enum PhotoItemId {
		PHOTO_ITEM_FIRST, PHOTO_ITEM_TWO, PHOTO_ITEM_THREE, PHOTO_ITEM_FOUR, PHOTO_ITEM_SMALL_ONE, PHOTO_ITEM_SMALL_TWO
		
	};

	public class PhotoItemFileViewHolder {
		public View mSelfView;
		public LinearLayout mBorder;
		public ImageView mThumbnail;
		public ImageView mBackground;
		public ImageView mVideoIcon;
		public ImageView mGifIcon;
		
		public ImageView mMemoIcon;
		public ImageView mFavoriteIcon;
		public ImageView mBtnCheck;
		public ImageView mCozyCameraIcon;
	}

	public UBGalleryBaseRowView(Context context) {
		super(context);
	}

	/**
	 * The fixed indexes assume three cells and two dividers, and shorter arrays throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void resetBodyView() {
		mItemView[0].setVisibility(View.VISIBLE);
		mItemView[1].setVisibility(View.VISIBLE);
		mItemView[2].setVisibility(View.VISIBLE);
		mDivider[0].setVisibility(View.VISIBLE);
		mDivider[1].setVisibility(View.VISIBLE);
	}

	/**
	 * Sets every cell to the given pixel height in its LayoutParams, then makes all cells and
	 * dividers visible again.
	 */
	public void resetBodyLayout(int layoutHeight) {
		for (int i = 0; i < mItemView.length; i++) {
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mItemView[i].getLayoutParams();
			params.height = layoutHeight;
			mItemView[i].setLayoutParams(params);
		}
		resetBodyView();
	}

	public LinearLayout createHorizontalLine(Context context, int height) {
		LinearLayout line = new LinearLayout(context);
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UBUtils.getPxFromDip(context, height)));

		return line;
	}

	public LinearLayout createVerticalDivider(Context context, int dividerWidth) {
		LinearLayout divider = new LinearLayout(context);
		divider.setLayoutParams(new LayoutParams(UBUtils.getPxFromDip(context, dividerWidth), LayoutParams.MATCH_PARENT));
		return divider;
	}

	public LinearLayout createBody(Context context) {
		LinearLayout body = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		
		int px3 = UBUtils.getPxFromDip(context, 3.0f);
		body.setPadding(px3, 0, px3, 0);
		body.setLayoutParams(params);
		body.setBaselineAligned(false);
		return body;
	}

	public LinearLayout createItemView(Context context) {
		LinearLayout item;
		// Needs mInflater set first, and subclasses assign it before creating cells. Inflating
		// with a null parent leaves the params unset, so they are set just below.
		item = (LinearLayout) mInflater.inflate(R.layout.cloudlist_photo_file_one_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Equal weights with MATCH_PARENT widths split the free width evenly. For example, a body
		// 354 px wide inside its padding with two 6 px dividers gives each cell (354 - 12) / 3 =
		// 114 px.
		params.weight = 1;
		item.setLayoutParams(params);
		return item;
	}
	
	public ArrayList<PhotoItemFileViewHolder> createViewHolder() {
		ArrayList<PhotoItemFileViewHolder> viewHolder = new ArrayList<PhotoItemFileViewHolder>();

		// Reads the cells through mItemView, so it must run after they exist. It hides the more
		// button and the camera icon in every cell.
		for (int i = 0; i < PHOTOITEM_MAX_COUNT; i++) {
			PhotoItemFileViewHolder holder = new PhotoItemFileViewHolder();
			holder.mSelfView = mItemView[i];
			holder.mBorder = (LinearLayout) mItemView[i].findViewById(R.id.item_border);
			holder.mThumbnail = (ImageView) mItemView[i].findViewById(R.id.file_thumb);
			holder.mBackground = (ImageView) mItemView[i].findViewById(R.id.file_background);
			holder.mVideoIcon = (ImageView) mItemView[i].findViewById(R.id.video_icon);
			holder.mGifIcon = (ImageView) mItemView[i].findViewById(R.id.gif_icon);
			holder.mBtnCheck = (ImageView) mItemView[i].findViewById(R.id.btn_check);
			mItemView[i].findViewById(R.id.btn_more).setVisibility(View.GONE);

			holder.mMemoIcon = (ImageView) mItemView[i].findViewById(R.id.memo_icon);
			holder.mFavoriteIcon = (ImageView) mItemView[i].findViewById(R.id.favorite_icon);
			holder.mCozyCameraIcon = (ImageView) mItemView[i].findViewById(R.id.cozy_camera_icon);

			holder.mCozyCameraIcon.setVisibility(View.GONE);
			viewHolder.add(holder);
		}

		return viewHolder;
	}

	public PhotoItemFileViewHolder getFileViewHolder(int pos) {
		// Returns null before createViewHolder has run. pos must be 0 to 2, or ArrayList.get
		// throws.
		if (mPhotoViewHolder != null)
			return mPhotoViewHolder.get(pos);
		else
			return null;
	}

}
