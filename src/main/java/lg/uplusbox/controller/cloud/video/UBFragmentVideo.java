/*
 * Browses the user's cloud video storage one folder at a time. Each folder's entries are fetched
 * from the media service in pages of LIST_PAGING_COUNT and shown through UBVideoArrayListAdapter.
 * Four parallel lists, indexed by tposition, form a stack of the folders entered, with their names
 * and the scroll position to restore on the way back; onListItemClick pushes onto this stack and
 * onBackPressed pops it. Every server request is registered through addUBMNetwork and answered in
 * mUBNetworkContentsListener, which switches on the host API and usually ends by reloading the
 * current folder with initList followed by getVideoList. A check mode shows a bottom bar that acts
 * on the checked rows, and per-row quick menus act on mClickItemDataSet. When the launching intent
 * carries extra_familypack_mode, mFromExternalApp is 3, and the checked files are handed to
 * SendFamilyPackAsyncTask, which reports back and finishes the activity.
 */
package lg.uplusbox.controller.cloud.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerActivity;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Serves as the listener for the cloud activity, for the adapter's row clicks and check changes,
 * and for its own buttons. It is also the callback of mActivityHandler, which acts only on the
 * delayed scroll-restore message.
 */
public class UBFragmentVideo extends UBBaseFragmentVideo implements UBCloudActivity.UBCloudActivityListener,
		UBVideoArrayListAdapter.onFolderFileItemClickListner, UBVideoArrayListAdapter.OnItemCheckChangedListener,
		View.OnClickListener, Handler.Callback {

	/**
	 * One-method callback that the sort popup's click handler forwards the chosen menu to;
	 * mViewMenuListener is the only implementation here.
	 */
	public interface ViewListener {
		void onSortClick(UBCommonSortPopup.SortMenu sortType);
	}

	private String LogPrefix = "[" + getClass().getSimpleName() + "]";
	private Activity mActivity = null;

	public final int LTE_FREE_SHARE_MAX_PHOTO = 1000;

	static UBCloudActivity.UBVideoFragmentChangeListener mVideoFragmentChangeListener;

	public static final int SHARE_MAX_COUNT = 300;
	public static final int SHARE_LIVE_MAX_COUNT = 1000;
	public static final long SHARE_MAX_SIZE = 1073741824L;	// 1GB
	public static final int IMPORT_MAX_COUNT = 200;

	/**
	 * Page size for folder listings. Each request asks for rows mCurTotalCount + 1 to
	 * mCurTotalCount + 120, so after initList the first request covers 1 to 120, and the next one,
	 * if 120 rows came back, covers 121 to 240.
	 */
	private static final int LIST_PAGING_COUNT = 120;

	public static final String ROOT_PATH_NAME = "U+Box";

	private UBPullToRefreshLayout mPullRefreshListView = null;
	protected ListView mListView;

	private ImageButton mCheckModeChangeBtn = null;
	private ImageButton mCheckSelectAllBtn = null;
	public LinearLayout mViewModeLayout;							// 전체,폴더,최신 메뉴바
	boolean mSelectMode = false;

	private LinearLayout mSortBG = null;
	private TextView mSortingBtn = null;
	private UBCommonSortPopup mSortPopup = null;
	private UBCommonSortPopup.SortMenu mCurrentSortType = null;

	private LinearLayout mUploadBtn;
	private LinearLayout mVideoListHeaderLayout;
	private Button mListMoreMenuBtn;

	private Animation mAniSlideHide = null;
	private Animation mAniSlideShow = null;


	private long mCloudCenterTicket = Long.MIN_VALUE;

	private LinearLayout mEmptyListView;

	private ArrayList<UBMsMovieListFileInfoSet> arryObj = new ArrayList<UBMsMovieListFileInfoSet>();

	protected List<ResolveInfo> mResolveInfoList;

	private UBVideoArrayListAdapter mUBVideoArrayListAdapter = null;

	/**
	 * Every row shown, folders and files, in server order. The adapter is built over this same
	 * list, so later pages are appended here and only need notifyDataSetChanged.
	 */
	private ArrayList<UBMsMovieListFileInfoSet> mTotalList = new ArrayList<UBMsMovieListFileInfoSet>();
	/**
	 * Holds only the file rows (gbn 2) of mTotalList; this is the playlist handed to the video
	 * player when a file is opened.
	 */
	private ArrayList<UBMsMovieListFileInfoSet> mFileList = new ArrayList<UBMsMovieListFileInfoSet>();
	/**
	 * The row last tapped or opened from a quick menu. Quick-menu actions, the info dialog, the
	 * download choice popup and single-item sharing all read it, some of them only after a network
	 * reply arrives.
	 */
	private UBMsMovieListFileInfoSet mClickItemDataSet = new UBMsMovieListFileInfoSet();
	private UBCommonBottomBarLayout mBottomBtnArea;

	public boolean CombineCheck = false;

	public boolean mFolderNotiAction = true;

	/**
	 * Static so that init() can hand over the launching intent before the fragment exists.
	 * initView and onResume fall back to the activity's intent while it is still null, and the
	 * same object is read again on later tab selections.
	 */
	static Intent mMovieExtApp;

	/**
	 * Sort handler. It clears the list and the paging counter first, so the chosen onSortBy method
	 * requests rows 1 to 120 of the current folder in the new order instead of appending to the
	 * old one.
	 */
	private ViewListener mViewMenuListener = new ViewListener() {
		@Override
		public void onSortClick(UBCommonSortPopup.SortMenu sortType) {
			if (FolderHistory.size() == 1) {
				UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
			}
			// Without this reset, mCurTotalCount would still hold the old row count and the new
			// order would be requested from the middle of the list.
			initList();

			if (sortType.equals(SortMenu.SORT_LIKE))
				onSortByLike();
			else if (sortType.equals(SortMenu.SORT_NEWEST)) {
				onSortByRecent();
			} else if (sortType.equals(SortMenu.SORT_NAME)) {
				onSortByName();
			} else if (sortType.equals(SortMenu.SORT_SIZE)) {
				onSortBySize();
			} else if (sortType.equals(SortMenu.SORT_TYPE)) {
				onSortByType();
			}
		}
	};

	UBQuickListMenu mFolderQuickAction = null;
	UBQuickListMenu mFileQuickAction = null;

	/**
	 * These fields, together with speed, track how fast the first visible row changes; onScroll
	 * holds the calculation.
	 */
	private int previousFirstVisibleItem = 0;
	private long previousEventTime = 0;
	public static double speed = 0;

	/**
	 * Tracks whether the select-all button currently shows its cancel image. The select-all click
	 * passes the negation of this flag to setAllCheck, so the flag must stay in step with the
	 * image.
	 */
	private boolean mAllCheckItem = false;
	/**
	 * Index of the current folder in the four stack lists. Index 0 is the root entry, and
	 * FolderHistory.get(tposition) is the folder being listed.
	 */
	private int tposition = 0;

	/**
	 * Four parallel lists that grow and shrink together: folder id, display name (ROOT_PATH_NAME
	 * at the root), and the first visible row and its top offset saved when that folder was left
	 * for a child. Root entries store -1 for both positions, which turns scroll restoring off.
	 */
	private ArrayList<Long> FolderHistory = new ArrayList<Long>();
	private ArrayList<String> FolderName = new ArrayList<String>();
	private ArrayList<Integer> FolderListPosList = new ArrayList<Integer>();
	private ArrayList<Integer> FolderListScrollTop = new ArrayList<Integer>();
	/**
	 * Static flag set by the delete dialog: true for permanent deletion, false for moving to the
	 * trash. The delete reply reads it to choose its toast.
	 */
	public static Boolean DelType = false;

	/**
	 * True while downward scrolling has slid the list header out of view; upward scrolling outside
	 * check mode shows it again.
	 */
	private boolean mIsHideMenu = false;

	private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
	/**
	 * Set by initList so the next list reply clears the adapter before adding rows. The paging
	 * runnable resets it so that later pages append instead.
	 */
	private boolean mIsInitList = false;
	/**
	 * 휴지통 이동/삭제 후 리스트 갱신 플래그
	 * */
	private boolean mIsDelItemRfresh = false;
	/**
	 * Handles MESSAGE_MOVE_TO_POSITION through handleMessage and also runs the delayed exits from
	 * check mode after downloads and shares.
	 */
	private Handler mActivityHandler = new Handler(this);
	/**
	 * Row and top offset to scroll back to after returning to a parent folder. A value of -1 in
	 * either field means nothing to restore, and a touch scroll resets both so that the user's own
	 * scrolling takes over.
	 */
	private int mLastMoveListPos = -1;
	private int mLastMoveScrollTopPos = -1;

	/**
	 * Number of rows received for the current folder since the last initList. It is both the start
	 * point of the next page request and the count handed to the player.
	 */
	private int mCurTotalCount = 0;

	/**
	 * Tells the file meta-info reply whether the request came from the quick menu's download item,
	 * which shows the quality choice, or from its info item, which shows the info dialog.
	 */
	private boolean isDownloadClick = false;

	/**
	 * State of a long press that switched check mode on. onSelcteModeChanged replays the press as
	 * a tap so the pressed row ends up checked, and while mIsLongClick is set a touch scroll does
	 * not mark the list as scrolling.
	 */
	boolean mIsLongClick = false;
	View mLongClickView = null;
	int mLongClickPos = -1;
	UBMsMovieListFileInfoSet mLongClickObj = null;

	public UBFragmentVideo() {

	}


	/**
	 * Factory used by the cloud activity. It keeps the listener and intent in static fields,
	 * because the fragment is created with an empty argument bundle and reads them later.
	 */
	static public UBFragmentVideo init(UBCloudActivity.UBVideoFragmentChangeListener listener, Activity activity, Intent intent) {

		mVideoFragmentChangeListener = listener;

		mMovieExtApp = intent;

		UBFragmentVideo fragmentVideo = new UBFragmentVideo();
		Bundle args = new Bundle();
		fragmentVideo.setArguments(args);

		return fragmentVideo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The hosting activity must be a UBCloudActivity, since most methods below cast mActivity
		// to it.
		mActivity = (UBCloudActivity)getActivity();

		View rootView = inflater.inflate(R.layout.ub_fragment_video, container, false);
		setView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((UBCloudActivity)mActivity).setOnUBCloudActivityListener(this, 1);
		// Must run after the root view is set and before setListQuickAction, because it looks up
		// child views of mRootView.
		initView();

		setListQuickAction();
	}

	/**
	 * Reads the launching intent to choose the mode, wires up the list, header, sort and check
	 * controls, builds the bottom bar and ends with initList. It requests no data; the first
	 * listing starts on tab selection in onSelected.
	 */
	private void initView() {
		if (mMovieExtApp == null){
			mMovieExtApp = ((UBCloudActivity)mActivity).getIntent();
		}
		if (mMovieExtApp != null) {
			String mFromPackage = mMovieExtApp.getStringExtra("package_name");
			// External-app mode 3 keeps the caller's package, its ids and a session triple, and
			// also writes that triple into the phone preferences as the family session.
			if (mMovieExtApp.getBooleanExtra("extra_familypack_mode", false)) {
				mFromExternalApp = 3;

				mFamilyPackPkgName = mMovieExtApp.getStringExtra("extra_package_name");
				mFamilyPackUboxImoryId = mMovieExtApp.getStringExtra("extra_ubox_imory_id");
				mFamilyPackAppImoryId = mMovieExtApp.getStringExtra("extra_appl_imory_id");

				mFamilyPackUboxSessionType = mMovieExtApp.getStringExtra("extra_ubox_session_type");
				mFamilyPackUboxSessionId = mMovieExtApp.getStringExtra("extra_ubox_session_id");
				mFamilyPackUboxUserId = mMovieExtApp.getStringExtra("extra_ubox_user_id");

				UBPrefPhoneShared.setSessionTypeFamily(mActivity, mFamilyPackUboxSessionType);
				UBPrefPhoneShared.setSessionIDFamily(mActivity, mFamilyPackUboxSessionId);
				UBPrefPhoneShared.setUserIDFamily(mActivity, mFamilyPackUboxUserId);
			}
			// The select-mode flag is used once: removing the extra from the shared static intent
			// keeps a later initView from entering select mode again.
			mSelectMode = mMovieExtApp.getBooleanExtra("selectMode", false);
			if(mSelectMode){
				mMovieExtApp.removeExtra("selectMode");
			}

		}

		try {
			// If any of these view-mode bar lookups throws, only a stack trace is printed and the
			// rest of the setup continues.
			mViewModeLayout = (LinearLayout)mRootView.findViewById(R.id.vm_viewmode_);
			mRootView.findViewById(R.id.vm_viewmode_date).setOnClickListener(this);
			mRootView.findViewById(R.id.vm_viewmode_folder).setSelected(true);
			mRootView.findViewById(R.id.vm_viewmode_recent).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPullRefreshListView = (UBPullToRefreshLayout)mRootView.findViewById(R.id.video_list);
		mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pull to refresh restarts the current folder. After initList the count is 0, so the
		// request asks for rows 1 to 120, and getVideoList leaves its spinner hidden because the
		// layout is already refreshing.
		mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {
			@Override
			public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
				if (FolderHistory.size() == 1) {
					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
				}
				initList();
				if (mUBVideoArrayListAdapter != null) {
					mUBVideoArrayListAdapter.clear();
				}
				getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		// The top padding leaves room for the header above the list, and clipToPadding false lets
		// rows scroll under it. handleMessage subtracts this padding when it restores a saved
		// offset.
		mListView.setPadding(0,mActivity.getResources().getDimensionPixelSize(R.dimen.common_70px),0,0);
		mListView.setClipToPadding(false);

		mEmptyListView = (LinearLayout)mRootView.findViewById(R.id.empty_list);
		mUploadBtn = (LinearLayout)mRootView.findViewById(R.id.upload_btn);
		mVideoListHeaderLayout = (LinearLayout)mRootView.findViewById(R.id.video_list_header);
		mListView.setVisibility(View.GONE);
		mListView.setOnScrollListener(mScrollListener);
		mListView.setFastScrollEnabled(true);

		// The wrapped scroll listener reports the scroll direction to mDirectionScrollListener,
		// which hides and shows the header.
		mScrollListener.setDetectionListener(mDirectionScrollListener);

		mCheckModeChangeBtn = (ImageButton)mRootView.findViewById(R.id.check_mode_change);
		mCheckModeChangeBtn.setOnClickListener(this);

		mUploadBtn.setOnClickListener(this);

		mAniSlideHide = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_bottom);
		mAniSlideShow = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_bottom);
		
		mSortBG = (LinearLayout)mRootView.findViewById(R.id.menubar_sort);
		// Mode 3 hides sorting and the check-mode toggle, because that mode is forced into check
		// mode whenever rows arrive.
		if (mFromExternalApp == 3) {
			mSortBG.setVisibility(View.GONE);
			mCheckModeChangeBtn.setVisibility(View.GONE);
		}
		mSortingBtn = (TextView)mRootView.findViewById(R.id.menubar_sorting);
		mCheckSelectAllBtn = (ImageButton)mRootView.findViewById(R.id.select_all_btn);
		mCheckSelectAllBtn.setOnClickListener(this);

		if (mSortBG != null)
			mSortBG.setOnClickListener(this);
		if (mSortingBtn != null)
			mSortingBtn.setOnClickListener(this);
		if (mSortingBtn != null)
			mSortingBtn.setText(mActivity.getString(R.string.ub_newest));

		// The order of this array is the order of the entries in the sort popup.
		popupInit(new UBCommonSortPopup.SortMenu[] {SortMenu.SORT_NEWEST, SortMenu.SORT_NAME, SortMenu.SORT_SIZE, SortMenu.SORT_TYPE, SortMenu.SORT_LIKE});

		setinitBottomBar();

		// Mode 3 starts with the check-mode title, a count of zero, the view-mode bar hidden, and
		// 8 passed to onShowCloudTab.
		if (mFromExternalApp == 3) {
			((UBCloudActivity)mActivity).setCheckModeTitleChange(true);
			mVideoFragmentChangeListener.onShowCloudTab((UBCloudActivity)mActivity, 8);
			((UBCloudActivity)mActivity).setCheckCount(0);
			mViewModeLayout.setVisibility(View.GONE);
		}

		initList();

	}

	/**
	 * Handle of the last folder-listing request; initList uses it only to decide whether a pending
	 * listing must be cancelled.
	 */
	UBMNetworkResp networkRespVideoList;
	public void getVideoList(long folderId, int startIdx, int endIdx) {
		// Only a first page started outside pull to refresh shows the loading spinner. The sort
		// and check-mode controls stay disabled until a successful, non-empty reply turns them
		// back on.
		if ( mPullRefreshListView.isRefreshing() == false && startIdx == 1){
			mCheckModeChangeBtn.setEnabled(false);
			mSortBG.setEnabled(false);
			mSortingBtn.setEnabled(false);
			mLoadingProgress.showLoadingProgress();
		}
		// Both calls pass the stored sort letter. Mode 3 also passes the family session values
		// that initView took from the intent.
		if (mFromExternalApp == 3) {
			networkRespVideoList = UBMsContents.getInstance(mActivity).getMovieListFolderFile(1, mUBNetworkContentsListener, mFamilyPackUboxSessionType, mFamilyPackUboxSessionId, mFamilyPackUboxUserId, folderId, startIdx, endIdx, UBSortingValueMgr.getSortingValue(mActivity, 1), "C", 0);
		} else {
			networkRespVideoList = UBMsContents.getInstance(mActivity).getMovieListFolderFile(1, mUBNetworkContentsListener, folderId, startIdx, endIdx, UBSortingValueMgr.getSortingValue(mActivity, 1), "C");
		}
		addUBMNetwork(networkRespVideoList);
	}
	/**
	 * Resets the current folder's listing without touching the folder stack: the count goes to
	 * zero, any pending listing is cancelled, both row lists are emptied, and mIsInitList makes
	 * the next reply clear the adapter. Callers follow this with getVideoList, which then starts
	 * from row 1.
	 */
	public void initList() {
		mIsInitList = true;
		mCurTotalCount = 0;
		if (networkRespVideoList != null) {
			cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);
		}
		mFileList.clear();
		mTotalList.clear();
		new UBMsMovieListFileInfoSet().initData();
	}
	/**
	 * Single receiver for every request this fragment registers. The first method handles
	 * media-service replies and the second handles media-infra replies.
	 */
	UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();
			boolean exist = false;
			// A reply is processed only if its network id is still registered in mArrayNetworkId.
			// The matching id is removed, so a second delivery of the same reply is dropped.
			if (resp != null && mArrayNetworkId != null && mArrayNetworkId.size() > 0) {
				Iterator<Integer> iterator = mArrayNetworkId.iterator();
				while(iterator.hasNext()) {
					Integer id = iterator.next();
					if (id.intValue() == resp.getNetworkId()) {
						exist = true;
						mArrayNetworkId.remove(id);
						break;
					}
				}
			}

			// Replies whose id is not registered, or no longer registered, are only logged and
			// ignored.
			if (exist == false) {
				UBLog.e("", "expired network id : " +resp.getNetworkId()+", api is : "+resp.getHostApi());
				return;
			}

			switch (resp.getHostApi()) {

			// Mode 3 starts from this reply. The returned root id becomes the first stack entry,
			// and the first page is requested 300 ms later together with registering the broadcast
			// receiver.
			case getFileMngFolderRoot:
				if(resp.getError() == UBMNetworkError.Err.SUCCESS){
					final UBMsFileMngFolderRootDataSet dataSet = (UBMsFileMngFolderRootDataSet)resp.getDataSet();
					if(dataSet != null){
						if (dataSet.getCode() == 10000) {
							long folderId = dataSet.getFolderId();
							FolderHistory.add(folderId);
							FolderName.add(ROOT_PATH_NAME);
							FolderListPosList.add(-1);
							FolderListScrollTop.add(-1);
							Handler mHandler;
							mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
									initBroadCastReceiver();
								}
							}, 300);
							isTabSelected = true;
						}
					}
				}
				break;

			// Folder-listing reply; it also ends a running pull-to-refresh animation whatever the
			// outcome.
			case getMovieListFolderFile:
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}

				// On the first reply after initList, the adapter is emptied once; later pages of
				// the same listing append to it.
				if (mIsInitList) {
					mIsInitList = false;
					if (mUBVideoArrayListAdapter != null) {
						mUBVideoArrayListAdapter.clear();
					}
				}

				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet)resp.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():"+dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :"+dataset.getMsg());
						if (dataset.getCode() == 10000) {
							// Rows are applied in a posted runnable, so the adapter changes only
							// after the current callback has returned on the main thread.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									//result
									ArrayList<UBMsMovieListFileInfoSet> videoList = dataset.getFileList();
									if (videoList != null) {
										UBLog.d(null, "videoList :"+videoList.toString());
										// Adds the page size to the count. On the first page after
										// initList the count equals the page size, which is how
										// setMovieList knows to build a new adapter. Example:
										// pages of 120 and 37 rows give counts of 120 and 157, so
										// only the first reply passes true.
										mCurTotalCount += videoList.size();
										if (mCurTotalCount > 0) {
											mListView.setVisibility(View.VISIBLE);
											mEmptyListView.setVisibility(View.GONE);

											// 첫페이지
											setMovieList(videoList, mCurTotalCount == videoList.size());
											// Mode 3 enables the check-mode and select-all buttons
											// only when the list holds file rows, and it forces
											// check mode on.
											if (mFromExternalApp == 3) {
												if(mFileList.size() > 0) {
													mCheckModeChangeBtn.setEnabled(true);
													mCheckSelectAllBtn.setEnabled(true);
												}
												else {
													mCheckModeChangeBtn.setEnabled(false);
													mCheckSelectAllBtn.setEnabled(false);
												}
												setChangeMode(true);
											}
											else {
												mCheckModeChangeBtn.setEnabled(true);
												// Select mode from the intent switches check mode
												// on, then hides a delayed loading overlay of the
												// activity after 605 ms; if that lookup fails, the
												// failure is ignored.
												if(mSelectMode){
													setChangeMode(true);

													new Handler().postDelayed(new Runnable() {
														@Override
														public void run() {
															try {
																((UBCloudActivity)mActivity).findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
															} catch (Exception e) {
															}
														}
													}, 605);
												}
												else {
													setChangeMode(false);
												}
											}

											mSortBG.setEnabled(true);
											mSortingBtn.setEnabled(true);
											

											//paging
											if (videoList.size() > 0 && videoList.size() == LIST_PAGING_COUNT && !isFinishing()) {
												Handler mHandler;
												mHandler = new Handler();
												mHandler.postDelayed(new Runnable() {
													@Override
													public void run() {
														mIsInitList = false;
														getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
													}
												}, 300);
											} else if (mFromExternalApp == 3) {
												Handler handler = new Handler();
												handler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if (mUBVideoArrayListAdapter != null) {
															mUBVideoArrayListAdapter.notifyDataSetChanged();
														}
													}
												}, 600);
											}
										}
										else {
											// The folder is empty. After a delete refresh in check
											// mode, check mode is left first. At the root the
											// empty view is shown; in a subfolder, onBackPressed
											// pops to the parent, so an emptied subfolder does not
											// stay on screen.
											if (UBBaseFragmentVideo.isCheckMode && mIsDelItemRfresh) {
												mIsDelItemRfresh = false;
												onBackPressed();
											}
											
											if (1 == FolderHistory.size()) {
												mEmptyListView.setVisibility(View.VISIBLE);
											}
											else {
												onBackPressed();
												mEmptyListView.setVisibility(View.GONE);
											}
											
							    			mListView.setVisibility(View.GONE);
											try {
												if(mSelectMode) {
													mSelectMode = false;
													((UBCloudActivity)mActivity).findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
												}
											} catch (Exception e) { }
										}

										// Builds the current path from the stack names, for
										// example "U+Box", "Movies" and "Trip" give
										// "U+Box/Movies/Trip", and stores it with the current
										// folder id as the default upload target. Any failure here
										// is only logged.
										try {
											//FolderPath
											int count = FolderName.size();
											String mCurrentFolderPath = null;
											for (int index = 0; index < count; index++) {
												if (index == 0) {
													mCurrentFolderPath = FolderName.get(index);
												}
												else {
													mCurrentFolderPath = mCurrentFolderPath + "/" + FolderName.get(index);
												}
											}
											UBPrefPhoneShared.setKeyDefaultUploadFolderId((UBCloudActivity)mActivity, FolderHistory.get(tposition), mCurrentFolderPath);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
						else if(dataset.getCode() == 10001){
							((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataset.getNotice());
						}
						else {
							Toast.makeText(mActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else { // response fail
					// On a transport failure the list is made visible again, and the error text is
					// looked up by the error enum's ordinal.
					mListView.setVisibility(View.VISIBLE);
					String errStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errStr, Toast.LENGTH_SHORT).show();
				}
				break;

			// Marking an item as a favourite succeeded, so the current folder is reloaded from row
			// 1 to show the new state and order.
			case setFileMngFavoriteSet:
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMNetworkDataSet dataSet = resp.getDataSet();
					if (dataSet != null) {
						if (dataSet.getCode() == 10000) {
							initList();
							getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
						}
						else if(dataSet.getCode() == 10001){
							((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
						}
						else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					else {
						String errStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, errStr, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Share reply. The reply's ui type, matched against the constants passed with
			// setFileMngOperShareSms, selects the channel: a message through the KakaoLink
			// library, or the app package chosen earlier in mSharePackageName.
			case setFileMngOperShareSms:
				UBMsFileMngOperShareSmsDataSet dataset = (UBMsFileMngOperShareSmsDataSet)resp.getDataSet();
				if (dataset != null) {
					if(dataset.getCode() == 10000){

						UBLog.d(null, "getUrl: " + dataset.getUrl());

						if (setFileMngOperShareSms_Kakao == resp.getUiType()) {//카카오톡
							try {
								KakaoLink kakaoLink = KakaoLink.getKakaoLink(mActivity);

								KakaoTalkLinkMessageBuilder kakaoBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
								kakaoBuilder.addText(dataset.getText());

								kakaoBuilder.addWebButton("공유파일 보기", dataset.getUrl());

								kakaoLink.sendMessage(kakaoBuilder.build(), mActivity);
                                UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_SHARE_KAKAOLINK);

							} catch (KakaoParameterException e) {
								e.printStackTrace();
							}
						} else if (setFileMngOperShareSms_OtherApp == resp.getUiType()) {// SMS

							// Sends the server's text and link as plain text directly to the
							// chosen package.
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.putExtra(Intent.EXTRA_TEXT, dataset.getText() +" " +dataset.getUrl());
							sharingIntent.setType("text/plain");
							sharingIntent.setPackage(mSharePackageName);
							startActivity(sharingIntent);

						}
					}
				} else {
					UBLog.d(null, "dataset is null ");
				}
				break;

			case getFileMngMetainfo:
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMsInfoDataSet dataSet = (UBMsInfoDataSet) resp.getDataSet();
					if (dataSet != null) {
						if (dataSet.getCode() == 10000) {
							// The same meta-info request serves both the download and info items
							// of the quick menu; the flag set when the request was made decides
							// which dialog opens.
							if (isDownloadClick) {
								downLoadItemPop((UBMsFileMngFileMetaInfoSet) dataSet.getInfo());
							} else {
								onDisplayInfo(mClickItemDataSet.getGbn(), (UBMsFileMngFileMetaInfoSet) dataSet.getInfo(), null);
							}
						} else if (dataSet.getCode() == 10001) {
							((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
						} else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else { //response fail
					String errStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errStr, Toast.LENGTH_SHORT).show();
				}
				break;
			// Folder info reply; onDisplayInfo takes the folder type from the clicked row.
			case getFileMngFolderMetainfo:
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMsFileMngFolderMetaInfoDataSet dataSet = (UBMsFileMngFolderMetaInfoDataSet) resp.getDataSet();
					if (dataSet != null) {
						if (dataSet.getCode() == 10000) {
							onDisplayInfo(mClickItemDataSet.getGbn(), null, dataSet);
						} else if (dataSet.getCode() == 10001) {
							((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
						} else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else { //response fail
					String errStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errStr, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} // onUBNetworkContents

		// Handles media-infra replies for rename and delete. Unlike the other method, this one
		// does no network-id check.
		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();
			switch (resp.getHostApi()) {
				case setFoldersEdit: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMNetworkDataSet dataset1 = resp.getDataSet();
						if (dataset1 != null) {
							if (dataset1.getCode() == 10000) {
								// After a folder rename, every tab index from 0 to 3 except 1 is
								// flagged for refresh. Index 1 is the one this fragment registers
								// under in onActivityCreated, and this list reloads itself just
								// below.
								for (int i = 0; i < 4; i++) {
									if (i != 1) {
										mVideoFragmentChangeListener.setNeedRefresh((UBCloudActivity)mActivity, i, true);
									}
								}
								Toast.makeText(mActivity, mChangeName + getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
								initList();
								getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
								((UBCloudActivity)mActivity).refreshFloatingBtn(0);
							}
							else if(dataset1.getCode() == 9998){
								((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataset1.getNotice());
							}
							else if(dataset1.getCode() == 3002){
								// Code 3002 on a folder rename and 3000 on a file rename open the
								// duplicate-name popup, type 0 for a folder and 1 for a file; that
								// popup can reopen the rename dialog.
								ShowDuplicatePopup(0);
							}
							else {
								Toast.makeText(mActivity, dataset1.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} else { //dataset is null
							UBLog.e(null, "dataset is null ");
						}
					} else { //response fail
						String errorStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, errorStr, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case setFilesEdit: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMNetworkDataSet dataset1 = resp.getDataSet();
						if (dataset1 != null) {
							if (dataset1.getCode() == 10000) {
								Toast.makeText(mActivity, mChangeName + getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
								initList();
								getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
								((UBCloudActivity)mActivity).refreshFloatingBtn(0);
							}
							else if(dataset1.getCode() == 9998){
								((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataset1.getNotice());
							}
							else if(dataset1.getCode() == 3000){
								ShowDuplicatePopup(1);
							}
							else {
								Toast.makeText(mActivity, dataset1.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} else { //dataset is null
							UBLog.e(null, "dataset is null ");
						}
					} else { //response fail
						String errorStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, errorStr, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Delete or trash reply. Setting mIsDelItemRfresh makes the following reload keep
				// check mode with nothing checked, or leave check mode if the folder is now empty.
				case setFilesControlDelete:
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMNetworkDataSet dataset = resp.getDataSet();
						if (dataset != null) {
							if(dataset.getCode() == 10000){
								mIsDelItemRfresh = true;
								// DelType still holds the button chosen in showDeletePopup,
								// because that dialog set it just before sending this request.
								if(DelType){
									UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
								}
								else{
									UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
								}
								initList();
								getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
							}
							else if(dataset.getCode() == 9998){
								((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataset.getNotice());
							}
							else {
								Toast.makeText(mActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} else {
							UBLog.e(null, "dataset is null ");
						}
					} else {
						String errorStr = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, errorStr, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		} // onUBNetworkContents
	};
	
	/**
	 * Fills and shows the shared table dialog for a folder (fileType 1, from infoFolderSet) or a
	 * file (fileType 2, from infoFileSet). If the set for the chosen type is null, nothing is
	 * shown. Any other fileType adds no rows and shows whatever mUBCommonDialogTableType already
	 * holds.
	 */
	private void onDisplayInfo(int fileType, UBMsFileMngFileMetaInfoSet infoFileSet, UBMsFileMngFolderMetaInfoDataSet infoFolderSet) {
		if (fileType == 1 /* 폴더 */) {
			if (infoFolderSet == null) {
				return;
			}
			// The folder's name and creation date come from the clicked row, while its path and
			// size come from the reply.
			createUBCommonDialogTableType(getResources().getString(R.string.dialog_list_item_folder_info), mClickItemDataSet.getName(), R.drawable.icon_folder_video);
			mUBCommonDialogTableType.addRow("위치", infoFolderSet.getFullPath());
			mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(String.valueOf(infoFolderSet.getSize())));
			mUBCommonDialogTableType.addRow("생성일", UBUtils.setFormattedDate(mClickItemDataSet.getRegdate()));
		}
		else if (fileType == 2 /* 파일 */) {
			if (infoFileSet == null) {
				return;
			}
			createUBCommonDialogTableType(getResources().getString(R.string.dialog_list_item_file_info), infoFileSet.getName(), R.drawable.icon_file_video);
			mUBCommonDialogTableType.addRow("위치", infoFileSet.getFullPath());
			mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(String.valueOf(infoFileSet.getSize())));
			mUBCommonDialogTableType.addRow("해상도", infoFileSet.getWidth() +" x " +infoFileSet.getHeight());
			// The play time arrives in seconds, and UBUtils formats it as H:MM:SS.
			mUBCommonDialogTableType.addRow("재생시간", UBUtils.secondToH_MM_SS(String.valueOf(infoFileSet.getPlaytime())));
			mUBCommonDialogTableType.addRow("Bit Rate", String.valueOf(infoFileSet.getBitrate()));
		}

		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int action) {
                dialogInterface.dismiss();
            }
        });
		mUBCommonDialogTableType.show();
	}

	private UTBackupDialog mBackupMessageDialog = null;

	/**
	 * Download from the bottom bar in select mode. Network status 2 or 3 asks first through a
	 * dialog; any other status downloads the checked rows at once.
	 */
	private void checkNetWorkForDownload() {
		int networkStatus = UBUtils.getActiveNetworkStatus(mActivity);
		if ( (networkStatus == 2 || networkStatus == 3) )
		{
			// The dialog is created only while none is open, so repeated taps do not stack
			// dialogs. Both the back key and every button clear the field.
			if (mBackupMessageDialog == null) {
				mBackupMessageDialog = UTBackupDialog.createMessageDialog(mActivity,
						getString(R.string.backup_dialog_title_info),
						getString(R.string.backup_dialog_message_network_info1),
						1,
						getString(R.string.backup_dialog_message_network_info3),
						1,false,
						UTBackupDialog.DialogButtonType.NetworkSelectType);

				mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
					@Override
					public void onBackPressed() {
						mBackupMessageDialog = null;
					}
				});
				mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
					@Override
					public void onClick(int index, int item) {
						switch (index) {
							// The mobile-data button downloads anyway. The Wi-Fi button opens the
							// system Wi-Fi settings and downloads nothing.
							case R.string.backup_button_name_dialog_3g:
								downLoadItem(null, 0);
								break;
							case R.string.backup_button_name_dialog_wifi:
								try {
									startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
								} catch (Exception e){
									e.printStackTrace();
								}
								break;
						}
						mBackupMessageDialog.dismiss();
						mBackupMessageDialog = null;
					}
				});
				mBackupMessageDialog.show();
			}
		}
		else {
			downLoadItem(null, 0);
		}
	}

	/**
	 * Rebuilds the bottom bar for the current mode: cancel and OK in mode 3, a single save button
	 * in select mode, save and share once the migration preference is set, and save, share and
	 * delete otherwise. The buttons then get their no-selection enabled state.
	 */
	private void setinitBottomBar(){
		mBottomBtnArea = new UBCommonBottomBarLayout(mActivity, R.id.cloud_video_bottom_btn);
		final int[] itemTxt;
		if (mFromExternalApp == 3) {
			itemTxt = new int[]{R.string.cancel, R.string.ok};
		} else if(mSelectMode){
			itemTxt = new int[]{R.string.save_to_phone};
		} else if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity)) {
			itemTxt = new int[]{R.string.save_to_phone, R.string.ub_bottom_share};
		} else {
			itemTxt = new int[]{R.string.save_to_phone, R.string.ub_bottom_share, R.string.ub_bottom_delete};
		}
		mBottomBtnArea.setButtonLayout(0, itemTxt, itemTxt);
		// With every count at -1, mode 3 disables OK and other modes disable all buttons. Because
		// -1 does not equal -1 + -1, the select-all button shows its check-all image.
		setEnableBttomBarBtnChange(-1, -1, -1);
		mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout uBCommonBottomBarLayout, int position, int stringId) {
				switch (stringId) {
				case R.string.cancel:
					((UBCloudActivity)mActivity).finish();
					break;
				case R.string.ok:
					// Passes the checked rows to the background copy task on the shared thread
					// pool; the task finishes the activity when it is done.
					if (mFromExternalApp == 3) {
						ArrayList<UBMsMovieListFileInfoSet> dataSet = mUBVideoArrayListAdapter.getCheckedItems();
						if (dataSet != null) {
							new SendFamilyPackAsyncTask(mActivity, dataSet).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}

					}
					break;
				case R.string.save_to_phone:
					// When the service-end flag is set, saving to the phone is blocked and its own
					// popup is shown.
					if (UBUtils.mUboxServiceEnd12) {
						UBUtils.showServiceTermination12Popup(mActivity);
						return;
					}
					if (mSelectMode == true) {
						checkNetWorkForDownload();
					}
					else {
						downLoadItem(null, 0);
					}
					break;
				case R.string.ub_bottom_delete:
					if(mUBVideoArrayListAdapter != null){
						ArrayList<UBMsMovieListFileInfoSet> delList = mUBVideoArrayListAdapter.getCheckedItems();
						// Each checked file adds its id, plus its subtitle id when getSmiId is not
						// 0, but fileCount counts only the files. Example: three files, one with
						// subtitles, send four ids while the dialog says three.
						if(delList.size() > 0){
							ArrayList<String> delid = new ArrayList<String>();
							int fileCount = 0;
							for(int i=0; i<delList.size(); i++){
								delid.add(String.valueOf(delList.get(i).getId()));
								fileCount++;
								if(delList.get(i).getSmiId() != 0){
									delid.add(String.valueOf(delList.get(i).getSmiId()));
								}
							}
							showDeletePopup(delid, fileCount);
						}
					}
					break;

				// Sharing opens the share-link popup with the checked ids and their summed size.
				// The popup's result comes back in onActivityResult under
				// REQUEST_CODE_SHARE_LINK_PUPUP_APP.
				case R.string.ub_bottom_share:
					if (mUBVideoArrayListAdapter != null) {
						ArrayList<UBMsMovieListFileInfoSet> checkedItems = mUBVideoArrayListAdapter.getCheckedItems();
						if (checkedItems.size() > 0) {
							ArrayList<String> iditems = new ArrayList<String>();
							long checkFilesByte = 0;
							for (int i = 0; i < checkedItems.size(); i++) {
								iditems.add(String.valueOf(checkedItems.get(i).getId()));
								checkFilesByte += checkedItems.get(i).getSize();
							}
							Intent intent = new Intent(mActivity, UBShowShareLinkPopupActivity.class);
							intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO);
							intent.putExtra("extra_share_ids", iditems);
							intent.putExtra("extra_photo_count", 0);
							intent.putExtra("extra_total_size", checkFilesByte);
							intent.putExtra("extra_category", 3);
							intent.putExtra("extra_notice_pos", "C");
							UBFragmentVideo.this.startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Enables the bottom-bar buttons from the checked folder and item counts and picks the
	 * select-all image. In mode 3 only OK is managed, and it is enabled once any item is checked.
	 * Otherwise nothing checked disables every button, any checked folder leaves only save
	 * enabled, and checked items alone enable all three.
	 */
	private void setEnableBttomBarBtnChange(final int cntFolders, final int cntItems, final int totalCount){
		if (mFromExternalApp == 3) {
			if (cntItems <= 0) {
				mBottomBtnArea.setButtonEnabled(R.string.ok, false);
			} else if(cntItems > 0){
				mBottomBtnArea.setButtonEnabled(R.string.ok, true);
			}
			return;
		}

		if(cntFolders <= 0 && cntItems <= 0){
			mBottomBtnArea.setButtonEnabledAll(false);
		}else if (cntFolders > 0) {
			mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
			mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_share, false);
			mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, false);
		}else if(cntFolders <= 0 && cntItems > 0 ){
			mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
			mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_share, true);
			mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);
		}

		// The cancel image appears only when every row is checked. Example: 2 folders and 5 items
		// checked out of 7 rows shows it, while the same selection out of 8 rows shows the
		// check-all image.
		if(totalCount == cntFolders + cntItems){
			mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecancel_select);
		}
		else{
			mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecheck_select);
		}
	}

	/**
	 * Builds a new adapter over mTotalList for the first page of a listing; the last argument is 3
	 * in mode 3 and 0 otherwise.
	 */
	private void setAdapter() {
		if (mFromExternalApp == 3) {
			mUBVideoArrayListAdapter = new UBVideoArrayListAdapter(mActivity, 0, mTotalList, 3);
		}
		else {
			mUBVideoArrayListAdapter = new UBVideoArrayListAdapter(mActivity, 0, mTotalList, 0);
		}
		mListView.setAdapter(mUBVideoArrayListAdapter);
		mUBVideoArrayListAdapter.setOnFolderFileItemClickListner(this);
		mUBVideoArrayListAdapter.setOnItemCheckedListener(this);

		// 휴지통 이동/삭제 후 리스팅
        if (UBBaseFragmentVideo.isCheckMode && mIsDelItemRfresh) {
            // After a delete or trash refresh in check mode, check mode stays on but every check
            // is cleared, the shown counts drop to zero and the bottom bar is disabled, because
            // the checked rows no longer exist.
            mIsDelItemRfresh = false;
            if (mUBVideoArrayListAdapter != null) {
                mUBVideoArrayListAdapter.uncheckAll();
                mUBVideoArrayListAdapter.setCheckMode(true);
            }

            ((UBCloudActivity)mActivity).setCheckCount(0, 0);
            mBottomBtnArea.setButtonEnabledAll(false);
        }

		if (mFromExternalApp == 3) {
			setChangeMode(true);
		}

		// A saved parent position is restored 300 ms after the adapter is set, so the first page
		// has time to be laid out.
		if (mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1) {
			mActivityHandler.sendEmptyMessageDelayed(MESSAGE_MOVE_TO_POSITION, 300);
		}
	}

	/**
	 * Restores the row and offset saved when a child folder was entered. Messages are ignored once
	 * the activity is finishing, and the method always reports the message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg != null && !isFinishing()) {
			if (msg.what == MESSAGE_MOVE_TO_POSITION) {
				ListView actualListView = mPullRefreshListView.getRefreshableView();
				if (mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1) {
					// The saved row may lie past the rows loaded so far. Example: with row 250
					// saved and 120 rows loaded, the list scrolls to the end and retries every 500
					// ms; once paging has loaded 360 rows it jumps to row 250 and clears the saved
					// values.
					if (actualListView.getCount() > mLastMoveListPos) {
						// ListView adds its top padding to this offset, so subtracting the padding
						// puts the row back at the top it had when it was recorded.
						actualListView.setSelectionFromTop(mLastMoveListPos, mLastMoveScrollTopPos - mListView.getPaddingTop());
						mLastMoveListPos = -1;
						mLastMoveScrollTopPos = -1;
					} else {
						actualListView.setSelectionFromTop(actualListView.getCount(), 0);
						mActivityHandler.sendEmptyMessageDelayed(MESSAGE_MOVE_TO_POSITION, MESSAGE_MOVE_TO_POSITION_TIME);
					}
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Builds the two per-row menus once. Both read mClickItemDataSet, which onListItemClick sets
	 * before a menu is shown, and both reset the highlighted more button when they close.
	 */
	private void setListQuickAction() {

		mFileQuickAction = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_VIDEO_FILE);
		mFileQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {

			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int subPos, int actionId) {
				source.getActionItem(pos);
				switch (actionId) {
				// Info and download both begin with the same meta-info request; isDownloadClick,
				// set first, tells the reply which dialog to open.
				case UBQuickListMenu.ID_FILEINFO: // file info
					isDownloadClick = false;
					mLoadingProgress.showLoadingProgress();
					addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1, mUBNetworkContentsListener,
							mClickItemDataSet.getId(), 3, "C", 0));
					break;
				case UBQuickListMenu.ID_DOWNLOAD: // download
					isDownloadClick = true;
					mLoadingProgress.showLoadingProgress();
					addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1, mUBNetworkContentsListener,
							mClickItemDataSet.getId(), 3, "C", 0));
					break;
				// Sharing a single file goes through the same share-link popup as the bottom bar,
				// with one id and this file's size.
				case UBQuickListMenu.ID_SHARE: // share
					ArrayList<String> iditems = new ArrayList<String>();
					iditems.add(String.valueOf(mClickItemDataSet.getId()));
					Intent intent = new Intent(mActivity, UBShowShareLinkPopupActivity.class);
					intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO);
					intent.putExtra("extra_share_ids", iditems);
					intent.putExtra("extra_photo_count", 0);
					intent.putExtra("extra_total_size", mClickItemDataSet.getSize());
					intent.putExtra("extra_category", 3);
					intent.putExtra("extra_notice_pos", "C");
					UBFragmentVideo.this.startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
					break;
				// fileCount is taken before the subtitle id is added, so the dialog counts one
				// file even when two ids are deleted.
				case UBQuickListMenu.ID_DELETE: // delete
					ArrayList<String> delid = new ArrayList<String>();
					delid.add(String.valueOf(mClickItemDataSet.getId()));
					int fileCount = delid.size();
					if(mClickItemDataSet.getSmiId() != 0){
						delid.add(String.valueOf(mClickItemDataSet.getSmiId()));
					}

					showDeletePopup(delid,fileCount);

					break;
				// Sets the favourite mark with "F"; the reply reloads the current folder.
				case UBQuickListMenu.ID_INTEREST: // like
					mLoadingProgress.showLoadingProgress();
					addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngFavoriteSet(1, mUBNetworkContentsListener,
							mClickItemDataSet.getId(), "F", "C"));
					break;
				case UBQuickListMenu.ID_RENAME: // rename
					showReNamePopup(String.valueOf(mClickItemDataSet.getId()),mClickItemDataSet.getName(), 1);
					break;
				default:
					break;
				}
			}
		});

		// Closing the menu returns the more button to its normal image; the folder menu below does
		// the same.
		mFileQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mListMoreMenuBtn != null) {
					mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
				}
			}
		});

		mFolderQuickAction = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_VIDEO_FOLDER);
		mFolderQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int subPos, int actionId) {

				switch (actionId) {
				// Downloading a folder skips the quality choice and passes the folder row directly
				// with type 0.
				case UBQuickListMenu.ID_DOWNLOAD: // download
					downLoadItem(mClickItemDataSet, 0);
					break;
				case UBQuickListMenu.ID_FOLDERINFO: // folder info
					mLoadingProgress.showLoadingProgress();
					ArrayList<Long> delList = new ArrayList<Long>();
					delList.add(Long.valueOf(mClickItemDataSet.getId()));
					addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngFolderMetainfo(1, mUBNetworkContentsListener,
							mClickItemDataSet.getId(), 0, "C"));
					break;
				case UBQuickListMenu.ID_RENAME: // rename
					showReNamePopup(String.valueOf(mClickItemDataSet.getId()),mClickItemDataSet.getName(), 0);
					break;
				default:
					break;
				}
			}
		});

		mFolderQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mListMoreMenuBtn != null) {
					mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
				}
			}
		});
	}


	
	/**
	 * Adds a page of rows to the full list, and adds file rows to the player list as well. The
	 * first page of a listing builds a new adapter over mTotalList; later pages only refresh the
	 * existing adapter, if there is one.
	 */
	private void setMovieList(ArrayList<UBMsMovieListFileInfoSet> item, boolean isFirstPage) {

		for (UBMsMovieListFileInfoSet dataSet : item) {
			dataSet.addFileData(dataSet);
			mTotalList.add(dataSet);
			int gbn =  dataSet.getGbn();
			// Folder rows (gbn 1) stay out of this list, so the player only ever receives files.
			if(gbn == 2/*FILE*/) mFileList.add(dataSet);	
		}
		
		if (isFirstPage == true) {
			setAdapter();
		} else {
			if(mUBVideoArrayListAdapter != null){
				setUpdateAdapter();
			}
		}
	}

	/**
	 * While visible in mode 3, sets the family-mode preference. It also logs the movie home when
	 * tab 1 is current, fetches the static listener and intent again if they are gone, and reloads
	 * the current folder when the player has set its refresh flag.
	 */
	@Override
	public void onResume() {
		if (3 == mFromExternalApp) {
			UBPrefPhoneShared.setIsFamilyMode(mActivity, true);
		}
		// When the flag is already set it is only cleared, so of two calls in a row, here or in
		// onSelected, only the first sends the log.
		if( !CombineCheck && mActivity != null && ((UBCloudActivity)mActivity).getCurrentSelectedTab() == 1 )
		{
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
			CombineCheck = true;
		}
		else
		{
			CombineCheck = false;
		}
		super.onResume();
		try {
			// The static fields can be null if the fragment was created without init(), so they
			// are taken from the activity. A failed cast is rethrown with a clearer message.
			if (mVideoFragmentChangeListener == null)
				mVideoFragmentChangeListener = ((UBCloudActivity)mActivity).setMovieListener();
			if (mMovieExtApp == null)
				mMovieExtApp = ((UBCloudActivity)mActivity).setMovieIntent();
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.toString()
					+ " must implement UBVideoFragmentChangeListener");
		}
		// The reload runs only when the stack has an entry, but the static flag is cleared in
		// either case.
		if (UBVideoPlayerActivity.mListRefresh) {
			initList();
			if (FolderHistory.size() > 0) {
				long id = FolderHistory.get(tposition);
				getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
			}
			UBVideoPlayerActivity.mListRefresh = false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes mActivity from getActivity on every start and restores the static listener
		// when it is null.
		mActivity = getActivity();
		try {
			if (mVideoFragmentChangeListener == null)
				mVideoFragmentChangeListener = ((UBCloudActivity)mActivity).setMovieListener();
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.toString()
					+ " must implement UBVideoFragmentChangeListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Clears the family-mode preference and the player's refresh flag so that neither outlives
	 * this screen.
	 */
	@Override
	public void onDestroy() {
		UBPrefPhoneShared.setIsFamilyMode(mActivity, false);

		if (UBVideoPlayerActivity.mListRefresh) {
			UBVideoPlayerActivity.mListRefresh = false;
		}
		super.onDestroy();
		mBubbleIconcheck = false;
	}

    /**
     * Handles the back key, and is also called from the empty-folder and share-result paths. In
     * check mode it leaves check mode, or in mode 3 walks up the folder stack and finishes at the
     * root. Outside check mode it pops one folder and reloads the parent, and at the root it
     * passes the key to the activity.
     */
    @Override
    public void onBackPressed() {
        if (isCheckMode) {

			try {
				// When the activity was started from a media download, back in check mode goes
				// straight to the activity's default back handling.
				if (((UBCloudActivity)mActivity).mIsLaunchFromMediaDownload) {
					((UBCloudActivity)mActivity).superOnBackPressed();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Mode 3 has no plain check mode to leave. Back either finishes the activity, when the
			// activity reports its check-mode back was clicked or the root is current, or goes up
			// one folder.
			if (mFromExternalApp == 3) {
				if (((UBCloudActivity)mActivity).getCheckModeBackClicked()) {
					((UBCloudActivity)mActivity).finish();
					return;
				}

				// Pops the top entry of all four lists and keeps its saved row and offset in
				// mLastMove*, so setAdapter restores the parent's scroll position after the
				// reload.
				if (FolderHistory.get(0) != FolderHistory.get(tposition)) {
					mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecheck_select);
					mAllCheckItem = false;
					initList();
					FolderHistory.remove(tposition);
					FolderName.remove(tposition);
					if (FolderListPosList.size() > 0) {
						mLastMoveListPos = FolderListPosList.get(tposition);
						FolderListPosList.remove(tposition);
					}
					if (FolderListScrollTop.size() > 0) {
						mLastMoveScrollTopPos = FolderListScrollTop.get(tposition);
						FolderListScrollTop.remove(tposition);
					}
					// tposition must drop with the pop so that it keeps pointing at the last stack
					// entry. Paging across tabs is enabled only at the root.
					tposition--;
					if (tposition == 0) {
						try {
							if (mVideoFragmentChangeListener == null)
								mVideoFragmentChangeListener = ((UBCloudActivity)mActivity).setMovieListener();
						} catch (ClassCastException e) {
							throw new ClassCastException(mActivity.toString()
									+ " must implement UBVideoFragmentChangeListener");
						}

						((UBCloudActivity)mActivity).setPagingEnable(true);

						long id = FolderHistory.get(tposition);
						getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
					} else {
						((UBCloudActivity)mActivity).setPagingEnable(false);
						long id = FolderHistory.get(tposition);
						getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
					}
				}
				else {
					((UBCloudActivity)mActivity).finish();
					return;
				}
			}
			else {
				// Outside mode 3, back in check mode only leaves check mode and stays in the
				// current folder.
				setChangeMode(false);
			}

        }
        else {
			// With an empty stack, or at the root, the activity's own back handling runs.
			if (!FolderHistory.isEmpty()) {

				if (FolderHistory.get(0) != FolderHistory.get(tposition)) {

					initList();
					FolderHistory.remove(tposition);
					FolderName.remove(tposition);
					if(FolderListPosList.size() > 0){
						mLastMoveListPos = FolderListPosList.get(tposition);
						FolderListPosList.remove(tposition);
					}
					if(FolderListScrollTop.size() > 0){
						mLastMoveScrollTopPos = FolderListScrollTop.get(tposition);
						FolderListScrollTop.remove(tposition);
					}
					tposition--;
					// Back at the root: the back button is removed, the tabs, tab paging and
					// view-mode bar return, and the home log is sent before the root is reloaded.
					if(tposition == 0){
						((UBCloudActivity)mActivity).createBackButton(false, "");
						try {
							if (mVideoFragmentChangeListener == null)
								mVideoFragmentChangeListener = ((UBCloudActivity)mActivity).setMovieListener();
						} catch (ClassCastException e) {
							throw new ClassCastException(mActivity.toString()
									+ " must implement UBVideoFragmentChangeListener");
						}
						mVideoFragmentChangeListener.onShowCloudTab((UBCloudActivity)mActivity, 0);
						((UBCloudActivity)mActivity).setPagingEnable(true);

						if (mViewModeLayout != null) {
							mViewModeLayout.setVisibility(View.VISIBLE);
						}
						UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
						CombineCheck = false;
						long id = FolderHistory.get(tposition);
						getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
					}
					else{

						((UBCloudActivity)mActivity).createBackButton(true, FolderName.get(tposition));
						((UBCloudActivity)mActivity).setPagingEnable(false);
						long id = FolderHistory.get(tposition);
						getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
					}
				}
				else{
					((UBCloudActivity)mActivity).superOnBackPressed();
				}
			}
			else{
				((UBCloudActivity)mActivity).superOnBackPressed();
			}
        }
    }



	/**
	 * Posts notifyDataSetChanged rather than calling it directly, so it runs after the current
	 * event has finished on the main thread.
	 */
	private void setUpdateAdapter() {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mUBVideoArrayListAdapter != null) {
					mUBVideoArrayListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Adapter click callback. clickType 3 is a long press, 1 and 4 are taps, and 2 is the row's
	 * more button. In check mode a tap toggles the row; otherwise it enters a folder or plays a
	 * file.
	 */
	@Override
	public void onListItemClick(final int clickType, final View view, final int position, final UBMsMovieListFileInfoSet item) {
		if (mClickItemDataSet != null){
			mClickItemDataSet = null;
		}
		mClickItemDataSet = item;

		// The first visible row and its top offset are read before anything changes, so that
		// entering a folder can save them for the way back.
		int firstVisiblePos = mListView.getFirstVisiblePosition();
        View firstVisibleView = mListView.getChildAt(0);
        int scrollTop = (firstVisibleView == null) ? 0 : firstVisibleView.getTop();

		switch (clickType) {
		// A long press only switches check mode on and remembers the row; onSelcteModeChanged
		// later replays it as a tap so the pressed row is checked.
		case 3: // long click
			if (UBBaseFragmentVideo.isCheckMode == false) {
				setChangeMode(true);

				mIsLongClick = true;
				mLongClickView = view;
				mLongClickPos = position;
				mLongClickObj = item;
			}
			break;
		case 1:
		case 4:
			if (UBBaseFragmentVideo.isCheckMode) {
				mUBVideoArrayListAdapter.checkToggle(position);
				setUpdateAdapter();

				int[] checkedCount = mUBVideoArrayListAdapter.getCheckedCount();
				int[] itemTotalCount = mUBVideoArrayListAdapter.getItemTotalCount();
				// Index 0 of the count arrays is passed on as the folder count and index 1 as the
				// item count. When every row is checked, the select-all button switches to its
				// cancel image.
				if(itemTotalCount[0] + itemTotalCount[1] == checkedCount[0] + checkedCount[1]){ //select all
					if (mFromExternalApp == 3) {
						// In mode 3 the cancel image is skipped when index 0 rows are checked but
						// no index 1 rows are.
						if (checkedCount[0] <= 0 || checkedCount[1] != 0) {
							mAllCheckItem = true;
							mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecancel_select);
						}
					}
					else {
						mAllCheckItem = true;
						mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecancel_select);
					}
					setEnableBttomBarBtnChange(checkedCount[0], checkedCount[1], itemTotalCount[0] + itemTotalCount[1]);
				}else{      //select part
					if (mFromExternalApp == 3) {
						// In mode 3 the cancel image also shows when every index 1 row is checked
						// and there is at least one, even if index 0 rows are unchecked.
						if (checkedCount[1] == itemTotalCount[1] && itemTotalCount[1] != 0) {
							mAllCheckItem = true;
							mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecancel_select);
						}
						else {
							mAllCheckItem = false;
							mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecheck_select);
						}
					}
					else {
						mAllCheckItem = false;
						mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecheck_select);
					}
					setEnableBttomBarBtnChange(checkedCount[0], checkedCount[1], itemTotalCount[0] + itemTotalCount[1]);
				}

				// In mode 3, tapping a folder row in check mode still enters the folder: the check
				// toggle above has already run, then the stack grows and the folder's first page
				// is requested. Only the item count is sent to the activity.
				if (mFromExternalApp == 3) {
					if(item.getGbn() == 1){ //folder change!
						mAllCheckItem = false;
						mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecheck_select);

						initList();
						tposition++;
						FolderHistory.add(item.getId());
						FolderName.add(item.getName());
						FolderListPosList.add(firstVisiblePos);
						FolderListScrollTop.add(scrollTop);

						long id = FolderHistory.get(tposition);

						getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
					}

					((UBCloudActivity)mActivity).setCheckCount(checkedCount[1]);

				}
				else {
					((UBCloudActivity)mActivity).setCheckCount(checkedCount[0], checkedCount[1]);
				}
			} else {
				// Entering a folder outside check mode cancels any pending listing and pushes the
				// folder with the saved scroll position. It then swaps the tabs and view-mode bar
				// for a back button and loads rows 1 to 120.
				if(item.getGbn() == 1){ //folder change!
					cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);
					initList();
					tposition++;
					FolderHistory.add(item.getId());
					FolderName.add(item.getName());
					FolderListPosList.add(firstVisiblePos);
					FolderListScrollTop.add(scrollTop);

					((UBCloudActivity)mActivity).createBackButton(true, FolderName.get(tposition));
					((UBCloudActivity)mActivity).setPagingEnable(false);
					if (UBFragmentVideo.mVideoFragmentChangeListener != null) {
						UBFragmentVideo.mVideoFragmentChangeListener.onShowCloudTab((UBCloudActivity)mActivity, 8);
					}
					if (mViewModeLayout != null) {
						mViewModeLayout.setVisibility(View.INVISIBLE);
					}
					long id = FolderHistory.get(tposition);
					getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
				}

				else if(item.getGbn() == 2){ //file
					// Playback is blocked while the service-end flag is set. The player receives
					// the row, the file-only list, the folder id and the received count through
					// ApplicationPool rather than as intent extras.
					if (UBUtils.mUboxServiceEnd11) {
						UBUtils.showServiceTermination11Popup(mActivity);
						return;
					}
					Intent intent = new Intent(mActivity, UBVideoPlayerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("VIDEO_TYPE", UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE);
					ApplicationPool appPool = ((ApplicationPool) getApplicationContext());
					appPool.putExtra("VIDEO_ITEM_DATA", intent, item);
					appPool.putExtra("VIDEO_LIST_DATA", intent, mFileList);
					appPool.putExtra("VIDEO_FOLDER_ID", intent, FolderHistory.get(tposition));
					appPool.putExtra("VIDEO_FOLDER_NAME", intent, "");
					appPool.putExtra("VIDEO_CLOUD_TOTAL_DATA_SIZE", intent, Integer.valueOf(mCurTotalCount));
					startActivity(intent);
				}
			}
			break;
		// Opens the folder or file menu anchored at the button and highlights the button; the
		// menus' dismiss listeners reset its image. The view is cast to Button, so this click type
		// must come from a button.
		case 2: // more menu
			switch (item.getGbn()) {
			case 1:
				//folder
				mFolderQuickAction.show(view);
				break;
			case 2:
				//file
				mFileQuickAction.show(view);
				break;
			default:
				break;
			}
			mListMoreMenuBtn = (Button) view;
			mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
			break;
		default:
			break;
		}
	}


	/**
	 * Handles the fragment's own buttons: the check-mode toggle, select all, sort, upload, and the
	 * two view-mode switches, which ask the listener for fragments 0 and 2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_mode_change:
			setChangeMode(true);
			// The bottom bar is rebuilt after check mode is entered, so its buttons match the
			// current mode and start from the no-selection state.
			setinitBottomBar();
			break;
		case R.id.select_all_btn:
			// The select-all button is a toggle; mAllCheckItem holds its current state.
			setAllCheck(!mAllCheckItem);
			break;
		case R.id.menubar_sort:
		case R.id.menubar_sorting:
			if (mSortPopup != null)
				mSortPopup.show("Sort");
			break;
		case R.id.upload_btn:
			// Upload is refused with a popup once the migration preference or the service-end flag
			// is set.
			if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) || UBUtils.mUboxServiceEnd) {
				UBUtils.showUploadUnSupportPopup(mActivity);
			} else {
				startActivity(new Intent(mActivity, UBUploadActivity.class));
			}
			break;
		case R.id.vm_viewmode_date:
			mVideoFragmentChangeListener.onVideoSwitchFragment((UBCloudActivity)mActivity, 0);
			break;
		case R.id.vm_viewmode_recent:
			mVideoFragmentChangeListener.onVideoSwitchFragment((UBCloudActivity)mActivity, 2);
			break;
		default:
			break;
		}
	}
	/**
	 * Switches check mode on or off across the view-mode bar, tabs, bottom bar, back button and
	 * floating button, and broadcasts the new value.
	 */
	private void setChangeMode(boolean onBoolean){
		try {
			if (mVideoFragmentChangeListener == null)
				mVideoFragmentChangeListener = ((UBCloudActivity)mActivity).setMovieListener();
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.toString() + " must implement UBVideoFragmentChangeListener");
		}
		if (onBoolean){
		    mViewModeLayout.setVisibility(View.GONE);
			mVideoFragmentChangeListener.onShowCloudTab((UBCloudActivity)mActivity, 8);
		    mBottomBtnArea.setVisibility(View.VISIBLE);
		    // The slide-in animation runs only when mFromExternalApp is 0.
		    if (mFromExternalApp == 0) {
				mAniSlideShow.setDuration(300);
				mBottomBtnArea.startAnimation(mAniSlideShow);
			}
			Intent i = new Intent("VIDEO_SELECT_MODE_CHANGED");
			i.putExtra("video_select_mode_value", 1);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			sendBroadcast(i);
			((UBCloudActivity)mActivity).createBackButton(false, "");
			((UBCloudActivity)mActivity).showFloatingBtn(4);


		}else{
			// Leaving check mode also ends select mode. At the root the view-mode bar and movie
			// tab return; in a subfolder the back button with the folder name returns instead.
			mSelectMode = false;
			if (FolderHistory.get(0) == FolderHistory.get(tposition)){
				mViewModeLayout.setVisibility(View.VISIBLE);
				((UBCloudActivity)mActivity).showCloudtab(UBCloudActivity.TAB_ORDER_MOVIE, View.VISIBLE);
			}
			else {
				mViewModeLayout.setVisibility(View.INVISIBLE);
				((UBCloudActivity)mActivity).createBackButton(true, FolderName.get(tposition));
			}
			mAniSlideHide.setDuration(300);
			mBottomBtnArea.startAnimation(mAniSlideHide);
			Handler mHandler;
			mHandler = new Handler();
			// The bottom bar is hidden only after the 300 ms slide-out has run, so the animation
			// stays visible.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBottomBtnArea.setVisibility(View.GONE);
				}
			}, 300);
			Intent i = new Intent("VIDEO_SELECT_MODE_CHANGED");
			i.putExtra("video_select_mode_value", 0);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			sendBroadcast(i);
			((UBCloudActivity)mActivity).showFloatingBtn(0);
		}
	}
    /**
     * Checks or unchecks every row through the adapter and updates the select-all image and flag.
     * The bottom-bar states follow from the adapter's onItemCheckChangedAll callback.
     */
    private void setAllCheck(boolean onBoolean){
    	if(mUBVideoArrayListAdapter == null){
    		return;
    	}
        if(onBoolean){
        	mAllCheckItem = true;
        	mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecancel_select);
			mUBVideoArrayListAdapter.checkAll();
	       
		}
        else{
        	mAllCheckItem = false;
        	mCheckSelectAllBtn.setBackgroundResource(R.drawable.btn_wholecheck_select);
			mUBVideoArrayListAdapter.uncheckAll();
		}
        setUpdateAdapter();
    }

	/**
	 * Creates the sort popup with the stored sort value, or resets it to mCurrentSortType, then
	 * wires its clicks. Nothing happens when the menu array is null or empty.
	 */
	private void popupInit(final SortMenu[] menus) {
        if (menus != null && menus.length >= 1) {
            if (mSortPopup == null) {
                mSortPopup = new UBCommonSortPopup(mActivity, menus, UBSortingValueMgr.getSortingValue(mActivity, 1));
            } else {
                mSortPopup.reset(menus, mCurrentSortType);
            }
            String currentSortStr = UBSortingValueMgr.getSortingValue(mActivity, 1);
            // Maps the stored letter to the button label: R is newest, N is name, S is size, K is
            // type and F is like. Any other letter keeps the label set in initView.
            if(currentSortStr.equals("R")){
            	setSortBtn(SortMenu.SORT_NEWEST);
            }
            else if(currentSortStr.equals("N")){
            	setSortBtn(SortMenu.SORT_NAME);
            }
            else if(currentSortStr.equals("S")){
            	setSortBtn(SortMenu.SORT_SIZE);
            }
            else if(currentSortStr.equals("K")){
            	setSortBtn(SortMenu.SORT_TYPE);
            }
            else if(currentSortStr.equals("F")){
            	setSortBtn(SortMenu.SORT_LIKE);
            }

            // A choice hides the popup, reloads the list in the new order, relabels the button and
            // resets the popup's selection to the new type.
            mSortPopup.setSortPopupClickListener(new UBCommonSortPopup.SortPopupClickListener() {
                @Override
                public void onClick(UBCommonSortPopup.SortMenu sortType) {
                    if (mViewMenuListener != null) {
                        mSortPopup.hide();
                        mViewMenuListener.onSortClick(sortType);
                        setSortBtn(sortType);
                        mSortPopup.reset(menus, mCurrentSortType);
                    }
                }
            });
        }
	}

	/**
	 * With a null argument, keeps the current sort type, or uses newest if none is set yet. The
	 * type used becomes mCurrentSortType.
	 */
	public void setSortBtn(final SortMenu sortType) {
        SortMenu lastUsedType = sortType;
        if (lastUsedType == null) {
            if (mCurrentSortType != null) {
                lastUsedType = mCurrentSortType;
            } else {
                lastUsedType = SortMenu.SORT_NEWEST;
            }
        }
        mCurrentSortType = lastUsedType;
		if (mCurrentSortType == SortMenu.SORT_LIKE) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_like));
		} else if (mCurrentSortType == SortMenu.SORT_NAME) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_name));
		} else if (mCurrentSortType == SortMenu.SORT_NEWEST) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_newest));
		} else if (mCurrentSortType == SortMenu.SORT_SIZE) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_size));
		} else if (mCurrentSortType == SortMenu.SORT_TYPE) {
			mSortingBtn.setText(mActivity.getString(R.string.ub_type));
		}
	}

	/**
	 * Each onSortBy method stores its letter in the sort preference and then requests the current
	 * folder. The caller has already run initList, so the request covers rows 1 to 120, and
	 * getVideoList reads the new letter back.
	 */
	private void onSortByLike() {
		UBSortingValueMgr.setSortingValue(mActivity, 1, "F");
		long id = FolderHistory.get(tposition);
		getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
	}

	private void onSortByName() {
		UBSortingValueMgr.setSortingValue(mActivity, 1, "N");
		long id = FolderHistory.get(tposition);
		getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
	}

	private void onSortByRecent() {
		UBSortingValueMgr.setSortingValue(mActivity, 1, "R");
		long id = FolderHistory.get(tposition);
		getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
	}

	private void onSortBySize() {
		UBSortingValueMgr.setSortingValue(mActivity, 1, "S");
		long id = FolderHistory.get(tposition);
		getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
	}

	private void onSortByType() {
		UBSortingValueMgr.setSortingValue(mActivity, 1, "K");
		long id = FolderHistory.get(tposition);
		getVideoList(id, mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
	}

	/**
	 * Called when the movie tab becomes the selected one. It logs the visit, shows the folder-mode
	 * toast once per selection and applies a pending refresh request. It then starts the first
	 * listing if nothing is loaded and the tab has not been set up yet.
	 */
	@Override
	public void onSelected() {
		if (!CombineCheck) {
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
			CombineCheck = true;
		}
		else {
			CombineCheck = false;
		}

		// onDeSeleted sets mFolderNotiAction back to true, so the toast appears on each new
		// selection of the tab.
		if (mFolderNotiAction) {
			mFolderNotiAction = false;
			Toast.makeText(mActivity, R.string.ub_cloud_folder_mode_noti, Toast.LENGTH_SHORT).show();
		}
		UBLog.d(null, "call");

		// A pending refresh flag for the movie tab is consumed here; clearing mTotalList makes the
		// check below start a new listing.
		if (mVideoFragmentChangeListener.getNeedRefresh((UBCloudActivity)mActivity, UBCloudActivity.TAB_ORDER_MOVIE)) {
			mVideoFragmentChangeListener.setNeedRefresh((UBCloudActivity)mActivity, UBCloudActivity.TAB_ORDER_MOVIE, false);
			mTotalList.clear();
		}

		// Loads only when nothing is listed and no load has been scheduled since the last
		// deselection; isTabSelected is set once a load is scheduled.
		if ((mTotalList == null || mTotalList.size() <= 0) && !isTabSelected) {
			// Restarts from the root: the listing and all four stack lists are cleared, and
			// tposition goes back to 0.
			if (FolderHistory.size() >= 1) {
				initList();
				FolderHistory.clear();
				FolderName.clear();
				FolderListPosList.clear();
				FolderListScrollTop.clear();
				tposition = 0;
			}

			// The intent may name a start folder in UB_CLOUD_FOLDER_ID. A value of -1, also used
			// when the extra is absent, means the root folder id saved in preferences.
			long folderId = -1;
			if (mMovieExtApp != null) {
				if (mFromExternalApp != 3) {
					folderId = mMovieExtApp.getLongExtra("UB_CLOUD_FOLDER_ID", -1);
				}
				else {
					// family pack: the root folder is requested first, the list follows in the response
					addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngFolderRoot(1, mUBNetworkContentsListener,
							mFamilyPackUboxSessionType, mFamilyPackUboxSessionId, mFamilyPackUboxUserId, "C"));
				}
			}

			// Outside mode 3 the start folder is pushed onto the stack at once. Mode 3 pushes its
			// root only in the getFileMngFolderRoot reply.
			if (mFromExternalApp != 3) {
				if (folderId == -1) {
					FolderHistory.add(UBPrefPhoneShared.getCloudRootFolderID(mActivity));
				}
				else {
					FolderHistory.add(folderId);
				}
				FolderName.add(ROOT_PATH_NAME);
				FolderListPosList.add(-1);
				FolderListScrollTop.add(-1);
				Handler mHandler;
				mHandler = new Handler();
				// The request runs 300 ms later, and not at all if the activity is finishing by
				// then; the broadcast receiver is registered at the same time.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							getVideoList(FolderHistory.get(tposition), mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT);
							initBroadCastReceiver();
						}
					}
				}, 300);
				isTabSelected = true;
			}
		}
		initAdPlayform();
		startAddPlatform();
	}

	/**
	 * In mode 3, clears the family-mode preference while the fragment is hidden. At the root it
	 * also clears CombineCheck, so the next resume logs again.
	 */
	@Override
	public void onPause() {
		if (3 == mFromExternalApp) {
			UBPrefPhoneShared.setIsFamilyMode(mActivity, false);
		}
		if (FolderHistory.size() == 1) {
			CombineCheck = false;
		}
		super.onPause();
	}

	/**
	 * Leaving the tab cancels any pending listing and clears isTabSelected and the log and toast
	 * flags, so a later selection can notify again and can start a new listing if the list is
	 * empty.
	 */
	@Override
	public void onDeSeleted() {
		CombineCheck = false;
		mFolderNotiAction = true;
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);
		isTabSelected = false;
		if (mQuickButton != null) {
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
	}

		/**
		 * isScrollChange is true while a fling or a user drag is in progress; isLast tells whether
		 * the last row is visible in check mode.
		 */
		private boolean isScrollChange = false;
		private boolean isLast = false;
		private boolean hidePreveiw = false;

		public OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is told about every scroll-state change and is refreshed when the
				// list comes to rest.
				mUBVideoArrayListAdapter.mCurrentScrollMode = scrollState;
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						isScrollChange = true;
						break;

					// A user drag drops any pending scroll restore, so handleMessage stops moving
					// the list against the user.
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						mLastMoveListPos = -1;
						mLastMoveScrollTopPos = -1;
						// A drag that follows a long press within three seconds is not counted as
						// scrolling.
						if(!mIsLongClick)
							isScrollChange = true;
						break;

					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						isScrollChange = false;
						if (isCheckMode && isLast) {
							if (!hidePreveiw) {
								getResources().getDimensionPixelSize(R.dimen.common_158px);
								hidePreveiw = true;
							} else {
								hidePreveiw = false;
							}
						}
						mUBVideoArrayListAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// Estimates list speed as changes of the first visible row per second, from the
				// time between two changes. Example: two changes 50 ms apart give 1000 / 50 = 20.
				if(previousFirstVisibleItem != firstVisibleItem) {
					long currentEventTime = System.currentTimeMillis();
					speed = ( 1 / (double)(currentEventTime - previousEventTime) ) * 1000;
					previousFirstVisibleItem = firstVisibleItem;
					previousEventTime = currentEventTime;
				}

				if (isCheckMode){
					// True only when the last loaded row is on screen and the list is not empty.
					isLast = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0;
					if (isScrollChange) {
						if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
							getResources().getDimensionPixelSize(R.dimen.common_158px);
							hidePreveiw = false;
						} else if (totalItemCount != 0) {
							hidePreveiw = true;
						}
					}
				}
			}
		});
	  
	  /**
	   * Confirms deletion of the given ids. The text shows fileCount rather than the number of
	   * ids, because subtitle ids travel with their files. Both action buttons send the same
	   * request and differ only in DelType.
	   */
	  private void showDeletePopup(final ArrayList<String> delItems, int fileCount){
    	String title = getString(R.string.delete_confirm);
        UBCommonDialogTextType deleteDialog = new UBCommonDialogTextType(mActivity, title,
                new int[]{R.string.photoviewer_popup_cancle, R.string.photoviewer_deletepopup_trashbtn, R.string.photoviewer_deletepopup_deletebtn});
        deleteDialog.addTextView(getString(R.string.gallery_deletepopup_body, fileCount));
        deleteDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int action) {
                // The delete button removes permanently (DelType true), the trash button moves to
                // the trash (false), and cancel sends nothing.
                if (action == R.string.photoviewer_deletepopup_deletebtn)
                {
					mLoadingProgress.showLoadingProgress();
					DelType = true;
					addUBMNetwork(
							UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(
									1,
									mUBNetworkContentsListener,
									delItems, DelType, "C", UBMiHost.API_AUTH_ID, 0));
                }
                else if (action == R.string.photoviewer_deletepopup_trashbtn)
                {
					mLoadingProgress.showLoadingProgress();
					DelType =  false;
					addUBMNetwork(
							UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(
									1,
									mUBNetworkContentsListener,
									delItems, DelType, "C", UBMiHost.API_AUTH_ID, 0));
                }
            }
        });
        deleteDialog.show();
    }

	/**
	 * Offers the download variants for the clicked file from its meta info. By default only the
	 * original is listed, with the row's size. The encoding status can add a smart-encoding entry
	 * with its own size, or replace the list with that single entry.
	 */
	private void downLoadItemPop(final UBMsFileMngFileMetaInfoSet infoFileSet){
		if (infoFileSet == null) {
			return;
		}

		final ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<String> addiTionalInfo = new ArrayList<String>();
		arrayList.add("원본");
		addiTionalInfo.add(UBUtils.byteToQuotaString((String.valueOf(mClickItemDataSet.getSize()))));

		// The status is inspected only when present and different from that exact string; its
		// second character selects the case.
		String encStatus = infoFileSet.getEncStatusInFileMetaInfo();
		if(encStatus != null) {
			if (!encStatus.equals("1000000000")) {
				if (encStatus.charAt(1) == "2".charAt(0)) {
					arrayList.add(getResources().getString(R.string.ub_smart_enc_title));
					addiTionalInfo.add(UBUtils.byteToQuotaString((String.valueOf(infoFileSet.getDnSize3g()))));
				} else if (encStatus.charAt(1) == "5".charAt(0)) {
					// Here the smart-encoding entry is the only choice, so it sits at index 0, and
					// downLoadItem treats it as type 0, including subtitles.
					arrayList.clear();
					addiTionalInfo.clear();
					arrayList.add(getResources().getString(R.string.ub_smart_enc_title));
					addiTionalInfo.add(UBUtils.byteToQuotaString(String.valueOf(infoFileSet.getSize())));
				}
			}
		}

		// The two lists are index-aligned: each option name is shown with the size at the same
		// index.
		CommonDialogListType dialog = new CommonDialogListType(mActivity, R.string.vod_download_display_choice, -1, null, arrayList, addiTionalInfo);
		dialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
			@Override
			public void onItemClick(DialogInterface dialogInterface, int i) {
				// The download works on a copy of the clicked row, so changing its name and size
				// for smart encoding leaves the listed row untouched.
				UBMsMovieListFileInfoSet temp = new UBMsMovieListFileInfoSet();
				temp.setGbn(mClickItemDataSet.getGbn());
				temp.setId(mClickItemDataSet.getId());
				temp.setName(mClickItemDataSet.getName());
				temp.setParentId(mClickItemDataSet.getParentId());
				temp.setRegdate(mClickItemDataSet.getRegdate());
				temp.setThumbPath(mClickItemDataSet.getThumbPath());
				temp.setSize(mClickItemDataSet.getSize());
				temp.setPlaytime(mClickItemDataSet.getPlaytime());
				temp.setFilepath(mClickItemDataSet.getFilepath());
				temp.setFavoriteYn(mClickItemDataSet.getFavoriteYn());
				temp.setSmiId(mClickItemDataSet.getSmiId());
				temp.setEncStatus(mClickItemDataSet.getEncStatusInFileInfo());
				temp.setEncType("O");

				// Choosing smart encoding prefixes the name, uses the encoded size and sets
				// encoding type S; the original keeps type O. Each path sends its own download
				// log.
				if (arrayList.get(i).equals(getResources().getString(R.string.ub_smart_enc_title))) {
					temp.setName("[스마트인코딩] " + mClickItemDataSet.getName());
					temp.setSize(infoFileSet.getDnSize3g());
					temp.setEncType("S");
					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_HD, 1);
				} else {
					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL, 1);
				}
				// The list index doubles as the download type, and index 0 is treated as the
				// original, which brings subtitles along.
				downLoadItem(temp, i);
			}

			@Override
			public void onButtonClick(DialogInterface dialogInterface, int i) {

			}
		});
		dialog.show();
	}



	/**
	 * Downloads the checked rows, or the given row when nothing is checked; with type 0, each file
	 * that has a subtitle id adds a subtitle entry. The spinner stays until the download manager
	 * reports that reading folders has finished, and check mode is left after one second.
	 */
	private void downLoadItem(UBMsMovieListFileInfoSet item, final int downloadType){
		mLoadingProgress.showLoadingProgress();
		// The download manager calls back here to list folder contents while walking folders
		// recursively. It passes the folder id, range start, range end and sort value as strings,
		// and the request passes 2 where getVideoList passes 1.
		mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
			@Override
			public UBMNetworkResp onExecuteQuery(String ...args) {
				// With fewer than four arguments, no request is made and null is returned.
				if (args != null && args.length >= 4) {
					return UBMsContents.getInstance(mActivity).getMovieListFolderFile(2, mUBNetworkContentsListener, Integer.valueOf(args[0]).intValue(),
							Integer.valueOf(args[1]).intValue(), Integer.valueOf(args[2]).intValue(), args[3], "C");
				}
				return null;
			}
			@Override
			public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> totalDownoadFileList, int downloadMode) {
				mLoadingProgress.hideLoadingProgress();
				mReadDirectoryListener = null;
			}
		};
		ArrayList<UBMsMovieListFileInfoSet> checkedItems = mUBVideoArrayListAdapter.getCheckedItems();
		ArrayList<UBMsMovieListFileInfoSet> iditems = new ArrayList<>();
		if (checkedItems.size() < 1) {
			if (item != null) {
				iditems.add(item);
				if (downloadType == 0) {//원본 다운로드 시에만
					// The subtitle entry reuses the video's parent id and gets type O. Example:
					// "trip.mp4" with a subtitle id adds "trip.smi".
					if (item.getSmiId() != 0) {
						UBMsMovieListFileInfoSet temp = new UBMsMovieListFileInfoSet();
						temp.setGbn(2);
						temp.setParentId(item.getParentId());
						temp.setId(item.getSmiId());
						temp.setName(item.getName().substring(0, item.getName().lastIndexOf('.')) + ".smi");
						temp.setEncType("O");
						iditems.add(temp);
					}
				}
			}
		} else {
			for (int i = 0; i < checkedItems.size(); i++) {
				iditems.add(checkedItems.get(i));
				if (downloadType == 0) {//원본 다운로드 시에만
					if (checkedItems.get(i).getSmiId() != 0) {
						UBMsMovieListFileInfoSet temp = new UBMsMovieListFileInfoSet();
						temp.setGbn(2);
						temp.setParentId(checkedItems.get(i).getParentId());
						temp.setId(checkedItems.get(i).getSmiId());
						temp.setName(checkedItems.get(i).getName().substring(0, checkedItems.get(i).getName().lastIndexOf('.')) + ".smi");
						temp.setEncType("O");
						iditems.add(temp);
					}
				}
			}
		}

		// Only calls with a null item, such as the bottom bar's save and the network dialog, log
		// an original-quality download here, with the number of entries.
		if (item == null) {
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL, iditems.size());
		}
		UBDownloadManager.startDownload(mActivity,iditems, getCurrentFilePath(), mReadDirectoryListener);
		mActivityHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isCheckMode) {
					setChangeMode(false);
				}
			}
		}, 1000);
	}

	/**
	 * Joins the stack names with "/", for example "U+Box/Movies"; an empty stack gives an empty
	 * string.
	 */
	private String getCurrentFilePath(){
		String path = "";
		for(int i=0; i<FolderName.size(); i++){
			if(i < 1){
				path = FolderName.get(0);
			}
			else{
				path = path +"/" + FolderName.get(i);
			}
		}
		return path;
	}
	  
	/**
	 * Tells the user the name already exists; type 0 is for folders and 1 for files. Choosing to
	 * enter again reopens the rename dialog with the saved id, name and type.
	 */
	public void ShowDuplicatePopup(int type){
		String title = getString(R.string.input_confirm);
		final UBCommonDialogTextType duplicateDialog = new UBCommonDialogTextType(mActivity, title,
				new int[]{R.string.cancel, R.string.input_again});
		if (0 == type) {
			duplicateDialog.addTextView(getString(R.string.exist_folder_name));
		}
		else if (1 == type) {
			duplicateDialog.addTextView(getString(R.string.exist_file_name));
		}
		duplicateDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int action) {
				if (action == R.string.input_again) {
					showReNamePopup(mTempId, mOriginName, mRenameType);
				}
				duplicateDialog.dismiss();
			}
		});
		duplicateDialog.show();
	}
	
	/**
	 * Rename state kept across dialogs: the name sent (shown in the success toast), the name
	 * before editing, the type (0 folder, 1 file) and the id being renamed.
	 */
	private String mChangeName = null;
	private String mOriginName = null;
	private int mRenameType;
	private String mTempId;
    /**
     * Opens the rename dialog. A file is edited without its extension, which is added back before
     * sending, so the user cannot change it.
     */
    protected void showReNamePopup(final String fileId, String name, int type){
    		mTempId = fileId;
    		mRenameType = type;
    		final int mType = type;
        final CommonDialogInputType inputDialog = new CommonDialogInputType(mActivity, getResources().getString(R.string.rename_title), null, new int[]{R.string.cancel, R.string.ok});
        final EditText textView = inputDialog.getEditText();
		// The extension starts at the last dot. Example: "clip.final.mp4" gives ".mp4", and for a
		// file the editable part "clip.final"; a name without a dot has no extension.
		int extensionPsition = name.lastIndexOf(".");
		final String extension = (name != null && extensionPsition > -1) ? name.substring(extensionPsition, name.length()) : null;
		if (type == 0) {
			mOriginName = name;
		}
		else if(type == 1) {
			if (name != null && extensionPsition > -1) {
				mOriginName = name.substring(0, extensionPsition);
			}
			else {
				mOriginName = name;
			}
		}
		// When the editable part is empty, as for a file named ".mp4", the full name is shown
		// instead.
		if(TextUtils.isEmpty(mOriginName)){
			textView.setText(name);
		}else{
			textView.setText(mOriginName);
		}
		textView.setSelection(0, textView.length());
        inputDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int action, String inputText) {
                if (action == R.string.ok) {
                	mChangeName = textView.getText().toString();
                	String textTrim = mChangeName.trim();

					int fileNameLength = 0;
					int fileExLength = 0;
					if (mChangeName != null) {
						fileNameLength = (mChangeName.getBytes()).length;
					}
					if (extension != null) {
						fileExLength = (extension.getBytes()).length;
					}
					// The limit adds the byte length of the typed name to that of the extension
					// taken from the old name. Example: 84 Korean characters take 252 bytes in
					// UTF-8, and with ".mp4" the total of 256 is rejected.
					int nameLength = fileNameLength + fileExLength;

                    if (TextUtils.isEmpty(mChangeName) || textTrim.length() == 0) {
                        Toast.makeText(mActivity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (255 < nameLength) { // name plus extension over 255 bytes
						Toast.makeText(mActivity, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
						return;
					}
					else if (mChangeName.equals(mOriginName)) {
						// An unchanged name is reported as saved without sending a request.
						if(mType == 0){
							Toast.makeText(mActivity, mOriginName +getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
						}
						else if(mType == 1){
							Toast.makeText(mActivity, mOriginName +extension + getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
						}
						((UBCloudActivity)mActivity).refreshFloatingBtn(180);
						dialogInterface.dismiss();
						return;
					}
                    else if (!UBUtils.checkUnsupportedChar(mChangeName)) {
                        // A name with characters that UBUtils rejects only gets a toast; the
                        // dialog is then dismissed below.
                        Toast.makeText(mActivity, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();
                    } else {
                        // A folder is renamed with the typed name as it stands, while a file first
                        // gets its extension back.
                        mLoadingProgress.showLoadingProgress();
                        if(mType == 0){
                        	addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFoldersEdit(1, mUBNetworkContentsListener, fileId, mChangeName, "C", UBMiHost.API_AUTH_ID));
                        }
						else if(mType == 1){
							// The extension is added to both names before sending, so the reply's
							// toast shows the full name, and a duplicate-name retry splits it off
							// again.
							mChangeName = (extension == null ? mChangeName : mChangeName + extension);
							mOriginName = (extension == null ? mOriginName : mOriginName + extension);
                        	addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesEdit( 1, mUBNetworkContentsListener, fileId, mChangeName, "C", UBMiHost.API_AUTH_ID ));

                        }
                    }
                } else if (action == R.string.cancel) {
					((UBCloudActivity)mActivity).refreshFloatingBtn(180);
                }
                dialogInterface.dismiss();
            }
        });
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
        inputDialog.show();
    }
	
	/**
	 * Handles the results of the share flows. Every branch that goes on leaves check mode one
	 * second later, unless the activity is finishing by then.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SHARE_KAKAO_APP: // share the file to KakaoTalk
            if (resultCode != Activity.RESULT_OK) {
				return;
			}
			mLoadingProgress.hideLoadingProgress();

			// Only the first path in the result is shared, as a file URI, to the KakaoTalk
			// package.
			ArrayList<String> SelectMovieList = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("video/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + SelectMovieList.get(0)));
			sharingIntent.setPackage("com.kakao.talk");
			startActivity(sharingIntent);
			mActivityHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isCheckMode && !isFinishing()){
						setChangeMode(false);
					}
				}
			}, 1000);
			break;
        case REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP: // link share
            if (resultCode != Activity.RESULT_OK) {
				return;
			}
            String note = null;
            if (data != null) {
				note = data.getStringExtra("USER_MESSAGE");
            }

			// The share covers the checked rows, or the last clicked row when nothing is checked;
			// with neither, an empty id list is sent.
			ArrayList<UBMsMovieListFileInfoSet> checkedItems = mUBVideoArrayListAdapter.getCheckedItems();
			ArrayList<String> iditems = new ArrayList<String>();
			if (checkedItems.size() < 1 ) {
				if (mClickItemDataSet != null) {
					iditems.add(String.valueOf(mClickItemDataSet.getId()));
				}
			}
			else {
				for (int i = 0; i < checkedItems.size(); i++) {
					iditems.add(String.valueOf(checkedItems.get(i).getId()));
				}
			}
			// onUBNetworkContents compares the last argument with the reply's ui type to choose
			// the plain-text intent.
			addUBMNetwork(UBMsContents.getInstance(mActivity).setFileMngOperShareSms(1, mUBNetworkContentsListener, 3, note, note, "링크공유", "U", iditems, "C", setFileMngOperShareSms_OtherApp));
			
			mActivityHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isCheckMode && !isFinishing()){
						setChangeMode(false);
					}
				}
			}, 1000);

			break;
		case REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO: // KakaoTalk share
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			String message = null;
			if (data != null) {
				message = data.getStringExtra("USER_MESSAGE");
			}


			ArrayList<UBMsMovieListFileInfoSet> checkedItems_kakaotalk = mUBVideoArrayListAdapter.getCheckedItems();
			ArrayList<String> iditems_kakaotalk = new ArrayList<String>();
			if (checkedItems_kakaotalk.size() < 1 ) {
				if (mClickItemDataSet != null) {
					iditems_kakaotalk.add(String.valueOf(mClickItemDataSet.getId()));
				}
			}
			else {
				for (int i = 0; i < checkedItems_kakaotalk.size(); i++) {
					iditems_kakaotalk.add(String.valueOf(checkedItems_kakaotalk.get(i).getId()));
				}
			}
			
			// Same request as the link share, but this ui type makes the reply build a KakaoLink
			// message instead.
			addUBMNetwork(UBMsContents.getInstance(mActivity).setFileMngOperShareSms(1, mUBNetworkContentsListener, 3, message, message, "카카오톡공유", "U", iditems_kakaotalk, "C", setFileMngOperShareSms_Kakao));
			
			mActivityHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isCheckMode && !isFinishing()){
						setChangeMode(false);
					}
				}
			}, 1000);
			break;		
		// Check mode is left through onBackPressed unless the popup reports that the selection
		// should stay; a missing result intent also leaves check mode.
		case REQUEST_CODE_SHARE_LINK_PUPUP_APP: // share link popup closed
			if (data != null) {
				if (!data.getBooleanExtra("result_is_sselected_mode", false)) {
					if (mUBVideoArrayListAdapter != null && mUBVideoArrayListAdapter.getCheckMode()) {
						onBackPressed();
					}
				}
			} else {
				if (mUBVideoArrayListAdapter != null && mUBVideoArrayListAdapter.getCheckMode()) {
					onBackPressed();
				}
			}

			break;
		default:
            break;
        }
    }


	/**
	 * Message code and retry delay in milliseconds for the scroll restore run by handleMessage.
	 */
	public static final int MESSAGE_MOVE_TO_POSITION = 1;
	public static final int MESSAGE_MOVE_TO_POSITION_TIME = 500;

	/**
	 * Hides the header while the list scrolls down and shows it again on the way up; both methods
	 * return whether the header is hidden afterwards.
	 */
	public OnWrappedScrollListener.OnDetectScrollListener mDirectionScrollListener = new OnWrappedScrollListener.OnDetectScrollListener() {
		private int mLastVisibleItem = 0;
		// Tolerance in pixels when the first visible row's top is compared with that row's own
		// height.
		public static final int LIST_HEIGHT_GAP = 10;

		@Override
		public boolean onUpScrolling(AbsListView view, int firstVisibleItem) {
			// The header comes back only when the first visible row has changed and check mode is
			// off.
			if (mIsHideMenu && firstVisibleItem != mLastVisibleItem) {
				if(!UBBaseFragmentVideo.isCheckMode) {
					mVideoListHeaderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_top));
					mVideoListHeaderLayout.setVisibility(View.VISIBLE);
					mIsHideMenu = false;
				}
			}
			return mIsHideMenu;
		}

		@Override
		public boolean onDownScrolling(AbsListView view, int lastVisibleItemPos) {
			// Nothing is hidden in check mode, during pull to refresh, or when the reported
			// position is 0.
			if (mIsHideMenu || isCheckMode)
				return mIsHideMenu;

			boolean isRefreshing = mPullRefreshListView.isRefreshing();
			if (isRefreshing) {
				return false;
			}

			if (lastVisibleItemPos == 0) {
				return false;
			}

			View firstVisibleView = view.getChildAt(0);
			int listTop = (firstVisibleView == null) ? 0 : firstVisibleView.getTop();
			int listHeight = (firstVisibleView == null) ? -1 : firstVisibleView.getHeight();

			// If the first row's top lies within 10 px of its own height, the header hides at
			// once; otherwise it hides only when the position has changed. Example: a top of 195
			// with a height of 200 hides immediately.
			if (!((listTop - LIST_HEIGHT_GAP) <= listHeight && (listTop + LIST_HEIGHT_GAP) >= listHeight)) {
				if (mLastVisibleItem != lastVisibleItemPos && lastVisibleItemPos != 0) {
					mVideoListHeaderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_top));
					mVideoListHeaderLayout.setVisibility(View.GONE);
					mIsHideMenu = true;
				}
			} else {
				mVideoListHeaderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_top));
				mVideoListHeaderLayout.setVisibility(View.GONE);
				mIsHideMenu = true;
			}
			// The position is kept for the change test on the next downward scroll.
			this.mLastVisibleItem = lastVisibleItemPos;
			return mIsHideMenu;
		}
	};

	@Override
	public void onClickCloudActivity(View v) {
	}

	/**
	 * The floating download entry switches check mode on and sets the bottom bar's download
	 * button, but only if the current folder returned any rows.
	 */
	@Override
	public void onClickCloudActivity(int menu) {
		boolean isEmpty = false;
		if (mCurTotalCount <= 0)
			isEmpty = true;
		switch (menu) {
		case R.string.ub_floating_menu_download:
			if (isEmpty) {
				return;
			}
			setChangeMode(true);
			mBottomBtnArea.setFloatingDownloadBtn();
			break;
		default:
			break;

		}
	}

    @Override
    public void onDecoMode() {

    }

    /**
     * Applies check mode to the list and its controls: value 1 turns it on and value 0 turns it
     * off. Every check is cleared first and the adapter is refreshed at the end; nothing happens
     * before the adapter exists.
     */
    @Override
    protected void onSelcteModeChanged(int value) {
        if (mUBVideoArrayListAdapter != null) {
			mUBVideoArrayListAdapter.uncheckAll();
            // Turning check mode on hides the toggle and the sort bar, shows select all, disables
            // pull to refresh, and brings the header back if scrolling had hidden it.
            if (value == 1 /* value == 1 (is SelectMode) */) {
				mCheckModeChangeBtn.setVisibility(View.GONE);
                mCheckSelectAllBtn.setVisibility(View.VISIBLE);
				mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                mUBVideoArrayListAdapter.setCheckMode(true);

                mSortBG.setVisibility(View.GONE);
                ((UBCloudActivity)mActivity).setCheckModeTitleChange(true);

                mPullRefreshListView.setPullToRefreshEnabled(false);
                if(mVideoListHeaderLayout.getVisibility()!=View.VISIBLE){
                    mVideoListHeaderLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_top));
                    mVideoListHeaderLayout.setVisibility(View.VISIBLE);
                }

                // Replays the long press as a tap so the pressed row starts checked. mIsLongClick
                // stays set for three seconds, so the first drag does not count as scrolling.
                if (mIsLongClick) {
					onListItemClick(1, mLongClickView, mLongClickPos, mLongClickObj);

					mActivityHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mIsLongClick = false;
						}
					}, 3000);
				}
            } else if (value == 0 /* value == 0 (not SelectMode) */) {
				// Turning check mode off restores the toggle and sort bar, clears the select-all
				// state and allows pull to refresh and header hiding again.
				mCheckModeChangeBtn.setVisibility(View.VISIBLE);

				mCheckSelectAllBtn.setVisibility(View.GONE);
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                // reset
				mAllCheckItem = false;
				mCheckModeChangeBtn.setSelected(false);

				mUBVideoArrayListAdapter.setCheckMode(false);

                mSortBG.setVisibility(View.VISIBLE);
                ((UBCloudActivity)mActivity).setCheckModeTitleChange(false);
				// Paging between tabs is re-enabled only at the root, matching onBackPressed.
				if(tposition == 0){
					((UBCloudActivity)mActivity).setPagingEnable(true);
				}
				else{
					((UBCloudActivity)mActivity).setPagingEnable(false);
				}
                mPullRefreshListView.setPullToRefreshEnabled(true);
                mIsHideMenu = false;
				isScrollChange = false;
            }
			setUpdateAdapter();
        }
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {

    }

    @Override
    public void onItemCheckChanged(UBVideoArrayListAdapter adapter, int position, boolean checked) {

    }

    /**
     * Adapter callback after check-all or uncheck-all. It updates the count shown by the activity
     * and the bottom-bar buttons; mode 3 reports only the item count.
     */
    @Override
    public void onItemCheckChangedAll(UBVideoArrayListAdapter adapter, boolean checked) {
		int[] checkedCount = mUBVideoArrayListAdapter.getCheckedCount();
		int[] itemTotalCount = mUBVideoArrayListAdapter.getItemTotalCount();
		if (mFromExternalApp == 3) {
			setEnableBttomBarBtnChange(checkedCount[0], checkedCount[1],
					itemTotalCount[0] + itemTotalCount[1]);
			((UBCloudActivity)mActivity).setCheckCount(checkedCount[1]);
		} else {
			((UBCloudActivity)mActivity).setCheckCount(checkedCount[0],
					checkedCount[1]);
			if (checked) {
				setEnableBttomBarBtnChange(checkedCount[0], checkedCount[1],
						itemTotalCount[0] + itemTotalCount[1]);
				ArrayList<UBBaseFragment.PreviewItem> arrayItemList = new ArrayList<UBBaseFragment.PreviewItem>();
				ArrayList<UBMsMovieListFileInfoSet> arrayMovieItemList = mUBVideoArrayListAdapter.getCheckedItems();
				for (int i = 0; i < arrayMovieItemList.size(); i++) {

					UBBaseFragment.PreviewItem item = null;

					UBMsMovieListFileInfoSet dataSet = arrayMovieItemList.get(i);
					item = new UBBaseFragment.PreviewItem(dataSet, i);
					arrayItemList.add(item);
				}

			} else {
				setEnableBttomBarBtnChange(checkedCount[0], checkedCount[1],
						itemTotalCount[0] + itemTotalCount[1]);
			}
		}
    }

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i2, int i3) {

	}

	@Override
	public void onUploadActionEnd() {

	}

	/**
	 * Copies the checked files into the calling app in mode 3. It builds a copy URI from the file
	 * ids and the caller's ids, queries it in the background, and reports the result code to the
	 * caller before finishing the activity.
	 */
	private class SendFamilyPackAsyncTask extends AsyncTask<Object, Object, String> {

		private Context mContext = null;
		private ArrayList<UBMsMovieListFileInfoSet> mDataList = null;

		public SendFamilyPackAsyncTask(Context context, ArrayList<UBMsMovieListFileInfoSet> dataList) {
			mContext = context;
			mDataList = dataList;
		}

		@Override
		protected void onPreExecute() {
			mLoadingProgress.showLoadingProgress();
		}

		@Override
		protected String doInBackground(Object... params) {
			// A null list returns null, which onPostExecute reports as an unknown error.
			if (mDataList == null) {
				return null;
			}
			int size = mDataList.size();

			String[] fileIds = new String[size];
			for (int i = 0; i < size; i++) {
				fileIds[i] = String.valueOf(mDataList.get(i).getId());
			}
			URI uri = UBUtils.getCopyFromUboxUri(mFamilyPackUboxImoryId, mFamilyPackAppImoryId, fileIds, "family");
			UBLog.d(null, "uri: " +  uri);
			String result = UBUtils.queryXml(mContext, uri);
			UBLog.d(null, "xml: " +  result);
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			// Extracts the text between the first <code> and the following </code>. Example:
			// "<r><code>10000</code></r>" gives "10000"; without a <code> tag the result is null.
			String[] resultBuf = result.split("<code>");
			if (resultBuf != null && resultBuf.length > 1) {
				resultBuf = resultBuf[1].split("</code>");
				return resultBuf[0];
			}

			return null;
		}

		@Override
		protected void onPostExecute(String resultCode) {
			mLoadingProgress.hideLoadingProgress();
			// 10000 is reported as success, any other code as a server error, and no code at all
			// as an unknown error; the activity finishes in every case.
			if (resultCode != null) {
				if ("10000".equals(resultCode)) {
					UBUtils.sendCopyForUBoxResponse(mContext, true, mFamilyPackPkgName, "10000", "success");
				}
				else {
					UBUtils.sendCopyForUBoxResponse(mContext, false, mFamilyPackPkgName, "9000", "server error");
				}
				((UBCloudActivity)mActivity).finish();
			}
			else {
				UBUtils.sendCopyForUBoxResponse(mContext, false, mFamilyPackPkgName, "9999", "unknown error");
				((UBCloudActivity)mActivity).finish();
			}
		}
	}

}
