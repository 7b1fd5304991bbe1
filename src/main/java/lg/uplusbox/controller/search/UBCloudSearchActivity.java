/*
 * Runs the cloud search screen: an input fragment fills the input area and one content fragment
 * fills the list area, with an optional folder menu above it. The content fragment is the history,
 * no-history, list, no-result or no-saved-file view. Fragments report back through broadcast
 * intents handled by a receiver that is registered only between onResume and onPause. Each action
 * swaps the list-area fragment or hands work to the list fragment. mCurrentFragment tracks what
 * fills the list area, and onCreate must build values and fragments before loadFragment shows
 * them.
 */
package lg.uplusbox.controller.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.controller.fragment.UBListFragment;
import lg.uplusbox.controller.search.fragment.UBSearchHistoryFragment;
import lg.uplusbox.controller.search.fragment.UBSearchInputFragment;
import lg.uplusbox.controller.search.fragment.UBSearchMenuFragment;
import lg.uplusbox.controller.search.fragment.UBSearchNoHistoryFragment;
import lg.uplusbox.controller.search.fragment.UBSearchNoResultFragment;
import lg.uplusbox.controller.search.fragment.UBSearchNoSavedFileFragment;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBCloudSearchActivity extends UBCommonBaseActivity {
	
	public final static int DEPTH_ROOT = 0;
	
	/**
	 * Set by initFragment when saved history exists; loadFragment reads it to pick the first
	 * list-area fragment.
	 */
	private boolean mHasHistory = false;

	private UBSearchInputFragment mInputFragment = null;
	private UBSearchMenuFragment mMenuFragment = null;
	private UBListFragment mListFragment = null;
	private UBSearchNoHistoryFragment mNoHistoryFragment = null;
	private UBSearchNoResultFragment mNoResultFragment = null;
	private UBSearchNoSavedFileFragment mNoSavedFileFragment = null;
	private UBSearchHistoryFragment mHistoryFragment = null;
	
	private IntentFilter mIntentFilter = null;

	private UBBroadcastReceiver mReceiver = null;

	/**
	 * The receiver calls equals on this field, so it must be non-null before broadcasts arrive;
	 * loadFragment sets it before onResume registers the receiver.
	 */
	private Fragment mCurrentFragment = null;
	
	/**
	 * Held only while a download reads folders recursively, and cleared again in
	 * onCompletedReadingDirectory.
	 */
	private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ub_cloud_search_activity);

		// Order matters: initValues creates the receiver and filter, initFragment builds the
		// fragments, and loadFragment attaches them.
		initValues();
		initFragment();
		loadFragment();

		// START COMBINE LOG >>>>>
		UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_SEARCHER_HOME);
		// <<<<< END COMBINE LOG
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused activity keeps its fragments, so only the input cursor is shown again.
		if(mInputFragment != null) mInputFragment.showCursorInInputFrame();
		// START COMBINE LOG >>>>>
		UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_SEARCHER_HOME);
		// <<<<< END COMBINE LOG
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Clears a loading indicator that may still show when the screen returns to the
		// foreground.
		if(mListFragment != null) mListFragment.hideLoadingProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered as not exported and only while resumed, so broadcasts sent while paused are
		// not handled; this pairs with the unregister in onPause.
		ContextCompat.registerReceiver(this, mReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	
	@Override
	public void onBackPressed() {
		// Back handling in order: without a list fragment, use the default. At the root depth,
		// cancel a visible load, else pop the whole back stack, else use the default. Below the
		// root, the list fragment navigates up a folder.
		if(mListFragment == null) {
			super.onBackPressed();
			return;
		}
		if (mListFragment.isRootDepth()) {
			if(mListFragment.isVisibleLoadingProgress()) {
				mListFragment.hideLoadingProgress();
				// 네트워크를 그만한다.
				removeNetworkAll();
			}
			else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				// Back-stack entries are named after the fragment that was current when they were
				// added, and fragments are tagged by class name. Looking the name up therefore
				// restores the fragment that will be showing after the pop.
				String tag = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();
				mCurrentFragment = mFragmentManager.findFragmentByTag(tag);
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, not just the top
				// one.
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				super.onBackPressed();
			}
		} else {
			mListFragment.onBackPressed();
		}
	}
	
	private void initValues() {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_START");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_ALL_HISTORY_DELETED");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_MENU");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_ROOT_FOLDER");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_UP_FOLDER");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_HIDE_KEYBOARD");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_NO_RESULT");
		mIntentFilter.addAction("lg.uplusbox.intent.action..UB_CLOUD_SEARCH_NO_SAVED_FILE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_LIST");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_EXECUTE_FILE");
		mIntentFilter.addAction("lg.uplusbox.intent.action.UB_EXECUTE_EXPLORER");

		mReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// Every action is ignored until the base class flag mIsAcceptedPermission is true.
				if (intent != null && mIsAcceptedPermission) {
					String action = intent.getAction();
					UBLog.e("", "UBCloudSearch action : " + action);

					// 키워드 입력 시작
					if ("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_START".equals(action)) {
						// The menu is found by its simple class name because replaceFragment tags
						// fragments that way.
						if(mFragmentManager.findFragmentByTag(UBSearchMenuFragment.class.getSimpleName()) != null) removeFragment(mMenuFragment); 

						String keyword = intent.getStringExtra("ub_cloud_search_keyword");
						mInputFragment.hideKeyboard();
						mInputFragment.setKeywordEditor(keyword);
						// If the list is already showing, scroll and paging state are reset and
						// the new keyword is reloaded in place. Otherwise the list gets the
						// keyword and is swapped into the list area.
						if(mCurrentFragment.equals(mListFragment)) {
							mListFragment.resetScrollData();
							mListFragment.resetPageCount();
							mListFragment.requestData(keyword);
						} else {
							if(mListFragment == null) mListFragment = UBListFragment.newInstance(R.layout.list_info_area_layout, keyword);
							else mListFragment.setSearchKeyword(keyword);
							if(mCurrentFragment.equals(mHistoryFragment)) replaceFragment(R.id.list_area, mListFragment);
							else replaceFragment(R.id.list_area, mListFragment);
							mCurrentFragment = mListFragment;
						}
						
						// START COMBINE LOG >>>>>
						UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_SEARCHER_RESULT);
						// <<<<< END COMBINE LOG
					}
					// 모든 히스토리가 삭제 되었을 때
					else if ("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_ALL_HISTORY_DELETED".equals(action)) {
						// The no-history fragment is created lazily here because initFragment
						// builds it only when no history existed at start.
						removeFragment(mCurrentFragment);
						if (mNoHistoryFragment == null) mNoHistoryFragment = UBSearchNoHistoryFragment.newInstance(R.layout.search_no_history_layout);
						mCurrentFragment = mNoHistoryFragment;
						replaceFragment(R.id.list_area, mCurrentFragment);
					}
					// 폴더 선택 메뉴 보이기
					else if ("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_MENU".equals(action)) {
						if (mMenuFragment == null) mMenuFragment = UBSearchMenuFragment.newInstance(R.layout.search_up_folder_header_view);
						replaceFragment(R.id.menu_area, mMenuFragment);
					}
					// 전체 선택
					else if ("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_ROOT_FOLDER".equals(action)) {
						if (mMenuFragment != null) removeFragment(mMenuFragment);
					}
					else if("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_UP_FOLDER".equals(action)) {
						// Choosing the upper folder reuses the Back logic, so it behaves exactly
						// like pressing Back.
						onBackPressed();
					}
					// 키보드를 숨겨달라고 함
					else if("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_HIDE_KEYBOARD".equals(action)) {
						mInputFragment.hideKeyboard();
					}
					// 문서 뷰어 실행
					else if(action.equals("lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW")) {
						String id = intent.getStringExtra("UB_CLOUD_DOC_VIEW_ID");
						String title = intent.getStringExtra("UB_CLOUD_DOC_VIEW_TITLE");
						UBUtils.launchDocViewUBoxUtilService(UBCloudSearchActivity.this, id, title, null);
						mListFragment.resetSelectedList();
					}
					else if(action.equals("lg.uplusbox.intent.action.UB_ITEM_MANAGE")) {
						// Only the download mode is handled; any other value, including the -1
						// default for a missing extra, does nothing.
						int mode = intent.getIntExtra("ub_item_manage_type", -1);
						switch(mode) {
							// download
							case 4:
								if(UBUtils.mUboxServiceEnd12) {
									UBUtils.showServiceTermination12Popup(mActivity);
									// This return leaves onReceive early, so the selection is kept
									// and no download starts.
									return;
								}
								
								mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
									@Override
									public UBMNetworkResp onExecuteQuery(String... params) {
										UBMNetworkResp resp = null;
										// The first three params are parsed as integers and the
										// fourth is passed as a string to getExplorerList; fewer
										// than four params gives a null response.
										if(params != null && params.length >= 4) {
											resp = UBListFragment.getExplorerList(mContext, Integer.valueOf(params[0]).intValue(), Integer.valueOf(params[1]), Integer.valueOf(params[2]), params[3], null);
										}
										return resp;
									}
									
									@Override
									public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> list, int totCount) {
										mListFragment.hideLoadingProgress();
										mReadDirectoryListener = null;
									}
								};
								
								// The download manager calls back into onExecuteQuery to list
								// subfolders of the selected items under the current cloud path.
								UBDownloadManager.startDownload(UBCloudSearchActivity.this, mListFragment.getSelectedList(), mListFragment.getCurrentCloudPath(), mReadDirectoryListener);
								// The selection is cleared right after the download starts, not
								// when reading completes.
								mListFragment.resetSelectedList();
								break;
						}
					}
					else if(action.equals("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_NO_RESULT")) {
						removeFragment(mCurrentFragment);
						// Swaps in the no-result fragment that initFragment built up front.
						mCurrentFragment = mNoResultFragment;
						replaceFragment(R.id.list_area, mCurrentFragment);
					}
					// 업로드된 파일 없는 경우
					else if(action.equals("lg.uplusbox.intent.action..UB_CLOUD_SEARCH_NO_SAVED_FILE")) {
						removeFragment(mCurrentFragment);
						mCurrentFragment = mNoSavedFileFragment;
						replaceFragment(R.id.list_area, mCurrentFragment);
					}
					// 리스트 보여달라고 함
					else if(action.equals("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_LIST")) {
						// The swap only happens when another fragment is showing; if the list was
						// never created, it is created without a keyword.
						if(!mCurrentFragment.equals(mListFragment)) {
							removeFragment(mCurrentFragment);
							if(mListFragment == null) mListFragment = UBListFragment.newInstance(R.layout.list_info_area_layout);
							mCurrentFragment = mListFragment;
							replaceFragment(R.id.list_area, mCurrentFragment);
						}
					}
					//파일 실행
					else if(action.equals("lg.uplusbox.intent.action.UB_EXECUTE_FILE")) {
						// Launched with request code 10; onActivityResult hides the loading
						// indicator when that activity returns.
						if((mListFragment.mExecuteIntent) != null)
							startActivityForResult(mListFragment.mExecuteIntent, 10);
					} 
					//외부플레이어 파일 실행
					else if(action.equals("lg.uplusbox.intent.action.UB_EXECUTE_EXPLORER")) {
						if((mListFragment.mExecuteIntent) != null)
							startActivity(mListFragment.mExecuteIntent);
					}
				}
			}
		};
	}
	
	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();
		// The input fragment is always created; exactly one of the history or no-history fragments
		// is built, depending on stored TYPE_MYMEDIA history.
		mInputFragment = UBSearchInputFragment.newInstance(R.layout.search_input_text_layout);
		
		// 저장된 히스토리가 있는지 확인한다.
		ArrayList<UBSearchHistoryDataSet> list = SearchHistoryDbApi.getList(this, SearchHistoryDbApi.TYPE_MYMEDIA);
		// A null list means no stored rows, because getList returns null instead of an empty list.
		if(list == null) {
			mNoHistoryFragment = UBSearchNoHistoryFragment.newInstance(R.layout.search_no_history_layout);
		}else {
			mHasHistory = true;
			mHistoryFragment = UBSearchHistoryFragment.newInstance(R.layout.search_history_layout);
		}
		
		mNoResultFragment = UBSearchNoResultFragment.newInstance(R.layout.search_no_result_layout);
		mNoSavedFileFragment = UBSearchNoSavedFileFragment.newInstance(R.layout.search_no_saved_file_layout);
	}
	
	private void loadFragment() {
		replaceFragment(R.id.input_area, mInputFragment);
		if(mHasHistory) {
			mCurrentFragment = mHistoryFragment;		
			replaceFragment(R.id.list_area, mCurrentFragment);
		}else {
			mCurrentFragment = mNoHistoryFragment;
			replaceFragment(R.id.list_area, mCurrentFragment);
		}
	}
	
	@Override
	protected void replaceFragment(int containerViewId, Fragment fragment, boolean... isAddToBackStack) {
		// mFragmentManager is assigned in initFragment; calls made before that do nothing.
		if (mFragmentManager == null) return;

		String curTag = null;
		if(mCurrentFragment != null) curTag = mCurrentFragment.getClass().getSimpleName();

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(curTag != null && isAddToBackStack != null && isAddToBackStack.length > 0 && isAddToBackStack[0] == true) {
			Log.print(this, "replaceFragment tag : " + curTag);
			ft.replace(containerViewId, fragment, fragment.getClass().getSimpleName()).addToBackStack(curTag).commit();
		}
		else ft.replace(containerViewId, fragment, fragment.getClass().getSimpleName()).commit();
	}
	
	@Override
	protected void addFragment(int containerViewId, Fragment fragment, boolean... isAddToBackStack) {
		if (mFragmentManager == null) return;

		String curTag = null;
		if(mCurrentFragment != null) curTag = mCurrentFragment.getClass().getSimpleName();

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(curTag != null && isAddToBackStack != null && isAddToBackStack.length > 0 && isAddToBackStack[0] == true) {
			Log.print(this, "addFragment tag : " + curTag);
			ft.add(containerViewId, fragment, fragment.getClass().getSimpleName()).addToBackStack(curTag).commit();
		}
		else ft.add(containerViewId, fragment, fragment.getClass().getSimpleName()).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the loading indicator after any launched activity returns, whatever the request or
		// result code.
		if(mListFragment != null) mListFragment.hideLoadingProgress();
	}
}
