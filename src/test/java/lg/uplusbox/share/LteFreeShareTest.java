package lg.uplusbox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import lg.uplusbox.R;
import lg.uplusbox.ReceiveLTEFreeActivity;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareManagerActivity;
import lg.uplusbox.controller.ltefreeshare.Share.UBLTEFreeShareUploadService;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 34: phone photos for free sharing are uploaded into the share folder, then sent as a link. */
@RunWith(RobolectricTestRunner.class)
public class LteFreeShareTest {

    @Test
    public void uploadsIntoTheShareFolderThenSendsTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        UBPrefPhoneShared.setReceiveLTEFreePopup(app, true);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "free1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "free photo".getBytes());
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceiveLTEFreeActivity.class).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        Intent managerIntent = TestSteps.waitForStart(Robolectric.buildActivity(ReceiveLTEFreeActivity.class, share).setup().get());

        ServiceController<UBLTEFreeShareUploadService> service = Robolectric.buildService(UBLTEFreeShareUploadService.class).create();
        TransferSteps.bindTo(UBLTEFreeShareUploadService.class, service.get().onBind(new Intent()));
        UBLTEFreeShareManagerActivity manager = Robolectric.buildActivity(UBLTEFreeShareManagerActivity.class, managerIntent).setup().get();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UBLTEFreeShareUploadService.class.getName(), start.getComponent().getClassName());
        service.withIntent(start).startCommand(0, 1);

        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        assertTrue(TestSteps.waitUntil(() -> manager.findViewById(R.id.icon_kakao).isEnabled()));
        // into a folder of this upload under "share history/shared phone contents"
        Store.Node history = store.child(user, user.rootId, UBLTEFreeShareUploadService.LTE_FREE_SHARE_FOLDER_NAME_1);
        Store.Node phone = store.child(user, history.id, UBLTEFreeShareUploadService.LTE_FREE_SHARE_FOLDER_NAME_2);
        Store.Node sent = store.search(user, "free1.jpg").get(0);
        assertEquals(phone.id, store.find(user, sent.parentId).parentId);

        ShareLinkTest.installKakaoTalk();
        manager.findViewById(R.id.icon_kakao).performClick();
        Intent[] link = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (link[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("com.kakao.talk", link[0].getPackage());
        assertTrue(link[0].getStringExtra(Intent.EXTRA_TEXT).startsWith(TestSteps.server().baseUrl()));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void retryAfterReopeningFromTheNotificationSendsTheFilesAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        UBPrefPhoneShared.setReceiveLTEFreePopup(app, true);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "free2.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "second free photo".getBytes());
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceiveLTEFreeActivity.class).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        Intent managerIntent = TestSteps.waitForStart(Robolectric.buildActivity(ReceiveLTEFreeActivity.class, share).setup().get());
        ServiceController<UBLTEFreeShareUploadService> service = Robolectric.buildService(UBLTEFreeShareUploadService.class).create();
        TransferSteps.bindTo(UBLTEFreeShareUploadService.class, service.get().onBind(new Intent()));
        ActivityController<UBLTEFreeShareManagerActivity> first = Robolectric.buildActivity(UBLTEFreeShareManagerActivity.class, managerIntent).setup();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // The photo can't be read when it is sent, which the upload reports as a network error.
        assertTrue(photo.delete());
        // The user leaves the screen, then opens it again from the upload notification.
        first.pause().stop().destroy();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent fromNoti = shadowOf(shadowOf(nm).getNotification(NotificationId.NOTI_ID_LTE_SHARE_UPLOAD_DOING).contentIntent).getSavedIntent();
        Robolectric.buildActivity(UBLTEFreeShareManagerActivity.class, fromNoti).setup();

        assertTrue(TestSteps.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Files.write(photo.toPath(), "second free photo".getBytes());
        shadowOf(app).clearStartedServices();
        TestSteps.press((BaseVariableDialog) ShadowDialog.getLatestDialog(), R.string.lte_free_share_app_retry_upload);
        Intent retry = shadowOf(app).getNextStartedService();
        ServiceController<UBLTEFreeShareUploadService> again = Robolectric.buildService(UBLTEFreeShareUploadService.class, retry).create();
        TransferSteps.bindTo(UBLTEFreeShareUploadService.class, again.get().onBind(new Intent()));
        again.startCommand(0, 1);
        Store.User user = TestSteps.server().store().user("tester");
        assertTrue(TestSteps.waitUntil(() -> !TestSteps.server().store().search(user, "free2.jpg").isEmpty()));
    }
}
