package lg.uplusbox.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.ReceivePhotoActivity;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.TransferSteps;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import standin.server.Store;

/** Job 35: a file shared from another app is uploaded into the cloud folder the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSharedFileTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
    }

    @After
    public void tearDown() throws Exception {
        // An upload's service stops itself after the file has landed; let it do so in this case, not in the next one.
        TestSteps.waitUntil(() -> shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver().getClass().getName().startsWith(CurUploadService.class.getName())));
    }

    @Test
    public void sharedPhotoGoesToThePickedFolder() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = TransferSteps.bytes(4096, 7);
        Files.write(photo.toPath(), bytes);
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceivePhotoActivity.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        ReceivePhotoActivity a = Robolectric.buildActivity(ReceivePhotoActivity.class, share).setup().get();

        Intent pick = TestSteps.waitForStart(a);
        assertEquals(UBFolderFileManagingActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("MODE_KEY", 0));

        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node folder = store.createFolder(user, user.rootId, "shared");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("SOURCE_FOLDER_ID_KEY", folder.id).putExtra("CURRENT_PATH", "/shared"));
        assertTrue(a.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CurUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals("OM", service.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE"));
        Robolectric.buildService(CurUploadService.class, service).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, folder.id, "beach.jpg") != null));
        assertArrayEquals(bytes, Files.readAllBytes(store.child(user, folder.id, "beach.jpg").data.toPath()));
    }

    @Test
    public void sharedFileWithoutADotInItsPathIsUploaded() throws Exception {
        File notes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes");
        notes.getParentFile().mkdirs();
        byte[] bytes = TransferSteps.bytes(2048, 3);
        Files.write(notes.toPath(), bytes);
        uploadToSharedFolder(Uri.fromFile(notes), "notes", bytes);
    }

    @Test
    public void fileSharedFromTheDownloadsDocumentsIsUploaded() throws Exception {
        File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
        report.getParentFile().mkdirs();
        byte[] bytes = TransferSteps.bytes(3072, 5);
        Files.write(report.toPath(), bytes);
        Robolectric.setupContentProvider(Shared.class, "com.android.providers.downloads.documents");
        Uri doc = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:" + report.getPath());
        uploadToSharedFolder(doc, "report.pdf", bytes);
    }

    @Test
    public void sharedContactIsUploadedAsItsWholeVCard() throws Exception {
        Robolectric.setupContentProvider(Shared.class, ContactsContract.AUTHORITY);
        byte[] vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Kim\r\nTEL;TYPE=CELL:010-1234-5678\r\nEND:VCARD\r\n".getBytes();
        Files.write(new File(app.getCacheDir(), "kim-key").toPath(), vcard);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        uploadToSharedFolder(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "kim-key"), "Kim.vcf", vcard);
    }

    private void uploadToSharedFolder(Uri shared, String name, byte[] bytes) throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceivePhotoActivity.class).putExtra(Intent.EXTRA_STREAM, shared);
        ReceivePhotoActivity a = Robolectric.buildActivity(ReceivePhotoActivity.class, share).setup().get();
        Intent pick = TestSteps.waitForStart(a);
        assertEquals(UBFolderFileManagingActivity.class.getName(), pick.getComponent().getClassName());
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node folder = store.createFolder(user, user.rootId, "shared");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("SOURCE_FOLDER_ID_KEY", folder.id).putExtra("CURRENT_PATH", "/shared"));
        Robolectric.buildService(CurUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(TestSteps.waitUntil(() -> store.child(user, folder.id, name) != null));
        assertArrayEquals(bytes, Files.readAllBytes(store.child(user, folder.id, name).data.toPath()));
    }

    /**
     * A sharing app's provider: a downloads document ("raw:" path ids) or a contact as vCard (by lookup key, kept in
     * the cache folder), each handed out whole, with no declared length, as the platform's providers do.
     */
    public static class Shared extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, "mime_type"};
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals(ContactsContract.Contacts.LOOKUP_KEY) ? "kim-key"
                        : columns[i].equals(OpenableColumns.DISPLAY_NAME) ? (isDocument(uri) ? "report.pdf" : "Kim.vcf") : null;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            File f = isDocument(uri) ? new File(DocumentsContract.getDocumentId(uri).substring(4))
                    : new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        private static boolean isDocument(Uri uri) {
            return !ContactsContract.AUTHORITY.equals(uri.getAuthority());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareWithoutAFileIsRefused() {
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, ReceivePhotoActivity.class).setType("image/jpeg");
        ReceivePhotoActivity a = Robolectric.buildActivity(ReceivePhotoActivity.class, share).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.not_support_format), ShadowToast.getTextOfLatestToast());
    }
}
