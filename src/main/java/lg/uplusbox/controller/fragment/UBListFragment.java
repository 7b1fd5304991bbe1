package lg.uplusbox.controller.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import java.util.ArrayList;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.holder.UBListItemHolder;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBImageButton;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBStorageDataExchangeListener;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;

public class UBListFragment extends BaseListFragment implements UBFragmentActionListener, UBSelectModeChangedListener, 
																UBDataExchangeListener, UBActionCompleteListener, UBEmptyLayout.OnEmptyLayoutListener, 
																UBListClickedListener, OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener,
																UBUploadPagerAdapter.DataExchangeListener, Handler.Callback{

	public static final int PAGE_COUNT = 120;
	public static final int PAGE_COUNT_FOLDER_MAP = 300;
	
	IntentFilter filter;
	
	protected int mStartPageNum = 1;
	/**
	 * The first request covers items 1 to 120.
	 */
	protected int mEndPageNum = PAGE_COUNT;
	
	protected int mFolderMapStartPageNum = 1;
	protected int mFolderMapEndPageNum = PAGE_COUNT_FOLDER_MAP;
	
	protected int mLastScrollIndex = 0;
	protected int mLastScrollTop = 0;
	
	protected int mServerRequestRetryCount = 0;
	protected int mScrollingState = 0;
	private boolean mIsFastScrollActivated = false; 
	private boolean mIsSelectModeForMultiColumn = false;
	protected boolean mIsSelectedAll = false;
	protected boolean mIsHideMenu = false;
	protected boolean mIsBackPressed = false;
	protected boolean misRequestedFolderMap = false;
	
	protected boolean mIsPassedScrollTimeWaiting = false;
	
	public boolean mIsCreatingFolderAction = false;
	public boolean mIsReady = true;
	
	public boolean mIsSelectMode = false;
	public boolean mIsSelectModeDown = false;
	protected int mLastVisibleItem = 0;

	public int COLUMN_COUNT = 1;

	private String mNewFolderPath = null;

	protected String mCurrentPath = null;
	protected String mKeyword = null;
	
	protected long mRootFolderId = 0L;
	protected long mSelectedFilesSize = 0L;
	
	private ArrayList<UBListItemDataSet> mLastSelectedList = null;

	protected Object mCurrentObject = null;
	public static final int HANDLER_UPDATE_ALL_LIST = 0;
	public static final int HANDLER_UPDATE_ONE_FILE = 1;
	protected ArrayList<UBScrollDataSet> mScrollDataArray = new ArrayList<UBScrollDataSet>();
	protected View mSelectedView = null;
	/**
	 * Messages go to this fragment's handleMessage on the thread that created the fragment.
	 */
	protected Handler mHandler = new Handler(this);
	protected ArrayList<UBMsFileMngListFolderInfoSet> mServerFolderMap = new ArrayList<UBMsFileMngListFolderInfoSet>();
	public Intent mExecuteIntent = null;

	private CommonDialogInputType mInputDialog = null;

	protected UBStorageDataManager mDataManager = null;
	protected UBListLayout mListLayout = null;
	protected UBQuickListMenu mQuickAction = null;
	protected UBListView mListView = null;
	
	protected UBCommonDialogTableType mUBCommonDialogTableType = null;
	
	protected UBListItemDataSet mCurrentClickedItem = null;
	protected ReadStorageThumbAsyncTask mReadThumbAsync = null;
	protected UBScrollDataSet mCurrentScrollData = null;
	protected UBMNetworkContentsUIListener mUBMNetworkContentsListener = null; 
	protected UBStorageDataManager.UBStorageReadDataFinish mUBReadDataFinishListener = null;
	
	protected ViewDocAsyncTask mDocViewTask = null;
	protected UBBaseFragmentDoc.UBDocViewListener mDocViewListener = null;
	
	protected UBStorageDataExchangeListener mStorageDataListener = null;
	
	public static final long ANIM_DEFAULT_SPEED = 200;
	public static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP_ = 8;
	public static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9;
	public static final int REQUEST_CODE_PHOTO_VIEWER = 10;
	
	public GetTotalFileSizeAsyncTask mLastGetTotalFileSizeTask = null;
	
	public UBPreventDoubleClick mPreventDoubleClick = new UBPreventDoubleClick(500);
	public UBPreventDoubleClick mPreventDoubleClick2 = new UBPreventDoubleClick(600);
	
	public static int depthCount;
	
	protected UBListLayout.UBOnRefreshListListener mRefreshListListener = new UBListLayout.UBOnRefreshListListener() {
		
		@Override
		public void onRefreshedList(UBPullToRefreshLayout refreshView) {
			
			// A refresh while logged out leaves the list untouched.
			if (!UBUtils.isUBoxLogin(mCurrentActivity))
				return;
			
			mListView.clear();
			enableDisableView(mRootView, false);
			
			// Only explorer and search lists restart paging; other types request with their
			// current page range.
			if(isExplorerType() || isSearchingType()) {
				resetPageCount();
			}

			requestData(mCurrentScrollData);
		}
	};
	
	protected OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(new AbsListView.OnScrollListener() {
		
		public ReadStorageThumbAsyncTask task = null;
		
		public boolean changedState = false;
		// Inside this listener mHandler means this handler, not the fragment's Handler(this).
		public Handler mHandler = new Handler();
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
			
			if(scrollState != SCROLL_STATE_IDLE) {
				// Movement cancels a pending fast-scroll disable, so the fast-scroll bar stays
				// while scrolling continues.
				mHandler.removeCallbacks(mRun);
			}
			
			
			if(isStorageType() || isUploadType() || isMusicUploadType()) {
				if(mScrollingState != scrollState && scrollState == SCROLL_STATE_IDLE) {
					changedState = true;
				} else {
					changedState = false;
				}
				
				// Any state change stops a running thumbnail read. Its listener is detached so a
				// late completion cannot refresh the list.
				if(task != null && task.mRunning) {
					task.mRunning = false;
					task.cancel(true);
					task.setOnCompletedListener(null);
					task = null;
				}
				
				// mScrollingState still holds the previous state here; it is replaced only at the
				// end of this method.
				mListView.getAdapter().setScrollState(mScrollingState);
				
				if(changedState) {
					if(scrollState == SCROLL_STATE_IDLE) {
						// A null view makes onScroll skip saving the scroll position and run only
						// its fast-scroll and thumbnail steps.
						onScroll(null, 0, 0, 0);
					}
				} 
					
			} else if(isSearchingType() && mScrollingState == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
				// Sent only on the switch from idle to moving, not on every scroll-state change.
				UBBroadCast.sendBroadcast(mCurrentActivity, new Intent("lg.uplusbox.intent.action.UB_CLOUD_SEARCH_HIDE_KEYBOARD"));
			}
			
			mScrollingState = scrollState;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			// With a null view or an empty list the saved position is kept. A missing first child
			// counts as top 0.
			if(view != null && totalItemCount != 0) {
				View v = view.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();
				mLastScrollIndex = firstVisibleItem;
				mLastScrollTop = top;
			}
			
			// Fast scroll disabling according to scroll state
			if(mIsFastScrollActivated && mScrollingState == SCROLL_STATE_IDLE) {
				// Each idle callback queues another delayed disable. The runnable re-checks both
				// flags, so it does nothing if scrolling resumed within the 2 seconds.
				mHandler.postDelayed(mRun, 2000);
			} else {
				if(!mIsFastScrollActivated && mScrollingState != SCROLL_STATE_IDLE) {
					mListView.getListView().setFastScrollEnabled(true);
					mIsFastScrollActivated = true;
				}
			}
			
			// Thumbnail request through Asynctask in list-view scrolling
			if(changedState && (isStorageType() || isUploadType() || isMusicUploadType())) {
				if(mScrollingState == SCROLL_STATE_IDLE && mListView != null && mListView.size() > 0) {
					// Starts one row above the first visible row unless already at the top. The
					// loop then stops before the last visible position and at the list size, e.g.
					// first 10, last 18 gives rows 9 to 17.
					int firstPosition = (mListView.getFirstVisiblePosition() == 0) ? 0 : mListView.getFirstVisiblePosition() - 1;
					ArrayList<UBListItemDataSet> subArray = new ArrayList<UBListItemDataSet>();
					
					for(int i = firstPosition ; i < mListView.getLastVisiblePosition() && i < mListView.size() ; i++) {
						// Only rows with neither a thumbnail path nor a bitmap, and an item type
						// from 2 to 4 inclusive, are queued for a thumbnail read.
						if(((UBListItemDataSet) mListView.getDataArray().get(i)).getThumbPath() == null && ((UBListItemDataSet) mListView.getDataArray().get(i)).getBitmap() == null) {
							if(((UBListItemDataSet) mListView.getDataArray().get(i)).getItemType() >= 2 &&
									((UBListItemDataSet) mListView.getDataArray().get(i)).getItemType() <= 4) {
								subArray.add((UBListItemDataSet) mListView.getDataArray().get(i));
							}
						}
					}
					
					// Returning here skips the reset at the end of this method, so changedState
					// keeps its value until the next call.
					if(subArray.size() == 0) {
						return;
					}
					
					// The task keeps the first visible position it was started for. On completion
					// that value is compared with the current one to decide between reloading and
					// refreshing.
					task = new ReadStorageThumbAsyncTask(
							mCurrentActivity, null, subArray, mListView.getFirstVisiblePosition(), (byte) 3);
					task.setOnCompletedListener(new UBStorageDataManager.UBReadStorageThumbListener() {
						
						@Override
						public void onCompletedReadThumb(final int position, ImageView imageView) {
							
							if(mListView != null && mListView.size() > 0) {
								// The list moved while thumbnails were read, so thumbnails are
								// requested again for the new visible range instead of only
								// redrawing.
								if(task.mFirstPosition != mListView.getFirstVisiblePosition()) {
									changedState = true;
									onScroll(null, 0, 0, 0);
								} else {
									mListView.notifyDataSetChanged();
								}
							}
						}
					});
					cancelAsync();
					task.execute();
				}
			}
			
			changedState = false;
		}
	});
	
	UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			super.onReceive(context, intent);
			
			String action = intent.getAction();

			UBLog.e("", "@@@ receiver action start :" + action);

			if(action == null)
				return;
			
			// Every action is dropped until the permission has been accepted.
			if(mIsAcceptedPermission == false) {
				UBLog.e("", "permission is denied, just return");
				return;
			}
			
			if(action.equalsIgnoreCase("ub_select_mode_floating_download")) {
				setFloatingDownloadMode();
			} 
			
		}
	};

	public void setFloatingDownloadMode() {
		if(mListView == null || mListView.size() <= 0) {
			UBLog.d(null, "setFloatingDownloadMode return");
			return;
		}
		// Entering select mode happens once; repeated calls leave the mode and broadcasts
		// unchanged while the flag is set.
		if (!mIsSelectModeForMultiColumn) {
			mIsSelectModeForMultiColumn = true;
			
			dismissQuickAction();
			mIsHideMenu = false;
			sendBroadcastShowMenu(mCurrentActivity);
			sendBroadCastSelectModeChangedFloating((byte) 1);
			// 2 is sent when every item is selected, otherwise 1. The counts start at 0 here.
			sendBroadCastSelectedItemCountChanged(
					(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1, 0, 0);
		}
	}
	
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
			
			// Same steps as setFloatingDownloadMode, but with the non-floating select-mode
			// broadcast.
			sendBroadCastSelectModeChanged((byte) 1);
			sendBroadCastSelectedItemCountChanged(
					(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1, 0, 0);
		}
	}
	
	@Override
	public void onItemChecked() {
		sendBroadCastSelectedItemCountChanged(
				(mListView.getSelectedAllState() == 2) ? (byte) 2 : (byte) 1, 
						mListView.getSelectedFolderCount(), mListView.getSelectedFileCount());

		if (isMusicUploadType() || isUploadType()) {
			if (mLastGetTotalFileSizeTask != null) {
				mLastGetTotalFileSizeTask.mIsCanceled = true;
				mLastGetTotalFileSizeTask = null;
			}
			// The previous size task is only flagged as cancelled, not stopped. The new one runs
			// on the thread pool, so it does not queue behind other AsyncTasks.
			mLastGetTotalFileSizeTask = new GetTotalFileSizeAsyncTask();
			mLastGetTotalFileSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSelectedList());
		}
	}
	
	@Override
	public void onItemClicked(Object source) {
		
		UBListItemDataSet itemDataSet = null;
		if(source instanceof UBListItemDataSet) {
			itemDataSet = (UBListItemDataSet) source;
		} else if(source instanceof UBListItemHolder) {
			// The holder index is used directly as the position in the data array.
			int index = ((UBListItemHolder) source).getIndex();
			UBLog.e("", "holder index : " + index);
			itemDataSet = (UBListItemDataSet) mListView.getDataArray().get(index);
		} 	
		
		if(itemDataSet != null) {	
			switch (mFragmentType) {
			case UB_HOME_MAIN_ACTIVITY:
			case UB_EXPLORER_ACTIVITY:
				listItemClickedForExplorer(itemDataSet);
				break;
			case UB_SEARCH_ACTIVITY:
				listItemClickedForSearching(itemDataSet);
				break;
			case UB_UPLOAD_ACTIVITY:
			case UB_UPLOAD_MUSIC_ACTIVITY:
				listItemClickedForUpload(itemDataSet);
				break;
			default:
				break;
			}
			
			// The saved scroll position is cleared after any click that resolved to an item, even
			// for fragment types handled by no case.
			mLastScrollIndex = 0;
			mLastScrollTop = 0;
		}
	}
	
	@Override
	public void onMenuButtonClicked(View view) {
		if(mPreventDoubleClick.isDoubleClick()) {
			return;
		}
		
		UBImageButton button = (UBImageButton) view;
		int index = button.getIndex();
		mListView.setSelectedView(view);
		// Child index is the item index minus the first visible position plus one, e.g. item 12
		// with first visible 10 gives child 3.
		mSelectedView = mListView.getChildAt(button.getIndex() - mListView.getFirstVisiblePosition() + 1);
		
		mCurrentClickedItem = (UBListItemDataSet) mListView.getDataArray().get(index);
		mCurrentClickedItem.setCheck(true);
		button.setTag(mCurrentClickedItem);
		
		setListQuickAction();
		
		if(isExplorerType()) {
			// Multi-column layouts use the two-argument show with -1.
			if(COLUMN_COUNT > 1) {
				mQuickAction.show(button, -1);
			} else {
				mQuickAction.show(button);
			}
		} else if(isStorageType()) {
			mQuickAction.show(button);
		} else if(isSearchingType()) {
			showLoadingProgress();
			sendBroadcastDownload(mCurrentActivity);
		}
	}

	@Override
	public void onItemLongClicked(UBListItemDataSet object, View view) {
		
		// Later long clicks are ignored while select mode is already on, so the first clicked item
		// stays current.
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
		// The menu is shown again only if it was hidden, select mode is off, and the last visible
		// item changed. mLastVisibleItem is stored only when this happens.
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
			if(!mIsSelectMode && !mIsHideMenu) {
				View firstChild = view.getChildAt(0);
				int top = (firstChild == null) ? 0 : firstChild.getTop();
				// With no first child, top is 0 and height is -1, which passes the ±10 test below,
				// so the menu is hidden.
				int height = (firstChild == null) ? -1 : firstChild.getHeight();
				// The menu is never hidden while the last visible item is 0.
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
			// Updated on every down scroll of these types, handled or not.
			mLastVisibleItem = lastVisibleItem;
		}
		return handled;
	}
}
