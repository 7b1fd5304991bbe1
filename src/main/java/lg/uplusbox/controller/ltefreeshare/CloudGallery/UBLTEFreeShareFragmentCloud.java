/*
 * Lets the user browse cloud folders one page at a time, tick photos and videos within a
 * 1000-photo and 1 GB limit, and share the ticked files. getFileMngListExplorer sends a list
 * request, mUBMNetworkContentsListener receives the reply, and onGetListCompleted appends the
 * entries to mContentsList and mCloudAdapterDataSet and updates the running counts. When a page
 * comes back full, the handler schedules the next page, which calls getFileMngListExplorer again.
 * Folder navigation pushes and pops parallel id and name stacks; each move calls
 * reInitgetFileMngListExplorer, which clears the list and the selection and reloads from the first
 * entry. Sharing builds an id list from mSelectedList and sends a share request, and the reply
 * decides which external app or intent is launched.
 */
package lg.uplusbox.controller.ltefreeshare.CloudGallery;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBLTEFreeShareUploadPopup;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareYouTubeActivity;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Implementing Handler.Callback lets mHandler, built with this as its callback, deliver the
 * delayed paging messages to handleMessage on the thread that created the fragment.
 */
public class UBLTEFreeShareFragmentCloud extends UBBaseFragment implements Handler.Callback {

    /**
     * The message what-code that triggers loading the next page of the current folder.
     */
    private static final int HANDLER_MSG_LIST_PAGING = 1;
    /**
     * Page size for list requests. A reply holding exactly this many entries is taken to mean more
     * may follow, so another page is requested.
     */
    private static final int LIST_PAGING_COUNT = 120;
    public static final int REQUEST_CODE_SHARE_YOUTUBE = 1;

    /**
     * Selection checks use a strict greater-than, so 1000 photos may be ticked and the 1001st is
     * rolled back.
     */
    public final int LTE_FREE_SHARE_MAX_PHOTO = 1000;

    /**
     * Set in onCreateView by a cast, so the host activity must be a UBLTEFreeShareActivity.
     */
    private UBLTEFreeShareActivity mActivity;
    private View mRootLayout;
    private ListView mListView;
    private ImageButton mUpFolderBtn;
    private TextView mFolderName;
    private ImageButton mSelectAllBtn;
    private ImageButton mCancelAllBtn;

    private UBLTEFreeShareCloudAdapter mCloudAdapter;

    private UBPullToRefreshLayout mUBPullToRefreshLayout = null;

    /**
     * Every entry received for the current folder, in arrival order. Folder clicks read the name
     * and id from here by listPos.
     */
    private ArrayList<UBMsExplorerFileInfoSet> mContentsList = new ArrayList<UBMsExplorerFileInfoSet>();
    /**
     * The adapter's backing list. Each entry wraps a server entry with its own checked flag and is
     * appended in the same pass that fills mContentsList.
     */
    private ArrayList<UBLTEFreeShareCloudDataSet> mCloudAdapterDataSet = new ArrayList<UBLTEFreeShareCloudDataSet>();
    /**
     * Entries the user has ticked. Sharing, the selected-count badge and the bottom-bar enable
     * state all read its size.
     */
    private ArrayList<UBLTEFreeShareCloudDataSet> mSelectedList = new ArrayList<UBLTEFreeShareCloudDataSet>();
    /**
     * Count of ticked photos (category 1), kept in step with mSelectedList and tested against
     * LTE_FREE_SHARE_MAX_PHOTO.
     */
    private int mPhotoCount = 0;
    /**
     * Running sum of getSize() over ticked entries. On the single-item path both photos and videos
     * add to it, and it is tested against 1 GB.
     */
    private long mMovieSize = 0;
    private Handler mHandler = new Handler(this);
    /**
     * Both ids start at -1 to mean the folder is not yet known; onActivityCreated fills them from
     * preferences only while mCurFolderId is negative.
     */
    private long mRootFolderId = -1;
    private long mCurFolderId = -1;
    /**
     * Parallel stacks of folder ids and display names. Index 0 is the root, so a size above 1
     * means a subfolder is open.
     */
    private ArrayList<Long> mFolderIDList = new ArrayList<Long>();
    private ArrayList<String> mFolderNameList = new ArrayList<String>();
    /**
     * Id of the most recent list request; list replies with any other id are dropped by the
     * listener.
     */
    private int mNetworkId;
    /**
     * Number of entries received so far in the current folder, null ones included. The next page
     * starts at this value plus one.
     */
    private int mCurTotalCount = 0;
    /**
     * Selectable photos and videos in the loaded pages (gbn 2, with .smi names left out of the
     * video count). Their sum is compared with the selection size to swap the select-all and
     * cancel-all buttons.
     */
    private int mCurTotalPhotoCount = 0;
    private int mCurTotalMovieCount = 0;
    /**
     * Set false when a share reply arrives and restored in onResume after the user comes back from
     * the external app.
     */
    private boolean mIsFocusable = true;
    private UBCommonBottomBarLayout mUBCommonBottomBarLayout;

    private ArrayList<UBLTEFreeShareCloudDataSet> mPhotoList = new ArrayList<UBLTEFreeShareCloudDataSet>();
    private ArrayList<UBLTEFreeShareCloudDataSet> mMovieList = new ArrayList<UBLTEFreeShareCloudDataSet>();
    private int mMovieListIndex = 0;


