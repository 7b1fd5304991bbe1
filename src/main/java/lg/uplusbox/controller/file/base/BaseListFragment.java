/*
 * Base ListFragment that swaps the stock list for a pull-to-refresh layout, adds loading, empty
 * and logout views, and tracks network requests for cleanup. onCreateView does this in order: it
 * builds the stock view, replaces the list, and inflates mRes to take its spinner, empty and
 * logout views. It appends those views to the root, classifies the host activity into
 * mFragmentType, and then creates the network controller. Requests registered through
 * addUBMNetwork live in mUBMrNetworkCtrl, and their ids in mArrayNetworkId, until onDestroy or
 * removeAllUBMNetwork. The loading methods toggle the spinner, mProgressState and the enabled
 * state of the whole view tree together.
 */
package lg.uplusbox.controller.file.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.LoadingProgress;
import lg.uplusbox.controller.base.UBCommonBaseActivity.UBActivitySubType;
import lg.uplusbox.controller.base.UBCommonBaseActivity.UBActivityType;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBLogoutLayout;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.search.UBCloudSearchActivity;
import lg.uplusbox.controller.storage.UBStorageActivity;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.model.network.UBMNetworkCtrl;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.permission.UBPermission;

public class BaseListFragment extends ListFragment {
	/**
	 * Must be set by the subclass before onCreateView: it is inflated unconditionally, and the
	 * layout must contain ub_explorer_empty_layout and ub_logout_layout.
	 */
	protected int mRes = 0;
	protected UBActivityType mFragmentType;
	
	protected UBActivitySubType mFragmentSubType = null;
	
    protected Activity mCurrentActivity = null;
	protected View mRootView = null;
	protected LoadingProgress mLoadingProgress;
	protected UBEmptyLayout mEmptyLayout = null;
	protected UBLogoutLayout mLogoutLayout = null;

	protected UBMNetworkCtrl mUBMrNetworkCtrl = null;
	/**
	 * Ids of every registered request; only removeAllUBMNetwork clears it, and removeUBMNetwork
	 * leaves ids in place.
	 */
	protected ArrayList<Integer> mArrayNetworkId = new ArrayList<Integer>();

    /**
     * Mirrors whether the spinner is shown: true after showLoadingProgress and false after
     * hideLoadingProgress.
     */
    protected boolean mProgressState = false;

    public UBPullToRefreshLayout mPullRefreshListView = null;
	protected RelativeLayout mWrapper = null;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if(getActivity() != null && !UBPermission.isAcceptedAllPermission(getActivity())){
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mCurrentActivity = getActivity();
		
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup viewgroup = (ViewGroup) mRootView;

		/***************************************************
		 * 리스트뷰 변경. (풀-투-리프레쉬)
		 ***************************************************/
		ListView listview = (ListView)viewgroup.findViewById(android.R.id.list);
		// The list's parent receives the replacement, so the new layout takes the list's place in
		// the hierarchy.
		final ViewGroup parent = (ViewGroup) listview.getParent();

        mWrapper = new RelativeLayout(mCurrentActivity);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWrapper.setLayoutParams(layoutParam);

		// The index is read before removal so the pull-to-refresh layout can be inserted into the
		// same slot with the list's own layout params.
		int lvIndex = parent.indexOfChild(listview);
		parent.removeViewAt(lvIndex);

        mPullRefreshListView = new UBPullToRefreshLayout(mCurrentActivity);
        parent.addView(mPullRefreshListView, lvIndex, listview.getLayoutParams());
		/***************************************************
		 * 로딩, 빈스트링 레이아웃을 추가한다.
		 */
		View loading = inflater.inflate(mRes, container, false);

		mLoadingProgress = new LoadingProgress(loading);
		View loadingProgress = mLoadingProgress.getLoadingProgressView();

		View v = loading.findViewById(R.id.ub_explorer_empty_layout);
		mEmptyLayout = new UBEmptyLayout(mCurrentActivity, v, mFragmentType);
		View logoutView = loading.findViewById(R.id.ub_logout_layout);
		mLogoutLayout = new UBLogoutLayout(mCurrentActivity, logoutView, mFragmentType);
		// Fragments that implement ActivityClickListener receive the logout layout's actions;
		// others get no listener.
		if(this instanceof UBHomeMainActivity.ActivityClickListener) {
			mLogoutLayout.setOnActionListener((UBHomeMainActivity.ActivityClickListener) this);
		}
		// The spinner starts hidden. All children of its inflated parent are then detached,
		// because a view that still has a parent cannot be added to the root.
		mLoadingProgress.hideLoadingProgress();
		
		((ViewGroup) loadingProgress.getParent()).removeAllViews();

		/***************************************************
		 * 각 아이템들을 루트 뷰에 추가한다.
		 */
		((ViewGroup)mRootView).addView(loadingProgress, viewgroup.getChildCount());
		((ViewGroup)mRootView).addView(v, viewgroup.getChildCount());
		((ViewGroup)mRootView).addView(logoutView, viewgroup.getChildCount());
		// Each addView index equals the current child count, so the spinner, empty and logout
		// views are appended in that order after the list and draw above it.
		mLoadingProgress.setMainView(mRootView);
		
		if(mCurrentActivity instanceof UBExplorerActivity) {
			mFragmentType = UBActivityType.UB_EXPLORER_ACTIVITY;
		} else if(mCurrentActivity instanceof UBCloudSearchActivity) {
			mFragmentType = UBActivityType.UB_SEARCH_ACTIVITY;
		} else if(mCurrentActivity instanceof UBUploadAllFileActivity) {
			mFragmentType = UBActivityType.UB_UPLOAD_ACTIVITY;
            // The upload type comes from the intent extra "uploadType" and defaults to all files.
            // The music value switches the type to UB_UPLOAD_MUSIC_ACTIVITY, so isUploadType
            // returns false and isMusicUploadType returns true.
            Intent intent = mCurrentActivity.getIntent();
            int uploadType = UBUploadAllFileActivity.UB_UPLOAD_ALL_FILE;
            if (intent != null) {
                uploadType = intent.getIntExtra("uploadType", UBUploadAllFileActivity.UB_UPLOAD_ALL_FILE);
            }

            if (uploadType == UBUploadAllFileActivity.UB_UPLOAD_MUSIC_FILE) {
                mFragmentType = UBActivityType.UB_UPLOAD_MUSIC_ACTIVITY;
            }

		} else if(mCurrentActivity instanceof UBHomeMainActivity) {
			mFragmentType = UBActivityType.UB_HOME_MAIN_ACTIVITY;
		} else if(mCurrentActivity instanceof UBStorageActivity) {
			mFragmentType = UBActivityType.UB_STORAGE_ACTIVITY;
		}
		
		// A new controller is created on every view creation; onDestroy releases and nulls it.
		mUBMrNetworkCtrl = new UBMNetworkCtrl();
	    return mRootView;
	}
	
