/*
 * Shows cloud documents one folder level at a time. FolderID and FolderName act as a stack of ids
 * and names, and tposition marks the current level. Opening a folder pushes onto the stack and
 * reloads, while back pops it, restores the saved scroll position and reloads. Each load clears
 * the lists and asks for rows 1 to 120, and every full page triggers a request for the next 120
 * until a short page marks the end. Check mode can be entered from the top menu, an item event or
 * the floating download button. It drives a bottom bar that saves or deletes the checked items,
 * and leaving it resumes any paging it cancelled.
 */
package lg.uplusbox.controller.cloud.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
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
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListFolderFileFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Fragment that takes callbacks from the hosting activity, item events from the list adapter and
 * clicks on the upload button.
 */
public class UBFragmentDocFolder extends UBBaseFragmentDoc implements UBCloudActivity.UBCloudActivityListener ,UBDocListAdapter.onDocumentItemClickListener,View.OnClickListener {
	/**
	 * Static, so every instance shares it; init sets it.
	 */
	protected static Intent mDocExtApp;
	private Button mListMoreBtn;
	private String mSortType;
	/**
	 * Every full refresh requests this first range. Later pages are requested from LastRealPos + 1
	 * onward.
	 */
	private int startNo = 1;
	private int endNo = 120;
	private int LastRealPos = 0; 			//화면 리스트에 보여지는 파일들의 갯수
	private int mAllTotalCount = 0;			//서버에서 전달 받은 전체 좌표값 비교용
	private int filecountUp = 0;			// 현재 보여지고 있는 파일List의 "순서" 파악하기위한 카운트 업값
	private int tposition = 0;				// (폴더 내부 이동/복귀시) 보여지고 있는 폴더의 "정보" 파악하기위한 카운트업값
	
	public  boolean mFolderNotiAction		= true;
	
	protected ListView mListView;	
	UBQuickListMenu	mQuickFileAction 	= null;
	UBQuickListMenu mQuickFolderAction 	= null;	
	private RelativeLayout UploadBtn 	= null;
	
	private LinearLayout mEmptyLayout 	= null;
	private UBPullToRefreshLayout mPullRefreshListView 	= null;
	private UBDocListAdapter mUBDocArrayListAdapter 	= null;	
	
	private ArrayList<UBMsDocumentListFolderFileFileInfoSet> arrObj = new ArrayList<UBMsDocumentListFolderFileFileInfoSet>();	
	/**
	 * Holds every loaded item in display order. This same list object is passed to the adapter
	 * constructor, and convertItem appends later pages to it.
	 */
	private ArrayList<UBMsDocumentListFolderFileFileInfoSet> mTotalList = new ArrayList<UBMsDocumentListFolderFileFileInfoSet>();   //전체 리스트
	/**
	 * Holds only the items whose gbn is 1.
	 */
	private ArrayList<UBMsDocumentListFolderFileFileInfoSet> mFolderList = new ArrayList<UBMsDocumentListFolderFileFileInfoSet>(); // 폴더 리스트
	
	/**
	 * Holds the item from the latest list event. The quick menus, rename, info and viewer
	 * callbacks all act on it, so onListItemClick must set it before a menu opens.
	 */
	UBMsDocumentListFolderFileFileInfoSet FolderObjData = new UBMsDocumentListFolderFileFileInfoSet();
	/**
	 * Set while a recursive download read is running and cleared when that read completes.
	 */
	private UBDownloadManager.UBReadRecursiveDirectoryListener mReadDirectoryListener = null;
	
	/**
	 * Re-attaches scroll tracking. It is posted 500 ms after a page is shown, so recorded scroll
	 * positions are not overwritten while the list is rebuilt.
	 */
	private Runnable mScrollTimer = new Runnable() {
		
		@Override
		public void run() {
			mListView.setOnScrollListener(mScrollListener);
		}
	};	
	
