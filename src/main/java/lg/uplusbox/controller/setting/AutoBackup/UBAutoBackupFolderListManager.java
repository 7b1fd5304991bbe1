/*
 * Builds the list of folders holding photos, videos, music or downloaded documents for the
 * auto-backup settings screen, and keeps the saved folder selection and the select-all checkbox in
 * step with it. setData or updateData start a background task that queries MediaStore for each
 * media type, cuts each file path down to its folder, and drops duplicates. Back on the main
 * thread the folders are split into internal and external storage groups and written to
 * preferences. A callback then orders each group and hands the result to the adapter. The group
 * lists and mItem are fields shared by the task and the callbacks, and updateData needs the
 * adapter that setData creates.
 */
package lg.uplusbox.controller.setting.AutoBackup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBAutoBackupFolderListManager {
    public static final String ACTION_MEDIA_BACKUP_FOLDER_CHANGE = "ACTION_MEDIA_BACKUP_FOLDER_CHANGE";
    /**
     * Root of primary shared storage; any folder path containing it is counted as internal, and
     * every other path as external.
     */
    public static final String INTERNAL_ROOT_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Download folder under that root; every comparison against it lowercases both sides.
     */
    private static final String INTERNAL_DOWNLOAD_PATH = INTERNAL_ROOT_PATH + File.separator + "Download";
    /**
     * Type codes that choose which MediaStore collection getBackUpFolderList queries; TYPE_ALL
     * makes the task query the other four in turn.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_DOCUMENT = 3;
    public static final int TYPE_ALL = 4;
    private Context mContext = null;

    private ListView mListView = null;
    private OnLoadingProgressBarAlarm mListener;

    private UBAutoBackupFolderListAdapter mAdapter = null;
    /**
     * Flat list the adapter displays: internal header and folders, then external header and
     * folders, rebuilt after each load.
     */
    private ArrayList<UBFolderItem> mItem = new ArrayList<>();
    /**
     * Filled in onPostExecute with a header item plus one item holding every internal folder path,
     * and cleared at the start of each task.
     */
    private ArrayList<UBFolderItem> mInternalFolderDataSet = new ArrayList<>();
    private ArrayList<UBFolderItem> mExternalFolderDataSet = new ArrayList<>();

    private CheckBox mAllCheckBox;

    /**
     * Orders items by folder name with String.compareTo, so it is case-sensitive: "Zed" sorts
     * before "apple".
     */
    private Comparator<UBFolderItem> collectionsSort = new Comparator<UBFolderItem>() {
        @Override
        public int compare(UBFolderItem o1, UBFolderItem o2) {
            return o1.getFolderName().compareTo(o2.getFolderName());
        }
    };

    /**
     * Only stores references; nothing is loaded until setData is called.
     */
    public UBAutoBackupFolderListManager(Context context, ListView listView, CheckBox allCheckBox, OnLoadingProgressBarAlarm listener) {
        mContext = context;
        mListView = listView;
        mAllCheckBox = allCheckBox;
        mListener = listener;
    }

    /**
     * First load: once the task finishes, rebuilds mItem, creates the adapter, then syncs the
     * select-all checkbox with the stored counts.
     */
    public void setData() {
        selectBackupFolderList(mContext, TYPE_ALL, false, new OnGetFolderListListener() {
            @Override
            public void onBackupFolderListAlarm() {
                mListener.hideLoadingProgressBar();
                ArrayList<String> allFolderPath = new ArrayList<>();
                allFolderPath.addAll(Arrays.asList(UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext)));
                // Clearing first keeps repeated loads from appending to the previous list.
                if(mItem.size() > 0)
                    mItem.clear();
                if (mInternalFolderDataSet.size() > 0) {
                    // Internal folders are added before external ones, so they appear first on
                    // screen.
                    mItem.addAll(sortFolderList(mInternalFolderDataSet));
                }
                if (mExternalFolderDataSet.size() > 0) {
                    mItem.addAll(sortFolderList(mExternalFolderDataSet));
                }
                createAdapter();
                setItemAllCheck();
            }
        });
    }

    /**
     * Same rebuild as setData, but keeps the existing adapter and only notifies it, so setData
     * must already have run.
     */
    public void updateData() {
        selectBackupFolderList(mContext, TYPE_ALL, false, new OnGetFolderListListener() {
            @Override
            public void onBackupFolderListAlarm() {
                mListener.hideLoadingProgressBar();
                ArrayList<String> allFolderPath = new ArrayList<>();
                allFolderPath.addAll(Arrays.asList(UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext)));
                if(mItem.size() > 0)
                    mItem.clear();
                if (mInternalFolderDataSet.size() > 0) {
                    mItem.addAll(sortFolderList(mInternalFolderDataSet));
                }
                if (mExternalFolderDataSet.size() > 0) {
                    mItem.addAll(sortFolderList(mExternalFolderDataSet));
                }
                setItemAllCheck();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * On the first call the adapter wraps mItem; on later calls mItem's entries are added to the
     * existing adapter. Either way the list view is pointed at the adapter and the row listeners
     * are registered again.
     */
    public void createAdapter() {
        if (mItem != null) {
            if (mAdapter == null) {
                mAdapter = new UBAutoBackupFolderListAdapter(mContext, 0, mItem);
            } else {
                mAdapter.addAll(mItem);
            }

            mListView.setAdapter(mAdapter);

            mAdapter.setOnFolderItemClickListener(new UBAutoBackupFolderListAdapter.onFolderItemClickListener() {
                @Override
                public void onFolderItemClick(int position) {
                    // Toggling a row is left to the adapter, which holds the per-row checked
                    // state.
                    mAdapter.setChecked(position);
                }

                @Override
                public void onFolderItemAllCheck(boolean select) {
                    // When the adapter reports that all or no rows are checked, the checkbox and
                    // the stored flag are both updated so they agree.
                    mAllCheckBox.setChecked(select);
                    UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, select);
                }
            });
        }
    }

    /**
     * Expands one storage group into display order. Header items are kept at the front; each path
     * in the data item becomes an item named by its last path segment. The order is: header, the
     * DCIM root itself, DCIM subfolders, Pictures/Screenshots, Download folders, then all others,
     * each bucket sorted by name. Example with root /storage/emulated/0: .../Music, .../Download,
     * .../Pictures/Screenshots and .../DCIM/Camera come out as Camera, Screenshots, Download,
     * Music.
     */
    private ArrayList<UBFolderItem> sortFolderList(ArrayList<UBFolderItem> folderList){
        ArrayList<UBFolderItem> dcimFolderItemList = new ArrayList<>();
        ArrayList<UBFolderItem> picturesScreenShotFolderItemList = new ArrayList<>();
        ArrayList<UBFolderItem> downloadFolderItemList = new ArrayList<>();
        ArrayList<UBFolderItem> otherFolderItemList = new ArrayList<>();
        ArrayList<UBFolderItem> sortFolderList = new ArrayList<>();
        ArrayList<String> tempFolder = new ArrayList<>();

        for(UBFolderItem item : folderList) {
            if(item.getHeaderName() != null) {
                sortFolderList.add(item);
            }else {
                tempFolder.addAll(item.getData());
                for(String t : tempFolder) {
                    // Folder name is the text after the last slash, e.g. ".../DCIM/Camera" gives
                    // "Camera".
                    String folderName = t.substring(t.lastIndexOf("/") + 1);
                    // DCIM/Screenshots is grouped with the other DCIM subfolders, not with
                    // Pictures/Screenshots.
                    if (t.contains(INTERNAL_ROOT_PATH + "/DCIM/Screenshots")) {
                        dcimFolderItemList.add(new UBFolderItem(folderName, t, ""));
                    } else if (t.contains(INTERNAL_ROOT_PATH + "/Pictures/Screenshots")) {
                        picturesScreenShotFolderItemList.add(new UBFolderItem(folderName, t, ""));
                    } else if (t.contains(INTERNAL_ROOT_PATH + "/DCIM")) {
                        // The DCIM root goes directly after the header, ahead of all the sorted
                        // buckets.
                        if (t.equals(INTERNAL_ROOT_PATH + "/DCIM"))
                            sortFolderList.add(new UBFolderItem(folderName, t, ""));
                        else
                            dcimFolderItemList.add(new UBFolderItem(folderName, t, ""));
                    } else if (t.toLowerCase().contains(INTERNAL_DOWNLOAD_PATH.toLowerCase())) {
                        downloadFolderItemList.add(new UBFolderItem(folderName, t, ""));
                    } else {
                        otherFolderItemList.add(new UBFolderItem(folderName, t, ""));
                    }
                }
            }
        }

        // Each bucket is sorted on its own; the concatenation below sets the order between
        // buckets.
        Collections.sort(picturesScreenShotFolderItemList, collectionsSort);
        Collections.sort(dcimFolderItemList, collectionsSort);
        Collections.sort(downloadFolderItemList, collectionsSort);
        Collections.sort(otherFolderItemList, collectionsSort);

        sortFolderList.addAll(dcimFolderItemList);
        sortFolderList.addAll(picturesScreenShotFolderItemList);
        sortFolderList.addAll(downloadFolderItemList);
        sortFolderList.addAll(otherFolderItemList);

        return sortFolderList;
    }

    /**
     * Sets select-all from stored counts: checked only when there is at least one folder and every
     * folder is selected. Example: 5 of 5 checks it; 3 of 5 or 0 of 0 unchecks it.
     */
    private void setItemAllCheck() {
        int folderAllCount = getFolderAllCount(mContext);
        int checkedFolderCount = getCheckedFolderCount(mContext);

        if (folderAllCount <= checkedFolderCount) {
            if(folderAllCount != 0) {
                UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
                mAllCheckBox.setChecked(true);
            }else {
                UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, false);
                mAllCheckBox.setChecked(false);
            }
        }
        else {
            UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, false);
            mAllCheckBox.setChecked(false);
        }
    }

    /**
     * Explicit toggle from the screen: the preference is always written, but the checkbox and rows
     * change only once the adapter exists.
     */
    public void setItemAllCheck(boolean check) {
        UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, check);
        if (mAllCheckBox != null && mAdapter != null) {
            mAllCheckBox.setChecked(check);
            mAdapter.setItemAllCheck(check);
        }
    }

    /**
     * Number of folders saved as the full list; a null array counts as zero.
     */
    public int getFolderAllCount(Context context) {
        return UBPrefPhoneShared.getAutoBackupAllFolderPath(context) != null ? UBPrefPhoneShared.getAutoBackupAllFolderPath(context).length : 0;
    }

    /**
     * Number of folders saved as selected for backup; a null array counts as zero.
     */
    public int getCheckedFolderCount(Context context) {
        return UBPrefPhoneShared.getAutoBackupFolderPath(context) != null ? UBPrefPhoneShared.getAutoBackupFolderPath(context).length : 0;
    }

    public void onDestroy() {
    }

    public void notifyDataSetChanged() {
        updateData();
    }

    /**
     * Runs on the shared thread-pool executor rather than AsyncTask's default serial one.
     * isDefault true makes the task replace the selection with every folder found.
     */
    public void selectBackupFolderList(Context context, int type, boolean isDefault, OnGetFolderListListener listener) {
        FolderListAsyncTask selectFolderListTask = new FolderListAsyncTask(context, type, isDefault, listener);
        selectFolderListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Background loader whose result is the list of folder paths found; its main-thread step fills
     * the group lists and updates preferences.
     */
    private class FolderListAsyncTask extends AsyncTask<ArrayList<Object>, Objects, ArrayList<String>> {
        private int mType;
        private Context mContext;
        private OnGetFolderListListener mListener;
        private boolean mIsDefault = false;

        FolderListAsyncTask(Context context, int type, boolean isDefault, OnGetFolderListListener listener) {
            mContext = context;
            mIsDefault = isDefault;
            mType = type;
            mListener = listener;
        }

        @SafeVarargs
        @Override
        protected final ArrayList<String> doInBackground(ArrayList<Object>... params) {
            // The shared group lists are emptied here so results from an earlier run are not kept.
            mInternalFolderDataSet.clear();
            mExternalFolderDataSet.clear();
            ArrayList<String> folderList = new ArrayList<>();
            // Each call gets folderList as checkPathList, so a folder found for an earlier type is
            // skipped by later ones; for example a DCIM/Camera folder holding both photos and
            // videos appears once.
            if (mType == TYPE_ALL) {
                folderList.addAll(getBackUpFolderList(mContext, TYPE_PHOTO, folderList));
                folderList.addAll(getBackUpFolderList(mContext, TYPE_VIDEO, folderList));
                folderList.addAll(getBackUpFolderList(mContext, TYPE_MUSIC, folderList));
                folderList.addAll(getBackUpFolderList(mContext, TYPE_DOCUMENT, folderList));
            } else {
                folderList.addAll(getBackUpFolderList(mContext, mType, folderList));
            }
            return folderList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            ArrayList<String> phoneList = new ArrayList<>();
            ArrayList<String> sdcardList = new ArrayList<>();

            int size = result.size();
            for (int i = 0; i < size; i++) {
                // A path containing the internal root goes to the phone group; all others go to
                // the SD card group.
                if (result.get(i).contains(INTERNAL_ROOT_PATH)) {
                    phoneList.add(result.get(i));
                } else {
                    sdcardList.add(result.get(i));
                }
            }

            UBLog.e("send_backup", "내부 저장소 개수 : " + phoneList.size() + ", 외부 저장소 개수 : " + sdcardList.size());

            if (phoneList.size() > 0) {
                // A non-empty group becomes two items, a header with the localized storage label
                // and one item carrying all paths, which sortFolderList later expands.
                mInternalFolderDataSet.add(new UBFolderItem("", "", mContext.getString(R.string.ub_setting_auto_backup_internal_memory)));
                mInternalFolderDataSet.add(new UBFolderItem(phoneList));
            }

            if (sdcardList.size() > 0) {
                mExternalFolderDataSet.add(new UBFolderItem("", "", mContext.getString(R.string.ub_setting_auto_backup_external_memory)));
                mExternalFolderDataSet.add(new UBFolderItem(sdcardList));
            }

            // Preferences change only for TYPE_ALL. checkDownloadFolder runs before the full list
            // is saved, so it compares against the list from the previous load.
            if (mType == TYPE_ALL) {
                if (mIsDefault) {
                    UBPrefPhoneShared.setAutoBackupFolderPath(mContext, result);
                }

                if(result.size() > 0) {
                    checkDownloadFolder(mContext, result);
                }

                UBPrefPhoneShared.setAutoBackupAllFolderPathAndCheckedFolder(mContext, result);
            }
            // Called on the main thread after preferences are written, so the listener reads the
            // updated counts.
            if (mListener != null)
                mListener.onBackupFolderListAlarm();
        }
    }

    /**
     * Adds the first Download folder that appears in this load but not in the saved full list to
     * the selected folders. If no full list is saved yet, nothing is added. Example: saved [A, B],
     * current [A, B, root/Download/Docs] appends Docs to the selection.
     */
    private void checkDownloadFolder(Context context, ArrayList<String> currentFolderPath) {
        String[] allFolderPath = UBPrefPhoneShared.getAutoBackupAllFolderPath(context);
        ArrayList<String> savedList = new ArrayList<>();
        if(allFolderPath == null || allFolderPath.length <= 0) {
            return;
        }

        savedList.addAll(Arrays.asList(allFolderPath));

        ArrayList<String> addList = new ArrayList<>();
        addList.addAll(currentFolderPath);

        // Set difference: keeps only folders not saved before.
        addList.removeAll(savedList);

        for(String folderPath : addList) {
            if(folderPath.toLowerCase().contains(INTERNAL_DOWNLOAD_PATH.toLowerCase())) {
                UBLog.i(null, "Download폴더에 문서파일 있음. : " + folderPath);
                // 새로 생긴 Download 폴더를 선택된 백업 폴더에 추가
                String[] selectedFolderPath = UBPrefPhoneShared.getAutoBackupFolderPath(context);
                ArrayList<String> selectedFolderList = new ArrayList<>();
                if(selectedFolderPath != null)
                    selectedFolderList.addAll(Arrays.asList(selectedFolderPath));
                selectedFolderList.add(folderPath);
                UBPrefPhoneShared.setAutoBackupFolderPath(context, selectedFolderList);
                // At most one new Download folder is added per load.
                return;
            }
        }
    }

    /**
     * Queries one MediaStore collection and turns each file's DATA path into its folder. It
     * returns folders that exist as directories, are not repeated, and are not already in
     * checkPathList. An unknown type returns an empty list without querying.
     */
    public static ArrayList<String> getBackUpFolderList(Context context, int type, ArrayList<String> checkPathList) {
        ArrayList<String> backupMediaList = new ArrayList<>();
        Uri uri;
        String[] projection;
        Cursor media = null;

        // Base path for the document query, extended to the Download folder for TYPE_DOCUMENT.
        String folder_sdcard = INTERNAL_ROOT_PATH;

        switch (type) {
            case TYPE_PHOTO:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA
                };
                break;
            case TYPE_VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA
                };
                break;
            case TYPE_MUSIC:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION
                };
                break;
            case TYPE_DOCUMENT:
                // The Files collection spans every indexed file, so the where clause below limits
                // it to Download.
                uri = MediaStore.Files.getContentUri("external");
                projection = new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA
                };
                folder_sdcard += "/Download";
                break;
            default:
                return backupMediaList;
        }

        if (type == TYPE_DOCUMENT) {
            // Matches every file at any depth under root/Download; the path is placed directly
            // inside the quoted SQL literal.
            String where = MediaStore.Files.FileColumns.DATA + " LIKE '" + folder_sdcard + "/%'";
            media = context.getContentResolver().query(uri, projection, where, null, null);
        } else {
            media = context.getContentResolver().query(uri, projection, null, null, null);
        }

        if (media != null) {
            // moveToFirst returns false on an empty cursor, so an empty result skips straight to
            // close.
            if (media.moveToFirst()) {
                if (media.getCount() > 0) {
                    int columnIndex = -1;

                    switch (type) {
                        case TYPE_PHOTO:
                        case TYPE_VIDEO:
                            columnIndex = media.getColumnIndex(MediaStore.MediaColumns.DATA);
                            break;
                        case TYPE_MUSIC:
                            columnIndex = media.getColumnIndex(MediaStore.Audio.Media.DATA);
                            break;
                        case TYPE_DOCUMENT:
                            columnIndex = media.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                            break;
                        default:
                            break;
                    }

                    // If the DATA column is not in the cursor, an empty list is returned.
                    if (columnIndex < 0) {
                        media.close();
                        return backupMediaList;
                    }

                    String folderPath;
                    do {

                        String filePath = null;
                        try {
                            // If reading a row fails, filePath stays null and that row is skipped.
                            filePath = media.getString(columnIndex);
                        } catch (Exception e) {
                        }

                        folderPath = null;
                        if (!TextUtils.isEmpty(filePath)) {//내부/외부 폴더 구분
                            // pos is the first slash at or after the root's length. For
                            // /storage/emulated/0/DCIM/Camera/a.jpg, the root has 19 characters,
                            // so pos is 19, and the cut at the last slash gives
                            // /storage/emulated/0/DCIM/Camera.
                            int pos = filePath.indexOf("/", INTERNAL_ROOT_PATH.length());
                            int nEndPos = filePath.lastIndexOf("/");
                            // Files under the app's own download path are skipped; otherwise the
                            // folder is normally the path up to its last slash.
                            if (pos > 0) {
                                // UplusBox 폴더는 제외
                                if (filePath.contains(UBStorageDataManager.UB_DEFAULT_DOWNLOAD_PATH))
                                    continue;

                                if (filePath.contains(INTERNAL_ROOT_PATH + "/DCIM")) {
                                    if (nEndPos > 0)
                                        folderPath = filePath.substring(0, nEndPos);
                                    else
                                        folderPath = filePath.substring(0, pos);
                                } else if (filePath.toLowerCase().contains(INTERNAL_DOWNLOAD_PATH.toLowerCase())) {
                                    if (nEndPos > 0)
                                        folderPath = filePath.substring(0, nEndPos);
                                    else
                                        folderPath = filePath.substring(0, pos);
                                } else if (nEndPos > 0) {
                                    folderPath = filePath.substring(0, nEndPos);
                                }
                            }

                            // Fallback when no folder was found: the parent of the file, if the
                            // file exists on disk.
                            if (TextUtils.isEmpty(folderPath)) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    folderPath = file.getParent();
                                }
                            }

                            if (TextUtils.isEmpty(folderPath)) {
                                // Inside this do-while, continue jumps to the moveToNext test, so
                                // skipped rows still advance the cursor.
                                continue;
                            }

                            // checkPathList 안에 이미 있는지 여부
                            boolean checkAdd = false;

                            // 리스트 안의 path 중복 체크
                            boolean isInside = false;
                            // Drops folders already returned by this call.
                            for (String path : backupMediaList) {
                                if (path != null) {
                                    if (folderPath.equals(path)) {
                                        isInside = true;
                                        break;
                                    }
                                }
                            }

                            if (!isInside) {
                                // Drops folders already found for an earlier media type.
                                if (checkPathList != null) {
                                    for (String path : checkPathList) {
                                        if (path != null) {
                                            if (folderPath.equals(path)) {
                                                checkAdd = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (checkAdd) {// true면 이미 리스트안에 중복된 값이 있는것
                                        continue;
                                    }
                                }
                                File dir = new File(folderPath);
                                // Only folders that exist as directories are returned.
                                if (dir.isDirectory() && dir.exists() && folderPath != null && !folderPath.isEmpty()) {
                                    backupMediaList.add(folderPath);
                                }
                            }
                        }
                    } while (media.moveToNext());
                }
            }
            media.close();
        }
        return backupMediaList;
    }

    /**
     * Reports the adapter's folder-change state; false until the adapter exists.
     */
    public boolean isFolderChange() {
        if (mAdapter != null)
            return mAdapter.isFolderChange();
        return false;
    }

    /**
     * Called once the loader has filled the group lists and written preferences.
     */
    public interface OnGetFolderListListener {
        void onBackupFolderListAlarm();
    }

    /**
     * setData and updateData only call the hide method, from their completion callbacks.
     */
    public interface OnLoadingProgressBarAlarm {
        void showLoadingProgressBar();
        void hideLoadingProgressBar();
    }
}