	@Override
	public void onDestroy() {
		// 등록된 서버 통신 해제
		if(mUBMrNetworkCtrl != null) {
			mUBMrNetworkCtrl.removeAll();
			mUBMrNetworkCtrl = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/*************************************************************************************************
	* Network Control
	*************************************************************************************************/	
	protected void addUBMNetwork(UBMNetworkResp netResp) {
		// Before onCreateView or after onDestroy the controller is null; the request is then not
		// tracked, but its id is still recorded below.
		if(mUBMrNetworkCtrl != null)
			mUBMrNetworkCtrl.add(netResp);

		// server network id
		if(mArrayNetworkId != null) {
			mArrayNetworkId.add(netResp.getNetworkId());
		}
	}
	
	/**
	 * Only the controller forgets the request; its id stays in mArrayNetworkId.
	 */
	protected void removeUBMNetwork(UBMNetworkResp netResp) {
		if(mUBMrNetworkCtrl != null)
			mUBMrNetworkCtrl.remove(netResp);
	}
	
	protected void removeAllUBMNetwork() {
		// server network id clear
		if(mArrayNetworkId != null)
			mArrayNetworkId.clear();

		if(mUBMrNetworkCtrl != null)
			mUBMrNetworkCtrl.removeAll();
	}
	
	/*************************************************************************************************
	* Common Type 
	*************************************************************************************************/
	protected boolean isExplorerType(){
		// The home main screen also counts as the explorer type, so explorer-specific behaviour
		// applies there as well.
		return (mFragmentType == UBActivityType.UB_EXPLORER_ACTIVITY || mFragmentType == UBActivityType.UB_HOME_MAIN_ACTIVITY) ? true : false;
	}

	protected boolean isSearchingType(){
		return (mFragmentType == UBActivityType.UB_SEARCH_ACTIVITY) ? true:false;
	}
	
	protected boolean isUploadType(){
		return (mFragmentType == UBActivityType.UB_UPLOAD_ACTIVITY) ? true:false;
	}

    protected boolean isMusicUploadType() {
        return (mFragmentType == UBActivityType.UB_UPLOAD_MUSIC_ACTIVITY) ? true:false;
    }

	protected boolean isHomeMainType() {
		return (mFragmentType == UBActivityType.UB_HOME_MAIN_ACTIVITY) ? true:false;
	}
	
	/*************************************************************************************************
	* Loading Progress 
	*************************************************************************************************/
	public void showLoadingProgress() {
		if(mLoadingProgress != null)
			mLoadingProgress.showLoadingProgress();	
		
		mProgressState = true;
		// Disables the root and every descendant while loading; hideLoadingProgress re-enables all
		// of them, including views that were disabled for other reasons.
		enableDisableView(mRootView, false);
	}
	public void hideLoadingProgress() {
		if(mLoadingProgress != null)
			mLoadingProgress.hideLoadingProgress();
		
		mProgressState = false;
		enableDisableView(mRootView, true);
	}
	
	/**
	 * Walks the tree depth-first, setting each view before its children; a null view ends that
	 * branch.
	 */
	protected void enableDisableView(View view, boolean enabled) {
		
		if(view == null)
            return;

		view.setEnabled(enabled);
		if(view instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup) view;
			for (int idx = 0; idx < grp.getChildCount(); idx++) {
				enableDisableView(grp.getChildAt(idx), enabled);
			}
		}
	}

	/**
	 * True only when the host is UBStorageActivity; the other checks never return true for a
	 * storage host.
	 */
	protected boolean isStorageType() {
		return (mFragmentType == UBActivityType.UB_STORAGE_ACTIVITY) ? true:false;
	}
}
