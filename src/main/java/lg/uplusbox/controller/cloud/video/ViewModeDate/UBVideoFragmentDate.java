/*
 * Shows the user's cloud videos as one list grouped by registration date, with a section header
 * above each group, and handles single-item actions and multi-select actions.
 * getMovieListShootDate asks the server for a page of 120 items and records the request id. The
 * response listener passes only the reply that matches that id to onGetListCompleted. That method
 * calls mediaDataUpdateDate, which adds entries to the flat list mServerDataDayList and inserts a
 * section entry wherever the first eight characters of getRegdate change. makeAdapterDataSetArray
 * then turns the new tail of that list into adapter rows. A full page schedules the next request
 * through the Handler after 500 ms. In selection mode, the per-row check flags and mSelectedList
 * are kept in step, and the bottom bar acts on mSelectedList.
 */
package lg.uplusbox.controller.cloud.video.ViewModeDate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.photo.UBPhotoSortPopup;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoAdapterBased;
import lg.uplusbox.controller.cloud.video.ViewModeBased.UBVideoFragmentBased;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerActivity;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerArea;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Gets tab select and deselect callbacks as UBCloudActivityListener, registered from onCreateView
 * with index 1, and gets its delayed paging messages as the Handler.Callback of mHandler.
 */
public class UBVideoFragmentDate extends UBVideoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener{
	private ViewStub mListEmptyViewStub;		// 이미지가 존재하지 않을 때 보여지는 화면.
	/**
	 * Menu strip at the top of the list. The scroll listener slides it out and back in, and
	 * selection mode hides it.
	 */
	private LinearLayout mUBGalleryTitleMenuAreaid;
	
	/**
	 * Created lazily on the first successful page in onGetListCompleted and set to null in
	 * onDestroy. setViewModeNone, setViewModeSelectNormal and onBackPressed use it without a null
	 * check, so they expect at least one page to have arrived.
	 */
	public UBVideoAdapterDate<UBVideoDataSetDate> mUBVideoAdapterDate = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Stores the listener in a static field, so the most recent call sets it for every instance.
	 * onResume falls back to UBCloudActivity.moveVideoFolderListener if the field is null. The
	 * arguments Bundle is empty.
	 */
	public static UBVideoFragmentDate init(UBCloudActivity.UBVideoFragmentChangeListener listener) {
		UBVideoFragmentDate fragment = new UBVideoFragmentDate();

		Bundle args = new Bundle();
		fragment.setArguments(args);
		UBVideoFragmentDate.mVideoFragmentChangeListener = listener;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host activity to be a UBCloudActivity; any other host throws
		// ClassCastException here.
		mUBCloudActivity = (UBCloudActivity) getActivity();
		mUBCloudActivity.setOnUBCloudActivityListener(this, 1);
		mbRootLayout = inflater.inflate(R.layout.ub_video_fragment, container, false);
		return mbRootLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Intent intent = mUBCloudActivity.getIntent();
		if(intent != null){
			intent.getStringExtra("package_name");
		}
		
		// viewFind must run first because viewInitDate hides mbSelectAllBtn, which viewFind looks
		// up.
		viewFind();
		viewInitDate();
	}

