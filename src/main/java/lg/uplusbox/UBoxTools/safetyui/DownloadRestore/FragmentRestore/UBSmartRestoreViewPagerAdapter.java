/*
 * Pages restore items in a fragment pager. setDataList supplies the page count and the item list,
 * and getItem builds a UBSmartRestoreDataFragment from the matching list entry. Any failure falls
 * back to an empty Fragment.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentRestore;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class UBSmartRestoreViewPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager         mFragmentManager = null;
    private ArrayList<Fragment>     mFragmentList = new ArrayList();

    private Context 		        mContext;
    private LayoutInflater          mInflater;
    private ArrayList<UBSmartRestoreDataSetInterface> mList;
    private int                     mTotalCount;

    public UBSmartRestoreViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        mFragmentManager = fm;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Every slot is null after setDataList, so this builds a new fragment from mList each
            // time the pager asks. A position past the list, or a call before setDataList, throws
            // and lands in the catch.
            fragment = mFragmentList.get(position);

            if(fragment == null) {
                fragment = UBSmartRestoreDataFragment.init(mList.get(position));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Example: totalCount 4 with a three-item list gives real pages at positions 0 to 2
            // and this empty Fragment at position 3.
            fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Returns the count given to setDataList, which may differ from the list size; it is 0
        // until setDataList runs.
        return mTotalCount;
    }

    public void setDataList(int totalCount,  ArrayList<UBSmartRestoreDataSetInterface> list) {
        mTotalCount = totalCount;
        mList = list;
        // Refills the slot list with exactly one null per list entry so getItem's index lines up
        // with mList.
        mFragmentList.clear();
        for(int i = 0; i < mList.size(); i++) {
            Fragment frag = new Fragment();
            mFragmentList.add(null);
        }
    }
}
