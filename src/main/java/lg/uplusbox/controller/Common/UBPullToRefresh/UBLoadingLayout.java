package lg.uplusbox.controller.Common.UBPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh indicator: a small spinning progress centred in the top area that
 * UBPullToRefreshLayout shows while the list is pulled or refreshing.
 */
public class UBLoadingLayout extends FrameLayout {

    public UBLoadingLayout(Context context) {
        this(context, null);
    }

    public UBLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
