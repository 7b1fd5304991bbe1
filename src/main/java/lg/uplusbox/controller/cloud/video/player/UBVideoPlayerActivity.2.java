package lg.uplusbox.controller.cloud.video.player;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlsEncodingDeleteDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfosEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesControlsEncodingDeleteInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent
	,UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent,UBVideoPlayer.OnVodPlayerEventListener
	, UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener
	, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback{

	/**
	 * Set once on the first disconnect error; used to show that error toast only once.
	 */
	private boolean isNetworkDisconnectOnce = false;
	
	private TextView mFolderName ;
	private UBVideoPlayerEncodingPopup mEncodingPopup;
	private String mCurrentFolderName = "";
	/**
	 * Passed unchanged to downLoadItemPop when metadata arrives with uiType 3.
	 */
	private int mDownloadType = -1; 
	/**
	 * Its gbn selects the info popup layout when metadata arrives with uiType 0.
	 */
	private UBMsMovieListFileInfoSet mClickItemDataSet = new UBMsMovieListFileInfoSet();
	private UBVideoPlayerArea mPlayerAreaView;
	private int mContentType = -1;
    private UBVideoPlayer mPlayer = null;
    private LinearLayout mPlayerLoadingP = null;

    private UBVideoPlayerData mCurrentData;

    /**
     * Holds only gbn 2 entries and grows across pages until the activity ends.
     */
    ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<UBMsMovieListFileInfoSet>();

	protected Handler mHandler = new Handler(this);
	/**
	 * Static, so its value is shared across instances; it only chooses which delete-success
	 * message is shown.
	 */
	public static Boolean DelType = false;

	private int mCurTotalCount = 0;

	private boolean mFavoriteBtnClicked = false;

	public boolean mIsListFileClick = false;

		UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {

		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			boolean exist = false;
			// Only responses whose network id is still registered are handled. The id is removed
			// on first match so a second response with the same id is ignored. The break stops the
			// for-each right after the removal, before it can touch the modified collection.
			if (resp != null && mArrayNetworkId != null && mArrayNetworkId.size() > 0) {
				for (Integer id : mArrayNetworkId) {
					if (id == resp.getNetworkId()) {
						mArrayNetworkId.remove(id);
						exist = true;
						break;
					}
				}
			}
			if (exist) {
				switch (resp.getHostApi()) {
					case getMovieListFolderFile: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) resp.getDataSet();
							if (dataset != null) {
								if (dataset.getCode() == 10000) {
									// The list work is posted to a Handler on the calling thread's
									// looper, so it runs on a later turn of that message queue
									// rather than inside the callback.
									Handler handler = new Handler();
									handler.post(new Runnable() {
										@Override
										public void run() {
											boolean isNone = false;
											ArrayList<UBMsMovieListFileInfoSet> tempAllFileList = dataset.getFileList();

											mCurTotalCount += tempAllFileList.size();
											// isNone is taken before this page is appended, so it
											// is true only when the list was empty before this
											// response.
											if (currentFolderListItems.size() <= 0) {
												isNone = true;
											}

											// Only entries with gbn 2 are kept. mCurTotalCount
											// counts every entry received, including the skipped
											// ones.
											for (UBMsMovieListFileInfoSet fileSet : tempAllFileList) {
												int gbn = fileSet.getGbn(); //폴더, 이미지, 영상 구분
												if (gbn == 2) {
													currentFolderListItems.add(fileSet);
													fileSet.addFileData(fileSet);
												}
											}

											// If no gbn 2 entry has arrived at all, the activity
											// closes. For example, a first page of 120 folders and
											// images finishes it even if later pages hold videos.
											if (currentFolderListItems.size() < 1) {
												Toast.makeText(mContext, "폴더에 파일이 없어 이전 화면으로 돌아갑니다.", Toast.LENGTH_SHORT).show();
												finish();
											} else {
												setAdapter(currentFolderListItems, isNone);
											}

											// A page of exactly 120 entries is treated as possibly
											// not the last, so message 7 is queued after 300 ms.
											// removeMessages keeps at most one pending. A result
											// that ends exactly on 120 still triggers one more
											// request.
											if(tempAllFileList.size() > 0 && tempAllFileList.size() == 120 && !isFinishing()){
												mHandler.removeMessages(7);
												mHandler.sendEmptyMessageDelayed(7, 300);
											}
										}
									});
								} else if (dataset.getCode() == 10001) {
									mPlayerLoadingP.setVisibility(View.GONE);
									showNoticePopup(UBVideoPlayerActivity.this, dataset.getNotice());
								} else {
									mPlayerLoadingP.setVisibility(View.GONE);
									Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							mPlayerLoadingP.setVisibility(View.GONE);
							// The message is picked by the error enum's ordinal, so
							// UBNetworkError_MSG must have an entry for every Err value in the
							// same order.
							String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
							// After the first NETWORK_DISCONNECTED, error toasts from this branch,
							// the metadata branch and the encoding-info branch are suppressed. The
							// flag is never cleared in this class.
							if (!isNetworkDisconnectOnce) {
								Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
							}
							if (resp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED) {
								isNetworkDisconnectOnce = true;
							}
						}
						break;
					}

					case getMovieListShootDate: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) resp.getDataSet();
							if (dataset != null) {
								if (dataset.getCode() == 10000) {
									Handler handler = new Handler();
									handler.post(new Runnable() {
										@Override
										public void run() {
											boolean isNone = false;
											ArrayList<UBMsMovieListShootDateInfoSet> tempAllFileList = dataset.getFileList();

											ArrayList<UBMsMovieListFileInfoSet> tempAllListData = new ArrayList<>();
											// Shoot-date entries are converted to file info sets
											// so both listings fill the same list with the same
											// gbn filter.
											for (UBMsMovieListShootDateInfoSet fileInfoSet : tempAllFileList) {
													tempAllListData.add(new UBMsMovieListFileInfoSet(fileInfoSet));
											}

											mCurTotalCount += tempAllListData.size();
											if (currentFolderListItems.size() <= 0) {
												isNone = true;
											}

											for (UBMsMovieListFileInfoSet fileSet : tempAllListData) {
												int gbn = fileSet.getGbn(); //폴더, 이미지, 영상 구분
												if (gbn == 2) {
													currentFolderListItems.add(fileSet);
													fileSet.addFileData(fileSet);
												}
											}

											if (currentFolderListItems.size() < 1) {
												finish();
											} else {
												setAdapter(currentFolderListItems, isNone);
											}

											// Same paging rule as the folder listing, using
											// message 6. Here an empty result finishes without a
											// toast, and codes other than 10000 or request errors
											// only hide the progress.
											if(tempAllListData.size() > 0 && tempAllListData.size() == 120 && !isFinishing()){
												mHandler.removeMessages(6);
												mHandler.sendEmptyMessageDelayed(6, 300);
											}
										}
									});
								}
							}
						}
						break;
					}

					case setFileMngFavoriteSet: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							UBMNetworkDataSet dataSet = resp.getDataSet();
							if (dataSet != null) {
								if (dataSet.getCode() == 10000) {
									// mRefreshType records which action caused the refresh: 0
									// favorite, 1 delete, 2 rename, 4 encoding-quality delete, 5
									// encoding start.
									mRefreshType = 0;
									// For content types 1 and 11 the list is reloaded; otherwise
									// only the bookmark mark is set from mFavoriteBtnClicked.
									if (mContentType == 1 || mContentType == 11) {
										refreshList(mCurrentData.getFolderId());
									} else {
										mPlayerAreaView.setMyMediaBookmarkCheck(mFavoriteBtnClicked);
									}

								} else if (dataSet.getCode() == 10001) {
									mPlayerLoadingP.setVisibility(View.GONE);
									showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
								} else {
									mPlayerLoadingP.setVisibility(View.GONE);
									Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							mPlayerLoadingP.setVisibility(View.GONE);
							String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
							Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
						}
						break;
					}

					case getFileMngMetainfo: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							UBMsInfoDataSet dataSet = (UBMsInfoDataSet) resp.getDataSet();
							if (dataSet != null) {
								if (dataSet.getCode() == 10000) {
									switch (resp.getUiType()) {
										case 0://InfoPop Display
											onDisplayInfo(mClickItemDataSet.getGbn(), ((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()));
											break;
										case 1://folder title
											if (dataSet.getInfo() != null) {
												mCurrentFolderName = ((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getFullPath();
												mFolderName.setText(mCurrentFolderName);
											}
											break;
										case 2://MyMedia Streaming
											if (dataSet.getInfo() != null) {
												UBLog.d("", "getFileMngMetainfo : " + ((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).toString() );
												// The caption path is stored in both branches.
												// Content types 3 and 10 first query encoding state
												// (reply handled as uiType 0); other types continue
												// via message 1 after 500 ms.
												if (mContentType != 3 && mContentType != 10) {
													mCurrentData.setCaptionUrl(((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getSmipath());
													mHandler.sendEmptyMessageDelayed(1, 500);
												} else {
													mCurrentData.setCaptionUrl(((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getSmipath());

													addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener, mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, 0));
												}
											}
											break;
										case 3://save file
											downLoadItemPop(((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()), mDownloadType);
											break;
									}
								} else if (dataSet.getCode() == 10001) {
									showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
									mPlayerLoadingP.setVisibility(View.GONE);
								} else {
									Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
									mPlayerLoadingP.setVisibility(View.GONE);
								}
							}
						} else {
							mPlayerLoadingP.setVisibility(View.GONE);
							String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
							if (!isNetworkDisconnectOnce) {
								Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
							}
							if (resp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED) {
								isNetworkDisconnectOnce = true;
							}
						}
						break;
					}
				}
			} else {
				UBLog.e("", "expired network id : " + resp.getNetworkId() + ", api is : " + resp.getHostApi());
			}
		}

		// Unlike the other callback, these responses are not matched against registered network
		// ids, and the progress is hidden before any check.
		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			hideLoadingProgress();

			// Notice popups here use code 9998, while the other callback uses 10001.
			switch (resp.getHostApi()) {
				case setFilesControlDelete: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMNetworkDataSet dataSet = resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								if (DelType) {
									UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
								} else {
									UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
								}
								mRefreshType = 1;
								refreshList(mCurrentData.getFolderId());
							} else if (dataSet.getCode() == 9998) {
								mPlayerLoadingP.setVisibility(View.GONE);
								showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
							} else {
								mPlayerLoadingP.setVisibility(View.GONE);
								Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						mPlayerLoadingP.setVisibility(View.GONE);
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}

				case getFilesInfosEncoding: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						int uiType = resp.getUiType();
						UBMiFilesInfosEncodingDataSet dataSet = (UBMiFilesInfosEncodingDataSet) resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								ArrayList<UBMiFilesInfosEncodingInfoSet> encodingInfoList = dataSet.getList();
								switch (uiType) {
									// Both cases read encodingInfoList.get(0), so a 10000 reply
									// must carry at least one entry, or IndexOutOfBoundsException
									// is thrown.
									case 0: {
										// needNotify is computed before setEncInfo overwrites slot
										// 1, so it compares the server status with the previous
										// stored one. It is true only after encoding was started
										// (mRefreshType 5) and the status has just changed to "2"
										// or "5".
										boolean needNotify = mRefreshType == 5
												&& !encodingInfoList.get(0).getEncStatus().equals(
														String.valueOf(mCurrentData.getEncStateDataSet(1)))
												&& (encodingInfoList.get(0).getEncStatus().equals("2") ||
														encodingInfoList.get(0).getEncStatus().equals("5"));

										UBMiFilesInfosEncodingInfoSet encState = new UBMiFilesInfosEncodingInfoSet();
										encState.setEncType(String.valueOf(encodingInfoList.get(0).getEncType()));
										encState.setEncPercent(encodingInfoList.get(0).getEncPercent());
										encState.setEncStatus(encodingInfoList.get(0).getEncStatus());
										encState.setSize(encodingInfoList.get(0).getSize());
										mCurrentData.setEncInfo(1, encState);

										if (mEncodingPopup != null) mEncodingPopup.setServerData(mCurrentData);
										if (needNotify) {
											Toast.makeText(mContext, "스마트인코딩이 완료되었습니다.", Toast.LENGTH_SHORT).show();
										}
										int networkType = UBUtils.getActiveNetworkStatus(mContext);

										// mRefreshType 3, 4 and 5 mean this query only updates
										// encoding state. The display is left alone and the type
										// is reset to -1. Otherwise the display type becomes 1
										// when setNetworkDisplay(1) returns true and 0 otherwise,
										// in either network branch.
										if(mRefreshType != 3 && mRefreshType != 4 && mRefreshType != 5){
											if(networkType == 1){
												if (mCurrentData.setNetworkDisplay(1)) {
													mCurrentData.setCurDisplayType(1);
												} else {
													mCurrentData.setCurDisplayType(0);
												}
											} else{
												if(mCurrentData.setNetworkDisplay(1)){
													mCurrentData.setCurDisplayType(1);
												} else{
													mCurrentData.setCurDisplayType(0);
												}
											}

											mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
											mPlayerAreaView.initMovieStart();
											// While a list item click is pending, the loading
											// indicator stays up; the failure paths clear
											// mIsListFileClick so a later success can hide it.
											if (!mIsListFileClick) hideLoadingProgress();
										} else {
											mRefreshType = -1;
										}

										// Slots 0 and 1 are pushed to the player area; a null
										// status shows as 0, and a non-numeric one would throw
										// NumberFormatException.
										for (int i = 0; i <= 1; i++) {
											String status = mCurrentData.getEncStateDataSet(i);
											mPlayerAreaView.setEncState(i, ((status == null) ? 0 : Integer.valueOf(status)), false);
										}
										return;
									}
									case 1: {
										boolean needRefresh = false;
										boolean needNotify = false;
										// Case 1 also compares against slot 1 before it is
										// overwritten. A change to "2" or "5" refreshes and
										// notifies, a change to "0" refreshes silently, and an
										// unchanged status does neither.
										if (!encodingInfoList.get(0).getEncStatus().equals(
												String.valueOf(mCurrentData.getEncStateDataSet(1)))) {
											if (encodingInfoList.get(0).getEncStatus().equals("2") ||
													encodingInfoList.get(0).getEncStatus().equals("5")) {
												needNotify = true;
												needRefresh = true;
											} else if (encodingInfoList.get(0).getEncStatus().equals("0")) {
												needRefresh = true;
											}
										}

										UBMiFilesInfosEncodingInfoSet encState = new UBMiFilesInfosEncodingInfoSet();
										encState.setEncType(String.valueOf(encodingInfoList.get(0).getEncType()));
										encState.setEncPercent(encodingInfoList.get(0).getEncPercent());
										encState.setEncStatus(encodingInfoList.get(0).getEncStatus());
										encState.setSize(encodingInfoList.get(0).getSize());
										mCurrentData.setEncInfo(1, encState);

										if (mEncodingPopup != null) mEncodingPopup.setServerData(mCurrentData);
										if (needRefresh) {
											refreshList(mCurrentData.getFolderId());
											// After an encoding quality is deleted (mRefreshType
											// 4) while display type 1 is active, playback stops
											// and the display is rebuilt from the new slot 1
											// status: "2" or "5" gives 1, anything else 0. No
											// completion toast is shown on this path.
											if (mRefreshType == 4) {
												if (UBVideoPlayerData.getCurDisplayType() == 1) {
													if (mPlayer != null) {
														mPlayer.onStop();
													}
													// getEncStatus(1) is read after setEncInfo, so it
													// holds the fresh status; a null here would throw on
													// equalsIgnoreCase.
													String encStatus = mCurrentData.getEncStatus(1);
													int displayType = (encStatus.equalsIgnoreCase("2") || encStatus.equalsIgnoreCase("5")) ? 1 : 0;
													mPlayerAreaView.setInitPlayLayout(0, true);
													mCurrentData.setCurDisplayType(displayType);
													mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
												}
											} else if (needNotify) {
												Toast.makeText(mContext, "스마트인코딩이 완료되었습니다.", Toast.LENGTH_SHORT).show();
											}
										}

										for (int i = 0; i <= 1; i++) {
											String status = mCurrentData.getEncStateDataSet(i);
											mPlayerAreaView.setEncState(i, ((status == null) ? 0 : Integer.valueOf(status)), false);
										}
										return;
									}
									default:
										return;
								}
							} else if (dataSet.getCode() == 9998) {
								showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
								mPlayerLoadingP.setVisibility(View.GONE);
								mIsListFileClick = false;
							} else {
								Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
								mPlayerLoadingP.setVisibility(View.GONE);
								mIsListFileClick = false;
							}
						}
					} else {
						mIsListFileClick = false;
						mPlayerLoadingP.setVisibility(View.GONE);
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						if (!isNetworkDisconnectOnce) {
							Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
						}
						if (resp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED) {
							isNetworkDisconnectOnce = true;
						}
					}
					break;
				}

				case setFilesControlsEncodingDelete: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMiFilesControlsEncodingDeleteDataSet dataSet = (UBMiFilesControlsEncodingDeleteDataSet) resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> encodingDeleteList = dataSet.getList();
								if (encodingDeleteList != null) {
									for (UBMiFilesControlsEncodingDeleteInfoSet encodingDeleteInfo : encodingDeleteList) {
										// Each returned item is reported separately. Status 1 sets
										// mRefreshType 4, locks touch and re-reads encoding state.
										switch (encodingDeleteInfo.getStatus()) {
											case 0:
												Toast.makeText(mContext, "서버에서 오류가 발생 하였습니다.", Toast.LENGTH_SHORT).show();
												break;
											case 1:
												Toast.makeText(mContext, "인코딩 화질을 삭제 하였습니다.", Toast.LENGTH_SHORT).show();

												mRefreshType = 4;
												showLoadingProgressWithTouchLock();


												getEcodingRefreshInfo();

												break;
											case 2:
												Toast.makeText(mContext, "인코딩 상태값 오류가 발생 하였습니다.", Toast.LENGTH_SHORT).show();

												break;
											case 7:
												Toast.makeText(mContext, "삭제 가능한 상태가 아닙니다.", Toast.LENGTH_SHORT).show();

												break;
											default:
												break;
										}
									}
								}
							} else if (dataSet.getCode() == 9998) {
								mPlayerLoadingP.setVisibility(View.GONE);
								showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
							} else {
								mPlayerLoadingP.setVisibility(View.GONE);
								Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						mPlayerLoadingP.setVisibility(View.GONE);
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}

				case setFilesControlsEncoding: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMNetworkDataSet dataSet = resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_ENCORDING_HD);
								Toast.makeText(mContext, "스마트인코딩을 시작합니다.", Toast.LENGTH_SHORT).show();
								// After encoding starts, the state query is made as uiType 1 with
								// mRefreshType 5, so a completed status is announced once.
								mRefreshType = 5;
								showLoadingProgressWithTouchLock();
								addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener, mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, 0));
							} else if (dataSet.getCode() == 9998) {
								showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
								mPlayerLoadingP.setVisibility(View.GONE);
							} else if (dataSet.getCode() == 5024) {//storage check.. popup..
								Intent mIntent = new Intent(UBVideoPlayerActivity.this, GlobalDialogActivity.class);
								PendingIntent mPIntent = null;
								mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mIntent.putExtra("dialog_type", 6);
								if (UBPrefPhoneShared.getVTIDYN(mContext)) {
									mIntent.putExtra("broadcast_action", "storage_popup_ctn_user");

									mIntent.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));

									String strbody[] = {
											getResources().getString(R.string.ub_storage_usage_check_popup_text_ctn)
									};
									mIntent.putExtra("ok_text", R.string.ok);
									mIntent.putExtra("dialog_body_string", strbody);

									mIntent.putExtra("dialog_result", "DIALOG_RESULT_STORAGE");
								} else {
									mIntent.putExtra("broadcast_action", "BROADCAST_ACTION_STORAGE");
									mIntent.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));

									String strbody[] = {
											getResources().getString(R.string.ub_storage_usage_check_popup_text)
									};
									mIntent.putExtra("ok_text", R.string.ub_storage_usage_check_popup_ok);
									mIntent.putExtra("dialog_body_string", strbody);

									mIntent.putExtra("dialog_result", "DIALOG_RESULT_STORAGE");
								}
								mPIntent = PendingIntent.getActivity(UBVideoPlayerActivity.this, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);

								// A cancelled PendingIntent is only logged; the progress is hidden
								// either way.
								try {
									mPIntent.send();
								} catch (PendingIntent.CanceledException e) {
									e.printStackTrace();
								}
								mPlayerLoadingP.setVisibility(View.GONE);
							} else {
								Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
								mPlayerLoadingP.setVisibility(View.GONE);
							}
						}
					} else {
						mPlayerLoadingP.setVisibility(View.GONE);
						String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}

			case setFilesEdit: {
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMNetworkDataSet dataSet = resp.getDataSet();
					if (dataSet != null) {
						if (dataSet.getCode() == 10000) {
							Toast.makeText(mContext, "파일 이름이 변경되었습니다.", Toast.LENGTH_SHORT).show();
							mRefreshType = 2;
							refreshList(mCurrentData.getFolderId());
						} else if (dataSet.getCode() == 9998) {
							showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
						} else if (dataSet.getCode() == 3000) {
							// Code 3000 means the new name is already taken.
							ShowDuplicatePopup();

						} else {
							Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					mPlayerLoadingP.setVisibility(View.GONE);
					String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
				default:
					break;
			}
		}
	};
}
