package lg.uplusbox.controller.setting.AutoBackup;

import java.util.ArrayList;

/**
 * One row of the auto-backup folder list: a folder (name and path, header ""), a storage header
 * (header text, empty name and path), or, before sorting, the raw folder paths of one storage
 * (getHeaderName() null, paths in getData()).
 */
public class UBFolderItem {

    private String mFolderName = null;
    private String mFolderPath = null;
    private String mHeaderName = null;
    private ArrayList<String> mData = new ArrayList<String>();

    public UBFolderItem(String folderName, String folderPath, String headerName) {
        mFolderName = folderName;
        mFolderPath = folderPath;
        mHeaderName = headerName;
    }

    public UBFolderItem(ArrayList<String> data) {
        if (data != null)
            mData = data;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public String getFolderPath() {
        return mFolderPath;
    }

    public String getHeaderName() {
        return mHeaderName;
    }

    public ArrayList<String> getData() {
        return mData;
    }
}
