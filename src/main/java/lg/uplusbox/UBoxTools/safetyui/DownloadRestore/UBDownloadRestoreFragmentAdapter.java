/*
 * Supplies the two pages of the download and restore pager: position 0 gives the media download
 * fragment and position 1 the smart restore fragment. Each fragment is created on first request
 * and cached in a field, so later getItem calls return the same instance.
 */
package lg.uplusbox.UBoxTools.safetyui.DownloadRestore;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentDownload.UBMediaDownloadFragment;
import lg.uplusbox.UBoxTools.safetyui.DownloadRestore.FragmentRestore.UBSmartRestoreFragment;
import lg.uplusbox.Utils.UBLog;

public class UBDownloadRestoreFragmentAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Page positions matched by the switch in getItem.
	 */
	public static final byte TAB_ORDER_DOWNLOAD	= 0;
	public static final byte TAB_ORDER_RESTORE	= 1;
	public static final int TAB_ORDER_MAX		= 2;

	private UBDownloadRestoreActivity mActivity = null;
	private FragmentManager mFragmentManager	= null;

	private Fragment mBackupFragment	= null;
	private Fragment mRestoreFragment	= null;

	public UBDownloadRestoreFragmentAdapter(UBDownloadRestoreActivity activity, FragmentManager fm)
	{
		super(fm);
		this.mActivity = activity;
		this.mFragmentManager = fm;
	}

	@Override
	public Fragment getItem(int position)
	{
		UBLog.d(null, "tab position : " + position);
		Fragment rtnFragment = null;

		// Positions other than 0 and 1 are logged and yield null.
		switch( position ){
			case TAB_ORDER_DOWNLOAD:
			{
				// Created once and cached in mRestoreFragment, so repeated requests for page 0
				// reuse the same fragment.
				if( this.mRestoreFragment == null )
				{
					mRestoreFragment = UBMediaDownloadFragment.init();
				}
				rtnFragment = mRestoreFragment;
				break;
			}
			case TAB_ORDER_RESTORE:
			{
				// The smart restore fragment is cached in mBackupFragment the same way.
				if( this.mBackupFragment == null )
				{
					mBackupFragment = UBSmartRestoreFragment.init();
				}
				rtnFragment = mBackupFragment;
				break;
			}
			default:
				UBLog.e(null, "Error!! out of orders.. position " + position);
		}
		return rtnFragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
    {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		UBLog.d(null, object.toString());
		// Reporting every page as unchanged keeps existing fragments in place when the adapter is
		// notified of changes.
		return POSITION_UNCHANGED;
	}

	@Override
	public int getCount()
    {
		// Matches the two positions handled in getItem and the value of TAB_ORDER_MAX.
		return 2; // There are only 2 tabs.
	}

}
