package lg.uplusbox.ContactDiary.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll: it is as tall as all its rows, so it can sit inside a scrolling
 * screen (calendar month, frequent contacts) and show every cell.
 */
public class CdStaticGridView extends GridView {

    public CdStaticGridView(Context context) {
        super(context);
    }

    public CdStaticGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CdStaticGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height makes GridView measure every row instead of one screenful.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
