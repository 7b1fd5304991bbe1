/*
 * Holds one row of the recent-video list as parallel per-column lists of file info, check states
 * and real positions, where index i in each list belongs to the row's i-th cell.
 */
package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

public class UBVideoDataSetRecent {
	public String date = null;
	
	public int mItemType = UBVideoAdapterRecent.ITEM_TYPE_FILE;
	
	public ArrayList<UBMsMovieListFileInfoSet> mFileInfoSet = new ArrayList<UBMsMovieListFileInfoSet>();
	
	public ArrayList<Boolean> mCheckArray = new ArrayList<Boolean>();

	public ArrayList<Integer> mRealPosArray = new ArrayList<Integer>();
	
	public UBVideoDataSetRecent() { }

	/**
	 * Out-of-range positions read as unchecked and are ignored when setting, instead of throwing.
	 */
	public boolean isChecked(int iPos) {
		if(mCheckArray.size() <= iPos) return false;
		return mCheckArray.get(iPos);
	}
	
	public void setChecked(int iPos, boolean bChecked) {
		if(mCheckArray.size() <= iPos) return;

		mCheckArray.set(iPos, bChecked);
	}

}
