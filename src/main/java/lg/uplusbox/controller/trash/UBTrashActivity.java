/*
 * Shows the user's cloud trash bin as a paged list and lets the user restore or permanently delete
 * items, either one row at a time or through a check mode with a restore/delete bottom bar.
 * Start-up first requests usage info; its reply shows the trash size and asks for the first list
 * page. Each list reply appends rows and, when a full window of ListInterval rows arrived, asks
 * for the next page. Selection state lives in public static counters and ID lists that this class
 * resets and reads back after adapter calls such as CheckToggle and setSelectAll, and from which
 * it builds the restore and delete requests. All network replies come back through one listener,
 * and a restore or delete reply can end in onRefreshList, which drops the list and repeats the
 * start-up sequence.
 */
package lg.uplusbox.controller.trash;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiUserMeInfosUsageInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsTrashListFolderFileTrashBinInfoSet;

/**
 * Handles clicks on its own header and check controls, and receives row actions from
 * UBTrashListAdapter through onListItemClick.
 */
public class UBTrashActivity extends UBBaseActivity implements View.OnClickListener, UBTrashListAdapter.onTrashItemClickListener {
    private FrameLayout mContentFrame;
    private Context mContext;
    private ListView mListView;
    private ImageButton mBtnGNB;

    private TextView mCheckTitle;
    private TextView mTitleText;
    private TextView mCheckcount;
    private LinearLayout mBtnFunc;
    private ImageButton mBtnCheckModeBack;
    private CheckBox mItemCheck;
    private TextView mEmptyText;
    private LinearLayout mEmptyList;
    private TextView mSizeText;
    private TextView mTrashStorage;
    private UBCommonBottomBarLayout mBottomBtnArea;
    private TextView mAllCheckText;
    private ImageView mImageAllCheck;
    /**
     * The constant TYPE_FOLDER.
     */
    public static final byte TYPE_FOLDER = 1;
    /**
     * The constant TYPE_FILE.
     */
    public static final byte TYPE_FILE = 2;
    /**
     * These counts are static, so every instance of this activity shares them and they keep their
     * values after it finishes; initData is what zeroes the two selected counts.
     */
    public static int mCheckFileCount;
    public static int mCheckFolderCount;
    public static int mTotalItemCount;

    /**
     * Values for getTrashList's third argument: MORE_LOADING always sends the request, while
     * LIST_RELOAD sends it only when the list is still empty.
     */
    public final boolean MORE_LOADING = true;
    public final boolean LIST_RELOAD = false;

    /**
     * IDs of the selected items as strings, passed directly to the restore and delete requests;
     * single-row actions clear them and add only that row's ID.
     */
    public static ArrayList<String> mCheckedFileList = new ArrayList<String>();
    public static ArrayList<String> mCheckedFolderList = new ArrayList<String>();
    /**
     * Byte total of the selection, shown in mTrashStorage when select-all is turned on; this class
     * only ever resets it to zero.
     */
    public static long mCheckedSize = 0;

    /**
     * Check-mode states cycled by the check button: CHECK_NONE goes to CHECK_MODE, CHECK_MODE goes
     * to CHECK_ALL, and CHECK_ALL goes back to CHECK_MODE; back press returns to CHECK_NONE.
     */
    public final byte CHECK_NONE = 0;
    public final byte CHECK_MODE = 1;
    public final byte CHECK_ALL = 2;

    /**
     * Paging window: the first request asks for rows 1 to 300, and each later request asks for the
     * next ListInterval rows after LastRealPos.
     */
    public int FirstStartNo = 1;
    public int FirstEndNo = 300;
    public int SecStartNo = 0;
    public int SecEndNo = 0;
    public int ListInterval = 300;
    /**
     * Number of rows received so far, which is also the next realPos to assign; a non-zero
     * multiple of ListInterval means the last page was full and more may follow.
     */
    public int LastRealPos = 0;

    private boolean isLoading = false;

    /**
     * Holds one of CHECK_NONE, CHECK_MODE or CHECK_ALL.
     */
    private int mCheckModeType = 0;

    private UBTrashListAdapter mTrashListAdapter = null;

