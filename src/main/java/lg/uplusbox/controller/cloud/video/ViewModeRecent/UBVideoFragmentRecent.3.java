package lg.uplusbox.controller.cloud.video.ViewModeRecent;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * @description : 최근본영상 Fragment
 **/
public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent
{
    private LinearLayout        mVideoPlayerTitle ;
    private ImageView           mThumbnail ;
    private TextView            mCurFileName;
    private UBVideoPlayerArea mPlayerAreaView;
    private ViewStub            mListEmptyViewStub;
    private Handler             mHandler;

    private LinearLayout        mPlayerLoadingP;
    private TextView            mplayerLoadingText;

    public UBVideoAdapterRecent mUBVideoAdapterRecent;

    public int                  mViewMode;
    private int                 mOrderKind;

    /**
     * mRecvFileCount sets where the next page starts.
     */
    public int                  mRecvFileCount;
    public int                  mProcFileCount;
    private boolean             isRefreshForDelete = false;
    private boolean             isUploadCompletedItem = false;
    private boolean             isCurrentDispChange             = false;
    private boolean             isCurrentDispChangePlaying             = false;

    /**
     * Kept so playback can be re-selected after a delete refresh.
     */
    private int 	            mCurrentPosition;
    private UBVideoPlayer mPlayer;
    private UBVideoPlayerData mCurUBVideoPlayerData;

    public ArrayList<UBMsMovieListFileInfoSet>  mSelectedList;
    public UBMsMovieListFileInfoSet             mSelectedItem;
    public UBMsMovieListFileInfoSet             mSelectedPlayItem;
    public ArrayList<VideoListRecent>           mServerDataRecentList ;
    public ArrayList<UBVideoDataSetRecent>      mUBVideoDataSetRecent;
    public boolean mIsPlay;
    boolean buttonClick;

    private LinearLayout mEmptyUploadBtn;

    private COneCPDeviceDescr mTargetDevice;
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask;

    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private boolean isTVPlayClicked;


    private COneMediaController mMediaControler;
    private int connectionID;

    // Empty layout onClick
    private View.OnClickListener mOnClickListener;

    public UBVideoAdapterRecent.OnVideoListItemClickRecent mOnVideoListItemClickRecent;

    UBMNetworkContentsListener  mUBMNetworkContentsListener;

    // 데이터 삭제 / 공유 등 결과값 처리 Override [s]

    @Override
    protected void resultSetFoldersEdit(UBMNetworkDataSet dataSet)
    {
        // If the edited item is the one loaded in the player, the shown title takes the new name
        // before the list is reloaded.
        if( mSelectedItem.getFileId().equalsIgnoreCase(mCurUBVideoPlayerData.getFileId()) )
        {
            mCurFileName.setText(mChangeName);
            mPlayerAreaView.setTitle(mChangeName,null);
        }

        reInitList(true);
        mUBCloudActivity.refreshFloatingBtn(0);
    }

    @Override
    protected void resultsetFileMngFavoriteSet()
    {
        reInitList(true);
    }

    protected void reInitList(boolean isRefresh)
    {
        try {
            isUploadCompletedItem = false;
            // Each list is cleared only if it exists, as some may not be created yet.
            if( mUBVideoDataSetRecent != null ) {
                mUBVideoDataSetRecent.clear();
            }
            if( mUBVideoAdapterRecent != null) {
                mUBVideoAdapterRecent.clear();
            }
            if( mServerDataRecentList != null ) {
                mServerDataRecentList.clear();
            }
            if( mSelectedList != null ) {
                mSelectedList.clear();
            }

            // Both counters go back to zero before the request, because the requested range is
            // derived from mRecvFileCount.
            mRecvFileCount = mProcFileCount = 0;

            // Any recent-watch request still in flight is cancelled first, so a page from before
            // the reset is not appended to the lists just cleared.
            cancelNetworkHostApi(UBMsHost.Apis.getMovieListRecentWatch);
            // Requests a 1-based inclusive range of at most 100 items starting after what has been
            // received. Right after the reset this is 1..100; with mRecvFileCount at 100 it would
            // be 101..200.
            getMovieListRecentWatch(mRecvFileCount + 1, mRecvFileCount + 100, mOrderKind, isRefresh);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // 데이터 삭제 / 공유 등 결과값 처리 Override [e]

    // 동영상 리스트 로드 [s]
    protected void onGetListCompleted(Object dataSet)
    {
        UBMsDeltaFileDataSet deltaFileDataSet =  (UBMsDeltaFileDataSet) dataSet;
        if(deltaFileDataSet != null) {
            UBLog.d(null,"dataset.getCode():" + deltaFileDataSet.getCode());
            UBLog.d(null,"dataset.getMsg() :" + deltaFileDataSet.getMsg());
        }

        // Only result code 10000 counts as success. Any other code, or no data, ends the delete
        // refresh so a later result does not re-select a position.
        if( deltaFileDataSet == null || deltaFileDataSet.getCode() != 10000 ) {
            isRefreshForDelete = false;
            return;
        }

        if(isFinishing())
        {
            UBLog.d(null,"onGetListCompleted() isFinishing() ...");
            isRefreshForDelete = false;
            return;
        }

        ArrayList<UBMsMovieListFileInfoSet> setFiles = deltaFileDataSet.getFileList();
        // The adapter is built only while it is null. reInitList clears it but keeps the instance,
        // so the first-item preload below runs on the first load only.
        if( mUBVideoAdapterRecent == null ) {
            mUBVideoAdapterRecent = new UBVideoAdapterRecent(mUBCloudActivity, mUBVideoDataSetRecent);
            mUBVideoAdapterRecent.setOnItemClickListener(mOnVideoListItemClickRecent);
            mListView.setAdapter(mUBVideoAdapterRecent);
            mListView.setVisibility(View.VISIBLE);
            if (setFiles != null && setFiles.size() > 0) {
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                // The first file of the page is loaded into the player data off the main thread,
                // and its thumbnail is requested.
                setCurVideoPlayerDataAsyncTask mSetCurVideoPlayerDataAsyncTask = new setCurVideoPlayerDataAsyncTask(setFiles.get(0));
                mSetCurVideoPlayerDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                requestThumbnail(setFiles.get(0).getThumbPath());


            }

        }

        // True only when the page is non-null and non-empty.
        if (setFiles != null && (setFiles == null || setFiles.size() != 0)) {
            try {
                mediaDataUpdateRecent(deltaFileDataSet);
                if(mUBCloudActivity != null) {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                try {
                    if( mPlayerAreaView != null ) {
                        mPlayerAreaView.setMyMediaBookmarkEnable(true);
                    }
                    if( mbCheckBox != null ) {
                        mbCheckBox.setEnabled(true);
                    }
                    if( mVideoPlayerTitle != null ) {
                        mVideoPlayerTitle.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // A page of exactly 100 means more may follow, so message 1 asks for the next page
                // after 500 ms. Removing pending message 1 first keeps at most one such request
                // queued. A shorter page is treated as the last one.
                if ((setFiles != null && setFiles.size() == 100) && !isFinishing() ) {
                    UBLog.d(null,"dwcho getMovieListRecentWatch() mRecvFileCount: " + mRecvFileCount);
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    mListEmptyViewStub.setVisibility(View.GONE);

                    if( isRefreshForDelete ) {
                        // After a delete refresh the remembered position may point past the end of
                        // this page. For example, position 5 with only 5 files returned falls back
                        // to 0 before playback is re-selected.
                        if(setFiles.size() <= mCurrentPosition)
                        {
                            //마지막 페이지 삭제의 경우 position을 다시 세팅해준다.
                            mCurrentPosition = 0;
                        }

                        setCurVideoPlay(mCurrentPosition);

                        isRefreshForDelete = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With both counters at zero, nothing has ever been loaded. The screen is locked to
            // portrait, and the player controls and bookmark are disabled for the empty state.
            if( mRecvFileCount == 0 && mProcFileCount == 0 ) {
                if(mUBCloudActivity != null) {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mPlayerAreaView.hidebtn();
                mPlayerAreaView.setmPauseDisplayLayout();
                mPlayerAreaView.setDisable(true);
                mPlayerAreaView.setMyMediaBookmarkEnable(false);
                mListEmptyViewStub.setVisibility(View.GONE);
                UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));
                mEmptyUploadBtn = (LinearLayout)mbRootLayout.findViewById(R.id.upload_btn);
                if( mEmptyUploadBtn != null ) {
                    mEmptyUploadBtn.setOnClickListener(mOnClickListener);
                }
                try {
                    mCurUBVideoPlayerData.setThumbnail(null);
                    mThumbnail.setImageBitmap(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if( isRefreshForDelete ) {
                mPlayerAreaView.hidebtn();
                mThumbnail.setVisibility(View.GONE);
                mVideoPlayerTitle.setVisibility(View.GONE);
                mPlayerAreaView.setTitle("",null);
            }
            // The delete-refresh flag is cleared on every path, so it applies to a single list
            // result.
            isRefreshForDelete = false;
        }
    }

    public void setCurVideoPlayerData(UBMsMovieListFileInfoSet itemSet)
    {
        mCurUBVideoPlayerData.setFolderId(itemSet.getParentId());
        mCurUBVideoPlayerData.setFileId(String.valueOf(itemSet.getFileId()));
        mCurUBVideoPlayerData.setTitle(itemSet.getFileName());
        mCurUBVideoPlayerData.setThumbPath(itemSet.getThumbPath());
        mCurUBVideoPlayerData.setFileSize(String.valueOf(itemSet.getSize()));
        mCurUBVideoPlayerData.setTotalPlayTime(itemSet.getPlaytime());

        // The play item mirrors only the id and size of the loaded file.
        mSelectedPlayItem.setFileId(itemSet.getFileId());
        mSelectedPlayItem.setSize(itemSet.getSize());
    }
    // 동영상 리스트 로드 [e]

    public boolean isDissMissEncodingPopup(int x, int y) {
        if(mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) {
            // A touch outside the popup's rectangle hides it and returns true. Touches inside, or
            // with no popup visible, return false.
            if (!getViewRect(mEncodingPopup.getEncPopView()).contains(x, y)) {
                mEncodingPopup.hideDispPopup();
                return true;
            }
        }

        return false;
    }

    public void defaultPlayer() {
        if( mIsPlay ) {
            // While playing on a TV, the remote device is resumed or paused instead of the local
            // player. The early return leaves the local pause state untouched.
            if( isTVPlayClicked ) {
                if( mMediaControler != null ) {
                    mMediaControler.resumeContents(mTargetDevice.pDeviceID, connectionID);
                }
                return;
            }

            if( mPlayer.isPrepared() ) {
                mPlayer.onStart();

                // Display type 0 is the original video and 1 is HD. Each start sends its own
                // statistics command.
                if(UBVideoPlayerData.getCurDisplayType() == 0) {
                    //원본영상보기
                    UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
                }
                if(UBVideoPlayerData.getCurDisplayType() == 1) {
                    //HD영상보기
                    UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
                }
            } else {

                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mplayerLoadingText.setText("플레이어 초기화중 입니다.");

                boolean isLastPosition;
                boolean isLastPositionTitle;
                // Right after a display-type change during playback, the player starts without the
                // last position. Otherwise it resumes from it. The flag is consumed here.
                if(isCurrentDispChangePlaying)
                {
                    isLastPosition = false;
                    isLastPositionTitle = false;
                }
                else
                {
                    isLastPosition = true;
                    isLastPositionTitle = true;
                }
                isCurrentDispChangePlaying = false;

                if(UBVideoPlayerData.getCurDisplayType() == 0) {				//원본영상보기
                    mediaPlayerInitAsyncTask mInitAsyncTask = new mediaPlayerInitAsyncTask(String.valueOf(mCurUBVideoPlayerData.getFileId()), isLastPosition, isLastPositionTitle , false);
                    mInitAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mediaPlayerInitAsyncTask mInitAsyncTask = new mediaPlayerInitAsyncTask(String.valueOf(mCurUBVideoPlayerData.getFileId()), isLastPosition, isLastPositionTitle, true);
                    mInitAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if(isCurrentDispChange)
                {
                    isCurrentDispChange = false;
                }

            }
            UBVideoPlayerArea.mIsPaused = false;
        } else {
            if( isTVPlayClicked ) {
                if( mMediaControler != null ) {
                    mMediaControler.pauseContents(mTargetDevice.pDeviceID, connectionID);
                }
                return;
            }
            mPlayer.onPause();
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
        }

    }

    public void continupopup(String videoName)
    {
        final UBCommonDialogTextType continuPop;
        continuPop = new UBCommonDialogTextType(mUBCloudActivity, R.string.vc_continue_play_title, new int[]{R.string.vc_continue_play_title, R.string.vc_continue_play_cancel});
        String str2 = getResources().getString(R.string.vc_continue_play_msg);

        SpannableStringBuilder ssb = new SpannableStringBuilder(videoName + str2);
        // One grey span covers the whole text, the video name plus the message.
        ssb.setSpan((new ForegroundColorSpan(0xFF5D5D5D)), 0, videoName.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        continuPop.addTextView(ssb);
        continuPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick = true;
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mplayerLoadingText.setText("플레이어 초기화중 입니다.");
                switch (view.getId()) {
                    // A button with id 1 resets the last position to 0 so playback starts from the
                    // beginning. Any other button keeps the stored position.
                    case 1:
                        //처음부터 재생
                        mCurUBVideoPlayerData.setLastPosition(0);
                        break;
                    default:
                        break;
                }

                if(UBVideoPlayerData.getCurDisplayType() == 0) {			//원본영상보기
                    // The last-position flags are false because the user has already answered the
                    // continue prompt.
                    mediaPlayerInitAsyncTask mInitAsyncTask = new mediaPlayerInitAsyncTask(String.valueOf(mCurUBVideoPlayerData.getFileId()), false, false,false);
                    mInitAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mediaPlayerInitAsyncTask mInitAsyncTask = new mediaPlayerInitAsyncTask(String.valueOf(mCurUBVideoPlayerData.getFileId()), false, false, true);
                    mInitAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                setRecentVod();
                mPlayerAreaView.setmPauseDisplayLayout();
                continuPop.dismiss();
            }
        });
        continuPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without a button press restores the play layout. buttonClick is then
                // reset so the next dialog starts clean.
                if(!buttonClick){
                    mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                }
                if(buttonClick){
                    buttonClick = false;
                }
            }
        });
        continuPop.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling, for example with back, re-enables the tabs and menus and hides the
                // loading indicators.
                setRecentEnable();
                mplayerLoadingText.setText("");
                mPlayerLoadingP.setVisibility(View.GONE);
                mLoadingProgress.hideLoadingProgress();
            }
        });
        continuPop.show();
    }

    public void playerInitStop() {
        if(mMediaPlayerInitAsyncTask != null)
        {
            // The task gets isStop as well as cancel(true), then the reference is dropped. With no
            // task held, this does nothing.
            mMediaPlayerInitAsyncTask.isStop = true;
            mMediaPlayerInitAsyncTask.cancel(true);
            mMediaPlayerInitAsyncTask = null;
        }
    }

    public void setRecentVod(){
        // The result is only logged. A failure leaves the UI unchanged.
        UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).setRecentVod(1, mUBMNetworkContentsListener, UBUtils.getUserNum(mUBCloudActivity), Long.valueOf(mCurUBVideoPlayerData.getFileId()), 0);

        if(resp != null) {
            if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "최근본 영상 설정 완료");
            } else {
                UBLog.e(null, "최근본 영상 설정 실패 : " + resp.getError().toString());
            }
        } else {
            UBLog.e(null, "최근본 영상 설정 실패 : response is null");
        }
    }

    public void setRecentEnable(){
        try {
            mPlayerLoadingP.setVisibility(View.GONE);
            mLoadingProgress.hideLoadingProgress();
            // Restores what is disabled while the player loads: cloud tabs, paging and the date
            // and folder menus.
            mUBCloudActivity.cloudTabEnable = true;

            mUBCloudActivity.setPagingEnable(true);
            mbDate.setOnClickListener(mbMenuOnClickListener);
            mbFolder.setOnClickListener(mbMenuOnClickListener);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Messages are ignored once finishing. Message 1 requests the next page, and 2 hides the
        // progress and shows the device popup. True is returned in every case.
        if (msg != null && !isFinishing()) {
            switch (msg.what) {
                case 1:
                    // 다음 목록 요청
                    if (!isFinishing()){
                        getMovieListRecentWatch(mRecvFileCount + 1, mRecvFileCount + 100, mOrderKind, false);
                    }
                    break;
                case 2:
                    mLoadingProgress.hideLoadingProgress();
                    if (!isFinishing())
                    showDevicePopup();
                    break;
                default:
                    break;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        try{
            // Back is ignored while the player reports preparing with player type 18.
            if(mPlayer != null && mPlayer.isPrepareingMAP() && mPlayer.getPlayerType() == 18) {
                UBLog.d(null,"PLAYER_STATE_PREPARING");
                return;
            }

            // An open encoding popup takes back first. Then selection mode is left, and only after
            // that is the screen exited.
            if(mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE){
                mEncodingPopup.hideDispPopup();
            } else if (mViewMode != 0) {
                setViewMode(0);
                mSelectedList.clear();

                int parentSize = mUBVideoDataSetRecent.size();
                for( int i=0; i < parentSize; i++ ) {
                    UBVideoDataSetRecent mUBVideoData = mUBVideoDataSetRecent.get(i);
                    int childSize = mUBVideoData.mFileInfoSet.size();
                    for (int j = 0; j < childSize; j++) {
                        mUBVideoData.mCheckArray.set(j, false);
                    }
                }
            } else {
                if (isTVPlayClicked) {
                    stopTvPlay();
                } else {
                    if (mPlayer != null) {
                        mPlayer.onStop();
                    }
                    // The last position is sent to the server only when it is positive, before the
                    // activity handles back.
                    if (mCurUBVideoPlayerData.getLastposition() > 0) {
                        String strIsSync = "I";
                        if (mCurUBVideoPlayerData.getLastposition() > 0) {
                            strIsSync = "I";
                        } else {
                            strIsSync = "E";
                        }
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1, null, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "O", mCurUBVideoPlayerData.getOrgHash(), String.valueOf(mCurUBVideoPlayerData.getLastposition()), strIsSync, "temporghash", "C"));
                    }
                    ((UBCloudActivity) getActivity()).superOnBackPressed();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
