/*
 * Collects every file under a set of selected cloud items and hands the result to the download
 * service. A single static task pages through each folder's contents with the caller's listener,
 * 120 entries per query. It rebuilds the entries as items of the same class as the first selected
 * item and recurses into subfolders, giving each file a local save path under the root. When
 * reading finishes, the listener receives the converted list; for a non-empty result, the list is
 * stored in the application object, the download service is started and the transfer screen is
 * opened. Starting a new read cancels the previous task, and the listener is static state read
 * from both the background thread and the main thread.
 */
package lg.uplusbox.controller.file.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.R;
import lg.uplusbox.controller.ServiceSend.CurDownloadService;
import lg.uplusbox.controller.ServiceSend.DownloadSendDataSet;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;

public class UBDownloadManager {

	/**
	 * Supplies the folder queries and receives the result. onExecuteQuery is called on the
	 * background thread with folder id, first and last paging index and the insert option;
	 * onCompletedReadingDirectory is called on the main thread.
	 */
	public interface UBReadRecursiveDirectoryListener {
		public abstract void onCompletedReadingDirectory(ArrayList<DownloadSendDataSet> downloadTasks, int originalTotalCount);
		public abstract UBMNetworkResp onExecuteQuery(final String... args);
	};

	/**
	 * Holds at most one task: each start cancels and replaces it, and onPostExecute clears it when
	 * done.
	 */
	public static DownloadFileAsyncTask mDownloadAsync = null;
	public static UBReadRecursiveDirectoryListener mListener = null;

	/**
	 * Compared with getGbn to tell folders, which are paged and read recursively, from files,
	 * which are collected; items with any other value are dropped.
	 */
	public static int UB_ITEM_TYPE_FOLDER = 0x01;
	public static int UB_ITEM_TYPE_FILE = 0x02;

