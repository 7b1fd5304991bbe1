/*
 * Holds one adapter entry for a folder-mode photo list. The entry keeps a list type, a date label,
 * and photo file records that are paired index by index with checked flags. Reads by position
 * return null or false past the end instead of throwing.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;

public class UBPhotoAdapterDataSet {

    public String date;

    public boolean isChecked;

    public boolean isVisibleDate;

    private ArrayList<UBMsPhotoListFolderFileInfoSet> mDataSetListFolder  = new ArrayList<UBMsPhotoListFolderFileInfoSet>();

    /**
     * Index i holds the checked state of the file at index i of mDataSetListFolder, and only
     * addMediaData grows it in this class.
     */
    public ArrayList<Boolean> mCheckArray  = new ArrayList<Boolean>();

    private int mItemType = 32;

    private int mRealPos = 0;
    
    public UBPhotoAdapterDataSet(int listType) {
        mItemType = listType;
    }

    public int getItemType() {
        return this.mItemType;
    }

    /**
     * Positions at or past the end report false, e.g. with two items, isChecked(2) returns false
     * and setChecked(2, true) does nothing.
     */
    public boolean isChecked(int pos) {
        if(mCheckArray.size()<= pos)
            return false;

        return mCheckArray.get(pos);
    }
    public void setChecked(int pos, boolean check) {
        if(mCheckArray.size()<= pos)
            return  ;

        mCheckArray.set(pos, check);
    }

    public int getRealPos() {
        return mRealPos;
    }

    public void setRealPos(int pos) {
        mRealPos = pos;
    }

    /**
     * Appends an unchecked flag together with each item so both lists stay the same length.
     */
    public void addMediaData(UBMsPhotoListFolderFileInfoSet item){
        mCheckArray.add(false);
        mDataSetListFolder.add(item);
    }

    public void addMediaDataFolder(ArrayList<UBMsPhotoListFolderFileInfoSet> itemList) {
        for(UBMsPhotoListFolderFileInfoSet item : itemList)
            addMediaData(item);
    }

    public UBMsPhotoListFolderFileInfoSet getMediaDataFolder(int pos) {
        if(mDataSetListFolder.size()<= pos)
            return null;

        return mDataSetListFolder.get(pos);
    }

    public int getDataCountFolder() {
        return mDataSetListFolder.size();
    }

    public void setDate(String date){
        this.date = date;
    }

    public String getDate(){
        return date;
    }
}
