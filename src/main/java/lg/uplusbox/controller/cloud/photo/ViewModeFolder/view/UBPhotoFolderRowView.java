/*
 * Builds a folder photo row as a vertical layout with a body of three item cells split by two 3
 * dip dividers, followed by a 3 dip bottom line. The constructor sets the inflater, creates the
 * cells and dividers, and only then places them in the body and builds the view holders.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class UBPhotoFolderRowView extends UBPhotoBaseRowView {
	
	public UBPhotoFolderRowView(Context context) {
		super(context);

		createFolderRowView(context);		
	}

	public void createFolderRowView(Context context) {
		mInflater = LayoutInflater.from(context);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		mBody= createBody(context);	
		

		mItemView = new LinearLayout[PHOTOITEM_MAX_COUNT];
	    	
		for(int i=0; i < mItemView.length; i++)		
			mItemView[i] = createItemView(context);
		
		mDivider = new View[PHOTOITEM_MAX_COUNT - 1];

		for(int i=0; i < mDivider.length; i++) 
			mDivider[i] = createVerticalDivider(context, 3);
		
		// This must run after the cells and dividers are created, because it adds them to the body
		// and builds the holders from mItemView.
		createBodyFolderRowView(context);
		addView(mBody);			
		
		View bottonLine = createHorizontalLine(context, 3);
		addView(bottonLine);			
	}
    
	public void createBodyFolderRowView(Context context) {

		mBody.addView(mItemView[0]);		        
		mBody.addView(mDivider[0]);
		mBody.addView(mItemView[1]);
		mBody.addView(mDivider[1]);
		mBody.addView(mItemView[2]);
		
		mPhotoViewHolder = createViewHolder();

	}
}
