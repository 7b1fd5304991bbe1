/*
 * Supplies the two pages of the upload gallery pager: a folder view at position 0 and a shot-date
 * view at position 1. Each page fragment is created lazily on first request and then cached in a
 * field, so later requests return the same instance. getItemPosition reports every page as
 * changed, which makes the pager rebuild its pages whenever the data set is marked changed.
 */
package lg.uplusbox.controller.upload.picture_video;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.upload.picture_video.FragmentFolder.UBUploadGalleryFolderFragment;
import lg.uplusbox.controller.upload.picture_video.FragmentShotDate.UBUploadGalleryShotDateFragment;

public class UBUploadGalleryFragmentAdapter extends FragmentStatePagerAdapter
{
	/**
	 * The page count returned by getCount. Positions 0 and 1 must match the two tab constants
	 * below.
	 */
	public static final int TAB_ORDER_MAX = 2;
	public static final byte TAB_ORDER_FOLDER = 0;
	public static final byte TAB_ORDER_SHOT_DATE = 1;
	
	private UBUploadGalleryActivity mActivity = null; 
	private FragmentManager mFragmentManager = null;
	
	private Fragment mShotDateFragment = null;
	private Fragment mFolderFragment = null;
	
	public UBUploadGalleryFragmentAdapter(UBUploadGalleryActivity activity, FragmentManager fm)
	{
		super(fm);
		mActivity = activity;
		mFragmentManager = fm;
	}
	
	@Override
	public Fragment getItem(int pos)
	{
		UBBaseFragment fragment = null;
		
		UBLog.d(null, new StringBuilder().append("tab position : ").append(pos).toString());
		
		switch(pos)
		{
		case TAB_ORDER_FOLDER:
			// The fragment is created only on the first request at this position and reused
			// afterward.
			if(mFolderFragment == null)
			{
				fragment = UBUploadGalleryFolderFragment.init();
				mFolderFragment = fragment;
			}
			return mFolderFragment;
			
		case TAB_ORDER_SHOT_DATE:
			if(mShotDateFragment == null)
			{
				fragment = UBUploadGalleryShotDateFragment.init();
				mShotDateFragment = fragment;
			}
			return mShotDateFragment;
			
		// For any position other than 0 or 1, an error is logged and null is returned, since
		// fragment is still null at this point.
		default:
			UBLog.e(null, new StringBuilder().append("Error!! out of orders.. position ").append(pos).toString());
			break;
		}
		
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		super.destroyItem(container, position, object);
	}
	
	/**
	 * POSITION_NONE makes the pager destroy and re-request every page after the data set is marked
	 * changed. getItem then hands back the cached instance rather than creating a new one.
	 */
	@Override
	public int getItemPosition(Object object){
		UBLog.d(null, object.toString());
		
		return POSITION_NONE;
	}
	
	@Override
	public int getCount()
	{
		return TAB_ORDER_MAX;
	}
	
}
