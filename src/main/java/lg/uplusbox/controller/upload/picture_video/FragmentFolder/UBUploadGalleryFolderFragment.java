/*
 * Lists device photo and video folders from MediaStore, lets the user open one, check files in it,
 * pick a server folder, and hand the checked files to the upload service. A background task builds
 * a flat item list, which is also split into rows of `listColumn` entries for the list adapter.
 * Folder mode and file mode share `mContentsList` (flat items), `mUploadGalleryFolderDataSet`
 * (rows) and `mSelectedList` (checked files), and `reInit` clears all three before each load. The
 * upload button only opens the server folder chooser. The upload itself starts when the activity
 * forwards the chooser result to `onFolderManagingResult`.
 */
package lg.uplusbox.controller.upload.picture_video.FragmentFolder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.upload.picture_video.UBUploadGalleryActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Acts as a Handler.Callback but handles no message types. The hosting activity drives back,
 * close, tab and chooser-result events through the listener registered in onCreateView.
 */
public class UBUploadGalleryFolderFragment extends UBBaseFragment implements Handler.Callback {
	private static final int UPLOAD_TYPE_COUNT = 2;

	/**
	 * VIEW_MODE_FOLDER and VIEW_MODE_FILE decide what an item click does and whether back returns
	 * to the folder list or leaves the screen.
	 */
	public static final int VIEW_MODE_FOLDER = 1;
	public static final int VIEW_MODE_FILE = 2;

	/**
	 * Set by startFolderListLoader or startFileListLoader before their task runs, so clicks always
	 * follow the list type being loaded.
	 */
	private int mCurViewMode = VIEW_MODE_FOLDER;
	private LinearLayout mFileAllCheckLayout;

	/**
	 * Flat list of every shown item in display order. Item clicks index into it by position, and
	 * its size is compared with mSelectedList to decide the select-all state.
	 */
	private ArrayList<StorageDataSet> mContentsList = new ArrayList<StorageDataSet>();
	/**
	 * Files checked in file mode. Their sizes are summed for the button label, and the list is
	 * handed to startUpload.
	 */
	private ArrayList<StorageDataSet> mSelectedList = new ArrayList<StorageDataSet>();
	/**
	 * Rows given to the adapter by reference. They are cleared and refilled in place rather than
	 * replaced, so an adapter built on this list sees the new rows.
	 */
	private ArrayList<UBUploadGalleryFolderDataSet> mUploadGalleryFolderDataSet = new ArrayList<UBUploadGalleryFolderDataSet>();
	private ListView mListView;
	
	boolean isChecked = false;
	private ImageButton mSelectAllBtn;
	private TextView mSelectAllTextView;
	private TextView mServerFolderText;

	/**
	 * Running loader tasks, kept so reInit can cancel them before a new load.
	 */
	private FolderListLoader mFolderListMaker;
	private FileListMaker mFileListMaker;
	private UBUploadGalleryFolderAdapter mUploadGalleryFolderAdapter = null;
	private UBUploadGalleryActivity mActivity;
	private Button mUploadBtn;

	private String mCurFolderPath = null;
	/**
	 * Items per row. For example, 7 items become rows of 3, 3 and 1.
	 */
	private int listColumn = 3;
	/**
	 * -1 means no target folder came with the intent. onActivityCreated then replaces it with the
	 * cloud root id, and a chooser result can overwrite it.
	 */
	private long mServerFolderId = -1;
	private String mFolderNameStr = null;

	/**
	 * Factory that attaches an empty arguments bundle. All real input comes from the activity's
	 * intent.
	 */
	public static UBUploadGalleryFolderFragment init() {
		UBUploadGalleryFolderFragment fragment = new UBUploadGalleryFolderFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	public UBUploadGalleryFolderFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Requires the host to be UBUploadGalleryActivity. Registering the listener here lets the
		// activity forward back, close, tab and chooser-result events to this fragment.
		mActivity = (UBUploadGalleryActivity)getActivity();
		mActivity.setOnUBUploadGalleryActivityListener(mUBLTEFreeShareActivityListener, 0);
		View mainLayout = inflater.inflate(R.layout.ub_upload_gallery_folder_fragment, container, false);
		UBFontUtils.setGlobalFont(mActivity, mainLayout);
		return mainLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Extras are read before the root-id fallback below, so a valid id from the caller takes
		// precedence.
		Intent intent = mActivity.getIntent();
		if (intent != null){
			mServerFolderId = intent.getLongExtra("SOURCE_FOLDER_ID_KEY", -1L);
			mFolderNameStr = intent.getStringExtra("CURRENT_PATH");
		}

		// Views are looked up through the activity, so the fragment layout must already be
		// attached by this point.
		initLayout();

		if (mServerFolderId == -1){
			mServerFolderId = UBPrefPhoneShared.getCloudRootFolderID(mActivity);
		}

		// The target label shows the caller's path when one was supplied, otherwise the app name.
		// startUpload later sends this text as the upload path.
		if (mFolderNameStr != null && !mFolderNameStr.isEmpty()){
			mServerFolderText.setText(mFolderNameStr);
			mServerFolderText.setSelected(true);
		}else{
			mServerFolderText.setText(R.string.app_name);
			mServerFolderText.setSelected(true);
		}

		UBLog.d(null, "Uplad activity FolderId: " + mServerFolderId + " path: " + mFolderNameStr);
					
		startFolderListLoader();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A detached fragment counts as finishing, so results that arrive after detach are dropped by
	 * the callers that check this.
	 */
	protected boolean isFinishing() {
		if (getActivity() == null) {
			return true;
		}
		return getActivity().isFinishing();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) { return true; }
		if (isFinishing() == true) { return true; }

		switch(msg.what) {
		default: break;
		}

		return true;
	}

