/*
 * Lets the user pick a destination folder and then create a folder there, move or copy the
 * selected items into it, or, in upload mode, just hand the chosen folder back. Local storage is
 * browsed through UBStorageDataManager, whose scans come back in readDataFinish. The cloud tree is
 * fetched once, in pages of 300, into a flat list, and each level is then filtered from that list
 * without another request. Work runs in ManageFileAsyncTask; a duplicate reported by it goes
 * through the handler to an overwrite/skip dialog, whose dismissal restarts the task on the items
 * still left. finish() packs the outcome into the result intent.
 */
package lg.uplusbox.controller.storage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.ServiceSend.UBFolderIdDataSet;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBDuplicationComfirmListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBProgressTextListener;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlCopyDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersControlCopyDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Acts as the callback target for the layout (button and list clicks), the storage scanner, the
 * name dialog and the copy/move helpers. Handler.Callback lets background work post UI updates
 * through mHandler.
 */
public class UBFolderFileManagingActivity extends UBCommonBaseActivity implements UBFolderFileManageListener, UBStorageDataManager.UBStorageReadDataFinish, UBDataExchangeListener, UBActionCompleteListener, UBProgressTextListener, UBDuplicationComfirmListener, Handler.Callback {
    /**
     * Extra keys used with the launching intent and the result intent. init reads several of them
     * as string literals, and FILE_TYPE_KEY's value differs from its name, so a rename must keep
     * both readers and writers in step.
     */
    public static final String CHILDREN_FOLDER_ID_LIST_KEY = "CHILDREN_FOLDER_ID_LIST_KEY";
    public static final String CURRENT_PATH = "CURRENT_PATH";
    public static final String EXECUTE_TEXT_KEY = "EXECUTE_TEXT_KEY";
    public static final String EXTRA_POPUP_TITLE = "EXTRA_POPUP_TITLE";
    public static final String FILE_ID_LIST_KEY = "FILE_ID_LIST_KEY";
    /**
     * Source types: FILE_TYPE_STORAGE browses device folders by path, and FILE_TYPE_EXPLORER
     * browses server folders by numeric id.
     */
    public static final int FILE_TYPE_EXPLORER = 1;
    public static final String FILE_TYPE_KEY = "MYMEDIA_TYPE_KEY";
    public static final int FILE_TYPE_STORAGE = 0;
    public static final String FOLDER_ID_LIST_KEY = "FOLDER_ID_LIST_KEY";
    /**
     * Pixel heights returned by getStatusBarSizeOnCreate, chosen by screen density.
     */
    private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
    public static final String LIST_ITEM_CHANGED = "LIST_ITEM_CHANGED";
    private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
    private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
    /**
     * Three separate value sets share the MODE_ prefix. Launch or manage types are NEW_FOLDER 0,
     * MOVE 1, COPY 2, DELETE 3, RENAME 4, UPLOAD 5, CHECK_SIZE_FOR_COPY 6 and DOWNLOAD 7.
     * Overwrite choices are NONE 0, OVERWRITE 1, SKIP 2 and OVERWRITE_RENAME 3. Handler message
     * kinds are UPDATE_PROGRESS_TEXT 0 and SHOW_DUPLICATION_DIALOG 1. Equal numbers compare equal
     * across sets, so compare only within one set.
     */
    public static final int MODE_CHECK_SIZE_FOR_COPY = 6;
    public static final int MODE_COPY = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_DOWNLOAD = 7;
    public static final String MODE_KEY = "MODE_KEY";
    public static final int MODE_MOVE = 1;
    public static final int MODE_NEW_FOLDER = 0;
    public static final int MODE_NONE = 0;
    public static final int MODE_OVERWRITE = 1;
    public static final int MODE_OVERWRITE_RENAME = 3;
    public static final int MODE_RENAME = 4;
    public static final int MODE_SHOW_DUPLICATION_DIALOG = 1;
    public static final int MODE_SKIP = 2;
    public static final int MODE_UPDATE_PROGRESS_TEXT = 0;
    public static final int MODE_UPLOAD = 5;
    /**
     * Result codes set by the manage task and by the storage helpers it calls.
     * onCompletedManagingFile gives SUCCESS, SUCCESS_SKIP, STORAGE_USAGE_INSUFICIENT and the two
     * DUFLICATE codes their own handling, and treats every other code as a generic failure.
     */
    public static final int RESULT_FAIL_ADD_FOLDER_ALREADY_EXIST = 3;
    public static final int RESULT_FAIL_ADD_FOLDER_UNKNOWN = 2;
    public static final int RESULT_FAIL_CONTENTS_EMPTY = 7;
    public static final int RESULT_FAIL_DEST_FOLDER_INFO = 5;
    public static final int RESULT_FAIL_DEST_SAME_AS_SRC_FOLDER = 10;
    public static final int RESULT_FAIL_LOLLIPOP = 19;
    public static final int RESULT_FAIL_NETWORK = 6;
    public static final int RESULT_FAIL_NOT_LOGIN = 8;
    public static final int RESULT_FAIL_RESPONSE = 9;
    public static final int RESULT_FAIL_RESPONSE_UNKNOWN = 14;
    public static final int RESULT_FAIL_SRC_FOLDER_IMPORTED_DEST_FOLDER = 11;
    public static final int RESULT_FAIL_SRC_FOLDER_INFO = 4;
    public static final int RESULT_FAIL_STORAGE_USAGE_INSUFICIENT = 12;
    public static final int RESULT_FAIL_UNKNOWN = 1;
    public static final int RESULT_FILE_DUFLICATE = 16;
    public static final int RESULT_FOLDER_DUFLICATE = 17;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_SUCCESS_SKIP = 18;
    public static final String SELECTED_DATA_TOTAL_FILE_SIZE = "SELECTED_DATA_TOTAL_FILE_SIZE";
    public static final String SOURCE_FOLDER_ID_KEY = "SOURCE_FOLDER_ID_KEY";
    private static final int XHDPI_STATUS_BAR_HEIGHT = 50;
    /**
     * The selection lists arrive through ApplicationPool rather than as plain intent extras,
     * because they hold objects. For storage, each item's toString() is used as a path. For the
     * server, items are UBListItemDataSet.
     */
    private ArrayList<Object> mChildrenArray;
    /**
     * For storage this is an absolute device path. For the server it is a display path starting
     * with the app name, e.g. "AppName/Photos/2020", extended on entry and cut at the last "/" on
     * back.
     */
    private String mCurrentPath;
    /**
     * The manage task removes entries as they finish, so after a duplicate stop only the remaining
     * items are sent again.
     */
    private ArrayList<Object> mFileIdsArray;
    private ArrayList<Object> mFolderIdsArray;
    /**
     * Launch mode from MODE_KEY, or -1 when the extra is missing, in which case execute starts a
     * task with manage type -1.
     */
    private int mLaunchType;
    private int mSourceType;
    /**
     * Decimal form of the caller's source folder id, "0" when absent. It is sent only with a
     * server file move.
     */
    private String mSrcFolderId;
    public String mExecuteText = null;
    /**
     * Total size of the selection, compared against free space before a storage copy.
     */
    public long mSelectedDataTotalFileSize = 0;
    /**
     * Set true by the task once a manage operation starts, and by execute in upload mode. It is
     * reset to false on most failures, and finish() uses it to decide what goes into the result.
     */
    private boolean mIsContentsChanged = false;
    /**
     * MODE_NONE until the user answers the duplicate dialog. It is sent to the server with each
     * copy or move, and MODE_SKIP also silences the success toast.
     */
    private int mOverWriteMode = MODE_NONE;
    private UBFolderFileManageLayout mLayout = null;
    private UBProgressLoadingText mLoadingtext = null;
    private UBStorageDataManager mDataManager = null;
    private int mTotalCount = 0;
    /**
     * Progress counter shown in the loading text. It starts at 1 and is bumped once per copied
     * storage file by onProgressText.
     */
    private int mCurrentCount = 1;
    /**
     * Built when the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs on the UI thread. onDestroy nulls it so that posts from a task still
     * running are dropped.
     */
    private Handler mHandler = new Handler(this);
    /**
     * The one task tracked at a time. Back press and the duplicate dialog's dismissal cancel it
     * before anything replaces it.
     */
    private ManageFileAsyncTask mCurrentManageAsyncTask = null;
    private View mRootView = null;
    private TextView mPopupTitle = null;
    private UBCommonDialogTextType mDuplicationDialog = null;
    private UBMNetworkContentsUIListener mUBMNetworkContentsListener = null;
    /**
     * Breadcrumb stack for server browsing: entry 0 is the root and the last entry is the folder
     * being shown. finish() returns it to the caller when contents changed.
     */
    private ArrayList<UBFolderFileManagingDataSet> mFolderIdMapArray = new ArrayList<>();
    /**
     * The destination folder for server operations. It is usually the same object as the last
     * stack entry, which lets the back handler rewrite it in place.
     */
    private UBFolderFileManagingDataSet mCurrentDataSet = null;
    /**
     * Folder whose children are listed in server mode. After a full tree fetch, requestCompleted
     * renders it.
     */
    private long mCurrentFolderId = 0;
    private ArrayList<UBFolderIdDataSet> mServerFolderMapList = new ArrayList<>();
    /**
     * Flat list of every server folder gathered across all fetched pages. It is cleared when a
     * fetch restarts at page 1, and children and breadcrumbs are both derived from it.
     */
    private ArrayList<UBMsFileMngListFolderInfoSet> mServerFolderMap = new ArrayList<>();
    /**
     * Set during the execute checks when the storage destination needs document-tree access.
     * Nothing in this class sets it back to false.
     */
    private boolean mIsInExtSDCardPath = false;
    /**
     * Decides between RESULT_CANCELED and RESULT_OK in finish().
     */
    private boolean mIsCanceled = false;
    /**
     * Inclusive item range of the next folder-list page. Each full page of 300 moves both ends up
     * by 300: 1..300, then 301..600.
     */
    protected int mFolderMapStartPageNum = 1;
    protected int mFolderMapEndPageNum = 300;
    /**
     * Server root folder id, with -1 meaning it is not known yet and must be requested.
     */
    private long mRootFolderId = 0;

