/*
 * Fills a pull-to-refresh list with the strings 0 through 99 and simulates a refresh cycle.
 * onCreate finds the layout, gives it an ArrayAdapter over those strings and registers a pull
 * listener. Whenever the listener sees the REFRESHING state, it posts a task that calls
 * onRefreshComplete on the same layout two seconds later, which ends that refresh.
 */
package lg.uplusbox.controller.Common.UBPullToRefresh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.R;

public class UBTestActivity extends Activity{

    private UBPullToRefreshLayout mLayout = null;
    private ArrayAdapter<String> mAdapter = null;
    private ArrayList<String> mArray = new ArrayList<String>();
    private ListView mList = null;

    private UBPullToRefreshLayout.OnPullEventListener mOnPullEventListener = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ub_test_activity);

        for (int i=0; i<100; i++) {
            mArray.add(String.valueOf(i));
        }

        // The view with this id must be a UBPullToRefreshLayout, or the cast throws.
        mLayout = (UBPullToRefreshLayout)findViewById(R.id.list_view);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mArray);
        mLayout.setAdapter(mAdapter);

        mOnPullEventListener = new UBPullToRefreshLayout.OnPullEventListener() {
            @Override
            public void onPullEvent(UBPullToRefreshLayout uBPullToRefreshLayout, UBPullToRefreshLayout.State state) {
                if (state == UBPullToRefreshLayout.State.REFRESHING) {
                    // The no-argument Handler binds to the looper of the thread that delivers the
                    // pull event, so the completion call runs on that thread after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLayout.onRefreshComplete();
                        }
                    },2000);
                }
            }
        };

        mLayout.setOnPullEventListener(mOnPullEventListener);

    }
}
