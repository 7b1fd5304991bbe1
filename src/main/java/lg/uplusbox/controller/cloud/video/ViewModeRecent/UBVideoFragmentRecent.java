/*
 * Shows the recently watched videos as a list under an embedded player and drives local,
 * external-app and DLNA playback of the chosen file. List pages of 100 arrive through
 * mUBMNetworkContentsListener, are appended to mServerDataRecentList, and become one adapter row
 * per file in mUBVideoDataSetRecent. Selecting a row runs setCurVideoPlayerDataAsyncTask to load
 * the file and its encoding state into mCurUBVideoPlayerData. Pressing play then runs
 * mediaPlayerInitAsyncTask, which resolves the last position, caption and stream URL before the
 * player starts. Player, renderer and popup callbacks all update that same mCurUBVideoPlayerData,
 * and its last position is sent to the server whenever playback stops, fails, finishes or moves to
 * another file.
 */
package lg.uplusbox.controller.cloud.video.ViewModeRecent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.IRemoteRendererEventListener;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartEncodingPopup;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.Common.VideoSelectDialog.UBVideoSelectDialog;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoAdapterBased;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBDlnaDevicesPopup;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerActivity;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerAreaEvent;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerEncodingPopup;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerSeekAreaView;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlsEncodingDeleteDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfosEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfoStreamDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosEncodingCntDataSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesControlsEncodingDeleteInfoSet;
import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMoviePlayInfoLastPosDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Fragment for the recently watched video list. It plays the selected file in an embedded player
 * area above the list, can hand playback to an external app or a DLNA renderer, and runs the
 * encoding popup for the current file. Every play end path (error, completion, adapter error,
 * switching files) reports the last position for the current file, so resuming stays consistent.
 *
 * @description : 최근본영상 Fragment
 *
 * Recent-video list view that also handles the embedded player's events: local playback, DLNA
 * playback on a TV, and the encoding popups.
 */
