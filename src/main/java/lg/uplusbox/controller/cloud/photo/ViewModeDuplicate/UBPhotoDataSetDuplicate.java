/*
 * Holds one grid row's data as three parallel lists, read by the same index in the duplicate photo
 * adapter: file metadata, checked states and real list positions. The item type defaults to file.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeDuplicate;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;

public class UBPhotoDataSetDuplicate {
	public int mItemType = UBPhotoAdapterDuplicate.ITEM_TYPE_FILE;
	public ArrayList<UBMsMetaListPhotoFileInfoSet> mFileInfoSet = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
	public ArrayList<Boolean> mCheckArray = new ArrayList<Boolean>();
	public ArrayList<Integer> mRealPosArray = new ArrayList<Integer>();
	
	public UBPhotoDataSetDuplicate() { super(); }
}
