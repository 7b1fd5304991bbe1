/*
 * Lets the user pick local photos and videos from the device media store and queue them for upload
 * to a server folder. In the total-upload launch mode a FolderListLoader first shows one grid cell
 * per media folder, and tapping a folder runs a FileListMaker for that folder. The news mode skips
 * the folder step and lists all media at once. Both loaders cancel any earlier task through
 * reInit, then pack their results into rows of listColumn items in mMyMediaUploadDataSet, which
 * the adapter displays and which holds each item's check flag. The bottom button opens
 * UBFolderFileManagingActivity to choose a destination. When that returns OK, startUpload hands
 * the checked items to UploadSendServiceMgr, opens the sending screen and finishes this activity.
 */
package lg.uplusbox.controller.upload;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBMyMediaUploadActivity extends UBBaseActivity implements Handler.Callback {
    private String LogPrefix = "[" + getClass().getSimpleName() + "]";
    /**
     * Intent extra key read in onCreate; when it is absent the activity behaves as
     * LAUNCH_MODE_TOTAL_UPLOAD.
     */
    public static final String LAUNCH_MODE = "launch_mode";
    public static final int LAUNCH_MODE_TOTAL_UPLOAD = 1;
    public static final int LAUNCH_MODE_NEWS = 2;
    /**
     * Set by startFolderListLoader or startFileListLoader before each load. It decides whether an
     * item tap opens a folder or toggles a file, and whether back returns to the folder grid.
     */
    private int mCurViewMode = 1;
    private static final int VIEW_MODE_FOLDER = 1;
    private static final int VIEW_MODE_FILE = 2;
    /**
     * Both request codes launch the same destination picker; only REQUEST_CODE_UPLOAD_START goes
     * on to start the upload once the result arrives.
     */
    public static final int REQUEST_CODE_UPLOAD_FOLDER_CHANGE = 1;
    public static final int REQUEST_CODE_UPLOAD_START = 2;
    /**
     * Stays 0 until onCreate reads the intent, which happens before initLayout chooses the bottom
     * bar by mode.
     */
    private int mLaunchMode = 0;

    private ListView mListView;
    private ImageButton mTopBackBtn;
    private ImageButton mCancelBtn;
    private FileListMaker mFileListMaker;
    private UBCommonBottomBarLayout mCommonBottomBarLayout;
    private ImageButton mSelectAllBtn;
    private TextView mFileCount;
    /**
     * Flat list from the last finished loader. In folder mode the adapter's dataSetIndex indexes
     * straight into it, and in file mode its size is the total used to detect "all checked".
     */
    private ArrayList<StorageDataSet> mLocalDataList;
    /**
     * Number of media store passes in both loaders: pass 0 reads images, pass 1 reads videos.
     */
    private static final int  UPLOAD_TYPE_COUNT = 2;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * True while every loaded file is checked. The select-all button flips it, and each item tap
     * recomputes it from the checked count.
     */
    boolean isChecked = false;
    private LinearLayout mFileAllCheckLayout;
    private LinearLayout mFileUploadDirLayout;
    private LinearLayout mFileUploadDir;
    private LinearLayout mTitleLayout;
    private TextView mServerFolderText;
    private Button mServerFolderChangeBtn;
    private TextView mTitleName;
    private FolderListLoader mFolderListMaker;
    /**
     * -1 means no destination came with the intent; onCreate then replaces it with the cloud root
     * folder id.
     */
    private long mServerFolderId = -1L;
    private boolean oFolderChange = true;
    /**
     * Number of loaded items. Zero makes the select-all button ignore clicks, which also keeps
     * setCheckAll from running before an adapter exists.
     */
    private int mListTotalCnt = 0;
    private UBMyMediaUploadAdapter mMyMediaUploadAdapter = null;
    private static final int DEFAULT_REMAIN_SIZE = -1;
    /**
     * Rows shown by the adapter. The make methods clear and refill this same list object, and the
     * check state is read back from it by getCheckedList and setCheckAll.
     */
    private ArrayList<UBMyMediaUploadDataSet> mMyMediaUploadDataSet = new ArrayList<UBMyMediaUploadDataSet>();
    private String mCurFolderPath = null;
    private long mRemainSizeLong = DEFAULT_REMAIN_SIZE;
    private long mSelectTotalSize = 0;
    /**
     * Items per row. For example, 7 loaded items with 3 columns give rows of 3, 3 and 1.
     */
    private int listColumn = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ub_my_media_upload_activity);

        Intent intent = getIntent();
        // A missing folder id extra yields -1, which is resolved after initLayout.
        mServerFolderId = intent.getLongExtra("SOURCE_FOLDER_ID_KEY", -1);
        String path = intent.getStringExtra("CURRENT_PATH");
        mLaunchMode = intent.getIntExtra(UBMyMediaUploadActivity.LAUNCH_MODE, UBMyMediaUploadActivity.LAUNCH_MODE_TOTAL_UPLOAD);

        // Must run after mLaunchMode is read, because it picks the bottom bar and button label by
        // mode.
        initLayout();

        if(mServerFolderId == -1)
            mServerFolderId = UBPrefPhoneShared.getCloudRootFolderID(mContext);

        // Shows the destination path passed in, or the app name when none is given.
        if(path != null && !path.isEmpty()){
        mServerFolderText.setText(path);
        mServerFolderText.setSelected(true);
       } else {
        mServerFolderText.setText(R.string.app_name);
        mServerFolderText.setSelected(true);
       }

       UBLog.d(null,"Uplad activity FolderId: "+mServerFolderId+" path: "+path);

        // Total upload hides the back button and starts with the folder grid. News mode hides the
        // cancel button, recolours the title bar and loads every media file with no folder filter
        // (null path).
        if(mLaunchMode == LAUNCH_MODE_TOTAL_UPLOAD) {
            mTopBackBtn.setVisibility(View.GONE);
            startFolderListLoader();
        } else if(mLaunchMode == LAUNCH_MODE_NEWS) {
            mCancelBtn.setVisibility(View.GONE);
            mTitleLayout.setBackgroundResource(R.color.icon_more_quick_text_color_foc);
            mTitleName.setText("파일 올리기");
            mTitleName.setTextColor(Color.WHITE);
            mFileCount.setTextColor(Color.WHITE);
            startFileListLoader(null);
        }
        // Fed from dispatchTouchEvent; its listener accepts scale events but changes nothing.
        mScaleGestureDetector = new ScaleGestureDetector(this, mScaleGesture);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initLayout() {
        mTitleLayout = (LinearLayout) findViewById(R.id.upload_title_layout);

        mTitleName = (TextView) findViewById(R.id.TitleName);
        mTitleName.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));

        mFileCount = (TextView) findViewById(R.id.selected_file_count);
        mFileCount.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        mFileCount.setVisibility(View.GONE);

        mTopBackBtn = (ImageButton) findViewById(R.id.ub_upload_top_back);
        mTopBackBtn.setOnClickListener(mOnClickListener);

        mCancelBtn = (ImageButton) findViewById(R.id.ub_upload_cancel);
        mCancelBtn.setOnClickListener(mOnClickListener);

        mFileAllCheckLayout = (LinearLayout) findViewById(R.id.file_all_check_layout);
        mFileAllCheckLayout.setVisibility(View.GONE);

        mSelectAllBtn = (ImageButton) findViewById(R.id.select_all_imagebtn);
        mSelectAllBtn.setOnClickListener(mOnClickListener);
        
        mListView = (ListView) findViewById(R.id.up_upload_list_view);
        mListView.setVisibility(View.VISIBLE);

        mFileUploadDirLayout = (LinearLayout) findViewById(R.id.file_upload_dir_layout);
        mFileUploadDir = (LinearLayout) findViewById(R.id.file_upload_dir);
        mServerFolderText = (TextView) findViewById(R.id.upload_folder_full_path);
        mServerFolderText.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        mServerFolderChangeBtn = (Button) findViewById(R.id.folder_change);
        mServerFolderChangeBtn.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        mServerFolderChangeBtn.setOnClickListener(mOnClickListener);
        mServerFolderChangeBtn.setVisibility(View.GONE);

        // A single bottom button. News mode swaps in a second label, and the click handler accepts
        // either label id.
        int labels[] = {R.string.save_to_upbox};

        if(mLaunchMode == LAUNCH_MODE_NEWS) {
            mFileUploadDirLayout.setVisibility(View.GONE);
            mFileUploadDir.setVisibility(View.GONE);

            int labels2[] = {R.string.save_to_upbox_second};
            labels = labels2;
            // The layout holds two bottom bar frames; only the one matching the launch mode is
            // made visible.
            mCommonBottomBarLayout = new UBCommonBottomBarLayout(mContext, R.id.gallery_bottom_bar_news);
            mCommonBottomBarLayout.mIsTransParentBtn = true;
            ((FrameLayout)findViewById(R.id.gallery_bottom_bar_totalupload)).setVisibility(View.GONE);
            ((FrameLayout)findViewById(R.id.gallery_bottom_bar_news)).setVisibility(View.VISIBLE);

        } else {
            mCommonBottomBarLayout = new UBCommonBottomBarLayout(mContext, R.id.gallery_bottom_bar_totalupload);
            ((FrameLayout)findViewById(R.id.gallery_bottom_bar_totalupload)).setVisibility(View.VISIBLE);
            ((FrameLayout)findViewById(R.id.gallery_bottom_bar_news)).setVisibility(View.GONE);
        }
        mCommonBottomBarLayout.setButtonLayout(0, labels, labels);

        mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
            @Override
            public void onBottomButtonClick(UBCommonBottomBarLayout bottomBarLayout, int index, int labelId) {
                if(labelId == R.string.save_to_upbox || labelId == R.string.save_to_upbox_second) {
                    // Nothing is checked, so a toast is shown. Otherwise the destination picker
                    // opens with the current folder id, and the upload itself starts only from
                    // onActivityResult.
                    if(getCheckedList().size() <= 0) {
                        Toast.makeText(mContext, getResources().getString(R.string.upload_files_empty ), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, UBFolderFileManagingActivity.class);
                        intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
                        intent.putExtra("CURRENT_PATH", "");
                        intent.putExtra("SOURCE_FOLDER_ID_KEY", mServerFolderId);
                        intent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
                        startActivityForResult(intent, REQUEST_CODE_UPLOAD_START);
                    }
                }
            }
        });

        // The button stays disabled until an item or select-all enables it.
        mCommonBottomBarLayout.setButtonEnabledAll(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing, so only OK results reach the switch below.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_UPLOAD_FOLDER_CHANGE:
                if (resultCode == RESULT_OK) {
                    if (data != null){
                        // Takes the folder id from the picker, keeping the current id if the extra
                        // is missing. The path text also becomes mUploadFullPath in startUpload.
                        mServerFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", mServerFolderId);
                        mServerFolderText.setText(data.getStringExtra("CURRENT_PATH"));
                        mServerFolderText.setSelected(true);
                    }
                }
                break;
            case REQUEST_CODE_UPLOAD_START:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The destination must be updated before startUpload, which reads
                        // mServerFolderId and the path text for every item.
                        mServerFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", mServerFolderId);
                        mServerFolderText.setText(data.getStringExtra("CURRENT_PATH"));
                        mServerFolderText.setSelected(true);
                    }
                    // The checked list is read from mMyMediaUploadDataSet before finish, so the
                    // selection is still intact here.
                    startUpload(getCheckedList());
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The folder grid has no selection, so the counter, select-all row and bottom button are
     * hidden or disabled.
     */
    private void setFolderModeLayout() {
        mFileCount.setText("");
        mFileCount.setVisibility(View.GONE);
        mFileAllCheckLayout.setVisibility(View.GONE);
        mCommonBottomBarLayout.setButtonEnabledAll(false);
    }

    /**
     * Resets the counter to 0 and disables the bottom button, because a fresh file list starts
     * with nothing checked.
     */
    private void setFileModeLayout() {
        mFileCount.setText("0");
        mFileCount.setVisibility(View.VISIBLE);
        mFileAllCheckLayout.setVisibility(View.VISIBLE);
        mFileUploadDirLayout.setVisibility(View.VISIBLE);
        mCommonBottomBarLayout.setVisibility(View.VISIBLE);
        mCommonBottomBarLayout.setButtonEnabledAll(false);
        if(mLaunchMode == LAUNCH_MODE_TOTAL_UPLOAD) {
            mTitleName.setText(R.string.upload_title_photo_video_upload_files);
        } else if(mLaunchMode == LAUNCH_MODE_NEWS) {
            mTitleLayout.setBackgroundResource(R.color.icon_more_quick_text_color_foc);
            mTitleName.setText("파일 올리기");
        }
    }

    /**
     * Cancels both loaders. A cancelled AsyncTask does not call onPostExecute, so a stale result
     * cannot replace the new view. It also drops the adapter and clears the previous result list
     * in place. mMyMediaUploadDataSet is not cleared here; the make methods clear it when new
     * results arrive.
     */
    private void reInit() {
        if (mFolderListMaker != null) {
            mFolderListMaker.cancel(true);
            mFolderListMaker = null;
        }

        if (mFileListMaker != null) {
            mFileListMaker.cancel(true);
            mFileListMaker = null;
        }

        if (mMyMediaUploadAdapter != null) {
            mMyMediaUploadAdapter.clear();
            mMyMediaUploadAdapter = null;
        }
        
        if (mListView != null) {
            mListView.setAdapter(null);
        }

        if (UBMyMediaUploadActivity.this.mLocalDataList != null) {
            mLocalDataList.clear();
        }

        isChecked = false;
        mListTotalCnt = 0;
    }

    /**
     * The mode is set before reInit and the load. onPostExecute then builds a new adapter, because
     * reInit has just set it to null.
     */
    private void startFolderListLoader() {
        mCurViewMode = VIEW_MODE_FOLDER;
        
        reInit();
        mFolderListMaker = new FolderListLoader();
        mFolderListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A null or empty folderUri makes FileListMaker list every image and video instead of one
     * folder.
     */
    private void startFileListLoader(String folderUri) {
        mCurViewMode = VIEW_MODE_FILE;
        
        reInit();
        mFileListMaker = new FileListMaker(folderUri);
        mFileListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Skips the work when the activity is closing. Otherwise it chunks folders into rows of
     * listColumn; for example, 4 folders become a row of 3 and a row of 1. Each row uses its first
     * item's thumbnail, and the constructor argument 0 marks the rows as folder rows.
     */
    private void makeUploadDataSetFolder(ArrayList<StorageDataSet> loadFileList) {
        if(isFinishing()) return;
        
        mLocalDataList = loadFileList;
        mListTotalCnt = mLocalDataList.size();
        mMyMediaUploadDataSet.clear();


        ArrayList<StorageDataSet> dataSetList = new ArrayList<StorageDataSet>();
        for (int i = 0; i < mListTotalCnt; i++) {
            dataSetList.add(mLocalDataList.get(i));
            if(dataSetList.size() == listColumn) {
                UBMyMediaUploadDataSet data = new UBMyMediaUploadDataSet(0);
                data.addDataAll(dataSetList);
                data.mThumbPath = dataSetList.get(0).getThumbPath();
                mMyMediaUploadDataSet.add(data);
                dataSetList.clear();
            }
        }

        // Flushes the last partial row; it is skipped when the count divides evenly by listColumn.
        if (dataSetList.size() > 0) {
            UBMyMediaUploadDataSet data = new UBMyMediaUploadDataSet(0);
            data.addDataAll(dataSetList);
            data.mThumbPath = dataSetList.get(0).getThumbPath();
            mMyMediaUploadDataSet.add(data);
        }
    }

    /**
     * Same chunking as makeUploadDataSetFolder, but the rows are built with argument 1 for file
     * rows, whose slots carry the check flags.
     */
    private void makeUploadDataSetFile(ArrayList<StorageDataSet> loadFileList) {
        if(isFinishing()) return;

        mLocalDataList = loadFileList;
        mListTotalCnt = mLocalDataList.size();
        mMyMediaUploadDataSet.clear();


        ArrayList<StorageDataSet> dataSetList = new ArrayList<StorageDataSet>();
        for (int i = 0; i < mListTotalCnt; i++) {
            dataSetList.add(mLocalDataList.get(i));
            if(dataSetList.size() == listColumn) {
                UBMyMediaUploadDataSet data = new UBMyMediaUploadDataSet(1);
                data.addDataAll(dataSetList);
                data.mThumbPath = dataSetList.get(0).getThumbPath();
                mMyMediaUploadDataSet.add(data);
                dataSetList.clear();
            }
        }

        if (dataSetList.size() > 0) {
            UBMyMediaUploadDataSet data = new UBMyMediaUploadDataSet(1);
            data.addDataAll(dataSetList);
            data.mThumbPath = dataSetList.get(0).getThumbPath();
            mMyMediaUploadDataSet.add(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        oFolderChange = true;
    }

    @Override
    public void onBackPressed() {
        // In total-upload mode the select-all image and state are reset. From the file grid, back
        // reloads the folder grid instead of leaving. From the folder grid, or in news mode,
        // normal back handling runs.
        if (mLaunchMode == LAUNCH_MODE_TOTAL_UPLOAD) {
            if (mSelectAllBtn != null){
                mSelectAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
            }
            reInit();
            if (VIEW_MODE_FILE == mCurViewMode) {
                startFolderListLoader();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Builds one send item per checked file, all aimed at the same server folder id and displayed
     * path. The media store id stored as the thumb id becomes the file id, and sharing to TV is
     * turned off. After the items are handed to UploadSendServiceMgr with the tag "UU", the
     * sending manager screen opens in view mode 1.
     */
    protected void startUpload(ArrayList<StorageDataSet> uploadDataSetFiles) {
        final Context context = UBMyMediaUploadActivity.this.mContext;
        final int fileCount = uploadDataSetFiles.size();
        ArrayList<ServerUploadSendDataSet> arrSrcDataSet = new ArrayList<ServerUploadSendDataSet>();
        for (int i = 0; i < fileCount; i++) {
            ServerUploadSendDataSet sendDataSet = new ServerUploadSendDataSet(uploadDataSetFiles.get(i), context);
            sendDataSet.mServerFolderId = String.valueOf(mServerFolderId);
            sendDataSet.mUploadFullPath = mServerFolderText.getText().toString();
            sendDataSet.mFileId = String.valueOf(uploadDataSetFiles.get(i).getThumbId());
            sendDataSet.setShareUplusTv(false);
            arrSrcDataSet.add(sendDataSet);
        }

        UploadSendServiceMgr.start(context, arrSrcDataSet, "UU");
        Intent intent = new Intent(context, FileSendingManagerActivity.class);
        intent.putExtra("view_mode", 1);
        startActivity(intent);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Has no message cases; every message is reported as handled.
        if (null == msg || isFinishing()) return true;
        switch (msg.what) {
            default:
                break;
        }

        return true;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.select_all_imagebtn:
                // Ignored while nothing is loaded, which also keeps setCheckAll from touching a
                // null adapter.
                if(mListTotalCnt == 0){
                    return;
                }
                isChecked = !isChecked;
                // setCheckAll returns the number of items it visited whether it checks or
                // unchecks. The unchecking branch below therefore overwrites the counter with 0.
                int fileCount = setCheckAll(isChecked);
                mFileCount.setText(String.valueOf(fileCount));

                if(isChecked){
                    mCommonBottomBarLayout.setButtonEnabledAll(true);
                    mSelectAllBtn.setImageResource(R.drawable.btn_wholecancel_select);
                } else{
                    mCommonBottomBarLayout.setButtonEnabledAll(false);
                    mSelectAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
                    mFileCount.setText("0");
                }
                break;
            case R.id.folder_change:
                // Opens the same picker as the bottom button, but this request code only updates
                // the destination and does not upload.
                Intent intentFolderChange = new Intent(mContext, UBFolderFileManagingActivity.class);
                intentFolderChange.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
                intentFolderChange.putExtra("CURRENT_PATH", "");
                intentFolderChange.putExtra("SOURCE_FOLDER_ID_KEY", mServerFolderId);
                intentFolderChange.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
                startActivityForResult(intentFolderChange, REQUEST_CODE_UPLOAD_FOLDER_CHANGE);
                break;
            case R.id.ub_upload_top_back:
            // Both buttons close the activity directly, skipping onBackPressed and its return to
            // the folder grid.
            case R.id.ub_upload_cancel:
                finish();
                break;
            default:
                break;
            }
        }
    };


    ScaleGestureDetector.OnScaleGestureListener mScaleGesture = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }
    };



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The scale detector sees every touch first, then normal dispatch proceeds with the event
        // unchanged.
        mScaleGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks each row's parallel mDataChecked and mDataSetList by slot index, so the result follows
     * display order: row by row, left to right. The list is rebuilt on every call.
     */
    public ArrayList<StorageDataSet> getCheckedList() {
        ArrayList<StorageDataSet> checkedList = new ArrayList<StorageDataSet>();
        int checkSize = 0;

        int dataSetSize = mMyMediaUploadDataSet.size();

        for (int i = 0; i < dataSetSize; i++) {
            checkSize = mMyMediaUploadDataSet.get(i).mDataChecked.size();
            for (int j = 0; j < checkSize; j++) {
                boolean checked = mMyMediaUploadDataSet.get(i).mDataChecked.get(j);
                if (checked) {
                    checkedList.add(mMyMediaUploadDataSet.get(i).mDataSetList.get(j));
                }
            }
        }
        return checkedList;
    }

    /**
     * Sets every slot in every row to check and counts the slots, so the count equals the number
     * of loaded items in both directions. It requires the adapter to exist, because it calls
     * notifyDataSetChanged on it.
     */
    public int setCheckAll(boolean check) {
        int checkCount = 0;
        int parentSize = mMyMediaUploadDataSet.size();

        for (int i = 0; i < parentSize; i++) {

            int checkSize = mMyMediaUploadDataSet.get(i).mDataChecked.size();

            for (int j = 0; j < checkSize; j++) {
                checkCount++;
                mMyMediaUploadDataSet.get(i).mDataChecked.set(j, check);
            }
        }

        mMyMediaUploadAdapter.notifyDataSetChanged();

        return checkCount;
    }

    public UBMyMediaUploadAdapter.OnItemClickEvent mOnItemClickEvent = new UBMyMediaUploadAdapter.OnItemClickEvent() {
        @Override
        public void OnItemClickEvent(View view, int index, int dataSetIndex, int dataIndex) {
            // In the folder grid, dataSetIndex indexes the flat folder list, and that folder's
            // absolute path becomes the filter for the file list.
            if(VIEW_MODE_FOLDER == mCurViewMode) {
                String path = mLocalDataList.get(dataSetIndex).getAbsolutePath();
                mCurFolderPath = path;
                startFileListLoader(mCurFolderPath);
            } else if(VIEW_MODE_FILE == mCurViewMode) {
				// index selects the row and dataIndex the slot within it.
				mMyMediaUploadDataSet.get(index).checkToggle(dataIndex);

				// Any toggle first clears the all-checked flag; it is set again below only if the
				// checked count still equals the total.
				if(isChecked) {
					isChecked = !isChecked;
				}

				// For example, with 5 files all checked, unchecking one gives 4, which is not 5.
				// The flag stays false, the select-all button shows its check-all image and the
				// counter reads 4.
				int selectCount = getCheckedList().size();
				if(selectCount == mLocalDataList.size()){
					isChecked = true;
				}

				if(selectCount > 0){
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				} else {
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}

				if(isChecked){
					mSelectAllBtn.setImageResource(R.drawable.btn_wholecancel_select);
				} else{
					mSelectAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
				}
				mFileCount.setText(String.valueOf(selectCount));
            }
        }

        @Override
        public void OnItemClickLongEvent(View view, int index, int dataSetIndex) {
        }
    };

    /**
     * Builds the folder grid on a worker thread, with a touch-locking progress indicator shown
     * from onPreExecute until onPostExecute ends.
     */
    private class FolderListLoader extends AsyncTask<Object, Object, ArrayList<StorageDataSet>> {
        private final String PHOTO_FOLDER_NAME = "photo";
        private final String CAMERA_FOLDER_NAME = "camera";

        private FolderListLoader() {
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected ArrayList<StorageDataSet> doInBackground(Object... params) {
            // Scans images and then videos, grouping existing files by parent folder, before the
            // reordering below.
            ArrayList<StorageDataSet> loadFolderList = makeFolderList();
            int folderCount = loadFolderList.size();

            if(folderCount > 0) {
                StorageDataSet phoneFolder = null;
                StorageDataSet cameraFolder = null;
                for(StorageDataSet setBackForward : loadFolderList){
                    // A folder named photo (any case) is recorded as the photo folder and is never
                    // taken as camera. Only the first match of each name is kept, and the scan
                    // stops once both are found.
                    if(phoneFolder != null || !PHOTO_FOLDER_NAME.equalsIgnoreCase(setBackForward.getFolderName())) {
                        if(cameraFolder == null && CAMERA_FOLDER_NAME.equalsIgnoreCase(setBackForward.getFolderName())) {
                            cameraFolder = setBackForward;
                        }
                    } else {
                        phoneFolder = setBackForward;
                    }

                    if(phoneFolder != null && cameraFolder != null)
                        break;
                }

                // Photo is moved to the front first and camera after it, so camera ends at index
                // 0. For example, [A, Photo, B, Camera] becomes [Camera, Photo, A, B].
                if(phoneFolder != null) {
                    loadFolderList.remove(phoneFolder);
                    if(loadFolderList.size() > 0) {
                        loadFolderList.add(0, phoneFolder);
                    } else {
                        loadFolderList.add(phoneFolder);
                    }
                }

                if(cameraFolder != null) {
                    loadFolderList.remove(cameraFolder);
                    if(loadFolderList.size() > 0) {
                        loadFolderList.add(0, cameraFolder);
                    } else {
                        loadFolderList.add(cameraFolder);
                    }
                }
            }

            return loadFolderList;
        }

        @Override
        protected void onPostExecute(ArrayList<StorageDataSet> resultList) {
            // With no usable folders a toast is shown and the whole activity closes, instead of
            // showing an empty grid.
            if(resultList == null || resultList.isEmpty()) {
                Toast.makeText(mContext, "올리기 가능한 파일이 없습니다.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                makeUploadDataSetFolder(resultList);
                setFolderModeLayout();
                // reInit set the adapter to null before this task started, so a new adapter is
                // built over the refilled rows.
                if(mMyMediaUploadAdapter == null) {
                    mMyMediaUploadAdapter = new UBMyMediaUploadAdapter(mContext, mMyMediaUploadDataSet);
                    mMyMediaUploadAdapter.setOnItemClickEvent(mOnItemClickEvent);
                    mListView.setAdapter(mMyMediaUploadAdapter);
                }
            }

            hideLoadingProgress();
        }

        /**
         * Returns one entry per folder that holds at least one existing supported image or any
         * existing video. Each entry counts its files in subFileCount and shows its first-seen
         * file as the thumbnail.
         */
        private ArrayList<StorageDataSet> makeFolderList() {
            ArrayList<StorageDataSet> resultList = new ArrayList<StorageDataSet>();
            boolean oCompare = false;

            String column_data = MediaStore.MediaColumns.DATA;
            String column_id = MediaStore.MediaColumns._ID;
            String[] projection = {column_data};
            // The image query projects only the data column, so the _ID lookup below returns -1
            // and image folders keep a thumb id of -1. Video rows come from a later query that
            // also projects _ID.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            // pass 0 scans images, pass 1 scans videos
            for (int kind = 0; kind < UPLOAD_TYPE_COUNT; kind++) {
                // A null first cursor makes both passes do nothing, so the result is empty and
                // onPostExecute closes the activity.
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        int dataIndex = cursor.getColumnIndex(column_data);
                        // Without the data column the folders gathered so far are returned at
                        // once.
                        if (dataIndex < 0)
                            return resultList;

                        do {
                            oCompare = false;

                            String data = cursor.getString(dataIndex);
                            // A null path becomes an empty File so that getName and exists can be
                            // called safely; such rows are then skipped.
                            File dataFile = new File(data == null ? "" : data);
                            String folderUri = null;
                            // Images must have a supported format by file name; videos are not
                            // checked for format.
                            if (TextUtils.isEmpty(data)
                                    || (kind == 0 && !UBUtils.isSupportPhotoFormat(dataFile.getName()))) {
                                continue;
                            }

                            // The folder is the text before the last slash, e.g.
                            // "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera". A slash at
                            // index 0, as in "/a.jpg", leaves it null, and getParent is then used
                            // if the file exists.
                            int indexOfDivider = data.lastIndexOf("/");
                            if(indexOfDivider > 0) {
                                folderUri = data.substring(0, indexOfDivider);
                            }

                            if(TextUtils.isEmpty(folderUri)) {
                                if(dataFile.exists()) {
                                    folderUri = dataFile.getParent();
                                }
                            }

                            // Only existing files count. A linear search finds a folder already
                            // added in either pass and adds one to its file count, so a folder
                            // holding both images and videos appears once.
                            if(!TextUtils.isEmpty(folderUri) && dataFile.exists()) {
                                for (StorageDataSet setData : resultList) {
                                    if (setData != null) {
                                        if (folderUri != null && folderUri.equals(setData.getAbsolutePath())) {
                                            int subFileCount = setData.getSubFileCount();
                                            setData.setSubFileCount(subFileCount + 1);
                                            oCompare = true;
                                            break;
                                        }
                                    }
                                }

                                if(!oCompare) {
                                    File folderFile = new File(folderUri);
                                    // A path whose parent is not a directory is skipped without
                                    // adding an entry.
                                    if(!folderFile.isDirectory()){
                                        continue;
                                    }
                                    long thumpId = -1;
                                    int thumpIndex = cursor.getColumnIndex(column_id);
                                    if (-1 < thumpIndex) {
                                        thumpId = cursor.getLong(thumpIndex);
                                    }
                                    StorageDataSet dataSet = new StorageDataSet();
                                    
                                    dataSet.setFilePath(data);
                                    dataSet.setAbsolutePath(folderFile.getAbsolutePath());
                                    // An image folder uses the image file as its thumbnail. A
                                    // video folder looks up a thumbnail row by the video's _ID,
                                    // and the thumbnail stays unset when no row is found.
                                    if (kind == 0) {
                                        dataSet.setThumbPath(data);
                                    } else {
                                        Cursor thumCursor = UBMyMediaUploadActivity.this.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + '=' + thumpId, null, null);
                                        if(thumCursor != null){
                                            if(thumCursor.getCount() > 0 && thumCursor.moveToFirst()){
                                                dataSet.setThumbPath(thumCursor.getString(0));
                                            }
                                            thumCursor.close();
                                        }
                                    }
                                    dataSet.setFolderName(folderFile.getName());
                                    dataSet.setThumbId(thumpId);
                                    // Item type 2 marks a folder entry; FileListMaker uses 1 for
                                    // files.
                                    dataSet.setItemType(2);
                                    dataSet.setSubFileCount(1);
                                    resultList.add(dataSet);
                                }
                            }
                        } while (cursor.moveToNext());
                    }

                    // Each pass closes its cursor and opens the video cursor for the next pass.
                    // The cursor opened after the last pass is closed after the loop.
                    cursor.close();

                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{column_data, column_id}, null, null, null);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        	return resultList;
        }
    }


    /**
     * Lists the files of one folder, or all media when the path is null, on a worker thread with
     * the same progress lock as the folder loader.
     */
    private class FileListMaker extends AsyncTask<String, Object, ArrayList<StorageDataSet>> {

        private String mFolderPath;

        public FileListMaker(String folderPath) {
            mFolderPath = folderPath;
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        private ArrayList<StorageDataSet> makeFileList(String parentFolder) {
            ArrayList<StorageDataSet> resultList = new ArrayList<StorageDataSet>();
            long thumpId;
            // An empty or null parent means no folder filter: every image and video is listed.
            boolean isFolderPhoto = TextUtils.isEmpty(parentFolder);

            String column_id = MediaStore.MediaColumns._ID;
            String column_data = MediaStore.MediaColumns.DATA;
            String[] projection = {column_id, column_data};
            Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = null;

            for(int mediaType = 0; mediaType < UPLOAD_TYPE_COUNT; mediaType++){
                if(isFolderPhoto) {
                    cursor = UBMyMediaUploadActivity.this.getContentResolver().query(mediaUri, projection, null, null, null);
                } else {
                    // The LIKE prefix also matches subfolders and sibling folders sharing the
                    // prefix. For example, "/DCIM/Camera" matches "/DCIM/Camera2/x.jpg", which the
                    // direct-parent check below then rejects.
                    cursor = UBMyMediaUploadActivity.this.getContentResolver().query(mediaUri, projection, column_data + " LIKE ?", new String[]{parentFolder+"%"}, null);
                }

                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        int thumpCount = cursor.getColumnIndex(column_id);
                        int dataIndex = cursor.getColumnIndex(column_data);
                        // Reset once per pass and then overwritten on each row whenever the _ID
                        // column exists.
                        thumpId = -1;
                        do {
                            String dataPath = cursor.getString(dataIndex);
                            File mediaFile = new File(dataPath == null ? "" : dataPath);
                            if (thumpCount > -1) {
                                thumpId = cursor.getLong(thumpCount);
                            }

                            // Rows without a path, and images in unsupported formats, are skipped;
                            // videos are kept in any format.
                            if ((TextUtils.isEmpty(dataPath)) ||
                                    (mediaType == 0 && !UBUtils.isSupportPhotoFormat(mediaFile.getName()))) {
                                continue;
                            }

                            if (isFolderPhoto || dataPath.contains(parentFolder)) {
                                // Only existing files whose direct parent equals the chosen folder
                                // are kept, so files in subfolders are excluded.
                                if(mediaFile.exists() && (isFolderPhoto || parentFolder.equals(mediaFile.getParent()))) {
                                	
                                    // java.sql.Date prints as year-month-day, so the stored
                                    // last-modified text has no time part. The exact millis are
                                    // kept separately for sorting.
                                    Date date = new Date(mediaFile.lastModified());
                                    StorageDataSet sourceDataSet = new StorageDataSet();
                                    if (mediaType == 0) {
                                        sourceDataSet.setFileType("photo");
                                        sourceDataSet.setThumbPath(dataPath);
                                    } else if (mediaType == 1) {
                                        sourceDataSet.setFileType("movie");
                                        // The video thumbnail is looked up by the video's _ID and
                                        // stays unset when no thumbnail row exists.
                                        Cursor mediaCursor = UBMyMediaUploadActivity.this.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + '=' + thumpId, null, null);
                                        if (mediaCursor != null) {
                                            if (mediaCursor.getCount() > 0 && mediaCursor.moveToFirst()) {
                                                sourceDataSet.setThumbPath(mediaCursor.getString(0));
                                            }
                                            mediaCursor.close();
                                        }
                                    }

                                    // Item type 1 marks a file. The media store _ID serves as both
                                    // thumb id and media store id, and startUpload later sends it
                                    // as the file id.
                                    sourceDataSet.setItemType(1);
                                    sourceDataSet.setLastModified(date.toString());
                                    sourceDataSet.setFilePath(mediaFile.getAbsolutePath());
                                    sourceDataSet.setFileName(mediaFile.getName());
                                    sourceDataSet.setFileSize(mediaFile.length());
                                    sourceDataSet.setThumbId(thumpId);
                                    sourceDataSet.setMediaStoreId(thumpId);
                                    sourceDataSet.setFileRegDateMillis(mediaFile.lastModified());
                                    resultList.add(sourceDataSet);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // The second pass repeats the same query and filters against the video table.
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            // newest first
            Collections.sort(resultList, new Comparator<StorageDataSet>() {
                // Orders by descending modification millis, with null entries treated as equal.
                // Collections.sort is stable, so equal times keep their order, and photos stay
                // ahead of videos.
                @Override
                public int compare(StorageDataSet dataSet1, StorageDataSet dataSet2) {
                  if (null == dataSet1 || null == dataSet2) {
                      return 0;
                  }

                  long dataSet1Long = dataSet1.getFileRegDateMilli();
                  long dataSet2Long = dataSet2.getFileRegDateMilli();
                  if (dataSet1Long > dataSet2Long) {
                      return -1;
                  } else if (dataSet1Long < dataSet2Long) {
                      return 1;
                  } else {
                      return 0;
                  }
                }
            });

            return resultList;
        }

        @Override
        protected ArrayList<StorageDataSet> doInBackground(String... params) {
            return makeFileList(mFolderPath);
        }


        @Override
        protected void onPostExecute(ArrayList<StorageDataSet> resultList) {
            // makeFileList always returns a list, never null. An empty list leaves an empty grid
            // with select-all disabled; unlike the folder loader, it does not close the activity.
            setFileModeLayout();
            makeUploadDataSetFile(resultList);
            
            if(mListTotalCnt > 0){
                mSelectAllBtn.setEnabled(true);
            } else {
                mSelectAllBtn.setEnabled(false);
            }
            // The adapter is rebuilt after each reInit and is also told the launch mode, which the
            // folder grid's adapter is not.
            if(mMyMediaUploadAdapter == null) {
                mMyMediaUploadAdapter = new UBMyMediaUploadAdapter(mContext, mMyMediaUploadDataSet);
                mMyMediaUploadAdapter.setOnItemClickEvent(mOnItemClickEvent);
                mMyMediaUploadAdapter.setLaunchMode(mLaunchMode);
                mListView.setAdapter(mMyMediaUploadAdapter);
            }

            hideLoadingProgress();
        }
    }
    
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        private int firstVisibleItem = -1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isFinishing()) return;
        }

        @Override
        public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
            if (firstItem == firstVisibleItem || isFinishing()) return;
        }
    };

}
