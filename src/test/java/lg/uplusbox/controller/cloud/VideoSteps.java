package lg.uplusbox.controller.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;

/** Shared steps of the video player tests (jobs 17-19): the player intent the cloud videos tab starts. */
public final class VideoSteps {
    private VideoSteps() {
    }

    /** Taps name in the cloud videos by date (after logging in) and returns the intent it starts. */
    public static Intent playerIntent(String name) throws Exception {
        UBCloudActivity a = CloudSteps.open(UBCloudActivity.TAB_ORDER_MOVIE);
        ListView list = CloudSteps.list(a, R.id.ub_video_pull_refresh_list, 1);
        CloudSteps.clickText(list, name);
        return TestSteps.waitForStart(a);
    }

    /** The visible texts of v and its children, in order. */
    public static List<String> texts(View v) {
        return CloudSteps.texts(v, new ArrayList<String>());
    }
}
