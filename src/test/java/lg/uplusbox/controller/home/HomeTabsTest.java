package lg.uplusbox.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.login.UBSelectLoginActivity;
import lg.uplusbox.controller.setting.UBSettingActivity;

/** Home (jobs 8-11), logged out: four tabs whose buttons switch the pages, and taps that ask for a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private UBHomeMainActivity home;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSteps.grantAll();
        home = Robolectric.buildActivity(UBHomeMainActivity.class).setup().get();
        pager = home.findViewById(R.id.home_view_pager);
    }

    @Test
    public void tabButtonsSwitchPages() {
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.home_tab_1).isSelected());
        assertEquals("로그인", ((TextView) home.findViewById(R.id.login_text)).getText().toString());

        home.findViewById(R.id.home_tab_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.home_tab_2).isSelected());
        assertTrue(home.findViewById(R.id.explorer_home_title).isShown());

        home.findViewById(R.id.home_tab_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.home_tab_4).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.my_setting_btn).isShown());
        home.findViewById(R.id.my_setting_btn).performClick();
        assertEquals(UBSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.home_tab_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.home_logout_layout).isShown());
    }

    @Test
    public void loggedOutTapsAskForLogin() {
        home.findViewById(R.id.photo_cloud).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(UBSelectLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("useinfo", login.getStringExtra("type"));
    }
}
