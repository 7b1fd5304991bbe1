package lg.uplusbox.controller.cloud.video.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

/**
 * Screen for playing a cloud video locally or on a DLNA renderer. It moves through the current
 * folder list and restores playback across pause and resume.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {

    // 변수
    private int mDownloadType = -1;

    private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();
    private UBVideoPlayerData mCurrentData;
    private int mCurrentPosition = 0;

    private UBVideoPlayerArea mPlayerAreaView;
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private boolean isSkipPlayMovie = false;

    private UBVideoPlayer mPlayer = null;
    private LinearLayout mPlayerLoadingP = null;

    private UBDlnaDevicesPopup mDlnaDevicesPopup = null;
    private boolean isFullSizeBtnSelect = false;
    private boolean isTVPlayClicked = false;
    ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<UBMsMovieListFileInfoSet>(); //folder list item array

    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;
    private DeviceListManager mDeviceListManager = null;
    private Vector<COneCPDeviceDescr> mDeviceList = null;
    private COneCPDeviceDescr mTargetDevice = null;
    private int connectionID = -1;
    public RemotePlayerManager mRemotePlayerManager = null;

    private int mDlnaDevicePosition = -1;
    protected Handler mHandler = new Handler(this);
    boolean isPlayerPaused = false;
    boolean isCallingState = false;
    boolean isActivityPaused = false;
    private boolean mKakaoSharing = false;
    private boolean mUploading = false;

    private ImageView mThumbnail;
    private LinearLayout mTVPlayControllArea;
    private TextView mTVPlayDeviceName;
    private TextView mplayerLoadingText;

    boolean buttonClick = false;
    private boolean mFavoriteBtnClicked = false;
    private Handler mDlnaHandler = null;
    public boolean mIsListFileClick = false;

    public void continupopup(String videopath) {
        if (mPlayer != null) {
            // Local playback is stopped while the user chooses.
            mPlayer.onStop();
        }
        final UBCommonDialogTextType pop = new UBCommonDialogTextType(mContext, R.string.vc_continue_play_title, new int[]{R.string.vc_continue_play_title, R.string.vc_continue_play_cancel});

        String temp = mContext.getResources().getString(R.string.vc_continue_play_msg);
        SpannableStringBuilder ssb = new SpannableStringBuilder(videopath + temp);
        int[] color = new int[1];
        color[0] = -10658467;
        // The colour span covers the whole text, path plus message.
        ssb.setSpan(new ForegroundColorSpan(color[0]), 0, temp.length() + videopath.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pop.addTextView(ssb);
        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before dismiss so the dismiss listener can tell a button press from a plain
                // dismiss.
                buttonClick = true;
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mplayerLoadingText.setText("플레이어 초기화중 입니다.");
                showLoadingProgressWithTouchLock();
                mIsListFileClick = true;

                switch (v.getId()) {
                    // Button id 1 resets the saved position to 0 so playback restarts from the
                    // beginning. Any other id keeps the saved position.
                    case 1:
                        mCurrentData.setLastPosition(0);
                        break;
                    default:
                        break;
                }
                // Both branches start the same task. Only the last flag differs, following the
                // current display type.
                if (UBVideoPlayerData.getCurDisplayType() == 0) {
                    new mediaPlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), false, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new mediaPlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), false, false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                setRecentVod();
                mPlayerAreaView.setmPauseDisplayLayout();
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismiss without a button press restores the initial play layout. The flag is
                // then cleared so the next popup starts fresh.
                if (!buttonClick) {
                    mPlayerAreaView.setInitPlayLayout(0, true);
                }

                if (buttonClick) {
                    buttonClick = false;
                }
                if (mPlayerLoadingP != null) {
                    mPlayerLoadingP.setVisibility(View.GONE);
                }
            }
        });
        pop.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or an outside touch cancels: the list-click flag and the progress are both
                // undone.
                mIsListFileClick = false;
                hideLoadingProgress();
            }
        });
        pop.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bValue = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down is offered to the player area. If the area handles it the event is
            // consumed. Key-up always goes to the default dispatch.
            bValue = mPlayerAreaView.setKeyEvent(event.getKeyCode());
        }
        if (bValue) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            // A touch outside the visible encoding popup closes it and is consumed, so it does not
            // reach the views underneath.
            if (mEncodingPopup.getEncPopView() != null && mEncodingPopup.getVisibility() == View.VISIBLE) {
                Rect r = getViewRect(mEncodingPopup.getEncPopView());
                if (!r.contains(x, y)) {
                    mEncodingPopup.hideDispPopup();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the view's globally visible bounds.
     */
    private Rect getViewRect(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    @Override
    public void onVolumeChanged(int vol) {
        if(isTVPlayClicked) {
            // Scales the local volume step for the renderer. For example, step 15 gives round(15 ×
            // 6.6) = 99. The renderer is only updated while TV play is active.
            int dmrVol = (int) Math.round(vol * 6.6);
            mMediaControler.setVolume(mTargetDevice.pDeviceID, connectionID, dmrVol);
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The phone's music stream is always set, even during TV play. Flags 0 means the system
        // volume panel is not shown.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
    }

    @Override
    public void onBrightChanged(float bright) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window expects 0..1, so a value of 50 becomes 0.5.
        params.screenBrightness = (bright / 100F);
        getWindow().setAttributes(params);
    }

    @Override
    public void onRatioClicked(boolean isFullSize) {
        mPlayer.setRatioMode(isFullSize);
    }

    @Override
    public void onRotateClicked(boolean isAutoRotate) {
        if (isAutoRotate) {
            // Locks to the current orientation. ROTATION_0 and ROTATION_180 both map to portrait.
            // Only 90 and 270 map to the landscape variants.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int rotate = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            switch (rotation) {
                case Surface.ROTATION_90:
                    rotate = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    rotate = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
            setRequestedOrientation(rotate);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onTouchLockClicked(boolean isLock) {
        if (isLock) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int rotate = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            switch (rotation) {
                case Surface.ROTATION_90:
                    rotate = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    rotate = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
            setRequestedOrientation(rotate);
        } else if (!mPlayerAreaView.isRotateLocked() && !mPlayerAreaView.isTouchLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onBookMarkClicked(boolean isBookMark) {
        // The requested bookmark state is kept before the favourite request is sent.
        mFavoriteBtnClicked = isBookMark;
        showLoadingProgressWithTouchLock();
        addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngFavoriteSet(1, mUBNetworkContentsListener, mCurrentData.getFileId(), "F", "C"));
    }

    @Override
    public void setBackbtnClick(boolean isBack) {
        if (isBack) {
            // Moves within the folder list. The first and last entries show a toast instead of
            // moving.
            if (mCurrentPosition == 0) {
                Toast.makeText(mContext, "처음 영상입니다.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mCurrentPosition -= 1;
                // Set before setCurrentData so the area knows the change came from the back or
                // forward buttons.
                UBVideoPlayerArea.mIsBackForwardBtnClicked = true;
                setCurrentData(currentFolderListItems.get(mCurrentPosition));
            }
        } else {
            if (mCurrentPosition == currentFolderListItems.size() - 1) {
                Toast.makeText(mContext, "마지막 영상입니다.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mCurrentPosition += 1;
                UBVideoPlayerArea.mIsBackForwardBtnClicked = true;
                setCurrentData(currentFolderListItems.get(mCurrentPosition));
            }
        }
    }

    @Override
    public void onRateChanged(float rate) {
        mPlayer.mediaAdapterSetRate(rate);
    }

    @Override
    public void onFullSizePlayClick(boolean isFullSize, boolean isFullSizeBtnClicked) {
        if (isFullSizeBtnClicked) {
            // Pressing the full-size button forces portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isFullSizeBtnSelect = isFullSize;
        // Applies the new full-size choice at once by running the configuration handler with the
        // current system configuration.
        onConfigurationChanged(Resources.getSystem().getConfiguration());
    }

    @Override
    public void onShareBtnClick() {
        ArrayList<String> contentIds = new ArrayList<String>();
        // Shares a single item, the current data set's ID, with a photo count of 0.
        contentIds.add(String.valueOf(mPlayerDataSet.getId()));

        Intent intent = new Intent(mContext, UBShowShareLinkPopupActivity.class);
        intent.putExtra("extra_launch_mode", 3);
        intent.putExtra("extra_share_ids", contentIds);
        intent.putExtra("extra_photo_count", 0);
        intent.putExtra("extra_total_size", mPlayerDataSet.getSize());
        intent.putExtra("extra_category", 3);
        intent.putExtra("extra_notice_pos", "C");
        startActivity(intent);
    }


    @Override
    public void onDownlaodBrnClick() {
        // The download type is set before the metadata request is sent.
        mDownloadType = 0;
        showLoadingProgressWithTouchLock();
        addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1, mUBNetworkContentsListener, mPlayerDataSet.getId(), 3, "C", 3));
    }

    //============================ 기타 기능들 ===================================//
    private void searchDlnaDevices() {
        showLoadingProgressWithTouchLock();
        Toast.makeText(UBVideoPlayerActivity.this, R.string.devices_scan_start, Toast.LENGTH_SHORT).show();
        if (mDeviceListManager == null) {
            mDeviceListManager = DeviceListManager.getInstance(mContext);
        }
        if (mDlnaServiceManager == null) {
            mDlnaServiceManager = DlnaServiceManager.getInstance(mContext);
        }
        if (mMediaControler == null) {
            mMediaControler = mDlnaServiceManager.getMediaController();
        }
        try {
            // The DLNA service must be running before the device listener is registered and lists
            // are requested.
            if (!mDlnaServiceManager.isServiceStarted()) {
                mDlnaServiceManager.startDLNAService();
            }
            mDlnaServiceManager.registerDeviceUpdateEventListener(mDeviceListManager);
            mDeviceListManager.getWholeMediaServerList(mDataSetObserver);

            mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();
            mDeviceListManager.setRemotePopupDeviceDataSetObserver(mDataSetObserver);
            // If no renderer is known yet, waits 7 s for discovery before message 2. Otherwise 1 s
            // is enough.
            if (mDeviceList.size() <= 0) {
                mHandler.sendEmptyMessageDelayed(2, 7000);
            } else {
                mHandler.sendEmptyMessageDelayed(2, 1000);
            }

        } catch (Exception e) {
        }
    }

    private boolean mIsDiffDlnaDevSearch = false;

    private void showDevicePopup() {
        // A null list means no search has run yet, so nothing is shown.
        if (mDeviceList == null) {
            return;
        }

        mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

        if(!mDeviceList.isEmpty()) {
        	UBLog.d("mDeviceList", "" + mDeviceList.toString());
        	
            if (mDlnaDevicesPopup == null) {
                mDlnaDevicesPopup = new UBDlnaDevicesPopup(mContext, mDeviceList);
                if (mDlnaDevicePosition != -1) {
                    mDlnaDevicesPopup.setSelectPos(mDlnaDevicePosition);
                }
            }

            if(mDeviceList.size() >= 0) {
                mDlnaDevicesPopup.setDialogListener(new UBDlnaDevicesPopup.DialogListTypeListener() {
                    @Override
                    public void onItemClick(DialogInterface dialog, int position) {
                        if (mDeviceList == null || mDeviceList.size() <= position) {
                            return;
                        }

                        // Switching to a different list entry stops the content on the old
                        // renderer, but only when the two device IDs differ. Picking the same
                        // entry, or the first pick, is refused with a toast if that device is
                        // already the target.
                        if (mDlnaDevicePosition != -1 && mDlnaDevicePosition != position) {
                            if (mTargetDevice != null && mMediaControler != null) {
                                if (mTargetDevice.pDeviceID != mDeviceList.get(position).pDeviceID) {
                                    mMediaControler.stopContents(mTargetDevice.pDeviceID, 0);
                                }
                            }
                        } else {
                            if (mTargetDevice != null && mTargetDevice.pDeviceID == mDeviceList.get(position).pDeviceID) {
                                Toast.makeText(mContext, R.string.devices_id_same, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        mDlnaDevicePosition = position;
                        startTVPlay(mDeviceList.get(mDlnaDevicePosition));
                    }

                    @Override
                    public void onDeviceRfreshClick() {
                        mIsDiffDlnaDevSearch = true;
                        if (mDlnaDevicesPopup != null) {
                            // Drops the popup so the next show builds a new one from the refreshed
                            // device list.
                            mDlnaDevicesPopup = null;
                        }
                        showLoadingProgressWithTouchLock();
                        mHandler.sendEmptyMessageDelayed(2, 7000);
                    }

                    @Override
                    public void onButtonCilck(DialogInterface dialog, int which) {
                    }
                });

                // A single device connects without asking. After a manual refresh the popup is
                // shown even for one device, and the refresh flag is cleared.
                if (mDeviceList.size() == 1 && !mIsDiffDlnaDevSearch) {
                    mDlnaDevicePosition = 0;
                    startTVPlay(mDeviceList.get(0));
                } else {
                    mDlnaDevicesPopup.show();
                    if (mIsDiffDlnaDevSearch == true) {
                        mIsDiffDlnaDevSearch = false;
                    }
                }
            }
            mDlnaDevicesPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }else {
            final UBCommonDialogTextType tvResearch = new UBCommonDialogTextType(this, R.string.alert, new int[]{R.string.cancel, R.string.devices_research});
            SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.no_device_search));
            int colors[] = new int[1];
            colors[0] = -7303024;
            ssb.setSpan(new ForegroundColorSpan(colors[0]), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvResearch.addTextView(ssb);
            tvResearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Button id 1 retries the search with the 7 s discovery wait. Both buttons
                    // dismiss the dialog.
                    switch (v.getId()) {
                        case 1:
                            showLoadingProgressWithTouchLock();

                            mHandler.sendEmptyMessageDelayed(2, 7000);
                            break;
                        default:
                            break;
                    }
                    tvResearch.dismiss();
                }
            });
            tvResearch.show();
        }
    }

    private void startTVPlay(COneCPDeviceDescr deviceDescr) {
        showLoadingProgressWithTouchLock();
        mTargetDevice = deviceDescr;
        COneCPContents playContents = UBVideoPlayerData.convertDMRData(mCurrentData, mTargetDevice.pDeviceID);
        isFullSizeBtnSelect = true;
        isTVPlayClicked = true;
        // Local playback stops before the renderer takes over. The layout is then rebuilt for TV
        // mode with full size forced on.
        mPlayer.onStop();
        mPlayerAreaView.setPlayPauseBtn(true);
        mThumbnail.setVisibility(View.VISIBLE);
        mTVPlayControllArea.setVisibility(View.VISIBLE);
        onConfigurationChanged(Resources.getSystem().getConfiguration());

        mDlnaHandler = new Handler(Looper.getMainLooper());
        // A check is posted on the main looper 60 s after TV play starts.
        mDlnaHandler.postDelayed(mCheckPlayingRunnble, 60000);

        // play by DLNA
        connectionID = mMediaControler.playContents(null, playContents, mTargetDevice.pDeviceID);
        mRemotePlayerManager = RemotePlayerManager.getInstance(this);
        // Drops the old listener and stops both checks before registering again. This keeps one
        // listener active, and the checks restart against the new connection and device IDs.
        mRemotePlayerManager.unregisterRemoteRendererEventListener();
        mRemotePlayerManager.stopManagerPositionCheck();
        mRemotePlayerManager.stopManagerRendererCheck();
        mRemotePlayerManager.registerRemoteRendererEventListener(mRemoteDmrListener);
        // The connection and device IDs must be set before the checks start, or the checks would
        // still poll the previous renderer.
        mRemotePlayerManager.setManager_RendererConnectionId(connectionID);
        mRemotePlayerManager.setManager_RendererDeviecId(mTargetDevice.pDeviceID);
        mRemotePlayerManager.startManagerPositionCheck();
        mRemotePlayerManager.startManagerRendererCheck();
        String deviceName2 = "\"" + mTargetDevice.pFriendlyName + "\" " + getResources().getString((R.string.devices_play_connection));
        mTVPlayDeviceName.setText(deviceName2);
    }

//============================ 기타 기능들 ===================================//

    @Override
    protected void onResume() {
        UBLog.d(null, "UBVideoPlayerActivity_onResume: true");
        isActivityPaused = false;
        super.onResume();

        // Ordered early exits. A call in progress clears the paused flag. A one-shot skip flag is
        // consumed. Only a resume after onPause paused playback while the area also shows paused
        // goes on to prepare the player.
        if (isCallingState) {
            isPlayerPaused = false;
            return;
        }

        if (isSkipPlayMovie) {
            isSkipPlayMovie = false;
            return;
        }


        // On return from the lock screen the paused flag stays set, so a later resume after
        // unlocking can still prepare playback.
        if (isPlayerPaused && UBVideoPlayerArea.mIsPaused && UBUtils.getLockState(this) && this.mIsPassedLock == false) {
            // 잠금화면으로의 진입 및 이후의 Resume에 대하여
            isPlayerPaused = true;
            return;
        } else if (isPlayerPaused && UBVideoPlayerArea.mIsPaused) {
            // 일시정지 상태에서 돌아온 경우 아래에서 재생 준비를 진행
        } else {
            return;
        }

        if (mKakaoSharing) {
            return;
        }
        // The upload flag suppresses exactly one resume and is then cleared. The sharing flag is
        // not cleared here.
        if (mUploading) {
            mUploading = false;
            return;
        }

        if (mPlayer != null) {
            if (mPlayer.isPlayerState() == 4) {
                mPlayerAreaView.setInitPlayLayout(8, false);
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                // Removes pending message 5 before re-posting it, so repeated resumes queue it
                // only once, 300 ms later.
                mHandler.removeMessages(5);
                mHandler.sendEmptyMessageDelayed(5, 300);
            }
            UBLog.d(null, "mPlayer.isPlayerState(): " + mPlayer.isPlayerState());
        }
    }

    @Override
    protected void onPause() {
        UBLog.d(null, "UBVideoPlayerActivity_onPause: true");
        isActivityPaused = true;
        super.onPause();

        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mCurrentData.setLastPosition(mCurrentData.getLastposition());
                setMoviePlayInfoLastposSet();
                // Marks that this pause stopped active playback, which onResume requires before
                // preparing the player again.
                isPlayerPaused = true;
                mPlayer.onPause();
            }
        }

        if (isCallingState) {
            isPlayerPaused = true;
        }
        mPlayerLoadingP.setVisibility(View.GONE);
        // The initial layout is not restored during TV play, so the remote controls stay visible.
        if (!isTVPlayClicked) {
            mPlayerAreaView.setInitPlayLayout(0, true);
        }
    }

    @Override
    public void onWiFiEnabled(boolean isEnable) {
        // Wi-Fi returning during TV play starts a new renderer search. Losing Wi-Fi stops local
        // playback only if it is playing.
        if (isEnable) {
            if (isTVPlayClicked) {
                searchDlnaDevices();
            }
        } else {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.onStop();
                    mPlayerAreaView.setInitPlayLayout(0, true);
                }
            }
        }
    }

    @Override
    public void setPlayPauseBtn(boolean isPlay) {
        if (mPlayerAreaView != null)
            mPlayerAreaView.setPlayPauseBtn(isPlay);
    }

}
