/*
 * Shows a pushed notification as a popup dialog over an otherwise bare activity, with an optional
 * sound or vibration, and forwards an embedded intent's extras to the app's home or title screen
 * when confirmed. onCreate reads the title, body, image URL, embedded intent and two flags from
 * the launch extras. NotiPopup then builds the dialog, wires its buttons and its dismissal to
 * finish the activity, alerts the user and shows it. The activity lives only as long as the
 * dialog, and onPause tears the dialog down once the activity is finishing.
 */
package lg.uplusbox.controller.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import lg.uplusbox.TitleActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;

public class NotiPopupActivity extends Activity {

	public static final String TURN_SCREEN_ON = "TURN_SCREEN_ON";
	public static final String RING_ALARM = "RING_ALARM";
	public static final String INTENT = "INTENT";
	public static final String titleText = "titleText";
	public static final String bodyText = "bodyText";
	public static final String imageUrl = "imageUrl";
	/**
	 * These defaults matter only before onCreate, which overwrites both from the launch extras;
	 * the ring flag falls back to true when absent.
	 */
	private boolean ringAlarm = true;
	private boolean screenOn = false;
	CustomDialogPushPopup dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent oi = getIntent();

		// getExtras is dereferenced directly, so the activity must be started with an extras
		// bundle; the image URL and embedded intent may be absent and stay null.
		String title = oi.getExtras().getString(titleText, null);
		String body = oi.getExtras().getString(bodyText, null);
		String imgUrl =  oi.getExtras().getString(imageUrl, null);
		Intent intent = (Intent) oi.getExtras().get(INTENT);
		screenOn = oi.getExtras().getBoolean(TURN_SCREEN_ON, false);
		ringAlarm = oi.getExtras().getBoolean(RING_ALARM,true);

		// Without both a title and a body there is nothing to show, so the activity closes with no
		// dialog and no alert.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
			finish();
		} else {
			NotiPopup(title, body, imgUrl, intent, screenOn);
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// A second launch while this instance is alive closes it and starts a fresh one with the
		// new extras, so the latest notification replaces the open popup.
		finish();
        startActivity(newIntent);
	}

    @Override
    protected void onPause() {
		super.onPause();
		// Dismissing only when finishing keeps the dialog across a plain pause, while making sure
		// it does not outlive the activity's window.
		if( isFinishing() ){
			if( null != dialog ){
				dialog.dismiss();
			}
		}
    }

	private void NotiPopup(final String title, final String body, final String imgUrl, final Intent intent, boolean isScreenON) {
		String titletmp = title;
		String bodytmp = body;
		titletmp = CommonUtil.replaceNewline(titletmp);
		bodytmp= CommonUtil.replaceNewline(bodytmp);
		View.OnClickListener okListener = new View.OnClickListener() {
			public void onClick(View view) {
				if( null != intent ) {
					Intent targetIntent;
					if (CommonUtil.isHomeExist(NotiPopupActivity.this)) {
						targetIntent = new Intent(NotiPopupActivity.this, UBHomeMainActivity.class);
					} else {
						targetIntent = new Intent(NotiPopupActivity.this, TitleActivity.class);
					}
					// NEW_TASK with CLEAR_TOP brings an existing target instance forward and
					// removes activities above it; the popup itself is finished right after.
					targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						targetIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

					// Only the embedded intent's extras are copied; its own action and component
					// are ignored in favour of the chosen target.
					targetIntent.putExtras(intent);
					startActivity(targetIntent);
				}
				finish();
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		};
		dialog = new CustomDialogPushPopup(NotiPopupActivity.this, titletmp, bodytmp, imgUrl, okListener, cancelListener, isScreenON );
		// However the dialog is closed, the activity finishes with it, so no empty activity is
		// left on screen.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		if( ringAlarm ){
			AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Vibrate mode gets a one-second vibration, and normal mode plays the default
			// notification sound on the alarm stream so it follows the alarm volume. Silent mode
			// gets neither.
			switch (aManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_VIBRATE:
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(1000);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(NotiPopupActivity.this, notification);
					r.setStreamType(AudioManager.STREAM_ALARM);
					r.play();
					break;
				default:
					break;
			}
		}

		dialog.show();
	}
}
