package lg.uplusbox.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate.view.UBGalleryBaseRowView;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import standin.server.Store;

/** Job 41: another app asks to pick photos or videos from the cloud (family-pack mode) and gets them copied. */
@RunWith(RobolectricTestRunner.class)
public class CopyFromUBoxTest {

    private Application app;
    private Store store;
    private Store.User family;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    private static Intent request(String pkg, int contentType) {
        return new Intent(ExternalReceiver.ACTION_REQUEST_COPY_FROM_UBOX).setPackage("lg.uplusbox")
                .putExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_PACKAGE_NAME, pkg)
                .putExtra(ExternalReceiver.KEY_UBOX_IMORYID, "u1").putExtra(ExternalReceiver.KEY_APPL_IMORYID, "a1")
                .putExtra(ExternalReceiver.KEY_UBOX_SESSION_TYPE, "sess").putExtra(ExternalReceiver.KEY_UBOX_SESSION_ID, "s1")
                .putExtra(ExternalReceiver.KEY_CONTENT_TYPE, contentType);
    }

    /** The last copy answer broadcast, or null. */
    private Intent lastAnswer() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (ExternalReceiver.ACTION_RESPONSE_COPY_FROM_UBOX.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void videoRequestOpensTheCloudPickerInFamilyMode() {
        app.sendBroadcast(request("com.example.family", ExternalReceiver.CONTENT_TYPE_VIDEO));
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(UBCloudActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra(ExternalReceiver.EXTRA_FAMILYPACK_MODE, false));
        assertEquals(1, picker.getByteExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) -1));
        assertEquals("com.example.family", picker.getStringExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_PACKAGE_NAME));
        assertEquals("s1", picker.getStringExtra(ExternalReceiver.KEY_UBOX_SESSION_ID));
        assertEquals("a1", picker.getStringExtra(ExternalReceiver.KEY_APPL_IMORYID));
        assertEquals(null, lastAnswer());
    }

    /**
     * Logs in with name kept in the cloud, and opens the cloud picker as a family app's request for contentType does;
     * the family member it names is the one to copy to.
     */
    private UBCloudActivity openPicker(String name, int contentType) throws Exception {
        TestSteps.logIn();
        store = TestSteps.server().store();
        Store.User me = store.user("tester");
        family = store.addUser("family" + System.nanoTime(), "pw", "01000000000");
        store.addFile(me, me.rootId, name, new byte[] {1, 2, 3});
        app.sendBroadcast(request("com.example.family", contentType)
                .putExtra(ExternalReceiver.KEY_UBOX_IMORYID, me.imoryId).putExtra(ExternalReceiver.KEY_APPL_IMORYID, family.imoryId)
                .putExtra(ExternalReceiver.KEY_UBOX_SESSION_ID, UBPrefPhoneShared.getSessionId(app, 21))
                .putExtra(ExternalReceiver.KEY_UBOX_USER_ID, me.id));
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(UBCloudActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** OK in the picker's bottom bar: name lands in the family member's cloud and the app is told so. */
    private void okCopies(View bottomBar, String name) throws Exception {
        assertTrue(TestSteps.clickText(bottomBar, app.getString(R.string.ok)));
        assertTrue(TestSteps.waitUntil(() -> lastAnswer() != null));
        assertTrue(lastAnswer().getBooleanExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_RES_RESULT, false));
        Store.Node copy = store.child(family, family.rootId, name);
        assertTrue(copy != null && copy.size == 3);
    }

    @Test
    public void pickedVideosAreCopiedIntoTheFamilyMembersCloud() throws Exception {
        UBCloudActivity picker = openPicker("v.mp4", ExternalReceiver.CONTENT_TYPE_VIDEO);
        // All the listed videos, then OK.
        ListView list = ((UBPullToRefreshLayout) picker.findViewById(R.id.video_list)).getRefreshableView();
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        picker.findViewById(R.id.select_all_btn).performClick();
        okCopies(picker.findViewById(R.id.cloud_video_bottom_btn), "v.mp4");
    }

    @Test
    public void pickedPhotosAreCopiedIntoTheFamilyMembersCloud() throws Exception {
        UBCloudActivity picker = openPicker("p.jpg", ExternalReceiver.CONTENT_TYPE_PHOTO);
        // The day's photo tapped, then OK.
        ListView list = ((UBPullToRefreshLayout) picker.findViewById(R.id.ub_gallery_pull_refresh_list)).getRefreshableView();
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        ((UBGalleryBaseRowView) list.getAdapter().getView(1, null, list)).getFileViewHolder(0).mSelfView.performClick();
        okCopies(picker.findViewById(R.id.cloud_photo_bottom_btn), "p.jpg");
    }

    @Test
    public void badRequestsAreAnsweredWithTheirErrorCode() {
        app.sendBroadcast(request("com.example.family", ExternalReceiver.CONTENT_TYPE_NONE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = lastAnswer();
        assertFalse(answer.getBooleanExtra(ExternalReceiver.KEY_COPY_FROM_UBOX_RES_RESULT, true));
        assertEquals(ExternalReceiver.SERVER_CODE_CONTENT_TYPE, answer.getStringExtra(ExternalReceiver.KEY_RESULT_SERVER_CODE));
        assertEquals("com.example.family", answer.getPackage());

        app.sendBroadcast(request(null, ExternalReceiver.CONTENT_TYPE_PHOTO));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExternalReceiver.SERVER_CODE_PACKAGENAME, lastAnswer().getStringExtra(ExternalReceiver.KEY_RESULT_SERVER_CODE));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
