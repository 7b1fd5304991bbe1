package lg.uplusbox.controller.cloud.video.ViewModeRecent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfosEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMoviePlayInfoLastPosDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent {

	// Looks up the last play position, the caption and the stream URL, then asks to continue or starts playback.
	public class mediaPlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
		public String mDownloadServerUrl = null;
		public String mFileId = null;
		public boolean isStop = false;
		public final static int RESULT_CONTINUE_POPUP = 0;
		public final static int RESULT_PLAY = 1;
		public boolean mLastPosCheck = true;
		public boolean mIsConPopup = true;
		public boolean mIsSmart = false;
        public int mLastPosition = 0;
		
		/**
		 * The task makes itself the current mMediaPlayerInitAsyncTask only after playerInitStop()
		 * has run.
		 */
		public mediaPlayerInitAsyncTask(String filId, boolean lastPosCheck, boolean isConPopup, boolean smart){
			playerInitStop();
			mMediaPlayerInitAsyncTask = this;
			mFileId = filId;
			mLastPosCheck = lastPosCheck;
			mIsConPopup = isConPopup;
			mIsSmart = smart;
		}
		
		protected void onPreExecute() {
			mLoadingProgress.showLoadingProgressWithTouchLock();
			mSelectedPlayItem.setFileId(mFileId);
		}
		
		@Override
		protected Integer doInBackground(Object... parameter) {

			// isStop is read only here, so setting it after the first request has started does not
			// cut the later requests short.
			if (isStop) {
				return -1;
			}
			
			// Long.valueOf throws NumberFormatException on a null or non-numeric mFileId. The
			// catch below turns that into -1.
			try{
				UBMNetworkResp resp = null;

				// With mLastPosCheck false, mLastPosition stays 0 and the player data keeps its
				// earlier last position.
				if(mLastPosCheck) {
				    resp = UBMsContents.getInstance(mUBCloudActivity).getMoviePlayInfoLastposGet(2,
						                                                          null,
						                                                          Long.valueOf(mFileId),
						                                                          "O", "",
						                                                          "PASS");
				
                    if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMsMoviePlayInfoLastPosDataSet dataset = (UBMsMoviePlayInfoLastPosDataSet) resp.getDataSet();
                        if (dataset != null) {
                            UBLog.d("getScnFilesInfoDownload", "code: " + dataset.getCode() + " message: "
                                        + dataset.getMsg());
                            UBLog.d("getScnFilesInfoDownload", "getLastPos: " + dataset.getLastPos());
                            mLastPosition = dataset.getLastPos();
                        }
                    }
                    // This runs even when the lookup fails. The player data then gets 0 and
                    // playback starts from the beginning.
                    mCurUBVideoPlayerData.setLastPosition(mLastPosition);
                }
                // The popup is offered only past 1000 (the value is later formatted with
                // getMillToHMS) and only when mIsConPopup is set. Otherwise playback starts at the
                // stored position.
                if(mLastPosition > 1000 && mIsConPopup ){
                    return RESULT_CONTINUE_POPUP;
                }else {
                    resp = UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(2,
                                                                              null,
                                                                              Long.valueOf(mFileId),
                                                                              3,
                                                                              "C",
                                                                              -1);
                    // The caption id changes only on code 10000. Otherwise mSelectedPlayItem keeps
                    // whatever smi id it already had.
                    if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
                                    UBMsInfoDataSet metaInfoSet = (UBMsInfoDataSet) (resp.getDataSet());
                                    if (metaInfoSet != null && metaInfoSet.getCode() == 10000) {
                                        mSelectedPlayItem.setSmiId(((UBMsFileMngFileMetaInfoSet) metaInfoSet
                                                                                .getInfo()).getSmiId());
                                    }
                                }

					resp = UBMiContents.getInstance(mUBCloudActivity).getV2FilesInfoDownload(2,
							                                                      null,
							                                                      Long.valueOf(mSelectedPlayItem.getSmiId()), 
							                                                      "U",
							                                                      "O",
							                                                      "PASS",
							                                                      UBMiHost.API_AUTH_ID);
                    // A failed caption lookup leaves the caption URL unchanged and does not stop
                    // playback; the stream lookup still runs.
                    if (resp != null) {
                        if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                            UBMiScnFilesInfosDownloadDataSet dataset = (UBMiScnFilesInfosDownloadDataSet) resp
                                    .getDataSet();
                            // Unlike the stream lookup below, there is no code 10000 check here.
                            // Any non-null dataset sets the caption URL.
                            if (dataset != null) {
                                UBLog.d("getV2FilesInfoDownload", "code: " + dataset.getCode() + " message: "
                                        + dataset.getMsg());
                                UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: " + dataset.getDownloadServerUrl());
                                UBLog.d("getV2FilesInfoDownload", "getNonce: " + dataset.getNonce());
                                UBLog.d("getV2FilesInfoDownload", "getTraceId: " + dataset.getTraceId());

                                UBInfraSecurityDownloadDataSet downSet = new UBInfraSecurityDownloadDataSet(
                                                                            dataset.getDownloadServerUrl(), "", "",
                                                                            dataset.getNonce(),
                                                                            String.valueOf(mSelectedPlayItem.getSmiId()),
                                                                            dataset.getTraceId(), "DL", "",
                                                                            "O", "", "", "");

                            String smiPath = UBUtils.getDownloadParam(mUBCloudActivity, downSet);
                            UBLog.d(null,"smi path: "+smiPath);
                            mCurUBVideoPlayerData.setCaptionUrl(smiPath);
                            } else {
                                UBLog.d(null,"dataset is null");
                            }
                        } else {
                            UBLog.d(null,"getError fail..");
                        }
                    }
                    
                    // "O" asks for the original file and "S" for the smart version. The same flag
                    // picks caption size 16 or 18 and the log command below.
                    resp = UBMiContents.getInstance(mUBCloudActivity).getV2FilesInfoDownload(2,
							                                                      null,
							                                                      Long.valueOf(mFileId),
							                                                      "U",
							                                                      !mIsSmart?"O":"S",
							                                                      "PASS",
							                                                      UBMiHost.API_AUTH_ID);
				
                    if (resp != null) {
                        if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
                            UBMiScnFilesInfosDownloadDataSet dataset = (UBMiScnFilesInfosDownloadDataSet) resp
                                    .getDataSet();
                            if (dataset != null) {
                                UBLog.d("getV2FilesInfoDownload", "code: " + dataset.getCode() + " message: "
                                        + dataset.getMsg());
                                UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: " + dataset.getDownloadServerUrl());
                                UBLog.d("getV2FilesInfoDownload", "getNonce: " + dataset.getNonce());
                                UBLog.d("getV2FilesInfoDownload", "getTraceId: " + dataset.getTraceId());
                                // Only code 10000 reaches RESULT_PLAY. Any other code, a null
                                // dataset or a null response falls through to -1.
                                if (dataset.getCode() == 10000) {
                                    UBInfraSecurityDownloadDataSet downSet = new UBInfraSecurityDownloadDataSet(
                                                                                dataset.getDownloadServerUrl(), "", "",
                                                                                dataset.getNonce(), mFileId,
                                                                                dataset.getTraceId(), "DL", "", "", "",
                                                                                "", "Y");
                                    mDownloadServerUrl = UBUtils.getDownloadParam(mUBCloudActivity, downSet);
                                    UBLog.d(null, "mDownloadServerUrl: " + mDownloadServerUrl);

                                    // Query order is sessionid, sessionIdB, userIdB (OneId users
                                    // only), then versionB last. For example:
                                    // "...&sessionid=S&sessionIdB=S&userIdB=U&versionB=v20p".
                                    mDownloadServerUrl += "&sessionid=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, 21);
                                    
                                    if (OneIdMgr.isOneIdUser(mUBCloudActivity)) {
                                    	mDownloadServerUrl += "&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, 21);
                                    	mDownloadServerUrl += "&userIdB=" + UBPrefPhoneShared.getUserID(mUBCloudActivity);
									}else {
										mDownloadServerUrl += "&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, 21);
									}
								
                                    mDownloadServerUrl += "&versionB=v20p";
				    
                                    mCurUBVideoPlayerData.setPlayUrl(mDownloadServerUrl);
                                    return RESULT_PLAY;
                                }
                            } else {
                                UBLog.d(null, "dataset is null");
                            }
                        } else {
                            UBLog.d(null, "getError() fail...");
                        }
                    } else {
                        UBLog.d(null, "resp is null");
                    }
                }
			}catch (Exception e){
				e.printStackTrace();
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch(result){
			// On failure the player is stopped and the area goes back to its initial layout, with
			// the thumbnail showing and the seek bar reset.
			case -1:
				mPlayerLoadingP.setVisibility(View.GONE);
				mLoadingProgress.hideLoadingProgress();
				mPlayer.onStop();
				mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
				mPlayerAreaView.setPlayPauseBtn(true);
				mPlayerAreaView.setSeekBarTime(-1, 0, -1);
				mThumbnail.setVisibility(View.VISIBLE);
				break;
			case RESULT_PLAY:
				// Plays from getLastposition(), which is the value stored earlier in
				// doInBackground, or the older one when mLastPosCheck was false.
				mPlayer.initialize(Uri.parse(mCurUBVideoPlayerData.getPlayUrl()), mCurUBVideoPlayerData.getLastposition() , 0, mCurUBVideoPlayerData.getCaptionUrl(),
						mCaptionTv,!mIsSmart?16:18, mPlayerLoadingP, mUBCloudActivity);
				setRecentVod();
				if(!mIsSmart) UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
				else  UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
				break;
			case RESULT_CONTINUE_POPUP: 
				// The position is wrapped in parentheses before it goes to the continue popup.
				String lastPos = "("+UBUtils.getMillToHMS(String.valueOf(mCurUBVideoPlayerData.getLastposition()))+")";
				continupopup(lastPos);
				break;
			}
		}
	}


	public class VideoListRecent {
		int type;
		UBMsMovieListFileInfoSet infolist = new UBMsMovieListFileInfoSet();
	}

	// Shows the selected file in the player area and loads its encoding state before playback.
	public class setCurVideoPlayerDataAsyncTask extends AsyncTask<Object, Object, Integer> {
		UBMsMovieListFileInfoSet mObj;
		
		public setCurVideoPlayerDataAsyncTask(UBMsMovieListFileInfoSet obj){
			mObj = obj;
		}
		
		@Override
		protected void onPreExecute() {
			// Tab switching, paging and the date/folder buttons are switched off before the
			// lookup; nothing in this task turns them back on.
			mPlayerLoadingP.setVisibility(View.VISIBLE);
			mLoadingProgress.showLoadingProgressWithTouchLock();
			mUBCloudActivity.cloudTabEnable = false;
			mUBCloudActivity.setPagingEnable(false);
			mbDate.setOnClickListener(null);
			mbFolder.setOnClickListener(null);
			// getFavoriteYn() must not be null here. "Y" in any case counts as favourite.
			mPlayerAreaView.setMyMediaBookmarkCheck(mObj.getFavoriteYn().equalsIgnoreCase("Y"));
			mPlayerAreaView.setTitle(mObj.getFileName(), null);
			mPlayerAreaView.setInitPlayLayout(View.GONE, false);
			mCurFileName.setText(mObj.getFileName());
			mCurFavorite.setSelected(mObj.getFavoriteYn().equalsIgnoreCase("Y"));
			// Player data and mSelectedPlayItem are filled on the UI thread before the request, so
			// they already describe the new file when doInBackground runs.
			mCurUBVideoPlayerData.setFolderId(mObj.getParentId());
			mCurUBVideoPlayerData.setFileId(String.valueOf(mObj.getFileId()));
			mCurUBVideoPlayerData.setTitle(mObj.getFileName());
			mCurUBVideoPlayerData.setThumbPath(mObj.getThumbPath());
			mCurUBVideoPlayerData.setFileSize(String.valueOf(mObj.getSize()));
			mCurUBVideoPlayerData.setTotalPlayTime(mObj.getPlaytime());
			
			mSelectedPlayItem.setFileId(mObj.getFileId());
			mSelectedPlayItem.setSize(mObj.getSize());
			mSelectedPlayItem.setFileName(mObj.getFileName());
			mSelectedPlayItem.setThumbPath(mObj.getThumbPath());
		}

		@Override
		protected Integer doInBackground(Object... params) {
			UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).getFilesInfosEncoding(2, null, String.valueOf(mObj.getFileId()), "C", UBMiHost.API_AUTH_ID, 0);
			if( resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS ){
				UBMiFilesInfosEncodingDataSet dataset = (UBMiFilesInfosEncodingDataSet)resp.getDataSet();
				if(dataset != null){
					ArrayList<UBMiFilesInfosEncodingInfoSet> encodingList = dataset.getList();
					UBLog.d("getScnFilesInfoDownload", "code: " + dataset.getCode() + " message: " + dataset.getMsg());
					try {
						// Only the first encoding entry is used, stored in slot 1. An empty list
						// throws in get(0), the catch swallows it, and slot 1 keeps its old data.
						if (dataset.getCode() == 10000) {
							// The four fields are copied into a new info set rather than passing
							// the list entry itself.
							UBMiFilesInfosEncodingInfoSet dataSet = new UBMiFilesInfosEncodingInfoSet();
							dataSet.setEncType(String.valueOf(encodingList.get(0).getEncType()));
							dataSet.setEncPercent(encodingList.get(0).getEncPercent());
							dataSet.setEncStatus(encodingList.get(0).getEncStatus());
							dataSet.setSize(encodingList.get(0).getSize());
							mCurUBVideoPlayerData.setEncInfo(1, dataSet);
							String nullstr = mCurUBVideoPlayerData.getEncStatus(1);
							if (nullstr.equalsIgnoreCase("2")){
							} else if (nullstr.equalsIgnoreCase("5")){
							}
							// Display type becomes 1 when setNetworkDisplay(1) returns true, and 0
							// otherwise.
							if (mCurUBVideoPlayerData.setNetworkDisplay(1)) {
								mCurUBVideoPlayerData.setCurDisplayType(1);
							} else {
								mCurUBVideoPlayerData.setCurDisplayType(0);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				// Slots 0 and 1 are both pushed to the player area. A null status counts as 0. A
				// non-numeric status throws, which skips the display type, play/pause and popup
				// steps below.
				for(int i=0; i<=1; i++){
					String encStatus = mCurUBVideoPlayerData.getEncStateDataSet(i);
					mPlayerAreaView.setEncState(i, encStatus == null? 0:Integer.valueOf(encStatus),false);
				}	

				mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
				mPlayerAreaView.onPlayPauseClicked(true);
				if(mEncodingPopup != null) mEncodingPopup.setServerData(mCurUBVideoPlayerData);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private StrokeTextView mCaptionTv;
    private LinearLayout mPlayerLoadingP;
    private  UBVideoPlayerArea mPlayerAreaView;
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask;
    private  TextView mCurFileName;
    private  ImageButton mCurFavorite;
    private ImageView mThumbnail;

    private UBVideoPlayerData mCurUBVideoPlayerData;
    private UBVideoPlayer mPlayer;
    
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    
	public UBMsMovieListFileInfoSet mSelectedPlayItem;
}
