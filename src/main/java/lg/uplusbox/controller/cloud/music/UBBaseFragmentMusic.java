/*
 * Base fragment for the cloud music screens, which holds several list managers and shows one at a
 * time through a current index. A shared scroll listener drives the screens: when a list comes to
 * rest it asks the subclass for more rows and swaps thumbnails, and the scroll direction hides or
 * shows the top menu area. onActivityCreated and onStart build the image fetcher, quick player,
 * bottom menu and album manager, and onDestroy releases them. The class also runs the rename
 * dialog, which keeps a file's extension, plus the add-to-playlist or my-album dialog, the file
 * info dialog filled from a network response, and the quick button bubble ad.
 */
package lg.uplusbox.controller.cloud.music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.QuickPlayerLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.music.layout.MusicListBottomMenuLayout;
import lg.uplusbox.controller.cloud.music.layout.MusicTitleMenuAreaLayout;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.controller.store.music.MusicStoreListViewMgr;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumMgr;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListFolderFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public abstract class UBBaseFragmentMusic extends UBBaseFragment implements MusicStoreListViewMgr.OnUpdatedListener,
        MusicStoreListAdapter.OnSubItemClickListener {
    public static final int MUSIC_REQUEST_COUNT = 120;
    public static final int MUSIC_MAX_COUNT = 500;
    public static final String SEARCHKEY_ARTIST = "S";
    public static final String SEARCHKEY_ALBUM = "A";
    public View mView;
    public MyMusicAlbumMgr mAlbumMgr;
    public QuickPlayerLayout mQuickPlayer;
    public String changedName;
    /**
     * Static, so one flag is shared by every instance of every subclass; onDestroyView resets it
     * to false.
     */
    public static boolean isSelected = false;
    protected UBCommonDialogTableType mUBCommonDialogTableType = null;

    public static final int MESSAGE_MOVE_TO_POSITION = 1;
    public static final int MESSAGE_MOVE_TO_POSITION_TIME = 500;
    public static final int QUERY_RENAME = 3;
    protected MusicTitleMenuAreaLayout mMenuAreaLayout;
    protected MusicListBottomMenuLayout mBottomMenu;
    protected ArrayList<String> delList = new ArrayList<String>();
    /**
     * Created lazily by addListViewMgr; the position of a manager in this list is the index that
     * setCurrListView and getListViewMgr take.
     */
    private ArrayList<MusicStoreListViewMgr> mListViewMgrs;
    /**
     * Stays -1 until setCurrListView runs, and getListViewMgr returns null for -1.
     */
    private int mCurrListMgrIdx = -1;
    public ArrayList<String> FolderName = new ArrayList<String>();
    public Boolean DelType = false;
    protected UBPreventDoubleClick mPreventDoubleClick = null;
    /**
     * Set back to -1 each time the user starts a touch scroll, so -1 means no saved position.
     */
    protected int mLastMoveListPos = -1;
    protected int mLastMoveScrollTopPos = -1;
    protected ArrayList<Integer> FolderListPosList = new ArrayList<Integer>();
    protected ArrayList<Integer> FolderListScrollTop = new ArrayList<Integer>();
    /**
     * Filled by setTextDialogShow from the numeric id string passed to it.
     */
    protected long mFileId = 0;
    protected String mChangeName = "";
    protected int mCurTotalCount = 0;
    /**
     * While true, the scroll listener records the scroll state but skips paging and thumbnail
     * work; it is set through setAlbumScrollState.
     */
    private boolean mAlbumScroll = false;
    /**
     * Non-null only while a fill dialog is open; both dialog builders return early while it is
     * set, and their dismiss listeners clear it.
     */
    private CommonDialogListType mMusicFillDialog;
    protected Activity mActivity = null;

    /**
     * Shared by both direction callbacks so a hide in one is undone only by the other.
     */
    protected boolean mIsHideMenu = false;
    /**
     * When this is null the direction callbacks still flip mIsHideMenu but animate nothing.
     */
    protected View mMenuHideNShowArea = null;
    /**
     * Looked up in onActivityCreated; when it is null, setBottomShow does nothing.
     */
    protected View mBottonHudeNShowArea = null;
    protected View mFooterView;
    protected UBImageFetcher mImageFetcher;

    /**
     * Direction listener that onActivityCreated attaches to mOnScrollListener; scrolling down
     * hides mMenuHideNShowArea and scrolling up brings it back, and each callback returns the
     * current hidden state.
     */
    protected OnWrappedScrollListener.OnDetectScrollListener mDirectionScrollListener = new OnWrappedScrollListener.OnDetectScrollListener() {
        // First visible adapter position seen on the previous callback, used to tell whether the
        // list has moved by whole rows.
        private int mLastVisibleItem = 0;
        // Tolerance in pixels around the row height used by the hide test in onDownScrolling.
        private static final int LIST_HEIGHT_GAP = 10;

        @Override
        public boolean onDownScrolling(AbsListView view, int firstVisibleItem) {
            // A menu that is already hidden is left alone, and only the position bookkeeping below
            // runs.
            if (mIsHideMenu == false) {
                int height = -1;
                int top = 0;
                // Reads child index 0, the topmost row on screen, so top and height describe that
                // row.
                View lastChild = view.getChildAt(0);
                if (lastChild != null) {
                    top = lastChild.getTop();
                }

                if (lastChild != null) {
                    height = lastChild.getHeight();
                }

                // Hide the menu when the first row sits near its own height or the visible item changed
                if (firstVisibleItem != 0) {
                    // Example: with a row height of 100, any top from 90 to 110 hides the menu,
                    // and so does any change of first visible position; at position 0 the menu
                    // always stays put.
                    if (((top - LIST_HEIGHT_GAP <= height) && (top + LIST_HEIGHT_GAP >= height))
                            || mLastVisibleItem != firstVisibleItem) {
                        mIsHideMenu = true;
                        if (mMenuHideNShowArea != null) {
                            startAnimation(mMenuHideNShowArea, R.anim.slide_out_to_top);
                            mMenuHideNShowArea.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Updated on every downward callback, so the next call compares against this scroll
            // step.
            mLastVisibleItem = firstVisibleItem;

            return mIsHideMenu;
        }

        @Override
        public boolean onUpScrolling(AbsListView view, int firstVisibleItem) {
            View lastChild = view.getChildAt(mLastVisibleItem);
            if (lastChild != null) {
                lastChild.getTop();
            }

            // The menu returns only after the first visible position has changed, so small upward
            // drags inside the same row leave it hidden.
            if (mIsHideMenu && mLastVisibleItem != firstVisibleItem) {
                mLastVisibleItem = firstVisibleItem;
                mIsHideMenu = false;

                if (mMenuHideNShowArea != null) {
                    startAnimation(mMenuHideNShowArea, R.anim.slide_in_from_top);
                    mMenuHideNShowArea.setVisibility(View.VISIBLE);
                }
            }
            return mIsHideMenu;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static flag here means the next fragment to be built starts out unselected.
        isSelected = false;
    }

    /**
     * Maps the stored sort code for index to a sort menu entry; "g" gives SORT_REG, "b" album, "t"
     * artist, "N" name, "R" newest, "S" size and "K" type. Any other value, including null, falls
     * back to SORT_NEWEST because the literal is the receiver of equals.
     */
    protected UBCommonSortPopup.SortMenu currentSortType(int index) {
        UBCommonSortPopup.SortMenu saveSortMenu = null;
        String sortingValue = UBSortingValueMgr.getSortingValue(getActivity(), index);

        UBLog.d(null, "tester sort: " + sortingValue);

        if ("g".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_REG;
        } else if ("b".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_ALBUM;
        } else if ("t".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_ARTIST;
        } else if ("N".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_NAME;
        } else if ("R".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_NEWEST;
        } else if ("S".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_SIZE;
        } else if ("K".equals(sortingValue)) {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_TYPE;
        } else {
            saveSortMenu = UBCommonSortPopup.SortMenu.SORT_NEWEST;
        }

        return saveSortMenu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Needs the fragment view to exist, because getView() is dereferenced below to find the
        // bottom menu area.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mActivity, false);
        mQuickPlayer = QuickPlayerLayout.getInstance(mActivity);

        // Scroll Event
        mOnScrollListener.setDetectionListener(mDirectionScrollListener);
        // menu
        mBottomMenu = new MusicListBottomMenuLayout(mActivity);

        mBottonHudeNShowArea = this.getView().findViewById(R.id.music_list_bottom_menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mActivity = this.getActivity();

        mAlbumMgr = new MyMusicAlbumMgr(this.mActivity, UBUtils.getMyImoryId(this.mActivity, true),
                getLoadingProgressView());
        IntentFilter filter = new IntentFilter("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
        filter.addAction("SINGLE_UPLOAD_CANCEL");
        
        // QuickButton 출력
        if(mBubbleIconcheck == false){
            initAdPlayform();
        }
         
        mPreventDoubleClick = new UBPreventDoubleClick(200);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBubbleIconcheck && UBPrefPhoneShared.getAdPlatformImagevisibility(mActivity)) {
            initAdPlayform();
            startAddPlatform();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mLoadingByScroll = false;
        
        if(mQuickButton != null){
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
        
        releaseListViewMgrs();
        if (mAlbumMgr != null) {
            mAlbumMgr.release();
        }
        mFooterView = null;
        
        if(mQuickPlayer != null){
            mQuickPlayer.destroy();
        }
        
        super.onDestroy();
        UBUtils.recursiveRecycle(mView);
        System.gc();
    }

    /**
     * Position just after the last dot of the name being renamed; setTextDialogShow sets it, and
     * rFileExt holds the text from there to the end.
     */
    private int rExtIndex;
    public String rFileExt = "";
    private boolean mIsDynamicThumbLoadingMode = false;
    protected boolean mLoadingByScroll;

    /**
     * Wraps a plain scroll listener; the wrapper also drives the direction listener. An idle state
     * triggers paging and thumbnail refresh, and a touch scroll clears the saved move position.
     */
    protected OnWrappedScrollListener mOnScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {
        @Override
        @SuppressWarnings("incomplete-switch")
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            MusicStoreListViewMgr currListMgr = getListViewMgr(mCurrListMgrIdx);
            // The scroll state is recorded on the current manager before any early return, so it
            // stays current even while album scrolling is suppressed.
            currListMgr.mCurrentScrollMode = scrollState;
            if (view == null)
                return;

            if (mAlbumScroll)
                return;

            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // CHECK List Mgr
                MusicStoreListViewMgr listMgr = find(view);
                if (listMgr == null) {
                    return;
                }

                int lastVisibleItem = 0;
                int firstVisibleItem = 0;
                int totalItemCount = -1;
                int currentDataCount = 0;

                firstVisibleItem = view.getFirstVisiblePosition();
                lastVisibleItem = view.getLastVisiblePosition();
                totalItemCount = view.getCount();

                currentDataCount = listMgr.getCurrentCount();
                int totalDataCount = listMgr.getTotalCount();
                if (totalItemCount <= 0) {
                    return;
                }

                MusicStoreListAdapter adapter = null;
                // The branch chosen depends on the host activity's class name relative to the app
                // package, so only the two names below get paging.
                String localClassName = mActivity.getLocalClassName();

                if (localClassName.equals("controller.cloud.music.UBFragmentMusicAlbum")) {
                    // 현재 뷰가 앨범이면
                    if (getCurrListViewIndex() == 0) {
                        // 현재 뷰가 앨범의 곡이면
                        totalItemCount -= 2;

                        if (lastVisibleItem >= totalItemCount) {
                            // More rows are asked for only while the manager's total from the
                            // server is above the number loaded, so nothing is requested once all
                            // rows are in.
                            if (totalDataCount > currentDataCount) {
                                onMusciAlbumArtistListScrollMore(firstVisibleItem, lastVisibleItem);
                            }
                        }
                    } else if (1 == getCurrListViewIndex()) {
                        // 현재 뷰가 앨범의 앨범커버면

                        if (lastVisibleItem >= totalItemCount - 1) {
                            if (totalDataCount > currentDataCount) {
                                onMusciAlbumArtistListScrollMore(firstVisibleItem, lastVisibleItem);

                            }
                        }
                    }
                } else if (localClassName.equals("controller.cloud.music.UBFragmentMusicArtist")) {
                    // 현재 뷰가 아티스트 이면
                    // 현재 뷰가 아티트의 아티스트면
                    // 현재 뷰가 아티트의 앨범커버면
                    if (getCurrListViewIndex() == 0 || 1 == getCurrListViewIndex()) {
                        // Both artist lists page the same way, when the last row becomes visible.
                        if (lastVisibleItem >= totalItemCount - 1) {
                            if (totalDataCount > currentDataCount) {
                                onMusciAlbumArtistListScrollMore(firstVisibleItem, lastVisibleItem);
                            }
                        }
                    }

                }

                adapter = listMgr.getAdapter();
                // Refreshing the adapter on every idle state lets rows redraw with whatever data
                // or thumbnails have arrived.
                adapter.notifyDataSetChanged();
                // Thumbnails are swapped only in dynamic loading mode: bitmaps outside the visible
                // range are released first, then the visible range is loaded.
                if (mIsDynamicThumbLoadingMode) {
                    if (localClassName.equals("controller.cloud.music.UBFragmentMusicAlbum")) {
                        if (getCurrListViewIndex() == 0) {
                            // Row positions are turned into item positions with three items per
                            // row. Example: rows 2 to 5 become items 6 to 17.
                            releaseThumbnail(listMgr, firstVisibleItem * 3, lastVisibleItem * 3 + 2);
                            loadThumbnail(listMgr, firstVisibleItem * 3, lastVisibleItem * 3 + 2);
                        } else if (1 == getCurrListViewIndex()) {
                            releaseThumbnail(listMgr, firstVisibleItem, lastVisibleItem);
                            loadThumbnail(listMgr, firstVisibleItem, lastVisibleItem);
                        }
                    } else if (localClassName.equals("controller.cloud.music.UBFragmentMusicArtist")) {
                        if (getCurrListViewIndex() == 0 || 1 == getCurrListViewIndex()) {
                            releaseThumbnail(listMgr, firstVisibleItem, lastVisibleItem);
                            loadThumbnail(listMgr, firstVisibleItem, lastVisibleItem);
                        }
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Once the user grabs the list, any saved target position is dropped so it won't
                // be restored over the user's own scroll.
                mLastMoveListPos = -1;
                mLastMoveScrollTopPos = -1;
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    });

    /**
     * The view stored here is recycled recursively in onDestroy.
     */
    public void setView(View view) {
        mView = view;
    }

    public int getCurrListViewIndex() {
        return mCurrListMgrIdx;
    }

    /**
     * Needs mounted external storage and otherwise only shows a toast. Each selected tune becomes
     * a DownloadSendDataSet carrying its id as a string, name, size, the folder id and path, and
     * its thumbnail path in two places. The list is stored in ApplicationPool against the service
     * intent, not put into the intent's extras.
     */
    protected void setDownload(String FolderId, ArrayList<UBMsCloudMusicTuneFileInfoSet> selectedList, String FolderPath) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_DOWNLOAD,
                    selectedList.size());

            Intent serviceIntent = new Intent(getActivity(), CurDownloadService.class);
            ArrayList<DownloadSendDataSet> dList = new ArrayList<DownloadSendDataSet>();
            for (int i = 0; i < selectedList.size(); i++) {
                new DownloadSendDataSet();
                dList.add(DownloadSendDataSet.cunvertDownloadDataSet(String.valueOf(selectedList.get(i).getId()), "",
                        "", selectedList.get(i).getName(), Long.valueOf(selectedList.get(i).getSize()), FolderId,
                        FolderPath, null, null, selectedList.get(i).getThumbPath(),
                        selectedList.get(i).getThumbPath()));
            }
            // The folder id also travels as the DownloadType extra.
            serviceIntent.putExtra("DownloadType", FolderId);
            ((ApplicationPool)getActivity().getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY",
                    serviceIntent, dList);
            
            // From Android O on, a service that will run in the foreground has to be started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(serviceIntent);
            } else {
                getActivity().startService(serviceIntent);
            }

            // 다운로드 매니져 액티비티를 호출해주세요. 탭:다운로드
            Intent svc = new Intent(getActivity(), FileSendingManagerActivity.class);
            // Once the service is started, the transfer manager opens in view mode 3, which the
            // comment above names as the download tab.
            svc.putExtra("view_mode", 3);
            startActivity(svc);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
        }

    }

    protected void setAlbumScrollState(boolean active) {
        mAlbumScroll = active;
    }

    /**
     * 초기화 <br>
     * 리스트 매니저 등록
     *
     * @param listViewMgr
     */
    protected void addListViewMgr(MusicStoreListViewMgr listViewMgr) {
        if (mListViewMgrs == null) {
            mListViewMgrs = new ArrayList<MusicStoreListViewMgr>();
        }
        mListViewMgrs.add(listViewMgr);
        listViewMgr.setUpdateListener(this);
    }

    /**
     * 해당 리스트 매니저 반환
     *
     * @param index
     * @return
     */
    protected MusicStoreListViewMgr getListViewMgr(int index) {
        if (mListViewMgrs == null)
            return null;

        if (index < 0 || index >= mListViewMgrs.size())
            return null;

        return mListViewMgrs.get(index);
    }

    /**
     * 주어진 리스트 뷰를 가진 리스트매니저 반환. <br>
     *
     * @param view
     * @return
     */
    protected MusicStoreListViewMgr find(AbsListView view) {
        if (view == null) {
            return null;
        }

        if (!StoreUtils.isEmpty(mListViewMgrs)) {
            for (MusicStoreListViewMgr listViewMgr : mListViewMgrs) {
                if (listViewMgr != null) {
                    ListView lv = listViewMgr.getListView();
                    if (view == lv || view.equals(lv)) {
                        return listViewMgr;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 리스트의 지정된 위치에서 썸네일 로드<br>
     *
     * @param firstVisibleItem
     * @param lastVisibleItem
     */
    protected void loadThumbnail(MusicStoreListViewMgr listMgr, int firstVisibleItem, int lastVisibleItem) {
        if (listMgr == null)
            return;

        MusicStoreListAdapter adpater = listMgr.getAdapter();
        if (adpater != null) {
            adpater.startLoadThumbnail(firstVisibleItem, (lastVisibleItem - firstVisibleItem) + 1, false);
        }
    }

    /**
     * 리스트의 지정된 위치의 이미지 메모리 해제 <br>
     *
     * @param firstVisibleItem
     * @param lastVisibleItem
     */
    protected void releaseThumbnail(MusicStoreListViewMgr listMgr, int firstVisibleItem, int lastVisibleItem) {

        if (listMgr == null)
            return;

        MusicStoreListAdapter musicStoreListAdapter = listMgr.getAdapter();
        if (musicStoreListAdapter != null) {
            int releasedCount = musicStoreListAdapter.releaseBitmap(0, firstVisibleItem - 1);
            releasedCount += musicStoreListAdapter.releaseBitmap(lastVisibleItem + 1,
                    (musicStoreListAdapter.getDataCount() - lastVisibleItem) - 1);

            if (releasedCount > 0)
                System.gc();
        }
    }

    /**
     * 화면에 표시된 리스트 뷰를 설정한다.<br>
     *
     * @param index
     * @param onlyShowList
     */
    protected void setCurrListView(int index, boolean onlyShowList) {

        if (this.mListViewMgrs == null)
            return;

        int listViewMgrCount = mListViewMgrs.size();
        for (int idx = 0; idx < listViewMgrCount; idx++) {
            MusicStoreListViewMgr listViewMgr = mListViewMgrs.get(idx);
             
            if (listViewMgr != null) {
                if (onlyShowList)
                    listViewMgr.setVisible(index == idx ? true : false);
            }
        }

        mCurrListMgrIdx = index;
    }

    /**
     * 현재 리스트 매니저 반환
     *
     * @return
     */
    protected MusicStoreListViewMgr getCurrListViewMgr() {
        return getListViewMgr(mCurrListMgrIdx);
    }

    protected MusicStoreListAdapter getCurrListAdapter() {
        MusicStoreListViewMgr currListMgr = getCurrListViewMgr();
        return currListMgr != null ? currListMgr.getAdapter() : null;
    }

    protected ListView getCurrListView() {
        MusicStoreListViewMgr currListMgr = getCurrListViewMgr();
        if (currListMgr != null) {
            return currListMgr.getListView();
        }
        return null;
    }

    /**
     * 등록된 모든 리스트 관련 리소스 해제 <br>
     * onDestroy() 에서 해제 등에 사용한다.
     */
    protected void releaseListViewMgrs() {
        if (mListViewMgrs != null) {
            int listMgrCount = mListViewMgrs.size();
            for (int idx = 0; idx < listMgrCount; idx++) {
                MusicStoreListViewMgr listViewMgr = mListViewMgrs.get(idx);

                if (listViewMgr != null) {
                    listViewMgr.release();
                }
            }
            mListViewMgrs = null;
        }
    }

    /**
     * 해당 리스트 관련 리소스 해제 <br>
     * 사용하지 않는 리스트 해제 등에 사용한다.
     */
    protected void releaseListViewMgr(int idx) {
        if (mListViewMgrs != null) {
            int listMgrCount = mListViewMgrs.size();
            if (-1 < idx && idx < listMgrCount) {
                MusicStoreListViewMgr listViewMgr = mListViewMgrs.get(idx);
                if (listViewMgr != null) {
                    listViewMgr.release();
                }
            }
        }
    }

    /**
     * Inflated once and cached; onDestroy clears the cache.
     */
    protected View getLoadingFooterView() {
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.music_cloud_loading_footer_view, null);
        }
        return mFooterView;
    }

    protected abstract void onRefresh(String sortingType);
    /**
     * Called by the rename dialog only with a name that is new, valid and trimmed; for files it
     * already includes the original extension.
     */
    protected abstract void onEditDialogOK(int _typeID, String id, String _newName, boolean isFile);

    /**
     * Same dialog as below but with no notice line.
     */
    protected void setTextDialogShow(final int typeID, String title, final String id, final String mOldName,
            final boolean isFile) {
        setTextDialogShow(typeID, title, null, id, mOldName, isFile);
    }

    /**
     * A null old name opens nothing. For a file, only the part before the last dot is editable.
     * Example: for "song.mp3", lastIndexOf gives 4, rExtIndex becomes 5, rFileExt is "mp3" and the
     * field shows "song". A name with no dot gives rExtIndex 0 and "noext", so only a toast
     * appears.
     */
    protected void setTextDialogShow(final int typeID, String title, String notice, final String id,
            final String mOldName, final boolean isFile) {
        String oldName = mOldName;
        if (oldName == null) {
            return;
        }

        // Pan mode lets the keyboard shift the window instead of resizing it under the dialog.
        mActivity
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final CommonDialogInputType mTypeEdittext = new CommonDialogInputType(getActivity(), title, notice,
                new int[] { R.string.cancel, R.string.ok });
        final EditText textView = mTypeEdittext.getEditText();

        if (isFile) {
            rExtIndex = (mOldName.lastIndexOf("."));

            try {
                rExtIndex += 1;
                rFileExt = rExtIndex > 0 ? mOldName.substring(rExtIndex, mOldName.length()) : "noext";
            } catch (StringIndexOutOfBoundsException e) {
                rFileExt = "noext";
            }

            if (rFileExt.equalsIgnoreCase("noext")) {
                UBLog.e(null, "StringIndexOutOfBoundsException..");
                UBToast.makeText(getActivity(), "확장자가 없어 이름 변경이 불가합니다.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (rExtIndex != 0) {
                    oldName = mOldName.substring(0, rExtIndex - 1);
                }
            }
        }

        // id must be a decimal long, or parseLong throws before the dialog is shown.
        mFileId = Long.parseLong(id);
        // Keeps the full original name, extension included.
        mChangeName = mOldName;

        textView.setText(oldName);
        // Selecting all of the text lets the first keystroke replace the old name.
        textView.setSelection(0, textView.length());
        mTypeEdittext.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String value) {
                if (which == R.string.ok) {
                    changedName = textView.getText().toString();
                    // An empty field falls back to the hint. If that is empty too, or the name is
                    // only spaces, the method returns before dismiss, so the dialog stays open.
                    if (TextUtils.isEmpty(changedName)) {
                        changedName = textView.getHint().toString();
                    }
                    if (TextUtils.isEmpty(changedName)) {
                        Toast.makeText(getActivity(), R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (changedName.trim().length() == 0) {
                        Toast.makeText(getActivity(), R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        if (isFile) {
                            // The extension goes back on before trimming and the length check, so
                            // the 255 byte limit counts it. Example: "a.mp3" is 5 bytes, but each
                            // Hangul syllable takes 3 bytes in UTF-8.
                            changedName = changedName.concat("." + rFileExt);
                        }
                        changedName = changedName.trim();
                        if (255 < changedName.getBytes().length) {
                            Toast.makeText(getActivity(), R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (!UBUtils.checkUnsupportedChar(changedName)) {
                            Toast.makeText(getActivity(), R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (mOldName.equals(changedName)) {
                            UBToast.makeText(
                                    getActivity(),
                                    changedName + getResources().getString(R.string.rename_folder_save_success),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            onEditDialogOK(typeID, id, changedName, isFile);
                        }
                    }
                }

                // Cancel, and every OK path apart from the blank-name returns, end here, so an
                // error toast still closes the dialog.
                UBUtils.hideInputKeyboard(getActivity(), textView);
                dialog.dismiss();
            }
        });

        mTypeEdittext.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UBUtils.hideInputKeyboard(getActivity(), textView);
            }
        });
        mTypeEdittext.show();

        // The keyboard is opened with a delay after show so the dialog's field can take it.
        UBUtils.showInputKeyboard(getActivity(), textView, 300L);

    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getCurActivity() {
        return this.getActivity();
    }

    /**
     * A missing activity counts as finishing, so async callbacks skip toasts and UI changes.
     */
    public boolean isFinishing() {
        if (mActivity != null) {
            return mActivity.isFinishing();
        } else {
            return true;
        }
    }

    public Activity getParent() {
        return this.getActivity().getParent();
    }

    public void hideLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.hideLoadingProgress();
        }
    }

    public void showLoadingProgressWithTouchLock() {
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoadingProgressWithTouchLock();
        }
    }

    /**
     * onStart passes this to MyMusicAlbumMgr; it is null when no loading progress exists.
     */
    public View getLoadingProgressView() {
        if (mLoadingProgress != null) {
            return mLoadingProgress.getLoadingProgressView();
        }
        return null;
    }

    /**
     * Replaces any previous table dialog; MusicFileInfo fills in the rows and shows it.
     */
    protected void createUBCommonDialogTableType(String type, String title, int IntData) {
        mUBCommonDialogTableType = new UBCommonDialogTableType(getActivity(), type, title, IntData);
    }

    /**
     * 재생목록 저장
     **/
    protected void insertPlayList(final Context context, ArrayList<UBMsCloudMusicTuneFileInfoSet> list) {
        if (list == null)
            return;

        long playlist_id = -1000;
        ArrayList<MusicPlaybackDataSet> tempDataSet = MusicPlaybackDataSet.convertMyMediaArtistDataList(list);

        MusicAlbumDbApi.insertMusicAsync(context, playlist_id, tempDataSet, null, new OnResultListener() {
            @Override
            public void onResult(long result) {
                if (!isFinishing()) {
                    Isaac.makeToast(getActivity(), getString(R.string.ub_playlist_add_message),
                            Toast.LENGTH_SHORT).show();
                    mQuickPlayer.setNewPlayListVisivility(true);
                }
            }
        });
    }

    /**
     * 재생목록 폴더단위 저장
     **/
    protected void insertFolderPlayList(final Context context, ArrayList<UBMsMusicListFolderFileInfoSet> FolderList) {
        if (FolderList == null)
            return;

        long playlist_id = -1000;
        ArrayList<MusicPlaybackDataSet> folderPlayList = MusicPlaybackDataSet.convertMusicFolderList(FolderList);

        folderPlayList.size();

        MusicAlbumDbApi.insertMusicAsync(context, playlist_id, folderPlayList, null, new OnResultListener() {
            @Override
            public void onResult(long result) {
                if (!isFinishing()) {
                    Isaac.makeToast(getActivity(), getString(R.string.ub_playlist_add_message),
                            Toast.LENGTH_SHORT).show();
                    mQuickPlayer.setNewPlayListVisivility(true);
                }
            }
        });
    }

    /**
     * A single tune is wrapped in a one-item list so it shares the list dialog; null does nothing.
     */
    protected void requestMusicFillDialog(final UBMsCloudMusicTuneFileInfoSet mTuneAudioInfo) {
        if (mTuneAudioInfo == null) {
            return;
        }

        ArrayList<UBMsCloudMusicTuneFileInfoSet> mTuneList = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();
        mTuneList.add(mTuneAudioInfo);

        requestMusicFillDialog(mTuneList);
    }

    /**
     * Only one fill dialog exists at a time across both builders. Item 0 adds the folders to the
     * playlist and item 1 adds them to my album through mAlbumMgr, which onStart creates. Any
     * choice, or cancel, dismisses the dialog, and the dismiss listener clears the field so the
     * next request can open one.
     */
    protected void requestMusicFolderDialog(final ArrayList<UBMsMusicListFolderFileInfoSet> mFolderDataSetList) {
        if (mMusicFillDialog != null) {
            return;
        }

        ArrayList<String> musicModeList = new ArrayList<String>();

        musicModeList.add(getString(R.string.ub_myalbum_add_playlist));
        musicModeList.add(getString(R.string.ub_myalbum_add_myalbum));

        mMusicFillDialog = new CommonDialogListType(mActivity, R.string.music_fill, 0x00, new int[] { R.string.cancel },
                musicModeList);
        mMusicFillDialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int whichButton) {
                // Guards against a click arriving after the dismiss listener has already cleared
                // the field.
                if (mMusicFillDialog == null) {
                    return;
                }

                mMusicFillDialog.dismiss();
            }

            @Override
            public void onItemClick(DialogInterface dialog, int whichItem) {
                if (mMusicFillDialog == null) {
                    return;
                }

                switch (whichItem) {
                case 0: // add to music play list
                    insertFolderPlayList(mActivity, mFolderDataSetList);
                    break;
                case 1: // add to myalbum
                    mAlbumMgr.addToFolderMyAlbum(mFolderDataSetList);

                    break;
                default:
                    break;
                }
                mMusicFillDialog.dismiss();
            }

        });

        mMusicFillDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMusicFillDialog = null;
            }
        });
        mMusicFillDialog.show();
    }

    /**
     * Same flow as requestMusicFolderDialog, but for tunes, using insertPlayList and addToMyAlbum.
     */
    protected void requestMusicFillDialog(final ArrayList<UBMsCloudMusicTuneFileInfoSet> mTuneList) {
        if (mMusicFillDialog != null) {
            return;
        }

        ArrayList<String> musicModeList = new ArrayList<String>();

        musicModeList.add(getString(R.string.ub_myalbum_add_playlist));
        musicModeList.add(getString(R.string.ub_myalbum_add_myalbum));

        mMusicFillDialog = new CommonDialogListType(mActivity, R.string.music_fill, 0x00, new int[] { R.string.cancel },
                musicModeList);
        mMusicFillDialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int whichButton) {
                if (mMusicFillDialog == null) {
                    return;
                }

                mMusicFillDialog.dismiss();
            }

            @Override
            public void onItemClick(DialogInterface dialog, int whichItem) {
                if (mMusicFillDialog == null) {
                    return;
                }

                switch (whichItem) {
                case 0: // add to music play list
                    insertPlayList(mActivity, mTuneList);
                    break;
                case 1: // add to myalbum
                    mAlbumMgr.addToMyAlbum(mTuneList);
                    break;
                default:
                    break;
                }
                mMusicFillDialog.dismiss();
            }

        });

        mMusicFillDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMusicFillDialog = null;
            }
        });
        mMusicFillDialog.show();
    }

    // 파일정보 을 조회한다
    public void MusicFileInfo(final UBMsFileMngFileMetaInfoSet fileInfo) {

        createUBCommonDialogTableType(getString(R.string.dialog_list_item_file_info), fileInfo.getName(),
                R.drawable.icon_file_music);

        mUBCommonDialogTableType.addRow(getString(R.string.common_file_info_path), fileInfo.getFullPath());
        mUBCommonDialogTableType.addRow(getString(R.string.common_file_info_size), UBUtils.byteToQuotaString(fileInfo.getSize()));
        mUBCommonDialogTableType.addRow(getString(R.string.common_file_info_reg_date),
                UBUtils.setFormattedDate(fileInfo.getRegdate()));
        mUBCommonDialogTableType.addRow(getString(R.string.common_file_info_artist), fileInfo.getArtist());
        mUBCommonDialogTableType.addRow(getString(R.string.common_file_info_album), fileInfo.getAlbumTitle());
        mUBCommonDialogTableType.addRow(getString(R.string.common_file_info_duration),
                UBUtils.getSecToHMS(Long.toString(fileInfo.getPlaytime())));

        mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int idx) {
                dialog.dismiss();
            }
        });
        mUBCommonDialogTableType.show();

    }

    /**
     * The loaded animation's duration is forced to 300 ms, whatever its resource says; callers
     * change visibility right after this call.
     */
    protected void startAnimation(View view, int menuAni) {
        Animation animation = AnimationUtils.loadAnimation(mActivity, menuAni);
        animation.setDuration(300);
        view.setAnimation(animation); // Animation 설정해 놓은 View!
        view.animate();
        animation.start();
    }

    // QuickButton 초기화
    public void initAdPlayform() {
        if (mBubblePupupTask == null) {
            mBubblePupupTask = new BubblePopUpInfoRequest(getActivity());
        }
        mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
        if (getActivity() != null) {
            mQuickButton = QuickButton.getInstance(getActivity(), getActivity(), QuickButton.CLOUD_POSTION);
        }
        mQuickButton.setClickListener(mAdPopUpListener);

        if (!UBPrefPhoneShared.getAdPlatformImagevisibility(getActivity())) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
    }

    /**
     * Runs the time check first, then, only while the visibility preference is on, records flow
     * type "M" and sends the bubble list request through the fragment's network queue. The popup
     * data here is (1, 13), while an icon click sends (2, 13).
     */
    public void startAddPlatform() {
        MyMediaAdPlatformApi.AdPlatformTimeCheck(mActivity);
        if (UBPrefPhoneShared.getAdPlatformImagevisibility(mActivity)) {
            String FType = "M";
            String PType = "N";
            String SType = "MA";
            String MType = "";
            UBPrefPhoneShared.setAdPlatformFlowType(mActivity, FType);
            mBubblePupupTask.setBubblePopupData(1, 13);
            addUBMNetwork(mBubblePupupTask.getNoticeListBubblePopup("C", FType, PType, SType, MType));
        }
    }

    // 클릭시 이벤트 처리 interface
    private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {
        @Override
        public void onClick(ArrayList<Bitmap> bitmaps) {

            if (bitmaps.size() < 5) {
                return;
            }
            // 버블팝업 데이터 가 존재한다고 확신 그후 처리
            mBubbleIconcheck = true;

            mBubblePupupTask.sendCombine();
            if (mQuickButton != null) {
                mQuickButton.makeQuickButton(bitmaps, QuickButton.CLOUD_POSTION);
            }
        }
    };

    // 버블팝업 클릭시 이벤트 처리함수
    private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {
        @Override
        public void onClick(int whichButton) {
            switch (whichButton) {
            case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:
                String todayTimeforCloseButton = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                UBPrefPhoneShared.setAdPlatformTimeCheck(mActivity, todayTimeforCloseButton);
                mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
                UBPrefPhoneShared.setAdPlatformImagevisibility(mActivity, false);
                break;
            case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:
                if (!UBUtils.isNetworkEnable(mActivity)) {
                    return;
                }

                mBubblePupupTask.setBubblePopupData(2, 13);
                mBubblePupupTask.sendCombine();
                final int MF_state = BubblePopUpInfoRequest.startEventLink(mActivity, false);
                final Handler mbubblePopupHandler = new Handler();
                final Runnable mbubblpPopupTT = new Runnable() {
                    @Override
                    public void run() {
                        mBubblePupupTask.sendCombine(MF_state);
                    }
                };
                mbubblePopupHandler.postDelayed(mbubblpPopupTT, 2000L);
                break;
            }
        }
    };

    // 버블팝업 슬라이드
    protected void setBottomShow(boolean bShow) {
        if (bShow) {
            if (mBottonHudeNShowArea != null) {
                if (mBottomMenu.getLayoutVisibility() == View.GONE) {
                    startAnimation(mBottonHudeNShowArea, R.anim.slide_in_from_bottom);
                    mBottomMenu.show();
                }
            }
        } else {
            if (mBottonHudeNShowArea != null) {
                if (mBottomMenu.getLayoutVisibility() == View.VISIBLE) {
                    startAnimation(mBottonHudeNShowArea, R.anim.slide_out_to_bottom);
                    mBottomMenu.hide();
                }
            }
        }
    }

    // 이름 중복 팝업
    protected void ShowDuplicatePopup(final long FileId, final String FileName, final boolean isFile) {
        cancelNetworkHostApi(UBMiHost.Apis.setFilesEdit);
        cancelNetworkHostApi(UBMiHost.Apis.setFoldersEdit);
        // Dialog 생성
        String type = getString(R.string.input_confirm);
        final UBCommonDialogTextType mDDialog = new UBCommonDialogTextType(getActivity(), type, new int[] {
                R.string.cancel, R.string.input_again });
        if (isFile) {
            mDDialog.addTextView(getString(R.string.exist_file_name));
        } else {
            mDDialog.addTextView(getString(R.string.exist_folder_name));
        }

        mDDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int idx) {

                if (idx == R.string.input_again) {
                    if (isFile) {
                        setTextDialogShow(QUERY_RENAME, getResources().getString(R.string.rename_title),
                                Long.toString(FileId), FileName, true);
                    } else {
                        setTextDialogShow(QUERY_RENAME, getResources().getString(R.string.rename_title),
                                Long.toString(FileId), FileName, false);
                    }
                }
            }
        });
        mDDialog.show();
    }

    /**
     * The progress shows with touch locked and is hidden after delay milliseconds; with no
     * progress view, nothing happens.
     */
    protected void showLoadingAutoHide(long delay) {
        if (mLoadingProgress != null) {
            mLoadingProgress.showLoadingProgressWithTouchLock();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingProgress != null) {
                        mLoadingProgress.hideLoadingProgress();
                    }
                }
            }, delay);
        }
    }

    protected abstract void onSortByRecent();

    protected abstract void onSortByName();

    protected abstract void onSortBySize();

    protected abstract void onSortByType();

    /**
     * Called from the idle scroll state with the visible row range when the server total is above
     * the number of rows loaded.
     */
    protected abstract void onMusciAlbumArtistListScrollMore(int firstVisibleItem, int lastVisibleItem);

    // 파일정보 요청 및 팝업
    UBMNetworkContentsListener mUBMsMiContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(final UBMsNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);
            UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
            switch (netDataSet.getHostApi()) {
            case getFileMngMetainfo:
                if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsInfoDataSet info = (UBMsInfoDataSet) netDataSet.getDataSet();
                    if (info != null) {
                        if (info.getCode() == 10000) {
                            MusicFileInfo((UBMsFileMngFileMetaInfoSet) info.getInfo());
                        } else if (info.getCode() == 10001) {
                            ((UBCloudActivity) mActivity).showNoticePopup(getActivity(), info.getNotice());
                        } else {
                            Toast.makeText(mActivity, info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String msg = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
                mLoadingProgress.hideLoadingProgress();
                break;
            default:
                break;
            }
        }
    };

}
