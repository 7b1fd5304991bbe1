/*
 * Shows a dimmed, translucent in-app dialog whose body is an image fetched from a URL, with either
 * a two-button or a single-button row. onCreate inflates the layout, then setLayout finds the
 * views and picks the button row, setClickListener attaches the caller's listeners, and setContent
 * starts the download. That order matters because each later step uses views found in setLayout.
 * The download runs on the thread pool and hands the bitmap back to the UI thread, with the
 * progress bar shown while it runs.
 */
package lg.uplusbox.controller.gcm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class CustomDialogInappImagePopup extends Dialog {
	private LinearLayout coupleButtons;
	private LinearLayout singleButton;
	private LinearLayout okButton;
	private LinearLayout cancelButton;
	private LinearLayout closeButton;

	private ImageView imgContent;
	private ProgressBar progress;

	private String mImgUrl = null;
	/**
	 * Field initialisers run after the Dialog constructor returns, so getContext() already gives
	 * the dialog's context here; the background download uses it.
	 */
	private Context mContext = getContext();
	private View.OnClickListener mOkClickListener = null;
	private View.OnClickListener mCancelClickListener = null;

	// 다이얼로그 생성자 
	public CustomDialogInappImagePopup(Context context, String imgUrl,
			View.OnClickListener okClickListener,
			View.OnClickListener cancelClickListener) {
		// 다이얼로그 배경 투명 테마 
		super(context, android.R.style.Theme_Translucent_NoTitleBar); 
		mImgUrl = imgUrl;
		mOkClickListener = okClickListener;
		mCancelClickListener = cancelClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes, so FLAG_DIM_BEHIND is the only flag
		// set and the screen behind the dialog is dimmed to half (0.5).
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.inapp_img_popup);

		setLayout();
		setClickListener(mOkClickListener, mCancelClickListener);

		setContent();
	}

	/**
	 * No click dismisses the dialog by itself; closing is up to the listeners. The close view
	 * shares the cancel listener, and a null listener leaves that view with no click handling.
	 */
	private void setClickListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		okButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		closeButton.setOnClickListener(cancelListener);
	}

	private void setLayout() {
		coupleButtons = (LinearLayout) findViewById(R.id.couple_buttons);
		singleButton = (LinearLayout) findViewById(R.id.single_button);
		okButton = (LinearLayout) findViewById(R.id.ok);
		cancelButton = (LinearLayout) findViewById(R.id.cancel);
		closeButton = (LinearLayout) findViewById(R.id.close);
		imgContent = (ImageView) findViewById(R.id.imageContent);
		progress = (ProgressBar) findViewById(R.id.progress_bar);

		// Only the presence of an OK listener picks the row: non-null shows the two-button row,
		// null shows the single-button row.
		if(mOkClickListener != null) {
			coupleButtons.setVisibility(View.VISIBLE);
			singleButton.setVisibility(View.GONE);
		} else {
			coupleButtons.setVisibility(View.GONE);
			singleButton.setVisibility(View.VISIBLE);
		}
	}

	private void setContent() {
		// With a null URL no task starts, and the image view keeps whatever the layout gives it.
		if(mImgUrl != null) {
			ImageDownloadAsync task = new ImageDownloadAsync();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onBackPressed() {
		// A back press is reported to the cancel listener as if cancel were clicked, with
		// cancelButton passed as the view; super then cancels the dialog when it is cancelable.
		if (mCancelClickListener != null) {
			mCancelClickListener.onClick(cancelButton);
		}
		super.onBackPressed();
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
			// On a failed download the progress bar still hides, but the image view is left as it
			// was and only a debug line is logged.
			if (bmp != null)
				imgContent.setImageBitmap(bmp);
			else
				UBLog.d("ksh", "bmp is null");
		}
	}
}
