/*
 * Shows a dimmed dialog from a fixed layout with one clickable text view. A click is passed, with
 * the clicked view, to an optional DialogButtonOnClickListener. The dialog never closes itself on
 * click, so the listener must call dismiss.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBDefaultSMSAppPopup extends BaseDialog {
	protected LayoutInflater mInflater;
	private TextView mInfoOk;

	private DialogButtonOnClickListener mDialogClickListener;

	public interface DialogButtonOnClickListener {
		void onClick(DialogInterface dialog, View btView);
	}

	public UBDefaultSMSAppPopup(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		initLayout();
	}

	public void initLayout() {
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.ub_dialog_layout_default_sms_app);
		mInflater = LayoutInflater.from(mContext);
		mInfoOk = (TextView) findViewById(R.id.default_sms_ok);
		mInfoOk.setOnClickListener(mOnClickListener);
	}

	/**
	 * Only totalOver is used, and it is read as a string resource id for the button text;
	 * weightOver is ignored. Any exception, such as an unknown id, is printed and swallowed, and
	 * the text stays as it was.
	 */
	public void setBtnText(int weightOver, int totalOver) {
		try {
			mInfoOk.setText(totalOver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDialogButtonOnClickListener(
			DialogButtonOnClickListener listener) {
		mDialogClickListener = listener;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OnClick(v);
		}

	};

	/**
	 * With no listener registered, the click has no effect.
	 */
	protected void OnClick(View v) {
		if (mDialogClickListener != null) {
			mDialogClickListener.onClick(this, v);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
