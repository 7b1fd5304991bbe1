/*
 * Supplies the two pages of a FragmentStatePagerAdapter for one contact, passing the name, display
 * name, phone number and date given at construction to each page fragment.
 */
package lg.uplusbox.ContactDiary.diary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.ContactDiary.diary.fragment.CdContactGraphFragment;
import lg.uplusbox.ContactDiary.diary.fragment.CdHistoryFragment;

public class CdHistoryPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count, which covers the history list and the contact graph.
     */
    private static int NUM_ITEMS = 2;
    private String mName = "";
	private String mDpName = "";
	private String mPhoneNum = "";
	private String mDate = "";
	
    public CdHistoryPageAdapter(FragmentManager fragmentManager, String name,String dpName, String phoneNum, String date) {
        super(fragmentManager);
        mName = name;
        mDpName = dpName;
        mPhoneNum = phoneNum;
        mDate = date;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
  
    @Override 
    public Fragment getItem(int position) {
        // Index 0 builds the history fragment and index 1 the graph fragment, each given its own
        // page index and label; any other index returns null.
        switch (position) {
        case 0: // history list
        	return CdHistoryFragment.newInstance(0, "Page # 1", mName, mDpName, mPhoneNum, mDate);
        case 1: // contact graph
        	return CdContactGraphFragment.newInstance(1, "Page # 2",mName, mDpName, mPhoneNum, mDate);
        default:
            return null;
        }
    }
   
}
