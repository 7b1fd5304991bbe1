package lg.uplusbox.controller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.Utils.UBUtils;
import standin.server.Store;

/** Job 46: my info shows the login ID, the used space, the trash size and the (absent) paid products from the media-infra server. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Test
    public void showsIdUsageAndTrash() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User user = store.user("tester");
        Store.Node old = store.addFile(user, user.rootId, "old" + System.nanoTime() + ".jpg", new byte[3000]);
        store.trash(user, old.id);
        String used = UBUtils.byteToQuotaString2(store.usage(user, null));
        String trash = UBUtils.byteToQuotaDecimalPoint(String.valueOf(store.usage(user, "trash")));

        UBSettingLoginInfoActivity a = Robolectric.buildActivity(UBSettingLoginInfoActivity.class).setup().get();
        assertEquals("tester", ((TextView) a.findViewById(R.id.isMyID)).getText().toString());
        TextView storage = (TextView) a.findViewById(R.id.StorageInfo);
        assertTrue(TestSteps.waitUntil(() -> storage.getText().toString().startsWith(used + " / ")));
        assertEquals(UBUtils.byteToQuotaString(String.valueOf(user.quota)), storage.getText().toString().substring(used.length() + 3));
        assertEquals(trash, ((TextView) a.findViewById(R.id.trash_size)).getText().toString());

        // The member bought nothing: the product line says so and the per-item usage rows are hidden.
        TextView product = (TextView) a.findViewById(R.id.cloud_product);
        assertTrue(TestSteps.waitUntil(() -> a.getString(R.string.ub_setting_no_order).contentEquals(product.getText())));
        assertTrue(TestSteps.waitUntil(() -> a.findViewById(R.id.photo_cloud_layout).getVisibility() == View.GONE));
    }
}
