/*
 * Shows the user's cloud music albums and, once an album is picked, that album's tracks, in two
 * list views managed through the base class and switched by mViewStatus. Every server request goes
 * out through UBMsContents with mUBNetworkContentsListener as its callback. That listener hides
 * the progress overlay, checks the error and result code, and then fills or reloads the lists.
 * Tracks arrive in pages of 120: each full page requests the next, growing mCurTotalCount,
 * mTotalmusicList and mListSeq until a short page arrives or leaving the album sets mCancel.
 * Adapter selection callbacks drive the title bar, the delete bar and the sliding bottom menu,
 * while a press reported by mMoveItemTouchListener starts a drag whose drop may send one reorder
 * request.
 */
package lg.uplusbox.controller.store.music.mymusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.ListScroller;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.Common.ThumbnailArrayAdapter;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBFloatingMenu;
import lg.uplusbox.controller.Common.Views.UBFloagingBtnView;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.cloud.music.layout.MusicListBottomMenuLayout;
import lg.uplusbox.controller.ltefreeshare.UBLTEFreeShareActivity;
import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.controller.store.music.MusicStoreListViewMgr;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMusicMyAlbumTuneListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Acts as its own listener for adapter selection and position-change events, for album manager
 * results and for title-bar clicks. Helpers such as getCurrListAdapter, getListViewMgr,
 * addListViewMgr, mOnScrollListener and mCurTotalCount are not declared here and come from
 * MusicBoxBasedActivity.
 */
public class MyMusicAlbumActivity extends MusicBoxBasedActivity implements SelectedArrayAdapter.OnSelectModeChangedListener, MyMusicAlbumMgr.OnRequestCompleteListener, MusicStoreListAdapter.OnPositionChangeModeListener, View.OnClickListener {

    /**
     * Indexes of the two list views. loadViews registers the album list manager first and the
     * track list manager second, the same order as these values, and calls such as
     * setTitleStateView, setListQuickAction and getCurrListViewIndex() == 0 use the raw numbers 0
     * and 1 with the same meaning.
     */
    public static final int VIEW_INDEX_NONE = -1;
    public static final int VIEW_INDEX_CLOUD_ALBUM = 0;
    public static final int VIEW_INDEX_CLOUD_MUSIC = 1;
    private MyMusicAlbumMgr mAlbumMgr;
    private BroadcastReceiver mAlbumUpdateReceiver;
    private ListView mListView;
    private ListView mAlbumListView;
    /**
     * Which list is on screen. It starts at VIEW_INDEX_NONE, so the first setViewStatus call is
     * not skipped by its equality check, and onBackPressed uses it to choose between going back to
     * the album list and finishing.
     */
    private int mViewStatus = VIEW_INDEX_NONE;
    private LinearLayout mFooterView;
    private LinearLayout mFooterLayout;
    /**
     * Album whose tracks are being paged in. requestList sets it when an album is opened, the
     * track-delete helpers overwrite it with the album id of the deleted item, and the delete
     * reply uses it to reload that album from row 1.
     */
    private String mCurrentAlbumId;
    private LayoutInflater mInflater;
    private LinearLayout mEmptyLayout;
    /**
     * True from a successful holdItem until releaseItem; while it is set, mMoveItemTouchListener
     * ignores further presses, so a second drag cannot start on top of the first.
     */
    private boolean mMoveItemMode = false;
    /**
     * Last finger Y seen by moveItem, kept so the auto-scroll callback can work out the row under
     * a finger that is not moving.
     */
    private int mMoveItemLastTouchY;
    /**
     * Current adapter position of the dragged row; moveItem moves the row and this value together.
     */
    private int mMoveItemDestPos;
    private int mMoveItemHeight;
    /**
     * Server seq strings of the row the drag was last over and of the held row, both read from
     * mListSeq by position; releaseItem sends a reorder only when they differ.
     */
    private String mMoveItemDestSeq = null;
    private String mMoveItemSrcSeq = null;
    private Button mListenAllBtn;
    private LinearLayout mMyalbumEdit;
    private LinearLayout mMyalbumNewFolder;
    private TextView mMyalbumEditText;
    private ImageButton mAllCheck;
    private ImageView mCheckMode;
    private UBCommonBottomBarLayout mBottomBtnArea;
    /**
     * Albums from the latest album-list reply; the album quick menu reads an entry from it by the
     * index the menu reports.
     */
    private ArrayList<UBMsMusicMyAlbumInfoSet> mTotalList = new ArrayList<UBMsMusicMyAlbumInfoSet>();
    /**
     * Every track loaded for the open album, appended page by page and cleared by initData. The
     * track quick menu reads entries from it by index, and moveItem keeps it in the adapter's
     * order during a drag.
     */
    private ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> mTotalmusicList = new ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>();
    private UBQuickListMenu mQuickAction = null;
    private LinearLayout mCloudTitleLayout = null;
    private ImageButton mTitleBtn = null;
    private TextView mTitleBtnText = null;
    private TextView mTitleText = null;
    private TextView mTitleCountText = null;
    /**
     * Created in onCreate with 200; every click, item and menu handler returns early when it
     * reports a double click.
     */
    private UBPreventDoubleClick mPreventDoubleClick = null;
    /**
     * Set when the user backs out of an album, so a page that arrives later is neither attached
     * nor followed by another page request. Only a getMyAlbumMusicList call with showProgress true
     * clears it, which is the first-page request from requestList.
     */
    private boolean mCancel = false;
    
    /**
     * Area that setBottomShow animates in and out together with mMusicBottomMenu.
     */
    protected View mBottonHudeNShowArea= null;
    
    private LinearLayout mMusicListMoveLayout;
    private LinearLayout mMusicListMoveItemLayout;
    private ListScroller mMusicListMoveScroller;
    private ImageButton mBtnGnb = null;
    private ImageButton mMyalbumClodeBtn=null;
    private Button mListMoreMenuBtn;
    private FrameLayout mContentFrame;
    private UBFloagingBtnView mFloatingBtn;

    private DrawerLayout mDrawer = null;
    private UBMsMusicMyAlbumInfoSet mCloudAlbumCurrData;
    /**
     * Set after a track deletion and on an album-update broadcast. initMyAlbumList rebuilds the
     * album quick menu only while this is false, so an album-list reload made while tracks are
     * shown does not replace the track quick menu.
     */
    private boolean mDetailChangedAlbum = false;
    /**
     * True while the track list is in position-change mode; set and cleared by
     * onPositionChangeMode and cleared by onBackPressed. While it is set, new track pages enter
     * edit mode instead of select mode, and itemSelectChanged shows the checked count in the
     * title.
     */
    private boolean mPositionMode = false;
    /**
     * Seq of each loaded track in load order, one entry per row, filled alongside mTotalmusicList.
     */
    private ArrayList<String> mListSeq = new ArrayList<String>();
    protected ArrayList<String> delList = new ArrayList<String>();
    protected MusicListBottomMenuLayout mMusicBottomMenu;

    /**
     * Handles the bottom menu that slides up over the track list. Each action works on the current
     * adapter's checked items; afterwards the selection is cleared and the menu hidden, so the
     * next action starts from an empty selection.
     */
    private MusicListBottomMenuLayout.BottomMenuClickListener mBottomMenuClickListener = new MusicListBottomMenuLayout.BottomMenuClickListener () {

        @Override
        public void onBottomMenuClicked(int menuItem) {
            if (mPreventDoubleClick.isDoubleClick()) return;
            
            MusicStoreListAdapter currAdapter = getCurrListAdapter();
            ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> selectItmes = (ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>) currAdapter.getSelectedItems();
            switch (menuItem) {
                case MusicListBottomMenuLayout.MUSIC_LIST_BOTTOM_MENU_LISTEN: // PlayMusic
                    playMusic(selectItmes);   
                    break;
                case MusicListBottomMenuLayout.MUSIC_LIST_BOTTOM_MENU_PLAYLIST: // PlayList
                    insertPlayList(MyMusicAlbumActivity.this, selectItmes);
                    break;
                case MusicListBottomMenuLayout.MUSIC_LIST_BOTTOM_MENU_MYALBUM: // My Album
                    // Adding the checked tracks to another album goes through mAlbumMgr; with no
                    // manager this action does nothing.
                    if(mAlbumMgr != null) {
                        mAlbumMgr.setType(MyMusicAlbumMgr.MUSIC_MYALBUM_DETAIL);
                        mAlbumMgr.addToMyAlbumDetail(selectItmes);
                    }
                    break;
                case MusicListBottomMenuLayout.MUSIC_LIST_BOTTOM_MENU_DELETE:     // Delete
                    deleteMyAlbumMusic(currAdapter);    //  삭제 기능 호출  
                    break;
                default:
                    break;
            }
            // Runs only after the chosen action has read the selection. The delete helper gathers
            // cmIds from getSelectedItems, so clearing the selection earlier would leave it
            // nothing to send.
            if (currAdapter != null && currAdapter.getSelectedCount() > 0) { 
                currAdapter.deselectAll(true);
            }
            setBottomShow(false);
        }
        
    };

