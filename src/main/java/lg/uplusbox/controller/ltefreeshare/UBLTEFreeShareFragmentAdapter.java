/*
 * Supplies the two pager pages by tab order: the phone gallery fragment at 0 and the cloud
 * fragment at 1. Each is created on first request and then reused from its field.
 */
package lg.uplusbox.controller.ltefreeshare;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.ltefreeshare.CloudGallery.UBLTEFreeShareFragmentCloud;
import lg.uplusbox.controller.ltefreeshare.PhoneGallery.UBLTEFreeShareFragmentPhone;

public class UBLTEFreeShareFragmentAdapter extends FragmentStatePagerAdapter {

	public static final byte TAB_ORDER_PHONE = 0;
	public static final byte TAB_ORDER_CLOUD = 1;
	/**
	 * Equals 2: the page count, and the size of the activity's per-tab arrays.
	 */
	public static final int TAB_ORDER_MAX = TAB_ORDER_CLOUD + 1;

	private UBLTEFreeShareActivity mActivity = null;
	private FragmentManager mFragmentManager = null;
	private Fragment mPhoneFragment = null;
	private Fragment mCloudFragment = null;

	public UBLTEFreeShareFragmentAdapter(UBLTEFreeShareActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		mActivity = activity;
		mFragmentManager = fragmentManager;
	}

	@Override
	public Fragment getItem(int position) {
		UBLog.d(null, "tab position : " + position);
		UBBaseFragment fragment = null;
		// A position outside 0..1 is logged and returns null.
		switch (position) {
		case TAB_ORDER_PHONE:
			if (null == mPhoneFragment) {
				fragment = UBLTEFreeShareFragmentPhone.init();
				mPhoneFragment = fragment;
			}
			return mPhoneFragment;
		case TAB_ORDER_CLOUD:
			if (null == mCloudFragment) {
				fragment = UBLTEFreeShareFragmentCloud.init();
				mCloudFragment = fragment;
			}
			return mCloudFragment;
		default:
			UBLog.e(null, "Error!! out of orders.. position " + position);
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		UBLog.d(null, object.toString());
		// POSITION_NONE makes the pager treat every page as changed, so it drops and re-requests
		// them all when notifyDataSetChanged is called.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return TAB_ORDER_MAX;
	}
}
