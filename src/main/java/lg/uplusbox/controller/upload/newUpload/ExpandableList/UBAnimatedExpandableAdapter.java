/*
 * Supplies an animated expandable list with two-level rows: groups that carry a title, check state
 * and optional thumbnail, and the child rows under each group. The caller passes the group and
 * child layout resources to the constructor, then supplies the groups through setData. Group and
 * child rows both bind through the shared item holder. Whenever a row has a thumbnail path, the
 * image fetcher loads it asynchronously into the row's loading image view.
 */
package lg.uplusbox.controller.upload.newUpload.ExpandableList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;

public class UBAnimatedExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
{
	private LayoutInflater mInflater = null;
	private List<UBExpandableGroupItem> mGroupItems = null;
	private UBImageFetcher mImageFetcher = null;
	/**
	 * These defaults are always replaced, because the only constructor assigns both fields from
	 * its arguments.
	 */
	private int mParentRes = R.layout.upload_music_album_group_item;
	private int mChildRes = R.layout.upload_music_album_child_item;
	
	public UBAnimatedExpandableAdapter(Context context, int parentRes, int childRes)
	{
		mInflater = LayoutInflater.from(context);
		// One fetcher instance is kept for the adapter's lifetime and reused by every group and
		// child bind.
		mImageFetcher = UBImageFetcher.getInstanceCloudStorage(context, true);
		mParentRes = parentRes;
		mChildRes = childRes;
	}
	
	/**
	 * Keeps the caller's list reference as it is, so later changes to that list show up on the
	 * next redraw. Until this runs, getGroupCount reports 0 and the list requests no rows.
	 */
	public void setData(List<UBExpandableGroupItem> groupItems)
	{
		mGroupItems = groupItems;
	}
	
	@Override
	public UBExpandableChildItem getChild(int groupPosition, int childPosition)
	{
		return mGroupItems.get(groupPosition).mChildList.get(childPosition);
	}
	
	@Override
	public int getRealChildrenCount(int groupPosition)
	{
		return mGroupItems.get(groupPosition).mChildList.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are positions, so a child id is unique only within its group: the first child of
		// every group has id 0.
		return childPosition;
	}
	
	@Override
	public UBExpandableGroupItem getGroup(int groupPosition)
	{
		return mGroupItems.get(groupPosition);
	}
	
	@Override
	public int getGroupCount()
	{
		if(mGroupItems != null)
			return mGroupItems.size();
		else
			return 0;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		UBExpandableListItemHolder holder = null;
		UBExpandableGroupItem groupItem = getGroup(groupPosition);
		
		// A new view gets a holder stored in its tag. A recycled view reuses the holder from its
		// tag, which assumes it was inflated from the same group layout.
		if(convertView == null)
		{
			convertView = mInflater.inflate(mParentRes, parent, false);
			holder = new UBExpandableListItemHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (UBExpandableListItemHolder)convertView.getTag();
		}
		
		// The font is applied again on every bind, including recycled views.
		UBFontUtils.setGlobalFont(mInflater.getContext(), convertView);
		
		holder.mNameView.setText(groupItem.mTitle);
		holder.mCheckButton.setCheckState(groupItem.mIsChecked);
		
		// A non-null thumbnail path shows the loading image and hides the default one. A null path
		// does the reverse.
		if(groupItem.mThumbPath != null)
		{
			if(holder.mThumbDefaultView != null)
				holder.mThumbDefaultView.setVisibility(View.GONE);
			if(holder.mThumbLoadingView != null)
				holder.mThumbLoadingView.setVisibility(View.VISIBLE);
		}
		else
		{
			if(holder.mThumbDefaultView != null)
				holder.mThumbDefaultView.setVisibility(View.VISIBLE);
			if(holder.mThumbLoadingView != null)
				holder.mThumbLoadingView.setVisibility(View.GONE);
		}
		
		// Loading starts only when the loading view was just made visible, which means only when
		// mThumbPath is non-null, so no load runs with a null path.
		if(mImageFetcher != null && holder.mThumbLoadingView != null && holder.mThumbLoadingView.getVisibility() == View.VISIBLE)
			mImageFetcher.loadImage(groupItem.mThumbPath, holder.mThumbLoadingView);
		
		// The first group has nothing above it, so its separator is hidden. Every later group
		// shows its separator, which also resets views recycled from position 0.
		if(groupPosition == 0)
		{
			if(holder.mSeparator != null)
				holder.mSeparator.setVisibility(View.GONE);
		}
		else
		{
			if(holder.mSeparator != null)
				holder.mSeparator.setVisibility(View.VISIBLE);
		}
			
		return convertView;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		UBExpandableListItemHolder holder = null;
		UBExpandableChildItem childItem = getChild(groupPosition, childPosition);
		
		if(convertView == null)
		{
			convertView = mInflater.inflate(mChildRes, parent, false);
			
			holder = new UBExpandableListItemHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (UBExpandableListItemHolder)convertView.getTag();
		}
		
		UBFontUtils.setGlobalFont(mInflater.getContext(), convertView);
		
		// A child with no file path is a placeholder "more" row. It hides the content layout and
		// shows mSize + 1 as its count, so a placeholder with mSize 9 displays 10.
		if(childItem.mFilePath == null)
		{
			holder.setVisibleMoreLayoutCountText(View.VISIBLE);
			holder.setMoreCountText(childItem.mSize + 1);
			holder.mContentLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.setVisibleMoreLayoutCountText(View.GONE);
			holder.mContentLayout.setVisibility(View.VISIBLE);
			holder.mNameView.setText(childItem.mTitle);
			holder.mDateView.setText(childItem.mDate);
			// The byte count is turned into a decimal string before being formatted for display.
			holder.mSizeView.setText(UBUtils.getQuotaString(String.valueOf(childItem.mSize)));
			holder.mCheckButton.setCheckState(childItem.mIsChecked);
			
			if(childItem.mThumbPath != null)
			{
				if(holder.mThumbDefaultView != null)
					holder.mThumbDefaultView.setVisibility(View.GONE);
				if(holder.mThumbLoadingView != null)
					holder.mThumbLoadingView.setVisibility(View.VISIBLE);
	
			}
			else
			{
				if(holder.mThumbDefaultView != null)
					holder.mThumbDefaultView.setVisibility(View.VISIBLE);
				if(holder.mThumbLoadingView != null)
					holder.mThumbLoadingView.setVisibility(View.GONE);
			}
			
			if(mImageFetcher != null && holder.mThumbLoadingView != null && holder.mThumbLoadingView.getVisibility() == View.VISIBLE)
				mImageFetcher.loadImage(childItem.mThumbPath, holder.mThumbLoadingView);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
