/*
 * Drives the full-screen music player screen, which binds to MusicPlayerService and mirrors its
 * state. onCreate registers a broadcast receiver, binds the service and inflates the views. Once
 * the binder arrives, onServiceConnected registers this activity as the state listener, fills the
 * views from the service and replays the current state through onStateChanged. Button, gesture,
 * seek-bar and key handlers send commands to the service. onStateChanged reacts to service events
 * by switching controls, running the seek-bar polling loop on mHandler, reloading metadata and
 * album art, and showing error toasts or dialogs. finish() and the pause and destroy callbacks
 * unbind, unregister and, when mStopServiceWhenFinish is set, stop the service.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Isaac;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.store.music.mymusic.MyMusicAlbumMgr;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.network.mymedia.dataset.MyMusicAlbumMusicDataSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;
import lg.uplusbox.permission.UBPermission;

/**
 * 스트리밍 및 음악재생 Activity
 */
public class MusicPlayerActivity extends MusicPlayActivity  implements Handler.Callback, MusicPlayerState.OnStateChangedListener, SeekBar.OnSeekBarChangeListener, MetaDataLoader.OnMetaDataLoadListener, MusicPlayerMenuDialog.MusicPlayerMenuEvent {

    /**
     * Milliseconds the volume bar stays visible before MSG_ID_VOLUMEBAR_DISAPPEAR hides it; the
     * volume button, the volume keys and the end of a volume drag all schedule the hide with this
     * delay.
     */
    private static final int VOLUMEBAR_AUTO_HIDING_DURATION = 2000;
    /**
     * The handler message ids are negative (-1, -4, -5) and are dispatched in handleMessage; they
     * must stay distinct, because removeMessages and hasMessages match on the id alone.
     */
    private static final int MSG_ID_VOLUMEBAR_DISAPPEAR = -4;

    /**
     * Posted once on PLAY_COMPLETED to write a final position onto the seek bar and then switch
     * polling updates off.
     */
    private static final int MSG_ID_SEEKBAR_SYNC_COMPLETED = -5;
    private static final int EMPTY_REQUEST_ID_FOR_SVC = 1111;
    /**
     * Boolean launch-source extras, read in onCreate and refreshed in onNewIntent; when either is
     * set, an ACTION_NOTIFY_FINISH broadcast closes this screen.
     */
    public static final String EXTRA_LAUNCH_FROM_NOTIFICATION = "EXTRA_LAUNCH_FROM_NOTIFICATION";
    public static final String EXTRA_LAUNCH_FROM_WIDGET = "EXTRA_LAUNCH_FROM_WIDGET";
    /**
     * ACTION_FINISH closes the screen in every case, while ACTION_NOTIFY_FINISH closes it only
     * when it was launched from the notification or the widget; mBroadcastReceiver handles both.
     */
    public static final String ACTION_FINISH = "lg.uplusbox.controller.MusicPlayer.MusicPlayerActivity.ACTION_FINISH_ACTIVITY";
    public static final String ACTION_NOTIFY_FINISH = "lg.uplusbox.controller.MusicPlayer.MusicPlayerActivity.ACTION_NOTIFY_FINISH_ACTIVITY";
    /**
     * Distances in touch-event coordinates for the album-art gesture: more than 20 horizontally
     * with less than 150 vertically counts as a flick, and more than 20 on either axis ends a
     * click.
     */
    private static final float FLICKING_EVENT_RANGE_VERTICAL = 150f;
    private static final float CLICK_EVENT_RANGE = 20f;

    /**
     * Polling message for the seek bar; handleMessage reposts it every 400 ms for as long as a
     * service is bound.
     */
    private static final int MSG_ID_SEEKBAR_SYNC = -1;
    /**
     * Minimum gap in ms between two volume steps in the same direction; updateVolume drops key
     * repeats that arrive sooner.
     */
    private static final int VOLUME_UPDATE_DELAY = 100;
    /**
     * Static, so it is shared by every instance. It is set in onCreate and onResume and cleared in
     * onPause.
     */
    public static boolean isOnTop;

    private TextSwitcher mMusicTitle;
    private TextSwitcher mMusicArtist;
    private TextView mCurrentTime;
    private TextView mTotalTime;

    private ImageButton mVolumeBtn;
    private SeekBar mVolumeBar;

    private SeekBar mSeekBar;
    private ImageView mAlbumArt;
    private FrameLayout mAlbumArtBG; // 조건부 등장
    private FrameLayout mAlbumArtCoverLayout;
    private ImageView mAlbumArtBgContent;
    private ImageView mDefaultAlbumArt;
    private FrameLayout mAlbumArtCircle; // 조건부 등장
    private Bitmap mAlbumBmp; //상단 동그라미 큰 이미지

    private ImageButton mBackButton;
    private ImageButton mMenuButton;

    private ImageButton mShuffleButton;
    private ImageButton mRepeatImage;
    private ImageButton mPrevButton;
    private ImageButton mPlayPauseButton;
    private ImageButton mNextButton;
    private ImageButton mPlayListBtn;

    private AudioManager mVolumeManager;
    /**
     * Track shown on screen. initPlayer sets it, and the metadata callback replaces it when the db
     * ids match. Many handlers check it for null, and isInstantMusic on it disables navigation
     * controls.
     */
    private MusicPlaybackDataSet mCurPlayDataSet;

    private Handler mHandler;
    /**
     * Gates whether polling messages write to the seek bar; the polling chain keeps running while
     * a service is bound, so turning this off only pauses the updates.
     */
    private boolean mSeekBarSync;

    private Toast mToast;
    private MetaDataLoader mMetaDataLoader;
    private MusicPlayerService mService;
    /**
     * Set by the prev and next buttons so that the PAUSE event that follows keeps the controls
     * disabled until the next track is ready; that PAUSE, a play/pause tap and REPLAY clear it.
     */
    private boolean mNextPrevBtnClicked = false;
    private boolean mPaused = false;
    /**
     * When true, finish() stops MusicPlayerService after unbinding. User playback actions reset it
     * to false; the session-conflict, network-error, no-license and REPLAY paths set it to true.
     */
    private boolean mStopServiceWhenFinish = false;
    /**
     * Set when the free-music completion dialog is dismissed while didRequestLogin(0) reports a
     * login request, so that onLoginCompleted closes the screen after handling the result.
     */
    private boolean mFinishWhenLoginCompleted = false;
    private boolean mLaunchFromNotification = false;
    private boolean mLaunchFromWidget = false;
    /**
     * Time of the last applied volume step for each direction; it is passed back into updateVolume
     * to throttle key repeats.
     */
    private long mLastVolumeUpMillis = 0L;
    private long mLastVolumeDownMillis = 0L;

    private boolean isFirstPlayed = false;

    private Intent mParamIntent = null;

    /**
     * Only PREPARE, PREPARE_COMPLETED and PLAY_COMPLETED are recorded here; the end-of-list states
     * read it to delay finishing by 100 ms right after a completed track.
     */
    private int mLastPlayerState = MusicPlayerState.IDLE;

