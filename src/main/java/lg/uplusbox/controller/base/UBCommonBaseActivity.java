/*
 * Records whether the screen was entered from a title activity, based on an intent extra, and
 * wraps fragment add, replace and remove in single transactions on mFragmentManager. Until
 * mFragmentManager is set, the fragment helpers do nothing. Notice popups go to the parent
 * activity.
 */
package lg.uplusbox.controller.base;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;

public class UBCommonBaseActivity extends UBBaseActivity
{
	public enum UBActivitySubType { UB_NONE_TYPE, UB_MUSIC_FOLDER, UB_MUSIC_ALBUM, UB_MUSIC_ARTIST, UB_ALL_FILE_FOLDER, UB_ALL_FILE_FILE, UB_ALL_FILE_TOTAL };
	public enum UBActivityType { UB_NONE_TYPE, UB_EXPLORER_ACTIVITY, UB_SEARCH_ACTIVITY, UB_UPLOAD_ACTIVITY, UB_UPLOAD_MUSIC_ACTIVITY, UB_HOME_MAIN_ACTIVITY, UB_STORAGE_ACTIVITY};

	public static final boolean UB_TEST_MODE = false;

	protected final int REQUEST_CODE_SUPER_MOVE = 0;
	protected final int REQUEST_CODE_SUPER_COPY = 1;

	public enum EntryType { ENTRY_TITLE_NONE, ENTRY_TITLE_ACTIVITY };
	protected EntryType mEntryMode = EntryType.ENTRY_TITLE_NONE;

	protected FragmentManager mFragmentManager = null;

	/**
	 * Only upgrades the mode: a missing or false extra leaves mEntryMode unchanged, so this never
	 * resets it to ENTRY_TITLE_NONE.
	 */
	protected void setEntryType(Intent intent)
	{
		boolean isTitleActivity = intent.getBooleanExtra("EXTRA_IS_TITLE_ACTIVITY", false);
		if (isTitleActivity)
			mEntryMode = EntryType.ENTRY_TITLE_ACTIVITY;
	}

	/**
	 * Passes this activity as the host to the two-argument overload.
	 */
	public void showNoticePopup(ArrayList<UBMsUBoxNoticeListAdminInfoSet> uboxNoticeList)
	{
		super.showNoticePopup(UBCommonBaseActivity.this, uboxNoticeList);
	}

	public boolean isTitleActivityEntry()
	{
		return mEntryMode == EntryType.ENTRY_TITLE_ACTIVITY;
	}

	/**
	 * Replaces whatever fragment is in the container. Unlike add and remove, exceptions from
	 * commit are not caught here.
	 */
	protected void replaceFragment(int container, Fragment fragment, boolean... animation)
	{
		if(mFragmentManager != null) {
			mFragmentManager.beginTransaction()
					.replace( container, fragment )
					.commit();
		}
	}

	// add fragment (back stack 쌓지 않는다)
	protected void addFragment(int container, Fragment fragment, boolean... animation)
	{
		try {
			if(mFragmentManager != null) {
				mFragmentManager.beginTransaction()
						.add(container, fragment, null)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}

	protected void removeFragment( Fragment fragment )
	{
		// Exceptions from commit, such as one thrown after state is saved, are printed and
		// swallowed so the caller carries on.
		try {
			if(mFragmentManager != null) {
				mFragmentManager.beginTransaction()
						.remove(fragment)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}

	@Override
	public void showNoticePopup(Activity activity, ArrayList<UBMsUBoxNoticeListAdminInfoSet> uboxNoticeList)
	{
		super.showNoticePopup(activity, uboxNoticeList);
	}
}
