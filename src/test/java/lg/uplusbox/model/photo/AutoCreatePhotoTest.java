package lg.uplusbox.model.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.TestSteps;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 65: uploaded JPEGs are handed, newest first, to the GIF/collage service, which follows the member's auto-edit switch. */
@RunWith(RobolectricTestRunner.class)
public class AutoCreatePhotoTest {

    private Application app;
    private ApplicationPool pool;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pool = (ApplicationPool) app;
        TestSteps.grantAll();
        // Network singletons keep the first host they read: the stand-in server's, for every test.
        TestSteps.pointServersAt(TestSteps.server().baseUrl());
    }

    private Intent uploaded(String[] paths, String[] dates) {
        Intent i = new Intent(PhotoCreateReceiver.ACTION_PHOTO_MESSAGE).setPackage(app.getPackageName());
        pool.putExtra(PhotoCreateReceiver.EXTRA_KEY_UPLOADED_FILE_PATH, i, new ArrayList<String>(Arrays.asList(paths)));
        pool.putExtra(PhotoCreateReceiver.EXTRA_KEY_UPLOADED_FILE_REG_DATE, i, new ArrayList<String>(Arrays.asList(dates)));
        i.putExtra(PhotoCreateReceiver.EXTRA_KEY_UPLOAD_FOLDER_ID, "77");
        return i;
    }

    @Test
    public void jpegUploadsStartTheServiceNewestFirst() {
        // One JPEG among other files is not enough.
        app.sendBroadcast(uploaded(new String[] {"/s/a.jpg", "/s/b.png", "/s/c.JPG"}, new String[] {"1", "2", "3"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(uploaded(new String[] {"/s/old.jpg", "/s/x.mp4", "/s/new.jpeg"}, new String[] {"20240101", "20240102", "20240301"}));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UBAutoCreatePhotoService.class.getName(), start.getComponent().getClassName());
        ArrayList<UBAutoCreateItemDataSet> photos = (ArrayList<UBAutoCreateItemDataSet>)
                pool.referExtra(UBAutoCreatePhotoService.EXTRA_PHOTO_FILE_INFO, start);
        assertEquals(2, photos.size());
        assertEquals("/s/new.jpeg", photos.get(0).getFilePath());
        assertEquals("77", photos.get(1).getFolderId());

        // With automatic editing switched off the service stops without doing anything.
        UBPrefPhoneShared.setAutoGIFCollageSetting(app, "N");
        ServiceController<UBAutoCreatePhotoService> sc = Robolectric.buildService(UBAutoCreatePhotoService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void serviceAsksTheMembersSwitchAndMakesItsFolder() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        u.autoEdit = true;
        app.sendBroadcast(uploaded(new String[] {"/s/a.jpg", "/s/b.jpg"}, new String[] {"20240101", "20240102"}));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        // The switch is not known on the phone yet, so the service asks the server for it.
        assertEquals("X", UBPrefPhoneShared.getAutoGIFCollageSetting(app));
        Robolectric.buildService(UBAutoCreatePhotoService.class, start).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(u, u.rootId, UBAutoCreatePhotoService.AUTO_GIFCOLLAGE_FOLDER_NAME) != null));
        assertEquals("Y", UBPrefPhoneShared.getAutoGIFCollageSetting(app));
    }

    @Test
    public void aSecondUploadQueuedDuringEditingGetsItsGifToo() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        UBPrefPhoneShared.setAutoGIFCollageSetting(app, "Y");
        // Two uploads, each of two alike shots taken 30 s apart.
        Intent[] starts = new Intent[2];
        for (int b = 0; b < 2; b++) {
            String[] paths = new String[2];
            for (int k = 0; k < 2; k++) {
                File f = new File(app.getFilesDir(), "shot" + b + k + ".jpg");
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
                paths[k] = f.getPath();
            }
            app.sendBroadcast(uploaded(paths, new String[] {"2024010" + (b + 1) + "120000", "2024010" + (b + 1) + "120030"}));
            shadowOf(Looper.getMainLooper()).idle();
            starts[b] = shadowOf(app).getNextStartedService();
        }
        // The second upload reaches the service while it still works on the first.
        ServiceController<UBAutoCreatePhotoService> sc = Robolectric.buildService(UBAutoCreatePhotoService.class, starts[0]).create().startCommand(0, 1);
        sc.withIntent(starts[1]).startCommand(0, 2);
        assertTrue(TestSteps.waitUntil(() -> shadowOf(sc.get()).isStoppedBySelf()));
        Store.Node folder = store.child(u, u.rootId, UBAutoCreatePhotoService.AUTO_GIFCOLLAGE_FOLDER_NAME);
        assertEquals(2, store.children(u, folder.id).size());
    }
}
