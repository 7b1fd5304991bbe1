/*
 * Holds the data behind one row of the face list, and mItemType decides which of its lists the
 * adapter reads. mCheckArray and mRealPosArray run parallel to the shown tiles by column index.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFace;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoPersonDetailInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoPersonFileInfoSet;

public class UBPhotoDataSetFace {
    public int mItemType = UBPhotoAdapterFace.ITEM_TYPE_FILE_KEY;

    public ArrayList<UBMsMetaListPhotoPersonFileInfoSet> mFileInfoSetKey = new ArrayList<>();

    public ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> mFileInfoSetDetail = new ArrayList<>();

    public String mFaceDate;

    public ArrayList<Boolean> mCheckArray = new ArrayList<>();

    public ArrayList<Integer> mRealPosArray = new ArrayList<>();

    public int getItemType() {
        return mItemType;
    }

    /**
     * An index at or past the end gives false instead of throwing.
     */
    public boolean isChecked(int index) {
        if (mCheckArray.size() <= index)
            return false;
        return mCheckArray.get(index);
    }

    /**
     * An index past the end is ignored; the list never grows here, so entries must be added
     * directly to mCheckArray.
     */
    public void setChecked(int index, boolean value) {
        if (mCheckArray.size() <= index)
            return;

        mCheckArray.set(index, value);
    }
}
