/*
 * Plays a video stream with android.media.MediaPlayer on this SurfaceView and shows timed
 * subtitles over it. initialize stores the URI, resume position and preview limit, starts the
 * subtitle download, and posts a delayed message whose handling in handleMessage calls
 * startPrePare. startPrePare builds a new MediaPlayer and prepares it asynchronously. The prepared
 * listener then seeks, starts playback and begins a 500 ms polling loop that reports time to the
 * time listener and ends playback at the preview limit. The static mHandler, mPlayerCurrentState
 * and the shared caption runnable tie these steps together, and each newly constructed instance
 * replaces the handler.
 */
package lg.uplusbox.controller.videoplayer.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.StrokeTextView;

public class UBVideoPlayer extends SurfaceView implements SurfaceHolder.Callback, Handler.Callback {
	/**
	 * Only these two player types make startPrePare create a MediaPlayer, onStart start it and the
	 * polling tick run.
	 */
	public static final int PLAYER_ORI_DISP_TYPE	= 16;
	public static final int PLAYER_ENCODING_TYPE	= 18;

	/**
	 * Values held in mPlayerCurrentState and returned by isPlayerState; the lifecycle callbacks
	 * below move it between them.
	 */
	public static final int PLAYER_STATE_IDLE		= 0;
	public static final int PLAYER_STATE_PREPARING	= 1;
	public static final int PLAYER_STATE_PREPARED	= 2;
	public static final int PLAYER_STATE_PLAYING	= 3;
	public static final int PLAYER_STATE_PAUSE		= 4;
	public static final int PLAYER_STATE_STOP		= 5;
	public static final int PLAYER_STATE_ERROR		= 6;
	public static final int PLAYER_STATE_COMPLETE   = 7;
	public static final int PLAYER_STATE_END		= 8;

	/**
	 * What codes for mHandler: 32 drives the 500 ms position polling, and 35 runs startPrePare
	 * with the player type in arg1.
	 */
	private static final int HANDLER_TYPE_CLOUDE_ORI_DISPLAY= 32;
	private static final int HANDLER_TYPE_CEP_EVENT			= 34;
	private static final int HANDLER_MSG_START_PREPARE 		= 35;

	/**
	 * Recreated by each constructor with this view as its callback, on the looper of the thread
	 * that builds the view.
	 */
	public static Handler mHandler;

	private OnVCPlayerActivityEventListener mVCPlayerActivityEventListener 			= null;
	private OnVodPlayerEventListener 		mEventListener 							= null;
	private OnVodPlayerTimeListener 		mVodPlayerTimeListener 					= null;

	private MediaPlayer 	mMediaPlayer;
	private SurfaceHolder 	mSurfaceHolder;
	private LinearLayout 	mLodingProgress;
	private TextView 		mLodingProgressText;

	private Context 		mContext = null;
	private Activity 		mCurrenActivity = null;
	/**
	 * Filled in by onPrepared and the size-change listener, and read by onMeasure for the aspect
	 * ratio and by surfaceCreated.
	 */
	public int 			mVideoWidth;
	public int 			mVideoHeight;

	/**
	 * Stays -1 until startPrePare receives a type from the start message.
	 */
	private int 			mPlayerType 								= -1;
	private int 			mPlayerCurrentState 						= PLAYER_STATE_IDLE;
	/**
	 * Buffered position in milliseconds, derived from the buffering percentage and passed to the
	 * time listener on each poll.
	 */
	private int 			mCurrentBuffer 								= 0;
	private boolean 		mIsPrepared 								= false;
	private boolean 		mIsPrepareingMAP 							= false;

	private Uri 			mPlayUri 									= null;
	/**
	 * Starts as the resume position, is overwritten with the current position on every poll, and
	 * is reset to 0 on completion.
	 */
	private int 			mPlayLastPos 								= 0;
	/**
	 * Preview limit in milliseconds; 0 means no limit, and a positive value caps getDuration and
	 * ends playback when reached.
	 */
	private int 			mPreViewTime 								= 0;
	public float 			mMediaAdapterRate 							= 1.0f;

	/**
	 * When true, onMeasure skips the aspect correction and uses the full measured size.
	 */
	private boolean 		mIsFullRatioMode 							= false;
	private CaptionAsyncTask 	mCaptionAsync 								= null;
	private String 			mCaptionUrl 								= null;
	private StrokeTextView 		mCaptionTv 									= null;
	private SubtitleParser 		mSubParser 									= null;
	/**
	 * Set only when a focus loss paused playback, so a later focus gain resumes only playback that
	 * was paused that way.
	 */
	private boolean 		mPauseByLossFocus 							= false;


