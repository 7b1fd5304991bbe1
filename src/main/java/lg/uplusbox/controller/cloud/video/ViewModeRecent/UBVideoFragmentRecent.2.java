package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerActivity;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent { 

    private FrameLayout mPlayerView;
    private UBVideoPlayerArea mPlayerAreaView;
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private ImageView mThumbnail;
    private LinearLayout mPlayerLoadingP;
    private TextView mplayerLoadingText;
    private UBVideoPlayer mPlayer;
    private StrokeTextView mCaptionTv;
    private UBVideoPlayerData mCurUBVideoPlayerData;
    private FrameLayout mRecentListArea;
    private TextView mCurFileName;
    private ImageButton mCurFavorite;
    private LinearLayout mVideoPlayerTitle;
    private LinearLayout mTVPlayControllArea;
    private TextView mTVPlayDeviceName;
    private Button mTVPlayFinish;
    private Button mTVPlayDeviceChange;
    public UBCommonBottomBarLayout mCommonBottomBarLayout;

    boolean isPlayerPaused;
    boolean isActivityPaused;

    private DlnaServiceManager mDlnaServiceManager;
    private COneMediaController mMediaControler;
    private DeviceListManager mDeviceListManager;
    private Vector<COneCPDeviceDescr> mDeviceList;
    private COneCPDeviceDescr mTargetDevice;
    public RemotePlayerManager mRemotePlayerManager;

    private int mCurrentPosition;
    private boolean mIsfirstMovie;
    private LinearLayout mUBGalleryTitleMenuAreaid;
    private ViewStub mListEmptyViewStub;

    public UBVideoAdapterRecent mUBVideoAdapterRecent;
    private boolean isUploadCompletedItem;
    public int mViewMode;
    public int mProcFileCount;
    public int mRecvFileCount;
    private boolean isTVPlayClicked;
    private boolean isRefreshForDelete;
    public boolean CombineCheck = false;

    public ArrayList<UBMsMovieListFileInfoSet> mSelectedList;
    public ArrayList<VideoListRecent> mServerDataRecentList;
    public ArrayList<UBVideoDataSetRecent> mUBVideoDataSetRecent;

    protected View.OnClickListener mMenuOnClickListener;
    UBVideoPlayer.OnVodPlayerEventListener mOnVodPlayerEventListener;
    UBVideoPlayer.OnVodPlayerTimeListener mOnVodPlayerTimeListener;
    UBVideoPlayer.OnVCPlayerActivityEventListener mOnVCPlayerActivityEventListener;
    UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent mVideoPlayerEncodingPopupEvent;
    UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener;
    private View.OnClickListener mTVPlayClickListener;
    private Handler mDlnaHandler;
    Runnable mCheckPlayingRunnble;
    private boolean mIsCompDlnaPlayer;
    private UBBroadcastReceiver mReceiver;
    UBMNetworkContentsListener mUBMNetworkContentsListener;

    /**
     * The listener is stored in a static field before the fragment exists. onResume falls back to
     * UBCloudActivity.moveVideoFolderListener if it is null. The argument bundle is empty.
     */
    public static UBVideoFragmentRecent init(UBCloudActivity.UBVideoFragmentChangeListener VideoFragmentChangeListener) {
        mVideoFragmentChangeListener = VideoFragmentChangeListener;

        UBVideoFragmentRecent frag = new UBVideoFragmentRecent();

        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The receiver registered here is unregistered only in onDestroy, so the two must stay
        // paired on the activity.
        mUBCloudActivity = (UBCloudActivity) getActivity();
        mUBCloudActivity.setOnUBCloudActivityListener(this, 1);
        IntentFilter mStatusIntentFilter = new IntentFilter();
        mStatusIntentFilter.addAction("BROADCAST_ACTION_STORAGE");
        mStatusIntentFilter.addAction("storage_popup_ctn_user");
        mUBCloudActivity.registerReceiver(mReceiver, mStatusIntentFilter);

        mbRootLayout = inflater.inflate(R.layout.ub_video_fragment_recent, container, false);
        return mbRootLayout;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = mUBCloudActivity.getIntent();
        if(null != intent) {
            intent.getStringExtra("package_name");
        }

        viewFind();

        viewInitRecent();
    }
    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;


        // The home log is sent at most once per pause/resume cycle, and only while tab 0 is
        // selected. onPause clears CombineCheck. A second onResume without a pause in between
        // clears the flag again and sends nothing.
        if(!CombineCheck) {
            if(mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0) {
                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
                CombineCheck = true;
            } else {
                CombineCheck = false;
            }
        } else {
            CombineCheck = false;
        }

        if(mVideoFragmentChangeListener == null)
            mVideoFragmentChangeListener = UBCloudActivity.moveVideoFolderListener;

        // Playback resumes only if it was playing when onPause ran, the player area is also marked
        // paused, and the service has not ended. The 300 ms delay lets the view settle first. The
        // runnable checks isFinishing so it does nothing if the activity is closing.
        if(isPlayerPaused && UBVideoPlayerArea.mIsPaused && !UBUtils.mUboxServiceEnd11) {
            if(mPlayer != null && mPlayer.isPlayerState() == 4) {
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                mPlayerLoadingP.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if(!isFinishing()) {
                            onPlayPauseClicked(true);
                        }
                    }
                }, 300);
            }
        }
        // The flag is set by the player activity and is cleared here right after the list reloads,
        // so each request refreshes only once.
        if(UBVideoPlayerActivity.mListRefresh) {
            reInitList(true);
            UBVideoPlayerActivity.mListRefresh = false;
        }
        if(true == isUploadCompletedItem) {
            isUploadCompletedItem = false;
            reInitList(true);
        }
        // When no files have been received or processed, the player area is disabled and its
        // bookmark is turned off.
        if(mUBVideoAdapterRecent != null && mUBVideoDataSetRecent != null && mRecvFileCount == 0 && mProcFileCount == 0) {
            mPlayerAreaView.hidebtn();
            mPlayerAreaView.setmPauseDisplayLayout();
            mPlayerAreaView.setDisable(true);
            mPlayerAreaView.setMyMediaBookmarkEnable(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        CombineCheck = false;

        if(mQuickButton != null) {
            mQuickButton.hideQuickButton(2);
        }

        isActivityPaused = true;
        // The last position is saved to the server before the player pauses, but only when it is
        // greater than 0. isPlayerPaused is set here so that onResume knows to restart playback.
        if(mPlayer != null && mPlayer.isPlaying()) {
            mCurUBVideoPlayerData.setLastPosition(mCurUBVideoPlayerData.getLastposition());
            if(mCurUBVideoPlayerData.getLastposition() > 0)
                addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1,
                    mUBMNetworkContentsListener, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "O", mCurUBVideoPlayerData.getOrgHash(), String.valueOf(mCurUBVideoPlayerData.getLastposition()),
                    mCurUBVideoPlayerData.getLastposition() > 0 ? "I" : "E", "temporghash", "C"));
            isPlayerPaused = true;
            mPlayer.onPause();
        }

        mPlayerLoadingP.setVisibility(View.GONE);
        // The initial play layout is restored only for local playback. While a TV session is
        // active it is left alone.
        if(!isTVPlayClicked)
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);

    }
    @Override
    public void onDestroy() {

        UBLog.d(null, "UBVideoFragmentRecent onDestroy()");

        // Cleanup runs in order inside a single try. If one step throws, every later step is
        // skipped, including unregisterReceiver and super.onDestroy.
        try {
            removeNetworkAll();

            if(mUBVideoDataSetRecent != null)
            mUBVideoDataSetRecent.clear();

            if(mUBVideoAdapterRecent != null) {
                mUBVideoAdapterRecent.clear();
                mUBVideoAdapterRecent = null;
            }

            if(mServerDataRecentList != null)
                mServerDataRecentList.clear();

            if(mSelectedList != null)
                mSelectedList.clear();

            mRecvFileCount = 0;
            mProcFileCount = 0;

            mBubbleIconcheck = false;
            mIsfirstMovie = true;

            if(mPlayerLoadingP != null)
                mPlayerLoadingP.setVisibility(View.GONE);

            // A TV session is stopped before the check runnable is removed, because stopTvPlay
            // posts its own delayed work on the same handler.
            if(isTVPlayClicked) {
                stopTvPlay();
            }

            if(mDlnaHandler != null)
                mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);

            // Passing -1 resets the seek bar time display before the player is stopped.
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            mPlayer.onStop();
            mPlayer.setInitRate();
            if (mCurUBVideoPlayerData != null)
                mCurUBVideoPlayerData.removeThumbnail();
            if(mPlayerAreaView != null) {
                mPlayerAreaView.unregisterReceivers();
            }

            if(mDeviceList != null)
                mDeviceList.clear();

            mUBCloudActivity.unregisterReceiver(mReceiver);

            super.onDestroy();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops casting to the TV and goes back to local playback in two 500 ms stages. First a
     * touch-locked progress is shown, the TV controls are hidden and the layout is reapplied.
     * After 500 ms the remote session is torn down. After another 500 ms local playback resumes,
     * so the whole hand-back takes about one second.
     */
    private void stopTvPlay() {
        mLoadingProgress.showLoadingProgressWithTouchLock();
        isTVPlayClicked = false;
        mThumbnail.setVisibility(View.VISIBLE);

        mTVPlayControllArea.setVisibility(View.GONE);

        onConfigurationChanged(Resources.getSystem().getConfiguration());

        // Posted on mDlnaHandler as an anonymous runnable. The removeCallbacks call in onDestroy
        // only removes mCheckPlayingRunnble, so this task still runs after a destroy.
        mDlnaHandler.postDelayed(new Runnable(){
            public void run() {
                try {
                    if(mRemotePlayerManager != null) {
                        mRemotePlayerManager.stopManagerPositionCheck();
                        mRemotePlayerManager.stopManagerRendererCheck();
                        mRemotePlayerManager.unregisterRemoteRendererEventListener();
                    }
                    if(mTargetDevice != null) {
                        if(mMediaControler != null) {
                            mMediaControler.stopContents(mTargetDevice.pDeviceID, 0);
                        }
                    }
                    if(mMediaControler != null)
                        mMediaControler.shutdown(true);
                    // Shuts the service down and unregisters the device listener only when the
                    // service reports it has started.
                    if(mDlnaServiceManager != null && mDlnaServiceManager.isServiceStarted()) {
                        mDlnaServiceManager.shutdownService();
                        mDlnaServiceManager.unregisterDeviceUpdateEventListener(mDeviceListManager);
                    }
                    // The second 500 ms stage. When mIsCompDlnaPlayer is set, local playback is
                    // not restarted; only the play button and the seek bar are reset.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            if(!mIsCompDlnaPlayer) {
                                mLoadingProgress.hideLoadingProgress();
                                mPlayerAreaView.setPlayPauseBtn(true);
                                onPlayPauseClicked(true);
                            } else {
                                mLoadingProgress.hideLoadingProgress();
                                mPlayerAreaView.setPlayPauseBtn(true);
                                mPlayerAreaView.setSeekBarTime(-1, 0, -1);
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    mLoadingProgress.hideLoadingProgress();
                }
            }
        }, 500);
    }

    /**
     * Must run after onCreateView has set mbRootLayout. The TV controls are looked up inside
     * mPlayerAreaView, and the other views are looked up in the root layout.
     */
    private void viewFind() {
        mListEmptyViewStub = (ViewStub)mbRootLayout.findViewById(R.id.ub_video_list_empty_layout);
        mUBGalleryTitleMenuAreaid = (LinearLayout)mbRootLayout.findViewById(R.id.ub_video_menu_area_layout_id);
        mbSelectAllBtn = (ImageButton) mbRootLayout.findViewById(R.id.vm_select_all_btn);
        mPlayerView = (FrameLayout) mbRootLayout.findViewById(R.id.player_view_area);
        mPlayerAreaView = (UBVideoPlayerArea) mbRootLayout.findViewById(R.id.video_player_area);
        mTVPlayControllArea = (LinearLayout) mPlayerAreaView.findViewById(R.id.tv_play_controll_area);
        mTVPlayDeviceName = (TextView) mPlayerAreaView.findViewById(R.id.tv_device_name_text);
        mTVPlayFinish = (Button) mPlayerAreaView.findViewById(R.id.tv_play_finish);
        mTVPlayDeviceChange = (Button) mbRootLayout.findViewById(R.id.tv_play_device_change);
        mPlayer = (UBVideoPlayer) mbRootLayout.findViewById(R.id.video_player);
        mCaptionTv = (StrokeTextView) mbRootLayout.findViewById(R.id.caption_tv);
        mEncodingPopup = (UBVideoPlayerEncodingPopup) mbRootLayout.findViewById(R.id.player_enc_popup);
        mThumbnail = (ImageView) mbRootLayout.findViewById(R.id.thumbnail);
        mPlayerLoadingP = (LinearLayout) mbRootLayout.findViewById(R.id.player_loading_progress);
        mplayerLoadingText = (TextView) mbRootLayout.findViewById(R.id.player_loading_text);
        mVideoPlayerTitle = (LinearLayout) mbRootLayout.findViewById(R.id.video_player_title);
        mCurFileName = (TextView) mbRootLayout.findViewById(R.id.player_cur_file_name);
        mCurFavorite = (ImageButton) mbRootLayout.findViewById(R.id.player_cur_file_favorite);
        mRecentListArea = (FrameLayout) mbRootLayout.findViewById(R.id.recent_list_area);

    }

    /**
     * Uses the views found by viewFind. Everything runs inside one try, so a failure stops the
     * remaining setup, including the player listeners.
     */
    private void viewInitRecent() {
        try {
            mbUBPullToRefreshLayout.setVisibility(View.VISIBLE);
            mbUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
            mbUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mbUBPullToRefreshLayout.setThumbFastScroll(false);
            mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
            mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
            mListView = mbUBPullToRefreshLayout.getRefreshableView();
            mListView.setClipToPadding(false);

            mbDate.setOnClickListener(mbMenuOnClickListener);
            mbFolder.setOnClickListener(mbMenuOnClickListener);
            // This fragment is the Recent tab, so its own tab is selected and does nothing when
            // tapped.
            mbRecent.setOnClickListener(null);
            mbRecent.setSelected(true);
            mbCheckBox.setOnClickListener(mMenuOnClickListener);
            // Selection and sorting are not available in this view, so the checkbox is disabled
            // and the sort area is hidden.
            mbCheckBox.setEnabled(false);
            mbSortLayout.setOnClickListener(mMenuOnClickListener);
            mbSortLayout.setVisibility(View.INVISIBLE);
            mbSelectAllBtn.setVisibility(View.GONE);
            mbSelectAllBtn.setOnClickListener(mMenuOnClickListener);

            setListQuickAction();

            mPlayerAreaView.initVideoPlayerArea(mUBCloudActivity, 12, 1, this);
            UBVideoPlayerArea.mIsCurrentVideoChaged = true;
            mPlayerAreaView.setDefaultDisplayType(0);

            // Falls back to 0.1f when the system brightness setting is not found.
            float mDefaultBright = 0.1f;
            try {
                mDefaultBright = Settings.System.getFloat(
                        mUBCloudActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e1) {
                e1.printStackTrace();
            }
            mPlayerAreaView.setCurrentBright(mDefaultBright);

            mPlayerAreaView.setDisable(false);
            mPlayerAreaView.hide();
            mPlayerAreaView.setmPauseDisplayLayout();
            mTVPlayFinish.setOnClickListener(mTVPlayClickListener);
            mTVPlayDeviceChange.setOnClickListener(mTVPlayClickListener);
            mPlayer.setOnEventListner(mOnVodPlayerEventListener);
            mPlayer.setOnPlayerTimeListener(mOnVodPlayerTimeListener);
            mPlayer.setOnVCPlayerActivityEventListener(mOnVCPlayerActivityEventListener);

            mEncodingPopup.initPlayerEncodingPopup(mVideoPlayerEncodingPopupEvent, UBPrefCommon.getIsPaidUser(mUBCloudActivity));

            if(mVideoPlayerTitle != null)
                mVideoPlayerTitle.setVisibility(View.INVISIBLE);

            // Applies the layout for the system's current configuration once all views are set up.
            onConfigurationChanged(Resources.getSystem().getConfiguration());

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Results 0 and 2 show the moved-to-trash message, and 1 and 3 show the deleted message. For 2
     * and 3 the player always stops and the position resets to 0. For 0 and 1 the player stops
     * only if the current file is among the selected ones, and the position resets only when more
     * than one file was selected.
     */
    @Override
    protected void resultSetFilesControlDelete(int result) {
        try {
            // Throws into the catch when mSelectedList is null, so no toast, stop or reload
            // happens in that case.
            mSelectedList.size();
        if(result == 0) {
            Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
        } else if(result == 1) {
            Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
        } else if(result == 2) {
            Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
        } else if(result == 3) {
            Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
        }
        if(result == 2 || result == 3) {
            mPlayer.onStop();
            isRefreshForDelete = true;
            mCurrentPosition = 0;
        } else {
            for(UBMsMovieListFileInfoSet mfile : mSelectedList) {
                if(mfile.getFileId() != null && mfile.getFileId().equals(mCurUBVideoPlayerData.getFileId())) {
                    mPlayer.onStop();
                    isRefreshForDelete = true;
                }
            }
            if(mSelectedList.size() > 1)
                mCurrentPosition = 0;
        }
        if(mCommonBottomBarLayout != null)
            mCommonBottomBarLayout.setVisibility(View.GONE);

            // When mViewMode is not 0, onBackPressed runs first, and then the list is reloaded.
            if(mViewMode != 0)
                onBackPressed();

            reInitList(true);

            } catch(Exception e) {
            e.printStackTrace();
            }
    }

}
