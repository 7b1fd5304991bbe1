package lg.uplusbox.controller.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import standin.server.Store;

/** Job 57: the cloud search finds files by keyword, keeps the keywords as history and searches a picked one again. */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node docs = store.createFolder(user, user.rootId, "docs");
        store.addFile(user, docs.id, "report-2024.txt", new byte[10]);
        store.addFile(user, user.rootId, "holiday.jpg", new byte[10]);
    }

    private static void search(UBCloudSearchActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.input_edit)).setText(keyword);
        a.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void searchesKeepsHistoryAndSearchesAgain() throws Exception {
        ActivityController<UBCloudSearchActivity> first = Robolectric.buildActivity(UBCloudSearchActivity.class).setup();
        UBCloudSearchActivity a = first.get();
        View root = a.getWindow().getDecorView();
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, "검색 기록이 없습니다.") != null));

        search(a, "report");
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, "report-2024.txt") != null));
        assertNull(TestSteps.find(root, "holiday.jpg"));
        ArrayList<UBSearchHistoryDataSet> history = SearchHistoryDbApi.getList(app, SearchHistoryDbApi.TYPE_MYMEDIA);
        assertEquals(1, history.size());
        assertEquals("report", history.get(0).getKeyword());

        search(a, "nothing-like-this");
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, "검색 결과가 없습니다.") != null));

        first.pause().stop().destroy();
        // Opened again, the screen lists the keywords, newest first; a picked one is searched again.
        UBCloudSearchActivity b = Robolectric.buildActivity(UBCloudSearchActivity.class).setup().get();
        View broot = b.getWindow().getDecorView();
        ListView list = b.findViewById(R.id.search_history_list);
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(broot, "report") != null));
        assertEquals("nothing-like-this", ((UBSearchHistoryDataSet) list.getItemAtPosition(0)).getKeyword());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(broot, "report-2024.txt") != null));
        assertEquals("report", SearchHistoryDbApi.getList(app, SearchHistoryDbApi.TYPE_MYMEDIA).get(0).getKeyword());
    }

    @Test
    public void deletingAllHistoryShowsNoHistory() throws Exception {
        SearchHistoryDbApi.add(app, SearchHistoryDbApi.TYPE_MYMEDIA, "report");
        UBCloudSearchActivity a = Robolectric.buildActivity(UBCloudSearchActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, "report") != null));
        TestSteps.find(root, "검색 기록 모두 지우기").performClick();
        assertTrue(TestSteps.waitUntil(() -> TestSteps.find(root, "검색 기록이 없습니다.") != null));
        assertNull(SearchHistoryDbApi.getList(app, SearchHistoryDbApi.TYPE_MYMEDIA));
    }
}