	private boolean			isMediaAdapterError							= false;

	public UBVideoPlayer(Context context) {
		super(context);
		mContext = context;
		mHandler = new Handler(this);
		// Registering as the surface callback lets surfaceCreated hand the holder to the player
		// and lets surfaceDestroyed release audio focus.
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public UBVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		mHandler = new Handler(this);
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setOnEventListner(OnVodPlayerEventListener listener) {
		mEventListener = listener;
	}

	public void setOnPlayerTimeListener(OnVodPlayerTimeListener listener) {
		mVodPlayerTimeListener = listener;
	}

	public void setOnVCPlayerActivityEventListener(OnVCPlayerActivityEventListener listener) {
		mVCPlayerActivityEventListener = listener;
	}

	/**
	 * Delegates with a zero default style attribute, so all three constructors share the same
	 * setup.
	 */
	public UBVideoPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log("UBox_VodPlayer", "[surfaceChanged]");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Log("UBox_VodPlayer", "[surfaceCreated]");
		mSurfaceHolder = holder;
		mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		// Handles a surface recreated while a player still exists, such as a return to the screen,
		// by attaching the new display to it.
		if(mMediaPlayer != null) {
			mMediaPlayer.setDisplay(mSurfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log("UBox_VodPlayer", "[surfaceDestroyed]");
		// With no holder, a later startPrePare fails with ERR_NULLEXCEPTION until a new surface is
		// created.
		mSurfaceHolder = null;
		AudioManager   am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			if (mAudioFocusListener != null) {
				am.abandonAudioFocus(mAudioFocusListener);
				// Once the listener is cleared, onStart stops requesting focus and sends the pause
				// broadcast instead.
				mAudioFocusListener = null;
			}

		}
	}

	/**
	 * 초기화 및 재생 전 셋팅 단계
	 * 
	 * @param uri
	 *            		재생할 URI
	 * @param lastpos
	 *            		마지막 위치(ms)
	 * @param preViewTime
	 *            		스트리밍 기능 0 : 일반, 0이상 : 스트리밍
	 * @param capUrl
	 *            		자막 URL
	 * @param captionView
	 *            		자막 출력을 위한 View
	 * @param msg
	 * 						현재 전달받은 미디어 플레이어 종류
	 * @param loadingProgrss
	 * 							preparing 시간 동안 로딩을 표시할 뷰
	 * @param inActivity
	 * 							현재 구동되는 activity
	 */
	public void initialize(Uri uri, int lastpos, int preViewTime, String capUrl, StrokeTextView captionView, int msg, LinearLayout loadingProgrss, Activity inActivity) {
		UBLog.d("UBox_VodPlayer", "[initialize]");

		mCurrenActivity = inActivity;

		// Removes any scheduled caption tick and drops the parser so subtitles from the previous
		// video stop before anything else happens.
		if(mCaptionRunnable != null) {
			mSubParser = null;
			if(mHandler != null )
				mHandler.removeCallbacks(mCaptionRunnable);
		}

		// prepare 중일때는 패스.
		if(mPlayerCurrentState == PLAYER_STATE_PREPARING)
			return;

		// A null capUrl keeps the previous caption URL and view. A non-null one cancels the
		// earlier download so its onPostExecute cannot start captions for the old video.
		if(capUrl != null) {
			mCaptionUrl = capUrl;
			mCaptionTv = captionView;
			if(mCaptionAsync != null) {
				mCaptionAsync.cancel(true);
				mCaptionAsync = null;
			}

			if(mCaptionUrl != null && !mCaptionUrl.isEmpty()){
				mCaptionAsync = new CaptionAsyncTask(mCaptionUrl);
				// Runs on the shared thread pool so the download does not wait behind other serial
				// AsyncTasks.
				mCaptionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
		}

		mPlayUri 		=	uri;
		mPlayLastPos 	=	lastpos;
		mPlayerCurrentState = PLAYER_STATE_IDLE;
		mPreViewTime 	= preViewTime;
		mLodingProgress = loadingProgrss;

		// loadingProgrss must not be null; its text view is looked up here and its visibility is
		// changed later.
		mLodingProgressText= (TextView) loadingProgrss.findViewById(R.id.player_loading_text);

		// Preview already used up, for example a preview of 60000 with lastpos 60000. No player is
		// built and onComplete(true) is reported at once, so mEventListener must already be set.
		if(mPreViewTime > 0 && mPreViewTime <= mPlayLastPos) {
			mEventListener.onComplete(true);
			return;
		}

		setVisibility(View.VISIBLE);
		// Dropping a pending start first means repeated calls within 500 ms lead to only one
		// startPrePare, using the latest player type.
		mHandler.removeMessages(HANDLER_MSG_START_PREPARE);
		Message startMapMessage = new Message();
		startMapMessage.what = HANDLER_MSG_START_PREPARE;
		startMapMessage.arg1 = msg;
		mHandler.sendMessageDelayed(startMapMessage,500);


	}

    /**
     * Takes effect on the next getDuration call and on the next polling tick's preview check.
     */
    public void setPreviewTime(int time) {
        mPreViewTime = time;
    }

    /**
     * 실제 플레이를 시작하는 부분.
     * @param inPlayerType 플레이어 종류
     */
    private void startPrePare(final int inPlayerType){

    	// A missing or finishing activity leaves the state as initialize set it and builds
    	// nothing.
    	if(mCurrenActivity == null || mCurrenActivity.isFinishing())
    		return;

    	if(mHandler == null)
    		return;

		// Posted rather than set directly, so the loading view is shown on the handler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLodingProgress.setVisibility(View.VISIBLE);
			}
		});

