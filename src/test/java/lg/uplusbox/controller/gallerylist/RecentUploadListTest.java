package lg.uplusbox.controller.gallerylist;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import standin.server.Store;

/** Job 66: the recently uploaded photos and videos, listed from the server; a day's files go to the trash. */
@RunWith(RobolectricTestRunner.class)
public class RecentUploadListTest {

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void recentUploadsAreListedAndADayIsTrashed() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        Store.Node a1 = store.addFile(u, u.rootId, "a.jpg", new byte[] {1, 2, 3});
        Store.Node v1 = store.addFile(u, u.rootId, "c.mp4", new byte[] {7, 8});

        UBPhotoVideoListActivity a = Robolectric.buildActivity(UBPhotoVideoListActivity.class).setup().get();
        ListView list = ((UBPullToRefreshLayout) a.findViewById(R.id.ub_gallery_list_pull_refresh_list)).getRefreshableView();
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));

        // Tick the day's box (the first row is the day header), then Delete > to the trash.
        ListAdapter ad = list.getAdapter();
        View head = ad.getView(0, null, list);
        head.findViewById(R.id.bestshot_photo_check_box).performClick();
        findText(a.findViewById(R.id.gallery_bottom_bar), a.getString(R.string.ub_photo_video_delete)).performClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        assertTrue(TestSteps.waitUntil(() -> store.inTrash(u, a1) && store.inTrash(u, v1)));
    }
}
