/*
 * Activity that shows a push popup over the lock screen, filled from intent extras: title, body,
 * optional image URL, an intent whose extras are forwarded on OK, and flags for ringing and
 * turning the screen on. onCreate and onNewIntent both read the extras through setIntentInfo and
 * finish unless title and body are both non-empty. Only onCreate finds the views, wires the
 * buttons and registers a screen-off receiver. When opened with the screen turned on, a screen-off
 * event finishes it. OK opens the home or title activity with the forwarded extras, and cancel
 * just closes.
 */
package lg.uplusbox.controller.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.home.UBHomeMainActivity;

public class LockScreenPopup extends Activity implements View.OnClickListener {
	Context mContext;
	private TextView mLockScreenPopupTitle;
	private TextView mLockScreenPopupContent;
	private ImageView mLockScreenImageContent;
	private ImageView mLockScreenOkBtn;
	private ImageView mLockScreenCancelBtn;
	private ProgressBar progress;
	private FrameLayout imgLayer;

	private String mTitle = null;
	private String mContent = null;
	private String mImgUrl = null;
	/**
	 * The extras of this intent are copied onto the activity OK starts; when it is null, OK only
	 * closes the popup.
	 */
	Intent mPopupIntent = null;

	private boolean mRingAlarm = true; //알람이 울릴 것인가 (default : true)
	private boolean mScreenOn = false; //화면이 ON 된 상태에서 띄워진 activity 일 경우 ACTION_SCREEN_OFF를 받으면 activity를 finish 시키기 위함


	//Screen Off 인지 판단하기 위한 BroadcastReceiver
	private BroadcastReceiver screenOffReceiver = new UBBroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			// Only an activity opened with TURN_SCREEN_ON finishes on screen off.
			if (mScreenOn) { //화면이 ON 된 상태에서 보여진 activity
				//Screen_Off 상황에서 해당 activity를 finish 한다.
				UBLog.d("ksh", "Intent.ACTION_SCREEN_OFF received : activity finish");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//잠금 화면 위에 표시한다.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		mScreenOn = getIntent().getBooleanExtra("TURN_SCREEN_ON", false);
		
		if (mScreenOn) {
			// FLAG_TURN_SCREEN_ON wakes the screen when this window is shown.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		setContentView(R.layout.noti_popup);

		mContext = this;
		setIntentInfo(getIntent());
		// A missing or empty title or body finishes the activity before any views are wired or the
		// receiver is registered.
		if(!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent)) {
			initLayout();
			setListener();
			setPopupContent();

			//Screen Off 이벤트를 받기 위해 BroadcastReceiver를 등록한다.
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			// The receiver is registered only on this branch; the catch in onPause covers the case
			// where it never was.
			registerReceiver(screenOffReceiver, filter);

			if (mRingAlarm) {
				ringAlarm();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntentInfo(intent);
		// Reuses the views and listeners set up in onCreate; nothing is registered again. A new
		// push only refreshes the content and may ring.
		if(!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent)) {
			setPopupContent();
			if (mRingAlarm) {
				ringAlarm();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is removed only when the activity is really going away, so an ordinary
		// pause keeps watching for screen off.
		if (isFinishing()) {
			try {
				unregisterReceiver(screenOffReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	
	private void ringAlarm() {
		AudioManager audio = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Normal mode plays the default notification sound, vibrate mode vibrates for 1000 ms, and
		// silent mode does nothing.
		switch (audio.getRingerMode()) {  
		case AudioManager.RINGER_MODE_NORMAL:  
			Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), defaultRingtoneUri);
			// The stream is set before play() so the sound follows the alarm volume, not the
			// notification volume.
			ringtone.setStreamType(AudioManager.STREAM_ALARM);
			ringtone.play();		        
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			Vibrator mVibrator = (Vibrator) this.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			mVibrator.vibrate(1000);
			break;			
		case AudioManager.RINGER_MODE_SILENT:
			break;
		}
	}

	private void setIntentInfo(Intent intent) {
		if(intent != null) {
			// Every field is overwritten for each intent, so values from an earlier push do not
			// linger; RING_ALARM defaults to true when the extra is absent.
			mPopupIntent = null;
			mTitle = intent.getExtras().getString("titleText", null);
			mContent = intent.getExtras().getString("bodyText", null);
			mImgUrl = intent.getExtras().getString("imageUrl", null);
			mPopupIntent = (Intent) intent.getExtras().get("INTENT");
			mRingAlarm = intent.getBooleanExtra("RING_ALARM", true);
		}
	}

	private void initLayout() {
		mLockScreenPopupTitle = (TextView)findViewById(R.id.textTitle);
		mLockScreenPopupContent= (TextView)findViewById(R.id.textContent);
		mLockScreenOkBtn = (ImageView)findViewById(R.id.ok);
		mLockScreenCancelBtn = (ImageView)findViewById(R.id.cancel);
		mLockScreenImageContent = (ImageView)findViewById(R.id.imageContent);
		progress = (ProgressBar) findViewById(R.id.progress_bar);
		imgLayer = (FrameLayout) findViewById(R.id.imageLayer);
	}

	private void setPopupContent() {
		if (mTitle != null) {
			// Both texts go through CommonUtil.replaceNewline; the title is then parsed as HTML,
			// while the body is shown as plain text.
			String title = CommonUtil.replaceNewline(mTitle);
			mLockScreenPopupTitle.setText(Html.fromHtml(title));
		}

		if (mContent != null) {
			String content = CommonUtil.replaceNewline(mContent);
			mLockScreenPopupContent.setText(content);
		}
		
		// The image area is hidden when the URL is missing or fails CommonUtil.isValidUrl;
		// otherwise it is shown and the download starts.
		if (mImgUrl != null && CommonUtil.isValidUrl(mImgUrl)) {
			imgLayer.setVisibility(View.VISIBLE);
			ImageDownloadAsync task = new ImageDownloadAsync();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			imgLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * 버튼 클릭 리스너 등록
	 */
	private void setListener() {
		mLockScreenOkBtn.setOnClickListener(this);
		mLockScreenCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (mPopupIntent != null) {
				Intent intent;
				// CommonUtil.isHomeExist picks the target: UBHomeMainActivity when true,
				// TitleActivity otherwise. NEW_TASK is needed to start from the application
				// context, CLEAR_TOP removes activities above an existing instance, and
				// EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
				if(CommonUtil.isHomeExist(getApplicationContext())) {
					intent = new Intent(getApplicationContext(), UBHomeMainActivity.class);
				} else {
					intent = new Intent(getApplicationContext(), TitleActivity.class);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtras(mPopupIntent);
				startActivity(intent);
			}
			// The popup closes on OK whether or not an intent was forwarded.
			finish();
			break;

		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}

	}

	private class ImageDownloadAsync extends AsyncTask<Object, Object, Bitmap> {
		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bmp = UBUtils.downloadImageFile(mContext, null, mImgUrl, 10000, false, true);

			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			progress.setVisibility(View.GONE);
			if (bmp != null)
				mLockScreenImageContent.setImageBitmap(bmp);
			else {
				// On a failed download the image view is hidden, while the image area stays
				// visible.
				mLockScreenImageContent.setVisibility(View.GONE);
				UBLog.d("ksh", "bmp is null");
			}
		}
	}
}
