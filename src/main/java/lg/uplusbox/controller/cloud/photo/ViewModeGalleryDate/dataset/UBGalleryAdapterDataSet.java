/*
 * Holds the data behind one gallery row: an item type, a list of shoot-date photo entries and a
 * parallel list of check flags, plus a row position and a date string. addMediaData is the only
 * method that adds entries, and it appends to both lists together, so index i of the check list
 * belongs to index i of the media list.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.dataset;

import java.util.ArrayList;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;

public class UBGalleryAdapterDataSet {

    private int mItemType;
    private ArrayList<UBMsPhotoListShootDateFileInfoSet> mDataSetListShotDate;
    public ArrayList<Boolean> mCheckArray;
    private int mRealPos;
    public boolean isVisibleDate;
    public boolean isChecked;
    public String date;

    /**
     * The item type passed in replaces the earlier assignment, and the real position starts at 0.
     */
    public UBGalleryAdapterDataSet(int itemType) {
        mItemType = 32;

        mDataSetListShotDate = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();
        mCheckArray = new ArrayList<Boolean>();

        mItemType = itemType;
        mRealPos = 0;
    }

    public int getItemType() {
        return mItemType;
    }

    /**
     * Any index at or past the end of the check list reads as unchecked rather than throwing.
     */
    public boolean isChecked(int pos) {
        if (mCheckArray.size() <= pos)
            return false;
        return mCheckArray.get(pos).booleanValue();
    }

    /**
     * Writes to an index past the end are ignored, so checks never grow the list.
     */
    public void setChecked(int pos, boolean checked) {
        if (mCheckArray.size() <= pos)
            return;
        mCheckArray.set(pos, Boolean.valueOf(checked));
    }

    public int getRealPos() {
        return mRealPos;
    }

    public void setRealPos(int pos) {
        mRealPos = pos;
    }


    /**
     * Replaces an existing entry only; ArrayList.set throws for an index at or past the current
     * size, and the matching check flag is left as it was.
     */
    public void setMediaData(int index, UBMsPhotoListShootDateFileInfoSet media) {
        mDataSetListShotDate.set(index, media);
    }


    public void addMediaData(UBMsPhotoListShootDateFileInfoSet media) {
        mCheckArray.add(Boolean.valueOf(false));
        mDataSetListShotDate.add(media);
    }

    public void addMediaDataShotDate(ArrayList<UBMsPhotoListShootDateFileInfoSet> MediaData) {
        for (UBMsPhotoListShootDateFileInfoSet media : MediaData) {
            addMediaData(media);
        }
    }

    public UBMsPhotoListShootDateFileInfoSet getMediaDataShotDate(int index) {
        if (mDataSetListShotDate.size() > index)
            return mDataSetListShotDate.get(index);
        else
            return null;
    }

    /**
     * Hands out the backing list itself, so entries added through it get no check flag.
     */
    public ArrayList<UBMsPhotoListShootDateFileInfoSet> getMediaDataShotDate() {
        return mDataSetListShotDate;
    }

    public int getDataCountShotDate() {
        return mDataSetListShotDate.size();
    }


    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

}
