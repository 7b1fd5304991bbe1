/*
 * Drives the video player's control strip in three layouts that coexist in one view tree: a
 * half-screen bar, a full-screen portrait bar and a full-screen landscape bar. Position, buffer,
 * duration, play/pause state, brightness and the labels of the settings menu are pushed into all
 * three at once, so whichever layout is showing stays current. Clicks and drags from any layout
 * come back through a single listener set and are passed to a VideoPlayerSeekAreaViewEvent
 * callback. The host must call initVCPlayerSeekBarV after the child views exist, before using any
 * other method. Orientation changes then switch which layout is visible.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.VerticalSeekBar.VerticalSeekBar;

/**
 * One object acts as the click listener and both seek-bar listeners for every control it finds.
 * Layouts that reuse the same view id therefore arrive in the same switch case, whichever one was
 * touched.
 */
public class UBVideoPlayerSeekAreaView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VerticalSeekBar.OnSeekBarChangeListener {
    /**
     * Content-type codes passed to initVCPlayerSeekBarV and setViewType. Only VIDEO_HIGLIGHT,
     * VIDEO_STORAGE and VIDEO_EXPLORER change the controls; VIDEO_CLOUD leaves the defaults.
     */
    public static final int VIDEO_CLOUD = 0x01;
    public static final int VIDEO_STORAGE = 0x02;
    public static final int VIDEO_EXPLORER = 0x03;
    public static final int VIDEO_HIGLIGHT = 0x05;

    /**
     * Values for orientationMode. They record which full-screen settings panel was opened last, so
     * hideSettingSub knows which set of submenus to collapse.
     */
    private static final int mFull_V_Mode = 0x01;
    private static final int mFull_H_Mode = 0x02;

    /**
     * Function ids accepted by setFullDisplayFuncIconBtnChanged. They let the host sync the labels
     * after it changes rotate lock, aspect ratio or touch lock from outside this view.
     */
    public static final int PLAYER_ROTATE_LOCK_CHANGE = 0x0A;
    public static final int PLAYER_RATIO_CHANGE = 0x0B;
    public static final int PLAYER_TOUCH_LOCK_CHANGE = 0x0C;

    private Context mContext;

    /**
     * Content type given at init. onProgressChanged and onStopTrackingTouch read it to choose
     * between seeking live and seeking on release.
     */
    private int mType;

    /**
     * Each full-screen area holds a seek panel and a setting panel. onSettingBarVisibility swaps
     * them so only one of the pair is shown.
     */
    LinearLayout mFullVSeekBarAreaLayout;
    LinearLayout mFullVSettingAreaLayout;

    LinearLayout mFullHSeekBarAreaLayout;
    LinearLayout mFullHSettingAreaLayout;

    /**
     * The portrait play/pause control is a LinearLayout, so its icon is set through
     * mFullVPlayPauseImg. The half-screen and landscape controls are ImageButtons and take the
     * icon themselves.
     */
    private ImageButton mHalfPlayPauseBtn;
    private LinearLayout mFullVPlayPauseBtn;
    private ImageView mFullVPlayPauseImg;
    private ImageButton mFullHPlayPauseBtn;

    private LinearLayout mFullVBackwardBtn;
    private ImageView mFullVBackwardBtnImg;

    private ImageButton mFullHBackwardBtn;

    private LinearLayout mFullVForwardBtn;
    private ImageView mFullVForwardBtnImg;
    private ImageButton mFullHForwardBtn;

    private LinearLayout mFullVSmallOrVolumeBtn;
    private ImageButton mFullHSmallOrVolumeBtn;

    /**
     * The three position bars share one max, set by setTotalTime in milliseconds, and are fed the
     * same progress by setCurTime.
     */
    private SeekBar mHalfSeekBar;
    private SeekBar mFullVSeekBar;
    private SeekBar mFullHSeekBar;
    /**
     * The brightness bars work on a 10..100 scale. The shown level is that value divided by 10,
     * giving 1..10.
     */
    private VerticalSeekBar mFullVBrightSeekBar;
    private VerticalSeekBar mFullHBrightSeekBar;

    /**
     * Root containers of the three layouts. setOrietationChaneged makes exactly one of them
     * visible.
     */
    FrameLayout mHalfSeekArea;
    FrameLayout mFullVSeekArea;
    FrameLayout mFullHSeekArea;

    private ImageButton mFullSizeBtn;
    private TextView mHalfCurTimeTv;
    private TextView mFullVCurTimeTv;
    private TextView mFullHCurTimeTv;

    private TextView mHalfTotalTimeTv;
    private TextView mFullVTotalTimeTv;
    private TextView mFullHTotalTimeTv;

    /**
     * Looked up on this view itself rather than inside mHalfSeekArea. Only setViewType touches it,
     * for highlight content.
     */
    private FrameLayout mSeekBarLayout;                  // Half Mode SeekBar Area
    FrameLayout mFullHSeekLayout;                        // Full Mode SeekBar Area

    /**
     * True while the play icon is showing, which is the paused state. A click flips it, and the
     * event receives the new negation as isPlay.
     */
    private boolean mIsPlayImg = true;

    private int mCurBright;

    private LinearLayout mFullVBrightSeekBarLayout;
    private TextView mFullVBrightLevel;

    private LinearLayout mFullVRotateLayout;
    private Button mFullVRotateUnLockBtn;
    private Button mFullVRotateLockBtn;

    private LinearLayout mFullVRatioLayout;
    private Button mFullVRatioOriginBtn;
    private Button mFullVRatioFullBtn;

    private LinearLayout mFullVRateLayout;
    private Button mFullVRate0_5Btn;
    private Button mFullVRate0_8Btn;
    private Button mFullVRate1_0Btn;
    private Button mFullVRate1_2Btn;
    private Button mFullVRate1_5Btn;
    private Button mFullVRate2_0Btn;

    private TextView mFullVRatioText;
    private TextView mFullVBrightText;
    private TextView mFullVRotateText;
    private TextView mFullVRateText;

    private LinearLayout mFullHBrightSeekBarLayout;
    private TextView mFullHBrightLevel;

    private LinearLayout mFullHRotateLayout;
    private Button mFullHRotateUnLockBtn;
    private Button mFullHRotateLockBtn;

    private LinearLayout mFullHRatioLayout;
    private Button mFullHRatioOriginBtn;
    private Button mFullHRatioFullBtn;

    private LinearLayout mFullHRateLayout;
    private Button mFullHRate0_5Btn;
    private Button mFullHRate0_8Btn;
    private Button mFullHRate1_0Btn;
    private Button mFullHRate1_2Btn;
    private Button mFullHRate1_5Btn;
    private Button mFullHRate2_0Btn;

    private TextView mFullHRatioText;
    private TextView mFullHBrightText;
    private TextView mFullHRotateText;
    private TextView mFullHRateText;

    private ImageButton mFullHSettingBtn;
    private ImageButton mFullHSettingCloseBtn;
    private LinearLayout mFullVSettingBtn;
    private ImageButton mFullVSettingCloseBtn;

    private LinearLayout mFullVBrightMenuBtn;
    private LinearLayout mFullVRotateMenuBtn;
    private Button mFullVTouchLockBtn;
    private LinearLayout mFullVRateMenuBtn;
    private LinearLayout mFullVRatioMenuBtn;

    private LinearLayout mFullHBrightMenuBtn;
    private LinearLayout mFullHRotateMenuBtn;
    private Button mFullHTouchLockBtn;
    private LinearLayout mFullHRateMenuBtn;
    private LinearLayout mFullHRatioMenuBtn;

    /**
     * Touch-lock state that onClick toggles and setFullDisplayFuncIconBtnChanged overwrites. The
     * lock button labels are kept in step with it.
     */
    private boolean mTouchLocked = false;

    /**
     * Starts at -1, which matches neither mode. Until onSettingBarVisibility(true) has run once,
     * hideSettingSub therefore changes nothing.
     */
    private int orientationMode = -1;                    // 1: portrait, 2: Landscape, -1 : init
    private boolean oriDisplay = false;
    /**
     * When false, setPlayBackground shows the dimmed play icon and makes the buttons unclickable
     * instead of showing the normal play icon.
     */
    private boolean isPlayPauseBtnEnable = true;

