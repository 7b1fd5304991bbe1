/*
 * Shows the user's cloud photos folder by folder as a paged grid, with navigation into subfolders,
 * multi-select, and download, share, rename and delete actions. getGalleryListFolderFile sends a
 * list request, and mUBMNetworkContentsListener routes the reply to onGetListCompleted. That
 * method builds mListManager on first use, hands the rows to mediaDataUpdate to append into
 * mServerDataList, and schedules the next 120-row page through mHandler whenever a full page
 * arrives. Four parallel lists act as a folder back stack: a folder click pushes onto them, and
 * onBackPressed pops them and restores the parent's scroll offset. Selection mode is switched by
 * setSelectionModeChange, and the folder and file selection counts decide which bottom-bar buttons
 * are enabled.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.Toast;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.share.UBCloudShareMessageActivity;
import lg.uplusbox.controller.cloud.share.UBGalleryShareOtherApp;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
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
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Handler.Callback lets mHandler deliver delayed paging and scroll-restore messages to
 * handleMessage on the main thread. UBCloudActivityListener receives tab selection, back and
 * floating-button events from the hosting activity.
 */
public class UBPhotoFragmentFolder extends UBPhotoFragmentBased  implements Handler.Callback, UBCloudActivity.UBCloudActivityListener {

	/**
	 * Message code that asks handleMessage to request the next page of the current folder.
	 */
	public final static int MSG_FOLDERFILE_LIST_PAGING = 1;
	/**
	 * Message code that retries restoring the parent folder's scroll offset after a back
	 * navigation.
	 */
	public final static int MESSAGE_MOVE_TO_POSITION = 2;
	/**
	 * Delay in milliseconds between scroll-restore retries while the list is still shorter than
	 * the saved position.
	 */
	public final static int MESSAGE_MOVE_TO_POSITION_TIME = 500;
	/**
	 * Static, so every instance of this fragment shares one grid column count. Pinch zoom sets it
	 * to 2, 3 or 4.
	 */
	public static int cloudPhoneFileListColumn = 3;
	/**
	 * Each request covers 120 rows, for example 1 to 120 and then 121 to 240. A reply of exactly
	 * this size is taken as a sign that more rows may follow.
	 */
	private final static int LIST_PAGING_COUNT = 120;

	/**
	 * Static, so the listener passed to init() outlives any single instance. onResume falls back
	 * to UBCloudActivity.mPhotoListener when it is still null.
	 */
	private static UBCloudActivity.UBPhotoFragmentChangeListener galleryFragmentChangeListener;

	private View mRootLayout;
	private UBPhotoTitleMenuAreaLayout mUBPhotoTitleMenuAreaLayout;
	/**
	 * Both ids start at 0, meaning not yet set. onActivityCreated loads the root id from
	 * preferences and uses it for the current folder when that is still 0.
	 */
	private long mRootFolderId = 0;
	private long mCurrentFolderId = 0;

	private ImageButton mSelectAllImageBtn;

	private String mSortValue;
	private ViewStub mListEmptyViewStub;
	private LinearLayout mUBGalleryTitleMenuAreaid;
	private LinearLayout mLocationBubleLayout;
	private ImageButton mLocationBubleCancel;
	private LinearLayout mEmptyUploadBtn;

	private UBMsDeltaFileDataSet<UBMsPhotoListFolderFileInfoSet> mTotaldataSet;

	/**
	 * Taken once from the activity's "selectMode" intent extra. While it is set, the bottom bar
	 * offers only save, and saving goes through checkNetWorkForDownload.
	 */
	boolean mSelectMode = false;

	/**
	 * The four lists grow and shrink together and always have the same length. Index 0 is the root
	 * with the name "U+Box" and -1 scroll placeholders. Each later entry holds a folder's id and
	 * name and the parent list's first visible position and child top at the moment the folder was
	 * entered.
	 */
	private ArrayList<Long> mFolderIDList = new ArrayList<Long>();
	private ArrayList<String> mFolderNameList = new ArrayList<String>();
	private ArrayList<Integer> mFolderListPosList = new ArrayList<Integer>();
	private ArrayList<Integer> mFolderListScrollTop = new ArrayList<Integer>();
	/**
	 * Pending scroll restore used after going back to a parent folder, where -1 means nothing is
	 * pending. A touch scroll resets both values, so a user drag cancels the retry loop in
	 * handleMessage.
	 */
	private int mLastMoveListPos = -1;
	private int mLastMoveScrollTopPos = -1;

	protected Handler mHandler = new Handler(this);
	/**
	 * mListManager and mServerDataList stay null until the first list reply arrives. reInitList,
	 * pull-to-refresh and onDestroy set them back to null so the next reply rebuilds them.
	 */
	protected UBPhotoListManager<UBMsPhotoListFolderFileInfoSet> mListManager = null;
	protected ArrayList<UBMsPhotoListFolderFileInfoSet> mServerDataList = null;
	/**
	 * The folder whose more menu was used last. The folder-info result and the duplicate-name
	 * popup after a rename both read it.
	 */
	protected UBMsPhotoListFolderFileInfoSet mSelectedFolderMoreInfoSet = null;

	/**
	 * Selection counts, split by the row's gbn value (1 counts as a folder, anything else as a
	 * file). They drive setBottomBarBtnDIM and the activity's check-count title.
	 */
	int mSelectedFolderCount = 0;
	int mSelectedFileCount = 0;

	/**
	 * mCurTotalCount is the number of rows received so far, less any trimmed in mediaDataUpdate,
	 * and the next page starts at this value plus one. mCurFileCount stays 0 until the first
	 * trimming pass has run. mRecvFileSize adds up the file rows that were attached.
	 */
	private int mCurTotalCount = 0;
	private int mCurFileCount = 0;
	private int mRecvFileSize = 0;

	private String mSessionId = null;

    /**
     * Id of the latest list request. A reply is applied only when its network id matches, so late
     * replies to older or cancelled requests are dropped.
     */
    protected int mNetworkId;

    private final int mPagingCnt = 24;
    private boolean isUploadCompletedItem = false;
    /**
     * Flips between sends of the photo-home log so that onResume and onSelected do not both send
     * it in a row.
     */
    public boolean CombineCheck = false;
	/**
	 * Lets the folder-mode toast show once per tab selection. onDeSeleted sets it back to true.
	 */
	public boolean mFolderNotiAction = true;
	/**
	 * Set when a folder is entered and cleared when back navigation returns to the root. While it
	 * is set, scrolling does not show the location bubble again.
	 */
	private boolean isFolderClick = false;
	/**
	 * Running pinch scale, multiplied by each gesture step and kept within 0.7 to 3.0.
	 */
	private float mOffSetScale = 1f;

	ScaleGestureDetector.OnScaleGestureListener mScaleGesture = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if(mListManager == null)
				return false;

			if (detector == null)
				return false;


			// The scale accumulates across events, for example 2.4 times a step of 1.1 gives 2.64,
			// which is above 2.5 and selects 2 columns. A value of 0.75 is below 0.8 and selects 4
			// columns, and anything in between selects 3.
			mOffSetScale *= detector.getScaleFactor();

			// don't let the object get too small or too large.
			mOffSetScale = Math.max(0.7f, Math.min(mOffSetScale, 3.0f));

			ArrayList<View> list = null;
			boolean defaultview = false;

			// list is only created when a selection mode is active and is never filled here, so
			// the visibility loop below has no views to act on.
			if(mListManager.mMode != UBPhotoListManager.MODE_NONE){
				list = new ArrayList<>();
				defaultview = true;
			}


			if(mOffSetScale > 2.5f) {
				mListManager.notifyDataSetChanged();
				cloudPhoneFileListColumn = 2;
			} else if(mOffSetScale < 0.8f) {
				mListManager.notifyDataSetChanged();
				cloudPhoneFileListColumn = 4;
			} else {
				mListManager.notifyDataSetChanged();
				cloudPhoneFileListColumn = 3;
			}

			if(defaultview){
				int size = list.size();
				for(int i=0; i < size; i++)
					(list.get(i)).setVisibility(View.VISIBLE);
			}

