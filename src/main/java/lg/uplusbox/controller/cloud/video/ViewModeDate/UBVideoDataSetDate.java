/*
 * Holds one row of the date-grouped video list: either a date header or a group of video files.
 * Three parallel lists store each file's data, its checked state and its real position. A header
 * keeps its state at index 0.
 */
package lg.uplusbox.controller.cloud.video.ViewModeDate;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;

public class UBVideoDataSetDate {
    public String date;
    public int mItemType = UBVideoAdapterDate.ITEM_TYPE_FILE;

    public ArrayList<UBMsMovieListShootDateInfoSet> mFileInfoSet = new ArrayList<UBMsMovieListShootDateInfoSet>();
    public ArrayList<Boolean> mCheckArray = new ArrayList<Boolean>();
    public ArrayList<Integer> mRealPosArray = new ArrayList<Integer>();

    public UBVideoDataSetDate() {

    }

    public boolean isChecked(int checkpos) {
        // An index past the end of the list reads as unchecked instead of throwing.
        if(mCheckArray.size() <= checkpos) {
            return false;
        }

        return mCheckArray.get(checkpos);
    }

    public void setChecked(int pos, boolean check) {
        // An out-of-range index is silently ignored. The list never grows here, so callers must
        // add entries to mCheckArray first.
        if(mCheckArray.size() <= pos) {
            return;
        }

        mCheckArray.set(pos, check);
    }
}
