package lg.uplusbox.ContactDiary.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page ("floor") of the contact group pager. The pager grows the page being selected and
 * shrinks its neighbours while paging, through setScaleBoth.
 */
public class FloorLinearLayout extends LinearLayout {

    public FloorLinearLayout(Context context) {
        super(context);
    }

    public FloorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the page by the same factor in both directions, around its centre. */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
