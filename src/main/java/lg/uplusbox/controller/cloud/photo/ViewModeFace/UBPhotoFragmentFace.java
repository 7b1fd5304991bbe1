/*
 * Shows the cloud photo tab grouped by person. It pages person clusters from the server 120 at a
 * time and packs them into grid rows for UBPhotoAdapterFace. Tapping a person loads that person's
 * photos, grouped under shoot-date headers, and long presses switch into selection modes for
 * merging people or moving and removing photos. mFaceViewMode decides which server list, row
 * builder and bottom bar are in use. mRecvFileCount and mProcFileCount track how much was received
 * and how much was turned into rows, and mNetworkId lets only the newest list response through.
 * Scroll positions are pushed when a person is opened and restored on the way back.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFace;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBDialogFaceMovePopup;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoAdapterBased;
import lg.uplusbox.controller.cloud.photo.ViewModeBased.UBPhotoFragmentBased;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.setting.connectApp.OnButtonClickListener;
import lg.uplusbox.controller.setting.connectApp.UBConnectAppDialogActivity;
import lg.uplusbox.controller.setting.connectApp.UBSettingConnectAppDataSet;
import lg.uplusbox.controller.upload.UBUploadActivity;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaInfoPhotoPersonDupNameDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaListPhotoPersonDetailDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaRecogPhotoFaceDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoPersonDetailInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoPersonFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Fragment for the person view; also receives tab, scale, upload and click callbacks from
 * UBCloudActivity and handles its own Handler messages for paging and scroll restore.
 */
public class UBPhotoFragmentFace extends UBPhotoFragmentBased implements Handler.Callback , UBCloudActivity.UBCloudActivityListener{

	/**
	 * Page size of every list request; a page of exactly this many items means another page may
	 * follow, a shorter page ends paging. With zero received, the first request covers 1..120 and
	 * the next 121..240.
	 */
	private static final int LIST_PAGING_COUNT = 120;
	/**
	 * Handler message that asks for the next page of the person list, sent 500 ms after a full
	 * page arrives.
	 */
	private static final int MESSAGE_FACE_KEY_LIST_PAGING = 1;
	/**
	 * Handler message that asks for the next page of one person's photo list, sent 500 ms after a
	 * full page arrives.
	 */
	private static final int MESSAGE_FACE_DETAIL_LIST_PAGING = 2;
	/**
	 * Handler message that retries restoring the saved list position until enough rows exist.
	 */
	public static final int MESSAGE_MOVE_TO_POSITION = 3;

	/**
	 * Delay in milliseconds between scroll-restore retries.
	 */
	public static final int MESSAGE_MOVE_TO_POSITION_TIME = 500;

	/**
	 * Lower scale threshold: pinching in below it turns a 3-column person grid into 4 columns.
	 */
	public static final float SCALE_DIVISION_ONE = 1.0f;
	/**
	 * Upper scale threshold: spreading out above it turns 4 columns back into 3; the gap between
	 * 1.0 and 2.3 keeps the grid from flipping back and forth on small movements.
	 */
	public static final float SCALE_DIVISION_TWO = 2.3f;
	/**
	 * mOffSetScale is clamped into [0.7, 3.0] so a long pinch cannot run the accumulated value
	 * away.
	 */
	public static final float MIN_OFFSET_SCALE = 0.7f;
	public static final float MAX_OFFSET_SCALE = 3.0f;

	/**
	 * Person grid, no selection; the only mode where pinch scaling and the sliding menu area work.
	 */
	public static final int VIEW_MODE_KEY_NONE			= 0;
	/**
	 * Person grid with checkboxes for choosing people to merge.
	 */
	public static final int VIEW_MODE_KEY_SELECT			= 1;
	/**
	 * One person's photos grouped by shoot date.
	 */
	public static final int VIEW_MODE_DETAIL_NONE			= 2;
	/**
	 * One person's photos with checkboxes for move or exclude.
	 */
	public static final int VIEW_MODE_DETAIL_SELECT			= 3;
	
	/**
	 * Cluster id given to the placeholder candidate that stands for a person that does not exist
	 * yet in the move popup; choosing it sends an add request instead of a move.
	 */
	private static final int NEW_MOVE_FACE         =  -123;

	/**
	 * Longest name, in chars, accepted by the merge, rename and new-name popups.
	 */
	private static final int MAX_FACE_NAME_LENGTH = 25;

	/**
	 * Last name confirmed in a name popup; read later by the duplicate-name callback, the rename
	 * request and the merge task.
	 */
	public String mChangedName;
	public UBCommonBottomBarLayout mCommonBottomBarLayout;
	/**
	 * Name of the opened person, shown in the title and used as the rename default.
	 */
	public String mDetailTitle;
	private LinearLayout mEmptyLayout;
	private LinearLayout mEmptyUploadBtn;
	public UBDialogFaceMovePopup mFaceMovePopup;
	protected TextView mGuideText;
	protected LinearLayout mGuideTxtLayout;
	private ViewStub mListEmptyViewStub;
	/**
	 * Name of the candidate chosen in the move popup; used to look up the new cluster id after an
	 * add succeeds.
	 */
	public String mMoveFaceName;
	/**
	 * Id of the newest list request; list responses carrying another id are dropped, and setting
	 * it to 0 drops all of them until a new request is made.
	 */
	private int mNetworkId;
	private LinearLayout mUBGalleryTitleMenuAreaid;

	private boolean isOnce = true;

	/**
	 * People checked in VIEW_MODE_KEY_SELECT; this list is what gets merged.
	 */
	public ArrayList<UBMsMetaListPhotoPersonFileInfoSet> mSelectedKeyList = new ArrayList<UBMsMetaListPhotoPersonFileInfoSet>();
	/**
	 * Photos checked in VIEW_MODE_DETAIL_SELECT; their face ids are sent with move, add and
	 * exclude requests.
	 */
	public ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> mSelectedDetailList = new ArrayList<UBMsMetaListPhotoPersonDetailInfoSet>();
	/**
	 * Set by onUploadActionEnd and consumed by the next onResume, which reloads the list once.
	 */
	private boolean isUploadCompletedItem = false;
	/**
	 * Items received from the server for the current mode; the next page starts at this count plus
	 * one.
	 */
	private int mRecvFileCount = 0;
	/**
	 * Entries of the current server list already turned into adapter rows; in detail mode it
	 * counts header entries as well as photos, so it can exceed mRecvFileCount.
	 */
	private int mProcFileCount = 0;

	/**
	 * Columns of the person grid, switched between 3 and 4 by pinching.
	 */
	public int mColumnKey = 3;
	/**
	 * Photos per row in detail mode.
	 */
	public int mColumnDetail = 3;

	/**
	 * Stack of first visible positions saved each time a person is opened; index 0 holds a -1
	 * sentinel pushed in viewInitFace.
	 */
	private ArrayList<Integer> mListPosList = new ArrayList<Integer>();
	/**
	 * Top offsets of the first visible child, kept in step with mListPosList.
	 */
	private ArrayList<Integer> mListScrollTop = new ArrayList<Integer>();
	/**
	 * Position waiting to be restored after returning to the person list; -1 means nothing is
	 * pending.
	 */
	private int mLastMoveListPos = -1;
	/**
	 * Top offset waiting to be restored together with mLastMoveListPos; -1 means nothing is
	 * pending.
	 */
	private int mLastMoveScrollTopPos = -1;
	/**
	 * Index of the top entry of the two position stacks.
	 */
	private int mCurIndex = 0;

	/**
	 * Handler bound to the creating thread's looper; this fragment's handleMessage does the paging
	 * and scroll restore.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * Toggles so the photo-home and face statistics pair is sent on one call and reset on the
	 * next; onPause and onDeSeleted clear it.
	 */
	public boolean CombineCheck = false;

	public UBPhotoAdapterFace mUBPhotoAdapterFace = null;
	/**
	 * Rows shown by the adapter; the same list object is handed to every adapter instance, so
	 * clearing it empties the screen.
	 */
	public ArrayList<UBPhotoDataSetFace> mUBPhotoDataSetFace = new ArrayList<UBPhotoDataSetFace>();

	/**
	 * Cluster id of the opened person; boxed, and passed to detail requests by unboxing.
	 */
	public Long mDetailClusterId = null;
	/**
	 * Cluster that already carries the name chosen for a merge; -1 when none. Consumed by a merge
	 * task started in checkMode 1.
	 */
	public long mDuplicateClusterId = -1l;

	public int mFaceViewMode = VIEW_MODE_KEY_NONE;

	/**
	 * Move candidates packed into rows of three for the popup adapter.
	 */
	public ArrayList<FaceMoveDataSetAdapter> mFaceMoveDataSetAdapter = new ArrayList<FaceMoveDataSetAdapter>();
	/**
	 * Flat list of move candidates; each carries a check flag, and at most one is checked at a
	 * time.
	 */
	public ArrayList<FaceMoveDataSet> mFaceMoveDataSet = new ArrayList<FaceMoveDataSet>();

	/**
	 * All people received so far in person mode, in server order.
	 */
	public ArrayList<UBMsMetaListPhotoPersonFileInfoSet> mServerFaceKeyList = new ArrayList<UBMsMetaListPhotoPersonFileInfoSet>();
	/**
	 * People list used to build move candidates; copied from mServerFaceKeyList when a person is
	 * opened and refetched by getMetaListPhotoPersonAsyncTask.
	 */
	public ArrayList<UBMsMetaListPhotoPersonFileInfoSet> mDetailFaceKeyList = new ArrayList<UBMsMetaListPhotoPersonFileInfoSet>();
	/**
	 * Entry for a person created by an add, filled from the duplicate-name lookup and put at the
	 * front of mDetailFaceKeyList.
	 */
	public UBMsMetaListPhotoPersonFileInfoSet mAddFaceKeyList = new UBMsMetaListPhotoPersonFileInfoSet();
	/**
	 * Flat detail list of date-header entries (type 48) and photo entries (type 32), in the order
	 * rows are built.
	 */
	public ArrayList<PhotoListPersonDetail> mServerFaceDetailList = new ArrayList<PhotoListPersonDetail>();

	/**
	 * Accumulated pinch scale; multiplied by each detector factor and never reset when the column
	 * count changes.
	 */
	private float mOffSetScale = 1.0f;

	/**
	 * Input filter that drops an inserted chunk made only of the listed file-name characters;
	 * returning "" discards the insertion and null keeps it as typed.
	 */
	public InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// matches() needs the whole inserted text to be those characters, so typing "/" is
			// dropped but pasting "a/" is kept because 'a' is not in the set.
			if (Pattern.compile("[/:*\\?\"<>|']+$").matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};

	/**
	 * Static factory; the listener goes into the static field that every instance shares, so the
	 * newest call wins.
	 */
	public static UBPhotoFragmentFace init(UBCloudActivity.UBPhotoFragmentChangeListener photoFragmentChange) {
		UBPhotoFragmentFace f = new UBPhotoFragmentFace();
		mPhotoFragmentChangeListener = photoFragmentChange;
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mUBCloudActivity = (UBCloudActivity)getActivity();
		// Registers this fragment with the activity so tab, scale, upload and click events reach
		// the overrides below.
		mUBCloudActivity.setOnUBCloudActivityListener(this,0);
		// The root view is kept in mbRootLayout because viewFind and the row builders look views
		// up from it later.
		mbRootLayout = inflater.inflate(R.layout.ub_photo_fragment_face, container, false);
		return mbRootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// viewFind must run before viewInitFace, which uses the views it looks up.
		super.onActivityCreated(savedInstanceState);
		viewFind();
		viewInitFace();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the two statistics events only while tab 0 is shown and they were not yet sent;
		// otherwise the flag is cleared so the next call sends them again.
		if(!CombineCheck && mUBCloudActivity!=null && mUBCloudActivity.getCurrentSelectedTab()==0) {
        	UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
        	UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_FACE);
        	CombineCheck = true;
		} else {
			CombineCheck = false;
		}	

		// Falls back to the activity's static listener when the static field was never set through
		// init.
		if(mPhotoFragmentChangeListener == null)	{
			mPhotoFragmentChangeListener=UBCloudActivity.mPhotoListener;
		}

