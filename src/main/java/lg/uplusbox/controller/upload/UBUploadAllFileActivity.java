package lg.uplusbox.controller.upload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.NewContents;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBBackUpFileCheckPopup;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.NewUploadManager;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UBCurAutoBackupService;
import lg.uplusbox.controller.ServiceSend.UBServerUploadSendInterface;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.fragment.UBBottomBarFragment;
import lg.uplusbox.controller.fragment.UBDirectoryInfoFragment;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.controller.fragment.UBMenuInfoFragment;
import lg.uplusbox.controller.fragment.UBTitleFragment;
import lg.uplusbox.controller.home.UBHomeMainViewPager;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBStorageDataExchangeListener;
import lg.uplusbox.controller.upload.newUpload.UBUploadAlbumFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadAllFileFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadAllFolderFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadArtistFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadBaseFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadMusicFolderFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Listens for pager page changes and for clicks on the tabs and the backup button, exchanges the
 * music file list with the upload fragments through executeDataExchange, and keeps a typed
 * reference to each fragment the pager adapter creates.
 */
public class UBUploadAllFileActivity extends UBCommonBaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, UBStorageDataExchangeListener,
        UBUploadPagerAdapter.OnCompleterGetItemListener {
    public UBUploadAllFileActivity() {
    }
    /**
     * Values of the UB_UPLOAD_TYPE extra, copied into mLaunchType; most branches in the activity
     * check for one of these two.
     */
    public static final int UB_UPLOAD_ALL_FILE = 0;
    public static final int UB_UPLOAD_MUSIC_FILE = 1;
    public static final String UB_UPLOAD_TYPE = "uploadType";
    /**
     * Intent extra read as a byte that gives the starting tab; in music mode a nonzero value also
     * makes an upload ask whether to delete the originals.
     */
    public static final String UB_UPLOAD_SUB_TYPE = "uploadSubType";
    public static final String LAUNCH_MODE_HOME = "LAUNCH_MODE_HOME";

    /**
     * Tab indices compared with mViewPager.getCurrentItem(); music mode uses all three, while
     * all-file mode has only a folder tab (0) and a whole-file tab (1).
     */
    public static final byte TAB_ORDER_FOLDER = 0;
    public static final byte TAB_ORDER_ALBUM = 1;
    public static final byte TAB_ORDER_ARTIST = 2;
    /**
     * Shares index 1 with TAB_ORDER_ALBUM, because in all-file mode the second page holds the
     * whole-file list; the receiver's all-file branch compares with TAB_ORDER_ALBUM and reaches
     * the same page.
     */
    public static final byte TAB_ORDER_ALL_FILE = 1;

    public boolean mIsLaunchFromHome = false;
    public UTBackupDialog mBackupMessageDialog = null;

    /**
     * Updated only in onPageSelected; the receiver reads it to decide which all-file fragment's
     * list size enables the menu (1 is the file list, 0 the folder list).
     */
    private int mCurrentTabIndex = 0;
    /**
     * One view per tab, sized TAB_ORDER_MAX; an entry stays null when no view id named
     * "upload_tab_N" exists, and setSelectedTab skips such entries.
     */
    public View[] mUploadTab = null;
    private UBTitleFragment mTitleFragment = null;
    private UBDirectoryInfoFragment mMoveUpFragment = null;
    private UBMenuInfoFragment mMenuInfoFragment = null;
    /**
     * Fragment references filled by assignLocalFragmentVar as the pager adapter creates pages;
     * they stay null until then, which is why every use is null-checked.
     */
    private UBUploadMusicFolderFragment mFolderFragment = null;
    private UBUploadAlbumFragment mAlbumFragment = null;
    private UBUploadArtistFragment mArtistFragment = null;
    private UBUploadAllFolderFragment mAllFolderFragment = null;
    private UBUploadAllFileFragment mAllFileFragment = null;

    private UBDirectoryInfoFragment mDirectoryInfoFragment = null;
    private UBBottomBarFragment mBottomBarFragment = null;
    private LinearLayout mBottomLayout = null;
    private LinearLayout mMoveUpLayout = null;


    private IntentFilter mIntentFilter = null;
    private IntentFilter mSystemIntentFilter = null;
    private UBBroadcastReceiver mReceiver = null;
    private UBHomeMainViewPager mViewPager = null;
    public UBUploadPagerAdapter mPagerAdapter = null;
    /**
     * Music file list handed over by a fragment through executeDataExchange request 0; while it is
     * null in music mode, onPageSelected pins the pager to page 0.
     */
    private ArrayList<UBListItemDataSet> mDataList = null;
    /**
     * Destination server folder id. It starts from the stored cloud root id and can be replaced by
     * the intent extra, by the root lookup when it is -1, or by the folder picker's result.
     */
    private long mSelectedFolderId = 0L;
    /**
     * Destination name shown in the directory fragment, replaced by a nonblank CURRENT_PATH extra
     * or by the picker's result.
     */
    private String mSelectedFolderName = "U+Box";

    protected String mCurrentFolderName = null;
    private int mLaunchType = 0;
    private int mSubLaunchType = 0;
    /**
     * Keeps registration of mReceiver in step with the lifecycle. initValue registers it and sets
     * this to true, so the first onResume skips registering again and onPause only unregisters
     * once.
     */
    private boolean mIsRegisteredReceiver = false;
    /**
     * While false, executeUploading opens the folder picker and returns instead of uploading, so
     * the upload goes on from onActivityResult.
     */
    private boolean mIsChangedFolder = false;
    /**
     * Copied into each prepared upload entry as mWillBeRemoved; set by the delete-confirm dialog
     * and false otherwise.
     */
    private boolean mWillBeRemoved = false;
    /**
     * Last action handled by mReceiver. onActivityResult collects a selection only when this is
     * the item-manage action, so a picker opened by UB_CHANGE_FOLDER just changes the destination.
     */
    private String mLastIntentAction = null;

    /* 음악백업 */
    LinearLayout mBackupLayout;
    /**
     * Latest music count from NewContents; a backup-button click is ignored while this is zero or
     * less.
     */
    private int mMusicCount;
    private NewContents mNewContents = null;
    public UBBackUpFileCheckPopup mUBBackUpFileCheckPopup;

    /**
     * Passed to every PrepareUploadAsyncTask started here; it sets result code 1 and closes the
     * screen once the upload is handed off, or once preparation finds nothing to send.
     */
    private OnCompletedTaskListener mCompletedTaskListener = new OnCompletedTaskListener() {
        @Override
        public void onCompletedTask() {
            setResult(1);
            finish();
        }
    };

    /**
     * Number of tabs, set by initValue to 2 for all-file mode or 3 for music mode before it sizes
     * mUploadTab and the pager's offscreen limit; being static, the latest value is seen by every
     * instance.
     */
    public static byte TAB_ORDER_MAX = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // for lollipop status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window
                    .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
        }
        // Must come before initValue, which looks up views in this layout.
        setContentView(R.layout.ub_upload_all_file_activity);

        // Order matters: initValue reads the intent and builds the pager, tabs and receiver,
        // initFragment creates fragments from the values it read, and loadFragment places them.
        initValue();
        initFragment();
        loadFragment();
        // Opens on the tab from the sub-type extra (0 by default) and moves the pager there.
        setSelectedTab(mSubLaunchType, true);

        /* 음악백업 */
        mUBBackUpFileCheckPopup = new UBBackUpFileCheckPopup(mContext);
        // Stays shown until NewContents first reports counts, when onNewCount dismisses it.
        mUBBackUpFileCheckPopup.show();
        initNewContents();
        // Registers mBroadcastReceiver for upload-service events; it stays registered until
        // onDestroy.
        uploadBroadcastReceiver();
        // Default result; the upload and backup paths replace it with 1 before finishing.
        this.setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the new-content counts on each resume; the thread-pool executor lets it run
        // alongside other AsyncTasks rather than queue behind them on the default serial executor.
        new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (!mIsRegisteredReceiver) {
            // The same receiver is registered under both filters, and the single unregister in
            // onPause removes both.
            this.registerReceiver(mReceiver, mIntentFilter);
            this.registerReceiver(mReceiver, mSystemIntentFilter);
            mIsRegisteredReceiver = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsRegisteredReceiver) {
            // Only mReceiver is dropped while paused; mBroadcastReceiver keeps receiving
            // upload-service events until onDestroy.
            this.unregisterReceiver(mReceiver);
            mIsRegisteredReceiver = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.isFinishing()) {
            return;
        }
        // Only on the first page does back first walk up the fragment's folder tree; on any other
        // page it closes the activity at once.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            if (mPagerAdapter != null) {
                UBListFragment frgm = (UBListFragment) mPagerAdapter.getItem(mViewPager
                        .getCurrentItem());
                if (frgm != null) {
                    // At the root level back falls through to the activity, which closes it;
                    // deeper, the fragment moves up one folder.
                    if (frgm.isRootDepth()) {
                        super.onBackPressed();
                    } else {
                        frgm.onBackPressed();
                    }

                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUBBackUpFileCheckPopup != null) mUBBackUpFileCheckPopup
                .dismiss();
        // Balances the registration made in uploadBroadcastReceiver during onCreate.
        this.unregisterReceiver(mBroadcastReceiver);
        if (mDataList != null) {
            mDataList.clear();
        }
        if (mPagerAdapter != null) {
            // Lets the adapter release its pages once the activity is gone.
            mPagerAdapter.destroy();
        }
    }

    private void initValue() {
        Intent intent = getIntent();
        if (intent != null) {
            mLaunchType = intent.getIntExtra(UB_UPLOAD_TYPE, UB_UPLOAD_ALL_FILE);
            // Read as a byte to match how the extra is sent; it becomes the starting tab.
            mSubLaunchType = intent.getByteExtra(UB_UPLOAD_SUB_TYPE,
                    (byte) 0);
            mIsLaunchFromHome = intent.getBooleanExtra(LAUNCH_MODE_HOME, false);
            mSelectedFolderId = UBPrefPhoneShared.getCloudRootFolderID(this);
            // The stored cloud root id is the default, so an intent without SOURCE_FOLDER_ID_KEY
            // uploads to the root.
            mSelectedFolderId = intent.getLongExtra("SOURCE_FOLDER_ID_KEY",
                    mSelectedFolderId);
            String path = intent.getStringExtra("CURRENT_PATH");
            if (path != null && !path.isEmpty()) {
                mSelectedFolderName = path;
            }
        }

        /* 음악백업 */
        mBackupLayout = (LinearLayout) findViewById(R.id.backup_layout);
        mBackupLayout.setOnClickListener(this);
        mBackupLayout.setClickable(false);

        // All-file mode shows two tabs: the second is relabeled, the third and its separator are
        // hidden, and so is the backup button. Any exception from a missing view is swallowed so
        // setup goes on.
        if (mLaunchType== UB_UPLOAD_ALL_FILE) {
            TAB_ORDER_MAX = 2;
            try{
                TextView tv = (TextView) findViewById(R.id.upload_tab_2_text);
                tv.setText("전체");
                View vv = findViewById(R.id.upload_tab_2_separator);
                vv.setVisibility(View.GONE);
                View v = findViewById(R.id.upload_tab_3);
                v.setVisibility(View.GONE);
                /* 음악백업 */
                mBackupLayout.setVisibility(View.GONE);
            }catch (Exception e){}
        }
        else if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {
            /* 음악백업 */
            mBackupLayout.setVisibility(View.VISIBLE);
            // Music mode keeps all three tabs and shows the backup button.
            TAB_ORDER_MAX = 3;

        }

        mViewPager = (UBHomeMainViewPager) findViewById(R.id.upload_view_pager);
        mPagerAdapter = new UBUploadPagerAdapter(
                this, getSupportFragmentManager(), mLaunchType);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of TAB_ORDER_MAX - 1 keeps every page's fragment alive (1 for two tabs, 2 for
        // three), so the fragment references stay valid when switching tabs.
        mViewPager.setOffscreenPageLimit(TAB_ORDER_MAX - 1);
        mViewPager.setOnPageChangeListener(this);
        if (mLaunchType== UB_UPLOAD_ALL_FILE) {

        } else if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {
            // Music mode cannot be swiped until executeDataExchange request 0 delivers the file
            // list and turns paging back on.
            mViewPager.setPagingEnabled(false);
        }
        // Tab views are found by name, "upload_tab_1" to "upload_tab_N". Each gets its zero-based
        // index as a string tag, which onClick reads back to move the pager.
        mUploadTab = new View[TAB_ORDER_MAX];
        for (int i = 0; i < mUploadTab.length; i++) {
            int id = getResources().getIdentifier("upload_tab_" + (i + 1), "id",
                    getPackageName());
            if (id == 0) {
                UBLog.e("", "assign failed resource id i:" + i);
                mUploadTab[i] = null;
            } else {
                mUploadTab[i] = findViewById(id);
                mUploadTab[i].setTag(String.valueOf(i));
                mUploadTab[i].setOnClickListener(this);
                if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {
                    // Music tabs ignore taps until the file list arrives; executeDataExchange
                    // makes them clickable.
                    mUploadTab[i].setClickable(false);
                }
            }
        }

        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_bar_area);
        mBottomLayout.setVisibility(View.VISIBLE);

        mMoveUpLayout = (LinearLayout) findViewById(R.id.move_up_area);
        // A stored root id of -1 means the root is unknown, so the server is asked for it. On
        // success the id is written both to the field and to preferences, so later launches skip
        // the lookup.
        if (mSelectedFolderId == -1L) {
            UBMsContents contents = UBMsContents.getInstance(this);
            contents.getFileMngFolderRoot(1,
                    new UBMNetworkContentsListener() {
                        @Override
                        public void onUBNetworkContents(UBMsNetworkResp obj) {
                            super.onUBNetworkContents(obj);
                            // Any transport error is reported by looking up its message by the
                            // error enum's ordinal; a server response with another code shows the
                            // server's own message.
                            if (obj.getError() == UBMNetworkError.Err.SUCCESS) {
                                UBMNetworkDataSet ds = obj.getDataSet();
                                if (ds != null) {
                                    switch (ds.getCode()) {
                                        case UBMsHost.RES_SUCCESS:
                                            long rootFolderId = ((UBMsFileMngFolderRootDataSet)ds).getFolderId();
                                            // A reply that still carries -1 leaves
                                            // mSelectedFolderId at -1 and only shows a toast.
                                            if (rootFolderId != -1L) {
                                                mSelectedFolderId = rootFolderId;
                                                UBPrefPhoneShared.setCloudRootFolderID(UBUploadAllFileActivity.this, rootFolderId);
                                            } else {
                                                Toast.makeText(
                                                        UBUploadAllFileActivity.this,
                                                        "failed getting rootFolderId",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        default:
                                            Toast.makeText(UBUploadAllFileActivity.this,
                                                    ds.getMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            } else {
                                String msg = UBMNetworkError.UBNetworkError_MSG[obj.getError()
                                        .ordinal()];
                                Toast.makeText(UBUploadAllFileActivity.this, msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, "C");
        }
        // Mount and eject broadcasts carry a file: URI as data, so the filter needs the file
        // scheme or these actions would not match.
        mSystemIntentFilter = new IntentFilter();
        mSystemIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mSystemIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mSystemIntentFilter.addDataScheme("file");

        // Actions sent by the list, menu and bottom-bar fragments to keep this activity's header,
        // menu and bottom bar in step with the current selection.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("lg.uplusbox.intent.action.DIRECTORY_CHANGED");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CREATE_FOLDER");
        mIntentFilter.addAction("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CHANGE_FOLDER");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE");
        mIntentFilter.addAction("lg.uplusbox.intent.action.UB_SELECT_ITEM_SHOW_PROGRESS");

        mReceiver = new UBBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent == null) return;

                // All handling is skipped unless mIsAcceptedPermission is true.
                if(mIsAcceptedPermission) {
                    // Stored before the dispatch below so onActivityResult can tell which request
                    // opened the folder picker.
                    mLastIntentAction = intent.getAction();
                    if (mLastIntentAction.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                        if (mFolderFragment != null) {
                            mFolderFragment.setExternalSDCardDirectory();
                        }
                    } else if (mLastIntentAction.equals(Intent.ACTION_MEDIA_EJECT)) {
                        // On eject the media scanner is asked to rescan the SD card path before
                        // the folder fragment re-reads its storage list.
                        if (mFolderFragment != null
                                && UBStorageDataManager.EXTERNAL_SD_CARD != null) {
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(
                                            UBStorageDataManager.EXTERNAL_SD_CARD))));

                            mFolderFragment.setExternalSDCardDirectory();
                        }

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.SELECT_MODE_CHANGED")) {
                        // Missing extras default to 0, which counts as nothing selected and
                        // disables the bottom bar.
                        byte modeValue = intent.getByteExtra("ub_select_mode_value",
                                (byte) 0);
                        int folderCount = intent.getIntExtra(
                                "ub_select_mode_folders_count", 0);
                        int fileCount = intent.getIntExtra(
                                "ub_select_mode_files_count", 0);

                        mMenuInfoFragment.onSelectModeChanged(modeValue);
                        mTitleFragment.onSelectModeChanged(modeValue);
                        mTitleFragment.onTextChanged(folderCount, fileCount);

                        if (fileCount == 0 && folderCount == 0) {
                            mBottomBarFragment.setEnableDisableLayout(false);
                        } else {
                            mBottomBarFragment.setEnableDisableLayout(true);
                        }

                        // The mode is forwarded only to the fragment on the current page. Page
                        // indices map to folder/album/artist in music mode and to
                        // folder/whole-file in all-file mode.
                        if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {

                            if (mViewPager.getCurrentItem() == TAB_ORDER_FOLDER ) {
                                if (mFolderFragment != null) {
                                    mFolderFragment.onSelectModeChanged(modeValue);
                                }
                            } else if (mViewPager.getCurrentItem() == TAB_ORDER_ALBUM ) {
                                if (mAlbumFragment != null) {
                                    mAlbumFragment.onSelectModeChanged(modeValue);
                                }
                            } else if (mViewPager.getCurrentItem() == TAB_ORDER_ARTIST ) {
                                if (mArtistFragment != null) {
                                    mArtistFragment.onSelectModeChanged(modeValue);
                                }
                            }

                        } else if (mLaunchType== UB_UPLOAD_ALL_FILE) {
                            if (mViewPager.getCurrentItem() ==  TAB_ORDER_FOLDER) {
                                if (mAllFolderFragment != null) {
                                    mAllFolderFragment.onSelectModeChanged(modeValue);
                                }
                            } else if (mViewPager.getCurrentItem() == TAB_ORDER_ALBUM) {
                                if (mAllFileFragment != null) {
                                    mAllFileFragment.onSelectModeChanged(modeValue);
                                }
                            }
                        }

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED")) {
                        byte modeValue = intent.getByteExtra("ub_select_mode_value",
                                (byte) 0);
                        int folderCount = intent.getIntExtra(
                                "ub_select_mode_folders_count", 0);
                        int fileCount = intent.getIntExtra(
                                "ub_select_mode_files_count", 0);
                        // A total size of -1 means none was sent. In that case the bottom bar
                        // keeps its previous size while something is selected, and resets to 0
                        // when nothing is.
                        long fileSize = intent.getLongExtra(
                                "ub_select_mode_files_total_size", -1L);
                        try {
                            // The menu is enabled only if the current all-file tab's list has
                            // entries; any exception while reading the list is caught so the
                            // counts below still update.
                            if (mCurrentTabIndex == 1) {
                                if (mAllFileFragment != null) {
                                    if (mAllFileFragment.getExplorerListView().size() > 0) {
                                        mMenuInfoFragment.enableDisableView(true);
                                    } else {
                                        mMenuInfoFragment.enableDisableView(false);
                                    }
                                }
                            } else if (mCurrentTabIndex == 0) {
                                if (mAllFolderFragment != null) {
                                    if (mAllFolderFragment.getExplorerListView().size() > 0) {
                                        mMenuInfoFragment.enableDisableView(true);
                                    } else {
                                        mMenuInfoFragment.enableDisableView(false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mTitleFragment.onTextChanged(folderCount, fileCount);
                        mMenuInfoFragment.onSelectModeChanged(modeValue);

                        // Example: 0 folders, 3 files and a size of 2048 enable the upload layout
                        // and show 2048; 0 and 0 disable it and show 0 whatever size was sent.
                        if (fileCount == 0 && folderCount == 0) {
                            mBottomBarFragment.setEnableDisableUploadLayout(false);
                            mBottomBarFragment.setUploadFileSize(0L);
                        } else {
                            mBottomBarFragment.setEnableDisableUploadLayout(true);
                            if (fileSize != -1L)
                                mBottomBarFragment.setUploadFileSize(fileSize);
                        }

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED")) {
                        long fileSize = intent.getLongExtra(
                                "ub_select_mode_files_total_size", -1L);

                        // A size-only update is applied when the bottom bar exists and a real size
                        // (not -1) was sent.
                        if (mBottomBarFragment != null && fileSize != -1L) {
                            mBottomBarFragment.setUploadFileSize(fileSize);
                        }

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_SELECT_ITEM_SHOW_PROGRESS")) {
                        if (mBottomBarFragment != null) {
                            mBottomBarFragment.showLoadingProgress();
                        }

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_CHANGE_FOLDER")) {
                        // Opens the picker only to change the destination; since mLastIntentAction
                        // is now this action, onActivityResult updates the folder without
                        // uploading.
                        startFolderManagingActivity();
                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_ITEM_MANAGE")) {
                        int action = intent.getIntExtra("ub_item_manage_type", -1);

                        // Type 0 requests an upload; other values are ignored. When the screen was
                        // opened with a nonzero sub type, the user first chooses whether the
                        // originals are deleted.
                        if (action == 0) {
                            /* 음악백업 */
                            // 폴더에서 최초 업로드 시 delete option
                            if (getIntent().getByteExtra(UBUploadAllFileActivity.UB_UPLOAD_SUB_TYPE,
                                    (byte) 0) != 0) deleteConfirmDialog(UBUploadAllFileActivity.this);
                            else executeUploading(UBUploadAllFileActivity.this);
                        }

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY")) {
                        finish();

                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.DIRECTORY_CHANGED")) {
                        int folderCount = intent.getIntExtra(
                                "ub_select_mode_folders_count", 0);
                        int fileCount = intent.getIntExtra(
                                "ub_select_mode_files_count", 0);

                        // A directory change always re-enables the menu and resets it to mode 1
                        // before the counts are shown.
                        mMenuInfoFragment.enableDisableView(true);

                        mMenuInfoFragment.onSelectModeChanged((byte) 1);
                        mTitleFragment.onTextChanged(folderCount, fileCount);
                        if (fileCount == 0 && folderCount == 0) {
                            mBottomBarFragment.setEnableDisableUploadLayout(false);
                            mBottomBarFragment.setUploadFileSize(0L);
                        } else {
                            mBottomBarFragment.setEnableDisableUploadLayout(true);
                        }
                        // The move-up back button is shown only below the folder fragment's root.
                        if (mMoveUpFragment != null && mAllFolderFragment != null) {
                            if (mAllFolderFragment.isRootDepth()) {
                                mMoveUpFragment.setVisibleBackButton(false);
                            } else {
                                mMoveUpFragment.setVisibleBackButton(true);
                            }
                        }
                        mCurrentFolderName = intent.getStringExtra("ub_directory_changed_name");
                        if (mCurrentFolderName != null && mMoveUpFragment != null && mAllFolderFragment != null) {
                            // At the music root a fixed storage-area label is shown instead of the
                            // folder name sent with the broadcast.
                            if (mAllFolderFragment.isRootDepth() && mLaunchType == UB_UPLOAD_MUSIC_FILE) {
                                mMoveUpFragment.onChangedDirectoryName(mContext
                                        .getResources().getString(R.string.storage_area));
                            } else {
                                mMoveUpFragment.onChangedDirectoryName(mCurrentFolderName);
                            }
                        }
                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY")) {
                        // Only the whole-file tab re-enables the menu here, and only when its list
                        // has entries.
                        if (mCurrentTabIndex == 1) {
                            if (mAllFileFragment != null) {
                                if (mAllFileFragment.getExplorerListView().size() > 0) {
                                    mMenuInfoFragment.enableDisableView(true);
                                }
                            }
                        }
                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY")) {
                        // The extra names which fragment found its list empty. On page 0 a report
                        // from the whole-file fragment is ignored, and on other pages a report
                        // from the folder fragment is ignored, so a background page cannot raise
                        // the toast. Example: on page 1, a type equal to UB_ALL_FILE_FOLDER's
                        // ordinal leaves b false and nothing happens.
                        int type = intent.getIntExtra(
                                "fragmentSunType", 0);
                        Boolean b = true;
                        if (mViewPager.getCurrentItem() == 0) {
                            if (type == UBActivitySubType.UB_ALL_FILE_FILE.ordinal()) {
                                b = false;
                            } else {
                                b = true;
                            }
                        } else {
                            if (type == UBActivitySubType.UB_ALL_FILE_FOLDER.ordinal()) {
                                b = false;
                            } else {
                                b = true;
                            }
                        }
                        if (b) {
                            UBToast.makeText(mContext, R.string.upload_files_empty,
                                    Toast.LENGTH_SHORT).show();

                            mMenuInfoFragment.enableDisableView(false);
                            /*
                             * 컨텐츠 업로드 화면 Close 처리
                             */
                            if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {
                                mViewPager.setPagingEnabled(true);
                                finish();
                            }
                        }
                    } else if (mLastIntentAction.equals("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE")) {
                        mMenuInfoFragment.onSelectModeChanged((byte) 1);
                        // In all-file mode both lists re-sort; the shown selection count is zeroed
                        // and the bottom bar disabled.
                        if (mLaunchType== UB_UPLOAD_ALL_FILE) {
                            if (mAllFolderFragment != null) {
                                mAllFolderFragment.refreshSorting();
                            }
                            if (mAllFileFragment != null) {
                                mAllFileFragment.refreshSorting();
                            }
                            /*
                             * 정렬시 하단 보관함 상태 초기화
                             */
                            if (mTitleFragment != null) {
                                mTitleFragment.onTextChanged(0, 0);
                            }
                            if (mBottomBarFragment != null) {
                                mBottomBarFragment.setEnableDisableLayout(false);
                            }
                        }
                    }
                }
            }
        };
        // Registered at once rather than waiting for onResume; the flag set below stops onResume
        // from registering it again.
        registerReceiver(mReceiver, mIntentFilter);
        this.registerReceiver(mReceiver, mSystemIntentFilter);
        mIsRegisteredReceiver = true;

        UBFontUtils.setGlobalFont(mContext, getWindow().getDecorView());
    }

    protected void initFragment() {
        // mFragmentManager is kept for the replaceFragment calls in loadFragment.
        mFragmentManager = this.getSupportFragmentManager();
        mTitleFragment = UBTitleFragment.newInstance(R.layout.upload_title_area_layout, false);
        if (mLaunchType== UB_UPLOAD_ALL_FILE) {
            // The move-up fragment exists only in all-file mode; loadFragment places it under the
            // same condition.
            mMoveUpFragment = UBDirectoryInfoFragment.newInstance(R.layout.storage_directory_area_layout, UBDirectoryInfoFragment.TYPE_DIRECTORY_FRAGMENT_FOLDER_INFO);
        }
        mMenuInfoFragment = UBMenuInfoFragment.newInstance(R.layout.menu_info_area_layout, 1, mLaunchType);
        // The directory fragment shows the destination folder name and takes later changes through
        // onChangedDirectoryName.
        mDirectoryInfoFragment = UBDirectoryInfoFragment.newInstance(R.layout.upload_directory_area_layout, UBDirectoryInfoFragment.TYPE_DIRECTORY_FRAGMENT_FOLDER_SELECT, mSelectedFolderName);
        mBottomBarFragment = UBBottomBarFragment.newInstance(R.layout.bottom_bar_layout);
    }

    protected void loadFragment() {
        // Each fragment is put into its own container from the activity layout; this runs after
        // initFragment, which creates them.
        replaceFragment(R.id.titla_area, mTitleFragment);
        if (mLaunchType== UB_UPLOAD_ALL_FILE) {
            replaceFragment(R.id.move_up_area, mMoveUpFragment);
        }
        replaceFragment(R.id.menu_area, mMenuInfoFragment);
        replaceFragment(R.id.directory_info_area, mDirectoryInfoFragment);
        replaceFragment(R.id.bottom_bar_area, mBottomBarFragment);
    }

    private void startFolderManagingActivity() {
        Intent intent = new Intent(this, UBFolderFileManagingActivity.class);
        // Opens the folder picker in upload mode, starting from the current destination id;
        // request code 5 is matched in onActivityResult.
        intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
        intent.putExtra("CURRENT_PATH", this.getBaseContext()
                .getResources().getString(R.string.app_name));
        intent.putExtra("SOURCE_FOLDER_ID_KEY", mSelectedFolderId);
        intent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);

        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is handled; any other result leaves the
        // destination and the selection unchanged.
        if (requestCode == 5
                && resultCode == RESULT_OK && data != null) {
            // The previous id is kept when the result has no id; the name is taken as returned and
            // shown at once.
            mSelectedFolderId = data.getLongExtra(
                    "SOURCE_FOLDER_ID_KEY", mSelectedFolderId);
            mSelectedFolderName = data.getStringExtra("CURRENT_PATH");
            mDirectoryInfoFragment.onChangedDirectoryName(mSelectedFolderName);
            UBLog.e("", "upload folder id : " + mSelectedFolderId + ", path : "
                    + mSelectedFolderName);
            ArrayList<UBListItemDataSet> list = null;
            String path = null;
            if (mLaunchType== UB_UPLOAD_ALL_FILE) {
                UBListFragment frgm = null;
                if (mViewPager.getCurrentItem() == TAB_ORDER_FOLDER) {
                    frgm = mAllFolderFragment;
                } else {
                    frgm = mAllFileFragment;
                }
                // The selection is collected only when the picker was opened by an upload request,
                // not by UB_CHANGE_FOLDER.
                if (frgm != null && mLastIntentAction != null && mLastIntentAction.equals("lg.uplusbox.intent.action.UB_ITEM_MANAGE")) {
                    list = frgm.getSelectedList();
                    path = frgm.getCurrentPath();
                }
            } else if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {
                if (mViewPager.getCurrentItem() == TAB_ORDER_FOLDER) {
                    if (mFolderFragment != null && mLastIntentAction != null && mLastIntentAction.equals("lg.uplusbox.intent.action.UB_ITEM_MANAGE")) {
                        list = mFolderFragment.getSelectedList();
                        path = mFolderFragment.getCurrentPath();
                    }

                } else {
                    // Album and artist pages supply their selection through the adapter's page and
                    // have no folder path, so an empty path is passed.
                    UBUploadBaseFragment frgm = (UBUploadBaseFragment) mPagerAdapter
                            .getItem(mViewPager.getCurrentItem());
                    /* 음악백업 */
                    list = frgm.getSelectedList();
                    path = "";

                }
            }
            // With no selection only the destination changes and nothing is uploaded.
            if (list == null) {
                return;
            }
            showLoadingProgress();
            startUpload(this, list, path, mSelectedFolderName, mSelectedFolderId,
                    mLaunchType, mCompletedTaskListener, mWillBeRemoved);
        }
    }


    /**
     * Static so the upload can be started with any context and listener; it builds a
     * PrepareUploadAsyncTask and runs it on the default executor.
     */
    public static void startUpload(Context context, ArrayList<UBListItemDataSet> srcArray,
                                   String currentPath, String folderName, long folderId,
                                   int launchType, OnCompletedTaskListener listener,
                                   boolean willBeRemoved) {
        PrepareUploadAsyncTask prepareTask = new PrepareUploadAsyncTask(context,
                srcArray, currentPath, folderName, folderId, launchType, listener,
                willBeRemoved);
        prepareTask.execute(context);
    }

    public void setSelectedTab(int tabIndex, boolean isMoveViewPage) {

        // For each existing tab only the one at tabIndex is marked selected and shows its
        // "upload_tab_N_selected_bar" underline; the others hide it but keep their space.
        for (int i = 0; i < mUploadTab.length; i++) {
            if (mUploadTab[i] != null) {
                int id = getResources().getIdentifier(
                        "upload_tab_" + (i + 1) + "_selected_bar", "id", getPackageName());
                if (i == tabIndex) {
                    mUploadTab[i].setSelected(true);
                    mUploadTab[i].findViewById(id).setVisibility(View.VISIBLE);
                } else {
                    mUploadTab[i].setSelected(false);
                    mUploadTab[i].findViewById(id).setVisibility(View.INVISIBLE);
                }
            }
        }
        // In all-file mode the move-up bar appears only on the folder tab.
        if (mLaunchType== UB_UPLOAD_ALL_FILE && mMoveUpLayout != null) {
            if (tabIndex == TAB_ORDER_FOLDER) {
                mMoveUpLayout.setVisibility(View.VISIBLE);
            } else {
                mMoveUpLayout.setVisibility(View.GONE);
            }
        }
        mPagerAdapter.notifyTabChanged(tabIndex);
        // The pager is moved only on request, because onPageSelected calls this after the pager
        // has already moved and only asks for a move when it overrides the position.
        if (isMoveViewPage) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        boolean isMoveViewPage = false;
        // In music mode, before the file list has arrived, any page other than 0 is forced back: a
        // swipe to page 2 becomes position 0 and the pager is moved back to 0.
        if (mLaunchType== UB_UPLOAD_MUSIC_FILE && mDataList == null
                && position != 0) {
            position = 0;
            isMoveViewPage = true;
        }

        mCurrentTabIndex = position;

        setSelectedTab(position, isMoveViewPage);
    }

    @Override
    public void onClick(View v) {
        // A tab tap only moves the pager; onPageSelected then updates the tab state.
        if (isUploadTabView(v)) {
            String tag = (String) v.getTag();
            if (tag != null) {
                int currentTabIndex = Integer.valueOf(tag);
                mViewPager.setCurrentItem(currentTabIndex);
            }
        }  /* 음악백업 */
        else if (v.getId() == R.id.backup_layout) {
            // Ignored when there are no music files; type 4 gives the music message and
            // music-count logging in nowUploadPopup.
            if(mMusicCount<=0) return;

            nowUploadPopup(4);
        }
    }

    /**
     * Compares the view with each tab entry and returns true on the first match.
     */
    public boolean isUploadTabView(View v) {
        for (int i = 0; i < mUploadTab.length; i++) {
            if (mUploadTab[i].equals(v)) {
                return true;

            }
        }
        return false;
    }

    @Override
    public Object executeDataExchange(int requestID, Object... args) {
        switch (requestID) {
            // Request 0 wraps each UBCommonFileInfoSet in a new UBListItemDataSet, stores the
            // list, and then enables paging and every tab whose view id exists.
            case 0 : {
                if (args != null && args.length > 0) {
                    mDataList = new ArrayList<UBListItemDataSet>();
                    ArrayList<UBCommonFileInfoSet> dataSet = (ArrayList<UBCommonFileInfoSet>) args[0];
                    for (UBCommonFileInfoSet file : dataSet) {
                        mDataList.add(new UBListItemDataSet(file));
                    }

                    UBLog.e("", "executeDataExchange set is finished");
                    mViewPager.setPagingEnabled(true);
                    for (int i = 0; i < mUploadTab.length; i++) {
                        int id = getResources().getIdentifier("upload_tab_" + (i + 1), "id",
                                getPackageName());
                        if (id != 0) {
                            mUploadTab[i].setClickable(true);;
                        }
                    }
                }
            }
            break;
            // Request 1 returns the stored list, null before request 0 has arrived; unknown ids
            // return null.
            case 1 : {
                UBLog.e("", "executeDataExchange get mDataList:" + mDataList);
                return mDataList;
            }
        }
        return null;
    }

    /* 음악백업 */
    public void deleteConfirmDialog(Context context) {

        // Two buttons, keep or delete; both go on to upload and differ only in mWillBeRemoved.
        final UBCommonDialogTextType dialog = new UBCommonDialogTextType(
                context, R.string.ub_home_news_delete_storage_file, new int[]{
                R.string.ub_home_news_leave, R.string.just_delete
        });
        dialog.addTextView(getResources().getString(
                R.string.ub_home_news_delete_storage_file_body));

        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the string resource id of the tapped button; the dialog closes after
                // either choice.
                switch (which) {
                    case R.string.just_delete:
                        mWillBeRemoved = true;
                        executeUploading(UBUploadAllFileActivity.this);
                        break;

                    case R.string.ub_home_news_leave:
                        mWillBeRemoved = false;
                        executeUploading(UBUploadAllFileActivity.this);
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void executeUploading(Context context) {
        ArrayList<UBListItemDataSet> list = null;
        String path = null;
        // In all-file mode the selection comes from the fragment on the current page; with nothing
        // selected a toast is shown and nothing starts.
        if (mLaunchType== UB_UPLOAD_ALL_FILE) {
            UBListFragment frgm = null;
            if (mViewPager.getCurrentItem() == TAB_ORDER_FOLDER) {
                frgm = mAllFolderFragment;
            } else {
                frgm = mAllFileFragment;
            }
            if (frgm != null && frgm.getSelectedList() != null
                    && frgm.getSelectedList().size() > 0) {
                // While no destination change is recorded, the picker opens instead; the upload
                // resumes in onActivityResult with the folder picked there.
                if (!mIsChangedFolder) {
                    startFolderManagingActivity();
                    return;
                }
                list = frgm.getSelectedList();
                path = frgm.getCurrentPath();
            } else {
                Toast.makeText(context, R.string.please_select_file,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (mLaunchType== UB_UPLOAD_MUSIC_FILE) {

            if (mViewPager.getCurrentItem() == TAB_ORDER_FOLDER) {
                if (mFolderFragment != null && mFolderFragment.getSelectedList() != null
                        && mFolderFragment.getSelectedList().size() > 0) {
                    if (!mIsChangedFolder) {
                        startFolderManagingActivity();
                        return;
                    }

                    list = mFolderFragment.getSelectedList();
                    path = mFolderFragment.getCurrentPath();
                } else {
                    Toast.makeText(context, R.string.please_select_file,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {
                // Album and artist pages skip the empty-selection check and go straight to the
                // picker gate.
                UBUploadBaseFragment frgm = (UBUploadBaseFragment) mPagerAdapter
                        .getItem(mViewPager.getCurrentItem());
                if (!mIsChangedFolder) {
                    startFolderManagingActivity();
                    return;
                }
                /* 음악백업 */
                list = frgm.getSelectedList();
                path = "";

            }
        }

        // Reached only after the picker gate is passed; the progress indicator shows while the
        // task prepares entries.
        showLoadingProgress();
        UBLog.e("", "in executeUploading deleteFlag :" + mWillBeRemoved);
        startUpload(this, list, path, mSelectedFolderName, mSelectedFolderId,
                mLaunchType, mCompletedTaskListener, mWillBeRemoved);
    }

    @Override
    public void assignLocalFragmentVar(Fragment fragment) {
        if (fragment instanceof UBUploadAllFolderFragment) {
            mAllFolderFragment = (UBUploadAllFolderFragment) fragment;
        } else if (fragment instanceof UBUploadAllFileFragment) {
            mAllFileFragment = (UBUploadAllFileFragment) fragment;

        } else if (fragment instanceof UBUploadMusicFolderFragment) {
            mFolderFragment = (UBUploadMusicFolderFragment) fragment;
        } else if (fragment instanceof UBUploadAlbumFragment) {
            mAlbumFragment = (UBUploadAlbumFragment) fragment;

        } else if (fragment instanceof UBUploadArtistFragment) {
            mArtistFragment = (UBUploadArtistFragment) fragment;

        }
    }


    /**
     * Called when preparation hands the entries to the upload service, or when it finds nothing to
     * upload.
     */
    public interface OnCompletedTaskListener {
        public void onCompletedTask();
    }

    /**
     * Turns the selected items into ServerUploadSendDataSet entries in the background and starts
     * the upload service with them on the main thread. The constructor fields hold everything it
     * needs.
     */
    public static class PrepareUploadAsyncTask extends
            AsyncTask<Object, Object, ArrayList<ServerUploadSendDataSet>> {
        private ArrayList<UBListItemDataSet> sourceArray = null;
        private String currentPath = null;
        private String folderName = null;
        private long folderId = 0;
        private int launchType = 0;
        private Context context = null;
        private OnCompletedTaskListener listener = null;
        private boolean willBeRemoved = false;

        public PrepareUploadAsyncTask(Context context,
                                      ArrayList<UBListItemDataSet> sourceArray, String currentPath,
                                      String folderName, long folderId, int launchType,
                                      OnCompletedTaskListener listener, boolean willBeRemoved) {
            this.sourceArray = sourceArray;
            this.currentPath = currentPath;
            this.folderName = folderName;
            this.folderId = folderId;
            this.launchType = launchType;
            this.context = context;
            this.listener = listener;
            this.willBeRemoved = willBeRemoved;
        }

        @Override
        protected ArrayList<ServerUploadSendDataSet> doInBackground(
                Object... params) {
            ArrayList<ServerUploadSendDataSet> towerArray = new ArrayList<ServerUploadSendDataSet>();

            for (UBListItemDataSet ds : sourceArray) {
                // A selected folder is expanded: music mode takes only its music files, other
                // modes every file below it recursively.
                if (ds.isFolderType()) {
                    ArrayList list = null;
                    if (launchType == UB_UPLOAD_MUSIC_FILE) {
                        list = UBStorageDataManager
                                .getMusicFileList(ds.getFilepath(), "music");
                    } else {
                        list = UBStorageDataManager
                                .readRecursiveDirectory(ds.getFilepath());
                    }
                    // A null listing adds nothing for that folder.
                    for (int l = 0; (list != null) && (l < list.size()); l++) {
                        ServerUploadSendDataSet towerElement = new ServerUploadSendDataSet(
                                (UBServerUploadSendInterface) list.get(l));
                        towerElement.mServerFolderId = String.valueOf(folderId);
                        towerElement.mUploadFullPath = folderName;
                        towerElement.setShareUplusTv(false);
                        towerElement.mFileId = String.valueOf(((UBListItemDataSet) list.get(l))
                                .getThumbId());
                        if (willBeRemoved) {
                            towerElement.mWillBeRemoved = true;
                        }
                        try {
                            // The stored path is relative to the parent of the selected folder and
                            // keeps the folder's own name. Example: folder "/sdcard/Music/Album"
                            // and file "/sdcard/Music/Album/a.mp3" give "Album/a.mp3". If this
                            // throws, the file is logged and skipped.
                            towerElement.mSelectedFolderPath = ((UBListItemDataSet) list
                                    .get(l))
                                    .getFilepath()
                                    .substring(
                                            ds.getFilepath().lastIndexOf(
                                                    File.separator) + 1,
                                            ((UBListItemDataSet) list.get(l)).getFilepath().length());
                            UBLog.d("",
                                    "upload mSelectedFolderPath : "
                                            + towerElement.mSelectedFolderPath);
                        } catch (Exception ex) {
                            UBLog.e("upload",
                                    "getFilepath : " + ((UBListItemDataSet) list.get(l)).getFilepath());
                            ex.printStackTrace();
                            continue;
                        }
                        towerArray.add(towerElement);
                    }
                } else {
                    // A single file is marked selected, and its relative path is just its name.
                    ds.mSelectedType = true;
                    ServerUploadSendDataSet towerElement = new ServerUploadSendDataSet(
                            ds);
                    towerElement.mServerFolderId = String.valueOf(folderId);
                    towerElement.mUploadFullPath = folderName;
                    towerElement.setShareUplusTv(false);
                    towerElement.mSelectedFolderPath = ds.getName();
                    towerElement.mFileId = String.valueOf(ds.getThumbId());
                    if (willBeRemoved) {
                        towerElement.mWillBeRemoved = true;
                    }
                    towerArray.add(towerElement);
                }
            }
            // Returns null when nothing was collected, such as empty folders, so onPostExecute can
            // report it.
            if (towerArray.size() == 0) {
                return null;
            } else {
                return towerArray;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ServerUploadSendDataSet> towerArray) {
            // With nothing to upload a toast is shown and the listener still runs, so the calling
            // screen closes.
            if (towerArray == null) {
                Toast.makeText(context, R.string.ub_folder_is_empty, Toast.LENGTH_SHORT).show();
                if (context != null && listener != null) {
                    listener.onCompletedTask();
                }
            } else {
                // The entries go to the upload service, and the sending screen opens in view mode
                // 1.
                UploadSendServiceMgr.start(context, towerArray, "UU");
                Intent intent = new Intent(context, FileSendingManagerActivity.class);
                intent.putExtra("view_mode", 1);
                UBLog.e("", "@@@ startActivity FileSendingManagerActivity");
                // Opening the sending screen needs an Activity context; with any other context
                // only an error is logged and the listener is not called.
                if (context instanceof Activity) {
                    ((Activity) context).startActivity(intent);
                    if (listener != null) {
                        listener.onCompletedTask();
                    }
                } else {
                    UBLog.e("", "applicationContext 아닌 activity가 필요함");
                }
            }
        }
    }

    /* 음악백업 */

    public void initNewContents() {
        // Wires the NewContents callbacks; newContentsAsyncTask later sets the id and triggers
        // request().
        mNewContents = new NewContents(this);
        mNewContents.setOnListener(new NewContents.OnNewContentsListener() {
            @Override
            public void onNewCount(int photoCount, int videoCount, int musicCount, int documentCount, int otherCount) {

                /* 공통 */
                UBLog.d(null, "photoCount: " + photoCount
                        + " videoCount: " + videoCount + " musicCount: " + musicCount
                        + " documentCount: " + documentCount);
                // Saved for the backup-button guard in onClick and for the count logged in
                // nowUploadPopup.
                mMusicCount = musicCount;

                /* 음악 백업 */
                boolean backupServiceStatus = false;
                // A backup counts as running only when the auto-backup service is running and
                // reports a nonzero state; then the backup button ignores taps.
                if (UBUtils.isServiceRunning(mContext,
                        UBCurAutoBackupService.class.getName())) {
                    if (UBCurAutoBackupService.getBackupServiceState() != 0) {
                        backupServiceStatus = true;
                    }
                }
                if (backupServiceStatus) {
                    UBLog.d(null, "업로드 중");
                    mBackupLayout.setClickable(false);
                } else {
                    UBLog.d(null, "업로드 가능 파일 갯수: "
                            + (photoCount + videoCount + musicCount + documentCount));
                    mBackupLayout.setClickable(true);
                }


                // The first count report dismisses the check popup shown in onCreate.
                mUBBackUpFileCheckPopup.dismiss(false);
            }
        });

        // Sizes are only logged.
        mNewContents.setOnUploadFileSizeListener(new NewContents.OnUploadFileSizeListener() {
            @Override
            public void onUploadFileSize(long photoSize, long videoSize, long musicSize, long documentSize) {
                UBLog.d(null, "photoSize: " + photoSize
                        + " videoSize: " + videoSize + " musicSize: " + musicSize
                        + " documentSize: " + documentSize);
            }
        });

        mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener() {
            @Override
            public void onUploadLastTime(long photoTime, long videoTime, long musicTime,
                                         long documentTime) {
                // Picks the most recent of the four times for the log line; with times 10, 40, 0
                // and 25 it gives 40.
                long time = 0;
                long[] valueArray = {photoTime, videoTime, musicTime, documentTime};
                for (long v : valueArray) {
                    if (v > time) time = v;
                }
                UBLog.d(null, "UBUploadActivity phototime: " + photoTime
                        + " videotime: " + videoTime + " musictime: " + musicTime
                        + " documenttime: " + documentTime + ", 최근 백업한 시간 : " + time);
            }
        });
    }

    private void nowUploadPopup(final int type) {
        // Dialog with cancel and save buttons whose custom body text depends on type.
        final UBCommonDialogTextType dialog = new UBCommonDialogTextType(
                this, R.string.my_media_now_upload_title,
                new int[]{
                        R.string.cancel, R.string.save
                });

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View body = inflater.inflate(
                R.layout.ub_common_upload_dialog_body, null);
        UBFontUtils.setGlobalFont(mContext, body);
        dialog.addCustomBody(body);
        dialog.setVariableBodyVisibility(View.GONE);

        // Types 1, 2, 4 and 8 each fill in a different message; any other type leaves the body
        // text as inflated.
        if (type == 1)
            ((TextView) body.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "사진", "갤러리백업"));
        else if (type == 2)
            ((TextView) body.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "동영상", "갤러리백업"));
        else if (type == 4)
            ((TextView) body.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "음악", "음악백업"));
        else if (type == 8)
            ((TextView) body.findViewById(R.id.upload_type)).setText(getString(R.string.my_media_tab_auto_upload_msg, "문서", "문서백업"));

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only a view id of 1 starts the upload; any other click just dismisses the
                    // dialog.
                    case 1:
                        if (type == 4) {
                            UBCombineLogMgr.getInstance(mContext)
                                    .send(UBCombineLogCmd.Command.CMD_UPLOADNOW_MUSIC_COUNT, mMusicCount);
                        }
                        // Starts an immediate upload of the given type, then closes with result 1.
                        new NewUploadManager(mContext).onUpload(type);
                        setResult(1);
                        finish();
                        break;
                }
                dialog.dismiss();
            }

        });
        dialog.show();

    }

    private void uploadBroadcastReceiver(){
        // Service start and end actions control the backup button; battery and connectivity
        // changes are also registered, but the receiver below acts only on the start and end
        // actions.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START");
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START");
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END");
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END");
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END");
        intentfilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.UPLOADING_STATE_RESPONE");
        intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(mBroadcastReceiver, intentfilter);
    }

    /**
     * Created with the activity object, so it exists before onCreate registers it.
     */
    UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if(mIsAcceptedPermission) {
                final String action = intent.getAction();
                if (action != null) {
                    UBLog.d(null, "BroadcastReceiver action: " + action);
                    // When any upload ends, the counts are requested again, so onNewCount
                    // re-checks whether the backup button can react.
                    if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_END")
                            || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_END")
                            || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_END")
                            || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED")) {
                        new newContentsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_MANUAL_BACKUP_START")
                            || action.equals("lg.uplusbox.ServiceSend.CurUploadService.ACTION_AUTO_UPLOAD_START")) {
                        // When an upload starts, the backup button stops taking taps until the
                        // next count report.
                        if (mBackupLayout != null) mBackupLayout.setClickable(false);
                    }
                }
            }

        }
    };

    /**
     * Asks NewContents for fresh counts on a background thread; the results arrive through the
     * listeners set in initNewContents.
     */
    private class newContentsAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            if (mNewContents != null) {
                // Nothing is requested when no member is logged in or no id is available.
                if(!UBoxMemberInfoDbApi.didLogin(mContext))return null;
                String imoryId = UBUtils.getMyImoryId(mContext, true);
                if (imoryId == null) {
                    return null;
                }
                mNewContents.setImoryID(imoryId);
                mNewContents.request();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

        }
    }

}
