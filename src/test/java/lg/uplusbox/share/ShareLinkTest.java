package lg.uplusbox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogShareLinkPopup;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.ServiceSend.UploadServiceForKakao;
import lg.uplusbox.controller.cloud.share.UBGalleryShareOtherApp;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.mymedia.WebShareUploadActivity;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import standin.server.Store;

/** Jobs 33 and 37: a cloud file shared as a link to another app, and a shared ("gift") file saved into my cloud. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    private static final byte[] BYTES = "a shared picture".getBytes();
    private Application app;
    private Store store;
    private Store.User user;
    private Store.Node photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        store = TestSteps.server().store();
        user = store.user("tester");
        Store.Node trip = store.createFolder(user, user.rootId, "trip" + System.nanoTime());
        photo = store.addFile(user, trip.id, "sea.jpg", BYTES);
    }

    private UBShowShareLinkPopupActivity popup(long... ids) {
        ArrayList<String> shared = new ArrayList<String>();
        for (long id : ids) {
            shared.add(String.valueOf(id));
        }
        Intent i = new Intent(app, UBShowShareLinkPopupActivity.class)
                .putStringArrayListExtra(UBShowShareLinkPopupActivity.EXTRA_SHARE_IDS, shared)
                .putExtra(UBShowShareLinkPopupActivity.EXTRA_PHOTO_COUNT, 1);
        return Robolectric.buildActivity(UBShowShareLinkPopupActivity.class, i).setup().get();
    }

    /** KakaoTalk, the first app the share list offers, is on the phone. */
    static void installKakaoTalk() {
        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.talk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kakao);
    }

    private static void pick(int which) throws Exception {
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UBCommonDialogShareLinkPopup));
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bodytype_grid_list);
        grid.performItemClick(null, which, which);
    }

    @Test
    public void linkGoesToKakaoTalkAndOpensTheFile() throws Exception {
        installKakaoTalk();
        UBShowShareLinkPopupActivity a = popup(photo.id);
        pick(0);
        Intent[] sent = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.kakao.talk", sent[0].getPackage());
        String link = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(TestSteps.server().baseUrl()));
        try (InputStream in = new URL(link).openStream()) {
            assertEquals(new String(BYTES), new String(in.readAllBytes()));
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkOfAFileAndAFolderLeadsToEveryFile() throws Exception {
        installKakaoTalk();
        Store.Node docs = store.createFolder(user, user.rootId, "docs" + System.nanoTime());
        store.addFile(user, docs.id, "a.txt", "first".getBytes());
        store.addFile(user, docs.id, "b.txt", "second".getBytes());
        popup(photo.id, docs.id);
        pick(0);
        Intent[] sent = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null));
        String link = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        String page;
        try (InputStream in = new URL(link).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // The link's page leads to each file shared, those in the folder too.
        List<String> got = new ArrayList<String>();
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        while (href.find()) {
            try (InputStream in = new URL(href.group(1)).openStream()) {
                got.add(new String(in.readAllBytes()));
            }
        }
        assertEquals(Arrays.asList(new String(BYTES), "first", "second"), got);
    }

    @Test
    public void missingAppSendsToTheStoreAndTrashedFileIsRefused() throws Exception {
        popup(photo.id);
        pick(2); // the story app, not installed
        Intent[] next = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Uri.parse("market://details?id=com.kakao.story"), next[0].getData());

        store.trash(user, photo.id);
        UBShowShareLinkPopupActivity refused = popup(photo.id);
        assertTrue(TestSteps.waitUntil(refused::isFinishing));
        assertEquals(app.getString(R.string.contents_sharing_noti_toast_not_available_share_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileRemovedBeforeTheAppIsPickedSendsNoLink() throws Exception {
        installKakaoTalk();
        UBShowShareLinkPopupActivity a = popup(photo.id);
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UBCommonDialogShareLinkPopup));
        store.trash(user, photo.id);
        pick(0);
        assertTrue(TestSteps.waitUntil(a::isFinishing));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("no such file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileForAnotherAppReplacesALongerOneOfTheSameName() throws Exception {
        File dir = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory(), "UplusBox");
        dir.mkdirs();
        File kept = new File(dir, "sea.jpg");
        Files.write(kept.toPath(), "an older and much longer picture of the sea".getBytes());
        Intent i = new Intent(app, UBGalleryShareOtherApp.class)
                .putExtra(UBGalleryShareOtherApp.CONTENT_URL, TestSteps.server().baseUrl() + "/dl/" + photo.id + "?nonce=" + TestSteps.server().issueNonce(user, photo.id))
                .putExtra(UBGalleryShareOtherApp.CONTENT_NAME, "sea.jpg");
        UBGalleryShareOtherApp a = Robolectric.buildActivity(UBGalleryShareOtherApp.class, i).setup().get();
        assertTrue(TestSteps.waitUntil(a::isFinishing));
        assertEquals(Arrays.asList(kept.getAbsolutePath()), shadowOf(a).getResultIntent().getStringArrayListExtra(UBGalleryShareOtherApp.SHARE_OTHER_APP_PATH_LIST));
        assertEquals(new String(BYTES), new String(Files.readAllBytes(kept.toPath())));
    }

    @Test
    public void phoneFileUploadedToShareShowsItsProgress() throws Exception {
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "up.jpg");
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), BYTES);
        ServerUploadSendDataSet item = new ServerUploadSendDataSet(pic.getPath(), "photo");
        item.mServerFolderId = String.valueOf(user.rootId);
        UploadSendServiceMgr.start(app, new ArrayList<ServerUploadSendDataSet>(Arrays.asList(item)), "OT");
        Robolectric.buildService(CurUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The transfer screen opens on its manual-upload tab while the file is sent.
        Intent[] progress = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (progress[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(UploadServiceForKakao.class.getName(), progress[0].getComponent().getClassName());
        assertEquals(1, progress[0].getIntExtra("view_mode", 0));
        assertTrue(TestSteps.waitUntil(() -> store.child(user, user.rootId, "up.jpg") != null));
        // The upload's service stops itself once done; the next case starts without it.
        assertTrue(TestSteps.waitUntil(() -> shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver().getClass().getName().startsWith(CurUploadService.class.getName()))));
    }

    @Test
    public void giftFromALinkIsSavedIntoMyCloud() throws Exception {
        // the link's owner made it with the app's own share call, of a photo and a video
        Store.Node clip = store.addFile(user, photo.parentId, "clip.mp4", BYTES);
        UBMsFileMngOperShareSmsDataSet[] made = new UBMsFileMngOperShareSmsDataSet[1];
        Thread t = new Thread(() -> made[0] = (UBMsFileMngOperShareSmsDataSet) UBMsContents.getInstance(app).setFileMngOperShareSms(2, null, 1,
                "U+Box", "U+Box", "링크공유", "U", new ArrayList<String>(Arrays.asList(String.valueOf(photo.id), String.valueOf(clip.id))), "MA", 0).getDataSet());
        t.start();
        t.join(15000);
        assertNotNull(made[0].getEncGiftId());

        // A browser's VIEW of the gift link resolves to the save screen (its manifest filter).
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud.storagebox.example/?cmd=save&giftId="
                + made[0].getEncGiftId() + "&fileType=photo")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(WebShareUploadActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        WebShareUploadActivity a = Robolectric.buildActivity(WebShareUploadActivity.class, open).setup().get();
        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Store.Node saved = store.child(user, user.rootId, "sea.jpg");
        assertNotNull(saved);
        // A photo link saves the photos only.
        assertNull(store.child(user, user.rootId, "clip.mp4"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("web_share_upload_save", next.getStringExtra("SUB_LAUNCH_DATA"));
        assertEquals(0, next.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void giftLinkWithoutItsFieldsIsRefused() {
        Intent open = new Intent(app, WebShareUploadActivity.class).setData(Uri.parse("http://share.example/save?cmd=save&giftId=1"));
        WebShareUploadActivity a = Robolectric.buildActivity(WebShareUploadActivity.class, open).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("정보가 올바르지 않습니다. 다시 시도해 주세요", ShadowToast.getTextOfLatestToast());
    }
}
