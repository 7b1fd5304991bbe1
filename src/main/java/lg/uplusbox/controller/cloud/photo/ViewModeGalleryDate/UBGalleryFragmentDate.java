/*
 * Shows the user's cloud photos grouped by shooting date in a pull-to-refresh list. It loads them
 * from the server in pages of 120 and lets the user select photos to download, share, delete or,
 * in family-pack mode, copy to the calling app. getGalleryListShootDate sends a page request, and
 * the network listener passes only the latest response to onGetListCompleted. That method feeds
 * the two mediaDataUpdate methods and schedules the next page through the Handler until a short
 * page arrives. mServerDataList, pagList, mRecvFileCount and mProcFileCount are shared paging
 * state that refresh, reInitList and onDestroy reset together, and setSelectionModeChange switches
 * between browsing and selection mode.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.net.URI;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBCloudShareMessageActivity;
import lg.uplusbox.controller.cloud.share.UBGalleryShareOtherApp;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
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
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Implements Handler.Callback so mHandler can deliver delayed paging messages to handleMessage,
 * and UBCloudActivityListener so the hosting activity can report tab selection, deselection and
 * upload completion.
 */
public class UBGalleryFragmentDate extends UBGalleryFragmentBased implements Handler.Callback, UBCloudActivity.UBCloudActivityListener {

	/**
	 * Static, so the latest init call sets it for every instance; onResume falls back to the
	 * activity's mPhotoListener when it is null. setSelectionModeChange uses it to hide and show
	 * the cloud tabs.
	 */
	private static UBCloudActivity.UBPhotoFragmentChangeListener galleryFragmentChangeListener;
	/** 레이아웃 */
	private View mRootLayout;
	private UBGalleryTitleMenuAreaLayout mUBGalleryTitleMenuAreaLayout;
	private LinearLayout mUBGalleryTitleMenuAreaid;
	private LinearLayout mCommonPhotoSelectionView;
	private LinearLayout mEmptyUploadBtn;
	private ViewStub mListEmptyViewStub;
	private ImageButton mSelectAllImageBtn;
	/**
	 * Network id of the most recent list request. List responses carrying any other id are
	 * ignored, so a page from an older request cannot be appended after a refresh.
	 */
	private int mNetworkId;

	/** 사진 촬영 날짜별 GalleryListView Layout */
	private UBGalleryListManager<UBMsPhotoListShootDateFileInfoSet> mListManager = null;
	/**
	 * Flat list of every item placed in the gallery, in display order; the photo viewer and the
	 * browse-mode Kakao share index into it. onGetListCompleted creates it before the list manager
	 * and both are nulled together, so a non-null mListManager implies this is non-null.
	 */
	private ArrayList<UBMsPhotoListShootDateFileInfoSet> mServerDataList = null;
	private boolean isOnce = true;
	private int mSelectedFileCount = 0;
	/**
	 * Set when an upload finishes (onActionEndBase, onUploadActionEnd) and cleared whenever the
	 * list is reloaded.
	 */
	private boolean isUploadCompletedItem = false;

	/** 페이징 처리 */
	private int mRecvFileCount = 0;
	/**
	 * mProcFileCount sums the counts the list manager reports as placed. mRecvFileCount above sums
	 * raw items received and also sets the next request's start index. Both being zero means
	 * nothing has arrived yet, which is the only case that shows the empty view.
	 */
	private int mProcFileCount = 0;
	/**
	 * Page size: each request asks for items start to start + 119, and a response with any other
	 * count is taken as the last page. Example: pages of 120, 120 and 37 come from requests 1–120,
	 * 121–240 and 241–360, and paging stops after the third.
	 */
	private static final int LIST_PAGING_COUNT = 120;
	private static final int MESSAGE_DATE_LIST_PAGING = 1;
	/**
	 * Built with this fragment as its callback, so MESSAGE_DATE_LIST_PAGING is handled by
	 * handleMessage on the thread that created the fragment.
	 */
	private Handler mHandler = new Handler(this);

	/**
	 * Keeps the photo-home log from being sent twice. onResume and onSelected each send it only
	 * when this is false and then set it true; when it is already true they reset it instead.
	 * onPause and onDeSeleted reset it.
	 */
	public boolean CombineCheck = false;

	// 검색 키워드
	public String mSearchValue = "";