		// An upload finished while the fragment was away, so the list is rebuilt from the first
		// page with the spinner.
		if(true==isUploadCompletedItem){
			isUploadCompletedItem = false;
			reInitList(true);
		}
	}

	@Override
	public void onPause() {
		// Clearing the flag makes the next onResume or onSelected send the statistics again.
		CombineCheck = false;
		if (mQuickButton != null)	mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		UBLog.d(null, "UBGalleryFragmentDate onDestroy()");
		try{
			// Cancels tracked requests first so no response lands on cleared lists.
			removeNetworkAll();
			if (mServerFaceKeyList!=null)	mServerFaceKeyList.clear();
			if (mServerFaceDetailList!=null)	mServerFaceDetailList.clear();
			if (mUBPhotoDataSetFace!=null)	mUBPhotoDataSetFace.clear();
			if (mUBPhotoAdapterFace!=null){
				mUBPhotoAdapterFace.clear();
				mUBPhotoAdapterFace=null;
			}
			// Counters go back to zero so a reused instance starts paging from the first item.
			mRecvFileCount = 0;
			mProcFileCount = 0;
			mBubbleIconcheck = false;
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Looks up the shared header, menu and list views; a lookup failure inside the first block is
	 * only logged, and the lookups after it still run.
	 */
	private void viewFind()
	{	
		try{
			mbUBPullToRefreshLayout = (UBPullToRefreshLayout)mbRootLayout.findViewById(R.id.ub_photo_pull_refresh_list);
			mbCheckBox = (ImageButton)mbRootLayout.findViewById(R.id.pm_check_box_btn);
			mbSelectAllBtn = (ImageButton)mbRootLayout.findViewById(R.id.pm_select_all_btn);

			mbViewModeLayout = (LinearLayout)mbRootLayout.findViewById(R.id.pm_viewmode_);
			mbDate = (TextView)mbRootLayout.findViewById(R.id.pm_viewmode_date);
			mbFolder = (TextView)mbRootLayout.findViewById(R.id.pm_viewmode_folder);
			mbLocation = (TextView)mbRootLayout.findViewById(R.id.pm_viewmode_location);

			mbSortLayout = (LinearLayout)mbRootLayout.findViewById(R.id.pm_sort_layout);
			mbSortText = (TextView)mbRootLayout.findViewById(R.id.pm_sort_text);
			mGuideTxtLayout = (LinearLayout)mbRootLayout.findViewById(R.id.guide_text_layout);
			mGuideText = (TextView)mbRootLayout.findViewById(R.id.guide_text);
			((LinearLayout)mbRootLayout.findViewById(R.id.location_bubble_msg)).setVisibility(View.GONE);
			((LinearLayout)mbRootLayout.findViewById(R.id.face_bubble_msg)).setVisibility(View.GONE);
		}
		catch(Exception e){e.printStackTrace();}

		// The empty-list stub, menu area and person label are looked up outside the try, so a
		// failure there reaches the caller.
		mListEmptyViewStub = (ViewStub)mbRootLayout.findViewById(R.id.ub_photo_list_empty_layout);
		mUBGalleryTitleMenuAreaid = (LinearLayout)mbRootLayout.findViewById(R.id.ub_photo_menu_area_layout_id);
		mbSelectAllBtn = (ImageButton)mbRootLayout.findViewById(R.id.pm_select_all_btn);
		
		mPersonMag = (TextView)mbRootLayout.findViewById(R.id.pm_person_text_btn);
	}

	/**
	 * Builds the empty layout, wires pull-to-refresh and scroll listeners, configures the list and
	 * pushes the -1 sentinel onto both position stacks.
	 */
	private void viewInitFace(){
		try{
			mEmptyLayout = (LinearLayout)mbRootLayout.findViewById(R.id.ub_photo_list_empty_layout_);
			// The empty layout is inflated once and kept hidden until a first person page comes
			// back empty.
			View front = View.inflate(mUBCloudActivity, R.layout.ub_photo_face_empty_layout, null);
			UBFontUtils.setGlobalFont(mUBCloudActivity, front);
			mEmptyLayout.addView(front);
			mEmptyLayout.setVisibility(View.GONE);
			mGuideTxtLayout.setVisibility(View.GONE);
			mbUBPullToRefreshLayout.setVisibility(View.VISIBLE);
			mbUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
			mbUBPullToRefreshLayout.setOnScrollListener(mOnScrollListener);
			/* when listView scroll reach to top or bottom, the blue bar appears (over scroll) */
			mbUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
			/* set show/hide thumb fast scroll */
			mbUBPullToRefreshLayout.setThumbFastScroll(false);
			// The list's own fast scroll stays on while the layout's thumb fast scroll is off; the
			// selection modes swap these two.
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);

			mListView = mbUBPullToRefreshLayout.getRefreshableView();
			// Top padding leaves room for the menu area drawn over the list, and disabling
			// clip-to-padding lets rows scroll up under it.
			mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
			mListView.setClipToPadding(false);
			mbCheckBox.setOnClickListener(mMenuOnClickListener);
			mbCheckBox.setVisibility(View.INVISIBLE);
			mPersonMag.setVisibility(View.GONE);
			mbDate.setOnClickListener(mbMenuOnClickListener);
			mbFolder.setOnClickListener(mbMenuOnClickListener);
			mbLocation.setOnClickListener(mbMenuOnClickListener);
			mbSortLayout.setVisibility(View.INVISIBLE);

			mbSelectAllBtn.setVisibility(View.GONE);
			// Creates the merge bar and then hides it; it is shown again only when a first
			// non-empty person page arrives.
			createBottombar(0);
			mCommonBottomBarLayout.setVisibility(View.GONE);

			// Sentinel entries so that the stack index 0 stays valid after the last opened person
			// is popped.
			mListPosList.add(-1);
			mListScrollTop.add(-1);
			mCurIndex = 0;
		}
		catch(Exception e){e.printStackTrace();}
	}

	@Override
	protected void resultSetFilesControlDelete(int nSet) {
		try {
			int nCountDel = 0;
			if(mFaceViewMode==VIEW_MODE_KEY_NONE || mFaceViewMode==VIEW_MODE_KEY_SELECT) {
				nCountDel = mSelectedKeyList.size();
			} else {
				nCountDel = mSelectedDetailList.size();
			}
			if(nSet == 0){
				Toast.makeText(mUBCloudActivity, getString(R.string.ubcloud_photo_delete_trash,nCountDel), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mUBCloudActivity, getString(R.string.ubcloud_photo_delete_delete,nCountDel), Toast.LENGTH_SHORT).show();
			}

			if(mCommonBottomBarLayout != null){
				mCommonBottomBarLayout.setVisibility(View.GONE);
			}
			// onBackPressed runs first so the mode leaves selection before reInitList picks which
			// list to reload.
			onBackPressed();
			reInitList(true);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////------UBMNetworkContentsListener----/////////////////////////////////////////
	public void resultgetMetaInfoPhotoPersonDupName(int uiType, UBMsMetaInfoPhotoPersonDupNameDataSet dataset){
		if (dataset==null) {
			return;
		}

		// A duplicate name always shows the duplicate popup, whatever popup asked.
		if(dataset.getDuplicateYn().equalsIgnoreCase("Y")){
			showDuplicatedPopup(uiType);
		} else {
			if (uiType==R.string.photo_face_rename_popup_title) {
				// Rename of the opened person, sent only after the server found no duplicate.
				UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFaceRename(1, mUBMNetworkContentsListener, UBUtils.encodeSafety(mChangedName), mDetailClusterId, "PASS");
			} else if (uiType==R.string.photo_face_new_name_popup_title) {
				// A new person name becomes a placeholder candidate with the NEW_MOVE_FACE id; no
				// server call is made until the move button is pressed.
				UBMsMetaListPhotoPersonFileInfoSet temp = new UBMsMetaListPhotoPersonFileInfoSet();
				temp.setClusterName(mChangedName);
				temp.setClusterId((long)NEW_MOVE_FACE);

				// Unchecks every candidate so the new placeholder is the only checked one.
				for (FaceMoveDataSet data : mFaceMoveDataSet) {
					data.mCheck = false;
				}
				FaceMoveDataSet data = new FaceMoveDataSet();
				data.mList = temp;
				data.mCheck = true;
				// The new candidate replaces an earlier new candidate at index 0, if any, and is
				// the only checked one. The single-selection rule of the popup holds.
				if (mFaceMoveDataSet.size()>0 && mFaceMoveDataSet.get(0).mList.getClusterId()==(long)NEW_MOVE_FACE)
					mFaceMoveDataSet.remove(0);
				mFaceMoveDataSet.add(0,data);
				// Passing false keeps the move button enabled, since the placeholder is already
				// checked.
				showFaceMovePupup(false);
			}
		}
	}

	/**
	 * Starts the current mode's list over: empties rows and counters, cancels pending paging and
	 * both list requests, clears that mode's server list and asks for items 1..120. flag controls
	 * the loading spinner; pull-to-refresh passes false because its own indicator is showing.
	 */
	protected void reInitList(boolean flag) {
		isUploadCompletedItem = false;
		if(mUBPhotoAdapterFace!=null)
			mUBPhotoAdapterFace.clear();

		if(mUBPhotoDataSetFace!=null) {
			mUBPhotoDataSetFace.clear();
		}

		mRecvFileCount = 0;
		mProcFileCount = 0;
		// Only the person paging message is removed here; the two list requests are cancelled just
		// below.
		mHandler.removeMessages(MESSAGE_FACE_KEY_LIST_PAGING);
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoPerson);
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoPersonDetail);
		switch(mFaceViewMode){
		case VIEW_MODE_KEY_NONE:
		case VIEW_MODE_KEY_SELECT:
			if(mServerFaceKeyList!=null)
				mServerFaceKeyList.clear();

			// With mRecvFileCount reset to 0 this asks for the range 1..120.
			getMetaListPhotoPerson(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT , flag);
			break;
		case VIEW_MODE_DETAIL_NONE:
		case VIEW_MODE_DETAIL_SELECT:
			if(mServerFaceDetailList!=null)
				mServerFaceDetailList.clear();
			// Detail pages are tied to mDetailClusterId, which must be set before entering detail
			// mode.
			getMetaListPhotoPersonDetail(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, mDetailClusterId, flag);
			break;
		default:
			break;
		}	
	}

	/**
	 * Routes a list response by the current mode; responses from the other mode's request are
	 * already dropped by the mNetworkId check in the listener.
	 */
	protected void onGetListCompleted(Object object) {
		switch(mFaceViewMode){
		case VIEW_MODE_KEY_NONE:
		case VIEW_MODE_KEY_SELECT:
			onGetListCompletedKey(object);
			break;
		case VIEW_MODE_DETAIL_NONE:
		case VIEW_MODE_DETAIL_SELECT:
			onGetListCompletedDetail(object);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles one page of people. It creates the adapter on first use, shows the merge bar on a
	 * first non-empty page, shows the empty layout on a first empty page, and otherwise appends
	 * full rows and either schedules the next page or flushes the last partial row.
	 */
	public void onGetListCompletedKey(Object object) {
		@SuppressWarnings("unchecked")
		UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet> dataset = (UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet>)object;

		if(dataset != null) {
			UBLog.d(null, "dataset.getCode():" + dataset.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
		}

		// Only code 10000 continues; any other code or a missing dataset leaves the list as it is.
		if(dataset == null || dataset.getCode() != 10000)
			return;

		if(isFinishing()){
			UBLog.d(null, "onGetListCompleted() isFinishing() ...");
			return;
		}

		ArrayList<UBMsMetaListPhotoPersonFileInfoSet> recvGroup = dataset.getFileList();

		// The adapter is created lazily on the first page and replaced only by refreshColumnTask.
		if(mUBPhotoAdapterFace == null) {
			mUBPhotoAdapterFace = new UBPhotoAdapterFace<UBPhotoDataSetFace>(mUBCloudActivity, mUBPhotoDataSetFace);
			mUBPhotoAdapterFace.setOnItemClickListener(mOnPhotoListItemClickFace);
			mListView.setAdapter(mUBPhotoAdapterFace);
			mListView.setVisibility(View.VISIBLE);
		}
		mUBPhotoAdapterFace.setListColumn(mColumnKey);
		
		// The bar is shown only for the first page, only when it has people, and only in
		// VIEW_MODE_KEY_NONE.
		if (mRecvFileCount == 0 && recvGroup.size()>0 && mCommonBottomBarLayout!=null && mFaceViewMode==VIEW_MODE_KEY_NONE) {
			mCommonBottomBarLayout.setButtonEnabledAll(true);
			mCommonBottomBarLayout.setVisibility(View.VISIBLE);
		}
		
		try{mListEmptyViewStub.setVisibility(View.GONE);} catch(Exception e) {}
		if(recvGroup != null && recvGroup.size() == 0){
			// Only a first page that is empty counts as "no people"; an empty later page leaves
			// the rows as they are.
			if(mRecvFileCount == 0 && mProcFileCount == 0) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));

				mEmptyUploadBtn = (LinearLayout) mbRootLayout.findViewById(R.id.upload_btn);
				if(mEmptyUploadBtn != null){
					mEmptyUploadBtn.setOnClickListener(mOnClickListener);
				}
				
				// The recognition request is sent at most once, guarded by a stored preference
				// flag.
				if (UBPrefPhoneShared.getContextAwareRequestPerson(mUBCloudActivity)==false) {
					addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFace(1, mUBMNetworkContentsListener, "PASS"));
					UBPrefPhoneShared.setContextAwareRequestPerson(mUBCloudActivity, true);
				}
				
				if(mCommonBottomBarLayout != null){
					mCommonBottomBarLayout.setVisibility(View.GONE);
				}

			}
		}else{
			try{
				// The first page after returning from a person: if a saved position is pending,
				// restoring starts now and retries until the rows exist.
				if(mRecvFileCount == 0 && mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1)
				{
					UBLog.d(null, "mMoveListPos: " + mLastMoveListPos);
					mHandler.sendEmptyMessage(MESSAGE_MOVE_TO_POSITION);
				}
				mEmptyLayout.setVisibility(View.GONE);
				// Adds the page to mServerFaceKeyList and builds only full rows; a trailing
				// partial row waits for the next page.
				mediaDataUpdateFaceKey(dataset);
				// A full page means more may follow, so the next page is requested 500 ms later;
				// removing first keeps at most one paging message queued.
				if(dataset.getFileList()!=null && dataset.getFileList().size() == LIST_PAGING_COUNT && !isFinishing()){
					UBLog.d(null, "jdoe getMetaListPhotoLocation() mRecvFileCount: " + mRecvFileCount);
					mHandler.removeMessages(MESSAGE_FACE_KEY_LIST_PAGING);
					mHandler.sendEmptyMessageDelayed(MESSAGE_FACE_KEY_LIST_PAGING, 500);
				}else{
					// Last page: flushes leftover people into one short row. With 125 people in 3
					// columns, the first page gives 40 rows and the second gives one full row plus
					// a final row of 2.
					mediaDataUpdateFaceKey();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles one page of the opened person's photos, following the same paging and flush rules as
	 * the person list but building date-grouped rows.
	 */
	public void onGetListCompletedDetail(Object object) {
		@SuppressWarnings("unchecked")
		UBMsMetaListPhotoPersonDetailDataSet<UBMsMetaListPhotoPersonDetailInfoSet> dataset = (UBMsMetaListPhotoPersonDetailDataSet<UBMsMetaListPhotoPersonDetailInfoSet>)object;

		if(dataset != null) {
			UBLog.d(null, "dataset.getCode():" + dataset.getCode());
			UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());
		}

		if(dataset == null || dataset.getCode() != 10000)
			return;

		if(isFinishing()){
			UBLog.d(null, "onGetListCompleted() isFinishing() ...");
			return;
		}

		if(mUBPhotoAdapterFace == null) {
			mUBPhotoAdapterFace = new UBPhotoAdapterFace<UBPhotoDataSetFace>(mUBCloudActivity, mUBPhotoDataSetFace);
			mUBPhotoAdapterFace.setOnItemClickListener(mOnPhotoListItemClickFace);
			mListView.setAdapter(mUBPhotoAdapterFace);
			mListView.setVisibility(View.VISIBLE);
		}
		mUBPhotoAdapterFace.setListColumn(mColumnDetail);

		ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> recvGroup = dataset.getFileList();

		if(recvGroup != null && recvGroup.size() == 0){
			// A first empty page in VIEW_MODE_DETAIL_NONE returns to the person list, which
			// happens once every photo of the person was moved or excluded.
			if(mRecvFileCount == 0 && mProcFileCount == 0) {
				if(mFaceViewMode == VIEW_MODE_DETAIL_NONE)
					onBackPressed();
				mListEmptyViewStub.setVisibility(View.GONE);
				UBFontUtils.setGlobalFont(mUBCloudActivity, mbRootLayout.findViewById(R.id.list_empty_guide_layout));
			} else {
				// An empty later page only flushes the photos still waiting for a full row.
				mediaDataUpdateFaceDetail();
			}
		}else{
			try{
				// Adds the page as header and photo entries and builds complete rows; a trailing
				// partial photo row waits.
				mediaDataUpdateFaceDetail(dataset);
				if(dataset.getFileList()!=null && dataset.getFileList().size() == LIST_PAGING_COUNT && !isFinishing()){
					UBLog.d(null, "jdoe getMetaListPhotoLocation() mRecvFileCount: " + mRecvFileCount);
					mHandler.removeMessages(MESSAGE_FACE_DETAIL_LIST_PAGING);
					mHandler.sendEmptyMessageDelayed(MESSAGE_FACE_DETAIL_LIST_PAGING, 500);
				}else{
					mListEmptyViewStub.setVisibility(View.GONE);
					mediaDataUpdateFaceDetail();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks every message as handled, including those ignored while finishing.
		if(msg == null || isFinishing()) return true;
		switch(msg.what){
		case MESSAGE_FACE_KEY_LIST_PAGING:
			if(!isFinishing()){
				getMetaListPhotoPerson((mRecvFileCount) + 1, (mRecvFileCount) + LIST_PAGING_COUNT , false);
			}
			break;
		case MESSAGE_FACE_DETAIL_LIST_PAGING:
			if(!isFinishing()){
				getMetaListPhotoPersonDetail(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT , mDetailClusterId,false);
			}
			break;
		case MESSAGE_MOVE_TO_POSITION:
			ListView list = mbUBPullToRefreshLayout.getRefreshableView();
			if(mLastMoveListPos!=-1 && mLastMoveScrollTopPos!=-1) {
				// Waits until the saved row exists. With a saved position of 50 and 40 rows
				// loaded, the list jumps to its end and checks again 500 ms later while more pages
				// arrive.
				if(list.getCount()>mLastMoveListPos) {
					// The saved top was taken from the child's top edge, which includes the list
					// padding, so the padding is subtracted before passing the offset.
					list.setSelectionFromTop(mLastMoveListPos, mLastMoveScrollTopPos-list.getPaddingTop());
					mLastMoveListPos = -1;
					mLastMoveScrollTopPos = -1;
				} else {
					list.setSelectionFromTop(list.getCount(), 0);
					// Keeps retrying until a touch scroll clears the saved values or the row
					// appears.
					mHandler.sendEmptyMessageDelayed(MESSAGE_MOVE_TO_POSITION,MESSAGE_MOVE_TO_POSITION_TIME);
				}
			}
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		switch(mFaceViewMode){
		case VIEW_MODE_KEY_NONE:
			((UBCloudActivity)getActivity()).superOnBackPressed();
			break;
		case VIEW_MODE_KEY_SELECT:
			mSelectedKeyList.clear();
			int itemCount = mUBPhotoDataSetFace.size();
			for(int i = 0; i < itemCount; i++){
				UBPhotoDataSetFace dataset = mUBPhotoDataSetFace.get(i);
				int curItemcount = dataset.mCheckArray.size();

				for(int j = 0; j < curItemcount; j++){
					dataset.mCheckArray.set(j, false);
				}
			}
			setViewMode(VIEW_MODE_KEY_NONE);
			break;
		case VIEW_MODE_DETAIL_NONE:
			// Takes the position saved when this person was opened and pops it, leaving mCurIndex
			// on the entry beneath, which is the -1 sentinel after one level.
			mLastMoveListPos = mListPosList.get(mCurIndex);
			mLastMoveScrollTopPos = mListScrollTop.get(mCurIndex);

			mListPosList.remove(mCurIndex);
			mListScrollTop.remove(mCurIndex);
			mCurIndex--;

			mHandler.removeMessages(MESSAGE_FACE_DETAIL_LIST_PAGING);
			mHandler.removeMessages(MESSAGE_FACE_KEY_LIST_PAGING);
			// Zeroing the request id drops any detail page still on its way before the person
			// reload starts.
			mNetworkId = 0;
			removeNetworkAll();
			setViewMode(VIEW_MODE_KEY_NONE);
			reInitList(true);
			break;
		case VIEW_MODE_DETAIL_SELECT:
			setViewMode(VIEW_MODE_DETAIL_NONE);
			mSelectedDetailList.clear();
			// Clears every check flag of every row; detail rows have no person entries, so only
			// the detail-sized loop touches their flags.
			itemCount= mUBPhotoDataSetFace.size();
			for(int i = 0; i < itemCount; i++){
				UBPhotoDataSetFace dataset = mUBPhotoDataSetFace.get(i);
				int curItemcount = dataset.mFileInfoSetKey.size();
				for(int j = 0; j < curItemcount; j++){
					dataset.mCheckArray.set(j, false);
				}

				curItemcount = dataset.mFileInfoSetDetail.size();
				for(int j = 0; j < curItemcount; j++){
					dataset.mCheckArray.set(j, false);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSelected() {
		if(CombineCheck == false){
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_FACE);
			CombineCheck = true;
		}else{
			CombineCheck = false;
		}

		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoPerson);
		cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoPersonDetail);

		switch(mFaceViewMode) {
		case VIEW_MODE_KEY_NONE:
		case VIEW_MODE_KEY_SELECT:
			// Continues from where paging stopped rather than reloading; a reselect after
			// everything is loaded gets an empty later page, which changes nothing.
			getMetaListPhotoPerson(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, (mRecvFileCount <= 0));
			break;
		case VIEW_MODE_DETAIL_NONE:
		case VIEW_MODE_DETAIL_SELECT:
			getMetaListPhotoPersonDetail(mRecvFileCount + 1, mRecvFileCount + LIST_PAGING_COUNT, mDetailClusterId,(mRecvFileCount <= 0));
			break;
		}
		
		// Either branch calls startAddPlatform; only the log text depends on the flow type and
		// bubble flag.
		int adPFlowType = UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null ? 1 : 0;
		if("P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) & adPFlowType == 1 && mBubbleIconcheck){
			startAddPlatform();
			UBLog.d("rroe", "rroe gallary onSelect1");
		} else {
			startAddPlatform();
			UBLog.d("rroe", "rroe gallary onSelect2");
		}
	}

	@Override
	public void onDeSeleted() {
		CombineCheck = false;
		removeNetworkAll();
		if (mQuickButton != null)	mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
	}

	@Override
	public void onUploadActionEnd() {
		isUploadCompletedItem = true;
	}

	@Override
	public void onDecoMode() {
		@SuppressWarnings("unused")
		UBConnectAppDialogActivity connectAPP = new UBConnectAppDialogActivity(mUBCloudActivity, "PD", 1, false, false, mOnDecoClickListener);
	}

	@Override
	public void onScale(ScaleGestureDetector detector) {
		if(mFaceViewMode!=VIEW_MODE_KEY_NONE) return;
		mOffSetScale *= detector.getScaleFactor();
		mOffSetScale = Math.max(MIN_OFFSET_SCALE, Math.min(mOffSetScale, MAX_OFFSET_SCALE));

		if(mOffSetScale > SCALE_DIVISION_TWO && mColumnKey == 4){
			mColumnKey = 3;
			// The grid is rebuilt on a pool thread because every person must be regrouped into
			// rows of the new width.
			new refreshColumnTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(mOffSetScale < SCALE_DIVISION_ONE && mColumnKey == 3){
			mColumnKey = 4;
			new refreshColumnTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Regroups all received people into rows of the current column count: the screen is emptied
	 * and a new adapter is set before work starts, rows are built off the main thread into a
	 * task-private list, and the result is swapped in at the end.
	 */
	public class refreshColumnTask extends AsyncTask<Object,Object,Integer>{
		private ArrayList<UBPhotoDataSetFace> mColumnRows = new ArrayList<UBPhotoDataSetFace>();
		@Override
		protected void onPreExecute() {
			if(mbUBPullToRefreshLayout!=null)
				mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			mLoadingProgress.showLoadingProgress();

			if(mUBPhotoDataSetFace!=null) {
				mUBPhotoDataSetFace.clear();
			}
			if(mUBPhotoAdapterFace!=null) {
				mUBPhotoAdapterFace.clear();
				mUBPhotoAdapterFace = null;
				// A new adapter is needed because the column count is set on the adapter and
				// drives how rows are drawn.
				mUBPhotoAdapterFace = new UBPhotoAdapterFace<UBPhotoDataSetFace>(mUBCloudActivity, mUBPhotoDataSetFace);
				mUBPhotoAdapterFace.setOnItemClickListener(mOnPhotoListItemClickFace);
				mUBPhotoAdapterFace.setListColumn(mColumnKey);
				mListView.setAdapter(mUBPhotoAdapterFace);
				mListView.setVisibility(View.VISIBLE);
				UBLog.d(null, "getCount(): " + mUBPhotoAdapterFace.getCount());
			}

			// Regrouping starts from the first person, so the processed count restarts at 0;
			// pending paging and list requests are cancelled so no page appends rows while they
			// are rebuilt.
			mProcFileCount = 0;
			mHandler.removeMessages(MESSAGE_FACE_KEY_LIST_PAGING);
			cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoPerson);
			cancelNetworkHostApi(UBMsHost.Apis.getMetaListPhotoPersonDetail);

		}
		@Override
		protected Integer doInBackground(Object... params) {
			// Rows go into mColumnRows, not mUBPhotoDataSetFace, so the list the adapter reads
			// changes only on the main thread.
			ArrayList<UBPhotoDataSetFace> tempdataSet = mColumnRows;
			ArrayList<UBMsMetaListPhotoPersonFileInfoSet> recvParent = new ArrayList<UBMsMetaListPhotoPersonFileInfoSet>();
			int column = mColumnKey;
			int procCount = 0;
			int fileCount = mServerFaceKeyList.size();
			for(int i = procCount; i < fileCount; i++){
				recvParent.add(mServerFaceKeyList.get(i));
				// A full row is closed each time the buffer reaches the column count. With 10
				// people in 4 columns this gives rows of 4, 4 and then a final row of 2, and the
				// task returns 10.
				if(recvParent.size() == column){
					UBPhotoDataSetFace dataSet = makeAdapterDataSetKeyOne(16, recvParent, procCount);
					procCount += column;
					tempdataSet.add(dataSet);
					recvParent.clear();
				}
			}
			if(recvParent.size()>0) {
				UBPhotoDataSetFace dataSet = makeAdapterDataSetKeyOne(16, recvParent, procCount);
				procCount += recvParent.size();
				tempdataSet.add(dataSet);
			}

			return procCount;
		}
		@Override
		protected void onPostExecute(Integer result) {
			mUBPhotoDataSetFace.clear();
			mUBPhotoDataSetFace.addAll(mColumnRows);
			// Every received person is now in a row, so mProcFileCount equals the size of
			// mServerFaceKeyList.
			mProcFileCount = result;
			mUBPhotoAdapterFace.notifyDataSetChanged();
			mLoadingProgress.hideLoadingProgress();
			if(mbUBPullToRefreshLayout!=null)
				mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
		}
	}

	////////////////////////////////////////////------UBMNetworkContentsListener----/////////////////////////////////////////

	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener(){
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			if(resp == null){
				if(mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing()){
					mbUBPullToRefreshLayout.onRefreshComplete();
				}
				mLoadingProgress.hideLoadingProgress();
				return;
			}

			if(resp.getError() != UBMNetworkError.Err.SUCCESS){
				UBLog.d(null, "error: " + resp.getError().toString());
				// The error text is picked from the message table by the ordinal of the error
				// enum.
				String showMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()]; 
				Toast.makeText(mUBCloudActivity, showMsg, Toast.LENGTH_SHORT).show();

				// Only list requests started the pull-to-refresh, so only they complete it on
				// error.
				if(((resp.getHostApi() == UBMsHost.Apis.getMetaListPhotoPerson) || (resp.getHostApi() == UBMsHost.Apis.getMetaListPhotoPersonDetail))
						&& mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing()){
					mbUBPullToRefreshLayout.onRefreshComplete();
				}
				mLoadingProgress.hideLoadingProgress();
				return;
			}

			switch(resp.getHostApi()) {
			case setMetaRecogPhotoFace:
				UBLog.d(null,"setMetaRecogPhotoFace");
				break;
			case setMetaRecogPhotoFaceAdd:
			{
				UBLog.d(null,"setMetaRecogPhotoFaceAdd");

				UBMNetworkDataSet dataset = resp.getDataSet();
				if (dataset!=null) {
					if(dataset.getCode()==10000){

						new Thread(new Runnable() {

							@Override
							public void run() {
								// Synchronous call with no listener, which is why it runs on its
								// own thread; the answer supplies the cluster id for
								// mMoveFaceName.
								UBMNetworkResp Resp = UBMsContents.getInstance(mUBCloudActivity).getMetaInfoPhotoPersonDupName(2, null, UBUtils.encodeSafety(mMoveFaceName), 0, "PASS");
								if (Resp != null) {
									if (Resp.getError() == UBMNetworkError.Err.SUCCESS) {
										UBMsMetaInfoPhotoPersonDupNameDataSet dataset = (UBMsMetaInfoPhotoPersonDupNameDataSet) Resp.getDataSet();
										mAddFaceKeyList.setClusterName(mMoveFaceName);
										mAddFaceKeyList.setClusterId(dataset.getClusterId());

										mUBCloudActivity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Toast.makeText(mUBCloudActivity, "선택하신 인물로 이동하였습니다.", Toast.LENGTH_SHORT).show();
												mDetailFaceKeyList.add(0,mAddFaceKeyList);
												// When every received photo was selected the person
												// is now empty, so a second back press leaves the
												// person view as well.
												if( mSelectedDetailList.size() == mRecvFileCount) {
													onBackPressed();
												}
												// From VIEW_MODE_DETAIL_SELECT this returns to
												// VIEW_MODE_DETAIL_NONE; the reload that follows
												// uses whichever mode is current by then.
												onBackPressed();
												reInitList(true);
											}
										});

									}
								}
							}
						}).start();

					}
					else{
						UBLog.e(null, "setMetaRecogPhotoFaceAdd error: " + dataset.getMsg());
					}
				}
			}
			break;
			case setMetaRecogPhotoFaceRename:
			{
				UBLog.d(null,"setMetaRecogPhotoFaceRename");

				UBMNetworkDataSet dataset = resp.getDataSet();
				if (dataset!=null) {
					if(dataset.getCode()==10000){
						mDetailTitle = mChangedName;
						mUBCloudActivity.setCheckModeTitleChangeFaceMerge(true, mChangedName);
						Toast.makeText(mUBCloudActivity, "인물이름이 변경되었습니다.", Toast.LENGTH_SHORT).show();
					}
					else{
						UBLog.e(null, "setMetaRecogPhotoFaceRename error: " + dataset.getMsg());
					}
				}
			}
			break;
			case setMetaRecogPhotoFaceMove:
			{
				UBLog.d(null,"setMetaRecogPhotoFaceMove");

				UBMsMetaRecogPhotoFaceDataSet dataset = (UBMsMetaRecogPhotoFaceDataSet)resp.getDataSet();
				if (dataset!=null) {
					if(dataset.getCode()==10000){
						UBLog.d(null, "mDetailTitle: " + mDetailTitle + " getClusterName(): " + dataset.getClusterName());
						UBLog.d(null, "mDetailClusterId: " + mDetailClusterId + " getClusterId(): " + dataset.getClusterId());
						mDetailClusterId = dataset.getClusterId();
						Toast.makeText(mUBCloudActivity, "선택하신 인물로 이동하였습니다.", Toast.LENGTH_SHORT).show();
						if( mSelectedDetailList.size() == mRecvFileCount) {
							onBackPressed();
						}
						onBackPressed();
						reInitList(true);
					}
					else{
						UBLog.e(null, "setMetaRecogPhotoFaceMove error: " + dataset.getMsg());
					}
				}
			}
			break;
			case setMetaRecogPhotoFaceRemove:
			{
				UBLog.d(null,"setMetaRecogPhotoFaceRemove");
				UBMsMetaRecogPhotoFaceDataSet dataset = (UBMsMetaRecogPhotoFaceDataSet)resp.getDataSet();
				if (dataset!=null) {
					if(dataset.getCode()==10001){
						mUBCloudActivity.showNoticePopup(UBPhotoFragmentFace.this.getActivity(), dataset.getNotice());
						// This break leaves the switch, so the spinner is still hidden after the
						// switch.
						break;
					}
					if(dataset.getCode()==10000){
						UBLog.d(null, "mDetailTitle: " + mDetailTitle + " getClusterName(): " + dataset.getClusterName());
						UBLog.d(null, "mDetailClusterId: " + mDetailClusterId + " getClusterId(): " + dataset.getClusterId());
						mDetailClusterId = dataset.getClusterId();
						Toast.makeText(mUBCloudActivity, "해당 인물에서 제외된 사진은 재분류되며,\n인물 사진 2장 이상 시 인물 목록에서 확인 가능합니다.", Toast.LENGTH_SHORT).show();
						if( mSelectedDetailList.size() == mRecvFileCount) {
							onBackPressed();
						}
						onBackPressed();
						reInitList(true);
					}
					else{
						onBackPressed();
						reInitList(true);
						UBLog.e(null, "setMetaRecogPhotoFaceRemove error: " + dataset.getMsg());
					}
				}
			}
			break;
			case getMetaInfoPhotoPersonDupName:
			{
				UBLog.d(null,"getMetaInfoPhotoPersonDupName");

				UBMsMetaInfoPhotoPersonDupNameDataSet dataset = (UBMsMetaInfoPhotoPersonDupNameDataSet)resp.getDataSet();
				if (dataset!=null) {
					if(dataset.getCode()==10001){
						mUBCloudActivity.showNoticePopup(UBPhotoFragmentFace.this.getActivity(), dataset.getNotice());
						break;
					}
					if(dataset.getCode()==10000){
						resultgetMetaInfoPhotoPersonDupName(resp.getUiType(),dataset);
					}
					else{
						UBLog.e(null, "getMetaInfoPhotoPersonDupName error: " + dataset.getMsg());
					}
				}
			}
			break;
			case getMetaListPhotoPerson:
			{
				try{
					if(mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing()){
						mbUBPullToRefreshLayout.onRefreshComplete();
					}
					UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet> dataset = (UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet>)resp.getDataSet();
					if(dataset == null) break;
					if(dataset.getCode()==10001){
						mUBCloudActivity.showNoticePopup(UBPhotoFragmentFace.this.getActivity(), dataset.getNotice());
						break;
					}
					if(dataset.getCode() != 10000)break;
					if(mNetworkId != resp.getNetworkId()) break;
					onGetListCompleted(resp.getDataSet());
				} catch(Exception e) {e.printStackTrace();}
			}
			break;
			case getMetaListPhotoPersonDetail:
			{
				try{
					if(mbUBPullToRefreshLayout != null && mbUBPullToRefreshLayout.isRefreshing()){
						mbUBPullToRefreshLayout.onRefreshComplete();
					}
					UBMsMetaListPhotoPersonDetailDataSet<UBMsMetaListPhotoPersonDetailInfoSet> dataset = (UBMsMetaListPhotoPersonDetailDataSet<UBMsMetaListPhotoPersonDetailInfoSet>)resp.getDataSet();
					if(dataset == null) break;
					if(dataset.getCode()==10001){
						mUBCloudActivity.showNoticePopup(UBPhotoFragmentFace.this.getActivity(), dataset.getNotice());
						break;
					}
					if(dataset.getCode() != 10000)break;
					if(mNetworkId != resp.getNetworkId()) break;
					onGetListCompleted(resp.getDataSet());
				} catch(Exception e) {e.printStackTrace();}
			}
			break;
			default:
				break;
			}

			mLoadingProgress.hideLoadingProgress();

		}

		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();
			if(resp == null){
				UBLog.d(null, "UBMiNetworkResp null");
				return;
			}
			if(resp.getError() != UBMNetworkError.Err.SUCCESS){
				UBLog.d(null, "error: " + resp.getError().toString());
				return;
			}
			switch(resp.getHostApi()) {
			default:
				break;
			}
		}
	};

	/**
	 * Collects every person into mDetailFaceKeyList by paging synchronously, builds move
	 * candidates from everyone except the opened person, then shows the move popup or a toast when
	 * no candidate is left.
	 */
	public class getMetaListPhotoPersonAsyncTask extends AsyncTask<Object, Object, Integer>{
		UBMNetworkResp mResp;
		int mStartNo = 1;
		int mEndNo = 120;
		@Override
		protected void onPreExecute() {
			// The touch-locking spinner blocks taps while the whole list is fetched.
			mLoadingProgress.showLoadingProgressWithTouchLock();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				mDetailFaceKeyList.clear();
				while(true) {
					// Pages advance by 120; with 250 people the calls cover 1..120, 121..240 and
					// 241..360, and the short third page ends the loop.
					mResp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoPerson(2, null, mStartNo, mEndNo,1,"C");
					UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet> dataSet = (UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet>)mResp.getDataSet();
					ArrayList<UBMsMetaListPhotoPersonFileInfoSet> tempList = dataSet.getFileList();
					mDetailFaceKeyList.addAll(dataSet.getFileList());
					if(tempList == null || tempList.size() != LIST_PAGING_COUNT || isFinishing()) break;
					
					mStartNo+=LIST_PAGING_COUNT;
					mEndNo+=LIST_PAGING_COUNT;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mFaceMoveDataSet.clear();
			for (UBMsMetaListPhotoPersonFileInfoSet data : mDetailFaceKeyList) {
				// Excludes the opened person so photos cannot be moved to the person they already
				// belong to.
				if(mDetailClusterId != data.getClusterId()) {
					FaceMoveDataSet tempMoveSet = new FaceMoveDataSet();
					tempMoveSet.mList = data; 
					tempMoveSet.mCheck = false;
					mFaceMoveDataSet.add(tempMoveSet);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mFaceMoveDataSet.size()>0) {
				// true starts the popup with the move button disabled until a candidate is
				// checked.
				showFaceMovePupup(true);
			} else {
				Toast.makeText(mUBCloudActivity, "이동할 인물이 없습니다.", Toast.LENGTH_SHORT).show();
			}
			mLoadingProgress.hideLoadingProgress();
		}
	}

	/**
	 * Merges the checked people under one name on a pool thread. checkMode 0 first asks the server
	 * whether the name exists and returns FACE_MERGE_DUPLICATE_NAME if so; checkMode 1 adds the
	 * existing cluster found then; other modes merge directly.
	 */
	public class FaceMergeAsyncTask extends AsyncTask<Object, Object, Integer> {
		UBMNetworkResp mResp;
		private Context mContext;
		private int mCheckMode = 0;
		private String mMergeName;
		private ArrayList<Long> mClusterids = new ArrayList<Long>();

		private int mFaceGroupCnt = 0;
		private int mFaceGroupCnt1 = 0;
		/**
		 * The cluster ids are copied at construction, so changes to the selection later do not
		 * affect this task.
		 */
		public FaceMergeAsyncTask(Context mContext, ArrayList<UBMsMetaListPhotoPersonFileInfoSet> clusterList, String mMergeName, int checkMode) {
			this.mContext = mContext;
			mClusterids.clear();
			int nLength = clusterList.size();
			for (int i =0;i<nLength;i++) {
				mClusterids.add(clusterList.get(i).getClusterId());
			}
			// checkMode 1 is used after the user confirms merging into an existing person; its
			// cluster id joins the merge and the shared field is reset to -1.
			if (checkMode==1) {
				mClusterids.add(mDuplicateClusterId);
				mDuplicateClusterId = -1;
			}
			this.mMergeName = mMergeName;
			this.mCheckMode = checkMode;
			mFaceGroupCnt=0;
			mFaceGroupCnt1 = 0;
		}

		@Override
		protected void onPreExecute() {
			mLoadingProgress.showLoadingProgressWithTouchLock();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Only MODE_DUPLICATE_CHECKING runs the name lookup; a failed lookup ends the task
			// with -1.
			if(mCheckMode == MODE_DUPLICATE_CHECKING) {
				mResp = UBMsContents.getInstance(mUBCloudActivity).getMetaInfoPhotoPersonDupName(2,null,UBUtils.encodeSafety(mMergeName),0,"PASS");
				if(mResp == null) {
					return -1;
				}
				if(mResp.getError() != UBMNetworkError.Err.SUCCESS){
					return -1;
				}

				UBMsMetaInfoPhotoPersonDupNameDataSet dataset = (UBMsMetaInfoPhotoPersonDupNameDataSet) mResp.getDataSet();
				try {
					if (dataset.getDuplicateYn().toUpperCase().equalsIgnoreCase("Y")){
						// Keeps the existing cluster id so a confirmed retry in checkMode 1 can
						// add it to the merge.
						mDuplicateClusterId = dataset.getClusterId();
						return FACE_MERGE_DUPLICATE_NAME;
					}
				}catch (Exception e) {
					e.printStackTrace();
					return -1;
				}

			}
			// Reached when no duplicate was found or the check was skipped; the call is
			// synchronous because it runs off the main thread.
			mResp = UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFaceMerge(2, null, mClusterids, UBUtils.encodeSafety(mMergeName),"PASS");
			if (mResp!=null) {
				if(mResp.getError() == UBMNetworkError.Err.SUCCESS){
					try {
						UBMsMetaRecogPhotoFaceDataSet dataset = (UBMsMetaRecogPhotoFaceDataSet) mResp.getDataSet();
						// The two counts from the response are sent with the merge statistics
						// event.
						mFaceGroupCnt = dataset.getClustetCnt();
						mFaceGroupCnt1 = dataset.getClustetCnt1();
						
						if(dataset!=null && mMergeName!=null) {
							// The merge counts as successful only when the server's cluster name
							// equals the requested name, ignoring case.
							if(dataset.getClusterName().equalsIgnoreCase(mMergeName))
								return FACE_MERGE_SUCCESS;
							else
								return -1;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return -1;
					}
				}
				return -1;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// FACE_MERGE_SUCCESS leaves selection and reloads, a duplicate name opens the confirm
			// popup, and -1 only hides the spinner.
			switch(result) {
			case FACE_MERGE_SUCCESS: {
				Toast.makeText(mContext, "\"" + mMergeName + "\" (으)로 합쳐졌습니다.", Toast.LENGTH_SHORT).show();
				UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_FACE_MERGE_COUNT, mFaceGroupCnt, mFaceGroupCnt1);
				onBackPressed();
				reInitList(true);
			}
			break;
			case FACE_MERGE_DUPLICATE_NAME: {
				showFaceMergeNameDuplicatePopup();
			}
			break;
			default:
				break;
			}
			mLoadingProgress.hideLoadingProgress();
		}

		/**
		 * Results returned by doInBackground and checkMode values; callers pass 0, 1 or 2.
		 */
		public static final int FACE_MERGE_SUCCESS= 1;
		public static final int FACE_MERGE_FAIL = 2;
		public static final int FACE_MERGE_DUPLICATE_NAME = 3;
		public static final int MODE_DUPLICATE_CHECKING = 0;
		public static final int MODE_DUPLICATE_CHECKED = 1;
		public static final int MODE_NON_CHECK_MERGE = 2;
	}
	////////////////////////////////////////////------OnPhotoListItemClickListener----/////////////////////////////////////////

	public UBPhotoAdapterFace.OnPhotoListItemClickFace mOnPhotoListItemClickFace = new UBPhotoAdapterFace.OnPhotoListItemClickFace() {
		@Override
		public void OnClickListener(View v, int position, int ipos, int rowpos, int listPos) {
			UBLog.d(null, "mOnPhotoListItemClickLocation OnClickListener()");
			// Opening a person: stores its name and id, copies the people list for move
			// candidates, pushes the current scroll position, stops all paging and requests, then
			// switches to detail mode and loads page one.
			if(mFaceViewMode == VIEW_MODE_KEY_NONE){
				UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(rowpos);
				mDetailTitle = rowData.mFileInfoSetKey.get(listPos).getClusterName();
				mDetailClusterId = rowData.mFileInfoSetKey.get(listPos).getClusterId();

				mDetailFaceKeyList.clear();
				mDetailFaceKeyList.addAll(mServerFaceKeyList);
				ListView list = mbUBPullToRefreshLayout.getRefreshableView();
				// The first visible position and its child's top are saved so the grid can come
				// back to the same place.
				int nCurPos = list.getFirstVisiblePosition();
				View vCur = list.getChildAt(0);
				int nCurTop = 0;

				if(vCur!=null) {
					nCurTop = vCur.getTop();
				}
				mListPosList.add(nCurPos);
				mListScrollTop.add(nCurTop);

				mCurIndex++;
				mHandler.removeMessages(MESSAGE_FACE_KEY_LIST_PAGING);
				mHandler.removeMessages(MESSAGE_FACE_DETAIL_LIST_PAGING);
				mNetworkId = 0;
				removeNetworkAll();
				setViewMode(VIEW_MODE_DETAIL_NONE);
				reInitList(true);
			} else if(mFaceViewMode == VIEW_MODE_KEY_SELECT){
				// Toggles one person in or out of the merge selection; merging needs at least two
				// people.
				UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(rowpos);
				boolean check = rowData.mCheckArray.get(listPos);
				if(check){
					mSelectedKeyList.remove(rowData.mFileInfoSetKey.get(listPos));
				} else {
					mSelectedKeyList.add(rowData.mFileInfoSetKey.get(listPos));
				}

				rowData.mCheckArray.set(listPos, !check);
				mUBPhotoAdapterFace.notifyDataSetChanged();
				int nCount = mSelectedKeyList.size();
				if(nCount>=2) {
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				} else {
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
			} else if(mFaceViewMode == VIEW_MODE_DETAIL_NONE){
				// Builds the photo list for the viewer from photo entries only. Here listPos is
				// used as an index into the flat detail list, and nKeyCount counts the header
				// entries before it.
				ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> recvGroup = new ArrayList<UBMsMetaListPhotoPersonDetailInfoSet>();
				int itemCount = mServerFaceDetailList.size();
				int nKeyCount = 0;
				for(int i = 0; i < itemCount; i++){
					PhotoListPersonDetail item = mServerFaceDetailList.get(i);
					if(item.type == 32){
						recvGroup.add(item.infodetaillist);
					} else if(listPos>i) {
						nKeyCount++;
					}
				}
				if(recvGroup.size()>0) {
					if(UBUtils.mUboxServiceEnd11){
						UBUtils.showServiceTermination11Popup(mUBCloudActivity);
					}else{
						Intent photoListGellary = new Intent(getActivity(), UBGalleryViewerActivity.class);
						photoListGellary.putExtra("current_sort", "R");
						photoListGellary.putExtra("folder_id", String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(mUBCloudActivity)));
						// Headers are skipped in the start index. With entries [header, photo,
						// photo, header, photo] and listPos 4, two headers precede it, so the
						// viewer opens at photo index 2.
						photoListGellary.putExtra("image_start_pos", listPos - nKeyCount);

						photoListGellary.putExtra("current_type", 1);
						((ApplicationPool)mUBCloudActivity.getApplicationContext()).putExtra("data_list", photoListGellary, recvGroup);
						startActivityForResult(photoListGellary, REQUEST_CODE_PHOTO_VIEWER);
					}
				}
			} else if(mFaceViewMode == VIEW_MODE_DETAIL_SELECT) {
				// This branch treats rowpos as a date header: it flips the header flag and applies
				// the old state to every photo row until the next header. A checked header
				// unchecks and removes every photo; an unchecked one checks and adds only the
				// photos not yet checked, so none are added twice.
				if(position == 3) {
					UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(rowpos);
					boolean check = rowData.mCheckArray.get(0);

					mUBPhotoDataSetFace.get(rowpos).mCheckArray.set(0, !check);
					int itemCount = mUBPhotoDataSetFace.size();

					for(int i = rowpos+1; i < itemCount; i++){
						rowData = mUBPhotoDataSetFace.get(i);
						// A row of type 48 starts the next date group, which ends the group
						// toggle.
						if(rowData.mItemType == 48)	break;

						int curItemcount = rowData.mCheckArray.size();
						for(int j = 0; j < curItemcount; j++){
							boolean itemCheck = rowData.mCheckArray.get(j);
							if(check){
								rowData.mCheckArray.set(j, false);
								mSelectedDetailList.remove(rowData.mFileInfoSetDetail.get(j));
							}else{
								if(itemCheck==false){
									rowData.mCheckArray.set(j, true);
									mSelectedDetailList.add(rowData.mFileInfoSetDetail.get(j));
								}
							}
						}
					}
					mUBPhotoAdapterFace.notifyDataSetChanged();
				} else if(position == 2) {
					// Toggles a single photo, then setCheckBox recomputes its group header.
					UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(rowpos);
					boolean check = rowData.mCheckArray.get(listPos);
					if(!check){
						mSelectedDetailList.add(rowData.mFileInfoSetDetail.get(listPos));
					}else{
						mSelectedDetailList.remove(rowData.mFileInfoSetDetail.get(listPos));
					}

					rowData.mCheckArray.set(listPos, !check);
					setCheckBox(rowpos);
				}
				mUBPhotoAdapterFace.notifyDataSetChanged();
				int nCount = mSelectedDetailList.size();
				// The activity title shows the number of selected photos.
				mUBCloudActivity.setFaceCountVisibilty(true, nCount);
				// Move and exclude need at least one photo.
				if(nCount>0) {
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				} else {
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
			}
		}

		@Override
		public void OnLongClickListener(View v, int position, int ipos, int rowpos, int listPos) {
			UBLog.d(null, "mOnPhotoListItemClickLocation OnLongClickListener()");
			if(mFaceViewMode == VIEW_MODE_KEY_NONE){
				setViewMode(VIEW_MODE_KEY_SELECT);
				UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(rowpos);
				boolean check = rowData.mCheckArray.get(listPos);
				if(check){
					mSelectedKeyList.remove(rowData.mFileInfoSetKey.get(listPos));
				} else {
					mSelectedKeyList.add(rowData.mFileInfoSetKey.get(listPos));
				}

				rowData.mCheckArray.set(listPos, !check);
				mUBPhotoAdapterFace.notifyDataSetChanged();
				int nCount = mSelectedKeyList.size();

				// In person selection the buttons enable here only when the count is above two;
				// one press from an empty selection leaves them disabled.
				if(nCount>2) {
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				} else {
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
			} else if(mFaceViewMode == VIEW_MODE_DETAIL_NONE){
				// Enters photo selection with the pressed photo toggled and its header updated.
				setViewMode(VIEW_MODE_DETAIL_SELECT);
				UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(rowpos);
				boolean check = rowData.mCheckArray.get(listPos);
				if(!check){
					mSelectedDetailList.add(rowData.mFileInfoSetDetail.get(listPos));
				} else {
					mSelectedDetailList.remove(rowData.mFileInfoSetDetail.get(listPos));
				}

				rowData.mCheckArray.set(listPos, !check);
				setCheckBox(rowpos);
				mUBPhotoAdapterFace.notifyDataSetChanged();
				int nCount = mSelectedDetailList.size();
				mUBCloudActivity.setFaceCountVisibilty(true, nCount);
				if(nCount>0) {
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				} else {
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
			}
		}
	};

	// Sets the group header checkbox to whether every item of its date group is checked
	public void setCheckBox(int pos) {
		int nCheckPos = pos;
		boolean nCheck = true;
		// Walks back from pos to the group header, checking every photo row on the way; the loop
		// stops on the header, leaving nCheckPos at its index.
		while(nCheckPos>=0) {
			UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(nCheckPos);
			if(rowData.mItemType == 48)
				break;
			if(nCheck) {
				int itemCount = rowData.mFileInfoSetDetail.size();
				for(int j = 0; j < itemCount; j++){
					if(rowData.mCheckArray.get(j) == false) {
						nCheck = false;
						break;
					}
				}
			}
			nCheckPos--;
		}

		// Then walks forward from pos to the next header. With rows header(0), A(1), B(2),
		// header(3) and pos 2, rows B and A are checked backward and B again forward.
		if(nCheck) {
			int itemCount = mUBPhotoDataSetFace.size();
			for(int i = pos; i < itemCount; i++){
				UBPhotoDataSetFace rowData = mUBPhotoDataSetFace.get(i);
				if(rowData.mItemType == 48)	break;
				int curItemcount = rowData.mFileInfoSetDetail.size();
				for(int j = 0; j < curItemcount; j++) {
					if(rowData.mCheckArray.get(j) == false) {
						nCheck = false;
						break;
					}
				}
				if(nCheck==false) {
					break;
				}
			}
		}
		// The result goes into slot 0 of the header row found by the backward walk.
		mUBPhotoDataSetFace.get(nCheckPos).mCheckArray.set(0, nCheck);
	}

	/**
	 * Flat detail entry: type 48 is a date header that reuses the first photo of its date, type 32
	 * is one photo.
	 */
	public class PhotoListPersonDetail {
		int type;
		UBMsMetaListPhotoPersonDetailInfoSet infodetaillist = new UBMsMetaListPhotoPersonDetailInfoSet();
	};
	
	/**
	 * One move candidate and whether it is the chosen target.
	 */
	public class FaceMoveDataSet {
		public boolean mCheck;
		public UBMsMetaListPhotoPersonFileInfoSet mList;
	}
	/**
	 * Up to three candidates shown as one row of the move popup.
	 */
	public class FaceMoveDataSetAdapter {
		public ArrayList<FaceMoveDataSet> mFaceMoveDataSet = new ArrayList<FaceMoveDataSet>();
	}

	///////////////////////////////////////////////----- make dataselset --------/////////////////////////////////////////////
	protected void mediaDataUpdateFaceKey(UBMsDeltaFileDataSet<UBMsMetaListPhotoPersonFileInfoSet> dataset){
		if(dataset == null) return;
		ArrayList<UBMsMetaListPhotoPersonFileInfoSet> recvGroup = dataset.getFileList();
		if(recvGroup == null) return;

		int recv_cnt = recvGroup.size();
		mRecvFileCount += recv_cnt;
		UBLog.d(null,"recv_cnt: " + recv_cnt);
		mServerFaceKeyList.addAll(recvGroup);
		makeAdapterDataSetArray();
	}

	/**
	 * Puts every person not yet in a row into one final row; the leftover is always shorter than
	 * mColumnKey because complete rows were already taken.
	 */
	protected void mediaDataUpdateFaceKey(){
		ArrayList<UBPhotoDataSetFace> tempdataSet = new ArrayList<UBPhotoDataSetFace>();

		ArrayList<UBMsMetaListPhotoPersonFileInfoSet> recvParent = new ArrayList<UBMsMetaListPhotoPersonFileInfoSet>();
		int fileCount = mServerFaceKeyList.size();
		for(int i = mProcFileCount; i < fileCount; i++){
			recvParent.add(mServerFaceKeyList.get(i));
		}

		if(recvParent.size() > 0){
			UBPhotoDataSetFace dataSet = makeAdapterDataSetKeyOne(16, recvParent, mProcFileCount);
			mProcFileCount += recvParent.size();
			tempdataSet.add(dataSet);
		}

		mUBPhotoDataSetFace.addAll(tempdataSet);
		mUBPhotoAdapterFace.notifyDataSetChanged();
	}

	/**
	 * Turns a photo page into header and photo entries: a header goes in front whenever the first
	 * eight characters of the shoot date change from the previous photo. Prefixes X, X, Y give
	 * [header X, photo, photo, header Y, photo].
	 */
	protected void mediaDataUpdateFaceDetail(UBMsMetaListPhotoPersonDetailDataSet<UBMsMetaListPhotoPersonDetailInfoSet> dataset){
		if(dataset == null) return;
		ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> recvGroup = dataset.getFileList();
		if(recvGroup == null) return;

		int recv_cnt = recvGroup.size();
		mRecvFileCount += recv_cnt;
		UBLog.d(null,"recv_cnt: " + recv_cnt);

		ArrayList<PhotoListPersonDetail> tempList = new ArrayList<PhotoListPersonDetail>();
		int temp = mServerFaceDetailList.size();
		String lastdate = "";
		// The first page opens with a header for its first photo; later pages compare with the
		// last stored entry, so a date spanning two pages gets no second header.
		if(temp==0) {
			PhotoListPersonDetail add = new PhotoListPersonDetail();
			add.type = 48;
			add.infodetaillist = recvGroup.get(0);
			tempList.add(add);
			lastdate = recvGroup.get(0).getShootDate();
		} else {
			lastdate = mServerFaceDetailList.get(temp-1).infodetaillist.getShootDate();
		}
		for(int i = 0; i < recv_cnt; i++){
			String curDate = recvGroup.get(i).getShootDate();
			// Only the first eight characters are compared, so photos whose shoot dates differ
			// later in the string share one header.
			if(lastdate.substring(0, 8).equalsIgnoreCase(curDate.substring(0, 8))) {
				PhotoListPersonDetail add = new PhotoListPersonDetail();
				add.type = 32;
				add.infodetaillist = recvGroup.get(i);
				tempList.add(add);
			} else {
				PhotoListPersonDetail add = new PhotoListPersonDetail();
				add.type = 48;
				add.infodetaillist = recvGroup.get(i);
				tempList.add(add);

				PhotoListPersonDetail add2 = new PhotoListPersonDetail();
				add2.type = 32;
				add2.infodetaillist = recvGroup.get(i);
				tempList.add(add2);

				lastdate = recvGroup.get(i).getShootDate();
			}
		}
		mServerFaceDetailList.addAll(tempList);
		makeAdapterDataSetArray();
}
	/**
	 * Puts the photos waiting at the end of the detail list into one final row; after
	 * makeAdapterDataSetArray only photos shorter than one row can be left.
	 */
	protected void mediaDataUpdateFaceDetail(){
		ArrayList<UBPhotoDataSetFace> tempdataSet = new ArrayList<UBPhotoDataSetFace>();

		ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> recvParent = new ArrayList<UBMsMetaListPhotoPersonDetailInfoSet>();
		int fileCount = mServerFaceDetailList.size();
		for(int i = mProcFileCount; i < fileCount; i++){
			recvParent.add(mServerFaceDetailList.get(i).infodetaillist);
		}

		if(recvParent.size() > 0){
			UBPhotoDataSetFace dataSet = makeAdapterDataSetDetailOne(32, recvParent, mProcFileCount);
			mProcFileCount += recvParent.size();
			tempdataSet.add(dataSet);
			recvParent.clear();
		}

		mUBPhotoDataSetFace.addAll(tempdataSet);
		mUBPhotoAdapterFace.notifyDataSetChanged();
	}

	/**
	 * Builds complete rows from entries not yet processed: people in rows of mColumnKey, or detail
	 * entries where each header closes the open photo row and then becomes a row of its own. An
	 * unfinished row is not kept; its entries stay unprocessed and are read again on the next
	 * call.
	 */
	public void makeAdapterDataSetArray(){
		ArrayList<UBPhotoDataSetFace> tempdataSet = new ArrayList<UBPhotoDataSetFace>();

		if(mFaceViewMode == VIEW_MODE_KEY_NONE || mFaceViewMode == VIEW_MODE_KEY_SELECT) {
			ArrayList<UBMsMetaListPhotoPersonFileInfoSet> recvParent = new ArrayList<UBMsMetaListPhotoPersonFileInfoSet>();
			int fileCount = mServerFaceKeyList.size();
			for(int i = mProcFileCount; i < fileCount; i++){
				recvParent.add(mServerFaceKeyList.get(i));
				if(recvParent.size() == mColumnKey){
					UBPhotoDataSetFace dataSet = makeAdapterDataSetKeyOne(16, recvParent, mProcFileCount);
					// mProcFileCount moves only when a row is closed, which lets leftover entries
					// be picked up later.
					mProcFileCount += mColumnKey;
					tempdataSet.add(dataSet);
					recvParent.clear();
				}
			}

			mUBPhotoDataSetFace.addAll(tempdataSet);
			mUBPhotoAdapterFace.notifyDataSetChanged();
		}

		if(mFaceViewMode == VIEW_MODE_DETAIL_NONE || mFaceViewMode == VIEW_MODE_DETAIL_SELECT) {
			ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> recvParent = new ArrayList<UBMsMetaListPhotoPersonDetailInfoSet>();
			int itemCount = mServerFaceDetailList.size();
			for(int i = mProcFileCount; i<itemCount; i++) {
				int type = mServerFaceDetailList.get(i).type;
				// With 3 columns, entries [H, P, P, P, P, H, P] give an H row, a row of three, a
				// one-photo row closed by the second H, that H row, and one photo left pending.
				if(type==48) {
					if(recvParent.size()>0) {
						UBPhotoDataSetFace dataSet = makeAdapterDataSetDetailOne(32, recvParent, mProcFileCount);
						mProcFileCount += recvParent.size();
						tempdataSet.add(dataSet);
						recvParent.clear();
					}

					recvParent.add(mServerFaceDetailList.get(i).infodetaillist);
					UBPhotoDataSetFace dataSet = makeAdapterDataSetDetailOne(48, recvParent, mProcFileCount);
					// A header row holds a single entry, so the count moves by one.
					mProcFileCount += 1;
					tempdataSet.add(dataSet);
					recvParent.clear();

				} else if(type==32) {
					recvParent.add(mServerFaceDetailList.get(i).infodetaillist);
					if(recvParent.size() == mColumnDetail){
						UBPhotoDataSetFace dataSet = makeAdapterDataSetDetailOne(32, recvParent, mProcFileCount);
						mProcFileCount += mColumnDetail;
						tempdataSet.add(dataSet);
						recvParent.clear();
					}
				}
			}
			mUBPhotoDataSetFace.addAll(tempdataSet);
			mUBPhotoAdapterFace.notifyDataSetChanged();
		}
	}


	/**
	 * Wraps one row of people: each item gets its absolute position (offset plus index) and an
	 * unchecked flag, and mFaceDate takes the first person's name; an empty or missing list gives
	 * null.
	 */
	public UBPhotoDataSetFace makeAdapterDataSetKeyOne(int type, ArrayList<UBMsMetaListPhotoPersonFileInfoSet> recvParent, int arrayOffset){
		if(recvParent == null) return null;
		if(recvParent.size() == 0) return null;

		UBPhotoDataSetFace dataSet = new UBPhotoDataSetFace();
		dataSet.mItemType = type;

		dataSet.mFileInfoSetKey.addAll(recvParent);
		int recvCount = recvParent.size();

		for(int i = 0; i < recvCount; i++){
			dataSet.mRealPosArray.add(arrayOffset+i);
			dataSet.mCheckArray.add(false);
		}

		dataSet.mFaceDate = recvParent.get(0).getName();

		return dataSet;	
	}
	
	/**
	 * Same wrapper for photos, with mFaceDate from the first photo's shoot date; recvParent must
	 * not be empty because its first item is read.
	 */
	public UBPhotoDataSetFace makeAdapterDataSetDetailOne(int type, ArrayList<UBMsMetaListPhotoPersonDetailInfoSet> recvParent, int arrayOffset){
		UBPhotoDataSetFace dataSet = new UBPhotoDataSetFace();
		dataSet.mItemType = type;
		
		dataSet.mFileInfoSetDetail.addAll(recvParent);
		int recvCount = recvParent.size();

		for(int i = 0; i < recvCount; i++){
			dataSet.mRealPosArray.add(arrayOffset+i);
			dataSet.mCheckArray.add(false);
		}

		dataSet.mFaceDate = recvParent.get(0).getShootDate();

		return dataSet;						
	}

	/**
	 * Stores the mode first because the setters and later callbacks read mFaceViewMode.
	 */
	public void setViewMode(int mode) {
		mFaceViewMode = mode;
		switch(mFaceViewMode) {
		case VIEW_MODE_KEY_NONE: setViewModeNone(); break;
		case VIEW_MODE_KEY_SELECT: setViewModeSelectKey(); break;
		case VIEW_MODE_DETAIL_NONE: setViewModeDetailNone(); break;
		case VIEW_MODE_DETAIL_SELECT: setViewModeSelectDetail(); break;
		}
	}

	/**
	 * Plain person grid: restores the tab bar, paging, titles, menu area and fast scroll.
	 */
	public void setViewModeNone() {
		mUBPhotoAdapterFace.mViewMode = UBPhotoAdapterBased.VIEW_MODE_NONE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
		mbViewModeLayout.setVisibility(View.VISIBLE);
		if(mCommonBottomBarLayout != null)
			mCommonBottomBarLayout.setVisibility(View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(false);
		mUBCloudActivity.setPagingEnable(true);
		mUBCloudActivity.setCheckModeTitleChangeFaceMerge(false,"");
		mUBCloudActivity.setReNameBtnVisibility(View.GONE);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.VISIBLE);
		// createBottombar replaces mCommonBottomBarLayout with a new visible merge bar, so the
		// hide above only affects the bar being replaced.
		createBottombar(0);
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
		mbCheckBox.setVisibility(View.INVISIBLE);
		mPersonMag.setVisibility(View.GONE);
		mGuideTxtLayout.setVisibility(View.GONE);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
			mbUBPullToRefreshLayout.setThumbFastScroll(false);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
		}
	}

	/**
	 * Generic selection layout without guide text or top padding; the sticky header slides back to
	 * its resting place.
	 */
	public void setViewModeSelectNormal() {
		mUBPhotoAdapterFace.mViewMode = UBPhotoAdapterBased.VIEW_MODE_SELECTE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setCheckCount(0);
		mUBCloudActivity.setPagingEnable(false);
		createBottombar(0);
		mListView.setPadding(0, 0, 0, 0);
		mPersonMag.setVisibility(View.GONE);
		mGuideTxtLayout.setVisibility(View.GONE);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			mbUBPullToRefreshLayout.setThumbFastScroll(true);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(false);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);
			if (mbUBPullToRefreshLayout.mStickyHeader!=null)
				mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
		}
	}

	/**
	 * Person selection: merge-title, confirm bar with buttons disabled until enough people are
	 * checked, guide text, and extra top padding for the guide line.
	 */
	public void setViewModeSelectKey() {
		mUBPhotoAdapterFace.mViewMode = UBPhotoAdapterBased.VIEW_MODE_SELECTE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setCheckCount(0);
		mUBCloudActivity.setPagingEnable(false);
		mUBCloudActivity.setCheckModeTitleChangeFaceMerge(true,"인물 합치기");
		createBottombar(1);
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_92px), 0, 0);
		mListView.smoothScrollBy(0, 0);
		mGuideTxtLayout.setVisibility(View.VISIBLE);
		mGuideText.setText(R.string.photo_face_guide_text_merge);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			mbUBPullToRefreshLayout.setThumbFastScroll(true);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(false);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);
			if (mbUBPullToRefreshLayout.mStickyHeader!=null)
				mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
		}
	}

	/**
	 * Opened person: title and rename button from mDetailTitle, selection checkbox and person
	 * label shown, view-mode menu hidden, pull-to-refresh back on.
	 */
	public void setViewModeDetailNone() {
		mUBPhotoAdapterFace.mViewMode = UBPhotoAdapterBased.VIEW_MODE_NONE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
		if(mCommonBottomBarLayout != null)
			mCommonBottomBarLayout.setVisibility(View.GONE);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setPagingEnable(false);
		mUBCloudActivity.setCheckModeTitleChangeFaceMerge(true,mDetailTitle);
		mUBCloudActivity.setReNameBtnVisibility(View.VISIBLE);
		mUBCloudActivity.setFaceDetailTitle(false, mDetailTitle);
		mbCheckBox.setVisibility(View.VISIBLE);
		mPersonMag.setVisibility(View.VISIBLE);
		mbViewModeLayout.setVisibility(View.GONE);
		mbSortLayout.setVisibility(View.INVISIBLE);
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
		mGuideTxtLayout.setVisibility(View.GONE);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(true);
			mbUBPullToRefreshLayout.setThumbFastScroll(false);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(true);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(true);
		}
	}

	/**
	 * Photo selection: count title starting at 0, move and exclude bar disabled until a photo is
	 * checked, and the exclude guide text.
	 */
	public void setViewModeSelectDetail() {
		mUBPhotoAdapterFace.mViewMode = UBPhotoAdapterBased.VIEW_MODE_SELECTE;
		mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
		mPhotoFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
		mUBCloudActivity.setReNameBtnVisibility(View.GONE);
		mUBCloudActivity.setCheckModeTitleChange(true);
		mUBCloudActivity.setFaceCountVisibilty(true,0);
		mUBCloudActivity.setPagingEnable(false);
		mUBCloudActivity.setFaceDetailTitle(true, mDetailTitle);
		createBottombar(3);
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_94px), 0, 0);
		mPersonMag.setVisibility(View.GONE);
		mGuideTxtLayout.setVisibility(View.VISIBLE);
		mGuideText.setText(R.string.photo_face_guide_text_remove);
		if(mbUBPullToRefreshLayout != null){
			mbUBPullToRefreshLayout.setPullToRefreshEnable(false);
			mbUBPullToRefreshLayout.setThumbFastScroll(true);
			mbUBPullToRefreshLayout.getRefreshableView().setFastScrollEnabled(false);
			mbUBPullToRefreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);
			if (mbUBPullToRefreshLayout.mStickyHeader!=null)
				mbUBPullToRefreshLayout.mStickyHeader.animate().translationY(0).setDuration(200).start();
		}
	}

	/**
	 * Enables the bottom buttons exactly when the current mode's selection is non-empty.
	 */
	private void setBottomBarBtnDIM(){
		try{
			if(mCommonBottomBarLayout == null) return;

			int selectedCount = 0;

			if(mFaceViewMode == VIEW_MODE_KEY_NONE || mFaceViewMode == VIEW_MODE_KEY_SELECT) {
				selectedCount = mSelectedKeyList.size();
			} else {
				selectedCount = mSelectedDetailList.size();
			}

			if(selectedCount > 0 ){
				if (selectedCount>=0){
					mCommonBottomBarLayout.setButtonEnabledAll(true);
				}
				else{
					mCommonBottomBarLayout.setButtonEnabledAll(false);
				}
			}else{
				mCommonBottomBarLayout.setButtonEnabledAll(false);
			}
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Queues the given items with the download service. The target folder sits under public
	 * Downloads on Android 11 and later, and under the storage root before that. Without mounted
	 * storage only an error toast is shown.
	 */
	protected void startCurDownloadService(ArrayList<UBMsMetaListPhotoPersonFileInfoSet>selectedList){
		String downloadFolderPath = ""; 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			downloadFolderPath = filepath.toString() + "/UplusBox/";
		}else{
			File filepath = Environment.getExternalStorageDirectory();
			downloadFolderPath = filepath.toString() + "/UplusBox/";

		}

		int sendCount = selectedList.size();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Intent downloadService = new Intent(mUBCloudActivity, CurDownloadService.class);

			ArrayList<DownloadSendDataSet> buffer = new ArrayList<DownloadSendDataSet>();
			for(int i = 0; i < sendCount; i++){
				DownloadSendDataSet dataSet = new DownloadSendDataSet();
				// Each entry carries id, name, size, target folder and thumbnail path.
				dataSet = DownloadSendDataSet.cunvertDownloadDataSet(
						String.valueOf(selectedList.get(i).getId()),
						"",
						"",
						selectedList.get(i).getName(),
						Long.valueOf(selectedList.get(i).getSize()),
						"photo",downloadFolderPath,null,null,selectedList.get(i).getThumbPath(),null);
				buffer.add(dataSet);
			}
			downloadService.putExtra("DownloadType", "photo");
			((ApplicationPool)mUBCloudActivity.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", downloadService, buffer);
			// From Android 8 the service is started as a foreground service.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
				mUBCloudActivity.startForegroundService(downloadService);
			}
			else{
				mUBCloudActivity.startService(downloadService);
			}
		}else{
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
		}
	}

	////////////////////////////////////////////////// ---- Get API ----//////////////////////////
	public void getMetaListPhotoPerson(int startno, int cnt, boolean isPopup){
		UBLog.d(null, "getMetaListPhotoPerson()");

		if(isPopup){
			mLoadingProgress.showLoadingProgress();
		}
		UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoPerson(1, mUBMNetworkContentsListener, startno, cnt, 0,"C");
		mNetworkId = resp.getNetworkId();
		addUBMNetwork(resp);
	}

	/**
	 * Same for one person's photos; the cluster id is passed with every page.
	 */
	public void getMetaListPhotoPersonDetail(int startno, int cnt, long clusterId, boolean isPopup){
		UBLog.d(null, "getMetaListPhotoPerson()");

		if(isPopup){
			mLoadingProgress.showLoadingProgress();
		}
		UBNetworkResp resp = UBMsContents.getInstance(mUBCloudActivity).getMetaListPhotoPersonDetail(1, mUBMNetworkContentsListener, startno, cnt, clusterId,"C");
		mNetworkId = resp.getNetworkId();
		addUBMNetwork(resp);
	}

	///////////////////////////////////////////////----- button --------/////////////////////////////////////////////////////////

	public void createBottombar(int mode){
		int[] strResBtnId = null;
		if(mode == 0){
			strResBtnId = new int[]{R.string.photo_face_bottom_merge};
		}else if(mode == 1){
			strResBtnId = new int[]{R.string.photo_face_bottom_merge_02};
		}else if(mode==3){
			strResBtnId = new int[]{R.string.photo_face_bottom_move,R.string.photo_face_bottom_except};
		}
		else {
			if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)){
				strResBtnId = new int[]{R.string.save_to_phone, R.string.more_menu_share};
			}else{
				strResBtnId = new int[]{R.string.save_to_phone, R.string.more_menu_share, R.string.just_delete};
			}
		}
			
			mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity, R.id.ub_photo_bottom_btn);
			mCommonBottomBarLayout.setButtonLayout(0, strResBtnId, strResBtnId);
			mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
				@Override
				public void onBottomButtonClick(UBCommonBottomBarLayout v, int buttonIndex, int resId) {
					switch(resId){
					case R.string.photo_face_bottom_merge:
						setViewMode(VIEW_MODE_KEY_SELECT);
						break;
					case R.string.photo_face_bottom_merge_02:
						showFaceMergeNamePopup();
						break;
					case R.string.photo_face_bottom_move:
						// Move fetches the full people list first and opens the popup when it is
						// done.
						new getMetaListPhotoPersonAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						break;
					case R.string.photo_face_bottom_except:
						// Exclude sends the face ids of the selected photos; the response handler
						// leaves selection and reloads.
						mLoadingProgress.showLoadingProgressWithTouchLock();
						ArrayList<Long> id = new ArrayList<Long>();
						
						for(UBMsMetaListPhotoPersonDetailInfoSet dataSet : mSelectedDetailList) {
							id.add(dataSet.getFaceId());
						}
						
						UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFaceRemove(1, mUBMNetworkContentsListener, id, "PASS");
						break;
					case R.string.cancel:
						finish();
						break;
					case R.string.photo_face_bottom_research:
						showFaceReSearchPopup();
						break;
					}
				}
			});
			
			if(mode == 0){
				mCommonBottomBarLayout.setButtonEnabledAll(true);
			}
			else{
				mCommonBottomBarLayout.setButtonEnabledAll(false);
			}
			
			mCommonBottomBarLayout.setVisibility(View.VISIBLE);
	}

	//////////////////////////////////////////////////// ---- popup ----//////////////////////////////////////////

	public void showFaceReSearchPopup() {
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, getResources().getString(R.string.photo_face_bottom_research), new int[]{R.string.cancel, R.string.photo_face_popup_btn_research});
		dialog.addTextView(getResources().getString(R.string.photo_face_popup_body_research));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonResId) {
				switch(buttonResId){
				case R.string.photo_face_popup_btn_research:
					mLoadingProgress.showLoadingProgressWithTouchLock();
					addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFace(1, mUBMNetworkContentsListener, "PASS"));
					break;
				case R.string.cancel:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Rebuilds the move popup from mFaceMoveDataSet, packed three candidates to a row. The move
	 * button adds a new person when the placeholder is checked and moves the photos to the checked
	 * person otherwise.
	 */
	public void showFaceMovePupup(boolean isShow) {
		// A popup still open is dismissed so only one exists after a new name is added.
		if (mFaceMovePopup!=null)
			mFaceMovePopup.dismiss();
		
		ArrayList<FaceMoveDataSetAdapter> makeAdapterDataSet = new ArrayList<FaceMoveDataSetAdapter>();
		
		ArrayList<FaceMoveDataSet> tempFaceMoveDataSet = new ArrayList<FaceMoveDataSet>();
		for(int i = 0; i < mFaceMoveDataSet.size(); i++){
			tempFaceMoveDataSet.add(mFaceMoveDataSet.get(i));
			if(tempFaceMoveDataSet.size() == 3){
				FaceMoveDataSetAdapter dataSet = new FaceMoveDataSetAdapter();
				dataSet.mFaceMoveDataSet.addAll(tempFaceMoveDataSet);
				tempFaceMoveDataSet.clear();
				makeAdapterDataSet.add(dataSet);
			}
		}

		if(tempFaceMoveDataSet.size() > 0){
			FaceMoveDataSetAdapter dataSet = new FaceMoveDataSetAdapter();
			dataSet.mFaceMoveDataSet.addAll(tempFaceMoveDataSet);
			tempFaceMoveDataSet.clear();
			makeAdapterDataSet.add(dataSet);
		}
		
		mFaceMoveDataSetAdapter.clear();
		mFaceMoveDataSetAdapter.addAll(makeAdapterDataSet);
		
		mFaceMovePopup = new UBDialogFaceMovePopup(mUBCloudActivity,  "이동하려는 인물 선택", null ,new int[]{R.string.cancel, R.string.move}, mFaceMoveDataSetAdapter);
		mFaceMovePopup.setDialogListener(new UBDialogFaceMovePopup.DialogListTypeListener() {
			@Override
			public void onButtonClick(DialogInterface dialog, int buttonResId) {
				switch(buttonResId){
				case R.string.move:
					mLoadingProgress.showLoadingProgressWithTouchLock();
					// Stays the placeholder id unless a checked candidate is found below.
					long clusterid = NEW_MOVE_FACE;
					
					ArrayList<Long> id = new ArrayList<Long>();
					
					for(UBMsMetaListPhotoPersonDetailInfoSet dataSet : mSelectedDetailList) {
						id.add(dataSet.getFaceId());
					}
					
					for (FaceMoveDataSet data : mFaceMoveDataSet) {
						if(data.mCheck) {
							clusterid = data.mList.getClusterId();
							mMoveFaceName= data.mList.getClusterName();
							break;
						}
					}
					if (clusterid == (long)NEW_MOVE_FACE) {
						// The add request names the new person with mMoveFaceName; no request is
						// sent without a name.
						if (mMoveFaceName!=null)
							UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFaceAdd(1, mUBMNetworkContentsListener, id, UBUtils.encodeSafety(mMoveFaceName), "PASS");
					} else {
						UBLog.d(null, "mDetailClusterId: " +  mDetailClusterId + " clusterid: " + clusterid);
						UBMsContents.getInstance(mUBCloudActivity).setMetaRecogPhotoFaceMove(1, mUBMNetworkContentsListener, id, clusterid, "PASS");
					}
					break;
				case R.string.cancel:
					break;
				}
				dialog.dismiss();
			}

			@Override
			public void onItemClick(DialogInterface dialog, int itemposition, int listposition) {
				UBLog.d(null, "showFaceMovePupup() itemposition: " + itemposition);
				try{
					// Turns popup row and column into a flat index: with 3 columns, row 2, column
					// 1 is candidate 7.
					int pos = itemposition * mFaceMovePopup.mUBDialogFaceMovePopupAdapter.mListColumn + listposition;
				
					boolean check = mFaceMoveDataSet.get(pos).mCheck;
					// Choosing an unchecked candidate clears all others first, so at most one is
					// ever checked; tapping the checked one only unchecks it.
					if (check==false) {
						int nCount = mFaceMoveDataSet.size();
						for (FaceMoveDataSet data : mFaceMoveDataSet) {
							data.mCheck = false;
						}
					}
					mFaceMoveDataSet.get(pos).mCheck = !check;
					
					for (Button button : ((UBDialogFaceMovePopup) dialog).getButtons()) {
						if (getResources().getString(R.string.move).equalsIgnoreCase(button.getText().toString())) {
							// The move button follows the new check state, with dark text when
							// enabled and grey when disabled.
							button.setEnabled(!check);
							button.setTextColor((!check) ? Color.argb(255,89,89,89) : Color.argb(255,172,172,172));
						}
					}
					((UBDialogFaceMovePopup)dialog).mUBDialogFaceMovePopupAdapter.notifyDataSetChanged();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		// isShow true, the first show, starts with move disabled; false, after a placeholder was
		// added checked, leaves it enabled.
		for (Button button : mFaceMovePopup.getButtons()) {
			if (isShow) {
				if (getResources().getString(R.string.move).equalsIgnoreCase(button.getText().toString())) {
					button.setEnabled(false);
					button.setTextColor(Color.argb(255,172,172,172));
				}
			}
		}
		
		mFaceMovePopup.show();
	}

	String mHintStr = "";
	/**
	 * True when any candidate already has this name, ignoring case; used to pick an unused default
	 * name.
	 */
	public boolean checkHintName(String name) {
		for (FaceMoveDataSet data : mFaceMoveDataSet) {
			String clusterName =  data.mList.getClusterName();
			if (clusterName!=null && clusterName.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Asks for the merged person's name with a hint from getFaceMergeHint. An empty input merges
	 * under the hint in checkMode 2, a typed name uses checkMode 0 with the duplicate check, and
	 * names that are blank, over 25 chars or hold unsupported chars are refused with a toast.
	 */
	protected void showFaceMergeNamePopup() {
		final CommonDialogInputType dialog = new CommonDialogInputType(mUBCloudActivity, getResources().getString(R.string.photo_face_merge_popup_title), getResources().getString(R.string.photo_face_merge_popup_body), new int[]{R.string.cancel, R.string.ok} );
		final EditText textView = dialog.getEditText();
		boolean isDefaultName = getFaceMergeHint();
		textView.setHintTextColor(getResources().getColor(R.color.cd_contact_setting_auto_off_color));
		textView.setHint(mHintStr);
		textView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any text enables OK; clearing the text disables it only when there is no default
				// name to fall back on.
				if (s != null && s.toString().isEmpty() == false) {
					dialog.setBtnEnable(true, getResources().getString(R.string.ok));	
				} 
				else if (isDefaultName==false) {
					dialog.setBtnEnable(false, getResources().getString(R.string.ok));
					mHintStr="이름을 적어주세요.";
					textView.setHintTextColor(getResources().getColor(R.color.cd_contact_setting_auto_off_color));
					textView.setHint(mHintStr);
				}
			}
		});
		
		dialog.setUseEditTextDeleteAllButton();
		dialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonResId, String ret) {
				switch(buttonResId) {
				case R.string.ok:
					mChangedName = textView.getText().toString();
					int checkMode = 0;
					
					// Empty input takes the hint. With a default name this is the selected
					// person's name, and checkMode 2 skips the duplicate lookup.
					if (mChangedName.isEmpty())	{
						mChangedName=mHintStr;
						checkMode = 2;
					}
					String temp = mChangedName.trim();
					if(TextUtils.isEmpty(mChangedName) || temp.length() == 0){
						Toast.makeText(mUBCloudActivity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
						// Returning here skips the dismiss below, so the popup stays open for
						// correction.
						return;
					}
					if(mChangedName.length() > MAX_FACE_NAME_LENGTH){
						Toast.makeText(mUBCloudActivity, R.string.photo_face_name_over_length, Toast.LENGTH_SHORT).show();
						return;
					}
					if (!UBUtils.checkUnsupportedChar(mChangedName)){
						Toast.makeText(mUBCloudActivity, "특수문자를 사용 할 수 없습니다. ", Toast.LENGTH_SHORT).show();
						return;
					}
					new FaceMergeAsyncTask(mUBCloudActivity,mSelectedKeyList, mChangedName, checkMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				case R.string.cancel:
					if (mChangedName!=null)
						mChangedName="";
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		// With no default name the OK button starts disabled until something is typed.
		if (textView.getText().toString().isEmpty() && isDefaultName==false)
			dialog.setBtnEnable(false, getResources().getString(R.string.ok));

		dialog.show();
	}

	/**
	 * Picks the hint for a merge: the name of the selected person with the largest getMoreCount
	 * among the named ones. A later name replaces the kept one only with a larger count, except
	 * while the kept count is still 0. A(5), unnamed(9), B(7) gives B, and the method returns
	 * true; with no named person it returns false and sets the prompt text.
	 */
	public boolean getFaceMergeHint() {
		boolean bHint = false;
		String maxName = "";
		int maxCount = 0;
		for (UBMsMetaListPhotoPersonFileInfoSet data : mSelectedKeyList) {
			if (data.getClusterName()!=null && !data.getClusterName().isEmpty()) {
				if (maxCount==0) {
					maxName = data.getClusterName();
					maxCount = data.getMoreCount();
				} else {
					if (data.getMoreCount()>maxCount) {
						maxName = data.getClusterName();
						maxCount = data.getMoreCount();
					}
				}
			}
		}
		if (maxName!=null && maxName.isEmpty()==false) {
			bHint = true;
			mHintStr = maxName;
		} else {
			bHint = false;
			mHintStr = "이름을 적어주세요.";
		}
		
		return bHint;
	}
	
	/**
	 * Asks whether to merge into the person that already has the chosen name. OK restarts the
	 * merge in checkMode 1, cancel reopens the name popup, and dismissing clears
	 * mDuplicateClusterId.
	 */
	protected void showFaceMergeNameDuplicatePopup() {
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, getResources().getString(R.string.input_confirm), new int[]{R.string.cancel, R.string.ok});
		dialog.addTextView(getResources().getString(R.string.exist_face_name_merge_body));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonResId) {
				switch(buttonResId){
				case R.string.ok:
					new FaceMergeAsyncTask(mUBCloudActivity,mSelectedKeyList, mChangedName, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				case R.string.cancel:
					showFaceMergeNamePopup();
					break;
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDuplicateClusterId = -1;
			}
		});
		dialog.show();
	}

	/**
	 * Name popup for new-person, rename and other titles. A new name gets the first free numbered
	 * default as hint, rename is prefilled with the current title and selected, and other titles
	 * get an empty hint. OK validates the name, then checks placeholders locally or asks the
	 * server with whatResId as uiType.
	 */
	protected void showFaceNamePopup(final int whatResId, int messageResId) {
		final CommonDialogInputType dialog = new CommonDialogInputType(mUBCloudActivity, getResources().getString(whatResId), messageResId > 0 ? getResources().getString(messageResId) : null, new int[]{R.string.cancel, R.string.ok} );
		final EditText textView = dialog.getEditText();
		
		if (whatResId==R.string.photo_face_new_name_popup_title) {
			mHintStr="이름없음";
			for (int i=0;;i++) {
				// Cuts back to the first four characters before appending i, so each try replaces
				// the previous number instead of adding digits; the loop ends at the first number
				// no candidate uses.
				mHintStr = mHintStr.substring(0,4) + i;
				
				if (checkHintName(mHintStr)==false) {
					textView.setHint(mHintStr);
					break;
				}
			}
		} else if (whatResId==R.string.photo_face_rename_popup_title) {
			if (mDetailTitle!=null && mDetailTitle.isEmpty()==false) {
				mHintStr=mDetailTitle;
				textView.setText(mHintStr);
				// Selecting the whole prefilled title lets typing replace it at once.
				textView.setSelection(0, mHintStr.length());
			} else {
				mHintStr="이름을 적어주세요.";
				textView.setHintTextColor(getResources().getColor(R.color.cd_contact_setting_auto_off_color));
				textView.setHint(mHintStr);
			}
			textView.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					if (s != null && s.toString().isEmpty() == false) {
						dialog.setBtnEnable(true, getResources().getString(R.string.ok));	
					} else {
						dialog.setBtnEnable(false, getResources().getString(R.string.ok));
						mHintStr="이름을 적어주세요.";
						textView.setHintTextColor(getResources().getColor(R.color.cd_contact_setting_auto_off_color));
						textView.setHint(mHintStr);
					}
				}
			});
		} else {
			mHintStr="";
			textView.setHint(mHintStr);
		}
		
		dialog.setUseEditTextDeleteAllButton();
		dialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonResId, String ret) {
				switch(buttonResId) {
				case R.string.ok:
					mChangedName = textView.getText().toString();
					// Only the new-person popup falls back to the hint when left empty.
					if (whatResId==R.string.photo_face_new_name_popup_title && mChangedName.isEmpty())	{
						mChangedName=mHintStr;
					}
					
					String temp = mChangedName.trim();
					if(TextUtils.isEmpty(mChangedName) || temp.length() == 0){
						Toast.makeText(mUBCloudActivity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
						return;
					}
					if(mChangedName.length() > MAX_FACE_NAME_LENGTH){
						Toast.makeText(mUBCloudActivity, R.string.photo_face_name_over_length, Toast.LENGTH_SHORT).show();
						return;
					}
					if (!UBUtils.checkUnsupportedChar(mChangedName)){
						Toast.makeText(mUBCloudActivity, "특수문자를 사용 할 수 없습니다. ", Toast.LENGTH_SHORT).show();
						return;
					}
					boolean isCheck = false;
					for (FaceMoveDataSet data : mFaceMoveDataSet) {
						// A name matching an existing placeholder candidate is rejected locally
						// without asking the server.
						if (data.mList.getClusterId()==(long)NEW_MOVE_FACE &&  data.mList.getClusterName().equalsIgnoreCase(mChangedName)) {
							isCheck = true;
						}
					}
					
					if (isCheck)
						showDuplicatedPopup(whatResId);
					else
						UBMsContents.getInstance(mUBCloudActivity)
								.getMetaInfoPhotoPersonDupName(1,mUBMNetworkContentsListener, UBUtils.encodeSafety(mChangedName), whatResId, "PASS");
					break;
				case R.string.cancel:
					if (mChangedName!=null)
						mChangedName="";
					break;
				}
				dialog.dismiss();
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		// Rename without a current title starts with OK disabled.
		if (whatResId!=R.string.photo_face_new_name_popup_title) {
			if (whatResId == R.string.photo_face_rename_popup_title) {
				if (mDetailTitle==null || mDetailTitle.isEmpty())
					dialog.setBtnEnable(false, getResources().getString(R.string.ok));
			}
		}
		
		dialog.show();
	}

	/**
	 * Tells the user the name exists. Rename gets only OK, which reopens the rename popup; other
	 * popups get cancel and input-again, which reopens the popup of the same kind.
	 */
	protected void showDuplicatedPopup(final int whatResId) {
		int[] btnList = (whatResId==R.string.photo_face_rename_popup_title) ? new int[] {R.string.ok} : new int[] {R.string.cancel, R.string.input_again};
		UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, getResources().getString(R.string.photo_face_name_duplicate_popup), btnList);
		dialog.addTextView(getResources().getString(R.string.exist_face_name));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int buttonResId) {
				switch(buttonResId){
				case R.string.input_again:
					if (whatResId==R.string.photo_face_merge_popup_title)
						showFaceNamePopup(R.string.photo_face_merge_popup_title,R.string.photo_face_merge_popup_body);	
					else if (whatResId==R.string.photo_face_new_name_popup_title)
						showFaceNamePopup(R.string.photo_face_new_name_popup_title,-1);
					break;
				case R.string.ok:
					if (whatResId==R.string.photo_face_rename_popup_title)
						showFaceNamePopup(R.string.photo_face_rename_popup_title,R.string.photo_face_rename_popup_body);
					
					break;
				case R.string.cancel:
					dialog.dismiss();
					break;
				}
			}
		});
		
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_PHOTO_VIEWER){
			if(data != null){
				if(data.getBooleanExtra("KEY_DATA_LIST_CHANGE",false)){
					reInitList(true);
				}
			}
		}else if(requestCode == REQUEST_CODE_SHARE_LINK_PUPUP_APP){
					onBackPressed();
		}
	}
	
	@Override
	public void onClickCloudActivity(int position) {
	}

	@Override
	public void onClickCloudActivity(View v) {
		if (v==null) return;
			
		switch(v.getId()) {
		case R.id.face_rename:
			showFaceNamePopup(R.string.photo_face_rename_popup_title,R.string.photo_face_rename_popup_body);
			break;
		}
	}
	
	 /**
	  * Handles the connect-app choice: an index outside the list is ignored, an installed app is
	  * launched, and otherwise its store page opens; the mode is set back to the person grid
	  * first.
	  */
	 OnButtonClickListener mOnDecoClickListener = new OnButtonClickListener() {
			
			@Override
			public void onCancel() {
		}
			@Override
			public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> appSetItem, int Select) {
				if(appSetItem == null){
					return;
				}
				
				if(appSetItem.size() <= Select ){
					return;
				}

				UBSettingConnectAppDataSet dataset =  appSetItem.get(Select);
						
				mFaceViewMode = VIEW_MODE_KEY_NONE;
				Intent intent = null;
				boolean ret = UBUtils.getInstalledPackage(mUBCloudActivity,appSetItem.get(Select).getExecuteUrl());
				if(ret){
					intent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(appSetItem.get(Select).getExecuteUrl());
					startActivity(intent);
				}else{
					UBUtils.ConnectAppMarket(mUBCloudActivity, appSetItem.get(Select).getPlayStoreUrl());
				}
				
		}
	};
	
	/**
	 * The empty-list upload button opens the upload screen unless migration is complete or the
	 * service-end flag is set, in which case only the unsupported popup shows.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent uploadActivity = null;
			switch(v.getId()) {
			case R.id.upload_btn:
				if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)||UBUtils.mUboxServiceEnd) {
					UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
					break;
				} else {
					uploadActivity = new Intent(mUBCloudActivity, UBUploadActivity.class);
				}
				startActivity(uploadActivity);
				break;
			}
		}
	};

	////////////////////////////////////////////------UBPullToRefreshLayout----/////////////////////////////////////////
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
		@Override
		public void onPullEvent(UBPullToRefreshLayout refreshView, UBPullToRefreshLayout.State state) {
			UBLog.d(null, "mOnRefreshListener onRefresh");
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			reInitList(false);
		}
	};

	////////////////////////////////////////////------OnScrollListener----/////////////////////////////////////////
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		// Last first-visible row seen; the onScroll parameter of the same name shadows it, hence
		// the explicit this.
		private int firstVisibleItem = 0;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(isFinishing()) return;
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// A touch scroll cancels any pending restore, so the retry message stops moving
				// the list.
				mLastMoveListPos = -1;
				mLastMoveScrollTopPos = -1;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(mFaceViewMode == VIEW_MODE_KEY_NONE) {
				// Scrolling down hides the menu area; the visibility check keeps the animation
				// from running on every scroll event.
				if(mUBGalleryTitleMenuAreaid.getVisibility() == View.VISIBLE && this.firstVisibleItem < firstVisibleItem){
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_out_to_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
				}else if(mUBGalleryTitleMenuAreaid.getVisibility() != View.VISIBLE && (((firstVisibleItem < this.firstVisibleItem)&&(firstVisibleItem != 0)) || firstVisibleItem == 0)) {
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_in_from_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
				}
				this.firstVisibleItem = firstVisibleItem;
			}
		}
	};
	/**
	 * The header checkbox button enters photo selection when a person is open and has entries; in
	 * the person grid it does nothing.
	 */
	protected View.OnClickListener mMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.pm_check_box_btn:
				if(mFaceViewMode == VIEW_MODE_KEY_NONE) {
					
				} else if(mFaceViewMode == VIEW_MODE_DETAIL_NONE) {
					if (mServerFaceDetailList.size()>0)
						setViewMode(VIEW_MODE_DETAIL_SELECT);
				}
				break;
			}
		}
	};
}
