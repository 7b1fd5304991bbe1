/*
 * Shows the cloud photo list grouped by date. Pages of up to 120 file records are fetched from the
 * media service, flattened into mServerDataDayList as title and thumbnail entries, then packed
 * into adapter rows in mUBPhotoDataSetDate. mRecvFileCount counts files received and sets the next
 * page's offsets, while mProcFileCount marks how far mServerDataDayList has been packed, so a row
 * or group can continue across a page boundary. A full page schedules the next request through
 * mHandler, and a short page flushes the leftover row. Select mode adds a bottom bar, per-group
 * check toggles and a sticky section header driven by scroll callbacks, and pinch scaling switches
 * between day and month grouping.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeDate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import lg.uplusbox.controller.cloud.photo.UBPhotoSortPopup;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoAdapterBased;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoFragmentBased;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaListPhotoDateDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * The fragment is the Handler callback for delayed paging and also the cloud activity's listener
 * for tab selection, upload completion, scaling, back presses and floating-menu clicks.
 */
public class UBPhotoFragmentDate extends UBPhotoFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener {
	/**
	 * Page size. Each request asks for records offset to offset plus 119, and a page returning
	 * exactly this many is taken to mean more may follow. Example: after 240 files have arrived,
	 * the next request covers 241 to 360.
	 */
	private static final int LIST_PAGING_COUNT = 120;
	public static final int VIEW_MODE_NONE = 0;
	public static final int VIEW_MODE_SELECT_NORMAL = 1;
	/**
	 * Code of the message posted to mHandler to fetch the next page; handleMessage reacts only to
	 * this value.
	 */
	private final static int MESSAGE_DATE_LIST_PAGING = 1;

	/**
	 * Created on the first successful page in onGetListCompleted and set to null on destroy or on
	 * a format change. Methods that dereference it without a check assume at least one page has
	 * arrived.
	 */
	public UBPhotoAdapterDate mUBPhotoAdapterDate = null;		
	/**
	 * Built anew by createBottombar each time select mode starts and null until then, which is why
	 * callers check it before use.
	 */
	public UBCommonBottomBarLayout mCommonBottomBarLayout;
		
	private ViewStub mListEmptyViewStub;
	private LinearLayout mEmptyUploadBtn;
	
    private View mHeaderConvertView;
    private LinearLayout mUBGalleryTitleMenuAreaid;

    private boolean isOnce = true;
    private boolean isUploadCompletedItem = false;
	/**
	 * 현재 서버에서 받은 리스트 갯수
	 */
	private int mRecvFileCount = 0;
	
	/**
	 * 현재 어댑터에 반영된 리스트 파일
	 */
	private int mProcFileCount = 0;
	
	/**
	 * Only 1, 2 and 3 are ever assigned here. Values 1 and 3 group by shoot date and 2 by
	 * registration date in mediaDataUpdateDate and makeAdapterDataSetOne.
	 */
	private int mOrderKind	   = 1;		// 정렬 기준 (1:촬영일, 2:등록일, 3:즐겨찾기)
	/**
	 * mediaDataUpdateDate compares the first 8 characters of the grouping date for "D" and the
	 * first 6 otherwise. onScale toggles this value.
	 */
	private String mFormat     = "D";	// 기본 일 단위 (D:일, M:월)
	/**
	 * onScale sets 3 for day format and 4 for month format. makeAdapterDataSetArray emits a
	 * thumbnail row as soon as it holds this many entries.
	 */
	public int mColumn         = 3;	    // 반드시 이 값과 매칭되는 레이아웃을 사용할것
	/**
	 * Bound to handleMessage and used only for the delayed paging message.
	 */
	private Handler mHandler   = new Handler(this);
	
	/**
	 * Id of the most recently issued list request. Responses carrying any other id are dropped, so
	 * a superseded page can't append to a list that was reset.
	 */
	private int mNetworkId;
	public boolean CombineCheck =  false;		// 로그 중복 방지 (UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME)
	/**
	 * When non-empty, the list comes from getPhotoListShootDate filtered by this value instead of
	 * getMetaListPhotoDate. Pull to refresh clears it.
	 */
	public String mSearchValue = "";
	private ScaleGestureDetector mScaleGestureDetector;
 
	/**
	 * VIEW_MODE_NONE while browsing and VIEW_MODE_SELECT_NORMAL while choosing files. setViewMode
	 * keeps the adapter's mode in step with this field.
	 */
	public int mViewMode = VIEW_MODE_NONE;
	/**
	 * Files currently checked, in the order they were checked. The bottom bar actions and the
	 * check count shown by the activity read it.
	 */
	public ArrayList<UBMsMetaListPhotoFileInfoSet> mSelectedList;
	/**
	 * Flattened stream of entries: a title entry (type 32) before each new date group, then one
	 * thumbnail entry (type 16) per file. mProcFileCount and each row's mRealPosArray hold indices
	 * into this list.
	 */
	public ArrayList<PhotoListDay> mServerDataDayList = new ArrayList<PhotoListDay>();
	/**
	 * Adapter rows built from mServerDataDayList. The adapter is constructed on this same list, so
	 * adding rows and notifying the adapter updates the view.
	 */
	public ArrayList<UBPhotoDataSetDate> mUBPhotoDataSetDate = new ArrayList<UBPhotoDataSetDate>();
	
	/**
	 * Bounds for the accumulated pinch scale in onScale.
	 */
	public static final float MIN_OFFSET_SCALE = 0.7f;
	public static final float MAX_OFFSET_SCALE = 3.0f;
	/**
	 * Thresholds: falling below 1.0 in day format switches to month, and rising above 2.3 in month
	 * format switches back to day.
	 */
	public static final float SCALE_DIVISION_ONE = 1.0f;
	public static final float SCALE_DIVISION_TWO = 2.3f;
	/**
	 * Product of pinch scale factors since the last list reset; reInitList puts it back to 1.0.
	 */
	private float mOffSetScale = 1.0f;
	
	/**
	 * The selection list exists from construction, so click handlers can use it before any view is
	 * built.
	 */
	public UBPhotoFragmentDate() {
		mSelectedList = new ArrayList<UBMsMetaListPhotoFileInfoSet>();		
	}
	