            return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	};

	private UBPhotoTitleMenuAreaLayout.ViewListener mViewMenuListener = new UBPhotoTitleMenuAreaLayout.ViewListener() {
		@Override
		public void onClick(int viewMode, View v) {
			try {
				// Cancels any pending list request before switching view mode, so a late reply
				// does not arrive in this fragment after the switch.
				cancelNetworkHostApi(UBMsHost.Apis.getPhotoListFolderFile);
				galleryFragmentChangeListener.onPhotoSwitchFragment(mUBCloudActivity, viewMode);
			} catch (Exception e) {
				UBLog.d(null, e.toString());
				e.printStackTrace();
			}
		}

		@Override
		public void onMenuClick(UBPhotoTitleMenuAreaLayout.CheckEvent event) {
			if (mListManager == null)
				return;

			// In a selection mode, the title checkbox toggles select-all. The counts are then
			// rebuilt from scratch by walking every loaded row. Outside selection mode the same
			// button enters selection mode.
			if (mListManager.mMode != UBPhotoListManager.MODE_NONE) {
				if (mDecoMode == DECO_MODE_NONE) {
					// In deco mode the check-all toggle is skipped entirely and only the bottom
					// bar is refreshed.
					boolean checked = mUBPhotoTitleMenuAreaLayout.setCheckBoxToggle();
					mListManager.checkAllFolder(checked);
					mSelectedFolderCount = 0;
					mSelectedFileCount = 0;
					// When checked is false the loop counts nothing, so both counts stay 0 after a
					// select-none.
					int size = mServerDataList.size();
					for (int i = 0; i < size; i++) {
						if (checked) {
							if (mServerDataList.get(i).getGbn() == 1)
								mSelectedFolderCount++;
							else
								mSelectedFileCount++;
						}
					}
					mUBCloudActivity.setCheckCount(mSelectedFolderCount, mSelectedFileCount);
				}
				setBottomBarBtnDIM();
			} else {
				setSelectionModeChange(true);
			}
		}

		@Override
		public void onSortClick(UBCommonSortPopup.SortMenu menu) {
			// Menus are mapped to the sort codes "F", "N" and "R" sent with the list request. Any
			// other menu keeps the previous code, and the list still reloads from row 1.
			if (menu == UBCommonSortPopup.SortMenu.SORT_LIKE) {
				mSortValue = "F";
			} else if (menu == UBCommonSortPopup.SortMenu.SORT_NAME) {
				mSortValue = "N";
			} else if (menu == UBCommonSortPopup.SortMenu.SORT_NEWEST) {
				mSortValue = "R";
			}
			// The home log is sent only at the root, where the stack has just one entry.
			if (mFolderIDList.size() == 1) {
				UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			}
			reInitList();
		}
	};

	private UBPhotoListManager.OnListEvent mItemClickEvent = new UBPhotoListManager.OnListEvent() {
		@Override
		public void onItemClick(int type, int position, View view) {
			// type is 1 for a folder cell, 2 for a file cell and 4 for a folder's more button, as
			// handled by the branches below.
			if (type == 1) {
				// folder: move into it and remember the current scroll position
				isFolderClick = true;
				String name = mServerDataList.get(position).getName();
				mCurrentFolderId = mServerDataList.get(position).getId();
				mFolderIDList.add(mCurrentFolderId);
				mFolderNameList.add(name);

				// The first visible position and the top of its view are saved so onBackPressed
				// can return the parent list to the same place. A missing child gives a top of 0.
				ListView listView = mUBPullToRefreshLayout.getRefreshableView();
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				View firstChild = listView.getChildAt(0);
				int top = firstChild != null ? firstChild.getTop() : 0;
				mFolderListPosList.add(firstVisiblePosition);
				mFolderListScrollTop.add(top);

				reInitList();
				mUBCloudActivity.createBackButton(true, mFolderNameList.get(mFolderNameList.size() - 1));
				galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
				mUBPhotoTitleMenuAreaLayout.setViewModeVisibility(View.INVISIBLE);
				mLocationBubleLayout.setVisibility(View.GONE);
			} else if (type == 2) {
				// file: open the viewer with only the files of this folder
				ArrayList<UBMsPhotoListFolderFileInfoSet> fileList = new ArrayList<UBMsPhotoListFolderFileInfoSet>();
				// Builds the viewer's list from file rows only. folderCount counts only folders
				// before the clicked position. Example: rows [folder, folder, A, B, C] with B
				// clicked at position 3 give folderCount 2, so the start index is 1, which is B in
				// [A, B, C].
				int size = mServerDataList.size();
				int folderCount = 0;
				for (int i = 0; i < size; i++) {
					UBMsPhotoListFolderFileInfoSet item = mServerDataList.get(i);
					if (item.getGbn() == 2)
						fileList.add(item);
					else if (i < position)
						folderCount++;
				}

				if (fileList.size() > 0) {
					// When this service flag is set, a popup is shown instead of the viewer.
					if (UBUtils.mUboxServiceEnd11) {
						UBUtils.showServiceTermination11Popup(mUBCloudActivity);
					} else {
						Intent intent = new Intent(getActivity(), UBGalleryViewerActivity.class);
						intent.putExtra("current_sort", "R");
						intent.putExtra("folder_id", String.valueOf(mCurrentFolderId));
						// fileList keeps the files in list order with the folders removed. The
						// start index is the clicked position minus the folders that come before
						// it in mServerDataList.
						intent.putExtra("image_start_pos", position - folderCount);
						intent.putExtra("current_type", 2);
						((ApplicationPool) mUBCloudActivity.getApplicationContext()).putExtra("data_list", intent, fileList);
						startActivityForResult(intent, REQUEST_CODE_PHOTO_VIEWER);
					}
				}
			} else if (type == 4) {
				// more button of a folder
				mUBQuickListMenu = new UBQuickListMenu(mUBCloudActivity);
				// The menu items come from array resources. Each item's actionId is a string
				// resource id compared in the click handler below.
				mUBQuickListMenu.initMenu(R.array.dialog_list_folder_item, R.array.dialog_list_folder_item_drawable);
				mUBQuickListMenu.setOnActionItemClickListener(new UBQuickListMenu.OnActionItemClickListener() {
					@Override
					public void onItemClick(UBQuickListMenu menu, int pos, int dataPosition, int actionId) {
						// dataPosition indexes mServerDataList. The chosen row is stored so the
						// asynchronous folder-info and rename results can find it later.
						mSelectedFolderMoreInfoSet = mServerDataList.get(dataPosition);
						if (actionId == R.string.dialog_list_item_download) {
							ArrayList<UBMsPhotoListFolderFileInfoSet> list = new ArrayList<UBMsPhotoListFolderFileInfoSet>();
							list.add(mSelectedFolderMoreInfoSet);
							downLoadItem(list);
						} else if (actionId == R.string.folder_info) {
							// The progress dialog stays up until the folder metadata reply reaches
							// the listener, which hides it and calls
							// resultGetFileMngFolderMetainfo.
							mLoadingProgress.showLoadingProgress();
							addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).getFileMngFolderMetainfo(1,
									mUBMNetworkContentsListener,
									Long.valueOf(mSelectedFolderMoreInfoSet.getGVFileId()), 0, "C"));
						} else if (actionId == R.string.ub_rename) {
							showReNamePopup(String.valueOf(mSelectedFolderMoreInfoSet.getId()), mSelectedFolderMoreInfoSet.getName(), TYPE_FOLDER);
						}
						menu.dismiss();
					}
				});
				mUBQuickListMenu.setOnDismissListener(new UBQuickListMenu.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (mUBQuickListMenuButton != null)
							mUBQuickListMenuButton.setBackgroundResource(R.drawable.btn_list_menu_nor);
					}
				});
				// While the menu is open, the pressed button shows its focused background. The
				// dismiss listener above puts the normal one back.
				mUBQuickListMenu.show(view, position, false, false);
				mUBQuickListMenuButton = (Button) view;
				mUBQuickListMenuButton.setBackgroundResource(R.drawable.btn_list_menu_foc);
			}
		}

		@Override
		public void onItemLongClick(int type, int position, View view) {
			// A long press only acts in normal mode. It enters selection mode, which zeroes the
			// counts, and then checks the pressed cell as the first selection.
			if (mListManager != null && mListManager.mMode == UBPhotoListManager.MODE_NONE) {
				if (mUBGalleryTitleMenuAreaid != null) {
					mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
					mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
				}
				setSelectionModeChange(true);

				// The view tag is an int array. Index 1 is the data position, and indexes 2 and 3
				// are the row and column the list manager uses for checking.
				int[] tag = (int[]) view.getTag();
				mListManager.checkToggle(tag[2], tag[3]);
				mListManager.notifyDataSetChanged();

				if (mServerDataList.get(tag[1]).getGbn() == 1)
					mSelectedFolderCount++;
				else
					mSelectedFileCount++;

				// Right after the first selection a count is 1, so this condition holds only when
				// just one row is loaded. Example: a folder with a single photo gets its check-all
				// box set at once.
				if (mCurTotalCount == mSelectedFolderCount || mCurTotalCount == mSelectedFileCount)
					mUBPhotoTitleMenuAreaLayout.setCheckBox(true);

				mUBCloudActivity.setCheckCount(mSelectedFolderCount, mSelectedFileCount);
				setBottomBarBtnDIM();
			}
		}

		@Override
		public void onCheckedItemClick(int type, int position, int row, int column) {
			// A checked-item click rebuilds both counts from the list manager's checked list
			// instead of adjusting them step by step, so the counts cannot drift from the real
			// check state.
			if (mListManager == null)
				return;

			// Folder cells (type 1) are ignored when mDecoMode is 0 or 1.
			if (type == 1 && (mDecoMode == 0 || mDecoMode == 1))
				return;

			// In deco mode the cell's check state is not toggled here, but the counts and buttons
			// are still refreshed.
			if (mDecoMode == DECO_MODE_NONE)
				mListManager.checkToggle(row, column);
			mListManager.notifyDataSetChanged();

			ArrayList<UBMsPhotoListFolderFileInfoSet> checkedList = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);
			mSelectedFolderCount = 0;
			mSelectedFileCount = 0;
			int size = checkedList.size();

			// The check-all box is set only when the number of checked rows equals the number of
			// rows loaded so far.
			if (mCurTotalCount == size)
				mUBPhotoTitleMenuAreaLayout.setCheckBox(true);
			else
				mUBPhotoTitleMenuAreaLayout.setCheckBox(false);

			for (int i = 0; i < size; i++) {
				if (checkedList.get(i).getGbn() == 1)
					mSelectedFolderCount++;
				else
					mSelectedFileCount++;
			}
			mUBCloudActivity.setCheckCount(mSelectedFolderCount, mSelectedFileCount);
			setBottomBarBtnDIM();
		}
	};

	private boolean isLast = false;
	private boolean isPreView = false;
	private boolean isLastPreviewTogle = false;

	/**
	 * Wrapped in OnWrappedScrollListener and registered on the list manager when it is built in
	 * onGetListCompleted.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		private int firstVisibleItem = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isFinishing())
				return;

			// Reaching idle redraws the grid once. A touch drag clears the pending scroll restore
			// so handleMessage stops repositioning the list against the user.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (isLast) {
					if (!isLastPreviewTogle) {
						isPreView = false;
						getResources().getDimensionPixelSize(R.dimen.common_158px);
					}
					isLastPreviewTogle = !isLastPreviewTogle;
				} else {
					isLastPreviewTogle = false;
				}
				mListManager.notifyDataSetChanged();
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				mLastMoveListPos = -1;
				mLastMoveScrollTopPos = -1;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mListManager == null)
				return;

			// The title menu slides out or in only in normal mode. In a selection mode it stays
			// visible.
			if (mListManager.mMode == UBPhotoListManager.MODE_NONE) {
				// hide the title menu while scrolling down, show it again when scrolling up or at the top
				if (mUBGalleryTitleMenuAreaid.getVisibility() == View.VISIBLE && this.firstVisibleItem < firstVisibleItem) {
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_out_to_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.GONE);
					mLocationBubleLayout.setVisibility(View.GONE);
				} else if (mUBGalleryTitleMenuAreaid.getVisibility() != View.VISIBLE
						&& ((firstVisibleItem < this.firstVisibleItem && firstVisibleItem != 0) || firstVisibleItem == 0)) {
					startAnimation(mUBGalleryTitleMenuAreaid, R.anim.slide_in_from_top);
					mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
					// The location bubble comes back only at the root and only before any folder
					// was entered. Inside a folder it stays hidden.
					if (!isFolderClick && mFolderIDList.size() < 2)
						mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
					else
						mLocationBubleLayout.setVisibility(View.GONE);
				}
				// The first visible row is stored only in normal mode, so the comparison resumes
				// from the last value seen before selection mode.
				this.firstVisibleItem = firstVisibleItem;
			}
		}
	};

	/**
	 * Used by the connect-app dialog that onDecoMode opens. The chosen entry is launched if its
	 * package is installed, or else its store page is opened.
	 */
	OnButtonClickListener mOnDecoClickListener = new OnButtonClickListener() {
		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> list, int position) {
			if (list == null)
				return;
			if (list.size() <= position)
				return;

			// Deco mode is set before launching, so a later selection mode uses the file-only
			// check mode and the single OK button.
			mDecoMode = DECO_MODE_OTHER;
			if (UBUtils.getInstalledPackage(mUBCloudActivity, list.get(position).getExecuteUrl())) {
				Intent launchIntent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(list.get(position).getExecuteUrl());
				startActivity(launchIntent);
				return;
			}
			UBUtils.ConnectAppMarket(mUBCloudActivity, list.get(position).getPlayStoreUrl());
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Resets the same state as reInitList, but requests row 1 to 120 without the progress dialog
	 * because the pull indicator is already showing. The listener ends the indicator when the
	 * reply or an error arrives.
	 */
	UBPullToRefreshLayout.OnPullEventListener mOnRefreshListener = new UBPullToRefreshLayout.OnPullEventListener() {
		@Override
		public void onPullEvent(UBPullToRefreshLayout layout, UBPullToRefreshLayout.State state) {
			UBLog.d("", "mOnRefreshListener onRefresh");
			if (mFolderIDList.size() == 1) {
				UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			}
			// Cancels any in-flight list request first, so an older page cannot be appended after
			// the reset.
			cancelNetworkHostApi(UBMsHost.Apis.getPhotoListFolderFile);
			try {
				mListManager.mListAdapter.clear();
			} catch (Exception e) {}

			// mListManager and mServerDataList are set to null, so the reply path in
			// onGetListCompleted builds a new manager.
			if (mServerDataList != null) {
				mServerDataList.clear();
				mServerDataList = null;
			}

			if (mListManager != null) {
				mListManager.clear();
				mListManager = null;
			}

			mCurTotalCount = 0;
			mCurFileCount = 0;
			mRecvFileSize = 0;
			getGalleryListFolderFile(mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT, true, false);
		}
	};

	private UTBackupDialog mBackupMessageDialog = null;

	private View.OnClickListener mSelectFileClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListManager == null)
				return;

			// The button tag holds the row index in mServerDataList. The row's position info
			// stores the grid row and column at indexes 1 and 2.
			int position = (Integer) v.getTag();
			Object positionInfo = mServerDataList.get(position).getPositionInfo();
			if (positionInfo != null) {
				int[] pos = (int[]) positionInfo;
				// Unchecks the row and lowers the matching count by one. The check-all box is
				// cleared because at least one row is now unchecked.
				mListManager.check(pos[1], pos[2], false, true);
				if (1 == mServerDataList.get(position).getGbn())
					mSelectedFolderCount--;
				else
					mSelectedFileCount--;

				mUBPhotoTitleMenuAreaLayout.setCheckBox(false);
				mUBCloudActivity.setCheckCount(mSelectedFolderCount, mSelectedFileCount);
				setBottomBarBtnDIM();
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.upload_btn) {
				// Upload opens only when the migration preference is not complete and the
				// service-end flag is not set. Otherwise a popup says upload is not supported.
				if (!UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity) && !UBUtils.mUboxServiceEnd) {
					Intent intent = new Intent(mUBCloudActivity, UBUploadActivity.class);
					startActivity(intent);
				} else {
					UBUtils.showUploadUnSupportPopup(mUBCloudActivity);
				}
			}
		}
	};

	OnButtonClickListener mOnButtonClickListener = new OnButtonClickListener() {
		@Override
		public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> list, int position) {
			// Position 0 and empty or too-short lists are ignored. A valid entry is launched if
			// installed, or else its store page opens.
			if (list != null && list.size() != 0 && list.size() > position && position != 0) {
				if (UBUtils.getInstalledPackage(mUBCloudActivity, list.get(position).getExecuteUrl())) {
					Intent launchIntent = mUBCloudActivity.getPackageManager().getLaunchIntentForPackage(list.get(position).getExecuteUrl());
					startActivity(launchIntent);
				} else {
					UBUtils.ConnectAppMarket(mUBCloudActivity, list.get(position).getPlayStoreUrl());
				}
			}
		}

		@Override
		public void onCancel() {
		}
	};

	UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();

			// Every reply first hides the progress dialog. On a null reply or an error, the
			// pull-to-refresh indicator is also ended, though for errors only when the reply is
			// from the list API.
			if (resp == null) {
				Toast.makeText(mUBCloudActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
				if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing())
					mUBPullToRefreshLayout.onRefreshComplete();
				return;
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				// The error text is looked up by the error enum's ordinal in UBNetworkError_MSG,
				// so that array must follow the enum's order.
				String errorMsg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mUBCloudActivity, errorMsg, Toast.LENGTH_SHORT).show();
				if (resp.getHostApi() == UBMsHost.Apis.getPhotoListFolderFile
						&& mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing())
					mUBPullToRefreshLayout.onRefreshComplete();
				return;
			}

			switch (resp.getHostApi()) {
				case getPhotoListFolderFile:
					try {
						if (mUBPullToRefreshLayout != null && mUBPullToRefreshLayout.isRefreshing())
							mUBPullToRefreshLayout.onRefreshComplete();

						UBMsDeltaFileDataSet dataSet = (UBMsDeltaFileDataSet) resp.getDataSet();
						if (dataSet != null) {
							// Code 10001 shows a notice popup instead of updating the list. Code
							// 10000 is applied only when the reply matches the latest request id,
							// and other codes are ignored here.
							if (dataSet.getCode() == 10001) {
								mUBCloudActivity.showNoticePopup(getActivity(), dataSet.getNotice());
								break;
							}
							if (dataSet.getCode() == 10000 && mNetworkId == resp.getNetworkId())
								onGetListCompleted(true, null, resp.getDataSet());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Folder size, folder metadata and share replies each go to their own result
				// method.
				case getFileMngFolderSize:
					resultGetFileMngFolderSize(resp.getDataSet());
					break;
				case getFileMngFolderMetainfo:
					resultGetFileMngFolderMetainfo(resp.getDataSet());
					break;
				case setFileMngOperShareSms:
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

			// Infra replies are only checked for null and errors. No infra API is handled here.
			if (resp == null) {
				Toast.makeText(mUBCloudActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}

			if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				Toast.makeText(mUBCloudActivity, "error: " + resp.getError().toString(), Toast.LENGTH_SHORT).show();
				return;
			}

			switch (resp.getHostApi()) {
				default:
					break;
			}
		}
	};

	public UBPhotoFragmentFolder() {
		super();
	}

	/**
	 * Stores the listener in the static field shared by all instances and returns a fragment with
	 * an empty argument bundle.
	 */
	public static UBPhotoFragmentFolder init(UBCloudActivity.UBPhotoFragmentChangeListener listener) {
		galleryFragmentChangeListener = listener;
		UBPhotoFragmentFolder f = new UBPhotoFragmentFolder();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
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
		// mUBCloudActivity must be set here because onActivityCreated and every callback use it.
		// Registering with index 0 makes this fragment receive the activity's
		// UBCloudActivityListener calls.
		mUBCloudActivity = (UBCloudActivity) getActivity();
		mUBCloudActivity.setOnUBCloudActivityListener(this, 0);
		mRootLayout = inflater.inflate(R.layout.ub_gallery_fragment_xxx, container, false);
		return mRootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Intent intent = mUBCloudActivity.getIntent();

		// The extra is removed once read, so selection mode starts only the first time this
		// activity intent is seen.
		mSelectMode = intent.getBooleanExtra("selectMode", false);
		if (mSelectMode) {
			intent.removeExtra("selectMode");
		}
		mRootFolderId = UBPrefPhoneShared.getCloudRootFolderID(mUBCloudActivity);

		// The stack is seeded only when empty. A fragment whose view is rebuilt keeps its folder
		// depth and current folder.
		if (mFolderIDList.isEmpty()) {
			mFolderIDList.add(mRootFolderId);
			mFolderNameList.add("U+Box");

			mFolderListPosList.add(-1);
			mFolderListScrollTop.add(-1);
		}

		if (mCurrentFolderId == 0)
			mCurrentFolderId = mRootFolderId;
		mUBCloudActivity.setPagingEnable(true);

		mUBPullToRefreshLayout = (UBPullToRefreshLayout) mRootLayout.findViewById(R.id.ub_gallery_pull_refresh_list);
		mUBPullToRefreshLayout.setVisibility(View.VISIBLE);
		mUBPullToRefreshLayout.setOnPullEventListener(mOnRefreshListener);
		mUBPullToRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView = mUBPullToRefreshLayout.getRefreshableView();
		// The 70px top padding with clipToPadding false lets grid rows scroll under the title
		// menu. handleMessage subtracts this padding when it restores a saved top.
		mListView.setPadding(0, mUBCloudActivity.getResources().getDimensionPixelSize(R.dimen.common_70px), 0, 0);
		mListView.setClipToPadding(false);

		mListEmptyViewStub = (ViewStub)mRootLayout.findViewById(R.id.ub_gallery_list_empty_layout);

		// The sort code is loaded from preferences before the title menu is built. The first list
		// request sends this code.
		mSortValue = UBSortingValueMgr.getSortingValue(mUBCloudActivity, 0);
		UBCommonSortPopup.SortMenu[] sortMenus = {UBCommonSortPopup.SortMenu.SORT_NEWEST, UBCommonSortPopup.SortMenu.SORT_NAME, UBCommonSortPopup.SortMenu.SORT_LIKE};
		mUBPhotoTitleMenuAreaLayout = new UBPhotoTitleMenuAreaLayout(this, 0, sortMenus);
		mUBPhotoTitleMenuAreaLayout.setClickListener(mViewMenuListener);
		mUBPhotoTitleMenuAreaLayout.setViewModeVisibility(View.VISIBLE);
		mUBPhotoTitleMenuAreaLayout.setViewMode(UBPhotoTitleMenuAreaLayout.VIEWMODE_GALLERY_FOLDER);
		mUBPhotoTitleMenuAreaLayout.changePhotoTitleMenu();

		// Inside a subfolder the view-mode switch is hidden. It is shown only at the root.
		if (mCurrentFolderId != mRootFolderId)
			mUBPhotoTitleMenuAreaLayout.setViewModeVisibility(View.INVISIBLE);

		mUBGalleryTitleMenuAreaid = (LinearLayout) mRootLayout.findViewById(R.id.ub_gallery_menu_area_layout_id);

		LinearLayout mCommonPhotoSelectionViewId = (LinearLayout) mRootLayout.findViewById(R.id.common_photo_selection_view_id);
		if (mCommonPhotoSelectionViewId != null)
			mCommonPhotoSelectionViewId.setVisibility(View.GONE);

		// The select-all image button stays hidden until selection mode starts.
		mSelectAllImageBtn = (ImageButton)mRootLayout.findViewById(R.id.select_all_imagebtn);
		mSelectAllImageBtn.setVisibility(View.GONE);

		mLocationBubleLayout = (LinearLayout) mRootLayout.findViewById(R.id.location_bubble_msg);
		mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
		mLocationBubleCancel = (ImageButton) mRootLayout.findViewById(R.id.location_popup_close);

		// Closing the bubble also saves the choice, so later checks of this preference keep it
		// hidden.
		mLocationBubleCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLocationBubleLayout.setVisibility(View.GONE);
				UBPrefPhoneShared.setLocationHelpPopupVisibility(mUBCloudActivity, false);
			}
		});

		// Entering a folder hides the location bubble, and a depth of 2 or more keeps it hidden
		// here.
		if(mFolderIDList.size() >= 2)
			mLocationBubleLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// The home log is sent on resume only when the photo tab (index 0) is current and the flag
		// was clear. Otherwise the flag is just cleared, so the next onSelected sends it.
		if(CombineCheck == false && mUBCloudActivity != null && mUBCloudActivity.getCurrentSelectedTab() == 0) {
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			CombineCheck = true;
		}
		else {
			CombineCheck = false;
		}
		// Covers the case where init() was not called for this process, such as a restored
		// fragment, by taking the activity's static listener.
		if(galleryFragmentChangeListener == null ) {
			galleryFragmentChangeListener = UBCloudActivity.mPhotoListener;
		}

		super.onResume();
		// The flag is set by the upload-end callbacks while this screen may be hidden. The list is
		// reloaded once here and the flag is cleared.
		if( true == isUploadCompletedItem ) {
			isUploadCompletedItem = false;
			cancelNetworkHostApi(UBMsHost.Apis.getPhotoListFolderFile);
			reInitList();
		}
		UBUtils.appForeOrBackGround(getActivity(), true);
	}

	@Override
	public void onPause() {
		// Leaving the screen at the root clears the flag, so the home log can be sent again on
		// return.
		if(mFolderIDList.size() == 1)
			CombineCheck = false;

		if(mQuickButton != null) {
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		UBLog.d(null, "UBGalleryFragmentFolder onDestroy()");
		try {
            // Cancels all requests before the data is released, so no reply arrives for a list
            // manager that is gone.
            removeNetworkAll();

			if(mServerDataList != null){
                mServerDataList.clear();
				mServerDataList = null;
			}

			if(mListManager != null) {
				mListManager.clear();
				mListManager = null;
			}

			
			mCurTotalCount = 0;
			mRecvFileSize = 0;
			mBubbleIconcheck = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }
    
    protected void reInitList() {
		// The adapter clear may throw when mListManager is null, and the exception is ignored on
		// purpose. The reset that follows also handles the null case.
		try{
			mListManager.mListAdapter.clear();
		}catch (Exception e){}

		if(mServerDataList != null){
			mServerDataList.clear();
			mServerDataList = null;
		}
			
		if(mListManager != null) {
			mListManager.clear();
			mListManager = null;
		}
		
		// With the counters at 0, the request covers rows 1 to 120 of mCurrentFolderId. It cancels
		// any pending list request and shows the progress dialog.
		mCurTotalCount = 0;
		mCurFileCount = 0;
		mRecvFileSize = 0;
		getGalleryListFolderFile(mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT, true, true);
    }
    
    protected void onGetListCompleted(boolean result, String msg, Object dataset) {
    	@SuppressWarnings("unchecked")
		UBMsDeltaFileDataSet<UBMsPhotoListFolderFileInfoSet> dataSet = (UBMsDeltaFileDataSet<UBMsPhotoListFolderFileInfoSet>)dataset;
    	// Only code 10000 is applied. Any other code, or a null data set, shows the retry-later
    	// toast.
    	if(dataSet != null && (dataSet.getCode() == 10000)) {
			if(isFinishing()){
				UBLog.d(null, "onGetListCompleted() isFinishing() ...");
				return;
			}

			ArrayList<UBMsPhotoListFolderFileInfoSet> dataList = dataSet.getFileList();       	
        	// Both holders are built lazily on the first reply after a reset. Later pages append
        	// to the same instances.
        	if(mServerDataList == null)
           		mServerDataList = new ArrayList<UBMsPhotoListFolderFileInfoSet>();
        	
           	if(mListManager == null){
				mListManager = new UBPhotoListManager<UBMsPhotoListFolderFileInfoSet>(mUBCloudActivity, mUBPullToRefreshLayout, UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);
	       		mListManager.gallerylistCreate(mServerDataList);
	        	mListManager.setSubScrollListener(new OnWrappedScrollListener(mOnScrollListener));
	        	mListManager.setOnListEvent(mItemClickEvent);
	        	// A new manager always starts in normal mode, even when selection mode was active
	        	// before the reset.
	        	mListManager.mMode = UBPhotoListManager.MODE_NONE;
	        	mListManager.setListViewTopPadding(true);
	        	
	        	if(dataList != null) {
	        		mUBPhotoTitleMenuAreaLayout.setBtnClickable(true);
	        	}
           	}
            
           	// An empty reply for the first page (no rows yet) shows the empty stub with an upload
           	// button. An empty later page only means the folder has no more rows.
           	if(dataList != null && dataList.size() == 0) {
				if(mCurTotalCount == 0) {
					mListEmptyViewStub.setVisibility(View.VISIBLE);
					UBFontUtils.setGlobalFont(mUBCloudActivity, mRootLayout.findViewById(R.id.list_empty_guide_layout));
					mUBPhotoTitleMenuAreaLayout.setBtnClickable(false);

					mEmptyUploadBtn = (LinearLayout) mRootLayout.findViewById(R.id.upload_btn);
					if(mEmptyUploadBtn != null)
						mEmptyUploadBtn.setOnClickListener(mOnClickListener);
            	}
				else {
					mListEmptyViewStub.setVisibility(View.GONE);
					mUBPhotoTitleMenuAreaLayout.setBtnClickable(true);
            	}
				try {
					if (mSelectMode) {
						mSelectMode = false;
						mUBCloudActivity.findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
        	}
        	else{
        		// A non-empty reply finishes any selection mode requested through the intent and
        		// hides the activity's delayed loading overlay.
        		try{
        			if (mSelectMode) {
        				setSelectionModeChange(true);
			        	mUBCloudActivity.findViewById(R.id.loading_progress_layout_for_delay).setVisibility(View.GONE);
        			}
        		}catch (Exception e) { 
        			e.printStackTrace();
        		}
        		
				// After a back navigation, the first page restores the saved parent scroll offset.
				// handleMessage keeps retrying until enough rows are loaded.
				if (mCurTotalCount == 0 && mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1) {
					UBLog.d(null, "mMoveListPos: " + mLastMoveListPos);
					mHandler.sendEmptyMessage(MESSAGE_MOVE_TO_POSITION);
				}
				
        		mListEmptyViewStub.setVisibility(View.GONE);
        		mUBPhotoTitleMenuAreaLayout.setBtnClickable(true);

        		// The count is saved before mediaDataUpdate. If new rows were appended, the
        		// check-all box is cleared because those rows start unchecked.
        		int size = mCurTotalCount;        		
        		mediaDataUpdate(dataSet);
        		
    			if (mCurTotalCount > size) {
					if (mUBPhotoTitleMenuAreaLayout != null) {
						mUBPhotoTitleMenuAreaLayout.setCheckBox(false);
					}
				}
				// The folder names are joined with "/", for example ["U+Box", "Trip", "Beach"]
				// gives "U+Box/Trip/Beach". This path and the current folder id are saved as the
				// default upload folder.
				try {
					String setFullPath = null;
					int countInLoop = mFolderNameList.size();
					for (int i = 0; i < countInLoop; i++) {
						if (i == 0)
							setFullPath = mFolderNameList.get(i);
						else
							setFullPath += "/" + mFolderNameList.get(i);
					}
					UBPrefPhoneShared.setKeyDefaultUploadFolderId(mUBCloudActivity, mCurrentFolderId, setFullPath);
				} catch(Exception e) {
					e.printStackTrace();
				}
        		
        		// Only a reply of exactly 120 raw rows schedules the next page. removeMessages
        		// keeps at most one paging message pending, and the 500 ms delay spaces the
        		// requests out.
        		if(dataSet.getFileList() != null
        			&& dataSet.getFileList().size() == LIST_PAGING_COUNT
        			&& !isFinishing()) {
        				mHandler.removeMessages(MSG_FOLDERFILE_LIST_PAGING);
        				mHandler.sendEmptyMessageDelayed(MSG_FOLDERFILE_LIST_PAGING, 500);
        		}
        	}
        }else{	     		
    		Toast.makeText(mUBCloudActivity, R.string.list_empty_please_retry_later, Toast.LENGTH_SHORT).show();
		}

    	
	}

	/**
	 * A placeholder row with gbn 1. It holds a slot in mServerDataList until mediaDataUpdate puts
	 * the real folder row in its place.
	 */
	private UBMsPhotoListFolderFileInfoSet makeEmptyFolderData() {
		UBMsPhotoListFolderFileInfoSet emptyData = new UBMsPhotoListFolderFileInfoSet();
		emptyData.setGbn(1);
		return emptyData;
	}

	private UBMsPhotoListFolderFileInfoSet makeEmptyFileData() {
		// 파일리스트용 빈 데이터. 형식만 지켜주기위한 빈데이터로 UI생성을 하지 않으므로 위치만 맞춰주면됨.
		UBMsPhotoListFolderFileInfoSet emptyData = new UBMsPhotoListFolderFileInfoSet();
		emptyData.setGbn(2);
		return emptyData;
	}


    /**
     * Folder placeholders are appended to mServerDataList during the loop, while file placeholders
     * are collected separately. Real folders then overwrite their slots from the old list size,
     * and file placeholders are appended after them and overwritten the same way. Each page is
     * therefore stored folders first, then files.
     */
    protected void mediaDataUpdate(UBMsDeltaFileDataSet<UBMsPhotoListFolderFileInfoSet> dataSet) {
		UBLog.d(null, "mediaDataUpdate 00");
		if (dataSet == null || mListManager == null)
			return;

		ArrayList<UBMsPhotoListFolderFileInfoSet> dataList = dataSet.getFileList();
		ArrayList<UBMsPhotoListFolderFileInfoSet> dataFolderList = new ArrayList<UBMsPhotoListFolderFileInfoSet>();
		ArrayList<UBMsPhotoListFolderFileInfoSet> dataFileList = new ArrayList<UBMsPhotoListFolderFileInfoSet>();
		ArrayList<UBMsPhotoListFolderFileInfoSet> emptyFileList = new ArrayList<UBMsPhotoListFolderFileInfoSet>();  // emptyFileList 위치 조정하기위해서
		// The list size before this page is the index of the first folder slot this page adds.
		int startFolderPos = mServerDataList.size();
		int startFilePos;

		if (null != dataList) {
			int dataSize = dataList.size();
			UBLog.d(null, "mediaDataUpdate 01 dataList.size(): " + dataList.size());
			// The total grows by every raw row, including null rows and rows whose gbn is neither
			// 1 nor 2, and the next page's start offset is taken from it.
			mCurTotalCount += dataSize;

			for (UBMsPhotoListFolderFileInfoSet d : dataList) {
				if (d != null) {
					if (d.getGbn() == 1) {
						dataFolderList.add(d);
						mServerDataList.add(makeEmptyFolderData());
					} else if (d.getGbn() == 2) {
						emptyFileList.add(makeEmptyFileData());
						dataFileList.add(d);
					} else {
						// 에러 처리
						UBLog.d(null, "mediaDataUpdate d.getGbn(): " + d.getGbn());
					}
				}
			}

			// 파일리스트 계산.....
			if(mCurFileCount == 0 && dataSize >= LIST_PAGING_COUNT){
				// Runs only for a full first page, while mCurFileCount is still 0. With more than
				// 3 files, the last files % 3 are dropped and the total shrinks by the same
				// number, so the next request starts at the first dropped row. Example: 100 files
				// gives GAP 1, a total of 119, and the next page starts at 120.
				int countInLoop = dataFileList.size();
				int GAP = 0;
				if (countInLoop > 3) {
					GAP = countInLoop % 3;
				}

				// Removing from the end by index keeps emptyFileList and dataFileList the same
				// length, so placeholders and real files stay paired.
				for(int i = 0; i < GAP; i++){
					mCurTotalCount--;
					emptyFileList.remove(countInLoop - 1 - i);
					dataFileList.remove(countInLoop - 1 - i);
				}

				// Once this is nonzero, later pages skip the trimming. It stays 0 if the first
				// full page had no files left after trimming.
				mCurFileCount += dataFileList.size();
			}
		}

		// 폴더 리스트 업데이트
		int countInLoop = dataFolderList.size();
		UBLog.d(null, "mediaDataUpdate 02 foldersize: " + dataFolderList.size());
		// The list manager receives the folders before mServerDataList is filled in, and the slots
		// reserved in the loop line up with this order.
		if (countInLoop > 0) {
			mListManager.galleryFolderModeAttachFolderList(dataFolderList);
			for (UBMsPhotoListFolderFileInfoSet one : dataFolderList) {
				mServerDataList.set(startFolderPos, one);
				startFolderPos++;
			}
		}

		// 파일 리스트 업데이트
		startFilePos = mServerDataList.size();
		// mRecvFileSize adds up the file rows actually attached after trimming, not the raw reply
		// size.
		countInLoop = dataFileList.size();
		mRecvFileSize += countInLoop;
		UBLog.d(null, "mediaDataUpdate 03 fileListsize: " + dataFileList.size());
		if (countInLoop > 0) {
			mServerDataList.addAll(emptyFileList);  //  setList를 하기 위해서 ServerDatalist를 빈 데이터로 미리 채운다.
			// mServerDataList is padded with placeholders before the manager attaches the files,
			// so the manager's indexes already exist when the real rows are set in.
			mListManager.galleryFolderModeAttachFileList(dataFileList);
			for (UBMsPhotoListFolderFileInfoSet one : dataFileList) {
				mServerDataList.set(startFilePos, one);
				startFilePos++;
			}
		}
	}

    /**
     * The whole body is in one try block, so an exception partway leaves the rest of the UI change
     * undone.
     */
    public void setSelectionModeChange(boolean bleanChoiceMode) {
		try {
			// Entering selection mode zeroes the counts, hides the view and sort controls, turns
			// off tab paging and pull-to-refresh, and shows a bottom bar with every button
			// disabled. In deco mode only files can be checked, otherwise every row can.
			if(bleanChoiceMode) {
				mSelectedFolderCount = 0;
				mSelectedFileCount = 0;
				mUBPhotoTitleMenuAreaLayout.mViewModeLayoutOne.setVisibility(View.INVISIBLE);
				mUBPhotoTitleMenuAreaLayout.setSortPopupEnable(false);
				mUBPhotoTitleMenuAreaLayout.setSortMenuVisibility(View.INVISIBLE);
				mUBPhotoTitleMenuAreaLayout.setNormalMode(false);
				galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
				mUBCloudActivity.setCheckModeTitleChange(true);
				mUBCloudActivity.setCheckCount(mSelectedFolderCount, mSelectedFileCount);
				mUBCloudActivity.createBackButton(false, "");
				mUBCloudActivity.setPagingEnable(false);
				mListView.smoothScrollBy(0,0);

				setBottomBarBtnDIM();
				if(mListManager != null) {
					if(mDecoMode != DECO_MODE_NONE)
						mListManager.mMode = UBPhotoListManager.MODE_CHECK_ONLY_FILE;
					else
						mListManager.mMode = UBPhotoListManager.MODE_CHECK_ALL;
				}

				// The bottom bar is rebuilt on every entry, so its buttons follow the current deco
				// mode, select mode and migration state.
				createBottombar();
				mUBGalleryTitleMenuAreaid.setVisibility(View.VISIBLE);
				mLocationBubleLayout.setVisibility(View.GONE);
				mSelectAllImageBtn.setVisibility(View.VISIBLE);

				if (mUBPullToRefreshLayout != null) {
					mUBPullToRefreshLayout.setPullToRefreshEnable(false);
				}
				mUBCloudActivity.showFloatingBtn(View.INVISIBLE);
			}
			else{
				// Leaving selection mode also ends the intent-driven select mode. The title goes
				// back to the tab bar at the root, or to a back button named after the top folder
				// on the stack.
				mSelectMode = false;
				mSelectedFolderCount = 0;
				mSelectedFileCount = 0;
				if(mCommonBottomBarLayout != null)
					mCommonBottomBarLayout.setVisibility(View.GONE);
				mUBCloudActivity.setCheckModeTitleChange(false);
				mUBCloudActivity.setPagingEnable(true);
				if(mFolderIDList.size() == 1){
					galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.VISIBLE);
				}else{
					mUBCloudActivity.createBackButton(true, mFolderNameList.get(mFolderIDList.size()-1));
				}
				// Unchecks every row so that the next entry into selection mode starts empty.
				if(mListManager != null) {
					mListManager.mMode = UBPhotoListManager.MODE_NONE;
					mListManager.checkAllFolder(false);
				}
				mSelectAllImageBtn.setVisibility(View.GONE);
				mUBPhotoTitleMenuAreaLayout.setVisibility(View.VISIBLE);
				mUBPhotoTitleMenuAreaLayout.setSortMenuVisibility(View.VISIBLE);
				mUBPhotoTitleMenuAreaLayout.setNormalMode(true);
				// The view-mode switch and the location bubble come back only at the root.
				if(mFolderIDList.size() == 1){
					mUBPhotoTitleMenuAreaLayout.mViewModeLayoutOne.setVisibility(View.VISIBLE);
					mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
				}
				mUBPhotoTitleMenuAreaLayout.setCheckBox(false);
				mUBPhotoTitleMenuAreaLayout.setSortPopupEnable(true);
				if (mUBPullToRefreshLayout != null) {
					mUBPullToRefreshLayout.setPullToRefreshEnable(true);
				}
				mUBCloudActivity.showFloatingBtn(View.VISIBLE);
			}
			// The adapter is redrawn so the cells switch between their checkable and plain forms.
			mListManager.mListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * With nothing selected, every button is off. With any folder selected, share and delete are
     * off and the rest are on. With only files selected, all are on. Example: 1 folder and 3 files
     * leave only save to phone enabled.
     */
    private void setBottomBarBtnDIM(){
    	if(mCommonBottomBarLayout == null)
    		return;
    	
    	if(mSelectedFolderCount <= 0 && mSelectedFileCount <= 0){
    		mCommonBottomBarLayout.setButtonEnabledAll(false);
    	}
    	else {
    		mCommonBottomBarLayout.setButtonEnabledAll(true);
			if(mSelectedFolderCount > 0){
				mCommonBottomBarLayout.setButtonEnabled(R.string.more_menu_share, false);
				mCommonBottomBarLayout.setButtonEnabled(R.string.just_delete, false);
			}
			else{
				mCommonBottomBarLayout.setButtonEnabled(R.string.more_menu_share, true);
				mCommonBottomBarLayout.setButtonEnabled(R.string.just_delete, true);
			}
    	}
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each request code matches an activity started from this fragment. The share cases all
        // end by leaving selection mode through onBackPressed.
        switch (requestCode) {
			case REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO:
				if (mListManager == null) {
					return;
				}
				// On RESULT_OK the ids of every checked row, plus the optional user message, go
				// into a share-link request. The reply to that request opens Kakao in
				// resultSetFileMngOperShareSms.
				if (resultCode == Activity.RESULT_OK) {

					String userMessage = null;

					if (data != null) {
						userMessage = data.getStringExtra("USER_MESSAGE");
					}

					ArrayList<UBMsPhotoListFolderFileInfoSet> mGalleryGridData = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);
					ArrayList<String> fileIdList = new ArrayList<String>();

					int size = mGalleryGridData.size();

					for (int i = 0; i < size; i++) {
						fileIdList.add(String.valueOf(mGalleryGridData.get(i).getId()));
					}

					requestSetFileMngOperShareSms(userMessage, fileIdList, setFileMngOperShareSms_Kakao);
				}
				// Runs whatever the result code is, so cancelling the message screen still leaves
				// selection mode.
				onBackPressed();
				break;
			case REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP:
				if (mListManager == null) {
					return;
				}
				String userMessage = null;

				if (data != null) {
					userMessage = data.getStringExtra("USER_MESSAGE");
				}

				// The ids are collected before the result code is checked. Only RESULT_OK sends
				// the request.
				ArrayList<UBMsPhotoListFolderFileInfoSet> mGalleryGridData = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);
				ArrayList<String> fileIdList = new ArrayList<String>();

				int size = mGalleryGridData.size();

				for (int i = 0; i < size; i++) {
					fileIdList.add(String.valueOf(mGalleryGridData.get(i).getId()));
				}

				if (resultCode == Activity.RESULT_OK)
					requestSetFileMngOperShareSms(userMessage, fileIdList, setFileMngOperShareSms_OtherApp);
				onBackPressed();
				break;
			// UBGalleryShareOtherApp returns local paths of the downloaded files. The progress
			// dialog shown when it started is hidden on every path out of this case.
			case REQUEST_CODE_SHARE_KAKAO_APP:
				if(mListManager == null || data == null){
					mLoadingProgress.hideLoadingProgress();
					return;
				}

				try{
					ArrayList<String> pathList = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
					if(pathList == null){
						mLoadingProgress.hideLoadingProgress();
						return;
					}
					Intent intent;

					if(pathList.size() > 1){
						intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						ArrayList<Uri> emailAttachList = new ArrayList<Uri>();
						for (String path : pathList) {
							emailAttachList.add(Uri.parse("file://" + path));
						}
						intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, emailAttachList);
					}
					else{
						intent = new Intent(Intent.ACTION_SEND);
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pathList.get(0)));
					}

					intent.setType("image/*");
					intent.setPackage("com.kakao.talk");
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}

				mLoadingProgress.hideLoadingProgress();
				UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_SHARE_KAKAO);
                // Kakao sharing can also start from normal mode, so leaving selection mode happens
                // only when a selection mode is active.
                if(mListManager != null && mListManager.mMode != UBPhotoListManager.MODE_NONE) onBackPressed();
				break;
			case REQUEST_CODE_PHOTO_VIEWER:
				if(mListManager == null)
					return;

				mListManager.notifyDataSetChanged();
				if (data != null) {
					// The viewer reports changes with KEY_DATA_LIST_CHANGE. Only then is the list
					// fetched again from row 1. Otherwise the cells are just redrawn.
					if (data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false)) {
						reInitList();
					}
				}
				break;
            case REQUEST_CODE_SHARE_LINK_PUPUP_APP:
                onBackPressed();
                break;
            // Only the first returned path is shared, to the package that onOthpeAppShareBase
            // stored in mSharePackageName.
            case REQUEST_CODE_SHARE_OTHER_APP:
                mLoadingProgress.hideLoadingProgress();
                if(mListManager == null)
                    return;
                   
                try{
                    ArrayList<String> pathList = data.getStringArrayListExtra("SHARE_OTHER_APP_PATH_LIST");
                    
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pathList.get(0)));
                    
                    intent.setPackage(mSharePackageName);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                
                if(mListManager.mMode != UBPhotoListManager.MODE_NONE) onBackPressed();
                break;
        }
	}

	/**
	 * content is passed twice, and the label string depends on whether openWebApp is the Kakao
	 * constant. The reply comes back through mUBMNetworkContentsListener, which passes the reply's
	 * ui type to resultSetFileMngOperShareSms.
	 */
	protected void requestSetFileMngOperShareSms(final String content, ArrayList<String> fileId, final int openWebApp){
		addUBMNetwork(UBMsContents.getInstance(mUBCloudActivity).setFileMngOperShareSms(
				1,
				mUBMNetworkContentsListener,
				1,
				content,
				content,
				(openWebApp == setFileMngOperShareSms_Kakao) ? "카카오톡공유" : "링크공유",
				"U",
				fileId,
				"MA",
				openWebApp));
	}

	public void resultSetFileMngOperShareSms(UBMNetworkDataSet dataset, int result){
		UBMsFileMngOperShareSmsDataSet dataSet = (UBMsFileMngOperShareSmsDataSet) dataset;
		if(dataSet != null){
			if(dataSet.getCode() == 10000){
				UBLog.d(null, "getUrl: "+dataSet.getUrl());
				UBLog.d(null, "getEncGiftId: "+dataSet.getEncGiftId());
				UBLog.d(null, "getText: "+dataSet.getText());

				// The result value picks the target. The Kakao constant sends a KakaoTalk link
				// message with the server text and a web button to the share URL.
				if(setFileMngOperShareSms_Kakao == result) {
					try {
						KakaoLink kakaoLink = KakaoLink.getKakaoLink(mUBCloudActivity);
						KakaoTalkLinkMessageBuilder builder = kakaoLink.createKakaoTalkLinkMessageBuilder();

						builder.addText(dataSet.getText());
						builder.addWebButton("공유파일 보기", dataSet.getUrl());
						kakaoLink.sendMessage(builder.build(), mUBCloudActivity);
					} catch (KakaoParameterException ke) {
						ke.printStackTrace();
					}
				}
				else if(setFileMngOperShareSms_OtherApp == result){
					// For other apps, the server text and the URL, joined by a space, go as plain
					// text to the package that was chosen earlier.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT,  dataSet.getText() + " " + dataSet.getUrl());
					sendIntent.setType("text/plain");

					sendIntent.setPackage(mSharePackageName);
					startActivity(sendIntent);
					if(mListManager != null && mListManager.mMode != UBPhotoListManager.MODE_NONE) onBackPressed();
				}
			}
			else if(dataSet.getCode() == 10001){
				// Code 10001 is only logged. Any other code besides 10000 shows the server message
				// as a toast.
				if(dataSet.getNotice() != null){
					UBLog.d(null, "dataset.getNotice() :" + dataSet.getNotice().toString());
				}else{
					UBLog.d(null, "dataset.getNotice() is null ");
				}
			}
			else{
				Toast.makeText(mUBCloudActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		else{
			UBLog.d(null, "dataset is null ");
		}

	}
   
    @Override
	protected void resultSetFilesControlDelete(int resultType){
    	// resultType 0 and any other value pick different toast strings, and both are filled with
    	// mSelectedFileCount. The toast must come before onBackPressed, because leaving selection
    	// mode zeroes that count.
    	if(resultType == 0)
    		Toast.makeText(mUBCloudActivity, getString(R.string.ubcloud_photo_delete_trash, mSelectedFileCount), Toast.LENGTH_SHORT).show();
    	else
    		Toast.makeText(mUBCloudActivity, getString(R.string.ubcloud_photo_delete_delete, mSelectedFileCount), Toast.LENGTH_SHORT).show();

    	
    	if(mCommonBottomBarLayout != null)
    		mCommonBottomBarLayout.setVisibility(View.GONE);
    	// Leaving selection mode comes before the reload, so the rebuilt manager is not left in a
    	// check mode.
    	if(mListManager != null && mListManager.mMode != UBPhotoListManager.MODE_NONE) onBackPressed();
    	reInitList();
    }
  
	@Override
	protected void resultSetFoldersEdit(UBMNetworkDataSet dataSet){
		int result = dataSet.getCode();
		UBLog.d(null,"code: "+result +" msg: " + dataSet.getMsg());
		// A successful rename marks tabs 1 to 3 for refresh (the loop skips 0), then reloads this
		// list.
		if(10000 == result){
			Toast.makeText(mUBCloudActivity, mChangeName + getResources().getString(R.string.rename_folder_save_success),Toast.LENGTH_SHORT).show();
			
			for (int i = 0; i < 4; i++) {
				if(i != 0)
				galleryFragmentChangeListener.setNeedRefresh(mUBCloudActivity, i, true);
			}
			
			reInitList();
			   
			mUBCloudActivity.refreshFloatingBtn(0);
		} else if (3002 == result) {
			// Code 3002 reopens the name prompt for the same folder, taken from
			// mSelectedFolderMoreInfoSet. Code 3003 only shows a failure toast, and other codes do
			// nothing.
			showDuplicatedPopup(String.valueOf(mSelectedFolderMoreInfoSet.getId()), mSelectedFolderMoreInfoSet.getName(), 0);
		} else if(3003 == result){
			Toast.makeText(mUBCloudActivity, mChangeName + getResources().getString(R.string.rename_folder_fail),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void resultsetFileMngFavoriteSet(){ 
		reInitList();
	}

	@Override
	protected void onKaKaoShareBase(){
		// Kakao must be installed. Otherwise only a setup toast is shown.
		if(UBUtils.getKakaoInstalledPackage(mUBCloudActivity)){
			if(mListManager == null)
				return;

			// In normal mode the single row at the list manager's current position is shared as a
			// file through UBGalleryShareOtherApp.
			if(mListManager.mMode == UBPhotoListManager.MODE_NONE){
			    ArrayList<UBMsPhotoListFolderFileInfoSet> carList = new ArrayList<UBMsPhotoListFolderFileInfoSet>();
				carList.add(mServerDataList.get(mListManager.mCurRealPosition));

				mLoadingProgress.showLoadingProgress();

				Intent intent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
				intent.putExtra("content_url", carList.get(0).getFilepath());
				intent.putExtra("content_name", carList.get(0).getName());
				startActivityForResult(intent, REQUEST_CODE_SHARE_KAKAO_APP);
			}
			else if(UBPhotoListManager.MODE_CHECK_ALL == mListManager.mMode){
				// In check-all mode, 1 row is shared as a file, 2 to 10 rows are shared as name
				// and path lists, and any other count goes to the message screen for a share link.
				// Example: 11 checked rows open UBCloudShareMessageActivity. File-only check mode
				// does nothing here.
				ArrayList<UBMsPhotoListFolderFileInfoSet> carList = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);

				int size = carList.size();
				if(size == 1){
					mLoadingProgress.showLoadingProgress();

					Intent intent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
					intent.putExtra("content_url", carList.get(0).getFilepath());
					intent.putExtra("content_name", carList.get(0).getName());
					startActivityForResult(intent, REQUEST_CODE_SHARE_KAKAO_APP);
				}else if(2 <= size && size <= 10){

					mLoadingProgress.showLoadingProgress();

					Intent intent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
					ArrayList<String> url = new ArrayList<String>();
					ArrayList<String> name = new ArrayList<String>();
					for (UBMsPhotoListFolderFileInfoSet item : carList){
						url.add(item.getFilepath());
						name.add(item.getName());
					}
					intent.putExtra("content_url_list", url);
					intent.putExtra("content_name_list", name);
					startActivityForResult(intent, REQUEST_CODE_SHARE_KAKAO_APP);
				}else {
					Intent intent = new Intent(
							mUBCloudActivity,
							UBCloudShareMessageActivity.class);
					intent.putExtra("MY_MEDIA_TYPE_KEY", 1);
					startActivityForResult(intent, REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO);

				}
			}
		}else{
			Toast.makeText(mUBCloudActivity, getResources().getString(R.string.please_kakao_setup), Toast.LENGTH_SHORT).show();
		}

    }
	   
	@Override
	protected void onOthpeAppShareBase(Intent data){
		// The target package is stored before any branch, because both
		// REQUEST_CODE_SHARE_OTHER_APP and the share-link result send to it later.
		mSharePackageName = data.getPackage();

		ArrayList<UBMsPhotoListFolderFileInfoSet> fileInfoList = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);
		// One checked row is downloaded and sent as a file, and several rows go to the message
		// screen for a share link. With none checked, nothing starts.
		if(fileInfoList.size() == 1){
			mLoadingProgress.showLoadingProgress();

			Intent intent = new Intent(mUBCloudActivity, UBGalleryShareOtherApp.class);
			intent.putExtra("content_url", fileInfoList.get(0).getFilepath());
			intent.putExtra("content_name", fileInfoList.get(0).getName());
			startActivityForResult(intent, REQUEST_CODE_SHARE_OTHER_APP);
		}
		else if(fileInfoList.size() > 1) {
			Intent intent = new Intent(mUBCloudActivity, UBCloudShareMessageActivity.class);
			intent.putExtra("MY_MEDIA_TYPE_KEY", 1);
			startActivityForResult(intent, REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP);
		}
	}

    @Override
    protected void onLinkShareBase(){
        onBackPressed();
    }

    @Override
    protected void onActionEndBase(){
    	UBLog.d(null,"onActionEndBase()");
    	// Only marks the list for reloading. onResume does the reload once this fragment is
    	// visible again.
    	isUploadCompletedItem = true;
    }
    
   @Override
   public boolean handleMessage(Message msg) {
		// Returning true marks every message as handled, including those ignored while the
		// activity is finishing.
		if (msg == null || isFinishing()) {
			return true;
		}

		switch (msg.what) {
			case MSG_FOLDERFILE_LIST_PAGING: {

				if (!isFinishing()){
					// The next page starts right after the rows counted so far. Example: a total
					// of 119 after trimming requests rows 120 to 239.
					int offset = mCurTotalCount + 1;
					getGalleryListFolderFile(offset, offset + LIST_PAGING_COUNT - 1, false, false);
				}

				break;
			}
			case MESSAGE_MOVE_TO_POSITION: {
				ListView listview = null;
				listview = mUBPullToRefreshLayout.getRefreshableView();

				// Both saved values must be set. A touch scroll sets them to -1, which ends the
				// retries.
				if (mLastMoveListPos != -1 && mLastMoveScrollTopPos != -1) {
					int tmepCount = listview.getCount();

					if (tmepCount > mLastMoveListPos) {
						// The saved top was measured from the padded list, so the 70px top padding
						// is subtracted before the same offset is applied again.
						listview.setSelectionFromTop(mLastMoveListPos, mLastMoveScrollTopPos - listview.getPaddingTop());
						mLastMoveListPos = -1;
						mLastMoveScrollTopPos = -1;
					} else {
						// the list is not filled up to the position yet; scroll to the end and retry
						listview.setSelectionFromTop(listview.getCount(), 0);
						// While the list is shorter than the target, it jumps to its end and tries
						// again after MESSAGE_MOVE_TO_POSITION_TIME, giving paging time to load
						// more rows.
						mHandler.sendEmptyMessageDelayed(MESSAGE_MOVE_TO_POSITION, MESSAGE_MOVE_TO_POSITION_TIME);
					}
				}
				break;
			}
			default: {
				break;
			}
		}

		return true;
	}
   

	@Override
	public void onBackPressed() {
		
		try {
			// In normal mode, or with no list manager, back goes up one folder. In a selection
			// mode it leaves selection mode instead.
			if(mListManager == null || (mListManager != null && mListManager.mMode == UBPhotoListManager.MODE_NONE)) {
				int listSize = mFolderIDList.size();
				
				if(listSize > 1){

					// idxMax is the folder being left and idx its parent, held at 0 or more.
					int idxMax = mFolderIDList.size() - 1;
					int idx = idxMax - 1;
					idx = (idx > 0) ? idx : 0;

					mCurrentFolderId = mFolderIDList.get(idx);
					// The offset stored with the child entry was captured in the parent list when
					// the child was entered, so it restores the parent's scroll.
					mLastMoveListPos = mFolderListPosList.get(idxMax);
					mLastMoveScrollTopPos = mFolderListScrollTop.get(idxMax);

				
					// The data is cleared but not set to null, so the first reply for the parent
					// appends into the existing list manager.
					if(mServerDataList != null)
						mServerDataList.clear();
					if(mListManager != null) {
						mListManager.mAdapterDataList.clear();
						mListManager.mRealPos = 0;
					}
					
					mCurTotalCount = 0;
					mCurFileCount = 0;
					mRecvFileSize = 0;
					int offset = mCurTotalCount + 1;
					// The request runs before the stacks are popped, but it reads
					// mCurrentFolderId, which already holds the parent id. The button label below
					// also reads the parent name, which is still present at idx.
					getGalleryListFolderFile(offset, offset + LIST_PAGING_COUNT - 1, true, true);

					// Arriving back at the root brings back the tabs, the view-mode switch and the
					// bubble, and sends the home log.
					if(mCurrentFolderId == mRootFolderId){
						mUBCloudActivity.createBackButton(false, "");
						galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.VISIBLE);
						mUBPhotoTitleMenuAreaLayout.setViewModeVisibility(View.VISIBLE);
						mLocationBubleLayout.setVisibility(UBPrefPhoneShared.getLocationHelpPopupVisibility(mUBCloudActivity) ? View.VISIBLE : View.GONE);
						UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
						CombineCheck = false;
					} else {
						mUBCloudActivity.createBackButton(true, mFolderNameList.get(idx));
						galleryFragmentChangeListener.onShowCloudTab(mUBCloudActivity, View.GONE);
						mUBPhotoTitleMenuAreaLayout.setViewModeVisibility(View.INVISIBLE);
					}

					// All four stacks lose their top entry together, so they keep equal lengths.
					mFolderIDList.remove(idxMax);
					mFolderNameList.remove(idxMax);
					mFolderListPosList.remove(idxMax);
					mFolderListScrollTop.remove(idxMax);

					// A size of 2 or less before the pop means the root is now current.
					if (listSize <= 2) {
						isFolderClick = false;
					}
				}
				else{
                    ((UBCloudActivity) getActivity()).superOnBackPressed();
					// At the root, back is passed to the activity. The home screen is started with
					// a cleared task when it is not already running.
					if(!UBUtils.isRunningTask(mUBCloudActivity, UBHomeMainActivity.class.getName())){
						Intent intent = new Intent(mUBCloudActivity, UBHomeMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				
				}
			}
			else {
				// When the activity was launched from a media download, back closes it instead of
				// only leaving selection mode.
				if(mUBCloudActivity.mIsLaunchFromMediaDownload) {
                    ((UBCloudActivity) getActivity()).superOnBackPressed();
				}
				else {
					mDecoMode = DECO_MODE_NONE;
					mListManager.mMode = UBPhotoListManager.MODE_NONE;
					setSelectionModeChange(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	@Override
	public void onSelected(){
		
		// The flag flips here as in onResume, so only one of the two callbacks sends the home log
		// for a single appearance.
		if(CombineCheck == false){
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_HOME);
			CombineCheck = true;
		}
		else{
			CombineCheck = false;
		}
		
		if(mFolderNotiAction){
			mFolderNotiAction = false;
			Toast.makeText(mUBCloudActivity, R.string.ub_cloud_folder_mode_noti, Toast.LENGTH_SHORT).show();
		}
		// A pending request is cancelled before loading. A tab flagged for refresh is cleared and
		// reloaded from row 1. Otherwise loading continues after the rows already held, with
		// progress shown only when none are held.
		cancelNetworkHostApi(UBMsHost.Apis.getPhotoListFolderFile);
		if(galleryFragmentChangeListener.getNeedRefresh(mUBCloudActivity, UBCloudActivity.TAB_ORDER_GALLERY)){
			UBLog.d(null,"getPhotoListFolderFile reInitList()");
			galleryFragmentChangeListener.setNeedRefresh(mUBCloudActivity, UBCloudActivity.TAB_ORDER_GALLERY, false);
			reInitList();
		}
		else {
			getGalleryListFolderFile(mCurTotalCount + 1, mCurTotalCount + LIST_PAGING_COUNT, true, mCurTotalCount <= 0);
		}

		// The ad-platform flow counts as photo only when the stored flow type is "P". With the
		// bubble flag also set, the quick button and bubble popup are shown, and otherwise the ad
		// platform starts.
		boolean isPhotoPlatform = UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity) != null ? true : false;
		isPhotoPlatform = "P".equals(UBPrefPhoneShared.getAdPlatformFlowType(mUBCloudActivity)) & isPhotoPlatform;
		if (isPhotoPlatform && mBubbleIconcheck) {
			mQuickButton.showQuickButton(2);
			mBubblePupupTask.setBubblePopupData(1, 11);
			mBubblePupupTask.sendCombine();
		} else {
			startAddPlatform();
		}
	}
	
	@Override
	public void onDeSeleted(){
		CombineCheck = false;
		mFolderNotiAction = true;

		// Cancels every pending request when the tab is left, so no reply changes a hidden list.
		removeNetworkAll();

		if(mQuickButton != null)
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
	}

	/**
	 * Only marks the list for reloading on the next onResume.
	 */
	@Override
	public void onUploadActionEnd(){
		isUploadCompletedItem = true;
	}

	@Override
	public void onDecoMode(){
		new UBConnectAppDialogActivity(mUBCloudActivity, "PD", 1, false, false, mOnDecoClickListener);
	}

	@Override
	public void onClickCloudActivity(int tag) {
		if(tag == R.string.ub_floating_menu_download){
			// The floating download button enters selection mode only when at least one row is
			// loaded. The bottom bar then switches to its download layout.
			if(mCurTotalCount > 0) {
				setSelectionModeChange(true);
				mCommonBottomBarLayout.setFloatingDownloadBtn();
			}
		}
	}

	@Override
	public void onScale(ScaleGestureDetector sgd) {
		
	}

	@Override
	public void onClickCloudActivity(View v) {
		
	}

	/**
	 * start and end are 1-based inclusive row numbers. type true cancels any pending list request
	 * first. The id recorded from the request lets the listener drop replies to earlier requests.
	 */
	public void getGalleryListFolderFile(int start, int end, boolean type, boolean showProgress){
		if(type)
			cancelNetworkHostApi(UBMsHost.Apis.getPhotoListFolderFile);

		if(showProgress)
			mLoadingProgress.showLoadingProgress();

		UBLog.d(null, "mCurrentFolderId: " + mCurrentFolderId);
		// Always sends the current folder id and the current sort code. A change to either takes
		// effect only with the next request.
		UBNetworkResp req = UBMsContents.getInstance(mUBCloudActivity).getPhotoListFolderFile(1,
				mUBMNetworkContentsListener,
				mCurrentFolderId,
				start, end,
				mSortValue,"C");
		mNetworkId = req.getNetworkId();
		addUBMNetwork(req);
	}

	private void checkNetWorkForDownload() {
		int networkStatus = UBUtils.getActiveNetworkStatus(mUBCloudActivity);
		// Network status values other than 2 and 3 start the download at once. For 2 or 3 a dialog
		// asks the user to continue on mobile data or open Wi-Fi settings.
		if(networkStatus != 2 && networkStatus != 3){
			ArrayList<UBMsPhotoListFolderFileInfoSet> list = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);

			if(list == null)
				return;
			
			UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, list.size());
			downLoadItem(list);
			onBackPressed();
		}
		else{
			// The null check keeps a second dialog from opening. The reference is cleared on back
			// and after any button, so the dialog can open again later.
			if(mBackupMessageDialog == null){
				mBackupMessageDialog = UTBackupDialog.createMessageDialog(mUBCloudActivity, getString(R.string.backup_dialog_title_info),
						getString(R.string.backup_dialog_message_network_info1),1,
						getString(R.string.backup_dialog_message_network_info3),1
						, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
				
				mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed(){

					@Override
					public void onBackPressed() {
						mBackupMessageDialog = null;
					}
				});
				
				mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener(){
					@Override
					public void onClick(int buttonNameResId, int checkBoxStatusResId) {
                        switch(buttonNameResId){
							// Continuing reads the checked rows again when the button is pressed,
							// then downloads them and leaves selection mode like the direct path.
							case R.string.backup_button_name_dialog_3g:
							{
								ArrayList<UBMsPhotoListFolderFileInfoSet> list = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);

								if(list == null)
									return;
								
								UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, list.size());
								downLoadItem(list);
								onBackPressed();
								break;
							
							}
							case R.string.backup_button_name_dialog_wifi:
                                try{
									startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
								break;
                        }
                        
                        // Runs after either button, so the Wi-Fi choice closes the dialog without
                        // downloading.
                        mBackupMessageDialog.dismiss();
                        mBackupMessageDialog = null;
					}
				});
				mBackupMessageDialog.show();
			}
		}
	}

    public void createBottombar() {
		int[] buttonType;

        // Deco mode shows only OK, and select mode only save to phone. With migration complete,
        // delete is left out, and otherwise save, share and delete all appear.
        if(mDecoMode != DECO_MODE_NONE){
            buttonType = new int[]{R.string.ok};
        }else if(mSelectMode){
			buttonType = new int[]{R.string.save_to_phone};
		} else if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mUBCloudActivity)) {
			buttonType = new int[]{R.string.save_to_phone, R.string.more_menu_share};
		} else {
			buttonType = new int[]{R.string.save_to_phone, R.string.more_menu_share, R.string.just_delete};
		}

		mCommonBottomBarLayout = new UBCommonBottomBarLayout(mUBCloudActivity, R.id.cloud_photo_bottom_btn);
		// The same array is passed for both button arguments.
		mCommonBottomBarLayout.setButtonLayout(1, buttonType, buttonType);
		mCommonBottomBarLayout.setOnBottomButtonClickListener(new UBCommonBottomBarLayout.OnBottomButtonClickListener() {
			@Override
			public void onBottomButtonClick(UBCommonBottomBarLayout layout, int id, int identifier) {
				switch (identifier) {
					case R.string.more_menu_share:
						// The stored package is cleared, since this link share does not target one
						// app. The checked ids go to the share-link popup, and its result comes
						// back as REQUEST_CODE_SHARE_LINK_PUPUP_APP.
						mSharePackageName = null;
						if (mListManager == null)
							return;

						ArrayList<String> fileIDList = new ArrayList<String>();
						ArrayList<UBMsPhotoListFolderFileInfoSet> fileInfoList = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);

						for (UBMsPhotoListFolderFileInfoSet fileInfo : fileInfoList) {
							fileInfo.getSize();
							fileIDList.add(String.valueOf(fileInfo.getId()));
						}
						Intent intent = new Intent(mUBCloudActivity, UBShowShareLinkPopupActivity.class);
						intent.putExtra("extra_launch_mode", UBShowShareLinkPopupActivity.LAUNCH_MODE_CLOUD_GALLERY_FOLDER);
						intent.putExtra("extra_share_ids", fileIDList);
						intent.putExtra("extra_photo_count", fileInfoList.size());
						intent.putExtra("extra_total_size", fileInfoList.size());
						intent.putExtra("extra_category", 1);
						startActivityForResult(intent, REQUEST_CODE_SHARE_LINK_PUPUP_APP);
						break;
					case R.string.save_to_phone:
						if (mListManager == null)
							return;
						ArrayList<UBMsPhotoListFolderFileInfoSet> fileDownloadList = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);
						if (fileDownloadList == null)
							return;

						// When this service flag is set, a popup is shown instead of downloading.
						// In select mode the network check can still ask before downloading.
						if (UBUtils.mUboxServiceEnd12) {
							UBUtils.showServiceTermination12Popup(mUBCloudActivity);
						} else {
							if (mSelectMode)
								checkNetWorkForDownload();
							else {
								UBCombineLogMgr.getInstance(mUBCloudActivity).send(UBCombineLogCmd.Command.CMD_CLOUD_PHOTO_DOWNLOAD, fileDownloadList.size());
								downLoadItem(fileDownloadList);
								onBackPressed();
							}
						}
						break;
					// The checked ids go to showDeletePopup. The delete result arrives in
					// resultSetFilesControlDelete.
					case R.string.just_delete:
						if (mListManager == null)
							return;
						ArrayList<UBMsPhotoListFolderFileInfoSet> tGalleryGridData = mListManager.getCheckedList(UBPhotoListAdapter.CLOUD_TYPE_GALLERY_FOLDER_FILE);

						int size = tGalleryGridData.size();
						ArrayList<String> list = new ArrayList<String>();

						for (int i = 0; i < size; i++) {
							list.add(String.valueOf(tGalleryGridData.get(i).getId()));
						}

						showDeletePopup(list);
						break;
					default:
						break;
				}
			}
		});

		// Every button starts disabled. setBottomBarBtnDIM enables them once a selection exists.
		mCommonBottomBarLayout.setButtonEnabledAll(false);
		mCommonBottomBarLayout.setVisibility(View.VISIBLE);
    }
   
    @Override  
    public void onDisplayInfo(UBMsFileMngFileMetaInfoSet fileInfo, int data) {
    	if(fileInfo == null)
    		return;
    	
    	
		int tittleNameResId = -1;
    	int iconResId = -1;
		
		// data 0 shows the folder title and icon, and 1 the file title and icon. Only 1 adds the
		// shooting date and the width by height resolution rows.
		switch(data){	
		case 0:
			tittleNameResId= R.string.dialog_list_item_folder_info;
			iconResId = R.drawable.icon_folder_photo;
			break;
		case 1:
			tittleNameResId= R.string.dialog_list_item_file_info;
			iconResId = R.drawable.icon_file_photo;
			break;
		}
		
		createUBCommonDialogTableType(getResources().getString(tittleNameResId),fileInfo.getName(), iconResId);

		mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_path)
				,fileInfo.getFullPath());
		mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_size)
				,UBUtils.byteToQuotaString(fileInfo.getSize()));
		if( fileInfo instanceof UBMsFileMngFileMetaInfoSet ){
			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date)
					,fileInfo.getRegdate());
			if(data == 1) { //photo
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_photo_date)
						,fileInfo.getShootDate());
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_resolution)
						, fileInfo.getWidth() + " x " + fileInfo.getHeight());
			}
		}
		
		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mUBCommonDialogTableType.show();
	}
   
	/**
	 * The path shown is the current folder stack joined with a leading slash each, for example
	 * "/U+Box/Trip", not the path of the selected folder. The size comes from the first entry of
	 * the reply list.
	 */
	private void resultGetFileMngFolderSize(UBMNetworkDataSet dataset){
	   ArrayList<UBMsFileMngFolderInfoSet> infoSetList = ((UBMsArrayListDataSet<UBMsFileMngFolderInfoSet>)dataset).getList();

	   String setFullPath = "";
	   for(int i = 0; i < mFolderNameList.size(); i++){
			setFullPath += "/"+mFolderNameList.get(i);
	   }
	   
	   UBMsFileMngFolderInfoSet infoSet = infoSetList.get(0);

	   createUBCommonDialogTableType(getResources().getString(R.string.dialog_list_item_folder_info)
			   ,mSelectedFolderMoreInfoSet.getName(),R.drawable.icon_folder_photo);
	   mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_path),
			   setFullPath);
	   mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_size)
			   ,UBUtils.byteToQuotaString(infoSet.getFolderSize()));
	   mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date)
			   ,UBUtils.setFormattedDate(mSelectedFolderMoreInfoSet.getRegdate()));
	   mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType
			   .DialogButtonOnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
			   dialog.dismiss();
		   }
	   });
	   mUBCommonDialogTableType.show();
   }

	/**
	 * Unlike the size result, this dialog takes the path, size and creation date from the server's
	 * folder metadata. Any failure is caught and no dialog is shown.
	 */
	private void resultGetFileMngFolderMetainfo(UBMNetworkDataSet dataset){
		try {
			UBMsFileMngFolderMetaInfoDataSet folderMetainfo = (UBMsFileMngFolderMetaInfoDataSet) dataset;

			createUBCommonDialogTableType(getResources().getString(R.string.dialog_list_item_folder_info)
					, mSelectedFolderMoreInfoSet.getName(), R.drawable.icon_folder_photo);

			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_path)
					, folderMetainfo.getFullPath());
			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_size)
					, UBUtils.byteToQuotaString(folderMetainfo.getSize()));
			mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date)
					, UBUtils.setFormattedDate(folderMetainfo.getRegdate()));
			mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType
					.DialogButtonOnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mUBCommonDialogTableType.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
   protected void startCurDownloadService(ArrayList<UBMsPhotoListFolderFileInfoSet> mDownloadList) {
		String downloadRootPath;

		// From Android 11 (API 30) files go to the public Downloads directory under UplusBox/.
		// Earlier versions use UplusBox/ at the external storage root.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			downloadRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox/";
		} else {
			downloadRootPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox/";
		}

       int size = mDownloadList.size();
       // Nothing starts unless external storage is mounted. Each row becomes a DownloadSendDataSet
       // with its id, path, name, size, thumbnail and the root path.
       if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
           Intent DownloadService = new Intent(mUBCloudActivity, CurDownloadService.class);
           ArrayList<DownloadSendDataSet> downloadlist = new ArrayList<DownloadSendDataSet>();

           for(int i = 0; i < size; i++){
               DownloadSendDataSet data = new DownloadSendDataSet();
               data = data.cunvertDownloadDataSet(String.valueOf(mDownloadList.get(i).getId()), "", mDownloadList.get(i).getFilepath(),mDownloadList.get(i).getName(), mDownloadList.get(i).getSize(), "photo", downloadRootPath, null,null, mDownloadList.get(i).getThumbPath(), null);

               downloadlist.add(data);
           }
           DownloadService.putExtra("DownloadType", "photo");

           ((ApplicationPool)mUBCloudActivity.getApplicationContext()).putExtra("EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY", DownloadService, downloadlist);

           // From Android 8 (API 26) the service is started with startForegroundService, and with
           // startService on earlier versions. The download list reaches the service through
           // ApplicationPool, not as an Intent extra.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			   mUBCloudActivity.startForegroundService(DownloadService);
           }
           else
               mUBCloudActivity.startService(DownloadService);

       } else {
           Toast.makeText(mUBCloudActivity, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
       }
   }
	   
	private void downLoadItem(final ArrayList<UBMsPhotoListFolderFileInfoSet> dataList) {
		mLoadingProgress.showLoadingProgress();
			
		// The download manager calls onExecuteQuery to list folder contents. It expects at least
		// four strings, parsed as folder id, start, end and sort code, and returns null for fewer.
		UBDownloadManager.UBReadRecursiveDirectoryListener listener = new UBDownloadManager.UBReadRecursiveDirectoryListener() {
			@Override
			public UBMNetworkResp onExecuteQuery(String... criteria) {
				if (criteria != null && criteria.length >= 4) {
					return UBMsContents.getInstance(mUBCloudActivity).getPhotoListFolderFile(2, null, Integer.valueOf(criteria[0]).intValue(), Integer.valueOf(criteria[1]), Integer.valueOf(criteria[2]), criteria[3],"C");
				}
				
				return null;
			}

			// Hides the progress dialog shown at the start of downLoadItem once the folders have
			// been read.
			@Override
			public void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> readDirectoryList, int errorCode) {
				mLoadingProgress.hideLoadingProgress();
			}
		};
		// The folder path is built like the upload path in onGetListCompleted, for example
		// "U+Box/Trip", and passed to the download manager with the rows.
		String setFullPath = "";
		for(int i = 0; i < mFolderNameList.size(); i++){
				if(i < 1)
					setFullPath = mFolderNameList.get(0);
				else
					setFullPath += "/"+mFolderNameList.get(i);
		}

		UBDownloadManager.startDownload(mUBCloudActivity,dataList, setFullPath, listener);
	}
}
