/*
 * Shows every cloud document as one flat list and handles paging, sorting, multi-select and
 * per-item actions for it. Loading starts in onRefreshList, which empties the list and calls
 * getDocumentList for items 1 to 120. The network listener appends each page through initDocuList;
 * while the loaded count stays a multiple of 120, it asks for the next 120 with isForced set.
 * mDocCheckModeType holds the selection state (0 normal, 1 selecting, 2 all selected), which
 * onCheckClick, onListItemClick, onBackPressed and the bottom bar all read and change. The scroll
 * listener is detached during refreshes and selection, and list requests are cancelled before
 * switching fragments, on deselection and when selection starts.
 */
package lg.uplusbox.controller.cloud.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.document.layout.DocMenuAreaLayout;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListAllFileFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * 클라우드 문서함 메인 ( 아래의 메뉴 중 '전체' 메뉴 )
 */
public class UBFragmentDocAll extends UBBaseFragmentDoc implements
        UBCloudActivity.UBCloudActivityListener, View.OnClickListener, UBDocListAdapter.onDocumentItemClickListener {

    /**
     * Read from the "val" argument in onCreate; init always passes an empty Bundle, so getInt
     * returns its default of 0 here and the fallback of 1 applies only when no arguments exist.
     */
    int fragNum;
    private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;

    private String searchKey = "";
    private String searchValue = "";
    /**
     * startNo and endNo form a 1-based inclusive range of 120 items, so a fresh load asks for
     * 1..120 and the next page would be 121..240.
     */
    private int startNo = 1;
    private int endNo = 120;
    /**
     * Server sort code, loaded from the stored sorting value under key 5 and rewritten by
     * onSortClick; "g" is mapped to "R" just before a request is sent.
     */
    private String mSortType;                                                                    //정렬타입변수
    /**
     * Count of items appended so far, which is also the realPos the next item receives; the next
     * page starts at LastRealPos + 1.
     */
    private int LastRealPos = 0;
    /**
     * Stays 0 until a page arrives whose cumulative count is not a multiple of 120, then holds
     * that final count; onBackPressed compares it with LastRealPos to decide whether paging still
     * has to resume.
     */
    private int mAllTotalCount = 0;

    private Button mListMoreBtn;
    protected ListView mListView;
    private RelativeLayout UploadBtn = null;
    private LinearLayout mEmptyLayout = null;

    UBQuickListMenu mQuickFileAction = null;
    /**
     * The item most recently clicked or opened from the quick menu; rename, single delete, file
     * info and the viewer dialogs all act on this object.
     */
    UBMsDocumentListAllFileFileInfoSet AllFileData = new UBMsDocumentListAllFileFileInfoSet();
    private ArrayList<UBMsDocumentListAllFileFileInfoSet> mFileList
            = new ArrayList<UBMsDocumentListAllFileFileInfoSet>();
    private UBPullToRefreshLayout mPullRefreshListView = null;

    private UBDocListAdapter mUBDocArrayListAdapter = null;


    // 목록 로딩 후 스크롤 리스너를 다시 연결
    private Runnable mScrollTimer = new Runnable() {
        // Posted with a 500 ms delay after a page is shown, so scroll callbacks only resume once
        // the new rows are laid out.
        @Override
        public void run() {
            mListView.setOnScrollListener(mScrollListener);
        }
    };


    /**
     * Stores the change listener in a field shared with the base class, so the most recent init
     * call decides which listener every instance reports fragment switches to.
     */
    public static UBFragmentDocAll init(UBCloudActivity.UBDocumentFragmentChangeListener UBDocumentFragmentChangeListener){
        DocumentFragmentChangeListener = UBDocumentFragmentChangeListener;
        UBFragmentDocAll UBFragmentDocAll = new UBFragmentDocAll();
        Bundle bundle = new Bundle();
        UBFragmentDocAll.setArguments(bundle);
        return UBFragmentDocAll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the empty Bundle from init, getArguments() is non-null and fragNum becomes 0, not
        // 1.
        fragNum = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the hosting activity is a UBCloudActivity; the cast fails with any other host.
        mContext = (UBCloudActivity) getActivity();
        setActivity(mContext);

        mSortType = UBSortingValueMgr.getSortingValue(mContext, 5);
        // View mode 0 is the mode this list uses; onDeSeleted sets -1 so that onResume skips its
        // statistics log while the fragment is not the selected one.
        mDocViewModeType = 0;

        View view = null;

        //전체 파일함
        view = inflater.inflate(R.layout.ub_cloud_document_all, container, false);

        mListMoreBtn = (Button) view.findViewById(R.id.menu_more_btn);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        // Hidden until a successful response returns no items, so an error or a first load never
        // shows the "no documents" screen.
        mEmptyLayout.setVisibility(View.GONE);

        UBFontUtils.setGlobalFont(mContext, mEmptyLayout);

        UploadBtn = (RelativeLayout) view.findViewById(R.id.DocUploadBtn);
        UploadBtn.setOnClickListener(this);

        // Resets the base-class check data before the view is handed to setView.
        CheckItemInit();

        setView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every new activity attachment starts in normal, non-selecting mode.
        mDocCheckModeType = 0;

        // Registers this fragment with the cloud activity under slot 3, which routes onSelected,
        // onDeSeleted, onBackPressed and floating-menu clicks here.
        mContext.setOnUBCloudActivityListener(UBFragmentDocAll.this, 3);

        // Only the two fragment-switch entries are offered here: SORT_TYPES and SORT_REG each move
        // to another document fragment rather than re-sorting this list.
        UBCommonSortPopup.SortMenu supportSortMenu[] = new UBCommonSortPopup.SortMenu[]{
                UBCommonSortPopup.SortMenu.SORT_TYPES, UBCommonSortPopup.SortMenu.SORT_REG};

        mTopMenuLayout = new DocMenuAreaLayout(this, supportSortMenu);
        mTopMenuLayout.setViewMode(0, false);
        mTopMenuLayout.setClickListener(mViewMenuListener);
        // Marks the sort button from currentSortType(0) without opening anything (second argument
        // false).
        mTopMenuLayout.setSortBtn(currentSortType(0), false);

        mPullRefreshListView = (UBPullToRefreshLayout) getView().findViewById(R.id.Doc_All_List);

        mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //리스트 pull-to-Refresh
        mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {
            @Override
            public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
                // A pull is logged as a document-home visit; the scroll listener is then removed
                // and any selection cleared before the list is rebuilt with isUserAction true,
                // which suppresses the loading dialog because the pull indicator is already
                // visible.
                UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
                mListView.setOnScrollListener(null);        // 새로고침 전에 스크롤 알림 제거
                mViewMenuListener.onSelectAllClick(false);
                onRefreshList(true);
            }

        });

        mListView = mPullRefreshListView.getRefreshableView();
        setListQuickAction();
        setBottomBar();

        // Hooks the direction detector into the wrapped scroll listener so scrolling can drive the
        // base class's show and hide of the top menu.
        mScrollListener.setDetectionListener(mDirectionScrollListener);

        //UI 관련 보완사항 ( 클라우드 리스트를 처음방문시 숨겨지는것들 )
        mListView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
    }

    /**
     * Rebuilt each time selection mode starts so the button set matches the current Google One
     * migration flag.
     */
    private void setBottomBar() {

        mBottomBtnArea = new UBCommonBottomBarLayout(mContext, R.id.BottomBar);

        int singleSelectBtnIds[] = null;

        // After migration only "save to phone" is offered; before it, both save and delete appear,
        // and the same ids are used for both layouts of view type 0.
        if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext))
        {
            singleSelectBtnIds = new int[] {
                    R.string.save_to_phone
            };
        }
        else {
            singleSelectBtnIds = new int[] {
                    R.string.save_to_phone,
                    R.string.ub_bottom_delete
            };
        }

        mBottomBtnArea.setButtonLayout(0, singleSelectBtnIds , singleSelectBtnIds);

        // Sets the initial enabled state from the current check counters, which are all 0 right
        // after initCheckedData.
        setEnableBottomBarBtnChange();

        mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
            @Override
            public void onBottomButtonClick(UBCommonBottomBarLayout groupView, int viewType, int buttonTextId) {
                switch (buttonTextId) {
                    case R.string.save_to_phone:
                    	// When the service-end flag is set, saving is replaced by the termination
                    	// popup and no download starts.
                    	if (UBUtils.mUboxServiceEnd12) {
                    		UBUtils.showServiceTermination12Popup(mContext);
                    	} else {
                    		DocDownload();
                    	}
                        break;
                    case R.string.ub_bottom_delete:
                        // delList is reused across deletions, so it is emptied and then filled
                        // with the ids of every checked item as strings, e.g. ids 11 and 42 give
                        // ["11", "42"].
                        if(delList.size() > 0){
                            delList.clear();
                        }
                        for(int i = 0; i < mCheckedDocAllList.size(); i++){
                            delList.add(mCheckedDocAllList.get(i).getId()+"");
                        }
                        ShowDeletePopup(delList);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Turns on save and delete as soon as at least one file or folder is checked; with nothing
     * checked, every bottom button is disabled.
     */
    private void setEnableBottomBarBtnChange() {
        if (mCheckedFileItem > 0 || mCheckedFolderItem > 0) {
            if (mCheckedFolderItem > 0) {
                mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
                mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);
            } else if (mCheckedFolderItem <= 0 && mCheckedFileItem > 0) {
                mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
                mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);
            }
        } else {
            mBottomBtnArea.setButtonEnabledAll(false);
        }
    }

    /**
     * Builds the per-item popup menu once; each action uses AllFileData, which onListItemClick
     * sets before the menu is shown.
     */
    private void setListQuickAction() {
        mQuickFileAction = new UBQuickListMenu(UBFragmentDocAll.this.mContext, UBQuickListMenu.TYPE_CLOUD_DOCUMENT_FILE);
        mQuickFileAction
                .setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(UBQuickListMenu source, int pos, int actionId, int menuId) {

                        source.getActionItem(pos);
                        switch (menuId) {
                            case UBQuickListMenu.ID_DOWNLOAD:   // 다운로드
                                // DocDownload downloads mCheckedDocAllList, which the quick-action
                                // click has just reset to contain only this item.
                                DocDownload();
                                break;
                            case UBQuickListMenu.ID_RENAME:   // 이름 변경
                                // Opens the rename dialog for the clicked file with its current
                                // name; the flag true and mode 1 are passed through to the
                                // base-class dialog.
                                ShowRenamePopup(AllFileData.getId(), AllFileData.getFileName(), true, 1);
                                break;
                            case UBQuickListMenu.ID_DELETE:   // 삭제

                                if(delList.size() > 0){
                                    delList.clear();
                                }

                                // A single-item delete still goes through delList, so the same
                                // ShowDeletePopup handles both the bottom bar and this menu.
                                delList.add(AllFileData.getId()+"");
                                ShowDeletePopup(delList);
                                break;
                            case UBQuickListMenu.ID_FILEINFO:   // 공유
                                // Shows progress, then requests the file's metadata; the reply
                                // goes to the inherited mCommonDocListener rather than to this
                                // fragment's list listener.
                                mLoadingProgress.showLoadingProgress();
                    		addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngMetainfo(1, mCommonDocListener, AllFileData.getId(), 5, "C", 0));
                                break;
                            default:
                                break;
                        }
                    }
                });
        //퀵 액션 메뉴 dismiss listener
        mQuickFileAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the list row's "more" button, highlighted when the menu opened, to its
                // normal background when the menu closes.
                if(mListMoreBtn != null)
                {
                    mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
                }
            }
        });
    }

    /**
     * 문서 전체 목록 요청.
     *
     */
    public void getDocumentList(String sk, String sv,int sn, int en, String st, boolean isUserAction, boolean isForced) {
        // "g" is the stored value for the registration-order entry; the server request is sent
        // with "R" instead.
        if (st.equals("g")) {
            st = "R";
        }
        // Without isForced, a request goes out only when the list is empty, so repeated selections
        // or calls cannot load the first page twice; a forced call skips the dimming, the reset
        // and the progress dialog and just appends the next page.
        if(!isForced)
        {
            if(mFileList == null || mFileList.size() <= 0){
                mTopMenuLayout.setTopMenuDim(true);
                // Resets the page counter so the first response numbers items from 0 again.
                LastRealPos = 0;
                if (!isUserAction) {
                    // The progress dialog is skipped for user-triggered refreshes because
                    // pull-to-refresh shows its own indicator.
                    mLoadingProgress.showLoadingProgress();
                }
                // isLoading blocks onBackPressed and list clicks until the response listener
                // clears it.
                isLoading = true;
                addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListAllFile(1, mUBMNetworkContentsListener, sk, sv, sn, en, st, "C"));
            }
        }
        else
        {
            addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListAllFile(1, mUBMNetworkContentsListener, sk, sv, sn, en, st, "C"));
        }
    }

    /**
     * 문서 전체 리스트 가져오는 listener
     */
    UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);

            if(mPullRefreshListView != null)
            {
                // The refresh indicator is closed for every response, success or failure, so a
                // failed pull does not keep spinning.
                if (mPullRefreshListView.isRefreshing()) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }

            UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());


            // Only a transport-level success reaches the server code switch; any network error
            // shows the generic cloud-list message and leaves the list as it was.
            if(netDataSet.getError() == UBMNetworkError.Err.SUCCESS)
            {
                final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet)netDataSet.getDataSet();
                if(dataset != null)
                {
                    UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());

                    // 10000 carries the list, 10001 carries a notice to display, and any other
                    // code shows the server's message as a toast.
                    switch (dataset.getCode())
                    {
                        case 10000:
                            // List and view updates run on the UI thread because this callback can
                            // be delivered off it.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<UBMsDocumentListAllFileFileInfoSet> dataSet = dataset.getFileList();  //list에 있는 객체를 그대로 받아옴.
                                    if (dataSet != null && dataSet.size() > 0) {
                                        mEmptyLayout.setVisibility(View.GONE);
                                        mListView.setFastScrollEnabled(true);
                                        // Appends the page and advances LastRealPos before the
                                        // paging check below reads it.
                                        initDocuList(dataSet);

                                        mTopMenuLayout.setTopMenuDim(false);
                                        mHeader.postDelayed(mScrollTimer, 500);
                                        // lastPos % 120 == 0일 경우만 다음 페이지 요청 (서버가 120개를 반환하면 더 있을 수 있음)
                                        if (LastRealPos != 0) {
                                            // A count that is an exact multiple of 120 means the
                                            // last page may have been full, so the next 120 are
                                            // requested. Example: 120 then 240 items trigger
                                            // requests for 241..360, while a second page of 45
                                            // gives 165, and 165 % 120 = 45 stops paging with
                                            // mAllTotalCount = 165.
                                            if (LastRealPos % 120 == 0) {
                                                getDocumentList(searchKey, searchValue, LastRealPos + 1, LastRealPos + 120, mSortType, false, true);
                                            } else {
                                                // 마지막 페이지 도달 또는 120개 미만 반환 (스크롤 로딩 불필요)
                                                mAllTotalCount = LastRealPos;
                                            }
                                        }
                                        UBLog.d(null, "현재 문서 전체의 마지막 개수 : " + LastRealPos);
                                    } else {
                                        //데이터가 없을 시 메시지 없음의 화면을 띄운다.
                                        mEmptyLayout.setVisibility(View.VISIBLE);
                                        // An empty result switches the view mode through
                                        // onModeChangeClick with mode 1; that handler only acts on
                                        // mode 2, so here only the empty layout changes.
                                        mViewMenuListener.onModeChangeClick(1,getView().findViewById(R.id.doc_view_type));
                                    }
                                }
                            });
                            break;
                        case 10001:
                            mContext.showNoticePopup(getActivity(), dataset.getNotice());
                            break;
                        default:
                            Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                            mTopMenuLayout.setTopMenuDim(false);
                            // On a server error the top menu is undimmed and set to its empty
                            // state, so sorting stays usable with no list.
                            mTopMenuLayout.setEmptyDim();
                            if(mPullRefreshListView.isRefreshing())
                            {
                                mPullRefreshListView.onRefreshComplete();
                            }
                            break;
                    }
                }

            }
            else
            {
                Toast.makeText(mContext, getString(R.string.network_problem_cloud_list), Toast.LENGTH_SHORT).show();
                mTopMenuLayout.setTopMenuDim(false);
                mTopMenuLayout.setEmptyDim();
            }

            // Runs after the UI-thread runnable has been queued, not after it has run, so
            // isLoading is cleared once the response has been handled here.
            mLoadingProgress.hideLoadingProgress();
            isLoading = false;

        }
    };


    /**
     * Wraps a plain scroll listener so the direction detector attached in onActivityCreated sees
     * the same events.
     */
    private OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Refreshes the adapter only when scrolling stops with the last row visible, which
                // shows rows that later pages appended to the end of the list.
                if (lastitemVisibleFlag) {
                    mUBDocArrayListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // True when the visible window reaches the end, e.g. first 100 plus 20 visible with
            // 120 total gives 120 >= 120; an empty list never sets it.
            lastitemVisibleFlag = (totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= totalItemCount);

            // 스크롤 이후 위치 복원을 위해 첫 항목의 위치를 저장
            if (view != null && totalItemCount != 0) {
                int topPos = 0;
                View firstItemView = view.getChildAt(0);
                if (firstItemView != null) {
                    topPos = firstItemView.getTop();
                }

                mLastScrollPosition = firstVisibleItem;
                mLastScrollTopPos = topPos;
            }
        }
    });

    protected DocMenuAreaLayout.MenuEventListener mViewMenuListener = new DocMenuAreaLayout.MenuEventListener() {
        @Override
        public void onModeChangeClick(final int changeMode, View view){
            // Only a mode-2 click on the folder-view button acts: the pending list request is
            // cancelled and the activity is asked to show fragment 2.
            if (changeMode == 2 && view.getId() == R.id.doc_view_folder) {
                cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
                DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 2);
            }
        }

        @Override
        public void onSortClick(UBCommonSortPopup.SortMenu sortMenu){

            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
            // Plain sorts map to server codes R, N, S and K, then reload this list and persist the
            // choice; SORT_TYPES ("y") and SORT_REG ("g") persist their code and switch to
            // fragment 1 or 0 instead, returning before any reload.
            if(sortMenu.equals(UBCommonSortPopup.SortMenu.SORT_NEWEST)) {
                mSortType = "R";
            } else if(sortMenu.equals(UBCommonSortPopup.SortMenu.SORT_NAME)) {
                mSortType = "N";
            } else if(sortMenu.equals(UBCommonSortPopup.SortMenu.SORT_SIZE)) {
                mSortType = "S";
            } else if(sortMenu.equals(UBCommonSortPopup.SortMenu.SORT_TYPE)) {
                mSortType = "K";
            } else if(sortMenu.equals(UBCommonSortPopup.SortMenu.SORT_TYPES)) {
                mSortType = "y";
                UBSortingValueMgr.setSortingValue(mContext, 5, mSortType);
                cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
                DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 1);
                return;
            } else if(sortMenu.equals(UBCommonSortPopup.SortMenu.SORT_REG)) {
                mSortType = "g";
                UBSortingValueMgr.setSortingValue(mContext, 5, mSortType);
                cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
                DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 0);
                return;
            }
            
            // The list reloads with the new code before the value is stored, so the request uses
            // mSortType directly rather than reading the stored value back.
            onRefreshList(false);
            UBSortingValueMgr.setSortingValue(mContext, 5, mSortType);
        }
        @Override
        public void onSelectAllClick(boolean select) {

            // Select-all before the first page has built the adapter is ignored.
            if(mUBDocArrayListAdapter == null)
            {
                return;
            }


            if(select)
            {
                mUBDocArrayListAdapter.setSelectAll(true);
            }
            else
            {
                mUBDocArrayListAdapter.setSelectAll(false);
            }

            // The activity title shows the checked file count the adapter leaves in
            // mCheckedFileItem; folder counts are not shown here.
            mContext.setCheckCount(mCheckedFileItem);
            mTopMenuLayout.setCheckState(mDocCheckModeType);
            if (mDocCheckModeType == 1) {
                mTopMenuLayout.setSortBtnVisibility(View.GONE);
            }
        }

        @Override
        public void onCheckClick() {
            // Check-mode state machine: 0 enters selection, 1 selects all and moves to 2, 2 clears
            // all and returns to 1; any other value only resets the check visuals.
            switch (mDocCheckModeType) {
                case 0:
                    // Pull-to-refresh is disabled while selecting, so a refresh cannot rebuild the
                    // list under the user's checks.
                    mPullRefreshListView.setEnabled(false);     //pull-to-Refresh
                    mPullRefreshListView.setPullToRefreshEnable(false);
                    initCheckedData();
                    mDocCheckModeType = 1;
                    setBottomBar();
                    mBottomBtnArea.setVisibility(View.VISIBLE);
                    mContext.showCloudtab(View.GONE);
                    mContext.setCheckModeTitleChange(true);
                    mContext.setCheckCount(mCheckedFileItem);
                    // Removing the scroll listener and cancelling the list request stop paging
                    // during selection; onBackPressed later resumes from LastRealPos.
                    mListView.setOnScrollListener(null);
                    mTopMenuLayout.setVisible(View.VISIBLE);
                    mIsHideMenu = false;
                    mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    mTopMenuLayout.setCheckState(mDocCheckModeType);
                    mTopMenuLayout.setSortBtnVisibility(View.GONE);
                    mUBDocArrayListAdapter.setCheckBoxState(true, mDocViewModeType);

                    mContext.showFloatingBtn(View.INVISIBLE);
                    cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);

                    break;
                case 1:
                    mDocCheckModeType = 2;
                    onSelectAllClick(true);
                    setEnableBottomBarBtnChange();
                    break;
                case 2:

                    // Counters are cleared before setSelectAll(false) so the title count and
                    // bottom buttons drop to zero.
                    initCheckedData();

                    mDocCheckModeType = 1;
                    onSelectAllClick(false);
                    setEnableBottomBarBtnChange();
                    break;
                default:
                    mTopMenuLayout.setCheckState(0);
                    mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                    mUBDocArrayListAdapter.setCheckBoxState(false, mDocViewModeType);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is ignored while a list request is in flight, which also keeps check mode from
        // being exited halfway through a load.
        if(!isLoading)
        {
            if(mDocCheckModeType > 0)
            {
                mDocCheckModeType = 0;
                mTopMenuLayout.setCheckState(mDocCheckModeType);
                mTopMenuLayout.setSortBtnVisibility(View.VISIBLE);
                mBottomBtnArea.setVisibility(View.GONE);
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                setEnableBottomBarBtnChange();
                mContext.showCloudtab(View.VISIBLE);
                mContext.setCheckModeTitleChange(false);
                // If the adapter was never created, the NullPointerException is caught and the
                // scroll listener stays detached; pull-to-refresh is then not re-enabled either.
                try {
                    mUBDocArrayListAdapter.setCheckBoxState(false, mDocViewModeType);
                    mListView.setOnScrollListener(mScrollListener);
                    mPullRefreshListView.setEnabled(true);
                    mPullRefreshListView.setPullToRefreshEnable(true);
                } catch (NullPointerException e) {
                    mListView.setOnScrollListener(null);
                }
                mContext.showFloatingBtn(View.VISIBLE);

                // 아직 받지 못한 목록이 있으면 이어서 요청
                if (mAllTotalCount != LastRealPos) {
                    getDocumentList(searchKey, searchValue, LastRealPos + 1, LastRealPos + 120, mSortType, false, true);
                }
            }
            else
            {
                // Outside selection, back cancels loading, marks the fragment unselected so the
                // next onSelected reloads, and hands back to the activity.
                cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
                isSelected = false;
                mContext.superOnBackPressed();
            }
        }
    }

    @Override
    public void onListItemClick(final int index, final int viewItem, View view, int pos, int btnPos, Object obj) {
        // The clicked object is stored even while loading, so later menu actions act on the last
        // item clicked.
        AllFileData = (UBMsDocumentListAllFileFileInfoSet)obj;
        if(!isLoading)
        {
            switch (viewItem) {
                case 2: /** Check */
                case 4: /** Name */
                    if(mDocCheckModeType == 0){
                        // Files over 50 MiB (52,428,800 bytes) skip the built-in viewer: if an
                        // installed app can open the file name it is used through
                        // onSelectedDocView, otherwise a toast asks the user to download first.
                        if(AllFileData.getSize() > 50 * 1024 * 1024)
                        {
                            if(obj instanceof UBMsDocumentListAllFileFileInfoSet)
                            {
                                if(queryExecuteActivity(AllFileData.getFileName()).size() > 0) {
                                    mDocViewListener.onSelectedDocView(mContext, 0, obj, 1);
                                } else {
                                    Toast.makeText(mContext, getString(R.string.ub_doc_viewer_download_noti), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else {
                            // Smaller files go through the connected-app chooser: an empty list, a
                            // single entry or position 0 opens the built-in viewer; any other
                            // position launches the chosen installed package or opens its store
                            // page.
                            new UBConnectAppDialogActivity(mContext, "DV", 5, new OnButtonClickListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> mAppList, int pos) {
                                    if (mAppList == null || mAppList.size() == 0) {
                                        /** UBox Default Viewer */
                                        showUBoxToolDocView(mContext, 0, AllFileData, mDocViewListener);
                                    } else if (mAppList.size() == 1 && pos == 0) {
                                        /** UBox Default Viewer */
                                        showUBoxToolDocView(mContext, 0, AllFileData, mDocViewListener);
                                    } else {
                                        if (mAppList.size() > pos) {
                                            if(pos == 0)
                                            {
                                                /** UBox Default Viewer */
                                                showUBoxToolDocView(mContext, 0, AllFileData, mDocViewListener);
                                            }
                                            else
                                            {
                                                UBSettingConnectAppDataSet appData = mAppList.get(pos);
                                                if (appData != null) {
                                                    if (UBUtils.getInstalledPackage(mContext, appData.getExecuteUrl())) {
                                                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(appData.getExecuteUrl());
                                                        startActivity(launchIntent);
                                                    } else {
                                                        UBUtils.ConnectAppMarket(mContext, appData.getPlayStoreUrl());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        // Clears the statistics flag and view mode so the next onSelected or
                        // onResume after the viewer sends its log again.
                        CombineCheck = false;
                        mDocViewModeType = 0;
                    }
                    if(mDocCheckModeType > 0){
                        // In selection mode a tap toggles the row, and the all-selected state
                        // follows the counters: mode 2 only when every one of TotalItemCount items
                        // is checked, otherwise mode 1.
                        mUBDocArrayListAdapter.checkToggle(pos); // 리스트 체크 실행
                        //all check flag update
                        if (TotalItemCount != mCheckedFileItem) {
                            mTopMenuLayout.setAllCheck(false);
                            mDocCheckModeType = 1;  // 모두선택 비활성 : 일반적인 checkbox
                        } else {
                            mTopMenuLayout.setAllCheck(true);
                            mDocCheckModeType = 2;  // 모두선택 활성
                        }

                        //set check count
                        mContext.setCheckCount(mCheckedFileItem);
                        setEnableBottomBarBtnChange();
                        mUBDocArrayListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5: /** item checkbox */
                    // A checkbox tap in normal mode first enters selection mode through
                    // onCheckClick, then checks the tapped row, so one tap both starts selection
                    // and selects.
                    mViewMenuListener.onCheckClick(); // 체크 버튼 활성
                    mUBDocArrayListAdapter.checkToggle(pos); // 리스트 체크 실행
                    //all check flag update
                    if (TotalItemCount == mCheckedFileItem) {
                        mTopMenuLayout.setAllCheck(true);
                        mDocCheckModeType = 2;  // 모두선택 활성
                    }

                    //set check count
                    mContext.setCheckCount(mCheckedFileItem);
                    setEnableBottomBarBtnChange();
                    mUBDocArrayListAdapter.notifyDataSetChanged();
                    break;
                case 3:        //quick action view
                    // The quick menu works on a one-item checked list, so download from the menu
                    // reuses DocDownload without touching the user's multi-selection.
                    if(mCheckedDocAllList.size() > 0){
                        mCheckedDocAllList.clear();
                    }
                    mCheckedDocAllList.add(AllFileData);

                    if (mDocCheckModeType <= 0 && mDocCheckModeType == 0) {
                        // The menu opens only in normal mode; the pressed button is kept so the
                        // dismiss listener can reset its highlight.
                        mQuickFileAction.show(view, btnPos, false, false);
                        mListMoreBtn = (Button) view;
                        mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initCheckedData() {
        CheckItemInit();
        //해제하기전에 Check정보가있다면 해제후 초기화한다.
        mCheckedDocAllList.clear();
        mCheckedDocFolderList.clear();
        mCheckedFileItem = 0;
        mCheckedFolderItem = 0;

        setEnableBottomBarBtnChange();
    }

    /**
     * With no adapter, items are numbered 0..n-1 and the adapter is created on mFileList; later
     * pages continue numbering from LastRealPos. Example: a first page of 120 gives realPos
     * 0..119, and a second of 45 gives 120..164 with LastRealPos 165.
     */
    private void initDocuList(ArrayList<UBMsDocumentListAllFileFileInfoSet> dataset ){
        if (mUBDocArrayListAdapter == null) {
            int position = 0;
            for (UBMsDocumentListAllFileFileInfoSet allMSFILE : dataset) {
                mFileList.add(allMSFILE);
                allMSFILE.addFileData(allMSFILE);
                allMSFILE.setRealPos(position++);

                LastRealPos = position;     // 차단을 위한 lastpos값을 실시간 갱신
            }
            if (mUBDocArrayListAdapter == null) {
                mUBDocArrayListAdapter = new UBDocListAdapter<UBMsDocumentListAllFileFileInfoSet>(mContext, 0, mFileList, mDocViewModeType);
                mListView.setAdapter(mUBDocArrayListAdapter);
                mUBDocArrayListAdapter.setOnDocumentItemClickListener(UBFragmentDocAll.this);
            }
        }else {
            int position = LastRealPos;     // 차단을 위해 lastpos값을 이동
            for (UBMsDocumentListAllFileFileInfoSet allMSFILE : dataset) {
                mFileList.add(allMSFILE);
                allMSFILE.addFileData(allMSFILE);
                allMSFILE.setRealPos(position++);

                LastRealPos = position;     // 차단을 위한 lastpos값을 실시간 갱신
            }

            if(LastRealPos % 120 < 120)        //120개 이하로 리스트가 다시 받아질 경우
            {
                cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
            }
        }
    }

    /**
     * Dropping the adapter makes the next response take the first-page branch of initDocuList, and
     * emptying mFileList lets the non-forced check in getDocumentList send a request.
     */
    private void initListAdapter() {
        if (mUBDocArrayListAdapter != null) {
            mUBDocArrayListAdapter.clear();
            mUBDocArrayListAdapter = null;
        }
        mFileList.clear();
    }

    @Override
    public void onSelected() {

        // CombineCheck alternates so the document-home log and ad setup run on one selection and
        // are skipped on the next.
        if (!CombineCheck) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
            initAdPlayform();
            startAddPlatform();
            mDocViewModeType = 0;
            CombineCheck = true;
        } else {
            CombineCheck = false;
        }

        // Reloads on the first selection, or again if a previous load still shows its progress
        // dialog.
        if (!isSelected || (mLoadingProgress.isShowLoladingProgress() && isSelected)) {
            onRefreshList(false);
            isSelected = true;
        }
    }

    @Override
    public void onResume() {
        // Logs a visit on resume only while the fragment is not deselected (mode -1) and no log
        // was just sent.
        if (!CombineCheck && mDocViewModeType > -1) {
            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
            CombineCheck = true;
        } else {
            CombineCheck = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        CombineCheck = false;
        super.onPause();
    }

    @Override
    public void onDeSeleted() {
        CombineCheck = false;
        // -1 marks the fragment as deselected for onResume, and the pending list request is
        // dropped so its response cannot update a hidden list.
        mDocViewModeType = -1;

        cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
    }

    @Override
    public void onUploadActionEnd() {

    }

    @Override
    public void onClickCloudActivity(int viewId) {

        switch (viewId) {
            case R.string.ub_floating_menu_download:
                // The floating download action needs at least one item; it enters selection mode
                // if needed and switches the bottom bar to its download layout.
                if(mFileList != null && mFileList.size() > 0)
                {
                    if (mDocCheckModeType == 0)
                    {
                        mViewMenuListener.onCheckClick();
                    }

                    setEnableBottomBarBtnChange();
                    mContext.setCheckCount(mCheckedFileItem);
                    mBottomBtnArea.setFloatingDownloadBtn();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClickCloudActivity(View view) {

    }

    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public void onDecoMode() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRefreshList(boolean isUserAction) {
        // Leaving selection mode first can send a forced page request from onBackPressed; the
        // cancel below drops it before the list is rebuilt.
        if (mDocCheckModeType > 0) {
            onBackPressed();
        }

        mListView.setOnScrollListener(null);

        cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
        UBLog.d("LIST_REFRESH","유저액션 : " + isUserAction);
        initListAdapter();
        mBubbleIconcheck = false;
        // Always restarts from items 1..120 with the current sort code and never forces, relying
        // on initListAdapter having emptied mFileList.
        getDocumentList(searchKey, searchValue, startNo, endNo, mSortType, isUserAction, false); // 목록 새로 요청
    }

    @Override
    protected void setClipfadding() {
        mListView.setClipToPadding(false);
    }

    @Override
    protected void DocDownload() {
        // Logs the number of items, then downloads every entry in mCheckedDocAllList into a fixed
        // folder name; selection mode is left afterwards so checks do not carry over.
        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_DOWNLOAD, mCheckedDocAllList.size());
        UBDownloadManager.startDownload(mContext, mCheckedDocAllList, "/U+ 클라우드", null);
        if(mDocCheckModeType > 0){
            onBackPressed();
        }
    }

    /**
     * Same chooser rules as the small-file dialog, except it opens the built-in viewer through
     * UboxDefaultViewerRun and, for another app, only opens its store page when that app is not
     * installed.
     */
    OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> mAppList, int pos) {

            if(mAppList == null || mAppList.size() == 0)
            {
                /** UBox Default Viewer */
                UboxDefaultViewerRun(mContext, 0, AllFileData, mDocViewListener);
            }
            else
            {
                if(mAppList.size() > pos)
                {
                    if(pos == 0)
                    {
                        /** UBox Default Viewer */
                        UboxDefaultViewerRun(mContext, 0, AllFileData, mDocViewListener);
                    }
                    else
                    {
                        if (!UBUtils.getInstalledPackage(mContext, mAppList.get(pos).getExecuteUrl())) {
                            UBUtils.ConnectAppMarket(mContext, mAppList.get(pos).getPlayStoreUrl());
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.DocUploadBtn:
        		// Upload is replaced by an unsupported-upload popup after migration or once the
        		// service-end flag is set.
        		if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd) {
        			UBUtils.showUploadUnSupportPopup(mContext);
        		} else {
        			startActivity(new Intent(mContext, UBUploadActivity.class));
        		}
               
                break;
        }
    }
}
