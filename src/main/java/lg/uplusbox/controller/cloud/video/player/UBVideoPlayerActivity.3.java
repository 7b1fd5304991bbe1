package lg.uplusbox.controller.cloud.video.player;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.priralio.uplusboxmediamobile.managers.DeviceListManager;
import com.priralio.uplusboxmediamobile.managers.IRemoteRendererEventListener;
import com.priralio.uplusboxmediamobile.managers.RemotePlayerManager;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import java.util.ArrayList;
import java.util.Vector;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.StrokeTextView;
import lg.uplusbox.controller.cloud.video.UBVideoArrayListAdapter;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.videoplayer.detail.UBVideoPlayer;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

/**
 * Video player screen that plays a file in the built-in player, hands it to an external app, or
 * sends it to a remote renderer, and shows the folder's file list beside the player.
 */
public class UBVideoPlayerActivity extends UBVideoPlayerBasedActivity implements UBVideoPlayerAreaEvent, 
																				UBVideoPlayerEncodingPopup.VideoPlayerEncodingPopupEvent, 
																				UBVideoPlayer.OnVodPlayerEventListener, 
																				UBVideoPlayer.OnVodPlayerTimeListener, 
																				UBVideoPlayer.OnVCPlayerActivityEventListener, 
																				UBVideoArrayListAdapter.onFolderFileItemClickListner,
																				Handler.Callback {
	private StrokeTextView mCaptionTv;
	private UBVideoPlayerData mCurrentData;
	private UBVideoPlayerEncodingPopup mEncodingPopup;
	private TextView mFolderName;
	private ListView mListView;
	private String mOrderKind;
	private UBVideoPlayerArea mPlayerAreaView;
	private FrameLayout mPlayerListArea;
	private FrameLayout mPlayerView;
	private LinearLayout mTVPlayControllArea;
	private Button mTVPlayDeviceChange;
	private TextView mTVPlayDeviceName;
	private Button mTVPlayFinish;
	private ImageView mThumbnail;
	public int mVerCode;
	private TextView mplayerLoadingText;
	private UBMsMovieListFileInfoSet mPlayerDataSet = new UBMsMovieListFileInfoSet();
	private int mContentType = -1;
	private boolean mUseConnectApp = true;
	private boolean isSkipPlayMovie = false;
	private UBVideoPlayer mPlayer = null;
	private LinearLayout mPlayerLoadingP = null;
	private UBDlnaDevicesPopup mDlnaDevicesPopup = null;
	private boolean isFullSizeBtnSelect = false;
	/* remote renderer */
	private DeviceListManager mDeviceListManager = null;
	private Vector<COneCPDeviceDescr> mDeviceList = null;		/* 검색된 디바이스 리스트 */
	private COneCPDeviceDescr mTargetDevice = null;
	public RemotePlayerManager mRemotePlayerManager = null;		/* remote renderer player manager */
	protected Handler mHandler = new Handler(this);
	boolean isPlaying = false;
	public boolean mIsPlay = false;

	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {
		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> list, int position) {
			if (list != null && list.size() != 0) {
				if (list.size() > position) {
					// Drops any pending message 0 before the choice is acted on.
					mHandler.removeMessages(0);
					UBSettingConnectAppDataSet dataSet = list.get(position);
					if (dataSet != null) {
						String executeUrl = dataSet.getExecuteUrl();
						// Position 0 is always the built-in player. Other positions launch the
						// external app named by executeUrl, or open its store page when that app
						// is not installed.
						if (position == 0) {
							defaultPlayer();
						} else {
							mIsListFileClick = false;
							hideLoadingProgress();
							if (UBUtils.getInstalledPackage(UBVideoPlayerActivity.this.mContext, executeUrl)) {
								switch (mContentType) {
									case 1:
									case 3:
									case 10:
									case 11:
										new othrePlayerInitAsyncTask(String.valueOf(mCurrentData.getFileId()), executeUrl,
												UBVideoPlayerData.getCurDisplayType())
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										break;
									case 2:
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

		@Override
		public void onCancel() {
			// Cancelling the picker returns the screen to its initial, not-playing layout.
			mIsPlay = false;
			mPlayerAreaView.setInitPlayLayout(0, true);
			mPlayerLoadingP.setVisibility(View.GONE);
		}
	};
	boolean buttonClick = false;
	private boolean mFavoriteBtnClicked = false;
	
	private UBBroadcastReceiver mReceiver = new UBBroadcastReceiver(){
        
		@Override
        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            
            // Broadcasts are ignored once the activity is finishing or when no intent is
            // delivered.
            if(UBVideoPlayerActivity.this.isFinishing() || intent == null){
            	return;
            }
            
            if(!mIsAcceptedPermission) { UBLog.e("","permission is denied, just return"); return; }
            String action = intent.getAction();
            if(action.equalsIgnoreCase("BROADCAST_ACTION_STORAGE")){
    			// A missing result extra defaults to 2, and only a result of 0 acts.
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
    				// CLEAR_TOP reuses an explorer already in the task and closes the activities
    				// above it.
    				intentExplore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				intentExplore.putExtra("KEY_FOLDER_ID", String.valueOf(rootFolderID));
    				intentExplore.putExtra("KEY_FOLDER_NAME", "");
    				UBVideoPlayerActivity.this.startActivity(intentExplore);
    			}
            }
        }
    };
	private boolean mIsDiffDlnaDevSearch = false;

	private View.OnClickListener mTVPlayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_play_device_change:
					mIsDiffDlnaDevSearch = true;
					if (mDlnaDevicesPopup != null) {
						mDlnaDevicesPopup = null;
					}
					showLoadingProgressWithTouchLock();
					// Touch stays locked while the search runs, and message 2 is scheduled 7000 ms
					// later.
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

	public DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// mDeviceList must be non-null here. The old vector is emptied before the manager's
			// list replaces it, and a broadcast tells the device list adapter to refresh.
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
	private Handler mDlnaHandler = null;

	// 기기 연결 실패 처리
	Runnable mCheckPlayingRunnble = new Runnable() {
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			Toast.makeText(UBVideoPlayerActivity.this, R.string.device_connection_fail, Toast.LENGTH_SHORT).show();
			// Cleared so the back navigation that follows is not treated as a completed playback.
			mIsCompDlnaPlayer = false;
			hideLoadingProgress();
			onBackPressed();
		}
	};
	private boolean mIsCompDlnaPlayer = false;

	private IRemoteRendererEventListener mRemoteDmrListener = new IRemoteRendererEventListener() {
		@Override
		public void onPositionInfo(String durationText, String positionText) {
			final int totalTime = (int) UBVideoPlayerBasedActivity.parseColonedDuration(durationText);
			final int currentTime = (int) UBVideoPlayerBasedActivity.parseColonedDuration(positionText);
			if (mCurrentData != null) {
				// Playback counts as finished when the position equals the duration or sits
				// exactly 1000 below it. For example, total 60000 and position 59000 marks
				// completion and resets the resume position to 0. Otherwise the position is stored
				// only while it is below the total.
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
			// The seek bar update goes through mDlnaHandler, so mDlnaHandler must be assigned
			// before this listener receives events.
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPlayerAreaView.setSeekBarTime(totalTime, currentTime, -1);
				}
			}, 0L);
		}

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

		@Override
		public void onPlayerPlaying() {
			// A new playing state clears any earlier completion, so a later stop is not taken as
			// the end of the video.
			mIsCompDlnaPlayer = false;
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Playback has started, so the pending connection-failure runnable must not
					// fire.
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

		@Override
		public void onPlayerStopped() {
			mDlnaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Position and renderer checks and the listener are released first, so no
					// further callbacks arrive after the screen starts closing.
					mRemotePlayerManager.stopManagerPositionCheck();
					mRemotePlayerManager.stopManagerRendererCheck();
					mRemotePlayerManager.unregisterRemoteRendererEventListener();
					// Only a finished playback leaves the screen with the completion toast. A stop
					// that arrives while mIsCompDlnaPlayer is false only releases the remote
					// checks and listener.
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

		@Override
		public void onChangedVolume(int volume) {
			// Scales the renderer volume for the seek bar and rounds it. For example, 66 / 6.6
			// gives 10 and 100 / 6.6 gives 15.
			mPlayerAreaView.setDlnaVolSeekBar(Math.round(volume / 6.6));
		}

		@Override
		public void onPlayerCompleted(boolean completed) {}

		@Override
		public void onPlayerPaused() {}

		@Override
		public void onPlayerPreparing() {}
	};
	public boolean mIsListFileClick = false;
	public int mCurrentState = 0;

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentState = scrollState;
			// Only one message 4 is pending at a time. When scrolling stops (state 0) it is
			// scheduled 2000 ms later, and any other state turns fast scroll on.
			mHandler.removeMessages(4);
			if (mCurrentState == 0) {
				mHandler.sendEmptyMessageDelayed(4, 2000L);
			} else {
				mListView.setFastScrollEnabled(true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setStatusBarColor(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setContentView(R.layout.ub_video_player_activity);
		UBFontUtils.setGlobalFont(mContext, getWindow().getDecorView());
		// When the extras are absent, the content type defaults to 1 and the connect-app picker
		// defaults to on.
		mContentType = getIntent().getIntExtra("VIDEO_TYPE", 1);
		mUseConnectApp = getIntent().getBooleanExtra("VIDEO_USE_CONNECT_APP", true);
		mOrderKind = getIntent().getStringExtra("VIDEO_ORDER_KIND");
		isSkipPlayMovie = false;
		initView();
		getIntentData(savedInstanceState);
		
		// Applies the current system configuration once at start, so the layout matches the
		// orientation the screen opens in.
		onConfigurationChanged(Resources.getSystem().getConfiguration());
		// Call-state listening is registered only when all permissions are accepted.
		if (UBPermission.isAcceptedAllPermission(this)) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		
		// broadcast 받을 receiver 등록
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("lg.uplusbox.ServiceSend.CurUploadService.ACTION_COMPLETED");
		intentFilter.addAction("BROADCAST_ACTION_STORAGE");
		intentFilter.addAction("storage_popup_ctn_user");
		registerReceiver(mReceiver, intentFilter);
		
		mVerCode = UBPrefPhoneShared.getApplicationVerCode(mContext);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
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
		// Fast scroll starts off and is switched on only once the list scrolls.
		mListView.setFastScrollEnabled(false);
		mListView.setOnScrollListener(mOnScrollListener); 
		
		mPlayerView = (FrameLayout)findViewById(R.id.player_view_area);
		mPlayerListArea = (FrameLayout)findViewById(R.id.player_list_area);
		mPlayerAreaView = (UBVideoPlayerArea)findViewById(R.id.video_player_area);
		
		mTVPlayControllArea = (LinearLayout) mPlayerAreaView.findViewById(R.id.tv_play_controll_area);
		mTVPlayDeviceName = (TextView) mPlayerAreaView.findViewById(R.id.tv_device_name_text);
		mTVPlayFinish = (Button) mPlayerAreaView.findViewById(R.id.tv_play_finish);
		mTVPlayDeviceChange = (Button) findViewById(R.id.tv_play_device_change);
		
		mTVPlayFinish.setOnClickListener(mTVPlayClickListener);
		mTVPlayDeviceChange.setOnClickListener(mTVPlayClickListener);
		
		int playType;
		// Maps the content type to a play type. Type 2 gives 2, types 1 and 11 give 1, and types 3
		// and 10 give 3. Any other type uses play type 1 and leaves isFullSizeBtnSelect unchanged.
		switch(mContentType){
			case 2:
				playType = 2;
				isFullSizeBtnSelect = true;
				break;
			case 1:
			case 11:
				playType = 1;
				isFullSizeBtnSelect = false;
				break;
			case 3:
			case 10:
				playType = 3;
				isFullSizeBtnSelect = true;
				break;
			default:
				playType = 1;
				break;
		}
		mPlayerAreaView.initVideoPlayerArea(this, mContentType, playType, this);
		mEncodingPopup = (UBVideoPlayerEncodingPopup)findViewById(R.id.player_enc_popup);
		mEncodingPopup.initPlayerEncodingPopup(this, UBPrefCommon.getIsPaidUser(mContext));
		
		// Used only when the system brightness setting cannot be read.
		float brightness = (float)0.1;
		try {
			brightness = Settings.System.getFloat(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		mPlayerAreaView.setCurrentBright(brightness);
		
		UBFontUtils.setGlobalFont(mContext, mPlayerAreaView);
		UBFontUtils.setGlobalFont(mContext, mEncodingPopup);
		
		setListQuickAction(mContentType);
	}
}
