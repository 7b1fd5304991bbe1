/*
 * Shows a dimmed dialog with an OK text view and a check-box image button. The check value starts
 * from a stored preference. Tapping the box flips the value and the box's selected state. OK saves
 * the value to the preference, opens the system display settings and closes the dialog.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBDensityChnPopup extends BaseDialog {
	protected LayoutInflater mInflater;
	/**
	 * Set in the constructor before initLayout, which reads it for the inflater and the
	 * preference.
	 */
	private Context mContext;
	private TextView mOk;
	private ImageButton mCheckBox;
	private boolean mbCheck;

	public UBDensityChnPopup(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		initLayout();
	}

	public void initLayout() {
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.ub_dialog_layout_density_change);
		mInflater = LayoutInflater.from(mContext);
		mOk = (TextView) findViewById(R.id.ok);
		mOk.setOnClickListener(mOnClickListener);
		mCheckBox = (ImageButton) findViewById(R.id.check_box_btn);
		mCheckBox.setOnClickListener(mOnClickListener);
		// Only OK writes this value back, so leaving the dialog any other way keeps the stored
		// preference unchanged.
		mbCheck = UBPrefPhoneShared.getDensityChnPopup(mContext);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.ok:
				// The preference is saved before the settings screen opens and the dialog closes,
				// so the choice is kept even if the launch fails.
				UBPrefPhoneShared.setDensityChnPopup(mContext,mbCheck);
				mContext.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
				UBDensityChnPopup.this.dismiss();
				break;
			case R.id.check_box_btn:
				mbCheck = !mbCheck;
				// The selected state mirrors the toggled value, so the box's drawable can show it.
				v.setSelected(mbCheck);
				break;
			}
		}

	};
}
