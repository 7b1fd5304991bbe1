/*
 * Builds a dimmed dialog with two clickable layouts, password_nosee_layout and
 * password_change_layout, and reports taps through ChangeTextwordDialogOnClickListener. All setup
 * happens in the constructor, so the views exist before show(). One shared View.OnClickListener
 * maps the tapped view's id to CHANGE_TEXTWORD_CHECKBOX_BTN or CHANGE_TEXTWORD_CHANGE_BTN and
 * forwards it together with a checkbox flag. The dialog never dismisses itself on a tap; closing
 * is left to the registered listener or to a back-press.
 */
package lg.uplusbox.controller.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class UBChangeTextwordInfoPopup extends Dialog {
    public final static byte CHANGE_TEXTWORD_CHECKBOX_BTN = 1;
    public final static byte CHANGE_TEXTWORD_CHANGE_BTN = 2;

    private static final int CHANGE_TEXTWORD_DIALOG_BUTTON_CNT = 2;
    private ChangeTextwordDialogOnClickListener mDialogClickListener;
    /**
     * Holds the two layouts, index 0 for nosee and index 1 for change. Its size is fixed by
     * CHANGE_TEXTWORD_DIALOG_BUTTON_CNT, and dismiss() sets it back to null.
     */
    private View[] mBtnView;

    public UBChangeTextwordInfoPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        setInfoLayout(context);
        // mOnClickListener is a field initializer, which runs before this constructor body, so it
        // is already non-null when passed here.
        setOnClickListener(mOnClickListener);
    }

    private void setInfoLayout(Context context) {
        // Replaces the window attributes with fresh LayoutParams that dim the content behind the
        // dialog by half.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.ub_change_password_info_dialog_layout);

        mBtnView = new View[CHANGE_TEXTWORD_DIALOG_BUTTON_CNT];

        mBtnView[0] = (LinearLayout) findViewById(R.id.password_nosee_layout);
        mBtnView[1] = (LinearLayout) findViewById(R.id.password_change_layout);

        UBFontUtils.setGlobalFont(context,findViewById(R.id.layout_root));
    }

    public interface ChangeTextwordDialogOnClickListener {
        public void onClick(byte ChangeTextwordId, boolean checkBoxStatus);
    }

    public void setDialogButtonOnClickListener(
            ChangeTextwordDialogOnClickListener dialogOnClickListener) {
        this.mDialogClickListener = dialogOnClickListener;
    }

    private void setOnClickListener(View.OnClickListener v) {
        if (v == null || this.mBtnView == null) {
            return;
        }

        for (int i = 0; i < CHANGE_TEXTWORD_DIALOG_BUTTON_CNT; i++) {
            mBtnView[i].setOnClickListener(v);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            int id = v.getId();

            // No checkbox view is read here; the flag handed to the listener is false for both
            // layouts.
            boolean checkBoxStatus;

            // 한번만 보여주기 체크 true, 미체크 false
            checkBoxStatus = false;

            byte BtnId;
            BtnId = checkId(id);
            onDialogClick(BtnId, checkBoxStatus);
        }
    };

    private byte checkId(int id) {

        switch (id) {
            case R.id.password_nosee_layout:
                return CHANGE_TEXTWORD_CHECKBOX_BTN;

            case R.id.password_change_layout:
            // Any id other than password_nosee_layout, including the change layout itself, maps to
            // CHANGE_TEXTWORD_CHANGE_BTN.
            default:
            return CHANGE_TEXTWORD_CHANGE_BTN;
        }
    }

    private void onDialogClick(byte ChangeTextwordId, boolean checkBoxStatus) {
        // If no listener has been registered, taps are ignored.
        if (this.mDialogClickListener != null) {
            this.mDialogClickListener.onClick(ChangeTextwordId, checkBoxStatus);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The view array is dropped after dismissal and never rebuilt, because the listener wiring
        // runs only once, in the constructor.
        if (mBtnView != null)
            mBtnView = null;
    }
}
