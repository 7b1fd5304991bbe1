/*
 * Groups the selected music files by artist name into expandable groups for the upload screen, and
 * refreshes the selection count when its tab is shown. parseGroupNChildItems creates one group per
 * distinct artist. Each group shows its first two files as children; any further files are added
 * to the shared mChildMap under the artist name and counted in an end item. tabVisibleHint calls
 * init only while the expandable adapter is null, then broadcasts selection counts.
 */
package lg.uplusbox.controller.upload.newUpload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBExpandableChildItem;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBExpandableGroupItem;

public class UBUploadArtistFragment extends UBUploadBaseFragment implements UBViewPagerListener
{
	/**
	 * The resource id goes into the arguments under "res", which keeps it across fragment
	 * re-creation.
	 */
	public static UBUploadArtistFragment newInstance(int selectedItemRes)
	{
		UBUploadArtistFragment fragment = new UBUploadArtistFragment();
		Bundle args = new Bundle(1);
		args.putInt("res", selectedItemRes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// mParentRes and mChildRes are set after the base view exists, so only code that runs
		// later reads these artist layouts.
		View mView = super.onCreateView(inflater, container, savedInstanceState);
		mParentRes = R.layout.upload_music_artist_group_item;
		mChildRes = R.layout.upload_music_artist_child_item;
		return mView;
	}

	@Override
	public ArrayList<UBExpandableGroupItem> parseGroupNChildItems(ArrayList<UBCommonFileInfoSet> selectItems)
	{
		ArrayList<UBExpandableGroupItem> uploadArtistList	= new ArrayList<UBExpandableGroupItem>();
		boolean isArtist									= false;

		for(int i=0; i<selectItems.size(); i++)
		{
			UBCommonFileInfoSet fileInfo	= selectItems.get(i);
			String key = fileInfo.getMusicArtistName();
			isArtist = false;
			for(int j=0; j<uploadArtistList.size(); j++)
			{
				// A null artist name matches only a null group title, so files without an artist
				// name fall into one shared group.
				if(key == null ? uploadArtistList.get(j).mTitle == null : key.equals(uploadArtistList.get(j).mTitle)) {
					isArtist = true;
					break;
				}
			}

			UBExpandableChildItem multiItem = new UBExpandableChildItem(fileInfo.getName(), UBUtils.setFormattedDateKr(UBUtils.longToDate(Long.valueOf(fileInfo.getRegdate()))), fileInfo.getSize(), fileInfo.getThumbPath(), fileInfo.getFilepath());
			multiItem.setInfoSet(fileInfo);

			if(!isArtist)
			{
				UBExpandableGroupItem item	= new UBExpandableGroupItem();
				// The first file of an artist in list order provides the group's thumbnail.
				item.mThumbPath				= fileInfo.getThumbPath();
				item.mTitle					= fileInfo.getMusicArtistName();
				uploadArtistList.add(item);
			}

			for(int j = 0; j < uploadArtistList.size(); j++)
			{
				UBExpandableGroupItem group = uploadArtistList.get(j);

				if(key == null ? group.mTitle == null : key.equals(group.mTitle))
				{
					// Example with four files by one artist: the first two become children. The
					// third adds an empty end item and starts the mChildMap list. The fourth adds
					// one to the end item's mSize and joins that list, which then holds two files.
					if(group.mChildList.size() < 2)
						group.mChildList.add(multiItem); // Expandable Child Item List
					else {
						if(group.mChildList.size() < 3)
						{
							group.mChildList.add(new UBExpandableChildItem()); // Expandable Child Item List (end index)
						}
						else
							group.mChildList.get(2).mSize += 1;  // child upload-list's end index param, The total number of the remaining child items

						ArrayList<UBExpandableChildItem> itemList = null;

						// The overflow list for an artist is created on its first overflow file
						// and reused for the later ones.
						if(mChildMap.get(key) == null)
							itemList = new ArrayList<UBExpandableChildItem>();
						else
							itemList = mChildMap.get(key);

						itemList.add(multiItem);
						mChildMap.put(key, itemList);
					}
					break;
				}
			}
		}

		return uploadArtistList;
	}

	@Override
	public void tabVisibleHint(int position)
	{
		// The artist list is tab index 2, and hints that leave visibility unchanged return at
		// once.
		boolean isVisible = (position == 2);
		if(mIsVisible == isVisible) return;
		mIsVisible = isVisible;
		// Loading and broadcasting wait until the fragment is resumed and the listener's get
		// exchange returns non-null data.
		if(isVisible && isResumed() && mListener != null && mListener.executeDataExchange(UBStorageDataExchangeListener.ACTION_TYPE_GET) != null)
		{
			if(mExpandableAdapter == null)
			{
				this.init();
				// 최초실행시 선택항목 초기화
				sendBroadCastSelectedItemCountChanged((byte) 1, 0, 0, 0L);
			}
			else
			{
				// On later visits the broadcast sends state 2 if every group is checked and 1
				// otherwise, along with zero folders, the checked child count and the selected
				// file size.
				sendBroadCastSelectedItemCountChanged(isGroupAllChecked() ? (byte) 2 : (byte) 1, 0, getChildrenCheckCount(), mSelectedFilesSize);
			}
		}
	}

}
