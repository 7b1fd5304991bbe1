/*
 * Shows the user's cloud photos grouped by location, in two levels: a key view with one entry per
 * location, and a detail view with one location's photos grouped by shoot date. The detail view
 * also has a selection mode for saving, sharing and deleting. A request for a page of 120 goes out
 * through getMetaListPhotoLocation or getMetaListPhotoLocationDetail, and
 * mUBMNetworkContentsListener accepts only the response whose id matches mNetworkId.
 * onGetListCompleted then hands the page to the key or detail path chosen by mLocationViewMode.
 * Each path first flattens the page into a tagged list (mServerLocationKeyList or
 * mServerLocationDetailList) and then cuts it into adapter rows in mUBPhotoDataSetLocation, with
 * mRecvFileCount and mProcFileCount as the shared cursors. A full page queues the next one through
 * mHandler, and reInitList clears both lists and cursors so loading restarts from item 1.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeLocation;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoAdapterBased;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoFragmentBased;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaPhotoLocationDetailDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoLocationFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBPhotoFragmentLocation extends UBPhotoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener {

	/**
	 * Stores the listener in the inherited static field mPhotoFragmentChangeListener, so it is
	 * shared by every instance and set before the fragment exists. onResume falls back to the
	 * activity's mPhotoListener while it is still null. The arguments bundle is empty.
	 */
	public static UBPhotoFragmentLocation init(UBCloudActivity.UBPhotoFragmentChangeListener listener) {
		mPhotoFragmentChangeListener = listener;
		UBPhotoFragmentLocation fragment = new UBPhotoFragmentLocation();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// mUBCloudActivity is assigned here because onActivityCreated, the listeners and the
		// network callbacks all read it. Registering at index 0 routes onSelected, onDeSeleted,
		// onUploadActionEnd and onClickCloudActivity from the activity to this fragment.
		mUBCloudActivity = ((UBCloudActivity) getActivity());
		mUBCloudActivity.setOnUBCloudActivityListener(this, 0);

		mbRootLayout = inflater.inflate(R.layout.ub_photo_fragment_location, container, false);
		UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout);
		return mbRootLayout;
	}

	public void setContent() {
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mUBCloudActivity.getIntent();
		// viewFind must run first, because viewInitLocation sets listeners and visibility on the
		// views that viewFind looks up.
		viewFind();
		viewInitLocation();
	}

	@Override
	public void onResume() {
		super.onResume();

		// CombineCheck keeps the two statistics commands from being sent twice for one visit. A
		// resume on tab 0 with the flag clear sends them and sets it; any other resume clears it.
		// onSelected uses the same flag, so when it has just sent and set it, the next resume only
		// clears it.
		if(CombineCheck == false &&  mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0) {
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_LOCATION);
			CombineCheck = true;
		}else {
			CombineCheck = false;
		}

		if (mPhotoFragmentChangeListener == null) {
			mPhotoFragmentChangeListener = mUBCloudActivity.mPhotoListener;
		}
		//업로드 갱신
		if (true == isUploadCompletedItem) {
			isUploadCompletedItem = false;
			// onUploadActionEnd only sets isUploadCompletedItem, so the list is reloaded at the
			// next resume, with the loading progress shown and paging restarted from the first
			// item.
			reInitList(true);
		}
	}

	@Override
	public void onPause() {
		// Clearing CombineCheck here lets the next resume on tab 0 send the statistics commands
		// again.
		CombineCheck = false;
		if (mQuickButton != null)	
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		UBLog.d(null, "UBGalleryFragmentDate onDestroy()");
		// Every cleanup step sits inside the try; an exception is printed and swallowed, so
		// super.onDestroy still runs.
		try
		{
			removeNetworkAll();
			
			if (null != mUBPhotoDataSetLocation) {
				mUBPhotoDataSetLocation.clear();
			}
			if (null != mUBPhotoAdapterLocation) {
				mUBPhotoAdapterLocation.clear();
				mUBPhotoAdapterLocation = null;
			}

			if(null != mServerLocationKeyList){
				mServerLocationKeyList.clear();
			}
			if(null != mServerLocationDetailList){
				mServerLocationDetailList.clear();
			}
			
			// With both cursors back at zero, any later load starts paging from item 1 and builds
			// rows from the first list entry.
			mRecvFileCount = 0;
			mProcFileCount = 0;
			mBubbleIconcheck = false;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Looks up the views shared with the other photo modes. The title area stays hidden until
	 * setLocationViewMode enters VIEW_MODE_DETAIL_NONE, and the location bubble message is always
	 * hidden in this view. An exception in the first block is only printed; the lookups after the
	 * try still run.
	 */
	private void viewFind() {
		try {
			mbTitleLayout = (LinearLayout)mbRootLayout.findViewById(R.id.ub_photo_title_area_layout_id);	//Title Layout Init
			mbTitleLayout.setVisibility(View.GONE);
			mbTitleBackBtn = (ImageButton)mbRootLayout.findViewById(R.id.ub_pt_title_back);			
			mbTitleText = (TextView)mbRootLayout.findViewById(R.id.ub_pt_title_text);
			
			mbUBPullToRefreshLayout = (UBPullToRefreshLayout) mbRootLayout.findViewById(R.id.ub_photo_pull_refresh_list);
			
			mbCheckBox = (ImageButton) mbRootLayout.findViewById(R.id.pm_check_box_btn);
			mbSelectAllBtn = (ImageButton) mbRootLayout.findViewById(R.id.pm_select_all_btn);
			
			mbViewModeLayout = (LinearLayout) mbRootLayout.findViewById(R.id.pm_viewmode_);
			mbDate	= (TextView)mbRootLayout.findViewById(R.id.pm_viewmode_date);
			mbFolder = (TextView)mbRootLayout.findViewById(R.id.pm_viewmode_folder);
			mbLocation = (TextView)mbRootLayout.findViewById(R.id.pm_viewmode_location);
			mbSortLayout = (LinearLayout)mbRootLayout.findViewById(R.id.pm_sort_layout);
			mbSortText = (TextView)mbRootLayout.findViewById(R.id.pm_sort_text);
			
			//Bubble Msg
			LinearLayout mBubbleMsg = (LinearLayout)mbRootLayout.findViewById(R.id.location_bubble_msg);
			mBubbleMsg.setVisibility(View.GONE);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		// mListEmptyViewStub is the empty state used by detail view, while mEmptyLayout, filled in
		// viewInitLocation, is the one used by key view.
		mListEmptyViewStub = (ViewStub) mbRootLayout.findViewById(R.id.ub_photo_list_empty_layout);
		mUBGalleryTitleMenuAreaid = (LinearLayout) mbRootLayout.findViewById(R.id.ub_photo_menu_area_layout_id);

		mbSelectAllBtn = (ImageButton) mbRootLayout.findViewById(R.id.pm_select_all_btn);
	}

	/**
	 * Sets up the list for key view. The location empty layout is inflated into mEmptyLayout and
	 * stays hidden until onGetListCompletedKey gets an empty first page. The list gets a top
	 * padding of common_70px with clipToPadding off, so its first row starts below the menu area
	 * but rows can scroll under it. setLocationViewMode later changes this padding to common_140px
	 * in detail view and 0 in selection.
	 */
	private void viewInitLocation() {
		try
		{

		mEmptyLayout = (LinearLayout) mbRootLayout.findViewById(R.id.ub_photo_list_empty_layout_);
		View view = View.inflate(mUBCloudActivity, R.layout.ub_photo_location_empty_layout, null);
		UBFontUtils.setGlobalFont(mUBCloudActivity, view);
		mEmptyLayout.addView(view);
		mEmptyLayout.setVisibility(View.GONE);
		mUBCloudActivity.setPagingEnable(true);
		mbUBPullToRefreshLayout.setVisibility(View.VISIBLE);
		mbUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);

		mbUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mbUBPullToRefreshLayout.setThumbFastScroll(false);
		mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
		mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);

		mListView = mbUBPullToRefreshLayout.getRefreshableView();
		mListView.setPadding(0,mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px),0,0);
		mListView.setClipToPadding(false);
		mListView.setOnScrollListener(mOnScrollListener);

		mbTitleBackBtn.setOnClickListener(mTitleMenuOnClickListener);
		mbCheckBox.setOnClickListener(mTitleMenuOnClickListener);
		mbCheckBox.setVisibility(View.INVISIBLE);
		// The date and folder labels switch to the other photo modes through the inherited
		// mbMenuOnClickListener. The location label is the current mode, so it is marked selected
		// and has no listener. The check box and sort controls stay hidden in key view.
		mbDate.setOnClickListener(mbMenuOnClickListener);
		mbFolder.setOnClickListener(mbMenuOnClickListener);
		mbLocation.setOnClickListener(null);
		mbLocation.setSelected(true);
		mbSortLayout.setVisibility(View.INVISIBLE);

		mbSelectAllBtn.setVisibility(View.GONE);
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//삭제 후 목록 갱신
	@Override	
	protected void resultSetFilesControlDelete(int mTrashType) {
		// Called after files were deleted. mTrashType 0 picks the moved-to-trash message and any
		// other value picks the deleted message, both with the selection count. The count is read
		// before onBackPressed, because onBackPressed in VIEW_MODE_DETAIL_SELECT empties
		// mSelectedList. reInitList then reloads the detail list so that the removed photos
		// disappear.
		try {
			int size = mSelectedList.size();
			if( mTrashType == 0){
				Toast.makeText(mUBCloudActivity, 
	    				getString(R.string.ubcloud_photo_delete_trash, size), 
	    				Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mUBCloudActivity, 
	    				getString(R.string.ubcloud_photo_delete_delete, size), 
	    				Toast.LENGTH_SHORT).show();
			}

			if (null != mCommonBottomBarLayout) {
				mCommonBottomBarLayout.setVisibility(View.GONE);
			}
			onBackPressed();
			reInitList(true);

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts loading for the current mode from scratch. The shown rows, both tagged lists and
	 * both cursors are cleared, and any pending request of either location API is cancelled, so a
	 * late page cannot be appended to the new list. The first request covers items 1 to 120 (0+1
	 * to 0+LIST_PAGING_COUNT). mLocationViewMode is kept, so callers switch the mode first and
	 * then call this.
	 */
	protected void reInitList(boolean bProgress) {

		isUploadCompletedItem = false;

		if (null != mUBPhotoDataSetLocation)  {
			mUBPhotoDataSetLocation.clear(); 
		}
		if (null != mUBPhotoAdapterLocation)  {
			mUBPhotoAdapterLocation.clear(); 
		}

		if(null != mServerLocationKeyList){
			mServerLocationKeyList.clear();
		}
		if(null != mServerLocationDetailList){
			mServerLocationDetailList.clear();
		}

		mRecvFileCount = 0;
		mProcFileCount = 0;
		mScrollPosition = 0;

		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoLocation);
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoLocationDetail);
		switch(mLocationViewMode)
		{
			case VIEW_MODE_DETAIL_NONE:
			case VIEW_MODE_DETAIL_SELECT:
				//상세 리스트
				getMetaListPhotoLocationDetail(mRecvFileCount+1,mRecvFileCount+LIST_PAGING_COUNT,bProgress);
			break;		
			case VIEW_MODE_KEY_NONE:
			case VIEW_MODE_KEY_SELECT:
				//키값 리스트
				getMetaListPhotoLocation(mRecvFileCount+1,mRecvFileCount+LIST_PAGING_COUNT,bProgress);
			break;
		}
	}
    /**
     * Four states of mLocationViewMode: key view and detail view, each with a plain and a
     * selecting variant. VIEW_MODE_KEY_SELECT does nothing in the click handlers or in
     * onBackPressed, and setLocationViewMode only stores it.
     */
    public static final int VIEW_MODE_KEY_NONE=0;
    public static final int VIEW_MODE_KEY_SELECT=1; //장소 전체 선택 하기
    public static final int VIEW_MODE_DETAIL_NONE=2; //상세보기
    public static final int VIEW_MODE_DETAIL_SELECT=3;
	/**
	 * Page size. A page of exactly this many items queues the next page, and a shorter page ends
	 * paging. When the total is an exact multiple of 120, one more request comes back empty, which
	 * takes the empty-page branches with nonzero counters.
	 */
	private static final int LIST_PAGING_COUNT = 120;
	
    public UBCommonBottomBarLayout mCommonBottomBarLayout;
	private LinearLayout mEmptyLayout;	
	private LinearLayout mEmptyUploadBtn;
	private ViewStub mListEmptyViewStub;
	/**
	 * Id of the latest list request. The listener ignores list data from any response with another
	 * id.
	 */
	private int mNetworkId;
	private LinearLayout mUBGalleryTitleMenuAreaid;
	protected ImageButton mbTitleBackBtn;
	protected LinearLayout mbTitleLayout;
	protected TextView mbTitleText;
	private boolean isOnce = true;
	/**
	 * Photos checked in detail selection. Each toggle adds or removes the item itself, the bottom
	 * bar buttons read this list at click time, and onBackPressed from VIEW_MODE_DETAIL_SELECT
	 * empties it.
	 */
	public ArrayList<UBMsMetaListPhotoFileInfoSet> mSelectedList= new ArrayList<UBMsMetaListPhotoFileInfoSet>();
	private boolean isUploadCompletedItem = false;
	/**
	 * Number of server items received since the last reset; tags are not counted. The next page
	 * starts at mRecvFileCount+1.
	 */
	private int mRecvFileCount=0;
	/**
	 * Number of entries of the current tagged list already turned into rows, tags included, so it
	 * indexes the tagged list. Example: a first key page with two items at A and one at B gives
	 * tag A, A, A, tag B, B, so mRecvFileCount becomes 3 and mProcFileCount 5. When both are zero
	 * nothing has loaded yet, which is how an empty first page is told apart from an empty last
	 * page.
	 */
	private int mProcFileCount=0;
	/**
	 * Thumbnails per adapter row; makeAdapterDataSetArray closes a row when its buffer reaches
	 * this size.
	 */
	public int          mColumn=3;
	private Handler mHandler=new Handler(this);
	public boolean CombineCheck = false;
	public String mSearchValue = "";
	public UBPhotoAdapterLocation mUBPhotoAdapterLocation= null;
    /**
     * The adapter is built on this same list, so appending rows and calling notifyDataSetChanged
     * is enough to show them. Each row is either a one-entry tag or up to mColumn items.
     */
    public ArrayList<UBPhotoDataSetLocation>  mUBPhotoDataSetLocation = new ArrayList<UBPhotoDataSetLocation>();
    /**
     * Location of the opened key. It is sent as the filter of the detail request, shown as the
     * detail title and written into every detail item.
     */
    public String mDetailLocation = null;
    /**
     * Set by a long press on a key. While detail rows are built, the photo with this id is checked
     * and added to mSelectedList, and the field goes back to 0.
     */
    public Long mSelectedFileId=0L;
	private static final int MESSAGE_LOCATION_KEY_LIST_PAGING = 1;
	private static final int MESSAGE_LOCATION_DETAIL_LIST_PAGING = 2;
    
    /**
     * First visible row, saved when key view stops scrolling. After the last key page,
     * mediaDataUpdateLocationKey() scrolls back to it unless it is 0.
     */
    private int mFirstCurPosition=0;
	public ArrayList<PhotoListLocationKey> mServerLocationKeyList=new ArrayList<PhotoListLocationKey>();		
	/**
	 * One entry of the flattened key list. Type 48 starts a location and holds its first item, and
	 * type 16 is a displayable item. A new location therefore adds two entries that hold the same
	 * info object.
	 */
	public class PhotoListLocationKey
	{
		int type;
		UBMsMetaListPhotoLocationFileInfoSet infokeylist=new UBMsMetaListPhotoLocationFileInfoSet();
	}
	
	public ArrayList<PhotoListLocationDetail> mServerLocationDetailList=new ArrayList<PhotoListLocationDetail>();		
	/**
	 * Detail counterpart of PhotoListLocationKey: type 64 starts a shoot-date group and type 32 is
	 * a photo. The group's first photo is again held by both entries.
	 */
	public class PhotoListLocationDetail
	{
		int type;
		UBMsMetaListPhotoFileInfoSet infodetaillist=new UBMsMetaListPhotoFileInfoSet();
	}
	
    public int mLocationViewMode = 0; //디테일 뷰 ListView 관련
    
    //상세 보기
    protected View.OnClickListener mTitleMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ub_pt_title_back: //위치 전체 보기
			{
				onBackPressed();
			}
				break;
			case R.id.pm_check_box_btn: //선택 체크
				 // Both title buttons are visible only in detail view. The check box switches to
				 // detail selection without reloading.
				 setLocationViewMode(VIEW_MODE_DETAIL_SELECT);
				break;
			}
		}
	};

	/**
	 * Handles taps forwarded by the adapter. keyIndex and detailIndex address a row of
	 * mUBPhotoDataSetLocation and a slot in it, and mPositon is compared with positions in the
	 * tagged lists. In selection, mTouchPosition 3 is handled as a tap on a date tag and 2 as a
	 * tap on a thumbnail.
	 */
	public UBPhotoAdapterLocation.OnPhotoListItemClickLocation mOnPhotoListItemClickLocation = new UBPhotoAdapterLocation.OnPhotoListItemClickLocation()
	{
		@Override
		public void OnClickListener(View v,int mTouchPosition,int mPositon,int keyIndex, int detailIndex) {
			UBLog.d(null, "mOnPhotoListItemClickLocation OnClickListener()");
			if(mLocationViewMode != VIEW_MODE_KEY_NONE) {

				switch(mLocationViewMode){

				case 1:
					break;

				case VIEW_MODE_DETAIL_NONE: //상세화면 보기

					// Opens the viewer on every photo of the detail list. Only type 32 entries are
					// passed, so mPositon is lowered by the number of other entries before it.
					// Example: for tag, p1, p2, tag, p3 with mPositon 4, the tags at 0 and 3 are
					// counted, and the viewer starts at 4-2 = 2, which is p3.
					ArrayList<UBMsMetaListPhotoFileInfoSet> SelectDetailItem = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
					int getSelectedAdditionIndex=0;
					int redrawCount_DETAIL = mServerLocationDetailList.size();
					for (int position = 0; position < redrawCount_DETAIL; position++) {
						PhotoListLocationDetail PhotoListLocationDetail = mServerLocationDetailList.get(position);
						if ( PhotoListLocationDetail.type ==  32) {
							SelectDetailItem.add(PhotoListLocationDetail.infodetaillist);
						}else if(mPositon > position ){	//Position adjusted
							getSelectedAdditionIndex++;
						}
					}

					if(SelectDetailItem.size() >0) {
						if (UBUtils.mUboxServiceEnd11) {
							UBUtils.showServiceTermination11Popup(mUBCloudActivity);
						}else{
							Intent launchIntent = new Intent(getActivity(), UBGalleryViewerActivity.class);
							launchIntent.putExtra("current_sort", "R");
							launchIntent.putExtra("folder_id", String.valueOf(UBPrefPhoneShared.getCloudRootFolderID( mUBCloudActivity)));
							launchIntent.putExtra("image_start_pos",  mPositon - getSelectedAdditionIndex);
							launchIntent.putExtra("current_type", 1);

							ApplicationPool  appl = (ApplicationPool) mUBCloudActivity.getApplicationContext();
							// The photo list does not travel in the intent; it is stored in
							// ApplicationPool under data_list together with launchIntent.
							appl.putExtra("data_list", launchIntent, SelectDetailItem);
							UBPhotoFragmentLocation.this.startActivityForResult(launchIntent, REQUEST_CODE_PHOTO_VIEWER);
						}
					}
					break;
				case VIEW_MODE_DETAIL_SELECT: // 상세 항목 체크

					// Tag tap. The tag's own check at slot 0 is flipped, then every row after it
					// up to the next type 64 row takes the new state. Unchecking clears each slot
					// and removes its photo. Checking sets only slots that were clear, so a photo
					// already in mSelectedList is not added twice.
					if (mTouchPosition == 3 ) {
						int position = keyIndex;
						
						boolean bChecked = mUBPhotoDataSetLocation.get(position).mCheckArray.get(0);
						mUBPhotoDataSetLocation.get(position).mCheckArray.set(0, !bChecked);
						
						int length = mUBPhotoDataSetLocation.size();

						UBPhotoDataSetLocation galleryDateDataSet;
						for (int i = position + 1; i < length; i++) {
							galleryDateDataSet = mUBPhotoDataSetLocation.get(i);

							if (64 == galleryDateDataSet.mItemType)  break;
							
							int localLength = galleryDateDataSet.mCheckArray.size();
							for (int j = 0; j < localLength; j++) {
								boolean localbChecked = galleryDateDataSet.mCheckArray.get(j);
								
								if (bChecked) {
									galleryDateDataSet.mCheckArray.set(j, false);
									mSelectedList.remove(galleryDateDataSet.mFileInfoSetDetail.get(j));
								} else if (localbChecked == false) {
									galleryDateDataSet.mCheckArray.set(j, true);
									mSelectedList.add(galleryDateDataSet.mFileInfoSetDetail.get(j));
								}
							}
						}

						mUBPhotoAdapterLocation.notifyDataSetChanged();
					}else if(mTouchPosition == 2 ){	//Thumb Click
						// A thumbnail tap toggles one slot and its place in mSelectedList.
						// setCheckBox then recomputes whether the group's tag counts as checked.
						UBPhotoDataSetLocation galleryDateDataSet = mUBPhotoDataSetLocation.get(keyIndex);
						boolean bChecked = galleryDateDataSet.mCheckArray.get(detailIndex);
						if (bChecked == false) {
							mSelectedList.add(galleryDateDataSet.mFileInfoSetDetail.get(detailIndex));
						} else {
							mSelectedList.remove(galleryDateDataSet.mFileInfoSetDetail.get(detailIndex));
						}
						galleryDateDataSet.mCheckArray.set(detailIndex, !bChecked);	//flag change
						setCheckBox(keyIndex);
					}
					mUBPhotoAdapterLocation.notifyDataSetChanged();

					// Runs after either kind of tap. mCommonBottomBarLayout exists here because
					// entering VIEW_MODE_DETAIL_SELECT calls createBottombar. Its buttons are
					// enabled only while at least one photo is selected.
					int count = mSelectedList.size();
					mUBCloudActivity.setCheckCount(count);
					mCommonBottomBarLayout.setButtonEnabledAll((count > 0) ? true : false);
					break;
				}
			}else{

				// Key view. A key with getMoreCount above 0 opens the detail view for its
				// location; reInitList then reaches getMetaListPhotoLocationDetail, which takes
				// the title and the filter from mDetailLocation. Any other key opens the viewer
				// directly.
				if(mUBPhotoDataSetLocation.get(keyIndex).mFileInfoSetKey.get(detailIndex).getMoreCount() >0) {
					setLocationViewMode(VIEW_MODE_DETAIL_NONE);// 디테일뷰 보기
					mDetailLocation = mUBPhotoDataSetLocation.get(keyIndex).mFileInfoSetKey.get(detailIndex).getLocation();
					reInitList(true);
				}else{

					// Same index shift as in detail view, but over mServerLocationKeyList: only
					// type 16 entries go to the viewer, and the type 48 tags before mPositon are
					// subtracted.
					ArrayList<UBMsMetaListPhotoLocationFileInfoSet> SelectItem = new ArrayList<UBMsMetaListPhotoLocationFileInfoSet>();
					int getSelectedAdditionIndex=0;
					int redrawCount_ = mServerLocationKeyList.size();
					for (int position =0; position < redrawCount_; position++) {
						PhotoListLocationKey PhotoListLocationKey = mServerLocationKeyList.get(position);
						if ( PhotoListLocationKey.type ==  16) {
							SelectItem.add(PhotoListLocationKey.infokeylist);
						}else if(mPositon > position ){
							getSelectedAdditionIndex++;
						}
					}
					if(SelectItem.size() >0) {
						if (UBUtils.mUboxServiceEnd11) {
							UBUtils.showServiceTermination11Popup(mUBCloudActivity);
						}else{
						Intent launchIntent = new Intent(getActivity(), UBGalleryViewerActivity.class);
						launchIntent.putExtra("current_sort", "R");
						launchIntent.putExtra("folder_id", String.valueOf(UBPrefPhoneShared.getCloudRootFolderID( mUBCloudActivity)));
						launchIntent.putExtra("image_start_pos",  mPositon - getSelectedAdditionIndex );	//Key값 제외 한 상태에서 데이터셋만 보낸다.
						launchIntent.putExtra("current_type", 1);

						ApplicationPool appl = (ApplicationPool)mUBCloudActivity.getApplicationContext();
						appl.putExtra("data_list", launchIntent, SelectItem);
						UBPhotoFragmentLocation.this.startActivityForResult(launchIntent, REQUEST_CODE_PHOTO_VIEWER);
						}
					}
				}
			}
		}
		@Override
		public void OnLongClickListener(View v,int mTouchPosition,int mPositon,int keyIndex, int detailIndex) {
			UBLog.d(null, "mOnPhotoListItemClickLocation OnLongClickListener()");
			if(mLocationViewMode != VIEW_MODE_KEY_NONE) {
				switch(mLocationViewMode){
				case VIEW_MODE_DETAIL_NONE:
					setLocationViewMode(VIEW_MODE_DETAIL_SELECT); //Detail Select 로 설정
					UBPhotoDataSetLocation galleryDateDataSet = mUBPhotoDataSetLocation.get(keyIndex);
					boolean bChecked = galleryDateDataSet.mCheckArray.get(detailIndex);
					if (bChecked == false) {
						mSelectedList.add(galleryDateDataSet.mFileInfoSetDetail.get(detailIndex));
					} else {
						mSelectedList.remove(galleryDateDataSet.mFileInfoSetDetail.get(detailIndex));
					}
					galleryDateDataSet.mCheckArray.set(detailIndex, !bChecked);	//flag change
					setCheckBox(keyIndex);

					mUBPhotoAdapterLocation.notifyDataSetChanged();

					int count = mSelectedList.size();
					mUBCloudActivity.setCheckCount(count);
					mCommonBottomBarLayout.setButtonEnabledAll((count > 0) ? true : false);
				break;
				case VIEW_MODE_KEY_SELECT:
					break;
				case VIEW_MODE_DETAIL_SELECT:
					//선택된 상태로 동작 하므로 아무런 동작을 하지 않음.
					break;
				}
			}else{
				// In key view, a long press opens the location's detail directly in selection
				// mode. The key's id goes into mSelectedFileId, so the matching photo is checked
				// once its row is built during the reload.
				setLocationViewMode(VIEW_MODE_DETAIL_SELECT);//키 선택시 디테일 뷰로 처리 후 선택 화면을 보임
				mDetailLocation = mUBPhotoDataSetLocation.get(keyIndex).mFileInfoSetKey.get(detailIndex).getLocation();
				mSelectedFileId = mUBPhotoDataSetLocation.get(keyIndex).mFileInfoSetKey.get(detailIndex).getId();
				reInitList(true);
			}
		}
	};	
    
	/**
	 * Last first-visible position saved by the scroll listener.
	 * setLocationViewMode(VIEW_MODE_DETAIL_NONE) scrolls to it 200 ms later.
	 */
	public int mScrollPosition = 0;	//Scroll Poistion
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		private int firstVisibleItem = 0;
		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {

			if(isFinishing()) return;

			mScrollPosition = mListView.getFirstVisiblePosition();  //Current Scroll Position Init Save
			UBLog.d(null, "onScrollStateChanged() mScrollPosition: "+ mScrollPosition);

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLocationViewMode == VIEW_MODE_KEY_NONE) {
				mFirstCurPosition = listView.getFirstVisiblePosition();
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// In key view, the menu area slides out when the first visible item moves down the
			// list and slides back in when it moves up or reaches the top. With a previous value
			// of 5, a new 6 hides it, a 4 shows it, and 0 always shows it.
			if(mLocationViewMode == VIEW_MODE_KEY_NONE){

				if ((mUBGalleryTitleMenuAreaid.getVisibility() == View.VISIBLE) && this.firstVisibleItem < firstVisibleItem) {
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_out_to_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
				}else if (mUBGalleryTitleMenuAreaid.getVisibility() != View.VISIBLE && 
						((firstVisibleItem < this.firstVisibleItem && firstVisibleItem != 0) || firstVisibleItem == 0)) {
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_in_from_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
				}
				this.firstVisibleItem = firstVisibleItem;
			}
		}
	};
	
	
	/**
	 * 새로 고침
	 */
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
		@Override
		public void onPullEvent(UBPullToRefreshLayout view, UBPullToRefreshLayout.State state) {
			UBLog.d(null,"mOnRefreshListener onRefresh");

			// No loading progress is requested, since the pull indicator is already showing. The
			// network listener ends it on success, on error and on a null response.
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);

			//case: When Pull Refresh Process Direct Init Paging
			reInitList(false);
		}
	};

	/**
	 * 업로드 하기
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.upload_btn:
				// Upload button of the empty state. A popup is shown instead of the upload screen
				// when the migration-complete preference is set or the service-end flag is on.
				if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) || UBUtils.mUboxServiceEnd){
					UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
				}else{
					Intent intent = new Intent(mUBCloudActivity, UBUploadActivity.class);
					startActivity(intent);
				}
				break;
			}
		}
	};


    //getMetaListPhotoLocation
	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp UBNetworkResp) {
			super.onUBNetworkContents(UBNetworkResp);

			mLoadingProgress.hideLoadingProgress();
			if (null == UBNetworkResp) {
				if (null != mbUBPullToRefreshLayout && mbUBPullToRefreshLayout.isRefreshing()) {
					mbUBPullToRefreshLayout.onRefreshComplete();
				}
				return;
			}
			if (UBNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
				UBLog.d(null, "error: " + UBNetworkResp.getError().toString());
				String msg = UBMNetworkError.UBNetworkError_MSG[UBNetworkResp.getError().ordinal()];
				Toast.makeText(mUBCloudActivity,	msg, Toast.LENGTH_SHORT).show();
				if (UBNetworkResp.getHostApi() == UBMsHost.Apis.getMetaListPhotoLocation
						|| UBNetworkResp.getHostApi() == UBMsHost.Apis.getMetaListPhotoLocationDetail) {
					if (null != mbUBPullToRefreshLayout && mbUBPullToRefreshLayout.isRefreshing()) {
						mbUBPullToRefreshLayout.onRefreshComplete();
					}
				}
				return;
			}
			switch (UBNetworkResp.getHostApi()) {
				case getMetaListPhotoLocation:
					try{
						if (null != mbUBPullToRefreshLayout && mbUBPullToRefreshLayout.isRefreshing()) {
							mbUBPullToRefreshLayout.onRefreshComplete();
						}
						
						UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet)UBNetworkResp.getDataSet();
						if (null != dataset) {
				            if (10001 == dataset.getCode()){
				                mUBCloudActivity.showNoticePopup(getActivity(), dataset.getNotice());
				            } else if (10000 == dataset.getCode()) {
								// A response from a request that a later getMetaListPhoto* call
								// has replaced is dropped here, even when it succeeded.
								if (mNetworkId == UBNetworkResp.getNetworkId())
									onGetListCompleted(UBNetworkResp.getDataSet());
				            } 
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				break;
				case getMetaListPhotoLocationDetail:
					try{
						if (null != mbUBPullToRefreshLayout && mbUBPullToRefreshLayout.isRefreshing()) {
							mbUBPullToRefreshLayout.onRefreshComplete();
						} 
						
						UBMsMetaPhotoLocationDetailDataSet dataset = (UBMsMetaPhotoLocationDetailDataSet)UBNetworkResp.getDataSet();
						if (null != dataset) {
				            if (10001 == dataset.getCode()){
				                mUBCloudActivity.showNoticePopup(getActivity(), dataset.getNotice());
				            } else if (10000 == dataset.getCode()) {
								if (mNetworkId == UBNetworkResp.getNetworkId())
									onGetListCompleted(UBNetworkResp.getDataSet());
				            } 
						}	
					}catch(Exception e){
						e.printStackTrace();
					}
				break;
				default:
				break;
			}
		}
		@Override
		public void onUBNetworkContents(UBMiNetworkResp UBNetworkResp) {
			super.onUBNetworkContents(UBNetworkResp);
			mLoadingProgress.hideLoadingProgress();
			if (null == UBNetworkResp) {
				UBLog.d(null, "UBMiNetworkResp null");
				return;
			}
			if (UBNetworkResp.getError() != UBMNetworkError.Err.SUCCESS) {
				UBLog.d(null, "error: " + UBNetworkResp.getError().toString());
				return;
			}
			switch (UBNetworkResp.getHostApi()) {
			default:
				break;
			}
		}
	};

	
	/**
	 * The dataset is cast to the type the current mode expects. The mode therefore must not change
	 * between a request and its response unless reInitList cancels that request.
	 */
	protected void onGetListCompleted(Object object) {
		switch (mLocationViewMode)
		{
		case VIEW_MODE_KEY_NONE:
		case VIEW_MODE_KEY_SELECT:
			onGetListCompletedKey(object);
			break;
		case VIEW_MODE_DETAIL_NONE:
		case VIEW_MODE_DETAIL_SELECT:
			onGetListCompletedDetail(object);
		}
	}

	/**
	 * Appends one key page. The adapter is created on the first accepted page. An empty page with
	 * both counters at 0 shows the key empty state, and an empty page after earlier pages does
	 * nothing. A non-empty page is flattened and cut into rows; then either the next page is
	 * queued or, for a last page, mediaDataUpdateLocationKey() runs.
	 */
	public void onGetListCompletedKey(Object object) {
		UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet)object;
		if(dataset != null) {
			UBLog.d(null, "dataset.getCode():" + dataset.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
		}
		if (null == dataset || 10000 != dataset.getCode())  return;
		if (isFinishing()) {
			UBLog.d(null, "onGetListCompleted() isFinishing() ...");
			return;
		}
		ArrayList<UBMsMetaListPhotoLocationFileInfoSet> filelist = dataset.getFileList();
	
		if (null == mUBPhotoAdapterLocation) {
			mUBPhotoAdapterLocation = new UBPhotoAdapterLocation<UBPhotoDataSetLocation>(mUBCloudActivity, mUBPhotoDataSetLocation);
			mUBPhotoAdapterLocation.setOnItemClickListener(mOnPhotoListItemClickLocation);
			mListView.setAdapter(mUBPhotoAdapterLocation);
			mListView.setVisibility(View.VISIBLE);
		}

		try{	
			mListEmptyViewStub.setVisibility(View.GONE);
		}catch(Exception e){
				
		}
		//------------------------------------------------------------------------------------------
		if (filelist != null && filelist.size() == 0) {
			if ((0 == mRecvFileCount) && (0 == mProcFileCount)) {
				// 리스트 없음
				mEmptyLayout.setVisibility(View.VISIBLE);
				UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));

				mEmptyUploadBtn = (LinearLayout) mbRootLayout.findViewById(R.id.upload_btn);

				if (null != mEmptyUploadBtn) {
					mEmptyUploadBtn.setOnClickListener(mOnClickListener);
				}
					
				// The location recognition request is sent only while the
				// ContextAwareRequestLocation preference is false. The preference is set right
				// after sending, so later empty first pages skip it.
				if(UBPrefPhoneShared.getContextAwareRequestLocation(mUBCloudActivity) == false) {
					UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoLocation(
							1,
							mUBMNetworkContentsListener,
							"PASS");

					UBPrefPhoneShared.setContextAwareRequestLocation(mUBCloudActivity, true);
				}
			}
		} else {
			try {
				mEmptyLayout.setVisibility(View.GONE);
				mediaDataUpdateLocationKey(dataset);
				// removeMessages keeps at most one key paging message pending, and the 500 ms
				// delay puts a pause between page requests.
				if( dataset.getFileList()!=null && dataset.getFileList().size() == LIST_PAGING_COUNT && !isFinishing()){
					UBLog.d(null,"jdoe getMetaListPhotoLocation() mRecvFileCount: "+mRecvFileCount);
					mHandler.removeMessages(MESSAGE_LOCATION_KEY_LIST_PAGING);
					mHandler.sendEmptyMessageDelayed(MESSAGE_LOCATION_KEY_LIST_PAGING,500);
				}else{
					// Last key page. makeAdapterDataSetArray has already flushed its partial row,
					// so mProcFileCount equals the list size and this call adds no row; its effect
					// is the scroll restore to mFirstCurPosition.
					mediaDataUpdateLocationKey();}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends one detail page, like onGetListCompletedKey, except that its empty state is
	 * mListEmptyViewStub. The detail row builder leaves a partial last row pending, so the last
	 * page, short or empty, ends with mediaDataUpdateLocationDetail(). If selection is active and
	 * not empty, the count and bottom bar are then refreshed to include a photo preselected
	 * through mSelectedFileId.
	 */
	public void onGetListCompletedDetail(Object object) {
		UBMsMetaPhotoLocationDetailDataSet dataset = (UBMsMetaPhotoLocationDetailDataSet)object;
		if(dataset != null) {
			UBLog.d(null, "dataset.getCode():" + dataset.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
		}
		if (null == dataset || 10000 != dataset.getCode())  return;
		if (isFinishing()) {
			UBLog.d(null, "onGetListCompleted() isFinishing() ...");
			return;
		}
		if (null == mUBPhotoAdapterLocation) {
			mUBPhotoAdapterLocation = new UBPhotoAdapterLocation<UBPhotoDataSetLocation>(mUBCloudActivity, mUBPhotoDataSetLocation);
			mUBPhotoAdapterLocation.setOnItemClickListener(mOnPhotoListItemClickLocation);
			mListView.setAdapter(mUBPhotoAdapterLocation);
			mListView.setVisibility(View.VISIBLE);
		}	
		ArrayList<UBMsMetaListPhotoFileInfoSet> filelist = dataset.getFileList();
		//------------------------------------------------------------------------------------------
		if (filelist != null && filelist.size() == 0) {
			// ViewStub 로만 처리
			if ((0 == mRecvFileCount) && (0 == mProcFileCount)) {
				// 리스트 없음
				mListEmptyViewStub.setVisibility(View.VISIBLE);
				UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));

				mEmptyUploadBtn = (LinearLayout) mbRootLayout.findViewById(R.id.upload_btn);

				if (null != mEmptyUploadBtn) {
					mEmptyUploadBtn.setOnClickListener(mOnClickListener);
				}	
			} else {
				// Empty page after full pages: any partial row left pending by the previous page
				// is flushed here. After one page of 120 photos of a single date, the rows are the
				// tag and 40 full rows, nothing is pending, and this call adds nothing.
				mediaDataUpdateLocationDetail();
				if(mLocationViewMode == VIEW_MODE_DETAIL_SELECT && mSelectedList.size() > 0)
				{
					int count = mSelectedList.size();
					mUBCloudActivity.setCheckCount(count);
					mCommonBottomBarLayout.setButtonEnabledAll((count > 0) ? true : false);
				}
			}
		} else {
			try {
				mediaDataUpdateLocationDetail(dataset);
				if( dataset.getFileList()!=null && dataset.getFileList().size() == LIST_PAGING_COUNT && !isFinishing()){
					UBLog.d(null,"jdoe getMetaListPhotoLocation() mRecvFileCount: "+mRecvFileCount);
					mHandler.removeMessages(MESSAGE_LOCATION_DETAIL_LIST_PAGING);
					mHandler.sendEmptyMessageDelayed(MESSAGE_LOCATION_DETAIL_LIST_PAGING,500);
					
				}else{
					// Last detail page. With 5 photos of one date, the entries are a tag and 5
					// photos. makeAdapterDataSetArray builds the tag row and one row of 3, and
					// mediaDataUpdateLocationDetail() turns the 2 left over into a final row.
					mListEmptyViewStub.setVisibility(View.GONE);
					mediaDataUpdateLocationDetail();
					if(mLocationViewMode == VIEW_MODE_DETAIL_SELECT && mSelectedList.size() > 0)
					{
						int count = mSelectedList.size();
						mUBCloudActivity.setCheckCount(count);
						mCommonBottomBarLayout.setButtonEnabledAll((count > 0) ? true : false);
					}
				}
			
			}catch (Exception e) { 
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message counts as handled. A key paging message is ignored once the mode has
		// become a detail mode, and the reverse, so a page queued before a mode switch never
		// reaches the new list. With mRecvFileCount at 120, the next range is 121 to 240.
		if(null == msg || isFinishing()) return true;

		switch(msg.what)
		{
		case MESSAGE_LOCATION_KEY_LIST_PAGING:
				if (isFinishing() == false) {
					//Prev Paging Process Deny Check
					switch(mLocationViewMode)
					{
						case VIEW_MODE_KEY_NONE:
						case VIEW_MODE_KEY_SELECT:
							getMetaListPhotoLocation(mRecvFileCount+1,mRecvFileCount+LIST_PAGING_COUNT,false);
						break;
						default:
						break;
					}
				}
			break;
		case MESSAGE_LOCATION_DETAIL_LIST_PAGING:
			if (isFinishing() == false) {
				//Prev Paging Process Deny Check
				switch(mLocationViewMode)
				{
					case VIEW_MODE_DETAIL_NONE:
					case VIEW_MODE_DETAIL_SELECT:
						getMetaListPhotoLocationDetail(mRecvFileCount+1,mRecvFileCount+LIST_PAGING_COUNT,false);
					break;
					default:
					break;
				}
			}
		break;
		}
		return true;
	}

	/**
	 * Steps back one level. Key view hands over to the activity's own back handling. Detail view
	 * returns to key view and reloads. Detail selection returns to plain detail view without a
	 * reload, after emptying mSelectedList, zeroing the count and unchecking every slot.
	 */
	@Override
	public void onBackPressed() {
		//Detail  View -> Key View
		//Detail  Select -> Detail View Selected Init
		switch (mLocationViewMode) {
		case VIEW_MODE_KEY_NONE:
		{
			((UBCloudActivity) getActivity()).superOnBackPressed();
		}
			break;
		case VIEW_MODE_KEY_SELECT:
				break;
		case VIEW_MODE_DETAIL_NONE:
			setLocationViewMode(VIEW_MODE_KEY_NONE);
			reInitList(true);
			break;
		case VIEW_MODE_DETAIL_SELECT:
			setLocationViewMode(VIEW_MODE_DETAIL_NONE);
			mSelectedList.clear();
			mUBCloudActivity.setCheckCount(0);
			int numGroup = mUBPhotoDataSetLocation.size();
			for(int i =0; i < numGroup; i++){
				UBPhotoDataSetLocation localDateDataSet = mUBPhotoDataSetLocation.get(i);
				int numItem = localDateDataSet.mCheckArray.size();
				for(int j =0 ; j < numItem; j++){
					localDateDataSet.mCheckArray.set(j, false);
				}
			}
		}
	}
	

	/**
	 * Runs when this tab becomes selected, using the same CombineCheck toggle as onResume. Pending
	 * location requests are cancelled, and the next page is requested from mRecvFileCount, with
	 * progress only when nothing has loaded. After 130 items the range is 131 to 250 without
	 * progress; an empty list asks for 1 to 120 with progress.
	 */
	@Override
    public void onSelected() {
		if(CombineCheck == false) {
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_LOCATION);
			CombineCheck = true;
		}else  {
			CombineCheck = false;
		}

		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoLocation);
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoLocationDetail);
		switch(mLocationViewMode)
		{
			case VIEW_MODE_DETAIL_NONE:
			case VIEW_MODE_DETAIL_SELECT:
				getMetaListPhotoLocationDetail(mRecvFileCount+1,mRecvFileCount+LIST_PAGING_COUNT,mRecvFileCount > 0 ? false:true);
			break;
			case VIEW_MODE_KEY_NONE:
			case VIEW_MODE_KEY_SELECT:
				getMetaListPhotoLocation(mRecvFileCount+1,mRecvFileCount+LIST_PAGING_COUNT,mRecvFileCount > 0 ? false:true);
			break;
		}

		boolean bCmpProgressType =false;
		if(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null) {
			bCmpProgressType = true;
		}
		// Both branches call startAddPlatform; only the log line differs.
		if((bCmpProgressType == true) & "P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) && mBubbleIconcheck == true){
			startAddPlatform();	
			UBLog.d("mroe","mroe gallary onSelect1");
		}else{
			startAddPlatform();
			UBLog.d("mroe","mroe gallary onSelect2");
		}
		
	}

	@Override
	public void onDeSeleted() {
		// Leaving the tab drops pending requests and hides the quick button, and clearing
		// CombineCheck lets the next selection log again.
		CombineCheck = false;
		removeNetworkAll();

		if (mQuickButton != null)	
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
	}

	@Override
	public void onUploadActionEnd() {
		isUploadCompletedItem = true;
	}

	/**
	 * Recomputes the check of the date tag that owns row position. The backward walk stops at the
	 * first type 64 row, which must exist, and leaves its index in i; every row passed on the way
	 * must be fully checked. If all are, the forward walk checks the rows up to the next tag. Slot
	 * 0 of the tag is then set to the result.
	 */
	public void setCheckBox(int position)  {
		boolean isAllChecked = true;
		int i, j, localLength;
		int position_original = position;
		UBPhotoDataSetLocation galleryDateDataSet;
		// check previous data item
		for (i = position_original; i >= 0; i--) {
			galleryDateDataSet = mUBPhotoDataSetLocation.get(i);

			if (64 == galleryDateDataSet.mItemType)  {
				break;
			} else {
				if (isAllChecked) {
					localLength = galleryDateDataSet.mFileInfoSetDetail.size();

					for (j = 0; j < localLength; j++) {
						if (galleryDateDataSet.mCheckArray.get(j) == false) {
							isAllChecked = false;
							break;
						}
					}
				}
			}
		}
		int tag_item_position = i;	// tag item!
		// check next data item
		if (isAllChecked) {
			isAllChecked = true;
			int length = mUBPhotoDataSetLocation.size();
			for (i = position_original; i < length; i++) {
				galleryDateDataSet = mUBPhotoDataSetLocation.get(i);
				if (64 == galleryDateDataSet.mItemType) {
					break;
				} else {
					localLength = galleryDateDataSet.mFileInfoSetDetail.size();

					for (j = 0; j < localLength; j++) {
						if (galleryDateDataSet.mCheckArray.get(j) == false) {
							isAllChecked = false;
							break;
						}
					}
					if (isAllChecked == false) {
						break;
					}
				}
			}
		}
		
		galleryDateDataSet = mUBPhotoDataSetLocation.get(tag_item_position);
		galleryDateDataSet.mCheckArray.set(0, isAllChecked);
	}

	/**
	 * Builds one adapter row from fileList, which must not be empty, since the label comes from
	 * its first item. mRealPosArray gets consecutive positions from startPosition, and every slot
	 * starts unchecked. The items are copied into the row's own list, so callers can clear and
	 * reuse their buffer.
	 */
	public UBPhotoDataSetLocation makeAdapterDataSetKeyOne(int type, ArrayList<UBMsMetaListPhotoLocationFileInfoSet> fileList, int startPosition) {
		
		UBPhotoDataSetLocation UBPhotoDataSet = new UBPhotoDataSetLocation();
		UBPhotoDataSet.mItemType = type;
		UBPhotoDataSet.mFileInfoSetKey.addAll(fileList);
		for (int j = 0; j < fileList.size(); j++) {
			UBPhotoDataSet.mRealPosArray.add(startPosition + j);
			UBPhotoDataSet.mCheckArray.add(false);
		}
		
		UBPhotoDataSet.mLocationDate = fileList.get(0).getLocation();
		return UBPhotoDataSet;
	}
	
	/**
	 * Detail form of makeAdapterDataSetKeyOne: items go into mFileInfoSetDetail, and the label is
	 * the first item's shoot date. fileList must not be empty here either.
	 */
	public UBPhotoDataSetLocation makeAdapterDataSetDetailOne(int type, ArrayList<UBMsMetaListPhotoFileInfoSet> fileList, int startPosition) {
		UBPhotoDataSetLocation UBPhotoDataSet = new UBPhotoDataSetLocation();
		UBPhotoDataSet.mItemType = type;
		UBPhotoDataSet.mFileInfoSetDetail.addAll(fileList);
		
		for (int j = 0; j < fileList.size(); j++) {
			UBPhotoDataSet.mRealPosArray.add(startPosition + j);
			UBPhotoDataSet.mCheckArray.add(false);
		}
		
		UBPhotoDataSet.mLocationDate = fileList.get(0).getShootDate();	//TAG용 날짜
		return UBPhotoDataSet;
	}

	/**
	 * Flattens one key page and appends it to mServerLocationKeyList. On the first page, a tag for
	 * the first item's location opens the list. Later pages compare against the last stored
	 * location, so a location that runs across a page boundary gets no second tag. Locations are
	 * compared ignoring case.
	 */
	protected void mediaDataUpdateLocationKey(UBMsDeltaFileDataSet<UBMsMetaListPhotoLocationFileInfoSet> dataSet) {
		// DeltaList -> GalleryDataSet 데이터 생성
		if (null == dataSet) return;

		ArrayList<UBMsMetaListPhotoLocationFileInfoSet> filelist = dataSet.getFileList();
		if (null == filelist) return;	//Exception Process

		int recv_cnt = filelist.size();
		mRecvFileCount += recv_cnt;
		UBLog.d(null, "recv_cnt: " + recv_cnt);

		ArrayList<PhotoListLocationKey> arrphotolist = new ArrayList<PhotoListLocationKey>();
		int key_count = mServerLocationKeyList.size();
		String sLocation2 = null;
		if (key_count == 0) {
			PhotoListLocationKey PhotoListKeyTag = new PhotoListLocationKey();
			PhotoListKeyTag.type =  48;
			PhotoListKeyTag.infokeylist = filelist.get(0);
			arrphotolist.add(PhotoListKeyTag);
			sLocation2 = filelist.get(0).getLocation();
		} else {
			key_count--;
			sLocation2 = mServerLocationKeyList.get(key_count).infokeylist.getLocation();
		}
		for ( int i = 0; i < recv_cnt; i++) {
			// Example: a list ending at location A and a page A, B, B appends item A, tag B, item
			// B, item B.
			if ( sLocation2.equalsIgnoreCase(filelist.get(i).getLocation())) {
				PhotoListLocationKey PhotoListKey = new PhotoListLocationKey();
				PhotoListKey.type =  16;
				PhotoListKey.infokeylist = filelist.get(i);
				arrphotolist.add(PhotoListKey);
			} else {
				PhotoListLocationKey PhotoListKeyTag = new PhotoListLocationKey();
				PhotoListKeyTag.type = 48;
				PhotoListKeyTag.infokeylist = filelist.get(i);
				arrphotolist.add(PhotoListKeyTag);
				
				PhotoListLocationKey PhotoListKey = new PhotoListLocationKey();
				PhotoListKey.type =  16;
				PhotoListKey.infokeylist = filelist.get(i);
				arrphotolist.add(PhotoListKey);
				sLocation2 = filelist.get(i).getLocation();
			}
		}
		mServerLocationKeyList.addAll(arrphotolist);  //Array Data Set Move
		makeAdapterDataSetArray();
	}
	
	
	/**
	 * Puts every entry from mProcFileCount to the end of mServerLocationKeyList into one type 16
	 * row, whatever their count. If mFirstCurPosition is nonzero and still inside the list, the
	 * list returns to that row with an offset of minus the top padding plus common_70px.
	 */
	protected void mediaDataUpdateLocationKey() {
		ArrayList<UBPhotoDataSetLocation> arrPhotoInfoDateSet = new ArrayList<UBPhotoDataSetLocation>();
		ArrayList<UBMsMetaListPhotoLocationFileInfoSet> localArrayPhotoLocationInfo = new ArrayList<UBMsMetaListPhotoLocationFileInfoSet>();

		// DeltaList -> GalleryDataSet 데이터 생성
		UBPhotoDataSetLocation UBPhotoDate;
		int totalServerLocationKeyList = mServerLocationKeyList.size();
		for ( int j = mProcFileCount ; j < totalServerLocationKeyList; j++) {
			PhotoListLocationKey list = mServerLocationKeyList.get(j);
			localArrayPhotoLocationInfo.add(list.infokeylist);
		}
		if(localArrayPhotoLocationInfo.size() >0) {
			UBPhotoDate = makeAdapterDataSetKeyOne(16, localArrayPhotoLocationInfo,mProcFileCount);
			mProcFileCount += localArrayPhotoLocationInfo.size();
			arrPhotoInfoDateSet.add(UBPhotoDate);
		}
		
		mUBPhotoDataSetLocation.addAll(arrPhotoInfoDateSet);  //Array Data Set Move
		mUBPhotoAdapterLocation.notifyDataSetChanged();


		if (mListView != null){
			int mCurListCount = mListView.getCount();
			if (mCurListCount > mFirstCurPosition && mFirstCurPosition != 0){
				mListView.setSelectionFromTop(mFirstCurPosition, -(mListView.getPaddingTop() + 
						mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px)));
			}	
		}
	}
	
	/**
	 * Cuts the unprocessed part of the current mode's tagged list into rows. A tag entry first
	 * closes any buffered items into a row, then becomes a one-entry row of its own. Item entries
	 * are buffered, and the buffer becomes a row at mColumn items. mProcFileCount advances by
	 * every entry consumed, so it stays an index into the tagged list.
	 */
	public void makeAdapterDataSetArray(){  //New Paging Data Array Update Adapter 전달

		UBPhotoDataSetLocation UBPhotoDate;
		
		ArrayList<UBPhotoDataSetLocation> arrPhotoInfoDateSet = new ArrayList<UBPhotoDataSetLocation>();

		int totalPhotoDate=0;

		int typeItem=0;

		if(mLocationViewMode ==VIEW_MODE_KEY_NONE || mLocationViewMode ==VIEW_MODE_KEY_SELECT){
			totalPhotoDate=mServerLocationKeyList.size();

			ArrayList<UBMsMetaListPhotoLocationFileInfoSet> localArrayPhotoLocationInfo= new ArrayList<UBMsMetaListPhotoLocationFileInfoSet>();

			// Key example with mColumn 3: tag A, A1, A2, A3, A4, tag B, B1 gives the rows tag A,
			// A1 to A3, A4, tag B and B1, and mProcFileCount moves from 0 to 7.
			for ( int j = mProcFileCount ; j < totalPhotoDate; j++) {
				PhotoListLocationKey list = mServerLocationKeyList.get(j);
				typeItem=list.type;
				if(typeItem==48){  //첫번째 태그를 제외한 모든 Tag아이템은 Dataset를 추가한다.
					if(localArrayPhotoLocationInfo.size() >0) {
						UBPhotoDate= makeAdapterDataSetKeyOne(16,localArrayPhotoLocationInfo,mProcFileCount);
						mProcFileCount += localArrayPhotoLocationInfo.size();

						arrPhotoInfoDateSet.add(UBPhotoDate);
						localArrayPhotoLocationInfo.clear();
					}

					localArrayPhotoLocationInfo.add(mServerLocationKeyList.get(j).infokeylist);
					UBPhotoDate= makeAdapterDataSetKeyOne(48,localArrayPhotoLocationInfo,mProcFileCount);
					mProcFileCount += 1;

					arrPhotoInfoDateSet.add(UBPhotoDate);
					localArrayPhotoLocationInfo.clear();

				}else if(typeItem==16){
					localArrayPhotoLocationInfo.add(mServerLocationKeyList.get(j).infokeylist);
					if(localArrayPhotoLocationInfo.size()==mColumn) {
						UBPhotoDate= makeAdapterDataSetKeyOne(16,localArrayPhotoLocationInfo,mProcFileCount);
						mProcFileCount +=mColumn;

						arrPhotoInfoDateSet.add(UBPhotoDate);
						localArrayPhotoLocationInfo.clear();
					}
				}
			}

			if(localArrayPhotoLocationInfo.size() >0) {
				UBPhotoDate= makeAdapterDataSetKeyOne(16,localArrayPhotoLocationInfo,mProcFileCount);
				mProcFileCount += localArrayPhotoLocationInfo.size();
				
				arrPhotoInfoDateSet.add(UBPhotoDate);
				localArrayPhotoLocationInfo.clear();
			}

			mUBPhotoDataSetLocation.addAll(arrPhotoInfoDateSet);  //Array Data Set Move
			mUBPhotoAdapterLocation.notifyDataSetChanged();
		}

		//Detail Location DataSet
		if(mLocationViewMode ==VIEW_MODE_DETAIL_NONE || mLocationViewMode ==VIEW_MODE_DETAIL_SELECT){
			// The detail path has no final flush. Buffered items are not counted in
			// mProcFileCount, so the next call rebuilds them together with the next page, and the
			// last page hands them to mediaDataUpdateLocationDetail().
			totalPhotoDate=mServerLocationDetailList.size();

			ArrayList<UBMsMetaListPhotoFileInfoSet> localArrayPhotoLocationInfo= new ArrayList<UBMsMetaListPhotoFileInfoSet>();

			for ( int j = mProcFileCount ; j < totalPhotoDate; j++) {
				PhotoListLocationDetail list = mServerLocationDetailList.get(j);
				typeItem=list.type;
				if(typeItem==64){  //첫번째 태그를 제외한 모든 Tag아이템은 Dataset를 추가한다.
					if(localArrayPhotoLocationInfo.size() >0) {
						UBPhotoDate= makeAdapterDataSetDetailOne(32, localArrayPhotoLocationInfo,mProcFileCount);
						mProcFileCount += localArrayPhotoLocationInfo.size();

						// Each completed photo row is scanned for mSelectedFileId. On a match the
						// slot is checked, the photo selected and the id cleared, so at most one
						// match happens. Tag rows are not scanned.
						if(mSelectedFileId!= 0){
							for(int ii=0 ; ii< UBPhotoDate.mFileInfoSetDetail.size(); ii++){
								UBMsMetaListPhotoFileInfoSet item = UBPhotoDate.mFileInfoSetDetail.get(ii);
								if(mSelectedFileId == item.getId()) {
									UBPhotoDate.mCheckArray.set(ii, true);
									mSelectedList.add(item);
									mSelectedFileId=0L;
									break;
								}
							}
						}

						arrPhotoInfoDateSet.add(UBPhotoDate);
						localArrayPhotoLocationInfo.clear();
					}

					localArrayPhotoLocationInfo.add(mServerLocationDetailList.get(j).infodetaillist);
					UBPhotoDate= makeAdapterDataSetDetailOne(64, localArrayPhotoLocationInfo,mProcFileCount);
					mProcFileCount += 1;

					arrPhotoInfoDateSet.add(UBPhotoDate);
					localArrayPhotoLocationInfo.clear();

				}else if(typeItem==32){
					localArrayPhotoLocationInfo.add(mServerLocationDetailList.get(j).infodetaillist);
					if(localArrayPhotoLocationInfo.size()==mColumn) {
						UBPhotoDate= makeAdapterDataSetDetailOne(32, localArrayPhotoLocationInfo,mProcFileCount);
						mProcFileCount +=mColumn;

						if(mSelectedFileId!= 0){
							for(int ii=0 ; ii< UBPhotoDate.mFileInfoSetDetail.size(); ii++){
								UBMsMetaListPhotoFileInfoSet item = UBPhotoDate.mFileInfoSetDetail.get(ii);
								if(mSelectedFileId == item.getId()) {
									UBPhotoDate.mCheckArray.set(ii, true);
									mSelectedList.add(item);
									mSelectedFileId=0L;
									break;
								}
							}
						}

						arrPhotoInfoDateSet.add(UBPhotoDate);
						localArrayPhotoLocationInfo.clear();
					}
				}
			}

			mUBPhotoDataSetLocation.addAll(arrPhotoInfoDateSet);  //Array Data Set Move
			mUBPhotoAdapterLocation.notifyDataSetChanged();
		}
	}

	/**
	 * Flattens one detail page into mServerLocationDetailList. Photos are grouped by the first
	 * eight characters of their shoot date, and the last stored group continues across a page
	 * boundary, as in the key list. Every shoot date must have at least eight characters, because
	 * substring(0,8) is taken on both sides of the comparison.
	 */
	protected void mediaDataUpdateLocationDetail(UBMsMetaPhotoLocationDetailDataSet<UBMsMetaListPhotoFileInfoSet> dataSet) {
		// DeltaList -> GalleryDataSet 데이터 생성
		if (null == dataSet)  return;

		ArrayList<UBMsMetaListPhotoFileInfoSet> filelist = dataSet.getFileList();
		if (null == filelist)  return;	//Exception Process

		int recv_cnt = filelist.size();
		mRecvFileCount += recv_cnt;
		UBLog.d(null, "recv_cnt: " + recv_cnt);

		ArrayList<PhotoListLocationDetail> arrphotolist = new ArrayList<PhotoListLocationDetail>();
		int key_count = mServerLocationDetailList.size();
		String sLocation2 = null;
		if (key_count == 0) {
			PhotoListLocationDetail PhotoListTag = new PhotoListLocationDetail();
			PhotoListTag.type =  64;
			PhotoListTag.infodetaillist = filelist.get(0);
			arrphotolist.add(PhotoListTag);
			sLocation2 = filelist.get(0).getShootDate();
		} else {
			key_count--;
			sLocation2 = mServerLocationDetailList.get(key_count).infodetaillist.getShootDate();
		}
		for ( int i = 0; i < recv_cnt; i++) {

			String detailLocation = filelist.get(i).getShootDate();
			// Each received photo gets mDetailLocation as its location, so the stored detail items
			// carry the opened location.
			filelist.get(i).setLocation(mDetailLocation);
			if ( sLocation2.substring(0,8).equalsIgnoreCase(detailLocation.substring(0,8))) {
				PhotoListLocationDetail PhotoList = new PhotoListLocationDetail();
				PhotoList.type = 32;
				PhotoList.infodetaillist = filelist.get(i);
				arrphotolist.add(PhotoList);
			} else {
				PhotoListLocationDetail PhotoListTag = new PhotoListLocationDetail();
				PhotoListTag.type = 64;
				PhotoListTag.infodetaillist = filelist.get(i);
				arrphotolist.add(PhotoListTag);
				
				PhotoListLocationDetail PhotoList = new PhotoListLocationDetail();
				PhotoList.type =  32;
				PhotoList.infodetaillist = filelist.get(i);
				arrphotolist.add(PhotoList);
				sLocation2 = filelist.get(i).getShootDate();
			}
		}
		mServerLocationDetailList.addAll(arrphotolist);  //Array Data Set Move
		makeAdapterDataSetArray();
	}

	/**
	 * Finishes the last detail page by turning the buffered photos into one type 32 row. There are
	 * fewer than mColumn of them, because the builder closes full rows itself. The preselected
	 * photo is looked up here as well; if mSelectedFileId was set, it is cleared afterwards and
	 * setCheckBox updates the tag of the new last row.
	 */
	protected void mediaDataUpdateLocationDetail() {
		ArrayList<UBPhotoDataSetLocation> arrPhotoInfoDateSet = new ArrayList<UBPhotoDataSetLocation>();
		ArrayList<UBMsMetaListPhotoFileInfoSet> localArrayPhotoLocationInfo = new ArrayList<UBMsMetaListPhotoFileInfoSet>();

		// DeltaList -> GalleryDataSet 데이터 생성
		UBPhotoDataSetLocation UBPhotoDate;
		int totalServerLocationDetailList = mServerLocationDetailList.size();
		for (int j = mProcFileCount; j < totalServerLocationDetailList; j++) {
			PhotoListLocationDetail list = mServerLocationDetailList.get(j);
			localArrayPhotoLocationInfo.add(list.infodetaillist);
		}
		if (localArrayPhotoLocationInfo.size() > 0) {
			UBPhotoDate = makeAdapterDataSetDetailOne( 32, localArrayPhotoLocationInfo, mProcFileCount);
			mProcFileCount += localArrayPhotoLocationInfo.size();

			if(mSelectedFileId!= 0)
			{
		    	for(int ii=0 ; ii< UBPhotoDate.mFileInfoSetDetail.size(); ii++) 
				{
		    	    UBMsMetaListPhotoFileInfoSet item = UBPhotoDate.mFileInfoSetDetail.get(ii);
		    	    if(mSelectedFileId == item.getId()) {
		    	    	UBPhotoDate.mCheckArray.set(ii, true);
		    	    	mSelectedList.add(item);
				        break;
				    }
				}
			}
			
			arrPhotoInfoDateSet.add(UBPhotoDate);
			localArrayPhotoLocationInfo.clear();
		}

		mUBPhotoDataSetLocation.addAll(arrPhotoInfoDateSet); // Array Data Set Move
		if(mSelectedFileId!= 0)
		{
			mSelectedFileId=0L;
			setCheckBox(mUBPhotoDataSetLocation.size() -1 );
		}
		mUBPhotoAdapterLocation.notifyDataSetChanged();
	}

	/**
	 * Applies a view mode to the adapter, the activity and this fragment's controls, without
	 * reloading data. mLocationViewMode is set first, so later callbacks see the new mode. The
	 * adapter is used in the plain and select cases, so those must run only after the first
	 * accepted page has created it.
	 */
	public void setLocationViewMode(int viewmode) {
		mLocationViewMode = viewmode;
		switch(viewmode) {
		case VIEW_MODE_KEY_NONE:     // View Normal
		case VIEW_MODE_DETAIL_NONE:
            mUBPhotoAdapterLocation.mViewMode = UBPhotoAdapterBased.VIEW_MODE_NONE;
			mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
			mUBCloudActivity.setCheckModeTitleChange(false);
			mUBCloudActivity.setPagingEnable(true);
                if (viewmode == VIEW_MODE_KEY_NONE )
                {
                    mUBCloudActivity.setVisibleCloudTitleLayout(View.VISIBLE);
                    mUBCloudActivity.showCloudtab(View.VISIBLE, View.VISIBLE);
                    mbViewModeLayout.setVisibility(View.VISIBLE);
                    mbTitleLayout.setVisibility(View.GONE);
                    mbCheckBox.setVisibility(View.INVISIBLE);
                    mListView.setPadding(0,mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px),0,0);
                }
            else if(viewmode == VIEW_MODE_DETAIL_NONE)
                {
					// Detail view: the activity title and the view mode bar give way to this
					// fragment's own title with the location and the check box, and the padding
					// grows to common_140px.
					mUBCloudActivity.setVisibleCloudTitleLayout(View.GONE);
					mUBCloudActivity.showCloudtab(View.VISIBLE, View.GONE);
                    mUBCloudActivity.setPagingEnable(false);
                    mbViewModeLayout.setVisibility(View.GONE);
                    mbTitleLayout.setVisibility(View.VISIBLE);
                    mbCheckBox.setVisibility(View.VISIBLE);
                    mbTitleText.setText(mDetailLocation);
                    mListView.setPadding(0,mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_140px),0,0);
				    //이전 스크롤 위치로 이동
          new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			try {
					   // Reads mScrollPosition when it runs, 200 ms later. A reInitList right
					   // after this switch resets it to 0, so the list then scrolls to the top.
					   mbUBPullToRefreshLayout.getRefreshableView().smoothScrollToPosition(mScrollPosition);	
			          } catch(Exception e){e.printStackTrace();  
				}}},200);//Delay Set
       			}
			if (null != mbUBPullToRefreshLayout) {
				mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
            }
			if (null != mCommonBottomBarLayout) {
				mCommonBottomBarLayout.setVisibility(View.GONE);
			}
			mUBCloudActivity.showFloatingBtn(View.VISIBLE);
			break;
		// Detail selection: the menu area and title are hidden, and the check title with a zero
		// count is shown. The padding drops to 0, pull to refresh is turned off, and a sticky
		// header, if present, slides back over 200 ms. A new bottom bar is created on every entry,
		// with its buttons disabled.
		case VIEW_MODE_DETAIL_SELECT:
			mUBPhotoAdapterLocation.mViewMode = UBPhotoAdapterBased.VIEW_MODE_SELECTE; 
			mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
			mUBCloudActivity.setVisibleCloudTitleLayout(View.VISIBLE);
			mUBCloudActivity.setCheckModeTitleChange(true);
			mUBCloudActivity.setPagingEnable(false);
			mUBCloudActivity.showCloudtab(View.VISIBLE, View.GONE);
			mUBCloudActivity.setCheckCount(0);
			mbTitleLayout.setVisibility(View.GONE);
			mListView.setPadding(0,0,0,0);
			if (null != mbUBPullToRefreshLayout) {
				mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
				if (null != mbUBPullToRefreshLayout.mStickyHeader) {
			mbUBPullToRefreshLayout.mStickyHeader
					.animate()
					.translationY(0)
					.setDuration(200)
					.start();
			}
            }
			createBottombar();
			if (null != mCommonBottomBarLayout) {
				mCommonBottomBarLayout.setVisibility(View.VISIBLE);
			}
			mUBCloudActivity.showFloatingBtn(View.INVISIBLE);
			break;
		}
	}
	
	public void setViewModeSelectNormal()
	{
		mUBPhotoAdapterLocation.mViewMode = UBPhotoAdapterBased.VIEW_MODE_SELECTE; 
		mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
        mUBCloudActivity.showCloudtab(View.VISIBLE, View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setCheckCount(0);
		mUBCloudActivity.setPagingEnable(false);
		
		createBottombar();
		mListView.setPadding(0,0,0,0);
		if (null != mbUBPullToRefreshLayout) {
			mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			if (null != mbUBPullToRefreshLayout.mStickyHeader) {
			mbUBPullToRefreshLayout.mStickyHeader
					.animate()
					.translationY(0)
					.setDuration(200)
					.start();
			}
		}
	}
	
	private void setBottomBarBtnDIM() {
		try {
			if (null == mCommonBottomBarLayout) {
				return;
			}

			int count = mSelectedList.size();
			if (count > 0) {
				if (count >= 0) {
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				} else {
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
			} else {
				mCommonBottomBarLayout.setButtonEnabledAll(false);
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	/**
	 * Queues the selected photos for download. The target folder is under the external storage
	 * root, or under the public Downloads folder from Android 11 on. Nothing is queued unless
	 * external storage is mounted. The list is stored in ApplicationPool for the service intent,
	 * and the service starts with startForegroundService from Android 8 on and with startService
	 * before that.
	 */
	protected void startCurDownloadService(ArrayList<UBMsMetaListPhotoFileInfoSet> items) {
		String UboxDownloadDir = "";
		UboxDownloadDir = Environment.getExternalStorageDirectory().toString()
				+ "/UplusBox/";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			UboxDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
					+ "/UplusBox/";
		}
		
		int mSize = items.size();
		if ( Environment.getExternalStorageState().equals(  Environment.MEDIA_MOUNTED ) ) {
			
			Intent serviceIntent = new Intent(mUBCloudActivity, CurDownloadService.class);
			// Each entry is built from values read from the item, not from the item itself, so
			// emptying mSelectedList afterwards leaves this list unchanged.
			ArrayList<DownloadSendDataSet> list = new ArrayList<DownloadSendDataSet>();
			for (int i = 0; i < mSize; i++) {
				DownloadSendDataSet dtd = new DownloadSendDataSet();
				dtd = DownloadSendDataSet.cunvertDownloadDataSet(
						 String.valueOf(items.get(i).getId()),
						 "",
						 "",
						 items.get(i).getName(),
						 items.get(i).getSize(),
						 "photo",
						 UboxDownloadDir,
						 null,
						 null,
						 items.get(i).getThumbPath(),
						 null
						 );
				list.add(dtd);
			}
			
			serviceIntent.putExtra("DownloadType", "photo");

			ApplicationPool  appl = (ApplicationPool) mUBCloudActivity.getApplicationContext();
			appl.putExtra( "EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", serviceIntent, list);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				mUBCloudActivity.startForegroundService(serviceIntent);

			} else {
				mUBCloudActivity.startService(serviceIntent);
			}

		} else {
			Toast.makeText(
					mUBCloudActivity,
					getResources().getString(R.string.error_sdcard),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests one page of location keys. Callers pass mRecvFileCount+1 and
	 * mRecvFileCount+LIST_PAGING_COUNT, and the progress is shown only when asked for. The
	 * returned id becomes mNetworkId, so only this request's response is parsed, and the response
	 * is registered through addUBMNetwork.
	 */
	public void getMetaListPhotoLocation(int startIndex,int limitCount,boolean bprogress) {
		UBLog.d(null, "getMetaListPhotoLocation()");
		if (true == bprogress) {
			mLoadingProgress.showLoadingProgress();
		}
		    UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoLocation(1, mUBMNetworkContentsListener,startIndex,limitCount, "C");
			mNetworkId = resp.getNetworkId();
			addUBMNetwork(resp);
	}
	/**
	 * Same for the photos of mDetailLocation, which is both sent as the filter and shown as the
	 * title.
	 */
	public void getMetaListPhotoLocationDetail(int startIndex,int limitCount,boolean bprogress) {
		UBLog.d(null, "getMetaListPhotoLocation()");
		if (true == bprogress) {
			mLoadingProgress.showLoadingProgress();
		}
		    mbTitleText.setText(mDetailLocation);
		    UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoLocationDetail(1, mUBMNetworkContentsListener,startIndex,limitCount,mDetailLocation,"C");
			mNetworkId = resp.getNetworkId();
			addUBMNetwork(resp);
	}

	/**
	 * 버튼 레이아웃을 생성한다.
	 */
	public void createBottombar() {
		// Builds the selection bottom bar: save and share always, and plain delete only while the
		// migration-complete preference is unset. The bar starts disabled but visible, and its
		// handler reads mSelectedList when a button is pressed.
		int[] bottomEachButtons;

		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity))
			bottomEachButtons = new int[] {R.string.save_to_phone, R.string.more_menu_share };
		else
			bottomEachButtons = new int[] {R.string.save_to_phone, R.string.more_menu_share, R.string.just_delete};
		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity, R.id.ub_photo_bottom_btn);
		mCommonBottomBarLayout.setButtonLayout(
				0,
				bottomEachButtons, bottomEachButtons);
		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout view, int button_index, int button_type) {
				switch (button_type) {
					case R.string.cancel: //이 Case 안탐.
							finish();
						break;
					case R.string.just_delete:
                                ArrayList<String> file_ids = new ArrayList<String>();
                                for (UBMsMetaListPhotoFileInfoSet item : mSelectedList) {
                                        String id = String.valueOf(item.getId());
                                        file_ids.add(id);
                                }

                              showDeletePopup(file_ids);
						
						break;
                            case R.string.more_menu_share:
				    mSharePackageName = null;
					ArrayList<String> share_files = new ArrayList<String>();
					// Share passes the ids, the photo count and the summed size to the share link
					// popup. Its return is handled in onActivityResult, which leaves selection.
					long total_size = 0;
					for (UBMsMetaListPhotoFileInfoSet item : mSelectedList) {
						total_size += item.getSize();
						share_files.add(String.valueOf(item.getId()));
					}
					Intent shareIntent = new Intent(  mUBCloudActivity,UBShowShareLinkPopupActivity.class);
			        Bundle bArgument = new Bundle();
			        bArgument.putInt( "extra_launch_mode", 1 );
			        bArgument.putStringArrayList("extra_share_ids", share_files);
					bArgument.putInt("extra_photo_count", mSelectedList.size());
					bArgument.putLong("extra_total_size", total_size);
					shareIntent.putExtra( "extra_category", 1);
			        shareIntent.putExtras(bArgument);
                    startActivityForResult(shareIntent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
                        break;
                            case R.string.save_to_phone:
					if(UBUtils.mUboxServiceEnd12) {
						UBUtils.showServiceTermination12Popup(mUBCloudActivity);
					}else {
						// The download is queued and the sending manager opened before
						// onBackPressed empties mSelectedList, so these calls must stay in this
						// order. With the service-end flag set, only a popup appears and the
						// selection stays.
						UBCombineLogMgr.getInstance(mUBCloudActivity).send( UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, mSelectedList.size());
						startCurDownloadService(mSelectedList);
						launchFileSendingManagerActivity();

						onBackPressed();
					}
				default:
					break;

				}
			}
		});
		
		mCommonBottomBarLayout.setButtonEnabledAll(false);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClickCloudActivity(int oneTextIdResId) {
		if(oneTextIdResId == R.string.ub_floating_menu_download)
		{
			// The floating download button enters select mode only in detail view and only when at
			// least one row has been built.
			if(mProcFileCount>0 && (mLocationViewMode == VIEW_MODE_DETAIL_NONE || mLocationViewMode == VIEW_MODE_DETAIL_SELECT)) {
				// setLocationViewMode(VIEW_MODE_DETAIL_SELECT) runs first because it creates the
				// mCommonBottomBarLayout used on the next line.
				setLocationViewMode(VIEW_MODE_DETAIL_SELECT);
				mCommonBottomBarLayout.setFloatingDownloadBtn();
			}
		}
	}
	@Override
    public void onScale(ScaleGestureDetector detector) {

    }


	@Override
	public void onDecoMode() {
	}

	@Override
	public void onClickCloudActivity(View v) {
	}
	

	@Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent data) {
        switch (_requestCode) {
		case REQUEST_CODE_PHOTO_VIEWER:
			if(data!=null && data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false)) {
				reInitList(true);
			}
			break;
        case REQUEST_CODE_SHARE_LINK_PUPUP_APP: //공유 수행 후
        	onBackPressed();
        break;
        }
    }
}
