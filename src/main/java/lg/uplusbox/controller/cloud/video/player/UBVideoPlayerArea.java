/*
 * Draws and drives the control layer over a video: title bar, seek area, side buttons, status
 * indicators, and the overlays for brightness, volume and seek gestures. initVideoPlayerArea binds
 * the inflated child views and listeners. After that, show and hide toggle the controls, and a
 * delayed FADE_OUT message on mHandler hides them again unless a touch or an open panel cancels
 * it. Surface drags are sorted into brightness, volume or seek gestures, and these, button taps,
 * key presses and slider moves are forwarded to a UBVideoPlayerAreaEvent. Receivers for Wi-Fi,
 * battery, clock and signal strength keep the indicator icons current until unregisterReceivers
 * runs.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.Utils.UBWeakHandler;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.VerticalSeekBar.VerticalSeekBar;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

/**
 * Serves as the seek area's callback target, its own surface touch listener, and the change
 * listener of the two vertical brightness and volume sliders. The stored context is cast to
 * Activity in several methods, so this view must be hosted by an Activity.
 */
public class UBVideoPlayerArea extends FrameLayout implements UBVideoPlayerSeekAreaView.VideoPlayerSeekAreaViewEvent,
        View.OnTouchListener, VerticalSeekBar.OnSeekBarChangeListener
{
    /**
     * Kept from the constructor and used for resources and system services. It is cast to Activity
     * for window attributes, display metrics and system UI flags.
     */
    private Context mContext;

    /**
     * Content-source codes passed in as playerType. show, hide and the click handler use them to
     * choose which buttons appear. The storage type (2) gets an upload button in place of share,
     * download, bookmark and the encoding controls.
     */
    public static final int CONTENTS_EXPLORER_TYPE = 3;
    public static final int CONTENTS_HOME_NEWS_MOVIE_DIARY = 10;
    public static final int CONTENTS_STORAGE_TYPE = 2;
    public static final int CONTENTS_VIDEO_CLOUD_DATE_TYPE = 11;
    public static final int CONTENTS_VIDEO_CLOUD_RECENT_TYPE = 12;
    public static final int CONTENTS_VIDEO_CLOUD_TYPE = 1;
    /**
     * Message codes for mHandler. FADE_OUT hides the whole control layer, and each GESTURE_* code
     * hides the overlay left by that kind of gesture.
     */
    public static final int FADE_OUT = 1;
    public static final int GESTURE_BRIGHT_MOVE = 3;
    public static final int GESTURE_SEEK_MOVE = 2;
    public static final int GESTURE_VOLUME_MOVE = 4;
    public static final int INVALID = Integer.MAX_VALUE;
    private static final int MAX_CLICK_DISTANCE = 15;
    private static final int MAX_CLICK_DURATION = 1000;
    private static final int OVERLAY_INFINITE = 3600000;
    /**
     * Auto-hide delay in milliseconds, used by FADE_OUT and by the brightness and volume overlays.
     * The seek overlay uses OVERLAY_TIMEOUT >> 2, which is 1000 ms.
     */
    private static final int OVERLAY_TIMEOUT = 4000;
    /**
     * Level values returned by getLteLevel and getGsmLevel, used directly as indexes into
     * RSS_RES_IDS.
     */
    private static final int SIGNAL_STRENGTH_GOOD = 3;
    private static final int SIGNAL_STRENGTH_GREAT = 4;
    private static final int SIGNAL_STRENGTH_MODERATE = 2;
    private static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
    private static final int SIGNAL_STRENGTH_POOR = 1;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Values of mTouchAction, the gesture class fixed for the current touch. ACTION_DOWN resets it
     * to TOUCH_NONE, and the first helper that claims the touch locks out the others until the
     * next press.
     */
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SEEK = 3;
    private static final int TOUCH_VOLUME = 1;
    /**
     * Refreshed in initVideoPlayerArea. dimStatusBar changes system UI flags only when both are
     * false, that is, when the device reports neither a permanent menu key nor a back key.
     */
    private static boolean hasBackKey = true;
    private static boolean hasMenuKey = true;
    /**
     * Static, so these flags are shared by every instance and outlive any one player. The public
     * ones are also written from outside this class. For example, hide reads mIsCurrentVideoChaged
     * and mIsBackForwardBtnClicked to decide whether the title and play button stay up after the
     * video changes.
     */
    public static boolean mIsBackForwardBtnClicked = false;
    public static boolean mIsCurrentVideoChaged = false;
    public static boolean mIsCurrentVideoDisplayChange = false;
    private static boolean mIsDisable = false;
    /**
     * True while the player uses its smaller, non-full layout. It starts true and is replaced on
     * each setOrietationChaneged call. In this state a touch only toggles the controls, and no
     * gesture overlay, indicator bar or left button column is shown.
     */
    private static boolean mIsHalfPlayerState = true;
    /**
     * Set by a volume key press so the system UI listener ignores bar changes caused by the key.
     * It is cleared when the volume overlay times out or the volume slider is released.
     */
    private static boolean mIsKeyCodeClick = false;
    public static boolean mIsPaused = false;
    public static boolean mIsTVPlay = false;
    /**
     * While true, show displays only the title and the lock button, drags are ignored, and the
     * back key is swallowed during playback.
     */
    private static boolean mIsTouchLocked = false;
    /**
     * Tracks whether the control layer is currently up: show sets it and hide clears it. Taps, key
     * presses and the FADE_OUT handler branch on it.
     */
    private static boolean mIsVisible = false;
    private GestureDetector gestureScanner;
    private AudioManager mAudioManager;
    /**
     * Maximum STREAM_MUSIC index, read once during init. It serves as the volume slider maximum
     * and as the scale for drag-to-volume.
     */
    private int mAudioMax;
    private ImageView mBatteryIcon;
    private UBBroadcastReceiver mBatteryStatReceiver;
    private ImageButton mBookmarkIcon;
    private ImageView mBrightOrVolumeImg;
    private TextView mBrightOrVolumeText;
    private UBBroadcastReceiver mClockReceiver;
    private TextView mClockSymbol;
    private TextView mCurrentClock;
    /**
     * Held as a float so fractional drag steps add up across move events. It is reseeded from
     * AudioManager on each ACTION_DOWN and on each volume key press.
     */
    private float mCurrentVol;
    private Button mDispSmartEncBtn;
    private Button mDownloadBtn;
    private LinearLayout mEncBtnArea;
    private UBVideoPlayerAreaEvent mEvent;
    private TextView mGestureBrightLevel;
    public LinearLayout mGestureBrightOrVolumeNoti;
    private VerticalSeekBar mGestureBrightSeekBar;
    private LinearLayout mGestureBrightSeekBarLayout;
    private TextView mGestureCurTimeText;
    private TextView mGestureMoveTimeText;
    private FrameLayout mGestureNotiLayout;
    private LinearLayout mGestureSeekingNoti;
    private TextView mGestureVolumeLevel;
    private VerticalSeekBar mGestureVolumeSeekBar;
    private LinearLayout mGestureVolumeSeekBarLayout;
    public LinearLayout mIndicatorLayout;
    private ImageButton mIntroPlayBtn;
    private LinearLayout mLayoutZoomIn;
    private LinearLayout mLeftBtnArea;
    private ImageView mNetworkIcon;
    private LinearLayout mPauseDisplay;
    /**
     * Stays -1 until initVideoPlayerArea stores one of the CONTENTS_* codes. With -1, no
     * player-type case in show or hide matches.
     */
    private int mPlayerType = -1;
    private Button mRatioBtn;
    private Button mRotateBtn;
    private ImageView mRotateLockIcon;
    private int mSDKVersion;
    private int mSeekbarType = -1;
    private Button mShareBtn;
    /**
     * Cleared by setinvisibleShareBtn. Every later show and orientation change then leaves the
     * share button unshown.
     */
    private boolean isVisibleShareBtn = true;
    SignalStrength mSignalStrength;
    private LinearLayout mSmartEncPopBtn;
    private TextView mSmartEncText;
    private ImageView mSmartEncImgNone;
    private ImageView mSmartEncImgIng;
    private ImageView mSmartEncImgComplete;
    /**
     * Shorter side of the screen in pixels, computed on the first gesture touch and then kept.
     * Brightness and volume drags are divided by it, so a drag across the whole short side has a
     * fixed effect regardless of screen size.
     */
    private int mSurfaceYDisplayRange;
    private TextView mTitle;
    /**
     * Gesture class claimed by the current touch; the ACTION_UP branch and the final return value
     * of onTouchEvent depend on it.
     */
    private int mTouchAction;
    private Button mTouchLockBtn;
    private ImageView mTouchLockIcon;
    /**
     * Raw screen anchor of the drag. Vertical gestures move it after every accepted step. A seek
     * gesture never moves it, so seek distance is always measured from the ACTION_DOWN point.
     */
    private float mTouchX;
    private float mTouchY;
    private Button mUploadBtn;
    private LinearLayout mVideoPlayerTitleArea;
    private UBVideoPlayerSeekAreaView mVideoPlayerSeekArea;
    private ImageView mWifiIcon;
    private UBBroadcastReceiver mWifiStatReceiver;
    /**
     * Last system UI flags seen by the visibility listener. The initial -1 matches no real flag
     * value, so the first callback is always handled.
     */
    private int mUiVisibility = -1;
    private int mDpi = -1;
    private TelephonyManager telephonyManager = null;
    private PhoneStateListener mPhoneStateListener = null;
    private WifiManager mWifiManager = null;
    private long pressStartTime;
    /**
     * Radio readings filled by setElements and read by the get*Level helpers. The defaults stand
     * until the first signal-strength callback below Android Q.
     */
    private int mCdmaDbm = -1;
    private int mCdmaEcio = -1;
    private int mLteRsrp = Integer.MAX_VALUE;
    private int mLteRssnr = Integer.MAX_VALUE;
    private int mLteSignalStrength = 99;
    private int mGsmSignalStrength = 99;

    /**
     * Cellular signal icons for levels 0 to 4. Every level written into this array must stay
     * within that range.
     */
    private final int[] RSS_RES_IDS = {
        R.drawable.fullplayer_indi_rssi_0,
        R.drawable.fullplayer_indi_rssi_1,
        R.drawable.fullplayer_indi_rssi_2,
        R.drawable.fullplayer_indi_rssi_3,
        R.drawable.fullplayer_indi_rssi_4
    };
    /**
     * Wi-Fi icons indexed by WifiManager.calculateSignalLevel with 5 levels, which yields 0 to 4.
     */
    private final int[] WIFI_RES_IDS = {
        R.drawable.fullplayer_indi_wifi_0,
        R.drawable.fullplayer_indi_wifi_1,
        R.drawable.fullplayer_indi_wifi_2,
        R.drawable.fullplayer_indi_wifi_3,
        R.drawable.fullplayer_indi_wifi_4
    };
    /**
     * Eleven battery icons: index 0 for an empty or unknown level, then one per 10 percent up to
     * index 10 for 91 to 100 percent.
     */
    private final int[] BATT_RES_IDS = {
        R.drawable.fullplayer_indi_bt00,
        R.drawable.fullplayer_indi_bt10,
        R.drawable.fullplayer_indi_bt20,
        R.drawable.fullplayer_indi_bt30,
        R.drawable.fullplayer_indi_bt40,
        R.drawable.fullplayer_indi_bt50,
        R.drawable.fullplayer_indi_bt60,
        R.drawable.fullplayer_indi_bt70,
        R.drawable.fullplayer_indi_bt80,
        R.drawable.fullplayer_indi_bt90,
        R.drawable.fullplayer_indi_bt100
    };
    private UBVideoPlayerActivity mVideoPlayerActivity = null;
    private boolean mIsPreviewMode = false;
    private boolean mIsRotateLocked = false;
    private boolean mIsFullDisplay = false;
    /**
     * True while the panel opened from the smart-encoding button covers the video. While it is
     * open, FADE_OUT is cancelled, and tapping the panel or the button closes it and restarts the
     * timer.
     */
    private boolean mIsVisibleDispArea = false;
    /**
     * Set on every horizontal move and cleared after the release commits the seek. doSeekTouch
     * does nothing while it is false.
     */
    private boolean mCanSeek = false;

    /**
     * Must be set before initVideoPlayerArea, which then forces seekbar type 5. It also keeps the
     * encoding button hidden in setOrietationChaneged.
     */
    private boolean mIsHighLightMovies = false;
    /**
     * Only stores the flag; it has no visible effect until the next initVideoPlayerArea or
     * orientation change reads it.
     */
    public void setHighLightMovie(boolean b)
    {
        mIsHighLightMovies = b;
    }

    /**
     * The constructors only keep the context. No child view is bound until initVideoPlayerArea
     * runs on the inflated layout, and every other method relies on those bindings.
     */
    public UBVideoPlayerArea(Context context) {
        super(context);
        mContext = context;
    }

    public UBVideoPlayerArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UBVideoPlayerArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Must run once the child layout exists and before any show, hide or touch handling. It looks
     * up all child views, sizes the slider thumbs, seeds the volume slider, wires click, touch and
     * system UI listeners, starts the indicator receivers, and stores the event sink last.
     * activity is not read; the stored context is used for everything.
     */
    public void initVideoPlayerArea(Activity activity, int playerType, int seekbarType, UBVideoPlayerAreaEvent event) {
        mPlayerType = playerType;
        hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // These static flags survive from any previous player instance, so each init resets them.
        mIsKeyCodeClick = false;
        mIsTouchLocked = false;
        mIsDisable = false;
        mShareBtn = (Button) findViewById(R.id.share_btn);
        mDownloadBtn = (Button) findViewById(R.id.download_btn);
        mDispSmartEncBtn = (Button) findViewById(R.id.player_disp_change_smart_encoding);
        // The smart-encoding controls are hidden when either the migration-complete preference or
        // the service-end flag is set. The same test guards each encoding view below and is
        // repeated in show, hide and setOrietationChaneged.
        if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd) {
            mDispSmartEncBtn.setVisibility(View.GONE);
        }
        mUploadBtn = (Button) findViewById(R.id.player_upload_btn);
        mLeftBtnArea = (LinearLayout) findViewById(R.id.player_left_menu);
        mTouchLockBtn = (Button) findViewById(R.id.player_touch_lock_btn);
        mRatioBtn = (Button) findViewById(R.id.player_ratio_btn);
        mRotateBtn = (Button) findViewById(R.id.player_rotate_btn);
        mPauseDisplay = (LinearLayout) findViewById(R.id.player_intro_play);
        mEncBtnArea = (LinearLayout) findViewById(R.id.enc_btn_area);
        if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd) {
            mEncBtnArea.setVisibility(View.GONE);
        }
        mIntroPlayBtn = (ImageButton) findViewById(R.id.player_intro_play_btn);
        mSmartEncPopBtn = (LinearLayout) findViewById(R.id.player_smart_encoding);
        if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd) {
            mSmartEncPopBtn.setVisibility(View.GONE);
        }
        mSmartEncText = (TextView) findViewById(R.id.player_smart_encoding_text);
        mSmartEncImgNone = (ImageView) findViewById(R.id.player_smart_enc_none);
        mSmartEncImgComplete = (ImageView) findViewById(R.id.player_smart_enc_complete);
        mSmartEncImgIng = (ImageView) findViewById(R.id.player_smart_enc_ing);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.player_indicator_area);
        mVideoPlayerTitleArea = (LinearLayout) findViewById(R.id.player_title_area);
        mVideoPlayerSeekArea = (UBVideoPlayerSeekAreaView) findViewById(R.id.player_seek_area);
        mGestureBrightSeekBarLayout = (LinearLayout) findViewById(R.id.gesture_bright_area);
        mGestureBrightSeekBar = (VerticalSeekBar) findViewById(R.id.gesture_bright_seek_bar);
        mGestureBrightLevel = (TextView) findViewById(R.id.gesture_bright_level);
        mGestureVolumeSeekBarLayout = (LinearLayout) findViewById(R.id.gesture_volume_area);
        mGestureVolumeSeekBar = (VerticalSeekBar) findViewById(R.id.gesture_volume_seek_bar);
        mGestureVolumeLevel = (TextView) findViewById(R.id.gesture_volume_level);
        // The listeners are attached before setProgress seeds the volume slider. Because mEvent is
        // still null at that point, onProgressChanged skips forwarding the volume and showing its
        // banner.
        mGestureBrightSeekBar.setOnSeekBarChangeListener(this);
        mGestureVolumeSeekBar.setOnSeekBarChangeListener(this);
        // The gauge thumb is rescaled to a square of the size chosen below, with a smaller
        // dimension from Android P on. A failure here, such as the drawable not being a
        // BitmapDrawable, is swallowed and the sliders keep their default thumbs.
        Drawable thumb = mContext.getResources().getDrawable(R.drawable.btn_player_gauge);
        try {
            int wh = mContext.getResources().getDimensionPixelSize(R.dimen.common_45px);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                wh = mContext.getResources().getDimensionPixelSize(R.dimen.common_10px);
            }

            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) thumb).getBitmap(), wh, wh, true);
            Drawable thumbResized = new BitmapDrawable(mContext.getResources(), bitmap);
            thumbResized.setBounds(0, 0, thumbResized.getIntrinsicWidth(), thumbResized.getIntrinsicHeight());
            mGestureBrightSeekBar.setThumb(thumbResized);
            // Each slider gets its own BitmapDrawable because a Drawable's bounds and state belong
            // to one view. Both wrap the same scaled bitmap.
            Drawable thumbResized2 = new BitmapDrawable(mContext.getResources(), bitmap);
            thumbResized2.setBounds(0, 0, thumbResized2.getIntrinsicWidth(), thumbResized2.getIntrinsicHeight());
            mGestureVolumeSeekBar.setThumb(thumbResized2);
            // An offset of half the thumb size keeps the thumb centred on the track ends.
            mGestureBrightSeekBar.setThumbOffset(wh/2);
            mGestureVolumeSeekBar.setThumbOffset(wh/2);
        } catch (Exception e) {
        }
        mGestureNotiLayout = (FrameLayout) findViewById(R.id.gesture_noti_layout);
        mGestureSeekingNoti = (LinearLayout) findViewById(R.id.gesture_seeking_noti);
        mGestureBrightOrVolumeNoti = (LinearLayout) findViewById(R.id.gesture_bright_or_volume_noti);
        mBrightOrVolumeImg = (ImageView) findViewById(R.id.bright_or_volume_img);
        mBrightOrVolumeText = (TextView) findViewById(R.id.bright_or_volume_text);
        mGestureCurTimeText = (TextView) findViewById(R.id.gesture_cur_time);
        mGestureMoveTimeText = (TextView) findViewById(R.id.gesture_move_time);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The volume slider runs from 0 to the stream maximum. Its label shows the raw volume
        // index, not a percentage.
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mGestureVolumeSeekBar.setMax(mAudioMax);
        mGestureVolumeSeekBar.setProgress(currentVol);
        mGestureVolumeLevel.setText(String.valueOf(currentVol));
        mLayoutZoomIn = (LinearLayout) findViewById(R.id.layout_zoomin);
        mTitle = (TextView) findViewById(R.id.player_title);
        mTitle.setTypeface(UBFontUtils.loadFontYDYGO540_YoonGothic(mContext));
        mBookmarkIcon = (ImageButton) findViewById(R.id.player_bookmark);
        mSDKVersion = Build.VERSION.SDK_INT;

        // For highlight clips the caller's seekbar type is replaced with 5 before the seek area is
        // initialised, and the stored type matches what was actually used.
        if (mIsHighLightMovies) {
            seekbarType = 5;
        }
        mVideoPlayerSeekArea.initVCPlayerSeekBarV(seekbarType, this);
        mSeekbarType = seekbarType;
        mBookmarkIcon.setOnTouchListener(mMyMediaBookmark);
        // The tag records whether the bookmark may be shown. show only makes the icon visible
        // while the tag is true, and the home-news type sets it to false below.
        mBookmarkIcon.setTag(Boolean.valueOf(true));
        mTouchLockBtn.setOnClickListener(mBtnsClickListener);
        mRatioBtn.setOnClickListener(mBtnsClickListener);
        mRotateBtn.setOnClickListener(mBtnsClickListener);
        mShareBtn.setOnClickListener(mBtnsClickListener);
        mDownloadBtn.setOnClickListener(mBtnsClickListener);
        mUploadBtn.setOnClickListener(mBtnsClickListener);
        mDispSmartEncBtn.setOnClickListener(mBtnsClickListener);
        mPauseDisplay.setOnClickListener(mBtnsClickListener);
        mIntroPlayBtn.setOnClickListener(mBtnsClickListener);
        mSmartEncPopBtn.setOnClickListener(mBtnsClickListener);
        if (isVisibleShareBtn) {
            mShareBtn.setVisibility(View.VISIBLE);
        }
        mDownloadBtn.setVisibility(View.VISIBLE);
        mLayoutZoomIn.setVisibility(View.VISIBLE);
        // This view's own listener routes surface touches into onTouchEvent, where they are
        // classified as gestures.
        setOnTouchListener(this);
        // Seeking stays disabled until the owner enables it through setPlayerSeekBarEnable.
        setPlayerSeekBarEnable(false);
        setInitIndicatorFunctions();

        if (mPlayerType == CONTENTS_HOME_NEWS_MOVIE_DIARY) {
            mBookmarkIcon.setVisibility(View.GONE);
            mBookmarkIcon.setTag(Boolean.valueOf(false));
        }
        ((Activity) mContext).getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    // Runs when the system bars change visibility. A repeated flag value is
                    // ignored.
                    public void onSystemUiVisibilityChange(int flag) {
                        if (flag == mUiVisibility) {
                            return;
                        }

                        // Bar changes during TV playback, right after a volume key press, or while
                        // the pause screen is up do not bring the controls back.
                        if (mIsTVPlay || mIsKeyCodeClick || mPauseDisplay.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        // A flag of 0 means the system bars came back, for example after a user
                        // swipe. If the controls are hidden, they are shown with the normal
                        // timeout.
                        if (flag == 0 && mIsVisible == false) {
                            show();
                        }

                        mUiVisibility = flag;

                    }
                });
        // The event sink is stored last, so callbacks fired during setup do not reach it.
        mEvent = event;
    }

    /**
     * Takes a brightness on a 0 to 255 scale and shows it as a 0 to 100 slider value plus a 0 to
     * 10 label. For example, 128 gives round(50.2) = 50, so the slider shows 50 and the label "5".
     */
    public void setCurrentBright(float current) {
        mVideoPlayerSeekArea.setCurrentBright(current, false);
        int level = Math.round((current / 255.0f) * 100.0f);
        mGestureBrightSeekBar.setProgress(level);
        mGestureBrightLevel.setText(String.valueOf(level / 10));
    }

    /**
     * Resets the layer for a new playback state. state becomes the pause screen's visibility, and
     * the encoding button loses its selected look. isPause hides the controls and shows the intro
     * play button; otherwise the controls are shown. The title stays visible in both cases.
     */
    public void setInitPlayLayout(int state, boolean isPause) {
        if (mGestureNotiLayout != null && mGestureNotiLayout.getVisibility() == View.VISIBLE) {
            mGestureNotiLayout.setVisibility(View.INVISIBLE);
        }

        mPauseDisplay.setVisibility(state);
        if (mDispSmartEncBtn.isSelected()) {
            mDispSmartEncBtn.setSelected(false);
        }

        // The pause path also closes the encoding panel and shows the encoding popup button,
        // unless the migration or service-end flag hides it.
        if (isPause) {
            mIsPaused = true;
            mIsVisibleDispArea = false;
            hide();
            mIntroPlayBtn.setVisibility(View.VISIBLE);
            if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd) {
                mSmartEncPopBtn.setVisibility(View.GONE);
            } else {
                mSmartEncPopBtn.setVisibility(View.VISIBLE);
            }

        } else {
            mIsPaused = false;
            show();
        }

        if (mVideoPlayerTitleArea.getVisibility() != View.VISIBLE) {
            mVideoPlayerTitleArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the pause screen and asks the owner to start playback, as if the play button had
     * been pressed.
     */
    public void initMovieStart() {
        mPauseDisplay.setVisibility(View.GONE);
        if (mEvent != null) {
            mEvent.onPlayPauseClicked(true);
        }
    }

    public void setPlayPauseBtn(boolean play) {
        if (play) {
            mVideoPlayerSeekArea.setPlayBackground();
        } else {
            mVideoPlayerSeekArea.setPauseBackground();
        }
    }

    /**
     * Changes the bookmark state and tells the owner. setMyMediaBookmarkCheck below only updates
     * the icon, for syncing from stored data without raising the event again.
     */
    public void setMyMediaBookmark(boolean checked) {
        mBookmarkIcon.setSelected(checked);
        if (mEvent != null) {
            mEvent.onBookMarkClicked(checked);
        }
    }

    public void setMyMediaBookmarkCheck(boolean checked) {
        mBookmarkIcon.setSelected(checked);
    }

    public void setMyMediaBookmarkEnable(boolean enable) {
        mBookmarkIcon.setEnabled(enable);
    }

    /**
     * Only the display-smart type is handled. None or error shows the idle image, in-progress
     * shows the working image, and complete or originally encoded shows the done image, switches
     * the label to its delete wording, and swaps the button background to the delete selector. Any
     * other state leaves the views unchanged.
     */
    public void setEncState(int type, int encState, boolean isComplete) {
        if (type == UBVideoPlayerData.TYPE_DISPLAY_SMART) {
            if (encState == UBVideoPlayerData.ENC_STATE_NONE || encState == UBVideoPlayerData.ENC_STATE_ERR) {
                mSmartEncText.setText("스마트인코딩");
                mSmartEncImgNone.setVisibility(View.VISIBLE);
                mSmartEncImgIng.setVisibility(View.GONE);
                mSmartEncImgComplete.setVisibility(View.GONE);
                mDispSmartEncBtn.setBackgroundResource(R.drawable.vc_disp_change_smart_enc_selector);
            } else if (encState == UBVideoPlayerData.ENC_STATE_ING) {
                mSmartEncText.setText("스마트인코딩");
                mSmartEncImgNone.setVisibility(View.GONE);
                mSmartEncImgIng.setVisibility(View.VISIBLE);
                mSmartEncImgComplete.setVisibility(View.GONE);
                mDispSmartEncBtn.setBackgroundResource(R.drawable.vc_disp_change_smart_enc_selector);
            } else if (encState == UBVideoPlayerData.ENC_STATE_COMPLETE || encState == UBVideoPlayerData.ENC_STATE_ORI_ENC) {
                mSmartEncText.setText("스마트인코딩 삭제");
                mSmartEncImgNone.setVisibility(View.GONE);
                mSmartEncImgIng.setVisibility(View.GONE);
                mSmartEncImgComplete.setVisibility(View.VISIBLE);
                mDispSmartEncBtn.setBackgroundResource(R.drawable.vc_disp_change_smart_enc_del_selector);
            }
        }
    }

    /**
     * Handles every button bound in initVideoPlayerArea. Any tap first hides a gesture banner that
     * is still showing.
     */
    private OnClickListener mBtnsClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
                mGestureNotiLayout.setVisibility(View.INVISIBLE);
            }
            switch (view.getId()) {
                // Toggles the fill mode. The owner is notified with the new value, and the ratio
                // button shows the opposite icon: the small icon while filling, the full icon
                // otherwise. The seek area's copy of the button is kept in step.
                case R.id.player_ratio_btn:
                    if (mIsFullDisplay) {
                        if (mEvent != null) {
                            mEvent.onRatioClicked(false);
                        }

                        mIsFullDisplay = false;
                        mRatioBtn.setBackgroundResource(R.drawable.vc_ratio_full_btn_selector);
                        mVideoPlayerSeekArea.setFullDisplayFuncIconBtnChanged(UBVideoPlayerSeekAreaView.PLAYER_RATIO_CHANGE, false);
                    } else {
                        if (mEvent != null) {
                            mEvent.onRatioClicked(true);
                        }

                        mIsFullDisplay = true;
                        mRatioBtn.setBackgroundResource(R.drawable.vc_ratio_small_btn_selector);
                        mVideoPlayerSeekArea.setFullDisplayFuncIconBtnChanged(UBVideoPlayerSeekAreaView.PLAYER_RATIO_CHANGE, true);
                    }

                    break;

                // Toggles the rotation lock. The owner is told the new locked state, and the lock
                // indicator icon and the seek area's copy of the button follow it.
                case R.id.player_rotate_btn:
                    if (mIsRotateLocked) {
                        if (mEvent != null) {
                            mEvent.onRotateClicked(false);
                        }

                        mIsRotateLocked = false;
                        mRotateBtn.setBackgroundResource(R.drawable.vc_rotate_on_btn_selector);
                        mRotateLockIcon.setVisibility(View.GONE);
                        mVideoPlayerSeekArea.setFullDisplayFuncIconBtnChanged(UBVideoPlayerSeekAreaView.PLAYER_ROTATE_LOCK_CHANGE, false);
                    } else {
                        if (mEvent != null) {
                            mEvent.onRotateClicked(true);
                        }

                        mIsRotateLocked = true;
                        mRotateBtn.setBackgroundResource(R.drawable.vc_rotate_off_btn_selector);
                        mRotateLockIcon.setVisibility(View.VISIBLE);
                        mVideoPlayerSeekArea.setFullDisplayFuncIconBtnChanged(UBVideoPlayerSeekAreaView.PLAYER_ROTATE_LOCK_CHANGE, true);
                    }

                    break;

                // Toggles the touch lock. Both branches call show, because show lays out a reduced
                // control set while locked and the full set while unlocked.
                case R.id.player_touch_lock_btn:
                    if (mIsTouchLocked) {
                        mIsTouchLocked = false;
                        mTouchLockBtn.setBackgroundResource(R.drawable.vc_touch_lock_off_btn_selector);
                        mTouchLockIcon.setVisibility(View.GONE);

                        if (mEvent != null) {
                            mEvent.onTouchLockClicked(false);
                        }
                        show();

                        mVideoPlayerSeekArea.setFullDisplayFuncIconBtnChanged(UBVideoPlayerSeekAreaView.PLAYER_TOUCH_LOCK_CHANGE, false);
                    } else {
                        mIsTouchLocked = true;
                        mTouchLockBtn.setBackgroundResource(R.drawable.vc_touch_lock_on_btn_selector);
                        mTouchLockIcon.setVisibility(View.VISIBLE);

                        if (mEvent != null) {
                            mEvent.onTouchLockClicked(true);
                        }
                        show();
                        mVideoPlayerSeekArea.setFullDisplayFuncIconBtnChanged(UBVideoPlayerSeekAreaView.PLAYER_TOUCH_LOCK_CHANGE, true);
                    }

                    break;

                case R.id.share_btn:
                    if (mEvent != null) {
                        mEvent.onShareBtnClick();
                    }

                    break;
                case R.id.download_btn:
                    if (mEvent != null) {
                        mEvent.onDownlaodBrnClick();
                    }

                    break;
                case R.id.player_upload_btn:
                    if (mEvent != null) {
                        mEvent.onUpload();
                    }

                    break;
                // Tapping the open encoding panel closes it and restarts the auto-hide timer that
                // was cancelled when it opened.
                case R.id.player_intro_play:
                    if (mIsVisibleDispArea) {
                        mHandler.removeMessages(FADE_OUT);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), OVERLAY_TIMEOUT);
                        mIsVisibleDispArea = false;
                        mPauseDisplay.setVisibility(View.GONE);
                        mDispSmartEncBtn.setSelected(false);
                    }
                    break;
                // Starts playback. The pause screen is dismissed and the controls are shown only
                // when a member login exists. The owner is notified in either case.
                case R.id.player_intro_play_btn:
                    if (UBoxMemberInfoDbApi.didLogin(mContext)) {
                        mPauseDisplay.setVisibility(View.GONE);
                    }
                    if (mEvent != null) {
                        mEvent.onPlayPauseClicked(true);
                    }
                    if (UBoxMemberInfoDbApi.didLogin(mContext)) {
                        show();
                    }
                    break;
                // Toggles the encoding panel, unless the migration or service-end flag is set.
                // Opening it cancels FADE_OUT, so the panel stays until closed, and hides the
                // intro play button. For cloud, explorer and home-news content it also asks the
                // owner to set which encoded items are shown.
                case R.id.player_disp_change_smart_encoding:
                    if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
                            && !UBUtils.mUboxServiceEnd) {
                        if (mIsVisibleDispArea) {
                            mHandler.removeMessages(FADE_OUT);
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), OVERLAY_TIMEOUT);
                            mIsVisibleDispArea = false;
                            mPauseDisplay.setVisibility(View.GONE);
                            mDispSmartEncBtn.setSelected(false);
                        } else {
                            mHandler.removeMessages(FADE_OUT);
                            mIsVisibleDispArea = true;
                            mPauseDisplay.setVisibility(View.VISIBLE);
                            mIntroPlayBtn.setVisibility(View.GONE);
                            if (mPlayerType == CONTENTS_VIDEO_CLOUD_TYPE
                                    || mPlayerType == CONTENTS_VIDEO_CLOUD_DATE_TYPE
                                    || mPlayerType == CONTENTS_EXPLORER_TYPE
                                    || mPlayerType == CONTENTS_HOME_NEWS_MOVIE_DIARY
                                    || mPlayerType == CONTENTS_VIDEO_CLOUD_RECENT_TYPE) {
                                if (mEvent != null) {
                                    mEvent.setEncCompleteItemVisibility();
                                }
                            }
                            mDispSmartEncBtn.setSelected(true);
                        }
                    }
                    break;
                // When the panel was opened from the button (intro play button hidden), it is
                // closed before the popup. The auto-hide timer is cancelled in every case, and the
                // owner shows the encoding popup.
                case R.id.player_smart_encoding:
                    if (mIntroPlayBtn.getVisibility() != View.VISIBLE) {
                        mIsVisibleDispArea = false;
                        mDispSmartEncBtn.setSelected(false);
                        mPauseDisplay.setVisibility(View.GONE);
                    }
                    mHandler.removeMessages(FADE_OUT);
                    if (mEvent != null) {
                        mEvent.onDispSmartEncPopShow();
                    }
                    break;
            }
        }
    };

    /**
     * Set only by ACTION_DOWN on the bookmark icon, so a gesture that did not start on the icon
     * cannot toggle it.
     */
    private boolean mIsBookmarkActionDown = false;

    /**
     * Toggles the bookmark on release after a matching press, and drops the press on cancel or
     * outside. Returning true for every action keeps the whole gesture on the icon.
     */
    private OnTouchListener mMyMediaBookmark = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsBookmarkActionDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsBookmarkActionDown) {
                        mIsBookmarkActionDown = false;
                        setMyMediaBookmark(!mBookmarkIcon.isSelected());
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    mIsBookmarkActionDown = false;
                    break;
            }
            return true;
        }
    };

    /**
     * Drives all delayed hiding. Each timer is a message posted here, and removeMessages with the
     * same code is how other paths cancel or restart it.
     */
    private final Handler mHandler = new videoPlayerHandler(this);

    private class videoPlayerHandler extends UBWeakHandler<UBVideoPlayerArea> {
        public videoPlayerHandler(UBVideoPlayerArea area) {
            super(area);
        }

        /**
         * When getOwner() returns null, the message is dropped.
         */
        public void handleMessage(Message message) {
            UBVideoPlayerArea videoPlayerArea = getOwner();
            if (videoPlayerArea == null) {
                return;
            }

            switch (message.what) {
                // Does nothing during TV playback. If the controls are already hidden and the
                // player is full size, the system bars are dimmed again, re-applying immersive
                // flags after the user pulled the bars out. A visible control layer is hidden.
                case FADE_OUT:
                    if (mIsTVPlay) {
                        return;
                    }

                    if (mIsVisible == false) {
                        if (mIsHalfPlayerState) {
                            return;
                        }
                        dimStatusBar(true);
                        return;
                    }
                    videoPlayerArea.hide();
                    break;

                // Hides the banner left by a seek drag.
                case GESTURE_SEEK_MOVE:
                    mGestureNotiLayout.setVisibility(View.INVISIBLE);
                    break;

                case GESTURE_BRIGHT_MOVE:
                    mGestureBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
                        mGestureNotiLayout.setVisibility(View.INVISIBLE);
                    }
                    break;

                // Hides the volume slider and banner and clears the key flag. This reopens the
                // system UI listener that volume keys had blocked.
                case GESTURE_VOLUME_MOVE:
                    mGestureVolumeSeekBarLayout.setVisibility(View.INVISIBLE);
                    if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
                        mGestureNotiLayout.setVisibility(View.INVISIBLE);
                    }
                    mIsKeyCodeClick = false;
            }
        }
    }

    /**
     * Shows the controls for OVERLAY_TIMEOUT, after which FADE_OUT hides them again.
     */
    public void show() {
        show(OVERLAY_TIMEOUT);
    }

    /**
     * Clears any gesture slider or banner, then lays out either the reduced touch-locked set or
     * the full set for the player type. It marks the layer visible and, when timeout is non-zero,
     * replaces any pending FADE_OUT with one due after timeout milliseconds.
     */
    private void show(int timeout) {
        setBackgroundColor(Color.TRANSPARENT);
        if (mGestureBrightSeekBarLayout.getVisibility() == View.VISIBLE) {
            mGestureBrightSeekBarLayout.setVisibility(View.INVISIBLE);
        }

        if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
            mGestureNotiLayout.setVisibility(View.INVISIBLE);
        }

        if (mGestureVolumeSeekBarLayout.getVisibility() == View.VISIBLE) {
            mGestureVolumeSeekBarLayout.setVisibility(View.INVISIBLE);
        }

        // In locked mode only the lock button is kept in the left column, and only while the pause
        // screen is down. Share, download, encoding, upload, bookmark and the seek area are
        // removed, so the lock button is the one usable control.
        if (mIsTouchLocked) {
            if (mPauseDisplay.getVisibility() != View.VISIBLE) {
                mLeftBtnArea.setVisibility(View.VISIBLE);
                mTouchLockBtn.setVisibility(View.VISIBLE);
                mRatioBtn.setVisibility(View.GONE);
                mRotateBtn.setVisibility(View.GONE);
            }
            // Fade-in runs only when coming from hidden, so repeated calls while visible do not
            // restart the animation.
            if (mIsVisible == false) {
                mVideoPlayerTitleArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                mLeftBtnArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
            }

            mVideoPlayerTitleArea.setVisibility(View.VISIBLE);
            if (!mIsHalfPlayerState) {
                mIndicatorLayout.setVisibility(View.VISIBLE);
                dimStatusBar(false);
            }

            mBookmarkIcon.setEnabled(false);
            mShareBtn.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.GONE);
            mDispSmartEncBtn.setVisibility(View.GONE);
            mUploadBtn.setVisibility(View.GONE);
            mVideoPlayerSeekArea.setVisibility(View.GONE);
        } else {
            // Fade-ins run only for views that are not already visible.
            if (mVideoPlayerTitleArea.getVisibility() != View.VISIBLE) {
                mVideoPlayerTitleArea
                        .startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
            }

            if (mVideoPlayerSeekArea.getVisibility() != View.VISIBLE) {
                mVideoPlayerSeekArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
            }

            mVideoPlayerSeekArea.setSeekAreaClickEnable(true);
            mVideoPlayerSeekArea.onSettingBarVisibility(false);
            mTitle.setVisibility(View.VISIBLE);
            mVideoPlayerTitleArea.setVisibility(View.VISIBLE);

            // Cloud, explorer and home-news content get share (unless disabled), download, the
            // encoding button (unless the migration or service-end flag is set) and the bookmark
            // if its tag allows. Upload is removed.
            switch (mPlayerType) {
                case CONTENTS_VIDEO_CLOUD_TYPE:
                case CONTENTS_EXPLORER_TYPE:
                case CONTENTS_HOME_NEWS_MOVIE_DIARY:
                case CONTENTS_VIDEO_CLOUD_DATE_TYPE:
                case CONTENTS_VIDEO_CLOUD_RECENT_TYPE:
                    if (isVisibleShareBtn) {
                        mShareBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                    }
                    mDownloadBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                    if (!UBUtils.mUboxServiceEnd
                            && !UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
                        mDispSmartEncBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                    }
                    mBookmarkIcon.setEnabled(true);
                    if ((Boolean) mBookmarkIcon.getTag()) {
                        mBookmarkIcon.setVisibility(View.VISIBLE);
                    }
                    if (isVisibleShareBtn) {
                        mShareBtn.setVisibility(View.VISIBLE);
                    }
                    mDownloadBtn.setVisibility(View.VISIBLE);
                    if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
                            || UBUtils.mUboxServiceEnd) {
                        mDispSmartEncBtn.setVisibility(View.GONE);
                    } else {
                        mDispSmartEncBtn.setVisibility(View.VISIBLE);
                    }
                    mUploadBtn.setVisibility(View.GONE);
                    break;

                // Storage content shows only upload and removes bookmark, encoding, share and
                // download.
                case CONTENTS_STORAGE_TYPE:
                    mUploadBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                    mBookmarkIcon.setEnabled(false);
                    mBookmarkIcon.setVisibility(View.GONE);
                    mUploadBtn.setVisibility(View.VISIBLE);
                    mDispSmartEncBtn.setVisibility(View.GONE);
                    mShareBtn.setVisibility(View.GONE);
                    mDownloadBtn.setVisibility(View.GONE);
                    break;

            }

            // Only the full-size player gets the left column, the status indicators and visible
            // system bars. The column stays hidden while the pause screen is up.
            if (!mIsHalfPlayerState) {
                if (mPauseDisplay.getVisibility() != View.VISIBLE) {
                    mLeftBtnArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                    mLeftBtnArea.setVisibility(View.VISIBLE);
                    mTouchLockBtn.setVisibility(View.VISIBLE);
                    mRatioBtn.setVisibility(View.VISIBLE);
                    mRotateBtn.setVisibility(View.VISIBLE);
                }
                mIndicatorLayout.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                mIndicatorLayout.setVisibility(View.VISIBLE);
                dimStatusBar(false);
            }

            mVideoPlayerSeekArea.setVisibility(View.VISIBLE);
        }

        mIsVisible = true;

        // A timeout of 0 leaves no auto-hide scheduled, and the existing timer is not touched.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    /**
     * Hides the control layer, with two outcomes. After a video change, unless a back or forward
     * button caused it, the title and intro play button stay up and the bookmark and encoding area
     * are set up for the new content. Otherwise the title fades out unless paused. In both cases
     * the buttons and left column end up hidden, the seek area too unless in TV playback, and
     * mIsVisible is cleared.
     */
    public void hide() {
        setBackgroundColor(Color.TRANSPARENT);
        if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
            mGestureNotiLayout.setVisibility(View.INVISIBLE);
        }

        // In the full player, a hide that is not part of a brightness, volume or seek gesture
        // cancels the timer, fades out the left column and dims the bars. During a gesture the
        // timer and bars are left for the gesture code.
        if (!mIsHalfPlayerState && mTouchAction != TOUCH_BRIGHTNESS && mTouchAction != TOUCH_VOLUME
                && mTouchAction != TOUCH_SEEK && (mPauseDisplay.getVisibility() != View.VISIBLE)) {
            mHandler.removeMessages(FADE_OUT);
            mLeftBtnArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            dimStatusBar(true);
        }

        // The video-change flag is consumed here, so only the first hide after a change takes this
        // branch.
        if (mIsCurrentVideoChaged && !mIsBackForwardBtnClicked) {
            mVideoPlayerTitleArea.setVisibility(View.VISIBLE);
            mIntroPlayBtn.setVisibility(View.VISIBLE);
            mIsVisibleDispArea = false;
            mIsCurrentVideoChaged = false;
            switch (mPlayerType) {
                case CONTENTS_VIDEO_CLOUD_TYPE:
                case CONTENTS_EXPLORER_TYPE:
                case CONTENTS_VIDEO_CLOUD_DATE_TYPE:
                case CONTENTS_VIDEO_CLOUD_RECENT_TYPE:
                    mBookmarkIcon.setVisibility(View.VISIBLE);
                    if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
                            || UBUtils.mUboxServiceEnd) {
                        mEncBtnArea.setVisibility(View.GONE);
                    } else {
                        mEncBtnArea.setVisibility(View.VISIBLE);
                    }
                    break;

                case CONTENTS_HOME_NEWS_MOVIE_DIARY:
                    if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
                            || UBUtils.mUboxServiceEnd) {
                        mEncBtnArea.setVisibility(View.GONE);
                    } else {
                        mEncBtnArea.setVisibility(View.VISIBLE);
                    }
                    break;

                case CONTENTS_STORAGE_TYPE:
                    mBookmarkIcon.setVisibility(View.GONE);
                    mEncBtnArea.setVisibility(View.GONE);
                    break;

            }
        } else {
            // Fade-out animations are skipped while touch-locked, because show already removed
            // those views.
            if (!mIsTouchLocked) {

                if (!mIsTVPlay && UBoxMemberInfoDbApi.didLogin(mContext)) {
                    mVideoPlayerSeekArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                }

                switch (mPlayerType) {
                    case CONTENTS_VIDEO_CLOUD_TYPE:
                    case CONTENTS_EXPLORER_TYPE:
                    case CONTENTS_HOME_NEWS_MOVIE_DIARY:
                    case CONTENTS_VIDEO_CLOUD_DATE_TYPE:
                    case CONTENTS_VIDEO_CLOUD_RECENT_TYPE:
                        if (isVisibleShareBtn) {
                            mShareBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                        }
                        mDownloadBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                        if (!UBUtils.mUboxServiceEnd
                                && !UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
                            mDispSmartEncBtn
                                    .startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                        }
                        break;

                    case CONTENTS_STORAGE_TYPE:
                        mUploadBtn.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                        break;

                }
            }
            // A paused player keeps its title visible.
            if (!mIsPaused) {
                mVideoPlayerTitleArea.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                mVideoPlayerTitleArea.setVisibility(View.INVISIBLE);
            }
        }
        mLeftBtnArea.setVisibility(View.INVISIBLE);
        mShareBtn.setVisibility(View.INVISIBLE);
        mDownloadBtn.setVisibility(View.INVISIBLE);
        mDispSmartEncBtn.setVisibility(View.INVISIBLE);
        mUploadBtn.setVisibility(View.INVISIBLE);
        if (!mIsTVPlay) {
            mVideoPlayerSeekArea.setVisibility(View.INVISIBLE);
        }
        mIsVisible = false;
    }

    /**
     * Hides only the buttons, left column and seek area. Title, indicators and mIsVisible are not
     * changed, and any pending FADE_OUT still runs.
     */
    public void hidebtn() {
        try {
            mLeftBtnArea.setVisibility(View.INVISIBLE);
            mShareBtn.setVisibility(View.INVISIBLE);
            mDownloadBtn.setVisibility(View.INVISIBLE);
            mDispSmartEncBtn.setVisibility(View.INVISIBLE);
            mUploadBtn.setVisibility(View.INVISIBLE);
            mVideoPlayerSeekArea.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dim true asks for low-profile, hidden navigation and status bars with sticky immersive mode.
     * false clears all flags to 0, which brings the bars back. The flags are changed only on
     * devices without hardware menu and back keys, and not while the pause screen is up.
     */
    public void dimStatusBar(boolean dim) {
        if ((hasMenuKey || hasBackKey) == false) {
            if (mPauseDisplay.getVisibility() == View.VISIBLE)
                return;
            int newVis = 0;
            if (dim) {
                newVis =
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(newVis);
        }
    }

    /**
     * Called while the seek bar is dragged. The new position is forwarded to the owner, and in
     * full, non-TV mode the offset from the current time is shown. For example, a current time of
     * 60000 ms and progress of 90000 ms show the new time with "[+" and 30 seconds; moving back
     * shows "[-".
     */
    public void onSeekChanged(int curProgress) {
        if (mEvent != null) {
            mEvent.onSeekChanged(curProgress);
        }

        if (!mIsTVPlay && !mIsHalfPlayerState) {
            int dstSpentTime = 0;
            if (curProgress > mVideoPlayerSeekArea.getCurTime()) {
                dstSpentTime = curProgress - mVideoPlayerSeekArea.getCurTime();
            } else if (curProgress < mVideoPlayerSeekArea.getCurTime()) {
                dstSpentTime = -(mVideoPlayerSeekArea.getCurTime() - curProgress);
            }

            setBrightOrVolumeChangeNoti(TOUCH_SEEK, dstSpentTime, curProgress);
        }
    }

    /**
     * Pausing cancels FADE_OUT, so the controls stay up until something else hides them.
     */
    public void onPlayPauseClicked(boolean play) {
        if (!play)
            mHandler.removeMessages(FADE_OUT);

        if (mEvent != null) {
            mEvent.onPlayPauseClicked(play);
        }
    }

    /**
     * Passes straight to the seek area; initVideoPlayerArea calls it with false.
     */
    public void setPlayerSeekBarEnable(boolean enable) {
        mVideoPlayerSeekArea.setPlayerSeekBarEnable(enable);
    }

    public void onSeekMoveChanged(boolean moving) {
        if (mEvent != null) {
            mEvent.onSeekMoveChanged(moving);
        }
    }

    public void setPlayPauseBtnEnable(boolean enable) {
        if (enable) {
            mVideoPlayerSeekArea.setPlayPauseBtnEnable(true);
        } else {
            mVideoPlayerSeekArea.setPlayPauseBtnEnable(false);
        }
    }

    /**
     * Used by setDefaultDisplayType with isComplete false, which only refreshes the rate button.
     * With isComplete true, the panel is marked closed and the owner switches display type, but
     * only when an event sink exists.
     */
    private void setCurDispBtn(int dispType, boolean isComplete) {
        if (isComplete) {
            if (mEvent != null) {
                mIsVisibleDispArea = false;
                mEvent.onDispChangeSelected(dispType);
            }
        } else {
            completeEncVideoPlay(dispType, isComplete);
        }

    }

    /**
     * The playback-rate button is disabled for every display type except type 0, where it is
     * enabled again. isComplete is not read.
     */
    public void completeEncVideoPlay(int dispType, boolean isComplete) {
        mVideoPlayerSeekArea.settingDispRateBtn(false);
        if (dispType == 0) {
            mVideoPlayerSeekArea.settingDispRateBtn(true);
        }
    }

    public void setCurrentDispPlayBtnClick() {
        mPauseDisplay.setVisibility(View.GONE);
    }

    public void setActivity(UBVideoPlayerActivity activity) {
        mVideoPlayerActivity = activity;
    }

    public void setBookmarkVisibility(int visibility) {
        if (mBookmarkIcon != null) {
            mBookmarkIcon.setVisibility(visibility);
        }
    }

    /**
     * Records preview mode and shows the controls. In preview mode the bookmark is hidden after
     * show has possibly made it visible.
     */
    public void show(boolean isPreMode) {
        mIsPreviewMode = isPreMode;
        show();

        if (isPreMode) {
            setBookmarkVisibility(View.GONE);
        }
    }

    public void onFullSizeClicked(boolean shouldExpanded, boolean show) {
        if (mEvent != null) {
            mEvent.onFullSizePlayClick(shouldExpanded, show);
        }
    }

    /**
     * Short form that assumes no landscape full size and no TV playback.
     */
    public void setOrietationChaneged(int orientation, boolean isHalfPlayerState) {
        setOrietationChaneged(orientation, false, isHalfPlayerState, false);
    }

    public void setVisibleDispArea(boolean show) {
        mIsVisibleDispArea = show;
    }

    public void setMoviePositionLayout(int curPos) {
        mVideoPlayerSeekArea.setFirtLastMovie(curPos);
    }

    /**
     * Applies a layout change. The seek area and the stored half-player and TV flags are updated
     * first, because show, hide and the touch handlers read those flags. Then the left column,
     * indicators, share, download and encoding buttons are set for half, full or TV mode, and the
     * seek area is told whether TV playback is on.
     */
    public void setOrietationChaneged(int orientation, boolean isLandFullSize, boolean isHalfPlayerState, boolean isTVPlay) {
        mVideoPlayerSeekArea.setOrietationChaneged(orientation, isLandFullSize);
        mVideoPlayerSeekArea.onSettingBarVisibility(false);
        mIsHalfPlayerState = isHalfPlayerState;
        mIsTVPlay = isTVPlay;
        if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
            mGestureNotiLayout.setVisibility(View.INVISIBLE);
        }

        // The half player gets no gesture sliders, no left column and no indicators, and its
        // system bars stay visible. For the cloud content types, TV mode is switched off and the
        // method returns early.
        if (isHalfPlayerState) {
            if (mGestureBrightSeekBarLayout.getVisibility() == View.VISIBLE) {
                mGestureBrightSeekBarLayout.setVisibility(View.INVISIBLE);
            }
            if (mGestureVolumeSeekBarLayout.getVisibility() == View.VISIBLE) {
                mGestureVolumeSeekBarLayout.setVisibility(View.INVISIBLE);
            }
            mLeftBtnArea.setVisibility(View.GONE);
            mIndicatorLayout.setVisibility(View.GONE);
            dimStatusBar(false);
            if (!isTVPlay && (mPlayerType == CONTENTS_VIDEO_CLOUD_TYPE
                    || mPlayerType == CONTENTS_VIDEO_CLOUD_DATE_TYPE
                    || mPlayerType == CONTENTS_VIDEO_CLOUD_RECENT_TYPE)) {
                mVideoPlayerSeekArea.setTVPlaying(false);
                return;
            }
        } else {
            // In the full player the buttons are restored only while the title bar is up and the
            // pause screen is down. If the title is hidden, the left column is removed so it does
            // not reappear without the rest of the controls.
            if (!isTVPlay) {
                if (mVideoPlayerTitleArea.getVisibility() == View.VISIBLE) {
                    if (mPauseDisplay.getVisibility() != View.VISIBLE) {
                        mLeftBtnArea.setVisibility(View.VISIBLE);
                        if (mPlayerType != CONTENTS_STORAGE_TYPE && !mIsHighLightMovies) {
                            if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
                                    || UBUtils.mUboxServiceEnd) {
                                mDispSmartEncBtn.setVisibility(View.GONE);
                            } else {
                                mDispSmartEncBtn.setVisibility(View.VISIBLE);
                            }
                        }

                        if (mPlayerType == CONTENTS_VIDEO_CLOUD_TYPE || mPlayerType == CONTENTS_EXPLORER_TYPE
                                || mPlayerType == CONTENTS_HOME_NEWS_MOVIE_DIARY
                                || mPlayerType == CONTENTS_VIDEO_CLOUD_DATE_TYPE
                                || mPlayerType == CONTENTS_VIDEO_CLOUD_RECENT_TYPE) {
                            if (isVisibleShareBtn) {
                                mShareBtn.setVisibility(View.VISIBLE);
                            }
                            mDownloadBtn.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    mLeftBtnArea.setVisibility(View.GONE);
                }
                // In landscape the volume slider is resynced from the system volume, since the
                // volume may have changed while the slider was off screen.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mGestureVolumeSeekBar.setProgress(currentVolume);
                }

                if (mPlayerType == CONTENTS_VIDEO_CLOUD_TYPE || mPlayerType == CONTENTS_VIDEO_CLOUD_DATE_TYPE
                        || mPlayerType == CONTENTS_VIDEO_CLOUD_RECENT_TYPE) {
                    mVideoPlayerSeekArea.setTVPlaying(false);
                }
            } else {
                // TV playback keeps a fixed title and seek area with the bars visible and removes
                // the side and action buttons.
                dimStatusBar(false);
                mLeftBtnArea.setVisibility(View.GONE);
                mDispSmartEncBtn.setVisibility(View.GONE);
                mShareBtn.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.GONE);
                if (mVideoPlayerSeekArea.getVisibility() != View.VISIBLE) {
                    mVideoPlayerSeekArea.setVisibility(View.VISIBLE);
                }
                mVideoPlayerSeekArea.setTVPlaying(true);
                if (mVideoPlayerTitleArea.getVisibility() != View.VISIBLE) {
                    mVideoPlayerTitleArea.setVisibility(View.VISIBLE);
                }
            }
            // Reached for every non-half-player path, so indicators are always shown in full and
            // TV modes.
            mIndicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the ratio button tap, this applies a value chosen elsewhere, such as the seek area's
     * copy of the button, and does not update that copy back. onRotateClicked and
     * onTouchLockClicked below follow the same pattern.
     */
    public void onRatioClicked(boolean isFull) {
        mIsFullDisplay = isFull;
        if (mEvent != null) {
            mEvent.onRatioClicked(isFull);
        }

        if (isFull) {
            mRatioBtn.setBackgroundResource(R.drawable.vc_ratio_small_btn_selector);
        } else {
            mRatioBtn.setBackgroundResource(R.drawable.vc_ratio_full_btn_selector);
        }
    }

    public void onRotateClicked(boolean isRotated) {
        mIsRotateLocked = isRotated;
        if (isRotated) {
            mRotateLockIcon.setVisibility(View.VISIBLE);
            mRotateBtn.setBackgroundResource(R.drawable.vc_rotate_off_btn_selector);
        } else {
            mRotateLockIcon.setVisibility(View.GONE);
            mRotateBtn.setBackgroundResource(R.drawable.vc_rotate_on_btn_selector);
        }
        if (mEvent != null) {
            mEvent.onRotateClicked(isRotated);
        }

    }

    public boolean isRotateLocked() {
        return mIsRotateLocked;
    }

    public boolean isTouchLocked() {
        return mIsTouchLocked;
    }

    public void setDisable(boolean disable) {
        mIsDisable = disable;
    }

    public void onRateChanged(float currentRate) {
        if (mEvent != null) {
            mEvent.onRateChanged(currentRate);
        }
    }

    public void onBrightChanged(float current) {
        setBrightOrVolumeChangeNoti(TOUCH_BRIGHTNESS, (int) current, -1);
        if (mEvent != null) {
            mEvent.onBrightChanged(current);
        }
    }

    /**
     * Both branches call show so the control set is relaid for the new lock state. The owner is
     * notified after the layout change.
     */
    public void onTouchLockClicked(boolean locked) {
        mIsTouchLocked = locked;
        if (locked) {
            mTouchLockIcon.setVisibility(View.VISIBLE);
            mTouchLockBtn.setBackgroundResource(R.drawable.vc_touch_lock_on_btn_selector);
            show();
        } else {
            mTouchLockIcon.setVisibility(View.GONE);
            mTouchLockBtn.setBackgroundResource(R.drawable.vc_touch_lock_off_btn_selector);
            show();
        }
        if (mEvent != null) {
            mEvent.onTouchLockClicked(locked);
        }
    }

    public void onBackBtnClick(boolean clicked) {
        if (mEvent != null) {
            mEvent.setBackbtnClick(clicked);
        }
    }

    /**
     * Handles hardware keys and returns true when the key is consumed. Volume keys cancel the
     * volume-overlay timer and mark a key click. The next volume is computed from the current
     * system volume clamped to 0 and the maximum, before the key takes effect.
     */
    public boolean setKeyEvent(int keyCode) {
        mHandler.removeMessages(GESTURE_VOLUME_MOVE);
        mIsKeyCodeClick = true;
        mCurrentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int nextVolume = (int) Math.min(Math.max(mCurrentVol, 0), mAudioMax);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The bars are shown and a visible control layer is hidden, so the volume overlay
                // appears alone.
                dimStatusBar(false);
                if (mIsVisible) {
                    hide();
                }

                // In the half player the key is not consumed (the method returns false), leaving
                // the volume change to the caller.
                if (mIsHalfPlayerState) {
                    break;
                }

                if (mGestureVolumeSeekBarLayout.getVisibility() != View.VISIBLE) {
                    mGestureVolumeSeekBarLayout.setVisibility(View.VISIBLE);
                }

                // The slider moves by one step, and the banner is given the expected new value.
                // For example, from 14 with a maximum of 15, volume up passes 15, which shows the
                // maximum-volume banner; from 1, volume down passes 0, which shows mute.
                mGestureVolumeSeekBar.incrementProgressBy(1);
                setBrightOrVolumeChangeNoti(TOUCH_VOLUME, nextVolume + 1, -1);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_VOLUME_MOVE), OVERLAY_TIMEOUT);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                dimStatusBar(false);
                if (mIsVisible) {
                    hide();
                }

                if (mIsHalfPlayerState) {
                    break;
                }

                if (mGestureVolumeSeekBarLayout.getVisibility() != View.VISIBLE) {
                    mGestureVolumeSeekBarLayout.setVisibility(View.VISIBLE);
                }

                mGestureVolumeSeekBar.incrementProgressBy(-1);
                setBrightOrVolumeChangeNoti(TOUCH_VOLUME, nextVolume - 1, -1);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_VOLUME_MOVE), OVERLAY_TIMEOUT);
                return true;
            // While touch-locked and playing, back is swallowed so the player cannot be left by
            // accident. Otherwise it falls through to false.
            case KeyEvent.KEYCODE_BACK:
                if (mIsTouchLocked && mIsPaused == false) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Sees every touch before the children and the touch listener. Any press or drag cancels the
     * auto-hide timer, and the release restarts it unless the pause screen is up, so the controls
     * never fade out under a finger.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The ACTION_DOWN case falls through into ACTION_MOVE on purpose; both only cancel
            // FADE_OUT.
            case MotionEvent.ACTION_DOWN:
                mHandler.removeMessages(FADE_OUT);
            case MotionEvent.ACTION_MOVE:
                mHandler.removeMessages(FADE_OUT);
                break;
            case MotionEvent.ACTION_UP:
                if (mPauseDisplay.getVisibility() != View.VISIBLE) {
                    mHandler.removeMessages(FADE_OUT);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), OVERLAY_TIMEOUT);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Always reports the touch as consumed so this view keeps receiving the rest of the gesture,
     * whatever onTouchEvent returns.
     */
    public boolean onTouch(View view, MotionEvent event) {
        onTouchEvent(event);
        return true;
    }

    /**
     * Sorts surface touches into tap, brightness, volume or seek. It returns false (not handled)
     * for taps and whenever disabled, paused, half-sized or in TV playback, and true once a
     * gesture has claimed the touch.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsDisable || mIsPaused)
            return false;

        // The half player only toggles the controls on release, and only while the pause screen is
        // down.
        if (mIsHalfPlayerState) {
            if (event.getAction() == MotionEvent.ACTION_UP && mPauseDisplay.getVisibility() != View.VISIBLE) {
                if (mIsVisible) {
                    hide();
                } else {
                    show();
                }
            }
            return false;
        } else if (mIsTVPlay) {
            return false;
        }

        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics lcdDpi = new DisplayMetrics();

        display.getMetrics(lcdDpi);
        // The divisor for drag distances is fixed on the first gesture touch and not refreshed on
        // rotation. min(width, height) gives the same value in either orientation.
        if (mSurfaceYDisplayRange == 0) {
            mSurfaceYDisplayRange = Math.min(lcdDpi.widthPixels, lcdDpi.heightPixels);
        }

        int swipeStartedY = (int) event.getY();
        float deltaY = event.getRawY() - mTouchY;
        float deltaX = event.getRawX() - mTouchX;
        // coef is the vertical-to-horizontal ratio of the drag since the anchor. A pure vertical
        // move makes deltaX 0 and coef infinite. gestureSize converts the horizontal distance to
        // centimetres: 2.54 times pixels divided by xdpi. For example, 400 px at 400 dpi is 2.54
        // cm.
        float coef = Math.abs(deltaY / deltaX);
        float gestureSize = (deltaX / lcdDpi.xdpi) * 2.54f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                mTouchY = event.getRawY();
                mCurrentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mTouchAction = TOUCH_NONE;
                mTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Drags are swallowed without effect while touch-locked or disabled.
                if (mIsTouchLocked || mIsDisable) {
                    return true;
                }

                // An infinite ratio, from no horizontal motion at all, is skipped until some
                // sideways movement gives a finite value.
                if (coef == Float.NEGATIVE_INFINITY || coef == Float.POSITIVE_INFINITY) {
                    return true;
                }

                // A ratio above 4 is a vertical swipe and adjusts brightness or volume. Anything
                // flatter is treated as a possible seek.
                if (coef > 4.0f) {
                    // Vertical swipes that start within 100 px below the title bar are ignored, so
                    // they do not clash with the status bar pull-down.
                    if (swipeStartedY < (mVideoPlayerTitleArea.getBottom() + 100)) {
                        return true;
                    }

                    // Vertical steps of 5 px or less are ignored. The anchor is not moved in that
                    // case, so small steps add up until one passes the threshold.
                    if (deltaY >= -5.0f && deltaY <= 5.0f) {
                        return true;
                    }

                    // Re-anchoring after each accepted step turns deltaY into a per-step change,
                    // which the brightness and volume helpers add on.
                    mTouchY = event.getRawY();
                    mTouchX = event.getRawX();

                    // The left half of the screen controls brightness and the right half controls
                    // volume. A touch exactly on the centre column does neither.
                    if ((int) mTouchX < (lcdDpi.widthPixels / 2)) {
                        mHandler.removeMessages(GESTURE_BRIGHT_MOVE);
                        doBrightnessTouch(deltaY);
                    }

                    if ((int) mTouchX > (lcdDpi.widthPixels / 2)) {
                        mHandler.removeMessages(GESTURE_VOLUME_MOVE);
                        doVolumeTouch(deltaY);
                    }
                } else {
                    // Cancelling the pending seek-banner hide keeps the banner up while the drag
                    // continues.
                    mHandler.removeMessages(GESTURE_SEEK_MOVE);
                    mCanSeek = true;
                    doSeekTouch(coef, gestureSize, false);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release with no gesture claimed is a tap and toggles the controls, unless the
                // pause screen is up.
                if (mTouchAction == TOUCH_NONE) {
                    if (mPauseDisplay.getVisibility() != View.VISIBLE) {

                        if (mIsVisible) {
                            hide();
                        } else {
                            show();
                        }
                    }
                } else if (mTouchAction == TOUCH_BRIGHTNESS) {
                    // Brightness and volume sliders stay up for OVERLAY_TIMEOUT after release,
                    // then their handler messages hide them.
                    if (mGestureBrightSeekBarLayout.getVisibility() == View.VISIBLE) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_BRIGHT_MOVE), OVERLAY_TIMEOUT);
                    }
                } else if (mTouchAction == TOUCH_VOLUME) {
                    if (mGestureVolumeSeekBarLayout.getVisibility() == View.VISIBLE) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_VOLUME_MOVE), OVERLAY_TIMEOUT);
                    }
                } else if (mTouchAction == TOUCH_SEEK) {
                    // The release calls doSeekTouch again with seek true, using the total
                    // horizontal distance from the press, which commits the final position to the
                    // owner.
                    doSeekTouch(coef, gestureSize, true);
                    mCanSeek = false;
                    if (mGestureNotiLayout.getVisibility() == View.VISIBLE) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_SEEK_MOVE), OVERLAY_TIMEOUT >> 2);
                    }
                }

                break;
        }

        // A false return here lets a plain tap go on to the default handling.
        if (mTouchAction == TOUCH_NONE) {
            return false;
        }

        return true;
    }

    /**
     * Moves the window brightness by the vertical step and mirrors it in the slider, the level
     * label, the limit banner and the seek area. It exits early if the touch was already claimed
     * by volume or seek.
     */
    private void doBrightnessTouch(float y) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS) {
            return;
        }

        mTouchAction = TOUCH_BRIGHTNESS;
        dimStatusBar(false);
        if (mIsVisible) {
            hide();
        }

        if (mGestureBrightSeekBarLayout.getVisibility() != View.VISIBLE) {
            mGestureBrightSeekBarLayout.setVisibility(View.VISIBLE);
        }

        // An upward drag (negative y) brightens. A drag of one full short side changes brightness
        // by 2.0 on the window's 0 to 1 scale. For example, with a range of 1080 px, an upward
        // step of 54 px adds 0.1.
        float delta = -y / mSurfaceYDisplayRange * 2f;

        WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
        // Brightness is clamped to 0.01 to 1, so the screen never goes fully black, and is applied
        // to this window only.
        attrs.screenBrightness = Math.min(Math.max(attrs.screenBrightness + delta, 0.01f), 1f);
        ((Activity) mContext).getWindow().setAttributes(attrs);

        // The 0 to 100 level shown never drops below 10, matching the slider minimum. For example,
        // 0.04 rounds to 4 and is shown as 10, which triggers the minimum-brightness banner.
        int level = Math.round(attrs.screenBrightness * 100.0f);
        level = level < 10 ? 10 : level;
        setBrightOrVolumeChangeNoti(TOUCH_BRIGHTNESS, level, -1);
        mGestureBrightSeekBar.setProgress(level);
        mGestureBrightLevel.setText(String.valueOf(level / 10));

        mVideoPlayerSeekArea.setCurrentBright(attrs.screenBrightness, true);
    }

    /**
     * Moves the volume by the vertical step. It exits early if the touch was already claimed by
     * brightness or seek.
     */
    private void doVolumeTouch(float y) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME) {
            return;
        }

        mTouchAction = TOUCH_VOLUME;
        dimStatusBar(false);
        if (mIsVisible) {
            hide();
        }

        if (mGestureVolumeSeekBarLayout.getVisibility() != View.VISIBLE) {
            mGestureVolumeSeekBarLayout.setVisibility(View.VISIBLE);
        }
        // A full short-side drag spans twice the volume range. For example, with a range of 1080
        // px and a maximum of 15, an upward step of 36 px adds 36 × 2 / 1080 × 15 = 1.0 step.
        // mCurrentVol keeps the fraction, and only its clamped integer part is sent.
        float delta = -y * 2 / mSurfaceYDisplayRange * mAudioMax;
        mCurrentVol += delta;
        int vol = (int) Math.min(Math.max(mCurrentVol, 0), mAudioMax);
        // The owner is notified and the views change only when the step actually moved the volume.
        if (delta != 0.0f) {
            if (mEvent != null) {
                mEvent.onVolumeChanged(vol);
            }
            setBrightOrVolumeChangeNoti(TOUCH_VOLUME, vol, -1);
            mGestureVolumeSeekBar.setProgress(vol);
            mGestureVolumeLevel.setText(String.valueOf(vol));
        }
    }

    /**
     * Computes the seek offset for the horizontal distance since the press. It shows that offset
     * in the seek banner, and when seek is true it also sends the target position to the owner. It
     * exits early for drags that are too steep (coef above 0.5), shorter than 1 cm, not allowed by
     * mCanSeek, or already claimed by another gesture.
     */
    private void doSeekTouch(float coef, float gesturesize, boolean seek) {
        if (coef > 0.5 || Math.abs(gesturesize) < 1) {
            return;
        }

        if (!mCanSeek) {
            return;
        }

        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK) {
            return;
        }

        mTouchAction = TOUCH_SEEK;
        int titleDuration = mVideoPlayerSeekArea.getCurrentVideoTotalTime();
        int playedTime = mVideoPlayerSeekArea.getCurrentVideoSeekTime();

        // The offset grows with the fourth power of distance on top of a 3000 ms base, so short
        // drags step finely and long drags jump far. For example, 1 cm gives about 3146 ms, 2 cm
        // gives 3000 + 0.25⁴ × 600000 ≈ 5343 ms, and 8 cm gives 603000 ms. The sign of the
        // distance sets the direction.
        int duration = (int) (Math.signum(gesturesize) * (Math.pow(gesturesize / 8, 4) * 600000 + 3000));

        // The target is kept within the video. For example, at 100000 ms into a 120000 ms video, a
        // +200000 offset is cut to +20000 so the target is the end. A backward jump past 0 is cut
        // so the target is 0.
        if (duration > 0 && (playedTime + duration) > titleDuration) {
            duration = titleDuration - playedTime;
        }
        if (duration < 0 && (playedTime + duration) < 0) {
            duration = -playedTime;
        }

        // Nothing is committed or shown while the total time is unknown (0 or less).
        if (seek && titleDuration > 0) {
            if (mEvent != null) {
                mEvent.onSeekChanged(playedTime + duration);
            }
        }

        if (titleDuration > 0) {
            setBrightOrVolumeChangeNoti(TOUCH_SEEK, duration, playedTime + duration);
        }
    }

    public void onChannelSelected(int type) {
        if (mEvent != null) {
            mEvent.onChannelSelected(type);
        }
    }

    /**
     * Shows the gesture banner. For volume and brightness, it appears only at the limits and is
     * hidden for any other value. For seek, it always shows the target time and a signed offset.
     */
    private void setBrightOrVolumeChangeNoti(int type, int valueOrDur, int curPos) {
        switch (type) {
            case TOUCH_VOLUME:
                // The volume limits are the literal 15 for the maximum banner and 0 for the mute
                // banner. Any other value, including a different stream maximum, hides the banner.
                if (valueOrDur == 15) {
                    mGestureNotiLayout.setVisibility(View.VISIBLE);
                    mGestureBrightOrVolumeNoti.setVisibility(View.VISIBLE);
                    mGestureSeekingNoti.setVisibility(View.INVISIBLE);
                    mBrightOrVolumeImg.setImageResource(R.drawable.img_fullplayer_volume_up);
                    mBrightOrVolumeText.setText("최대음량");
                } else if (valueOrDur == 0) {
                    mGestureNotiLayout.setVisibility(View.VISIBLE);
                    mGestureBrightOrVolumeNoti.setVisibility(View.VISIBLE);
                    mGestureSeekingNoti.setVisibility(View.INVISIBLE);
                    mBrightOrVolumeImg.setImageResource(R.drawable.img_fullplayer_volume_down);
                    mBrightOrVolumeText.setText("음소거");
                } else {
                    mGestureNotiLayout.setVisibility(View.INVISIBLE);
                    mGestureBrightOrVolumeNoti.setVisibility(View.INVISIBLE);
                }
                break;

            case TOUCH_BRIGHTNESS:
                // Brightness levels here are on the 10 to 100 scale produced by doBrightnessTouch
                // and the slider. 100 shows the maximum banner and 10 the minimum banner.
                if (valueOrDur == 100) {
                    mGestureNotiLayout.setVisibility(View.VISIBLE);
                    mGestureBrightOrVolumeNoti.setVisibility(View.VISIBLE);
                    mGestureSeekingNoti.setVisibility(View.INVISIBLE);
                    mBrightOrVolumeImg.setImageResource(R.drawable.img_fullplayer_bright_down);
                    mBrightOrVolumeText.setText("최대밝기");
                } else if (valueOrDur == 10) {
                    mGestureNotiLayout.setVisibility(View.VISIBLE);
                    mGestureBrightOrVolumeNoti.setVisibility(View.VISIBLE);
                    mGestureSeekingNoti.setVisibility(View.INVISIBLE);
                    mBrightOrVolumeImg.setImageResource(R.drawable.img_fullplayer_bright_down);
                    mBrightOrVolumeText.setText("최소밝기");
                } else {
                    mGestureNotiLayout.setVisibility(View.INVISIBLE);
                    mGestureBrightOrVolumeNoti.setVisibility(View.INVISIBLE);
                }
                break;

            case TOUCH_SEEK:
                mGestureNotiLayout.setVisibility(View.VISIBLE);
                mGestureBrightOrVolumeNoti.setVisibility(View.INVISIBLE);
                mGestureSeekingNoti.setVisibility(View.VISIBLE);
                mGestureCurTimeText.setText(UBUtils.getMillToHMS(String.valueOf(curPos)));
                // The offset is shown as its absolute value with a separate sign. For example,
                // -30000 becomes "[-" plus the H:M:S form of 30000.
                int absDur = valueOrDur < 0 ? Math.abs(valueOrDur) : valueOrDur;
                mGestureMoveTimeText.setText("[" + (valueOrDur >= 0 ? "+" : "-")
                        + UBUtils.getMillToHMS(String.valueOf(absDur)) + "]");
                break;

        }
    }

    public void setTitle(String title, String mast) {
        mTitle.setText(title);
    }

    /**
     * Binds the indicator views, sets the Wi-Fi icon from the current network, then hides the lock
     * icons and starts the signal listener and the broadcast receivers.
     */
    private void setInitIndicatorFunctions() {
        mTouchLockIcon = (ImageView) findViewById(R.id.touch_lock_icon);
        mRotateLockIcon = (ImageView) findViewById(R.id.rotate_lock_icon);
        mNetworkIcon = (ImageView) findViewById(R.id.network_stat_icon);
        mWifiIcon = (ImageView) findViewById(R.id.wifi_stat_icon);
        mBatteryIcon = (ImageView) findViewById(R.id.battery_stat_icon);
        mCurrentClock = (TextView) findViewById(R.id.current_clock);
        mClockSymbol = (TextView) findViewById(R.id.current_clock_symbol);

        ConnectivityManager connectManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
        // With a connected network, the Wi-Fi icon is shown only when
        // UBUtils.getActiveNetworkStatus returns 1 for it.
        if (networkinfo != null && networkinfo.getState() != NetworkInfo.State.DISCONNECTED) {
            if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                if (UBUtils.getActiveNetworkStatus(networkinfo) == 1) {
                    mWifiIcon.setVisibility(View.VISIBLE);
                } else {
                    mWifiIcon.setVisibility(View.GONE);
                }
            }
        } else if (UBUtils.getActiveNetworkStatus(networkinfo) == 1) {
            // This branch returns early. The lock icons keep their layout visibility, and neither
            // the signal listener nor any receiver is registered for this instance.
            mWifiIcon.setVisibility(View.GONE);
            return;
        }

        mTouchLockIcon.setVisibility(View.GONE);
        mRotateLockIcon.setVisibility(View.GONE);
        setNetworkStatListener();
        registerReceivers();
    }

    /**
     * The signal listener is installed only when all app permissions are granted; otherwise the
     * network icon keeps its layout default.
     */
    private void setNetworkStatListener() {
        if (UBPermission.isAcceptedAllPermission(mContext)) {

            telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneStateListener = new PhoneStateListener() {

                public void onSignalStrengthsChanged(SignalStrength ss) {
                    // With no SIM, the lowest signal icon is shown and no reading is parsed.
                    int simState = telephonyManager.getSimState();
                    if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                        mNetworkIcon.setImageResource(RSS_RES_IDS[0]);
                        super.onSignalStrengthsChanged(ss);
                        return;
                    }

                    int netType = telephonyManager.getPhoneType();
                    mSignalStrength = ss;

                    // From Android Q the platform level is used directly, capped at the last icon
                    // index so an unexpected level cannot overrun the array.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        int signalLvl = mSignalStrength.getLevel();
                        // The negated test means "level fits in the array". For example, a level
                        // of 3 shows icon 3, while a level of 6 would be capped to 4.
                        if (!(RSS_RES_IDS.length - 1 < signalLvl)) {
                            mNetworkIcon.setImageResource(RSS_RES_IDS[signalLvl]);
                        } else {
                            signalLvl = RSS_RES_IDS.length - 1;
                            mNetworkIcon.setImageResource(RSS_RES_IDS[signalLvl]);
                        }
                    } else {
                        // Older versions refresh the raw readings, then pick a level by radio
                        // type. Phone types other than GSM and CDMA leave the icon unchanged.
                        setElements();
                        switch (netType) {
                            case TelephonyManager.PHONE_TYPE_GSM:
                                // GSM devices use the LTE level unless both the LTE strength and
                                // RSRP fields read -1, in which case the GSM level is used.
                                if (mLteSignalStrength == -1 && mLteRsrp == -1) {
                                    mNetworkIcon.setImageResource(RSS_RES_IDS[getGsmLevel()]);
                                } else {
                                    mNetworkIcon.setImageResource(RSS_RES_IDS[getLteLevel()]);
                                }
                                break;

                            case TelephonyManager.PHONE_TYPE_CDMA:
                                mNetworkIcon.setImageResource(RSS_RES_IDS[getCdmaLevel()]);
                                break;
                        }
                    }
                    super.onSignalStrengthsChanged(ss);
                }
            };
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * Fills the raw radio fields from the latest SignalStrength. RSRP and RSSNR are read by
     * reflection and kept unchanged when the read returns an empty string. The LTE and GSM
     * strengths are taken from fixed positions in the space-split toString output: the ninth and
     * second tokens. CDMA values come from the public getters.
     */
    private void setElements() {
        String ssignal = mSignalStrength.toString();
        String parts[] = ssignal.split(" ");

        String asu = getSpecifiedFieldValues(SignalStrength.class, mSignalStrength, "mLteRsrp");
        if (asu != null && !asu.isEmpty()) {
            mLteRsrp = Integer.parseInt(asu);
        }
        asu = getSpecifiedFieldValues(SignalStrength.class, mSignalStrength, "mLteRssnr");
        if (asu != null && !asu.isEmpty()) {
            mLteRssnr = Integer.parseInt(asu);
        }

        mLteSignalStrength = Integer.valueOf(parts[8]);
        mGsmSignalStrength = Integer.valueOf(parts[1]);
        mCdmaDbm = mSignalStrength.getCdmaDbm();
        mCdmaEcio = mSignalStrength.getCdmaEcio();
    }

    /**
     * Reads a declared field of cls from the given object by reflection and returns its toString.
     * It returns an empty string when any argument is null, the field does not exist, or access is
     * refused, so callers test for empty before parsing.
     */
    public final String getSpecifiedFieldValues(Class<?> cls, Object signalStrength, String fieldName) {
        if (cls == null || signalStrength == null || fieldName == null) {
            return "";
        }

        String valueStr = "";
        try {
            Field declaredField = cls.getDeclaredField(fieldName);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                valueStr = declaredField.get(signalStrength).toString();
            }
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }

        return valueStr;
    }

    /**
     * Grades dBm and Ec/Io separately on 0 to 4 scales and returns the weaker of the two. For
     * example, -80 dBm gives 3 and an Ec/Io of -120 gives 2, so the result is 2.
     */
    private int getCdmaLevel() {
        final int cdmaDbm = mCdmaDbm;
        final int cdmaEcio = mCdmaEcio;
        int levelDbm;
        int levelEcio;

        if (cdmaDbm >= -75) {
            levelDbm = 4;
        } else if (cdmaDbm >= -85) {
            levelDbm = 3;
        } else if (cdmaDbm >= -95) {
            levelDbm = 2;
        } else if (cdmaDbm >= -100) {
            levelDbm = 1;
        } else {
            levelDbm = 0;
        }
        if (cdmaEcio >= -90) {
            levelEcio = 4;
        } else if (cdmaEcio >= -110) {
            levelEcio = 3;
        } else if (cdmaEcio >= -130) {
            levelEcio = 2;
        } else if (cdmaEcio >= -150) {
            levelEcio = 1;
        } else {
            levelEcio = 0;
        }

        return (levelDbm < levelEcio) ? levelDbm : levelEcio;
    }

    /**
     * Maps RSRP in dBm to a level, with -1 meaning none or unknown. For example, -100 dBm falls in
     * the -105 to -96 band and gives SIGNAL_STRENGTH_GOOD (3).
     */
    public int getLteLevel() {
        int rsrpDbm = mLteRsrp;
        int rsrpLevel;
        if (rsrpDbm == -1) {
            rsrpLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        } else if (rsrpDbm >= -95) {
            rsrpLevel = SIGNAL_STRENGTH_GREAT;
        } else if (rsrpDbm >= -105) {
            rsrpLevel = SIGNAL_STRENGTH_GOOD;
        } else if (rsrpDbm >= -115) {
            rsrpLevel = SIGNAL_STRENGTH_MODERATE;
        } else {
            rsrpLevel = SIGNAL_STRENGTH_POOR;
        }

        return rsrpLevel;
    }

    /**
     * Maps the GSM ASU value to a level, with 99 or anything at or below 2 counted as none or
     * unknown. For example, an ASU of 10 gives SIGNAL_STRENGTH_GOOD (3).
     */
    public int getGsmLevel() {
        int asu = mGsmSignalStrength;
        int level;
        if (asu <= 2 || asu == 99)
            level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        else if (asu >= 12)
            level = SIGNAL_STRENGTH_GREAT;
        else if (asu >= 8)
            level = SIGNAL_STRENGTH_GOOD;
        else if (asu >= 5)
            level = SIGNAL_STRENGTH_MODERATE;
        else
            level = SIGNAL_STRENGTH_POOR;

        return level;
    }

    /**
     * All three receivers are registered on the stored context and must be released with
     * unregisterReceivers.
     */
    private void registerReceivers() {
        registerWifiStatReceiver();
        registerBatteryStatReceiver();
        registerClockStatReceiver();
    }

    /**
     * Listens for Wi-Fi RSSI, radio state and network state changes and redraws the Wi-Fi icon for
     * each.
     */
    private void registerWifiStatReceiver() {
        IntentFilter wifiSignalFilter = new IntentFilter();
        wifiSignalFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiSignalFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiSignalFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiStatReceiver = new UBBroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                // When the Wi-Fi radio is turned off, the icon is hidden, the owner is told, and
                // no level is drawn. When it is turned on, the icon is shown and the owner is told
                // before the level below is drawn.
                if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                        mWifiIcon.setVisibility(View.GONE);
                        if (mEvent != null) {
                            mEvent.onWiFiEnabled(false);
                        }
                        return;
                    } else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        mWifiIcon.setVisibility(View.VISIBLE);
                        if (mEvent != null) {
                            mEvent.onWiFiEnabled(true);
                        }
                    }
                }
                // The current RSSI is bucketed into 5 levels, 0 to 4, matching WIFI_RES_IDS. The
                // negative check guards the array index.
                int level =
                        WifiManager.calculateSignalLevel(mWifiManager.getConnectionInfo().getRssi(), 5);
                if (level < 0) {
                    return;
                }
                mWifiIcon.setImageResource(WIFI_RES_IDS[level]);
            }
        };
        mContext.registerReceiver(mWifiStatReceiver, wifiSignalFilter);
    }

    /**
     * Registering for the sticky battery broadcast delivers the current level at once, so the icon
     * is right from the start.
     */
    private void registerBatteryStatReceiver() {
        IntentFilter phoneBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mBatteryStatReceiver = new UBBroadcastReceiver() {
            int level = 0;

            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Levels are bucketed by tens with the upper bound inclusive. For example, 45
                // falls in 41 to 50 and shows index 5, 10 shows index 1, and 0 or a missing extra
                // shows index 0. Anything above 90 shows index 10.
                level = intent.getIntExtra("level", 0);
                if (level <= 0) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[0]);
                } else if (level > 0 && level <= 10) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[1]);
                } else if (level > 10 && level <= 20) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[2]);
                } else if (level > 20 && level <= 30) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[3]);
                } else if (level > 30 && level <= 40) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[4]);
                } else if (level > 40 && level <= 50) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[5]);
                } else if (level > 50 && level <= 60) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[6]);
                } else if (level > 60 && level <= 70) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[7]);
                } else if (level > 70 && level <= 80) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[8]);
                } else if (level > 80 && level <= 90) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[9]);
                } else if (level > 90 && level <= 100) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[10]);
                } else if (level >= 100) {
                    mBatteryIcon.setImageResource(BATT_RES_IDS[10]);
                }
            }
        };
        mContext.registerReceiver(mBatteryStatReceiver, phoneBatteryFilter);
    }

    /**
     * Sets the clock text once now, then re-renders it on every minute tick and on time changes.
     */
    private void registerClockStatReceiver() {
        IntentFilter phoneClockFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        phoneClockFilter.addAction(Intent.ACTION_TIME_TICK);

        // Calendar.HOUR runs from 0 to 11 with a separate AM_PM field. The text is zero-padded, as
        // in "03:07" with the symbol "PM".
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        String ds_text = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR),
                Calendar.getInstance().get(Calendar.MINUTE));
        String symbolText = "";
        int ampm = Calendar.getInstance().get(Calendar.AM_PM);
        if (ampm == 0) {
            symbolText = "AM";
        } else if (ampm == 1) {
            symbolText = "PM";
        }

        // At noon HOUR reads 0 with PM, so 12 is added to show "12:mm". At midnight HOUR is 0 with
        // AM and the text stays "00:mm".
        if (hour == 0 && ampm == 1) {
            ds_text = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR) + 12,
                    Calendar.getInstance().get(Calendar.MINUTE));
        }
        mCurrentClock.setText(ds_text);
        mClockSymbol.setText(symbolText);

        // Repeats the same formatting on each broadcast; the level field is not read.
        mClockReceiver = new UBBroadcastReceiver() {
            int level = 0;

            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                int hour = Calendar.getInstance().get(Calendar.HOUR);
                String ds_text = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR),
                        Calendar.getInstance().get(Calendar.MINUTE));
                String symbolText = "";
                int ampm = Calendar.getInstance().get(Calendar.AM_PM);
                if (ampm == 0) {
                    symbolText = "AM";
                } else if (ampm == 1) {
                    symbolText = "PM";
                }

                if (hour == 0 && ampm == 1) {
                    ds_text = String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR) + 12,
                            Calendar.getInstance().get(Calendar.MINUTE));
                }
                mCurrentClock.setText(ds_text);
                mClockSymbol.setText(symbolText);
            }
        };
        mContext.registerReceiver(mClockReceiver, phoneClockFilter);
    }

    /**
     * Releases each receiver and stops the signal listener. Errors such as a receiver that was
     * never registered are swallowed so the remaining ones are still released. Clearing the
     * listener reference makes a second call skip the telephony step.
     */
    public void unregisterReceivers() {
        if (mWifiStatReceiver != null) {
            try {
                mContext.unregisterReceiver(mWifiStatReceiver);
            } catch (Exception e) {
            }
        }

        if (mBatteryStatReceiver != null) {
            try {
                mContext.unregisterReceiver(mBatteryStatReceiver);
            } catch (Exception e) {
            }
        }

        if (mClockReceiver != null) {
            try {
                mContext.unregisterReceiver(mClockReceiver);
            } catch (Exception e) {
            }
        }

        if (telephonyManager != null && mPhoneStateListener != null) {
            try {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
            }
            mPhoneStateListener = null;
        }
    }

    /**
     * Handles slider changes from the user and from code alike. Brightness is floored at 10 on the
     * 0 to 100 scale and then treated as a brightness change. Volume moves the label and is
     * forwarded to the owner only when an event sink exists.
     */
    public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
        switch (verticalSeekBar.getId()) {
            case R.id.gesture_bright_seek_bar:
                // Floored so the slider cannot be dragged below the minimum that doBrightnessTouch
                // shows. For example, a progress of 4 snaps the slider back to 10 and the label to
                // "1".
                int p = progress >= 10 ? progress : 10;
                setBrightOrVolumeChangeNoti(TOUCH_BRIGHTNESS, p, -1);
                mGestureBrightSeekBar.setProgress(p);
                mGestureBrightLevel.setText(String.valueOf(p / 10));
                // The 0 to 100 value is passed on as the brightness, so the owner receives a 10 to
                // 100 value here, not the 0 to 255 scale used by setCurrentBright.
                onBrightChanged(p);
                break;

            // The limit banner is shown only alongside the owner notification, so it stays hidden
            // while mEvent is null.
            case R.id.gesture_volume_seek_bar:
                mGestureVolumeSeekBar.setProgress(progress);
                mGestureVolumeLevel.setText(String.valueOf(progress));
                if (mEvent != null) {
                    mEvent.onVolumeChanged(progress);
                    setBrightOrVolumeChangeNoti(TOUCH_VOLUME, progress, -1);
                }
                break;
        }
    }

    /**
     * Cancels the slider's pending hide while it is dragged, so it does not disappear under the
     * finger.
     */
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.gesture_bright_seek_bar:
                mHandler.removeMessages(GESTURE_BRIGHT_MOVE);
                break;

            case R.id.gesture_volume_seek_bar:
                mHandler.removeMessages(GESTURE_VOLUME_MOVE);
                break;
        }
    }

    /**
     * Restarts the hide timer on release. For volume, this also clears the key-click flag so
     * system bar changes are handled again.
     */
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.gesture_bright_seek_bar:
                mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_BRIGHT_MOVE), OVERLAY_TIMEOUT);
                break;

            case R.id.gesture_volume_seek_bar:
                mHandler.sendMessageDelayed(mHandler.obtainMessage(GESTURE_VOLUME_MOVE), OVERLAY_TIMEOUT);
                mIsKeyCodeClick = false;
                break;

        }
    }

    /**
     * Removes the pause screen if it is up. Unlike initMovieStart, the owner is not notified.
     */
    public void setmPauseDisplayLayout() {
        if (mPauseDisplay.getVisibility() == View.VISIBLE) {
            mPauseDisplay.setVisibility(View.GONE);
        }
    }



    /**
     * Takes effect on the next show or layout change; a share button that is already visible is
     * not hidden here.
     */
    public void setinvisibleShareBtn() {
        isVisibleShareBtn = false;
    }

    public void setSmartEncText(String msg) {
        if (mSmartEncText != null)
            mSmartEncText.setText(msg);
    }

    public void setEncodedDispTypeData(int type, int dataUsage, String data) {

    }

    /**
     * Status 0 shows the idle image, 1 the in-progress image and 2 the done image. Any other value
     * leaves all three unchanged.
     */
    public void setSmartEncImg(int status) {
        try {
            if (status == 0) {
                mSmartEncImgNone.setVisibility(View.VISIBLE);
                mSmartEncImgIng.setVisibility(View.GONE);
                mSmartEncImgComplete.setVisibility(View.GONE);
            } else if (status == 1) {
                mSmartEncImgNone.setVisibility(View.GONE);
                mSmartEncImgIng.setVisibility(View.VISIBLE);
                mSmartEncImgComplete.setVisibility(View.GONE);
            } else if (status == 2) {
                mSmartEncImgNone.setVisibility(View.GONE);
                mSmartEncImgIng.setVisibility(View.GONE);
                mSmartEncImgComplete.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the bookmark and title for the recent-videos view. A later show can bring the title
     * back, and the bookmark too while its tag is still true.
     */
    public void setVideoRecent() {
        try {
            mBookmarkIcon.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports true for every call.
     */
    public boolean isSelectedEncodingBtn() {
        return true;
    }

    /**
     * Applies the initial display type; it only updates the rate button's enabled state through
     * completeEncVideoPlay.
     */
    public void setDefaultDisplayType(int dispType) {
        setCurDispBtn(dispType, false);
    }

    /**
     * Sets total, current and buffered time on the seek area. Set the total first, since the seek
     * banner and doSeekTouch treat a total of 0 or less as unknown.
     */
    public void setSeekBarTime(int duration, int seekcurTime, int seekbuffer) {
        mVideoPlayerSeekArea.setTotalTime(duration);
        mVideoPlayerSeekArea.setCurTime(seekcurTime);
        mVideoPlayerSeekArea.setBufferTime(seekbuffer);
    }

    /**
     * Moves only the current time, for a position reported by the remote renderer.
     */
    public void setDlnaSeekbar(int curTime) {
        mVideoPlayerSeekArea.setCurTime(curTime);
    }

    /**
     * The remote volume is cast to int for the slider but shown in full in the label.
     */
    public void setDlnaVolSeekBar(long curVolume) {
        mGestureVolumeSeekBar.setProgress((int)curVolume);
        mGestureVolumeLevel.setText(String.valueOf(curVolume));
    }
}
