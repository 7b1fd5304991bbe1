/*
 * Turns headset and media-button broadcasts into the player's own action broadcasts, and pauses
 * playback when a Bluetooth headset reports state 0. onReceive filters by permission, by whether
 * the music service runs and by repeated down times. It then routes the headset hook key through
 * static state, while other media keys map one-to-one on key down. The hook key yields a delayed
 * play/pause, a next-track on a quick second press, or show-player when held; send broadcasts each
 * result carrying only the action string.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;

public class RemoteControllReceiver extends UBBroadcastReceiver {

	public static final String ACTION_PREVIOUS = "ACTION_PREVIOUS";
	public static final String ACTION_PREVIOUS_INDICATOR = "ACTION_PREVIOUS_INDICATOR";
	public static final String ACTION_NEXT = "ACTION_NEXT";
	public static final String ACTION_NEXT_INDICATOR = "ACTION_NEXT_INDICATOR";
	public static final String ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE";
	
	public static final String ACTION_PLAY = "ACTION_PLAY";
	public static final String ACTION_PAUSE = "ACTION_PAUSE";
	public static final String ACTION_STOP = "ACTION_STOP";
	public static final String ACTION_SHOW_PLAYER = "ACTION_SHOW_PLAYER";
	
	/* widget */
	public static final String ACTION_PREVIOUS_WIDGET = "ACTION_PREVIOUS_WIDGET";
	public static final String ACTION_NEXT_WIDGET = "ACTION_NEXT_WIDGET";
	public static final String ACTION_SHOW_PLAYER_WIDGET = "ACTION_SHOW_PLAYER_WIDGET";
	
	public static final String ACTION_SETTING_SHUFFLE_OFF = "ACTION_SETTING_SHUFFLE_OFF";
	public static final String ACTION_SETTING_SHUFFLE_ON = "ACTION_SETTING_SHUFFLE_ON";
	
	public static final String ACTION_SETTING_REPEAT_NONE = "ACTION_SETTING_REPEAT_NONE";
	public static final String ACTION_SETTING_REPEAT_ONCE = "ACTION_SETTING_REPEAT_ONCE";
	public static final String ACTION_SETTING_REPEAT_ALL = "ACTION_SETTING_REPEAT_ALL";
	
	public static final String ACTION_OPACITY_CHANGE = "lg.uplusbox.music.widget.ACTION_OPACITY_CHANGE";
	
	public static final String ACTION_WIDGET_PLAY = "lg.uplusbox.music.widget.ACTION_WIDGET_PLAY";
	public static final String ACTION_WIDGET_PREVIOUS = "lg.uplusbox.music.widget.ACTION_WIDGET_PREVIOUS";
	public static final String ACTION_WIDGET_NEXT = "lg.uplusbox.music.widget.ACTION_WIDGET_NEXT";
	
	/**
	 * Static so the press state lasts from one broadcast to the next across receiver instances.
	 * mDidKeyDown spans first down to release, and mActionPerformed marks that a double or long
	 * press fired, so the release posts no click.
	 */
	private static boolean mDidKeyDown;
	private static boolean mActionPerformed;
	
	/**
	 * Zero means unset. mClickPerformedTime is the release time of a pending click, mKeyDownTime
	 * the first down of the current press, mLastDownTime the down time of the last finished hook
	 * press.
	 */
	private static long mClickPerformedTime;
	private static long mKeyDownTime;
	private static long mLastDownTime;
	
	private final boolean SUPPORTING_LONG_PRESS = true;
	private static final long DOUBLE_PRESS_DELAY_MILLIS = 350;
	private static final long LONG_PRESS_DELAY_MILLIS = 650;
	private static final int MSG_CLICK = 0;
	private static final int MSG_LONG_PRESS= 1;
	private static final int MSG_DOUBLE_PRESS = 2;	
	
	/**
	 * Bound to the looper of the thread that loads the class; only MSG_CLICK turns into a
	 * broadcast, and a message without a Context is dropped.
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final Context context = (Context)msg.obj;
			if ( null == context )
				return true;
			
			switch (msg.what) {
			case MSG_CLICK:
				send(context, ACTION_PLAY_PAUSE);
				break;	
			default :
				break;
			}
			return true;
		}
	});
	
	private boolean performClickDelayed(Context context, long delayMillis) {
		if ( null == mHandler )
			return false;
		
		// The Context rides in msg.obj so the static callback can broadcast; cancelPerformClick
		// removes every pending MSG_CLICK.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CLICK, context), delayMillis);
		return true;
	}
	
	private void cancelPerformClick() {
		if ( null != mHandler )
			mHandler.removeMessages(MSG_CLICK);
	}
	
	public static void send(Context context, String action) {
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}
	
	public static void prev(Context context) {
		send(context, ACTION_PREVIOUS);
	}
	
	public static void next(Context context) {
		send(context, ACTION_NEXT);
	}
	
	public static void play(Context context) {
		send(context, ACTION_PLAY);
	}
	
	public static void pause(Context context) {
		send(context, ACTION_PAUSE);
	}
	
	private boolean performDoublePress(Context context) {
		send(context, ACTION_NEXT);
		return true;
	}
	
	private boolean performLongPress(Context context) {
		send(context, ACTION_SHOW_PLAYER);
		return true;
	}
	
	private void onMediaKeyPressed(Context context, int keycode) {
		UBLog.d("ksh", String.format("KEYCODE : %d" ,keycode));
		
		switch (keycode) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			send(context, ACTION_PLAY_PAUSE);
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			send(context, ACTION_PLAY);
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			send(context, ACTION_PAUSE);
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			send(context, ACTION_NEXT);
			break;		
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			send(context, ACTION_PREVIOUS);
			break;			
		case KeyEvent.KEYCODE_MEDIA_STOP:
			send(context, ACTION_STOP);
			break;	
		default :
			break;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		UBLog.d("Oreo", "dwcho RemoteControllReceiver onReceive()");

		// mIsAcceptedPermission comes from UBBroadcastReceiver and is read after super.onReceive;
		// when false every broadcast is ignored.
		if(mIsAcceptedPermission == false){
			UBLog.e("", "permission is denied, just return");
			return;
		}

		String intentAction = intent.getAction();
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		
		if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intentAction)) {
			int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
			UBLog.d("ksh", String.format(intentAction + ", state = %d", state));

			// State 0 pauses only if the service runs; other states fall through and end at the
			// media-button check, since the action differs.
			if (state == 0) {
				if ( true == MusicPlayerMgr.isServiceRunning(context)) {
					send(context, ACTION_PAUSE);
					return;
				}
			}
		}
		
		if ( !Intent.ACTION_MEDIA_BUTTON.equals(intentAction) || null == event )
			return;

		if ( !MusicPlayerMgr.isServiceRunning(context) )
			return;

		int action = event.getAction();
		int keycode = event.getKeyCode();
		final long eventTime = event.getEventTime();
		long downTime = event.getDownTime();

		// ignore if it is duplicated
		if ( 0 < mLastDownTime && mLastDownTime == downTime ) {
			if ( isOrderedBroadcast() )
		        abortBroadcast();
			return;
		}
		
		if ( KeyEvent.KEYCODE_HEADSETHOOK == keycode ) {
			switch (action) {
			case KeyEvent.ACTION_DOWN:
				if ( !mDidKeyDown ) {
					mDidKeyDown = true;
					mKeyDownTime = eventTime;
					
					// Example: a click released at 1000 posts MSG_CLICK for 1350; a down at 1200
					// cancels it and sends ACTION_NEXT, while one at 1400 comes after play/pause
					// already went out.
					if ( 0 < mClickPerformedTime && eventTime < mClickPerformedTime+DOUBLE_PRESS_DELAY_MILLIS ) {
						cancelPerformClick();
						mClickPerformedTime = 0;
						
						mActionPerformed = performDoublePress(context);
					}
					
				} else if ( !mActionPerformed && 0 < mKeyDownTime && eventTime > mKeyDownTime+LONG_PRESS_DELAY_MILLIS ) {
					mActionPerformed = performLongPress(context);
				}
				break;
				
			case KeyEvent.ACTION_UP:
				if ( mDidKeyDown ) {
					if ( !mActionPerformed ) {
						// Deferred by the double-press window so a following down can still turn
						// it into a double press.
						performClickDelayed(context, DOUBLE_PRESS_DELAY_MILLIS);
						mClickPerformedTime = eventTime;
					}
				}
				
				// Reset on every release, even one without a tracked down, so the next press
				// starts clean.
				mDidKeyDown = false;
				mKeyDownTime = 0;
				mActionPerformed = false;
				
				mLastDownTime = event.getDownTime();
				
				break;
			}
		} else {
			if ( KeyEvent.ACTION_DOWN == action )
				onMediaKeyPressed(context, keycode);
		}

		// Ordered delivery stops here so lower-priority receivers do not also act on the key.
		if ( isOrderedBroadcast() )
	        abortBroadcast();
	}

}
