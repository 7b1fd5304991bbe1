package lg.uplusbox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.ReceiveLTEFreeActivity;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareManagerActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/** Job 36: photos and videos shared from another app go, after a one-time info popup, to the free-share manager. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveLteFreeShareTest {
    private Application app;
    private Intent share;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "p1.jpg");
        File video = new File(dir, "v1.mp4");
        Files.write(photo.toPath(), new byte[1000]);
        Files.write(video.toPath(), new byte[2000]);
        share = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, ReceiveLTEFreeActivity.class).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(Uri.fromFile(photo), Uri.fromFile(video))));
    }

    @Test
    public void infoPopupOnceThenManagerGetsPhotosAndVideos() throws Exception {
        ReceiveLTEFreeActivity a = Robolectric.buildActivity(ReceiveLTEFreeActivity.class, share).setup().get();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.check_box_btn).performClick();
        info.findViewById(R.id.lte_free_info_ok).performClick();
        assertTrue(UBPrefPhoneShared.getReceiveLTEFreePopup(app));

        Intent manager = TestSteps.waitForStart(a);
        assertEquals(UBLTEFreeShareManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertTrue(manager.getBooleanExtra("FILE_LIST_HAVE_PHOTO", false));
        assertTrue(manager.getBooleanExtra("FILE_LIST_HAVE_MOVIE", false));
        ApplicationPool pool = (ApplicationPool) app;
        assertEquals(1, ((ArrayList<?>) pool.getExtra("UPLOAD_FILE_PHOTO_LIST", manager)).size());
        assertEquals(1, ((ArrayList<?>) pool.getExtra("UPLOAD_FILE_VIDEO_LIST", manager)).size());
        assertTrue(a.isFinishing());

        // the popup was opted out: the next share goes straight on
        ShadowDialog.reset();
        ReceiveLTEFreeActivity b = Robolectric.buildActivity(ReceiveLTEFreeActivity.class, share).setup().get();
        assertEquals(UBLTEFreeShareManagerActivity.class.getName(), TestSteps.waitForStart(b).getComponent().getClassName());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelInThePopupSharesNothing() {
        UBPrefPhoneShared.setReceiveLTEFreePopup(app, false);
        ReceiveLTEFreeActivity a = Robolectric.buildActivity(ReceiveLTEFreeActivity.class, share).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());
        assertFalse(UBPrefPhoneShared.getReceiveLTEFreePopup(app));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