	/**
	 * Stores the change listener and the intent in static fields and returns a new fragment with
	 * an empty argument bundle. Any instance therefore sees the values from the last call.
	 */
	public static UBFragmentDocFolder init (UBCloudActivity.UBDocumentFragmentChangeListener listener, Intent doc) {
		DocumentFragmentChangeListener = listener;
		mDocExtApp = doc;		
		UBFragmentDocFolder fragment = new UBFragmentDocFolder();
		Bundle args = new Bundle();
		fragment.setArguments(args);		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host must be a UBCloudActivity, or the cast throws ClassCastException.
		mContext = (UBCloudActivity) getActivity();	
		setActivity(mContext);		
		
		// onSelected, onResume and the file-open path also reset the view mode to 2, and
		// onDeSeleted sets it to -1.
		mDocViewModeType = 2;
		// Reads the sort code stored under key 6; onSortClick writes it back under the same key.
		mSortType = UBSortingValueMgr.getSortingValue(mContext, 6);

		View convertView = inflater.inflate(R.layout.ub_cloud_document_folder, container, false);
		mEmptyLayout=(LinearLayout)convertView.findViewById(R.id.empty_layout);
		UploadBtn =(RelativeLayout)convertView.findViewById(R.id.DocUploadBtn);			
				
		// Stays hidden until a load returns an empty root folder.
		mEmptyLayout.setVisibility(View.INVISIBLE);
		UBFontUtils.setGlobalFont(mContext, mEmptyLayout);
		UploadBtn = (RelativeLayout)convertView.findViewById(R.id.DocUploadBtn);
		UploadBtn.setOnClickListener(this);	
		
		setView(convertView);		
		CheckItemInit();
		
		return convertView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		mContext.setOnUBCloudActivityListener(this, 3);
		UBFragmentDocFolder.mDocExtApp = UBFragmentDocFolder.mDocExtApp;
		// Starts outside check mode (0). Value 1 means some items are checked and 2 means all are.
		mDocCheckModeType = 0;
		
		// 정렬 가능한 메뉴 구성
		UBCommonSortPopup.SortMenu sortMode[] = new UBCommonSortPopup.SortMenu[4];
		sortMode[0] = UBCommonSortPopup.SortMenu.SORT_NEWEST;  // 최신순
		sortMode[1] = UBCommonSortPopup.SortMenu.SORT_NAME;
		sortMode[2] = UBCommonSortPopup.SortMenu.SORT_SIZE;
		sortMode[3] = UBCommonSortPopup.SortMenu.SORT_TYPE;    //파일형식
		mTopMenuLayout = new DocMenuAreaLayout(this, sortMode);		
		mTopMenuLayout.setViewMode(mDocViewModeType, false);
		mTopMenuLayout.setClickListener(mViewMenuListener);
		mTopMenuLayout.setSortBtn(currentSortType(mDocViewModeType), false);
		
		mPullRefreshListView = (UBPullToRefreshLayout)getView().findViewById(R.id.listview_f);
		mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A pull sends the home log only at the root. It detaches scroll tracking and reloads with
		// UserAction true, which skips the touch-locking progress because the pull indicator is
		// already showing.
		mPullRefreshListView.setOnPullEventListener(new UBPullToRefreshLayout.OnPullEventListener() {
			@Override
			public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
				if(FolderID.size() == 1){
					UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
				}				
				mListView.setOnScrollListener(null);				
				onRefreshList(true);
			}
		});
		
