/*
 * Shows a dimmed notification dialog with an HTML title, body text and an optional
 * background-downloaded image, and can wake the screen for it. When built with turnScreenOn, the
 * constructor takes a wake lock that turns the screen on. show() schedules that lock's release
 * after the system screen-off timeout, and dismiss() releases it early. The constructor also
 * registers a screen-off receiver that dismisses the dialog only while mScreenOn is set. dismiss()
 * clears that flag and unregisters the receiver, so the registration lasts from construction until
 * dismiss().
 */
package lg.uplusbox.controller.gcm;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;

public class CustomDialogPushPopup extends Dialog {
	private TextView txtTitle;
	private TextView txtContent;
	private ImageView imgContent;
	private ImageView okButton;
	private ImageView cancelButton;
	private FrameLayout imgLayer;
	private ProgressBar progress;

	private Context mContext = null;

	private String mTitle = null;
	private String mBodyText = null;
	private String mImgUrl = null;

	private View.OnClickListener mOkClickListener = null;
	private View.OnClickListener mCancelClickListener = null;

	/**
	 * Non-null only from a turnScreenOn construction until the first release; while null,
	 * releaseWakeLock does nothing.
	 */
	private PowerManager.WakeLock screenWakeLock = null;

	private boolean mScreenOn = false; //화면이 ON 된 상태에서 띄워진 dialog 일 경우 ACTION_SCREEN_OFF를 받으면 dialog를 dismiss 시키기 위함

	//Screen Off 인지 판단하기 위한 BroadcastReceiver
	private BroadcastReceiver screenOffReceiver = new UBBroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			// A dialog shown without turning the screen on ignores screen-off events. dismiss()
			// also clears mScreenOn, so later events do nothing.
			if (mScreenOn) { //화면이 ON 된 상태에서 보여진 dialog
				//Screen_Off 상황에서 해당 dialog를 Dismiss 한다.
				UBLog.d("ksh", "ACTION_SCREEN_OFF, dismiss dialog");
				// The isShowing check avoids dismissing a dialog that is not yet shown or is
				// already gone.
				if(isShowing()) {
					dismiss();
				}
			}
		}
	};

	/**
	 * @param context : 이 다이얼로그를 보여줄 context (이 다이얼로그를 보여주는 activity 등)
	 * @param title : 타이틀
	 * @param bodyText : 본문 텍스트
	 * @param imgUrl : 본문 이미지 URL
	 * @param okClickListener : OK버튼 리스너
	 * @param cancelClickListener : 취소버튼 리스너
	 * @param turnScreenOn : Screen이 ON인 상태에서 보여졌는지 여부
	 */
	public CustomDialogPushPopup(Context context, String title, String bodyText, String imgUrl,
			View.OnClickListener okClickListener,
			View.OnClickListener cancelClickListener,
			boolean turnScreenOn) {
		// 다이얼로그 배경 투명 테마 
		super(context, android.R.style.Theme_Translucent_NoTitleBar); 
		mContext = context;
		mTitle = title;
		mBodyText = bodyText;
		mImgUrl = imgUrl;
		mOkClickListener = okClickListener;
		mCancelClickListener = cancelClickListener;
		mScreenOn = turnScreenOn;

		// The lock is taken here, before show(), so the screen wakes even before the dialog
		// appears.
		if (mScreenOn) {
			acquireWakeLock(mContext); 
		}

		IntentFilter filter;
		//Screen Off 이벤트를 받기 위해 BroadcastReceiver를 등록한다.
		filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Registering in the constructor, not in onCreate, keeps the receiver active from
		// construction until dismiss().
		if (mContext != null) {
			mContext.registerReceiver(screenOffReceiver, filter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.noti_popup);

		setLayout();
		setClickListener(mOkClickListener, mCancelClickListener);
		setContent();
	}

	private void setClickListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// Null listeners are skipped, leaving that button with no click handling; no click
		// dismisses the dialog by itself.
		if(okListener != null) {
			okButton.setOnClickListener(okListener);
		}
		if(cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		}
	}

	@Override
	public void show() {
		super.show();
		// SCREEN_OFF_TIMEOUT is in milliseconds and falls back to 5000 when unset; for example, a
		// 30000 setting releases the wake lock 30 seconds after show().
		int timeout = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000); //화면 자동꺼짐 시간 (ms)
		UBLog.d("ksh", String.format("timeout = %d", timeout));
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				releaseWakeLock();
			}
		}, timeout);	
	}

	@Override
	public void dismiss() {
		// A second dismiss() finds the receiver already unregistered, and unregisterReceiver
		// throws IllegalArgumentException, which is caught below.
		super.dismiss();
		releaseWakeLock();
		mScreenOn = false;
		if (mContext != null) {
			try {
				mContext.unregisterReceiver(screenOffReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private void setLayout() {
		txtTitle = (TextView) findViewById(R.id.textTitle);
		txtContent = (TextView) findViewById(R.id.textContent);
		imgContent = (ImageView) findViewById(R.id.imageContent);
		okButton  = (ImageView) findViewById(R.id.ok);
		cancelButton = (ImageView) findViewById(R.id.cancel);
		imgLayer = (FrameLayout) findViewById(R.id.imageLayer);
		progress = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void setContent() {
		if(mTitle != null)
			txtTitle.setText(Html.fromHtml(mTitle));
		if(mBodyText != null)
			txtContent.setText(mBodyText);
		// The image area appears only when the URL is non-null and passes CommonUtil.isValidUrl;
		// otherwise it is hidden and no download starts.
		if(mImgUrl!=null && CommonUtil.isValidUrl(mImgUrl)) {
			imgLayer.setVisibility(View.VISIBLE);
			ImageDownloadAsync task = new ImageDownloadAsync();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			imgLayer.setVisibility(View.GONE);
		}
	}

	private void acquireWakeLock(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);//WakeLock 권한 필요		
		//FULL_WAKE_LOCK : 화면 켜기
		int flags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
		// The lock is tagged with the caller context's class name.
		screenWakeLock = powerManager.newWakeLock(flags, context.getClass().getName());
		if (screenWakeLock != null) {
			screenWakeLock.acquire();
		}
	}

	/**
	 * The field is cleared after release, so the delayed release from show() and a later dismiss()
	 * never release the same lock twice.
	 */
	public void releaseWakeLock() {
		if (screenWakeLock != null) {
			screenWakeLock.release();
			screenWakeLock = null;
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
				imgContent.setImageBitmap(bmp);
			else {
				// On failure the image view is hidden, while the image area set visible in
				// setContent stays visible.
				imgContent.setVisibility(View.GONE);
				UBLog.d("ksh", "bmp is null");
			}
		}
	}
}
