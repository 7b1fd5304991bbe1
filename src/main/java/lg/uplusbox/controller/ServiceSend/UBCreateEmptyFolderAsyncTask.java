/*
 * Creates on the server, off the main thread, the chain of folders named by each queued upload's
 * selected path. doInBackground first loads every folder under the cloud root into
 * mFolderListForEmptyFolder through requestFolderMap. It then finds each entry's starting folder
 * by id and walks the path segments: an existing child is matched by name and parent id, and from
 * the first missing segment onward every remaining segment is created in turn, with the list
 * refetched after each creation. onPostExecute empties and drops both lists.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBCreateEmptyFolderAsyncTask extends AsyncTask<Object, Object, Object>
{
	/**
	 * Flat cache of the server folders under the cloud root. requestFolderMap rebuilds it
	 * completely, and lookups scan it linearly, either by id or by name plus parent id.
	 */
	private ArrayList<UBMsFileMngListFolderInfoSet> mFolderListForEmptyFolder = null;

	private Context mCxt = null;

	/**
	 * Upload entries: mServerFolderId gives the starting folder, and mSelectedFolderPath gives the
	 * '/'-separated names to ensure below it. It stays null when the constructor gets null, which
	 * makes doInBackground return at once.
	 */
	private ArrayList<ServerUploadSendDataSet> mList = null;

	public UBCreateEmptyFolderAsyncTask(Context context, ArrayList<ServerUploadSendDataSet> list)
	{
		super();
		mCxt = context;
		UBLog.w("send_upload", "[UBCreateEmptyFolderAsyncTask], 빈폴더 생성 시작");
		
		if (list != null) {
			mList = list;
		}
	}

	@Override
	protected void onPostExecute(Object result)
	{
		UBLog.w("send_upload", "[UBCreateEmptyFolderAsyncTask], 빈폴더 생성 완료");
		if (mList != null) {
			// The constructor keeps the caller's reference rather than a copy, so this clears the
			// caller's list object itself.
			mList.clear();
		}
		mList = null;
		if (mFolderListForEmptyFolder != null) {
			mFolderListForEmptyFolder.clear();
		}
		mFolderListForEmptyFolder = null;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		if ((mList == null) || (mList.isEmpty() == true))
			return null;
		// The size is taken once, and the bounds check inside the loop skips any index that no
		// longer exists if the list shrinks.
		int listLenth = mList.size();
		// The list is fetched once here and again after every folder creation, so later lookups
		// see newly created folders.
		requestFolderMap();
		for (int i = 0; i < listLenth; i++) {
			if ((mList.size() <= i) || (mList.get(i) == null))
				continue;
			String serverFolderId = mList.get(i).mServerFolderId;
			String serverFolderPath = mList.get(i).mSelectedFolderPath;
			if (serverFolderPath == null)
				continue;
			// A path such as "/A/B" splits into "", "A" and "B"; the empty leading piece is
			// skipped below.
			String[] folderStructure = serverFolderPath.split("/");
			int length = folderStructure.length;
			UBMsFileMngListFolderInfoSet folderData = findFolderListData(serverFolderId);
			// A missing starting folder ends the whole task, not just this entry, so later entries
			// are left unprocessed.
			if (folderData == null) {
				UBLog.e("send_upload", "[UBCreateEmptyFolderAsyncTask], null == folderData, FILE_INFO_ERR");
				return null;
			}
			long lastParentFolderID = folderData.getId();
			// Example with start folder 10 and path "A/B/C": if A already exists under 10 with id
			// 11, lastParentFolderID becomes 11; if B is absent under 11, B and then C are
			// created, each under the id returned by the previous creation.
			for (int index = 0; index < length; index++) {
				String folderName = folderStructure[index];
				if (TextUtils.isEmpty(folderName))
					continue;
				UBMsFileMngListFolderInfoSet incData = getFolderListData_SameName(folderName, lastParentFolderID);
				if (incData == null) {// 같은 이름 + 같은 부모 폴더 ID 를 가진 폴더가 없을 경우, 폴더 추가 Protocol 호출
					UBLog.w("send_upload", "[UBCreateEmptyFolderAsyncTask], 새 폴더 생성 시작 - " + folderName);
					// Once one segment is missing, none of its descendants can exist, so all
					// remaining segments are created without further lookups.
					int insertStart = index;
					for (int insertIndex = insertStart; insertIndex < length; insertIndex++) {
						String name = folderStructure[insertIndex];
						if (TextUtils.isEmpty(name))
							continue;
						String parentID = String.valueOf(lastParentFolderID);
						UBLog.p(mCxt, "createfolder request(/folders/{parentFolderId})");
						UBMNetworkResp resp = UBMiContents.getInstance(mCxt).setFolders(2, null, parentID, name, "PASS", UBMiHost.API_AUTH_ID);
						if ((resp != null) && (resp.getError() == UBMNetworkError.Err.SUCCESS)) {
							UBMiFoldersDataSet dataSet = (UBMiFoldersDataSet)resp.getDataSet();
							if ((dataSet != null) && (dataSet.getCode() == UBMiHost.RES_SUCCESS)) {
								UBLog.p(mCxt, "folderCreate response, result : true");
								// The new folder's id becomes the parent for the next segment;
								// Long.parseLong throws NumberFormatException on a null or
								// non-numeric id.
								lastParentFolderID = Long.parseLong(dataSet.getFolderId());
								requestFolderMap();
							} else {
								UBLog.e("send_upload", "[UBCreateEmptyFolderAsyncTask], Can not Folder Create, FILE_INFO_ERR");
								// Any failed creation ends the task, leaving later entries in
								// mList unprocessed.
								return null;
							}
						} else {
							UBLog.e("send_upload", "[UBCreateEmptyFolderAsyncTask], Can not Folder Create, FILE_INFO_ERR");
							return null;
						}
					}
					UBLog.w("send_upload", "[UBCreateEmptyFolderAsyncTask], 새 폴더 생성 완료");
					// Leaves the segment loop, because the inner loop has already handled every
					// remaining segment.
					break;
				} else {
					long foldertId = incData.getId();
					lastParentFolderID = foldertId;
				}
			}
		}
		UBLog.d("send_upload", "빈폴더 생성 작업 완료");
		return null;
	}

	/**
	 * Rebuilds the cache by paging the folder list under the cloud root 300 entries at a time
	 * (indices 1–300, then 301–600, and so on). Paging stops at the first page with fewer than 300
	 * entries or at a failed response; after a failure the cache holds only the pages fetched so
	 * far.
	 */
	private void requestFolderMap()
	{
		if (mFolderListForEmptyFolder != null) {
			mFolderListForEmptyFolder.clear();
		} else {
			mFolderListForEmptyFolder = new ArrayList<UBMsFileMngListFolderInfoSet>();
		}
		long rootFolderId = UBPrefPhoneShared.getCloudRootFolderID(mCxt);
		UBMNetworkResp resp = null;
		int startIdx = 1;
		int endIdx = 300;
		int listSize = 0;
		do {
			// a failed page request must not keep the previous page's size, or paging never ends
			listSize = 0;
			UBLog.d("send_upload", "폴더 리스트 요청, startIdx : " 
					+ startIdx + ", endIdx : " 
					+ endIdx + ", rootFolderId : " 
					+ rootFolderId);
			UBLog.p(mCxt, "folderlist request(/list/folder)");
			resp = UBMsContents.getInstance(mCxt).getFileMngListFolder(2, null, rootFolderId, startIdx, endIdx, "PASS");
			UBLog.w("send_upload", "폴더 리스트 응답");
			if ((resp != null) && (resp.getError() == UBMNetworkError.Err.SUCCESS)) {
				UBMsArrayListDataSet dataSet = (UBMsArrayListDataSet)resp.getDataSet();
				if ((dataSet != null) && (dataSet.getCode() == UBMsHost.RES_SUCCESS)) {
					@SuppressWarnings("unchecked")
					ArrayList<UBMsFileMngListFolderInfoSet> list = dataSet.getList();
					listSize = list.size();
					UBLog.p(mCxt, "folderlist response, result : true");
					makeFolderIdList(list);
				}
			}
			startIdx += 300;
			endIdx += 300;
			UBLog.w("send_upload", "listSize : " 
					+ listSize + ", next startIdx " 
					+ startIdx + ", next endIdx : " 
					+ endIdx);
		} while (listSize >= 300);

		UBLog.i("send_upload", "[UBCreateEmptyFolderAsyncTask], 폴더 ID 리스트 생성 완료");
	}

	/**
	 * Returns the first cached folder whose id equals folderId. It returns null for an empty id,
	 * an unbuilt cache or no match, and a non-numeric id throws NumberFormatException.
	 */
	private UBMsFileMngListFolderInfoSet findFolderListData(String folderId)
	{
		UBMsFileMngListFolderInfoSet data = null;

		if (TextUtils.isEmpty(folderId) || (mFolderListForEmptyFolder == null)) {
			return null;
		}
		Long findID = Long.parseLong(folderId);
		for (UBMsFileMngListFolderInfoSet f : mFolderListForEmptyFolder) {
			if ((f != null) && (f.getId() == findID)) {
				data = f;
				break;
			}
		}
		return data;
	}
	
	/**
	 * Returns the first cached folder with exactly this name, compared case-sensitively, directly
	 * under parentId, or null if there is none.
	 */
	private UBMsFileMngListFolderInfoSet getFolderListData_SameName(String folderName, long parentId)
	{
		if (mFolderListForEmptyFolder == null) {
			return null;
		}
		for (UBMsFileMngListFolderInfoSet f : mFolderListForEmptyFolder) {
			if ((f != null) && (f.getName() != null) && (f.getName().equals(folderName)) && (f.getParentId() == parentId)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Appends one page to the cache; requestFolderMap clears the cache before the first page is
	 * added.
	 */
	private void makeFolderIdList(ArrayList<UBMsFileMngListFolderInfoSet> list)
	{
		if ((list == null) || (mFolderListForEmptyFolder == null))
			return;
		mFolderListForEmptyFolder.addAll(list);
	}
}
