package lg.uplusbox.controller.cloud.video.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartEncodingPopup;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.VideoSelectDialog.UBVideoSelectDialog;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

// This file is one section of a larger class, covering display-type switching, the encoding
// and smart-encoding popups, file upload results, seek and play/pause handling, and default
// playback. Members used here but declared in other sections:
//   UBMNetworkContentsListener mUBNetworkContentsListener
//   OnButtonClickListener mOnButtonClickListener
//   protected void onPause()
//   public void setFilesControlDelete(ArrayList<String> list, boolean z, int i)
//   public void onRefreshClicked()
//   public void setRecentVod()
//   public class othrePlayerInitAsyncTask extends AsyncTask<Object, Object, Integer>
//   public class mediaPlayerInitAsyncTask extends AsyncTask<Object, Object, Integer>
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent,
                                                                                    UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener,
                                                                                    UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {

    private UBVideoSelectDialog mUBVideoSelectDialog;

    private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();
    private UBVideoPlayerData mCurrentData;
    private int mContentType = -1;
    private boolean isSkipPlayMovie = false;

    private UBConnectAppDialogActivity mUBConnectAppDialogActivity;

    private UBVideoPlayer mPlayer = null;
    private LinearLayout mPlayerLoadingP = null;

    private boolean isHlafPlayer = true;
    private boolean isTVPlayClicked = false;

    private boolean isCurrentDispChangePlaying = false; //CurrentDispChange 시 (Playing && isCurrentDispChangePlaying ) -> 플레이어 새로생성하고, play하기 위해 필요함.

    private boolean isCurrentDispChange = false; //CurrentDispChange시 mPlayer Stop 후 다시 startPlay시에 isPrepared false 빠지지 않나 판단

    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;

    private COneCPDeviceDescr mTargetDevice = null;

    private int connectionID = -1;

    private UBVideoPlayerArea mPlayerAreaView;
    private StrokeTextView mCaptionTv;
    private boolean mIsfirstMovie = true;
    boolean isPlayerPaused = false;

    private TextView mplayerLoadingText;

    private boolean mUploading = false;

    private int mReqEncDispType;

    private UBVideoPlayerEncodingPopup mEncodingPopup;

    public boolean mIsListFileClick = false;

    @Override
    public void onDispChangeSelected(int disp) {

        // Picking the display that is already playing does not restart playback; only the area's
        // play button handling runs.
        if(disp == UBVideoPlayerData.getCurDisplayType() && mPlayer.isPlaying()) {
            mPlayerAreaView.setCurrentDispPlayBtnClick();
            return;
        }

        // Unlike setEncCompleteItemVisibility, a null state is not mapped to 0 here;
        // Integer.valueOf throws on null or non-numeric text, so the state for disp must be a
        // number.
        int mEncStart = Integer.valueOf(this.mCurrentData.getEncStateDataSet(disp));

        switch(mEncStart) {
            case 0 :
            case 3 :
                if(disp == 0) {
                    int temp_ = -1;

                    if(mPlayer.isPlaying()) {
                        isCurrentDispChangePlaying = true;
                        mPlayer.onStop();
                        temp_ = 1;
                    }

                    mPlayerAreaView.setVisibleDispArea(false);
                    mPlayerAreaView.completeEncVideoPlay(disp, true);
                    this.mCurrentData.setCurDisplayType(disp);

                    // Cleared again in defaultPlayer once the media-player init task for the new
                    // display has been started.
                    isCurrentDispChange = true;

                    // Set so that defaultPlayer takes the play branch, not the pause branch.
                    mIsPlay = true;

                    // temp_ is 1 only when playback was running and was stopped above. Playback
                    // then restarts at once with isCurrentDispChangePlaying set. Otherwise any
                    // open connect-app dialog is hidden before a new one is made.
                    if(temp_ == 1) {
                        defaultPlayer();
                    } else {
                        if(mUBConnectAppDialogActivity != null) {
                            mUBConnectAppDialogActivity.hideDialog();
                        }

                        mUBConnectAppDialogActivity = new UBConnectAppDialogActivity(mContext, "VP", 3, mOnButtonClickListener);
                    }
                    break;
                }

                // Maps the display to the encoding type sent with the request: disp 1 gives 1,
                // disp 2 gives 3, disp 3 gives 4. Any other disp leaves -1.
                int tempType = -1;
                if(disp == 1) {
                    tempType = 1;
                } else if(disp == 2) {
                    tempType = 3;
                } else if(disp == 3) {
                    tempType = 4;
                }

                // The same type is kept in mReqEncDispType as well as being sent as the request's
                // last argument.
                mReqEncDispType = tempType;

                showLoadingProgressWithTouchLock();
                addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosEncodingCnt(1, mUBNetworkContentsListener,
                        9, "C", UBMiHost.API_AUTH_ID, tempType));
                break;

            case 2 :
            case 5 :
                int temp = -1;

                if(mPlayer.isPlaying()) {
                    isCurrentDispChangePlaying = true;
                    mPlayer.onStop();
                    temp = 1;
                }

                //재생 중일때 비디오는 Idle 상태로 바뀜. 이 상태에서 동영상 변경시 재생 안되는 문제점
                if(mPlayer.isPlayerState() == 4) {
                    isCurrentDispChangePlaying = true;
                    mPlayer.onStop();
                }

                mPlayerAreaView.setVisibleDispArea(false);
                mPlayerAreaView.completeEncVideoPlay(disp, true);
                this.mCurrentData.setCurDisplayType(disp);

                isCurrentDispChange = true;

                mIsPlay = true;

                if(temp == 1) {
                    defaultPlayer();
                } else {
                    if(mUBConnectAppDialogActivity != null) {
                        mUBConnectAppDialogActivity.hideDialog();
                    }

                    mUBConnectAppDialogActivity = new UBConnectAppDialogActivity(mContext, "VP", 3, mOnButtonClickListener);
                }
                break;

            // State 1 refreshes the encoding info for this file. mRefreshType 3 marks where the
            // refresh came from.
            case 1 :
                mRefreshType = 3;
                getEcodingRefreshInfo();
                break;
        }
    }

    private void getEcodingRefreshInfo() {
        showLoadingProgressWithTouchLock();

        Handler handler = new Handler();
        // The request is sent 500 ms after the touch-locking progress appears. mCurrentData is
        // read when the Runnable runs, not when it is posted.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener,
                        mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, 1));
            }
        }, 500);
    }

    @Override
    public void setEncCompleteItemVisibility(){
        // Only display types 0 and 1 are updated. A missing state counts as 0.
        for(int i = 0; i <= 1; i++) {
            String mEncStart = this.mCurrentData.getEncStateDataSet(i);
            int startType = mEncStart == null ? 0 : Integer.valueOf(mEncStart);
            mPlayerAreaView.setEncState(i , startType, false);
        }
    }

    public boolean mIsPlay = false;

    @Override
    public void onUpload() {
        Intent intent = new Intent(this, UBFolderFileManagingActivity.class);
        intent.putExtra("MYMEDIA_TYPE_KEY", 1);
        intent.putExtra("CURRENT_PATH", getBaseContext().getResources().getString(R.string.app_name));
        intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getCloudRootFolderID(mContext));
        intent.putExtra("MODE_KEY", 5);
        // Request code 1 is handled in onActivityResult, which starts the upload from the picked
        // folder.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDispEncPopShow() {
        // Layout params must be set before the popup is shown so the margin applies.
        settingEncPop();
        mEncodingPopup.showDisplayPopup();
    }

    @Override
    public void onDispSmartEncPopShow() {
        // "2" gives popup type 2 and "5" gives type 3. null and any other value except "1" give
        // type 0. "1" starts a refresh instead, and no popup is shown.
        String encState = this.mCurrentData.getEncStatus(1);
        int type = 0;

        if(encState == null) {
            type = 0;
        } else if(encState.equalsIgnoreCase("2")) {
            type = 2;
        } else if(encState.equalsIgnoreCase("5")) {
            type = 3;
        } else if(encState.equalsIgnoreCase("1")) {
            onRefreshClicked();
            return;
        }

        // isPlaying records whether this popup paused playback, so that cancel and OK resume only
        // in that case. It is cleared when nothing is playing.
        try {
            if(mPlayer != null && mPlayer.isPlaying()) {
                // keep playing only when the smart-encoded video is already playing
                if(type != 2 || !mPlayer.isPlaying()) {
                    isPlaying = true;
                    mPlayer.onPause();
                }
            } else
                isPlaying = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        UBSmartEncodingPopup encDialog = new UBSmartEncodingPopup(mContext, type);
        encDialog.setDialogButtonOnClickListener(new UBSmartEncodingPopup.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int flag,  View v) {
                UBSmartEncodingPopup tDialog = (UBSmartEncodingPopup)dialog;
                switch(v.getId()) {
                    case R.id.smart_enc_check_box_btn:
                    case R.id.smart_enc_check_box_txt:
                        // Toggles the check box state, whether the box itself or its label is
                        // tapped.
                        tDialog.mbCheck = tDialog.mbCheck ? false : true;
                        tDialog.checkBoxsetSelected(tDialog.mbCheck);
                        break;

                    //cancel
                    case R.id.smart_enc_cancel:
                        tDialog.dismiss();

                        try {
                            if(mPlayer != null && isPlaying) {
                                // onStart followed by restart resumes playback that this popup
                                // paused.
                                mPlayer.onStart();
                                mPlayer.restart();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    //ok & trash
                    case R.id.smart_enc_ok_n_trash:
                        // With the box checked, flag 0 sends "N" and closes the popup. Unchecked,
                        // the popup stays open and switches via changeReq02, and the progress is
                        // hidden 100 ms later.
                        if(flag == 0) {
                            if(tDialog.mbCheck) {
                                addUBMNetwork(UBMiContents.getInstance(mContext).setFilesControlsEncoding(1, mUBNetworkContentsListener,
                                        mCurrentData.getFileId(), "N", "C", UBMiHost.API_AUTH_ID));
                                showLoadingProgress();
                                tDialog.dismiss();

                                try {
                                    if(mPlayer != null && isPlaying) {
                                        mPlayer.onStart();
                                        mPlayer.restart();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                showLoadingProgress();
                                tDialog.changeReq02();

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        hideLoadingProgress();
                                    }
                                }, 100);
                            }
                        } else if(flag == 1) {
                            // Flag 1 sends "Y" for the current file and resumes playback if this
                            // popup paused it.
                            addUBMNetwork(UBMiContents.getInstance(mContext).setFilesControlsEncoding(1, mUBNetworkContentsListener,
                                    mCurrentData.getFileId(), "Y", "C", UBMiHost.API_AUTH_ID));
                            showLoadingProgress();
                            tDialog.dismiss();

                            try {
                                if(mPlayer != null && isPlaying) {
                                    mPlayer.onStart();
                                    mPlayer.restart();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if(flag == 2) {
                            // Flag 2 deletes the encoding of the current file. Playback is not
                            // resumed.
                            ArrayList<String> fileId = new ArrayList<String>();
                            fileId.add(mCurrentData.getFileId());
                            addUBMNetwork(UBMiContents.getInstance(mContext).setFilesControlsEncodingDelete(1, mUBNetworkContentsListener
                                    , fileId , "C", UBMiHost.API_AUTH_ID));
                            showLoadingProgress();
                            tDialog.dismiss();
                        } else if(flag == 3) { //삭제
                            ArrayList<String> fileId = new ArrayList<String>();
                            fileId.add(mCurrentData.getFileId());
                            // The OK button with flag 3 and the delete button below both delete
                            // the current file. They differ only in the boolean passed, false here
                            // and true there.
                            setFilesControlDelete(fileId, false, 0);
                            tDialog.dismiss();
                        }

                        break;

                    //Delete
                    case R.id.smart_enc_delete:
                        if(flag == 3) {
                            ArrayList<String> fileId = new ArrayList<String>();
                            fileId.add(mCurrentData.getFileId());
                            setFilesControlDelete(fileId, true, 0);
                            tDialog.dismiss();
                        }
                        break;
                }
            }
        });

        encDialog.show();
    }

    private void settingEncPop() {
        FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // In the half-size player the popup starts below the top margin; full screen it covers the
        // whole area.
        if(isHlafPlayer) {
            iparams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_500px);
        } else {
            iparams.topMargin = 0;
        }

        mEncodingPopup.setLayoutParams(iparams);
    }

    boolean isPlaying = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Loading progress is hidden for every result, including cancels and unknown request
        // codes.
        hideLoadingProgress();
        switch (requestCode) {
            case 1:
                if(resultCode == RESULT_OK && data != null) {

                    ArrayList<ServerUploadSendDataSet> mServerSourcePathlist = new ArrayList<ServerUploadSendDataSet>();
                    // Falls back to the cloud root folder when the picker returns no folder id.
                    long serverFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getCloudRootFolderID(mContext));
                    String toFullPath = data.getStringExtra("CURRENT_PATH");
                    ServerUploadSendDataSet item = new ServerUploadSendDataSet(mCurrentData, UBVideoPlayerActivity.this);
                    item.mServerFolderId = String.valueOf(serverFolderId);
                    item.mUploadFullPath = toFullPath;
                    item.setShareUplusTv(false);
                    item.mFileId = mCurrentData.getFileId();

                    mServerSourcePathlist.add(item);
                    // A single-item list uploads only the file now playing.
                    UploadSendServiceMgr.start(mContext, mServerSourcePathlist, "UU");

                    Intent backgroundIntent = new Intent(mContext, FileSendingManagerActivity.class);
                    backgroundIntent.putExtra("view_mode", 1);
                    // mUploading is set before the sending-manager screen opens.
                    mUploading = true;
                    startActivity(backgroundIntent);

                    // When the player was already paused before leaving, the next return skips
                    // playing the movie.
                    if(isPlayerPaused && UBVideoPlayerArea.mIsPaused) {
                        isSkipPlayMovie = true;
                    }
                }
                break;
            case 51:
                // Request 51 only sets mIsPassedLock on success.
                if (resultCode == RESULT_OK) {
                    this.mIsPassedLock = true;
                }
                break;
        }
    }

    @Override
    public void onSeekChanged(int progress) {
        if(isTVPlayClicked) {
            mPlayerAreaView.setDlnaSeekbar(progress);
            // The DLNA seek takes progress/1000 while the local player gets progress unchanged;
            // integer division drops the remainder, so 90500 becomes 90.
            mDlnaServiceManager.getMediaController().seek(mTargetDevice.pDeviceID, connectionID, progress/1000);
        } else {
            mPlayer.seekTo(progress);
        }
    }

    @Override
    public void onPlayPauseClicked(boolean mIsplay) {
        // Ignores clicks while the activity is finishing.
        if(isFinishing()) {
            return;
        }

        // For content types 1 and 11 the first click only sets up the play layout and clears the
        // first-movie flag; nothing is played yet.
        if((mContentType == 1 || mContentType == 11) && mIsfirstMovie) {
            mPlayerLoadingP.setVisibility(View.GONE);
            mPlayerAreaView.setInitPlayLayout(0, true);
            mIsfirstMovie = false;
            mIsListFileClick = false;
        } else {
            mIsPlay = mIsplay;
            if(mContentType == 1 || mContentType == 11 || mContentType == 2) {
                if(mIsplay) {
                    String mSelectedPlayer = UBPrefPhoneShared.getVideoSelectedPlayer(mContext);
                    mUBVideoSelectDialog = new UBVideoSelectDialog(mContext, mSelectedPlayer);
                    mUBVideoSelectDialog.setDialogButtonOnClickListener(new UBVideoSelectDialog.DialogButtonOnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, String packageName) {
                            // null means no player was chosen, so the idle layout returns. The
                            // app's own package plays with the built-in player. Any other package
                            // gets the file id and the current display type.
                            if(packageName == null) {
                                mPlayerAreaView.setInitPlayLayout(0, true);
                                mPlayerLoadingP.setVisibility(View.GONE);
                            } else if(packageName.equalsIgnoreCase("lg.uplusbox")) {
                                defaultPlayer();
                            } else {
                                String playUrl = String.valueOf(mCurrentData.getFileId());
                                int contentType =  UBVideoPlayerData.getCurDisplayType();
                                new othrePlayerInitAsyncTask(playUrl, packageName, contentType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                    mUBVideoSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            int tempType = mContentType;
                            // Closing the chooser without playing restores the idle layout.
                            if(!mIsPlay) {
                                mPlayerAreaView.setInitPlayLayout(0, true);
                                mPlayerLoadingP.setVisibility(View.GONE);
                            }
                        }
                    });
                    mUBVideoSelectDialog.show();
                } else
                    defaultPlayer();
            } else
                defaultPlayer();
        }
    }

    public void defaultPlayer() {

        if(mIsPlay) {
            // During TV playback play and pause go to the DLNA controller only. The early return
            // also leaves UBVideoPlayerArea.mIsPaused untouched.
            if(isTVPlayClicked) {
                if(mMediaControler != null)
                    mMediaControler.resumeContents(mTargetDevice.pDeviceID, connectionID);
                return;
            }

            if(mPlayer.isPrepared()) {
                mPlayer.onStart();

                // Play statistics are sent only for content types 1, 3, 10 and 11, and only for
                // display 0 or 1.
                switch (mContentType) {

                    case 1:
                    case 3:
                    case 10:
                    case 11: {
                        if(UBVideoPlayerData.getCurDisplayType() == 0){
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
                        }else if(UBVideoPlayerData.getCurDisplayType() == 1){
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
                        }
                    } break;
                }
            } else {
                switch(mContentType) {
                    case 2: {
                        // Type 2 plays the file path from mPlayerDataSet. The caption is attached
                        // only for the original display, 0.
                        mCurrentData.setPlayUrl(mPlayerDataSet.getFilepath());
                        if (UBVideoPlayerData.getCurDisplayType() == 0) {
                            mPlayer.initialize(Uri.parse(mCurrentData.getPlayUrl()), 0, 0, mCurrentData.getCaptionUrl(), mCaptionTv, 16, mPlayerLoadingP, this);
                            setRecentVod();
                        } else {
                            mPlayer.initialize(Uri.parse(mCurrentData.getPlayUrl()), 0, 0, null, null, 16, mPlayerLoadingP, this);   //If display type isn't original, not used caption
                            setRecentVod();
                        }
                    } break;

                    case 1:
                    case 3:
                    case 10:
                    case 11:
                        mPlayerLoadingP.setVisibility(View.VISIBLE);
                        mplayerLoadingText.setText("\ud50c\ub808\uc774\uc5b4 \ucd08\uae30\ud654\uc911 \uc785\ub2c8\ub2e4.");
                        boolean isInit = true;
                        boolean isFirstTime = true;
                        // After a display change that stopped a playing video, or when the player
                        // is in state 4, the init task is told this is neither an init nor a first
                        // run. The flag is consumed here, so only the next init sees it.
                        if(isCurrentDispChangePlaying) {
                            isInit =  false;
                            isFirstTime = false;
                        } else if(mPlayer != null && mPlayer.isPlayerState() == 4) {
                            isInit =  false;
                            isFirstTime = false;
                        }
                        isCurrentDispChangePlaying = false;

                        if (UBVideoPlayerData.getCurDisplayType() == 0) {
                            new mediaPlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), isInit, isFirstTime, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // The last argument is true for every display other than the original
                            // one.
                            new mediaPlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), isInit, isFirstTime, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        if(isCurrentDispChange) {
                            isCurrentDispChange =  false;
                        }
                        break;
                }
            }
            // Cleared after any play request, even when the content type starts nothing.
            UBVideoPlayerArea.mIsPaused = false;
        } else {
            if(isTVPlayClicked) {
                if(mMediaControler != null)
                    mMediaControler.pauseContents(mTargetDevice.pDeviceID, connectionID);
                return;
            }

            mPlayer.onPause();

            // After a local pause the play layout is reset to its initial state.
            mPlayerAreaView.setInitPlayLayout(0, true);
        }
    }
}
