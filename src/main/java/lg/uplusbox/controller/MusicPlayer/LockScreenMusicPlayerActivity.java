/*
 * Shows a music player over the keyguard with a clock, track title and artist, album art and
 * playback buttons, and finishes itself when the user drags the lock handle upward or swipes
 * sideways. onCreate loads the views, registers a minute-tick clock receiver and a playback-state
 * receiver, and starts a self-rescheduling handler message that animates three arrows. Broadcasts
 * from MusicPlayerService swap the play and pause buttons and refresh track info and album art,
 * while button clicks are forwarded to RemoteControllReceiver. Touch handling stays idle until
 * mUnlockStartingArea is filled in after window focus and layout. onDestroy unregisters both
 * receivers, recycles the bitmaps and may hand over to UBUtils.callScreenLock.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import java.util.Calendar;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Serves as its own Handler callback for the arrow animation loop and as the click listener for
 * the four playback buttons.
 */
public class LockScreenMusicPlayerActivity extends Activity implements Handler.Callback, View.OnClickListener {
	
	// Message
	private static final int MSG_ARROW_UPDATE = 0;
	
	// Delay
	private static final int ARROW_UPDATE_DELAY = 150;
	/**
	 * Longer pause used once per arrow cycle, when handleMessage sees the counter at a multiple of
	 * 18.
	 */
	private static final int ARROW_UPDATE_CYCLE_DELAY = 2000;
	
	// Intent
	public static final String LOCK_SCREEN_PLAYER_DESTROY = "lg.uplusbox.ACTION_DESTROY_LOCKSCREEN_MUSICPLAYER";
	
	private ImageView mLightningCircle;
	/**
	 * Filled from arrow3, arrow2, arrow1 in that order, so index 0 is the first arrow lit in each
	 * sweep.
	 */
	private ImageView mArrow[];
	private Animation mLightningAnim;
	
	private int mArrowAnimCount = 0;
	/**
	 * Frames for one arrow as it fades; the trailing 0 is passed to setImageResource, which blanks
	 * the arrow.
	 */
	private int[] mArrowRes = new int[] { R.drawable.music_lock_screen_arrow_60, R.drawable.music_lock_screen_arrow_25,
								R.drawable.music_lock_screen_arrow_10, 0 };
	private ViewGroup mUnlockingLayout;
	private ViewGroup mUnlockHandleLayout;
	private View mUnlockHandle;
	private View mUnlockingBoundCircle;
	
	private TextView mTitle;
	private TextView mArtist;
	private Button mPrev;
	private Button mNext;
	private Button mPlay;
	private Button mPause;
	private BroadcastReceiver mMusicEventReceiver;
	
	private TextView mTime;
	private TextView mMeridiem;
	private TextView mDate; 
	
	private ImageView mAlbumArtBG;
	private ImageView mAlbumArt;
	private Bitmap mAlbumArtBmp;
	// For unlock
	private ImageView mUnlockStartView;
	/**
	 * True while a drag that began inside the lock image is in progress; it routes every touch
	 * event to the handle-drag branch.
	 */
	private boolean mUnlockStarted;
	/**
	 * Stays null until mRunnable measures the laid-out lock image, and onTouch declines all events
	 * while it is null.
	 */
	private Rect mUnlockStartingArea;
	private Handler mHandler = new Handler(this);
	/**
	 * Set once by unlock(); afterwards onTouch declines all events and further unlock calls return
	 * at once.
	 */
	private boolean mIsUnlocking;
	
	/**
	 * Measures the lock image, posted from onWindowFocusChanged.
	 */
	private Runnable mRunnable = null;

	/**
	 * Clicks arriving within the interval this object tracks (200 passed in) are dropped by
	 * onClick.
	 */
	public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(200);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 락스크린 리시버의  동작을 중단 하도록 변경
		UBPrefPhoneShared.setLockScreenPlayerReceiverStatus(this, false);
		// Marks the lock screen player as shown; onDestroy writes false back.
		UBPrefPhoneShared.setLockScreenMusicPlayerOnOFF(this, true);
		
		setContentView(R.layout.music_player_lock_screen_activity);
		
