/*
 * Builds a gallery row of three equal photo cells split by 3 dp vertical dividers, with a 3 dp
 * line underneath, and creates the cell view holders during construction.
 */
package lg.uplusbox.controller.cloud.gallery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class UBGalleryFolderRowView extends UBGalleryBaseRowView {

	public UBGalleryFolderRowView(Context context) {
		super(context);

		createFolderRowView(context);
	}

	public void createFolderRowView(Context context) {
		// Set before createItemView, which inflates each cell with it.
		mInflater = LayoutInflater.from(context);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mBody = createBody(context);

		mItemView = new LinearLayout[PHOTOITEM_MAX_COUNT];
		for (int i = 0; i < mItemView.length; i++)
			mItemView[i] = createItemView(context);

		mDivider = new View[PHOTOITEM_MAX_COUNT - 1];
		for (int i = 0; i < mDivider.length; i++)
			mDivider[i] = createVerticalDivider(context, 3);

		createBodyFolderRowView(context);
		addView(mBody);
		addView(createHorizontalLine(context, 3));
	}

	public void createBodyFolderRowView(Context context) {
		// The order of adds fixes the left-to-right order as cell, divider, cell, divider, cell,
		// which matches the holder indexes.
		mBody.addView(mItemView[0]);
		mBody.addView(mDivider[0]);

		mBody.addView(mItemView[1]);
		mBody.addView(mDivider[1]);

		mBody.addView(mItemView[2]);

		// Runs last so every cell is already inflated and placed.
		mPhotoViewHolder = createViewHolder();
	}

	
}
