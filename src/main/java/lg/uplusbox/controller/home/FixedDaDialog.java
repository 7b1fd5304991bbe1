/*
 * Shows a dimmed popup that prompts the user to install the package named by
 * CLEAN_MASTER_PACKAGE_NAME, with its image fetched off the UI thread. The USIM availability check
 * decides both which view statistic show() logs and which install route the confirm button takes.
 * With a USIM, confirm uses the carrier store path: the store app if it is installed, or an
 * "ozstore.external.linked" intent if not. Without one, confirm opens the market URL. Both routes
 * save the package as the app to auto-launch and send a statistics log, then the dialog dismisses.
 */
package lg.uplusbox.controller.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * @desc : 클린마스터 설치 안내 팝업
 */
public class FixedDaDialog extends Dialog {

	/**
	 * Passed to both install routes, and stored as the auto-launch package once a store screen has
	 * been opened.
	 */
	public static final String CLEAN_MASTER_PACKAGE_NAME = "com.cleanmaster.mguard";
	public static final String CLEAN_MASTER_UPLUSMARKET_PID = "Q04011121276";
	public static final String FIXED_DA_FRONT_IMG_URL = "http://img3.cdn.example/front/upload/event_html/2015/0804/DA-4.png";

	private static final String popupImgUrl = "http://image.cdn.example/front/upload/ad/clnmstr/cm_ntc_install.jpg";
	/**
	 * Opened through ACTION_VIEW on the non-USIM route; it carries the package id plus a referrer
	 * query.
	 */
	private static final String CLEAN_MASTER_MARKET_URL_WITH_GOOGLE_ANALYTICS = "market://details?id="
			+ CLEAN_MASTER_PACKAGE_NAME
			+ "&amp;referrer="+"guid%3D1234%26utm_source%3D"+"2010002496";
    private ProgressBar progressBar;
    private ImageView imgContent;
	Context mContext;

	private Button confirmBtn;
	private ImageButton cancelBtn;

	/**
	 * One listener serves both buttons and dispatches on the clicked view's id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm:
				// This is the same USIM test that show() uses, so the install route matches the
				// network statistic already logged for this display.
				if (UBUtils.getUSimStateAvailable(getContext())) {
					installFromUplusStore(getContext());
				} else {
					installFromGoolgePlay(getContext());
				}
				// Dismisses whether or not the store opened, since both install methods catch
				// their own exceptions.
				dismiss();
				break;
			case R.id.cancel:
				dismiss();
				break;
			}
		};
	};

	public FixedDaDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	/**
	 * Every call to show() logs one view event, after the dialog is on screen.
	 */
	public void show() {
		super.show();
		if (UBUtils.getUSimStateAvailable(getContext())) {
			// CMD_HOME_DA_INTALL_POPUP_UV_HOME_NETWORK
			UBCombineLogMgr.getInstance(getContext()).send(
					UBCombineLogCmd.Command.CMD_HOME_DA_INTALL_POPUP_UV_HOME_NETWORK);
		} else {
			// CMD_HOME_DA_INTALL_POPUP_UV_OTHER_NETWORK
			UBCombineLogMgr.getInstance(getContext()).send(
					UBCombineLogCmd.Command.CMD_HOME_DA_INTALL_POPUP_UV_OTHER_NETWORK);
		}
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		setContentView(R.layout.fixed_da_popup);
		confirmBtn = (Button) findViewById(R.id.confirm);
		confirmBtn.setOnClickListener(mClickListener);
		UBFontUtils.setTypeface_YDYGO540_YoonGothic(getContext(), confirmBtn);
		cancelBtn = (ImageButton) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(mClickListener);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		imgContent = (ImageView) findViewById(R.id.content);
		// Using the thread-pool executor keeps the download from queueing behind other AsyncTasks
		// on the default serial executor. A new download starts each time onCreate runs.
		new ImageDownloadAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	private class ImageDownloadAsync extends
			AsyncTask<Object, Object, Bitmap> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		protected Bitmap doInBackground(Object... params) {
			return UBUtils.downloadImageFile(mContext, null, popupImgUrl,
					10000, false, true);
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			// The spinner is hidden either way. A null bitmap only logs and leaves the image view
			// with whatever the layout set.
			progressBar.setVisibility(View.GONE);
			if (bmp != null) {
				imgContent.setImageBitmap(bmp);
			} else {
				UBLog.d("devlog", "bmp is null");
			}
		}
	}

	private void installFromUplusStore(Context context) {
		try {

			if(UBUtils.isOneStoreInstalled(context)){
				UBUtils.startOneStoreActivity(context, CLEAN_MASTER_PACKAGE_NAME);
			}else{
				Intent intent = new Intent("ozstore.external.linked");
				intent.setData(Uri.parse("ozstore://UPDATE/"+CLEAN_MASTER_UPLUSMARKET_PID));
				context.startActivity(intent);
			}

			// Reached only if starting the store activity did not throw, so a failed launch
			// records no auto-launch package and sends no log.
			UBPrefPhoneShared.setAutoLaunchAppPackageName(context, CLEAN_MASTER_PACKAGE_NAME);
			Toast.makeText(
					context,
					"앱 설치중, 설치후 실행 됩니다. 바로 스마트폰을 최적화 하세요.",
					Toast.LENGTH_SHORT).show();

			// U+네트워크에서 설치 진행 로그 CMD_HOME_DA_INTALL_POPUP_PV_HOME_NETWORK
			UBCombineLogMgr.getInstance(
					getContext()).send(UBCombineLogCmd.Command.CMD_HOME_DA_INTALL_POPUP_PV_HOME_NETWORK);;
		} catch (Exception exceptionU) {
			// Any exception on this route, for example when no activity handles either store
			// intent, ends here with a toast instead of a crash.
			Toast.makeText(context,
					"U+앱마켓 설치여부를 확인해주세요.", Toast.LENGTH_SHORT).show();
			
		}
	}

	private void installFromGoolgePlay(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(CLEAN_MASTER_MARKET_URL_WITH_GOOGLE_ANALYTICS));
			// NEW_TASK is needed because startActivity from a Context that is not an Activity
			// requires it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			UBPrefPhoneShared.setAutoLaunchAppPackageName(context, CLEAN_MASTER_PACKAGE_NAME);
			
			// 타 네트워크에서 설치 진행 로그 CMD_HOME_DA_INTALL_POPUP_PV_OTHER_NETWORK
			UBCombineLogMgr.getInstance(
					getContext()).send(UBCombineLogCmd.Command.CMD_HOME_DA_INTALL_POPUP_PV_OTHER_NETWORK);;
		} catch (Exception exceptionGooglePlay) {

		}
	}

}