    /**
     * Attaches an empty Bundle so getArguments returns a non-null value for this instance.
     */
    public static UBLTEFreeShareFragmentCloud init() {
        UBLTEFreeShareFragmentCloud frg = new UBLTEFreeShareFragmentCloud();

        frg.setArguments(new Bundle());

        return frg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the activity listener so back presses, tab selection, tab clicks and page
        // flicks in the host are routed to this fragment.
        mActivity = (UBLTEFreeShareActivity) getActivity();
        mActivity.setOnUBLTEFreeShareActivityListener(mUBLTEFreeShareActivityListener, 1);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootLayout = inflater.inflate(R.layout.ub_lte_free_share_fragment_layout_cloud, container, false);

        return mRootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull-to-refresh is disabled below, so the pull listener only logs and paging is driven
        // by the handler instead.
        mUBPullToRefreshLayout = (UBPullToRefreshLayout) mRootLayout.findViewById(R.id.lte_free_share_pull_to_refresh_list);
        mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
        mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
        mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mUBPullToRefreshLayout.setPullToRefreshEnable(false);

        mListView = mUBPullToRefreshLayout.getRefreshableView();
        mListView.setClipToPadding(false);

        mUpFolderBtn = (ImageButton) mRootLayout.findViewById(R.id.upfolder_btn);
        mUpFolderBtn.setOnClickListener(mOnClickListener);
        mUpFolderBtn.setVisibility(View.GONE);
        mFolderName = (TextView) mRootLayout.findViewById(R.id.folder_name);
        // The root label; onActivityCreated also pushes it as the root entry of mFolderNameList.
        mFolderName.setText("U+Box");

        mSelectAllBtn = (ImageButton) mRootLayout.findViewById(R.id.select_all_imagebtn);
        mSelectAllBtn.setVisibility(View.VISIBLE);
        mSelectAllBtn.setOnClickListener(mOnClickListener);
        mCancelAllBtn = (ImageButton) mRootLayout.findViewById(R.id.select_cancel_imagebtn);
        mCancelAllBtn.setVisibility(View.GONE);
        mCancelAllBtn.setOnClickListener(mOnClickListener);

        // A single share button, using the same string id for both label arrays. The click
        // listener matches on this id.
        int[] txtStrId = {R.string.bottom_lte_free_share};
        mUBCommonBottomBarLayout = new UBCommonBottomBarLayout(mActivity, R.id.lte_free_share_bottom_cloud_btn);
        mUBCommonBottomBarLayout.setButtonLayout(1, txtStrId, txtStrId);
        mUBCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
            @Override
            public void onBottomButtonClick(UBCommonBottomBarLayout ubCommonBottomBarLayout, int index, int resStrId) {
                // Nothing happens without a selection. Without a network connection a toast is
                // shown and the popup is not opened.
                if (resStrId == R.string.bottom_lte_free_share) {
                    if (mSelectedList == null || mSelectedList.size() <= 0)
                        return;
                    if (!UBUtils.isNetworkEnable(mActivity)) {
                        Toast.makeText(mActivity, R.string.list_empty_please_retry_later, Toast.LENGTH_LONG).show();
                        return;
                    }
                    showSharePopup();
                }
            }
        });
        // Starts disabled; it is enabled only when a selection change leaves at least one ticked
        // entry.
        mUBCommonBottomBarLayout.setButtonEnabledAll(false);

        // Runs only the first time. If the view is rebuilt while mCurFolderId already holds a
        // folder, the stacks are kept and not seeded again.
        if (mCurFolderId < 0) {
            mCurFolderId = UBPrefPhoneShared.getCloudRootFolderID(mActivity);
            mRootFolderId = mCurFolderId;
            mFolderIDList.add(mRootFolderId);
            mFolderNameList.add(mFolderName.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a share reply cleared focus, resuming shows the loading progress and, 200 ms
        // later, makes the list focusable again and hides the progress.
        if (!mIsFocusable) {
            mLoadingProgress.showLoadingProgress();
            try {
                // new Handler() binds to the looper of the calling thread, which for onResume is
                // the main thread, so the runnable may touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mListView.setFocusable(true);
                            mIsFocusable = true;
                            mLoadingProgress.hideLoadingProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Resets the page counters and frees the adapter's image memory cache and items before the
        // fragment is destroyed.
        try {
            mCurTotalCount = 0;
            mCurTotalPhotoCount = 0;
            mCurTotalMovieCount = 0;
            if (mCloudAdapter != null) {
                mCloudAdapter.mImageFetcher.clearMemoryCache();
                mCloudAdapter.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Results are ignored; the YouTube screen is opened with startActivity, not for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Share state filled by showSharePopup and read later by the popup's button listener.
     */
    private boolean mHavePhoto = false;
    private boolean mHaveMovie = false;
    private ArrayList<String> mIDs = new ArrayList<String>();
    private UBLTEFreeShareUploadPopup mUBLTEFreeShareUploadPopup;



    /**
     * Scans the selection once to set mHavePhoto and mHaveMovie and collect the ids as strings.
     * For example, two photos and one video give both flags true and three ids, so the YouTube
     * button is dimmed.
     */
    private void showSharePopup() {
        mHavePhoto = false;
        mHaveMovie = false;
        mIDs.clear();

        for (int i = 0; i < mSelectedList.size(); i++) {
            if (!mHavePhoto && mSelectedList.get(i).mDataSet.getCategory() == 1) {
                mHavePhoto = true;
            }

            if (!mHaveMovie && mSelectedList.get(i).mDataSet.getCategory() == 3) {
                mHaveMovie = true;
            }

            mIDs.add(String.valueOf(mSelectedList.get(i).mDataSet.getId()));
        }
        mUBLTEFreeShareUploadPopup = new UBLTEFreeShareUploadPopup(mActivity);

        if (mHavePhoto) {
            // Any ticked photo dims the YouTube option, so that path only offers it for selections
            // without photos.
            mUBLTEFreeShareUploadPopup.setYouTubeDim();
        }

        mUBLTEFreeShareUploadPopup.setDialogButtonOnClickListener(new UBLTEFreeShareUploadPopup.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, byte whichButton) {
                switch (whichButton) {
                    case UBLTEFreeShareUploadPopup.BTN_PRIRALIO:
                        dialog.dismiss();
                        break;
                    case UBLTEFreeShareUploadPopup.BTN_KAKAO:
                    case UBLTEFreeShareUploadPopup.BTN_KAKAO_STORY:
                    case UBLTEFreeShareUploadPopup.BTN_FACEBOOK:
                    case UBLTEFreeShareUploadPopup.BTN_BAND:
                    case UBLTEFreeShareUploadPopup.BTN_MESSAGE:
                    case UBLTEFreeShareUploadPopup.BTN_GMAIL:
                        // Photos take priority: any photo gives type 1, only videos give 3, and a
                        // selection of neither stays 1.
                        int shareType = 1;
                        if (mHavePhoto) {
                            shareType = 1;
                        } else if (mHaveMovie) {
                            shareType = 3;
                        }
                        // whichButton is passed as the request's UI type, so the reply handler
                        // reads it back with getUiType and knows which app to launch. The request
                        // succeeds or fails later through mUBMNetworkContentsListener.
                        addUBMNetwork(UBMsContents.getInstance(mActivity).setFileMngOperShareSms(
                                1, mUBMNetworkContentsListener, shareType, "U+Box", "U+Box", whichButton == UBLTEFreeShareUploadPopup.BTN_KAKAO ? "카카오톡공유" : "링크공유",
                                "U", mIDs, "MA", whichButton));
                        dialog.dismiss();
                        break;
                    case UBLTEFreeShareUploadPopup.BTN_YOUTUBE: {//유튜브
                        // Hands the id list to the YouTube screen as the "id_list" extra; no share
                        // request is sent on this path.
                        Intent intent = new Intent(mActivity, UBLTEFreeShareYouTubeActivity.class);
                        intent.putExtra("id_list", mIDs);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    }
                    case UBLTEFreeShareUploadPopup.BTN_CANCEL:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        mUBLTEFreeShareUploadPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        mUBLTEFreeShareUploadPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mUBLTEFreeShareUploadPopup.show();
    }

    /**
     * Receives navigation events from the host activity. Several handlers first ask for
     * confirmation, because leaving the current view discards the selection.
     */
    private UBLTEFreeShareActivity.UBLTEFreeShareActivityListener mUBLTEFreeShareActivityListener = new UBLTEFreeShareActivity.UBLTEFreeShareActivityListener() {
        @Override
        public void onBackPressed() {
            // listCount is the depth of the folder stack; 1 means the root is shown.
            int listCount = mFolderIDList.size();
            if (listCount > 1) {
                /////데이터 선택중 확인 팝업
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    String noti_title = getResources().getString(R.string.lte_free_share_noti_select_popup_title);
                    UBCommonDialogTextType mUBCommonDialogTextType = new UBCommonDialogTextType(mActivity, noti_title,
                            new int[]{R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
                    String noti_content = getResources().getString(R.string.lte_free_share_noti_select_popup_text, mSelectedList.size());
                    mUBCommonDialogTextType.addTextView(noti_content);
                    mUBCommonDialogTextType.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case R.string.common_dialog_button_ok:
                                    // Pops the stack top. With stack [root, A, B], listCount is 3,
                                    // so A becomes current and B's id and name are removed.
                                    mCurFolderId = mFolderIDList.get(listCount - 2);
                                    mFolderName.setText(mFolderNameList.get(listCount - 2));
                                    mFolderIDList.remove(listCount - 1);
                                    mFolderNameList.remove(listCount - 1);
                                    // Popping from depth 2 lands on the root, where the up button
                                    // has no use.
                                    if (listCount == 2) mUpFolderBtn.setVisibility(View.GONE);
                                    mUBCommonBottomBarLayout.setButtonEnabledAll(false);
                                    reInitgetFileMngListExplorer();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                    mUBCommonDialogTextType.show();
                }
                /////데이터 선택중 확인 팝업
                else {
                    mCurFolderId = mFolderIDList.get(listCount - 2);
                    mFolderName.setText(mFolderNameList.get(listCount - 2));
                    mFolderIDList.remove(listCount - 1);
                    mFolderNameList.remove(listCount - 1);
                    if (listCount == 2) mUpFolderBtn.setVisibility(View.GONE);
                    reInitgetFileMngListExplorer();
                }
            } else mActivity.superOnBackPressed();
        }

        @Override
        public void onSelected() {
            // Requests the page after what is loaded; for example, with 120 entries loaded it asks
            // for 121 to 240. The loading progress shows only when nothing is loaded yet.
            getFileMngListExplorer(mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT, false, mCurTotalCount > 0 ? false : true);

            if (mSelectedList != null) {
                mActivity.setSelcetedCount(mSelectedList.size());
            } else {
                mActivity.setSelcetedCount(0);
            }
        }

        @Override
        public void onDeSeleted() {
            // Leaving this tab cancels every outstanding network request of this fragment.
            removeNetworkAll();
        }

        // A tab click with a selection present asks for confirmation. OK clears all ticks and
        // counters and then switches to item 0; cancel keeps the selection and stays.
        @Override
        public void onTabClick() {
            //데이터 선택중 확인 팝업
            if (mSelectedList != null && mSelectedList.size() > 0) {
                String noti_title = getResources().getString(R.string.lte_free_share_noti_select_popup_title);
                UBCommonDialogTextType mUBCommonDialogTextType = new UBCommonDialogTextType(mActivity, noti_title,
                        new int[]{R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
                String noti_content = getResources().getString(R.string.lte_free_share_noti_select_popup_text, mSelectedList.size());
                mUBCommonDialogTextType.addTextView(noti_content);
                mUBCommonDialogTextType.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.string.common_dialog_button_ok:
                                try {
                                    for (UBLTEFreeShareCloudDataSet dataSet : mCloudAdapterDataSet) {
                                        if (dataSet.mDataChecked) {
                                            dataSet.mDataChecked = false;
                                        }
                                    }
                                    mSelectedList.clear();
                                    mPhotoCount = 0;
                                    mMovieSize = 0;

                                    mCancelAllBtn.setVisibility(View.GONE);
                                    mSelectAllBtn.setVisibility(View.VISIBLE);

                                    mCloudAdapter.notifyDataSetChanged();

                                    mUBCommonBottomBarLayout.setButtonEnabledAll(false);

                                    // Switching happens only after the selection is cleared, so no
                                    // ticks remain on this list when the other tab shows.
                                    mActivity.returnTabClickSetCurrentItem(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                mUBCommonDialogTextType.show();
            } else {
                mActivity.returnTabClickSetCurrentItem(0);
            }
            //데이터 선택중 확인 팝업
        }

        @Override
        public void onFlicking(final int pos) {
            //데이터 선택중 확인 팝업
            if (mSelectedList != null && mSelectedList.size() > 0) {
                String noti_title = getResources().getString(R.string.lte_free_share_noti_select_popup_title);
                UBCommonDialogTextType mUBCommonDialogTextType = new UBCommonDialogTextType(mActivity, noti_title,
                        new int[]{R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
                String noti_content = getResources().getString(R.string.lte_free_share_noti_select_popup_text, mSelectedList.size());
                mUBCommonDialogTextType.addTextView(noti_content);
                mUBCommonDialogTextType.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.string.common_dialog_button_cancel:
                                mActivity.returnFlickingSetCurrentItem(-1);
                                break;
                            case R.string.common_dialog_button_ok:
                                try {
                                    for (UBLTEFreeShareCloudDataSet dataSet : mCloudAdapterDataSet) {
                                        if (dataSet.mDataChecked) {
                                            dataSet.mDataChecked = false;
                                        }
                                    }
                                    mSelectedList.clear();
                                    mPhotoCount = 0;
                                    mMovieSize = 0;

                                    mCancelAllBtn.setVisibility(View.GONE);
                                    mSelectAllBtn.setVisibility(View.VISIBLE);

                                    mCloudAdapter.notifyDataSetChanged();

                                    mUBCommonBottomBarLayout.setButtonEnabledAll(false);

                                    mActivity.returnFlickingSetCurrentItem(pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                // Dismissing with the back key reports the same -1 as the cancel button.
                mUBCommonDialogTextType.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mActivity.returnFlickingSetCurrentItem(-1);
                    }
                });
                mUBCommonDialogTextType.show();
            } else {
                mActivity.returnFlickingSetCurrentItem(pos);
            }
            //데이터 선택중 확인 팝업
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.upfolder_btn: { //폴더 상위
                        // The up button reuses the back-press logic, including the confirmation
                        // dialog when files are ticked.
                        mUBLTEFreeShareActivityListener.onBackPressed();
                    }
                    break;

                    case R.id.select_all_imagebtn: { //전체 선택
                        // The selectable totals cover only the pages loaded so far; with none
                        // selectable, a toast is shown and nothing changes.
                        if (mCurTotalPhotoCount == 0 && mCurTotalMovieCount == 0) {
                            Toast.makeText(mActivity, "선택할 파일이 없습니다.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        boolean isOver = false;
                        // Entries with getGbn() of 1 are skipped; only photos (category 1) and
                        // videos (category 3) can be ticked.
                        for (UBLTEFreeShareCloudDataSet dataSet : mCloudAdapterDataSet) {
                            if (dataSet.mDataSet.getGbn() == 1)
                                continue;
                            if (dataSet.mDataSet.getCategory() == 1) {
                                // Only entries not yet ticked are added and counted, so pressing
                                // select-all after some single ticks does not count them twice.
                                if (!dataSet.mDataChecked) {
                                    mSelectedList.add(dataSet);
                                    mPhotoCount++;
                                    mMovieSize += dataSet.mDataSet.getSize();
                                }
                                dataSet.mDataChecked = true;
                            } else if (dataSet.mDataSet.getCategory() == 3) {
                                // Videos are ticked only when the name has a dot after its first
                                // character and the extension is not .smi in any case. For
                                // example, "clip.mp4" is ticked and "clip.SMI" is not.
                                int check_index = dataSet.mDataSet.getName().lastIndexOf('.');
                                if (check_index > 0) {
                                    String temp = dataSet.mDataSet.getName().substring(check_index);
                                    if (temp != null && temp.toLowerCase().equals(".smi")) {

                                    } else {
                                        if (!dataSet.mDataChecked) {
                                            mSelectedList.add(dataSet);
                                            // Ticked videos add their size but do not change
                                            // mPhotoCount.
                                            mMovieSize += dataSet.mDataSet.getSize();
                                        }
                                        dataSet.mDataChecked = true;
                                    }
                                }
                            }

                            // The limits are tested after each entry. The entry that crossed a
                            // limit is rolled back and the loop stops, so entries before it stay
                            // ticked.
                            if (mPhotoCount > LTE_FREE_SHARE_MAX_PHOTO) {
                                Toast.makeText(mActivity, getString(R.string.lte_free_share_toast_over_photo_count), Toast.LENGTH_SHORT).show();
                                isOver = true;
                                mSelectedList.remove(dataSet);
                                mPhotoCount--;
                                mMovieSize -= dataSet.mDataSet.getSize();
                                dataSet.mDataChecked = false;
                                break;
                            }

                            // 1024 × 1024 × 1024 = 1073741824 bytes. The entry whose size pushes
                            // the total past this is removed, and the loop ends.
                            if (mMovieSize > 1024L * 1024L * 1024L) {
                                Toast.makeText(mActivity, getString(R.string.lte_free_share_toast_over_size_1GB), Toast.LENGTH_SHORT).show();
                                isOver = true;

                                mSelectedList.remove(dataSet);
                                mPhotoCount--;
                                mMovieSize -= dataSet.mDataSet.getSize();
                                dataSet.mDataChecked = false;

                                break;
                            }

                        }

                        mCloudAdapter.notifyDataSetChanged();

                        int slectedSize = mSelectedList.size();
                        mActivity.setSelcetedCount(slectedSize);
                        mUBCommonBottomBarLayout.setButtonEnabledAll((slectedSize <= 0) ? false : true);

                        // The buttons swap to cancel-all only when every entry fit; after a limit
                        // stop, select-all stays visible.
                        if (!isOver) {
                            mSelectAllBtn.setVisibility(View.GONE);
                            mCancelAllBtn.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                    case R.id.select_cancel_imagebtn: { //전체 취소


                        // Unticks every photo and video in the loaded list and resets the
                        // selection and both counters.
                        for (UBLTEFreeShareCloudDataSet dataSet : mCloudAdapterDataSet) {
                            if ((dataSet.mDataSet.getCategory() == 1) || (dataSet.mDataSet.getCategory() == 3)) {
                                dataSet.mDataChecked = false;
                            }
                        }

                        mSelectedList.clear();
                        mPhotoCount = 0;
                        mMovieSize = 0;

                        mCancelAllBtn.setVisibility(View.GONE);
                        mSelectAllBtn.setVisibility(View.VISIBLE);

                        mCloudAdapter.notifyDataSetChanged();

                        mPhotoCount = 0;
                        mMovieSize = 0;

                        int slectedSize = mSelectedList.size();
                        mActivity.setSelcetedCount(slectedSize);
                        mUBCommonBottomBarLayout.setButtonEnabledAll((slectedSize <= 0) ? false : true);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Requests entries nStart to nEnd of mCurFolderId; the callers pass a span of
     * LIST_PAGING_COUNT starting after the loaded count. With isRemoveAll, pending list requests
     * are cancelled first, as when reloading a folder.
     */
    public void getFileMngListExplorer(int nStart, int nEnd, boolean isRemoveAll, boolean showProgress) {
        if (isRemoveAll) {
            cancelNetworkHostApi(UBMsHost.Apis.getFileMngListExplorer);
        }
        if (showProgress) {
            mLoadingProgress.showLoadingProgress();
        }
        UBLog.d(null, "mCurrentFolderId: " + mCurFolderId);
        UBNetworkResp ubNetworkResp = UBMsContents
                .getInstance(mActivity)
                .getFileMngListExplorer(1, mUBMNetworkContentsListener, mCurFolderId, nStart, nEnd, "R", "", "", "", "PASS");
        // The id is recorded before the request is queued, so the listener can drop replies from
        // older requests.
        mNetworkId = ubNetworkResp.getNetworkId();
        addUBMNetwork(ubNetworkResp);
    }


    /**
     * Pull-to-refresh is disabled in onActivityCreated, so this listener only logs.
     */
    UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
        @Override
        public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
            UBLog.d(null, "cloud mOnRefreshListener onRefresh");
        }
    };


    /**
     * clickType 1 opens the folder at listPos and clickType 2 toggles the tick at listPos; the
     * long-click handler only logs.
     */
    UBLTEFreeShareCloudAdapter.OnLTEShareCloudItemClick mOnLTEShareCloudItemClick = new UBLTEFreeShareCloudAdapter.OnLTEShareCloudItemClick() {
        @Override
        public void OnClickListener(View v, int clickType, int listPos, int realPos, int curPos) {
            UBLog.d(null, "OnLTEShareCloudItemClick type: " + clickType + " listPos: " + listPos + " realPos: " + realPos + " cPos: " + curPos);
            if (clickType == 1) {

                /////데이터 선택중 확인 팝업
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    String noti_title = getResources().getString(R.string.lte_free_share_noti_select_popup_title);
                    UBCommonDialogTextType mUBCommonDialogTextType = new UBCommonDialogTextType(mActivity, noti_title,
                            new int[]{R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok});
                    String noti_content = getResources().getString(R.string.lte_free_share_noti_select_popup_text, mSelectedList.size());
                    mUBCommonDialogTextType.addTextView(noti_content);
                    mUBCommonDialogTextType.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case R.string.common_dialog_button_ok:
                                    // Pushes the folder onto both stacks, shows the up button and
                                    // reloads the list from its first entry.
                                    String folerName = mContentsList.get(listPos).getName();

                                    mCurFolderId = mContentsList.get(listPos).getId();
                                    mFolderName.setText(folerName);
                                    mFolderIDList.add(mCurFolderId);
                                    mFolderNameList.add(folerName);
                                    mUpFolderBtn.setVisibility(View.VISIBLE);
                                    mUBCommonBottomBarLayout.setButtonEnabledAll(false);
                                    reInitgetFileMngListExplorer();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                    mUBCommonDialogTextType.show();
                }
                /////데이터 선택중 확인 팝업
                else {
                    String folerName = mContentsList.get(listPos).getName();

                    mCurFolderId = mContentsList.get(listPos).getId();
                    mFolderName.setText(folerName);
                    mFolderIDList.add(mCurFolderId);
                    mFolderNameList.add(folerName);
                    mUpFolderBtn.setVisibility(View.VISIBLE);
                    mUBCommonBottomBarLayout.setButtonEnabledAll(false);
                    reInitgetFileMngListExplorer();
                }
            } else if (clickType == 2) {
                int imgToastType = 0;
                // The flag is flipped first, and the branch below follows the new state.
                mCloudAdapterDataSet.get(listPos).mDataChecked = !mCloudAdapterDataSet.get(listPos).mDataChecked;

                if (mCloudAdapterDataSet.get(listPos).mDataChecked) {
                    UBLTEFreeShareCloudDataSet temp = mCloudAdapterDataSet.get(listPos);
                    mSelectedList.add(temp);

                    // Only photos raise mPhotoCount, but every ticked entry adds its size to
                    // mMovieSize.
                    if (temp.mDataSet.getCategory() == 1) {
                        mPhotoCount++;
                    }
                    mMovieSize += temp.mDataSet.getSize();

                    // Going past 1000 photos removes the entry just added and undoes its counts;
                    // imgToastType then unticks it below.
                    if (mPhotoCount > LTE_FREE_SHARE_MAX_PHOTO) {
                        Toast.makeText(mActivity, getString(R.string.lte_free_share_toast_over_photo_count), Toast.LENGTH_SHORT).show();
                        imgToastType = 1;

                        mSelectedList.remove(temp);
                        mPhotoCount--;
                        mMovieSize -= temp.mDataSet.getSize();
                    }

                    // The same rollback applies when the size total passes 1 GB (1073741824
                    // bytes).
                    if (mMovieSize > 1024L * 1024L * 1024L) {
                        Toast.makeText(mActivity, getString(R.string.lte_free_share_toast_over_size_1GB), Toast.LENGTH_SHORT).show();
                        imgToastType = 1;

                        mSelectedList.remove(temp);
                        mPhotoCount--;
                        mMovieSize -= temp.mDataSet.getSize();
                    }

                    switch (imgToastType) {
                        case 1:
                            mCloudAdapterDataSet.get(listPos).mDataChecked = false;
                            break;
                    }

                } else {
                    UBLTEFreeShareCloudDataSet temp = mCloudAdapterDataSet.get(listPos);
                    mSelectedList.remove(temp);

                    if (temp.mDataSet.getCategory() == 1) {
                        mPhotoCount--;
                    }
                    mMovieSize -= temp.mDataSet.getSize();
                }

                int slectedSize = mSelectedList.size();

                // For example, with 3 photos and 2 videos selectable, ticking the fifth shows
                // cancel-all, and unticking any one brings select-all back.
                if (slectedSize == (mCurTotalMovieCount + mCurTotalPhotoCount)) {
                    mCancelAllBtn.setVisibility(View.VISIBLE);
                    mSelectAllBtn.setVisibility(View.GONE);
                } else {
                    mCancelAllBtn.setVisibility(View.GONE);
                    mSelectAllBtn.setVisibility(View.VISIBLE);
                }

                mActivity.setSelcetedCount(slectedSize);
                mUBCommonBottomBarLayout.setButtonEnabledAll((slectedSize <= 0) ? false : true);

                mCloudAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void OnLongClickListener(View v, int clickType, int listPos, int realPos, int curPos) {
            UBLog.d(null, "OnLTEShareCloudItemClick type: " + clickType + " listPos: " + listPos + " realPos: " + realPos + " cPos: " + curPos);
        }
    };

    /**
     * Handles every reply for this fragment. The loading progress is hidden first, so a failed or
     * empty reply never leaves it showing.
     */
    UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp ubNetworkResp) {
            super.onUBNetworkContents(ubNetworkResp);
            mLoadingProgress.hideLoadingProgress();
            // A null reply only ends a running refresh animation.
            if (ubNetworkResp == null) {
                if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) {
                    mUBPullToRefreshLayout.onRefreshComplete();
                }
                return;
            }
            if (ubNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "error: " + ubNetworkResp.getError().toString());
                // Error messages are looked up by the error enum's ordinal and shown as a toast;
                // the refresh animation is ended only for getPhotoListShootDate.
                String msg = UBMNetworkError.UBNetworkError_MSG[ubNetworkResp.getError().ordinal()];
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                if (ubNetworkResp.getHostApi() == UBMsHost.Apis.getPhotoListShootDate) {
                    if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing()) {
                        mUBPullToRefreshLayout.onRefreshComplete();
                    }
                }
                return;
            }
            switch (ubNetworkResp.getHostApi()) {
                case getFileMngListExplorer: {
                    UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) ubNetworkResp.getDataSet();
                    if (dataset != null) {
                        if (dataset.getCode() == UBMsHost.RES_SUCCESS) {
                            // Replies whose network id is not the latest list request are ignored,
                            // so a reply for a folder the user has left cannot add entries to the
                            // new one.
                            if (mNetworkId != ubNetworkResp.getNetworkId())
                                return;
                            ArrayList<UBMsExplorerFileInfoSet> newList = dataset.getFileList();
                            if (newList != null)
                                onGetListCompleted(newList);
                        }
                    }
                }
                break;

                case setFileMngOperShareSms: {//파일 공유.
                    // Focus is removed while the external app runs and restored by onResume.
                    mListView.setFocusable(false);
                    mIsFocusable = false;
                    // Holds the button id that showSharePopup passed with the request; a value of
                    // 0 only hides the progress.
                    int MsgType = ubNetworkResp.getUiType();
                    UBMsFileMngOperShareSmsDataSet dataset = (UBMsFileMngOperShareSmsDataSet) ubNetworkResp.getDataSet();
                    switch (MsgType) {
                        case 0:
                            mLoadingProgress.hideLoadingProgress();
                            break;
                        case UBLTEFreeShareUploadPopup.BTN_KAKAO://카카오 톡 공유.
                            UBLog.d(null, "getUrl: " + dataset.getUrl());
                            UBLog.d(null, "getEncGiftId: " + dataset.getEncGiftId());
                            UBLog.d(null, "getText: " + dataset.getText());

                            // When the target package is installed, the upload notification is
                            // cancelled and the stored free-share id lists are cleared before the
                            // app is launched with the returned URL.
                            if (UBUtils.getInstalledPackage(mActivity, "com.kakao.talk")) {//앱 설치시 ID값을 날려줘야된다
                                setNotiCancelnShareIDsDelete();
                            }

                            UBUtils.LTEShareAppLaunch(mActivity, "com.kakao.talk", "카카오톡", "", dataset.getUrl());
                            mLoadingProgress.hideLoadingProgress();
                            break;

                        case UBLTEFreeShareUploadPopup.BTN_KAKAO_STORY: //카카오톡 스토리
                            if (UBUtils.getInstalledPackage(mActivity, "com.kakao.story")) {//앱 설치시 ID값을 날려줘야된다
                                setNotiCancelnShareIDsDelete();
                            }

                            UBUtils.LTEShareAppLaunch(mActivity, "com.kakao.story", "카카오스토리", "", dataset.getUrl());
                            mLoadingProgress.hideLoadingProgress();
                            break;

                        case UBLTEFreeShareUploadPopup.BTN_FACEBOOK://Facebook 공유.
                            if (UBUtils.getInstalledPackage(mActivity, "com.facebook.katana")) {//앱 설치시 ID값을 날려줘야된다
                                setNotiCancelnShareIDsDelete();
                            }

                            UBUtils.LTEShareAppLaunch(mActivity, "com.facebook.katana", "페이스북", "", dataset.getUrl());
                            mLoadingProgress.hideLoadingProgress();
                            break;

                        case UBLTEFreeShareUploadPopup.BTN_BAND://밴드 공유.
                            if (UBUtils.getInstalledPackage(mActivity, "com.nhn.android.band")) {//앱 설치시 ID값을 날려줘야된다
                                setNotiCancelnShareIDsDelete();
                            }

                            UBUtils.LTEShareAppLaunch(mActivity, "com.nhn.android.band", "밴드", "", dataset.getUrl());
                            mLoadingProgress.hideLoadingProgress();
                            break;

                        case UBLTEFreeShareUploadPopup.BTN_MESSAGE://Message 공유.
                            // Collects installed SMS package names, then picks the first entry of
                            // UBUtils.MESSAGE_PACKAGE_LIST that is installed, matched without
                            // regard to case.
                            ArrayList<String> msgList = new ArrayList<String>();
                            UBUtils.getSMSPackageName(mActivity, msgList);

                            Intent msgIntent = new Intent(android.content.Intent.ACTION_SEND);
                            msgIntent.putExtra(android.content.Intent.EXTRA_TEXT, "U+Box 공유 " + " - " + dataset.getUrl());
                            msgIntent.setType("text/plain");
                            String mack = null;
                            boolean search = false;
                            for (int i = 0; i < UBUtils.MESSAGE_PACKAGE_LIST.length; i++) {
                                for (int x = 0; x < msgList.size(); x++) {
                                    if (UBUtils.MESSAGE_PACKAGE_LIST[i].equalsIgnoreCase(msgList.get(x))) {
                                        mack = UBUtils.MESSAGE_PACKAGE_LIST[i];
                                        msgIntent.setPackage(mack);
                                        search = true;
                                        break;
                                    }
                                }

                                if (search) break;
                            }

                            // With no listed match, the first installed package whose name
                            // contains "mms" is used. If none is found, no package is set and the
                            // system resolves ACTION_SEND.
                            if (!search) {
                                // find package name containing keyword 'mms'
                                int len = msgList.size();
                                if (len > 0) {
                                    for (int i = 0; i < len; i++) {
                                        if (msgList.get(i).contains("mms")) {
                                            mack = msgList.get(i);
                                            break;
                                        }
                                    }
                                    if (mack != null) {
                                        msgIntent.setPackage(mack);
                                    }
                                }
                            }
                            startActivity(msgIntent);
                            mLoadingProgress.hideLoadingProgress();
                            break;

                        case UBLTEFreeShareUploadPopup.BTN_GMAIL://구글 Gmail 공유.
                            if (UBUtils.getInstalledPackage(mActivity, "com.google.android.gm")) {//앱 설치시 ID값을 날려줘야된다
                                setNotiCancelnShareIDsDelete();
                            }

                            UBUtils.LTEShareAppLaunch(mActivity, "com.google.android.gm", "페이스북", "", dataset.getUrl());
                            mLoadingProgress.hideLoadingProgress();
                            break;
                    }
                }

                // The share case has no break, so it falls through to default, which does nothing
                // more.
                default:
                    break;
            }
        }
    };

    /**
     * Cancels the upload-in-progress notification and stores null under both the photo and video
     * free-share id keys.
     */
    private void setNotiCancelnShareIDsDelete() {
        //앱으로 넘어갈때 Noti취소 해주고 있던 짜투리 파일 공유 FreeShare ID 데이터 삭제
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING);

        UBPrefPhoneShared.setLTEFreeShareIDs(mActivity, null, "KEY_LTE_FREE_SHARE_PHOTO_ID_LIST");
        UBPrefPhoneShared.setLTEFreeShareIDs(mActivity, null, "KEY_LTE_FREE_SHARE_VIDEO_ID_LIST");
    }

    /**
     * Appends one page of entries to both lists, counts the selectable photos and videos in it,
     * creates the adapter on the first page, and queues the next page when this one is full.
     */
    private void onGetListCompleted(ArrayList<UBMsExplorerFileInfoSet> newList) {
        if (newList == null)
            return;

        int i = 0;
        int max = newList.size();
        mContentsList.addAll(newList);
        int currentCount_photo = 0;
        int currentCount_movie = 0;
        for (i = 0; i < newList.size(); i++) {
            UBMsExplorerFileInfoSet dataSet = newList.get(i);
            if (dataSet != null) {
                // Null entries are skipped here but still count toward max, so paging offsets
                // follow the server's entry numbering.
                mCloudAdapterDataSet.add(new UBLTEFreeShareCloudDataSet(dataSet));
                // Only gbn 2 entries are counted as selectable. Videos without a usable extension,
                // or with .smi, are left out, matching the select-all rules.
                if (dataSet.getGbn() == 2) {
                    if (dataSet.getCategory() == 1) {
                        currentCount_photo++;
                    } else if (dataSet.getCategory() == 3) {
                        int check_index = dataSet.getName().lastIndexOf('.');
                        if (check_index > 0) {
                            String temp = dataSet.getName().substring(dataSet.getName().lastIndexOf('.'));
                            if (temp != null && temp.toLowerCase().equals(".smi")) {

                            } else {
                                currentCount_movie++;
                            }
                        }

                    }
                }
            }
        }

        // For example, after a first page of 120, mCurTotalCount is 120 and the next request
        // starts at 121.
        mCurTotalCount += max;
        mCurTotalPhotoCount += currentCount_photo;
        mCurTotalMovieCount += currentCount_movie;

        // The adapter is built once over mCloudAdapterDataSet and reused, so later pages only need
        // notifyDataSetChanged. Item clicks are wired only while UBUtils.mUboxFadeOut is false.
        if (mCloudAdapter == null) {
            mCloudAdapter = new UBLTEFreeShareCloudAdapter(mActivity, mCloudAdapterDataSet);
            if (!UBUtils.mUboxFadeOut) {
                mCloudAdapter.setOnItemClickEvent(mOnLTEShareCloudItemClick);
            }
            mListView.setAdapter(mCloudAdapter);
            mListView.setVisibility(View.VISIBLE);
        }
        mCloudAdapter.notifyDataSetChanged();

        // A full page schedules the next request 500 ms later, and pending messages are removed
        // first so only one is queued. A page of, say, 37 entries ends paging for the folder.
        if (max == LIST_PAGING_COUNT && !isFinishing()) {
            mHandler.removeMessages(HANDLER_MSG_LIST_PAGING);
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_LIST_PAGING, 500);
        }
    }

    /**
     * A detached fragment counts as finishing, so paging stops once no activity is attached.
     */
    protected boolean isFinishing() {
        if (getActivity() == null)
            return true;
        return getActivity().isFinishing();
    }

    @Override
    public boolean handleMessage(Message msgLooper) {
        // Every path returns true, marking the message as handled. Messages arriving after the
        // activity finishes are dropped.
        if (msgLooper == null || isFinishing())
            return true;

        if (msgLooper.what == HANDLER_MSG_LIST_PAGING) {
            // Requests the next span after what is loaded, e.g. 121 to 240 after one full page.
            getFileMngListExplorer((mCurTotalCount + 1), (mCurTotalCount + LIST_PAGING_COUNT), false, mCurTotalCount > 0 ? false : true);
        }
        return true;
    }

    //클라우드 파일 리스트 재조회
    public void reInitgetFileMngListExplorer() {
        // Clears every count, list, adapter item and selection, resets the selection buttons, and
        // then reloads the current folder.
        mPhotoCount = 0;
        mMovieSize = 0;

        mCurTotalCount = 0;
        mCurTotalPhotoCount = 0;
        mCurTotalMovieCount = 0;
        mContentsList.clear();
        mCloudAdapterDataSet.clear();
        mCloudAdapter.clear();

        mSelectedList.clear();
        mActivity.setSelcetedCount(0);

        mCancelAllBtn.setVisibility(View.GONE);
        mSelectAllBtn.setVisibility(View.VISIBLE);

        // Since mCurTotalCount was just reset to 0, this requests entries 1 to 120, cancels
        // pending list requests and shows the loading progress.
        getFileMngListExplorer(mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT, true, mCurTotalCount > 0 ? false : true);
    }
}
