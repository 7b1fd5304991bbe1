package lg.uplusbox.external;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import lg.uplusbox.TestSteps;
import lg.uplusbox.UBRootFolderID;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.share.ReceiveSharedFileTest;
import standin.server.Store;

/** Job 42: a messenger shares an exported chat; it is saved in a new chat folder in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryUploadTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    private Intent share(Uri chat) {
        return new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_STREAM, chat).putExtra("extra_package_name", "com.example.chat")
                .putExtra("extra_room_name", "Family").putExtra("extra_save_time", "20240101");
    }

    @Test
    public void sharedChatIsUploadedIntoANewChatFolder() throws Exception {
        uploadsIntoANewChatFolder(Uri::fromFile);
    }

    /** Messengers share the export as a content stream of their own provider, not as a file path. */
    @Test
    public void chatSharedAsAContentStreamIsUploaded() throws Exception {
        Robolectric.setupContentProvider(ReceiveSharedFileTest.Shared.class, "com.example.chat.export");
        uploadsIntoANewChatFolder(f -> DocumentsContract.buildDocumentUri("com.example.chat.export", "raw:" + f.getPath()));
    }

    private void uploadsIntoANewChatFolder(Function<File, Uri> stream) throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node docs = store.createFolder(user, user.rootId, "DOCUMENT");
        UBRootFolderID.setRootFolderID(app, null);
        assertTrue(TestSteps.waitUntil(() -> UBPrefPhoneShared.getCloudRootFolderID(app) == user.rootId));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File chat = new File(dir, "chat.txt");
        byte[] data = "10:00 me: hello\n10:01 you: hi\n".getBytes("UTF-8");
        Files.write(chat.toPath(), data);

        Intent send = share(stream.apply(chat));
        // The share sheet offers this screen for the message type (beside the general receiver).
        assertTrue(app.getPackageManager().queryIntentActivities(send, 0).stream()
                .anyMatch(r -> ChatHistoryUploadActivity.class.getName().equals(r.activityInfo.name)));
        ChatHistoryUploadActivity a = Robolectric.buildActivity(ChatHistoryUploadActivity.class, send).setup().get();
        assertTrue(a.isFinishing());
        Intent chatService = shadowOf(app).getNextStartedService();
        assertEquals(ChatHistoryUploadService.class.getName(), chatService.getComponent().getClassName());
        Robolectric.buildService(ChatHistoryUploadService.class, chatService).create().startCommand(0, 1);

        Intent[] upload = new Intent[1];
        assertTrue(TestSteps.waitUntil(() -> (upload[0] = shadowOf(app).getNextStartedService()) != null));
        assertEquals(CurUploadService.class.getName(), upload[0].getComponent().getClassName());
        Robolectric.buildService(CurUploadService.class, upload[0]).create().startCommand(0, 1);
        Store.Node[] saved = new Store.Node[1];
        assertTrue(TestSteps.waitUntil(() -> {
            Store.Node root = store.child(user, docs.id, "KakaoTalk");
            Store.Node room = root == null ? null : store.child(user, root.id, "Chat_Family_20240101");
            return room != null && (saved[0] = store.child(user, room.id, "chat.txt")) != null;
        }));
        assertArrayEquals(data, Files.readAllBytes(saved[0].data.toPath()));
    }

    @Test
    public void shareWithoutRoomOrMessageTypeIsDropped() throws Exception {
        File chat = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "c.txt");
        Intent noRoom = share(Uri.fromFile(chat));
        noRoom.removeExtra("extra_room_name");
        assertTrue(Robolectric.buildActivity(ChatHistoryUploadActivity.class, noRoom).setup().get().isFinishing());
        Intent wrongType = share(Uri.fromFile(chat)).setType("text/plain");
        assertTrue(Robolectric.buildActivity(ChatHistoryUploadActivity.class, wrongType).setup().get().isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
