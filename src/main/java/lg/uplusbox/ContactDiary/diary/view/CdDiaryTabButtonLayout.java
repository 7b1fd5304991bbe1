/*
 * Drives a two-button tab bar made of the activity's tab_left and tab_right image buttons, setting
 * their images, click listeners and selection state. The activity's content view must already be
 * set when this is built, since the buttons are looked up there. Selecting one side always clears
 * the other, so at most one tab appears selected.
 */
package lg.uplusbox.ContactDiary.diary.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import lg.uplusbox.R;

public class CdDiaryTabButtonLayout {
    private Activity mActivity;
    private ImageButton tabLeft, tabRight;

    public CdDiaryTabButtonLayout(Activity activity) {
        this.mActivity = activity;
        tabLeft = (ImageButton) mActivity.findViewById(R.id.tab_left);
        tabRight = (ImageButton) mActivity.findViewById(R.id.tab_right);
    }

    public void setLeftImageResource(int resId) {
        tabLeft.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        tabRight.setImageResource(resId);
    }

    public void setLeftSelected() {
        tabLeft.setSelected(true);
        tabRight.setSelected(false);
    }

    public void setRightSelected() {
        tabRight.setSelected(true);
        tabLeft.setSelected(false);
    }

    public void setLeftClickListener(View.OnClickListener l) {
        tabLeft.setOnClickListener(l);
    }

    public void setRightClickListener(View.OnClickListener l) {
        tabRight.setOnClickListener(l);
    }
}
