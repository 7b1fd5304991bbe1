/*
 * Shows a dimmed, translucent dialog with a looping frame animation and keeps it on screen for at
 * least mDelayTime milliseconds. show() arms a handler message. A dismiss(false) that arrives
 * while that timer runs only records the request, and handleMessage carries it out when the timer
 * fires. dismiss(true) closes the dialog at once. Back presses are ignored, so the caller must
 * close it.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBBackUpFileCheckPopup extends BaseDialog implements Handler.Callback {

    private boolean isShow = false;
    private boolean isAutoDismiss = false;
    /**
     * Minimum display time in milliseconds, counted from each show() call.
     */
    private int mDelayTime = 1000;

    public UBBackUpFileCheckPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        initLayout();
    }

    public void initLayout() {
        android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
        lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.ub_dialog_layout_backup_file_check);
        TextView mFilesCheckText = (TextView) findViewById(R.id.filecheck_text);
        UBFontUtils.setTypeface_YDYGO540_YoonGothic(mContext, mFilesCheckText);

        ImageView mAnimation = (ImageView) findViewById(R.id.animationImage);
        // The background of animationImage must be an AnimationDrawable, or this cast throws.
        AnimationDrawable mDrawable = (AnimationDrawable) mAnimation.getBackground();
        mDrawable.start();
    }

    public void show() {
        super.show();
        isShow = true;
        // Clearing any pending message means a repeated show() restarts the one-second window
        // instead of queuing a second timer.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, mDelayTime);
    }

    public void dismiss(boolean center) {
        if (center) {
            super.dismiss();
        } else {
            // While the minimum time is still running, only the request is recorded. For example,
            // dismiss(false) 300 ms after show() closes the dialog at about 1000 ms.
            if (isShow) {
                isAutoDismiss = true;
            } else {
                isAutoDismiss = false;
                super.dismiss();
            }
        }
    }

    /**
     * The handler delivers to handleMessage on the looper of the thread that built the dialog.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Marks the minimum time as over, so a later dismiss(false) closes the dialog immediately.
        isShow = false;

        mHandler.removeMessages(0);

        // The dialog closes here only if a dismiss(false) came in during the window; otherwise it
        // stays open until the next dismiss call.
        if (isAutoDismiss) {
            dismiss();
        }

        return true;
    }
    
    @Override
    public void onBackPressed() {
        // Back key is ignored while this popup is shown
    }
}
