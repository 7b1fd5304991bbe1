package lg.uplusbox.controller.cloud.video.player;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.io.File;
import java.util.Vector;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.VideoSelectDialog.UBVideoSelectDialog;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.permission.UBPermission;

public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent,
        UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener,
        UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener,
        UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {

    private TextView mplayerLoadingText;
    private ImageView mThumbnail;
    private StrokeTextView mCaptionTv;

    public int mVerCode;

    private long mCurrentFolderId = -1;
    private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();

    private UBVideoPlayerData mCurrentData;
    private int mCurrentPosition = 0;
    private int mContentType = -1;

    private UBVideoPlayer mPlayer = null;
    private FrameLayout mPlayerView;
    private UBVideoPlayerArea mPlayerAreaView;
    private LinearLayout mPlayerLoadingP = null;
    private UBVideoPlayerEncodingPopup mEncodingPopup;

    protected UBCommonDialogTableType mUBCommonDialogTableType = null;

    UBQuickListMenu mQuickAction = null;
    private FrameLayout mPlayerListArea;

    private boolean isFullSizeBtnSelect = false;
    private boolean isHlafPlayer = true; // true : 세로 화면 절반 크기 재생, false : 전체화면 상태
    private boolean isTVPlayClicked = false;

    private UBVideoSelectDialog mUBVideoSelectDialog;
    private UBVideoArrayListAdapter mUBVideoArrayListAdapter = null;

    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;
    private DeviceListManager mDeviceListManager = null;
    private Vector<COneCPDeviceDescr> mDeviceList = null;
    private COneCPDeviceDescr mTargetDevice = null;
    public RemotePlayerManager mRemotePlayerManager = null;
    private LinearLayout mTVPlayControllArea;

    protected Handler mHandler = new Handler(this);
    private Handler mDlnaHandler = null;
    private boolean mIsCompDlnaPlayer = false;

    /**
     * Replaces the current data set and drives the player from it. A null set is ignored.
     * mRefreshType decides how far this goes: 0, 1 and 2 refresh only one part of the screen. 3 to
     * 5 only ask for encoding info again. -1 and any other value reload the whole video.
     */
    private void setCurrentData(UBMsMovieListFileInfoSet mData) {
        if (mData == null)
            return;

        mPlayerDataSet = mData;

        if (mCurrentData == null) {
            mCurrentData = new UBVideoPlayerData();
        }

        if (mPlayerLoadingP.getVisibility() == View.VISIBLE) {
            mPlayerLoadingP.setVisibility(View.GONE);
        }

        // 갱신 종류에 따라 필요한 부분만 처리하고 끝낸다
        switch (mRefreshType) {
        // -1 stops playback and clears the seek bar, then falls through to the full reload below.
        case -1:
            if (mPlayer.isPlaying()) {
                mPlayer.onStop();
            }
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            break;
        // Cases 0, 1 and 2 reset mRefreshType to -1 before returning, so the next call does a full
        // reload unless the type is set again.
        case 0:
            mPlayerAreaView.setMyMediaBookmarkCheck("Y".equals(mData.getFavoriteYn()));
            mRefreshType = -1;
            return;
        case 1:
            mRefreshType = -1;
            return;
        case 2:
            mCurrentData.setTitle(mData.getName());
            mPlayerAreaView.setTitle(mCurrentData.getTitle(), null);
            mRefreshType = -1;
            return;
        // mRefreshType is left unchanged here, and only the encoding info for the current file id
        // is requested.
        case 3:
        case 4:
        case 5:
            addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener,
                    mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, 0));
            return;
        }

        mPlayerAreaView.mIsCurrentVideoChaged = true; // 현재 플레이 되는 동영상이 변경되었을 때
        mPlayerAreaView.hide();

        // The file id is kept as the decimal string of the numeric id, because it is parsed back
        // with Long.valueOf for the metainfo and last-position requests.
        mCurrentData.setFolderId(mCurrentFolderId);
        mCurrentData.setFileId(String.valueOf(mData.getId()));
        mCurrentData.setTitle(mData.getName());
        mCurrentData.setThumbPath(mData.getThumbPath());

        setCurrentVideoFocus();
        mPlayerAreaView.setMyMediaBookmarkCheck("Y".equals(mData.getFavoriteYn()));
        mPlayerAreaView.setTitle(mCurrentData.getTitle(), null);
        mPlayerLoadingP.setVisibility(View.VISIBLE);
        mPlayerAreaView.setInitPlayLayout(View.GONE, false);

        // Storage files and content type 2 skip the server round trip. They show a local thumbnail
        // and post message 1 after 500 ms.
        if (mData.isStorageFile() || mContentType == 2) {

            // The thumbnail is decoded from disk, with orientation correction, only when the file
            // at the path exists. Otherwise the bitmap carried in the data set is used.
            if (mData.getThumbPath() != null && new File(mData.getThumbPath()).exists()) {
                onPlayerThumbnail(UBUtils.getOrientationImprovedBitmap(
                        UBImageFetcher.decodeSampledBitmapFromFile(mData.getThumbPath(), 0, 0, null),
                        mData.getThumbPath()));
            } else {
                onPlayerThumbnail(mData.getThumbnailBitmap());
            }

            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            // 화살표 버튼
            setVideoChangeBtn();

            mplayerLoadingText.setText("서버로 부터 영상 정보를 받아오고 있습니다."); // 스토리지파일 아닐 때는 서버로 부터 정보를 받아옴

            // Types 3 and 10 fetch only metainfo, with last argument 2. Type 11 fetches metainfo
            // with 1 and also encoding info. Every other type fetches only encoding info.
            if (mContentType == 3 || mContentType == 10) {
                addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1,
                        mUBNetworkContentsListener, Long.valueOf(mCurrentData.getFileId()), 3, "C", 2));
            } else {
                if (mContentType == 11) {
                    addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1,
                            mUBNetworkContentsListener, Long.valueOf(mCurrentData.getFileId()), 3, "C", 1));
                }

                addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener,
                        mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, 0));
            }

            requestThumbnail(mCurrentData.getThumbPath());
        }

        mThumbnail.setVisibility(View.VISIBLE);

    }

    /**
     * Arrow buttons are used only for content types 1 and 11. Layout 1 is always applied first,
     * then 0 at the first position and 2 at the last. With a count of 5, position 0 adds 0,
     * position 4 adds 2, and position 2 keeps only 1. A one-item list gets both 0 and 2.
     */
    private void setVideoChangeBtn(){
    	// 화살표 버튼
        if(mContentType == 1 || mContentType == 11){
        	mPlayerAreaView.setMoviePositionLayout(1);
        	if(mCurrentPosition == 0){
        		if(mCurrentPosition == mUBVideoArrayListAdapter.getCount()-1){
        			mPlayerAreaView.setMoviePositionLayout(0);
        			mPlayerAreaView.setMoviePositionLayout(2);
        		}else{
        			mPlayerAreaView.setMoviePositionLayout(0);
        		}
        	}else if(mCurrentPosition>0){
        		if(mCurrentPosition == mUBVideoArrayListAdapter.getCount()-1){
        			mPlayerAreaView.setMoviePositionLayout(2);
        		}
        	}
        }
    }

    @Override
    protected void onPlayerThumbnail(Bitmap bitmap) {
        mCurrentData.setThumbnail(bitmap);
        mThumbnail.setImageBitmap(bitmap);
    }

    /**
     * Saves the last play position. A position above 0 is sent with "I", and 0 or less with "E".
     * For example, 0 is sent as "0" with "E". The file id must be numeric, or Long.valueOf throws
     * NumberFormatException.
     */
    public void setMoviePlayInfoLastposSet() {
        addUBMNetwork(UBMsContents.getInstance(mContext).setMoviePlayInfoLastposSet(1, mUBNetworkContentsListener,
                Long.valueOf(mCurrentData.getFileId()), "O", mCurrentData.getOrgHash(),
                String.valueOf(mCurrentData.getLastposition()), mCurrentData.getLastposition() > 0 ? "I" : "E",
                "temporghash", "C"));
    }

    /**
     * A null item shows nothing. The table dialog is built only for type 2. Size is formatted from
     * bytes, and play time from seconds.
     */
    private void onDisplayInfo(int type, UBMsFileMngFileMetaInfoSet item) {

        if (item == null) {
            return;
        }

        if (type == 2) {
            mUBCommonDialogTableType = new UBCommonDialogTableType(mContext, getResources().getString(R.string.dialog_list_item_file_info), item.getName(), R.drawable.icon_file_video);
            mUBCommonDialogTableType.addRow("위치",  item.getFullPath());
            mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(String.valueOf(item.getSize())));
            mUBCommonDialogTableType.addRow("해상도", item.getWidth()  + " x " + item.getHeight());
            mUBCommonDialogTableType.addRow("재생시간", UBUtils.secondToH_MM_SS(String.valueOf(item.getPlaytime())));
            mUBCommonDialogTableType.addRow("Bit Rate", String.valueOf(item.getBitrate()));
        }

        mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mUBCommonDialogTableType.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onChangedOrientation(newConfig.orientation, isFullSizeBtnSelect);

        // 잠시 풀었다가 다시 하기..
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Sensor rotation is restored 4 s after a rotation, and only if neither the rotate
                // lock nor the touch lock is on at that moment.
                if (!mPlayerAreaView.isRotateLocked() && !mPlayerAreaView.isTouchLocked()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 4000);

        // An open select dialog has to redo its own layout for the new configuration.
        if (mUBVideoSelectDialog != null && mUBVideoSelectDialog.isShowing()) {
            mUBVideoSelectDialog.dialogConfigurationChanged();
        }

    }

    /**
     * Portrait keeps the caller's full-size choice. Any other orientation forces the choice by
     * content type: 2, 3 and 10 go full size, 1 and 11 go half. TV play always forces full size.
     */
    public UBVideoPlayerArea onChangedOrientation(int orientation, boolean isFullSize) { // 화면의 방향 회전에 따른 뷰 사이즈 처리

        switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:

            if (isFullSize) {
                outPortraitFullsize();
            } else {
                outPortraitHalfSize();
            }

            break;

        default:
            isHlafPlayer = false;

            // The quick menu is dismissed because the list area it belongs to is hidden in this
            // mode.
            if (mQuickAction != null)
                mQuickAction.onDismiss();

            switch (mContentType) {
            case 2:
            case 3:
            case 10:
                isFullSize = true;
                break;

            case 1:
            case 11:
                isFullSize = false;
                break;
            }
            
            if(isTVPlayClicked){
            	isFullSize = true;
            }

            // The forced value is stored so that a later rotation back to portrait uses it.
            isFullSizeBtnSelect = isFullSize;
            inHorizon();

            break;
        }

        // The codec popup is laid out again to match the new view size.
        if (mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) { // 코덱정보 팝업이 켜져있을 경우
            settingEncPop();
        }

        mPlayerAreaView.setOrietationChaneged(orientation, isFullSize, isHlafPlayer, isTVPlayClicked);

        return mPlayerAreaView;
    }

    /**
     * Landscape uses the larger 48px caption, while portrait modes use 36px.
     */
    private void inHorizon() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mPlayerListArea.setVisibility(View.GONE);
        mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.common_48px));
    }

    private void outPortraitFullsize() {
        isHlafPlayer = false;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mPlayerListArea.setVisibility(View.GONE);

        mCaptionTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.common_36px));
    }

    /**
     * Half mode is the only state that clears fullscreen and shows the list, under a player 500px
     * high.
     */
    private void outPortraitHalfSize() {
        isHlafPlayer = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelSize(R.dimen.common_500px)));
        mPlayerListArea.setVisibility(View.VISIBLE);

        mCaptionTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.common_36px));
    }

    /**
     * Back is ignored while the player is preparing with player type 18. Otherwise an open
     * encoding popup is closed first, then TV play is stopped. Only after those does the activity
     * stop and leave.
     */
    @Override
    public void onBackPressed() {
        if(mPlayer != null){
            UBLog.d(null,"player back VerCode: " + mVerCode);
            UBLog.d(null,"player back isPrepareingMAP(): " + mPlayer.isPrepareingMAP());
            
            if(mPlayer.isPrepareingMAP()){
                if(mPlayer.getPlayerType() == 18){
                    UBLog.d(null,"PLAYER_STATE_PREPARING");
                    return ;
                }
            }
        }
        if (mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) {
            mEncodingPopup.hideDispPopup();
            return;
        }
        if (isTVPlayClicked){
            stopTvPlay();
            return;
        }
        removeThumbReq();
        playerInitStop();
        if(mPlayer != null){
        	mPlayer.onStop();
        }
        // Content type 2 never saves a last position.
        if(mContentType != 2){
        	setMoviePlayInfoLastposSet();
        }
        
        super.onBackPressed();
    }

    /**
     * isTVPlayClicked is cleared before onConfigurationChanged runs, so landscape no longer forces
     * full size. mDlnaHandler must already exist, because it is used without a check.
     */
    private void stopTvPlay() {
        showLoadingProgressWithTouchLock();
        isTVPlayClicked = false;
        mThumbnail.setVisibility(View.VISIBLE);
        mTVPlayControllArea.setVisibility(View.GONE);
        onConfigurationChanged(Resources.getSystem().getConfiguration());
        // DLNA teardown runs 500 ms later, in this order: remote checks, stop contents, controller
        // shutdown, service shutdown. Any exception only hides the progress.
        mDlnaHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mRemotePlayerManager != null) {
                        mRemotePlayerManager.stopManagerPositionCheck();
                        mRemotePlayerManager.stopManagerRendererCheck();
                        mRemotePlayerManager.unregisterRemoteRendererEventListener();
                    }
                    if (mTargetDevice != null && mMediaControler != null) {
                        mMediaControler.stopContents(mTargetDevice.pDeviceID, 0);
                    }
                    if (mMediaControler != null) {
                        mMediaControler.shutdown(true);
                    }
                    if (mDlnaServiceManager != null && mDlnaServiceManager.isServiceStarted()) {
                        mDlnaServiceManager.shutdownService();
                        mDlnaServiceManager.unregisterDeviceUpdateEventListener(mDeviceListManager);
                    }
                    // Local playback resumes 500 ms after teardown, unless mIsCompDlnaPlayer is
                    // set. In that case only the seek bar is reset.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mIsCompDlnaPlayer) {
                                hideLoadingProgress();
                                mPlayerAreaView.setPlayPauseBtn(true);
                                onPlayPauseClicked(true);
                            } else {
                                hideLoadingProgress();
                                mPlayerAreaView.setPlayPauseBtn(true);
                                mPlayerAreaView.setSeekBarTime(-1, 0, -1);
                            }
                        }
                    }, 500);
                } catch (Exception e) { 
                    hideLoadingProgress();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        removeNetworkAll();
        if (mHandler != null) {
            // Only messages 2, 6 and 7 are removed here.
            mHandler.removeMessages(2);
            mHandler.removeMessages(6);
            mHandler.removeMessages(7);
        }

        if (mReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That is ignored, and the field is cleared either way.
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
            } finally {
                mReceiver = null;
            }
        }

        mPlayerLoadingP.setVisibility(View.GONE);      // 로딩 끝

        if (isTVPlayClicked)
            stopTvPlay();

        if (mDlnaHandler != null) {
            mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);
        }

        if (mPhoneStateListener != null && mPhoneStateListener != null) {
            // The telephony listener is removed only when all permissions are granted. The field
            // is cleared in every case.
            if (UBPermission.isAcceptedAllPermission(this))
                ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneStateListener,
                        PhoneStateListener.LISTEN_NONE);

            mPhoneStateListener = null;
        }

        mPlayerAreaView.setSeekBarTime(-1, 0, -1);

        mPlayer.onStop();
        mPlayer.setInitRate();

        if(mCurrentData != null)
        	mCurrentData.removeThumbnail();

        if (mUBVideoArrayListAdapter != null) {
            mUBVideoArrayListAdapter.setCurrentVideoFocus(null);
        }

        if (mPlayerAreaView != null) {
            mPlayerAreaView.unregisterReceivers();
        }

        if (mDeviceList != null) {
            mDeviceList.clear();
        }

        // Views are recycled as the last step before super.onDestroy, after everything that still
        // uses them has been released.
        UBUtils.recursiveRecycle(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish.
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

}
