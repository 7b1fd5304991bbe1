package lg.uplusbox.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogLayout;
import standin.server.Store;

/**
 * Job 15: the cloud documents by kind; a kind lists its files, a tapped file offers the server's viewer apps and is
 * fetched, a file is renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDocumentTest {

    @Test
    public void documentsByKindAreListedFetchedAndRenamed() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        store.addFile(u, u.rootId, "notes.txt", "hello".getBytes("UTF-8"));
        store.addFile(u, u.rootId, "todo.txt", "a".getBytes("UTF-8"));
        Store.Node report = store.addFile(u, u.rootId, "report.pdf", "%PDF".getBytes("UTF-8"));
        TestSteps.server().store().announce("recomapp", "type", "DV", "title", "Paper Reader", "category", "5", "executeurl", "org.example.paper");
        TestSteps.server().store().announce("recomapp", "type", "DV", "title", "Page Viewer", "category", "5", "executeurl", "org.example.page");
        TestSteps.server().store().announce("recomapp", "type", "MV", "title", "Film Player", "category", "3", "executeurl", "org.example.film");

        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_DOCUMENT);
        // One row of kind cells: each shows its kind's icon and file count.
        ListView list = CloudSteps.list(a, R.id.list_type, 1);
        assertEquals(Arrays.asList("1", "2"), CloudSteps.rows(list));

        list.getAdapter().getView(0, null, list).findViewById(R.id.t_first_item).performClick();
        assertTrue(TestSteps.waitUntil(() -> CloudSteps.rows(list).contains("report.pdf")));
        List<String> rows = CloudSteps.rows(list);
        assertTrue(rows.toString(), rows.contains("4B") && !rows.contains("notes.txt"));

        assertTrue(CloudSteps.clickText(list, "report.pdf"));
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UBConnectAppDialogLayout));
        List<String> apps = CloudSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
        // The viewer chooser offers the server's recommended document apps.
        assertTrue(apps.toString(), apps.contains("Paper Reader") && apps.contains("Page Viewer") && !apps.contains("Film Player"));
        assertTrue(TestSteps.waitUntil(() -> "문서를 받았습니다.".equals(ShadowToast.getTextOfLatestToast())));

        // Rename from the file's more menu: an empty name asks for one, a new name reaches the server.
        list.getAdapter().getView(0, null, list).findViewById(R.id.menu_more_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(TestSteps.clickText(menu.getContentView(), "이름변경"));
        CommonDialogInputType d = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        d.getEditText().setText("");
        TestSteps.press(d, R.string.common_dialog_button_ok);
        assertEquals(a.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
        d.getEditText().setText("budget");
        TestSteps.press(d, R.string.common_dialog_button_ok);
        assertTrue(TestSteps.waitUntil(() -> "budget.pdf".equals(store.node(report.id).name)));
    }
}
