/*
 * Holds one gallery row: its type (folder or file), the media entries it shows, and a parallel
 * list of per-entry check flags, plus descriptive fields with plain setters and getters.
 * addDataAll appends the entries and one false flag for each, so column i of the row maps to index
 * i in both lists.
 */
package lg.uplusbox.controller.upload.picture_video.FragmentFolder;

import java.util.ArrayList;

import lg.uplusbox.controller.storage.old.StorageDataSet;

public class UBUploadGalleryFolderDataSet {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;

    /**
     * Entries shown in the row, one per column; the adapter reads them by column index.
     */
    protected ArrayList<StorageDataSet> mDataSetList = new ArrayList<StorageDataSet>();
    /**
     * Check flags aligned by index with mDataSetList.
     */
    public ArrayList<Boolean> mDataChecked = new ArrayList<Boolean>();

    protected String mName = null;
    protected String mPath = null;
    protected int mWidth = 0;
    protected int mHeight = 0;
    protected long mFileSize = 0;
    protected long mLastModified = 0;
    protected long mThumbId;
    protected String mThumbPath;
    /**
     * Fixed at construction; the adapter chooses the row layout from it.
     */
    protected int mFileType = TYPE_UNKNOWN;
    protected String mRegDate;

    public UBUploadGalleryFolderDataSet( int type ) {
        mFileType = type;
    }

    public void setThumbId(long id) {
        mThumbId = id;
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

    public void setLastModified(long time) {
        mLastModified = time;
    }

    public long getLastModified() {
        return mLastModified;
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

    public boolean isFolder() {
        return TYPE_FOLDER == mFileType;
    }

    public boolean isFile() {
        return TYPE_FILE == mFileType;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The int size is widened to long when stored.
     */
    public void setFileSize( int size ) {
        mFileSize = size;
    }
    public long getFileSize() {
        return mFileSize;
    }

    /**
     * Appends the entries and one unchecked flag for each; e.g. adding 3 entries to an empty row
     * gives flags [false, false, false].
     */
    public void addDataAll( ArrayList<StorageDataSet> objects) {
        mDataSetList.addAll(objects);

        int size = objects.size();
        for( int inx = 0 ; inx < size ; inx++ ) {
            mDataChecked.add(false);
        }
    }

    /**
     * Flips the flag, stores it and returns the new value; for an index past the end nothing is
     * stored, but true is still returned because isChecked reports false there.
     */
    public boolean checkToggle(int inx) {
        boolean result = !isChecked(inx);

        setChecked(inx, result);

        return result;
    }

    public boolean isChecked(int inx) {
        // Indexes past the end read as unchecked; the index must not be negative, or the list
        // lookup throws.
        if (mDataChecked.size() <= inx) {
            return false;
        }

        return mDataChecked.get(inx);
    }

    public void setChecked(int inx, boolean checked) {
        // Indexes past the end are ignored rather than growing the list.
        if (mDataChecked.size() <= inx) {
            return;
        }

        mDataChecked.set(inx, checked);
    }
}