    /**
     * Connects the binder to this screen: on connect it checks the service and the permissions,
     * then fills every view from the service before the first live state event is handled.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((MusicPlayerService.ServiceBinder) service).getService();
            if (null == mService) {
                showToast(R.string.music_player_error_init);
                finish();
                return;
            }
            // If any required permission is no longer granted, the screen closes before it
            // registers as listener, so no state events reach it.
            if (!UBPermission.isAcceptedAllPermission(MusicPlayerActivity.this)) {
                finish();
                return;
            }
            mService.setOnStateChangedListener(MusicPlayerActivity.this);

            MusicPlaybackDataSet curMusicData = mService.getCurMusicData();
            // initPlayer accepts null; when there is no current track, the views keep the
            // placeholders set by loadViews and no metadata is requested.
            initPlayer(curMusicData);
            if (null != curMusicData) {
                requestMetaData(curMusicData);
                curMusicData.isSampleChecked();
            }
            // Position and duration are in milliseconds and the buffered value is a percentage,
            // which setSeekBarProgress turns into the secondary progress.
            setSeekBarProgress(mService.getCurPosition(), mService.getBufferdPercent(), mService.getDuration());
            setRepeatModeResource(mService.getRepeatMode());
            setShuffleModeResource(mService.isShuffle());
            // Replays the service's current state with its three stored params, so a screen opened
            // mid-playback shows the same button state and, for an error state, the same toast or
            // dialog.
            onStateChanged(mService.getState(), mService.getStateParam(0), mService.getStateParam(1), mService.getStateParam(2));

            // Media buttons are claimed here when the service lacks media focus; onPause and
            // finish() release them again under the same condition.
            if (mService != null && !mService.hasMediaFocus()) {
                mService.handleMediaButtonEvent();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * Returns false when binding fails, and onCreate then cancels the playing notification and
     * closes the screen. If the service is not running, BIND_AUTO_CREATE creates it so that a
     * binder arrives.
     */
    private boolean bindService() {
        Intent intent = new Intent(this, MusicPlayerService.class);
        if (MusicPlayerMgr.isServiceRunning(this)) {
            return bindService(intent, mServiceConnection, 0); // 현재 존재하는 service에 바인드만 시도한다.
        } else {
            return bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Acts only while a service is held, so calls from finish(), onDestroy and PLAY_COMPLETED do
     * nothing after the first one. The finally block clears mService even if unbinding throws, so
     * later handlers see null.
     */
    private void unbindService() {
        if (null != mService) {
            try {
                unbindService(mServiceConnection);
                mService.setOnStateChangedListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mService = null;
            }
        }
    }

    private OnClickListener mPlayListClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the playlist screen for the current track; initPlayer disables this button for
            // instant music.
            MusicPlayListActivity.start(MusicPlayerActivity.this, mCurPlayDataSet);
        }
    };

