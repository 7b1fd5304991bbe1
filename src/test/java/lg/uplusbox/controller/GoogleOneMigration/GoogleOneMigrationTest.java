package lg.uplusbox.controller.GoogleOneMigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.UBGoogleOneWebViewActivity;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import standin.server.Store;

/**
 * Job 63: the migration screen shows the panel of the user's state and hands over to the Google One pages;
 * the failed-files list shows what the move left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleOneMigrationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    private UBGoogleMigrationActivity open(int state) {
        Intent i = new Intent(app, UBGoogleMigrationActivity.class);
        i.putExtra(UBGoogleMigrationActivity.GOM_STATE_TYPE, state);
        return Robolectric.buildActivity(UBGoogleMigrationActivity.class, i).setup().get();
    }

    @Test
    public void panelFollowsStateAndGuideOpensWebPages() {
        UBGoogleMigrationActivity moving = open(UBGoogleMigrationActivity.GOM_STATE_MOVE);
        assertEquals(View.VISIBLE, moving.findViewById(R.id.gom_state).getVisibility());
        assertEquals(View.GONE, moving.findViewById(R.id.gom_guide).getVisibility());

        UBGoogleMigrationActivity guide = open(UBGoogleMigrationActivity.GOM_GUIDE);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.gom_guide).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.gom_state).getVisibility());
        guide.findViewById(R.id.gom_guide_btn).performClick();
        assertEquals(UBGoogleOneWebViewActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void transferPageAndItsCommands() throws Exception {
        Intent i = new Intent(app, UBGoogleOneWebViewActivity.class);
        i.putExtra(UBGoogleOneWebViewActivity.WEB_VIEW_TYPE, UBGoogleOneWebViewActivity.WEB_VIEW_TYPE_TRANSFER_START);
        UBGoogleOneWebViewActivity a = Robolectric.buildActivity(UBGoogleOneWebViewActivity.class, i).setup().get();
        WebView wv = a.findViewById(R.id.web_view_mobile);
        assertTrue(shadowOf(wv).getLastLoadedUrl().contains("/googleOne/transferStart.do?"));

        final int[] confirmed = {0};
        JsResult res = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0]++;
            }
        });
        // The page reports failed files: the failed-files list opens.
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), "showFailGoogleOne", res);
        Intent failed = shadowOf(a).getNextStartedActivity();
        assertEquals(UBMigrationFailActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(1, confirmed[0]);
        assertTrue(a.isFinishing());

        // The list holds the files the move left behind, and not those it moved.
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        store.addFile(u, u.rootId, "moved.jpg", new byte[] {1});
        store.addFile(u, u.rootId, "left.jpg", new byte[] {1, 2}).transferFailed = true;
        UBMigrationFailActivity f = Robolectric.buildActivity(UBMigrationFailActivity.class, failed).setup().get();
        ListView list = ((UBPullToRefreshLayout) f.findViewById(R.id.lte_free_share_pull_to_refresh_list)).getRefreshableView();
        List<String> names = new ArrayList<String>();
        assertTrue(TestSteps.waitUntil(() -> {
            names.clear();
            for (int n = 0; n < list.getAdapter().getCount(); n++) {
                names.add(((TextView) list.getAdapter().getView(n, null, list).findViewById(R.id.name_text)).getText().toString());
            }
            return names.contains("left.jpg");
        }));
        assertEquals(Arrays.asList("left.jpg"), names);
    }
}
