package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.IRemoteRendererEventListener;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBDlnaDevicesPopup;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlsEncodingDeleteDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfosEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosEncodingCntDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesControlsEncodingDeleteInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Fragment for the recently watched video list. It plays the selected file in an embedded player
 * area above the list, can hand playback to an external app or a DLNA renderer, and runs the
 * encoding popup for the current file. Every play end path (error, completion, adapter error,
 * switching files) reports the last position for the current file, so resuming stays consistent.
 */
public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent {
    protected final int HANDLER_TYPE_DLNA_SEARCH_DEVICE = 2;
    public UBCommonBottomBarLayout mCommonBottomBarLayout;
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private int mNetworkId;
    private UBVideoPlayerArea mPlayerAreaView;
    private int mReqEncDispType;
    private TextView mTVPlayDeviceName;
    private boolean isHlafPlayer = true;
    private boolean isTVPlayClicked = false;
    private boolean isCurrentDispChangePlaying = false;
    private boolean isCurrentDispChange = false;
    private boolean isFullSizeBtnSelect = false;
    private LinearLayout mPlayerLoadingP = null;
    private UBVideoPlayer mPlayer = null;
    private UBVideoPlayerData mCurUBVideoPlayerData = new UBVideoPlayerData();
    boolean isPlayerPaused = false;
    boolean isActivityPaused = false;
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask = null;
    private Button mListMoreMenuBtn;
    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;
    private DeviceListManager mDeviceListManager = null;
    private Vector<COneCPDeviceDescr> mDeviceList = null;
    private COneCPDeviceDescr mTargetDevice = null;
    private int connectionID = -1;
    public RemotePlayerManager mRemotePlayerManager = null;
    private int mDlnaDevicePosition = -1;
    private UBDlnaDevicesPopup mDlnaDevicesPopup = null;
    private int mCurrentPosition = 0;
    private boolean mIsfirstMovie = true;
    public UBVideoAdapterRecent mUBVideoAdapterRecent = null;
    private boolean isOnce = true;
    //quick action
    UBQuickListMenu mFileQuickAction = null;
    private boolean isUploadCompletedItem = false;
    public int mRecvFileCount = 0;
    public int mProcFileCount = 0;
    private int mOrderKind = 1;
    public int mColumn = 1;
    private boolean isRefreshForDelete = false;
    /**
     * Messages go to this fragment's handleMessage, including HANDLER_TYPE_DLNA_SEARCH_DEVICE
     * posted by the TV device change button.
     */
    private Handler mHandler = new Handler(this);
    public boolean CombineCheck = false;
    public int mViewMode = 0;
    /**
     * Which refresh started the current getFilesInfosEncoding request: -1 none, 3 refresh button
     * in the encoding popup, 4 after an encoding delete succeeded, 5 after an encoding start
     * succeeded. Values 3, 4 and 5 stop the encoding response from resetting the display type and
     * restarting the movie.
     */
    private int mRefreshType = -1;
    /**
     * A second click within 500 ms is treated as a double click and ignored by the list item
     * handler.
     */
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);
    public ArrayList<UBMsMovieListFileInfoSet> mSelectedList = new ArrayList<UBMsMovieListFileInfoSet>();
    public UBMsMovieListFileInfoSet mSelectedItem = new UBMsMovieListFileInfoSet();
    public UBMsMovieListFileInfoSet mSelectedPlayItem = new UBMsMovieListFileInfoSet();
    public ArrayList<VideoListRecent> mServerDataRecentList = new ArrayList<VideoListRecent>();
    public ArrayList<UBVideoDataSetRecent> mUBVideoDataSetRecent = new ArrayList<UBVideoDataSetRecent>();
    public boolean mIsPlay = false;
    /**
     * Handles the player choice. Index 0 always means the built-in player; any other index is an
     * external app taken from connectAppList at that index.
     */
    OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {

        @Override
        public void onButtonClick(final Context context, final ArrayList<UBSettingConnectAppDataSet> connectAppList, int index) {
            // With no connected apps, only index 0 can act; any other index returns without
            // resetting the play state.
            if (connectAppList == null || connectAppList.size() == 0) {
                if (index == 0) {
                    defaultPlayer();
                }
                return;
            }
            // An index past the end of the list does nothing. For example, size 2 with index 2
            // returns here.
            if (connectAppList.size() <= index) {
                return;
            }
            UBSettingConnectAppDataSet connectAppDataSet = connectAppList.get(index);
            if (connectAppDataSet == null) {
                return;
            }
            String ConnectAppId = connectAppDataSet.getExecuteUrl();

            if (index == 0) {
                defaultPlayer();
            } else {
                // The external app gets the file id and the current display type, and is started
                // off the UI thread. If it is not installed, the store page opens instead and the
                // play state is rolled back so the list and play button work again.
                if (UBUtils.getInstalledPackage(mUBCloudActivity, ConnectAppId)) {
                    String mFileId = String.valueOf(mCurUBVideoPlayerData.getFileId());
                    int mDisplayType = UBVideoPlayerData.getCurDisplayType();
                    new othrePlayerInitAsyncTask(mFileId, ConnectAppId, mDisplayType)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    UBUtils.ConnectAppMarket(mUBCloudActivity, connectAppDataSet.getPlayStoreUrl());
                    mIsPlay = false;
                    setRecentEnable();
                    mPlayerAreaView.setInitPlayLayout(0, true);
                }
            }
        }

        // Cancelling the chooser rolls back the same state as a missing external app: not playing,
        // list enabled, play layout back to its initial state.
        @Override
        public void onCancel() {
            mIsPlay = false;
            setRecentEnable();
            mPlayerAreaView.setInitPlayLayout(0, true);
        }
    };

    private ImageView mThumbnail;
    //check and select all btn
    boolean buttonClick = false;
    protected View.OnClickListener mMenuOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.vm_check_box_btn:
                    if (mUBVideoDataSetRecent.size() > 0) {
                        setViewMode(1);
                    }
                    break;
                case R.id.vm_select_all_btn:

                    // Select all toggles. If every row is already selected, everything is cleared.
                    // Otherwise only the unchecked rows are added, so no file is added twice.
                    int iSelectList = mUBVideoDataSetRecent.size();
                    boolean bAllZero = iSelectList == mSelectedList.size();
                    for (int i = 0; i < iSelectList; i++) {
                        // Only index 0 of each row's check and file arrays is used here, so each
                        // row is taken to hold one file.
                        UBVideoDataSetRecent df = mUBVideoDataSetRecent.get(i);

                        if (bAllZero) {
                            mSelectedList.clear();
                            df.mCheckArray.set(0, false);
                        } else {
                            boolean bCheck = df.mCheckArray.get(0);
                            if (!bCheck) {
                                mSelectedList.add(df.mFileInfoSet.get(0));
                                df.mCheckArray.set(0, true);
                            }
                        }
                        mUBVideoAdapterRecent.notifyDataSetChanged();
                    }

                    // check Btn image setting
                    if (mSelectedList.size() == iSelectList) {
                        mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
                    } else {
                        mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
                    }

                    int checkCount = mSelectedList.size();
                    mUBCloudActivity.setCheckCount(checkCount);
                    // enable bottom bar buttons
                    mCommonBottomBarLayout.setButtonEnabledAll((checkCount > 0) ? true : false);
                    break;
            }
        }
    };

    //=========================================
    //	Item event setting
    //=========================================
    UBVideoPlayer.OnVodPlayerEventListener mOnVodPlayerEventListener = new UBVideoPlayer.OnVodPlayerEventListener() {
        /**
         * Error 발생시 호출.
         */
        @Override
        public void onError(int errorType) {
            UBLog.d("OnVodPlayerEventListener", "onError() errorType: " + errorType);
            setRecentEnable();

            //player
            mPlayer.onStop();

            //player play ui :재생전 상태
            mPlayerAreaView.setInitPlayLayout(0, true);
            mPlayerAreaView.setPlayPauseBtn(true);
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            mThumbnail.setVisibility(View.VISIBLE);

            if (mCurUBVideoPlayerData != null) {
                // A last position of -1 is sent as 0. A position of 0 is reported with "E" and any
                // positive position with "I", so the request never carries -1.
                if (mCurUBVideoPlayerData.getLastposition() == -1) {
                    mCurUBVideoPlayerData.setLastPosition(0);
                }
                mCurUBVideoPlayerData.setLastPosition(mCurUBVideoPlayerData.getLastposition());
                addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1
                        , mUBMNetworkContentsListener
                        , Long.valueOf(mCurUBVideoPlayerData.getFileId())
                        , "O"
                        , mCurUBVideoPlayerData.getOrgHash()
                        , String.valueOf(mCurUBVideoPlayerData.getLastposition())
                        , (mCurUBVideoPlayerData.getLastposition() > 0) ? "I" : "E"
                        , "temporghash"
                        , "C"));

            }

            // The toast is skipped while the activity is finishing or paused, so no toast appears
            // over another screen.
            if (!isFinishing() && !isActivityPaused) {
                Toast.makeText(mUBCloudActivity,
                        R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT)
                        .show();
            }

        }

        /**
         * 재생에러 처리
         * @param mp : MediaPlayer instance
         * @param what: MediaPlayer Type error
         * @param extra: MediaPlayer Extra error
         */
        @Override
        public void onMediaPlayerError(MediaPlayer mp, int what, int extra) {
            UBLog.d("OnVodPlayerEventListener", "onMediaPlayerError() f_err: " + what + " i_err: " + extra);
            setRecentEnable();

            //player
            mPlayer.onStop();

            //player play ui :재생전 상태
            mPlayerAreaView.setInitPlayLayout(0, true);
            mPlayerAreaView.setPlayPauseBtn(true);
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            mThumbnail.setVisibility(View.VISIBLE);

            if (mCurUBVideoPlayerData != null) {
                if (mCurUBVideoPlayerData.getLastposition() == -1) {
                    mCurUBVideoPlayerData.setLastPosition(0);
                }
                mCurUBVideoPlayerData.setLastPosition(mCurUBVideoPlayerData.getLastposition());

                addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1
                        , mUBMNetworkContentsListener
                        , Long.valueOf(mCurUBVideoPlayerData.getFileId())
                        , "O"
                        , mCurUBVideoPlayerData.getOrgHash()
                        , String.valueOf(mCurUBVideoPlayerData.getLastposition())
                        , (mCurUBVideoPlayerData.getLastposition() > 0) ? "I" : "E"
                        , "temporghash"
                        , "C"));
            }

            if (!isFinishing() && !isActivityPaused) {
                Toast.makeText(mUBCloudActivity,
                        R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        /**
         * 컨텐츠가 끝까지 재생완료되었을 때 완료 메시지를 보여준다.
         */
        @Override
        public void onComplete(boolean completed) {
            UBLog.d("OnVodPlayerEventListener", "onComplete()");
            Toast.makeText(mUBCloudActivity, R.string.vc_play_complete, Toast.LENGTH_SHORT).show();

            //player
            mPlayer.onStop();

            if (mPlayerAreaView != null) {
                //player play ui :재생전 상태
                mPlayerAreaView.setInitPlayLayout(0, true);
                mPlayerAreaView.setPlayPauseBtn(true);
                mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            }

            if (mCurUBVideoPlayerData != null) {
                // Completion always reports position 0, so the report carries "E" instead of a
                // resume point.
                mCurUBVideoPlayerData.setLastPosition(0);
                mCurUBVideoPlayerData.setLastPosition(mCurUBVideoPlayerData.getLastposition());
            }
            // This request reads mCurUBVideoPlayerData outside the null check above it.
            addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1
                    , mUBMNetworkContentsListener
                    , Long.valueOf(mCurUBVideoPlayerData.getFileId())
                    , "O"
                    , mCurUBVideoPlayerData.getOrgHash()
                    , String.valueOf(mCurUBVideoPlayerData.getLastposition())
                    , (mCurUBVideoPlayerData.getLastposition() > 0) ? "I" : "E"
                    , "temporghash"
                    , "C"));

            mThumbnail.setVisibility(View.VISIBLE);
        }

        /**
         * 컨텐츠 재생이 시작되었을 때 호출.
         */
        @Override
        public void onStarted() {
            UBLog.d("OnVodPlayerEventListener", "onStarted()");
            if (mPlayerAreaView != null) {
                mPlayerAreaView.setPlayPauseBtn(false);
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                UBLog.d(null, "isPlayBtn_onStarted: " + false);
            }
            setRecentEnable();
            mThumbnail.setVisibility(View.GONE);

            // The screen stays on only while playback runs. onPauseStop clears the flag again.
            mUBCloudActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onPauseStop() {
            UBLog.d("OnVodPlayerEventListener", "onPauseStop()");
            mUBCloudActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onMediaAdapterError(int iState) {
            UBLog.d("OnVodPlayerEventListener", "onMediaAdapterError()");
            setRecentEnable();

            //player
            mPlayer.onStop();

            //player play ui :재생전 상태
            if (mPlayerAreaView != null) {
                mPlayerAreaView.setInitPlayLayout(0, true);
                mPlayerAreaView.setPlayPauseBtn(true);
            }
            mThumbnail.setVisibility(View.VISIBLE);

            if (mCurUBVideoPlayerData != null) {
                if (mCurUBVideoPlayerData.getLastposition() == -1) {
                    mCurUBVideoPlayerData.setLastPosition(0);
                }
                mCurUBVideoPlayerData.setLastPosition(mCurUBVideoPlayerData.getLastposition());
            }
            addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1
                    , mUBMNetworkContentsListener
                    , Long.valueOf(mCurUBVideoPlayerData.getFileId())
                    , "O"
                    , mCurUBVideoPlayerData.getOrgHash()
                    , String.valueOf(mCurUBVideoPlayerData.getLastposition())
                    , (mCurUBVideoPlayerData.getLastposition() > 0) ? "I" : "E"
                    , "temporghash"
                    , "C"));

        }

        @Override
        public void onMediaAdapterStarted() {
        }

        @Override
        public void onMediaAdapterStop() {
        }
    };

    /**
     * video current play time setting
     */
    UBVideoPlayer.OnVodPlayerTimeListener mOnVodPlayerTimeListener = new UBVideoPlayer.OnVodPlayerTimeListener() {

        /**
         * player seekbar 에 재생시간 정보를 전달하고 현재 재생위치를 저장
         */
        @Override
        public void onPlayerTime(int total, int play, int buffer) {
            UBLog.d("OnVodPlayerTimeListener", "onPlayerTime()");

            if (mPlayerAreaView != null)
                mPlayerAreaView.setSeekBarTime(total, play, buffer);
            if (mCurUBVideoPlayerData != null) {
                // The latest play time becomes the last position. It is what the error, completion
                // and file switch paths later report.
                mCurUBVideoPlayerData.setLastPosition(play);
            }

        }

    };

    /**
     * video Activity event setting
     */
    UBVideoPlayer.OnVCPlayerActivityEventListener mOnVCPlayerActivityEventListener = new UBVideoPlayer.OnVCPlayerActivityEventListener() {
        @Override
        public void setPlayPauseBtn(boolean isPlay) {

            UBLog.d("OnVodPlayerTimeListener", "onPlayerTime()");
            if (mPlayerAreaView != null)
                mPlayerAreaView.setPlayPauseBtn(isPlay);

        }
    };

    /**
     * Encoding popup event setting
     */
    UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent mVideoPlayerEncodingPopupEvent =
            new UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent() {
                @Override
                public void onRequestEncoding(int type) {
                    UBLog.d("VideoPlayerEncodingPopupEvent", "onRequestEncoding()");
                    int dispType = -1;
                    // Popup type to display type: 1 gives 1, 2 gives 3, 3 gives 4, and anything
                    // else gives -1. The same mapping is repeated in onRequestEncodingDelete.
                    if (type == 1) {
                        dispType = 1;
                    } else if (type == 2) {
                        dispType = 3;
                    } else if (type == 3) {
                        dispType = 4;
                    }
                    // The requested display type is kept in mReqEncDispType so it is still known
                    // when the count response arrives.
                    mReqEncDispType = dispType;
                    // Touch stays locked until a response arrives. Both network listeners hide the
                    // progress first thing.
                    mLoadingProgress.showLoadingProgressWithTouchLock();
                    addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).getUserMeInfosEncodingCnt(1
                            , mUBMNetworkContentsListener
                            , dispType
                            , "C"
                            , UBMiHost.API_AUTH_ID
                            , dispType));
                }

                @Override
                public void onRequestEncodingDelete(int type) {
                    UBLog.d("VideoPlayerEncodingPopupEvent", "onRequestEncodingDelete()");
                    // Deletion targets only the file loaded in the player, given as a one-element
                    // list.
                    ArrayList items = new ArrayList();
                    items.add(mCurUBVideoPlayerData.getFileId());

                    int dispType = -1;
                    if (type == 1) {
                        dispType = 1;
                    } else if (type == 2) {
                        dispType = 3;
                    } else if (type == 3) {
                        dispType = 4;
                    }

                    showEncDelPop(items, dispType);
                }

                @Override
                public void onRefreshClicked() {
                    UBLog.d("VideoPlayerEncodingPopupEvent", "onRefreshClicked()");
                    // Marking this as a refresh keeps the encoding status response from restarting
                    // the movie or changing the display type.
                    mRefreshType = 3;
                    getEcodingRefreshInfo();
                }

                @Override
                public void onProductWebViewGo() {
                    UBLog.d("VideoPlayerEncodingPopupEvent", "onProductWebViewGo()");
                    storeProductWebView();
                }
            };
    //=========================================
    //	view, click event setting
    //=========================================
    UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {

        @Override
        public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
            UBLog.d(null, "mOnRefreshListener onRefresh");
            UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
            // A pull on the list always logs the movie home command and reloads the recent list.
            // The refresh indicator is closed by the network listener, including when the request
            // fails.
            reInitList(false);
        }

    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.upload_btn:
                    // Upload is blocked after migration or once the service has ended. In either
                    // case only the unsupported popup is shown.
                    if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) || UBUtils.mUboxServiceEnd) {
                        UBUtils.showUploadUnSupportPopup(mUBCloudActivity);

                    } else {
                        Intent intent = new Intent(mUBCloudActivity, UBUploadActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    public UBVideoAdapterRecent.OnVideoListItemClickRecent mOnVideoListItemClickRecent = new UBVideoAdapterRecent.OnVideoListItemClickRecent() {

        @Override
        public void OnClickListener(View v, int clickType, int imageBtnIdStartPosition, int group, int child) {
            UBLog.d(null, "mOnVideoListItemClickRecent OnClickListener()");
            // mViewMode 0 is the normal mode, where a click plays the file or opens the menu. Any
            // other value is check mode, where a click toggles selection.
            if (mViewMode == 0) // 일반 모드 일때
            {
                if (mPreventDoubleClick.isDoubleClick()) {
                    UBLog.d(null, "isDoubleClick()");
                    return;
                }
                // clickType 1 plays the row and clickType 2 opens the quick menu for it.
                if (clickType == 1) {
                    // 서비스 종료 재생하지 못하도록
                    if (UBUtils.mUboxServiceEnd11) {
                        UBUtils.showServiceTermination11Popup(mUBCloudActivity);
                        return;
                    }
                    UBMsMovieListFileInfoSet fileInfoSet = mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child);
                    // Pending requests for the previous file are dropped before a new file is
                    // loaded, so their responses cannot update the new file's state.
                    removeNetworkAll();
                    mPlayerLoadingP.setVisibility(View.GONE);

                    // Clicking the file that is already loaded does nothing. Only a different file
                    // stops the player and loads new data.
                    if (!mCurUBVideoPlayerData.getFileId().equals(String.valueOf(fileInfoSet.getFileId()))) {
                        //지난 데이터 저장 우선!
                        if (mCurUBVideoPlayerData.getLastposition() > 0) {
                            addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1
                                    , mUBMNetworkContentsListener
                                    , Long.valueOf(mCurUBVideoPlayerData.getFileId())
                                    , "O"
                                    , mCurUBVideoPlayerData.getOrgHash()
                                    , String.valueOf(mCurUBVideoPlayerData.getLastposition())
                                    , (mCurUBVideoPlayerData.getLastposition() > 0) ? "I" : "E"
                                    , "temporghash"
                                    , "C"));
                        }
                        //지난 플레이어 종료.
                        mPlayer.onStop();
                        mPlayer.setInitRate();

                        // mCurrentPosition holds the row group of the file now loading.
                        mCurrentPosition = group;
                        // Player data for the new file is prepared on the thread pool, while its
                        // thumbnail is requested at the same time.
                        new setCurVideoPlayerDataAsyncTask(mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        requestThumbnail(mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child).getThumbPath());
                    }
                } else if (clickType == 2) {
                    mFileQuickAction.show(v);
                    // The quick menu acts on mSelectedItem. The pressed button is kept so its
                    // focused background can be reset later.
                    mSelectedItem = mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child);
                    mListMoreMenuBtn = (Button) v;
                    mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
                }
            } else { // 체크모드 일때

                // In check mode only clickTypes 1 and 3 toggle a row. Other types only refresh the
                // select-all image and the count.
                if (clickType == 1 || clickType == 3) {
                    UBVideoDataSetRecent cl = mUBVideoDataSetRecent.get(group);
                    boolean isChecked = cl.mCheckArray.get(child);

                    if (!isChecked) {
                        mSelectedList.add(cl.mFileInfoSet.get(child));
                    } else {
                        // The file is removed from the list by object equality, matching the
                        // instance taken from the same row.
                        mSelectedList.remove(cl.mFileInfoSet.get(child));
                    }
                    cl.mCheckArray.set(child, !isChecked);
                    mUBVideoAdapterRecent.notifyDataSetChanged();
                }

                // check Btn image setting
                if (mSelectedList.size() == mUBVideoDataSetRecent.size()) {
                    mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
                } else {
                    mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
                }
                int checkCount = mSelectedList.size();
                mUBCloudActivity.setCheckCount(checkCount);
                // enable bottom bar buttons
                mCommonBottomBarLayout.setButtonEnabledAll((checkCount > 0) ? true : false);
            }
        }

        @Override
        public void OnLongClickListener(View v, int clickType, int imageBtnIdStartPosition, int group, int child) {

            UBLog.d(null, "mOnVideoListItemClickRecent OnLongClickListener()");
            // A long press switches to check mode and toggles the pressed row in one step.
            setViewMode(1);

            UBVideoDataSetRecent cl = mUBVideoDataSetRecent.get(group);
            boolean isChecked = cl.mCheckArray.get(child);

            if (!isChecked) {
                mSelectedList.add(cl.mFileInfoSet.get(child));
            } else {
                mSelectedList.remove(cl.mFileInfoSet.get(child));
            }
            cl.mCheckArray.set(child, !isChecked);

            // check Btn image setting
            if (cl.mCheckArray.size() == mUBVideoDataSetRecent.size()) {
                mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecancel_select));
            } else {
                mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
            }

            mUBVideoAdapterRecent.notifyDataSetChanged();
            int checkCount = mSelectedList.size();
            mUBCloudActivity.setCheckCount(checkCount);
            // enable bottom bar buttons
            mCommonBottomBarLayout.setButtonEnabledAll((checkCount > 0) ? true : false);

        }
    };

    /**
     * Video current List play / pause mode set
     */
    boolean isPlaying = false;

    private boolean mFavoriteBtnClicked = false;

    public UBVideoFragmentRecent() {
    }

    private ThumbNailAsycTask mThumbAsyncTask = null;
    private boolean mIsDiffDlnaDevSearch = false;

    /**
     * Connect TV set Event
     */
    private View.OnClickListener mTVPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_play_device_change:
                    // Changing the TV device starts a new search. The old popup is dropped so a
                    // fresh one is built, and the search message is handled after 7000 ms while
                    // touch stays locked.
                    mIsDiffDlnaDevSearch = true;
                    if (mDlnaDevicesPopup != null) {
                        mDlnaDevicesPopup = null;
                    }

                    mLoadingProgress.showLoadingProgressWithTouchLock();
                    mHandler.sendEmptyMessageDelayed(HANDLER_TYPE_DLNA_SEARCH_DEVICE, 7000L);

                    break;
                case R.id.tv_play_finish:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Dlna Device list change add or delete event
     */
    public DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            UBLog.d("mDataSetObserver", "onChanged()");

            // The cached renderer list is replaced with the manager's current list. The device
            // list adapter is then told through a broadcast.
            mDeviceList.clear();
            mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

            Intent intent = new Intent("com.priralio.uplusboxmediamobile.ui.HorizontialPlayerDragNDropDeviceListAdapter.onDeviceChanged");
            mUBCloudActivity.sendBroadcast(intent);

            super.onChanged();

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * Dlna Play Handler
     */
    private Handler mDlnaHandler = null;

    /**
     * Dlna Play error check
     */
    Runnable mCheckPlayingRunnble = new Runnable() {
        // Runs only when remote playback failed to start in time. onPlayerPlaying removes it from
        // mDlnaHandler once playing starts.
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            Toast.makeText(mUBCloudActivity, R.string.device_connection_fail, Toast.LENGTH_SHORT).show();
            mIsCompDlnaPlayer = false;
            mLoadingProgress.hideLoadingProgress();
            onBackPressed();
        }
    };

    private boolean mIsCompDlnaPlayer = false;
    private IRemoteRendererEventListener mRemoteDmrListener = new IRemoteRendererEventListener() {


        /*	player seekBar Time code
            @param totalTimeStr, currentTimeStr
        */
        @Override
        public void onPositionInfo(final String totalTimeStr, final String currentTimeStr) {
            // Both times go through parseColonedDuration. A current time equal to the total, or
            // exactly 1000 below it, counts as finished and resets the last position to 0. For
            // example, total 60000 and current 59000 finishes; total 60000 and current 58500
            // stores 58500.
            final int mTotalTime = (int) parseColonedDuration(totalTimeStr);
            final int mCurrentTime = (int) parseColonedDuration(currentTimeStr);
            if (mCurUBVideoPlayerData != null) {
                if ((mTotalTime == mCurrentTime) || (mTotalTime - 1000) == mCurrentTime) {
                    mIsCompDlnaPlayer = true;
                    mCurUBVideoPlayerData.setLastPosition(0);
                } else {
                    // A current time past the total is not stored as a position.
                    if (mTotalTime > mCurrentTime) {
                        mCurUBVideoPlayerData.setLastPosition(mCurrentTime);
                    }
                }
            }
            // Seek bar updates are posted through mDlnaHandler instead of touching the view from
            // this callback.
            mDlnaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayerAreaView.setSeekBarTime(mTotalTime, mCurrentTime, -1);
                }
            }, 0);
        }

        @Override
        public void onPlayerPreparing() {
        }

        @Override
        public void onPlayerPlaying() {
            // A renderer that reports playing again clears any earlier completion mark.
            mIsCompDlnaPlayer = false;
            mDlnaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);
                    mLoadingProgress.hideLoadingProgress();
                    //player play ui :재생중
                    mPlayerAreaView.setPlayPauseBtn(false);
                    // The device name is shown in quotes before the play start text, for example
                    // "Living Room" followed by that string.
                    String mPlayingMsg = "\"" + mTargetDevice.pFriendlyName + "\" " + getResources().getString(R.string.devices_play_start);
                    mTVPlayDeviceName.setText(mPlayingMsg);

                    //Cloud Log : 동영상 TV 전송
                    UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_TV);
                }
            }, 0);
        }

        @Override
        public void onPlayerStopped() {
            mDlnaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRemotePlayerManager.stopManagerPositionCheck();
                    mRemotePlayerManager.stopManagerRendererCheck();
                    mRemotePlayerManager.unregisterRemoteRendererEventListener();

                    // Only a stop after completion shows the toast and closes the TV play screen.
                    // Any other stop only releases the position and renderer checks and the
                    // listener.
                    if (mIsCompDlnaPlayer) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mUBCloudActivity, R.string.devices_play_complete, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // 화면 닫고 원래 화면으로
                        onBackPressed();
                    }
                }
            }, 0);
        }

        @Override
        public void onPlayerPaused() {
        }

        @Override
        public void onPlayerCompleted(boolean completed) {
        }

        @Override
        public void onPlayerError() {
            mDlnaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsCompDlnaPlayer = false;
                    mLoadingProgress.hideLoadingProgress();
                    onBackPressed();
                }
            }, 0);
        }

        @Override
        public void onChangedVolume(int volume) {
            // The renderer volume is divided by 6.6 and rounded for the seek bar. For example, 100
            // gives 15 and 66 gives 10.
            mPlayerAreaView.setDlnaVolSeekBar(Math.round(volume / 6.6));
        }
    };
    private UBBroadcastReceiver mReceiver = new UBBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if (isFinishing() || intent == null) {
                return;
            }
            // Broadcasts are ignored until the permission is accepted.
            if (!mIsAcceptedPermission) {
                UBLog.e("", "permission is denied, just return");
                return;
            }
            String action = intent.getAction();

            // These actions are the broadcast_action values given to GlobalDialogActivity for
            // result code 5024 below. A result of 0 is the confirm button, and a missing extra
            // defaults to 2 and does nothing.
            if (action.equalsIgnoreCase("BROADCAST_ACTION_STORAGE")) {
                int iResult = intent.getIntExtra("DIALOG_RESULT_STORAGE", 2);
                if (iResult == 0) {//확인
                    String mLink = UBDomainUtils.getWebUrlPromotionMain(mUBCloudActivity);
                    UBUtils.startWebViewActivity(mUBCloudActivity, getResources().getString(R.string.contents_service_membership_request), mLink, 9);
                }
            } else if (action.equalsIgnoreCase("storage_popup_ctn_user")) {
                int iResult = intent.getIntExtra("DIALOG_RESULT_STORAGE", 2);
                if (iResult == 0) {
                    long CtnRootFolderId = UBPrefPhoneShared.getCloudRootFolderID(mUBCloudActivity);
                    final Intent mExplorerIntent = new Intent(mUBCloudActivity, UBExplorerActivity.class);
                    mExplorerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mExplorerIntent.putExtra("KEY_FOLDER_ID", String.valueOf(CtnRootFolderId));
                    mExplorerIntent.putExtra("KEY_FOLDER_NAME", "");
                    startActivity(mExplorerIntent);
                }
            }
        }
    };

    /**
     * 최근시청 코스에 대한 정보를 가져온다.
     */
    UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);
            mLoadingProgress.hideLoadingProgress();

            // A null response only closes the pull-to-refresh indicator.
            if (networkResp == null) {
                if (mbUBPullToRefreshLayout != null) {
                    if (mbUBPullToRefreshLayout.isRefreshing()) {
                        mbUBPullToRefreshLayout.onRefreshComplete();
                    }
                }
                return;
            }

            if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "error: " + networkResp.getError().toString());
                // The error message is looked up by the error's ordinal, so UBNetworkError_MSG
                // must list one message per Err value, in the same order.
                String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();

                // Only a failed list request closes the refresh indicator. Other failed requests
                // only show the toast.
                if (networkResp.getHostApi() == UBMsHost.Apis.getMovieListRecentWatch) {
                    if (mbUBPullToRefreshLayout != null) {
                        if (mbUBPullToRefreshLayout.isRefreshing()) {
                            mbUBPullToRefreshLayout.onRefreshComplete();
                        }
                    }
                }
                return;
            }

            switch (networkResp.getHostApi()) {
                case getMovieListRecentWatch: // 최근 시청 목록
                    try {
                        if (mbUBPullToRefreshLayout != null) {
                            if (mbUBPullToRefreshLayout.isRefreshing()) {
                                mbUBPullToRefreshLayout.onRefreshComplete();
                            }
                        }

                        UBMsDeltaFileDataSet _dataset = (UBMsDeltaFileDataSet) networkResp.getDataSet();
                        if (_dataset != null) {
                            // Notice code check
                            if (_dataset.getCode() == 10001) {
                                mUBCloudActivity.showNoticePopup(getActivity(), _dataset.getNotice());

                            } else if (_dataset.getCode() == 10000) { // success code check

                                // Only the response to the latest list request is applied. Older
                                // responses with a different network id are dropped.
                                if (mNetworkId == networkResp.getNetworkId()) {
                                    onGetListCompleted(networkResp.getDataSet());
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case setMoviePlayInfoLastposSet:

                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataSet = (UBMNetworkDataSet) networkResp.getDataSet();
                        if (dataSet != null) {
                            // A successful position save shows nothing. Only a non-success code
                            // shows the server message.
                            if (dataSet.getCode() != 10000) {
                                mPlayerLoadingP.setVisibility(View.GONE);
                                Toast.makeText(mUBCloudActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mPlayerLoadingP.setVisibility(View.GONE);
                            Toast.makeText(mUBCloudActivity, "데이터를 받아오지 못하였습니다.", Toast.LENGTH_SHORT).show();
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                    mLoadingProgress.hideLoadingProgress();
                    break;
                case getFileMngMetainfo:
                    mLoadingProgress.hideLoadingProgress();
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMsInfoDataSet _dataset = (UBMsInfoDataSet) networkResp.getDataSet();

                        if (_dataset != null) {
                            if (_dataset.getCode() == 10000) {
                                // The ui type given with the request picks the target: 0 shows
                                // file info, 1 downloads the quick menu item, and 2 downloads the
                                // playing item.
                                switch (networkResp.getUiType()) {
                                    case 0:
                                        onDisplayInfo((UBMsFileMngFileMetaInfoSet) _dataset.getInfo(), 0);
                                        break;
                                    case 1:
                                        downLoadItemPop((UBMsFileMngFileMetaInfoSet) _dataset.getInfo(), mSelectedItem);
                                        break;
                                    case 2:
                                        downLoadItemPop((UBMsFileMngFileMetaInfoSet) _dataset.getInfo(), mSelectedPlayItem);
                                        break;
                                }
                            } else {
                                Toast.makeText(mUBCloudActivity, _dataset.getMsg(), Toast.LENGTH_SHORT).show();
                                mPlayerLoadingP.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case setFileMngFavoriteSet: // 즐겨찾기
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet _dataset = (UBMNetworkDataSet) networkResp.getDataSet();
                        if (_dataset != null) {
                            if (_dataset.getCode() == 10000) {

                                reInitList(true);
                            } else if (_dataset.getCode() == 10001) {
                                mUBCloudActivity.showNoticePopup(getActivity(), _dataset.getNotice());
                            } else {
                                Toast.makeText(mUBCloudActivity, _dataset.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                            Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onUBNetworkContents(UBMiNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);
            mLoadingProgress.hideLoadingProgress();

            int _getUiType = 0;
            // Failed or null responses from this host end here silently, after the progress is
            // hidden.
            if (networkResp == null) {
                UBLog.d(null, "UBMiNetworkResp null");
                return;
            }
            if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "error: " + networkResp.getError().toString());
                return;
            }

            switch (networkResp.getHostApi()) {
                case getUserMeInfosEncodingCnt:
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiUserMeInfosEncodingCntDataSet dataset = (UBMiUserMeInfosEncodingCntDataSet) networkResp.getDataSet();
                        if (dataset != null) {
                            if (dataset.getCode() != 10000) {
                                mPlayerLoadingP.setVisibility(View.GONE);
                                Toast.makeText(mUBCloudActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mPlayerLoadingP.setVisibility(View.GONE);
                            UBLog.e(null, "dataset is null ");
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case getFilesInfosEncoding:
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        _getUiType = networkResp.getUiType();
                        UBMiFilesInfosEncodingDataSet dataset = (UBMiFilesInfosEncodingDataSet) networkResp.getDataSet();
                        if (dataset != null) {
                            if (dataset.getCode() == 10000) {

                                boolean mNeedToHide = false;
                                // Both ui types read only the first entry, so the list must hold
                                // at least one entry when the code is 10000.
                                ArrayList<UBMiFilesInfosEncodingInfoSet> _initList = dataset.getList();

                                switch (_getUiType) {
                                    case 0:
                                        // After an encoding start, a status that changes to "2" or
                                        // "5" from the one stored in slot 1 triggers the
                                        // completion toast below.
                                        if (mRefreshType == 5) {
                                            String _status = String.valueOf(mCurUBVideoPlayerData.getEncStateDataSet(1));
                                            if (!_initList.get(0).getEncStatus().equals(_status)) {
                                                if (_initList.get(0).getEncStatus().equals(String.valueOf(2)) ||
                                                        _initList.get(0).getEncStatus().equals(String.valueOf(5))) {
                                                    mNeedToHide = true;
                                                }
                                            }
                                        }
                                        // The first entry is copied into slot 1 of the player
                                        // data, and the popup, if open, is refreshed from it.
                                        UBMiFilesInfosEncodingInfoSet infoset = new UBMiFilesInfosEncodingInfoSet();

                                        infoset.setEncType(String.valueOf(_initList.get(0).getEncType()));
                                        infoset.setEncPercent(_initList.get(0).getEncPercent());
                                        infoset.setEncStatus(_initList.get(0).getEncStatus());
                                        infoset.setSize(_initList.get(0).getSize());

                                        mCurUBVideoPlayerData.setEncInfo(1, infoset);

                                        if (mEncodingPopup != null) {
                                            mEncodingPopup.setServerData(mCurUBVideoPlayerData);
                                        }
                                        if (mNeedToHide) {
                                            Toast.makeText(mUBCloudActivity, "인코딩이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                                        }

                                        UBUtils.getActiveNetworkStatus(mUBCloudActivity);
                                        /*
                                         * 새로고침 시 실행하지 않음
										 */
                                        if (mRefreshType != 3 &&
                                                mRefreshType != 4 &&
                                                mRefreshType != 5) {
                                            // 네트워크에 따른 화질 설정(고화질, 저화질)
                                            if (mCurUBVideoPlayerData.setNetworkDisplay(1)) {
                                                // 고화질
                                                mCurUBVideoPlayerData.setCurDisplayType(1);
                                            } else {
                                                // 저화질
                                                mCurUBVideoPlayerData.setCurDisplayType(0);
                                            }
                                            mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
                                            mPlayerAreaView.initMovieStart();
                                        } else {
                                            mRefreshType = -1;
                                        }

                                        // Slots 0 and 1 are pushed to the player area, and a null
                                        // status counts as 0. A status that is not numeric makes
                                        // Integer.valueOf throw.
                                        for (int i = 0; i <= 1; i++) {
                                            String enc_status = mCurUBVideoPlayerData.getEncStateDataSet(i);
                                            mPlayerAreaView.setEncState(i, (enc_status == null) ? 0 : Integer.valueOf(enc_status), false);
                                        }
                                        break;
                                    case 1:
                                        int mRentalHd = 0;
                                        // Ui type 1: a status change to "2" or "5" marks
                                        // completion. A change to "0" also triggers the list
                                        // reload, but without the toast.
                                        if (!_initList.get(0).getEncStatus().equals(String.valueOf(mCurUBVideoPlayerData.getEncStateDataSet(1)))) {
                                            if (_initList.get(0).getEncStatus().equals(String.valueOf(2)) ||
                                                    _initList.get(0).getEncStatus().equals(String.valueOf(5))) {
                                                mRentalHd = 1;
                                                mNeedToHide = true;
                                            }

                                            if (_initList.get(0).getEncStatus().equals(String.valueOf(0))) {
                                                mNeedToHide = true;
                                            }

                                        }

                                        UBMiFilesInfosEncodingInfoSet infoset_vtid = new UBMiFilesInfosEncodingInfoSet();

                                        infoset_vtid.setEncType(String.valueOf(_initList.get(0).getEncType()));
                                        infoset_vtid.setEncPercent(_initList.get(0).getEncPercent());
                                        infoset_vtid.setEncStatus(_initList.get(0).getEncStatus());
                                        infoset_vtid.setSize(_initList.get(0).getSize());

                                        mCurUBVideoPlayerData.setEncInfo(1, infoset_vtid);

                                        if (mEncodingPopup != null) {
                                            mEncodingPopup.setServerData(mCurUBVideoPlayerData);
                                        }

                                        if (mNeedToHide) {
                                            reInitList(true);
                                            // After a delete, if display type 1 is active, the
                                            // player stops. The display type is then reset from
                                            // the status now held in slot 1: "2" or "5" gives 1,
                                            // and anything else gives 0.
                                            if (mRefreshType == 4) {
                                                int mFinalDispType = UBVideoPlayerData.getCurDisplayType();
                                                if (mFinalDispType == 1) {
                                                    if (mPlayer != null)
                                                        mPlayer.onStop();
                                                    int mPreRentalHd = 0;
                                                    String mPreVtidInitStatus = mCurUBVideoPlayerData.getEncStatus(1);
                                                    if (mPreVtidInitStatus.equalsIgnoreCase("2") || mPreVtidInitStatus.equalsIgnoreCase("5")) {
                                                        mPreRentalHd = 1;
                                                    }

                                                    mPlayerAreaView.setInitPlayLayout(0, true);
                                                    mCurUBVideoPlayerData.setCurDisplayType(mPreRentalHd);

                                                    mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
                                                }
                                            } else {
                                                if (mRentalHd != 0) {
                                                    Toast.makeText(mUBCloudActivity, "인코딩이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        for (int i = 0; i <= 1; i++) {
                                            String enc_status = mCurUBVideoPlayerData.getEncStateDataSet(i);
                                            mPlayerAreaView.setEncState(i, (enc_status == null) ? 0 : Integer.valueOf(enc_status), false);
                                        }
                                        break;
                                }
                            } else if (dataset.getCode() == 9998) {
                                mUBCloudActivity.showNoticePopup(getActivity(), dataset.getNotice());
                                mPlayerLoadingP.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(mUBCloudActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                                mPlayerLoadingP.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        if (networkResp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED) {
                            Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case setFilesControlsEncoding:
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataset = (UBMNetworkDataSet) networkResp.getDataSet();
                        if (dataset != null) {
                            if (dataset.getCode() == 10000) {
                                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_ENCORDING_HD);
                                Toast.makeText(mUBCloudActivity, "스마트인코딩을 시작합니다.", Toast.LENGTH_SHORT).show();
                                // Once encoding starts, mRefreshType 5 marks the follow-up status
                                // query. It asks with ui type 0, so the case 0 branch above
                                // handles the response.
                                mRefreshType = 5;
                                addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).getFilesInfosEncoding(1
                                        , mUBMNetworkContentsListener
                                        , mCurUBVideoPlayerData.getFileId()
                                        , "C"
                                        , UBMiHost.API_AUTH_ID
                                        , 0));
                                break;

                            } else if (dataset.getCode() == 9998) {
                                mUBCloudActivity.showNoticePopup(getActivity(), dataset.getNotice());
                                mPlayerLoadingP.setVisibility(View.GONE);
                                break;
                            } else if (dataset.getCode() == 5024) {
                                Intent intent = new Intent(mUBCloudActivity, GlobalDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("dialog_type", 6);

                                if (UBPrefPhoneShared.getVTIDYN(mUBCloudActivity)) {
                                    intent.putExtra("broadcast_action", "storage_popup_ctn_user");
                                    intent.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
                                    String[] body_string = {getResources().getString(R.string.ub_storage_usage_check_popup_text_ctn)};
                                    intent.putExtra("ok_text", R.string.ok);
                                    intent.putExtra("dialog_body_string", body_string);
                                    intent.putExtra("dialog_result", "DIALOG_RESULT_STORAGE");
                                } else {
                                    intent.putExtra("broadcast_action", "BROADCAST_ACTION_STORAGE");
                                    intent.putExtra("dialog_title_string", getResources().getString(R.string.ub_storage_usage_check_popup_main));
                                    String[] body_string = {getResources().getString(R.string.ub_storage_usage_check_popup_text)};
                                    intent.putExtra("ok_text", R.string.ub_storage_usage_check_popup_ok);
                                    intent.putExtra("dialog_body_string", body_string);
                                    intent.putExtra("dialog_result", "DIALOG_RESULT_STORAGE");
                                }


                                // The dialog is started through a one-shot PendingIntent. If it
                                // was cancelled, only the stack trace is printed.
                                PendingIntent pi = PendingIntent.getActivity(mUBCloudActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                                try {
                                    pi.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(mUBCloudActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Codes 10000 and 9998 break out before this line. Every other code
                            // hides the player loading view here.
                            mPlayerLoadingP.setVisibility(View.GONE);
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case setFilesControlsEncodingDelete:
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiFilesControlsEncodingDeleteDataSet dataSet
                                = (UBMiFilesControlsEncodingDeleteDataSet) networkResp.getDataSet();
                        if (dataSet != null) {
                            if (dataSet.getCode() == 10000) {
                                ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> list = dataSet.getList();

                                if (list != null) {
                                    for (UBMiFilesControlsEncodingDeleteInfoSet _dataset : list) {
                                        // Results are handled per file. Only status 1 starts the
                                        // refresh with mRefreshType 4; statuses 0, 2 and 7 only
                                        // show a toast, and other values do nothing.
                                        switch (_dataset.getStatus()) {
                                            case 0:
                                                Toast.makeText(mUBCloudActivity, "서버에서 오류가 발생 하였습니다.", Toast.LENGTH_SHORT).show();
                                                break;

                                            case 1:
                                                Toast.makeText(mUBCloudActivity, "인코딩 화질을 삭제 하였습니다.", Toast.LENGTH_SHORT).show();

                                                mRefreshType = 4;
                                                mLoadingProgress.showLoadingProgressWithTouchLock();
                                                getEcodingRefreshInfo();
                                                break;

                                            case 2:
                                                Toast.makeText(mUBCloudActivity, "인코딩 상태값 오류가 발생 하였습니다.", Toast.LENGTH_SHORT).show();
                                                break;

                                            case 7:
                                                Toast.makeText(mUBCloudActivity, "삭제 가능한 상태가 아닙니다.", Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                }
                            } else if (dataSet.getCode() == 9998) {
                                mPlayerLoadingP.setVisibility(View.GONE);
                                mUBCloudActivity.showNoticePopup(getActivity(), dataSet.getNotice());
                            } else {
                                mPlayerLoadingP.setVisibility(View.GONE);
                                Toast.makeText(mUBCloudActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
