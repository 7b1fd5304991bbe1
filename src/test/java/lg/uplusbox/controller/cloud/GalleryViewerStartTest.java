package lg.uplusbox.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import standin.server.Store;

/**
 * Job 16: the viewer started at the second photo of a row opens on that photo, not the first, and
 * shows it full-size from the image server's resize page (a fixed name, reached through the proxy), and renames it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewerStartTest {

    @Test
    public void viewerStartsAtTheTappedSecondPhotoFullSize() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        Store.Node photo = store.addFile(u, u.rootId, "a.jpg", new byte[] {1, 2, 3});
        Thread.sleep(1100); // b.jpg a second newer, so that the list order is fixed
        store.addFile(u, u.rootId, "b.jpg", new byte[] {1, 2, 3});
        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_GALLERY);
        ListView list = CloudSteps.list(a, R.id.ub_photo_pull_refresh_list, 2);
        // Newest first: the second cell is a.jpg.
        ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.body_layout)).getChildAt(1).performClick();
        Intent viewer = TestSteps.waitForStart(a);
        assertEquals(1, viewer.getIntExtra(UBGalleryViewerActivity.KEY_IMAGE_START_POS, -1));

        UBGalleryViewerActivity v = Robolectric.buildActivity(UBGalleryViewerActivity.class, viewer).setup().get();
        TestSteps.waitUntil(() -> "a.jpg".contentEquals(((TextView) v.findViewById(R.id.photo_viewer_menu_file_name)).getText()));
        assertEquals("a.jpg", ((TextView) v.findViewById(R.id.photo_viewer_menu_file_name)).getText().toString());
        // The resize page was asked for the photo's own picture (not for a resize of a resize), and it loaded.
        String picture = TestSteps.server().baseUrl() + "/thumb/" + photo.id + ".jpg";
        assertTrue(TestSteps.waitUntil(() -> TestSteps.server().resized().contains(picture)));
        assertTrue(v.findViewById(R.id.photo_viewer_menu_share_layout).isEnabled());

        v.findViewById(R.id.photo_viewer_menu_more_items_rename).performClick();
        CommonDialogInputType d = (CommonDialogInputType) ShadowDialog.getLatestDialog();
        d.getEditText().setText("sunset");
        TestSteps.press(d, R.string.ok);
        assertTrue(TestSteps.waitUntil(() -> "sunset.jpg".equals(store.node(photo.id).name)));
    }
}