	/**
	 * The select-all row starts hidden and only appears in file mode. The upload button stays
	 * disabled until something is checked.
	 */
	private void initLayout() {
		mFileAllCheckLayout = (LinearLayout)mActivity.findViewById(R.id.ub_ug_folder_file_all_check_layout);
		mFileAllCheckLayout.setVisibility(View.GONE);

		mSelectAllBtn  = (ImageButton)mActivity.findViewById(R.id.ub_ug_folder_select_all_imagebtn);
		mSelectAllTextView = (TextView)mActivity.findViewById(R.id.ub_ug_folder_select_all_textview);
		mSelectAllBtn.setOnClickListener(mOnClickListener);
		mSelectAllTextView.setOnClickListener(mOnClickListener);

		mListView = (ListView)mActivity.findViewById(R.id.ub_ug_folder_list_view);		
		mListView.setVisibility(View.VISIBLE);
		
		mServerFolderText = (TextView)mActivity.findViewById(R.id.ub_ug_folder_upload_folder_full_path);
		
		mUploadBtn = (Button)mActivity.findViewById(R.id.ub_ug_folder_bottom_btn);
		mUploadBtn.setEnabled(false);
		mUploadBtn.setOnClickListener(mOnClickListener);
	}

	private void setFolderModeLayout() {
		mFileAllCheckLayout.setVisibility(View.GONE);		
	}

