package lg.uplusbox.ContactDiary.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.ContactDiary.ContactsTable;
import lg.uplusbox.ContactDiary.common.CdEntryActivity;
import lg.uplusbox.ContactDiary.contact.activity.CdContactAddrListActivity;
import lg.uplusbox.ContactDiary.contact.activity.CdContactGroupListActivity;
import lg.uplusbox.ContactDiary.contact.activity.CdContactUploadProgressActivity;
import lg.uplusbox.ContactDiary.contact.database.CdContactDBManager;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.receiver.UBoxInfosReceiver;

/**
 * Job 54: the phone's contacts go up into a new contact-diary group from the group screen (dated), the group is renamed,
 * and the contacts come back down into the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDiaryContactsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
        // The phone has free storage (the upload needs more than 100 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void phoneContactsGoUpIntoTheFirstGroupAndComeBack() throws Exception {
        ContactsTable contacts = ContactsTable.install();
        long hong = contacts.add("Hong", "01099998888");
        // Hong has a home address of several parts.
        ContentValues home = new ContentValues();
        home.put(ContactsContract.Data.RAW_CONTACT_ID, hong);
        home.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        home.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, "Seoul, Gangnam-gu, Teheran-ro 1");
        home.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
        contacts.insert(ContactsContract.Data.CONTENT_URI, home);

        CdEntryActivity entry = Robolectric.buildActivity(CdEntryActivity.class, new Intent(app, CdEntryActivity.class)
                .putExtra("where", CdContactGroupListActivity.class.getName())).setup().get();
        Intent groups = TestSteps.waitForStart(entry);
        assertNotNull(groups);
        assertEquals(CdContactGroupListActivity.class.getName(), groups.getComponent().getClassName());

        CdContactGroupListActivity screen = Robolectric.buildActivity(CdContactGroupListActivity.class, groups).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.upload_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_two2).performClick();
        Intent progress = TestSteps.waitForStart(screen);
        assertNotNull(progress);
        assertEquals(CdContactUploadProgressActivity.class.getName(), progress.getComponent().getClassName());
        String groupSeq = progress.getStringExtra("group_seq");

        CdContactUploadProgressActivity upload = Robolectric.buildActivity(CdContactUploadProgressActivity.class, progress).setup().get();
        TextView percent = upload.findViewById(R.id.percent_text_view);
        assertTrue(TestSteps.waitUntil(() -> "100".equals(percent.getText().toString())));

        AtomicReference<CdContactAddrDataSet<CdContactAddrListInfoSet>> list = new AtomicReference<>();
        CdContentThread.getInstance(app).getContactList(new UBMNetworkContentsListener() {
            @Override
            public void onUBNetworkContents(CdNetworkResp resp) {
                list.set((CdContactAddrDataSet<CdContactAddrListInfoSet>) resp.getDataSet());
            }
        }, groupSeq);
        assertTrue(TestSteps.waitUntil(() -> list.get() != null));
        assertEquals(1, list.get().getContactAddList().size());
        assertEquals("Hong", list.get().getContactAddList().get(0).getContactAddrFullname());
        assertEquals("01099998888", list.get().getContactAddList().get(0).getContactAddrTel());

        // The phone loses the contact; download mode brings the group back into the phone's contacts.
        contacts.delete(ContactsContract.Data.CONTENT_URI, null, null);
        contacts.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        upload.finish();
        CdContactGroupListActivity again = Robolectric.buildActivity(CdContactGroupListActivity.class, groups).setup().get();
        assertTrue(TestSteps.waitUntil(() -> again.findViewById(R.id.floor_layout) != null
                || again.findViewById(R.id.group_grid_layout) != null));
        // The group shows when it was last changed, as a date of today.
        TextView changed = again.findViewById(R.id.group_modtime_text);
        assertTrue(changed.getText().toString(), changed.getText().toString().startsWith(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));

        // The group is renamed from its edit menu in the grid view; the list the server sends back shows the new name.
        again.findViewById(R.id.con_floor_btn_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = again.findViewById(R.id.cd_contact_group_grid_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.group_edit_view).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bodytype_list_listview);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_bodytype_edit_edit_text)).setText("가족");
        rename.findViewById(R.id.dialog_button_two2).performClick();
        assertTrue(TestSteps.waitUntil(() -> {
            GridView shown = again.findViewById(R.id.cd_contact_group_grid_view);
            return shown != null && TestSteps.find(shown.getAdapter().getView(0, null, shown), "가족") != null;
        }));

        again.findViewById(R.id.download_button).performClick();
        again.findViewById(R.id.bottom_btn_layout).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bodytype_list_listview);
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        Intent download = shadowOf(again).getNextStartedActivity();
        assertTrue(download.getBooleanExtra("isDownloadMode", false));
        CdContactUploadProgressActivity restore = Robolectric.buildActivity(CdContactUploadProgressActivity.class, download).setup().get();
        TextView done = restore.findViewById(R.id.percent_text_view);
        assertTrue(TestSteps.waitUntil(() -> "100".equals(done.getText().toString())));
        Cursor phone = contacts.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + "=?",
                new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);
        assertTrue(phone.moveToFirst());
        assertEquals("01099998888", phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        phone.close();
        // The whole address comes back, not just its first part.
        Cursor address = contacts.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + "=?",
                new String[] {ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);
        assertTrue(address.moveToFirst());
        assertEquals("Seoul, Gangnam-gu, Teheran-ro 1",
                address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)));
        address.close();
    }

    @Test
    public void groupOpenedWhileTheServerIsUnreachableStaysOnThePhone() throws Exception {
        ContentValues group = new ContentValues();
        group.put("group_seq", "7");
        group.put("last_modfiy", 1L);
        new CdContactDBManager(app).insertGroupData(group);

        // The contact-diary server cannot be reached (nothing listens at its address).
        cdServerAt("http://127.0.0.1:1");
        try {
            CdContactAddrListActivity screen = Robolectric.buildActivity(CdContactAddrListActivity.class,
                    new Intent(app, CdContactAddrListActivity.class).putExtra("group_seq", "7").putExtra("group_name", "Family"))
                    .setup().get();
            assertTrue(TestSteps.waitUntil(screen::isFinishing));
        } finally {
            cdServerAt(TestSteps.server().baseUrl());
        }
        assertEquals(1, new CdContactDBManager(app).getGroupData().size());
    }

    private void cdServerAt(String base) {
        app.sendBroadcast(new Intent(UBoxInfosReceiver.REQUEST_UBOX_INFOS_SET).setPackage(app.getPackageName())
                .putExtra(UBoxInfosReceiver.CD_ADDR, base));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
