/*
 * Looks up, once per inflated row, the views that group and child rows use and keeps references to
 * them. The same holder serves both layouts, so a view that a layout lacks stays null. The adapter
 * checks the optional views for null before using them. It also provides helpers for the count
 * text and visibility of the "more" placeholder.
 */
package lg.uplusbox.controller.upload.newUpload.ExpandableList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.file.widget.UBImageButton;

public class UBExpandableListItemHolder
{
	protected View mRootView = null;
	
	public UBImageButton mCheckButton = null;
	public ImageView mThumbLoadingView = null;
	public ImageView mThumbDefaultView = null;
	public TextView mNameView = null;
	public TextView mDateView = null;
	public TextView mSizeView = null;
	public View mContentLayout = null;
	public View mMoreLayout = null;
	public TextView mMoreText = null;
	public View mSeparator = null;

	public UBExpandableListItemHolder(View rootView)
	{
		mRootView = rootView;
		init();
	}
	
	/**
	 * findViewById returns null for any id the inflated layout does not contain, so several of
	 * these fields can stay null for one of the two layouts.
	 */
	private void init()
	{
		mContentLayout = mRootView.findViewById(R.id.content_layout);
		mCheckButton = (UBImageButton)mRootView.findViewById(R.id.list_check_button);
		mThumbLoadingView = (ImageView)mRootView.findViewById(R.id.thumb_loading_view);
		mThumbDefaultView = (ImageView)mRootView.findViewById(R.id.thumb_default_view);
		mMoreLayout = mRootView.findViewById(R.id.more_layout);
		mMoreText = (TextView)mRootView.findViewById(R.id.more_text);
		mSeparator = mRootView.findViewById(R.id.group_separator);
		mNameView = (TextView)mRootView.findViewById(R.id.name_text);
		mDateView = (TextView)mRootView.findViewById(R.id.date_text);
		mSizeView = (TextView)mRootView.findViewById(R.id.size_text);
		
		// These two views are always hidden on rows where they exist, and their lookups are not
		// kept.
		if(mRootView.findViewById(R.id.storage_layout) != null)
			mRootView.findViewById(R.id.storage_layout).setVisibility(View.GONE);
		if(mRootView.findViewById(R.id.favorite_view) != null)
			mRootView.findViewById(R.id.favorite_view).setVisibility(View.GONE);
	}
	
	/**
	 * Puts the count in parentheses after a fixed label. Does nothing if the layout has no
	 * more-text view.
	 */
	public void setMoreCountText(long cnt)
	{
		if(mMoreText != null)
			mMoreText.setText("더보기(" + cnt + ")");
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE. Does nothing if the
	 * layout has no more layout.
	 */
	public void setVisibleMoreLayoutCountText(int visibility)
	{
		if(mMoreLayout != null)
			mMoreLayout.setVisibility(visibility);
	}
}
