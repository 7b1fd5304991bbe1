/*
 * Shows the all-folders page of the upload picker. Whenever the pager brings it into view while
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

public class UBUploadAllFolderFragment extends UBListFragment implements UBViewPagerListener
{
	/**
	 * A column value is stored only when a keyword is given. It comes from the second string via
	 * Integer.valueOf or defaults to 1. A null first string leaves both keys unset.
	 */
	public static UBUploadAllFolderFragment newInstance(int selectedItemRes, String... os) {
		UBUploadAllFolderFragment fragment = new UBUploadAllFolderFragment();
		Bundle args = new Bundle(3);
		args.putInt("res", selectedItemRes);
		if(os != null && os.length > 0 && os[0] != null) {
			args.putString("keyword", os[0]);
			if(os.length > 1) {
				args.putInt("column", Integer.valueOf(os[1]));
			} else {
				args.putInt("column", 1);
			}
		}
		fragment.setArguments(args);
		return fragment;
	}

	protected boolean mIsVisible = false;

	@Override
	public void tabVisibleHint(int position)
	{
		// The folder page is tab index 0, and a hint that does not change visibility is ignored.
		boolean isVisible = (position == 0);
		UBLog.e("", "tabVisibleHint visible:"+isVisible+", isResumed:"+isResumed());
		if(mIsVisible == isVisible) return;
		else mIsVisible = isVisible;
		if(mIsVisible && isResumed())
		{
			// A select-all state of 2 is kept; every other state is reported as 1.
			byte checkedState = (mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1;
			mListView.notifyDataSetChanged();
			sendBroadCastSelectedItemCountChanged(checkedState, mListView.getSelectedFolderCount(), mListView.getSelectedFileCount(), mSelectedFilesSize);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Setting the subtype before calling the base onCreateView makes it available during that
		// call.
		mFragmentSubType = UBCommonBaseActivity.UBActivitySubType.UB_ALL_FILE_FOLDER;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
