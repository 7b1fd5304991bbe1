package lg.uplusbox.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.model.preferences.UBPrefCommon;

/** Job 48: the customer inquiry form, its categories, its checks before sending and its kept draft. */
@RunWith(RobolectricTestRunner.class)
public class UseInfoInquiryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.grantAll();
    }

    private static void put(UseInfoInquiryActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void draftIsKeptForTheNextFormAndCategoriesAreExclusive() {
        UseInfoInquiryActivity a = Robolectric.buildActivity(UseInfoInquiryActivity.class).setup().get();
        assertTrue(a.findViewById(R.id.inquiry_membership_info).isSelected());
        a.findViewById(R.id.inquiry_service_barrier).performClick();
        assertTrue(a.findViewById(R.id.inquiry_service_barrier).isSelected());
        assertFalse(a.findViewById(R.id.inquiry_membership_info).isSelected());

        put(a, R.id.inquiry_title_edit, "업로드 오류");
        put(a, R.id.inquiry_contents_edit, "사진이 올라가지 않아요");
        a.findViewById(R.id.inquiry_tmp_save_btn).performClick();
        assertEquals(app.getString(R.string.temp_saved), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.inquiry_cancel_btn).performClick();
        assertTrue(a.isFinishing());

        UseInfoInquiryActivity b = Robolectric.buildActivity(UseInfoInquiryActivity.class).setup().get();
        assertEquals("업로드 오류", ((EditText) b.findViewById(R.id.inquiry_title_edit)).getText().toString());
        assertEquals("사진이 올라가지 않아요", ((EditText) b.findViewById(R.id.inquiry_contents_edit)).getText().toString());
    }

    @Test
    public void sendChecksEmailThenBodyBeforeAnything() {
        UseInfoInquiryActivity a = Robolectric.buildActivity(UseInfoInquiryActivity.class).setup().get();
        put(a, R.id.inquiry_contents_edit, "");
        put(a, R.id.inquiry_email_edit, "");
        a.findViewById(R.id.inquiry_send_btn).performClick();
        assertEquals(app.getString(R.string.plz_emails), ShadowToast.getTextOfLatestToast());
        for (String bad : new String[] {"user.example", "@example.com", "user@"}) {
            put(a, R.id.inquiry_email_edit, bad);
            a.findViewById(R.id.inquiry_send_btn).performClick();
            assertEquals(app.getString(R.string.email_ntype_rewrite), ShadowToast.getTextOfLatestToast());
        }
        put(a, R.id.inquiry_email_edit, "user@example.com");
        a.findViewById(R.id.inquiry_send_btn).performClick();
        assertEquals(app.getString(R.string.nothing_body_write_plz), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void sentInquiryIsAcceptedAndTheEmailKept() throws Exception {
        TestSteps.logIn();
        UseInfoInquiryActivity a = Robolectric.buildActivity(UseInfoInquiryActivity.class).setup().get();
        a.findViewById(R.id.inquiry_etc).performClick();
        put(a, R.id.inquiry_email_edit, "me@example.com");
        put(a, R.id.inquiry_title_edit, "질문");
        put(a, R.id.inquiry_contents_edit, "용량을 늘리고 싶어요");
        a.findViewById(R.id.inquiry_tmp_save_btn).performClick();
        a.findViewById(R.id.inquiry_send_btn).performClick();
        assertTrue(TestSteps.waitUntil(a::isFinishing));
        assertEquals("문의하신 내용이 접수되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.com", UBPrefCommon.getSavedEmailAddr(app));
        // the draft is dropped once sent
        UseInfoInquiryActivity b = Robolectric.buildActivity(UseInfoInquiryActivity.class).setup().get();
        assertEquals("", ((EditText) b.findViewById(R.id.inquiry_contents_edit)).getText().toString());
        assertEquals("me@example.com", ((EditText) b.findViewById(R.id.inquiry_email_edit)).getText().toString());
    }
}
