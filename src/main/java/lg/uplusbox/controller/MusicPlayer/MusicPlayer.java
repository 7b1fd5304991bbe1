/*
 * Plays one music data set at a time through an Android MediaPlayer, from a local file or a
 * streaming URL, and reports every state change to a listener. The public prepare picks the source
 * and starts asynchronous preparation, and prepareCompleted decides what the outcome means. When a
 * stream fails, it falls back to a StreamDownloader whose callback prepares the partly downloaded
 * file, then reloads the grown file on a background task while keeping the position. Sample items
 * are cut at sixty seconds by a handler message that polls every 250 ms. Callers must call prepare
 * and wait for PREPARE_COMPLETED, since play, pause and seek return false until then; destroy
 * releases the player and the downloader.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.PowerManager;

import java.io.FileDescriptor;
import java.io.IOException;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

@SuppressLint("HandlerLeak")
public class MusicPlayer implements OnErrorListener, OnCompletionListener, OnBufferingUpdateListener, OnSeekCompleteListener, Callback{
	
	/**
	 * Longest time in milliseconds a sample may play: the handler poll stops playback here, and
	 * getDuration caps the reported length at this value.
	 */
	private final int SAMPLE_PLAY_TIME = 60000;
	/**
	 * The what code of the self-posted message that drives the sample-length poll in
	 * handleMessage.
	 */
	private final int SAMPLE_TIME_CHECK_RUN = 1;
	
	private StreamDownloader mStreamDownloader;
	private MPPrepareTask mMpPrepareTask;
	private MPChangeTask mMpChangeTask;
	private MediaPlayer mMediaPlayer;
	private Context mContext;
	private MusicPlaybackDataSet mPlayDataSet;
	private MusicPlayerState.OnStateChangedListener mStateListener;
	
	private Handler mHandler;
	
	/**
	 * Set only by prepareCompleted on success, and cleared by a new prepare or by release; every
	 * playback call and getter checks it before touching the player.
	 */
	private boolean mPrepared = false;
	private boolean mPrepareStarted = false;
	/**
	 * Last state given to setState; the download callback starts preparing the first downloaded
	 * part only while this is still PREPARE.
	 */
	private int mState = MusicPlayerState.IDLE;
	
	private final int STREAM_TYPE_NONE = -1;
	private final int STREAM_TYPE_STREAMING = 0;
	private final int STREAM_TYPE_LOCAL_FILE = 1;
	private final int STREAM_TYPE_DOWNLOADING_FILE = 2;
	
	/**
	 * Set by prepareCompleted from the attempt's type, whether it succeeded or failed; it selects
	 * the duration source in getDuration and the statistic sent by play.
	 */
	private int mStreamType = STREAM_TYPE_NONE;

	private boolean mIsSampleTimeCheckMode;
	
	/**
	 * Becomes true once the first downloaded part is handed to prepare, so later parts do not
	 * restart preparation; it is reset when a fallback download begins.
	 */
	private boolean mIsDownloadPreparing = false;

	private int mDownloadTotalSize = 0;
	private int mDownloadCurrSize = 0;
	/**
	 * Downloaded byte count at the moment the first part was prepared, used for the first
	 * play-time estimate.
	 */
	private int mDownloadPreparedSize = 0;
	/**
	 * Duration reported for a file that is still downloading, estimated by calcDownloadPlayTime.
	 */
	private int mDownloadPlayTime = 0;
	private int mBufferdPercent;
	
	/**
	 * Reports IDLE to the listener before the handler exists, so this first callback cannot post
	 * to the handler.
	 */
	public MusicPlayer(Context context,MusicPlayerState.OnStateChangedListener listener){
		mContext= context;
		mMediaPlayer = createMediaPlayer(mContext);

		mStateListener = listener;

		setState(MusicPlayerState.IDLE, 0);
		
		mHandler = new Handler(this);
	}
	
	private MediaPlayer createMediaPlayer(Context context){
		MediaPlayer mp = new MediaPlayer();

		// A partial wake lock keeps the CPU running during playback with the screen off; Android
		// requires the WAKE_LOCK permission for this.
		mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

		mp.setOnErrorListener((OnErrorListener)this);
		mp.setOnCompletionListener((OnCompletionListener)this);
		mp.setOnBufferingUpdateListener((OnBufferingUpdateListener)this);
		mp.setOnSeekCompleteListener((OnSeekCompleteListener)this);

		mp.setLooping(false);
		log("MediaPlayer onstructed");
		return mp;
	}

	/**
	 * A null data set is ignored. PREPARE is reported before the source is chosen; a non-storage
	 * item without a network goes straight to ERROR_STREAMING_NETWORK and never touches the
	 * player.
	 */
	public void prepare(MusicPlaybackDataSet dataSet){
		if(dataSet== null)return;
		mPlayDataSet = dataSet; 
		mPrepared = false;
		mBufferdPercent = 0;
		setState(MusicPlayerState.PREPARE, 0);
		if(dataSet.isStorageType()){
			prepare(dataSet.getDataSource(),dataSet.makeFileDescripter(), STREAM_TYPE_LOCAL_FILE);
		}else{
			if(UBUtils.isNetworkEnable(mContext)){
				prepare(dataSet.getDataSource(),null, STREAM_TYPE_STREAMING);
			}else{
				setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_STREAMING_NETWORK);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void prepare(final String url,FileDescriptor fd, final int type){
		try {
			UBLog.d("ksh", "음악재생 url :" + url);
			mMediaPlayer.reset();
			
			mMediaPlayer.setOnPreparedListener(new OnPreparedListener(){
	
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setOnPreparedListener(null);
					mp.setOnErrorListener(MusicPlayer.this);
					prepareCompleted(mp, type, true, MusicPlayerState.ERROR_PREPARE);
				}
	
			});
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
	
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.setOnErrorListener(MusicPlayer.this);
					int err = MusicPlayerState.ERROR_PREPARE;
					// This error pair is reported as an unsupported format, which prepareCompleted
					// turns into an error directly instead of trying a download.
					if(MediaPlayer.MEDIA_ERROR_UNKNOWN == what && MediaPlayer.MEDIA_ERROR_SYSTEM == extra){
						err = MusicPlayerState.ERROR_NOT_SUPPORT_FORMAT;
					}
					prepareCompleted(mp, type, false, err);
					return true;
				}
			});
	
			switch(type){
			case STREAM_TYPE_STREAMING:
				mMediaPlayer.setDataSource(url);
				break;
			case STREAM_TYPE_LOCAL_FILE:{
					// If the descriptor is missing or invalid, the path is used instead.
					if(fd != null && fd.valid()){
						mMediaPlayer.setDataSource(fd);
					}else{
						mMediaPlayer.setDataSource(url);
					}
				}
				break;
			case STREAM_TYPE_DOWNLOADING_FILE:{
					mMediaPlayer.setDataSource(fd);
				}
				break;
			}
			
			mMediaPlayer.setAudioStreamType(getStreamType());
	
			log("request prepareAsync");
			mMediaPlayer.prepareAsync();
			mPrepareStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
			mMediaPlayer.setOnPreparedListener(null);
			prepareCompleted(mMediaPlayer, type, false, MusicPlayerState.ERROR_PREPARE);
		}
	}
	
	private class MPPrepareTask extends AsyncTask<Object, Object, MediaPlayer>{

		private MediaPlayer mMp;
		private int mPrepareType = STREAM_TYPE_NONE;

		private FileDescriptor mFd;
		private String mUrl;

		private boolean mCancel;
		
		public MPPrepareTask(MediaPlayer mp,int type,FileDescriptor fd, String url) {
			mMp = mp;
			setType(type,fd, url);
		}

		public void cancel(){
			mCancel = false;
			cancel(true);
		}
		public void setType(int type,FileDescriptor fd, String url){
			mPrepareType = type;
			mFd = fd;
			mUrl = url;
		}
		public void setFd(FileDescriptor fd){
			mPrepareType = STREAM_TYPE_LOCAL_FILE;
			mFd = fd;
		}

		public void setUrl(String url){
			mPrepareType = STREAM_TYPE_STREAMING;
			mUrl = url;
		}
		@Override
		protected MediaPlayer doInBackground(Object... arg0) {
			if(STREAM_TYPE_NONE == mPrepareType) return null;
			if(mMp != null){
				try {
					mMp.reset();
					mMp.setOnPreparedListener(null);
					
					switch(mPrepareType){
					case STREAM_TYPE_STREAMING:
						mMp.setDataSource(mUrl);
						break;
					case STREAM_TYPE_LOCAL_FILE:
					case STREAM_TYPE_DOWNLOADING_FILE:
						mMp.setDataSource(mFd);
						break;
					default:
						return null;
					}
					mMp.setAudioStreamType(getStreamType());
					mMp.prepare();
					return mMp;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(MediaPlayer mediaPlayer) {
			if(!isCancelled() && !mCancel){
				prepareCompleted(mediaPlayer,mPrepareType, mediaPlayer!=null, MusicPlayerState.ERROR_PREPARE);
			}
		}
		
	}
	
	/**
	 * This is the single outcome point for every prepare attempt. On success it adopts the player,
	 * estimates the play time for a downloading file, reports PREPARE_COMPLETED, marks storage
	 * items fully buffered and starts the sample poll. On failure, only a non-format streaming
	 * error falls back to a download; other failures end in ERROR.
	 */
	private void prepareCompleted(MediaPlayer mediaPlayer, int type, boolean prepared, int err){
		mPrepared = prepared;
		mPrepareStarted = false;
		mStreamType = type;
		log("prepare completed "+mediaPlayer + "/" + type+"/"+prepared+"/"+err);
		if(mPrepared){
			mMediaPlayer = mediaPlayer;
			if(mStreamType == STREAM_TYPE_DOWNLOADING_FILE){
				mDownloadPlayTime = calcDownloadPlayTime(mDownloadTotalSize, mDownloadPreparedSize);
			}
			setState(MusicPlayerState.PREPARE_COMPLETED, 0);

			if(mPlayDataSet != null && mPlayDataSet.isStorageType()){
				if(mHandler != null){
					mHandler.post(new Runnable() {
	
						@Override
						public void run() {
							mBufferdPercent = 100;
						}
					});
				}
			}

			if(mPlayDataSet != null && true == mPlayDataSet.isSample()){
				startSampleTimeCheck();
			}
		}else{
			if(MusicPlayerState.ERROR_NOT_SUPPORT_FORMAT == err){
				setState(MusicPlayerState.ERROR, err);
			}else{
				UBLog.e("ksh",String.format("err = %d",err));
				if(type == STREAM_TYPE_STREAMING){
					// streaming failed: fall back to downloading the file and playing it while it arrives
					UBLog.e("ksh", "STREAM_TYPE_STREAMING : "+ mPlayDataSet.getDataSource());
					// The old downloader is released so that only one download feeds the callback.
					if(mStreamDownloader != null){
						mStreamDownloader.release();
					}
					mStreamDownloader = new StreamDownloader(mContext,mPlayDataSet.getDataSource(),mStreamDownloderCB);
					mIsDownloadPreparing = false;
					mDownloadPlayTime = 0;
					mDownloadCurrSize = 0;
					mDownloadTotalSize = 0;
					mDownloadPreparedSize = 0;
					mStreamDownloader.start();
				}else if(STREAM_TYPE_LOCAL_FILE == type){
					UBLog.e("ksh", "STREAM_TYPE_LOCAL_FILE");
					setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_NOT_SUPPORT_FORMAT);
				}else{
					setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_PREPARE);
				}
			}
			// Stops any sample poll still running from the previous item.
			stopSampleTimeCheck();
		}
	}
	
	private void startSampleTimeCheck(){
		log("startSampleTimeCheck");
		mIsSampleTimeCheckMode = true;
		if(mHandler != null){
			mHandler.sendEmptyMessage(SAMPLE_TIME_CHECK_RUN);
		}
	}
	
	private void stopSampleTimeCheck(){
		log("stopSampleTimeCheck");
		mIsSampleTimeCheckMode = false;
		if(mHandler != null){
			// Passing null removes every pending message and runnable on this handler, including a
			// posted buffered-percent update.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Receives StreamDownloader progress: the content length, each downloaded part with its
	 * descriptor and sizes, the full file, or an error.
	 */
	private Handler.Callback mStreamDownloderCB = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				case StreamDownloader.MSG_CONTENT_LENGTH:
					mDownloadTotalSize = msg.arg1;
					// A missing or zero length is reported as an error; the download itself is not
					// stopped here.
					if(mDownloadTotalSize <= 0){
						setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_DOWNLOAD_INFO);
					}
					break;
				case StreamDownloader.MSG_PART_DOWNLOADED:{
					final FileDescriptor fd= (FileDescriptor)msg.obj;
					mDownloadTotalSize = msg.arg1;
					mDownloadCurrSize = msg.arg2;
					if(mMediaPlayer != null){
						try{
							// Returns -1 until preparation succeeds, so the reload branch below
							// only acts once a downloaded part has been prepared.
							int curPosition = getCurPosition();
							if(fd != null && mState == MusicPlayerState.PREPARE && !mIsDownloadPreparing){
								prepare(null, fd, STREAM_TYPE_DOWNLOADING_FILE);
								mIsDownloadPreparing = true;
								mDownloadPreparedSize = mDownloadCurrSize;
							}else if(curPosition > 0){
								// reload the grown file when playback nears the end of the prepared part
								curPosition += 5000;
								if(curPosition > mMediaPlayer.getDuration()){
									changeMediaPlayer(fd);
								}
							}
						}catch(IllegalArgumentException e){
							
						}
					}
					if(mDownloadTotalSize == 0){
						mBufferdPercent = 0;
					}else{
						// Example: 1,500,000 of 3,000,000 bytes gives 50.
						mBufferdPercent = (mDownloadCurrSize * 100) / mDownloadTotalSize;
					}
				}
				break;
				
				case StreamDownloader.MSG_FULL_DOWNLOADED:{
					final FileDescriptor fd= (FileDescriptor)msg.obj;
					// The complete file replaces the partial one, keeping the current position.
					changeMediaPlayer(fd);
					mBufferdPercent = 100;
				}
				break;
				
				case StreamDownloader.MSG_ERROR:{
					setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_PREPARE);
				}
				break;
			}
			return false;
		}
	};
	
	/**
	 * Cancels any pending reload so that only the newest descriptor is loaded; the serial executor
	 * runs change tasks one at a time.
	 */
	private void changeMediaPlayer(FileDescriptor fd){
		log("changeMediaPlayer");
		if(mMpChangeTask != null){
			mMpChangeTask.cancel();
			mMpChangeTask=null;
		}
		mMpChangeTask = new MPChangeTask(mMediaPlayer,mMediaPlayer,fd);
		mMpChangeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	/**
	 * Reloads the same player from a newer descriptor on a background thread: it reads the
	 * position, resets, prepares synchronously and seeks back. It returns the player, or null on
	 * any exception.
	 */
	private class MPChangeTask extends AsyncTask<Object, Object, MediaPlayer>{
		
		private MediaPlayer mDstMp;
		private MediaPlayer mSrcMp;
		private FileDescriptor mFd;

		private boolean mCancel;
		
		public MPChangeTask(MediaPlayer dstMp, MediaPlayer srcMp, FileDescriptor fd) {
			mDstMp = dstMp;
			mSrcMp = srcMp;
			mFd= fd;
		}
		
		public void cancel(){
			mCancel = true;
			cancel(true);
		}

		@Override
		protected MediaPlayer doInBackground(Object... arg0) {
			if(mDstMp == null || mSrcMp == null || mFd == null){
				return null;
			}
			try{
				mSrcMp.isPlaying();
			}catch(Exception e){
				
			}
			try {
				mDstMp = null;
				// The position is read before reset, which discards it.
				int curPosition = mSrcMp.getCurrentPosition();
				mSrcMp.reset();
				mSrcMp.setDataSource(mFd);
				mSrcMp.prepare();
				mSrcMp.seekTo(curPosition);
				return mSrcMp;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(MediaPlayer result) {
			// A cancelled task delivers nothing, so a reload superseded by a newer one cannot
			// overwrite state.
			if(!isCancelled() && !mCancel){
				changeCompleted(result);
			}
		}
		
	}

	/**
	 * A failed reload is reported as ERROR_UNKNOWN; on success the play time is re-estimated from
	 * the current downloaded size.
	 */
	private void changeCompleted(MediaPlayer mp){
		log("changeCompleted");
		if(mp == null){
			setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_UNKNOWN);
		}else{
			mMediaPlayer = mp;
			mDownloadPlayTime = calcDownloadPlayTime(mDownloadTotalSize, mDownloadCurrSize);
		}
	}
	
	/**
	 * Scales the player's current duration by total over size; for example, total 4,000,000, size
	 * 1,000,000 and duration 60,000 give 4.0 × 60,000 = 240,000 ms. Returns 0 when there is no
	 * player.
	 */
	private int calcDownloadPlayTime(int total, int size){
		int result = 0;
		if(mMediaPlayer != null){
			float percent = (float)total / (float)size ;
			result = (int)(percent * mMediaPlayer.getDuration());
		}
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case SAMPLE_TIME_CHECK_RUN:
			if(mIsSampleTimeCheckMode){
				if(mPlayDataSet != null && true == mPlayDataSet.isSample() 
					&& isPlaying() && SAMPLE_PLAY_TIME <= getCurPosition()){
					stop();
					onCompletion(mMediaPlayer);
				}
				if(mHandler != null){
					mHandler.sendEmptyMessageDelayed(SAMPLE_TIME_CHECK_RUN, 250);
				}
			}
			break;
		}
		return true;
	}

	public boolean isPrepared(){
		return mPrepared;
	}

	public boolean isPrepareStarted(){
		return mPrepareStarted;
	}
	/**
	 * Starts playback, reports PLAY and sends a play-count statistic: a phone count for local
	 * files, a cloud count for streamed or downloaded files.
	 */
	public boolean play(){
		if(true == mPrepared){
			try {
				log("request start");
				mMediaPlayer.start();
				setState(MusicPlayerState.PLAY, 0);
			     if(mStreamType == STREAM_TYPE_LOCAL_FILE){
			    	 UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_PHONE_MUSIC_PLAY_COUNT);
			    	 UBLog.d("ksh", "폰음악 재생 통계");
			     }else if(mStreamType == STREAM_TYPE_STREAMING || mStreamType == STREAM_TYPE_DOWNLOADING_FILE){
			    	 UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_MUSIC_PLAY_COUNT);
			    	 UBLog.d("ksh", "클음악 재생 통계");
			     }
				return true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public boolean pause(){
		if(true == mPrepared){
			// Pauses only a player that is actually playing; otherwise it returns false and
			// reports no state.
			if(mMediaPlayer.isPlaying()){
				try {
					log("request pause");
					mMediaPlayer.pause();
					setState(MusicPlayerState.PAUSE, 0);
					return true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	public boolean seek(int msec){
		if(true == mPrepared){
			try {
				log("request seekTo");
				// Returns as soon as the seek is requested; completion arrives later through
				// onSeekComplete.
				mMediaPlayer.seekTo(msec);
				return true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Reports no state itself; its one caller reports completion through onCompletion.
	 */
	private boolean stop(){
		if(true == mPrepared){
			try {
				log("request stop");
				mMediaPlayer.stop();
				return true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Releases the player and the downloader, stops the poll and drops the handler, so later poll
	 * starts and posts are skipped.
	 */
	public void destroy(){
		release();	

		if(mStreamDownloader != null){
			mStreamDownloader.release();
		}
		
		if(mHandler != null){
			stopSampleTimeCheck();
			mHandler = null;
		}
	}
	public int getState(){
		return mState;
	}
	private void setState(int state, int err){
		log("state changed ("+MusicPlayerState.debugString(state)+","+MusicPlayerState.debugString(err)+")");
		mState = state;
		// The two trailing arguments are always passed as 0 here.
		if(mStateListener != null) mStateListener.onStateChanged(mState,err,0,0);
	}
	
	private boolean release(){
		// Cleared first, so the getters return their defaults from here on.
		mPrepared = false;
		try {
			log("request release");
			mMediaPlayer.release();
			setState(MusicPlayerState.RELEASE, 0);
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isPlaying(){
		if(mPrepared){
			try {
				return mMediaPlayer.isPlaying();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public int getCurPosition(){
		if(mPrepared){
			try {
				return mMediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// -1 means not prepared; the download callback relies on this value.
		return -1;
	}
	
	/**
	 * Streamed and local items take the player's duration, and a downloading file takes the
	 * estimate; samples are capped, so a 240,000 ms estimate is reported as 60,000. Returns -1
	 * when not prepared or when no type is known.
	 */
	public int getDuration(){
		int duration = -1;
		if(mPrepared){
			try {
				switch(mStreamType){
				case STREAM_TYPE_STREAMING:
				case STREAM_TYPE_LOCAL_FILE:
					duration = mMediaPlayer.getDuration();
					break;
				case STREAM_TYPE_DOWNLOADING_FILE:
					duration = mDownloadPlayTime;
					break;
				default:
					return -1;
				}
				if(mPlayDataSet != null && true == mPlayDataSet.isSample()){
					duration = Math.min(SAMPLE_PLAY_TIME, duration);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}
	
	public int getBufferdPercent(){
		// Reports 0 until prepared, whatever value the download or buffering callbacks have
		// stored.
		return mPrepared ? mBufferdPercent: 0;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		log("onCompletion");
		stopSampleTimeCheck();
		setState(MusicPlayerState.PLAY_COMPLETED, 0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		log("onError");
		if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
			setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_SERVER_CONNECT_FAIL);
		}else{
			if(mPlayDataSet != null && !mPlayDataSet.isStorageType() && !UBUtils.isNetworkEnable(mContext)){
				setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_STREAMING_NETWORK);	
			}else{
				setState(MusicPlayerState.ERROR, MusicPlayerState.ERROR_UNKNOWN);
			}
		}
		return true;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		log("onBufferingUpdate");
		// Percent from 0 to 100, as delivered by MediaPlayer while streaming.
		mBufferdPercent = percent;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
	
	/**
	 * The music audio stream is used for every prepare and every reload.
	 */
	public int getStreamType(){
		return AudioManager.STREAM_MUSIC;
	}
	

	private void log(String log){
		// Writes log output only when UBUtils.LOGV is set.
		if(UBUtils.LOGV){
			UBLog.e("","UBox_MusicPlayer : " + log);
		}
	}
}