		mListView = mPullRefreshListView.getRefreshableView();
		setListQuickAction();
		setBottomBar();
		mScrollListener.setDetectionListener(mDirectionScrollListener);
		// The scroll restore below subtracts this top padding from the saved top offset.
		mListView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
	}
	
	/**
	 * Rebuilt each time check mode starts. Once the migration flag is set, only the save button is
	 * offered.
	 */
	private void setBottomBar() {
		mBottomBtnArea = new UBCommonBottomBarLayout(mContext, R.id.BottomBar);
			
		int[] menu = null;
		if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)) {
			menu = new int[]{R.string.save_to_phone};
		} else {
			menu = new int[]{R.string.save_to_phone, R.string.ub_bottom_delete};
		}
		mBottomBtnArea.setButtonLayout(0, menu, menu);
		
		setEnableBottomBarBtnChange();
		
		mBottomBtnArea.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout view, int position, int menuId) {
				switch(menuId){
				case R.string.save_to_phone:
					// While the termination flag is set, a popup replaces the download.
					if(UBUtils.mUboxServiceEnd12){
						UBUtils.showServiceTermination12Popup(mContext);
					}else{
						DocDownload();
					}								
					break;					
				case R.string.ub_bottom_delete:
					// delList is reused, so it is emptied first. It then gets the id of every
					// checked item as a string, e.g. ids 12 and 40 give ["12", "40"].
					if(delList.size()>0){
						delList.clear();
					}			
					
					for(int i=0; i<mCheckedDocFolderList.size(); i++){
						delList.add(mCheckedDocFolderList.get(i).getId()+"");
					}
					
					ShowDeletePopup(delList);
					break;							
				}		
			}
		});			
	}
	
	//폴더/파일 선택에 따른 동적 버튼변경
	private void setEnableBottomBarBtnChange(){
		// If any folder is checked, only save is enabled. With only files checked, all three
		// buttons are enabled, and with nothing checked every button is disabled. Example: 2 files
		// and 1 folder checked leaves share and delete off.
		if(mCheckedFileItem > 0 || mCheckedFolderItem > 0){
			if(mCheckedFolderItem > 0){
				mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);	
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_share, false);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, false);
			}else if(mCheckedFolderItem <= 0 && mCheckedFileItem > 0){
				mBottomBtnArea.setButtonEnabled(R.string.save_to_phone, true);	
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_share, true);
				mBottomBtnArea.setButtonEnabled(R.string.ub_bottom_delete, true);				
			}
			
		}else{						
			mBottomBtnArea.setButtonEnabledAll(false);
		}
	}
	
	/**
	 * Builds the per-row menus. Both act on FolderObjData, which the item event sets just before
	 * the menu is shown.
	 */
	private void setListQuickAction() {
		mQuickFileAction = new UBQuickListMenu(mContext, UBQuickListMenu.TYPE_CLOUD_DOCUMENT_FILE);
		mQuickFileAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos,int actionId, int menuId) {
				source.getActionItem(pos);								
				switch (menuId) {
				case UBQuickListMenu.ID_DOWNLOAD:
					DocDownload();								
					break;					
				case UBQuickListMenu.ID_DELETE:
					if(delList.size()>0){
						delList.clear();
					}
					// Deletes only the row whose menu was opened, not the checked set.
					delList.add(FolderObjData.getId()+"");
					ShowDeletePopup(delList);
					
					break;
				case UBQuickListMenu.ID_RENAME:
					// true marks a file rename; the folder menu passes false.
					ShowRenamePopup(FolderObjData.getId(), FolderObjData.getName(), true, 1);
					break;			
				case UBQuickListMenu.ID_FILEINFO:
					mLoadingProgress.showLoadingProgressWithTouchLock();
					// Locks touch with a progress indicator, then requests the file's metadata.
					// The reply goes to mCommonDocListener, not to the list listener below.
					addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngMetainfo(1, mCommonDocListener, FolderObjData.getId(), 5, "C", 0));
					break;
				}								
			}
		});
		
		// Restores the normal background of the more button that was highlighted when the menu
		// opened.
		mQuickFileAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(mListMoreBtn != null) {
					mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
				}
			}
		});
		
		// The folder menu has no delete entry, and its info action uses the folder metadata call.
		mQuickFolderAction = new UBQuickListMenu(mContext, UBQuickListMenu.TYPE_CLOUD_DOCUMENT_FOLDER);
		mQuickFolderAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
			@Override
			public void onItemClick(UBQuickListMenu source, int pos,int actionId, int menuId) {
				source.getActionItem(pos);								
				switch (menuId) {
				case UBQuickListMenu.ID_DOWNLOAD:
					DocDownload();
					break;		
				case UBQuickListMenu.ID_RENAME:
					ShowRenamePopup(FolderObjData.getId(), FolderObjData.getName(), false, 1);
					break;			
				case UBQuickListMenu.ID_FILEINFO:
					mLoadingProgress.showLoadingProgressWithTouchLock();					
					addUBMNetwork(UBMsContents.getInstance(mContext).getFileMngFolderMetainfo(1, mCommonDocListener, FolderObjData.getId(), 1, "MA"));						
					break;				
				}			
			}
		});
		
		mQuickFolderAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(mListMoreBtn != null) {
					mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
				}
			}
		});
	}
	
	/**
	 * Non-scroll requests are refresh loads. They are sent only when mTotalList is empty, which
	 * onRefreshList ensures through initData, and they dim the menu, set isLoading and reset
	 * LastRealPos. Scroll requests fetch the next page at once without touching that state.
	 */
	private void getDocumentList(long folderid, int startno, int endno, String sorttype, boolean isselect, boolean isscroll){
		if(!isscroll){
			if (mTotalList == null || mTotalList.size() <= 0){			
				mTopMenuLayout.setTopMenuDim(true); // 메뉴딤처리
				// A user pull already shows its own indicator, so the progress is skipped.
				if(!isselect){
					mLoadingProgress.showLoadingProgressWithTouchLock();
				}							
				isLoading = true;
				LastRealPos = 0;
				addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListFolderFile
						(1, mUBMNetworkContentsListener, folderid , startno,  endno, sorttype, "C"));
			}
		}else{
				addUBMNetwork(UBMsContents.getInstance(mContext).getDocumentListFolderFile
						(1, mUBMNetworkContentsListener, folderid , startno,  endno, sorttype, "C"));
		}			
	}
	
	/**
	 * Turns one page of results into rows. A null adapter means this is the first page after a
	 * refresh: rows are numbered from 0 and the adapter is created over mTotalList. Otherwise
	 * numbering continues from LastRealPos, so a second full page gets real positions 120 to 239.
	 */
	private void initDocuList(ArrayList<UBMsDocumentListFolderFileFileInfoSet> Obj){		
		filecountUp = 0;
		
		if(mUBDocArrayListAdapter == null ){	
			for(UBMsDocumentListFolderFileFileInfoSet infoObj : Obj){
				convertItem(infoObj);
			}						
			
			if(mUBDocArrayListAdapter==null){				
				mUBDocArrayListAdapter = new UBDocListAdapter<UBMsDocumentListFolderFileFileInfoSet>(getActivity(), 0, mTotalList, false, 2, 0);
				mListView.setAdapter(mUBDocArrayListAdapter);		
				mUBDocArrayListAdapter.setOnDocumentItemClickListener(this);	
			}
		// 더보기 리스트 처리부분	
		}else{
			filecountUp = LastRealPos;
			for(UBMsDocumentListFolderFileFileInfoSet infoObj : Obj){				
				convertItem(infoObj);			
			}	
			if(LastRealPos%120 < 120){
	    		cancelNetworkHostApi(UBMsHost.Apis.getDocumentListAllFile);
	    	}
		}
	}
	
	/**
	 * Gives each item its running index and appends it. Afterwards LastRealPos is one past the
	 * last index, which is the number of items loaded so far.
	 */
	private void convertItem(UBMsDocumentListFolderFileFileInfoSet item) {
		if(item.getGbn() == 1){
			mFolderList.add(item);						
		}
		item.addFileData(item);
		item.setRealPos(filecountUp);
		mTotalList.add(item);		
		filecountUp++;
		LastRealPos = filecountUp;
	}	
	
	/**
	 * Does nothing while a refresh load is marked running. In check mode it leaves check mode and
	 * stays in the same folder. Otherwise it steps up one folder level, or hands back to the
	 * activity at the root. mScrollFind is reset in every case, so the next load may restore a
	 * saved scroll position.
	 */
	@Override
	public void onBackPressed() {
		if (!isLoading) {
			if (mDocCheckModeType > 0) {
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
				mDocCheckModeType = 0;// 체크모드 아닙니다.
				mBottomBtnArea.setVisibility(View.GONE);// 폴더버튼 처리
				mContext.setCheckModeTitleChange(false);// 체크모드 해제
				mTopMenuLayout.setCheckState(mDocCheckModeType);
				setEnableBottomBarBtnChange();

				// The adapter is null if no page has loaded yet. In that case scroll tracking
				// stays detached.
				try {
					mUBDocArrayListAdapter.setCheckBoxState(false, mDocViewModeType);
					mListView.setOnScrollListener(mScrollListener);
					mPullRefreshListView.setEnabled(true);
					mPullRefreshListView.setPullToRefreshEnable(true);
				} catch (NullPointerException e) {
					mListView.setOnScrollListener(null);
				}

				mContext.showFloatingBtn(View.VISIBLE);

				// Below the root, the back button keeps showing the current folder name and paging
				// stays off. At the root the tabs come back.
				if (FolderID.get(0) != FolderID.get(tposition)) {
					cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
					mContext.createBackButton(true, FolderName.get(tposition));
					mTopMenuLayout.setMenuType(false);
					mContext.setPagingEnable(false);
				} else {
					mContext.createBackButton(false, "");
					mContext.showCloudtab(View.VISIBLE);
				}

				// Entering check mode cancelled the list request. If the loaded count differs from
				// the final count, paging resumes at the next row, e.g. 240 loaded asks for 241 to
				// 360.
				if (mAllTotalCount != LastRealPos) {
					long ids = FolderID.get(tposition);
					getDocumentList(ids, LastRealPos + 1, LastRealPos + 120, mSortType, false, true);
				}
			} else {
				if (FolderID.get(0) != FolderID.get(tposition)) {
					cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
					mEmptyLayout.setVisibility(View.GONE);				
					// Pops the current level from both stacks. ListOnBack tells the next load to
					// restore the saved scroll position of the level returned to.
					FolderID.remove(tposition);
					FolderName.remove(tposition);
					tposition--;
					ListOnBack = true;

					mTopMenuLayout.setCheckState(mDocCheckModeType);

					// Back at the root, the home log is sent, the tabs and paging return, and
					// CombineCheck is cleared before the reload.
					if (tposition == 0) {
						mContext.createBackButton(false, "");
						mContext.showCloudtab(View.VISIBLE);
						UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
						CombineCheck = false;
						onRefreshList(false);
						mContext.setPagingEnable(true);
					} else {
						mContext.createBackButton(true, FolderName.get(tposition));
						onRefreshList(false);
						mTopMenuLayout.setMenuType(false);
					}
				} else {
					cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
					// Cleared so that the next onSelected reloads the list.
					isSelected = false;
					mContext.superOnBackPressed();
				}
			}
		}		
		mScrollFind = false;
	}	
	
	
	/**
	 * Records the touched item, then acts by event type. Types 1, 2 and 4 toggle the row in check
	 * mode. Outside check mode, type 1 opens the folder and type 2 opens the file. Type 3 shows
	 * the row's quick menu, and type 5 enters check mode with that row toggled.
	 */
	@Override
	public void onListItemClick(int listId, int type, View view, int position, int resId, Object data) {
		FolderObjData = (UBMsDocumentListFolderFileFileInfoSet)data;
		
		switch(type){	
			case 1:							
			if (mDocCheckModeType > 0) {
				mUBDocArrayListAdapter.checkToggle(position);
				// The mode becomes 2 only when checked folders plus checked files equal
				// TotalItemCount, e.g. 7 + 3 of 10. Anything less gives 1, which keeps the
				// select-all box in step.
				if(TotalItemCount != (mCheckedFolderItem + mCheckedFileItem)){
					mTopMenuLayout.setAllCheck(false);
					mDocCheckModeType = 1;
				}else{
					mTopMenuLayout.setAllCheck(true);
					mDocCheckModeType = 2;
				}
				
				mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);							
				mUBDocArrayListAdapter.notifyDataSetChanged();
				setEnableBottomBarBtnChange();	
			} else {
				// Pushes the folder onto the stacks and saves the current scroll so back can
				// restore it. The check state is reset before the child folder loads.
				tposition++;				
				FolderID.add(FolderObjData.getId());
				FolderName.add(FolderObjData.getName());
				mCurScrollPos.add(mLastScrollPosition);
				mCurTopValue.add(mLastScrollTopPos);
				ListOnBack = false;
				mContext.createBackButton(true, FolderName.get(tposition));

				mContext.showCloudtab(View.GONE);
				mContext.setPagingEnable(false);

				CheckItemInit();
				onRefreshList(false);
				mTopMenuLayout.setMenuType(false);
			}
			break;
			case 2:
			if (mDocCheckModeType > 0) {
				mUBDocArrayListAdapter.checkToggle(position);
				if(TotalItemCount != (mCheckedFolderItem + mCheckedFileItem)){
					mTopMenuLayout.setAllCheck(false);
					mDocCheckModeType = 1;
				}else{
					mTopMenuLayout.setAllCheck(true);
					mDocCheckModeType = 2;
				}				
				mUBDocArrayListAdapter.notifyDataSetChanged();
				setEnableBottomBarBtnChange();
				mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);				
				break;
			} else {
				// Files over 50 MiB (52,428,800 bytes) skip the app chooser. An installed handler
				// found by queryExecuteActivity opens the file; otherwise a toast is shown.
				if(FolderObjData.getSize() > 50 * 1024 * 1024L){
					if(data instanceof UBMsDocumentListFolderFileFileInfoSet){
						if(queryExecuteActivity(FolderObjData.getName()).size() > 0){
							mDocViewListener.onSelectedDocView(mContext, 2, data, 1);
						}else{
							Toast.makeText(mContext, getString(R.string.ub_doc_viewer_download_noti), Toast.LENGTH_SHORT).show();
						}						
					}								
				}else{
					// Smaller files open the connected-app dialog. Choice 0, no entries or a
					// single entry opens the built-in viewer. Any other choice launches that app's
					// package, or its market page if the app is not installed.
					new UBConnectAppDialogActivity(mContext, "DV", 
							5, new OnButtonClickListener() {
								@Override
								public void onButtonClick(Context c, ArrayList<UBSettingConnectAppDataSet> data, int position) {
									if(data == null || data.size() == 0 || (data.size() == 1 && position == 0)) {
										showUBoxToolDocView(mContext, 2, FolderObjData, mDocViewListener);
									}else if(data.size() > position) {
										if(position == 0) {
											showUBoxToolDocView(mContext, 2, FolderObjData, mDocViewListener);
										} else {
											UBSettingConnectAppDataSet dataset = data.get(position);
											if (dataset != null) {
												if (UBUtils.getInstalledPackage(mContext, dataset.getExecuteUrl())) {
													Intent i = mContext.getPackageManager().getLaunchIntentForPackage(dataset.getExecuteUrl());
													startActivity(i);
												} else {
													UBUtils.ConnectAppMarket(mContext, dataset.getPlayStoreUrl());
												}
											}
										}
									}
								}
								
								@Override
								public void onCancel() {									
								}
							});
				}
				// Clearing the flag lets onResume at the root send the home log again after
				// returning from the viewer.
				CombineCheck = false;
				mDocViewModeType = 2;
				break;
			}
		case 3:			
			// The checked list is replaced by this single row, so a download from the quick menu
			// acts on that row alone.
			if(mCheckedDocFolderList.size()>0){
				mCheckedDocFolderList.clear();
			}
			mCheckedDocFolderList.add(FolderObjData);
			// The quick menu opens only outside check mode.
			if (mDocCheckModeType == 0) {
				if(FolderObjData.getGbn() == 2){
					mQuickFileAction.show(view);
				}else{
					mQuickFolderAction.show(view);
				}
				mListMoreBtn = (Button) view;
				mListMoreBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);					
			}			
			break;
		case 4:			
			if (mDocCheckModeType > 0) {
				mUBDocArrayListAdapter.checkToggle(position);				
				if(TotalItemCount != (mCheckedFolderItem + mCheckedFileItem)){
					mTopMenuLayout.setAllCheck(false);
					mDocCheckModeType = 1;
				}else{
					mTopMenuLayout.setAllCheck(true);
					mDocCheckModeType = 2;
				}				
				mUBDocArrayListAdapter.notifyDataSetChanged();		
				setEnableBottomBarBtnChange();
				mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);				
			}			
			break;
		case 5:
			// From mode 0 this enters check mode before the row is toggled. If that row is then
			// every item, the mode becomes 2.
			mViewMenuListener.onCheckClick();
			mUBDocArrayListAdapter.checkToggle(position);

			if(TotalItemCount == (mCheckedFolderItem + mCheckedFileItem)){
				mTopMenuLayout.setAllCheck(true);
				mDocCheckModeType = 2;
			}					

			mUBDocArrayListAdapter.notifyDataSetChanged();
			setEnableBottomBarBtnChange();							

			
			if(FolderObjData.getGbn() == 2){
				mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);	
			}else{
				mContext.setCheckCount(mCheckedFolderItem,mCheckedFileItem);
			}
			
			break;
		}
	}
	
	/**
	 * Joins the folder names from the root down with "/", e.g. [Root, Work, Notes] gives
	 * Root/Work/Notes. An empty stack gives an empty string.
	 */
	private String getFilePath(){
		String temp = "";

		for(int i=0;i<FolderName.size();i++){
			if(i<1){
				temp = FolderName.get(0);
			}else{
				temp = temp + "/" + FolderName.get(i);
			}
		}
		return temp;
	}
	
	/**
	 * Empties every list and check count and drops the adapter, so initDocuList treats the next
	 * page as a first page.
	 */
	private void initData() {		
		mCheckedFileItem = 0;
		mCheckedFolderItem = 0;
		mFolderList.clear();
		mTotalList.clear();
		arrObj.clear();

		if (mUBDocArrayListAdapter != null) {
			mUBDocArrayListAdapter.clear();
			mUBDocArrayListAdapter = null;
		}
	}
	
	@Override
	public void onSelected() {
		if (!CombineCheck) {
			UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
			initAdPlayform();
			startAddPlatform();
			mDocViewModeType = 2;
			CombineCheck = true;
		} else {
			CombineCheck = false;
		}
		if(mFolderNotiAction){
			mFolderNotiAction = false;
			Toast.makeText(mContext,R.string.ub_cloud_folder_mode_noti, Toast.LENGTH_SHORT).show();			
		}		
		
		mTopMenuLayout.setVisible(View.VISIBLE);
		
		if(FolderID.size()<=0){
			FolderID.add( UBPrefPhoneShared.getCloudRootFolderID(mContext));
			FolderName.add("U+Box");
		}
		
		if (!isSelected || (mLoadingProgress.isShowLoladingProgress() && isSelected)) {
			onRefreshList(false);
			isSelected = true;
		}
	}	
	
	@Override
	public void onResume() {
		// Only at the root: sends the home log unless one was just sent or the tab is deselected
		// (mode -1), then marks it as sent.
		if(FolderID.size() == 1){
			if(!CombineCheck && mDocViewModeType > -1){
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
				mDocViewModeType = 2;
				CombineCheck = true;
			}else{
				CombineCheck = false;
			}	
		}				
		super.onResume();
	}	
	
	@Override
	public void onPause() {
		// At the root the flag is cleared, so the next resume logs again.
		if(FolderID.size() == 1){
			if (CombineCheck)
				CombineCheck = false;
		}
		super.onPause();
	}
	
	@Override
	public void onDeSeleted() {
		CombineCheck = false;
		mFolderNotiAction = true;		
		mDocViewModeType = -1;
		cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
		if(mQuickButton != null){
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mBubbleIconcheck = false;
	}
	
	/**
	 * Fully reloads the current level. It detaches scroll tracking, leaves check mode through
	 * onBackPressed, cancels the list request and clears the data, then asks for rows startNo to
	 * endNo. The cancel comes after onBackPressed, so it also drops any paging request that
	 * onBackPressed starts.
	 */
	@Override
	public void onRefreshList(boolean UserAction) {	
		// 새로고침시 스크롤 리스너 제거
		if(mListView != null){
			mListView.setOnScrollListener(null);
		}
		
		if(mDocCheckModeType > 0){
			onBackPressed();
		}
		
		UBLog.d("LIST_REFRESH", "유저액션 : "+UserAction);		
		cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
		initData();
		getDocumentList(FolderID.get(tposition), startNo, endNo, mSortType, UserAction, false);
	}
	
	@Override
	public void onUploadActionEnd() {
	}	
	
	@Override
	protected void DocDownload(){					
		mLoadingProgress.showLoadingProgress();
		isSelected = false;	// 다운로드 후 다시 들어왓을경우 
		mReadDirectoryListener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
			
			@Override
			public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> downfiles, int folderCount) {										
				mLoadingProgress.hideLoadingProgress();
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_DOWNLOAD, downfiles.size());
				if (UBBaseFragmentDoc.mDocCheckModeType > 0)
					onBackPressed();

				mReadDirectoryListener = null;
			}
			
			@Override
			public UBMNetworkResp onExecuteQuery(String... params) {		
				// The params carry folder id, start, end and sort, in that order. The first three
				// are parsed with Integer.valueOf, so non-numeric text throws
				// NumberFormatException; fewer than four values return null.
				if (params != null && params.length >= 4) {
					return UBMsContents.getInstance(mContext).getDocumentListFolderFile(
						2, mUBMNetworkContentsListener,
						Integer.valueOf(params[0]), Integer.valueOf(params[1]), Integer.valueOf(params[2]), params[3], 
						"C");
				}
				else {					
					return null;
				}
			}
		};			

		UBDownloadManager.startDownload(getActivity(), mCheckedDocFolderList, getFilePath(), mReadDirectoryListener);
	}	
	
	@Override
	protected void initCheckedData() {
		CheckItemInit();
		mCheckedDocAllList.clear();
		mCheckedDocFolderList.clear();
		mCheckedFileItem = 0;
		mCheckedFolderItem = 0;
		setEnableBottomBarBtnChange();
	}
	
	/**
	 * Handles only list replies. Row changes run inside runOnUiThread, while the progress is
	 * hidden and isLoading cleared right after posting, without waiting for that runnable.
	 */
	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			// Any reply ends a pull refresh.
			if(mPullRefreshListView != null && mPullRefreshListView.isRefreshing()){
				mPullRefreshListView.onRefreshComplete();
			}
			UBMNetworkError.Err errCode = resp.getError();
			
			UBLog.i(null, "netDataSet.getError():"+resp.getError());
			UBLog.i(null, "netDataSet.getApi():"+resp.getHostApi().name());
			
			switch (resp.getHostApi()) {
			case getDocumentListFolderFile:			
				if (errCode == UBMNetworkError.Err.SUCCESS) {
						final UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet)resp.getDataSet();										
						if(dataset != null){
							UBLog.d(null, "dataset.getCode():"+dataset.getCode());
							UBLog.d(null, "dataset.getMsg() :"+dataset.getMsg());						
							
							
							switch(dataset.getCode()){
							// Code 10000 carries rows, 10001 carries a notice to show, and any
							// other code shows the server message.
							case 10000:
								UBLog.d(null, "dataset.getResTime() :"+dataset.getResTime());
								
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// This local list shadows the field; rows reach the field
										// only through initDocuList.
										final ArrayList<UBMsDocumentListFolderFileFileInfoSet> mTotalList = dataset.getFileList();										
										
										if (mTotalList != null && mTotalList.size() > 0) {	
											mPullRefreshListView.setVisibility(View.VISIBLE);
											mEmptyLayout.setVisibility(View.GONE);
											initDocuList(mTotalList); // 그냥 처음에 버퍼링 범위만큼 요청하세요
											mListView.setFastScrollEnabled(true);
											mTopMenuLayout.setTopMenuDim(false);
											// mHeader serves here only to delay re-attaching the
											// scroll listener.
											mHeader.postDelayed(mScrollTimer, 500);
											
											// The hidden top menu slides back in only while fewer
											// than 120 rows are loaded, that is, after a short
											// first page.
											if(mIsHideMenu){
												if(LastRealPos < 120){
													mTopMenuLayout.AnimationEffect(mContext, R.anim.slide_in_from_top);
													mTopMenuLayout.setVisible(View.VISIBLE);
													mIsHideMenu = false;
												}
											}
	
											// A loaded count that is a multiple of 120 means the
											// last page was full, so the next range is requested
											// at once, e.g. 240 asks for 241 to 360. Any other
											// count, such as 155, is final and goes to
											// mAllTotalCount. In both branches a pending back
											// navigation restores the saved scroll once.
											if (LastRealPos != 0 && FolderID.size()>0) {
												if (LastRealPos % 120 == 0) {
													if (ListOnBack == true && mScrollFind == false) {
														try{
															// Restores the position saved when this level was
															// left. It then removes that entry so both lists
															// stay in step with the folder stack.
															mListView.setSelectionFromTop(mCurScrollPos.get(tposition),	mCurTopValue.get(tposition) - mListView.getPaddingTop());
															mCurScrollPos.remove(tposition);		// 스크롤 포지션값 지우고
															mCurTopValue.remove(tposition);			// 스크롤 픽셀값 지운다.
														}catch(Exception e){
															e.printStackTrace();
														}																															
														UBLog.d("", "지우려는 포지션 : "+ tposition);																		
														mScrollFind = true;
													}
													getDocumentList(FolderID.get(tposition), (LastRealPos + 1), LastRealPos + 120, mSortType, false, true);
												}else {
													if (ListOnBack == true && mScrollFind == false) {
														try{
															mListView.setSelectionFromTop(mCurScrollPos.get(tposition),	mCurTopValue.get(tposition) - mListView.getPaddingTop());
															mCurScrollPos.remove(tposition);		// 스크롤 포지션값 지우고
															mCurTopValue.remove(tposition);			// 스크롤 픽셀값 지운다.
														}catch(Exception e){
															e.printStackTrace();
														}
																															
														UBLog.d("", "지우려는 포지션 : "+ tposition);	
														mScrollFind = true;
													}
													mAllTotalCount = LastRealPos;
												}
													
											}											
											UBLog.d(null, "현재 문서 전체의 마지막 개수 : " + LastRealPos);						
											try {
												// Builds the path with the same join as getFilePath
												// and stores it with the current folder id as the
												// default upload target.
												String paths = null;
												for(int i=0;i<FolderName.size();i++){
													if(i == 0){
														paths = FolderName.get(i);
													}else{											
														paths = paths + "/"+FolderName.get(i);
													}
												}
												UBPrefPhoneShared.setKeyDefaultUploadFolderId(mContext, FolderID.get(tposition), paths);
											} catch (Exception e) {
												e.printStackTrace();
											}											
										} else {
											
											// An empty result in a subfolder just ends loading. An
											// empty root shows the empty-state layout.
											if(tposition >0){
												isLoading = false;
											}else{
												mViewMenuListener.onModeChangeClick(1, getView().findViewById(R.id.doc_view_type));//폴더뷰 너는빠지고 파일만나와라
												mTopMenuLayout.setTopMenuDim(false);
												mEmptyLayout.setVisibility(View.VISIBLE);
											}																					
										}
									}	
								});
								break;
							case 10001:
								mContext.showNoticePopup(UBFragmentDocFolder.this.getActivity(), dataset.getNotice());			
								break;
							default:
								Toast.makeText(mContext,dataset.getMsg(), Toast.LENGTH_SHORT).show();
								mTopMenuLayout.setTopMenuDim(false);
								mTopMenuLayout.setEmptyDim();
								if(mPullRefreshListView.isRefreshing()){
									mPullRefreshListView.onRefreshComplete();								
								}
								break;
							}							
						}else{
							UBLog.e(null, "dataset is null ");
							mTopMenuLayout.setTopMenuDim(false);
						}
				}else{
					// Transport failure: shows a toast and undims the menu.
					Toast.makeText(mContext, getString(R.string.network_problem_cloud_list), Toast.LENGTH_SHORT).show();
					mTopMenuLayout.setTopMenuDim(false);
					mTopMenuLayout.setEmptyDim();
				}
				
				mLoadingProgress.hideLoadingProgress();
				isLoading = false;
				break;
			}
		}
	};	
	
	private OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {		
			if(scrollState == SCROLL_STATE_IDLE) {
				// Refreshes the adapter when scrolling stops with the last row visible, which
				// shows rows appended by auto-paging.
				if(lastitemVisibleFlag){
					mUBDocArrayListAdapter.notifyDataSetChanged();
				}
			}
		}
	
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
			// For example, first row 100 with 20 visible out of 120 makes the flag true, since 100
			// + 20 >= 120.
			lastitemVisibleFlag = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);			
			if (view == null || totalItemCount == 0) return;
			final View subView = view.getChildAt(0);

			int topPos = (subView == null? 0 : subView.getTop());

			// Opening a folder pushes these values onto mCurScrollPos and mCurTopValue.
			mLastScrollPosition = firstVisibleItem;
			mLastScrollTopPos = topPos;
		}
	});
	
	protected DocMenuAreaLayout.MenuEventListener mViewMenuListener = new DocMenuAreaLayout.MenuEventListener() {
		@Override
		public void onModeChangeClick(int modeType, View v) {
			// Only the all-documents button in mode 0 leaves this fragment. It cancels the list
			// request, then switches to fragment 1.
			if(modeType == 0 && v.getId() == R.id.doc_view_all) {
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
				DocumentFragmentChangeListener.onDocumentSwitchFragment(mContext, 1); // 폴더뷰는 전체문서로만 나올수있어
			}
		}		
		
		@Override
		public void onSortClick(UBCommonSortPopup.SortMenu sortType) {
			// Only the log call depends on the root check. The sort code is then mapped, the list
			// reloaded and the code stored under key 6.
			if(FolderID.size() == 1) // 선택시 상위 부분에서 보여졌다면 ..
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_HOME);
			
				if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_NEWEST)) {
					mSortType = "R";
				} else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_NAME)) {
					mSortType = "N";
				} else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_SIZE)) {
					mSortType = "S";					
				} else if (sortType.equals(UBCommonSortPopup.SortMenu.SORT_TYPE)) {
					mSortType = "K";
				}				
				onRefreshList(false);
				UBSortingValueMgr.setSortingValue(mContext, 6, mSortType);				
		}
		
		@Override
		public void onSelectAllClick(boolean selectAll) {
			// Does nothing before the first page has built the adapter.
			if (mUBDocArrayListAdapter == null)
				return;

			if (selectAll) {
				mUBDocArrayListAdapter.setSelectAll(true);

			} else {
				mUBDocArrayListAdapter.setSelectAll(false);
			}

			mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);
			mTopMenuLayout.setCheckState(mDocCheckModeType);
		}
				
		@Override
		public void onCheckClick() {
			// Drives the three-state check mode. Mode 0 enters it: pull refresh is disabled,
			// checks cleared, tabs and the floating button hidden, the bottom bar and checkboxes
			// shown, and paging cancelled. Mode 1 checks everything and mode 2 unchecks
			// everything. Leaving check mode goes through onBackPressed, not through here.
			switch(mDocCheckModeType) {
			case 0			:																
				mPullRefreshListView.setEnabled(false);
				mPullRefreshListView.setPullToRefreshEnable(false);
				initCheckedData();	
				if(FolderID.get(tposition) == FolderID.get(0)){
					mContext.setCheckModeTitleChange(true);
				}else{
					mContext.createBackButton(false, "");
					mContext.setCheckModeTitleChange(true);
				}
					
				mDocCheckModeType = 1; // 체크모드 선언
				mContext.showCloudtab(View.GONE);
				setBottomBar();
				mBottomBtnArea.setVisibility(View.VISIBLE);
				mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);												
				// Scroll tracking stays off during check mode; onBackPressed re-attaches it.
				mListView.setOnScrollListener(null);
				mTopMenuLayout.setVisible(View.VISIBLE);
				mIsHideMenu = false;	
				mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				mTopMenuLayout.setCheckState(mDocCheckModeType);
				mUBDocArrayListAdapter.setCheckBoxState(true, mDocViewModeType); // 체크박스           
				mPullRefreshListView.setEnabled(false);
				mPullRefreshListView.setPullToRefreshEnable(false);												
				mContext.showFloatingBtn(View.INVISIBLE);
				// Stops auto-paging; onBackPressed resumes it when the count is short.
				cancelNetworkHostApi(UBMsHost.Apis.getDocumentListFolderFile);
				break;
			case 1		:
				initCheckedData();
				mDocCheckModeType = 2;
				onSelectAllClick(true);
				setEnableBottomBarBtnChange();
				break;	
			case 2		:
				initCheckedData();
				mDocCheckModeType = 1;
				onSelectAllClick(false);
				setEnableBottomBarBtnChange();
				break;
			default:
				mTopMenuLayout.setCheckState(0);
				break;
			}
		}
	};


	@Override
	public void onScale(ScaleGestureDetector detector) {
		
	}

	@Override
	public void onDecoMode() {
		
	}
	
	@Override
	public void onClickCloudActivity(View view) {
	}
	
	// 다운로드 플로팅 버튼 클릭 처리
	@Override
	public void onClickCloudActivity(int menuId) {
		// Enters check mode if needed and switches the bottom bar to its download form. Nothing
		// happens while the list is empty.
		if(menuId == R.string.ub_floating_menu_download){
			if(mTotalList != null && mTotalList.size() > 0){
				if (mDocCheckModeType == 0) {
					mViewMenuListener.onCheckClick();
				}
				setEnableBottomBarBtnChange();
				if(FolderObjData.getGbn() == 2){
					mContext.setCheckCount(mCheckedFolderItem, mCheckedFileItem);	
				}else{
					mContext.setCheckCount(mCheckedFolderItem,mCheckedFileItem);
				}				
				mBottomBtnArea.setFloatingDownloadBtn();
			}			
		}
	}

	@Override
	protected void setClipfadding() {
		// Lets rows scroll into the top padding instead of being clipped there.
		mListView.setClipToPadding(false);		
	}   
	
	/**
	 * Viewer choice handler. No entries or choice 0 opens the default viewer; any other choice
	 * leads to the market page only when that app is not installed.
	 */
	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {
		@Override
		public void onButtonClick(Context c, ArrayList<UBSettingConnectAppDataSet> data, int position) {
			if(data == null || data.size() == 0) {
				UBBaseFragmentDoc.UboxDefaultViewerRun(mContext, 2, FolderObjData, mDocViewListener);
			}else if(data.size() > position){
				if (position == 0) {
					UBBaseFragmentDoc.UboxDefaultViewerRun(mContext, 2, FolderObjData, mDocViewListener);
				} else {
					if (!UBUtils.getInstalledPackage(mContext, data.get(position).getExecuteUrl())) {
						UBUtils.ConnectAppMarket(mContext, data.get(position).getPlayStoreUrl());
					}
				}
			}
		}
		
		@Override
		public void onCancel() {									
		}
	};

	@Override
	public void onClick(View v) {
		// The upload screen opens only while the migration flag is unset and the service has not
		// ended; otherwise a not-supported popup is shown.
		if (v.getId() == R.id.DocUploadBtn) {
			if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) && !UBUtils.mUboxServiceEnd) {
				Intent uploadActivity = new Intent(mContext, UBUploadActivity.class);
				startActivity(uploadActivity);
			} else {
				UBUtils.showUploadUnSupportPopup(mContext);
			}
		}
	}
}
