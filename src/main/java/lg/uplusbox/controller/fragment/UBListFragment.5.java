package lg.uplusbox.controller.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.MusicPlayer.MusicPlayerMgr;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.controller.storage.UBSingleMediaScanner;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBListFragment extends BaseListFragment
implements UBFragmentActionListener, UBSelectModeChangedListener, UBDataExchangeListener,
       UBActionCompleteListener, UBEmptyLayout.OnEmptyLayoutListener, UBListClickedListener,
	   OnWrappedScrollListener.OnDetectScrollListener, UBQuickListMenu.OnActionItemClickListener,
	   UBUploadPagerAdapter.DataExchangeListener, Handler.Callback {
	
	public int COLUMN_COUNT = 1;
	
	private String mNewFolderPath = null;
	
	protected String mCurrentPath = null;
	protected long mRootFolderId = 0;
	
	private ArrayList<UBListItemDataSet> mLastSelectedList = null;
	
	protected View mSelectedView = null;
	
	protected UBStorageDataManager mDataManager = null;
	protected UBQuickListMenu mQuickAction = null;
	protected UBListView mListView = null;
	
	protected UBCommonDialogTableType mUBCommonDialogTableType = null;
	
	protected UBListItemDataSet mCurrentClickedItem = null;
	
	protected ReadStorageThumbAsyncTask mReadThumbAsync = null;
	
	protected UBBaseFragmentDoc.UBDocViewListener mDocViewListener = null;

	/**
	 * Renames through the storage access framework and returns 0 on success or 1 on failure. Any
	 * failure, including an exception, resets the saved tree URI. The list is refreshed only after
	 * a successful rename, and only when isNeedDataRefresh is set.
	 */
	@SuppressLint("NewApi")
	@TargetApi(21)
	public int renameFolderNFileForL(UBListItemDataSet dataSet, Uri intentTreeUri,
									  String destFilePath, boolean isNeedDataRefresh) {
		int result = 0;

		DocumentFile file = UBStorageDataManager.getDocumentFile(mCurrentActivity, dataSet.getFilepath());

		try {
			// The DocumentFile is renamed to the last name segment of destFilePath, not to the
			// full path.
			if (!file.renameTo(UBStorageDataManager.getName(destFilePath))) {
				resetTreeIntentUri(mCurrentActivity, isNeedDataRefresh);

				result = 1;
				return result;
			}

			// Scans the new path so the media store picks up the renamed entry.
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

	/**
	 * Deletes entries one by one and stops at the first failure with 19. Entries deleted before
	 * that stay deleted, and entries that are not UBListItemDataSet are skipped. Returns 0 when
	 * every delete succeeds.
	 */
	@SuppressLint("NewApi")
	@TargetApi(21)
	public int deleteFolderNFileForL(ArrayList<?> srcFilePathList, Uri intentTreeUri, boolean isNeedRefresh) {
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

						// Scans each deleted path so the media store drops it.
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
		
		// On storage paths that need tree access, the target path is kept so onActivityResult can
		// finish the create or rename after the folder picker returns.
		isWriteAccessMode = (isStorageType() && UBStorageDataManager.needToDoFileManagingForL(path));
	
		if(isWriteAccessMode) {
			mNewFolderPath = path;
		}
		
		// Runs on the thread pool so the file operation does not block the UI thread.
		new ManageStorageAsyncTask(path, actionType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);

		Activity activity = mCurrentActivity;

		// Nothing is done for any result other than RESULT_OK, including a cancelled picker.
		if(resultCode == Activity.RESULT_OK) {

            Uri treeUri = (intent != null) ? intent.getData() : null;

            boolean isManageResult = false;

			// The granted tree URI is saved before the folder is created, so the create can use
			// the new grant.
			if(requestCode == 1337) {	//	폴더 생성
    			if(treeUri != null) {
    				UBPrefPhoneShared.setIntentTreeUri(mCurrentActivity, treeUri.toString());
    			}
                isManageResult = UBStorageDataManager.createFolderForL(mCurrentActivity, mNewFolderPath);

                final boolean additionalIsManageResult = isManageResult;

				// The completion callback is posted about 100 ms later on the calling thread's
				// looper instead of running inside onActivityResult. Result 0 means the folder was
				// created and 19 means it failed.
				new android.os.Handler().postDelayed( new Runnable(){

				    public void run() {
				    	onCompletedManagingFile(0, ((additionalIsManageResult) ? 0 : 19));
				    }
				}, 100);

			}
			else if(requestCode == 1338) {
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
			else if(requestCode == 1339) {	//	폴더명 변경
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
			
			else if (requestCode == 10) {
				if(intent != null &&
					intent.getBooleanExtra("KEY_DATA_LIST_CHANGE", false))
				refreshList();
			}
		}
	}
	
	// 폴더생성 다이얼로그 활성 요청
	public void createFolder(String dialogEdittext) {
		// Action type 0 is handed back to onCompletedInputName as the create action.
		setTextDialogShow(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.new_folder_title),
				dialogEdittext == null ? null : dialogEdittext, true, 0, this);
	}

	// 폴더명변경 다이얼로그 활성 요청
	public void reNameFolder(String dialogEdittext) {
		// Action type 4 is handed back as the rename action.
		setTextDialogShow(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.rename_title),
				dialogEdittext == null ? null : dialogEdittext, true, 4, this);
	}

	// 파일 및 폴더 삭제
	public void deleteFolderNFile(ArrayList<?> objList, boolean... extras) {
		// Action type 3 is the delete action. The same code is reported by onCompletedManagingFile
		// after a tree-URI delete.
		new ManageStorageAsyncTask(objList, 3, extras).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	public View getSelectView() {
		return mSelectedView;
	}
	
	/**
	 * Returns a new list, which is empty when nothing is checked, and skips null rows. Unlike
	 * resetSelectedList, this expects mListView to be set.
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
		// Item types other than 1 to 4, including 5, keep the document icon.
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
		// In explorer view a file shows its location rather than its full file path. Folders
		// always show the full path.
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
				// If the EXIF read throws, the remaining photo rows are left out, but the dialog
				// is still shown.
				try {
					String registerDate;
					String convertDate;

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
						// An empty or missing shot location is shown as " - " so the row is never
						// blank.
						mUBCommonDialogTableType.addRow(getResources().getString(R.string.common_file_info_location), " - ");
					}
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
				break;
			case 3:
			{
				String duration;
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
					
		// The dialog title is chosen from the icon, so only folder items get the folder-info
		// title.
		if(iconType == R.drawable.icon_folder_explorer) {
			title = getResources().getString(R.string.dialog_list_item_folder_info);
		}

		mUBCommonDialogTableType = new UBCommonDialogTableType(mCurrentActivity, title, fileTitle, iconType);
	}
	
	@Override
	public void onClickedUploadButton() {
		sendBroadcastUpload();
	}

	// async task 취소 
	private void cancelAsync() {
		
		// Cloud lists cancel their network requests. Storage and upload lists only reset the data
		// manager when a task is actually running.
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
		mReadThumbAsync = new ReadStorageThumbAsyncTask(mCurrentActivity, null, mListView.getDataArray(), 0);
		mReadThumbAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void cancelReadThumbAsync() {
		if(mReadThumbAsync != null && mReadThumbAsync.mRunning) {
			mReadThumbAsync.cancel(true);
			// Cleared here so a second cancel call does nothing.
			mReadThumbAsync.mRunning = false;
		}
	}
	
	private void setListQuickAction() {
		
		// Quick action menu type. Storage files keep the default 12, and non-root storage folders
		// get 11 (deletable) or 10.
		int type = 12;	//default = 12

		int resourceId = R.layout.ub_list_more_quickaction;
		
		if(isStorageType()){

			// mCurrentClickedItem must be set before this is called.
			if(mCurrentClickedItem.isFolder()) {
				// A folder is deletable only below the root, and on an external SD card only when
				// that card is writable.
				boolean isDeletable = !isRootDepth()
						&& (!isContatinedExtSDCardPath() || UBStorageDataManager.isWritableExtSDCard());

				type = (isDeletable) ? 11 : 10;
			}
		}
		else if(isExplorerType()){
			if(mCurrentClickedItem.isFolderType()) {
				type = 15;
			}
			else {				
				if(mCurrentClickedItem.getItemType() == 2 
						|| mCurrentClickedItem.getItemType() == 3) {
					type = 13;
				}
				else if(mCurrentClickedItem.getItemType() == 4) {
					type = 16;
				} 
				else {
					type = 14;
				}
			}

			// Only the explorer grid (more than one column) uses the smart layout.
			if(COLUMN_COUNT > 1) {
				resourceId = R.layout.ub_list_more_smart_quickaction;
			}
		}
		else if(isSearchingType() ) {
			type = 18;
			if(mCurrentClickedItem.isFolder()) {
				type = 17;
			}
		}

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

		if (uBListItemDataSet == null) return;

		UBLog.d("", "file : " + uBListItemDataSet.getFilepath());

		try {
			// Photos and videos share one viewer list, and videos are also collected separately
			// for playback.
			if(UBUtils.isSupportUBPhotoFormat(uBListItemDataSet.getTitleText()) || UBUtils.isSupportUBMovieFormat(uBListItemDataSet.getTitleText())) {	//Photo, Video
				ArrayList<UBListItemDataSet> photoDataList = new ArrayList<UBListItemDataSet>();
				ArrayList<UBMsMovieListFileInfoSet> videoDataList = new ArrayList<UBMsMovieListFileInfoSet>();
				int startPosition = 0;
				int dataSize = mListView.getDataArray().size();

				for(int i = 0;  i < dataSize; i++) {
					UBListItemDataSet dataSet = mListView.getDataArray().get(i);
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
							// startPosition is the clicked item's index within photoDataList, and
							// it stays 0 if the item is never found.
							startPosition = photoDataList.size() - 1;
						}
					}
					else {	//Cloud
						// For cloud lists only gbn 2 entries are considered, with category 1 or 3
						// going into the viewer list.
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

				// The lists are already built when the service-end popup stops the launch here.
				if(UBUtils.mUboxServiceEnd11) {

					UBUtils.showServiceTermination11Popup(mCurrentActivity);

					return;
				}

				int type = (isExplorerType()) ? 3 : (isSearchingType()) ? 4 : 16;

				// Guards against -1, which the index step above can produce when the clicked item
				// is matched before any entry has been added.
				startPosition = (startPosition < 0) ? 0 : startPosition;
				String currentFolderId = String.valueOf(uBListItemDataSet.getParentId());

				Intent intent = new Intent(getActivity(), UBGalleryViewerActivity.class);
				intent.putExtra("current_sort", "R");
				intent.putExtra("folder_id", currentFolderId);
				intent.putExtra("image_start_pos", startPosition);
				intent.putExtra("current_type", type);

				ApplicationPool applicationPool = (ApplicationPool)mCurrentActivity.getApplicationContext();

				applicationPool.putExtra("data_list", intent, photoDataList);

				if (videoDataList.size() > 0) {
					applicationPool.putExtra("VIDEO_ITEM_DATA", intent, videoDataList);
				}

				if (isExplorerType()) {	// 탐색기인 경우 결과 값을 받음
					// Request code 10 lets the viewer report KEY_DATA_LIST_CHANGE back to
					// onActivityResult.
					startActivityForResult(intent, 10);
				} else {
					sendBroadcastExecuteFile(intent);
				}
			}
			else if(UBUtils.isSupportUBMusicFormat(uBListItemDataSet.getTitleText())) {

				MusicPlaybackDataSet item = MusicPlaybackDataSet.convert(uBListItemDataSet);
				MusicPlayerMgr.play(mCurrentActivity, item, -1000L, null, null);
			}
			else if(UBUtils.isSupportUBDocFormat(uBListItemDataSet.getTitleText())) {
				if(isStorageType()) {
					sendActionViewIntent(uBListItemDataSet.getFilepath(), null);
				}
				else {	// UBServerType임
					// Cloud documents of size 0 or less cannot be previewed.
					if(uBListItemDataSet.getSize() <= 0) {
						UBToast.makeText(mCurrentActivity, R.string.ub_doc_notprev, Toast.LENGTH_SHORT).show();
					}
					else if(uBListItemDataSet.getSize() > 52428800L) {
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
			e.printStackTrace();

			UBToast.makeText(mCurrentActivity, R.string.unexpected_file_info, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the activities that can view the file's MIME type, and the list may be empty. The
	 * extension is the text after the last dot, lowercased, so "Report.PDF" gives "pdf". A name
	 * with no dot uses the whole name, because lastIndexOf returns -1 and the substring starts at
	 * 0.
	 */
	public List<ResolveInfo> queryExecuteActivity(String fileName) {
		String ext = fileName.substring(fileName.lastIndexOf('.')+1).toLowerCase();

		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		String mimeString = null;
		if(myMime.hasExtension(ext)) {
			mimeString = myMime.getMimeTypeFromExtension(ext);
		} else {
			// Extensions unknown to the platform map fall back to the app's own table.
			mimeString = UBUtils.getMimeTypeFromExtension(ext);
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setType(mimeString);

		List<ResolveInfo> searchResultList = mCurrentActivity.getPackageManager().queryIntentActivities(intent, 0);
		
		return searchResultList;
	}
	
	public String getCurrentPath() {
		return mCurrentPath;
	}
	
	public long getRootFolderId() {
		// Every call logs the id at error level.
		UBLog.e("", "getRootFolderId : " + mRootFolderId);
		return mRootFolderId;
	}
}