	/**
	 * Toggled by onResume and onSelected, and cleared by onPause and onDeSeleted.
	 */
	public boolean CombineCheck = false;
	@Override
	public void onResume() {
		super.onResume();
		
		// It becomes true only when it was false and the activity reports tab 0 as selected; any
		// other case sets it false. Because onPause clears it, a normal resume on tab 0 sets it
		// true.
		if(CombineCheck == false && mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0){
			CombineCheck = true;
		}else{
			CombineCheck = false;
		}
		
		// Restores the static listener if it is null, for example when the fragment is recreated
		// without going through init.
		if(UBVideoFragmentDate.mVideoFragmentChangeListener == null)
		{
			UBVideoFragmentDate.mVideoFragmentChangeListener = UBCloudActivity.moveVideoFolderListener;
		}
		
		// The player sets this static flag when the list changed. Clearing it right after the
		// reload makes one change cause only one reload.
		if(UBVideoPlayerActivity.mListRefresh)
		{
			reInitList(true);
			UBVideoPlayerActivity.mListRefresh = false;
		}
		
		// Set by onUploadActionEnd. The list reload is put off until the fragment is visible
		// again.
		if(true == isUploadCompletedItem)
		{
			isUploadCompletedItem = false;
			reInitList(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the selection flag so that the next onResume starts from false.
		CombineCheck = false;
		
		if(mQuickButton != null)
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		UBLog.d(null, "UBVideoFragmentDate onDestroy()");
		try{
			// Pending requests are cancelled before the lists are cleared, so that late replies
			// find no old data to append to.
			removeNetworkAll();

			if(mUBVideoDataSetDate != null){
				mUBVideoDataSetDate.clear();
			}
			
			if(mUBVideoAdapterDate != null){
				mUBVideoAdapterDate.clear();
				// With the adapter set to null, the next successful page builds a new adapter
				// bound to mUBVideoDataSetDate.
				mUBVideoAdapterDate = null;
			}
			
			if(mServerDataDayList != null){
				mServerDataDayList.clear();
			}
			mRecvFileCount = 0;
			mProcFileCount = 0;
			mBubbleIconcheck = false;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void viewFind(){
		// The pull-to-refresh layout and the date, folder, recent, check-box and sort views used
		// in viewInitDate are not declared in this class; they are inherited from
		// UBVideoFragmentBased.
		mListEmptyViewStub = (ViewStub) mbRootLayout.findViewById(R.id.ub_video_list_empty_layout);
		mUBGalleryTitleMenuAreaid = (LinearLayout)mbRootLayout.findViewById(R.id.ub_video_menu_area_layout_id);
		mbSelectAllBtn = (ImageButton) mbRootLayout.findViewById(R.id.vm_select_all_btn);
	}

	private void viewInitDate(){
		try{
			mbUBPullToRefreshLayout.setVisibility(View.VISIBLE);
			mbUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
			mbUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mbUBPullToRefreshLayout.setThumbFastScroll(false);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
			mbUBPullToRefreshLayout.setOnScrollListener(mOnScrollListener);
			mListView = mbUBPullToRefreshLayout.getRefreshableView();
			// The top padding, with clipToPadding off, puts the first row below the overlaid menu
			// strip while rows can still scroll under it. setViewModeSelectNormal sets it to zero
			// and setViewModeNone restores it.
			mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
			mListView.setClipToPadding(false);
			
			// The menu buttons stay disabled until the first non-empty page arrives;
			// onGetListCompleted turns them on. The date button stays selected because it marks
			// this view.
			mbDate.setOnClickListener(null);
			mbDate.setSelected(true);
			mbFolder.setOnClickListener(null);
			mbFolder.setEnabled(false);
			mbRecent.setOnClickListener(null);
			mbRecent.setEnabled(false);
			mbCheckBox.setOnClickListener(null);
			mbCheckBox.setEnabled(false);
			mbSortLayout.setOnClickListener(null);
			mbSortLayout.setEnabled(false);
			mbSortText.setEnabled(false);
			mbSelectAllBtn.setVisibility(View.GONE);
			
			// Reads the saved sort order for this view. returnSortStringId maps "R" or an empty
			// value to the registration-date label and "F" to the favorites label.
			mOrderKind = UBPrefPhoneShared.getVideoSortValue(mUBCloudActivity, "KEY_VIDEO_SHOOTDATE_VALUE");
			mbSortText.setText(returnSortStringId(mOrderKind));
			
			setListQuickAction();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void resultSetFilesControlDelete(int apiNum) {
		if(apiNum == 0){
			Toast.makeText(mUBCloudActivity, getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(mUBCloudActivity, getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
		}
		
		if(mCommonBottomBarLayout != null)
			mCommonBottomBarLayout.setVisibility(View.GONE);
		
		reInitList(true);
		// reInitList has already emptied the row list, so the uncheck loop in onBackPressed runs
		// over zero rows and only the mode and the selection list are reset.
		if(mViewMode != VIEW_MODE_NONE){
			onBackPressed();
		}
	}

	@Override
	protected void resultSetFoldersEdit(UBMNetworkDataSet resp) {
		reInitList(true);
		mUBCloudActivity.refreshFloatingBtn(0);
	}

	@Override
	protected void resultsetFileMngFavoriteSet() {
		reInitList(true);
	}

	/**
	 * Starts the list from the beginning. It clears the flat list, the adapter rows and both
	 * counters, cancels any shoot-date request still in flight, and asks for the first page. The
	 * second argument is mRecvFileCount plus 120, so the first call passes 1 and 120.
	 */
	protected void reInitList(boolean isProgress){
		isUploadCompletedItem = false;
		// 기존 리스트 삭제
		if(mUBVideoDataSetDate != null)
			mUBVideoDataSetDate.clear();
		if(mUBVideoAdapterDate != null)
			mUBVideoAdapterDate.clear();
		// 기존 서버데이타 삭제
		if(mServerDataDayList != null)
			mServerDataDayList.clear();
		
		mRecvFileCount = 0;
		mProcFileCount = 0;
		
		// Cancelling before the new request, together with the id that getMovieListShootDate
		// records, keeps an older page from being appended to the reset list.
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);
		getMovieListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, mOrderKind, isProgress);
	}

	/**
	 * Takes one page that the listener has already matched by request id. It ignores results with
	 * no data set or a code other than 10000. It then enables the menu on the first non-empty
	 * page, shows the empty view when the very first page is empty, or appends the page and either
	 * schedules the next page or finishes.
	 */
	protected void onGetListCompleted(Object deltaObj){
		@SuppressWarnings("unchecked")
		UBMsDeltaFileDataSet<UBMsMovieListShootDateInfoSet> dataset = (UBMsDeltaFileDataSet<UBMsMovieListShootDateInfoSet>) deltaObj;
		if(dataset != null) {
			UBLog.d(null, "dataset.getCode():" + dataset.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
		}
		if(dataset == null || dataset.getCode() != 10000) return;


		//1. 현재 실행중인 AP이 죽었는지 check
		if (isFinishing()) {
			UBLog.d(null, "onGetListCompleted() isFinishing() ...");
			return;
		}

		// List Adapter 생성
		if (mUBVideoAdapterDate == null) {
			mUBVideoAdapterDate = new UBVideoAdapterDate<>(mUBCloudActivity,mUBVideoDataSetDate);
			mUBVideoAdapterDate.setOnItemClickListener(mOnVideoListItemClickDate);
			mListView.setAdapter(mUBVideoAdapterDate);
			mListView.setVisibility(View.VISIBLE);
		}

		ArrayList<UBMsMovieListShootDateInfoSet> fileList = dataset.getFileList();

		// mRecvFileCount is still 0 here for the first page, because mediaDataUpdateDate only adds
		// the page size further down in this method.
		if(mRecvFileCount == 0 && fileList != null && fileList.size() > 0){
			mbFolder.setOnClickListener(mbMenuOnClickListener);
			mbFolder.setEnabled(true);
			mbRecent.setOnClickListener(mbMenuOnClickListener);
			mbRecent.setEnabled(true);
			mbCheckBox.setOnClickListener(mMenuOnClickListener);
			mbCheckBox.setEnabled(true);
			mbSortLayout.setOnClickListener(mMenuOnClickListener);
			mbSortLayout.setEnabled(true);
			mbSortText.setEnabled(true);
		}

		// An empty page after earlier pages leaves the list as it is. No further paging message is
		// sent, so loading stops there.
		if(fileList != null && fileList.size() == 0){
			// The empty view and the disabled menu appear only when nothing has been received or
			// built yet.
			if(mRecvFileCount == 0 && mProcFileCount == 0) {
				mListEmptyViewStub.setVisibility(View.VISIBLE);
				UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));
				mbDate.setOnClickListener(null);
				mbDate.setEnabled(true);
				mbFolder.setOnClickListener(null);
				mbFolder.setEnabled(false);
				mbRecent.setOnClickListener(null);
				mbRecent.setEnabled(false);
				mbCheckBox.setOnClickListener(null);
				mbCheckBox.setEnabled(false);
				mbSortLayout.setOnClickListener(null);
				mbSortLayout.setEnabled(false);
				mbSortText.setEnabled(false);
				
				// The upload button belongs to the layout that the stub has just inflated, so it
				// can only be found after setVisibility has been called.
				mEmptyUploadBtn = (LinearLayout) mbRootLayout.findViewById(R.id.upload_btn);
				if (mEmptyUploadBtn != null) {
					mEmptyUploadBtn.setOnClickListener(mOnClickListener);
				}
			}
		}else{
			// A null file list also lands in this branch. mediaDataUpdateDate then returns without
			// changes, and the final branch hides the empty view.
			try{
				mediaDataUpdateDate(dataset);
				
				// Only a page of exactly 120 items means more may follow. For example, 250 videos
				// arrive as pages of 120, 120 and 10, and the 10-item page ends the paging.
				if (dataset.getFileList() != null && dataset.getFileList().size() == LIST_PAGING_COUNT && !isFinishing()) {

					UBLog.d(null, "jdoe getMovieListShootDate() mRecvFileCount: " + mRecvFileCount);

					// 120 카운트....go~
					mHandler.removeMessages(MESSAGE_DATE_LIST_PAGING);
					mHandler.sendEmptyMessageDelayed(
							MESSAGE_DATE_LIST_PAGING, 500);

				} else {
					mListEmptyViewStub.setVisibility(View.GONE);
					// The no-argument overload picks up any entries from mProcFileCount onward
					// that makeAdapterDataSetArray left unconverted. With mColumn at 1, every
					// entry has already been converted.
					mediaDataUpdateDate();
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

	}

	@Override
	public boolean handleMessage(Message ms) {

		if (ms == null || isFinishing())
			return true;

		switch (ms.what) {
		case MESSAGE_DATE_LIST_PAGING:

			if (!isFinishing())
				getMovieListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, mOrderKind, false);

			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed(){
		if(mViewMode != VIEW_MODE_NONE){
			setViewMode(VIEW_MODE_NONE);
			
			// 전체 체크 해제 
			mSelectedList.clear();
			int groupSize = mUBVideoDataSetDate.size();
			for(int group = 0; group < groupSize; group++){
				UBVideoDataSetDate row = mUBVideoDataSetDate.get(group);
				// Each row has one check flag per file, because makeAdapterDataSetOne adds a flag
				// for each file it stores.
				int childSize = row.mFileInfoSet.size();
				for(int child = 0; child < childSize; child++){
					row.mCheckArray.set(child, false);	
				}
			}
			
			mUBVideoAdapterDate.notifyDataSetChanged();
		}else{
			((UBCloudActivity) getActivity()).superOnBackPressed();
		}
	}

	@Override
	public void onSelected(){
		if(CombineCheck == false){
			CombineCheck = true;
		}else{
			CombineCheck = false;
		}
		cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);

		getMovieListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, mOrderKind, mRecvFileCount <= 0);
		boolean isBubble = UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null ? true : false;

		if("P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) & isBubble && mBubbleIconcheck){
			startAddPlatform();
		}else{
			startAddPlatform();
		}
	}

	@Override
	public void onDeSeleted(){
		CombineCheck = false;
		removeNetworkAll();
		
		if(mQuickButton != null)
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
	}
	
	@Override
	public void onClickCloudActivity(int menuType) {
		if(menuType == R.string.ub_floating_menu_download && mProcFileCount > 0){
			setViewMode(VIEW_MODE_SELECT_NORMAL);
			mCommonBottomBarLayout.setFloatingDownloadBtn();
		}
	}
	@Override
	public void onDecoMode() {
	}
	@Override
	public void onClickCloudActivity(View view) {
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {
	}

	@Override
	public void onUploadActionEnd() {
		// Only sets the flag; onResume performs the reload.
		isUploadCompletedItem = true;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			
			// Uploading is blocked with a popup when the migration preference is set or the
			// service-end flag is on; otherwise the upload screen opens.
			if(R.id.upload_btn == id){
				//멀티 업로드 페이지(UBUploadActivity)로 이동
				if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) || UBUtils.mUboxServiceEnd ){
					UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
				}else{
					Intent intent = new Intent(mUBCloudActivity, UBUploadActivity.class);
					startActivity(intent);
				}	
			}
		}
	};
	
	// 리스트 아이템 클릭 처리 (1: 아이템, 2: 더보기 버튼, 3: 체크 박스, 4: 날짜 섹션 체크)
	public UBVideoAdapterDate.OnVideoListItemClickDate mOnVideoListItemClickDate = new UBVideoAdapterDate.OnVideoListItemClickDate() {
		
		@Override
		public void OnClickListener(View view, int clickType, int position, int groupPosition, int childPosition) {
			UBLog.d(null, "mOnVideoListItemClickDate OnClickListener()");
			
			// In normal mode, click type 1 plays the video and type 2 opens the item menu; other
			// types do nothing. A second tap inside the double-click window is dropped.
			if(mViewMode == VIEW_MODE_NONE){
				if(mPreventDoubleClick.isDoubleClick()){
					UBLog.d(null, "isDoubleClick()");
					return;
				}
				
				if(clickType == 1){
					UBMsMovieListFileInfoSet videoItem = new UBMsMovieListFileInfoSet();
					ArrayList<UBMsMovieListFileInfoSet> videoList = new ArrayList<UBMsMovieListFileInfoSet>();
					videoItem = new UBMsMovieListFileInfoSet(mUBVideoDataSetDate.get(groupPosition).mFileInfoSet.get(childPosition));
					
					// The playlist takes every file entry (type 16) and skips section entries
					// (type 32). A section entry holds the same info object as the first file of
					// its date, so including it would list that video twice.
					int dayCount = mServerDataDayList.size();
					for(int i = 0; i < dayCount; i++){
						VideoListDay day = mServerDataDayList.get(i);
						if(day.type == 16){
							videoList.add(new UBMsMovieListFileInfoSet(day.infolist));
						}
					}
					
					if(UBUtils.mUboxServiceEnd11){
						UBUtils.showServiceTermination11Popup(mUBCloudActivity);
					}else{
						Intent intent = new Intent(mUBCloudActivity, UBVideoPlayerActivity.class);
						// CLEAR_TOP brings an existing player activity to the top, closing
						// activities above it, instead of stacking a second player.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("VIDEO_TYPE", UBVideoPlayerArea.CONTENTS_VIDEO_CLOUD_DATE_TYPE);
						intent.putExtra("VIDEO_ORDER_KIND", mOrderKind);
						ApplicationPool application = (ApplicationPool) getActivity().getApplicationContext();
						// The item and the list are stored in the application object under keys
						// tied to this intent, not as intent extras.
						application.putExtra("VIDEO_ITEM_DATA", intent, videoItem);
						application.putExtra("VIDEO_LIST_DATA", intent, videoList);
						// The total is the number of videos loaded so far, not a count from the
						// server.
						application.putExtra("VIDEO_CLOUD_TOTAL_DATA_SIZE", intent, videoList.size());
						startActivity(intent);
					}
				}else if(clickType == 2){
					mFileQuickAction.show(view);
					// mSelectedItem is the target of the quick-menu handler in setListQuickAction.
					// The pressed button is kept so that the dismiss listener can reset its
					// background.
					mSelectedItem = mUBVideoDataSetDate.get(groupPosition).mFileInfoSet.get(childPosition);
					mListMoreMenuBtn = (Button) view;
					mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_foc);
				}
			}else{
				// Type 4 is a tap on a section header. It toggles the header flag, then walks the
				// following rows until the next section row.
				if(clickType == 4){
					// 날짜 섹션 체크 시 해당 날짜의 모든 아이템 체크/해제
					boolean sectionChecked = mUBVideoDataSetDate.get(groupPosition).mCheckArray.get(0);
					mUBVideoDataSetDate.get(groupPosition).mCheckArray.set(0, !sectionChecked);
					
					int groupSize = mUBVideoDataSetDate.size();
					for(int group = groupPosition + 1; group < groupSize; group++){
						UBVideoDataSetDate row = mUBVideoDataSetDate.get(group);
						if(row.mItemType == 32)
							break;
						
						int childSize = row.mCheckArray.size();
						for(int child = 0; child < childSize; child++){
							boolean childChecked = row.mCheckArray.get(child);
							// Unchecking removes every child of the section. Checking adds only
							// the children that were unchecked, so mSelectedList gets no
							// duplicates. For example, with three videos of which one is checked,
							// a header tap adds two and the count becomes 3.
							if(sectionChecked){
								row.mCheckArray.set(child, false);
								mSelectedList.remove(row.mFileInfoSet.get(child));
							}else if(!childChecked){
								row.mCheckArray.set(child, true);
								mSelectedList.add(row.mFileInfoSet.get(child));
							}
						}
					}
					
					mUBVideoAdapterDate.notifyDataSetChanged();
					int selectedCount = mSelectedList.size();
					mUBCloudActivity.setCheckCount(selectedCount);
					mCommonBottomBarLayout.setButtonEnabledAll(selectedCount > 0);
				}else if(clickType == 1 || clickType == 3){
					UBVideoDataSetDate row = mUBVideoDataSetDate.get(groupPosition);
					boolean checked = row.mCheckArray.get(childPosition);
					if(!checked){
						mSelectedList.add(row.mFileInfoSet.get(childPosition));
					}else{
						mSelectedList.remove(row.mFileInfoSet.get(childPosition));
					}
					row.mCheckArray.set(childPosition, !checked);
					setCheckBox(groupPosition);
					
					mUBVideoAdapterDate.notifyDataSetChanged();
					int selectedCount = mSelectedList.size();
					mUBCloudActivity.setCheckCount(selectedCount);
					mCommonBottomBarLayout.setButtonEnabledAll(selectedCount > 0);
				}
			}
		}
		
		@Override
		public void OnLongClickListener(View view, int clickType, int position, int groupPosition, int childPosition) {
			UBLog.d(null, "mOnVideoListItemClickDate OnLongClickListener()");
			
			setViewMode(VIEW_MODE_SELECT_NORMAL);
			
			UBVideoDataSetDate row = mUBVideoDataSetDate.get(groupPosition);
			boolean checked = row.mCheckArray.get(childPosition);
			if(!checked){
				mSelectedList.add(row.mFileInfoSet.get(childPosition));
			}else{
				mSelectedList.remove(row.mFileInfoSet.get(childPosition));
			}
			row.mCheckArray.set(childPosition, !checked);
			setCheckBox(groupPosition);
			
			mUBVideoAdapterDate.notifyDataSetChanged();
			int selectedCount = mSelectedList.size();
			mUBCloudActivity.setCheckCount(selectedCount);
			mCommonBottomBarLayout.setButtonEnabledAll(selectedCount > 0);
		}
	};
	
	/**
	 * "R" or an empty string gives the registration-date label, and "F" gives the favorites label.
	 * Any other value returns 0, and a null value throws.
	 */
	public int returnSortStringId(String sort){
		int sortStringId = 0;
		if(sort.equalsIgnoreCase("R") || sort.isEmpty()){
			sortStringId = R.string.ub_sort_regdate;
		}else if (sort.equalsIgnoreCase("F")){
			sortStringId = R.string.ub_sort_favorite;
		}
		return sortStringId;
	}
	/*******************************parsing*********************************/

	public class VideoListDay{
		int type;	// 32: 날짜 섹션, 16: 파일 항목
		UBMsMovieListShootDateInfoSet infolist = new UBMsMovieListShootDateInfoSet();
	}

	/**
	 * Flat list of section and file entries across all pages. mProcFileCount is the index of the
	 * first entry not yet turned into an adapter row.
	 */
	public ArrayList<VideoListDay> mServerDataDayList = new ArrayList<>();
	/**
	 * Adapter rows. Each row holds one section entry or up to mColumn file entries, with matching
	 * check flags and positions.
	 */
	public ArrayList<UBVideoDataSetDate> mUBVideoDataSetDate = new ArrayList<>();

	/**
	 * Number of files per file row. makeAdapterDataSetArray groups file entries by this count.
	 */
	public int mColumn = 1;

	/**
	 * Appends one page to mServerDataDayList and converts the new entries into rows. The
	 * comparison date is the first item's date on the first page, or the last stored entry's date
	 * on later pages, so a page that continues the same date adds no header. The callers pass only
	 * non-empty pages here, which keeps get(0) valid.
	 */
	protected void mediaDataUpdateDate(UBMsDeltaFileDataSet<UBMsMovieListShootDateInfoSet> dataset){
		if(dataset == null)
			return;

		ArrayList<UBMsMovieListShootDateInfoSet> fileInfoList = dataset.getFileList();
		if(fileInfoList == null)
			return;

		int recv_cnt = fileInfoList.size();
		mRecvFileCount += recv_cnt;
		UBLog.d(null, "recv_cnt: "+recv_cnt);

		ArrayList<VideoListDay> mUBVideoDataSet = new ArrayList<>();
		int dataSize = mServerDataDayList.size();

		String comparedate ="";

		// Trace of a first page with dates A, A, B: the list gets section A, then file A1, file
		// A2, section B and file B1. That is five entries for three files.
		if(dataSize == 0){
			VideoListDay dataset_date = new VideoListDay();
			dataset_date.type = 32;
			dataset_date.infolist = fileInfoList.get(0) ;

			mUBVideoDataSet.add(dataset_date);

			comparedate = fileInfoList.get(0).getRegdate();
		} else{
			VideoListDay dataDay = mServerDataDayList.get(dataSize-1);
			comparedate = dataDay.infolist.getRegdate();
		}

		for (int i = 0; i < recv_cnt; i++) {
			String date = fileInfoList.get(i).getRegdate();
			// Only the first eight characters are compared. A registration date shorter than eight
			// characters throws here, and the caller's try block catches it.
			boolean compareRet = comparedate.substring(0, 8).equalsIgnoreCase(date.substring(0, 8));

			// 날짜가 변경되었거나 최초 데이타 이다....섹션 이름을 추가 하자
			if(compareRet == false){
				VideoListDay dataset_date = new VideoListDay();
				dataset_date.type = 32;
				dataset_date.infolist = fileInfoList.get(i);
				mUBVideoDataSet.add(dataset_date);

				VideoListDay dataset_file = new VideoListDay();
				dataset_file.type = 16;
				dataset_file.infolist = fileInfoList.get(i);
				mUBVideoDataSet.add(dataset_file);
				comparedate = fileInfoList.get(i).getRegdate();
			} else{
				VideoListDay dataset_file = new VideoListDay();
				dataset_file.type = 16;
				dataset_file.infolist = fileInfoList.get(i);
				mUBVideoDataSet.add(dataset_file);
			}
		}

		// Entries already in the list are not touched; only the tail from mProcFileCount onward is
		// converted next.
		mServerDataDayList.addAll(mUBVideoDataSet);
		makeAdapterDataSetArray();
	}

	protected void mediaDataUpdateDate(){
		// 컬럼 다를 수 있으므로.
		ArrayList<UBVideoDataSetDate> mUBVideoDataSet = new ArrayList<>();
		ArrayList<UBMsMovieListShootDateInfoSet> fileList = new ArrayList<>();

		int dataSize = mServerDataDayList.size();

		for (int i = mProcFileCount; i < dataSize; i++) {
			fileList.add(mServerDataDayList.get(i).infolist);
			UBVideoDataSetDate item = makeAdapterDataSetOne(16, fileList,mProcFileCount);
			mProcFileCount += fileList.size();
			mUBVideoDataSet.add(item);
		}

		mUBVideoDataSetDate.addAll(mUBVideoDataSet);
		mUBVideoAdapterDate.notifyDataSetChanged();
	}

	// Date 저장 및 ItemType 설정
	public void makeAdapterDataSetArray(){
		ArrayList<UBVideoDataSetDate> mUBMusicRow = new ArrayList<>();
		ArrayList<UBMsMovieListShootDateInfoSet> fileList = new ArrayList<>();

		int dataSize = mServerDataDayList.size();

		for (int i = mProcFileCount; i < dataSize; i++) {
			int type = mServerDataDayList.get(i).type;
			if (type == 32) {
				if (fileList.size() > 0) {
					UBVideoDataSetDate item = makeAdapterDataSetOne(16,fileList, mProcFileCount);
					// Advancing mProcFileCount by each row's size keeps it pointing at the next
					// unconverted entry. With mColumn 1, the five entries from the trace above
					// become rows 32, 16, 16, 32, 16 at positions 0 to 4.
					mProcFileCount += fileList.size();
					fileList.clear();
					mUBMusicRow.add(item);
				}

				fileList.add(mServerDataDayList.get(i).infolist);
				UBVideoDataSetDate item = makeAdapterDataSetOne(32, fileList, mProcFileCount);
				mProcFileCount++;
				fileList.clear();
				mUBMusicRow.add(item);
			} else if (type == 16) {
				fileList.add(mServerDataDayList.get(i).infolist);
				// Files left over when the loop ends are dropped from the local list, but
				// mProcFileCount has not moved past them, so the next call converts them again.
				if (fileList.size() == mColumn) {
					UBVideoDataSetDate item = makeAdapterDataSetOne(16,fileList, mProcFileCount);
					mProcFileCount += mColumn;
					fileList.clear();
					mUBMusicRow.add(item);
				}
			}
		}

		mUBVideoDataSetDate.addAll(mUBMusicRow);
		mUBVideoAdapterDate.notifyDataSetChanged();
	}
	
	/**
	 * Builds a row that holds the given entries. position is their starting index in
	 * mServerDataDayList: positions position onward go into mRealPosArray, one check flag starts
	 * false per entry, and the row's date comes from the entry at position. addAll puts the
	 * elements into the row's own list, so the caller can clear fileList afterwards.
	 */
	public UBVideoDataSetDate makeAdapterDataSetOne(int type,ArrayList<UBMsMovieListShootDateInfoSet> fileList, int position) {
		UBVideoDataSetDate dataSet = new UBVideoDataSetDate();
		
		dataSet.mItemType = type;
		dataSet.mFileInfoSet.addAll(fileList);
		
		for (int i = 0; i < fileList.size(); i++) {
			dataSet.mRealPosArray.add(position + i);
			dataSet.mCheckArray.add(false);
		}
		
		dataSet.date = mServerDataDayList.get(position).infolist.getRegdate();
		
		return dataSet;
	}

	private void setListQuickAction()
	{
		// The quick menu acts on the single item stored in mSelectedItem by the click handler for
		// type 2.
		mFileQuickAction = new UBQuickListMenu(mUBCloudActivity, UBQuickListMenu.TYPE_CLOUD_VIDEO_FILE);
		mFileQuickAction.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {			
			@Override
			public void onItemClick(UBQuickListMenu source, int pos, int groupPosition, int actionId) {
				source.getActionItem(pos);
				
				switch (actionId){
				case UBQuickListMenu.ID_RENAME :	// 이름 변경
					showReNamePopup(String.valueOf(mSelectedItem.getFileId()), mSelectedItem.getFileName(), TYPE_FILE);
					break;
					
				case UBQuickListMenu.ID_DELETE :	// 삭제
				{
					ArrayList<String> delItems = new ArrayList<String>();
					delItems.add(String.valueOf(mSelectedItem.getFileId()));
					// The count is taken before the subtitle id is added, so deleting a video that
					// has a subtitle sends two ids while the popup reports 1.
					int cnt = delItems.size();
					if(mSelectedItem.getSmiId() > 0){
						delItems.add(String.valueOf(mSelectedItem.getSmiId()));
					}
					showDeletePopup(delItems, cnt);
				}	
					break;
					
				case UBQuickListMenu.ID_SHARE :	// 공유
				{
					ArrayList<String> arrayShareId = new ArrayList<String>();
					arrayShareId.add(String.valueOf(mSelectedItem.getFileId()));
					Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
					intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_VIDEO);
					intent.putExtra("extra_share_ids", arrayShareId);
					intent.putExtra("extra_photo_count", 0);
					intent.putExtra("extra_total_size", mSelectedItem.getSize());
					intent.putExtra("extra_category", 3);
					startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
				}
				
					break;
					
				// The reply comes back through setFileMngFavoriteSet in the listener, which
				// reloads the list on code 10000.
				case UBQuickListMenu.ID_INTEREST :	// 즐겨찾기
					mLoadingProgress.showLoadingProgress();
					addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).
									setFileMngFavoriteSet(1, mUBMNetworkContentsListener, 
														  mSelectedItem.getFileId(), 
														  "F", 
														  "C"));
					break;
					
				// The download and file-info actions both request the file's metadata. The
				// listener tells the replies apart by comparing getUiType with
				// getFileMngMetainfo_download and getFileMngMetainfo_displayinfo.
				case UBQuickListMenu.ID_DOWNLOAD :	// 다운로드
					mLoadingProgress.showLoadingProgress();
					addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).
							getFileMngMetainfo(1, mUBMNetworkContentsListener, mSelectedItem.getFileId(), 3,
									"C",
									getFileMngMetainfo_download));
					break;
					
				case UBQuickListMenu.ID_FILEINFO :	// 파일 정보
					mLoadingProgress.showLoadingProgress();
					addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).
							getFileMngMetainfo(1, mUBMNetworkContentsListener, mSelectedItem.getFileId(), 3,
									"C",
									getFileMngMetainfo_displayinfo));
					break;
					
				default:
					break;	
				}
			}
		});
		
		// Resets the more-button background that the item click highlighted.
		mFileQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {        
            @Override
            public void onDismiss() {
            	if(mListMoreMenuBtn != null)
            		mListMoreMenuBtn.setBackgroundResource(R.drawable.btn_list_menu_nor);
            }
        });
	}
	
	// Fragment에서 처리되는 View mode
	public static final int VIEW_MODE_NONE = 0;				// 뷰 전환 없음.
	public static final int VIEW_MODE_SELECT_NORMAL = 1;	// 아래 버튼 화면
		
	public int mViewMode = VIEW_MODE_NONE;
			
	/**
	 * Stores the mode and applies its screen changes. An unknown value is stored without any
	 * screen change.
	 */
	public void setViewMode(int mode){
		mViewMode = mode;
		switch(mViewMode){
			case VIEW_MODE_NONE:	// 체크해제 상태
				setViewModeNone();
				break;
			case VIEW_MODE_SELECT_NORMAL:	// normal, bottom button popup
				setViewModeSelectNormal();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Restores normal mode: shows the menu strip and the cloud tabs, hides the bottom bar,
	 * re-enables activity paging and pull-to-refresh, and puts back the top padding.
	 */
	public void setViewModeNone(){
		mSelectedFileCount = 0;
		mUBVideoAdapterDate.mViewMode = UBVideoAdapterBased.VIEW_MODE_NONE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
		if(mCommonBottomBarLayout != null)	
			mCommonBottomBarLayout.setVisibility(View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(false);
		mUBCloudActivity.setPagingEnable(true);
		mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.VISIBLE);
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
		}
		mUBCloudActivity.showFloatingBtn(View.VISIBLE);
	}
	
	/**
	 * Enters selection mode: hides the menu strip and the tabs, resets the check count, and stops
	 * paging so that swipes do not change tabs. It builds a new bottom bar and removes the top
	 * padding, since the strip is hidden. The floating button is hidden only when the
	 * pull-to-refresh layout exists.
	 */
	public void setViewModeSelectNormal(){
		mUBVideoAdapterDate.mViewMode = UBVideoAdapterBased.VIEW_MODE_SELECTE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
		mVideoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setCheckCount(0);
		mUBCloudActivity.setPagingEnable(false);
		
		createBottombar();
		mListView.setPadding(0, 0, 0, 0);
		mListView.smoothScrollBy(0, 0);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			if(mbUBPullToRefreshLayout.mStickyHeader != null)
				mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
			mUBCloudActivity.showFloatingBtn(View.INVISIBLE);
		}
	}
	
	private void setBottomBarBtnDIM(){
		if(mCommonBottomBarLayout == null)
			return;
		
		if(mSelectedFileCount > 0){
			mCommonBottomBarLayout.setButtonEnabledAll(true);
		}else{
			mCommonBottomBarLayout.setButtonEnabledAll(false);
		}
	}
	
	/**
	 * Id of the latest shoot-date request. Replies with any other id are not applied.
	 */
	private int mNetworkId;
	/**
	 * Counts only server items, without section entries, so it gives the start index of the next
	 * page.
	 */
	private int mRecvFileCount = 0;	// 누적 서버 갯수
	private int mProcFileCount = 0;	// 누적 데이타 셋트 갯수
	// 정렬방법. R:등록일순, F:즐겨찾기
	private String mOrderKind = "R" ;
	private Button mListMoreMenuBtn;
	public UBCommonBottomBarLayout mCommonBottomBarLayout;
	private LinearLayout mEmptyUploadBtn;
	UBQuickListMenu mFileQuickAction = null;
	/**
	 * Set by onUploadActionEnd and acted on in onResume.
	 */
	private boolean isOnce = true;
	private boolean isUploadCompletedItem = false;
	private Handler mHandler = new Handler(this);
	
	/**
	 * Tags for metadata replies: 0 opens the download-choice dialog and 1 opens the file-info
	 * dialog.
	 */
	public int getFileMngMetainfo_download = 0;
	public int getFileMngMetainfo_displayinfo = 1;
	
	/**
	 * Page size for the shoot-date request. A page of exactly this size triggers the next request.
	 */
	private static final int LIST_PAGING_COUNT = 120;
	private static final int MESSAGE_DATE_LIST_PAGING = 0x01;
	
	public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);
	/**
	 * Queues each item with the download service. On Android R and later, files go to the public
	 * Downloads folder under UplusBox; before that, they go to the external storage root under
	 * UplusBox. Nothing is queued when external storage is not mounted.
	 */
	protected void startCurDownloadService(ArrayList<UBMsMovieListShootDateInfoSet> downloadSelectItems){
		String downloadPath = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/";
		}else{
			downloadPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/";
		}
		
		DownloadSendDataSet dataSet;
		int downloadItemCount = downloadSelectItems.size();

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){                          

			Intent serviceIntent = new Intent(mUBCloudActivity, CurDownloadService.class);
			ArrayList<DownloadSendDataSet> data_items = new ArrayList<DownloadSendDataSet>();

			for(int i=0; i<downloadItemCount; i++){
				dataSet = new DownloadSendDataSet();
				dataSet = dataSet.cunvertDownloadDataSet(String.valueOf(downloadSelectItems.get(i).getFileId()), "", "", 
						downloadSelectItems.get(i).getFileName(), downloadSelectItems.get(i).getSize(), "movie",  
						downloadPath, null, null, downloadSelectItems.get(i).getThumbPath(),null,downloadSelectItems.get(i).getEncType());
				data_items.add(dataSet);
			}

			serviceIntent.putExtra("DownloadType", "movie");
			ApplicationPool application = (ApplicationPool) mUBCloudActivity.getApplicationContext();
			// The item list goes through the application object under a key tied to the service
			// intent, not as an intent extra.
			application.putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", serviceIntent, data_items);
			
			// On Android O and later, a service started this way must be started with
			// startForegroundService.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mUBCloudActivity.startForegroundService(serviceIntent);
			} else {
				mUBCloudActivity.startService(serviceIntent);
			}

		}else{
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
		}
	}
	
	private View mHeaderConvertView;
	private int mSelectedFileCount = 0;

	// 현재 선택한 리스트 아이템 값
	public ArrayList<UBMsMovieListShootDateInfoSet> mSelectedList = new ArrayList<UBMsMovieListShootDateInfoSet>();
	
	protected View.OnClickListener mMenuOnClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	int id = view.getId();
	    	switch(id){
	    	// The check-box button enters selection mode with nothing selected.
	    	case R.id.vm_check_box_btn:
	    		setViewMode(VIEW_MODE_SELECT_NORMAL);
			    break;
	        case R.id.vm_sort_layout:
				// 정렬 선택해 주는 화면
	        	int curCheckedItem = returnSortStringId(mOrderKind);
				UBPhotoSortPopup sortPopup = new UBPhotoSortPopup(mUBCloudActivity, 
						new int[] {R.string.ub_sort_regdate, R.string.ub_sort_favorite}, 
						curCheckedItem);
				sortPopup.setPhotoSortClickListener(new UBPhotoSortPopup.photoSortClickListener() {
					
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						mbSortText.setText(which);
					
						switch (which) {
						case R.string.ub_sort_regdate:
							UBPrefPhoneShared.setVideoSortValue(mUBCloudActivity,
									"KEY_VIDEO_SHOOTDATE_VALUE",
									"R");
							mOrderKind = "R";
							break;
							
						case R.string.ub_sort_favorite:
							UBPrefPhoneShared.setVideoSortValue(mUBCloudActivity,
									"KEY_VIDEO_SHOOTDATE_VALUE",
									"F");
							mOrderKind = "F";
							break;
						default:
							//	여기에 위 두가지 경우가 아니면 못들어온다.
							break;
						}
						
						// A new sort order needs a fresh first page, so the list restarts and the
						// loading dialog is shown.
						reInitList(true);
						dialog.dismiss();
					}
				}) ;
	
				sortPopup.show();
	            break;
	    	default:
	    		break;
	    	}
	    }
	};

	public UBMsMovieListShootDateInfoSet mSelectedItem =new UBMsMovieListShootDateInfoSet();
	
	/**
	 * A pull restarts the list without the loading dialog. The listener calls onRefreshComplete
	 * when the reply or an error comes in.
	 */
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {

		@Override
		public void onPullEvent(UBPullToRefreshLayout srcBase,
				UBPullToRefreshLayout.State pullToRefreshState) {
			
			
			UBLog.d(null, "mOnRefreshListener onRefresh");
			
			cancelNetworkHostApi(UBMsHost.Apis.getMovieListShootDate);
			reInitList(false);
		}
	};
	
	/**
	 * Hides the menu strip when the first visible index grows (scrolling down) and shows it again
	 * when the index shrinks or reaches 0. It does nothing in selection mode.
	 */
	private AbsListView.OnScrollListener mOnScrollListener  = new AbsListView.OnScrollListener() 
	{ 
		private int firstVisibleItem = 0;
		
		@Override 
	    public void onScrollStateChanged(AbsListView view, int scrollState) { 
	    } 
	 
	    @Override 
	    public void onScroll(AbsListView view, int findFirstVisibleItem, int arg2, int arg3) { 
	    	
	    	if(mViewMode != VIEW_MODE_NONE)
	    		return;
	    	
	    	// For example, moving from item 3 to item 5 hides the strip, moving from 5 to 4 shows
	    	// it, and reaching 0 always shows it.
	    	if((mUBGalleryTitleMenuAreaid.getVisibility() == View.VISIBLE) && (firstVisibleItem < findFirstVisibleItem)){
	    		startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_out_to_top);
				mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
	    	}else if((mUBGalleryTitleMenuAreaid.getVisibility() != View.VISIBLE) && 
					(((findFirstVisibleItem < firstVisibleItem) && (findFirstVisibleItem != 0)) || 
					 (findFirstVisibleItem == 0))){
	    		startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_in_from_top);
				mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
	    	}
	    	firstVisibleItem = findFirstVisibleItem;
	    } 
	};
	
	/**
	 * State for the sticky section header. direction is positive when scrolling down and negative
	 * when scrolling up. actualSection is the current row index, and lastResetSection is the row
	 * last set by resetHeader.
	 */
	private int previousFirstVisibleItem = -1;
	private int direction = 0;
	private int actualSection = 0;
	private View next;
	private int nextH;
	private View previous;
	private int prevH;
	private boolean scrollingStart = false;
	private boolean doneMeasuring = false;
	private int lastResetSection = -1;
	
	/**
	 * Puts the section view for the given row into the sticky header container, reusing
	 * mHeaderConvertView. The view is measured at the container's exact width with unspecified
	 * height, and the container's height is set to the measured value. It does nothing when the
	 * container is missing or the adapter is empty.
	 */
	private void addSectionHeader(int position){
		RelativeLayout headerLayout = mbUBPullToRefreshLayout.mStickyHeader;
		if(headerLayout == null || mUBVideoAdapterDate.getCount() <= 0)
			return;
	
		if(headerLayout.getChildAt(0) != null)
			headerLayout.removeViewAt(0);
		
		mHeaderConvertView = mUBVideoAdapterDate.getSectionHeaderView(position, mHeaderConvertView, null);
	    
	 
	    RelativeLayout.LayoutParams mLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    mHeaderConvertView.setLayoutParams(mLp);
	    
	    mHeaderConvertView.measure(View.MeasureSpec.makeMeasureSpec(headerLayout.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	 
	    ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
	    
	    layoutParams.height = mHeaderConvertView.getMeasuredHeight();
	 
	    // Scrolls the container back to 0 so that a header slid out by setMeasurements starts
	    // fully visible again.
	    headerLayout.scrollTo(0, 0);
	    headerLayout.addView(mHeaderConvertView, 0);
	}
	
	/**
	 * Finds the first list item not covered by the sticky header. It adds up the heights of
	 * visible children from the first child's top until the total reaches the header height. With
	 * no visible items, it returns -1.
	 */
	private int getRealFirstVisibleItem(int firstVisibleItem, int visibleItemCount){
		if(visibleItemCount == 0)
			return -1;
		
		// real first item
		ListView listView = mbUBPullToRefreshLayout.getRefreshableView();
	    View firstView = listView.getChildAt(0);       
	    int top = firstView.getTop();
	    int counter = 0;
	    while(counter < visibleItemCount && (top < mbUBPullToRefreshLayout.mStickyHeader.getHeight())) {
	        View view = listView.getChildAt(counter);
	        top = top + view.getHeight();
	        counter++;
	    }
	    
	    // For example, with first index 10, a header 100 high, a first child at top -20 and 60
	    // high, and a next child 80 high: the top goes to 40 and then 120, so counter is 2 and the
	    // result is 11. If the loop never runs, the result is the first index.
	    return Math.max(firstVisibleItem, firstVisibleItem + (counter) - 1);
	}
	 	
	/**
	 * Collects the heights used to slide the sticky header. When scrolling down, nextH is the
	 * height of the real first visible row. When scrolling up, it swaps in the previous section's
	 * header unless that section was the last one reset. It then sets doneMeasuring only when a
	 * previous view exists and both heights are positive.
	 */
	private void setMeasurements(int realFirstVisibleItem, int firstVisibleItem){
		
		if(direction > 0){
			// next item
			nextH = 0;
			
			if (realFirstVisibleItem >= firstVisibleItem)
				nextH = mbUBPullToRefreshLayout.getRefreshableView().getChildAt(realFirstVisibleItem-firstVisibleItem).getMeasuredHeight();
		}
		
		// prev item
		previous = mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
		prevH = (previous != null) ? previous.getMeasuredHeight() : mbUBPullToRefreshLayout.mStickyHeader.getHeight();
		
		//scroll up		
		if(direction < 0){
			UBLog.d(null, "setMeasurements() lastResetSection: "+lastResetSection + " actualSection - 1: "+(actualSection - 1));
			
			if(lastResetSection != (actualSection - 1)){
				
				int newSection = 0;
				// The scan stops before row 0, so when no section row is found above, newSection
				// stays 0, which is where the first section row is built.
				for(int i = actualSection - 1; i > 0; i--){
					UBVideoDataSetDate dataSet = mUBVideoDataSetDate.get(i);
					if(dataSet.mItemType == 32)
					{
						newSection = i;
						break;
					}
				}
				
				addSectionHeader(newSection);
				next = mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
				
				UBLog.d(null, "setMeasurements() next: "+next);
			}
			
			nextH = 0;
			if(mbUBPullToRefreshLayout.mStickyHeader.getChildCount() > 0)
			{
				nextH = mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0).getMeasuredHeight();
			}
			
			// reset view container
			mbUBPullToRefreshLayout.mStickyHeader.scrollTo(0, prevH);
		}
		
		doneMeasuring = (previous != null && prevH > 0 && nextH > 0) ? true : false;
	}
	
	/**
	 * Marks the start of a scroll and makes the next measuring pass start over.
	 */
	private void startScrolling(){
		scrollingStart = true;
		doneMeasuring = false;
		lastResetSection = -1;
	}
	
	public void updateHeader(){
		mHeaderConvertView = mUBVideoAdapterDate.updateHead(mHeaderConvertView);
		mbUBPullToRefreshLayout.mStickyHeader.requestLayout();
	}
	
	/**
	 * Rebuilds the header for the given row and records the row, so that a following upward
	 * measuring pass does not rebuild it again.
	 */
	public void resetHeader(final int position){
		try{
			scrollingStart = false;
			addSectionHeader(position);
			mbUBPullToRefreshLayout.mStickyHeader.requestLayout();
			lastResetSection = position;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The request id is stored before the request is queued, so the listener only applies the
	 * reply to the latest call. For example, a refresh during paging makes the older paging reply
	 * get ignored.
	 */
	public void getMovieListShootDate(int _start ,int _count, String order, boolean isProgress) {
		UBLog.d(null, "getMovieListShootDate()");
		
		if(isProgress == true){
			mLoadingProgress.showLoadingProgress();
		}
		
		UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).
								getMovieListShootDate( 	1, 
														mUBMNetworkContentsListener, 
														_start, 
														_count, 
														order, 
														"C");
		mNetworkId = resp.getNetworkId();
		addUBMNetwork(resp);
	}

	/**
	 * Every reply, including null and error replies, hides the loading dialog first, so a dialog
	 * shown by any of this file's requests is closed by whichever reply comes back.
	 */
	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener(){
		@Override
		public void onUBNetworkContents(UBMsNetworkResp msResults) {
			super.onUBNetworkContents(msResults);
			
			// 동작중인 로딩바를 멈춘다.
			mLoadingProgress.hideLoadingProgress();
			if(msResults == null){
				if(mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing())
					mbUBPullToRefreshLayout.onRefreshComplete();
				return;
			}

			if(msResults.getError() != UBMNetworkError.Err.SUCCESS){
				UBLog.d(null, "error: " + msResults.getError().toString());
				// The error message comes from a table indexed by the error's enum ordinal.
				String errMsg = UBMNetworkError.UBNetworkError_MSG[msResults.getError().ordinal()];
				Toast.makeText(mUBCloudActivity, errMsg, Toast.LENGTH_SHORT).show();
				
				// Only a failed list request stops the pull-to-refresh indicator; other failed
				// calls just show the toast.
				if(msResults.getHostApi() == UBMsHost.Apis.getMovieListShootDate){
					if(mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing())
						mbUBPullToRefreshLayout.onRefreshComplete();
				}
				return;
			}

			switch (msResults.getHostApi()) {
				case getMovieListShootDate :
				{
				/*
				 * 비디오 리스트를 정상 호출하였을 경우.
				 */		
				try{		
					if(mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing() == true){
						mbUBPullToRefreshLayout.onRefreshComplete();
					}

					UBMsDeltaFileDataSet<UBMsMovieListShootDateInfoSet> dataSet = (UBMsDeltaFileDataSet<UBMsMovieListShootDateInfoSet>) msResults.getDataSet();
					if(dataSet != null){
						// Code 10001 shows the server notice instead of the list; any other code
						// except 10000 is silently ignored.
						if(10001 == dataSet.getCode()){
							mUBCloudActivity.showNoticePopup(getActivity(),dataSet.getNotice());
							return;
						}else if(dataSet.getCode() == 10000){
							if(mNetworkId == msResults.getNetworkId()){
								onGetListCompleted(msResults.getDataSet());
							}
						}
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			
				break;
				}

			case getFileMngMetainfo :
				
				if (msResults.getError() != UBMNetworkError.Err.SUCCESS) {
					String errMsg = UBMNetworkError.UBNetworkError_MSG[msResults.getError().ordinal()];
					Toast.makeText(mUBCloudActivity, errMsg, Toast.LENGTH_SHORT).show();
					return;
				}
				
				 /*
				 * 정상 호출하였을 경우.
				 */
				UBMsInfoDataSet getFileMetaRet = (UBMsInfoDataSet) msResults.getDataSet();
				if (getFileMetaRet != null){
					if (getFileMetaRet.getCode() == 10000) {

						// The uiType tag picks the dialog: 0 is the download choice and 1 is the
						// file information.
						if(msResults.getUiType() == getFileMngMetainfo_download){
							downLoadItemPop((UBMsFileMngFileMetaInfoSet) getFileMetaRet.getInfo());
						}else if(msResults.getUiType() == getFileMngMetainfo_displayinfo){
							onDisplayInfo((UBMsFileMngFileMetaInfoSet) getFileMetaRet.getInfo(), 0);
						}

					}else if(getFileMetaRet.getCode() == 10001){
						mUBCloudActivity.showNoticePopup(getActivity(),getFileMetaRet.getNotice());
					}
				else{
					Toast.makeText(mUBCloudActivity, getFileMetaRet.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
			}			
				break;

			// A successful favorite change reloads from the first page, so that the new state and
			// sort order show up.
			case setFileMngFavoriteSet :	//즐겨찾기 편집
					if (msResults.getError() == UBMNetworkError.Err.SUCCESS) {
						// dataSet에 code와 msg를 담는다.
						UBMNetworkDataSet dataSet = msResults.getDataSet();
						if(dataSet != null){
							if (dataSet.getCode() == 10000) {
								reInitList(true);
							} else if(dataSet.getCode() == 10001){
								mUBCloudActivity.showNoticePopup(getActivity(),dataSet.getNotice());
							}
							else{
								Toast.makeText(mUBCloudActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} else {
							String errMsg = UBMNetworkError.UBNetworkError_MSG[msResults.getError().ordinal()];
							Toast.makeText(mUBCloudActivity, errMsg, Toast.LENGTH_SHORT).show();
						}
					}
				break;

			default :
				break;
			}
		}

		@Override
		public void onUBNetworkContents(UBMiNetworkResp miResults) {
			super.onUBNetworkContents(miResults);
			
			// 동작중인 로딩바를 멈춘다.
			mLoadingProgress.hideLoadingProgress();
			if(miResults == null){
				UBLog.d(null, "UBMiNetworkResp null");
				return;
			}
			
			if(miResults.getError() != UBMNetworkError.Err.SUCCESS){
				UBLog.d(null, "error: " + miResults.getError().toString());
				return;
			}
			
			switch (miResults.getHostApi()) {
			
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds a new bottom bar each time selection mode is entered. It has save and share buttons,
	 * and a delete button unless the migration preference is set. All buttons start disabled until
	 * something is selected.
	 */
	public void createBottombar(){
		int[] bottomMenus;

		bottomMenus = UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)  ?
				 new int[] { R.string.save_to_phone, R.string.more_menu_share }
		        :new int[] { R.string.save_to_phone, R.string.more_menu_share, R.string.just_delete };

		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity,  R.id.ub_video_bottom_btn);
		mCommonBottomBarLayout.setButtonLayout(0, bottomMenus, bottomMenus);
		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout bottomBarLayout,
					int index, int helpId) {
				
				switch (helpId) {
				
				case R.string.just_delete:	// 삭제버튼 클릭했을때 간단하게 구현.
					long capacity = 0;
					// deleteCount counts selected videos only. For example, two videos where one
					// has a subtitle send three ids, while the popup reports 2.
					int deleteCount = 0;
					ArrayList<String> deletePhotoIds = new ArrayList<String>();
					for(UBMsMovieListShootDateInfoSet storeFileInfoSet : mSelectedList){
						deletePhotoIds.add(String.valueOf(storeFileInfoSet.getFileId()));
						deleteCount++;
						
						if(storeFileInfoSet.getSmiId() > 0){
							deletePhotoIds.add(String.valueOf(storeFileInfoSet.getSmiId()));
						}
					}
					showDeletePopup(deletePhotoIds, deleteCount);
					break;
					
				case R.string.save_to_phone:
					if(UBUtils.mUboxServiceEnd12){
						UBUtils.showServiceTermination12Popup(mUBCloudActivity);
					}
					else{
						UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, mSelectedList.size());
						// A null item while in selection mode makes downLoadItem use
						// mSelectedList. The list is read before onBackPressed empties it, so this
						// order must stay.
						downLoadItem(null, 0);
						onBackPressed();
					}
					break;
					
				case R.string.more_menu_share:
					capacity = 0;
					ArrayList<String> shareIds = new ArrayList<String>();
					for(UBMsMovieListShootDateInfoSet storeFileInfoSet : mSelectedList ){
						// The share popup gets the total byte size of all selected videos together
						// with their ids.
						capacity += storeFileInfoSet.getSize();
						shareIds.add(String.valueOf(storeFileInfoSet.getFileId()));
					}
					Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
					intent.putExtra("extra_launch_mode", 1);
					intent.putExtra("extra_share_ids", shareIds);
					intent.putExtra("extra_photo_count", 0);
					intent.putExtra("extra_total_size", capacity);
					intent.putExtra("extra_category", 3);
					startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
					break;
				default:
					break;
				}
			}
		});
		
		// 하단 버튼 초기화.
		mCommonBottomBarLayout.setButtonEnabledAll(false);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets a section header's flag to true only when every file in every row of that section is
	 * checked. It scans backwards from the given row to the header and then forward to the next
	 * header. The first row built is always a section row, so the backward scan always finds a
	 * header.
	 */
	public void setCheckBox(int groupPosition){
		boolean check = true;
    	
    	int startGroup = groupPosition;
    	int termGroup = -1;
    	for(groupPosition = startGroup; groupPosition >= 0; groupPosition--){
    		UBVideoDataSetDate row = mUBVideoDataSetDate.get(groupPosition);
			if(row.mItemType == 32){
				termGroup = groupPosition;
				break;
			}
			
			// Once an unchecked file is found, the rest of the backward scan only looks for the
			// header; check stays false and the forward scan is skipped.
			if(check == true){
				int childSize = row.mFileInfoSet.size();
				for(int child = 0; child < childSize; child++){
					check = row.mCheckArray.get(child);
	    			if(check == false)
	    				break;
				}
			}
    	}

    	// For example, in a section with a checked row followed by an unchecked row, the forward
    	// scan stops at the second row, so the header shows unchecked.
    	if(check == true){
	    	int groupSize = mUBVideoDataSetDate.size();
	    	for(groupPosition = startGroup; groupPosition < groupSize; groupPosition++){
	    		UBVideoDataSetDate row = mUBVideoDataSetDate.get(groupPosition);
	    		if(row.mItemType == 32){
					break;
				}
	    		
				int childSize = row.mFileInfoSet.size();
				for(int child = 0; child < childSize; child++){
					check = row.mCheckArray.get(child);
	    			if(check == false)
	    				break;
				}
				
				if(check == false)
					break;
	    	}
    	}
    	
    	UBVideoDataSetDate sRow = mUBVideoDataSetDate.get(termGroup);
    	sRow.mCheckArray.set(0, check);
	}
	
	
	//정보 다이얼로그 표시( 재생 시간, 해상도 등등)
	@Override
	public void onDisplayInfo(final UBMsFileMngFileMetaInfoSet fileMetainfoSet, int index){
		int resource = 0;
		if(fileMetainfoSet == null){
			return;
		}
			
		resource = R.drawable.icon_file_video;
		createUBCommonDialogTableType(getResources().getString(R.string.dialog_list_item_file_info), fileMetainfoSet.getName(), resource);

		mUBCommonDialogTableType.addRow("위치", fileMetainfoSet.getFullPath());
		mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(String.valueOf(fileMetainfoSet.getSize())));
		mUBCommonDialogTableType.addRow("해상도", fileMetainfoSet.getWidth() + " x " + fileMetainfoSet.getHeight());
		mUBCommonDialogTableType.addRow("재생시간", UBUtils.secondToH_MM_SS(String.valueOf(fileMetainfoSet.getPlaytime())));
		mUBCommonDialogTableType.addRow("Bit Rate", String.valueOf(fileMetainfoSet.getBitrate()));
		
		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mUBCommonDialogTableType.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_PHOTO_VIEWER){
			if(data !=null && data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false))
				reInitList(true);
		}else if(requestCode == REQUEST_CODE_SHARE_LINK_PUPUP_APP){
			if(mViewMode != VIEW_MODE_NONE)
				onBackPressed();
		}
	}
	
	/**
	 * Offers the original file, and sometimes a smart-encoded copy, for download. When the second
	 * character of the encoding flag is '2', the smart option is added with its own download size.
	 * When it is '5', the smart option becomes the only choice.
	 */
	private void downLoadItemPop(UBMsFileMngFileMetaInfoSet fileMetaInfoSet) {
		if (fileMetaInfoSet == null) {
			return;
		}
		
		ArrayList<String> displayNames = new ArrayList<String>();
		ArrayList<String> displaySizes = new ArrayList<String>();
		
		displayNames.add("원본");
		displaySizes.add(UBUtils.byteToQuotaString(String.valueOf(mSelectedItem.getSize())));		
		
		String smartEncFlag = fileMetaInfoSet.getEncStatusInFileMetaInfo();
		if(smartEncFlag != null && !smartEncFlag.equals("1000000000")){
			if(smartEncFlag.charAt(1) == '2'){

				displayNames.add(getResources().getString(R.string.ub_smart_enc_title));
				displaySizes.add( UBUtils.byteToQuotaString(String.valueOf(fileMetaInfoSet.getDnSize3g())));
				
			} else if(smartEncFlag.charAt(1) == '5') {
				displayNames.clear();
				displaySizes.clear();
				displayNames.add(getResources().getString(R.string.ub_smart_enc_title));
				displaySizes.add( UBUtils.byteToQuotaString(String.valueOf(fileMetaInfoSet.getSize())));
			}
		}
		
		CommonDialogListType dialog = new CommonDialogListType(mUBCloudActivity, R.string.vod_download_display_choice, -1, null, displayNames, displaySizes);
		dialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
			
			@Override
			public void onItemClick(DialogInterface dialog, int which) {
				UBMsMovieListShootDateInfoSet newFileInfo = new UBMsMovieListShootDateInfoSet(mSelectedItem);
				// The choice is found by matching its label, not its index, because in the '5'
				// case the smart option sits at index 0.
				if(displayNames.get(which).equals(getResources().getString(R.string.ub_smart_enc_title))){
					newFileInfo.setFileName("[스마트인코딩] "+mSelectedItem.getFileName());
					newFileInfo.setSize(fileMetaInfoSet.getDnSize3g());
					newFileInfo.setEncType("S");
					
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_HD, 1);
				}else{
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL, 1);
				}
				// The index goes to downLoadItem, where index 0 also queues a subtitle. In the '5'
				// case the smart choice has index 0, so a subtitle is queued with it too.
				downLoadItem(newFileInfo, which);

			}

			@Override
			public void onButtonClick(DialogInterface dialog, int which) {							
			}
		});
		dialog.show();		
	}
		
	/**
	 * In normal mode, queues the given item; in selection mode, queues every selected item. When
	 * which is 0 and the item has a subtitle id, it also queues a ".smi" file whose name is the
	 * video name up to the last dot, so "trip.mp4" gives "trip.smi". A name with no dot throws,
	 * the exception is caught, and the subtitle is skipped.
	 */
	private void downLoadItem(UBMsMovieListShootDateInfoSet fileInfo, int which){
		ArrayList<UBMsMovieListShootDateInfoSet> downloadItems = new ArrayList<UBMsMovieListShootDateInfoSet>();

		if(mViewMode == VIEW_MODE_NONE){
			downloadItems.add(fileInfo);

			if(which == 0 && fileInfo.getSmiId() != 0){
				try {
					UBMsMovieListShootDateInfoSet smiFileInfo = new UBMsMovieListShootDateInfoSet();
					smiFileInfo.setFileName(fileInfo.getName().substring(0, fileInfo.getName().lastIndexOf('.')) + ".smi");
					smiFileInfo.setEncType("O");
					smiFileInfo.setFileId(fileInfo.getSmiId());
					downloadItems.add(smiFileInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}else if(mViewMode == VIEW_MODE_SELECT_NORMAL){
			int listCount = mSelectedList.size();
			
			for(int i = 0; i < listCount; i++){
				downloadItems.add(mSelectedList.get(i));

				if(which == 0 && mSelectedList.get(i).getSmiId() != 0){
					try {
						UBMsMovieListShootDateInfoSet smiFileInfo = new UBMsMovieListShootDateInfoSet();
						smiFileInfo.setFileName(mSelectedList.get(i).getFileName().substring(0, mSelectedList.get(i).getFileName().lastIndexOf('.')) + ".smi");
						smiFileInfo.setEncType("O");
						smiFileInfo.setFileId(mSelectedList.get(i).getSmiId());
						downloadItems.add(smiFileInfo);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		// After queueing, it opens the transfer manager screen so the user can follow the
		// downloads.
		startCurDownloadService(downloadItems);
		launchFileSendingManagerActivity();
	}

}
