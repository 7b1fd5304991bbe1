/*
 * Wraps the fragment's pull-to-refresh list for a file screen. init takes the refresh layout from
 * the UBListFragment and wraps its inner ListView in a UBListView. It then sets the padding,
 * select-mode behaviour and whether pull-to-refresh is allowed, all by the hosting activity's
 * class. Callers push data changes through updateData and addData, which rebuild the adapter
 * before notifying it. The remaining methods answer questions about the current items, such as
 * name clashes and the next free new-folder name, and forward pull events to a
 * UBOnRefreshListListener.
 */
package lg.uplusbox.controller.file.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.fragment.UBListFragment;

public class UBListLayout extends UBBaseLayout {
	
	private UBListView mListView = null;
	public UBPullToRefreshLayout mPullRefreshListView = null;
	private UBOnRefreshListListener mRefreshListener = null;
	private UBListFragment mListFragment = null;
	
	public interface UBOnRefreshListListener {
		public void onRefreshedList(UBPullToRefreshLayout refreshView);
	}
	
	public static final int UB_STORAGE_POPUP_DEF_UPLOAD = 0;
	public static final int UB_STORAGE_POPUP_DEF_DELETE = 1;
	public static final int UB_STORAGE_POPUP_DEF_RENAME = 2;
	public static final int UB_STORAGE_POPUP_DEF_MOVE = 3;
	public static final int UB_STORAGE_POPUP_DEF_COPY = 4;
	public static final int UB_STORAGE_POPUP_DEF_INFO = 5;

	public UBListLayout(Activity activity, View view, UBCommonBaseActivity.UBActivityType type, UBListFragment listFragment) {
		super(activity, view, type);
		mListFragment = listFragment;
		init();
	}

	@Override
	protected void init() {
		if(mView == null) {
			return;
		}
		
		// The fragment and its mPullRefreshListView must exist before this layout is built.
		mPullRefreshListView = mListFragment.mPullRefreshListView;
		// Every pull event is forwarded whatever its state, but only while a refresh listener is
		// set.
		mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {
			@Override
			public void onPullEvent(UBPullToRefreshLayout refreshView,
					UBPullToRefreshLayout.State state) {
				if(mRefreshListener != null) {
					mRefreshListener.onRefreshedList(mPullRefreshListView);
				}
			}
		});
		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setSelection(0);
		
		mListView = new UBListView((Activity)mContext, listView, (isSearchingType() || isUploadType()) ? false : true);
		
		if(isUploadType()) {
			mListView.setEnterFolderInSelectModeVar(true);
		}
		// Home and explorer screens get the common_97px dimension as top padding, storage screens
		// common_70px; with clipToPadding off, rows still draw into that padding while scrolling.
		if((isStorageType()) || (isExplorerType()) || (isHomeExplorerType())) {
			int padding = 0;
			if(isHomeExplorerType() || isExplorerType()) {
				padding = (int) mContext.getResources().getDimension(R.dimen.common_97px);
			}else {					
				padding = (int) mContext.getResources().getDimension(R.dimen.common_70px);
			}
			listView.setPadding(0, padding, 0, 0);
			listView.setClipToPadding(false);
		}
		listView.setHeaderDividersEnabled(false);
		
