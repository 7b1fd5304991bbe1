/*
 * Builds the same kind of three-cell photo row as the folder row. Cells and 3 dp dividers sit in a
 * weighted body with a 3 dp line below, and one view holder per cell is created during
 * construction.
 */
package lg.uplusbox.controller.cloud.gallery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class UBGalleryShotDateRowView extends UBGalleryBaseRowView {

	public UBGalleryShotDateRowView(Context context) {
		super(context);

		createShotDateRowView(context);
	}

	public void createShotDateRowView(Context context) {
		mInflater = LayoutInflater.from(context);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The body is kept in this class's own field, so the inherited mBody stays null for this
		// row.
		mBody_photo = createBody(context);
		
		mItemView = new LinearLayout[PHOTOITEM_MAX_COUNT];
		for (int i = 0; i < mItemView.length; i++)
			mItemView[i] = createItemView(context);
		
		mDivider = new View[PHOTOITEM_MAX_COUNT - 1];
		for (int i = 0; i < mDivider.length; i++)
			mDivider[i] = createVerticalDivider(context, 3);
		createBodyShotDateRowView(context);
		addView(mBody_photo);
		addView(createHorizontalLine(context, 3));
	}

	public void createBodyShotDateRowView(Context context) {
		mBody_photo.addView(mItemView[0]);
		mBody_photo.addView(mDivider[0]);

		mBody_photo.addView(mItemView[1]);
		mBody_photo.addView(mDivider[1]);

		mBody_photo.addView(mItemView[2]);
		
		// Called after all cells are added, because createViewHolder reads mItemView.
		mPhotoViewHolder = createViewHolder();

	}

	private LinearLayout mBody_photo;
	
}