	/**
	 * This listener only logs and reports every gesture as handled. The grouping change lives in
	 * the fragment's own onScale override.
	 */
	ScaleGestureDetector.OnScaleGestureListener mScaleGesture = new ScaleGestureDetector.OnScaleGestureListener()
	{
		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			UBLog.d(null, "onScaleEnd()");
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			UBLog.d(null, "onScaleBegin()");
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			UBLog.d(null, "onScale()");
			return true;
		}
	};
	
	/**
	 * <p>@Desc		: UBPhotoFragmentDate 객체 생성</p>
	 * <p>@Method	: init</p>
	 * <p>@return 	: UBPhotoFragmentDate</p>
	 * <p>@param mPhotoFragmentChangeListener
	 */
	public static UBPhotoFragmentDate init(UBCloudActivity.UBPhotoFragmentChangeListener mPhotoFragmentChangeListener)
	{		
		// The listener is stored in a static field shared by all instances, and onResume falls
		// back to UBCloudActivity.mPhotoListener when it is null.
		UBPhotoFragmentDate.mPhotoFragmentChangeListener = mPhotoFragmentChangeListener;
		UBPhotoFragmentDate fragment = new UBPhotoFragmentDate();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be UBCloudActivity, or the cast fails. The fragment then registers itself
		// with the activity as listener with index 0.
		mUBCloudActivity = (UBCloudActivity)getActivity();		
		mUBCloudActivity.setOnUBCloudActivityListener(this, 0);
		 
		mbRootLayout = inflater.inflate(R.layout.ub_photo_fragment_date, container, false);
		// The detector is held in a final local so the touch listener below can feed it every
		// touch event on the root view.
		final ScaleGestureDetector tmpScaleGestureDetector = new ScaleGestureDetector(mUBCloudActivity, mScaleGesture);
		mbRootLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                    UBLog.d(null, "onTouch()");
                    return tmpScaleGestureDetector.onTouchEvent(event);
            }
        });
        
		return mbRootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-empty "date" extra starts the fragment in search mode. Order is forced to shoot
		// date and format to day, and the sort preference is stored as 1 so viewInitDate reads it
		// back. The extra is then blanked, so a later re-creation from the same intent lists
		// everything.
		Intent intent = mUBCloudActivity.getIntent();
    	if(intent != null){
    		mSearchValue = intent.getStringExtra("date");
    		if(mSearchValue == null){
    			mSearchValue = "";
    		}else if(!mSearchValue.isEmpty()){
    			mOrderKind = 1;	 
				mFormat = "D"; 
				UBPrefPhoneShared.setPhotoSortValue(mUBCloudActivity, "KEY_PHOTO_SHOOTDATE_VALUE", 1);
    			intent.putExtra("date", "");
    		}
    	}
		// Views must be found before viewInitDate configures them.
		viewFind();
		viewInitDate();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 콤바인 로그 클라우드 촬영 홈 노출횟수
		// 콤바인 로그 최초 클라우드 들어오는 경우에만 CMD전송
		if (CombineCheck == false && mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0) {
			 UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			CombineCheck = true;
		} else {
			CombineCheck = false;
		}
		
		if(mPhotoFragmentChangeListener == null){
			mPhotoFragmentChangeListener = UBCloudActivity.mPhotoListener;
		}
		// An upload that finished while the user was away (flagged by onUploadActionEnd) triggers
		// a full reload with progress.
		if (true == isUploadCompletedItem) {
			isUploadCompletedItem = false;
			reInitList(true);
		}
		
	}	
	 
	@Override
	public void onPause() {
		super.onPause();
		// Cleared so the exposure log is sent again on the next resume.
		CombineCheck = false;   //콤바인 로그
		if(mQuickButton != null)
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UBLog.d(null, "UBPhotoFragmentDate onDestroy()");
		// Outstanding list requests are cancelled before the lists their responses would fill are
		// cleared.
		try {
			removeNetworkAll();
			if(mServerDataDayList != null)
				mServerDataDayList.clear();
			if(mUBPhotoAdapterDate != null)
			{
				mUBPhotoAdapterDate.clear();
				mUBPhotoAdapterDate = null;
			}
			if(mUBPhotoDataSetDate != null)
				mUBPhotoDataSetDate.clear();
			if(mServerDataDayList != null)
				mServerDataDayList.clear();
			
			mHeaderConvertView = null;
			
			mRecvFileCount = 0;
			mProcFileCount = 0;
			mBubbleIconcheck = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Looks up the menu views held by the base fragment. A failure inside the try block is only
	 * logged, and the lookups after it still run.
	 */
	private void viewFind() {
		try {
			mbUBPullToRefreshLayout = (UBPullToRefreshLayout) mbRootLayout.findViewById(R.id.ub_photo_pull_refresh_list);
			mbCheckBox = (ImageButton) mbRootLayout.findViewById(R.id.pm_check_box_btn);
			mbSelectAllBtn = (ImageButton) mbRootLayout.findViewById(R.id.pm_select_all_btn);
			mbViewModeLayout = (LinearLayout) mbRootLayout.findViewById(R.id.pm_viewmode_);
			mbDate = (TextView) mbRootLayout.findViewById(R.id.pm_viewmode_date);
			mbFolder = (TextView) mbRootLayout.findViewById(R.id.pm_viewmode_folder);
			mbLocation = (TextView) mbRootLayout.findViewById(R.id.pm_viewmode_location);
			mbSortLayout = (LinearLayout) mbRootLayout.findViewById(R.id.pm_sort_layout);
			mbSortText = (TextView) mbRootLayout.findViewById(R.id.pm_sort_text);
			mLocationBubleLayout = (LinearLayout) mbRootLayout.findViewById(R.id.location_bubble_msg);
			mLocationBubleCancel = (ImageButton) mbRootLayout.findViewById(R.id.location_popup_close);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mListEmptyViewStub = (ViewStub) mbRootLayout.findViewById(R.id.ub_photo_list_empty_layout);
		mUBGalleryTitleMenuAreaid = (LinearLayout)mbRootLayout.findViewById(R.id.ub_photo_menu_area_layout_id);
		mbSelectAllBtn = (ImageButton) mbRootLayout.findViewById(R.id.pm_select_all_btn);
		 
	}
	
	/**
	 * Menu buttons start disabled and without click listeners. onGetListCompleted enables them
	 * when the first non-empty page arrives and disables them again for an empty list.
	 */
	private void viewInitDate() {
		try {
			mUBCloudActivity.setPagingEnable(true);
			mbUBPullToRefreshLayout.setVisibility(View.VISIBLE);
			mbUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
			
			mbUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
			mbUBPullToRefreshLayout.setThumbFastScroll(false);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
			mbUBPullToRefreshLayout.setOnScrollListener(mOnScrollListener);
			mListView = mbUBPullToRefreshLayout.getRefreshableView();
			// Top padding reserves room for the menu area, and setClipToPadding(false) lets rows
			// scroll into that padding. setViewModeSelectNormal removes the padding and
			// setViewModeNone restores it.
			mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
			mListView.setClipToPadding(false);
			
			mbDate.setOnClickListener(null);
			mbDate.setSelected(true);	
			mbFolder.setOnClickListener(null);
			mbFolder.setEnabled(false);
			mbLocation.setOnClickListener(null);
			mbLocation.setEnabled(false);
			mbCheckBox.setOnClickListener(null);
			mbCheckBox.setEnabled(false);
			mbSortLayout.setOnClickListener(null);
			mbSortLayout.setEnabled(false);
			mbSortText.setEnabled(false);
			
			mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
			mLocationBubleCancel.setOnClickListener(mMenuOnClickListener);
			mbSelectAllBtn.setVisibility(View.GONE);
			
			// Restores the saved order. onActivityCreated has already written 1 when a date search
			// was requested.
			mOrderKind = UBPrefPhoneShared.getPhotoSortValue(mUBCloudActivity, "KEY_PHOTO_SHOOTDATE_VALUE");
			mbSortText.setText(returnSortStringId(mOrderKind));
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Handles the sort button, the select checkbox and the close button of the location help
	 * bubble.
	 */
	protected View.OnClickListener mMenuOnClickListener = new View.OnClickListener()
	{  
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.pm_sort_layout:
					// The current order's string id marks the selected entry in the popup.
					int SortStringid = returnSortStringId(mOrderKind);
					final UBPhotoSortPopup popup = new UBPhotoSortPopup(mUBCloudActivity, new int[] {
							R.string.ub_sort_shootdate,
							R.string.ub_sort_regdate,
							R.string.ub_sort_favorite,
							R.string.ub_sort_duplicate },SortStringid);
					
					popup.setPhotoSortClickListener(new UBPhotoSortPopup.photoSortClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// The chosen label is shown before the order is applied. Choosing the
							// duplicate entry switches to the delete fragment instead of storing
							// an order, and only the other entries reload the list.
							mbSortText.setText(id);
							switch (id) {
							case R.string.ub_sort_shootdate:
							
								UBPrefPhoneShared.setPhotoSortValue(mUBCloudActivity, "KEY_PHOTO_SHOOTDATE_VALUE", 1);
	  							mOrderKind = 1;
								break;
								
							case R.string.ub_sort_regdate:
								UBPrefPhoneShared.setPhotoSortValue(mUBCloudActivity, "KEY_PHOTO_SHOOTDATE_VALUE", 2);
  								mOrderKind = 2;
								break;
							
							case R.string.ub_sort_favorite:
								UBPrefPhoneShared.setPhotoSortValue(mUBCloudActivity, "KEY_PHOTO_SHOOTDATE_VALUE", 3);
  								mOrderKind = 3;
								break;
								
							case R.string.ub_sort_duplicate:
								mPhotoFragmentChangeListener.onPhotoSwitchFragment(mUBCloudActivity, UBCloudActivity.PHOTO_FRAGMENT_DELETE);
								break;
							}
							
							
							if(id != R.string.ub_sort_duplicate){
								reInitList(true);
							}
							
							dialog.dismiss();
						}
					});
					
					popup.show();	
				
				break;
				
			case R.id.pm_check_box_btn:
				setViewMode(VIEW_MODE_SELECT_NORMAL);
				break;
			// Hiding the bubble is persisted, so viewInitDate, scrolling and leaving select mode
			// all keep it hidden.
			case R.id.location_popup_close:
				mLocationBubleLayout.setVisibility(View.GONE);
				UBPrefPhoneShared.setLocationHelpPopupVisibility(mUBCloudActivity, false);
				
				break;
			}
		}
	};
	
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener()
	{
		@Override
		public void onPullEvent(UBPullToRefreshLayout refreshLayout, UBPullToRefreshLayout.State state)
		{
			UBLog.d(null, "mOnRefreshListener onRefresh");
			// Any pull event logs a home exposure, drops the date search and reloads the full list
			// without the progress dialog.
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			mSearchValue = "";
			reInitList(false);
		}
	};
 

	@Override
	protected void resultSetFilesControlDelete(int type)
	{
		try {
			// The count is read before onBackPressed, which clears mSelectedList. Reading it
			// afterwards would always give 0. Type 0 picks the trash message and any other value
			// the permanent delete message.
			int count = mSelectedList.size();
			
			if(type == 0)
				Toast.makeText(mUBCloudActivity, getString(R.string.ubcloud_photo_delete_trash, count), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mUBCloudActivity, getString(R.string.ubcloud_photo_delete_delete, count), Toast.LENGTH_SHORT).show();
			if(mCommonBottomBarLayout != null)
				mCommonBottomBarLayout.setVisibility(View.GONE);
			
			// Select mode is left before the reload, so the reload starts in the normal view.
			onBackPressed();
			reInitList(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets every piece of list state that pages build on, then requests the first page.
	 * mServerDataDayList, mUBPhotoDataSetDate and both counters must be cleared together, because
	 * makeAdapterDataSetArray resumes at index mProcFileCount and page offsets come from
	 * mRecvFileCount.
	 */
	protected void reInitList(boolean isShowProgress) {
		isUploadCompletedItem = false;
		if (mUBPhotoDataSetDate != null)
			mUBPhotoDataSetDate.clear();

		if (mUBPhotoAdapterDate != null)
			mUBPhotoAdapterDate.clear();

		if (mServerDataDayList != null)
			mServerDataDayList.clear();
		// Sticky header tracking is reset so the next select-mode scroll builds the header again.
		mHeaderConvertView = null;
		previousFirstVisibleItem = -1;
		lastResetSection = -1;

		mRecvFileCount = 0;
		mProcFileCount = 0;
		// With the scale back at 1.0, the next format change needs a fresh pinch that crosses a
		// threshold starting from 1.0.
		mOffSetScale = 1.0f;

		// Both list calls are cancelled, so a late page for the old order or format is not
		// processed.
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoDate);
		cancelNetworkHostApi(UBMsHost.Apis.getPhotoListShootDate);

		// With both counters at 0, this always asks for records 1 to 120.
		if (mSearchValue.isEmpty()) {
			getMetaListPhotoDate((mRecvFileCount + 1), (mRecvFileCount + LIST_PAGING_COUNT), mOrderKind, mFormat, isShowProgress);
		} else {
			getPhotoListShootDate((mRecvFileCount + 1), (mRecvFileCount + LIST_PAGING_COUNT), isShowProgress);
		}
	}
	
	/***************************************
	 * MyMedia Service 네트워크 관련 함수들
	 ***************************************/
	
	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener()
	{
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp)
		{
			super.onUBNetworkContents(resp);

			// Progress is hidden for every response, including null responses and failures.
			mLoadingProgress.hideLoadingProgress();

			// A null response only ends the pull-to-refresh indicator.
			if (resp == null)
			{
				if (mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing())
				{
					mbUBPullToRefreshLayout.onRefreshComplete();
				}

				return;
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS)
			{
				UBLog.d(null, "error: " + resp.getError().toString());
				// The error enum's ordinal indexes the message table.
				String message = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];

				Toast.makeText(mUBCloudActivity, message, Toast.LENGTH_SHORT).show();
				
				if (resp.getHostApi() == UBMsHost.Apis.getMetaListPhotoDate)
				{
					if (mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing())
					{
						mbUBPullToRefreshLayout.onRefreshComplete();
					}
				}

				return;
			}

			UBMsHost.Apis hostApi = resp.getHostApi();
			switch (hostApi)
			{
			case getMetaListPhotoDate:
				try
				{
					if (mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing())
					{
						mbUBPullToRefreshLayout.onRefreshComplete();
					}

					@SuppressWarnings("unchecked")
					UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet> dataSet = (UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet>)resp.getDataSet();
					if (dataSet != null)
					{
						// Code 10001 shows the server notice and appends nothing. Code 10000 is
						// the only value that reaches the list.
						if (dataSet.getCode() == 10001)
						{
							mUBCloudActivity.showNoticePopup(getActivity(), dataSet.getNotice());
														
						}
						else if (dataSet.getCode() == 10000)
						{
							// Responses from earlier, superseded requests are ignored.
							if (mNetworkId == resp.getNetworkId()) {
								onGetListCompleted(resp.getDataSet());
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
							
			case getPhotoListShootDate:
				try
				{
					if (mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing())
					{
						mbUBPullToRefreshLayout.onRefreshComplete();
					}

					// Date search responses arrive in a different data set type and are converted
					// before use.
					UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet)resp.getDataSet();
					if (dataSet != null)
					{
						if (dataSet.getCode() == 10001)
						{
							mUBCloudActivity.showNoticePopup(getActivity(), dataSet.getNotice());
														
						}
						else if (dataSet.getCode() == 10000)
						{
							if (mNetworkId == resp.getNetworkId()) {
								onGetListCompletedConvert(resp.getDataSet());
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		// Responses of the infra type only hide progress and log here; no API is acted on.
		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);

			mLoadingProgress.hideLoadingProgress();

			if (resp == null) {
				UBLog.d(null, "UBMiNetworkResp null");
				return ; 
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				UBLog.d(null, "error: " + resp.getError().toString());
				return;
			}

			switch (resp.getHostApi()) {
				
				default:
					break;
			}
		}
	};
	
	/**
	 * <p>@Desc		: getPhotoListShootDate 후 목록 셋팅</p>
	 * <p>@Method	: onGetListCompletedConvert</p>
	 * <p>@return 	: void</p>
	 * <p>@param data
	 */
	@SuppressWarnings("unchecked")
	protected void onGetListCompletedConvert(Object data)
	{
		// Converts a date search page into the meta list shape, so both request types share
		// onGetListCompleted. Each record is copied into a new UBMsMetaListPhotoFileInfoSet, and
		// the header values are stored with setHash under the DataSet key ordinals.
		UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet)data;
		
		if(dataSet != null){
			UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
		}
		if (dataSet != null && dataSet.getCode() == 10000)
		{
			// Stops if the host is closing, before any view is touched.
			if (isFinishing())
			{
				UBLog.d(null, "onGetListCompleted() isFinishing() ...");
				return;
			}

			ArrayList<UBMsPhotoListShootDateFileInfoSet> serverFilesInfo = dataSet.getFileList();
			ArrayList<UBMsMetaListPhotoFileInfoSet> simpleServerFilesInfo = null;
			
			int filesize = serverFilesInfo.size();
			
			simpleServerFilesInfo = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
			
			// The file id becomes the id and the folder id becomes the parent id. Fields not
			// copied here are left unset on the new objects.
			for(UBMsPhotoListShootDateFileInfoSet serverFileInfo : serverFilesInfo)
			{
				UBMsMetaListPhotoFileInfoSet simpleServerFileInfo = new UBMsMetaListPhotoFileInfoSet();
				simpleServerFileInfo.setId(serverFileInfo.getFileId());
				simpleServerFileInfo.setName(serverFileInfo.getFileName());
				simpleServerFileInfo.setParentId(serverFileInfo.getFolderId());
				simpleServerFileInfo.setRegdate(serverFileInfo.getRegdate());
				simpleServerFileInfo.setThumbPath(serverFileInfo.getThumbPath());
				simpleServerFileInfo.setSize(serverFileInfo.getSize());
				simpleServerFileInfo.setFavoriteYn(serverFileInfo.getFavoriteYn());
				simpleServerFileInfo.setMemo(serverFileInfo.getMemo());
				simpleServerFileInfo.setMemoRegDate(serverFileInfo.getMemoRegDate());
				simpleServerFileInfo.setGifYn(serverFileInfo.getGifYn());
				simpleServerFileInfo.setShootDate(serverFileInfo.getShootDate());
				simpleServerFileInfo.setEnhance(serverFileInfo.getEnhance());
				
				simpleServerFilesInfo.add(simpleServerFileInfo);		
			}
			
			UBMsMetaListPhotoDateDataSet dataSetUBMsMetaListPhotoDateDataSet = new UBMsMetaListPhotoDateDataSet();
			
			dataSetUBMsMetaListPhotoDateDataSet.setHash(UBMsNetworkParams.DataSet.code.ordinal(), dataSet.getCode());
			dataSetUBMsMetaListPhotoDateDataSet.setHash(UBMsNetworkParams.DataSet.msg.ordinal(), dataSet.getMsg());
			dataSetUBMsMetaListPhotoDateDataSet.setHash(UBMsNetworkParams.DataSet.detail.ordinal(), dataSet.getDetail());
			dataSetUBMsMetaListPhotoDateDataSet.setHash(UBMsNetworkParams.DataSet.notice.ordinal(), dataSet.getNotice());
			dataSetUBMsMetaListPhotoDateDataSet.setHash(UBMsNetworkParams.DataSet.restime.ordinal(), dataSet.getResTime());
			dataSetUBMsMetaListPhotoDateDataSet.setHash(UBMsNetworkParams.DataSet.file.ordinal(), simpleServerFilesInfo);
			
			// The rebuilt data set takes the same path as a meta list page, including the paging
			// check on its file count.
			onGetListCompleted(dataSetUBMsMetaListPhotoDateDataSet);
			
		}
	}
	
	/**
	 * <p>@Desc		: meta 목록 취득후 </p>
	 * <p>@Method	: onGetListCompleted</p>
	 * <p>@return 	: void</p>
	 * <p>@param data
	 */
	@SuppressWarnings("unchecked")
	protected void onGetListCompleted(Object data)
	{
		// Applies one page of meta list records: builds the adapter if needed, adjusts the menus,
		// appends entries and decides whether to fetch another page.
		UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet> dataSet = (UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet>) data;
		
		if(dataSet != null){
			UBLog.d(null, "dataset.getCode():" + dataSet.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataSet.getMsg());
		}
		
		if (dataSet != null && dataSet.getCode() == 10000)
		{
			if (isFinishing())
			{
				UBLog.d(null, "onGetListCompleted() isFinishing() ...");
				return;
			}

			ArrayList<UBMsMetaListPhotoFileInfoSet> serverFilesInfo = dataSet.getFileList();
			// The adapter is created lazily on mUBPhotoDataSetDate with the current mColumn.
			// onScale nulls it, so a format change builds a new adapter with the new column count.
			if (mUBPhotoAdapterDate == null)
			{
				mUBPhotoAdapterDate = new UBPhotoAdapterDate(mUBCloudActivity, mUBPhotoDataSetDate);
				mUBPhotoAdapterDate.setOnItemClickListener(mOnPhotoListItemClickDate);
				mUBPhotoAdapterDate.setListColumn(mColumn);
				mListView.setAdapter(mUBPhotoAdapterDate);
				mListView.setVisibility(View.VISIBLE);
				
			}
			// Menus are enabled only on the first page that carries files, detected by
			// mRecvFileCount still being 0 because mediaDataUpdateDate has not yet added to it.
			if (mRecvFileCount == 0 && serverFilesInfo != null && serverFilesInfo.size() > 0)
			{
				mbFolder.setOnClickListener(mbMenuOnClickListener);
				mbFolder.setEnabled(true);
				mbLocation.setOnClickListener(mbMenuOnClickListener);
				mbLocation.setEnabled(true);
				mbCheckBox.setOnClickListener(mMenuOnClickListener);
				mbCheckBox.setEnabled(true);
				mbSortLayout.setOnClickListener(mMenuOnClickListener);
				mbSortLayout.setEnabled(true);
				mbSortText.setEnabled(true);
			}
			
			// An empty page shows the empty view only when nothing was loaded before. After
			// earlier pages an empty page only draws the leftover short row.
			if (serverFilesInfo != null && serverFilesInfo.size() == 0)
			{
				// mProcFileCount is also checked; it stays 0 only while nothing has been packed.
				if (mRecvFileCount == 0 && mProcFileCount == 0)
				{
					mListEmptyViewStub.setVisibility(View.VISIBLE);
					UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));
					mbFolder.setOnClickListener(null);
					mbFolder.setEnabled(false);
					mbLocation.setOnClickListener(null);
					mbLocation.setEnabled(false);
					mbCheckBox.setOnClickListener(null);
					mbCheckBox.setEnabled(false);
					mbSortLayout.setOnClickListener(null);
					mbSortLayout.setEnabled(false);
					mbSortText.setEnabled(false);
					
					// The upload button lives inside the inflated empty layout, so it can only be
					// found after the stub has been made visible.
					mEmptyUploadBtn = (LinearLayout) mbRootLayout.findViewById(R.id.upload_btn);
					if(mEmptyUploadBtn != null){
						mEmptyUploadBtn.setOnClickListener(mOnClickListener);
					}
				}
				else
				{
					// A zero-length page after earlier pages flushes the leftover entries into a
					// final short row.
					mediaDataUpdateDate();
				}
			}else
			{
				try
				{
					// Appends the page to mServerDataDayList and packs its complete rows.
					mediaDataUpdateDate(dataSet, null);
					
					// Exactly 120 files means more may follow, so the next page is scheduled 500
					// ms later. Example: pages of 120, 120 and 35 files give three requests, and
					// the 35-file page takes the else branch.
					if(dataSet.getFileList() != null &&dataSet.getFileList().size() == LIST_PAGING_COUNT && !isFinishing())
					{
						UBLog.d(null, "dwcho getMetaListPhotoDate() mRecvFileCount: " + mRecvFileCount);
						
						// Removing first keeps at most one paging message pending.
						mHandler.removeMessages(MESSAGE_DATE_LIST_PAGING);
						mHandler.sendEmptyMessageDelayed(MESSAGE_DATE_LIST_PAGING, 500);
					}
					else
					{
						// A short page is the last one, so the empty view is hidden and any
						// partial row is flushed.
						mListEmptyViewStub.setVisibility(View.GONE);
						mediaDataUpdateDate();
					}
					
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		// Paging runs only while the host is alive. The offset continues from mRecvFileCount, for
		// example 121 to 240 after one full page, and the same API that started the list is used.
		if(msg != null && !isFinishing())
		{
			switch(msg.what)
			{
				case MESSAGE_DATE_LIST_PAGING:
					if(isFinishing())
						return true;
					if(mSearchValue.isEmpty()){
						getMetaListPhotoDate((mRecvFileCount + 1), (mRecvFileCount + LIST_PAGING_COUNT), mOrderKind, mFormat, false);
					} else{
						getPhotoListShootDate((mRecvFileCount + 1), (mRecvFileCount + LIST_PAGING_COUNT), false);
					}
					
					break;
			}
		}
		else
			return true;
		
		return true;
	}
		
	@Override
	public void onBackPressed() {
		// In select mode, back leaves select mode, empties the selection and clears every check
		// flag, title rows included, before redrawing. Otherwise the activity's own back handling
		// runs.
		try {
			if (mViewMode != VIEW_MODE_NONE) {
	
				setViewMode(VIEW_MODE_NONE);
				mSelectedList.clear();
				
				int groupcount = mUBPhotoDataSetDate.size();
				for (int i = 0; i < groupcount; i++) {
					UBPhotoDataSetDate data = mUBPhotoDataSetDate.get(i);
					int size = data.mFileInfoSet.size();
					for (int j = 0; j < size; j++) {
						data.mCheckArray.set(j, false);
					}
				}
				mUBPhotoAdapterDate.notifyDataSetChanged();
			} else {
				((UBCloudActivity)getActivity()).superOnBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSelected()
	{
		// Called when this tab is selected; the exposure log flag toggles the same way as in
		// onResume.
		if (CombineCheck == false) {
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			CombineCheck = true;
		}
		else
		{
			CombineCheck = false;
		}
		
		// Pending list calls are cancelled and paging resumes from the next record not yet
		// received. Example: 1 to 120 with progress on a fresh list, or 121 to 240 without
		// progress after one full page.
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoDate);
		cancelNetworkHostApi(UBMsHost.Apis.getPhotoListShootDate);

		if (mSearchValue.isEmpty()) {
			getMetaListPhotoDate((mRecvFileCount + 1), (mRecvFileCount + LIST_PAGING_COUNT), mOrderKind, mFormat, (mRecvFileCount > 0 ? false : true));
		} else {
			getPhotoListShootDate((mRecvFileCount + 1), (mRecvFileCount + LIST_PAGING_COUNT), false);
		}
		
		boolean isPlatform = (UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) == null ? false : true);
		if("P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) & isPlatform) {
			if (mBubbleIconcheck == true) {
				startAddPlatform();
			} else {
				startAddPlatform();
			}
		} else {
			startAddPlatform();
		}
	}

	@Override
	public void onDeSeleted() {
		// Leaving the tab cancels all registered requests and hides the quick button. The counters
		// are kept, so onSelected resumes paging where it stopped.
		CombineCheck = false;
		removeNetworkAll();
		if(mQuickButton != null)
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
	}
	  
	@Override
	public void onUploadActionEnd()
	{
	
		// Only records the event; onResume performs the reload.
		isUploadCompletedItem = true;
	}
	
	OnButtonClickListener mOnDecoClickListener = new OnButtonClickListener()
	{
		
		@Override
		public void onButtonClick(Context mContext, ArrayList<UBSettingConnectAppDataSet> perItemArray, int position)
		{
			// Null lists and out-of-range positions are ignored. The chosen app is launched if its
			// package is installed, and otherwise its store page is opened.
			if(perItemArray == null){
				return ;  
			}
			if(perItemArray.size() <= position){
				return ;
			}
	    	UBSettingConnectAppDataSet dataset = perItemArray.get(position);
	    	
	    	mViewMode = VIEW_MODE_NONE;
	    	if(UBUtils.getInstalledPackage(mUBCloudActivity, perItemArray.get(position).getExecuteUrl())){
	        	Intent intent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(perItemArray.get(position).getExecuteUrl());
	        	startActivity(intent);
	    	}else{
		    	UBUtils.ConnectAppMarket(mUBCloudActivity, perItemArray.get(position).getPlayStoreUrl());
	    	}
	    }
	
		@Override
		public void onCancel()
		{
		}

	}; 
	
	@Override
	public void onDecoMode()
	{
		new UBConnectAppDialogActivity(mUBCloudActivity, "PD", 1, false, false, mOnDecoClickListener);	
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {
		// Scaling is ignored in select mode.
		if(mViewMode != VIEW_MODE_NONE){
			return;
		} 
        // The running product is clamped to 0.7 to 3.0. Example in day format: factors 0.95 then
        // 0.9 give 0.855, below 1.0, so the list switches to month with 4 columns. reInitList then
        // resets the scale to 1.0, so factors 1.5 then 1.6 reach 2.4, above 2.3, and switch back
        // to day.
        mOffSetScale *= detector.getScaleFactor(); 
        mOffSetScale = Math.max(MIN_OFFSET_SCALE, Math.min(mOffSetScale,MAX_OFFSET_SCALE));
        if(mOffSetScale > SCALE_DIVISION_TWO && mFormat.equalsIgnoreCase("M")) { 
  			mFormat = "D";
  			mColumn = 3;
  			// The old adapter is dropped, so onGetListCompleted builds a new one with the new
  			// column count.
  			if (mUBPhotoAdapterDate != null) {
  				mUBPhotoAdapterDate.clear();
  				mUBPhotoAdapterDate = null;
  			}
  			reInitList(true);
        } else if (mOffSetScale < SCALE_DIVISION_ONE && mFormat.equalsIgnoreCase("D")) { 
  			mFormat = "M";
  			mColumn = 4;
  			if (mUBPhotoAdapterDate != null) {
  				mUBPhotoAdapterDate.clear();
  				mUBPhotoAdapterDate = null;
  			}
  			reInitList(true);
        } 
	}
	
	@Override
	public void onClickCloudActivity(int type)
	{
		 // Download from the floating menu enters select mode only when at least one entry has
		 // been packed. It then switches the bottom bar that setViewMode just created to its
		 // floating download state.
		 if(type == R.string.ub_floating_menu_download){
			if (mProcFileCount > 0) {
				setViewMode(1);
				mCommonBottomBarLayout.setFloatingDownloadBtn();

			}
		}
		
	}
	
	/**
	 * Turns one page of file records into title and thumbnail entries appended to
	 * mServerDataDayList, then packs rows. It uses the data set's file list, or arrayListpre when
	 * no data set is given.
	 */
	protected void mediaDataUpdateDate(UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet> dateset, ArrayList<UBMsMetaListPhotoFileInfoSet> arrayListpre)
	{
		if(dateset == null && arrayListpre == null)
		{
			return;
		}
		
		ArrayList<UBMsMetaListPhotoFileInfoSet> arrayList = null;
		if(dateset != null){
			arrayList = dateset.getFileList();
		} else {
			arrayList = arrayListpre;
		}
		if(arrayList == null){
			return;
		}
		int recv_cnt = arrayList.size();
		// Counted before grouping, so the next page offset moves by the number of records actually
		// returned.
		mRecvFileCount += recv_cnt;
		
		UBLog.d(null, "recv_cnt: " + recv_cnt);
		ArrayList<PhotoListDay> makedata = new ArrayList<PhotoListDay>();
		String date = mFormat;
		int np = mServerDataDayList.size();
		String nowGroup = null;
		// On the very first page, a title for the first record starts the stream and that record's
		// date becomes the current group, so the loop below adds no second title for record 0.
		// This branch needs a non-empty page.
		if(np == 0){
			PhotoListDay photoListDay = new PhotoListDay();
			photoListDay.type = 32;
			photoListDay.infolist = arrayList.get(0);
			makedata.add(photoListDay);
			
			switch(mOrderKind){
			case 1: 
			case 3: 
				nowGroup = arrayList.get(0).getShootDate(); 
				break;
			case 2:
				nowGroup = arrayList.get(0).getRegdate();
				break;
			}
		}else {
			// On later pages the current group is the date of the last stored entry, so a group
			// spanning the page boundary continues without a new title.
			switch(mOrderKind){
			case 1: 
			case 3: 
				nowGroup = mServerDataDayList.get(np - 1).infolist.getShootDate(); 
				break;
			case 2: 
				nowGroup = mServerDataDayList.get(np - 1).infolist.getRegdate();
				break;
			default: nowGroup = null;
			}
		} 
		
		int len = 8;
		for(int i = 0; i < recv_cnt; i++) {
			String thumbGroup = null;
			switch(mOrderKind){
			case 1: 
			case 3: 
				thumbGroup = arrayList.get(i).getShootDate(); 
				break;
			case 2: 
				thumbGroup = arrayList.get(i).getRegdate(); 
				break;
			}
			
			// 일 단위는 yyyyMMdd, 월 단위는 yyyyMM 까지 비교
			if(this.mFormat == "D"){
				len = 8;
			}
			else
				len = 6;
			
			// A record whose date prefix differs from the current group gets a title entry first.
			// Example in day format, first page with records dated A, A, B: the output is title A,
			// A, A, title B, B.
			if (nowGroup.substring(0, len).equalsIgnoreCase(thumbGroup.substring(0, len)) == true
						) {
			} else {
				PhotoListDay photoListDay = new PhotoListDay();
				photoListDay.type = 32;
				photoListDay.infolist = arrayList.get(i);
				makedata.add(photoListDay);
				
			
			}
			// Every record yields exactly one thumbnail entry, whether or not a title came before
			// it.
			PhotoListDay photoListDay = new PhotoListDay();
			photoListDay.type = 16;
			photoListDay.infolist = arrayList.get(i);
			makedata.add(photoListDay);
			
			switch(mOrderKind){
			case 1: 
			case 3: 
				nowGroup = arrayList.get(i).getShootDate(); 
				break;
			case 2: 
				nowGroup = arrayList.get(i).getRegdate();
				break;
			}
		}
		mServerDataDayList.addAll(makedata);
		makeAdapterDataSetArray();
	}
	
	/**
	 * Flushes every unpacked entry from mProcFileCount to the end as one thumbnail row of any
	 * length and moves mProcFileCount past them. Only thumbnails can remain here, at most mColumn
	 * minus 1, because makeAdapterDataSetArray packs each title as soon as it reaches it.
	 */
	protected void mediaDataUpdateDate()
	{
		ArrayList<UBPhotoDataSetDate> arrayData = new ArrayList<UBPhotoDataSetDate>();
		ArrayList<UBMsMetaListPhotoFileInfoSet> arrayInfoList = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
		int size = mServerDataDayList.size();
		for(int i = mProcFileCount; i < size; i++) {
			arrayInfoList.add(mServerDataDayList.get(i).infolist);
		}
		// When nothing is pending no row is added, but the adapter is still notified.
		if(arrayInfoList.size() > 0) {
			UBPhotoDataSetDate data = makeAdapterDataSetOne(16, arrayInfoList, mProcFileCount);
			mProcFileCount += arrayInfoList.size();
	 
			arrayData.add(data);
		}
		mUBPhotoDataSetDate.addAll(arrayData);
		mUBPhotoAdapterDate.notifyDataSetChanged();
	}
	
	/**
	 * Packs entries from mProcFileCount onward into rows. Each title becomes its own row, and
	 * thumbnails collect until mColumn are held. Thumbnails still pending at the end are left
	 * unpacked, with mProcFileCount before them, so the next call reads them again. Example with 3
	 * columns and entries T, a, b, c, d, T, e: rows are T, abc, d, T, mProcFileCount ends at 6 and
	 * e waits.
	 */
	public void makeAdapterDataSetArray(){
		ArrayList<UBPhotoDataSetDate> arrayData = new ArrayList<UBPhotoDataSetDate>();
		ArrayList<UBMsMetaListPhotoFileInfoSet> arrayInfoList = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
		int size = mServerDataDayList.size();
		for(int i = mProcFileCount; i < size; i++){
			int type = mServerDataDayList.get(i).type;
			
			if(type == 32) {
				// A pending short row is emitted before the title, so a row never spans two
				// groups.
				if(arrayInfoList.size() > 0) {
					UBPhotoDataSetDate data = makeAdapterDataSetOne(16, arrayInfoList, mProcFileCount);
					mProcFileCount += arrayInfoList.size();
			 
					arrayData.add(data);
					arrayInfoList.clear();
				}
				
				arrayInfoList.add(mServerDataDayList.get(i).infolist);
				
				UBPhotoDataSetDate data = makeAdapterDataSetOne(32, arrayInfoList, mProcFileCount);
				// A title row moves the consumed index on by one entry.
				mProcFileCount++;
				arrayData.add(data);
				arrayInfoList.clear();
			} else if(type == 16) {
				
				arrayInfoList.add(mServerDataDayList.get(i).infolist);
				// A full row moves mProcFileCount on by mColumn entries.
				if(arrayInfoList.size() == mColumn) {
					UBPhotoDataSetDate data = makeAdapterDataSetOne(16, arrayInfoList, mProcFileCount);
					mProcFileCount += mColumn;
			 
					arrayData.add(data);
					arrayInfoList.clear();
				}
			
			}
		}
		mUBPhotoDataSetDate.addAll(arrayData);
		mUBPhotoAdapterDate.notifyDataSetChanged();
	}
	
	/**
	 * Builds one row from the given entries. The caller clears and reuses that list, so the
	 * entries are added into the row's own list. mRealPosArray holds each entry's index in
	 * mServerDataDayList starting at pos, every check flag starts false, and the row date comes
	 * from the entry at pos, by shoot or registration date per mOrderKind.
	 */
	public UBPhotoDataSetDate makeAdapterDataSetOne(int type, ArrayList<UBMsMetaListPhotoFileInfoSet> arrayList, int pos){
		UBPhotoDataSetDate data = new UBPhotoDataSetDate();
		data.mItemType = type;
		data.mFileInfoSet.addAll(arrayList);
		for(int i = 0; i < arrayList.size(); i++) {
			data.mRealPosArray.add(pos + i);
			data.mCheckArray.add(false);
		}
		String stringDate = "";
		switch(mOrderKind){
		case 1: 
		case 3: 
			stringDate = mServerDataDayList.get(pos).infolist.getShootDate(); 
			break;
		case 2: 
			stringDate = mServerDataDayList.get(pos).infolist.getRegdate(); 
			break;
		}
		data.date = stringDate;
		return data;
	}
	
	private UBMsMetaListPhotoFileInfoSet makeEmptyFileData() {
		UBMsMetaListPhotoFileInfoSet emptyInfo = new UBMsMetaListPhotoFileInfoSet();
		return emptyInfo;
	}
	
	/**
	 * Stores the mode and then applies it; a value other than the two known modes is only stored.
	 */
	public void setViewMode(int mode) {

		mViewMode = mode;
		switch(mViewMode) {
		case VIEW_MODE_NONE: // 일반 보기 모드
			setViewModeNone();
			break;
		case VIEW_MODE_SELECT_NORMAL:
			setViewModeSelectNormal();
			break;
		}
	}
	
	/**
	 * Restores browsing: normal adapter mode, menu area and tabs shown, paging and pull to refresh
	 * enabled, and the top padding back. The sticky header is hidden and its tracking reset so the
	 * next select session builds it again. The bottom bar is hidden but not destroyed.
	 */
	public void setViewModeNone() { 
		mUBPhotoAdapterDate.mViewMode = UBPhotoAdapterBased.VIEW_MODE_NONE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
		if(mCommonBottomBarLayout != null)
			mCommonBottomBarLayout.setVisibility(View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(false);
		mUBCloudActivity.setPagingEnable(true);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.VISIBLE);
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
		
		if (mbUBPullToRefreshLayout != null) {
			mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
			mbUBPullToRefreshLayout.setThumbFastScroll(false);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
			if (mbUBPullToRefreshLayout.mStickyHeader != null) {
				mbUBPullToRefreshLayout.mStickyHeader.setVisibility(View.INVISIBLE);
			}
		}
		
		mHeaderConvertView = null;
		previousFirstVisibleItem = -1;
		lastResetSection = -1;
		mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
		mUBCloudActivity.showFloatingBtn(View.VISIBLE);
	}
	
	/**
	 * Enters selection. Menu and tabs are hidden, the title becomes a check counter starting at 0,
	 * and paging and pull to refresh are disabled. A fresh bottom bar is built, the top padding is
	 * dropped, and the sticky header is shown and slid to its resting place over 200 ms. The
	 * adapter must already exist.
	 */
	public void setViewModeSelectNormal() { 
		mUBPhotoAdapterDate.mViewMode = UBPhotoAdapterBased.VIEW_MODE_SELECTE;
		
		mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setCheckCount(0);
		mUBCloudActivity.setPagingEnable(false);
		createBottombar();
		mListView.setPadding(0, 0, 0, 0);
		mListView.smoothScrollBy(0, 0);
		if (mbUBPullToRefreshLayout != null) {
			mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			mbUBPullToRefreshLayout.setThumbFastScroll(true);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(false);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);
			if (mbUBPullToRefreshLayout.mStickyHeader != null) {
				mbUBPullToRefreshLayout.mStickyHeader.setVisibility(View.VISIBLE);
				mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
			}
			updateHeader();
		}
		mLocationBubleLayout.setVisibility(View.GONE);
		mUBCloudActivity.showFloatingBtn(View.INVISIBLE);
	}
	
	/**
	 * One entry of mServerDataDayList. For a title entry, infolist is the first file of the group
	 * and supplies the group's date.
	 */
	public class PhotoListDay {
		int type; // 32: 날짜 타이틀, 16: 썸네일
		UBMsMetaListPhotoFileInfoSet infolist = new UBMsMetaListPhotoFileInfoSet();
	}
	
	/**
	 * Enables all bottom bar buttons when at least one file is selected and disables them when
	 * none is; it does nothing while the bar is absent.
	 */
	private void setBottomBarBtnDIM() {
		try{
		
			if(mCommonBottomBarLayout == null) {
				return;
			}
			int size = mSelectedList.size();
			if(size > 0) {
				if (mViewMode == VIEW_MODE_NONE)
				{ 
					if (size >= 0 )
					mCommonBottomBarLayout.setButtonEnabledAll(true);
					else
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
				else
				{
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				}
			}
			else {
				mCommonBottomBarLayout.setButtonEnabledAll(false);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
		/**
		 * Queues the given files for download into an UplusBox folder, under the public Downloads
		 * folder on API 30 and later and under the external storage root before that. When
		 * external storage is not mounted nothing is queued and a toast appears instead.
		 */
		protected void startCurDownloadService(ArrayList<UBMsMetaListPhotoFileInfoSet> arrayList)
		{
	    	String strDownloadPath = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				strDownloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/";
			} else {
				strDownloadPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/";
			}

			int DownloadResultArrayTotalSize = 0;

			DownloadResultArrayTotalSize = arrayList.size();
			
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				
				Intent intent = new Intent(mUBCloudActivity, CurDownloadService.class);
				
				ArrayList<DownloadSendDataSet> dataSetlist =  new ArrayList<DownloadSendDataSet>();
			
				for(int k = 0 ; k < DownloadResultArrayTotalSize ; k++){
					DownloadSendDataSet mDownloadSendDataSet = new DownloadSendDataSet();
					// Each file's id, name, size and thumbnail path go into a DownloadSendDataSet
					// of type photo with the computed folder.
					DownloadSendDataSet datasetDownload = mDownloadSendDataSet.cunvertDownloadDataSet(String.valueOf(arrayList.get(k).getId()),
																								"",
																								"",
																								arrayList.get(k).getName(),  //fileName
																								Long.valueOf(arrayList.get(k).getSize()), //fileSize
																								"photo",
																								strDownloadPath, //downPath
																								null,
																								null,
																								arrayList.get(k).getThumbPath(),//ThumbnailPath
																								null);
					
					dataSetlist.add(datasetDownload);				
										
				}
			
				intent.putExtra("DownloadType", "photo");
				
				((ApplicationPool)mUBCloudActivity.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent, dataSetlist);
				
				// From API 26 the service has to be started as a foreground service.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mUBCloudActivity.startForegroundService(intent);
				} else {
					mUBCloudActivity.startService(intent);
				}
			}
			else
			{
				Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
			}
				
		}
		
	/**
	 * Sticky header tracking: the last row index under the header. direction holds the difference
	 * from the previous index, actualSection the title row that governs it, and lastResetSection
	 * the section whose header is installed. The fields after it hold the push transition between
	 * two headers.
	 */
	private int previousFirstVisibleItem = -1;
	private int direction = 0;
	private int actualSection=0;
	private boolean scrollingStart=false;
	private int prevH;
	private int nextH;
	private boolean doneMeasuring=false;
	private View previous;
	private View next;
	private int lastResetSection = -1;

	/**
	 * In browsing mode, slides the menu area out when scrolling down and back in when scrolling up
	 * or reaching the top. In select mode, keeps a sticky header showing the date title of the
	 * section under it.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener()
	{
		// Last first-visible position seen in browsing mode, compared with the new one to tell the
		// scroll direction.
		private int firstVisibleItem = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{

		}

		@Override
		public void onScroll(AbsListView view, int newFirstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			if (mViewMode == VIEW_MODE_NONE)
			{
				// Hiding the menu also hides the location bubble. Showing it again restores the
				// bubble only while its preference still allows it.
				if (mUBGalleryTitleMenuAreaid.getVisibility() == View.VISIBLE && firstVisibleItem < newFirstVisibleItem)
				{
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_out_to_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
					mLocationBubleLayout.setVisibility(View.GONE);
				}
				else if(mUBGalleryTitleMenuAreaid.getVisibility() != View.VISIBLE && ((newFirstVisibleItem < firstVisibleItem && newFirstVisibleItem != 0) || newFirstVisibleItem == 0))
				{
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_in_from_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
					mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
				}

				firstVisibleItem = newFirstVisibleItem;
			}
			else if(mViewMode != VIEW_MODE_NONE)
			{
				if(mbUBPullToRefreshLayout.mStickyHeader == null)
				{
					return;
				}

				// Index of the row under the bottom edge of the sticky header; this row decides
				// which section's title is shown.
				int realFirstVisibleItem = getRealFirstVisibleItem(newFirstVisibleItem, visibleItemCount);
				UBLog.d(null, "headlist realFirstVisibleItem: " + realFirstVisibleItem);
				// At the very top with no header yet, the header for row 0 is installed.
				if (visibleItemCount > 0 && newFirstVisibleItem == 0 && mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0) == null) {
					addSectionHeader(0);
					lastResetSection = 0;
				}
				if (totalItemCount > 0 && previousFirstVisibleItem != realFirstVisibleItem)
				{
					direction = realFirstVisibleItem - previousFirstVisibleItem;
					// Walks back to the nearest title row, whose index becomes the current
					// section.
					for (int i = realFirstVisibleItem; i >= 0; i--) {
						if (mUBPhotoDataSetDate.get(i).mItemType == 32) {
							actualSection = i;
							UBLog.d(null, "actualSection: " + actualSection);
							break;
						}
					}
					// A title row reaching the header starts a push transition, except at the very
					// top. Otherwise a change of section swaps the header directly.
					if (((UBPhotoDataSetDate) mUBPhotoAdapterDate.getItem(realFirstVisibleItem)).mItemType == 32 && newFirstVisibleItem > 0) {
						startScrolling();
					} else if (lastResetSection != actualSection) {
						// When the header had no view before resetHeader, its state is refreshed
						// 200 ms later through updateHeader.
						boolean once = (mHeaderConvertView == null) ? true :false;
						resetHeader(actualSection);
						if (once) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									updateHeader();
								}
							} , 200);
						}
					} else {
						if (mHeaderConvertView == null) {
							UBLog.d(null, "20160609 mHeaderConvertView null");
						} else {
							UBLog.d(null, "20160609 mHeaderConvertView not null");
						}
					}
					previousFirstVisibleItem = realFirstVisibleItem;
				}
				if (scrollingStart) {
					// scrolled is the top offset of the row under the header; it pushes the header
					// up as the next title arrives.
					int scrolled = realFirstVisibleItem >= newFirstVisibleItem
							? mbUBPullToRefreshLayout.getRefreshableView().getChildAt(realFirstVisibleItem - newFirstVisibleItem).getTop() : 0;
					if (!doneMeasuring) {
						setMeasurements(realFirstVisibleItem, newFirstVisibleItem);
					}
					int h = 0;
					if (doneMeasuring) {
						// Interpolates the header height between the old and new title heights by
						// scroll distance. Example: direction 1, prevH 100, nextH 80 and scrolled
						// -40 give ratio 40 × 20 × 1 / 100 = 8, so h is 88. Integer division
						// truncates.
						int ratio = Math.abs(scrolled) * (prevH - nextH) * direction / (direction < 0 ? nextH : prevH);
						h = ratio + (direction > 0 ? nextH : prevH);
					}

					UBLog.d(null, "headlist doneMeasuring: " + doneMeasuring + " Math.abs(scrolled): " + Math.abs(scrolled));
					UBLog.d(null, "headlist prevH: " + prevH + " nextH: " + nextH + " direction: " + direction);
					mbUBPullToRefreshLayout.mStickyHeader.scrollTo(0, -Math.min(0, (scrolled - h)));
					// The header is resized only when the computed height differs from its current
					// height.
					if (doneMeasuring && h != mbUBPullToRefreshLayout.mStickyHeader.getLayoutParams().height) {
						if(next == null) {
							UBLog.d(null, "next null");
						}
						if(previous == null) {
							UBLog.d(null, "previous null");
						}
						// The incoming or outgoing header view gets a top margin equal to the
						// extra height, so it sits at the bottom of the resized header.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (direction < 0 ? next : previous).getLayoutParams();
						lp.topMargin = h - lp.height;
						mbUBPullToRefreshLayout.mStickyHeader.getLayoutParams().height = h;
						mbUBPullToRefreshLayout.mStickyHeader.requestLayout();
					}
				}
			}
		}
    };
    
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The empty view's upload button opens the upload screen unless migration is complete
			// or the service has ended; in those cases a popup says uploads are unsupported.
			if (v.getId() == R.id.upload_btn)
			{
				if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) && !UBUtils.mUboxServiceEnd)
				{
					Intent intent = new Intent(mUBCloudActivity, UBUploadActivity.class);
					startActivity(intent);
				}
				else
				{
					UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
				}
			}
		}
	};
	
	public UBPhotoAdapterDate.OnPhotoListItemClickDate mOnPhotoListItemClickDate = new UBPhotoAdapterDate.OnPhotoListItemClickDate()
	{
		@Override
		public void OnClickListener(View v, int clickType, int position, int groupPos, int childPos)
		{
			UBLog.d(null, "mOnPhotoListItemClickDate OnClickListener()");
			// In browsing mode, any tap opens the viewer over every thumbnail of the loaded list.
			if (mViewMode == VIEW_MODE_NONE)
			{
				ArrayList<UBMsMetaListPhotoFileInfoSet> infoList = new ArrayList<UBMsMetaListPhotoFileInfoSet>();
				int size = mServerDataDayList.size();
				// 선택 위치 앞의 타이틀 개수 (뷰어 시작 위치 보정용)
				int titleCount = 0;
				// Collects every thumbnail entry and counts the titles before the tapped position,
				// so the start index skips them. Example: entries T, a, b, T, c and position 4
				// give two titles and start index 2, which is c.
				for (int i = 0; i < size; i++) {
					PhotoListDay day = mServerDataDayList.get(i);
					if (day.type == 16) {
						infoList.add(day.infolist);
					} else if (position > i) {
						titleCount++;
					}
				}
				if (infoList.size() > 0) {
					if (UBUtils.mUboxServiceEnd11) {
						UBUtils.showServiceTermination11Popup(mUBCloudActivity);
					} else {
						Intent intent = new Intent(getActivity(), UBGalleryViewerActivity.class);
						intent.putExtra("current_sort", "R");
						intent.putExtra("folder_id", String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(mUBCloudActivity)));
						intent.putExtra("image_start_pos", position - titleCount);
						intent.putExtra("current_type", 1);
						((ApplicationPool)mUBCloudActivity.getApplicationContext()).putExtra("data_list", intent, infoList);
						startActivityForResult(intent, REQUEST_CODE_PHOTO_VIEWER);
					}
				}
			}
			else
			{
				// clickType 3 toggles a whole group from its title row and 2 toggles one file;
				// other types only refresh the count and buttons.
				if (clickType == 3) {
					// 날짜 타이틀 체크: 해당 그룹 전체 선택/해제
					boolean checked = mUBPhotoDataSetDate.get(groupPos).mCheckArray.get(0);
					mUBPhotoDataSetDate.get(groupPos).mCheckArray.set(0, !checked);
					int groupcount = mUBPhotoDataSetDate.size();
					// Rows after the title, up to the next title, belong to the group. If the
					// title was checked, every file is unchecked and removed; otherwise only
					// unchecked files are checked and added, so no file is added twice.
					for (int i = groupPos + 1; i < groupcount; i++) {
						UBPhotoDataSetDate data = mUBPhotoDataSetDate.get(i);
						if (data.mItemType == 32) {
							break;
						}
						int size = data.mCheckArray.size();
						for (int j = 0; j < size; j++) {
							boolean childChecked = data.mCheckArray.get(j);
							if (checked) {
								data.mCheckArray.set(j, false);
								mSelectedList.remove(data.mFileInfoSet.get(j));
							} else if (!childChecked) {
								if (mViewMode == VIEW_MODE_SELECT_NORMAL) {
									data.mCheckArray.set(j, true);
									mSelectedList.add(data.mFileInfoSet.get(j));
								}
							}
						}
					}
					updateHeader();
					mUBPhotoAdapterDate.notifyDataSetChanged();
				} else if (clickType == 2) {
					UBPhotoDataSetDate data = mUBPhotoDataSetDate.get(groupPos);
					boolean checked = data.mCheckArray.get(childPos);
					if (!checked) {
						mSelectedList.add(data.mFileInfoSet.get(childPos));
					} else {
						mSelectedList.remove(data.mFileInfoSet.get(childPos));
					}
					data.mCheckArray.set(childPos, !checked);
					// Recomputes the group's title flag after the change.
					setCheckBox(groupPos);
					mUBPhotoAdapterDate.notifyDataSetChanged();
				}
				int count = mSelectedList.size();
				mUBCloudActivity.setCheckCount(count);
				setBottomBarBtnDIM();
			}
		}

		@Override
		public void OnLongClickListener(View v, int clickType, int position, int groupPos, int childPos)
		{
			UBLog.d(null, "mOnPhotoListItemClickDate OnLongClickListener()");
			// A long press enters select mode and toggles the pressed file. setViewMode builds the
			// bottom bar whose buttons are enabled at the end.
			setViewMode(VIEW_MODE_SELECT_NORMAL);
			UBPhotoDataSetDate data = mUBPhotoDataSetDate.get(groupPos);
			boolean checked = data.mCheckArray.get(childPos);
			if (!checked) {
				mSelectedList.add(data.mFileInfoSet.get(childPos));
			} else {
				mSelectedList.remove(data.mFileInfoSet.get(childPos));
			}
			data.mCheckArray.set(childPos, !checked);
			mUBPhotoAdapterDate.notifyDataSetChanged();
			setCheckBox(groupPos);
			int count = mSelectedList.size();
			mUBCloudActivity.setCheckCount(count);
			mCommonBottomBarLayout.setButtonEnabledAll(count > 0);
		}
	};
	
	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener()
	{
		@Override
		public void onButtonClick(Context mContext, ArrayList<UBSettingConnectAppDataSet> perItemArray, int position)
		{
			// Launches the chosen connected app only when the position is in range, is not 0, and
			// the package is installed; otherwise it does nothing.
			if (perItemArray != null && perItemArray.size() != 0 && perItemArray.size() > position && position != 0
					&& UBUtils.getInstalledPackage(mUBCloudActivity, perItemArray.get(position).getExecuteUrl())) {
				Intent intent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(perItemArray.get(position).getExecuteUrl());
				startActivity(intent);
			}
		}

		@Override
		public void onCancel()
		{
		}
	};
	
	/**
	 * Installs the header for the given row as the sticky header's only child. The view comes from
	 * the adapter, reusing mHeaderConvertView, and is measured at the header's exact width with
	 * unrestricted height. The container is then resized to that height and scrolled back to 0.
	 */
	private void addSectionHeader(int section) {
		// Does nothing without a header container or with an empty adapter.
		if (mbUBPullToRefreshLayout.mStickyHeader == null || mUBPhotoAdapterDate.getCount() <= 0) {
			return;
		}
		if (mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0) != null) {
			mbUBPullToRefreshLayout.mStickyHeader.removeViewAt(0);
		}
		mHeaderConvertView = mUBPhotoAdapterDate.getSectionHeaderView(section, mHeaderConvertView, null);
		mHeaderConvertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeaderConvertView.measure(
				View.MeasureSpec.makeMeasureSpec(mbUBPullToRefreshLayout.mStickyHeader.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		mbUBPullToRefreshLayout.mStickyHeader.getLayoutParams().height = mHeaderConvertView.getMeasuredHeight();
		mbUBPullToRefreshLayout.mStickyHeader.scrollTo(0, 0);
		mbUBPullToRefreshLayout.mStickyHeader.addView(mHeaderConvertView, 0);
	}
	
	/**
	 * Returns the index of the row under the sticky header's bottom edge, or -1 when no rows are
	 * visible. Example: header 100 px, first child top -20, rows 60 px. After two rows -20 + 120
	 * reaches 100, so the result is the first visible index plus 1.
	 */
	private int getRealFirstVisibleItem(int firstVisibleItem, int visibleItemCount) {
		if (visibleItemCount == 0) return -1;

		// Add up child heights until the sticky header height is passed
		ListView lv = mbUBPullToRefreshLayout.getRefreshableView();
		int h = 0;
		int i = 0;
		int listTop = lv.getChildAt(0).getTop();
		while (i < visibleItemCount && listTop + h < mbUBPullToRefreshLayout.mStickyHeader.getHeight()) {
			h += lv.getChildAt(i).getHeight();
			i++;
		}
		return Math.max(firstVisibleItem, firstVisibleItem + i - 1);
	}
	
	/**
	 * Measures the two headers of a push transition. Going down, nextH is the incoming title row's
	 * height and previous is the current header. Going up, the title before actualSection is
	 * installed unless already shown, its height becomes nextH, and the header scrolls by prevH.
	 */
	private void setMeasurements(int realFirstVisibleItem, int firstVisibleItem) {
		if (direction > 0) {
			nextH = realFirstVisibleItem >= firstVisibleItem ? mbUBPullToRefreshLayout.getRefreshableView().getChildAt(realFirstVisibleItem - firstVisibleItem).getMeasuredHeight() : 0;
		}
		
		previous = mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
		prevH = previous != null ? previous.getMeasuredHeight() : mbUBPullToRefreshLayout.mStickyHeader.getHeight();

		if (direction < 0) {
			UBLog.d(null, "setMeasurements() lastResetSection: " + lastResetSection + " actualSection - 1: " + (actualSection - 1));
			if (lastResetSection != actualSection - 1) {

				int section = 0;
				// The search stops above index 0, so row 0 is used when no earlier title is found.
				for (int i = actualSection - 1; i > 0 ; i--) {
					if (mUBPhotoDataSetDate.get(i).mItemType == 32) {
						section = i;
						break;
					}
				}
				  addSectionHeader(section);
				  next = mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0);
				UBLog.d(null, "setMeasurements() next: " + next);
			}
			nextH = mbUBPullToRefreshLayout.mStickyHeader.getChildCount() > 0 ? mbUBPullToRefreshLayout.mStickyHeader.getChildAt(0).getMeasuredHeight() : 0;

			mbUBPullToRefreshLayout.mStickyHeader.scrollTo(0, prevH);

		}
		// The transition is drawn only once a previous header exists and both heights are
		// positive.
		doneMeasuring = previous != null && prevH > 0 && nextH > 0 ? true : false;
	}
	
	/**
	 * Marks a push transition as running. Measurements are taken on the next scroll, and the next
	 * direct swap must install a header again.
	 */
	private void startScrolling() {
		scrollingStart = true;
		doneMeasuring = false;
		lastResetSection = -1;
	}
	
	/**
	 * Lets the adapter refresh the header view, for example its group check state, then lays it
	 * out again.
	 */
	public void updateHeader() {
		mHeaderConvertView = mUBPhotoAdapterDate.updateHead(mHeaderConvertView);
		mbUBPullToRefreshLayout.mStickyHeader.requestLayout();
	}
	
	/**
	 * Ends any push transition and installs the header for actualSection. Exceptions are only
	 * logged.
	 */
	public void resetHeader(int actualSection) {
		try {
			scrollingStart = false;
			addSectionHeader(actualSection);
			mbUBPullToRefreshLayout.mStickyHeader.requestLayout();
			lastResetSection = actualSection;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests records offset to limit in the given order and format. The returned network id
	 * replaces mNetworkId, so only this request's response is applied, and the request is
	 * registered with addUBMNetwork.
	 */
	public void getMetaListPhotoDate(int offset, int limit, int sort_id, String format, boolean isShowProgress) {
		UBLog.d(null, "getMetaListPhotoDate()");
		if(true == isShowProgress) {
			mLoadingProgress.showLoadingProgress();
		}
		UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoDate(1, mUBMNetworkContentsListener, offset, limit, sort_id, format, "C");
		mNetworkId = resp.getNetworkId();
		addUBMNetwork(resp);
	}
	
	/**
	 * Same flow for the date search, filtered by mSearchValue.
	 */
	public void getPhotoListShootDate(int offset, int limit, boolean isShowProgress) {
		UBLog.d(null, "getPhotoListShootDate()");
		if(true == isShowProgress) {
			mLoadingProgress.showLoadingProgress();
		}
		UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getPhotoListShootDate(1, mUBMNetworkContentsListener, offset, limit, mSearchValue, "C");
		mNetworkId = resp.getNetworkId();
		addUBMNetwork(resp);
	}
	
	/**
	 * Builds the select mode bottom bar, leaving out the delete action once migration is complete.
	 * The buttons start disabled until a file is selected.
	 */
	public void createBottombar()
	{
		int[] bottomBarTextMagazine = null;
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) == true){
			bottomBarTextMagazine = new int[]{R.string.save_to_phone, R.string.more_menu_share};
		}else {
			bottomBarTextMagazine = new int[]{R.string.save_to_phone, R.string.more_menu_share, R.string.just_delete};
		}
		
		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity, R.id.ub_photo_bottom_btn);	
		mCommonBottomBarLayout.setButtonLayout(0, bottomBarTextMagazine, bottomBarTextMagazine);

		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener()
		{
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout commonBottomLayout, int index, int id)
			{
				final ArrayList<String> selectedIds = new ArrayList<String>();
				switch (id)
				{
				case R.string.just_delete:// 완전삭제
					
					// Delete passes the selected ids, as strings, to the confirmation popup.
					for (UBMsMetaListPhotoFileInfoSet fileInfo : mSelectedList)
					{
						selectedIds.add(String.valueOf(fileInfo.getId()));
					}
					showDeletePopup(selectedIds);
					break;
				case R.string.more_menu_share:
					// Share sums the selected sizes and passes ids, count and total to the share
					// popup. onActivityResult leaves select mode when the popup returns.
					long totalSize = 0;
					ArrayList<String> shareIDList = new ArrayList<String>();
					for (UBMsMetaListPhotoFileInfoSet fileInfo : mSelectedList)
					{
						totalSize += fileInfo.getSize();
						shareIDList.add(String.valueOf(fileInfo.getId())); 
					}

					Intent shareIntent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
					shareIntent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE);
					shareIntent.putExtra("extra_share_ids", shareIDList);
					shareIntent.putExtra("extra_photo_count", mSelectedList.size());
					shareIntent.putExtra("extra_total_size", totalSize);
					shareIntent.putExtra("extra_category", 1);

					startActivityForResult(shareIntent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
					break;
				case R.string.save_to_phone:
					// Save to phone is blocked by a popup once the service has ended. Otherwise it
					// logs the count, queues the downloads and opens the transfer screen. Only
					// then does it leave select mode, which clears the selection.
					if (UBUtils.mUboxServiceEnd12) {
						UBUtils.showServiceTermination12Popup(mUBCloudActivity);
						break;
					} else {
						// 콤바인 로그 전송
						UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, mSelectedList.size());
						
						//다운로드 서비스 이용하는 부분  
						startCurDownloadService(mSelectedList);
						
						launchFileSendingManagerActivity();
	
						onBackPressed();
	
						break;
					}
				case R.string.cancel:
					finish();
					break;
				}
			}
		});
		mCommonBottomBarLayout.setButtonEnabledAll(false);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Recomputes the title row's check flag for the group containing row nownum. It walks up to
	 * the group's title checking each row's flags, then down to the next title or the list end.
	 * The flag becomes true only when every file in the group is checked; for example, rows
	 * flagged [t, t, t] and [t, f] give false.
	 */
	public void setCheckBox(int nownum) {
		
		boolean bVisible;
		int curnum = nownum;
		bVisible = true;

		// 위쪽으로 타이틀을 찾으면서 선택 상태 확인
		while(true) {
			if(curnum < 0) {
				curnum = -1;
				break;
			}
			UBPhotoDataSetDate data = mUBPhotoDataSetDate.get(curnum);
			if(data.mItemType == 32) {
				break;
			}
			if(bVisible) {
				int size = data.mFileInfoSet.size();
				for(int i = 0; i < size; i++) {
					if(data.mCheckArray.get(i) == false) {
						bVisible = false;
						break;
					}
				}
			}
			curnum--;
		}
		
		if(bVisible) {
			int slidingnum = nownum;
			int groupcount = mUBPhotoDataSetDate.size();
			while(true){
				if(slidingnum < groupcount) {
				UBPhotoDataSetDate slidingdata = mUBPhotoDataSetDate.get(slidingnum);
				if(slidingdata.mItemType == 32) {
					break;
				}
				int size = slidingdata.mFileInfoSet.size();
				for(int i = 0; i < size; i++) {
					if(slidingdata.mCheckArray.get(i) == false) {
						bVisible = false;
						break;
					}
				}
				if(bVisible == false) {
					break;
				}
				slidingnum++;
				}
				else break;
			}
		}
		
		UBPhotoDataSetDate mitemdata = mUBPhotoDataSetDate.get(curnum);
		mitemdata.mCheckArray.set(0, bVisible);
		
		updateHeader();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The viewer reports changes through KEY_DATA_LIST_CHANGE, which triggers a full reload.
		// Returning from the share popup leaves select mode.
		switch (requestCode)
		{
		case REQUEST_CODE_PHOTO_VIEWER:
			if (data != null) {
				boolean bChange = data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false);
				
				if(bChange) {
					reInitList(true);
				}
			}
			break;

		case REQUEST_CODE_SHARE_LINK_PUPUP_APP:
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onClickCloudActivity(View v)
	{
		// do nothing
	}
	
		/**
		 * Maps order values 1 to 4 to their label string ids; any other value yields 0.
		 */
		public int returnSortStringId(int order) {
			int SortId = 0;
			switch (order) {
			case  1:
				SortId = R.string.ub_sort_shootdate;
				break;
			case 2:				
				SortId = R.string.ub_sort_regdate;
				break;
			case  3:
				SortId = R.string.ub_sort_favorite;
				break;
			case  4:
				SortId = R.string.ub_sort_duplicate;
				break;
			}
			return SortId;
		}
	
	/**
	 * Shows progress before it runs and does no background work. Afterwards it flushes unpacked
	 * entries as a row and hides progress.
	 */
	private class columnRefreshTask extends AsyncTask<Object, Object, String>
	{
		private Context mContext = null;
		private UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet> dataSet = new UBMsMetaListPhotoDateDataSet<UBMsMetaListPhotoFileInfoSet>();

		public columnRefreshTask(Context context, ArrayList<UBMsMetaListPhotoFileInfoSet> arrayList)
		{
		}

		@Override
		protected void onPreExecute()
		{
			mLoadingProgress.showLoadingProgress();
		}

		@Override
		protected String doInBackground(Object... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			mediaDataUpdateDate();
			mLoadingProgress.hideLoadingProgress();
		}
	}
}