	/**
	 * Reads and then launches a download only when external storage is mounted; otherwise it shows
	 * a short toast and leaves any running task alone. Passing false as the first optional flag
	 * opens the transfer screen with startActivity instead of startActivityForResult.
	 */
	public static void startDownload(Context context, ArrayList<? extends UBDownloadInterface> downloadTasks, String rootPath, UBReadRecursiveDirectoryListener listener, boolean... result) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mListener = listener;
			if (mDownloadAsync == null) {
				mDownloadAsync = new DownloadFileAsyncTask(context, downloadTasks, rootPath);
			} else {
				// setCancel clears mIsRunning, which the recursive read checks between pages and
				// calls, so the old task stops reading; cancel(true) keeps its onPostExecute from
				// running.
				mDownloadAsync.setCancel();
				mDownloadAsync.cancel(true);
				mDownloadAsync = new DownloadFileAsyncTask(context, downloadTasks, rootPath);
			}
			if (result != null && result.length > 0) {
				if (result[0] == false) {
					mDownloadAsync.mWaitingResult = false;
				}
			}
			// The thread pool executor lets the read run without waiting behind other AsyncTasks
			// on the default serial executor.
			mDownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs the same read as startDownload, but without the storage check, and clears mLaunch on
	 * the new task.
	 */
	public static void getRecursiveFileList(Context context, ArrayList<? extends UBDownloadInterface> downloadTasks, String rootPath, UBReadRecursiveDirectoryListener listener, boolean... result) {
		mListener = listener;
		if (mDownloadAsync == null) {
			mDownloadAsync = new DownloadFileAsyncTask(context, downloadTasks, rootPath);
		} else {
			mDownloadAsync.setCancel();
			mDownloadAsync.cancel(true);
			mDownloadAsync = new DownloadFileAsyncTask(context, downloadTasks, rootPath);
		}
		if (result != null && result.length > 0) {
			if (result[0] == false) {
				mDownloadAsync.mWaitingResult = false;
			}
		}
		mDownloadAsync.mLaunch = false;
		mDownloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Clearing mListener also stops a read in progress. The paging loop breaks when no listener is
	 * set, and the task is cancelled so its onPostExecute does not run.
	 */
	public static void cancelDownload() {
		if (mDownloadAsync != null) {
			mDownloadAsync.setCancel();
			mDownloadAsync.cancel(true);
			mDownloadAsync = null;
			mListener = null;
		}
	}

	/**
	 * Does the recursive read off the main thread; then, on the main thread, it reports to the
	 * listener and starts the download service and the transfer screen.
	 */
	public static class DownloadFileAsyncTask extends AsyncTask<Void, Void, Void> {

		public boolean mLaunch = true;
		public boolean mIsRunning = true;
		/**
		 * When true, the transfer screen is opened for a result with request code 7, which needs
		 * mContext to be an Activity.
		 */
		public boolean mWaitingResult = true;
		/**
		 * Incremented on every getRecursiveDirectory call and never lowered, so it equals 1 only
		 * during the first call, before that call's first nested call; only files reached at that
		 * point are marked selected.
		 */
		public int depthCount = 0x00;
		public int callApiCount = 0x00;

		private long startTime = 0L;
		private long endTime = 0L;
		private ArrayList<? extends UBDownloadInterface> mSourceArray = null;
		private ArrayList<? extends UBDownloadInterface> mReadArray = null;
		private ArrayList<DownloadSendDataSet> mDataList = null;
		private Class<?> mDataSetClassInfo = null ;
		private String mRootPath = null;
		private Context mContext = null;

		public DownloadFileAsyncTask(Context context, ArrayList<? extends UBDownloadInterface> sourceArray, String rootPath) {
			mContext = context;
			mSourceArray = sourceArray;
			mIsRunning = true;
			mRootPath = rootPath;
		}
		public void setCancel() {
			mIsRunning = false;
		}

		/**
		 * Takes the class of the first selected item so that convertUBListItem can rebuild query
		 * results as that class, then converts each collected file into a DownloadSendDataSet for
		 * the service.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (mIsRunning == false) return null;
			if (mSourceArray != null && mSourceArray.size() > 0) {
				mDataSetClassInfo = mSourceArray.get(0).getClass();
			}

			startTime = System.currentTimeMillis();
			mReadArray = getRecursiveDirectory(mSourceArray, mRootPath);
			endTime = System.currentTimeMillis();

			if (mReadArray != null) {
				mDataList = new ArrayList<DownloadSendDataSet>();
				String tmpFolderPath = null;
				for (int i = 0x00; i < mReadArray.size(); i ++) {
					UBDownloadInterface item = mReadArray.get(i);
					DownloadSendDataSet dataSet = DownloadSendDataSet.UBConvertDownloadDataSet(item);
					dataSet.mParentId = item.getParentId();
					dataSet.mStorageSavePath = item.getStorageSavePath();
					dataSet.mEncType = item.getEncType();
					try {
						// Cuts the root and one separator off the save path: root /sdcard/Box and
						// /sdcard/Box/A/b.jpg give A/b.jpg. If this throws, for example on a null
						// save path or root, the item is left out, so mDataList can be shorter
						// than mReadArray.
						tmpFolderPath = item.getStorageSavePath().substring(mRootPath.length() + 1, item.getStorageSavePath().length());
						dataSet.mSelectedFolderPath = tmpFolderPath;
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					mDataList.add(dataSet);
				}
			}
			return null;
		}

		/**
		 * Reports first, passing the number of files read rather than the number converted, then
		 * clears the listener so it fires once.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mListener != null) {
				mListener.onCompletedReadingDirectory(mDataList, mReadArray == null ? 0 : mReadArray.size());
				mListener = null;
			}

			if (mIsRunning == true
					&& mReadArray != null
					&& mReadArray.size() != 0) {

				// The list travels through ApplicationPool under a fixed key tied to the intent,
				// not as an intent extra; on Android O and later the service must be started as a
				// foreground service.
				Intent intent = new Intent(mContext, CurDownloadService.class);
				intent.putExtra("DownloadType", "photo");
				((ApplicationPool) mContext.getApplicationContext()).putExtra(
						"EXTRA_KEY_DOWNLOAD_DATA_STORAGE_KEY",
						intent, mDataList);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					mContext.startService(intent);
				} else {
					mContext.startForegroundService(intent);
				}

				Intent nextIntent = new Intent(mContext, FileSendingManagerActivity.class);
				nextIntent.putExtra("view_mode", 3);
				if (mWaitingResult) {
					((Activity) mContext).startActivityForResult(nextIntent, 7);
				} else {
					mContext.startActivity(nextIntent);
				}
				mWaitingResult = true;
				
				mDownloadAsync = null;
				mIsRunning = false;
			} else {
				// A null or empty read shows the empty-folder toast; a non-empty read that reaches
				// here has mIsRunning false and shows the read-failure toast.
				if (mReadArray == null || mReadArray.size() == 0) {
					UBToast.makeText(mContext, (String) mContext.getResources().getText(R.string.ub_folder_is_empty), Toast.LENGTH_SHORT).show();
				} else {
					UBToast.makeText(mContext, (String) mContext.getResources().getText(R.string.ub_failed_read_data_info), Toast.LENGTH_SHORT).show();
				}
				mDownloadAsync = null;
			}
		}

		/**
		 * Walks one level of the list. Files get rootPath/name as their save path and are
		 * collected. Folders are read page by page through the listener, and each page is read
		 * recursively under rootPath/name. Returns null when there is no context or the task is
		 * cancelled; a null from a nested call adds nothing.
		 */
		public ArrayList<UBDownloadInterface> getRecursiveDirectory(ArrayList<? extends UBDownloadInterface> dataList, String rootPath) {

			if (mContext == null) {
				return null;
			}

			int startIndex = 0x01;	// DB paging index starts at 1
			int endIndex = 120 + startIndex - 0x01;

			UBDownloadInterface item = null;
			ArrayList<UBDownloadInterface> newArray = new ArrayList<UBDownloadInterface>();
			ArrayList <? extends Object> resultList = null;

			String parentFolderId = null;

			depthCount ++;

			if (mIsRunning == false) {
				return null;
			}

			for (int i = 0x00; i < dataList.size(); i++) {
				item = (UBDownloadInterface) dataList.get(i);
				// A null entry ends the walk of this whole list, not just this entry.
				if (item == null) break;
				parentFolderId = String.valueOf(item.getId());
				String itemPath = (new StringBuilder()).append(rootPath).append(File.separator).append(item.getName()).toString();
				// Entries whose name would resolve outside the task's root, for example a name
				// containing .., are skipped.
				if (!isInsideRoot(itemPath)) {
					continue;
				}
				if (item.getGbn() == UB_ITEM_TYPE_FOLDER) {
					// Pages run 1 to 120, then 121 to 240, and so on. Paging stops when the
					// listener is gone, the query or its result code fails, conversion fails, a
					// page has fewer than 120 entries, or the task is cancelled.
					startIndex = 0x01;
					endIndex = startIndex + 120 - 0x01;

					while(true) {
						UBMNetworkResp resp = null;
						if (mListener != null) {
							resp = mListener.onExecuteQuery(String.valueOf(parentFolderId),
									String.valueOf(startIndex),
									String.valueOf(endIndex),
									"R");			// recursive reading uses DB insert option "R"
						} else {
							break;
						}
						if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
							UBMNetworkDataSet retDataSet = resp.getDataSet();
							if (retDataSet != null && retDataSet.getCode() == UBMsHost.RES_SUCCESS) {
								resultList = ((UBMsDeltaFileDataSet) retDataSet).getFileList();
							} else {
								break;
							}
						} else {
							break;
						}
						String APath = (new StringBuilder()).append(rootPath).append(File.separator).append(item.getName()).toString();
						ArrayList<UBDownloadInterface> resultArrayList = convertUBListItem(resultList);
						// A null here means conversion failed for this page, and the rest of this
						// folder is not read.
						if (resultArrayList == null) {
							break;
						}
						resultArrayList = getRecursiveDirectory(resultArrayList, APath);
						if (resultArrayList != null) {
							newArray.addAll(resultArrayList);
						}
						// a page holds up to 120 items; a shorter page is the last one
						if (resultList.size() < 120) {
							break;
						}
						if (mIsRunning == false) {
							break;
						} else {
							startIndex += 120;					// next paging range
							endIndex += 120;
						}
					}
				} else {
					if (item.getGbn() == UB_ITEM_TYPE_FILE) {
						String APath = (new StringBuilder()).append(rootPath).append(File.separator).append(item.getName()).toString();
						item.setStorageSavePath(APath);
						if (depthCount == 0x01) {
							item.setSelectedType(true);
						}
						newArray.add(item);
					}
				}
			}
			return newArray;
		}

		/**
		 * Compares canonical paths, so .. and symbolic links are resolved, and the trailing
		 * separator keeps /sdcard/Box2 from counting as inside /sdcard/Box. A null or empty root
		 * means the filesystem root, and any IOException counts as outside.
		 */
		private boolean isInsideRoot(String path) {
			try {
				String base = new File(mRootPath == null || mRootPath.length() == 0 ? File.separator : mRootPath).getCanonicalPath();
				String target = new File(path).getCanonicalPath();
				String prefix = base.endsWith(File.separator) ? base : base + File.separator;
				return target.startsWith(prefix);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		/**
		 * Builds each result with the public constructor of the first selected item's class that
		 * takes exactly that result's class. Any failure, such as no matching constructor, returns
		 * null for the whole page.
		 */
		@SuppressWarnings("unchecked")
		private <T> ArrayList<UBDownloadInterface> convertUBListItem (ArrayList<T> dataList) {
			ArrayList<UBDownloadInterface> newArray = new ArrayList<UBDownloadInterface>();
			
			try {
				Class<?> TAG_CLASS = mDataSetClassInfo;
				Constructor<?> ctor = null;
				for (T item : dataList) {
					ctor = TAG_CLASS.getConstructor(item.getClass());
					newArray.add((UBDownloadInterface) ctor.newInstance(item));
				}
			} catch (Exception e) {
				newArray = null;
				e.printStackTrace();
			}
			return newArray;
		}
	}

	/**
	 * Creates an instance through the class's no-argument constructor; the object argument is not
	 * read.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T createObject (Class <T> TAG_CLASS, Object object) throws Exception {
		Object ret_object = TAG_CLASS.newInstance();
		return (T) ret_object;
	}
}
