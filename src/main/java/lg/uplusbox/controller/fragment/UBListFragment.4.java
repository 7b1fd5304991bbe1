package lg.uplusbox.controller.fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBCommonListItemInterface;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngSearchFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBListFragment extends BaseListFragment implements UBFragmentActionListener, UBSelectModeChangedListener, UBDataExchangeListener, UBActionCompleteListener,
		UBEmptyLayout.OnEmptyLayoutListener, UBListClickedListener, OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener,
		UBUploadPagerAdapter.DataExchangeListener, Handler.Callback {
	/**
	 * Items 1 to 120 are requested per page. A start of 1 marks a fresh list, so requestCompleted
	 * replaces the data rather than appending.
	 */
	protected int mStartPageNum = 1;
	protected int mEndPageNum = 120;

	protected int mLastScrollIndex = 0;
	protected int mLastScrollTop = 0;
	private boolean mIsSelectModeForMultiColumn = false;
	protected boolean mIsSelectedAll = false;
	protected boolean mIsHideMenu = false;
	protected boolean mIsBackPressed = false;
	public boolean mIsSelectMode = false;
	public boolean mIsSelectModeDown = false;

	public int COLUMN_COUNT = 1;

	protected String mCurrentPath = null;
	protected String mKeyword = null;
	protected long mRootFolderId = 0;
	protected Object mCurrentObject = null;

	protected ArrayList<UBScrollDataSet> mScrollDataArray = new ArrayList<UBScrollDataSet>();
	protected ArrayList<UBMsFileMngListFolderInfoSet> mServerFolderMap = new ArrayList<UBMsFileMngListFolderInfoSet>();

	protected UBStorageDataManager mDataManager = null;
	protected UBListLayout mListLayout = null;
	protected UBListView mListView = null;
	protected UBListItemDataSet mCurrentClickedItem = null;
	protected UBScrollDataSet mCurrentScrollData = null;

	protected UBMNetworkContentsUIListener mUBMNetworkContentsListener	= null;
	public GetTotalFileSizeAsyncTask mLastGetTotalFileSizeTask = null;
	public UBPreventDoubleClick mPreventDoubleClick2 = new UBPreventDoubleClick(600);


	public void requestCompleted( ArrayList<? extends UBInfoSet> data ) {
		convertData(data);

		if( mListLayout == null ) return;

		if (mStartPageNum == 1) {
			// The saved scroll is reused only after a back press and only when it is not the top
			// (0, 0). mIsBackPressed is cleared after the first page, so later reloads start at
			// the top. mCurrentScrollData must be non-null here.
			if( (mCurrentScrollData.getScrollIndex() == 0 && mCurrentScrollData.getScrollTop() == 0 ) || !mIsBackPressed ) {
				mListLayout.updateData( COLUMN_COUNT );
			} else {
				mListLayout.updateData( mCurrentScrollData.getScrollIndex(), mCurrentScrollData.getScrollTop(), COLUMN_COUNT ); 
			}

			mIsBackPressed = false;

			showAnimation(mListView.getListView(), R.anim.fade_in_accelerate_interpolator, 200L );
		} else {
			mListLayout.addData( COLUMN_COUNT );
		}
	}

	/**
	 * @breif 폴더 메타정보
	 * @param targetFolderId
	 * @param filename
	 */
	protected void getFolderMngMetainfo(long targetFolderId, String filename) {
		showLoadingProgress();
		int type = 1;
		addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
				.getFileMngFolderMetainfo(type, mUBMNetworkContentsListener, targetFolderId, 0, filename));
	}

	/**
	 * @breif 파일 메타정보
	 * @param targetFolderId
	 * @param fileType
	 * @param fileName
	 */
	protected void getFileMngMetainfo(long targetFolderId, int fileType, String fileName) {
		showLoadingProgress();
		// 아이템 타입(2, 3, 4)을 서버의 썸네일 타입으로 변환, 그 외는 5
		int thumbType = 5;
		// In getUBItemType's numbering, photo (2) maps to 1, movie (3) to 3 and music (4) to 2.
		if (fileType == 2) {
			thumbType = 1;
		} else if (fileType == 3) {
			thumbType = 3;
		} else if (fileType == 4) {
			thumbType = 2;
		}

		int type = 1;
		addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
				.getFileMngMetainfo(type, mUBMNetworkContentsListener,
						targetFolderId, thumbType, fileName, 0));
	}

	/** 
	 * 인터넷에서 explorter 리스트를 가져옴. 
	 * @param folderId 폴더 ID
	 * @param startPageNum  시작 항목 index
	 * @param endPageNum 끝 항목 index
	 * @param sortType 정렬방식
	 * @param contetnListener 리스너
	 */
	public static UBMNetworkResp getExplorerList(Context context, long folderId, int startPageNum, int endPageNum,
			String sortType, UBMNetworkContentsListener contetnListener) {
		// The first argument is 2 when no listener is passed and 1 otherwise.
		return UBMsContents.getInstance(context).getFileMngListExplorer(contetnListener == null ? 2 : 1, contetnListener,
				folderId, startPageNum, endPageNum, sortType, "", "", "", "C");
	}

	/** 
	 * 인터넷에서 검색 리스트를 가져옴. 
	 * @param keyword 검색히고자 하는 키워드
	 * @param startPageNum  시작 항목 index
	 * @param endPageNum 끝 항목 index
	 * @param fileCount 찾고자 하는 파일 개수
	 * @param lastFileName 검색 결과에서 마지막 항목 파일이름
	 * @param contetnListener 리스너
	 */
	public static UBMNetworkResp getSearchList( Context context, String keyword, int startPageNum, int endPageNum, int fileCount,
			String lastFileName, UBMNetworkContentsListener contetnListener) {
		return UBMsContents.getInstance(context).getFileMngOperSearch( 1, contetnListener, keyword, startPageNum, endPageNum, "C");
	}

	/** 즐겨찾기 설정 */
	public static UBMNetworkResp setFavoriteState(Context context, long targetFolderId, String ownUrl, UBMNetworkContentsListener contetnListener) {
		return UBMsContents.getInstance(context).setFileMngFavoriteSet(1, contetnListener, targetFolderId, ownUrl, "C");
	}

	/**
	 * 현재 타입에 맞게 화면 상태를 갱신하고 데이터를 요청한다.
	 */
	@Override
	public void requestData(Object data) {
		// Broadcasts go out before the request. mIsRefreshingSort suppresses the directory-changed
		// broadcast for one refresh only and is reset below.
		mCurrentObject = data;
		UBScrollDataSet info = null;
		if ( data instanceof UBScrollDataSet) {
			info = (UBScrollDataSet) data;
		}
		if( mEmptyLayout != null )
			mEmptyLayout.setVisibility(View.GONE, isRootDepth());

		mIsHideMenu = false;

		if( mIsSelectMode && !isUploadType() && !isMusicUploadType()) {
			sendBroadCastSelectModeChanged((byte) 0);
		}

		sendBroadcastShowMenu(mCurrentActivity);

		if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
			if ( info == null || !info.mIsRefreshingSort ) {
				sendBroadCastDirectoryChanged(getCurrentDirectoryName(), null);
			}
			mDataManager.taskReset();
			mScrollListener.onScrollStateChanged(null, 2);	// 로딩이미지 로딩 중단 시킴. 
		} else if( isExplorerType() ) {
			String path = "";
			// Levels with a null path are skipped, e.g. stack "A", "B" and current "C" give
			// "A/B/C" with the platform separator.
			for (int i=0; i < mScrollDataArray.size(); i++) {
				if( mScrollDataArray.get(i).getCurrentPath() != null ) {
					path += mScrollDataArray.get(i).getCurrentPath() + File.separator;
				}
			}
			path += mCurrentPath;
			sendBroadCastDirectoryChanged(mCurrentPath, path);
		}  else if( isSearchingType() ) {
			showLoadingProgress();
		}

		if (info != null)
			info.mIsRefreshingSort = false;	// sort 새로고침 여부 복구
		
		requestDataByType( data );
	}

	/**
	 * Storage types: null scans from root, or all media for music upload. A String scans that
	 * path, and any other object rescans mCurrentPath. In explorer mode a non-null argument must
	 * be a UBScrollDataSet.
	 */
	public void requestDataByType( Object data ) {
		// 타입에 따라 파일 정보를 요청한다.
		if( isStorageType() || isUploadType() || isMusicUploadType() ) {
			if( isMusicUploadType() && data == null )
				mDataManager.runScanAllMediaFile();
			else if( data == null )
				mDataManager.runScanFromRoot();
			else {
				String path = data instanceof String ? (String) data : mCurrentPath;
				mDataManager.runScan(path);
			}
		} else if( isExplorerType() ) {
			long targetFolderId = ( data == null ) ? Long.valueOf(mCurrentScrollData.getCurrentFolderId()) : Long.valueOf(((UBScrollDataSet) data).getCurrentFolderId());
			String sortType = MyMediaSort.getSort(mCurrentActivity, 11, "R");
			addUBMNetwork(getExplorerList( mCurrentActivity, targetFolderId, mStartPageNum, mEndPageNum, sortType, mUBMNetworkContentsListener));
		} else if( isSearchingType() ) {
			// In search mode null requests nothing. A UBScrollDataSet opens a folder inside the
			// results and stores its id as mCurrentPath. A String is a new keyword, kept so back
			// navigation can repeat it.
			if( data == null ) 
				return;

			if( data instanceof UBScrollDataSet) {
				long targetFolderId = Long.valueOf(((UBScrollDataSet) data).getCurrentFolderId());
				mCurrentPath = String.valueOf(targetFolderId);
				String sortType = MyMediaSort.getSort(mCurrentActivity, 11, "R");
				addUBMNetwork(getExplorerList( mCurrentActivity, targetFolderId, mStartPageNum, mEndPageNum, sortType, mUBMNetworkContentsListener));
			} else if( data instanceof String ) {
				mKeyword = (String) data;
				addUBMNetwork(getSearchList(mCurrentActivity, mKeyword, mStartPageNum, mEndPageNum, 0, null, mUBMNetworkContentsListener));
			}
		}
	}

	/**
	 * Parse application file type
	 */
	private int getUBItemType( UBListItemDataSet item ) {
		// Movie is tested before photo, so a name matching both formats gets 3. Folders are gbn 1;
		// anything unmatched is 6.
		if( item.getGbn() == 1 ) {
			return 1;
		} else if( UBUtils.isSupportUBMovieFormat(item.getTitleText()) ) {
			return 3;
		} else if( UBUtils.isSupportUBPhotoFormat(item.getTitleText()) ) {
			return 2;
		} else if( UBUtils.isSupportUBMusicFormat(item.getTitleText()) ) {
			return 4;
		} else if( UBUtils.isSupportUBDocFormat(item.getTitleText()) ) {
			return 5;
		} else {
			return 6;
		}
	}

	/**
	 * mCurrentClickedItem must be set before metadata arrives.
	 */
	private void convertData( UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet> data ) {
		// convert metadata
		mCurrentClickedItem.setDetailInfo(data);
	}

	/**
	 * args[0] picks the storage load type: 0 adds new items, 2 refreshes the bitmap and thumbnail
	 * of the item with the same id, and other values change nothing. Explorer and search responses
	 * clear both lists first.
	 */
	private UBListView convertData( ArrayList<?> data, int... args ) {
		if( isStorageType() || isUploadType() || isMusicUploadType() ) {
			int loadType = 0;
			if ( args != null && ( args.length > 0 ) ) {
				loadType = args[0];
			}

			for( int i = 0; i < data.size(); i++ ) {
				if( loadType == 0 ) {
					UBListItemDataSet item = new UBListItemDataSet((UBCommonFileInfoSet) data.get(i));
					item.setType();
					item.setStorageFile(true);
					item.setExplorerFile(false);
					mListView.add(item);
				} else if( loadType == 2 ) {
					// 같은 id 항목의 썸네일/비트맵을 갱신한다
					UBCommonFileInfoSet mSet = (UBCommonFileInfoSet) data.get(i);
					long id = mSet.getId();
					for( UBListItemDataSet set : mListView.getDataArray())
						if( set.getId() == id ) {
							set.setBitmap(mSet.getBitmap());
							set.setThumbPath(mSet.getThumbPath());
							break;
						}
				}
			}
		} else if( isExplorerType() ) {
			mListView.clearFolderArrayList();
			mListView.clearFileArrayList();

			for( Object ob : data) {
				// fileInfo
				if( ob instanceof UBMsExplorerFileInfoSet ) {
					UBListItemDataSet item = new UBListItemDataSet( (UBMsExplorerFileInfoSet) ob );
					item.setItemType( getUBItemType(item) );
					item.setExtension(item.getTitleText());
					item.setStorageFile(false);
					item.setExplorerFile(true);

					if( item.isFolderType() ) {
						String path = "";

						for (int i=0; i < mScrollDataArray.size(); i++) {
							path += mScrollDataArray.get(i).getCurrentPath() + File.separator;
						}

						// Folder paths join every stacked level. At root the stack is empty, so
						// the app name is used instead of mCurrentPath.
						path += (path.length()>0) ? mCurrentPath : mCurrentActivity.getResources().getText(R.string.app_name);
						item.setFilepath(path);
					}

					mListView.add( item );
				}
			}
		} else if( isSearchingType() ) {
			mListView.clearFolderArrayList();
			mListView.clearFileArrayList();

			UBCommonListItemInterface object = null;
			for( Object ob : data ) {
				// fileInfo
				if( ob instanceof UBMsFileMngSearchFileInfoSet ) {
					object = new UBListItemDataSet( (UBMsFileMngSearchFileInfoSet) ob );
				} else if( ob instanceof UBMsExplorerFileInfoSet ) {
					object = new UBListItemDataSet( (UBMsExplorerFileInfoSet) ob );
				}

				object.setItemType( getUBItemType((UBListItemDataSet) object) );
				object.setExtension(object.getTitleText());
				object.setStorageFile(false);
				object.setExplorerFile(false);
				mListView.add( (UBListItemDataSet) object );
			}
		}

		return mListView;
	}

	public boolean isRootDepth() {
		boolean result = false;
		if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
			if (mDataManager != null ) {
				result = mDataManager.getRootPath().equals(mDataManager.getCurrentPath());
			} else {
				result = true;
			}
		} else {
			if ( isExplorerType() ) {
				// Explorer mode also counts a zero root id or a zero current id as root. Search
				// mode needs an exact id match, and other types are never root.
				if( (mRootFolderId == Long.valueOf(mCurrentScrollData.getCurrentFolderId())) ) {
					result = true;
				} else if ( mRootFolderId == 0 || Long.valueOf(mCurrentScrollData.getCurrentFolderId()) == 0) {
					result = true;
				}
			} else if ( isSearchingType() ) {
				if( (mRootFolderId == Long.valueOf(mCurrentScrollData.getCurrentFolderId())) ) {
					result = true;
				}
			}
		}

		return result;
	}

	public String getCurrentFolderId() {
		return mCurrentScrollData.getCurrentFolderId();
	}

	public boolean isContatinedExtSDCardPath() {
		if ( UBStorageDataManager.EXTERNAL_SD_CARD != null ) {
			// This is a substring test, and mCurrentPath must be non-null once EXTERNAL_SD_CARD is
			// set.
			if ( mCurrentPath.contains(UBStorageDataManager.EXTERNAL_SD_CARD) )
				return true;
		}
		return false;
	}

	public boolean isVisibleLoadingProgress() {
		if ( mProgressState ) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		try {
			// 파일 폴더 리스트 타입인 경우 더블 체크
			if(isExplorerType()) {
				if( mPreventDoubleClick2.isDoubleClick() )
					return;
			}

			resetPageCount(); // 처음 페이지로 초기화
			clearPullToRefresh();

			// Pending loads are cancelled before navigating so their results do not land in the
			// new folder.
			if(isVisibleLoadingProgress()) {
				cancelAsync();
				
				hideLoadingProgress();
			}

			// This makes requestCompleted restore the saved scroll position on the first page that
			// comes back.
			mIsBackPressed = true;	
			mListView.clear();

			// Going back pops the last saved level and makes it current. With an empty stack in
			// explorer mode it instead climbs through mParentId, where Long.MIN_VALUE means the
			// parent is unknown and stops navigation.
			if ( mScrollDataArray.size() > 0 ) {
				mCurrentScrollData = mScrollDataArray.get(mScrollDataArray.size() - 1);
				mScrollDataArray.remove(mScrollDataArray.size() - 1);
			} else {
				if ( isExplorerType() ) {
					if( mCurrentScrollData.mParentId == Long.MIN_VALUE ) {
						UBLog.e("", "wrong getting parentId from folderMap");
						return;
					}

					mCurrentScrollData.mCurrentFolderId = String.valueOf(mCurrentScrollData.mParentId);

					// A folder found in mServerFolderMap supplies the next parent and its name.
					// The root id shows the app name. Any other id marks the parent unknown, so
					// the following back press stops.
					UBMsFileMngListFolderInfoSet matchingInfo = getParentIdFromFolderMap(mServerFolderMap, mCurrentScrollData.mCurrentFolderId);
					if( matchingInfo != null ) {
						mCurrentScrollData.mParentId = Long.valueOf( matchingInfo.getParentId() );
						mCurrentScrollData.mCurrentPath = matchingInfo.getName();

					} else if( mCurrentScrollData.mCurrentFolderId.equals( String.valueOf(mRootFolderId) )) {
						mCurrentScrollData.mCurrentPath = (String) mCurrentActivity.getResources().getText(R.string.app_name);

					} else {
						mCurrentScrollData.mParentId = Long.MIN_VALUE;
					}
				}
			}

			mLastScrollIndex = mCurrentScrollData.getScrollIndex();
			mLastScrollTop = mCurrentScrollData.getScrollTop();

			if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
				cancelReadThumbAsync();

				try {
					// The parent is the current path cut at its last "/", e.g. "/storage/a/b"
					// becomes "/storage/a". A path with no "/" makes substring throw, which falls
					// back to INTERNAL_MAIN. Leaving the external SD card root goes to
					// STORAGE_MAIN.
					String strRoot = mDataManager.getCurrentPath().substring(0, mDataManager.getCurrentPath().lastIndexOf("/"));
					if ( UBStorageDataManager.EXTERNAL_SD_CARD != null && UBStorageDataManager.EXTERNAL_SD_CARD.equals(mCurrentPath) ) {
						strRoot = UBStorageDataManager.STORAGE_MAIN;
					}

					if( isMusicUploadType() ) {
						mCurrentPath = UBStorageDataManager.STORAGE_MAIN;
					} else {
						mCurrentPath = strRoot;
					}
				} catch (Exception e) {
					mCurrentPath = UBStorageDataManager.INTERNAL_MAIN;
				}

				showLoadingProgress();

				// Music upload always returns to STORAGE_MAIN and rescans all media, because
				// requestDataByType treats null that way.
				if( isMusicUploadType() ) {
					requestData(null);
				} else {
					requestData(mCurrentPath);
				}
			} else if ( isExplorerType() || isSearchingType() ) {
				// 리스트를 요청한다.
				if ( mCurrentScrollData != null ) {
					mCurrentPath = mCurrentScrollData.getCurrentPath();
					resetPageCount(); // 처음 페이지로 초기화

					if( isSearchingType() ) {
						sendBroadCastShowList();

						// In search mode an empty stack means the results list itself, so the
						// saved keyword is searched again instead of a folder.
						if( mScrollDataArray.size() == 0 ) {
							sendBroadCastSelectedRootFolderSearch();
							requestData(mKeyword);
							return;
						}
					}

					showLoadingProgress();

					requestData(mCurrentScrollData);
				}
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	@Override
	public void onSelectModeChanged(byte action) {
		if( mListView == null ) return;

		// 0 leaves select mode, 1 enters it and clears any existing selection, and 2 selects
		// everything. Only 2 broadcasts the selected counts.
		if( action == 0) {
			mListLayout.setEnablePullToRefresh(true);
			mIsSelectMode = false;
			mIsSelectModeDown = false;
			mIsSelectModeForMultiColumn = false; 
			mIsSelectedAll = false;
			mListView.setSelectAll(false);

		} else if( action == 1) {
			mListLayout.setEnablePullToRefresh(false);
			dismissQuickAction();
			if( mIsSelectMode ) {
				// 이미 선택 모드면 전체 선택을 해제한다.
				mListView.setSelectAll(false);
			}

			mIsSelectMode = true;
			mIsSelectModeForMultiColumn = true;
			mIsSelectedAll = false;

		} else if( action == 2) {
			mIsSelectMode = true;
			mIsSelectModeForMultiColumn = true;
			mIsSelectedAll = true;
			mListView.setSelectAll(true);
		}

		mListView.setCheckMode( mIsSelectMode );
		mListView.notifyDataSetChanged();

		if( action == 2 )
			sendBroadCastSelectedItemCountChanged( action, mListView.getSelectedFolderCount(), mListView.getSelectedFileCount());

		// 업로드인 경우 총 용량 계산
		if ( (isMusicUploadType() || isUploadType()) && 
				( action == 2 || action == 1) ) {
			// Each selection change replaces the size task, and the previous one is flagged
			// mIsCanceled.
			if( mLastGetTotalFileSizeTask != null ) {
				mLastGetTotalFileSizeTask.mIsCanceled = true;
				mLastGetTotalFileSizeTask = null;
			}

			mLastGetTotalFileSizeTask = new GetTotalFileSizeAsyncTask();
			mLastGetTotalFileSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSelectedList());
		}
	}

	/**
	 * 트리 Uri 해제
	 */
	private void resetTreeIntentUri( Context context, boolean showToast ) {
		UBPrefPhoneShared.setIntentTreeUri(context, null);

		if ( showToast ) {
			UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, 1).show();
		}
	}
}
