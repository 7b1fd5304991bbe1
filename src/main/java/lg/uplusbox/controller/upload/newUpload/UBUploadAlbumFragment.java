/*
 * Groups the selected music files by album name into expandable groups for the upload screen, and
 * refreshes the selection count when its tab comes into view. parseGroupNChildItems makes one
 * group per distinct album. The first two files of each album become visible children, and every
 * later file is moved into the shared mChildMap under the album name. tabVisibleHint calls init
 * only while the expandable adapter is still null.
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
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBExpandableChildItem;
import lg.uplusbox.controller.upload.newUpload.ExpandableList.UBExpandableGroupItem;

public class UBUploadAlbumFragment extends UBUploadBaseFragment
{
	/**
	 * The resource id is put in the arguments under "res", so it is kept when the fragment is
	 * re-created.
	 */
	public static UBUploadAlbumFragment newInstance(int selectedItemRes)
	{
		UBUploadAlbumFragment fragment = new UBUploadAlbumFragment();
		Bundle args = new Bundle(1);
		args.putInt("res", selectedItemRes);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The layout ids are assigned only after the base view is built, so only code that runs after
	 * this method sees them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mView = super.onCreateView(inflater, container, savedInstanceState);
		mParentRes = R.layout.upload_music_album_group_item;
		mChildRes = R.layout.upload_music_album_child_item;
		return mView;
	}

	@Override
	public ArrayList<UBExpandableGroupItem> parseGroupNChildItems(ArrayList<UBCommonFileInfoSet> selectItems)
	{
		ArrayList<UBExpandableGroupItem> uploadAlbumList	= new ArrayList<UBExpandableGroupItem>();
		boolean isAlbum										= false;

		for(int i = 0; i < selectItems.size(); i++)
		{
			UBCommonFileInfoSet fileInfo	= selectItems.get(i);
			String key = fileInfo.getAlbumName();
			isAlbum = false;
			for(int j = 0; j < uploadAlbumList.size(); j++)
			{
				// A null album name matches only a group whose title is null, so all files without
				// an album share one group.
				if(key == null ? uploadAlbumList.get(j).mTitle == null : key.equals(uploadAlbumList.get(j).mTitle)) {
					isAlbum = true;
					break;
				}
			}

			UBExpandableChildItem multiItem = new UBExpandableChildItem(fileInfo.getName(), UBUtils.setFormattedDateKr(UBUtils.longToDate(Long.valueOf(fileInfo.getRegdate()))), fileInfo.getSize(), fileInfo.getThumbPath(), fileInfo.getFilepath());
			multiItem.setInfoSet(fileInfo);

			if(!isAlbum)
			{
				UBExpandableGroupItem item	= new UBExpandableGroupItem();
				// The group takes its thumbnail from the first file of that album in list order.
				item.mThumbPath				= fileInfo.getThumbPath();
				item.mTitle					= fileInfo.getAlbumName();
				uploadAlbumList.add(item);
			}

			for(int j = 0; j < uploadAlbumList.size(); j++)
			{
				UBExpandableGroupItem group = uploadAlbumList.get(j);

				if(group.mTitle == null ? key == null : group.mTitle.equals(key))
				{
					// Example with five files of one album: files one and two become children.
					// File three adds an empty end item and goes into mChildMap. Files four and
					// five each add one to that end item's mSize and also join mChildMap, which
					// then holds three files.
					if(group.mChildList.size() < 2){
						group.mChildList.add(multiItem); // Expandable Child Item List
					}
					else {
						if(group.mChildList.size() < 3)
						{
							group.mChildList.add(new UBExpandableChildItem()); // Expandable Child Item List (end index)
						}
						else
							group.mChildList.get(2).mSize += 1; // child upload-list's end index param, The total number of the remaining child items

						ArrayList<UBExpandableChildItem> itemList = null;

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

		return uploadAlbumList;
	}

	@Override
	public void tabVisibleHint(int position)
	{
		// The album list is tab index 1, and repeated hints for the same visibility return early.
		boolean isVisible = (position == 1);
		if(mIsVisible == isVisible) return;
		mIsVisible = isVisible;
		// Nothing is built or broadcast until the fragment is resumed and the listener's get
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
				// Later visits send state 2 when every group is checked and 1 otherwise, with zero
				// folders, the checked child count and the selected size.
				sendBroadCastSelectedItemCountChanged(isGroupAllChecked() ? (byte) 2 : (byte) 1, 0, getChildrenCheckCount(), mSelectedFilesSize);
			}
		}
	}

}
