/*
 * Shows a dimmed notice dialog from a fixed layout. It applies the global font to the whole view
 * tree and bolds the first body string. In the other three body texts it replaces plain spaces
 * with non-breaking ones. The close icon dismisses the dialog. The detail view is passed to an
 * optional DialogButtonOnClickListener, and the dialog stays open for it.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBServiceTermination extends BaseDialog {
	protected LayoutInflater mInflater;
	/**
	 * Set in the constructor ahead of initLayout, which uses it for strings, fonts and the
	 * inflater.
	 */
	private Context mContext;
	private ImageView google_one_state_close;
	private View google_migration_detail;

	private DialogButtonOnClickListener mDialogClickListener;
	public UBServiceTermination(Context context) {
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
		setContentView(R.layout.ub_dialog_service_termination);
		mInflater = LayoutInflater.from(mContext);

		View layout_root = findViewById(R.id.layout_root);
		UBFontUtils.setGlobalFont(mContext, layout_root);

		TextView body_text_01 = findViewById(R.id.body_text_01);
		String bold = mContext.getString(R.string.ub_service_termination_body_01);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(bold);
		// The span ends at length - 1, so the last character keeps normal weight. For example, a
		// 10-character string gets its first 9 characters bolded.
		spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0,
				bold.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		body_text_01.setText(spannableStringBuilder);

		// Swapping each space for U+00A0 stops the text view from wrapping lines at those spaces.
		// Rebuilding the text from toString() also drops any styling the layout gave these
		// strings. An exception here is printed and the setup continues, so the close and detail
		// views still get their listeners.
		try {
			TextView body_text_02 = findViewById(R.id.body_text_02);
			body_text_02.setText(body_text_02.getText().toString().replace(" ", "\u00A0"));
			TextView body_text_03 = findViewById(R.id.body_text_03);
			body_text_03.setText(body_text_03.getText().toString().replace(" ", "\u00A0"));
			TextView body_text_04 = findViewById(R.id.body_text_04);
			body_text_04.setText(body_text_04.getText().toString().replace(" ", "\u00A0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		google_one_state_close = (ImageView) findViewById(R.id.google_one_state_close);
		google_one_state_close.setOnClickListener(mOnClickListener);

		google_migration_detail = findViewById(R.id.google_migration_detail);
		google_migration_detail.setOnClickListener(mOnClickListener);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				// The detail tap is only forwarded to the listener; the dialog does not dismiss
				// here.
				case R.id.google_migration_detail:
					onDialogClick(v);
					break;
				case R.id.google_one_state_close:
					UBServiceTermination.this.dismiss();
					break;
			}
		}
	};

	public interface DialogButtonOnClickListener {
		void onClick(DialogInterface dialog, View btView);
	}


	public void setDialogButtonOnClickListener(DialogButtonOnClickListener listener) {
		mDialogClickListener = listener;
	}

	/**
	 * Nothing happens on a detail tap unless a listener was registered beforehand.
	 */
	private void onDialogClick(View v) {
		if (mDialogClickListener != null) {
			mDialogClickListener.onClick(this, v);
		}
	}
}