    /**
     * Position of the bar when a drag started, captured in onStartTrackingTouch and returned by
     * getCurTime.
     */
    private int mTrackingCurTime = 0;
    /**
     * Last position the user dragged to. For highlight content it is sent as the seek target when
     * the finger lifts.
     */
    public int mChangedProgress = 0;

    /**
     * Only stores the context. Child lookups wait for initVCPlayerSeekBarV, since the children
     * must already be inflated.
     */
    public UBVideoPlayerSeekAreaView(Context context) {
        super(context);
        mContext = context;
    }

    public UBVideoPlayerSeekAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Required first call. Every other method dereferences fields that only the three init methods
     * assign.
     */
    public void initVCPlayerSeekBarV(int type, VideoPlayerSeekAreaViewEvent event) {
        mType = type;
        // The setting-bar inits depend on mFullVSeekArea and mFullHSeekArea, which initSeekBar
        // assigns. That is why initSeekBar runs first.
        initSeekBar();
        initFullVSettingBar();
        initFullHSettingBar();
        // Must follow both setting-bar inits, because for VIDEO_STORAGE setViewType calls
        // settingDispRateBtn, which uses the rate layouts and menu buttons they look up.
        setViewType(mType);
        // The callback is stored last, so nothing fired during setup reaches it. Click and
        // seek-bar callbacks that come before this point see a null mEvent.
        mEvent = event;
    }


    /**
     * Looks up the shared controls of the three layouts, gives the five bars one resized thumb,
     * sets the time labels to zero and registers this object as listener.
     */
    private void initSeekBar() {
        // The same child ids, such as play_pause_btn and current_time, exist in every area. Each
        // lookup is therefore scoped to its own area container to get the right instance.
        mHalfSeekArea = (FrameLayout) findViewById(R.id.half_seek_layout);
        mFullVSeekArea = (FrameLayout) findViewById(R.id.full_v_seek_layout);
        mFullHSeekArea = (FrameLayout) findViewById(R.id.full_h_seek_layout);


        mFullVSeekBarAreaLayout = (LinearLayout) mFullVSeekArea.findViewById(R.id.full_v_seek_area);
        mFullVSettingAreaLayout = (LinearLayout) mFullVSeekArea.findViewById(R.id.full_v_setting_area);

        mFullHSeekBarAreaLayout = (LinearLayout) mFullHSeekArea.findViewById(R.id.full_h_seek_area);
        mFullHSettingAreaLayout = (LinearLayout) mFullHSeekArea.findViewById(R.id.full_h_setting_area);

        mHalfPlayPauseBtn = (ImageButton) mHalfSeekArea.findViewById(R.id.play_pause_btn);
        mFullVPlayPauseBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.play_pause_btn);
        mFullVPlayPauseImg = (ImageView) mFullVSeekArea.findViewById(R.id.full_v_play_pause_img);
        mFullHPlayPauseBtn = (ImageButton) mFullHSeekArea.findViewById(R.id.play_pause_btn);

        mFullVBackwardBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.play_backward_btn);
        mFullVBackwardBtnImg = (ImageView) mFullVSeekArea.findViewById(R.id.full_v_back_btn_img);
        mFullVForwardBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.play_forward_btn);
        mFullVForwardBtnImg = (ImageView) mFullVSeekArea.findViewById(R.id.full_v_forward_btn_img);

        mFullHBackwardBtn = (ImageButton) mFullHSeekArea.findViewById(R.id.play_backward_btn);
        mFullHForwardBtn = (ImageButton) mFullHSeekArea.findViewById(R.id.play_forward_btn);
        mFullHSeekLayout = (FrameLayout) mFullHSeekArea.findViewById(R.id.player_seekbar_layout);

        mFullSizeBtn = (ImageButton) mHalfSeekArea.findViewById(R.id.fullsize_btn);
        mFullVSmallOrVolumeBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.fullv_volume_btn);
        mFullHSmallOrVolumeBtn = (ImageButton) mFullHSeekArea.findViewById(R.id.fullh_volume_btn);

        mHalfCurTimeTv = (TextView) mHalfSeekArea.findViewById(R.id.current_time);
        mHalfTotalTimeTv = (TextView) mHalfSeekArea.findViewById(R.id.total_time);
        mFullVCurTimeTv = (TextView) mFullVSeekArea.findViewById(R.id.current_time);
        mFullVTotalTimeTv = (TextView) mFullVSeekArea.findViewById(R.id.total_time);
        mFullHCurTimeTv = (TextView) mFullHSeekArea.findViewById(R.id.current_time);
        mFullHTotalTimeTv = (TextView) mFullHSeekArea.findViewById(R.id.total_time);


        /* SeekBar */
        mSeekBarLayout = (FrameLayout) findViewById(R.id.seekbar_layout);
        mHalfSeekBar = (SeekBar) mHalfSeekArea.findViewById(R.id.half_seek_bar);
        mFullVSeekBar = (SeekBar) mFullVSeekArea.findViewById(R.id.full_v_seek_bar);
        mFullHSeekBar = (SeekBar) mFullHSeekArea.findViewById(R.id.full_h_seek_bar);

        mFullVBrightSeekBar = (VerticalSeekBar) mFullVSeekArea.findViewById(R.id.bright_seek_bar);
        mFullHBrightSeekBar = (VerticalSeekBar) mFullHSeekArea.findViewById(R.id.bright_seek_bar);
        // The gauge drawable is used as the source image for the thumb of all five bars.
        Drawable bar = mContext.getResources().getDrawable(R.drawable.btn_player_gauge);
        try {
            // Thumb edge length in pixels: the 45px dimension by default, switched to the 10px
            // dimension on Android P (API 28) and later.
            int dimen = mContext.getResources().getDimensionPixelSize(R.dimen.common_45px);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dimen = mContext.getResources().getDimensionPixelSize(R.dimen.common_10px);
            }

            // The cast assumes a bitmap-backed drawable. If this or the scaling throws, the catch
            // below swallows it and the bars keep their layout-defined thumbs.
            Bitmap b = ((BitmapDrawable) bar).getBitmap();
            // Scaled to a dimen-by-dimen square, for example 45x45 px before API 28. One bitmap
            // backs all five thumb drawables.
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, dimen, dimen, true);
            Drawable halfSeekThumb = new BitmapDrawable(mContext.getResources(), bitmapResized);
            // A separate BitmapDrawable is made for each bar so that each has its own bounds. They
            // share the pixel data.
            halfSeekThumb.setBounds(0, 0, halfSeekThumb.getIntrinsicWidth(), halfSeekThumb.getIntrinsicHeight());

            Drawable fullVSeekThumb = new BitmapDrawable(mContext.getResources(), bitmapResized);
            fullVSeekThumb.setBounds(0, 0, fullVSeekThumb.getIntrinsicWidth(), fullVSeekThumb.getIntrinsicHeight());

            Drawable fullHSeekThumb = new BitmapDrawable(mContext.getResources(), bitmapResized);
            fullHSeekThumb.setBounds(0, 0, fullHSeekThumb.getIntrinsicWidth(), fullHSeekThumb.getIntrinsicHeight());

            Drawable fullVBrightThumb = new BitmapDrawable(mContext.getResources(), bitmapResized);
            fullVBrightThumb.setBounds(0, 0, fullVBrightThumb.getIntrinsicWidth(), fullVBrightThumb.getIntrinsicHeight());

            Drawable fullHBrightThumb = new BitmapDrawable(mContext.getResources(), bitmapResized);
            fullHBrightThumb.setBounds(0, 0, fullHBrightThumb.getIntrinsicWidth(), fullHBrightThumb.getIntrinsicHeight());

            mHalfSeekBar.setThumb(halfSeekThumb);
            mFullVSeekBar.setThumb(fullVSeekThumb);
            mFullHSeekBar.setThumb(fullHSeekThumb);
            mFullVBrightSeekBar.setThumb(fullVBrightThumb);
            mFullHBrightSeekBar.setThumb(fullHBrightThumb);

            // Half the thumb size, for example 22 for a 45px thumb using integer division, so the
            // thumb can center on the track ends.
            mHalfSeekBar.setThumbOffset(dimen / 2);
            mFullVSeekBar.setThumbOffset(dimen / 2);
            mFullHSeekBar.setThumbOffset(dimen / 2);
            mFullVBrightSeekBar.setThumbOffset(dimen / 2);
            mFullHBrightSeekBar.setThumbOffset(dimen / 2);
        } catch (Exception e) {
        }

        // Placeholder text until setTotalTime and the first progress callback supply real values.
        mHalfCurTimeTv.setText("00:00");
        mHalfTotalTimeTv.setText("00:00");

        mFullVCurTimeTv.setText("00:00");
        mFullVTotalTimeTv.setText("00:00");

        mFullHCurTimeTv.setText("00:00");
        mFullHTotalTimeTv.setText("00:00");

        // The position and brightness bars are registered through two different listener
        // interfaces. That is why both onProgressChanged overloads exist below.
        mHalfSeekBar.setOnSeekBarChangeListener(this);
        mFullVSeekBar.setOnSeekBarChangeListener(this);
        mFullHSeekBar.setOnSeekBarChangeListener(this);

        mFullVBrightSeekBar.setOnSeekBarChangeListener(this);
        mFullHBrightSeekBar.setOnSeekBarChangeListener(this);

        // All play/pause, skip and size buttons route to onClick, which tells them apart by view
        // id.
        mHalfPlayPauseBtn.setOnClickListener(this);
        mFullVPlayPauseBtn.setOnClickListener(this);
        mFullHPlayPauseBtn.setOnClickListener(this);

        mFullVBackwardBtn.setOnClickListener(this);
        mFullVForwardBtn.setOnClickListener(this);

        mFullHBackwardBtn.setOnClickListener(this);
        mFullHForwardBtn.setOnClickListener(this);

        mFullSizeBtn.setOnClickListener(this);
        mFullVSmallOrVolumeBtn.setOnClickListener(this);
        mFullHSmallOrVolumeBtn.setOnClickListener(this);
    }

    /**
     * Looks up the portrait settings panel: the ratio, brightness, rotate and rate submenus, their
     * menu buttons, their value labels and the six rate buttons, and sends all their clicks to
     * onClick.
     */
    private void initFullVSettingBar() {
        // Scoped to mFullVSeekArea because the landscape panel uses the same ids.
        mFullVRatioLayout = (LinearLayout) mFullVSeekArea.findViewById(R.id.ratio_area);
        mFullVRatioOriginBtn = (Button) mFullVSeekArea.findViewById(R.id.ratio_original_btn);
        mFullVRatioFullBtn = (Button) mFullVSeekArea.findViewById(R.id.ratio_full_btn);

        mFullVBrightSeekBarLayout = (LinearLayout) mFullVSeekArea.findViewById(R.id.bright_area);
        mFullVBrightLevel = (TextView) mFullVSeekArea.findViewById(R.id.bright_level);

        mFullVRotateLayout = (LinearLayout) mFullVSeekArea.findViewById(R.id.rotate_area);
        mFullVRotateUnLockBtn = (Button) mFullVSeekArea.findViewById(R.id.rotate_unlock_btn);
        mFullVRotateLockBtn = (Button) mFullVSeekArea.findViewById(R.id.rotate_lock_btn);

        mFullVRateLayout = (LinearLayout) mFullVSeekArea.findViewById(R.id.rate_area);

        mFullVBrightMenuBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.bright_btn);
        mFullVRotateMenuBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.rotate_btn);
        mFullVTouchLockBtn = (Button) mFullVSeekArea.findViewById(R.id.touchlock_btn);
        mFullVRateMenuBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.rate_btn);
        mFullVRatioMenuBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.ratio_btn);

        mFullVSettingBtn = (LinearLayout) mFullVSeekArea.findViewById(R.id.setting_btn);
        mFullVSettingCloseBtn = (ImageButton) mFullVSeekArea.findViewById(R.id.setting_close_btn);

        mFullVRate0_5Btn = (Button) mFullVSeekArea.findViewById(R.id.rate_0_5x_btn);
        mFullVRate0_8Btn = (Button) mFullVSeekArea.findViewById(R.id.rate_0_8x_btn);
        mFullVRate1_0Btn = (Button) mFullVSeekArea.findViewById(R.id.rate_1x_btn);
        mFullVRate1_2Btn = (Button) mFullVSeekArea.findViewById(R.id.rate_1_2x_btn);
        mFullVRate1_5Btn = (Button) mFullVSeekArea.findViewById(R.id.rate_1_5x_btn);
        mFullVRate2_0Btn = (Button) mFullVSeekArea.findViewById(R.id.rate_2x_btn);

        mFullVRatioText = (TextView) mFullVSeekArea.findViewById(R.id.ratio_text);
        mFullVBrightText = (TextView) mFullVSeekArea.findViewById(R.id.bright_text);
        mFullVRotateText = (TextView) mFullVSeekArea.findViewById(R.id.rotate_text);
        mFullVRateText = (TextView) mFullVSeekArea.findViewById(R.id.rate_text);

        // The menu buttons open submenus through hideSettingSub. The option buttons apply a value
        // and collapse the submenus.
        mFullVRatioOriginBtn.setOnClickListener(this);
        mFullVRatioFullBtn.setOnClickListener(this);
        mFullVRotateUnLockBtn.setOnClickListener(this);
        mFullVRotateLockBtn.setOnClickListener(this);

        mFullVBrightMenuBtn.setOnClickListener(this);
        mFullVRotateMenuBtn.setOnClickListener(this);
        mFullVTouchLockBtn.setOnClickListener(this);
        mFullVRateMenuBtn.setOnClickListener(this);
        mFullVRatioMenuBtn.setOnClickListener(this);

        mFullVSettingBtn.setOnClickListener(this);
        mFullVSettingCloseBtn.setOnClickListener(this);
        mFullVRate0_5Btn.setOnClickListener(this);
        mFullVRate0_8Btn.setOnClickListener(this);
        mFullVRate1_0Btn.setOnClickListener(this);
        mFullVRate1_2Btn.setOnClickListener(this);
        mFullVRate1_5Btn.setOnClickListener(this);
        mFullVRate2_0Btn.setOnClickListener(this);
    }

    /**
     * Mirrors the portrait setup for the landscape panel, so that both panels behave the same in
     * onClick and hideSettingSub.
     */
    private void initFullHSettingBar() {
        mFullHRatioLayout = (LinearLayout) mFullHSeekArea.findViewById(R.id.ratio_area);
        mFullHRatioOriginBtn = (Button) mFullHSeekArea.findViewById(R.id.ratio_original_btn);
        mFullHRatioFullBtn = (Button) mFullHSeekArea.findViewById(R.id.ratio_full_btn);

        mFullHBrightSeekBarLayout = (LinearLayout) mFullHSeekArea.findViewById(R.id.bright_area);
        mFullHBrightLevel = (TextView) mFullHSeekArea.findViewById(R.id.bright_level);

        mFullHRotateLayout = (LinearLayout) mFullHSeekArea.findViewById(R.id.rotate_area);
        mFullHRotateUnLockBtn = (Button) mFullHSeekArea.findViewById(R.id.rotate_unlock_btn);
        mFullHRotateLockBtn = (Button) mFullHSeekArea.findViewById(R.id.rotate_lock_btn);

        mFullHRateLayout = (LinearLayout) mFullHSeekArea.findViewById(R.id.rate_area);

        mFullHBrightMenuBtn = (LinearLayout) mFullHSeekArea.findViewById(R.id.bright_btn);
        mFullHRotateMenuBtn = (LinearLayout) mFullHSeekArea.findViewById(R.id.rotate_btn);
        mFullHTouchLockBtn = (Button) mFullHSeekArea.findViewById(R.id.touchlock_btn);
        mFullHRateMenuBtn = (LinearLayout) mFullHSeekArea.findViewById(R.id.rate_btn);
        mFullHRatioMenuBtn = (LinearLayout) mFullHSeekArea.findViewById(R.id.ratio_btn);


        mFullHRate0_5Btn = (Button) mFullHSeekArea.findViewById(R.id.rate_0_5x_btn);
        mFullHRate0_8Btn = (Button) mFullHSeekArea.findViewById(R.id.rate_0_8x_btn);
        mFullHRate1_0Btn = (Button) mFullHSeekArea.findViewById(R.id.rate_1x_btn);
        mFullHRate1_2Btn = (Button) mFullHSeekArea.findViewById(R.id.rate_1_2x_btn);
        mFullHRate1_5Btn = (Button) mFullHSeekArea.findViewById(R.id.rate_1_5x_btn);
        mFullHRate2_0Btn = (Button) mFullHSeekArea.findViewById(R.id.rate_2x_btn);

        mFullHRatioText = (TextView) mFullHSeekArea.findViewById(R.id.ratio_text);
        mFullHBrightText = (TextView) mFullHSeekArea.findViewById(R.id.bright_text);
        mFullHRotateText = (TextView) mFullHSeekArea.findViewById(R.id.rotate_text);
        mFullHRateText = (TextView) mFullHSeekArea.findViewById(R.id.rate_text);

        // Here the setting button is an ImageButton, while the portrait one is a LinearLayout.
        // Both carry the setting_btn id and share one onClick case.
        mFullHSettingBtn = (ImageButton) mFullHSeekArea.findViewById(R.id.setting_btn);
        mFullHSettingCloseBtn = (ImageButton) mFullHSeekArea.findViewById(R.id.setting_close_btn);

        mFullHRatioOriginBtn.setOnClickListener(this);
        mFullHRatioFullBtn.setOnClickListener(this);
        mFullHRotateUnLockBtn.setOnClickListener(this);
        mFullHRotateLockBtn.setOnClickListener(this);

        mFullHSettingBtn.setOnClickListener(this);
        mFullHSettingCloseBtn.setOnClickListener(this);

        mFullHBrightMenuBtn.setOnClickListener(this);
        mFullHRotateMenuBtn.setOnClickListener(this);
        mFullHTouchLockBtn.setOnClickListener(this);
        mFullHRateMenuBtn.setOnClickListener(this);
        mFullHRatioMenuBtn.setOnClickListener(this);

        mFullHRate0_5Btn.setOnClickListener(this);
        mFullHRate0_8Btn.setOnClickListener(this);
        mFullHRate1_0Btn.setOnClickListener(this);
        mFullHRate1_2Btn.setOnClickListener(this);
        mFullHRate1_5Btn.setOnClickListener(this);
        mFullHRate2_0Btn.setOnClickListener(this);
    }

    /**
     * Shows one of the three layouts. Portrait with reverse selects the full-screen portrait bar,
     * portrait without it selects the half-screen bar, and any other orientation value selects the
     * landscape bar.
     */
    public void setOrietationChaneged(int type, boolean reverse) {
        if (type == Configuration.ORIENTATION_PORTRAIT) {
            if (reverse) {
                mHalfSeekArea.setVisibility(View.GONE);
                mFullVSeekArea.setVisibility(View.VISIBLE);
                mFullHSeekArea.setVisibility(View.GONE);
            } else {
                mHalfSeekArea.setVisibility(View.VISIBLE);
                mFullVSeekArea.setVisibility(View.GONE);
                mFullHSeekArea.setVisibility(View.GONE);
            }
        } else {
            // Any value other than ORIENTATION_PORTRAIT lands here, including undefined or square
            // orientations.
            mHalfSeekArea.setVisibility(View.GONE);
            mFullVSeekArea.setVisibility(View.GONE);
            mFullHSeekArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adjusts the controls for the content type. It only hides or disables; nothing here makes a
     * control visible again except for highlight content.
     */
    public void setViewType(int type) {
        switch (type) {
            // Highlight content keeps the bars visible but hides the full-size and landscape
            // volume buttons. Its seeks are deferred until release.
            case VIDEO_HIGLIGHT: {
                mSeekBarLayout.setVisibility(VISIBLE);          // Half mode에서만 존재함.
                mFullSizeBtn.setVisibility(INVISIBLE);           // Half mode에서만 존재함.
                mFullHSeekLayout.setVisibility(View.VISIBLE);         // Full mode에서만 존재함.
                mFullHSmallOrVolumeBtn.setVisibility(INVISIBLE);

                break;
            }
            // Cloud content uses the layouts as inflated.
            case VIDEO_CLOUD:
                break;
            // Both local types hide the volume/small buttons and disable the skip controls. A
            // later setFirtLastMovie(1) call would re-enable those skip controls.
            case VIDEO_STORAGE:
            case VIDEO_EXPLORER: {
                // Full Width 시 Volume 버튼 안보이게
                mFullVSmallOrVolumeBtn.setVisibility(View.INVISIBLE);
                mFullHSmallOrVolumeBtn.setVisibility(View.INVISIBLE);
                // Forward, BackWard Button Disable
                mFullVBackwardBtn.setEnabled(false);
                mFullVBackwardBtnImg.setEnabled(false);
                mFullVForwardBtn.setEnabled(false);
                mFullVForwardBtnImg.setEnabled(false);
                mFullHBackwardBtn.setEnabled(false);
                mFullHForwardBtn.setEnabled(false);
                // Only storage content also resets the rate label to 1x and hides the rate submenu
                // and its menu button.
                if (type == VIDEO_STORAGE) {
                    settingDispRateBtn(true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Updates the skip buttons for the clip's place in a list. The image views of the portrait
     * buttons are toggled as well, so their enabled-state drawables follow.
     */
    public void setFirtLastMovie(int flag) {
        switch (flag) {
            // Flag 0 disables only backward and leaves forward as it was.
            case 0:
                // BackWard Button Disable
                mFullVBackwardBtn.setEnabled(false);
                mFullVBackwardBtnImg.setEnabled(false);
                mFullHBackwardBtn.setEnabled(false);
                break;
            // Flag 1 enables both directions. Any flag other than 0, 1 or 2 changes nothing.
            case 1:
                // Forward, BackWard Button Enable
                mFullVBackwardBtn.setEnabled(true);
                mFullVBackwardBtnImg.setEnabled(true);
                mFullHBackwardBtn.setEnabled(true);
                mFullVForwardBtn.setEnabled(true);
                mFullVForwardBtnImg.setEnabled(true);
                mFullHForwardBtn.setEnabled(true);
                break;
            // Flag 2 disables only forward.
            case 2:
                // Forward Button Disable
                mFullVForwardBtn.setEnabled(false);
                mFullVForwardBtnImg.setEnabled(false);
                mFullHForwardBtn.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the volume, skip and setting controls for TV playback and shows them again otherwise.
     * The false branch also undoes the volume hiding done by setViewType for local content.
     */
    public void setTVPlaying(boolean isTV) {
        if (isTV) {
            mFullVSmallOrVolumeBtn.setVisibility(View.INVISIBLE);
            mFullHSmallOrVolumeBtn.setVisibility(View.INVISIBLE);
            mFullVBackwardBtn.setVisibility(View.INVISIBLE);
            mFullVForwardBtn.setVisibility(View.INVISIBLE);
            mFullVSettingBtn.setVisibility(View.INVISIBLE);

            // Landscape controls use GONE so the remaining controls reflow. Portrait ones use
            // INVISIBLE and keep their space.
            mFullHBackwardBtn.setVisibility(View.GONE);
            mFullHForwardBtn.setVisibility(View.GONE);
            mFullHSettingBtn.setVisibility(View.GONE);
        } else {
            mFullVSmallOrVolumeBtn.setVisibility(View.VISIBLE);
            mFullHSmallOrVolumeBtn.setVisibility(View.VISIBLE);
            mFullVBackwardBtn.setVisibility(View.VISIBLE);
            mFullVForwardBtn.setVisibility(View.VISIBLE);

            mFullHBackwardBtn.setVisibility(View.VISIBLE);
            mFullHForwardBtn.setVisibility(View.VISIBLE);

            mFullVSettingBtn.setVisibility(View.VISIBLE);
            mFullHSettingBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a brightness reading onto the 10..100 bar scale and shows it as a 1..10 level on both
     * panels. isSystem selects a 0..1 input; otherwise the input is 0..255.
     */
    public void setCurrentBright(float brightValue, boolean isSystem) {
        int brightValueInt = 0;

        // Example: 0.734 becomes 73 and displays level 7. An input of 0.05 gives 5, which is
        // raised to the minimum of 10.
        if (isSystem) {
            // 0~1 -> convert to 0~100
            brightValueInt = Math.round(brightValue * 100);
            if (brightValueInt < 10)
                brightValueInt = 10;
        } else {
            // 0~255 -> convert to 0~100
            brightValueInt = Math.round(((brightValue / 255) * 100));
            // Example: 128 gives 128/255*100 = 50.2, which rounds to 50 and displays level 5.
            // Inputs below about 13 end up at 10.
            if (brightValueInt < 10)
                brightValueInt = 10;
        }

        // Setting the bar progress may call back into the VerticalSeekBar onProgressChanged, which
        // clamps again and reports onBrightChanged.
        mFullVBrightSeekBar.setProgress(brightValueInt);
        // Integer division truncates, so 59 shows as level 5 and 100 shows as 10.
        mFullVBrightLevel.setText(String.valueOf(brightValueInt / 10));
        mFullVBrightText.setText(String.valueOf(brightValueInt / 10));

        mFullHBrightSeekBar.setProgress(brightValueInt);
        mFullHBrightLevel.setText(String.valueOf(brightValueInt / 10));
        mFullHBrightText.setText(String.valueOf(brightValueInt / 10));
    }

    /**
     * Shows the buffered amount as secondary progress, in the same unit as setTotalTime. Negative
     * values are ignored.
     */
    public void setBufferTime(int bufferingTime) {
        if (bufferingTime < 0)
            return;
        // Each bar is clamped to its own max. Before setTotalTime runs, that max is whatever the
        // layout defines.
        int halfSeekerTotalTime = mHalfSeekBar.getMax();
        int fullHSeekerTotalTime = mFullVSeekBar.getMax();
        int fullVSeekerTotalTime = mFullHSeekBar.getMax();

        // Example: with a max of 120000, a buffer of 130000 is stored as 120000.
        if (bufferingTime < halfSeekerTotalTime) {
            mHalfSeekBar.setSecondaryProgress(bufferingTime);
        } else
            mHalfSeekBar.setSecondaryProgress(halfSeekerTotalTime);

        if (bufferingTime < fullHSeekerTotalTime) {
            mFullVSeekBar.setSecondaryProgress(bufferingTime);
        } else
            mFullVSeekBar.setSecondaryProgress(fullHSeekerTotalTime);

        if (bufferingTime < fullVSeekerTotalTime)
            mFullHSeekBar.setSecondaryProgress(bufferingTime);
        else
            mFullHSeekBar.setSecondaryProgress(fullVSeekerTotalTime);
    }

    /**
     * Moves all three position bars to the given playback position, clamped to each bar's max,
     * with negatives ignored. The parameter is in the same milliseconds as setTotalTime even
     * though it is named sec.
     */
    public void setCurTime(int sec) {
        if (sec < 0)
            return;
        // The bar changes trigger onProgressChanged with fromUser false. That refreshes the time
        // labels but sends no seek event.
        int halfSeekerTotalTime = mHalfSeekBar.getMax();
        int fullHSeekerTotalTime = mFullVSeekBar.getMax();
        int fullVSeekerTotalTime = mFullHSeekBar.getMax();

        if (sec < halfSeekerTotalTime) {
            mHalfSeekBar.setProgress(sec);
        } else
            mHalfSeekBar.setProgress(halfSeekerTotalTime);

        if (sec < fullHSeekerTotalTime) {
            mFullVSeekBar.setProgress(sec);
        } else
            mFullVSeekBar.setProgress(fullHSeekerTotalTime);

        if (sec < fullVSeekerTotalTime)
            mFullHSeekBar.setProgress(sec);
        else
            mFullHSeekBar.setProgress(fullVSeekerTotalTime);
    }

    /**
     * Sets the duration in milliseconds as the max of every position bar. The labels receive the
     * whole seconds as a string for UBUtils.getSecToHMS.
     */
    public void setTotalTime(int totalTime) {
        if (totalTime < 0)
            return;
        mHalfSeekBar.setMax(totalTime);
        mFullVSeekBar.setMax(totalTime);
        mFullHSeekBar.setMax(totalTime);

        // Example: 125500 ms becomes "125" seconds; the 500 ms remainder is dropped.
        mHalfTotalTimeTv.setText(UBUtils.getSecToHMS(String.valueOf(totalTime / 1000), ":"));
        mFullVTotalTimeTv.setText(UBUtils.getSecToHMS(String.valueOf(totalTime / 1000), ":"));
        mFullHTotalTimeTv.setText(UBUtils.getSecToHMS(String.valueOf(totalTime / 1000), ":"));
    }

    /**
     * Shows the play icon and marks the player as paused. If setPlayPauseBtnEnable(false) is in
     * effect, the icon is dimmed and the buttons stop taking clicks.
     */
    public void setPlayBackground() {
        mIsPlayImg = true;
        if (isPlayPauseBtnEnable) {
            mHalfPlayPauseBtn.setClickable(true);
            mFullVPlayPauseBtn.setClickable(true);
            mFullHPlayPauseBtn.setClickable(true);
            mHalfPlayPauseBtn.setImageResource(R.drawable.vc_seek_bar_play_btn_selector);
            mFullVPlayPauseImg.setImageResource(R.drawable.vc_seek_bar_play_btn_selector);
            mFullHPlayPauseBtn.setImageResource(R.drawable.vc_seek_bar_play_btn_selector);
        } else {
            mHalfPlayPauseBtn.setClickable(false);
            mFullVPlayPauseBtn.setClickable(false);
            mFullHPlayPauseBtn.setClickable(false);
            mHalfPlayPauseBtn.setImageResource(R.drawable.btn_player_play_dim);
            mFullVPlayPauseImg.setImageResource(R.drawable.btn_player_play_dim);
            mFullHPlayPauseBtn.setImageResource(R.drawable.btn_player_play_dim);
        }

    }

    /**
     * Shows the pause icon. It does not touch clickability, so buttons disabled earlier stay
     * unclickable.
     */
    public void setPauseBackground() {
        mIsPlayImg = false;
        mHalfPlayPauseBtn.setImageResource(R.drawable.vc_seek_bar_pause_btn_selector);
        mFullVPlayPauseImg.setImageResource(R.drawable.vc_seek_bar_pause_btn_selector);
        mFullHPlayPauseBtn.setImageResource(R.drawable.vc_seek_bar_pause_btn_selector);
    }

    /**
     * Enables or disables dragging on the three position bars. The buttons are left alone.
     */
    public void setPlayerSeekBarEnable(boolean isEnabled) {
        mHalfSeekBar.setEnabled(isEnabled);
        mFullVSeekBar.setEnabled(isEnabled);
        mFullHSeekBar.setEnabled(isEnabled);
    }

    /**
     * Enables or disables both the play/pause and full-size buttons and the three position bars in
     * one call.
     */
    public void setSeekAreaClickEnable(boolean isEnabled) {
        mHalfPlayPauseBtn.setEnabled(isEnabled);
        mFullVPlayPauseBtn.setEnabled(isEnabled);
        mFullHPlayPauseBtn.setEnabled(isEnabled);
        // Only the full-size button is null-checked here. The other views are assumed to have been
        // found during init.
        if (mFullSizeBtn != null) {
            mFullSizeBtn.setEnabled(isEnabled);
        }
        mHalfSeekBar.setEnabled(isEnabled);
        mFullVSeekBar.setEnabled(isEnabled);
        mFullHSeekBar.setEnabled(isEnabled);
    }

    /**
     * Passing true enables the play/pause buttons with the normal play icon. Passing false dims
     * them and makes them unclickable. The flag is remembered for later setPlayBackground calls.
     */
    public void setPlayPauseBtnEnable(boolean disable) {
        if (disable) {
            isPlayPauseBtnEnable = true;
            mHalfPlayPauseBtn.setClickable(true);
            mFullVPlayPauseBtn.setClickable(true);
            mFullHPlayPauseBtn.setClickable(true);
            mHalfPlayPauseBtn.setImageResource(R.drawable.vc_seek_bar_play_btn_selector);
            mFullVPlayPauseImg.setImageResource(R.drawable.vc_seek_bar_play_btn_selector);
            mFullHPlayPauseBtn.setImageResource(R.drawable.vc_seek_bar_play_btn_selector);
        } else {
            isPlayPauseBtnEnable = false;
            mHalfPlayPauseBtn.setClickable(false);
            mFullVPlayPauseBtn.setClickable(false);
            mFullHPlayPauseBtn.setClickable(false);
            mHalfPlayPauseBtn.setImageResource(R.drawable.btn_player_play_dim);
            mFullVPlayPauseImg.setImageResource(R.drawable.btn_player_play_dim);
            mFullHPlayPauseBtn.setImageResource(R.drawable.btn_player_play_dim);
        }
    }

    /**
     * Syncs the settings labels with a state change made outside this view. It fires no event.
     * Unknown FuncId values are ignored.
     */
    public void setFullDisplayFuncIconBtnChanged(int FuncId, boolean status) {
        // For rotate lock, the landscape volume/small button is disabled while locked, the same as
        // in the rotate_lock_btn click case.
        if (FuncId == PLAYER_ROTATE_LOCK_CHANGE) {
            if (status) {
                mFullVRotateText.setText("잠금");
                mFullHRotateText.setText("잠금");
                mFullHSmallOrVolumeBtn.setEnabled(false);
            } else {
                mFullVRotateText.setText("가능");
                mFullHRotateText.setText("가능");
                mFullHSmallOrVolumeBtn.setEnabled(true);
            }
        } else if (FuncId == PLAYER_RATIO_CHANGE) {
            if (status) {
                mFullVRatioText.setText("풀화면");
                mFullHRatioText.setText("풀화면");
            } else {
                mFullVRatioText.setText("원본");
                mFullHRatioText.setText("원본");
            }
        } else if (FuncId == PLAYER_TOUCH_LOCK_CHANGE) {
            // Storing the state keeps the next touchlock_btn click toggling from the right
            // starting value.
            mTouchLocked = status;
            if (status) {
                mFullVTouchLockBtn.setText("터치해제");
                mFullHTouchLockBtn.setText("터치해제");
            } else {
                mFullVTouchLockBtn.setText("터치잠금");
                mFullHTouchLockBtn.setText("터치잠금");
            }
        }
    }

    /**
     * Callback the host implements to receive user actions from every layout.
     */
    public interface VideoPlayerSeekAreaViewEvent {
        /**
         * Receives a position in the bar's units, milliseconds when setTotalTime was used. It
         * fires live while dragging, or only once on release for highlight content.
         */
        void onSeekChanged(int progress);

        /**
         * Declared but not called in this class.
         */
        void onSeekMoveChanged(boolean isStart);

        /**
         * isPlay is true when the user has just switched to the pause icon, which means playback
         * should run.
         */
        void onPlayPauseClicked(boolean isPlay);

        /**
         * Receives the clamped brightness bar value, 10..100, widened to float.
         */
        void onBrightChanged(float brightVal);

        /**
         * Receives 0.5, 0.8, 1.0, 1.2, 1.5 or 2.0 from the rate buttons.
         */
        void onRateChanged(float rateVal);

        /**
         * reverse is true only from the half-screen full-size button. isBtnFullH is true only from
         * the landscape volume/small button.
         */
        void onFullSizeClicked(boolean reverse, boolean isBtnFullH);

        /**
         * Receives the touch-lock state after the toggle.
         */
        void onTouchLockClicked(boolean isLock);

        /**
         * True for the full-screen ratio option and false for the original one.
         */
        void onRatioClicked(boolean is16By9);

        /**
         * True when rotation was locked and false when it was unlocked.
         */
        void onRotateClicked(boolean isLock);

        /**
         * True for the backward button and false for the forward button.
         */
        void onBackBtnClick(boolean isBack);

        /**
         * Declared but not called in this class.
         */
        void onChannelSelected(int channelId);
    }

    /**
     * Assigned at the end of initVCPlayerSeekBarV. Most paths null-check it, but the position bar
     * callbacks call it directly.
     */
    private VideoPlayerSeekAreaViewEvent mEvent;

    /**
     * Handles every button of every layout by view id. Shared ids make each case cover the half,
     * portrait and landscape copies of a control.
     */
    @Override
    public void onClick(View view) {
        // stays true only for the playback rate buttons
        boolean isBtnClicked = true;
        // Defaults to 1x; each rate case overwrites the value and its label before the shared
        // block at the end applies them.
        float mRateVal = 1.0f;
        String mRateText = "1배속";
        switch (view.getId()) {
            // The icon is toggled before notifying, so the event receives the state the user just
            // selected.
            case R.id.play_pause_btn: {
                // Example: paused with the play icon showing, mIsPlayImg is true.
                // setPauseBackground makes it false, and the event gets !false = true.
                if (mIsPlayImg) {
                    setPauseBackground();
                } else {
                    setPlayBackground();
                }

                // The toggle changes the icon even when no callback is set.
                if (mEvent != null)
                    mEvent.onPlayPauseClicked(!mIsPlayImg);
                isBtnClicked = false;
                break;
            }
            // Half-screen button: asks the host to go full screen with reverse set.
            case R.id.fullsize_btn: {
                if (mEvent != null)
                    mEvent.onFullSizeClicked(true, false);
                isBtnClicked = false;
                break;
            }

            // Portrait volume/small button: asks to leave full screen, with isBtnFullH false.
            case R.id.fullv_volume_btn: {
                if (mEvent != null)
                    mEvent.onFullSizeClicked(false, false);
                isBtnClicked = false;
                break;
            }

            // Landscape volume/small button: same request as portrait, but flagged as coming from
            // the landscape layout.
            case R.id.fullh_volume_btn: {
                if (mEvent != null)
                    mEvent.onFullSizeClicked(false, true);
                isBtnClicked = false;
                break;
            }

            // Backward and forward share onBackBtnClick; the boolean tells them apart.
            case R.id.play_backward_btn: {
                if (mEvent != null)
                    mEvent.onBackBtnClick(true);
                isBtnClicked = false;
                break;
            }

            case R.id.play_forward_btn: {
                if (mEvent != null)
                    mEvent.onBackBtnClick(false);
                isBtnClicked = false;
                break;
            }

            // The option buttons collapse the open submenu, update both panels' labels and then
            // notify the host.
            case R.id.ratio_original_btn: {
                hideSettingSub(null);
                mFullVRatioText.setText("원본");
                mFullHRatioText.setText("원본");
                isBtnClicked = false;
                if (mEvent != null)
                    mEvent.onRatioClicked(false);
                break;
            }

            case R.id.ratio_full_btn: {
                hideSettingSub(null);
                mFullVRatioText.setText("풀화면");
                mFullHRatioText.setText("풀화면");
                isBtnClicked = false;
                if (mEvent != null)
                    mEvent.onRatioClicked(true);
                break;
            }

            // Unlocking rotation re-enables the landscape volume/small button; locking disables it
            // below.
            case R.id.rotate_unlock_btn: {
                hideSettingSub(null);
                mFullVRotateText.setText("가능");
                mFullHRotateText.setText("가능");
                mFullHSmallOrVolumeBtn.setEnabled(true);
                isBtnClicked = false;
                if (mEvent != null)
                    mEvent.onRotateClicked(false);
                break;
            }

            case R.id.rotate_lock_btn: {
                hideSettingSub(null);
                mFullVRotateText.setText("잠금");
                mFullHRotateText.setText("잠금");
                mFullHSmallOrVolumeBtn.setEnabled(false);
                isBtnClicked = false;
                if (mEvent != null)
                    mEvent.onRotateClicked(true);
                break;
            }

            // Rate cases only pick the value and label. They keep isBtnClicked true so the block
            // after the switch applies them.
            case R.id.rate_0_5x_btn: {
                mRateVal = 0.5f;
                mRateText = "0.5배속";
                break;
            }
            case R.id.rate_0_8x_btn: {
                mRateVal = 0.8f;
                mRateText = "0.8배속";
                break;
            }
            case R.id.rate_1_2x_btn: {
                mRateVal = 1.2f;
                mRateText = "1.2배속";
                break;
            }
            case R.id.rate_1x_btn: {
                mRateVal = 1.0f;
                mRateText = "1배속";
                break;
            }
            case R.id.rate_1_5x_btn: {
                mRateVal = 1.5f;
                mRateText = "1.5배속";
                break;
            }
            case R.id.rate_2x_btn: {
                mRateVal = 2.0f;
                mRateText = "2배속";
                break;
            }

            // Swaps the seek panel for the settings panel in the current orientation. The close
            // case swaps back.
            case R.id.setting_btn: {
                onSettingBarVisibility(true);
                isBtnClicked = false;
                break;
            }
            case R.id.setting_close_btn: {
                onSettingBarVisibility(false);
                isBtnClicked = false;
                break;
            }
            // Flips the local lock state, updates both labels and sends the new state to the host.
            case R.id.touchlock_btn: {
                hideSettingSub(null);
                if (mTouchLocked) {
                    mTouchLocked = false;
                    mFullVTouchLockBtn.setText("터치잠금");
                    mFullHTouchLockBtn.setText("터치잠금");
                } else {
                    mTouchLocked = true;
                    mFullVTouchLockBtn.setText("터치해제");
                    mFullHTouchLockBtn.setText("터치해제");
                }
                isBtnClicked = false;

                if (mEvent != null)
                    mEvent.onTouchLockClicked(mTouchLocked);
                break;
            }

            // Menu buttons open their own submenu and close the others; the view itself is passed
            // in so hideSettingSub can tell which one was tapped.
            case R.id.bright_btn:
            case R.id.rate_btn:
            case R.id.ratio_btn:
            case R.id.rotate_btn: {
                hideSettingSub(view);
                isBtnClicked = false;
                break;
            }
            // Unhandled ids must clear the flag, or the block below would apply the default 1x
            // rate.
            default:
                isBtnClicked = false;
                break;
        }

        // Reached only from the rate cases: closes the submenus, shows the chosen label on both
        // panels and reports the numeric rate.
        if (isBtnClicked) {
            hideSettingSub(null);
            mFullVRateText.setText(mRateText);
            mFullHRateText.setText(mRateText);
            if (mEvent != null)
                mEvent.onRateChanged(mRateVal);
        }
    }

    /* Resets the rate text to 1x and hides the rate menu */
    public void settingDispRateBtn(boolean isOriDisplay) {
        mFullVRateText.setText("1배속");
        mFullHRateText.setText("1배속");
        // Stored only; nothing shown in this class reads it.
        oriDisplay = isOriDisplay;
        // Hides both the rate submenu and the button that opens it, so no rate can be chosen
        // afterwards.
        mFullVRateLayout.setVisibility(View.GONE);
        mFullVRateMenuBtn.setVisibility(View.GONE);
        mFullHRateLayout.setVisibility(View.GONE);
        mFullHRateMenuBtn.setVisibility(View.GONE);
    }

    /**
     * Opens or closes the settings panel for the current device orientation, not for the layout
     * that is visible. Opening records that orientation in orientationMode. Closing any panel also
     * collapses its submenus.
     */
    public void onSettingBarVisibility(boolean visible) {
        // The orientation comes from the current resource configuration at the moment of the
        // click.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (visible) {
                orientationMode = mFull_V_Mode;
                mFullVSeekBarAreaLayout.setVisibility(View.GONE);
                mFullVSettingAreaLayout.setVisibility(View.VISIBLE);
            } else {
                // In portrait, closing only restores the seek panel if the full-screen portrait
                // area is showing. This leaves the half-screen layout alone.
                if (mFullVSeekArea.getVisibility() == View.VISIBLE) {
                    mFullVSeekBarAreaLayout.setVisibility(View.VISIBLE);
                    mFullVSettingAreaLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Closing in landscape does not update orientationMode. The hideSettingSub call below
            // acts on whichever panel was opened last.
            if (visible) {
                orientationMode = mFull_H_Mode;
                mFullHSeekBarAreaLayout.setVisibility(View.GONE);
                mFullHSettingAreaLayout.setVisibility(View.VISIBLE);
            } else {
                mFullHSeekBarAreaLayout.setVisibility(View.VISIBLE);
                mFullHSettingAreaLayout.setVisibility(View.GONE);
            }
        }
        // Collapses every submenu of the recorded mode, so a reopened panel starts with none
        // expanded.
        hideSettingSub(null);
    }

    /**
     * With null it collapses every submenu of the panel recorded in orientationMode. With a menu
     * button it toggles that button's submenu and closes the rest, so at most one stays open and
     * its button shows as selected.
     */
    private void hideSettingSub(View v) {
        // Used after any option is applied and whenever the panel opens or closes.
        if (v == null) {
            // The rate submenu uses GONE while the others use INVISIBLE. The rate row therefore
            // releases its space and the others keep theirs.
            if (orientationMode == mFull_V_Mode) {
                mFullVBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                mFullVRatioLayout.setVisibility(View.INVISIBLE);
                mFullVRotateLayout.setVisibility(View.INVISIBLE);
                mFullVRateLayout.setVisibility(View.GONE);
                mFullVBrightMenuBtn.setSelected(false);
                mFullVRatioMenuBtn.setSelected(false);
                mFullVRotateMenuBtn.setSelected(false);
                mFullVRateMenuBtn.setSelected(false);
            } else if (orientationMode == mFull_H_Mode) {
                mFullHBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                mFullHRatioLayout.setVisibility(View.INVISIBLE);
                mFullHRotateLayout.setVisibility(View.INVISIBLE);
                mFullHRateLayout.setVisibility(View.GONE);
                mFullHBrightMenuBtn.setSelected(false);
                mFullHRatioMenuBtn.setSelected(false);
                mFullHRotateMenuBtn.setSelected(false);
                mFullHRateMenuBtn.setSelected(false);
            }
            // When orientationMode is still -1, neither branch runs and nothing changes.
            return;
        }

        // Ids other than the four menu buttons match no case and change nothing.
        switch (v.getId()) {
            // Tapping brightness while its bar is open closes it; otherwise it opens it. Either
            // way the ratio, rotate and rate submenus close.
            case R.id.bright_btn: {
                if (orientationMode == mFull_V_Mode) {
                    // The toggle reads the current visibility, so the open/closed state lives in
                    // the views and not in a separate field.
                    if (mFullVBrightSeekBarLayout.getVisibility() == View.VISIBLE) {
                        mFullVBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                        mFullVBrightMenuBtn.setSelected(false);
                    } else {
                        mFullVBrightSeekBarLayout.setVisibility(View.VISIBLE);
                        mFullVBrightMenuBtn.setSelected(true);
                    }
                    // Closes the sibling submenus and clears their selection, whether brightness
                    // just opened or closed.
                    mFullVRatioLayout.setVisibility(View.INVISIBLE);
                    mFullVRotateLayout.setVisibility(View.INVISIBLE);
                    mFullVRateLayout.setVisibility(View.GONE);

                    mFullVRatioMenuBtn.setSelected(false);
                    mFullVRotateMenuBtn.setSelected(false);
                    mFullVRateMenuBtn.setSelected(false);
                } else if (orientationMode == mFull_H_Mode) {
                    if (mFullHBrightSeekBarLayout.getVisibility() == View.VISIBLE) {
                        mFullHBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                        mFullHBrightMenuBtn.setSelected(false);
                    } else {
                        mFullHBrightSeekBarLayout.setVisibility(View.VISIBLE);
                        mFullHBrightMenuBtn.setSelected(true);
                    }

                    mFullHRatioLayout.setVisibility(View.INVISIBLE);
                    mFullHRotateLayout.setVisibility(View.INVISIBLE);
                    mFullHRateLayout.setVisibility(View.GONE);

                    mFullHRatioMenuBtn.setSelected(false);
                    mFullHRotateMenuBtn.setSelected(false);
                    mFullHRateMenuBtn.setSelected(false);
                }
                break;
            }

            // Same toggle pattern for the ratio submenu, closing brightness, rotate and rate.
            case R.id.ratio_btn: {
                if (orientationMode == mFull_V_Mode) {
                    if (mFullVRatioLayout.getVisibility() == View.VISIBLE) {
                        mFullVRatioLayout.setVisibility(View.INVISIBLE);
                        mFullVRatioMenuBtn.setSelected(false);
                    } else {
                        mFullVRatioLayout.setVisibility(View.VISIBLE);
                        mFullVRatioMenuBtn.setSelected(true);
                    }

                    mFullVBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFullVRotateLayout.setVisibility(View.INVISIBLE);
                    mFullVRateLayout.setVisibility(View.GONE);

                    mFullVBrightMenuBtn.setSelected(false);
                    mFullVRotateMenuBtn.setSelected(false);
                    mFullVRateMenuBtn.setSelected(false);
                } else if (orientationMode == mFull_H_Mode) {
                    if (mFullHRatioLayout.getVisibility() == View.VISIBLE) {
                        mFullHRatioLayout.setVisibility(View.INVISIBLE);
                        mFullHRatioMenuBtn.setSelected(false);
                    } else {
                        mFullHRatioLayout.setVisibility(View.VISIBLE);
                        mFullHRatioMenuBtn.setSelected(true);
                    }
                    mFullHBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFullHRotateLayout.setVisibility(View.INVISIBLE);
                    mFullHRateLayout.setVisibility(View.GONE);

                    mFullHBrightMenuBtn.setSelected(false);
                    mFullHRotateMenuBtn.setSelected(false);
                    mFullHRateMenuBtn.setSelected(false);
                }
                break;
            }

            // Same toggle pattern for the rotate submenu, closing brightness, ratio and rate.
            case R.id.rotate_btn: {
                if (orientationMode == mFull_V_Mode) {
                    if (mFullVRotateLayout.getVisibility() == View.VISIBLE) {
                        mFullVRotateLayout.setVisibility(View.INVISIBLE);
                        mFullVRotateMenuBtn.setSelected(false);
                    } else {
                        mFullVRotateLayout.setVisibility(View.VISIBLE);
                        mFullVRotateMenuBtn.setSelected(true);
                    }

                    mFullVBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFullVRatioLayout.setVisibility(View.INVISIBLE);
                    mFullVRateLayout.setVisibility(View.GONE);

                    mFullVBrightMenuBtn.setSelected(false);
                    mFullVRatioMenuBtn.setSelected(false);
                    mFullVRateMenuBtn.setSelected(false);
                } else if (orientationMode == mFull_H_Mode) {
                    if (mFullHRotateLayout.getVisibility() == View.VISIBLE) {
                        mFullHRotateLayout.setVisibility(View.INVISIBLE);
                        mFullHRotateMenuBtn.setSelected(false);
                    } else {
                        mFullHRotateLayout.setVisibility(View.VISIBLE);
                        mFullHRotateMenuBtn.setSelected(true);
                    }

                    mFullHBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFullHRatioLayout.setVisibility(View.INVISIBLE);
                    mFullHRateLayout.setVisibility(View.GONE);

                    mFullHBrightMenuBtn.setSelected(false);
                    mFullHRatioMenuBtn.setSelected(false);
                    mFullHRateMenuBtn.setSelected(false);
                }
                break;
            }

            // Same toggle pattern for the rate submenu. Here closing sets INVISIBLE, while the
            // other paths close it with GONE.
            case R.id.rate_btn: {
                if (orientationMode == mFull_V_Mode) {
                    // A rate submenu closed with GONE elsewhere is not VISIBLE, so the next tap
                    // opens it.
                    if (mFullVRateLayout.getVisibility() == View.VISIBLE) {
                        mFullVRateLayout.setVisibility(View.INVISIBLE);
                        mFullVRateMenuBtn.setSelected(false);
                    } else {
                        mFullVRateLayout.setVisibility(View.VISIBLE);
                        mFullVRateMenuBtn.setSelected(true);
                    }

                    mFullVBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFullVRatioLayout.setVisibility(View.INVISIBLE);
                    mFullVRotateLayout.setVisibility(View.INVISIBLE);

                    mFullVBrightMenuBtn.setSelected(false);
                    mFullVRotateMenuBtn.setSelected(false);
                    mFullVRatioMenuBtn.setSelected(false);
                } else if (orientationMode == mFull_H_Mode) {
                    if (mFullHRateLayout.getVisibility() == View.VISIBLE) {
                        mFullHRateLayout.setVisibility(View.INVISIBLE);
                        mFullHRateMenuBtn.setSelected(false);
                    } else {
                        mFullHRateLayout.setVisibility(View.VISIBLE);
                        mFullHRateMenuBtn.setSelected(true);
                    }

                    mFullHBrightSeekBarLayout.setVisibility(View.INVISIBLE);
                    mFullHRatioLayout.setVisibility(View.INVISIBLE);
                    mFullHRotateLayout.setVisibility(View.INVISIBLE);

                    mFullHBrightMenuBtn.setSelected(false);
                    mFullHRotateMenuBtn.setSelected(false);
                    mFullHRatioMenuBtn.setSelected(false);
                }
                break;
            }
        }
    }

    /**
     * Reads the half-screen bar. setCurTime keeps it in step with the others, but a drag on a
     * full-screen bar does not move it until the next setCurTime.
     */
    public int getCurrentVideoSeekTime() {
        return mHalfSeekBar.getProgress();
    }

    /**
     * The max set by setTotalTime, read from the half-screen bar, which holds the same value as
     * the other two.
     */
    public int getCurrentVideoTotalTime() {
        return mHalfSeekBar.getMax();
    }

    /**
     * Returns the position captured when the last drag started, not the live position.
     */
    public int getCurTime() {
        return mTrackingCurTime;
    }

    /**
     * Called for all three position bars, whether the change came from setCurTime or from a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every layout's current-time label is refreshed from whichever bar moved. Example:
        // progress 61999 becomes "61" seconds for UBUtils.getSecToHMS.
        mHalfCurTimeTv.setText(UBUtils.getSecToHMS(String.valueOf(progress / 1000), ":"));
        mFullVCurTimeTv.setText(UBUtils.getSecToHMS(String.valueOf(progress / 1000), ":"));
        mFullHCurTimeTv.setText(UBUtils.getSecToHMS(String.valueOf(progress / 1000), ":"));

        // Programmatic updates from setCurTime arrive with fromUser false, so they never loop back
        // as seeks.
        if (fromUser) {
            mChangedProgress = progress;

            // Non-highlight content seeks on every drag step. Highlight content only records the
            // value and seeks in onStopTrackingTouch.
            if (mType != VIDEO_HIGLIGHT) {
                mEvent.onSeekChanged(progress);
            }
        }
    }

    /**
     * The bright_seek_bar bars use the VerticalSeekBar overloads, so only the three position bar
     * ids are expected here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.full_h_seek_bar:
            case R.id.full_v_seek_bar:
            case R.id.half_seek_bar: {
                // Taken before the drag changes anything, so getCurTime reports where the drag
                // began.
                mTrackingCurTime = seekBar.getProgress();
                break;
            }
            default:
                break;
        }
    }

    /**
     * On release, highlight content sends the last dragged value. Other types already sought
     * during the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.full_h_seek_bar:
            case R.id.full_v_seek_bar:
            case R.id.half_seek_bar: {
                // If the bar was released without moving, mChangedProgress still holds the
                // previous drag's value, or 0 if there was none.
                if (mType == VIDEO_HIGLIGHT) {
                    mEvent.onSeekChanged(mChangedProgress);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both brightness bars carry bright_seek_bar, so a change on either one lands here and is
     * mirrored to the other.
     */
    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.bright_seek_bar: {
                // Sets a floor of 10, so the lowest displayed level is 1. Example: a drag to 4 is
                // raised to 10 and shown as level 1.
                if (progress < 10)
                    progress = 10;

                // Both bars are set to the clamped value so the portrait and landscape panels stay
                // in step.
                mFullVBrightSeekBar.setProgress(progress);
                mFullHBrightSeekBar.setProgress(progress);

                mFullVBrightLevel.setText(String.valueOf(progress / 10));
                mFullVBrightText.setText(String.valueOf(progress / 10));

                mFullHBrightLevel.setText(String.valueOf(progress / 10));
                mFullHBrightText.setText(String.valueOf(progress / 10));

                // Fires for setCurrentBright updates as well as for drags, because the fromUser
                // flag is not checked.
                if (mEvent != null)
                    mEvent.onBrightChanged(progress);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Brightness is applied on every progress change, so drag start needs no handling.
     */
    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {

    }

    /**
     * Nothing to do on release, because the value was already reported during the drag.
     */
    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {

    }
}
