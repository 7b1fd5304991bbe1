/*
 * Builds a complete three-photo shoot-date row as soon as it is constructed. The inflater is set
 * first because createItemView needs it. The cells and dividers are then created and arranged in
 * the body, and the view holders are built from those cells. Finally the body and a 3 dp bottom
 * line are added to this vertical layout.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class UBGalleryShotDateRowView extends UBGalleryBaseRowView {

	private LinearLayout mBody_photo;

	public UBGalleryShotDateRowView(Context context) {
		super(context);

		createShotDateRowView(context);
	}

	public void createShotDateRowView(Context context) {
		mInflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		mBody_photo = createBody(context);

		mItemView = new LinearLayout[PHOTOITEM_MAX_COUNT];

		for (int i = 0; i < mItemView.length; i++) {
			mItemView[i] = createItemView(context);
		}

		// There is one divider fewer than cells, since a divider goes only between neighbouring
		// cells.
		mDivider = new View[PHOTOITEM_MAX_COUNT - 1];

		for (int i = 0; i < mDivider.length; i++) {
			mDivider[i] = createVerticalDivider(context, 3);
		}

		createBodyShotDateRowView(context);

		this.addView(mBody_photo);
		this.addView(createHorizontalLine(context, 3)); // body 하단 divider line
	}

	/**
	 * The order cell, divider, cell, divider, cell fixes the on-screen layout, and the holders can
	 * only be built after mItemView has been filled.
	 */
	public void createBodyShotDateRowView(Context context) {

		mBody_photo.addView(mItemView[0]);
		mBody_photo.addView(mDivider[0]);
		mBody_photo.addView(mItemView[1]);
		mBody_photo.addView(mDivider[1]);
		mBody_photo.addView(mItemView[2]);

		mPhotoViewHolder = createViewHolder();
	}

}
