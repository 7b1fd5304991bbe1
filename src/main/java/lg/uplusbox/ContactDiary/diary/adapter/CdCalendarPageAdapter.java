/*
 * Supplies a ViewPager with two fixed pages, the calendar at position 0 and the contact log at
 * position 1. FragmentStatePagerAdapter calls getItem when a page is needed, and each call builds
 * a new fragment through the fragment's newInstance.
 */
package lg.uplusbox.ContactDiary.diary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.ContactDiary.common.CdBaseFragment;
import lg.uplusbox.ContactDiary.diary.fragment.CdCalendarFragment;
import lg.uplusbox.ContactDiary.diary.fragment.CdContactLogFragment;

public class CdCalendarPageAdapter extends FragmentStatePagerAdapter
{

    /**
     * Must match the cases in getItem, since any other position falls through and returns null.
     */
    private static int NUM_ITEMS = 2;

    public CdCalendarPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        CdBaseFragment baseFragment = null;
        switch (position) {
            case 0: // calendar page
                baseFragment = CdCalendarFragment.newInstance(0, "Page # 1");
                break;
            case 1: // contact log page
                baseFragment = CdContactLogFragment.newInstance(1, "Page # 2");
                break;
        }

        return baseFragment;

    }

}
