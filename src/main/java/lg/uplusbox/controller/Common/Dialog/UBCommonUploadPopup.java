/*
 * Shows a dimmed, translucent dialog with four upload-source buttons and reports the chosen one as
 * a byte code. Creating an instance also sends the CMD_UPLOAD_HOME combine log each time.
 * setInfoLayout fills mLayout before the constructor attaches mOnClickListener. That listener
 * turns a button's view id into a code with checkId and hands it, together with this dialog, to
 * the DialogButtonOnClickListener.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBCommonUploadPopup extends BaseDialog {
	/**
	 * Codes passed to DialogButtonOnClickListener. They follow the slot order of mLayout in
	 * setInfoLayout.
	 */
	public static final byte UPLOAD_POPUP_GO_GALLERY = 0;
	public static final byte UPLOAD_POPUP_GO_MUSIC = 1;
	public static final byte UPLOAD_POPUP_GO_FILE = 2;
	public static final byte UPLOAD_POPUP_GO_SENDMGR = 3;
	
	private static final int UPLOAD_POPUP_BUTTON_CNT = 4;
	private LinearLayout [] mLayout;
	
	private FrameLayout mLeftSide;
	private FrameLayout mRightSide;
	private DialogButtonOnClickListener mDialogClickListener;
	
	public interface DialogButtonOnClickListener {
		public void onClick(DialogInterface dialog, byte which);
	}
	
	public UBCommonUploadPopup(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		UBCombineLogMgr.getInstance(context).send(UBCombineLogCmd.Command.CMD_UPLOAD_HOME);
		UBLog.e("Combine", "[CombineLog] CMD_UPLOAD_HOME");
		setInfoLayout(context);
		setOnClickListener(mOnClickListener);
	}

	private void setInfoLayout(Context context) {
		// A fresh LayoutParams replaces the window attributes. FLAG_DIM_BEHIND with a dim of 0.5
		// darkens the screen behind the dialog by half.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// here, 1.0f means whole screen dimmed
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.ub_common_upload_dialog_layout);
		mLayout = new LinearLayout[UPLOAD_POPUP_BUTTON_CNT];
		mLayout[0] = (LinearLayout) findViewById(R.id.phone_gallery);
		mLayout[1] = (LinearLayout) findViewById(R.id.music);
		mLayout[2] = (LinearLayout) findViewById(R.id.all_file);
		mLayout[3] = (LinearLayout) findViewById(R.id.send_file);
		mLeftSide = (FrameLayout)findViewById(R.id.LeftSide);
		mRightSide = (FrameLayout)findViewById(R.id.RightSide);
		
		UBFontUtils.setGlobalFont(mContext, findViewById(R.id.upload_dialog_layout));
	}
	
	public void setDialogButtonOnClickListener(DialogButtonOnClickListener listener) {
		mDialogClickListener = listener;
	}
	
	/**
	 * Does nothing for a null listener, or once dismiss has cleared mLayout. A listener passed in
	 * here replaces mOnClickListener, so clicks no longer go through checkId to the byte-code
	 * callback.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		if (listener != null && mLayout != null) {
			for (int i = 0; i < UPLOAD_POPUP_BUTTON_CNT; i++) {
				mLayout[i].setOnClickListener(listener);
			}
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			byte which = checkId(id);
			onDialogClick(which);
		}
	};

	private void onDialogClick(byte which) {
		if (mDialogClickListener != null) mDialogClickListener.onClick(this, which);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		// After this, setOnClickListener calls have no effect.
		if (mLayout != null) {
			mLayout = null;
		}
	}
	
	/**
	 * An id outside the four buttons falls to the default and returns 0, the gallery code.
	 */
	private byte checkId(final int id) {
		byte item = 0;
		switch (id) {
			case R.id.phone_gallery:
				item = UPLOAD_POPUP_GO_GALLERY;
				break;
			case R.id.music:
				item = UPLOAD_POPUP_GO_MUSIC;
				break;
			case R.id.all_file:
				item = UPLOAD_POPUP_GO_FILE;
				break;
			case R.id.send_file:
				item = UPLOAD_POPUP_GO_SENDMGR;
				break;
			default :
				break;
		}
		return item;
	}
}
