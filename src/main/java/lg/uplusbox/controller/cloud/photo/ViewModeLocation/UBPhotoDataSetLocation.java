/*
 * Holds one item of the grouped photo list: its type, the header text, the files of a key or
 * detail row, and per-cell check flags and real positions that UBPhotoAdapterLocation reads by
 * cell index.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeLocation;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoLocationFileInfoSet;

/**
 * 카테고리 DataSet
 * */
public class UBPhotoDataSetLocation {

	public int 								mItemType;
	public String 							mLocationDate; //location(장소), shot_date(날짜)
	public ArrayList<UBMsMetaListPhotoLocationFileInfoSet>	mFileInfoSetKey;
	public ArrayList<UBMsMetaListPhotoFileInfoSet> mFileInfoSetDetail;
	public ArrayList<Boolean> mCheckArray;     //check list
	public ArrayList<Integer> mRealPosArray;



	public UBPhotoDataSetLocation() {
		// New items default to a key row, so a header's mItemType has to be set after
		// construction.
		mItemType             = UBPhotoAdapterLocation.ITEM_TYPE_FILE_KEY;
		mFileInfoSetKey       = new ArrayList<UBMsMetaListPhotoLocationFileInfoSet>();
		mFileInfoSetDetail    = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
		mCheckArray           = new ArrayList<Boolean>();
		mRealPosArray         = new ArrayList<Integer>();
	}

	public boolean isChecked(int subPos) {
		// An index past the end reads as unchecked, and setChecked ignores it. A negative index
		// still throws.
		if (mCheckArray.size() <= subPos)
			return false;

		return mCheckArray.get(subPos).booleanValue();
	}

	public void setChecked(int subPos, boolean isChecked) {
		if (mCheckArray.size() <= subPos)
			return ;

		mCheckArray.set(subPos,isChecked);
		return ;
	}

}
