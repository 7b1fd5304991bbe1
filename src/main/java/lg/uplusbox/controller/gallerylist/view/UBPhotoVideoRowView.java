/*
 * Builds one gallery row as a vertical LinearLayout: a weighted horizontal body holding three item
 * views inflated from gallerylist_photo_video_one_item, separated by two 3dp vertical dividers,
 * followed by a 3dp horizontal line. All of it is built in the constructor through
 * createShotDateRowView. That method creates the body, items and dividers before
 * createBodyShotDateRowView adds them and builds one view holder per item. Callers then reach each
 * cell's child views through getFileViewHolder and can resize the cells or show them all again
 * with resetBodyLayout and resetBodyView.
 */
package lg.uplusbox.controller.gallerylist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class UBPhotoVideoRowView extends LinearLayout {

	protected LayoutInflater mInflater;
	
	/**
	 * Number of cells per row; it sizes mItemView and the holder list, and minus one it sizes
	 * mDivider.
	 */
	public static final int PHOTOITEM_MAX_COUNT = 3;
	
	protected LinearLayout mBody;
	protected LinearLayout mItemView[];
	protected View mDivider[];
	
	private LinearLayout mBody_photo;
	
	protected ArrayList<PhotoVideoItemViewHolder> mPhotoVideoViewHolder;
	
	public UBPhotoVideoRowView(Context context) {
		super(context);

		createShotDateRowView(context);
	}

	/**
	 * Makes all three cells and both dividers visible again, whatever visibility callers set on
	 * them earlier.
	 */
	public void resetBodyView() {
		mItemView[PhotoItemId.PHOTO_ITEM_FIRST.ordinal()].setVisibility(View.VISIBLE);
		mItemView[PhotoItemId.PHOTO_ITEM_TWO.ordinal()].setVisibility(View.VISIBLE);
		mItemView[PhotoItemId.PHOTO_ITEM_THREE.ordinal()].setVisibility(View.VISIBLE);
		
		mDivider[0].setVisibility(View.VISIBLE);
		mDivider[1].setVisibility(View.VISIBLE);
	}
	
	public void resetBodyLayout(int height) {
		for(int i = 0; i < mItemView.length; i++) {
			// The cast holds because createItemView gave each cell LinearLayout params and the
			// cells sit in the LinearLayout body.
			LayoutParams LayoutParams = (LayoutParams) mItemView[i].getLayoutParams();
			// Only the height changes; width stays MATCH_PARENT with weight 1, so the three cells
			// still split the row width evenly.
			LayoutParams.height = height;
			mItemView[i].setLayoutParams(LayoutParams);
		}
		resetBodyView();
	}
	public LinearLayout createHorizontalLine(Context context, int height) {

		LinearLayout horizontalLine = new LinearLayout(context);

		// Height is given in dip and turned into pixels, so createHorizontalLine(context, 3) gives
		// a 3dp line.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				UBUtils.getPxFromDip(context, height));

		horizontalLine.setLayoutParams(params);
		return horizontalLine;
	}

	public LinearLayout createVerticalDivider(Context context, int width) {

		LinearLayout divider = new LinearLayout(context);

		LayoutParams params = new LayoutParams(
				UBUtils.getPxFromDip(context, width),
				LayoutParams.MATCH_PARENT);

		divider.setLayoutParams(params);
		return divider;
	}

	public LinearLayout createBody(Context context) {

		LinearLayout horizontalBody = new LinearLayout(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 with MATCH_PARENT height lets the body take the space the vertical row leaves
		// after the bottom line.
		params.weight = 1;
		horizontalBody.setLayoutParams(params);
		// Baseline alignment is turned off so the cells' contents do not shift each other
		// vertically.
		horizontalBody.setBaselineAligned(false);

		return horizontalBody;
	}

	public LinearLayout createItemView(Context context) {
		// Inflated without a parent, so the layout's own root params are not applied and are
		// replaced below.
		LinearLayout horizontalItemView = (LinearLayout) mInflater.inflate(
				R.layout.gallerylist_photo_video_one_item, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		horizontalItemView.setLayoutParams(params);

		return horizontalItemView;

	}

	public ArrayList<PhotoVideoItemViewHolder> createViewHolder() {
		ArrayList<PhotoVideoItemViewHolder> rv = new ArrayList<PhotoVideoItemViewHolder>();

		// Relies on mItemView already holding every cell, so it may only run after the item views
		// are created.
		for(int nIdx = 0; nIdx < PHOTOITEM_MAX_COUNT; nIdx++) {
			PhotoVideoItemViewHolder itemViewHolder = new PhotoVideoItemViewHolder();
			itemViewHolder.mSelfView = mItemView[nIdx];
			itemViewHolder.mBackground = (ImageView) mItemView[nIdx].findViewById(R.id.file_background);
			itemViewHolder.mThumbnail = (ImageView) mItemView[nIdx].findViewById(R.id.file_thumb);
			itemViewHolder.mOpacity = (ImageView) mItemView[nIdx].findViewById(R.id.file_opacity);
			itemViewHolder.mVideoIcon = (ImageView) mItemView[nIdx].findViewById(R.id.video_icon);
			itemViewHolder.mPressBG = (ImageView) mItemView[nIdx].findViewById(R.id.file_press_bg);
			itemViewHolder.mBtnCheck = (ImageView) mItemView[nIdx].findViewById(R.id.btn_check);
			itemViewHolder.mBorder = (LinearLayout) mItemView[nIdx].findViewById(R.id.item_border);
			itemViewHolder.mDim = (FrameLayout) mItemView[nIdx].findViewById(R.id.item_dim_layout);
			rv.add(itemViewHolder);
		}
		return rv;
	}

	public PhotoVideoItemViewHolder getFileViewHolder(int position) {
		// Returns null until the holders exist; position must be 0 to 2, or get throws
		// IndexOutOfBoundsException.
		if(mPhotoVideoViewHolder != null) return mPhotoVideoViewHolder.get(position);
		else return null;
	}

	public void createShotDateRowView(Context context) {
		mInflater = LayoutInflater.from(context);

		setOrientation(LinearLayout.VERTICAL);
		// AbsListView params let the row be returned directly as a list item view.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Body
		mBody_photo = createBody(context);

		// Item
		mItemView = new LinearLayout[PHOTOITEM_MAX_COUNT];
		for (int idx = 0; idx < mItemView.length; idx++) {
			mItemView[idx] = createItemView(context);
		}

		// Divider
		mDivider = new View[PHOTOITEM_MAX_COUNT - 1];
		for (int idx = 0; idx < mDivider.length; idx++) {
			mDivider[idx] = createVerticalDivider(context, 3);
		}

		// Must follow creation of the body, items and dividers, since it adds them and builds the
		// holders from them.
		createBodyShotDateRowView(context);
		
		addView(mBody_photo);
		addView(createHorizontalLine(context, 3));
	}

	public void createBodyShotDateRowView(Context context) {

		// Cells and dividers alternate as item, divider, item, divider, item; the dividers are
		// indexed by the ordinals 0 and 1.
		mBody_photo.addView(mItemView[PhotoItemId.PHOTO_ITEM_FIRST.ordinal()]);
		mBody_photo.addView(mDivider[PhotoItemId.PHOTO_ITEM_FIRST.ordinal()]);
		mBody_photo.addView(mItemView[PhotoItemId.PHOTO_ITEM_TWO.ordinal()]);
		mBody_photo.addView(mDivider[PhotoItemId.PHOTO_ITEM_TWO.ordinal()]);
		mBody_photo.addView(mItemView[PhotoItemId.PHOTO_ITEM_THREE.ordinal()]);
		
		mPhotoVideoViewHolder = createViewHolder();
	}

	public class PhotoVideoItemViewHolder {
		public View mSelfView;
		public ImageView mBackground;
		public ImageView mThumbnail;
		public ImageView mOpacity;
		public ImageView mVideoIcon;
		public ImageView mPressBG;
		public ImageView mBtnCheck;
		public LinearLayout mBorder;
		public FrameLayout mDim;
	}
	
	/**
	 * Only the first three constants are used here, as indices into mItemView and mDivider.
	 */
	public enum PhotoItemId {
		PHOTO_ITEM_FIRST,
		PHOTO_ITEM_TWO,
		PHOTO_ITEM_THREE,
		PHOTO_ITEM_FOUR,
		PHOTO_ITEM_SMALL_ONE,
		PHOTO_ITEM_SMALL_TWO,
	}
}