    /**
     * When false, the end of a restore or delete reply calls onRefreshList; it is set true when a
     * reply is the first of a folder-and-file pair, so the list is rebuilt only after the second.
     */
    private boolean isNotRefresh = true;

    private Handler mListCheck = new Handler();
    private Runnable mEnableCheck = new Runnable() {
        @Override
        public void run() {
            mItemCheck.setEnabled(true);
        }
    };

    private int mTotalCount = 0;
    private long mTotalStorage = 0;
    /**
     * Placeholder size text, shown when nothing is selected or the trash quota is zero or less.
     */
    private String emptySizeText = "00.00B";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;

        // The layout is set before the base onCreate runs, so its views already exist during that
        // call.
        setContentView(R.layout.ub_cloud_trash);

        super.onCreate(savedInstanceState);

        // Gives the shared title bar a white background and hides its rounded section on this
        // screen.
        final FrameLayout frm = (FrameLayout) findViewById(R.id.title_bar_cloud_layout);
        frm.setBackgroundColor(Color.WHITE);

        LinearLayout trashLayout = (LinearLayout) findViewById(R.id.title_bar_cloud_round_layout);
        trashLayout.setVisibility(View.GONE);

        initLayout();

        // The usage reply hides this spinner, and that same reply starts the first list page.
        showLoadingProgress();