	private void setFileModeLayout() {
		mFileAllCheckLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets to an empty state before each load. It cancels both tasks, drops the adapter, and
	 * clears the item and selection lists and the selection UI. If any step throws, the exception
	 * is printed and the remaining steps are skipped.
	 */
	private void reInit() {
		try {
			if(mFolderListMaker != null) {
				mFolderListMaker.cancel(true);
				mFolderListMaker = null;
			}

			if(mFileListMaker != null) {
				mFileListMaker.cancel(true);
				mFileListMaker = null;
			}

			// The adapter is nulled because both onPostExecute methods only build and attach an
			// adapter when this field is null.
			if(mUploadGalleryFolderAdapter != null) {
				mUploadGalleryFolderAdapter.clear();
				mUploadGalleryFolderAdapter = null;
			}

			if(mListView != null) {
				mListView.setAdapter(null);
			}

			if(mContentsList != null) {
				mContentsList.clear();
			}

			if(mSelectedList != null) {
				mSelectedList.clear();
			}

			mSelectAllBtn.setImageResource(R.drawable.img_checkbox_nor_n);
			mSelectAllTextView.setText(R.string.backup_button_name_all_check);
			mSelectAllTextView.setSelected(false);

			mActivity.setSelcetedCount(0);

			mUploadBtn.setEnabled(false);
			// Button label with a zero byte total, built the same way as the running totals in the
			// click handlers.
			mUploadBtn.setText("올리기" + " (" + UBUtils.byteToQuotaString(0L) + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startFolderListLoader() {
		// The mode is set before reInit and the task start, so a click arriving during the load
		// already follows the new mode.
		mCurViewMode = VIEW_MODE_FOLDER;
		reInit();
		mFolderListMaker = new FolderListLoader();
		mFolderListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void startFileListLoader(String path) {
		mCurViewMode = VIEW_MODE_FILE;
		reInit();
		mFileListMaker = new FileListMaker(path);
		mFileListMaker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Appends the loaded folders to the flat list, which reInit has emptied, then rebuilds the
	 * rows with type 0. Each row takes its first item's thumbnail. For example, 5 folders give
	 * rows [0,1,2] and [3,4].
	 */
	private void makeUploadDataSetFolder(ArrayList<StorageDataSet> dataSetList) {
		if (isFinishing() == true) { return; }

		mContentsList.addAll(dataSetList);

		int size = mContentsList.size();

		mUploadGalleryFolderDataSet.clear();
		ArrayList<StorageDataSet> gspList = new ArrayList<StorageDataSet>();

		for(int i=0; i<size; i++) {
			gspList.add(mContentsList.get(i));

			// A row is emitted each time the buffer reaches listColumn items, then the buffer
			// restarts empty.
			if(gspList.size() == listColumn) {
				UBUploadGalleryFolderDataSet uugDataSet = new UBUploadGalleryFolderDataSet(0);
				uugDataSet.addDataAll(gspList);
				uugDataSet.mThumbPath = gspList.get(0).getThumbPath();

				mUploadGalleryFolderDataSet.add(uugDataSet);
				gspList.clear();
			}
		}

		// Leftover items (fewer than listColumn) form the last, shorter row.
		if(gspList.size() > 0) {
			UBUploadGalleryFolderDataSet uugDataSet = new UBUploadGalleryFolderDataSet(0);
			uugDataSet.addDataAll(gspList);
			uugDataSet.mThumbPath = gspList.get(0).getThumbPath();

			mUploadGalleryFolderDataSet.add(uugDataSet);
		}
	}

	/**
	 * Same chunking as makeUploadDataSetFolder, but rows are typed 1 for file items.
	 */
	private void makeUploadDataSetFile(ArrayList<StorageDataSet> dataSetList) {
		if (isFinishing() == true) { return; }

		mContentsList.addAll(dataSetList);

		int size = mContentsList.size();

		mUploadGalleryFolderDataSet.clear();
		ArrayList<StorageDataSet> gspList = new ArrayList<StorageDataSet>();

		for(int i=0; i<size; i++) {
			gspList.add(mContentsList.get(i));

			if(gspList.size() == listColumn) {
				UBUploadGalleryFolderDataSet uugDataSet = new UBUploadGalleryFolderDataSet(1);
				uugDataSet.addDataAll(gspList);
				uugDataSet.mThumbPath = gspList.get(0).getThumbPath();

				mUploadGalleryFolderDataSet.add(uugDataSet);
				gspList.clear();
			}
		}

		if(gspList.size() > 0) {
			UBUploadGalleryFolderDataSet uugDataSet = new UBUploadGalleryFolderDataSet(1);
			uugDataSet.addDataAll(gspList);
			uugDataSet.mThumbPath = gspList.get(0).getThumbPath();

			mUploadGalleryFolderDataSet.add(uugDataSet);
		}
	}

	/**
	 * 미디어 파일이 있는 폴더들을 리스트로 만든다
	 */
	private class FolderListLoader extends AsyncTask <Object, Object, ArrayList<StorageDataSet> > {
		/**
		 * Compared case-insensitively against folder names. Matching folders are moved to the top
		 * of the list, with camera first and photo second.
		 */
		private final String PHOTO_FOLDER_NAME = "photo";
		private final String CAMERA_FOLDER_NAME = "camera";	

		@Override
		protected void onPreExecute() {
			// The touch-locking progress is shown here and hidden in onPostExecute whatever the
			// result.
			mActivity.showLoadingProgressWithTouchLock();
		}

		@Override
		protected ArrayList<StorageDataSet> doInBackground(Object... params) {
			ArrayList<StorageDataSet> retList = new ArrayList<StorageDataSet>();


			// The mCurViewFile setting picks which media tables are scanned. With both, image
			// folders come before video folders, and a folder holding both kinds appears twice
			// because makeFolderList merges only within one table. Any other value yields an empty
			// list, so the screen closes.
			switch(mActivity.mCurViewFile) {
			case UBUploadGalleryActivity.VIEW_FILE_PICTURE_VIDEO:
				retList.addAll(makeFolderList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
				retList.addAll(makeFolderList(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
				break;

			case UBUploadGalleryActivity.VIEW_FILE_PICTURE:
				retList.addAll(makeFolderList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
				break;

			case UBUploadGalleryActivity.VIEW_FILE_VIDEO:
				retList.addAll(makeFolderList(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
				break;	
			}

			if(retList.size() > 0) {
				StorageDataSet photoFolder = null;
				StorageDataSet cameraFolder = null;
				// Takes only the first match for each name and stops scanning once both are found.
				for(StorageDataSet item : retList) {
					if(photoFolder == null && PHOTO_FOLDER_NAME.equalsIgnoreCase(item.getFolderName())) {
						photoFolder = item;
					} else if(cameraFolder == null && CAMERA_FOLDER_NAME.equalsIgnoreCase(item.getFolderName())) {
						cameraFolder = item;
					}

					if(photoFolder != null && cameraFolder != null) {
						break;
					}
				}

				// Photo is moved first and camera second, so camera ends on top. For example, [A,
				// Camera, B, Photo] becomes [Photo, A, Camera, B], then [Camera, Photo, A, B].
				if(photoFolder != null) {
					retList.remove(photoFolder);
					if(retList.size() > 0) {
						retList.add(0, photoFolder);
					} else {
						retList.add(photoFolder);
					}
				}

				if(cameraFolder != null) {
					retList.remove(cameraFolder);
					if(retList.size() > 0) {
						retList.add(0, cameraFolder);
					} else {
						retList.add(cameraFolder);
					}
				}
			}

			return retList;
		}

		@Override
		protected void onPostExecute(ArrayList<StorageDataSet> result) {
			// With no folders there is nothing to upload, so a toast is shown and the activity is
			// finished instead of showing an empty list.
			if(result == null || result.isEmpty() == true) {
				Toast.makeText(mActivity, "올리기 가능한 파일이 없습니다.", Toast.LENGTH_SHORT).show();
				mActivity.finish();

			} else {
				makeUploadDataSetFolder(result);
				setFolderModeLayout();

				// The adapter is always null here after reInit, so a fresh adapter is bound to the
				// rebuilt rows.
				if(mUploadGalleryFolderAdapter == null) {
					mUploadGalleryFolderAdapter = new UBUploadGalleryFolderAdapter(mActivity, mUploadGalleryFolderDataSet);
					mUploadGalleryFolderAdapter.setOnItemClickEvent(mOnItemClickEvent);
					mListView.setAdapter(mUploadGalleryFolderAdapter);
				}
			}

			mActivity.hideLoadingProgress();

		}

		/**
		 * Scans a whole media table for file paths and groups the rows by parent directory. The
		 * first file found in each folder supplies the folder's id, file path and thumbnail, and
		 * each later file in that folder raises its count by one.
		 */
		private ArrayList<StorageDataSet> makeFolderList(Uri mediaUri) {
			ArrayList<StorageDataSet> retList = new ArrayList<StorageDataSet>();

			Cursor cursor = null;
			cursor = mActivity.getContentResolver().query(
					mediaUri, 
					new String[] { 
							MediaStore.Images.ImageColumns.DATA, 
							MediaStore.Images.Media._ID 
					}, 
					null, 
					null, 
					null);


			if(cursor != null) {
				// moveToFirst fails on an empty table, so the loop never runs on a cursor with no
				// rows.
				if(cursor.moveToFirst() && cursor.getCount() > 0) {
					int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

					if(dataColumn < 0) {
						return retList;
					}

					do {
						String path = cursor.getString(dataColumn);
						File file = new File(path == null ? "" : path);
						String folderPath = null;

						if(TextUtils.isEmpty(path) == false) {
							// Image rows in unsupported formats are skipped entirely. Video rows
							// are not format-checked.
							if(mediaUri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == true && !UBUtils.isSupportPhotoFormat(file.getName())) {

							} else {
								boolean isExist = false;

								// The folder is the text before the last '/'. For example,
								// "/storage/emulated/0/DCIM/Camera/a.jpg" gives
								// "/storage/emulated/0/DCIM/Camera". A slash at index 0 leaves
								// folderPath null, so File.getParent is used instead.
								int lastIndex = path.lastIndexOf("/");
								if(lastIndex > 0) {
									folderPath = path.substring(0, lastIndex);
								}

								if(TextUtils.isEmpty(folderPath) == true) {
									if(file.exists() == false) {
										continue;
									}

									folderPath = file.getParent();
								}

								// Only files that exist on disk are counted. The existing folders
								// are scanned linearly by absolute path, so work grows with
								// folders times files.
								if(TextUtils.isEmpty(folderPath) == false && file.exists() == true) {
									for(StorageDataSet item : retList) {
										if(item != null && folderPath != null && folderPath.equals(item.getAbsolutePath()) == true) {
											item.setSubFileCount(item.getSubFileCount() + 1);
											isExist = true;
											break;
										}
									}

									if(isExist == false) {
										File folder = new File(folderPath);

										// Skips a computed parent that is not a real directory, so
										// every entry points at a folder that can be opened.
										if(folder.isDirectory() == false) {
											continue;
										}

										// The id stays -1 when the _ID column is missing. For
										// videos, -1 then finds no thumbnail row.
										long imageId = -1;
										int id_coulumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);

										if(-1 < id_coulumn){
											imageId = cursor.getLong(id_coulumn);
										}

										StorageDataSet data = new StorageDataSet();
										data.setFilePath(path);
										data.setAbsolutePath(folder.getAbsolutePath());

										// An image is its own thumbnail. A video uses the
										// thumbnail table row with a matching VIDEO_ID, and if
										// there is none the thumbnail path stays unset.
										if(mediaUri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == true) {
											data.setThumbPath(path);
										} else {
											Cursor c = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, 
													new String[] { MediaStore.Video.Thumbnails.DATA}, 
													(MediaStore.Video.Thumbnails.VIDEO_ID + "=" + imageId), 
													null, 
													null);

											if(c != null){
												if(c.getCount() > 0 && c.moveToFirst())
													data.setThumbPath(c.getString(0));
												c.close();
											}
										}

										data.setFolderName(folder.getName());
										data.setThumbId(imageId);
										// Type 2 marks folder entries. FileListMaker marks files
										// with type 1.
										data.setItemType(2);
										data.setSubFileCount(1);

										retList.add(data);
									}
								}
							}
						}
					} while(cursor.moveToNext());
				}
				cursor.close();
			}

			if (cursor != null) { cursor.close(); }

			return retList;
		}
	}

	/**
	 * 폴더보기에서 폴더를 클릭 경우 선택한 폴더 내 파일들 리스트로 만든다 
	 */
	private class FileListMaker extends AsyncTask <String, Object, ArrayList<StorageDataSet>> {
		/**
		 * Absolute path of the tapped folder. Empty or null lists every file in the media table.
		 */
		private String mFolderPath;

		public FileListMaker(String path) {
			mFolderPath = path;
		}

		/**
		 * Lists the files directly inside folderPath, newest first. The LIKE prefix query narrows
		 * the rows and the parent check keeps exact children only. For example, for "/x/DCIM",
		 * "/x/DCIM/a.jpg" is kept, while "/x/DCIM/Camera/b.jpg" and "/x/DCIM2/c.jpg" match the
		 * pattern but are dropped.
		 */
		private ArrayList<StorageDataSet> makeFileList(String folderPath, Uri mediaUri) {
			ArrayList<StorageDataSet> retList = new ArrayList<StorageDataSet>();

			Cursor cursor = null;
			String selection = "";

			String mediaPath = folderPath;

			boolean isAllList = TextUtils.isEmpty(folderPath);

			if(isAllList == true) {
				selection = null;
				cursor = mActivity.getContentResolver().query(mediaUri, 
						new String[] { MediaStore.Images.Media._ID, 
						MediaStore.Images.ImageColumns.DATA }, selection, null, null);
			} else {
				// The pattern only pre-filters rows. The exact parent comparison further down
				// removes any extra rows it admits.
				selection = MediaStore.Images.ImageColumns.DATA + " LIKE ?";
				cursor = mActivity.getContentResolver().query(mediaUri, 
						new String[] { MediaStore.Images.Media._ID, 
						MediaStore.Images.ImageColumns.DATA }, selection, 
						new String[] { mediaPath+"%" }, null);
			}

			if(cursor != null) {
				if(cursor.moveToFirst() && cursor.getCount() > 0) {
					int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

					// Declared outside the loop, so it stays -1 only when the _ID column is
					// missing.
					long imageId = -1;

					do {
						String filePath = cursor.getString(dataColumn);
						File file = new File(filePath == null ? "" : filePath);

						if(-1 < idColumn){
							imageId = cursor.getLong(idColumn);
						}

						if(TextUtils.isEmpty(filePath) == false) {
							if(mediaUri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == true && !UBUtils.isSupportPhotoFormat(file.getName())) {

							} else {
								if(isAllList == true || filePath.contains(folderPath) == true) {
									if(file.exists() == true) {
										boolean isContinue = true;

										// Only exact children of folderPath pass this check. Files
										// in subfolders are excluded even though they also match
										// the prefix.
										if(isAllList == false && folderPath.equals(file.getParent()) == false) {
											isContinue = false;
										}

										if(isContinue == true) {
											// java.sql.Date's toString gives "yyyy-mm-dd", so the
											// stored last-modified text carries the date without
											// the time.
											Date fileDate = new Date(file.lastModified());
											StorageDataSet dataSet = new StorageDataSet();
											// Images become "photo" entries that act as their own
											// thumbnail. Videos become "movie" entries that look
											// up a thumbnail by VIDEO_ID.
											if(mediaUri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == true) {
												dataSet.setFileType("photo");
												dataSet.setThumbPath(filePath);
											} else {
												dataSet.setFileType("movie");
												Cursor c = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, 
														new String[] { MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + imageId, 
														null, null);

												if(c != null){
													if(c.getCount() > 0 && c.moveToFirst())
														dataSet.setThumbPath(c.getString(0));
													c.close();
												}
											}
											dataSet.setItemType(1);

											dataSet.setLastModified(fileDate.toString());
											dataSet.setFilePath(file.getAbsolutePath());
											dataSet.setFileName(file.getName());
											dataSet.setFileSize(file.length());
											dataSet.setThumbId(imageId);
											dataSet.setFileRegDateMillis(file.lastModified());

											retList.add(dataSet);
										}
									}
								}
							}
						}
					} while(cursor.moveToNext());
				}
				cursor.close();
			}

			// Sorts newest first by modification millis. With both media kinds, each call is
			// sorted separately, so all images come before all videos rather than being mixed by
			// date.
			Collections.sort(retList, new Comparator<StorageDataSet>() {
				@Override
				public int compare(StorageDataSet fileOne, StorageDataSet fileTwo) {
					// A null entry compares as equal to anything, leaving its place to the sort.
					if (fileOne != null && fileTwo != null){
						long oneTimeMills = fileOne.getFileRegDateMilli();
						long twoTimeMills = fileTwo.getFileRegDateMilli();

						if (oneTimeMills > twoTimeMills){
							return -1;
						}else if (oneTimeMills < twoTimeMills){
							return 1;
						}else{
							return 0;
						}
					}
					return 0;
				}	
			});

			return retList;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected ArrayList<StorageDataSet> doInBackground(String... params) {
			ArrayList<StorageDataSet> retList = new ArrayList<StorageDataSet>();

			switch(mActivity.mCurViewFile) {
			case UBUploadGalleryActivity.VIEW_FILE_PICTURE_VIDEO:
				retList.addAll(makeFileList(mFolderPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
				retList.addAll(makeFileList(mFolderPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
				break;

			case UBUploadGalleryActivity.VIEW_FILE_PICTURE:
				retList.addAll(makeFileList(mFolderPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
				break;

			case UBUploadGalleryActivity.VIEW_FILE_VIDEO:
				retList.addAll(makeFileList(mFolderPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
				break;	
			}
			return retList;
		}

		@Override
		protected void onPostExecute(ArrayList<StorageDataSet> result) {
			// Unlike the folder loader, an empty result does not close the screen. It shows an
			// empty list and disables select-all.
			setFileModeLayout();
			makeUploadDataSetFile(result);
			
			if(mContentsList.size() > 0) {
				mSelectAllBtn.setEnabled(true);
			} else {
				mSelectAllBtn.setEnabled(false);
			}

			if(mUploadGalleryFolderAdapter == null) {
				mUploadGalleryFolderAdapter = new UBUploadGalleryFolderAdapter(mActivity, mUploadGalleryFolderDataSet);
				mUploadGalleryFolderAdapter .setOnItemClickEvent(mOnItemClickEvent);
				mListView.setAdapter(mUploadGalleryFolderAdapter);
			}

			mActivity.hideLoadingProgress();

		}	
	}

	/**
	 * Builds one send entry per checked file, targeting mServerFolderId and the label text as the
	 * path. The MediaStore id stored as thumb id is sent as the file id. It then starts the upload
	 * service and opens the sending manager in view mode 1.
	 */
	protected void startUpload(ArrayList<StorageDataSet> dataSetList){
		int size = dataSetList.size();

		ArrayList<ServerUploadSendDataSet> sendData = new ArrayList<ServerUploadSendDataSet>();

		for(int i=0; i<size; i++) {
			ServerUploadSendDataSet s = new ServerUploadSendDataSet(dataSetList.get(i), mActivity);
			s.mServerFolderId = String.valueOf(mServerFolderId);
			// Reads the label, which onFolderManagingResult sets from the chooser just before
			// calling here.
			s.mUploadFullPath = mServerFolderText.getText().toString();
			s.mFileId = String.valueOf(dataSetList.get(i).getThumbId());
			s.setShareUplusTv(false);

			sendData.add(s);
		}

		UploadSendServiceMgr.start(mActivity, sendData, "UU");

		Intent uploadIntent = new Intent(mActivity, FileSendingManagerActivity.class);
		uploadIntent.putExtra("view_mode", 1);
		startActivity(uploadIntent);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch(viewId) {
			case R.id.ub_ug_folder_select_all_textview:
			case R.id.ub_ug_folder_select_all_imagebtn:
				// Select-all toggles: when every item is already checked it unchecks all,
				// otherwise it checks the rest.
				int contentsSize = mContentsList.size();
				int selectSize = mSelectedList.size();

				// Does nothing on an empty list, so an empty folder never enables the upload
				// button.
				if(contentsSize == 0) {
					return;
				}

				if(contentsSize == selectSize) {
					mSelectedList.clear();

					setCheckAll(false);

					mSelectAllBtn.setImageResource(R.drawable.img_checkbox_nor_n);
					mSelectAllTextView.setText(R.string.backup_button_name_all_check);
					mSelectAllTextView.setSelected(false);

					mUploadBtn.setEnabled(false);
				} else {
					setCheckAll(true);

					mSelectAllBtn.setImageResource(R.drawable.img_checkbox_pre_n);
					mSelectAllTextView.setText(R.string.backup_button_name_all_revoke);
					mSelectAllTextView.setSelected(true);

					mUploadBtn.setEnabled(true);
				}

				// Recomputes the total from the selection. For example, files of 1, 2 and 3 MB
				// give a total of 6 MB, which byteToQuotaString formats for the label.
				int size = mSelectedList.size();

				mActivity.setSelcetedCount(size);

				long fileSize = 0;

				for(int i=0; i<size; i++) {
					fileSize += mSelectedList.get(i).getFileSize();
				}

				mUploadBtn.setText("올리기" + " (" + UBUtils.byteToQuotaString(fileSize) + ")");

				break;

			// The upload button does not upload. It opens the server folder chooser, and the
			// upload starts in onFolderManagingResult.
			case R.id.ub_ug_folder_bottom_btn:
				// When launched from home on 3G or 4G, a dialog offers to continue on mobile data
				// or open Wi-Fi settings. Other networks go straight to the chooser. While a
				// dialog reference is held, further clicks do nothing.
				if (mActivity.mIsLaunchFromHome == true) {
					UTBackupDialog.DialogButtonType dialogButtonType = UTBackupDialog.DialogButtonType.NetworkSelectType;
					int activeNetType = UBUtils.getActiveNetworkStatus(mActivity);
					if (mActivity.mBackupMessageDialog == null) {
						if (activeNetType != UBUtils.NETWORK_3G && activeNetType != UBUtils.NETWORK_4G) {
							mActivity.launchUBFolderFileManagingActivity(mServerFolderId);
						} else {
							String title = mActivity.getString(R.string.backup_dialog_title_info);
							String firstMessage = mActivity.getString(R.string.backup_dialog_message_network_info1);
							int firstMessageViewType = 1;
							String secondMessage = mActivity.getString(R.string.backup_dialog_message_network_info2);
							int secondMessageViewType = 1;

							mActivity.mBackupMessageDialog = UTBackupDialog.createMessageDialog(mActivity, title, firstMessage, firstMessageViewType, secondMessage, secondMessageViewType, false, dialogButtonType);
							// Clearing the reference on back lets the next click create the dialog
							// again.
							mActivity.mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
								@Override public void onBackPressed() {
									mActivity.mBackupMessageDialog = null;
								}
							});
							mActivity.mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
								@Override public void onClick(int viewId, int subViewId) {
									switch (viewId) {
									case R.string.backup_button_name_dialog_3g:
										mActivity.launchUBFolderFileManagingActivity(mServerFolderId);
										break;
									case R.string.backup_button_name_dialog_wifi:
										try {
											startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
										} catch(Exception e) {
											e.printStackTrace();
										}
										break;
									default: break;
									}
									// Any dialog button closes the dialog and clears the
									// reference, including the Wi-Fi choice, which does not open
									// the chooser.
									mActivity.mBackupMessageDialog.dismiss();
									mActivity.mBackupMessageDialog = null;
								}
							});
							mActivity.mBackupMessageDialog.show();
						}
					}
				} else {
					mActivity.launchUBFolderFileManagingActivity(mServerFolderId);
				}
				break;

			default: break;
			}
		}
	};

	/**
	 * Returns true from onScale and onScaleBegin so a detector using this listener keeps tracking
	 * the gesture, but no callback takes any action.
	 */
	ScaleGestureDetector.OnScaleGestureListener mScaleGesture = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override 
		public boolean onScale(ScaleGestureDetector detector) {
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

	/**
	 * Collects checked items by walking each row's mDataChecked flags alongside mDataSetList at
	 * the same index. The result follows row order, not click order.
	 */
	public ArrayList<StorageDataSet> getCheckedList() {
		ArrayList<StorageDataSet> list = new ArrayList<StorageDataSet>();

		int size = mUploadGalleryFolderDataSet.size();
		for(int i=0; i<size; i++) {
			int dataSize = mUploadGalleryFolderDataSet.get(i).mDataChecked.size();

			for(int j=0; j<dataSize; j++) {
				boolean isCheck = mUploadGalleryFolderDataSet.get(i).mDataChecked.get(j);
				if(isCheck == true) {
					list.add(mUploadGalleryFolderDataSet.get(i).mDataSetList.get(j));
				}
			}
		}

		return list;
	}

	/**
	 * Checking adds only items that are not yet checked, so mSelectedList gains no duplicates.
	 * Unchecking clears every flag and removes each item. The adapter must already exist, which
	 * holds once a load has finished.
	 */
	public void setCheckAll(boolean check) {
		int size = mUploadGalleryFolderDataSet.size();
		for(int i=0; i<size; i++) {
			UBUploadGalleryFolderDataSet dataSet = mUploadGalleryFolderDataSet.get(i);
			int dataSize = dataSet.mDataChecked.size();

			for(int j=0; j<dataSize; j++) {
				if( check == true && dataSet.mDataChecked.get(j) == false ) {
					dataSet.mDataChecked.set(j, check);
					mSelectedList.add(dataSet.mDataSetList.get(j));

				} else if(check == false ) {
					dataSet.mDataChecked.set(j, check);
					mSelectedList.remove(dataSet.mDataSetList.get(j));
				}
			}
		}
		mUploadGalleryFolderAdapter.notifyDataSetChanged();
	}

	/**
	 * 폴더 또는 파일 항목 선택시
	 */
	public UBUploadGalleryFolderAdapter.OnItemClickEvent mOnItemClickEvent = new UBUploadGalleryFolderAdapter.OnItemClickEvent() {
		@Override
		public void OnItemClickEvent(View view, int groupPosition,int position, int key) {
			// position indexes the flat list, groupPosition picks the row, and key picks the slot
			// within that row for the toggle.
			StorageDataSet data = mContentsList.get(position);

			if(data == null) {
				return;
			} 

			// In folder mode a tap opens the folder. startFileListLoader resets all lists, so data
			// from here on is stale.
			if(VIEW_MODE_FOLDER == mCurViewMode) {
				mCurFolderPath = data.getAbsolutePath();
				startFileListLoader(mCurFolderPath);
			} else if(VIEW_MODE_FILE == mCurViewMode) {
				UBUploadGalleryFolderDataSet ug_dataSet = mUploadGalleryFolderDataSet.get(groupPosition);

				// checkToggle's result decides whether the item joins or leaves the selection,
				// keeping mSelectedList in step with the row flags.
				if (ug_dataSet.checkToggle(key)) {
					mSelectedList.add(data);
				} else {
					mSelectedList.remove(data);
				}

				int count = mSelectedList.size();
				if(count > 0) {
					// Once every listed file is checked, the select-all control switches to its
					// revoke state.
					if(mContentsList.size() == count) {//홀더그사이즈와 찾았던 이미지 사이즈비교
						mSelectAllBtn.setImageResource(R.drawable.img_checkbox_pre_n);
						mSelectAllTextView.setText(R.string.backup_button_name_all_revoke);
						mSelectAllTextView.setSelected(true);
					} else {
						mSelectAllBtn.setImageResource(R.drawable.img_checkbox_nor_n);
						mSelectAllTextView.setText(R.string.backup_button_name_all_check);
						mSelectAllTextView.setSelected(false);
					}

					mUploadBtn.setEnabled(true);

				} else {
					mSelectAllBtn.setImageResource(R.drawable.img_checkbox_nor_n);
					mSelectAllTextView.setText(R.string.backup_button_name_all_check);
					mSelectAllTextView.setSelected(false);

					mUploadBtn.setEnabled(false);
				}

				mActivity.setSelcetedCount(count);

				long fileSize = 0;

				for(int i=0; i<count; i++) {
					fileSize += mSelectedList.get(i).getFileSize();
				}

				mUploadBtn.setText("올리기" + " (" + UBUtils.byteToQuotaString(fileSize) + ")");
			}
		}
		// Long clicks are ignored.
		@Override public void OnItemClickLongEvent(View view, int position, int key) { }
	};

	private UBUploadGalleryActivity.UBUploadGalleryActivityListener mUBLTEFreeShareActivityListener = new UBUploadGalleryActivity.UBUploadGalleryActivityListener() {
		@Override public void onClosePressed() {
			mActivity.superOnBackPressed();
		}

		// Back in file mode reloads the folder list from MediaStore. Back in folder mode leaves
		// through the activity's default handling.
		@Override public void onBackPressed() {
			if(mCurViewMode == VIEW_MODE_FILE) {
				startFolderListLoader();
			} else {
				mActivity.superOnBackPressed();
			}
		}

		@Override
		public void onSelected() {
			// Republishes the current selection count to the activity, or 0 when the list is null.
			if(mSelectedList != null) {
				mActivity.setSelcetedCount(mSelectedList.size());
			} else {
				mActivity.setSelcetedCount(0);
			}
		}

		@Override
		public void onDeSeleted() {
		}

		// Tab clicks and flicks both pass page 1 back to the activity.
		@Override public void onTabClick() { mActivity.returnTabClickSetCurrentItem(1); }
		@Override public void onFlicking(int position) { mActivity.returnFlickingSetCurrentItem(1); }

		// Only an OK result for request code 1 that carries data acts. It adopts the chosen folder
		// id (keeping the old one if the extra is absent) and its path, starts the upload of the
		// checked files, then sets result 1 and finishes.
		@Override
		public void onFolderManagingResult(int requestCode, int resultCode, Intent data) {
			if (Activity.RESULT_OK != resultCode) {
				UBLog.d(null, "resultCode: " + resultCode);
				return;
			}
			if (requestCode == 1){
				if (resultCode == Activity.RESULT_OK){
					if (data != null){
						mServerFolderId = data.getLongExtra("SOURCE_FOLDER_ID_KEY", mServerFolderId);
						mServerFolderText.setText(data.getStringExtra("CURRENT_PATH"));
						mServerFolderText.setSelected(true);
						// 선택한 폴더로 업로드를 시작한다
						startUpload(mSelectedList);
						mActivity.setResult(1);
						mActivity.finish();
					}
				}
			}
		}
	};
}
