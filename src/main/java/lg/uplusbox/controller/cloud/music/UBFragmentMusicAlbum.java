/*
 * Shows the user's cloud music grouped by album on a two-page ViewFlipper. Page 0 is a paged grid
 * of albums. Page 1 lists the tracks of one album, with selection, sorting and a bottom action
 * menu. Both lists load through paged network requests whose responses arrive in
 * mUBNetworkContentsListener. The listener adds each page's size to mCurTotalCount, passes the
 * page to onComplateData or onComplateAlbumInfoData, and requests the next range whenever a page
 * comes back full. Shared flags such as isDetailPage, isLongClickedAlbum, mChangedList,
 * mCancelDeatail and isSortClicked decide whether an arriving track page flips to the detail page,
 * opens the quick menu, or is dropped after a back press.
 */
package lg.uplusbox.controller.cloud.music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CheckedArrayAdapter;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu.OnActionItemClickListener;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.music.layout.MusicInfoLayout;
import lg.uplusbox.controller.cloud.music.layout.MusicListBottomMenuLayout;
import lg.uplusbox.controller.cloud.music.layout.MusicTitleMenuAreaLayout;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.controller.store.music.MusicStoreListViewMgr;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumMgr;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListAlbumFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_ALBUM;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_ARTIST;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_NAME;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_NEWEST;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_REG;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_SIZE;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_TYPE;

/**
 * Fragment that hosts both album pages and receives adapter selection, sub-item, tab and activity
 * callbacks. It registers itself with the cloud activity under listener slot 2. handleMessage and
 * several check callbacks are implemented with no effect.
 */
