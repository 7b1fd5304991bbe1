/*
 * Shows the signed-in user's cloud music as a selectable list inside the cloud tab host, loading
 * it from the media service one page at a time. A reset path (tab selection, resume after an
 * upload, pull to refresh, a sort change, or a finished delete or rename) clears the shared state
 * through initData and calls getMusicList. The response listener then appends each page through
 * initMusicList and requests the next page until one comes back short. The quick menu, the bottom
 * menu and the top menu area act on mTotalList and on the adapter's selection. The stored sort
 * codes "b" and "t" hand control to the album and artist fragments through the static change
 * listener instead of loading a list here.
 */
package lg.uplusbox.controller.cloud.music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.SelectedArrayAdapter;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.music.layout.MusicInfoLayout;
import lg.uplusbox.controller.cloud.music.layout.MusicListBottomMenuLayout;
import lg.uplusbox.controller.cloud.music.layout.MusicTitleMenuAreaLayout;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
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
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Registers itself with the host activity as its tab listener and receives select-mode and
 * item-selection callbacks from the list adapter. Most of the list, loading and progress state it
 * touches (mCurTotalCount, mMenuAreaLayout, mBottomMenu, mLoadingProgress, delList) lives in the
 * base fragment.
 */
public class UBFragmentMusic extends UBBaseFragmentMusic
											implements UBCloudActivity.UBCloudActivityListener,
											AbsListView.OnScrollListener,
											SelectedArrayAdapter.OnSelectModeChangedListener,
											SelectedArrayAdapter.OnItemSelectChangedListener {

	/*//////////////////////////////////////////////////////////////////////////
	// Component
	//////////////////////////////////////////////////////////////////////////*/
	private LinearLayout mCloudListEmpryUpload;							//cloud file empty list
	/**
	 * Holds the upload guide. onActivityCreated hides it, and initMusicList shows it again only
	 * when the first page is empty or missing.
	 */
	private LinearLayout mListEmptyLayout;
	protected ListView mListView;										//ListView 선언
	private Button mListMoreMenuBtn;									//list quick menu Button
	/**
	 * Files handed to the last download or album-add request. Each such request clears it and then
	 * replaces it with a new list.
	 */
	private ArrayList<UBMsCloudMusicTuneFileInfoSet> mDownloadCheckData;
	public MusicInfoLayout mMusicInfoLayout;
	private CommonDialogInputType mAddNewAlbumDlg;
	private CommonDialogListType mAlbumMusicInsertDlg;
	private UBCommonDialogTextType mAlbumMusicCountOverDlg;

	
	/*//////////////////////////////////////////////////////////////////////////
	// Variables(Field)
	//////////////////////////////////////////////////////////////////////////*/
	private Activity mActivity = null;
	/**
	 * Only an initial value. onActivityCreated overwrites it with the stored sort code, or with
	 * "g" when the stored code is not accepted.
	 */
	private String mSortType = "R";
	private UBPullToRefreshLayout mPullRefreshListView = null;			//UBPullToRefreshLayout 선언
	/**
	 * Slot index of the single list view manager used by this fragment. It is passed to
	 * releaseListViewMgr, getListViewMgr and setCurrListView.
	 */
	final public static int VIEW_INDEX_CLOUD_LIST				= 0;		//List View Index
	/**
	 * Network id of the most recent list request. The response handler appends a page only when
	 * its id matches this value.
	 */
	private int mNetworkId;
	/**
	 * Set by onUploadActionEnd. The next onResume consumes it and reloads the list from the first
	 * page.
	 */
	private boolean isUploadCompletedItem = false;
	/**
	 * Static, so every instance shares it. init sets it, and onAttach, onResume and the view-mode
	 * click fill it from the activity only while it is still null.
	 */
	static UBCloudActivity.UBMusicFragmentChangeListener musicFragmentChangeListener;

	/**
	 * Every item received across all pages, in arrival order. The quick menu reads it by absolute
	 * index, so it must be cleared whenever the list manager is released and paging restarts.
	 */
	private ArrayList<UBMsCloudMusicTuneFileInfoSet> mTotalList = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();
    public UBQuickListMenu mQuickAction = null;
    /**
     * Guards against logging the music-home event twice. onSelected and onResume both flip it, and
     * onPause and onDeSeleted clear it.
     */
    public boolean CombineCheck = false;
	

	/*//////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////*/
	public static UBFragmentMusic init(UBCloudActivity.UBMusicFragmentChangeListener listener, Activity activity) {

		// The listener is stored before the instance exists, so a later call to init replaces it
		// for every instance.
		musicFragmentChangeListener = listener;

		UBFragmentMusic frag = new UBFragmentMusic();
		// An empty argument bundle. Nothing in this class reads values from it.
		frag.setArguments(new Bundle());

		return frag;
	}

	/*//////////////////////////////////////////////////////////////////////////
	// Override Event or Method
	//////////////////////////////////////////////////////////////////////////*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_media_music_activity, container, false); //Layout 인플레이션
		mActivity = getActivity();													//Activity 저장
		setView(rootView);					//뷰 설정함수 호출
		return rootView;
	}

	/**
	 * OnCreate 메소드 실행 직후 호출
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((UBCloudActivity)mActivity).setOnUBCloudActivityListener(this, 2);
		// Restores the sort choice saved under key 2. The same key is written by the sort handlers
		// and by the album and artist branches of onSortClick.
		mSortType = UBSortingValueMgr.getSortingValue(mActivity, 2);				//정렬 타입 
		
		// Only g, N, b and t are kept. Any other stored value, including R, S or K written by
		// onSortByRecent, onSortBySize and onSortByType, is replaced with g and saved back.
		if(mSortType.equals("g") || mSortType.equals("N") || mSortType.equals("b") || mSortType.equals("t"))
		{
			
		}
		else
		{
			UBSortingValueMgr.setSortingValue(mActivity, 2, "g");
			mSortType = "g";
		}


		// The full list UI is built only outside album (b) and artist (t) mode. In those two modes
		// onSelected immediately switches to another fragment, so only the sort button is
		// prepared.
		if(!(mSortType.equals("b")) && !(mSortType.equals("t")))
		{
			mListEmptyLayout = (LinearLayout) getView().findViewById(R.id.list_empty_layout);
			mCloudListEmpryUpload = (LinearLayout)mListEmptyLayout.findViewById(R.id.list_empty_guide_upload);
			mCloudListEmpryUpload.setOnClickListener(mCloudListEmpryUploadClickListener);
			mListEmptyLayout.setVisibility(View.GONE);

			mMusicInfoLayout = new MusicInfoLayout(getActivity());

			UBCommonSortPopup.SortMenu[] items = { UBCommonSortPopup.SortMenu.SORT_REG,				//생성 순
					  UBCommonSortPopup.SortMenu.SORT_NAME,		//이름 순
					  UBCommonSortPopup.SortMenu.SORT_ALBUM,		//앨범 순
					  UBCommonSortPopup.SortMenu.SORT_ARTIST };		//가수 순
			// The sort popup built here lists four entries (registration, name, album, artist), so
			// only those reach onSortClick from this menu.
			mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, items, 2);
			mMenuAreaLayout.setViewMode(MusicTitleMenuAreaLayout.VIEWMODE_MUSIC);
			mMenuAreaLayout.setClickListener(mViewMenuListener);
			
			mMenuAreaLayout.setMenuBarVisibility(View.VISIBLE);

			mMenuAreaLayout.setSortSwitchBtn(currentSortType(2), false);

			mMenuAreaLayout.setViewModeUIChange(MusicTitleMenuAreaLayout.VIEWMODE_MUSIC);

			// Starts in the empty-list state with the view mode disabled. initMusicList turns both
			// on once a non-empty page arrives.
			mMenuAreaLayout.setEmptyListLayout(true);
			mMenuAreaLayout.setViewModeEnable(false);
			
			//하단 메뉴
	        mBottomMenu = new MusicListBottomMenuLayout(getActivity());				//하단 메뉴 객체 생성
	        if (mBottomMenu != null) {
	            mBottomMenu.hide();
	            mBottomMenu.setClickListener(mBottomMenuClickListener);
	        }

   		/*//////////////////////////////////////////////////////////////////////////
		/ pull refresh list view
		/////////////////////////////////////////////////////////////////////////*/		
			mPullRefreshListView	= (UBPullToRefreshLayout)getView().findViewById(R.id.music_cloud_list_view);
			mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// A pull restarts from an empty state. The list manager and selection UI are torn down
			// and initData zeroes mCurTotalCount, so the request below asks for rows 1 through
			// MUSIC_REQUEST_COUNT.
			mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {		//리스너 등록

				@Override
				public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);

					isUploadCompletedItem = false;

					releaseListViewMgr(VIEW_INDEX_CLOUD_LIST);
					mBottomMenu.hide();
					mMenuAreaLayout.setSelectAllBten(false);
			        
			        initData();
			        	
		        	//음악 리스트 조회
			        getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
				}
			});

			mMenuHideNShowArea = getView().findViewById(R.id.menu_area);
			
		/*//////////////////////////////////////////////////////////////////////////
		/ Set list quick bubble menu
		/////////////////////////////////////////////////////////////////////////*/
			setListQuickAction();
		}
		
		else
		{
			// Album/artist branch. Any exception during this minimal setup is printed and ignored,
			// leaving the fragment without a menu area.
			try
			{
				mListEmptyLayout = (LinearLayout) getView().findViewById(R.id.list_empty_layout);
				mListEmptyLayout.setVisibility(View.GONE);
				
				((FrameLayout)mView.findViewById(R.id.music_menubar_menu_area)).setVisibility(View.GONE);
				
				UBCommonSortPopup.SortMenu[] items = { UBCommonSortPopup.SortMenu.SORT_REG,				//생성 순
														  UBCommonSortPopup.SortMenu.SORT_NAME,		//이름 순
														  UBCommonSortPopup.SortMenu.SORT_ALBUM,		//앨범 순
														  UBCommonSortPopup.SortMenu.SORT_ARTIST };		//가수 순
				mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, items, 2);
				mMenuAreaLayout.setSortSwitchBtn(currentSortType(2), false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the single list view manager from scratch: it takes the list inside the
	 * pull-to-refresh layout, pads its top by common_140px so rows start below the menu area,
	 * releases any existing managers and registers a new manager with the click and long-click
	 * listeners. Called before each fresh load in onSelected and from onDestroy.
	 */
	private void initListMgr() {

		float paddingList = mActivity.getResources().getDimension(R.dimen.common_140px);

		// 리스트 관리 생성
		if (mPullRefreshListView != null) {
			mListView = mPullRefreshListView.getRefreshableView();
			mListView.setPadding(0,(int)paddingList, 0, 0);
			mListView.setClipToPadding(false);
			mListView.setFastScrollEnabled(true);
			// The fragment's own onScroll hooks are not attached. Scroll events go through
			// mOnScrollListener passed to the manager below.
			mListView.setOnScrollListener(null);

		}

		if (getCurrListViewMgr() != null)
			releaseListViewMgrs();

		if (mListView != null) {
			// 음악 뷰
			MusicStoreListViewMgr musicListViewMgr = new MusicStoreListViewMgr(getActivity(), mListView);
			musicListViewMgr.setListViewListener(mOnScrollListener, mItemClickListener);
			// longclick event 처리
			musicListViewMgr.setListViewLongClickListener(mItemLongClickListener);

			// 리스트 관리 추가
			addListViewMgr(musicListViewMgr);
		}
	}

	/**
	 * Creates the per-row bubble menu. It is shown by a long press or by the row's more button,
	 * and both paths store that button in mListMoreMenuBtn before showing the menu.
	 */
	private void setListQuickAction()
	{
		mQuickAction = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_MUSIC);
		mQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {

			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int index, int actionId) {

				if (mPreventDoubleClick.isDoubleClick()) {
					return;
				}
				// index is the row's absolute position, so mTotalList must hold every loaded page
				// in the same order as the adapter.
				UBMsCloudMusicTuneFileInfoSet info = mTotalList.get(index);

				MusicStoreListAdapter adapter = getCurrListAdapter();

				switch (actionId) {
					case UBQuickListMenu.ID_DOWNLOAD: {
						downloadSelectedMusic(info);
						break;
					}
					// Reuses the download list field to hold the single item being added to an
					// album, replacing whatever the previous action left in it.
					case UBQuickListMenu.ID_MUSICADD: {
						if(mDownloadCheckData != null)
						{
							mDownloadCheckData.clear();
						}

						mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();

						mDownloadCheckData.add(info);
						requestMusicFillDialog(info);
						break;
					}
					case UBQuickListMenu.ID_DELETE: {
						// The single id goes through the same confirmation popup as a
						// multi-selection delete.
						deleteSelectList(Long.toString(info.getId()));
						break;
					}
					case UBQuickListMenu.ID_RENAME: {
						// Request key 3 marks a rename. onEditDialogOK acts only on key 3, and the
						// result arrives in the setFilesEdit case of the listener.
						setTextDialogShow(3,
										  getResources().getString(R.string.rename_title),
										  Long.toString(info.getId()),
										  info.getName(), true);
						break;
					}
					case UBQuickListMenu.ID_FILEINFO:
					{
						mLoadingProgress.showLoadingProgressWithTouchLock();

							// Uses the base class listener mUBMsMiContentsListener, not the one in
							// this class, so the file-info response and the hiding of the loading
							// progress are handled there.
							addUBMNetwork(UBMsContents.getInstance(mActivity).getFileMngMetainfo(1
												, mUBMsMiContentsListener
												, info.getId()
												, 2	//파일계열
												, "C"
												, 0)
							);
						break;
					}
				}
			}
		});
		
		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Restores the more button's normal icon that the long-click or sub-item handler
				// switched to the focused one.
				mListMoreMenuBtn.setBackgroundResource(R.drawable.ub_btn_list_menu_icon);
			}
		});
	}
	/**
	 * 서버로 부터 음악 리스트 조회
	 * @param objType 오브젝트 타입
	 * @param keyword 검색어
	 * @param start 검색 시작
	 * @param end 검색 끝
	 * @param sort 정렬 타입 ("g"는 "R"로 요청)
	 */
	private void getMusicList(String objType, String keyword, int start, int end, String sort)
	{
		// The server is sent "R" for the registration sort stored locally as "g". Every other code
		// is passed through unchanged.
		sort = sort.equals("g") ? "R" : sort ;

		UBMNetworkResp NetworkResp = null;
		NetworkResp = UBMsContents.getInstance(mActivity).getMusicListTune(1, mUBMNetworkContentsListenerInBase, objType, keyword, start, end, sort, "C");
		// Remembered so that a response from an older request, still in flight after a reset,
		// cannot append its page to the new list.
		mNetworkId = NetworkResp.getNetworkId();
		
		addUBMNetwork(NetworkResp);
	}
	
	/**
	 * Appends one received page. It is called after mCurTotalCount has already been increased by
	 * the page size, so a value at or below MUSIC_REQUEST_COUNT means this is the first page.
	 */
	private void initMusicList(ArrayList<UBMsCloudMusicTuneFileInfoSet> dataList) {
		// The empty state is shown only for a missing list, or for an empty first page (count
		// still 0). An empty later page, with a count above 0, falls through and attaches nothing
		// new.
		if (dataList == null || (dataList.size() < 1 && mCurTotalCount==0)) {
			mListEmptyLayout.setVisibility(View.VISIBLE);
			mMenuAreaLayout.setEmptyListLayout(true);
			mMenuAreaLayout.setViewModeEnable(false);
			return;
		}

		mListEmptyLayout.setVisibility(View.GONE);
		mMenuAreaLayout.setEmptyListLayout(false);
		mMenuAreaLayout.setViewModeEnable(true);

		for( UBMsCloudMusicTuneFileInfoSet item : dataList)
		{
			mTotalList.add(item);
		}

		setCurrListView(VIEW_INDEX_CLOUD_LIST, false);

		MusicStoreListViewMgr listViewMgr = getListViewMgr(VIEW_INDEX_CLOUD_LIST);
		if (listViewMgr == null)
			return;
		// The first page attaches normally. Later pages pass true as the extra argument. For a
		// page size of 100, a second page of 37 rows gives mCurTotalCount 137, which takes the
		// second branch.
		if (mCurTotalCount <= MUSIC_REQUEST_COUNT)
			listViewMgr.attach(dataList, 39);
		else
			listViewMgr.attach(dataList, 39, true);

		MusicStoreListAdapter adapter = listViewMgr.getAdapter();
		if (adapter == null)
			return;

		// The adapter listeners are wired only once, on the first page. Later pages only set
		// select mode with a false second flag.
		if (mCurTotalCount <= MUSIC_REQUEST_COUNT)
		{
			adapter.setReceiveMusicPlayerMessage(true);
			adapter.setOnSubItemClickListener(this);
			adapter.setOnSelectModeChangedListener(this);
			adapter.setOnItemSelectedListener(this);
			adapter.setSelectMode(true, true);
		}
		else
		{
			adapter.setSelectMode(true, false);
		}

		mLoadingProgress.hideLoadingProgress();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		
		try
		{
		       // Fallback for when init was not used: the activity supplies the listener. A failed
		       // cast is rethrown with a clearer message.
		       if ( null == musicFragmentChangeListener )
		    	   musicFragmentChangeListener = ((UBCloudActivity)activity).setMusicListener();
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement musicFragmentChangeListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Cancels all of this fragment's requests before the list state is cleared, so no response
		// arrives into the reset state.
		removeNetworkAll();

		initData();
		isSelected = false;

		mBubbleIconcheck = false;
		// Rebuilds the list managers so the released views do not keep the old adapter attached.
		initListMgr();
		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();

		if(!mSortType.equals("b") && !mSortType.equals("t"))
		{
			// Logs and starts the ad platform only when this is the visible tab (index 2) and
			// onSelected has not just done it. If onSelected set CombineCheck a moment earlier,
			// this resume only clears it, so the event is sent once.
			if(CombineCheck == false && (mActivity != null && ((UBCloudActivity)mActivity).getCurrentSelectedTab() == 2))
			{
				UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
				initAdPlayform();
				startAddPlatform();
				CombineCheck = true;
			}
			else
			{
				CombineCheck = false;
			}

			try
			{
			       if ( null == musicFragmentChangeListener )
			    	   musicFragmentChangeListener = ((UBCloudActivity)mActivity).setMusicListener();
			}
			catch(ClassCastException e)
			{
				throw new ClassCastException(mActivity.toString() + " must implement musicFragmentChangeListener");
			}
			
			// An upload finished while the fragment was away. The list is reset and reloaded from
			// row 1 so the new file appears.
			if(isUploadCompletedItem == true)
			{
				isUploadCompletedItem = false;
				releaseListViewMgr(VIEW_INDEX_CLOUD_LIST);
				setBottomShow(false);
				initData();
		        
				mLoadingProgress.showLoadingProgressWithTouchLock();
		        
		        //음악 리스트 조회
				getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
				
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The quick player's new-playlist control is hidden each time the fragment starts.
		mQuickPlayer.setNewPlayListVisivility(false);
	
	}



	/*//////////////////////////////////////////////////////////////////////////
	// Event Listener
	//////////////////////////////////////////////////////////////////////////*/
	/**
	 * 리스트 아이템 클릭 시
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		// Taps only toggle the row while the adapter is in select mode. mSelectionList holds one
		// Boolean per position, and the final true flags are passed on to the adapter's select
		// call.
		@Override
		public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {

			MusicStoreListAdapter adapter = getCurrListAdapter();
			if (adapter == null)
				return;

			if (adapter.isSelectMode()) {
				boolean isSelect = (Boolean) adapter.mSelectionList.get(position);
				adapter.select(position, !isSelect, true, true);
			}
		}
	};
	
	/**
	 * 리스트 아이템 롱클릭 시
	 */
	private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		// The quick menu opens only when nothing is selected. With one or more rows selected it
		// returns false, leaving the press unconsumed.
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
			if(mPreventDoubleClick.isDoubleClick()) {
				return false;
			}

			MusicStoreListAdapter adapter = getCurrListAdapter();
			if (adapter == null)
				return false;

			if(adapter.getSelectedCount() < 1) {
				mQuickAction.show(v, position, false, false);
				mListMoreMenuBtn = (Button) v.findViewById(R.id.menu_more_btn);
				mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);

				return true;
			}else
				return false;
		}
		
	};

	/**
	 * Handles the four bottom actions on the current selection: play (1), download (2), album/meta
	 * add (3) and delete (4). Play finishes asynchronously in a dialog callback, so it clears the
	 * selection itself. The other actions clear it right after the switch.
	 */
	private MusicListBottomMenuLayout.BottomMenuClickListener mBottomMenuClickListener = new MusicListBottomMenuLayout.BottomMenuClickListener() {
		@Override
		public void onBottomMenuClicked(int nMenuId)
		{
			if(mPreventDoubleClick.isDoubleClick()) {
				return;
			}

			MusicStoreListAdapter adapter = getCurrListAdapter();
			switch(nMenuId)
			{
				case 1:		//재생
					// Shows the loading progress for 2000 ms while the player-choice dialog is
					// prepared.
					showLoadingAutoHide(2000L);

					new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {
						@Override
						public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> appList, int selectPosition) {
							// With no external apps listed, or with the first entry (the built-in
							// player) chosen, the selection plays locally. Otherwise only the
							// first selected file's id is sent to the streaming task.
							if (appList == null || appList.size() == 0) {
								MusicStoreListAdapter adapter = getCurrListAdapter();
								playSelectedMusic(adapter);
								if (adapter != null && adapter.getSelectedCount() > 0)
									adapter.deselectAll(true);

								setBottomShow(false);
								return;
							}

							if(appList.size() > selectPosition) {
								//기본 플레이어 실행 (0번째 항목)
								if(selectPosition == 0) {
									MusicStoreListAdapter adapter = getCurrListAdapter();
									playSelectedMusic(adapter);
									if (adapter != null && adapter.getSelectedCount() > 0)
										adapter.deselectAll(true);

									setBottomShow(false);
								} else {
									//외부 플레이어 실행
									UBSettingConnectAppDataSet dataSet = appList.get(selectPosition);
									if (dataSet == null) {
										return;
									}
									String packageName = dataSet.getExecuteUrl();
									//디바이스에 플레이어가 설치되었는지 파악
									boolean isInsPlayer = UBUtils.getInstalledPackage(mActivity, packageName);
									if (isInsPlayer) {
										//스트리밍 서버 주소 요청을 위한 fileId 값 추출
										MusicStoreListAdapter adapter = getCurrListAdapter();
										ArrayList arrayList = adapter.getSelectedItems();
										long fid = ((UBMsCloudMusicTuneFileInfoSet) arrayList.get(0)).getId();
										//스트리밍 서버 주소 요청
										GetStreamingServerAsyncTask streamingServerAsyncTask = new GetStreamingServerAsyncTask(mActivity, fid, packageName);
										streamingServerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										//디바이스에 플레이어가 미설치되어 있으면 마켓 연결
										UBUtils.ConnectAppMarket(mActivity, dataSet.getPlayStoreUrl());
									}
								}
							}
						}
						@Override
						public void onCancel() {
							MusicStoreListAdapter adapter = getCurrListAdapter();
							if (adapter != null && adapter.getSelectedCount() > 0)
								adapter.deselectAll(true);
						}
					});
					break;
					
				case 2:		//다운로드
				{
					// When the service-end flag is set, downloads are refused with a popup and the
					// selection is dropped.
					if(UBUtils.mUboxServiceEnd12) {
						UBUtils.showServiceTermination12Popup(mActivity);
						if (adapter != null && adapter.getSelectedCount() > 0)
							adapter.deselectAll(true);
					}
					else {
						downloadSelectedMusic(adapter);
					}
					break;
				}


				case 3:		//메타정보
				{
					ArrayList selectList = adapter.getSelectedItems();
					
					requestMusicFillDialog(selectList);
					break;
				}
				case 4:		//삭제
					// deleteSelectList copies the ids into delList before the selection is cleared
					// below, so the popup still deletes the right files.
					deleteSelectList(adapter);		//선택된 음악 삭제
					break;
			}
			// Skipped for play (1), whose dialog callbacks clear the selection only after the user
			// chooses a player.
			if (nMenuId != 1) {
				if (adapter != null && adapter.getSelectedCount() > 0)
					adapter.deselectAll(true);

				setBottomShow(false);
			}
		}
	};
	
	/**
	 * 상단 메뉴 클릭 (Select all, deselect all, edit)
	 */
	private MusicTitleMenuAreaLayout.ViewListener mViewMenuListener = new MusicTitleMenuAreaLayout.ViewListener() {

		// Handles the folder view switch only when both the mode and the clicked view's id point
		// to the folder switch. The pending list request is cancelled before the fragment changes,
		// and any exception during the switch is printed and ignored.
		@Override
		public void onClick(int viewMode, View view) {
			if (mPreventDoubleClick.isDoubleClick()) {
				return;
			}
			try
			{
				if ( null == musicFragmentChangeListener )
					musicFragmentChangeListener = ((UBCloudActivity)mActivity).setMusicListener();
			}
			catch(ClassCastException e)
			{
				throw new ClassCastException(mActivity.toString() + " must implement musicFragmentChangeListener");
			}
			try
			{
				//폴더 보기로 전환
				if (viewMode == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER && view.getId() == R.id.music_menubar_viewmode_switch_folder) {
					cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
					musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onSelectAllClick() { 
			// The button's checked state has already toggled when this runs, so a checked button
			// selects every row and shows the bottom menu, while an unchecked one clears the
			// selection.
			MusicStoreListAdapter adapter = getCurrListAdapter();
			if (adapter != null)
			{
				if(mMenuAreaLayout.isSelectAllBtnChecked())
				{
					mMenuAreaLayout.setSelectAllBten(true);
					adapter.selectAll(true);
					setBottomShow(true);
				}
				else
				{
					mMenuAreaLayout.setSelectAllBten(false);
					adapter.deselectAll(true);
					setBottomShow(false);
				}
				
			}
		}

		@Override
		public void onAllMusicListenClick() {
			// Plays the whole list. The service-end flag blocks it with a popup. The app-choice
			// dialog applies only when more than one app is listed; with one or none, every item
			// plays in the built-in player.
			if (mPreventDoubleClick.isDoubleClick()) {
				return;
			}
			if (UBUtils.mUboxServiceEnd11) {
				UBUtils.showServiceTermination11Popup(mActivity);
				return;
			}

			new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {
				@Override
				public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> appList, int selectPosition) {
					if (appList != null && appList.size() > 1) {
						//기본 플레이어 실행 (0번째 항목)
						if(selectPosition == 0) {
							//전체 목록 추출
							MusicStoreListAdapter adapter = getCurrListAdapter();
							playAllMusic(adapter);
						} else {
							//외부 플레이어 실행
							UBSettingConnectAppDataSet dataSet = appList.get(selectPosition);
							if (dataSet == null) {
								return;
							}
							String packageName = dataSet.getExecuteUrl();
							//디바이스에 플레이어가 설치되었는지 파악
							boolean isInsPlayer = UBUtils.getInstalledPackage(mActivity, packageName);
							if (isInsPlayer) {
								//스트리밍 서버 주소 요청을 위한 fileId 값 추출
								MusicStoreListAdapter adapter = getCurrListAdapter();
								// The external-player path streams the first selected item, or
								// the first of the list when nothing is selected, not the whole list.
								ArrayList arrayList = adapter.getSelectedItems();
								if (arrayList == null || arrayList.isEmpty()) {
									arrayList = adapter.getItems();
								}
								if (arrayList == null || arrayList.isEmpty()) {
									return;
								}
								long fid = ((UBMsCloudMusicTuneFileInfoSet) arrayList.get(0)).getId();

								//스트리밍 서버 주소 요청
								GetStreamingServerAsyncTask streamingServerAsyncTask = new GetStreamingServerAsyncTask(mActivity, fid, packageName);
								streamingServerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								//디바이스에 플레이어가 미설치되어 있으면 마켓 연결
								UBUtils.ConnectAppMarket(mActivity, dataSet.getPlayStoreUrl());
							}
						}
					} else {
						//전체 목록 추출
						MusicStoreListAdapter adapter = getCurrListAdapter();
						playAllMusic(adapter);
					}
				}
				@Override
				public void onCancel() {
					//Do nothing
				}
			});
		}

		@Override
		public void onSortClick(UBCommonSortPopup.SortMenu sortType) {
			// Every sort choice is logged as a music-home event before it is applied.
			UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);

			
			if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_NEWEST))
			{
				onSortByRecent();
			}
			else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_NAME))
			{
				onSortByName();
			}
			else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_SIZE))
			{
				onSortBySize();
			}
			else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_TYPE))
			{
				onSortByType();
			}
			else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_REG))
			{
				onSortByReg();
			}
			else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_ALBUM))
			{
				// Album and artist sorts are not requested here. The code is stored so that later
				// onActivityCreated and onSelected calls keep redirecting, and the fragment
				// switches at once.
				UBSortingValueMgr.setSortingValue(mActivity, 2, "b");
				
				cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
    			musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ALBUM);
			}
			else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_ARTIST))
			{
				UBSortingValueMgr.setSortingValue(mActivity, 2, "t");
				
				cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
    			musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ARTIST);
			}
		}

		@Override
		public void onSelectMode(boolean selectAll) {
		}
		
	};

	/**
	 * 빈 목록의 업로드 안내 클릭
	 */
	private View.OnClickListener mCloudListEmpryUploadClickListener = new View.OnClickListener() {
		// Opens the upload screen only when the migration-complete preference is false and the
		// service-end flag is clear. Otherwise it shows the unsupported-upload popup.
		@Override
		public void onClick(View v) {
			if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mActivity) && !UBUtils.mUboxServiceEnd) {
				Intent intent = new Intent(mActivity, UBUploadActivity.class);
				startActivity(intent);
			} else {
				UBUtils.showUploadUnSupportPopup(mActivity);
			}
		}
	};
	
	
	@Override
	protected void onRefresh(String str)
	{

	}

	/**
	 * Resets paging: it cancels any list request, zeroes mCurTotalCount so the next request starts
	 * at row 1, and empties mDownloadCheckData and mTotalList. Callers release the list manager
	 * separately, before or after this call.
	 */
	public void initData() {
		// cancel network
		cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);

		mCurTotalCount = 0;

		if(mDownloadCheckData != null)
		{
			mDownloadCheckData.clear();
		}

		if(null != mTotalList)
		{
			mTotalList.clear();
		}
		
	}
	
	@Override
	public void onPause()
	{
		CombineCheck = false;
		super.onPause();
		// Closes the sort popup so it does not stay open over another screen.
		if(mMenuAreaLayout != null) {
			mMenuAreaLayout.dismissPopup();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first clears a selection. Only when nothing is selected does it reach the activity
		// and reset isSelected, so the next selection reloads.
		MusicStoreListAdapter adapter = getCurrListAdapter();
		if(adapter != null && adapter.getSelectedCount() > 0)
		{
			adapter.deselectAll(true);
		}
		else
		{
			((UBCloudActivity)mActivity).superOnBackPressed();
			isSelected = false;
		}
	}
	
	/**
	 * Called when the music tab is chosen. For b or t it redirects to the album or artist
	 * fragment. Otherwise it loads the list once per selection cycle.
	 */
	@Override
	public void onSelected() {

		if(mSortType.equals("b"))
		{
			cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
			musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ALBUM);
		}
		else if(mSortType.equals("t"))
		{
			cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
			musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ARTIST);
		}
		else
		{

			if (CombineCheck == false) {
				UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);
				initAdPlayform();
				startAddPlatform();
				CombineCheck = true;
			} else {
				CombineCheck = false;
			}


			// By operator precedence this reads: not yet loaded, or a load still showing its
			// progress. A completed load is therefore not repeated when the tab is chosen again.
			if(isSelected == false || mLoadingProgress.isShowLoladingProgress() && isSelected) {
				UBLog.d(null, "UBFragmentMusic onSelected()");

				cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);

				initData();
				initListMgr();


				// Locks touches until the first page arrives. The response handlers hide the
				// progress again.
				mLoadingProgress.showLoadingProgressWithTouchLock();

				//음악 리스트 조회
				getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
				// Set only after the request is sent. It is cleared by onBackPressed and
				// onDestroy, not by onDeSeleted.
				isSelected = true;
			}
		}
	}
	
	/**
	 * Leaving the tab cancels every pending request and dismisses the floating UI. The loaded list
	 * and isSelected are kept.
	 */
	@Override
	public void onDeSeleted() {
		CombineCheck = false;
		removeNetworkAll();
		
		if (mQuickButton != null) {
				mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
		
		if(mQuickAction != null)
			mQuickAction.dismiss();
		
		if(mQuickPlayer != null) {
			mQuickPlayer.setNewPlayListVisivility(false);
		}
	}

	@Override
	public void onUploadActionEnd() {
		// Only flags the event. The reload happens in onResume, when the fragment is visible
		// again.
		isUploadCompletedItem = true;
	}

	@Override
	public void onSelectModeChanged(boolean selectMode) {
		
	}

	@Override
	public void onAllItemSelected(SelectedArrayAdapter<?> adapter, boolean checked) {
		itemSelectChanged();
	}
    
    @Override
	public void onItemSelectChanged(SelectedArrayAdapter<?> adapter, int position, boolean checked) {
		itemSelectChanged();
	}

    /**
     * Shared by the single-item and select-all callbacks. It shows or hides the bottom menu and
     * pads the list's bottom by the menu's height, so the last rows are not covered.
     */
    public void itemSelectChanged() {
		MusicStoreListAdapter adapter = getCurrListAdapter();
		if (adapter == null || isFinishing())
			return;

    	float paddingList = mActivity.getResources().getDimension(R.dimen.common_140px);

    	float paddingListMenu = mActivity.getResources().getDimension(R.dimen.common_140px);

    	// Two specific device models get a taller bottom padding (common_148px or common_156px) in
    	// place of common_140px.
    	if ("LG-FL40L".equals(Build.MODEL)) {
    		paddingListMenu = mActivity.getResources().getDimension(R.dimen.common_148px);
    	}
    	else if ("LG-F370L".equals(Build.MODEL)) {
    		paddingListMenu = mActivity.getResources().getDimension(R.dimen.common_156px);
    	}

		if (adapter.getSelectedCount() > 0 && mBottomMenu != null) {
    		setBottomShow(true);
    		mListView.setPadding(0, (int)paddingList, 0, (int)paddingListMenu);
    	}else{
    		setBottomShow(false);
    		mListView.setPadding(0, (int)paddingList, 0, 0);
    	}
    	
		// When the counts are equal the top button reads deselect all. This also holds for an
		// empty adapter, where both counts are zero.
		if(adapter.getDataCount() == adapter.getSelectedCount())
		{
			mMenuAreaLayout.setSelectAllBten(true);
			mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.deselect_all));
		}
		else
		{
			mMenuAreaLayout.setSelectAllBten(false);
			mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));
		}
	}

	/*//////////////////////////////////////////////////////////////////////////
	// Listener Interface
	//////////////////////////////////////////////////////////////////////////*/
    /**
     * 스크롤 될 때 호출
     */
	@Override
	public void onScroll(AbsListView view,
												int firstVisibleItem,
												int visibleItemCount,
												int totalItemCount) {
    }

    /**
     * 스크롤 시 현재 스크롤 상태를 알려줌
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
	public void onScale(ScaleGestureDetector detector) {

	}

	@Override
	public void onDecoMode() {
		
	}

	@Override
	public void onListAttached(MusicStoreListViewMgr mgr) {

	}

	/**
	 * Each sort handler only sets the code that onSortStart stores and sends. "R", "S" and "K" are
	 * not among the codes onActivityCreated keeps, so after a restart they become "g".
	 */
	@Override
	protected void onSortByName() {
		mSortType = "N";
		onSortStart(mSortType);
	}




	@Override
	protected void onSortByRecent() {
		mSortType = "R";
		onSortStart(mSortType);
	}




	@Override
	protected void onSortBySize() {
		mSortType = "S";
		onSortStart(mSortType);
	}




	@Override
	protected void onSortByType() {
		mSortType = "K";
		onSortStart(mSortType);
	}
	
	protected void onSortByReg() {
		mSortType = "g";
		onSortStart(mSortType);
	}
	
	/**
	 * Applies a new sort: it resets the select-all button, drops the list manager and paging
	 * state, hides the bottom menu, saves the code under key 2 and reloads from row 1.
	 */
	private void onSortStart(String type)
	{
		mSortType = type;
		mMenuAreaLayout.setSelectAllBten(false);
		mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));
		releaseListViewMgr(VIEW_INDEX_CLOUD_LIST);
		
		initData();
		setBottomShow(false);

		UBSortingValueMgr.setSortingValue(mActivity, 2, mSortType);

		mLoadingProgress.showLoadingProgressWithTouchLock();

    	//음악 리스트 조회
		getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
	}
	
	@Override
	protected void onMusciAlbumArtistListScrollMore(int firstVisibleItem, int visibleItemCount)
	{
	}
	
	@Override
	public void onListSubItemClick(MusicStoreListAdapter adapter, View view, Object item, int position, int index) {

		if(mPreventDoubleClick.isDoubleClick()) {
			return;
		}

		// The more button in a row opens the same quick menu as a long press, and is kept so the
		// dismiss listener can restore its icon.
		mQuickAction.show(view, position, false, false);
		mListMoreMenuBtn = (Button)view;
		mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);

	}

	@Override
    protected void onEditDialogOK(int requestKey, String fileId, String newName, boolean isFile)
    {
        // Only key 3, sent by the quick-menu rename, triggers the edit request. Its result comes
        // back in the setFilesEdit case below.
        if (requestKey == 3)
        {
    		mLoadingProgress.showLoadingProgressWithTouchLock();
    		
    		UBMiContents.getInstance(mActivity).setFilesEdit(1
    																	, mUBMNetworkContentsListenerInBase
    																	, fileId
    																	, newName
    																	, "C"
    																	, UBMiHost.API_AUTH_ID);
        }
    }
    
    
    /**
     * Receives responses for the list, delete and rename requests. Every path first hides the
     * loading progress. A failed status shows the error text from UBNetworkError_MSG, indexed by
     * the error's ordinal.
     */
    UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener()
    {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp cloudNetworkResp)
		{
			super.onUBNetworkContents(cloudNetworkResp);

			mLoadingProgress.hideLoadingProgress();

			if (cloudNetworkResp == null) {
				Toast.makeText(mActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}

			if (cloudNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
				String strErrorMsg = UBMNetworkError.UBNetworkError_MSG[cloudNetworkResp.getError().ordinal()];
				Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();

				// A failed list request must also end a running pull-to-refresh, or its spinner
				// stays visible.
				if (mPullRefreshListView != null)
				{
					if(mPullRefreshListView.isRefreshing())
						mPullRefreshListView.onRefreshComplete();
				}
				return;
			}
	
			switch (cloudNetworkResp.getHostApi()) 
			{
				case getMusicListTune:
					if (cloudNetworkResp.getError() == UBMNetworkError.Err.SUCCESS) {
	
						UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet) cloudNetworkResp.getDataSet();

						if (dataSet != null) {
							int code = dataSet.getCode();
							UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
							UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());

							//response가 가장 마지막에 받은 네트워크 아이디와 같을 경우
							if (10000 == code && mNetworkId == cloudNetworkResp.getNetworkId()) {

								// The page is applied on the UI thread, since it updates the
								// adapter, the empty layout and the menu state.
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ArrayList dataList = dataSet.getFileList();
										if (dataList == null) {
											return;
										}
										// The count is increased before initMusicList, which
										// relies on it to tell the first page from later ones.
										mCurTotalCount += dataList.size();

										initMusicList(dataList);

										if (mPullRefreshListView.isRefreshing()) {
											mPullRefreshListView.onRefreshComplete();
										}

										//한 페이지가 가득 차면 다음 페이지 요청
										if (dataList.size() == MUSIC_REQUEST_COUNT) {
											// Only a full page leads to another request. For a
											// page size of 100 and 250 files, the requests cover 1
											// to 100, 101 to 200 and 201 to 300, and the short
											// last page of 50 ends the chain at a count of 250.
											getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
										}
									}
								});

							} else if (10001 == code) {
								((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
							} else {
								// Any other code shows the server's message and leaves the list as
								// it is.
								Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						String strErrorMsg = UBMNetworkError.UBNetworkError_MSG[cloudNetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
	
				default:
					break;		
			}	
		}

		@Override
		public void onUBNetworkContents(UBMiNetworkResp NetworkResp) {
			super.onUBNetworkContents(NetworkResp);
			mLoadingProgress.hideLoadingProgress();

			// Error
			if (NetworkResp == null) {
				Toast.makeText(mActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}

			if (NetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
				String strErrorMsg = UBMNetworkError.UBNetworkError_MSG[NetworkResp.getError().ordinal()];
				Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
				return;
			}

			UBMNetworkDataSet dataSet = NetworkResp.getDataSet();

			switch (NetworkResp.getHostApi()) {
				case setFilesControlDelete:
				{
					if(NetworkResp.getError() == UBMNetworkError.Err.SUCCESS)
					{
						if(dataSet != null)
						{
							if (dataSet.getCode() == 10000) {
								// DelType was set by the popup button just before the request, and
								// picks the permanent-delete or trash message.
								if(DelType) {
									UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();

								} else {
									UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
								}
								
								// After a delete the list restarts from row 1, so rows of removed
								// files disappear.
								releaseListViewMgr(VIEW_INDEX_CLOUD_LIST);
								initData();
								setBottomShow(false);

								mLoadingProgress.showLoadingProgressWithTouchLock();

								getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
							}else if(dataSet.getCode() == 9998)
							{
								((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
							}
							else
							{
								Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							}
								
						}
						else
						{
							UBLog.e(null, "dataset is null ");
						}
					}
					else
					{
						String strErrorMsg = UBMNetworkError.UBNetworkError_MSG[NetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				
				case setFilesEdit:
				{
					if(NetworkResp.getError() == UBMNetworkError.Err.SUCCESS)
					{
						if(dataSet != null)
						{
							int code = dataSet.getCode();
							
							if(code == 10000)
							{
								// changedName comes from the base class rename flow and is shown
								// in front of the success text.
								UBToast.makeText(mActivity, ( changedName + getResources().getString(R.string.rename_folder_save_success) ),
												   Toast.LENGTH_SHORT).show();
								
								releaseListViewMgr(VIEW_INDEX_CLOUD_LIST);
								setBottomShow(false);
								initData();
								mLoadingProgress.showLoadingProgressWithTouchLock();

								getMusicList("", "", mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortType);
								((UBCloudActivity)mActivity).refreshFloatingBtn(0);
							}
							
							else if(code == 3000)
							{
								// On this code the base duplicate-name popup opens with the id and
								// name kept by the base class.
								ShowDuplicatePopup(mFileId, mChangeName, true);	
							}
							else if(code == 10001)
							{	// suspend
								((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
							}
							else
							{
								String msg = dataSet.getMsg();
								Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
							}
						}	
					}
					else
					{
						String strErrorMsg = UBMNetworkError.UBNetworkError_MSG[NetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
					}
					
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Fetches a streaming address for one file off the main thread and opens it in the chosen
	 * external player app. It reads the fragment's progress and activity, so it runs only from
	 * this fragment's play dialogs.
	 */
	private class GetStreamingServerAsyncTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private long fileId;
		/**
		 * Becomes the final URL only when the download-info request succeeds with code 10000.
		 * Otherwise it stays null and onPostExecute opens nothing.
		 */
		private String serverUrl = null;
		private String nonce = null;
		private String traceId = null;
		private String executeUrl = null;

		public GetStreamingServerAsyncTask(Context context, long fileId, String executeUrl) {
			this.context = context;
			this.fileId = fileId;
			this.executeUrl = executeUrl;
		}

		@Override
		protected void onPreExecute() {
			if (mLoadingProgress != null)
				mLoadingProgress.showLoadingProgressWithTouchLock();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A blocking call made on the background thread, with no listener. The fixed arguments
			// are passed exactly as the API takes them.
			UBMNetworkResp resp = UBMiContents.getInstance(context).getV2FilesInfoDownload(
							2
							, null
							, fileId
							, "U"
							, "O"
							, "PASS"
							, UBMiHost.API_AUTH_ID
			);

			if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet) resp.getDataSet();
				if (dataSet != null && dataSet.getCode() == 10000) {
					serverUrl = dataSet.getDownloadServerUrl();
					nonce = dataSet.getNonce();
					traceId = dataSet.getTraceId();

					// Packs the server address, nonce, trace id and file id into the security
					// download set that getDownloadParam turns into a single request URL.
					UBInfraSecurityDownloadDataSet securityDownloadDataSet = new UBInfraSecurityDownloadDataSet(serverUrl
									, ""
									, ""
									, nonce
									, String.valueOf(fileId)
									, traceId
									, "DL"
									, ""
									, ""
									, ""
									, ""
									, "Y");

					serverUrl = UBUtils.getDownloadParam(context, securityDownloadDataSet);
				}
			} else {
				UBLog.e("", "getV2FilesInfoDownload request is fail");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			if (mLoadingProgress != null) {
				mLoadingProgress.hideLoadingProgress();
			}
			if (serverUrl == null)
				return;
			// The final URL gets the auth header appended into its body and is handed to the
			// external app with the audio MIME type.
			UBUtils.ConnectAppExecute(mActivity, executeUrl, Uri.parse(UBUtils.appendHeaderAuthToBody(context, serverUrl)), "audio/*");
		}
	}

	/**
	 * Plays every item currently in the adapter in the built-in player. A null adapter only hides
	 * the progress that the caller may have shown.
	 */
	private void playAllMusic(MusicStoreListAdapter adapter) {
    	ArrayList<MusicPlaybackDataSet> dataList = null;
    	if (adapter == null) {
			mLoadingProgress.hideLoadingProgress();
    		return;
		}
		dataList = MusicPlaybackDataSet.convertMyMediaArtistDataList(adapter.getItems());
		MusicPlayerMgr.play(getActivity(), dataList, -1000L, null, null);
	}

	/**
	 * Plays only the selected items. With nothing selected it shows a toast and returns before any
	 * loading progress is shown.
	 */
	protected void playSelectedMusic(MusicStoreListAdapter adapter)
	{
        ArrayList<MusicPlaybackDataSet> dataList = null;
        if (adapter == null) {
            return;
        }

		ArrayList fileList = adapter.getSelectedItems();

		int selectedCount = adapter.getSelectedCount();
        if(selectedCount < 1) {
            Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
            return;
        }
		showLoadingAutoHide(2000L);

        dataList = MusicPlaybackDataSet.convertMyMediaArtistDataList(fileList);
		MusicPlayerMgr.play(getActivity(), dataList, -1000L, null, null);
	}

	/**
	 * Single-file download from the quick menu. The file is wrapped in a one-item list so it
	 * follows the same path as a multi-file download.
	 */
	private void downloadSelectedMusic(final UBMsCloudMusicTuneFileInfoSet fileInfoSet) {
		if (fileInfoSet == null) {
			return;
		}
		ArrayList fileList = new ArrayList<>();
		fileList.add(fileInfoSet);

		if(mDownloadCheckData != null)
		{
			mDownloadCheckData.clear();
		}

		mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();

		for( int i = 0; i < fileList.size(); i++)
		{

			mDownloadCheckData.add((UBMsCloudMusicTuneFileInfoSet) fileList.get(i));
		}

		String downloadDir = null;
		// From API level 30 (Android 11) files go under the public Downloads folder, and on older
		// versions under the external storage root. Both paths end in the same fixed subfolder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
		} else {
			downloadDir = Environment.getExternalStorageDirectory().toString() + "/UplusBox";
		}
		setDownload("music", mDownloadCheckData, downloadDir);
	}
	
	/**
	 * Downloads the current selection. With nothing selected it shows a toast, and the bottom-menu
	 * handler then clears the selection and hides the menu.
	 */
	private void downloadSelectedMusic(MusicStoreListAdapter adapter)//선택된 리스트 다운로드
	{
		if (adapter == null) {
			return;
		}

		ArrayList fileList = adapter.getSelectedItems();
		int selectedCount = adapter.getSelectedCount();
		
		if(selectedCount < 1)
		{
			Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(mDownloadCheckData != null)
		{
			mDownloadCheckData.clear();
		}
		
		mDownloadCheckData = new ArrayList<UBMsCloudMusicTuneFileInfoSet>();

		int fileCount = fileList.size();
		for( int i = 0; i < fileCount; i++)
		{
			mDownloadCheckData.add((UBMsCloudMusicTuneFileInfoSet) fileList.get(i));
		}

		String downloadDir = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
		} else {
			downloadDir = Environment.getExternalStorageDirectory().toString() + "/UplusBox";
		}

		setDownload("music", mDownloadCheckData, downloadDir);
	}

	private void deleteSelectList(MusicStoreListAdapter adapter)//선택된 리스트 삭제
	{
		if (adapter == null) {
			return;
		}

		// delList is shared with the single-id delete and the base class, so it is emptied first
		// and the popup never carries ids from an earlier delete.
		if(delList.size() > 0)
		{
			delList.clear();
		}
		
		ArrayList tmp = adapter.getSelectedItems();
		for(int i = 0; i < tmp.size(); i++)
		{
			delList.add(Long.toString(((UBMsCloudMusicTuneFileInfoSet)tmp.get(i)).getId()));
		}

		// The popup opens only when at least one id was collected.
		if(delList.size() > 0)
			showDeletePopup(delList);
	}
	
	protected void deleteSelectList(String id) {
		if (id == null) {
			return;
		}

		if(delList.size() > 0)
		{
			delList.clear();
		}

		delList.add(id);
		showDeletePopup(delList);
	}

	/**
	 * Asks for permanent delete, move to trash or cancel. The which value is the chosen button's
	 * string resource id, so the cases match against those ids.
	 */
	private void showDeletePopup(final ArrayList<String> fileId) {
		String dialogTitle = getString(R.string.delete_confirm);

		final UBCommonDialogTextType dialog2 = new UBCommonDialogTextType(mActivity, dialogTitle,
										new int[]{R.string.photoviewer_popup_cancle,
												  R.string.photoviewer_deletepopup_trashbtn,
												  R.string.photoviewer_deletepopup_deletebtn}
										);
		
		// The file count is placed in front of the alert text. For three selected files the text
		// starts with "3".
		dialog2.addTextView(fileId.size()+getString(R.string.n_file_deleteAlert));
		dialog2.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case R.string.photoviewer_deletepopup_deletebtn:

					mLoadingProgress.showLoadingProgress();

					// Set before the request so the response handler can pick the matching success
					// message.
					DelType = true;

					// Removes the files from the local album database on its own thread, started
					// before the server request and independent of its result.
					new Thread()
					{
						@Override
						public void run()
						{
							super.run();
							MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
						}
					}.start();

					// Unlike the rename, this request is registered with addUBMNetwork, so
					// removeNetworkAll can cancel it.
					addUBMNetwork(UBMiContents.getInstance(mActivity).setFilesControlDelete(1
																						  , mUBMNetworkContentsListenerInBase
																						  , fileId
																						  , DelType //del_type
																						  , "C"
																						  , UBMiHost.API_AUTH_ID
																						  , 0));
				break;
				case R.string.photoviewer_deletepopup_trashbtn:

					mLoadingProgress.showLoadingProgress();

					// The trash path differs from permanent delete only in DelType, which is sent
					// to the server as the delete type.
					DelType = false;
					new Thread()
					{
						@Override
						public void run()
						{
							super.run();
							MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
						}
					}.start();

					addUBMNetwork(UBMiContents.getInstance(mActivity).setFilesControlDelete(1
																					  , mUBMNetworkContentsListenerInBase
																					  , fileId
																					  , DelType //del_type
																					  , "C"
																					  , UBMiHost.API_AUTH_ID
																					  , 0));
				break;
				case R.string.photoviewer_popup_cancle:
					break;
				}
			}
		});
		dialog2.show();
	}

	@Override
	public void onClickCloudActivity(int tab) {
	}

	@Override
	public void onClickCloudActivity(View pressedBtn) {

	}
}
