package lg.uplusbox.controller.cloud.video.player;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfoStreamDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMoviePlayInfoLastPosDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Plays a cloud video in the built-in player or hands it to another app. Messages to mHandler come
 * back to handleMessage on this activity's thread. Only one mediaPlayerInitAsyncTask is live at a
 * time, tracked in mMediaPlayerInitAsyncTask.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements
                UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener,
                UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {

    private UBVideoPlayerArea mPlayerAreaView = null;
    private UBVideoPlayerData mCurrentData;
    private ListView mListView;
    private StrokeTextView mCaptionTv;
    private long mCurrentFolderId = -1;
    private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();
    private int mCurrentPosition = 0;
    private int mContentType = -1;
    private UBVideoPlayer mPlayer = null;
    private LinearLayout mPlayerLoadingP = null;
    ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<UBMsMovieListFileInfoSet>();
    protected android.os.Handler mHandler = new android.os.Handler(this);
    private String mOrderKind;
    private int mCurTotalCount = 0;
    /**
     * Set by the mediaPlayerInitAsyncTask constructor and cleared by playerInitStop, so it always
     * points at the newest task or is null.
     */
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask = null;
    public int mCurrentState = 0;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the next-video prompt only when an item exists at mCurrentPosition + 1 in
            // currentFolderListItems. On the last item, or when that slot is null, nothing is
            // shown.
            case 0: {
                // 현재위치 + 1 에 해당하는 영상이 있으면  다음 영상 재생 여부 팝업창 보여준다
                if (currentFolderListItems.size() > mCurrentPosition+1) {
                    if (currentFolderListItems.get(mCurrentPosition+1) != null) {
                        showMoveNextMoivePop(currentFolderListItems.get(mCurrentPosition+1).getName());
                    }
                }
                break;
            }
            case 1: {
                mPlayerAreaView.initMovieStart();
                break;
            }
            case 2: {
                hideLoadingProgress();
                // Skips the popup while the activity is finishing, because a dialog on a closing
                // window would leak it.
                if(!isFinishing()) {
                    showDevicePopup();
                }
                break;
            }
            case 4: {
                if(mCurrentState == 0){
                    mListView.setFastScrollEnabled(false);
                }
                break;
            }
            case 5:
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                onPlayPauseClicked(true);
                break;
            case 6: {
                UBMsContents cc = UBMsContents.getInstance(mContext);
                // Asks for the next page of 120 items after those already held. With
                // mCurTotalCount at 120 this requests items 121 to 240.
                addUBMNetwork(cc.getMovieListShootDate(1, mUBNetworkContentsListener, mCurTotalCount+1, mCurTotalCount+120, mOrderKind,"C"));
                break;
            }
            case 7: {
                UBMsContents cc = UBMsContents.getInstance(mContext);
                // Same paging as message 6, but limited to the folder mCurrentFolderId and sorted
                // by the saved sorting value.
                addUBMNetwork(cc.getMovieListFolderFile(1, mUBNetworkContentsListener, mCurrentFolderId, mCurTotalCount+1, mCurTotalCount+120, UBSortingValueMgr.getSortingValue(mContext, 1),"C"));
                break;
            }
        }
        return true;
    }

    @Override
    public void onLogin() {
    }

    /**
     * Builds a play URL and opens it in the external app mPackageName. Play type 0 asks for the
     * original file and any other type asks for a stream. playerInitStop does not stop this task.
     */
    public class othrePlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
        public String mUrl = null;
        public boolean isStop = false;
        public String mFileId;
        public String mPackageName;
        public int mPlayType;

        public othrePlayerInitAsyncTask(String fileId, String packageName, int playType) {
            mFileId = fileId;
            mPackageName =  packageName;
            mPlayType = playType;
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // isStop is checked after each blocking request, so a stopped task never writes mUrl
            // or the play URL.
            if (isStop) return -1;

            if (mPlayType == 0) {/* ########## ORIGIN ########## */
                UBMNetworkResp response =
                        UBMiContents.getInstance(mContext).getV2FilesInfoDownload(2, null, Long.valueOf(mFileId), "U", "O", "PASS", UBMiHost.API_AUTH_ID);
                if (isStop) return -1;

                if (response != null) {
                    if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet) response.getDataSet();
                        if (dataSet != null) {
                            UBLog.d("getV2FilesInfoDownload", "code: "+dataSet.getCode() + " message: "+dataSet.getMsg());
                            UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: "+dataSet.getDownloadServerUrl());
                            UBLog.d("getV2FilesInfoDownload", "getNonce: "+dataSet.getNonce());
                            UBLog.d("getV2FilesInfoDownload", "getTraceId: "+dataSet.getTraceId());

                            UBInfraSecurityDownloadDataSet data =
                                    new UBInfraSecurityDownloadDataSet(
                                            dataSet.getDownloadServerUrl(),"","", dataSet.getNonce(),mFileId,
                                            dataSet.getTraceId(), "DL",
                                            "","","","","Y");

                            mUrl = UBUtils.getDownloadParam(mContext, data);
                            UBLog.d(null, "mUrl: "+mUrl);

                            // The URL ends up as "...&sessionid=S&sessionIdB=S&versionB=v20p". For
                            // a OneId user it is
                            // "...&sessionid=S&sessionIdB=S&userIdB=U&versionB=v20p".
                            mUrl += "&sessionid="+UBPrefPhoneShared.getSessionId(mContext,21);

                            if(OneIdMgr.isOneIdUser(mContext)){
                                mUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,21);
                                mUrl += "&userIdB="+UBPrefPhoneShared.getUserID(mContext);
                            }else{
                                mUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,21);
                            }
                            mUrl += "&versionB=v20p";
                            mCurrentData.setPlayUrl(mUrl);
                        } else {
                            UBLog.d(null, "dataset null");
                        }
                    } else {
                        UBLog.d(null, "getError() fail...");
                    }
                } else {
                    UBLog.d(null, "resp null");
                }
            } else {/* streaming */
                String streamtype = null;

                // Play type 1 sends stream type "S". Any other streaming type sends null.
                if (mPlayType == 1) {// HD
                    streamtype = "S";
                }

                UBMNetworkResp response =
                        UBMiContents.getInstance(mContext).getScnFilesInfoStream(2, mUBNetworkContentsListener, Long.valueOf(mCurrentData.getFileId()),
                                "3", streamtype, "C", UBMiHost.API_AUTH_ID);
                if (isStop) return -1;

                if (response != null) {
                    if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiScnFilesInfoStreamDataSet dataSet = (UBMiScnFilesInfoStreamDataSet) response.getDataSet();
                        if (dataSet != null) {
                            UBLog.d("getScnFilesInfoStream", "code: "+dataSet.getCode() + " message: "+dataSet.getMsg());
                            UBLog.d("getScnFilesInfoStream", "getStreamingServerUrl: "+dataSet.getStreamingServerUrl());
                            mCurrentData.setPlayUrl(dataSet.getStreamingServerUrl() + "&nonce=" + dataSet.getNonce() + "&key1="+UBPrefPhoneShared.getSessionId(mContext,21));
                        }
                    }
                }
            }

            // The result is not read. onPostExecute opens whatever play URL mCurrentData holds,
            // and no branch above changes it when a request fails.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isStop) return;

            hideLoadingProgress();
            UBUtils.ConnectAppExecute(mContext, mPackageName, Uri.parse(mCurrentData.getPlayUrl()), "video/*");
        }
    }

    /**
     * Fetches the resume position, the subtitle location and the video URL, in that order. It then
     * either asks whether to resume or starts mPlayer.
     */
    public class mediaPlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
        public final static int RESULT_CONTINUE_POPUP = 0;
        public final static int RESULT_PLAY = 1;

        public String mDownloadServerUrl = null;
        public String mFileId;
        public boolean isStop = false;
        public boolean mLastPosCheck = true;
        public boolean mIsConPopup = true;
        public boolean mIsSmart = false;
        public int mLastPosition = 0;

        public mediaPlayerInitAsyncTask(String fileId, boolean checking, boolean isConPopup, boolean isSmart) {
            // Stops any task still running before this one registers itself. Otherwise an older
            // task could finish later and overwrite the URLs on mCurrentData.
            playerInitStop();

            mMediaPlayerInitAsyncTask = this;

            mFileId = fileId;
            mLastPosCheck = checking;
            mIsConPopup = isConPopup;
            mIsSmart = isSmart;
        }

        @Override
        protected void onPreExecute() {
            // Drops any queued next-video prompt (message 0) so it cannot appear while this video
            // loads.
            mHandler.removeMessages(0);
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // isStop is set by playerInitStop before cancel(true). The interrupt may not end a
            // blocking request, so the flag is checked again after each one.
            if (isStop) return -1;

            if (mLastPosCheck) {
                UBMNetworkResp response =
                        UBMsContents.getInstance(mContext).getMoviePlayInfoLastposGet(
                                2, null,
                                Long.valueOf(mFileId),"O","","PASS");
                if (isStop) return -1;

                if (response != null) {
                    if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMsMoviePlayInfoLastPosDataSet dataSet = (UBMsMoviePlayInfoLastPosDataSet) response.getDataSet();
                        if (dataSet != null) {
                            UBLog.d("getScnFilesInfoDownload", "code: "+dataSet.getCode() + " message: "+dataSet.getMsg());
                            UBLog.d("getScnFilesInfoDownload", "getLastPos: "+dataSet.getLastPos());
                            mLastPosition = dataSet.getLastPos();
                        }
                    }
                }
                // When the request fails, 0 is stored, which clears any earlier resume position on
                // mCurrentData.
                mCurrentData.setLastPosition(mLastPosition);
            }
            UBLog.d("mediaPlayerInitAsyncTask", "mLastPosition: "+mLastPosition);
            boolean success = false;
            // A saved position above 1000 returns before any URL is fetched, so the play URL is
            // not refreshed on this path. A position of 1000 or less plays from the start, and so
            // does any position when mIsConPopup is false. When mLastPosCheck is false,
            // mLastPosition stays 0 and the prompt never shows.
            if (mLastPosition > 1000 && mIsConPopup) {
                return RESULT_CONTINUE_POPUP;
            } else {/* play */
                // The subtitle id is refreshed only for content type 3. For other types, the next
                // block uses whatever smi id mPlayerDataSet already holds.
                if (mContentType == 3) {/* 클라우드 동영상 재생시에만 필요함. Smi File 경로를 요청한다. */
                    UBMNetworkResp response =
                            UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(2, null, Long.valueOf(mFileId), 3, "C", -1);
                    if (response != null) {
                        if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                            UBMsInfoDataSet dataSet = (UBMsInfoDataSet) response.getDataSet();
                            if (dataSet != null) {
                                if (dataSet.getCode() == 10000) {
                                    mPlayerDataSet.setSmiId(((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getSmiId());
                                }
                            }
                        }
                    }
                }

                {// smi 파일 위치 알아오기
                    // A failed subtitle lookup is only logged and does not change the result. Only
                    // the video URL decides between playing and failing.
                    UBMNetworkResp response =
                            UBMiContents.getInstance(mContext).getV2FilesInfoDownload(2, null, Long.valueOf(mPlayerDataSet.getSmiId()), "U", "O", "PASS", UBMiHost.API_AUTH_ID);
                    if (isStop) return -1;

                    if (response != null) {
                        if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                            UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet) response.getDataSet();
                            if (dataSet != null) {
                                UBLog.d("getV2FilesInfoDownload", "code: "+dataSet.getCode() + " message: "+dataSet.getMsg());
                                UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: "+dataSet.getDownloadServerUrl());
                                UBLog.d("getV2FilesInfoDownload", "getNonce: "+dataSet.getNonce());
                                UBLog.d("getV2FilesInfoDownload", "getTraceId: "+dataSet.getTraceId());

                                UBInfraSecurityDownloadDataSet data =
                                        new UBInfraSecurityDownloadDataSet(
                                                dataSet.getDownloadServerUrl(),"","", dataSet.getNonce(),String.valueOf(mPlayerDataSet.getSmiId()),
                                                dataSet.getTraceId(), "DL",
                                                "","O","","","");

                                String smiPath = UBUtils.getDownloadParam(mContext, data);
                                UBLog.d(null, "smi path: "+smiPath);

                                mCurrentData.setCaptionUrl(smiPath);

                            } else {
                                UBLog.d(null, "dataset null");
                            }
                        } else {
                            UBLog.d(null, "getError() fail...");
                        }
                    } else {
                        UBLog.d(null, "resp null");
                    }
                }

                {// 동영상 파일 위치 알아오기
                    UBMNetworkResp response =
                            UBMiContents.getInstance(mContext).getV2FilesInfoDownload(2, null, Long.valueOf(mFileId), "U", mIsSmart?"S":"O", "PASS", UBMiHost.API_AUTH_ID);
                    if (isStop) return -1;

                    if (response != null) {
                        if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                            UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet) response.getDataSet();
                            if (dataSet != null) {
                                UBLog.d("getV2FilesInfoDownload", "code: "+dataSet.getCode() + " message: "+dataSet.getMsg());
                                UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: "+dataSet.getDownloadServerUrl());
                                UBLog.d("getV2FilesInfoDownload", "getNonce: "+dataSet.getNonce());
                                UBLog.d("getV2FilesInfoDownload", "getTraceId: "+dataSet.getTraceId());

                                UBInfraSecurityDownloadDataSet data =
                                        new UBInfraSecurityDownloadDataSet(
                                                dataSet.getDownloadServerUrl(),"","", dataSet.getNonce(),mFileId,
                                                dataSet.getTraceId(), "DL",
                                                "","","","","Y");

                                mDownloadServerUrl = UBUtils.getDownloadParam(mContext, data);
                                UBLog.d(null, "mDownloadServerUrl: "+mDownloadServerUrl);

                                // Built the same way as in othrePlayerInitAsyncTask: sessionid and
                                // sessionIdB are always added, userIdB only for OneId users, then
                                // versionB.
                                mDownloadServerUrl += "&sessionid="+UBPrefPhoneShared.getSessionId(mContext,21);

                                if(OneIdMgr.isOneIdUser(mContext)){
                                    mDownloadServerUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,21);
                                    mDownloadServerUrl += "&userIdB="+UBPrefPhoneShared.getUserID(mContext);
                                }else{
                                    mDownloadServerUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,21);
                                }

                                mDownloadServerUrl += "&versionB=v20p";
                                mCurrentData.setPlayUrl(mDownloadServerUrl);
                                success = true;

                            } else {
                                UBLog.d(null, "dataset null");
                            }
                        } else {
                            UBLog.d(null, "getError() fail...");
                        }
                    } else {
                        UBLog.d(null, "resp null");
                    }
                }
            }
            // Returns -1 both when stopped and when the video URL could not be built.
            // onPostExecute returns early on isStop, so a -1 that reaches the switch always means
            // failure.
            return success ? RESULT_PLAY : -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isStop) return;

            switch (result) {
                // Puts the screen back to its idle state: hides the loader, stops the player,
                // shows the start layout with the play button, then shows the error toast.
                case -1: {
                    mPlayerLoadingP.setVisibility(View.GONE);
                    hideLoadingProgress();
                    mPlayer.onStop();
                    mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                    mPlayerAreaView.setPlayPauseBtn(true);
                    Toast.makeText(mContext, R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                case RESULT_CONTINUE_POPUP: {
                    // Shows the saved position formatted by getMillToHMS in parentheses, for the
                    // resume prompt.
                    String time = "(" + UBUtils.getMillToHMS(String.valueOf(mCurrentData.getLastposition())) + ")";
                    continupopup(time);
                    break;
                }
                case RESULT_PLAY: {
                    mPlayer.initialize(Uri.parse(mCurrentData.getPlayUrl()),
                            mCurrentData.getLastposition(),
                            0, mCurrentData.getCaptionUrl(), mCaptionTv,
                            mIsSmart ? 18 : 16,
                            mPlayerLoadingP, UBVideoPlayerActivity.this);
                    // Sent only after mPlayer.initialize has been called, so a failed or stopped
                    // load never marks the video as recently viewed.
                    setRecentVod();

                    if (!mIsSmart) {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
                    } else {
                        UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets isStop before cancel(true), so a running doInBackground also stops at its next check.
     * Clearing the field lets the next task register. Calling this with no task is a no-op.
     */
    public void playerInitStop() {
        if (mMediaPlayerInitAsyncTask != null) {
            mMediaPlayerInitAsyncTask.isStop = true;
            mMediaPlayerInitAsyncTask.cancel(true);
            mMediaPlayerInitAsyncTask = null;
        }
    }

    public void setRecentVod() {
        // 최근본 영상으로 설정
        UBMNetworkResp response =
                UBMiContents.getInstance(getApplicationContext()).setRecentVod(1, mUBNetworkContentsListener, UBUtils.getUserNum(mContext), Long.valueOf(mCurrentData.getFileId()), 0);
        if (response != null) {
            if (response.getError() == UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "최근본 영상 설정 완료");
            } else {
                UBLog.e(null, "최근본 영상 설정 실패 : " + response.getError().toString());
            }
        } else {
            UBLog.e(null, "최근본 영상 설정 실패 : response is null");

        }
    }

    @Override
    public void onSeekMoveChanged(boolean isSeek) {
    }

    @Override
    public void onActionMoveUp(MotionEvent event, int touchAction) {
    }

    @Override
    public void onMediaAdapterStarted() {
    }

    @Override
    public void onMediaAdapterStop() {
    }

    @Override
    public void onDisabledDispClick() {
    }

    @Override
    public void onChannelSelected(int channelNum) {
    }
}
