/*
 * Lays out one gallery row as a horizontal body of three equally weighted photo cells separated by
 * vertical dividers. A subclass must fill mInflater, mItemView and mDivider before createItemView,
 * createViewHolder or the reset methods are called. createViewHolder then looks up each cell's
 * child views once, and getFileViewHolder serves those holders by cell index. The reset methods
 * restore cell height and visibility when a row is reused.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

public class UBGalleryBaseRowView extends LinearLayout {
	public static final int PHOTOITEM_MAX_COUNT = 3;

	protected LayoutInflater mInflater;

	protected LinearLayout[] mItemView;
	protected LinearLayout mBody;
	protected View[] mDivider;

	protected ArrayList<PhotoItemFileViewHolder> mPhotoViewHolder;

	public UBGalleryBaseRowView(Context context) {
		super(context);
	}

	public class PhotoItemFileViewHolder {
		public View mSelfView;
		public LinearLayout mBorder;
		public ImageView mThumbnail;
		public ImageView mBackground;
		public ImageView mVideoIcon;
		public ImageView mGifIcon;
		public ImageView mCozyCameraIcon;
		public ImageView mBtnCheck;
		public ImageView mMemoIcon;
		public ImageView mFavoriteIcon;
	}

	public enum PhotoItemId {
		PHOTO_ITEM_FIRST, PHOTO_ITEM_TWO, PHOTO_ITEM_THREE, PHOTO_ITEM_FOUR, PHOTO_ITEM_SMALL_ONE, PHOTO_ITEM_SMALL_TWO
	};

	/**
	 * Uses fixed indexes, so it needs at least three cells and two dividers.
	 */
	public void resetBodyView() {
		mItemView[0].setVisibility(View.VISIBLE);
		mItemView[1].setVisibility(View.VISIBLE);
		mItemView[2].setVisibility(View.VISIBLE);
		mDivider[0].setVisibility(View.VISIBLE);
		mDivider[1].setVisibility(View.VISIBLE);
	}

	/**
	 * Sets every cell to the given height in pixels, for example 240, then makes all cells and
	 * dividers visible again.
	 */
	public void resetBodyLayout(int thumbnailDimension) {
		for (int i = 0; i < mItemView.length; i++) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mItemView[i].getLayoutParams();
			layoutParams.height = thumbnailDimension;
			mItemView[i].setLayoutParams(layoutParams);
		}
		resetBodyView();
	}

	/* 수평선 */
	public LinearLayout createHorizontalLine(Context context, int height) {
		LinearLayout divider = new LinearLayout(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UBUtils.getPxFromDip(context, height)));
		return divider;
	}

	/* 수직선 */
	public LinearLayout createVerticalDivider(Context context, int width) {
		LinearLayout divider = new LinearLayout(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(UBUtils.getPxFromDip(context, width), LayoutParams.MATCH_PARENT));
		return divider;
	}

	/* Body */
	public LinearLayout createBody(Context context) {
		LinearLayout body = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1f;
		int padding_Left_Right = UBUtils.getPxFromDip(context, 3f);

		body.setPadding(padding_Left_Right, 0, padding_Left_Right, 0);
		body.setLayoutParams(layoutParams);
		body.setBaselineAligned(false); // baseline아래줄을 맞추기 위한 플래그값

		return body;
	}

	/* ItemView */
	public LinearLayout createItemView(Context context) {
		// Inflated with no parent, the layout gets no layout params of its own, so weighted ones
		// are set here so that the three cells share the width equally.
		LinearLayout itemInfo = (LinearLayout) mInflater.inflate(R.layout.cloudlist_photo_file_one_item, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		layoutParams.weight = 1f;

		itemInfo.setLayoutParams(layoutParams);

		return itemInfo;
	}

	/**
	 * Builds a new list rather than filling the field, because the local name hides it; the caller
	 * has to store the result in mPhotoViewHolder.
	 */
	public ArrayList<PhotoItemFileViewHolder> createViewHolder() {

		ArrayList<PhotoItemFileViewHolder> mPhotoViewHolder = new ArrayList<PhotoItemFileViewHolder>();

		for (int i = 0; i < PHOTOITEM_MAX_COUNT; i++) {
			PhotoItemFileViewHolder viewHolder;
			viewHolder = new PhotoItemFileViewHolder();

			viewHolder.mSelfView = mItemView[i];
			viewHolder.mBorder = (LinearLayout) mItemView[i].findViewById(R.id.item_border);
			viewHolder.mThumbnail = (ImageView) mItemView[i].findViewById(R.id.file_thumb);
			viewHolder.mBackground = (ImageView) mItemView[i].findViewById(R.id.file_background);
			viewHolder.mVideoIcon = (ImageView) mItemView[i].findViewById(R.id.video_icon);
			viewHolder.mGifIcon = (ImageView) mItemView[i].findViewById(R.id.gif_icon);
			viewHolder.mBtnCheck = (ImageView) mItemView[i].findViewById(R.id.btn_check);
			(mItemView[i].findViewById(R.id.btn_more)).setVisibility(View.GONE);
			viewHolder.mMemoIcon = (ImageView) mItemView[i].findViewById(R.id.memo_icon);
			viewHolder.mFavoriteIcon = (ImageView) mItemView[i].findViewById(R.id.favorite_icon);
			viewHolder.mCozyCameraIcon = (ImageView) mItemView[i].findViewById(R.id.cozy_camera_icon);
			viewHolder.mCozyCameraIcon.setVisibility(View.GONE);

			mPhotoViewHolder.add(viewHolder);
		}

		return mPhotoViewHolder;
	}

	/**
	 * Returns null until the holders have been created; after that, an index outside 0 to 2
	 * throws.
	 */
	public PhotoItemFileViewHolder getFileViewHolder(int index) {
		PhotoItemFileViewHolder viewHolder = null;
		if (mPhotoViewHolder != null)
			viewHolder = mPhotoViewHolder.get(index);
		return viewHolder;
	}

}