public class UBVideoFragmentRecent extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener, UBVideoPlayerAreaEvent {
    /**
     * Message code handled by handleMessage case 2, which hides the progress and opens the DLNA
     * device popup; searchDlnaDevices and the rescan paths post the same value as a bare 2 with a
     * delay.
     */
    protected final int HANDLER_TYPE_DLNA_SEARCH_DEVICE = 2;
    /**
     * Created by createBottombar each time select mode starts, so it is null until the first time
     * select mode is entered; callers outside select mode check it for null before hiding it.
     */
    public UBCommonBottomBarLayout mCommonBottomBarLayout;
    /**
     * Bound in viewFind; after every encoding-info response the listener pushes
     * mCurUBVideoPlayerData into it through setServerData so the popup shows current encoding
     * progress and sizes.
     */
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    /**
     * Network id of the most recent list request, stored by getMovieListRecentWatch; a list
     * response whose id differs is dropped, so a page from a cancelled or superseded request is
     * never appended to the current list.
     */
    private int mNetworkId;
    private UBVideoPlayerArea mPlayerAreaView;
    /**
     * Display type asked for by the encoding popup (1, 3 or 4), or -1 when the request comes from
     * onDispChangeSelected.
     */
    private int mReqEncDispType;
    private TextView mTVPlayDeviceName;
    /**
     * boolean value of HALF Player Mode
     */
    private boolean isHlafPlayer = true;
    /**
     * True while playback runs on a DLNA renderer; play/pause, seek and volume go to the renderer
     * instead of the local player, and back press or onDestroy end TV mode through stopTvPlay.
     */
    private boolean isTVPlayClicked = false;
    /**
     * Set when a display switch stops a running video; defaultPlayer reads it once to skip the
     * last-position lookup and the continue popup, then clears it, so the switch continues from
     * the position tracked during playback.
     */
    private boolean isCurrentDispChangePlaying = false;
    /**
     * Marks that the current start came from a display switch; defaultPlayer clears it after
     * launching the init task.
     */
    private boolean isCurrentDispChange = false;
    /**
     * is the boolean value if full size button touched.
     */
    private boolean isFullSizeBtnSelect = false;
    /**
     * Loading overlay inside the player area, with its text in mplayerLoadingText; most failure
     * and cancel paths hide it again.
     */
    private LinearLayout mPlayerLoadingP = null;
    private UBVideoPlayer mPlayer = null;
    /**
     * Shared state of the file loaded in the player: ids, title, hash, play and caption URLs,
     * encoding info and the last position that every stop, error and switch path reports to the
     * server.
     */
    private UBVideoPlayerData mCurUBVideoPlayerData = new UBVideoPlayerData();
    /**
     * Set in onPause when a playing video is paused; onResume resumes playback only when this and
     * UBVideoPlayerArea.mIsPaused are both true.
     */
    boolean isPlayerPaused = false;
    /**
     * True between onPause and onResume; the player error callbacks show their toast only while it
     * is false.
     */
    boolean isActivityPaused = false;
    /**
     * Init task currently running; each new mediaPlayerInitAsyncTask calls playerInitStop in its
     * constructor and then stores itself here, so at most one stream lookup is live.
     */
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask = null;
    /**
     * Row menu button that opened the quick action menu; its background is set to the focused
     * image on open and restored on dismiss.
     */
    private Button mListMoreMenuBtn;
    /**
     * DLNA service, controller and device list manager are fetched lazily by searchDlnaDevices and
     * stay null until the first TV search.
     */
    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;
    private DeviceListManager mDeviceListManager = null;
    /**
     * Renderer devices offered in the popup; null means no search has run yet, which
     * showDevicePopup treats as a request to start one.
     */
    private Vector<COneCPDeviceDescr> mDeviceList = null;
    /**
     * Device chosen for TV playback, set by startTVPlay and used for pause, resume, seek, volume
     * and stop calls.
     */
    private COneCPDeviceDescr mTargetDevice = null;
    /**
     * Connection returned by playContents for the current renderer; -1 before any TV playback
     * starts.
     */
    private int connectionID = -1;
    public RemotePlayerManager mRemotePlayerManager = null;
    /**
     * Index in mDeviceList of the device chosen last, or -1 when none; used to preselect the popup
     * row and to tell a device switch from a repeat choice.
     */
    private int mDlnaDevicePosition = -1;
    /**
     * Cached device popup; the rescan paths set it to null so showDevicePopup builds a new one
     * from the refreshed list.
     */
    private UBDlnaDevicesPopup mDlnaDevicesPopup = null;
    /**
     * Kept so playback can be re-selected after a delete refresh.
     *
     * Index into mServerDataRecentList, changed by the back/forward swipe.
     */
    private int mCurrentPosition = 0;	// current position in the recent list
    /**
     * The first onPlayPauseClicked after creation only resets the play layout and clears this
     * flag, so the call made when the first file loads leaves the player idle; onDestroy sets it
     * back to true.
     */
    private boolean mIsfirstMovie = true;
    /**
     * Created on the first list page in onGetListCompleted and cleared but kept on reloads, so
     * auto-loading the first file into the player happens only once per fragment life.
     */
    public UBVideoAdapterRecent mUBVideoAdapterRecent = null;
    private boolean isOnce = true;
    //quick action
    UBQuickListMenu mFileQuickAction = null;
    /**
     * Set by onUploadActionEnd; onResume reloads the list and clears it, deferring the refresh
     * until the fragment is visible.
     */
    private boolean isUploadCompletedItem = false;
    // List Info Values
    public int mRecvFileCount = 0;
    /**
     * Number of received files already turned into adapter rows; makeAdapterDataSetArray converts
     * only the items from this index onward.
     */
    public int mProcFileCount = 0;
    /**
     * Passed as the pageNum argument of getMovieListRecentWatch on every list request.
     */
    private int mOrderKind = 1;
    /**
     * Grid column count; nothing in this fragment reads or changes it.
     */
    public int mColumn = 1;
    /**
     * Set when a delete touched the loaded file; the next list response re-selects
     * mCurrentPosition (or hides the player if the list is empty) and clears it.
     */
    private boolean isRefreshForDelete = false;
    /**
     * Handler bound to this fragment's handleMessage on the thread that creates the fragment: what
     * 1 fetches the next list page, what 2 opens the DLNA device popup.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Toggle that keeps onResume and onSelected from both sending the movie-home log when they run
     * back to back; each send sets it, and the next call resets it.
     */
    public boolean CombineCheck = false;
    /**
     * 0 for normal mode, where taps play files, and 1 for select mode, where taps toggle check
     * marks.
     */
    public int mViewMode = 0;
    /**
     * Why encoding info is being refreshed: 3 for a user refresh, 4 after deleting an encoding, 5
     * after requesting one, -1 for none; the encoding response skips restarting playback for 3, 4
     * and 5.
     */
    private int mRefreshType = -1;
    /**
     * Item taps in normal mode ask this object whether they are a double click and are dropped
     * when it says so.
     */
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);
    /**
     * Files checked in select mode, in check order; the quick-menu delete also reuses it with a
     * single item so resultSetFilesControlDelete can tell whether the playing file went away.
     */
    public ArrayList<UBMsMovieListFileInfoSet> mSelectedList = new ArrayList<UBMsMovieListFileInfoSet>();
    /**
     * File whose row menu opened the quick action menu; every quick action works on it.
     */
    public UBMsMovieListFileInfoSet mSelectedItem = new UBMsMovieListFileInfoSet();
    /**
     * File loaded in the player; the share and download buttons of the player area use its id and
     * size, and the init task stores its caption id here.
     */
    public UBMsMovieListFileInfoSet mSelectedPlayItem = new UBMsMovieListFileInfoSet();
    /**
     * Every received item in server order; mCurrentPosition and the back/forward swipes index this
     * list.
     */
    public ArrayList<VideoListRecent> mServerDataRecentList = new ArrayList<VideoListRecent>();
    /**
     * Adapter rows, one per file, so a row index equals the file's index in mServerDataRecentList
     * and each row's child index is 0.
     */
    public ArrayList<UBVideoDataSetRecent> mUBVideoDataSetRecent = new ArrayList<UBVideoDataSetRecent>();
    /**
     * Play intent last passed to defaultPlayer: true starts or resumes, false pauses.
     */
    public boolean mIsPlay = false;
    /**
     * Connected-app chooser: index 0 always means the built-in player; any other index launches
     * the chosen app if installed, otherwise opens its store page and resets the play layout.
     */
    OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {

        @Override
        public void onButtonClick(final Context context, final ArrayList<UBSettingConnectAppDataSet> connectAppList, int index) {
            // With no connected apps only index 0 can start playback; any other index is ignored.
            if (connectAppList == null || connectAppList.size() == 0) {
                if (index == 0) {
                    defaultPlayer();
                }
                return;
            }
            // An index past the end of the list is ignored rather than read.
            if (connectAppList.size() <= index) {
                return;
            }
            UBSettingConnectAppDataSet connectAppDataSet = connectAppList.get(index);
            if (connectAppDataSet == null) {
                return;
            }
            // The execute URL is used as the package name both for the installed-app check and for
            // launching.
            String ConnectAppId = connectAppDataSet.getExecuteUrl();

            if (index == 0) {
                defaultPlayer();
            } else {
                if (UBUtils.getInstalledPackage(mUBCloudActivity, ConnectAppId)) {
                    String mFileId = String.valueOf(mCurUBVideoPlayerData.getFileId());
                    int mDisplayType = UBVideoPlayerData.getCurDisplayType();
                    // othrePlayerInitAsyncTask fetches a play URL for the current display type off
                    // the main thread and then hands it to the external app.
                    new othrePlayerInitAsyncTask(mFileId, ConnectAppId, mDisplayType)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    UBUtils.ConnectAppMarket(mUBCloudActivity, connectAppDataSet.getPlayStoreUrl());
                    mIsPlay = false;
                    setRecentEnable();
                    mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancelling the chooser clears the play intent, re-enables the tabs and shows the
            // play button again.
            mIsPlay = false;
            setRecentEnable();
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
        }
    };

    /**
     * Thumbnail image laid over the player; shown whenever playback is stopped or fails, hidden
     * once playback starts.
     */
    private ImageView mThumbnail;
    //check and select all btn
    boolean buttonClick = false;
    /**
     * Handles the check-box button (enter select mode) and the select-all button (check or uncheck
     * every row).
     */
    protected View.OnClickListener mMenuOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vm_check_box_btn:
                    // Select mode is entered only when the list has at least one row.
                    if (mUBVideoDataSetRecent.size() > 0) {
                        setViewMode(1);
                    }
                    break;
                case R.id.vm_select_all_btn:

                    // When every row is already selected the tap unchecks all; otherwise it only
                    // adds the unchecked rows, for example 5 rows with 3 selected ends with all 5
                    // selected.
                    int iSelectList = mUBVideoDataSetRecent.size();
                    boolean bAllZero = iSelectList == mSelectedList.size();
                    for (int i = 0; i < iSelectList; i++) {
                        // Each row holds exactly one file, so index 0 of mCheckArray and
                        // mFileInfoSet is that row's file.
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
                    // The activity title shows the checked count.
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
            // Re-enables the tabs and paging that setCurVideoPlayerDataAsyncTask locked while the
            // file was loading.
            setRecentEnable();

            //player
            mPlayer.onStop();

            //player play ui :재생전 상태
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
            mPlayerAreaView.setPlayPauseBtn(true);
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            mThumbnail.setVisibility(View.VISIBLE);

            if (mCurUBVideoPlayerData != null) {
                // A position of -1 is sent as 0; the sync flag is "I" when the position is above 0
                // and "E" otherwise, so 0 goes out as "0" with "E" and 125000 as "125000" with
                // "I".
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

            // The error toast is skipped while the fragment is paused or its activity is
            // finishing.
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
            // Handles a MediaPlayer error the same way as onError: stop, pre-play layout,
            // last-position report and toast.
            UBLog.d("OnVodPlayerEventListener", "onMediaPlayerError() f_err: " + what + " i_err: " + extra);
            setRecentEnable();

            //player
            mPlayer.onStop();

            //player play ui :재생전 상태
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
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
            // On completion the last position is set to 0 before the report, so the server gets
            // "0" with "E" and the next play starts from the beginning.
            UBLog.d("OnVodPlayerEventListener", "onComplete()");
            Toast.makeText(mUBCloudActivity, R.string.vc_play_complete, Toast.LENGTH_SHORT).show();

            //player
            mPlayer.onStop();

            if (mPlayerAreaView != null) {
                //player play ui :재생전 상태
                mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                mPlayerAreaView.setPlayPauseBtn(true);
                mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            }

            if (mCurUBVideoPlayerData != null) {
                mCurUBVideoPlayerData.setLastPosition(0);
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

            mThumbnail.setVisibility(View.VISIBLE);
        }

        /**
         * 컨텐츠 재생이 시작되었을 때 호출.
         */
        @Override
        public void onStarted() {
            // Playback started: shows the pause button, hides the play overlay and thumbnail and
            // keeps the screen on until onPauseStop.
            UBLog.d("OnVodPlayerEventListener", "onStarted()");
            if (mPlayerAreaView != null) {
                mPlayerAreaView.setPlayPauseBtn(false);
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                UBLog.d(null, "isPlayBtn_onStarted: " + false);
            }
            // Releases the tab lock and hides the loading overlay taken while the stream was being
            // prepared.
            setRecentEnable();
            mThumbnail.setVisibility(View.GONE);

            mUBCloudActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onPauseStop() {
            UBLog.d("OnVodPlayerEventListener", "onPauseStop()");
            // Lets the screen turn off again once playback pauses or stops.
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
                mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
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
            // Called as playback advances; the play time written to mCurUBVideoPlayerData is the
            // value every later last-position report sends.
            UBLog.d("OnVodPlayerTimeListener", "onPlayerTime()");

            if (mPlayerAreaView != null)
                mPlayerAreaView.setSeekBarTime(total, play, buffer);
            if (mCurUBVideoPlayerData != null) {
                mCurUBVideoPlayerData.setLastPosition(play);
            }

        }

    };

    /**
     * video Activity event setting
     */
    UBVideoPlayer.OnVCPlayerActivityEventListener mOnVCPlayerActivityEventListener = new UBVideoPlayer.OnVCPlayerActivityEventListener() {
        // Forwards the player's own play/pause state change to the button in the player area.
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
                    if (type == 1) {
                        dispType = 1;
                    } else if (type == 2) {
                        dispType = 3;
                    } else if (type == 3) {
                        dispType = 4;
                    }
                    mReqEncDispType = dispType;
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
            reInitList(false);
        }

    };

    /**
     * Scroll events are received but not acted on.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    // Empty layout onClick
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.upload_btn:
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

    /**
     * Row tap handler: group is the row index and child is always 0 because each row holds one
     * file.
     */
    public UBVideoAdapterRecent.OnVideoListItemClickRecent mOnVideoListItemClickRecent = new UBVideoAdapterRecent.OnVideoListItemClickRecent() {

        @Override
        public void OnClickListener(View v, int clickType, int imageBtnIdStartPosition, int group, int child) {
            UBLog.d(null, "mOnVideoListItemClickRecent OnClickListener()");
            // Normal mode: clickType 1 plays the file and 2 opens the row menu. Select mode: 1 and
            // 3 toggle the row's check mark.
            if (mViewMode == 0) // 일반 모드 일때
            {
                if (mPreventDoubleClick.isDoubleClick()) {
                    UBLog.d(null, "isDoubleClick()");
                    return;
                }
                if (clickType == 1) {
                    // 서비스 종료 재생하지 못하도록
                    if (UBUtils.mUboxServiceEnd11) {
                        UBUtils.showServiceTermination11Popup(mUBCloudActivity);
                        return;
                    }
                    UBMsMovieListFileInfoSet fileInfoSet = mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child);
                    // Cancels every pending request so replies for the previous file cannot update
                    // the new one.
                    removeNetworkAll();
                    mPlayerLoadingP.setVisibility(View.GONE);

                    // Tapping the file already loaded does nothing; ids are compared as strings.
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
                        // Resets the playback rate so the next file starts at normal speed.
                        mPlayer.setInitRate();

                        // Keeping mCurrentPosition on the tapped row lets the back and forward
                        // swipes continue from it.
                        mCurrentPosition = group;
                        new setCurVideoPlayerDataAsyncTask(mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        requestThumbnail(mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child).getThumbPath());
                    }
                } else if (clickType == 2) {
                    // Remembers the row's file and menu button so the menu actions know their
                    // target and the button icon can be reset on dismiss.
                    mFileQuickAction.show(v);
                    mSelectedItem = mUBVideoDataSetRecent.get(group).mFileInfoSet.get(child);
                    mListMoreMenuBtn = (Button) v;
                    mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
                }
            } else { // 체크모드 일때

                if (clickType == 1 || clickType == 3) {
                    // Checking adds the file to mSelectedList and unchecking removes that same
                    // object, so the list always matches the check marks.
                    UBVideoDataSetRecent cl = mUBVideoDataSetRecent.get(group);
                    boolean isChecked = cl.mCheckArray.get(child);

                    if (!isChecked) {
                        mSelectedList.add(cl.mFileInfoSet.get(child));
                    } else {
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
     *
     * True only when the encoding popup paused a playing video.
     */
    boolean isPlaying = false;

    private boolean mFavoriteBtnClicked = false;

    /**
     * Android needs a public no-argument constructor to recreate fragments; callers use init to
     * create one.
     */
    public UBVideoFragmentRecent() {
    }

    /**
     * Thumbnail download in flight; requestThumbnail cancels it before starting another so a late
     * result cannot replace the new thumbnail.
     */
    private ThumbNailAsycTask mThumbAsyncTask = null;
    /**
     * Set by the rescan buttons; makes the next showDevicePopup show the list even when only one
     * device is found, and is cleared once the popup is shown.
     */
    private boolean mIsDiffDlnaDevSearch = false;

    /**
     * Connect TV set Event
     */
    private View.OnClickListener mTVPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_play_device_change:
                    mIsDiffDlnaDevSearch = true;
                    // Dropping the cached popup forces showDevicePopup to build one from the
                    // refreshed device list.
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
        // Device list changed: reloads the renderer list from the manager and broadcasts the
        // change so any open device list can refresh.
        @Override
        public void onChanged() {
            UBLog.d("mDataSetObserver", "onChanged()");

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

    /**
     * True once the renderer position reached the end; onPlayerStopped then shows completion and
     * leaves TV mode, and stopTvPlay uses it to decide between resuming local playback and only
     * resetting the seek bar.
     */
    private boolean mIsCompDlnaPlayer = false;
    /**
     * Renderer callbacks from RemotePlayerManager; UI changes are posted to mDlnaHandler so they
     * run on the main looper.
     */
    private IRemoteRendererEventListener mRemoteDmrListener = new IRemoteRendererEventListener() {


        /*	player seekBar Time code
            @param totalTimeStr, currentTimeStr
        */
        @Override
        public void onPositionInfo(final String totalTimeStr, final String currentTimeStr) {
            // Renderer times arrive as colon strings and are converted to milliseconds, for
            // example "01:02:03" becomes 3723000.
            final int mTotalTime = (int) parseColonedDuration(totalTimeStr);
            final int mCurrentTime = (int) parseColonedDuration(currentTimeStr);
            if (mCurUBVideoPlayerData != null) {
                // Treats playback as finished when the current time equals the total or is exactly
                // 1000 ms short, for example total 600000 and current 599000; the saved position
                // then becomes 0.
                if ((mTotalTime == mCurrentTime) || (mTotalTime - 1000) == mCurrentTime) {
                    mIsCompDlnaPlayer = true;
                    mCurUBVideoPlayerData.setLastPosition(0);
                } else {
                    // Only positions before the end are stored as the resume point.
                    if (mTotalTime > mCurrentTime) {
                        mCurUBVideoPlayerData.setLastPosition(mCurrentTime);
                    }
                }
            }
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
            mIsCompDlnaPlayer = false;
            // Playing confirmed: cancels the watchdog, hides the progress, shows the pause button
            // and the playing text, and sends the TV log.
            mDlnaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);
                    mLoadingProgress.hideLoadingProgress();
                    //player play ui :재생중
                    mPlayerAreaView.setPlayPauseBtn(false);
                    String mPlayingMsg = "\"" + mTargetDevice.pFriendlyName + "\" " + getResources().getString(R.string.devices_play_start);
                    mTVPlayDeviceName.setText(mPlayingMsg);

                    //Cloud Log : 동영상 TV 전송
                    UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_TV);
                }
            }, 0);
        }

        @Override
        public void onPlayerStopped() {
            // Renderer stopped: stops position and renderer polling and unregisters this listener;
            // only when the end was reached does it show the completion toast and leave TV mode.
            mDlnaHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRemotePlayerManager.stopManagerPositionCheck();
                    mRemotePlayerManager.stopManagerRendererCheck();
                    mRemotePlayerManager.unregisterRemoteRendererEventListener();

                    if (mIsCompDlnaPlayer) {
                        // This runs on the main looper through mDlnaHandler, so the new Handler
                        // posts the toast to the main thread as well.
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
            // A renderer error clears the completion flag and leaves TV mode through
            // onBackPressed.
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
            // Converts renderer volume to the seek-bar scale by dividing by 6.6 and rounding, for
            // example 66 becomes 10; onVolumeChanged applies the reverse factor.
            mPlayerAreaView.setDlnaVolSeekBar(Math.round(volume / 6.6));
        }
    };
    /**
     * Receives the result broadcasts of the storage dialog launched on error 5024; registered in
     * onCreateView and unregistered in onDestroy.
     */
    private UBBroadcastReceiver mReceiver = new UBBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if (isFinishing() || intent == null) {
                return;
            }
            // Nothing is done until mIsAcceptedPermission is set.
            if (!mIsAcceptedPermission) {
                UBLog.e("", "permission is denied, just return");
                return;
            }
            String action = intent.getAction();

            // A result of 0 means the confirm button; a missing extra defaults to 2 and does
            // nothing. Confirming opens the promotion web page.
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

    // 서버 통신 리스너
    /**
     * 최근시청 코스에 대한 정보를 가져온다.
     */
    UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp networkResp) {
            super.onUBNetworkContents(networkResp);
            // The centre progress is hidden for every response before any branch runs.
            mLoadingProgress.hideLoadingProgress();

            // A null response only stops a running pull-to-refresh.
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
                // Error text comes from UBNetworkError_MSG indexed by the error's ordinal; only a
                // failed list request also stops the pull spinner.
                String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();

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

                                // Pages from a request other than the latest one are discarded.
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
                        UBMNetworkDataSet dataSet = networkResp.getDataSet();
                        if (dataSet != null) {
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
                // The uiType chosen when the request was made selects the follow-up: 0 opens the
                // file-info dialog, 1 the download choice for the row-menu file, 2 the download
                // choice for the file in the player.
                case getFileMngMetainfo:
                    mLoadingProgress.hideLoadingProgress();
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMsInfoDataSet _dataset = (UBMsInfoDataSet) networkResp.getDataSet();

                        if (_dataset != null) {
                            if (_dataset.getCode() == 10000) {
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
                // A successful favorite change reloads the list, and mediaDataUpdateRecent then
                // re-syncs the bookmark icon of the loaded file from the fresh data.
                case setFileMngFavoriteSet: // 즐겨찾기
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet _dataset = networkResp.getDataSet();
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
            if (networkResp == null) {
                UBLog.d(null, "UBMiNetworkResp null");
                return;
            }
            // For infrastructure APIs, network errors are only logged here, so the error branches
            // inside the switch below are never reached.
            if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
                UBLog.d(null, "error: " + networkResp.getError().toString());
                return;
            }

            switch (networkResp.getHostApi()) {
                // Only a failed encoding-count check is acted on: it hides the overlay and shows
                // the server message.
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

                // uiType 0 comes from the request sent after an encoding request was accepted;
                // uiType 1 comes from getEcodingRefreshInfo.
                case getFilesInfosEncoding:
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        _getUiType = networkResp.getUiType();
                        UBMiFilesInfosEncodingDataSet dataset = (UBMiFilesInfosEncodingDataSet) networkResp.getDataSet();
                        if (dataset != null) {
                            if (dataset.getCode() == 10000) {

                                boolean mNeedToHide = false;
                                ArrayList<UBMiFilesInfosEncodingInfoSet> _initList = dataset.getList();

                                switch (_getUiType) {
                                    case 0:
                                        // After an encoding request (refresh type 5), a status
                                        // that changed to "2" or "5" makes the handler show the
                                        // completion toast.
                                        if (mRefreshType == 5) {
                                            String _status = String.valueOf(mCurUBVideoPlayerData.getEncStateDataSet(UBVideoPlayerData.TYPE_DISPLAY_SMART));
                                            if (!_initList.get(0).getEncStatus().equals(_status)) {
                                                if (_initList.get(0).getEncStatus().equals(String.valueOf(2)) ||
                                                        _initList.get(0).getEncStatus().equals(String.valueOf(5))) {
                                                    mNeedToHide = true;
                                                }
                                            }
                                        }
                                        // Only the first entry of the returned list is read, so
                                        // the list must hold at least one item; its fields are
                                        // copied into a new infoset stored as the smart display's
                                        // encoding info.
                                        UBMiFilesInfosEncodingInfoSet infoset = new UBMiFilesInfosEncodingInfoSet();

                                        infoset.setEncType(String.valueOf(_initList.get(0).getEncType()));
                                        infoset.setEncPercent(_initList.get(0).getEncPercent());
                                        infoset.setEncStatus(_initList.get(0).getEncStatus());
                                        infoset.setSize(_initList.get(0).getSize());

                                        mCurUBVideoPlayerData.setEncInfo(UBVideoPlayerData.TYPE_DISPLAY_SMART, infoset);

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
                                            if (mCurUBVideoPlayerData.setNetworkDisplay(UBVideoPlayerData.TYPE_DISPLAY_SMART)) {
                                                // 고화질
                                                mCurUBVideoPlayerData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_SMART);
                                            } else {
                                                // 저화질
                                                mCurUBVideoPlayerData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_ORI);
                                            }
                                            mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
                                            mPlayerAreaView.initMovieStart();
                                        } else {
                                            mRefreshType = -1;
                                        }

                                        // Pushes the stored encoding status of display index 0 and
                                        // 1 to the player's buttons; a null status is shown as 0.
                                        for (int i = 0; i <= 1; i++) {
                                            String enc_status = mCurUBVideoPlayerData.getEncStateDataSet(i);
                                            mPlayerAreaView.setEncState(i, (enc_status == null) ? 0 : Integer.valueOf(enc_status), false);
                                        }
                                        break;
                                    case 1:
                                        // A refresh whose new status differs from the stored one
                                        // and is "2" or "5" sets mRentalHd and asks for an update;
                                        // a change to "0" also asks for an update but without
                                        // mRentalHd.
                                        int mRentalHd = 0;
                                        if (!_initList.get(0).getEncStatus().equals(String.valueOf(mCurUBVideoPlayerData.getEncStateDataSet(UBVideoPlayerData.TYPE_DISPLAY_SMART)))) {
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

                                        mCurUBVideoPlayerData.setEncInfo(UBVideoPlayerData.TYPE_DISPLAY_SMART, infoset_vtid);

                                        if (mEncodingPopup != null) {
                                            mEncodingPopup.setServerData(mCurUBVideoPlayerData);
                                        }

                                        // An update reloads the list; after an encoding delete
                                        // (type 4) while display type 1 is current, playback stops
                                        // and the display type becomes 1 if the smart status now
                                        // held is "2" or "5", otherwise 0.
                                        if (mNeedToHide) {
                                            reInitList(true);
                                            if (mRefreshType == 4) {
                                                int mFinalDispType = UBVideoPlayerData.getCurDisplayType();
                                                if (mFinalDispType == 1) {
                                                    if (mPlayer != null)
                                                        mPlayer.onStop();
                                                    int mPreRentalHd = 0;
                                                    String mPreVtidInitStatus = mCurUBVideoPlayerData.getEncStatus(UBVideoPlayerData.TYPE_DISPLAY_SMART);
                                                    if (mPreVtidInitStatus.equalsIgnoreCase("2") || mPreVtidInitStatus.equalsIgnoreCase("5")) {
                                                        mPreRentalHd = 1;
                                                    }

                                                    mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                                                    mCurUBVideoPlayerData.setCurDisplayType(mPreRentalHd);

                                                    mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
                                                }
                                            } else {
                                                // Outside the delete refresh, the completion toast
                                                // shows only for the "2" or "5" change.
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
                    // An accepted encoding request sends the HD log, sets refresh type 5 and
                    // re-reads encoding info with uiType 0 so the reply above updates the popup
                    // and the buttons.
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataset = networkResp.getDataSet();
                        if (dataset != null) {
                            if (dataset.getCode() == 10000) {
                                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_ENCORDING_HD);
                                Toast.makeText(mUBCloudActivity, "스마트인코딩을 시작합니다.", Toast.LENGTH_SHORT).show();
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


                                // The dialog activity is started through a one-shot PendingIntent;
                                // the intent carries NEW_TASK because it is sent from the
                                // application context path rather than startActivity.
                                PendingIntent pi = PendingIntent.getActivity(mUBCloudActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                                try {
                                    pi.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(mUBCloudActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Reached by the 5024 and plain-message codes; 10000 and 9998 left the
                            // switch earlier.
                            mPlayerLoadingP.setVisibility(View.GONE);
                        }
                    } else {
                        mPlayerLoadingP.setVisibility(View.GONE);
                        String err_msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];
                        Toast.makeText(mUBCloudActivity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case setFilesControlsEncodingDelete:
                    // Each returned entry reports its own status: 1 means deleted and triggers
                    // refresh type 4 with a fresh encoding read; 0, 2 and 7 only show a toast.
                    if (networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMiFilesControlsEncodingDeleteDataSet dataSet
                                = (UBMiFilesControlsEncodingDeleteDataSet) networkResp.getDataSet();
                        if (dataSet != null) {
                            if (dataSet.getCode() == 10000) {
                                ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> list = dataSet.getList();

                                if (list != null) {
                                    for (UBMiFilesControlsEncodingDeleteInfoSet _dataset : list) {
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

    //Player Values
    private FrameLayout mPlayerView;
    /**
     * Player views below are bound once in viewFind.
     */
    private TextView mplayerLoadingText;
    private StrokeTextView mCaptionTv;
    private FrameLayout mRecentListArea;
    private TextView mCurFileName;
    // Dynamic Creatation Media Title Information
    private ImageButton mCurFavorite;
    private LinearLayout mVideoPlayerTitle;
    private LinearLayout mTVPlayControllArea;
    private Button mTVPlayFinish;
    private Button mTVPlayDeviceChange;
    private LinearLayout mUBGalleryTitleMenuAreaid;
    private ViewStub mListEmptyViewStub;

    /**
     * Stores the change listener in a static field shared by every instance, then returns a new
     * fragment with an empty argument bundle.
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

        // viewFind must run first because viewInitRecent uses the views it binds.
        viewFind();

        viewInitRecent();
    }
    @Override
    public void onResume() {
        // Resuming clears the pause flag so error toasts show again.
        super.onResume();
        isActivityPaused = false;


        // The movie-home log is sent only when it was not just sent and the first tab is selected;
        // otherwise the toggle is reset for the next call.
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

        // Falls back to the activity's static listener when init did not set one.
        if(mVideoFragmentChangeListener == null)
            mVideoFragmentChangeListener = UBCloudActivity.moveVideoFolderListener;

        // Resumes only a video paused by onPause that the player still reports as paused, and only
        // if the service-end flag is not set; after 300 ms it goes through
        // onPlayPauseClicked(true) like the play button.
        if(isPlayerPaused && UBVideoPlayerArea.mIsPaused && !UBUtils.mUboxServiceEnd11) {
            if(mPlayer != null && mPlayer.isPlayerState() == UBVideoPlayer.PLAYER_STATE_PAUSE) {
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
        // The full-screen player activity can ask for a reload through its static flag, which is
        // cleared once used.
        if(UBVideoPlayerActivity.mListRefresh) {
            reInitList(true);
            UBVideoPlayerActivity.mListRefresh = false;
        }
        if(true == isUploadCompletedItem) {
            isUploadCompletedItem = false;
            reInitList(true);
        }
        // With an adapter but no files received, the player area stays hidden and disabled.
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
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }

        isActivityPaused = true;
        if(mPlayer != null && mPlayer.isPlaying()) {
            mCurUBVideoPlayerData.setLastPosition(mCurUBVideoPlayerData.getLastposition());
            if(mCurUBVideoPlayerData.getLastposition() > 0)
                addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1,
                    mUBMNetworkContentsListener, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "O", mCurUBVideoPlayerData.getOrgHash(), String.valueOf(mCurUBVideoPlayerData.getLastposition()),
                    mCurUBVideoPlayerData.getLastposition() > 0 ? "I" : "E", "temporghash", "C"));
            // Recorded so onResume knows this pause came from the lifecycle and may resume
            // playback.
            isPlayerPaused = true;
            mPlayer.onPause();
        }

        mPlayerLoadingP.setVisibility(View.GONE);
        if(!isTVPlayClicked)
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);

    }
    @Override
    public void onDestroy() {

        UBLog.d(null, "UBVideoFragmentRecent onDestroy()");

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

            // TV playback is stopped before the local player so the renderer is told to stop.
            if(isTVPlayClicked) {
                stopTvPlay();
            }

            if(mDlnaHandler != null)
                mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);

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
    private void stopTvPlay() {
        // Leaves TV mode in two delayed steps of 500 ms: first stop renderer polling, stop the
        // content, shut the controller and the DLNA service; then resume local playback, or only
        // reset the seek bar if the renderer had reached the end. It requires mDlnaHandler, which
        // only startTVPlay creates.
        mLoadingProgress.showLoadingProgressWithTouchLock();
        isTVPlayClicked = false;
        mThumbnail.setVisibility(View.VISIBLE);

        mTVPlayControllArea.setVisibility(View.GONE);

        // Re-applies the layout now that isTVPlayClicked is false, so landscape no longer forces
        // the full player.
        onConfigurationChanged(Resources.getSystem().getConfiguration());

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
                    if(mDlnaServiceManager != null && mDlnaServiceManager.isServiceStarted()) {
                        mDlnaServiceManager.shutdownService();
                        mDlnaServiceManager.unregisterDeviceUpdateEventListener(mDeviceListManager);
                    }
                    // The second delay gives the shutdown time before local playback restarts
                    // through onPlayPauseClicked(true).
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
                    // Any failure during shutdown still releases the locked progress.
                    mLoadingProgress.hideLoadingProgress();
                }
            }
        }, 500);
    }

    private void viewFind() {
        // Binds the player and list views from the inflated layout; TV controls are looked up
        // inside the player area, except the device-change button, which comes from the root.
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

    private void viewInitRecent() {
        // Sets up the pull-to-refresh list, menu buttons, quick menu, player area and encoding
        // popup, then applies the layout for the current configuration.
        try {
            mbUBPullToRefreshLayout.setVisibility(View.VISIBLE);
            mbUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
            mbUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mbUBPullToRefreshLayout.setThumbFastScroll(false);
            mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
            mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
            mListView = mbUBPullToRefreshLayout.getRefreshableView();
            mListView.setClipToPadding(false);

            // Date and folder tabs use the base menu handler, and the recent tab is selected and
            // not clickable; the check box stays disabled until a non-empty page arrives.
            mbDate.setOnClickListener(mbMenuOnClickListener);
            mbFolder.setOnClickListener(mbMenuOnClickListener);
            mbRecent.setOnClickListener(null);
            mbRecent.setSelected(true);
            mbCheckBox.setOnClickListener(mMenuOnClickListener);
            mbCheckBox.setEnabled(false);
            mbSortLayout.setOnClickListener(mMenuOnClickListener);
            mbSortLayout.setVisibility(View.INVISIBLE);
            mbSelectAllBtn.setVisibility(View.GONE);
            mbSelectAllBtn.setOnClickListener(mMenuOnClickListener);

            setListQuickAction();

            // Passing this fragment makes the player area's button events arrive at the
            // UBVideoPlayerAreaEvent methods below.
            mPlayerAreaView.initVideoPlayerArea(mUBCloudActivity, UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_RECENT_TYPE, UBVideoPlayerSeekAreaView.VIDEO_CLOUD, this);
            UBVideoPlayerArea.mIsCurrentVideoChaged = true;
            mPlayerAreaView.setDefaultDisplayType(0);

            // The current system brightness seeds the player's brightness control; 0.1 is used
            // when the setting cannot be read.
            float mDefaultBright = 0.1f;
            try {
                mDefaultBright = Settings.System.getFloat(
                        mUBCloudActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            mPlayerAreaView.setCurrentBright(mDefaultBright);

            // The player area starts hidden in its paused layout until a file is loaded.
            mPlayerAreaView.setDisable(false);
            mPlayerAreaView.hide();
            mPlayerAreaView.setmPauseDisplayLayout();
            mTVPlayFinish.setOnClickListener(mTVPlayClickListener);
            mTVPlayDeviceChange.setOnClickListener(mTVPlayClickListener);
            mPlayer.setOnEventListner(mOnVodPlayerEventListener);
            mPlayer.setOnPlayerTimeListener(mOnVodPlayerTimeListener);
            mPlayer.setOnVCPlayerActivityEventListener(mOnVCPlayerActivityEventListener);

            // The popup is set up with this fragment's encoding event handler and whether the user
            // pays.
            mEncodingPopup.initPlayerEncodingPopup(mVideoPlayerEncodingPopupEvent, UBPrefCommon.getIsPaidUser(mUBCloudActivity));

            if(mVideoPlayerTitle != null)
                mVideoPlayerTitle.setVisibility(View.INVISIBLE);

            onConfigurationChanged(Resources.getSystem().getConfiguration());

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void resultSetFilesControlDelete(int result) {
        try {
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
        // Results 2 and 3 come from the smart-encoding popup, which passes them to
        // setFilesControlDeleteInBase for the loaded file, so playback always stops and the
        // position goes back to the first row.
        if(result == 2 || result == 3) {
            mPlayer.onStop();
            isRefreshForDelete = true;
            mCurrentPosition = 0;
        } else {
            // For list deletes the player stops only when one of the deleted files is the loaded
            // one; deleting several files also moves back to the first row.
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

            // Leaves select mode through onBackPressed before the reload.
            if(mViewMode != 0)
                onBackPressed();

            reInitList(true);

            } catch(Exception e) {
            e.printStackTrace();
            }
    }

    private LinearLayout mEmptyUploadBtn;

    // 데이터 삭제 / 공유 등 결과값 처리 Override [s]

    @Override
    protected void resultSetFoldersEdit(UBMNetworkDataSet dataSet)
    {
        // After a rename, the player title follows the new name when the renamed file is the
        // loaded one.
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

    /**
     * Clears rows, server items, selection and counters, cancels any list request still running,
     * and asks for items 1 to 100 again; isRefresh controls the centre progress.
     */
    protected void reInitList(boolean isRefresh)
    {
        try {
            isUploadCompletedItem = false;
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

            mRecvFileCount = mProcFileCount = 0;

            cancelNetworkHostApi(UBMsHost.Apis.getMovieListRecentWatch);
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
        // Handles one list page: only code 10000 while the activity is alive is used, and each
        // early return clears isRefreshForDelete.
        UBMsDeltaFileDataSet deltaFileDataSet =  (UBMsDeltaFileDataSet) dataSet;
        if(deltaFileDataSet != null) {
            UBLog.d(null,"dataset.getCode():" + deltaFileDataSet.getCode());
            UBLog.d(null,"dataset.getMsg() :" + deltaFileDataSet.getMsg());
        }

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
        // The adapter is created only for the first page of the fragment's life, and only then is
        // the first file loaded into the player; pull-to-refresh reuses the adapter and keeps the
        // loaded file.
        if( mUBVideoAdapterRecent == null ) {
            mUBVideoAdapterRecent = new UBVideoAdapterRecent(mUBCloudActivity, mUBVideoDataSetRecent);
            mUBVideoAdapterRecent.setOnItemClickListener(mOnVideoListItemClickRecent);
            mListView.setAdapter(mUBVideoAdapterRecent);
            mListView.setVisibility(View.VISIBLE);
            if (setFiles != null && setFiles.size() > 0) {
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                setCurVideoPlayerDataAsyncTask mSetCurVideoPlayerDataAsyncTask = new setCurVideoPlayerDataAsyncTask(setFiles.get(0));
                mSetCurVideoPlayerDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                requestThumbnail(setFiles.get(0).getThumbPath());


            }

        }

        // Equivalent to the page being non-null and non-empty.
        if (setFiles != null && (setFiles == null || setFiles.size() != 0)) {
            try {
                mediaDataUpdateRecent(deltaFileDataSet);
                if(mUBCloudActivity != null) {
                    // A non-empty list allows sensor rotation; the empty case below locks
                    // portrait.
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

                // A full page of 100 means more may follow, so the next page is requested 500 ms
                // later through handler message 1; for 230 files the pages are 100, 100 and 30 and
                // the third one stops the chain.
                if ((setFiles != null && setFiles.size() == 100) && !isFinishing() ) {
                    UBLog.d(null,"dwcho getMovieListRecentWatch() mRecvFileCount: " + mRecvFileCount);
                    // Removing a pending message first keeps two next-page requests from being
                    // queued.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    mListEmptyViewStub.setVisibility(View.GONE);

                    // Re-selects the saved row after a delete, falling back to the first row when
                    // the saved index is past the page size; for example index 4 with 4 items left
                    // becomes 0.
                    if( isRefreshForDelete ) {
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
            // An empty reply with nothing loaded shows the empty view, wires its upload button,
            // locks portrait and disables the player.
            if( mRecvFileCount == 0 && mProcFileCount == 0 ) {
                if(mUBCloudActivity != null) {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mPlayerAreaView.hidebtn();
                mPlayerAreaView.setmPauseDisplayLayout();
                mPlayerAreaView.setDisable(true);
                mPlayerAreaView.setMyMediaBookmarkEnable(false);
                mListEmptyViewStub.setVisibility(View.VISIBLE);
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

            // A delete that emptied the list also hides the title, thumbnail and player buttons.
            if( isRefreshForDelete ) {
                mPlayerAreaView.hidebtn();
                mThumbnail.setVisibility(View.GONE);
                mVideoPlayerTitle.setVisibility(View.GONE);
                mPlayerAreaView.setTitle("",null);
            }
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

        mSelectedPlayItem.setFileId(itemSet.getFileId());
        mSelectedPlayItem.setSize(itemSet.getSize());
    }
    // 동영상 리스트 로드 [e]

    public boolean isDissMissEncodingPopup(int x, int y) {
        if(mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) {
            if (!getViewRect(mEncodingPopup.getEncPopView()).contains(x, y)) {
                mEncodingPopup.hideDispPopup();
                return true;
            }
        }

        return false;
    }

    public void defaultPlayer() {
        // With mIsPlay true: resumes the renderer in TV mode, resumes a prepared local player, or
        // starts a new stream lookup. With false: pauses the renderer or the local player.
        if( mIsPlay ) {
            if( isTVPlayClicked ) {
                if( mMediaControler != null ) {
                    // mTargetDevice was set by startTVPlay, which also set isTVPlayClicked.
                    mMediaControler.resumeContents(mTargetDevice.pDeviceID, connectionID);
                }
                return;
            }

            if( mPlayer.isPrepared() ) {
                // A prepared player resumes where it is, and the original or HD play log is sent
                // by display type.
                mPlayer.onStart();

                if(UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI) {
                    //원본영상보기
                    UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
                }
                if(UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_SMART) {
                    //HD영상보기
                    UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
                }
            } else {

                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mplayerLoadingText.setText("플레이어 초기화중 입니다.");

                boolean isLastPosition;
                boolean isLastPositionTitle;
                // After a display switch the lookup and continue popup are skipped, so the new
                // stream starts at the position tracked during playback instead of asking again.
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

                // The original display requests the "O" stream; any other display requests the
                // smart "S" stream.
                if(UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI) {				//원본영상보기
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
        String message = getResources().getString(R.string.vc_continue_play_msg);

        SpannableStringBuilder ssb = new SpannableStringBuilder(videoName + message);
        // The whole text, time and message together, gets one grey colour span.
        ssb.setSpan((new ForegroundColorSpan(0xFF5D5D5D)), 0, videoName.length() + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        continuPop.addTextView(ssb);
        continuPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick = true;
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mplayerLoadingText.setText("플레이어 초기화중 입니다.");
                switch (view.getId()) {
                    case 1:
                        //처음부터 재생
                        mCurUBVideoPlayerData.setLastPosition(0);
                        break;
                    default:
                        break;
                }

                if(UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI) {			//원본영상보기
                    mediaPlayerInitAsyncTask mInitAsyncTask = new mediaPlayerInitAsyncTask(String.valueOf(mCurUBVideoPlayerData.getFileId()), false, false,false);
                    mInitAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mediaPlayerInitAsyncTask mInitAsyncTask = new mediaPlayerInitAsyncTask(String.valueOf(mCurUBVideoPlayerData.getFileId()), false, false, true);
                    mInitAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // Sends setRecentVod for the file right away, before the stream is ready.
                setRecentVod();
                mPlayerAreaView.setmPauseDisplayLayout();
                continuPop.dismiss();
            }
        });
        continuPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing without a button, for example with back, restores the play layout; a
                // button close only clears the flag.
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
                // Cancelling releases the tab lock and clears the loading overlay and its text.
                setRecentEnable();
                mplayerLoadingText.setText("");
                mPlayerLoadingP.setVisibility(View.GONE);
                mLoadingProgress.hideLoadingProgress();
            }
        });
        continuPop.show();
    }

    public void playerInitStop() {
        // Stops the running init task: isStop makes doInBackground return at its first check, and
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute.
        if(mMediaPlayerInitAsyncTask != null)
        {
            mMediaPlayerInitAsyncTask.isStop = true;
            mMediaPlayerInitAsyncTask.cancel(true);
            mMediaPlayerInitAsyncTask = null;
        }
    }

    public void setRecentVod(){
        // Reports the file as recently watched for the current user; the outcome is only logged.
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
        // Undoes the lock taken by setCurVideoPlayerDataAsyncTask: hides the overlays and
        // re-enables tabs, paging and the date and folder buttons; any failure is only logged.
        try {
            mPlayerLoadingP.setVisibility(View.GONE);
            mLoadingProgress.hideLoadingProgress();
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
        // Order matters: an encoded stream still preparing blocks back; then the encoding popup
        // closes; then select mode ends; then TV mode ends; only then does playback stop and the
        // activity's back run.
        try{
            if(mPlayer != null && mPlayer.isPrepareingMAP() && mPlayer.getPlayerType() == UBVideoPlayer.PLAYER_ENCODING_TYPE) {
                UBLog.d(null,"PLAYER_STATE_PREPARING");
                return;
            }

            if(mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE){
                mEncodingPopup.hideDispPopup();
            } else if (mViewMode != 0) {
                setViewMode(0);
                mSelectedList.clear();

                // Every check mark is cleared so rows show unchecked after leaving select mode.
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
                    // The last position is sent without a listener, since the screen is closing
                    // and the reply is not needed.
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

    /**
     * One server item: infolist holds the file, and type is set to 16 for every item this fragment
     * builds.
     */
    public class VideoListRecent {
        int type;
        UBMsMovieListFileInfoSet infolist = new UBMsMovieListFileInfoSet();
    }

    /**
     * Called when this fragment is selected by the activity
     */
    @Override
    public void onSelected() {
        try {

            if (mUBCloudActivity != null) {
                if (mRecvFileCount == 0 && mProcFileCount == 0) {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            if (!CombineCheck) {
                UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_HOME);
                CombineCheck = true;
            } else {
                CombineCheck = false;
            }

            cancelNetworkHostApi(UBMsHost.Apis.getMovieListRecentWatch);

            getMovieListRecentWatch(mRecvFileCount + 1, mRecvFileCount + 100, mOrderKind, (mRecvFileCount <= 0));

            if(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null &
                    ("P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) && mBubbleIconcheck)) {
                startAddPlatform();
            } else {
                startAddPlatform();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onDeSeleted() {
        try {
        if(mUBCloudActivity!=null) {
            mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CombineCheck = false;
        removeNetworkAll();
        if(mQuickButton != null) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
        if (mPlayerAreaView != null) {
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
            mPlayerAreaView.setPlayPauseBtn(true);
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            mThumbnail.setVisibility(View.VISIBLE);
        }
        if (mPlayer != null) {
            mPlayer.onStop();
            mPlayer.setInitRate();
        }

            if(mCurUBVideoPlayerData.getLastposition() > 0) {
                addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMoviePlayInfoLastposSet(1, null, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "O",
                        mCurUBVideoPlayerData.getOrgHash(), String.valueOf(mCurUBVideoPlayerData.getLastposition()), mCurUBVideoPlayerData.getLastposition() > 0 ? "I" : "E", "temporghash", "C"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * callback when upload completed by single file.
     */
    @Override
    public void onUploadActionEnd() {
        // Only marks the need for a reload; onResume does the reload.
        isUploadCompletedItem = true;
    }

    @Override
    public void onClickCloudActivity(int posTag) {
        if (posTag == R.string.ub_floating_menu_download) {
            if (mProcFileCount > 0 ) {
                setViewMode(1);
                mCommonBottomBarLayout.setFloatingDownloadBtn();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onChangedOrientation(newConfig.orientation, isFullSizeBtnSelect);
    }

    /**
     * Applies the layout for the given orientation and returns the player area.
     */
    public UBVideoPlayerArea onChangedOrientation(int ori, boolean playerType) {
        // Portrait with playerType true shows the player full screen and hides list, tabs, title
        // and floating button; portrait otherwise shows a 500px player above the list. Landscape
        // is always full screen and resets the full-size flag. It then re-lays the encoding popup
        // and informs the player area.
        try {
            if(Configuration.ORIENTATION_PORTRAIT == ori) {
                // Portrait
                if(playerType) {
                    mUBCloudActivity.setPagingEnable(false);
                    isHlafPlayer = false;
                    mUBCloudActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    mRecentListArea.setVisibility(View.GONE);
                    mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.common_36px));
                    if (mVideoFragmentChangeListener != null && mUBCloudActivity != null) {
                        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
                    }
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
                    mUBCloudActivity.showFloatingBtn(View.GONE);
                    mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
                } else {
                    mUBCloudActivity.setPagingEnable(true);
                    mUBCloudActivity.showFloatingBtn(View.VISIBLE);
                    isHlafPlayer = true;

                    mUBCloudActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.common_500px)
                    ));

                    // Adjust the player and title heights on the slot-resolution device
                    if(getString(R.string.Base360dp_name).equalsIgnoreCase("sw585") &&
                            Build.MODEL.contains("SM-F907")){
                        ViewGroup.MarginLayoutParams playerParams = (ViewGroup.MarginLayoutParams) mPlayerView.getLayoutParams();
                        playerParams.height = mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_412px);
                        mPlayerView.setLayoutParams(playerParams);

                        LinearLayout.LayoutParams titleLayParams = (LinearLayout.LayoutParams) mVideoPlayerTitle.getLayoutParams()  ;
                        titleLayParams.height =  mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_50px);
                    }
                    mRecentListArea.setVisibility(View.VISIBLE);
                    mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.common_36px));
                    if(mVideoFragmentChangeListener != null && mUBCloudActivity != null){
                        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.VISIBLE );
                    }
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.VISIBLE);
                    mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
                }
            } else {
                // landscape
                mUBCloudActivity.setPagingEnable(false);
                mUBCloudActivity.showFloatingBtn(View.GONE);
                isHlafPlayer = false;

                if(mFileQuickAction != null){
                    mFileQuickAction.onDismiss();
                }
                // In TV mode landscape always uses the full-player layout.
                if (isTVPlayClicked) {
                    playerType = true;
                }
                // Going to landscape clears the full-size flag, so returning to portrait shows the
                // half-size player.
                isFullSizeBtnSelect = false;

                mUBCloudActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                {
                    mRecentListArea.setVisibility(View.GONE);
                    mCaptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.common_48px));
                    mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.GONE );
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
                    mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
                }
            }

            //if Dilaog is Visible
            if(mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) {
                settingEncPop();
            }
            mPlayerAreaView.setOrietationChaneged(ori, playerType, isHlafPlayer, isTVPlayClicked);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mPlayerAreaView;
    }

    // Lays the encoding popup out at full size
    private void settingEncPop() {
        // Lays the encoding popup over the whole player area with no top margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        mEncodingPopup.setLayoutParams(lp);
    }

    protected void mediaDataUpdateRecent(UBMsDeltaFileDataSet<UBMsMovieListFileInfoSet> data) {
        // Appends a page: counts the items, wraps each in a type-16 VideoListRecent, syncs the
        // bookmark of the loaded file, then builds rows for the new items.
        if (data == null) {
            return;
        }

        ArrayList<UBMsMovieListFileInfoSet> items = data.getFileList();
        if (items == null) {
            return;
        }

        int count = items.size();
        mRecvFileCount += count;
        UBLog.d(null, "recv_cnt: " + count);

        ArrayList<VideoListRecent> arrayList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            VideoListRecent mRecentItem = new VideoListRecent();
            UBMsMovieListFileInfoSet item = items.get(i);
            mRecentItem.type = 16;
            mRecentItem.infolist = item;
            arrayList.add(mRecentItem);

            try {
                // When the page contains the loaded file, its favorite flag updates both bookmark
                // icons; a failure here is logged per item and the loop goes on.
                if(mCurUBVideoPlayerData.getFileId().equalsIgnoreCase(item.getFileId())) {
                    String favoriteYn = item.getFavoriteYn();
                    mPlayerAreaView.setMyMediaBookmarkCheck(favoriteYn.equalsIgnoreCase("Y"));
                    mCurFavorite.setSelected(favoriteYn.equalsIgnoreCase("Y"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        mServerDataRecentList.addAll(arrayList);


        makeAdapterDataSetArray();
    }

    public void makeAdapterDataSetArray(){

        ArrayList<UBVideoDataSetRecent> dataSetArray = new ArrayList<>();
        ArrayList<UBMsMovieListFileInfoSet> infoArray = new ArrayList<>();
        UBVideoDataSetRecent data;
        int cnt = mServerDataRecentList.size();


        for (int ii = mProcFileCount ; ii < cnt; ii++){

            infoArray.add(mServerDataRecentList.get(ii).infolist);

            // infoArray is reused: it holds exactly one item per pass and is cleared after
            // makeAdapterDataSetOne copies it.
            data = makeAdapterDataSetOne(16,infoArray,mProcFileCount);

            mProcFileCount++;
            dataSetArray.add(data);
            infoArray.clear();
        }
        mUBVideoDataSetRecent.addAll(dataSetArray);

        mUBVideoAdapterRecent.notifyDataSetChanged();
    }

    public UBVideoDataSetRecent makeAdapterDataSetOne(int itemType, ArrayList<UBMsMovieListFileInfoSet> items,int mPos){

        UBVideoDataSetRecent data;
        data = new UBVideoDataSetRecent();
        data.mItemType = itemType;
        data.mFileInfoSet.addAll(items);

        for (int kk = 0; kk < items.size() ;kk++) {
            data.mRealPosArray.add(mPos + kk);
            data.mCheckArray.add(false);
        }

        data.date = mServerDataRecentList.get(mPos).infolist.getShootDate();

        return data;
    }

    private void setListQuickAction() {

        mFileQuickAction = new UBQuickListMenu(mUBCloudActivity, UBQuickListMenu.TYPE_CLOUD_VIDEO_FILE);
        mFileQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(UBQuickListMenu source,
                                    int pos, int subPost, int actionId) {
                source.getActionItem(pos);

                switch (actionId) {
                    // Download and file info both fetch the file's meta info; uiType 1 leads to
                    // the download choice and 0 to the info dialog in the response handler.
                    case UBQuickListMenu.ID_DOWNLOAD: //정보
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(1, mUBMNetworkContentsListener
                                , Long.valueOf(mSelectedItem.getFileId()), 3, "C", 1));
                        break;
                    case UBQuickListMenu.ID_FILEINFO://상세 정보
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(1, mUBMNetworkContentsListener
                                , Long.valueOf(mSelectedItem.getFileId()), 3, "C", 0));
                        break;
                    case UBQuickListMenu.ID_INTEREST: //즐겨찾기
                        mLoadingProgress.showLoadingProgress();
                        addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setFileMngFavoriteSet(1, mUBMNetworkContentsListener
                                , Long.valueOf(mSelectedItem.getFileId()), "F", "C"));
                        break;
                    case UBQuickListMenu.ID_RENAME://파일 이름 변경
                        showReNamePopup(mSelectedItem.getFileId(), mSelectedItem.getFileName(), TYPE_FILE);
                        break;
                    case UBQuickListMenu.ID_DELETE://삭제
                        // mSelectedList becomes just this file so resultSetFilesControlDelete can
                        // check whether it is the loaded one; the count is taken before the
                        // caption id is added, so it counts videos only.
                        ArrayList<String> FileIDs = new ArrayList<>();

                        if(mSelectedList != null){
                            mSelectedList.clear();
                            mSelectedList.add(mSelectedItem);
                        }

                        FileIDs.add(mSelectedItem.getFileId());
                        int type =  FileIDs.size();
                        if (mSelectedItem.getSmiId() > 0) {
                            FileIDs.add(String.valueOf(mSelectedItem.getSmiId()));
                        }

                        showDeletePopup(FileIDs, type);
                        break;
                    case UBQuickListMenu.ID_SHARE://공유하기
                        // Shares this one file through the share-link screen; its result returns
                        // to onActivityResult.
                        ArrayList<String> shareArrayList = new ArrayList<>();
                        shareArrayList.add(mSelectedItem.getFileId());
                        Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
                        intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO);
                        intent.putExtra("extra_share_ids", shareArrayList);
                        intent.putExtra("extra_photo_count", 0);
                        intent.putExtra("extra_total_size", mSelectedItem.getSize());
                        intent.putExtra("extra_category", 3);
                        startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
                        break;
                }
            }
        });
        mFileQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListMoreMenuBtn != null) {
                    mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////
    // ActionMode
    /////////////////////////////////////////////////////////////
    public void setViewMode(int mode) {
        // 0 selects normal mode and 1 select mode; other values only store the mode.
        mViewMode = mode;

        switch (mViewMode) {
            case 0:
                setViewModeNone();
                break;
            case 1:
                setViewModeSelectNormal();
                break;
        }
    }

    /**
     * init Case of No Select Mode
     * change normal mode to none mode.
     */
    public void setViewModeNone() {
        // Returns to normal mode: restores the player, title, tabs, paging, sensor rotation,
        // pull-to-refresh and floating button, and clears the selection.
        mUBVideoAdapterRecent.mViewMode = UBVideoAdapterBased.VIEW_MODE_NONE;

        if(mSelectedList != null) {
            mSelectedList.clear();
        }

        mbCheckBox.setVisibility(View.VISIBLE);
        mbSelectAllBtn.setVisibility(View.GONE);
        mbSelectAllBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wholecheck_select));
        mVideoPlayerTitle.setVisibility(View.VISIBLE);
        mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
        mbViewModeLayout.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.VISIBLE);

        if(mCommonBottomBarLayout != null){
            mCommonBottomBarLayout.setVisibility(View.GONE);
        }

        mUBCloudActivity.setCheckModeTitleChange(false);
        mUBCloudActivity.setPagingEnable(true);
        mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.VISIBLE );

        if (mbUBPullToRefreshLayout != null) {
            mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
        }
        mUBCloudActivity.showFloatingBtn(View.VISIBLE);
    }

    /**
     * change normal mode to Select mode
     */
    public void setViewModeSelectNormal() {
        // Enters select mode: hides the player, locks the current rotation, turns off paging and
        // pull-to-refresh, resets the checked count and builds a new bottom bar with its buttons
        // disabled.
        mUBVideoAdapterRecent.mViewMode = UBVideoAdapterBased.VIEW_MODE_SELECTE;
        mbCheckBox.setVisibility(View.GONE);
        mbSelectAllBtn.setVisibility(View.VISIBLE);
        mVideoPlayerTitle.setVisibility(View.GONE);
        mbViewModeLayout.setVisibility(View.INVISIBLE);
        mPlayerView.setVisibility(View.GONE);
        mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity,View.GONE );
        mUBCloudActivity.setCheckModeTitleChange(true);
        mUBCloudActivity.setCheckCount(0);
        mUBCloudActivity.setPagingEnable(false);
        setRequestedOrientationByRotation(mUBCloudActivity.getWindowManager().getDefaultDisplay());
        createBottombar();
        if (mbUBPullToRefreshLayout != null) {
            mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
            // The sticky header is slid back to its resting place so it does not cover the list.
            if (mbUBPullToRefreshLayout.mStickyHeader != null) {
                mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
            }
            mUBCloudActivity.showFloatingBtn(View.GONE);
        }
    }

    /**
     * set the bottom Bar Disabled or Enabled depends on how many items are selected
     */
    private void setBottomBarBtnDIM(){
        // Net effect: the bottom bar buttons are enabled exactly when at least one file is
        // selected, in either mode.
        try {

            int select = mSelectedList.size();

            if(mCommonBottomBarLayout == null){
                return;
            }

            if(select > 0) {
                if(mViewMode==0){
                    if (select >= 0) {
                        mCommonBottomBarLayout.setButtonEnabledAll(true);
                    } else {
                        mCommonBottomBarLayout.setButtonEnabledAll(false);
                    }
                }else{
                    mCommonBottomBarLayout.setButtonEnabledAll(true);
                }
            } else{
                mCommonBottomBarLayout.setButtonEnabledAll(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace(); }
    }

	protected void startCurDownloadService(ArrayList<UBMsMovieListFileInfoSet> downloadList){

		String DOWNLOAD_FILE_PATH;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			DOWNLOAD_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/UplusBox/";
		}else {
			DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory().toString()+"/UplusBox/";
		}

		int size = downloadList.size();

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Intent intentDownLoad = new Intent(mUBCloudActivity, CurDownloadService.class);
			ArrayList listDownload = new ArrayList<>();

			for (int i = 0; i < size; i++) {

				String fileName;
				// A set display name wins over the file name; smart-encoded and caption copies
				// carry their name there.
				if(!TextUtils.isEmpty(downloadList.get(i).getName()))
					fileName = downloadList.get(i).getName();
				else
					fileName = downloadList.get(i).getFileName();
				DownloadSendDataSet downSet = new DownloadSendDataSet();
				listDownload.add(downSet.cunvertDownloadDataSet(downloadList.get(i).getFileId(), "", "", fileName,Long.valueOf(downloadList.get(i).getSize()), "movie", DOWNLOAD_FILE_PATH, null, null, downloadList.get(i).getThumbPath(), null, downloadList.get(i).getEncType()));
			}

			intentDownLoad.putExtra("DownloadType", "movie");

			// 다운로드 서비스로 파일 전달하기
			((ApplicationPool) mUBCloudActivity.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intentDownLoad, listDownload);

			// Android O and later need startForegroundService to start the service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mUBCloudActivity.startForegroundService(intentDownLoad);
			} else {
				mUBCloudActivity.startService(intentDownLoad);
			}

		} else {
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 인코딩 파일이 없는경우 영상 지우는 popup
	 */
	private void showEncDelPop(ArrayList<String> delItemList, final int reqEncDispType){
		// Confirmation dialog for deleting an encoding: button id 1 shows the locked progress,
		// every button closes the dialog, and closing hides the progress again.
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, R.string.vc_enc_del_title, new int[]{R.string.cancel,R.string.common_dialog_button_ok});
		String msgString = getResources().getString(R.string.vc_enc_del_msg);
		SpannableStringBuilder spanMsgTxt = new SpannableStringBuilder(msgString);
		spanMsgTxt.setSpan(new ForegroundColorSpan(0xFF5D5D5D), 0, msgString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.addTextView(spanMsgTxt);			// 폼에 텍스트 추가함
		
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				switch (v.getId()){
					case 1 :
						mLoadingProgress.showLoadingProgressWithTouchLock();
						break;
				}
				dialog.dismiss();
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				mLoadingProgress.hideLoadingProgress();
			}
		});
		dialog.show();
	}

	/***********************************************
	*	플레이어 : 섬네일 전달 콜백
	***********************************************/
	protected void onPlayerThumbnail(Bitmap thumnail) {
		// Keeps the bitmap in the player data and shows it over the player.
		mCurUBVideoPlayerData.setThumbnail(thumnail);
		mThumbnail.setImageBitmap(thumnail);
	}

	/*******************************************************
	 * 최근 시청 목록 받아오기
	 ********************************************************/
	public void getMovieListRecentWatch(int offset, int lineCount, int pageNum, boolean show) {
		
		UBLog.d(null,"getMovieListRecentWatch()");
		
		if(true == show){   
			mLoadingProgress.showLoadingProgress();
		}
		UBNetworkResp mNetworkResp = UBMsContents.getInstance(mUBCloudActivity).getMovieListRecentWatch(1, mUBMNetworkContentsListener,offset, lineCount, -1, "C");
		mNetworkId = mNetworkResp.getNetworkId();
		addUBMNetwork(mNetworkResp);
	}

	// 하단 버튼 바 생성
	public void createBottombar() {
		
		int[] arrString;
		int BUTTONS_1x1_1 = R.string.save_to_phone;			// 폰에 저장
		int BUTTONS_1x1_2 = R.string.just_delete;				// 삭제
		int BUTTONS_1x1_3 = R.string.more_menu_share;			// 공유
		
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)) { // Google One 마이그레이션 완료 후에는 삭제 버튼 제외
			arrString = new int[] {
					BUTTONS_1x1_1,
					BUTTONS_1x1_3,
				};
		} else {
			arrString = new int[] {
				BUTTONS_1x1_1,
				BUTTONS_1x1_3,
				BUTTONS_1x1_2,
			};
		}

		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity,R.id.ub_video_bottom_btn);
		mCommonBottomBarLayout.setButtonLayout(0, arrString,arrString);

		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override public void onBottomButtonClick(UBCommonBottomBarLayout type, int position, int viewID) {
				switch (viewID) {
					case R.string.save_to_phone:
						// Saving is refused with a popup once the service-end flag is set.
						if(UBUtils.mUboxServiceEnd12){
							UBUtils.showServiceTermination12Popup(mUBCloudActivity);
						}else {
							UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, mSelectedList.size());
							// In select mode downLoadItem ignores its first argument and downloads
							// every selected file, then leaves select mode.
							downLoadItem(null,0);
							onBackPressed();
						}
							
						break;
					case R.string.just_delete:
						// Each caption id is sent with its video, while deleteCount counts videos
						// only; two videos with one caption send three ids and a count of 2.
						ArrayList<String> delItemList = new ArrayList<String>();
						int deleteCount = 0;
						for (UBMsMovieListFileInfoSet ub : mSelectedList) {
							delItemList.add(ub.getFileId());
							deleteCount++;
							if(ub.getSmiId() > 0 ){
								delItemList.add(String.valueOf(ub.getSmiId()));
							}
						}
						showDeletePopup(delItemList,deleteCount);
						break;
					case R.string.cancel:
						finish();
						break;
					case R.string.more_menu_share: {
						// The share screen gets the ids and their summed size.
						long totalSize = 0;
						ArrayList<String> items = new ArrayList<String>();

						for (UBMsMovieListFileInfoSet ub : mSelectedList) {
							totalSize += ub.getSize();
							items.add(ub.getFileId());
						}

						Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
						intent.putExtra("extra_launch_mode", 1);
						intent.putExtra("extra_share_ids", items);
						intent.putExtra("extra_photo_count", 0);
						intent.putExtra("extra_total_size", totalSize);
						intent.putExtra("extra_category", 3);
						startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
					}
					break;
				}
			}
		});

		mCommonBottomBarLayout.setButtonEnabledAll(false);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * 새창
	 * 	상세정보
	 */
	
	@Override
	public void onDisplayInfo(UBMsFileMngFileMetaInfoSet infoFileSet, int position) {
		// 요청 정보가 없을경우 처리
		if (infoFileSet == null ) {
			return ;
		}

		mUBCommonDialogTableType = new UBCommonDialogTableType(mUBCloudActivity, getResources().getString(R.string.dialog_list_item_file_info), infoFileSet.getName(), R.drawable.icon_file_video);
		mUBCommonDialogTableType.addRow("위치", infoFileSet.getFullPath());
		mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(String.valueOf(infoFileSet.getSize())));
		mUBCommonDialogTableType.addRow("해상도", infoFileSet.getWidth() + " x " + infoFileSet.getHeight());
		mUBCommonDialogTableType.addRow("재생시간", UBUtils.secondToH_MM_SS(String.valueOf(infoFileSet.getPlaytime())));
		mUBCommonDialogTableType.addRow("Bit Rate", String.valueOf(infoFileSet.getBitrate()));
		
		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
			@Override public void onClick(DialogInterface dialog,int event) {
				dialog.dismiss();
			}
		});
		mUBCommonDialogTableType.show();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		switch (requestCode) {
			case REQUEST_CODE_PHOTO_VIEWER:
				if(i != null && i.getBooleanExtra("KEY_DATA_LIST_CHANGE",false)){
					reInitList(true);
				}
				break;
			case REQUEST_CODE_SHARE_LINK_PUPUP_APP:
				if(mViewMode == 1){
					onBackPressed();
				}
    			break;
		}
	}

	/***********************************************
	*	다운로드 공통
	***********************************************/
	private void downLoadItemPop(final UBMsFileMngFileMetaInfoSet userOwnFileInfoSet, final UBMsMovieListFileInfoSet item){
		
		if (userOwnFileInfoSet == null) {
			return;
		}
		
		final ArrayList<String> displayName =  new ArrayList<String>();
		ArrayList<String> displaySize =  new ArrayList<String>();
		
		displayName.add("원본");
		displaySize.add(UBUtils.byteToQuotaString(String.valueOf(item.getSize())));
		
		String encArray = userOwnFileInfoSet.getEncStatusInFileMetaInfo();
		if( encArray != null && !encArray.equals("1000000000")){
			if( encArray.charAt(1) ==  "2".charAt(0)){
				displayName.add(getResources().getString(R.string.ub_smart_enc_title));
				displaySize.add(UBUtils.byteToQuotaString(String.valueOf(userOwnFileInfoSet.getDnSize3g())));
			}else if (encArray.charAt(1) ==  "5".charAt(0)){
				displayName.clear();
				displaySize.clear();
				
				displayName.add(getResources().getString(R.string.ub_smart_enc_title));
				displaySize.add(UBUtils.byteToQuotaString(String.valueOf(userOwnFileInfoSet.getSize())));
			}
		}
		
		CommonDialogListType dialogList = new CommonDialogListType(mUBCloudActivity, R.string.vod_download_display_choice, -1, null, displayName,displaySize);
		dialogList.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
			@Override public void onItemClick(DialogInterface dialog,int position) {

				// The choice is compared by label: the smart copy gets a prefixed name, the smart
				// size and type "S"; the original keeps its name.
				UBMsMovieListFileInfoSet down = new UBMsMovieListFileInfoSet(item);

				if (displayName.get(position).equals((getResources().getString(R.string.ub_smart_enc_title)))) {
					down.setName("[스마트인코딩] " + item.getFileName());
					down.setFileName("[스마트인코딩] " + item.getFileName());
					down.setSize(userOwnFileInfoSet.getDnSize3g());
					down.setEncType("S");
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_HD, 1);
				}else {
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL, 1);
					down.setFileName(item.getFileName());
				}

				downLoadItem(down, position);
			}
			
			@Override public void onButtonClick(DialogInterface dialog,int which) {
			}
		});
		dialogList.show();
	}

	private void downLoadItem(UBMsMovieListFileInfoSet downLoadMovie, int position) {
		// Normal mode downloads the given file, plus its caption when the first option was chosen
		// and the file has one; select mode downloads every selected file, adding captions when
		// position is 0.
		ArrayList<UBMsMovieListFileInfoSet> resultTuple = new ArrayList<>();

		if(mViewMode == 0) {
			resultTuple.add(downLoadMovie);
			// smi 및 서브제목 다운로드
			if (position == 0 && downLoadMovie.getSmiId() > 0) {
				try {
					UBMsMovieListFileInfoSet smi = new UBMsMovieListFileInfoSet();
					// The caption name is the video name up to its last dot plus ".smi", so
					// "trip.mp4" gives "trip.smi"; a name without a dot throws here, the error is
					// logged and the caption is skipped.
					smi.setName(downLoadMovie.getFileName().substring(0,	downLoadMovie.getFileName().lastIndexOf('.')).concat(".smi"));
					smi.setEncType("O");
					smi.setFileId(String.valueOf(downLoadMovie.getSmiId()));
					resultTuple.add(smi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(mViewMode == 1) {
			int size = mSelectedList.size() ;
			for(int i=0; i<size; i++){
				resultTuple.add(mSelectedList.get(i));

				// smi 및 서브제목 다운로드
				if (position == 0) {
					try {
						if (mSelectedList.get(i).getSmiId() != 0 ) {
							UBMsMovieListFileInfoSet smi = new UBMsMovieListFileInfoSet(mSelectedList.get(i));
							smi.setName(mSelectedList.get(i).getFileName().substring(0,	mSelectedList.get(i).getFileName().lastIndexOf('.')).concat(".smi"));
							smi.setEncType("O");
							smi.setFileId(String.valueOf(mSelectedList.get(i).getSmiId()));
							resultTuple.add(smi);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Starts the download service, then opens the transfer screen.
		startCurDownloadService(resultTuple);
		launchFileSendingManagerActivity();
	}

	/***********************************************
	*	콜백 : 화질 선택
	***********************************************/
	@Override
	public void onDispChangeSelected(int displayIndex) {
		// Same display while playing just tells the player area. Otherwise the stored status of
		// the chosen display decides: 0 or 3 plays the original at once or checks the encoding
		// count for smart, 1 refreshes encoding info, 2 or 5 switches and plays.
		UBLog.d("UBVideoPlayerAreaEvent","onDispChangeSelected()");
		
		// 플레이중이면서 select index 와 현 display type 와 같을경우
		if( displayIndex == UBVideoPlayerData.getCurDisplayType() && mPlayer.isPlaying()){
			mPlayerAreaView.setCurrentDispPlayBtnClick();
			return;
		}

		switch ( Integer.valueOf(mCurUBVideoPlayerData.getEncStateDataSet(displayIndex)) ) {
			case 0 : 
			case 3 : {
				if(displayIndex == 0){

					// Stopping a running video marks the switch so defaultPlayer continues from
					// the tracked position.
					if(mPlayer.isPlaying()){
						isCurrentDispChangePlaying = true;
						mPlayer.onStop();
					}

					mPlayerAreaView.setVisibleDispArea(false);
					mPlayerAreaView.completeEncVideoPlay(displayIndex, true);
					isCurrentDispChange = true;
					mCurUBVideoPlayerData.setCurDisplayType(displayIndex);
					mIsPlay = true;

					defaultPlayer();			// 원본 버튼누를 경우
				}else{
					// The smart display with no finished encoding first checks with the server
					// whether an encoding can be requested.
					mReqEncDispType = -1;
					mLoadingProgress.showLoadingProgressWithTouchLock();
					// 인코딩 요청 전 인코딩 가능 여부 확인
					addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).getUserMeInfosEncodingCnt(1, mUBMNetworkContentsListener, -1, "C", UBMiHost.API_AUTH_ID,-1));
				}
				break;
			}
			case 1 :
			{
				mRefreshType = 3;
				getEcodingRefreshInfo();
				break;
			}
			case 2 :
			case 5 : {
				if(mPlayer.isPlaying()){
					isCurrentDispChangePlaying = true;
					mPlayer.onStop();
				}

				// A paused player is stopped as well before the switch.
				if(mPlayer.isPlayerState() == UBVideoPlayer.PLAYER_STATE_PAUSE )
					mPlayer.onStop();

				mPlayerAreaView.setVisibleDispArea(false);
				mPlayerAreaView.completeEncVideoPlay(displayIndex, true);
				mCurUBVideoPlayerData.setCurDisplayType(displayIndex);

				isCurrentDispChange = true;
				mIsPlay = true;

				defaultPlayer();			// 변경 버튼누를 경우
				break;
			}
		}
	}

	/***********************************************
	*	콜백 : 인코딩 팝업 표시
	***********************************************/
	@Override
	public void onDispEncPopShow() {
		UBLog.d("UBVideoPlayerAreaEvent","onDispEncPopShow()");
		// Lays the popup out at full size before showing it.
		settingEncPop();
		mEncodingPopup.showDisplayPopup();
	}

	  @Override
	  public void onDispSmartEncPopShow() {
	  	// Maps the smart status to a popup mode: null gives 0, "2" gives 2, "5" gives 3, other
	  	// values keep 0; "1" refreshes the encoding info instead and returns. Playback is paused
	  	// while the popup shows, except for mode 2.
	  	int mbChangeReq02 = 0;
	  	
	  	String mEncStateTmp = mCurUBVideoPlayerData.getEncStatus(UBVideoPlayerData.TYPE_DISPLAY_SMART);
	  	if (mEncStateTmp == null) {
	  		// a null state is treated as "encoding needed"
	  		 mbChangeReq02 = 0;
	  	} else if (mEncStateTmp.equalsIgnoreCase("2")) {
	  		// encoding in progress
	  		mbChangeReq02 = 2;
	  	} else if (mEncStateTmp.equalsIgnoreCase("5")) {
	  		//trash
	  		mbChangeReq02 = 3;
	  	} else if (mEncStateTmp.equalsIgnoreCase("1")) {
	  		// encoding complete: refresh the encoding info instead
	  		mRefreshType = 3;
	  		getEcodingRefreshInfo();
	  		return;
	  	}
	  	
	  	
	  	try {
			if (mPlayer != null && mPlayer.isPlaying()) {
				if (mbChangeReq02 == 2 && mPlayer.isPlaying()) {
					
				} else {
					// Remembers that the popup paused a playing video, so the closing buttons
					// below resume it.
					isPlaying = true;
					mPlayer.onPause();
				}
			} else {
				isPlaying  = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  	
	  	UBSmartEncodingPopup mPopUB =  new UBSmartEncodingPopup(mUBCloudActivity, mbChangeReq02);
	  	mPopUB.setDialogButtonOnClickListener(new UBSmartEncodingPopup.DialogButtonOnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int type, View v) {
					UBSmartEncodingPopup mPopComp = (UBSmartEncodingPopup)dialog;
					switch (v.getId()) {
						case R.id.smart_enc_check_box_btn :
							// The check box toggles whether the user agreed; it decides what the
							// confirm button does in mode 0.
							mPopComp.mbCheck = !mPopComp.mbCheck;
							v.setSelected(mPopComp.mbCheck);
							break;
							
						case R.id.smart_enc_ok_n_trash :	
							if (type == 0) {
								// Mode 0 with the box checked requests encoding with "N";
								// unchecked, the popup changes its own content after a 100 ms
								// progress flash.
								if (mPopComp.mbCheck) {
									addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlsEncoding(
													1,
													mUBMNetworkContentsListener,
													mCurUBVideoPlayerData.getFileId(),
													"N",
													"C",
													UBMiHost.API_AUTH_ID));
									mLoadingProgress.showLoadingProgressWithTouchLock();
									mPopComp.dismiss();
									try {
										if (mPlayer != null && isPlaying) {
											mPlayer.onStart();
											mPlayer.restart();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									mLoadingProgress.showLoadingProgressWithTouchLock();
									mPopComp.changeReq02();
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											mLoadingProgress.hideLoadingProgress();
										}
									}, 100l);
								}
								
								
								
							} else if (type == 1) {
								// Mode 1 requests encoding with "Y", closes the popup and resumes
								// a video it paused.
								addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlsEncoding(
																1,
																mUBMNetworkContentsListener,
																mCurUBVideoPlayerData.getFileId(),
																"Y",
																"C",
																UBMiHost.API_AUTH_ID));
								mLoadingProgress.showLoadingProgressWithTouchLock();
								mPopComp.dismiss();
								try {
									if (mPlayer != null && isPlaying) {
										mPlayer.onStart();
										mPlayer.restart();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else if (type == 2) {
								// Mode 2 asks the server to delete the encoded copy of the loaded
								// file.
								ArrayList<String> mTmpIDList = new ArrayList<String>();
								mTmpIDList.add(mCurUBVideoPlayerData.getFileId());
								addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlsEncodingDelete(
										1, 
										mUBMNetworkContentsListener, 
										mTmpIDList, 
										"C", 
										UBMiHost.API_AUTH_ID));
								mLoadingProgress.showLoadingProgressWithTouchLock();
								mPopComp.dismiss();
								
							} else if (type == 3) {
								// move to trash
								ArrayList<String> mTmpIDList = new ArrayList<String>();
								// Mode 3 confirm passes false and 2 to
								// setFilesControlDeleteInBase, the delete button passes true and
								// 3; resultSetFilesControlDelete treats both results as removing
								// the loaded file.
								mTmpIDList.add(mCurUBVideoPlayerData.getFileId());
								mPlayerLoadingP.setVisibility(View.VISIBLE);
								setFilesControlDeleteInBase(mTmpIDList, false, 2);
								mPopComp.dismiss();
							}
							break; 
							
						case R.id.smart_enc_cancel :
							mPopComp.dismiss();
							try {
								if (mPlayer != null && isPlaying) {
									mPlayer.onStart();
									mPlayer.restart();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
							
						case R.id.smart_enc_delete :
							if (type == 3) {
								ArrayList<String> mTmpIDList = new ArrayList<String>();
								mTmpIDList.add(mCurUBVideoPlayerData.getFileId());
								mPlayerLoadingP.setVisibility(View.VISIBLE);
								setFilesControlDeleteInBase(mTmpIDList, true, 3);
								mPopComp.dismiss();
							}
							break; 
					}
				}
			});
		mPopUB.show();
	  }

	  @Override
	  public void onSeekChanged(int value) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onSeekChanged()");
	  	if (isTVPlayClicked) {
	  		mPlayerAreaView.setDlnaSeekbar(value);
			  mDlnaServiceManager.getMediaController().seek(mTargetDevice.pDeviceID, connectionID, value / 1000);
			} else {
				mPlayer.seekTo(value);
			}
	  }

	  @Override
	  public void onPlayPauseClicked(boolean isplay) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onPlayPauseClicked()");
	  	
	  	if (isFinishing()) {
	  		return;
	  	}
	  	
	  	if (UBUtils.mUboxServiceEnd11 && isplay) {
	  		UBUtils.showServiceTermination11Popup(mUBCloudActivity);
	  		setRecentEnable();
	  		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
	  	} else if (mIsfirstMovie) {
			setRecentEnable();
			mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
			mIsfirstMovie = false;
			return;
		} else {
			
			mIsPlay = isplay;
	  		if (mIsPlay) {
				final String mDefPlayer = UBPrefPhoneShared.getVideoSelectedPlayer(mUBCloudActivity);
				UBVideoSelectDialog mPopCom = new UBVideoSelectDialog(mUBCloudActivity,mDefPlayer);
				
				mPopCom.setDialogButtonOnClickListener(new UBVideoSelectDialog.DialogButtonOnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, String data) {
						// The chooser returns a package name: the one matching this app's package
						// prefix means the built-in player, any other is launched through
						// othrePlayerInitAsyncTask.
						if (data == null) {
							return;
						}
						if (data.equalsIgnoreCase("lg.uplusbox") == true) {
							defaultPlayer();
						} else {
							String mUrl = String.valueOf(mCurUBVideoPlayerData.getFileId());
							othrePlayerInitAsyncTask mOtherPlayerTask = new othrePlayerInitAsyncTask(mUrl, data, UBVideoPlayerData.getCurDisplayType());
							mOtherPlayerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
				
				mPopCom.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
	    				// Dismissing the chooser clears the play intent and shows the play layout
	    				// again.
	    				mIsPlay = false;
	    				mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
	    				mPlayerLoadingP.setVisibility(View.GONE);
	    			}
				});
				
				mPopCom.show();
	  		} else {
	  			defaultPlayer();
	  		}
		}
	  }

	  @Override
	  public void onVolumeChanged(int value) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onVolumeChanged()");
	  	if (isTVPlayClicked) {
	  		mMediaControler.setVolume(mTargetDevice.pDeviceID, connectionID, (int) Math.round(value * 6.6));
		}
	  	AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	  	audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	  }

	  @Override
	  public void onBrightChanged(float value) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onBrightChanged()");
	  	WindowManager.LayoutParams params = mUBCloudActivity.getWindow().getAttributes();
	    params.screenBrightness = value / 100;
	    mUBCloudActivity.getWindow().setAttributes(params);
	  }

	  @Override
	  public void onRatioClicked(boolean isRatio) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onRatioClicked()");
	  	if (mPlayer != null) {
			mPlayer.setRatioMode(isRatio);
		}
	  }

	  @Override
	  public void onRotateClicked(boolean isRotated) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onRotateClicked()");
	  	if (isRotated) {
	  		setRequestedOrientationByRotation(mUBCloudActivity.getWindowManager().getDefaultDisplay());
		} else {
			mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	  }

		/**
		 * Fixes the orientation the display has now. Rotations 90 and 270 map to landscape and
		 * reverse landscape; rotations 0 and 180 use the display's width and height, so a device
		 * whose natural orientation is landscape maps 0 to landscape.
		 */
		private void setRequestedOrientationByRotation(Display display) {
			switch (display.getRotation()) {
			case Surface.ROTATION_0:
				if (display.getWidth() > display.getHeight()) {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			case Surface.ROTATION_90:
				mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;

			case Surface.ROTATION_180:
				if (display.getWidth() > display.getHeight()) {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;

			case Surface.ROTATION_270:
				mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			}
		}

	  @Override
	  public void onTouchLockClicked(boolean isTouchLock) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onTouchLockClicked()");
	  	if (isTouchLock) {
	  		setRequestedOrientationByRotation(mUBCloudActivity.getWindowManager().getDefaultDisplay());
		} else {
			if (mPlayerAreaView.isRotateLocked() ||
					mPlayerAreaView.isTouchLocked()) {
				
			} else {
				mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	  }

	  @Override
	  public void onBookMarkClicked(boolean isFavorite) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onBookMarkClicked()");
	  	try {
				mFavoriteBtnClicked = isFavorite;
				mLoadingProgress.showLoadingProgressWithTouchLock();
				addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setFileMngFavoriteSet(
						1, 
						mUBMNetworkContentsListener, Long.valueOf(mCurUBVideoPlayerData.getFileId()), "F", "C"));
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }

	  @Override
	  public void setBackbtnClick(boolean isLeftSwip) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "setBackbtnClick()");
	  	if (isLeftSwip) {
			if (mCurrentPosition == 0) {
				Toast.makeText(mUBCloudActivity, "\ucc98\uc74c \uc601\uc0c1\uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
			} else {
				mCurrentPosition = mCurrentPosition - 1 ;
				UBVideoPlayerArea.mIsBackForwardBtnClicked =true;
				setCurVideoPlay(mCurrentPosition);
			}
	  	} else {
				if (mCurrentPosition == (mServerDataRecentList.size() - 1)) {
					Toast.makeText(mUBCloudActivity, "\ub9c8\uc9c0\ub9c9 \uc601\uc0c1\uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				} else {
					mCurrentPosition = mCurrentPosition + 1;
					UBVideoPlayerArea.mIsBackForwardBtnClicked =true;
					setCurVideoPlay(mCurrentPosition);
				}
			}
	  }

	  @Override
	  public void onRateChanged(float rate) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onRateChanged()");
	  	if (mPlayer != null) {
				mPlayer.mediaAdapterSetRate(rate);
			}
	  }

	  @Override
	  public void onFullSizePlayClick(boolean isFull, boolean changVerticalOri) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onFullSizePlayClick() isFull: " + isFull + " changVerticalOri: " + changVerticalOri);
	  	if (changVerticalOri) {
	  		mUBCloudActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	  	
	  	isFullSizeBtnSelect = isFull;
	  	onConfigurationChanged(Resources.getSystem().getConfiguration());
	  }

	  @Override
	  public void onShareBtnClick() {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onShareBtnClick()");
	  	ArrayList<String> mShareTmpIDs = new ArrayList<String>();
			mShareTmpIDs.add(String.valueOf(mSelectedPlayItem.getFileId()));

			Intent mShareLink = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
			mShareLink.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO); // open the share screen
			mShareLink.putExtra("extra_share_ids", mShareTmpIDs);
			mShareLink.putExtra("extra_photo_count", 0);
			mShareLink.putExtra("extra_total_size", mSelectedPlayItem.getSize());
			mShareLink.putExtra("extra_category", 3);
			
			startActivity(mShareLink);
	  }

	  @Override
	  public void onDownlaodBrnClick() {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onDownlaodBrnClick()");
	  	mLoadingProgress.showLoadingProgressWithTouchLock();
			addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(	
							1, 
							mUBMNetworkContentsListener, 
							Long.valueOf(mSelectedPlayItem.getFileId()), 
							3, 
							"C",
							2));
	  }

	  @Override
	  public void onWiFiEnabled(boolean isEnabled) {
	  	UBLog.d("UBVideoPlayerAreaEvent", "onWiFiEnabled()");
	  	if (isEnabled) {
	  		if (isTVPlayClicked) {
				searchDlnaDevices();
			}
		} else {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.onStop();
				mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
			}
		}
	  }

	  @Override
	  public void setEncCompleteItemVisibility() {
	  	// Refreshes the player's encoding buttons from the stored status of display indices 0 and
	  	// 1, showing null as 0.
	  	UBLog.d("UBVideoPlayerAreaEvent", "setEncCompleteItemVisibility()");
	  	for (int i = 0; i <= 1; i++) {
			String mEncStatus = mCurUBVideoPlayerData.getEncStateDataSet(i);
			int mIntEncStatus = (mEncStatus == null) ? 0 : Integer.valueOf(mEncStatus);
			mPlayerAreaView.setEncState(i, mIntEncStatus,false);
		}
	  }

  /**
  *  Opens the store promotion page when the store button is clicked.
  */
	public void storeProductWebView() {
		// Opens the promotion page in the common web view with type 17.
		String mWebUrl = UBDomainUtils.getWebUrlPromotionMain(mUBCloudActivity);
		
		Intent mWebViewIntent = new Intent(mUBCloudActivity, UBCommonWebViewActivity.class);
		mWebViewIntent.putExtra("web_view_url", mWebUrl);
		mWebViewIntent.putExtra("web_view_type", 17);
		mWebViewIntent.putExtra("web_view_title", "\uc6a9\ub7c9 \ucd94\uac00");
		startActivity(mWebViewIntent);
	}

	/**
	 * Re-reads the loaded file's encoding info with uiType 1, which the response handles in its
	 * refresh branch.
	 */
	private void getEcodingRefreshInfo() {
	    mLoadingProgress.showLoadingProgressWithTouchLock();
	    addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).getFilesInfosEncoding(
	                                            1,
	                                            mUBMNetworkContentsListener,
	                                            mCurUBVideoPlayerData.getFileId(),
	                                            "C",
	                                            UBMiHost.API_AUTH_ID,
	                                            1));
	  }
	/**
	 * Cancels the previous thumbnail download before starting one for the new path, so only the
	 * latest file's image reaches the player.
	 */
	protected void requestThumbnail(String _url){
		removeThumbReq();
		mThumbAsyncTask = new ThumbNailAsycTask(mUBCloudActivity, _url);
		mThumbAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Clearing mRunnable and destroying the task makes its onPostExecute return without touching
	 * the view.
	 */
	private void removeThumbReq(){
		if(mThumbAsyncTask != null){
			mThumbAsyncTask.mRunnable = false;
			mThumbAsyncTask.cancel(true);
			mThumbAsyncTask.destroy();
			mThumbAsyncTask = null;
		}
	}

	@Override
	public void onDisabledDispClick() {}

	@Override
	public void onSeekMoveChanged(boolean startTracking) {}

	@Override
	public void onActionMoveUp(MotionEvent ev, int seekBarPos) {}

	@Override
	public void onLogin() {}

	@Override
	public void onUpload() {}

	@Override
	public void onClickCloudActivity(View v) {}

	@Override
	public void onDecoMode() {}

	@Override
	public void onScale(ScaleGestureDetector detector) {}

	@Override
	public void onChannelSelected(int index) {}

	// Parses "[[hh:]mm:]ss[.ms]" into milliseconds.
	public static long parseColonedDuration(String str) {
		if (str == null || str.trim().length() == 0) return 0;

		long msec = 0;
		String hour = null, min = null, sec = null,msc = null;

		str = str.trim();
		int pos = str.indexOf('.');

		if(pos != -1) {
			msc = str.substring(pos + 1);
			str = str.substring(0,pos);
		}

		int tmpMinPos = str.lastIndexOf(':');
		int tmpHourPos = str.indexOf(':');

		// No colon means seconds only; one colon means minutes and seconds; two colons add hours.
		if (tmpMinPos == -1) {
			sec = str;
		} else if (tmpHourPos == tmpMinPos){
			min = str.substring(0, tmpMinPos);
			sec = str.substring(tmpMinPos + 1);
		} else {
			hour = str.substring(0, tmpHourPos);
			min = str.substring(tmpHourPos + 1,tmpMinPos);
			sec = str.substring(tmpMinPos + 1);
		}

		if (hour != null)
			msec = Integer.parseInt(hour);
		if (min != null)
			msec = msec * 60 + Integer.parseInt(min);
		msec = msec * 60 + Integer.parseInt(sec);
		msec *= 1000;
		if(msc != null) {
			msec += Integer.parseInt(msc);
		}
		
		return msec;
	}

	/**
	 * Downloads the thumbnail at mPath off the main thread and shows it, or a placeholder when the
	 * download yields nothing.
	 */
	private class ThumbNailAsycTask extends AsyncTask<Object, Object, Bitmap> {
		private Context 			mContext;
		private String 				mPath;
		protected boolean			mRunnable = true;
		protected boolean			mDestroyed = false;
		
		public ThumbNailAsycTask(Context context, String path) {
			this.mContext = context;
			this.mPath = path;
		}

		/**
		 * Marks the task destroyed and cancels it if it is still running.
		 */
		public void destroy() {
		    mDestroyed = true;
		    if(!isCancelled()) {
		    	cancel(true);
		    }
		}
		
		@Override
		protected void onPreExecute() {
			if(isCancelled() || mDestroyed) {
				return;
			}

		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			if(isCancelled() || mDestroyed) {
				return null;
			}
			if(mPath == null) {
                return null;
			}
			// The path's hash code is passed as the image's key.
			int id = mPath.hashCode();
			
			Bitmap bmp = null;

			bmp = UBUtils.downloadImageFile(mContext, String.valueOf(id), mPath, 10000, false, true);

			return bmp;	
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A destroyed or superseded task drops its result.
			if(mDestroyed || !mRunnable) {
				return;
				}

			Bitmap bmp = result;

			if(bmp == null) {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.vi_thumbnail_noimg03);
			}
			onPlayerThumbnail(bmp);
		}

	}

	/**
	 * Visible bounds of the view in screen coordinates, matching the raw touch position
	 * isDissMissEncodingPopup checks.
	 */
	private Rect getViewRect(View v) {
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		return rect;
	}

	/**
	 * Loads the file at index in mServerDataRecentList into the player: copies its data, stops the
	 * current video, reloads encoding state and requests its thumbnail. The index must be within
	 * the list.
	 */
	private void setCurVideoPlay(int index) {
		UBMsMovieListFileInfoSet info = mServerDataRecentList.get(index).infolist;
		setCurVideoPlayerData(info);
		mPlayer.onStop();
		
		setCurVideoPlayerDataAsyncTask task = new setCurVideoPlayerDataAsyncTask(info);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		requestThumbnail(info.getThumbPath());
	}

	public class othrePlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
		public boolean isStop = false;
		public String mPackageName;
		public String mUrl = null;
		public String mFileId = null;
		public int mPlayType = 0;
		
		public othrePlayerInitAsyncTask(String fileId, String packageName, int playType) {
			this.mFileId = fileId;
			this.mPackageName = packageName;
			this.mPlayType = playType;
		}
		
		@Override
		protected void onPreExecute() {
			UBLog.d(null, "othrePlayerInitAsyncTask()");
			mLoadingProgress.showLoadingProgressWithTouchLock();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// isStop is checked before and after the blocking request so a stopped task neither
			// waits for work nor launches the app.
			if(isStop == true) {
				return -1;
			}
			String plaType = null;
			
			if(mPlayType == 0) {
				
				UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).getV2FilesInfoDownload(
		      		  2, 
		      		  null, 
		      		  Long.valueOf(mFileId), 
		      		  "U", 
		      		  "O", 
		      		  "PASS", 
		      		  UBMiHost.API_AUTH_ID);
				
		      	
		      	if(isStop == true) {
					return -1;
				}
		      	
		      	if(resp != null) {
		      		if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
		        		UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet) resp.getDataSet();
		        		if(dataSet != null) {
		        			UBLog.d("getV2FilesInfoDownload", "code: " + dataSet.getCode()+" message: " + dataSet.getMsg());
		        			UBLog.d("getV2FilesInfoDownload", "getDownloadServerUrl: " + dataSet.getDownloadServerUrl());
		        			UBLog.d("getV2FilesInfoDownload", "getNonce: " + dataSet.getNonce());
		        			UBLog.d("getV2FilesInfoDownload", "getTraceId: " + dataSet.getTraceId());
		        			
		        			UBInfraSecurityDownloadDataSet dlSet = new UBInfraSecurityDownloadDataSet(
		        					dataSet.getDownloadServerUrl(),
								    "",
								    "",
								    dataSet.getNonce(),
								    mFileId,
								    dataSet.getTraceId(),
								    "DL",
								    "",
								    "",
								    "",
								    "",
								    "Y");
		        			
		        			mUrl = UBUtils.getDownloadParam(mUBCloudActivity, dlSet);
		        			UBLog.d(null, "mUrl: " + mUrl);
		        			// Session parameters are appended to the download URL; One ID users
		        			// also get their user id.
		        			mUrl += ("&sessionid=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, UBCaEnums.CLOUDAUTH_SERVER_21));
		        	      	if(OneIdMgr.isOneIdUser(mUBCloudActivity)) {
		        	      		mUrl += ("&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity,  UBCaEnums.CLOUDAUTH_SERVER_21));
		        	      		mUrl += ("&userIdB=" + UBPrefPhoneShared.getUserID(mUBCloudActivity));
		        	      	} else {
		        	      		mUrl += ("&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity,  UBCaEnums.CLOUDAUTH_SERVER_21));
		    			    }
		        			mUrl += "&versionB=v20p";
							mCurUBVideoPlayerData.setPlayUrl(mUrl);
		        		}
		        		else {
		        			UBLog.d(null, "dataset null");
		        		}
		      		}
		      		else {
		      			UBLog.d(null, "getError() fail...");
		      		}
		      	}
		      	else {
		      		UBLog.d(null, "resp null");
		      	}
	      	}
	      	else {
	      		if(mPlayType == 1)   plaType = "S";
	      		
	      		UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).getScnFilesInfoStream(
	    		      		  2,
	    		      		  mUBMNetworkContentsListener, 
	    		      		  Long.valueOf(mCurUBVideoPlayerData.getFileId()), 
	    		      		  "3", 
	    		      		  plaType, 
	    		      		  "C", 
	    		      		  UBMiHost.API_AUTH_ID);
 		      	
 					 		      	
 		      	if(isStop == true) {
 					return -1;
 				}
 		      	
 		      	if(resp != null) {
 		      		if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
 		        		UBMiScnFilesInfoStreamDataSet dataSet = (UBMiScnFilesInfoStreamDataSet) resp.getDataSet();
 		        		if(dataSet != null) {
 		        			UBLog.d("getScnFilesInfoStream", "code: " + dataSet.getCode()+" message: " + dataSet.getMsg());
 		        			UBLog.d("getScnFilesInfoStream", "getStreamingServerUrl: " + dataSet.getStreamingServerUrl());
 		        		
 		        			// The stream URL gets the nonce and the session key appended.
 		        			mCurUBVideoPlayerData.setPlayUrl(dataSet.getStreamingServerUrl() + "&nonce=" + dataSet.getNonce() + "&key1=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, UBCaEnums.CLOUDAUTH_SERVER_21));
 		        		}
 		      		}
 		      	}
	      	}
			
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(isStop == true) {
				return;
			}
			
			UBUtils.ConnectAppExecute(mUBCloudActivity, mPackageName, Uri.parse(mCurUBVideoPlayerData.getPlayUrl()), "video/*");
			setRecentEnable();
		}

	}

	private void searchDlnaDevices() {
		// Starts the DLNA search: creates the managers on first use, starts the service if needed,
		// registers for device updates and then opens the popup through handler message 2, after
		// 7000 ms when no device is known yet and 1000 ms otherwise. Failures are ignored.
		mLoadingProgress.showLoadingProgressWithTouchLock();
		
		Toast.makeText(mUBCloudActivity, R.string.devices_scan_start, Toast.LENGTH_SHORT).show();
		if (mDeviceListManager == null) {
			mDeviceListManager = DeviceListManager.getInstance(mUBCloudActivity);
		}
		
		if (mDlnaServiceManager == null) {
			mDlnaServiceManager = DlnaServiceManager.getInstance(mUBCloudActivity);
		}
		if (mMediaControler == null) {
			mMediaControler = mDlnaServiceManager.getMediaController();
		}

		try {
			if (!mDlnaServiceManager.isServiceStarted()) {
				mDlnaServiceManager.startDLNAService();
			}
			
			mDlnaServiceManager.registerDeviceUpdateEventListener(mDeviceListManager);


			mDeviceListManager.getWholeMediaServerList(mDataSetObserver);

			mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

			mDeviceListManager.setRemotePopupDeviceDataSetObserver(mDataSetObserver);
			
			if (mDeviceList.size() <= 0) {
				mHandler.sendEmptyMessageDelayed(2, 7000);
			} else {
				mHandler.sendEmptyMessageDelayed(2, 1000);
			}
		} catch (Exception e) {
		}
	}

	private void showDevicePopup() {
		// A null list means no scan has run yet: the scan starts, and shows the popup when it ends.
		if(mDeviceList == null) {
			searchDlnaDevices();
			return;
		}
		// Reloads the list so the popup reflects devices found since the search began.
		mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

		if(mDeviceList.isEmpty() != true) {
			UBLog.d("mDeviceList", ""+mDeviceList.toString());
			if (mDlnaDevicesPopup == null) {
				mDlnaDevicesPopup = new UBDlnaDevicesPopup(mUBCloudActivity, mDeviceList);
				
				if (mDlnaDevicePosition != -1) {
					mDlnaDevicesPopup.setSelectPos(mDlnaDevicePosition);
				}
			}
			
			if(mDeviceList.size() >= 0) {
				mDlnaDevicesPopup.setDialogListener(new UBDlnaDevicesPopup.DialogListTypeListener() {

					@Override
					public void onItemClick(DialogInterface dialog, int index) {
						if (mDeviceList == null || mDeviceList.size() <= index) {
							return;
						}
						
						// Choosing the device already playing shows a toast; choosing a different
						// one stops the content on the old device before starting the new one.
						if (mDlnaDevicePosition == -1 || mDlnaDevicePosition == index) {
							if (mTargetDevice != null && mTargetDevice.pDeviceID == mDeviceList.get(index).pDeviceID) {
								Toast.makeText(mUBCloudActivity, R.string.devices_id_same, Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							if (mTargetDevice != null && mMediaControler != null && mTargetDevice.pDeviceID != mDeviceList.get(index).pDeviceID) {
								mMediaControler.stopContents(mTargetDevice.pDeviceID, 0);
							}
						}

						mDlnaDevicePosition = index;
						
						startTVPlay(mDeviceList.get(index));
					}

					@Override
					public void onButtonCilck(DialogInterface dialog, int index) {}

					@Override
					public void onDeviceRfreshClick() {
						// Rescan drops the cached popup and reopens it after 7000 ms so new
						// devices can answer.
						mIsDiffDlnaDevSearch = true;
						
						if (mDlnaDevicesPopup != null) {
							mDlnaDevicesPopup = null;
						}
						mLoadingProgress.showLoadingProgressWithTouchLock();
						
						mHandler.sendEmptyMessageDelayed(2, 7000);
					}
				});
				
			// A single device from a normal search is used directly without showing the list.
			if (mDeviceList.size() == 1 && !mIsDiffDlnaDevSearch) {
					mDlnaDevicePosition = 0;
					startTVPlay(mDeviceList.get(0));
				} else {
					mDlnaDevicesPopup.show();
					if(mIsDiffDlnaDevSearch) {
						mIsDiffDlnaDevSearch = false;
					}
				}
			}

			mDlnaDevicesPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					
				}
			});

		} else {
			// No renderer found: offers cancel or a rescan, which waits 7000 ms before opening the
			// popup again.
			final UBCommonDialogTextType tvResearch = new UBCommonDialogTextType(
					mUBCloudActivity, R.string.alert, new int[] { R.string.cancel, R.string.devices_research });
			SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.no_device_search));
			ssb.setSpan(new ForegroundColorSpan(0xFF909090), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvResearch.addTextView(ssb);
			tvResearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case 1:
						mLoadingProgress.showLoadingProgressWithTouchLock();
						
						mHandler.sendEmptyMessageDelayed(2, 7000);
						break;
					}
					tvResearch.dismiss();
				}
			});
			tvResearch.show();
		}
	}

	 private void startTVPlay(COneCPDeviceDescr deviceDescr) {
		 	// Starts TV playback: marks TV mode, stops local playback, switches to the full
		 	// player, arms the 60-second watchdog and sends the content to the device.
		 	mLoadingProgress.showLoadingProgressWithTouchLock();
			mTargetDevice = deviceDescr;
			COneCPContents content = UBVideoPlayerData.convertDMRData(mCurUBVideoPlayerData, deviceDescr.pDeviceID);
	
			isFullSizeBtnSelect = true;
			isTVPlayClicked = true;
			mPlayer.onStop();
			mPlayerAreaView.setPlayPauseBtn(true);
			mThumbnail.setVisibility(View.VISIBLE);
			mTVPlayControllArea.setVisibility(View.VISIBLE);
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		
			mDlnaHandler = new Handler(Looper.getMainLooper());
			mDlnaHandler.postDelayed(mCheckPlayingRunnble, 1000 * 60);
			connectionID = mMediaControler.playContents(null, content, deviceDescr.pDeviceID);
			
	
			// Remote Renderer
			mRemotePlayerManager = RemotePlayerManager.getInstance(mUBCloudActivity);
			// The listener is removed and polling stopped before the new listener and ids are set,
			// so events from a previous device do not reach this session.
			mRemotePlayerManager.unregisterRemoteRendererEventListener();
			mRemotePlayerManager.stopManagerPositionCheck();
			mRemotePlayerManager.stopManagerRendererCheck();
			mRemotePlayerManager.registerRemoteRendererEventListener(mRemoteDmrListener);
			mRemotePlayerManager.setManager_RendererConnectionId(connectionID);
			mRemotePlayerManager.setManager_RendererDeviecId(deviceDescr.pDeviceID);
			mRemotePlayerManager.startManagerPositionCheck();
			mRemotePlayerManager.startManagerRendererCheck();
			
			// Shows the connecting text until onPlayerPlaying replaces it with the playing text.
			String mTvText =  "\""+ deviceDescr.pFriendlyName +"\"" + " " + getResources().getString(R.string.devices_play_connection);
			mTVPlayDeviceName.setText(mTvText);
			
		}

	// Looks up the last play position, the caption and the stream URL, then asks to continue or starts playback.
	public class mediaPlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
		public String mDownloadServerUrl = null;
		public String mFileId = null;
		public boolean isStop = false;
		/**
		 * Results handed to onPostExecute besides -1, which means failure: ask to continue, or
		 * start playing.
		 */
		public final static int RESULT_CONTINUE_POPUP = 0;
		public final static int RESULT_PLAY = 1;
		public boolean mLastPosCheck = true;
		public boolean mIsConPopup = true;
		public boolean mIsSmart = false;
        public int mLastPosition = 0;
		
		public mediaPlayerInitAsyncTask(String filId, boolean lastPosCheck, boolean isConPopup, boolean smart){
			// Stops any earlier init task and registers this one as current, so only the newest
			// lookup survives.
			playerInitStop();
			mMediaPlayerInitAsyncTask = this;
			mFileId = filId;
			mLastPosCheck = lastPosCheck;
			mIsConPopup = isConPopup;
			mIsSmart = smart;
		}
		
		protected void onPreExecute() {
			mLoadingProgress.showLoadingProgressWithTouchLock();
			// The play item's id is set before the background lookups use it.
			mSelectedPlayItem.setFileId(mFileId);
		}
		
		@Override
		protected Integer doInBackground(Object... parameter) {

			if (isStop) {
				return -1;
			}
			
			try{
				UBMNetworkResp resp = null;

				// When asked, fetches the saved position and stores it, storing 0 if the request
				// fails; otherwise mCurUBVideoPlayerData keeps the position it already has.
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
                    mCurUBVideoPlayerData.setLastPosition(mLastPosition);
                }
                // A saved position above 1000 ms, with the popup allowed, stops here and asks the
                // user; for example 125000 shows the continue popup and 800 plays straight away.
                if(mLastPosition > 1000 && mIsConPopup ){
                    return RESULT_CONTINUE_POPUP;
                }else {
                    resp = UBMsContents.getInstance(mUBCloudActivity).getFileMngMetainfo(2,
                                                                              null,
                                                                              Long.valueOf(mFileId),
                                                                              3,
                                                                              "C",
                                                                              -1);
                    // Meta info supplies the caption id, which then gets its own download URL for
                    // the player's caption view.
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
                    
                    // The main URL asks for the original "O" or the smart "S" copy; only code
                    // 10000 yields RESULT_PLAY, and every other outcome returns -1.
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
                                if (dataset.getCode() == 10000) {
                                    UBInfraSecurityDownloadDataSet downSet = new UBInfraSecurityDownloadDataSet(
                                                                                dataset.getDownloadServerUrl(), "", "",
                                                                                dataset.getNonce(), mFileId,
                                                                                dataset.getTraceId(), "DL", "", "", "",
                                                                                "", "Y");
                                    mDownloadServerUrl = UBUtils.getDownloadParam(mUBCloudActivity, downSet);
                                    UBLog.d(null, "mDownloadServerUrl: " + mDownloadServerUrl);

                                    // Session parameters are appended the same way as in
                                    // othrePlayerInitAsyncTask, then the URL is stored as the play
                                    // URL.
                                    mDownloadServerUrl += "&sessionid=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, UBCaEnums.CLOUDAUTH_SERVER_21);
                                    
                                    if (OneIdMgr.isOneIdUser(mUBCloudActivity)) {
                                    	mDownloadServerUrl += "&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, UBCaEnums.CLOUDAUTH_SERVER_21);
                                    	mDownloadServerUrl += "&userIdB=" + UBPrefPhoneShared.getUserID(mUBCloudActivity);
									}else {
										mDownloadServerUrl += "&sessionIdB=" + UBPrefPhoneShared.getSessionId(mUBCloudActivity, UBCaEnums.CLOUDAUTH_SERVER_21);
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
			// -1 restores the pre-play layout; RESULT_PLAY starts the player at the stored
			// position with the caption and the matching player type and sends the play log;
			// RESULT_CONTINUE_POPUP shows the saved position as bracketed h:mm:ss text.
			switch(result){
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
				mPlayer.initialize(Uri.parse(mCurUBVideoPlayerData.getPlayUrl()), mCurUBVideoPlayerData.getLastposition() , 0, mCurUBVideoPlayerData.getCaptionUrl(),
						mCaptionTv,!mIsSmart?UBVideoPlayer.PLAYER_ORI_DISP_TYPE:UBVideoPlayer.PLAYER_ENCODING_TYPE, mPlayerLoadingP, mUBCloudActivity);
				setRecentVod();
				if(!mIsSmart) UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
				else  UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
				break;
			case RESULT_CONTINUE_POPUP: 
				String lastPos = "("+UBUtils.getMillToHMS(String.valueOf(mCurUBVideoPlayerData.getLastposition()))+")";
				continupopup(lastPos);
				break;
			}
		}
	}

	// Shows the selected file in the player area and loads its encoding state before playback.
	public class setCurVideoPlayerDataAsyncTask extends AsyncTask<Object, Object, Integer> {
		UBMsMovieListFileInfoSet mObj;
		
		public setCurVideoPlayerDataAsyncTask(UBMsMovieListFileInfoSet obj){
			mObj = obj;
		}
		
		@Override
		protected void onPreExecute() {
			mPlayerLoadingP.setVisibility(View.VISIBLE);
			mLoadingProgress.showLoadingProgressWithTouchLock();
			mUBCloudActivity.cloudTabEnable = false;
			mUBCloudActivity.setPagingEnable(false);
			mbDate.setOnClickListener(null);
			mbFolder.setOnClickListener(null);
			// The favorite flag must be non-null, because it is compared directly.
			mPlayerAreaView.setMyMediaBookmarkCheck(mObj.getFavoriteYn().equalsIgnoreCase("Y"));
			mPlayerAreaView.setTitle(mObj.getFileName(), null);
			mPlayerAreaView.setInitPlayLayout(View.GONE, false);
			mCurFileName.setText(mObj.getFileName());
			mCurFavorite.setSelected(mObj.getFavoriteYn().equalsIgnoreCase("Y"));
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
			// The call runs synchronously on the background thread with no listener, so the reply
			// is handled here and not in mUBMNetworkContentsListener.
			UBMNetworkResp resp = UBMiContents.getInstance(mUBCloudActivity).getFilesInfosEncoding(2, null, String.valueOf(mObj.getFileId()), "C", UBMiHost.API_AUTH_ID, 0);
			if( resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS ){
				UBMiFilesInfosEncodingDataSet dataset = (UBMiFilesInfosEncodingDataSet)resp.getDataSet();
				if(dataset != null){
					ArrayList<UBMiFilesInfosEncodingInfoSet> encodingList = dataset.getList();
					UBLog.d("getScnFilesInfoDownload", "code: " + dataset.getCode() + " message: " + dataset.getMsg());
					try {
						if (dataset.getCode() == 10000) {
							UBMiFilesInfosEncodingInfoSet dataSet = new UBMiFilesInfosEncodingInfoSet();
							dataSet.setEncType(String.valueOf(encodingList.get(0).getEncType()));
							dataSet.setEncPercent(encodingList.get(0).getEncPercent());
							dataSet.setEncStatus(encodingList.get(0).getEncStatus());
							dataSet.setSize(encodingList.get(0).getSize());
							mCurUBVideoPlayerData.setEncInfo(UBVideoPlayerData.TYPE_DISPLAY_SMART, dataSet);
							String encStatus = mCurUBVideoPlayerData.getEncStatus(UBVideoPlayerData.TYPE_DISPLAY_SMART);
							if (encStatus.equalsIgnoreCase("2")){
							} else if (encStatus.equalsIgnoreCase("5")){
							}
							// With encoding info present, the display type follows the network
							// state, smart when it allows and original otherwise.
							if (mCurUBVideoPlayerData.setNetworkDisplay(UBVideoPlayerData.TYPE_DISPLAY_SMART)) {
								mCurUBVideoPlayerData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_SMART);
							} else {
								mCurUBVideoPlayerData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_ORI);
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
				// Updates the encoding buttons, the default display and the popup; pressing play
				// here is the call the first-file check in onPlayPauseClicked absorbs after the
				// first page loads.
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
}
