package lg.uplusbox.controller.cloud;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;

/** Shared steps of the video player tests (jobs 17-19): the player intent the cloud videos tab starts. */
public final class VideoSteps {
    private VideoSteps() {
    }

    /** Opens the cloud videos tab as the home screen's tile does. */
    public static UBCloudActivity openVideos() throws Exception {
        return CloudSteps.open(UBCloudActivity.TAB_ORDER_MOVIE);
    }

    /** Taps name in the cloud videos by date (after logging in) and returns the intent it starts. */
    public static Intent playerIntent(String name) throws Exception {
        UBCloudActivity a = openVideos();
        ListView list = CloudSteps.list(a, R.id.ub_video_pull_refresh_list, 1);
        CloudSteps.clickText(list, name);
        return TestSteps.waitForStart(a);
    }

    /** The texts a person sees in every row of list. */
    public static List<String> rows(ListView list) {
        return CloudSteps.rows(list);
    }
}
