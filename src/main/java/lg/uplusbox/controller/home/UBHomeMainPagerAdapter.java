/*
 * Supplies the four home pages, creating each fragment the first time getItem asks for it and
 * keeping it both in its own field and in mFragmentArray. Every fragment getItem returns is also
 * passed to the activity's setActivityListener when the context is UBHomeMainActivity. Fragments
 * the manager already holds at construction go into the list too. Back presses and tab changes are
 * then sent to the listed fragments. Because getItemPosition always answers POSITION_NONE,
 * notifyDataSetChanged makes the pager drop and request again every page.
 */
package lg.uplusbox.controller.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.home.explorer.UBExplorerFragment;
import lg.uplusbox.controller.home.extra.UBExtraFragment;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;
import lg.uplusbox.controller.home.main.UBHomeFragment;
import lg.uplusbox.controller.home.news.UBNewsFragment;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBHomeMainPagerAdapter extends FragmentStatePagerAdapter  {
	
	private Fragment mHomeFragment = null;
	public Fragment mExplorerFragment = null;
	private Fragment mNewsFragment = null;
	private Fragment mExtraFragment = null;
	
	private ArrayList<Fragment> mFragmentArray = new ArrayList<Fragment>();
	
	private FragmentManager mFragmentManager = null;
	private Context mContext = null;
	
	public UBHomeMainPagerAdapter(Context context, FragmentManager fm) {
		
		super(fm);
		init(context, fm);
	}
	
	@Override
	public int getItemPosition(Object object){      
	    return POSITION_NONE;  
	}
		
	@Override
	public Fragment getItem(int position){

		UBLog.e("", "@@@@@ UBHomeMainPagerAdapter getItem position : " + position);
		Fragment fragment = null;
		switch (position) {
			case 0:
				if(mHomeFragment == null){
					mHomeFragment = UBHomeFragment.newInstance(R.layout.ub_home_main_activity);
					mFragmentArray.add(mHomeFragment);
				}
				fragment = mHomeFragment;
				break;

			case 1:
				if(mExplorerFragment == null){
					mExplorerFragment = UBExplorerFragment.newInstance(R.layout.list_grid_area_layout,
							String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(mContext)));
					mFragmentArray.add(mExplorerFragment);
				}
				fragment = mExplorerFragment;
				break;
				
			case 2:
				if(mNewsFragment == null){					
					mNewsFragment = UBNewsFragment.newInstance(R.layout.ub_home_news_layout);
					mFragmentArray.add(mNewsFragment);
				}
				fragment = mNewsFragment;
				break;
				
			case 3:
				if(mExtraFragment == null){					
					mExtraFragment = UBExtraFragment.newInstance(R.layout.ub_home_extra_layout);
					mFragmentArray.add(mExtraFragment);
				}
				fragment = mExtraFragment;
				break;
		}
		
		// This runs on every call, including the layout's own getItem(0) and getItem(1) lookups,
		// not only when the pager builds a page.
		if(mContext instanceof UBHomeMainActivity){
			((UBHomeMainActivity)mContext).setActivityListener((UBHomeMainActivity.ActivityCommonListener)fragment);
		}
		return fragment;
	}

	@Override
	public int getCount(){
		return 4;
	}

	/**
	 * 멤버변수 초기화
	 * @param context
	 * @param fragmentManager
	 */
	private void init(Context context, FragmentManager fragmentManager){
		// Each fragment held by the manager is cast to the activity listener with no instanceof
		// check, so the context must be a UBHomeMainActivity and each fragment must implement
		// ActivityCommonListener.
		mContext = context;
		mFragmentManager = fragmentManager;
		mFragmentArray = new ArrayList<Fragment>();
		
		// A null or empty fragment list restores nothing.
		if(mFragmentManager.getFragments() == null || mFragmentManager.getFragments().size() <= 0)
			return;
			
		for(Fragment fragment : mFragmentManager.getFragments()){
			mFragmentArray.add(fragment);
			((UBHomeMainActivity)mContext).setActivityListener((UBHomeMainActivity.ActivityCommonListener)fragment);
		}	
	}
	
	public void destroy(){
		mHomeFragment = null;
		mExplorerFragment = null;
		mNewsFragment = null;
		mExtraFragment = null;
		mContext = null;
		if(mFragmentArray != null)
			mFragmentArray.clear();
	}

	/**
	 * Every listener fragment is asked, even after one has handled the press; the result is true
	 * if any returned true. For example, home false and explorer true gives true, and later
	 * fragments are still called.
	 */
	public boolean notifyBackPressed(){
		boolean isResult = false;
		if(mFragmentArray != null){
			boolean ReturnValue = false;
			for(Fragment fragment: mFragmentArray){
				if(fragment instanceof UBHomeMainActivity.ActivityCommonListener){
					ReturnValue = ((UBHomeMainActivity.ActivityCommonListener)fragment).notifyBackPressed();
					if(ReturnValue && isResult == false)
						isResult = ReturnValue;
				}
			}
		}
		return isResult;
	}
	
	/**
	 * Only explorer fragments receive this, and their return value is ignored.
	 */
	public void notifyBackPressedForExplorer(){
		if(mFragmentArray != null){
			for(Fragment fragment: mFragmentArray){
				if(fragment instanceof UBExplorerFragment){
					((UBHomeMainActivity.ActivityCommonListener)fragment).notifyBackPressed();
				}
			}
		}
	}
	
	/**
	 * Each listed fragment that implements UBViewPagerListener receives the new position, whether
	 * or not it is the page shown.
	 */
	public void notifyTabChanged(int position){
		if(mFragmentArray != null){
			for(int i=0; i<mFragmentArray.size(); i++){
				Fragment fragment = mFragmentArray.get(i);
				if(fragment instanceof UBViewPagerListener){
					((UBViewPagerListener)fragment).tabVisibleHint(position);
				}
			}
		}
	}
	
}
