package lg.uplusbox.controller.fragment;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadAllFileFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBListFragment extends BaseListFragment implements UBFragmentActionListener, UBSelectModeChangedListener, UBDataExchangeListener, UBActionCompleteListener, UBEmptyLayout.OnEmptyLayoutListener, UBListClickedListener,
		OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener, UBUploadPagerAdapter.DataExchangeListener, Handler.Callback {

	/**
	 * Explorer and search page window. Each follow-up shifts both bounds by 120: 1–120, then
	 * 121–240, and so on.
	 */
	protected int mStartPageNum = 1;
	protected int mEndPageNum = 120 ;

	/**
	 * Folder map window, shifted by 300 per chunk: 1–300, then 301–600. Reset to 1–300 on each
	 * first explorer page.
	 */
	protected int mFolderMapStartPageNum = 1 ;
	protected int mFolderMapEndPageNum = 300 ;

	protected int mLastScrollIndex = 0;
	protected int mLastScrollTop = 0;

	/**
	 * Allows a single retry from the root on code 90000. See the retry branch below.
	 */
	protected int mServerRequestRetryCount = 0 ;

	private boolean mIsSelectModeForMultiColumn = false;

	protected boolean mIsSelectedAll = false;
	protected boolean mIsBackPressed = false;

	/**
	 * One-shot flag. When set, the root folder response also starts the folder map fetch and
	 * clears it.
	 */
	protected boolean misRequestedFolderMap = false ;

	// checking when the new folder may be created
	public boolean mIsCreatingFolderAction = false ;

	// Selection Mode
	public boolean mIsSelectMode = false;

	/*********************************************************************************
	 * 
	 * Variables
	 * 
	 *********************************************************************************/
	public int COLUMN_COUNT = 1;

	protected String mCurrentPath = null;

	/**
	 * Holds 0 until the root folder response arrives. A value of -1 from the server blocks the
	 * list request and the folder map fetch.
	 */
	protected long mRootFolderId = 0 ;
	protected Object mCurrentObject = null ;

	/**
	 * Filled chunk by chunk. The parent id and full path lookups read from it.
	 */
	protected ArrayList <UBMsFileMngListFolderInfoSet> mServerFolderMap = new ArrayList<UBMsFileMngListFolderInfoSet>() ;

	protected UBStorageDataManager mDataManager = null;
	protected UBListLayout mListLayout = null;

	protected UBListView mListView = null;

	protected UBListItemDataSet mCurrentClickedItem = null ;

	protected UBScrollDataSet mCurrentScrollData = null ;

	/*********************************************************************************
	 * 
	 * Interface
	 * 
	 *********************************************************************************/

	protected UBMNetworkContentsUIListener mUBMNetworkContentsListener = null;

	// For Storage - read data thread async
	protected UBStorageDataManager.UBStorageReadDataFinish mUBReadDataFinishListener = null;
	//

	// Document Viewer
	protected UBBaseFragmentDoc.UBDocViewListener mDocViewListener = null;
	//

	/*********************************************************************************
	 * 
	 * Override Area
	 * 
	 *********************************************************************************/

	@Override
	public void init() {

		// Starts at folder id "0" with the app name as path. Replaced once the root folder id
		// arrives or a retry resets it.
		mCurrentScrollData = new UBScrollDataSet(0, "0", (String)mCurrentActivity.getResources().getText(R.string.app_name), 0, 0, 0);

		mListLayout = new UBListLayout(mCurrentActivity, mRootView, mFragmentType, this);
		mListLayout.setOnItemSelectedListener(this);
		mListLayout.setOnRefreshListener(mRefreshListListener);
		mListView = mListLayout.getUBListView();

		mScrollListener.setDetectionListener(this);
		mListLayout.setOnScrollListener(mScrollListener);

		// Upload lists open already in check mode.
		if ( isUploadType() || isMusicUploadType() ) {
			mIsSelectMode = true;
			mIsSelectModeForMultiColumn = true;
			mListView.setCheckMode(mIsSelectMode);
		}

		if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
			if (isStorageType())
				mCurrentPath = UBStorageDataManager.INTERNAL_MAIN_STORAGE;
			else if ( isUploadType() )
				mCurrentPath = UBStorageDataManager.INTERNAL_MAIN_DCIM;
			else
				mCurrentPath = UBStorageDataManager.STORAGE_MAIN;

			// Only the last path level is created, and the mkdir result is not checked.
			File rootFile = new File(mCurrentPath);

			if (!rootFile.exists()) {
				rootFile.mkdir();
			}

			mUBReadDataFinishListener = new UBStorageDataManager.UBStorageReadDataFinish() {

				@Override
				public void readDataFinish(byte result, ArrayList<UBCommonFileInfoSet> data, boolean isDir, String dir) {

					// Only result 0 refreshes the list. Any other result goes straight to
					// convertData with no thumbnails.
					if ( result == 0 ) {

						clearPullToRefresh();
						hideLoadingProgress();

						mListView.clear();

						// Below STORAGE_MAIN an empty listing shows the empty state and stops. At
						// STORAGE_MAIN it continues even when empty, so the storage entries can
						// still be added.
						if ( !UBStorageDataManager.STORAGE_MAIN.equals(mCurrentPath) && (data == null || data.size() == 0) ) {

							if ( mIsCreatingFolderAction ) mIsCreatingFolderAction = false ;

							if (isStorageType()) {
								// Only the storage type shows the empty layout. The upload types
								// rely on the broadcast alone.
								mEmptyLayout.setVisibility(View.VISIBLE, false);
							}

							sendBroadcastListIsEmpty();
							return;

						} else {

							if ( isMusicUploadType() && (data == null || data.size() == 0) )
								sendBroadcastListIsEmpty();
							else
								sendBroadcastListIsNotEmpty();

							// put internal storage and SD card on top of the list for convenient selection
							if ( !isMusicUploadType() && mCurrentPath != null && mCurrentPath.equals(UBStorageDataManager.STORAGE_MAIN) ) {

								UBCommonFileInfoSet extStorage = null ;

								// Find the listed entry for the platform root and relabel it. From
								// Android 11 (R) this is the public Downloads directory, before
								// that the external storage root.
								if ( data != null && data.size() != 0 ) {
									String extPath = null ;
									if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
										extPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() ;
									else
										extPath = Environment.getExternalStorageDirectory().toString() ;

									for ( UBCommonFileInfoSet item : data ) {
										if ( extPath.equals(item.getFilepath()) ) {
											extStorage = item ;
											extStorage.setName("내부 저장소");
											break;
										}
									}
								} else {
									// With nothing read, an internal storage entry pointing at
									// INTERNAL_MAIN is built so the root never shows empty.
									extStorage = new UBCommonFileInfoSet();
									extStorage.setName("내부 저장소");
									extStorage.setFilepath(UBStorageDataManager.INTERNAL_MAIN);
									extStorage.setGbn(1);
								}

								// The listing is replaced by the single internal storage entry. If
								// no entry matched, data is left as read.
								if ( extStorage != null && data != null ) {
									data.clear();
									data.add(extStorage);
								}

								if ( UBStorageDataManager.checkExternalSDWritable(mCurrentActivity) ) {
									// SD card is shown only when writable (the root item is always shown)
									UBCommonFileInfoSet ext = new UBCommonFileInfoSet();
									// A null EXTERNAL_SD_CARD becomes an empty path rather than
									// null.
									ext.setFilepath(UBStorageDataManager.EXTERNAL_SD_CARD == null ? "" : UBStorageDataManager.EXTERNAL_SD_CARD);
									ext.setGbn(1);
									ext.setName("SD 카드");
									if ( data != null)
										data.add(ext);
								}
							}

						}

							// For music upload at STORAGE_MAIN, keep one entry per folder path,
							// the first seen wins. Entries with a null folder path never match, so
							// each of them is kept.
							if ( isMusicUploadType() && mCurrentPath != null && mCurrentPath.equals(UBStorageDataManager.STORAGE_MAIN) ) {
								notifyReadFinishedForStorageMusicType(data) ;

								// one entry per audio folder
								ArrayList <UBCommonFileInfoSet> updateData = new ArrayList<UBCommonFileInfoSet>();
								for ( int i = 0 ; i < data.size() ; i++ ) {
									UBCommonFileInfoSet item = data.get(i) ;
									boolean isContains = false ;
									for ( int j = 0 ; j < updateData.size() ; j++ ) {
										UBCommonFileInfoSet folder = updateData.get(j) ;
										if ( item.getFolderPath() != null && item.getFolderPath().equals(folder.getFolderPath())) {
											isContains = true;
											break;
										}
									}
									if ( !isContains ) {
										updateData.add(item);
									}
								}

								// The manager's data set is rebuilt from the deduplicated folders
								// before conversion.
								mDataManager.clearStorageDataSet();
								for ( int i = 0 ; i < updateData.size() ; i++ ) {
									UBCommonFileInfoSet item = updateData.get(i) ;
									mDataManager.UBSetData(item.getFolderPath()) ;
								}

								convertData(mDataManager.getStorageDataSet(), result);

							} else {
								convertData(data, result);
							}

						showAnimation(mListView.getListView(), R.anim.fade_in_accelerate_interpolator, 200L);

						if (mListLayout != null) {
							mListView.clearTotalArray();

							// The saved position is restored only after a back press with a
							// non-zero position. The flag is then cleared so the next update
							// starts at the top.
							if ((mLastScrollIndex != 0 || mLastScrollTop != 0) && mIsBackPressed) {
								mListLayout.updateData(mLastScrollIndex, mLastScrollTop, COLUMN_COUNT);
							} else {
								mListLayout.updateData(COLUMN_COUNT);
							}

							mIsBackPressed = false;
						}

					} else {
						convertData(data, result);
					}

					// Thumbnails are read only after a successful read, once the list has been
					// updated.
					if ( result == 0 )
						runReadThumbAsync() ;
				}
			};

			if ( isMusicUploadType() ) {
				mDataManager = new UBStorageDataManager(mCurrentActivity, 2);

				// Music subtypes map to read types 0, 1 and 2. Any other subtype leaves the
				// manager's default.
				if (mFragmentSubType == UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_FOLDER) {
					mDataManager.setReadMusicType(0);
				} else if (mFragmentSubType == UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_ALBUM) {
					mDataManager.setReadMusicType(1);
				} else if (mFragmentSubType == UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_ARTIST) {
					mDataManager.setReadMusicType(2);
				}
			} else if ( isUploadType() ) {

				if (this instanceof UBUploadAllFileFragment)
					mDataManager = new UBStorageDataManager(mCurrentActivity, 5);
				else
					mDataManager = new UBStorageDataManager(mCurrentActivity, 6);

				// upload launched from outside (native camera and gallery)
				byte uploadType = getActivity().getIntent().getByteExtra("uploadSubType", (byte)0);

				// A non-zero "uploadSubType" extra marks an external launch. The extra defaults to
				// 0 when absent.
				if ( uploadType != 0 )
					mDataManager.setExternalLaunchFlag(true);

			} else {
				mDataManager = new UBStorageDataManager(mCurrentActivity, 4);
			}

			// The listener is attached only after the type-specific manager is built.
			mDataManager.setStorageReadFinishListener(mUBReadDataFinishListener);

		} else if ( isExplorerType() || isSearchingType() ) {

			mCurrentPath = (String) mCurrentActivity.getResources().getText(R.string.app_name);

			mUBMNetworkContentsListener = new UBMNetworkContentsUIListener((UBCommonBaseActivity)mCurrentActivity) {
				@Override
				public void onUBNetworkContents(UBMsNetworkResp networkResp) {
					// Progress and pull-to-refresh are cleared for every response, including stale
					// ones dropped below.
					super.onUBNetworkContents(networkResp);

					hideLoadingProgress();
					clearPullToRefresh();

					if ( networkResp != null ) {
						UBLog.e("","response HostApi : " + networkResp.getHostApi()) ;
					}

					// 로딩중이라면 특정 네트워크ID의 항목을 있는지 체크하여 없다면 무시한다.
					boolean isNetworkValid = false;
					// Only responses whose network id is still pending in mArrayNetworkId are
					// handled. The matched id is removed, so a second response with the same id is
					// dropped. A null response also ends here.
					if (networkResp != null && mArrayNetworkId != null && mArrayNetworkId.size() > 0) {
						for (Integer id : mArrayNetworkId) {
							if (id == networkResp.getNetworkId()) {
								isNetworkValid = true;
								mArrayNetworkId.remove(id);
								break;
							}
						}
					}

					if (!isNetworkValid) {
						if ( networkResp != null )
							UBLog.e("","expired network id : " + networkResp.getNetworkId() + ", api is : " + networkResp.getHostApi());
						return;
					}
					//

					if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
						// The message is looked up by the error's ordinal, so UBNetworkError_MSG
						// must list its entries in the same order as the UBMNetworkError.Err
						// constants.
						String msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];

						UBToast.makeText(mCurrentActivity, msg, Toast.LENGTH_SHORT).show();

					} else {

						UBMNetworkDataSet dataSet = networkResp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {

								ArrayList fileList = null;

								if (networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer) {

									UBMsDeltaFileDataSet fileData = (UBMsDeltaFileDataSet) dataSet;
									fileList = fileData.getFileList();

									// List clear 처리
									if (mStartPageNum == 1) {
										mListView.clear();

										if ( fileList == null || fileList.size() == 0 ) {

											if ( isSearchingType() ) {
												sendBroadcastNoSavedFile();
											} else {
												sendBroadcastListIsEmpty();

												mEmptyLayout.setVisibility(View.VISIBLE, isRootDepth());
											}


										} else {
											if ( !isSearchingType() )
												sendBroadcastListIsNotEmpty();
										}
									}

								} else if (networkResp.getHostApi() == UBMsHost.Apis.getFileMngOperSearch) {

									UBMsFileDataSet fileData = (UBMsFileDataSet) dataSet;
									fileList = fileData.getFileList();

									// List clear 처리
									if (mStartPageNum == 1) {
										mListView.clear();


										if ( fileList == null || fileList.size() == 0 ) {
											sendBroadcastNoResult();
										}
									}

								} else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngMetainfo ) {
									// mCurrentClickedItem must be non-null when a detail response
									// arrives.
									UBMsInfoDataSet infoSet = (UBMsInfoDataSet) dataSet;
									mCurrentClickedItem.setDetailInfo(infoSet);
									showDetailItemInfo(mCurrentClickedItem);
									return ;
								} else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngFolderMetainfo ) {
									UBMsFileMngFolderMetaInfoDataSet infoSet = (UBMsFileMngFolderMetaInfoDataSet) dataSet;
									mCurrentClickedItem.setDetailInfo(infoSet);
									showDetailItemInfo(mCurrentClickedItem);
									return ;
								} else if ( networkResp.getHostApi() == UBMsHost.Apis.setFileMngFavoriteSet ) {
									return ;
								}

								// get root folder_id
								else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngFolderRoot ) {
									UBMsFileMngFolderRootDataSet infoSet = (UBMsFileMngFolderRootDataSet) dataSet;
									mRootFolderId = infoSet.getFolderId() ;

									// -1 is treated as failure: a toast is shown and the list is
									// not requested.
									if ( mRootFolderId != -1 ) {
										UBPrefPhoneShared.setCloudRootFolderID(mCurrentActivity, mRootFolderId);

										if (misRequestedFolderMap == true) {
											misRequestedFolderMap = false;
											getFileMngListFolder(mRootFolderId, mFolderMapStartPageNum, mFolderMapEndPageNum);
										}

										mCurrentScrollData.mCurrentFolderId = String.valueOf(mRootFolderId) ;
										requestData(mCurrentScrollData);

									} else {
										UBToast.makeText(mCurrentActivity, "failed getting rootFolderId", Toast.LENGTH_SHORT).show();
									}

									return ;
								}

								// directory structure of each item
								else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngListFolder ) {
									UBMsArrayListDataSet infoSet = (UBMsArrayListDataSet)dataSet ;

									try {
										// Each chunk is appended before its size is checked.
										// Exactly 300 entries means more may follow, so the next
										// window is requested and the parent lookup waits for the
										// last chunk. A null list lands in the catch and falls
										// through to the lookup.
										mServerFolderMap.addAll(infoSet.getList());

										int resultSetCount = infoSet.getList().size() ;

										// 다음 chunk를 요청
										if ( infoSet.getList() != null && resultSetCount == 300  ) {
											showLoadingProgress();

											mFolderMapStartPageNum += 300 ;
											mFolderMapEndPageNum += 300 ;

											getFileMngListFolder(mRootFolderId, mFolderMapStartPageNum, mFolderMapEndPageNum) ;
											return ;
										}

									} catch (Exception e) {
										e.printStackTrace();

										UBLog.e("","getFileMngListFolder size is zero :" + mServerFolderMap) ;
									}

									// This runs once, after a chunk shorter than 300 or after a
									// failed chunk, so it searches the whole accumulated map.
									UBMsFileMngListFolderInfoSet folderInfoSet = getParentIdFromFolderMap(mServerFolderMap,mCurrentScrollData.getCurrentFolderId());
									if ( folderInfoSet != null ) {
										mCurrentScrollData.mParentId = folderInfoSet.getParentId() ;
										mCurrentScrollData.mCurrentPath = folderInfoSet.getName() ;
										mCurrentPath = folderInfoSet.getName() ;

										// update path of list fragment
										String fullPath = getFullPathFromFolderMap(folderInfoSet.getId()) ;
										sendBroadCastDirectoryChanged(folderInfoSet.getName(), fullPath) ;

									} else {
										UBLog.e("","failed query server folderMap") ;
										UBLog.e("","received folder id:" + mCurrentScrollData.getCurrentFolderId());
										UBLog.e("","getParentIdFromFolderMap is null :" + mServerFolderMap) ;
									}

									return ;
								}

								// List에 데이터 입력
								if ( fileList != null ) {

									// Select All
									if ( mIsSelectedAll && networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer ) {
                                        // Each new explorer page turns select-all off.
                                        sendBroadcastSetSelectAll(false);
									}

                                    // getting folder mapping for explorer
                                    if ( isExplorerType() && networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer && mStartPageNum == 1 && mRootFolderId != -1 ) {
                                                mFolderMapStartPageNum = 1 ;
                                                mFolderMapEndPageNum = 300 ;
                                                getFileMngListFolder(mRootFolderId, mFolderMapStartPageNum, mFolderMapEndPageNum) ;
                                    }

									if ( fileList.size() != 0 ) {
										requestCompleted(fileList);

										// a full page means more data may follow: request the next page
										if ( fileList.size() == 120 && (networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer || networkResp.getHostApi() == UBMsHost.Apis.getFileMngOperSearch) ) {

											if ( mStartPageNum == 1 ) {

												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														mStartPageNum += 120;
														mEndPageNum += 120;
														requestDataByType(mCurrentObject);
													}
												}, 100);

											} else {
												mStartPageNum += 120 ;
												mEndPageNum += 120 ;
												requestDataByType(mCurrentObject) ;
											}

										}
									}
								}

							} else if( dataSet.getCode() == 10001) {

								if ( dataSet.getNotice() != null ) {
									UBLog.d(null, "dataset.getNotice() :" + dataSet.getNotice().toString()) ;
									((UBCommonBaseActivity) mCurrentActivity).showNoticePopup(mCurrentActivity, dataSet.getNotice());
								} else {
									UBLog.d(null, "dataset.getNotice() is null ");
								}

							} else {
								UBLog.d(null, "getCode :  " + dataSet.getCode() + ", dataset.getMsg() :" + dataSet.getMsg());

								// retry once from the root on the first page
								if ( dataSet.getCode() == 90000 && networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer && mStartPageNum == 1 ) {
									if ( mServerRequestRetryCount == 0 ) {
										mServerRequestRetryCount++;
										showLoadingProgress();
										resetScrollData();
										mCurrentScrollData = new UBScrollDataSet(0, String.valueOf(mRootFolderId), (String) mCurrentActivity.getResources().getText(R.string.app_name), 0, 0, 0);
										String strOrderType = MyMediaSort.getSort(mCurrentActivity, 11, "R");
										UBMNetworkResp resp = UBListFragment.getExplorerList(mCurrentActivity, mRootFolderId, mStartPageNum, mEndPageNum, strOrderType, mUBMNetworkContentsListener);
										addUBMNetwork(resp);
									} else {
										mServerRequestRetryCount = 0;
										UBToast.makeText(mCurrentActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
									}
								} else {
									UBToast.makeText(mCurrentActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						}

					}
				}

			};

			mDocViewListener = new UBBaseFragmentDoc.UBDocViewListener() {

				@Override
				public void onSelectedDocView(Context context, int ibResId, Object listData, int pages) {

					if ( listData instanceof UBListItemDataSet ) {
						// Only a pages value of 1 opens the document view. Other values are
						// ignored.
						if ( pages == 1 ) {
							showCommonDocView((UBListItemDataSet) listData, null) ;
						}
					}

				}
			};

			// The empty layout listener is set only for the explorer and search types.
			mEmptyLayout.setOnActionListener(this);
		}

    }
}