    /**
     * When the permission check fails, finish() still runs its result-building override with the
     * field defaults, before any layout exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!checkPermissionAndSDK()) {
            UBLog.e("", "permission is denied, just return");
            finish();
            return;
        }
        setContentView(R.layout.ub_folder_file_managing_activity);
        // Progress is shown before init so the list stays covered until the first scan or server
        // reply arrives.
        showLoadingProgress();
        init();
    }

    /**
     * While something is loading, back first cancels the in-flight network requests and the task
     * and clears the list. In every case it marks the screen cancelled, so the activity then
     * finishes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (isVisibleLoadingProgress()) {
            removeNetworkAll();
            hideLoadingProgress();
            enableDisableView(this.mRootView, true);
            ManageFileAsyncTask manageFileAsyncTask = this.mCurrentManageAsyncTask;
            if (manageFileAsyncTask != null) {
                manageFileAsyncTask.cancel(true);
                this.mCurrentManageAsyncTask = null;
            }
            UBFolderFileManageLayout layout = this.mLayout;
            if (layout != null) {
                layout.clear();
            }
        }
        this.mIsCanceled = true;
        super.onBackPressed();
    }

    /**
     * Storage scan callback. At the STORAGE_MAIN pseudo-path it builds the top list, which holds
     * the main storage entry found in the scan, renamed, plus a made-up external card entry when
     * the card can be written. At any other path it shows only folders, because only a folder can
     * be a destination.
     */
    @Override
    public void readDataFinish(byte readState, ArrayList<UBCommonFileInfoSet> fileList, boolean finished, String path) {
        UBCommonFileInfoSet mainStorageInfo;
        hideLoadingProgress();
        enableDisableView(this.mRootView, true);
        // The main storage entry is found by exact path match: the public Downloads directory on
        // API 30 and above, the external storage root below that.
        String mainStoragePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() : Environment.getExternalStorageDirectory().toString();
        if (UBStorageDataManager.STORAGE_MAIN.equals(this.mCurrentPath)) {
            Iterator<UBCommonFileInfoSet> it = fileList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    mainStorageInfo = null;
                    break;
                }
                mainStorageInfo = it.next();
                if (mainStoragePath.equals(mainStorageInfo.getFilepath())) {
                    mainStorageInfo.setName(this.mContext.getResources().getString(R.string.storage_main));
                    // Execute is turned off while the storage list is shown, so the list level
                    // itself can't be chosen. onClickedListItem turns it back on.
                    this.mLayout.mExecuteBtn.setEnabled(false);
                    break;
                }
            }
            ArrayList<Object> storageList = new ArrayList<>();
            if (mainStorageInfo != null) {
                storageList.add(mainStorageInfo);
            }
            // The card entry has gbn 1 and an empty path when EXTERNAL_SD_CARD is null.
            if (UBStorageDataManager.checkExternalSDWritable(this.mContext)) {
                UBCommonFileInfoSet externalCardInfo = new UBCommonFileInfoSet();
                String externalCardPath = "";
                if (UBStorageDataManager.EXTERNAL_SD_CARD != null) {
                    externalCardPath = UBStorageDataManager.EXTERNAL_SD_CARD;
                }
                externalCardInfo.setFilepath(externalCardPath);
                externalCardInfo.setGbn(1);
                externalCardInfo.setName(this.mContext.getResources().getString(R.string.ext_card));
                storageList.add(externalCardInfo);
            }
            this.mLayout.setData(storageList);
        } else {
            // The null check matters because onDestroy nulls mLayout while a scan may still report
            // back.
            UBFolderFileManageLayout layout = this.mLayout;
            if (layout != null) {
                ArrayList<Object> folderList = new ArrayList<>();
                Iterator<UBCommonFileInfoSet> it = fileList.iterator();
                while (it.hasNext()) {
                    UBCommonFileInfoSet fileInfo = it.next();
                    if (fileInfo.isFolder()) {
                        folderList.add(fileInfo);
                    }
                }
                layout.setData(folderList);
            }
        }
        // New folder is off at the storage list and inside a card path that isn't writable, and on
        // everywhere else. For example, a current path containing the card path with
        // isWritableExtSDCard() false disables it.
        if (UBStorageDataManager.STORAGE_MAIN.equals(this.mCurrentPath)) {
            this.mLayout.mNewFolderBtn.setEnabled(false);
        } else if (UBStorageDataManager.EXTERNAL_SD_CARD == null || !this.mCurrentPath.contains(UBStorageDataManager.EXTERNAL_SD_CARD) || UBStorageDataManager.isWritableExtSDCard()) {
            this.mLayout.mNewFolderBtn.setEnabled(true);
        } else {
            this.mLayout.mNewFolderBtn.setEnabled(false);
        }
        this.mLayout.updateData();
    }

    /**
     * Reads the launch extras, builds the layout, then starts loading for the source type. For the
     * server it requests either the root id or the first folder-list page. For storage it starts a
     * scan. It ends by setting the execute label for the launch mode.
     */
    @Override
    public void init() {
        String popupTitle;
        this.mRootView = findViewById(R.id.root_view);
        this.mPopupTitle = (TextView) findViewById(R.id.title);
        Intent intent = getIntent();
        if (intent != null) {
            ApplicationPool applicationPool = (ApplicationPool) getApplicationContext();
            this.mFolderIdsArray = (ArrayList) applicationPool.getExtra(FOLDER_ID_LIST_KEY, intent);
            this.mFileIdsArray = (ArrayList) applicationPool.getExtra("FILE_ID_LIST_KEY", intent);
            this.mChildrenArray = (ArrayList) applicationPool.getExtra("CHILDREN_FOLDER_ID_LIST_KEY", intent);
            this.mSelectedDataTotalFileSize = intent.getLongExtra("SELECTED_DATA_TOTAL_FILE_SIZE", 0);
            this.mSourceType = intent.getIntExtra("MYMEDIA_TYPE_KEY", -1);
            this.mCurrentPath = intent.getStringExtra("CURRENT_PATH");
            // A missing or empty path falls back to the app name, which in server mode is also the
            // root's label.
            if (this.mCurrentPath == null || this.mCurrentPath.isEmpty()) {
                this.mCurrentPath = getBaseContext().getResources().getString(R.string.app_name);
            }
            this.mSrcFolderId = String.valueOf(intent.getLongExtra("SOURCE_FOLDER_ID_KEY", 0));
            this.mLaunchType = intent.getIntExtra(MODE_KEY, -1);
            popupTitle = intent.getStringExtra(EXTRA_POPUP_TITLE);
            this.mExecuteText = intent.getStringExtra("EXECUTE_TEXT_KEY");
            // Blanks the execute text on the intent once it has been read.
            intent.putExtra("EXECUTE_TEXT_KEY", "");
        } else {
            popupTitle = null;
        }
        // The layout is bound to the window's decor view and reports button and list clicks back
        // to this activity.
        this.mLayout = new UBFolderFileManageLayout(this, getWindow().getDecorView());
        this.mLayout.setOnClicklistener(this);
        if (popupTitle != null) {
            this.mPopupTitle.setText(popupTitle);
        } else {
            this.mPopupTitle.setText(getString(R.string.change_folder));
        }
        UBFontUtils.setGlobalFont(this, this.mRootView);
        int sourceType = this.mSourceType;
        if (sourceType == FILE_TYPE_EXPLORER) {
            this.mLayout.setCurrentFolder(this.mCurrentPath);
            this.mLayout.handleEmptyView(false);
            // Handles two server replies. A root reply stores the root id, resets the breadcrumb
            // stack and starts the page fetch. A folder-list reply appends the page and either
            // asks for the next page or renders the current folder. On any path that does not
            // return early for a follow-up request, the view is re-enabled at the end.
            this.mUBMNetworkContentsListener = new UBMNetworkContentsUIListener(this) {

                @Override
                public void onUBNetworkContents(UBMsNetworkResp networkResp) {
                    super.onUBNetworkContents(networkResp);
                    UBFolderFileManagingActivity.this.hideLoadingProgress();
                    // Transport success, a data set and a success code are checked in turn. A code
                    // failure toasts the server's message and a transport failure toasts the table
                    // message for that error.
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataSet = networkResp.getDataSet();
                        if (dataSet != null) {
                            if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                                if (networkResp.getHostApi() == UBMsHost.Apis.getFileMngListFolder) {
                                    UBMsArrayListDataSet listDataSet = (UBMsArrayListDataSet) dataSet;
                                    try {
                                        UBFolderFileManagingActivity.this.mServerFolderMap.addAll(listDataSet.getList());
                                        int size = listDataSet.getList().size();
                                        // A full page means there may be more folders to fetch
                                        if (listDataSet.getList() != null && size == 300) {
                                            UBFolderFileManagingActivity.this.showLoadingProgress();
                                            UBFolderFileManagingActivity.this.enableDisableView(UBFolderFileManagingActivity.this.mRootView, false);
                                            // The next window starts right after this page, e.g.
                                            // 1..300 becomes 301..600. The map is not cleared
                                            // because only a start of 1 clears it.
                                            UBFolderFileManagingActivity.this.mFolderMapStartPageNum += 300;
                                            UBFolderFileManagingActivity.this.mFolderMapEndPageNum += 300;
                                            UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                                            activity.getFileMngListFolder(activity.mRootFolderId, UBFolderFileManagingActivity.this.mFolderMapStartPageNum, UBFolderFileManagingActivity.this.mFolderMapEndPageNum);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("mServerFolderMap : ");
                                    sb.append(UBFolderFileManagingActivity.this.mServerFolderMap == null ? "null" : "not null");
                                    UBLog.e("", sb.toString());
                                    // After the last page, the current folder's children are
                                    // rendered. Passing getFileMngListFolder as the API also
                                    // rebuilds the breadcrumbs from the full map.
                                    if (UBFolderFileManagingActivity.this.mServerFolderMap != null && UBFolderFileManagingActivity.this.mServerFolderMap.size() > 0) {
                                        UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                                        activity.requestCompleted(activity.mServerFolderMap, UBFolderFileManagingActivity.this.mCurrentFolderId, networkResp.getHostApi());
                                    } else if (UBFolderFileManagingActivity.this.mServerFolderMap == null) {
                                        UBLog.e("", "서버 폴더 맵 불러오기 실패 mServerFolderMap is null");
                                    }
                                } else if (networkResp.getHostApi() == UBMsHost.Apis.getFileMngFolderRoot) {
                                    // The stack is reset to a single root entry named with the
                                    // current path, and the root id is cached in preferences so
                                    // later launches can skip this request.
                                    UBMsFileMngFolderRootDataSet rootDataSet = (UBMsFileMngFolderRootDataSet) dataSet;
                                    UBFolderFileManagingActivity.this.mRootFolderId = rootDataSet.getFolderId();
                                    UBFolderFileManagingActivity.this.mCurrentDataSet = new UBFolderFileManagingDataSet(UBFolderFileManagingActivity.this.mRootFolderId, UBFolderFileManagingActivity.this.mRootFolderId, UBFolderFileManagingActivity.this.mCurrentPath);
                                    UBFolderFileManagingActivity.this.mFolderIdMapArray.clear();
                                    UBFolderFileManagingActivity.this.mFolderIdMapArray.add(UBFolderFileManagingActivity.this.mCurrentDataSet);
                                    UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                                    activity.mCurrentFolderId = activity.mRootFolderId;
                                    // A root id of -1 means the server gave no usable root. The
                                    // flow toasts and then falls through to re-enable the view.
                                    if (UBFolderFileManagingActivity.this.mRootFolderId != -1) {
                                        UBPrefPhoneShared.setCloudRootFolderID(UBFolderFileManagingActivity.this.mContext, UBFolderFileManagingActivity.this.mRootFolderId);
                                        UBFolderFileManagingActivity activity2 = UBFolderFileManagingActivity.this;
                                        activity2.getFileMngListFolder(activity2.mRootFolderId, UBFolderFileManagingActivity.this.mFolderMapStartPageNum, UBFolderFileManagingActivity.this.mFolderMapEndPageNum);
                                        return;
                                    }
                                    UBToast.makeText(UBFolderFileManagingActivity.this.mContext, "failed getting rootFolderId", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(UBFolderFileManagingActivity.this, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The message is looked up by the error enum's ordinal, so the table order
                        // must match the enum order.
                        Toast.makeText(UBFolderFileManagingActivity.this, UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()], Toast.LENGTH_SHORT).show();
                    }
                    UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                    activity.enableDisableView(activity.mRootView, true);
                }
            };
            // A cached root of -1 means the root must first be asked for, and the reply handler
            // then starts the page fetch.
            this.mRootFolderId = UBPrefPhoneShared.getCloudRootFolderID(this.mContext);
            this.mCurrentFolderId = this.mRootFolderId;
            // Upload mode opens at the caller's folder id. Other modes go back to the root once
            // the root is known.
            if (this.mLaunchType == MODE_UPLOAD && intent != null) {
                this.mCurrentFolderId = intent.getLongExtra("SOURCE_FOLDER_ID_KEY", this.mCurrentFolderId);
            }
            long rootFolderId = this.mRootFolderId;
            if (rootFolderId != -1) {
                if (this.mLaunchType != MODE_UPLOAD) {
                    this.mCurrentFolderId = rootFolderId;
                }
                getFileMngListFolder(this.mRootFolderId, this.mFolderMapStartPageNum, this.mFolderMapEndPageNum);
            } else {
                addUBMNetwork(UBMsContents.getInstance(this.mContext).getFileMngFolderRoot(1, this.mUBMNetworkContentsListener, "C"));
            }
            long currentRootFolderId = this.mRootFolderId;
            // Seeds the stack with a root entry labelled with the current path. When the root had
            // to be requested, the root reply replaces this entry.
            this.mCurrentDataSet = new UBFolderFileManagingDataSet(currentRootFolderId, currentRootFolderId, this.mCurrentPath);
            this.mFolderIdMapArray.add(this.mCurrentDataSet);
        } else if (sourceType == FILE_TYPE_STORAGE) {
            this.mLayout.setCurrentFolder(getFolderName(this.mCurrentPath));
            this.mLayout.setCurrentFullPath(this.mCurrentPath);
            // handleEmptyView(false) is used at top levels and handleEmptyView(true) once a level
            // has been entered, as onClickedListItem shows.
            if (!UBStorageDataManager.isWritableExtSDCard()) {
                this.mLayout.handleEmptyView(false);
            }
            // The scan listener is set before the first scan so that readDataFinish receives it.
            this.mDataManager = new UBStorageDataManager(this, UBStorageDataManager.TYPE_ALL, new View[0]);
            this.mDataManager.setStorageReadFinishListener(this);
            this.mDataManager.setCurrentPath(this.mCurrentPath);
            requestData(this.mCurrentPath);
        }
        int launchType = this.mLaunchType;
        if (launchType == MODE_MOVE) {
            this.mLayout.setExecuteText(getResources().getString(R.string.move));
        } else if (launchType == MODE_COPY) {
            this.mLayout.setExecuteText(getResources().getString(R.string.copy));
        } else if (launchType == MODE_UPLOAD) {
            // MODE_UPLOAD has no cancel button and only returns the chosen folder.
            this.mLayout.mCancelBtn.setVisibility(View.GONE);
            this.mLayout.setExecuteText(getResources().getString(R.string.ok));
            String executeText = this.mExecuteText;
            if (executeText != null && !executeText.isEmpty()) {
                this.mLayout.setExecuteText(this.mExecuteText);
            }
        }
        // A default for when the activity goes away before finish() sets its own result.
        setResult(RESULT_CANCELED);
    }

    /**
     * Runs on the UI thread. what 0 updates the progress count from arg1. what 1 opens the
     * duplicate dialog with arg1 as the result code and obj as the item name, which may be null.
     * Anything else is ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message == null) {
            return true;
        }
        int what = message.what;
        if (what != MODE_UPDATE_PROGRESS_TEXT) {
            if (what == MODE_SHOW_DUPLICATION_DIALOG) {
                fileFolderDuplicationComfirmDialog(message.arg1, (String) message.obj);
            }
        } else if (this.mLoadingtext != null) {
            this.mLoadingtext.setLoadingCount(String.valueOf(message.arg1));
        }
        return true;
    }

    /**
     * Builds the result intent. When contents changed, upload mode returns the chosen folder id
     * and path, server mode returns the breadcrumb stack through ApplicationPool, and storage mode
     * returns the path. The result code depends only on mIsCanceled.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (this.mIsContentsChanged) {
            intent.putExtra(LIST_ITEM_CHANGED, true);
            if (this.mLaunchType == MODE_UPLOAD) {
                // Upload mode reads mCurrentDataSet without a null check, and server setup always
                // assigns it before the user can press execute.
                intent.putExtra("SOURCE_FOLDER_ID_KEY", this.mCurrentDataSet.mFolderId);
                intent.putExtra("CURRENT_PATH", this.mCurrentPath);
            } else if (isExplorerType()) {
                if (this.mFolderIdMapArray.size() > 0) {
                    ((ApplicationPool) getApplicationContext()).putExtra(FOLDER_ID_LIST_KEY, intent, this.mFolderIdMapArray);
                }
            } else {
                intent.putExtra("CURRENT_PATH", this.mCurrentPath);
            }
        } else {
            intent.putExtra(LIST_ITEM_CHANGED, false);
        }
        if (this.mIsCanceled) {
            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Clears the scan thread flag, destroys the layout and nulls the handler, so late callbacks
     * from running work post nothing and skip the layout.
     */
    @Override
    protected void onDestroy() {
        hideLoadingProgress();
        removeNetworkAll();
        UBStorageDataManager dataManager = this.mDataManager;
        if (dataManager != null) {
            dataManager.setThreadRunningFlag(false);
        }
        UBFolderFileManageLayout layout = this.mLayout;
        if (layout != null) {
            layout.destroy();
            this.mLayout = null;
        }
        this.mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClickedExitBtn() {
        this.mIsCanceled = true;
        finish();
    }

    /**
     * Goes up one level. In storage mode the top is the storage list when the card is writable, or
     * internal main storage otherwise; at the top only the list clear happens. In server mode it
     * works only when the stack is deeper than the root.
     */
    @Override
    public void onClickedBackBtn() {
        String folderName;
        UBFolderFileManageLayout layout = this.mLayout;
        if (layout != null) {
            layout.clear();
        }
        int sourceType = this.mSourceType;
        if (sourceType == FILE_TYPE_STORAGE) {
            String topPath = UBStorageDataManager.INTERNAL_MAIN;
            if (UBStorageDataManager.isWritableExtSDCard()) {
                topPath = UBStorageDataManager.STORAGE_MAIN;
            }
            if (!topPath.equals(this.mCurrentPath)) {
                String fullPath = UBStorageDataManager.EXTERNAL_SD_CARD != null ? UBStorageDataManager.EXTERNAL_SD_CARD : "";
                // Leaving the card's root jumps straight to the top level, where the header shows
                // the storage area label with an empty full path.
                if (this.mCurrentPath.equals(fullPath)) {
                    this.mCurrentPath = topPath;
                    requestData(this.mCurrentPath);
                    folderName = this.mContext.getResources().getString(R.string.storage_area);
                    fullPath = "";
                } else {
                    // Cuts at the last "/" of the data manager's path, e.g. "/storage/a/b" becomes
                    // "/storage/a".
                    this.mCurrentPath = this.mDataManager.getCurrentPath().substring(0, this.mDataManager.getCurrentPath().lastIndexOf("/"));
                    requestData(this.mCurrentPath);
                    folderName = getFolderName(this.mCurrentPath);
                    fullPath = this.mCurrentPath;
                }
                // On reaching the top, back is turned off. With a writable card the header is
                // relabelled as the storage area list.
                if (topPath.equals(this.mCurrentPath)) {
                    this.mLayout.handleEmptyView(false);
                    if (UBStorageDataManager.isWritableExtSDCard()) {
                        fullPath = "";
                        folderName = this.mContext.getResources().getString(R.string.storage_area);
                    }
                }
                this.mLayout.setCurrentFolder(folderName);
                this.mLayout.setCurrentFullPath(fullPath);
            }
        } else if (sourceType == FILE_TYPE_EXPLORER && this.mFolderIdMapArray.size() > 1) {
            removeNetworkAll();
            this.mLayout.clear();
            // Removes the second-to-last entry, then copies its id and name into mCurrentDataSet,
            // which is the last entry. With [root, A, B] the result is [root, B-object now holding
            // A], so the stack shrinks by one and its top names the parent.
            ArrayList<UBFolderFileManagingDataSet> folderIdMapArray = this.mFolderIdMapArray;
            UBFolderFileManagingDataSet parentDataSet = folderIdMapArray.get(folderIdMapArray.size() - 2);
            this.mFolderIdMapArray.remove(parentDataSet);
            this.mLayout.setCurrentFolder(parentDataSet.mFolderName);
            String currentPath = this.mCurrentPath;
            this.mCurrentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
            this.mLayout.setCurrentFullPath(this.mCurrentPath);
            UBFolderFileManagingDataSet currentDataSet = this.mCurrentDataSet;
            currentDataSet.mFolderId = parentDataSet.mFolderId;
            currentDataSet.mFolderName = parentDataSet.mFolderName;
            // Re-renders from the cached folder map with no network request.
            requestData(String.valueOf(parentDataSet.mFolderId));
            if (this.mFolderIdMapArray.size() == 1) {
                this.mLayout.handleEmptyView(false);
            }
        }
    }

    /**
     * Opens the name dialog with no default name. The layout supplies the hint.
     */
    @Override
    public void onClickedNewFolderBtn() {
        setTextDialogShow(this, this.mContext.getResources().getString(R.string.new_folder_title), null);
    }

    /**
     * Same effect as the exit button: a cancelled result and the activity closes.
     */
    @Override
    public void onClickedCancelBtn() {
        this.mIsCanceled = true;
        finish();
    }

    /**
     * Checks the destination for the launch mode, then either asks for document-tree access first
     * or starts the manage task. Upload mode skips both and finishes with the current folder.
     * Every blocking check shows its own toast.
     */
    @Override
    public void onClickedExecuteBtn() {
        boolean canExecute;
        int launchType = this.mLaunchType;
        if (launchType == MODE_MOVE) {
            if (isStorageType()) {
                // 1 means the destination is a source item or its parent, and 2 means it lies
                // inside a source item. Only 1 and 2 block a move.
                byte movingState = isAvailableMovingDirectory();
                if (movingState == 1) {
                    UBToast.makeText(getApplicationContext(), R.string.dest_folder_same_as_src_folder, Toast.LENGTH_SHORT).show();
                    canExecute = false;
                } else if (movingState != 2) {
                    canExecute = true;
                } else {
                    UBToast.makeText(getApplicationContext(), R.string.src_folder_imported_dest_folder, Toast.LENGTH_SHORT).show();
                    canExecute = false;
                }
                if (UBStorageDataManager.needToDoFileManagingForL(this.mCurrentPath)) {
                    this.mIsInExtSDCardPath = true;
                }
            } else if (isExplorerType()) {
                // Each selected server folder is rejected when the destination is that folder or
                // its parent, e.g. folder 42 with parent 7 and destination 7. It is also rejected
                // when the folder appears anywhere in the breadcrumb stack, meaning the
                // destination lies inside it. The inner break leaves only the stack scan, so one
                // false value stays false for the rest of the loop.
                ArrayList<Object> folderIds = this.mFolderIdsArray;
                if (folderIds != null && folderIds.size() > 0) {
                    canExecute = true;
                    for (int i = 0; i < this.mFolderIdsArray.size(); i++) {
                        UBListItemDataSet folderItem = (UBListItemDataSet) this.mFolderIdsArray.get(i);
                        if (folderItem.getId() == this.mCurrentDataSet.mFolderId || folderItem.getParentId() == this.mCurrentDataSet.mFolderId) {
                            UBToast.makeText(getApplicationContext(), R.string.dest_folder_same_as_src_folder, Toast.LENGTH_SHORT).show();
                            canExecute = false;
                            break;
                        }
                        for (int j = 0; j < this.mFolderIdMapArray.size(); j++) {
                            if (folderItem.getId() == this.mFolderIdMapArray.get(j).mFolderId) {
                                UBToast.makeText(getApplicationContext(), R.string.src_folder_imported_dest_folder, Toast.LENGTH_SHORT).show();
                                canExecute = false;
                                break;
                            }
                        }
                    }
                } else {
                    canExecute = true;
                }
                // The same two tests run on the selected files.
                ArrayList<Object> fileIds = this.mFileIdsArray;
                if (fileIds != null && fileIds.size() > 0) {
                    for (int i = 0; i < this.mFileIdsArray.size(); i++) {
                        UBListItemDataSet fileItem = (UBListItemDataSet) this.mFileIdsArray.get(i);
                        if (fileItem.getId() == this.mCurrentDataSet.mFolderId || fileItem.getParentId() == this.mCurrentDataSet.mFolderId) {
                            UBToast.makeText(getApplicationContext(), R.string.dest_folder_same_as_src_folder, Toast.LENGTH_SHORT).show();
                            canExecute = false;
                            break;
                        }
                        for (int j = 0; j < this.mFolderIdMapArray.size(); j++) {
                            if (fileItem.getId() == this.mFolderIdMapArray.get(j).mFolderId) {
                                UBToast.makeText(getApplicationContext(), R.string.src_folder_imported_dest_folder, Toast.LENGTH_SHORT).show();
                                canExecute = false;
                                break;
                            }
                        }
                    }
                }
            } else {
                canExecute = true;
            }
        } else if (launchType == MODE_COPY) {
            if (isStorageType()) {
                // Free space at the destination is compared with the selection size. For example,
                // 5,000,000 bytes selected against 4,000,000 usable blocks the copy.
                long usableSpace = UBStorageDataManager.getUsableSpace(getApplicationContext(), this.mCurrentPath);
                StringBuilder sb = new StringBuilder();
                sb.append("srcSize : ");
                sb.append(this.mSelectedDataTotalFileSize);
                sb.append(", freeSize : ");
                sb.append(usableSpace);
                Log.print(this, sb.toString());
                if (this.mSelectedDataTotalFileSize > usableSpace) {
                    UBToast.makeText(getApplicationContext(), R.string.storage_insuficient, Toast.LENGTH_SHORT).show();
                    canExecute = false;
                } else {
                    canExecute = true;
                }
                // The path checks run even after the space check has failed, so more than one
                // toast can appear.
                byte movingState = isAvailableMovingDirectory();
                if (movingState == 1) {
                    UBToast.makeText(getApplicationContext(), R.string.dest_folder_same_as_src_folder, Toast.LENGTH_SHORT).show();
                    canExecute = false;
                } else if (movingState == 2) {
                    UBToast.makeText(getApplicationContext(), R.string.src_folder_imported_dest_folder, Toast.LENGTH_SHORT).show();
                    canExecute = false;
                }
                if (UBStorageDataManager.needToDoFileManagingForL(this.mCurrentPath)) {
                    this.mIsInExtSDCardPath = true;
                }
            } else if (isExplorerType()) {
                // In copy mode only the selected folders are checked. File items are not compared
                // with the destination.
                ArrayList<Object> folderIds = this.mFolderIdsArray;
                if (folderIds != null && folderIds.size() > 0) {
                    canExecute = true;
                    for (int i = 0; i < this.mFolderIdsArray.size(); i++) {
                        UBListItemDataSet folderItem = (UBListItemDataSet) this.mFolderIdsArray.get(i);
                        if (folderItem.getId() == this.mCurrentDataSet.mFolderId || folderItem.getParentId() == this.mCurrentDataSet.mFolderId) {
                            UBToast.makeText(getApplicationContext(), R.string.dest_folder_same_as_src_folder, Toast.LENGTH_SHORT).show();
                            canExecute = false;
                            break;
                        }
                        for (int j = 0; j < this.mFolderIdMapArray.size(); j++) {
                            if (folderItem.getId() == this.mFolderIdMapArray.get(j).mFolderId) {
                                UBToast.makeText(getApplicationContext(), R.string.src_folder_imported_dest_folder, Toast.LENGTH_SHORT).show();
                                canExecute = false;
                                break;
                            }
                        }
                    }
                } else {
                    canExecute = true;
                }
            } else {
                canExecute = true;
            }
        } else if (launchType == MODE_UPLOAD) {
            // Upload never runs a task; it marks the result changed and returns the current folder
            // through finish().
            this.mIsContentsChanged = true;
            finish();
            canExecute = false;
        } else {
            canExecute = true;
        }
        // With no saved tree URI the system folder picker opens, using request code 1340 for copy
        // or 1341 for move. onActivityResult saves the URI and calls this method again, which then
        // passes this check and starts the task.
        if (canExecute && this.mIsInExtSDCardPath && UBPrefPhoneShared.getIntentTreeUri(this.mContext) == null) {
            UBToast.makeText(this, R.string.select_root_in_ext_sdcard, Toast.LENGTH_LONG).show();
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            int currentLaunchType = this.mLaunchType;
            if (currentLaunchType == MODE_COPY) {
                startActivityForResult(intent, 1340);
            } else if (currentLaunchType == MODE_MOVE) {
                startActivityForResult(intent, 1341);
            }
        } else if (canExecute) {
            // Input stays disabled until onCompletedManagingFile or the duplicate flow re-enables
            // it.
            enableDisableView(this.mRootView, false);
            this.mCurrentManageAsyncTask = new ManageFileAsyncTask(this.mLaunchType);
            this.mCurrentManageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onClickedListItem(Object item) {
        // The first step down from the top level turns on back navigation.
        if (this.mLayout.mbackBtn.getVisibility() != View.VISIBLE) {
            this.mLayout.handleEmptyView(true);
        }
        // Storage items move to the item's path and start a new scan. Server items add the name to
        // the display path, push a breadcrumb entry (parent id, id, name) and render that folder's
        // children from the cached map.
        UBCommonFileInfoSet fileInfo = (UBCommonFileInfoSet) item;
        int sourceType = this.mSourceType;
        if (sourceType == FILE_TYPE_STORAGE) {
            UBLog.e("", "filePath :" + fileInfo.getFilepath());
            if (this.mDataManager.getCurrentPath().charAt(this.mDataManager.getCurrentPath().length() - 1) == '/') {
                this.mCurrentPath = fileInfo.getFilepath();
            } else {
                this.mCurrentPath = fileInfo.getFilepath();
            }
            this.mLayout.clear();
            requestData(this.mCurrentPath);
            this.mLayout.setCurrentFolder(getFolderName(this.mCurrentPath));
            this.mLayout.setCurrentFullPath(this.mCurrentPath);
            // Re-enables execute, which the storage list level had turned off.
            this.mLayout.mExecuteBtn.setEnabled(true);
        } else if (sourceType == FILE_TYPE_EXPLORER) {
            removeNetworkAll();
            this.mCurrentPath += File.separator + fileInfo.getName();
            this.mLayout.clear();
            this.mLayout.setCurrentFolder(fileInfo.getName());
            this.mLayout.setCurrentFullPath(this.mCurrentPath);
            this.mCurrentDataSet = new UBFolderFileManagingDataSet(fileInfo.getParentid(), fileInfo.getId(), fileInfo.getName());
            this.mFolderIdMapArray.add(this.mCurrentDataSet);
            // The id is passed as a decimal string and parsed back in requestData.
            requestData(String.valueOf(fileInfo.getId()));
        }
    }

    public void requestData(String pathOrFolderId) {
        showLoadingProgress();
        enableDisableView(this.mRootView, false);
        int sourceType = this.mSourceType;
        if (sourceType != FILE_TYPE_EXPLORER) {
            if (sourceType == FILE_TYPE_STORAGE) {
                this.mDataManager.taskReset();
                this.mLayout.adapterClear();
                if (pathOrFolderId == null) {
                    this.mDataManager.runScanFromRoot();
                } else {
                    this.mDataManager.runScan(pathOrFolderId);
                }
                // mCurrentPath takes the scanner's own current path, which is what the back
                // handler and new-folder paths later build on.
                this.mCurrentPath = this.mDataManager.getCurrentPath();
                return;
            }
            return;
        }
        this.mCurrentFolderId = pathOrFolderId == null ? 0 : Long.valueOf(pathOrFolderId).longValue();
        requestCompleted(this.mServerFolderMap, this.mCurrentFolderId, null);
    }

    /**
     * Returns the text after the last "/": "/a/b" gives "b", "name" gives "name" because
     * lastIndexOf returns -1, and "/a/" gives "".
     */
    private String getFolderName(String path) {
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    /**
     * Called by the name dialog. For storage the name is already a full path; for the server it is
     * the bare name. It starts a new-folder task.
     */
    @Override
    public void onCompletedInputName(String name, int type) {
        enableDisableView(this.mRootView, false);
        this.mCurrentManageAsyncTask = new ManageFileAsyncTask(name, MODE_NEW_FOLDER);
        this.mCurrentManageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Handles a finished task. messages[0] is the text to show, either a folder name or a server
     * message. For a storage new folder messages[1] is the created path; for a server new folder
     * messages[1] is the new id and messages[2] the name. Move and copy close the screen unless a
     * duplicate is pending; a new folder keeps it open and moves into the folder.
     */
    @Override
    public void onCompletedManagingFile(int manageType, int result, String... messages) {
        enableDisableView(this.mRootView, true);
        if (result == RESULT_SUCCESS) {
            if (manageType == MODE_COPY) {
                // Once the user has chosen skip in the duplicate dialog, the completion toast is
                // left out.
                if (this.mOverWriteMode != MODE_SKIP) {
                    UBToast.makeText(this, messages[0] + " " + getText(R.string.completed_copy), Toast.LENGTH_SHORT).show();
                }
            } else if (manageType == MODE_MOVE) {
                if (this.mOverWriteMode != MODE_SKIP) {
                    UBToast.makeText(this, messages[0] + " " + getText(R.string.completed_move), Toast.LENGTH_SHORT).show();
                }
            } else if (manageType == MODE_NEW_FOLDER) {
                UBToast.makeText(this, getString(R.string.make_new_folder_success), Toast.LENGTH_SHORT).show();
            }
            if (manageType == MODE_COPY || manageType == MODE_MOVE || manageType == MODE_NEW_FOLDER) {
                // Other screens listening for this broadcast action can reload their lists.
                sendBroadcast(new Intent("lg.uplusbox.intent.action.UB_NEED_TO_REFRESH_LIST"));
            }
        } else if (result != RESULT_SUCCESS_SKIP) {
            // A storage-full failure shows the server message and keeps mIsContentsChanged as it
            // was. Other failures clear it and show the message or a generic error, while a
            // duplicate code shows nothing because the dialog handles it.
            if (result == RESULT_FAIL_STORAGE_USAGE_INSUFICIENT) {
                if (messages != null && messages.length > 0 && !TextUtils.isEmpty(messages[0])) {
                    UBToast.makeText(this, messages[0], Toast.LENGTH_SHORT).show();
                }
            } else {
                this.mIsContentsChanged = false;
                if (messages == null || messages.length <= 0 || TextUtils.isEmpty(messages[0])) {
                    if (!(result == RESULT_FILE_DUFLICATE || result == RESULT_FOLDER_DUFLICATE)) {
                        UBToast.makeText(this, R.string.vc_err_encoding_etc, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UBToast.makeText(this, messages[0], Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (manageType == MODE_NEW_FOLDER) {
            this.mLayout.clear();
            int sourceType = this.mSourceType;
            if (sourceType == FILE_TYPE_STORAGE) {
                if (messages != null && messages.length > 1) {
                    // The created path becomes the current path, so the screen moves into the new
                    // folder before rescanning.
                    this.mCurrentPath = messages[1];
                    this.mLayout.setCurrentFolder(getFolderName(this.mCurrentPath));
                    this.mLayout.setCurrentFullPath(this.mCurrentPath);
                }
                requestData(this.mCurrentPath);
            } else if (sourceType == FILE_TYPE_EXPLORER) {
                removeNetworkAll();
                // On success the view enters the new folder and the whole tree is fetched again
                // from page 1, so that the new folder is in the map before rendering. Long.valueOf
                // needs messages[1] to be a numeric id.
                if (result == RESULT_SUCCESS) {
                    if (!(messages == null || messages.length <= 2 || messages[1] == null)) {
                        this.mCurrentFolderId = Long.valueOf(messages[1]).longValue();
                        this.mCurrentPath += File.separator + messages[2];
                        this.mLayout.setCurrentFolder(messages[2]);
                        this.mLayout.setCurrentFullPath(this.mCurrentPath);
                    }
                    this.mFolderMapStartPageNum = 1;
                    this.mFolderMapEndPageNum = 300;
                    getFileMngListFolder(this.mRootFolderId, this.mFolderMapStartPageNum, this.mFolderMapEndPageNum);
                }
            }
        } else if (result != RESULT_FILE_DUFLICATE && result != RESULT_FOLDER_DUFLICATE) {
            finish();
        }
        // Dropping the reference lets the next task start cleanly.
        this.mCurrentManageAsyncTask = null;
    }

    /**
     * Builds the new-folder name dialog. An empty entry falls back to the hint. On OK the checks
     * run in this order: empty, more than 255 bytes, a leading dot in storage, an existing name,
     * whitespace only, unsupported characters. Only a name that passes all of them reaches
     * onCompletedInputName.
     */
    public void setTextDialogShow(final Activity activity, final String title, String defaultName) {
        CommonDialogInputType commonDialogInputType = new CommonDialogInputType(activity, title, defaultName, new int[]{R.string.cancel, R.string.ok});
        commonDialogInputType.setUseEditTextDeleteAllButton();
        final EditText editText = commonDialogInputType.getEditText();
        editText.setHint(this.mLayout.createNewFolderName());
        if (defaultName != null) {
            int lastIndexOf = defaultName.lastIndexOf(".");
            if (-1 < lastIndexOf) {
                defaultName.substring(0, lastIndexOf);
            }
        }
        commonDialogInputType.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int buttonId, String inputText) {
                if (buttonId == R.string.ok) {
                    String name = editText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        name = editText.getHint().toString();
                    }
                    // Length is counted in bytes of the platform default charset, so 100
                    // characters that take 3 bytes each (300 bytes) are rejected.
                    int nameByteLength = name != null ? name.getBytes().length : 0;
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(activity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (255 < nameByteLength) {
                        UBToast.makeText(activity, activity.getResources().getString(R.string.folder_or_file_name_over_length), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_STORAGE && name.startsWith(".")) {
                        UBToast.makeText(activity, R.string.folder_create_unavailable_name_for_L, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int errorMessageId;
                    // The existence check uses the untrimmed name, while the name passed on is
                    // trimmed.
                    if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_STORAGE && UBFolderFileManagingActivity.this.mDataManager.isExistsFolder(name)) {
                        errorMessageId = R.string.already_setted_name;
                    } else if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_EXPLORER && UBFolderFileManagingActivity.this.mLayout.isExistsFolder(name)) {
                        errorMessageId = R.string.already_setted_name;
                    } else {
                        errorMessageId = 0;
                    }
                    if (name.trim().length() == 0) {
                        UBToast.makeText(activity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (errorMessageId != 0) {
                        if (errorMessageId == R.string.already_setted_name) {
                            UBUtils.hideInputKeyboard(activity, editText);
                            // A duplicate name closes this dialog and opens
                            // folderDuplicationDialog, whose retry button reopens this dialog.
                            dialogInterface.dismiss();
                            UBFolderFileManagingActivity.this.folderDuplicationDialog();
                        } else {
                            UBToast.makeText(activity, errorMessageId, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    String trimmedName = name.trim();
                    if (!UBUtils.checkUnsupportedChar(trimmedName)) {
                        UBToast.makeText(activity, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (activity != null && activity instanceof UBDataExchangeListener) {
                        if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_STORAGE) {
                            ((UBDataExchangeListener) activity).onCompletedInputName(UBFolderFileManagingActivity.this.mDataManager.getCurrentPath() + File.separator + trimmedName, 0);
                        } else if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_EXPLORER) {
                            ((UBDataExchangeListener) activity).onCompletedInputName(trimmedName, 0);
                        }
                    }
                }
                // Reached on cancel and after a name is accepted. The early returns above keep the
                // dialog open so the user can correct the name.
                UBUtils.hideInputKeyboard(activity, editText);
                dialogInterface.dismiss();
            }
        });
        commonDialogInputType.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UBUtils.hideInputKeyboard(activity, editText);
            }
        });
        commonDialogInputType.show();
        // Opens the keyboard on the edit field, passing a delay argument of 300 to UBUtils.
        UBUtils.showInputKeyboard(activity, editText, 300);
    }

    /**
     * Called from the task's background thread once per copied storage file. synchronized keeps
     * the read and increment of mCurrentCount together. The first call sends 1, the next 2, and so
     * on to the UI thread.
     */
    @Override
    public synchronized void onProgressText() {
        Message message = new Message();
        message.what = MODE_UPDATE_PROGRESS_TEXT;
        int count = this.mCurrentCount;
        this.mCurrentCount = count + 1;
        message.arg1 = count;
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    // Returns 1 if the destination is a source item or its parent, 2 if it lies inside a source item, else 0
    private byte isAvailableMovingDirectory() {
        // Source folders and files are tested as paths. The parent is the text before the last
        // separator, e.g. "/s/a/b" gives "/s/a". When there is no separator, substring throws and
        // the parent stays the full path. With current "/s/a" the answer is 1; with current
        // "/s/a/b/c" the contains test answers 2.
        ArrayList<Object> folderIds = this.mFolderIdsArray;
        if (folderIds != null && folderIds.size() > 0) {
            Iterator<Object> it = this.mFolderIdsArray.iterator();
            while (it.hasNext()) {
                Object folderPath = it.next();
                String parentPath = folderPath.toString();
                try {
                    parentPath = parentPath.substring(0, parentPath.lastIndexOf(File.separator));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("mCurrentPath : ");
                sb.append(this.mCurrentPath);
                sb.append(", path : ");
                sb.append(folderPath);
                sb.append(", parentPath :");
                sb.append(parentPath);
                Log.print(this, sb.toString());
                if (this.mCurrentPath.equals(folderPath) || this.mCurrentPath.equals(parentPath)) {
                    return 1;
                }
                if (this.mCurrentPath.contains(folderPath.toString())) {
                    return 2;
                }
            }
        }
        ArrayList<Object> fileIds = this.mFileIdsArray;
        if (fileIds != null && fileIds.size() > 0) {
            Iterator<Object> it = this.mFileIdsArray.iterator();
            while (it.hasNext()) {
                Object filePath = it.next();
                String parentPath = filePath.toString();
                try {
                    parentPath = parentPath.substring(0, parentPath.lastIndexOf(File.separator));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("mCurrentPath : ");
                sb.append(this.mCurrentPath);
                sb.append(", path : ");
                sb.append(filePath);
                sb.append(", parentPath :");
                sb.append(parentPath);
                Log.print(this, sb.toString());
                if (this.mCurrentPath.equals(filePath) || this.mCurrentPath.equals(parentPath)) {
                    return 1;
                }
                if (this.mCurrentPath.contains(filePath.toString())) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Shows the overwrite/skip dialog for a duplicate. Title and message are chosen by launch mode
     * and by folder or file duplicate. The dialog can't be cancelled, so the user must pick. Any
     * dismissal, including one from setSkipMode, restarts the task with the chosen overwrite mode
     * on the items still listed.
     */
    private void fileFolderDuplicationComfirmDialog(int duplicateType, String name) {
        int titleId;
        int messageId;
        int launchType = this.mLaunchType;
        if (launchType == MODE_MOVE) {
            if (duplicateType == RESULT_FOLDER_DUFLICATE) {
                titleId = R.string.mymedia_copy_folder_duplicate;
                messageId = R.string.mymedia_move_folder_duplicate_dialog_message;
            } else {
                titleId = R.string.mymedia_copy_file_duplicate;
                messageId = R.string.mymedia_move_file_duplicate_dialog_message;
            }
        } else if (launchType == MODE_COPY) {
            if (duplicateType == RESULT_FOLDER_DUFLICATE) {
                titleId = R.string.mymedia_copy_folder_duplicate;
                messageId = R.string.mymedia_copy_folder_duplicate_dialog_message;
            } else {
                titleId = R.string.mymedia_copy_file_duplicate;
                messageId = R.string.mymedia_copy_file_duplicate_dialog_message;
            }
        } else {
            titleId = 0;
            messageId = 0;
        }
        this.mDuplicationDialog = new UBCommonDialogTextType(this, getResources().getString(titleId), new int[]{R.string.common_dialog_button_overwrite, R.string.common_dialog_button_skip});
        this.mDuplicationDialog.addTextView(messageId, R.color.popup_body_text_color, 15, 0);
        this.mDuplicationDialog.setCancelable(false);
        this.mDuplicationDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int buttonId) {
                if (buttonId == R.string.common_dialog_button_overwrite) {
                    UBFolderFileManagingActivity.this.mOverWriteMode = MODE_OVERWRITE;
                } else if (buttonId == R.string.common_dialog_button_skip) {
                    UBFolderFileManagingActivity.this.mOverWriteMode = MODE_SKIP;
                }
                dialogInterface.dismiss();
            }
        });
        this.mDuplicationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                activity.enableDisableView(activity.mRootView, false);
                // The old task is cancelled before a new one with the same launch type replaces
                // it, so only one task is tracked.
                if (UBFolderFileManagingActivity.this.mCurrentManageAsyncTask != null) {
                    UBFolderFileManagingActivity.this.mCurrentManageAsyncTask.cancel(true);
                    UBFolderFileManagingActivity.this.mCurrentManageAsyncTask = null;
                }
                UBFolderFileManagingActivity activity2 = UBFolderFileManagingActivity.this;
                activity2.mCurrentManageAsyncTask = new ManageFileAsyncTask(activity2.mLaunchType);
                UBFolderFileManagingActivity.this.mCurrentManageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                UBFolderFileManagingActivity.this.mDuplicationDialog = null;
            }
        });
        this.mDuplicationDialog.show();
    }

    /**
     * Posts to the handler so the dialog always opens from the UI thread. The name is attached
     * only when one was given.
     */
    @Override
    public void onDuplicatedItem(int resultCode, String... names) {
        Message message = new Message();
        message.what = MODE_SHOW_DUPLICATION_DIALOG;
        message.arg1 = resultCode;
        if (!(names == null || names.length <= 0 || names[0] == null)) {
            message.obj = names[0];
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Returns the current overwrite choice (0, 1 or 2) to the copy and move helpers that receive
     * this activity as a listener.
     */
    @Override
    public int isSelectedSkip() {
        return this.mOverWriteMode;
    }

    /**
     * Sets skip and dismisses the duplicate dialog, which restarts the task. mDuplicationDialog
     * must be showing when this is called, since it is used without a null check.
     */
    @Override
    public void setSkipMode() {
        this.mOverWriteMode = MODE_SKIP;
        this.mDuplicationDialog.dismiss();
    }

    /**
     * Sets the enabled state on the view and, recursively, on every descendant. A root with 2
     * children that have 3 children each makes 9 calls.
     */
    protected void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                enableDisableView(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Runs one manage operation off the UI thread. mResult starts as RESULT_SUCCESS and holds the
     * outcome. mPath is the new folder's path (storage) or name (server), and mNewFolderId is the
     * id the server returns. doInBackground returns the text for the completion toast, or the
     * first duplicate's name.
     */
    private class ManageFileAsyncTask extends AsyncTask<Void, Object, Object> {
        private int mCurrentCount;
        private int mManageType;
        private String mNewFolderId;
        private String mPath;
        private int mResult;

        public ManageFileAsyncTask(int manageType) {
            this.mManageType = -1;
            this.mResult = RESULT_SUCCESS;
            this.mPath = null;
            this.mCurrentCount = 1;
            this.mNewFolderId = null;
            this.mManageType = manageType;
        }

        /**
         * Used only for new-folder tasks, where the path or name is needed.
         */
        public ManageFileAsyncTask(String path, int manageType) {
            this.mManageType = -1;
            this.mResult = RESULT_SUCCESS;
            this.mPath = null;
            this.mCurrentCount = 1;
            this.mNewFolderId = null;
            this.mManageType = manageType;
            this.mPath = path;
        }

        /**
         * Progress is shown before the background work begins.
         */
        @Override
        protected void onPreExecute() {
            UBFolderFileManagingActivity.this.showLoadingProgress();
            if (UBFolderFileManagingActivity.this.mLoadingtext != null) {
                UBFolderFileManagingActivity.this.mLoadingtext.showProgressLoadingText();
            }
            super.onPreExecute();
        }

        /**
         * Storage mode works item by item, folders first and then files, always on index 0. An
         * item is removed only after a result that doesn't stop the loop, so on a duplicate or a
         * document-tree failure the item stays at the front for the retry. Server mode sends every
         * selected folder in one request and every selected file in another.
         */
        @Override
        protected Object doInBackground(Void... params) {
            int sourceType = UBFolderFileManagingActivity.this.mSourceType;
            String resultText = null;
            if (sourceType == FILE_TYPE_STORAGE) {
                try {
                    if (this.mManageType == MODE_NEW_FOLDER) {
                        UBFolderFileManagingActivity.this.mIsContentsChanged = true;
                        // Paths that need document-tree access are created through the saved tree
                        // URI. A missing URI or a failed create gives RESULT_FAIL_LOLLIPOP.
                        if (UBStorageDataManager.needToDoFileManagingForL(mPath)) {
                            if (UBPrefPhoneShared.getIntentTreeUri(UBFolderFileManagingActivity.this.mContext) == null
                                    || !UBStorageDataManager.createFolderForL(UBFolderFileManagingActivity.this.mContext, mPath)) {
                                mResult = RESULT_FAIL_LOLLIPOP;
                            }
                        } else {
                            mResult = UBFolderFileManagingActivity.this.mDataManager.createFolder(mPath);
                        }
                    } else if (this.mManageType == MODE_MOVE) {
                        UBFolderFileManagingActivity.this.mIsContentsChanged = true;
                        if (UBFolderFileManagingActivity.this.mFolderIdsArray != null
                                && UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0) {
                            while (UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0
                                    && UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0) {
                                Object source = UBFolderFileManagingActivity.this.mFolderIdsArray.get(0);
                                // The destination is the current path plus the source's last
                                // segment, e.g. "/s/a/pics" into "/s/b" gives "/s/b/pics".
                                File destFile = new File(UBFolderFileManagingActivity.this.mCurrentPath + File.separator
                                        + UBFolderFileManagingActivity.this.getFolderName(source.toString()));
                                if (UBStorageDataManager.needToDoFileManagingForL(destFile.getAbsolutePath())) {
                                    if (UBPrefPhoneShared.getIntentTreeUri(UBFolderFileManagingActivity.this.mContext) != null) {
                                        DocumentFile documentFile = UBStorageDataManager.getDocumentFile(UBFolderFileManagingActivity.this.mContext,
                                                destFile.getAbsolutePath());
                                        mResult = UBFolderFileManagingActivity.this.mDataManager.moveDirectory(UBFolderFileManagingActivity.this.getApplicationContext(),
                                                new File(source.toString()), destFile, UBFolderFileManagingActivity.this, documentFile);
                                    }
                                } else {
                                    mResult = UBFolderFileManagingActivity.this.mDataManager.moveDirectory(UBFolderFileManagingActivity.this.getApplicationContext(),
                                            new File(source.toString()), destFile, UBFolderFileManagingActivity.this);
                                }
                                if (mResult == RESULT_FILE_DUFLICATE || mResult == RESULT_FOLDER_DUFLICATE) {
                                    return null;
                                }
                                if (mResult == RESULT_FAIL_LOLLIPOP) {
                                    return null;
                                }
                                UBFolderFileManagingActivity.this.mFolderIdsArray.remove(0);
                            }
                            UBFolderFileManagingActivity.this.mFolderIdsArray.clear();
                        }
                        if (UBFolderFileManagingActivity.this.mFileIdsArray != null) {
                            while (UBFolderFileManagingActivity.this.mFileIdsArray.size() > 0
                                    && UBFolderFileManagingActivity.this.mFileIdsArray.size() > 0) {
                                Object source = UBFolderFileManagingActivity.this.mFileIdsArray.get(0);
                                File destFile = new File(UBFolderFileManagingActivity.this.mCurrentPath + File.separator
                                        + UBFolderFileManagingActivity.this.getFolderName(source.toString()));
                                if (UBStorageDataManager.needToDoFileManagingForL(destFile.getAbsolutePath())) {
                                    if (UBPrefPhoneShared.getIntentTreeUri(UBFolderFileManagingActivity.this.mContext) != null) {
                                        DocumentFile documentFile = UBStorageDataManager.getDocumentFile(UBFolderFileManagingActivity.this.mContext,
                                                destFile.getAbsolutePath());
                                        mResult = UBFolderFileManagingActivity.this.mDataManager.moveFile(UBFolderFileManagingActivity.this.getApplicationContext(),
                                                new File(source.toString()), destFile, UBFolderFileManagingActivity.this, documentFile);
                                    }
                                } else {
                                    mResult = UBFolderFileManagingActivity.this.mDataManager.moveFile(UBFolderFileManagingActivity.this.getApplicationContext(),
                                            new File(source.toString()), destFile, UBFolderFileManagingActivity.this);
                                }
                                // The file loop stops on a file duplicate or a document-tree
                                // failure, returning null so that no name is passed to the dialog.
                                if (mResult == RESULT_FILE_DUFLICATE) {
                                    return null;
                                }
                                if (mResult == RESULT_FAIL_LOLLIPOP) {
                                    return null;
                                }
                                UBFolderFileManagingActivity.this.mFileIdsArray.remove(0);
                            }
                        }
                        // The destination folder's name becomes the completion text.
                        resultText = UBFolderFileManagingActivity.this.getFolderName(UBFolderFileManagingActivity.this.mCurrentPath);
                    } else if (this.mManageType == MODE_COPY) {
                        UBFolderFileManagingActivity.this.mIsContentsChanged = true;
                        if (UBFolderFileManagingActivity.this.mFolderIdsArray != null
                                && UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0) {
                            while (UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0
                                    && UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0) {
                                Object source = UBFolderFileManagingActivity.this.mFolderIdsArray.get(0);
                                File destFile = new File(UBFolderFileManagingActivity.this.mCurrentPath + File.separator
                                        + UBFolderFileManagingActivity.this.getFolderName(source.toString()));
                                if (UBStorageDataManager.needToDoFileManagingForL(destFile.getAbsolutePath())) {
                                    if (UBPrefPhoneShared.getIntentTreeUri(UBFolderFileManagingActivity.this.mContext) != null) {
                                        DocumentFile documentFile = UBStorageDataManager.getDocumentFile(UBFolderFileManagingActivity.this.mContext,
                                                destFile.getAbsolutePath());
                                        mResult = UBFolderFileManagingActivity.this.mDataManager.copyDirectory(UBFolderFileManagingActivity.this.getApplicationContext(),
                                                new File(source.toString()), destFile, UBFolderFileManagingActivity.this,
                                                UBFolderFileManagingActivity.this, documentFile);
                                    }
                                } else {
                                    mResult = UBFolderFileManagingActivity.this.mDataManager.copyDirectory(UBFolderFileManagingActivity.this.getApplicationContext(),
                                            new File(source.toString()), destFile, UBFolderFileManagingActivity.this,
                                            UBFolderFileManagingActivity.this);
                                }
                                if (mResult == RESULT_FILE_DUFLICATE || mResult == RESULT_FOLDER_DUFLICATE) {
                                    return null;
                                }
                                if (mResult == RESULT_FAIL_LOLLIPOP) {
                                    return null;
                                }
                                UBFolderFileManagingActivity.this.mFolderIdsArray.remove(0);
                            }
                            UBFolderFileManagingActivity.this.mFolderIdsArray.clear();
                        }
                        if (UBFolderFileManagingActivity.this.mFileIdsArray != null) {
                            while (UBFolderFileManagingActivity.this.mFileIdsArray.size() > 0
                                    && UBFolderFileManagingActivity.this.mFileIdsArray.size() > 0) {
                                Object source = UBFolderFileManagingActivity.this.mFileIdsArray.get(0);
                                File destFile = new File(UBFolderFileManagingActivity.this.mCurrentPath + File.separator
                                        + UBFolderFileManagingActivity.this.getFolderName(source.toString()));
                                if (UBStorageDataManager.needToDoFileManagingForL(destFile.getAbsolutePath())) {
                                    if (UBPrefPhoneShared.getIntentTreeUri(UBFolderFileManagingActivity.this.mContext) != null) {
                                        DocumentFile documentFile = UBStorageDataManager.getDocumentFile(UBFolderFileManagingActivity.this.mContext,
                                                destFile.getAbsolutePath());
                                        mResult = UBFolderFileManagingActivity.this.mDataManager.copyFile(UBFolderFileManagingActivity.this.getApplicationContext(),
                                                new File(source.toString()), destFile, UBFolderFileManagingActivity.this, documentFile);
                                    }
                                } else {
                                    mResult = UBFolderFileManagingActivity.this.mDataManager.copyFile(UBFolderFileManagingActivity.this.getApplicationContext(),
                                            new File(source.toString()), destFile, UBFolderFileManagingActivity.this);
                                }
                                if (mResult == RESULT_FILE_DUFLICATE) {
                                    return null;
                                }
                                if (mResult == RESULT_FAIL_LOLLIPOP) {
                                    return null;
                                }
                                UBFolderFileManagingActivity.this.mFileIdsArray.remove(0);
                                // Each copied file bumps the progress count shown in the loading
                                // text.
                                UBFolderFileManagingActivity.this.onProgressText();
                            }
                        }
                        resultText = UBFolderFileManagingActivity.this.getFolderName(UBFolderFileManagingActivity.this.mCurrentPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mResult = RESULT_FAIL_UNKNOWN;
                }
            } else if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_EXPLORER) {
                int manageType = this.mManageType;
                if (manageType == MODE_NEW_FOLDER) {
                    UBFolderFileManagingActivity.this.mIsContentsChanged = true;
                    // Creates the folder under the destination folder's id with a synchronous
                    // server call. A missing data set or a non-success code counts as a network
                    // failure, keeping the server message as the text. Otherwise the new id is
                    // read from the reply.
                    UBMNetworkResp resp = UBMiContents.getInstance(UBFolderFileManagingActivity.this)
                            .setFolders(2, null, String.valueOf(UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderId), mPath, "C",
                                    UBMiHost.API_AUTH_ID);
                    UBFolderFileManagingActivity.this.addUBMNetwork(resp);
                    if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        if (resp.getDataSet() == null) {
                            mResult = RESULT_FAIL_NETWORK;
                        } else if (resp.getDataSet().getCode() != UBMiHost.RES_SUCCESS) {
                            resultText = resp.getDataSet().getMsg();
                            mResult = RESULT_FAIL_NETWORK;
                        }
                        if (mResult != RESULT_FAIL_NETWORK) {
                            mNewFolderId = ((UBMiFoldersDataSet) resp.getDataSet()).getFolderId();
                        }
                    } else {
                        mResult = RESULT_FAIL_NETWORK;
                        Log.print("", "make new folder failed cause of networkResp : " + resp);
                    }
                } else if (manageType == MODE_COPY || manageType == MODE_MOVE) {
                    UBFolderFileManagingActivity.this.mIsContentsChanged = true;
                    if (UBFolderFileManagingActivity.this.mFolderIdsArray != null
                            && UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0) {
                        // Folder ids are sent as decimal strings together with the current
                        // overwrite mode. Items that are not UBListItemDataSet are left out.
                        ArrayList<String> idList = new ArrayList<>();
                        for (Object item : UBFolderFileManagingActivity.this.mFolderIdsArray) {
                            if (item instanceof UBListItemDataSet) {
                                idList.add(String.valueOf(((UBListItemDataSet) item).getId()));
                            }
                        }
                        UBMiContents contents = UBMiContents.getInstance(UBFolderFileManagingActivity.this);
                        UBMNetworkResp resp;
                        if (this.mManageType == MODE_COPY) {
                            resp = contents.setFoldersControlCopy(2, null, idList,
                                    String.valueOf(UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderId),
                                    UBFolderFileManagingActivity.this.mOverWriteMode, "C", UBMiHost.API_AUTH_ID);
                        } else {
                            resp = contents.setFoldersControlMove(2, null, idList,
                                    String.valueOf(UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderId),
                                    UBFolderFileManagingActivity.this.mOverWriteMode, "C", UBMiHost.API_AUTH_ID);
                        }
                        // A transport failure ends the operation as RESULT_FAIL_NETWORK, with the
                        // lists left as they were.
                        if (resp == null || resp.getError() != UBMNetworkError.Err.SUCCESS) {
                            mResult = RESULT_FAIL_NETWORK;
                            Log.print("", "copy failed cause of networkResp : " + resp);
                            return null;
                        }
                        // The reply is inspected only before the user has chosen. After overwrite
                        // or skip, any reply that isn't a transport failure counts as success.
                        if (UBFolderFileManagingActivity.this.mOverWriteMode == MODE_NONE) {
                            try {
                                UBMiFoldersControlCopyDataSet dataSet = (UBMiFoldersControlCopyDataSet) resp.getDataSet();
                                if (dataSet != null && dataSet.getFolderIds() != null && dataSet.getFolderIds().size() > 0) {
                                    // Keep only the duplicated folders so they can be retried after the user chooses
                                    ArrayList<Long> folderIds = dataSet.getFolderIds();
                                    Iterator<Long> iterator = folderIds.iterator();
                                    String duplicatedName = null;
                                    while (iterator.hasNext()) {
                                        Long duplicatedId = iterator.next();
                                        // Selected folders whose ids are not in the server's
                                        // duplicate list are dropped, and the first remaining name
                                        // is kept for the dialog. For example, selection 10, 11,
                                        // 12 with duplicates [11] leaves [11]. Files are not sent
                                        // in this pass; the retry sends them.
                                        int index = 0;
                                        while (UBFolderFileManagingActivity.this.mFolderIdsArray.size() > 0
                                                && index < UBFolderFileManagingActivity.this.mFolderIdsArray.size()) {
                                            if (UBFolderFileManagingActivity.this.mFolderIdsArray.get(index) instanceof UBListItemDataSet) {
                                                if (((UBListItemDataSet) UBFolderFileManagingActivity.this.mFolderIdsArray.get(index)).getId() != duplicatedId.longValue()
                                                        && !folderIds.contains(((UBListItemDataSet) UBFolderFileManagingActivity.this.mFolderIdsArray.get(index)).getId())) {
                                                    UBFolderFileManagingActivity.this.mFolderIdsArray.remove(index);
                                                    continue;
                                                }
                                                if (duplicatedName == null) {
                                                    duplicatedName = ((UBListItemDataSet) UBFolderFileManagingActivity.this.mFolderIdsArray.get(index)).getName();
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                    mResult = RESULT_FOLDER_DUFLICATE;
                                    return duplicatedName;
                                }
                                // The over-usage code becomes the storage-full result, carrying
                                // the server's message.
                                if (dataSet != null && dataSet.getCode() == UBMiHost.RES_ERROR_COPY_OVER_USAGE) {
                                    mResult = RESULT_FAIL_STORAGE_USAGE_INSUFICIENT;
                                    return dataSet.getMsg();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // After success the folder list is emptied so that a later retry doesn't
                        // send the folders again.
                        resultText = UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderName;
                        UBFolderFileManagingActivity.this.mFolderIdsArray.clear();
                    } else {
                        resultText = null;
                    }
                    if (UBFolderFileManagingActivity.this.mFileIdsArray != null) {
                        ArrayList<String> idList = new ArrayList<>();
                        for (Object item : UBFolderFileManagingActivity.this.mFileIdsArray) {
                            if (item instanceof UBListItemDataSet) {
                                idList.add(String.valueOf(((UBListItemDataSet) item).getId()));
                            }
                        }
                        UBMiContents contents = UBMiContents.getInstance(UBFolderFileManagingActivity.this);
                        UBMNetworkResp resp;
                        if (this.mManageType == MODE_COPY) {
                            resp = contents.setFilesControlCopy(2, null, idList,
                                    String.valueOf(UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderId),
                                    UBFolderFileManagingActivity.this.mOverWriteMode, "C", UBMiHost.API_AUTH_ID);
                        } else {
                            // Only a file move sends the source folder id, taken from the launch
                            // extras.
                            resp = contents.setFilesControlMove(2, null, UBFolderFileManagingActivity.this.mSrcFolderId,
                                    idList, String.valueOf(UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderId),
                                    UBFolderFileManagingActivity.this.mOverWriteMode, "C", UBMiHost.API_AUTH_ID);
                        }
                        if (resp == null || resp.getError() != UBMNetworkError.Err.SUCCESS) {
                            mResult = RESULT_FAIL_NETWORK;
                            Log.print("", "copy failed cause of networkResp : " + resp);
                            return null;
                        }
                        if (UBFolderFileManagingActivity.this.mOverWriteMode == MODE_NONE) {
                            try {
                                UBMiFilesControlCopyDataSet dataSet = (UBMiFilesControlCopyDataSet) resp.getDataSet();
                                if (dataSet != null && dataSet.getFileIds() != null && dataSet.getFileIds().size() > 0) {
                                    // Keep only the duplicated files so they can be retried after the user chooses
                                    ArrayList<Long> fileIds = dataSet.getFileIds();
                                    for (Long duplicatedId : fileIds) {
                                        int index = 0;
                                        while (UBFolderFileManagingActivity.this.mFileIdsArray.size() > 0
                                                && index < UBFolderFileManagingActivity.this.mFileIdsArray.size()) {
                                            if (UBFolderFileManagingActivity.this.mFileIdsArray.get(index) instanceof UBListItemDataSet) {
                                                if (((UBListItemDataSet) UBFolderFileManagingActivity.this.mFileIdsArray.get(index)).getId() != duplicatedId.longValue()
                                                        && !fileIds.contains(((UBListItemDataSet) UBFolderFileManagingActivity.this.mFileIdsArray.get(index)).getId())) {
                                                    UBFolderFileManagingActivity.this.mFileIdsArray.remove(index);
                                                    continue;
                                                }
                                                if (resultText == null) {
                                                    resultText = ((UBListItemDataSet) UBFolderFileManagingActivity.this.mFileIdsArray.get(index)).getName();
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                    mResult = RESULT_FILE_DUFLICATE;
                                    return resultText;
                                }
                                if (dataSet != null && dataSet.getCode() == UBMiHost.RES_ERROR_COPY_OVER_USAGE) {
                                    mResult = RESULT_FAIL_STORAGE_USAGE_INSUFICIENT;
                                    return dataSet.getMsg();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        resultText = UBFolderFileManagingActivity.this.mCurrentDataSet.mFolderName;
                    }
                }
            }
            return resultText;
        }

        /**
         * Hides progress and routes the result. Duplicates go to onDuplicatedItem with the
         * returned name, and everything else goes to onCompletedManagingFile. A server new folder
         * also passes the new id and the name, a storage new folder passes its path, and a task
         * marked cancelled reports RESULT_FAIL_NETWORK.
         */
        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            UBFolderFileManagingActivity.this.hideLoadingProgress();
            if (UBFolderFileManagingActivity.this.mLoadingtext != null) {
                UBFolderFileManagingActivity.this.mLoadingtext.hideProgressLoadingText();
            }
            int result = this.mResult;
            if (result == RESULT_FILE_DUFLICATE || result == RESULT_FOLDER_DUFLICATE) {
                UBFolderFileManagingActivity.this.onDuplicatedItem(this.mResult, (String) obj);
            } else if (this.mManageType == MODE_NEW_FOLDER) {
                if (UBFolderFileManagingActivity.this.mSourceType == FILE_TYPE_EXPLORER) {
                    UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                    int manageType = this.mManageType;
                    if (!isCancelled()) {
                        result = this.mResult;
                    } else {
                        result = RESULT_FAIL_NETWORK;
                    }
                    activity.onCompletedManagingFile(manageType, result, (String) obj, this.mNewFolderId, this.mPath);
                    return;
                }
                UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                int manageType = this.mManageType;
                if (!isCancelled()) {
                    result = this.mResult;
                } else {
                    result = RESULT_FAIL_NETWORK;
                }
                activity.onCompletedManagingFile(manageType, result, (String) obj, this.mPath);
            } else {
                UBFolderFileManagingActivity activity = UBFolderFileManagingActivity.this;
                int manageType = this.mManageType;
                if (!isCancelled()) {
                    result = this.mResult;
                } else {
                    result = RESULT_FAIL_NETWORK;
                }
                activity.onCompletedManagingFile(manageType, result, (String) obj);
            }
        }
    }

    /**
     * Source-type tests used by the execute checks and by finish().
     */
    private boolean isStorageType() {
        return this.mSourceType == FILE_TYPE_STORAGE;
    }

    private boolean isExplorerType() {
        return this.mSourceType == FILE_TYPE_EXPLORER;
    }

    /**
     * One breadcrumb entry: parent id, folder id and display name. The fields are public because
     * the back handler rewrites them in place.
     */
    public class UBFolderFileManagingDataSet {
        public long mFolderId;
        public String mFolderName;
        public long mParentFolderId;

        public UBFolderFileManagingDataSet(long parentFolderId, long folderId, String folderName) {
            this.mParentFolderId = parentFolderId;
            this.mFolderId = folderId;
            this.mFolderName = folderName;
        }
    }

    /**
     * Renders the children of folderId from the flat server map and always returns null. An empty
     * map or an id of -1 only logs. An id that isn't in the map falls back to the root. Exceptions
     * are caught, and the view is re-enabled and progress hidden afterwards in either case.
     */
    public ArrayList<Object> requestCompleted(ArrayList<?> folderList, long folderId, UBMsHost.Apis apis) {
        if (folderList == null || folderList.size() == 0 || folderId == -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("requestCompleted list size error : ");
            sb.append(folderList == null ? "array is null" : "size is zero");
            sb.append(", id : ");
            sb.append(folderId);
            UBLog.e("", sb.toString());
            return null;
        }
        try {
            ArrayList<Object> childFolders = new ArrayList<>();
            ArrayList pathFolders = new ArrayList();
            boolean checkValidFolderId = checkValidFolderId(folderId, folderList);
            UBLog.d("", "requestCompleted selectedId :" + folderId + ", findId:" + checkValidFolderId + ", mRootFolderId:" + this.mRootFolderId);
            if (!checkValidFolderId) {
                folderId = this.mRootFolderId;
            }
            // Children are matched by parent id, so the map's order has no effect on which folders
            // are shown.
            for (int i = 0; i < folderList.size(); i++) {
                UBMsFileMngListFolderInfoSet folderInfo = (UBMsFileMngListFolderInfoSet) folderList.get(i);
                if (folderId == Long.valueOf(folderInfo.getParentId()).longValue()) {
                    childFolders.add(new UBCommonFileInfoSet(folderInfo));
                }
            }
            long pathFolderId = folderId;
            if (apis == UBMsHost.Apis.getFileMngListFolder) {
                // Walk up from the selected folder to the root to rebuild the folder path
                for (int i = 0; i < folderList.size(); i++) {
                    UBMsFileMngListFolderInfoSet folderInfo = (UBMsFileMngListFolderInfoSet) folderList.get(i);
                    // Each match adds that folder to the front and moves on to its parent, and i =
                    // -1 restarts the scan at 0 after the loop's increment. It stops at the root
                    // or when no folder matches. With B under A under the root, selecting B gives
                    // [A, B].
                    if (pathFolderId == folderInfo.getId() && pathFolderId != this.mRootFolderId) {
                        if (pathFolders.size() > 0) {
                            pathFolders.add(0, folderInfo);
                        } else {
                            pathFolders.add(folderInfo);
                        }
                        pathFolderId = folderInfo.getParentId();
                        i = -1;
                    }
                }
                // The display path and the stack are rebuilt from the root entry plus the walked
                // path, e.g. "AppName/A/B". mCurrentDataSet ends up as the deepest entry; it is
                // left unchanged when the walk is empty.
                this.mCurrentPath = getBaseContext().getResources().getString(R.string.app_name);
                UBFolderFileManagingDataSet rootDataSet = this.mFolderIdMapArray.get(0);
                this.mFolderIdMapArray.clear();
                this.mFolderIdMapArray.add(rootDataSet);
                for (int i = 0; i < pathFolders.size(); i++) {
                    this.mCurrentDataSet = new UBFolderFileManagingDataSet(((UBMsFileMngListFolderInfoSet) pathFolders.get(i)).getParentId(), ((UBMsFileMngListFolderInfoSet) pathFolders.get(i)).getId(), ((UBMsFileMngListFolderInfoSet) pathFolders.get(i)).getName());
                    this.mFolderIdMapArray.add(this.mCurrentDataSet);
                    this.mCurrentPath += File.separator + this.mCurrentDataSet.mFolderName;
                    this.mLayout.setCurrentFolder(this.mCurrentDataSet.mFolderName);
                }
                this.mLayout.setCurrentFullPath(this.mCurrentPath);
            }
            if (this.mFolderIdMapArray.size() > 1) {
                this.mLayout.handleEmptyView(true);
            }
            // With no children setData is not called, so the list keeps whatever the caller's
            // clear left.
            if (childFolders.size() > 0) {
                this.mLayout.setData(childFolders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        enableDisableView(this.mRootView, true);
        hideLoadingProgress();
        return null;
    }

    /**
     * Shown when a new folder name already exists. "Input again" reopens the name dialog, and both
     * buttons close this one.
     */
    public void folderDuplicationDialog() {
        UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.input_confirm, new int[]{R.string.cancel, R.string.input_again});
        dialog.addTextView(getResources().getString(R.string.exist_folder_name));
        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int buttonId) {
                if (buttonId == R.string.input_again) {
                    UBFolderFileManagingActivity.this.onClickedNewFolderBtn();
                }
                dialogInterface.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * A start of 1 means a fresh fetch, so the accumulated map is cleared first. Later pages
     * append to it in the listener.
     */
    private void getFileMngListFolder(long folderId, int startNum, int endNum) {
        if (startNum == 1) {
            ArrayList<UBMsFileMngListFolderInfoSet> serverFolderMap = this.mServerFolderMap;
            if (serverFolderMap != null) {
                serverFolderMap.clear();
            }
        }
        addUBMNetwork(UBMsContents.getInstance(this.mContext).getFileMngListFolder(1, this.mUBMNetworkContentsListener, folderId, startNum, endNum, "PASS"));
    }

    /**
     * Linear search of the map for an exact id match.
     */
    private boolean checkValidFolderId(long folderId, ArrayList<?> folderList) {
        for (int i = 0; i < folderList.size(); i++) {
            if (folderId == Long.valueOf(((UBMsFileMngListFolderInfoSet) folderList.get(i)).getId()).longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names the result codes for logs. Codes 16 to 19 fall to the default, "UNKNOWN_RESULT!".
     */
    public String resultToString(int result) {
        switch (result) {
            case RESULT_SUCCESS:
                return "RESULT_SUCCESS";
            case RESULT_FAIL_UNKNOWN:
                return "RESULT_FAIL_UNKNOWN";
            case RESULT_FAIL_ADD_FOLDER_UNKNOWN:
                return "RESULT_FAIL_ADD_FOLDER_UNKNOWN";
            case RESULT_FAIL_ADD_FOLDER_ALREADY_EXIST:
                return "RESULT_FAIL_ADD_FOLDER_ALREADY_EXIST";
            case RESULT_FAIL_SRC_FOLDER_INFO:
                return "RESULT_FAIL_SRC_FOLDER_INFO";
            case RESULT_FAIL_DEST_FOLDER_INFO:
                return "RESULT_FAIL_DEST_FOLDER_INFO";
            case RESULT_FAIL_NETWORK:
                return "RESULT_FAIL_NETWORK";
            case RESULT_FAIL_CONTENTS_EMPTY:
                return "RESULT_FAIL_CONTENTS_EMPTY";
            case RESULT_FAIL_NOT_LOGIN:
                return "RESULT_FAIL_NOT_LOGIN";
            case RESULT_FAIL_RESPONSE:
                return "RESULT_FAIL_RESPONSE";
            case RESULT_FAIL_DEST_SAME_AS_SRC_FOLDER:
                return "RESULT_FAIL_DEST_SAME_AS_SRC_FOLDER";
            case RESULT_FAIL_SRC_FOLDER_IMPORTED_DEST_FOLDER:
                return "RESULT_FAIL_SRC_FOLDER_IMPORTED_DEST_FOLDER";
            case RESULT_FAIL_STORAGE_USAGE_INSUFICIENT:
                return "RESULT_FAIL_STORAGE_USAGE_INSUFICIENT";
            case RESULT_FAIL_RESPONSE_UNKNOWN:
                return "RESULT_FAIL_RESPONSE_UNKNOWN";
            default:
                return "UNKNOWN_RESULT!";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the URI unset, and nothing runs.
        if (resultCode == RESULT_OK) {
            // Both request codes come from the execute button. The picked tree URI is saved as a
            // string and execute runs again, now passing the URI check.
            switch (requestCode) {
                case 1340:
                case 1341:
                    Uri treeUri = intent.getData();
                    UBPrefPhoneShared.setIntentTreeUri(this.mContext, treeUri.toString());
                    onClickedExecuteBtn();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Height in pixels of the default display.
     */
    private int getHeightForMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Maps the density to a fixed status bar height: low 19, medium 25, high 38, and any other
     * density, including values between these, 50.
     */
    private int getStatusBarSizeOnCreate() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            return LOW_DPI_STATUS_BAR_HEIGHT;
        }
        if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            return MEDIUM_DPI_STATUS_BAR_HEIGHT;
        }
        if (densityDpi != DisplayMetrics.DENSITY_HIGH) {
            return XHDPI_STATUS_BAR_HEIGHT;
        }
        return HIGH_DPI_STATUS_BAR_HEIGHT;
    }
}
