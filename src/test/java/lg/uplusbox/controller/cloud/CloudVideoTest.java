package lg.uplusbox.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerActivity;
import standin.server.Store;

/** Job 13: the cloud videos by date; a tapped video goes to the player. */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoTest {

    @Test
    public void videosByDateOpenThePlayer() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        store.addFile(u, u.rootId, "c.mp4", new byte[] {1, 2, 3});
        store.addFile(u, u.rootId, "a.jpg", new byte[] {1});

        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_MOVIE);
        ListView list = CloudSteps.list(a, R.id.ub_video_pull_refresh_list, 2);
        List<String> rows = CloudSteps.rows(list);
        assertTrue(rows.toString(), rows.contains("c.mp4") && rows.contains("3B") && !rows.contains("a.jpg"));

        assertTrue(CloudSteps.clickText(list, "c.mp4"));
        Intent player = TestSteps.waitForStart(a);
        assertEquals(UBVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(11, player.getIntExtra("VIDEO_TYPE", -1));
    }
}
