/*
 * Pages through contact groups as floors in a ViewPager with up to five indicator images.
 * newInstance keeps the list, listener and start position in static fields; onCreateView shows one
 * indicator per group, builds the pager adapter with the list, indicators and listener, clamps the
 * start position and selects that page.
 */
package lg.uplusbox.ContactDiary.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.contact.adapter.CdContactGroupPagerAdapter;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.R;

public class CdContactGroupListFloorFragment extends Fragment implements View.OnClickListener{

	/* ViewPager */
	public ViewPager pager;
	private CdContactGroupPagerAdapter adapter;
	
	private static ArrayList<CdContactGroupInfoSet> mGroupList;
	private Context mContext;
	private static View.OnClickListener mOnClickListner;
	private static int mCurrentPosition;
	private View view = null;
	private int nPageMargin;
	
	/**
	 * Five slots; slots with no matching group stay null and are passed to the adapter that way.
	 */
	private ImageView[] rollingImageView = new ImageView[5]; 
	
	int [] rollingResID = {
		R.id.rolling_image_view_1,
		R.id.rolling_image_view_2,
		R.id.rolling_image_view_3,
		R.id.rolling_image_view_4,
		R.id.rolling_image_view_5
		
	}; 
	
	
	public static Fragment newInstance(Context context, ArrayList<CdContactGroupInfoSet> groupList, View.OnClickListener onClickListener, int position) {

		// The bundle stays empty, so nothing is restored from arguments when the system recreates
		// this fragment; all state comes from the static fields.
		Bundle b = new Bundle();
        mGroupList = groupList;
        mOnClickListner = onClickListener;
        mCurrentPosition = position;

        return Fragment.instantiate(context, CdContactGroupListFloorFragment.class.getName(),b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cd_contact_group_list_floor_fragment, container, false);
		
		/* ViewPager */
		pager = (ViewPager)view.findViewById(R.id.view_pager);
		
		if(mGroupList != null){
			// Only five indicator views exist, so groups beyond the fifth get no indicator.
			// Indicators past the list size stay as the layout defines them.
			for(int i=0; i<mGroupList.size() && i<rollingImageView.length; i++){
				rollingImageView[i] = (ImageView)view.findViewById(rollingResID[i]);
				rollingImageView[i].setVisibility(View.VISIBLE);
			}
		}
		
		adapter = new CdContactGroupPagerAdapter(this, getChildFragmentManager(), mGroupList, rollingImageView, mOnClickListner);
		
		// Clamp the requested position to the group list
		if(mGroupList != null && mCurrentPosition >= mGroupList.size()){
			mCurrentPosition = mGroupList.size() - 1;
		}
		// An empty list makes the clamp above give -1, which is reset here to 0; e.g. 3 groups
		// with position 7 clamp to 2.
		if(mGroupList == null || mCurrentPosition < 0){
			mCurrentPosition = 0;
		}
		
		pager.setAdapter(adapter);
		// The adapter also receives page-change callbacks.
		pager.setOnPageChangeListener(adapter); 
		pager.setCurrentItem(mCurrentPosition);
		// Keeps every page alive instead of recreating offscreen pages, so all group pages stay in
		// memory at once.
		pager.setOffscreenPageLimit(adapter.getCount());
		nPageMargin = (int) getResources().getDimension(R.dimen.common_171px);
		// A negative margin makes neighbouring pages overlap by this many pixels instead of being
		// spaced apart.
		pager.setPageMargin(-nPageMargin);
		
		// Only the start page's indicator is activated, and only when that position has one;
		// positions 5 and above have no indicator.
		if(rollingImageView != null && mCurrentPosition < rollingImageView.length && rollingImageView[mCurrentPosition] != null){
			rollingImageView[mCurrentPosition].setActivated(true);
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.view_pager:break;
		}
	}
}
