/*
 * Shows the current folder name with back, upload, new-folder and change-folder controls, and
 * turns the layout's callbacks into broadcasts or a back press on the activity. newInstance packs
 * the layout resource, an optional launch type and an optional folder name into arguments.
 * onCreateView unpacks them and builds the layout, so the methods that use mDirectoryInfoLayout
 * directly need the view created first. The folder name can also be set later with
 * setDirectoryText, which only stores it for onActivityCreated to apply.
 */
package lg.uplusbox.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lg.uplusbox.controller.file.base.BaseFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.layout.UBDirectoryInfoLayout;
import lg.uplusbox.controller.file.listener.UBDirectoryInfoListener;

public class UBDirectoryInfoFragment extends BaseFragment implements UBDirectoryInfoListener {
	/**
	 * Launch types read from the "type" argument; a missing value reads as 0, the folder-info
	 * mode.
	 */
	public static int TYPE_DIRECTORY_FRAGMENT_FOLDER_INFO = 0;
	public static int TYPE_DIRECTORY_FRAGMENT_FOLDER_SELECT = 1;

	private UBDirectoryInfoLayout mDirectoryInfoLayout = null;
	private String mCurrentDirectoryName = null;
	private int mLaunchType = TYPE_DIRECTORY_FRAGMENT_FOLDER_INFO;

	public static UBDirectoryInfoFragment newInstance(int layoutRes, Object... params) {
		UBDirectoryInfoFragment directoryInfoFragment = new UBDirectoryInfoFragment();

		Bundle args = new Bundle(1);
		args.putInt("res", layoutRes);
		// Example: newInstance(res, TYPE_DIRECTORY_FRAGMENT_FOLDER_SELECT, "Docs") stores type 1
		// and keyword "Docs", while newInstance(res, "Docs") stores only the keyword. A String in
		// the second slot overrides one in the first.
		if (params != null && params.length > 0) {
			if (params[0] instanceof String) {
				if (params.length > 0) {
					// 현재 폴더명 세팅
					args.putString("keyword", (String) params[0]);
				}
			} else if (params[0] instanceof Integer) {
				// 실행 타입 : TYPE_DIRECTORY_FRAGMENT_FOLDER_INFO, TYPE_DIRECTORY_FRAGMENT_FOLDER_SELECT
				args.putInt("type", (Integer) params[0]);
			} 
			
			if (params.length > 1 && params[1] instanceof String) {
				args.putString("keyword", (String) params[1]);
			}
		}
		
		directoryInfoFragment.setArguments(args);
		
		return directoryInfoFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Applies a name stored by setDirectoryText after the view was built.
		if (mCurrentDirectoryName != null && mDirectoryInfoLayout != null) {
			mDirectoryInfoLayout.setDirectoryText(mCurrentDirectoryName);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			mRes = args.getInt("res");
			mCurrentDirectoryName = args.getString("keyword");
			mLaunchType = args.getInt("type");
		}

		super.onCreateView(inflater, container, savedInstanceState);

		init();

		return mRootView;
	}

	private void init() {
		mDirectoryInfoLayout = new UBDirectoryInfoLayout(mCurrentActivity, mRootView, mFragmentType, mLaunchType);
		mDirectoryInfoLayout.setOnDirectoryInfoListener(this);
		if (mCurrentDirectoryName != null) {
			mDirectoryInfoLayout.setDirectoryText(mCurrentDirectoryName);
		}
	}

	@Override
	public void onClickedBackButton() {
		// Back goes to the activity on storage and explorer screens, and on upload screens only in
		// folder-info mode; in all other cases the tap is ignored.
		if (isStorageType() || isExplorerType() || (isUploadType() && mLaunchType == TYPE_DIRECTORY_FRAGMENT_FOLDER_INFO)) {
			mCurrentActivity.onBackPressed();
		}
	}

	@Override
	public void onClickedUploadButton() {
		sendBroadcastUpload();
	}
	
	@Override
	public void onChangedDirectoryName(String keyword) {
		if (mDirectoryInfoLayout != null) {
			mDirectoryInfoLayout.setDirectoryText(keyword);
		}
	}
	
	@Override
	public void onClickedNewFolder() {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_CREATE_FOLDER");
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}
	
	@Override
	public void onClickedChangeFolder() {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_CHANGE_FOLDER");
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	/**
	 * Hides the button by dropping its click listener rather than the view; onCreateView must have
	 * run first.
	 */
	public void setVisibleBackButton(boolean visible) {
		if (visible) {
			mDirectoryInfoLayout.setOnClickListenerForBackButton(mDirectoryInfoLayout);
		} else {
			mDirectoryInfoLayout.setOnClickListenerForBackButton(null);
		}
	}
	
	public void enableDisableNewFolder(boolean enable) {
		mDirectoryInfoLayout.enableDisableView(mDirectoryInfoLayout.mNewFolderText, enable);
	}

	private void sendBroadcastUpload() {
		// Sent through the activity's own sendBroadcast rather than through UBBroadCast like the
		// other actions.
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD");
		mCurrentActivity.sendBroadcast(intent);
	}

	public void enableDisableView(boolean enable, View... view) {
		// With no views given, the whole root view is switched.
		if (view != null && view.length > 0) {
			for (View itr : view) {
				if (mDirectoryInfoLayout != null) {
					mDirectoryInfoLayout.enableDisableView(itr, enable);
				}
			}
		} else {
			if (mDirectoryInfoLayout != null) {
				mDirectoryInfoLayout.enableDisableView(mRootView, enable);
			}
		}
	}

	/**
	 * @param directoryName
	 *            : 현재 위치의 폴더명
	 */
	public void setDirectoryText(String directoryName) {
		// Only stores the name; the view is updated in onActivityCreated, or at once through
		// onChangedDirectoryName.
		mCurrentDirectoryName = directoryName;
	}
	
	public void setSelectModeLayout(boolean isSelectMode, boolean visibleBackButton) {
		// Select mode removes the back listener and hides new folder. Leaving it shows new folder
		// and reattaches the back listener only when visibleBackButton is false.
		if (isSelectMode) {
			setVisibleBackButton(false);
			mDirectoryInfoLayout.mNewFolderText.setVisibility(View.GONE);
		} else {
			if (!visibleBackButton) {
				setVisibleBackButton(true);
			}
			mDirectoryInfoLayout.mNewFolderText.setVisibility(View.VISIBLE);
		}
	}
}
