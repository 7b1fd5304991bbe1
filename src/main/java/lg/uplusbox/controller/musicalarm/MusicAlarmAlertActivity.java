/*
 * Full-screen alarm alert screen that plays music or a default tone when a music alarm fires, and
 * then either snoozes or dismisses the alarm. onCreate and onNewIntent both pass the alarm intent
 * to updatelayoutdata. That method draws the clock, saves the music volume and sets the alarm
 * volume, requests audio focus, and picks a sound source. Playback results come back through
 * mMusicStoreAlarmResultListener and onRequestCompleted, and any failure falls back to
 * playDefaultAlarmSound. Snooze, dismiss, the 59-second kill timer, a phone call and the killed
 * broadcast all end in destoryAlarm, which stops sound, restores the saved volume and releases
 * focus. If the screen is left without dismissing, onPause posts a notification that reopens it in
 * resume mode.
 */
package lg.uplusbox.controller.musicalarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.store.music.MusicStoreListAdapter;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

public class MusicAlarmAlertActivity extends MusicBoxBasedActivity implements AudioManager.OnAudioFocusChangeListener{

	/**
	 * Single-track list used when the alarm names one song; onAudioFocusChange replays it when
	 * mAlartFocus is 4.
	 */
	private ArrayList<MusicPlaybackDataSet> playListplay;

	/**
	 * Degrees per hour on a 12-hour dial (360 / 12); the hour hand also moves half a degree per
	 * minute.
	 */
	public static final int ALERT_HOUR_ANGLE = 30;
	/**
	 * Degrees per minute on the dial (360 / 60).
	 */
	public static final int ALERT_MINUTE_ANGLE = 6;

	private Calendar mCalendar;

	private MediaPlayer player;
	private int mLocalVolume;
	private Context mContext;

	private Button mExitBtn, mSnooseBtn;
	/**
	 * Set once the alarm is snoozed or dismissed, so onPause no longer posts the resume
	 * notification.
	 */
	private Boolean mOnPause = false;
	/**
	 * Set when the user presses snooze or exit, so playback results that arrive late stop the
	 * music instead of starting it.
	 */
	private boolean mReservedAlarmOff = false;
	/**
	 * True when the screen is reopened from the notification; volume saving and playback start are
	 * then skipped because they already ran.
	 */
	private boolean mResumeAlarm = false;

	private TextView mAlertLabel;

	private LinearLayout mMusicAlarmAlertLayout;

	private TextView mAlertAmPm;
	private TextView mAlertHour;
	private TextView mAlertMinute;
	private int mHour, mMinute;

	private ImageView mAlertTimeHour, mAlertTimeMinute;

	private AudioManager mVolumeManager;

	private MusicAlarmDB mAlarm = null;
	private NotificationManager nm;

	private String mAlarmSinger = null;
	private String mAlarmContent = null;
	private String mAlarmThumbnailPath = null;
	private boolean mHasAudioFocus = false;
	/**
	 * Playback mode used to restart sound when focus returns: 2 is the store list, 3 the cloud
	 * list, 4 a single track, and 0 resumes the local MediaPlayer.
	 */
	private int mAlartFocus = 0;

	protected boolean mIsAcceptedPermission = false;

	private ArrayList<MusicPlaybackDataSet> cloudPlayList;
	private ArrayList<MusicPlaybackDataSet> StorePlayList;

