package lg.uplusbox.ContactDiary.common;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import lg.uplusbox.controller.UBBaseActivity;

/**
 * Base of the contact screens. Network requests, the loading progress and mContext come from
 * UBBaseActivity; this adds the status bar (indicator) colour a screen may pick before onCreate.
 */
public class CdBaseActivity extends UBBaseActivity {
    /** Colour resource for the status bar, or 0 to keep the one UBBaseActivity sets. */
    private int mIndicatorColorRes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mIndicatorColorRes != 0) {
            applyIndicatorColor();
        }
    }

    /**
     * Sets the status bar colour. Called before super.onCreate it is kept and applied there, after
     * UBBaseActivity has set its own colour; called later it is applied at once.
     */
    protected void setIndicatorColor(int colorRes) {
        mIndicatorColorRes = colorRes;

        if (mContext != null) {
            applyIndicatorColor();
        }
    }

    private void applyIndicatorColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, mIndicatorColorRes));
        }
    }
}
