/*
 * Supplies a two-page coaching pager where each page is a UTBackupRestoreCoachingFragment built
 * with its page index and the current type. setContext and setType must run before pages are
 * created, because getItem copies both into each new fragment. A later setType followed by
 * notifyDataSetChanged rebuilds both pages, since getItemPosition reports every page as gone.
 */
package lg.uplusbox.UBoxTools.backup.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.UBoxTools.backup.fragment.UTBackupRestoreCoachingFragment;
import lg.uplusbox.UBoxTools.backup.fragment.UTCommonFragment;
import lg.uplusbox.Utils.UBLog;

public class UTBackupRestoreCoachingPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private UTCommonFragment mFragment1;
    private UTCommonFragment mFragment2;

    private int type = 0;

    private final int PAGE_COUNT = 2;
    private final int STEP_FIRST = 0;
    private final int STEP_SECNOD = 1;

    public UTBackupRestoreCoachingPagerAdapter(FragmentManager fm) {
        super(fm);

    }
    public void setContext(Context context) { this.context = context; }
    public void setType(int type) {
        this.type = type;
        UBLog.d("", "Type : " +this.type);
    }

    /**
     * Returns null for any index other than 0 and 1, but getCount keeps the pager from asking for
     * one.
     */
    public Fragment getItem(int index) {
        switch (index) {
            case STEP_FIRST:
                mFragment1 = new UTBackupRestoreCoachingFragment(context, 0, this.type);
                return mFragment1;
            case STEP_SECNOD:
                mFragment2 = new UTBackupRestoreCoachingFragment(context, 1, this.type);
                return mFragment2;
        }
        return null;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;       // notifyDataSetChanged 시 화면 다시 그리기 위해
    }

}
