/*
 * Builds one row of a three-column upload gallery grid: a vertical container holding a body of
 * three inflated item cells with two vertical dividers between them, and a horizontal line
 * beneath. The constructor creates the cells first, then places them in the body and collects a
 * holder of child views for each cell. Callers then bind data by column index through
 * getUploadGalleryRowViewHolder. Holders must be built after the cells exist, because each holder
 * looks up views inside its own cell.
 */
package lg.uplusbox.controller.upload.picture_video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.cloud.gallery.view.UBGalleryBaseRowView;

public class UBUploadGalleryRowView extends UBGalleryBaseRowView {

	protected ArrayList<UploadGalleryRowViewHolder> mUploadGalleryRowViewHolder;

	public UBUploadGalleryRowView(Context context) {
		super(context);
		createFolderRowView(context);
	}

	/**
	 * The inflater has to be set before createItemView runs, since every cell is inflated with it.
	 * The order body, cells, dividers, then createBodyFolderRowView matters because that last step
	 * uses all three.
	 */
	public void createFolderRowView(Context context) {
		mInflater = LayoutInflater.from(context);

		this.setOrientation(VERTICAL);
		// The row fills the list width.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		// create row view
		mBody = createBody(context);

		// Three columns. createUploadGalleryRowViewHolder loops to a fixed 3 and indexes this
		// array, so the two sizes must stay equal.
		mItemView = new LinearLayout[3];
		for (int i = 0; i < mItemView.length; ++i) {
			mItemView[i] = createItemView(context);
		}

		mDivider = new View[2];
		for (int i = 0; i < mDivider.length; ++i) {
			mDivider[i] = createVerticalDivider(context, 3);
		}

		this.createBodyFolderRowView(context);
		this.addView(mBody);
		this.addView(createHorizontalLine(context, 3));
	}

	/**
	 * Children are added as cell, divider, cell, divider, cell, so holder index 0 to 2 follows the
	 * cells in display order.
	 */
	public void createBodyFolderRowView(Context context) {
		mBody.addView(mItemView[0]);
		mBody.addView(mDivider[0]);
		mBody.addView(mItemView[1]);
		mBody.addView(mDivider[1]);
		mBody.addView(mItemView[2]);
		mUploadGalleryRowViewHolder = createUploadGalleryRowViewHolder();
	}

	@Override
	public LinearLayout createItemView(Context context) {
		LinearLayout items;
		// With a null parent the inflated root gets no layout params from a parent, so they are
		// set explicitly below.
		items = (LinearLayout) mInflater.inflate(R.layout.ub_ug_file_one_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Every cell gets the same weight of 1, so the body splits its space evenly among the
		// three.
		lp.weight = 1;
		items.setLayoutParams(lp);
		return items;
	}

	/**
	 * Caches each cell's findViewById results in a holder so binding does not search the views
	 * again. Lookups that find nothing leave that holder field null.
	 */
	public ArrayList<UploadGalleryRowViewHolder> createUploadGalleryRowViewHolder() {
		ArrayList<UploadGalleryRowViewHolder> holderList = new ArrayList<UploadGalleryRowViewHolder>();
		for (int i = 0; i < 3; i++) {
			UploadGalleryRowViewHolder temp = new UploadGalleryRowViewHolder();
			temp.mSelfView = mItemView[i];
			temp.mBorder = (LinearLayout) mItemView[i].findViewById(R.id.item_border);
			temp.mThumbnail = (ImageView) mItemView[i].findViewById(R.id.ub_ug_row_view_thumb);
			temp.mBackground = (ImageView) mItemView[i].findViewById(R.id.ub_ug_row_view_background);
			temp.mVideoIcon = (ImageView) mItemView[i].findViewById(R.id.ub_ug_row_view_video_icon);
			temp.mMoreLayout = (LinearLayout) mItemView[i].findViewById(R.id.ub_ug_row_view_more_layout);
			temp.mMoreCntText = (TextView) mItemView[i].findViewById(R.id.ub_ug_row_view_more_text);
			temp.mProgressBar = (ProgressBar) mItemView[i].findViewById(R.id.ub_ug_row_view_mloadingmore);
			temp.mBtnCheck  = (ImageView) mItemView[i].findViewById(R.id.ub_ug_row_view_btn_check);
			temp.mDim       = (ImageView) mItemView[i].findViewById(R.id.ub_ug_row_view_item_dim);
			temp.mPressBg   = (FrameLayout) mItemView[i].findViewById(R.id.ub_ug_row_view_press_bg);

			// The more button is hidden in every cell of this row and is not kept in the holder.
			View delBtn = mItemView[i].findViewById(R.id.ub_ug_row_view_btn_more);
			delBtn.setVisibility(View.GONE);

			holderList.add(temp);
		}

		return holderList;
	}

	/**
	 * pos must be 0 to 2. Other values make ArrayList.get throw IndexOutOfBoundsException. Null
	 * comes back only if the holder list has not been built, which the constructor already does.
	 */
	public UploadGalleryRowViewHolder getUploadGalleryRowViewHolder(int pos) {
		if(mUploadGalleryRowViewHolder != null)
			return mUploadGalleryRowViewHolder.get(pos);

		return null;
	}

	/**
	 * References to one cell's child views. mSelfView is the cell root itself.
	 */
	public class UploadGalleryRowViewHolder {
		public LinearLayout mBorder;
		public ImageView mThumbnail;
		public ImageView mBackground;
		public ImageView mVideoIcon;
		public LinearLayout mMoreLayout;
		public TextView mMoreCntText;
		public ProgressBar mProgressBar;
		public View mSelfView;
		public ImageView mBtnCheck;
		public ImageView mDim;
		public FrameLayout mPressBg;
	}

}
