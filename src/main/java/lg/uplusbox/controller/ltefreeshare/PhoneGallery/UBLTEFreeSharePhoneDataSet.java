/*
 * Holds one adapter row, which is either a date header (TYPE_DATE) with its index date and check
 * state, or a file row. In a file row, the StorageDataSet items sit in mDataSetList alongside a
 * parallel list of per-item check flags.
 */
package lg.uplusbox.controller.ltefreeshare.PhoneGallery;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBLTEFreeSharePhoneDataSet {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_FILE = 1;

    /**
     * Parallel to mDataChecked: index i there is the check state of item i here, and addDataAll
     * grows both lists together.
     */
    public ArrayList<StorageDataSet> mDataSetList = new ArrayList<>();

    public ArrayList<Boolean> mDataChecked = new ArrayList<>();

    public boolean mCheckBox = false;

    protected String mName;
    protected String mPath;
    protected int mFileType;
    protected int mWidth;
    protected int mHeight;
    protected long mFileSize;
    protected long mThumbId;
    protected String mIndexDate;
    protected String mThumbPath;
    protected long mLastModified;
    protected String mRegDate;

    /**
     * Position of this row's first item across all files; the adapter adds the column to get each
     * item's real position.
     */
    private int mRealPos = 0;
    private int mListPos = 0;
    private int mColPos = 0;

    public int getRealPos() {
        return mRealPos;
    }

    public void setRealPos(int realPos) {
        mRealPos = realPos;
    }

    public void setIndexDate(String IndexDate) {
        mIndexDate = IndexDate;
    }

    public String getIndexDate() {
        return mIndexDate;
    }

    public void setThumbId(long thumbId) {
        mThumbId = thumbId;
    }

    public long getThumbId() {
        return mThumbId;
    }

    public void setThumbPath(String path) {
        mThumbPath = path;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setRegDate(String date) {
        mRegDate = date;
    }

    public String getRegDate() {
        return mRegDate;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long last) {
        mLastModified = last;
    }

    private int[] setPositionInfo(int posReal, int posList, int colPos) {
        return new int[]{posReal, posList, colPos};
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isFile() {
        boolean result = false;
        if (TYPE_FILE == mFileType)
            result = true;

        return result;
    }

    public void setFileType(int type) {
        mFileType = type;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setWidth(int value) {
        mWidth = value;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int value) {
        mHeight = value;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Takes an int and widens it into the long field.
     */
    public void setFileSize(int value) {
        mFileSize = value;
    }

    public long getFileSize() {
        return mFileSize;
    }

    /**
     * Appends the items plus one false flag per item, so new items start unchecked and both lists
     * stay the same length.
     */
    public void addDataAll(ArrayList<StorageDataSet> data) {
        mDataSetList.addAll(data);

        int sz = data.size();
        for (int i = 0; i < sz; i++)
            mDataChecked.add(false);
    }

    /**
     * Returns the flipped state even when index is out of range, where nothing is stored; e.g. on
     * a three-item row, checkToggle(5) returns true while isChecked(5) stays false.
     */
    public boolean checkToggle(int index) {
        boolean res = !isChecked(index);
        setChecked(index, res);

        return res;
    }

    /**
     * Out-of-range indexes read as unchecked instead of throwing.
     */
    public boolean isChecked(int index) {
        if (mDataChecked.size() <= index)
            return false;

        return mDataChecked.get(index).booleanValue();
    }

    /**
     * Indexes beyond the list are ignored; the list never grows here.
     */
    public void setChecked(int index, boolean checked) {
        if (mDataChecked.size() <= index)
            return;

        mDataChecked.set(index, checked);
    }
}
