/*
 * Runs the playlist screen: it loads the play queue from the album database into one list, then
 * lets the user play entries, select them in edit mode, delete them, add them to an album, upload
 * or download them, view file info, and reorder them by dragging. Startup goes onCreate, then
 * init, then loadViews, makePlayList and setViewStatus. The mIsDeletingMusic flag is shared across
 * the menu, row-button and bottom-bar handlers and blocks them while an asynchronous delete runs.
 * The drag fields are shared by holdItem, moveItem and releaseItem, and they must run in that
 * order. A broadcast receiver keeps the player button and the adapter's playing flag in step with
 * the music service.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.Common.ListScroller;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.Common.ThumbnailArrayAdapter;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.controller.store.music.MusicStoreListViewMgr;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * <pre>
 * 재생목록 화면
 * </pre>
 * **/
public class MusicPlayListActivity extends MusicPlayActivity implements
        SelectedArrayAdapter.OnSelectModeChangedListener,
        MusicStoreListAdapter.OnPlayingMusicChangeLietener,
        MusicStoreListAdapter.OnPositionChangeModeListener,
        Handler.Callback {

    /**
     * The start(Activity, MusicPlaybackDataSet) overload uses this as its initial value before
     * replacing it with FOCUS_LIST_TYPE_CLOUD_PHONE.
     */
    public static final int FOCUS_LIST_TYPE_INVALID = -1;
    public static final int FOCUS_LIST_TYPE_CLOUD_PHONE = 0x000;
    /**
     * This is the intent extra key under which start(Activity, int) stores the focus list type;
     * nothing in this class reads it back.
     */
    public static final String FOCUS_LIST_TYPE_KEY = "LIST_TYPE_KEY";
    private Button mBottomLeftBtn;
    private Button mBottomRightBtn;

    private ImageButton mCloseBtn;
    private ImageButton mPlayerBtn;
    private ImageView mEditModeBtn;
    private ImageView mCheckAllBtn;

    private ViewGroup mCloudListView;

    private TextView mTitleText;
    private LinearLayout mCloudMusicListMoveLayout;
    private LinearLayout mCloudMusicListMoveItemLayout;

    private LinearLayout mContentLayout;
    private LinearLayout mEmptyLayout;

    private LinearLayout mMusicListBottomButtonLayout;

    /**
     * This guards registerReceiver and unregisterReceiver so each runs at most once per
     * registration, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean mIsRegistedReceiver;

    // 화면 스크롤 handler 용도 및 변수
    protected final int HANDLER_TYPE_FAST_SCROLL_DISABLE = 0x000;
    /**
     * The handler runs on the thread that builds the activity and dispatches to handleMessage,
     * which hides the fast-scroll bar after a delay.
     */
    protected Handler mHandler = new Handler(this);
    /**
     * This holds the latest scroll state seen by mScrollListener, and handleMessage checks it so
     * the fast-scroll bar is only hidden if the list is still idle when the delayed message
     * arrives.
     */
    public int mCurrentState;

    /**
     * This is the current adapter position of the row being dragged; moveItem updates it after
     * each reinsertion so the next move starts from the row's new place.
     */
    private int mMoveItemPos;
    /**
     * This holds the playlist number of the dragged row when the drag begins; releaseItem resets
     * it to -1 and only persists reordering when it differs from mMoveDestNumber.
     */
    private long mMoveSrcNumber;
    /**
     * This holds the playlist number of the last row the dragged item was moved onto; -1 means no
     * move happened, so releaseItem skips the database update.
     */
    private long mMoveDestNumber = -1;

    private LinearLayout mMusicListMoveLayout;
    private LinearLayout mMusicListMoveItemLayout;

    /**
     * This is the height of the original row, captured in holdItem and used by moveItem to keep
     * the floating copy inside the list bounds.
     */
    private int mMoveItemHeight;

    private ListScroller mMusicListMoveScroller;
    /**
     * This is the last finger Y inside the list; mMusicListMoveScrollListener replays it into
     * moveItem while the list auto-scrolls, so the dragged row keeps tracking the list without new
     * touch events.
     */
    private int mMoveItemLastTouchY;

    public final int VIEW_INDEX_CLOUD_PHONE = 0;

    /**
     * This records the scroll state of the cloud/phone list only, so onPlayingMusicChanged can
     * avoid jumping the list while the user is scrolling it.
     */
    private int mCloudListScrollState = 0;
    // 초기 선택 리스트 설정
    private final int VIEW_INDEX_NONE = -1;
    /**
     * This starts at VIEW_INDEX_NONE so the first setViewStatus(VIEW_INDEX_CLOUD_PHONE) call in
     * init is not skipped by its same-index early return.
     */
    private int mCurrViewIndex = VIEW_INDEX_NONE;
    /**
     * This is true from holdItem until releaseItem and stops a second ACTION_DOWN on a drag handle
     * from starting another drag mid-move.
     */
    private boolean mMoveItemMode = false;
    /**
     * This is set when deleteItem starts an asynchronous delete and cleared in its result
     * callback; until then the quick menu, the row menu button and the bottom bar refuse to act
     * and show a toast instead.
     */
    private boolean mIsDeletingMusic = false;
    private boolean mLaunchFromWidget = false;

    /**
     * A constant switch read by mOnItemLongClickListener; while it is true, a long press enters
     * edit mode.
     */
    private final boolean LONG_CLICK_SELECT_MODE = true;

    /**
     * This filters repeated taps on the row menu button in onListSubItemClick so that quick
     * repeats cannot open several popups.
     */
    private UBPreventDoubleClick mUBPreventDoubleClick = new UBPreventDoubleClick(400);

    /**
     * This holds the open add-to dialog; it is non-null only while that dialog is showing, which
     * lets addToDialog refuse to open a second one.
     */
    private CommonDialogListType mAddToDialog = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // If permission or SDK checks fail, init is never called, so no views, receiver or list
        // are set up for this instance.
        if (!checkPermissionAndSDK()) {
            UBLog.e("", "permission is denied, just return");
            return;
        }
        init();
    }

    @Override
    public void init() {
        // On Android O and later the status bar is tinted and a light navigation bar flag is ORed
        // into the existing system UI flags, so flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));

            int flags = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            // Lollipop through N_MR1 only tint the status bar; SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            // is applied only in the O branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.home_indicator_color));
            }
            // KITKAT 에서 StatusBar color를 지정할 수 없습니다.
        }
        Intent currIntent = getIntent();
        // When launched from the widget, this flag makes init send a widget-start statistics event
        // once the views are loaded.
        mLaunchFromWidget = currIntent.getBooleanExtra("EXTRA_LAUNCH_FROM_WIDGET", false);

        setContentView(R.layout.music_playlist_activity);
        // loadViews must run right after setContentView, since every later step in init
        // dereferences the views it looks up.
        loadViews();

        if (mLaunchFromWidget) {
            UBCombineLogMgr.getInstance(this).send(
                    UBCombineLogCmd.Command.CMD_START_MUSIC_WIDGET_INTICATOR);
        }

        // This one-time cleanup removes MUSICBOX entries from the playlist table;
        // deleteStorePhonePlayList reports 0 right after issuing the delete, so the preference is
        // cleared on this first run.
        if (UBPrefPhoneShared.isFirstDeletionStorePhoneMusicPlaylist(this)) {
            deleteStorePhonePlayList(new OnMusicPlayerCommonListener() {

                @Override
                public void onCompleteRequest(int error) {
                    if (error == 0) {
                        UBPrefPhoneShared.setFirstDeletionStorePhoneMusicPlaylist(
                                MusicPlayListActivity.this, false);
                    }
                }
            });
        }

        // makePlayList returns the number of rows attached, so a count of 0 swaps the content
        // layout for the empty layout.
        if (makePlayList() <= 0) {
            showConentLayer(false);
        } else {
            showConentLayer(true);
        }
        // This makes the cloud/phone list current, schedules album-art loading and, if the list is
        // empty, forces non-edit UI and shows the empty-playlist toast.
        setViewStatus(VIEW_INDEX_CLOUD_PHONE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_to_right_in, R.anim.slide_to_right_out);
    }

    @Override
    public void onBackPressed() {
        MusicStoreListAdapter listAdapter = getCurrListAdapter();
        // In edit mode, back leaves edit mode and disables both bottom buttons instead of closing
        // the screen; a second back then finishes normally.
        if (listAdapter != null && listAdapter.isEditMode()) {
            listAdapter.setEditMode(false, true);
            mBottomLeftBtn.setEnabled(false);
            mBottomRightBtn.setEnabled(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver stays registered across ordinary pauses and is only removed when the
        // activity is really finishing.
        if (isFinishing()) {
            unregisterMusicPlayerReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null check is needed because onCreate can return before init when permission is
        // denied, leaving mPlayerBtn unset.
        if (mPlayerBtn != null) {
            mPlayerBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This looks up all views, wires the list manager and click listeners, registers the player
     * receiver and starts the screen in non-edit mode; later code relies on these fields being
     * non-null.
     */
    private void loadViews() {
        mContentLayout = (LinearLayout) findViewById(R.id.content);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_content);
        mTitleText = (TextView) findViewById(R.id.title_text);

        mCloudMusicListMoveLayout = (LinearLayout) findViewById(R.id.cloud_position_change_touch_layout);
        mCloudMusicListMoveItemLayout = (LinearLayout) findViewById(R.id.cloud_position_change_item_layout);
        // The floating drag copy stays invisible until holdItem fills it.
        mCloudMusicListMoveItemLayout.setVisibility(View.INVISIBLE);

        mMusicListBottomButtonLayout = (LinearLayout) findViewById(R.id.bottom_button);
        // The bottom bar is hidden here and shown only by setEditModeUI(true); its buttons start
        // disabled until something is selected.
        mMusicListBottomButtonLayout.setVisibility(View.INVISIBLE);

        mCloudListView = (ViewGroup) findViewById(R.id.cloud_list_view);
        MusicStoreListViewMgr listViewMgr = new MusicStoreListViewMgr(this, R.id.cloud_list_view);
        listViewMgr.setListViewListener(mScrollListener, mOnItemClickListener);
        listViewMgr.setListViewLongClickListener(mOnItemLongClickListener);
        // The list manager is handed to the base class, and later lookups such as
        // getListViewMgr(VIEW_INDEX_CLOUD_PHONE) and getCurrListAdapter go through that registry.
        addListViewMgr(listViewMgr);

        mCloseBtn = (ImageButton) findViewById(R.id.close);
        mCloseBtn.setOnClickListener(mClickListener);

        mPlayerBtn = (ImageButton) findViewById(R.id.player);
        mPlayerBtn.setOnClickListener(mClickListener);

        mEditModeBtn = (ImageView) findViewById(R.id.EditMode);
        mEditModeBtn.setOnClickListener(mClickListener);

        mCheckAllBtn = (ImageView) findViewById(R.id.CheckAll);
        mCheckAllBtn.setOnClickListener(mClickListener);
        mCheckAllBtn.setVisibility(View.GONE);

        mBottomLeftBtn = (Button) findViewById(R.id.bottom_button_left);
        mBottomLeftBtn.setOnClickListener(mClickListener);
        mBottomLeftBtn.setEnabled(false);

        mBottomRightBtn = (Button) findViewById(R.id.bottom_button_right);
        mBottomRightBtn.setOnClickListener(mClickListener);
        mBottomRightBtn.setEnabled(false);

        TextView musicNoticeText = (TextView) findViewById(R.id.no_music_notice);

        // Registration must come after mPlayerBtn is found, because registerMusicPlayerReceiver
        // sets that button's visibility from whether the player service is running.
        registerMusicPlayerReceiver();

        // 리스트 버튼 폰트 수정
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(this, mTitleText, mBottomLeftBtn,
                mBottomRightBtn, musicNoticeText);

        // Applies the non-edit layout: check-all hidden, edit button shown, title set and bottom
        // bar gone.
        setEditModeUI(false);
    }

    // handler를 통해 딜레이 후 Fast Scroll Bar를 숨김
    @Override
    public boolean handleMessage(Message msg) {
        // Only HANDLER_TYPE_FAST_SCROLL_DISABLE is handled; returning true marks every message as
        // consumed.
        switch (msg.what) {
            case HANDLER_TYPE_FAST_SCROLL_DISABLE:
                // mScrollListener posts this message 2000 after each idle transition and cancels
                // it on every state change, so the bar only hides if no scroll began during the
                // delay.
                if (mCurrentState == OnScrollListener.SCROLL_STATE_IDLE
                        && getCurrListViewMgr() != null) {
                    getCurrListViewMgr().setFastScrollEnabledListView(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onItemSelectChanged(SelectedArrayAdapter<?> adapter, int idx, boolean select) {
        MusicStoreListAdapter listAdap = getCurrListAdapter();

        if (listAdap == null || isFinishing()) {
            return;
        }

        if (0 < listAdap.getSelectedCount()) {

            // The add-to-album button is enabled only when no selected entry is a device (storage)
            // file; one storage entry among the selection is enough to disable it.
            boolean noStorageItem = true;
            ArrayList<MusicPlaybackDataSet> dataset = listAdap.getSelectedItems();
            int selectedCount = listAdap.getSelectedCount();
            for (int i = 0; selectedCount > i; i++) {
                MusicPlaybackDataSet obj = dataset.get(i);
                if (obj.isStorageType()) {
                    noStorageItem = false;
                }
            }

            // 기기의 음악은 앨범에 추가 불가능
            if (noStorageItem) {
                // For example, with two cloud entries selected the left button is enabled; after
                // adding one storage entry it is disabled, while the delete button stays enabled
                // for any non-empty selection.
                mBottomLeftBtn.setEnabled(true);
            } else {
                mBottomLeftBtn.setEnabled(false);
            }
            mBottomRightBtn.setEnabled(true);
        } else {
            mBottomLeftBtn.setEnabled(false);
            mBottomRightBtn.setEnabled(false);
        }
        // The check-all icon shows "select all" while any row is unselected and "cancel all" once
        // every row is selected; for example 3 of 5 selected shows select-all.
        if (listAdap.getSelectedCount() < listAdap.getDataCount()) {
            mCheckAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
        } else {
            mCheckAllBtn.setImageResource(R.drawable.btn_wholecancel_select);
        }
    }

    @Override
    public void onPositionChangeMode(boolean mode) {
        UBLog.d("ksh", "onPositionChangeMode");
    }

    @Override
    public void onSelectModeChanged(boolean editMode) {
        UBLog.d("ksh", "onSelectModeChanged");
        if (getCurrListAdapter() == null || isFinishing()) {
            return;
        }

        // Both branches pass the same value as editMode, so the UI simply follows the adapter's
        // new mode.
        if (editMode == false) {
            setEditModeUI(editMode);
        } else {
            setEditModeUI(true);
        }
    }

    private void setViewStatus(int viewIndex) {
        // Repeating the current index is a no-op, which is why mCurrViewIndex starts at
        // VIEW_INDEX_NONE.
        if (mCurrViewIndex == viewIndex) {
            return;
        }

        // Slides the list from below its own height up to 0, and collapses the drag overlay to
        // zero height so it covers nothing until holdItem sizes it to the list.
        if (VIEW_INDEX_CLOUD_PHONE == viewIndex) {
            StoreUtils.slideVertical(mCloudListView, mCloudListView.getHeight(), 0);
            mCloudMusicListMoveLayout.getLayoutParams().height = 0;
        }

        mCurrViewIndex = viewIndex;
        setCurrListView(mCurrViewIndex, false);

        loadAlbumArt(mCurrViewIndex);

        // An empty or missing adapter forces non-edit UI, since there is nothing to select, and
        // the empty-playlist toast is shown for the cloud/phone list.
        MusicStoreListAdapter adapter = getCurrListAdapter();
        if (adapter == null || 1 > adapter.getDataCount()) {
            setEditModeUI(false);
            if (mCurrViewIndex == VIEW_INDEX_CLOUD_PHONE) {
                Handler handler = new Handler();
                Runnable popRunnable = new Runnable() {

                    @Override
                    public void run() {
                    }
                };

                Isaac.makeToast(this, R.string.empty_playlist, Toast.LENGTH_SHORT).show();
                handler.postDelayed(popRunnable, 1000);
            }
        }
    }

    private int makePlayList() {
        int size = 0;
        size = makePlayList(VIEW_INDEX_CLOUD_PHONE);
        return size;
    }

    /**
     * This rebuilds one list from the database: it releases the old manager state, queries the
     * playlist with a type filter, attaches the rows and wires this activity into the new adapter.
     * It returns the row count, or 0 when no adapter exists.
     */
    private int makePlayList(int viewIndex) {
        releaseListViewMgr(viewIndex);
        ArrayList<MusicPlaybackDataSet> playList;

        String[] filter = null;
        // The cloud/phone list shows only MYMEDIA and STORAGE entries; any other index queries
        // with a null filter.
        if (viewIndex == VIEW_INDEX_CLOUD_PHONE) {
            filter = new String[]{"MYMEDIA", "STORAGE"};

        }
        playList = MusicAlbumDbApi.getPlayList(this, filter);

        // attach replaces the manager's data with the fresh query result, so listeners must be
        // wired again below on the adapter it returns.
        MusicStoreListViewMgr listViewMgr = getListViewMgr(viewIndex);
        listViewMgr.attach(playList, 9);
        MusicStoreListAdapter listAdapter = listViewMgr.getAdapter();
        int count = 0;

        // This activity receives sub-item clicks, selection-mode changes, item-selection changes
        // and position-change mode, and the drag touch listener is attached to each row.
        if (listAdapter != null) {
            listAdapter.setReceiveMusicPlayerMessage(true, this);
            listAdapter.setMoveItemTouchListener(mMoveItemTouchListener, true);
            listAdapter.setOnSubItemClickListener(this);
            listAdapter.setOnSelectModeChangedListener(this);
            listAdapter.setOnItemSelectedListener(this);
            listAdapter.setPositionChangeModeListener(this);

            count += listAdapter.getDataCount();
        }

        return count;
    }

    /**
     * This waits 3000 after the call, then assigns every row its thumbnail path and cache id and
     * loads the thumbnails of the visible rows. Each call posts its own runnable, so calls made
     * close together each repeat the full pass.
     */
    private void loadAlbumArt(int viewIndex) {
        Handler handler = new Handler();
        Runnable popRunnable = new Runnable() {

            @Override
            public void run() {
                // The delay can outlive the screen, so a finishing activity skips the work.
                if (isFinishing()) {
                    return;
                }

                MusicStoreListViewMgr listViewMgr = getListViewMgr(viewIndex);
                MusicStoreListAdapter listAdapter = listViewMgr.getAdapter();

                if (listAdapter != null) {
                    ArrayList<MusicPlaybackDataSet> datalist = listAdapter.getItems();
                    MusicPlaybackDataSet obj;

                    int dataCount = listAdapter.getDataCount();
                    // Paths are set for all rows and not only the visible ones, so rows scrolled
                    // into view later already have a path when mScrollListener loads them.
                    for (int i = 0; i < dataCount; i++) {
                        obj = datalist.get(i);
                        if (obj != null) {
                            listAdapter.setThumbnailPath(i, obj.getListThumbPath(), null, -1L,
                                    obj.getThumbCacheId());
                        }
                    }
                    loadVisibleThumbnail(listViewMgr);
                }
            }
        };

        handler.postDelayed(popRunnable, 3000);
    }

    /**
     * This handles actions from a row's popup menu; groupItemPos is the adapter position passed to
     * quickActionMenu.show in onListSubItemClick.
     */
    private UBQuickListMenu.OnActionItemClickListener mQuickListMenuClickListener = new UBQuickListMenu.OnActionItemClickListener() {
        @Override
        public void onItemClick(UBQuickListMenu quickPopWnd, int group, int groupItemPos,
                                int actionId) {

            MusicStoreListAdapter listAdapter = getCurrListAdapter();
            if (listAdapter == null) {
                return;
            }

            // The item is read before the delete guard and login checks because upload, download
            // and file info all act on this one entry.
            MusicPlaybackDataSet obj = (MusicPlaybackDataSet) listAdapter.getItem(groupItemPos);
            final MusicPlayListActivity activityContext = MusicPlayListActivity.this;

            // While a delete is still running, every menu action is refused, so the adapter is not
            // edited under the pending async delete.
            if (mIsDeletingMusic) {
                Isaac.makeToast(activityContext, R.string.deleting_music_try_after,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            switch (actionId) {
                case UBQuickListMenu.ID_MYALBUM: {
                    if (!UBoxMemberInfoDbApi.didLogin(activityContext)) {
                        requestLogin(true);
                        break;
                    }

                    // The row is selected without a notify so addToMyAlbum, which works on the
                    // adapter's selection, targets it; the dialog's dismiss listener deselects it
                    // again.
                    listAdapter.select(groupItemPos, false);

                    if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_PHONE) {
                        addToDialog(activityContext, listAdapter, groupItemPos);
                    } else {
                        listAdapter.deselect(groupItemPos, false);
                    }
                }
                break;

                // deleteItem deletes whatever is selected, so the row is selected first; it is
                // deselected right after the asynchronous delete is started.
                case UBQuickListMenu.ID_DELETE: {
                    listAdapter.select(groupItemPos, false);
                    deleteItem(listAdapter);

                    listAdapter.deselect(groupItemPos, false);
                }
                break;

                // Request code 3 is carried through login so onLoginCompleted can resume the
                // upload with the same entry.
                case UBQuickListMenu.ID_UPLOAD: {
                    if (!UBoxMemberInfoDbApi.didLogin(activityContext)) {
                        requestLogin(true, 3, obj);
                        break;
                    }

                    uploadToCloud(obj);
                }
                break;

                case UBQuickListMenu.ID_DOWNLOAD: {
                    // Request code 2 resumes the download after login, and only MyMedia entries
                    // are downloaded, both here and after login.
                    if (!UBoxMemberInfoDbApi.didLogin(activityContext)) {
                        requestLogin(true, 2, obj);
                        break;
                    }

                    if (obj.isMyMediaType()) {
                        downloadFromCloud(obj);
                    }
                }
                break;

                case UBQuickListMenu.ID_FILEINFO: {
                    if (!UBoxMemberInfoDbApi.didLogin(activityContext)) {
                        requestLogin(true);
                        break;
                    }

                    // Storage entries are shown from local fields; others need a meta-info request
                    // whose answer arrives in mFinleInfoResponse, and the loading progress shown
                    // here is hidden there.
                    if (obj.isStorageType()) {
                        FileInfoStorage(obj);
                    } else {
                        try {
                            // The entry id is parsed as a long; a non-numeric id throws
                            // NumberFormatException, which is caught below so no request or
                            // progress is started.
                            UBMsContents.getInstance(MusicPlayListActivity.this).getFileMngMetainfo(1, mFinleInfoResponse, Long.parseLong(obj.getId()), 2, "C", 0);
                            showLoadingProgress();
                        } catch (NumberFormatException e) {
                            Toast.makeText(MusicPlayListActivity.this, "파일 ID 가 유효하지 않습니다.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onListSubItemClick(MusicStoreListAdapter adp, View v, Object item, int idx,
                                   int subItemType) {
        // A tap that UBPreventDoubleClick reports as a double click is dropped before any other
        // check runs.
        if (mUBPreventDoubleClick.isDoubleClick()) {
            return;
        }

        if (isFinishing() || item == null || adp == null) {
            return;
        }

        // The popup actions talk to the server, so without a network the menu is not opened at
        // all.
        if (!UBUtils.isNetworkEnable(this)) {
            Isaac.makeToast(this, R.string.bad_network_retry_later, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (mIsDeletingMusic) {
            Isaac.makeToast(this, R.string.deleting_music_try_after, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        UBQuickListMenu quickActionMenu;
        MusicPlaybackDataSet dataSet;

        try {
            dataSet = (MusicPlaybackDataSet) item;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (dataSet == null) {
            return;
        }

        // The button shows its pressed image while the popup is open; the dismiss listener
        // restores the normal icon.
        final ImageView button = (ImageView) v;
        button.setImageResource(R.drawable.btn_list_menu_pre);
        switch (subItemType) {
            // Only sub-item type 14 opens a menu; other types do nothing beyond the pressed image
            // set above.
            case 14:
                if (dataSet.isStorageType()) {
                    quickActionMenu = new UBQuickListMenu(this, UBQuickListMenu.TYPE_PHONE_MUSIC_LIST);

                    // Device files use the phone menu with its button at index 1 disabled; cloud
                    // entries get the cloud menu with no button disabled here.
                    quickActionMenu.setEnableButton(1, false);
                } else {
                    quickActionMenu = new UBQuickListMenu(this, UBQuickListMenu.TYPE_CLOUD_MUSIC_LIST);
                }

                quickActionMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        button.setImageResource(R.drawable.ub_btn_list_menu_icon);
                    }
                });
                quickActionMenu.setOnActionItemClickListener(mQuickListMenuClickListener);
                quickActionMenu.show(v, idx, false, false);
                break;
        }
    }

    /**
     * This builds a table dialog for a device file from the entry's own fields (path, size, date,
     * artist, album, play time), with no network call; any button just dismisses it.
     */
    private void FileInfoStorage(MusicPlaybackDataSet targetObj) {
        UBCommonDialogTableType fileInfoDialog = new UBCommonDialogTableType(this,
                getString(R.string.dialog_title_file_info), targetObj.getFileName(),
                R.drawable.icon_file_music);

        fileInfoDialog.addRow(getString(R.string.common_file_info_path), targetObj.getDataSource());
        fileInfoDialog.addRow(getString(R.string.common_file_info_size),
                UBUtils.byteToQuotaString(targetObj.getFileSize()));
        fileInfoDialog.addRow(getString(R.string.common_file_info_reg_date), targetObj.getDate());

        fileInfoDialog.addRow(getString(R.string.common_file_info_artist), targetObj.getArtistName());
        fileInfoDialog.addRow(getString(R.string.common_file_info_album), targetObj.getAlbumName());

        fileInfoDialog.addRow(getString(R.string.common_file_info_duration),
                targetObj.getPlayTime());

        fileInfoDialog.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int buttonId) {
                dialog.dismiss();
            }
        });
        fileInfoDialog.show();
    }

    /**
     * This builds the same table dialog from server meta-info; size goes through
     * byteToQuotaString, the registration date is formatted and the play time is converted by
     * getSecToHMS.
     */
    private void FileInfoCloud(UBMsFileMngFileMetaInfoSet targetObj) {
        UBCommonDialogTableType fileInfoDialog = new UBCommonDialogTableType(this,
                getString(R.string.dialog_title_file_info), targetObj.getName(),
                R.drawable.icon_file_music);

        fileInfoDialog.addRow(getString(R.string.common_file_info_path), targetObj.getFullPath());
        fileInfoDialog.addRow(getString(R.string.common_file_info_size),
                UBUtils.byteToQuotaString((targetObj.getSize())));
        fileInfoDialog.addRow(getString(R.string.common_file_info_reg_date),
                UBUtils.setFormattedDate(targetObj.getRegdate()));

        fileInfoDialog.addRow(getString(R.string.common_file_info_artist), targetObj.getArtist());
        fileInfoDialog.addRow(getString(R.string.common_file_info_album), targetObj.getAlbumTitle());

        fileInfoDialog.addRow(getString(R.string.common_file_info_duration),
                UBUtils.getSecToHMS(Long.toString(targetObj.getPlaytime())));

        fileInfoDialog.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int buttonId) {
                dialog.dismiss();
            }
        });
        fileInfoDialog.show();
    }

    @Override
    protected void onLoginCompleted(boolean success, int requestCode, Object data) {
        // Login can finish after the screen has closed, so the resumed action is skipped when
        // finishing.
        if (isFinishing()) {
            return;
        }

        MusicPlaybackDataSet obj = null;

        try {
            if (data != null) {
                obj = (MusicPlaybackDataSet) data;
            }
        } catch (Exception e) {

        }
        // The current login state from didLogin() is what gates the resumed action, not the
        // success argument.
        boolean loginSuccess = didLogin();
        switch (requestCode) {

            // Code 2 comes from the download menu action and code 3 from the upload action; all
            // other codes are handled by the base class.
            case 2:
                if (loginSuccess && obj != null) {
                    if (obj.isMyMediaType()) {
                        downloadFromCloud(obj);
                    }
                }
                break;
            case 3:
                if (loginSuccess && obj != null) {
                    uploadToCloud(obj);
                }
                break;
            default:
                super.onLoginCompleted(success, requestCode, data);
                break;
        }
    }

    /**
     * This receives the getFileMngMetainfo reply; other host APIs pass through super only.
     * Progress is hidden first so it never stays on screen after an error.
     */
    UBMNetworkContentsListener mFinleInfoResponse = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);
            // Only replies for the meta-info API are handled here, so this listener ignores any
            // other response that reaches it.
            if (UBMsHost.Apis.getFileMngMetainfo == networkResp.getHostApi()) {
                hideLoadingProgress();
                if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                    UBMsInfoDataSet info = (UBMsInfoDataSet) networkResp.getDataSet();
                    if (info != null) {
                        if (info.getCode() == UBMsHost.RES_SUCCESS) {
                            FileInfoCloud((UBMsFileMngFileMetaInfoSet) info.getInfo());
                        } else if (info.getCode() == UBMsHost.RES_ERROR_PARAM_VAILD) {
                            Toast.makeText(MusicPlayListActivity.this, R.string.error_fileinfo_retrieve, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MusicPlayListActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // On a transport error, the error enum's ordinal indexes the message table, so
                    // that table must stay in enum order.
                    String errStr = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                    Toast.makeText(MusicPlayListActivity.this, errStr, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * This deletes every selected row from the playlist asynchronously. It sets mIsDeletingMusic
     * until the callback runs, then rebuilds the list from the database and reports the result
     * with a toast.
     */
    private void deleteItem(MusicStoreListAdapter listAdapter) {
        int selectedCount = listAdapter.getSelectedCount();
        ArrayList<MusicPlaybackDataSet> datalist = listAdapter.getSelectedItems();
        final MusicPlayListActivity activityContext = this;

        // With no selection nothing is deleted, and only a please-select toast is shown.
        if (selectedCount <= 0) {
            Isaac.makeToast(this, R.string.please_select_music, Toast.LENGTH_SHORT).show();
        } else {
            // The view index is captured before the async call so the callback rebuilds the same
            // list even if the current index changes meanwhile.
            final int index = getCurrListViewIndex();
            mIsDeletingMusic = true;
            MusicAlbumDbApi.deleteMusicAsync(MusicPlayListActivity.this, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST,
                    datalist, this, new OnResultListener() {

                        @Override
                        public void onResult(long deletedItemCount) {

                            // The callback can arrive after the screen is closed; it returns early
                            // then, which also leaves mIsDeletingMusic set.
                            if (isFinishing()) {
                                return;
                            }

                            if (0 >= deletedItemCount) {
                                Isaac
                                        .makeToast(activityContext, R.string.delete_music_fail,
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }

                            // The list is rebuilt from the database instead of removing rows in
                            // place; for example, deleting 3 of 5 leaves a count of 2, shows the
                            // content and toasts "3" plus the success text.
                            if (makePlayList(index) <= 0) {
                                showConentLayer(false);
                                Handler handler = new Handler();
                                Runnable popRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                };

                                Isaac.makeToast(activityContext, R.string.empty_playlist,
                                        Toast.LENGTH_SHORT).show();
                                handler.postDelayed(popRunnable, 1000);
                            } else {
                                if (0 < deletedItemCount) {
                                    Isaac
                                            .makeToast(activityContext, deletedItemCount
                                                            + getString(R.string.delete_music_success_n_count),
                                                    Toast.LENGTH_SHORT)
                                            .show();
                                }
                                showConentLayer(true);
                            }
                            // The rebuilt adapter has no thumbnail paths yet, so album-art loading
                            // is scheduled again before the delete guard is cleared.
                            loadAlbumArt(index);
                            mIsDeletingMusic = false;
                        }
                    }, mCurrViewIndex);
            // Edit mode is left as soon as the delete is started, without waiting for the
            // callback.
            listAdapter.setEditMode(false, true);
        }
    }

    /**
     * This routes bottom-bar taps: left adds the selection to an album with type "MC" and leaves
     * edit mode, right deletes the selection; both are refused while a delete runs.
     */
    private void bottomBarBtnClick(int id) {
        if (mIsDeletingMusic) {
            Isaac.makeToast(this, R.string.deleting_music_try_after, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        MusicStoreListAdapter listAdapter = getCurrListAdapter();
        if (listAdapter == null) {
            return;
        }

        switch (id) {
            case R.id.bottom_button_left: {
                addToMyAlbum(listAdapter, "MC");
                listAdapter.setEditMode(false, false);
            }
            break;
            case R.id.bottom_button_right:
                deleteItem(listAdapter);
                break;
        }
    }

    /**
     * This is the shared click handler for the header and bottom-bar buttons, dispatched by view
     * id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            MusicStoreListAdapter listAdapter = getCurrListAdapter();

            switch (view.getId()) {

                case R.id.close:
                    onBackPressed();
                    break;

                case R.id.player:
                    if(MusicPlayerMgr.isServiceRunning(MusicPlayListActivity.this)){
                        Intent playerIntent = new Intent(MusicPlayListActivity.this, MusicPlayerActivity.class);
                        startActivity(playerIntent);
                    }
                    break;

                case R.id.EditMode:
                    if (listAdapter != null) {
                        listAdapter.setEditMode(true, true);

                        mBottomLeftBtn.setEnabled(false);
                        mBottomRightBtn.setEnabled(false);
                    }
                    break;

                case R.id.CheckAll:
                    if (listAdapter != null) {
                        // Check-all toggles on the same rule as the icon: if any row is unselected
                        // it selects all, otherwise it clears all.
                        if (listAdapter.getSelectedCount() < listAdapter.getDataCount()) {
                            listAdapter.selectAll(true);
                            mCheckAllBtn.setImageResource(R.drawable.btn_wholecancel_select);
                        } else {
                            listAdapter.deselectAll(true);
                            mCheckAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
                        }

                        // The button states are recomputed with the same storage-type rule as
                        // onItemSelectChanged, since the check-all call may not pass through that
                        // callback.
                        if (listAdapter.getSelectedCount() > 0) {
                            boolean noStorageItem = true;
                            ArrayList<MusicPlaybackDataSet> dataset = listAdapter
                                    .getSelectedItems();
                            int selectedCount = listAdapter.getSelectedCount();
                            for (int i = 0; selectedCount > i; i++) {
                                MusicPlaybackDataSet obj = dataset.get(i);
                                if (obj.isStorageType()) {
                                    noStorageItem = false;
                                }
                            }

                            // 기기의 음악은 앨범에 추가 불가능
                            if (noStorageItem) {
                                mBottomLeftBtn.setEnabled(true);
                            } else {
                                mBottomLeftBtn.setEnabled(false);
                            }
                            mBottomRightBtn.setEnabled(true);
                        } else {
                            mBottomLeftBtn.setEnabled(false);
                            mBottomRightBtn.setEnabled(false);
                        }
                    }
                    break;

                // Without login, the left button asks for login and stops; when logged in,
                // execution falls through into the right-button case so bottomBarBtnClick receives
                // the left id.
                case R.id.bottom_button_left:
                    if (!UBoxMemberInfoDbApi.didLogin(MusicPlayListActivity.this)) {
                        requestLogin(true);
                        break;
                    }
                case R.id.bottom_button_right:
                    bottomBarBtnClick(view.getId());
                    break;
            }
        }
    };

    /**
     * This keeps the list scrolled to the entry now playing: it finds the row with the same
     * database id and selects it, but only when the list has laid-out children and is not being
     * scrolled.
     */
    @Override
    public void onPlayingMusicChanged(MusicPlaybackDataSet obj) {
        int foundPos = -1;
        if (isFinishing()) {
            return;
        }
        if (obj == null) {
            return;
        }

        UBLog.d("ksh", String.format("obj.isMyMediaType() = %s", obj.isMyMediaType()));
        UBLog.d("ksh", String.format("obj.isStorageType() = %s", obj.isStorageType()));

        AbsListView listView = null;
        MusicStoreListAdapter adapter = null;
        int scrollState = -1;

        // Only MyMedia and storage entries map to the cloud/phone list; any other type leaves
        // adapter and list null and returns below.
        if (obj.isMyMediaType() || obj.isStorageType()) {
            listView = getListView(VIEW_INDEX_CLOUD_PHONE);
            adapter = getListAdapter(VIEW_INDEX_CLOUD_PHONE);
            scrollState = mCloudListScrollState;
        }

        if (adapter == null || obj == null || listView == null
                || 1 > listView.getChildCount()) {
            return;
        }
        // The list is not moved while the user is scrolling or flinging, so the playback change
        // does not fight the gesture.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }

        ArrayList<MusicPlaybackDataSet> dataList = adapter.getItems();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int count = dataList.size();

        MusicPlaybackDataSet dataset;
        // The match is by database id, so a duplicate of the same song with its own id is not
        // confused with the playing one.
        for (int i = 0; count > i; i++) {
            dataset = dataList.get(i);

            if (dataset != null) {
                if (dataset.getDbId() == obj.getDbId()) {
                    foundPos = i;
                    break;
                }
            }
        }

        // setSelection moves the list and changes which rows are visible, so album art is
        // scheduled again for the current list.
        if (foundPos >= 0 && foundPos < count) {
            listView.setSelection(foundPos);
            loadAlbumArt(getCurrListViewIndex());
        }
    }

    /**
     * This starts the playlist screen with a slide-left transition. When the caller is embedded in
     * a parent activity, that parent launches it so the transition applies to the parent's window.
     * A null caller does nothing.
     */
    public static void start(Activity parent, int nFocusListType) {
        if (parent == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(parent, MusicPlayListActivity.class);
        i.putExtra(MusicPlayListActivity.FOCUS_LIST_TYPE_KEY, nFocusListType);
        if (parent.getParent() != null) {
            parent = parent.getParent();
        }
        parent.startActivity(i);
        parent.overridePendingTransition(R.anim.slide_to_left_in, R.anim.slide_to_left_out);
    }

    /**
     * This overload always uses FOCUS_LIST_TYPE_CLOUD_PHONE as the focus type.
     */
    public static void start(Activity parent, MusicPlaybackDataSet obj) {

        if (parent == null) {
            return;
        }

        int nFocusListType = FOCUS_LIST_TYPE_INVALID;

        nFocusListType = FOCUS_LIST_TYPE_CLOUD_PHONE;

        MusicPlayListActivity.start(parent, nFocusListType);
    }

    /**
     * A long press outside edit mode enters edit mode and selects the pressed row, returning true
     * so the press is consumed. In edit mode, or for an out-of-range position, it returns false.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final boolean currLongClickSelectMode = LONG_CLICK_SELECT_MODE;
            if (!currLongClickSelectMode) {
                return false;
            }

            final MusicStoreListAdapter adap = getCurrListAdapter();

            if (adap == null) {
                return false;
            }

            // The position is bounded by the data count so rows beyond the data, such as any
            // footer the list may have, are ignored.
            if (position >= 0 && position < adap.getDataCount()) {
                if (!adap.isEditMode()) {
                    adap.setEditMode(true, true);
                    adap.selectToggle(position, true);
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * This handles a row tap: in edit mode it toggles selection and updates the check-all icon;
     * otherwise it starts playback of the playlist from the tapped entry after any adult-content
     * checks.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MusicStoreListAdapter adap = getCurrListAdapter();

            if (adap == null) {
                return;
            }

            if (position >= 0 && position < adap.getDataCount()) {
                // Edit mode only changes selection; the bottom-button states are updated by the
                // adapter's onItemSelectChanged callback, not here.
                if (adap.isEditMode()) {
                    adap.selectToggle(position, true);
                    if (adap.getSelectedCount() < adap.getDataCount()) {
                        mCheckAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
                    }
                    else {
                        mCheckAllBtn.setImageResource(R.drawable.btn_wholecancel_select);
                    }
                } else {
                    MusicPlaybackDataSet obj = (MusicPlaybackDataSet) adap.getItem(position);

                    if (obj == null) {
                        return;
                    }

                    // Adult entries first require login (request code 4 with the adult-service
                    // message) and then adult verification; either missing step stops playback and
                    // starts that flow.
                    if (obj.isAdultMusic()) {
                        boolean existUserInfo = didLogin();
                        boolean isAdultUser = false;

                        if (existUserInfo) {
                            isAdultUser = isAdultUser();
                        }

                        if (!existUserInfo) {
                            requestLoginDialog(R.string.necessary_login_for_adult_service,
                                    4);
                            return;
                        }

                        if (!isAdultUser) {
                            requestAdultAuth();
                            return;
                        }
                    }

                    // The flag is set before playAlbum, which is given the playlist album type and
                    // the entry's database id as the start point.
                    MusicPlayerActivity.isOnTop = true;
                    MusicPlayerMgr.playAlbum(MusicPlayListActivity.this, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, obj.getDbId(), false, true);
                }
            }
        }
    };

    /**
     * This tracks scroll state for fast-scroll hiding and the playing-row follow. When the list
     * settles, it frees thumbnails outside the visible range and loads the visible ones.
     */
    protected OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // 화면 스크롤 handler 용도
            if (listView == null) {
                return;
            }
            MusicStoreListViewMgr listViewMgr = find(listView);
            if (listViewMgr == null) {
                return;
            }
            mCurrentState = scrollState;
            // Any pending hide is cancelled on every state change, so only the last idle
            // transition's 2000 delay can hide the bar.
            mHandler.removeMessages(HANDLER_TYPE_FAST_SCROLL_DISABLE);
            if (mCurrentState == OnScrollListener.SCROLL_STATE_IDLE) {
                mHandler.sendEmptyMessageDelayed(HANDLER_TYPE_FAST_SCROLL_DISABLE, 2000);
            } else {
                listViewMgr.setFastScrollEnabledListView(true);
            }
            // The cloud scroll state is recorded only while the cloud/phone list is current, which
            // is what onPlayingMusicChanged reads.
            if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_PHONE) {
                mCloudListScrollState = scrollState;
            }

            // Thumbnails are refreshed only at idle, using the first and last visible positions;
            // for example, rows 10 to 17 visible means those are loaded and others outside the
            // range are released.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (listView.getCount() <= 0) {
                    return;
                }

                int firstVisibleItemPos = listView.getFirstVisiblePosition();
                int lastVisibleItemPos = listView.getLastVisiblePosition();

                releaseThumbnail(listViewMgr, firstVisibleItemPos, lastVisibleItemPos);
                loadThumbnail(listViewMgr, firstVisibleItemPos, lastVisibleItemPos);
            }
        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem,
                             int visibleItemCount,
                             int totalItemCount) {
        }
    });

    /**
     * This is attached to each row's drag handle; the view tag must be the row's Integer position,
     * and a handle without a tag is ignored.
     */
    private View.OnTouchListener mMoveItemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            Object tagObj = view.getTag();
            if (null == tagObj) {
                return false;
            }

            // Only ACTION_DOWN starts a drag, and only when none is running; returning false lets
            // the event keep its normal delivery.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (!mMoveItemMode) {
                        int pos = (Integer) tagObj;
                        holdItem(getCurrListViewMgr(), pos);
                    }
                }
                break;
            }
            return false;
        }
    };

    /**
     * This starts a drag. It builds a floating copy of the row in the overlay, places it over the
     * original row, records the row's position, number and height, and installs
     * mListViewTouchListener so the list's later touches drive moveItem and releaseItem.
     */
    private void holdItem(MusicStoreListViewMgr listViewMgr, int pos) {
        if (listViewMgr == null) {
            return;
        }

        MusicStoreListAdapter adapter = listViewMgr.getAdapter();
        ListView listView = listViewMgr.getListView();

        if (adapter == null || pos < 0 || pos >= adapter.getDataCount()) {
            return;
        }

        // The overlay is stretched to the list's height so the floating row can be positioned
        // anywhere over the list using only its top padding.
        if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_PHONE) {
            mCloudMusicListMoveLayout.getLayoutParams().height = mCloudListView.getHeight();
            mMusicListMoveLayout = mCloudMusicListMoveLayout;
            mMusicListMoveItemLayout = mCloudMusicListMoveItemLayout;
        }

        // A fresh row view is inflated for the overlay rather than reusing the list's child, so
        // the list keeps its own row.
        View view = adapter.getView(pos, null, null);
        if (null == view) {
            return;
        }
        mMusicListMoveItemLayout.removeAllViews();
        mMusicListMoveItemLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        mMusicListMoveItemLayout.setVisibility(View.VISIBLE);

        mMoveItemPos = pos;

        // A list child index is the adapter position minus the first visible position; for
        // example, position 12 with first visible 10 is child 2.
        View orgView = listView.getChildAt(mMoveItemPos - listView.getFirstVisiblePosition());
        if (orgView == null) {
            return;
        }

        MusicPlaybackDataSet item = (MusicPlaybackDataSet) adapter.getItem(pos);
        if (item == null) {
            return;
        }

        // This number is compared with mMoveDestNumber in releaseItem to decide whether the new
        // order must be saved.
        mMoveSrcNumber = item.getNumber();

        mMoveItemMode = true;

        // The scroller auto-scrolls the list when the drag reaches an edge, and its callback
        // replays the last touch through moveItem.
        mMusicListMoveScroller = new ListScroller(listView);
        mMusicListMoveScroller.setOnScrollChangedListener(mMusicListMoveScrollListener);

        int y = orgView.getTop();
        mMoveItemHeight = orgView.getHeight();
        // Subtracting the item layout's top padding makes the floating row's content line up with
        // the original row's top.
        mMusicListMoveLayout.setPadding(0, y - mMusicListMoveItemLayout.getPaddingTop(), 0, 0);

        UBLog.e("",
                "y : " + y + ", mMoveItemHeight : " + mMoveItemHeight + ", paddingTop : " + mMusicListMoveItemLayout.getPaddingTop());

        // The dragged position is passed to setEmptyView before the refresh; releaseItem passes -1
        // to clear it.
        adapter.setEmptyView(pos);
        listView.setOnTouchListener(mListViewTouchListener);

        adapter.notifyDataSetChanged();
    }

    /**
     * This follows the finger during a drag. It finds the visible row under the touch, moves the
     * dragged entry to that position in the adapter, renumbers entries in memory and repositions
     * the floating row, auto-scrolling at the list edges.
     */
    private void moveItem(MusicStoreListViewMgr listViewMgr, int y) {
        if (listViewMgr == null) {
            return;
        }

        MusicStoreListAdapter adapter = listViewMgr.getAdapter();

        if (adapter == null) {
            return;
        }

        ListView listView = listViewMgr.getListView();

        mMoveItemLastTouchY = y;
        // The floating row's top is the finger Y minus half the overlay height, so the row stays
        // centred on the finger.
        y -= mMusicListMoveItemLayout.getHeight() / 2;

        int paddingBottom = mMusicListMoveItemLayout.getPaddingBottom();
        int paddingTop = mMusicListMoveItemLayout.getPaddingTop();

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;

        UBLog.e("", "height : " + mMusicListMoveItemLayout.getHeight() + ", bottomPadding : " + paddingBottom + ", paddingTop : " + paddingTop);

        // 터치 위치에 있는 항목을 찾음
        View childView;
        int targetPos = -1;
        // The hit test uses strict bounds, so a touch exactly on a row border matches no row and
        // the move is skipped for that event.
        for (int i = 0; i < visibleItemCount; ++i) {

            childView = listView.getChildAt(i);
            if (childView != null) {
                if ((mMoveItemLastTouchY > childView.getTop()) && (mMoveItemLastTouchY < childView.getBottom())) {
                    targetPos = firstVisiblePosition + i;
                    break;
                }
            }
        }

        // No row under the finger, or a row past the data, means no reorder; the floating-row
        // positioning below is skipped too.
        if (targetPos < 0 || targetPos >= adapter.getDataCount()) {
            return;
        }

        // The entry is removed and reinserted at the target with its selection and thumbnail kept;
        // notifications are switched off so only the single notify below redraws the list.
        if (mMoveItemPos != targetPos) {
            adapter.setNotifyOnChange(false);

            MusicPlaybackDataSet srcItem = (MusicPlaybackDataSet) adapter.getItem(mMoveItemPos);
            MusicPlaybackDataSet destItem = (MusicPlaybackDataSet) adapter.getItem(targetPos);

            mMoveDestNumber = destItem.getNumber();

            ThumbnailArrayAdapter.Thumbnail thumbnail = adapter.getThumbnailObj(mMoveItemPos);
            boolean selected = adapter.isSelected(mMoveItemPos);

            adapter.remove(false, srcItem);

            // After the removal the list is one shorter, so a target equal to the new count goes
            // through add (append) instead of insert.
            if (targetPos >= adapter.getDataCount()) {
                adapter.add(srcItem, selected, thumbnail);
            } else {
                adapter.insert(srcItem, targetPos, selected, thumbnail);
            }

            long srcNumber = srcItem.getNumber();
            long targetNumber = destItem.getNumber();

            // Numbers are shifted in every registered list, not only the one being dragged, so all
            // of them keep the same order values in memory.
            for (int i = 0; i < getListViewMgrCount(); ++i) {
                MusicStoreListAdapter listAdapter = getListAdapter(i);
                if (listAdapter != null) {
                    updateNumber(listAdapter.getItems(), srcNumber, targetNumber);
                }
            }

            // The dragged entry now sits at the target, so the next move event compares against
            // this new position.
            mMoveItemPos = targetPos;

            adapter.setEmptyView(mMoveItemPos);
            adapter.notifyDataSetChanged();
        }

        // Near the bottom, the floating row is clamped inside the list and the list scrolls down
        // by 40 per step; above the list's top it scrolls up; otherwise auto-scrolling stops.
        if ((y + mMoveItemHeight + paddingBottom + paddingTop) > listView.getHeight()) {
            y = listView.getHeight() - mMoveItemHeight - paddingBottom - paddingTop;
            mMusicListMoveScroller.startScrollBottom(40);
        } else if (y < listView.getTop()) {
            mMusicListMoveScroller.startScrollTop(40);
        } else {
            mMusicListMoveScroller.stop();
        }

        // Top padding is what places the floating row inside the full-height overlay.
        mMusicListMoveLayout.setPadding(0, y, 0, 0);
        mMusicListMoveLayout.invalidate();
    }

    /**
     * This shifts playlist numbers in memory as if the entry numbered srcNumber moved to
     * targetNumber. Each test uses the number read before any change, so the moved entry is never
     * shifted twice. Equal numbers or an empty list change nothing.
     */
    private void updateNumber(ArrayList<MusicPlaybackDataSet> dataList, long srcNumber, long targetNumber) {
        if (dataList == null || dataList.isEmpty() || srcNumber == targetNumber) {
            return;
        }

        // Moving up, for example from 5 to 2: the entry 5 becomes 2, and entries 2, 3 and 4 each
        // move down the list to 3, 4 and 5.
        if (srcNumber > targetNumber) {
            for (MusicPlaybackDataSet item : dataList) {
                long number = item.getNumber();

                if (number == srcNumber) {
                    item.setNumber(targetNumber);
                }

                if (number < srcNumber && number >= targetNumber) {
                    item.setNumber(number + 1);
                }
            }

        } else {
            // Moving down, for example from 2 to 5: the entry 2 becomes 5, and entries 3, 4 and 5
            // each move up the list to 2, 3 and 4.
            for (MusicPlaybackDataSet item : dataList) {
                long number = item.getNumber();

                if (number == srcNumber) {
                    item.setNumber(targetNumber);
                }

                if (number > srcNumber && number <= targetNumber) {
                    item.setNumber(number - 1);
                }
            }
        }
    }

    /**
     * This ends a drag. It clears the placeholder, hides the overlay, restores normal list touches
     * and stops auto-scrolling. If the entry's number changed, it saves the new order for every
     * registered list and then resets the drag state.
     */
    private void releaseItem(MusicStoreListViewMgr listViewMgr) {
        if (listViewMgr == null) {
            return;
        }

        MusicStoreListAdapter adapter = listViewMgr.getAdapter();
        ListView listView = listViewMgr.getListView();

        if (adapter != null) {
            adapter.setEmptyView(-1);
        }

        mMusicListMoveItemLayout.removeAllViews();
        mMusicListMoveItemLayout.setVisibility(View.INVISIBLE);

        // Removing this listener hands touches back to the list, so later gestures scroll and
        // click normally again.
        listView.setOnTouchListener(null);

        mMusicListMoveScroller.stop();
        mMusicListMoveScroller = null;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The database is updated once, with the original and final numbers; a drag that ends on
        // its starting row leaves both equal and skips the write.
        if (-1 != mMoveDestNumber && -1 != mMoveSrcNumber && mMoveDestNumber != mMoveSrcNumber) {
            for (int i = 0; i < getListViewMgrCount(); ++i) {
                MusicStoreListAdapter listAdapter = getListAdapter(i);
                if (listAdapter != null) {
                    MusicAlbumDbApi.updateMusicNumber(this, mMoveSrcNumber, mMoveDestNumber, listAdapter.getItems());
                }
            }
        }

        // Both numbers are reset to -1 so a later drag without any move cannot persist stale
        // values.
        mMoveSrcNumber = -1;
        mMoveDestNumber = -1;
        mMoveItemMode = false;
    }

    /**
     * This is installed on the list only during a drag. Move events reposition the dragged row,
     * and an up, cancel or outside event finishes the drag. It returns true, so the list itself
     * does not scroll or click during the drag.
     */
    private View.OnTouchListener mListViewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int y = (int) event.getY();
                    moveItem(getCurrListViewMgr(), y);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    releaseItem(getCurrListViewMgr());
                    // Feeding a fling and then an idle state into the scroll listener reloads the
                    // visible thumbnails and schedules fast-scroll hiding, just as a real scroll
                    // ending would.
                    mScrollListener.onScrollStateChanged(getCurrListView(), OnScrollListener.SCROLL_STATE_FLING);
                    mScrollListener.onScrollStateChanged(getCurrListView(), OnScrollListener.SCROLL_STATE_IDLE);
                }
                break;
            }
            return true;
        }
    };

    /**
     * The scroller calls this after each auto-scroll step; replaying the last touch Y lets the
     * dragged row pass new rows while the finger is still.
     */
    private ListScroller.OnScrollChangedListener mMusicListMoveScrollListener = new ListScroller.OnScrollChangedListener() {

        @Override
        public void onScrollChanged(ListScroller listScroller, ListView listView) {
            if (listScroller == null || listView == null) {
                return;
            }
            moveItem(getCurrListViewMgr(), mMoveItemLastTouchY);
        }
    };

    /**
     * This reacts to player-state broadcasts, but only those whose PLAYER_SVC_NAME_KEY extra names
     * MusicPlayerService. It updates the adapter's playing flag and the player button.
     */
    private BroadcastReceiver mMusicPlayerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context cont, Intent indent) {
            String action = indent.getAction();

            if (action == null) {
                return;
            }
            String targetSvName = indent.getStringExtra("PLAYER_SVC_NAME_KEY");

            // An empty or different service name ends handling, so other players' broadcasts do
            // not change this screen.
            if (TextUtils.isEmpty(targetSvName)) {
                return;
            } else if (!targetSvName.equals(MusicPlayerService.class.getName())) {
                return;
            }

            // When the service stops, the player button is hidden, and this is the only action
            // that hides it.
            if (action.equals("MusicPlayer.MusicPlayerState.ACTION_SERVICE_DESTROYED")) {
                mPlayerBtn.setVisibility(View.GONE);
            } else {
                MusicStoreListAdapter adapter = getCurrListAdapter();
                if (adapter != null) {
                    if (action.equals("MusicPlayer.MusicPlayerState.ACTION_PLAY")) {
                        adapter.setMusicPlayingState(true);
                        adapter.notifyDataSetChanged();
                    } else if (action.equals("MusicPlayer.MusicPlayerState.ACTION_PAUSE")) {
                        adapter.setMusicPlayingState(false);
                        adapter.notifyDataSetChanged();
                    } else if (action.equals("MusicPlayer.MusicPlayerState.ACTION_PROGRESS")) {
                        // Progress broadcasts switch the flag to playing only when it is off, so
                        // repeated progress updates do not refresh the list each time.
                        if (adapter.getMusicPlayingState() == false) {
                            adapter.setMusicPlayingState(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // Any service broadcast other than destroyed shows the player button, even when
                // the adapter is missing.
                mPlayerBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * This deletes the MUSICBOX entries from the playlist table, then calls the listener with 0 at
     * once, without looking at the delete's result.
     */
    public void deleteStorePhonePlayList(OnMusicPlayerCommonListener l) {
        MusicAlbumDbApi.deleteMusicByType(this, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST,
                new String[]{"MUSICBOX"}, mCurrViewIndex);
        l.onCompleteRequest(0);
    }

    /**
     * Showing or hiding always resets the icon to select-all, so a new edit session starts with
     * that state.
     */
    private void setCheckAllBtn(boolean isShow) {
        mCheckAllBtn.setImageResource(R.drawable.btn_wholecheck_select);
        if (isShow) {
            mCheckAllBtn.setVisibility(View.VISIBLE);
        } else {
            mCheckAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * This switches the header and bottom bar between the edit layout and the normal layout; the
     * titles are fixed Korean strings rather than resources.
     */
    private void setEditModeUI(boolean bEditMode) {
        if (bEditMode) {
            setCheckAllBtn(true);
            mEditModeBtn.setVisibility(View.GONE);
            mTitleText.setText("재생목록 편집");
            mMusicListBottomButtonLayout.setVisibility(View.VISIBLE);
        } else {
            setCheckAllBtn(false);
            mEditModeBtn.setVisibility(View.VISIBLE);
            mTitleText.setText("현재 재생 목록");
            mMusicListBottomButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the content and empty layouts is visible; the other is INVISIBLE, so it keeps
     * its layout space.
     */
    private void showConentLayer(boolean isShow) {
        if (isShow) {
            mContentLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.INVISIBLE);
        } else {
            mContentLayout.setVisibility(View.INVISIBLE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    // Register the music player receiver
    public void registerMusicPlayerReceiver() {
        // The flag stops a second registration when this is called again.
        if (mIsRegistedReceiver == false) {
            registerReceiver(mMusicPlayerReceiver, MusicPlayerState.getActionAll());
            mIsRegistedReceiver = true;
        }
        // The player button follows whether the service is running when registering; later changes
        // arrive through the receiver.
        if (MusicPlayerMgr.isServiceRunning(this) == true) {

            mPlayerBtn.setVisibility(View.VISIBLE);

        } else {

            mPlayerBtn.setVisibility(View.GONE);

        }
    }

    // Unregister the music player receiver
    public void unregisterMusicPlayerReceiver() {

        // Unregistering only when registered avoids the IllegalArgumentException that
        // unregisterReceiver throws for an unknown receiver.
        if (true == mIsRegistedReceiver) {
            unregisterReceiver(mMusicPlayerReceiver);
            mIsRegistedReceiver = false;
        }
    }

    /**
     * This shows a one-item list dialog offering to add to an album. Picking it adds the adapter's
     * current selection with type "MC"; every way of closing the dialog deselects realPos, undoing
     * the select done by the quick menu.
     */
    protected void addToDialog(Context activityContext,
                               MusicStoreListAdapter<MusicPlaybackDataSet> listAdapter, final int realPos) {
        // Only one add-to dialog may be open at a time; a second request while it is showing is
        // ignored.
        if (mAddToDialog != null) {
            return;
        }

        final MusicStoreListAdapter adapter = listAdapter;

        ArrayList<String> strItems = new ArrayList<String>();

        strItems.add(getString(R.string.ub_myalbum_add_myalbum));
        mAddToDialog = new CommonDialogListType(activityContext, R.string.music_fill,
                0, new int[]{R.string.cancel}, strItems);
        mAddToDialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int buttonId) {
                // The null check covers callbacks arriving after the dismiss listener has already
                // cleared the field.
                if (mAddToDialog == null) {
                    return;
                }

                mAddToDialog.dismiss();
            }

            @Override
            public void onItemClick(DialogInterface dialog, int nItemIndex) {
                if (mAddToDialog == null) {
                    return;
                }
                // Index 0 is the only list item, the add-to-album entry built above.
                switch (nItemIndex) {
                    case 0:
                        addToMyAlbum(adapter, "MC");
                        break;
                }
                mAddToDialog.dismiss();
            }
        });

        // Clearing the field here allows the next addToDialog call, and deselecting restores the
        // row, whether the dialog closed by item, button or back.
        mAddToDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mAddToDialog = null;
                adapter.deselect(realPos, false);
            }
        });
        mAddToDialog.show();
    }

}
