/*
 * Supplies one floor fragment per contact group to a ViewPager and, as its page listener, scales
 * the visible floors while the user swipes. getItem builds each fragment with a starting scale,
 * while onPageScrolled finds attached floor layouts through getRootView and shrinks the current
 * page and grows the next by the scroll offset. getRootView looks fragments up by the tag
 * FragmentPagerAdapter gives them, so mFloorFragment.pager must be the pager hosting this adapter.
 * onPageSelected activates the indicator image of the chosen page.
 */
package lg.uplusbox.ContactDiary.contact.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.contact.fragment.CdContactGroupFloorFragment;
import lg.uplusbox.ContactDiary.contact.fragment.CdContactGroupListFloorFragment;
import lg.uplusbox.ContactDiary.contact.view.FloorLinearLayout;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.R;

public class CdContactGroupPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener
{
	public static final float BIG_SCALE = 1.0f;
	public static final float SMALL_SCALE = 0.9f;
	/**
	 * About 0.1: how much a floor grows or shrinks across one full page swipe.
	 */
	public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
	
	private ArrayList<CdContactGroupInfoSet> mItems;
	private View.OnClickListener mOnClickListner;
	private ImageView[] mRollingImageView;
	private FragmentManager fm = null;
	private float scale;
	private int mItemCount;
	private boolean isPageScrolled = false;
	
	CdContactGroupListFloorFragment mFloorFragment = null;
	private FloorLinearLayout cur = null;
	private FloorLinearLayout next = null;
	private FloorLinearLayout nextnext = null;
	private FloorLinearLayout prev = null;
	
	public CdContactGroupPagerAdapter(CdContactGroupListFloorFragment floorFragment, FragmentManager fm, ArrayList<CdContactGroupInfoSet> mContactGroupList, ImageView[] rollingImage, View.OnClickListener onClickListener)
	{
		super(fm);
		this.fm = fm;
		mItems = mContactGroupList;
		mOnClickListner = onClickListener;
		mRollingImageView = rollingImage;
		mFloorFragment = floorFragment;
	}

	@Override
	public Fragment getItem(int position)
	{
		isPageScrolled = true;
		// Only position 1 starts at full size; every other page starts at the small scale.
		if(1 == position)
		{
			scale = BIG_SCALE;
		}
		else
		{
			scale = SMALL_SCALE;
		}
		Fragment mCurFragment = CdContactGroupFloorFragment.newInstance(mFloorFragment.getActivity(), position, scale, mItems.get(position));
		
		// These lookups return null for pages whose fragments are not yet added or have no view.
		cur = getRootView( position );
        next = getRootView(position +1);
        prev = getRootView(position -1);	
		return mCurFragment;
	}
	
	@Override
	public int getCount()
	{
		int nCount = 0;
		if (mItems != null)
		{
			nCount = mItems.size();
		}
		return nCount;
	}

	public void setmItemCount(int itemCount)
	{
		mItemCount = itemCount;
	}
	
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
    {
        if(positionOffset >= 0f && positionOffset <= 1f)
        {
            // Squaring makes the current page shrink slowly at first while the next grows
            // linearly: at offset 0.5 the current scales to 1.0 - 0.1 * 0.25 = 0.975 and the next
            // to 0.9 + 0.1 * 0.5 = 0.95.
            float mPositionOffset = positionOffset * positionOffset;

            cur = getRootView(position);
            next = getRootView(position +1);
            prev = getRootView(position -1);
            nextnext = getRootView(position +2);

            if (cur != null)
            {
            	cur.setScaleBoth( BIG_SCALE - DIFF_SCALE * mPositionOffset);
            }
             
	          if(next != null)
	          {
	        	  next.setScaleBoth( SMALL_SCALE + DIFF_SCALE * positionOffset);
	          }
        }
    }
    
	@Override
	public void onPageSelected(int position)
	{
		// keep the page indicator images in sync with the selected page
		if(mItems != null)
		{
			// Only five indicator views exist, so groups beyond the fifth have no indicator.
			for (int i = 0; i < mItems.size() && i < mRollingImageView.length; i++)
			{
				if (i == position)
				{
					mRollingImageView[i].setActivated(true);
				}
				else
				{
					mRollingImageView[i].setActivated(false);
				}
			}
		}
	}

    @Override
    public void onPageScrollStateChanged(int state) {
      if(isPageScrolled)
      {
      }
    }      
 
    private FloorLinearLayout getRootView(int position)
    {
      FloorLinearLayout ly = null;
      try
      {
    	  // Any failure, such as no fragment for position -1 or past the end, or a fragment
    	  // without a view, is caught and yields null.
    	  ly = (FloorLinearLayout) fm.findFragmentByTag(this.getFragmentTag(position)).getView().findViewById(R.id.floor_layout);
    	  ImageView imgFloor = (ImageView)ly.findViewById(R.id.btn_floor_edit);
    	  // Tag and listener are set again on every lookup so the click handler can read the
    	  // floor's position.
    	  imgFloor.setTag(position);
    	  ly.setTag(position);
    	  imgFloor.setOnClickListener(mOnClickListner);
    	  ly.setOnClickListener(mOnClickListner);
      }
      catch (Exception e)
      {
          ly = null;
      }
      return ly;
    }
 
    private String getFragmentTag(int position)
    {
        // Matches the tag format FragmentPagerAdapter uses when it adds a page fragment.
        return "android:switcher:" + mFloorFragment.pager.getId() + ":" + position;
    }
}
