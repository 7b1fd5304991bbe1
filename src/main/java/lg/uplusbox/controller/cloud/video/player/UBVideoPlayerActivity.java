package lg.uplusbox.controller.cloud.video.player;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.DlnaServiceManager;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.Common.VideoSelectDialog.UBVideoSelectDialog;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;

/**
 * Video player screen that combines the player area, the folder's file list and remote playback on
 * DLNA devices. It listens to its own player and list events and handles messages posted to
 * mHandler.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, UBVideoPlayer.OnVodPlayerEventListener, UBVideoPlayer.OnVodPlayerTimeListener, UBVideoPlayer.OnVCPlayerActivityEventListener, UBVideoArrayListAdapter.onFolderFileItemClickListner, Handler.Callback {
    boolean isPlaying = false;
    public static final String INTENT_ACTION_ONDEVICECHANGED = "com.priralio.uplusboxmediamobile.ui.HorizontialPlayerDragNDropDeviceListAdapter.onDeviceChanged";
    public static final int InfosEncoding_EncodingRefresh = 1;
    public static final int InfosEncoding_info = 0;
    private static final int LIST_CLICK_DATA = 1;
    private static final int LIST_PAGING_COUNT = 120;
    public static final int MetainfoType_DisplayInfo = 0;
    public static final int MetainfoType_DownloadClick = 3;
    public static final int MetainfoType_SetFolderName = 1;
    public static final int MetainfoType_SetSmiPath = 2;
    private static final int PLAYER_VIDEO_DATA = 0;
    public static final int REQUEST_CODE_UBFolderFileManagingActivity_MODE_UPLOAD = 1;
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
     */
    public static boolean mListRefresh = false;
    public static Boolean DelType = false;
    private StrokeTextView mCaptionTv;
    private String mChangeName;
    private UBVideoPlayerData mCurrentData;
    private UBVideoPlayerEncodingPopup mEncodingPopup;
    private TextView mFolderName;
    private Button mListMoreMenuBtn;
    private ListView mListView;
    private String mOrderKind;
    private String mOriginName;
    private UBVideoPlayerArea mPlayerAreaView;
    private FrameLayout mPlayerListArea;
    private FrameLayout mPlayerView;
    private int mRenameType;
    private int mReqEncDispType;
    private LinearLayout mTVPlayControllArea;
    private Button mTVPlayDeviceChange;
    private TextView mTVPlayDeviceName;
    private Button mTVPlayFinish;
    private String mTempId;
    private ImageView mThumbnail;
    private UBConnectAppDialogActivity mUBConnectAppDialogActivity;
    private UBVideoSelectDialog mUBVideoSelectDialog;
    public int mVerCode;
    private TextView mplayerLoadingText;
    private boolean isNetworkDisconnectOnce = false;
    private long mCurrentFolderId = -1;
    private String mCurrentFolderName = "";
    private int mDownloadType = -1;
    private UBMsMovieListFileInfoSet mClickItemDataSet = new UBMsMovieListFileInfoSet();
    private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();
    private boolean mCurrenDataRefresh = false;
    private int mCurrentPosition = 0;
    private int mMoreClickPosition = 0;
    private boolean mSetSelection = true;
    private int mContentType = -1;
    private boolean mUseConnectApp = true;
    private boolean isSkipPlayMovie = false;
    private UBVideoPlayer mPlayer = null;
    private LinearLayout mPlayerLoadingP = null;
    protected UBCommonDialogTableType mUBCommonDialogTableType = null;
    UBQuickListMenu mQuickAction = null;
    private UBDlnaDevicesPopup mDlnaDevicesPopup = null;
    private boolean isFullSizeBtnSelect = false;
    private boolean isFullHSmallSizeBtnSelect = false;
    private boolean isHlafPlayer = true;
    private boolean isTVPlayClicked = false;
    private boolean isCurrentDispChangePlaying = false;
    private boolean isCurrentDispChange = false;
    private UBVideoArrayListAdapter mUBVideoArrayListAdapter = null;
    ArrayList<UBMsMovieListFileInfoSet> currentFolderListItems = new ArrayList<>();
    private DlnaServiceManager mDlnaServiceManager = null;
    private COneMediaController mMediaControler = null;
    private DeviceListManager mDeviceListManager = null;
    private Vector<COneCPDeviceDescr> mDeviceList = null;
    private COneCPDeviceDescr mTargetDevice = null;
    private int connectionID = -1;
    public RemotePlayerManager mRemotePlayerManager = null;
    private int mDlnaDevicePosition = -1;
    /**
     * This activity is the Handler.Callback, so messages sent through mHandler reach its
     * handleMessage. The handler is created with the activity, on the main thread's looper.
     */
    protected Handler mHandler = new Handler(this);
    private int mCurTotalCount = 0;
    private boolean mIsfirstMovie = true;
    private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
    boolean isPlayerPaused = false;
    boolean isCallingState = false;
    boolean isActivityPaused = false;
    private boolean mKakaoSharing = false;
    private boolean mUploading = false;
    private mediaPlayerInitAsyncTask mMediaPlayerInitAsyncTask = null;
    public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);
    public boolean mNeedRefreshSmart = false;

    // Pauses playback while a call rings or is active and resumes it once the call ends.
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // 0, 1 and 2 are the TelephonyManager idle, ringing and off-hook states; any other
                // value is ignored.
                case 0:
                    if (UBVideoPlayerActivity.this.isCallingState) {
                        // Resume needs all three: a player, no pause since the call began, and
                        // player state 4.
                        if (UBVideoPlayerActivity.this.mPlayer != null && !UBVideoPlayerActivity.this.isPlayerPaused && UBVideoPlayerActivity.this.mPlayer.isPlayerState() == 4) {
                            // The task runs 300 ms later on the current thread's looper, and it
                            // does not check the player again when it runs.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    UBVideoPlayerActivity.this.mPlayerAreaView.setInitPlayLayout(8, false);
                                    UBVideoPlayerActivity.this.mPlayerLoadingP.setVisibility(0);
                                    UBVideoPlayerActivity.this.onPlayPauseClicked(true);
                                }
                            }, 300);
                        }
                        // Cleared even when no resume was posted, so each call can trigger at most
                        // one resume.
                        UBVideoPlayerActivity.this.isCallingState = false;
                        return;
                    }
                    return;
                case 1:
                case 2:
                    // Only a pause that interrupts active playback sets isCallingState, so a call
                    // that arrives while already paused or stopped never triggers an automatic
                    // resume after hang-up.
                    if (!(UBVideoPlayerActivity.this.mPlayer == null || !UBVideoPlayerActivity.this.mPlayer.isPlaying())) {
                        UBVideoPlayerActivity.this.isCallingState = true;
                        // Clearing isPlayerPaused marks this as a call pause rather than a user
                        // pause; the idle branch resumes only while it is still false, so a user
                        // pause during the call cancels the resume.
                        UBVideoPlayerActivity.this.isPlayerPaused = false;
                        UBVideoPlayerActivity.this.mPlayer.onPause();
                    }
                    // Runs on both ringing and off-hook, even when nothing was playing, so every
                    // call event hides the loading view and shows the initial play layout.
                    UBVideoPlayerActivity.this.mPlayerLoadingP.setVisibility(8);
                    UBVideoPlayerActivity.this.mPlayerAreaView.setInitPlayLayout(0, true);
                    return;
                default:
                    return;
            }
        }
    };

}
