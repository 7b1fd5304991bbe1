/*
 * Creates or edits one music alarm. It loads a stored alarm by the "alarm_id" extra, or starts
 * from defaults built from the current time and music volume. The user sets a 12-hour time,
 * weekday repeats, snooze interval, label, volume and sound, and Save converts the time to 24-hour
 * form and passes everything to MusicAlarmUtil.setAlarm. Most state lives in the m-fields: click
 * handlers and text watchers change them, and updateLayout, updatetimepicker and the other paint
 * helpers redraw views from them. Volume keys and the volume bar request audio focus and start a
 * preview: either the local MediaPlayer loops the default tone, or MusicPlayerMgr plays cloud
 * tracks, guarded by mReservedAlarmOff. The music stream volume changed while previewing is
 * written back to its launch value in onDestroy.
 */
package lg.uplusbox.controller.musicalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.CommonDialogRadioType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerService;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.musicbox.MusicBoxBasedActivity;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.mymusicalbum.OnResultListener;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListDataSet;
import lg.uplusbox.model.statistics.UBActiveStatsApi;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Every button wired in initlayout reports to onClick here, and the focus requests made in
 * pauseMusic report back to onAudioFocusChange, which pauses or resumes the local player.
 */
public class MusicAlarmSettingActivity extends MusicBoxBasedActivity implements OnClickListener, OnAudioFocusChangeListener {

	private LinearLayout mMusicAlarySettingLayout;
	private Button mTPAmPm;
	private ImageButton mTPHourBtnUp;
	private ImageButton mTPHourBtnDown;
	private ImageButton mTPMinuteBtnUp;
	private ImageButton mTPMinuteBtnDown;
	private EditText mTPHourEditText;
	private EditText mTPMinuteEditText;

	private TextView mAlarmLabel;
	private ImageButton mVolume;
	private SeekBar mSeekBarVolume;
	private Button mSnoosefiveBtn;
	private Button mSnoosetenBtn;
	private Button mSnoosefifteenBtn;
	private TextView mMusicChoice;
	private RelativeLayout mMusicAlarmChoice;

	private Button mMonday;
	private Button mTuesday;
	private Button mWednesday;
	private Button mThursday;
	private Button mFriday;
	private Button mSaturday;
	private Button mSunday;
	private Button mDaysno;
	private ImageButton mSnooseRepeatCheckBox;

	private Button mCancelBtn;
	private Button mSaveBtn;

	public Button[] mDaysofweekBtn;
	public Intent mMusicPlayIntent;
	public Calendar mCalendar;
	/**
	 * Call state read once in onCreate; the phone listener stops the preview only for a non-idle
	 * state that differs from this one.
	 */
	private int mInitialCallState;
	public Context mContext;
	/**
	 * Music stream volume at launch; initValue copies it into mAlarmVolume for a new alarm, and
	 * onDestroy writes it back to the stream.
	 */
	public int mLocalVolume;
	private AudioManager mVolumeManager;
	private TelephonyManager mTelephonyManager;
	public int netState;
	public int mId;
	public boolean mEnabled;
	public int mHour;
	public int mMinutes;
	public MusicAlarmUtil.DaysOfWeek mDaysOfWeek;
	public long mTime;
	public boolean mSnoozerepeat;
	public String mlabel;
	public boolean mAlert;
	public int mSnooze;
	public boolean mAmPm;
	/**
	 * Repeat flags indexed like mDaysofweekBtn: 0 Monday to 6 Sunday, and 7 for the no-repeat
	 * button; getDayofWeek saves only indexes 0 to 6.
	 */
	public boolean[] mdaysbool;
	public boolean mSnoozeEnable;
	public long mSettingTime;
	/**
	 * Volume stored with the alarm; the first volume key press applies it to the stream, and the
	 * volume bar updates it once it has been touched.
	 */
	public int mAlarmVolume;
	public String mMusicId;
	/**
	 * Sound source: 0 is the default alarm tone, STORE_LIST is cloud music named by mMusicId
	 * ("playall" for the whole album), and -1 is shown as all-play or default depending on mAlert;
	 * stored values 1 and 3 become 0 in updateAlarmData.
	 */
	public int mMusicChoiceList = 0;
	public String mRingtonePath;
	public int totalCount;
	public MusicAlarmDB alarm = null;
	/**
	 * Local player for the default alarm tone; initMediaPlayer creates it with a data source, and
	 * playDefaultAlarmSound prepares it before each start.
	 */
	public MediaPlayer player;
	public boolean mMusicPlayCheck = false;
	boolean mDefautlMusicPlayer = false;
	public static final String EXTRA_MUSIC_MODE = "extra_music";
	public static final int CLOUD_LIST = 1;
	public static final int STORE_LIST = 2;
	/**
	 * Tracks of the "MYMEDIA" album, read once in onCreate; both the play-all option and the
	 * single-track radio list draw from it.
	 */
	private ArrayList<MusicPlaybackDataSet> cloudPlayList;
	private MusicBoxContentsListDataSet dataSet;

	private boolean mRequestCompletedResult;
	private String mErrorString;

	/**
	 * True while the hour or minute field holds text; saveBtnEnable enables Save only when both
	 * are true.
	 */
	private boolean mHourCheck = true;
	private boolean mMinuteCheck = true;
	/**
	 * Marks a music-player preview as started or reserved. playMusicPlayList starts nothing while
	 * it is true, pauseMusic skips its focus request, the broadcast receiver sets it from its
	 * extra, and stopMusicPlay clears it after stopping the alarm player service.
	 */
	private boolean mReservedAlarmOff = false;

	// the first volume key press restores the saved alarm volume
	private boolean mFisrtKey = true;
	private Toast mToast;

	/**
	 * Indexes into mdaysbool and mDaysofweekBtn, matching the order in which initlayout fills the
	 * button array.
	 */
	private static final int MONDAY = 0;
	private static final int TUESDAY = 1;
	private static final int WEDNESDAY = 2;
	private static final int THURSDAY = 3;
	private static final int FRIDAY = 4;
	private static final int SATURDAY = 5;
	private static final int SUNDAY = 6;
	private static final int NODAY = 7;

	/**
	 * Set by a granted request in pauseMusic; back, save, cancel and onDestroy release focus only
	 * when it is true.
	 */
	private boolean mHasAudioFocus = false;
	boolean day;

	public boolean inputGNB = false;
	/**
	 * Track passed in through EXTRA_MUSIC_MODE. While it is set, playVolumeSound previews it first
	 * and onResume reapplies it as the choice; saveAlarm also adds it to the -4 album.
	 */
	private MusicPlaybackDataSet mExtraMusicDataSet = null;

	private BroadcastReceiver mReceiver = null;
	private IntentFilter mIntentFilter = null;

