/*
 * Shows a dimmed, translucent in-app dialog with a title, body text and either a two-button or a
 * single-button row. onCreate sets the dim, inflates the layout, then finds the views and picks
 * the row, attaches the caller's listeners and fills in the text. That order matters because each
 * later step needs the views found first. A back press goes to the cancel listener before the
 * dialog is cancelled.
 */
package lg.uplusbox.controller.gcm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;

public class CustomDialogInappTextPopup extends Dialog {
	private LinearLayout coupleButtons;
	private LinearLayout singleButton;
	private LinearLayout okButton;
	private LinearLayout cancelButton;
	private LinearLayout closeButton;

	private TextView txtTitle;
	private TextView txtContent;

	private String mTitle = null;
	private String mBodyText = null;
	private View.OnClickListener mOkClickListener = null;
	private View.OnClickListener mCancelClickListener = null;

	// 다이얼로그 생성자 
	public CustomDialogInappTextPopup(Context context, String title, String bodyText,
			View.OnClickListener okClickListener,
			View.OnClickListener cancelClickListener) {
		// 다이얼로그 배경 투명 테마 
		super(context, android.R.style.Theme_Translucent_NoTitleBar); 
		mTitle = title;
		mBodyText = bodyText;
		mOkClickListener = okClickListener;
		mCancelClickListener = cancelClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replacing the window attributes with fresh LayoutParams leaves FLAG_DIM_BEHIND as the
		// only flag, with the background dimmed by half.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.inapp_text_popup);	
		
		setLayout();
		setClickListener(mOkClickListener, mCancelClickListener);

		setContent();
	}

	/**
	 * The close view reuses the cancel listener, so both report the same action. None of these
	 * clicks dismiss the dialog on their own.
	 */
	private void setClickListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		okButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		closeButton.setOnClickListener(cancelListener);
	}

	private void setLayout() {
		coupleButtons = (LinearLayout) findViewById(R.id.couple_buttons);
		singleButton = (LinearLayout) findViewById(R.id.single_button);
		txtTitle = (TextView) findViewById(R.id.title);
		txtContent = (TextView) findViewById(R.id.body);
		okButton = (LinearLayout) findViewById(R.id.ok);
		cancelButton = (LinearLayout) findViewById(R.id.cancel);
		closeButton = (LinearLayout) findViewById(R.id.close);
		
		// The row depends only on whether an OK listener exists; the cancel listener plays no
		// part.
		if(mOkClickListener != null) {
			coupleButtons.setVisibility(View.VISIBLE);
			singleButton.setVisibility(View.GONE);
		} else {
			coupleButtons.setVisibility(View.GONE);
			singleButton.setVisibility(View.VISIBLE);
		}
	}

	private void setContent() {
		// A null title or body leaves the layout's own text in place.
		if(mTitle != null)
			txtTitle.setText(mTitle);
		if(mBodyText != null)
			txtContent.setText(mBodyText);
	}
	
	@Override
	public void onBackPressed() {
		if (mCancelClickListener != null) {
			// The cancel listener receives cancelButton as its view, so it sees a back press the
			// same way as a cancel click.
			mCancelClickListener.onClick(cancelButton);
		}
		super.onBackPressed();
	}
}