	/*DECO OTP Connect APP*/
	OnButtonClickListener mOnDecoClickListener = new OnButtonClickListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> connectApplist, int connectAppIdx) {
			if (connectApplist == null) {
				return;
			}

			if (connectApplist.size() <= connectAppIdx) {
				return;
			}

			UBSettingConnectAppDataSet item = connectApplist.get(connectAppIdx);
			mDecoMode = DECO_MODE_OTHER;
			if (UBUtils.getInstalledPackage(mUBCloudActivity, connectApplist.get(connectAppIdx).getExecuteUrl())) { // 설치되어 있을시
				Intent intent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(connectApplist.get(connectAppIdx).getExecuteUrl());
				startActivity(intent);
			} else { // 설치 되어 있지 않을시
				UBUtils.ConnectAppMarket(mUBCloudActivity, connectApplist.get(connectAppIdx).getPlayStoreUrl());
			}
		}
	};

	/** 스크롤 상태 */
	private boolean isLast = false;
	private boolean isPreView = false;
	private boolean isLastPreviewTogle = false;

	/**
	 * The list manager wraps this listener in onGetListCompleted. In browse mode it hides the
	 * sticky header and slides the title menu away or back depending on scroll direction. In
	 * selection mode it shows the sticky header and tracks whether the end of the list is visible.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		// Last first-visible position seen in browse mode; onScroll compares the new position
		// against it to tell scrolling down from scrolling up.
		private int firstVisibleItem = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isFinishing())
				return;

			ListView listView = mUBPullToRefreshLayout.getRefreshableView();
			// Remembered on every scroll state change so that leaving selection mode can
			// smooth-scroll back to this position.
			mScrollPosition = listView.getFirstVisiblePosition();
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// At the end of the list each idle event flips isLastPreviewTogle, and isPreView
				// is cleared only when the toggle was false beforehand. So isPreView is cleared on
				// every other idle stop at the end, and onScroll sets it again while items exist.
				if (isLast) {
					if (!isLastPreviewTogle)
						isPreView = false;
					isLastPreviewTogle = !isLastPreviewTogle;
				} else {
					isLastPreviewTogle = false;
				}
				if (mListManager != null)
					mListManager.notifyDataSetChanged();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mListManager == null)
				return;

			if (mListManager.mMode == UBGalleryListManager.MODE_NONE) {
				if (mUBPullToRefreshLayout.mStickyHeader != null)
					mUBPullToRefreshLayout.mStickyHeader.setVisibility(View.GONE);

				// 아래로 스크롤하면 상단 메뉴를 숨기고, 위로 스크롤하거나 맨 위에 오면 다시 보여준다.
				if (mUBGalleryTitleMenuAreaid.getVisibility() == View.VISIBLE && this.firstVisibleItem < firstVisibleItem) {
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_out_to_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
				} else if (mUBGalleryTitleMenuAreaid.getVisibility() != View.VISIBLE
						&& (firstVisibleItem < this.firstVisibleItem && firstVisibleItem != 0 || firstVisibleItem == 0)) {
					// Shown again when scrolling up to a non-zero position or on reaching the top.
					// Example: previous first item 8, now 5, with the menu hidden, so it slides
					// back in.
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_in_from_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
				}
				// Stored after the comparison so the next call compares against this frame.
				this.firstVisibleItem = firstVisibleItem;
			} else {
				if (mUBPullToRefreshLayout.mStickyHeader != null)
					mUBPullToRefreshLayout.mStickyHeader.setVisibility(View.VISIBLE);

				// True only when the last row is visible and the list is non-empty. Example: first
				// visible 40, 10 visible and 50 in total gives true.
				isLast = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0;
				if (!isPreView && totalItemCount != 0)
					isPreView = true;
			}
		}
	};

	public ArrayList<UBMsPhotoListShootDateFileInfoSet> pagList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();

	/** 리스트 이벤트 */
	private UBGalleryListManager.OnListEvent mListEvent = new UBGalleryListManager.OnListEvent() {

		@Override
		public void onItemClick(int type, int position, View view) {
			// Type 2 is the only item click acted on. The list is copied so the viewer gets a
			// snapshot that later paging cannot change. The copy travels through ApplicationPool
			// under "data_list" rather than as an intent extra, and position becomes the viewer's
			// start image.
			if (type == 2) {
				ArrayList<UBMsPhotoListShootDateFileInfoSet> dataList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();
				dataList.addAll(mServerDataList);
				if (dataList.size() > 0) {
					if (UBUtils.mUboxServiceEnd11) {
						UBUtils.showServiceTermination11Popup(mUBCloudActivity);
					} else {
						Intent intent = new Intent(getActivity(), UBGalleryViewerActivity.class);
						intent.putExtra("current_sort", "R");
						intent.putExtra("folder_id", String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(mUBCloudActivity)));
						intent.putExtra("image_start_pos", position);
						intent.putExtra("current_type", 1);
						((ApplicationPool) mUBCloudActivity.getApplicationContext()).putExtra("data_list", intent, dataList);
						// The result is handled in onActivityResult, which reloads the list when
						// the viewer reports KEY_DATA_LIST_CHANGE.
						startActivityForResult(intent, REQUEST_CODE_PHOTO_VIEWER);
					}
				}
			}
		}

		@Override
		public void onItemLongClick(int type, int position, View view) {
			UBLog.d(null, "onItemLongClick() pos: " + position);
			if (mListManager == null)
				return;
			// A long click only enters selection mode from browse mode; once in selection mode,
			// checks go through onCheckedItemClick instead.
			if (mListManager.mMode != UBGalleryListManager.MODE_NONE)
				return;

			setSelectionModeChange(true);
			// The view tag is an int array whose elements 2 and 3 are the group and child
			// positions passed to the list manager.
			int[] tag = (int[]) view.getTag();
			boolean checked = mListManager.checkToggle(tag[2], tag[3]);
			mListManager.setCheckboxAutoStickyHead(tag[2], checked);
			mListManager.updateHeader();
			mListManager.notifyDataSetChanged();
			// mSelectedFileCount is reset to 0 whenever selection mode is left, so the first
			// long-pressed item makes the count 1.
			mUBCloudActivity.setCheckCount(++mSelectedFileCount);
			setBottomBarBtnDIM();
		}

		@Override
		public void onCheckedItemClick(int type, int position, int groupPosition, int childPosition) {
			if (mListManager == null)
				return;

			// In family-pack mode (mFromExternalApp 3, set in onActivityCreated) at most 300
			// photos may be checked. Other non-zero values change no checks but still refresh the
			// counts below.
			if (mFromExternalApp != 0) {
				if (mFromExternalApp == 3) {
					// 외부 앱에서 호출된 경우 최대 300개까지 선택 가능
					int checkedCount = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE).size();
					if (type == 3) {
						// Type 3 is a day header, and the day is checked only up to the remaining
						// room. Example: with 280 checked and a 50-photo day tapped, at most 20
						// are added. If that reaches 300 while the day is still not fully checked,
						// the over-limit toast is shown.
						boolean allChecked = mListManager.checkAllOneDayStickyHead(groupPosition, 300 - checkedCount);
						int newCheckedCount = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE).size();
						if (allChecked && !mListManager.curOneDayChecked(groupPosition) && newCheckedCount == 300) {
							Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ubcloud_photo_share_count_over, 300), Toast.LENGTH_SHORT).show();
						}
					} else if (checkedCount >= 300 && !mListManager.isChecked(groupPosition, childPosition)) {
						// At the limit only unchecking gets through: tapping an unchecked photo
						// shows the toast and toggles nothing.
						Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ubcloud_photo_share_count_over, 300), Toast.LENGTH_SHORT).show();
					} else {
						boolean checked = mListManager.checkToggle(groupPosition, childPosition);
						mListManager.setCheckboxAutoStickyHead(groupPosition, checked);
					}
				}
			} else if (type == 3) {
				// Outside family-pack mode, checks are accepted only in DECO_MODE_NONE or
				// DECO_MODE_OTHER. In any other deco mode the tap only refreshes the views.
				if (mDecoMode == DECO_MODE_NONE || mDecoMode == DECO_MODE_OTHER)
					mListManager.checkAllOneDayStickyHead(groupPosition);
			} else if (mDecoMode == DECO_MODE_NONE || mDecoMode == DECO_MODE_OTHER) {
				boolean checked = mListManager.checkToggle(groupPosition, childPosition);
				mListManager.setCheckboxAutoStickyHead(groupPosition, checked);
			}

			mListManager.notifyDataSetChanged();
			mListManager.updateHeader();
			// The count is recomputed from the checked list rather than incremented, so it stays
			// accurate when a day-header tap checks many photos at once.
			mSelectedFileCount = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE).size();
			mUBCloudActivity.setCheckCount(mSelectedFileCount);
			setBottomBarBtnDIM();
		}
	};

	/** 상단 메뉴 리스너 */
	private UBGalleryTitleMenuAreaLayout.ViewListener mViewMenuListener = new UBGalleryTitleMenuAreaLayout.ViewListener() {

		@Override
		public void onClick(int viewMode, View view) {
			try {
				// Switching the view mode cancels any pending getPhotoListFolderFile request; a
				// failure of the cancel is only logged.
				cancelNetworkHostApi(UBMsHost.Apis.getPhotoListFolderFile);
			} catch (Exception e) {
				UBLog.d(null, e.toString());
				e.printStackTrace();
			}
		}

		@Override
		public void onMenuClick(UBGalleryTitleMenuAreaLayout.CheckEvent event) {
			setSelectionModeChange(true);
		}

		@Override
		public void onSortClick(UBCommonSortPopup.SortMenu menu) {
		}
	};

	/** 기타 */
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {

		@Override
		public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {

			// Resets all paging state and fetches the first page again. Unlike reInitList, it also
			// clears mSearchValue, which ends a keyword search. It shows no loading dialog because
			// the pull indicator is already visible, and the network listener ends that indicator.
			UBLog.d(null, "mOnRefreshListener onRefresh");

			/** 콤바인 로그 */
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);

			/** API 취소 */
			cancelNetworkHostApi(UBMsHost.Apis.getPhotoListShootDate);
			mSearchValue = "";
			isUploadCompletedItem = false;
			// The adapter clear sits in its own try so that a null mListManager, as before the
			// first page arrives, cannot stop the rest of the reset.
			try {
				mListManager.mListAdapter.clear();
			}catch (Exception e){
			
			}
			if (mServerDataList != null) {
				mServerDataList.clear();
				mServerDataList = null;
			}
			if (pagList != null) {
				pagList.clear();
			}
			if (mListManager != null) {
				mListManager.clear();
				// Nulling the manager makes onGetListCompleted build a fresh one, with its
				// listeners and browse mode, for the first page of the new load.
				mListManager = null;
			}
			mRecvFileCount = 0;
			mProcFileCount = 0;
			// Requests items 1 to 120, since both counters are now zero.
			getGalleryListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, false);
		}
	};

	/** 사진이 없을 시 업로드 하기 */
	private View.OnClickListener mOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{

			// The upload button lives in the empty-list layout shown by onGetListCompleted.
			// Uploads are refused with a popup once the getGoogleOneMigrationComplete preference
			// or the mUboxServiceEnd flag is set.
			if(v.getId()==R.id.upload_btn)
			{
				if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) || UBUtils.mUboxServiceEnd)
				{
					UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
				}else{
					Intent mIntent =new Intent(mUBCloudActivity, UBUploadActivity.class);
					startActivity(mIntent);
				}
			}

		}
	};

	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> connectApplist, int connectAppIdx) {
				if(connectApplist == null || connectApplist.size() == 0)
						return;
				if(connectApplist.size() <= connectAppIdx)
						return;

				// Index 0 is ignored. Any other entry launches that app when installed, or opens
				// its store page otherwise.
				if (connectAppIdx != 0) {
						if (UBUtils.getInstalledPackage(mUBCloudActivity, connectApplist.get(connectAppIdx).getExecuteUrl())) { // 설치되어 있을시
								Intent intent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(connectApplist.get(connectAppIdx).getExecuteUrl());
								startActivity(intent);
						} else { // 설치 되어 있지 않을시
								UBUtils.ConnectAppMarket(mUBCloudActivity, connectApplist.get(connectAppIdx).getPlayStoreUrl());
						}
				}
		}
	};


	/**
	 * Creates the fragment with an empty argument bundle. The listener goes into the static field,
	 * so it is shared by every instance.
	 */
	public static UBGalleryFragmentDate init(UBCloudActivity.UBPhotoFragmentChangeListener listener) {
		galleryFragmentChangeListener=listener;
		UBGalleryFragmentDate fragment = new UBGalleryFragmentDate();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a UBCloudActivity, since it is cast here. Registering with index 0 lets
		// the activity call onSelected, onDeSeleted and the other listener methods.
		mUBCloudActivity = (UBCloudActivity) getActivity();
		mUBCloudActivity.setOnUBCloudActivityListener(this, 0);
		mRootLayout = inflater.inflate(R.layout.ub_gallery_fragment_xxx, container, false);
		return mRootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Intent intent = mUBCloudActivity.getIntent();
		if(intent != null){
			intent.getStringExtra("package_name");

			// The family-pack extras switch the fragment to mode 3. The caller's package and ids
			// are kept for SendFamilyPackAsyncTask and the list request, and the session values
			// are also written to preferences.
			if(intent.getBooleanExtra("extra_familypack_mode", false)){
				mFromExternalApp = 3;

				mFamilyPackPkgName       = intent.getStringExtra("extra_package_name");
				mFamilyPackUboxImoryId   = intent.getStringExtra("extra_ubox_imory_id");
				mFamilyPackAppImoryId    = intent.getStringExtra("extra_appl_imory_id");
				mFamilyPackUboxSessionType = intent.getStringExtra("extra_ubox_session_type");
				mFamilyPackUboxSessionId   = intent.getStringExtra("extra_ubox_session_id");
				mFamilyPackUboxUserId      = intent.getStringExtra("extra_ubox_user_id");
				UBPrefPhoneShared.setSessionTypeFamily(mUBCloudActivity, mFamilyPackUboxSessionType);
				UBPrefPhoneShared.setSessionIDFamily(mUBCloudActivity, mFamilyPackUboxSessionId);
				UBPrefPhoneShared.setUserIDFamily(mUBCloudActivity, mFamilyPackUboxUserId);
			}

			// 검색 키워드
			mSearchValue = intent.getStringExtra("date");
			// A missing "date" extra becomes an empty keyword. A non-empty one is used once: the
			// extra is overwritten with "" so a later read of the same intent does not repeat the
			// search.
			if(mSearchValue == null){
				mSearchValue = "";
			}else if(!mSearchValue.isEmpty()){
				intent.putExtra("date","");
			}
		}


		mUBPullToRefreshLayout = (UBPullToRefreshLayout)mRootLayout.findViewById(R.id.ub_gallery_pull_refresh_list);
		mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
		mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
		mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView = mUBPullToRefreshLayout.getRefreshableView();
		// The top padding reserves room for the title menu drawn over the list. With clipping to
		// padding off, rows scroll underneath it.
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
		mListView.setClipToPadding(false);

		mListEmptyViewStub = (ViewStub)mRootLayout.findViewById(R.id.ub_gallery_list_empty_layout);

		mUBGalleryTitleMenuAreaLayout = new UBGalleryTitleMenuAreaLayout(this, 0, null);
		mUBGalleryTitleMenuAreaLayout.setClickListener(mViewMenuListener);
		mUBGalleryTitleMenuAreaLayout.setViewModeVisibility(ImageButton.VISIBLE);
		mUBGalleryTitleMenuAreaLayout.setViewMode(UBGalleryTitleMenuAreaLayout.VIEWMODE_GALLERY_SHOTDATE);

		mUBGalleryTitleMenuAreaid = (LinearLayout)mRootLayout.findViewById(R.id.ub_gallery_menu_area_layout_id);

		mCommonPhotoSelectionView = (LinearLayout)mRootLayout.findViewById(R.id.common_photo_selection_view_id);
		mCommonPhotoSelectionView.setVisibility(View.GONE);

		mSelectAllImageBtn = (ImageButton)mRootLayout.findViewById(R.id.select_all_imagebtn);
		mSelectAllImageBtn.setVisibility(View.GONE);

		LinearLayout location_bubble = (LinearLayout) mRootLayout.findViewById(R.id.location_bubble_msg);
		location_bubble.setVisibility(View.GONE);
		LinearLayout face_bubble = (LinearLayout) mRootLayout.findViewById(R.id.face_bubble_msg);
		face_bubble.setVisibility(View.GONE);

		// In family-pack mode the screen opens straight into selection mode. The list manager does
		// not exist yet, so onGetListCompleted repeats the call once it is built.
		if(3 == mFromExternalApp){
			setSelectionModeChange(true);
		}
	}

	@Override
	public void onResume() {
		// Sends the photo-home log only while tab 0 is current and the log was not already sent. A
		// following onSelected then sees true and resets the flag instead of sending again.
		if (CombineCheck == false && mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0) { // 현재 탭이 활성화 되어 있을 때 빌링로그를 보낸다.
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			CombineCheck = true;
		} else
			CombineCheck = false;

		// Restores the static listener from the activity when it has not been set.
		if(galleryFragmentChangeListener == null)
			galleryFragmentChangeListener = mUBCloudActivity.mPhotoListener ;
		if(3 == mFromExternalApp){
			// The family-mode preference is set while the fragment is resumed and cleared again in
			// onPause.
			UBPrefPhoneShared.setIsFamilyMode(mUBCloudActivity, true);
		}

		super.onResume();
	}
	
	@Override
	public void onPause () {
		CombineCheck = false;
		if(mQuickButton != null)
		{
				// The quick button is hidden while paused, as onDeSeleted also does on a tab
				// change.
				mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
		UBPrefPhoneShared.setIsFamilyMode(mUBCloudActivity, false);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		UBLog.d(null, "UBGalleryFragmentDate onDestroy()");
		try {
			/** 네트워크API콜 삭제 */
			removeNetworkAll();

            // Frees the adapter's memory cache before the manager is dropped. The whole teardown
            // sits in one try, so a failure is printed and super.onDestroy still runs.
            if(mListManager != null && mListManager.mListAdapter != null) {	
                mListManager.mListAdapter.clearMemoryCache();
			}

			if (mServerDataList != null) {
				mServerDataList.clear();
				mServerDataList = null;
			}
			if (mListManager != null) {
				mListManager.clear();
				mListManager = null;
			}
			mRecvFileCount = 0;
			mBubbleIconcheck = false;
		}catch(Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/** 삭제 완료 후 콜백 */
	@Override
	protected void resultSetFilesControlDelete(int uiType) {

		// uiType 0 reports a move to the trash; any other value reports a permanent delete.
		if(uiType == 0) {
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
		}

		// The bottom bar is hidden first. onBackPressed is then called only in selection mode,
		// because in browse mode it would pass the back press on to the activity. reInitList then
		// reloads from the first page.
		if(mCommonBottomBarLayout != null)
			mCommonBottomBarLayout.setVisibility(View.GONE);

		/** 선택모드일 때 삭제 완료 후 선택모드 해제*/
		if(mListManager != null && mListManager.mMode != UBGalleryListManager.MODE_NONE)
			onBackPressed();

		/** 삭제 완료 후 리스트 갱신 */
		reInitList();
	}

	@Override
	protected void resultSetFoldersEdit(UBMNetworkDataSet dataSet) {
		// A folder edit reloads the list from the first page.
		reInitList();
	}

	/** 즐겨찾기 설정 완료 후 콜백 */
	@Override
	protected void resultsetFileMngFavoriteSet() {
		// A favorite change reloads the list from the first page.
		reInitList();
	}
	
	@Override
	protected void onKaKaoShareBase() {
		// In browse mode the shared item is the one at mCurRealPosition in mServerDataList. In
		// selection mode one checked photo is sent as a single file and 2 to 10 as url and name
		// lists. Any other count, including 0 or more than 10, goes to the message screen, whose
		// result creates a share link instead.
		if(UBUtils.getKakaoInstalledPackage(mUBCloudActivity)){
			if(mListManager != null){
				if (mListManager.mMode == UBGalleryListManager.MODE_NONE){
					ArrayList<UBMsPhotoListShootDateFileInfoSet> checkedList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();
					checkedList.add(mServerDataList.get(mListManager.mCurRealPosition));

					mLoadingProgress.showLoadingProgress();
					Intent viewerIntent = new Intent(mUBCloudActivity, lg.uplusbox.controller.cloud.share.UBGalleryShareOtherApp.class);
					viewerIntent.putExtra("content_url", checkedList.get(0).getFilepath());
					viewerIntent.putExtra("content_name", checkedList.get(0).getFileName());
					// The UBGalleryShareOtherApp result returns under
					// REQUEST_CODE_SHARE_KAKAO_APP. There the returned paths are sent to KakaoTalk
					// and the loading dialog is hidden.
					startActivityForResult(viewerIntent, REQUEST_CODE_SHARE_KAKAO_APP);
				}else if (UBGalleryListManager.MODE_CHECK_ALL == mListManager.mMode ){
					ArrayList<UBMsPhotoListShootDateFileInfoSet> selectedList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
					int count = selectedList.size();
					if (count == 1) {
						mLoadingProgress.showLoadingProgress();
						Intent viewerIntent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
						viewerIntent.putExtra("content_url", selectedList.get(0).getFilepath());
						viewerIntent.putExtra("content_name", selectedList.get(0).getFileName());
						startActivityForResult(viewerIntent, REQUEST_CODE_SHARE_KAKAO_APP);
					} else if (2 <= count && count <= 10) {
						// kakao 공유
						mLoadingProgress.showLoadingProgress();

						Intent viewerIntent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
						ArrayList<String> content_url_list = new ArrayList<String>();
						ArrayList<String> content_name_list = new ArrayList<String>();
						for (UBMsPhotoListShootDateFileInfoSet fileMeta : selectedList)
						{
							content_url_list.add(fileMeta.getFilepath());
							content_name_list.add(fileMeta.getFileName());
						}

						viewerIntent.putExtra("content_url_list", content_url_list);
						viewerIntent.putExtra("content_name_list", content_name_list);

						startActivityForResult(viewerIntent, REQUEST_CODE_SHARE_KAKAO_APP);
					} else {
						// kakao로 직접 공유하지 않고, 메시지 입력 View로 넘어간다.
						Intent intent = new Intent(mUBCloudActivity, UBCloudShareMessageActivity.class);
						intent.putExtra("MY_MEDIA_TYPE_KEY", 1);
						startActivityForResult(intent, REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO);
					}
				}
			}
		}else{
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.please_kakao_setup), Toast.LENGTH_SHORT).show();
		}
	}

	// 카카오톡 외에 다른 앱으로 공유하는 경우
	@Override
	protected void onOthpeAppShareBase(Intent data) {
		if (null == mListManager) return;
		// The chosen app's package is kept for the send intents built in onActivityResult and
		// resultSetFileMngOperShareSms. One checked photo is shared as a file, more than one goes
		// through the message screen and a share link, and none does nothing.
		mSharePackageName = data.getPackage();

		ArrayList<UBMsPhotoListShootDateFileInfoSet> checkedList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
		int count = checkedList.size();

		if (count == 1) {
			mLoadingProgress.showLoadingProgress();
			Intent viewerIntent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
			viewerIntent.putExtra("content_url", checkedList.get(0).getFilepath());
			viewerIntent.putExtra("content_name", checkedList.get(0).getFileName());
			startActivityForResult(viewerIntent, REQUEST_CODE_SHARE_OTHER_APP);
		} else if (count > 1) {
			// 직접 공유하지 않고, 메시지 입력 View로 넘어간다.
			Intent intent = new Intent(mUBCloudActivity, UBCloudShareMessageActivity.class);
			intent.putExtra("MY_MEDIA_TYPE_KEY", 1);
			startActivityForResult(intent, REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP);
		}
	}

	/** 링크 공유 후 선택모드 해제 */
	@Override
	protected void onLinkShareBase(){
		onBackPressed();
	}

	@Override
	protected void onActionEndBase() {
		// Only recorded here; it is cleared again on the next reload.
		isUploadCompletedItem = true;

		UBLog.d(null, "onActionEndBase()");
	}

	/** 리스트 다시 불러오기 */
	protected void reInitList(){
		// Does the same reset as pull-to-refresh, but keeps mSearchValue, shows the loading
		// dialog, and cancels the pending request only after clearing.
		isUploadCompletedItem = false;
		try {
			mListManager.mListAdapter.clear();
			
		}catch (Exception e){
			
		}
		if (mServerDataList != null) {
			mServerDataList.clear();
			mServerDataList = null;
		}
		if (pagList != null) {
			pagList.clear();
		}
		if (mListManager != null) {
			mListManager.clear();
			mListManager = null;
		}
		mRecvFileCount = 0;
		mProcFileCount = 0;
		cancelNetworkHostApi(UBMsHost.Apis.getPhotoListShootDate);
		getGalleryListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, true);
	}

	/**
	 * Handles one page. Code 10000 is required here as well as in the listener. On the first page
	 * after a reset it builds the list manager over mServerDataList and attaches the scroll
	 * wrapper and list events. An empty page shows the empty view only if nothing was ever
	 * received, and otherwise flushes held items. A full 120-item page schedules the next request
	 * after 500 ms, and anything shorter finishes paging.
	 */
	protected void onGetListCompleted(Object dataObject) {
		UBMsDeltaFileDataSet<UBMsPhotoListShootDateFileInfoSet> dataset = (UBMsDeltaFileDataSet)dataObject;

		if(dataset != null) {
			UBLog.d(null, "dataset.getCode():"+dataset.getCode());
			UBLog.d(null, "dataset.getMsg() :"+dataset.getMsg());
		}
		if(dataset == null) return;
		if(dataset.getCode()!=10000) {
			return;
		}

		// Stops before any view is touched once the host is finishing.
		if(isFinishing()) {
			UBLog.d(null, "onGetListCompleted() isFinishing() ...");
			return;
		}

		ArrayList<UBMsPhotoListShootDateFileInfoSet> fileList = dataset.getFileList();
		if(mServerDataList == null)
			mServerDataList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();

		if(mListManager == null) {
			mListManager = new UBGalleryListManager<UBMsPhotoListShootDateFileInfoSet>(mUBCloudActivity, mUBPullToRefreshLayout, UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
			mListManager.gallerylistCreate(mServerDataList);
			// list paging
			mListManager.setSubScrollListener(new OnWrappedScrollListener(mOnScrollListener));
			// event
			mListManager.setOnListEvent(mListEvent);
			// New managers start in browse mode, with top padding for the title menu and no paging
			// objects.
			mListManager.mMode = UBGalleryListManager.MODE_NONE;
			mListManager.pagArryObj.clear();
			mListManager.setListViewTopPadding(true);

			if(3 == mFromExternalApp){
				setSelectionModeChange(true);
			}

			if(fileList != null)
				  mUBGalleryTitleMenuAreaLayout.setBtnClickable(true);
		}
		// Example: an empty first response with both counters at 0 shows the empty view and wires
		// its upload button. An empty page after 120 received items only flushes pagList.
		if (fileList != null && fileList.size() == 0){
			if (mRecvFileCount == 0 && mProcFileCount == 0){
				mListEmptyViewStub.setVisibility(View.VISIBLE);
				UBFontUtils.setGlobalFont(mUBCloudActivity, mRootLayout.findViewById(R.id.list_empty_guide_layout));

				mUBGalleryTitleMenuAreaLayout.setBtnClickable(false);
				mUBGalleryTitleMenuAreaLayout.setViewMode(false);

				mEmptyUploadBtn = (LinearLayout) mRootLayout.findViewById(R.id.upload_btn);

				if (mEmptyUploadBtn != null)
					mEmptyUploadBtn.setOnClickListener(mOnClickListener);
			}else{
				mediaDataUpdate();
			}
		}else{
			try{		
				mediaDataUpdate(dataset);
				// A page shorter than 120, a missing list or a finishing host ends paging, and
				// mediaDataUpdate() flushes the held items. A full page queues
				// MESSAGE_DATE_LIST_PAGING after 500 ms, first removing any queued one so only one
				// fetch is pending. handleMessage then requests from mRecvFileCount + 1, which
				// mediaDataUpdate(dataset) has already advanced.
				if (dataset.getFileList() == null || dataset.getFileList().size() != LIST_PAGING_COUNT || isFinishing())
				{
					mListEmptyViewStub.setVisibility(View.GONE);
					mUBGalleryTitleMenuAreaLayout.setBtnClickable(true);
					mUBGalleryTitleMenuAreaLayout.setViewMode(true);
					mediaDataUpdate();                                     
				}else{							
					UBLog.d(null, "jsmith getGalleryListShootDate() mRecvFileCount: " + mRecvFileCount);					
					mHandler.removeMessages(MESSAGE_DATE_LIST_PAGING);
					mHandler.sendEmptyMessageDelayed(MESSAGE_DATE_LIST_PAGING, 500);										
				}
			}catch (Exception e){
				e.printStackTrace();
			}	
		}
		return;
	}
	@Override
	public boolean handleMessage(Message msg) {
		// The paging message is dropped while finishing, or when a refresh or reInitList has
		// cleared the manager, so a delayed fetch from the old load never starts. It returns true
		// either way.
		if(msg != null && !isFinishing() && mListManager != null) {
			switch(msg.what) {
				case MESSAGE_DATE_LIST_PAGING:
					if (!isFinishing())
						getGalleryListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, false);
					break;				
			}
			return true;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back leaves selection mode and clears the deco mode. Otherwise the
		// press goes to the activity's own back handling.
		if(mListManager != null && UBGalleryListManager.MODE_NONE != mListManager.mMode) {
			setSelectionModeChange(false);
			mDecoMode = DECO_MODE_NONE; // check 해제
		} else {
			((UBCloudActivity)getActivity()).superOnBackPressed();
		}
	}
	@Override
	public void onSelected() {
		if(!CombineCheck){
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			CombineCheck = true;
		}
		else {
			CombineCheck = false;
		}


			// Each tab selection cancels any pending request and asks for the items after
			// mRecvFileCount. The loading dialog shows only when nothing has been received yet, so
			// a return visit loads without it.
			cancelNetworkHostApi(UBMsHost.Apis.getPhotoListShootDate);

			getGalleryListShootDate(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, mRecvFileCount > 0 ? false : true);

		// Both branches call startAddPlatform; the checks only choose which debug line is logged.
		boolean flowStatus = (UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null);
		if ("P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) & flowStatus && mBubbleIconcheck) {
				startAddPlatform();
			UBLog.d("bjones", "bjones gallary onSelect1");
		} else {
				startAddPlatform();
			UBLog.d("bjones", "bjones gallary onSelect2");
		}


	}
	@Override
	public void onDeSeleted() {
		// Leaving the tab resets the log flag, cancels all network calls and hides the quick
		// button.
		CombineCheck = false;
		/** API 취소 */
		removeNetworkAll();

		if(mQuickButton != null)
		{
				mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
	}
	@Override
	public void onUploadActionEnd() {
		isUploadCompletedItem = true;
	}

	/** 보관해 둔 항목(pagList)을 리스트에 반영 */
	protected void mediaDataUpdate() {
		// Final flush. It asks the manager to build adapter rows via
		// galleryShotDateAdapterDataCreate, appends every held-back item in pagList to
		// mServerDataList and empties pagList. It then adds the manager's reported count to
		// mProcFileCount. It relies on mServerDataList being non-null whenever the manager exists.
		if (mListManager == null)
			return;

		int index = mServerDataList.size();
		int pagCount = pagList.size();
		int recvCount = mListManager.galleryShotDateAdapterDataCreate();

		UBLog.d(null, "jsmith index: " + index + " pagCnt: " + pagCount + " cnt: " + recvCount);

		if (pagCount > 0) {
			for (int position = 0; position < pagCount; position++) {
				// Each item is appended as an empty placeholder and then set at index, which
				// always points at that new last slot. The net effect is an append in pagList
				// order.
				mServerDataList.add(makeEmptyFileData());
				UBMsPhotoListShootDateFileInfoSet item = pagList.get(position);
				mServerDataList.set(index, item);
				index++;
			}
			pagList.clear();
		}
		mProcFileCount += recvCount;
	}

	/** 받은 항목을 리스트에 반영하고, 처리되지 않은 항목은 pagList에 보관 */
	protected void mediaDataUpdate(UBMsDeltaFileDataSet<UBMsPhotoListShootDateFileInfoSet> dataset) {
		// Hands a page to the manager, whose return value recvCount is the number of items, held
		// plus new, that it placed. Held items are appended first, then as many new items as were
		// placed. The unplaced tail of the page is kept in pagList for the next page or the final
		// flush.
		if (dataset == null || mListManager == null)
			return;

		ArrayList<UBMsPhotoListShootDateFileInfoSet> fileList = dataset.getFileList();
		if (fileList == null) {
			return;
		}

		int index = mServerDataList.size();
		// Counted before any placement, so the next request starts after every received item even
		// when some are held back.
		mRecvFileCount += fileList.size();

		int fileListCnt = fileList.size();
		int pagCount = pagList.size();
		int recvCount = mListManager.setGalleryShotDateAttachFileList(fileList);

		UBLog.d(null, "jsmith fileListCnt: " + fileListCnt + " pagCnt: " + pagCount + " cnt: " + recvCount);

		if (pagCount > 0) {

			for (int position = 0; position < pagCount; position++) {
				mServerDataList.add(makeEmptyFileData());
				UBMsPhotoListShootDateFileInfoSet item = pagList.get(position);
				mServerDataList.set(index, item);
				index++;
			}

			pagList.clear();
		}

		// All held and new items were placed, so the whole page is appended.
		if (recvCount == fileListCnt + pagCount) {

			for (int position = 0; position < fileListCnt; position++) {
				mServerDataList.add(makeEmptyFileData());
				UBMsPhotoListShootDateFileInfoSet item = fileList.get(position);
				mServerDataList.set(index, item);
				index++;
			}

		} else {

			// Example: pagCount 10, fileListCnt 120 and recvCount 100 append the 10 held items,
			// then fileList[0..89], that is 100 − 10 new items.
			for (int position = 0; position < recvCount - pagCount; position++) {
				mServerDataList.add(makeEmptyFileData());
				UBMsPhotoListShootDateFileInfoSet item = fileList.get(position);
				mServerDataList.set(index, item);
				index++;
			}
		}

		// Continuing the example: backupCnt is 130 − 100 = 30 and startIndex is 120 − 30 = 90, so
		// fileList[90..119] go to pagList and all 120 items are accounted for. If backupCnt
		// exceeds fileListCnt, startIndex is negative and nothing is held.
		if ((fileListCnt + pagCount) > recvCount && recvCount != 0) {

			int backupCnt = (fileListCnt + pagCount) - recvCount;
			int startIndex = fileListCnt - backupCnt;

			UBLog.d(null, "jsmith startIndex: " + startIndex + " fileListCnt: " + fileListCnt + " cnt: " + recvCount);
			UBLog.d(null, "jsmith backupCnt: " + backupCnt + " pagCnt: " + pagCount);

			if (startIndex >= 0) {
				for (int position = startIndex; position < fileListCnt; position++) {
					pagList.add(fileList.get(position));
				}
			}

			UBLog.d(null, "jsmith Backup pagList.size(): " + pagList.size());

		} else if (recvCount == 0 && fileListCnt > 0) {

			// When the manager placed nothing, the whole page is held.
			for (int position = 0; position < fileListCnt; position++) {
				pagList.add(fileList.get(position));
			}
		}

		mProcFileCount += recvCount;

		UBLog.d(null, "jsmith mRecvFileCount: " + mRecvFileCount + " mProcFileCount: " + mProcFileCount);
	}


	/** 빈 리스트 아이템 생성 */
	private UBMsPhotoListShootDateFileInfoSet makeEmptyFileData() {
		return new UBMsPhotoListShootDateFileInfoSet();
	}

	/**
	 * Entering hides the title menu and tabs, sets the title to a check count of 0, disables the
	 * activity's paging and pull-to-refresh, sets MODE_CHECK_ALL and creates a new bottom bar.
	 * Leaving reverses these, clears every check and scrolls back to mScrollPosition. The steps
	 * run in one try, so an exception stops the remaining steps and is only printed.
	 */
	public void setSelectionModeChange(boolean mode) {
		try {
			if(mode){
				mUBGalleryTitleMenuAreaLayout.setVisibility(View.GONE);
				galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE); // 탭을 사라지게 한다.
				mUBCloudActivity.setCheckModeTitleChange(true);
				mUBCloudActivity.setCheckCount(0);
				mUBCloudActivity.setPagingEnable(false);

				if(mListManager != null){
					mListManager.mMode = UBGalleryListManager.MODE_CHECK_ALL;
					mListManager.setListViewTopPadding(false);
				}

				createBottombar();

				if (mUBPullToRefreshLayout != null) {
					mUBPullToRefreshLayout.setPullToRefreshEnable(false);
					mUBPullToRefreshLayout.setThumbFastScroll(true);
					// The sticky header is slid back to its resting position so it sits at the top
					// during selection.
					if (mUBPullToRefreshLayout.mStickyHeader != null)
						mUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration (200).start();
					mListManager.updateHeader();

					mUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(false);
					mUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);
				}

			}else{
				mSelectedFileCount = 0;
				mUBGalleryTitleMenuAreaLayout.setVisibility(View.VISIBLE);
				mUBGalleryTitleMenuAreaLayout.setNormalMode(true);

				if(mCommonBottomBarLayout != null)
					mCommonBottomBarLayout.setVisibility(View.GONE);

				mUBCloudActivity.setCheckModeTitleChange(false);
				mUBCloudActivity.setPagingEnable(true);
				galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.VISIBLE); // 탭이 보인다.

				if (mListManager != null) {
					mListManager.setListViewTopPadding(true);
					mListManager.mMode = UBGalleryListManager.MODE_NONE;
					mListManager.checkAllShotDate(false);
				}

				// Family-pack mode ends with its selection. The mode is reset to 0 and the
				// activity's back handling runs, closing the screen for the caller.
				if(3 == mFromExternalApp){
					mFromExternalApp = 0;
					((UBCloudActivity)getActivity()).superOnBackPressed();
				}

				// 선택 모드 해제 시 당겨서 새로고침 및 스크롤 복원
				if (mUBPullToRefreshLayout != null) {
					mUBPullToRefreshLayout.setPullToRefreshEnable(true);
					mUBPullToRefreshLayout.setThumbFastScroll(false);
					mUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
					mUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
					mUBPullToRefreshLayout.getRefreshableView().smoothScrollToPosition(mScrollPosition);
				}
			}
			if(mListManager != null)
				mListManager.notifyDataSetChanged();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public int mScrollPosition = 0;

	private void setBottomBarBtnDIM(){
		if(mCommonBottomBarLayout == null){
			return;
		}

		// Any selection enables every button. With none, all are disabled except cancel in
		// family-pack mode, so the caller can still back out.
		if(mSelectedFileCount > 0){
			if (mDecoMode == DECO_MODE_OTHER) {
				if (mSelectedFileCount >= 0){
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				}else
					mCommonBottomBarLayout.setButtonEnabledAll(false);
			}else {
				mCommonBottomBarLayout.setButtonEnabledAll(true);
			}
		}else{
			mCommonBottomBarLayout.setButtonEnabledAll(false);
			if(3 == mFromExternalApp)
				mCommonBottomBarLayout.setButtonEnabled(R.string.cancel, true);
		}
	}

	/**
	 * The target folder is UplusBox under the public Downloads folder from API R on, and under the
	 * external storage root before that. Nothing starts unless external storage is mounted;
	 * otherwise an error toast is shown.
	 */
	protected void startCurDownloadService(ArrayList<UBMsPhotoListShootDateFileInfoSet> downloadList)
	{
		String downloadPath = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/";
		} else {
			downloadPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/";
		}

		int maxSize = downloadList.size();

		String sdCardState = Environment.getExternalStorageState();
		// 외부 저장소 사용이 가능한 경우에(마운트 상태인 경우에)
		if(sdCardState.equals(Environment.MEDIA_MOUNTED)){
			// 백그라운드로 다운로드 서비스를 실행
			Intent intent = new Intent(mUBCloudActivity, CurDownloadService.class);
			// Builds one DownloadSendDataSet per checked photo, carrying its id as a string,
			// server path, name, size, thumbnail path and the target folder. The list reaches
			// CurDownloadService through ApplicationPool under
			// EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY.
			ArrayList<DownloadSendDataSet> multiSet = new ArrayList<DownloadSendDataSet>();

			for(int ii=0; ii<maxSize; ii++)
			{
				DownloadSendDataSet dataSet = new DownloadSendDataSet();
				multiSet.add(dataSet.cunvertDownloadDataSet(String.valueOf(downloadList.get(ii).getFileId()), "", downloadList.get(ii).getFilepath(), downloadList.get(ii).getFileName(), downloadList.get(ii).getSize(), "photo", downloadPath,null,null, downloadList.get(ii).getThumbPath(),null));
			}

			intent.putExtra("DownloadType","photo");

			((ApplicationPool) mUBCloudActivity.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", intent, multiSet);

			// From API O on the service is started as a foreground service, because the platform
			// restricts background service starts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mUBCloudActivity.startForegroundService(intent);
			} else {
				mUBCloudActivity.startService(intent);
			}
		} else{
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 사진 촬영 날짜별 갤러리 리스트 호출 */
	public void getGalleryListShootDate(int startFileIdx, int endFileIdx, boolean showProgress){
		// Sends one page request for items startFileIdx to endFileIdx. Family-pack mode uses the
		// caller's session type, session id and user id and ignores mSearchValue; otherwise the
		// search keyword is sent. The returned id replaces mNetworkId, so only this response will
		// be processed, and addUBMNetwork tracks the request for cancellation.
		UBLog.d(null, "getGalleryListShootDate()");
		if(true == showProgress)
			mLoadingProgress.showLoadingProgress();

		UBNetworkResp resp = null;

		if(3 == mFromExternalApp){
			// 외부 앱으로부터 실행한 경우
			resp = UBMsContents.getInstance(mUBCloudActivity).getPhotoListShootDate(1, mUBMNetworkContentsListener, mFamilyPackUboxSessionType, mFamilyPackUboxSessionId, mFamilyPackUboxUserId,
					startFileIdx, endFileIdx, "C", 0);
		}else{
			resp = UBMsContents.getInstance(mUBCloudActivity).getPhotoListShootDate(1, mUBMNetworkContentsListener, startFileIdx, endFileIdx, mSearchValue, "C");
		}

		mNetworkId = resp.getNetworkId();
		addUBMNetwork(resp);
	}

	public void createBottombar()
	{
		int[] buttonTextArray;
		// Family-pack mode gets cancel and OK. Otherwise the buttons are save, share and delete,
		// with delete left out once the getGoogleOneMigrationComplete preference is set.
		if(3 == mFromExternalApp)
			buttonTextArray  = new int[]{R.string.cancel,R.string.ok};
		else {
			// 구글 원 이전이 완료되면 삭제 버튼 제외
			if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity))
				buttonTextArray = new int[] { R.string.save_to_phone, R.string.more_menu_share, R.string.just_delete };
			else
				buttonTextArray = new int[] { R.string.save_to_phone,R.string.more_menu_share };
		}

		// A new bar bound to cloud_photo_bottom_btn is made on every entry to selection mode. The
		// handlers read the checked list at click time, so they act on the current selection.
		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity, R.id.cloud_photo_bottom_btn);
		mCommonBottomBarLayout.setButtonLayout(0, buttonTextArray, buttonTextArray);
		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {

			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout commonBottomBarLayout, int index, int resourceId) {

				switch(resourceId) {
					case R.string.ok:
						// OK copies the checked photos for the family-pack caller in the
						// background, and the task finishes the activity when done.
						if(3 == mFromExternalApp){
							ArrayList<UBMsPhotoListShootDateFileInfoSet> fileList =mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
							if(fileList != null) {
								(new SendFamilyPackAsyncTask(mUBCloudActivity, fileList)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}

						break;
					case R.string.more_menu_share: {
						// Clearing mSharePackageName marks this as a plain link share. The popup
						// receives the checked file ids, and its result leaves selection mode.
						mSharePackageName = null;
						if (mListManager == null) return;
						ArrayList<String> fileIds = new ArrayList<String>();
						ArrayList<UBMsPhotoListShootDateFileInfoSet> itemList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
						for (UBMsPhotoListShootDateFileInfoSet item : itemList) {
							item.getSize();
							fileIds.add(String.valueOf(item.getFileId()));
						}
						Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
						intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_GALLERY_SHOTDATE);
						intent.putExtra("extra_share_ids", fileIds);
						intent.putExtra("extra_photo_count", itemList.size());
						intent.putExtra("extra_total_size", itemList.size());
						intent.putExtra("extra_category", 1);
						intent.putExtra("extra_notice_pos", "C");

						startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
						break;
					}

					case R.string.just_delete:
						if(mListManager == null)
							return;
						// Only file ids are passed on. showDeletePopup asks for confirmation, and
						// the outcome arrives in resultSetFilesControlDelete.
						ArrayList<String> delList = new ArrayList<String>();
						ArrayList<UBMsPhotoListShootDateFileInfoSet> itemList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
						int itemListSize = itemList.size();
						for (int position = 0; position < itemListSize; position++){
							delList.add(String.valueOf(itemList.get(position).getFileId()));
						}

						showDeletePopup(delList);
						break;
					case R.string.save_to_phone:{
						if(mListManager == null)
							return;
						ArrayList<UBMsPhotoListShootDateFileInfoSet> downloadList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
						if(downloadList == null)
							return;
						// The service-end flag blocks downloads with a popup. Otherwise the
						// download is logged with its count and started, the sending manager
						// screen is opened, and selection mode is left.
						if(UBUtils.mUboxServiceEnd12){
							UBUtils.showServiceTermination12Popup(mUBCloudActivity);
							return;
						}
						UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, downloadList.size());
						startCurDownloadService(downloadList);
						launchFileSendingManagerActivity();
						onBackPressed();
						break;
					}
					case R.string.cancel:
						// Cancel finishes the activity; it is only offered in family-pack mode.
						finish();
						break;
				}
			}
		});
		// Buttons start disabled until setBottomBarBtnDIM sees a selection.
		mCommonBottomBarLayout.setButtonEnabledAll(false);

		if(3 == mFromExternalApp)
			mCommonBottomBarLayout.setButtonEnabled(R.string.cancel, true);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);
	}

	/** 사진 데이터 정보창 */
	@Override
	public void onDisplayInfo(UBMsFileMngFileMetaInfoSet fileInfo, int position){
		if(fileInfo == null)
			return;

		// Builds a table dialog with the path, the size in quota units, the registration and
		// shooting dates, and the resolution. Its button only dismisses the dialog.
		createUBCommonDialogTableType(getResources().getString(R.string.dialog_list_item_file_info), fileInfo.getName(), R.drawable.icon_file_photo);
		mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_path), fileInfo.getFullPath());
		mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_size), UBUtils.byteToQuotaString(fileInfo.getSize()));
		if(fileInfo instanceof UBMsFileMngFileMetaInfoSet){
			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date), fileInfo.getRegdate());
			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_photo_date), fileInfo.getShootDate());
			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_resolution), fileInfo.getWidth() + " x " + fileInfo.getHeight());
		}

		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mUBCommonDialogTableType.show();
	}

	@Override
	public void onClickCloudActivity(View item)
	{

	}
	@Override
	public void onClickCloudActivity(int what)
	{

	}
	@Override
	public void onScale(ScaleGestureDetector detector) {
	}
	@Override
	public void onDecoMode(){
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// The adapter refresh picks up changes made in the viewer. A true KEY_DATA_LIST_CHANGE
			// result reloads the list from the first page.
			case REQUEST_CODE_PHOTO_VIEWER: // 갤러리 뷰어
				// List Adapter 변경을 위해 notifyDatasetChanged()호출
				if(mListManager != null)
					mListManager.notifyDataSetChanged();
				if(data != null && data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false)) {
					reInitList();
				}
				break;
			case REQUEST_CODE_SHARE_LINK_PUPUP_APP: // 링크 공유
				onBackPressed();
				break;
			case REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO: // 카카오톡 메시지 입력
				if (mListManager == null)
					return;
				// Only an OK result creates the Kakao share link from the typed message and the
				// checked ids. Selection mode is left whatever the result.
				if (resultCode == Activity.RESULT_OK) {
					String sUserSms = null;

					if(data != null) {
						sUserSms = data.getStringExtra("USER_MESSAGE");
					}

					ArrayList<UBMsPhotoListShootDateFileInfoSet> checkedList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
					ArrayList<String> fileIds = new ArrayList<String>();
					int count = checkedList.size();
					for (int i = 0; i < count; i++) {
						fileIds.add(String.valueOf(checkedList.get(i).getFileId()));
					}
					requestSetFileMngOperShareSms(sUserSms, fileIds, setFileMngOperShareSms_Kakao);
				}
				onBackPressed();
				break;

			case REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP: // 다른 앱 메시지 입력
				if (mListManager == null)
					return;
				// Same as the Kakao case, but the link result is later sent as text to the app
				// chosen in onOthpeAppShareBase.
				if (resultCode == Activity.RESULT_OK) {

				String sUserSms = null;

				if(data != null) {
					sUserSms = data.getStringExtra("USER_MESSAGE");
				}

				ArrayList<UBMsPhotoListShootDateFileInfoSet> checkedList = mListManager.getCheckedList(UBGalleryListAdapter.CLOUD_TYPE_GALLERY_SHOTDATE);
				ArrayList<String> fileIds = new ArrayList<String>();
				int count = checkedList.size();

				for (int i = 0; i < count; i++) {
					fileIds.add(String.valueOf(checkedList.get(i).getFileId()));
				}

				requestSetFileMngOperShareSms(sUserSms, fileIds, setFileMngOperShareSms_OtherApp);
				}
				onBackPressed();
				break;
			case REQUEST_CODE_SHARE_KAKAO_APP: // 카카오톡으로 파일 공유
				// The helper returns local paths under SHARE_OTHER_APP_PATH_LIST. More than one
				// path becomes an ACTION_SEND_MULTIPLE with file URIs and one path an ACTION_SEND,
				// both limited to the KakaoTalk package. A null list only hides the loading
				// dialog; otherwise the share is logged and selection mode is left.
				if (mListManager != null && data != null) {
					try {
						ArrayList<String> mResMultiFilePath = null;
						mResMultiFilePath = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
						if (mResMultiFilePath == null) {
							mLoadingProgress.hideLoadingProgress();
							return;
						}

						Uri uri;
						Intent shareIntent;

						if (mResMultiFilePath.size() > 1) {
							// 다중
							shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
							ArrayList<Uri> files = new ArrayList<Uri>();
							for (String path : mResMultiFilePath) {
								uri = Uri.parse("file://" + path);
								files.add(uri);
							}
							shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
						} else {
							// 단수
							shareIntent = new Intent(Intent.ACTION_SEND);

							uri = Uri.parse("file://" + mResMultiFilePath.get(0));
							shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						}

						shareIntent.setType("image/*");
						shareIntent.setPackage("com.kakao.talk");
						startActivity(shareIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					mLoadingProgress.hideLoadingProgress();

					/** 콤바인 로그 */
					UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_SHARE_KAKAO);

					if (mListManager != null && mListManager.mMode != UBGalleryListManager.MODE_NONE) {
						onBackPressed();
					}
				} else {
					mLoadingProgress.hideLoadingProgress();
				}
				break;
			case REQUEST_CODE_SHARE_OTHER_APP: // 다른 앱으로 파일 공유
				// Only the first returned path is sent, to the package chosen in
				// onOthpeAppShareBase. Any exception, such as missing result data, is printed, and
				// selection mode is still left.
				mLoadingProgress.hideLoadingProgress();
				if (mListManager == null)
					return;
				try {
					ArrayList<String> mResMultiFilePath = null;

					mResMultiFilePath = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
					Uri uri;
					Intent shareIntent = new Intent(Intent.ACTION_SEND);

					uri = Uri.parse("file://" + mResMultiFilePath.get(0));

					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.setPackage(mSharePackageName);
					startActivity(shareIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mListManager != null && mListManager.mMode != UBGalleryListManager.MODE_NONE) {
					onBackPressed();
				}

				break;
			default:
				break;
		}
	}

	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			// Every response hides the loading dialog first. A null response or an error also ends
			// a running pull-to-refresh. For errors, the toast text is the UBNetworkError_MSG
			// entry at the error's ordinal.
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();

			if (resp == null) {
				if (mUBPullToRefreshLayout != null) {
					if (mUBPullToRefreshLayout.isRefreshing()) {
						mUBPullToRefreshLayout.onRefreshComplete();
					}
				}
				return;
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				UBLog.d(null, "error: " + resp.getError().toString());
				String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mUBCloudActivity, msg, Toast.LENGTH_SHORT).show();

				if (resp.getHostApi() == UBMsHost.Apis.getPhotoListShootDate){
					if (mUBPullToRefreshLayout != null) {
						if (mUBPullToRefreshLayout.isRefreshing()) {
							mUBPullToRefreshLayout.onRefreshComplete();
						}
					}
				}
				return;
			}

			switch (resp.getHostApi()) {
				/** 갤러리 리스트를 구성 */
				case getPhotoListShootDate:
					try {
						if (mUBPullToRefreshLayout != null) {
							if (mUBPullToRefreshLayout.isRefreshing()) {
								mUBPullToRefreshLayout.onRefreshComplete();
							}
						}

						UBMsDeltaFileDataSet dataset = (UBMsDeltaFileDataSet) resp.getDataSet();
						if (dataset != null) {
							// Code 10001 shows the server notice. Code 10000 is applied only when
							// its network id matches mNetworkId, so a page from an older request
							// is dropped.
							if (dataset.getCode() == 10001) {
								// 공지
								mUBCloudActivity.showNoticePopup(getActivity(), dataset.getNotice());
							} else if (dataset.getCode() == 10000) {
								// 마지막 요청의 응답만 처리
								if (mNetworkId == resp.getNetworkId()) {
									onGetListCompleted(resp.getDataSet());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				/** 공유하기 결과 */
				case setFileMngOperShareSms:
					// Share-link results go to resultSetFileMngOperShareSms with the response's ui
					// type, which that method compares with the Kakao and other-app constants.
					resultSetFileMngOperShareSms(resp.getDataSet(), resp.getUiType());
					break;
				default:
					break;
			}
		}

		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();

			if (resp == null) {
				UBLog.d(null, "UBMiNetworkResp null");
				return;
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				UBLog.d(null, "error: " + resp.getError().toString());
				return;
			}
			switch (resp.getHostApi()) {
			}
		}
	};

	/** 공유 링크 생성 요청 */
	protected void requestSetFileMngOperShareSms(String text, ArrayList<String> fileList, int type) {
		// The same text is sent in two parameters, and the label string is chosen by whether type
		// is the Kakao constant.
		UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).setFileMngOperShareSms(1, mUBMNetworkContentsListener, 1, text,
				text, (type == setFileMngOperShareSms_Kakao ? "카카오톡공유" : "링크공유"), "U", fileList, "MA", type);
		addUBMNetwork(resp);
	}

	/**
	 * On code 10000, a Kakao result sends a KakaoTalk link message with the server text and a web
	 * button pointing to the share url. An other-app result sends the text and url, separated by a
	 * space, as plain text to mSharePackageName, then leaves selection mode. Code 10001 only logs
	 * the notice, and other codes show the server message.
	 */
	public void resultSetFileMngOperShareSms(UBMNetworkDataSet dataSet, int type){
		UBMsFileMngOperShareSmsDataSet dataset = (UBMsFileMngOperShareSmsDataSet)dataSet;

		if (dataset != null){

			if (dataset.getCode() == 10000){
				// 공유 성공.
				UBLog.d(null, "getUrl: " + dataset.getUrl());
				UBLog.d(null, "getEncGiftId: " + dataset.getEncGiftId());
				UBLog.d(null, "getText: " + dataset.getText());

				if(type == setFileMngOperShareSms_Kakao){
					//카카오톡 공유

					try {
						// A KakaoParameterException from building or sending the message is only
						// printed.
						final KakaoLink kakaoLink = KakaoLink.getKakaoLink(mUBCloudActivity);
						final KakaoTalkLinkMessageBuilder kakaoBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
						kakaoBuilder.addText(dataset.getText());
						kakaoBuilder.addWebButton("공유파일 보기", dataset.getUrl());
						kakaoLink.sendMessage(kakaoBuilder.build(), mUBCloudActivity);
					} catch (KakaoParameterException e) {
						e.printStackTrace();
					}
				}else if(setFileMngOperShareSms_OtherApp == type){
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, dataset.getText() + " " +dataset.getUrl());
					sharingIntent.setType("text/plain");
					sharingIntent.setPackage(mSharePackageName);
					startActivity(sharingIntent);

					if (mListManager != null && mListManager.mMode != UBGalleryListManager.MODE_NONE) {
						onBackPressed();
					}
				}
			} else if (dataset.getCode() == 10001){
				if (dataset.getNotice() != null){
					String notice = dataset.getNotice().toString();
					UBLog.d(null, "dataset.getNotice() :" + notice);
				}else{
					UBLog.d(null, "dataset.getNotice() is null ");
				}
			} else {
				Toast.makeText(mUBCloudActivity, dataset.getMsg(), Toast.LENGTH_SHORT).show();
			}
		} else {
			UBLog.d(null, "dataset is null ");
		}
	}

	/**
	 * Copies the checked photos to the family-pack caller. The file ids are put into a copy URI
	 * and queried on a worker thread. The server's code decides which response is sent back to the
	 * caller before the activity finishes.
	 */
	private class SendFamilyPackAsyncTask extends AsyncTask<Object, Object, String>{
		private Context mContext = null;
		private ArrayList<UBMsPhotoListShootDateFileInfoSet> mDataList = null;

		public SendFamilyPackAsyncTask(Context context, ArrayList<UBMsPhotoListShootDateFileInfoSet> list){
			mContext = context;
			mDataList = list;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog is shown on the UI thread before the query and hidden in
			// onPostExecute.
			mLoadingProgress.showLoadingProgress();
		}

		@Override
		protected String doInBackground(Object... params) {
			if(mDataList == null)
				return null;
			int size = mDataList.size();
			String [] items = null;
			items = new String [size];

			for(int i = 0; i < size; i++){
				items[i] = String.valueOf(mDataList.get(i).getFileId());
			}

			// The URI is built from the caller's two ids, the file ids and the fixed mode
			// "family"; queryXml runs on the worker thread.
			URI uri = UBUtils.getCopyFromUboxUri(mFamilyPackUboxImoryId, mFamilyPackAppImoryId, items, "family");
			UBLog.d(null, "uri: " + uri);

			String xmlData = UBUtils.queryXml(mContext, uri);
			UBLog.d(null, "xml: " + xmlData);
			if(TextUtils.isEmpty(xmlData))
				return null;

			// The code is the text between the first <code> and the next </code>. Example:
			// "<r><code>10000</code></r>" splits into "<r>" and "10000</code></r>", giving
			// "10000". With no <code> tag the task returns null.
			String []xmlCode = xmlData.split("<code>");

			if(xmlCode != null && xmlCode.length > 1)
				return xmlCode[1].split("</code>")[0];

			return null;
		}

		@Override
		protected void onPostExecute(String code) {
			mLoadingProgress.hideLoadingProgress();
			if(code != null){
				// "10000" reports success. Any other code is reported as 9000, and a null result
				// as 9999. The activity finishes in every case.
				if("10000".equals(code)){
					UBUtils.sendCopyForUBoxResponse(mContext, true, mFamilyPackPkgName, "10000", "success");
				}else{
					UBUtils.sendCopyForUBoxResponse(mContext, false, mFamilyPackPkgName, "9000", "server error");
				}
				finish();
			}else{
				UBUtils.sendCopyForUBoxResponse(mContext, false, mFamilyPackPkgName, "9999", "unknown error");
				finish();
			}
		}
	}
}
