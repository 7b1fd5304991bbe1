/*
 * Runs background music playback: it takes album and track ids from a start request, loads the
 * matching playlist on a worker task, chooses the starting track, resolves a playable source for
 * the track's type and hands it to MusicPlayer. MusicPlayer reports back through onStateChanged,
 * and those states post messages to one Handler (handleMessage) that auto-plays, moves to the next
 * track, loads album art, sends progress broadcasts and refreshes the foreground notification and
 * home-screen widgets. Control comes from bound clients through ServiceBinder, from broadcast
 * actions (notification and widget buttons, other players' pause command, storage eject, shutdown,
 * screen off) and from audio focus, headset and call events. mPlayList, mPlayCurIndex and
 * mPlayCurData hold the shared playback position, and mIsFinishing makes handlers, receivers and
 * loaders drop late work once finish or onDestroy has begun.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.musicbox.MusicBoxServerApi;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxIncreaseFreePlayCount;
import lg.uplusbox.model.network.mymedia.dataset.MyMusicAlbumMusicDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

public class MusicPlayerService extends ExternalEventReceiveService implements MusicPlayerState.OnStateChangedListener, Handler.Callback, AudioManager.OnAudioFocusChangeListener{

	/**
	 * Request actions that other components broadcast to steer this service; onCreate registers
	 * them all and mBroadcastReceiver dispatches them.
	 */
	public static final String REQUEST_PAUSE 				= "MusicPlayer.MusicPlayerService.REQUEST_PAUSE";
	public static final String REQUEST_DESTROY  			= "MusicPlayer.MusicPlayerService.REQUEST_DESTROY";
	public static final String REQUEST_RETURN_DATASET 		= "MusicPlayer.MusicPlayerService.REQUEST_RETURN_DATASET";
	public static final String REQUEST_RETURN_PROGRESS 		= "MusicPlayer.MusicPlayerService.REQUEST_RETURN_PROGRESS";
	/**
	 * Command actions answered so that another app's pause request also pauses this player; the
	 * plain command action pauses only when its "command" extra equals "pause".
	 */
	public static final String REQUEST_OEM_MUSIC_COMMAND 		= "com.android.music.musicservicecommand";
	public static final String REQUEST_OEM_MUSIC_COMMAND_PAUSE 		= "com.android.music.musicservicecommand.pause";
	public static final String REQUEST_WIDGET_UPDATE		= "MusicPlayer.MusicPlayerService.REQUEST_WIDGET_UPDATE";

	public static final int PLAY_LIST_TYPE_CLOUD = 16;
	public static final int PLAY_LIST_TYPE_PHONE_STORE = 17;

	/**
	 * Extra keys read from the start intent by init, and used when this service starts the player
	 * activities.
	 */
	public static final String PLAYER_VISIBLE_KEY		= "PLAYER_VISIBLE_KEY";
	public static final String PLAYER_SVC_NAME_KEY 		= "PLAYER_SVC_NAME_KEY";
	public static final String PLAY_ALBUM_ID_KEY 		= "PLAY_ALBUM_ID_KEY";
	public static final String PLAY_MUSIC_ID_KEY 		= "PLAY_MUSIC_ID_KEY";
	public static final String PLAY_MUSIC_INDEX_KEY		= "PLAY_MUSIC_INDEX_KEY";
	public static final String PLAY_LIST_TYPE_KEY 		= "PLAY_LIST_TYPE_KEY";
	public static final String PLAY_DATASET_KEY 		= "PLAY_DATASET_KEY";
	public static final String PLAY_FORCE_RESTART_KEY 	= "PLAY_FORCE_RESTART_KEY";

	public static final String EXTRA_OEM_MUSIC_COMMAND_KEY = "command";	
	public static final String EXTRA_OEM_MUSIC_COMMAND_VALUE_PAUSE = "pause";


	/**
	 * Key under which the album art bitmap is put into ApplicationPool; the returned pool id is
	 * handed to the lock-screen player activity.
	 */
	public static final String ALBUMART_BMP_POOL_KEY	= "MusicPlayerService.AlbumArt";
	public static final String EXTRA_WIDGET_IDS = "widget_ids";

	//NOTE : NETWORK STOERG 구분을 위한 데이타 타입
	public static final int MUSIC_DATA_TYPE_PHONE = 1000;

	/**
	 * Repeat modes kept in mRepeatMode and in preferences; getRepeatMode reports NONE for some
	 * album ids whatever is stored.
	 */
	public static final int REPEAT_MODE_ALL = 1;
	public static final int REPEAT_MODE_CURRENT = 2;
	public static final int REPEAT_MODE_NONE = 0;
	public static final int REPEAT_MODE_DEFAULT	= REPEAT_MODE_NONE;

	private static final String TAG = MusicPlayerService.class.getSimpleName();
	
	private static final String PACKGE_NAME = "MusicPlayer.MusicPlayerService";
	private MusicWidgetProvider mWidgetProvider;
	private TelephonyManager mTelephonyManager;
	private AudioManager mAudioManager;
	private int mRepeatMode = REPEAT_MODE_DEFAULT; 			// 0 : repeat none,  1 : repeat all,  2 : repeat single
	private boolean mIsShuffleMode = false; 				// true : set shuffle on, false : set shuffle off
	private ServiceBinder mBinder;
	private Handler mHandler;
	private MusicPlayerState.OnStateChangedListener  mStateListener;
	/**
	 * The loaded playlist, the index being played and the item at that index; prepare sets the
	 * index and item together, and onDestroy resets them to null and -1.
	 */
	private ArrayList<MusicPlaybackDataSet> mPlayList;
	private int mPlayCurIndex;
	private MusicPlaybackDataSet mPlayCurData;
	private MusicPlayer mMusicPlayer;
	private PlayListLoader mPlayListLoader;
	/**
	 * Set by finish and onDestroy; handleMessage, mBroadcastReceiver and
	 * PlayListLoader.onPostExecute check it so that queued or late work does nothing while the
	 * service shuts down.
	 */
	private boolean mIsFinishing;
	/**
	 * Activity opened when playback reports ERROR_NOT_LOGIN; set through registSecureActivity and
	 * cleared in onDestroy.
	 */
	private Class<?> mSecureActivityCls = null;
	/**
	 * Sentinel for an id or index not given in the start intent; an album id equal to it means no
	 * new list is loaded.
	 */
	private long INVALID_ID = -9999;
	private int INVALID_INDEX = -9999;
	/**
	 * When false, PREPARE_COMPLETED only refreshes widgets and the notification instead of posting
	 * MSG_PLAY.
	 */
	private boolean mAutoPlayAfterPrepared = true;
	/**
	 * Values from the latest start request or album-update broadcast; onPlayListLoadCompleted
	 * reads them to choose which track to prepare.
	 */
	private long mPlayAlbumId = INVALID_ID;
	private long mPlayMusicId = INVALID_ID;
	private int mPlayMusicIndex = INVALID_INDEX;
	private int mPlayMusicListType = INVALID_INDEX;
	private boolean mMusicPlayerVisible;
	/**
	 * When false and the chosen track is already the current one, a list reload keeps the running
	 * playback instead of preparing it again.
	 */
	private boolean mForceRestartPlay;
	private MusicBoxStreamUrlLoader mMusicBoxStreamUrlLoader;
	/**
	 * Message codes handled by handleMessage; they run on the thread that created mHandler in
	 * onCreate.
	 */
	private final int MSG_ALBUMART_LOAD = 4;
	private final int MSG_ALBUMART_LOAD_COMPLETE = 5;
	private final int MSG_NEXT = 6;
	private final int MSG_PLAY = 7;
	private final int MSG_NEW_CONSTRUCT = 8;
	private final int MSG_REPEAT_MODE_SAVE = 9;
	private final int MSG_SHUFFLE_MODE_SAVE = 10;
	private final int MSG_PROGRESS = 11;
	private final int MSG_UPDATE_NOTIFICATION = 12;
	private final int MSG_UPDATE_WIDGET = 13;
	/**
	 * Playback position in milliseconds past which "previous" restarts the current track: at 7000
	 * ms it seeks to 0, at 3000 ms it moves to the previous playable track.
	 */
	private final int PREV_PLAY_CHECK_TIME = 5000;
	public static final String ACTION_MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT="lg.uplusbox.intent.action.MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT";
	/**
	 * Last state and its three parameters from onStateChanged, read back through getState and
	 * getStateParam, whose index must be 0 to 2.
	 */
	private int mState;
	private int[] mParam;
	private AlbumArtLoader mAlbumartLoader;
	/**
	 * Remembers across a phone call whether playback should be resumed when the call ends.
	 */
	private boolean mResumeAfterCall = false;
	/**
	 * Set when losing audio focus paused playback; while set, MSG_PLAY does not start playback,
	 * and regaining focus clears it and posts MSG_PLAY.
	 */
	private boolean mPauseByLossFocus;
	private boolean mHasMediaFocus;
	private Bitmap mAlbumartBmp;
	/**
	 * Pool id of the current album art in ApplicationPool, -1 while none has been stored.
	 */
	private long mPoolIdForAlbumart  = -1;
	/**
	 * The instanceof test on this is always true here, so the lock-screen flag is true and the
	 * indicator flag depends only on running at HONEYCOMB or later.
	 */
	private final boolean USING_LOCK_SCREEN_PLAYER = this instanceof MusicPlayerService ? true : false;
	private final boolean USING_INDICATOR_PLAYER = (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT && this instanceof MusicPlayerService ?true:false);
	/**
	 * Set when a call ends with resume requested; the next MSG_PLAY then clears it and pauses,
	 * showing the lock-screen player first if its preferences allow.
	 */
	private boolean isFromCallEnd = false;
	/**
	 * Last action taken by a notification or widget button; isChangingMusic is true while it
	 * equals MUSIC_CHANGED.
	 */
	private int mButtonActionState=-1;
	/**
	 * Actions fired by notification and widget buttons through makeAction and received by
	 * mBroadcastReceiver.
	 */
	private static final String ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE";
	private static final String ACTION_PLAY = "ACTION_PLAY";	
	private static final String ACTION_PAUSE = "ACTION_PAUSE";
	private static final String ACTION_STOP = "ACTION_STOP";
	private static final String ACTION_SETTING_REPEAT_ALL="ACTION_SETTING_REPEAT_ALL";
	private static final String ACTION_SETTING_REPEAT_ONCE="ACTION_SETTING_REPEAT_ONCE";
	private static final String ACTION_SETTING_REPEAT_NONE="ACTION_SETTING_REPEAT_NONE";
	private static final String ACTION_SETTING_SHUFFLE_ON="ACTION_SETTING_SHUFFLE_ON";
	private static final String ACTION_SETTING_SHUFFLE_OFF="ACTION_SETTING_SHUFFLE_OFF";
	private static final String ACTION_PREVIOUS_INDICATOR = "ACTION_PREVIOUS_INDICATOR";
	private static final String ACTION_NEXT_INDICATOR = "ACTION_NEXT_INDICATOR";
	private static final String ACTION_PREVIOUS_WIDGET = "ACTION_PREVIOUS_WIDGET";
	private static final String ACTION_NEXT_WIDGET = "ACTION_NEXT_WIDGET";
	private static final String ACTION_SHOW_PLAYER = "ACTION_SHOW_PLAYER";
	private static final String ACTION_SHOW_PLAYER_WIDGET = "ACTION_SHOW_PLAYER_WIDGET";
	private static final String ACTION_PREVIOUS = "ACTION_PREVIOUS";
	private static final String ACTION_NEXT = "ACTION_NEXT";
	/**
	 * Notification and its reused view; isReplace true means the next showControllNotification
	 * builds a new notification and calls startForeground, false means it only updates the ticker
	 * and reposts.
	 */
	private RemoteViews mNotificationView;
	private Notification mNotification;
	private boolean isReplace = true;
	/**
	 * Delay in milliseconds (3 minutes) between a pause and the alarm that removes the
	 * notification controls.
	 */
	private static final int MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT=180000;	


	@Override
	public void onCreate() {
		super.onCreate();
		// Without every permission the service shows a toast and stops before any field is set;
		// handleMessage and mBroadcastReceiver repeat the permission check later.
		if( !UBPermission.isAcceptedAllPermission(this))
		{
			UBLog.e("", "permission is denied, just return");	
			UBToast.makeText(this, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mWidgetProvider = this instanceof MusicPlayerService ? MusicWidgetProvider.getInstance() : null;
		// Announces the start before anything else so listeners can track the service lifetime;
		// onDestroy sends the matching destroyed action.
		sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_SERVICE_STARTED", null);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mRemoteReceiverComponent = new ComponentName(this, RemoteControllReceiver.class);
		mParam = new int[3];
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Partial wake lock that is not reference counted, so the single release in pause or
		// onDestroy undoes any number of acquire calls made by repeated plays.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.setReferenceCounted(false);
		// The player receives this service as context and as state listener, so every playback
		// state reaches onStateChanged.
		createMusicPlayer();
		mHandler = new Handler(this);
		
		//NOTE : 브로드케스트 수신자 등록
		IntentFilter filter = new IntentFilter();
		filter.addAction(REQUEST_PAUSE);		
		filter.addAction(REQUEST_DESTROY);
		filter.addAction(REQUEST_RETURN_DATASET);
		filter.addAction(REQUEST_RETURN_PROGRESS);
		filter.addAction(REQUEST_WIDGET_UPDATE);
		filter.addAction(ACTION_PLAY_PAUSE);
		filter.addAction(ACTION_PLAY);
		filter.addAction(ACTION_PAUSE);
		filter.addAction(ACTION_STOP);
		filter.addAction(ACTION_PREVIOUS);
		filter.addAction(ACTION_NEXT);
		filter.addAction(ACTION_SHOW_PLAYER);
		filter.addAction(ACTION_SHOW_PLAYER_WIDGET);		
		filter.addAction(ACTION_SETTING_REPEAT_ALL);
		filter.addAction(ACTION_SETTING_REPEAT_ONCE);
		filter.addAction(ACTION_SETTING_REPEAT_NONE);
		filter.addAction(ACTION_SETTING_SHUFFLE_ON);
		filter.addAction(ACTION_SETTING_SHUFFLE_OFF);
		filter.addAction(ACTION_PREVIOUS_INDICATOR);
		filter.addAction(ACTION_NEXT_INDICATOR);
		filter.addAction(ACTION_PREVIOUS_WIDGET);
		filter.addAction(ACTION_NEXT_WIDGET);

		filter.addAction("lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE");

		filter.addAction("myalbum.music.MusicAlbumDbApi.MYALBUM_MUSIC_UPDATED");
		
		//NOTE : OEM MUSIC 정지 Broadcast Receiver 등록
		filter.addAction(REQUEST_OEM_MUSIC_COMMAND);
		filter.addAction(REQUEST_OEM_MUSIC_COMMAND_PAUSE);

		filter.addAction(ACTION_MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT);
		
		//NOTE : 컨트롤러 위젯 리시버 등록
		registerReceiver(mBroadcastReceiver.setRegisterReceiver(), new IntentFilter(filter));
		//NOTE 스토리지 Unmount broadcast receiver 등록
		IntentFilter unmount = new IntentFilter();
		// Eject and mount broadcasts carry a file data URI, so the filter needs the "file" scheme
		// or it would never match them.
		unmount.addAction(Intent.ACTION_MEDIA_EJECT);
		unmount.addAction(Intent.ACTION_MEDIA_MOUNTED);
		unmount.addDataScheme("file");
		registerReceiver(mUnmountReceiver.setRegisterReceiver(), unmount);
		IntentFilter shutDown = new IntentFilter(Intent.ACTION_SHUTDOWN);	
		//NOTE 전원 종료 broadcast receiver 등록
		registerReceiver(mShutDownReceiver.setRegisterReceiver(), shutDown);

		//NOTE Screen Status Listener
		if(USING_LOCK_SCREEN_PLAYER)
		{
			IntentFilter filterliston = new IntentFilter();
			filterliston.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(mScreenStatusReceiver.setRegisterReceiver(), filterliston);
		}
		
		// Restores persisted shuffle and repeat settings; a negative stored repeat value falls
		// back to the default mode.
		mIsShuffleMode = UBPrefPhoneShared.isMusicPlayerShuffle(this);
		mRepeatMode = UBPrefPhoneShared.getMusicPlayerRepeat(this);
		if(mRepeatMode < 0)
			mRepeatMode = REPEAT_MODE_DEFAULT;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start request runs init; a missing visibility extra means the player activity is
		// shown.
		init(intent, null != intent ? intent.getBooleanExtra(PLAYER_VISIBLE_KEY, true) : true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

    	// On the first start, before any real notification exists, a placeholder is posted with
    	// startForeground so the service runs in the foreground at once; isReplace stays true so
    	// showControllNotification later replaces it with the full one.
    	if (mNotification == null && isReplace) {

			RemoteViews views;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				views = new RemoteViews(getPackageName(), R.layout.music_indicator_layout_white);
			} else {
				views = new RemoteViews(getPackageName(), R.layout.music_indicator_layout_black);
			}
			views.setTextViewText(R.id.title, "Music Player");

			mNotification = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContent(views)
					.setOngoing(true)
					.setTicker("뭘까요?")
					.setContentTitle("U+Box 음악 재생중")
					.setContentText("U+Box 음악 재생중")
					.setSmallIcon(R.drawable.icon_widget_cloud_android)
					.setColor(0xe83668)
					.build();

			startForeground(NotificationId.MUSIC_PLAYING, mNotification);
		UBLog.d("0618", "00 onStartCommand()");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	protected void init(Intent intent, boolean visible){
		// A null intent carries no request, so the service stops instead of choosing a track.
		if(null == intent){
			finish();
			return;
		}
		
		long albumId = intent.getLongExtra(PLAY_ALBUM_ID_KEY, INVALID_ID);
		long musicId = intent.getLongExtra(PLAY_MUSIC_ID_KEY, INVALID_ID);
		int musicIndex = intent.getIntExtra(PLAY_MUSIC_INDEX_KEY, INVALID_INDEX);
		// Forced restart defaults to true, so a request without the extra always prepares the
		// chosen track again even if it is already current.
		boolean forceRestartPlay = intent.getBooleanExtra(PLAY_FORCE_RESTART_KEY, true);

		init(albumId, musicId, musicIndex, visible, forceRestartPlay);
	}

	
	private void init(long albumId, long musicId, int musicIndex, boolean visible, boolean forceRestartPlay)
	{
		mPlayAlbumId = albumId;
		mPlayMusicId = musicId;
		mPlayMusicIndex = musicIndex;
		mMusicPlayerVisible = visible;
		mForceRestartPlay = forceRestartPlay;
		// Without an album id the selection is rerun on the current list at once; with one, the
		// list is loaded in the background and selection happens when the loader finishes.
		if(INVALID_ID == mPlayAlbumId)
		{
			onPlayListLoadCompleted(mPlayList);
		}
		else
		{
			loadPlayList(mPlayAlbumId, mPlayMusicId);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The binder is created lazily and dropped in onUnbind; returning true there asks the
		// system to call onRebind for later clients.
		if(null == mBinder)
		{
			mBinder = new ServiceBinder();
		}
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		mBinder = null;
		return true;
	}

	public void finish()
	{
		// mIsFinishing is set first so queued messages and receivers stop acting; WILL_DESTROY is
		// sent only while a client is bound, and stopSelf leads to onDestroy.
		mIsFinishing = true;
		if(null != mBinder){
			if(null != mStateListener)
				mStateListener.onStateChanged(MusicPlayerState.WILL_DESTROY, 0, 0, 0);
		}			
		stopSelf();
		unhandleMediaButtonEvent();
	}

	@Override
	public void onDestroy() {	
		// Teardown order matters: loaders are cancelled and detached before the player is
		// destroyed so none can prepare it afterward, and handler messages are cleared before the
		// handler is dropped so nothing queued runs on a torn-down service.
		UBPrefPhoneShared.setIsPlaying(this, false);
		mIsFinishing = true;
		mBinder = null;
		hideNotification();
		if(null != mAlbumartLoader)
		{
			mAlbumartLoader.cancel();
			mAlbumartLoader = null;
		}
		if(null != mAlbumartBmp && !mAlbumartBmp.isRecycled())
		{
			mAlbumartBmp.recycle();
			mAlbumartBmp = null;			
		}
		sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_SERVICE_DESTROYED", null);
		if(null != mStateListener)
			mStateListener.onStateChanged(MusicPlayerState.DESTROYED, 0, 0, 0);
		if(null != mMusicBoxStreamUrlLoader)
		{
			mMusicBoxStreamUrlLoader.cancel();
			mMusicBoxStreamUrlLoader.setOnPrepareListener(null);
		}
		if(null != mMusicPlayer)
		{
			mMusicPlayer.destroy();
		}
		mSecureActivityCls = null;
		if(null != mPlayListLoader)
		{
			mPlayListLoader.run = false;
			mPlayListLoader.cancel(true);
			mPlayListLoader = null;
		}
		if(null != mHandler)
		{
			mHandler.removeMessages(MSG_NEXT);
			mHandler.removeMessages(MSG_PLAY);
			mHandler.removeMessages(MSG_ALBUMART_LOAD);
			mHandler.removeMessages(MSG_NEW_CONSTRUCT);
			mHandler.removeMessages(MSG_PROGRESS);
			mHandler.removeMessages(MSG_UPDATE_NOTIFICATION);	
			mHandler.removeMessages(MSG_UPDATE_WIDGET);
			// A null token removes every pending message and runnable, which also covers the
			// individual removals above.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		mPlayList = null;
		mPlayCurData = null;
		mPlayCurIndex = -1;
		
		// Receivers are unregistered only if registered, since onCreate returns early without
		// registering them when permissions are missing.
		if(null != mUnmountReceiver)
		{
			if(mUnmountReceiver.isRegistered())
				unregisterReceiver(mUnmountReceiver);
			mUnmountReceiver = null;
		}
		if(null != mShutDownReceiver)
		{
			if(mShutDownReceiver.isRegistered())
				unregisterReceiver(mShutDownReceiver);
			mShutDownReceiver = null;
		}
		if(null != mBroadcastReceiver)
		{
			if(mBroadcastReceiver.isRegistered())
				unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if(null != mScreenStatusReceiver && USING_LOCK_SCREEN_PLAYER)
		{
			if(mScreenStatusReceiver.isRegistered())
				unregisterReceiver(mScreenStatusReceiver);
			mScreenStatusReceiver = null;
		}
		
		if(null != mWakeLock)
		{
			mWakeLock.release();
		}
		
		if(null != mAudioManager)
		{
			mAudioManager.abandonAudioFocus(this);
		}
		mAudioManager = null;
		mPauseByLossFocus = false;
		mHasMediaFocus = false;
		
		super.onDestroy();
		System.gc();
		
		// Runs after mHandler is null, so updateWidgets calls the widget provider directly with
		// DESTROYED instead of posting a message.
		updateWidgets(null, MusicPlayerState.DESTROYED);
		mWidgetProvider = null;
		Isaac.setNullSingleToastVar();
	}

	private void createMusicPlayer()
	{
		// Any existing player is destroyed first; MSG_NEW_CONSTRUCT also calls this after an error
		// so the next track starts on a fresh player.
		if(null != mMusicPlayer)
		{
			mMusicPlayer.destroy();
			mMusicPlayer = null;
		}

		mMusicPlayer = new MusicPlayer(this, this);
	}
	
	public void setOnStateChangedListener(MusicPlayerState.OnStateChangedListener listener)
	{
		mStateListener = listener; 
	}


	private void updateWidgets(int[] appWidgetIds, int state)
	{
		if( !(this instanceof MusicPlayerService) )	return;
		
		// Updates are coalesced: a pending widget message is removed so only the latest ids and
		// state are drawn; after onDestroy, with no handler, the provider is called directly; both
		// paths skip drawing while the music alarm alert preference is set.
		if( null != mHandler )
		{
			mHandler.removeMessages(MSG_UPDATE_WIDGET);
			Message msg = mHandler.obtainMessage(MSG_UPDATE_WIDGET, appWidgetIds);
			msg.arg1 = state;			
			mHandler.sendMessage(msg);
			
		}
		else
		{	
			if( !UBPrefPhoneShared.getMusicAlarmAlert(this) && null != mWidgetProvider)
			{
				mWidgetProvider.updateRemoteViews(this, appWidgetIds, state);
			}
		}
	}
	
	private void loadPlayList(long albumId, long musicId)
	{
		// The older loader is flagged with run false and cancelled, so its slow result cannot
		// overwrite the newer one in onPostExecute.
		if(null != mPlayListLoader)
		{
			mPlayListLoader.run = false;
			mPlayListLoader.cancel(true);
		}
		mPlayListLoader = new PlayListLoader(this, albumId, musicId); 
		// Runs on the thread pool executor so the load does not wait behind other AsyncTasks on
		// the serial executor.
		mPlayListLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void onPlayListLoadCompleted(ArrayList<MusicPlaybackDataSet> playList)
	{
		// The old list is kept so a requested track missing from the new list can still be located
		// by its old position.
		ArrayList<MusicPlaybackDataSet> oldPlayList = mPlayList;
		mPlayList = playList;
		final int BEGIN_INDEX = 0;
		final int NOT_FOUND = -1;
		int index = BEGIN_INDEX;
		// An empty or missing list means there is nothing to play: listeners get LIST_END and the
		// service finishes.
		if(null == mPlayList || mPlayList.size()<=0){
			//NOTE : 플레이 데이터가 없는 경우 -ERROR
			if(null != mStateListener)
				mStateListener.onStateChanged(MusicPlayerState.LIST_END, 0, 0, 0);
			finish();
			return;
		}
				
		
		// With neither an index nor a music id, the current track stays current if it is still in
		// the new list, only updating mPlayCurIndex; in every case index becomes NOT_FOUND unless
		// the current track is gone, so nothing is prepared unless the track vanished.
		if((INVALID_INDEX == mPlayMusicIndex)&&(INVALID_ID == mPlayMusicId)){

			if(mPlayCurData != null){
				//get current id.
				long id = mPlayCurData.getDbId();
				//find current id from new list.
				int currentIndex = findIndex(mPlayList, id, NOT_FOUND);
				//current item is still in the list: only update the play index.
				if(NOT_FOUND != currentIndex){
					mPlayCurIndex = currentIndex;
					index = NOT_FOUND;
				}
			}
			else
			{
				index = NOT_FOUND;
			}

		}else if(INVALID_INDEX == mPlayMusicIndex && INVALID_ID != mPlayMusicId)
		{
			// With only a music id, its position in the new list is used; otherwise its old
			// position if still in range, else the first item. Example: old list [A, B, C], new
			// list [A, C], id of B gives old position 1, so C is prepared.
			index = findIndex(mPlayList, mPlayMusicId, NOT_FOUND);
			if(NOT_FOUND == index){
				//set first item --> current playing item.
				index = findIndex(oldPlayList, mPlayMusicId, NOT_FOUND);
				if(NOT_FOUND == index || index >= mPlayList.size()){
					index = BEGIN_INDEX;
				}
			}
		}
		else
		{
			// An explicit index is used as given; the range check below rejects it if it does not
			// fit the new list.
			index = mPlayMusicIndex;
		}
		
		// NOT_FOUND or an index past the end (for example index 5 in a 3-item list) leaves
		// playback untouched.
		if(NOT_FOUND == index || index >= mPlayList.size())
		{
			return;
		}else{
			// When the chosen track is already current and no restart is forced, only the index is
			// updated so playback continues uninterrupted; otherwise prepare runs, and its false
			// result (invalid index) stops the service.
			if(null != mPlayCurData && !mForceRestartPlay && mPlayList.get(index).getDbId() == mPlayCurData.getDbId()){
				mPlayCurIndex = index;
				if(mMusicPlayerVisible)
					startPlayerActivity(mPlayCurData);
			}else{
				if(true == prepare(index)){
					if(mMusicPlayerVisible)
						startPlayerActivity(mPlayCurData);
				}else{
					finish();
				}
			}
		}
	}

	/**
	 * Linear search by database id returning the first match, or the caller's fallback when there
	 * is no match or the list is null or empty.
	 */
	private int findIndex(ArrayList<MusicPlaybackDataSet> playList, long dbId, int playIndex){

		//NOTE : 플레이 데이터 설정	
		if(null != playList && 0<playList.size()){
			for(int i=0; i<playList.size(); ++i)
			{
				if(dbId == playList.get(i).getDbId())
				{
					playIndex = i;	
					break;
				}
			}
		}
		return playIndex;
	}

	private boolean prepare(int index)
	{
		return prepare(index, false);
	}

	public String getImoryId(){
		return UBUtils.getMyImoryId(this, true);
	}

	/**
	 * Pauses, then prepares the current track again; blockAnotherDevice reaches only the music-box
	 * URL loader.
	 */
	public void replay(boolean blockAnotherDevice){
		pause();
		prepare(mPlayCurIndex, false, blockAnotherDevice);
	}

	/**
	 * Same restart but forces sample mode, which the music-box URL loader is told about through
	 * setForceSampleMode.
	 */
	public void replayWithSampleMode(){
		pause();
		prepare(mPlayCurIndex, false, false, true);
	}
		
	private boolean prepare(int index, boolean quietMode){
		return prepare(index, quietMode, false);
	}

	private boolean prepare(int index, boolean quietMode, boolean blockAnotherDevice){
		return prepare(index, quietMode, blockAnotherDevice, false);
	}

	/**
	 * Validates 0 <= index < size, makes that item current and, unless quietMode, announces
	 * MUSIC_CHANGED with param3 MUSIC_DATA_TYPE_PHONE for storage items. Returning true means
	 * preparation started, not that the track is ready; readiness arrives later as
	 * PREPARE_COMPLETED.
	 */
	private boolean prepare(int index, boolean quietMode, boolean blockAnotherDevice, boolean forceSampleMode)
	{
		final boolean FAILED = false;
		if(0 <= index && null != mPlayList && index < mPlayList.size())
		{
			mPlayCurIndex = index;
			mPlayCurData = mPlayList.get(mPlayCurIndex);
			if(!quietMode)
				onStateChanged(MusicPlayerState.MUSIC_CHANGED, 0, 0, mPlayCurData != null && mPlayCurData.isStorageType() ? MUSIC_DATA_TYPE_PHONE : 0);
				
			// NOTE : Sample mode 구분을 위한 변수 초기화
			mPlayCurData.setSampleChecked(false);
        	mPlayCurData.setSample(false);
        	// Music-box tracks need a stream URL first; only one URL loader lives at a time, and
        	// the old one is cancelled with its listener detached so its late answer cannot
        	// prepare a stale track.
        	if( mPlayCurData.isMusicBoxType() )
        	{
        		if(null != mMusicBoxStreamUrlLoader)
        		{
        			mMusicBoxStreamUrlLoader.cancel();
        			mMusicBoxStreamUrlLoader.setOnPrepareListener(null);
        			mMusicBoxStreamUrlLoader = null;
        		}
        		
        		mMusicBoxStreamUrlLoader = new MusicBoxStreamUrlLoader(this, mPlayCurData, getImoryId());
        		mMusicBoxStreamUrlLoader.setForceSampleMode(forceSampleMode);
        		mMusicBoxStreamUrlLoader.setOnPrepareListener(new MusicBoxStreamUrlLoader.OnPrepareListener() {
					@Override
					public void onPrepareCompleted(MusicPlaybackDataSet data, boolean success, int errorCode) {
						// The URL is used only if it belongs to the track still current (same db
						// id); a failed or stale answer reports ERROR with the loader's error
						// code.
						if(true == success && mPlayCurData.getDbId() == data.getDbId())
						{
							mPlayCurData = data;
							mMusicPlayer.prepare(mPlayCurData);
							
						}
						else
						{
							//NOTE : Url 정보를 찾지 못하여 에러 리턴
							onStateChanged(MusicPlayerState.ERROR, errorCode, 0, 0);
						}
					}
				});
				if(blockAnotherDevice){
					mMusicBoxStreamUrlLoader.blockAnotherDevice();
				}
				mMusicBoxStreamUrlLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	}
        	else if(mPlayCurData.isMyMediaType()){
        		mPlayCurData.setSampleChecked(true);
				// My-media tracks get their streaming address from GetStreamingServerAsyncTask,
				// which prepares the player itself once the address is known.
				new GetStreamingServerAsyncTask(this, Long.valueOf(mPlayCurData.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
        	else
        	{
        		mPlayCurData.setSampleChecked(true);
        		// Other items already carry a playable source, so the player is prepared directly.
        		mMusicPlayer.prepare(mPlayCurData);
        	}
			
			return true;
		}
		return FAILED;
	}

	private void setPlayListDisalble(String type, int disable){
		// Marks every item whose type equals the given type with the disable value; the unmount
		// receiver uses it with "STORAGE" to disable (1) or enable (0) phone-stored tracks.
		if(null == type || null == mPlayList) return;
		for(MusicPlaybackDataSet item : mPlayList){
			if(type.equals(item.getType())){
				item.setDisableType(disable);
			}
		}
	}

	private void  playPauseToggle()
	{
		if(isPlaying())
			pause();
		else
			MusicPlayerService_Play();
	}
	
    private ComponentName mRemoteReceiverComponent;
    private PowerManager.WakeLock mWakeLock;

	public void handleMediaButtonEvent()
	{
		// Registers RemoteControllReceiver for media buttons; done while holding audio focus and
		// undone on focus loss and in finish.
		if(null != mAudioManager)
			mAudioManager.registerMediaButtonEventReceiver(mRemoteReceiverComponent);
	}

	public void unhandleMediaButtonEvent()
	{
		if(null != mAudioManager)
			mAudioManager.unregisterMediaButtonEventReceiver(mRemoteReceiverComponent);

	}

	public boolean hasMediaFocus()
	{
		return mHasMediaFocus;
	}
	
	private void deletePauseTimeoutAlarm(){
		// Builds the same action, package and request code 0 as pause, so the PendingIntent
		// matches the scheduled one and the alarm is cancelled; it also broadcasts
		// ACTION_ANI_PAUSE.
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ACTION_MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT);
		i.setPackage("lg.uplusbox");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.cancel(pi);
		//임시.. 확인용
		UBLog.d("dbg", "pause 타이머 삭제");
		sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_ANI_PAUSE", null);
	}
	
	public boolean MusicPlayerService_Play()
	{
		// An unprepared player is prepared first, which starts asynchronously, so play below may
		// fail and playback then comes from MSG_PLAY after PREPARE_COMPLETED.
		if(!isPrepared())
		{
			prepare(mPlayCurIndex);
		}
		
		// Request audio focus for playback
		boolean result = false;
		// Media buttons are claimed only when focus is granted; a refused request still lets
		// playback proceed.
		if(null != mAudioManager && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == 
			mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN))
		{
			mHasMediaFocus = true;
			mPauseByLossFocus = false;
			handleMediaButtonEvent();
		}
		
		// During an incoming call nothing is played; the ACTION_CALL broadcast lets the UI react
		// instead.
		if(isCallIncomingStatus())
		{
			sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_CALL", null);
		}
		else
			result = mMusicPlayer.play();
			
		// Only a successful play takes the wake lock, shows the notification and starts the
		// progress loop and notification refresh.
		if(result)
		{
			if(null != mWakeLock)
				mWakeLock.acquire();
			showNotification(true);
			if(null != mHandler)
			{
				mHandler.sendEmptyMessage(MSG_PROGRESS);
				mHandler.sendEmptyMessage(MSG_UPDATE_NOTIFICATION);
			}
		}
		// The pause-timeout alarm is cancelled on every play attempt, even a failed one.
		deletePauseTimeoutAlarm();
		return result;		
	}
	public void pause()
	{
		// Only when the player really paused: an RTC alarm is set for 180000 ms later to hide the
		// notification through ACTION_MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT, and the wake lock
		// is released. An RTC alarm does not wake the device; it is delivered once the device is
		// awake.
		if(mMusicPlayer.pause())
			{
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ACTION_MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT);
		i.setPackage("lg.uplusbox");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.set(AlarmManager.RTC, UBUtils.getCurrentTime() + MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT, pi);
		if(null != mWakeLock)
			mWakeLock.release();
		//임시.. 확인용
		UBLog.d("dbg", "PAUSE 타이머 설정");			
			}

	}

	public boolean pauseWithoutHideNoti(){
		// Pauses the player alone, with no alarm and no wake-lock release; next and prev use it
		// right before preparing another track.
		return mMusicPlayer.pause();
	}
	
	public boolean isPlaying(){
		return mMusicPlayer.isPlaying();
	}
	
	public boolean isPrepared(){
		return mMusicPlayer.isPrepared();
	}
	
	public boolean isPrepareStarted()
	{
		return mMusicPlayer.isPrepareStarted();
	}
	
	public boolean isChangingMusic()
	{
		return mButtonActionState == MusicPlayerState.MUSIC_CHANGED;
	}
	
	public int seek(int position){
		// Returns the position read back after seeking, which may differ from the requested one.
		mMusicPlayer.seek(position);
		return mMusicPlayer.getCurPosition();
	}
	
	public int getCurPosition(){
		return mMusicPlayer.getCurPosition();
	}
	
	public int getDuration(){
		return mMusicPlayer.getDuration();
	}
	
	public int getBufferdPercent(){
		return mMusicPlayer.getBufferdPercent();
	}
	
	private Random mRandom = new Random();  
	/**
	 * Returns indexes of enabled items (disable type 0), restricted, when containPlayCount is
	 * true, to items whose play count equals playCount; null if there is no list. Example: counts
	 * [1, 0, 0], all enabled, (true, 0) gives [1, 2].
	 */
	private ArrayList<Integer> getPlayEnableIndexs(boolean containPlayCount, int playCount)
	{
		ArrayList<Integer> playEnableIndexs = new ArrayList<Integer>();
		if(null == mPlayList) return null;
		
		for(int i=0; i<mPlayList.size(); ++i)
		{
			MusicPlaybackDataSet dataTmp = mPlayList.get(i);
			if(dataTmp.getDisableType() == 0)
			{
				boolean add = !containPlayCount ? true : playCount == dataTmp.getPlayCount();
				if(add)
					playEnableIndexs.add(i);
			}
		}

			
		return playEnableIndexs;
	}
	
	
	private void shuffleNext()
	{
		// Under repeat-all every enabled item is a candidate; otherwise only items whose play
		// count is still 0.
		ArrayList<Integer> playEnableIndexs = REPEAT_MODE_ALL == getRepeatMode() ? 
			getPlayEnableIndexs(false, 0) : getPlayEnableIndexs(true, 0);
				
		int nextIndex = mPlayCurIndex;
		if(null != playEnableIndexs && !playEnableIndexs.isEmpty())
		{
			int size = playEnableIndexs.size(); 
			
			// One candidate is taken directly even if it is the current track, which replays it;
			// with two or more distinct indexes the random draw repeats until it differs from the
			// current one, so the loop always ends.
			if(size == 1){
				nextIndex = playEnableIndexs.get(0);
			}else{
				// pick a random playable index other than the current one
				while(mPlayCurIndex == nextIndex)
				{
					nextIndex = playEnableIndexs.get(mRandom.nextInt(size));
				}
			}
			pause();
			prepare(nextIndex);			
		}
		else
		{
			// No candidates left: listeners get LIST_END and the service finishes.
			if(null != mStateListener)
				mStateListener.onStateChanged(MusicPlayerState.LIST_END, 0, 0, 0);
			finish();
			return;
		}	
	}
	
	private void repeat()
	{
		// Quiet mode, so replaying the same track does not broadcast MUSIC_CHANGED.
		prepare(mPlayCurIndex, true);		
	}
	
	public void next(boolean forcedNext)
	{
		// A negative index means no track was ever prepared or the service was torn down, so
		// nothing moves.
		if( mPlayCurIndex < 0 ) return;
		
		// Order of rules: repeat-current applies only to automatic advance, then shuffle, then
		// sequential order; a forced next skips the repeat-current check.
		if(false == forcedNext && REPEAT_MODE_CURRENT == getRepeatMode())
		{
			repeat();
			return;
		}
		
		if(isShuffle())
		{
			shuffleNext();
			return;
		}
		pauseWithoutHideNoti();
		
		final boolean REPEAT_NONE = REPEAT_MODE_NONE == getRepeatMode(); 
		int nextIndex = mPlayCurIndex;
		nextIndex = getNextPlayEnableIndex(nextIndex);
		// An automatic advance past the end finishes the service under repeat-none; otherwise
		// Math.max turns -1 into 0 and playback wraps. Example: 3 items, at index 2, repeat-all:
		// no later item, so index 0 is prepared.
		if(!forcedNext && nextIndex<0 )
		{
			mPlayCurIndex = 0;
			if(REPEAT_NONE) 
			{
				if(null != mStateListener)
					mStateListener.onStateChanged(MusicPlayerState.LIST_END, 0, 0, 0);
				finish();
				return;
			}
		}
		prepare(Math.max(0, nextIndex));
	}
	
	public void prev()
	{
		// Pauses first so the position read below is stable.
		pauseWithoutHideNoti();
		final int CUR_POSITION = mMusicPlayer.getCurPosition();
		if(CUR_POSITION > PREV_PLAY_CHECK_TIME)
		{
			ArrayList<MusicPlaybackDataSet> mPlayList = this.mPlayList;
			int musictype = 0;
			MusicPlaybackDataSet data;
			if(null != mPlayList && 
					null != (data = mPlayList.get(mPlayCurIndex)) && 
					data.isStorageType())
			{
				musictype = MUSIC_DATA_TYPE_PHONE;
				//NOTE Phone 저장소 의 음악은 재시작을 위한 Change을 송신한다.
			}

			// Past the 5-second threshold the track restarts from 0 and REPLAY is reported with
			// param3 MUSIC_DATA_TYPE_PHONE for storage items.
			mMusicPlayer.seek(0);
			MusicPlayerService_Play();
			onStateChanged(MusicPlayerState.REPLAY, 0, 0, musictype);
		}
		else if(isShuffle())
		{
			shuffleNext();
		}
		else
		{
			int nextIndex = mPlayCurIndex;
			// At the first track the search starts from the list size, so it wraps to the last
			// playable item: with 4 items at index 0 it checks index 3 first.
			if( 0 == mPlayCurIndex ) nextIndex = mPlayList.size();
			nextIndex = getPrevPlayEnableIndex(nextIndex);
			prepare( Math.max(0, nextIndex) );
		}
	}
	private boolean isAdultUser()
	{
		// Adult-only tracks are playable only for a logged-in member flagged as adult.
		return 	UBoxMemberInfoDbApi.didLogin(this) && UBoxMemberInfoDbApi.getIsAdult(this);	
	}
	
	private int getNextPlayEnableIndex(int curIndex)
	{
		if(null == mPlayList || mPlayList.isEmpty())
			return -1;
		
		boolean isAdultUser = isAdultUser();
		MusicPlaybackDataSet data;
		while(++curIndex < mPlayList.size())
		{
			if(null != (data = mPlayList.get(curIndex)))
			{
				if((!data.isAdultMusic() || isAdultUser) 
					&& data.getDisableType() == 0)
				{
					return curIndex;
				}
			}
		}
		
		return -1;
	}
	private int getPrevPlayEnableIndex(int curIndex)
	{
		if(null == mPlayList || mPlayList.isEmpty())
			return -1;
		boolean isAdultUser = isAdultUser();
		MusicPlaybackDataSet data;
		while(--curIndex >= 0)
		{
			if(null != (data = mPlayList.get(curIndex)))
			{
				if(!data.isAdultMusic() || isAdultUser)
				{
					if(data.getDisableType() == 0)
						return curIndex;
				}
			}
		}
		
		return -1;
	}	
	public void setRepeatMode(int repeat)
	{
		mRepeatMode = repeat;
		if(null != mHandler)
		{
			mHandler.removeMessages(MSG_REPEAT_MODE_SAVE);
			mHandler.sendEmptyMessage(MSG_REPEAT_MODE_SAVE);
		}
		else
		{
			UBPrefPhoneShared.setMusicPlayerRepeat(this, mRepeatMode);
			notifyControllerChanged();
		}
	}
	
	public int getRepeatMode(){
		// Items whose album id is -5 or -3 always report repeat NONE whatever mode is stored;
		// isShuffle applies the same rule.
		if(null != mPlayCurData){
		int id = (int)mPlayCurData.getDbAlbumId();
			if(id == -5 || id == -3)
				return REPEAT_MODE_NONE;
		}
		return mRepeatMode;
	}

	public void setShuffle(boolean isShuffle)
	{
		// Turning shuffle on resets every item's played count so the shuffle round starts afresh.
		if(true == isShuffle)
		{
			initPlayCount();
		}
		mIsShuffleMode = isShuffle;
		
		if(null != mHandler)
		{
			mHandler.removeMessages(MSG_SHUFFLE_MODE_SAVE);			
			mHandler.sendEmptyMessage(MSG_SHUFFLE_MODE_SAVE);
		}
		else
		{
			UBPrefPhoneShared.setMusicPlayerShuffle(this, mIsShuffleMode);
			notifyControllerChanged();
		}
	}
	
	public boolean isShuffle(){
		if(null != mPlayCurData){
			int id = (int)mPlayCurData.getDbAlbumId();
			if(id == -5 || id == -3)
				return false;			
		}
		return mIsShuffleMode;
	}
	
	/**
	 * Sets every item's played count back to 0; a missing list is ignored.
	 */
	private void initPlayCount()
	{
		if( null == mPlayList ) return;
		
		for( MusicPlaybackDataSet item : mPlayList)
		{
			item.setPlayedCount(0);
		}
	}
	
	public void registSecureActivity(Class<?> secureActivityCls)
	{
		mSecureActivityCls = secureActivityCls; 
	}

	public MusicPlaybackDataSet getCurMusicData(){
		return mPlayCurData;
	}

	public int getPlayListCount()
	{
		return mPlayList == null ? 0 : mPlayList.size();
	}
	
	private void startPlayerActivity(MusicPlaybackDataSet dataSet)
	{
		// Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP reuses an
		// instance already on top, which receives the track in onNewIntent.
		if(null == dataSet) return;
		
		Intent intent = new Intent();
		intent.setPackage("lg.uplusbox");
		intent.setClass(this, MusicPlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(PLAY_DATASET_KEY, dataSet);
		startActivity(intent);
	}
	
	private void startPlayerActivityWidget(MusicPlaybackDataSet dataSet){
	     
	    if(null == dataSet) return;
	    
	    Intent intent = new Intent();
	    intent.setPackage("lg.uplusbox");
	    intent.setClass(this, MusicPlayerActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra(PLAY_DATASET_KEY, dataSet);
	    // Same launch as startPlayerActivity, plus an extra telling the activity it came from the
	    // widget.
	    intent.putExtra("EXTRA_LAUNCH_FROM_WIDGET", true);
	    startActivity(intent);
     }	  

	// 음악 위젯 배경 투명도 단계 변경
	private void changeWidgetBG() {
		// Cycles the widget background opacity level 0 -> 1 -> 2 -> 3 -> 0; any other stored value
		// restarts at 0, then the widgets redraw with the current player state.
		int musicWidgetBgOpacity = UBPrefPhoneShared.getMusicWidgetBgOpacity(getApplicationContext());
		UBLog.d("dbg", String.format("%s level=%d", "lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE", musicWidgetBgOpacity));
		switch (musicWidgetBgOpacity) {
		case 0:
			UBPrefPhoneShared.setMusicWidgetBgOpacity(getApplicationContext(), 1);
			break;
		case 1:
			UBPrefPhoneShared.setMusicWidgetBgOpacity(getApplicationContext(), 2);
			break;
		case 2:
			UBPrefPhoneShared.setMusicWidgetBgOpacity(getApplicationContext(), 3);
			break;
		default:
			UBPrefPhoneShared.setMusicWidgetBgOpacity(getApplicationContext(), 0);
		}
		updateWidgets(null, mMusicPlayer.getState());
	}
	
	private void startLockPlayerActivity(MusicPlaybackDataSet dataSet){
	     
	    if(null == dataSet) return;
	    
		// On KITKAT or later, when the lock-screen music player preference reads true, no activity
		// is launched.
		if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT 
				&& UBPrefPhoneShared.getLockScreenMusicPlayerOnOFF(MusicPlayerService.this))
		{
			return ;
		}
	   
	    Intent intent = new Intent();
	    intent.setPackage("lg.uplusbox");
	    intent.setClass(this, LockScreenMusicPlayerActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // NO_HISTORY keeps the lock-screen player out of the back stack, and the album art pool id
	    // lets it fetch the current art.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    intent.putExtra(PLAY_DATASET_KEY, dataSet);
	    intent.putExtra(ALBUMART_BMP_POOL_KEY, mPoolIdForAlbumart);
	    startActivity(intent);
     }	   
	
	private RemoteViews makeNotificationView(MusicPlaybackDataSet data, boolean isPlaying)
	{
		if(null == mNotificationView)
		{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				mNotificationView =  new RemoteViews(getPackageName(), R.layout.music_indicator_layout_white);
			}else {
				mNotificationView =  new RemoteViews(getPackageName(), R.layout.music_indicator_layout_black);
			}
		}
		
		mNotificationView.setOnClickPendingIntent(R.id.play, makeAction(ACTION_PLAY));
		mNotificationView.setOnClickPendingIntent(R.id.pause, makeAction(ACTION_PAUSE));
		mNotificationView.setOnClickPendingIntent(R.id.close, makeAction(ACTION_STOP));
		if(isPlaying)
		{
			mNotificationView.setViewVisibility(R.id.play,View.GONE);
			mNotificationView.setViewVisibility(R.id.pause,View.VISIBLE);
		}
		else
		{
			mNotificationView.setViewVisibility(R.id.play,View.VISIBLE);
			mNotificationView.setViewVisibility(R.id.pause,View.GONE);
		}
		
		// Prev and next are shown only when MusicPlayerMgr does not treat the track as instant
		// music; hidden buttons get an intent with an empty action so they trigger nothing this
		// service handles.
		if(null != data && !MusicPlayerMgr.isInstantMusic(data))
		{
			mNotificationView.setViewVisibility(R.id.prev,View.VISIBLE);
			mNotificationView.setViewVisibility(R.id.next,View.VISIBLE);
			mNotificationView.setOnClickPendingIntent(R.id.prev, makeAction(ACTION_PREVIOUS_INDICATOR));
			mNotificationView.setOnClickPendingIntent(R.id.next, makeAction(ACTION_NEXT_INDICATOR));
		}
		else
		{
			mNotificationView.setViewVisibility(R.id.prev,View.GONE);
			mNotificationView.setViewVisibility(R.id.next,View.GONE);
			mNotificationView.setOnClickPendingIntent(R.id.prev, makeAction(""));
			mNotificationView.setOnClickPendingIntent(R.id.next, makeAction(""));
		}
		
		String text = null, artist = null;
		if( null != data )
		{
			text = data.getTitle();
			artist = data.getArtistName();
		}
		// Null title or artist shows as an empty string rather than stale text from the reused
		// view.
		mNotificationView.setTextViewText(R.id.title, null == text ? "" : text);
		mNotificationView.setTextViewText(R.id.artist, null == artist ? "" : artist);
		
		return mNotificationView;
	}

	private PendingIntent makeAction(String action)
	{
		Intent intent = new Intent(action);
		intent.setPackage("lg.uplusbox");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);		
	}
	
	private PendingIntent makePlayerActivityIntent()	
	{
		Intent intent = new Intent();
		intent.setPackage("lg.uplusbox");
		intent.setClass(this, MusicPlayerActivity.class);
        intent.addFlags(
        		Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS	|
        				Intent.FLAG_ACTIVITY_NEW_TASK	);
        
        intent.putExtra("EXTRA_LAUNCH_FROM_NOTIFICATION", true);
        // Opens the player activity from a notification tap, marked through the
        // launch-from-notification extra.
        return PendingIntent.getActivity(this, 0 ,intent, PendingIntent.FLAG_UPDATE_CURRENT);    	
	}
	
         protected void showNotification(boolean isPlaying)
         {
        	 // On HONEYCOMB or later the full control notification is used; otherwise a simple one
        	 // is shown while playing and removed when not.
        	 if(USING_INDICATOR_PLAYER) showControllNotification(isPlaying);
        	 else if(isPlaying) showSimpleNotification();
        	 else hideNotification();
         }

		protected void updatePlayPauseNotification(boolean isPlaying) {
			// Changes only the play/pause buttons of a notification already built and reposts it
			// under the same id; before showControllNotification has run it does nothing.
			if (!USING_INDICATOR_PLAYER)
				return;

			if(null != mNotification && null != mNotificationView)
			{
				if(isPlaying)
				{
					mNotificationView.setViewVisibility(R.id.play,View.GONE);
					mNotificationView.setViewVisibility(R.id.pause,View.VISIBLE);
				}
				else
				{
					mNotificationView.setViewVisibility(R.id.play,View.VISIBLE);
					mNotificationView.setViewVisibility(R.id.pause,View.GONE);
				}
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mNotificationManager.notify(NotificationId.MUSIC_PLAYING, mNotification);
			}
		}
         
         protected void updateNotification(Bitmap bmp)
         {
        	 if( !USING_INDICATOR_PLAYER ) return;
        	 
        	 if(null != mNotification && null != mNotificationView)
        	 {
 				if(null != bmp && !bmp.isRecycled())
 				{
 					Bitmap bitmap = Bitmap.createScaledBitmap(bmp,120,120,false);
 					mNotificationView.setImageViewBitmap(R.id.album_art, bitmap);
 				}else{
	 				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	 					mNotificationView.setImageViewResource(R.id.album_art, R.drawable.img_indicator_player_w_default);
	 				} else {
	 					mNotificationView.setImageViewResource(R.id.album_art, R.drawable.img_indicator_player_default);
 				}
 				}
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mNotificationManager.notify(NotificationId.MUSIC_PLAYING, mNotification);
        	 }
         }
         
     	protected void showControllNotification(boolean isPlaying) {

    		RemoteViews view = makeNotificationView(mPlayCurData, isPlaying);

			// Ticker text: an empty title falls back to the file name; "Song" and "Artist" give
			// "Song - Artist", no artist gives "Song", no title gives "".
			String title = "", artist = "", ticker = "";
			if(null != mPlayCurData)
			{
				title = mPlayCurData.getTitle();
				artist = mPlayCurData.getArtistName();
				if(TextUtils.isEmpty(title))
				{
					title = mPlayCurData.getFileName();
				}
			}
			
			if(TextUtils.isEmpty(title))
			{
				ticker = "";
			}
			else if(TextUtils.isEmpty(artist))
			{
				ticker = title;
			}
			else
			{
				ticker = title +" - "+artist;
			}
			// Once the full notification exists only its ticker is changed and reposted; the first
			// time, a complete notification with a content intent replaces the onStartCommand
			// placeholder through startForeground.
			if(null != mNotification && false == isReplace){
				mNotification.tickerText = ticker;

				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mNotificationManager.notify(NotificationId.MUSIC_PLAYING, mNotification);

					}
			else{
				isReplace = false;

				PendingIntent pendingIntent = makePlayerActivityIntent();

			mNotification = new NotificationCompat.Builder(this, "N_C_ID_NOTI")
					.setContent(view)
					.setOngoing(true)
					.setTicker(ticker)
					.setContentIntent(pendingIntent)
 					.setContentTitle("U+Box 음악 재생 준비중")
					.setContentText(title)
					.setSmallIcon(R.drawable.icon_widget_cloud_android)
					.setColor(0xe83668)
					.build();

			startForeground(NotificationId.MUSIC_PLAYING, mNotification);
			}
		}
		
		private void showSimpleNotification()
		{
			// Shown only while playing, built from the plain status bar layout.
			if(isPlaying())
			{
				RemoteViews v = new RemoteViews(getPackageName(), R.layout.statusbar);
				v.setImageViewResource(R.id.icon, R.drawable.icon_widget_cloud);
				String title = "";
				if( null == mPlayCurData )
				{
					v.setTextViewText(R.id.trackname, null);
					v.setTextViewText(R.id.artistalbum, null);
				}
				else
				{
					String artist = mPlayCurData.getArtistName();
					String album = mPlayCurData.getArtistName();
					title = mPlayCurData.getTitle();

					v.setTextViewText(R.id.artistalbum,
							getString(R.string.notification_artist_album,
									artist == null ? getString(R.string.unknown_artist_name) : artist,
											album == null ? getString(R.string.unknown_album_name) : album));
				}

				Notification notification = new NotificationCompat.Builder(getApplicationContext(), "N_C_ID_NOTI")
						.setTicker(title)
						.setContentTitle("U+Box 음악 재생중")
						.setContentText(title)
						.setOngoing(true)
						.setWhen(System.currentTimeMillis())
						.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
						.setColor(0xe83668)
						.build();
				startForeground(NotificationId.MUSIC_PLAYING, notification);
			}
		}
		
		protected void hideNotification() {	
			// stopForeground(true) also removes the notification; clearing the indicator state
			// makes the next show build a new notification.
			stopForeground(true);
			if(USING_INDICATOR_PLAYER){
				mNotification = null;
				mNotificationView = null;
				isReplace = true;
			}
		}
	
	public int getState()
	{
		// Returns the last state passed to onStateChanged, not a live query of the player.
		return mState;
	}
	
	public int getStateParam(int index)
	{
		return mParam[index];
	}
	
	public void setAutoPlayWhenPrepared(boolean autoPlay){
		mAutoPlayAfterPrepared = autoPlay; 
	}
	
	@Override
	public void onStateChanged(int state, int param1, int param2, int param3) {
		mState = state;
		mParam[0] = param1;
		mParam[1] = param2;
		mParam[2] = param3;
			switch (state) {
			case MusicPlayerState.PREPARE:
				// Album art loading starts as soon as preparation begins, in parallel with
				// buffering.
				if(USING_LOCK_SCREEN_PLAYER){
					mHandler.sendEmptyMessage(MSG_ALBUMART_LOAD);
				}
				break;
			case MusicPlayerState.PREPARE_COMPLETED: // prepared
				// Playback is started through the handler so it runs after this callback returns;
				// the play history is recorded at the same time.
				if(mAutoPlayAfterPrepared){
					mHandler.sendEmptyMessage(MSG_PLAY);	
					registerPlayHistory(mPlayCurData);
				}
				else
				{
					updateWidgets(null, state);
					
					updatePlayPauseNotification(isPlaying());
				}
				break;
			case MusicPlayerState.MUSIC_CHANGED: // music changed
				sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_MUSIC_CHANGED", mPlayCurData);				
				break;
			case MusicPlayerState.PLAY: // play
				// The playing flag in preferences is what the screen-off receiver checks before
				// showing the lock-screen player.
				UBPrefPhoneShared.setIsPlaying(this, true);
				if((null != mPlayCurData) && mPlayCurData.isStorageType()){
					mParam[2] = MUSIC_DATA_TYPE_PHONE; 
				}
				sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_PLAY", mPlayCurData);
				updateWidgets(null, state);
				
				break;
			case MusicPlayerState.PAUSE: // pause
				UBPrefPhoneShared.setIsPlaying(this, false);
				sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_PAUSE", null);
				updateWidgets(null, state);
				updatePlayPauseNotification(isPlaying());
				// Stops the 500 ms progress loop that MSG_PROGRESS keeps rescheduling while
				// playing.
				mHandler.removeMessages(MSG_PROGRESS);
				break;
			case MusicPlayerState.PLAY_COMPLETED: // complete
				// The played count is raised before MSG_NEXT is posted, so the next selection sees
				// the updated count.
				increasePlayedCount(mPlayCurData);
			    mHandler.sendEmptyMessage(MSG_NEXT);
				break;
			case MusicPlayerState.REPLAY: // replay
				sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_REPLAY", mPlayCurData);
				break;
			case MusicPlayerState.ERROR: // error
				{
				UBPrefPhoneShared.setIsPlaying(this, false);
				int errorCode = param1;
				Intent intent = new Intent("MusicPlayer.MusicPlayerState.ACTION_ERROR");
				intent.setPackage("lg.uplusbox");
				intent.putExtra("ERRORCODE", errorCode);
				sendBroadcast(intent);
				
				// A not-logged-in error with a registered secure activity opens that activity and
				// finishes, returning before the listener is told.
				if(MusicPlayerState.ERROR_NOT_LOGIN == errorCode)
				{
					if(null != mSecureActivityCls)
					{
						startActivity(new Intent(MusicPlayerService.this, mSecureActivityCls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
						return;
					}
				}

				// 음악 재생 상태 표시 처리
				if (1008 != errorCode && 1009 != errorCode && 1011 != errorCode && 1013 != errorCode
						&& 1014 != errorCode) {
					if (REPEAT_MODE_CURRENT != getRepeatMode()) {
						if (UBUtils.isNetworkEnable(this)) {
							if (null != mHandler) {
								mHandler.sendEmptyMessage(MSG_NEW_CONSTRUCT);
								mHandler.sendEmptyMessage(MSG_NEXT);
							}
						} else {
							showToast("네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도해 주세요.");
						}
					}
				}

				updateWidgets(null, state);
				}
				break;
			}
		
		if(null != mStateListener)
			mStateListener.onStateChanged(state, param1, param2, param3);
	}
	
	
	private void sendBroadcast(String action, MusicPlaybackDataSet dataSet)
	{
		if(null == action) return;
		
		Intent intent = new Intent(action);
		intent.setPackage("lg.uplusbox");
		if(null != dataSet)
			intent.putExtra(PLAY_DATASET_KEY, dataSet);
		sendBroadcast(intent);
	}
	
	private void notifyControllerChanged()
	{
		Intent intent = new Intent("MusicPlayer.MusicPlayerState.ACTION_CONTROLLER_CHANGED");
		intent.setPackage("lg.uplusbox");
		intent.putExtra("repeat", mRepeatMode);
		intent.putExtra("shuffle", mIsShuffleMode);
		sendBroadcast(intent);		
		updateWidgets(null, mMusicPlayer.getState());
		
	}
	
	@Override
	public void sendBroadcast(Intent intent) {
		intent.putExtra(PLAYER_SVC_NAME_KEY, getClass().getName());
		super.sendBroadcast(intent);
	}



	@Override
	public boolean handleMessage(Message msg) {

		// Without permissions every message is swallowed; after finish or onDestroy the same
		// applies, so stale messages never touch a torn-down player.
		if( !UBPermission.isAcceptedAllPermission(this))
		{
			return true;
		}
		
		final boolean HANDLED = true; 
		if(mIsFinishing || null == mHandler) return HANDLED;
		
		switch(msg.what)
		{
		case MSG_NEW_CONSTRUCT:
			createMusicPlayer();
			break;
		case MSG_NEXT:
			next(false);
			break;
		case MSG_PLAY:
			// A play requested at call end pauses instead, first offering the lock-screen player
			// if that preference is on and the alarm alert is not; without that flag, play
			// proceeds unless a focus loss caused the pause.
			if(isFromCallEnd ){
				isFromCallEnd = false;
				if( UBPrefPhoneShared.getLockScreenPlayerUse(this) && !UBPrefPhoneShared.getMusicAlarmAlert(this))
				{
					startLockPlayerActivity(getCurMusicData());
				}
				pause();
			}
			else if(!mPauseByLossFocus) MusicPlayerService_Play();
			break;
		case MSG_ALBUMART_LOAD:
				// Any previous art loader is interrupted before the new one starts, and the new
				// one answers with MSG_ALBUMART_LOAD_COMPLETE.
				MusicPlaybackDataSet data = mPlayCurData;
				if(null != data)
				{
					if(null != mAlbumartLoader) mAlbumartLoader.cancel();
					mAlbumartLoader = new AlbumArtLoader(this, mHandler, data, MSG_ALBUMART_LOAD_COMPLETE);
					mAlbumartLoader.start();
				}
			break;
		case MSG_ALBUMART_LOAD_COMPLETE:
			// The old bitmap is recycled only after the new one has replaced it in the widgets,
			// the notification refresh, the pool and the broadcast.
			Bitmap oldAlbumArt = getAlbumArt();
			setAlbumArt((Bitmap)msg.obj);
			if(null != mMusicPlayer)
				updateWidgets(null, mMusicPlayer.getState());
			else 
				updateWidgets(null, -1);		
			
			mHandler.sendEmptyMessage(MSG_UPDATE_NOTIFICATION);
			
			long oldPoolId = mPoolIdForAlbumart;
			ApplicationPool pool = (ApplicationPool)getApplicationContext();
			Intent intent = new Intent("MusicPlayer.MusicPlayerState.ACTION_ALBUMART_CHANGED");
			intent.setPackage("lg.uplusbox");
			pool.putExtra(ALBUMART_BMP_POOL_KEY, intent, getAlbumArt());
			mPoolIdForAlbumart = intent.getLongExtra(ALBUMART_BMP_POOL_KEY, -1);
			
			sendBroadcast(intent);
			
			if(null != oldAlbumArt && !oldAlbumArt.isRecycled())
				oldAlbumArt.recycle();
			
			if(oldPoolId != -1)
				pool.getExtra(ALBUMART_BMP_POOL_KEY, oldPoolId);
			
			break;
		case MSG_REPEAT_MODE_SAVE:
			UBPrefPhoneShared.setMusicPlayerRepeat(this, mRepeatMode);
			notifyControllerChanged();
			break;
		case MSG_SHUFFLE_MODE_SAVE:
			UBPrefPhoneShared.setMusicPlayerShuffle(this, mIsShuffleMode);
			notifyControllerChanged();
			break;
		case MSG_PROGRESS:
			{
				// Broadcasts duration, position and playing flag, then reschedules itself every
				// 500 ms while playing, so a single post keeps the loop alive until playback
				// stops.
				int max = getDuration();
				int progress = getCurPosition();
				Intent it = new Intent("MusicPlayer.MusicPlayerState.ACTION_PROGRESS");
				it.setPackage("lg.uplusbox");
				it.putExtra("max", max);
				it.putExtra("current", progress);
				it.putExtra("playing", isPlaying());
				sendBroadcast(it);
				if(isPlaying()) mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 500);
			}				
			break;
		case MSG_UPDATE_NOTIFICATION:
			// Retries every 100 ms until both the notification and its view exist.
			if(null != mNotification && null != mNotificationView)
			{
				updateNotification(getAlbumArt());
			}
			else
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_NOTIFICATION, 100);
			break;
		case MSG_UPDATE_WIDGET:
			// msg.obj carries the widget ids and arg1 the state, as packed by updateWidgets.
			if( !UBPrefPhoneShared.getMusicAlarmAlert(this) && mWidgetProvider != null)
				mWidgetProvider.updateRemoteViews(this, (int[])msg.obj, msg.arg1);
			break;
		}
				
		return HANDLED;
	}
	
	/**
	 * Bound clients receive the service object itself and call its public methods directly.
	 */
	class ServiceBinder extends Binder{
		MusicPlayerService getService(){ return MusicPlayerService.this; }
	}
	
	private class AlbumArtLoader extends Thread
	{
		private Context mContext;
		private Handler mHandler;
		private MusicPlaybackDataSet mMusic;
		private int mMsgWhat;
		
		public AlbumArtLoader(Context context, Handler handler, MusicPlaybackDataSet music, int whatMsg) {
			mContext = context;
			mHandler = handler;
			mMusic = music;
			mMsgWhat = whatMsg;
		}
		
		public void cancel()
		{
			if(!isInterrupted()) interrupt();
		}
		
		@Override
		public void run() {
			try
			{
				if(null != mHandler)
				{
					Bitmap bitmap = MetaDataLoader.loadAlbumArt(mContext, mMusic);

					if(isInterrupted())
					{
						if(null != bitmap && !bitmap.isRecycled())
							bitmap.recycle();
					}
					else
					{
						Message msg = mHandler.obtainMessage(mMsgWhat, bitmap);
						mHandler.sendMessage(msg);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
		
	@Override
	protected void onHeadsetPlugEvent(boolean plugged)
	{
		// Pause the playback if the headset was disconnected
		if(true != plugged && isPlaying()) pause();
	}
	
	@Override
	protected void onCallingEvent(boolean incall)
	{
		if(true == incall)
		{
			// On call start the resume flag is set if playing, or prepared during a track change,
			// or already set from an earlier call event, and only when a current track exists; the
			// same conditions except the last decide whether to pause now.
			mResumeAfterCall = (isPlaying() || isPrepared() && isChangingMusic() || mResumeAfterCall) && 
				null != mPlayCurData;
			if(true == isPlaying() || isPrepared() && isChangingMusic()) pause();
		}
		else if(mResumeAfterCall)
		{
			// At call end MSG_PLAY is posted and isFromCallEnd is set, so that message takes the
			// call-end branch in handleMessage.
			mHandler.sendEmptyMessage(MSG_PLAY);
			mResumeAfterCall = false;
			isFromCallEnd = true;
		}
	}
	
    @Override
    public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost focus for a short time: pause playback and
                            // resume it when the focus is gained again
                            if(isPlaying())
                            {
                            	mPauseByLossFocus = true;
                            	pause();
                            }
                    	mHasMediaFocus = false;
                    	unhandleMediaButtonEvent();
                       break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                            // Lost focus for an unbounded amount of time: pause playback and
                            // abandon the audio focus
                            if(isPlaying())
                            {
                            	mPauseByLossFocus = true;
                            	pause();
                            }
                    	mHasMediaFocus = false;
                    	unhandleMediaButtonEvent();
                            if (mAudioManager != null) {
                                    mAudioManager.abandonAudioFocus(this);
                            }
                            break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    	handleMediaButtonEvent();
                    	
                            if (mPauseByLossFocus && !isPlaying()) {                            	
                            	mPauseByLossFocus = false;
                            	mHasMediaFocus = true;
                    			mHandler.sendEmptyMessage(MSG_PLAY);	
                                     break;
                            }
                    	mPauseByLossFocus = false;
                    	mHasMediaFocus = true;
            }
    }
    
    /**
     * Ejected storage disables all "STORAGE" items; if the current track is one and is playing, it
     * pauses and moves on. Mounting re-enables them, and other actions return without the
     * list-update broadcast.
     */
    private UBBroadcastReceiver mUnmountReceiver = new UBBroadcastReceiver(){
    	private String storageType = "STORAGE";
    	private int disableType = 1;
    	private int enableType = 0;

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if(action.equals(Intent.ACTION_MEDIA_EJECT))
    		{
    			setPlayListDisalble(storageType, disableType);
    			if(null != mPlayCurData && storageType.equals(mPlayCurData.getType()))
    			{
    				mPlayCurData.setDisableType(disableType);
    				if(isPlaying())
    				{
    					pause();
    					mHandler.sendEmptyMessage(MSG_NEXT);
    				}
    			}
    		}
    		else if(action.equals(Intent.ACTION_MEDIA_MOUNTED))
    		{
    			setPlayListDisalble(storageType, enableType);
    		}
    		else
    		{
    			return;
    		}
    		sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_LIST_UPDATED", null);
    		if(null != mStateListener)
    			mStateListener.onStateChanged(MusicPlayerState.LIST_UPDATED, 0, 0, 0);
    	}
    };

    private UBBroadcastReceiver mShutDownReceiver = new UBBroadcastReceiver(){
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		// Only a playing service pauses and finishes on shutdown.
    		if(null != action && action.equals(Intent.ACTION_SHUTDOWN) && isPlaying())
    		{
    			pause();
    			finish();
    		}
    	}
    };
    
    private UBBroadcastReceiver mScreenStatusReceiver = new UBBroadcastReceiver(){
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		
    		if(!USING_LOCK_SCREEN_PLAYER) return;
    		
    		String action = intent.getAction();

    		if(Intent.ACTION_SCREEN_OFF.equals(action)){
    			// Skipped during an incoming call or without audio focus; otherwise, with the
    			// lock-screen preference on and playback flagged, and unless the alarm alert is
    			// active, the keyguard is re-enabled, the receiver status saved and the
    			// lock-screen player launched.
    			if( isCallIncomingStatus() || !mHasMediaFocus) return;
    			
    			if(UBPrefPhoneShared.getLockScreenPlayerUse(context) && UBPrefPhoneShared.getIsPlaying(context)){
    				if( UBPrefPhoneShared.getMusicAlarmAlert(context) )
    				{
    					return;
    				}
    				else
    				{
    					KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
    					KeyguardManager.KeyguardLock keyguard = km.newKeyguardLock(Context.KEYGUARD_SERVICE);
    					keyguard.reenableKeyguard();
    					UBPrefPhoneShared.setLockScreenPlayerReceiverStatus(MusicPlayerService.this, true);
    					startLockPlayerActivity(getCurMusicData());
    				}
    			}
    		}
    		else if (Intent.ACTION_SCREEN_ON.equals(action)) {
    		}

    	}
    };
    
	private UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {

			// Guards in order: null action or finishing, missing permission, alarm alert
			// preference; when offline a toast is shown but the action still runs.
			super.onReceive(context, intent);
			
			String action = intent.getAction();
			if(null == action || mIsFinishing) return;
			if( !mIsAcceptedPermission )
			{
				UBLog.e("", "permission is denied, just return");	
				return;
			}
			if( UBPrefPhoneShared.getMusicAlarmAlert(context) ) return;
			
			if (!UBUtils.isNetworkEnable(context))
				showToast("네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도해 주세요.");
			
			if( REQUEST_PAUSE.equals(action) || REQUEST_OEM_MUSIC_COMMAND_PAUSE.equals(action) )
			{
				pause();
			}
			else if( REQUEST_OEM_MUSIC_COMMAND.equals(action) )
			{
				if( EXTRA_OEM_MUSIC_COMMAND_VALUE_PAUSE.equals(intent.getStringExtra(EXTRA_OEM_MUSIC_COMMAND_KEY)) )
				{
					pause();
				}
			}
			else if( REQUEST_DESTROY.equals(action) )
			{				
				finish();
			}
			else if( REQUEST_RETURN_DATASET.equals(action) )
			{
				sendBroadcast("MusicPlayer.MusicPlayerState.ACTION_REQUESTED_DATASET", mPlayCurData);
			}
			else if( REQUEST_RETURN_PROGRESS.equals(action) )
			{
				if(null != mHandler) mHandler.sendEmptyMessage(MSG_PROGRESS);
			}
			else if( REQUEST_WIDGET_UPDATE.equals(action) )
			{
				int[] ids = intent.getIntArrayExtra(EXTRA_WIDGET_IDS);
				if(null != mMusicPlayer)
					updateWidgets(ids, mMusicPlayer.getState());
				else 
					updateWidgets(ids, -1);		
			}
			else if("myalbum.music.MusicAlbumDbApi.MYALBUM_MUSIC_UPDATED".equals(action))
			{
				// The list type is stored for any album update, but only the album being played is
				// reloaded, keeping the current track id, no index, no visible activity and no
				// forced restart so a running track continues if still present.
				long albumId = intent.getLongExtra("MYALBUM_ID_KEY", INVALID_ID);	
				mPlayMusicListType = intent.getIntExtra("MYALBUM_LIST_TYPE", INVALID_INDEX);
				if(albumId != mPlayAlbumId){
					return;
				}else{
					long musicId = INVALID_ID;
					
					if(null != mPlayCurData){
						musicId = mPlayCurData.getDbId();
					}else if(null != mPlayList && mPlayList.size() > 0){
						musicId = mPlayList.get(0).getDbId(); 
					}
					init(albumId, musicId, INVALID_INDEX, false, false);
				}
			}
			else if ( ACTION_PLAY_PAUSE.equals(action) )
			{
				playPauseToggle();
			}
			else if ( ACTION_STOP.equals(action) )
			{
				// The stop button ends the service entirely, not just the playback.
				mButtonActionState = MusicPlayerState.IDLE;
				finish();
			}
			else if( ACTION_PLAY.equals(action) )
			{
				if( !isPlaying() )
				{
					mButtonActionState = MusicPlayerState.PLAY;
					MusicPlayerService_Play();
				}
			}
			else if( ACTION_PAUSE.equals(action) )
			{
				if( isPlaying() )
				{
					mButtonActionState = MusicPlayerState.PAUSE;
					pause();
				}
			}
			else if( ACTION_PREVIOUS.equals(action) )
				{
					mButtonActionState = MusicPlayerState.MUSIC_CHANGED;
					prev();
			}
			else if( ACTION_PREVIOUS_WIDGET.equals(action) || ACTION_PREVIOUS_INDICATOR.equals(action))
			{
				// The tapped button is disabled briefly; taps during PREPARE, PREPARE_COMPLETED or
				// ERROR are ignored so repeated taps do not stack track changes while one is
				// loading.
				if(ACTION_PREVIOUS_WIDGET.equals(action)){
				MusicWidgetProvider.getInstance().setEnableDelay(context, R.id.prev);
				}
				if(ACTION_PREVIOUS_INDICATOR.equals(action)){
				 	setEnableDelay(context, R.id.prev);
				}
				
				if( MusicPlayerState.PREPARE == mState
						|| MusicPlayerState.PREPARE_COMPLETED == mState
						|| MusicPlayerState.ERROR == mState)
				{
					return;
				}
				
				
				if( null != mMusicPlayer && (null != mPlayList) )
				{
					int nextIndex = mPlayCurIndex;
					if(PREV_PLAY_CHECK_TIME > mMusicPlayer.getCurPosition() )
					{
						if( 0 == nextIndex ) nextIndex = mPlayList.size();
						nextIndex = getPrevPlayEnableIndex(nextIndex);
					}
					
					if(nextIndex < 0)
					{
						nextIndex = 0;
					}
					
					MusicPlaybackDataSet valid = mPlayList.get(nextIndex);
					int dataType = 0;
					if(null != valid && valid.isStorageType())
						dataType = MUSIC_DATA_TYPE_PHONE;
				}			
				mButtonActionState = MusicPlayerState.MUSIC_CHANGED;
				prev();
			}
			else if( ACTION_NEXT.equals(action) )
			{
				mButtonActionState = MusicPlayerState.MUSIC_CHANGED;
				// The plain next action forces the advance, so repeat-current does not keep the
				// same track.
				next(true);
			}
			else if( ACTION_NEXT_WIDGET.equals(action) || ACTION_NEXT_INDICATOR.equals(action))
				{
				
				// Same guard and brief button disable as for previous, then a forced next.
				if(ACTION_NEXT_WIDGET.equals(action)){				
				MusicWidgetProvider.getInstance().setEnableDelay(context, R.id.next);
				}
				
				if(ACTION_NEXT_INDICATOR.equals(action)){				
				 	setEnableDelay(context, R.id.next);
				}
				
				if( MusicPlayerState.PREPARE == mState
						|| MusicPlayerState.PREPARE_COMPLETED == mState
						|| MusicPlayerState.ERROR == mState)
				{
					return;
				}

				if( null != mMusicPlayer && (null != mPlayList) )
				{
					int nextIndex = mPlayCurIndex;					
					nextIndex = getNextPlayEnableIndex(nextIndex);

					if(nextIndex < 0)
					{
						nextIndex = 0;
					}
					
                    MusicPlaybackDataSet valid = mPlayList.get(nextIndex);
					int dataType = 0;
					if(null != valid && valid.isStorageType())
						dataType = MUSIC_DATA_TYPE_PHONE;
				}
				mButtonActionState = MusicPlayerState.MUSIC_CHANGED;
				next(true);
			}
			else if( ACTION_SHOW_PLAYER.equals(action) )
			{
				startPlayerActivity(getCurMusicData());				
			}
			else if(ACTION_SETTING_REPEAT_ALL.equals(action))
			{
				setRepeatMode(REPEAT_MODE_ALL);
			}
			else if(ACTION_SETTING_REPEAT_ONCE.equals(action))
			{
				setRepeatMode(REPEAT_MODE_CURRENT);
			}
			else if(ACTION_SETTING_REPEAT_NONE.equals(action))
			{
				setRepeatMode(REPEAT_MODE_NONE);
			}
			else if(ACTION_SETTING_SHUFFLE_ON.equals(action))
			{
				setShuffle(true);
			}
			else if(ACTION_SETTING_SHUFFLE_OFF.equals(action))
			{
				setShuffle(false);
			}
			else if(ACTION_SHOW_PLAYER_WIDGET.equals(action))
			{
				startPlayerActivityWidget(getCurMusicData());							
			}
			// 음악 위젯 투명도 조절
			else if("lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE".equals(action))
			{
				changeWidgetBG();
			}				
			else if(ACTION_MUSIC_PLAYER_NOTIFICATION_CONTROL_TIMEOUT.equals(action)){
				// Fired by the pause alarm 3 minutes after a pause; only the notification is
				// removed and playback state is untouched.
				UBLog.d("dbg", "PAUSE 후 3분 지났다... 알림영역 컨트롤 지우자");
				hideNotification();
			}
		}
	};

	private void increasePlayedCount(MusicPlaybackDataSet data )
	{
		if(null == data) return;
		data.increasePlayedCount();
		
		if( !data.isMusicBoxType() ) return;
		if( data.getDbAlbumId() != -3L ) return;
		if( data.isSample() ) return;
		if( !data.isFreeMusic() ) return;
		
		//NOTE : 무료곡 정보 파라미터 체크
		final String id = data.getId();
		final String cmid = data.getFreeMusicOwnerId();
		if( TextUtils.isEmpty(id) || TextUtils.isEmpty(cmid) )
		{
			UBLog.e(TAG, "[Free Music] increase play Count fail. check id and cmid.");
			return;
		}		
		
		final String uri = MusicBoxServerApi.increaseFreeMusicPlayCount(this, cmid, id);
		// The report runs on a plain thread; success, null results and server errors are only
		// logged.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String xml = UBUtils.queryXml(MusicPlayerService.this, uri);
				if( null == xml || xml.startsWith("ERR|") )
				{
					UBLog.e(TAG, "[Free Music] increase play Count fail.");
					return;
				}
				
				MusicBoxIncreaseFreePlayCount result = 
						(MusicBoxIncreaseFreePlayCount) MusicBoxServerApi.getResultDataSetParseXml(402, xml);
				if( null == result)
				{
					UBLog.e(TAG, "[Free Music] increase play Count fail.");
					return;
				}
				
				if( !result.isValid())
				{
					UBLog.e(TAG, "[Free Music] increase play Count fail. Server said"+result.getMsg());
					return;
				}					
			}
		} ).start();
	}
	
	private void registerPlayHistory(MusicPlaybackDataSet data)
	{
		if( null == data ) return;
		
		// Only items from the ALBUM_TYPE_PLAYLIST album store their db id as the last played
		// track.
		if( data.getDbAlbumId() != MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST )
			return;
		
		getImoryId();
		UBPrefPhoneShared.setLastPlayedMusicId(this, data.getDbId() );
	}
	
	public Bitmap getAlbumArt()
	{
		return mAlbumartBmp;
	}
	
	private void setAlbumArt(Bitmap bmp)
	{
		mAlbumartBmp = bmp;
	}
	
	public void showToast(String message){
		Isaac.makeSingleToast(this,message, Toast.LENGTH_SHORT).show();

	}	
	public HashMap<String, String> export(MyMusicAlbumMusicDataSet data, HashMap<String, String> params) {
        // Copies the track fields into params as URL-encoded values, turning empty fields into "";
        // a null map or track returns params unchanged.
        if (params != null && data != null) {
            String NULL_STR = "";
            params.put("id", encodeUTF8(data.getId(), NULL_STR));
            params.put("music_type", encodeUTF8(data.getType(), NULL_STR));
            params.put("title", encodeUTF8(data.getTitle(), NULL_STR));
            params.put("album_id", encodeUTF8(data.getAlbumId(), NULL_STR));
            params.put("album_name", encodeUTF8(data.getAlbumName(), NULL_STR));
            params.put("artist_id", encodeUTF8(data.getArtistId(), NULL_STR));
            params.put("artist_name", encodeUTF8(data.getArtistName(), NULL_STR));
            params.put("grade_cd", encodeUTF8(data.getGradeCd(), NULL_STR));
            params.put("play_time", encodeUTF8(data.getPlayTime(), NULL_STR));
            params.put("lyric_yn", encodeUTF8(data.getLyricYn(), NULL_STR));
            params.put("image_file_path", encodeUTF8(data.getListAlbumArtPath(), NULL_STR));
            params.put("player_img_path", encodeUTF8(data.getPlayerAlbumArtPath(), NULL_STR));
            params.put("data_source", encodeUTF8(data.getDataSource(), NULL_STR));
            params.put("file_size", encodeUTF8(data.getFileSize(), NULL_STR));
            params.put("file_name", encodeUTF8(data.getFileName(), NULL_STR));
        }
        return params;
    }

    public static String encodeUTF8(String str, String emptyValue) {
        // Null or empty input returns emptyValue; otherwise form encoding is applied, so "a b"
        // becomes "a+b", and on an encoding failure the raw string is returned after logging.
        if (TextUtils.isEmpty(str)) {
            return emptyValue;
        }
        try {
        	str = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
	public void setEnableDelay(Context context, final int id) {
		// Disables a notification button, reposts, and re-enables it 250 ms later on a handler
		// bound to the calling thread's looper; if anything throws, the button is re-enabled at
		// once.
		try {
				mNotificationView.setBoolean(id, "setEnabled",false);
				updateNotification(getAlbumArt());
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {         
			    public void run() {
					mNotificationView.setBoolean(id, "setEnabled",true);
					updateNotification(getAlbumArt());
					
			    }
			}, 250);
		} catch (Exception e) {
			if(mNotificationView != null)
				mNotificationView.setBoolean(id, "setEnabled",true);
			e.printStackTrace();
		}
	}	

	private class PlayListLoader extends AsyncTask<Object , Object, ArrayList<MusicPlaybackDataSet> >
	{
		public boolean run = true;
		private long mAlbumId = INVALID_ID;
		private long mMusicId = INVALID_ID;
		private Context mContext = null;		
		
		public PlayListLoader(Context context, long albumId, long musicId) {
			mContext = context;
			mAlbumId = albumId;
			mMusicId = musicId;
		}
		
		@Override
		protected ArrayList<MusicPlaybackDataSet> doInBackground(Object... params) {
			ArrayList<MusicPlaybackDataSet> playList = null;
			
			if(!run ||  INVALID_ID == mAlbumId) return null;
			
			// The special playlist album loads only "MYMEDIA" and "STORAGE" entries; any other
			// album loads its own track list.
			if( MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST == mAlbumId) 
				playList = MusicAlbumDbApi.getPlayList(mContext, new String[]{"MYMEDIA", "STORAGE"});
			else playList = MusicAlbumDbApi.getMusicList(mContext, mAlbumId);
			return playList;			
		}
		
		@Override
		protected void onPostExecute(ArrayList<MusicPlaybackDataSet> result) {
			// A superseded loader or a finishing service discards the result.
			if(!run || mIsFinishing) return;
			
			onPlayListLoadCompleted(result);
		}
	}
	

	/**
	 *	myimory streaming 주소를 가져오기 위한 AsyncTask 입니다.
	 */
	private class GetStreamingServerAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Resolves a streaming address for a my-media track and prepares the player with it.
		 */
		private Context context;
		private String serverUrl = null;
		private String nonce = null;
		private String traceId = null;
		private long fileId = 0;
		/**
		 * Captured when the task is created, so onPostExecute can tell whether the user has moved
		 * to another track.
		 */
		private long dbId = mPlayCurData.getDbId();

		public GetStreamingServerAsyncTask(Context context, long fileId) {
			this.context = context;
			this.fileId = fileId;
		}

		@Override
		protected void onPreExecute() {
			UBUtils.LogPerformance("@@ start music");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Requests download information for the file; on success the server URL, nonce and
			// trace id are combined into a download URL by UBUtils.getDownloadParam, and any
			// failure leaves serverUrl null.
			UBMNetworkResp resp = UBMiContents.getInstance(context).getV2FilesInfoDownload(2, null, fileId, "U", "O", "PASS", UBMiHost.API_AUTH_ID);
			if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
				UBMiScnFilesInfosDownloadDataSet ds = (UBMiScnFilesInfosDownloadDataSet)resp.getDataSet();
				if(ds != null) {
					if(ds.getCode() == UBMiHost.RES_SUCCESS) {
						serverUrl = ds.getDownloadServerUrl();
						nonce = ds.getNonce();
						traceId = ds.getTraceId();
						String url = serverUrl;
						UBInfraSecurityDownloadDataSet up = new UBInfraSecurityDownloadDataSet(url, "", "", nonce, String.valueOf(fileId), traceId, "DL", "", "", "", "", "Y");
						String submitUrl = UBUtils.getDownloadParam(context, up);
						serverUrl = submitUrl;
					} else
						UBLog.d(null, "error code: " + ds.getCode());
				}
			} else {
				UBLog.e("", "getV2FilesInfoDownload request is fail");
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A stale result is dropped silently; a missing address reports ERROR_STREAMING_INFO,
			// which goes through the ERROR handling in onStateChanged.
			if (mPlayCurData == null || mPlayCurData.getDbId() != dbId)
				return;
			if(serverUrl == null) {
				onStateChanged(MusicPlayerState.ERROR, MusicPlayerState.ERROR_STREAMING_INFO, 0, 0);
				return;
			}

			if (mPlayCurData != null) {
				// Auth header data is folded into the data source before the player is prepared.
				mPlayCurData.setDataSource(UBUtils.appendHeaderAuthToBody(context, serverUrl));
					mMusicPlayer.prepare(mPlayCurData);
				UBUtils.LogPerformance("@@ prepare music");
			}
		}
	}

}