	private final Handler mHandler = new Handler();
	/**
	 * Redraws the digital time on every minute tick and on clock or time zone changes; it runs on
	 * mHandler, so views are touched on the main thread.
	 */
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				mCalendar = Calendar.getInstance();
			}
			updateTime();
		}
	};

	/**
	 * Closes this screen when the alarm it shows is reported killed elsewhere; broadcasts for
	 * other alarm ids are ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			MusicAlarmDB receivedAlarm = intent.getParcelableExtra("intent.extra.alarm");
			if( mAlarm.id == receivedAlarm.id )
			{ // killed as existing alarm
				dismiss(false);
			}
		}
	};

	// 알람 전에 저장해 둔 음악 볼륨을 복원한다.
	private Handler mdestoryHandler = new Handler() {
		// The volume comes from preferences rather than mLocalVolume, so the value saved before
		// the first alert is restored even after a resume.
		@Override
		public void handleMessage(Message m) {
			if (mVolumeManager == null) {
				mVolumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, UBPrefPhoneShared.getLocalMusicVolume(mContext), 0);
		}
	};

	/**
	 * A negative requestID means a player error and switches to the default tone. Once the user
	 * has ended the alarm, any result stops playback instead.
	 */
	private OnResultListener mMusicStoreAlarmResultListener = new OnResultListener() {
		@Override
		public void onResult(long requestID) {
			if (mReservedAlarmOff) {
				stopMusicPlay();
			} else {
				if(0L > requestID) {	// 재생기 관련 에러
					playDefaultAlarmSound();
				}
			}
		}
	};

	private void initlayout(){
		// The application context is kept because the time receiver is registered and unregistered
		// on it.
		mContext = getApplicationContext();

		//타이틀세팅
		CommonSimpleTitleBarLayout mSimpleTitle = new CommonSimpleTitleBarLayout(this, 1);
		mSimpleTitle.setGnbTitle(getResources().getString(R.string.music_alarm));
		mSimpleTitle.setGnbLayer(View.GONE);
		mSimpleTitle.setGNBVisible(View.GONE);
		mSimpleTitle.setNoGnbTitle(0);

		// 잠금화면 상태 확인 (별도 처리 없음)
		if(UBUtils.getLockState(this) && UBPrefPhoneShared.getScreenLockDecodeSetting(this)){

		}

		//스토어 플레이리스트 정보
		StorePlayList = MusicAlbumDbApi.getPlayList(this, new String[]{"MUSICBOX", "STORAGE"});
		cloudPlayList = MusicAlbumDbApi.getPlayList(this, new String[]{"MYMEDIA"});
		playListplay = new ArrayList<MusicPlaybackDataSet>();
		//레이아웃 정보물
		mMusicAlarmAlertLayout = (LinearLayout)findViewById(R.id.music_alarm_alert_layout);

		mExitBtn = (Button)findViewById(R.id.alarmalertexitbtn);
		mSnooseBtn = (Button)findViewById(R.id.alertsnoose);

		mAlertLabel = (TextView)findViewById(R.id.alertlabel);
		mAlertAmPm = (TextView)findViewById(R.id.alertampm);
		mAlertHour = (TextView)findViewById(R.id.alerthour);
		mAlertMinute = (TextView)findViewById(R.id.alertminute);

		mAlertTimeHour = (ImageView)findViewById(R.id.alarmhour);
		mAlertTimeMinute = (ImageView)findViewById(R.id.alarmminute);

		UBFontUtils.setGlobalFont(this, mMusicAlarmAlertLayout);
		// Lets the alert show over the lock screen, wake the display and keep it on while the
		// alarm sounds.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	private TelephonyManager mTelephonyManager;

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener(){
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Any call state other than idle closes the alarm, so a ringing or active call is not
			// mixed with alarm audio.
			if(state != TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING)
			{
				dismiss(false);
			}
		}
	};

	private void updatelayoutdata(Intent intent){
		mAlarm = intent.getParcelableExtra("intent.extra.alarm");
		mResumeAlarm = intent.getBooleanExtra("alarm_resume",false);

		// Drops any player left from an earlier intent before making a new one; the default
		// ringtone is tried first, then the default alarm sound if no player could be made.
		releasePlayer();
		player = MediaPlayer.create(MusicAlarmAlertActivity.this, Settings.System.DEFAULT_RINGTONE_URI);
		if (player == null) {
			player = MediaPlayer.create(MusicAlarmAlertActivity.this, Settings.System.DEFAULT_ALARM_ALERT_URI);
		}

		// Call-state listening is only set up with all permissions granted; onDestroy removes it
		// under the same check.
		if(UBPermission.isAcceptedAllPermission(this))
		{
			// Register to get the phone state changed event
			mTelephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		//현재 시간변경 감지..
		IntentFilter timefilter = new IntentFilter();
		timefilter.addAction(Intent.ACTION_TIME_TICK);
		timefilter.addAction(Intent.ACTION_TIME_CHANGED);
		timefilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		mContext.registerReceiver(mIntentReceiver, timefilter, null, mHandler);

		//알람이 자동으로 종료될 경우 알림바 상태 변경.
		registerReceiver( mReceiver, new IntentFilter("ubox_music_alarm_killed"));
		// Shows the current clock time; mHour and mMinute are then overwritten with the alarm
		// time, which drives the analog hands below.
		updateTime();
		mCalendar = Calendar.getInstance();
		mHour = mAlarm.hour;
		mMinute = mAlarm.minutes;

		// Example: for 7:30 the hour hand turns (7 % 12) * 30 + (int)(30 * 0.5) = 225 degrees and
		// the minute hand 30 * 6 = 180 degrees.
		mAlertTimeHour.setImageBitmap(MusicAlarmUtil.rotateImage(mContext,R.drawable.setting_alram_img_hour,(mHour%12)*ALERT_HOUR_ANGLE+(int)(mMinute*0.5)));
		mAlertTimeMinute.setImageBitmap(MusicAlarmUtil.rotateImage(mContext,R.drawable.setting_alram_img_minute,mMinute*ALERT_MINUTE_ANGLE));

		mAlertTimeHour.setScaleType(ImageView.ScaleType.CENTER);
		mAlertTimeMinute.setScaleType(ImageView.ScaleType.CENTER);

		//로그정리
		String imoryId = UBUtils.getMyImoryId(this, true);
		// A missing id is sent as an empty string so the stats call always gets a non-null value.
		if(imoryId == null){
			imoryId = "";
		}
		UBActiveStatsApi.send(this, imoryId, "U", null, "104", "999999");
		//데이터결합 로그
		UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_START_MUSIC_ALARM);
		mAlertLabel.setText(mAlarm.label);
		// The snooze button is shown only for alarms that allow repeated snoozing.
		if (mAlarm.snoozerepeat) {
			mSnooseBtn.setVisibility(View.VISIBLE);
		} else {
			mSnooseBtn.setVisibility(View.GONE);
		}
		// The first alert saves the user's music volume to preferences before raising it to the
		// alarm volume; mdestoryHandler restores it later. A resumed alert skips this block so the
		// saved value is not overwritten with the alarm volume.
		if (!mResumeAlarm) {
			mVolumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mLocalVolume = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			UBPrefPhoneShared.setLocalMusicVolume(mContext,mLocalVolume);
			mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAlarm.volume, 0);

			//초기화
			stopMusicPlay();
			stopDefaultAlarmSound();

			if (mVolumeManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				mHasAudioFocus = true;
			else
				mHasAudioFocus = false;

			//기본음
			int netState = UBUtils.getActiveNetworkStatus(this);

			// With no network, the default tone plays even if music was chosen. With musicchoice
			// -1 and alert false, nothing is started here.
			if (netState == 0) {
				Toast.makeText(this, getResources().getString(R.string.music_alarm_top100_notnetwork), Toast.LENGTH_SHORT).show();
				playDefaultAlarmSound();
			} else if (mAlarm.musicchoice == -1){
				if (mAlarm.alert) {
					if (hasMusicPlayList()) {
						mAlartFocus = 2;
						playMusicPlayList();
					} else{
						Toast.makeText(this, getResources().getString(R.string.music_alarm_no_playlist), Toast.LENGTH_SHORT).show();
						playDefaultAlarmSound();
					}
				}
			} else if (mAlarm.musicchoice == 0 || mAlarm.musicchoice == 1 || mAlarm.musicchoice == 3) {
				playDefaultAlarmSound();
			} else if (mAlarm.musicchoice == 2) {
				// "playall" plays the whole cloud list. Any other musicid is looked up as one
				// track, and the general lookup is preferred over the album-type one.
				if("playall".equals(mAlarm.musicid)){
					if(hasMusicCloudPlayList()){
						mAlartFocus = 3;
						playMusicPlayList(cloudPlayList);
					}else{
						playDefaultAlarmSound();
					}

				}else{
					MusicPlaybackDataSet playlist = MusicAlbumDbApi.getMusicIDByAlbumType(this, mAlarm.musicid, -4L);
					MusicPlaybackDataSet playAllPlayList = MusicAlbumDbApi.getMusicID(this, mAlarm.musicid);
					// A STORAGE track is a local file whose path is the musicid, so a file missing
					// from disk falls back to the default tone.
					if(playlist != null && "STORAGE".equals(playlist.getType()) &&  !new File(mAlarm.musicid).exists() ){
						playDefaultAlarmSound(); //파일존재 하지 않음
					}else{
						if (playlist != null || playAllPlayList != null){
							mAlartFocus = 4;
							playListplay = new ArrayList<MusicPlaybackDataSet>();
							playListplay.add(playAllPlayList != null ? playAllPlayList : playlist);
							playMusicPlayList(playListplay);
						}else
							playDefaultAlarmSound(); //플레이리스트 정보 존재하지 않음
					}
				}
			}
		}

		// Focus goes to snooze so a hardware or remote confirm key snoozes rather than dismisses.
		mSnooseBtn.requestFocus();
		mSnooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReservedAlarmOff = true;
				snooze();
			}
		});

		mExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReservedAlarmOff = true;
				dismiss(false);
			}
		});
	}

	private void updateTime(){
		mCalendar = Calendar.getInstance();
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE);
		String hour ="";
		String min = "";
		// Hours 12 to 23 get the PM label, and 13 to 23 become 1 to 11.
		if(mHour>=12){
			mHour = (mHour>12)?mHour%12:mHour;
			mAlertAmPm.setText(getResources().getString(R.string.music_alarm_pm));
		}else{
			mAlertAmPm.setText(getResources().getString(R.string.music_alarm_am));
		}
	
		// Midnight keeps hour 0 and is shown as "00" with the AM label; single digits get a
		// leading zero, so 9:05 reads "09" and "05".
		int hourint = (mHour>12)?mHour%12:mHour;
		hour = (hourint >9)?Integer.toString(hourint):"0"+Integer.toString(hourint);
		min = (mMinute >9)?Integer.toString(mMinute):"0"+Integer.toString(mMinute);

		mAlertHour.setText(hour);
		mAlertMinute.setText(min);
	}


	@Override
	protected void onNewIntent(Intent intent){

		super.onNewIntent(intent);
		// Without every permission the screen closes before touching the alarm, since the
		// telephony listener and receivers depend on the permission path.
		if(!UBPermission.isAcceptedAllPermission(this))
		{
			UBLog.e("", "permission is denied, just return");
			finish();
			return;
		}

		// nm is set only by updateNotification, so this removes the resume notification posted
		// when the screen was left earlier.
		if( mAlarm != null && nm != null )
		{ // 알람 중지용 notification 삭제
			nm.cancel(mAlarm.id);
		}
		updatelayoutdata(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(!UBPermission.isAcceptedAllPermission(this))
		{
			finish();
			return;
		}

		setContentView(R.layout.music_box_alarm_alert);
		initlayout();
		updatelayoutdata(getIntent());
		// Marks an alert as showing; destoryAlarm clears the flag.
		UBPrefPhoneShared.setMusicAlarmAlert(mContext, true);


		// Snooze automatically after 59 seconds
		mKillHandler.sendEmptyMessageDelayed(1000, 59 * 1000);
	}

	/**
	 * Shared teardown for snooze and dismiss. Volume restore is posted to the main handler with no
	 * delay, so it runs after the current message finishes rather than inline.
	 */
	private void destoryAlarm()
	{
		UBPrefPhoneShared.setMusicAlarmAlert(mContext, false);

		stopMusicPlay();
		stopDefaultAlarmSound();
		releasePlayer();

		mKillHandler.removeMessages(1000);
		mdestoryHandler.sendEmptyMessageDelayed(0, 0);

		if(mVolumeManager != null && mHasAudioFocus)
			mVolumeManager.abandonAudioFocus(this);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		releasePlayer();
		// Receivers and the phone listener were registered only under this permission check, so
		// they are unregistered under the same one.
		if(UBPermission.isAcceptedAllPermission(this))
		{
			mContext.unregisterReceiver(mIntentReceiver);
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			unregisterReceiver(mReceiver);

			if(mVolumeManager != null && mHasAudioFocus)
				mVolumeManager.abandonAudioFocus(this);
		}
	}

	private Handler mKillHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1000:
				snooze();
			}
		}
	};
	
	private boolean isAlarmEnabled() {
		return true;
	}

	private void stopMusicPlay() {
		MusicAlarmPlayerService.stop(this);
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Counts store tracks in the local album database; a count of zero sends the alarm to the
	 * default tone.
	 */
	private boolean hasMusicPlayList() {
		return (MusicAlbumDbApi.getStoreMusicCount(this) > 0) ? true : false;
	}

	/**
	 * The default tone is played by a service in this package that receives the alarm as a parcel;
	 * the share broadcast then goes out with whatever song fields are set, possibly null.
	 */
	private void playDefaultAlarmSound(){
		Intent alarmIntent = new Intent("lg.uplusbox.intent.action.ALARM_ALERT");
		alarmIntent.setPackage("lg.uplusbox");
		alarmIntent.putExtra("intent.extra.alarm", mAlarm);
		startService(alarmIntent);
		alarmMsgToShareToday();
	}

	/**
	 * Stops the same service; only action and package are needed to match it.
	 */
	private void stopDefaultAlarmSound() {
		Intent alarmIntent = new Intent("lg.uplusbox.intent.action.ALARM_ALERT");
		alarmIntent.setPackage("lg.uplusbox");
		stopService(alarmIntent);
	}

	/**
	 * Uses the first track's artist, title and image for the share message, with the thumbnail as
	 * a fallback when the player image path is null or empty.
	 */
	private void playMusicPlayList() {
		ArrayList<MusicPlaybackDataSet> storeMusicList = MusicAlbumDbApi.getPlayList(mContext, new String[]{"MUSICBOX"});
		if (StoreUtils.isEmpty(storeMusicList)) {
			playDefaultAlarmSound();
		} else {
			mAlarmSinger = storeMusicList.get(0).getArtistName();
			mAlarmContent = storeMusicList.get(0).getTitle();
			mAlarmThumbnailPath = storeMusicList.get(0).getPlayerImagePath();
			if(mAlarmThumbnailPath == null || mAlarmThumbnailPath.length() == 0)
				mAlarmThumbnailPath = storeMusicList.get(0).getThumbPath();

			alarmMsgToShareToday();
			MusicPlayerMgr.play(this, storeMusicList, -11L, getLoadingProgressView(), mMusicStoreAlarmResultListener);
		}
	}

	/**
	 * Same as the no-argument version but for a list supplied by the caller; a null or empty list
	 * plays the default tone.
	 */
	private void playMusicPlayList(ArrayList<MusicPlaybackDataSet> list) {
		if(list != null && !StoreUtils.isEmpty(list)){
			mAlarmSinger = list.get(0).getArtistName();
			mAlarmContent = list.get(0).getTitle();
			mAlarmThumbnailPath = list.get(0).getPlayerImagePath();
			if(mAlarmThumbnailPath == null || mAlarmThumbnailPath.length() == 0)
				mAlarmThumbnailPath = list.get(0).getThumbPath();
			alarmMsgToShareToday();
			MusicPlayerMgr.play(MusicAlarmAlertActivity.this, list, -11L,getLoadingProgressView(), mMusicStoreAlarmResultListener);
		}else{
			playDefaultAlarmSound();
		}
	}

	@Override
	protected void onRequestCompleted(int requestID, boolean isSuccess, String errorXML, Object dataSet) {
		// Ignores late network results once the screen is closing or the user has ended the alarm,
		// so music never starts after snooze or exit.
		if (isFinishing() || !isAlarmEnabled() || mReservedAlarmOff) 
			return;

		if(!isSuccess && errorXML != null){
			playDefaultAlarmSound();
		} else {
			MusicBoxContentsListDataSet item = (MusicBoxContentsListDataSet)dataSet;
			if(item != null && item.isSuccess()){
				int count = item.getTotalCnt();
				ArrayList<MusicBoxContentsListMemberDataSet> tempMusicList = item.getMemberDataSet();

				// A success response with a zero total or an empty member list is treated like a
				// failure and plays the default tone.
				if (count <= 0 || tempMusicList.size() <= 0) {
					playDefaultAlarmSound();
				} else {
					mAlarmSinger = tempMusicList.get(0).getArtistName();
					mAlarmContent = tempMusicList.get(0).getTitle();
					mAlarmThumbnailPath = tempMusicList.get(0).getPlayerImagePath();

					alarmMsgToShareToday();
					MusicPlayerMgr.play(this, tempMusicList, -4L, getLoadingProgressView(), mMusicStoreAlarmResultListener);
				}
			}else{
				playDefaultAlarmSound();
			}
		}
	}

	@Override
	protected void onListScrollMore(int totalItemCount, int lastInScreen) {}

	@Override
	public void onListSubItemClick(MusicStoreListAdapter adapter, View parentView, Object dataSet, int requestId, int viewId) {}

	@Override
	protected void onBottomBarBtnClick(int btnRequestID, int position) {}

	/**
	 * All callers shown pass false, so the notification is always cancelled. killed true would
	 * keep it.
	 */
	private void dismiss(boolean killed) {
		// Turn off snooze alarm
		if (mAlarm.snoozeenable) {
			MusicAlarmUtil.updateSnoozeAlarm(mContext, mAlarm.id);
		}

		// Remove the alarm notification
		if (!killed) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(mAlarm.id);
		}
		// Set before finish so onPause, which runs during finishing, does not post the resume
		// notification again.
		mOnPause = true;
		destoryAlarm();
		finish();
	}

	public void updateNotification() {

		String label = getResources().getString(R.string.music_alarm_indicator);
		Calendar c = Calendar.getInstance();
		// Populate the resume alarm intent
		Intent mAlarmIntent = new Intent(this, MusicAlarmAlertActivity.class);
		// alarm_resume makes the reopened screen skip volume saving and restarting playback.
		mAlarmIntent.putExtra("alarm_resume", true);
		mAlarmIntent.putExtra("alarm_id", mAlarm.id);
		mAlarmIntent.putExtra("intent.extra.alarm", mAlarm);

		// Populate pending indent
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mAlarm.id,
				mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Set mNotificationManager.
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Bitmap icon= null;
		Bitmap originalBitmap = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.musicplayer_indicator_icon_ubox);
		if(originalBitmap != null){
			icon = originalBitmap;
		}
		NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(getApplicationContext())
				.setTicker(MusicAlarmUtil.formatAlarmTime(getApplicationContext(),c))
				.setContentTitle(label)
				.setContentText(MusicAlarmUtil.formatAlarmTime(getApplicationContext(),c))
				.setContentIntent(mPendingIntent)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(15218280);

		// A large icon is set only before Lollipop; later versions show just the small icon.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			notification_builder.setLargeIcon(icon);
		}

		Notification notification =  notification_builder.build();
		// The same intent is used as the delete intent, so swiping the notification away also
		// reopens the alert.
		notification.deleteIntent = mPendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		nm.notify(mAlarm.id, notification);
	}

	private void snooze() {

		mOnPause = true;
		// Snooze length is stored in minutes and converted to milliseconds here.
		int snoozeminutes = mAlarm.snooze * 60000;
		long time = settingSnoozeTime(mAlarm.time,snoozeminutes);
		MusicAlarmUtil.saveSnoozeAlert(this, mAlarm.id,time, true);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(mAlarm.id);

		destoryAlarm();
		finish();
	}

	/**
	 * Adds the snooze interval repeatedly until the time is after now. Example: alarm at 7:00, 5
	 * minute snooze, now 7:12: 7:05 and 7:10 are not later than now, so 7:15 is returned.
	 */
	private long settingSnoozeTime(long alarmtime,int snoozetime){
		long mCompareTime = alarmtime+snoozetime;
		long mCurrentTime = System.currentTimeMillis();
		if(mCompareTime<=mCurrentTime){
			mCompareTime = settingSnoozeTime(mCompareTime,snoozetime);
		}
		return mCompareTime;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen without snoozing or dismissing posts a notification that brings the
		// ringing alarm back.
		if (!mOnPause) {
			updateNotification();
		}
	}


	private void alarmMsgToShareToday(){
		// Shares alarm details only for a logged-in member and when tdiarysnoozerepeatcheck is
		// false; the singer, title and image come from the last track chosen, if any.
		if(!mAlarm.tdiarysnoozerepeatcheck && UBoxMemberInfoDbApi.didLogin(this)){
			Intent senderintent = new Intent("lg.uplusbox.intent.action.MUSICALARM_ALARM");
			senderintent.putExtra("extra_alarm_id", mAlarm.id);
			senderintent.putExtra("extra_alarm_time", mAlarm.time);
			senderintent.putExtra("extra_alarm_label", mAlarm.label);
			senderintent.putExtra("extra_alarm_type", mAlarm.alert);
			senderintent.putExtra("extra_alarm_singer", mAlarmSinger);
			senderintent.putExtra("extra_alarm_content", mAlarmContent);
			senderintent.putExtra("extra_alarm_path", mAlarmThumbnailPath);
			sendBroadcast(senderintent);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result;

		// Volume and zoom keys are consumed so the alarm volume cannot be changed while it rings;
		// other keys pass through.
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_ZOOM_IN:
		case KeyEvent.KEYCODE_ZOOM_OUT:
			result = true;
			break;
		default:
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	private boolean hasMusicCloudPlayList() {
		// isEmpty and the size check together require at least one cloud track.
		if(!StoreUtils.isEmpty(cloudPlayList)&& cloudPlayList.size() >0)
			return true;
		else
			return false;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		//warning, 음악 재생중에 audioFocus 에 변화가 생기면 오디오 인포도 변하므로 음악을 재생해야한다.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:

			// Modes 2 to 4 restart playback of their list from the start; mode 0 only restarts the
			// local player if it is not already playing.
			if (mAlartFocus == 2)
				playMusicPlayList(StorePlayList);
			else if (mAlartFocus == 3)
				playMusicPlayList(cloudPlayList);
			else if(mAlartFocus == 4)
				playMusicPlayList(playListplay);
			else
				if(player != null && !player.isPlaying()){
					player.start();
				}

			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			//음악이 재생중임을 감지하고 일시 정지를 해도 문제 없다.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:	//음악이 재생중임을 감지하고 일시 정지를 해도 문제 없다.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Any focus loss pauses only the local MediaPlayer; list playback through
			// MusicPlayerMgr is not touched here.
			if (player != null && player.isPlaying())
				player.pause();

			break;
		}
	}
}
