package lg.uplusbox.controller.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.MediaScanner;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.mymusicalbum.MusicAlbumDbApi;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBListFragment extends BaseListFragment 
		implements UBFragmentActionListener, UBSelectModeChangedListener, UBDataExchangeListener, UBActionCompleteListener, UBEmptyLayout.OnEmptyLayoutListener, UBListClickedListener
				, OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener, UBUploadPagerAdapter.DataExchangeListener, Handler.Callback
{

	public int COLUMN_COUNT = 1;

	protected long mSelectedFilesSize = 0;
	
	protected UBStorageDataManager mDataManager = null;

	protected UBListLayout mListLayout = null;

	protected UBListItemDataSet mCurrentClickedItem = null;

	protected UBScrollDataSet mCurrentScrollData = null;

	protected ViewDocAsyncTask mDocViewTask = null;

	public void changeListViewForColumn(){
		mListLayout.updateDataForColumn(COLUMN_COUNT);
	}

	public void setColumnCount(int count){
		// An unchanged count returns early, so the preference is not written again and the list is
		// not laid out again.
		if (COLUMN_COUNT == count){
			return;
		}
		COLUMN_COUNT = count;
		UBPrefPhoneShared.setExplorerViewType(mCurrentActivity, COLUMN_COUNT);
		changeListViewForColumn();
	}

	/**
	 * Returns false as soon as the selection holds any item of type 1, 4, 5 or 6. An empty
	 * selection returns true.
	 */
	public boolean isAvailableShareItem(){
		boolean hasType5Or6 = false;
		boolean hasType1 = false;
		boolean hasMusic = false;
		ArrayList<UBListItemDataSet> list = getSelectedList();

		for (UBListItemDataSet item : list) {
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
		new GetTotalFileSizeAsyncTask().execute(getSelectedList());
	}

	public void sendSelectItemSizeChanged(long selectedFilesSize){
		Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED");
		intent.putExtra("ub_select_mode_files_total_size", selectedFilesSize);
		this.mSelectedFilesSize = selectedFilesSize;
		UBBroadCast.sendBroadcast(mCurrentActivity, intent);
	}

	public void showConnectAppPopup(final UBListItemDataSet item, final int iposition){

	}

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

			UBMNetworkResp resp = UBMiContents.getInstance(mContext).getV2FilesInfoDownload(
					2, null, Long.valueOf(fileId), "U", "O", "PASS", UBMiHost.API_AUTH_ID);
			if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
				UBMiScnFilesInfosDownloadDataSet data = (UBMiScnFilesInfosDownloadDataSet)resp.getDataSet();
				if(data != null && data.getCode() == 10000){
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						result = "";
						try {
							String newFilePath = "";
							// On Android R and later the temp folder lives under the public
							// Downloads directory instead of the storage root.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
								newFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/UplusBox/.temp/docview";
							}else {
								newFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UplusBox/.temp/docview";
							}

							// A plain file at the docview path would make mkdirs fail, so it is
							// removed first. Clearing the sub files means only the newest temp
							// document is kept.
							File newFile= new File(newFilePath);
							if(newFile.exists() && newFile.isFile())
								newFile.delete();
							UBUtils.deleteSubFiles(newFilePath);
							newFile.mkdirs();
							newFilePath += "/"+filePath;
							// The server-supplied name is appended to the temp folder, so a name
							// containing ".." or an absolute path could point outside it.
							// Canonical paths resolve those segments, and a name that escapes
							// makes the task return null before anything is downloaded.
							if(!isInsideFolder(newFile, new File(newFilePath))){
								return null;
							}
							result = newFilePath;
							// Checked after the path work and before the download, so a destroyed
							// or cancelled task starts no network transfer.
							if(mIsDestroyed || isCancelled()){
								return null;
							}
							UBInfraSecurityDownloadDataSet downloadInfoSet = new UBInfraSecurityDownloadDataSet(data.getDownloadServerUrl(), newFilePath,
									String.valueOf(mSize), data.getNonce(), fileId,  data.getTraceId(), "DL");
							int downCode = UBUtils.downloadFile(mContext, downloadInfoSet);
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
			// The progress is hidden before this check, so a spinner is never left showing. A
			// destroyed task shows no toast and starts no viewer.
			if(mIsDestroyed || isCancelled()){
				return;
			}
			if(result == null) {
				UBToast.makeText(mContext, getResources().getString(R.string.error_sdcard), 0).show();
			}else{
				try {
					sendActionViewIntent(result, mPackageName);
				} catch (ActivityNotFoundException e) {
					UBToast.makeText(mContext, getResources().getString(R.string.mymedia_docu_no_viwer), 0).show();
				} catch (Exception e) {
					UBToast.makeText(mContext, getResources().getString(R.string.unknown_error), 0).show();
				}
			}
			mDocViewTask = null;
		}

		private boolean isInsideFolder(File folder, File file) throws IOException {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Adding the separator stops sibling folders from matching by prefix. With base
			// "/x/docview", the target "/x/docview2/a" is rejected, while "/x/docview/a" passes.
			// The folder itself does not pass either.
			return target.startsWith(base + File.separator);
		}

		public boolean isLive(){
			return !mIsDestroyed;
		}

		/**
		 * cancel(true) may interrupt the background thread. A cancelled AsyncTask gets no
		 * onPostExecute call, so the progress is hidden here instead.
		 */
		public void destroy(){
			mIsDestroyed = true;
			cancel(true);
			hideLoadingProgress();
		}
	}

	public class ReadStorageDetailInfoAsyncTask extends AsyncTask<Void, Void, Void>{

		/**
		 * The progress is shown when the task is constructed, not in onPreExecute, so the task
		 * must be created on the UI thread.
		 */
		public ReadStorageDetailInfoAsyncTask(){
			showLoadingProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This reads mCurrentClickedItem on the background thread. The field must stay on the
			// same item until onPostExecute shows its details.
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
	
	/**
	 * mManageType selects the operation: 0 creates a folder at mPath, 3 deletes mArrayList, 4
	 * renames or moves mCurrentClickedItem to mPath, and 6 checks free space for mArrayList.
	 * Network responses are collected in mArrayResult.
	 */
	private class ManageStorageAsyncTask extends AsyncTask<Void, Void, Object>{
		private int mManageType = -1;
		private int mResult = 0;
		private boolean mMoveTrash = false;
		private long mSelectedItemsSize = 0;
		private String mPath = null;
		private ArrayList<?> mArrayList = null;
		private ArrayList<Object> mArrayResult = new ArrayList<Object>();
		private String mNewFolderId = null;

		public ManageStorageAsyncTask(String path, int type){
			this.mPath = path;
			this.mManageType = type;
		}
		
		/**
		 * The trash flag is optional and stays false when it is not passed.
		 */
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
					// Paths that need tree-URI file handling go through the stored tree URI grant.
					// mResult becomes 19 when that creation fails.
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
						// The first selected item's path decides whether the whole list is deleted
						// through the tree URI or directly.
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
					result = UBStorageDataManager.getName(mPath);
				}
			}else if(isExplorerType()){
				if(mManageType == 0){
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
					boolean distroyMusicDB = false;
					// Folders and files are deleted in separate requests, and only type 4 files
					// trigger removal from the music album DB.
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

					if(!foldersId.isEmpty()){
						resp = UBMiContents.getInstance(mCurrentActivity).setFoldersControlDelete(
								2, null, foldersId, mMoveTrash, "C", UBMiHost.API_AUTH_ID);
						mArrayResult.add(resp);
					}
					if(!filesId.isEmpty()){
						if (distroyMusicDB) {
							MusicAlbumDbApi.removeMusicListDB(mCurrentActivity, filesId, -1000l);
						}

						resp = UBMiContents.getInstance(mCurrentActivity).setFilesControlDelete(
								2, null, filesId, mMoveTrash, "C", UBMiHost.API_AUTH_ID, mMoveTrash ? 0 : 1);
						mArrayResult.add(resp);
					}
					// Both requests have already been sent by this point. Only the message text
					// needs the activity.
					if(mCurrentActivity == null){
						return result;
					}

					// resp holds the last request sent, the files request when there are files, so
					// the message reflects that request only.
					if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
						if(mMoveTrash){
							result = mCurrentActivity.getResources().getString(R.string.ub_trash_delete_success);
						}else{
							result = mCurrentActivity.getResources().getString(R.string.ub_trash_go_trash);
						}
					}else if(resp != null){
						// The message is looked up by the enum's ordinal, so UBNetworkError_MSG
						// must keep the same order as UBMNetworkError.Err.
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
					result = mPath;
					mArrayResult.add(resp);
				}else if(mManageType == 6){
					long result2 = 0;
					ArrayList<Long> idList = new ArrayList<Long>();
					if(isExplorerType()){
						UBMNetworkResp resp = UBMiContents.getInstance(mCurrentActivity).getUserMeInfosUsage(
								2, null, "C", UBMiHost.API_AUTH_ID, "ALL");
						if(resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS){
							result2 = ((UBMiUserMeInfosUsageDataSet)resp.getDataSet()).getAvailable();
							mArrayResult.add(resp);
							for(int i = 0; i < mArrayList.size(); i++){
								// Sizes are requested one folder at a time, reusing a single id
								// list. Any failed or empty response aborts the whole check with a
								// null result.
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
							// With 500 bytes available and 300 selected, the result is "300".
							// Equal values count as insufficient storage.
							if(result2 > mSelectedItemsSize){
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
						// On this path the result stays null when the space is enough. Only the
						// insufficient case returns a message.
						if(mSelectedItemsSize > freeSize){
							result = mCurrentActivity.getResources().getText(R.string.storage_insuficient).toString();
						}
					}
				}
			}
			return result;
		}
	}

}
