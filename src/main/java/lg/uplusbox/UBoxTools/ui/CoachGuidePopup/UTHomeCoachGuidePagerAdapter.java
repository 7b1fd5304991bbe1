/*
 * Supplies the two coach-guide pages to a pager. Position 0 gets a new UTHomeCoachGuideFragment1
 * and position 1 a new UTHomeCoachGuideFragment2, built afresh on every getItem call.
 */
package lg.uplusbox.UBoxTools.ui.CoachGuidePopup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.UBoxTools.backup.fragment.UTCommonFragment;
import lg.uplusbox.UBoxTools.backup.fragment.UTHomeCoachGuideFragment1;

public class UTHomeCoachGuidePagerAdapter extends FragmentStatePagerAdapter {
    private final int PAGE_COUNT = 2;
    private UTCommonFragment mFragment1 = null;
    private UTCommonFragment mFragment2 = null;

    private final int STEP_FIRST = 0;
    private final int STEP_SECNOD = 1;

    public UTHomeCoachGuidePagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // discards pages and asks getItem for new ones.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case STEP_FIRST : {
                mFragment1 = new UTHomeCoachGuideFragment1();
                return mFragment1;
            }
            case STEP_SECNOD : {
                mFragment2 = new UTHomeCoachGuideFragment2();
                return mFragment2;
            }
        }
        // Positions other than 0 and 1 return null; getCount of 2 keeps the pager inside that
        // range.
        return null;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
