package lg.uplusbox.controller.Common.UBPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that UBPullToRefreshLayout wraps; the layout's own attributes are passed on to it.
 */
public class UBPullToRefreshListView extends ListView {

    public UBPullToRefreshListView(Context context) {
        super(context);
    }

    public UBPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