	/**
	 * Caps the hour field at 12 while typing. Each change refreshes the Save button, a value above
	 * 12 is cut back to its first digit, and the result is stored in mHour. Example: typing "15"
	 * rewrites the field to "1" with the cursor after it, and mHour ends as 1.
	 */
	private TextWatcher mTextHourWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty field disables Save until a digit is typed again.
			if (s.length() == 0) {
				mHourCheck = false;
				saveBtnEnable();
			} else {
				mHourCheck = true;
				saveBtnEnable();
			}
			String tempVal = "";
			if (s.toString().equals(tempVal)) {

			} else {
				// setText re-enters onTextChanged with the shortened text, so the field and mHour
				// already hold the first digit when this call resumes.
				if (Integer.parseInt(s.toString()) > 12) {
					tempVal = s.toString().substring(0, 1);
					mTPHourEditText.setText(tempVal);
					mTPHourEditText.setSelection(1);
				} else {
					tempVal = s.toString();
				}
			}
			// Empty text gives 0; otherwise mHour takes the 12-hour number shown, which saveAlarm
			// later converts using mAmPm.
			if (tempVal == null || tempVal.length() == 0)
				mHour = 0;
			else
				mHour = Integer.parseInt(tempVal);
		}
	};
	/**
	 * Minute counterpart of the hour watcher with a cap of 59. Example: typing "75" rewrites the
	 * field to "7" and mMinutes becomes 7; an empty field disables Save.
	 */
	private TextWatcher mTextMinuteWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 0) {
				mMinuteCheck = false;
				saveBtnEnable();
			} else {
				mMinuteCheck = true;
				saveBtnEnable();
			}

			String tempVal = "";

			if (s.toString().equals(tempVal)) {

			} else {
				if (Integer.parseInt(s.toString()) > 59) {
					tempVal = s.toString().substring(0, 1);
					mTPMinuteEditText.setText(tempVal);
					mTPMinuteEditText.setSelection(1);
				} else {
					tempVal = s.toString();
				}
			}

			if (tempVal == null || tempVal.length() == 0)
				mMinutes = 0;
			else
				mMinutes = Integer.parseInt(tempVal);
		}
	};

	/**
	 * Any back key event stops the preview, releases focus if held, closes the screen and is
	 * consumed. Unlike the title bar's back button, it never reopens the alarm list for web-view
	 * launches. Other keys take normal dispatch, which is how volume keys reach onKeyDown.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean returnValues = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			stopDefaultAlarmSound();
			if (mVolumeManager != null && mHasAudioFocus) {
				mVolumeManager.abandonAudioFocus(this);
			}
			finish();
			returnValues = true;
		} else {
			returnValues = super.dispatchKeyEvent(event);
		}
		return returnValues;
	}

	/**
	 * The keyboard action key hides the keypad, which also stops any preview, and the action is
	 * consumed.
	 */
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			keypadOff();
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.music_box_music_alarm_setting);

		Intent intent = getIntent();
		// -1 marks a new alarm; any other id is loaded further down and overrides the defaults
		// from initValue.
		mId = intent.getIntExtra("alarm_id", -1);
		mExtraMusicDataSet = (MusicPlaybackDataSet) intent.getParcelableExtra(EXTRA_MUSIC_MODE);

		// Only the presence of this extra is checked, not its value.
		if (intent.hasExtra("web_view_come_gnb")) {
			inputGNB = true;
		}

		CommonSimpleTitleBarLayout titleBar = new CommonSimpleTitleBarLayout(this, 2);
		titleBar.setBackTitle(getResources().getString(R.string.music_alarm_top_title));

		titleBar.setBackButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When launched from the web view, back finishes this screen and opens the alarm
				// list with the same extra instead of returning to the previous screen.
				if (inputGNB) {
					Intent intent = new Intent(MusicAlarmSettingActivity.this, MusicAlarmMainActivity.class);
					intent.putExtra("web_view_come_gnb", "Y");
					finish();
					startActivity(intent);
				} else {
					finish();
				}
			}
		});

		// The call-state listener registered here is removed again in onDestroy.
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		mInitialCallState = mTelephonyManager.getCallState();

		mVolumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Must be read before initValue, which copies it into mAlarmVolume.
		mLocalVolume = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Set before initMediaPlayer, which passes mContext to setDataSource.
		mContext = getApplicationContext();
		mCalendar = Calendar.getInstance();
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinutes = mCalendar.get(Calendar.MINUTE);

		// Order matters. initValue sets the defaults, initlayout finds and wires the views, and
		// initControls builds the volume bar. updateAlarmData then replaces the defaults for an
		// existing alarm. Only after that does updateLayout paint, because it uses the bar, the
		// time fields and mdaysbool.
		initMediaPlayer();
		initValue();
		initlayout();
		initControls();
		if (mId != -1) {
			alarm = MusicAlarmUtil.getAlarm(getContentResolver(), mId);
			updateAlarmData(alarm);
		}
		updateLayout();
		netState = UBUtils.getActiveNetworkStatus(this);
		mMusicPlayIntent = new Intent(this, MusicPlayerService.class);
		cloudPlayList = MusicAlbumDbApi.getPlayList(this, new String[] { "MYMEDIA" });

		// The receiver is registered in onResume and unregistered in onPause, so it reacts only
		// while this screen is resumed.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.android.music.UB_MUSIC_ALARM_SETTING");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					if (intent.getAction().equals("com.android.music.UB_MUSIC_ALARM_SETTING")) {
						// A missing extra counts as false; true blocks new music-player previews
						// and the focus request in pauseMusic.
						boolean gain = intent.getBooleanExtra("ub_music_alarm_gain_or_loss", false);
						mReservedAlarmOff = gain ? true : false;
					}
				}
			}
		};
	}

	/**
	 * Makes the given track the single selected alarm track: its file name is shown, a one-element
	 * playListplay is built, a toast appears and mMusicId takes its id. Callers set
	 * mMusicChoiceList themselves.
	 */
	private void setMusic(MusicPlaybackDataSet playData) {
		mMusicChoice.setText(playData.getFileName());
		playListplay = new ArrayList<MusicPlaybackDataSet>();

		playListplay.add(playData);
		UBToast.makeText(getApplicationContext(), getString(R.string.music_alarm_choice), Toast.LENGTH_SHORT).show();
		mMusicId = playData.getId();
	}

	/**
	 * True when the MYMEDIA album has at least one track.
	 */
	private boolean hasMusicCloudPlayList() {
		return !StoreUtils.isEmpty(cloudPlayList) && cloudPlayList.size() > 0;
	}

	private ArrayList<String> playList;
	private CommonDialogRadioType musicAlarmListChoiceDialog;
	private ArrayList<MusicPlaybackDataSet> playListplay;
	private UBCommonDialogTextType musicalarmplaylistdialog;

	/**
	 * Paints every control from the fields. mAmPm is derived from mHour before updatetimepicker
	 * runs, because writing the time fields makes the watchers overwrite mHour with the 12-hour
	 * value. Example: mHour 15 selects PM, then the field shows "3" and mHour becomes 3.
	 */
	public void updateLayout() {
		// An hour above 11 switches to PM; smaller hours keep whatever mAmPm already holds.
		if (mHour > 11)
			mAmPm = true;

		if (mAmPm) {
			mTPAmPm.setText(R.string.music_alarm_pm_k);
		} else {
			mTPAmPm.setText(R.string.music_alarm_am_k);
		}

		if (mSnoozerepeat) {
			mSnooseRepeatCheckBox.setBackgroundResource(R.drawable.common_check_s_pre);
		} else {
			mSnooseRepeatCheckBox.setBackgroundResource(R.drawable.common_check_s_nor);
		}

		// updateSnoozeTime highlights the interval and also checks the repeat box again.
		if (mSnoozerepeat)
			updateSnoozeTime(mSnooze);

		// The mute icon follows the current stream volume, not the saved alarm volume.
		if (mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			setVolumeBackground(false);
		} else {
			setVolumeBackground(true);
		}

		// setProgress fires onProgressChanged, which sets the icon again from this progress.
		mSeekBarVolume.setProgress(mAlarmVolume);

		if (mlabel != null && mlabel.length() != 0)
			mAlarmLabel.setText(mlabel);

		updatetimepicker();

		// Repaints all eight buttons, including no-repeat at index 7.
		for (int i = 0; i < 8; i++) {
			daysLayoutUpdate(i, mdaysbool[i]);
		}

		// A coded value of 0 or 128 means no weekday is stored. The no-repeat flag is then
		// inverted and painted, and weekdays 0 to 6 are cleared.
		if (mDaysOfWeek.getCoded() == 128 || mDaysOfWeek.getCoded() == 0) {
			mdaysbool[7] = mdaysbool[7] ? false : true;
			daysLayoutUpdate(7, mdaysbool[7]);
			noDaysBtnEneble();
		}

		// -1 shows all-play when mAlert is set, otherwise the default alarm text.
		if (mMusicChoiceList == -1 && mMusicChoiceList != 0) {
			if (mAlert) {
				mMusicChoice.setText(getResources().getString(R.string.music_alarm_all_play));
			} else {
				mMusicChoice.setText(getResources().getString(R.string.music_alarm_default_alarm));
			}
		} else if (mMusicChoiceList == STORE_LIST) {
			// For cloud music, "playall" shows all-play; otherwise the title is looked up by
			// mMusicId, with the default alarm text when the lookup gives nothing.
			if ("playall".equals(mMusicId)) {
				mMusicChoice.setText(getResources().getString(R.string.music_alarm_all_play));
			} else {
				MusicPlaybackDataSet data = MusicAlbumDbApi.getMusicID(getApplicationContext(), mMusicId);
				if (data != null && data.getTitle() != null) {
					mMusicChoice.setText(data.getTitle());
				} else {
					mMusicChoice.setText(getResources().getString(R.string.ub_setting_musicalarm_default_alarm));
				}
			}
		} else {
			mMusicChoice.setText(getResources().getString(R.string.music_alarm_default_alarm));
		}
	}

	/**
	 * Volume keys request focus, move the music stream one step within zero and its maximum, sync
	 * the bar and start a preview when the local player is idle. The first press restores the
	 * alarm volume before stepping.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Keys other than the two volume keys are reported as not handled.
		boolean moved = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			pauseMusic();
			if (mFisrtKey) {
				mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAlarmVolume, 0);
				mFisrtKey = false;
			}
			// Example: alarm volume 7 with the stream at 3 when volume-up is pressed first sets
			// the stream to 7, then raises it to 8, and the bar shows 8.
			if (mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) < mVolumeManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
				mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolumeManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
			}
			mSeekBarVolume.setProgress(mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			if (!mMusicPlayCheck && !player.isPlaying()) {
				playVolumeSound();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			pauseMusic();

			if (mFisrtKey) {

				mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAlarmVolume, 0);
				mFisrtKey = false;
			}
			// The stream is never stepped below zero; at zero the bar update shows the mute icon.
			if (mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
				mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolumeManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
			}
			mSeekBarVolume.setProgress(mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			if (!mMusicPlayCheck && !player.isPlaying()) {
				playVolumeSound();
			}
			break;

		default:
			moved = false;
			break;
		}
		return moved;
	}

	/**
	 * Defaults for a new alarm: current hour and minute, no weekdays, snooze repeat on at 5
	 * minutes, the resource label, launch music volume and the default tone.
	 */
	public void initValue() {
		mCalendar = Calendar.getInstance();
		mEnabled = true;
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinutes = mCalendar.get(Calendar.MINUTE);
		mDaysOfWeek = new MusicAlarmUtil.DaysOfWeek(0);
		mTime = 0;
		mSnoozerepeat = true;
		mlabel = getResources().getString(R.string.music_alarm);
		mAlert = false;
		mSnooze = 5;
		mAmPm = false;
		mdaysbool = mDaysOfWeek.getBooleanArray();
		mSnoozeEnable = false;
		mSettingTime = 0;
		mAlarmVolume = mLocalVolume;
		mMusicId = null;
		mMusicChoiceList = 0;
	}

	/**
	 * Finds the views, applies the app font and routes every control's clicks to onClick. Both
	 * time fields also get their watcher and the editor action handler.
	 */
	public void initlayout() {

		mMusicAlarySettingLayout = (LinearLayout) findViewById(R.id.music_alarm_setting_layout);
		mTPAmPm = (Button) findViewById(R.id.tpampm);
		mTPHourBtnUp = (ImageButton) findViewById(R.id.tphourbtnup);
		mTPHourBtnDown = (ImageButton) findViewById(R.id.tphourbtndown);
		mTPMinuteBtnUp = (ImageButton) findViewById(R.id.tpminutebtnup);
		mTPMinuteBtnDown = (ImageButton) findViewById(R.id.tpminutebtndown);
		mTPHourEditText = (EditText) findViewById(R.id.tphouredittext);
		mTPMinuteEditText = (EditText) findViewById(R.id.tpminuteedittext);
		UBFontUtils.setGlobalFont(this, mMusicAlarySettingLayout);

		mAlarmLabel = (TextView) findViewById(R.id.musicalarmlabel);

		mVolume = (ImageButton) findViewById(R.id.alarmsettingvolume);
		mSnoosefiveBtn = (Button) findViewById(R.id.snoozefive);
		mSnoosetenBtn = (Button) findViewById(R.id.snoozeten);
		mSnoosefifteenBtn = (Button) findViewById(R.id.snoozefifteen);
		mMusicChoice = (TextView) findViewById(R.id.alarmmusicchoice);
		if (mMusicChoice != null)
			mMusicChoice.setText(getResources().getString(R.string.music_alarm_choice_popup_list_cloudplaylist));

		mMusicAlarmChoice = (RelativeLayout) findViewById(R.id.music_alarm_choice);

		mMonday = (Button) findViewById(R.id.daysmonday);
		mTuesday = (Button) findViewById(R.id.daystuesday);
		mWednesday = (Button) findViewById(R.id.dayswednesday);
		mThursday = (Button) findViewById(R.id.daysthursday);
		mFriday = (Button) findViewById(R.id.daysfriday);
		mSaturday = (Button) findViewById(R.id.dayssaturday);
		mSunday = (Button) findViewById(R.id.dayssunday);
		mDaysno = (Button) findViewById(R.id.daysno);
		mSnooseRepeatCheckBox = (ImageButton) findViewById(R.id.againalertcheckbtn);
		mCancelBtn = (Button) findViewById(R.id.alarmsettingcancel);
		mSaveBtn = (Button) findViewById(R.id.alarmsettingsave);

		mTPAmPm.setOnClickListener(this);
		mTPHourBtnUp.setOnClickListener(this);
		mTPHourBtnDown.setOnClickListener(this);
		mTPMinuteBtnUp.setOnClickListener(this);
		mTPMinuteBtnDown.setOnClickListener(this);
		mTPHourEditText.setOnClickListener(this);

		mTPHourEditText.addTextChangedListener(mTextHourWatcher);
		mTPHourEditText.setOnEditorActionListener(mEditorActionListener);
		mTPMinuteEditText.setOnEditorActionListener(mEditorActionListener);
		mTPMinuteEditText.setOnClickListener(this);
		mTPMinuteEditText.addTextChangedListener(mTextMinuteWatcher);
		mVolume.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mAlarmLabel.setOnClickListener(this);
		mMusicAlarmChoice.setOnClickListener(this);
		mSnoosefiveBtn.setOnClickListener(this);
		mSnoosetenBtn.setOnClickListener(this);
		mSnoosefifteenBtn.setOnClickListener(this);

		mMonday.setOnClickListener(this);
		mTuesday.setOnClickListener(this);
		mWednesday.setOnClickListener(this);
		mThursday.setOnClickListener(this);
		mFriday.setOnClickListener(this);
		mSaturday.setOnClickListener(this);
		mSunday.setOnClickListener(this);
		mDaysno.setOnClickListener(this);
		mSnooseRepeatCheckBox.setOnClickListener(this);

		// Array order must match MONDAY to NODAY, because mdaysbool indexes select buttons from
		// it.
		mDaysofweekBtn = new Button[] { mMonday, mTuesday, mWednesday, mThursday, mFriday, mSaturday, mSunday, mDaysno };
	}

	/**
	 * Copies a stored alarm into the fields. mAmPm takes hour above 12 here; for an hour of
	 * exactly 12, updateLayout's check for above 11 switches it to PM.
	 */
	public void updateAlarmData(MusicAlarmDB alarm) {
		mEnabled = alarm.enabled;
		mHour = alarm.hour;
		mMinutes = alarm.minutes;
		mDaysOfWeek = alarm.daysOfWeek;
		mTime = alarm.time;
		mSnoozerepeat = alarm.snoozerepeat;
		mlabel = alarm.label;
		mAlert = alarm.alert;
		mSnooze = alarm.snooze;
		mAmPm = alarm.hour > 12 ? true : false;
		mdaysbool = mDaysOfWeek.getBooleanArray();
		mSnoozeEnable = alarm.snoozeenable;
		mSettingTime = alarm.settingtime;
		mAlarmVolume = alarm.volume;
		mMusicId = alarm.musicid;
		mMusicChoiceList = alarm.musicchoice;

		// Stored choices 1 and 3 fall back to the default tone.
		if (mMusicChoiceList == 1 || mMusicChoiceList == 3) {
			mMusicChoiceList = 0;
		}

		// Rebuilds playListplay from the stored id, so the radio dialog preselects the track and a
		// preview can play it; it stays empty when the lookup fails.
		playListplay = new ArrayList<MusicPlaybackDataSet>();
		if (mMusicId != null) {
			MusicPlaybackDataSet data = MusicAlbumDbApi.getMusicID(getApplicationContext(), mMusicId);
			if (data != null) {
				playListplay.add(data);
			}
		}
	}

	/**
	 * Writes the fields in 12-hour form with two-digit minutes.
	 */
	public void updatetimepicker()// just update view
	{
		mTPHourEditText.clearFocus();
		mTPMinuteEditText.clearFocus();

		mTPMinuteEditText.setText(mMinutes < 10 ? "0" + Integer.toString(mMinutes) : Integer.toString(mMinutes));
		// Example: mHour 0 or 12 shows "12" and mHour 13 shows "1"; minute 5 shows "05". Setting
		// the text runs the watchers, so mHour ends as the number displayed.
		int hour = mHour % 12;
		mTPHourEditText.setText(Integer.toString(hour == 0 ? 12 : hour));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the flag and its label change; saveAlarm converts mHour using this flag.
		case R.id.tpampm:
			stopDefaultAlarmSound();
			if (mAmPm) {
				mTPAmPm.setText(R.string.music_alarm_am_k);
				mAmPm = false;
			} else {
				mTPAmPm.setText(R.string.music_alarm_pm_k);
				mAmPm = true;
			}
			break;
		case R.id.tphourbtnup:
			keypadOff();
			// In 12-hour form the hour wraps from 12 to 1 going up and from 1 to 12 going down;
			// minutes below wrap between 59 and 0.
			mHour++;
			if (mHour > 12) {
				mHour = 1;
			}
			updatetimepicker();
			break;
		case R.id.tphourbtndown:
			keypadOff();
			mHour--;
			if (mHour < 1) {
				mHour = 12;
			}
			updatetimepicker();
			break;
		case R.id.tpminutebtnup:
			keypadOff();
			mMinutes++;
			if (mMinutes > 59) {
				mMinutes = 0;
			}
			updatetimepicker();
			break;
		case R.id.tpminutebtndown:
			keypadOff();
			mMinutes--;
			if (mMinutes < 0) {
				mMinutes = 59;
			}
			updatetimepicker();
			break;
		case R.id.tphouredittext:
		case R.id.tpminuteedittext:
			stopDefaultAlarmSound();
			break;
		case R.id.daysmonday:
			stopDefaultAlarmSound();
			// Turning a weekday off just repaints it, and no-repeat lights up when none remain.
			// Turning it on also clears the no-repeat flag. Each weekday case below follows the
			// same pattern.
			if (mdaysbool[0]) {
				mdaysbool[0] = mdaysbool[0] ? false : true;
				daysLayoutUpdate(0, mdaysbool[0]);
			} else {
				mdaysbool[0] = mdaysbool[0] ? false : true;
				daysLayoutUpdate(0, mdaysbool[0]);
				noDayBtnDisable();
			}
			break;
		case R.id.daystuesday:
			stopDefaultAlarmSound();
			if (mdaysbool[1]) {
				mdaysbool[1] = mdaysbool[1] ? false : true;
				daysLayoutUpdate(1, mdaysbool[1]);
			} else {
				mdaysbool[1] = mdaysbool[1] ? false : true;
				daysLayoutUpdate(1, mdaysbool[1]);
				noDayBtnDisable();
			}
			break;
		case R.id.dayswednesday:
			stopDefaultAlarmSound();
			if (mdaysbool[2]) {
				mdaysbool[2] = mdaysbool[2] ? false : true;
				daysLayoutUpdate(2, mdaysbool[2]);
			} else {
				mdaysbool[2] = mdaysbool[2] ? false : true;
				daysLayoutUpdate(2, mdaysbool[2]);
				noDayBtnDisable();
			}
			break;
		case R.id.daysthursday:
			stopDefaultAlarmSound();
			if (mdaysbool[3]) {
				mdaysbool[3] = mdaysbool[3] ? false : true;
				daysLayoutUpdate(3, mdaysbool[3]);
			} else {
				mdaysbool[3] = mdaysbool[3] ? false : true;
				daysLayoutUpdate(3, mdaysbool[3]);
				noDayBtnDisable();
			}
			break;
		case R.id.daysfriday:
			stopDefaultAlarmSound();
			if (mdaysbool[4]) {
				mdaysbool[4] = mdaysbool[4] ? false : true;
				daysLayoutUpdate(4, mdaysbool[4]);
			} else {
				mdaysbool[4] = mdaysbool[4] ? false : true;
				daysLayoutUpdate(4, mdaysbool[4]);
				noDayBtnDisable();
			}
			break;
		case R.id.dayssaturday:
			stopDefaultAlarmSound();
			if (mdaysbool[5]) {
				mdaysbool[5] = mdaysbool[5] ? false : true;
				daysLayoutUpdate(5, mdaysbool[5]);
			} else {
				mdaysbool[5] = mdaysbool[5] ? false : true;
				daysLayoutUpdate(5, mdaysbool[5]);
				noDayBtnDisable();
			}
			break;
		case R.id.dayssunday:
			stopDefaultAlarmSound();
			if (mdaysbool[6]) {
				mdaysbool[6] = mdaysbool[6] ? false : true;
				daysLayoutUpdate(6, mdaysbool[6]);
			} else {
				mdaysbool[6] = mdaysbool[6] ? false : true;
				daysLayoutUpdate(6, mdaysbool[6]);
				noDayBtnDisable();
			}
			break;
		case R.id.daysno:
			stopDefaultAlarmSound();
			// When no-repeat is already selected it is only repainted; otherwise it is selected
			// and all weekdays are cleared.
			if (mdaysbool[7]) {
				daysLayoutUpdate(7, mdaysbool[7]);
			} else {
				mdaysbool[7] = mdaysbool[7] ? false : true;
				daysLayoutUpdate(7, mdaysbool[7]);
				noDaysBtnEneble();
			}
			break;
		case R.id.againalertcheckbtn:
			stopDefaultAlarmSound();
			// Unchecking greys the interval buttons; checking highlights the current interval
			// again.
			if (mSnoozerepeat) {
				mSnoozerepeat = false;
				mSnooseRepeatCheckBox.setBackgroundResource(R.drawable.common_check_s_nor);
				snoozeBtnDisplay(mSnoozerepeat);
			} else {
				mSnoozerepeat = true;
				snoozeBtnDisplay(mSnoozerepeat);
				mSnooseRepeatCheckBox.setBackgroundResource(R.drawable.common_check_s_pre);
			}
			break;
		case R.id.snoozefive:
			stopDefaultAlarmSound();
			// Each interval button also turns snooze repeat on through updateSnoozeTime.
			mSnooze = 5;
			updateSnoozeTime(mSnooze);
			break;
		case R.id.snoozeten:
			stopDefaultAlarmSound();
			mSnooze = 10;
			updateSnoozeTime(mSnooze);
			break;
		case R.id.snoozefifteen:
			stopDefaultAlarmSound();
			mSnooze = 15;
			updateSnoozeTime(mSnooze);
			break;
		case R.id.music_alarm_choice:
			stopDefaultAlarmSound();
			musicAlarmplaylistChoicePopUp(CLOUD_LIST);
			break;
		case R.id.musicalarmlabel:
			stopDefaultAlarmSound();
			musicAlarmDialog();
			break;
		case R.id.alarmsettingsave:
			// saveAlarm shows a toast instead of saving when the alarm limit is reached, yet the
			// log entry is sent and the screen closes in both cases.
			saveAlarm();
			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_SETTING_MUSIC_ALARM_ADD);
			stopDefaultAlarmSound();
			stopMediaPlayer();

			if (mVolumeManager != null && mHasAudioFocus) {
				mVolumeManager.abandonAudioFocus(this);
			}
			finish();
			break;
		case R.id.alarmsettingcancel:
			stopDefaultAlarmSound();
			stopMediaPlayer();

			if (mVolumeManager != null && mHasAudioFocus) {
				mVolumeManager.abandonAudioFocus(this);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called when a weekday is selected, so the alarm no longer counts as non-repeating.
	 */
	public void noDayBtnDisable() {
		mdaysbool[7] = false;
		daysLayoutUpdate(7, false);
	}

	/**
	 * Clears weekdays 0 to 6; the caller sets index 7 itself.
	 */
	public void noDaysBtnEneble() {
		for (int i = 0; i < 7; i++) {
			mdaysbool[i] = false;
			daysLayoutUpdate(i, false);
		}
	}

	/**
	 * Edits the label in an input dialog, prefilled and fully selected, and limited to 10
	 * characters by the length filter.
	 */
	public void musicAlarmDialog() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final CommonDialogInputType inputdialog = new CommonDialogInputType(this, R.string.music_alarm_label,
				R.string.music_alarm_label_sub, new int[] { R.string.cancel, R.string.ok });
		final EditText textView = inputdialog.getEditText();

		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);
		textView.setFilters(FilterArray);
		textView.setText(mAlarmLabel.getText().toString());
		textView.setSelection(0, mAlarmLabel.getText().length());
		imm.showSoftInput(textView, 0);
		textView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// The toast appears once the text reaches the 10-character limit, since the filter
				// blocks anything longer.
				if (s.length() > 9) {
					showToast(R.string.music_alarm_edittext_limite);
				}
			}
		});
		inputdialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {

			@Override
			public void onClick(DialogInterface dialog, int stringresid, String text) {

				// OK with only spaces shows a toast and breaks, so the dialog stays open. OK with
				// text falls through to default and dismisses. Any other button just dismisses.
				switch (stringresid) {
				case R.string.ok:
					String temp = textView.getText().toString().trim();
					if (temp.length() == 0) // keep the dialog open on an empty name
					{
						UBToast.makeText(MusicAlarmSettingActivity.this, R.string.please_input_name, Toast.LENGTH_SHORT)
								.show();
						break;
					} else {
						mAlarmLabel.setText(temp);
						mlabel = mAlarmLabel.getText().toString();
					}

				default:
					dialog.dismiss();
					break;
				}

			}
		});
		inputdialog.show();
	}

	/**
	 * Starts from an empty DaysOfWeek and sets the selected weekdays 0 to 6, so no-repeat yields
	 * nothing set.
	 */
	public MusicAlarmUtil.DaysOfWeek getDayofWeek() {
		MusicAlarmUtil.DaysOfWeek days = new MusicAlarmUtil.DaysOfWeek(0);
		for (int i = 0; i < 7; i++) {
			if (mdaysbool[i]) {
				days.set(i, mdaysbool[i]);
			}
		}
		return days;
	}

	/**
	 * Paints one button as selected or not. When no weekday remains selected, the no-repeat button
	 * is painted as selected whatever mdaysbool[7] holds.
	 */
	public void daysLayoutUpdate(int day, boolean enable) {
		if (enable) {
			mDaysofweekBtn[day].setBackgroundResource(R.drawable.setting_alram_repeat_day_choice);
			mDaysofweekBtn[day].setTextColor(Color.BLACK);
		} else {
			mDaysofweekBtn[day].setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mDaysofweekBtn[day].setTextColor(0xFF7F7F7F);
		}

		int mDayCount = 0;
		for (int i = 0; i < 7; i++) {
			if (mdaysbool[i]) {
				mDayCount++;
			}
		}

		if (mDayCount == 0) {
			mDaysofweekBtn[7].setBackgroundResource(R.drawable.setting_alram_repeat_day_choice);
			mDaysofweekBtn[7].setTextColor(Color.BLACK);
		}
	}

	private void saveAlarm() {
		// The limit applies to new alarms only; the number of stored alarms is counted through a
		// list adapter and compared with MUSIC_ALARM_MAX.
		if (new AlarmTimeArrayListAdapter(MusicAlarmSettingActivity.this, MusicAlarmDB.getList(this)).getCount() >= MusicAlarmMainActivity.MUSIC_ALARM_MAX && mId == -1) {
			showToast(R.string.music_alarm_maxcount);
		} else {
			String myOrbImoryId = UBUtils.getMyImoryId(this, true);
			if (myOrbImoryId == null) {
				myOrbImoryId = "";
			}
			UBActiveStatsApi.send(this, myOrbImoryId, "U", null, "104", "999999");

			UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_START_MUSIC_ALARM);

			// Converts the 12-hour mHour to 24-hour form. PM with 12 keeps 12, AM with 12 gives 0,
			// other PM hours add 12 and other AM hours stay. Examples: 7 PM becomes 19, 12 AM
			// becomes 0.
			int hour = mHour % 12;
			if (mHour == 12) {
				hour = 12;
			}
			if (mAmPm && mHour == 12) {
				mHour = 12;
			} else if (!mAmPm && mHour == 12) {
				mHour = 0;
			} else if (mAmPm) {
				mHour = hour + 12;
			}
			mEnabled = true;
			// A fresh setting time is stamped on every save, both new and edited.
			mSettingTime = System.currentTimeMillis();

			// mId is passed as is, -1 for a new alarm; the days come from the weekday flags at
			// this moment.
			MusicAlarmUtil.setAlarm(this, mId, mEnabled, mHour, mMinutes, getDayofWeek(), mlabel, mAlert, mSnoozerepeat, mSnooze,
					false, false, mSettingTime, mAlarmVolume, mMusicId, mMusicChoiceList, false);

			MusicAlarmUtil.popAlarmSetToast(this, mHour, mMinutes, getDayofWeek());

			// A track supplied by the caller is also kept in the album used by saveMusicCloud.
			if (mExtraMusicDataSet != null) {
				saveMusicCloud(mExtraMusicDataSet);
			}
		}
	}

	/**
	 * Adds the track to album -4 unless a track with the same id is already stored there.
	 */
	public void saveMusicCloud(MusicPlaybackDataSet data) {
		if (data != null && MusicAlbumDbApi.getMusicIDByAlbumType(this, data.getId(), -4L) == null) {
			ArrayList<MusicPlaybackDataSet> dataset = new ArrayList<MusicPlaybackDataSet>();
			dataset.add(data);
			insertPlayList(dataset);
		}
	}

	/**
	 * Highlights the button for 5, 10 or 15 minutes and greys the others; any other value leaves
	 * the buttons as they are. Repeat is turned on in every case.
	 */
	public void updateSnoozeTime(int snoozetime) {
		if (snoozetime == 5) {
			mSnoosefiveBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day_choice);
			mSnoosetenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosefifteenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosefiveBtn.setTextColor(Color.BLACK);
			mSnoosetenBtn.setTextColor(0xFF7F7F7F);
			mSnoosefifteenBtn.setTextColor(0xFF7F7F7F);
		} else if (snoozetime == 10) {
			mSnoosefiveBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosetenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day_choice);
			mSnoosefifteenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosefiveBtn.setTextColor(0xFF7F7F7F);
			mSnoosetenBtn.setTextColor(Color.BLACK);
			mSnoosefifteenBtn.setTextColor(0xFF7F7F7F);
		} else if (snoozetime == 15) {
			mSnoosefiveBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosetenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosefifteenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day_choice);
			mSnoosefiveBtn.setTextColor(0xFF7F7F7F);
			mSnoosetenBtn.setTextColor(0xFF7F7F7F);
			mSnoosefifteenBtn.setTextColor(Color.BLACK);
		}
		mSnoozerepeat = true;
		mSnooseRepeatCheckBox.setBackgroundResource(R.drawable.common_check_s_pre);
	}

	/**
	 * Sets up the volume bar over the music stream's range, starting at the current stream volume,
	 * with a scaled thumb image.
	 */
	private void initControls() {
		mSeekBarVolume = (SeekBar) findViewById(R.id.alarm_volume_bar);
		mSeekBarVolume.setMax(mVolumeManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mSeekBarVolume.setProgress(mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		Drawable thumb = getResources().getDrawable(R.drawable.movie_gauge_bt);
		int resolution = 0;
		// The thumb is 20dp square on that model and 24dp elsewhere.
		if (android.os.Build.MODEL.equals("LG-F200L")) {
			resolution = UBUtils.getPxFromDip(this, 20);
		} else {
			resolution = UBUtils.getPxFromDip(this, 24);
		}
		Bitmap bmp = ((BitmapDrawable) thumb).getBitmap();
		Bitmap bmpScaled = Bitmap.createScaledBitmap(bmp, resolution, resolution, true);

		Drawable newThumb = new BitmapDrawable(getResources(), bmpScaled);
		newThumb.setBounds(0, 0, newThumb.getIntrinsicWidth(), newThumb.getIntrinsicHeight());
		mSeekBarVolume.setThumb(newThumb);
		mSeekBarVolume.setThumbOffset(3);
		mSeekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Set on the first drag and never reset. Before that, programmatic setProgress calls
			// only update the icon; afterwards they also write the stream volume and mAlarmVolume.
			boolean mIsTouched = false;

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			// Dragging requests focus and starts a preview when the local player is idle.
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsTouched = true;
				pauseMusic();
				if (!player.isPlaying()) {
					playVolumeSound();
				}
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mVolumeManager != null) {
					try {
						if (mIsTouched) {
							mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
							mAlarmVolume = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						}
						if (progress <= 0) {
							setVolumeBackground(false);
						} else {
							setVolumeBackground(true);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Stops only the local player; music-player previews are stopped through
	 * stopDefaultAlarmSound.
	 */
	public void stopMediaPlayer() {
		if (player.isPlaying()) {
			player.stop();
		}
	}

	public void setVolumeBackground(boolean isOn) {
		if (isOn)
			mVolume.setBackgroundResource(R.drawable.img_alram_vol_normal);
		else
			mVolume.setBackgroundResource(R.drawable.img_alram_vol_mute);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tear-down releases the preview and focus, restores the launch music volume and detaches
		// the phone listener.
		stopDefaultAlarmSound();
		if (mVolumeManager != null && mHasAudioFocus) {
			mVolumeManager.abandonAudioFocus(this);
		}
		if (mVolumeManager != null && mTelephonyManager != null) {
			mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLocalVolume, 0);
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Example: launched while idle, an incoming ring stops the preview. Launched during a call,
	 * returning to that same call state does not.
	 */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String ignored) {
			if (state != TelephonyManager.CALL_STATE_IDLE && state != mInitialCallState) {
				stopMediaPlayer();
			}
		}
	};

	/**
	 * Chooses the preview source in order: a caller-supplied track, the default tone for choice 0,
	 * then for cloud music either the whole album or the selected track. Each falls back to the
	 * default tone when the album is empty.
	 */
	private void playVolumeSound() {
		if (mExtraMusicDataSet != null) {
			playMusicPlay(mExtraMusicDataSet);
		} else if (mMusicChoiceList == 0) {
			playDefaultAlarmSound();
		} else if (mMusicChoiceList == STORE_LIST) {
			if ("playall".equals(mMusicId)) {
				if (hasMusicCloudPlayList()) {
					playMusicPlayList(cloudPlayList);
				} else {
					playDefaultAlarmSound();
				}
			} else {
				// The album must be non-empty even when the single selected track in playListplay
				// is previewed.
				if (hasMusicCloudPlayList()) {
					playMusicPlayList(playListplay);
				} else {
					playDefaultAlarmSound();
				}
			}
		}
	}

	/**
	 * MediaPlayer needs prepare again after stop, so each start prepares first. Errors are printed
	 * and start is still attempted, looping until stopped.
	 */
	private void playDefaultAlarmSound() {
		if (player == null) {
			initMediaPlayer();
		}
		player.setLooping(true);
		try {
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start();

	}
	/**
	 * Stops every preview. Focus is given up only while the local player is playing, and
	 * mHasAudioFocus is cleared only when that release succeeds.
	 */
	private void stopDefaultAlarmSound() {
		if (player != null) {
			if (mVolumeManager != null && player.isPlaying()) {
				int result = mVolumeManager.abandonAudioFocus(this);
				if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					mHasAudioFocus = false;
				}
			}

			if (player.isPlaying()) {
				player.pause();
				player.stop();
			}
			// Setting the flag makes stopMusicPlay stop the alarm player service and clear it
			// again, so the flag is false afterwards and a new preview can start.
			mReservedAlarmOff = true;
			stopMusicPlay();
		}
	}

	/**
	 * Stops the preview and hides the keyboard for both time fields.
	 */
	public void keypadOff() {
		stopDefaultAlarmSound();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTPHourEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mTPMinuteEditText.getWindowToken(), 0);
	}

	/**
	 * Disabled shows all three intervals unselected and greys the chosen one's text; enabled
	 * rehighlights through updateSnoozeTime, which also sets repeat on.
	 */
	public void snoozeBtnDisplay(boolean enable) {
		if (!enable) {
			mSnoosefiveBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosetenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);
			mSnoosefifteenBtn.setBackgroundResource(R.drawable.setting_alram_repeat_day);

			if (mSnooze == 5)
				mSnoosefiveBtn.setTextColor(0xFF7F7F7F);
			else if (mSnooze == 10)
				mSnoosetenBtn.setTextColor(0xFF7F7F7F);
			else
				mSnoosefifteenBtn.setTextColor(0xFF7F7F7F);
		} else {
			updateSnoozeTime(mSnooze);
		}
	}

	/**
	 * One toast is reused, so rapid repeats replace its text instead of queueing new toasts.
	 */
	private void showToast(int resId) {
		if (mToast == null) {
			mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(resId);
		}
		mToast.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; leaving the screen also stops the preview.
		unregisterReceiver(mReceiver);
		stopDefaultAlarmSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mReceiver, mIntentFilter);
		// A caller-supplied track is reapplied as the cloud-music choice on every resume, toast
		// included.
		if (mExtraMusicDataSet != null) {
			mMusicChoiceList = STORE_LIST;
			setMusic(mExtraMusicDataSet);
		}
	}

	/**
	 * Marks the default player as in use and requests full music focus unless a music-player
	 * preview is reserved; the grant decides mHasAudioFocus.
	 */
	public void pauseMusic() {
		mDefautlMusicPlayer = true;
		if (!mReservedAlarmOff) {
			int result = mVolumeManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mHasAudioFocus = true;
			} else {
				mHasAudioFocus = false;
			}
		}
	}

	/**
	 * Gaining focus resumes the local player, any loss pauses it, and permanent loss also gives
	 * focus up.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {

		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			if (!player.isPlaying()) {
				player.start();
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS:
			if (player.isPlaying())
				player.pause();

			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				if (mVolumeManager != null)
					mVolumeManager.abandonAudioFocus(this);
			}
			break;
		}
	}

	/**
	 * Save is enabled only while both time fields hold text.
	 */
	public void saveBtnEnable() {
		if (mHourCheck && mMinuteCheck)
			mSaveBtn.setEnabled(true);
		else
			mSaveBtn.setEnabled(false);
	}

	/**
	 * Builds the local player on the default alarm tone, using the ringtone instead on one model
	 * or when no alarm tone exists.
	 */
	public void initMediaPlayer() {
		player = new MediaPlayer();
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (android.os.Build.MODEL.equals("SHV-E250L")) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		}

		try {
			player.setDataSource(mContext, alert);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException ie) {
			// When the source cannot be opened, a new player is created directly from the default
			// ringtone.
			ie.printStackTrace();
			try {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				player = MediaPlayer.create(this, alert);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the sound choice dialog with a play-all row and a pick-one row; any previous copy is
	 * dismissed first. Only CLOUD_LIST is acted on.
	 */
	public void musicAlarmplaylistChoicePopUp(final int type) {
		if (musicalarmplaylistdialog != null) {
			musicalarmplaylistdialog.dismiss();
		}

		LayoutInflater mli = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mli.inflate(R.layout.music_alarm_all_and_choice_layout, null);

		UBFontUtils.setGlobalFont(this, layout);

		LinearLayout playall = (LinearLayout) layout.findViewById(R.id.music_alarm_all_playlist_layout);
		RelativeLayout listchoice = (RelativeLayout) layout.findViewById(R.id.music_alarm_choice_play_layout);

		musicalarmplaylistdialog = new UBCommonDialogTextType(this, R.string.music_alarm_playlist_popup_title, new int[] {
				R.string.cancel, R.string.ok });
		musicalarmplaylistdialog.addCustomBody(layout);
		musicalarmplaylistdialog.setBodyLayoutOrientation(LinearLayout.VERTICAL);
		musicalarmplaylistdialog.setVariableBodyVisibility(View.GONE);

		playall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Play-all stores "playall" as the cloud choice when the album has tracks.
				if (type == CLOUD_LIST) {
					if (hasMusicCloudPlayList()) {
						mMusicChoice.setText(getResources().getString(R.string.music_alarm_all_play));
						Toast.makeText(getApplicationContext(), getString(R.string.music_alarm_choice), Toast.LENGTH_SHORT).show();
						mMusicId = "playall";
						mMusicChoiceList = STORE_LIST;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.music_alarm_cloud_choice_error), Toast.LENGTH_SHORT)
								.show();
						// With an empty album only the shown text changes; mMusicId and
						// mMusicChoiceList keep their values.
						mMusicChoice.setText(getResources().getString(R.string.ub_setting_musicalarm_default_alarm));
					}
				}
				musicalarmplaylistdialog.dismiss();
			}
		});

		listchoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == CLOUD_LIST) {
					if (hasMusicCloudPlayList()) {
						musicAlarmChoiceListDialog(1);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.music_alarm_cloud_choice_error), Toast.LENGTH_SHORT)
								.show();
						mMusicChoice.setText(getResources().getString(R.string.ub_setting_musicalarm_default_alarm));
					}
				}
				musicalarmplaylistdialog.dismiss();
			}
		});

		musicalarmplaylistdialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// button ids are the indexes of the cancel and ok buttons
				switch (v.getId()) {
				case 0:
					musicalarmplaylistdialog.dismiss();
					break;
				case 1:
					musicalarmplaylistdialog.dismiss();
					break;
				}
			}
		});
		musicalarmplaylistdialog.show();
	}

	/**
	 * Lists the album's file names in a radio dialog and stores the picked track as the alarm
	 * sound.
	 */
	public void musicAlarmChoiceListDialog(final int type) {
		playList = new ArrayList<String>();
		if (type == CLOUD_LIST) {
			if (hasMusicCloudPlayList()) {
				for (int i = 0; i < cloudPlayList.size(); i++) {
					playList.add(cloudPlayList.get(i).getFileName());
				}
			}
		}
		musicAlarmListChoiceDialog = new CommonDialogRadioType(this, R.string.music_alarm_playlist_title, null, playList,
				getString(R.string.music_alarm_playlist_save));
		// Preselects the stored track's position in the album when one is stored, else the first
		// row.
		if (type == CLOUD_LIST && playListplay != null && playListplay.size() != 0) {
			musicAlarmListChoiceDialog.setCheck(MusicAlarmUtil.musicAlarmCloudSelectList(playListplay.get(0).getId(), cloudPlayList),
					true);
		} else {
			musicAlarmListChoiceDialog.setCheck(0, true);
		}

		musicAlarmListChoiceDialog.setDialogListener(new CommonDialogRadioType.DialogRadioTypeListener() {
			@Override
			public void onClick(DialogInterface dialog, int checkedresid, int position) {
				if (type == CLOUD_LIST) {
					// position indexes both playList and cloudPlayList, which were filled in the
					// same order above.
					mMusicChoice.setText(playList.get(position));
					playListplay = new ArrayList<MusicPlaybackDataSet>();
					playListplay.add(cloudPlayList.get(position));
					Toast.makeText(getApplicationContext(), getString(R.string.music_alarm_choice), Toast.LENGTH_SHORT).show();
					mMusicId = cloudPlayList.get(position).getId();
					mMusicChoiceList = STORE_LIST;
					// Clearing the caller's track lets previews and later resumes use this
					// selection instead.
					mExtraMusicDataSet = null;
				}
				musicAlarmListChoiceDialog.dismiss();
			}
		});
		musicAlarmListChoiceDialog.show();
	}

	/**
	 * Inserts the tracks into album -4 in the background, toasting on completion if the screen is
	 * still open.
	 */
	protected void insertPlayList(ArrayList<MusicPlaybackDataSet> data) {
		if (data != null) {
			MusicAlbumDbApi.insertMusicAsync(this, -4L, data, null, new OnResultListener() {
				@Override
				public void onResult(long rowId) {
					if (!isFinishing()) {
						Isaac.makeToast(MusicAlarmSettingActivity.this, getString(R.string.ub_playlist_add_message), Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
	}

	@Override
	protected void onListScrollMore(int firstItem, int visibleCount) {
	}

	/**
	 * Stores the network result and data set and hides the loading indicator unless the screen is
	 * closing.
	 */
	@Override
	protected void onRequestCompleted(int requestId, boolean result, String errorString, Object data) {
		if (!isFinishing()) {
			mRequestCompletedResult = result;
			mErrorString = errorString;
			dataSet = (MusicBoxContentsListDataSet) data;

			hideLoadingProgress();
		}
	}

	/**
	 * Stops the alarm player service only when a music-player preview was marked, then clears the
	 * mark.
	 */
	private void stopMusicPlay() {
		if (mReservedAlarmOff) {
			MusicAlarmPlayerService.stop(this);
			mReservedAlarmOff = false;
		}
	}

	/**
	 * The flag is set before playing, so repeated volume key presses start no second preview until
	 * stopDefaultAlarmSound clears it.
	 */
	private void playMusicPlayList(ArrayList<MusicPlaybackDataSet> list) {
		if (mReservedAlarmOff == false) {
			mReservedAlarmOff = true;
			// Without tracks or a network connection, the default tone is played instead.
			if (!StoreUtils.isEmpty(list) && UBUtils.isNetworkEnable(mContext)) {
				MusicPlayerMgr.play(this, list, -11L, getLoadingProgressView(),
						mMusicStoreAlarmResultListener);
			} else {
				playDefaultAlarmSound();
			}
		}
	}

	/**
	 * Wraps one track in a list for playMusicPlayList; null is ignored.
	 */
	private void playMusicPlay(MusicPlaybackDataSet list) {
		if (list != null) {
			ArrayList<MusicPlaybackDataSet> musiclist = new ArrayList<MusicPlaybackDataSet>();
			musiclist.add(list);
			playMusicPlayList(musiclist);
		}
	}

	/**
	 * Result callback passed to MusicPlayerMgr.play for cloud previews.
	 */
	private OnResultListener mMusicStoreAlarmResultListener = new OnResultListener() {
		@Override
		public void onResult(long rowId) {
			// a negative row id means playback could not start; fall back to the default sound
			if (0L > rowId) {
				playDefaultAlarmSound();
			}
		}
	};
}
