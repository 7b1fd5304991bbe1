package lg.uplusbox.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import standin.server.Store;

/** Job 12: the cloud photos by date, by folder and by place; a tapped photo opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhotoTest {

    @Test
    public void photosByDateOpenTheViewerByFolderAndByPlace() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        Store.Node trip = store.createFolder(u, u.rootId, "Trip");
        store.addFile(u, trip.id, "beach.jpg", new byte[] {1, 2, 3}).place = "Busan";
        store.addFile(u, u.rootId, "a.jpg", new byte[] {1, 2, 3});
        store.addFile(u, u.rootId, "song.mp3", new byte[] {4});

        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_GALLERY);
        // Date view: one day's heading, then one row holding both photos (the song is not listed).
        ListView list = CloudSteps.list(a, R.id.ub_photo_pull_refresh_list, 2);
        assertEquals(Arrays.asList(new SimpleDateFormat("yyyy년 M월 d일").format(new Date())), CloudSteps.rows(list));
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup cells = list.getAdapter().getView(1, null, list).findViewById(R.id.body_layout);
        assertEquals(View.VISIBLE, cells.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, cells.getChildAt(2).getVisibility());

        cells.getChildAt(1).performClick();
        Intent viewer = TestSteps.waitForStart(a);
        assertEquals(UBGalleryViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("image_start_pos", -1));

        // Place view: the photo taken at a known place is listed under it.
        a.findViewById(R.id.pm_viewmode_location).performClick();
        ListView places = CloudSteps.list(a, R.id.ub_photo_pull_refresh_list, 2);
        assertEquals(Arrays.asList("Busan"), CloudSteps.rows(places));
        assertEquals(2, places.getAdapter().getCount());
        ViewGroup busan = places.getAdapter().getView(1, null, places).findViewById(R.id.body_layout);
        assertEquals(View.VISIBLE, busan.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, busan.getChildAt(1).getVisibility());

        // Folder view: the photo folder is listed by name.
        a.findViewById(R.id.pm_viewmode_folder).performClick();
        ListView folders = CloudSteps.list(a, R.id.ub_gallery_pull_refresh_list, 1);
        assertTrue(CloudSteps.rows(folders).toString(), CloudSteps.rows(folders).contains("Trip"));
    }
}
