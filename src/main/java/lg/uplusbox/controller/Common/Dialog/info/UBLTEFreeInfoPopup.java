/*
 * Shows a dimmed dialog with a cancel text, an OK text and a check-box image button. All three
 * share one click listener that passes the clicked view to an optional
 * DialogButtonOnClickListener. The dialog keeps no check state and never closes itself, so the
 * listener must tell the views apart by id, toggle the box and call dismiss.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBLTEFreeInfoPopup extends BaseDialog {
	protected LayoutInflater mInflater;
	private TextView mCancel;
	private TextView mInfoOk;
	private ImageButton mCheckBok;

	private DialogButtonOnClickListener mDialogClickListener;

	public interface DialogButtonOnClickListener {
		void onClick(DialogInterface dialog, View btView);
	}

	public UBLTEFreeInfoPopup(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		initLayout();
	}

	public void initLayout() {
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.ub_dialog_layout_lte_free_info); // lte 무료 팝업
		mInflater = LayoutInflater.from(mContext);
		mCancel = (TextView) findViewById(R.id.cancel);
		mInfoOk = (TextView) findViewById(R.id.lte_free_info_ok);
		mCheckBok = (ImageButton) findViewById(R.id.check_box_btn);
		mCancel.setOnClickListener(mOnClickListener);
		mInfoOk.setOnClickListener(mOnClickListener);
		mCheckBok.setOnClickListener(mOnClickListener);
	}

	/**
	 * Both arguments are string resource ids: weightOver labels the cancel view and totalOver
	 * labels OK. If the first setText throws, the second is skipped and the exception is only
	 * printed.
	 */
	public void setBtnText(int weightOver, int totalOver) {
		try {
			mCancel.setText(weightOver);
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
	 * Without a listener, taps on any of the three views do nothing.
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
