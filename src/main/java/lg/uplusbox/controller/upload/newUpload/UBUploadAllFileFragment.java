/*
 * Shows the all-files page of the upload picker. Each time the pager brings it into view while
 * resumed, it redraws the list and broadcasts the selected folder and file counts.
 */
package lg.uplusbox.controller.upload.newUpload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.controller.home.listener.UBViewPagerListener;

public class UBUploadAllFileFragment extends UBListFragment implements UBViewPagerListener
{
	/**
	 * The column is stored only along with a keyword. It is parsed from the second string with
	 * Integer.valueOf, or defaults to 1. If the first string is null, neither key is set.
	 */
	public static UBUploadAllFileFragment newInstance(int selectedItemRes, String... os)
	{
		UBUploadAllFileFragment fragment = new UBUploadAllFileFragment();
		Bundle args = new Bundle(3);
		args.putInt("res", selectedItemRes);
		if(os != null && os.length > 0 && os[0] != null)
		{
			args.putString("keyword", os[0]);
			if(os.length > 1) args.putInt("column", Integer.valueOf(os[1]));
			else args.putInt("column", 1);
		}
		fragment.setArguments(args);
		return fragment;
	}


	protected boolean mIsVisible = false;
	@Override
	public void tabVisibleHint(int position)
	{
		// This page is tab index 1; the method returns early unless visibility actually changes.
		boolean isVisible = (position == 1);
		UBLog.e("", "tabVisibleHint visible:" + isVisible + ", isResumed:" + isResumed());
		if(mIsVisible == isVisible) return;
		mIsVisible = isVisible;
		if(mIsVisible && isResumed())
		{
			// Only select-all state 2 is passed on as 2; any other state is sent as 1.
			byte checkedState	= (mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1;
			mListView.notifyDataSetChanged();
			sendBroadCastSelectedItemCountChanged(checkedState, mListView.getSelectedFolderCount(), mListView.getSelectedFileCount(), mSelectedFilesSize);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The subtype is set before the base onCreateView runs, so it is already in place there.
		mFragmentSubType = UBCommonBaseActivity.UBActivitySubType.UB_ALL_FILE_FILE;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
