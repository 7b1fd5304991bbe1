/*
 * Hosts the menu bar with select-all check, sort and list-type controls, and forwards each
 * control's callback as a broadcast. Select-mode changes arriving from elsewhere are pushed back
 * into the check mark. newInstance packs the layout resource, starting column and sub-type, which
 * onCreateView unpacks before building the layout.
 */
package lg.uplusbox.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lg.uplusbox.controller.file.base.BaseFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.layout.UBMenuInfoLayout;
import lg.uplusbox.controller.file.listener.UBMenuInfoListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;

public class UBMenuInfoFragment extends BaseFragment implements UBMenuInfoListener, UBSelectModeChangedListener {
	private UBMenuInfoLayout mMenuLayout = null;
	public int mLayoutHeight = 0;
	
	private boolean mIsSelectMode = false;
	
	/**
	 * Example: newInstance(res, 2) stores column 2 and no type, so onCreateView reads type 0. With
	 * no params, column also reads 0, because the default of 1 in onCreateView applies only when
	 * the arguments are missing.
	 */
	public static UBMenuInfoFragment newInstance(int res, int... params) {
		UBMenuInfoFragment menuInfoFragment = new UBMenuInfoFragment();
		
		Bundle args = new Bundle(2);
		args.putInt("res", res);
		if(params != null) {
			if(params.length > 0){
				args.putInt("column", params[0]);
			}
			
			if(params.length > 1){
				args.putInt("type", params[1]);
			}
		}
		menuInfoFragment.setArguments(args);
		
		return menuInfoFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int startColumn = 1;
		
		Bundle args = getArguments();
		if (args != null) {
			mRes = args.getInt("res");
			mFragmentSubType = args.getInt("type");
			startColumn = args.getInt("column");
		}
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		init(startColumn);
		
		return mRootView;
	}
	
	private void init(int startColumn) {
		mMenuLayout = new UBMenuInfoLayout(mCurrentActivity, mRootView, mFragmentType, startColumn, mFragmentSubType);
		mMenuLayout.setOnMenuInfoListener(this);
	}

	@Override
	public void onClickedCheck(byte checkType) {
		Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
		// Carries the byte check type from the layout; the single-top flag is set on the broadcast
		// intent, as it is for the view-type broadcast.
		intent.putExtra("ub_select_mode_value", checkType);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}
	
	@Override
	public void onClickedSortButton(String sortType) {
		// The sort type is not sent, so receivers only learn that the sort changed, and only on
		// explorer, storage or upload screens.
		if (isExplorerType() || isStorageType() || isUploadType()) {
			Intent intent = new Intent("lg.uplusbox.intent.action.UB_CHANGED_SORT_VALUE");
			mCurrentActivity.sendBroadcast(intent);
		}
	}
	
	@Override
	public void onClickedListTypeButton(int columnCount) {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_VIEW_TYPE_CHANGED");
		intent.putExtra("ub_select_view_type_value", columnCount);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}
	
	@Override
    public void onSelectModeChanged(byte selectType) {
		// onCreateView must have run first, since mMenuLayout is built there.
		mMenuLayout.setCheck(selectType);	
	}
	
	
	public void enableDisableView(boolean enable) {
		mMenuLayout.enableDisableView(mRootView, enable);
	}
}
