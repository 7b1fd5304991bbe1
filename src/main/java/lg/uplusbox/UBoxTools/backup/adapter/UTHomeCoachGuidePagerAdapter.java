/*
 * Feeds a ViewPager a fixed two-page coach guide. getItem builds a new fragment for page 0 or 1
 * each time the pager asks and keeps that instance in a field. getFragment then hands back
 * whichever instance was built last. Returning POSITION_NONE makes notifyDataSetChanged rebuild
 * both pages.
 */
package lg.uplusbox.UBoxTools.backup.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.UBoxTools.backup.fragment.UTCommonFragment;
import lg.uplusbox.UBoxTools.backup.fragment.UTHomeCoachGuideFragment1;
import lg.uplusbox.UBoxTools.backup.fragment.UTHomeCoachGuideFragment2;

public class UTHomeCoachGuidePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Latest instance built for each page; null until the pager has requested that position
     * through getItem.
     */
    private UTCommonFragment mFragment1;
    private UTCommonFragment mFragment2;

    private final int PAGE_COUNT = 2;

    private final int STEP_FIRST = 0;
    private final int STEP_SECNOD = 1;

    public UTHomeCoachGuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Gives the cached fragment for index 0 or 1, and null for any other index or for a page not
     * yet built.
     */
    public UTCommonFragment getFragment(int tab) {
        switch (tab) {
            case STEP_FIRST:
                return mFragment1;
            case STEP_SECNOD:
                return mFragment2;
            default:
                return null;
        }
    }

    /**
     * Each call makes a fresh fragment and overwrites the cached one, so getFragment always
     * reflects the most recent request.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case STEP_FIRST:
                mFragment1 = new UTHomeCoachGuideFragment1();
                return mFragment1;
            case STEP_SECNOD:
                mFragment2 = new UTHomeCoachGuideFragment2();
                return mFragment2;
            default:
                return null;
        }
    }

    /**
     * POSITION_NONE marks every page as stale, so notifyDataSetChanged makes the pager drop both
     * fragments and call getItem again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