		// Lets the window appear over the keyguard and asks the system to dismiss a non-secure
		// keyguard.
		getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					);
		
		// Load Views
		loadViews();
		
		
		// ACTION_TIME_TICK arrives only once a minute, so updateClock is also called right away to
		// fill the clock before the first tick.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_TIME_TICK);
		localIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		registerReceiver(mReceiver, localIntentFilter);
		updateClock();
		
		// Set dataset
		MusicPlaybackDataSet dataSet = (MusicPlaybackDataSet) (getIntent().getParcelableExtra("PLAY_DATASET_KEY"));
		if(dataSet != null)
			updateMusicInfo(dataSet);
		
		// Set albumart bitmap
		ApplicationPool appPool = (ApplicationPool) getApplicationContext();
		// The album art is looked up in ApplicationPool by the intent, then resized to 400x400
		// before updateAlbumArt crops and blurs it.
		updateAlbumArt(UBUtils.getResizedBitmap((Bitmap) appPool.referExtra("MusicPlayerService.AlbumArt", getIntent()),
				400, 400));
		
		// Set receiver for receiving MusicPlayerService's playback state
		setMusicPlayerReceiver(true);
		
		// Request arrow image drawing
		mHandler.sendEmptyMessage(MSG_ARROW_UPDATE);
		
		// Determine display size
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetric = new DisplayMetrics();
		display.getMetrics(displayMetric);
		Rect rect = new Rect();
		display.getRectSize(rect);
		// Kept for the horizontal swipe threshold in onTouch.
		mDispWidth = rect.width();
	}
	
	public int mDispWidth;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// On Android O and later the keyguard dismissal is requested on every resume; the callback
		// methods only call through to super.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			KeyguardManager km =  (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
			KeyguardManager.KeyguardDismissCallback keyguardDismissCallback = new KeyguardManager.KeyguardDismissCallback() {

				@Override
				public void onDismissError() {
					super.onDismissError();
				}

				@Override
				public void onDismissCancelled() {
					super.onDismissCancelled();
				}

				@Override
				public void onDismissSucceeded() {
					super.onDismissSucceeded();
				}
			};
			km.requestDismissKeyguard(this, keyguardDismissCallback);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Undoes the flag set in onCreate.
		UBPrefPhoneShared.setLockScreenMusicPlayerOnOFF(this, false);
		
		unregisterReceiver(mReceiver);
		// Passing false unregisters the playback receiver and clears its field.
		setMusicPlayerReceiver(false);
		
		mLightningAnim.cancel();
		
		// The image view is cleared before the cropped bitmap is recycled so the view never keeps
		// a recycled bitmap.
		if (mAlbumArtBmp != null) {
		    mAlbumArt.setImageBitmap(null);
		    if (mAlbumArtBmp.isRecycled() == false) {
		        mAlbumArtBmp.recycle();
		    }
		    mAlbumArtBmp = null;
		}
		
		// The blurred background set by updateAlbumArt is recycled here as well.
		Drawable d = mAlbumArtBG.getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
		    Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
		    if (bitmap != null && bitmap.isRecycled() == false) {
		        mAlbumArtBG.setBackgroundDrawable(null);
		        bitmap.recycle();
		    }
		}
		
		// Runs only when the app is in the foreground, UBUtils reports a locked state and no lock
		// screen activity exists.
		if( UBUtils.getAppForeGround() && UBUtils.getLockState(this) && !UBUtils.hasLockScreenActivity()) {
		    UBUtils.callScreenLock(this, null);
		}
	}
	
	private void loadViews() {
		
		mTime = (TextView) findViewById(R.id.digital_clock);
		mMeridiem = (TextView) findViewById(R.id.meridiem);
		mDate = (TextView) findViewById(R.id.date);
		
		mAlbumArtBG = (ImageView)findViewById(R.id.album_art_background);
		mAlbumArt = (ImageView)findViewById(R.id.album_art);
		mTitle = (TextView)findViewById(R.id.title);
		mArtist = (TextView)findViewById(R.id.artist);
		mPrev = (Button)findViewById(R.id.prev);
		mPrev.setOnClickListener(this);
		mNext = (Button)findViewById(R.id.next);
		mNext.setOnClickListener(this);
		mPlay = (Button)findViewById(R.id.play);
		mPlay.setOnClickListener(this);
		mPause = (Button)findViewById(R.id.pause);
		mPause.setOnClickListener(this);
		
		mLightningCircle = (ImageView)findViewById(R.id.lightning_circle);
		mLightningAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// Rotates forever until cancelled in onDestroy or cleared when a swipe unlocks.
		mLightningAnim.setRepeatCount(Animation.INFINITE);
		mLightningCircle.startAnimation(mLightningAnim);
		
		mArrow = new ImageView[3];
		mArrow[0] = (ImageView)findViewById(R.id.arrow3);
		mArrow[1] = (ImageView)findViewById(R.id.arrow2);
		mArrow[2] = (ImageView)findViewById(R.id.arrow1);
		
		mUnlockingLayout = (ViewGroup)findViewById(R.id.unlocking_layout);
		mUnlockHandleLayout = (ViewGroup)findViewById(R.id.unlocking_handle_layout);
		mUnlockHandle = findViewById(R.id.unlocking_handle);
		mUnlockingBoundCircle = findViewById(R.id.unlocking_bound_circle);
		
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(this, mTitle, mArtist);
		UBFontUtils.setTypeface_YDYGO340_YoonGothic(this, mTime, mMeridiem, mDate);
		
		mUnlockStartView = (ImageView)findViewById(R.id.lock_idle);
		
		// Keeps retrying until the lock image has been laid out
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if(isFinishing() || mIsUnlocking)
					return;
				
				int left = mUnlockStartView.getLeft();
				int top = mUnlockStartView.getTop();
				int right = mUnlockStartView.getRight();
				int bottom = mUnlockStartView.getBottom();
				if(right != 0 && bottom != 0)
					mUnlockStartingArea = new Rect(left, top, right, bottom);
				else
					mUnlockStartView.post(this);
			}
		};
		

		ViewGroup layout = (ViewGroup)findViewById(R.id.layout);
		// One listener on the root layout handles both the handle-drag unlock and the sideways
		// swipe unlock.
		layout.setOnTouchListener(mTouchListener);
		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){

		super.onWindowFocusChanged(hasFocus);

		UBLog.d( null, "dwcho onWindowFocusChanged: " + hasFocus );

		if (hasFocus){
			// Every focus gain re-measures the lock image, so the touch area follows any layout
			// change.
			mUnlockStartView.post(mRunnable);
		}
	}

	/**
	 * Handles two gestures: a press inside the lock image starts a handle drag that unlocks once
	 * the finger reaches the handle layout's top; any other press can become a sideways swipe that
	 * unlocks on release.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		
		private float downX, downY;
		private float moveX, moveY;
		private static final float CLICK_EVENT_RANGE = 20;
		private static final float FLICKING_EVENT_RANGE_VERTICAL = 150;

		private boolean didFlicking = false;
		public int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
		
		private void setUnlockHandlePosition(int handleCenterY) {
			// Padding the layout's top places the handle centre at the given y; e.g. layout top
			// 300, handle height 100, y 700 gives padding 350, so the handle spans 650..750 with
			// its centre at 700.
			int topPadding = handleCenterY - mUnlockHandleLayout.getTop() - (mUnlockHandle.getHeight() / 2);
			mUnlockHandleLayout.setPadding(0, topPadding, 0, 0);
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the event go unconsumed while the lock area is unmeasured or an
			// unlock is already pending.
			if (isFinishing() || mIsUnlocking || mUnlockStartingArea == null)
				return false;
			
			final int y = (int)event.getY();
			if (mUnlockStarted) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mUnlockStarted = false;
					mUnlockingLayout.setVisibility(View.GONE);
					mUnlockHandleLayout.setVisibility(View.GONE);
					mUnlockHandle.setBackgroundResource(R.drawable.music_lock_screen_lock_btn_pre);
					mUnlockStartView.setVisibility(View.VISIBLE);
					Animation anim = mUnlockingBoundCircle.getAnimation();
					if (anim != null) {
						anim.cancel();
						anim.reset();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Handle is released at center of lock image
					int targetHandleCenterY = mUnlockHandleLayout.getTop() + (mUnlockHandle.getHeight() / 2);
					if (y <= targetHandleCenterY) {
						mUnlockHandle.setBackgroundResource(R.drawable.music_lock_screen_unlock_btn);
						setUnlockHandlePosition(targetHandleCenterY);
						unlock(500);
					} else {
						// Below the target the handle simply follows the finger.
						setUnlockHandlePosition(y);
					}
					break;
				}				
				// In drag mode every action is consumed, including ones not handled above.
				return true;
			}
			
			// Masking drops the pointer-index bits so multi-touch down and up codes compare equal
			// to the plain actions.
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			
            UBLog.d( null, "dwcho action : " + action);
			
			mActivePointerId = MotionEventCompat.getPointerId(event, 0);
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:{
				// If the pointer lookup throws, the press is declined with false and no gesture
				// starts.
				try{
					final float x = MotionEventCompat.getX( event, mActivePointerId ); 
					final float pointerY = MotionEventCompat.getY( event, mActivePointerId ); 
					downX = x;
					downY = pointerY;
				}catch (Exception e) {
					return false;
				}

                didFlicking = false;
				
				// The drag starts only when the press lands inside the measured lock image bounds.
				if (mUnlockStartingArea.contains((int)event.getX(), y)) {
					mUnlockStarted = true;
					mUnlockingLayout.setVisibility(View.VISIBLE);
					Animation anim = mUnlockingBoundCircle.getAnimation();
					// The scale animation is created on the first drag and reused afterwards,
					// reset before each restart.
					if (anim == null) {
						anim = AnimationUtils.loadAnimation(LockScreenMusicPlayerActivity.this, R.anim.lockscreen_player_scale);
						mUnlockingBoundCircle.setAnimation(anim);
					} else {
						anim.cancel();
						anim.reset();
					}
					anim.start();
					mUnlockHandleLayout.setVisibility(View.VISIBLE);
					mUnlockStartView.setVisibility(View.INVISIBLE);
					setUnlockHandlePosition(y);
					return true;
				}
				
				// A press outside the lock area still returns true below, so later move and up
				// events reach the swipe branch.
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				try{
					moveX = Math.abs( downX - MotionEventCompat.getX(event, mActivePointerId) );
					moveY = Math.abs( downY - MotionEventCompat.getY(event, mActivePointerId) );
				}catch(Exception e){
					e.printStackTrace();
                    moveX = moveY = 0;
					didFlicking = false;
				}
                // On wide displays the threshold grows by a tenth of the width: 1440 px needs
                // moveX above 164 and moveY below 150, while 720 px needs moveX above 20.
                int off = 0;
                if( mDispWidth > 1000 ){
                    off = mDispWidth / 10;
                }

                UBLog.d( null, "dwcho moveX: " + moveX + " offset: " + off );

                // Recomputed on each move from the press point, so only the last move before
                // release decides; sliding back cancels the swipe.
                if(off + CLICK_EVENT_RANGE < moveX && FLICKING_EVENT_RANGE_VERTICAL > moveY ){
                    didFlicking = true;
                }else{
                    didFlicking = false;
                }
				
				break;
			}
			

			case MotionEvent.ACTION_UP: {
				// A swipe stops the rotating circle, shows the unlock image and finishes after 500
				// ms.
				if (didFlicking){

					mLightningCircle.setAnimation(null);
					mLightningCircle.setImageResource(R.drawable.music_lock_screen_unlock_btn);
					unlock(500);
					
				}
				// Clears the press and distances so the next gesture starts from zero.
				downX = 0;
				downY = 0;
				moveX = 0;
				moveY = 0;
				break;
			}

			}
			return true;
		}
	};
	
	/**
	 * Only the first call has effect; finish runs on the main handler after the given delay.
	 */
	private void unlock(long delayed) {
		if (mIsUnlocking)
			return;
		
		mIsUnlocking = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips finish if a broadcast or another path already finished the activity.
				if (!isFinishing())
					finish();
			}
		}, delayed);
	}
	
	/**
	 * True registers the playback receiver and asks the service for its dataset; false unregisters
	 * it and does nothing when no receiver is held.
	 */
	private void setMusicPlayerReceiver(boolean isReceived) {
		if (isReceived) {
			IntentFilter filter = new IntentFilter();
			// For MusicPlayerService's states
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_PLAY");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_PAUSE");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_ERROR");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_REQUESTED_DATASET");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_MUSIC_CHANGED");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_SERVICE_DESTROYED");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_ALBUMART_CHANGED");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_PROGRESS");
			filter.addAction("MusicPlayer.MusicPlayerState.ACTION_REPLAY");
			
			// For destroying this Activity
			filter.addAction(LOCK_SCREEN_PLAYER_DESTROY);
			
			mMusicEventReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Broadcasts with no action or arriving after finish has been called are
					// ignored.
					if (action == null || isFinishing())
						return;
					
					if (LOCK_SCREEN_PLAYER_DESTROY.equals(action)) {
						finish();
						return;
					}
					
					//check service name matched
					String playerService = intent.getStringExtra("PLAYER_SVC_NAME_KEY");
					// Only broadcasts whose PLAYER_SVC_NAME_KEY extra equals MusicPlayerService's
					// class name are handled; a missing or other name drops the broadcast.
					if (!TextUtils.isEmpty(playerService) && playerService.equals(MusicPlayerService.class.getName())) {
						
						// PLAY shows the pause button and PAUSE shows the play button; ERROR
						// disables both without changing which is visible.
						if ("MusicPlayer.MusicPlayerState.ACTION_PLAY".equals(action)) {
							setPauseEnabled(true);
						} else if ("MusicPlayer.MusicPlayerState.ACTION_PAUSE".equals(action)) {
							setPlayEnabled(true);
						} else if ("MusicPlayer.MusicPlayerState.ACTION_ERROR".equals(action)) {
							setPauseEnabled(false);
							setPlayEnabled(false);
						} else if ("MusicPlayer.MusicPlayerState.ACTION_REQUESTED_DATASET".equals(action)) {
							MusicPlaybackDataSet dataSet = (MusicPlaybackDataSet) (intent.getParcelableExtra("PLAY_DATASET_KEY"));
							if (dataSet != null) {
								updateMusicInfo(dataSet);
							}
						} else if ("MusicPlayer.MusicPlayerState.ACTION_PROGRESS".equals(action)) {
							// Progress broadcasts keep the buttons in sync using the playing flag,
							// which defaults to false and then shows play.
							if (intent.getBooleanExtra("playing", false)==true) {
								setPauseEnabled(true);
							} else {
								setPlayEnabled(true);
							}
						} else if ("MusicPlayer.MusicPlayerState.ACTION_SERVICE_DESTROYED".equals(action)) {
							finish();
						} else if ("MusicPlayer.MusicPlayerState.ACTION_ALBUMART_CHANGED".equals(action)) {
							// Same ApplicationPool lookup and 400x400 resize as in onCreate.
							ApplicationPool appPool = (ApplicationPool) getApplicationContext();
							Bitmap albumArt =  (Bitmap) appPool.referExtra("MusicPlayerService.AlbumArt", intent);
							updateAlbumArt(UBUtils.getResizedBitmap(albumArt, 400, 400));
						} else if ("MusicPlayer.MusicPlayerState.ACTION_MUSIC_CHANGED".equals(action)) {
							MusicPlaybackDataSet dataSet = (MusicPlaybackDataSet) (intent.getParcelableExtra("PLAY_DATASET_KEY"));
				    		if (dataSet != null) {
				    			updateMusicInfo(dataSet);
				    			dataSet.isStorageType();
				    		}
					    }else if ("MusicPlayer.MusicPlayerState.ACTION_REPLAY".equals(action)) {
								MusicPlaybackDataSet dataSet = (MusicPlaybackDataSet) (intent.getParcelableExtra("PLAY_DATASET_KEY"));
								if (dataSet != null) {
									dataSet.isStorageType();
								}
							}
					} else {
						return;
					}
				}
			};
			registerReceiver(mMusicEventReceiver, filter);
			// Sent after registration, so the service's reply arrives while the receiver is
			// already listening.
			sendBroadcast(new Intent("MusicPlayer.MusicPlayerService.REQUEST_RETURN_DATASET"));
		} else {
			if(mMusicEventReceiver!=null){
				unregisterReceiver(mMusicEventReceiver);
				mMusicEventReceiver = null;
			}			
		}
	}
		
	/**
	 * Null input leaves the current text unchanged; instant music hides the previous and next
	 * buttons, any other dataset shows them.
	 */
	private void updateMusicInfo(MusicPlaybackDataSet dataSet) {
		if (dataSet == null)
			return;

		mTitle.setText(UBUtils.nullToBlank(dataSet.getTitle()));
		mArtist.setText(UBUtils.nullToBlank(dataSet.getArtistName()));
		mTitle.setSelected(true);
		mArtist.setSelected(true);
		
		if (MusicPlayerMgr.isInstantMusic(dataSet)) {
			mPrev.setVisibility(View.GONE);
			mNext.setVisibility(View.GONE);
		} else {
			mPrev.setVisibility(View.VISIBLE);
			mNext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enabling makes play visible and hides pause; disabling only turns off the button and leaves
	 * visibility as it is.
	 */
	private void setPlayEnabled(boolean enable) {
		if (enable && mPlay.getVisibility() != View.VISIBLE) {
			mPlay.setVisibility(View.VISIBLE);
			mPause.setVisibility(View.GONE);
		}
		mPlay.setEnabled(enable);
	}
	
	/**
	 * Mirror of setPlayEnabled: enabling shows pause and hides play.
	 */
	private void setPauseEnabled(boolean enable) {
		if (enable && mPause.getVisibility() != View.VISIBLE) {
			mPlay.setVisibility(View.GONE);
			mPause.setVisibility(View.VISIBLE);
		}
		mPause.setEnabled(enable);
	}
	
	/**
	 * The counter modulo 6 picks a frame: 1 to 3 light arrows 0, 1, 2 in turn while earlier ones
	 * dim, 4 and 5 fade them, 0 blanks all three; arrows a frame does not set keep their previous
	 * image.
	 */
	private void updateArrow(int type) {
		int length = mArrow.length;
		switch (type % (length * 2)) {
		case 0:
			for (int i=0; i<length; i++) {
				mArrow[i].setImageResource(mArrowRes[3]);
			}
			break;
		case 1:
			mArrow[0].setImageResource(mArrowRes[0]);
			break;
		case 2:
			mArrow[0].setImageResource(mArrowRes[1]);
			mArrow[1].setImageResource(mArrowRes[0]);
			break;
		case 3:
			mArrow[0].setImageResource(mArrowRes[2]);
			mArrow[1].setImageResource(mArrowRes[1]);
			mArrow[2].setImageResource(mArrowRes[0]);
			break;
		case 4:
			mArrow[0].setImageResource(mArrowRes[3]);
			mArrow[1].setImageResource(mArrowRes[2]);
			mArrow[2].setImageResource(mArrowRes[1]);
			break;
		case 5:
			mArrow[0].setImageResource(mArrowRes[3]);
			mArrow[1].setImageResource(mArrowRes[3]);
			mArrow[2].setImageResource(mArrowRes[2]);
			break;
		}
		return;
	}
	
	/**
	 * Returns early once finishing; otherwise the previous cropped bitmap is released before a new
	 * one is made.
	 */
	private void updateAlbumArt(Bitmap bmp) {
		if (isFinishing())
			return;
		
		// Release the previous round Bitmap
		if (mAlbumArtBmp != null) {
		    mAlbumArt.setImageBitmap(null);
		    if (mAlbumArtBmp.isRecycled() == false) {
		        mAlbumArtBmp.recycle();
		    }
		    mAlbumArtBmp = null;
		}
		
		// Crop Bitmap to be round
		if (bmp == null || bmp.isRecycled()) {
		    // A null or recycled bitmap hides the round album art.
		    mAlbumArt.setVisibility(View.GONE);
		} else {
	        mAlbumArtBmp = UBUtils.cropByCircle(bmp);
	        mAlbumArt.setImageBitmap(mAlbumArtBmp);
	        mAlbumArt.setVisibility(View.VISIBLE);
		}
		
		// Load blurred Bitmap from current Bitmap
		Bitmap newBG = null;
		// The blur is built from the incoming bitmap before the old background is recycled, and a
		// null bitmap clears the background.
		if (bmp != null) newBG = UBUtils.fastblur(bmp, 4);
		
		Drawable d = mAlbumArtBG.getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
            if (bitmap != null && bitmap.isRecycled() == false) {
                mAlbumArtBG.setBackgroundDrawable(null);
                bitmap.recycle();
            }
        }
        if (newBG == null) {
            mAlbumArtBG.setImageBitmap(null);
        } else {
            mAlbumArtBG.setImageBitmap(newBG);
        }
	}
	
	
	/**
	 * Refreshes the clock on each minute tick and on time changes until finishing.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isFinishing()) return;

            if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                updateClock();
            }
        }
    };
    
    private void updateClock() {
        final Calendar c = Calendar.getInstance();
        
        // Worked cases: 15:07 has hour24 15, above 12, so HOUR 3 gives "03:07" with PM; 09:05
        // gives "09:05" AM; 12:30 is not above 12 so hour24 gives "12:30".
        int hour = c.get(Calendar.HOUR);
        int hour24 = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int amPm = c.get(Calendar.AM_PM);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int week = c.get(Calendar.DAY_OF_WEEK);
        
        if(hour24 > 12) {
            mTime.setText(String.format("%02d:%02d", hour, minute));
        } else {
            mTime.setText(String.format("%02d:%02d", hour24, minute));
        }
        
        // Calendar.AM_PM is 0 for AM and 1 for PM.
        if(amPm != 0) {
        	mMeridiem.setText(R.string.music_alarm_pm);
        } else {
        	mMeridiem.setText(R.string.music_alarm_am);
        }
        
        String weekString = "";
        switch(week) {
        case Calendar.SUNDAY: 
        	weekString = getString(R.string.music_alarm_sunday); 
        	break;
        case Calendar.MONDAY: 
        	weekString = getString(R.string.music_alarm_monday); 
        	break;
        case Calendar.TUESDAY: 
        	weekString = getString(R.string.music_alarm_tuesday); 
        	break;
        case Calendar.WEDNESDAY: 
        	weekString = getString(R.string.music_alarm_wednesday); 
        	break;
        case Calendar.THURSDAY: 
        	weekString = getString(R.string.music_alarm_thursday); 
        	break;
        case Calendar.FRIDAY: 
        	weekString = getString(R.string.music_alarm_friday); 
        	break;
        case Calendar.SATURDAY: 
        	weekString = getString(R.string.music_alarm_saturday); 
        	break;
        }

        // Calendar months start at 0, so March is 2 and shows as 3 in the format resource along
        // with the day and the weekday name.
        mDate.setText(getString(R.string.music_lock_screen_date_format, (month+1), day, weekString));
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Once finishing, the message is consumed without rescheduling, which ends the arrow loop.
		if (isFinishing())
			return true;
		
		if (msg.what == MSG_ARROW_UPDATE){
			updateArrow(mArrowAnimCount);
 			// mArrow.length * 6 is 18, so counts 0, 18, 36 wait 2000 ms and the rest 150 ms: three
 			// sweeps, then a pause on frame 0 with all arrows blank.
 			if (mArrowAnimCount % (mArrow.length * 6) == 0)
				mHandler.sendEmptyMessageDelayed(msg.what, ARROW_UPDATE_CYCLE_DELAY);
			else
				mHandler.sendEmptyMessageDelayed(msg.what, ARROW_UPDATE_DELAY);
			// Normally the counter just increases by one per message.
			mArrowAnimCount = (mArrowAnimCount + 100 > Integer.MAX_VALUE) ? 0 : (mArrowAnimCount + 1);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// prevent double click
        if (mPreventDoubleClick.isDoubleClick())
            return;

        // Clicks only forward commands; the buttons change later when the service's state
        // broadcasts arrive.
        switch (v.getId()) {
		case R.id.prev:
			RemoteControllReceiver.prev(this);
			return;
		case R.id.next:			
			RemoteControllReceiver.next(this);
			return;
		case R.id.play:
			RemoteControllReceiver.play(this);
			return;
		case R.id.pause:
			RemoteControllReceiver.pause(this);
			return;
		}
	}

	@Override
	public void onBackPressed() {

	}
	
}
