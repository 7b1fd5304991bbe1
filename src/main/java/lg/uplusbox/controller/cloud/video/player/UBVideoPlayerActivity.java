/*
 * Runs the video player screen. It takes the chosen video and its folder or shoot-date list from
 * application extras, fills a paged list beside the player, and plays the selected entry in the
 * built-in player, in an external app, or on a DLNA renderer. Server replies arrive in
 * mUBNetworkContentsListener, which updates mCurrentData, the list and the encoding state.
 * setCurrentData switches between entries; mRefreshType, set before a list refresh, decides
 * whether it reloads the whole video or patches one field. Delayed work runs through numbered
 * messages on mHandler, and background tasks resolve play URLs before anything is played.
 */
package lg.uplusbox.controller.cloud.video.player;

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
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.GlobalDialogActivity;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartEncodingPopup;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.UBCommonWebViewActivity;
import lg.uplusbox.controller.Common.VideoSelectDialog.UBVideoSelectDialog;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesControlsEncodingDeleteDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFilesInfosEncodingDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfoStreamDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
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
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

/**
 * Video player screen that combines the player area, the folder's file list and remote playback on
 * DLNA devices. It listens to its own player and list events and handles messages posted to
 * mHandler.
 *
 * Video player screen that plays a file in the built-in player, hands it to an external app, or
 * sends it to a remote renderer, and shows the folder's file list beside the player.
 *
 * Player screen with the list of videos beside it. Mode 1 lists the videos of one folder and mode
 * 11 lists them by shoot date; mContentType picks the mode.
 *
 * Screen for playing a cloud video locally or on a DLNA renderer. It moves through the current
 * folder list and restores playback across pause and resume.
 *
 * Player screen for one video in a folder list; it also handles the list taps, rename, delete and
 * encoding popups for that folder's items.
 *
 * Plays a cloud video in the built-in player or hands it to another app. Messages to mHandler come
 * back to handleMessage on this activity's thread. Only one mediaPlayerInitAsyncTask is live at a
 * time, tracked in mMediaPlayerInitAsyncTask.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {
    /**
     * Set by onDispSmartEncPopShow when it pauses a playing video to show the smart-encoding
     * dialog; the dialog's cancel and confirm paths restart playback only when it is true.
     */
    boolean isPlaying = false;
    /**
     * Broadcast action that mDataSetObserver sends each time the renderer device list changes.
     */
    public static final String INTENT_ACTION_ONDEVICECHANGED = "com.priralio.uplusboxmediamobile.ui.HorizontialPlayerDragNDropDeviceListAdapter.onDeviceChanged";
    /**
     * uiType tags for getFilesInfosEncoding requests; the UBMi reply handler reads the tag back to
     * choose between the first-load branch (0) and the status-refresh branch (1).
     */
    public static final int InfosEncoding_EncodingRefresh = 1;
    public static final int InfosEncoding_info = 0;
    private static final int LIST_CLICK_DATA = 1;
    /**
     * Page size for list requests: each request asks for items mCurTotalCount+1 through
     * mCurTotalCount+120, and a reply holding exactly 120 items schedules the request for the next
     * page.
     */
    private static final int LIST_PAGING_COUNT = 120;
    /**
     * uiType tags for getFileMngMetainfo requests; the metadata reply switches on them to fill the
     * info popup, set the folder title, set the caption path, or build the download choice dialog.
     */
    public static final int MetainfoType_DisplayInfo = 0;
    public static final int MetainfoType_DownloadClick = 3;
    public static final int MetainfoType_SetFolderName = 1;
    public static final int MetainfoType_SetSmiPath = 2;
    private static final int PLAYER_VIDEO_DATA = 0;
    /**
     * Request code for the folder picker opened by onUpload; onActivityResult starts the upload
     * when it returns with RESULT_OK and data.
     */
    public static final int REQUEST_CODE_UBFolderFileManagingActivity_MODE_UPLOAD = 1;
    /**
     * Extra keys for launching this screen; getIntentData reads the same names as literal strings
     * through ApplicationPool.getExtra.
     */
    public static final String VIDEO_CLOUD_TOTAL_DATA_SIZE = "VIDEO_CLOUD_TOTAL_DATA_SIZE";
    public static final String VIDEO_CSROOM_ITEM_ID = "VIDEO_CSROOM_ITEM_ID";
    public static final String VIDEO_CSROOM_MEMBER_CNT = "VIDEO_CSROOM_MEMBER_CNT";
    public static final String VIDEO_FOLDER_ID = "VIDEO_FOLDER_ID";
    public static final String VIDEO_FOLDER_NAME = "VIDEO_FOLDER_NAME";
    public static final String VIDEO_ITEM_DATA = "VIDEO_ITEM_DATA";
    public static final String VIDEO_LIST_DATA = "VIDEO_LIST_DATA";
    public static final String VIDEO_ORDER_KIND = "VIDEO_ORDER_KIND";
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final String VIDEO_USE_CONNECT_APP = "VIDEO_USE_CONNECT_APP";
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them.
     *
     * Static, so the value is shared by every instance of this activity and stays after it closes.
     */
    public static boolean mListRefresh = false;
    /**
     * Static, so its value is shared across instances; it only chooses which delete-success
     * message is shown.
     *
     * Static, so it is shared by every instance. The delete button sets it to true and the trash
     * button to false before the request is sent with it.
     */
    public static Boolean DelType = false;
    /**
     * Subtitle view handed to the player on initialize; the layout methods set its text size to
     * the 48px dimension in landscape and the 36px one in portrait.
     */
    private StrokeTextView mCaptionTv;
    /**
     * 변경하고자 하는 파일명
     */
    private String mChangeName;
    /**
     * 재생중인 데이터
     */
    private UBVideoPlayerData mCurrentData;
    /**
     * Display-quality popup; while visible it closes on back or on a touch outside its view, and
     * settingEncPop moves it below the half-height player.
     */
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private TextView mFolderName;
    private Button mListMoreMenuBtn;
    private ListView mListView;
    private String mOrderKind;
    /**
     * 변경 이전 파일명
     */
    private String mOriginName;
    private UBVideoPlayerArea mPlayerAreaView;
    private FrameLayout mPlayerListArea;
    private FrameLayout mPlayerView;
    /**
     * Kept together with mTempId and mOriginName so the duplicate-name popup can reopen the rename
     * dialog with the same arguments.
     */
    private int mRenameType;
    /**
     * Encoding request type last asked for, mapped from the display or popup index: 1 stays 1, 2
     * becomes 3, 3 becomes 4.
     */
    private int mReqEncDispType;
    private LinearLayout mTVPlayControllArea;
    private Button mTVPlayDeviceChange;
    private TextView mTVPlayDeviceName;
    private Button mTVPlayFinish;
    /**
     * File id given to the last rename dialog, reused when the name turns out to be taken.
     */
    private String mTempId;
    private ImageView mThumbnail;
    /**
     * Player-choice dialog created when a display switch happens while nothing is playing; the
     * user's choice comes back through mOnButtonClickListener, and an older dialog is hidden
     * before a new one is made.
     */
    private UBConnectAppDialogActivity mUBConnectAppDialogActivity;
    private UBVideoSelectDialog mUBVideoSelectDialog;
    /**
     * Read from preferences in onCreate and only written to the log when back is pressed.
     */
    public int mVerCode;
    private TextView mplayerLoadingText;
    /**
     * Becomes true at the first NETWORK_DISCONNECTED reply; from then on the list, metadata and
     * encoding-info handlers stop showing error toasts for failed replies.
     */
    private boolean isNetworkDisconnectOnce = false;
    /**
     * Folder whose videos are listed; -1 until getIntentData reads it. Every full load copies it
     * into mCurrentData, and the folder paging requests use it.
     */
    private long mCurrentFolderId = -1;
    /**
     * Shown as the folder title and passed to the download manager; an empty value on launch makes
     * getIntentData fetch the folder path from the metadata.
     */
    private String mCurrentFolderName = "";
    // 변수
    private int mDownloadType = -1;
    /**
     * Its gbn selects the info popup layout when metadata arrives with uiType 0.
     *
     * 클릭한 아이템 데이터
     */
    private UBMsMovieListFileInfoSet mClickItemDataSet = new UBMsMovieListFileInfoSet();
    /**
     * List entry of the video now loaded; setCurrentData replaces it on every call, including the
     * partial refresh paths, and share, download and storage playback read from it.
     */
    private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();
    /**
     * 재생중인 데이터 갱신 여부
     */
    private boolean mCurrenDataRefresh = false;
    /**
     * 현재 재생중인 포지션
     */
    private int mCurrentPosition = 0;
    /**
     * more버튼 클릭 포지션
     */
    private int mMoreClickPosition = 0;
    /**
     * When true, the next run of the setAdapter runnable scrolls to and highlights
     * mCurrentPosition once and then clears it; refreshList sets it again.
     */
    private boolean mSetSelection = true;
    /**
     * 재생하려는 타입
     */
    private int mContentType = -1;
    private boolean mUseConnectApp = true;
    /**
     * When set, the next onResume clears it and returns without resuming; onActivityResult sets it
     * after starting an upload while the video was paused.
     */
    private boolean isSkipPlayMovie = false;
    /**
     * api model
     */
    private UBVideoPlayer mPlayer = null;
    /**
     * player view
     */
    private LinearLayout mPlayerLoadingP = null;
    protected UBCommonDialogTableType mUBCommonDialogTableType = null;
    /**
     * quickAction
     */
    UBQuickListMenu mQuickAction = null;
    /**
     * Built once and reused between calls; the refresh and device-change buttons set it to null so
     * the next showDevicePopup builds it from the current device list.
     */
    private UBDlnaDevicesPopup mDlnaDevicesPopup = null;
    /**
     * Whether the portrait layout is full screen; onChangedOrientation reads it in portrait and,
     * in landscape, overwrites it from the content type or TV play.
     */
    private boolean isFullSizeBtnSelect = false;
    private boolean isFullHSmallSizeBtnSelect = false;
    private boolean isHlafPlayer = true;	// true : 세로 화면 절반 크기 재생, false : 전체화면 상태
    /**
     * True from startTVPlay until stopTvPlay. While set, play, pause, seek and volume go to the
     * renderer instead of the local player, back ends TV play instead of leaving, and onPause
     * keeps the TV layout.
     */
    private boolean isTVPlayClicked = false;
    private boolean isCurrentDispChangePlaying = false;	//CurrentDispChange 시 (Playing && isCurrentDispChangePlaying ) -> 플레이어 새로생성하고, play하기 위해 필요함.
    private boolean isCurrentDispChange = false;	//CurrentDispChange시 mPlayer Stop 후 다시 startPlay시에 isPrepared false 빠지지 않나 판단
    private UBVideoArrayListAdapter mUBVideoArrayListAdapter = null;
    /**
     * Holds only the gbn 2 entries of the pages received; its indexes are the positions used by
     * mCurrentPosition, the arrow buttons and the next-video prompt.
     */
    ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<>();	//folder list item array
    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;
    /* remote renderer */
    private DeviceListManager mDeviceListManager = null;
    private Vector<COneCPDeviceDescr> mDeviceList = null;	/* 검색된 디바이스 리스트 */
    /**
     * Renderer now playing; its pDeviceID addresses the resume, pause, seek, volume and stop
     * commands, and its friendly name labels the TV play bar.
     */
    private COneCPDeviceDescr mTargetDevice = null;
    /**
     * Connection id that playContents returned in startTVPlay; the remote manager and the seek,
     * pause, resume and volume commands use it.
     */
    private int connectionID = -1;
    public RemotePlayerManager mRemotePlayerManager = null;	/* remote renderer player manager */
    /**
     * Index of the chosen device in the popup list, -1 until one is picked; the popup preselects
     * it, and a new pick is compared against it to decide whether the old device must be stopped.
     */
    private int mDlnaDevicePosition = -1;
    /**
     * Runs handleMessage on the looper of the thread that created the activity. Message numbers: 0
     * next-video prompt, 1 start screen, 2 device popup, 4 fast scroll off, 5 resume play, 6 and 7
     * next list page.
     */
    protected Handler mHandler = new Handler(this);
    /**
     * Count of every item received, whatever its gbn, so it can exceed the size of
     * currentFolderListItems; the next page starts at this value plus one, and refreshList resets
     * it to 0.
     */
    private int mCurTotalCount = 0;
    /**
     * Makes the first onPlayPauseClicked for a list content type only show the play button instead
     * of starting playback; cleared by that call.
     */
    private boolean mIsfirstMovie = true;
    private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
    /**
     * Set when onPause or a call paused a playing video; onResume restarts playback only when it
     * and UBVideoPlayerArea.mIsPaused are both set.
     */
    boolean isPlayerPaused = false;
    /**
     * True while a call has paused playback; onResume then does nothing, and the IDLE call state
     * resumes playback instead.
     */
    boolean isCallingState = false;
    /**
     * True between onPause and onResume; the prepare-error toasts are not shown while it is set.
     */
    boolean isActivityPaused = false;
    /**
     * Checked by onResume after the pause checks; while true, playback is not resumed.
     */
    private boolean mKakaoSharing = false;
    /**
     * Set when the upload progress screen is opened, so the next onResume clears it and skips
     * resuming once.
     */
    private boolean mUploading = false;
    /**
     * Init task currently resolving a play URL; each new task's constructor calls playerInitStop,
     * which stops the previous one before this field is pointed at the new task.
     */
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask = null;
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);	// double클릭을 막기 위해
    /**
     * 새로고침 필요 여부 *
     */
    public boolean mNeedRefreshSmart = false;

    // Pauses playback while a call rings or is active and resumes it once the call ends.
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Ringing or off-hook pauses only a playing video, yet always shows the idle play layout.
        // IDLE after such a call restarts playback 300 ms later, provided the player is still
        // paused and the user had not paused it.
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (UBVideoPlayerActivity.this.isCallingState) {
                        if (UBVideoPlayerActivity.this.mPlayer != null && !UBVideoPlayerActivity.this.isPlayerPaused && UBVideoPlayerActivity.this.mPlayer.isPlayerState() == UBVideoPlayer.PLAYER_STATE_PAUSE) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    UBVideoPlayerActivity.this.mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                                    UBVideoPlayerActivity.this.mPlayerLoadingP.setVisibility(View.VISIBLE);
                                    UBVideoPlayerActivity.this.onPlayPauseClicked(true);
                                }
                            }, 300);
                        }
                        UBVideoPlayerActivity.this.isCallingState = false;
                        return;
                    }
                    return;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // isPlayerPaused set to false marks this pause as caused by the call, which is
                    // what lets the IDLE branch resume it.
                    if (!(UBVideoPlayerActivity.this.mPlayer == null || !UBVideoPlayerActivity.this.mPlayer.isPlaying())) {
                        UBVideoPlayerActivity.this.isCallingState = true;
                        UBVideoPlayerActivity.this.isPlayerPaused = false;
                        UBVideoPlayerActivity.this.mPlayer.onPause();
                    }
                    UBVideoPlayerActivity.this.mPlayerLoadingP.setVisibility(View.GONE);
                    UBVideoPlayerActivity.this.mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                    return;
                default:
                    return;
            }
        }
    };

	/**
	 * Bookmark state the user asked for; the favorite reply applies it to the button for content
	 * types that do not reload the list.
	 */
	private boolean mFavoriteBtnClicked = false;

	/**
	 * True while a list pick or a continue-popup play is loading; onListItemClick ignores taps
	 * while it is set and the player is playing, and onStarted, the error handlers and cancels
	 * clear it.
	 */
	public boolean mIsListFileClick = false;

		/**
		 * Receives every reply for requests queued with addUBMNetwork; one overload handles UBMs
		 * host replies, the other UBMi host replies.
		 */
		UBMNetworkContentsListener mUBNetworkContentsListener = new UBMNetworkContentsListener() {

		// Acts on a UBMs reply only if its network id is still pending in mArrayNetworkId; a
		// matching id is removed so a second reply with it is not handled, and a reply whose id is
		// not pending is only logged.
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			boolean exist = false;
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
					// Folder list page: only video entries (gbn 2) join the list, while
					// mCurTotalCount advances by the whole page so the paging offsets stay in
					// server terms. Code 10000 is success and 10001 carries a notice.
					case getMovieListFolderFile: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) resp.getDataSet();
							if (dataset != null) {
								if (dataset.getCode() == 10000) {
									// The list update is posted to a new Handler on this thread,
									// so it runs after the current callback has returned.
									Handler handler = new Handler();
									handler.post(new Runnable() {
										@Override
										public void run() {
											boolean isNone = false;
											ArrayList<UBMsMovieListFileInfoSet> tempAllFileList = dataset.getFileList();

											// Example: a page of 120 items holding 100 videos
											// moves mCurTotalCount from 0 to 120 and the list to
											// 100 entries; the next page then asks for items 121
											// to 240.
											mCurTotalCount += tempAllFileList.size();
											// An empty list before this page means setAdapter must
											// create the adapter; otherwise it only notifies the
											// existing one.
											if (currentFolderListItems.size() <= 0) {
												isNone = true;
											}

											for (UBMsMovieListFileInfoSet fileSet : tempAllFileList) {
												int gbn = fileSet.getGbn(); //폴더, 이미지, 영상 구분
												if (gbn == 2) {
													currentFolderListItems.add(fileSet);
													fileSet.addFileData(fileSet);
												}
											}

											// If no video is left after the page, the screen
											// closes with a toast.
											if (currentFolderListItems.size() < 1) {
												Toast.makeText(mContext, "폴더에 파일이 없어 이전 화면으로 돌아갑니다.", Toast.LENGTH_SHORT).show();
												finish();
											} else {
												setAdapter(currentFolderListItems, isNone);
											}

											// A page of exactly 120 items leads to message 7 after
											// 300 ms, replacing any pending one, which requests
											// the next page; a shorter page ends paging.
											if(tempAllFileList.size() > 0 && tempAllFileList.size() == LIST_PAGING_COUNT && !isFinishing()){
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
							// The ordinal of the error enum indexes the message table.
							String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
							// Error toasts stop after the first disconnection reply, so repeated
							// failures do not stack messages.
							if (!isNetworkDisconnectOnce) {
								Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
							}
							if (resp.getError() == UBMNetworkError.Err.NETWORK_DISCONNECTED) {
								isNetworkDisconnectOnce = true;
							}
						}
						break;
					}

					// Shoot-date page: each entry is converted to a UBMsMovieListFileInfoSet and
					// then handled as in the folder branch, with message 6 for the next page. Only
					// code 10000 changes the screen here; other codes and errors only hide the
					// progress.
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
												// Unlike the folder branch, this one closes without
												// a toast.
												finish();
											} else {
												setAdapter(currentFolderListItems, isNone);
											}

											if(tempAllListData.size() > 0 && tempAllListData.size() == LIST_PAGING_COUNT && !isFinishing()){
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

					// Favorite reply: list content types reload the list with
					// REFRESH_TYPE_BOOKMARK, so setCurrentData reads the new flag from the fresh
					// entry; other types set the button straight from mFavoriteBtnClicked.
					case setFileMngFavoriteSet: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							UBMNetworkDataSet dataSet = resp.getDataSet();
							if (dataSet != null) {
								if (dataSet.getCode() == 10000) {
									mRefreshType = REFRESH_TYPE_BOOKMARK;
									if (mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE || mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE) {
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

					// Metadata reply; the uiType tag of the request decides where the result goes.
					case getFileMngMetainfo: {
						hideLoadingProgress();
						if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
							UBMsInfoDataSet dataSet = (UBMsInfoDataSet) resp.getDataSet();
							if (dataSet != null) {
								if (dataSet.getCode() == 10000) {
									switch (resp.getUiType()) {
										case MetainfoType_DisplayInfo://InfoPop Display
											// The popup layout depends on the gbn of the clicked
											// list item, not on the returned metadata.
											onDisplayInfo(mClickItemDataSet.getGbn(), ((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()));
											break;
										case MetainfoType_SetFolderName://folder title
											if (dataSet.getInfo() != null) {
												// The full path replaces the folder title; for
												// shoot-date lists setCurrentData asks for it on
												// every full load, since the list spans folders.
												mCurrentFolderName = ((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getFullPath();
												mFolderName.setText(mCurrentFolderName);
											}
											break;
										case MetainfoType_SetSmiPath://MyMedia Streaming
											if (dataSet.getInfo() != null) {
												UBLog.d("", "getFileMngMetainfo : " + ((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).toString() );
												// Other content types start the play screen 500 ms
												// later through message 1; explorer and home types
												// first fetch encoding info, whose reply calls
												// initMovieStart.
												if (mContentType != UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE && mContentType != UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY) {
													mCurrentData.setCaptionUrl(((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getSmipath());
													mHandler.sendEmptyMessageDelayed(1, 500);
												} else {
													mCurrentData.setCaptionUrl(((UBMsFileMngFileMetaInfoSet) dataSet.getInfo()).getSmipath());

													addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener, mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, InfosEncoding_info));
												}
											}
											break;
										case MetainfoType_DownloadClick://save file
											// mDownloadType tells downLoadItemPop whether the
											// download is for the playing entry (0) or the clicked
											// list item (1).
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

		// Handles UBMi replies; unlike the other overload it does not check pending ids, so each
		// reply is handled, and it hides the progress before anything else.
		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			hideLoadingProgress();

			switch (resp.getHostApi()) {
				// Delete or trash reply: DelType, set when the request was sent, picks the
				// message. On success the list reloads with REFRESH_TYPE_DELETE, which lets
				// setAdapter jump to the first item if the playing file is gone.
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
								mRefreshType = REFRESH_TYPE_DELETE;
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

				// Encoding info reply; the first list entry describes the smart encoding of
				// mCurrentData, so the list must hold at least one entry, and uiType separates the
				// first load from a status refresh.
				case getFilesInfosEncoding: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						int uiType = resp.getUiType();
						UBMiFilesInfosEncodingDataSet dataSet = (UBMiFilesInfosEncodingDataSet) resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								ArrayList<UBMiFilesInfosEncodingInfoSet> encodingInfoList = dataSet.getList();
								switch (uiType) {
									case InfosEncoding_info: {
										// Example: after a start request sets
										// REFRESH_TYPE_DISP_ENCODING_START, a stored smart status
										// of 1 and a reply status of 2 differ and the new one is
										// 2, so the completion toast is shown.
										boolean needNotify = mRefreshType == REFRESH_TYPE_DISP_ENCODING_START
												&& !encodingInfoList.get(0).getEncStatus().equals(
														String.valueOf(mCurrentData.getEncStateDataSet(UBVideoPlayerData.TYPE_DISPLAY_SMART)))
												&& (encodingInfoList.get(0).getEncStatus().equals("2") ||
														encodingInfoList.get(0).getEncStatus().equals("5"));

										// Only type, percent, status and size of the first entry
										// are copied into the smart slot of mCurrentData, and the
										// encoding popup is then handed the updated data.
										UBMiFilesInfosEncodingInfoSet encState = new UBMiFilesInfosEncodingInfoSet();
										encState.setEncType(String.valueOf(encodingInfoList.get(0).getEncType()));
										encState.setEncPercent(encodingInfoList.get(0).getEncPercent());
										encState.setEncStatus(encodingInfoList.get(0).getEncStatus());
										encState.setSize(encodingInfoList.get(0).getSize());
										mCurrentData.setEncInfo(UBVideoPlayerData.TYPE_DISPLAY_SMART, encState);

										if (mEncodingPopup != null) mEncodingPopup.setServerData(mCurrentData);
										if (needNotify) {
											Toast.makeText(mContext, "스마트인코딩이 완료되었습니다.", Toast.LENGTH_SHORT).show();
										}
										int networkType = UBUtils.getActiveNetworkStatus(mContext);

										// Outside the three encoding refresh flows this is the
										// first load of a video: the display becomes smart when
										// setNetworkDisplay accepts it, otherwise original, and
										// the start screen is shown. Inside those flows the
										// refresh type is only reset to REFRESH_TYPE_INIT.
										if(mRefreshType != REFRESH_TYPE_DISP_ENCODING && mRefreshType != REFRESH_TYPE_DISP_ENCODING_DELETE && mRefreshType != REFRESH_TYPE_DISP_ENCODING_START){
											if(networkType == 1){
												if (mCurrentData.setNetworkDisplay(UBVideoPlayerData.TYPE_DISPLAY_SMART)) {
													mCurrentData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_SMART);
												} else {
													mCurrentData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_ORI);
												}
											} else{
												if(mCurrentData.setNetworkDisplay(UBVideoPlayerData.TYPE_DISPLAY_SMART)){
													mCurrentData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_SMART);
												} else{
													mCurrentData.setCurDisplayType(UBVideoPlayerData.TYPE_DISPLAY_ORI);
												}
											}

											mPlayerAreaView.setDefaultDisplayType(UBVideoPlayerData.getCurDisplayType());
											mPlayerAreaView.initMovieStart();
											// The progress stays while a list pick is still
											// loading; onStarted or an error handler hides it
											// later.
											if (!mIsListFileClick) hideLoadingProgress();
										} else {
											mRefreshType = REFRESH_TYPE_INIT;
										}

										// Both display slots, 0 and 1, are pushed to the player
										// area, and a missing status counts as 0.
										for (int i = 0; i <= 1; i++) {
											String status = mCurrentData.getEncStateDataSet(i);
											mPlayerAreaView.setEncState(i, ((status == null) ? 0 : Integer.valueOf(status)), false);
										}
										return;
									}
									// Status refresh: the list reloads when the smart status
									// changed to 2 or 5, which also earns a toast, or changed to
									// 0.
									case InfosEncoding_EncodingRefresh: {
										boolean needRefresh = false;
										boolean needNotify = false;
										if (!encodingInfoList.get(0).getEncStatus().equals(
												String.valueOf(mCurrentData.getEncStateDataSet(UBVideoPlayerData.TYPE_DISPLAY_SMART)))) {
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
										mCurrentData.setEncInfo(UBVideoPlayerData.TYPE_DISPLAY_SMART, encState);

										if (mEncodingPopup != null) mEncodingPopup.setServerData(mCurrentData);
										if (needRefresh) {
											refreshList(mCurrentData.getFolderId());
											// After an encoding delete, a video shown in smart
											// display is stopped and its display chosen again:
											// status 2 or 5 keeps smart, anything else, such as 0
											// after the delete, falls back to original.
											if (mRefreshType == REFRESH_TYPE_DISP_ENCODING_DELETE) {
												if (UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_SMART) {
													if (mPlayer != null) {
														mPlayer.onStop();
													}
													String encStatus = mCurrentData.getEncStatus(UBVideoPlayerData.TYPE_DISPLAY_SMART);
													int displayType = (encStatus.equalsIgnoreCase("2") || encStatus.equalsIgnoreCase("5")) ? UBVideoPlayerData.TYPE_DISPLAY_SMART : UBVideoPlayerData.TYPE_DISPLAY_ORI;
													mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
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

				// Encoding delete reply: for each entry, status 1 reports success and starts a
				// status refresh with REFRESH_TYPE_DISP_ENCODING_DELETE; statuses 0, 2 and 7 only
				// show a toast, and others do nothing.
				case setFilesControlsEncodingDelete: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMiFilesControlsEncodingDeleteDataSet dataSet = (UBMiFilesControlsEncodingDeleteDataSet) resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								ArrayList<UBMiFilesControlsEncodingDeleteInfoSet> encodingDeleteList = dataSet.getList();
								if (encodingDeleteList != null) {
									for (UBMiFilesControlsEncodingDeleteInfoSet encodingDeleteInfo : encodingDeleteList) {
										switch (encodingDeleteInfo.getStatus()) {
											case 0:
												Toast.makeText(mContext, "서버에서 오류가 발생 하였습니다.", Toast.LENGTH_SHORT).show();
												break;
											case 1:
												Toast.makeText(mContext, "인코딩 화질을 삭제 하였습니다.", Toast.LENGTH_SHORT).show();

												mRefreshType = REFRESH_TYPE_DISP_ENCODING_DELETE;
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

				// Encoding start reply: success logs the event, sets
				// REFRESH_TYPE_DISP_ENCODING_START and requests encoding info, whose reply may
				// announce completion. Code 5024 opens the storage popup.
				case setFilesControlsEncoding: {
					if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMNetworkDataSet dataSet = resp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == 10000) {
								UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_ENCORDING_HD);
								Toast.makeText(mContext, "스마트인코딩을 시작합니다.", Toast.LENGTH_SHORT).show();
								mRefreshType = REFRESH_TYPE_DISP_ENCODING_START;
								showLoadingProgressWithTouchLock();
								addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener, mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, InfosEncoding_info));
							} else if (dataSet.getCode() == 9998) {
								showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
								mPlayerLoadingP.setVisibility(View.GONE);
							} else if (dataSet.getCode() == 5024) {//storage check.. popup..
								// The storage popup runs in GlobalDialogActivity through a
								// one-shot PendingIntent; its broadcast_action extra names an
								// action that mReceiver listens for, so the user's answer comes
								// back there.
								Intent mIntent = new Intent(UBVideoPlayerActivity.this, GlobalDialogActivity.class);
								PendingIntent mPIntent = null;
								mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mIntent.putExtra("dialog_type", 6);
								// getVTIDYN picks between two popup texts and two result actions,
								// which mReceiver handles differently.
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

			// Rename reply: success reloads the list with REFRESH_TYPE_RENAME so only the title
			// changes; code 3000 means the name is taken and opens the duplicate popup.
			case setFilesEdit: {
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMNetworkDataSet dataSet = resp.getDataSet();
					if (dataSet != null) {
						if (dataSet.getCode() == 10000) {
							Toast.makeText(mContext, "파일 이름이 변경되었습니다.", Toast.LENGTH_SHORT).show();
							mRefreshType = REFRESH_TYPE_RENAME;
							refreshList(mCurrentData.getFolderId());
						} else if (dataSet.getCode() == 9998) {
							showNoticePopup(UBVideoPlayerActivity.this, dataSet.getNotice());
						} else if (dataSet.getCode() == 3000) {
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

	/**
	 * Last play or pause intent: true asks defaultPlayer to play, false to pause. Cancelling a
	 * dialog sets it false, which lets the dismiss handlers restore the play button.
	 */
	public boolean mIsPlay = false;

	/**
	 * Handles the player-choice dialog: position 0 is the built-in player, any other entry is an
	 * external app named by its execute URL. An empty list still lets position 0 use the built-in
	 * player.
	 */
	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {
		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> list, int position) {
			if (list != null && list.size() != 0) {
				if (list.size() > position) {
					// A pending next-video prompt is dropped before playback starts.
					mHandler.removeMessages(0);
					UBSettingConnectAppDataSet dataSet = list.get(position);
					if (dataSet != null) {
						String executeUrl = dataSet.getExecuteUrl();
						if (position == 0) {
							defaultPlayer();
						} else {
							mIsListFileClick = false;
							hideLoadingProgress();
							// An installed app gets a play URL: server content resolves it in
							// othrePlayerInitAsyncTask, storage files pass their local path. An
							// app that is not installed opens its store page instead.
							if (UBUtils.getInstalledPackage(UBVideoPlayerActivity.this.mContext, executeUrl)) {
								switch (mContentType) {
									case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE:
									case UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE:
									case UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY:
									case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE:
										new othrePlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), executeUrl,
												UBVideoPlayerData.getCurDisplayType())
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										break;
									case UBVideoPlayerArea.CONTENTS_STORAGE_TYPE:
										mCurrentData.setPlayUrl(mPlayerDataSet.getFilepath());
										UBUtils.ConnectAppExecute(UBVideoPlayerActivity.this.mContext, executeUrl,
												Uri.parse(mCurrentData.getPlayUrl()), "video/*");
										break;
									default:
										break;
								}
							} else {
								UBUtils.ConnectAppMarket(UBVideoPlayerActivity.this.mContext, dataSet.getPlayStoreUrl());
							}
						}
					}
				}
			} else if (position == 0) {
				defaultPlayer();
			}
		}

		// Cancelling the choice returns to the idle play screen.
		@Override
		public void onCancel() {
			mIsPlay = false;
			mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
			mPlayerLoadingP.setVisibility(View.GONE);
		}
	};
	boolean buttonClick = false;

	/**
	 * Handles the storage popup answers. Both actions read DIALOG_RESULT_STORAGE with 2 as the
	 * default, and only 0 acts: one action opens the promotion web view, the other opens the
	 * explorer at the cloud root folder.
	 */
	private UBBroadcastReceiver mReceiver = new UBBroadcastReceiver(){
        
		@Override
        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            
            if(UBVideoPlayerActivity.this.isFinishing() || intent == null){
            	return;
            }
            
            // mIsAcceptedPermission comes from the base activity; without it the broadcast is
            // ignored.
            if(!mIsAcceptedPermission) { UBLog.e("","permission is denied, just return"); return; }
            String action = intent.getAction();
            if(action.equalsIgnoreCase("BROADCAST_ACTION_STORAGE")){
    			int result = intent.getIntExtra("DIALOG_RESULT_STORAGE", 2);
    			if(result == 0){
    				String url = UBDomainUtils.getWebUrlPromotionMain(UBVideoPlayerActivity.this);
    				UBUtils.startWebViewActivity(UBVideoPlayerActivity.this, UBVideoPlayerActivity.this.getResources().getString(R.string.contents_service_membership_request), url, 9);
    			}
            }else if(action.equalsIgnoreCase("storage_popup_ctn_user")){
    			int result = intent.getIntExtra("DIALOG_RESULT_STORAGE", 2);
    			if(result == 0){
    				long rootFolderID = UBPrefPhoneShared.getCloudRootFolderID(UBVideoPlayerActivity.this);
    				Intent intentExplore = new Intent(UBVideoPlayerActivity.this, UBExplorerActivity.class);
    				intentExplore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				intentExplore.putExtra("KEY_FOLDER_ID", String.valueOf(rootFolderID));
    				intentExplore.putExtra("KEY_FOLDER_NAME", "");
    				UBVideoPlayerActivity.this.startActivity(intentExplore);
    			}
            }
        }
    };
	private boolean mIsDiffDlnaDevSearch = false;

	/**
	 * Buttons on the TV play bar.
	 */
	private View.OnClickListener mTVPlayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_play_device_change:
					// A forced search makes the popup show even when only one device is found,
					// instead of starting it directly; message 2 opens the popup after 7 s.
					mIsDiffDlnaDevSearch = true;
					if (mDlnaDevicesPopup != null) {
						mDlnaDevicesPopup = null;
					}
					showLoadingProgressWithTouchLock();
					mHandler.sendEmptyMessageDelayed(2, 7000L);
					break;
				case R.id.tv_play_finish:
					onBackPressed();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Rereads mDeviceList from the manager whenever the renderer list changes and broadcasts
	 * INTENT_ACTION_ONDEVICECHANGED.
	 */
	public DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDeviceList.clear();
			mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();
			Intent intent = new Intent("com.priralio.uplusboxmediamobile.ui.HorizontialPlayerDragNDropDeviceListAdapter.onDeviceChanged");
			UBVideoPlayerActivity.this.mContext.sendBroadcast(intent);
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};
	/**
	 * Main-looper handler created in startTVPlay; renderer callbacks post their UI work through
	 * it, and it carries the 60 s playing check.
	 */
	private Handler mDlnaHandler = null;

	// 기기 연결 실패 처리
	Runnable mCheckPlayingRunnble = new Runnable() {
		// Posted 60 s after startTVPlay and removed when the renderer reports playing; if it runs,
		// the connection counts as failed and back ends TV play.
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			Toast.makeText(UBVideoPlayerActivity.this, R.string.device_connection_fail, Toast.LENGTH_SHORT).show();
			mIsCompDlnaPlayer = false;
			hideLoadingProgress();
			onBackPressed();
		}
	};
	/**
	 * Set once a renderer position reaches the end; onPlayerStopped then shows a completion toast
	 * and leaves TV play, and stopTvPlay resets the seek bar instead of resuming local playback.
	 */
	private boolean mIsCompDlnaPlayer = false;

	/**
	 * Renderer callbacks; UI work is posted to mDlnaHandler, which runs on the main looper
	 * whatever thread the callback comes from.
	 */
	private IRemoteRendererEventListener mRemoteDmrListener = new IRemoteRendererEventListener() {
		// A position equal to the total, or exactly 1000 below it, counts as finished and clears
		// the saved position. Example: total 60000 and position 59000 mark completion; position
		// 30000 is saved; a position above the total is not saved.
		@Override
		public void onPositionInfo(String durationText, String positionText) {
			final int totalTime = (int) UBVideoPlayerBasedActivity.parseColonedDuration(durationText);
			final int currentTime = (int) UBVideoPlayerBasedActivity.parseColonedDuration(positionText);
			if (mCurrentData != null) {
				if (totalTime != currentTime && totalTime - 1000 != currentTime) {
					if (totalTime > currentTime) {
						mCurrentData.setLastPosition(currentTime);
					}
				} else {
					// 재생 완료
					mIsCompDlnaPlayer = true;
					mCurrentData.setLastPosition(0);
				}
			}
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPlayerAreaView.setSeekBarTime(totalTime, currentTime, -1);
				}
			}, 0L);
		}

		// A renderer error ends TV play through onBackPressed, which calls stopTvPlay because
		// isTVPlayClicked is set.
		@Override
		public void onPlayerError() {
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsCompDlnaPlayer = false;
					hideLoadingProgress();
					onBackPressed();
				}
			}, 0L);
		}

		// Playing cancels the 60 s failure check, shows the pause button, and labels the bar with
		// the device name and the play-start text.
		@Override
		public void onPlayerPlaying() {
			mIsCompDlnaPlayer = false;
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);
					hideLoadingProgress();
					mPlayerAreaView.setPlayPauseBtn(false);
					String deviceText = "\"" + mTargetDevice.pFriendlyName + "\" "
							+ getResources().getString(R.string.devices_play_start);
					mTVPlayDeviceName.setText(deviceText);
					UBCombineLogMgr.getInstance(UBVideoPlayerActivity.this.mContext)
							.send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_TV);
				}
			}, 0L);
		}

		// Stopping releases the renderer checks and listener; only a completed video also toasts
		// and leaves TV play.
		@Override
		public void onPlayerStopped() {
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRemotePlayerManager.stopManagerPositionCheck();
					mRemotePlayerManager.stopManagerRendererCheck();
					mRemotePlayerManager.unregisterRemoteRendererEventListener();
					if (mIsCompDlnaPlayer) {
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UBVideoPlayerActivity.this.mContext, R.string.devices_play_complete, Toast.LENGTH_SHORT)
										.show();
							}
						});
						onBackPressed();
					}
				}
			}, 0L);
		}

		// Renderer volume is divided by 6.6 and rounded for the local seek bar, so 66 becomes 10;
		// onVolumeChanged applies the reverse factor.
		@Override
		public void onChangedVolume(int volume) {
			mPlayerAreaView.setDlnaVolSeekBar(Math.round(volume / 6.6));
		}

		// Completed, paused and preparing events are ignored; completion is detected from the
		// reported positions.
		@Override
		public void onPlayerCompleted(boolean completed) {}

		@Override
		public void onPlayerPaused() {}

		@Override
		public void onPlayerPreparing() {}
	};
	/**
	 * Latest list scroll state; message 4 turns fast scroll off only if the list is still idle
	 * when it fires.
	 */
	public int mCurrentState = 0;

	/**
	 * Fast scroll shows while the list moves and hides 2 s after it stops; each state change
	 * removes the pending message 4 first.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentState = scrollState;
			mHandler.removeMessages(4);
			if (mCurrentState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mHandler.sendEmptyMessageDelayed(4, 2000L);
			} else {
				mListView.setFastScrollEnabled(true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	};

	/**
	 * mContentType must be read before initView, which picks the seek area type and layout from
	 * it, and initView must run before getIntentData, which writes to the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setStatusBarColor(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setContentView(R.layout.ub_video_player_activity);
		UBFontUtils.setGlobalFont(mContext, getWindow().getDecorView());
		mContentType = getIntent().getIntExtra("VIDEO_TYPE", UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE);
		mUseConnectApp = getIntent().getBooleanExtra("VIDEO_USE_CONNECT_APP", true);
		mOrderKind = getIntent().getStringExtra("VIDEO_ORDER_KIND");
		isSkipPlayMovie = false;
		initView();
		getIntentData(savedInstanceState);
		
		// Applies the layout for the current orientation at start, as a rotation would.
		onConfigurationChanged(Resources.getSystem().getConfiguration());
		// The call listener is registered only when all permissions are granted; without them a
		// call does not pause playback.
		if (UBPermission.isAcceptedAllPermission(this)) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		
		// broadcast 받을 receiver 등록
		IntentFilter intentFilter = new IntentFilter();
		// The two storage actions come from the popup opened for reply code 5024; onDestroy
		// unregisters the receiver.
		intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
		intentFilter.addAction("BROADCAST_ACTION_STORAGE");
		intentFilter.addAction("storage_popup_ctn_user");
		registerReceiver(mReceiver, intentFilter);
		
		mVerCode = UBPrefPhoneShared.getApplicationVerCode(mContext);
	}

	/**
	 * Saves no state of its own beyond what the superclass saves.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Looks up the views, registers this activity for player events, and maps the content type to
	 * a seek area type: storage to VIDEO_STORAGE, the two list types to VIDEO_CLOUD, explorer and
	 * home to VIDEO_EXPLORER; the storage, explorer and home types start full size in portrait.
	 */
	private void initView() {
		mPlayer = (UBVideoPlayer) findViewById(R.id.video_player);
		mCaptionTv = (StrokeTextView) findViewById(R.id.caption_tv);
		mPlayer.setOnEventListner(this);
		mPlayer.setOnPlayerTimeListener(this);
		mPlayer.setOnVCPlayerActivityEventListener(this);
		mThumbnail = (ImageView)findViewById(R.id.thumbnail);
		mPlayerLoadingP = (LinearLayout)findViewById(R.id.player_loading_progress);
		mplayerLoadingText = (TextView)findViewById(R.id.player_loading_text);
		mFolderName = (TextView)findViewById(R.id.player_cur_folder_name);
		mListView = (ListView)findViewById(R.id.listView);
		mListView.setFastScrollEnabled(false);
		mListView.setOnScrollListener(mOnScrollListener); 
		
		mPlayerView = (FrameLayout)findViewById(R.id.player_view_area);
		mPlayerListArea = (FrameLayout)findViewById(R.id.player_list_area);
		mPlayerAreaView = (UBVideoPlayerArea)findViewById(R.id.video_player_area);
		
		mTVPlayControllArea = (LinearLayout) mPlayerAreaView.findViewById(R.id.tv_play_controll_area);
		mTVPlayDeviceName = (TextView) mPlayerAreaView.findViewById(R.id.tv_device_name_text);
		mTVPlayFinish = (Button) mPlayerAreaView.findViewById(R.id.tv_play_finish);
		// Looked up on the activity, unlike the other TV controls, which are found inside the
		// player area.
		mTVPlayDeviceChange = (Button) findViewById(R.id.tv_play_device_change);
		
		mTVPlayFinish.setOnClickListener(mTVPlayClickListener);
		mTVPlayDeviceChange.setOnClickListener(mTVPlayClickListener);
		
		int playType;
		switch(mContentType){
			case UBVideoPlayerArea.CONTENTS_STORAGE_TYPE:
				playType = UBVideoPlayerSeekAreaView.VIDEO_STORAGE;
				isFullSizeBtnSelect = true;
				break;
			case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE:
			case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE:
				playType = UBVideoPlayerSeekAreaView.VIDEO_CLOUD;
				isFullSizeBtnSelect = false;
				break;
			case UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE:
			case UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY:
				playType = UBVideoPlayerSeekAreaView.VIDEO_EXPLORER;
				isFullSizeBtnSelect = true;
				break;
			default:
				playType = UBVideoPlayerSeekAreaView.VIDEO_CLOUD;
				break;
		}
		mPlayerAreaView.initVideoPlayerArea(this, mContentType, playType, this);
		mEncodingPopup = (UBVideoPlayerEncodingPopup)findViewById(R.id.player_enc_popup);
		mEncodingPopup.initPlayerEncodingPopup(this, UBPrefCommon.getIsPaidUser(mContext));
		
		// 0.1 is used when the system brightness setting cannot be read.
		float brightness = (float)0.1;
		try {
			brightness = Settings.System.getFloat(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		mPlayerAreaView.setCurrentBright(brightness);
		
		UBFontUtils.setGlobalFont(mContext, mPlayerAreaView);
		UBFontUtils.setGlobalFont(mContext, mEncodingPopup);
		
		// Builds the list item menu once; its actions work on mClickItemDataSet.
		setListQuickAction(mContentType);
	}

	/**
	 * Reads the starting video and the list from ApplicationPool extras; with saved state it keeps
	 * the current list and mPlayerDataSet instead. Both list types close when the list is empty,
	 * and the folder type also reads the folder id, name and loaded count.
	 */
	private void getIntentData(Bundle savedInstanceState) {
		ApplicationPool app = (ApplicationPool)getApplicationContext();

		UBMsMovieListFileInfoSet videoTemp = null;

		if(app != null) {
			if(savedInstanceState != null){

				UBMsMovieListFileInfoSet itemTemp;
				for(int i=0; i<currentFolderListItems.size(); i++){
					itemTemp = currentFolderListItems.get(i);
					itemTemp.addFileData(itemTemp);
				}

				videoTemp = mPlayerDataSet;
			}else{
				videoTemp = (UBMsMovieListFileInfoSet) app.getExtra( "VIDEO_ITEM_DATA", getIntent() );
			}
		}else {
			return;
		}

		if(mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE) {

			if(savedInstanceState == null) {
				// The casts unbox these extras, so a folder list launch must supply the id and the
				// count.
				mCurrentFolderId = (Long) app.getExtra("VIDEO_FOLDER_ID", getIntent());
				mCurrentFolderName = (String) app.getExtra("VIDEO_FOLDER_NAME", getIntent());
				mCurTotalCount = (Integer) app.getExtra("VIDEO_CLOUD_TOTAL_DATA_SIZE", getIntent());

				currentFolderListItems = (ArrayList<UBMsMovieListFileInfoSet>) app.getExtra("VIDEO_LIST_DATA", getIntent());
			}

			if(currentFolderListItems.size() <= 0) {
				finish();
				return;
			}

			// An empty folder name is fetched from the metadata's full path of the starting video.
			if("".equals(mCurrentFolderName)) {

				addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
						1,
						mUBNetworkContentsListener,
						videoTemp.getId(),
						3,
						"C",
						MetainfoType_SetFolderName
				));
			}else {
				mFolderName.setText(mCurrentFolderName);
			}

			if(mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE) {
				// Example: a launch with 120 items already loaded asks at once for items 121 to
				// 240.
				addUBMNetwork(
						UBMsContents.getInstance(mContext).getMovieListFolderFile(
								1,
								mUBNetworkContentsListener,
								mCurrentFolderId,
								mCurTotalCount + 1,
								mCurTotalCount + LIST_PAGING_COUNT,
								UBSortingValueMgr.getSortingValue(mContext, 1),
								"C"
						)
				);
			}

			setAdapter( currentFolderListItems, true );
		} else if(mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE) {

			if(savedInstanceState == null) {
				mCurTotalCount = (Integer) app.getExtra("VIDEO_CLOUD_TOTAL_DATA_SIZE", getIntent());

				currentFolderListItems = (ArrayList<UBMsMovieListFileInfoSet>) app.getExtra("VIDEO_LIST_DATA", getIntent());
			}

			if(currentFolderListItems.size() <= 0) {
				finish();
				return;
			}

			// Shoot-date lists always fetch the folder path of the starting video, since the list
			// spans folders.
			addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
					1,
					mUBNetworkContentsListener,
					videoTemp.getId(),
					3,
					"C",
					MetainfoType_SetFolderName
			));

			setAdapter( currentFolderListItems, true );
		}

		// setCurrentData runs last, so the adapter already exists when it highlights the row.
		if(videoTemp != null) {
			setCurrentData( videoTemp );
		}
	}

	/**
	 * Registers the menu actions; each works on mClickItemDataSet, the item whose more button was
	 * tapped. Download and file info fetch metadata first and continue in the metadata reply.
	 */
	private void setListQuickAction(final int mPosition) {

		mQuickAction = new UBQuickListMenu(mContext, UBQuickListMenu.TYPE_CLOUD_VIDEO_FILE);

		mQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int actionId, int commandKey) {
				source.getActionItem(pos);

				switch ( commandKey ) {
					case UBQuickListMenu.ID_DOWNLOAD: {      // 다운로드
						mDownloadType = 1;

						showLoadingProgressWithTouchLock();

						addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
								1,
								mUBNetworkContentsListener,
								mClickItemDataSet.getId(),
								3,
								"C",
								MetainfoType_DownloadClick
						));
						break;
					}
					case UBQuickListMenu.ID_SHARE: {         // 공유
						ArrayList<String> shareList = new ArrayList<String>();
						shareList.add(String.valueOf(mClickItemDataSet.getId()));

						Intent shareIntent = new Intent(mContext, UBShowShareLinkPopupActivity.class);
						shareIntent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO);
						shareIntent.putExtra("extra_share_ids", shareList);
						shareIntent.putExtra("extra_photo_count", 0);
						shareIntent.putExtra("extra_total_size", mClickItemDataSet.getSize());
						shareIntent.putExtra("extra_category", 3);
						shareIntent.putExtra("extra_notice_pos", "C");
						startActivity(shareIntent);
						break;
					}
					case UBQuickListMenu.ID_FILEINFO: {

						showLoadingProgressWithTouchLock();

						addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(
								1,
								mUBNetworkContentsListener,
								mClickItemDataSet.getId(),
								3,
								"C",
								MetainfoType_DisplayInfo
						));
						break;
					}

					case UBQuickListMenu.ID_INTEREST: {    // 즐겨찾기

						showLoadingProgressWithTouchLock();

						addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngFavoriteSet(
								1,
								mUBNetworkContentsListener,
								mClickItemDataSet.getId(), "F",
								"C"
						));
						break;
					}

					case UBQuickListMenu.ID_RENAME: {        // 이름변경
						UBVideoPlayerActivity.this.showReNamePopup(String.valueOf(mClickItemDataSet.getId()), mClickItemDataSet.getName(), 1);
						break;
					}
					// The count for the popup is taken before the subtitle id is added, so a video
					// with file id 10 and subtitle id 11 sends [10, 11] but the popup reports one
					// item.
					case UBQuickListMenu.ID_DELETE: {        // 삭제
						ArrayList<String> delList = new ArrayList<String>();

						delList.add(String.valueOf(mClickItemDataSet.getId()));
						int delLength = delList.size();


						if (mClickItemDataSet.getSmiId() > 0) {
							delList.add(String.valueOf(mClickItemDataSet.getSmiId()));
						}

						showDeletePopup(delList, delLength);

						break;
					}
				}
			}
		});

		// Restores the menu button background that onListItemClick changed when the menu opened.
		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
			}
		});
	}

	/**
	 * Builds parallel lists of option labels and sizes; position is the download type, 0 for the
	 * playing entry and 1 for the clicked list item.
	 */
	private void downLoadItemPop( final UBMsFileMngFileMetaInfoSet infoFileSet, final int position ){

		if( infoFileSet == null) return;

		ArrayList<String> typeStrings = new ArrayList<String>();
		ArrayList<String> fileSizeStrings = new ArrayList<String>();
		final ArrayList<String> tempType = typeStrings;

		// The first option, with a fixed label, downloads the file with enc type O; its size comes
		// from the entry chosen by position.
		typeStrings.add( "\uc6d0\ubcf8" );

		if( position == 0 ) {
			fileSizeStrings.add( UBUtils.byteToQuotaString( String.valueOf( mPlayerDataSet.getSize() ) ) );
		} else if( position == 1 ) {
			fileSizeStrings.add( UBUtils.byteToQuotaString( String.valueOf( mClickItemDataSet.getSize() ) ) );
		}

		String encStatus = infoFileSet.getEncStatusInFileMetaInfo();
		// Index 1 of the status string decides the options: '2' adds a smart option sized by
		// getDnSize3g, '5' replaces both lists with that option alone sized by getSize. A status
		// whose second character is 2 gives two options, one with 5 gives one.
		if( encStatus != null && !encStatus.equals( "1000000000" )) {

			if( encStatus.charAt( 1 ) == "2".charAt( 0 ) ) {

				typeStrings.add( getResources().getString( R.string.ub_smart_enc_title ));
				fileSizeStrings.add( UBUtils.byteToQuotaString(String.valueOf( infoFileSet.getDnSize3g() )) );

			} else if( encStatus.charAt( 1 ) == "5".charAt( 0 ) ) {

				typeStrings.clear();
				fileSizeStrings.clear();

				typeStrings.add( getResources().getString( R.string.ub_smart_enc_title ) );
				fileSizeStrings.add( UBUtils.byteToQuotaString(String.valueOf( infoFileSet.getSize() )) );
			}
		}

		final CommonDialogListType.DialogListTypeListener dl = new CommonDialogListType.DialogListTypeListener() {
			@Override
			public void onItemClick(DialogInterface dialog, int which) {
				UBMsMovieListFileInfoSet item = new UBMsMovieListFileInfoSet();
                if( position == 0 ) {
                    item.setGbn(mPlayerDataSet.getGbn());
                    item.setId(mPlayerDataSet.getId());
                    item.setName(mPlayerDataSet.getName());
                    item.setParentId(mPlayerDataSet.getParentId());
                    item.setRegdate(mPlayerDataSet.getRegdate());
                    item.setThumbPath(mPlayerDataSet.getThumbPath());
                    item.setSize(mPlayerDataSet.getSize());
                    item.setPlaytime(mPlayerDataSet.getPlaytime());
                    item.setFavoriteYn(mPlayerDataSet.getFavoriteYn());
                    item.setSmiId(mPlayerDataSet.getSmiId());
                    item.setEncStatus(mPlayerDataSet.getEncStatusInFileInfo());
                    item.setEncType("O");
                } else if( position == 1 ) {
                    item.setGbn(mClickItemDataSet.getGbn());
                    item.setId(mClickItemDataSet.getId());
                    item.setName(mClickItemDataSet.getName());
                    item.setParentId(mClickItemDataSet.getParentId());
                    item.setRegdate(mClickItemDataSet.getRegdate());
                    item.setThumbPath(mClickItemDataSet.getThumbPath());
                    item.setSize(mClickItemDataSet.getSize());
                    item.setPlaytime(mClickItemDataSet.getPlaytime());
                    item.setFavoriteYn(mClickItemDataSet.getFavoriteYn());
                    item.setSmiId(mClickItemDataSet.getSmiId());
                    item.setEncStatus(mClickItemDataSet.getEncStatusInFileInfo());
                    item.setEncType("O");
                }

				String tempName = "";
				if( position == 0 ){
					tempName = mPlayerDataSet.getName();
				}else if( position == 1 ){
					tempName = mClickItemDataSet.getName();
				}

				// The chosen row is identified by its label, so the smart option is found by
				// comparing with the smart title string.
				if(tempType.get(which).equals(getResources().getString( R.string.ub_smart_enc_title ))) {

					// The smart download gets a fixed name prefix, the 3G download size and enc
					// type S.
					item.setName(  "[\uc2a4\ub9c8\ud2b8\uc778\ucf54\ub529] " + tempName );
                    item.setSize( infoFileSet.getDnSize3g() * 1L );
                    item.setEncType("S");
					UBCombineLogMgr.getInstance(mContext).send( UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_HD , 1);

				}else {
					UBCombineLogMgr.getInstance(mContext).send( UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL , 1);
				}

				// the selected list index decides whether the subtitle file is added
				downLoadItem(item, which);
			}

			@Override
			public void onButtonClick(DialogInterface dialog, int which) {
			}
		};

		CommonDialogListType DownLoadDialog = new CommonDialogListType(
			mContext,
			R.string.vod_download_display_choice,
			-1, null,
			typeStrings,
			fileSizeStrings
		);

		DownLoadDialog.setDialogListener( dl );
		DownLoadDialog.show();
	}

	/**
	 * Starts the download of the chosen item and, for list index 0, its subtitle file; the
	 * progress stays until the directory listener reports completion.
	 */
	private void downLoadItem(UBMsMovieListFileInfoSet item,int posistion) {
		showLoadingProgressWithTouchLock();

		mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
			@Override
			public UBMNetworkResp onExecuteQuery(String... params) {
				// Expects parentId, start, end and sort type, in that order; fewer than four
				// values return no result.
				if (params == null || params.length < 4) {
					return null;
				}

				// The reply is returned to the directory reader as the query result.
				return UBMsContents.getInstance(UBVideoPlayerActivity.this).getMovieListFolderFile(
						2,
						mUBNetworkContentsListener,
						// parentId, start, end, sortType
						Long.valueOf(params[0]), Integer.valueOf(params[1]), Integer.valueOf(params[2]), params[3],
						"C"
				);
			}

			@Override
			public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> downloadDataSends, int errCode) {
				hideLoadingProgress();
				mReadDirectoryListener = null;
			}
		};

		ArrayList<UBMsMovieListFileInfoSet> downLoadItems = new ArrayList<UBMsMovieListFileInfoSet>();

		if (item != null) {
			downLoadItems.add(item);
			// Example: an item named trip.mp4 with subtitle id 55 also downloads trip.smi; a name
			// with no dot keeps the whole name before .smi.
			if(posistion == 0 && item.getSmiId() > 0) {
				UBMsMovieListFileInfoSet item2 = new UBMsMovieListFileInfoSet();
				item2.setGbn(2);
				item2.setParentId(item.getParentId());
				item2.setId(item.getSmiId());
				String baseName = item.getName();
				int dotIndex = baseName.lastIndexOf('.');
				item2.setName((dotIndex >= 0 ? baseName.substring(0, dotIndex) : baseName) + ".smi");
				item2.setEncType("O");
				downLoadItems.add(item2);
			}
			UBDownloadManager.startDownload(this, downLoadItems, mCurrentFolderName, mReadDirectoryListener, false);
		}
	}

	/**
	 * Cancels pending and running page requests of both kinds before clearing, so no old page is
	 * appended to the new list. Counters restart at 0, so the first request asks for items 1 to
	 * 120, and mCurrenDataRefresh makes setAdapter look up the playing file again.
	 */
	private void refreshList(long id) {
		mHandler.removeMessages(7);
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);

		mHandler.removeMessages(6);
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);

		mListRefresh = true;
		mCurrenDataRefresh = true;
		mCurrentPosition = 0;
		mCurTotalCount = 0;
		mSetSelection = true;

		currentFolderListItems.clear();
		if( mUBVideoArrayListAdapter != null) {
			mUBVideoArrayListAdapter.clear();
		}

		if(mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE) {
			showLoadingProgressWithTouchLock();

			cancelNetworkHostApi(UBMsHost.Apis.getMovieListFolderFile);
			addUBMNetwork(UBMsContents.getInstance(mContext).getMovieListFolderFile(
					1,
					mUBNetworkContentsListener,
					id,
					mCurTotalCount + 1,
					mCurTotalCount + LIST_PAGING_COUNT,
					UBSortingValueMgr.getSortingValue(mContext, 1),
					"C"
			));

		} else if (mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE) {
			showLoadingProgressWithTouchLock();

			mHandler.removeMessages(6);

			cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);

			addUBMNetwork( UBMsContents.getInstance(mContext).getMovieListShootDate(
					1,
					mUBNetworkContentsListener,
					mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT, mOrderKind,
					"C"
			));

		}
	}

	/**
	 * isRegist creates a new adapter for the list; otherwise the existing one is notified. The
	 * parameter shadows the field of the same name, and every call here passes that field.
	 */
	private void setAdapter( final ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems, boolean isRegist ) {

		if (isRegist) {
			mUBVideoArrayListAdapter = new UBVideoArrayListAdapter(
				this,
				0,
				currentFolderListItems,
				0
			);

			mListView.setAdapter( mUBVideoArrayListAdapter );
			mUBVideoArrayListAdapter.setOnFolderFileItemClickListner( this );
		} else if( mUBVideoArrayListAdapter != null ) {
			setUpdateAdapter();
		}

		// Posted so it runs after the list takes the new data: finds the index of the playing
		// file, handles the refresh cases, then selects the row once.
		mListView.post( new Runnable() {

			@Override
			public void run() {
				UBMsMovieListFileInfoSet tempFile = null;

				for (int i = 0; i < currentFolderListItems.size(); i++) {
					tempFile = currentFolderListItems.get(i);

					if (mCurrentData.getFileId().equals( String.valueOf( tempFile.getId() ) )) {
						// During a refresh the fresh entry goes through setCurrentData, which
						// under mRefreshType patches only the bookmark, title or encoding info.
						if( mCurrenDataRefresh ){
							mCurrentPosition = i;
							setCurrentData( currentFolderListItems.get(mCurrentPosition) );
							mCurrenDataRefresh = false;
						} else {
							mCurrentPosition = i;
						}
						break;
					}
				}

				// Still set here means the playing file was not found, as after deleting it. The
				// first item is then loaded in full, but only when the deleted item was the
				// playing one or a smart-popup delete asked for it.
				if(mCurrenDataRefresh) {
					if(mRefreshType == REFRESH_TYPE_DELETE) {
						mRefreshType = REFRESH_TYPE_INIT;
							if( mCurrentData.getFileId().equals( String.valueOf( mClickItemDataSet.getId() ) )
									|| mNeedRefreshSmart == true ) {
								mCurrentPosition = 0;
								mNeedRefreshSmart = false;

								setCurrentData( currentFolderListItems.get(mCurrentPosition) );
							}
					}
					mCurrenDataRefresh = false;
				}

                // Runs once per launch or refresh, and only once enough items were counted to
                // reach the position.
                if (mSetSelection && mCurTotalCount > mCurrentPosition){
                    mSetSelection = false;
                    setCurrentVideoFocus();
                    mListView.setSelection(mCurrentPosition);

					setVideoChangeBtn();
                }
			}
		} );
	}

	/**
	 * Marks the row whose id matches the playing file and redraws the list.
	 */
	private void setCurrentVideoFocus() {
		if(mUBVideoArrayListAdapter != null) {
			mUBVideoArrayListAdapter.setCurrentVideoFocus( mCurrentData.getFileId() );
			setUpdateAdapter();
		}
	}

	/**
	 * The notification is posted, so it happens after the current call returns.
	 */
	private void setUpdateAdapter() {
		new Handler().post( new Runnable() {
			
			@Override
			public void run() {
				if( mUBVideoArrayListAdapter != null ) {
					mUBVideoArrayListAdapter.notifyDataSetChanged();
				}
			}
		} );
	}

    /**
     * Moves to a list entry. A refresh type set before the call makes it update only one aspect
     * and return, resetting the type; REFRESH_TYPE_INIT stops playback and loads the entry in
     * full. A full load starts a local file after 500 ms or queries the server, whose replies show
     * the start screen.
     */
    private void setCurrentData(UBMsMovieListFileInfoSet mData) {
        if (mData == null)
            return;

        // Replaced even on the partial paths, so download and share always use the newest entry.
        mPlayerDataSet = mData;

        if (mCurrentData == null) {
            mCurrentData = new UBVideoPlayerData();
        }

        if (mPlayerLoadingP.getVisibility() == View.VISIBLE) {
            mPlayerLoadingP.setVisibility(View.GONE);
        }

        // 갱신 종류에 따라 필요한 부분만 처리하고 끝낸다
        switch (mRefreshType) {
        case REFRESH_TYPE_INIT:
            if (mPlayer.isPlaying()) {
                mPlayer.onStop();
            }
            mPlayerAreaView.setSeekBarTime(-1, 0, -1);
            break;
        case REFRESH_TYPE_BOOKMARK:
            mPlayerAreaView.setMyMediaBookmarkCheck("Y".equals(mData.getFavoriteYn()));
            mRefreshType = REFRESH_TYPE_INIT;
            return;
        case REFRESH_TYPE_DELETE:
            mRefreshType = REFRESH_TYPE_INIT;
            return;
        case REFRESH_TYPE_RENAME:
            mCurrentData.setTitle(mData.getName());
            mPlayerAreaView.setTitle(mCurrentData.getTitle(), null);
            mRefreshType = REFRESH_TYPE_INIT;
            return;
        // The encoding refresh types fetch encoding info again and keep mRefreshType, which the
        // reply reads.
        case REFRESH_TYPE_DISP_ENCODING:
        case REFRESH_TYPE_DISP_ENCODING_DELETE:
        case REFRESH_TYPE_DISP_ENCODING_START:
            addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener,
                    mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, InfosEncoding_info));
            return;
        }

        mPlayerAreaView.mIsCurrentVideoChaged = true; // 현재 플레이 되는 동영상이 변경되었을 때
        mPlayerAreaView.hide();

        mCurrentData.setFolderId(mCurrentFolderId);
        mCurrentData.setFileId(String.valueOf(mData.getId()));
        mCurrentData.setTitle(mData.getName());
        mCurrentData.setThumbPath(mData.getThumbPath());

        setCurrentVideoFocus();
        mPlayerAreaView.setMyMediaBookmarkCheck("Y".equals(mData.getFavoriteYn()));
        mPlayerAreaView.setTitle(mCurrentData.getTitle(), null);
        mPlayerLoadingP.setVisibility(View.VISIBLE);
        mPlayerAreaView.setInitPlayLayout(View.GONE, false);

        // Local files need no server data: the thumbnail comes from the file path when that file
        // exists, else from the entry's bitmap, and message 1 shows the start screen after 500 ms.
        if (mData.isStorageFile() || mContentType == UBVideoPlayerArea.CONTENTS_STORAGE_TYPE) {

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

            // Explorer and home types first fetch the caption path; the others fetch encoding info
            // directly, and shoot-date lists also fetch the folder path.
            if (mContentType == UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE || mContentType == UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY) {
                addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1,
                        mUBNetworkContentsListener, Long.valueOf(mCurrentData.getFileId()), 3, "C", MetainfoType_SetSmiPath));
            } else {
                if (mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE) {
                    addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1,
                            mUBNetworkContentsListener, Long.valueOf(mCurrentData.getFileId()), 3, "C", MetainfoType_SetFolderName));
                }

                addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener,
                        mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, InfosEncoding_info));
            }

            requestThumbnail(mCurrentData.getThumbPath());
        }

        mThumbnail.setVisibility(View.VISIBLE);

    }

    /**
     * Only the two list types have arrows. Layout code 1 is applied first, then 0 on the first
     * item and 2 on the last, so a single-item list gets both. Example: with 5 items, position 0
     * adds 0, position 4 adds 2, position 2 keeps 1.
     */
    private void setVideoChangeBtn(){
    	// 화살표 버튼
        if(mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE || mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE){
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

    public void setMoviePlayInfoLastposSet() {
        addUBMNetwork(UBMsContents.getInstance(mContext).setMoviePlayInfoLastposSet(1, mUBNetworkContentsListener,
                Long.valueOf(mCurrentData.getFileId()), "O", mCurrentData.getOrgHash(),
                String.valueOf(mCurrentData.getLastposition()), mCurrentData.getLastposition() > 0 ? "I" : "E",
                "temporghash", "C"));
    }

    /**
     * type is the clicked item's gbn; only video items (2) fill a new table with location, size,
     * resolution, play time and bit rate before it is shown.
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

    /**
     * Also called directly with the system configuration after layout flags change. After 4 s it
     * returns to sensor rotation unless the rotation or touch lock is on, undoing the fixed
     * orientation set by the full-size button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onChangedOrientation(newConfig.orientation, isFullSizeBtnSelect);

        // 잠시 풀었다가 다시 하기..
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mPlayerAreaView.isRotateLocked() && !mPlayerAreaView.isTouchLocked()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 4000);

        if (mUBVideoSelectDialog != null && mUBVideoSelectDialog.isShowing()) {
            mUBVideoSelectDialog.dialogConfigurationChanged();
        }

    }

    /**
     * Portrait follows isFullSize. Landscape is always full screen, closes the item menu and
     * recomputes isFullSizeBtnSelect: true for storage, explorer, home and any TV play, false for
     * the two list types. The area receives the final flags.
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

            if (mQuickAction != null)
                mQuickAction.onDismiss();

            switch (mContentType) {
            case UBVideoPlayerArea.CONTENTS_STORAGE_TYPE:
            case UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE:
            case UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY:
                isFullSize = true;
                break;

            case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE:
            case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE:
                isFullSize = false;
                break;
            }
            
            if(isTVPlayClicked){
            	isFullSize = true;
            }

            isFullSizeBtnSelect = isFullSize;
            inHorizon();

            break;
        }

        // The popup's margin depends on isHlafPlayer, which the layout methods above have just
        // set.
        if (mEncodingPopup != null && mEncodingPopup.getVisibility() == View.VISIBLE) { // 코덱정보 팝업이 켜져있을 경우
            settingEncPop();
        }

        mPlayerAreaView.setOrietationChaneged(orientation, isFullSize, isHlafPlayer, isTVPlayClicked);

        return mPlayerAreaView;
    }

    /**
     * Hides the list and the status bar and gives the player the whole screen, with the larger
     * caption size.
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
     * The player height is the 500px dimension; settingEncPop uses the same value to place the
     * popup below the player.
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
     * Back is ignored while the smart-encoding player is still preparing. Otherwise it first
     * closes the encoding popup, then ends TV play, and only then cancels work, stops the player,
     * saves the position of server files and leaves.
     */
    @Override
    public void onBackPressed() {
        if(mPlayer != null){
            UBLog.d(null,"player back VerCode: " + mVerCode);
            UBLog.d(null,"player back isPrepareingMAP(): " + mPlayer.isPrepareingMAP());
            
            if(mPlayer.isPrepareingMAP()){
                if(mPlayer.getPlayerType() == UBVideoPlayer.PLAYER_ENCODING_TYPE){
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
        // Stopping the init task first keeps its onPostExecute from starting playback after the
        // stop.
        playerInitStop();
        if(mPlayer != null){
        	mPlayer.onStop();
        }
        if(mContentType != UBVideoPlayerArea.CONTENTS_STORAGE_TYPE){
        	setMoviePlayInfoLastposSet();
        }
        
        super.onBackPressed();
    }

    /**
     * Restores the local layout at once, then after 500 ms releases the renderer checks,
     * controller and DLNA service, and after another 500 ms resumes local playback. When the
     * renderer had finished the video, the seek bar is reset instead. Needs mDlnaHandler, which
     * startTVPlay creates.
     */
    private void stopTvPlay() {
        showLoadingProgressWithTouchLock();
        isTVPlayClicked = false;
        mThumbnail.setVisibility(View.VISIBLE);
        mTVPlayControllArea.setVisibility(View.GONE);
        onConfigurationChanged(Resources.getSystem().getConfiguration());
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
                    // Any failure during the teardown only hides the progress.
                    hideLoadingProgress();
                }
            }
        }, 500);
    }

    /**
     * Cancels requests and the paging and device messages, unregisters the receivers and the call
     * listener, ends TV play, stops the player and recycles bitmaps and views before calling
     * super.
     */
    @Override
    protected void onDestroy() {
        removeNetworkAll();
        if (mHandler != null) {
            mHandler.removeMessages(2);
            mHandler.removeMessages(6);
            mHandler.removeMessages(7);
        }

        if (mReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is ignored and the field is cleared either way.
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

        // Call-state updates stop with LISTEN_NONE under the same permission check used when
        // registering.
        if (mPhoneStateListener != null && mPhoneStateListener != null) {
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

        UBUtils.recursiveRecycle(getWindow().getDecorView());
        super.onDestroy();
    }

    /**
     * The exit animation is set after super.finish so it applies to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * Picking the display already playing just passes the click to the area. Otherwise the status
     * of the chosen display decides: 0 or 3 switches to original for display 0 or asks for an
     * encoding count for others, 2 or 5 switches to that display, 1 refreshes the status.
     */
    @Override
    public void onDispChangeSelected(int disp) {

        if(disp == UBVideoPlayerData.getCurDisplayType() && mPlayer.isPlaying()) {
            mPlayerAreaView.setCurrentDispPlayBtnClick();
            return;
        }

        // The chosen display must have a status; Integer.valueOf throws on null.
        int mEncStart = Integer.valueOf(this.mCurrentData.getEncStateDataSet(disp));

        switch(mEncStart) {
            case 0 :
            case 3 :
                if(disp == 0) {
                    int temp_ = -1;

                    // A video that was playing restarts in the new display at once through
                    // defaultPlayer; a stopped one shows the player-choice dialog.
                    if(mPlayer.isPlaying()) {
                        isCurrentDispChangePlaying = true;
                        mPlayer.onStop();
                        temp_ = 1;
                    }

                    mPlayerAreaView.setVisibleDispArea(false);
                    mPlayerAreaView.completeEncVideoPlay(disp, true);
                    this.mCurrentData.setCurDisplayType(disp);

                    isCurrentDispChange = true;

                    mIsPlay = true;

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

                int tempType = -1;
                // Displays 1, 2 and 3 map to request types 1, 3 and 4; display 0 was handled
                // above.
                if(disp == 1) {
                    tempType = 1;
                } else if(disp == 2) {
                    tempType = 3;
                } else if(disp == 3) {
                    tempType = 4;
                }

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
                if(mPlayer.isPlayerState() == UBVideoPlayer.PLAYER_STATE_PAUSE) {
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

            case 1 :
                mRefreshType = REFRESH_TYPE_DISP_ENCODING;
                getEcodingRefreshInfo();
                break;
        }
    }

    /**
     * The refresh request goes out 500 ms later with the EncodingRefresh tag, so its reply runs
     * the status-change branch.
     */
    private void getEcodingRefreshInfo() {
        showLoadingProgressWithTouchLock();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                addUBMNetwork(UBMiContents.getInstance(mContext).getFilesInfosEncoding(1, mUBNetworkContentsListener,
                        mCurrentData.getFileId(), "C", UBMiHost.API_AUTH_ID, InfosEncoding_EncodingRefresh));
            }
        }, 500);
    }

    /**
     * Pushes both display statuses to the area, treating a missing one as 0.
     */
    @Override
    public void setEncCompleteItemVisibility(){
        for(int i = 0; i <= 1; i++) {
            String mEncStart = this.mCurrentData.getEncStateDataSet(i);
            int startType = mEncStart == null ? 0 : Integer.valueOf(mEncStart);
            mPlayerAreaView.setEncState(i , startType, false);
        }
    }

    /**
     * Opens the folder picker in upload mode at the cloud root; onActivityResult uploads the
     * current file to the chosen folder.
     */
    @Override
    public void onUpload() {
        Intent intent = new Intent(this, UBFolderFileManagingActivity.class);
        intent.putExtra("MYMEDIA_TYPE_KEY", UBFolderFileManagingActivity.FILE_TYPE_EXPLORER);
        intent.putExtra("CURRENT_PATH", getBaseContext().getResources().getString(R.string.app_name));
        intent.putExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getCloudRootFolderID(mContext));
        intent.putExtra("MODE_KEY", UBFolderFileManagingActivity.MODE_UPLOAD);
        startActivityForResult(intent, REQUEST_CODE_UBFolderFileManagingActivity_MODE_UPLOAD);
    }

    @Override
    public void onDispEncPopShow() {
        settingEncPop();
        mEncodingPopup.showDisplayPopup();
    }

    /**
     * Maps the smart status to a popup type: missing gives 0, 2 gives 2, 5 gives 3, other values
     * keep 0; status 1 only refreshes the status. A playing video pauses for the popup unless the
     * type is 2, and isPlaying records whether the buttons should restart it.
     */
    @Override
    public void onDispSmartEncPopShow() {
        String encState = this.mCurrentData.getEncStatus(UBVideoPlayerData.TYPE_DISPLAY_SMART);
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

            // Checkbox taps toggle mbCheck. flag tells what the confirm button means: 0 starts
            // encoding with N when checked or moves the dialog on through changeReq02, 1 starts
            // with Y, 2 deletes the encoding, 3 moves the file to trash; the delete button with
            // flag 3 deletes it with DelType true.
            @Override
            public void onClick(DialogInterface dialog, int flag,  View v) {
                UBSmartEncodingPopup tDialog = (UBSmartEncodingPopup)dialog;
                switch(v.getId()) {
                    case R.id.smart_enc_check_box_btn:
                    case R.id.smart_enc_check_box_txt:
                        tDialog.mbCheck = tDialog.mbCheck ? false : true;
                        tDialog.checkBoxsetSelected(tDialog.mbCheck);
                        break;

                    //cancel
                    case R.id.smart_enc_cancel:
                        tDialog.dismiss();

                        try {
                            if(mPlayer != null && isPlaying) {
                                mPlayer.onStart();
                                mPlayer.restart();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    //ok & trash
                    case R.id.smart_enc_ok_n_trash:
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
                            ArrayList<String> fileId = new ArrayList<String>();
                            fileId.add(mCurrentData.getFileId());
                            addUBMNetwork(UBMiContents.getInstance(mContext).setFilesControlsEncodingDelete(1, mUBNetworkContentsListener
                                    , fileId , "C", UBMiHost.API_AUTH_ID));
                            showLoadingProgress();
                            tDialog.dismiss();
                        } else if(flag == 3) { //삭제
                            ArrayList<String> fileId = new ArrayList<String>();
                            fileId.add(mCurrentData.getFileId());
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

        if(isHlafPlayer) {
            iparams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_500px);
        } else {
            iparams.topMargin = 0;
        }

        mEncodingPopup.setLayoutParams(iparams);
    }

    /**
     * Always hides the progress first. Request 1 uploads the current file; request 51 with
     * RESULT_OK records that the lock screen was passed, so onResume may resume playback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        hideLoadingProgress();
        switch (requestCode) {
            case REQUEST_CODE_UBFolderFileManagingActivity_MODE_UPLOAD:
                if(resultCode == RESULT_OK && data != null) {

                    ArrayList<ServerUploadSendDataSet> mServerSourcePathlist = new ArrayList<ServerUploadSendDataSet>();
                    long serverFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", UBPrefPhoneShared.getCloudRootFolderID(mContext));
                    String toFullPath = data.getStringExtra("CURRENT_PATH");
                    // The upload source is the current video; the folder id and path come from the
                    // picker, falling back to the cloud root id.
                    ServerUploadSendDataSet item = new ServerUploadSendDataSet(mCurrentData, UBVideoPlayerActivity.this);
                    item.mServerFolderId = String.valueOf(serverFolderId);
                    item.mUploadFullPath = toFullPath;
                    item.setShareUplusTv(false);
                    item.mFileId = mCurrentData.getFileId();

                    mServerSourcePathlist.add(item);
                    UploadSendServiceMgr.start(mContext, mServerSourcePathlist, "UU");

                    Intent backgroundIntent = new Intent(mContext, FileSendingManagerActivity.class);
                    backgroundIntent.putExtra("view_mode", 1);
                    // The next onResume skips resuming once, since the sending screen was opened
                    // on top.
                    mUploading = true;
                    startActivity(backgroundIntent);

                    // A video already paused before the upload also skips the following resume.
                    if(isPlayerPaused && UBVideoPlayerArea.mIsPaused) {
                        isSkipPlayMovie = true;
                    }
                }
                break;
            case 51:
                if (resultCode == RESULT_OK) {
                    this.mIsPassedLock = true;
                }
                break;
        }
    }

    /**
     * Renderer seeks take seconds, so progress 93500 becomes 93; the local player takes the
     * progress unchanged.
     */
    @Override
    public void onSeekChanged(int progress) {
        if(isTVPlayClicked) {
            mPlayerAreaView.setDlnaSeekbar(progress);
            mDlnaServiceManager.getMediaController().seek(mTargetDevice.pDeviceID, connectionID, progress/1000);
        } else {
            mPlayer.seekTo(progress);
        }
    }

    /**
     * The first call for a list content type only shows the play button and clears loading, so
     * nothing plays until the next call. After that, play for list or storage content asks which
     * player to use; pause and other types go straight to defaultPlayer.
     */
    @Override
    public void onPlayPauseClicked(boolean mIsplay) {
        if(isFinishing()) {
            return;
        }

        if((mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE || mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE) && mIsfirstMovie) {
            mPlayerLoadingP.setVisibility(View.GONE);
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
            mIsfirstMovie = false;
            mIsListFileClick = false;
        } else {
            mIsPlay = mIsplay;
            if(mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE || mContentType == UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE || mContentType == UBVideoPlayerArea.CONTENTS_STORAGE_TYPE) {
                if(mIsplay) {
                    String mSelectedPlayer = UBPrefPhoneShared.getVideoSelectedPlayer(mContext);
                    mUBVideoSelectDialog = new UBVideoSelectDialog(mContext, mSelectedPlayer);
                    mUBVideoSelectDialog.setDialogButtonOnClickListener(new UBVideoSelectDialog.DialogButtonOnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, String packageName) {
                            // A null package means the choice was cancelled; the app's own package
                            // uses the built-in player, and any other package gets a URL from
                            // othrePlayerInitAsyncTask.
                            if(packageName == null) {
                                mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                                mPlayerLoadingP.setVisibility(View.GONE);
                            } else if(packageName.equalsIgnoreCase("lg.uplusbox")) {
                                defaultPlayer();
                            } else {
                                String fileId = String.valueOf(mCurrentData.getFileId());
                                int displayType =  UBVideoPlayerData.getCurDisplayType();
                                new othrePlayerInitAsyncTask(fileId, packageName, displayType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                    mUBVideoSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // mIsPlay is still false only when no choice started playback; the
                            // idle layout is then restored.
                            if(!mIsPlay) {
                                mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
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

    /**
     * Plays or pauses according to mIsPlay. During TV play it only resumes or pauses the renderer.
     * A prepared local player just starts; otherwise storage files initialize from their path and
     * server files resolve their URL in mediaPlayerInitAsyncTask.
     */
    public void defaultPlayer() {

        if(mIsPlay) {
            if(isTVPlayClicked) {
                if(mMediaControler != null)
                    mMediaControler.resumeContents(mTargetDevice.pDeviceID, connectionID);
                return;
            }

            if(mPlayer.isPrepared()) {
                mPlayer.onStart();

                switch (mContentType) {

                    case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE:
                    case UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE:
                    case UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY:
                    case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE: {
                        if(UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI){
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_ORIGINAL);
                        }else if(UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_SMART){
                            UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_PLAY_HD);
                        }
                    } break;
                }
            } else {
                switch(mContentType) {
                    case UBVideoPlayerArea.CONTENTS_STORAGE_TYPE: {
                        mCurrentData.setPlayUrl(mPlayerDataSet.getFilepath());
                        // Captions are passed only for the original display.
                        if (UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI) {
                            mPlayer.initialize(Uri.parse(mCurrentData.getPlayUrl()), 0, 0, mCurrentData.getCaptionUrl(), mCaptionTv, UBVideoPlayer.PLAYER_ORI_DISP_TYPE, mPlayerLoadingP, this);
                            setRecentVod();
                        } else {
                            mPlayer.initialize(Uri.parse(mCurrentData.getPlayUrl()), 0, 0, null, null, UBVideoPlayer.PLAYER_ORI_DISP_TYPE, mPlayerLoadingP, this);   //If display type isn't original, not used caption
                            setRecentVod();
                        }
                    } break;

                    case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_TYPE:
                    case UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE:
                    case UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY:
                    case UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE:
                        mPlayerLoadingP.setVisibility(View.VISIBLE);
                        mplayerLoadingText.setText("\ud50c\ub808\uc774\uc5b4 \ucd08\uae30\ud654\uc911 \uc785\ub2c8\ub2e4.");
                        boolean isInit = true;
                        boolean isFirstTime = true;
                        // Resuming a paused video or a display switch skips the position lookup
                        // and the continue popup, so the player starts from the position already
                        // held in mCurrentData.
                        if(isCurrentDispChangePlaying) {
                            isInit =  false;
                            isFirstTime = false;
                        } else if(mPlayer != null && mPlayer.isPlayerState() == UBVideoPlayer.PLAYER_STATE_PAUSE) {
                            isInit =  false;
                            isFirstTime = false;
                        }
                        isCurrentDispChangePlaying = false;

                        // The last constructor argument selects the smart-encoded file instead of
                        // the original.
                        if (UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI) {
                            new mediaPlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), isInit, isFirstTime, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new mediaPlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), isInit, isFirstTime, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        if(isCurrentDispChange) {
                            isCurrentDispChange =  false;
                        }
                        break;
                }
            }
            // Clears the area's shared paused flag, which onResume checks.
            UBVideoPlayerArea.mIsPaused = false;
        } else {
            if(isTVPlayClicked) {
                if(mMediaControler != null)
                    mMediaControler.pauseContents(mTargetDevice.pDeviceID, connectionID);
                return;
            }

            mPlayer.onPause();

            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
        }
    }

    /**
     * videopath holds the saved time in parentheses, shown before the message. Button 1 clears the
     * position to start from the beginning, any other resumes; either way a new init task runs
     * without the lookup or popup, so it plays directly.
     */
    public void continupopup(String videopath) {
        if (mPlayer != null) {
            mPlayer.onStop();
        }
        final UBCommonDialogTextType pop = new UBCommonDialogTextType(mContext, R.string.vc_continue_play_title, new int[]{R.string.vc_continue_play_title, R.string.vc_continue_play_cancel});

        String temp = mContext.getResources().getString(R.string.vc_continue_play_msg);
        SpannableStringBuilder ssb = new SpannableStringBuilder(videopath + temp);
        int[] color = new int[1];
        color[0] = -10658467;
        ssb.setSpan(new ForegroundColorSpan(color[0]), 0, temp.length() + videopath.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pop.addTextView(ssb);
        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // buttonClick tells the dismiss listener that playback is starting, so it does not
                // restore the idle layout.
                buttonClick = true;
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mplayerLoadingText.setText("플레이어 초기화중 입니다.");
                showLoadingProgressWithTouchLock();
                mIsListFileClick = true;

                switch (v.getId()) {
                    case 1:
                        mCurrentData.setLastPosition(0);
                        break;
                    default:
                        break;
                }
                if (UBVideoPlayerData.getCurDisplayType() == UBVideoPlayerData.TYPE_DISPLAY_ORI) {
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
                if (!buttonClick) {
                    mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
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
                mIsListFileClick = false;
                hideLoadingProgress();
            }
        });
        pop.show();
    }

    /**
     * The player area sees each key press first, and a key it handles is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bValue = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            bValue = mPlayerAreaView.setKeyEvent(event.getKeyCode());
        }
        if (bValue) return true;
        return super.dispatchKeyEvent(event);
    }

    /**
     * A touch outside the visible encoding popup closes it and is consumed, so it does not reach
     * the views underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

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

    private Rect getViewRect(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r;
    }

    /**
     * During TV play the renderer gets the level times 6.6, rounded, so 15 becomes 99. The phone's
     * music volume is set too, with no system UI.
     */
    @Override
    public void onVolumeChanged(int vol) {
        if(isTVPlayClicked) {
            int dmrVol = (int) Math.round(vol * 6.6);
            mMediaControler.setVolume(mTargetDevice.pDeviceID, connectionID, dmrVol);
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
    }

    /**
     * bright is a percentage: 40 becomes window brightness 0.4.
     */
    @Override
    public void onBrightChanged(float bright) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = (bright / 100F);
        getWindow().setAttributes(params);
    }

    @Override
    public void onRatioClicked(boolean isFullSize) {
        mPlayer.setRatioMode(isFullSize);
    }

    /**
     * Locking fixes the current rotation: 90 degrees gives landscape, 270 reverse landscape, and
     * anything else portrait, 180 included.
     */
    @Override
    public void onRotateClicked(boolean isAutoRotate) {
        if (isAutoRotate) {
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

    /**
     * Locking fixes the orientation as onRotateClicked does; unlocking restores sensor rotation
     * only if the rotation lock is off as well.
     */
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

    /**
     * The wanted state is kept for the reply, and the request is sent for the playing file.
     */
    @Override
    public void onBookMarkClicked(boolean isBookMark) {
        mFavoriteBtnClicked = isBookMark;
        showLoadingProgressWithTouchLock();
        addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).setFileMngFavoriteSet(1, mUBNetworkContentsListener, Long.valueOf(mCurrentData.getFileId()), "F", "C"));
    }

    /**
     * isBack moves to the previous entry, otherwise to the next; at either end only a toast is
     * shown. The static flag tells the area the change came from an arrow.
     */
    @Override
    public void setBackbtnClick(boolean isBack) {
        if (isBack) {
            if (mCurrentPosition == 0) {
                Toast.makeText(mContext, "처음 영상입니다.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mCurrentPosition -= 1;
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

    /**
     * The full-size button forces portrait; the layout then follows isFullSize through
     * onConfigurationChanged.
     */
    @Override
    public void onFullSizePlayClick(boolean isFullSize, boolean isFullSizeBtnClicked) {
        if (isFullSizeBtnClicked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isFullSizeBtnSelect = isFullSize;
        onConfigurationChanged(Resources.getSystem().getConfiguration());
    }

    /**
     * Shares the playing entry, not the clicked list item.
     */
    @Override
    public void onShareBtnClick() {
        ArrayList<String> contentIds = new ArrayList<String>();
        contentIds.add(String.valueOf(mPlayerDataSet.getId()));

        Intent intent = new Intent(mContext, UBShowShareLinkPopupActivity.class);
        intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO);
        intent.putExtra("extra_share_ids", contentIds);
        intent.putExtra("extra_photo_count", 0);
        intent.putExtra("extra_total_size", mPlayerDataSet.getSize());
        intent.putExtra("extra_category", 3);
        intent.putExtra("extra_notice_pos", "C");
        startActivity(intent);
    }

    /**
     * Download type 0 makes the metadata reply build the options for the playing entry.
     */
    @Override
    public void onDownlaodBrnClick() {
        mDownloadType = 0;
        showLoadingProgressWithTouchLock();
        addUBMNetwork(UBMsContents.getInstance(getApplicationContext()).getFileMngMetainfo(1, mUBNetworkContentsListener, mPlayerDataSet.getId(), 3, "C", MetainfoType_DownloadClick));
    }

    //============================ 기타 기능들 ===================================//
    private void searchDlnaDevices() {
        // Starts the DLNA service when needed, listens for device updates, and opens the popup
        // through message 2 after 7 s when no renderer is known yet, or after 1 s when some are.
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
        // A null list means no search has run yet: the search starts, and shows the popup when it ends.
        if (mDeviceList == null) {
            searchDlnaDevices();
            return;
        }

        // The list is reread from the manager on each call, so renderers found since the search
        // appear.
        mDeviceList = mDeviceListManager.getRemoteRendererPopupDeviceList();

        if(!mDeviceList.isEmpty()) {
        	UBLog.d("mDeviceList", "" + mDeviceList.toString());
        	
            // The popup is kept between calls; refresh and device change drop it so a new one is
            // built from the current list.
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
                        // Picking a different position while a device plays stops the old device
                        // first when its id differs; picking the same device again only shows a
                        // toast.
                        if (mDeviceList == null || mDeviceList.size() <= position) {
                            return;
                        }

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
                            mDlnaDevicesPopup = null;
                        }
                        showLoadingProgressWithTouchLock();
                        mHandler.sendEmptyMessageDelayed(2, 7000);
                    }

                    @Override
                    public void onButtonCilck(DialogInterface dialog, int which) {
                    }
                });

                // A single device starts at once unless the user asked for a new search, which
                // must show the popup.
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
            // With no device found, button 1 searches again by reopening the popup after 7 s.
            final UBCommonDialogTextType tvResearch = new UBCommonDialogTextType(this, R.string.alert, new int[]{R.string.cancel, R.string.devices_research});
            SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.no_device_search));
            int colors[] = new int[1];
            colors[0] = -7303024;
            ssb.setSpan(new ForegroundColorSpan(colors[0]), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvResearch.addTextView(ssb);
            tvResearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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

    /**
     * Stops local playback, switches to the full-size TV layout and arms the 60 s failure check
     * before sending the current video to the renderer. The remote manager's listener and checks
     * are reset, then bound to the new connection id and device.
     */
    private void startTVPlay(COneCPDeviceDescr deviceDescr) {
        showLoadingProgressWithTouchLock();
        mTargetDevice = deviceDescr;
        COneCPContents playContents = UBVideoPlayerData.convertDMRData(mCurrentData, mTargetDevice.pDeviceID);
        isFullSizeBtnSelect = true;
        isTVPlayClicked = true;
        mPlayer.onStop();
        mPlayerAreaView.setPlayPauseBtn(true);
        mThumbnail.setVisibility(View.VISIBLE);
        mTVPlayControllArea.setVisibility(View.VISIBLE);
        onConfigurationChanged(Resources.getSystem().getConfiguration());

        if (mDlnaHandler != null) mDlnaHandler.removeCallbacks(mCheckPlayingRunnble);
        mDlnaHandler = new Handler(Looper.getMainLooper());
        mDlnaHandler.postDelayed(mCheckPlayingRunnble, 60000);

        // play by DLNA
        connectionID = mMediaControler.playContents(null, playContents, mTargetDevice.pDeviceID);
        mRemotePlayerManager = RemotePlayerManager.getInstance(this);
        mRemotePlayerManager.unregisterRemoteRendererEventListener();
        mRemotePlayerManager.stopManagerPositionCheck();
        mRemotePlayerManager.stopManagerRendererCheck();
        mRemotePlayerManager.registerRemoteRendererEventListener(mRemoteDmrListener);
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
        // Resumes only a video that onPause paused: not during a call, not once after an upload
        // with the skip flag, not behind an unpassed lock screen, and not while sharing or right
        // after opening the upload screen. The restart runs 300 ms later through message 5.
        UBLog.d(null, "UBVideoPlayerActivity_onResume: true");
        isActivityPaused = false;
        super.onResume();

        if (isCallingState) {
            isPlayerPaused = false;
            return;
        }

        if (isSkipPlayMovie) {
            isSkipPlayMovie = false;
            return;
        }


        // With the lock screen on and not yet passed, playback stays paused until a later resume.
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
        if (mUploading) {
            mUploading = false;
            return;
        }

        if (mPlayer != null) {
            if (mPlayer.isPlayerState() == UBVideoPlayer.PLAYER_STATE_PAUSE) {
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                mHandler.removeMessages(5);
                mHandler.sendEmptyMessageDelayed(5, 300);
            }
            UBLog.d(null, "mPlayer.isPlayerState(): " + mPlayer.isPlayerState());
        }
    }

    /**
     * A playing video saves its position to the server, is paused and marked isPlayerPaused for
     * onResume; a call-paused video is marked too.
     */
    @Override
    protected void onPause() {
        UBLog.d(null, "UBVideoPlayerActivity_onPause: true");
        isActivityPaused = true;
        super.onPause();

        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mCurrentData.setLastPosition(mCurrentData.getLastposition());
                setMoviePlayInfoLastposSet();
                isPlayerPaused = true;
                mPlayer.onPause();
            }
        }

        if (isCallingState) {
            isPlayerPaused = true;
        }
        mPlayerLoadingP.setVisibility(View.GONE);
        if (!isTVPlayClicked) {
            mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
        }
    }

    /**
     * Wi-Fi coming back during TV play searches for renderers again; losing Wi-Fi stops a playing
     * local video.
     */
    @Override
    public void onWiFiEnabled(boolean isEnable) {
        if (isEnable) {
            if (isTVPlayClicked) {
                searchDlnaDevices();
            }
        } else {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.onStop();
                    mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
                }
            }
        }
    }

    @Override
    public void setPlayPauseBtn(boolean isPlay) {
        if (mPlayerAreaView != null)
            mPlayerAreaView.setPlayPauseBtn(isPlay);
    }

	/******************************************* OnVodPlayerEventListener ******************************************/
	
	@Override
	public void onPlayerTime(int reamin, int progress, int secondProgress) {
		// The progress is kept as the last position that pause, back, the error handlers and list
		// switches save.
		mPlayerAreaView.setSeekBarTime(reamin, progress, secondProgress);
		if(mCurrentData != null){
			mCurrentData.setLastPosition(progress);
		}
		
	}

	/**
	 * Resets the player to its idle screen and saves the position of server files; a position of
	 * -1 is stored as 0. The toast shows only while the activity is in front.
	 */
	@Override
	public void onError(int reamin) {
		mPlayerLoadingP.setVisibility(View.GONE);
		hideLoadingProgress();
		mIsListFileClick = false;
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mPlayerAreaView.setPlayPauseBtn(true);
		UBLog.d(null, "isPlayBtn_onError: "+ true);
		mThumbnail.setVisibility(View.VISIBLE);
		if(mCurrentData != null ){
			if(mCurrentData.getLastposition() == -1){	//-1로 리셋이 됨... 
				mCurrentData.setLastPosition(0);
			}
			mCurrentData.setLastPosition(mCurrentData.getLastposition());//초기화
		}
		
		if(mContentType != UBVideoPlayerArea.CONTENTS_STORAGE_TYPE){
			setMoviePlayInfoLastposSet();
		}
		mPlayerAreaView.setSeekBarTime(-1, 0, -1);
		
		if (!isFinishing() && !isActivityPaused) {
			Toast.makeText(this, R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same reset as onError, for a MediaPlayer failure.
	 */
	@Override
	public void onMediaPlayerError(MediaPlayer mp, int what, int extra) {
		mPlayerLoadingP.setVisibility(View.GONE);
		hideLoadingProgress();
		mIsListFileClick = false;
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mPlayerAreaView.setPlayPauseBtn(true);
		UBLog.d(null, "isPlayBtn_onMediaPlayerError: "+ true);
		if(mCurrentData != null ){
			if(mCurrentData.getLastposition() == -1){	//-1로 리셋이 됨... 
				mCurrentData.setLastPosition(0);
			}
			mCurrentData.setLastPosition(mCurrentData.getLastposition());//초기화
		}
		if(mContentType != UBVideoPlayerArea.CONTENTS_STORAGE_TYPE){
			setMoviePlayInfoLastposSet();
		}
		mPlayerAreaView.setSeekBarTime(-1, 0, -1);
		mThumbnail.setVisibility(View.VISIBLE);
		if (!isFinishing() && !isActivityPaused) {
			Toast.makeText(this, R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves position 0 so the next start begins at the top. Message 0 offers the next list entry
	 * after 1.5 s, while storage, explorer and home screens close instead.
	 */
	@Override
	public void onComplete(boolean isEnd) {
		
		Toast.makeText(this, R.string.vc_play_complete, Toast.LENGTH_SHORT).show();
		
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mPlayerAreaView.setPlayPauseBtn(true);
		UBLog.d(null, "isPlayBtn_onComplete: "+ true);
		if(mCurrentData != null){
			mCurrentData.setLastPosition(0);
		}
		
		if(mContentType != UBVideoPlayerArea.CONTENTS_STORAGE_TYPE){
			setMoviePlayInfoLastposSet();
		}
		
		mPlayerAreaView.setSeekBarTime(-1, 0, -1);
		
		mThumbnail.setVisibility(View.VISIBLE);
		
		mHandler.sendEmptyMessageDelayed(0, 1500);
		
		switch (mContentType) {
		case UBVideoPlayerArea.CONTENTS_STORAGE_TYPE:
		case UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE:
		case UBVideoPlayerArea.CONTENTS_HOME_NEWS_MOVIE_DIARY:
			finish();
			break;
		}
	}

	/**
	 * Returns when finishing, since message 0 can fire after onComplete closed the screen. Button
	 * 1 advances to the next entry, resets the speed to 1.0 and loads it.
	 */
	private void showMoveNextMoivePop(String name){
		if(isFinishing()) return;
		UBCommonDialogTextType textdialog = new UBCommonDialogTextType(this, R.string.vc_next_show_movie_title, new int[]{R.string.cancel, R.string.vc_next_show_movie_ok});
		String msg = getResources().getString(R.string.vc_next_show_movie_msg, name);
		SpannableStringBuilder builder = new SpannableStringBuilder(msg);
		int start = 0;
		int end = msg.length();
		builder.setSpan(new ForegroundColorSpan(0xff5d5d5d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		textdialog.addTextView(builder);
		textdialog.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 1 :
					mCurrentPosition = mCurrentPosition + 1;
					if(mPlayer != null){
						mPlayer.mediaAdapterSetRate(1.0f);	//초기 상태로
					}
					UBMsMovieListFileInfoSet mSet = currentFolderListItems.get(mCurrentPosition);
					setCurrentData(mSet);
					break;
				}
				textdialog.dismiss();
			}
		});
		
		textdialog.show();
	}

	/**
	 * Playback started: hides the thumbnail and loading, ends the list-click guard and keeps the
	 * screen on until onPauseStop.
	 */
	@Override
	public void onStarted() {
		if(mPlayerAreaView != null){
			mPlayerAreaView.setPlayPauseBtn(false);
			mPlayerAreaView.setInitPlayLayout(View.GONE, false);
			UBLog.d(null, "isPlayBtn_onStarted: "+ false);
		}
		hideLoadingProgress();
		mIsListFileClick = false;
		mThumbnail.setVisibility(View.GONE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}

	@Override
	public void onPauseStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Unlike the other error handlers, this one saves the position for every content type.
	 */
	@Override
	public void onMediaAdapterError(int errorType) {
		hideLoadingProgress();
		mIsListFileClick = false;
		if(mCurrentData != null ){
			if(mCurrentData.getLastposition() == -1){	//-1로 리셋이 됨... 
				mCurrentData.setLastPosition(0);
			}
			mCurrentData.setLastPosition(mCurrentData.getLastposition());//초기화
		}
	
		setMoviePlayInfoLastposSet();
		
		mPlayer.onStop();
		mPlayerAreaView.setInitPlayLayout(View.VISIBLE, true);
		mThumbnail.setVisibility(View.VISIBLE);
		setPlayPauseBtn(true);
	}

	/****************************** UBVideoArrayListAdapter onFolderFileItemClickListner ********************************/
	@Override
	public void onListItemClick(int type, View v, int position, UBMsMovieListFileInfoSet mSet) {
		// Ignores taps with no network, while a list pick is loading during playback, and double
		// taps within 500 ms. A file tap on a different entry saves the old position, stops and
		// loads the new one; the more button opens the item menu.
		if(AgStatusInfo.getNetwrokStatus(mContext) == -1){
			Toast.makeText(mContext, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
			return;
		}
		if(mIsListFileClick && mPlayer.isPlaying()){
			UBLog.d(null, "mIsListFileClick");
			return;
		}
		
		// 연속으로 다시 불려질 경우 double 클릭으로 간주하기 위해.
		if (mPreventDoubleClick.isDoubleClick()) {
			return;
		}
				
		if (mClickItemDataSet != null) {
			mClickItemDataSet = null;
		}
		mClickItemDataSet = mSet;
		
		switch (type) {
		case UBVideoArrayListAdapter.CLICK_TYPE_FILE:
			
			mHandler.removeMessages(0);
			removeNetworkAll();
			mPlayerLoadingP.setVisibility(View.GONE);
			
			if (!mCurrentData.getFileId().equals(String.valueOf(mSet.getId()))) {//이전과 다른 아이템을 선택했을 경우
				showLoadingProgressWithTouchLock();
				mIsListFileClick = true;
				// Only a positive position of a server file is saved, and not while a list refresh
				// is running.
				if(mCurrentData.getLastposition() > 0 && mContentType != UBVideoPlayerArea.CONTENTS_STORAGE_TYPE && !mCurrenDataRefresh){
					setMoviePlayInfoLastposSet();
				}
				
				mPlayer.onStop();
				mPlayer.setInitRate(); // 초기값으로 변경
				
				mCurrentPosition = position;
				mRefreshType = REFRESH_TYPE_INIT;
				setCurrentData(mSet);
			
			}
			break;
		case UBVideoArrayListAdapter.CLICK_TYPE_MORE:
			mMoreClickPosition = position;
			mQuickAction.show(v, position, false, false);
			mListMoreMenuBtn = ((Button)v);
			mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
			break;

		}
	}

	/**
	 * 
	 * 다른 폴더에 동일한 파일명 이용 불가에 따른 팝업 노출(파일명 변경, videoplayer)
	 */
	public void ShowDuplicatePopup() {
	
		// Offers to retry the rename with the values saved by showReNamePopup; mOriginName then
		// includes the extension, and the dialog splits it off again.
		String title = getString(R.string.input_confirm);

		final UBCommonDialogTextType d = new UBCommonDialogTextType(mContext, title, new int[]{R.string.cancel, R.string.input_again});
		String mSetMust = getString(R.string.exist_file_name);
		d.addTextView(mSetMust);
		
		d.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case R.string.cancel:
					break;
				case R.string.input_again: //다시 입력하기
					showReNamePopup(mTempId, mOriginName, mRenameType);
					break;
				}
				d.dismiss();
			}
		});
		d.show();

		
	}

	/**
	 * 
	 * @param id 파일 id
	 * @param name 기존 파일명
	 * @param renameType 이름 변경 타입
	 */
	protected void showReNamePopup(String id, String name, int renameType) {
		
		// Splits the name at the last dot: the extension stays out of the edit field and is
		// appended on save. Example: a.mp4 shows a with .mp4 kept; a name starting with a dot
		// leaves an empty base, so the whole name is shown.
		mTempId = id; //duplicate시 
		mRenameType = renameType;
		
		String extensionName = null;
		
		CommonDialogInputType inputDialog = new CommonDialogInputType(mContext, getResources().getString(R.string.rename_title),
				null, new int[] { R.string.cancel, R.string.ok });
		final EditText editText = inputDialog.getEditText();
		final int lastPosition = name != null ? name.lastIndexOf(".") : -1;
		
		if(name != null && lastPosition > -1){
			extensionName = name.substring(lastPosition, name.length());
		}
		mOriginName = name != null && lastPosition > -1 ? name.substring(0, lastPosition) : name;
		
		if(TextUtils.isEmpty(mOriginName)){
			editText.setText(name);
		}else{
			editText.setText(mOriginName);
		}
		editText.setSelection(0, editText.length());
		
		final String ext = extensionName;
		inputDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, String inputValue) {
				
				switch (which) {
				case R.string.ok:
					
					mChangeName = editText.getText().toString();
					// 공백만 입력한경우 체크
					String trimName = mChangeName.trim();
					// The limit counts bytes in the platform's default charset, name plus
					// extension: 80 three-byte characters and .mp4 make 244 bytes and pass, while
					// more than 255 is refused.
					int limitSize = (mChangeName != null ? mChangeName.getBytes().length : 0)
						+ (ext != null ? ext.getBytes().length : 0);
					// 빈문자열, 공백만 있는경우를 체크
					if (TextUtils.isEmpty(mChangeName) || trimName.length() == 0) {
						Toast.makeText(mContext, R.string.please_input_name, Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					// 이름 길이 제한(바이트)을 넘으면.
					if (255 < limitSize) {
						Toast.makeText(mContext, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
						return;
					}
					
					// 입력값이 원래 값과 같은경우
					if(mChangeName.equals(mOriginName)){
						Toast.makeText(mContext, mOriginName + getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}
					
					
					// 지원하지 않는 문자가 포함된 경우
					if(!UBUtils.checkUnsupportedChar(mChangeName)){
						Toast.makeText(mContext, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();
						// This break still reaches the dismiss below, while the earlier checks
						// return before it.
						break;
					}
					
					// Stored with its extension so the duplicate popup can reopen the dialog with
					// the full name.
					mOriginName = ext == null ? mOriginName : mOriginName + ext;
					showLoadingProgressWithTouchLock();
					addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesEdit(1, mUBNetworkContentsListener, id, ext == null ? mChangeName:mChangeName + ext, "C", UBMiHost.API_AUTH_ID));
					break;
					
				}
				dialog.dismiss();
			}
		});
		
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		
	
		inputDialog.show();
	}

	/**
	 * Both buttons stop the player when the clicked list item is the one playing, then send the
	 * same request with their DelType; the dismiss listener hides the progress.
	 */
	private void showDeletePopup(final ArrayList<String> delIds, final int nItems){

		
		String title = getString(R.string.delete_confirm);

		final UBCommonDialogTextType d = new UBCommonDialogTextType(mContext, title, 
				new int[]{R.string.photoviewer_popup_cancle, 
				R.string.photoviewer_deletepopup_trashbtn, 
				R.string.photoviewer_deletepopup_deletebtn});
		String mSetMust = getString(R.string.gallery_deletepopup_body, nItems);
		d.addTextView(mSetMust);
		d.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case R.string.photoviewer_deletepopup_deletebtn:// 삭제하기
				
					showLoadingProgressWithTouchLock();

					DelType = true;

					if(mClickItemDataSet.getId() == Long.valueOf(mCurrentData.getFileId())){	// 현재 재생중 아이템을 선택했을 경우
						mPlayer.onStop();
					}
					
					addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1, mUBNetworkContentsListener, delIds, DelType, "C", UBMiHost.API_AUTH_ID, 0));
					break;
					
				case R.string.photoviewer_deletepopup_trashbtn:
					showLoadingProgressWithTouchLock();

					DelType = false;
	
					if(mClickItemDataSet.getId() == Long.valueOf(mCurrentData.getFileId())){	// 현재 재생중 아이템을 선택했을 경우
						mPlayer.onStop();
					}
					
					addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1, mUBNetworkContentsListener, delIds, DelType, "C", UBMiHost.API_AUTH_ID, 0));
					break;
				}
			}
		});

		d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				hideLoadingProgress();
			}
		});
		d.show();
	}

	/**
	 * Used by the smart-encoding popup for the playing file; mNeedRefreshSmart makes the refreshed
	 * list start again from its first item.
	 */
	public void setFilesControlDelete(ArrayList<String> delIds, boolean delType, int ownerType){

		UBVideoPlayerActivity.DelType = delType;

		showLoadingProgressWithTouchLock();
		mPlayer.onStop();
		mPlayerLoadingP.setVisibility(View.VISIBLE);
		mNeedRefreshSmart = true;
		
		addUBMNetwork(UBMiContents.getInstance(getApplicationContext()).setFilesControlDelete(1, mUBNetworkContentsListener, delIds, DelType, "C", UBMiHost.API_AUTH_ID, ownerType));
	}

	/**
	 * Maps popup type 1, 2, 3 to request types 1, 3, 4, anything else to -1, and asks the server
	 * for the encoding count.
	 */
	@Override
	public void onRequestEncoding(int type) {
		
		int displayType = 1;
		
		switch (type) {
		case 1:
			displayType = 1;
			break;
		case 2:
			displayType = 3;
			break;
		case 3:
			displayType = 4;
			break;
		default:
			displayType = -1;
			break;
		}
		
		mReqEncDispType = displayType;
		
		showLoadingProgressWithTouchLock();
		addUBMNetwork(UBMiContents.getInstance(mContext).getUserMeInfosEncodingCnt(1, mUBNetworkContentsListener, 9, "C", UBMiHost.API_AUTH_ID, displayType));
		
	}	

	/**
	 * Builds the id list for the playing file and confirms through showEncDelPop before deleting
	 * its encoding.
	 */
	@Override
	public void onRequestEncodingDelete(int type) {
		int displayType = 1;
		
		ArrayList<String> mfileIds = new ArrayList<String>();
		mfileIds.add(mCurrentData.getFileId());
		
		switch (type) {
		case 1:
			displayType = 1;
			break;
		case 2:
			displayType = 3;
			break;
		case 3:
			displayType = 4;
			break;
		default:
			displayType = -1;
			break;
		}
		
		showEncDelPop(mfileIds, displayType);
	}

	/**
	 * Button 1 sends the encoding delete request, whose reply refreshes the status; any button
	 * closes the dialog.
	 */
	private void showEncDelPop(final ArrayList<String> ids, final int type){
		
		int title = R.string.vc_enc_del_title; 
		int msg = R.string.vc_enc_del_msg;
		final UBCommonDialogTextType d = new UBCommonDialogTextType(this, title, new int[]{R.string.cancel, R.string.common_dialog_button_ok});
		String body = getResources().getString(msg);
		SpannableStringBuilder builder = new SpannableStringBuilder(body);
		int start = 0;												
		int end = body.length();
		builder.setSpan(new ForegroundColorSpan(0xff5d5d5d), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
		d.addTextView(builder);
			
		d.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 1:
					showLoadingProgressWithTouchLock();
					addUBMNetwork(UBMiContents.getInstance(mContext).setFilesControlsEncodingDelete(1, mUBNetworkContentsListener, ids, "C", UBMiHost.API_AUTH_ID));
					break;

				default:
					break;
				}
				d.dismiss();
			}
		});
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideLoadingProgress();
			}
		});
		d.show();
	}

	/**
	 * REFRESH_TYPE_DISP_ENCODING keeps a following setCurrentData from reloading the video while
	 * the status is fetched.
	 */
	@Override
	public void onRefreshClicked() {
		mRefreshType = REFRESH_TYPE_DISP_ENCODING;
		getEcodingRefreshInfo();
	}

	/**
	 * Opens the promotion page URL in the common web view.
	 */
	@Override
	public void onProductWebViewGo(){
		
		String url = UBDomainUtils.getWebUrlPromotionMain(mContext);
		
		Intent i = new Intent(mContext, UBCommonWebViewActivity.class);
		i.putExtra("web_view_url", url);
		i.putExtra("web_view_type", 17);
		i.putExtra("web_view_title", "용량 추가");
		startActivity(i);
				
	}

    /**
     * Always returns true, marking each message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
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
                if(!isFinishing()) {
                    showDevicePopup();
                }
                break;
            }
            // Fast scroll stays on if scrolling started again before the message fired.
            case 4: {
                if(mCurrentState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    mListView.setFastScrollEnabled(false);
                }
                break;
            }
            // Restart requested by onResume for a video it found paused.
            case 5:
                mPlayerAreaView.setInitPlayLayout(View.GONE, false);
                mPlayerLoadingP.setVisibility(View.VISIBLE);
                onPlayPauseClicked(true);
                break;
            // Next shoot-date page, from mCurTotalCount+1 to mCurTotalCount+120.
            case 6: {
                UBMsContents cc = UBMsContents.getInstance(mContext);
                addUBMNetwork(cc.getMovieListShootDate(1, mUBNetworkContentsListener, mCurTotalCount+1, mCurTotalCount+LIST_PAGING_COUNT, mOrderKind,"C"));
                break;
            }
            case 7: {
                UBMsContents cc = UBMsContents.getInstance(mContext);
                addUBMNetwork(cc.getMovieListFolderFile(1, mUBNetworkContentsListener, mCurrentFolderId, mCurTotalCount+1, mCurTotalCount+LIST_PAGING_COUNT, UBSortingValueMgr.getSortingValue(mContext, 1),"C"));
                break;
            }
        }
        return true;
    }

    @Override
    public void onLogin() {
    }

    /**
     * Resolves a play URL on a background thread and hands it to an external app. Play type 0 asks
     * for the original file's download URL with session parameters appended; any other type asks
     * for a stream URL, with stream type S for type 1.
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
            if (isStop) return -1;
            boolean success = false;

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

                            // The session parameters are appended after the download URL is built
                            // from the reply.
                            mUrl += "&sessionid="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21);

                            if(OneIdMgr.isOneIdUser(mContext)){
                                mUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21);
                                mUrl += "&userIdB="+UBPrefPhoneShared.getUserID(mContext);
                            }else{
                                mUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21);
                            }
                            mUrl += "&versionB=v20p";
                            mCurrentData.setPlayUrl(mUrl);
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
            } else {/* streaming */
                String streamtype = null;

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
                            // The stream URL carries the nonce and the session id as extra query
                            // parameters.
                            mCurrentData.setPlayUrl(dataSet.getStreamingServerUrl() + "&nonce=" + dataSet.getNonce() + "&key1="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21));
                            success = true;
                        }
                    }
                }
            }

            // Returns 1 only when a play URL was set for this request; onPostExecute opens the
            // external app only in that case.
            return success ? 1 : -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isStop) return;

            hideLoadingProgress();
            if (result != 1) {
                Toast.makeText(mContext, R.string.vod_detail_view_prepare_error, Toast.LENGTH_SHORT).show();
                return;
            }
            UBUtils.ConnectAppExecute(mContext, mPackageName, Uri.parse(mCurrentData.getPlayUrl()), "video/*");
        }
    }

    /**
     * Resolves the caption and video URLs for the built-in player on a background thread,
     * optionally fetching the saved position first and offering to continue.
     */
    public class mediaPlayerInitAsyncTask extends AsyncTask<Object, Object, Integer> {
        /**
         * Results of doInBackground; -1 means failure.
         */
        public final static int RESULT_CONTINUE_POPUP = 0;
        public final static int RESULT_PLAY = 1;

        public String mDownloadServerUrl = null;
        public String mFileId;
        public boolean isStop = false;
        public boolean mLastPosCheck = true;
        public boolean mIsConPopup = true;
        public boolean mIsSmart = false;
        public int mLastPosition = 0;

        /**
         * Runs on the calling thread: stops the previous task and registers this one, so only the
         * newest task can start playback. checking fetches the saved position, isConPopup allows
         * the continue popup, isSmart selects the encoded file.
         */
        public mediaPlayerInitAsyncTask(String fileId, boolean checking, boolean isConPopup, boolean isSmart) {
            playerInitStop();

            mMediaPlayerInitAsyncTask = this;

            mFileId = fileId;
            mLastPosCheck = checking;
            mIsConPopup = isConPopup;
            mIsSmart = isSmart;
        }

        @Override
        protected void onPreExecute() {
            mHandler.removeMessages(0);
            showLoadingProgressWithTouchLock();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            if (isStop) return -1;

            // A failed lookup leaves the position at 0, and that 0 still replaces the value in
            // mCurrentData.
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
                mCurrentData.setLastPosition(mLastPosition);
            }
            UBLog.d("mediaPlayerInitAsyncTask", "mLastPosition: "+mLastPosition);
            boolean success = false;
            // Example: a saved position of 45000 with the popup allowed returns the popup result;
            // a position of 1000 or less plays at once from that position.
            if (mLastPosition > 1000 && mIsConPopup) {
                return RESULT_CONTINUE_POPUP;
            } else {/* play */
                // Only explorer content fetches the subtitle id from the metadata before the
                // subtitle URL is built.
                if (mContentType == UBVideoPlayerArea.CONTENTS_EXPLORER_TYPE) {/* 클라우드 동영상 재생시에만 필요함. Smi File 경로를 요청한다. */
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
                    // The subtitle URL is requested with the current subtitle id; a failed request
                    // leaves the caption URL as it was, and playback continues.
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
                    // Only this request decides success; mIsSmart selects S or O.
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

                                mDownloadServerUrl += "&sessionid="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21);

                                if(OneIdMgr.isOneIdUser(mContext)){
                                    mDownloadServerUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21);
                                    mDownloadServerUrl += "&userIdB="+UBPrefPhoneShared.getUserID(mContext);
                                }else{
                                    mDownloadServerUrl += "&sessionIdB="+UBPrefPhoneShared.getSessionId(mContext,UBCaEnums.CLOUDAUTH_SERVER_21);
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
            return success ? RESULT_PLAY : -1;
        }

        /**
         * -1 resets to the idle screen with an error toast; the popup result formats the saved
         * position; RESULT_PLAY initializes the player at the saved position with captions.
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (isStop) return;

            switch (result) {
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
                    String time = "(" + UBUtils.getMillToHMS(String.valueOf(mCurrentData.getLastposition())) + ")";
                    continupopup(time);
                    break;
                }
                case RESULT_PLAY: {
                    mPlayer.initialize(Uri.parse(mCurrentData.getPlayUrl()),
                            mCurrentData.getLastposition(),
                            0, mCurrentData.getCaptionUrl(), mCaptionTv,
                            mIsSmart ? UBVideoPlayer.PLAYER_ENCODING_TYPE : UBVideoPlayer.PLAYER_ORI_DISP_TYPE,
                            mPlayerLoadingP, UBVideoPlayerActivity.this);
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
     * isStop is set before cancel so a task already past its network call still drops its result.
     */
    public void playerInitStop() {
        if (mMediaPlayerInitAsyncTask != null) {
            mMediaPlayerInitAsyncTask.isStop = true;
            mMediaPlayerInitAsyncTask.cancel(true);
            mMediaPlayerInitAsyncTask = null;
        }
    }

    /**
     * Marks the current file as recently viewed and logs whether the returned response reports
     * success.
     */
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

    /**
     * These listener callbacks have empty bodies, so those events are ignored.
     */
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
