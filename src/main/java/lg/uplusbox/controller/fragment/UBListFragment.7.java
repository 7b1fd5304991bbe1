package lg.uplusbox.controller.fragment;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class UBListFragment extends BaseListFragment implements
		UBFragmentActionListener, UBSelectModeChangedListener,
		UBDataExchangeListener, UBActionCompleteListener,
		UBEmptyLayout.OnEmptyLayoutListener, UBListClickedListener,
		OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener,
		UBUploadPagerAdapter.DataExchangeListener, Handler.Callback {

	/**
	 * Page window for list requests; resetPageCount restores these values.
	 */
	protected int mStartPageNum = 1;
	protected int mEndPageNum = 120;
	protected int mFolderMapStartPageNum = 1;
	protected int mFolderMapEndPageNum = 300;

	protected int mLastScrollIndex = 0;
	protected int mLastScrollTop = 0;

	public boolean mIsSelectMode = false;
	public boolean mIsSelectModeDown = false;

	protected String mCurrentPath = null;
	protected String mKeyword = null;
	protected long mRootFolderId = 0;
	protected long mSelectedFilesSize = 0;

	/**
	 * Back stack of parent folder states, one entry pushed per folder entered.
	 */
	protected ArrayList<UBScrollDataSet> mScrollDataArray = new ArrayList<UBScrollDataSet>();

	protected ArrayList<UBMsFileMngListFolderInfoSet> mServerFolderMap = new ArrayList<UBMsFileMngListFolderInfoSet>();
	public Intent mExecuteIntent = null;
	protected UBStorageDataManager mDataManager = null;
	protected UBListLayout mListLayout = null;
	protected UBListView mListView = null;
	protected UBScrollDataSet mCurrentScrollData = null;
	protected UBMNetworkContentsUIListener mUBMNetworkContentsListener = null;
	protected ViewDocAsyncTask mDocViewTask = null;

	public GetTotalFileSizeAsyncTask mLastGetTotalFileSizeTask = null;

	public void sendBroadCastSelectModeChangedFloating(byte value) {
		UBLog.d(null, "sendBroadCastSelectModeChangedFloating mode: "
				+ value);
		// The flag is set before broadcasting, so receivers that read it see the floating change
		// already recorded.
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

		// Long.valueOf throws NumberFormatException for a null id as well as a non-numeric one, so
		// both cases skip the extra.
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

		// With nothing selected, the cached selected-size total is cleared as well.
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

		// Same reset as the three-count overload. The totalSize passed in is only broadcast, not
		// stored.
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

		// From Android R the comparison target is the public Downloads directory instead of the
		// external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			deviceStorage = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).toString();
		} else {
			deviceStorage = Environment.getExternalStorageDirectory().toString();
		}

		if (UBStorageDataManager.STORAGE_MAIN.equals(mCurrentPath))
			return "폰 영역";
		if (deviceStorage.equals(mCurrentPath))
			return "내부 저장소";

		// mCurrentPath must be non-null here, or lastIndexOf throws. A path without '/' is
		// returned whole, and "/sdcard/Music" gives "Music".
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
		new ManageStorageAsyncTask(list, 6)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[] {});
	}

	public void showCommonDocView(UBListItemDataSet item, String ubItemNo) {
		mDocViewTask = new ViewDocAsyncTask(mCurrentActivity,
				item.getSize(), ubItemNo);
		// The thread pool executor keeps this task from queuing behind other AsyncTasks on the
		// default serial executor.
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
		UBCombineLogMgr.getInstance(mCurrentActivity).send(
				UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_PHONE_DOWNLOAD_VIEWER);

		File targetFile = new File(targetPath);
		// With no '.' in the path, lastIndexOf returns -1 and the whole lowercased path becomes
		// the "extension". The lookups below then most likely find no type.
		String extension = targetPath.substring(targetPath.lastIndexOf('.') + 1)
				.toLowerCase(); // 확장자명을 추출해 소문자로 바꿔 저장.
		String mime = null;

		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		// When neither lookup knows the extension, mime can stay null and the intent is sent with
		// data only, leaving resolution to the system.
		if (myMime.hasExtension(extension)) {
			mime = myMime.getMimeTypeFromExtension(extension);
		} else {
			// 기존 mime타입을 가져오지 못하는 추가하고 싶은 파일이 있다면 여기서 처리.
			mime = UBUtils.getMimeTypeFromExtension(extension);
		}

		Intent myFileIntent = new Intent();
		myFileIntent.setAction(android.content.Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT >= 24) {
			/**
			 * targetPath 의 파일을 앱의 files 폴더로 복사한 후에
			 * 해당 파일을 FileProvider 로 파일 접근 허용하도록 한다.
			 */
			String fileName = targetPath
					.substring(targetPath.lastIndexOf('/') + 1);
			File copyFile = new File(this.mCurrentActivity.getFilesDir(),
					fileName);

			// A same-named copy left over from an earlier view is removed, so the viewer never
			// opens stale content.
			if (copyFile.exists()) // If duplicated file, delete existing file
				copyFile.delete();

			InputStream is = new FileInputStream(targetPath);

			UBUtils.copy(is, copyFile);

			// The authority string must match the FileProvider declared in the manifest, or
			// getUriForFile throws.
			Uri contentUri = FileProvider.getUriForFile(this.mCurrentActivity,
					"lg.uplusbox.fileprovider", copyFile);

			// setFlags replaces any existing flags. The read grant is what lets the receiving app
			// open the content Uri.
			myFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			if (mime != null) {
				myFileIntent.setDataAndType(contentUri, mime);
			} else {
				myFileIntent.setData(contentUri);
			}
		} else {
			if (mime != null) {
				myFileIntent.setDataAndType(Uri.fromFile(targetFile), mime);
			} else {
				myFileIntent.setData(Uri.fromFile(targetFile));
			}
		}

		// A non-null packageName restricts the intent to that app. If it has no matching activity,
		// ActivityNotFoundException reaches the caller.
		if (packageName != null)
			myFileIntent.setPackage(packageName);

		if (this.mCurrentActivity != null)
			this.mCurrentActivity.startActivity(myFileIntent);
	}

	public static void sendBroadcastDownload(Activity activity) {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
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
		// The broadcast carries no extras. The receiver is expected to read mExecuteIntent, so it
		// must be assigned before sending.
		mExecuteIntent = intent;
		UBBroadCast.sendBroadcast(mCurrentActivity, sendIntent);
	}

	private void sendBroadCastExecuteExplorer(Intent intent) {
		Intent sendIntent = new Intent(
				"lg.uplusbox.intent.action.UB_EXECUTE_EXPLORER");
		// Same contract as sendBroadcastExecuteFile: receivers take the target from
		// mExecuteIntent.
		mExecuteIntent = intent;
		UBBroadCast.sendBroadcast(mCurrentActivity, sendIntent);
	}

	private void sendBroadcastListIsEmpty() {
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_LIST_IS_EMPTY");
		// Receivers must read this exact key string to get the ordinal.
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
		// Returns "" with no history. Otherwise every stacked path and then the current one is
		// followed by a separator: stack ["A","B"] and current "C" give "A/B/C/".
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
		removeAllUBMNetwork();
		// These values restore the field defaults, so the next request starts again from the first
		// page window.
		mStartPageNum = 1;
		mEndPageNum = 120;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// CLOUD FUNCTION
	//
	// ////////////////////////////////////////////////////////////////////////////////////////////////

	protected void listItemClickedForExplorer(UBListItemDataSet item) {

		if (mIsSelectMode) {
			byte selectAll;
			// Value 2 is broadcast when every item is selected, 1 otherwise, matching the other
			// click handlers.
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

				// The current folder's state is pushed onto the back stack before
				// mCurrentScrollData is replaced. Swapping these two steps would push the child
				// instead of the parent.
				UBScrollDataSet scrollData = new UBScrollDataSet(
						mCurrentScrollData.getParentId(),
						mCurrentScrollData.getCurrentFolderId(),
						mCurrentScrollData.getCurrentPath(), mLastScrollIndex,
						mLastScrollTop, mListView.size());
				mScrollDataArray.add(scrollData);
				mCurrentPath = item.getTitleText();

				mCurrentScrollData = new UBScrollDataSet(item.getParentId(),
						String.valueOf(item.getId()), item.getTitleText(),
						mListView.getFirstVisiblePosition(), mLastScrollTop,
						mListView.size());
				requestData(mCurrentScrollData);

			} else {

				// Opening files is blocked while the service-end flag is set. Folder navigation is
				// not affected.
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
				// Local storage history entries carry no folder id, only the path to return to.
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
			// Search results do not navigate in place. A folder is opened in UBExplorerActivity,
			// which the receiver starts from mExecuteIntent.
			if (item.isFolderType()) {
				showLoadingProgress();
				resetPageCount();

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

		if (item.isFolderType()) {
			// Entering a folder in upload mode reports zero selected items, which also resets
			// mSelectedFilesSize.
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
				// The previous size task is flagged canceled and dropped before a new one starts,
				// so only the newest task is referenced.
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
			// folderId must be a numeric string, or Long.valueOf throws NumberFormatException.
			// Returns null when no entry matches.
			if (infoSet.getId() == Long.valueOf(folderId).longValue()) {
				return infoSet;
			}
		}
		return null;
	}

	public void setFolderIdNReset(String folderId, boolean isGetFolderMap) {
		mKeyword = folderId;
		resetPageCount();
		resetScrollDataArray();
		mListView.clear();

		long rootFolderID = UBPrefPhoneShared
				.getCloudRootFolderID(mCurrentActivity);
		// A root folder id of -1 aborts here, after the list, paging and history have already been
		// reset.
		if (rootFolderID == -1)
			return;

		if (mKeyword != null) {
			mCurrentScrollData = new UBScrollDataSet(0, mKeyword,
					(String) mCurrentActivity.getResources().getText(
							R.string.app_name), 0, 0, 0);

			// The folder map is requested with its own page window of 1 to 300.
			if (isGetFolderMap)
				getFileMngListFolder(rootFolderID, mFolderMapStartPageNum,
						mFolderMapEndPageNum);
		} else {
			// This path reuses the existing mCurrentScrollData, which must therefore already be
			// set.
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
		// Only the first page clears the map, so later pages append to it.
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
		// The string always ends with a separator here, so this drops exactly that one character.
		// "app/A/B/" becomes "app/A/B". With an empty map the result is just the app name.
		ubMediaBoxPath = ubMediaBoxPath.substring(0,
				ubMediaBoxPath.length() - 1);

		UBLog.e("", "@@@ getFullPathFromFolderMap path : " + ubMediaBoxPath);

		return ubMediaBoxPath;
	}
}
