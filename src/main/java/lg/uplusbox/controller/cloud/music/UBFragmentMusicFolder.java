/*
 * Browses the user's cloud music as a folder tree, loads each folder's contents in pages, and
 * offers play, download, add-to-list, delete, rename and info actions on rows. The folder path is
 * kept in parallel lists indexed by tposition: FolderHistory holds folder ids, FolderName holds
 * titles, and FolderListPosList with FolderListScrollTop hold saved scroll positions.
 * onRefreshList clears what was loaded and requests the first page of
 * FolderHistory.get(tposition); the network listener appends each page through
 * initMusicFolderFileList and asks for the next page while pages come back full. CheckMode swaps
 * the tab bar and quick player for a bottom bar whose buttons follow the counts recomputed by
 * itemSelectChanged. onBackPressed first leaves select mode and only then climbs one folder level.
 * Delete and rename responses reload the current folder from its first row.
 */
package lg.uplusbox.controller.cloud.music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.music.layout.MusicTitleMenuAreaLayout;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.controller.store.music.MusicStoreListViewMgr;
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
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListFolderFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBFragmentMusicFolder extends UBBaseFragmentMusic implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, SelectedArrayAdapter.OnItemSelectChangedListener , SelectedArrayAdapter.OnSelectModeChangedListener {
	/**
	 * Static, so one listener is shared by every instance; init sets it, and onAttach, onResume
	 * and the menu click fetch it again from the activity whenever it is null.
	 */
	static UBCloudActivity.UBMusicFragmentChangeListener musicFragmentChangeListener;
	public static final byte VIEW_INDEX_CLOUD_FOLDER = 0x00;
	/**
	 * Static counts of selected files and folders; initCheckedData zeroes them and
	 * itemSelectChanged recounts them from the adapter, and they drive the bottom bar and the
	 * activity's check-count title.
	 */
	public static int mCheckedFileItem;
	public static int mCheckedFolderItem;
	public final int VIEW_INDEX_FOLDER_LIST = 0x00;
	public UBCommonBottomBarLayout mBottomBtnArea;
	/**
	 * One-letter sort code sent with every list request: R, N, S or K, as mapped in onSortClick;
	 * onActivityCreated replaces the default with the stored value for key 10.
	 */
	private String mSortType = "R";
	private Button mListMoreBtn;
	private LinearLayout mListEmptyLayout;
	private LinearLayout mCloudListEmpryUpload;
	protected ListView mListView;
	/**
	 * Sentinel for CheckMode meaning "enter select mode without toggling any row".
	 */
	public final int MUSIC_FOLDER_NO_POSITION = -1;
	UBQuickListMenu mFolderQuickAction = null;
	UBQuickListMenu mFileQuickAction = null;
	/**
	 * Stack of folder ids from the root (index 0) to the folder on screen (index tposition);
	 * onSelected pushes the root on first use.
	 */
	public ArrayList<Long> FolderHistory = new ArrayList<Long>();
	/**
	 * Holds only the id of the folder whose info was last requested; it is cleared before each
	 * request.
	 */
	private ArrayList<Long> FolderInfoData = new ArrayList<Long>();
	/**
	 * Every row received for the current folder across all pages; quick-menu positions index into
	 * it, and its size is compared with the selected count for select-all.
	 */
	private ArrayList<UBMsMusicListFolderFileInfoSet> mTotalList = new ArrayList<UBMsMusicListFolderFileInfoSet>();
	private ArrayList<UBMsMusicListFolderFileInfoSet> mFolderList = new ArrayList<UBMsMusicListFolderFileInfoSet>();
	private ArrayList<UBMsMusicListFolderFileInfoSet> arrObj = new ArrayList<UBMsMusicListFolderFileInfoSet>();
	/**
	 * Row last tapped, or folder last picked from the quick menu; it is kept in a field because
	 * the app-chooser callback and the folder-info response read it later.
	 */
	private UBMsMusicListFolderFileInfoSet mCheckData = new UBMsMusicListFolderFileInfoSet();
	/**
	 * Items the next download or add-to-list acts on; quick actions replace it with a single row,
	 * and the bottom bar replaces it with the adapter's selection.
	 */
	private ArrayList<UBMsMusicListFolderFileInfoSet> mCheckedList = new ArrayList<UBMsMusicListFolderFileInfoSet>();
	private UBPullToRefreshLayout mPullRefreshListView = null;
	private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
	/**
	 * Set by onUploadActionEnd so the next onResume rebuilds and reloads the list; a
	 * pull-to-refresh clears it because it reloads anyway.
	 */
	private boolean isUploadCompletedItem = false;
	private MusicTitleMenuAreaLayout mMenuAreaLayout;

	/**
	 * Depth of the folder on screen, and the index of its entry in FolderHistory, FolderName and
	 * the scroll lists; 0 means the root.
	 */
	private int tposition = 0;
	/**
	 * Row window offsets added to mCurTotalCount: an empty list asks for rows 1 to 120, and after
	 * 120 rows have arrived the next request asks for 121 to 240.
	 */
	private int startNo = 1;
	private int endNo = 120;
	/**
	 * True while select mode is on; onBackPressed tests it before any folder navigation.
	 */
	private boolean mCheckmode = false;
	/**
	 * True when the activity was started with the selectMode extra; list loads then enter select
	 * mode on their own, and save-to-phone passes through checkNetWorkForDownload.
	 */
	boolean mSelectMode = false;
	/**
	 * Bound to this fragment's handleMessage, which handles only START_SCROLL.
	 */
	private Handler mHandler = new Handler(this);
	private static final int START_SCROLL = 1;
	private UBCloudActivity mCloudActivity;
	/**
	 * Toggled by onResume and onSelected: whichever sends the home log sets it true, so the next
	 * of these calls resets it to false without sending again.
	 */
	public boolean CombineCheck = false;
	/**
	 * Lets the folder-mode toast show once per tab selection; onDeSeleted re-arms it.
	 */
	public boolean mFolderNotiAction = true;
	

	/**
	 * Stores the listener in the static field, so each call replaces it for all instances; the
	 * fragment gets an empty argument bundle.
	 */
	public static UBFragmentMusicFolder init(UBCloudActivity.UBMusicFragmentChangeListener listener, Activity activity) {
		musicFragmentChangeListener = listener;
		UBFragmentMusicFolder f = new UBFragmentMusicFolder();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ub_cloud_music_folder, container, false);
		// mActivity must be set before setView runs, and before onActivityCreated, which reads it
		// throughout.
		mActivity = getActivity();
		setView(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.mCloudActivity = (UBCloudActivity)getActivity();
		// Registers this fragment with the activity under index 2, the same index onResume checks
		// with getCurrentSelectedTab.
		this.mCloudActivity.setOnUBCloudActivityListener(this, 2);
		try {
			// The extra is removed once read so that it applies only once per intent; any failure
			// here leaves select mode off.
			mSelectMode = mCloudActivity.getIntent().getBooleanExtra("selectMode",false);
			if(mSelectMode){
				mCloudActivity.getIntent().removeExtra("selectMode");
			}
		}catch(Exception e) {}

		//Menu Area Layout
		UBCommonSortPopup.SortMenu[] sort = new UBCommonSortPopup.SortMenu[]{UBCommonSortPopup.SortMenu.SORT_NEWEST, UBCommonSortPopup.SortMenu.SORT_NAME, UBCommonSortPopup.SortMenu.SORT_SIZE};
		// The 10 is the same key used with UBSortingValueMgr and currentSortType, so the menu and
		// this fragment share one stored sort value.
		mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, sort, 10);
		mMenuAreaLayout.setViewMode(MusicTitleMenuAreaLayout.VIEWMODE_MUSIC_FOLDER);
		mMenuAreaLayout.setClickListener(mViewMenuListener);
		mMenuAreaLayout.setMenuBarVisibility(View.GONE);
		mMenuAreaLayout.setViewModeUIChange(MusicTitleMenuAreaLayout.VIEWMODE_MUSIC_FOLDER);
		mMenuAreaLayout.setSortSwitchBtn(currentSortType(10), false);
		mMenuAreaLayout.setEmptyListLayout(true);
		
		mSortType = UBSortingValueMgr.getSortingValue(mActivity, 10);
		
		mListEmptyLayout = (LinearLayout) getView().findViewById(R.id.list_empty_layout);
		mCloudListEmpryUpload = (LinearLayout)mListEmptyLayout.findViewById(R.id.list_empty_guide_upload);
		mCloudListEmpryUpload.setOnClickListener(mCloudListEmpryUploadClickListener);
		// Stays hidden until a response shows an empty folder.
		mListEmptyLayout.setVisibility(View.GONE);

		// General List
		mPullRefreshListView = (UBPullToRefreshLayout) getView().findViewById(R.id.listview_f);
		mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Any pull event reloads the folder from its first row; at the root, where FolderHistory
		// has one entry, it also logs a visit to home.
		mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {
			@Override
			public void onPullEvent(UBPullToRefreshLayout refreshView,
					UBPullToRefreshLayout.State state) {
				if(FolderHistory.size() == 1){
					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
				}
				isUploadCompletedItem = false;
				onRefreshList(false);
			}
		});

		mMenuHideNShowArea = getView().findViewById(R.id.menu_area);

		// The bottom bar and both quick menus are built once here and reused by every folder
		// level.
		setBottomBar();
		setListQuickAction();
		
	}

	/**
	 * Builds a fresh list manager for the pull-to-refresh list and lays out its list view under
	 * the menu and above the bottom bar; it is called on tab selection and after an upload.
	 */
	private void initListMgr() {
		float popupHeight = getActivity().getResources().getDimension(R.dimen.common_70px);
		float bottomHeight = getActivity().getResources().getDimension(R.dimen.common_111px) ;
		mListView = mPullRefreshListView.getRefreshableView();
		// The top padding keeps the first row clear of the overlaid menu area while clipToPadding
		// false lets rows scroll beneath it; handleMessage subtracts the same padding when
		// restoring a scroll.
		mListView.setPadding(0, (int) popupHeight,0, 0);
		mListView.setClipToPadding( false );
		mListView.setFastScrollEnabled(true);
		FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lParam.setMargins(0, 0, 0, (int) bottomHeight);
		mListView.setLayoutParams(lParam);

		// Existing managers are released first so repeated calls do not stack managers on the same
		// list view.
		if (getCurrListViewMgr() != null) {
			releaseListViewMgrs();
		}

		MusicStoreListViewMgr mgr = null;
		mgr = new MusicStoreListViewMgr(getActivity(), mListView);
		mgr.setListViewListener(mOnScrollListener, mItemClickListener);
		mgr.setListViewLongClickListener(mItemLongClickListener);
		addListViewMgr(mgr);
	}
	
	/**
	 * Rows with gbn 1 are folders: outside select mode, a tap saves the scroll position, pushes
	 * the folder and reloads. Other rows are files and open the app chooser, where position 0
	 * plays inside this app.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
			MusicStoreListAdapter adapter = getCurrListAdapter();
			// Kept in a field because the chooser callback below reads it after this method
			// returns.
			mCheckData = (UBMsMusicListFolderFileInfoSet) adapter.getItem(position);
			getActivity();
	
			if (adapter == null) {
				return;
			}
	
			if (mCheckData.getGbn() == 1) {// 폴더인 경우
				if (adapter.isSelectMode()) {
					adapter.selectToggle(position, true);
				}else{
					// Saves the first visible row and its top offset, so entry d of the scroll
					// lists holds the parent's position; onBackPressed reads it when leaving depth
					// d.
					int index = mListView.getFirstVisiblePosition();
					View firstRow = mListView.getChildAt(0);
					int top = (firstRow == null) ? 0 : firstRow.getTop();
					
					FolderListPosList.add(index);
					FolderListScrollTop.add(top);
					// tposition is raised before the pushes, so the last index of all four lists
					// equals tposition once they are done.
					tposition++;
					FolderHistory.add(mCheckData.getId());
					FolderName.add(mCheckData.getName());
					mMenuAreaLayout.setFolderSelectMode(false);
					mCloudActivity.showMusicAlbumBtn(View.VISIBLE);
					mCloudActivity.createBackButton(true,FolderName.get(tposition));
					mCloudActivity.setPagingEnable(false);
					musicFragmentChangeListener.onShowCloudTab(mCloudActivity, View.GONE);
					checkMenuText();
					// Counts are cleared, and the true flag tells onRefreshList to reset the
					// selection UI for the new folder.
					initCheckedData();
					onRefreshList(true);
				}
			} else {// 일반 파일인 경우
				if (adapter.isSelectMode()) {
					adapter.selectToggle(position, true);
				}else {
					// Once the service-termination flag is set, a file tap shows its popup instead
					// of playing.
					if(UBUtils.mUboxServiceEnd11){
						UBUtils.showServiceTermination11Popup(mActivity);
						return;
					}
					// The loading view hides itself after 2000 ms whatever the chooser does.
					showLoadingAutoHide(2000);
					new UBConnectAppDialogActivity(mActivity, "MP", 2,new OnButtonClickListener() {
						@Override
						public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> connectAppList, int position) {
							// With a non-empty list, position 0 plays here, and any other valid
							// position launches that app's execute URL if it is installed or opens
							// its store page if not; with no list, only position 0 does anything.
							if(connectAppList!=null && connectAppList.size()!=0){
								if(connectAppList.size()>position){
									if(position==0){
										playMusic(mCheckData);
									}else{
										UBSettingConnectAppDataSet item = connectAppList.get(position);
										if(item!=null){
											if((UBUtils.getInstalledPackage(mActivity, item.getExecuteUrl()))){
												getCurrListAdapter().getSelectedItems();
												UBUtils.ConnectAppExecute(mActivity,item.getExecuteUrl(), Uri.parse(""),"audio/*");
											} else {
												UBUtils.ConnectAppMarket(mActivity, item.getPlayStoreUrl());
											}
										}
									}
								}
							}else{
								if(position==0)	playMusic(mCheckData);
							}
						}
						@Override
						public void onCancel() {}
					});
				}
			}
		}
	};
	
	
	/** Item Long Click **/
	private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		// Enters select mode with the pressed row already selected, and returns true to consume
		// the press; inside select mode it returns false and leaves the press to normal handling.
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
			int adap = position;
			MusicStoreListAdapter adapter = getCurrListAdapter();
			if (adapter != null && !adapter.isSelectMode()) {
				CheckMode(adap);
				return true;
			}
			return false;
		}
	};

	/**
	 * Wraps one row in a list so both paths share the list version; a null row is ignored.
	 */
	private void playMusic(UBMsMusicListFolderFileInfoSet dataSet) {
		if (dataSet == null) {
			return;
		}
		ArrayList<UBMsMusicListFolderFileInfoSet> list = new ArrayList<UBMsMusicListFolderFileInfoSet>();
		list.add(dataSet);
		playMusic(list);
	}

	/**
	 * Converts the rows to playback entries and hands them to the player with the same -1000L id
	 * that the delete path passes to MusicAlbumDbApi.
	 */
	private void playMusic(ArrayList<UBMsMusicListFolderFileInfoSet> list) {
		if (list == null) {
			return;
		}
		showLoadingAutoHide(2000L);
		ArrayList<MusicPlaybackDataSet> musicList = MusicPlaybackDataSet.convertMusicFolderList(list);
		MusicPlayerMgr.play(mActivity, musicList, -1000L, null, null);
	}
	
	/**
	 * Opens the upload screen from the empty-folder guide, unless migration is complete or the
	 * service has ended, in which case the unsupported popup shows instead.
	 */
	private View.OnClickListener mCloudListEmpryUploadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) || UBUtils.mUboxServiceEnd) {
				UBUtils.showUploadUnSupportPopup(mActivity);
			} else {
				Intent intent = new Intent(mActivity, UBUploadActivity.class);
				startActivity(intent);
			}
		}
	};
	
	private MusicTitleMenuAreaLayout.ViewListener mViewMenuListener = new MusicTitleMenuAreaLayout.ViewListener() {
		@Override
		public void onSortClick(UBCommonSortPopup.SortMenu menu) {
			if(FolderHistory.size()== 1){
				UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
			}
			if(menu.equals(UBCommonSortPopup.SortMenu.SORT_NEWEST)) {
				mSortType = "R";
				onSortStart(mSortType);
			} else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_NAME)) {
				mSortType = "N";
				onSortStart(mSortType);
			} else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_SIZE)) {
				mSortType = "S";
				onSortStart(mSortType);
			}else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_TYPE)) {
				mSortType = "K";
				onSortStart(mSortType);
			}
		}

		@Override
		public void onSelectMode(boolean select) {
			if(getCurrListAdapter() == null){
				return;
			}
			if(select){
				CheckMode(MUSIC_FOLDER_NO_POSITION);
			}else{
				mBottomBtnArea.setVisibility(View.GONE);
				musicFragmentChangeListener.onShowCloudTab(mCloudActivity, View.VISIBLE);
				mQuickPlayer.setView(View.VISIBLE);
			}
		}

		@Override
		public void onSelectAllClick() {
			MusicStoreListAdapter adapter = getCurrListAdapter();
			if (adapter != null) {
				if (mTotalList.size() == adapter.getSelectedCount()) {
					mMenuAreaLayout.setSelectAllBten(false);
					adapter.deselectAll(true);
				} else { 
					mMenuAreaLayout.setSelectAllBten(true);
					adapter.selectAll(true);
				}
			}
		}

		@Override
		public void onAllMusicListenClick() {
			
		}

		// Fetches the listener again when the static field is null; a non-cloud activity turns the
		// cast failure into a clearer ClassCastException.
		@Override
		public void onClick(int viewMode, View v) {
			try {
				if (musicFragmentChangeListener == null) {
					musicFragmentChangeListener = ((UBCloudActivity) mActivity).setMusicListener();
				}
			} catch (ClassCastException e) {
				throw new ClassCastException(mActivity.toString() + " must implement musicFragmentChangeListener");
			}
			
			try {
				if (viewMode == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD) {
					if (v.getId() == R.id.music_menubar_viewmode_switch_music) {
						// Any pending folder-list request is cancelled before the activity
						// switches to the music fragment.
						cancelNetworkHostApi(UBMsHost.Apis.getMusicListFolderFile);
						musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity)mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD);
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onStart() { 
		super.onStart();
	}
	
	@Override
	public void onPause() {
		// At the root, resets CombineCheck so the next onResume sends the home log again; the sort
		// popup is dismissed so it does not outlive the pause.
		if(FolderHistory.size() == 1){
			CombineCheck = false;
		}
		super.onPause();
		if (mMenuAreaLayout != null) {
			mMenuAreaLayout.dismissPopup();
		}
	}

	@Override
	public void onDestroy() {
		// Cancels tracked requests and clears loaded data; clearing isSelected makes the next
		// onSelected load the list again.
		removeNetworkAll();
		initData();
		isSelected = false;
		mBubbleIconcheck = false;
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Sends the home log only when tab 2 is showing and it was not just sent; in every other
		// case it resets the flag.
		if(!CombineCheck && mActivity!=null&&((UBCloudActivity)mActivity).getCurrentSelectedTab() == 2){
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
			CombineCheck = true;
		}else{
			CombineCheck = false;
		}
		super.onResume();
		try {
			if (musicFragmentChangeListener == null) {
				musicFragmentChangeListener = ((UBCloudActivity) mActivity).setMusicListener();
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.toString() + " must implement musicFragmentChangeListener");
		}
		// After an upload finished elsewhere, the list manager is rebuilt and the folder reloaded.
		if (true == isUploadCompletedItem) {
			isUploadCompletedItem = false;
			initListMgr();
			onRefreshList(false);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mActivity is kept here because listeners read it before getActivity is convenient, and
		// the listener is fetched when the static field is still empty.
		this.mActivity = activity;
		try {
			if (musicFragmentChangeListener == null) {
				musicFragmentChangeListener = ((UBCloudActivity) activity).setMusicListener();
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement musicFragmentChangeListener");
		}
	}
	
	@Override
	protected void onSortByRecent() {}

	@Override
	protected void onSortByName() {}

	@Override
	protected void onSortBySize() {}

	@Override
	protected void onSortByType() {}

	/***
	 * 파일 수정
	 ***/
	@Override
	protected void onEditDialogOK(int reqId, String id, String newName, boolean isFile) {
		// Only request id 3 is handled, which both quick menus use for rename; isFile selects the
		// file or folder edit call, and the answer arrives in the UBMiNetworkResp branch of the
		// listener.
		if (reqId == 3) {
			mLoadingProgress.showLoadingProgressWithTouchLock();
			if (isFile) { // 파일인 경우
				UBMiContents.getInstance(mActivity).setFilesEdit(1, mUBMNetworkContentsListener, id, newName, "C", UBMiHost.API_AUTH_ID);
 
			} else { // 폴더인 경우

				UBMiContents.getInstance(mActivity).setFoldersEdit(1, mUBMNetworkContentsListener, id, newName, "C", UBMiHost.API_AUTH_ID);

			}
		}
	}
	
	/**
	 * Shows the folder menu or the file menu for the row's more button according to gbn; the
	 * button is kept so the menus' dismiss listeners can restore its normal image.
	 */
	@Override
	public void onListSubItemClick(MusicStoreListAdapter adapter, View v, Object o, int pos, int action) {
		if (((UBMsMusicListFolderFileInfoSet) o).getGbn() == 1)	mFolderQuickAction.show(v, pos, false, false);
		else mFileQuickAction.show(v, pos, false, false);
		mListMoreBtn = (Button) v;
		mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
	}

	/**
	 * Two stages: in select mode, back only leaves select mode; otherwise it climbs one folder, or
	 * at the root hands back to the activity.
	 */
	@Override
	public void onBackPressed() {
		int view = View.VISIBLE;
		if (mCheckmode) {
			try {
				// When opened from a media download, back in select mode closes the activity
				// straight away.
				if(mCloudActivity.mIsLaunchFromMediaDownload) {
					mCloudActivity.superOnBackPressed();
					return;
				 }	
			} catch (Exception e) {e.printStackTrace();}
			mSelectMode = false;
			MusicStoreListAdapter adapter = getCurrListAdapter();
			mBottomBtnArea.setVisibility(View.GONE);
			mQuickPlayer.setView(view);
			mCloudActivity.setCheckModeTitleChange(false);
			setEnableBottomBarBtnChange();
			if(adapter!=null){
				adapter.setSelectMode(false, true);
			}
			mCheckmode = false;
			// A subfolder gets a back button titled with its name and paging stays off; at the
			// root the back button goes and the tabs come back.
			if (FolderHistory.get(0) != FolderHistory.get(tposition)) {
				mCloudActivity.createBackButton(true,FolderName.get(tposition));
				mCloudActivity.setPagingEnable(false);
			} else {
				mCloudActivity.createBackButton(false,"");
				musicFragmentChangeListener.onShowCloudTab(mCloudActivity, View.VISIBLE);
			}
			mPullRefreshListView.setEnabled(true);
			mPullRefreshListView.setPullToRefreshEnable(true);
			mMenuAreaLayout.setFolderSelectMode(false);
			mCloudActivity.showMusicAlbumBtn(View.VISIBLE);
			checkMenuText();
			((UBCloudActivity) mActivity).showFloatingBtn(View.VISIBLE);
		} else {
			// Leaving a subfolder pops the top entry of all four lists and takes the parent's
			// saved row and top; e.g. at depth 1, entry 1 might hold row 37, which START_SCROLL
			// restores once the root reloads.
			if (FolderHistory.get(0) != FolderHistory.get(tposition)) {
				mListEmptyLayout.setVisibility(View.GONE);
				FolderHistory.remove(tposition);	//tap
				FolderName.remove(tposition); //title
				mLastMoveListPos = FolderListPosList.get(tposition);
				mLastMoveScrollTopPos = FolderListScrollTop.get(tposition);
				FolderListPosList.remove(tposition);
				FolderListScrollTop.remove(tposition);
				tposition--;
				
				// Back at the root, paging and tabs are re-enabled and a home log is sent;
				// CombineCheck is reset after it.
				if(tposition == 0){
					mCloudActivity.createBackButton(false,"");
					musicFragmentChangeListener.onShowCloudTab(mCloudActivity, View.VISIBLE);
					mMenuAreaLayout.setFolderSelectMode(false);
					mCloudActivity.showMusicAlbumBtn(View.VISIBLE);
					onRefreshList(true);
					mCloudActivity.setPagingEnable(true);
					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
					CombineCheck =false;
				}else{
					mMenuAreaLayout.setFolderSelectMode(false);
					mCloudActivity.showMusicAlbumBtn(View.VISIBLE);
					mCloudActivity.createBackButton(true,FolderName.get(tposition));
					onRefreshList(true);
				}
				checkMenuText();
			} else {
				// Clearing isSelected makes a later onSelected load the list again.
				isSelected = false;
				mCloudActivity.superOnBackPressed();
			}
		}
	}
	
	/**
	 * Only the root turns the up-folder flag on in the menu area.
	 */
	public void checkMenuText(){
		if(tposition == 0){
			mMenuAreaLayout.setUpFolder(true);
		}else{
			mMenuAreaLayout.setUpFolder(false);
		}
	}
	

	/**
	 * Runs when the tab is selected. It loads the list only if not yet selected, or if a previous
	 * load still shows its progress view.
	 */
	@Override
	public void onSelected() {
		UBLog.d(null, "onSelected()");
		if(!CombineCheck){
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
			CombineCheck = true;
		}else{
			CombineCheck = false;
		}
		
		if(mFolderNotiAction){
			mFolderNotiAction = false;
			Toast.makeText(mActivity, R.string.ub_cloud_folder_mode_noti, Toast.LENGTH_SHORT).show();
		}
		if ((!isSelected || (mLoadingProgress.isShowLoladingProgress() && isSelected))) {
			// On first use the stored root folder id and its fixed title become the base of the
			// path.
			if(FolderHistory.size() <= 0){
				FolderHistory.add(UBPrefPhoneShared.getCloudRootFolderID(mActivity)); //최초접속시 탭 페이지 설정
				FolderName.add("U+Box");
			}
			
			initListMgr();
			onRefreshList(false);
			isSelected = true;
			// The scroll lists get -1 entries, the value that means "no saved position" to
			// initMusicFolderFileList and handleMessage.
			FolderListPosList.add(-1);
			FolderListScrollTop.add(-1);
		}
		
		startAddPlatform();
	}

	/**
	 * Resets the toast and log flags, cancels tracked requests, and hides the quick button and the
	 * player's new-playlist mark while the tab is away.
	 */
	@Override
	public void onDeSeleted() {
		CombineCheck = false;
		mFolderNotiAction = true;
		removeNetworkAll();
		if (mQuickButton != null) {
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
		if (mQuickPlayer != null) {
			mQuickPlayer.setNewPlayListVisivility(false);
		}
	}

	@Override
	public void onUploadActionEnd() {
		// Read and cleared by onResume, which then reloads.
		isUploadCompletedItem = true;
	}

	@Override
	public void onClickCloudActivity(int tabIdx) {
		// The floating download menu enters select mode with a download-only bottom bar, but only
		// when rows are loaded.
		if (tabIdx == R.string.ub_floating_menu_download) {
			if (mTotalList != null && mTotalList.size() > 0) {
				CheckMode(MUSIC_FOLDER_NO_POSITION);
				mBottomBtnArea.setFloatingDownloadBtn();
			}
		}
	}

	@Override
	public void onClickCloudActivity(View v) {
	}
	
	/**
	 * Stores the code under key 10 so it survives restarts, hides the bar and reloads from row 1.
	 */
	private void onSortStart(String sort) {
		mSortType = sort;
		mBottomBtnArea.setVisibility(View.GONE);
		UBSortingValueMgr.setSortingValue(mActivity, 10, mSortType);
		onRefreshList(false);
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {}

	/**
	 * Any selected folder leaves only save-to-phone on; files alone turn on all four buttons; no
	 * selection turns everything off. E.g. 3 files plus 1 folder enable save only.
	 */
	private void setEnableBottomBarBtnChange() {
		if (mCheckedFileItem > 0 || mCheckedFolderItem > 0) {
			if (mCheckedFolderItem > 0) {
				mBottomBtnArea.setButtonEnabled(R.string.listen, false);
				mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
				mBottomBtnArea.setButtonEnabled(R.string.add_list, false);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, false);
			} else if (mCheckedFolderItem <= 0 && mCheckedFileItem > 0) {
				mBottomBtnArea.setButtonEnabled(R.string.listen, true);
				mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
				mBottomBtnArea.setButtonEnabled(R.string.add_list, true);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);
			}
		} else {
			mBottomBtnArea.setButtonEnabledAll(false);
		}
	}
	
	/** 체크모드 변경 **/
	public void CheckMode(int thispostion) {
		
		MusicStoreListAdapter adapter = getCurrListAdapter();
		initCheckedData();

		if (FolderHistory.get(tposition) == FolderHistory.get(0)) {
			mCloudActivity.setCheckModeTitleChange(true);
		} else {
			mCloudActivity.createBackButton(false,"");
			mCloudActivity.setCheckModeTitleChange(true); 
		}
		
		// Shows zero counts, since initCheckedData has just reset them.
		mCloudActivity.setCheckCount(mCheckedFolderItem, mCheckedFileItem);
		mMenuAreaLayout.setFolderSelectMode(true);
		mCloudActivity.showMusicAlbumBtn(View.GONE);
		mPullRefreshListView.setEnabled(false);
		mPullRefreshListView.setPullToRefreshEnable(false);
		musicFragmentChangeListener.onShowCloudTab(mCloudActivity, View.GONE);
		mQuickPlayer.setView(View.GONE);
		mBottomBtnArea.setVisibility(View.VISIBLE);
		adapter.setSelectMode(true, true);
		mCheckmode = true;
		
		// The sentinel skips the toggle, so select mode starts with nothing selected.
		if (thispostion != MUSIC_FOLDER_NO_POSITION) {
			adapter.selectToggle(thispostion, true);
		}
		((UBCloudActivity) mActivity).showFloatingBtn(View.INVISIBLE);
		
	}
	
	/**
	 * Downloads mCheckedList into a path built from the folder titles; UBDownloadManager reads
	 * selected folders recursively through the listener below.
	 */
	public void MusicDownload(){
		mLoadingProgress.showLoadingProgress();
		
		final MusicStoreListAdapter adapter = getCurrListAdapter();
		if (adapter == null) {
			return;
		}
		UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_DOWNLOAD, this.mCheckedList.size());
		mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {

			@Override
			public UBMNetworkResp onExecuteQuery(String... params) {
				// Needs at least four params, used in the same order as getMusicFolderList: folder
				// id, start row, end row and sort code; fewer than four returns null.
				if (params != null && params.length >= 4)
					return UBMsContents.getInstance(mActivity).getMusicListFolderFile(2,
							mUBMNetworkContentsListener, Integer.valueOf(params[0]), Integer.valueOf(params[1]), Integer.valueOf(params[2]),
							params[3], "C");
				return null;
			}

			@Override
			public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> resultList, int totalFileCount) {
				// When the recursive read ends, the progress view is hidden, select mode is left
				// if still on, and the listener is dropped.
				mLoadingProgress.hideLoadingProgress();
				if(adapter.isSelectMode()){
					onBackPressed();
				}
				mReadDirectoryListener = null;
			}

		};
		UBDownloadManager.startDownload(getActivity(), mCheckedList, getFilePath(), mReadDirectoryListener);

	}
	
	/**
	 * Joins FolderName with "/"; e.g. titles Root, A and B give "Root/A/B", and an empty list
	 * gives "".
	 */
	private String getFilePath(){
		String path = "";
		for(int i = 0; i < FolderName.size();i++){
			if(i < 1){
				path = FolderName.get(0);
			}else{
				path += "/" + FolderName.get(i);
			}
		}
		return path;
	}
	
	/*****
	 * 파일 삭제
	 ****/
	/*** 상단 선택삭제 팝업 메세지 ***/
	protected void deleteSelectList(String fileId) {
		if (fileId == null) {
			return;
		}
		if (delList.size() > 0) {
			delList.clear();
		}
		delList.add(fileId);
		showDeletePopup(delList);
	}
	
	/**
	 * Collects the ids of all selected rows as strings; the popup opens only when at least one id
	 * was found.
	 */
	private void deleteSelectList(MusicStoreListAdapter adapter){
		if(adapter==null){
			return;
		}
		if(delList.size() >0){
			delList.clear();
		}
		@SuppressWarnings("unchecked")
		ArrayList<UBMsMusicListFolderFileInfoSet> list = (ArrayList<UBMsMusicListFolderFileInfoSet>) adapter.getSelectedItems();
		for(int i = 0; i< list.size(); i++){
			UBMsMusicListFolderFileInfoSet data = list.get(i);
			delList.add(Long.toString(data.getId()));
		}
		if (delList.size() > 0) {
			showDeletePopup(delList);
		}
	}

	/**
	 * Offers cancel, move to trash and delete. Both acting buttons remove the ids from the local
	 * album DB on a background thread and send one delete request for them.
	 */
	private void showDeletePopup(final ArrayList<String> fileId) {
		UBCommonDialogTextType mDialog; 
		String title = getString(R.string.delete_confirm);
		mDialog = new UBCommonDialogTextType(mActivity,title,
				new int[]{R.string.photoviewer_popup_cancle,R.string.photoviewer_deletepopup_trashbtn,R.string.photoviewer_deletepopup_deletebtn});

		mDialog.addTextView(fileId.size()+ getString(R.string.n_file_deleteAlert));
		mDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int value) {
				if(value == R.string.photoviewer_deletepopup_deletebtn){
					mLoadingProgress.showLoadingProgress();
					// DelType is a shared field set before the request because the response
					// handler reads it to pick its toast.
					DelType = true;
					new Thread() {
						public void run() {
							super.run();
							MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
						}
					}.start();
					addUBMNetwork(UBMiContents.getInstance(mActivity).setFilesControlDelete(1, mUBMNetworkContentsListener, fileId, DelType, "C", UBMiHost.API_AUTH_ID, 0));
				} else if(value == R.string.photoviewer_deletepopup_trashbtn){
					mLoadingProgress.showLoadingProgress();
					DelType = false;
					new Thread() {
						public void run() {
							super.run();
							MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
						}
					}.start();
					addUBMNetwork(UBMiContents.getInstance(mActivity).setFilesControlDelete(1, mUBMNetworkContentsListener, fileId, DelType, "C", UBMiHost.API_AUTH_ID, 0));
				}
			}
		});
		mDialog.show();
	}
	
	/**
	 * Cancels any pending list request before clearing, and resets mCurTotalCount so the next
	 * request starts again at row 1.
	 */
	private void initData() {
		cancelNetworkHostApi(UBMsHost.Apis.getMusicListFolderFile);
		initCheckedData();

		mFolderList.clear();
		mTotalList.clear();
		arrObj.clear();

		mCurTotalCount = 0;
	}

	/**
	 * Used by CheckMode, folder navigation and itemSelectChanged, which recounts from zero.
	 */
	protected void initCheckedData() {
		mCheckedFileItem = 0;
		mCheckedFolderItem = 0;
	}
	/**
	 * false is a plain reload; true comes from navigation and also clears the selection counts,
	 * the check-count title and the bar buttons. Both request rows 1 to 120 because initData has
	 * zeroed the count.
	 */
	public void onRefreshList(boolean changeData) {
		releaseListViewMgr(VIEW_INDEX_FOLDER_LIST);
		if(!changeData){
			isCheckDel = false;
			initData();
			mLoadingProgress.showLoadingProgressWithTouchLock();
			getMusicFolderList(FolderHistory.get(tposition), mCurTotalCount + startNo, mCurTotalCount + endNo, mSortType);
		}else{
			initData();
			initCheckedData();
			mCloudActivity.setCheckCount(mCheckedFolderItem, mCheckedFileItem);
			isCheckDel = true;
			mBottomBtnArea.setButtonEnabledAll(false);
			mLoadingProgress.showLoadingProgressWithTouchLock();
			getMusicFolderList(FolderHistory.get(tposition), mCurTotalCount + startNo, mCurTotalCount + endNo, mSortType);
		}
	}
	

	public static boolean isCheckDel = false;

	/**
	 * Request id 1; the request is tracked so removeNetworkAll can cancel it, and the page arrives
	 * in mUBMNetworkContentsListener.
	 */
	private void getMusicFolderList(long fileMngFolderId, int startNo, int endNo, String sortType) {
		addUBMNetwork(UBMsContents.getInstance(mActivity).getMusicListFolderFile(1, mUBMNetworkContentsListener, fileMngFolderId, startNo, endNo, sortType, "C"));
	}

	/**
	 * Called on the UI thread once per received page, after mCurTotalCount already includes that
	 * page.
	 */
	private void initMusicFolderFileList(final ArrayList<UBMsMusicListFolderFileInfoSet> fileList) {
		// A null list, or an empty page when nothing has arrived (count 0), shows the empty guide
		// instead of the list; a select-mode launch is then cancelled and its delay loading view
		// hidden.
		if (fileList == null || (fileList.size() < 1 && mCurTotalCount == 0)) {
			mListEmptyLayout.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.INVISIBLE);
			mMenuAreaLayout.setEmptyListLayout(true);
			if(mCheckmode) {
				mBottomBtnArea.setButtonEnabledAll(false);
			}
			try {
				if (mSelectMode) {
					mSelectMode = false;
					((UBCloudActivity) mActivity).findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
				}
			} catch (Exception e) { }
			return;
		}	
		mPullRefreshListView.setVisibility(View.VISIBLE);
		mListEmptyLayout.setVisibility(View.GONE);
		mMenuAreaLayout.setEmptyListLayout(false);
		
		try {
			// For a select-mode launch, select mode with the download bar starts 500 ms later;
			// this runs on each page while mSelectMode stays true.
			if(mSelectMode){
				Handler handler = new Handler();	
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {							
							CheckMode(MUSIC_FOLDER_NO_POSITION);
							mBottomBtnArea.setFloatingDownloadBtn();
							((UBCloudActivity) mActivity).findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
						} catch (Exception e) {}
					}
				}, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		for (UBMsMusicListFolderFileInfoSet info : fileList) {
			mTotalList.add(info);
		}
		setCurrListView(VIEW_INDEX_FOLDER_LIST, false);
		MusicStoreListViewMgr mgr = getListViewMgr(VIEW_INDEX_FOLDER_LIST);
		if (mgr == null) {
			return;
		}
		// A count no larger than one page means this is the first page and uses the two-argument
		// attach; later pages use the three-argument attach.
		if (mCurTotalCount <= MUSIC_REQUEST_COUNT) {
			mgr.attach(fileList, 15);
		} else {
			mgr.attach(fileList, 15,true);
		}
		MusicStoreListAdapter adapter = mgr.getAdapter();
		if (adapter == null) {
			return;
		}
		// Listeners are wired only for the first page.
		if (mCurTotalCount <= MUSIC_REQUEST_COUNT) {
			adapter.setReceiveMusicPlayerMessage(true);
			adapter.setOnSubItemClickListener(this);
			adapter.setOnSelectModeChangedListener(this);
			adapter.setOnItemSelectedListener(this);
		}
		
		mLoadingProgress.hideLoadingProgress();
		mAlbumMgr.setType(5);

		// 선택모드 동기화
		if (mCheckmode) {
			CheckMode(MUSIC_FOLDER_NO_POSITION);
		}
		
		// Queued rather than run inline, so the scroll is applied after the attach above. A short
		// page is the last one, so a saved row past the list's end falls back to its last row.
		if(mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1){
			// E.g. a saved row 150 with a last page that leaves mCurTotalCount at 130 becomes row
			// 129.
			if (fileList.size() < MUSIC_REQUEST_COUNT) mLastMoveListPos = Math.min(mLastMoveListPos, mCurTotalCount - 1);
			mHandler.sendEmptyMessageDelayed(START_SCROLL, 0);
		}
		
		// Joins the folder titles as getFilePath does and stores the current folder id and path as
		// the default upload folder; any failure is only logged.
		String filePath = null;
		try {
			int size = FolderName.size();
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					filePath = FolderName.get(i);
				} else {
					filePath += "/" + FolderName.get(i);
				}
			}
			UBPrefPhoneShared.setKeyDefaultUploadFolderId(mActivity, FolderHistory.get(tposition), filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both menus make the chosen row the only entry of mCheckedList, since download and
	 * add-to-list act on that list; position indexes mTotalList.
	 */
	private void setListQuickAction() {
		// 파일
		mFileQuickAction = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_MUSIC);
		mFileQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int position, int actionId) {
				UBMsMusicListFolderFileInfoSet data = mTotalList.get(position);
				if (mCheckedList != null) {
					mCheckedList.clear();
				}
				mCheckedList = new ArrayList<UBMsMusicListFolderFileInfoSet>();
				mCheckedList.add(data);
				getCurrListAdapter();
				switch (actionId) {
				case UBQuickListMenu.ID_DOWNLOAD:// 다운로드
					MusicDownload();
					break;
				case UBQuickListMenu.ID_MUSICADD: // 담기
					requestMusicFolderDialog(mCheckedList);
					break;
				case UBQuickListMenu.ID_DELETE:
					deleteSelectList(Long.toString(data.getId()));
					break;
				case UBQuickListMenu.ID_RENAME:
					// Rename uses request id 3 and true for a file, matching the checks in
					// onEditDialogOK.
					setTextDialogShow(3, getResources().getString(R.string.rename_title), Long.toString(data.getId()), data.getName(), true);
					break;
				case UBQuickListMenu.ID_FILEINFO:
					mLoadingProgress.showLoadingProgressWithTouchLock();
					// File info goes through the inherited mUBMsMiContentsListener, not the
					// listener in this class.
					addUBMNetwork(UBMsContents.getInstance(mActivity).getFileMngMetainfo(1, 
							mUBMsMiContentsListener, data.getId(), 2, "C", 0)); 
					break;
				}

			}
		});
		// Restores the more button's normal image however the menu closes.
		mFileQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mListMoreBtn != null)
					mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
			}
		});

		// 폴더
		mFolderQuickAction = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_MUSIC_FOLDER);
		mFolderQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int position, int actionId) {
				mCheckData = mTotalList.get(position);
				if (mCheckedList != null) {
					mCheckedList.clear();
				}
				mCheckedList = new ArrayList<UBMsMusicListFolderFileInfoSet>();
				mCheckedList.add(mCheckData);

				switch (actionId) {
				case UBQuickListMenu.ID_DOWNLOAD:// 다운로드
					MusicDownload();
					break;
				case UBQuickListMenu.ID_RENAME:
					setTextDialogShow(3, getResources().getString(R.string.rename_title), Long.toString(mCheckData.getId()), mCheckData.getName(), false);
					break;
				// The folder-info response builds its dialog title from mCheckData, so it must
				// still hold this folder when the answer arrives.
				case UBQuickListMenu.ID_FILEINFO:
					mLoadingProgress.showLoadingProgressWithTouchLock();
					if (FolderInfoData != null) {
						FolderInfoData.clear();
					}
					FolderInfoData.add(mCheckData.getId());
					addUBMNetwork(UBMsContents.getInstance(mActivity).getFileMngFolderMetainfo(1,
							mUBMNetworkContentsListener, mCheckData.getId(), 1, "C"));
					break;
				}

			}
		});
		mFolderQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mListMoreBtn != null)
					mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
			}
		});
	}

	/**
	 * Single-row and all-row changes both lead to a full recount.
	 */
	@Override
	public void onItemSelectChanged(SelectedArrayAdapter<?> source, int pos, boolean selected) {
		itemSelectChanged();
	}
	@Override
	public void onAllItemSelected(SelectedArrayAdapter<?> source, boolean selected) {
		itemSelectChanged();
	}
	
	/**
	 * Recounts folders and files from the adapter's selection, then updates the bar, the
	 * select-all button and the title; e.g. 3 files and 1 folder give 1 and 3 and enable save
	 * only. It stops while finishing.
	 */
	public void itemSelectChanged(){
		MusicStoreListAdapter adapter = getCurrListAdapter();
		if(adapter == null){
			return;
		}
		if (isFinishing()) {
			return;
		}
		@SuppressWarnings("unchecked")
		ArrayList<UBMsMusicListFolderFileInfoSet> list = (ArrayList<UBMsMusicListFolderFileInfoSet>) adapter.getSelectedItems();
		initCheckedData();
		if(list != null){
			for(int i = 0; i < list.size() ; i++){
				UBMsMusicListFolderFileInfoSet data = list.get(i);
		
				if(data.getGbn() == 1){ // 폴더인 경우
					mCheckedFolderItem++;
				}else{ //파일인 경우
					mCheckedFileItem++;
				}
			}
		}
		setEnableBottomBarBtnChange();
		// The button reads deselect-all only when every loaded row is selected.
		if (mTotalList.size() == adapter.getSelectedCount()) {
			mMenuAreaLayout.setSelectAllBten(true);
			mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.deselect_all));
		} else { 
			mMenuAreaLayout.setSelectAllBten(false);
			mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));
		}
		mCloudActivity.setCheckCount(mCheckedFolderItem, mCheckedFileItem);
	}

	@Override
	public void onListAttached(MusicStoreListViewMgr mgr) {
	}
	/**
	 * Sets the list's bottom margin: common_80px in select mode, otherwise common_111px, the
	 * margin initListMgr sets.
	 */
	@Override
	public void onSelectModeChanged(boolean select) {
		float popupHeight = getActivity().getResources().getDimension(R.dimen.common_111px) ;
		float bottomHeight = getActivity().getResources().getDimension(R.dimen.common_80px) ;
		FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		if (select) {
			lParam.setMargins(0, 0, 0, (int)bottomHeight);
		} else {
			lParam.setMargins(0, 0, 0, (int)popupHeight);
		}
		mListView.setLayoutParams(lParam);
	}

	@Override
	protected void onMusciAlbumArtistListScrollMore(final int startNo, final int endNo) {
	}

	@Override
	protected void onRefresh(String sortType) {
	}

	/**
	 * After migration the delete button is left out of the bar. Each click first copies the
	 * adapter's selection into mCheckedList for the action that follows.
	 */
	private void setBottomBar() {
		mBottomBtnArea = new UBCommonBottomBarLayout(mActivity, R.id.folder_bottom_area);
		int[] buttonNameArr;
		if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity)) {
			buttonNameArr = new int[]{R.string.listen, R.string.save_to_phone, R.string.add_list};
		} else {
			buttonNameArr = new int[]{R.string.listen, R.string.save_to_phone, R.string.add_list, R.string.ub_bottom_delete};
		}
		mBottomBtnArea.setButtonLayout(7, buttonNameArr, buttonNameArr);
		setEnableBottomBarBtnChange();
		
		mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout source, int pos, int actionId) {
				MusicStoreListAdapter adapter = getCurrListAdapter();
				mCheckedList = adapter.getSelectedItems();
				switch (actionId) {
				case R.string.add_list: // 담기
					requestMusicFolderDialog(adapter.getSelectedItems());
					break;
				case R.string.ub_bottom_delete: // 삭제
					deleteSelectList(adapter);
					break;
				case R.string.listen: // 듣기
					// Listen opens the app chooser; both of its outcomes end by leaving select
					// mode, and cancel also deselects everything first.
					new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {
						@Override
						public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> connectAppList, int position) {
							if(connectAppList!=null && connectAppList.size()!=0){
								if(connectAppList.size()>position){
									if(position==0){
										MusicStoreListAdapter adapter = getCurrListAdapter();
										playSelectedMusic(adapter);
									}else{
										UBSettingConnectAppDataSet item = connectAppList.get(position);
										if(item!=null){
											if((UBUtils.getInstalledPackage(mActivity, item.getExecuteUrl()))){
												getCurrListAdapter().getSelectedItems();
												UBUtils.ConnectAppExecute(mActivity,item.getExecuteUrl(), Uri.parse(""),"audio/*");
											} else {
												UBUtils.ConnectAppMarket(mActivity, item.getPlayStoreUrl());
											}
										}
									}
								}
							}else{
								if(position==0){
									MusicStoreListAdapter adapter = getCurrListAdapter();
									playSelectedMusic(adapter);
								}
							}
							onBackPressed();
						}

						@Override
						public void onCancel() {
							MusicStoreListAdapter adapter = getCurrListAdapter();
							if (adapter != null) {
								int selectCount = adapter.getSelectedCount();
								if (selectCount > 0) {
									adapter.deselectAll(true);
								}							
							}
							setBottomShow(false);
							onBackPressed();
						}
					});
					break;
				case R.string.save_to_phone:
					// Once the service-termination flag is set, save-to-phone shows its popup and
					// does nothing else.
					if(UBUtils.mUboxServiceEnd12){
						UBUtils.showServiceTermination12Popup(mActivity);
						break;
					}
					if(mSelectMode){
						checkNetWorkForDownload();
					}else{
						MusicDownload();
					}
					break;
				}

				// Actions other than listen and delete leave select mode at once, unless the
				// screen was opened in select mode.
				if (actionId != R.string.listen && actionId != R.string.ub_bottom_delete) {
					if(!mSelectMode){
						onBackPressed();
					}
				}

			}
		});
		
	}
	
	/**
	 * For network status 2 or 3 it shows a confirmation dialog, but only if none is open; any
	 * other status downloads at once.
	 */
	private void checkNetWorkForDownload(){
		int Status = UBUtils.getActiveNetworkStatus(mActivity);
		 if(Status == 2 || Status == 3){
			 if (mBackupMessageDialog == null) {
				 mBackupMessageDialog = UTBackupDialog.createMessageDialog(mActivity, 
						 getString(R.string.backup_dialog_title_info), 
						 getString(R.string.backup_dialog_message_network_info1), 1, 
						 getString(R.string.backup_dialog_message_network_info3), 1,
						 false, UTBackupDialog.DialogButtonType.NetworkSelectType);
				 mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
					 @Override
					 public void onBackPressed() {
						 mBackupMessageDialog = null;
					 }
				 });
				 mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
					 @Override
					 public void onClick(int which, int checked) {
						 // The button named backup_button_name_dialog_3g downloads and the Wi-Fi
						 // button opens Wi-Fi settings; either way the dialog is closed and the
						 // field cleared so a later check can show it again.
						 if (which == R.string.backup_button_name_dialog_3g) {
							 MusicDownload();
						 } else if(which == R.string.backup_button_name_dialog_wifi) {
							 try {
								 startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							 } catch (Exception e) {
								 e.printStackTrace();
							 }
						 }
						 mBackupMessageDialog.dismiss();
						 mBackupMessageDialog = null;
					 }
				 });
				 mBackupMessageDialog.show();
			 }
		 }else{
			 MusicDownload();
		 }
	 }
	
	/**
	 * Null whenever no network dialog is open; checkNetWorkForDownload uses it to avoid a second
	 * one.
	 */
	private UTBackupDialog mBackupMessageDialog = null;
	
	/**
	 * Plays all selected rows, or shows a toast when nothing is selected.
	 */
	public void playSelectedMusic(MusicStoreListAdapter adapter) {
		if (adapter == null) {
			return;
		}

		@SuppressWarnings("unchecked")
		ArrayList<UBMsMusicListFolderFileInfoSet> list = (ArrayList<UBMsMusicListFolderFileInfoSet>) adapter.getSelectedItems();

		int selectCount = adapter.getSelectedCount();
		if (selectCount < 1) {
			Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<MusicPlaybackDataSet> musicList = MusicPlaybackDataSet.convertMusicFolderList(list);
		MusicPlayerMgr.play(getActivity(), musicList, -1000L, null, null);
	}

	/**
	 * Handles both response families: folder pages and folder info come as UBMsNetworkResp, while
	 * delete and rename come as UBMiNetworkResp. Every response hides the progress view first.
	 */
	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);

			mLoadingProgress.hideLoadingProgress();
			if (resp == null) {
				Toast.makeText(mActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}
			// A transport error also ends any pull-to-refresh so the spinner stops, and the wait
			// for a saved scroll row, since the page holding it will not come.
			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
				// Setting the row to -1 also stops handleMessage's retry loop.
				mLastMoveListPos = -1;
				if (mPullRefreshListView != null&&mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
				return;
			}
			
			UBLog.i(null, "netDataSet.getError():" + resp.getError());
			UBLog.i(null, "netDataSet.getApi():" + resp.getHostApi().name());
			switch (resp.getHostApi()) {
			case getMusicListFolderFile://폴더 리스트
				if (resp.getError() == UBMNetworkError.Err.SUCCESS){
					final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) resp.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():" + dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
						switch (dataset.getCode()) {
						// Code 10000: the page is applied on the UI thread, and the count is
						// raised before initMusicFolderFileList, whose empty check depends on it.
						case 10000:
							UBLog.d(null, "dataset.getResTime() :" + dataset.getResTime());
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ArrayList<UBMsMusicListFolderFileInfoSet> fileList = dataset.getFileList();
									if (fileList == null) {
										return;
									}
									mCurTotalCount += fileList.size();//현재까지 받은 수량 갱신
									initMusicFolderFileList(fileList);
									if(mPullRefreshListView.isRefreshing()) {
										mPullRefreshListView.onRefreshComplete();
									}
									// A full page means more may follow: after N rows it asks for
									// N+1 to N+120, and a short page ends the chain.
									if (fileList.size() == MUSIC_REQUEST_COUNT) {
										getMusicFolderList(FolderHistory.get(tposition), mCurTotalCount + startNo, mCurTotalCount + endNo, mSortType);
									}
								}
							});
							break;
	
						// Code 10001 shows the server's notice popup.
						case 10001:// 비정상사용자
							((UBCloudActivity) mActivity).showNoticePopup(getActivity(),dataset.getNotice());
							break;
	
						default:
							Toast.makeText(mActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						UBLog.e(null, "dataset is null ");
					}
				} else {
					String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
				}
				mLoadingProgress.hideLoadingProgress();
				break;
			case getFileMngFolderMetainfo:
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					final UBMsFileMngFolderMetaInfoDataSet dataSet = (UBMsFileMngFolderMetaInfoDataSet) resp.getDataSet();
					if (dataSet != null) {
						UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
						// The info dialog shows the folder's full path, its size as a quota string
						// and its creation date, under the name of mCheckData.
						if (dataSet.getCode() == 10000) {
							mUBCommonDialogTableType = new UBCommonDialogTableType(mActivity, "폴더 정보", mCheckData.getName(),
									R.drawable.icon_folder_music);
							mUBCommonDialogTableType.addRow("위치", dataSet.getFullPath());
							mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(dataSet.getSize()));
							mUBCommonDialogTableType.addRow("생성일", UBUtils.setFormattedDate(dataSet.getRegdate()));
							mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							mUBCommonDialogTableType.show();
						} else if (dataSet.getCode() == 10001) {// 비정상사용자
							if (dataSet.getNotice() != null) {
								UBLog.d(null, "dataset.getNotice() :" + dataSet.getNotice().toString());
							} else {
								UBLog.d(null, "dataset.getNotice() is null ");
							}
						} else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else {
						UBLog.e(null, "dataset is null ");
					}
				} else {
					String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
				}
				mLoadingProgress.hideLoadingProgress();
				
				break; 
			default:
				break;
			}
		}

		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();
			if (resp == null) {
				Toast.makeText(mActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}
			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
				return;
			}

			UBMNetworkDataSet dataSet = resp.getDataSet();
			switch (resp.getHostApi()) {
			// On success, the toast follows DelType and the current folder reloads from row 1;
			// code 9998 shows the notice popup.
			case setFilesControlDelete://파일 삭제
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					if (dataSet != null) { 

						if(dataSet.getCode() == 10000){
							if(DelType){
								UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
							}else{
								UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
							}
							releaseListViewMgr(VIEW_INDEX_FOLDER_LIST);
							initData();
							mLoadingProgress.showLoadingProgressWithTouchLock();
							getMusicFolderList(FolderHistory.get(tposition), mCurTotalCount + startNo, mCurTotalCount + endNo, mSortType);
						
						} else if(dataSet.getCode() == 9998){
							((UBCloudActivity) mActivity).showNoticePopup(getActivity(),dataSet.getNotice());
						} else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							
						}
					} else {
						UBLog.e(null, "dataset is null ");
					}
				} else {
					String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();

				}
				break;

			// On success, the folder reloads and the floating button is refreshed; code 3000
			// reopens the rename as a duplicate with the pending id and name.
			case setFilesEdit: // 파일 이름 수정
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					if (dataSet != null) {
						if (dataSet.getCode() == 10000){ // 정상처리된경우
							UBToast.makeText(mActivity,changedName+ getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
							releaseListViewMgr(VIEW_INDEX_FOLDER_LIST);
							initData();
							mLoadingProgress.showLoadingProgressWithTouchLock();
							getMusicFolderList(FolderHistory.get(tposition), mCurTotalCount + startNo, mCurTotalCount + endNo, mSortType);
							((UBCloudActivity) mActivity).refreshFloatingBtn(View.VISIBLE);	 //리네임 완료 후 플로팅버튼 갱신									
						} else if (dataSet.getCode() == 3000){ // 중복되는 경우
							ShowDuplicatePopup(mFileId,mChangeName,true);
						} else if (dataSet.getCode() == 10001) {// 비정상사용자
							((UBCloudActivity) mActivity).showNoticePopup(getActivity(),dataSet.getNotice());
						} else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			// Same as the file rename, but duplicates come back as code 3002 and reopen with the
			// folder flag.
			case setFoldersEdit: // 폴더 이름 수정
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					if (dataSet != null) {
						if (dataSet.getCode() == 10000){ // 정상처리된경우
							UBToast.makeText(mActivity,changedName+ getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
							releaseListViewMgr(VIEW_INDEX_FOLDER_LIST);
							initData();
							mLoadingProgress.showLoadingProgressWithTouchLock();
							getMusicFolderList(FolderHistory.get(tposition), mCurTotalCount + startNo, mCurTotalCount + endNo, mSortType);
							((UBCloudActivity) mActivity).refreshFloatingBtn(View.VISIBLE);	 //리네임 완료 후 플로팅버튼 갱신									
						} else if (dataSet.getCode() == 3002){ // 중복되는 경우
							ShowDuplicatePopup(mFileId,mChangeName,false);
						} else if (dataSet.getCode() == 10001) {// 비정상사용자
							((UBCloudActivity) mActivity).showNoticePopup(getActivity(),dataSet.getNotice());
						} else {
							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							
						}
					}
				} else {
					String errMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Restores a saved scroll after a reload, and returns true for every message. If the saved row
	 * has not been loaded yet, it jumps to the list's end and tries again every 500 ms until
	 * enough rows exist or the row is reset to -1.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		if (msg==null||isFinishing()) {
			return true;
		}
			
		switch(msg.what){
		case START_SCROLL:
			ListView mLvDataList = mPullRefreshListView.getRefreshableView();
			if(mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1){
				if(mLvDataList.getCount() > mLastMoveListPos){
					// Takes off the list's top padding from the saved top; e.g. a saved top of 100
					// with padding 70 passes 30. Resetting the row ends the retries.
					mLvDataList.setSelectionFromTop(mLastMoveListPos,mLastMoveScrollTopPos-mListView.getPaddingTop());
					mLastMoveListPos = -1;
				}else{
					mLvDataList.setSelectionFromTop(mLvDataList.getCount(),0);
					mHandler.sendEmptyMessageDelayed(START_SCROLL,500);
				}
			}
			break;
		}
		return true;
	}
	
	@Override
	public void onDecoMode() {
	}

}
