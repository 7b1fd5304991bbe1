/*
 * Drives a compact music-player strip inside an activity's layout. It binds the strip's buttons,
 * title, artist and progress bar, forwards taps to the playback service as remote-control
 * broadcasts, and mirrors the service's state from the broadcasts it receives. Construction binds
 * the views, registers the receiver and asks the service to resend its current track and progress.
 * When no service is running, it shows the last played or first playlist track instead. One shared
 * instance lives in a static field until destroy() unregisters the receiver, drops the activity
 * and clears that field, and the mDestroyed flag makes every later callback return early.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Acts as its own Handler callback and click listener, so every wired view goes through onClick
 * and every posted message goes through handleMessage.
 */
public class QuickPlayerLayout implements Handler.Callback,View.OnClickListener{
	/**
	 * Shared instance handed out by getInstance; destroy() sets it back to null so the next
	 * getInstance call builds a fresh one.
	 */
	private static QuickPlayerLayout mInstance = null;
	private static int mAlbumArtReferCnt = 0;
	
	private Activity mActivity;
	
	private Context mContext = null;
	
	/**
	 * These status values double as Handler message codes: STATUS_SLEEP is posted with a delay and
	 * removed again, and STATUS_AWAKING has a branch in handleMessage.
	 */
	private static final int STATUS_NONE = -1;
	private static final int STATUS_SLEEP = 0;
	private static final int STATUS_IDLE = 1;
	private static final int STATUS_AWAKING = 2;	
	private static final int STATUS_ACTIVE = 3;

	/**
	 * Static, so the value passed to saveStaticalStatus outlives any single instance.
	 */
	private static int mSingleStatus = STATUS_NONE;
	
	/**
	 * 리모트컨트롤러를 보여줄 시간
	 */
	public final int SLEEP_WAIT_DURATION = 4321;
	
	public final int AWAKE_DURATION = 300;
	
	private int mHandleLayoutFixedWidth;
	
	private View mRotatingHandle;
	
	/**
	 * 리모트 전체 레이아웃
	 */
	private ViewGroup mFullLayout;
	/**
	 * 리모트의 실제 레이아웃(setView로 표시 여부를 제어함.)
	 */
	private ViewGroup mPlayerLayout;
	/**
	 * 재생 중인 음악 정보 영역
	 */
	private ViewGroup mPlayingMusicInfo;
	/**
	 * 리모트의 sliding 가능 영역
	 */
	private ViewGroup mSlidingLayout;
	/**
	 * 다음 플레이
	 */
	private View mFoward;
	/**
	 * 이전 플레이
	 */
	private View mRewind;
	/**
	 * 재생
	 */
	private View mPlay;
	
	/**
	 * Shares its slot with mPlay: setPauseEnabled(true) shows this and hides play, and
	 * setPlayEnabled(true) does the reverse.
	 */
	private View mPause;
	
	private View mLoadingAni;
	
	/**
	 * Frame animation taken from mLoadingAni's background; it is shown in place of the play button
	 * while the service starts or changes track.
	 */
	private AnimationDrawable mLoadingAnimation;
	
	/**
	 * 뮤직의 진행율
	 */
	private ProgressBar mProgressBar;
	/**
	 * 현재 뮤직의 제목
	 */
	private TextView mMusicTitle;
	/**
	 * 현재 뮤직의 아티스트
	 */
	private TextView mMusicArtist;
	/**
	 * 플레이 리스트 버튼
	 */
	private View mPlaylist;
	/**
	 * 새로 등록된 플레이 리스트 아래 화살표 표시
	 */
	private FrameLayout mNewPlaylist;
	/**
	 * 새로포함된 플레이 리스트카 있다는 표시 스트링
	 */
	private TextView mNewPlaylistText;

	/**
	 * Read only in handleMessage, where it is compared with STATUS_SLEEP.
	 */
	private int mStatus = STATUS_NONE;
	
