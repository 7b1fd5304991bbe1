package lg.uplusbox.controller.fragment;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import lg.uplusbox.ApplicationPool;
import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.Utils.MediaScanner;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.holder.UBItemBaseHolder;
import lg.uplusbox.controller.file.holder.UBListItemHolder;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBCommonListItemInterface;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBImageButton;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.explorer.UBExplorerFragment;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.storage.UBSingleMediaScanner;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBStorageDataExchangeListener;
import lg.uplusbox.controller.upload.newUpload.UBUploadAllFileFragment;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngSearchFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * List fragment that loads, shows and acts on items for explorer, search, storage and music upload
 * modes, and routes quick-action menu clicks and handler messages.
 *
 * A fragment representing a list of Items.
 */
public class UBListFragment extends BaseListFragment implements UBFragmentActionListener, UBSelectModeChangedListener, 
																UBDataExchangeListener, UBActionCompleteListener, UBEmptyLayout.OnEmptyLayoutListener, 
																UBListClickedListener, OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener,
																UBUploadPagerAdapter.DataExchangeListener, Handler.Callback{

	/**
	 * Page size for explorer and search lists: a reply of exactly 120 items makes the network
	 * listener request the next window. resetPageCount and the paging step in the listener use the
	 * literal 120, so changing this constant alone only moves the initial end bound.
	 */
	public static final int PAGE_COUNT = 120;
	/**
	 * Chunk size for the server folder map: the listener asks for another chunk whenever a reply
	 * holds exactly 300 entries.
	 */
	public static final int PAGE_COUNT_FOLDER_MAP = 300;
	
	/**
	 * Built in onCreateView with only the floating-download action. It is registered in onResume
	 * and unregistered in onPause, so the receiver is live only while the fragment is resumed.
	 */
	IntentFilter filter;
	
	/**
	 * Explorer and search page window. Each follow-up shifts both bounds by 120: 1–120, then
	 * 121–240, and so on.
	 *
	 * Items 1 to 120 are requested per page. A start of 1 marks a fresh list, so requestCompleted
	 * replaces the data rather than appending.
	 *
	 * Page window for list requests; resetPageCount restores these values.
	 */
	protected int mStartPageNum = 1;
	protected int mEndPageNum = PAGE_COUNT;
	
	/**
	 * Window for folder-map chunks. It is reset to 1–300 whenever an explorer first page arrives,
	 * and grows by 300 for each full chunk.
	 */
	protected int mFolderMapStartPageNum = 1;
	protected int mFolderMapEndPageNum = PAGE_COUNT_FOLDER_MAP;
	
	/**
	 * First visible position and its pixel offset, recorded by onScroll. They are copied into the
	 * UBScrollDataSet pushed when entering a folder, and restored on back so updateData can scroll
	 * back to where the user was.
	 */
	protected int mLastScrollIndex = 0;
	protected int mLastScrollTop = 0;
	
	/**
	 * Limits the retry after a parameter-validation error to one: at 0 the list is requested again
	 * from the root and the count becomes 1; a second failure shows the server message and sets it
	 * back to 0.
	 */
	protected int mServerRequestRetryCount = 0;
	/**
	 * Last scroll state passed to onScrollStateChanged, where 0 is idle. ReadStorageThumbAsyncTask
	 * sends row refresh messages only while this is 0.
	 */
	protected int mScrollingState = 0;
	/**
	 * True while fast scroll is enabled: it turns on when scrolling starts and turns off about 2
	 * seconds after the list comes to rest.
	 */
	private boolean mIsFastScrollActivated = false; 
	/**
	 * Guard that lets setFloatingDownloadMode, changeDownloadMode and onItemLongClicked enter
	 * select mode only once; onSelectModeChanged(0) clears it.
	 */
	private boolean mIsSelectModeForMultiColumn = false;
	protected boolean mIsSelectedAll = false;
	/**
	 * True after onDownScrolling hid the host menu; onUpScrolling shows the menu again only while
	 * this is set.
	 */
	protected boolean mIsHideMenu = false;
	/**
	 * Set by onBackPressed so that the next completed load restores the saved scroll position;
	 * both load paths clear it once used.
	 */
	protected boolean mIsBackPressed = false;
	/**
	 * Set when the root folder id is not yet known but a starting folder id was given. When the
	 * root id reply arrives, the folder map is fetched so the starting folder's parent and name
	 * can be resolved.
	 */
	protected boolean misRequestedFolderMap = false;
	
	protected boolean mIsPassedScrollTimeWaiting = false;
	
	// checking when the new folder may be created
	public boolean mIsCreatingFolderAction = false;
	/**
	 * When false, onActivityCreated skips the first data request and the owner must start loading
	 * itself.
	 */
	public boolean mIsReady = true;
	
	// Selection Mode
	public boolean mIsSelectMode = false;
	/**
	 * Set by the floating select-mode broadcast and cleared when select mode ends.
	 */
	public boolean mIsSelectModeDown = false;
	/**
	 * Last visible item seen by the scroll-direction callbacks; a change from this value counts as
	 * movement.
	 */
	protected int mLastVisibleItem = 0;

	/*********************************************************************************
	 *
	 * Variables
	 *
	 *********************************************************************************/
	public int COLUMN_COUNT = 1;

	/**
	 * Target path kept across the document-tree picker round trip, so onActivityResult can finish
	 * a create or rename after access is granted.
	 */
	private String mNewFolderPath = null;

	/**
	 * Meaning depends on the mode: a file-system path in storage modes, the current folder's
	 * display name in explorer mode, and a folder id string when search mode browses a folder.
	 */
	protected String mCurrentPath = null;
	/**
	 * Search text in search mode. In explorer mode it holds the starting folder id, where null,
	 * empty or "-1" means the root.
	 */
	protected String mKeyword = null;
	
	/**
	 * Cloud root folder id, filled from preferences or from the root-folder reply; -1 means the
	 * server did not give one.
	 */
	protected long mRootFolderId = 0L;
	/**
	 * Latest total size of the selection. It is reset to 0 whenever a count broadcast reports no
	 * folders and no files.
	 */
	protected long mSelectedFilesSize = 0L;
	
	/**
	 * Snapshot of the checked items taken when the delete dialog opens. The dialog's confirm
	 * button and the document-tree delete retry both read it.
	 */
	private ArrayList<UBListItemDataSet> mLastSelectedList = null;

	/**
	 * Last argument given to requestData. It is reused when the listener fetches the following
	 * pages.
	 */
	protected Object mCurrentObject = null;
	/**
	 * Message codes for handleMessage: 0 refreshes the list at once, 1 refreshes only if the given
	 * row is on screen.
	 */
	public static final int HANDLER_UPDATE_ALL_LIST = 0;
	public static final int HANDLER_UPDATE_ONE_FILE = 1;
	/**
	 * Stack of parent locations, with the direct parent on top. Folder clicks push onto it and
	 * onBackPressed pops from it.
	 */
	protected ArrayList<UBScrollDataSet> mScrollDataArray = new ArrayList<UBScrollDataSet>();
	protected View mSelectedView = null;
	/**
	 * Uses this fragment as its callback. ReadStorageThumbAsyncTask posts row refresh messages to
	 * it from its background thread, and onDestroy sets it to null so later messages are dropped.
	 */
	protected Handler mHandler = new Handler(this);
	/**
	 * Flat list of every cloud folder (id, parent id, name), gathered chunk by chunk. It is used
	 * to find a folder's parent and to build its full path.
	 */
	protected ArrayList<UBMsFileMngListFolderInfoSet> mServerFolderMap = new ArrayList<UBMsFileMngListFolderInfoSet>();
	/**
	 * Intent kept for the host to read after an execute-file or execute-explorer broadcast, since
	 * those broadcasts carry none of its data.
	 */
	public Intent mExecuteIntent = null;

	/**
	 * Most recent name-input dialog; onDestroy dismisses it.
	 */
	private CommonDialogInputType mInputDialog = null;

	/**
	 * Set only in storage, upload and music-upload modes; cloud modes leave it null.
	 */
	protected UBStorageDataManager mDataManager = null;
	protected UBListLayout mListLayout = null;
	/**
	 * Built again on every menu-button click to match the clicked item's type.
	 */
	protected UBQuickListMenu mQuickAction = null;
	protected UBListView mListView = null;
	
	protected UBCommonDialogTableType mUBCommonDialogTableType = null;
	
	/**
	 * Item whose menu button or long press was used last. Rename, info, share, favorite, copy and
	 * delete all act on it.
	 */
	protected UBListItemDataSet mCurrentClickedItem = null;
	/**
	 * Thumbnail task started for the whole list after each full storage load. It is separate from
	 * the scroll listener's task, which covers only the visible rows.
	 */
	protected ReadStorageThumbAsyncTask mReadThumbAsync = null;
	/**
	 * Current location: folder id, display path, parent id and saved scroll position.
	 */
	protected UBScrollDataSet mCurrentScrollData = null;
	/*********************************************************************************
	 *
	 * Interface
	 *
	 *********************************************************************************/
	protected UBMNetworkContentsUIListener mUBMNetworkContentsListener = null; 
	// For Storage - read data thread async
	protected UBStorageDataManager.UBStorageReadDataFinish mUBReadDataFinishListener = null;
	
	/**
	 * Running document download task; onDestroy cancels it if it is still running.
	 */
	protected ViewDocAsyncTask mDocViewTask = null;
	//
	
	// Document Viewer
	protected UBBaseFragmentDoc.UBDocViewListener mDocViewListener = null;
	
	/**
	 * Receives the raw music scan result read at the storage main level.
	 */
	protected UBStorageDataExchangeListener mStorageDataListener = null;
	
	public static final long ANIM_DEFAULT_SPEED = 200;
	/**
	 * Request codes for startActivityForResult; only the photo viewer code is handled in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP_ = 8;
	public static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9;
	/**
	 * Gallery viewer result: a true KEY_DATA_LIST_CHANGE extra reloads the list.
	 */
	public static final int REQUEST_CODE_PHOTO_VIEWER = 10;
	
	/**
	 * Most recent size task. Before a new one starts, the old one is flagged mIsCanceled; if it is
	 * still walking a folder, it then returns -1 and skips its broadcast.
	 */
	public GetTotalFileSizeAsyncTask mLastGetTotalFileSizeTask = null;
	
	/**
	 * Constructed with 500 and 600; isDoubleClick on the first guards the row menu button, and on
	 * the second guards back presses in explorer mode.
	 */
	public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);
	public UBPreventDoubleClick mPreventDoubleClick2 = new UBPreventDoubleClick(600);
	
	public static int depthCount;
	
	/**
	 * Pull-to-refresh handler: does nothing unless logged in, and otherwise reloads the current
	 * location from an empty list.
	 */
	protected UBListLayout.UBOnRefreshListListener mRefreshListListener = new UBListLayout.UBOnRefreshListListener() {
		
		@Override
		public void onRefreshedList(UBPullToRefreshLayout refreshView) {
			
			if (!UBUtils.isUBoxLogin(mCurrentActivity))
				return;
			
			mListView.clear();
			// The whole root view is disabled while the refresh request is in flight.
			enableDisableView(mRootView, false);
			
			// Cloud lists go back to page 1 so that the reply replaces the list instead of being
			// appended to it.
			if(isExplorerType() || isSearchingType()) {
				resetPageCount();
			}

			requestData(mCurrentScrollData);
		}
	};
	
	/**
	 * Wraps the list's scroll listener. It records the scroll position, switches fast scroll on
	 * and off, and in local modes starts a thumbnail read for the visible rows once scrolling
	 * settles.
	 */
	protected OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {
		
		// Per-window thumbnail task. In local modes it is canceled on every scroll-state change.
		public ReadStorageThumbAsyncTask task = null;
		
		// True only for the call that moves into idle from another state; onScroll consumes it and
		// clears it.
		public boolean changedState = false;
		public Handler mHandler = new Handler();
		// Turns fast scroll off, but only if the list is still idle when the delayed run fires.
		public Runnable mRun = new Runnable() {
			
			@Override
			public void run() {
				if(mIsFastScrollActivated && mScrollingState == SCROLL_STATE_IDLE) {
					if(mListView != null) {
						UBLog.e("", "@@@ fast scroll disable in handler @@@");
						mListView.getListView().setFastScrollEnabled(false);
					}
					mIsFastScrollActivated = false;
				}
			}
		};
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			if(view == null || mCurrentActivity == null)
				return;
			
			// Any moving state drops a pending disable, so fast scroll stays on during motion.
			if(scrollState != SCROLL_STATE_IDLE) {
				mHandler.removeCallbacks(mRun);
			}
			
			
			if(isStorageType() || isUploadType() || isMusicUploadType()) {
				// Compared with the state from the previous call, because mScrollingState is only
				// updated at the end of this method.
				if(mScrollingState != scrollState && scrollState == SCROLL_STATE_IDLE) {
					changedState = true;
				} else {
					changedState = false;
				}
				
				// The old task is stopped and its listener removed, so a late completion cannot
				// start another onScroll pass.
				if(task != null && task.mRunning) {
					task.mRunning = false;
					task.cancel(true);
					task.setOnCompletedListener(null);
					task = null;
				}
				
				// Passes the state held before this change, because mScrollingState has not been
				// updated yet.
				mListView.getAdapter().setScrollState(mScrollingState);
				
				if(changedState) {
					if(scrollState == SCROLL_STATE_IDLE) {
						// Calls onScroll with no view, which skips position recording. The
						// fast-scroll and thumbnail steps still run, but they see the state held
						// before this change.
						onScroll(null, 0, 0, 0);
					}
				} 
					
			} else if(isSearchingType() && mScrollingState == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
				// In search mode, starting to scroll from rest asks the host to hide the keyboard.
				UBBroadCast.sendBroadcast(mCurrentActivity, new Intent("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_HIDE_KEYBOARD"));
			}
			
			mScrollingState = scrollState;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			// The position is recorded only for a real, non-empty list. The top offset is the
			// first child's y position in pixels, or 0 when there is no child.
			if(view != null && totalItemCount != 0) {
				View v = view.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();
				mLastScrollIndex = firstVisibleItem;
				mLastScrollTop = top;
			}
			
			// Fast scroll disabling according to scroll state
			if(mIsFastScrollActivated && mScrollingState == SCROLL_STATE_IDLE) {
				// Each idle onScroll posts another run. mRun checks the flags again, so extra
				// posts only repeat that check.
				mHandler.postDelayed(mRun, 2000);
			} else {
				// The first scroll callback while moving turns fast scroll on.
				if(!mIsFastScrollActivated && mScrollingState != SCROLL_STATE_IDLE) {
					mListView.getListView().setFastScrollEnabled(true);
					mIsFastScrollActivated = true;
				}
			}
			
			// Thumbnail request through Asynctask in list-view scrolling
			if(changedState && (isStorageType() || isUploadType() || isMusicUploadType())) {
				// Thumbnails are gathered only when the list is at rest and non-empty.
				if(mScrollingState == SCROLL_STATE_IDLE && mListView != null && mListView.size() > 0) {
					// Starts one row above the first visible one, except at the top. For example,
					// first visible 10 gives start 9, and first visible 0 gives start 0. The loop
					// then stops before the last visible position or the list size.
					int firstPosition = (mListView.getFirstVisiblePosition() == 0) ? 0 : mListView.getFirstVisiblePosition() - 1;
					ArrayList<UBListItemDataSet> subArray = new ArrayList<UBListItemDataSet>();
					
					for(int i = firstPosition ; i < mListView.getLastVisiblePosition() && i < mListView.size() ; i++) {
						if(mListView.getDataArray().get(i).getThumbPath() == null && mListView.getDataArray().get(i).getBitmap() == null) {
							// Only item types 2 to 4 (photo, movie and music, as set by
							// getUBItemType) that have neither a thumbnail path nor a bitmap are
							// queued.
							if(mListView.getDataArray().get(i).getItemType() >= 2 &&
									mListView.getDataArray().get(i).getItemType() <= 4) {
								subArray.add(mListView.getDataArray().get(i));
							}
						}
					}
					
					if(subArray.size() == 0) {
						return;
					}
					
					// Read mask 3 is passed. The first visible position is kept so the completion
					// can tell whether the list moved while the task ran.
					task = new ReadStorageThumbAsyncTask(
							mCurrentActivity, null, subArray, mListView.getFirstVisiblePosition(), (byte) 3);
					task.setOnCompletedListener(new UBStorageDataManager.UBReadStorageThumbListener() {
						
						@Override
						public void onCompletedReadThumb(final int position, ImageView imageView) {
							
							if(mListView != null && mListView.size() > 0) {
								// If the first visible row changed while the task ran, a new pass
								// is started for the new window; otherwise the list is just
								// refreshed.
								if(task.mFirstPosition != mListView.getFirstVisiblePosition()) {
									changedState = true;
									onScroll(null, 0, 0, 0);
								} else {
									mListView.notifyDataSetChanged();
								}
							}
						}
					});
					// cancelAsync resets any running storage scan and hides the loading indicator
					// before the thumbnail read starts.
					cancelAsync();
					task.execute();
				}
			}
			
			// Cleared so that ordinary scroll callbacks do not start thumbnail reads.
			changedState = false;
		}
	});
	
	/**
	 * Handles only the floating-download action, and ignores everything while
	 * mIsAcceptedPermission is false.
	 */
	UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			super.onReceive(context, intent);
			
			String action = intent.getAction();

			UBLog.e("", "@@@ receiver action start :" + action);

			if(action == null)
				return;
			
			if(mIsAcceptedPermission == false) {
				UBLog.e("", "permission is denied, just return");
				return;
			}
			
			if(action.equalsIgnoreCase("ub_select_mode_floating_download")) {
				setFloatingDownloadMode();
			} 
			
		}
	};

	/**
	 * Enters select mode for the floating download button. It does nothing on an empty list or
	 * when select mode is already on. Otherwise it dismisses the menu, shows the host menu and
	 * broadcasts mode 1 with the floating flag.
	 */
	public void setFloatingDownloadMode() {
		if(mListView == null || mListView.size() <= 0) {
			UBLog.d(null, "setFloatingDownloadMode return");
			return;
		}
		if (!mIsSelectModeForMultiColumn) {
			mIsSelectModeForMultiColumn = true;
			
			dismissQuickAction();
			mIsHideMenu = false;
			sendBroadcastShowMenu(mCurrentActivity);
			sendBroadCastSelectModeChangedFloating((byte) 1);
			// Reports 0 folders and 0 files, which also resets mSelectedFilesSize. The mode is 2
			// when the list reports everything selected, otherwise 1.
			sendBroadCastSelectedItemCountChanged(
					(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1, 0, 0);
		}
	}
	
	/**
	 * Same entry into select mode as setFloatingDownloadMode, but it sends the plain select-mode
	 * broadcast without the floating flag and leaves mIsSelectModeDown unchanged.
	 */
	public void changeDownloadMode() {
		if(mListView == null || mListView.size() <= 0) {
			UBLog.d(null, "setFloatingDownloadMode return");
			return;
		}
		if (!mIsSelectModeForMultiColumn) {
			mIsSelectModeForMultiColumn = true;
			
			dismissQuickAction();
			mIsHideMenu = false;
			sendBroadcastShowMenu(mCurrentActivity);
			
			sendBroadCastSelectModeChanged((byte) 1);
			sendBroadCastSelectedItemCountChanged(
					(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1, 0, 0);
		}
	}
	
	@Override
	public void onItemChecked() {
		// Sends the current folder and file counts, with mode 2 when everything is selected.
		sendBroadCastSelectedItemCountChanged(
				(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1, 
						mListView.getSelectedFolderCount(), mListView.getSelectedFileCount());

		// Upload modes also recompute the total selected size in the background, replacing any
		// size task still running.
		if (isMusicUploadType() || isUploadType()) {
			if (mLastGetTotalFileSizeTask != null) {
				mLastGetTotalFileSizeTask.mIsCanceled = true;
				mLastGetTotalFileSizeTask = null;
			}
			mLastGetTotalFileSizeTask = new GetTotalFileSizeAsyncTask();
			// Runs on the thread-pool executor, so it is not queued behind other AsyncTasks on the
			// default serial executor.
			mLastGetTotalFileSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSelectedList());
		}
	}
	
	@Override
	public void onItemClicked(Object source) {
		
		UBListItemDataSet itemDataSet = null;
		// The source is either the data set itself or a holder whose index points into the list's
		// data array.
		if(source instanceof UBListItemDataSet) {
			itemDataSet = (UBListItemDataSet) source;
		} else if(source instanceof UBListItemHolder) {
			int index = ((UBListItemHolder) source).getIndex();
			UBLog.e("", "holder index : " + index);
			itemDataSet = mListView.getDataArray().get(index);
		} 	
		
		if(itemDataSet != null) {	
			// Routes the click by fragment type; the home main screen behaves like the explorer.
			switch (mFragmentType) {
			case UB_HOME_MAIN_ACTIVITY:
			case UB_EXPLORER_ACTIVITY:
				listItemClickedForExplorer(itemDataSet);
				break;
			case UB_SEARCH_ACTIVITY:
				listItemClickedForSearching(itemDataSet);
				break;
			case UB_STORAGE_ACTIVITY:
				listItemClickedForStorage(itemDataSet);
				break;
			case UB_UPLOAD_ACTIVITY:
			case UB_UPLOAD_MUSIC_ACTIVITY:
				listItemClickedForUpload(itemDataSet);
				break;
			default:
				break;
			}
			
			// Cleared after the click handler has saved them into any pushed UBScrollDataSet, so
			// the new location starts at the top.
			mLastScrollIndex = 0;
			mLastScrollTop = 0;
		}
	}
	
	@Override
	public void onMenuButtonClicked(View view) {
		// Repeated taps are ignored, so two menus cannot open.
		if(mPreventDoubleClick.isDoubleClick()) {
			return;
		}
		
		UBImageButton button = (UBImageButton) view;
		int index = button.getIndex();
		mListView.setSelectedView(view);
		// The row's child view is found relative to the first visible position, plus one. For
		// example, index 15 with first visible 12 gives child 4.
		mSelectedView = mListView.getChildAt(button.getIndex() - mListView.getFirstVisiblePosition() + 1);
		
		mCurrentClickedItem = mListView.getDataArray().get(index);
		// Checking the item makes getSelectedList include it, which the delete dialog relies on.
		mCurrentClickedItem.setCheck(true);
		button.setTag(mCurrentClickedItem);
		
		setListQuickAction();
		
		// Multi-column explorer shows the menu with -1 as the second argument; storage and
		// single-column explorer use the plain form.
		if(isExplorerType()) {
			if(COLUMN_COUNT > 1) {
				mQuickAction.show(button, -1);
			} else {
				mQuickAction.show(button);
			}
		} else if(isStorageType()) {
			mQuickAction.show(button);
		} else if(isSearchingType()) {
			// Search mode shows no menu: the button starts a download (manage type 4) through the
			// host.
			showLoadingProgress();
			sendBroadcastDownload(mCurrentActivity);
		}
	}

	@Override
	public void onItemLongClicked(UBListItemDataSet object, View view) {
		
		// Ignored when select mode is already on. Otherwise it checks the pressed item and
		// broadcasts select mode 1 with the counts.
		if (!mIsSelectModeForMultiColumn) {
			mIsSelectModeForMultiColumn = true;

			dismissQuickAction();
			
			mCurrentClickedItem = object;
			mCurrentClickedItem.setCheck(true);
			mIsHideMenu = false;
			sendBroadcastShowMenu(mCurrentActivity);
		
			sendBroadCastSelectModeChanged((byte) 1);
			sendBroadCastSelectedItemCountChanged(
					(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1,
							mListView.getSelectedFolderCount(), mListView.getSelectedFileCount());
		}
	}

	@Override
	public boolean onUpScrolling(AbsListView view, int lastVisibleItem) {
		boolean handled = false;
		// Shows the host menu again after it was hidden, unless select mode is on, and only when
		// the last visible item actually changed.
		if((isExplorerType() || isStorageType() || isUploadType()) && !mIsSelectMode && mIsHideMenu
				&& mLastVisibleItem != lastVisibleItem) {
			mLastVisibleItem = lastVisibleItem;
			mIsHideMenu = false;
			sendBroadcastShowMenu(mCurrentActivity);
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onDownScrolling(AbsListView view, int lastVisibleItem) {
		boolean handled = false;
		if(isExplorerType() || isStorageType() || isUploadType()) {
			// Hides the menu only outside select mode and only while it is shown.
			if(!mIsSelectMode && !mIsHideMenu) {
				View firstChild = view.getChildAt(0);
				int top = (firstChild == null) ? 0 : firstChild.getTop();
				int height = (firstChild == null) ? -1 : firstChild.getHeight();
				// Nothing is hidden while lastVisibleItem is 0. As an example of the window test
				// below, with height 120 and top 112 it holds, since 102 ≤ 120 ≤ 122.
				if(lastVisibleItem != 0) {
					// Hide the menu when the first child's top is within 10px of its height
					if(top - 10 <= height && top + 10 >= height) {
						sendBroadcastHideMenu(mCurrentActivity);
						mIsHideMenu = true;
						handled = true;
					} else if(mLastVisibleItem != lastVisibleItem) {
						sendBroadcastHideMenu(mCurrentActivity);
						mIsHideMenu = true;
						handled = true;
					}
				}
			}
			// Updated on every call in these modes, so the next call compares against this one.
			mLastVisibleItem = lastVisibleItem;
		}
		return handled;
	}

    /* QuickAction Item Clicked Listener send to Activity */
    @Override
    public void onItemClick(UBQuickListMenu source, int position, int listPosition, int actionId) {

        // With no network, cloud modes refuse every menu action, while storage mode refuses only
        // upload.
        if (UBUtils.getActiveNetworkStatus(mCurrentActivity) == UBUtils.NETWORK_NONE) {
            if (isExplorerType() || isSearchingType()) {
                mQuickAction.dismiss();
                UBToast.makeText(mCurrentActivity,
                        mCurrentActivity.getResources().getString(R.string.vod_mymedia_save_fail),
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (isStorageType()) {
                switch (actionId) {
                    case UBQuickListMenu.ID_UPLOAD:
                        mQuickAction.dismiss();
                        UBToast.makeText(mCurrentActivity,
                                mCurrentActivity.getResources().getString(R.string.vod_mymedia_save_fail),
                                Toast.LENGTH_SHORT).show();
                        return;
                    default:
                        break;
                }
            }
        }

        switch (actionId) {
            // Download, upload and move are carried out by the host; this only broadcasts the
            // manage type.
            case UBQuickListMenu.ID_DOWNLOAD: {
                Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
                intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_DOWNLOAD);
                UBBroadCast.sendBroadcast(mCurrentActivity, intent);
                break;
            }

            case UBQuickListMenu.ID_SHARE: {
                mQuickAction.dismiss();

                // Shares the clicked item only. Category 1 is counted as one photo, and the item's
                // size is sent as the total.
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(String.valueOf(mCurrentClickedItem.getId()));

                int photoCnt = mCurrentClickedItem.getCategory() == 1 ? 1 : 0;
                long size = 0L + mCurrentClickedItem.getSize();

                Intent intent = new Intent(mCurrentActivity, UBShowShareLinkPopupActivity.class);
                intent.putExtra("extra_launch_mode", 1);
                intent.putExtra("extra_share_ids", ids);
                intent.putExtra("extra_photo_count", photoCnt);
                intent.putExtra("extra_total_size", size);
                intent.putExtra("extra_category", 1);
                intent.putExtra("extra_notice_pos", "C");
                startActivity(intent);
                break;
            }

            case UBQuickListMenu.ID_FILEINFO:
            case UBQuickListMenu.ID_FOLDERINFO: {
                // Storage reads folder size and media info off the main thread and then shows the
                // dialog. Explorer asks the server, and the listener shows the dialog when the
                // reply arrives.
                if (isStorageType()) {
                    new ReadStorageDetailInfoAsyncTask().execute();
                } else if (isExplorerType()) {
                    /* 메타정보 조회 */
                    if (mCurrentClickedItem.isFolder()) {
                        getFolderMngMetainfo(mCurrentClickedItem.getId(), "C");
                    } else {
                        getFileMngMetainfo(mCurrentClickedItem.getId(),
                                mCurrentClickedItem.getItemType(), "C");
                    }
                }

                mQuickAction.dismiss();
                break;
            }

            case UBQuickListMenu.ID_COPY: {
                ArrayList<UBListItemDataSet> copyItems = new ArrayList<UBListItemDataSet>();
                copyItems.add(mCurrentClickedItem);
                // Copy first checks that the selection fits (task type 6). On success,
                // onCompletedManagingFile broadcasts manage type 2 with the total size.
                checkSizeForCopy(copyItems);

                break;
            }

            case UBQuickListMenu.ID_UPLOAD: {
                Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
                intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_UPLOAD);

                UBBroadCast.sendBroadcast(mCurrentActivity, intent);

                break;
            }

            case UBQuickListMenu.ID_MOVE: {
                Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
                intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_MOVE);

                UBBroadCast.sendBroadcast(mCurrentActivity, intent);

                break;
            }

            case UBQuickListMenu.ID_RENAME: {
                renameConfirmDialog();

                mQuickAction.dismiss();
                break;
            }

            case UBQuickListMenu.ID_INTEREST: {
                String category;
                // Category "D" is sent for folders and "F" for files.
                if (mCurrentClickedItem.isFolderType())
                    category = "D";
                else
                    category = "F";

                // The local flag is flipped before the request is sent, and the list is redrawn
                // with it right away. The listener does not apply the reply back: it returns on
                // success and shows a toast on failure. A null favorite value would throw here.
                mCurrentClickedItem.setFavoriteYn((mCurrentClickedItem.getFavoriteYn().equals(
                        "Y")) ? false : true);
                showLoadingProgress();
                addUBMNetwork(setFavoriteState(mCurrentActivity, mCurrentClickedItem.getId(),
                        category, mUBMNetworkContentsListener));
                mQuickAction.dismiss();
                mListView.notifyDataSetChanged();

                break;
            }

            case UBQuickListMenu.ID_DELETE: {
                // The clicked item was checked in onMenuButtonClicked, so the dialog's selection
                // includes it. Size 1 limits the folder-or-file check to the first selected entry.
                deleteConfirmDialog(1);

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Void Layout 초깃값
        setListShown(true);

        // Loading starts here only when mIsReady is true.
        if (mIsReady)
            requestDataAfterCreated();
    }

    protected void requestDataAfterCreated() {
        // Nothing is requested without an activity or a login.
        if (mCurrentActivity == null || !UBUtils.isUBoxLogin(mCurrentActivity)) {
            return;
        }

        showLoadingProgress();

        if (isSearchingType()) {
            requestData(mKeyword);
        } else if (isExplorerType()) {
            // request Root Folder
            long ublRootFolder = UBPrefPhoneShared.getCloudRootFolderID(mCurrentActivity);

            // Starting folder: null or empty mKeyword means the stored root, "-1" also means the
            // root, and any other value is used as the folder id. For example, "123" opens folder
            // 123.
            if (mKeyword == null || mKeyword.isEmpty()) {
                mCurrentScrollData.mCurrentFolderId = String.valueOf(ublRootFolder);
            } else if (!mKeyword.equalsIgnoreCase("-1")) {
                mCurrentScrollData.mCurrentFolderId = mKeyword;
            } else {
                mCurrentScrollData.mCurrentFolderId = String.valueOf(ublRootFolder);
            }

            // With a stored root id, the list is requested at once. With -1, the root id is asked
            // from the server first, and the listener then requests the list.
            if (ublRootFolder != -1) {
                mRootFolderId = ublRootFolder;
                requestData(mCurrentScrollData);
            } else {
                if (mKeyword != null && !mKeyword.isEmpty()) {
                    // A starting folder given without a known root also needs the folder map,
                    // which is fetched once the root id arrives.
                    misRequestedFolderMap = true;
                }
                addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
                        .getFileMngFolderRoot(1, mUBMNetworkContentsListener, "C"));
            }
        } else if (isMusicUploadType()) {
            /**
             * 음악 스토리지 업로드 모드
             */
            requestData(null);
        } else {
            requestData(mCurrentPath);
        }
    }

    /**
     * Packs the layout resource id, the optional keyword (opts[0]) and the column count (opts[1],
     * default 1) into the arguments. The column count is stored only together with a keyword, so
     * without one onCreateView reads 0. A non-numeric opts[1] throws NumberFormatException.
     */
    public static UBListFragment newInstance(int res, String... opts) {
        UBListFragment instance = new UBListFragment();
        //Fragment 초기값 설정
        Bundle args = new Bundle(3);
        args.putInt("res", res);
        //String[] opts = extra arguments
        if (opts != null && opts.length > 0 && opts[0] != null) {
            args.putString("keyword", opts[0]);
            if (opts.length > 1) {
                args.putInt("column", Integer.valueOf(opts[1]));
            } else {
                args.putInt("column", 1);
            }
        }

        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Activity로 부터 받은 초깃값 세팅
        Bundle args = getArguments();
        if (args != null) {
            mRes = args.getInt("res");
            // A keyword set through setSearchKeyword before the view is created takes priority
            // over the argument.
            if (mKeyword == null)
                mKeyword = args.getString("keyword");
            COLUMN_COUNT = args.getInt("column");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // init runs after super.onCreateView because it builds UBListLayout on mRootView.
        init();
        filter = new IntentFilter();
        filter.addAction("ub_select_mode_floating_download");
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        mCurrentActivity.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        mCurrentActivity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The thumbnail task is stopped, and the handler is set to null so any messages it still
        // sends are dropped.
        cancelReadThumbAsync();

        if (mHandler != null) {
            mHandler = null;
        }

        if (mListView != null) {
            mListView.destroy();
        }

        /* Input dialog Release */
        if (mInputDialog != null) {
            mInputDialog.dismiss();
            mInputDialog = null;
        }

        // Only a task that is still running needs to be canceled.
        if ((mDocViewTask != null) && (mDocViewTask.getStatus() == AsyncTask.Status.RUNNING)) {
            mDocViewTask.cancel(true);
        }
    }

    protected void notifyReadFinishedForStorageMusicType(ArrayList<UBCommonFileInfoSet> musicInfoSet) {
        if (mStorageDataListener != null) {
            // Code 0 passes the raw music scan list to the pager.
            mStorageDataListener.executeDataExchange(0, musicInfoSet);
        }
    }

    @Override
    public void setDataExchangeListener(UBStorageDataExchangeListener listener) {
        mStorageDataListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // refresh the whole list
                case HANDLER_UPDATE_ALL_LIST: {
                    if (mListView != null) {
                        mListView.notifyDataSetChanged();
                    }

                    break;
                }

                // refresh when the item at msg.arg1 is visible
                case HANDLER_UPDATE_ONE_FILE: {
                    if (mListView != null && mListView.size() > 0) {
                        // Converts the list position into a child index. For example, target 25
                        // with first visible 20 gives a base of 19, so child 6 is checked.
                        int refreshTargetPos = msg.arg1;
                        int firstVisiblePos = mListView.getFirstVisiblePosition();
                        int beforeFirstVisiblePos = firstVisiblePos == 0 ? firstVisiblePos : (firstVisiblePos - 1);
                        refreshTargetPos = refreshTargetPos - beforeFirstVisiblePos;

                        View v = mListView.getChildAt(refreshTargetPos);
                        // The child lookup only decides whether the row is on screen as a list
                        // item. The whole list is then refreshed.
                        if (v != null && UBItemBaseHolder.isUBListItemView(v)) {
                            mListView.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }

        // Returns true for every message, including unknown codes.
        return true;
    }

	//

	/*********************************************************************************
	 * 
	 * Override Area
	 * 
	 *********************************************************************************/

	@Override
	public void init() {

		// Starting location: folder id "0", the app name as path, and no saved scroll position.
		mCurrentScrollData = new UBScrollDataSet(0, "0", (String)mCurrentActivity.getResources().getText(R.string.app_name), 0, 0, 0);

		mListLayout = new UBListLayout(mCurrentActivity, mRootView, mFragmentType, this);
		mListLayout.setOnItemSelectedListener(this);
		mListLayout.setOnRefreshListener(mRefreshListListener);
		mListView = mListLayout.getUBListView();

		mScrollListener.setDetectionListener(this);
		mListLayout.setOnScrollListener(mScrollListener);

		// Upload modes are always in check mode, because picking files is their purpose.
		if ( isUploadType() || isMusicUploadType() ) {
			mIsSelectMode = true;
			mIsSelectModeForMultiColumn = true;
			mListView.setCheckMode(mIsSelectMode);
		}

		// Root folder per mode: internal main storage, DCIM for upload, and the storage main level
		// for music. mkdir creates only the last level if it is missing.
		if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
			if (isStorageType())
				mCurrentPath = UBStorageDataManager.INTERNAL_MAIN_STORAGE;
			else if ( isUploadType() )
				mCurrentPath = UBStorageDataManager.INTERNAL_MAIN_DCIM;
			else
				mCurrentPath = UBStorageDataManager.STORAGE_MAIN;

			File rootFile = new File(mCurrentPath);

			if (!rootFile.exists()) {
				rootFile.mkdir();
			}

			// Called when a storage scan ends. Result 0 is a full listing and rebuilds the list;
			// result 2 carries thumbnails that convertData merges by id.
			mUBReadDataFinishListener = new UBStorageDataManager.UBStorageReadDataFinish() {

				@Override
				public void readDataFinish(byte result, ArrayList<UBCommonFileInfoSet> data, boolean isDir, String dir) {

					if ( result == 0 ) {

						clearPullToRefresh();
						hideLoadingProgress();

						mListView.clear();

						// An empty folder below the storage main level shows the empty layout
						// (storage mode only), broadcasts the empty state, and returns before
						// thumbnails are read.
						if ( !UBStorageDataManager.STORAGE_MAIN.equals(mCurrentPath) && (data == null || data.size() == 0) ) {

							if ( mIsCreatingFolderAction ) mIsCreatingFolderAction = false ;

							if (isStorageType()) {
								mEmptyLayout.setVisibility(View.VISIBLE, false);
							}

							sendBroadcastListIsEmpty();
							return;

						} else {

							if ( isMusicUploadType() && (data == null || data.size() == 0) )
								sendBroadcastListIsEmpty();
							else
								sendBroadcastListIsNotEmpty();

							// put internal storage and SD card on top of the list for convenient selection
							if ( !isMusicUploadType() && mCurrentPath != null && mCurrentPath.equals(UBStorageDataManager.STORAGE_MAIN) ) {

								// At the storage main level, the listing is replaced by one
								// device-storage entry (the public Downloads folder on Android R
								// and later, otherwise the external storage root), plus an SD card
								// entry when it is writable.
								UBCommonFileInfoSet extStorage = null ;

								if ( data != null && data.size() != 0 ) {
									String extPath = null ;
									if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
										extPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() ;
									else
										extPath = Environment.getExternalStorageDirectory().toString() ;

									for ( UBCommonFileInfoSet item : data ) {
										if ( extPath.equals(item.getFilepath()) ) {
											extStorage = item ;
											extStorage.setName("내부 저장소");
											break;
										}
									}
								} else {
									// With an empty scan, a made-up device-storage entry is
									// created for INTERNAL_MAIN, with gbn 1, which getUBItemType
									// treats as a folder.
									extStorage = new UBCommonFileInfoSet();
									extStorage.setName("내부 저장소");
									extStorage.setFilepath(UBStorageDataManager.INTERNAL_MAIN);
									extStorage.setGbn(1);
								}

								// If a listing has no matching entry, extStorage stays null and
								// the scanned data is shown unchanged.
								if ( extStorage != null && data != null ) {
									data.clear();
									data.add(extStorage);
								}

								if ( UBStorageDataManager.checkExternalSDWritable(mCurrentActivity) ) {
									// SD card is shown only when writable (the root item is always shown)
									UBCommonFileInfoSet ext = new UBCommonFileInfoSet();
									// A missing SD card path is stored as an empty string.
									ext.setFilepath(UBStorageDataManager.EXTERNAL_SD_CARD == null ? "" : UBStorageDataManager.EXTERNAL_SD_CARD);
									ext.setGbn(1);
									ext.setName("SD 카드");
									if ( data != null)
										data.add(ext);
								}
							}

						}

							// Music mode at the main level: the raw list goes to the exchange
							// listener first. It is then reduced to one entry per distinct folder
							// path, for example tracks in /a, /a and /b give /a and /b. The data
							// manager rebuilds its data set from those folders, and that set is
							// shown.
							if ( isMusicUploadType() && mCurrentPath != null && mCurrentPath.equals(UBStorageDataManager.STORAGE_MAIN) ) {
								notifyReadFinishedForStorageMusicType(data) ;

								// one entry per audio folder
								ArrayList <UBCommonFileInfoSet> updateData = new ArrayList<UBCommonFileInfoSet>();
								for ( int i = 0 ; i < data.size() ; i++ ) {
									UBCommonFileInfoSet item = data.get(i) ;
									boolean isContains = false ;
									for ( int j = 0 ; j < updateData.size() ; j++ ) {
										UBCommonFileInfoSet folder = updateData.get(j) ;
										if ( item.getFolderPath() != null && item.getFolderPath().equals(folder.getFolderPath())) {
											isContains = true;
											break;
										}
									}
									if ( !isContains ) {
										updateData.add(item);
									}
								}

								mDataManager.clearStorageDataSet();
								for ( int i = 0 ; i < updateData.size() ; i++ ) {
									UBCommonFileInfoSet item = updateData.get(i) ;
									mDataManager.UBSetData(item.getFolderPath()) ;
								}

								convertData(mDataManager.getStorageDataSet(), result);

							} else {
								convertData(data, result);
							}

						// The list fades in over 200 ms.
						showAnimation(mListView.getListView(), R.anim.fade_in_accelerate_interpolator, 200L);

						if (mListLayout != null) {
							mListView.clearTotalArray();

							// The old position is restored only after a back press that saved a
							// non-zero index or offset.
							if ((mLastScrollIndex != 0 || mLastScrollTop != 0) && mIsBackPressed) {
								mListLayout.updateData(mLastScrollIndex, mLastScrollTop, COLUMN_COUNT);
							} else {
								mListLayout.updateData(COLUMN_COUNT);
							}

							mIsBackPressed = false;
						}

					} else {
						// Results other than 0 are merged into the existing rows without clearing
						// the list.
						convertData(data, result);
					}

					// After each full listing, a thumbnail read for the whole list is started.
					if ( result == 0 )
						runReadThumbAsync() ;
				}
			};

			if ( isMusicUploadType() ) {
				// Data manager mode numbers: 2 for music, 5 for the all-file upload fragment, 6
				// for other upload fragments, and 4 for storage. Music subtypes choose read type 0
				// (folder), 1 (album) or 2 (artist).
				mDataManager = new UBStorageDataManager(mCurrentActivity, 2);

				if (mFragmentSubType == UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_FOLDER) {
					mDataManager.setReadMusicType(0);
				} else if (mFragmentSubType == UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_ALBUM) {
					mDataManager.setReadMusicType(1);
				} else if (mFragmentSubType == UBCommonBaseActivity.UBActivitySubType.UB_MUSIC_ARTIST) {
					mDataManager.setReadMusicType(2);
				}
			} else if ( isUploadType() ) {

				if (this instanceof UBUploadAllFileFragment)
					mDataManager = new UBStorageDataManager(mCurrentActivity, 5);
				else
					mDataManager = new UBStorageDataManager(mCurrentActivity, 6);

				// upload launched from outside (native camera and gallery)
				byte uploadType = getActivity().getIntent().getByteExtra("uploadSubType", (byte)0);

				if ( uploadType != 0 )
					mDataManager.setExternalLaunchFlag(true);

			} else {
				mDataManager = new UBStorageDataManager(mCurrentActivity, 4);
			}

			mDataManager.setStorageReadFinishListener(mUBReadDataFinishListener);

		} else if ( isExplorerType() || isSearchingType() ) {

			mCurrentPath = (String) mCurrentActivity.getResources().getText(R.string.app_name);

			// Handles every cloud reply for this fragment. After the shared checks, it branches on
			// the host API that answered.
			mUBMNetworkContentsListener = new UBMNetworkContentsUIListener((UBCommonBaseActivity)mCurrentActivity) {
				@Override
				public void onUBNetworkContents(UBMsNetworkResp networkResp) {
					super.onUBNetworkContents(networkResp);

					hideLoadingProgress();
					clearPullToRefresh();

					if ( networkResp != null ) {
						UBLog.e("","response HostApi : " + networkResp.getHostApi()) ;
					}

					// 로딩중이라면 특정 네트워크ID의 항목을 있는지 체크하여 없다면 무시한다.
					boolean isNetworkValid = false;
					// Replies whose id is not among the requests still outstanding are ignored.
					// The matched id is removed, so the same reply delivered twice is dropped the
					// second time.
					if (networkResp != null && mArrayNetworkId != null && mArrayNetworkId.size() > 0) {
						for (Integer id : mArrayNetworkId) {
							if (id == networkResp.getNetworkId()) {
								isNetworkValid = true;
								mArrayNetworkId.remove(id);
								break;
							}
						}
					}

					if (!isNetworkValid) {
						if ( networkResp != null )
							UBLog.e("","expired network id : " + networkResp.getNetworkId() + ", api is : " + networkResp.getHostApi());
						return;
					}
					//

					if (networkResp.getError() != UBMNetworkError.Err.SUCCESS) {
						// The error message is looked up by the error enum's ordinal.
						String msg = UBMNetworkError.UBNetworkError_MSG[networkResp.getError().ordinal()];

						UBToast.makeText(mCurrentActivity, msg, Toast.LENGTH_SHORT).show();

					} else {

						UBMNetworkDataSet dataSet = networkResp.getDataSet();
						if (dataSet != null) {
							if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {

								ArrayList fileList = null;

								// Explorer listing. Only page 1 clears the list and reports empty
								// or not empty; later pages are appended.
								if (networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer) {

									UBMsDeltaFileDataSet fileData = (UBMsDeltaFileDataSet) dataSet;
									fileList = fileData.getFileList();

									// List clear 처리
									if (mStartPageNum == 1) {
										mListView.clear();

										if ( fileList == null || fileList.size() == 0 ) {

											// An empty search folder reports "no saved file". An
											// empty explorer folder broadcasts the empty state and
											// shows the empty layout.
											if ( isSearchingType() ) {
												sendBroadcastNoSavedFile();
											} else {
												sendBroadcastListIsEmpty();

												mEmptyLayout.setVisibility(View.VISIBLE, isRootDepth());
											}


										} else {
											if ( !isSearchingType() )
												sendBroadcastListIsNotEmpty();
										}
									}

								} else if (networkResp.getHostApi() == UBMsHost.Apis.getFileMngOperSearch) {

									// Keyword search. Page 1 clears the list, and an empty first
									// page reports no result.
									UBMsFileDataSet fileData = (UBMsFileDataSet) dataSet;
									fileList = fileData.getFileList();

									// List clear 처리
									if (mStartPageNum == 1) {
										mListView.clear();


										if ( fileList == null || fileList.size() == 0 ) {
											sendBroadcastNoResult();
										}
									}

								} else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngMetainfo ) {
									// Meta-info replies fill in the clicked item's details and
									// show the dialog; the return skips list handling.
									UBMsInfoDataSet infoSet = (UBMsInfoDataSet) dataSet;
									mCurrentClickedItem.setDetailInfo(infoSet);
									showDetailItemInfo(mCurrentClickedItem);
									return ;
								} else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngFolderMetainfo ) {
									UBMsFileMngFolderMetaInfoDataSet infoSet = (UBMsFileMngFolderMetaInfoDataSet) dataSet;
									mCurrentClickedItem.setDetailInfo(infoSet);
									showDetailItemInfo(mCurrentClickedItem);
									return ;
								} else if ( networkResp.getHostApi() == UBMsHost.Apis.setFileMngFavoriteSet ) {
									// A favorite reply needs nothing more, because the flag was
									// already flipped locally.
									return ;
								}

								// get root folder_id
								else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngFolderRoot ) {
									// Root-folder reply: the id is saved to preferences, the
									// folder map is fetched if it was requested, and the root
									// listing is then loaded. An id of -1 counts as a failure.
									UBMsFileMngFolderRootDataSet infoSet = (UBMsFileMngFolderRootDataSet) dataSet;
									mRootFolderId = infoSet.getFolderId() ;

									if ( mRootFolderId != -1 ) {
										UBPrefPhoneShared.setCloudRootFolderID(mCurrentActivity, mRootFolderId);

										if (misRequestedFolderMap == true) {
											misRequestedFolderMap = false;
											getFileMngListFolder(mRootFolderId, mFolderMapStartPageNum, mFolderMapEndPageNum);
										}

										mCurrentScrollData.mCurrentFolderId = String.valueOf(mRootFolderId) ;
										requestData(mCurrentScrollData);

									} else {
										UBToast.makeText(mCurrentActivity, "failed getting rootFolderId", Toast.LENGTH_SHORT).show();
									}

									return ;
								}

								// directory structure of each item
								else if ( networkResp.getHostApi() == UBMsHost.Apis.getFileMngListFolder ) {
									UBMsArrayListDataSet infoSet = (UBMsArrayListDataSet)dataSet ;

									try {
										// Folder-map chunk. For example, 650 folders arrive as
										// 300, 300 and 50, and the chunk of 50 ends the loop. If
										// the list is null, addAll throws; the catch then falls
										// through to the lookup with whatever was gathered so far.
										mServerFolderMap.addAll(infoSet.getList());

										int resultSetCount = infoSet.getList().size() ;

										// 다음 chunk를 요청
										if ( infoSet.getList() != null && resultSetCount == 300  ) {
											showLoadingProgress();

											mFolderMapStartPageNum += 300 ;
											mFolderMapEndPageNum += 300 ;

											getFileMngListFolder(mRootFolderId, mFolderMapStartPageNum, mFolderMapEndPageNum) ;
											return ;
										}

									} catch (Exception e) {
										e.printStackTrace();

										UBLog.e("","getFileMngListFolder size is zero :" + mServerFolderMap) ;
									}

									// After the last chunk, the current folder's entry gives its
									// parent id and name, and the full path is broadcast.
									UBMsFileMngListFolderInfoSet folderInfoSet = getParentIdFromFolderMap(mServerFolderMap,mCurrentScrollData.getCurrentFolderId());
									if ( folderInfoSet != null ) {
										mCurrentScrollData.mParentId = folderInfoSet.getParentId() ;
										mCurrentScrollData.mCurrentPath = folderInfoSet.getName() ;
										mCurrentPath = folderInfoSet.getName() ;

										// update path of list fragment
										String fullPath = getFullPathFromFolderMap(folderInfoSet.getId()) ;
										sendBroadCastDirectoryChanged(folderInfoSet.getName(), fullPath) ;

									} else {
										UBLog.e("","failed query server folderMap") ;
										UBLog.e("","received folder id:" + mCurrentScrollData.getCurrentFolderId());
										UBLog.e("","getParentIdFromFolderMap is null :" + mServerFolderMap) ;
									}

									return ;
								}

								// List에 데이터 입력
								if ( fileList != null ) {

									// Select All
									if ( mIsSelectedAll && networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer ) {
                                        // Tells the host that select-all is off when a new
                                        // explorer page arrives.
                                        sendBroadcastSetSelectAll(false);
									}

                                    // getting folder mapping for explorer
                                    if ( isExplorerType() && networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer && mStartPageNum == 1 && mRootFolderId != -1 ) {
                                                // Every explorer first page also rebuilds the folder
                                                // map from chunk 1.
                                                mFolderMapStartPageNum = 1 ;
                                                mFolderMapEndPageNum = 300 ;
                                                getFileMngListFolder(mRootFolderId, mFolderMapStartPageNum, mFolderMapEndPageNum) ;
                                    }

									// An empty page adds nothing, and so also stops the paging.
									if ( fileList.size() != 0 ) {
										requestCompleted(fileList);

										// a full page means more data may follow: request the next page
										if ( fileList.size() == 120 && (networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer || networkResp.getHostApi() == UBMsHost.Apis.getFileMngOperSearch) ) {

											// Paging continues on its own until a page returns
											// fewer than 120 items, so a large folder loads page
											// by page without the user scrolling. After the first
											// page, the next request is posted 100 ms later; after
											// later pages, it is sent directly from this callback.
											if ( mStartPageNum == 1 ) {

												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														mStartPageNum += 120;
														mEndPageNum += 120;
														// mCurrentObject is the original request argument:
														// scroll data for explorer, a keyword string for
														// search.
														requestDataByType(mCurrentObject);
													}
												}, 100);

											} else {
												mStartPageNum += 120 ;
												mEndPageNum += 120 ;
												requestDataByType(mCurrentObject) ;
											}

										}
									}
								}

							} else if( dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {

								// Admin-notice replies show a notice popup instead of changing the
								// list.
								if ( dataSet.getNotice() != null ) {
									UBLog.d(null, "dataset.getNotice() :" + dataSet.getNotice().toString()) ;
									((UBCommonBaseActivity) mCurrentActivity).showNoticePopup(mCurrentActivity, dataSet.getNotice());
								} else {
									UBLog.d(null, "dataset.getNotice() is null ");
								}

							} else {
								UBLog.d(null, "getCode :  " + dataSet.getCode() + ", dataset.getMsg() :" + dataSet.getMsg());

								// retry once from the root on the first page
								if ( dataSet.getCode() == UBMsHost.RES_ERROR_PARAM_VAILD && networkResp.getHostApi() == UBMsHost.Apis.getFileMngListExplorer && mStartPageNum == 1 ) {
									// The first failure resets the location to the root and asks
									// again; a second failure shows the server message and allows
									// a retry later.
									if ( mServerRequestRetryCount == 0 ) {
										mServerRequestRetryCount++;
										showLoadingProgress();
										resetScrollData();
										// The navigation stack is cleared and the current location
										// becomes the root.
										mCurrentScrollData = new UBScrollDataSet(0, String.valueOf(mRootFolderId), (String) mCurrentActivity.getResources().getText(R.string.app_name), 0, 0, 0);
										String strOrderType = MyMediaSort.getSort(mCurrentActivity, 11, "R");
										UBMNetworkResp resp = UBListFragment.getExplorerList(mCurrentActivity, mRootFolderId, mStartPageNum, mEndPageNum, strOrderType, mUBMNetworkContentsListener);
										addUBMNetwork(resp);
									} else {
										mServerRequestRetryCount = 0;
										UBToast.makeText(mCurrentActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
									}
								} else {
									UBToast.makeText(mCurrentActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						}

					}
				}

			};

			mDocViewListener = new UBBaseFragmentDoc.UBDocViewListener() {

				@Override
				public void onSelectedDocView(Context context, int ibResId, Object listData, int pages) {

					if ( listData instanceof UBListItemDataSet ) {
						// A document is opened through showCommonDocView only when the viewer
						// reports one page.
						if ( pages == 1 ) {
							showCommonDocView((UBListItemDataSet) listData, null) ;
						}
					}

				}
			};

			// The empty layout's action is wired only in cloud modes.
			mEmptyLayout.setOnActionListener(this);
		}

    }

	public void requestCompleted( ArrayList<? extends UBInfoSet> data ) {
		// convertData appends rows for the new items; the layout then draws them.
		convertData(data);

		if( mListLayout == null ) return;

		// Page 1 replaces the view; later pages are added with addData.
		if (mStartPageNum == 1) {
			// The saved position is used only after a back press, and only if it is non-zero.
			if( (mCurrentScrollData.getScrollIndex() == 0 && mCurrentScrollData.getScrollTop() == 0 ) || !mIsBackPressed ) {
				mListLayout.updateData( COLUMN_COUNT );
			} else {
				mListLayout.updateData( mCurrentScrollData.getScrollIndex(), mCurrentScrollData.getScrollTop(), COLUMN_COUNT ); 
			}

			mIsBackPressed = false;

			showAnimation(mListView.getListView(), R.anim.fade_in_accelerate_interpolator, 200L );
		} else {
			mListLayout.addData( COLUMN_COUNT );
		}
	}

	/**
	 * @breif 폴더 메타정보
	 * @param targetFolderId
	 * @param filename
	 */
	protected void getFolderMngMetainfo(long targetFolderId, String filename) {
		showLoadingProgress();
		// Type 1 is the listener-based call: getExplorerList picks 1 when given a listener and 2
		// when not, and the background tasks use 2 and read the returned response directly.
		int type = 1;
		addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
				.getFileMngFolderMetainfo(type, mUBMNetworkContentsListener, targetFolderId, 0, filename));
	}

	/**
	 * @breif 파일 메타정보
	 * @param targetFolderId
	 * @param fileType
	 * @param fileName
	 */
	protected void getFileMngMetainfo(long targetFolderId, int fileType, String fileName) {
		showLoadingProgress();
		// 아이템 타입(2, 3, 4)을 서버의 썸네일 타입으로 변환, 그 외는 5
		int thumbType = 5;
		// Mapping in numbers: photo 2 gives 1, movie 3 gives 3, music 4 gives 2, and anything else
		// gives 5.
		if (fileType == 2) {
			thumbType = 1;
		} else if (fileType == 3) {
			thumbType = 3;
		} else if (fileType == 4) {
			thumbType = 2;
		}

		int type = 1;
		addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
				.getFileMngMetainfo(type, mUBMNetworkContentsListener,
						targetFolderId, thumbType, fileName, 0));
	}

	/** 
	 * 인터넷에서 explorter 리스트를 가져옴. 
	 * @param folderId 폴더 ID
	 * @param startPageNum  시작 항목 index
	 * @param endPageNum 끝 항목 index
	 * @param sortType 정렬방식
	 * @param contetnListener 리스너
	 */
	public static UBMNetworkResp getExplorerList(Context context, long folderId, int startPageNum, int endPageNum,
			String sortType, UBMNetworkContentsListener contetnListener) {
		// A null listener selects call type 2, which the background tasks use to read the response
		// directly.
		return UBMsContents.getInstance(context).getFileMngListExplorer(contetnListener == null ? 2 : 1, contetnListener,
				folderId, startPageNum, endPageNum, sortType, "", "", "", "C");
	}

	/** 
	 * 인터넷에서 검색 리스트를 가져옴. 
	 * @param keyword 검색히고자 하는 키워드
	 * @param startPageNum  시작 항목 index
	 * @param endPageNum 끝 항목 index
	 * @param fileCount 찾고자 하는 파일 개수
	 * @param lastFileName 검색 결과에서 마지막 항목 파일이름
	 * @param contetnListener 리스너
	 */
	public static UBMNetworkResp getSearchList( Context context, String keyword, int startPageNum, int endPageNum, int fileCount,
			String lastFileName, UBMNetworkContentsListener contetnListener) {
		return UBMsContents.getInstance(context).getFileMngOperSearch( 1, contetnListener, keyword, startPageNum, endPageNum, "C");
	}

	/** 즐겨찾기 설정 */
	public static UBMNetworkResp setFavoriteState(Context context, long targetFolderId, String ownUrl, UBMNetworkContentsListener contetnListener) {
		return UBMsContents.getInstance(context).setFileMngFavoriteSet(1, contetnListener, targetFolderId, ownUrl, "C");
	}

	/**
	 * 현재 타입에 맞게 화면 상태를 갱신하고 데이터를 요청한다.
	 */
	@Override
	public void requestData(Object data) {
		// Kept so that the next-page requests reuse the same argument.
		mCurrentObject = data;
		UBScrollDataSet info = null;
		if ( data instanceof UBScrollDataSet) {
			info = (UBScrollDataSet) data;
		}
		// The empty layout is hidden before the load; the reply shows it again if needed.
		if( mEmptyLayout != null )
			mEmptyLayout.setVisibility(View.GONE, isRootDepth());

		mIsHideMenu = false;

		// Navigating leaves select mode, except in upload modes, which stay in check mode.
		if( mIsSelectMode && !isUploadType() && !isMusicUploadType()) {
			sendBroadCastSelectModeChanged((byte) 0);
		}

		sendBroadcastShowMenu(mCurrentActivity);

		if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
			// A sort refresh keeps the directory name unchanged, so the change broadcast is
			// skipped.
			if ( info == null || !info.mIsRefreshingSort ) {
				sendBroadCastDirectoryChanged(getCurrentDirectoryName(), null);
			}
			// Any running scan is reset before the new one starts.
			mDataManager.taskReset();
			mScrollListener.onScrollStateChanged(null, 2);	// 로딩이미지 로딩 중단 시킴. 
		} else if( isExplorerType() ) {
			// Builds the full path from the stack. For example, a stack of Box and Photos with
			// current folder Trip gives "Box/Photos/Trip".
			String path = "";
			for (int i=0; i < mScrollDataArray.size(); i++) {
				if( mScrollDataArray.get(i).getCurrentPath() != null ) {
					path += mScrollDataArray.get(i).getCurrentPath() + File.separator;
				}
			}
			path += mCurrentPath;
			sendBroadCastDirectoryChanged(mCurrentPath, path);
		}  else if( isSearchingType() ) {
			showLoadingProgress();
		}

		// The sort flag lasts for one request only.
		if (info != null)
			info.mIsRefreshingSort = false;	// sort 새로고침 여부 복구
		
		requestDataByType( data );
	}

	public void requestDataByType( Object data ) {
		// 타입에 따라 파일 정보를 요청한다.
		if( isStorageType() || isUploadType() || isMusicUploadType() ) {
			// Storage request: null scans all media in music mode and the root otherwise; a String
			// is scanned as a path; any other object scans mCurrentPath.
			if( isMusicUploadType() && data == null )
				mDataManager.runScanAllMediaFile();
			else if( data == null )
				mDataManager.runScanFromRoot();
			else {
				String path = data instanceof String ? (String) data : mCurrentPath;
				mDataManager.runScan(path);
			}
		} else if( isExplorerType() ) {
			// The folder id comes from the given scroll data, or from the current location when
			// data is null. Long.valueOf throws on a non-numeric id.
			long targetFolderId = ( data == null ) ? Long.valueOf(mCurrentScrollData.getCurrentFolderId()) : Long.valueOf(((UBScrollDataSet) data).getCurrentFolderId());
			String sortType = MyMediaSort.getSort(mCurrentActivity, 11, "R");
			addUBMNetwork(getExplorerList( mCurrentActivity, targetFolderId, mStartPageNum, mEndPageNum, sortType, mUBMNetworkContentsListener));
		} else if( isSearchingType() ) {
			if( data == null ) 
				return;

			// In search mode, scroll data means browsing a folder through the explorer API, and a
			// String starts a keyword search.
			if( data instanceof UBScrollDataSet) {
				long targetFolderId = Long.valueOf(((UBScrollDataSet) data).getCurrentFolderId());
				mCurrentPath = String.valueOf(targetFolderId);
				String sortType = MyMediaSort.getSort(mCurrentActivity, 11, "R");
				addUBMNetwork(getExplorerList( mCurrentActivity, targetFolderId, mStartPageNum, mEndPageNum, sortType, mUBMNetworkContentsListener));
			} else if( data instanceof String ) {
				mKeyword = (String) data;
				addUBMNetwork(getSearchList(mCurrentActivity, mKeyword, mStartPageNum, mEndPageNum, 0, null, mUBMNetworkContentsListener));
			}
		}
	}

	/**
	 * Parse application file type
	 */
	private int getUBItemType( UBListItemDataSet item ) {
		// gbn 1 is a folder. Otherwise the type follows the title's extension, checked in this
		// order: movie 3, photo 2, music 4, document 5, other 6.
		if( item.getGbn() == 1 ) {
			return 1;
		} else if( UBUtils.isSupportUBMovieFormat(item.getTitleText()) ) {
			return 3;
		} else if( UBUtils.isSupportUBPhotoFormat(item.getTitleText()) ) {
			return 2;
		} else if( UBUtils.isSupportUBMusicFormat(item.getTitleText()) ) {
			return 4;
		} else if( UBUtils.isSupportUBDocFormat(item.getTitleText()) ) {
			return 5;
		} else {
			return 6;
		}
	}

	private void convertData( UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet> data ) {
		// convert metadata
		mCurrentClickedItem.setDetailInfo(data);
	}

	private UBListView convertData( ArrayList<?> data, int... args ) {
		// Storage modes: load type 0 adds a row per file, type 2 copies the bitmap and thumbnail
		// path onto the row with the same id, and any other type changes nothing.
		if( isStorageType() || isUploadType() || isMusicUploadType() ) {
			int loadType = 0;
			if ( args != null && ( args.length > 0 ) ) {
				loadType = args[0];
			}

			for( int i = 0; i < data.size(); i++ ) {
				if( loadType == 0 ) {
					UBListItemDataSet item = new UBListItemDataSet((UBCommonFileInfoSet) data.get(i));
					item.setType();
					item.setStorageFile(true);
					item.setExplorerFile(false);
					mListView.add(item);
				} else if( loadType == 2 ) {
					// 같은 id 항목의 썸네일/비트맵을 갱신한다
					UBCommonFileInfoSet mSet = (UBCommonFileInfoSet) data.get(i);
					long id = mSet.getId();
					for( UBListItemDataSet set : mListView.getDataArray())
						if( set.getId() == id ) {
							set.setBitmap(mSet.getBitmap());
							set.setThumbPath(mSet.getThumbPath());
							break;
						}
				}
			}
		} else if( isExplorerType() ) {
			// Only the folder and file sub-lists are cleared here; the listener clears the full
			// list when page 1 arrives.
			mListView.clearFolderArrayList();
			mListView.clearFileArrayList();

			for( Object ob : data) {
				// fileInfo
				if( ob instanceof UBMsExplorerFileInfoSet ) {
					UBListItemDataSet item = new UBListItemDataSet( (UBMsExplorerFileInfoSet) ob );
					item.setItemType( getUBItemType(item) );
					item.setExtension(item.getTitleText());
					item.setStorageFile(false);
					item.setExplorerFile(true);

					if( item.isFolderType() ) {
						String path = "";

						for (int i=0; i < mScrollDataArray.size(); i++) {
							path += mScrollDataArray.get(i).getCurrentPath() + File.separator;
						}

						// Folder rows get a display path from the stack, for example "Box/Photos/"
						// plus the current name. With an empty stack, the path is just the app
						// name.
						path += (path.length()>0) ? mCurrentPath : mCurrentActivity.getResources().getText(R.string.app_name);
						item.setFilepath(path);
					}

					mListView.add( item );
				}
			}
		} else if( isSearchingType() ) {
			mListView.clearFolderArrayList();
			mListView.clearFileArrayList();

			UBCommonListItemInterface object = null;
			for( Object ob : data ) {
				// fileInfo
				if( ob instanceof UBMsFileMngSearchFileInfoSet ) {
					object = new UBListItemDataSet( (UBMsFileMngSearchFileInfoSet) ob );
				} else if( ob instanceof UBMsExplorerFileInfoSet ) {
					object = new UBListItemDataSet( (UBMsExplorerFileInfoSet) ob );
				}

				// Search rows are not marked as explorer files, even when built from an explorer
				// record.
				object.setItemType( getUBItemType((UBListItemDataSet) object) );
				object.setExtension(object.getTitleText());
				object.setStorageFile(false);
				object.setExplorerFile(false);
				mListView.add( (UBListItemDataSet) object );
			}
		}

		return mListView;
	}

	public boolean isRootDepth() {
		boolean result = false;
		if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
			if (mDataManager != null ) {
				// In storage modes, the root depth is reached when the data manager's current path
				// equals its root path; with no data manager, it counts as root.
				result = mDataManager.getRootPath().equals(mDataManager.getCurrentPath());
			} else {
				result = true;
			}
		} else {
			if ( isExplorerType() ) {
				// In explorer mode, the root depth is reached at the root id, and also when either
				// the root id or the current id is 0 (the starting "0" location or an unset root).
				if( (mRootFolderId == Long.valueOf(mCurrentScrollData.getCurrentFolderId())) ) {
					result = true;
				} else if ( mRootFolderId == 0 || Long.valueOf(mCurrentScrollData.getCurrentFolderId()) == 0) {
					result = true;
				}
			} else if ( isSearchingType() ) {
				if( (mRootFolderId == Long.valueOf(mCurrentScrollData.getCurrentFolderId())) ) {
					result = true;
				}
			}
		}

		return result;
	}

	public String getCurrentFolderId() {
		return mCurrentScrollData.getCurrentFolderId();
	}

	public boolean isContatinedExtSDCardPath() {
		if ( UBStorageDataManager.EXTERNAL_SD_CARD != null ) {
			// Plain substring test of the current path against the SD card path.
			if ( mCurrentPath.contains(UBStorageDataManager.EXTERNAL_SD_CARD) )
				return true;
		}
		return false;
	}

	public boolean isVisibleLoadingProgress() {
		if ( mProgressState ) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		try {
			// 파일 폴더 리스트 타입인 경우 더블 체크
			if(isExplorerType()) {
				// Repeated back presses within the guard time are ignored in explorer mode.
				if( mPreventDoubleClick2.isDoubleClick() )
					return;
			}

			// Going back resets paging, and stops any load in flight.
			resetPageCount(); // 처음 페이지로 초기화
			clearPullToRefresh();

			if(isVisibleLoadingProgress()) {
				cancelAsync();
				
				hideLoadingProgress();
			}

			mIsBackPressed = true;	
			mListView.clear();

			// Pops the parent from the stack. With an empty stack, explorer mode climbs through
			// parent ids instead.
			if ( mScrollDataArray.size() > 0 ) {
				mCurrentScrollData = mScrollDataArray.get(mScrollDataArray.size() - 1);
				mScrollDataArray.remove(mScrollDataArray.size() - 1);
			} else {
				if ( isExplorerType() ) {
					// Long.MIN_VALUE marks an unknown parent, so the back press stops here.
					if( mCurrentScrollData.mParentId == Long.MIN_VALUE ) {
						UBLog.e("", "wrong getting parentId from folderMap");
						return;
					}

					// Moves to the parent. For example, from folder X with parent P, the location
					// becomes P, and P's own parent and name come from the folder map. If P is the
					// root, the name is set to the app name.
					mCurrentScrollData.mCurrentFolderId = String.valueOf(mCurrentScrollData.mParentId);

					UBMsFileMngListFolderInfoSet matchingInfo = getParentIdFromFolderMap(mServerFolderMap, mCurrentScrollData.mCurrentFolderId);
					if( matchingInfo != null ) {
						mCurrentScrollData.mParentId = Long.valueOf( matchingInfo.getParentId() );
						mCurrentScrollData.mCurrentPath = matchingInfo.getName();

					} else if( mCurrentScrollData.mCurrentFolderId.equals( String.valueOf(mRootFolderId) )) {
						mCurrentScrollData.mCurrentPath = (String) mCurrentActivity.getResources().getText(R.string.app_name);

					} else {
						// The parent is not in the map, so it is marked unknown and the next back
						// press returns early.
						mCurrentScrollData.mParentId = Long.MIN_VALUE;
					}
				}
			}

			mLastScrollIndex = mCurrentScrollData.getScrollIndex();
			mLastScrollTop = mCurrentScrollData.getScrollTop();

			if ( isStorageType() || isUploadType() || isMusicUploadType() ) {
				cancelReadThumbAsync();

				try {
					// The parent path is the current path up to its last slash, for example
					// ".../DCIM/Camera" gives ".../DCIM". An SD card root goes up to the main
					// level. A path with no slash throws, and the catch falls back to
					// INTERNAL_MAIN.
					String strRoot = mDataManager.getCurrentPath().substring(0, mDataManager.getCurrentPath().lastIndexOf("/"));
					if ( UBStorageDataManager.EXTERNAL_SD_CARD != null && UBStorageDataManager.EXTERNAL_SD_CARD.equals(mCurrentPath) ) {
						strRoot = UBStorageDataManager.STORAGE_MAIN;
					}

					// Music mode always goes back to the main level.
					if( isMusicUploadType() ) {
						mCurrentPath = UBStorageDataManager.STORAGE_MAIN;
					} else {
						mCurrentPath = strRoot;
					}
				} catch (Exception e) {
					mCurrentPath = UBStorageDataManager.INTERNAL_MAIN;
				}

				showLoadingProgress();

				if( isMusicUploadType() ) {
					requestData(null);
				} else {
					requestData(mCurrentPath);
				}
			} else if ( isExplorerType() || isSearchingType() ) {
				// 리스트를 요청한다.
				if ( mCurrentScrollData != null ) {
					mCurrentPath = mCurrentScrollData.getCurrentPath();
					resetPageCount(); // 처음 페이지로 초기화

					if( isSearchingType() ) {
						sendBroadCastShowList();

						// Search with an empty stack goes back to the keyword results.
						if( mScrollDataArray.size() == 0 ) {
							sendBroadCastSelectedRootFolderSearch();
							requestData(mKeyword);
							return;
						}
					}

					showLoadingProgress();

					requestData(mCurrentScrollData);
				}
			}
		} catch (NullPointerException npe) {
			// Any null reference during the back press is caught and logged, and the back press is
			// dropped.
			npe.printStackTrace();
		}
	}

	@Override
	public void onSelectModeChanged(byte action) {
		if( mListView == null ) return;

		// Action 0 leaves select mode, action 1 enters it with nothing selected, and action 2
		// selects everything. Pull-to-refresh is off while selecting.
		if( action == 0) {
			mListLayout.setEnablePullToRefresh(true);
			mIsSelectMode = false;
			mIsSelectModeDown = false;
			mIsSelectModeForMultiColumn = false; 
			mIsSelectedAll = false;
			mListView.setSelectAll(false);

		} else if( action == 1) {
			mListLayout.setEnablePullToRefresh(false);
			dismissQuickAction();
			if( mIsSelectMode ) {
				// 이미 선택 모드면 전체 선택을 해제한다.
				mListView.setSelectAll(false);
			}

			mIsSelectMode = true;
			mIsSelectModeForMultiColumn = true;
			mIsSelectedAll = false;

		} else if( action == 2) {
			mIsSelectMode = true;
			mIsSelectModeForMultiColumn = true;
			mIsSelectedAll = true;
			mListView.setSelectAll(true);
		}

		mListView.setCheckMode( mIsSelectMode );
		mListView.notifyDataSetChanged();

		// Counts are broadcast here only for select-all; other paths report counts through their
		// own callbacks.
		if( action == 2 )
			sendBroadCastSelectedItemCountChanged( action, mListView.getSelectedFolderCount(), mListView.getSelectedFileCount());

		// 업로드인 경우 총 용량 계산
		if ( (isMusicUploadType() || isUploadType()) && 
				( action == 2 || action == 1) ) {
			if( mLastGetTotalFileSizeTask != null ) {
				mLastGetTotalFileSizeTask.mIsCanceled = true;
				mLastGetTotalFileSizeTask = null;
			}

			mLastGetTotalFileSizeTask = new GetTotalFileSizeAsyncTask();
			mLastGetTotalFileSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSelectedList());
		}
	}

	/**
	 * 트리 Uri 해제
	 */
	private void resetTreeIntentUri( Context context, boolean showToast ) {
		// Clears the stored tree URI, so the next access asks for the document tree again.
		UBPrefPhoneShared.setIntentTreeUri(context, null);

		if ( showToast ) {
			UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public int renameFolderNFileForL(UBListItemDataSet dataSet, Uri intentTreeUri,
									  String destFilePath, boolean isNeedDataRefresh) {
		// Returns 0 on success and 1 on failure. A failure also clears the stored tree URI, and
		// shows a toast only when isNeedDataRefresh is true.
		int result = 0;

		DocumentFile file = UBStorageDataManager.getDocumentFile(mCurrentActivity, dataSet.getFilepath());

		try {
			// DocumentFile renames by display name, so only the last part of destFilePath is used.
			if (!file.renameTo(UBStorageDataManager.getName(destFilePath))) {
				resetTreeIntentUri(mCurrentActivity, isNeedDataRefresh);

				result = 1;
				return result;
			}

			// The media scanner is told about the new path.
			UBSingleMediaScanner.getInstance(this.mCurrentActivity, new File(destFilePath)).connect();

		} catch (Exception e) {
			e.printStackTrace();
			resetTreeIntentUri(mCurrentActivity, isNeedDataRefresh);
			return 1;
		}

		if(isNeedDataRefresh){
			refreshList();
		}

		return result;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public int deleteFolderNFileForL(ArrayList<?> srcFilePathList, Uri intentTreeUri, boolean isNeedRefresh) {
		// Returns 0 when every item was deleted, or 19 at the first failure. Items deleted before
		// the failure stay deleted, and entries that are not UBListItemDataSet are skipped.
		int result = 0;

		try {
			for(Object obj : srcFilePathList) {
				if(obj instanceof UBListItemDataSet) {
					UBListItemDataSet dataSet = (UBListItemDataSet)obj;

					DocumentFile file = UBStorageDataManager.getDocumentFile(mCurrentActivity, dataSet.getFilepath());

					try {
						if (!file.delete()) {
							resetTreeIntentUri(mCurrentActivity, isNeedRefresh);

							return 19;
						}

						UBSingleMediaScanner.getInstance(this.mCurrentActivity, new File(dataSet.getFilepath())).connect();

					} catch (Exception e) {
						e.printStackTrace();
						resetTreeIntentUri(mCurrentActivity, isNeedRefresh);

						return 19;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(isNeedRefresh) {
			refreshList();
		}

		return result;
	}

	@Override
	public void onCompletedInputName(String path, int actionType) {
		boolean isWriteAccessMode = false;
		
		// Storage paths that need document-tree access remember the target, so onActivityResult
		// can finish the job after the picker.
		isWriteAccessMode = (isStorageType() && UBStorageDataManager.needToDoFileManagingForL(path));
	
		if(isWriteAccessMode) {
			mNewFolderPath = path;
		}
		
		// Dialog action types map straight to task types: 0 creates and 4 renames.
		new ManageStorageAsyncTask(path, actionType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);

		Activity activity = mCurrentActivity;

		// Only OK results are handled; a canceled picker does nothing.
		if(resultCode == Activity.RESULT_OK) {

            Uri treeUri = (intent != null) ? intent.getData() : null;

            boolean isManageResult = false;

			// Create: the granted tree is stored, the folder is made, and 100 ms later the result
			// is reported as 0 for success or 19 for failure.
			if(requestCode == UBStorageDataManager.READ_REQUEST_CODE_NEW_FOLDER) {	//	폴더 생성
    			if(treeUri != null) {
    				UBPrefPhoneShared.setIntentTreeUri(mCurrentActivity, treeUri.toString());
    			}
                isManageResult = UBStorageDataManager.createFolderForL(mCurrentActivity, mNewFolderPath);

                final boolean additionalIsManageResult = isManageResult;

				new android.os.Handler().postDelayed( new Runnable(){

				    public void run() {
				    	onCompletedManagingFile(0, ((additionalIsManageResult) ? 0 : 19));
				    }
				}, 100);

			}
			else if(requestCode == UBStorageDataManager.READ_REQUEST_CODE_DELETE) {
				// Delete: the granted tree is stored and the items from the delete dialog are
				// removed. The completion is posted 100 ms later with result code 0.
				if(treeUri != null) {
					UBPrefPhoneShared.setIntentTreeUri(mCurrentActivity, treeUri.toString());

					deleteFolderNFileForL(mLastSelectedList, treeUri, true);
				}

				new android.os.Handler().postDelayed( new Runnable(){

					public void run() {
						onCompletedManagingFile(3, 0);
					}
				}, 100);
			}
			else if(requestCode == UBStorageDataManager.READ_REQUEST_CODE_RENAME) {	//	폴더명 변경
				// Rename: the granted tree is stored and the clicked item is renamed to the kept
				// target; the toast then shows the new name.
				if(treeUri != null) {
					UBPrefPhoneShared.setIntentTreeUri(mCurrentActivity, treeUri.toString());

					renameFolderNFileForL(mCurrentClickedItem, treeUri, mNewFolderPath, true);
				}
				new android.os.Handler().postDelayed( new Runnable(){

					public void run() {
						// 처리후에 메세지 출력
						onCompletedManagingFile(4, 0, UBStorageDataManager.getName(mNewFolderPath));
					}
				}, 100);
			}
			
			else if (requestCode == REQUEST_CODE_PHOTO_VIEWER) {
				if(intent != null &&
					intent.getBooleanExtra("KEY_DATA_LIST_CHANGE", false))
				refreshList();
			}
		}
	}

	// 폴더생성 다이얼로그 활성 요청
	public void createFolder(String dialogEdittext) {
		// Opens the name dialog for a new folder (type 0). Folders keep their full name with no
		// extension split.
		setTextDialogShow(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.new_folder_title),
				dialogEdittext == null ? null : dialogEdittext, true, 0, this);
	}

	// 폴더명변경 다이얼로그 활성 요청
	public void reNameFolder(String dialogEdittext) {
		// Opens the name dialog for renaming (type 4), treating the name as a folder name.
		setTextDialogShow(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.rename_title),
				dialogEdittext == null ? null : dialogEdittext, true, 4, this);
	}

	// 파일 및 폴더 삭제
	public void deleteFolderNFile(ArrayList<?> objList, boolean... extras) {
		// Task type 3. The first extra becomes the task's mMoveTrash flag, which
		// deleteConfirmDialog sets true for complete deletion.
		new ManageStorageAsyncTask(objList, 3, extras).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public View getSelectView() {
		return mSelectedView;
	}

	/**
	 * Checked items in list order, in a new list on each call; null entries are skipped.
	 */
	public ArrayList<UBListItemDataSet> getSelectedList() {
		
		ArrayList<UBListItemDataSet> selectedObjList
				= new ArrayList<UBListItemDataSet>();
		
		for(UBListItemDataSet dataSet : mListView.getDataArray()) {
			if(dataSet != null) {
				if(dataSet.isChecked()) {	
					selectedObjList.add(dataSet);
				}
			}
		}
		
		return selectedObjList;
	}

	public void resetSelectedList() {
		if(mListView != null) {
			for(UBListItemDataSet dataSet : mListView.getDataArray()) {
				if(dataSet != null) {
					if(dataSet.isChecked()) {
						dataSet.setCheck(false);
					}
				}
			}
		}
	}

	public UBListView getExplorerListView() {
		return mListView;
	}

	// 파일 및 폴더 정보 보기
	private void showDetailItemInfo(UBListItemDataSet uBListItemDataSet) {
		String path = "";
		// Type 5 and 6 keep the document icon. Folders get the folder icon, which also makes the
		// dialog use the folder title.
		int iconType = R.drawable.icon_file_doc;
		if(uBListItemDataSet.getItemType() == 2) {
			iconType = R.drawable.icon_file_photo;
		}
		else if(uBListItemDataSet.getItemType() == 3) {
			iconType = R.drawable.icon_file_video;
		}
		else if(uBListItemDataSet.getItemType() == 4) {
			iconType = R.drawable.icon_file_music;
		}
		else if(uBListItemDataSet.getItemType() == 5) {
			
		}
		else if(uBListItemDataSet.getItemType() == 1) {
			iconType = R.drawable.icon_folder_explorer;
		}
				
		createUBCommonDialogTableType(uBListItemDataSet.getTitleText(),
				iconType);

		path = uBListItemDataSet.getFilepath();		
		// Explorer files show their location instead of their file path.
		if(isExplorerType()) {	// 탐색기 보기
			if(!uBListItemDataSet.isFolderType()) {
				path = uBListItemDataSet.getLocation();
			}
		}

		mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_path),
				path);
		mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_size),
				UBUtils.getQuotaString(String.valueOf(uBListItemDataSet.getSize())));

		switch (uBListItemDataSet.getItemType()) {
			case 2:
			{
				try {
					String registerDate;
					String convertDate;

					// Photos in storage read the capture date from EXIF. Cloud photos use the
					// server's registration and capture dates.
					if(uBListItemDataSet.isStorageFile()) {
						ExifInterface exif = new ExifInterface(uBListItemDataSet.getFilepath());
						registerDate = uBListItemDataSet.getDetailDate();
						convertDate = UBStorageDataManager.getConvertedExifCaptureDate(exif.getAttribute(ExifInterface.TAG_DATETIME));
					} else {
						registerDate = uBListItemDataSet.getCloudMetaRegDate();
						convertDate = uBListItemDataSet.getCloudMetaCaptureDate();
					}
					mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date),
							registerDate);
					mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_photo_date),
							convertDate);
					mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_resolution),
							uBListItemDataSet.getResolution());
					String shotLocation = uBListItemDataSet.getShotLocation();
					if (shotLocation != null && !shotLocation.isEmpty()) {
						mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_location),
								shotLocation);
					} else {
						mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_location), " - ");
					}
				}catch (IOException e) {
					// If EXIF cannot be read, the date rows are left out and the dialog still
					// opens.
					e.printStackTrace();
				}
			}
				break;
			case 3:
			{
				String duration;
				// Duration comes from a preformatted H:M:S value for local files, and is converted
				// from seconds for cloud files.
				if(uBListItemDataSet.isStorageFile()) {
					duration = uBListItemDataSet.getHMSDuration();
				} else {
					duration = uBListItemDataSet.getSecToHMS();
				}

				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_resolution),
						uBListItemDataSet.getResolution());
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_duration),
						duration);
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_bitrate),
						uBListItemDataSet.getBitrate());
			}
				break;
			case 4:
			{
				String registerDate;
				String duration;

				if(uBListItemDataSet.isStorageFile()) {
					registerDate = uBListItemDataSet.getDetailDate();
					duration = uBListItemDataSet.getHMSDuration();
				} else {
					registerDate = uBListItemDataSet.getCloudMetaRegDate();
					duration = uBListItemDataSet.getSecToHMS();
				}

				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date),
						registerDate);
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_artist),
						uBListItemDataSet.getMusicArtistName());
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_album),
						uBListItemDataSet.getAlbumName());
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_duration),
						duration);
			}
				break;
			// Folders and documents show only the creation date.
			case 1:
			case 5:
			{
				String registerDate;
				if(uBListItemDataSet.isStorageFile()) {
					registerDate = uBListItemDataSet.getDetailDate();
				} else {
					registerDate = uBListItemDataSet.getCloudMetaRegDate();
				}
				mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_create_date),
						registerDate);
			}
				break;
			default:
				break;
		}

		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mUBCommonDialogTableType.show();
	}

	private void createUBCommonDialogTableType(String fileTitle, int iconType) {
		
		String title = "";
		title = getResources().getString(R.string.dialog_list_item_file_info);
					
		if(iconType == R.drawable.icon_folder_explorer) {
			title = getResources().getString(R.string.dialog_list_item_folder_info);
		}

		// The dialog is created fresh each time; showDetailItemInfo fills its rows.
		mUBCommonDialogTableType = new UBCommonDialogTableType(mCurrentActivity, title, fileTitle, iconType);
	}

	@Override
	public void onClickedUploadButton() {
		sendBroadcastUpload();
	}

	// async task 취소 
	private void cancelAsync() {
		
		// Cloud modes drop all outstanding requests. Local modes reset the scan only if one is
		// running.
		if (!isStorageType() && !isUploadType() && !isMusicUploadType()) {
			hideLoadingProgress();
			
			removeAllUBMNetwork();
			
		} else {
			if(mDataManager != null && mDataManager.isRunningTask()) {
				mDataManager.taskReset();
				hideLoadingProgress();
			}
		}
	}

	private void runReadThumbAsync() {
		// Reads thumbnails for every row from position 0. No mask is given, so the task uses mask
		// 3.
		mReadThumbAsync = new ReadStorageThumbAsyncTask(mCurrentActivity, null, mListView.getDataArray(), 0);
		mReadThumbAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void cancelReadThumbAsync() {
		// Stops the task at its next item check, since doInBackground checks mRunning.
		if(mReadThumbAsync != null && mReadThumbAsync.mRunning) {
			mReadThumbAsync.cancel(true);
			mReadThumbAsync.mRunning = false;
		}
	}

	private void setListQuickAction() {
		
		// Default menu type for storage files.
		int type = UBQuickListMenu.TYPE_STORAGE_FILE;	//default = 12

		int resourceId = R.layout.ub_list_more_quickaction;
		
		if(isStorageType()){

			if(mCurrentClickedItem.isFolder()) {
				// A storage folder gets the full menu only when it is below the root and either
				// outside the SD card or on a writable SD card; otherwise it gets the root-folder
				// menu.
				boolean isDeletable = !isRootDepth()
						&& (!isContatinedExtSDCardPath() || UBStorageDataManager.isWritableExtSDCard());

				type = (isDeletable) ? UBQuickListMenu.TYPE_STORAGE_FOLDER : UBQuickListMenu.TYPE_STORAGE_ROOT_FOLDER;
			}
		}
		else if(isExplorerType()){
			if(mCurrentClickedItem.isFolderType()) {
				type = UBQuickListMenu.TYPE_CLOUD_EXPLORER_FOLDER;
			}
			else {				
				// Explorer file menus: photo and movie share one type, music has its own, and
				// everything else gets the general file menu.
				if(mCurrentClickedItem.getItemType() == 2 
						|| mCurrentClickedItem.getItemType() == 3) {
					type = UBQuickListMenu.TYPE_CLOUD_EXPLORER_FILE_PHOTO_MOVIE;
				}
				else if(mCurrentClickedItem.getItemType() == 4) {
					type = UBQuickListMenu.TYPE_CLOUD_EXPLORER_FILE_MUSIC;
				} 
				else {
					type = UBQuickListMenu.TYPE_CLOUD_EXPLORER_FILE_ETC;
				}
			}

			// A multi-column layout uses the smaller menu layout.
			if(COLUMN_COUNT > 1) {
				resourceId = R.layout.ub_list_more_smart_quickaction;
			}
		}
		else if(isSearchingType() ) {
			type = UBQuickListMenu.TYPE_CLOUD_SEARCH_FILE;
			if(mCurrentClickedItem.isFolder()) {
				type = UBQuickListMenu.TYPE_CLOUD_SEARCH_FOLDER;
			}
		}

		// Dismissing the menu notifies the list view.
		mQuickAction = new UBQuickListMenu(mCurrentActivity, type, resourceId);
		
		mQuickAction.setOnDismissListener(getExplorerListView());
		mQuickAction.setOnActionItemClickListener(this);
	}

	public void dismissQuickAction() {
		if(mQuickAction != null) {
			mQuickAction.dismiss();

			if(mListView != null){
				mListView.onDismissPopup();
			}
		}
	}

	//	common
	protected void executeFile(UBListItemDataSet uBListItemDataSet){

		// A null item is ignored.
		if (uBListItemDataSet == null) return;

		UBLog.d("", "file : " + uBListItemDataSet.getFilepath());

		try {
			// Photos and videos open the gallery with every photo and video in the current list.
			// For example, with rows folder, photo A, doc, video B and photo C, clicking C gives a
			// gallery of A, B and C that starts at position 2.
			if(UBUtils.isSupportUBPhotoFormat(uBListItemDataSet.getTitleText()) || UBUtils.isSupportUBMovieFormat(uBListItemDataSet.getTitleText())) {	//Photo, Video
				ArrayList<UBListItemDataSet> photoDataList = new ArrayList<UBListItemDataSet>();
				ArrayList<UBMsMovieListFileInfoSet> videoDataList = new ArrayList<UBMsMovieListFileInfoSet>();
				int startPosition = 0;
				int dataSize = mListView.getDataArray().size();

				for(int i = 0;  i < dataSize; i++) {
					UBListItemDataSet dataSet = mListView.getDataArray().get(i);
					// Storage rows are chosen by item type. Cloud rows must have gbn 2 and
					// category 1 or 3.
					if(isStorageType()) {
						if(dataSet.getItemType() == 2
						|| dataSet.getItemType() == 3) {
							photoDataList.add(dataSet);
						}

						if(dataSet.getItemType() == 3) {
							final UBMsMovieListFileInfoSet item = new UBMsMovieListFileInfoSet(dataSet);
							videoDataList.add(item);
						}

						if(dataSet.equals(uBListItemDataSet)) {
							startPosition = photoDataList.size() - 1;
						}
					}
					else {	//Cloud
						if(dataSet.getGbn() == 2) {
							if(dataSet.getCategory() == 1
							|| dataSet.getCategory() == 3) {
								photoDataList.add(dataSet);
							}

							if(dataSet.getCategory() == 3) {
								final UBMsMovieListFileInfoSet item = new UBMsMovieListFileInfoSet(dataSet);
								videoDataList.add(item);
							}

							if(dataSet.equals(uBListItemDataSet)) {
								startPosition = photoDataList.size() - 1;
							}
						}
					}
				}

				// When the service-end flag is set, a popup is shown instead of the gallery.
				if(UBUtils.mUboxServiceEnd11) {

					UBUtils.showServiceTermination11Popup(mCurrentActivity);

					return;
				}

				// Viewer type: 3 for explorer, 4 for search, 16 for anything else.
				int type = (isExplorerType()) ? 3 : (isSearchingType()) ? 4 : 16;

				startPosition = (startPosition < 0) ? 0 : startPosition;
				String currentFolderId = String.valueOf(uBListItemDataSet.getParentId());

				Intent intent = new Intent(getActivity(), UBGalleryViewerActivity.class);
				intent.putExtra("current_sort", "R");
				intent.putExtra("folder_id", currentFolderId);
				intent.putExtra("image_start_pos", startPosition);
				intent.putExtra("current_type", type);

				// The lists are passed through ApplicationPool, tied to the intent, instead of as
				// intent extras.
				ApplicationPool applicationPool = (ApplicationPool)mCurrentActivity.getApplicationContext();

				applicationPool.putExtra("data_list", intent, photoDataList);

				if (videoDataList.size() > 0) {
					applicationPool.putExtra("VIDEO_ITEM_DATA", intent, videoDataList);
				}

				// Explorer waits for the viewer's result so it can refresh. Other modes hand the
				// intent to the host through a broadcast.
				if (isExplorerType()) {	// 탐색기인 경우 결과 값을 받음
					startActivityForResult(intent, REQUEST_CODE_PHOTO_VIEWER);
				} else {
					sendBroadcastExecuteFile(intent);
				}
			}
			else if(UBUtils.isSupportUBMusicFormat(uBListItemDataSet.getTitleText())) {

				// Music starts playing at once as a playlist item.
				MusicPlaybackDataSet item = MusicPlaybackDataSet.convert(uBListItemDataSet);
				MusicPlayerMgr.play(mCurrentActivity, item, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST, null, null);
			}
			else if(UBUtils.isSupportUBDocFormat(uBListItemDataSet.getTitleText())) {
				// Local documents open with an ACTION_VIEW intent. Cloud documents of size 0 or
				// less cannot be previewed.
				if(isStorageType()) {
					sendActionViewIntent(uBListItemDataSet.getFilepath(), null);
				}
				else {	// UBServerType임
					if(uBListItemDataSet.getSize() <= 0) {
						UBToast.makeText(mCurrentActivity, R.string.ub_doc_notprev, Toast.LENGTH_SHORT).show();
					}
					else if(uBListItemDataSet.getSize() > 52428800L) {
						// Cloud documents over 52428800 bytes (50 × 1024 × 1024) are downloaded
						// and opened only if some app handles their MIME type; smaller ones open
						// in the toolbar document viewer.
						List<ResolveInfo> searchResultList = queryExecuteActivity(uBListItemDataSet.getName());
						if(searchResultList.size() > 0) {
							showCommonDocView(uBListItemDataSet, null);
						}
						else {
							Toast.makeText(mCurrentActivity, getString(R.string.ub_doc_viewer_download_noti), Toast.LENGTH_SHORT).show();
						}
					} else {
						// ToolBar포함 문서 뷰어 시작
						UBBaseFragmentDoc.showUBoxToolDocView(mCurrentActivity, 0, uBListItemDataSet, mDocViewListener);
					}
				}
				
			}
			else {
				// Other files open locally with a view intent, or as a downloaded cloud document.
				if(isStorageType()) {
					sendActionViewIntent(uBListItemDataSet.getFilepath(), null);
				}
				else {	//Cloud
					if(uBListItemDataSet.getSize() <= 0) {
						UBToast.makeText(mCurrentActivity, R.string.ub_doc_notprev, Toast.LENGTH_SHORT).show();
					}
					else {
						showCommonDocView(uBListItemDataSet, null);
					}
				}
			}
		} catch(ActivityNotFoundException e) {
			// Toast를 띄움
			UBToast.makeText(mCurrentActivity, R.string.unsupport_file_type, Toast.LENGTH_SHORT).show();
		}
		catch(Exception e) {
			// Any other failure shows a general file-info error.
			e.printStackTrace();

			UBToast.makeText(mCurrentActivity, R.string.unexpected_file_info, Toast.LENGTH_SHORT).show();
		}
	}

	public List<ResolveInfo> queryExecuteActivity(String fileName) {
		// The extension is the text after the last dot, in lower case, for example "Report.PDF"
		// gives "pdf". With no dot, lastIndexOf gives -1 and the whole name is used.
		String ext = fileName.substring(fileName.lastIndexOf('.')+1).toLowerCase();

		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		String mimeString = null;
		if(myMime.hasExtension(ext)) {
			mimeString = myMime.getMimeTypeFromExtension(ext);
		} else {
			// MIME types the platform map does not know come from UBUtils.
			mimeString = UBUtils.getMimeTypeFromExtension(ext);
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setType(mimeString);

		// Returns the activities that can view that MIME type; callers check whether the list is
		// empty.
		List<ResolveInfo> searchResultList = mCurrentActivity.getPackageManager().queryIntentActivities(intent, 0);
		
		return searchResultList;
	}

	public String getCurrentPath() {
		return mCurrentPath;
	}

	public long getRootFolderId() {
		UBLog.e("", "getRootFolderId : " + mRootFolderId);
		return mRootFolderId;
	}

	public ArrayList<UBListItemDataSet> getCurrentChildrenFolder() {
		return mListView.getFolderArray();
	}

	public void setTextDialogShow(final Activity act, String title, final String text, final boolean isFolder, final int dialogType, final UBDataExchangeListener listener) {

		String newFolder = text;
		String ext = "";

		// Files are split so that only the base name can be edited. For example, "photo.jpg" shows
		// "photo" and keeps ".jpg" to add back later.
		if (!isFolder) {

			if (text != null) {

				try {

					int dotIdx = text.lastIndexOf('.');

					if (-1 < dotIdx) {

						ext = text.substring(text.lastIndexOf('.'), text.length());
						newFolder = text.substring(0, dotIdx);

					}

				}

				catch (StringIndexOutOfBoundsException se) {

					newFolder = "";

				}

			}
			else {

				newFolder = "";
				ext = "";

			}

		}
		else {

			newFolder = text;
			ext = "";

		}

		mInputDialog = new CommonDialogInputType(act, title, null, new int[] {R.string.cancel, R.string.ok});

		mInputDialog.setUseEditTextDeleteAllButton();

		final EditText textView = mInputDialog.getEditText();

		textView.setText(newFolder);
		textView.setSelectAllOnFocus(true);

		// 폴더 추가시
		if (dialogType == 0) {

			// A new folder gets a generated name as the hint, which is used if the field is left
			// empty.
			textView.setHint(mListLayout.createNewFolderName());

		}

		final String REPAIR_EXT = ext;

		// The starting text, restored when a rename is rejected for bad characters.
		final String oriText = textView.getText().toString();

		mInputDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, String inputStr) {

				int warningMsgId = 0;

				if (which == R.string.ok) {

					String copyText = textView.getText().toString();
					String targetPath = null;

					// An empty field falls back to the hint.
					if (TextUtils.isEmpty(copyText)) {

						copyText = textView.getHint().toString();

					}

					// The 255 limit counts bytes of name plus extension, not characters. For
					// example, a 250-byte name with ".jpg" is 254 and allowed, while 252 bytes
					// with ".jpg" is 256 and rejected.
					int notExtLength = (copyText != null) ? (copyText.getBytes().length) : 0;
					int getExtLength = notExtLength + ((REPAIR_EXT != null) ? REPAIR_EXT.getBytes().length : 0);
					int maxLength = 255;

					if (TextUtils.isEmpty(copyText)) {

						warningMsgId = R.string.please_input_name;

					}
					else if (maxLength < getExtLength) {

						warningMsgId = R.string.folder_or_file_name_over_length;

					}
					// 이름 변경시
					else if (dialogType == 4) {

						// Renaming to the same name, ignoring case, is reported as a success
						// without any request.
						if (mCurrentClickedItem.getName().equalsIgnoreCase(mCurrentClickedItem.isFolder() ? copyText : copyText + REPAIR_EXT)) {

							UBUtils.hideInputKeyboard(act, textView);
							dialog.dismiss();

							onCompletedManagingFile(dialogType, 0, mCurrentClickedItem.getName());
							return;

						}
						else if (mListLayout.isExistsFolder(mCurrentClickedItem.isFolder(), mCurrentClickedItem.isFolder() ? copyText : copyText + REPAIR_EXT, mCurrentClickedItem.getId())) {

							// A name already used by another item is rejected; the item's own id
							// is excluded from the check.
							warningMsgId = R.string.already_setted_name;

						}

					}

					// 폴더 추가시
					else if (dialogType == 0) {

						// A new folder may not reuse any existing folder name.
						if (mListLayout.isExistsFolder(true, copyText, 0L)) {

							warningMsgId = R.string.already_setted_name;

						}

					}

					// A name made only of spaces is rejected.
					if (copyText.trim().length() == 0) {

						warningMsgId = R.string.please_input_name;

					}

					if (0 != warningMsgId) {

						// Duplicates close this dialog and open the duplicate dialog, which can
						// reopen input.
						if (warningMsgId == R.string.already_setted_name) {

							UBUtils.hideInputKeyboard(act, textView);

							dialog.dismiss();

							if (dialogType == 4) {

								folderDuplicationDialog(mCurrentClickedItem != null ? mCurrentClickedItem.getName() : null);

							}
							else {

								folderDuplicationDialog(null);

							}

						}
						else {

							UBToast.makeText(act, warningMsgId, Toast.LENGTH_SHORT).show();

						}

						return;

					}

					// From here on the name is trimmed.
					final String INPUT_NEW_FOLDER = copyText.trim();

					if (isStorageType()) {

						// Storage folder names may not start with a dot.
						if (INPUT_NEW_FOLDER.startsWith(".") && isFolder) {

							UBToast.makeText(act, R.string.folder_create_unavailable_name_for_L, Toast.LENGTH_SHORT).show();

							return;

						}

					}

					// On unsupported characters, a rename puts the original text back and selects
					// it.
					if (!UBUtils.checkUnsupportedChar(INPUT_NEW_FOLDER)) {

						UBToast.makeText(act, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();

						if (dialogType == 4) {

							textView.setText(oriText);
							textView.setSelection(0, oriText.length());

						}

						return;

					}

					if (isStorageType()) {

						// Paths that need document-tree access have extra name rules. A name that
						// breaks them closes the dialog.
						if ((dialogType == 0 || dialogType == 4) && UBStorageDataManager.needToDoFileManagingForL(mDataManager.getCurrentPath())) {

							if (!UBUtils.checkFolderNameForL(INPUT_NEW_FOLDER)) {

								UBToast.makeText(act, R.string.folder_create_unavailable_name_for_L, Toast.LENGTH_SHORT).show();

								UBUtils.hideInputKeyboard(act, textView);
								dialog.dismiss();
								return;

							}

						}

					}

					if (listener != null) {

						String absolutePath = "";

						// The file extension is taken again from the original text. Without a dot,
						// substring(-1, ...) throws and the catch leaves it empty.
						if (!isFolder) {

							if (text != null) {

								try {
									absolutePath = text.substring(text.lastIndexOf('.'), text.length());
								}
								catch (StringIndexOutOfBoundsException se) {
									se.printStackTrace();
								}

							}

						}

						// Explorer passes only the name. Local modes pass a full path, for example
						// the data manager's current path plus "/Trip.jpg".
						targetPath = isExplorerType() ? (INPUT_NEW_FOLDER + absolutePath) : (mDataManager.getCurrentPath() + File.separator + INPUT_NEW_FOLDER + absolutePath);

						listener.onCompletedInputName(targetPath, dialogType);

					}

				}

				UBUtils.hideInputKeyboard(act, textView);

				dialog.dismiss();

			}
		});

		mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				UBUtils.hideInputKeyboard(act, textView);

			}
		});

		if (mInputDialog != null) {

			mInputDialog.show();

		}

		UBUtils.showInputKeyboard(act, textView, 300);

	}

	public void showAnimation(View view, int animationId, long... duration) {

		Animation loadAnimation = AnimationUtils.loadAnimation(mCurrentActivity, animationId);

		// The duration defaults to 200 ms when none is given.
		if (duration != null && 0 < duration.length) {

			loadAnimation.setDuration(duration[0]);

		}
		else {

			loadAnimation.setDuration(200L);

		}

		view.startAnimation(loadAnimation);

	}

	@Override
	public void refreshList() {

		try {

			// Reloads the current location from page 1 with an empty list and a selection size of
			// 0; any exception is only logged.
			showLoadingProgress();

			resetPageCount();

			cancelReadThumbAsync();

			if (mListView != null) {

				mListView.clear();

			}

			sendSelectItemSizeChanged(0);

			requestData(mCurrentScrollData);

			refreshFloatingBtn();

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void refreshFloatingBtn()
	{
		// Takes effect only when the host is UBHomeMainActivity; any cast or lookup failure is
		// ignored.
		try
		{
			((UBHomeMainActivity)mCurrentActivity).mFloatingBtn.refreshFloatingBtn();
			((UBHomeMainActivity)mCurrentActivity).mFloatingBtn.setVisibility(View.VISIBLE);
		}
		catch (Exception ignored)
		{

		}
	}

	public void refreshSorting() {

		try {

			showLoadingProgress();

			resetPageCount();

			cancelReadThumbAsync();

			if (mListView != null) {

				mListView.clear();

			}

			sendSelectItemSizeChanged(0);

			// Same as refreshList, except that the sort flag stops the directory-changed broadcast
			// in local modes; requestData clears the flag again.
			mCurrentScrollData.mIsRefreshingSort = true;

			requestData(mCurrentScrollData);

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * List clear
	 */
	protected void clearList() {

		// Resets to the starting cloud location and clears the keyword, without requesting
		// anything.
		try {

			resetScrollDataArray();

			// reset page count
			resetPageCount();

			if (mListView != null) {

				mListView.clear();

			}

			mCurrentScrollData = new UBScrollDataSet(0L, "0", (String) mCurrentActivity.getResources().getText(R.string.app_name), 0, 0, 0);

			mKeyword = null;

			sendSelectItemSizeChanged(0);

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void setCurrentPathNRefresh(String path) {

		try {

			// loading progress animation in
			showLoadingProgress();

			// reset page count
			resetPageCount();

			// set current path
			mCurrentPath = path;

			cancelReadThumbAsync();

			if (mListView != null) {

				mListView.clear();

			}

			// Jumps to a local path and loads it; the navigation stack is not changed.
			requestData(mCurrentPath);

			sendSelectItemSizeChanged(0);


		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void resetScrollDataArray() {

		// Also blanks mCurrentPath; resetScrollData clears only the stack.
		mScrollDataArray.clear();
		mCurrentPath = "";

	}

	public void convertScrollDataArray(ArrayList<UBFolderFileManagingActivity.UBFolderFileManagingDataSet> dataSets) {

		// Given folders from the root down to the target, all but the last become the stack and
		// the last becomes the current location. For example, root, A, B gives a stack of root and
		// A, with B current. An empty list throws.
		for (UBFolderFileManagingActivity.UBFolderFileManagingDataSet dataSet : dataSets) {

			mScrollDataArray.add(mScrollDataArray.size(), new UBScrollDataSet(String.valueOf(dataSet.mFolderId), dataSet.mFolderName));

		}

		mCurrentScrollData = mScrollDataArray.get(mScrollDataArray.size() - 1);

		mCurrentPath = mCurrentScrollData.getCurrentPath();

		mScrollDataArray.remove(mScrollDataArray.size() - 1);

	}

	public void deleteConfirmDialog(int size){

		mLastSelectedList = getSelectedList();
		// Traced on the first size entries: a folder gives 1 and a following file turns it into 2;
		// a file first stays 0 and a following folder makes it 1. For example, folder then file
		// gives 2, while file then folder gives 1.
		int delType = 0;// 0 : file, 1 : folder, 2 : both
		for (int i = 0; i < size; i++) {

			if (mLastSelectedList == null) {
				break;
			}

			if (mLastSelectedList.get(i).isFolderType()) {

				delType = (delType == 2) ? 2 : 1;

			}
			else {

				delType = (delType == 1) ? 2 : delType;

			}

		}

		int msgResId = R.string.file_deleteAlert;

		int []btnIds = null;

		// In select mode, the combined message is always used. Storage has Cancel and OK; cloud
		// offers Cancel, trash and complete deletion.
		if (isStorageType()) {

			if (mIsSelectMode) {
				msgResId = R.string.folder_file_delete;

			} else {

				if (delType == 0) { // 항목

					msgResId = R.string.file_delete;

				} else if (delType == 1) { // 폴더

					msgResId = R.string.folder_delete;

				}

			}

			btnIds = new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok};

		} else {

			if (mIsSelectMode) {

				msgResId = R.string.folder_file_deleteAlert;

			} else {

				if (delType == 0) { // 항목

					msgResId = R.string.file_deleteAlert;

				} else if (delType == 1) { // 폴더

					msgResId = R.string.folder_deleteAlert;

				}

			}

			btnIds = new int[] {R.string.common_dialog_button_cancel, R.string.trash, R.string.complete_deletion};

		}

		UBCommonDialogTextType confirmDeleteTextDialog = new UBCommonDialogTextType(mCurrentActivity, R.string.delete_confirm, btnIds);

		confirmDeleteTextDialog.addTextView(getResources().getString(msgResId));
		confirmDeleteTextDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int clickedBtnId) {

				boolean isComDelete = false;

				switch(clickedBtnId) {

					// Complete deletion sets the flag; trash and OK leave it false.
					case R.string.complete_deletion:
						isComDelete = true;
						break;
					case R.string.trash:
						isComDelete = false;
						break;
					case R.string.common_dialog_button_ok:
						isComDelete = false;
						break;
					default : // R.string.common_dialog_button_cancel

						dialog.dismiss();

						return;

				}

				// A copy of the snapshot is handed to the task.
				ArrayList<UBListItemDataSet> selectItemArray = new ArrayList<UBListItemDataSet>();
				selectItemArray.addAll(mLastSelectedList);

				deleteFolderNFile(selectItemArray, isComDelete);

				dialog.dismiss();

			}

		});

		confirmDeleteTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// Closing the dialog also closes the row menu.
				dismissQuickAction();

			}
		});

		confirmDeleteTextDialog.show();

	}

	public void folderDuplicationDialog (final String text){

		int messageType;

		int []btnIds = null;

		btnIds = new int[] { R.string.cancel, R.string.input_again};


		// The file message is used only when a name was passed and the clicked item is a file.
		if (text != null && mCurrentClickedItem != null && !mCurrentClickedItem.isFolder()) {

			messageType = R.string.exist_file_name;

		} else {

			messageType = R.string.exist_folder_name;

		}

		UBCommonDialogTextType folderDupTextDialog = new UBCommonDialogTextType(mCurrentActivity, R.string.input_confirm, btnIds);

		folderDupTextDialog.addTextView(getResources().getString(messageType));
		folderDupTextDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int clickedBtnId) {

				switch(clickedBtnId) {

					case R.string.cancel:

						mIsCreatingFolderAction = false;

						break;
					case R.string.input_again:

						// mIsCreatingFolderAction decides whether "input again" reopens the create
						// dialog or the rename dialog. Renaming a file goes through
						// renameConfirmDialog, so the extension is split again.
						if (mIsCreatingFolderAction) {

							createFolder(text);

						} else {

							if (mCurrentClickedItem != null ) {

								if (mCurrentClickedItem.isFolder()) {

									reNameFolder(text);

								} else {

									renameConfirmDialog();

								}

							}

						}

						break;

				}

				dialog.dismiss();

			}

		});

		folderDupTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				dismissQuickAction();

			}
		});

		folderDupTextDialog.show();

	}

	public void renameConfirmDialog(){

		// Opens the rename dialog for the clicked item; files have their extension split off.
		setTextDialogShow(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.rename_title), mCurrentClickedItem.getTitleText(),
				mCurrentClickedItem.isFolder(), 4, this);

	}

	public void setExternalSDCardDirectory() {

		// Loads the current path after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				requestData(mCurrentPath);

			}

		}, 1000);

	}

	@Override
	public void onCompletedManagingFile(int actionType, int resultCode, String... param) {

		if (null != mQuickAction) {

			mQuickAction.dismiss();

		}

		String toastMsg = null;

		// Result code 0 is success, 6 is a failure that carries a message, and anything else gets
		// the generic network message.
		switch (resultCode) {

			case 0 :

				// An explorer success with no network is still reported as a network problem.
				if (UBUtils.getActiveNetworkStatus(mCurrentActivity) == UBUtils.NETWORK_NONE && isExplorerType()) {

					toastMsg = getResources().getString(R.string.bad_network_status_please_retry);

					break;

				}

				switch (actionType) {

					case 3 :

						toastMsg = getResources().getString(R.string.ub_trash_delete_success);

						if (param != null && 0 < param.length) {

							// A message passed in overrides the default delete text.
							toastMsg = param[0];

						}

						if (mIsSelectMode) {

							sendBroadCastSelectModeChanged((byte)0);

						}

						break;

					case 4 :

						toastMsg = getResources().getString(R.string.rename_folder_success);

						if (param != null && 0 < param.length) {

							// The rename toast starts with the new name.
							toastMsg = param[0] + getResources().getString(R.string.rename_folder_success);

						}

						break;

					case 0 :

						toastMsg = getResources().getString(R.string.make_new_folder_success);

						break;
					case 6 :
					{
						// Copy check success: the total size in param[0] goes to the host, and no
						// reload happens.
						Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
						intent.putExtra("ub_item_manage_type", 2);
						intent.putExtra("ub_item_total_size", param[0]);
						UBBroadCast.sendBroadcast(mCurrentActivity, intent);
					}
					return;

				}

				break;

			default:

				switch (actionType) {

					case 0 :
					case 1 :
					case 2 :
					case 3 :
					case 4 :
					case 6 :
					{
						if (resultCode == 6)
						{
							if (param != null && 0 < param.length)
							{
								toastMsg = param[0];
							}
							else
							{
								toastMsg = getResources().getString(R.string.bad_network_status_please_retry);
							}
						}
						else
						{
							toastMsg = getResources().getString(R.string.bad_network_status_please_retry);
						}
					}
					break;

				}

				break;

		}

		// Any finished action leaves select mode.
		if (mIsSelectMode) {

			Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");

			intent.putExtra("ub_select_mode_value", (byte)0);

			UBBroadCast.sendBroadcast(mCurrentActivity, intent);

		}

		if (null != toastMsg) {
			UBToast.makeText(mCurrentActivity, toastMsg, Toast.LENGTH_SHORT).show();

		}

		// The list is always reloaded after the message.
		mListView.clear();

		showLoadingProgress();

		if (isStorageType()) {

			requestData(mCurrentPath);

		}
		else {

			resetPageCount();

			if (resultCode == 0) {

				// A new cloud folder is entered right away when the task passed the message, the
				// new folder id and the name, but not inside UBExplorerFragment.
				if (actionType == 0 && param != null && 2 < param.length) {

					if (!(this instanceof UBExplorerFragment)) {

						// The current location is pushed, then the new folder (param[1], named
						// param[2]) becomes current, with the old folder as its parent.
						UBScrollDataSet scrollData = new UBScrollDataSet(mCurrentScrollData.getParentId(), mCurrentScrollData.getCurrentFolderId(), mCurrentScrollData.getCurrentPath(), mListView.getFirstVisiblePosition(), mLastScrollTop, mListView.size());

						mScrollDataArray.add(scrollData);

						mCurrentPath = param[2];

						mCurrentScrollData = new UBScrollDataSet(Long.valueOf(mCurrentScrollData.getCurrentFolderId()), param[1], param[2], mListView.getFirstVisiblePosition(), mLastScrollTop, mListView.size());

					}

				}

			}
			else {

				// On failure the loading indicator is hidden, but the list is still requested.
				hideLoadingProgress();

			}

			requestData(mCurrentScrollData);

		}

	}

	public void sendBroadCastSelectModeChanged(byte mode) {

		Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");

		intent.putExtra("ub_select_mode_value", mode);

		UBBroadCast.sendBroadcast(mCurrentActivity, intent);

	}

	public void sendBroadCastSelectModeChangedFloating(byte value) {
		UBLog.d(null, "sendBroadCastSelectModeChangedFloating mode: "
				+ value);
		// Marks the floating select mode, and adds the floating flag to the same broadcast as the
		// plain mode change.
		mIsSelectModeDown = true;
		Intent intent = new Intent(
				"lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
		intent.putExtra("ub_select_mode_value", value);
		intent.putExtra("ub_select_mode_floating", 1);
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	public void sendBroadCastDirectoryChanged(String directoryName,
			String fullPath) {
		Intent intent = new Intent(
				"lg.uplusbox.intent.action.DIRECTORY_CHANGED");
		intent.putExtra("ub_directory_changed_name",
				directoryName);

		if (fullPath != null) {
			intent.putExtra("lg.uplusbox.intent.action.UB_FULL_PATH", fullPath);
		}

		// The folder id is added only when it parses as a number.
		try {
			intent.putExtra("UB_DIRECTORY_ID",
					Long.valueOf(mCurrentScrollData.getCurrentFolderId()));
		} catch (NumberFormatException e) {
			// A folder id that is not numeric is simply not sent
		}
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	protected void sendBroadCastSelectedItemCountChanged(byte mode, int folder,
			int files) {
		Intent intent = new Intent(
				"lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
		intent.putExtra("ub_select_mode_value", mode);
		intent.putExtra("ub_select_mode_folders_count",
				folder);
		intent.putExtra("ub_select_mode_files_count",
				files);

		// Reporting 0 folders and 0 files also resets the stored selection size.
		if (folder == 0 && files == 0) {
			mSelectedFilesSize = 0;
		}
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	protected void sendBroadCastSelectedItemCountChanged(byte mode, int folder,
			int files, long totalSize) {
		Intent intent = new Intent(
				"lg.uplusbox.intent.action.UB_SELECT_ITEM_COUNT_CHANGED");
		intent.putExtra("ub_select_mode_value", mode);
		intent.putExtra("ub_select_mode_folders_count",
				folder);
		intent.putExtra("ub_select_mode_files_count",
				files);
		intent.putExtra("ub_select_mode_files_total_size",
				totalSize);

		if (folder == 0 && files == 0) {
			mSelectedFilesSize = 0;
		}
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	private void sendBroadCastSelectedRootFolderSearch() {
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SELECTED_ROOT_FOLDER"));
	}

	private void sendBroadCastShowList() {
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action.UB_CLOUD_SEARCH_SHOW_LIST"));
	}

	public String getCurrentDirectoryName() {
		String deviceStorage = "";

		String currentDirectoryName = "";
		int currentDirectoryNameStart = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			deviceStorage = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).toString();
		} else {
			deviceStorage = Environment.getExternalStorageDirectory().toString();
		}

		// The main level and device storage get fixed labels. Anything else shows its last
		// segment, for example ".../DCIM/Camera" gives "Camera".
		if (UBStorageDataManager.STORAGE_MAIN.equals(mCurrentPath))
			return "폰 영역";
		if (deviceStorage.equals(mCurrentPath))
			return "내부 저장소";

		currentDirectoryNameStart = mCurrentPath.lastIndexOf("/");
		currentDirectoryName = mCurrentPath.substring(
				currentDirectoryNameStart + 1, mCurrentPath.length());

		return currentDirectoryName;
	}

	public void setSearchKeyword(String word) {
		mKeyword = word;
	}

	public void resetScrollData() {
		mScrollDataArray.clear();
	}

	protected void checkSizeForCopy(ArrayList<?> list) {
		// Task type 6 checks that the selection fits the free space.
		new ManageStorageAsyncTask(list, 6)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[] {});
	}

	/**
	 * The ubItemNo argument becomes the task's package name, so null opens a plain ACTION_VIEW
	 * chooser.
	 */
	public void showCommonDocView(UBListItemDataSet item, String ubItemNo) {
		mDocViewTask = new ViewDocAsyncTask(mCurrentActivity,
				item.getSize(), ubItemNo);
		mDocViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				item.getTitleText(), String.valueOf(item.getId()));
	}

	public static void sendBroadcastUBoxViewer(Activity activity,
			String ubItemNo, String title) {
		Intent intent = new Intent(
				"lg.uplusbox.intent.action.UB_CLOUD_DOC_VIEW");
		intent.putExtra("UB_CLOUD_DOC_VIEW_ID", ubItemNo);
		intent.putExtra("UB_CLOUD_DOC_VIEW_TITLE", title);
		UBBroadCast.sendBroadcast(activity, intent);
	}

	/**
	 *
	 * @method : sendActionViewIntent
	 * @description : Intent.ACTION_VIEW 로 인텐트를 호출한다.
	 * @param targetPath
	 *            : 실행할 파일 full path
	 * @param packageName
	 *            : 실행할 앱 패키지명이 있으면 해당 압을 실행하고, null 이면 Intent.ACTION_VIEW로
	 *            호출
	 * @throws Exception
	 * @throws ActivityNotFoundException
	 */
	private void sendActionViewIntent(String targetPath, String packageName)
			throws Exception, ActivityNotFoundException {
		// Each call is logged as a document view.
		UBCombineLogMgr.getInstance(mCurrentActivity).send(
				UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_PHONE_DOWNLOAD_VIEWER);

		File targetFile = new File(targetPath);
		// The extension is the text after the last dot, in lower case.
		String extension = targetPath.substring(targetPath.lastIndexOf('.') + 1)
				.toLowerCase(); // 확장자명을 추출해 소문자로 바꿔 저장.
		String mime = null;

		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		if (myMime.hasExtension(extension)) {
			mime = myMime.getMimeTypeFromExtension(extension);
		} else {
			// 기존 mime타입을 가져오지 못하는 추가하고 싶은 파일이 있다면 여기서 처리.
			mime = UBUtils.getMimeTypeFromExtension(extension);
		}

		Intent myFileIntent = new Intent();
		myFileIntent.setAction(android.content.Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			/**
			 * targetPath 의 파일을 앱의 files 폴더로 복사한 후에
			 * 해당 파일을 FileProvider 로 파일 접근 허용하도록 한다.
			 */
			String fileName = targetPath
					.substring(targetPath.lastIndexOf('/') + 1);
			File copyFile = new File(this.mCurrentActivity.getFilesDir(),
					fileName);

			// A file with the same name is replaced.
			if (copyFile.exists()) // If duplicated file, delete existing file
				copyFile.delete();

			InputStream is = new FileInputStream(targetPath);

			UBUtils.copy(is, copyFile);

			Uri contentUri = FileProvider.getUriForFile(this.mCurrentActivity,
					"lg.uplusbox.fileprovider", copyFile);

			myFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			if (mime != null) {
				myFileIntent.setDataAndType(contentUri, mime);
			} else {
				myFileIntent.setData(contentUri);
			}
		} else {
			// Before Android N, the file is passed as a plain file URI.
			if (mime != null) {
				myFileIntent.setDataAndType(Uri.fromFile(targetFile), mime);
			} else {
				myFileIntent.setData(Uri.fromFile(targetFile));
			}
		}

		// A package name, when given, limits the intent to that app.
		if (packageName != null)
			myFileIntent.setPackage(packageName);

		if (this.mCurrentActivity != null)
			this.mCurrentActivity.startActivity(myFileIntent);
	}

	public static void sendBroadcastDownload(Activity activity) {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
		// Manage type 4 asks the host to download the current selection.
		intent.putExtra("ub_item_manage_type", 4);
		UBBroadCast.sendBroadcast(activity, intent);
	}

	public static void sendBroadcastHideMenu(Activity activity) {
		UBBroadCast.sendBroadcast(activity, new Intent(
				"lg.uplusbox.intent.action.UB_HIDE_MENU"));
	}

	public static void sendBroadcastShowMenu(Activity activity) {
		UBBroadCast.sendBroadcast(activity, new Intent(
				"lg.uplusbox.intent.action.UB_SHOW_MENU"));
	}

	private void sendBroadcastUpload() {
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD"));
	}

	private void sendBroadcastNoResult() {
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action.UB_CLOUD_SEARCH_NO_RESULT"));
	}

	private void sendBroadcastNoSavedFile() {
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action..UB_CLOUD_SEARCH_NO_SAVED_FILE"));
	}

	private void sendBroadcastExecuteFile(Intent intent) {
		Intent sendIntent = new Intent(
				"lg.uplusbox.intent.action.UB_EXECUTE_FILE");
		// The host reads the target intent from mExecuteIntent; the broadcast carries none of it.
		mExecuteIntent = intent;
		UBBroadCast.sendBroadcast(mCurrentActivity, sendIntent);
	}

	private void sendBroadCastExecuteExplorer(Intent intent) {
		Intent sendIntent = new Intent(
				"lg.uplusbox.intent.action.UB_EXECUTE_EXPLORER");
		mExecuteIntent = intent;
		UBBroadCast.sendBroadcast(mCurrentActivity, sendIntent);
	}

	private void sendBroadcastListIsEmpty() {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY");
		// The subtype ordinal is sent under the key "fragmentSunType".
		if (mFragmentSubType != null)
			intent.putExtra("fragmentSunType", mFragmentSubType.ordinal());

		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	private void sendBroadcastListIsNotEmpty() {
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action.UB_LIST_IS_NOT_EMPTY"));
	}

	private void sendBroadcastSetSelectAll(boolean isSelectAll) {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_SET_SELECT_ALL_STATE");
		intent.putExtra("ub_select_all_value", isSelectAll);
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	public String getCurrentCloudPath() {
		String pathStr = "";
		// Returns "" at the root. Otherwise the stack names plus the current name, each followed
		// by a separator, for example "A/B/Current/".
		if (mScrollDataArray.size() > 0) {
			for (int i = 0; i < mScrollDataArray.size(); i++) {
				pathStr += mScrollDataArray.get(i).getCurrentPath()
						+ File.separator;
			}
			pathStr += mCurrentPath + File.separator;
		}

		return pathStr;
	}

	public void resetPageCount() {
		// Outstanding requests are dropped as well, so replies for old pages fail the id check in
		// the listener.
		removeAllUBMNetwork();
		mStartPageNum = 1;
		mEndPageNum = 120;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// CLOUD FUNCTION
	//
	// ////////////////////////////////////////////////////////////////////////////////////////////////

	protected void listItemClickedForExplorer(UBListItemDataSet item) {

		// In select mode, the list has already toggled the item; only the redraw and the count
		// broadcast happen here.
		if (mIsSelectMode) {
			byte selectAll;
			if (mListView.getSelectedAllState() == 2) {
				selectAll = 2;
			} else {
				selectAll = 1;
			}

			mListView.notifyDataSetChanged();

			sendBroadCastSelectedItemCountChanged(selectAll,
					mListView.getSelectedFolderCount(),
					mListView.getSelectedFileCount());
		} else {
			removeAllUBMNetwork();
			if (item.isFolderType()) {
				showLoadingProgress();
				resetPageCount();
				mListView.clear();

				// The item count stored is read after clear, so it is 0.
				UBScrollDataSet scrollData = new UBScrollDataSet(
						mCurrentScrollData.getParentId(),
						mCurrentScrollData.getCurrentFolderId(),
						mCurrentScrollData.getCurrentPath(), mLastScrollIndex,
						mLastScrollTop, mListView.size());
				mScrollDataArray.add(scrollData);
				mCurrentPath = item.getTitleText();

				// The folder that was clicked becomes current, and its parent id is kept for
				// climbing back.
				mCurrentScrollData = new UBScrollDataSet(item.getParentId(),
						String.valueOf(item.getId()), item.getTitleText(),
						mListView.getFirstVisiblePosition(), mLastScrollTop,
						mListView.size());
				requestData(mCurrentScrollData);

			} else {

				// Files open only when the service-end flag is off.
				if (UBUtils.mUboxServiceEnd11) {
					UBUtils.showServiceTermination11Popup(mCurrentActivity);
				} else {
					executeFile(item);
				}
			}
		}
	}

	private void listItemClickedForStorage(UBListItemDataSet item) {
		if (mIsSelectMode) {
			byte selectAll;
			// Storage uses isSelectedAll, where explorer and upload use getSelectedAllState() ==
			// 2.
			if (mListView.isSelectedAll()) {
				selectAll = 2;
			} else {
				selectAll = 1;
			}

			sendBroadCastSelectedItemCountChanged(selectAll,
					mListView.getSelectedFolderCount(),
					mListView.getSelectedFileCount());
		} else {
			if (item.isFolderType()) {
				showLoadingProgress();
				cancelAsync();
				// The stack entry keeps the data manager's path, with a null folder id.
				UBScrollDataSet scrollData = new UBScrollDataSet(0, null,
						mDataManager.getCurrentPath(), mLastScrollIndex,
						mLastScrollTop, mListView.size());
				mScrollDataArray.add(scrollData);
				mListView.clear();

				mCurrentPath = item.getFilepath();

				requestData(mCurrentPath);
			} else {
				executeFile(item);
			}
		}
	}

	private void listItemClickedForSearching(UBListItemDataSet item) {
		removeAllUBMNetwork();
		UBBroadCast.sendBroadcast(mCurrentActivity, new Intent(
				"lg.uplusbox.intent.action.UB_CLOUD_SEARCH_HIDE_KEYBOARD"));

		if (mIsSelectMode) {
			boolean isSelectAll = mListView.isSelectedAll();
			byte selectAll;
			if (isSelectAll) {
				selectAll = 2;
			} else {
				selectAll = 1;
			}

			sendBroadCastSelectedItemCountChanged(selectAll,
					mListView.getSelectedFolderCount(),
					mListView.getSelectedFileCount());
		} else {
			if (item.isFolderType()) {
				showLoadingProgress();
				resetPageCount();

				// Folders from a search open in the explorer screen through the host, with
				// single-top set and the folder's id and name.
				Intent intent = new Intent(mCurrentActivity,
						UBExplorerActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("KEY_FOLDER_ID", String.valueOf(item.getId()));
				intent.putExtra("KEY_FOLDER_NAME", item.getTitleText());

				sendBroadCastExecuteExplorer(intent);
			} else {
				executeFile(item);
			}
		}
	}

	private void listItemClickedForUpload(UBListItemDataSet item) {
		removeAllUBMNetwork();

		// Upload modes are always in check mode: folders navigate and reset the count to zero,
		// while files update the count and the total size.
		if (item.isFolderType()) {
			sendBroadCastSelectedItemCountChanged(
					(byte) 1, 0, 0);
			showLoadingProgress();
			cancelAsync();
			mListView.clear();

			UBScrollDataSet scrollData = new UBScrollDataSet(0, null,
					mDataManager.getCurrentPath(),
					mListView.getFirstVisiblePosition(), mLastScrollTop,
					mListView.size());
			mScrollDataArray.add(scrollData);

			mCurrentPath = item.getFilepath();

			requestData(mCurrentPath);
		} else {
			byte selectAll;
			if (mListView.getSelectedAllState() == 2) {
				selectAll = 2;
			} else {
				selectAll = 1;
			}

			sendBroadCastSelectedItemCountChanged(selectAll,
					mListView.getSelectedFolderCount(),
					mListView.getSelectedFileCount());

			if (isMusicUploadType() || isUploadType()) {
				if (mLastGetTotalFileSizeTask != null) {
					mLastGetTotalFileSizeTask.mIsCanceled = true;
					mLastGetTotalFileSizeTask = null;

				}

				mLastGetTotalFileSizeTask = new GetTotalFileSizeAsyncTask();
				mLastGetTotalFileSizeTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, getSelectedList());
			}
		}
	}

	private UBMsFileMngListFolderInfoSet getParentIdFromFolderMap(
			ArrayList<UBMsFileMngListFolderInfoSet> list, String folderId) {
		if (list == null) {
			UBLog.e("", "getParentIdFromFolderMap server folderMap list is null");
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			UBMsFileMngListFolderInfoSet infoSet = list.get(i);
			// Returns the map entry whose id equals folderId; callers read the parent id and name
			// from it. Long.valueOf throws on a non-numeric id.
			if (infoSet.getId() == Long.valueOf(folderId).longValue()) {
				return infoSet;
			}
		}
		return null;
	}

	public void setFolderIdNReset(String folderId, boolean isGetFolderMap) {
		// In explorer mode, mKeyword holds the folder id.
		mKeyword = folderId;
		resetPageCount();
		resetScrollDataArray();
		mListView.clear();

		long rootFolderID = UBPrefPhoneShared
				.getCloudRootFolderID(mCurrentActivity);
		// With an unknown root, the list is left cleared and nothing is requested.
		if (rootFolderID == -1)
			return;

		if (mKeyword != null) {
			mCurrentScrollData = new UBScrollDataSet(0, mKeyword,
					(String) mCurrentActivity.getResources().getText(
							R.string.app_name), 0, 0, 0);

			// The folder map is needed to resolve the parent and the name of a folder entered
			// directly.
			if (isGetFolderMap)
				getFileMngListFolder(rootFolderID, mFolderMapStartPageNum,
						mFolderMapEndPageNum);
		} else {
			mCurrentScrollData.mCurrentFolderId = String.valueOf(folderId);
		}

		mCurrentPath = mCurrentScrollData.getCurrentPath();
		mRootFolderId = rootFolderID;

		showLoadingProgress();
		requestData(mCurrentScrollData);
	}

	private void clearPullToRefresh() {
		mListLayout.setRefreshComplete();
	}

	private void getFileMngListFolder(long rootFolderId, int pageStart,
									  int pageEnd) {
		// Chunk 1 clears the map, so each fetch rebuilds it from scratch.
		if (pageStart == 1 && mServerFolderMap != null)
			mServerFolderMap.clear();

		addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
				.getFileMngListFolder(1,
						mUBMNetworkContentsListener,
						rootFolderId, pageStart, pageEnd,
						"PASS"));
	}

	private String getFullPathFromFolderMap(long folderId) {
		String ubMediaBoxPath = "";
		int i = 0;
		// Walk up the parents, searching the whole map again after each match
		while (i < mServerFolderMap.size()) {
			if (folderId == mServerFolderMap.get(i).getId()) {
				ubMediaBoxPath = mServerFolderMap.get(i).getName()
						+ File.separator + ubMediaBoxPath;
				folderId = mServerFolderMap.get(i).getParentId();
				i = 0;
				continue;
			}
			i++;
		}

		ubMediaBoxPath = (String) mCurrentActivity.getResources().getText(
				R.string.app_name)
				+ File.separator + ubMediaBoxPath;
		ubMediaBoxPath = ubMediaBoxPath.substring(0,
				ubMediaBoxPath.length() - 1);

		UBLog.e("", "@@@ getFullPathFromFolderMap path : " + ubMediaBoxPath);

		return ubMediaBoxPath;
	}

	public void changeListViewForColumn(){
		mListLayout.updateDataForColumn(COLUMN_COUNT);
	}

	public void setColumnCount(int count){
		// The view type is saved and the layout rebuilt only when the count actually changes.
		if (COLUMN_COUNT == count){
			return;
		}
		COLUMN_COUNT = count;
		UBPrefPhoneShared.setExplorerViewType(mCurrentActivity, COLUMN_COUNT);
		changeListViewForColumn();
	}

	public boolean isAvailableShareItem(){
		boolean hasType5Or6 = false;
		boolean hasType1 = false;
		boolean hasMusic = false;
		ArrayList<UBListItemDataSet> list = getSelectedList();

		for (UBListItemDataSet item : list) {
			// Only photos (2) and movies (3) may be shared; any folder, music, document or other
			// file in the selection gives false. An empty selection gives true.
			if(item.getItemType() == 5 || item.getItemType() == 6){
				hasType5Or6 = true;
			}else if(item.getItemType() == 1){
				hasType1 = true;
			}else if(item.getItemType() == 4){
				hasMusic = true;
			}
		}

		if(hasType5Or6 || hasType1 || hasMusic){
			return false;
		}
		return true;
	}

	public void refreshSelectedItemSize(){
		// Runs on the default serial executor and is not stored in mLastGetTotalFileSizeTask, so
		// it cannot be superseded.
		new GetTotalFileSizeAsyncTask().execute(getSelectedList());
	}

	public void sendSelectItemSizeChanged(long selectedFilesSize){
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED");
		intent.putExtra("ub_select_mode_files_total_size", selectedFilesSize);
		// The stored size is updated before the broadcast.
		this.mSelectedFilesSize = selectedFilesSize;
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	public void showConnectAppPopup(final UBListItemDataSet item, final int iposition){

	}

	/**
	 * Fetches download info for a cloud document, downloads it into a temporary folder and opens
	 * it with a view intent. The fields hold the expected size and an optional target package.
	 */
	public class ViewDocAsyncTask extends AsyncTask<String, Object, String>{

		private Context mContext = null;
		private String mPackageName = null;
		private long mSize = 0;
		
		private boolean mIsDestroyed = false;

		public ViewDocAsyncTask(Context context, long fileSize, String pkgName){
			this.mContext = context;
			this.mSize = fileSize;
			this.mPackageName = pkgName;
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String filePath = params[0];
			String fileId = params[1];

			// Call type 2 with a null listener returns the response directly on this background
			// thread.
			UBMNetworkResp resp = UBMiContents.getInstance(mContext).getV2FilesInfoDownload(
					2, null, Long.valueOf(fileId), "U", "O", "PASS", UBMiHost.API_AUTH_ID);
			if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
				UBMiScnFilesInfosDownloadDataSet data = (UBMiScnFilesInfosDownloadDataSet)resp.getDataSet();
				if(data != null && data.getCode() == UBMiHost.RES_SUCCESS){
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						// From here the result is non-null; a null result means the info request
						// failed or storage was not mounted.
						result = "";
						try {
							String newFilePath = "";
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
								newFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/UplusBox/.temp/docview";
							}else {
								newFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UplusBox/.temp/docview";
							}

							File newFile= new File(newFilePath);
							// A plain file at the folder path is removed so that mkdirs can create
							// the folder. Files left from earlier views are deleted.
							if(newFile.exists() && newFile.isFile())
								newFile.delete();
							UBUtils.deleteSubFiles(newFilePath);
							newFile.mkdirs();
							newFilePath += "/"+filePath;
							// Names whose canonical path leaves the temporary folder, such as
							// "../x", are rejected.
							if(!isInsideFolder(newFile, new File(newFilePath))){
								return null;
							}
							result = newFilePath;
							// A destroyed or canceled task stops before downloading.
							if(mIsDestroyed || isCancelled()){
								return null;
							}
							UBInfraSecurityDownloadDataSet downloadInfoSet = new UBInfraSecurityDownloadDataSet(data.getDownloadServerUrl(), newFilePath,
									String.valueOf(mSize), data.getNonce(), fileId,  data.getTraceId(), "DL");
							int downCode = UBUtils.downloadFile(mContext, downloadInfoSet);
							// A finished download is scanned into the media store. A failed one
							// has its partial file deleted.
							if(downCode == UBUtils.DOWNLOAD_COMPLETE) {
								new MediaScanner(mContext, newFilePath).start();
							}else {
								File file = new File(newFilePath);
								if(file.exists()) {
									file.delete();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideLoadingProgress();
			// A destroyed or canceled task shows nothing.
			if(mIsDestroyed || isCancelled()){
				return;
			}
			// A null result shows the storage error. An app missing for the type shows the
			// no-viewer message.
			if(result == null) {
				UBToast.makeText(mContext, getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
			}else{
				try {
					sendActionViewIntent(result, mPackageName);
				} catch (ActivityNotFoundException e) {
					UBToast.makeText(mContext, getResources().getString(R.string.mymedia_docu_no_viwer), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					UBToast.makeText(mContext, getResources().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
				}
			}
			mDocViewTask = null;
		}

		private boolean isInsideFolder(File folder, File file) throws IOException {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The separator in the check stops a sibling such as "docview2" from passing as inside
			// "docview".
			return target.startsWith(base + File.separator);
		}

		public boolean isLive(){
			return !mIsDestroyed;
		}

		/**
		 * Marks the task dead, cancels it and hides the loading indicator.
		 */
		public void destroy(){
			mIsDestroyed = true;
			cancel(true);
			hideLoadingProgress();
		}
	}

	public class ReadStorageDetailInfoAsyncTask extends AsyncTask<Void, Void, Void>{

		public ReadStorageDetailInfoAsyncTask(){
			// The loading indicator is shown as soon as the task is created.
			showLoadingProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Size and media details are read on a background thread with read mask 2 before the
			// info dialog opens.
			mCurrentClickedItem.setSize(UBStorageDataManager.getFolderSize(new File(mCurrentClickedItem.getFilepath())));
			mDataManager.setMediaStoreDBData(mCurrentActivity, mCurrentClickedItem.getFilepath(), mCurrentClickedItem.getItemType(), mCurrentClickedItem.getFileInfoSet(), (byte)2);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideLoadingProgress();
			showDetailItemInfo(mCurrentClickedItem);
		}
	}

	private class ManageStorageAsyncTask extends AsyncTask<Void, Void, Object>{
		/**
		 * Task type: 0 creates, 3 deletes, 4 renames and 6 checks space for a copy.
		 */
		private int mManageType = -1;
		/**
		 * Result code passed to onCompletedManagingFile: 0 for success, 19 or 1 for a
		 * document-tree failure, or a code from the data manager.
		 */
		private int mResult = 0;
		/**
		 * Delete flag: the dialog passes true for complete deletion.
		 */
		private boolean mMoveTrash = false;
		/**
		 * Running total of the selection's size during a copy check.
		 */
		private long mSelectedItemsSize = 0;
		private String mPath = null;	// 생성할 경우 생성할 폴더의 path, 이름 변경일경우 이전 파일의 path
		private ArrayList<?> mArrayList = null;	// 삭제,이동할 파일정보리스트. 이동의경우 이동되기전 path정보 필요
		/**
		 * Cloud responses kept so that onPostExecute can check each reply's code.
		 */
		private ArrayList<Object> mArrayResult = new ArrayList<Object>();
		/**
		 * Id of a new cloud folder, passed on so that onCompletedManagingFile can open it.
		 */
		private String mNewFolderId = null;

		public ManageStorageAsyncTask(String path, int type){
			this.mPath = path;
			this.mManageType = type;
		}
		
		public ManageStorageAsyncTask(ArrayList<?> list, int type, boolean... moveTrashCan){
			this.mArrayList = list;
			this.mManageType = type;
			if(moveTrashCan != null && moveTrashCan.length > 0){
				mMoveTrash = moveTrashCan[0];
			}
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgress();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			if(isStorageType() || isUploadType()){
				if(mManageType == 0){
					// Paths that need document-tree access are changed here only if a tree URI is
					// already stored; otherwise onPostExecute opens the picker.
					if(UBStorageDataManager.needToDoFileManagingForL(mPath)){
						String treeUriStr = UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity);
						if(treeUriStr != null){
							if(UBStorageDataManager.createFolderForL(mCurrentActivity, mPath)){
								mResult = 0;
							}else{
								mResult = 19;
							}
						}
					}else {
						mResult = mDataManager.createFolder(mPath);
					}
				}else if(mManageType == 3){
					String filepath = null;
					if(mArrayList != null && mArrayList.size() > 0){
						filepath = ((UBListItemDataSet)mArrayList.get(0)).getFilepath();
					}
					if(filepath != null && UBStorageDataManager.needToDoFileManagingForL(filepath)){
						String treeUriStr = UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity);
						if(treeUriStr != null){
							if(mArrayList != null && mArrayList.size() > 0){
								mResult = deleteFolderNFileForL(mArrayList, Uri.parse(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)), false);
							}
						}
					}else {
						mResult = mDataManager.deleteFolderNFile(mCurrentActivity, mArrayList);
					}

					// The message is the same whatever mResult is; onCompletedManagingFile chooses
					// by the result code.
					result = mCurrentActivity.getResources().getString(R.string.ub_trash_delete_success);
				}else if(mManageType == 4){
					String filepath = mCurrentClickedItem.getFilepath();
					if(filepath != null && UBStorageDataManager.needToDoFileManagingForL(filepath)){
						String treeUriStr = UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity);
						if(treeUriStr != null){
							mResult = renameFolderNFileForL(mCurrentClickedItem, Uri.parse(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)), mPath, false);
						}
					}else {
						File destFile = new File(mPath);
						mResult = mDataManager.moveFile(mCurrentActivity, new File(mCurrentClickedItem.getFilepath()), destFile, null);
					}
					// The new name is the message for the rename toast.
					result = UBStorageDataManager.getName(mPath);
				}
			}else if(isExplorerType()){
				if(mManageType == 0){
					// Creates the folder inside the current cloud folder, using the synchronous
					// call type 2.
					UBMNetworkResp resp = UBMiContents.getInstance(mCurrentActivity).setFolders(
							2, null, mCurrentScrollData.mCurrentFolderId, mPath, "C", UBMiHost.API_AUTH_ID);
					if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
						UBMiFoldersDataSet dataSet = (UBMiFoldersDataSet)resp.getDataSet();
						if(dataSet == null){
							result =  getResources().getString(R.string.bad_network_status_please_retry);
						}else{
							mNewFolderId = dataSet.getFolderId();
							result = getResources().getString(R.string.make_new_folder_success);
						}
					}else{
						result = getResources().getString(R.string.bad_network_status_please_retry);
					}
					mArrayResult.add(resp);
				}else if(mManageType == 3){
					ArrayList<String> foldersId = new ArrayList<String>();
					ArrayList<String> filesId = new ArrayList<String>();
					UBMNetworkResp resp = null;
					// Deleted music files are also removed from the playlist database.
					boolean distroyMusicDB = false;
					for(int i = 0; i < mArrayList.size();i++){
						UBListItemDataSet item = (UBListItemDataSet)mArrayList.get(i);
						if(item.isFolder()){
							foldersId.add(String.valueOf(item.getId()));
						}else{
							filesId.add(String.valueOf(item.getId()));
							if (item.getItemType() == 4) {
								distroyMusicDB = true;
							}
						}
					}

					// Folders and files are deleted in two separate calls. Each response is kept
					// for checking.
					if(!foldersId.isEmpty()){
						resp = UBMiContents.getInstance(mCurrentActivity).setFoldersControlDelete(
								2, null, foldersId, mMoveTrash, "C", UBMiHost.API_AUTH_ID);
						mArrayResult.add(resp);
					}
					if(!filesId.isEmpty()){
						if (distroyMusicDB) {
							MusicAlbumDbApi.removeMusicListDB(mCurrentActivity, filesId, MusicAlbumDbApi.ALBUM_TYPE_PLAYLIST);
						}

						resp = UBMiContents.getInstance(mCurrentActivity).setFilesControlDelete(
								2, null, filesId, mMoveTrash, "C", UBMiHost.API_AUTH_ID, mMoveTrash ? 0 : 1);
						mArrayResult.add(resp);
					}
					if(mCurrentActivity == null){
						return result;
					}

					// The message comes from the last call made (files if any, otherwise folders).
					// mMoveTrash true gives the ub_trash_delete_success text, and false gives
					// ub_trash_go_trash.
					if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
						if(mMoveTrash){
							result = mCurrentActivity.getResources().getString(R.string.ub_trash_delete_success);
						}else{
							result = mCurrentActivity.getResources().getString(R.string.ub_trash_go_trash);
						}
					}else if(resp != null){
						result = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
					}else{
						result = mCurrentActivity.getResources().getString(R.string.bad_network_status_please_retry);
					}
				}else if(mManageType == 4){
					UBMNetworkResp resp = null;
					if(mCurrentClickedItem.isFolder()){
						resp = UBMiContents.getInstance(mCurrentActivity).setFoldersEdit(
								2, null, String.valueOf(mCurrentClickedItem.getId()), mPath, "C", UBMiHost.API_AUTH_ID);
					}else{
						resp = UBMiContents.getInstance(mCurrentActivity).setFilesEdit(
								2, null, String.valueOf(mCurrentClickedItem.getId()), mPath, "C", UBMiHost.API_AUTH_ID);
					}
					// The message is the new name the user typed.
					result = mPath;
					mArrayResult.add(resp);
				}else if(mManageType == 6){
					long availableSize = 0;
					ArrayList<Long> idList = new ArrayList<Long>();
					if(isExplorerType()){
						// Explorer copy check: available quota against the sum of each selected
						// item's size, asked one id at a time. Any failed size query returns null.
						// For example, 1000 available with 300 + 500 gives "800"; equal sizes
						// count as not enough space.
						UBMNetworkResp resp = UBMiContents.getInstance(mCurrentActivity).getUserMeInfosUsage(
								2, null, "C", UBMiHost.API_AUTH_ID, "ALL");
						if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
							availableSize = ((UBMiUserMeInfosUsageDataSet)resp.getDataSet()).getAvailable();
							mArrayResult.add(resp);
							for(int i = 0; i < mArrayList.size(); i++){
								idList.clear();
								idList.add(Long.valueOf(((UBListItemDataSet)mArrayList.get(i)).getId()));
								UBMNetworkResp sizeResp = UBMsContents.getInstance(mCurrentActivity).getFileMngFolderSize(2, null, idList, "C");
								if(sizeResp != null && sizeResp.getError() == UBMNetworkError.Err.SUCCESS){
									UBMsArrayListDataSet folderSizedataSet = (UBMsArrayListDataSet)sizeResp.getDataSet();
									mArrayResult.add(sizeResp);
									if(folderSizedataSet != null && folderSizedataSet.getList() != null
											&& folderSizedataSet.getList().size() > 0){
										UBMsFileMngFolderInfoSet folderSize = (UBMsFileMngFolderInfoSet)folderSizedataSet.getList().get(0);
										mSelectedItemsSize += folderSize.getFolderSize();
									}else{
										return null;
									}
								}else{
									return null;
								}
							}
							if(availableSize > mSelectedItemsSize){
								result = String.valueOf(mSelectedItemsSize);
							}else{
								result = mCurrentActivity.getResources().getText(R.string.storage_insuficient).toString();
							}
						}else{
							result = mCurrentActivity.getResources().getText(R.string.bad_network_status_please_retry).toString();
						}
					}else if(isStorageType() || isUploadType()){
						for(UBListItemDataSet item : (ArrayList<UBListItemDataSet>)mArrayList){
							if(item != null){
								if(item.isFolder()){
									mSelectedItemsSize += UBStorageDataManager.getDirectoryTotalSize(new File(item.getName()));
								}else{
									mSelectedItemsSize += item.getSize();
								}
							}
						}
						long freeSize = UBStorageDataManager.getUsableSpace(mCurrentActivity, getCurrentPath());
						UBLog.d("", "srcSize : "+mSelectedItemsSize+", freeSize : "+freeSize);
						if(mSelectedItemsSize > freeSize){
							result = mCurrentActivity.getResources().getText(R.string.storage_insuficient).toString();
						}
					}
				}
			}
			return result;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			
			// The indicator is hidden before any further dialog or reload.
			hideLoadingProgress();
			
			if(isExplorerType()){
				
				// Every kept response must exist and carry code 10000. Otherwise, or when none
				// were kept, result code 6 is reported with the server message if there is one.
				boolean filedCodeChk = (mArrayResult.size() == 0)? false : true;
				
				for (int index = 0; index < mArrayResult.size(); index++) {
					UBMNetworkResp netDataSet = (UBMNetworkResp) mArrayResult.get(index); 
					if(netDataSet==null){
						filedCodeChk =  false;
						UBLog.e("", "netDataSet is null");
						break;
					}else if(netDataSet.getDataSet() == null){
						filedCodeChk =  false;
						break;
					}else{

						if(netDataSet.getDataSet().getCode() != 10000) {
							result = netDataSet.getDataSet().getMsg();
							filedCodeChk =  false;
							break;
						}
					}
				}
				
				if(filedCodeChk){

					if(this.mManageType == 0 && isExplorerType()){

						// A new cloud folder passes the message, the new folder id and the name,
						// so the list can open the new folder.
						onCompletedManagingFile(mManageType, mResult, (String) result, mNewFolderId, this.mPath);
					}else{
					onCompletedManagingFile(mManageType, mResult, (String) result);
				}
				
				}else{
					String msg = null;
					if(result != null){
						msg = result.toString();
					}
					onCompletedManagingFile(mManageType, 6, msg);
				}
				
				
				
			}else if(isStorageType() || isUploadType()){
				switch(mManageType){
				case 0:
					// With no stored tree URI, the target is kept and the picker opens;
					// onActivityResult finishes the job.
					if(UBStorageDataManager.needToDoFileManagingForL(mPath)){
						if(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)==null){
							// The current path becomes the new folder, so the reload in
							// onCompletedManagingFile lists the new folder itself.
							mNewFolderPath = mPath;
							mCurrentPath = mPath;
							UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, UBStorageDataManager.READ_REQUEST_CODE_NEW_FOLDER);
						}else{
							mCurrentPath = mPath;
							onCompletedManagingFile(mManageType, mResult, (String)result);
						}
					}else{
						mCurrentPath = mPath;
						onCompletedManagingFile(mManageType, mResult, (String)result);
					}
					break;
				case 3:
					String chkPath = null;
					if(mArrayList!=null && mArrayList.size()>0){
						chkPath = ((UBListItemDataSet) mArrayList.get(0)).getFilepath();
					}
					
					// Delete checks the first item's path to decide whether document-tree access
					// is needed.
					if(chkPath!= null && UBStorageDataManager.needToDoFileManagingForL(chkPath)){
						if(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)==null){
							UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, UBStorageDataManager.READ_REQUEST_CODE_DELETE);
						}else{
							onCompletedManagingFile(mManageType, mResult, (String)result);
						}
					}else{
						onCompletedManagingFile(mManageType, mResult, (String)result);
					}
					break;
					
				case 4:
					// The rename target is kept for the picker round trip.
					mNewFolderPath = mPath;
					if(UBStorageDataManager.needToDoFileManagingForL(mPath)){
						if(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)==null){
							UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, UBStorageDataManager.READ_REQUEST_CODE_RENAME);
						}else{
							onCompletedManagingFile(mManageType, mResult, (String)result);
						}
					}else{
						onCompletedManagingFile(mManageType, mResult, (String)result);
					}
					break;
					
				default:
					onCompletedManagingFile(mManageType, mResult, (String)result);
					break;
				}
				
			}
		}
	}

	/**
	 * Reads media-store thumbnails for photo, movie and music rows that have none, and asks the UI
	 * thread to redraw visible rows as they arrive.
	 */
	public class ReadStorageThumbAsyncTask extends AsyncTask<Object, Object, Object>{
		private ArrayList<? extends UBListItemDataSet> mArray = null;
		/**
		 * Cleared to stop the loop at the next item, and after completion.
		 */
		public boolean mRunning = true;
		private Context mContext = null;
		/**
		 * Read mask passed to the media-store read; 0 means use 3.
		 */
		private byte mReadMask =0x0;

		private UBStorageDataManager.UBReadStorageThumbListener mListener = null;
		/**
		 * List position of the first item in mArray, used to test whether an item is on screen.
		 */
		public int mFirstPosition = 0;
		private ImageView mImageView = null;
		
		public ReadStorageThumbAsyncTask(Context context, ImageView imageView, ArrayList<? extends UBListItemDataSet> array, int first_pos, byte... mask){
			mArray = array;
			mRunning = true;
			mContext = context;
			mImageView = imageView;

			mFirstPosition = first_pos;
			if(mask!=null && mask.length>0){
				mReadMask = mask[0];
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/* read thumbnail or media info in DB in background thread */
		@Override
		protected Object doInBackground(Object... params) {
            if (mArray != null) {
                for (int i=0; i< mArray.size(); i++) {
					UBListItemDataSet dataset = mArray.get(i);
                    
					if (dataset != null) {
						// The stop flag is checked before each item.
						if (!mRunning) {
                            return null;
                        }
						int type_for_thumb = dataset.getItemType();
						if(type_for_thumb>=2 && type_for_thumb<=4){
							if(dataset.getThumbPath()==null && dataset.getBitmap()==null) {

                                UBCommonFileInfoSet fileInfoSet = dataset.getFileInfoSet();

                                if (mReadMask == 0) {
                                    mReadMask = 3;
                                }

                                UBStorageDataManager.setMediaStoreDBData(mContext, dataset.getFilepath(), type_for_thumb, fileInfoSet, mReadMask);
								// Redraws are sent only while the list is at rest and not
								// refreshing by pull.
								if (mScrollingState == 0 && !mListLayout.isRefreshingList()) {
									if (((mFirstPosition + i) >= mListView.getFirstVisiblePosition())
											&& ((mFirstPosition + i) <= mListView.getLastVisiblePosition())) {
										
										// A message is sent only when the read actually produced a
										// thumbnail or a bitmap.
										if (fileInfoSet.getThumbPath() != null || fileInfoSet.getBitmap() != null) {
											Message message = new Message();
											message.what =HANDLER_UPDATE_ONE_FILE;
                                            // shift back by one when the range does not start at the top
                                            int pos_arg = (mFirstPosition !=0 ? mFirstPosition - 1 : mFirstPosition) + i;
                                            // Example: mFirstPosition 10 and i 3 give arg 12.
                                            // handleMessage then shifts it back into a child
                                            // index.
                                            message.arg1 = pos_arg;
                                            // The handler is read once, and a null handler after
                                            // onDestroy drops the message.
                                            Handler handler = mHandler;
                                            if (handler != null) {
                                                handler.sendMessage(message);
                                            }

										}
									}
								}
								
							}
						}
					}
                }
            }
                return null;
        }

        @Override
		protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Tells the scroll listener which window finished, so it can redraw or read the new
            // window.
            if (mListener != null) {
                mListener.onCompletedReadThumb(mFirstPosition, mImageView);
            }
            mRunning = false;
        }

        public  void setOnCompletedListener(UBStorageDataManager.UBReadStorageThumbListener listener){
			mListener = listener;
		}
	};

	/**
	 * Adds up the byte size of the selected items, walking folders recursively, and broadcasts the
	 * total; a progress broadcast is sent first.
	 */
	private class GetTotalFileSizeAsyncTask extends AsyncTask<Object, Object, Long> {
		/**
		 * Set by a newer task; it is checked only while walking a folder's files.
		 */
		public boolean mIsCanceled = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsCanceled = false;
			Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_SHOW_PROGRESS");

			UBBroadCast.sendBroadcast(mCurrentActivity, intent);
		}

		@Override
		protected Long doInBackground(Object... params) {
			ArrayList<UBListItemDataSet> checkedFileList = (ArrayList<UBListItemDataSet>) params[0];
			long size = 0 ;
			for (UBListItemDataSet data : checkedFileList) {
				if (data.isFolderType()) {
					ArrayList<UBListItemDataSet> folderFileList = UBStorageDataManager.readRecursiveDirectory(data.getFilepath());

					for(UBListItemDataSet folderData : folderFileList) {
						// A canceled task returns -1, which skips the result broadcast.
						if (mIsCanceled) {
							return (long)-1;
						}

						size += folderData.getSize();
					}

				} else {
					size += data.getSize();
				}
			}
			return size;
		}

		@Override
		protected void onPostExecute(Long aLong) {
			// Only a completed sum updates mSelectedFilesSize and is broadcast.
			if (aLong != -1) {
				Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED");
				intent.putExtra("ub_select_mode_files_total_size", aLong);

				mSelectedFilesSize = aLong;

				UBBroadCast.sendBroadcast(mCurrentActivity, intent);
			}
		}
	}

	/**
	 * Single-method contract that returns a View; nothing in this class implements or calls it.
	 */
	public interface PreAllocatedViewInterface{
		public View getAllocatedView();
	}
}