public class UBFragmentMusicAlbum extends UBBaseFragmentMusic
        implements CheckedArrayAdapter.OnItemCheckChangedListener, Handler.Callback, SelectedArrayAdapter.OnSelectModeChangedListener, SelectedArrayAdapter.OnItemSelectChangedListener, UBCloudActivity.UBCloudActivityListener {
    /**
     * Static, so one listener is shared by every instance. It is set by init, and is fetched
     * lazily from the hosting UBCloudActivity in onAttach, onResume and the title-menu click
     * handler whenever it is still null.
     */
    static UBCloudActivity.UBMusicFragmentChangeListener musicFragmentChangeListener;
    private static final int FLIPPING_ANIM_DURATION = 400;
    private Activity mActivity = null;
    /**
     * When true, an arriving track page does not call mFlipper.showNext, because the detail page
     * is already showing after a sort, a rename or a delete. It is also set after every full track
     * page, so the automatic follow-up page does not flip a second time. initData resets it to
     * false.
     */
    private boolean isSortClicked = false;
    /**
     * Set when a delete is confirmed in showDeletePopup. If the reloaded track list then comes
     * back empty, onComplateAlbumInfoData flips back to the album grid and reloads the albums
     * instead of staying on an empty detail page.
     */
    private boolean isDetailListDelete = false;
    /**
     * These two indexes follow the order in which initListMgr registers the list managers: the
     * album grid first, then the track list.
     */
    public static final int VIEW_INDEX_CLOUD_ALBUM_LIST = 0;
    public static final int VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST = 1;
    /**
     * Row counts read from the list manager after each attach. The album count is skipped when the
     * album list turns out to be empty.
     */
    private int mCurrentAlbumCount = 0;
    private int mCurrentAlbumDetailCount = 0;

    public MusicInfoLayout mMusicInfoLayout;
    private LinearLayout mCloudListEmpryUpload;
    private LinearLayout mListEmptyLayout;
    private ViewFlipper mFlipper;
    private ListView mListAlbum;
    private ListView mListAlbumDetail;
    private Button mListMoreMenuBtn;
    private int mNetworkId;
    /**
     * Holds the tracks handed to setDownload by the single-item and adapter download paths. It is
     * cleared by initData and before each such download.
     */
    private ArrayList<UBMsCloudMusicTuneFileInfoSet> mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();
    private MyMusicAlbumMgr mMyAlbumMgr;
    private UBCloudActivity mCloudActivity;
    /**
     * Accumulates every track page of the current album in arrival order. The quick menu indexes
     * it by adapter position, and album-level quick actions use it as the whole album.
     * initData(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST) empties it.
     */
    private ArrayList<UBMsCloudMusicTuneFileInfoSet> mDetailList = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();
    /**
     * Accumulates the album pages in the same order as the album grid, so
     * mQuickListMenuClickListener can read an album by adapter position after an album long-press.
     */
    private ArrayList<UBMsMusicListAlbumFileInfoSet> mAlbumInfoData = new ArrayList<>();
    private MusicTitleMenuAreaLayout mMenuAreaLayout;
    /**
     * True while an album's tracks are shown. It selects which sort field and sort slot apply,
     * which sort menus are built, and whether the cloud tab bar is hidden.
     */
    private boolean isDetailPage = false;
    /**
     * Album whose tracks are requested. It is "" when the album has no name, and null after
     * leaving the detail page.
     */
    private String mCurAlbumName = null;
    /**
     * isLongClickedAlbum marks a quick menu opened for a whole album (sub-item 13), so the track
     * response opens that menu instead of flipping pages. isLongClicked marks a long press on a
     * track row, whose more-button highlight must be reset when the menu closes.
     */
    private boolean isLongClickedAlbum = false;
    private boolean isLongClicked = false;
    /**
     * When true, the next track page neither flips pages nor reveals the info and menu bars. Every
     * completed album or track page resets it to false.
     */
    private boolean isDetailPageNetWorkChange = false;
    /**
     * Set by scroll-more on the track list, so pages that arrive after scrolling only extend the
     * list and do not flip to the detail page again.
     */
    private boolean isDetailScroll = false;
    /**
     * Set on back press so track pages still in flight are dropped. It is cleared only when a new
     * track request starts with progress shown.
     */
    private boolean mCancelDeatail = false;
    private MusicListBottomMenuLayout mBottomMenu;
    /**
     * Sort codes for the album grid (storage slot 2) and the track list (storage slot 4). Both are
     * reloaded from storage in onActivityCreated.
     */
    private String mSortType = "R";
    private String mSortTypeDeatail = "R";
    /**
     * When false, the next track page is discarded and the flag goes back to true. onBackPressed
     * clears it, and opening or long-pressing an album sets it.
     */
    private boolean mChangedList = true;
    /**
     * Album cast from the latest sub-item click. Case 13 reads its album name to request tracks,
     * and it is cleared once an album is opened.
     */
    private UBMsMusicListAlbumFileInfoSet mSelectedExMenuAlbum;
    /**
     * Set by onUploadActionEnd. onResume consumes it and reloads the album grid from the start.
     */
    private boolean isUploadCompletedItem = false;
    private UBPullToRefreshLayout mPullRefreshListView = null;
    /**
     * Bitmap taken from the tapped album's thumbnail and shown in the info header by
     * setArtistInfo.
     */
    private Bitmap mArtistAlubmBitmap = null;

    /**
     * Guards the home-screen statistics log so CMD_CLOUD_MUSIC_HOME is sent once per visit.
     * onResume and onSelected toggle it, and onPause (on the album list), back press and
     * onDeSeleted clear it.
     */
    public boolean CombineCheck = false;

    /**
     * Builds the fragment with an empty arguments bundle. The listener is kept in a static field,
     * so the most recent call's listener serves every instance.
     */
    public static UBFragmentMusicAlbum init(UBCloudActivity.UBMusicFragmentChangeListener listener, Activity activity) {
        musicFragmentChangeListener = listener;
        UBFragmentMusicAlbum f = new UBFragmentMusicAlbum();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_media_music_activity, container, false);
        mCloudActivity = (UBCloudActivity) getActivity();
        mActivity = getActivity();
        // Registers this fragment with the activity under slot 2, the same tab number onResume
        // compares against getCurrentSelectedTab.
        mCloudActivity.setOnUBCloudActivityListener(this, 2);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Slot 2 holds the album sort and slot 4 the track sort. Slot 2 is not validated here and
        // may hold any code written by onSortClick.
        mSortType = UBSortingValueMgr.getSortingValue(mActivity, 2);
        mSortTypeDeatail = UBSortingValueMgr.getSortingValue(mActivity, 4);
        // The track list only supports R, N, S and K. Any other stored value is overwritten in
        // storage with R, so later reads agree with the field.
        if (!mSortTypeDeatail.equals("R") && !mSortTypeDeatail.equals("N") && !mSortTypeDeatail.equals("S") && !mSortTypeDeatail.equals("K")) {
            UBSortingValueMgr.setSortingValue(mActivity, 4, "R");
            mSortTypeDeatail = "R";
        }
        // The empty-guide layout stays hidden until an album response reports zero albums in
        // total.
        mListEmptyLayout = (LinearLayout) getView().findViewById(R.id.list_empty_layout);
        mCloudListEmpryUpload = (LinearLayout) mListEmptyLayout.findViewById(R.id.list_empty_guide_upload);
        mCloudListEmpryUpload.setOnClickListener(mCloudListEmpryUploadClickListener);
        mListEmptyLayout.setVisibility(View.GONE);

        mMusicInfoLayout = new MusicInfoLayout(getActivity());

        SortMenu[] menus;
        // isDetailPage is still false on a freshly created instance, so the album-level sort menus
        // are built here. The track sort menus are installed later by the network responses
        // through resetSortPopup.
        if (isDetailPage == true) {
            menus = new SortMenu[]{SORT_NEWEST, SORT_NAME, SORT_SIZE, SORT_TYPE};
        } else {
            menus = new SortMenu[]{SORT_REG, SORT_NAME, SORT_ALBUM, SORT_ARTIST};
        }
        /* 하단 삭제등..버튼 추가*/
        mBottomMenu = new MusicListBottomMenuLayout(getActivity());
        if (mBottomMenu != null) {
            mBottomMenu.hide();
            mBottomMenu.setClickListener(mBottomMenuClickListener);
        }

        // The third argument is 4 on the detail page and 2 otherwise, the same numbers used as the
        // track and album sort-storage slots.
        if (isDetailPage == true) {
            mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, menus, 4);
        } else {
            mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, menus, 2);
        }
        mMenuAreaLayout.setViewMode(MusicTitleMenuAreaLayout.VIEWMODE_MUSIC);
        mMenuAreaLayout.setClickListener(mViewMenuListener);

        if (isDetailPage == true) {
            mMenuAreaLayout.setMenuBarVisibility(View.VISIBLE);
        } else {
            mMenuAreaLayout.setMenuBarVisibility(View.GONE);
        }
        mMenuAreaLayout.setSortSwitchBtn(currentSortType(2), false);
        mMenuAreaLayout.setViewModeUIChange(MusicTitleMenuAreaLayout.VIEWMODE_MUSIC_ALBUM);
        mFlipper = (ViewFlipper) getView().findViewById(R.id.album_flipper);
        mFlipper.setVisibility(View.VISIBLE);
        // Returning false leaves every touch unconsumed, so the lists inside the flipper still
        // receive their scroll and click events.
        mFlipper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        mPullRefreshListView = (UBPullToRefreshLayout) getView().findViewById(R.id.music_album_list_view);
        mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A pull always rebuilds the album grid: it drops that list's manager and data, hides the
        // bottom menu and requests the first range without a progress overlay. The home log is
        // sent only when the grid is the visible page.
        mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {
            @Override
            public void onPullEvent(UBPullToRefreshLayout view, UBPullToRefreshLayout.State state) {
                if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) {
                    UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
                }
                isUploadCompletedItem = false;
                releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_LIST);
                initData(VIEW_INDEX_CLOUD_ALBUM_LIST);
                mBottomMenu.hide();
                // initData has just reset mCurTotalCount to 0, so this requests items 1 through
                // MUSIC_REQUEST_COUNT.
                getMusicAlbumtList(mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, false);
            }
        });
        // The list managers must exist before setCurrListView selects the album grid as the
        // visible list.
        initListMgr();
        setCurrListView(VIEW_INDEX_CLOUD_ALBUM_LIST, false);

        // The album manager is tied to the current user's id. onRefresh and onDestroy release it.
        mMyAlbumMgr = new MyMusicAlbumMgr(getActivity(), UBUtils.getMyImoryId(getActivity(), true));
        mMyAlbumMgr.setLoadingProgressView(getLoadingProgressView());

        mMenuHideNShowArea = getView().findViewById(R.id.menu_area);


    }

    /**
     * Consumes one page of albums on the UI thread after mCurTotalCount has already been increased
     * by the page size. It shows the cloud tab, selects the album grid, appends the page to
     * mAlbumInfoData and the list manager, and toggles the empty guide. It returns early when the
     * manager or its adapter is missing, which leaves the counts and flags untouched.
     */
    private void onComplateData(ArrayList<UBMsMusicListAlbumFileInfoSet> list) {
        musicFragmentChangeListener.onShowCloudTab(mCloudActivity, 0);
        setCurrListView(VIEW_INDEX_CLOUD_ALBUM_LIST, false);
        MusicStoreListViewMgr mgr = getListViewMgr(VIEW_INDEX_CLOUD_ALBUM_LIST);
        if (mgr == null) {
            return;
        }

        for (UBMsMusicListAlbumFileInfoSet set : list) {
            mAlbumInfoData.add(set);
        }
        // The first page, whose size equals the running total, attaches with the plain form and
        // takes the sub-item and player-message listeners. Later pages, empty ones included, pass
        // true and keep the earlier wiring.
        if (mCurTotalCount == list.size()) {
            mgr.attach(list, 40);
        } else {
            mgr.attach(list, 40, true);
        }
        MusicStoreListAdapter adapter = mgr.getAdapter();
        if (adapter == null) {
            return;
        }

        // Later pages arrive only after a full page, so this holds for the first page and for an
        // empty page right after a full first page. Example with MUSIC_REQUEST_COUNT at 30: a
        // first page of 30 gives a total of 30 (wired), a second page of 12 gives 42 (skipped),
        // and an empty second page leaves 30 (wired again).
        if (mCurTotalCount <= MUSIC_REQUEST_COUNT) {
            adapter.setReceiveMusicPlayerMessage(true);
            adapter.setOnSubItemClickListener(this);
        }
        // Three albums per row. The scroll arithmetic in onMusicAlbumArtistListSubItemClick
        // multiplies row positions by 3 for the same reason.
        adapter.setColumnCount(3, false);
        int listCount = mgr.getCurrentCount();
        // The guide shows only when nothing is attached and nothing has been loaded in total. The
        // early return leaves mCurrentAlbumCount and dataChange untouched.
        if (listCount == 0 && mCurTotalCount == 0) {
            mListEmptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mListEmptyLayout.setVisibility(View.GONE);
        }

        mCurrentAlbumCount = listCount;
        isDetailPageNetWorkChange = false;
        dataChange = false;
    }

    /**
     * Requests the album range start..end, sorted by the "C" argument's server rule, with an
     * optional touch-locking progress overlay. Callers pass mCurTotalCount + 1 as start, so the
     * range continues after what is already loaded. The response is handled in the
     * getMusicListAlbum branch of mUBNetworkContentsListener.
     */
    private void getMusicAlbumtList(int start, int end, boolean progress) {
        if(progress){
            mLoadingProgress.showLoadingProgressWithTouchLock();
        }
        UBNetworkResp networkResp = UBMsContents.getInstance(mActivity).getMusicListAlbum(1, mUBNetworkContentsListener, start, end, "C");
        addUBMNetwork(networkResp);
    }

    /**
     * Requests one range of tracks for albumName under the given sort code. Its network id is
     * recorded so the listener accepts only the newest track request. A call with progress also
     * clears mCancelDeatail, so a fresh user-started load is not dropped. Background follow-up
     * pages leave mCancelDeatail as it was.
     */
    private void getAlbumDetailInfoList(String checkType, String albumName, int start, int end, String sort, boolean progress) {
        if(progress){
            mLoadingProgress.showLoadingProgressWithTouchLock();
            mCancelDeatail = false;
        }
        UBNetworkResp networkResp = UBMsContents.getInstance(mActivity).getMusicListTune(1, mUBNetworkContentsListener, checkType, albumName, start, end, sort, "C");
        mNetworkId = networkResp.getNetworkId();
        addUBMNetwork(networkResp);
    }

    /**
     * Consumes one track page on the UI thread. In order, it drops the page after a back press,
     * routes it to the quick menu for an album long-press, handles an empty album, then flips to
     * the detail page when appropriate and appends the page to the detail list.
     */
    private void onComplateAlbumInfoData(ArrayList<UBMsCloudMusicTuneFileInfoSet> list) {
        // A page arriving after a back press is discarded. mChangedList then returns to true, but
        // mCancelDeatail stays set, so later pages keep being dropped until the next
        // progress-showing request clears it.
        if (mChangedList == false || mCancelDeatail == true) {
            mChangedList = true;
            return;

        }

        // Tracks are stored even on the long-press path, so the album-level download, delete and
        // add actions have the fetched tracks to work with.
        for (UBMsCloudMusicTuneFileInfoSet set : list) {
            mDetailList.add(set);
        }
        MusicStoreListAdapter currListAdapter = getCurrListAdapter();
        // Album long-press: the quick menu is anchored on the saved album view and position, and
        // the method returns without flipping pages or attaching the tracks to the list.
        if (isLongClickedAlbum) {
            onListSubItemClick(currListAdapter, mAlbumView, currListAdapter.getItem(mMenuPosition), mMenuPosition, 11);
            return;
        }

        // An empty result always shows a toast. Only after a delete does it leave the detail page:
        // mCurTotalCount is 0 here because the reload began with initData and the page was empty,
        // so the album request starts again at item 1.
        if (mDetailList.size() <= 0) {
            Isaac.makeToast(getActivity(), R.string.empty_album_music, Toast.LENGTH_SHORT).show();
            if (isDetailListDelete == true) {
                mFlipper.showPrevious();
                releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_LIST);
                releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                getMusicAlbumtList(mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, false);
                isDetailListDelete = false;
                mMusicInfoLayout.setLayoutVisibility(false);
                mMenuAreaLayout.setMenuBarVisibility(false);
            }
            isDetailPage = false;
            mCloudActivity.createBackButton(false, null);
            mCloudActivity.setPagingEnable(true);
            mCurAlbumName = null;
            dataChange = false;
            tabLayoutVisibleCheck();

            return;
        }

        // Flip only for a fresh album open. A network change, a scroll-more or a data change keeps
        // the current page, and a sort or delete reload finds the detail page already showing.
        if (isDetailPageNetWorkChange == false && isDetailScroll == false && dataChange == false) {
            if (isSortClicked == false && isDetailListDelete == false) {
                mFlipper.showNext();
            }
            mMusicInfoLayout.setLayoutVisibility(true);
            mMenuAreaLayout.setMenuBarVisibility(true);

        }
        musicFragmentChangeListener.onShowCloudTab(mCloudActivity, 8);
        // A full page means another page will be requested automatically, so isSortClicked is set
        // to keep that page from calling showNext again. A short page ends the chain and resets
        // it.
        if (list.size() == MUSIC_REQUEST_COUNT) {
            isSortClicked = true;
        } else {
            isSortClicked = false;
        }
        isDetailPageNetWorkChange = false;
        isDetailScroll = false;
        dataChange = false;
        setCurrListView(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST, false);
        MusicStoreListViewMgr mgr = getListViewMgr(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
        if (mgr == null) return;
        // Only the first page, whose size equals the running total, attaches with the plain form
        // and wires the sub-item, selection and artist-header listeners. Later pages attach with
        // the extra true argument and only set the select mode.
        if (mCurTotalCount == list.size()) {
            mgr.attach(list, 41);
        } else {
            mgr.attach(list, 41, true);
        }
        final MusicStoreListAdapter adapter = mgr.getAdapter();
        if (adapter == null) return;
        if (mCurTotalCount == list.size()) {
            adapter.setReceiveMusicPlayerMessage(true);
            adapter.setOnSubItemClickListener(this);
            adapter.setOnSelectModeChangedListener(this);
            adapter.setOnItemSelectedListener(this);
            adapter.setSelectMode(true, true);
            // The header is filled from the first track of the freshly attached list.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setArtistInfo(0, adapter);
                }
            });
        } else {
            adapter.setSelectMode(true, false);
        }
        // Detail mode stays on for both first and later pages. It is switched off again only in
        // onBackPressed.
        adapter.setDetailMode(true);
        mCloudActivity.createBackButton(true, "앨범 정보");
        mCurrentAlbumDetailCount = mgr.getCurrentCount();
    }

    /**
     * Besides keeping the activity, fills the static listener from the host when init did not set
     * it. A host that is not a UBCloudActivity fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        UBLog.d("", "");
        mActivity = activity;
        try {
            if (musicFragmentChangeListener == null) {
                musicFragmentChangeListener = ((UBCloudActivity) activity).setMusicListener();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement musicFragmentChangeListener");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds both list managers from scratch, releasing any existing ones first, so calling it
     * again during a reload starts from clean lists. The album grid gets only the scroll listener,
     * since album taps arrive as sub-item clicks. The track list also gets item-click and
     * long-click listeners. Registration order defines the two view indexes.
     */
    private void initListMgr() {
        UBLog.d("", "initListMgr");
        if (null != getCurrListViewMgr())
            releaseListViewMgrs();

        // listView Take over
        mListAlbum = mPullRefreshListView.getRefreshableView();
        // With clipToPadding off, the top padding offsets the first row while rows can still
        // scroll through the padded area.
        int top = (int) mActivity.getResources().getDimension(R.dimen.common_70px);
        mListAlbum.setPadding(0, top, 0, 0);
        mListAlbum.setClipToPadding(false);
        mListAlbum.setFastScrollEnabled(true);
        mListAlbum.setOnScrollListener(null);

        mListAlbumDetail = (ListView) getView().findViewById(R.id.music_album_detail_list_view);
        mListAlbumDetail.setPadding(0, top, 0, 0);
        mListAlbumDetail.setClipToPadding(false);
        mListAlbumDetail.setFastScrollEnabled(true);
        mListAlbumDetail.setOnScrollListener(null);

        MusicStoreListViewMgr listViewMgr = new MusicStoreListViewMgr(getActivity(), mListAlbum);
        listViewMgr.setListViewListener(mOnScrollListener, null);
        addListViewMgr(listViewMgr);

        listViewMgr = new MusicStoreListViewMgr(getActivity(), mListAlbumDetail);
        listViewMgr.setListViewListener(mOnScrollListener, mAlbumItemClickListener);
        listViewMgr.setListViewLongClickListener(mAlbumItemLongClickListener);
        addListViewMgr(listViewMgr);
    }

    /**
     * Tapping a track row toggles its selection only while the adapter is in select mode. The
     * track adapter is put into select mode when its first page attaches.
     */
    private OnItemClickListener mAlbumItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (mPreventDoubleClick.isDoubleClick()) return;
            MusicStoreListAdapter adapter = getCurrListAdapter();
            if (adapter == null) return;

            if (adapter.isSelectMode() == true) {
                adapter.selectToggle(position, true);
            }
        }
    };

    /**
     * Long-pressing a track highlights that row's more button and opens the track quick menu
     * through sub-item 11, passing no object. Returning true consumes the gesture, so no ordinary
     * click follows. A double-click or a missing adapter returns false and opens nothing.
     */
    private OnItemLongClickListener mAlbumItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            if (mPreventDoubleClick.isDoubleClick()) return false;

            MusicStoreListAdapter adapter = getCurrListAdapter();
            if (adapter == null) {
                return false;
            }
            isLongClicked = true;
            mListMoreMenuBtn = (Button) v.findViewById(R.id.menu_more_btn);
            mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
            onListSubItemClick(adapter, v, null, position, 11);

            return true;


        }

    };


    /**
     * Anchor view and adapter position saved on an album long-press, so the quick menu can be
     * shown once that album's tracks arrive.
     */
    private View mAlbumView;
    public int mMenuPosition;

    /**
     * Shows the touch-locking progress and releases the album manager. No list request is started
     * from here.
     */
    @Override
    protected void onRefresh(String refreshType) {
        showLoadingProgressWithTouchLock();
        UBLog.d("", "");
        mMyAlbumMgr.release();
    }


    /**
     * Releases views, the album manager and all pending requests. initData also clears the album
     * data and resets the paging counter. Paging in the activity is re-enabled, since opening an
     * album disables it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UBLog.d("", "");
        if (mMusicInfoLayout != null) {
            mMusicInfoLayout.setLayoutVisibility(false);
        }
        if (mMyAlbumMgr != null) {
            mMyAlbumMgr.release();
        }
        removeNetworkAll();
        initData(VIEW_INDEX_CLOUD_ALBUM_LIST);
        isSelected = false;
        mBubbleIconcheck = false;
        mCloudActivity.setPagingEnable(true);

    }

    /**
     * Index 3 is the rename dialog opened by the quick menu's rename action. The result arrives in
     * the setFilesEdit branch of the UBMiNetworkResp handler.
     */
    @Override
    protected void onEditDialogOK(int index, String id, String changeName, boolean nameConflict) {
        if (index == 3) {
            mLoadingProgress.showLoadingProgressWithTouchLock();
            UBMiContents.getInstance(mActivity).setFilesEdit(1, mUBNetworkContentsListener, id, changeName, "C", UBMiHost.API_AUTH_ID);
        }
    }


    /**
     * Reloads the current album's tracks under a new sort code. It clears the track data and sets
     * isSortClicked so the first page does not flip again. It resets the selection UI, drops the
     * track list manager, stores both sort codes, and requests items from 1 with progress.
     */
    private void onSortStart(String sort) {
        initData(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
        isSortClicked = true;
        if (isDetailPage == true) {
            mSortTypeDeatail = sort;
        } else {
            mSortType = sort;
        }
        setBottomShow(false);
        mMenuAreaLayout.setSelectAllBten(false);
        mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));
        releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);

        UBSortingValueMgr.setSortingValue(mActivity, 2, mSortType);
        UBSortingValueMgr.setSortingValue(mActivity, 4, mSortTypeDeatail);

        String sortType = "";
        sortType = (isDetailPage == true) ? mSortTypeDeatail : mSortType;
        getAlbumDetailInfoList("A", mCurAlbumName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, sortType, true);
    }

    /**
     * The four onSortBy handlers write their code (N name, R recent, S size, K type) into the
     * field for the current page, then delegate to onSortStart with the same code.
     */
    @Override
    protected void onSortByName() {
        if (isDetailPage == true) {
            mSortTypeDeatail = "N";
        } else {
            mSortType = "N";
        }
        onSortStart("N");
    }

    @Override
    protected void onSortByRecent() {
        if (isDetailPage == true) {
            mSortTypeDeatail = "R";
        } else {
            mSortType = "R";
        }
        onSortStart("R");
    }

    @Override
    protected void onSortBySize() {
        if (isDetailPage == true) {
            mSortTypeDeatail = "S";
        } else {
            mSortType = "S";
        }
        onSortStart("S");
    }

    @Override
    protected void onSortByType() {
        if (isDetailPage == true) {
            mSortTypeDeatail = "K";
        } else {
            mSortType = "K";
        }
        onSortStart("K");
    }

    /**
     * The cloud tab bar is hidden while an album's tracks are shown and visible on the album grid.
     */
    private void tabLayoutVisibleCheck() {
        if (isDetailPage) {
            mCloudActivity.showCloudtab(View.GONE);
        } else {
            mCloudActivity.showCloudtab(View.VISIBLE);
        }
    }


    /**
     * 하단 메뉴 클릭
     */
    private MusicListBottomMenuLayout.BottomMenuClickListener mBottomMenuClickListener = new MusicListBottomMenuLayout.BottomMenuClickListener() {
        // Item 1 plays, 2 downloads, 3 opens the add-to-album dialog and 4 asks to delete the
        // selected tracks. Every item except 1 clears the selection and hides the bottom menu
        // right away. Item 1 leaves that to the player dialog's callbacks, so the selection
        // survives until a player is chosen or the dialog is cancelled.
        @Override
        public void onBottomMenuClicked(int item) {
            if (mPreventDoubleClick.isDoubleClick()) return;

            MusicStoreListAdapter adapter = getCurrListAdapter();
            switch (item) {
                case 1:
                    showLoadingAutoHide(2000L);
                    // The dialog lists players. Position 0, or any position when the list is
                    // empty, plays the selection in the built-in player and then clears it. Higher
                    // positions open the chosen external app when it is installed, or its store
                    // page otherwise.
                    UBConnectAppDialogActivity dialog = new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {

                        @Override
                        public void onButtonClick(Context _context, ArrayList<UBSettingConnectAppDataSet> _item, int _position) {
                            if (_item == null || _item.size() == 0) {
                                if (_position == 0) {
                                    MusicStoreListAdapter _adapter = getCurrListAdapter();
                                    playSelectedMusic(_adapter);
                                    if (_adapter != null && _adapter.getSelectedCount() > 0) {
                                        _adapter.deselectAll(true);
                                    }
                                    mMenuAreaLayout.setSelectAllBten(false);
                                    setBottomShow(false);
                                }
                            } else {
                                // Positions beyond the returned list are ignored, so get never
                                // reads out of range.
                                if (_item.size() > _position) {
                                    if (_position == 0) {
                                        MusicStoreListAdapter _adapter = getCurrListAdapter();
                                        playSelectedMusic(_adapter);
                                        if (_adapter != null && _adapter.getSelectedCount() > 0) {
                                            _adapter.deselectAll(true);
                                        }
                                        mMenuAreaLayout.setSelectAllBten(false);
                                        setBottomShow(false);
                                    } else {
                                        UBSettingConnectAppDataSet appdata = _item.get(_position);
                                        if (appdata != null) {
                                            if (UBUtils.getInstalledPackage(mActivity, appdata.getExecuteUrl())) {
                                                MusicStoreListAdapter _adapter = getCurrListAdapter();
                                                ArrayList selected = _adapter.getSelectedItems();
                                                UBUtils.ConnectAppExecute(mActivity, appdata.getExecuteUrl(), Uri.parse(""), "audio/*");
                                            } else {
                                                UBUtils.ConnectAppMarket(mActivity, appdata.getPlayStoreUrl());
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            MusicStoreListAdapter _adapter = getCurrListAdapter();
                            if (_adapter != null && _adapter.getSelectedCount() > 0) {
                                _adapter.deselectAll(true);
                            }
                            mMenuAreaLayout.setSelectAllBten(false);
                            setBottomShow(false);
                        }

                    });

                    break;
                case 2:
                    // While the service-end flag is set, the termination popup is shown and the
                    // selection is cleared instead of downloading.
                    if (UBUtils.mUboxServiceEnd12) {
                        UBUtils.showServiceTermination12Popup(mActivity);
                        if (adapter != null && adapter.getSelectedCount() > 0) {
                            adapter.deselectAll(true);
                        }
                    } else {
                        downloadSelectedMusic(adapter);
                    }
                    break;
                case 3:
                    requestMusicFillDialog(adapter.getSelectedItems());
                    break;
                case 4:
                    deleteSelectList(adapter);
                    break;
            }

            if (item != 1) {
                if (adapter != null && adapter.getSelectedCount() > 0) {
                    adapter.deselectAll(true);
                }
                mMenuAreaLayout.setSelectAllBten(false);
                setBottomShow(false);
            }
        }

    };

    /**
     * When true, the next track page keeps the current page instead of flipping. Each completed
     * album or track page resets it.
     */
    private boolean dataChange = false;

    /**
     * Handles the title-menu bar: switching to the folder view, choosing a sort, select-all, and
     * playing every listed track.
     */
    private MusicTitleMenuAreaLayout.ViewListener mViewMenuListener = new MusicTitleMenuAreaLayout.ViewListener() {
        @Override
        public void onClick(int action, View v) {
            if (mPreventDoubleClick.isDoubleClick()) return;

            // Fills the static listener on demand, because the switch calls below need it and it
            // may still be null.
            try {
                if (musicFragmentChangeListener == null) {
                    musicFragmentChangeListener = ((UBCloudActivity) mActivity).setMusicListener();
                }
            } catch (ClassCastException e) {
                throw new ClassCastException(mActivity.toString() + " must implement musicFragmentChangeListener");
            }
            try {
                switch (action) {
                    // Only the folder-switch button itself triggers the switch. The pending album
                    // request is cancelled first, so its response cannot arrive after the fragment
                    // has been replaced.
                    case MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER:
                        if (v.getId() == R.id.music_menubar_viewmode_switch_folder) {
                            cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);
                            musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Track sorts (newest, size, type, and name on the detail page) reload in place.
        // Album-level choices store a code in slot 2 and ask the activity to show another
        // fragment: name and registration order go to the cloud list, album to the album view,
        // artist to the artist view.
        @Override
        public void onSortClick(SortMenu sort) {
            if (sort.equals(SortMenu.SORT_NEWEST)) {        // 최신순
                onSortByRecent();
            } else if (sort.equals(SortMenu.SORT_NAME)) {    // 이름순
                if (isDetailPage == true) {
                    onSortByName();
                } else {
                    mSortType = "N";
                    UBSortingValueMgr.setSortingValue(mActivity, 2, mSortType);
                    cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);
                    musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD);
                }
            } else if (sort.equals(SortMenu.SORT_SIZE)) {    // 크기
                onSortBySize();
            } else if (sort.equals(SortMenu.SORT_TYPE)) {    // 종류
                onSortByType();
            } else if (sort.equals(SortMenu.SORT_REG)) {
                UBSortingValueMgr.setSortingValue(mActivity, 2, "g");
                cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);
                musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD);
            } else if (sort.equals(SortMenu.SORT_ALBUM)) {
                UBSortingValueMgr.setSortingValue(mActivity, 2, "b");
                cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
                musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ALBUM);
            } else if (sort.equals(SortMenu.SORT_ARTIST)) {
                UBSortingValueMgr.setSortingValue(mActivity, 2, "t");
                cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
                musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ARTIST);
            }
        }

        // Selects or deselects every loaded row to match the button's checked state, and shows or
        // hides the bottom menu to match.
        @Override
        public void onSelectAllClick() {
            MusicStoreListAdapter adapter = getCurrListAdapter();
            if (adapter != null) {
                if (mMenuAreaLayout.isSelectAllBtnChecked()) {
                    mMenuAreaLayout.setSelectAllBten(true);
                    adapter.selectAll(true);
                    setBottomShow(true);
                } else {
                    mMenuAreaLayout.setSelectAllBten(false);
                    adapter.deselectAll(true);
                    setBottomShow(false);
                }
            }
        }

        @Override
        public void onSelectMode(boolean selectmode) {
        }

        // Same player chooser as the bottom menu, but position 0 plays every item in the current
        // adapter rather than the selection. Cancel does nothing.
        @Override
        public void onAllMusicListenClick() {
            if (mPreventDoubleClick.isDoubleClick()) return;
            UBConnectAppDialogActivity dialog = new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {

                @Override
                public void onButtonClick(Context _context, ArrayList<UBSettingConnectAppDataSet> _item, int _position) {
                    if (_item == null || _item.size() == 0) {
                        if (_position == 0) {
                            MusicStoreListAdapter adapter = getCurrListAdapter();
                            playAllMusic(adapter);
                        }
                    } else {
                        if (_item.size() > _position) {
                            if (_position == 0) {
                                MusicStoreListAdapter adapter = getCurrListAdapter();
                                playAllMusic(adapter);
                            } else {
                                UBSettingConnectAppDataSet appdata = _item.get(_position);
                                if (UBUtils.getInstalledPackage(mActivity, appdata.getExecuteUrl())) {
                                    MusicStoreListAdapter _adapter = getCurrListAdapter();
                                    ArrayList selected = _adapter.getSelectedItems();
                                    UBUtils.ConnectAppExecute(mActivity, appdata.getExecuteUrl(), Uri.parse(""), "audio/*");
                                } else {
                                    UBUtils.ConnectAppMarket(mActivity, appdata.getPlayStoreUrl());
                                }

                            }
                        }
                    }
                }

                @Override
                public void onCancel() {
                }

            });
        }
    };

    /**
     * On the detail page this cancels pending delete, rename and track requests and flips back to
     * the album grid. It restores the album sort menus, sets mChangedList false and mCancelDeatail
     * true so in-flight track pages are discarded, and leaves detail mode. On the album grid the
     * press goes to the activity's own back handling.
     */
    @Override
    public void onBackPressed() {
        if (VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST == getCurrListViewIndex()) {
            cancelNetworkHostApi(UBMiHost.Apis.setFilesControlDelete);
            cancelNetworkHostApi(UBMiHost.Apis.setFilesEdit);
            cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
            mLoadingProgress.hideLoadingProgress();
            setCurrListView(VIEW_INDEX_CLOUD_ALBUM_LIST, false);
            musicFragmentChangeListener.onShowCloudTab(mCloudActivity, 0);
            mFlipper.showPrevious();
            mMenuAreaLayout.setSelectAllBten(false);
            if (isDetailListDelete == true) {
                isDetailListDelete = false;
            }

            if (mMusicInfoLayout.getLayoutVisibility() == View.VISIBLE) {
                mMusicInfoLayout.setLayoutVisibility(false);
            }
            isDetailPage = false;
            mMenuAreaLayout.setMenuBarVisibility(View.GONE);
            mMenuAreaLayout.setViewModeVisibility(View.VISIBLE);
            SortMenu[] menus = new SortMenu[]{SORT_REG, SORT_NAME, SORT_ALBUM, SORT_ARTIST};
            mMenuAreaLayout.resetSortPopup(menus, mSortType);
            mMenuAreaLayout.setSortSwitchBtn(currentSortType(2), false);
            mChangedList = false;
            mCancelDeatail = true;

            // Detail mode, paging, the back button, the tab bar and the home log are restored only
            // while an adapter exists and the fragment is not finishing.
            MusicStoreListAdapter adapter = getCurrListAdapter();
            if (adapter != null && isFinishing() == false) {
                adapter.setDetailMode(isDetailPage);
                mCloudActivity.setPagingEnable(true);
                mCloudActivity.createBackButton(false, null);
                mCurAlbumName = null;
                mMenuAreaLayout.setMenuBarVisibility(isDetailPage);
                if (mBottomMenu != null) {
                    if (mBottomMenu.getLayoutVisibility() == View.VISIBLE) {
                        setBottomShow(false);
                    }
                }

                tabLayoutVisibleCheck();
                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
                CombineCheck = false;

            }
        } else {
            ((UBCloudActivity) getActivity()).superOnBackPressed();
            isSelected = false;

        }
    }

    /**
     * Leaving while on the album grid clears CombineCheck, so the next resume logs the home screen
     * again. The sort popup is dismissed so it does not outlive the pause.
     */
    @Override
    public void onPause() {
        if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) {
            CombineCheck = false;

        }
        super.onPause();
        if (mMenuAreaLayout != null) {
            mMenuAreaLayout.dismissPopup();
        }

    }

    /**
     * Logs the home screen once when tab 2 is the selected tab. Otherwise the guard is cleared.
     * The bottom menu is hidden on the album grid, and after an upload the album grid is rebuilt
     * and reloaded from item 1 with progress.
     */
    @Override
    public void onResume() {
        if (!CombineCheck && mActivity != null && ((UBCloudActivity) mActivity).getCurrentSelectedTab() == 2) {
            UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
            CombineCheck = true;
        } else {
            CombineCheck = false;
        }

        super.onResume();
        if (isDetailPage == false) {
            if (mBottomMenu != null) {
                if (mBottomMenu.getLayoutVisibility() == View.VISIBLE) {
                    setBottomShow(false);
                }
            }
        }

        try {
            if (musicFragmentChangeListener == null) {
                musicFragmentChangeListener = ((UBCloudActivity) mActivity).setMusicListener();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(mActivity.toString() + " must implement musicFragmentChangeListener");
        }
        if (true == isUploadCompletedItem) {
            isUploadCompletedItem = false;
            initListMgr();
            initData(VIEW_INDEX_CLOUD_ALBUM_LIST);
            getMusicAlbumtList(mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, true);
        }
    }

    /**
     * Only the base thumbnail loading applies. It returns when the album grid is shown or no
     * adapter exists.
     */
    @Override
    protected void loadThumbnail(MusicStoreListViewMgr listMgr, int first, int last) {
        super.loadThumbnail(listMgr, first, last);
        if (isDetailPage == false || getCurrListAdapter() == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Converts every item of the adapter into playback entries and starts the built-in player with
     * them. A null adapter does nothing.
     */
    protected void playAllMusic(MusicStoreListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        ArrayList<MusicPlaybackDataSet> musicList = MusicPlaybackDataSet.convertMyMediaArtistDataList(adapter.getItems());
        MusicPlayerMgr.play(getActivity(), musicList, -1000L, null, null);
    }

    /**
     * Plays only the selected rows. With nothing selected it shows a toast and stops. Otherwise a
     * loading indicator shows for 2000 ms while playback starts.
     */
    protected void playSelectedMusic(MusicStoreListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        ArrayList selected = adapter.getSelectedItems();
        if (adapter.getSelectedCount() < 1) {
            Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingAutoHide(2000L);
        ArrayList<MusicPlaybackDataSet> musicList = MusicPlaybackDataSet.convertMyMediaArtistDataList(selected);
        MusicPlayerMgr.play(getActivity(), musicList, -1000L, null, null);
    }


    /**
     * Downloads one track from the quick menu. The download folder depends on the OS: from Android
     * 11 (API R) it sits under the public Downloads directory, below that under the external
     * storage root. A null item does nothing.
     */
    private void downloadSelectedMusic(UBMsCloudMusicTuneFileInfoSet item) {
        if (item == null) {
            return;
        }
        ArrayList selected = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();
        selected.add(item);

        if (mDownloadCheckData != null) {
            mDownloadCheckData.clear();
        }
        mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();

        for (int i = 0; i < selected.size(); i++) {
            mDownloadCheckData.add((UBMsCloudMusicTuneFileInfoSet) selected.get(i));
        }

        String storagePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
        } else {
            storagePath = Environment.getExternalStorageDirectory().toString() + "/UplusBox";
        }

        setDownload("music", mDownloadCheckData, storagePath);
    }


    /**
     * Downloads a whole album list, used after an album long-press with mDetailList. An empty list
     * shows a toast and stops, and the list is passed straight to setDownload without copying.
     */
    private void downloadSelectedMusic(ArrayList<UBMsCloudMusicTuneFileInfoSet> MusicList) {
        if(MusicList == null){
            return;
        }
        if (MusicList.size() < 1) {
            Toast.makeText(getActivity(), R.string.CloudUse_file_not_exist_for_delete, Toast.LENGTH_SHORT).show();
            return;
        }

        String storagePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
        } else {
            storagePath = Environment.getExternalStorageDirectory().toString() + "/UplusBox";
        }
        setDownload("music", MusicList, storagePath);
    }
    /**
     * Downloads the selected rows. With none selected it shows a toast and stops. The selection is
     * copied into mDownloadCheckData before setDownload is called, and the folder follows the same
     * OS rule as the single-item form.
     */
    private void downloadSelectedMusic(MusicStoreListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        ArrayList selected = adapter.getSelectedItems();
        if (adapter.getSelectedCount() < 1) {
            Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mDownloadCheckData != null) {
            mDownloadCheckData.clear();
        }
        mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();

        for (int i = 0; i < selected.size(); i++) {
            mDownloadCheckData.add((UBMsCloudMusicTuneFileInfoSet) selected.get(i));
        }

        String storagePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
        } else {
            storagePath = Environment.getExternalStorageDirectory().toString() + "/UplusBox";
        }

        setDownload("music", mDownloadCheckData, storagePath);
    }


    @Override
    public void onItemCheckChanged(CheckedArrayAdapter<?> adapter, int position, boolean checked) {
    }

    @Override
    public void onItemCheckChangedAll(CheckedArrayAdapter<?> adapter, boolean checked) {
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
    }

	/**
	 * Reports every message as handled without acting on it.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

    @Override
    public void onListAttached(MusicStoreListViewMgr listMgr) {
        if (isFinishing()) return;

    }

    /**
     * Marks the album scroll state. On the track list it also sets isDetailScroll, so the next
     * track page only extends the list and does not flip pages.
     */
    @Override
    protected void onMusciAlbumArtistListScrollMore(int first, int count) {
        setAlbumScrollState(true);
        if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) {
            int totalCount = mCurrentAlbumCount;
        } else {
            isDetailScroll = true;
            int totalCount = mCurrentAlbumDetailCount;
        }
    }

    /**
     * Central dispatcher for sub-item actions from both list adapters. 2 opens an album, 11 shows
     * the quick menu, 13 fetches an album's tracks for its quick menu, 4 and 6 through 10 do
     * nothing, and any other id opens the album through onMusicAlbumArtistListSubItemClick.
     */
    @Override
    public void onListSubItemClick(MusicStoreListAdapter adapter, View anchor, Object object, int position, int subItemId) {
        // Sub-item 11 skips the double-click guard because it is also invoked internally, from the
        // long-click handler that has just passed the same guard and from the track response.
        if (mPreventDoubleClick.isDoubleClick() && subItemId != 11) return;

        UBMsMusicListAlbumFileInfoSet album = null;
        try {
            // For 11 the object may be null (track long-press) or a track, so it is not cast, and
            // mSelectedExMenuAlbum becomes null.
            if (subItemId != 11) {
                album = (UBMsMusicListAlbumFileInfoSet) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mSelectedExMenuAlbum = album;
        switch (subItemId) {
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                break;
            case 11:
                if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) {
                    // The menu type follows the visible list, giving album actions on the grid and
                    // track actions on the detail list.
                    mUBQuickListMenu = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_MUSIC_ALBUM);
                } else {
                    mUBQuickListMenu = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_MUSIC);
                }
                // On dismiss, the more button's normal background comes back only for a track
                // long-press. Both long-press flags are then cleared, so later track responses
                // flip pages normally.
                mUBQuickListMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!isLongClickedAlbum) {
                            if (isLongClicked) {
                                mListMoreMenuBtn.setBackgroundResource(R.drawable.ub_btn_list_menu_icon);
                            }
                        }
                        isLongClicked = false;
                        isLongClickedAlbum = false;
                    }
                });
                mUBQuickListMenu.setOnActionItemClickListener(mQuickListMenuClickListener);
                // The fourth argument is true only for a menu opened from an album long-press.
                if (isLongClickedAlbum) {
                    mUBQuickListMenu.show(anchor, position, false, true);
                } else {
                    mUBQuickListMenu.show(anchor, position, false, false);
                }
                break;
            case 2:
                try {
                    album = (UBMsMusicListAlbumFileInfoSet) object;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                mChangedList = true;
                // The tapped album's thumbnail bitmap is kept for the detail header. If the view
                // has no drawable, the previous bitmap is left as it was.
                ImageView thumbnail = (ImageView) anchor.findViewById(R.id.album_art);
                BitmapDrawable image = (BitmapDrawable) thumbnail.getDrawable();
                if (image != null) {
                    mArtistAlubmBitmap = image.getBitmap();
                }

                isDetailListDelete = false;
                onMusicAlbumArtistListSubItemClick(adapter, object, position, subItemId);
                isDetailPage = true;
                mCloudActivity.setPagingEnable(false);
                mCloudActivity.createBackButton(true, "앨범 정보");
                mSelectedExMenuAlbum = null;
                break;
            case 13:
                // On the album grid this saves the anchor and position, clears old tracks and
                // requests the first track page. The response then opens the quick menu because
                // isLongClickedAlbum is set. On the track list the long-press is ignored and the
                // flag is cleared again.
                isLongClickedAlbum = true;
                if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) {
                    mMenuPosition = position;
                    mAlbumView = anchor;
                    mChangedList = true;
                    initData(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                    // isDetailPage is false on the album grid, so this request uses the album sort
                    // code mSortType.
                    getAlbumDetailInfoList("A", mSelectedExMenuAlbum.getAlbumName(), mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, ((isDetailPage == true) ? mSortTypeDeatail : mSortType), true);
                } else if (VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST == getCurrListViewIndex()) {
                    isLongClickedAlbum = false;
                    return;
                }
                break;
            default:
                onMusicAlbumArtistListSubItemClick(adapter, object, position, subItemId);
                isDetailPage = true;
                mCloudActivity.setPagingEnable(false);
                mCloudActivity.createBackButton(true, "앨범 정보");
                mSelectedExMenuAlbum = null;
                break;
        }
    }

    /**
     * Fills the info header from one row. Here name holds the album title and title holds the
     * artist, and they are passed to setArtistName and setArtistTitle respectively. Either one,
     * when null or empty, is replaced by a fixed Korean placeholder for an unknown album or
     * artist.
     */
    private void setArtistInfo(int position, final MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet> adapter) {
        String name = adapter.getItem(position).getAlbumTitle();
        String title = adapter.getItem(position).getArtist();

        mMusicInfoLayout.setArtistPhoto(mArtistAlubmBitmap);

        if (name == null || name.isEmpty() == true) {
            name = "알 수 없는 앨범";
        }
        if (title == null || title.isEmpty() == true) {
            title = "알 수 없는 가수";
        }

        mMusicInfoLayout.setArtistTitle(title);
        mMusicInfoLayout.setArtistName(name);

    }

    /**
     * Acts on one album object. 2 opens its track list, 11 adjusts scrolling around the row, and
     * 12 loads the thumbnail after the last visible row. It returns without effect while
     * finishing, for a null object or adapter, or when the object is not an album.
     */
    private void onMusicAlbumArtistListSubItemClick(MusicStoreListAdapter adapter, Object object, int position, int subItemId) {
        if (isFinishing() || object == null || adapter == null) {
            return;
        }

        UBMsMusicListAlbumFileInfoSet album = null;

        try {
            album = (UBMsMusicListAlbumFileInfoSet) object;
        } catch (Exception e) {
            e.printStackTrace();
            return;

        }

        switch (subItemId) {
            case 2:// normal click.
                // A missing name becomes "", so the track request still carries a string.
                mCurAlbumName = album.getAlbumName();
                if (mCurAlbumName == null || mCurAlbumName.isEmpty() == true) {
                    mCurAlbumName = "";
                }
                // The old track list and data are dropped first, so the request starts at item 1.
                releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                initData(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                getAlbumDetailInfoList("A", mCurAlbumName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortTypeDeatail, true);
                break;

            case 11:

                if (VIEW_INDEX_CLOUD_ALBUM_LIST == getCurrListViewIndex()) {
                    // On the grid, when the row is one of the last three albums loaded, that
                    // position is scrolled to the top and the method returns.
                    if (position == adapter.getDataCount() - 1 || position == adapter.getDataCount() - 2 || position == adapter.getDataCount() - 3) {
                        ListView listView = getCurrListView();
                        if (listView != null) {
                            listView.setSelectionFromTop(position, 0);
                            listView.smoothScrollToPosition(position, 0);
                        }
                        return;
                    }

                } else if (VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST == getCurrListViewIndex()) {
                    // On the track list, the last loaded row is scrolled to the top, and select
                    // mode is re-applied with the extra argument true.
                    if (position == adapter.getDataCount() - 1) {
                        ListView listView = getCurrListView();
                        if (listView != null) {
                            listView.setSelectionFromTop(position, 0);
                            listView.smoothScrollToPosition(position, 0);
                        }
                        adapter.setSelectMode(true, true);
                        return;
                    }
                }

                ListView listView = getCurrListView();
                if (listView != null) {
                    int lastItem = listView.getLastVisiblePosition();
                    if (VIEW_INDEX_CLOUD_ALBUM_LIST == getCurrListViewIndex()) {// 하단 스크롤 조절
                        // Rows hold 3 albums. With last visible row 5, positions 12 to 14 scroll
                        // to that row. Any position below 12 satisfies the second test (position
                        // <= 14) and returns unchanged. Positions above 14 scroll one row past the
                        // last visible one.
                        if (position == ((lastItem * 3) - 1) || position == ((lastItem * 3) - 2) || position == ((lastItem * 3) - 3)) {
                            listView.smoothScrollToPosition(listView.getLastVisiblePosition());
                            return;
                        } else if (position <= ((lastItem * 3) - 1) || position <= ((lastItem * 3) - 2) || position <= ((lastItem * 3) - 3)) {
                            return;
                        }
                        listView.smoothScrollToPosition(listView.getLastVisiblePosition() + 1);
                        return;
                    } else if (VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST == getCurrListViewIndex()) {
                        // Tapping the last visible track scrolls one row further. Every other
                        // track leaves the list where it is.
                        if (position == lastItem) {
                            listView.smoothScrollToPosition(listView.getLastVisiblePosition() + 1);
                            return;
                        }
                        return;
                    }
                }
                break;
            // Loads thumbnails from the last visible row to the next one, capped at the last data
            // index. With last visible 9 and 10 items, the range is min(9, 10) = 9.
            case 12:
                listView = getCurrListView();
                if (listView != null) {
                    loadThumbnail(getCurrListViewMgr(), listView.getLastVisiblePosition(), Math.min(adapter.getDataCount() - 1, listView.getLastVisiblePosition() + 1));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSelectModeChanged(boolean selectmode) {
        if (mMenuAreaLayout == null) return;

    }

    @Override
    public void onItemSelectChanged(SelectedArrayAdapter<?> adapter, int position, boolean selected) {
        itemSelectChanged();
    }

    @Override
    public void onAllItemSelected(SelectedArrayAdapter<?> adapter, boolean selected) {
        itemSelectChanged();
    }

    /**
     * Keeps the bottom menu, the track list padding and the select-all button in step with the
     * current selection. It returns early when there is no adapter or the fragment is finishing.
     */
    public void itemSelectChanged() {

        MusicStoreListAdapter adapter = getCurrListAdapter();
        if (adapter == null || isFinishing()) return;
        float top = mActivity.getResources().getDimension(R.dimen.common_70px);
        float dimension = mActivity.getResources().getDimension(R.dimen.common_140px);
        // The bottom padding uses a 140px dimension, replaced by larger 148px or 156px dimensions
        // on two specific device models. It applies only while the bottom menu is shown and is
        // removed when it hides.
        if ("LG-FL40L".equals(Build.MODEL)) {
            dimension = mActivity.getResources().getDimension(R.dimen.common_148px);
        } else if ("LG-F370L".equals(Build.MODEL)) {
            dimension = mActivity.getResources().getDimension(R.dimen.common_156px);
        }

        if (adapter.getSelectedCount() > 0 && mBottomMenu != null) {
            setBottomShow(true);
            mListAlbumDetail.setPadding(0, (int) top, 0, (int) dimension);
        } else {
            setBottomShow(false);
            mListAlbumDetail.setPadding(0, (int) top, 0, 0);
        }


        if (adapter.getSelectedCount() > 0 && mBottomMenu != null) {
            setBottomShow(true);
        } else {
            setBottomShow(false);
        }

        // The button turns to deselect-all when every loaded row is selected. An empty adapter (0
        // == 0) also takes this branch.
        if (adapter.getDataCount() == adapter.getSelectedCount()) {
            mMenuAreaLayout.setSelectAllBten(true);
            mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.deselect_all));
        } else {
            mMenuAreaLayout.setSelectAllBten(false);
            mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));
        }
    }

    /**
     * Called when this tab becomes selected. It hides the bottom menu and toggles the home log
     * guard. It rebuilds and reloads the album grid from item 1 on first selection while the grid
     * is shown, or again when a load is still in progress; the pending album request is cancelled
     * first so two responses cannot both append.
     */
    @Override
    public void onSelected() {
        UBLog.d(null, "call");
        setBottomShow(false);

        if (!CombineCheck) {
            UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
            CombineCheck = true;
        }   else {
            CombineCheck = false;
        }

        if ((isSelected == false && getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) || (mLoadingProgress.isShowLoladingProgress() == true && isSelected == true)) {
            cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);
            initListMgr();
            initData(VIEW_INDEX_CLOUD_ALBUM_LIST);
            getMusicAlbumtList(mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, true);
            isSelected = true;
        }

        startAddPlatform();
    }

    /**
     * Called when the tab is left. It clears the log guard, cancels every pending request, and
     * hides the quick button, the quick menu and the new-playlist view.
     */
    @Override
    public void onDeSeleted() {
        CombineCheck = false;
        removeNetworkAll();
        if (mQuickButton != null) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
        if (mUBQuickListMenu != null) {
            mUBQuickListMenu.dismiss();
        }
        if (mQuickPlayer != null) {
            mQuickPlayer.setNewPlayListVisivility(false);
        }
    }

    /**
     * Recorded here and consumed in onResume, which rebuilds and reloads the album grid.
     */
    @Override
    public void onUploadActionEnd() {
        isUploadCompletedItem = true;
    }

    private OnClickListener mCloudListEmpryUploadClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Google One 이사 완료 또는 서비스 종료 시 업로드 불가
            if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) || UBUtils.mUboxServiceEnd) {
                // When uploads are blocked, a popup explains this. Otherwise the upload screen
                // opens.
                UBUtils.showUploadUnSupportPopup(mActivity);
            } else {
                Intent upload = null;
                upload = new Intent(mActivity, UBUploadActivity.class);
                startActivity(upload);
            }
        }
    };
    /**
     * Current quick menu, dismissed when the tab is left.
     */
    UBQuickListMenu mUBQuickListMenu = null;
    /**
     * adpos indexes mAlbumInfoData after an album long-press and mDetailList otherwise. Album
     * actions use every track in mDetailList. Rename and file info read the single track, so they
     * apply to track menus. Any selection is cleared after the action.
     */
    private OnActionItemClickListener mQuickListMenuClickListener = new OnActionItemClickListener() {
        @Override
        public void onItemClick(UBQuickListMenu menu, int pos, int adpos, int actionId) {
            if (mPreventDoubleClick.isDoubleClick()) return;
            MusicStoreListAdapter adapter = getCurrListAdapter();
            UBMsCloudMusicTuneFileInfoSet item = null;
            UBMsMusicListAlbumFileInfoSet item2 = null;
            if (isLongClickedAlbum == true) {
                item2 = mAlbumInfoData.get(adpos);
            } else {
                item = mDetailList.get(adpos);
            }

            switch (actionId) {
                case UBQuickListMenu.ID_DOWNLOAD:
                    if (isLongClickedAlbum == true) {
                        downloadSelectedMusic(mDetailList);
                    } else {
                        downloadSelectedMusic(item);
                    }
                    break;
                case UBQuickListMenu.ID_DELETE:
                    if (isLongClickedAlbum == true) {
                        deleteSelectList(mDetailList);
                    } else {
                        deleteSelectList(Long.toString(item.getId()));
                    }
                    break;
                case UBQuickListMenu.ID_MUSICADD:
                    if (isLongClickedAlbum == true) {
                        requestMusicFillDialog(mDetailList);
                    } else {
                        requestMusicFillDialog(item);
                    }
                    break;
                case UBQuickListMenu.ID_RENAME:
                    setTextDialogShow(3, getResources().getString(R.string.rename_title), Long.toString(item.getId()), item.getName(), true);
                    break;
                case UBQuickListMenu.ID_FILEINFO:
                    mLoadingProgress.showLoadingProgressWithTouchLock();
                    // The file-info response goes to a separate listener, not
                    // mUBNetworkContentsListener.
                    addUBMNetwork(UBMsContents.getInstance(mActivity).getFileMngMetainfo(1, mUBMsMiContentsListener, item.getId(), 2, "C", 0));
                    break;
            }

            if (adapter != null && adapter.getSelectedCount() > 0) {
                adapter.deselectAll(true);
            }

        }
    };

    /**
     * Receives list responses (UBMsNetworkResp) and file edit or delete responses
     * (UBMiNetworkResp). Each overload hides the progress overlay first, then shows an error toast
     * for a null or failed response before dispatching on the API.
     */
    UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(final UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            mLoadingProgress.hideLoadingProgress();
            if (resp == null) {
                Toast.makeText(mActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }

            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                // The message is looked up by the error's ordinal in UBNetworkError_MSG.
                String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                // A failed pull-to-refresh is completed here so the refresh indicator does not
                // keep spinning.
                if ((mPullRefreshListView != null) && (mPullRefreshListView.isRefreshing())) {
                    mPullRefreshListView.onRefreshComplete();
                }
                return;
            }
            switch (resp.getNetwork().getHostApi()) {
                case getMusicListAlbum:
                    final UBMsFileDataSet dataset = (UBMsFileDataSet) resp.getDataSet();
                    if (dataset != null) {
                        UBLog.d(null, "dataset.getCode():"+dataset.getCode());
                        UBLog.d(null, "dataset.getMsg() :"+dataset.getMsg());
                    }

                    if (resp.getError() == UBMNetworkError.Err.SUCCESS && dataset != null) {
                        // Code 10000 carries the data, 10001 shows the server's notice popup, and
                        // any other code shows the server message.
                        if (dataset.getCode() == 10000) {
                            // While an album's tracks are shown, an album response rebuilds the
                            // track sort menus and hides the view-mode switch.
                            if(isDetailPage == true) {
                                mMenuAreaLayout.setSortBGVisibility(View.VISIBLE);
                                mMenuAreaLayout.setMenuBarVisibility(View.VISIBLE);
                                mMenuAreaLayout.setViewModeVisibility(View.GONE);

                                SortMenu[] menus;
                                menus = new SortMenu[]{SORT_NEWEST, SORT_NAME,SORT_SIZE ,SORT_TYPE};
                                mMenuAreaLayout.resetSortPopup(menus, mSortTypeDeatail);
                                mMenuAreaLayout.setSortBtn(currentSortType(4), false);
                            }
                            // The total is increased before onComplateData, which compares it with
                            // the page size to spot the first page. A full page immediately
                            // requests the next range without progress. Example with
                            // MUSIC_REQUEST_COUNT at 30 and 65 albums: 1–30, 31–60, then 61–90
                            // returns 5 and the chain stops.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<UBMsMusicListAlbumFileInfoSet> list = dataset.getFileList();
                                    if (list == null) return;

                                    mCurTotalCount += list.size();
                                    onComplateData(list);
                                    if (mPullRefreshListView.isRefreshing()) {
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                    if (list.size() == MUSIC_REQUEST_COUNT) {
                                        getMusicAlbumtList(mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, false);
                                    }
                                }
                            });
                        } else if (dataset.getCode() == 10001) {
                            ((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataset.getNotice());
                        } else {
                            Toast.makeText(mActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case getMusicListTune:
                    mLoadingProgress.hideLoadingProgress();
                    final UBMsDeltaFileDataSet dataset2 = (UBMsDeltaFileDataSet) resp.getDataSet();
                    if (dataset2 != null) {
                        UBLog.d(null, "dataset.getCode():"+dataset2.getCode());
                        UBLog.d(null, "dataset.getMsg() :"+dataset2.getMsg());
                    }

                    if (resp.getError() == UBMNetworkError.Err.SUCCESS && dataset2 != null) {
                        if (dataset2.getCode() == 10000) {
                            // A response from an older track request, such as one superseded by a
                            // sort or a new album, does not match the latest recorded id and is
                            // ignored.
                            if (mNetworkId == resp.getNetworkId()) {
                                if(isDetailPage == true) {
                                    mMenuAreaLayout.setSortBGVisibility(View.VISIBLE);
                                    mMenuAreaLayout.setMenuBarVisibility(View.VISIBLE);
                                    mMenuAreaLayout.setViewModeVisibility(View.GONE);
                                    SortMenu[] menus;
                                    menus = new SortMenu[]{SORT_NEWEST, SORT_NAME, SORT_SIZE, SORT_TYPE};
                                    mMenuAreaLayout.resetSortPopup(menus, mSortTypeDeatail);
                                    mMenuAreaLayout.setSortBtn(currentSortType(4), false);
                                }
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList<UBMsCloudMusicTuneFileInfoSet> list = dataset2.getFileList();
                                        if (list == null) return;
                                        mCurTotalCount += list.size();
                                        onComplateAlbumInfoData(list);
                                        // After an album long-press no follow-up page is
                                        // requested, so mDetailList holds at most
                                        // MUSIC_REQUEST_COUNT tracks for the album actions.
                                        if (isLongClickedAlbum == false) {
                                            if (list.size() == MUSIC_REQUEST_COUNT) {
                                                getAlbumDetailInfoList("A", mCurAlbumName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, ((isDetailPage == true) ? mSortTypeDeatail : mSortType), false);
                                            }
                                        }
                                    }
                                });
                            }
                        } else if (dataset2.getCode() == 10001) {
                            ((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataset2.getNotice());
                        }
                    } else {
                        String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    //에러 처리
                    UBLog.e(null, "not defined apis.");
                    break;

            }
        }

        // Handles rename and delete results. A null response or a failure shows a toast and stops
        // before the API switch.
        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp) {
            super.onUBNetworkContents(resp);
            mLoadingProgress.hideLoadingProgress();
            if (resp == null) {
                Toast.makeText(mActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }

            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                Toast.makeText(mActivity, "error: " + resp.getError().toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            UBMNetworkDataSet dataSet = resp.getDataSet();
            switch (resp.getHostApi()) {
                case setFilesEdit:
                    if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        if (dataSet != null) {
                            if (dataSet.getCode() == 10000) {

                                // A rename reloads the track list only while it is shown. It
                                // clears the data, sets isSortClicked so the first page does not
                                // flip, and requests items from 1 with progress.
                                if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST) {
                                    Toast.makeText(mActivity, "파일 이름 변경 되었습니다.", Toast.LENGTH_SHORT).show();
                                    initData(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                                    isSortClicked = true;
                                    releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                                    setBottomShow(false);
                                    getAlbumDetailInfoList("A", mCurAlbumName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, ((isDetailPage == true) ? mSortTypeDeatail : mSortType), true);
                                    ((UBCloudActivity) mActivity).refreshFloatingBtn(0);
                                }
                            } else if (dataSet.getCode() == 3000) {
                                // Code 3000 shows the duplicate-name popup for the file id and new
                                // name kept by the base class.
                                ShowDuplicatePopup(mFileId, mChangeName,true);
                            } else if (dataSet.getCode() == 9998) {
                                ((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
                            } else {
                                Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case setFilesControlDelete:
                    if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        if (dataSet != null) {
                            if (dataSet.getCode() == 10000) {
                                isSortClicked = true;
                                // DelType is true for a permanent delete and false for a move to
                                // trash, and it selects which confirmation toast is shown.
                                if (DelType) {
                                    UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
                                }

                                releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                                setBottomShow(false);
                                // The visible list is reloaded from item 1. On the track list,
                                // isDetailListDelete is already set, so an album that is now empty
                                // sends the user back to the grid.
                                if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM_LIST) {
                                    releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM_LIST);
                                    initData(VIEW_INDEX_CLOUD_ALBUM_LIST);
                                    getMusicAlbumtList(mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, true);
                                } else {
                                    initData(VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST);
                                    getAlbumDetailInfoList("A", mCurAlbumName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, ((isDetailPage == true) ? mSortTypeDeatail : mSortType), true);
                                }

                            } else if (dataSet.getCode() == 9998) {
                                ((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
                            } else {
                                Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClickCloudActivity(View v) {
    }

    @Override
    public void onClickCloudActivity(int keyCode) {
    	
    }
    
    @Override
    public void onDecoMode() {}

    /**
     * Collects the ids of the selected tracks into the shared delList, replacing its old contents.
     * The popup opens only when at least one id was collected.
     */
    private void deleteSelectList(MusicStoreListAdapter adapter) {
        if (adapter == null) {
            return;
        }

        if (delList.size() > 0) {
            delList.clear();
        }

        ArrayList selected = adapter.getSelectedItems();

        for (int i = 0; i < selected.size(); i++) {
            delList.add(Long.toString(((UBMsCloudMusicTuneFileInfoSet) selected.get(i)).getId()));
        }
        if (delList.size() > 0) {
            showDeletePopup(delList);
        }
    }

    /**
     * Deletes one track id from the quick menu, replacing any earlier ids in delList.
     */
    protected void deleteSelectList(String ids) {
        if (ids == null) {
            return;
        }
        if (delList.size() > 0) {
            delList.clear();
        }
        delList.add(ids);
        showDeletePopup(delList);
    }

    /**
     * Collects every id of an album's tracks. Unlike the adapter form, it shows the popup even
     * when the list is empty.
     */
    protected void deleteSelectList(ArrayList<UBMsCloudMusicTuneFileInfoSet> MusicList) {
        if(MusicList == null){
            return;
        }
        if (delList.size() > 0) {
            delList.clear();
        }
        for (int i = 0; i < MusicList.size(); i++) {
            delList.add(Long.toString(MusicList.get(i).getId()));
        }
        showDeletePopup(delList);

    }
    /**
     * Confirms a delete with cancel, trash and delete buttons. The message names the album after
     * an album long-press and the file count otherwise. Both confirming buttons set DelType and
     * isDetailListDelete, remove the ids from the local album database on a background thread, and
     * send the server delete request. Cancel does nothing.
     */
    private void showDeletePopup(final ArrayList<String> fileId) {
            String title = getString(R.string.delete_confirm);
            UBCommonDialogTextType dialog = new UBCommonDialogTextType(mActivity, title, new int[]{R.string.photoviewer_popup_cancle, R.string.photoviewer_deletepopup_trashbtn, R.string.photoviewer_deletepopup_deletebtn});
            String msg = "";

            if(isLongClickedAlbum == true){
                msg = getString(R.string.ub_album_delete_message);
            }else{
                msg = fileId.size() + getString(R.string.n_file_deleteAlert);
            }
            dialog.addTextView(msg);

            dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int Id) {
                    if (Id == R.string.photoviewer_deletepopup_deletebtn) {
                        //완전삭제
                        mLoadingProgress.showLoadingProgress();
                        DelType = true;
                        isDetailListDelete = true;
                        Thread deleteMusicThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
                            }
                        };
                        deleteMusicThread.start();

                        addUBMNetwork(UBMiContents.getInstance(mActivity).setFilesControlDelete(1, mUBNetworkContentsListener, fileId, DelType, "C", UBMiHost.API_AUTH_ID, 0));


                    } else if (Id == R.string.photoviewer_deletepopup_trashbtn) {
                        //휴지통 이동
                        mLoadingProgress.showLoadingProgress();
                        DelType = false;
                        isDetailListDelete = true;
                        Thread deleteMusicThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
                            }
                        };
                        deleteMusicThread.start();

                        addUBMNetwork(UBMiContents.getInstance(mActivity).setFilesControlDelete(1, mUBNetworkContentsListener, fileId, DelType, "C", UBMiHost.API_AUTH_ID, 0));
                    }
                }
            });
            dialog.show();

    }


    /**
     * 데이터 관련 리소스 해제
     * @param index
     */
    public void initData(int index){
        // Resets paging for a new listing. Only the data for the given index is cleared, but both
        // list requests are cancelled, mCurTotalCount returns to 0 so the next request starts at
        // item 1, isSortClicked and isDetailScroll are cleared, and the download list is emptied.
        if(index == VIEW_INDEX_CLOUD_ALBUM_DETAIL_LIST){
            if (mDetailList != null){
                mDetailList.clear();
            }
        }else {
            if (mAlbumInfoData != null){
                mAlbumInfoData.clear();
            }
        }
        cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
        cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);

        mCurTotalCount = 0;
        isSortClicked = false;
        isDetailScroll = false;

        if (mDownloadCheckData != null){
            mDownloadCheckData.clear();
        }
    }
}