	private boolean mActiveOnMusicPlaying = false;
	
	/**
	 * Bound to this object as callback; pending STATUS_SLEEP messages are removed when playback
	 * starts and on destroy().
	 */
	private Handler mHandler; 
	/**
	 * Track currently shown in title and artist; its db id decides whether updateCurrentMusic
	 * resets the progress bar.
	 */
	private MusicPlaybackDataSet mCurrMusic;
	private Bitmap mAlbumArtBmp;
	private boolean mDestroyed;
	private BroadcastReceiver mMusicEventReceiver;
	/**
	 * Track offered when no service runs; while it is null, tapping play starts nothing.
	 */
	private MusicPlaybackDataSet mPlaylistMusic;

	public void requestLayout() {
	}


	public void activeOnMusicPlaying(boolean active) {
		mActiveOnMusicPlaying = active;
	}

	public static void saveStaticalStatus(int status) {
        mSingleStatus = status;
    }
	
	/**
	 * Builds the instance for the first activity passed; later calls return that same object
	 * whatever activity they pass, until destroy() clears it.
	 */
	public static QuickPlayerLayout getInstance(Activity activity) {
		if (mInstance == null)
			synchronized (QuickPlayerLayout.class) {
				mInstance = new QuickPlayerLayout(activity);
			}
		return mInstance;
	}

	/**
	 * Looks up the strip by R.id.quick_player_layout in the activity's content; if it is absent,
	 * loadViews gets null and binds nothing.
	 */
	private QuickPlayerLayout(Activity activity) {
		this(activity, (ViewGroup) activity.findViewById(R.id.quick_player_layout));
	}

	/**
	 * Views are bound before the receiver is registered, because registering immediately asks the
	 * service for data whose replies write to these views.
	 */
	public QuickPlayerLayout(Activity activity, ViewGroup viewGroup) {
		mActivity = activity;
		mContext = mActivity;
		mHandler = new Handler(this);

		loadViews(viewGroup);
		setMusicPlayerReceiver(true);
		
		// With a running service, the strip waits for the service's reply to
		// REQUEST_RETURN_DATASET instead of reading the local playlist.
		if (!MusicPlayerMgr.isServiceRunning(mContext)) {
			loadPlayList();
		}
		
	}

	/**
	 * When called from the private constructor, the layout itself carries
	 * R.id.quick_player_layout. View.findViewById matches the view's own id first, so mFullLayout
	 * and mPlayerLayout are then the same view.
	 */
	private void loadViews(ViewGroup layout) {
		if (layout == null)
			return;
		mDestroyed = false;
		
		mSlidingLayout = (ViewGroup) layout.findViewById(R.id.sliding_layout);
		mPlay = layout.findViewById(R.id.play);
		mPause = layout.findViewById(R.id.pause);
		mRewind = layout.findViewById(R.id.rewird);
		mFoward = layout.findViewById(R.id.fowrd);
		mPlaylist = layout.findViewById(R.id.playlist);
		mLoadingAni = layout.findViewById(R.id.loading_ani);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);

