/*
 * Lists the user's cloud music grouped by artist, on two pages held in a ViewFlipper: an artist
 * list loaded with getMusicListArtist and, after a tap, that artist's songs loaded with
 * getMusicListTune. Both requests answer through mUBNetworkContentsListener. It drops responses
 * whose network id differs from mNetworkId, adds each batch to mCurTotalCount, hands it to
 * onComplateArtistData or onComplateArtistDetailData and may ask for the next page. Rename and
 * delete results come back through the same listener's UBMiNetworkResp overload and reload the
 * song page. Flags such as isDetailPage, isSortClicked, mChangedList and mCancelDeatail decide
 * whether a result flips pages or is dropped. initData must run before any fresh first-page
 * request, because it zeroes the running count and cancels pending list requests.
 */
package lg.uplusbox.controller.cloud.music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.InputStream;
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
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListArtistFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBFragmentMusicArtist extends UBBaseFragmentMusic


		implements CheckedArrayAdapter.OnItemCheckChangedListener, Handler.Callback,
		SelectedArrayAdapter.OnSelectModeChangedListener, SelectedArrayAdapter.OnItemSelectChangedListener,
		UBCloudActivity.UBCloudActivityListener {

	/**
	 * Indexes into the list view managers. They match the order in which initListMgr adds them:
	 * artist list first, song list second. releaseListViewMgr(0) and releaseListViewMgr(1) use the
	 * same numbering.
	 */
	public static final int VIEW_INDEX_CLOUD_ARTIST_LIST = 0;
	public static final int VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST = 1;
	/**
	 * Static, so every instance shares it. init sets it, and onAttach, onResume and the title menu
	 * click fetch it from the activity when it is still null.
	 */
	static UBCloudActivity.UBMusicFragmentChangeListener musicFragmentChangeListener;

	/** View */
	private Activity mActivity = null;
	private UBPullToRefreshLayout mPullRefreshListView;
	private UBCloudActivity mCloudActivity;

	/** row */
	private Button mListMoreMenuBtn;

	private LinearLayout mListEmptyLayout;
	private LinearLayout mCloudListEmpryUpload;
	private MusicTitleMenuAreaLayout mMenuAreaLayout;
	private ViewFlipper mFlipper;

	/**
	 * Header above the song page showing the artist photo, name and album and song counts;
	 * setArtistInfo fills it.
	 */
	public MusicInfoLayout mMusicInfoLayout;

	/** count */
	private int mCurrentArtistCount = 0;
	/**
	 * Row counts taken from the list managers right after each attach, one for the artist list and
	 * one for the song list.
	 */
	private int mCurrentArtistDetailCount = 0;

	/** sub view*/
	private MusicListBottomMenuLayout mBottomMenu;

	/** list */
	private ArrayList< UBMsCloudMusicTuneFileInfoSet > mDownloadCheckData = new ArrayList<>();

	/**
	 * Created in onActivityCreated and released in onDestroy.
	 */
	private MyMusicAlbumMgr mMyAlbumMgr;

	/**
	 * Songs of the open artist, gathered across every page received. The quick action menu looks
	 * items up here by row index, so its order must follow the rows shown. initData clears it.
	 */
	private ArrayList<UBMsCloudMusicTuneFileInfoSet> mDetailList= new ArrayList<>();

	private ListView   mListArtist;
	private ListView   mListArtistDetail;

	/**
	 * Id of the latest list request. List responses carrying any other id are ignored, so a reply
	 * to a cancelled or replaced request cannot overwrite the current list.
	 */
	private int mNetworkId;
	/**
	 * True while the song page of one artist is open. It picks the sort set, which sort field the
	 * sort handlers write, and whether the artist counts appear in the header.
	 */
	private boolean isDetailPage = false;
	/**
	 * Passed as the folder path of getMusicListTune, with the literal "S" as folder id. It is null
	 * while the artist list is shown and "" when the tapped row had no artist.
	 */
	private String  mCurArtistName = null;

	/**
	 * Set by onUploadActionEnd; onResume consumes it to rebuild and reload the artist list.
	 */
	private boolean isUploadCompletedItem = false;
	/**
	 * Set when a delete is confirmed. If the following reload of the song page comes back empty,
	 * the fragment goes back to the artist list. While it is set, the reload does not flip the
	 * page forward.
	 */
	private boolean isDetailListDelete 	  = false;

	/**sort**/
	private boolean isSortClicked         = false;
	/**
	 * Cleared by onBackPressed so that one late song response is dropped.
	 * onComplateArtistDetailData sets it back to true when it drops that response.
	 */
	private boolean mChangedList		= true;
	/**
	 * Set by onBackPressed so song responses are dropped. It is cleared only by getArtistMusicList
	 * with isCancel true, which happens when an artist is opened, on a resort, and on a reload
	 * after rename or delete.
	 */
	private boolean mCancelDeatail		= false;
	/**
	 * Sort codes written by the sort handlers: R newest, N name, S size, K type. mSortType is kept
	 * in sorting slot 2 and mSortTypeDeatail in slot 3.
	 */
	private String mSortType = "R";
	private String mSortTypeDeatail = "R";

	//! Quick action
	private UBQuickListMenu mQuickAction = null;

	/**
	 * Album and song counts of the tapped artist row, shown in the song page header.
	 */
	private int mAlbumCount = 0;
	private int mSongCount  = 0;

	/**
	 * Flipped by onResume and onSelected so the music-home log is not sent twice in a row.
	 * onPause, onDeSeleted and a back press from the song page clear it, so the next show logs
	 * again.
	 */
	public boolean		   CombineCheck = false;

	//! Listener for OnItemCheckChanged
	@Override
	public void onItemCheckChangedAll(CheckedArrayAdapter<?> checkArrayAdapter, boolean isChecked) {

	}
	@Override
	protected void onRefresh(String ReFreshType) {

	}
	@Override
	public void onItemCheckChanged(CheckedArrayAdapter<?> checkArrayAdapter, int position, boolean isChecked) {

	}

	@Override
	public void onScale(ScaleGestureDetector detector) {

	}

	/**
	 * Handles the bottom bar buttons shown while songs are selected: 1 opens the play/app chooser,
	 * 2 downloads, 3 adds to an album and 4 deletes.
	 */
	private MusicListBottomMenuLayout.BottomMenuClickListener mBottomMenuClickListener = new MusicListBottomMenuLayout.BottomMenuClickListener(){

		@Override
		public void onBottomMenuClicked(int clickBtnId) {
			// Ignores the second of two fast taps, so an action is not started twice.
			if( mPreventDoubleClick.isDoubleClick() ){
				return;
			}

			MusicStoreListAdapter listAdapter = getCurrListAdapter();

			switch( clickBtnId ) {

				// Opens the chooser. The selection is cleared inside the chooser callbacks rather
				// than after the switch, because the user's choice arrives later.
				case 1:

					//! 더보기

					showLoadingAutoHide(2000);

					new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {

						@Override
						public void onButtonClick(Context callerClassApp, ArrayList<UBSettingConnectAppDataSet> connectionSetting, int nIndex) {

							// When no apps are connected, only index 0 (play here) does anything.
							if( connectionSetting == null || connectionSetting.size() == 0 ) {

								if( nIndex == 0) {

									MusicStoreListAdapter listAdapter = getCurrListAdapter();

									playSelectedMusic(listAdapter);

									if (listAdapter != null) {

										if (listAdapter.getSelectedCount() > 0) {

											listAdapter.deselectAll(true);
										}
									}

									setBottomShow(false);
								}
							}else
							{
								// An index beyond the list of connected apps is ignored.
								if( connectionSetting.size() > nIndex )
								{
									//BTN_TAG = PLAY
									if( nIndex == 0)
									{
										MusicStoreListAdapter listAdapter = getCurrListAdapter();

										playSelectedMusic(listAdapter);
										if ( listAdapter != null ) {

											if( listAdapter.getSelectedCount() > 0 ) {

												listAdapter.deselectAll(true);
											}
										}

										setBottomShow(false);
									}else//! BTN_TAG = ConnectApp Execute.
									{
										UBSettingConnectAppDataSet connectAppDataSet = connectionSetting.get(nIndex);

										if( connectAppDataSet != null )
										{
											if( UBUtils.getInstalledPackage( mActivity, connectAppDataSet.getExecuteUrl() ) ) {

												getCurrListAdapter().getSelectedItems();

												UBUtils.ConnectAppExecute( mActivity, connectAppDataSet.getExecuteUrl(), Uri.parse(""), "audio/*" );
											}else
											{
												UBUtils.ConnectAppMarket(mActivity, connectAppDataSet.getPlayStoreUrl());
											}
										}
									}
								}
							}
						}

						// Closing the chooser only drops the selection and hides the bottom bar.
						@Override
						public void onCancel() {

							MusicStoreListAdapter listAdapter = getCurrListAdapter();
							if ( listAdapter != null ) {

								if( listAdapter.getSelectedCount() > 0 ) {

									listAdapter.deselectAll(true);
								}
							}

							setBottomShow(false);
						}
					});

					break;

				case 2:

					// With the service-end flag set, a popup is shown instead of downloading, and
					// the selection is still cleared.
					if( UBUtils.mUboxServiceEnd12 ) {

						UBUtils.showServiceTermination12Popup(mActivity);

						if (listAdapter != null) {

							if( listAdapter.getSelectedCount() > 0 ) {

								listAdapter.deselectAll(true);
							}
						}

					} else {

						downloadSelectedMusic(listAdapter);
					}

					break;

				case 3:

					// Passes every selected song to the base class album dialog.
					ArrayList selectedItemDatas = listAdapter.getSelectedItems();
					requestMusicFillDialog( selectedItemDatas );

					break;

				case 4:

					deleteSelectList( listAdapter );
					break;

				default:
					break;
			}

			//! 더보기 외의 메뉴는 선택 해제
			if( clickBtnId != 1 ){

				if (listAdapter != null) {

					if( listAdapter.getSelectedCount() > 0 ) {

						listAdapter.deselectAll(true);
					}
				}

				setBottomShow(false);
			}
		}
	};

	//! Title menu listener
	private MusicTitleMenuAreaLayout.ViewListener mViewMenuListener = new MusicTitleMenuAreaLayout.ViewListener() {

		// Switching the view mode to folders leaves this fragment for the folder one.
		@Override
		public void onClick(int viewMode, View view) {

			if( mPreventDoubleClick.isDoubleClick() ){
				return;
			}

			// A ClassCastException from the activity cast is thrown again with a message that
			// names the missing listener.
			try {
				if (musicFragmentChangeListener == null) {
					musicFragmentChangeListener = ((UBCloudActivity) mActivity).setMusicListener();
				}
			} catch (ClassCastException e) {
				throw new ClassCastException(mActivity.toString()
						+ " must implement musicFragmentChangeListener");
			}

			try {
				// Acts only when both the mode and the pressed view's id are the folder ones. The
				// pending artist request is cancelled first so its reply cannot update a fragment
				// that is being replaced.
				if( viewMode == MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER && view.getId() == R.id.music_menubar_viewmode_switch_folder ) {

					cancelNetworkHostApi(UBMsHost.Apis.getMusicListArtist);
					musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_FOLDER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The newest, size and type sorts always resort in place, and so does name while a song
		// page is open. Name on the artist list, and the registration, album and artist sorts,
		// store a code in sorting slot 2 and ask the activity to swap fragments. For example,
		// SORT_ALBUM stores "b" and shows the album fragment.
		@Override
		public void onSortClick(SortMenu sortMenu) {

			if( sortMenu.equals(SortMenu.SORT_NEWEST) ) {

				onSortByRecent();

			} else if( sortMenu.equals(SortMenu.SORT_NAME) ) {

				// Name sort means different things by page: it resorts the songs, or on the artist
				// list it switches to the cloud fragment with "N" stored.
				if( isDetailPage ) {

					onSortByName();

				} else {

					mSortType = "N";
					UBSortingValueMgr.setSortingValue( mActivity, 2, "N" );
					cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);
					musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD);
				}

			} else if( sortMenu.equals(SortMenu.SORT_SIZE) ) {

				onSortBySize();

			} else if( sortMenu.equals(SortMenu.SORT_TYPE) ) {

				onSortByType();

			} else if( sortMenu.equals(SortMenu.SORT_REG) ) {

				UBSortingValueMgr.setSortingValue( mActivity, 2, "g" );
				cancelNetworkHostApi(UBMsHost.Apis.getMusicListAlbum);
				musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_CLOUD);

			} else if( sortMenu.equals(SortMenu.SORT_ALBUM) ) {

				UBSortingValueMgr.setSortingValue( mActivity, 2, "b" );
				cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
				musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ALBUM);

			} else if( sortMenu.equals(SortMenu.SORT_ARTIST) ) {

				UBSortingValueMgr.setSortingValue( mActivity, 2, "t" );
				cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
				musicFragmentChangeListener.onMusicSwitchFragment((UBCloudActivity) mActivity, MusicTitleMenuAreaLayout.BTN_ID_MUSIC_ARTIST);
			}
		}

		// Reads the checkbox state after the tap: checked selects every row and shows the bottom
		// bar, unchecked clears both.
		@Override
		public void onSelectAllClick() {

			MusicStoreListAdapter listAdapter = getCurrListAdapter();

			if( listAdapter == null ) {
				return;
			}

			if( mMenuAreaLayout.isSelectAllBtnChecked() ) {

				mMenuAreaLayout.setSelectAllBten(true);
				listAdapter.selectAll(true);
				setBottomShow(true);

			} else {

				mMenuAreaLayout.setSelectAllBten(false);
				listAdapter.deselectAll(true);
				setBottomShow(false);
			}
		}

		@Override
		public void onAllMusicListenClick() {

			// Same chooser as the bottom bar, but index 0 plays every row of the current list
			// rather than the selection; cancelling does nothing.
			new UBConnectAppDialogActivity(mActivity, "MP", 2, new OnButtonClickListener() {

				@Override
				public void onButtonClick(Context callerClassApp, ArrayList<UBSettingConnectAppDataSet> connectionSetting, int nIndex) {

					if( connectionSetting == null || connectionSetting.size() == 0 ) {

						if( nIndex == 0 ) {

							MusicStoreListAdapter listAdapter = getCurrListAdapter();
							playAllMusic(listAdapter);
						}
					} else
					{
						if( connectionSetting.size() > nIndex )
						{
							//BTN_TAG = PLAY
							if( nIndex == 0 )
							{
								MusicStoreListAdapter listAdapter = getCurrListAdapter();
								playAllMusic(listAdapter);

							} else//! BTN_TAG = ConnectApp Execute.
							{
								UBSettingConnectAppDataSet connectAppDataSet = connectionSetting.get(nIndex);

								if( connectAppDataSet != null )
								{
									if( UBUtils.getInstalledPackage( mActivity, connectAppDataSet.getExecuteUrl() ) ) {

										getCurrListAdapter().getSelectedItems();

										UBUtils.ConnectAppExecute( mActivity, connectAppDataSet.getExecuteUrl(), Uri.parse(""), "audio/*" );
									} else
									{
										UBUtils.ConnectAppMarket(mActivity, connectAppDataSet.getPlayStoreUrl());
									}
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

		@Override
		public void onSelectMode(boolean selectMode) {

		}
	};

	/**
	 * Creates the fragment with an empty argument bundle and stores the listener in the shared
	 * static field.
	 */
	public static UBFragmentMusicArtist init( UBCloudActivity.UBMusicFragmentChangeListener listener, Activity activity ){

		musicFragmentChangeListener = listener;

		UBFragmentMusicArtist frag = new UBFragmentMusicArtist();
		Bundle args = new Bundle();
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Inflates the layout and registers this fragment with the cloud activity under index 2. The
	 * activity must be a UBCloudActivity or the cast throws.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_media_music_activity, container, false);

		mCloudActivity = (UBCloudActivity) getActivity();
		mActivity      = getActivity();

		mCloudActivity.setOnUBCloudActivityListener(this, 2);

		return view;
	}

	/**
	 * Builds the screen in a fixed order. initListMgr reads mPullRefreshListView and the detail
	 * ListView, and setListQuickAction comes last, so the pull layout must be found before the
	 * list managers are made.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		mListEmptyLayout      = (LinearLayout) getView().findViewById(R.id.list_empty_layout);
		mCloudListEmpryUpload = (LinearLayout) mListEmptyLayout.findViewById(R.id.list_empty_guide_upload);
		mCloudListEmpryUpload.setOnClickListener(mCloudListEmpryUploadClickListener);
		mListEmptyLayout.setVisibility(View.GONE);

		mMusicInfoLayout = new MusicInfoLayout(getActivity());

        SortMenu[] typeForSort = null;

        // isDetailPage is false on a first build, so the artist-level sorts (registration, name,
        // album, artist) are normally offered; the song sorts apply only if the view is rebuilt
        // while a song page is open.
        if( isDetailPage ){

        	typeForSort = new SortMenu[]{ SortMenu.SORT_NEWEST,
						                  SortMenu.SORT_NAME,
						                  SortMenu.SORT_SIZE,
										  SortMenu.SORT_TYPE
						                };
		}else{

			typeForSort = new SortMenu[]{ SortMenu.SORT_REG,
										  SortMenu.SORT_NAME,
										  SortMenu.SORT_ALBUM,
									      SortMenu.SORT_ARTIST
									     };
		}
        // Restores the stored sort codes: slot 2 for the artist level and slot 3 for songs.
        mSortType = UBSortingValueMgr.getSortingValue( mActivity, 2 );
		mSortTypeDeatail = UBSortingValueMgr.getSortingValue( mActivity, 3 );

		// Only R, N, S and K are valid for songs; any other stored value falls back to R.
		if (mSortTypeDeatail.equals("R")
				|| mSortTypeDeatail.equals("N")
				|| mSortTypeDeatail.equals("S")
				|| mSortTypeDeatail.equals("K")){

		}else{

			UBSortingValueMgr.setSortingValue( mActivity, 4, "R" );
			mSortTypeDeatail = "R";
		}

		if( isDetailPage ) {

			mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, typeForSort, 3);

		}else{

			mMenuAreaLayout = new MusicTitleMenuAreaLayout(this, typeForSort, 2);
		}

		mBottomMenu = new MusicListBottomMenuLayout(getActivity());
		// The bottom bar starts hidden and appears only once a row is selected.
		if( mBottomMenu != null) {

			mBottomMenu.hide();
			mBottomMenu.setClickListener(mBottomMenuClickListener);
		}

		mMenuAreaLayout.setViewMode( MusicTitleMenuAreaLayout.VIEWMODE_MUSIC );
		mMenuAreaLayout.setClickListener(mViewMenuListener);

		if( isDetailPage ) {

			mMenuAreaLayout.setMenuBarVisibility(View.VISIBLE);

		}else{

			mMenuAreaLayout.setMenuBarVisibility(View.GONE);
		}

		mMenuAreaLayout.setSortSwitchBtn( currentSortType( 2 ), false );
		mMenuAreaLayout.setViewModeUIChange( MusicTitleMenuAreaLayout.VIEWMODE_MUSIC_ARTIST );

		mFlipper = (ViewFlipper) getView().findViewById(R.id.artist_flipper);
		mFlipper.setVisibility(View.VISIBLE);

		//! Create UBPullToRefreshLayout for artist list
		mPullRefreshListView = (UBPullToRefreshLayout) getView().findViewById(R.id.music_artist_list_view);
		mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A pull always reloads the artist list from the top: it logs the home event when the
		// artist list is showing, clears state, and requests rows 1 to MUSIC_REQUEST_COUNT, since
		// initData has just set mCurTotalCount to 0.
		mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {

			@Override
			public void onPullEvent(UBPullToRefreshLayout cachedPullToRefreshLayout, UBPullToRefreshLayout.State event) {

				if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST) {

					UBCombineLogMgr.getInstance(mActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME);

				}

				isUploadCompletedItem = false;

				releaseListViewMgr(0);

				initData();

				mBottomMenu.hide();

				getMusicArtistList(mCurTotalCount+1, mCurTotalCount + MUSIC_REQUEST_COUNT, false);
			}
		});


		//! ListView Setting
		initListMgr();

		// Opens on the artist list; song data arrives only after an artist is tapped.
		setCurrListView(VIEW_INDEX_CLOUD_ARTIST_LIST, false);

		//! Setup My Music Albm
		mMyAlbumMgr = new MyMusicAlbumMgr(getActivity(), UBUtils.getMyImoryId(getActivity(), true) );
		mMyAlbumMgr.setLoadingProgressView(getLoadingProgressView());
		mMenuHideNShowArea = getView().findViewById(R.id.menu_area);

		setListQuickAction();
	}



	/**
	 * Builds the per-row menu used on the song list. It is opened by the row's more button
	 * (onListSubItemClick) or by a long press, and the dismiss handler restores that button's
	 * icon.
	 */
	private void setListQuickAction(){

		mQuickAction = new UBQuickListMenu(mActivity, UBQuickListMenu.TYPE_CLOUD_MUSIC);

		mQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {

			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int itemIndex, int actionId) {

				if (mPreventDoubleClick.isDoubleClick()) {

					return;
				}

				// itemIndex must be a valid position in mDetailList, which holds every page
				// received so far.
				UBMsCloudMusicTuneFileInfoSet item = mDetailList.get(itemIndex);
				MusicStoreListAdapter listAdapter = getCurrListAdapter();

				switch (actionId) {

					/** 다운로드 */
					case UBQuickListMenu.ID_DOWNLOAD:

						downloadSelectedMusic(item);
						break;

					/** 앨범담기 */
					case UBQuickListMenu.ID_MUSICADD:
						requestMusicFillDialog(item);
						break;

					/** 삭제 */
					case UBQuickListMenu.ID_DELETE:
						// Deletes just this song, by its id as a string, through the same confirm
						// popup as a multi-delete.
						deleteSelectList(Long.toString(item.getId()));
						break;

					/** 이름변경 */
					case UBQuickListMenu.ID_RENAME:

						// Rename dialog of type 3. onEditDialogOK sends it, and the
						// UBMiNetworkResp handler reloads the page on success.
						setTextDialogShow(3, getResources().getString(R.string.rename_title), Long.toString(item.getId()), item.getName(), true);
						break;

					/** 파일정보 */
					case UBQuickListMenu.ID_FILEINFO:

						// Locks touch while the file info request runs; its reply goes to the base
						// class mUBMsMiContentsListener, not to this fragment's listener.
						mLoadingProgress.showLoadingProgressWithTouchLock();
						addUBMNetwork(UBMsContents.getInstance(mActivity).getFileMngMetainfo( 1, mUBMsMiContentsListener, item.getId(), 2, "C", 0));
						break;

					default:
						break;
				}

				// Any multi-selection is dropped after a row action so the bottom bar cannot act
				// on stale rows.
				if ( listAdapter != null ) {

					if( listAdapter.getSelectedCount() > 0 ) {

						listAdapter.deselectAll(true);
					}
				}
			}
		});

		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// mListMoreMenuBtn is the button saved when the menu was opened.
				mListMoreMenuBtn.setBackgroundResource(R.drawable.ub_btn_list_menu_icon);
			}
		});
	}

	/**
	 * Applies one batch of songs. mCurTotalCount already includes this batch when the method runs,
	 * which is how the first-page checks below tell a new list from an appended page.
	 */
	private void onComplateArtistDetailData( ArrayList<UBMsCloudMusicTuneFileInfoSet> dataList ){

		int 							  currentCount  = 0;
		MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet> listAdapter   = null;

		// After a back press mChangedList is false: the batch is dropped and the flag is reset, so
		// only one late reply is lost.
		if( mChangedList ) {

			if (!mCancelDeatail) {

				// Batches pile up in mDetailList so quick action indexes match the rows shown.
				for (UBMsCloudMusicTuneFileInfoSet item : dataList) {

					mDetailList.add(item);
				}

				// An empty result shows a toast and leaves song mode. When it follows a delete,
				// the flipper goes back and the artist list is reloaded from row 1, because the
				// last song of that artist is gone.
				if (mDetailList.size() <= 0) {

					Isaac.makeToast(getActivity(), R.string.empty_artist_music, Toast.LENGTH_SHORT).show();

					if( isDetailListDelete){

						mFlipper.showPrevious();

						//! init Data
						initData();

						//! init Layout
						releaseListViewMgr(0);
						releaseListViewMgr(1);

						getMusicArtistList(mCurTotalCount+1, mCurTotalCount + MUSIC_REQUEST_COUNT, false);

						isDetailListDelete = false;

						mMusicInfoLayout.setLayoutVisibility(false);
						mMenuAreaLayout.setMenuBarVisibility( false );
					}

					isDetailPage = false;
					mCloudActivity.createBackButton(false, null );
					mCloudActivity.setPagingEnable(true);
					mCurArtistName = null;

					tabLayoutVisibleCheck();
					return;
				}

				// Flips to the song page only on a first open. A resort, a reload after rename or
				// delete, or a follow-up page has isSortClicked or isDetailListDelete set, so the
				// page stays put.
				if (!isSortClicked && !isDetailListDelete) {

					mFlipper.showNext();

				}

				mMusicInfoLayout.setLayoutVisibility(true);
				mMenuAreaLayout.setMenuBarVisibility(true);

				musicFragmentChangeListener.onShowCloudTab(mCloudActivity, 8);


				mCloudActivity.createBackButton(true, getString(R.string.ub_artist_info) );
				mCloudActivity.setPagingEnable(false);

				// A full batch sets isSortClicked so the next-page reply, which getMusicListTune's
				// handler requests at once, appends without flipping again. For example, with a
				// page size of N, a first batch of N sets it true, and a later batch of fewer than
				// N clears it.
				if( dataList.size() == MUSIC_REQUEST_COUNT ) {

					isSortClicked = true;
				}else
				{
					isSortClicked = false;
				}

				/** setListData */
				setCurrListView(VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST, false);

				MusicStoreListViewMgr listMgr = getListViewMgr(VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST);

				if( listMgr == null){
					return;
				}

				// mCurTotalCount at or below one page means this is the first batch, so the list
				// is attached fresh; later batches call attach with the extra true flag.
				if( mCurTotalCount <= MUSIC_REQUEST_COUNT ) {

					listMgr.attach(dataList, 43);

				}else
				{
					listMgr.attach(dataList, 43, true);
				}

				listAdapter = (MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet>) listMgr.getAdapter();

				if ( listAdapter == null) {
					return;
				}


				// Listeners and select mode are wired once, on the first batch; later pages only
				// keep select mode on.
				if( mCurTotalCount <= MUSIC_REQUEST_COUNT ) {
					listAdapter.setReceiveMusicPlayerMessage( true );

					listAdapter.setOnSubItemClickListener(this);
					listAdapter.setOnSelectModeChangedListener(this);
					listAdapter.setOnItemSelectedListener(this);

					listAdapter.setSelectMode(true, true);
				}else
				{
					listAdapter.setSelectMode(true, false);
				}

				// An empty song list shows the empty-state layout with its upload guide.
				currentCount = listMgr.getCurrentCount();
				mCurrentArtistDetailCount = currentCount;

				if (currentCount == 0) {

					mListEmptyLayout.setVisibility(View.VISIBLE);

				} else {

					mListEmptyLayout.setVisibility(View.GONE);

					final MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet> finalListAdapter = listAdapter;

					// The header is filled after 500 ms from row 0, the same wait setArtistInfo
					// uses when it retries.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							setArtistInfo(0, finalListAdapter);

						}
					}, 500);
				}

			} else {

				mChangedList = true;
				return;
			}

		}else{

			mChangedList = true;
			return;
		}
	}

	/**
	 * Applies one batch of artists. The cloud tab is shown, the artist list is made current, and
	 * the batch is attached fresh or added after the rows already shown, using the same first-page
	 * test as the song list.
	 */
	private void onComplateArtistData( ArrayList<UBMsMusicListArtistFileInfoSet> dataList ){

		int 							  currentCount  = 0;
		MusicStoreListAdapter<UBMsMusicListArtistFileInfoSet> listAdapter   = null;

		musicFragmentChangeListener.onShowCloudTab(mCloudActivity, 0);

		/** setListData */
		setCurrListView( VIEW_INDEX_CLOUD_ARTIST_LIST, false );

		MusicStoreListViewMgr listMgr = getListViewMgr( VIEW_INDEX_CLOUD_ARTIST_LIST );

		if( listMgr == null){
			return;
		}

		if( mCurTotalCount <= MUSIC_REQUEST_COUNT ) {

			listMgr.attach(dataList, 42);
		}
		else{

			listMgr.attach(dataList, 42, true);
		}

		listAdapter = (MusicStoreListAdapter<UBMsMusicListArtistFileInfoSet>) listMgr.getAdapter();

		if ( listAdapter == null) {
			return;
		}

		// Player messages and sub-item clicks are hooked up only on the first batch.
		if( mCurTotalCount <= MUSIC_REQUEST_COUNT ) {
			listAdapter.setReceiveMusicPlayerMessage( true );

			listAdapter.setOnSubItemClickListener(this);
		}

		currentCount = listMgr.getCurrentCount();
		mCurrentArtistCount = currentCount;

		if( currentCount == 0 ) {

			mListEmptyLayout.setVisibility(View.VISIBLE);

		} else {

			mListEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests artist rows startIndex to maxIndex, for example 1 to MUSIC_REQUEST_COUNT on a fresh
	 * load. The returned network id becomes mNetworkId so only this request's reply is applied.
	 * isCancel only controls the touch-locking progress.
	 */
	private void getMusicArtistList(int startIndex, int maxIndex, boolean isCancel ){

		if( isCancel )
			mLoadingProgress.showLoadingProgressWithTouchLock();

		UBNetworkResp response = UBMsContents.getInstance( mActivity ).getMusicListArtist( 1,
				mUBNetworkContentsListener,
				startIndex,
				maxIndex ,
				"C");

		mNetworkId = response.getNetworkId();
		addUBMNetwork(response);
	}

	/**
	 * Requests one artist's songs, in the order given by sort. isCancel true shows the progress
	 * and clears mCancelDeatail, which lets replies through again after a back press. Follow-up
	 * pages pass false and leave that flag as it is.
	 */
	private void getArtistMusicList( String folderIdValue, String folderPathValue, int start, int max, String sort, boolean isCancel ){

		if( isCancel ) {

			mLoadingProgress.showLoadingProgressWithTouchLock();
			mCancelDeatail = false;
		}
		UBNetworkResp response = UBMsContents.getInstance( mActivity ).getMusicListTune( 1,
																							  mUBNetworkContentsListener,
				                                                                              folderIdValue,
				                                                                              folderPathValue,
				                                                                              start,
				                                                                              max,
				                                                                              sort,
																							  "C");

		mNetworkId = response.getNetworkId();
		addUBMNetwork(response);
	}

	/**
	 * @brief ListView let´s init !
	 * @details
	 *
	 */
	private void initListMgr(){

		// The top padding (common_70px) with clipping off leaves room for the menu bar while rows
		// can still scroll beneath it.
		float margin = mActivity.getResources().getDimension(R.dimen.common_70px);

		mListArtist = mPullRefreshListView.getRefreshableView();
		mListArtist.setPadding(0, (int)margin, 0, 0);
		mListArtist.setClipToPadding(false);
		mListArtist.setFastScrollEnabled(true);
		mListArtist.setOnScrollListener(null);

		mListArtistDetail = (ListView)getView().findViewById(R.id.music_artist_detail_list_view);
		mListArtistDetail.setPadding(0, (int)margin, 0, 0);
		mListArtistDetail.setClipToPadding(false);
		mListArtistDetail.setFastScrollEnabled(true);
		mListArtistDetail.setOnScrollListener(null);

		// Construct list view director
		if( getCurrListViewMgr() != null )
		{
			releaseListViewMgrs();
		}

		final MusicStoreListViewMgr listArtistMgr = new MusicStoreListViewMgr(getActivity(), mListArtist);
		listArtistMgr.setListViewListener(mOnScrollListener, mArtistItemClickListener);
		addListViewMgr(listArtistMgr);

		final MusicStoreListViewMgr listArtistDetailMgr = new MusicStoreListViewMgr(getActivity(), mListArtistDetail);
		listArtistDetailMgr.setListViewListener(mOnScrollListener, mArtistDetailItemClickListener);
		listArtistDetailMgr.setListViewLongClickListener(mArtistItemLongClickListener);
		addListViewMgr( listArtistDetailMgr );

	}

	/**
	 * Fills the header from the row at position. It returns at once if the adapter is null or
	 * empty or if the artist list is current.
	 */
	private void setArtistInfo(int position, MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet> listAdapter){

		if( listAdapter == null || listAdapter.isEmpty() || getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST ) {

			return;
		}
		try {

			// If the thumbnail stream or its decode is not available yet, a retry is posted after
			// 500 ms unless the fragment is finishing. The header is still filled now with a null
			// photo, and the retry repeats until a bitmap decodes.
			InputStream stream = mImageFetcher.getBitmapInputstream( listAdapter.getItem( position ).getThumbPath() );

			Bitmap myBitmap = null;

			if ( stream == null ) {

				if( !isFinishing() ) {

					final MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet> finalListAdapter = listAdapter;

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							UBLog.d(null, "dw stream null");
							setArtistInfo(0, finalListAdapter);

						}
					}, 500);
				}
			} else {

				myBitmap = BitmapFactory.decodeStream(stream);

				if ( myBitmap == null ) {

					UBLog.d(null, "dw myBitmap null");

					if( !isFinishing() ) {

						final MusicStoreListAdapter<UBMsCloudMusicTuneFileInfoSet> finalListAdapter = listAdapter;

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								UBLog.d(null, "dw stream null");
								setArtistInfo(0, finalListAdapter);

							}
						}, 500);
					}
				}

				stream.close();
			}

			// Album and song counts are shown only on the song page and come from the tapped
			// artist row.
			mMusicInfoLayout.setLayoutArtistCountVisibility(isDetailPage);
			mMusicInfoLayout.setArtistAlbumCount(mAlbumCount);
			mMusicInfoLayout.setArtistSongCount(mSongCount);
			mMusicInfoLayout.setArtistPhoto(myBitmap);
			mMusicInfoLayout.setArtistName( listAdapter.getItem( position ).getArtist() );

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Only dialog type 3 (rename) is handled; it sends setFilesEdit under the app auth id with
	 * touch locked until the reply.
	 */
	@Override
	protected void onEditDialogOK(int inputDialogType, String fileId, String changeName, boolean isFile ) {

		switch ( inputDialogType ) {

			case 3  : {

				mLoadingProgress.showLoadingProgressWithTouchLock();
				UBMiContents.getInstance(mActivity).setFilesEdit( 1, mUBNetworkContentsListener, fileId, changeName, "C", UBMiHost.API_AUTH_ID );

				break;
			}

			default:
				break;
		}
	}

	/**
	 * Shared tail of the four sort handlers. initData zeroes the count, isSortClicked keeps the
	 * page from flipping, both sort codes are stored, and the first page is requested again.
	 * Example: on a song page, onSortBySize leads to getMusicListTune with folder "S", the artist
	 * name, rows 1 to MUSIC_REQUEST_COUNT and sort "S".
	 */
	private void onSortStart( String SortType ){

		initData();

		// Must be set after initData, which clears it.
		isSortClicked = true;

		if( isDetailPage ) {

			mSortTypeDeatail = SortType;

		}else{

			mSortType = SortType;
		}

		mMenuAreaLayout.setSelectAllBten( false );
		mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));

		// The old song rows are released so the resorted page is attached fresh.
		releaseListViewMgr(1);

		setBottomShow(false);

		UBSortingValueMgr.setSortingValue( mActivity, 2, mSortType );
		UBSortingValueMgr.setSortingValue( mActivity, 3, mSortTypeDeatail );

		String sortType = mSortType;

		if( isDetailPage ){

			sortType = mSortTypeDeatail;
		}

		getArtistMusicList("S",mCurArtistName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, sortType, true);
	}

	/**
	 * The four sort handlers differ only in their code: name N, newest R, size S, type K. Each
	 * writes the code to the field for the current page, then onSortStart writes it again and
	 * reloads.
	 */
	@Override
	protected void onSortByName() {

		if( isDetailPage ){

			mSortTypeDeatail = "N";

		}else{

			mSortType = "N";
		}

		onSortStart( "N" );
	}

	@Override
	protected void onSortByRecent() {

		if( isDetailPage ){

			mSortTypeDeatail = "R";

		}else{

			mSortType = "R";
		}

		onSortStart("R");
	}

	@Override
	protected void onSortBySize() {

		if( isDetailPage ){

			mSortTypeDeatail = "S";

		}else{

			mSortType = "S";
		}

		onSortStart("S");
	}

	@Override
	protected void onSortByType() {

		if( isDetailPage ){

			mSortTypeDeatail = "K";

		}else{

			mSortType = "K";
		}

		onSortStart("K");
	}

	/**
	 * The cloud tabs are hidden on a song page and shown on the artist list.
	 */
	private void tabLayoutVisibleCheck(){

		if( isDetailPage ) {

			mCloudActivity.showCloudtab(View.GONE);

		} else{

			mCloudActivity.showCloudtab(View.VISIBLE);
		}
	}

	/**
	 * On a song page, cancels pending delete, rename and song requests and goes back to the artist
	 * list without reloading it. It sets mCancelDeatail and clears mChangedList so a song reply
	 * still in flight is dropped. On the artist list, the activity's own back handling runs.
	 */
	@Override
	public void onBackPressed() {

		if( VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST == getCurrListViewIndex() )
		{
			cancelNetworkHostApi(UBMiHost.Apis.setFilesControlDelete);
			cancelNetworkHostApi(UBMiHost.Apis.setFilesEdit);
			cancelNetworkHostApi(UBMsHost.Apis.getMusicListTune);
			mLoadingProgress.hideLoadingProgress();

			musicFragmentChangeListener.onShowCloudTab(mCloudActivity, VIEW_INDEX_CLOUD_ARTIST_LIST);

			setCurrListView(VIEW_INDEX_CLOUD_ARTIST_LIST, false);
			mFlipper.showPrevious();
			mMenuAreaLayout.setSelectAllBten(false);

			isDetailListDelete = false;
			mCancelDeatail     = true;
			mMusicInfoLayout.setLayoutVisibility(false);

			// With no adapter, or while finishing, it returns here and skips the rest of the
			// reset.
			if (getCurrListAdapter() == null ) {

				return;

			}

			if( isFinishing() ) {

				return;
			}

			isDetailPage = false;
			mMenuAreaLayout.setMenuBarVisibility( View.GONE );
			mMenuAreaLayout.setViewModeVisibility( View.VISIBLE );

			// Puts back the artist-level sort popup with the stored artist sort code.
			SortMenu[] typeForSort = new SortMenu[]{ SortMenu.SORT_REG,
													 SortMenu.SORT_NAME,
													 SortMenu.SORT_ALBUM,
													 SortMenu.SORT_ARTIST
								                    };

			mMenuAreaLayout.resetSortPopup( typeForSort, mSortType );
			mMenuAreaLayout.setSortSwitchBtn( currentSortType( 2 ), false );

			mChangedList = false;
			mCloudActivity.createBackButton(false, null );
			mCloudActivity.setPagingEnable(true);
			mCurArtistName = null;


			if (mBottomMenu != null) {

				if (mBottomMenu.getLayoutVisibility() == View.VISIBLE) {

					setBottomShow(false);
				}
			}

			tabLayoutVisibleCheck();

			UBCombineLogMgr.getInstance( mActivity ).send( UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME );
			CombineCheck = false;

		} else{

			((UBCloudActivity)getActivity()).superOnBackPressed();
			// Cleared so the next onSelected reloads the artist list.
			isSelected = false;
		}
	}

	/**
	 * Hides the header, releases the album manager, turns paging back on, drops every request and
	 * clears list data before the base class teardown.
	 */
	@Override
	public void onDestroy() {

		if( mMusicInfoLayout != null ){
			mMusicInfoLayout.setLayoutVisibility(false);
		}

		if( mMyAlbumMgr != null){
			mMyAlbumMgr.release();
		}

		mCloudActivity.setPagingEnable(true);

		removeNetworkAll();
		initData();

		isSelected     = false;
		mBubbleIconcheck = false;

		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Leaving while the artist list shows clears CombineCheck, so the home log is sent again on
	 * return; any open sort popup is closed.
	 */
	@Override
	public void onPause() {


		if( getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST ) {

			CombineCheck = false;
		}

		super.onPause();

		if (mMenuAreaLayout != null) {

			mMenuAreaLayout.dismissPopup();
		}
	}

	/**
	 * Stores the activity and gets the shared listener from it if none is set; an activity that is
	 * not a UBCloudActivity makes the cast throw.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);


		mActivity = activity;

		try {
			if (musicFragmentChangeListener == null) {
				musicFragmentChangeListener = ((UBCloudActivity) activity).setMusicListener();
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement musicFragmentChangeListener");
		}

	}


	/**
	 * Sends the home log when the music tab (index 2) is current and it has not just been sent;
	 * otherwise the flag is cleared. On the artist list a visible bottom bar is hidden. After an
	 * upload, the list managers are rebuilt and the artist list is reloaded from row 1.
	 */
	@Override
	public void onResume() {
		if( CombineCheck == false && mActivity != null && ((UBCloudActivity)mActivity).getCurrentSelectedTab() == 2)
		{
			UBCombineLogMgr.getInstance( mActivity ).send( UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME );
			CombineCheck = true;
		}else
		{
			CombineCheck = false;
		}

		super.onResume();

		if(!isDetailPage ){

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
			throw new ClassCastException(mActivity.toString()
					+ " must implement musicFragmentChangeListener");
		}

		if( true == isUploadCompletedItem ){

			isUploadCompletedItem = false;

			initListMgr();
			initData();

			getMusicArtistList(mCurTotalCount+1, mCurTotalCount + MUSIC_REQUEST_COUNT, true);
		}
	}

	@Override
	protected void loadThumbnail(MusicStoreListViewMgr listViewMgr, int start, int count) {
		super.loadThumbnail(listViewMgr, start, count);

		if( isDetailPage ) {

			if (getCurrListAdapter() != null){

				mActivity.runOnUiThread(new Runnable() {

					public void run() {

					}
				});
			}
		}
	}

	/**
	 * Plays every row of the given adapter, converted to playback items; the -1000L passed is the
	 * same constant used when removing songs from the local album database.
	 */
	protected void playAllMusic( MusicStoreListAdapter listAdapter ) {

		if ( listAdapter == null){
			return;
		}

		final ArrayList<MusicPlaybackDataSet> dataSet = MusicPlaybackDataSet.convertMyMediaArtistDataList( listAdapter.getItems() );

		MusicPlayerMgr.play(getActivity(), dataSet, -1000L, null, null);
	}


	/**
	 * Needs at least one selected row, otherwise a toast is shown. It plays the selection, with a
	 * loading view that hides itself after 2000 ms, and then clears the selection.
	 */
	protected void playSelectedMusic( MusicStoreListAdapter listAdapter ) {

		if ( listAdapter == null){
			return;
		}

		ArrayList selectedItems = listAdapter.getSelectedItems();

		if ( listAdapter.getSelectedCount() < 1 ) {

			Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
			return;
		}

		showLoadingAutoHide(2000);

		final ArrayList<MusicPlaybackDataSet> dataSet = MusicPlaybackDataSet.convertMyMediaArtistDataList( selectedItems );

		MusicPlayerMgr.play(getActivity(), dataSet, -1000L, null, null);

		listAdapter.deselectAll(true);
	}

	/**
	 * Downloads one song. It goes through mDownloadCheckData like a multi-download so setDownload
	 * gets the same kind of list.
	 */
	private void downloadSelectedMusic( UBMsCloudMusicTuneFileInfoSet item ) {

		if ( item == null ){
			return;
		}

		ArrayList<UBMsCloudMusicTuneFileInfoSet> selectedItems = new ArrayList<>();
		selectedItems.add(item);

		if( mDownloadCheckData != null ){
			mDownloadCheckData.clear();
		}

		// A new list replaces the cleared one, so the list handed to setDownload for an earlier
		// download is not reused.
		mDownloadCheckData = new ArrayList<>();

		for(int i=0; i<selectedItems.size(); i++){

			mDownloadCheckData.add(selectedItems.get(i));
		}

		//! Android 11 이상은 공용 다운로드 폴더에 저장
		String downloadPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
				? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox"
				: Environment.getExternalStorageDirectory().toString() + "/UplusBox";

		setDownload("music", mDownloadCheckData, downloadPath);
	}

	/**
	 * Downloads the selected songs; with nothing selected it only shows a toast.
	 */
	private void downloadSelectedMusic( MusicStoreListAdapter listAdapter ) {

		if ( listAdapter == null ){
			return;
		}

		ArrayList selectedItems = listAdapter.getSelectedItems();

		if ( listAdapter.getSelectedCount() < 1 ) {

			Toast.makeText(getActivity(), R.string.please_select_music, Toast.LENGTH_SHORT).show();
			return;
		}

		if( mDownloadCheckData != null ){
			mDownloadCheckData.clear();
		}

		mDownloadCheckData = new ArrayList<>();

		for(int i=0; i<selectedItems.size(); i++){

			((ArrayList) mDownloadCheckData).add(selectedItems.get(i));
		}

		//! Android 11 이상은 공용 다운로드 폴더에 저장
		String downloadPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
				? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox"
				: Environment.getExternalStorageDirectory().toString() + "/UplusBox";

		setDownload("music", mDownloadCheckData, downloadPath);
	}

	/**
	 * Collects the ids of the selected rows into the shared delList and asks for confirmation.
	 * Each selected item is cast to a song info set, so this is meant for the song list; with
	 * nothing selected no popup appears.
	 */
	protected void deleteSelectList( MusicStoreListAdapter listAdapter ) {

		if ( listAdapter == null){
			return;
		}

		if(delList.size() > 0){

			delList.clear();
		}

		final ArrayList<Object> selectedItems = listAdapter.getSelectedItems();

		for(int i=0; i<selectedItems.size(); i++){

			delList.add(Long.toString(((UBMsCloudMusicTuneFileInfoSet)selectedItems.get(i)).getId()));
		}

		if(delList.size() > 0){

			showDeletePopup(delList);
		}
	}

	/**
	 * Single-id form used by the quick action menu; a null id does nothing.
	 */
	private void deleteSelectList( String value ) {

		if( value == null ) {

			return;
		}
		if(delList.size() > 0){

			delList.clear();
		}

		delList.add(value);

		showDeletePopup(delList);
	}

	/**
	 * Confirmation with cancel, trash and delete buttons; the message starts with the number of
	 * ids, for example 3 ids give "3" followed by the alert text.
	 */
	private void showDeletePopup(final ArrayList<String> fileId) {

		String title = getString(R.string.delete_confirm);

		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(mActivity, title,
				new int[]{ R.string.photoviewer_popup_cancle,
				R.string.photoviewer_deletepopup_trashbtn,
				R.string.photoviewer_deletepopup_deletebtn });

		String deleteStr =  fileId.size() + getString(R.string.n_file_deleteAlert);

		dialog.addTextView( deleteStr );

		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int textId) {

				// The delete button sets DelType true and the trash button false. That value is
				// sent with setFilesControlDelete and later chooses the success toast.
				if ( textId == R.string.photoviewer_deletepopup_deletebtn ) {

					mLoadingProgress.showLoadingProgress();

					DelType = true;
					isDetailListDelete = true;

					// The songs are removed from the local album database on a background thread
					// while the network delete runs. isDetailListDelete lets an empty reload take
					// the user back to the artist list.
					Thread thread = new Thread() {

						public void run() {

							super.run();
							MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
						}
					};
					thread.start();

					addUBMNetwork(UBMiContents.getInstance( mActivity ).setFilesControlDelete( 1,
							mUBNetworkContentsListener,
							fileId,
							DelType,
							"C",
							UBMiHost.API_AUTH_ID, 0 ));

				} else if ( textId == R.string.photoviewer_deletepopup_trashbtn ) {

					mLoadingProgress.showLoadingProgress();

					DelType = false;
					isDetailListDelete = true;

					Thread thread = new Thread() {

						public void run() {

							super.run();
							MusicAlbumDbApi.removeMusicListDB(mActivity, fileId, -1000L);
						}
					};
					thread.start();

					addUBMNetwork( UBMiContents.getInstance( mActivity ).setFilesControlDelete( 1,
																								 mUBNetworkContentsListener,
																								 fileId,
																								 DelType,
																								"C",
																								 UBMiHost.API_AUTH_ID, 0 ) );
				}
			}
		});

		dialog.show();
	}

	/**
	 * Resets paging for a fresh load: clears the song and download lists, cancels pending artist
	 * and song requests, sets mCurTotalCount to 0 and clears isSortClicked. Callers that need
	 * isSortClicked set it after calling this.
	 */
	public void initData()
	{

		if(mDetailList!=null)
			mDetailList.clear();

		cancelNetworkHostApi( UBMsHost.Apis.getMusicListTune );
		cancelNetworkHostApi( UBMsHost.Apis.getMusicListArtist);

		mCurTotalCount=0;

		isSortClicked = false;
		if(mDownloadCheckData!=null)
			mDownloadCheckData.clear();
	}

	@Override
	public void onListAttached(MusicStoreListViewMgr listViewMgr) {

		if( mActivity != null && mActivity.isFinishing() ){

			return;
		}
	}

	/**
	 * Every message is reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		return true;
	}

	@Override
	protected void onMusciAlbumArtistListScrollMore(int lastVisibleItem, int totalItemCount) {

		if( getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST ){

			if( (totalItemCount < mCurrentArtistCount) ){
				return;
			}
		}else {

			if( (totalItemCount < mCurrentArtistDetailCount) ) {

				return;
			}
		}

	}

	/**
	 * Handles taps on parts of a row. id 13 is ignored, ids 4 and 6 to 10 are accepted without
	 * opening a menu, and any other id opens the quick action menu on the tapped view.
	 */
	@Override
	public void onListSubItemClick(MusicStoreListAdapter adapter, View clickCallerView, Object itemData, int itemPosition, int clickSubItemId) {

		if( mPreventDoubleClick.isDoubleClick() ){

			return;
		}

		UBMsCloudMusicTuneFileInfoSet item = null;

		// If itemData is not a song info set, the cast fails and the tap is ignored after a stack
		// trace.
		try {

			item = (UBMsCloudMusicTuneFileInfoSet) itemData;

		}catch (Exception e){

			e.printStackTrace();
			return;
		}

		switch( clickSubItemId ) {

			case 13:
				return;

			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:

				if( getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST ){

					if (item.getArtist() != null) {

						String artistName = item.getArtist();
						if (artistName.contains("&#39;")) {
							artistName.replace("&#39;", "'");
						}

					}
				}else
				{
					if( getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST){


					}
				}

				break;

			default:
				// The tapped view is kept as mListMoreMenuBtn so the dismiss handler can restore
				// its icon; the fragment also switches to song mode with a back button.
				mQuickAction.show(clickCallerView, itemPosition, false, false );
				mListMoreMenuBtn = (Button)clickCallerView;
				mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);

				isDetailPage = true;
				mCloudActivity.createBackButton(true, "가수 정보");
				mCloudActivity.setPagingEnable(false);

				return;
		}
	}

	@Override
	public void onDecoMode() {

	}

	//! OnSelectModeChangedListener Override
	@Override
	public void onSelectModeChanged(boolean selected) {

		if (mMenuAreaLayout == null) {

			return;
		}
	}

	@Override
	public void onItemSelectChanged(SelectedArrayAdapter<?> selectedArrayAdapter, int itemPosition, boolean selected) {

		itemSelectChanged();
	}

	@Override
	public void onAllItemSelected(SelectedArrayAdapter<?> selectedArrayAdapter, boolean selected) {

		itemSelectChanged();
	}

	/**
	 * Keeps the bottom bar, list padding and select-all button in step with the selection. With
	 * rows selected, the song list gets bottom padding (common_140px, or a larger dimension on two
	 * device models) so its last rows stay above the bar. Example: 5 of 5 rows selected checks the
	 * button and sets its text to "deselect all".
	 */
	public void itemSelectChanged() {

		MusicStoreListAdapter listAdapter = getCurrListAdapter();

		if (listAdapter == null || isFinishing()) {
			return;
		}

		float minPadding = mActivity.getResources().getDimension(R.dimen.common_70px);
		float maxPadding = mActivity.getResources().getDimension(R.dimen.common_140px);

		if( "LG-FL40L".equals(Build.MODEL) ) {

			maxPadding = mActivity.getResources().getDimension(R.dimen.common_148px);

		}else if( "LG-F370L".equals(Build.MODEL) ){

			maxPadding = mActivity.getResources().getDimension(R.dimen.common_156px);
		}

		if( listAdapter.getSelectedCount() > 0 && mBottomMenu != null ){

			setBottomShow(true);

			mListArtistDetail.setPadding(0, (int)minPadding, 0, (int)maxPadding);

		}else
		{
			setBottomShow(false);
			mListArtistDetail.setPadding(0, (int)minPadding, 0, 0);
		}

		if( listAdapter.getSelectedCount() > 0 && mBottomMenu != null) {

			setBottomShow(true);

		} else {

			setBottomShow(false);
		}

		if( listAdapter.getDataCount() == listAdapter.getSelectedCount() ){

			mMenuAreaLayout.setSelectAllBten( true );
			mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.deselect_all));

		}else{

			mMenuAreaLayout.setSelectAllBten( false );
			mMenuAreaLayout.setSelectAllBtnTextChanged(getString(R.string.select_all));
		}
	}

	/**
	 * Runs when the activity selects this tab. It loads the artist list when nothing has been
	 * loaded yet and the artist list is current, or when an earlier load is still showing
	 * progress. The ad platform starts either way.
	 */
	@Override
	public void onSelected() {

		if( CombineCheck == false )
		{
			UBCombineLogMgr.getInstance( mActivity ).send( UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_HOME );
			CombineCheck = true;
		}else
		{
			CombineCheck = false;
		}

		UBLog.d(null, "call");
		if( ( !isSelected && getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST ) || ( mLoadingProgress.isShowLoladingProgress() &&  isSelected ) ) {


			cancelNetworkHostApi(UBMsHost.Apis.getMusicListArtist);

			initListMgr();

			initData();

			getMusicArtistList(mCurTotalCount+1, mCurTotalCount + MUSIC_REQUEST_COUNT, true );

			isSelected = true;
		}

		startAddPlatform();
	}

	/**
	 * Leaving the tab drops every pending request and hides the quick button and the new-playlist
	 * view.
	 */
	@Override
	public void onDeSeleted() {

		CombineCheck = false;

		removeNetworkAll();

		if( mQuickButton != null )
		{
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}

		if( mQuickPlayer != null)
		{
			mQuickPlayer.setNewPlayListVisivility(false);
		}
	}

	@Override
	public void onClickCloudActivity(int iLayout) {

	}

	/**
	 * Only sets a flag; the reload itself happens in onResume.
	 */
	@Override
	public void onUploadActionEnd(){

		isUploadCompletedItem = true;

	}
	
	@Override
	public void onClickCloudActivity(View view) {

	}


	/**
	 * Opens the tapped artist's songs. The name is read from the row, null becomes "", and each
	 * "&#39;" is turned back into an apostrophe, so "It&#39;s" is sent as "It's". Counts are kept
	 * for the header and the first page is requested with the stored song sort.
	 */
	private AdapterView.OnItemClickListener mArtistItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if( getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST || mPreventDoubleClick.isDoubleClick() ){

				return;
			}

			MusicStoreListAdapter listAdapter = getCurrListAdapter();
			if ( listAdapter == null){
				return;
			}

			mCurArtistName = ((UBMsMusicListArtistFileInfoSet)listAdapter.getItem( position )).getArtist();

			if( mCurArtistName == null || mCurArtistName.isEmpty() ){

				mCurArtistName = "";
			}

			if( mCurArtistName.contains("&#39;") ){

				mCurArtistName = mCurArtistName.replace( "&#39;", "'" );
			}

			// Must run before the request so paging starts at row 1 and the last artist's songs
			// are cleared.
			initData();

			mAlbumCount= ((UBMsMusicListArtistFileInfoSet)listAdapter.getItem( position )).getAlbumCnt();
			mSongCount= ((UBMsMusicListArtistFileInfoSet)listAdapter.getItem( position )).getSongCnt();

			// Marks this as a new list, so the reply is applied and flips to the song page.
			mChangedList= true;
			isDetailPage = true;

			releaseListViewMgr(1);

			getArtistMusicList("S", mCurArtistName, mCurTotalCount+1, mCurTotalCount+ MUSIC_REQUEST_COUNT, mSortTypeDeatail, true);
		}
	};

	/**
	 * On the song list, a tap only toggles selection while select mode is on; it does not play the
	 * song.
	 */
	private AdapterView.OnItemClickListener mArtistDetailItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick( AdapterView<?> parent, View view, int position, long id) {

			if( getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_LIST ){

				return;
			}

			if( mPreventDoubleClick.isDoubleClick() ){
				return;
			}

			MusicStoreListAdapter listAdapter = getCurrListAdapter();
			Activity activity = getActivity();

			if ( listAdapter == null) {

				return;
			}

			if ( listAdapter.isSelectMode() ) {

				listAdapter.selectToggle(position, true);
			}
		}
	};
	/**
	 * A long press opens the row menu; the row's more button is found by id so its icon can be set
	 * now and restored on dismiss.
	 */
	private AdapterView.OnItemLongClickListener mArtistItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			if( mPreventDoubleClick.isDoubleClick() ){
				return false;
			}

			mQuickAction.show(view, position, false, false);
			mListMoreMenuBtn = (Button)view.findViewById(R.id.menu_more_btn);
			mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);

			return true;
		}
	};

	/**
	 * The empty-list upload guide shows an unsupported popup when the migration-complete
	 * preference or the service-end flag is set; otherwise it opens the upload screen.
	 */
	private View.OnClickListener mCloudListEmpryUploadClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			if( UBPrefPhoneShared.getGoogleOneMigrationComplete( mActivity ) || UBUtils.mUboxServiceEnd) {

				UBUtils.showUploadUnSupportPopup( mActivity );

			} else {

				Intent intent = new Intent(mActivity, UBUploadActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Receives replies to the two list requests (UBMsNetworkResp) and to rename and delete
	 * (UBMiNetworkResp). Each overload hides the progress first.
	 */
	UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {

		@Override
		public void onUBNetworkContents(UBMsNetworkResp uBMsNetworkResp) {

			super.onUBNetworkContents(uBMsNetworkResp);
			mLoadingProgress.hideLoadingProgress();
			if (uBMsNetworkResp == null) {
				Toast.makeText(mActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}

			// A transport error shows the message kept at the error's ordinal and ends any
			// pull-to-refresh, so the spinner does not stay on.
			if (uBMsNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {

				String errorMsg = UBMNetworkError.UBNetworkError_MSG[uBMsNetworkResp.getError().ordinal()];
				Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();


				if (mPullRefreshListView != null && mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
				return;
			}

			switch( uBMsNetworkResp.getNetwork().getHostApi() ) {

				case getMusicListArtist: {

					final UBMsFileDataSet dataSet = (UBMsFileDataSet) uBMsNetworkResp.getDataSet();
					if (dataSet != null) {
						UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
					}

					if (uBMsNetworkResp.getError() == UBMNetworkError.Err.SUCCESS && dataSet != null) {

						// Code 10000 with a matching network id is the only case that updates the
						// list; 10001 shows the server notice and any other code shows the server
						// message.
						if (dataSet.getCode() == 10000 && mNetworkId == uBMsNetworkResp.getNetworkId()){

							// On a song page the menu bar is reset to the song sorts, with the
							// stored song sort code marked.
							if( isDetailPage ){

								mMenuAreaLayout.setSortBGVisibility( View.VISIBLE );

								mMenuAreaLayout.setMenuBarVisibility( View.VISIBLE );
								mMenuAreaLayout.setViewModeVisibility( View.GONE );

								SortMenu[] typeForSort = new SortMenu[]{ SortMenu.SORT_NEWEST,
																		 SortMenu.SORT_NAME,
																		 SortMenu.SORT_SIZE,
																		 SortMenu.SORT_TYPE
				                                                       };

								mMenuAreaLayout.resetSortPopup( typeForSort, mSortTypeDeatail );
								mMenuAreaLayout.setSortBtn( currentSortType( 3 ), false );
							}

							// The list is changed on the UI thread. The count is added before
							// onComplateArtistData runs, since that method reads it to choose
							// between a fresh attach and appending.
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ArrayList<UBMsMusicListArtistFileInfoSet> dataList = (ArrayList<UBMsMusicListArtistFileInfoSet>) dataSet.getFileList();

									if (dataList == null) {
										return;
									}

									mCurTotalCount = mCurTotalCount + dataList.size();

									onComplateArtistData(dataList);

									if (mPullRefreshListView.isRefreshing()) {
										mPullRefreshListView.onRefreshComplete();
									}

									// Another page is requested only when the total is exactly one
									// page. With a page size of N, a first batch of N asks for
									// rows N+1 to 2N; a non-empty second batch pushes the total
									// above N, so loading stops there.
									if (mCurTotalCount == MUSIC_REQUEST_COUNT) {

										getMusicArtistList(mCurTotalCount+1, mCurTotalCount + MUSIC_REQUEST_COUNT, false);

									}
								}
							});

						} else if (dataSet.getCode() == 10001) {

							((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataSet.getNotice());

						} else {

							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}

					} else {
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[uBMsNetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
					}

					break;
				}

				// Same checks as the artist reply, for songs. The song sort popup is restored when
				// a song page is open, and the batch is counted and applied on the UI thread.
				case getMusicListTune : {

					mLoadingProgress.hideLoadingProgress();
					final UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet) uBMsNetworkResp.getDataSet();
					if (dataSet != null) {
						UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
					}

					if (uBMsNetworkResp.getError() == UBMNetworkError.Err.SUCCESS && dataSet != null) {

						if (dataSet.getCode() == 10000 && mNetworkId == uBMsNetworkResp.getNetworkId()) {

							if (isDetailPage ){

								mMenuAreaLayout.setSortBGVisibility( View.VISIBLE );

								mMenuAreaLayout.setMenuBarVisibility( View.VISIBLE );
								mMenuAreaLayout.setViewModeVisibility( View.GONE );

								SortMenu[] typeForSort = new SortMenu[]{ SortMenu.SORT_NEWEST,
																		 SortMenu.SORT_NAME,
																		 SortMenu.SORT_SIZE,
																		 SortMenu.SORT_TYPE
				                                                       };

								mMenuAreaLayout.resetSortPopup( typeForSort, mSortTypeDeatail );
								mMenuAreaLayout.setSortBtn( currentSortType( 3 ), false );
							}

							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									ArrayList<UBMsCloudMusicTuneFileInfoSet> dataList = (ArrayList<UBMsCloudMusicTuneFileInfoSet>) dataSet.getFileList();

									if (dataList == null) {
										return;
									}
									mCurTotalCount = mCurTotalCount + dataList.size();
									onComplateArtistDetailData(dataList);

									// Unlike the artist list, every full batch asks for the next
									// page, so songs keep loading until a batch shorter than
									// MUSIC_REQUEST_COUNT arrives.
									if (dataList.size() == MUSIC_REQUEST_COUNT) {

										getArtistMusicList("S", mCurArtistName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortTypeDeatail, false);
									}
								}
							});

						} else if (dataSet.getCode() == 10001) {

							((UBCloudActivity)mActivity).showNoticePopup(getActivity(), dataSet.getNotice());

						} else {

							Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else {
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[uBMsNetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
				default: {
					UBLog.e(null, "not defined apis.");
					break;
				}
			}
		}

		// Replies to rename and delete. An error shows the error's name and stops; each case then
		// checks the server code.
		@Override
		public void onUBNetworkContents(UBMiNetworkResp uBMsNetworkResp) {

			super.onUBNetworkContents(uBMsNetworkResp);
			mLoadingProgress.hideLoadingProgress();

			if (uBMsNetworkResp == null) {
				Toast.makeText(mActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}

			if (uBMsNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
				Toast.makeText(mActivity, "error: " + uBMsNetworkResp.getError().toString(), Toast.LENGTH_SHORT).show();
				return;
			}

			UBMNetworkDataSet dataset = uBMsNetworkResp.getDataSet();

			switch (uBMsNetworkResp.getHostApi()) {

				case setFilesEdit: {

					if (uBMsNetworkResp.getError() == UBMNetworkError.Err.SUCCESS) {

						if (dataset != null) {
							// A successful rename on the song page reloads that artist's first
							// page without flipping: isSortClicked is set after initData, and the
							// old rows are released.
							if (dataset.getCode() == 10000) {

								if (getCurrListViewIndex() == VIEW_INDEX_CLOUD_ARTIST_DETAIL_LIST) {

									Toast.makeText(mActivity, "파일 이름 변경 되었습니다.", Toast.LENGTH_SHORT).show();

									initData();

									isSortClicked = true;
									releaseListViewMgr(1);

									setBottomShow(false);

									getArtistMusicList("S", mCurArtistName, mCurTotalCount + 1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortTypeDeatail, true);

									((UBCloudActivity) mActivity).refreshFloatingBtn(0);
								}
							} else if (dataset.getCode() == 3000) {
								// Code 3000 opens the duplicate-name popup with the base class's
								// stored file id and new name.
								ShowDuplicatePopup( mFileId, mChangeName, true );

							} else {
								Toast.makeText(mActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[uBMsNetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
					}


					break;
				}

				case setFilesControlDelete: {

					if (uBMsNetworkResp.getError() == UBMNetworkError.Err.SUCCESS) {

						if (dataset != null) {
							// A successful delete shows the permanent-delete or moved-to-trash
							// toast chosen by DelType, then reloads the song page from row 1. An
							// empty result takes the user back to the artist list because
							// isDetailListDelete was set at confirm time.
							if (dataset.getCode() == 10000) {

								isSortClicked = true;

                                if (DelType) {

                                    UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
                                } else {

                                    UBToast.makeText(mActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
                                }

								releaseListViewMgr(1);

								setBottomShow(false);

								initData();

								getArtistMusicList( "S", mCurArtistName, mCurTotalCount+1, mCurTotalCount + MUSIC_REQUEST_COUNT, mSortTypeDeatail, true);

							} else {

								// Code 9998 shows the server notice instead of the message toast.
								if (dataset.getCode() == 9998) {
									((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataset.getNotice());
									return;
								}

								Toast.makeText(mActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} else {

							UBLog.e(null, "dataset is null ");
						}
					} else {
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[uBMsNetworkResp.getError().ordinal()];
						Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}

				default: {
				}
					break;
			}
		}
	};

}