    private OnClickListener mArtistBtnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Listener for the playback seek bar. Updates pause while the thumb is dragged so polling does
     * not move it under the finger, and restart after the seek is sent.
     */
    private OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null != mService) {
                int progress = seekBar.getProgress();
                int secondaryProgress = seekBar.getSecondaryProgress();
                // Storage tracks can seek to any point, but other tracks are clamped to the
                // buffered end. For example, dragging to 90000 ms with 60000 ms buffered seeks to
                // 60000.
                if (null != mCurPlayDataSet && mCurPlayDataSet.isStorageType()) {
                    mService.seek(progress);
                } else {
                    mService.seek(Math.min(progress, secondaryProgress));
                }
            }
            startSeekBarSync();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopSeekBarSync();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * Toggles shuffle on the service, announces the new mode, and redraws the button from the
     * value the service reports rather than the one requested.
     */
    private OnClickListener mShuffleListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null == mService)
                return;

            if (mService.isShuffle()) {
                mService.setShuffle(false);
                showToast(R.string.shuffle_off_notif);
            } else {
                mService.setShuffle(true);
                showToast(R.string.shuffle_on_notif);
            }
            setShuffleModeResource(mService.isShuffle());
        }
    };

    /**
     * Cycles the repeat mode NONE → CURRENT → ALL → NONE with a toast for each step; an unknown
     * mode returns without changing or redrawing anything.
     */
    private OnClickListener mRepeatListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null == mService)
                return;

            switch (mService.getRepeatMode()) {
                case MusicPlayerService.REPEAT_MODE_NONE:
                    mService.setRepeatMode(MusicPlayerService.REPEAT_MODE_CURRENT);
                    showToast(R.string.repeat_current_notif);
                    break;
                case MusicPlayerService.REPEAT_MODE_ALL:
                    mService.setRepeatMode(MusicPlayerService.REPEAT_MODE_NONE);
                    showToast(R.string.repeat_off_notif);
                    break;
                case MusicPlayerService.REPEAT_MODE_CURRENT:
                    mService.setRepeatMode(MusicPlayerService.REPEAT_MODE_ALL);
                    showToast(R.string.repeat_all_notif);
                    break;
                default:
                    return;
            }
            setRepeatModeResource(mService.getRepeatMode());
        }
    };


    /**
     * Only sends the command; the button icon changes when the service reports PLAY or PAUSE.
     * Clearing mNextPrevBtnClicked lets the following PAUSE re-enable the controls.
     */
    private OnClickListener mPlayPauseListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mNextPrevBtnClicked = false;
            if (null != mService) {
                if (mService.isPlaying()) {
                    mService.pause();
                    mStopServiceWhenFinish = false;
                } else {
                    mService.MusicPlayerService_Play();
                    mStopServiceWhenFinish = false;
                }
            }
        }
    };

    /**
     * Disables the controls and shows the loading progress before asking for the previous track;
     * the flag keeps the intermediate PAUSE event from enabling them again too early.
     */
    private OnClickListener mPrevListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != mService) {
                setControllerEnabled(false);
                mNextPrevBtnClicked = true;
                mStopServiceWhenFinish = false;
                mService.prev();
            }
        }
    };

    private OnClickListener mNextListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != mService) {
                setControllerEnabled(false);
                mNextPrevBtnClicked = true;
                mStopServiceWhenFinish = false;
                mService.next(true);
            }
        }
    };

    /**
     * Turns horizontal flicks on the album art into track changes. A finger that ends left of its
     * down point moves to the next track, and one that ends right of it moves to the previous
     * track. Returning false leaves the view's own touch handling in place.
     */
    private OnTouchListener mAlbumArtCoverTouchListener = new OnTouchListener() {

        private boolean didClick;
        private boolean didFlicking;
        private float downX, downY, moveX, moveY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    didClick = true;
                    didFlicking = false;
                    break;

                // didFlicking comes from the last move event, and the direction from the down and
                // up points. For example, down at x=300, last move at x=200 with a y change of 10,
                // and up at x=190 gives the next track.
                case MotionEvent.ACTION_UP:
                    if (didFlicking) {
                        if (downX > event.getX()) {
                            if (null != mService) {
                                mService.next(true);
                                mStopServiceWhenFinish = false;
                            }
                        } else {
                            if (null != mService) {
                                mService.prev();
                                mStopServiceWhenFinish = false;
                            }
                        }
                    }
                    break;

                // All other actions, mainly ACTION_MOVE, measure the absolute distance from the
                // down point.
                default:
                    moveX = Math.abs(downX - event.getX());
                    moveY = Math.abs(downY - event.getY());

                    if (didClick && (CLICK_EVENT_RANGE < moveX || CLICK_EVENT_RANGE < moveY)) {
                        didClick = false;
                    }

                    // A later move outside the band clears the flick again, so only the final
                    // movement before release decides.
                    if (CLICK_EVENT_RANGE < moveX && FLICKING_EVENT_RANGE_VERTICAL > moveY) {
                        didFlicking = true;
                    } else {
                        didFlicking = false;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Keeps the volume and mode indicators in step with changes made elsewhere and closes the
     * screen on request. It is registered in onCreate and unregistered on a finishing pause or in
     * onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent)
                return;

            final String action = intent.getAction();
            // Refreshes the bar from the music stream level; setProgress fires onProgressChanged,
            // which writes that same level back to AudioManager.
            if (Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action)) {
                if (null != mVolumeBar && null != mVolumeManager) {
                    int vol = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mVolumeBar.setProgress(vol);
                }
            } else if ("MusicPlayer.MusicPlayerState.ACTION_CONTROLLER_CHANGED".equals(action)) {
                int mode = intent.getIntExtra("repeat", 0);
                boolean isShuffle = intent.getBooleanExtra("shuffle", false);
                setRepeatModeResource(mode);
                setShuffleModeResource(isShuffle);
            } else if (ACTION_FINISH.equals(intent.getAction())) {
                finish();
            } else if (ACTION_NOTIFY_FINISH.equals(intent.getAction())) {
                if (mLaunchFromNotification || mLaunchFromWidget)
                    finish();
            }
        }
    };

    /**
     * Cleanup runs only while isFinishing() is still false, so later calls go straight to
     * super.finish(). It releases media buttons, drops the binding and stops the service when
     * mStopServiceWhenFinish is set.
     */
    @Override
    public void finish() {

        if (isFinishing() == false) {
            if (mService != null && !mService.hasMediaFocus()) {
                mService.unhandleMediaButtonEvent();
            }
            unbindService();
            if (this.mStopServiceWhenFinish) {
                // The service is stopped only after this screen has unbound, so the stop request
                // is not followed by a bound connection from here.
                stopService(new Intent(this, MusicPlayerService.class));
            }
        }
        super.finish();
    }

    /**
     * Finishes the screen and has finish() stop the playback service as well.
     */
    private void finishAndStopService() {
        mStopServiceWhenFinish = true;
        finish();
    }

    /**
     * Reads the launch-source extras, registers the receiver and binds before it inflates the
     * layout. The binder's callback arrives later on the main thread and fills views that exist by
     * then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mParamIntent = intent;
        if (null != intent) {
            mLaunchFromNotification = intent.getBooleanExtra(EXTRA_LAUNCH_FROM_NOTIFICATION, false);
            mLaunchFromWidget = intent.getBooleanExtra(EXTRA_LAUNCH_FROM_WIDGET, false);
        }

        if (mLaunchFromNotification) {
            sendBroadcast(new Intent("lg.uplusbox.ACTION_DESTROY_LOCKSCREEN_MUSICPLAYER"));
        }

        IntentFilter fi = new IntentFilter();
        fi.addAction(Intent.ACTION_HEADSET_PLUG);
        fi.addAction(ACTION_FINISH);
        fi.addAction(ACTION_NOTIFY_FINISH);
        fi.addAction("MusicPlayer.MusicPlayerState.ACTION_CONTROLLER_CHANGED");
        this.registerReceiver(mBroadcastReceiver, fi);

        // On bind failure the notification is cancelled, the home screen starts if the app is not
        // otherwise running, and the screen finishes without ever setting a layout.
        if (!bindService()) {
            musicPlayerInitError();
            if (false == UBUtils.isAppRunning(this)) {
                Intent home = new Intent(this, UBHomeMainActivity.class);
                startActivity(home);
            }
            finish();
            return;
        }
        setContentView(R.layout.music_player_activity);
        loadViews();
        // Controls start disabled with the loading progress shown; PREPARE_COMPLETED, PLAY or
        // REPLAY enable them.
        setControllerEnabled(false);

        mMetaDataLoader = new MetaDataLoader();
        // mHandler must exist before any state callback, because startSeekBarSync and the volume
        // helpers post to it.
        mHandler = new Handler(this);

        isFirstPlayed = true;
        isOnTop = true;

        // A dataset passed in by the caller fills the title and artist at once, before the service
        // connection supplies its own current track.
        MusicPlaybackDataSet extra_value = getIntent().getParcelableExtra("PLAY_DATASET_KEY");
        if (extra_value != null) {
            initPlayer(extra_value);
        }

        // Launches from the notification or the widget are sent to the combined statistics log.
        if (mLaunchFromNotification || mLaunchFromWidget) {
            UBCombineLogMgr combineMgr = UBCombineLogMgr.getInstance(this);
            combineMgr.send(UBCombineLogCmd.Command.CMD_START_MUSIC_WIDGET_INTICATOR);
        }
    }

    /**
     * For a reused instance only the launch-source flags are refreshed, so ACTION_NOTIFY_FINISH
     * follows the latest launch; a PLAY_DATASET_KEY extra in the new intent is not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLaunchFromNotification = intent.getBooleanExtra(EXTRA_LAUNCH_FROM_NOTIFICATION, false);
        mLaunchFromWidget = intent.getBooleanExtra(EXTRA_LAUNCH_FROM_WIDGET, false);
        if (mLaunchFromNotification) {
            sendBroadcast(new Intent("lg.uplusbox.ACTION_DESTROY_LOCKSCREEN_MUSICPLAYER"));
        }
    }

    /**
     * Removes the music-playing notification when the player cannot start.
     */
    @SuppressWarnings("deprecation")
    private void musicPlayerInitError() {
        NotificationManager notMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notMgr.cancel(NotificationId.MUSIC_PLAYING);
    }

    /**
     * Clears isOnTop and releases media buttons when the service lacks focus. When finishing, it
     * also detaches the state listener, drops the service reference and handler messages, turns
     * seek updates off, destroys the metadata loader and unregisters the receiver, so no callback
     * updates the closing views.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mPaused = true;
        isOnTop = false;

        if (mService != null && !mService.hasMediaFocus()) {
            mService.unhandleMediaButtonEvent();
        }

        if (isFinishing()) {
            isOnTop = false;
            if (mService != null) {
                mService.setOnStateChangedListener(null);
                mService = null;
            }

            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(this);
            }
            mSeekBarSync = false;

            if (null != mMetaDataLoader) {
                mMetaDataLoader.destroy();
            }

            mMetaDataLoader = null;
            // With mVolumeManager null, onProgressChanged ignores any later volume bar changes.
            mVolumeManager = null;
            unregisterBroadcastReceiver();
        }
    }

    /**
     * Clears the field after the first call, so later calls skip; an exception from unregistering
     * is only printed.
     */
    private void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBroadcastReceiver = null;
        }
    }

    /**
     * Releases the binding and the receiver if onPause did not, and detaches the album bitmap from
     * its view before recycling it, because drawing a recycled bitmap throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService();
        unregisterBroadcastReceiver();
        if (mAlbumArt != null)
            mAlbumArt.setImageBitmap(null);

        if (mAlbumArtBG != null)
            mAlbumArt.setImageBitmap(null);

        if (mAlbumBmp != null) {
            mAlbumBmp.recycle();
            mAlbumBmp = null;
        }

        System.gc();
    }

    /**
     * After a pause the volume bar is refreshed from the system music volume, unless the music
     * alarm alert preference is set. The first resume skips this because mPaused is still false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnTop = true;

        if (mPaused && mVolumeBar != null) {
            if (null != mVolumeManager) {
                int vol = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (UBPrefPhoneShared.getMusicAlarmAlert(getApplicationContext()) == false) {
                    mVolumeBar.setProgress(vol);
                }
            }
        }

        if (mService != null && !mService.hasMediaFocus()) {
            mService.handleMediaButtonEvent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Adopts the dataset as the current track and resets the seek bar: passing -1 for all three
     * values shows "--:--" with zero progress. The playlist button is disabled for instant music.
     * A null dataset only clears mCurPlayDataSet.
     */
    private void initPlayer(MusicPlaybackDataSet dataset) {
        mCurPlayDataSet = dataset;
        if (dataset != null) {
            boolean instantPlay = MusicPlayerMgr.isInstantMusic(mCurPlayDataSet);
            updateInformationViews(mCurPlayDataSet);
            setSeekBarProgress(-1, -1, -1);

            if (instantPlay) {
                mPlayListBtn.setEnabled(false);
            } else {
                mPlayListBtn.setEnabled(true);
            }
        }
    }

    private void releaseAnim(Animation anim) {
        if (anim != null) {
            anim.setAnimationListener(null);
            anim.cancel();
        }
    }

    private boolean isPlayingMusicBoxFreeList() {
        return (null != mCurPlayDataSet && -3L == mCurPlayDataSet.getDbAlbumId());
    }

    /**
     * Looks up every view and wires its listeners. It must run after setContentView and before any
     * code touches the view fields. It also sizes both seek-bar thumbs from dp values.
     */
    private void loadViews() {
        mMusicArtist = (TextSwitcher) findViewById(R.id.music_player_artist);
        mCurrentTime = (TextView) findViewById(R.id.music_player_controller_curr_time);
        mCurrentTime.setText("--:--");

        mTotalTime = (TextView) findViewById(R.id.music_player_controller_total_time);
        mTotalTime.setText("--:--");

        mSeekBar = (SeekBar) findViewById(R.id.music_player_controller_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);

        mVolumeBar = (SeekBar) findViewById(R.id.music_player_volume_slide);
        mVolumeBar.setOnSeekBarChangeListener(this);
        mVolumeBar.setVisibility(View.GONE);

        mVolumeBtn = (ImageButton) findViewById(R.id.music_player_controller_volume_btn);
        mVolumeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = mVolumeBar.getAnimation();
                if (anim != null && anim.hasStarted()) {
                    return;
                }

                // A tap toggles the bar: a hidden bar is shown with a 2000 ms auto-hide, and a
                // visible bar is hidden at once.
                if (mVolumeBar.getVisibility() == View.GONE) {
                    showVolumeBar(true, VOLUMEBAR_AUTO_HIDING_DURATION);
                } else {
                    hideVolumeBar();
                }
            }
        });

        mVolumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVol = mVolumeManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currVol = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The listener is detached while the max is set, so a clamp of the old progress writes no
        // volume. It is reattached before the real level is set, which writes the current level
        // back unchanged.
        mVolumeBar.setOnSeekBarChangeListener(null);
        mVolumeBar.setMax(maxVol);
        mVolumeBar.setOnSeekBarChangeListener(this);
        mVolumeBar.setProgress(currVol);
        // The icon shows "on" for any level above zero and "off" at zero; onProgressChanged keeps
        // it in step afterwards.
        try {
            if (currVol > 0) {
                mVolumeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_player_volume_on));
            } else {
                mVolumeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_player_volume_off));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAlbumArt = (ImageView) findViewById(R.id.album_art);

        mAlbumArtBG = (FrameLayout) findViewById(R.id.album_art_bg);
        mAlbumArtBgContent = (ImageView) findViewById(R.id.album_art_bg_content);

        mDefaultAlbumArt = (ImageView) findViewById(R.id.default_album_art);
        // The placeholder art shows until updateAlbumArt receives a usable bitmap, and the circle
        // frame stays hidden until then.
        mDefaultAlbumArt.setVisibility(View.VISIBLE);
        mAlbumArtCircle = (FrameLayout) findViewById(R.id.album_art_circle_layout);
        mAlbumArtCircle.setVisibility(View.GONE);

        mMusicTitle = (TextSwitcher) findViewById(R.id.music_player_title);
        mMusicTitle.setInAnimation(this, android.R.anim.fade_in);
        mMusicTitle.setOutAnimation(this, android.R.anim.fade_out);

        mPrevButton = (ImageButton) findViewById(R.id.music_player_controller_prev);
        mPrevButton.setOnClickListener(mPrevListener);

        mBackButton = (ImageButton) findViewById(R.id.music_player_back_btn);
        mMenuButton = (ImageButton) findViewById(R.id.music_player_menu_btn);


        // The button stays selected while the menu dialog is open; the dialog's dismiss listener
        // clears it.
        mMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuButton.setSelected(true);
                createMenuDialog();
            }
        });

        // Going back never stops the service, so playback continues after this screen closes.
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopServiceWhenFinish = false;
                finish();
            }
        });

        mPlayPauseButton = (ImageButton) findViewById(R.id.music_player_controller_play_pause);
        mPlayPauseButton.setOnClickListener(mPlayPauseListener);

        mNextButton = (ImageButton) findViewById(R.id.music_player_controller_next);
        mNextButton.setOnClickListener(mNextListener);

        mShuffleButton = (ImageButton) findViewById(R.id.music_player_controller_shuffle);
        mShuffleButton.setOnClickListener(mShuffleListener);

        mRepeatImage = (ImageButton) findViewById(R.id.music_player_controller_repeat);
        mRepeatImage.setOnClickListener(mRepeatListener);

        mPlayListBtn = (ImageButton) findViewById(R.id.music_player_controller_playlist_btn);
        mPlayListBtn.setOnClickListener(mPlayListClickListener);

        mAlbumArtCoverLayout = (FrameLayout) findViewById(R.id.album_art_cover_layout);
        // A clickable view takes the down event, so the rest of the gesture reaches the touch
        // listener even though the listener returns false.
        mAlbumArtCoverLayout.setClickable(true);
        mAlbumArtCoverLayout.setOnTouchListener(mAlbumArtCoverTouchListener);

        TextView title1 = (TextView) findViewById(R.id.music_player_title_item_1);
        TextView title2 = (TextView) findViewById(R.id.music_player_title_item_2);
        TextView artist1 = (TextView) findViewById(R.id.music_player_artist_item_1);
        TextView artist2 = (TextView) findViewById(R.id.music_player_artist_item_2);

        UBFontUtils.setTypeface_YDYGO540_YoonGothic(this, mTotalTime, mCurrentTime, title1, title2, artist1, artist2);


        // 최상단 볼륨바
        Drawable thumbDraw = getResources().getDrawable(R.drawable.btn_player_volume_gauge);
        // The volume thumb is scaled to a 14 dp square, or 9.7 dp on models flagged by
        // isSpDisplayModel. If the drawable is not a BitmapDrawable or scaling fails, the unscaled
        // drawable is used.
        try {
            int resize = UBUtils.getPxFromDip(this, 14f);
            if (UBUtils.isSpDisplayModel())
                resize = UBUtils.getPxFromDip(this, 9.7f);

            Bitmap bitmapOrg = ((BitmapDrawable) thumbDraw).getBitmap();
            Bitmap resizedbitmap1 = Bitmap.createScaledBitmap(bitmapOrg, resize, resize, true);

            BitmapDrawable drawableResize = new BitmapDrawable(getResources(), resizedbitmap1);
            drawableResize.setBounds(0, 0, drawableResize.getIntrinsicWidth(), drawableResize.getIntrinsicHeight());

            mVolumeBar.setThumb(drawableResize);
        } catch (Exception e) {
            mVolumeBar.setThumb(thumbDraw);
        }


        // 하단 컨트롤 UI
        Drawable thumbDraw2 = getResources().getDrawable(R.drawable.btn_player_gauge);

        // The playback thumb is 22.5 dp, 15.7 dp on SP display models, or the common_10px
        // dimension on Android P and later; any failure falls back to the original drawable.
        try {
            int resize = UBUtils.getPxFromDip(this, 22.5f);

            if (UBUtils.isSpDisplayModel()) {
                resize = UBUtils.getPxFromDip(this, 15.7f);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                resize =  mActivity.getResources().getDimensionPixelSize(R.dimen.common_10px);
            }

            Bitmap bitmapOrg2 = ((BitmapDrawable) thumbDraw2).getBitmap();
            Bitmap resizedbitmap2 = Bitmap.createScaledBitmap(bitmapOrg2, resize, resize, true);
            BitmapDrawable drawableResize2 = new BitmapDrawable(getResources(), resizedbitmap2);
            drawableResize2.setBounds(0, 0, drawableResize2.getIntrinsicWidth(), drawableResize2.getIntrinsicHeight());

            mSeekBar.setThumb(drawableResize2);

        } catch (Exception e) {
            mSeekBar.setThumb(thumbDraw2);
        }
    }


    /**
     * Shows the menu at the top-right corner, moved down by the menu button's height so it opens
     * below the button. The items depend on whether the track is a storage type, and the chosen
     * item comes back through onMenuItemClicked.
     */
    private void createMenuDialog() {

        if(mCurPlayDataSet == null)
            return;

        MusicPlayerMenuDialog menuDlg = new MusicPlayerMenuDialog(this, R.style.dialog);
        menuDlg.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMenuButton.setSelected(false);
            }
        });
        menuDlg.initMenu(this, mCurPlayDataSet.isStorageType());

        Window dlgWindow = menuDlg.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.y = mMenuButton.getHeight();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        dlgWindow.setAttributes(lp);

        menuDlg.setCanceledOnTouchOutside(true);
        menuDlg.show();
    }

    /**
     * The circle frame appears only when the background frame is visible and a cropped bitmap
     * exists; hiding uses INVISIBLE, so the layout space is kept.
     */
    private void showAlbumArtThumb(boolean isShow) {
        if (isShow) {
            if (mAlbumArtBG.getVisibility() == View.VISIBLE && mAlbumBmp != null) {
                mAlbumArtCircle.setVisibility(View.VISIBLE);
            }
        } else {
            mAlbumArtCircle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies one step unless less than 100 ms have passed since the last step in that direction,
     * and returns the timestamp to store. For example, with last=1000 an event at 1050 is skipped
     * and returns 1000, while one at 1120 applies and returns 1120. incrementProgressBy clamps to
     * 0..max and fires onProgressChanged.
     */
    private long updateVolume(int delta, long last) {
        long current = System.currentTimeMillis();
        if (current < last + VOLUME_UPDATE_DELAY)
            return last;

        mVolumeBar.incrementProgressBy(delta);
        int visibility = mVolumeBar.getVisibility();
        if (View.GONE == visibility) {
            showVolumeBar(true, VOLUMEBAR_AUTO_HIDING_DURATION);
        } else {
            // A hide that is already pending is pushed back by 2000 ms; with none pending, for
            // example during a drag, the bar stays up.
            if (mHandler.hasMessages(MSG_ID_VOLUMEBAR_DISAPPEAR)) {
                mHandler.removeMessages(MSG_ID_VOLUMEBAR_DISAPPEAR);
                mHandler.sendEmptyMessageDelayed(MSG_ID_VOLUMEBAR_DISAPPEAR, VOLUMEBAR_AUTO_HIDING_DURATION);
            }
        }
        return current;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While finishing, keys get the default handling, so the volume keys then change the
        // system volume as usual.
        if (isFinishing()) {
            return super.dispatchKeyEvent(event);
        }

        // 볼륨 키는 key down 시점에 직접 처리한다.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_ZOOM_IN: {
                // Both down and up are consumed so no default volume handling runs; only
                // ACTION_DOWN, including key repeats, changes the level. The zoom in and out key codes
                // are handled like the volume keys.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mLastVolumeUpMillis = updateVolume(1, mLastVolumeUpMillis);
                }
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_ZOOM_OUT: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mLastVolumeDownMillis = updateVolume(-1, mLastVolumeDownMillis);
                }
                return true;
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Fades the bar in and marks the button selected; it does nothing while finishing. Any pending
     * hide is cancelled first, so the latest call decides when the bar disappears; a new hide is
     * scheduled only when autoHide is set and the delay is positive.
     */
    private void showVolumeBar(boolean autoHide, long delayMs) {
        if (isFinishing()) {
            return;
        }
        mHandler.removeMessages(MSG_ID_VOLUMEBAR_DISAPPEAR);
        Animation anim = AnimationUtils.loadAnimation(MusicPlayerActivity.this, android.R.anim.fade_in);
        mVolumeBar.startAnimation(anim);
        mVolumeBar.setVisibility(View.VISIBLE);
        if (mVolumeBtn != null)
            mVolumeBtn.setSelected(true);

        if (autoHide && 0 < delayMs) {
            mHandler.removeMessages(MSG_ID_VOLUMEBAR_DISAPPEAR);
            mHandler.sendEmptyMessageDelayed(MSG_ID_VOLUMEBAR_DISAPPEAR, delayMs);
        }
    }

    /**
     * Fades the bar out at once and cancels any pending auto-hide; it does nothing while
     * finishing.
     */
    private void hideVolumeBar() {
        if (!isFinishing() && null != mVolumeBar) {
            mHandler.removeMessages(MSG_ID_VOLUMEBAR_DISAPPEAR);
            Animation anim = AnimationUtils.loadAnimation(MusicPlayerActivity.this, android.R.anim.fade_out);
            mVolumeBar.startAnimation(anim);
            mVolumeBar.setVisibility(View.GONE);
            mVolumeBtn.setSelected(false);
        }
    }

    /**
     * Switches the transport controls together with the loading progress: disabled shows the
     * progress and enabled hides it. For instant music, prev, next, repeat and shuffle stay
     * disabled even when enabled is true. The menu button is made visible once a track is known
     * and is never hidden here.
     */
    public void setControllerEnabled(boolean enabled) {

        mPrevButton.setEnabled(enabled);
        mNextButton.setEnabled(enabled);
        mPlayPauseButton.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
        mRepeatImage.setEnabled(enabled);
        mShuffleButton.setEnabled(enabled);

        if (enabled) {
            hideLoadingProgress();
        } else {
            showLoadingProgress();
        }

        if (MusicPlayerMgr.isInstantMusic(mCurPlayDataSet)) {
            mPrevButton.setEnabled(false);
            mNextButton.setEnabled(false);
            mRepeatImage.setEnabled(false);
            mShuffleButton.setEnabled(false);
        }

        if (mMenuButton != null && mCurPlayDataSet != null)
            mMenuButton.setVisibility(View.VISIBLE);
    }

    private void setShuffleModeResource(boolean shuffle) {
        mShuffleButton.setSelected(shuffle);
    }

    /**
     * NONE and ALL share the repeat icon and differ only in the selected state; CURRENT uses the
     * replay icon, selected. Unknown values leave the button as it is.
     */
    private void setRepeatModeResource(int repeatMode) {
        switch (repeatMode) {
            case MusicPlayerService.REPEAT_MODE_NONE:
                if (MusicPlayerMgr.isInstantMusic(mCurPlayDataSet)) {
                    mRepeatImage.setEnabled(false);
                }

                mRepeatImage.setImageResource(R.drawable.music_player_repeat_btn_selector);
                mRepeatImage.setSelected(false);
                break;
            case MusicPlayerService.REPEAT_MODE_ALL:
                mRepeatImage.setImageResource(R.drawable.music_player_repeat_btn_selector);
                mRepeatImage.setSelected(true);
                break;
            case MusicPlayerService.REPEAT_MODE_CURRENT:
                mRepeatImage.setImageResource(R.drawable.music_player_replay_btn_selector);
                mRepeatImage.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * TextSwitcher.setText puts the text on the next view and switches to it, so getCurrentView
     * returns the view holding the new title, and the adult badge goes there. An empty artist gets
     * the unknown-artist text but is set INVISIBLE, so the layout does not shift.
     */
    private void updateInformationViews(MusicPlaybackDataSet dataset) {
        if (null == dataset)
            return;

        mMusicTitle.setText(dataset.getTitle());
        TextView txtCurrentView = (TextView) mMusicTitle.getCurrentView();
        boolean isAdult = dataset.isAdultMusic();

        if (isAdult) {
            txtCurrentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_19x, 0);
            txtCurrentView.setCompoundDrawablePadding(3);
        } else {
            txtCurrentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txtCurrentView.setCompoundDrawablePadding(0);
        }

        mMusicTitle.setSelected(true);
        mMusicArtist.setSelected(true);
        String artistName = dataset.getArtistName();
        if (TextUtils.isEmpty(artistName)) {
            mMusicArtist.setVisibility(View.INVISIBLE);
            mMusicArtist.setText(getString(R.string.unknown_artist_name));
        } else {
            mMusicArtist.setVisibility(View.VISIBLE);
            mMusicArtist.setText(artistName);
        }
    }

    /**
     * Takes positions in ms and a buffered percentage. A non-positive duration sets max 0, and a
     * non-positive position sets progress 0; both then show "--:--". Positions past the duration
     * are clamped. Example: pos 95000, duration 90000 and 50 percent give progress 90000, shown
     * from 90 seconds, and secondary progress 45000.
     */
    private void setSeekBarProgress(int posMs, int percent, int durationMs) {
        if (durationMs <= 0) {
            mTotalTime.setText("--:--");
            mSeekBar.setMax(0);
        } else {
            mSeekBar.setMax(durationMs);
            mTotalTime.setText(UBUtils.secondToH_MM_SS(durationMs / 1000));
        }

        if (posMs <= 0) {
            mSeekBar.setProgress(0);
            mCurrentTime.setText("--:--");
        } else {
            int max = durationMs;
            int progress = (posMs > max) ? max : posMs;
            mSeekBar.setProgress(progress);
            mCurrentTime.setText(UBUtils.secondToH_MM_SS(progress / 1000));
        }

        if (percent <= 0)
            mSeekBar.setSecondaryProgress(0);
        else
            mSeekBar.setSecondaryProgress((percent * durationMs) / 100);

    }

    /**
     * Ignores every message once finishing. The polling message updates the seek bar only while
     * sync is on and the service is prepared, and reposts itself every 400 ms, so the chain stops
     * only when mService is null or the screen is finishing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (isFinishing())
            return true;

        switch (msg.what) {
            case MSG_ID_SEEKBAR_SYNC: {
                if (null != mService) {
                    if (mSeekBarSync && mService.isPrepared()) {
                        setSeekBarProgress(mService.getCurPosition(), mService.getBufferdPercent(), mService.getDuration());
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_ID_SEEKBAR_SYNC, 400);
                }
            }
            break;
            // One final update after completion, followed by turning sync off; if the service is
            // not prepared, nothing is written and sync stays on.
            case MSG_ID_SEEKBAR_SYNC_COMPLETED: {
                if (null != mService && mSeekBarSync && mService.isPrepared()) {
                    setSeekBarProgress(mService.getCurPosition(), mService.getBufferdPercent(), mService.getDuration());
                    stopSeekBarSync();
                }
            }
            break;
            case MSG_ID_VOLUMEBAR_DISAPPEAR: {
                hideVolumeBar();
            }
            break;

            default:
                break;
        }
        return true;
    }

    /**
     * Turns updates on and starts a polling message 400 ms later.
     */
    private void startSeekBarSync() {
        mSeekBarSync = true;
        mHandler.sendEmptyMessageDelayed(MSG_ID_SEEKBAR_SYNC, 400);
    }

    /**
     * Only clears the flag; queued polling messages keep running but stop writing to the seek bar.
     */
    private void stopSeekBarSync() {
        mSeekBarSync = false;
    }

    /**
     * Sync is forced on so the immediate completion message passes its check and writes the final
     * position.
     */
    private void completeSeekBarSync() {
        mSeekBarSync = true;
        mHandler.sendEmptyMessage(MSG_ID_SEEKBAR_SYNC_COMPLETED);
    }

    /**
     * Starts loading metadata and art for the dataset and registers this screen for the two
     * onLoadCompleted callbacks; returns false and does nothing for null.
     */
    private boolean requestMetaData(MusicPlaybackDataSet dataset) {
        if (null == dataset)
            return false;
        mMetaDataLoader.start(this, dataset);
        mMetaDataLoader.setOnMetaDataLoadListener(this);
        return true;
    }

    /**
     * Replaces the circle-cropped art and the blurred background. The old cropped bitmap is
     * detached from its view and then recycled. A usable bitmap shows the circle frame and hides
     * the placeholder, while a null or recycled one brings the placeholder back. The background is
     * blurred with radius 4.
     */
    private void updateAlbumArt(Bitmap bitmap) {
        if (isFinishing())
            return;

        if (mAlbumBmp != null) {
            mAlbumArt.setImageBitmap(null);
            if (mAlbumBmp.isRecycled() == false)
                mAlbumBmp.recycle();

            mAlbumBmp = null;
        }

        if (bitmap != null && bitmap.isRecycled() == false) {
            mAlbumBmp = UBUtils.cropByCircle(bitmap);
            mAlbumArt.setImageBitmap(mAlbumBmp);
            mAlbumArtCircle.setVisibility(View.VISIBLE);
            mDefaultAlbumArt.setVisibility(View.GONE);
        } else {
            mAlbumArtCircle.setVisibility(View.GONE);
            mDefaultAlbumArt.setVisibility(View.VISIBLE);
        }

        Bitmap blurRefBmp = null;

        if (bitmap != null)
            blurRefBmp = UBUtils.fastblur(bitmap, 4);

        // The previous blurred bitmap is read back from the view and recycled, but only when the
        // view holds a BitmapDrawable that is not yet recycled.
        Drawable drawable = mAlbumArtBgContent.getDrawable();
        if (null != drawable && drawable instanceof BitmapDrawable) {
            Bitmap oldBlurBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (null != oldBlurBitmap && oldBlurBitmap.isRecycled() == false) {
                mAlbumArtBgContent.setBackgroundDrawable(null);
                oldBlurBitmap.recycle();
            }
        }

        if (blurRefBmp == null) {
            mAlbumArtBgContent.setImageBitmap(null);
        } else {
            mAlbumArtBgContent.setImageBitmap(blurRefBmp);
        }
    }

    /**
     * Art is applied only when its db id matches the current track, so a late result for an
     * earlier track is dropped; it is resized to 400 by 400 before the circle crop.
     */
    @Override
    public void onLoadCompleted(MusicPlaybackDataSet dataset, Bitmap bitmap) {

        if (null != dataset && null != mCurPlayDataSet && mCurPlayDataSet.getDbId() == dataset.getDbId()) {
            updateAlbumArt(UBUtils.getResizedBitmap(bitmap, 400, 400));
            return;
        }
    }

    /**
     * A matching result replaces the current dataset with the loaded one and refreshes title and
     * artist; the other arguments are not used here.
     */
    @Override
    public void onLoadCompleted(MusicPlaybackDataSet dataset, String artistName, int albumId, boolean maxQuality) {
        if (null != dataset && null != mCurPlayDataSet && mCurPlayDataSet.getDbId() == dataset.getDbId()) {
            mCurPlayDataSet = dataset;
            updateInformationViews(mCurPlayDataSet);
        }

        return;

    }

    /**
     * A single Toast is reused, so each new message replaces the last one instead of queuing
     * behind it.
     */
    private void showToast(int resId) {
        if (null == mToast) {
            mToast = Isaac.makeToast(this, resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
        }
        mToast.show();
    }

    private void showToast(String msg) {
        if (null == mToast) {
            mToast = Isaac.makeToast(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * Central handler for service events. Error states are handled first and return early. All
     * other states first refresh the volume bar, then adjust the controls, the seek-bar loop or
     * the metadata, or close the screen.
     */
    @Override
    public void onStateChanged(int state, int param1, int param2, int param3) {

        if (MusicPlayerState.ERROR == state) {
            // The message and the show flag start as a generic failure that appears only when a
            // case sets isShow. The session-conflict and 1013 cases open dialogs instead, and 1009
            // shows a toast only when it skips a track.
            String msg = "재생을 실패하였습니다.";
            boolean isShow = false;
            switch (param1) {
                case MusicPlayerState.ERROR_PREPARE:
                    msg = "재생을 실패하였습니다.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_SERVER_CONNECT_FAIL:
                    msg = "서버 연결을 실패하였습니다.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_NOT_LOGIN:
                    msg = "로그인이 필요합니다. 로그인후 다시 사용해주세요.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_STREAMING_DETAIL_INFO:
                    msg = "스트리밍 상세 정보 요청에 실패하였습니다.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_STREAMING_INFO:
                    msg = "스트리밍 정보 요청에 실패하였습니다.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_STREAMING_PREPARE:
                    msg = "스트리밍 재생 준비를 실패하였습니다.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_STREAMING_AUTH:
                    msg = "스트리밍 인증 요청에 실패하였습니다.";
                    isShow = true;
                    break;
                // Buttons are identified by their index in the button array: 0 replays through the
                // service, while 1 or back closes the screen. mStopServiceWhenFinish is set as the
                // dialog opens, so closing also stops the service unless a later action resets the
                // flag.
                case MusicPlayerState.ERROR_STREAMING_SESSION_CONFLICT: {
                    final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.guide, new int[]{R.string.ok, R.string.cancel});
                    dialog.addTextView(R.string.music_player_streaming_session_conflict);
                    dialog.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case 0: // ok , continue play
                                {
                                    if (null != mService) {
                                        mService.replay(true);
                                        showToast(R.string.will_logout_another_device);
                                    } else {
                                        finish();
                                    }
                                }
                                break;
                                case 1:
                                    showToast(R.string.not_support_device_for_streaeming_service);
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            showToast(R.string.not_support_device_for_streaeming_service);
                            finish();
                        }
                    });
                    dialog.show();
                    mStopServiceWhenFinish = true;
                }
                break;
                // With two or more tracks in the playlist, the no-license text is toasted and
                // playback moves on. With fewer, a dialog explains it, and dismissing the dialog
                // stops the service and closes the screen. goNext also guards against a null
                // mService before next is called.
                case 1009: {
                    boolean goNext = mService != null && 2 <= mService.getPlayListCount();

                    isShow = goNext;
                    if (isShow) {
                        msg = getString(R.string.music_player_streaming_no_license);
                        mService.next(false);
                    } else {
                        final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.guide, new int[]{R.string.ok});
                        dialog.addTextView(R.string.music_player_streaming_no_license);
                        dialog.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mStopServiceWhenFinish = true;
                                finish();
                            }
                        });
                        dialog.show();
                    }

                }
                break;
                case MusicPlayerState.ERROR_DOWNLOAD_INFO:
                    msg = "스트리밍 재생 정보를 확인할 수 없습니다.";
                    isShow = true;
                    break;
                case MusicPlayerState.ERROR_STREAMING_NETWORK:
                    msg = "네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도해 주세요.";
                    isShow = true;
                    // Only marks the service to be stopped when the screen closes; the screen
                    // itself stays open.
                    mStopServiceWhenFinish = true;
                    break;
                case 1012:
                    msg = getString(R.string.music_player_free_music_play_count_unrecognized);
                    isShow = true;
                    break;
                // The dialog shows the free-play limit taken from the current dataset. Button 0
                // opens the store page with login and closes the screen, stopping the service.
                // Button 1 or back restarts in sample mode, or closes and stops the service when
                // it is gone. With no current track, the screen closes at once.
                case 1013: {
                    if (null == mCurPlayDataSet) {
                        finish();
                        return;
                    }
                    final int limitCount = mCurPlayDataSet.getFreeMusicTotalCount();
                    final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.guide, new int[]{R.string.order, R.string.cancel});
                    dialog.addTextView(getString(R.string.music_player_free_music_play_count_over, limitCount));
                    dialog.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case 0:
                                    startContentStoreWebWithLogin();
                                    finishAndStopService();
                                    break;
                                case 1:
                                    if (mService != null) {
                                        mService.replayWithSampleMode();
                                    } else {
                                        finishAndStopService();
                                    }
                                    break;
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            if (mService != null) {
                                mService.replayWithSampleMode();
                            } else {
                                finishAndStopService();
                            }
                        }
                    });
                    dialog.show();
                }
                break;
                case MusicPlayerState.ERROR_NOT_SUPPORT_FORMAT: {
                    msg = "플레이어에서 재생을 지원하지 않는 포맷의 파일입니다.";
                    isShow = true;

                    // Moves to the next track 3 seconds later, while the toast is showing; the
                    // runnable checks mService again because the screen may have unbound in the
                    // meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mService != null) mService.next(false);
                        }
                    }, 3000);
                }
                break;
                case MusicPlayerState.ERROR_NOT_SUPPORT_FOREIGN_COUNTRY: {
                    msg = getString(R.string.music_access_deny_description_for_foreign_country);
                    isShow = true;
                }
                break;
                default:
                    msg = "재생을 실패하였습니다.";
                    isShow = true;
                    break;
            }

            if (isShow) {
                showToast(msg);
            }

            // Error paths that reach here show the play icon on play/pause, enable it and hide the
            // loading progress, so playback can be retried even if other controls stay disabled.
            if (null != mPlayPauseButton) {
                mPlayPauseButton.setImageResource(R.drawable.music_player_play_btn_selector);
                mPlayPauseButton.setEnabled(true);
                hideLoadingProgress();
            }
            return;
        }

        // Non-error states refresh the volume bar from the system level unless the music alarm
        // alert preference is set.
        if (null != mVolumeBar) {
            if (null != mVolumeManager) {
                int vol = mVolumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (UBPrefPhoneShared.getMusicAlarmAlert(getApplicationContext()) == false) {
                    mVolumeBar.setProgress(vol);
                }
            }
        }

        switch (state) {
            // PREPARE requests metadata for mCurPlayDataSet and disables controls until
            // PREPARE_COMPLETED, PLAY or REPLAY enables them again.
            case MusicPlayerState.PREPARE:
                requestMetaData(mCurPlayDataSet);
                setControllerEnabled(false);
                break;

            case MusicPlayerState.PREPARE_COMPLETED:
                setControllerEnabled(true);
                break;
            // PLAY shows the circle art if one is ready, enables the controls, restarts seek
            // updates and switches the button to the pause icon.
            case MusicPlayerState.PLAY: {
                if (isFirstPlayed) {
                    isFirstPlayed = false;
                }
                showAlbumArtThumb(true);
                setControllerEnabled(true);
                startSeekBarSync();
                if (null != mPlayPauseButton) {
                    mPlayPauseButton.setImageResource(R.drawable.music_player_pause_btn_selector);
                }
            }
            break;
            // When a free track that is not a sample finishes, an order dialog opens and the
            // service is unbound at once, so no further state events reach this screen. On dismiss
            // the screen closes, unless didRequestLogin(0) reports a login request, in which case
            // onLoginCompleted closes it.
            case MusicPlayerState.PLAY_COMPLETED: {
                completeSeekBarSync();
                MusicPlaybackDataSet playDataSet = mCurPlayDataSet;
                if (null != playDataSet && playDataSet.isFreeMusic() && false == playDataSet.isSample()) {
                    final UBCommonDialogTextType dialog = new UBCommonDialogTextType(this, R.string.guide, new int[]{R.string.order, R.string.cancel});
                    dialog.addTextView(R.string.music_player_free_music_play_completed);
                    dialog.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == 0) {
                                startContentStoreWebWithLogin();
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (didRequestLogin(0)) {
                                mFinishWhenLoginCompleted = true;
                            } else {
                                finish();
                            }
                        }
                    });
                    dialog.show();
                    unbindService();
                }
            }
            break;
            case MusicPlayerState.PAUSE: {
                // A PAUSE that follows a prev or next tap keeps the controls disabled for the
                // coming track and consumes the flag; any other PAUSE enables them.
                if (mNextPrevBtnClicked) {
                    setControllerEnabled(false);
                    mNextPrevBtnClicked = false;
                } else {
                    setControllerEnabled(true);
                }
                stopSeekBarSync();
                if (null != mPlayPauseButton) {
                    mPlayPauseButton.setImageResource(R.drawable.music_player_play_btn_selector);
                }
            }
            break;
            // Stops seek updates, discards the old metadata loader in favour of a fresh one, and
            // resets the views from the service's new current track; requestMetaData then uses the
            // new loader.
            case MusicPlayerState.MUSIC_CHANGED: {
                boolean playing = isOnTop;

                stopSeekBarSync();

                if (null != mMetaDataLoader) {
                    mMetaDataLoader.destroy();
                }
                mMetaDataLoader = new MetaDataLoader();
                MusicPlaybackDataSet curMusicData = mService.getCurMusicData();
                initPlayer(curMusicData);
            }
            break;

            // End of list and service teardown close the screen; right after a completed track,
            // the close is delayed by 100 ms.
            case MusicPlayerState.LIST_END:
            case MusicPlayerState.WILL_DESTROY:
            case MusicPlayerState.DESTROYED: {
                if (mLastPlayerState == MusicPlayerState.PLAY_COMPLETED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                } else {
                    finish();
                }
            }
            break;
            // Handled like PLAY, except that it also marks the service to stop when the screen
            // closes.
            case MusicPlayerState.REPLAY: {
                showAlbumArtThumb(true);
                setControllerEnabled(true);
                startSeekBarSync();
                mNextPrevBtnClicked = false;
                mStopServiceWhenFinish = true;
                if (null != mPlayPauseButton) {
                    mPlayPauseButton.setImageResource(R.drawable.music_player_pause_btn_selector);
                }

                if (isOnTop) {
                }
            }
            break;
            default:
                break;
        }

        if (state == MusicPlayerState.PREPARE || state == MusicPlayerState.PREPARE_COMPLETED || state == MusicPlayerState.PLAY_COMPLETED) {
            mLastPlayerState = state;
        }

    }

    @Override
    protected void onRequestCompleted(int totalSuccessCount, boolean success, String failMessage, Object errorObj) {

    }

    /**
     * Resumes the action that asked for login, by request type. Type 0 opens the store page, and
     * type 1 turns on auto-play on prepare, then replays when logged in or plays otherwise. Type 2
     * downloads a my-media track, and type 3 uploads. Other types go to the superclass, and a
     * pending finish runs afterwards.
     */
    @Override
    protected void onLoginCompleted(boolean success, int requestType, Object extra) {
        if (isFinishing())
            return;
        MusicPlaybackDataSet dataSet = null;
        if (null != extra) {
            try {
                // If extra has the wrong type, the exception is swallowed and dataSet stays null,
                // so types 2 and 3 then do nothing.
                dataSet = (MusicPlaybackDataSet) extra;
            } catch (Exception e) {
            }
        }
        boolean loggedIn = UBoxMemberInfoDbApi.didLogin(this);
        switch (requestType) {
            case 0:
                if (loggedIn) {
                    startContentStoreWebWithLogin();
                }
                break;

            case 1:
                if (null != mService) {
                    mService.setAutoPlayWhenPrepared(true);
                    if (loggedIn) {
                        mService.replay(false);
                    } else {
                        mService.MusicPlayerService_Play();
                    }
                }
                break;
            case 2:
                if (loggedIn) {
                    if (null != dataSet && dataSet.isMyMediaType()) {
                        downloadFromCloud(dataSet);
                    }
                }
                break;
            case 3:
                if (loggedIn) {
                    if (null != dataSet) {
                        uploadToCloud(dataSet);
                    }
                }
                break;

            default:
                super.onLoginCompleted(success, requestType, extra);
                break;

        }

        if (mFinishWhenLoginCompleted) {
            finish();
        }
    }

    // for OnseekBarChangeListener for volume bar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Volume bar listener: every progress change, from the user or from code, sets the music
        // stream volume with no UI flags and switches the button icon at zero. After a finishing
        // pause, mVolumeManager is null and changes are ignored.
        if (null != mVolumeManager) {
            try {
                mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                if (progress > 0) {
                    mVolumeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_player_volume_on));
                } else {
                    mVolumeBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_player_volume_off));
                }
            } catch (Error | Exception e) {
            }
        }
    }


    /**
     * Records that a volume drag cancelled a pending auto-hide, so the end of the drag schedules a
     * fresh 2000 ms hide; if no hide was pending, the bar stays until it is tapped.
     */
    public boolean didRemoveMsg = false;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != mHandler && mHandler.hasMessages(MSG_ID_VOLUMEBAR_DISAPPEAR)) {
            mHandler.removeMessages(MSG_ID_VOLUMEBAR_DISAPPEAR);
            didRemoveMsg = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != mHandler && didRemoveMsg) {
            mHandler.removeMessages(MSG_ID_VOLUMEBAR_DISAPPEAR);
            mHandler.sendEmptyMessageDelayed(MSG_ID_VOLUMEBAR_DISAPPEAR, VOLUMEBAR_AUTO_HIDING_DURATION);
            didRemoveMsg = false;
        }
    }

    @Override
    protected void onListScrollMore(int firstVisibleItem, int visibleItemCount) {

    }

    /**
     * Each menu action needs login. Without it, requestLogin passes the request type (2 for
     * download, 3 for upload) and the track, and onLoginCompleted carries out the action
     * afterwards. Download applies only to my-media tracks.
     */
    @Override
    public void onMenuItemClicked(int menuItem) {

        switch (menuItem) {
            case MusicPlayerMenuDialog.MUSIC_PLAYER_MENU_ITME_DOWN: {
                if (UBoxMemberInfoDbApi.didLogin(getApplicationContext())) {
                    if (mCurPlayDataSet.isMyMediaType())
                        downloadFromCloud(mCurPlayDataSet);

                } else {
                    requestLogin(true, 2, mCurPlayDataSet);
                }
                break;
            }
            case MusicPlayerMenuDialog.MUSIC_PLAYER_MENU_ITME_UPLOAD: {
                if (UBoxMemberInfoDbApi.didLogin(getApplicationContext())) {
                    uploadToCloud(mCurPlayDataSet);
                } else {
                    requestLogin(true, 3, mCurPlayDataSet);
                }
                break;
            }
            case MusicPlayerMenuDialog.MUSIC_PLAYER_MENU_ITME_MYALBUM: {
                if (UBoxMemberInfoDbApi.didLogin(getApplicationContext())) {
                    if(mMenuButton.isSelected())
                        mMenuButton.setSelected(true);

                    if (mCurPlayDataSet != null) {

                        ArrayList<MyMusicAlbumMusicDataSet> musicSet = new ArrayList<MyMusicAlbumMusicDataSet>();
                        MyMusicAlbumMusicDataSet musicDataSet = MyMusicAlbumMusicDataSet.convert(mCurPlayDataSet);
                        musicSet.add(musicDataSet);
                        // A new manager is created for each request, keyed by the id from
                        // UBUtils.getMyImoryId; it uses this screen's loading progress view and
                        // receives the current track as a one-item list.
                        mMyAlbumMgr = new MyMusicAlbumMgr(this, UBUtils.getMyImoryId(this, true));
                        mMyAlbumMgr.setLoadingProgressView(getLoadingProgressView());
                        mMyAlbumMgr.setType(MyMusicAlbumMgr.MUSIC_PLAYLIST);
                        mMyAlbumMgr.insertMyAlbumMusic(musicSet, "MC");
                    }

                } else {
                    requestLogin(true);
                }
                break;
            }
        }

    }


}