    /**
     * Tapping an album row toggles its check while the album list is in select mode; otherwise it
     * opens that album's tracks through setViewStatus, which requests the first page only if the
     * track list is empty.
     */
    private AdapterView.OnItemClickListener mAlbumItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPreventDoubleClick.isDoubleClick()) {
                return;
            }
            MusicStoreListAdapter currAdapter = getCurrListAdapter();
            if (currAdapter == null) {
                return;
            }
            UBMsMusicMyAlbumInfoSet albumInfo = (UBMsMusicMyAlbumInfoSet) currAdapter.getItem(position);
            if (albumInfo == null) {
                return;
            }
            if (currAdapter.isSelectMode()) {
                currAdapter.selectToggle(position, true);
            } else {
                setViewStatus(VIEW_INDEX_CLOUD_MUSIC, albumInfo);
            }
        }
    };

    /**
     * Track rows toggle their check in edit mode and otherwise play just that track. Unlike the
     * album list, the choice here depends on isEditMode rather than isSelectMode, so a track list
     * in select mode still plays on tap.
     */
    private AdapterView.OnItemClickListener mMusicItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPreventDoubleClick.isDoubleClick()) {
                return;
            }
            MusicStoreListAdapter currAdapter = getCurrListAdapter();
            if (currAdapter == null) {
                return;
            }
            if (currAdapter.isEditMode()) {
                currAdapter.selectToggle(position, true);
            } else {
                playMusic((UBMsMusicMyAlbumTuneListMusicInfoSet) currAdapter.getItem(position));
            }
        }
    };

    /**
     * The row's menu button opens the shared quick menu anchored on that button with the row
     * position. The button is kept so the quick menu's dismiss listener can restore its normal
     * background after this sets the focused one; setListQuickAction must already have built
     * mQuickAction.
     */
    private MusicStoreListAdapter.OnSubItemClickListener mMusicSubItemClickListener = new MusicStoreListAdapter.OnSubItemClickListener() {
        @Override
        public void onListSubItemClick(MusicStoreListAdapter adapter, View v, Object item, int position, int subItemIndex) {
            if (mPreventDoubleClick.isDoubleClick()) {
                return;
            }
            mQuickAction.show(v, position, false, false);
            mListMoreMenuBtn = (Button) v;
            mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
        }
    };

    /**
     * Same handling for album rows; which actions the menu lists depends on the last
     * setListQuickAction call, not on this listener.
     */
    private MusicStoreListAdapter.OnSubItemClickListener mAlbumSubItemClickListener = new MusicStoreListAdapter.OnSubItemClickListener() {
        @Override
        public void onListSubItemClick(MusicStoreListAdapter adapter, View v, Object item, int position, int subItemIndex) {
            if (mPreventDoubleClick.isDoubleClick()) {
                return;
            }
            mQuickAction.show(v, position, false, false);
            mListMoreMenuBtn = (Button) v;
            mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
        }
    };

    // 위치 변경 중 리스트 터치 처리
    private View.OnTouchListener mListViewTouchListener = new View.OnTouchListener() {
        // holdItem installs this on the list and releaseItem removes it, so it sees touches only
        // during a drag. Returning true consumes every event, leaving the row's movement to
        // moveItem and edge scrolling to ListScroller instead of the list's own scrolling.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                releaseItem(getCurrListViewMgr());
                // After the drop, the shared scroll listener is told the list flung and then went
                // idle, as if a scroll had just ended, so whatever it runs on idle happens for the
                // rows now shown.
                mOnScrollListener.onScrollStateChanged(getCurrListView(), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                mOnScrollListener.onScrollStateChanged(getCurrListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                break;
            case MotionEvent.ACTION_MOVE:
                moveItem(getCurrListViewMgr(), (int) event.getY());
                break;
            default:
                break;
            }
            return true;
        }
    };

    /**
     * initMyAlbumMusicList gives this to the track adapter; the touched view's tag carries the row
     * position as an Integer. A press starts a drag only when none is already running, and
     * returning false lets the event carry on to other handlers.
     */
    private View.OnTouchListener mMoveItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Object tag = v.getTag();
            if (tag == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN && !mMoveItemMode) {
                int position = (Integer) tag;
                holdItem(getCurrListViewMgr(), position);
            }
            return false;
        }
    };

    /**
     * ListScroller moves the list while the floating row sits at an edge; rerunning moveItem with
     * the last touch Y lets the target row change as rows pass under a finger that has stopped.
     */
    private ListScroller.OnScrollChangedListener mMusicListMoveScrollListener = new ListScroller.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ListScroller scroller, ListView listView) {
            if (scroller != null && listView != null) {
                moveItem(getCurrListViewMgr(), mMoveItemLastTouchY);
            }
        }
    };

    /**
     * One callback for every request this screen sends; the response's host API picks the branch.
     * Each branch logs the result, hides the progress overlay started with the request, and shows
     * a toast for a transport error or an unexpected result code.
     */
    UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            switch (resp.getNetwork().getHostApi()) {
            case setMusicMyAlbumTuneDel: {
                UBMNetworkDataSet dataSet = resp.getDataSet();
                if (dataSet != null) {
                    UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                }
                hideLoadingProgress();
                if (dataSet == null) {
                    return;
                }
                // Either a transport error or a server code other than success counts as failure,
                // and the server's own message is shown.
                if (resp.getError() != UBMNetworkError.Err.SUCCESS || dataSet.getCode() != UBMsHost.RES_SUCCESS) {
                    Toast.makeText(MyMusicAlbumActivity.this, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Isaac.makeToast(MyMusicAlbumActivity.this, getString(R.string.ub_myalbum_del_message), Toast.LENGTH_SHORT).show();
                // After the success toast, nothing is reloaded when the activity is closing or no
                // list adapter is current.
                if (getCurrListAdapter() == null || isFinishing()) {
                    return;
                }
                // The album list is dropped and fetched again from row 1 to 200. initData resets
                // mCurTotalCount to 0 before that, so the track reload below asks for rows 1 to
                // 120 of mCurrentAlbumId, and mDetailChangedAlbum stops the album-list reply from
                // replacing the track quick menu.
                releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM);
                initData();
                getMyAlbumList(1, 200, "MC");
                mDetailChangedAlbum = true;
                releaseListViewMgr(VIEW_INDEX_CLOUD_MUSIC);
                getMyAlbumMusicList(mCurrentAlbumId, mCurTotalCount + 1, mCurTotalCount + 120, false);
            }
            break;
            case setMusicMyAlbumTuneOrderSet: {
                UBMNetworkDataSet dataSet = resp.getDataSet();
                if (dataSet != null) {
                    UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                }
                hideLoadingProgress();
                if (dataSet == null) {
                    return;
                }
                // A failed reorder only shows the message; the rows keep the order the drag left
                // them in.
                if (resp.getError() != UBMNetworkError.Err.SUCCESS || dataSet.getCode() != UBMsHost.RES_SUCCESS) {
                    Toast.makeText(MyMusicAlbumActivity.this, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case getMusicMyAlbumList: {
                final UBMsArrayListDataSet dataSet = (UBMsArrayListDataSet) resp.getDataSet();
                if (dataSet != null) {
                    UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                }
                hideLoadingProgress();
                if (dataSet == null) {
                    return;
                }
                // A transport failure is turned into text by indexing UBNetworkError_MSG with the
                // error's ordinal.
                if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                    String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                    Toast.makeText(MyMusicAlbumActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                    // uiType 0 takes the full path through initMyAlbumList; uiType 10 goes to
                    // refreshMyAlbumList, which rebinds the rows without changing the manager type
                    // or the quick menu. The broadcast and album-manager refreshes pass 10 as the
                    // last request argument.
                    int uiType = resp.getUiType();
                    if (uiType == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mTotalList is replaced on the UI thread in the same step that
                                // binds the rows, so the quick menu indexes the list that is
                                // shown.
                                mTotalList = dataSet.getList();
                                initMyAlbumList(mTotalList);
                            }
                        });
                    } else if (uiType == 10) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTotalList = dataSet.getList();
                                refreshMyAlbumList(mTotalList);
                            }
                        });
                    }
                } else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                    showNoticePopup(MyMusicAlbumActivity.this, dataSet.getNotice());
                } else {
                    Toast.makeText(MyMusicAlbumActivity.this, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case setMusicMyAlbumDel: {
                UBMNetworkDataSet dataSet = resp.getDataSet();
                if (dataSet != null) {
                    UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                }
                hideLoadingProgress();
                if (dataSet == null) {
                    return;
                }
                // The album edit layout is left before the result is checked, so it closes whether
                // or not the deletion worked.
                setEditModeUI(false);
                if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                    // When the server sends no message, a local error string is shown instead.
                    Toast.makeText(MyMusicAlbumActivity.this, dataSet.getMsg() == null ? getString(R.string.ub_myalbum_delmusic_error) : dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                    Isaac.makeToast(MyMusicAlbumActivity.this, getString(R.string.album_deleted), Toast.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After albums are deleted, the album list is released and fetched
                            // again from row 1 to 200.
                            releaseListViewMgr(VIEW_INDEX_CLOUD_ALBUM);
                            getMyAlbumList(1, 200, "MC");
                        }
                    });
                } else {
                    Toast.makeText(MyMusicAlbumActivity.this, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case getMusicMyAlbumTuneList: {
                UBMsMusicMyAlbumTuneListDataSet dataSet = (UBMsMusicMyAlbumTuneListDataSet) resp.getDataSet();
                if (dataSet == null) {
                    return;
                }
                final ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> musicList = dataSet.getMusicList();
                if (dataSet != null) {
                    UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
                    UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
                }
                hideLoadingProgress();
                if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                    String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
                    Toast.makeText(MyMusicAlbumActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mCurTotalCount counts every row loaded for this album. For example,
                            // a first page of 120 makes it 120, and the next request asks for 121
                            // to 240; a second page of 37 makes it 157 and, being short of 120,
                            // ends the chain.
                            mCurTotalCount = mCurTotalCount + musicList.size();
                            initMyAlbumMusicList(musicList);
                            // 120곡 단위로 다음 목록을 이어서 요청
                            if (musicList.size() == 120 && !mCancel) {
                                getMyAlbumMusicList(mCurrentAlbumId, mCurTotalCount + 1, mCurTotalCount + 120, false);
                            }
                        }
                    });
                } else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                    showNoticePopup(MyMusicAlbumActivity.this, dataSet.getNotice());
                } else {
                    Toast.makeText(MyMusicAlbumActivity.this, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                UBLog.e(null, "not defined apis.");
                break;
            }
        }
    };
    
    /**
     * Click handler for the title and tool buttons set up in loadViews. All of them share the
     * double-click guard, and actions that need rows show a no-music toast when the current
     * adapter is missing or empty.
     */
    @Override
    public void onClick(View v) {
        if (mPreventDoubleClick.isDoubleClick()) {
            return;
        }
        MusicStoreListAdapter currAdapter = getCurrListAdapter();
        switch (v.getId()) {
        case R.id.editmode:
            if (currAdapter == null || currAdapter.getDataCount() == 0) {
                Toast.makeText(this, getString(R.string.ub_myalbum_no_musicfile), Toast.LENGTH_SHORT).show();
                return;
            }

            currAdapter.setSelectMode(true, true);
            break;

        case R.id.checkall:
            if (null == currAdapter || currAdapter.getDataCount() == 0) {
                Toast.makeText(this, getString(R.string.ub_myalbum_no_musicfile), Toast.LENGTH_SHORT).show();
                return;
            }
            // Check-all works as a toggle: with 3 of 5 rows checked it selects all and shows the
            // cancel icon; with 5 of 5 it clears the selection and shows the check-all icon again.
            if (currAdapter.getSelectedCount() < currAdapter.getDataCount()) {
                mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
                currAdapter.selectAll(true);
                return;
            }
            mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
            currAdapter.deselectAll(true);
            break;
        case R.id.btn_gnb:
        case R.id.cloud_title_back_btn:
        case R.id.cloud_title_back_btn_text:
            onBackPressed();
            break;
        case R.id.listen_all_btn:
            // When the service-end flag is set, a termination popup replaces playback.
            if (UBUtils.mUboxServiceEnd11) {
                UBUtils.showServiceTermination11Popup(mActivity);
                return;
            } else {
                if (currAdapter == null || currAdapter.getDataCount() == 0) {
                    Toast.makeText(this, getString(R.string.ub_myalbum_no_musicfile), Toast.LENGTH_SHORT).show();
                    return;
                }
                playAllMusic(currAdapter);
            }
            break;

        case R.id.myalbum_edit:
            if (currAdapter == null || currAdapter.getDataCount() == 0) {
                Toast.makeText(this, getString(R.string.ub_myalbum_no_musicfile), Toast.LENGTH_SHORT).show();
                return;
            }

            // The track edit button clears any selection before entering edit mode, so the mode
            // starts with nothing checked.
            currAdapter.deselectAll(true);
            currAdapter.setEditMode(true, true);
            break;

        case R.id.myalbum_newfolder:
            addNewAlbum();
            break;
        case R.id.cancelIcon:
            onBackPressed();

            break;

        }
    }

    /**
     * Colours the status bar on Lollipop and later and also asks for a light navigation bar on
     * Oreo and later. The album manager is created once and reports back to this activity. The
     * album list request goes out before onInit looks up the views and registers the update
     * receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
        }
        
        setContentView(R.layout.my_music_album_activity);
        
        if (mAlbumMgr == null) {
            mAlbumMgr = new MyMusicAlbumMgr(this, getImoryId(), getLoadingProgressView());
            mAlbumMgr.goMyAlbumWhenCountOver(false);
            mAlbumMgr.setRequestCompleteListener(this);
        }
        mPreventDoubleClick = new UBPreventDoubleClick(200);
        getMyAlbumList(1, 200, "MC");
        onInit();
        // The intro toast appears once: its preference flag is cleared right after it is shown.
        if (UBPrefPhoneShared.getMusicPurchaseVisivility(this)) {
            Toast t = Toast.makeText(this, R.string.my_album_intro_toast_text, Toast.LENGTH_LONG);
            t.show();
            UBPrefPhoneShared.setMusicPurchaseVisivility(this, false);

        }

        // The delete bar is built and the non-edit title layout applied before any list arrives.
        setBottomBar();
        setEditModeUI(false);
        // Floating Menu add
        mFloatingBtn = (UBFloagingBtnView) findViewById(R.id.floating_btn);
        // The floating button starts hidden; setBottomShow makes it visible when the bottom menu
        // slides away.
        mFloatingBtn.setVisibility(View.GONE);
    }

    /**
     * Builds a new floating menu without its download entry on each call. While it is open, the
     * floating button is kept from moving, and onDismiss lets it move again. Upload opens only
     * while the migration-complete preference is unset and the service-end flag is off; otherwise
     * a popup says upload is unsupported.
     */
    public void showFloatingMenu(View parentView, View focusedView){
        final UBFloatingMenu mFMenu = new UBFloatingMenu(this);
        mFloatingBtn.setPreventMove(true);
        mFMenu.removeMenu(R.string.ub_floating_menu_download);
        mFMenu.setOnClickListenerFloatingMenuClick(new UBFloatingMenu.OnClickListenerFloatingMenuClick() {
            
            @Override
            public void onItemClick(View view, final int resId) {
                UBLog.d(null, "home res id: " + resId);
                switch (resId) {
                    case R.string.ub_floating_menu_upload:
                        if(!UBPrefPhoneShared.getGoogleOneMigrationComplete(getApplicationContext()) && !UBUtils.mUboxServiceEnd){
                            Intent upload = new Intent(getApplicationContext(),UBUploadActivity.class);
                            startActivity(upload);
                        } else {
                            UBUtils.showUploadUnSupportPopup(mActivity);
                        }
                        break;
                    case R.string.ub_floating_menu_share:
                        Intent share = new Intent(getApplicationContext(),UBLTEFreeShareActivity.class);
                        startActivity(share);
                        break;
                    case R.string.ub_floating_menu_filemanager:
                        Intent filemanager = new Intent(getApplicationContext(),FileSendingManagerActivity.class);
                        filemanager.putExtra("view_mode", 1);
                        startActivity(filemanager);
                        break;
                    default:
                        break;
                }
                mFMenu.dismissMenu();
            }
            
            @Override
            public void onDismiss() {
                mFloatingBtn.setPreventMove(false);
            }
        });
        mFMenu.show(parentView, focusedView);
    }

    /**
     * Bottom bar with a single delete button, disabled until itemSelectChanged sees a selection. A
     * press deletes the checked albums when the album list is current (index 0) and the checked
     * tracks otherwise.
     */
    private void setBottomBar() {

        mBottomBtnArea = new UBCommonBottomBarLayout(this, R.id.BottomBar);
        int[] bottomArray = { R.string.ub_bottom_delete };
        mBottomBtnArea.setButtonLayout(0, bottomArray, bottomArray);
        mBottomBtnArea.setButtonEnabledAll(false);

        mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {

            @Override
            public void onBottomButtonClick(UBCommonBottomBarLayout layout, int direction, int menuResId) {
                if (mPreventDoubleClick.isDoubleClick()) {
                    return;
                }
                if (menuResId == R.string.ub_bottom_delete) //삭제
                {
                    MusicStoreListAdapter currAdapter = getCurrListAdapter();
                    if (currAdapter == null) {
                        return;
                    }
                    if (getCurrListViewIndex() == 0) // 앨범 목록일 때
                    {
                        deleteAlbum(currAdapter.getSelectedItems());
                    } else { // 앨범 상세일 때
                        deleteMyAlbumMusic(currAdapter);
                    }
                }

            }

        });

    }

    /**
     * Asks the server to move one track within an album, given the source and destination seq
     * values; the reply reaches the setMusicMyAlbumTuneOrderSet branch.
     */
    private void setMusicMyAlbumTuneOrderSet(String albumId, String srcSeq, String dstSeq) {
        showLoadingProgressWithTouchLock();
        UBMsContents.getInstance(MyMusicAlbumActivity.this).setMusicMyAlbumTuneOrderSet(1, mUBNetworkContentsListener, albumId, srcSeq, dstSeq, "C");
    }

    /**
     * Requests album rows start to end; every caller passes 1 and 200, and the reply reaches the
     * getMusicMyAlbumList branch.
     */
    private void getMyAlbumList(int start, int end, String mediaCashSectionCode) {
        showLoadingProgressWithTouchLock();
        UBMsContents.getInstance(MyMusicAlbumActivity.this).getMusicMyAlbumList(1, mUBNetworkContentsListener, mediaCashSectionCode, start, end, "C");
    }

    /**
     * Requests tracks start to end of one album. Only the first page of a newly opened album
     * passes showProgress true, which also clears mCancel; chained pages and reloads after
     * deletion run without the touch-locking overlay.
     */
    private void getMyAlbumMusicList(String albumId, int start, int end, boolean showProgress) {
        if (showProgress) {
            showLoadingProgressWithTouchLock();
            mCancel = false;
        }
        UBMsContents.getInstance(MyMusicAlbumActivity.this).getMusicMyAlbumTuneList(1, mUBNetworkContentsListener, albumId, start, end, "C");
    }

    /**
     * Deletes whole albums by id in one request; a null list sends nothing.
     */
    private void deleteMyAlbumList(ArrayList<String> listId) {
        if (listId == null) {
            return;
        }

        showLoadingProgressWithTouchLock();
        UBMsContents.getInstance(MyMusicAlbumActivity.this).setMusicMyAlbumDel(1, mUBNetworkContentsListener, listId, "C");
    }

    /**
     * Removes the given track ids from one album; the reply reloads both lists.
     */
    private void deleteMyAlbumMusicList(String albumId, ArrayList<String> songID) {
        if (albumId == null) {
            return;
        }

        showLoadingProgressWithTouchLock();
        UBMsContents.getInstance(MyMusicAlbumActivity.this).setMusicMyAlbumTuneDel(1, mUBNetworkContentsListener, albumId, songID, "C");
    }

    /**
     * Binds a full album list. The album view is made current only if no view has been chosen yet,
     * so a reload that arrives while tracks are shown fills the album list behind them without
     * switching.
     */
    private void initMyAlbumList(ArrayList<UBMsMusicMyAlbumInfoSet> albumList) {
        if (getCurrListViewIndex() == VIEW_INDEX_NONE) {
            setCurrListView(VIEW_INDEX_CLOUD_ALBUM, false);
        }
        MusicStoreListViewMgr listMgr = getListViewMgr(VIEW_INDEX_CLOUD_ALBUM);
        if (listMgr == null) {
            return;
        }
        mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
        // A result below 1 from attach is treated as no albums: the empty layout shows and the
        // edit icon hides. The check-all icon is reset first, so a previous full selection does
        // not carry over.
        if (listMgr.attach(albumList, 4) < 1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mCheckMode.setVisibility(View.GONE);

        } else {
            mEmptyLayout.setVisibility(View.GONE);
            // The edit icon and album title buttons change only when neither position mode nor the
            // track view is active, since this can run while the user is looking at tracks.
            if (!mPositionMode && getCurrListViewIndex() != VIEW_INDEX_CLOUD_MUSIC) {
                mCheckMode.setVisibility(View.VISIBLE);
            }
            // The manager type goes back to the album constant on each full load.
            if (mAlbumMgr != null) {
                mAlbumMgr.setType(MyMusicAlbumMgr.MUSIC_ALBUM);
            }
            if (!mPositionMode && getCurrListViewIndex() != VIEW_INDEX_CLOUD_MUSIC) {
                setTitleStateView(0);
            }
            MusicStoreListAdapter currAdapter = listMgr.getAdapter();
            currAdapter.setOnSubItemClickListener(mAlbumSubItemClickListener);
            currAdapter.setOnSelectModeChangedListener(this);
            currAdapter.setOnItemSelectedListener(this);
            // The album quick menu is rebuilt only while mDetailChangedAlbum is false.
            if (!mDetailChangedAlbum) {
                mDetailChangedAlbum = false;
                setListQuickAction(0);
            }

        }
    }

    /**
     * Same binding as initMyAlbumList, used for refresh replies, but the manager type and quick
     * menu are left as they are.
     */
    private void refreshMyAlbumList(ArrayList<UBMsMusicMyAlbumInfoSet> albumList) {
        if (getCurrListViewIndex() == VIEW_INDEX_NONE) {
            setCurrListView(VIEW_INDEX_CLOUD_ALBUM, false);
        }
        MusicStoreListViewMgr listMgr = getListViewMgr(VIEW_INDEX_CLOUD_ALBUM);
        if (listMgr == null) {
            return;
        }
        mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
        if (listMgr.attach(albumList, 4) < 1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mCheckMode.setVisibility(View.GONE);

        } else {
            mEmptyLayout.setVisibility(View.GONE);
            if (!mPositionMode && getCurrListViewIndex() != VIEW_INDEX_CLOUD_MUSIC) {
                mCheckMode.setVisibility(View.VISIBLE);
            }
            if (!mPositionMode && getCurrListViewIndex() != VIEW_INDEX_CLOUD_MUSIC) {
                setTitleStateView(0);
            }
            MusicStoreListAdapter currAdapter = listMgr.getAdapter();
            currAdapter.setOnSubItemClickListener(mAlbumSubItemClickListener);
            currAdapter.setOnSelectModeChangedListener(this);
            currAdapter.setOnItemSelectedListener(this);

        }
    }

    /**
     * Appends one page of tracks to the track list. The caller has already added this page to
     * mCurTotalCount, and a cancelled load returns before any state changes.
     */
    private void initMyAlbumMusicList(final ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> musicList) 
    {
        MusicStoreListViewMgr listMgr = getListViewMgr(VIEW_INDEX_CLOUD_MUSIC);
        if (listMgr == null)
        {
            return;
        }
        
        if (mCancel) 
        {
            return;
        }
        // mTotalmusicList and mListSeq grow by one entry per loaded row, in load order. Quick menu
        // actions index mTotalmusicList by row position, so a drag moves its entry with the row.
        // The drag code reads server seq values from mListSeq by position; a seq is the row's place
        // in the album, so mListSeq keeps its order when a row moves.
        for (int i = 0; i < musicList.size(); i++)
        {
            mTotalmusicList.add(musicList.get(i));
            mListSeq.add(musicList.get(i).getSeq());
        }
        // With no rows in this page and none loaded before, the title buttons and the delete bar
        // are disabled; any non-empty load enables the title buttons again.
        if (musicList.size() == 0 && mTotalmusicList.size() == 0) 
        {
            setTitleEnable(false);
            mBottomBtnArea.setButtonEnabledAll(false);
        } 
        else 
        {
            setTitleEnable(true);
        }
        // mCurTotalCount already includes this page, so only the first page (total at most 120)
        // uses the two-argument attach; a later page, for example one bringing the total to 240,
        // passes true as a third argument.
        if (mCurTotalCount <= 120) 
        {
            listMgr.attach(musicList, 5);
        } else 
        {
            listMgr.attach(musicList, 5, true);
        }

        if (musicList == null) 
        {
            return;
        }
        
        setTitleStateView(1);
        MusicStoreListAdapter currAdapter = listMgr.getAdapter();   
        if(currAdapter == null)
        {
            return;
        }
        // Adapter listeners, the drag touch listener and the mode are set only on the first page,
        // with true as the mode's second argument; later pages set only the mode, passing false.
        if (mCurTotalCount <= 120) 
        {
            currAdapter.setReceiveMusicPlayerMessage(true);
            currAdapter.setOnSelectModeChangedListener(this);
            currAdapter.setOnItemSelectedListener(this);
            currAdapter.setMoveItemTouchListener(mMoveItemTouchListener, true);
            currAdapter.setOnSubItemClickListener(mMusicSubItemClickListener);
            currAdapter.setPositionChangeModeListener(this);
            if (mPositionMode) 
            {
                currAdapter.setEditMode(true, true);
            } 
            else 
            {
                currAdapter.setSelectMode(true, true);
            }
        } 
        else 
        {
            if (mPositionMode) 
            {
                currAdapter.setEditMode(true, false);
            } 
            else 
            {
                currAdapter.setSelectMode(true, false);
            }
        }
        // The track quick menu is rebuilt and the manager set to the detail type for each page.
        setListQuickAction(1);

        if (mAlbumMgr != null) 
        {
            mAlbumMgr.setType(MyMusicAlbumMgr.MUSIC_MYALBUM_DETAIL);
        }

    }

    /**
     * Back works in layers, each press undoing one state: in the track view a non-empty selection
     * is cleared, then album select mode or position-change mode is left, then the track view
     * returns to the album list, and only from the album list does the activity finish.
     */
    @Override
    public void onBackPressed() {

        // Any loading overlay is hidden first, even when the press only changes a mode.
        if (getLoadingProgressView() != null) {
            hideLoadingProgress();
        }

        MusicStoreListAdapter adapter = getCurrListAdapter();

        if ((adapter == null) || (adapter == null)) {

        } else if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_MUSIC && adapter.getSelectedCount() > 0 && !adapter.isPositionChangeMode()) {
            adapter.deselectAll(true);
            return;
        } else {
            if (adapter.isSelectMode() && getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM) {
                adapter.setEditMode(false, true);
                mBottomBtnArea.setVisibility(View.GONE);
                mMyalbumClodeBtn.setVisibility(View.GONE);
                mTitleText.setText(getString(R.string.more_menu_add_myalbum));

                return;
            }
            if (adapter.isPositionChangeMode()) {
                adapter.setPositionChangeMode(false, true);
                mBottomBtnArea.setVisibility(View.GONE);
                mMyalbumClodeBtn.setVisibility(View.GONE);
                mMyalbumEdit.setVisibility(View.VISIBLE);
                mPositionMode = false;

                return;
            }
        }

        if (mViewStatus != VIEW_INDEX_CLOUD_MUSIC) {
            super.onBackPressed();
            return;
        }
        // mCancel stops a track page still on its way from being attached or chaining another
        // request, and title buttons disabled by an empty album are enabled again before the album
        // list returns.
        mCancel = true;
        setTitleEnable(true);
        setViewStatus(VIEW_INDEX_CLOUD_ALBUM, null);
    }

    /**
     * Enables or disables the check-all, edit and play-all controls together.
     */
    public void setTitleEnable(boolean SetEnable) {
        if (SetEnable) {
            mAllCheck.setEnabled(true);
            mMyalbumEdit.setEnabled(true);
            mMyalbumEditText.setEnabled(true);
            mListenAllBtn.setEnabled(true);
        } else {
            mAllCheck.setEnabled(false);
            mMyalbumEdit.setEnabled(false);
            mMyalbumEditText.setEnabled(false);
            mListenAllBtn.setEnabled(false);
        }
    }

    /**
     * The update receiver is unregistered and the album manager released before the base class
     * tears down.
     */
    @Override
    protected void onDestroy() {
        if (mAlbumUpdateReceiver != null) {
            unregisterReceiver(mAlbumUpdateReceiver);
            mAlbumUpdateReceiver = null;
        }
        if (mAlbumMgr != null) {
            mAlbumMgr.release();
        }
        super.onDestroy();
    }

    /**
     * Returns the screen to a fresh state: all list managers are released, the album manager gets
     * the current imory id, the current album is cleared and the views are looked up again. The
     * update receiver is created once and registered with the album manager's filter.
     */
    protected void onInit() {
        releaseListViewMgrs();
        if (mAlbumMgr != null) {
            mAlbumMgr.setImoryId(getImoryId());
        }
        mCloudAlbumCurrData = null;
        mViewStatus = VIEW_INDEX_NONE;
        loadViews();
        if (mAlbumUpdateReceiver == null) {
            mAlbumUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (isFinishing() || intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    String albumId = intent.getStringExtra("extra_album_id");
                    // An album-level change drops the album list and fetches rows 1 to 200 again,
                    // passing 10 so the reply takes the refresh path.
                    if ("lg.uplusbox.mymusic.ACTION_CLOUD_ALBUM_UPDATED".equals(action)) {
                        mDetailChangedAlbum = true;
                        MusicStoreListViewMgr listMgr = getListViewMgr(VIEW_INDEX_CLOUD_ALBUM);
                        if (listMgr != null) {
                            listMgr.release();
                        }
                        showLoadingProgressWithTouchLock();
                        UBMsContents.getInstance(context).getMusicMyAlbumList(1, mUBNetworkContentsListener, "MC", 1, 200, "C", 10);
                    } else if (("lg.uplusbox.mymusic.ACTION_CLOUD_MUSIC_UPDATED".equals(action) && albumId != null && mCloudAlbumCurrData != null)) {
                        // A track-level change reloads tracks only when it names the album now
                        // open; updates to other albums are ignored.
                        if (albumId.equals(mCloudAlbumCurrData.getAlbumId())) {
                            refreshList(VIEW_INDEX_CLOUD_MUSIC, albumId);
                        }
                    }
                }

            };
            if (mAlbumMgr != null) {
                IntentFilter filter = mAlbumMgr.getIntentFilter(null);
                registerReceiver(mAlbumUpdateReceiver, filter);
            }
        }
    }

    /**
     * Index 0 (album view) shows the new-folder and edit-icon controls and hides play-all,
     * check-all, edit and both bottom bars; any other index shows play-all and edit and hides
     * new-folder.
     */
    private void setTitleStateView(int viewIndex) {
        if (viewIndex == VIEW_INDEX_CLOUD_ALBUM) {
            mListenAllBtn.setVisibility(View.GONE);
            mAllCheck.setVisibility(View.GONE);
            mMyalbumEdit.setVisibility(View.GONE);
            mCheckMode.setVisibility(View.VISIBLE);
            mMyalbumNewFolder.setVisibility(View.VISIBLE);

            if (mBottomBtnArea != null) {
                mBottomBtnArea.setVisibility(View.GONE);
            }
            
            if (mMusicBottomMenu != null) 
            {
                setBottomShow(false);
            }

        } else {
            mListenAllBtn.setVisibility(View.VISIBLE);
            mMyalbumEdit.setVisibility(View.VISIBLE);
            mMyalbumNewFolder.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view and sets its listener; onInit calls it, so each re-init binds them
     * again. The footer goes only on the track list, and itemSelectChanged shows its inner layout
     * while the bottom menu is up on a longer list. The album and track list managers are
     * registered in that order, matching VIEW_INDEX_CLOUD_ALBUM and VIEW_INDEX_CLOUD_MUSIC.
     */
    private void loadViews() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = (LinearLayout) mInflater.inflate(R.layout.ub_my_album_footer, null, false);
        mFooterLayout = (LinearLayout) mFooterView.findViewById(R.id.footer_layout);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_content);
        mListenAllBtn = (Button) findViewById(R.id.listen_all_btn);
        mMyalbumEdit = (LinearLayout) findViewById(R.id.myalbum_edit);
        mMyalbumEditText = (TextView) findViewById(R.id.myalbum_edit_text);

        mListenAllBtn.setOnClickListener(this);
        mMyalbumEdit.setOnClickListener(this);

        mCheckMode = (ImageView) findViewById(R.id.editmode);
        mAllCheck = (ImageButton) findViewById(R.id.checkall);
        mMyalbumNewFolder = (LinearLayout) findViewById(R.id.myalbum_newfolder);

        mCheckMode.setOnClickListener(this);
        mAllCheck.setOnClickListener(this);
        mMyalbumNewFolder.setOnClickListener(this);

        mContentFrame = (FrameLayout) findViewById(R.id.setting_contentsFrame);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mBtnGnb = (ImageButton) findViewById(R.id.btn_gnb);
        if (mBtnGnb != null) {
            mBtnGnb.setOnClickListener(this);
        }
        mCloudTitleLayout = (LinearLayout) findViewById(R.id.cloud_title_layout);
        mTitleBtn = (ImageButton) findViewById(R.id.cloud_title_back_btn);
        mTitleBtn.setOnClickListener(this);
        mTitleBtnText = (TextView) findViewById(R.id.cloud_title_back_btn_text);
        mTitleBtnText.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.cloud_title_text);
        mTitleCountText = (TextView) findViewById(R.id.check_mode_title);
        mTitleText.setText(getString(R.string.more_menu_add_myalbum));

        mCloudTitleLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.explorer).setVisibility(View.GONE);
        findViewById(R.id.commonSearch).setVisibility(View.GONE);
        
        mMyalbumClodeBtn = (ImageButton) findViewById(R.id.cancelIcon);
        mMyalbumClodeBtn.setOnClickListener(this);
        mMusicListMoveLayout = (LinearLayout) findViewById(R.id.position_change_touch_layout);
        mMusicListMoveItemLayout = (LinearLayout) findViewById(R.id.position_change_item_layout);
        // The floating copy of a dragged row stays invisible until holdItem fills it.
        mMusicListMoveItemLayout.setVisibility(View.INVISIBLE);

        setTitleChanged(0, getString(R.string.more_menu_add_myalbum));
        mMusicBottomMenu = new MusicListBottomMenuLayout(this);
        mMusicBottomMenu.setMyAlbumBottomType();
        if(mMusicBottomMenu != null)
        {
            mMusicBottomMenu.hide();           
            mMusicBottomMenu.setClickListener(mBottomMenuClickListener);        
        }
        mListView = (ListView) findViewById(R.id.music_list_view);
        mListView.addFooterView(mFooterView);
        mBottonHudeNShowArea = findViewById(R.id.music_list_bottom_menu);
        
        mAlbumListView = (ListView) findViewById(R.id.album_list_view);

        MusicStoreListViewMgr listMgr = new MusicStoreListViewMgr(this, mAlbumListView);
        listMgr.setListViewListener(mOnScrollListener, mAlbumItemClickListener);
        addListViewMgr(listMgr);

        MusicStoreListViewMgr listMgrMusic = new MusicStoreListViewMgr(this, mListView);
        listMgrMusic.setListViewListener(mOnScrollListener, mMusicItemClickListener);
        addListViewMgr(listMgrMusic);
        
        UBFontUtils.setGlobalFont(this, mContentFrame);

    }

    /**
     * Switches between album and track views; asking for the view already shown does nothing.
     * Opening tracks needs a non-null albumInfo for its name. Afterwards the list is fetched only
     * if its manager holds no rows: going back to albums keeps the loaded albums, while the track
     * list, released on the way back, is fetched again for each album opened.
     */
    private void setViewStatus(int viewStatus, UBMsMusicMyAlbumInfoSet albumInfo) {
        if (mViewStatus == viewStatus) {
            return;
        }

        switch (viewStatus) {
        case VIEW_INDEX_CLOUD_ALBUM:
            setListQuickAction(0);
            setTitleStateView(0);
            mCloudAlbumCurrData = albumInfo;
            releaseListViewMgr(VIEW_INDEX_CLOUD_MUSIC);
            
            setTitleChanged(0, getString(R.string.more_menu_add_myalbum));
            break;
        case VIEW_INDEX_CLOUD_MUSIC:

            mCloudAlbumCurrData = albumInfo;
            setTitleChanged(1, mCloudAlbumCurrData.getAlbumName());
            
            break;
        }

        mViewStatus = viewStatus;

        setCurrListView(mViewStatus);
        MusicStoreListViewMgr listViewMgr = getCurrListViewMgr();
        if (listViewMgr != null && listViewMgr.isEmpty()) {
            requestList(mViewStatus, albumInfo == null ? null : albumInfo.getAlbumId());
        }
    }

    /**
     * Drops a list's rows and fetches it again.
     */
    private void refreshList(int viewStatus, String albumId) {
        MusicStoreListViewMgr listViewMgr = getListViewMgr(viewStatus);
        if (listViewMgr != null) {
            listViewMgr.release();
        }
        requestList(viewStatus, albumId);
    }

    /**
     * The album index fetches rows 1 to 200 again. The track index clears the track list and
     * paging counters, stores the album and requests rows 1 to 120 with the overlay; later pages
     * chain from the reply.
     */
    private void requestList(int viewStatus, String albumId) {
        switch (viewStatus) {
        case VIEW_INDEX_CLOUD_ALBUM:

            getMyAlbumList(1, 200, "MC");
            break;
        case VIEW_INDEX_CLOUD_MUSIC:

            releaseListViewMgr(VIEW_INDEX_CLOUD_MUSIC);
            mCurrentAlbumId = albumId;
            initData();
            getMyAlbumMusicList(mCurrentAlbumId, mCurTotalCount + 1, mCurTotalCount + 120, true);
            break;
        default:
            return;
        }
    }

    /**
     * Base-class request callback, left empty here; album manager results arrive in the public
     * onRequestCompleted overload instead.
     */
    @Override
    protected synchronized void onRequestCompleted(int requestCode, boolean succeeded, String errorMessage, Object data) {
    }

    @Override
    protected void onListScrollMore(int firstVisibleItem, int visibleCount) {
        
        switch (mViewStatus) {
        case VIEW_INDEX_CLOUD_ALBUM:
            break;
        case VIEW_INDEX_CLOUD_MUSIC:
            // Track pages are already requested one after another as each full page arrives, so
            // scrolling near the end requests nothing more. The album list is fetched as rows 1 to
            // 200 in one request and has no further pages.
            break;
        default:
            return;
        }
    }

    /**
     * Request code -9999 is handled here: without a login the screen closes, otherwise it is
     * rebuilt and the album list fetched again. Other codes go to the base class.
     */
    @Override
    protected void onLoginCompleted(boolean success, int requestCode, Object data) {

        if (-9999 == requestCode) {

            if (UBoxMemberInfoDbApi.didLogin(this) == false) {
                finish();
            } else {
                onInit();
                getMyAlbumList(1, 200, "MC");
            }
        } else {
            super.onLoginCompleted(success, requestCode, data);
        }
    }

    /**
     * Adding an album needs the album adapter to exist, and the manager is given the current album
     * items along with the request.
     */
    public void addNewAlbum() {
        MusicStoreListAdapter adapter = getListAdapter(VIEW_INDEX_CLOUD_ALBUM);
        if (adapter == null) {
            Isaac.makeToast(this, R.string.my_album_list_load_fail, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<UBMsMusicMyAlbumInfoSet> list = adapter.getItems();
            if (mAlbumMgr != null) {
                mAlbumMgr.addNewAlbum("MC", list, 2);
            }
        }
    }

    /**
     * Album manager results. For query ids 1310 and 1311, a success drops the album list and
     * fetches rows 1 to 200 on the refresh path; failures and other ids are ignored.
     */
    @Override
    public void onRequestCompleted(boolean succeeded, int queryId, String errorMsg, Object data) {
        if (!succeeded) {
            return;
        }

        switch (queryId) {
        case 1310:
        case 1311: {
            MusicStoreListViewMgr listViewMgr = getListViewMgr(VIEW_INDEX_CLOUD_ALBUM);
            if (listViewMgr != null) {
                listViewMgr.release();
            }

            showLoadingProgressWithTouchLock();
            UBMsContents.getInstance(MyMusicAlbumActivity.this).getMusicMyAlbumList(1, mUBNetworkContentsListener, "MC", 1, 200, "C", 10);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Starts a drag of the track at position. A separate view of that row is built from the
     * adapter and put in the floating layout, which is moved to the row's screen top; the row in
     * the list becomes an empty placeholder, and the list switches to mListViewTouchListener. An
     * out-of-range position or a null row view ends it before anything changes.
     */
    private void holdItem(MusicStoreListViewMgr listViewMgr, int position) {
        if (listViewMgr == null) {
            return;
        }
        MusicStoreListAdapter adapter = listViewMgr.getAdapter();
        ListView listView = listViewMgr.getListView();
        if (adapter == null || position < 0 || position >= adapter.getDataCount()) {
            return;
        }
        View item = adapter.getView(position, null, null);
        if (item == null) {
            return;
        }
        mMusicListMoveItemLayout.removeAllViews();
        mMusicListMoveItemLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        mMusicListMoveItemLayout.setVisibility(View.VISIBLE);
        UBMsMusicMyAlbumTuneListMusicInfoSet holdInfo = (UBMsMusicMyAlbumTuneListMusicInfoSet) adapter.getItem(position);

        // Source and destination seq both start as the held row's seq, so a drop without movement
        // leaves them equal and sends no reorder.
        if (mListSeq.size() > position) {
            mMoveItemSrcSeq = mListSeq.get(position);
            mMoveItemDestSeq = mListSeq.get(position);
        }

        mMoveItemDestPos = position;
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted: position 12 with position 10 first on screen is child 2.
        View posItem = listView.getChildAt(mMoveItemDestPos - listView.getFirstVisiblePosition());
        if (posItem == null) {
            return;
        }
        mMoveItemMode = true;
        mMusicListMoveScroller = new ListScroller(listView);
        mMusicListMoveScroller.setOnScrollChangedListener(mMusicListMoveScrollListener);
        int top = posItem.getTop();
        mMoveItemHeight = posItem.getHeight();
        // The top padding is reduced by the floating layout's own top padding, so the copy lines
        // up with the row it covers.
        mMusicListMoveLayout.setPadding(0, top - mMusicListMoveItemLayout.getPaddingTop(), 0, 0);
        adapter.setEmptyView(position);
        listView.setOnTouchListener(mListViewTouchListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends a drag. A reorder is sent only in the track view, with an open album and different seq
     * values: holding position 2 and dropping on 5 sends mListSeq's entries at 2 and 5 as source
     * and destination. The placeholder, floating copy, touch listener and auto-scroll are then
     * cleared and all drag state reset.
     */
    private void releaseItem(MusicStoreListViewMgr listViewMgr) {
        if (listViewMgr == null) {
            return;
        }
        String listId = null;
        if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_MUSIC && mCloudAlbumCurrData != null) {
            listId = mCloudAlbumCurrData.getAlbumId();
        }
        if (listId != null && mMoveItemSrcSeq != null && mMoveItemDestSeq != null && !mMoveItemSrcSeq.equals(mMoveItemDestSeq)) {
            setMusicMyAlbumTuneOrderSet(listId, mMoveItemSrcSeq, mMoveItemDestSeq);
        }
        MusicStoreListAdapter adapter = listViewMgr.getAdapter();
        ListView listView = listViewMgr.getListView();
        adapter.setEmptyView(-1);
        mMusicListMoveItemLayout.removeAllViews();
        mMusicListMoveItemLayout.setVisibility(View.INVISIBLE);
        listView.setOnTouchListener(null);
        mMusicListMoveScroller.stop();
        adapter.notifyDataSetChanged();
        mMoveItemMode = false;
        mMoveItemDestPos = 0;
        mMoveItemDestSeq = null;
        mMoveItemSrcSeq = null;
    }

    /**
     * Follows the finger during a drag. The floating copy is centred on y, and the visible row
     * that contains y becomes the target; if it differs from the current position, the dragged row
     * moves there in the adapter and in mTotalmusicList. Edge auto-scroll is then started or
     * stopped.
     */
    private void moveItem(MusicStoreListViewMgr listViewMgr, int y) {
        if (listViewMgr == null) {
            return;
        }
        MusicStoreListAdapter adapter = listViewMgr.getAdapter();
        ListView listView = listViewMgr.getListView();
        mMoveItemLastTouchY = y;
        int top = y - mMusicListMoveItemLayout.getHeight() / 2;
        int bottomPadding = mMusicListMoveItemLayout.getPaddingBottom();
        int topPadding = mMusicListMoveItemLayout.getPaddingTop();
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();
        // Number of visible children: first visible 10 and last 17 give 8, and a finger inside
        // child 3 gives target 13. A finger on a gap or on a row past the data, such as the
        // footer, gives no target and returns early.
        int posNum = lastVisiblePos - firstVisiblePos + 1;
        int changedIndex = -1;
        for (int i = 0; i < posNum; i++) {
            View item = listView.getChildAt(i);
            if (item == null) {
                continue;
            }
            if (y > item.getTop() && y < item.getBottom()) {
                changedIndex = firstVisiblePos + i;
                break;
            }
        }
        if (changedIndex < 0 || changedIndex >= adapter.getDataCount()) {
            return;
        }
        if (mMoveItemDestPos != changedIndex) {
            // Change notification is off during the remove and insert, so the list redraws once,
            // at the notifyDataSetChanged below, after the placeholder position has moved too.
            adapter.setNotifyOnChange(false);
            if (mListSeq.size() > changedIndex) {
                mMoveItemDestSeq = mListSeq.get(changedIndex);
            }
            // The item keeps its checked state and cached thumbnail across the move.
            Object changedItem = adapter.getItem(mMoveItemDestPos);
            ThumbnailArrayAdapter.Thumbnail changedThumbnail = adapter.getThumbnailObj(mMoveItemDestPos);
            boolean changedSelected = adapter.isSelected(mMoveItemDestPos);
            adapter.remove(false, changedItem);
            // After removal the adapter is one row shorter, so a target equal to the new count is
            // the last slot and must be appended: in 10 rows, moving position 3 to 9 leaves 9
            // rows, and 9 >= 9 appends.
            if (changedIndex >= adapter.getDataCount()) {
                adapter.add(changedItem, changedSelected, changedThumbnail);
            } else {
                adapter.insert(changedItem, changedIndex, changedSelected, changedThumbnail);
            }
            // The same move is made on mTotalmusicList, so quick menu indexes still point at the
            // rows shown.
            mTotalmusicList.add(changedIndex, mTotalmusicList.remove(mMoveItemDestPos));
            mMoveItemDestPos = changedIndex;
            adapter.setEmptyView(mMoveItemDestPos);
            adapter.notifyDataSetChanged();
        }
        // If the floating copy plus its paddings would pass the list's bottom, it is clamped there
        // and the list scrolls down; above the list's top, the list scrolls up. For example,
        // bottom 1000, height 100, paddings 10 and 10 and top 900 give 1020, so top becomes 880.
        if (top + mMoveItemHeight + bottomPadding + topPadding > listView.getBottom()) {
            top = listView.getBottom() - mMoveItemHeight - bottomPadding - topPadding;
            mMusicListMoveScroller.startScrollBottom(40);
        } else if (top < listView.getTop()) {
            mMusicListMoveScroller.startScrollTop(40);
        } else {
            mMusicListMoveScroller.stop();
        }
        mMusicListMoveLayout.setPadding(0, top, 0, 0);
        mMusicListMoveLayout.invalidate();

    }

    /**
     * Adapter callback for entering or leaving position-change mode. The selection and bottom menu
     * are cleared first. Entering shows the delete bar, the close button and an edit title with a
     * checked count starting at 0; leaving restores the normal title, edit and play-all controls.
     */
    @Override
    public void onPositionChangeMode(boolean enabled) {
        if (isFinishing()) {
            return;
        }
        MusicStoreListAdapter currAdapter = getCurrListAdapter();
        currAdapter.deselectAll(true);
        if(mMusicBottomMenu != null)
        {
            setBottomShow(false);
        }
        
        if (enabled) // change Btn
        {
            mBottomBtnArea.setVisibility(View.VISIBLE);
            mMyalbumEdit.setVisibility(View.GONE);
            mMyalbumClodeBtn.setVisibility(View.VISIBLE);
            mCloudTitleLayout.setVisibility(View.VISIBLE);
            mTitleText.setText(R.string.ub_myalbum_alubmedit);

            mTitleText.setPadding(20, 0, 0, 0);
            mTitleBtn.setVisibility(View.GONE);
            mTitleBtnText.setVisibility(View.GONE);
            mTitleCountText.setVisibility(View.VISIBLE);
            mTitleCountText.setTextColor(0xFFDD7116);
            mTitleCountText.setText("0");
            mListenAllBtn.setVisibility(View.GONE);
            mPositionMode = true;
        } else {
            mBottomBtnArea.setVisibility(View.GONE);
            mMyalbumEdit.setVisibility(View.VISIBLE);
            mMyalbumClodeBtn.setVisibility(View.GONE);
            mCloudTitleLayout.setVisibility(View.GONE);
            mTitleText.setPadding(0, 0, 0, 0);
            mTitleText.setText(getString(R.string.more_menu_add_myalbum));
            mTitleBtn.setVisibility(View.VISIBLE);
            mTitleBtnText.setVisibility(View.VISIBLE);
            mTitleCountText.setVisibility(View.GONE);
            mListenAllBtn.setVisibility(View.VISIBLE);
            mPositionMode = false;
        }

    }

    /**
     * Replaces mQuickAction with a new menu: index 0 loads the album actions and 1 the track
     * actions. The handler picks the item by actionId from mTotalList or mTotalmusicList,
     * depending on the list on screen, and leaves the other null; the play-list and delete helpers
     * return without acting on a null item.
     */
    private void setListQuickAction(int viewIndex) {
        int listRes = -1;
        int drawableList = -1;
        if (0 == viewIndex) // 폴더 목록에 대한 more
        {
            listRes = R.array.ub_myalbum_list_item;
            drawableList = R.array.ub_myalbum_list_drawable;
        } else if (1 == viewIndex) // 음악목록에 대한 More
        {
            listRes = R.array.ub_myalbum_music_list_item;
            drawableList = R.array.ub_myalbum_music_list_drawable;
        }

        mQuickAction = new UBQuickListMenu(this);
        mQuickAction.initMenu(listRes, drawableList);
        mQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {

            @Override
            public void onItemClick(UBQuickListMenu source, int pos, int actionId, int iconId) {
                UBMsMusicMyAlbumInfoSet Info = null;
                UBMsMusicMyAlbumTuneListMusicInfoSet musicInfo = null;

                if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM) {
                    Info = mTotalList.get(actionId);
                } else if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_MUSIC) {

                    musicInfo = mTotalmusicList.get(actionId);
                }
                MusicStoreListAdapter currAdapter = getCurrListAdapter();

                switch (iconId) {
                // My Album
                case R.string.more_menu_add_myalbum: {
                    if(mAlbumMgr != null) {
                        mAlbumMgr.setType(MyMusicAlbumMgr.MUSIC_MYALBUM_DETAIL);
                        mAlbumMgr.addToMyAlbumDetail(musicInfo);
                    }
                }
                    break;
                // 플레이 리스트에 추가
                case R.string.more_menu_add_playlist:
                    if (musicInfo != null) {
                        addToPlayList(musicInfo);
                    }
                    break;
                case R.string.more_menu_delete:
                    deleteMyAlbumMusic(musicInfo);
                    break;

                case R.string.ub_album_delete: {
                    deleteAlbum(Info);
                }
                    break;

                case R.string.ub_album_rename: {
                    if(mAlbumMgr != null) {
                        mAlbumMgr.modifyAlbum("MC", Info, currAdapter.getItems());
                    }
                }
                    break;

                default:
                    break;
                }
            }
        });

        // Restores the normal icon of the row menu button that opened the menu.
        mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mListMoreMenuBtn.setBackgroundResource(R.drawable.ub_btn_list_menu_icon);
            }
        });
    }
    
    // 폴더 삭제.
    private void deleteAlbum(UBMsMusicMyAlbumInfoSet mAlumSongId) {

        // Deletes one album by wrapping its id in a list; a null album does nothing.
        ArrayList<String> songID = new ArrayList<String>();

        if (mAlumSongId == null) {
            return;
        }

        songID.add(mAlumSongId.getAlbumId());

        deleteMyAlbumList(songID);

    }

    /**
     * Deletes every given album in one request; a null or empty list only shows a select-an-album
     * toast.
     */
    private void deleteAlbum(ArrayList<UBMsMusicMyAlbumInfoSet> mAlumSongIds) {

        ArrayList<String> songID = new ArrayList<String>();

        if (mAlumSongIds == null || mAlumSongIds.isEmpty()) {
            Isaac.makeToast(this, R.string.select_delete_album, Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < mAlumSongIds.size(); i++) {
            songID.add(mAlumSongIds.get(i).getAlbumId());
        }

        deleteMyAlbumList(songID);
    }
    
    /**
     * Deletes the adapter's checked tracks in one request. The album id comes from the first
     * checked track and becomes mCurrentAlbumId, which the delete reply uses to reload, and every
     * checked id is sent under that album.
     */
    private void deleteMyAlbumMusic(MusicStoreListAdapter mAlumSongId) {
       
        ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> mAlumSonglist = null;
        
        if (mAlumSongId == null || mAlumSongId.getSelectedItems().size() == 0)
        {
            return;
        }
        mAlumSonglist = mAlumSongId.getSelectedItems();
        ArrayList<String> songID = new ArrayList<String>();
      
       
        for (int i = 0; i < mAlumSonglist.size(); i++) {
            songID.add(mAlumSonglist.get(i).getCmId());
        }
        mCurrentAlbumId = mAlumSonglist.get(0).getAlbumId();

        deleteMyAlbumMusicList(mCurrentAlbumId, songID);
    }

    /**
     * Single-track delete from the quick menu; it also stores the track's album in mCurrentAlbumId
     * for the reload.
     */
    private void deleteMyAlbumMusic(UBMsMusicMyAlbumTuneListMusicInfoSet mAlumSong) {
        if (mAlumSong == null) {
            return;
        }
        ArrayList<String> songID = new ArrayList<String>();
        mCurrentAlbumId = mAlumSong.getAlbumId();
        songID.add(mAlumSong.getCmId());

        deleteMyAlbumMusicList(mCurrentAlbumId, songID);
    }

    /**
     * Plays every row in the adapter, converted to playback entries, as a play-list queue.
     */
    private void playAllMusic(MusicStoreListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> items = adapter.getItems();
        MusicPlayerMgr.play(this, MusicPlaybackDataSet.convertMyAlbumMusicPlayList(items), MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, null, null);
    }

    /**
     * Wraps one track in a list so single and multi play share one conversion path.
     */
    private void playMusic(UBMsMusicMyAlbumTuneListMusicInfoSet item) {
        if (item == null) {
            return;
        }
        ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> items = new ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>();
        items.add(item);
        playMusic(items);
    }

    private void playMusic(ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> items) {
        if (items == null) {
            return;
        }
        MusicPlayerMgr.play(this, MusicPlaybackDataSet.convertMyAlbumMusicPlayList(items), MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, null, null);
    }

    /**
     * Adds one track to the local play list, using the application context.
     */
    private void addToPlayList(UBMsMusicMyAlbumTuneListMusicInfoSet item) {
        if (item == null) {
            return;
        }
        ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> items = new ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet>();
        items.add(item);
        if (items.size() < 1) {
            Toast.makeText(getApplicationContext(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
            return;
        }
        insertPlayList(getApplicationContext(), items);
    }

    /**
     * Converts tracks to playback entries and inserts them into the play list asynchronously. The
     * toast appears in the result callback only if this activity is still open, and the result
     * value is not checked.
     */
    private void insertPlayList(Context context, ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> items) {
        if (items == null) {
            return;
        }
        MusicAlbumDbApi.insertMusicAsync(context, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, MusicPlaybackDataSet.convertMyAlbumMusicPlayList(items), null, new OnResultListener() {
            @Override
            public void onResult(long result) {
                if (!isFinishing()) {
                Isaac.makeToast(getApplicationContext(), getString(R.string.ub_playlist_add_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Title bar layout for edit on and off. On, check-all appears and, in the album view, the
     * delete bar and close button replace edit and new-folder. Off restores the default title and
     * hides the delete bar, showing new-folder only in the album view.
     */
    private void setEditModeUI(boolean editMode) {
        if (editMode) {
            setCheckAllBtn(true);
            mCheckMode.setVisibility(View.GONE);
            if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM) {
                mBottomBtnArea.setVisibility(View.VISIBLE);
                mMyalbumClodeBtn.setVisibility(View.VISIBLE);
                mTitleText.setText(getString(R.string.ub_myalbum_edit));
                mMyalbumEdit.setVisibility(View.GONE);
                mMyalbumNewFolder.setVisibility(View.GONE);
            }
        } else {
            setCheckAllBtn(false);
            mCheckMode.setVisibility(View.VISIBLE);
            mBottomBtnArea.setVisibility(View.GONE);
            mMyalbumClodeBtn.setVisibility(View.GONE);
            mTitleText.setText(getString(R.string.more_menu_add_myalbum));
            mMyalbumEdit.setVisibility(View.VISIBLE);
            if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM) {
                mMyalbumNewFolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides check-all and resets its icon to the check-all state each time.
     */
    private void setCheckAllBtn(boolean selectMode) {
        mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
        if (selectMode)
        {
            mAllCheck.setVisibility(View.VISIBLE);
        } else 
        {
            mAllCheck.setVisibility(View.GONE);
        }
    }
   
    
    /**
     * Index 0 shows the main title and hides the back button; any other index hides the title and
     * shows a back button labelled with the given title, the album name when tracks are opened.
     */
    private void setTitleChanged(int viewStatus, String title) 
    {
        if (viewStatus == 0) {
            mCloudTitleLayout.setVisibility(View.VISIBLE);
            mTitleBtn.setVisibility(View.GONE);
            mTitleBtnText.setVisibility(View.GONE);
            return;
        } else 
        {
            mCloudTitleLayout.setVisibility(View.GONE);
            mTitleBtn.setVisibility(View.VISIBLE);
            mTitleBtnText.setVisibility(View.VISIBLE);
            mTitleBtnText.setText(title);
        }

    }

    /**
     * Adapter callback; turning select mode on or off switches the title bar through
     * setEditModeUI.
     */
    @Override
    public void onSelectModeChanged(boolean selectMode) {
        MusicStoreListAdapter adepter = getCurrListAdapter();
        if ((adepter == null) || (adepter == null) || isFinishing()) {
            return;
        } else {
            if (!selectMode) {
                setEditModeUI(false);
            } else {
                setEditModeUI(true);
            }
        }
    }
    /**
     * Both selection callbacks recompute the bars from the adapter's current state, so their
     * arguments are not used.
     */
    @Override
    public void onItemSelectChanged(SelectedArrayAdapter<?> arg0, int arg1, boolean arg2) {
            itemSelectChanged();
    }
    @Override 
    public void onAllItemSelected(SelectedArrayAdapter<?> arg0, boolean arg1) {
        itemSelectChanged();
    }
    
    /**
     * Rebuilds the selection UI. In album select mode or position-change mode, the delete bar is
     * enabled when anything is checked; elsewhere a selection slides up the bottom menu, showing
     * the footer first when there are more than 7 rows, and no selection hides both. The check-all
     * icon shows cancel only when every row of a non-empty list is checked, such as 5 of 5, and in
     * position mode the title shows the checked count.
     */
    public void itemSelectChanged()
    {
        MusicStoreListAdapter currAdapter = getCurrListAdapter();
        if ((currAdapter == null) || (currAdapter == null) || isFinishing()) 
        {
            return;
        } 
        else 
        {
            
            if ((getCurrListViewIndex() == VIEW_INDEX_CLOUD_ALBUM && currAdapter.isSelectMode()) || currAdapter.isPositionChangeMode()) 
            {
                if (currAdapter.getSelectedCount() > 0)
                {
                    if (mBottomBtnArea != null) {
                    mBottomBtnArea.setButtonEnabledAll(true);
                    }
                    else {
                        mBottomBtnArea.setButtonEnabledAll(false);
                    }
                    
                } 
                else 
                {
                    mBottomBtnArea.setButtonEnabledAll(false);
                }

            }
            else if(currAdapter.getSelectedCount() > 0 && mMusicBottomMenu != null)
            {        
                if(currAdapter.getItems().size() > 7 && mFooterLayout.getVisibility() != View.VISIBLE)
                {
                    mFooterLayout.setVisibility(View.VISIBLE);
                }
                setBottomShow(true); 
                
            }
            else
            {
                mFooterLayout.setVisibility(View.GONE);
                setBottomShow(false); 
            } 
            
            if ((currAdapter.getDataCount() != 0) && (currAdapter.getDataCount() == currAdapter.getSelectedCount())) 
            {
                mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
            } else 
            {
                mAllCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
            }
            if(mPositionMode)
            {
                mTitleCountText.setText("" + currAdapter.getSelectedCount());
                if(currAdapter.getSelectedCount() == 0)
                {
                    mBottomBtnArea.setButtonEnabledAll(false);
                }
                else
                {
                    mBottomBtnArea.setButtonEnabledAll(true);
                }
            }
                   
            
        }
       
        
    }

    /**
     * Shows the first administrator notice as a dialog with its title and grey text; a null, empty
     * or finishing input shows nothing. Its popup type decides what closing does: END finishes
     * every activity through ActivityStackMangaer, while DISABLE and ABLE finish the given
     * activity. The dismiss listener runs the same check, so closing the dialog without the button
     * has the same effect.
     */
    protected void showNoticePopup(final Activity activity, final ArrayList<UBMsUBoxNoticeListAdminInfoSet> adminNoti) {
        if(adminNoti == null || activity == null){
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (adminNoti.isEmpty()) {
            return;
        }
        final UBCommonDialogTextType adminDialog = new UBCommonDialogTextType(activity, adminNoti.get(0).getTitle(), new int[] { R.string.ok });
        String str = adminNoti.get(0).getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new ForegroundColorSpan(0xFF5D5D5D), 0, str.length(), 33);
        adminDialog.addTextView(ssb);

        adminDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminNoti.get(0).getPopupType().equals("END")) {
                    ActivityStackMangaer.getInstance().finishAll();

                } else if (adminNoti.get(0).getPopupType().equals("DISABLE")) {
                    activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():" + adminNoti.get(0).getPopupType());
                } else if (adminNoti.get(0).getPopupType().equals("ABLE")) {
                    activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():" + adminNoti.get(0).getPopupType());
                }
                adminDialog.dismiss();
            }
        });

        adminDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adminNoti.get(0).getPopupType().equals("END")) {
                    ActivityStackMangaer.getInstance().finishAll();
                } else if (adminNoti.get(0).getPopupType().equals("DISABLE")) {
                    activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():" + adminNoti.get(0).getPopupType());
                } else if (adminNoti.get(0).getPopupType().equals("ABLE")) {
                    activity.finish();
                    UBLog.d(null, "adminNoti.getPopupType():" + adminNoti.get(0).getPopupType());
                }
            }
        });
        adminDialog.show();
    }
    
    /**
     * Clears the loaded tracks, their seq list and the paging total, so the next page request
     * starts at row 1.
     */
    public void initData() {
        if (null != mTotalmusicList) {
            mTotalmusicList.clear();
        }
        mListSeq.clear();
        mCurTotalCount = 0;
    }
    
    /**
     * Slides the bottom menu in or out only when its visibility actually changes, so repeated
     * calls do not replay the animation. The floating button is hidden while the menu is up and
     * shown again when it goes away.
     */
    public void setBottomShow(boolean bVisible)
    {  
        if(bVisible)
        {
            if(mBottonHudeNShowArea != null )
            {
                if(mMusicBottomMenu.getLayoutVisibility() == View.GONE)
                {
                    startAnimation(mBottonHudeNShowArea, R.anim.slide_in_from_bottom);              
                    mMusicBottomMenu.show();
                    mFloatingBtn.setVisibility(View.INVISIBLE);
                }
                
            }
        }
        else
        {
            if(mBottonHudeNShowArea != null)
            {
                if(mMusicBottomMenu.getLayoutVisibility() == View.VISIBLE)
                {
                    startAnimation(mBottonHudeNShowArea, R.anim.slide_out_to_bottom);
                    mMusicBottomMenu.hide();
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
                
            }
        }
    }
    
    /**
     * Loads the given animation, sets its duration to 300 ms and starts it on the view.
     */
    public void startAnimation(View h, int ani)
    {
        Animation anim = AnimationUtils.loadAnimation(this, ani);
        anim.setDuration(300);
                    
        h.setAnimation(anim);
        h.animate();
        anim.start();
    }
}