		// Consumes every touch, so the bar cannot be dragged to seek; a touch only opens the full
		// player, and only while the service runs.
		mProgressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mDestroyed)
					return true;
				// 음악 재생 중에 플레이어 실행
				if (MusicPlayerMgr.isServiceRunning(mContext)) {
					RemoteControllReceiver.send(mContext, "ACTION_SHOW_PLAYER");
				}
				return true;
			}

		});

		mMusicTitle = (TextView) layout.findViewById(R.id.title);
		mMusicArtist = (TextView) layout.findViewById(R.id.artist);

		mNewPlaylist = (FrameLayout) layout.findViewById(R.id.quick_player_new_playlist);
		mNewPlaylistText = (TextView) layout.findViewById(R.id.quick_player_new_playlist_text);

		mFullLayout = layout;
		mPlayerLayout = (ViewGroup) mFullLayout.findViewById(R.id.quick_player_layout);	
		mPlayingMusicInfo = (ViewGroup) mPlayerLayout.findViewById(R.id.music_info);
		
		// Restores progress stored on UBCloudActivity when the saved value is nonzero and the
		// preference says music is playing, so the bar is filled before the first ACTION_PROGRESS
		// arrives.
		if (mActivity instanceof UBCloudActivity) {
			if ((((UBCloudActivity) mActivity).mMusicCurrentProgress != 0) && UBPrefPhoneShared.getIsPlaying(mActivity)) {
				mProgressBar.setProgress(((UBCloudActivity) mActivity).mMusicCurrentProgress);
				mProgressBar.setMax(((UBCloudActivity) mActivity).mMusicMaxProgress);
			}
		}
				
		mLoadingAni.setBackgroundResource(R.drawable.quickplayer_loading_frame);
		mLoadingAnimation = (AnimationDrawable) mLoadingAni.getBackground();
		// Some layouts lack music_info_layout; the null lookup throws, and the exception is
		// swallowed so binding continues.
		try {
            layout.findViewById(R.id.music_info_layout).setOnClickListener(this);
        } catch (Exception e) {}
		final boolean clickable = true;
		mMusicTitle.setClickable(clickable);
		mMusicArtist.setClickable(clickable);
		
		mMusicTitle.setOnClickListener(this);
		mMusicArtist.setOnClickListener(this);
		
		mPlay.setOnClickListener(this);
		mPause.setOnClickListener(this);
		mRewind.setOnClickListener(this);
		mFoward.setOnClickListener(this);
		mPlaylist.setOnClickListener(this);
				
		// Play stays disabled until loadPlayList or a service broadcast enables it.
		mPlay.setEnabled(false);

		UBFontUtils.setTypeface_YDYGO540_YoonGothic(mActivity, mMusicTitle, mMusicArtist);		
	}

	/**
	 * Title falls back from the track title to the file name to "unknown music". " - " is appended
	 * only when the artist is non-empty, so the two views read as one line. Example: empty title,
	 * file "a.mp3", artist "X" gives "a.mp3 - " and "X".
	 */
	private void updateCurrentMusic(MusicPlaybackDataSet set) {
		if (mDestroyed)
			return;
				
		if (mCurrMusic != null && set != null) {
			final boolean hasPic = (set.getDbId() >= 0);
			final boolean prevPic = (mCurrMusic.getDbId() >= 0);
		}
		
		if (set == null) {
			mMusicTitle.setText(null);
			mMusicArtist.setText(null);
		} else {
			String artist = set.getArtistName();
			if (artist == null)
				artist = "";
			
			String title = set.getTitle();
			if (TextUtils.isEmpty(title)) {
				title = set.getFileName();
				if (TextUtils.isEmpty(title)) {
					title = "unknown music";
				}
			}
			
			if (!TextUtils.isEmpty(artist)) {
				title += " - ";
			}
			mMusicTitle.setText(title);
			mMusicArtist.setText(artist);

		}

		// Progress is reset when moving to or from no track, or to a different db id. A repeated
		// dataset for the same id keeps the bar where it is.
		if (mCurrMusic == null || set == null || set.getDbId() != mCurrMusic.getDbId()) {

			setProgress(100, 0);
		}
		mCurrMusic = set;
	}
	
	/**
	 * Always sets the bar to 0 of 100, whatever arguments are passed.
	 */
	private void setProgress(int maxWidth, int width) {
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
	}
	/**
	 * Prefers the last played id from preferences, where any value below 0 means none, and falls
	 * back to the first playlist track. When no id is stored, the earlier mPlaylistMusic value is
	 * kept, so the ACTION_SERVICE_DESTROYED handler nulls it first. With nothing found, the
	 * buttons are disabled and the empty-playlist text replaces the blank title.
	 */
	private void loadPlayList() {
		long previousId = UBPrefPhoneShared.getLastPlayedMusicId(mContext);
		if (-1 < previousId )
			mPlaylistMusic = MusicAlbumDbApi.getMusic(mContext, previousId);
		if (mPlaylistMusic == null)
			mPlaylistMusic  = MusicAlbumDbApi.getFirstPlaylistMusic(mContext);
		updateCurrentMusic(mPlaylistMusic);
		if (mPlaylistMusic == null) {
			setPlayEnabled(false);
			mMusicTitle.setText(R.string.empty_music_playlist);
			mPause.setVisibility(View.GONE);
			mPlay.setVisibility(View.VISIBLE);
			if (mLoadingAnimation != null) {
				mLoadingAni.setVisibility(View.GONE);
				mLoadingAnimation.stop();
			}
		} else {
			setPlayEnabled(true);
		}
	}

	

    /**
     * True swaps to the play button and stops the spinner. False only disables, leaving visibility
     * unchanged. Either way, next and previous follow the same state.
     */
    private void setPlayEnabled(boolean enabled) {
    	
    	if (enabled) {
    		mPause.setVisibility(View.GONE);
			mPlay.setVisibility(View.VISIBLE);
    		if (mLoadingAnimation != null) {
    			mLoadingAni.setVisibility(View.GONE);
    			mLoadingAnimation.stop();
            }
    	}
    	mPlay.setEnabled(enabled);
        mFoward.setEnabled(enabled);
        mRewind.setEnabled(enabled);
    }
    
    /**
     * Mirror of setPlayEnabled for the pause button, but it never touches the spinner.
     */
    private void setPauseEnabled(boolean enabled) {
    	
    	if (enabled) {
    		mPlay.setVisibility(View.GONE);
			mPause.setVisibility(View.VISIBLE);
    	}
    	mPause.setEnabled(enabled);
        mFoward.setEnabled(enabled);
        mRewind.setEnabled(enabled);
    }
	
	/**
	 * True registers a receiver for MusicPlayerState.getActionAll() and then requests dataset and
	 * progress. False unregisters it and forgets it.
	 */
	public void setMusicPlayerReceiver(boolean active) {

		if (active) {
			final IntentFilter mediaEventFilter = MusicPlayerState.getActionAll();
			mMusicEventReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					// Ignores broadcasts once the activity is finishing or this strip is
					// destroyed.
					if (action == null || mActivity.isFinishing() || mDestroyed)
						return;
					
					// Playlist-update and new-playlist actions are handled from any sender. All
					// later actions require PLAYER_SVC_NAME_KEY to equal MusicPlayerService's
					// class name.
					if ("MusicPlayer.MusicPlayerState.ACTION_PLAYLIST_UPDATE_NOT_PLAY".equals(action)) {
						if (!MusicPlayerMgr.isServiceRunning(context)) {
							loadPlayList();
						}
					}
					if ("MusicPlayer.MusicPlayerState.ACTION_NEW_PLAYLIST".equals(action)) {
						setNewPlayListVisivility(true);
					} else if ("MusicPlayer.MusicPlayerState.ACTION_HIDE_NEW_PLAYLIST".equals(action)){
						setNewPlayListVisivility(false);
					}
					final String serviceName = intent.getStringExtra("PLAYER_SVC_NAME_KEY");
					if (!TextUtils.isEmpty(serviceName) && serviceName.equals(MusicPlayerService.class.getName())) {
						// Playback started: hide the spinner, show pause and cancel any pending
						// sleep message.
						if ("MusicPlayer.MusicPlayerState.ACTION_PLAY".equals(action)) {
							if (mLoadingAnimation != null) {
								mLoadingAnimation.stop();
								mLoadingAni.setVisibility(View.GONE);
							}
							setPauseEnabled(true);
							if (mHandler != null)
								mHandler.removeMessages(STATUS_SLEEP);
							MusicPlaybackDataSet set = intent.getParcelableExtra("PLAY_DATASET_KEY");
							if (set != null) {
								updateCurrentMusic(set);
							}
							
						} else if ("MusicPlayer.MusicPlayerState.ACTION_PAUSE".equals(action)) {
							setPlayEnabled(true);
						} 
						else if ("MusicPlayer.MusicPlayerState.ACTION_ERROR".equals(action)) {
							// Both calls pass false, which disables every control without changing
							// visibility; play is then made visible again next to the hidden
							// spinner.
							setPauseEnabled(false);
							setPlayEnabled(false);
							if(intent.hasExtra("ERRORCODE")){
								errortoast(context, intent.getIntExtra("ERRORCODE", MusicPlayerState.ERROR_UNKNOWN));
							}
							if (mLoadingAnimation != null) {
								mPlay.setVisibility(View.VISIBLE);
								mLoadingAni.setVisibility(View.GONE);
								mLoadingAnimation.stop();
							}
						} else if ("MusicPlayer.MusicPlayerState.ACTION_REQUESTED_DATASET".equals(action) 
								|| "MusicPlayer.MusicPlayerState.ACTION_MUSIC_CHANGED".equals(action)) {
							// Only a track change shows the spinner, which stays until
							// ACTION_PLAY, ACTION_ANI_PAUSE or an error hides it. A requested
							// dataset only refreshes the text.
							if (mLoadingAnimation != null && "MusicPlayer.MusicPlayerState.ACTION_MUSIC_CHANGED".equals(action)) {
								
								mPlay.setVisibility(View.GONE);
								mLoadingAni.setVisibility(View.VISIBLE);
								mLoadingAnimation.start();
							}
							MusicPlaybackDataSet set = intent.getParcelableExtra("PLAY_DATASET_KEY");
							if (set != null) {
								updateCurrentMusic(set);
							}

						} else if ("MusicPlayer.MusicPlayerState.ACTION_SERVICE_DESTROYED".equals(action)) {
							// loadPlayList below hides the spinner again in both of its branches,
							// so the strip ends showing the play button for the local playlist.
							if (mLoadingAnimation != null) {
								mPlay.setVisibility(View.GONE);
								mLoadingAni.setVisibility(View.VISIBLE);
								mLoadingAnimation.start();
								
							}
							// Cleared so loadPlayList looks the track up again instead of keeping
							// the last one.
							mPlaylistMusic = null;
							loadPlayList();
							if (mHandler != null) {
								mHandler.removeMessages(STATUS_SLEEP);
								mHandler.sendEmptyMessageDelayed(STATUS_SLEEP, SLEEP_WAIT_DURATION);
							}
						} else if ("MusicPlayer.MusicPlayerState.ACTION_PROGRESS".equals(action)) {
							// Missing extras default to 0 of 100 and not playing, which shows the
							// play button.
							final int max = intent.getIntExtra("max", 100);
							final int current = intent.getIntExtra("current", 0);
							final boolean playing = intent.getBooleanExtra("playing", false);
							
							mProgressBar.setMax(max);
							mProgressBar.setProgress(current);
							
							if (playing) {
								setPauseEnabled(true);
							} else {
								setPlayEnabled(true);
							}
							
						} else if ("MusicPlayer.MusicPlayerState.ACTION_SERVICE_STARTED".equals(action)) {
							if (mLoadingAnimation != null) {
								mPlay.setVisibility(View.GONE);
								mLoadingAni.setVisibility(View.VISIBLE);
								mLoadingAnimation.start();
							}
							// The reply arrives as ACTION_REQUESTED_DATASET and fills in the track
							// text.
							mActivity.sendBroadcast(new Intent("MusicPlayer.MusicPlayerService.REQUEST_RETURN_DATASET"));
						} else if ("myalbum.music.MusicAlbumDbApi.MYALBUM_MUSIC_UPDATED".equals(action)) {

						} else if ("MusicPlayer.MusicPlayerState.ACTION_ANI_PAUSE".equals(action)) {
							if (mLoadingAnimation != null) {
								mLoadingAni.setVisibility(View.GONE);
								mLoadingAnimation.stop();
							}
						}  else if ("MusicPlayer.MusicPlayerState.ACTION_CALL".equals(action)) {
							Toast.makeText(mContext, mContext.getString(R.string.ub_music_call), Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			// Registered before the two requests below so their replies are not missed.
			mActivity.registerReceiver(mMusicEventReceiver, mediaEventFilter);
			mActivity.sendBroadcast(new Intent("MusicPlayer.MusicPlayerService.REQUEST_RETURN_DATASET"));
			mActivity.sendBroadcast(new Intent("MusicPlayer.MusicPlayerService.REQUEST_RETURN_PROGRESS"));
			
		} else {
			if (mMusicEventReceiver != null) {
				mActivity.unregisterReceiver(mMusicEventReceiver);
				mMusicEventReceiver = null;
			}
		}

	}
	/**
	 * Skips the call when the visibility already matches.
	 */
	public void setView(int visisible) {
		if (mPlayerLayout.getVisibility() == visisible)
			return;

		mPlayerLayout.setVisibility(visisible);
	}

	/**
	 * Repeat calls return at once. The receiver is unregistered while mActivity is still set,
	 * because unregistering needs it; only then are the references and the shared instance
	 * cleared.
	 */
	public void destroy() {
		if (mDestroyed)
			return;
		mDestroyed = true;
		mWakeUpTouchListener = null;
		mLoadingAnimation.stop();
		mHandler.removeMessages(STATUS_SLEEP);
		setMusicPlayerReceiver(false);
		mActivity = null;
		mContext = null;
		mInstance = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (mDestroyed)
			return true;

		if (msg != null) {
			switch (msg.what) {
			case STATUS_AWAKING:
				if (mStatus != STATUS_SLEEP) {
					return true;
				}
				msg.what = STATUS_IDLE;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (mDestroyed)
			return;
		// While the service-termination flag is set, every control shows the termination popup
		// instead of acting.
		if (UBUtils.mUboxServiceEnd11) {
			UBUtils.showServiceTermination11Popup(v.getContext()); // 종료 알림 팝업으로 처리
			return;
		}
		switch(v.getId()) {
		case R.id.play :
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_PLAY");
			} else {
				// Without a running service, play starts the playlist album at mPlaylistMusic's db
				// id.
				if (mPlaylistMusic != null) {
					 final boolean storageType = mCurrMusic != null && mCurrMusic.isStorageType();
					 MusicPlayerMgr.playAlbum(mContext, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, mPlaylistMusic.getDbId(), false, false);
				}
			}
			
			break;
		case R.id.pause : 
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_PAUSE");
			}
			break;
		case R.id.title :
		case R.id.music_info_layout:
			// 음악 재생 중에 플레이어 실행
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_SHOW_PLAYER");
			}	
			break;
		case R.id.artist :
			// 음악 재생 중에 플레이어 실행
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_SHOW_PLAYER");
			}
			break;
		case R.id.fowrd : 
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_NEXT");
			}
			break;
		case R.id.rewird : 
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_PREVIOUS");
			}
			break;
		case R.id.album_art : 
			if (MusicPlayerMgr.isServiceRunning(mContext)) {
				RemoteControllReceiver.send(mContext, "ACTION_SHOW_PLAYER");
			} else {
				if (mPlaylistMusic != null) {
					 final boolean storageType = mCurrMusic != null && mCurrMusic.isStorageType();
					 // Same as the play case, except the last flag passed to playAlbum is true.
					 MusicPlayerMgr.playAlbum(mContext, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, mPlaylistMusic.getDbId(), false, true);
				}
			}
			break;	
		case R.id.playlist : 
			// Opens the list with the shown track, else the playlist track, else null, then hides
			// the new-playlist marker.
			if (mCurrMusic != null) {
				MusicPlayListActivity.start(mActivity, mCurrMusic);
			} else if(mPlaylistMusic != null) {
				MusicPlayListActivity.start(mActivity, mPlaylistMusic);
			} else {
				MusicPlayListActivity.start(mActivity,  mCurrMusic);
			}
			setNewPlayListVisivility(false);
			break;
		}
	}

	private View.OnTouchListener mWakeUpTouchListener;



	/**
	 * Cancels a pending sleep message; with afterDelay it posts a new one SLEEP_WAIT_DURATION
	 * (4321 ms) from now.
	 */
	public void removeSleepMsg(boolean afterDelay) {
		if (mHandler != null) {
			mHandler.removeMessages(STATUS_SLEEP);
			if (afterDelay) {
				mHandler.sendEmptyMessageDelayed(STATUS_SLEEP, SLEEP_WAIT_DURATION);
			}
		}
	}


	/**
	 * Toggles only the arrow frame; mNewPlaylistText is left as is.
	 */
	public void setNewPlayListVisivility(boolean visible) {
		if (visible) {
			mNewPlaylist.setVisibility(View.VISIBLE);
		} else {
			mNewPlaylist.setVisibility(View.GONE);
		}
	}


	/**
	 * Maps a player error code to a toast message; any unlisted code gets the generic
	 * playback-failure text.
	 */
	public static void errortoast(final Context ctx, int error) {
		final String text;
		switch (error) {
		case MusicPlayerState.ERROR_PREPARE:
			text = "재생을 실패하였습니다.";
			break;
		case MusicPlayerState.ERROR_SERVER_CONNECT_FAIL:
			text = "서버 연결을 실패하였습니다.";
			break;
		case MusicPlayerState.ERROR_NOT_LOGIN:
			text = "로그인이 필요합니다. 로그인후 다시 사용해주세요.";
			break;
		case MusicPlayerState.ERROR_STREAMING_DETAIL_INFO:
			text = "스트리밍 상세 정보 요청에 실패하였습니다.";
			break;
		case MusicPlayerState.ERROR_STREAMING_INFO:
			text = "스트리밍 정보 요청에 실패하였습니다.";
			break;
		case MusicPlayerState.ERROR_STREAMING_PREPARE:
			text = "스트리밍 재생 준비를 실패하였습니다.";
			break;
		case MusicPlayerState.ERROR_STREAMING_AUTH:
			text = "스트리밍 인증 요청에 실패하였습니다.";
			break;
		case MusicPlayerState.ERROR_DOWNLOAD_INFO:
			text = "스트리밍 재생 정보를 확인할 수 없습니다.";
			break;
		case MusicPlayerState.ERROR_STREAMING_NETWORK:
			text = "네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도해 주세요.";
			break;
		case MusicPlayerState.ERROR_NOT_SUPPORT_FORMAT:
			text = "플레이어에서 재생을 지원하지 않는 포맷의 파일입니다.";
			// 재생할 수 없는 파일은 잠시 후 다음 곡으로 넘김
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ctx != null && MusicPlayerMgr.isServiceRunning(ctx)) {
						RemoteControllReceiver.send(ctx, "ACTION_NEXT");
					}
				}
			}, 3000);
			break;
		case MusicPlayerState.ERROR_NOT_SUPPORT_FOREIGN_COUNTRY:
			text = ctx.getString(R.string.music_access_deny_description_for_foreign_country);
			break;
		default:
			text = "재생을 실패하였습니다.";
		}
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returns null until loadViews has bound the bar.
	 */
	public ProgressBar getProgressBar() {
		if(mProgressBar != null)
			return mProgressBar;
		
		return null;
	}
}
