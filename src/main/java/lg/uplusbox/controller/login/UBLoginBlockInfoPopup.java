/*
 * Shows a dimmed dialog with a body message and a single OK layout, and reports taps through
 * LoginBlockDialogOnClickListener. The constructor takes the message; a null or empty one falls
 * back to the ub_login_block_popup_body string. Layout setup and click wiring both happen in the
 * constructor. The dialog leaves closing to its listener or to a back-press.
 */
package lg.uplusbox.controller.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

public class UBLoginBlockInfoPopup extends Dialog {
    public final static byte LOGIN_BLOCK_OK_BTN = 1;

    private static final int LOGIN_BLOCK_DIALOG_BUTTON_CNT = 1;
    private LoginBlockDialogOnClickListener mDialogClickListener;
    private TextView mBodyView;
    private View[] mBtnView;

    public UBLoginBlockInfoPopup(Context context, String msg) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Must be assigned before setInfoLayout, which reads mMsg to choose the body text.
        mMsg = msg;
        setInfoLayout(context);
        setOnClickListener(mOnClickListener);
    }

    private void setInfoLayout(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.ub_login_block_info_dialog_layout);

        mBtnView = new View[LOGIN_BLOCK_DIALOG_BUTTON_CNT];
        mBtnView[0] = (LinearLayout) findViewById(R.id.login_block_ok_btn);
        mBodyView = (TextView) findViewById(R.id.body_text);
        // TextUtils.isEmpty treats null and "" the same, so both fall back to the default body
        // string.
        if(TextUtils.isEmpty(mMsg)) {
            mBodyView.setText(R.string.ub_login_block_popup_body);
        } else {
            mBodyView.setText(mMsg);
        }
        UBFontUtils.setGlobalFont(context, findViewById(R.id.layout_root));
    }

    public interface LoginBlockDialogOnClickListener {
        public void onClick(byte loginBlockId);
    }

    public void setDialogButtonOnClickListener(
            LoginBlockDialogOnClickListener dialogOnClickListener) {
        this.mDialogClickListener = dialogOnClickListener;
    }

    private void setOnClickListener(View.OnClickListener v) {
        if (v == null || this.mBtnView == null) {
            return;
        }

        // With LOGIN_BLOCK_DIALOG_BUTTON_CNT at 1, only the OK layout gets the listener.
        for (int i = 0; i < LOGIN_BLOCK_DIALOG_BUTTON_CNT; i++) {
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
            byte BtnId;
            BtnId = checkId(id);

            onDialogClick(BtnId);
        }
    };

    /**
     * Returns LOGIN_BLOCK_OK_BTN whatever id is passed, since the dialog has a single button.
     */
    private byte checkId(int id) {
        return LOGIN_BLOCK_OK_BTN;
    }

    private void onDialogClick(byte remakeBtnId) {
        if (this.mDialogClickListener != null) {
            this.mDialogClickListener.onClick(remakeBtnId);
        }
    }

    /**
     * Has no initializer, so the value assigned in the constructor is not overwritten even though
     * the declaration comes after the methods that use it.
     */
    private String mMsg;

    @Override
    public void dismiss() {
        super.dismiss();

        // Drops the single-element view array after dismissal; it is not rebuilt.
        if (mBtnView != null)
            mBtnView = null;
    }
}
