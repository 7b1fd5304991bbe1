/*
 * Service that plays a looping alarm sound for the alarm passed in its start intent and ends it
 * when a call begins or a kill message arrives. onStartCommand reads a MusicAlarmDB parcelable,
 * broadcasts a kill notice for any alarm already sounding, then plays the default alarm tone, with
 * the ringtone as fallback, after setting the music stream to the alarm's volume. The call-state
 * listener registered in onCreate and the KILLER message on mHandler both broadcast
 * "ubox_music_alarm_killed" with the alarm and stop the service. onDestroy stops playback,
 * unregisters the listener and releases the CPU wake lock taken in onCreate; onCreate and
 * onDestroy do nothing when UBPermission reports missing permissions.
 */
package lg.uplusbox.controller.musicalarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import lg.uplusbox.permission.UBPermission;

public class MusicAlarmAlert extends Service {
    
    /**
     * Message code that ends the alarm; stop() removes any pending one through disableKiller.
     */
    public static final int KILLER = 1000;
    
    private boolean mPlaying = false;
    private MediaPlayer mMediaPlayer;
    private AudioManager mVolumeManager;
    private TelephonyManager mTelephonyManager;
    /**
     * Call state captured when the current alarm started, so a call already in progress does not
     * end it; only a change to a different non-idle state does.
     */
    private int mInitialCallState;
    
    private MusicAlarmDB mCurrentAlarm;
    
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message _msg) {
            switch (_msg.what) {
            case KILLER:
                sendKillBroadcast((MusicAlarmDB) _msg.obj);
                stopSelf();
                break;
            default:
                break;
            }
        }
    };
    
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int _state, String _ignored) {
            // Example: started while idle, a change to ringing ends the alarm; started during an
            // off-hook call, staying off-hook does not, but a change to ringing does.
            if ((_state != TelephonyManager.CALL_STATE_IDLE) && (_state != mInitialCallState)) {
                sendKillBroadcast(mCurrentAlarm);
                stopSelf();
            }
        }
    };
    
    @Override
    public void onCreate() {
    	
    	if (UBPermission.isAcceptedAllPermission(this) == false)
    		return;
    	
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        // The CPU wake lock is held from creation until onDestroy releases it.
        AlarmAlertWakeLock.acquireCpuWakeLock(this);
    }
    
    @Override
    public void onDestroy() {
 
    	if (UBPermission.isAcceptedAllPermission(this) == false)
    		return;

        stop();
        
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        AlarmAlertWakeLock.releaseCpuLock();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent _intent, int _flags, int _startId) 
    {
    	// Stays START_NOT_STICKY unless an alarm actually starts, in which case START_STICKY is
    	// returned.
    	int result = START_NOT_STICKY;
    	
        if (_intent == null) 
        	stopSelf();
        else 
        {
	    	MusicAlarmDB alarm = (MusicAlarmDB) _intent.getParcelableExtra("intent.extra.alarm");
	        if (alarm == null) 
	        	stopSelf();
	        else 
	        {
	            // A new alarm replaces one already sounding; the old one is announced as killed
	            // before the new one plays.
	            if (mCurrentAlarm != null)
	                sendKillBroadcast(mCurrentAlarm);
	
	            if (UBPermission.isAcceptedAllPermission(this) == false)
	            	stopSelf();
	            else
	            {
	            	play(alarm);
	            	// mCurrentAlarm is set after play so the call-state listener reports the alarm
	            	// now sounding.
	            	mCurrentAlarm = alarm;
		            mInitialCallState = mTelephonyManager.getCallState();
		            result = START_STICKY;
	            }
	        }
        }
        
        return result;
    }
    
    private void sendKillBroadcast(MusicAlarmDB _alarm) {
        Intent alarmKilled = new Intent("ubox_music_alarm_killed");
        alarmKilled.putExtra("intent.extra.alarm", _alarm);
        sendBroadcast(alarmKilled);
    }
    
    private void play(MusicAlarmDB _alarm) {
        // Releases any previous player before creating a new one.
        stop();
        
        Uri alarmNoise = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Falls back to the ringtone when no default alarm tone is set, and again below if
        // MediaPlayer.create fails on the alarm tone.
        if (alarmNoise == null)
            alarmNoise = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        
        mMediaPlayer = MediaPlayer.create(this, alarmNoise);
        if (mMediaPlayer == null) 
        {
        	alarmNoise = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	        mMediaPlayer = MediaPlayer.create(this, alarmNoise);
        }
        // If both attempts fail, nothing plays and mPlaying stays false from the earlier stop().
        if (mMediaPlayer == null)
            return;
        
        mVolumeManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets the device-wide music stream to the alarm's volume value; flags 0 show no volume
        // UI.
        mVolumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, _alarm.volume, 0);
        
        // On a playback error the player is released and cleared so stop() does not touch it
        // again.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                player.stop();
                player.release();
                mMediaPlayer = null;
                return true;
            }
        });
        startAlarm(mMediaPlayer);
        mPlaying = true;
    }
    
    private void startAlarm(MediaPlayer _player) {
        // Loops until stop() ends playback.
        _player.setLooping(true);
        _player.start();
    }
    
    public void stop() {
        // mPlaying guards the release so stop() can run repeatedly, as it does from play and
        // onDestroy.
        if (mPlaying) {
            mPlaying = false;
            
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        disableKiller();
    }
    
    private void disableKiller() {
        mHandler.removeMessages(KILLER);
    }
}
