/*
 * Music-folder tab of the upload pager, built on UBListFragment. newInstance packs the layout id
 * and optional search parameters into the arguments, and onCreateView marks the fragment's
 * subtype. Whenever the tab at position 0 becomes visible while resumed, tabVisibleHint refreshes
 * the list and re-broadcasts its selection counts.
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

public class UBUploadMusicFolderFragment extends UBListFragment implements UBViewPagerListener {

	protected boolean mIsVisible = false;

	/**
	 * keyword and column are stored only when a non-null first parameter is given. column comes
	 * from the second parameter through Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException; without a second parameter it defaults to 1.
	 */
	public static UBUploadMusicFolderFragment newInstance(int res, String... params) {
	    UBUploadMusicFolderFragment fragment = new UBUploadMusicFolderFragment();
	    
	    Bundle bundle = new Bundle(3);
	    bundle.putInt("res", res);
	    
	    if (params != null && params.length > 0 && params[0] != null) {
		    bundle.putString("keyword", params[0]);
		    
		    if (params.length > 1) {
		    	bundle.putInt("column", Integer.valueOf(params[1]));
		    } else {
		    	bundle.putInt("column", 1);
		    }
	    }

	    fragment.setArguments(bundle);	    
	    return fragment;
	}	
	
	
	@Override
	public void tabVisibleHint(int position) {
		boolean visible = false;
		if (position == 0) visible = true;
		UBLog.e("","tabVisibleHint visible:" + visible + ", isResumed:" + isResumed());
		if (mIsVisible == visible) return;
		mIsVisible = visible;
			
		if (visible && isResumed()) {
			// Mode 2 is sent only when the list reports select-all state 2; every other state maps
			// to 1.
			int selectedAllState = (mListView.getSelectedAllState() == 2)? 2 : 1;

			mListView.notifyDataSetChanged();
			sendBroadCastSelectedItemCountChanged((byte) selectedAllState, mListView.getSelectedFolderCount(), mListView.getSelectedFileCount(), mSelectedFilesSize);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subtype is set before delegating to UBListFragment.onCreateView.
		mFragmentSubType = UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_FOLDER;

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
