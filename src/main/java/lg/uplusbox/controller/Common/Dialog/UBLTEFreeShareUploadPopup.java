/*
 * Shows a dimmed share-upload popup with seven share-target icons and a cancel button, and reports
 * which one was tapped as a byte code. The constructor inflates the layout and fills an eight-slot
 * view array, then attaches one shared click listener to every slot; this order matters because
 * attaching is skipped while the array is null. A tap is mapped from view id to code by checkId
 * and passed with this dialog to the registered listener. The popup does not close itself on a
 * tap. Dismissing drops the array.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;

/**
 * 데이터 자유 이용 시 업로드 팝업
 *
 */
public class UBLTEFreeShareUploadPopup extends BaseDialog {

    private DialogButtonOnClickListener mDialogClickListener;

    /**
     * These codes are what the listener receives as which. BTN_PRIRALIO has no view here, and it is
     * also what checkId() returns for an unrecognised id.
     */
    public static final byte BTN_PRIRALIO = 0;
    /**
     * Each code equals its array index plus one: BTN_KAKAO's view is at mLayout[0] and
     * BTN_CANCEL's view is at mLayout[7].
     */
    public static final byte BTN_KAKAO = 1;
    public static final byte BTN_KAKAO_STORY = 2;

    public static final byte BTN_FACEBOOK = 3;
    public static final byte BTN_BAND = 4;
    public static final byte BTN_YOUTUBE = 5;
    public static final byte BTN_MESSAGE = 6;
    public static final byte BTN_GMAIL = 7;
    public static final byte BTN_CANCEL = 8;

    private ImageView mLayout[];

    /**
     * Sets both the size of mLayout and the bound of the attach loop, so it must equal the number
     * of slots filled in setInfoLayout.
     */
    private static final int UPLOAD_POPUP_BUTTON_CNT = 8;

    public UBLTEFreeShareUploadPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setInfoLayout(context);
        // The mOnClickListener field initializer has already run by this point, since instance
        // initializers run right after super(), so a non-null listener is attached here.
        setOnClickListener(mOnClickListener);
    }

    private void setInfoLayout(Context context) {

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.ub_lte_free_share_upload_popup);
        
        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.root_layout));

        mLayout = new ImageView[UPLOAD_POPUP_BUTTON_CNT];
        mLayout[0] = (ImageView) findViewById(R.id.icon_kakao);
        mLayout[1] = (ImageView) findViewById(R.id.icon_kakao_story);
        mLayout[2] = (ImageView) findViewById(R.id.icon_facebook);
        mLayout[3] = (ImageView) findViewById(R.id.icon_band);
        mLayout[4] = (ImageView) findViewById(R.id.icon_youtube);
        mLayout[5] = (ImageView) findViewById(R.id.icon_message);
        mLayout[6] = (ImageView) findViewById(R.id.icon_gmail);
        mLayout[7] = (ImageView) findViewById(R.id.ub_lte_free_share_btn_cancel);

    }

    /**
     * 유투브 사용 불가능 시 disable.
     */
    public void setYouTubeDim() {

        try {
            // BTN_YOUTUBE is 5, so this targets index 4, the icon_youtube view. Clearing its
            // listener means taps on it stop reaching the caller. If called after dismiss, mLayout
            // is null and the resulting exception is caught and printed.
            mLayout[BTN_YOUTUBE - 1].setBackgroundResource(R.drawable.ic_apps_share_dim_youtube);
            mLayout[BTN_YOUTUBE - 1].setOnClickListener(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface Regist
     */
    public void setDialogButtonOnClickListener(DialogButtonOnClickListener listener) {
        mDialogClickListener = listener;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // For example, a tap on icon_band gives code 4, and a tap on the cancel view gives 8.
            byte getId = checkId(id);

            onDialogClick(getId);
        }
    };

    public void setOnClickListener(View.OnClickListener listener) {
        // Does nothing for a null listener, or while mLayout is unset or after dismiss has cleared
        // it. Otherwise it replaces the listener on all eight views, including cancel.
        if (listener != null && mLayout != null) {
            for (int i = 0; i < UPLOAD_POPUP_BUTTON_CNT; i++) {
                mLayout[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * Interface Listener
     * @param id
     */
    private void onDialogClick(byte id) {
        // With no registered listener, taps are silently dropped.
        if (mDialogClickListener != null) {
            mDialogClickListener.onClick(UBLTEFreeShareUploadPopup.this, id);
        }
    }

    /**
     * Dissmiss
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mLayout != null) {
            // Listeners already attached to the views stay in place, so taps are still reported if
            // the dialog is shown again. After this, setOnClickListener does nothing and
            // setYouTubeDim only hits its catch.
            mLayout = null;
        }
    }

    /**
     * Check Button
     * @param id
     * @return
     */
    private byte checkId(int id) {
        // Starts at 0, so an id not matched below is reported as BTN_PRIRALIO.
        byte result = 0;
        switch (id) {
            case R.id.icon_kakao:
                result = BTN_KAKAO;
                break;

            case R.id.icon_kakao_story:
                result = BTN_KAKAO_STORY;
                break;

            case R.id.icon_facebook:
                result = BTN_FACEBOOK;
                break;

            case R.id.icon_band:
                result = BTN_BAND;
                break;

            case R.id.icon_youtube:
                result = BTN_YOUTUBE;
                break;

            case R.id.icon_message:
                result = BTN_MESSAGE;
                break;

            case R.id.icon_gmail:
                result = BTN_GMAIL;
                break;

            case R.id.ub_lte_free_share_btn_cancel:
                result = BTN_CANCEL;
                break;
        }

        return result;
    }

    public interface DialogButtonOnClickListener {
        /**
         * 업로드 팝업 버튼 클릭
         * @param dialog
         * @param which
         */
        public void onClick(DialogInterface dialog, byte which);
    }
}