		if((isUploadType()) || (isSearchingType())) {
			setEnablePullToRefresh(false);
		}else {
			setEnablePullToRefresh(true);
		}
		UBFontUtils.setGlobalFont(mContext, mListView.getListView().getRootView());
		
	}
	
	/**
	 * This overload passes count to updateAdapter and then notifies from startIndex for the given
	 * type; the one-argument overload passes type and notifies the whole list.
	 */
	public void updateData(int type, int startIndex, int count) {
		if(mListView != null) {
			mListView.updateAdapter(count);
			mListView.notifyDataSetChanged(type, startIndex);
		}
	}
	
	public void updateData(int type) {
		if(mListView != null) {
			mListView.updateAdapter(type);
			mListView.notifyDataSetChanged();
		}
	}
	
	public void updateDataForColumn(int column){
		if(mListView != null){
			mListView.updateAdapterForColumn(column);
		}
	}
	
	public void addData(int type) {
		if(mListView != null) {
			mListView.addAdapter(type);
			mListView.notifyDataSetChanged();
		}
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mPullRefreshListView.setOnScrollListener(listener);
	}
	
	public void setOnItemSelectedListener(UBListClickedListener listener) {
		mListView.setOnItemSelectedListener(listener);
	}
	
	public void setRefreshComplete() {
		if(mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	public UBListView getUBListView() {
		return mListView;
	}

	@Override
	protected void destroy() {
		mListView.destroy();
	}
	
	/**
	 * True when another item of the same kind, folder or file, already has this title compared
	 * without case. The entry whose id equals key is skipped, so the caller's own item never
	 * counts as a clash.
	 */
	public boolean isExistsFolder(boolean isFolder, String name, long key) {
		for(int i = 0; i < mListView.getDataArray().size(); i++){
			Object data = mListView.getDataArray().get(i);
			if(data instanceof UBListItemDataSet) {
				if(isFolder == ((UBListItemDataSet)data).isFolder()) {
					if((name.equalsIgnoreCase(((UBListItemDataSet)data).getTitleText())) 
							&& (((UBListItemDataSet)data).getId() != key)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Collects the numeric suffixes of titles that start with the new-folder string and are longer
	 * than it. Returns that string followed by the smallest number from 1 up that is not among
	 * them, or followed by 1 when none exist.
	 */
	public String createNewFolderName() {
		String ret;
		String str = mContext.getResources().getString(R.string.new_folder);
		ArrayList<Integer> arr = new ArrayList<Integer>();
		
		for(int i = 0; i < mListView.getDataArray().size(); i++){
			Object obj = mListView.getDataArray().get(i);
			if(obj instanceof UBListItemDataSet) {
				UBListItemDataSet data = (UBListItemDataSet) obj;
				if(data.getTitleText() != null && data.getTitleText().startsWith(str) 
						&& data.getTitleText().length() > str.length() ) {
					String temp = data.getTitleText();
					String number = data.getTitleText().substring(str.length(), data.getTitleText().length());
					UBLog.e("", "temp length : " + temp.length());
					UBLog.e("", "newFolder length : " + str.length());
					UBLog.e("", "data length : " + data.getTitleText().length());
					// A suffix that is not a whole number makes Integer.valueOf throw; the
					// exception is printed and that title is skipped.
					try {
						arr.add(Integer.valueOf(number));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if(arr.size() >0) {
			int fullCount = 1;
			// restart the scan whenever the next number is taken
			for(int i = 0; i < arr.size(); i++) {
				if(arr.get(i) == fullCount) {
					fullCount++;
					// A match at index 0 needs no restart: the scan goes on from index 1, and
					// index 0 holds the old count, which cannot match again.
					if(i != 0)
						i = -1;
				}
			}
			ret = str + fullCount;
		}else {
			ret = str + 1;
		}
		
		return ret;
	}
	
	public boolean isRefreshingList() {
		if(mPullRefreshListView.getState() == UBPullToRefreshLayout.State.REFRESHING) {
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isUsedPullToRefresh(){
		return mPullRefreshListView.getMode();
	}
	
	public void setOnRefreshListener(UBOnRefreshListListener listener) {
		mRefreshListener = listener;
	}
	
	/**
	 * Enabling is ignored on upload and search screens; disabling always applies.
	 */
	public void setEnablePullToRefresh(boolean state){
		if(state) {
			if((!isUploadType()) && (!isSearchingType())) {
				mPullRefreshListView.setPullToRefreshEnabled(state);
			}
		}else {
			mPullRefreshListView.setPullToRefreshEnabled(state);
		}
	}
}