    	mPlayerType = inPlayerType;

		// Asks the app's music player service to pause before the video takes the audio.
		Intent pauseMusicIntent = new Intent("lg.uplusbox.MusicPlayer.musicservicecommand");
		pauseMusicIntent.putExtra("command", "pause");
		mContext.sendBroadcast(pauseMusicIntent);

    	// Frees any earlier player before a new one is built. If one existed, the state becomes
    	// STOP.
    	release();
        // Without a URI or surface, the error is reported through a post after clearing the
        // caption text and stopping the caption tick.
        if(mPlayUri == null || mSurfaceHolder == null) {
        	mPlayerCurrentState = PLAYER_STATE_ERROR;
            mMediaPlayer = null;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCaptionTv != null) {
                        mCaptionTv.setText("");
                    }

                    if (mHandler != null) {
                        mHandler.removeCallbacks(mCaptionRunnable);
                    }
                    mEventListener.onError(OnVodPlayerEventListener.ERR_NULLEXCEPTION);

                }
            });
            return;
        }
 
        try {
    		if(mCurrenActivity == null || mCurrenActivity.isFinishing())
    			return;
        	 // For any other player type, no player is created and the state stays as release left
        	 // it.
        	 if (mPlayerType == PLAYER_ORI_DISP_TYPE || mPlayerType == PLAYER_ENCODING_TYPE) {
        		 mMediaPlayer = new MediaPlayer();
                 HashMap<String, String> headers = new HashMap<String, String>();
            	mMediaPlayer.setOnPreparedListener(mPreparedListener);
            	mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            	mMediaPlayer.setOnBufferingUpdateListener(mBufferUpdateListener);
            	mMediaPlayer.setOnCompletionListener(mCompletionListener);
            	mMediaPlayer.setOnErrorListener(mMediaPlayerErrorListener);

            	// May throw the IOException, IllegalArgumentException or IllegalStateException
            	// handled by the catch blocks below.
            	mMediaPlayer.setDataSource(mContext, mPlayUri, headers);
             	UBLog.d(null, "MediaPlayer mPlayUri: " + mPlayUri );
            	if (mMediaPlayer != null) {

            		mMediaPlayer.setDisplay(mSurfaceHolder);
            		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setScreenOnWhilePlaying(true);
            		// Returns at once; mPreparedListener continues the flow. The PREPARING state
            		// makes initialize return early until the prepare finishes or fails.
            		mMediaPlayer.prepareAsync();
            		mPlayerCurrentState = PLAYER_STATE_PREPARING;
            	}
        	}
		} catch( IOException ex )   {
    		// Each failure branch sets ERROR, clears captions, reports its code through a post and
    		// hides this view.
    		mPlayerCurrentState = PLAYER_STATE_ERROR;
            mMediaPlayer = null;
            release();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCaptionTv != null) {
                        mCaptionTv.setText("");
                    }

                    if (mHandler != null) {
                        mHandler.removeCallbacks(mCaptionRunnable);
                    }

                    mEventListener.onError(OnVodPlayerEventListener.ERR_IOEXCEPTION);
                    setVisibility(View.GONE);

                }
            });
            return;
    	} catch( IllegalArgumentException ex ) {
    		mPlayerCurrentState = PLAYER_STATE_ERROR;
            mMediaPlayer = null;
            release();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCaptionTv != null) {
                        mCaptionTv.setText("");
                    }

                    if (mHandler != null) {
                        mHandler.removeCallbacks(mCaptionRunnable);
                    }

                    mEventListener.onError(OnVodPlayerEventListener.ERR_ILLEXCEPTION);
                    setVisibility(View.GONE);
                }
            });
            return;
    	} catch( IllegalStateException ex ) {
    		// An IllegalStateException is reported with the same ERR_IOEXCEPTION code as an I/O
    		// failure.
    		mPlayerCurrentState = PLAYER_STATE_ERROR;
            mMediaPlayer = null;
            release();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mCaptionTv != null) {
                        mCaptionTv.setText("");
                    }

                    if (mHandler != null) {
                        mHandler.removeCallbacks(mCaptionRunnable);
                    }
                    mEventListener.onError(OnVodPlayerEventListener.ERR_IOEXCEPTION);
                    setVisibility(View.GONE);
                }
            });
    	}
    }

    @Override
    public boolean handleMessage(Message msg) {


    	switch(msg.what) {

		// One polling tick. It needs a built player of an accepted type, or the loop simply stops.
		case HANDLER_TYPE_CLOUDE_ORI_DISPLAY:
			if (mPlayerType != PLAYER_ORI_DISP_TYPE && mPlayerType != PLAYER_ENCODING_TYPE)
				break;

			if (mMediaPlayer == null)
				break;

			// Compares the position saved by the previous tick with the limit. With a preview of
			// 60000 and a saved 60200, the player is stopped, the state is COMPLETE and
			// onComplete(true) is sent.
			if(mPreViewTime > 0 && mPreViewTime <= mPlayLastPos) {
				mIsPrepared = false;
				mPlayLastPos = 0;
				onStop();
				mPlayerCurrentState = PLAYER_STATE_COMPLETE;
				mEventListener.onComplete(true);
				break;
			}

			// Reports the clamped duration, the current position and the buffered position, all in
			// milliseconds.
			mPlayLastPos = mMediaPlayer.getCurrentPosition();
			mVodPlayerTimeListener.onPlayerTime(getDuration(), mPlayLastPos, mCurrentBuffer);

			// Re-arms itself every 500 ms; onStop and release end the loop by removing this
			// message.
			if(mHandler != null)
				mHandler.sendEmptyMessageDelayed(HANDLER_TYPE_CLOUDE_ORI_DISPLAY, 500);
			break;
		case HANDLER_MSG_START_PREPARE:
			startPrePare(msg.arg1);
			break;
		}
		// Every message is treated as handled, including codes with no case.
		return true;
	}


	public int getCurrentPosition() {
		return ((mMediaPlayer != null) ? mMediaPlayer.getCurrentPosition() : 0);
	}

	public boolean isPrepared() {
		return mIsPrepared;
	}

	public int isPlayerState() {
		return mPlayerCurrentState;
	}

	public boolean isPrepareingMAP() {
		return mIsPrepareingMAP;
	}

    /**
     * Gets audio focus through mAudioFocusListener, or, once surfaceDestroyed has cleared it,
     * broadcasts a pause request to the music player.
     */
    public void onStart() {

        if (mAudioFocusListener != null) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } else {
            mContext.sendBroadcast(new Intent("MusicPlayer.MusicPlayerService.REQUEST_PAUSE"));
        }
    	if(mPlayerType == PLAYER_ORI_DISP_TYPE ||
    	   mPlayerType == PLAYER_ENCODING_TYPE) {
    		if(mMediaPlayer != null) {
    			boolean isSuccess = mediaPlayerStart();
    			Log("UBox_VodPlayer", "[onStart] isSuccess = " + isSuccess);
    			// Set to PLAYING even when start threw. The loading view is hidden and onStarted
    			// sent only on success with a listener.
    			mPlayerCurrentState = PLAYER_STATE_PLAYING;
    			if(isSuccess) {
    				if(mEventListener != null) {
    					if(mLodingProgress.getVisibility() == View.VISIBLE) mLodingProgress.setVisibility(View.GONE);
    					mEventListener.onStarted();
    				}
    			}
    		}

    	}
		// Resumes the caption tick after the subtitle offset delay.
		if(mHandler != null)
			mHandler.postDelayed(mCaptionRunnable, SubtitleParser.offSet);

    }

    /**
     * Tears playback down. The listener is notified first, and a second time through onPause if
     * the video was playing.
     */
    public void onStop() {
    	if(mEventListener != null) {
    		mEventListener.onPauseStop();
    	}

		if(mLodingProgress != null) {
			if(mLodingProgress.getVisibility() == View.VISIBLE) mLodingProgress.setVisibility(View.GONE);
		}


    	if(isPlaying()) {
    		onPause();
    	}

		// Polling is stopped before the player is released so no tick reads a released player.
		mIsPrepared = false;

		if( mHandler != null )
			mHandler.removeMessages(HANDLER_TYPE_CLOUDE_ORI_DISPLAY);
   		if(mMediaPlayer != null) {
	   		UBLog.d(null, "[onStop] call MediaPlayer");
	   		boolean isSuccess = mediaPlayerStop();
	   		UBLog.d(null, "[onStop] isSuccess = " + isSuccess);
			// The player is released even if stop threw, and the view is hidden.
			mMediaPlayer.release();
			mMediaPlayer = null;
			mPlayerCurrentState = PLAYER_STATE_STOP;
			setVisibility(View.GONE);

		}
		if(mCaptionTv != null) mCaptionTv.setText("");
		if(mHandler != null) mHandler.removeCallbacks(mCaptionRunnable);
    }

    /**
     * Only a playing video moves to PAUSE. Polling keeps running, so the time listener still
     * receives the paused position while the captions freeze.
     */
    public void onPause() {
    	if(mEventListener != null) {
    		mEventListener.onPauseStop();
      	}

    	if(isPlaying()) {
    		boolean isSuccess = mediaPlayerPause();
    		Log("UBox_VodPlayer", "[onPause] isSuccess = " + isSuccess);
    		mPlayerCurrentState = PLAYER_STATE_PAUSE;
    	}
		if(mHandler != null) mHandler.removeCallbacks(mCaptionRunnable);
	}

    /**
     * Polling is stopped in every case; the player reset, release and state change to STOP happen
     * only when a player exists.
     */
    public void release() {
    	if( mHandler != null )
			mHandler.removeMessages(HANDLER_TYPE_CLOUDE_ORI_DISPLAY);
    	if(mMediaPlayer != null) {
        mMediaPlayer.reset();
    	mMediaPlayer.release();
        mMediaPlayer = null;
        mIsPrepared = false;
        mPlayerCurrentState = PLAYER_STATE_STOP;
    	}
    }

	/**
	 * Clears the shown caption so stale text disappears until the next caption tick.
	 */
	public void seekTo(int seekTime) {
		if (mCaptionTv != null)
			mCaptionTv.setText("");
		if (mMediaPlayer != null) {
			int duration = getDuration();
			// A duration of 0, meaning unknown, skips clamping. Otherwise a target past the end,
			// preview limit included, is cut back: a preview of 60000 and a target of 90000 seek
			// to 60000.
			if (duration != 0) {
				if (seekTime > duration) {
					seekTime = duration;
				}
			}
			boolean isSuccess = mediaPlayerSeekTo(seekTime);
			UBLog.d(null, "[seekTo] seekTime = " + seekTime + ", isSuccess = " + isSuccess);

		}
	}
    /**
     * Returns the media duration, or with a preview limit the smaller of the two. A duration of
     * 3600000 with a preview of 180000 gives 180000, and no player gives 0.
     */
    private int getDuration() {
    	int duration = 0;
    	if(mMediaPlayer != null)
    		duration = mMediaPlayer.getDuration();

		if (mPreViewTime > 0) { // 스트리밍 듀레이션
			duration = Math.min(mPreViewTime, duration);
		}
			return duration;
	}

    public boolean isPlaying() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.isPlaying();
		} else {
			return false;
		}
    }

	/**
	 * These four wrappers turn an IllegalStateException into false and return true when no player
	 * exists.
	 */
	private boolean mediaPlayerStart() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}

			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean mediaPlayerStop() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}

			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean mediaPlayerPause() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
			}

			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean mediaPlayerSeekTo(int seekTime) {
		try {

			if (mMediaPlayer != null) {
				mMediaPlayer.seekTo(seekTime);
			}

			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
     * Letterboxes the video inside the space it is given. With a 1920x1080 video in 1080x1920,
     * 1920*1920 exceeds 1080*1080, so the height becomes 1080*1080/1920 = 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (!mIsFullRatioMode && mVideoWidth > 0 && mVideoHeight > 0) {
            if ( mVideoWidth * height  > width * mVideoHeight ) {
                height = width * mVideoHeight / mVideoWidth;
            } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }

        // The surface buffer is fixed to the measured size, overriding the video size set in
        // onPrepared.
        setMeasuredDimension(width, height);
        if(mSurfaceHolder != null) {
        	mSurfaceHolder.setFixedSize(width, height);
        }
    }

    /**
     * requestLayout makes onMeasure run again with the new mode.
     */
    public void setRatioMode(boolean mode) {
        mIsFullRatioMode = mode;
        requestLayout();
    }

    /**
     * Downloads and parses the subtitle file off the main thread and, on success, starts the
     * caption tick.
     */
    private class CaptionAsyncTask extends AsyncTask<String, String, Boolean> {

        private String mCaptionUrl = null;
        public CaptionAsyncTask(String url) {
            mCaptionUrl = url;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            if(mCaptionUrl != null && !mCaptionUrl.trim().equals("")) {
                // The parser is published to the shared field before parsing ends; the caption
                // runnable reads it from the handler thread.
                mSubParser = new SubtitleParser();
                try {
                    isSuccess = mSubParser.Phase(mCaptionUrl, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A task cancelled by a newer initialize call schedules nothing.
            if(isCancelled()) return;

            if(mSubParser != null && result) {
            	mHandler.postDelayed(mCaptionRunnable, SubtitleParser.offSet);
            }
        }
    }

    /**
     * Every SubtitleParser.offSet ms while a parser exists, shows the caption for the current
     * position, but looks one up only while playing. The chain ends on the first run after
     * mSubParser becomes null.
     */
    private Runnable mCaptionRunnable = new Runnable() {
        @Override
        public void run() {
            if(mSubParser != null) {
            	SubtitleParser.DataSmi smiData = null;
            	int[] posStyle = new int[1];
                try {
                    if(isPlaying())
                        smiData = mSubParser.getCaption(getCurrentPosition(), posStyle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mCaptionTv != null && smiData != null) {
                    // Captions flagged as HTML are rendered with their markup; others are shown as
                    // plain text.
                    if (smiData.bUseHtml) {
                        mCaptionTv.setText(Html.fromHtml(smiData.strSmi));
                    } else {
                        mCaptionTv.setText(smiData.strSmi);
                    }
                }
            	mHandler.postDelayed(this, SubtitleParser.offSet);
            }
        }
    };

    /**
     * A focus gain resumes only playback that a loss paused. A loss pauses and marks playback, and
     * a permanent loss also gives focus up.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    if (mPauseByLossFocus && !isPlaying()) {
                        UBVideoPlayer.this.onStart();
                    }
                    mPauseByLossFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (UBVideoPlayer.this.isPlaying()) {
                        mPauseByLossFocus = true;
                        UBVideoPlayer.this.onPause();
                    }

                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (am != null) {
                            am.abandonAudioFocus(this);
                        }
                    }
                    // Every loss updates the play/pause button with true, even when nothing was
                    // playing.
                    if( mVCPlayerActivityEventListener != null ){
                    	mVCPlayerActivityEventListener.setPlayPauseBtn(true);
                    }
                    break;
            }
        }
    };


    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
		public void onPrepared(MediaPlayer mp) {
			UBLog.d(null, "[onPrepared]");
			// The order matters: state and duration first, then the video size, the seek to the
			// resume point, start, and finally the first polling tick after 500 ms.
			mPlayerCurrentState = PLAYER_STATE_PREPARED;
			mIsPrepared = true;
			mVodPlayerTimeListener.onPlayerTime(getDuration(), 0, 0);
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				// A zero size, for example audio-only media, leaves the surface size unchanged.
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			}

			// Seeking before onStart makes playback begin at the resume point; 0 starts from the
			// beginning.
			if (mPlayLastPos >= 0) {

				seekTo(mPlayLastPos);

			}
			onStart();
			mHandler.sendEmptyMessageDelayed(HANDLER_TYPE_CLOUDE_ORI_DISPLAY, 500);
		};
    };

    private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        	// Only stores the new size; onMeasure uses it on the next layout pass.
        	mVideoWidth = width;
        	mVideoHeight = height;

        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// With a preview limit, the percentage applies to the full media length. For example,
			// 50 percent of 600000 gives 50*6000 = 300000 ms; otherwise it is computed in float
			// over getDuration.
			if(mIsPrepared) {
				if(mPreViewTime > 0) {
					mCurrentBuffer = percent*(mMediaPlayer.getDuration()/100);
				} else {
					mCurrentBuffer = (int)(percent*((float)getDuration()/100));
				}
			}

		}
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
	        if(mCaptionTv != null) {
                mCaptionTv.setText("");
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(mCaptionRunnable);
            }
			Log("UBox_VodPlayer", "[onCompletion]");
			// Resetting the resume position means a later replay starts from 0.
			mIsPrepared = false;
			mPlayLastPos = 0;
			onStop();
			// Set after onStop because onStop overwrites the state with STOP.
			mPlayerCurrentState = PLAYER_STATE_COMPLETE;
			if(mEventListener != null) mEventListener.onComplete(false);
			setVisibility(View.GONE);
		}
    };

    private MediaPlayer.OnErrorListener mMediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

            if (mCaptionTv != null) {
                mCaptionTv.setText("");
            }

			if (mHandler != null) {
				mHandler.removeCallbacks(mCaptionRunnable);
			}
			Log("UBox_VodPlayer", "[onError] what = " + what + ", extra = " + extra);
			mIsPrepared = false;
			// onStop releases the player and hides the loading view and this view before the ERROR
			// state is recorded.
			onStop();
			mPlayerCurrentState = PLAYER_STATE_ERROR;
			if(mLodingProgress.getVisibility() == View.VISIBLE) mLodingProgress.setVisibility(View.GONE);
			if(mEventListener != null) {
				mEventListener.onMediaPlayerError(mp, what, extra);
			}
			setVisibility(View.GONE);


			if(mLodingProgress.getVisibility() == View.VISIBLE) mLodingProgress.setVisibility(View.GONE);

			// The player is already null after onStop, so this only clears any remaining polling
			// messages.
			release();
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
    };

    public int getPlayerType() {
		return mPlayerType;
	}

	public interface OnVodPlayerEventListener {

		void onPauseStop();

		void onMediaPlayerError(MediaPlayer mp, int what, int extra);
		void onMediaAdapterStop();
		void onStarted();
        void onComplete(boolean isPreView);
        void onMediaAdapterStarted();
        void onError(int errorReason);
        void onMediaAdapterError(int mediaReasonErrorCode);

        //MediaPlayer에서 받는 에러코드
        static final int ERR_IOEXCEPTION			    = 0;
        static final int ERR_ILLEXCEPTION			    = 1;
        static final int ERR_NULLEXCEPTION              = 2;
        static final int ERR_ETC			    		= 3;

	}

	public interface OnVodPlayerTimeListener {
		/**
		 * All three values are in milliseconds.
		 */
		public void onPlayerTime(int duration, int playTime, int bufferTime);
	}

	public interface OnVCPlayerActivityEventListener {
		void setPlayPauseBtn(boolean state);
	}

	public static void Log(String stag, String msg) {
    	// Logs only when UBUtils.LOGV is enabled.
    	if(UBUtils.LOGV)
    		UBLog.d(stag, msg);
    }

    public void restart() {
    	// Restarts only the caption tick, and only when a parsed subtitle is loaded; playback
    	// itself is not touched.
    	if(mSubParser != null) {
    		if(mHandler != null) mHandler.postDelayed(mCaptionRunnable, SubtitleParser.offSet);
    	}

    }

    /**
     * 재생 속도를 기본값(1.0)으로 되돌림
     */
    public void setInitRate() {

    	mMediaAdapterRate = 1.0f;
    }


    /**
     * 재생 속도 값을 저장하는 부분
     * @param rate 적용할 재생 속도
     * @return 항상 0
     */
    public int mediaAdapterSetRate(float rate) {

    	// Only stores the rate; nothing here applies it to the MediaPlayer.
    	mMediaAdapterRate = rate;

    	return 0;
    }

}
