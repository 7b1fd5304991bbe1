/*
 * Shows the user's cloud documents in two levels. The first is a home list of document kinds,
 * packed three per row. The second is the files of one chosen kind, fetched 120 at a time.
 * mDocViewModeType picks the level (1 for kinds, 3 for files), and with it the request sent, the
 * adapter used and what back does. Every network reply lands in mUBMNetworkContentsListener, which
 * fills the lists on the UI thread and asks for the next file page. mDocCheckModeType drives a
 * check mode (0 off, 1 partly checked, 2 all checked) in which the bottom bar downloads or deletes
 * the checked files. Choosing the "y" or "g" sort hands control to another fragment through
 * DocumentFragmentChangeListener.
 */
package lg.uplusbox.controller.cloud.document;

import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_NAME;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_NEWEST;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_REG;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_SIZE;
import static lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu.SORT_TYPES;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.document.layout.DocMenuAreaLayout;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListAllFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListKindFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBFragmentDocType extends UBBaseFragmentDoc implements UBCloudActivity.UBCloudActivityListener, UBDocListAdapter.onDocumentItemClickListener, View.OnClickListener {

	/**
	 * Sent as the search key with every file-list request. searchValue starts empty and takes the
	 * kind picked in onListItemClick.
	 */
	private String searchKey = "E";
	private String searchValue = "";
	/**
	 * startNo and endNo bound the kind-list request, rows 1 to 15. Going back to the kind list
	 * resets endNo to 15.
	 */
	private int startNo = 1;
	private int endNo = 15;
	/**
	 * DstartNo and DendNo bound the first file page, rows 1 to 120. Later pages keep the same
	 * size, running from LastRealPos + 1 to LastRealPos + 120.
	 */
	private int DstartNo = 1;
	private int DendNo = 120;
	/**
	 * Sort code for the kind list, stored in sorting slot 5. onCreateView only accepts "y" or "g"
	 * from storage. "g" makes this fragment hand off to fragment 0.
	 */
	private String mSortType;
	/**
	 * Sort code for the file list: "R", "N" or "S", stored in slot 7 with "R" as the default. In
	 * mode 3 it is sent as sortOpt.
	 */
	private String mSortTypeDetail;

	/**
	 * Number of file rows loaded so far, which is also the realPos the next row gets. After a
	 * first page of 120 it is 120, so the next page asks for 121 to 240.
	 */
	private int LastRealPos = 0;
	/**
	 * File count of the chosen kind, copied from its kind entry. Paging stops once LastRealPos
	 * reaches it.
	 */
	private int mAllTotalCount = 0;

	private Button mListMoreBtn;
	private ListView mListView;
	private UBPullToRefreshLayout mPullRefreshListView = null;
	/**
	 * File last tapped or opened through the quick menu. The quick-menu actions and the viewer
	 * dialogs all read it.
	 */
	UBMsDocumentListAllFileFileInfoSet AllFileData = new UBMsDocumentListAllFileFileInfoSet();
	UBQuickListMenu mQuickFileAction = null;
	private RelativeLayout UploadBtn=null;
	private LinearLayout mEmptyLayout = null;
	/**
	 * Back-button title for the current kind, or "ETC" when getNowValue finds no match in
	 * AvailExt.
	 */
	private String nowValue;

	/**
	 * Adapter for the packed kind rows (mode 1). The next field holds the adapter for file rows
	 * (mode 3). initArray clears both and sets them to null, so the next reply builds fresh ones.
	 */
	private UBDocListAdapter mUBDocArrayListAdapter = null;
	private UBDocListAdapter mUBDocAllArrayListAdapter = null;
	/**
	 * Holds up to three kinds until they are packed into one row of mTotalList.
	 */
	private ArrayList<UBMsDocumentListKindFileInfoSet> arrObj = new ArrayList<UBMsDocumentListKindFileInfoSet>();
	/**
	 * Rows behind mUBDocArrayListAdapter. While it holds anything, the kind-list getDocumentList
	 * returns without sending a request.
	 */
	private ArrayList<UBMsDocumentListKindFileInfoSet> mTotalList = new ArrayList<UBMsDocumentListKindFileInfoSet>();
	/**
	 * Flat list of every kind received, in reply order.
	 */
	private ArrayList<UBMsDocumentListKindFileInfoSet> mTypeList = new ArrayList<UBMsDocumentListKindFileInfoSet>();
	/**
	 * Rows behind mUBDocAllArrayListAdapter. While it holds anything, a non-preload file request
	 * is skipped.
	 */
	private ArrayList<UBMsDocumentListAllFileFileInfoSet> mFileList = new ArrayList<UBMsDocumentListAllFileFileInfoSet>();

	/**
	 * The listener is written to a static field from a static method, so every instance uses the
	 * one passed in most recently. The fragment gets an empty arguments bundle.
	 */
	public static UBFragmentDocType init(UBCloudActivity.UBDocumentFragmentChangeListener onDocumentFragmentListener) {
		DocumentFragmentChangeListener = onDocumentFragmentListener;
		UBFragmentDocType fg = new UBFragmentDocType();
		Bundle args = new Bundle();
		fg.setArguments(args);
		return fg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cast requires the host activity to be a UBCloudActivity. The fragment always starts
		// in kind mode (1).
		mContext = (UBCloudActivity) getActivity();
		mDocViewModeType = 1;

		// A stored slot-5 value other than "y" or "g" is replaced by "y" and written back. Calling
		// equals on it requires a non-null stored value.
		mSortType = UBSortingValueMgr.getSortingValue(mContext, 5);
		if (!mSortType.equals("y") && !mSortType.equals("g")) {
			UBSortingValueMgr.setSortingValue(mContext, 5, "y");
			mSortType = "y";
		}
		// The same check runs for slot 7: anything but "R", "N" or "S" becomes "R".
		mSortTypeDetail = UBSortingValueMgr.getSortingValue(mContext, 7);
		if(!mSortTypeDetail.equals("R") && !mSortTypeDetail.equals("N") && !mSortTypeDetail.equals("S")) {
			UBSortingValueMgr.setSortingValue(mContext, 7, "R");
			mSortTypeDetail = "R";
		}
		
		View view = inflater.inflate(R.layout.ub_cloud_document_type, container, false);
		
		//빈폴더
		mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		// The empty layout stays hidden until a kind reply comes back with no entries.
		mEmptyLayout.setVisibility(View.INVISIBLE);
		UBFontUtils.setGlobalFont(mContext, mEmptyLayout);
		UploadBtn=(RelativeLayout)view.findViewById(R.id.DocUploadBtn);
		UploadBtn.setOnClickListener(this);

		setActivity(mContext);
		setView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment with the activity under index 3, so activity clicks and
		// callbacks reach it.
		mContext.setOnUBCloudActivityListener(UBFragmentDocType.this, 3);
		
		// With the "g" sort, only a minimal top menu is built. The method returns before the list,
		// pull-to-refresh and bottom bar are set up, and onSelected and onResume check for "g"
		// before using any of them.
		if(mSortType.equals("g")) {
			try {
				ImageView AllCheckimg = (ImageView) mView.findViewById(R.id.allcheck_btn);
				AllCheckimg.setVisibility(View.GONE);

				SortMenu[] sortMenus = new SortMenu[] {
						SORT_TYPES,
						SORT_REG };

				mTopMenuLayout = new DocMenuAreaLayout(UBFragmentDocType.this, sortMenus);
				mTopMenuLayout.setSortBtn(currentSortType(0), false);
			}catch (Exception e) {
				e.printStackTrace();
			}

			return;
		}

		// Normal path: check mode off, and the top menu offers only the type and registration
		// sorts.
		mDocCheckModeType = 0;
		SortMenu[] sortMenus = new SortMenu[] {
				SORT_TYPES,
				SORT_REG };

		mTopMenuLayout = new DocMenuAreaLayout(UBFragmentDocType.this, sortMenus);
		mTopMenuLayout.setViewMode(0, false);
		mTopMenuLayout.setClickListener(mMenuEventListener);
		mTopMenuLayout.setSortBtn(currentSortType(0), false);

		mPullRefreshListView = (UBPullToRefreshLayout) getView().findViewById(R.id.list_type);
		mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// On pull, mode 1 clears everything and requests the kinds again, while other modes
		// refresh the file list. The scroll listener is detached first; mScrollTimer reattaches it
		// after a successful reply.
		mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {

			@Override
			public void onPullEvent(final UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
				if(mDocViewModeType == 1) UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
				mListView.setOnScrollListener(null);
				if(mDocViewModeType == 1) {
					initArray();
					getDocumentList(startNo, endNo, true);
				}else {
					onRefreshList(true);
				}
				mTopMenuLayout.setTopMenuDim(false);
			}
		});

		// All later list calls act on the ListView inside the pull-to-refresh layout.
		mListView = mPullRefreshListView.getRefreshableView();

		setListQuickAction();
		setBottomBar();
		mScrollListener.setDetectionListener(mDirectionScrollListener);
		// Top padding of common_70px. setClipfadding turns off clipToPadding so rows can scroll
		// under that band.
		mListView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
	}

	/**
	 * Builds a new bottom bar each time it is called, including every time check mode starts. Once
	 * the Google One migration flag is set it offers only "save to phone"; otherwise it also
	 * offers delete.
	 */
	private void setBottomBar() {
		mBottomBtnArea = new UBCommonBottomBarLayout(mContext, R.id.BottomBar);

		int[] buttons = null;
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext))
			buttons = new int[] {R.string.save_to_phone};
		else
			buttons = new int[] {R.string.save_to_phone,
								 R.string.ub_bottom_delete};
		mBottomBtnArea.setButtonLayout(0, buttons, buttons);
		setEnableBottomBarBtnChange();
		mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {

			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout bottomBar, int layoutId, int id) {

				switch (id) {
				case R.string.save_to_phone:
					// While the service-end flag is set, a termination popup replaces the
					// download.
					if(UBUtils.mUboxServiceEnd12)
						UBUtils.showServiceTermination12Popup(mContext);
					else
						DocDownload();
					break;
				case R.string.ub_bottom_delete:
					// delList is emptied first so no ids remain from an earlier action. It is then
					// filled with the id of each checked file as a string.
					if ( delList.size() >0) delList.clear();
					for ( int i=0; i < mCheckedDocAllList.size(); i++) {
						delList.add(mCheckedDocAllList.get(i).getId() + "");
					}

					ShowDeletePopup(delList);
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Any checked folder enables save and delete and disables share. Checked files alone enable
	 * all three. With nothing checked, every button is disabled.
	 */
	private void setEnableBottomBarBtnChange() {
		if(mCheckedFileItem > 0 || mCheckedFolderItem > 0) {
			if(mCheckedFolderItem > 0) {
				mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_share, false);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);
			}else if(mCheckedFolderItem <= 0 && mCheckedFileItem > 0) {
				mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_share, true);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);
			}
		}else {
			mBottomBtnArea.setButtonEnabledAll(false);
		}
	}

	/**
	 * The quick menu acts on AllFileData. onListItemClick case 3 sets it, and also leaves
	 * mCheckedDocAllList holding only that file, so download here saves exactly that file.
	 */
	private void setListQuickAction() {

		mQuickFileAction = new UBQuickListMenu(mContext, UBQuickListMenu.TYPE_CLOUD_DOCUMENT_FILE);
		mQuickFileAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {

			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int actionId, int menuId) {

				source.getActionItem(pos);
				switch(menuId) {
				// 저장
				case UBQuickListMenu.ID_DOWNLOAD:
					DocDownload();
					break;
				// 삭제
				case UBQuickListMenu.ID_DELETE:
					// Deletes only the file the menu was opened for.
					if ( delList.size() >0) delList.clear();
						delList.add(AllFileData.getId() + "");
					ShowDeletePopup(delList);
					break;
				// 이름변경
				case UBQuickListMenu.ID_RENAME:
					ShowRenamePopup(AllFileData.getId(), AllFileData.getFileName(), true, 1);
					break;

				case UBQuickListMenu.ID_FILEINFO:
					// Touch stays locked until the meta-info reply, which goes to
					// mCommonDocListener rather than this fragment's listener.
					mLoadingProgress.showLoadingProgressWithTouchLock();
					addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngMetainfo(1,mCommonDocListener, AllFileData.getId(), 5, "C",0));
					break;
				}

			}
		});
		// Undoes the focused background the more button got in onListItemClick case 3.
		mQuickFileAction.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if ( mListMoreBtn != null)
					mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
			}
		});
	}

	/**
	 * Returns at once while kind rows are loaded, so callers run initArray first to force a
	 * reload. A progress spinner appears only for non-pull loads, and dividers are removed because
	 * kind rows draw their own layout.
	 */
	private void getDocumentList(int start, int end, boolean isPullToRefresh) {

		if(mTotalList != null && mTotalList.size() > 0) return;
		mTopMenuLayout.setTopMenuDim(true);
		if(!isPullToRefresh) mLoadingProgress.showLoadingProgressWithTouchLock();
		isLoading = true;
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListKind(1, mUBMNetworkContentsListener, start, end, "C"));
	}

	/**
	 * Packs the kinds three per row through convertTypeItem, then flushes any partial row.
	 * Example: 7 kinds give rows of 3, 3 and 1 with realPos 0, 3 and 6. The adapter is created
	 * only once, on mTotalList.
	 */
	private void initDocuTypeList(ArrayList<UBMsDocumentListKindFileInfoSet> dataset) {
		for(UBMsDocumentListKindFileInfoSet docinfo : dataset) {
			convertTypeItem(docinfo);
		}


		if(arrObj.size() > 0) {
			UBMsDocumentListKindFileInfoSet dummy = getTypeSlotDataSet(arrObj, (mTotalList.size()*3));
			mTotalList.add(dummy);
			arrObj.clear();
		}

		if ( mUBDocArrayListAdapter == null) {
			mUBDocArrayListAdapter = new UBDocListAdapter<UBMsDocumentListKindFileInfoSet>(mContext, 0, mTotalList, 1);
			mListView.setAdapter(mUBDocArrayListAdapter);
			mUBDocArrayListAdapter.setOnDocumentItemClickListener(this);
		}

	}

	/**
	 * When the buffer holds three kinds, a row is made whose realPos is rows so far × 3, the index
	 * of its first kind. The buffer is then cleared for the next row.
	 */
	private void convertTypeItem(UBMsDocumentListKindFileInfoSet item) {
		mTypeList.add(item);

		arrObj.add(item);
		if(arrObj.size() == 3) {
			UBMsDocumentListKindFileInfoSet dummy = getTypeSlotDataSet(arrObj, (mTotalList.size() * 3));
			mTotalList.add(dummy);
			arrObj.clear();
		}
	}

	/**
	 * Wraps a group of kinds into one row object and stamps it with the index of its first kind.
	 */
	private UBMsDocumentListKindFileInfoSet getTypeSlotDataSet(ArrayList<UBMsDocumentListKindFileInfoSet> list, int realPos) {
		UBMsDocumentListKindFileInfoSet data = new UBMsDocumentListKindFileInfoSet();
		data.addData(list);
		data.setRealPos(realPos);
		return data;
	}

	/**
	 * With isPreload, the next page is requested with no guard, no dimming, no spinner and no
	 * reset of LastRealPos, so the rows are appended. Otherwise the request is skipped while files
	 * are loaded, 1 px grey dividers are set, and LastRealPos returns to 0 so the new list numbers
	 * from 0.
	 */
	public void getDocumentList(String searchKey, String searchValue, int start, int end, String sortOpt, boolean isPullToRefresh, boolean isPreload) {

		if(isPreload) {
			addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListAllFile(1, mUBMNetworkContentsListener, searchKey, searchValue, start, end, sortOpt, "C"));
		}else {
			if(mFileList != null && mFileList.size() > 0) return;
			mTopMenuLayout.setTopMenuDim(true);
			if(!isPullToRefresh) mLoadingProgress.showLoadingProgressWithTouchLock();
			ColorDrawable c = new ColorDrawable(Color.parseColor("#ffe5e5e5"));
			mListView.setDivider(c);
			mListView.setDividerHeight(1);
			isLoading = true;
			LastRealPos = 0;
			addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListAllFile(1, mUBMNetworkContentsListener, searchKey, searchValue, start, end, sortOpt, "C"));
		}

	}

	/**
	 * Records in base fields whether the last row is visible and where the list is scrolled. In
	 * mode 3, once scrolling stops with the last row showing, it notifies the file adapter so that
	 * rows appended by preload pages appear.
	 */
	private OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if(lastitemVisibleFlag) {
					if(mDocViewModeType == 3) {
						mUBDocAllArrayListAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Example: first visible 10, visible 6, total 16 gives 16 >= 16, which is true. An
			// empty list is never "at the end".
			lastitemVisibleFlag = (totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= totalItemCount);
			if(view != null && totalItemCount != 0) {
				int position = firstVisibleItem;
				View topView = view.getChildAt(0);
				int topOffset = 0;
				if(topView != null) {
					topOffset = topView.getTop();
				}

				mLastScrollPosition = position;
				mLastScrollTopPos = topOffset;
			}
		}
	});

	/**
	 * Position 0, or an empty or null list, opens the built-in viewer on AllFileData. A higher
	 * position opens the market only when the package is missing; if it is installed, nothing is
	 * launched here.
	 */
	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> list, int position) {
			if(list != null && list.size() != 0) {
				if (list.size() > position) {
					if (position == 0) UboxDefaultViewerRun(mContext, 0, AllFileData, mDocViewListener);
					else {
						String packageName = list.get(position).getExecuteUrl();
						if (!UBUtils.getInstalledPackage(mContext, packageName))
							UBUtils.ConnectAppMarket(mContext, list.get(position).getPlayStoreUrl());
					}
				}
			}else UboxDefaultViewerRun(mContext, 0, AllFileData, mDocViewListener);
		}
	};

	/**
	 * Newest, name and size set the detail sort in mode 3 and mSortType otherwise, then refresh.
	 * Type and registration store slot 5, cancel any pending file page and switch to fragment 1 or
	 * 0, returning before the refresh.
	 */
	protected DocMenuAreaLayout.MenuEventListener mMenuEventListener = new DocMenuAreaLayout.MenuEventListener() {

		@Override
		public void onSortClick(SortMenu menu) {
			if(menu.equals(UBCommonSortPopup.SortMenu.SORT_NEWEST)) {
				if(mDocViewModeType == 3) {
					mSortTypeDetail = "R";
				}else {
					mSortType = "R";
				}
			}else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_NAME)) {

				if(mDocViewModeType == 3) {
					mSortTypeDetail = "N";
				}else {
					mSortType = "N";
				}
			}else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_SIZE)) {

				if(mDocViewModeType == 3) {
					mSortTypeDetail = "S";
				}else {
					mSortType = "S";
				}
			}else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_TYPES)) {
				mSortType = "y"; //유형작업
				UBSortingValueMgr.setSortingValue(mContext, 5, mSortType);
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
				DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 1);

				return;
			}else if(menu.equals(UBCommonSortPopup.SortMenu.SORT_REG)) {
				mSortType = "g";
				UBSortingValueMgr.setSortingValue(mContext, 5, mSortType);
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
				DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 0);
				return;
			}
			// Only the three list sorts reach this point, and they write only mSortTypeDetail to
			// slot 7.
			UBSortingValueMgr.setSortingValue(mContext, 7, mSortTypeDetail);
			onRefreshList(false);
		}

		@Override
		public void onSelectAllClick(boolean isFullChecked) {
			if(mUBDocAllArrayListAdapter == null) return;

			if(isFullChecked) {
				mUBDocAllArrayListAdapter.setSelectAll(true);
			}else {
				mUBDocAllArrayListAdapter.setSelectAll(false);
			}
			mTopMenuLayout.setCheckState(UBBaseFragmentDoc.mDocCheckModeType);
			mContext.setCheckCount(mCheckedFileItem);
		}

		// Only the folder button in mode 2 acts, and only once kinds are loaded. It cancels the
		// kind request before switching to fragment 2. Any exception is caught and printed.
		@Override
		public void onModeChangeClick(int mode, View view) {
			try{
				if(mode == 2) {
					if(view.getId() == R.id.doc_view_folder) {
						if(mTotalList.size() > 0) {
							cancelNetworkHostApi(UBMsHost.Apis.getDocumentListKind);
							DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 2);
						}
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCheckClick() {
			switch (UBBaseFragmentDoc.mDocCheckModeType) {
			case 0:
				mPullRefreshListView.setEnabled(false);
				mPullRefreshListView.setPullToRefreshEnable(false);
				initCheckedData();
				UBBaseFragmentDoc.mDocCheckModeType = 1;
				setBottomBar();
				mBottomBtnArea.setVisibility(View.VISIBLE);
				mContext.createBackButton(false, "");
				mContext.setCheckModeTitleChange(true);
				mContext.setCheckCount(mCheckedFileItem);
				// Leaving out the scroll listener keeps the idle refresh from firing during check
				// mode. onBackPressed puts it back on exit.
				mListView.setOnScrollListener(null);
				mTopMenuLayout.setVisible(View.VISIBLE);
				mIsHideMenu = false;
				mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
				mTopMenuLayout.setCheckState(UBBaseFragmentDoc.mDocCheckModeType);
				mUBDocAllArrayListAdapter.setCheckBoxState(true, mDocViewModeType);
				mPullRefreshListView.setEnabled(false);
				mPullRefreshListView.setPullToRefreshEnable(false);
				mContext.showFloatingBtn(4);
				// Paging stops while files are being checked. onBackPressed resumes it from
				// LastRealPos.
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
				break;
				
			case 1:
				UBBaseFragmentDoc.mDocCheckModeType = 2;
				onSelectAllClick(true);	
				setEnableBottomBarBtnChange();
				break;
				
			case 2:
				// The checked data is cleared before deselecting so the counters start at zero.
				initCheckedData();
				UBBaseFragmentDoc.mDocCheckModeType = 1;
				onSelectAllClick(false);
				setEnableBottomBarBtnChange();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Posted 500 ms after a list is filled. It puts back the scroll listener that refreshes and
	 * reloads detached.
	 */
	private Runnable mScrollTimer = new Runnable() {
		@Override
		public void run() {
			mListView.setOnScrollListener(mScrollListener);
		}
	};

	/**
	 * Stops any pull animation first. On a successful reply it branches on the API that answered;
	 * on failure it shows a toast and dims the menu. Both paths end by hiding the spinner and
	 * clearing isLoading.
	 */
	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
			super.onUBNetworkContents(netDataSet);			
			if(mPullRefreshListView != null && mPullRefreshListView.isRefreshing()) 
				mPullRefreshListView.onRefreshComplete();
			UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
			UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				switch (netDataSet.getHostApi()) {
				case getDocumentListKind :
					UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
					final UBMsFileDataSet kdataset = (UBMsFileDataSet)netDataSet.getDataSet();

					if (kdataset != null) {

						UBLog.d(null, "kdataset.getCode():" + kdataset.getCode());
						UBLog.d(null, "kdataset.getMsg() :" + kdataset.getMsg());
						switch (kdataset.getCode()) {
						
						// Code 10000 rebuilds the sort popup for the current mode, then fills or
						// empties the list on the UI thread. Code 10001 shows the server notice.
						// Any other code only toasts, and only in hidden-menu builds.
						case 10000:
							if(mTopMenuLayout != null) {
								if(mDocViewModeType == 3) {
									SortMenu[] sortMenus = new SortMenu[] {
											SORT_NEWEST,
											SORT_NAME,
											SORT_SIZE };
									mTopMenuLayout.resetSortPopup(sortMenus, mSortTypeDetail);
								}else {
									SortMenu[] sortMenus = new SortMenu[] {
											SORT_TYPES,
											SORT_REG };

									mTopMenuLayout.resetSortPopup(sortMenus, mSortType);
								}
							}
							mContext.runOnUiThread(new Runnable() {	
								@Override
								public void run() {			
									final ArrayList<UBMsDocumentListKindFileInfoSet> datalist = kdataset.getFileList();
									if(datalist != null && datalist.size() > 0) {

										mEmptyLayout.setVisibility(View.GONE);
										mPullRefreshListView.setVisibility(View.VISIBLE);
										// An existing adapter means rows are already shown. They
										// are cleared so this reply replaces them instead of
										// adding to them.
										if ( mUBDocArrayListAdapter != null)
											initArray();
										initDocuTypeList(datalist);
										mTopMenuLayout.setTopMenuDim(false);
										mHeader.postDelayed(mScrollTimer, 500);
									}else {
										// No kinds: the menu is dimmed, the empty layout is shown,
										// and no scroll listener is attached.
										mTopMenuLayout.setEmptyDim();
										mTopMenuLayout.setTopMenuDim(true);
										mTopMenuLayout.setViewMode(mDocViewModeType, true);
										mEmptyLayout.setVisibility(View.VISIBLE);
										mListView.setOnScrollListener(null);

									}
								}
							});
							break;

						case 10001:
							mContext.showNoticePopup(getActivity(), kdataset.getNotice());
							break;

						default:
							if(UBBuildConfig.HIDDEN_MENU_ENABLE==1) {
								Toast.makeText(mContext, kdataset.getMsg(), Toast.LENGTH_SHORT).show();
							}
							mTopMenuLayout.setTopMenuDim(false);
							break;
						}
					}else {
						UBLog.e(null, "dataset is null ");
						mTopMenuLayout.setTopMenuDim(false);
					}
					// The kind branch clears loading state here, and again at the end of the
					// callback.
					mLoadingProgress.hideLoadingProgress();
					isLoading = false;
					break;

				// Reply for a page of files of one kind, whether it is the first page or a preload
				// page.
				case getDocumentListAllFile : 
					final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet)netDataSet.getDataSet();
					if (dataset != null) {
						UBLog.d(null, "dataset.getCode():" + dataset.getCode());
						UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());

						switch (dataset.getCode()) {
						case 10000:
							if(mTopMenuLayout != null) {
								if(mDocViewModeType == 3) {
									SortMenu[] sortMenus = new SortMenu[] {
											SORT_NEWEST,
											SORT_NAME,
											SORT_SIZE };
									mTopMenuLayout.resetSortPopup(sortMenus, mSortTypeDetail);
								}else {
									SortMenu[] sortMenus = new SortMenu[] {
											SORT_TYPES,
											SORT_REG };

									mTopMenuLayout.resetSortPopup(sortMenus, mSortType);
								}
							}
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {							
									final ArrayList<UBMsDocumentListAllFileFileInfoSet> dataList = dataset.getFileList();
									if(dataList != null && dataList.size() > 0) {
										mEmptyLayout.setVisibility(View.GONE);

										initDocuExtList(dataList);
										mListView.setFastScrollEnabled(true);
										mContext.setPagingEnable(false);
										mTopMenuLayout.setTopMenuDim(false);
										mHeader.postDelayed(mScrollTimer, 500);

										// 다음 페이지 정보 가져오기.
										if ( LastRealPos != 0 && LastRealPos % 120 == 0 && mAllTotalCount != LastRealPos) {
											getDocumentList(searchKey, searchValue, (LastRealPos+1), (LastRealPos+120), mSortTypeDetail, false, true );
										}
									}else {
										// No files: isLoading is cleared first so that
										// onBackPressed does not just return, and it goes back to
										// the kind list.
										isLoading = false;
										onBackPressed();
									}
									if(mPullRefreshListView.isRefreshing()) mPullRefreshListView.onRefreshComplete();
									UBLog.d(null, "현재 문서 전체의 마지막 개수 : " + LastRealPos);
								}
							});
							break;
						// Unlike the kind branch, an error code here always shows its message.
						default:
							Toast.makeText(mContext, dataset.getMsg(), Toast.LENGTH_SHORT).show();
							mTopMenuLayout.setTopMenuDim(false);
							break;
						}
					}
					break;

				default :
					break;
				}
			}else {
				Toast.makeText(mContext, getString(R.string.network_problem_cloud_list), Toast.LENGTH_SHORT).show();
				mTopMenuLayout.setTopMenuDim(false);
				mTopMenuLayout.setEmptyDim();
				if(mPullRefreshListView.isRefreshing()) mPullRefreshListView.onRefreshComplete();
			}
			mLoadingProgress.hideLoadingProgress();
			isLoading = false;
		}
	};

	/**
	 * The first page, with no adapter yet, numbers rows from 0 and creates the adapter on
	 * mFileList. Later pages continue numbering from LastRealPos and append to the same list,
	 * which the scroll-idle notify then shows. Example: two pages of 120 give realPos 0–119, then
	 * 120–239.
	 */
	private void initDocuExtList(ArrayList<UBMsDocumentListAllFileFileInfoSet> list) {
		if(mUBDocAllArrayListAdapter == null) {
			int i = 0;
			for(UBMsDocumentListAllFileFileInfoSet fileData : list) {
				mFileList.add(fileData);
				fileData.addFileData(fileData);
				fileData.setRealPos(i);
				i++;
				LastRealPos = i;
			}

			if ( mUBDocAllArrayListAdapter == null) {
				mUBDocAllArrayListAdapter = new UBDocListAdapter<UBMsDocumentListAllFileFileInfoSet>(mContext, 0, mFileList, 3);
				mListView.setAdapter(mUBDocAllArrayListAdapter);
				mUBDocAllArrayListAdapter.setOnDocumentItemClickListener(this);
			}
			mLoadingProgress.hideLoadingProgress();
			isLoading = false;
		}else {
			int i = LastRealPos;
			for(UBMsDocumentListAllFileFileInfoSet fileData : list) {
				mFileList.add(fileData);
				fileData.addFileData(fileData);
				fileData.setRealPos(i);
				i++;
				LastRealPos = i;
			}
			
			// For any non-negative LastRealPos the remainder is below 120, so a pending file
			// request is cancelled here every time, before the listener may send the next page.
			if(LastRealPos % 120 < 120) {
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
			}
		}
	}

	/**
	 * type 0 is a kind row, 2 and 4 are taps on a file, 3 is the more button and 5 enters check
	 * mode on one file.
	 */
	@Override
	public void onListItemClick(int innerGroupPos, final int type, View view, int pos, int clickPos, Object item) {

		switch(type) {
		
			case 0 : 
				mListView.setOnScrollListener(null);
				UBMsDocumentListKindFileInfoSet fileInfo = ((UBMsDocumentListKindFileInfoSet)item);
				// The chosen kind becomes the search value and its count becomes the paging limit.
				// The refresh then runs in mode 3 with mSortTypeDetail.
				searchValue = fileInfo.getKind();
				mDocViewModeType = 3;
				nowValue = getNowValue(searchValue);
				mAllTotalCount = fileInfo.getCount();
				LastRealPos = 0;
				mContext.createBackButton(true, nowValue.toUpperCase());
				mContext.showCloudtab(View.GONE);
				mTopMenuLayout.setMenuType(true);				

				mTopMenuLayout.setSortBtn(currentSortType(3), false);
				SortMenu[] sortMenus = new SortMenu[] {
						SORT_NEWEST,
						SORT_NAME,
						SORT_SIZE };

				mTopMenuLayout.resetSortPopup(sortMenus, mSortTypeDetail);
				onRefreshList(false);
				break;

		case 2 :
		case 4 :
			AllFileData = ((UBMsDocumentListAllFileFileInfoSet)item);
			// In check mode a tap toggles the row. All-checked (mode 2) holds only when every item
			// is checked; otherwise mode 1.
			if(mDocCheckModeType > 0) {
				mUBDocAllArrayListAdapter.checkToggle(pos);
				if(TotalItemCount != mCheckedFileItem) {
					mTopMenuLayout.setAllCheck(false);
					mDocCheckModeType = 1;
				}else {
					mTopMenuLayout.setAllCheck(true);
					mDocCheckModeType = 2;
				}
				mContext.setCheckCount(mCheckedFileItem);
				setEnableBottomBarBtnChange();
				mUBDocAllArrayListAdapter.notifyDataSetChanged();
				break;
			}
			// 50 × 1024 × 1024 = 52,428,800 bytes. Larger files open through mDocViewListener with
			// argument 1 when some activity handles the file name; otherwise a toast is shown.
			if ( AllFileData.getSize() > 50 * 1024 * 1024 ) {//50MB 이상은 Box 우선
				if(item instanceof UBMsDocumentListAllFileFileInfoSet) {
					if(queryExecuteActivity(AllFileData.getFileName()).size() > 0) {
						mDocViewListener.onSelectedDocView(mContext, 0, item, 1);
					}else {
						Toast.makeText(mContext, getString(R.string.ub_doc_viewer_download_noti), Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				new UBConnectAppDialogActivity(mContext, "DV", 5, new OnButtonClickListener() {

					@Override
					public void onCancel() {
					}

					@SuppressWarnings("static-access")
					@Override
					public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> list, int position) {
						if(list != null && list.size() != 0) {
							// A one-entry list at position 0, or an empty or null list, opens the
							// viewer with mode 3. Position 0 of a longer list uses mode 0. Other
							// positions launch the installed app or open its market page.
							if(list.size() == 1 && position == 0) { showUBoxToolDocView(mContext, 3, AllFileData, mDocViewListener); return; }
							if (list.size() > position) {
								if (position == 0) showUBoxToolDocView(mContext, 0, AllFileData, mDocViewListener);
								else {
									UBSettingConnectAppDataSet item = list.get(position);
									if (item != null) {
										String packageName = item.getExecuteUrl();
										if (UBUtils.getInstalledPackage(mContext, packageName)) {
											Intent data = mContext.getPackageManager().getLaunchIntentForPackage(item.getExecuteUrl());
											startActivity(data);
										} else
											UBUtils.ConnectAppMarket(mContext, item.getPlayStoreUrl());
									}
								}
							}
						}else showUBoxToolDocView(mContext, 3, AllFileData, mDocViewListener);
					}
				});
			}
			// Cleared so that the next onSelected sends the home log again and resets the mode.
			CombineCheck = false;
			break;

		case 3 :
			AllFileData = ((UBMsDocumentListAllFileFileInfoSet)item);
			// The checked list is replaced by this one file, so the quick menu's download saves
			// just it. The menu opens only outside check mode.
			if(mCheckedDocAllList.size() > 0) mCheckedDocAllList.clear();
			mCheckedDocAllList.add(AllFileData);
			if(mDocCheckModeType == 0) {
				mQuickFileAction.show(view, clickPos, false, false);
				mListMoreBtn = (Button) view;
				mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
			}
			break;

		case 5 :
			AllFileData = ((UBMsDocumentListAllFileFileInfoSet)item);
			// onCheckClick steps the cycle from the current mDocCheckModeType (0 enters check
			// mode) before this row is toggled.
			mMenuEventListener.onCheckClick();
			mUBDocAllArrayListAdapter.checkToggle(pos);
			if(TotalItemCount == mCheckedFileItem) {
				mTopMenuLayout.setAllCheck(true);
				mDocCheckModeType = 2;
			}
			mContext.setCheckCount(mCheckedFileItem);
			setEnableBottomBarBtnChange();
			mUBDocAllArrayListAdapter.notifyDataSetChanged();
			mContext.setCheckCount(mCheckedFileItem);
			break;
			
		default :
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.DocUploadBtn :
			if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd)
				UBUtils.showUploadUnSupportPopup(mContext);
			else
				startActivity(new Intent(mContext, UBUploadActivity.class));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * While loading, back only leaves check mode, and only if files are checked; otherwise it is
	 * ignored. In mode 3 it either leaves check mode or returns to the kind list. Any other mode
	 * cancels the kind request and passes back to the activity.
	 */
	@Override
	public void onBackPressed() {

		if(isLoading) {

			if (mCheckedDocAllList.size() > 0 && mDocCheckModeType > 0) {
				mDocCheckModeType = 0;
				mBottomBtnArea.setVisibility(View.GONE);
				mContext.createBackButton(true, searchValue.toUpperCase());
				mUBDocAllArrayListAdapter.setCheckBoxState(false, mDocViewModeType);
				setEnableBottomBarBtnChange();
				mTopMenuLayout.setCheckState(mDocCheckModeType);
				mTopMenuLayout.setMenuType(true);
				mContext.setCheckModeTitleChange(false);
				mContext.showFloatingBtn(0);
				return;
			}
			return;
		}
		
		if(mDocViewModeType == 3) {
			if ( mDocCheckModeType > 0) {
				mDocCheckModeType = 0;
				mBottomBtnArea.setVisibility(View.GONE);
				setEnableBottomBarBtnChange();
				mTopMenuLayout.setCheckState(mDocCheckModeType);
				mTopMenuLayout.setMenuType(true);
				// 원복
				try {
					mUBDocAllArrayListAdapter.setCheckBoxState(false, mDocViewModeType);
					mListView.setOnScrollListener(mScrollListener);
					mPullRefreshListView.setEnabled(true);
					mPullRefreshListView.setPullToRefreshEnable(true);
				}catch(NullPointerException e) {
					mListView.setOnScrollListener(null);
				}
				mContext.setCheckModeTitleChange(false);
				mContext.setPagingEnable(false);
				mContext.createBackButton(true, nowValue.toUpperCase());
				mContext.showFloatingBtn(0);

				// Resumes paging from where check mode stopped it. Example: 120 of 300 loaded, so
				// it requests 121–240.
				if(mAllTotalCount != LastRealPos) {
					getDocumentList(searchKey, searchValue, (LastRealPos + 1), (LastRealPos + 120), mSortTypeDetail, false,
							true);
				}
			}else{UBLog.w(null, "COMBINE");
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
				CombineCheck = false;

				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
				mListView.setOnScrollListener(null);
				mEmptyLayout.setVisibility(View.GONE);
				initArray();
				// Rebuilds the kind list from row 1 with a fresh top menu and the type and
				// registration sorts.
				endNo = 15;
				getDocumentList(startNo, endNo, false);
				mDocViewModeType = 1;
				mContext.setPagingEnable(true);
				mContext.createBackButton(false, "");
				mContext.showCloudtab(View.VISIBLE);
				mTopMenuLayout.setVisible(View.VISIBLE);
				mTopMenuLayout.setMenuType(true);
				SortMenu[] sortMenus = new SortMenu[] {
						SORT_TYPES,
						SORT_REG };

				mTopMenuLayout = new DocMenuAreaLayout(UBFragmentDocType.this, sortMenus);
				mTopMenuLayout.setViewMode(0, false);
				mTopMenuLayout.setClickListener(mMenuEventListener);
				mTopMenuLayout.setSortBtn(currentSortType(0), false);
				
			}
			// Both mode-3 branches drop multi-choice, which check mode had turned on.
			mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		} else {
			cancelNetworkHostApi(UBMsHost.Apis.getDocumentListKind);
			// Cleared so that the next onSelected loads the kinds again.
			isSelected = false;
			mContext.superOnBackPressed();
		}
	}

	/**
	 * Empties the row buffer, all lists and both adapters. The getDocumentList guards return while
	 * lists hold data, so this must run before any reload.
	 */
	private void initArray() {
		arrObj.clear();
		mFileList.clear();
		mTotalList.clear();
		mTypeList.clear();

		if(mUBDocArrayListAdapter != null) {
			mUBDocArrayListAdapter.clear();
			mUBDocArrayListAdapter = null;
		}
		if(mUBDocAllArrayListAdapter != null) {
			mUBDocAllArrayListAdapter.clear();
			mUBDocAllArrayListAdapter = null;
		}
	}

	/**
	 * Shows the incoming-document toast once. A "g" sort hands off to fragment 0. CombineCheck
	 * alternates so the home log, the ad platform and the reset to mode 1 happen only when it was
	 * false.
	 */
	@Override
	public void onSelected() {

		if (mContext.mDocumentIncoming) {
			Toast.makeText(mContext, mContext.getString(R.string.incoming_document),Toast.LENGTH_SHORT).show();
			mContext.mDocumentIncoming = false;
		}
		
		if ( mSortType.equals("g")) {
			cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
			DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 0);
			return;
		}

		if(!CombineCheck) {
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
			initAdPlayform(); 
			startAddPlatform();
			mDocViewModeType = 1;
			CombineCheck = true;	
		}else {
			CombineCheck = false;	
		}

		// In mode 3 both branches end in a return, since isSelected true is caught by the check
		// below, so mode 3 never reloads here.
		if(mDocViewModeType == 3) {
			if ( mLoadingProgress.isShowLoladingProgress() && isSelected) {}
			else return;
		}
		
		// isSelected blocks repeat loads. DocDownload and a back to the activity clear it.
		if ( isSelected) return;

		UBLog.d(null, "call");
		initArray();
		getDocumentList(startNo, endNo, false);

		isSelected = true;
	}	

	/**
	 * Skipped for "g", where no list exists. In kind mode with rows shown, CombineCheck alternates
	 * whether the home log is sent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(mSortType.equals("g")) return;
		if(mDocViewModeType == 1) {
			if(mUBDocArrayListAdapter != null) {
				if(!CombineCheck) { 
					if(mDocViewModeType > -1) {
						UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
						mDocViewModeType = 1;
						CombineCheck = true;
					}
				}else {
					CombineCheck = false;
				}
			}
		}
	}

	@Override
	public void onPause() {

		// Cleared so that the next selection or resume counts as fresh.
		CombineCheck = false;
		super.onPause();
	}

	/**
	 * Marks the fragment inactive with mode -1, cancels paging, hides the quick button and drops
	 * the kind adapter. onSelected runs initArray before its next load.
	 */
	@Override
	public void onDeSeleted() {

		CombineCheck = false;
		mDocViewModeType = -1;
		cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
		if(mQuickButton != null) mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		mUBDocArrayListAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBubbleIconcheck = false;
	}

	@Override
	public void onUploadActionEnd() {
		// Sets NEW_ITEM so code that reads it knows an upload has finished.
		NEW_ITEM = true;
	}

	/**
	 * The floating download acts only when files are loaded. It enters check mode if it is off and
	 * switches the bar to its download state.
	 */
	@Override
	public void onClickCloudActivity(int id) {
		switch(id) {
		case R.string.ub_floating_menu_download:
			if(mFileList != null && mFileList.size() > 0) {
				if(mDocCheckModeType == 0) {
					mMenuEventListener.onCheckClick();
				}
				setEnableBottomBarBtnChange();
				mContext.setCheckCount(mCheckedFileItem);
				mBottomBtnArea.setFloatingDownloadBtn();
			}
			break;

		default:
			break;
		}		

	}

	@Override
	public void onClickCloudActivity(View view) {
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {
	}

	/**
	 * Leaves check mode first. It then detaches scrolling, cancels any page, clears, and requests
	 * the first 120 rows sorted by the sort for the current mode.
	 */
	@Override
	public void onRefreshList(boolean isPullToRefresh) {

		if(mDocCheckModeType > 0) {
			onBackPressed();
		}

		mListView.setOnScrollListener(null);
		UBLog.d("LIST_REFRESH", "유저액션 : " + isPullToRefresh);
		cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
		initArray();
		getDocumentList(searchKey, searchValue, DstartNo, DendNo, (mDocViewModeType == 3) ? mSortTypeDetail : mSortType, isPullToRefresh, false);
	}

	/**
	 * Logs how many files are saved and clears isSelected so the next selection reloads. It
	 * downloads every checked file into "/U+ 클라우드", then leaves check mode.
	 */
	@Override
	protected void DocDownload() {
		UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_DOWNLOAD, mCheckedDocAllList.size());
		isSelected = false;
		UBDownloadManager.startDownload(mContext, mCheckedDocAllList, "/U+ 클라우드", null);
		if(mDocCheckModeType > 0) {
			onBackPressed();
		}
	}

	/**
	 * Resets the adapter checks, both checked lists and both counters, then disables the bottom
	 * bar.
	 */
	@Override
	protected void initCheckedData() {
		CheckItemInit();
		mCheckedDocAllList.clear();
		mCheckedDocFolderList.clear();
		mCheckedFileItem = 0;
		mCheckedFolderItem = 0;
		setEnableBottomBarBtnChange();
	}

	@Override
	protected void setClipfadding() {		
		mListView.setClipToPadding(false);
	}

	@Override
	public void onDecoMode() {
	}
	/**
	 * A case-insensitive match in AvailExt keeps the kind as the title. If every entry fails, the
	 * result is "ETC"; if AvailExt is empty, the earlier nowValue is returned. Example: "pdf"
	 * present gives "pdf", shown as "PDF".
	 */
	private String getNowValue(String searchValue){
		for(int i = 0; i < AvailExt.size(); i++){
			if(AvailExt.get(i).equalsIgnoreCase(searchValue)){
				mContext.createBackButton(true, searchValue.toUpperCase());
				nowValue =searchValue;
				break;
			}else{
				nowValue = "ETC";
			}
		}
		return nowValue;
	}



}
