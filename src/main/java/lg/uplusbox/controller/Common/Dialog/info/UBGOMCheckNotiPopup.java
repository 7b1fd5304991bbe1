/*
 * Shows a dimmed notice dialog from a fixed layout with a single OK text view that closes it. No
 * callback reports the click to callers; they only create and show the dialog.
 */
package lg.uplusbox.controller.Common.Dialog.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.Dialog.BaseDialog;

public class UBGOMCheckNotiPopup extends BaseDialog {
    protected LayoutInflater mInflater;

    private TextView mOk;
    /**
     * Assigned in the constructor before initLayout, because initLayout builds the inflater from
     * it.
     */
    private Context mContext;

    public UBGOMCheckNotiPopup(Context context) {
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
        setContentView(R.layout.ub_dialog_layout_check_noti_popup);
        mInflater = LayoutInflater.from(mContext);

        mOk = (TextView) findViewById(R.id.ok);
        mOk.setOnClickListener(mOnClickListener);
    }

    /**
     * Only the OK view is given this listener, so the switch has a single case.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.ok:
                UBGOMCheckNotiPopup.this.dismiss();
                break;
            }
        }
    };
}