        // Start-up step one: the usage request. Its reply fills the size text and then calls
        // getTrashList.
        addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage(1, mUBMNetworkContentsListener, "C", UBMiHost.API_AUTH_ID, "ALL"));

        // The bar's buttons start enabled only if the static counts already show a selection.
        setBottomBar();
    }

    /**
     * Init layout.
     */
    private void initLayout() {
        mContentFrame = (FrameLayout) findViewById(R.id.trashcontentFrame);
        mBtnGNB = (ImageButton) findViewById(R.id.btn_gnb);
        mCheckTitle = (TextView) findViewById(R.id.check_mode_title);
        mTitleText = (TextView) findViewById(R.id.cloud_title_text);
        mEmptyList = (LinearLayout) findViewById(R.id.empty_list);
        mCheckcount = (TextView) findViewById(R.id.check_mode_count);
        mBtnFunc = (LinearLayout) findViewById(R.id.func_icons);
        mBtnCheckModeBack = (ImageButton) findViewById(R.id.trashCheck_Cancel);
        mItemCheck = (CheckBox) findViewById(R.id.CheckOption);
        mAllCheckText = (TextView) findViewById(R.id.TrashAllCheck);
        mImageAllCheck = (ImageView) findViewById(R.id.ImageCheckOption);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mSizeText = (TextView) findViewById(R.id.sizeText);
        mTrashStorage = (TextView) findViewById(R.id.trash_storage);
        mListView = (ListView) findViewById(R.id.list);

        // Fast scroll helps with long lists built from several 300-row pages.
        mListView.setFastScrollEnabled(true);

        mBtnGNB.setOnClickListener(this);
        mItemCheck.setOnClickListener(this);
        mImageAllCheck.setOnClickListener(this);
        mBtnCheckModeBack.setOnClickListener(this);

        mAllCheckText.setVisibility(View.GONE);

        // Stays disabled until a list reply with rows arrives, so check mode cannot start on an
        // empty or unloaded list.
        mItemCheck.setEnabled(false);

        mBtnFunc.setVisibility(View.GONE);
        UBFontUtils.setGlobalFont(mContext, mContentFrame);
        mTrashStorage.setText(emptySizeText);
        mTitleText.setText(mContext.getResources().getString(R.string.ub_trashbin));
    }

    /**
     * Enables both bottom buttons when at least one folder or file is selected and disables them
     * otherwise; callers run it after each change to the counts.
     */
    private void setEnableBottomBtnChange() {
        if (mCheckFileCount > 0 || mCheckFolderCount > 0) {
            mBottomBtnArea.setButtonEnabledAll(true);
        } else {
            mBottomBtnArea.setButtonEnabledAll(false);
        }
    }

    /**
     * Queues a trash list request for rows FirstStartNo to FirstEndNo; the parameters shadow the
     * fields of the same names. With LIST_RELOAD the call is ignored unless the list is empty, and
     * then it shows the spinner and resets LastRealPos to 0 so row positions restart. With
     * MORE_LOADING it always sends, and shows no spinner.
     */
    private void getTrashList(int FirstStartNo, int FirstEndNo, final boolean More_Loading) {

        if (More_Loading == false) {
            if (mTrashList == null || mTrashList.size() <= 0) {
                showLoadingProgress();
                isLoading = true;
                LastRealPos = 0;

                addUBMNetwork(UBMsContents.getInstance(mContext).getTrashListFolderFile(1, mUBMNetworkContentsListener, FirstStartNo, FirstEndNo, "R", "C"));
            }
        } else {
            isLoading = true;
            addUBMNetwork(UBMsContents.getInstance(mContext).getTrashListFolderFile(1, mUBMNetworkContentsListener, FirstStartNo, FirstEndNo, "R", "C"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gnb:
                finish();
                break;

            case R.id.trashCheck_Cancel:
                // Clears the all-check label before leaving check mode through the same path as
                // the back key.
                mAllCheckText.setText("");
                onBackPressed();
                break;

            case R.id.CheckOption:
            case R.id.ImageCheckOption:
                // The check button and the select-all image share one state machine keyed on
                // mCheckModeType.
                switch (mCheckModeType) {
                    case CHECK_NONE:
                        mCheckModeType = CHECK_MODE;
                        // Entering check mode only shows the checkboxes and the select-all image;
                        // nothing gets selected.
                        initCheckState();
                        setCheckCount(mCheckFolderCount + mCheckFileCount);
                        break;

                    case CHECK_MODE:
                        mCheckModeType = CHECK_ALL;
                        mImageAllCheck.setBackgroundResource(R.drawable.btn_wholecancel_nor);
                        // The adapter does the select-all; the counters and mCheckedSize are read
                        // on the following lines after it returns.
                        mTrashListAdapter.setSelectAll(true);
                        mTrashStorage.setText(UBUtils.byteToQuotaString(mCheckedSize));

                        setCheckCount(mCheckFolderCount + mCheckFileCount);
                        setEnableBottomBtnChange();
                        break;

                    case CHECK_ALL:
                        // initData runs before the adapter deselects, so the counts and ID lists
                        // are zero and the size text shows the placeholder.
                        initData();
                        mCheckModeType = CHECK_MODE;
                        mImageAllCheck.setBackgroundResource(R.drawable.btn_wholecheck_nor);
                        mTrashListAdapter.setSelectAll(false);
                        setCheckCount(mCheckFolderCount + mCheckFileCount);
                        setEnableBottomBtnChange();
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * One listener serves every request this screen sends. The UBMsNetworkResp overload handles
     * trash list pages, and the UBMiNetworkResp overload handles the usage, restore and delete
     * replies.
     */
    private UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);

            UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
            // msg stays empty unless the request itself failed; below, it decides whether paging
            // continues.
            String msg = "";
            boolean isListEnd = false;
            if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                UBMsArrayListDataSet dataSet = (UBMsArrayListDataSet) netDataSet.getDataSet();
                if (dataSet != null) {

                    if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {

                        final ArrayList fileList = dataSet.getList();
                        if (fileList != null) {
                            // A non-empty page sets the size text to the opaque accent color,
                            // hides the empty view and appends the rows.
                            if (fileList.size() > 0) {

                                mSizeText.setTextColor(0xff40a8c9);
                                mTrashStorage.setTextColor(0xff40a8c9);
                                mEmptyList.setVisibility(View.GONE);
                                initTrashList(fileList);
                                mItemCheck.setEnabled(true);
                            } else if (fileList.size() == 0 && LastRealPos == 0) {
                                mItemCheck.setEnabled(false);
                                mEmptyList.setVisibility(View.VISIBLE);
                                mTrashStorage.setText(emptySizeText);
                                mSizeText.setTextColor(0x8040a8c9);
                                mTrashStorage.setTextColor(0x8040a8c9);
                            } else {
                                cancelNetworkHostApi(UBMsHost.Apis.getTrashListFolderFile);
                                isListEnd = true;
                            }
                        } else {
                            UBLog.d(null, "filelist is null ");
                        }
                    } else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                        // An admin notice is only logged; the list is left unchanged.
                        if (dataSet.getNotice() != null) {
                            UBLog.d(null, "dataset.getNotice() :" + dataSet.getNotice().toString());
                        } else {
                            UBLog.d(null, "dataset.getNotice() is null ");
                        }

                    } else {
                        UBToast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UBLog.e(null, "dataset is null ");
                }

            } else {
                // The message is picked by the error's ordinal, so UBNetworkError_MSG needs one
                // entry per UBMNetworkError.Err constant, in the same order.
                msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                UBToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
            hideLoadingProgress();
            isLoading = false;
            if (TextUtils.isEmpty(msg)) {
                // Asks for the next page only after a successful reply whose page filled the
                // window. Example: 300 rows so far gives 300 % 300 == 0, so rows 301 to 600 are
                // requested; 420 rows leaves a remainder and paging stops. LastRealPos != 0 keeps
                // an empty trash from requesting again.
                if (!isListEnd && LastRealPos != 0 && LastRealPos % ListInterval == 0) {
                    getTrashList(LastRealPos + 1, LastRealPos + ListInterval, MORE_LOADING);
                }
            } else {
                // On a transport error, pending list requests are cancelled instead of paging on.
                cancelNetworkHostApi(UBMsHost.Apis.getTrashListFolderFile);
            }
            UBLog.d(null, "현재 마지막 개수 : " + LastRealPos);
        }

        @Override
        public void onUBNetworkContents(UBMiNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);
            UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
            switch (netDataSet.getHostApi()) {
                case getUsersMeInfosUsage: {
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiUserMeInfosUsageDataSet dataSet = (UBMiUserMeInfosUsageDataSet) netDataSet.getDataSet();
                        if (dataSet != null) {
                            if (dataSet.getCode() == UBMiHost.RES_SUCCESS) {

                                UBMiUserMeInfosUsageInfoSet infoSet = dataSet.getTrash();

                                // mTotalCount takes the trash file count; mTotalStorage takes the
                                // quota, which is shown as the trash size.
                                mTotalCount = dataSet.getTrash().getFile();
                                mTotalStorage = infoSet.getQuota();

                                mTrashStorage.setText(UBUtils.byteToQuotaString(mTotalStorage));
                                // A quota of zero or less shows the placeholder instead of the
                                // formatted value.
                                if (mTotalStorage <= 0) {
                                    mTrashStorage.setText(emptySizeText);
                                }

                                // Start-up step two: the first list page. It goes out only if
                                // mTrashList is empty, as it is at start and after onRefreshList.
                                getTrashList(FirstStartNo, FirstEndNo, LIST_RELOAD);
                            }
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        String msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                        Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                    // Hides the spinner for the usage reply whether it succeeded or not.
                    hideLoadingProgress();
                }
                break;

                case setFilesTrashRestore:
                case setFoldersTrashRestore: {
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataSet = netDataSet.getDataSet();
                        if (dataSet != null) {
                            UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                            UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                            if (dataSet.getCode() == UBMiHost.RES_SUCCESS) {

                                // When both counts are set, the bottom bar sent a folder request
                                // and a file request. The first reply to arrive zeroes
                                // mCheckFolderCount and skips the refresh, so the second reply
                                // takes the next branch and refreshes. Example: 2 folders and 3
                                // files give two replies and one refresh.
                                if (mCheckFolderCount > 0 && mCheckFileCount > 0) {
                                    mCheckFolderCount = 0;
                                    isNotRefresh = true;

                                } else if (mCheckFolderCount == 0) {
                                    // The all-restored toast is chosen when the number of selected
                                    // IDs equals mTotalItemCount.
                                    if (mTotalItemCount == mCheckedFolderList.size() + mCheckedFileList.size()) {
                                        UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_restoreAll_success), Toast.LENGTH_SHORT).show();
                                        mItemCheck.setEnabled(false);
                                    } else {
                                        UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_restore_success), Toast.LENGTH_SHORT).show();
                                    }
                                    isNotRefresh = false;
                                } else {
                                    // Only folders were selected, so this single reply completes
                                    // the restore.
                                    UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_restore_success), Toast.LENGTH_SHORT).show();
                                    isNotRefresh = false;
                                }
                            }
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        String msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];

                        Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                    // Runs after every restore reply, success or not, using whatever isNotRefresh
                    // now holds.
                    if (isNotRefresh != true) {
                        UBLog.e(null, "[REFRESH]");
                        onRefreshList();
                    }
                    hideLoadingProgress();
                    // Re-enables the check button after the reply, including after a refresh that
                    // disabled it.
                    mItemCheck.setEnabled(true);
                }
                break;

                case setFilesTrashDelete:
                case setFoldersTrashDelete: {
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataSet = netDataSet.getDataSet();
                        if (dataSet != null) {
                            UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                            UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                            if (dataSet.getCode() == UBMiHost.RES_SUCCESS) {

                                // When both counts are set, a delete of every row sent only one
                                // request (see the bottom bar), so that single reply completes it.
                                // Otherwise two requests were sent, and the first reply only
                                // zeroes mCheckFolderCount, as in the restore case.
                                if (mCheckFolderCount > 0 && mCheckFileCount > 0) {
                                    if (mIsDeleteAll) {
                                        mIsDeleteAll = false;
                                        // The toast and refresh happen only when the selection
                                        // still covers every row; otherwise isNotRefresh keeps its
                                        // earlier value.
                                        if (mTotalItemCount == mCheckedFolderList.size() + mCheckedFileList.size()) {
                                            UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_deleteAll_success), Toast.LENGTH_SHORT).show();
                                            mItemCheck.setEnabled(false);
                                            isNotRefresh = false;
                                        }
                                    } else {
                                        mCheckFolderCount = 0;
                                        isNotRefresh = true;
                                    }
                                } else if (mCheckFolderCount == 0) {
                                    // Files only: everything was deleted when the number of file
                                    // IDs equals mTotalItemCount.
                                    if (mTotalItemCount == mCheckedFileList.size()) {
                                        UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_deleteAll_success), Toast.LENGTH_SHORT).show();
                                        mItemCheck.setEnabled(false);
                                    } else {
                                        UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
                                    }
                                    isNotRefresh = false;
                                } else {
                                    // Folders only: the same all-deleted test, using the folder
                                    // IDs.
                                    if (mTotalItemCount == mCheckedFolderList.size()) {
                                        UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_deleteAll_success), Toast.LENGTH_SHORT).show();
                                        mItemCheck.setEnabled(false);
                                    } else {
                                        UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
                                    }
                                    isNotRefresh = false;
                                }
                            } else if (dataSet.getCode() == UBMiHost.RES_ERROR_SYSTEM) {
                                UBToast.makeText(mContext, getResources().getString(R.string.ERR_CODE_9999), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        String msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];

                        Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                    if (isNotRefresh != true) {
                        UBLog.e(null, "[REFRESH]");
                        onRefreshList();
                    }
                    // Hides the spinner shown before the request after every delete reply.
                    hideLoadingProgress();
                    mItemCheck.setEnabled(true);
                }
                break;

                // Replies for any other API are only logged.
                default: {
                    UBLog.e(null, "not defined apis.");
                }
                break;
            }
        }
    };

    /**
     * Backing rows for the adapter. The adapter is built on this same list, so adding rows here
     * and calling notifyDataSetChanged updates the view.
     */
    private ArrayList<UBMsTrashListFolderFileTrashBinInfoSet> mTrashList = new ArrayList<UBMsTrashListFolderFileTrashBinInfoSet>();

    /**
     * Appends a page of rows and numbers each with realPos, its index across all pages, which
     * leaves LastRealPos at the total row count. The first page builds the adapter; later pages
     * keep counting from LastRealPos. Example: a first page of 300 rows gets positions 0 to 299
     * and LastRealPos 300; a second page of 50 gets 300 to 349 and leaves 350.
     */
    private void initTrashList(final ArrayList<UBMsTrashListFolderFileTrashBinInfoSet> fileLinst) {
        if (mTrashListAdapter == null) {

            int pos = 0;

            for (UBMsTrashListFolderFileTrashBinInfoSet fileinfo : fileLinst) {
                mTrashList.add(fileinfo);
                fileinfo.addFileData(fileinfo);

                fileinfo.setrealPos(pos);
                pos++;

                LastRealPos = pos;
            }

            mTrashListAdapter = new UBTrashListAdapter(mContext, 0, mTrashList);
            mListView.setAdapter(mTrashListAdapter);
            // Registers the activity as the row-click listener, so row actions reach
            // onListItemClick.
            mTrashListAdapter.setOnTrashItemClickListener(this);
        } else {
            int pos = 0;
            if (LastRealPos > 0) {
                pos = LastRealPos;
            }
            for (UBMsTrashListFolderFileTrashBinInfoSet fileinfo : fileLinst) {
                mTrashList.add(fileinfo);
                fileinfo.addFileData(fileinfo);
                fileinfo.setrealPos(pos);
                pos++;

                LastRealPos = pos;

                // The adapter is notified once for each appended row.
                mTrashListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps the header between normal mode (close button and title) and check mode (check title,
     * count and cancel button).
     */
    private void onCheckModeTitle(boolean isVisible) {
        if (isVisible == true) {
            mBtnGNB.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
            mCheckTitle.setVisibility(View.VISIBLE);
            mCheckcount.setVisibility(View.VISIBLE);
            mBtnCheckModeBack.setVisibility(View.VISIBLE);
        } else {
            mBtnGNB.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
            mCheckTitle.setVisibility(View.GONE);
            mCheckcount.setVisibility(View.GONE);
            mBtnCheckModeBack.setVisibility(View.GONE);
        }
    }

    /**
     * Sets check count.
     *
     * @param count the count
     */
    public void setCheckCount(int count) {
        // Shows the selected total as a plain number in the accent color.
        String num = count + "";
        mCheckcount.setText(num);
        mCheckcount.setTextColor(0xff40a8c9);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Set when the delete button covers every row; the delete reply reads and clears it, so that
     * one reply counts as the whole operation.
     */
    private boolean mIsDeleteAll = false;

    @Override
    public void onListItemClick(int action, View convertView, int position, int itemPos, final UBMsTrashListFolderFileTrashBinInfoSet fileBinInfoSet) {
        switch (action) {
            case 2:
            case 3:
                if (mCheckModeType > CHECK_NONE) {
                    mTrashListAdapter.CheckToggle(itemPos);
                    int totalCount = mCheckFileCount + mCheckFolderCount;
                    // After the toggle, the mode and the select-all image follow whether every row
                    // is now selected. Example: with 10 rows, selecting the tenth switches to
                    // CHECK_ALL and the cancel-all image; deselecting one switches back to
                    // CHECK_MODE.
                    if (mTotalItemCount != totalCount) {
                        mImageAllCheck.setBackgroundResource(R.drawable.btn_wholecheck_nor);
                        mCheckModeType = CHECK_MODE;
                    } else {
                        mImageAllCheck.setBackgroundResource(R.drawable.btn_wholecancel_nor);
                        mCheckModeType = CHECK_ALL;
                    }
                    setCheckCount(mCheckFolderCount + mCheckFileCount);
                    // The trash size views stay hidden while rows are being selected.
                    mTrashStorage.setVisibility(View.GONE);
                    mSizeText.setVisibility(View.GONE);
                    mTrashListAdapter.notifyDataSetChanged();
                }
                // Runs for actions 2 and 3 even outside check mode.
                setEnableBottomBtnChange();
                break;

            case 4:
                if (mCheckModeType == CHECK_NONE) {
                    // Single-row actions reuse the shared ID lists, which are cleared and then
                    // hold only this row's ID; the selection counts are not changed here.
                    mCheckedFolderList.clear();
                    mCheckedFileList.clear();
                    // Blocks check mode until the reply re-enables the button.
                    mItemCheck.setEnabled(false);
                    showLoadingProgressWithTouchLock();
                    isLoading = true;
                    // Anything whose getGbn is not TYPE_FOLDER is sent as a file.
                    if (fileBinInfoSet.getGbn() == TYPE_FOLDER) {
                        mCheckedFolderList.add(fileBinInfoSet.getId() + "");

                        addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashRestore(1, mUBMNetworkContentsListener, mCheckedFolderList, "C", UBMiHost.API_AUTH_ID));
                    } else {
                        mCheckedFileList.add(fileBinInfoSet.getId() + "");

                        addUBMNetwork(UBMiContents.getInstance(mContext).setFilesTrashRestore(1, mUBMNetworkContentsListener, mCheckedFileList, "C", UBMiHost.API_AUTH_ID));
                    }
                }
                break;

            case 5:
                if (mCheckModeType == CHECK_NONE) {
                    mCheckedFolderList.clear();
                    mCheckedFileList.clear();
                    mItemCheck.setEnabled(false);
                    showLoadingProgressWithTouchLock();
                    isLoading = true;
                    if (fileBinInfoSet.getGbn() == TYPE_FOLDER) {
                        mCheckedFolderList.add(fileBinInfoSet.getId() + "");

                        // The flag is false, as for a partial selection; only a delete of every
                        // row passes true.
                        addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashDelete(1, mUBMNetworkContentsListener, mCheckedFolderList, false, "C", UBMiHost.API_AUTH_ID));
                    } else {
                        mCheckedFileList.add(fileBinInfoSet.getId() + "");

                        addUBMNetwork(UBMiContents.getInstance(mContext).setFilesTrashDelete(1, mUBMNetworkContentsListener, mCheckedFileList, false, "C", UBMiHost.API_AUTH_ID));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the two-button bar with restore and delete labels; clicks are told apart by the label
     * resource, not the index.
     */
    private void setBottomBar() {
        mBottomBtnArea = new UBCommonBottomBarLayout(mContext, R.id.BottomBar);
        int[] textRes = new int[]{R.string.ub_bottom_restore, R.string.ub_bottom_delete};
        mBottomBtnArea.setButtonLayout(0, textRes, textRes);

        setEnableBottomBtnChange();

        mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
            @Override
            public void onBottomButtonClick(UBCommonBottomBarLayout barLayout, int index, int textRes) {
                switch (textRes) {
                    case R.string.ub_bottom_restore:
                        // Restore sends one request for each non-empty kind, so a mixed selection
                        // gives two replies, which the restore handler pairs through
                        // mCheckFolderCount.
                        showLoadingProgressWithTouchLock();
                        isLoading = true;

                        if (mCheckFolderCount > 0)
                            addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashRestore(
                                    1,
                                    mUBMNetworkContentsListener,
                                    mCheckedFolderList,
                                    "C",
                                    UBMiHost.API_AUTH_ID));
                        if (mCheckFileCount > 0)
                            addUBMNetwork(UBMiContents.getInstance(mContext).setFilesTrashRestore(1, mUBMNetworkContentsListener, mCheckedFileList, "C", UBMiHost.API_AUTH_ID));
                        break;


                    case R.string.ub_bottom_delete:
                        showLoadingProgressWithTouchLock();
                        isLoading = true;

                        // Delete of every row: mIsDeleteAll is set and exactly one request with
                        // the flag true is sent, for the folder IDs if any folders are selected
                        // and for the file IDs otherwise.
                        if (mTotalItemCount == mCheckFileCount + mCheckFolderCount) {
                            mIsDeleteAll = true;

                            if (mCheckedFolderList.size() > 0)
                                addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashDelete(1, mUBMNetworkContentsListener, mCheckedFolderList, true, "C", UBMiHost.API_AUTH_ID));
                            else
                                addUBMNetwork(UBMiContents.getInstance(mContext).setFilesTrashDelete(1, mUBMNetworkContentsListener, mCheckedFileList, true, "C", UBMiHost.API_AUTH_ID));
                        } else {
                            // Partial delete: one request per selected kind, each with the flag
                            // false.
                            if (mCheckFolderCount > 0)
                                addUBMNetwork(UBMiContents.getInstance(mContext).setFoldersTrashDelete(1, mUBMNetworkContentsListener, mCheckedFolderList, false, "C", UBMiHost.API_AUTH_ID));
                            if (mCheckFileCount > 0)
                                addUBMNetwork(UBMiContents.getInstance(mContext).setFilesTrashDelete(1, mUBMNetworkContentsListener, mCheckedFileList, false, "C", UBMiHost.API_AUTH_ID));
                        }
                        break;
                }

            }
        });
    }

    /**
     * Clears the shared selection (both ID lists, both counts and the selected size) and resets
     * the size text to the placeholder; mTotalItemCount is left as it is.
     */
    private void initData() {
        mCheckedFileList.clear();
        mCheckedFolderList.clear();
        mCheckFileCount = 0;
        mCheckFolderCount = 0;
        mCheckedSize = 0;
        mTrashStorage.setText(emptySizeText);
    }

    /**
     * Switches the screen into check mode: adapter checkboxes, check-mode header, visible bottom
     * bar and select-all image, and hidden size views and check button. The adapter null check
     * covers the case where no rows have arrived.
     */
    private void initCheckState() {

        if (mTrashListAdapter != null) {
            mTrashListAdapter.setCheckBoxState(true);
        }
        onCheckModeTitle(true);
        mBottomBtnArea.setVisibility(View.VISIBLE);
        mImageAllCheck.setVisibility(View.VISIBLE);
        mImageAllCheck.setBackgroundResource(R.drawable.btn_wholecheck_nor);
        mTrashStorage.setText(emptySizeText);
        mTrashStorage.setVisibility(View.GONE);
        mSizeText.setVisibility(View.GONE);
        mItemCheck.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // In either check state, back leaves check mode and restores the normal screen; otherwise
        // the activity closes as usual.
        if (mCheckModeType > CHECK_NONE) {
            mCheckModeType = CHECK_NONE;
            initData();
            onCheckModeTitle(false);
            mTrashListAdapter.setCheckBoxState(false);
            mTrashListAdapter.setSelectAll(false);
            mBottomBtnArea.setVisibility(View.GONE);
            mImageAllCheck.setVisibility(View.GONE);
            mItemCheck.setVisibility(View.VISIBLE);
            mItemCheck.setChecked(false);
            setEnableBottomBtnChange();
            mTrashStorage.setVisibility(View.VISIBLE);
            mSizeText.setVisibility(View.VISIBLE);
            // The size text goes back to the quota from the last usage reply, not the selection
            // size.
            mTrashStorage.setText(UBUtils.byteToQuotaString(mTotalStorage));
            if (mTotalStorage <= 0) {
                mTrashStorage.setText(emptySizeText);
            }

            // A multiple of ListInterval asks for the next window; otherwise pending list requests
            // are cancelled. LastRealPos 0 also counts as a multiple and asks for rows 1 to 300.
            if (LastRealPos % ListInterval == 0) {
                getTrashList(LastRealPos + 1, LastRealPos + ListInterval, MORE_LOADING);
            } else {
                cancelNetworkHostApi(UBMsHost.Apis.getTrashListFolderFile);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * force refreshing list
     */
    private void onRefreshList() {
        mItemCheck.setEnabled(false);
        initData();
        if (mCheckModeType > CHECK_NONE) {
            // Leaving check mode through onBackPressed can queue a next-page request, which is
            // cancelled right after because the list is about to be reloaded.
            onBackPressed();
            cancelNetworkHostApi(UBMsHost.Apis.getTrashListFolderFile);
            if (mTrashListAdapter != null) {
                mTrashListAdapter.clear();
                // A null adapter makes the next initTrashList build a new one and number rows from
                // 0.
                mTrashListAdapter = null;
            }
            if (mTrashList != null) {
                // An empty list lets the LIST_RELOAD call in the usage reply pass its empty check.
                mTrashList.clear();
            }
        } else {
            if (mTrashListAdapter != null) {
                mTrashListAdapter.notifyDataSetChanged();
                mTrashListAdapter.clear();
                mTrashListAdapter = null;
            }
            if (mTrashList != null) {
                mTrashList.clear();
            }
        }

        // The same request as onCreate, so the reload follows the start-up path.
        addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosUsage(1, mUBMNetworkContentsListener, "C", UBMiHost.API_AUTH_ID, "ALL"));
    }
}
