package lg.uplusbox.controller.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import standin.server.Store;

/** Job 31: the cloud folder picker moves and copies a file chosen in the explorer into another folder. */
@RunWith(RobolectricTestRunner.class)
public class FolderPickerTest {
    private Store store;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        store = TestSteps.server().store();
        user = TransferSteps.login();
    }

    /** Opens the picker from the explorer for the root's file name, goes into folder box and executes mode. */
    private void pickBox(String name, int mode) throws Exception {
        UBMNetworkResp resp = UBListFragment.getExplorerList(RuntimeEnvironment.getApplication(), user.rootId, 1, 120, "N", null);
        ArrayList<UBListItemDataSet> picked = new ArrayList<UBListItemDataSet>();
        for (Object o : ((UBMsDeltaFileDataSet<?>) resp.getDataSet()).getFileList()) {
            UBListItemDataSet item = new UBListItemDataSet((UBMsExplorerFileInfoSet) o);
            if (item.getName().equals(name)) picked.add(item);
        }
        Activity explorer = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UBExplorerActivity.startFolderManagingActivity(explorer, picked, mode));
        Intent pick = TestSteps.waitForStart(explorer);
        assertEquals(UBFolderFileManagingActivity.class.getName(), pick.getComponent().getClassName());

        UBFolderFileManagingActivity picker = Robolectric.buildActivity(UBFolderFileManagingActivity.class, pick).setup().get();
        ListView folders = picker.findViewById(R.id.list_view);
        assertTrue(TestSteps.waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0));
        int box = TransferSteps.rowTexts(folders).indexOf("box");
        assertTrue(box >= 0);
        folders.performItemClick(folders.getAdapter().getView(box, null, folders), box, box);
        TestSteps.waitUntil(() -> true);
        picker.findViewById(R.id.execute).performClick();
    }

    @Test
    public void moveAndCopyIntoAnotherFolder() throws Exception {
        Store.Node box = store.createFolder(user, user.rootId, "box");
        Store.Node memo = store.addFile(user, user.rootId, "memo.txt", "moved".getBytes("UTF-8"));
        store.addFile(user, user.rootId, "plan.txt", "copied".getBytes("UTF-8"));

        pickBox("memo.txt", 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, box.id, "memo.txt") != null));
        assertEquals(memo.id, store.child(user, box.id, "memo.txt").id);
        assertEquals(null, store.child(user, user.rootId, "memo.txt"));

        pickBox("plan.txt", 2);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, box.id, "plan.txt") != null));
        assertTrue(store.child(user, user.rootId, "plan.txt") != null);
    }
}
