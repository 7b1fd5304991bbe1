package lg.uplusbox.controller.cloud.photo.ViewModeDate;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;

public class UBPhotoDataSetDate{

    /**
     * Rows count as photo rows unless the header type is set explicitly.
     */
    public int mItemType = UBPhotoAdapterDate.ITEM_TYPE_FILE;

    public String date;//날짜

    public ArrayList<UBMsMetaListPhotoFileInfoSet> mFileInfoSet = new ArrayList<UBMsMetaListPhotoFileInfoSet>();

    public ArrayList<Boolean> mCheckArray= new ArrayList<Boolean>();
    public ArrayList<Integer> mRealPosArray= new ArrayList<Integer>(); // get(i)와 리스트 subPos와 매치 시킨다.

    /**
     * 체크 확인
     *
     * @param mSubPos List의 SubPos
     * @return boolean
     */
    public boolean isChecked(int mSubPos) {
        // Indexes at or past the end read as unchecked.
        if(mCheckArray.size() <= mSubPos) return false;

        return mCheckArray.get(mSubPos).booleanValue();
    }

    /**
     * 체크 설정
     *
     * @param mSubPos : List의 SubPos
     * @param _isChecked : 체크 설정
     */
    public void setChecked(int mSubPos, boolean _isChecked) {
        // Indexes at or past the end are ignored, and the list never grows.
        if(mCheckArray.size() <= mSubPos) return;

        mCheckArray.set(mSubPos, _isChecked );
    }

}
