/*
 * Reads, sorts and changes files on the device's shared storage for a file-browser screen.
 * Background AsyncTasks list a folder from the file system or from MediaStore and store the result
 * in one of two lists: StorageDataSet entries go to mStorageDataSet, and UBCommonFileInfoSet
 * entries go to mUBStorageDataSet. The task then sorts the result and hands mUBStorageDataSet to
 * the UBStorageReadDataFinish listener in onPostExecute. mMediaType decides which reader runs and
 * which list is filled, and the list task holds mAsyncTaskLock for its whole read. Copy, move,
 * delete and folder creation use java.io.File, but switch to DocumentFile calls on a stored tree
 * URI when the target lies under the static EXTERNAL_SD_CARD path; any failure there clears that
 * stored URI. Finished file operations ask UBSingleMediaScanner to rescan the touched paths and
 * delete stale MediaStore rows by path.
 */
package lg.uplusbox.controller.storage;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.listener.UBDBReadCompletedListener;
import lg.uplusbox.controller.file.listener.UBDuplicationComfirmListener;
import lg.uplusbox.controller.file.listener.UBProgressTextListener;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.storage.old.StorageFolderDataSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBStorageDataManager {

	/**
	 * Values for mMediaType. runScan, runSearch, runFolderScan and the list task's doInBackground
	 * switch on them. The four media types 0–3 also pick the MyMediaSort key (6–9) under which
	 * runSort stores the chosen order.
	 */
	public final static int TYPE_PHOTO = 0;
	public final static int TYPE_VIDEO = 1;
	public final static int TYPE_MUSIC = 2;
	public final static int TYPE_DOCUMENT = 3;
	public final static int TYPE_ALL = 4;
	public final static int TYPE_ALL_FILE = 5;
	public final static int TYPE_ALL_FOLDER = 6;

	/**
	 * Sort orders 0–4 round-trip through sortToString and sortToInt as single letters.
	 * makeSortComparator handles only these five; any other value leaves non-folder entries in
	 * their existing order.
	 */
	public final static int SORT_BY_NONE = -1;
	public final static int SORT_BY_NAME = 0;
	public final static int SORT_BY_RECENT = 1;
	public final static int SORT_BY_SIZE = 2;
	public final static int SORT_BY_TYPE = 3;
	public final static int SORT_BY_OLDEST = 4;

	/**
	 * Directional orders used only by makeUBSortComparator. doInBackground reaches them from the
	 * stored strings "N_A", "N_D", "S_A" and "S_D", while sortToString maps them back to "R".
	 */
	public final static int SORT_BY_NAME_ASC = 5;
	public final static int SORT_BY_NAME_DESC = 6;
	public final static int SORT_BY_SIZE_ASC = 7;
	public final static int SORT_BY_SIZE_DESC = 8;
	
	/**
	 * Sub-folder names under the UplusBox home directory. runScan sets mIsRoot when it is given
	 * one of the four media names by itself instead of a full path, and runSearch and
	 * runFolderScan pass them as the tree path.
	 */
	public final static String PHONE_FOLDER_NAME = "phone";
	public final static String PHOTO_FOLDER_NAME = "photo";
	public final static String VIDEO_FOLDER_NAME = "movie";
	public final static String MUSIC_FOLDER_NAME = "music";
	public final static String DOCUMENT_FOLDER_NAME = "document";
	/**
	 * getFileList and getMusicFileList leave files with exactly this name out of their unfiltered
	 * listings.
	 */
	public final static String NO_MEDIA_FILE = ".nomedia";
	
	public final static String UB_ROOT_FOLDER_NAME = "폰 영역";
	public final static String UB_UBOX_NAME = "UplusBox";
	public final static int UB_READ_DATA_MAX_LIMIT = 1000;
	
	public final static String EMPTY_FOLDER_NAME = "folder";
	
	public final static int READ_REQUEST_CODE_NEW_FOLDER = 1337;
	public final static int READ_REQUEST_CODE_DELETE = 1338;
	public final static int READ_REQUEST_CODE_RENAME = 1339;
	public final static int READ_REQUEST_CODE_COPY = 1340;
	public final static int READ_REQUEST_CODE_MOVE = 1341;

	/**
	 * Evaluated once when the class loads. It is empty when external storage is not mounted;
	 * otherwise it is the primary storage root or, from Android 11 (API R) on, the public
	 * Downloads folder. checkExternalSDWritable compares candidate SD card paths against it.
	 */
	public final static String INTERNAL_MAIN = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() : Environment.getExternalStorageDirectory().toString()) : "";

	private static final int UB_THREAD_SLEEP_TIME = 200;			// 쓰레드 sleep 타임(msec)
	private static final int UB_THREAD_SLEEP_TIME_OUT = 20 * 1000;	// 타임 아웃(msec)
	/**
	 * Read levels that setMediaStoreDBData tests as bit masks. (readType & 1) == 1 holds for 1 and
	 * 3, while (readType & 3) == 3 holds only for 3. So level 3 loads both the basic metadata and
	 * the thumbnail, and level 2 loads neither for video and music.
	 */
	public final static byte UB_READ_NONE = 0;
	public final static byte UB_READ_BASIC_STORAGE_DATA = 1;
	public final static byte UB_READ_ADDITIONAL_STORAGE_DATA = 2;
	public final static byte UB_READ_THUMBNAIL_STORAGE_DATA = 3;
	
	/**
	 * Base content URI for album art. setMediaStoreDBData appends an album id to it when the
	 * album-art file is missing on disk.
	 */
	public final static String MUSIC_ALBUM_ART_URI = "content://media/external/audio/albumart";
	
	private MediaScannerConnection mMediaScanner;
	
	/**
	 * Parent directory of the storage root, cut at the last "/". On API R and later, a Downloads
	 * folder at "/storage/emulated/0/Download" yields "/storage/emulated/0"; before R, a root of
	 * "/storage/emulated/0" yields "/storage/emulated". It is empty when storage is not mounted.
	 * runScanFromRoot falls back to it and getRootPath returns it.
	 */
	public final static String STORAGE_MAIN = ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString().substring(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString().lastIndexOf("/")) : Environment.getExternalStorageDirectory().toString().substring(0, Environment.getExternalStorageDirectory().toString().lastIndexOf("/")))
			: "")
			+ "";
	
	/**
	 * Same path as UB_DEFAULT_DOWNLOAD_PATH, and as getHomeDir without its trailing separator.
	 * Unlike INTERNAL_MAIN it is built without checking the mount state.
	 */
	public final static String INTERNAL_MAIN_STORAGE = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() : Environment.getExternalStorageDirectory().toString()) + File.separator + "UplusBox";
	public final static String INTERNAL_MAIN_DCIM = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() : Environment.getExternalStorageDirectory().toString()) + File.separator + "DCIM";
	
	/**
	 * Static and mutable: every constructor overwrites it with getExtSDCardDirectory, and
	 * checkExternalSDWritable may set or clear it, so all instances share one value.
	 * needToDoFileManagingForL and getDocumentFile use it to decide whether a path needs
	 * DocumentFile access.
	 */
	public static String EXTERNAL_SD_CARD = System.getenv("SECONDARY_STORAGE");
	
	public final static String UB_DEFAULT_DOWNLOAD_PATH = (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() : Environment.getExternalStorageDirectory().toString()) + File.separator + "UplusBox");
	
	/**
	 * UBCommonFileInfoSet results, appended by the instance UBSetData overloads, which number
	 * entries from the list's size. This is the list onPostExecute reports and the list
	 * doInBackground sorts for the music and all-file types.
	 */
	private ArrayList<UBCommonFileInfoSet> mUBStorageDataSet;
	/**
	 * Held by StorageListAsyncTask.doInBackground for its whole body, so a task started while a
	 * cancelled one is still reading waits until that one leaves the block.
	 */
	private Object mAsyncTaskLock;
	private StorageReadDataFinish mFinishListener;
	private UBStorageReadDataFinish mUBFinishListener;
	/**
	 * Set and read only through setThreadRunningFlag and getThreadRunningFlag; the tasks in this
	 * class do not change it.
	 */
	private boolean mTheadRunning;
	private SortAsyncTask mSortAsyncTask; 
	private StorageSortFinish mSortListener;
	

	/**
	 * StorageDataSet results. setData appends or prepends to it, while getMediaList and
	 * searchPhotoList replace it outright. SortAsyncTask sorts it in place, and releaseAllBitmap
	 * recycles the bitmaps it holds.
	 */
	private ArrayList<StorageDataSet> mStorageDataSet;
	/**
	 * Flattened folder tree, rebuilt by each StorageFolderListAsyncTask run in the pre-order in
	 * which getFolderList visits folders.
	 */
	private ArrayList<StorageFolderDataSet> mStorageFolderDataList;
	private StorageFolderListAsyncTask mFolderAsyncTask = null;
	private StorageFolderListFinish mFolderListListener;


	/**
	 * Base directory for isExistsFolder. Set by runScan, runScanFromRoot, runScanAllMediaFile and
	 * setCurrentPath.
	 */
	private String mCurrentPath = null;
	private boolean mIsRoot = false;
	/**
	 * Passed to getMediaList as isRecursive. When false, it lets doInBackground convert the path
	 * and folder lists it read into entries. It starts false.
	 */
	private boolean mIsFolder = false;

	private int mMediaType;
	/**
	 * Copy of the constructor's media type. doInBackground temporarily rewrites mMediaType while
	 * reading TYPE_ALL_FILE, and getMediaList checks this copy so the TYPE_ALL_FILE query filter
	 * still applies during those passes.
	 */
	private int mSubMediaType;

	// 전체 파일들을 읽을때 사용 하는 TASK
	private StorageListAsyncTask mGetListAsyncTask = null;

	private Context mContext;
	private boolean mShowSearchResultEmpty = false;

	private View mLoadingProgressView;

	/**
	 * Incremented by every getFileList call and reset to zero before the all-file and all-folder
	 * reads.
	 */
	private int mDepthCount = 0;
	
	private int mReadMusicType = 0;

	/**
	 * When true, TYPE_ALL_FILE reads keep only files of at least 10 MB, both in the MediaStore
	 * query and in the Downloads folder walk.
	 */
	private boolean mIsExternalLaunch = false;
			
	/**
	 * Varargs only so the progress view is optional; only its first element is kept. The media
	 * type is copied into mSubMediaType here and does not change afterwards for this instance.
	 * getExtSDCardDirectory reads mContext, so it is called after mContext is assigned.
	 */
	public UBStorageDataManager(Context context, int mediaType, View... loadingView) {
		mAsyncTaskLock = new Object();
		mContext = context;
		mTheadRunning = false;
		
		mMediaType = mediaType;
		mSubMediaType = mediaType;

		mMediaScanner = null;
		mDepthCount = 0;
		
		if(null != loadingView && loadingView.length > 0){
			mLoadingProgressView = loadingView[0];
		}

		mStorageDataSet = new ArrayList<>();
		mUBStorageDataSet = new ArrayList<>();
		
		EXTERNAL_SD_CARD = getExtSDCardDirectory();
	}
	
	
	/**
	 * Leaves mMediaType and mSubMediaType at 0, which equals TYPE_PHOTO, so scans started through
	 * this constructor behave as photo scans.
	 */
	public UBStorageDataManager(Context context, View loadingView){
		mAsyncTaskLock = new Object();
		mContext = context;
		mTheadRunning = false;
		mMediaScanner = null;
		
		mLoadingProgressView = loadingView;
		
		mStorageDataSet = new ArrayList<>();
		mUBStorageDataSet = new ArrayList<>();
		
		EXTERNAL_SD_CARD = getExtSDCardDirectory();
	}
	
	/**
	 * Tries the SECONDARY_STORAGE and then the EXTERNAL_SDCARD_STORAGE environment variable,
	 * accepting a value only when a StatFs can be opened on it. Failing both, it runs a search
	 * that depends on the platform version. It may return null, which turns off all DocumentFile
	 * handling that keys off EXTERNAL_SD_CARD.
	 */
	public String getExtSDCardDirectory(){
		String extSdCard = System.getenv("SECONDARY_STORAGE");
		
		if(extSdCard != null){
			StatFs statFs = null;
		    // StatFs throws for a path that is not a readable mounted file system, which is
		    // treated the same as an unset variable.
		    try{
		    	statFs = new StatFs(extSdCard);
		    }catch(Exception e){
		        extSdCard = null;
		        statFs = null;
		    }
		    if(statFs != null){
			    return extSdCard;
		    }
		}
		
		
		String EXTERNAL_SDCARD_STORAGE = System.getenv("EXTERNAL_SDCARD_STORAGE");
		if(EXTERNAL_SDCARD_STORAGE != null){
			StatFs statFs = null;
		    try{
		    	statFs = new StatFs(EXTERNAL_SDCARD_STORAGE);
		    }catch(Exception e){
		        EXTERNAL_SDCARD_STORAGE = null;
		        statFs = null;
		    }
		    if(statFs != null){
			    return EXTERNAL_SDCARD_STORAGE;
		    }
		}

		// Up to KitKat, the secondary volume is searched among the siblings of the primary
		// storage. Later versions ask the platform for app-specific directories on every volume.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
			String mVolds = null;
			// Inside this branch the API R test is always false, so this is the primary storage
			// root.
			File currentDirectoryFirst = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory();
			File currentDirectory = currentDirectoryFirst.getParentFile();
			File rootDirectoryAccess = File.listRoots()[0];
			// Climbs until the current directory's parent is the file-system root. From
			// "/storage/emulated/0" it stops at "/storage", whose children are then listed as
			// candidate volumes.
			while(!currentDirectory.getParentFile().equals(rootDirectoryAccess)){
				currentDirectory = currentDirectory.getParentFile();
				if(currentDirectory == null){
					return null;
				}
			}
			File[] dirlisget = currentDirectory.listFiles();
			for (File dir : dirlisget) {
				// Skips unreadable entries and the primary storage itself. It accepts only
				// directories whose absolute and canonical paths agree, which excludes symbolic
				// links.
				if ((dir.canRead()) && (!currentDirectoryFirst.equals(dir))) {
					try {
						if (dir.getAbsolutePath().equals(dir.getCanonicalPath())) {
							mVolds = dir.getAbsolutePath();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// While no candidate has been accepted, mVolds is null, StatFs throws and the
					// loop moves on. A candidate that passed earlier stays in mVolds even if later
					// ones fail.
					try {
						StatFs vStat = new StatFs(mVolds);
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
							UBLog.d(null, "getAvailableBlocksLong: " + vStat.getAvailableBlocksLong());
							UBLog.d(null, "getFreeBlocksLong: " + vStat.getFreeBlocksLong());

							UBLog.d(null, "getAvailableBytes: " + vStat.getAvailableBytes());
							UBLog.d(null, "getFreeBytes: " + vStat.getFreeBytes());
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					
					// The first accepted candidate whose path contains "ext" ends the search;
					// otherwise the last accepted one is kept.
					if(mVolds != null){
						if(mVolds.contains("ext")){
							break;
						}
					}
					
				}
			}
			
			// A result equal to the parent of the primary storage is rejected.
			try{
				if(Environment.getExternalStorageDirectory().getParent().equalsIgnoreCase(mVolds))
					mVolds = null;
			}catch(Exception e){
				e.printStackTrace();
			}
			UBLog.d(null,"extSdCard: "+mVolds);
			return mVolds;
		}else{
			// Index 0 is the primary volume and index 1 the first secondary one, or null when it
			// is unmounted. A path such as "/storage/ABCD-1234/Android/data/pkg/files" is cut one
			// character before "Android" to give "/storage/ABCD-1234". The lower-cased copy has
			// the same length, so its index is valid on the original string.
			File[] files = mContext.getExternalFilesDirs(null);
			if(files.length > 1 && files[1] != null){
				extSdCard = files[1].getAbsolutePath();
				final int end = extSdCard.toLowerCase().lastIndexOf("android");
				if(end != -1)
					extSdCard = extSdCard.substring(0, end-1);
			}else
				extSdCard = null;
			
			UBLog.d(null,"extSdCard: "+extSdCard);
			return extSdCard;
		}
	}
	
	/**
	 * Creates only the last path element with mkdir, so the parent must already exist. Returns the
	 * path when it exists or was created. Returns null when creation fails or the path is null,
	 * since new File(null) throws inside the try.
	 */
	private static String mkDir(String path) {
		try {
			File folder = new File(path);
			if (folder.exists()) {
				return path;
			} else {
				if (folder.mkdir())
					return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resolves name against mCurrentPath. The result is true for an existing file as well as a
	 * folder.
	 */
	public boolean isExistsFolder(String name){
		String path = mCurrentPath + File.separator+ name;
		boolean isDirExists = false;
		
		try {
			File dir = new File(path);
			isDirExists = dir.exists();
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(isDirExists)
			return true;
		return false;
	}

	/**
	 * Returns 0 only when this call created the folder; an existing folder, a failed mkdir or a
	 * thrown exception all give 1. Only one level is created.
	 */
	public int createFolder(String path){
		int error = 0;
		boolean isCreated = false;
		try {
			File dir = new File(path);
			if(false == dir.exists())
				isCreated = dir.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(false == isCreated){
			error = 1;
		}
		return error;
	}

	/* 파일 삭제 */
	public int deleteFolderNFile(Context context, ArrayList<?> uploadList){
		// Items that are not UBListItemDataSet are skipped. A failed deletion sets error to 1, but
		// the loop goes on with the rest; an exception ends the loop and returns the value
		// gathered so far. A missing plain file is skipped without counting as an error.
		UBListItemDataSet uploadDataSet;
		File file;

		int error = 0;	// !=0: 오류 발생, 0: 오류없음
		try {
			Iterator iter = uploadList.iterator();

			while(iter.hasNext()){
				Object obj = iter.next();
				if(obj instanceof UBListItemDataSet)
				{
					uploadDataSet = (UBListItemDataSet)obj;
					if(uploadDataSet.isFolderType()){
						file = new File(uploadDataSet.getFilepath());
						// deleteDir reports only whether the top folder itself was removed.
						boolean result = deleteDir(context, file);
						if(false == result) error = 1;
						
						// The scanner runs on the deleted path so the media index drops it.
						UBSingleMediaScanner.getInstance(context, file).connect();
						
					}else{
						file = new File(uploadDataSet.getFilepath());
						if(file.exists()){
							boolean result = file.delete();
							if(false == result) {
								error = 1;
							}
							
							UBSingleMediaScanner.getInstance(context, file).connect();
						}
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}

		return error;
	}
	
	/**
	 * Deletes depth first, so each directory is already empty when its own delete runs. The
	 * children's results are ignored; only the final delete decides the return value. Before
	 * deleting, it removes the MediaStore row whose DATA column equals the path, picking the
	 * image, video or audio table from the extension.
	 */
	boolean deleteDir(Context context, File dir) {

		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				deleteDir(context, new File(dir, child));
			}
		}
		
		try{
			ContentResolver cr = context.getContentResolver();
			
			if(UBUtils.isSupportUBPhotoFormat(dir.getAbsolutePath())){
				cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{ dir.getAbsolutePath()});
				
			}else if(UBUtils.isSupportUBMovieFormat(dir.getAbsolutePath())){
				cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{ dir.getAbsolutePath()});
				
			}else if(UBUtils.isSupportUBMusicFormat(dir.getAbsolutePath())){
				cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{ dir.getAbsolutePath()});
				
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return dir.delete();

	}
	
	/* 파일 복사 (반환값 0: 성공, 16: 파일 존재, 19: DocumentFile 생성 실패) */
	public int copyFile(Context context, File src, File dst, UBDuplicationComfirmListener listener, DocumentFile... folder) throws IOException {
		// Duplicate rule shared by the copy and move methods: isSelectedSkip() 0 returns the
		// "exists" code, 2 treats the item as done and returns 0, and any other value overwrites
		// the target. Without a listener, an existing target is overwritten silently.
		if(dst.exists() && listener != null){
			if(listener.isSelectedSkip() == 0){
				return 16;
			}else if(listener.isSelectedSkip() == 2){
				return 0;
			}
		}
		
		InputStream in;
		OutputStream out = null;
		
		// Targets under EXTERNAL_SD_CARD are written through a DocumentFile output stream instead
		// of a FileOutputStream.
		boolean isDocumentFile = needToDoFileManagingForL(dst.getAbsolutePath());
		
		if(isDocumentFile){
			
			String mimeType = getMimeType(src, context);
	    	String name = getName(dst.getAbsolutePath());
	    	
	    	// getDocumentFile stops at the deepest element that exists. For an existing target
	    	// that is the target itself, which is deleted and replaced by its parent. For a new
	    	// target it is already the nearest existing ancestor and becomes the parent directly.
	    	DocumentFile dstDoc = getDocumentFile(mContext, dst.getAbsolutePath());
	    	
	    	if(dst.exists() && dstDoc != null){
	    		boolean isDeleted = dstDoc.delete();
	    		UBLog.e("", "deleteResult : " + isDeleted + ", file : " + dst.getAbsolutePath());
	    		dstDoc = dstDoc.getParentFile();
	    	}
	    	
	    	if(dstDoc != null){
	    		DocumentFile newDoc = dstDoc.createFile(mimeType, name);
		    	
		    	// This log line reads folder[0], so callers copying onto the SD card must pass at
		    	// least one DocumentFile.
		    	UBLog.e("", "createFile : " + newDoc + ", doc[0]:" + folder[0].getName() + ", name : " + name);
		    	
		    	if (newDoc == null) {
		            // Clearing the stored tree URI makes later getDocumentFile calls return null
		            // until the caller stores a new grant.
		            UBPrefPhoneShared.setIntentTreeUri(context, null);
					return 19;
		    	} 
		    	
		    	ContentResolver resolver = mContext.getContentResolver();
		    	out = resolver.openOutputStream(newDoc.getUri());
	    	}
		}
		
		// Streams are used when a DocumentFile stream is open or the source is at least 2^31
		// bytes. Smaller local copies use a single FileChannel.transferTo call. For example, a
		// 100-byte local file leaves out null and is below the limit, so the channel branch runs.
		if((src.length() >= 2147483648L) || (out != null)){

			in = new FileInputStream(src);
			out = (out != null) ? out : new FileOutputStream(dst);
			
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// Reads up to 1024 bytes per pass; read returns -1 at end of stream, which ends the
			// loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			

		}else{
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);

			FileChannel inChannel = ((FileInputStream)in).getChannel();
			FileChannel outChannel = ((FileOutputStream)out).getChannel();

			inChannel.transferTo(0, inChannel.size(), outChannel);

			in.close();
			out.close();
			
			inChannel.close();
			outChannel.close();
		}
		
        // Rescans the destination so it appears in the media index.
        UBSingleMediaScanner.getInstance(context, dst).connect();
        return 0;
	}
	
	/* 폴더 복사 (반환값 0: 성공, 16: 파일 존재, 17: 폴더 존재, 19: DocumentFile 생성 실패) */
	public int copyDirectory(Context context, File srcDir, File dstDir, UBProgressTextListener progressListener,
			UBDuplicationComfirmListener listener, DocumentFile... folder) throws IOException {

		int ret = 0;
		
		// A source that is not a directory copies nothing and still returns 0 after the rescan.
		if (srcDir.isDirectory()) {
			DocumentFile fileDoc = null;
			if(!dstDir.exists()){
				
				// The new folder is created inside folder[0], so a caller copying onto the SD card
				// must pass the DocumentFile of the destination's parent.
				if(needToDoFileManagingForL(dstDir.getAbsolutePath())){
					fileDoc = folder[0].createDirectory(getName(dstDir.getAbsolutePath()));
					
					if(fileDoc == null){
						UBPrefPhoneShared.setIntentTreeUri(context, null);
						return 19;
					}
					
				}else{
					dstDir.mkdir();
					fileDoc = null;
				}
			}else{
				// For an existing destination folder, answer 0 returns 17, answer 2 skips the
				// whole folder with 0, and any other answer merges into the existing folder.
				if(listener != null){
					if(listener.isSelectedSkip() == 0){
						return 17;
					}else if(listener.isSelectedSkip() == 2){
						return 0;
					}
				}
			}

			// Children receive fileDoc as their parent document: the folder just created through
			// DocumentFile or, failing that, the caller's document.
			if(fileDoc == null)
				fileDoc = (folder!=null && folder.length > 0) ? folder[0] : null;

			String[] children = srcDir.list();
			// The loop count comes from listFiles while the names come from list, two separate
			// listings of the same folder.
			int dstDirFileCount = srcDir.listFiles().length;
			for (int i = 0; i < dstDirFileCount; i++) {
				File src = new File(srcDir, children[i]);
				if (src.isDirectory()) {
					if(fileDoc != null)
						ret = copyDirectory(context, src, new File(dstDir, children[i]), progressListener, listener, fileDoc);
					else
						ret = copyDirectory(context, src, new File(dstDir, children[i]), progressListener, listener);
				} else {
					if(fileDoc != null)
						ret = copyFile(context, src, new File(dstDir, children[i]), listener, fileDoc);
					else
						ret = copyFile(context, src, new File(dstDir, children[i]), listener);
					
					if(progressListener != null)
						progressListener.onProgressText();
				}
				
				// ret holds only the code of the most recent child. A 16 or 17 stops the loop only
				// when the user chose 0; a 19 returns at once, without the final rescan.
				if(ret == 17 || ret == 16){
					if(listener != null && listener.isSelectedSkip() == 0){
						break;
					}
				}else if(ret == 19){
					return ret;
				}
			}
		}
		UBSingleMediaScanner.getInstance(context, dstDir).connect();
		return ret;
	}

	/* 파일 이동 (반환값 0: 성공, 1: 실패, 16: 파일 존재) */
	public int moveFile(Context context, File src, File dst, UBDuplicationComfirmListener listener, DocumentFile... folder) {
		
		int ret = 0;
		
		try{
			// child is read before the move because the source path lists nothing afterwards; it
			// drives the MediaStore cleanup below.
			File[] child = src.listFiles();
			boolean isDirSrc = src.isDirectory();

			if(dst.exists() && listener != null){
				if(listener.isSelectedSkip() == 0){
					return 16;
				}else if(listener.isSelectedSkip() == 2){
					return 0;
				}
			}
			
			// Target on the SD card: an existing target is removed through DocumentFile and
			// createDocumentFile copies the bytes. Only if that succeeds is the source removed,
			// through DocumentFile when it is also on the card and with File.delete otherwise.
			if(needToDoFileManagingForL(dst.getAbsolutePath())){

				if(dst.exists()){
					deleteDocumentFile(mContext, dst.getAbsolutePath());
				}
				
				DocumentFile dstDoc = createDocumentFile(mContext, src, dst);
				
				if(dstDoc != null){
					ret = 0;
				}else{
					ret = 1;
				}
				
				if(dstDoc != null && needToDoFileManagingForL(src.getAbsolutePath())){
					deleteDocumentFile(mContext, src.getAbsolutePath());
				}else if(dstDoc != null){
					src.delete();
				}
				
			}else{
				
				// Target on local storage: File.delete first removes an existing file or empty
				// folder. A source on the SD card is copied and then deleted through DocumentFile,
				// leaving ret at 0. Otherwise renameTo moves it and its result sets ret, so a
				// rename across file systems gives 1.
				if(dst.exists()){
					dst.delete();
				}
				
				if(needToDoFileManagingForL(src.getAbsolutePath())){
					copyFile(context, src, dst, listener);
					deleteDocumentFile(mContext, src.getAbsolutePath());
					
				}else{
					boolean isRenamed = src.renameTo(dst);
					
					if(isRenamed){
						ret = 0;
					}else{
						ret = 1;
					}
				}
				
			}
			
			// 이동한 원본 경로를 미디어 DB에서 삭제
			ContentResolver cr = context.getContentResolver();
			// Rows for the moved source are deleted by path from the table chosen by extension:
			// one per direct child for a folder, or the file itself. An empty source folder leaves
			// no rows to delete.
			if(child != null && child.length > 0){
				for (int i = 0; i < child.length; i++) {
					if(UBUtils.isSupportUBPhotoFormat(child[i].getAbsolutePath())){
						cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{ child[i].getAbsolutePath()});
						
					}else if(UBUtils.isSupportUBMovieFormat(child[i].getAbsolutePath())){
						cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{ child[i].getAbsolutePath()});
						
					}else if(UBUtils.isSupportUBMusicFormat(child[i].getAbsolutePath())){
						cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{ child[i].getAbsolutePath()});
					}
				}
			}else if(!isDirSrc){
				if(UBUtils.isSupportUBPhotoFormat(src.getAbsolutePath())){
					cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{ src.getAbsolutePath()});
					
				}else if(UBUtils.isSupportUBMovieFormat(src.getAbsolutePath())){
					cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{ src.getAbsolutePath()});
					
				}else if(UBUtils.isSupportUBMusicFormat(src.getAbsolutePath())){
					cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{ src.getAbsolutePath()});
				}
			}
			UBSingleMediaScanner.getInstance(context, dst).connect();
			
		}catch(Exception e){
			// Any exception during the move, including one from copyFile, gives 1.
			e.printStackTrace();
			ret = 1;
		}
		
		return ret;
	}
	
	/**
	 * Same duplicate rules and return codes as copyDirectory, plus 1 when an exception is thrown.
	 * The destination folder is created through folder[0] only when it is on the SD card and a
	 * document was passed; otherwise mkdir is used.
	 */
	public int moveDirectory(Context context, File srcDir, File dstDir,
			UBDuplicationComfirmListener listener, DocumentFile... folder) {
		int ret = 0;
		
		try{
			
			if (dstDir.exists()) {
				if(listener != null){
					if(listener.isSelectedSkip() == 0){
						return 17;
					}else if(listener.isSelectedSkip() == 2){
						return 0;
					}
				}
				
			} else {
				if(needToDoFileManagingForL(dstDir.getAbsolutePath())){
					if(folder != null && folder.length > 0){
						DocumentFile fileDoc = folder[0].createDirectory(getName(dstDir.getAbsolutePath()));
						
						if(fileDoc == null){
							UBPrefPhoneShared.setIntentTreeUri(context, null);
							return 19;
						}
					}else{
						dstDir.mkdir();
					}
				}else{
					dstDir.mkdir();
				}
			}
			
			String[] children = srcDir.list();
			int dstDirFileCount = srcDir.listFiles().length;
			
			// Resolved once, from the first child whose destination is on the SD card while a tree
			// URI is stored, and then passed to every later child. For a child not yet present at
			// the destination, getDocumentFile stops at the destination folder's document.
			DocumentFile fileDoc = null;
			
			for (int i = 0; i < dstDirFileCount; i++) {
				File src = new File(srcDir, children[i]);
				
				if(fileDoc == null && needToDoFileManagingForL(new File(dstDir, children[i]).getAbsolutePath()) && UBPrefPhoneShared.getIntentTreeUri(mContext) != null){
					fileDoc = getDocumentFile(mContext, new File(dstDir, children[i]).getAbsolutePath());
				}
				
				if (src.isDirectory()) {
					ret = moveDirectory(context, src, new File(dstDir, children[i]), listener, fileDoc);
				} else {
					ret = moveFile(context, src, new File(dstDir, children[i]), listener, fileDoc);
				}
				
				if(ret == 17 || ret == 16){
					if(listener != null && listener.isSelectedSkip() == 0){
						break;
					}
				}else if(ret == 19){
					return ret;
				}
			}
			
			// The source folder is removed last. File.delete removes only an empty folder, so a
			// source that still holds skipped children stays in place.
			if(needToDoFileManagingForL(srcDir.getAbsolutePath())){
				if(srcDir.exists()){
					deleteDocumentFile(mContext, srcDir.getAbsolutePath());
				}
			}else{
				if(srcDir.exists()){
					srcDir.delete();
				}
			}
			UBSingleMediaScanner.getInstance(context, dstDir).connect();
		}catch(Exception e){
			e.printStackTrace();
			ret = 1;
		}
		
		return ret;
	}
	
	/**
	 * 하위 경로 전체 파일 읽기
	 * 인자 값 :
	 * 1. path = 경로 Full path
	 * 2. shardLimitSize = 최소 파일 크기 (0 = 제한 없음)
	 * 인자 값(옵션):
	 * 1. limit = 하위 폴더 읽기에 그대로 전달
	 * 
	 */
	public static ArrayList<UBListItemDataSet> readRecursiveFile(String path, long shardLimitSize, int... limit) {
		// Lists every file below path at any depth as UBListItemDataSet entries; folders
		// contribute their contents but no entry of their own. Each new item is inserted before
		// the current last element: reading A, B and C in turn gives [A], then [B, A], then [B, C,
		// A], so the first item read stays at the end. A hidden entry ends the walk at its level
		// and returns what was gathered, which the caller still merges.
		ArrayList<UBListItemDataSet> fileList = new ArrayList<UBListItemDataSet>();
		
		File rootFile = new File(path);
		String[] strList = rootFile.list();
		if (strList == null || strList.length < 1) {
			return fileList;
		}
		String filePath;
		File file;
		ArrayList<UBListItemDataSet> subList;
		UBListItemDataSet listItemDataSet;
		int listLimit = -1;
		
		int index = 0;
		// limit is only forwarded to sub-folder reads.
		if (limit != null && limit.length > 0) {
			listLimit = limit[0];
		}
		
		for (String fileName : strList) {
			filePath = path + File.separator + fileName;
			file = new File(filePath);
			
			if(file.isHidden()){
				// 숨김파일을 만나면 읽기 중단
				return fileList;
			}
			
			index = fileList.size();
			index = (index > 0) ? (index-1) : 0;
			
			if (file.isDirectory()) {
				if (listLimit != -1) {
					subList = readRecursiveFile(filePath, shardLimitSize, listLimit);
				} else {
					subList = readRecursiveFile(filePath, shardLimitSize);
				}
				
				if (subList != null && subList.size()> 0) {
					fileList.addAll(index, subList);
				}
				
			} else {
				// The id passed is the list size plus one at creation time, so ids follow read
				// order, not final positions.
				listItemDataSet = new UBListItemDataSet(UBSetData(fileList.size() + 1, filePath));
				listItemDataSet.setType();
				// A zero limit keeps every file; otherwise files smaller than shardLimitSize bytes
				// are dropped. For example, with 10485760 a 5 MB file is left out.
				if(shardLimitSize == 0 || listItemDataSet.getSize() >= shardLimitSize) 
					fileList.add(index, listItemDataSet);
			}
		}
		
		
		
		return fileList;
	}
	
	/**
	 * 하위 경로 전체 파일 읽기
	 * 인자 값 :
	 * 1. path = 경로 Full path
	 * 인자 값(옵션):
	 * 1. limit = 1 이면 음악 파일만 포함
	 * 
	 */
	public static ArrayList<UBListItemDataSet> readRecursiveDirectory(String path, int... limit) {
		// Unlike readRecursiveFile, hidden entries are skipped one by one rather than ending the
		// walk. An empty or unreadable folder is returned as a single entry for the folder itself
		// with index 0, so empty folders appear in the result while non-empty ones do not. Items
		// follow the same insert-before-last order as readRecursiveFile.
		ArrayList<UBListItemDataSet> fileList = new ArrayList<UBListItemDataSet>();
		
		File rootFile = new File(path);
		String[] strList = rootFile.list();
		if (strList == null || strList.length < 1) {
			UBListItemDataSet dataSet = new UBListItemDataSet(UBSetData(0, path));
			dataSet.setType();
			
			fileList.add(dataSet);
			return fileList;
		}
		String filePath;
		File file;
		ArrayList<UBListItemDataSet> subList;
		UBListItemDataSet listItemDataSet;
		int listLimit = -1;
		int index = 0;
		
		if (limit != null && limit.length > 0) {
			listLimit = limit[0];
		}
		
		for (String fileName : strList) {
			filePath = path + File.separator + fileName;
			file = new File(filePath);
			
			if(file.isDirectory()) {
				if(file.isHidden()){
					// 숨김 파일은 읽지 않음
					continue;
				}
				
				index = 0;
				if (fileList.size() > 0) {
					index = fileList.size()-1;
				}
				
				if (listLimit != -1) {
					//서브 폴더 전부 읽기
					subList = readRecursiveDirectory(filePath, listLimit);
				} else {
					//서브 폴더 전부 읽기
					subList = readRecursiveDirectory(filePath);
				}
				
				if (subList != null && subList.size()> 0) {
					fileList.addAll(index, subList);
				}
			} else {
				if(file.isHidden()){
					// 숨김 파일은 읽지 않음
					continue;
				}
				
				listItemDataSet = new UBListItemDataSet(UBSetData(fileList.size()+1, filePath));
				listItemDataSet.setType();
				
				index = 0;
				if (fileList.size() > 0) {
					index = fileList.size()-1;
				}
				
				// With limit 1 only music-format files are kept, and the value is forwarded so the
				// filter applies at every depth.
				if(listLimit == 1) {
					if (UBUtils.isSupportMusicFormat(fileName)) {
						fileList.add(index, listItemDataSet);
					}
				} else {
					fileList.add(index, listItemDataSet);
				}
			}
		}
		
		return fileList;
	}
	
	/**
	 * 해당 경로 파일 목록
	 * 인자 값 :
	 * 1. condition = null 이 아니면 음악 파일만, null 이면 폴더 포함 전체
	 * 
	 */
	public static ArrayList<UBListItemDataSet> getMusicFileList(String path, String condition, int... limit) {
		// Returns null, not an empty list, for an empty or unreadable folder. Folders are listed
		// only when condition is null, and are inserted at the front so they precede the files in
		// reverse listing order. With a condition, only music-format files remain. Only hidden
		// folders are filtered here, not hidden files.
		String[] strList;
		String filePath;
		File file;
		UBCommonFileInfoSet ubFileDataSet;
		UBListItemDataSet ubListItemDataSet;
		ArrayList<String> strFileList = new ArrayList<String>();
		ArrayList<UBListItemDataSet> listItemDataSets = new ArrayList<UBListItemDataSet>();
		
		strList = new File(path).list();
		if (strList == null || strList.length < 1) {
			return null;
		}
		
		for(String fileName : strList){
			filePath = path + File.separator + fileName;
			
			file = new File(filePath);
			if(file.isDirectory()){
				if(file.isHidden()){
					// 숨김 파일은 읽지 않음
					continue;
				}
				
				if (condition == null) {
					strFileList.add(0, filePath);
				}
			} else {
				fileName = file.getName();
				if (condition != null) {
					if (!TextUtils.isEmpty(fileName) && UBUtils.isSupportMusicFormat(fileName)) {
						strFileList.add(filePath);
					}
				} else {
					if (!fileName.equals(NO_MEDIA_FILE)) {
						strFileList.add(filePath);
					}
				}
			}
		}
		
		String id;
		
		// Each entry gets the loop index as its id, 0 for gbn, 4 for the sorting field and item
		// type, and a size only when it is a file.
		for (int i = 0; i < strFileList.size(); i++) {
			id = "" + i;
			file = new File(strFileList.get(i));
			
			String fileNameValue = file.getName();
			long dateValue = file.lastModified();
			boolean isDirectory = file.isDirectory();
			String extension = null, thumbPath = null;
			long size = 0, captureDate = 0;
			
			extension = getFolderExtension(fileNameValue);
			
			if (isDirectory == false) {
				size = getFolderSize(file);
			}
			
			ubFileDataSet = new UBCommonFileInfoSet(0, Integer.parseInt(id), fileNameValue,
					String.valueOf(dateValue), thumbPath, 4, size, 
					file.getAbsolutePath(), extension, captureDate);
					
			ubListItemDataSet = new UBListItemDataSet(ubFileDataSet);
			ubListItemDataSet.setItemType(4);
			
			listItemDataSets.add(ubListItemDataSet);
		}
		
		return listItemDataSets;
	}
	
	/**
	 * Counts regular files at every depth; a folder itself counts 0. A folder holding two files
	 * and an empty sub-folder gives 2. If listing a folder throws, the count gathered for that
	 * folder so far is returned.
	 */
	public static int getFileTotalCount(File file) {
		int cnt = 0;
		
		try {
			if (file.isDirectory()) {
				for (String temp : file.list()) {
					cnt += getFileTotalCount(new File(file, temp));
				}
			} else {
				cnt = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cnt;
	}
	
	/**
	 * Sums file lengths at every depth; folder entries add nothing of their own.
	 */
	public static long getDirectoryTotalSize(File file) {
		long size = 0;
		
		try {
			if (file.isDirectory()) {
				for (String temp : file.list()) {
					size += getDirectoryTotalSize(new File(file, temp));
				}
			} else {
				size += file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}
	
	/**
	 * Returns the UplusBox home with a trailing separator. With makeDir the folder is created when
	 * missing, and null is returned if that fails. The media-folder getters below then pass null
	 * on, which mkDir also turns into null.
	 */
	public static String getHomeDir(boolean makeDir) {
		String ret;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			ret = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox" + "/";
		else
			ret = Environment.getExternalStorageDirectory().toString() + "/UplusBox" + "/";

		if (makeDir)
			ret = mkDir(ret);
		return ret;
	}

	public static String getPhotoDir(boolean makeDir) {
		String homeDir = getHomeDir(makeDir);
		String ret = (null != homeDir) ? homeDir + PHOTO_FOLDER_NAME : null;
		if (makeDir)
			ret = mkDir(ret);
		return ret;
	}

	public static String getVideoDir(boolean makeDir) {
		String homeDir = getHomeDir(makeDir);
		String ret = (null != homeDir) ? homeDir + VIDEO_FOLDER_NAME : null;
		if (makeDir)
			ret = mkDir(ret);
		return ret;
	}

	/**
	 * Returns the home directory itself; unlike the photo, video and document getters, it appends
	 * no sub-folder.
	 */
	public static String getMusicDir(boolean makeDir) {
		String ret = getHomeDir(makeDir);
		if (null == ret)
			ret = null;
		if (makeDir)
			ret = mkDir(ret);
		return ret;
	}

	public static String getDocumentDir(boolean makeDir) {
		String ret = getHomeDir(makeDir);
		ret = (null != ret) ? ret + DOCUMENT_FOLDER_NAME : null;
		if (makeDir)
			ret = mkDir(ret);
		return ret;
	}

	/**
	 * Only the four media types start a folder scan; any other mMediaType does nothing. The result
	 * arrives through mFolderListListener, which must be set first because onPostExecute calls it
	 * without a null check.
	 */
	public void runFolderScan() {

		switch (mMediaType) {
		case TYPE_PHOTO:
			initStorageFolderList(PHOTO_FOLDER_NAME);
			break;
		case TYPE_VIDEO:
			initStorageFolderList(VIDEO_FOLDER_NAME);
			break;
		case TYPE_MUSIC:
			initStorageFolderList(MUSIC_FOLDER_NAME);
			break;
		case TYPE_DOCUMENT:
			initStorageFolderList(DOCUMENT_FOLDER_NAME);
			break;
		}
	}

	private void initStorageFolderList(String treePath) {
		// A cancelled AsyncTask skips onPostExecute, so the previous scan no longer reports to the
		// listener.
		if (null != mFolderAsyncTask) {
			mFolderAsyncTask.cancel(true);
		}

		mFolderAsyncTask = new StorageFolderListAsyncTask();
		mFolderAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, treePath);
	}

	// 폴더 리스트 가져오기
	private void getFolderList(String pathname, int stage, StorageFolderDataSet folderDataSet) {

		// Walks depth first in pre-order. Each visible sub-folder becomes child number count of
		// its parent and is added to the flat list before its own sub-folders. For root/a/b and
		// root/c, the list becomes root, a, b, c with stages 0, 1, 2, 1. Files and hidden folders
		// are skipped, and an unreadable folder ends that branch.
		String absolutePath = "";
		File file;
		int count = 0;
		
		String[] strList = new File(pathname).list();
		if(strList == null) return;

		for(int i=0; i<strList.length; i++){
			absolutePath = pathname + "/" + strList[i];
			
			file = new File(absolutePath);
			if(!file.isDirectory())
				continue;
			if(file.isHidden())
				continue;
			
			folderDataSet.setSubFolder(count, new StorageFolderDataSet(file.getName(),stage+1, absolutePath));
			mStorageFolderDataList.add(folderDataSet.getSubFolder(count));
			getFolderList(absolutePath, stage+1, folderDataSet.getSubFolder(count));
			count++;
		}
	}

	public void setStorageFolderListFinishListener(StorageFolderListFinish listFinish) {
		mFolderListListener = listFinish;
	}

	/**
	 * Bitmaps are recycled before the lists are emptied. A recycled bitmap can no longer be drawn,
	 * so views must stop using them first.
	 */
	public void clear() {
		releaseAllBitmap();
		if(mStorageDataSet != null)
			mStorageDataSet.clear();
		if(mUBStorageDataSet != null)
			mUBStorageDataSet.clear();
	}

	/**
	 * Only StorageDataSet bitmaps are recycled; UBCommonFileInfoSet entries keep theirs.
	 */
	public void releaseAllBitmap() {
		if (mStorageDataSet == null || mStorageDataSet.isEmpty())
			return;
		for (StorageDataSet ds : mStorageDataSet) {
			if (ds == null)
				continue;
			Bitmap bitmap = ds.getBitmap();
			if (bitmap != null && bitmap.isRecycled() == false) {
				bitmap.recycle();
				ds.setBitmap(null);
			}
		}
	}

	/**
	 * Scans the UplusBox home folder when it exists, and STORAGE_MAIN otherwise.
	 */
	public void runScanFromRoot() {
		Log.print(this, "STORAGE_MAIN : " + STORAGE_MAIN);
		Log.print(this, "UB_DEFAULT_DOWNLOAD_PATH : " + UB_DEFAULT_DOWNLOAD_PATH);
		Log.print(this, "EXTERNAL_SD_CARD : " + EXTERNAL_SD_CARD);
		
		File file = new File(INTERNAL_MAIN_STORAGE);
		if(file == null || file.exists() == false){
			mCurrentPath = STORAGE_MAIN;
		}else{
			mCurrentPath = INTERNAL_MAIN_STORAGE;
		}

		runScan(mCurrentPath);
	}

	/**
	 * Starts a read with a null tree path, which for TYPE_MUSIC selects getMusicFolderList.
	 * mCurrentPath changes only when STORAGE_MAIN exists.
	 */
	public void runScanAllMediaFile() {

		File file = new File(STORAGE_MAIN);
		if (null != file) {
			if (file.exists()) {
				mCurrentPath = STORAGE_MAIN;
			}
		}

		clear();

		initStorageList(null);
	}

	/**
	 * currentPath must not be null. Every type constant 0–6 reaches initStorageList with the same
	 * path; any other mMediaType clears the lists and starts nothing.
	 */
	public void runScan(String currentPath) {
		mCurrentPath = currentPath;
		clear();

		if (currentPath.equals(PHOTO_FOLDER_NAME) || currentPath.equals(VIDEO_FOLDER_NAME)
				|| currentPath.equals(MUSIC_FOLDER_NAME) || currentPath.equals(DOCUMENT_FOLDER_NAME)) {
			mIsRoot = true;
		} else {
			mIsRoot = false;
		}

		switch (mMediaType) {
		case TYPE_PHOTO:
			initStorageList(currentPath);
			break;
		case TYPE_VIDEO:
			initStorageList(currentPath);
			break;
		case TYPE_MUSIC:
			initStorageList(currentPath);
			break;
		case TYPE_DOCUMENT:
		case TYPE_ALL:
		case TYPE_ALL_FILE:
		case TYPE_ALL_FOLDER:
			initStorageList(currentPath);
			break;
		}
	}
	
	/**
	 * isShowToast is kept for onPostExecute, which shows the empty-result toast only for keyword
	 * tasks. The tree path is the bare media folder name. The keyword reaches searchPhotoList for
	 * photos and is used as getFileList's condition for documents. Any other media type clears the
	 * lists and starts nothing.
	 */
	public void runSearch(String searchKeyWord, boolean isShowToast) {
		clear();
		mShowSearchResultEmpty = isShowToast;

		switch (mMediaType) {
		case TYPE_PHOTO:
			initStorageList(PHOTO_FOLDER_NAME, searchKeyWord);
			break;
		case TYPE_VIDEO:
			initStorageList(VIDEO_FOLDER_NAME, searchKeyWord);
			break;
		case TYPE_MUSIC:
			initStorageList(MUSIC_FOLDER_NAME, searchKeyWord);
			break;
		case TYPE_DOCUMENT:
			initStorageList(DOCUMENT_FOLDER_NAME, searchKeyWord);
			break;
		}
	}

	/**
	 * Cancelling stops onPostExecute, so no result is delivered for the cancelled read.
	 */
	public void stopScan() {
		if (null != mGetListAsyncTask) {
			mGetListAsyncTask.cancel(true);
		}
	}

	private void initStorageList(String treePath) {
		initStorageList(treePath, null);
	}
	
	private void initStorageList(String treePath, String searchKeyWord) {

		// 전에 있던 태스크 캔슬해 준다.
		if (null != mGetListAsyncTask) {
			mGetListAsyncTask.cancel(true);
		}
		
		// A new task is built on every call, since a task runs only once. After one that read at
		// UB_READ_BASIC_STORAGE_DATA, the replacement reads at the next level and carries no
		// keyword; otherwise it keeps the previous level with the new keyword. taskReset clears
		// the field, so the next call builds a keyword task again.
		if(null == mGetListAsyncTask){
			mGetListAsyncTask = new StorageListAsyncTask(searchKeyWord);
		}else{
			if(mGetListAsyncTask.mReadLevel == UB_READ_BASIC_STORAGE_DATA)
			{
				mGetListAsyncTask = new StorageListAsyncTask((byte) (mGetListAsyncTask.mReadLevel + 1));
			}
			else
			{
				byte readLevel = mGetListAsyncTask.mReadLevel;
				mGetListAsyncTask = new StorageListAsyncTask(searchKeyWord);
				mGetListAsyncTask.mReadLevel = readLevel;
			}
		}
		
		// The thread-pool executor lets tasks run in parallel, so the lock taken in doInBackground
		// is what keeps two reads from filling the lists at once.
		mGetListAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, treePath);
	}

	/**
	 * Cancels and forgets the current task, so the next initStorageList builds a fresh keyword
	 * task at UB_READ_NONE.
	 */
	public void taskReset() {
		if (null != mGetListAsyncTask) {
			mGetListAsyncTask.cancel(true);
		}

		mGetListAsyncTask = null;
	}

	/**
	 * mIsRunning is set in onPreExecute and cleared only in onPostExecute, which a cancelled task
	 * never reaches, so a cancelled task still reads as running.
	 */
	public boolean isRunningTask() {
		if (null != mGetListAsyncTask) {
			return mGetListAsyncTask.mIsRunning;
		}

		return false;
	}
	
	public void setReadMusicType(int musicType){
		mReadMusicType = musicType;
	}

	/**
	 * Does nothing when mStorageDataSet is empty, and it sorts only that list, never
	 * mUBStorageDataSet. The order is persisted at once under the type's key, before the
	 * background sort finishes; values 5–8 are persisted as "R".
	 */
	public void runSort(int sortCondition) {
		
		if (mStorageDataSet == null || mStorageDataSet.isEmpty()){
			return;
		}
		
		UBUtils.cancelAsyncTask(mSortAsyncTask);
		mSortAsyncTask = new SortAsyncTask(sortCondition);
		mSortAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// 소트를 영구 저장 하기 위해
		switch (mMediaType) {
		case TYPE_PHOTO:
			MyMediaSort.save(mContext, 6, sortToString(sortCondition));
			break;
		case TYPE_VIDEO:
			MyMediaSort.save(mContext, 7, sortToString(sortCondition));
			break;
		case TYPE_MUSIC:
			MyMediaSort.save(mContext, 8, sortToString(sortCondition));
			break;
			case TYPE_DOCUMENT:
				MyMediaSort.save(mContext, 9, sortToString(sortCondition));
				break;
		}
	}
	
	/**
	 * Inverse of sortToString for "N", "R", "S", "K" and "O". Anything else, including the
	 * "N_A"-style strings, maps to SORT_BY_RECENT.
	 */
	public int sortToInt(String sortData){
		int sortNumber;
		if("N".equals(sortData))
			sortNumber = 0;
		else if("R".equals(sortData))
			sortNumber = 1;
		else if("S".equals(sortData))
			sortNumber = 2;
		else if("K".equals(sortData))
			sortNumber = 3;
		else if("O".equals(sortData))
			sortNumber = 4;
		else
			sortNumber = 1;
		return sortNumber;
	}

	/**
	 * Types other than the four media types keep "R", and "R" is also passed as the default to
	 * MyMediaSort.getSort. Either way sortToInt turns it into SORT_BY_RECENT.
	 */
	public int getCurrSortBy() {
		String sortType = "R";

		switch (mMediaType) {
		case TYPE_PHOTO:
			sortType = MyMediaSort.getSort(mContext, 6, "R");
			break;
		case TYPE_VIDEO:
			sortType = MyMediaSort.getSort(mContext, 7, "R");
			break;
		case TYPE_MUSIC:
			sortType = MyMediaSort.getSort(mContext, 8, "R");
			break;
		case TYPE_DOCUMENT:
			sortType = MyMediaSort.getSort(mContext, 9, "R");
			break;
		}
		return sortToInt(sortType);
	}

	// StorageDataSet을 fileName, fileSize,fileRegDateMillis구분, 파일명에 대해서만 진행한다.
	// 항목 타입 0: 뒤로가기, 2: 폴더
	private Comparator<StorageDataSet> makeSortComparator(final int sortCondition) {

		// Item type 0 sorts first, then folders (type 2), then type 4, then all other entries by
		// sortCondition. Folders are ordered only by name or by recent date and otherwise compare
		// equal; Collections.sort is stable, so equal entries keep their previous order. Size,
		// recent and oldest compare numbers: sizes 10 and 20 put 20 first, while SORT_BY_OLDEST
		// puts the older date first.
		return new Comparator<StorageDataSet>() {
			@Override
			public int compare(StorageDataSet data1, StorageDataSet data2) {
				if (data1.getItemType() == 0) {
					// 뒤로가기 버튼 일 경우.
					return -1;
				} else if (data2.getItemType() == 0) {
					return 1;
				}
				if (data1.getItemType() == 2 && data2.getItemType() == 2) {
					// 이름 순으로 한다.
					if (sortCondition == SORT_BY_NAME) {
						String name1 = data1.getFileName();
						String name2 = data2.getFileName();
						if (name1 != null && name2 != null)
							return name1.compareTo(name2);
					} else if (sortCondition == SORT_BY_RECENT) {
						long LastSorttime1 = data1.getFileRegDateMilli();
						long LastSorttime2 = data2.getFileRegDateMilli();
						if (LastSorttime1 == LastSorttime2) {
							return 0;
						} else if (LastSorttime1 > LastSorttime2) {
							return -1;
						} else {
							return 1;
						}

					}
					return 0;
				} else if (data1.getItemType() == 2) {
					return -1;
				} else if (data2.getItemType() == 2) {
					return 1;
				} else if (data1.getItemType() == 4 && data2.getItemType() == 4) {
					return 0;
				} else if (data1.getItemType() == 4) {
					return -1;
				} else if (data2.getItemType() == 4) {
					return 1;
				}
				// For non-folder entries, a null name or extension falls through to 0 and leaves
				// the pair in place.
				switch (sortCondition) {
				case SORT_BY_NAME: {
					String name1 = data1.getFileName();
					String name2 = data2.getFileName();
					if (name1 != null && name2 != null)
						return name1.compareTo(name2);
					break;
				}
				case SORT_BY_RECENT: {
					long LastSorttime1 = data1.getFileRegDateMilli();
					long LastSorttime2 = data2.getFileRegDateMilli();
					if (LastSorttime1 == LastSorttime2) {
						return 0;
					} else if (LastSorttime1 > LastSorttime2) {
						return -1;
					} else {
						return 1;
					}
				}
				case SORT_BY_SIZE: {
					long size1 = data1.getFileSize();
					long size2 = data2.getFileSize();
					if (size1 == size2) {
						return 0;
					} else if (size1 > size2) {
						// 사이즈가 큰 순서대로
						return -1;
					} else {
						return 1;
					}
				}
				case SORT_BY_TYPE: {
					String name1 = data1.getFileExtension();
					String name2 = data2.getFileExtension();
					if (name1 != null && name2 != null)
						return name1.compareTo(name2);
					break;
				}
				case SORT_BY_OLDEST: {
					long LastSorttime1 = data1.getFileRegDateMilli();
					long LastSorttime2 = data2.getFileRegDateMilli();
					if (LastSorttime1 == LastSorttime2) {
						return 0;
					} else if (LastSorttime1 < LastSorttime2) {
						return -1;
					} else {
						return 1;
					}
				}
				}
				return 0;
			}
		};
	}
	
	// UBCommonFileInfoSet 정렬 (gbn 1 = 폴더는 항상 앞에 둔다)
	private Comparator<UBCommonFileInfoSet> makeUBSortComparator(final int sortCondition) {

		// gbn 1, which the UBSetData overloads give to directories, sorts before every other
		// entry. Among folders, SORT_BY_SIZE and SORT_BY_TYPE compare the stored date newest
		// first, as SORT_BY_RECENT does, and the directional size orders compare equal. Dates are
		// parsed from getRegdate with Long.parseLong; UBSetData fills that field with the
		// last-modified milliseconds as text, and a non-numeric value throws out of the sort.
		return new Comparator<UBCommonFileInfoSet>() {
			@Override
			public int compare(UBCommonFileInfoSet data1, UBCommonFileInfoSet data2) {
				if (data1.getGbn() == 1 && data2.getGbn() == 1) {
					if (sortCondition == SORT_BY_NAME || sortCondition == SORT_BY_NAME_ASC || sortCondition == SORT_BY_NAME_DESC) {
						String name1 = data1.getName();
						String name2 = data2.getName();
						if (name1 != null && name2 != null){
							if(sortCondition == SORT_BY_NAME_DESC){
								return name2.compareTo(name1);
							}else{
								return name1.compareTo(name2);
							}
						}
					} else if (sortCondition == SORT_BY_RECENT) {
						long LastSorttime1 = Long.parseLong(data1.getRegdate());
						long LastSorttime2 = Long.parseLong(data2.getRegdate());
						if (LastSorttime1 == LastSorttime2) {
							return 0;
						} else if (LastSorttime1 > LastSorttime2) {
							return -1;
						} else {
							return 1;
						}

					}else if(sortCondition == SORT_BY_SIZE){
						long size1 = Long.parseLong(data1.getRegdate());
						long size2 = Long.parseLong(data2.getRegdate());
						if (size1 == size2) {
							return 0;
						} else if (size1 > size2) {
							return -1;
						} else {
							return 1;
						}
					
					}else if(sortCondition == SORT_BY_TYPE){
						long LastSorttime1 = Long.parseLong(data1.getRegdate());
						long LastSorttime2 = Long.parseLong(data2.getRegdate());
						if (LastSorttime1 == LastSorttime2) {
							return 0;
						} else if (LastSorttime1 > LastSorttime2) {
							return -1;
						} else {
							return 1;
						}
					
					}else if(sortCondition == SORT_BY_OLDEST){
						long LastSorttime1 = Long.parseLong(data1.getRegdate());
						long LastSorttime2 = Long.parseLong(data2.getRegdate());
						if (LastSorttime1 == LastSorttime2) {
							return 0;
						} else if (LastSorttime1 < LastSorttime2) {
							return -1;
						} else {
							return 1;
						}
					}
					
					return 0;
					
				} else if (data1.getGbn() == 1) {
					return -1;
				} else if (data2.getGbn() == 1) {
					return 1;
				}
				
				// Among files, a null name or extension sorts after a non-null one. Plain
				// SORT_BY_SIZE is ascending here, unlike in makeSortComparator: sizes 10 and 20
				// put 10 first, and only SORT_BY_SIZE_DESC puts 20 first.
				switch (sortCondition) {
				case SORT_BY_NAME:
				case SORT_BY_NAME_ASC:
				case SORT_BY_NAME_DESC:
				{
					String name1 = data1.getName();
					String name2 = data2.getName();
					if (name1 != null && name2 != null) {
						if (sortCondition == SORT_BY_NAME_DESC) {
							return name2.compareTo(name1);
						}else{
							return name1.compareTo(name2);
						}
					} else if (name1 != null) {
						return -1;
					} else if (name2 != null) {
						return 1;
					}
					break;
				}
				case SORT_BY_RECENT: {
					long LastSorttime1 = Long.parseLong(data1.getRegdate());
					long LastSorttime2 = Long.parseLong(data2.getRegdate());
					if (LastSorttime1 == LastSorttime2) {
						return 0;
					} else if (LastSorttime1 > LastSorttime2) {
						return -1;
					} else {
						return 1;
					}
				}
				case SORT_BY_SIZE:
				case SORT_BY_SIZE_ASC:
				case SORT_BY_SIZE_DESC:{
					long size1 = data1.getSize();
					long size2 = data2.getSize();
					if (size1 == size2) {
						return 0;
					} else if(sortCondition == SORT_BY_SIZE_DESC) {
						if (size1 > size2) {
							// 사이즈가 큰 순서대로
							return -1;
						} else {
							return 1;
						}
					}else{
						if (size1 < size2) {
							return -1;
						} else {
							return 1;
						}
					}
				}
				case SORT_BY_TYPE: {
					String name1 = data1.getExtension();
					String name2 = data2.getExtension();
					if (name1 != null && name2 != null)
						return name1.compareTo(name2);
					else if (name1 != null) {
						return -1;
					} else if (name2 != null) {
						return 1;
					}
					break;
				}
				case SORT_BY_OLDEST: {
					long LastSorttime1 = Long.parseLong(data1.getRegdate());
					long LastSorttime2 = Long.parseLong(data2.getRegdate());
					if (LastSorttime1 == LastSorttime2) {
						return 0;
					} else if (LastSorttime1 < LastSorttime2) {
						return -1;
					} else {
						return 1;
					}
				}
				}
				return 0;
			}
		};
	}

	public void setStorageSortFinishListener(StorageSortFinish listener) {
		mSortListener = listener;
	}

	/**
	 * 스토리지의 파일(폴더포함) 읽기 
	 * 인자 값 :
	 * 1. path = 경로 Full path
	 * 2. condition = null 이 아니면 음악 파일만, null 이면 폴더 포함 전체
	 */
	public ArrayList<String> getFileList(String path, String condition, int... limit) {
		// Lists one folder level as full paths. Visible sub-folders are listed only when condition
		// is null, and are inserted at the front in reverse listing order. With a condition, only
		// music-format files are kept; without one, every file but .nomedia is kept. Hidden files
		// are not filtered, and an empty or unreadable folder gives an empty list.
		String[] strList;
		String filePath;
		File file;
		String fileName;
		ArrayList<String> fileList = new ArrayList<String>();
		
		strList = new File(path).list();
		mDepthCount++;

		if (strList == null || strList.length < 1) {
			return fileList;
		}
		
		for (int i = 0; i < strList.length; i++) {
			filePath = path + File.separator + strList[i];
			
			file = new File(filePath);
			if (file.isDirectory()) {
				if (file.isHidden()) // 숨김 파일은 읽지 않음
					continue;

				if (condition == null) {
					fileList.add(0, filePath);
				}
			} else {
				fileName = file.getName();
				if (condition != null) {
					if (!TextUtils.isEmpty(fileName) && UBUtils.isSupportMusicFormat(fileName)) {
						fileList.add(filePath);
					}
				} else {
					if (!fileName.equals(NO_MEDIA_FILE)) {
						fileList.add(filePath);
					}
				}
			}
		}
		return fileList;
	}
	
	/**
	 * MediaStore로부터 데이터 가져오기
	 * @param context
	 * @param path 해당 경로로 시작하는 항목만 조회
	 * @param recursive false 이면 하위 폴더 항목은 제외
	 * @return
	 */
	private ArrayList<MediaFile> getMediaFileList(Context context, int mediaType, String path, boolean recursive) {
		// isValidPath is true when path is empty, and then every row of the table is read.
		// Otherwise the separator is appended so the prefix match cannot catch a sibling folder:
		// "/a/b" becomes LIKE "/a/b/%", which excludes "/a/b2/x.jpg". LIKE also treats "_" and "%"
		// inside the path as wildcards. Unsupported media types return an empty list.
		ArrayList<MediaFile> mediaList = new ArrayList<MediaFile>();
		
		boolean isValidPath = TextUtils.isEmpty(path);
		if( !path.endsWith(File.separator) )
			path += File.separator;
		
		Uri uri = null;
		switch (mediaType) {
		case TYPE_PHOTO:
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			break;
		case TYPE_VIDEO:
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			break;
		case TYPE_MUSIC:
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			break;
		default:
			return mediaList;
		}
		
		Cursor cursor = null;
		String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
		if( isValidPath ){
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
		
		}else{
			String selection = MediaStore.MediaColumns.DATA + " LIKE ?";
			String[] selectionArgs = { path + "%" };
			
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		}
		
		if (cursor != null) {
			
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				// _ID, DATA 컬럼 인덱스 얻어오기
				int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
				int pathColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				
				do {
					mediaList.add(new MediaFile(cursor, idColumn, pathColumn));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// 하위 리스트 제외하고 최상위 리스트만 포함하는 배열 가져오기
		final int size = mediaList.size();
		// Walks backwards so removals do not shift entries not yet visited. With path "/a/b/",
		// "/a/b/x.jpg" leaves "x.jpg" and stays, while "/a/b/c/y.jpg" leaves "c/y.jpg", which
		// contains a separator and is removed. Rows with no path or a negative id are removed too.
		if(!recursive){
			MediaFile mediaFile;
			for (int i = size - 1; i >= 0; i--) {
				mediaFile = mediaList.get(i);
				if( mediaFile == null ){
					mediaList.remove(i);
					continue;
				}
				
				String fileFullName = mediaFile.getPath();
				if( TextUtils.isEmpty(fileFullName) || (mediaFile.getId() < 0) ){
					mediaList.remove(i);
					continue;
				}
				
				String fileName = fileFullName.replace(path, "");
				if(fileName.contains(File.separator)) // 전체 경로에서 부모 경로를 제거 했을 경우 File.separator가 있다면 하위 리스트로 판단
					mediaList.remove(i);
			}
		}

		return mediaList;
	}
	

	/**
	 * Builds one StorageDataSet from a path and adds it to mStorageDataSet: folders are inserted
	 * at the front and files appended, with the id set to the list size plus one before adding.
	 * The extension tests run photo, music, movie, document in that order, whereas UBSetData tests
	 * movie first. Exceptions are printed and swallowed.
	 */
	public void setData(String path) {

		StorageDataSet data = new StorageDataSet();

		try {

			String id = "" + (mStorageDataSet.size() + 1);
			File file = new File(path);
			String fileNameValue = file.getName();
			long dateValue = file.lastModified();
			boolean isDirectory = file.isDirectory();
			String thumbPath = null;
			String fileType = "";
			Bitmap bitmap = null;
			Uri uri = null;
			int width = 0;
			int height = 0;

			// 1: 폴더, 2: 사진, 3: 동영상, 4: 음악, 5: 문서, 6: 기타
			int gbnType;
			if (!isDirectory) {
				if (UBUtils.isSupportPhotoFormat(fileNameValue))
				{
					gbnType = 2;
				} else if (UBUtils.isSupportMusicFormat(fileNameValue))
				{
					gbnType = 4;
				} else if (UBUtils.isSupportMovieFormat(fileNameValue)) {
					gbnType = 3;
				} else if (UBUtils.isSupportDocFormat(fileNameValue)) {
					gbnType = 5;
				} else {
					gbnType = 6;
				}
			} else {
				gbnType = 1;
			}

			switch (gbnType) {
			case 2: {// 사진일때
				fileType = "photo";
				if (!isDirectory) {
					uri = null;
					thumbPath = path;
					ContentResolver cr = mContext.getContentResolver();
					// Looks up the image's MediaStore row by exact path to get its content URI and
					// mini thumbnail. With no row, the file path itself serves as the thumbnail
					// path and the URI stays null.
					Cursor crs = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
							MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
					if (crs != null) {
						boolean isResult = crs.moveToFirst();
						if (true == isResult) {
							int imgId = crs.getInt(0);

							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(imgId));

							// 섬네일 경로가 따로 들어가지 않음...URI를 가지고
							// 직접검색하여 경로 추출
							Cursor crsThumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(mContext.getContentResolver(),
									imgId, MediaStore.Images.Thumbnails.MINI_KIND, null);
							if (crsThumb != null && crsThumb.moveToFirst()) {
								thumbPath = crsThumb.getString(crsThumb.getColumnIndex(MediaStore.Images.Media.DATA));
							}
							if (null != crsThumb) {
								crsThumb.close();
								crsThumb = null;
							}
						}
						crs.close();
					}

					// inJustDecodeBounds reads only the image header, giving width and height
					// without allocating pixels.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					width = options.outWidth;
					height = options.outHeight;

				}

				break;
			}
			case 3: {
				fileType = "movie";
				if (!isDirectory) {
					bitmap = UBUtils.getVideoFrame(mContext, path);
					uri = getVideoUri(mContext, path);
				}

				break;
			}
			case 4: {
				fileType = "music";
				// 메타데이터 추출
				ContentResolver cr = mContext.getContentResolver();
				Cursor crs = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + "=?",
						new String[] { path }, null);

				String album_id = null;
				if (crs != null) {
					if (crs.moveToFirst() && crs.getColumnCount() > 0) {
						album_id = crs.getString(crs.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
						int media_ID = crs.getInt(crs.getColumnIndex(MediaStore.Audio.Media._ID));
						uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(media_ID));

						data.setAlbumName(crs.getString(crs.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
						data.setArtistName(crs.getString(crs.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
						data.setTitle(crs.getString(crs.getColumnIndex(MediaStore.Audio.Media.TITLE)));
						data.setPlayTime(crs.getLong(crs.getColumnIndex(MediaStore.Audio.Media.DURATION)));// 길이

					}
					crs.close();
				}

				// The album-art path comes from the Albums table, keyed by the track's album id.
				if (album_id != null) {
					// 앨범아트는 DB에서 절대 경로를 불러옴
					Cursor cursorAlbum = mContext.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "="
									+ album_id, null, null);

					if (cursorAlbum != null) {
						boolean isValid = cursorAlbum.moveToFirst();
						if (isValid) {
							thumbPath = cursorAlbum.getString(cursorAlbum.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
						}
						cursorAlbum.close();
						cursorAlbum = null;
					}
				}

				break;
			}
			case 5: {
				fileType = "document";
				break;
			}

			case 6: {
				fileType = "phone";
				break;
			}

			}

			if (isDirectory == true) {

				// Folders use item type 2 and count only the regular files directly inside them.
				data.set(2, id, fileNameValue, file.length(), path, thumbPath, dateValue);

				String[] resultList;
				File subFlie;
				int fileCount = 0;
				resultList = file.list();
				for (int i = 0; i < resultList.length; i++) {
					subFlie = new File(file.getPath() + "/" + resultList[i]);
					if (subFlie.exists() == true) {

						if (subFlie.isFile() == true) {
							fileCount += 1;
						}
					}
				}
				data.setSubFileCount(fileCount);

				data.setFolderName(file.getName());
				data.setAbsolutePath(file.getAbsolutePath());
				mStorageDataSet.add(0, data); // 추가

				// 폴더 안의 첫 파일을 가져와서 폴더에 보여주기 위해 (사진, 문서만)
				if (mMediaType == TYPE_PHOTO
						|| mMediaType == TYPE_DOCUMENT) {

					// For photos and documents, the first regular file found names the folder's
					// extension field; for photos it also supplies a 50x50 thumbnail.
					for (int i = 0; i < resultList.length; i++) {
						subFlie = new File(file.getPath() + "/" + resultList[i]);
						if (subFlie.exists() == true) {
							if (subFlie.isFile() == true) {
								if (mMediaType == TYPE_PHOTO) {
									Bitmap bitmapFolderShared = UBUtils.getThumbnailBitmap(mContext, subFlie.getPath(), 50, 50);
									data.setFolderExtension(subFlie.getName());
									bitmap = bitmapFolderShared;
								} else {
									data.setFolderExtension(subFlie.getName());
								}
								break;
							}
						}
					}
				}

			} else {

				data.set(1, id, fileNameValue, file.length(), path, thumbPath, dateValue);

				mStorageDataSet.add(data);

			}

			data.setFileType(fileType);
			data.setBitmap(bitmap);
			data.setFileUri(uri);
			data.setFileWidth(width);
			data.setFileHeight(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the video's content URI, built from column 0 of its MediaStore row. Returns null
	 * when the context or path is null or no row matches.
	 */
	public static Uri getVideoUri(Context context, String path) {

		Uri uri = null;

		if (context == null || path == null) {
			return null;
		}

		ContentResolver cr = context.getContentResolver();
		Cursor crs = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + "=?",
				new String[] { path }, null);

		if (crs != null) {

			boolean isResult = crs.moveToFirst();

			if (true == isResult) {

				int videoID = crs.getInt(0);

				uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videoID));

			}
			crs.close();
			crs = null;
		}

		return uri;
	}

	/**
	 * A visible clickable view consumes touches that land on it, so the overlay blocks input there
	 * while a sort runs.
	 */
	private void showLoadingProgress() {
		if (null != mLoadingProgressView) {
			mLoadingProgressView.setFocusable(true);
			mLoadingProgressView.setFocusableInTouchMode(true);
			mLoadingProgressView.setClickable(true);
			mLoadingProgressView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingProgress() {
		if (null != mLoadingProgressView) {
			mLoadingProgressView.setVisibility(View.GONE);
		}
	}

	public String getCurrentPath() {
		return mCurrentPath;
	}

	public void setCurrentPath(String currentPath) {
		mCurrentPath = currentPath;
	}

	public String getRootPath() {
		return STORAGE_MAIN;
	}

	/**
	 * One read of a folder or media table. The keyword constructor starts at UB_READ_NONE, and the
	 * level constructor carries no keyword. The level is reported back unchanged to the listener.
	 */
	private class StorageListAsyncTask extends AsyncTask<String, Object, Object> {

		private boolean mIsSuccess = false;
		private String mErrorMsg = "";
		private String mKeyword = null;
		public byte mReadLevel = UB_READ_NONE;
		public boolean mIsRunning = false;
		
		public StorageListAsyncTask(byte readLevel){
			
			mReadLevel = readLevel;
		}
		
		public StorageListAsyncTask(String searchKeyWord){

			mKeyword = searchKeyWord;
			mReadLevel = UB_READ_NONE;
		}
		
		// UplusBox 폴더 아래에서 검색어 조건에 맞는 파일 가져오기
		private ArrayList<StorageDataSet> searchPhotoList(String condition) {

			// Lists only the direct children of the UplusBox home via getFileList and keeps
			// photo-format names containing the keyword, a case-sensitive substring match. A
			// MediaStore id and content URI are attached when a row under that folder has the same
			// path. Matched rows are removed from mediaList so later files scan fewer rows. An
			// empty keyword returns an empty list.
			ArrayList<StorageDataSet> resultList = new ArrayList<StorageDataSet>();

			if (TextUtils.isEmpty(condition)) {
				return resultList;
			}

			String dirPath = null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox" + "/";
			else
				dirPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox" + "/";

			ArrayList<String> fileList = getFileList(dirPath, null);
			ArrayList<MediaFile> mediaList = getMediaFileList(mContext, mMediaType, dirPath, true);
			int fileCount = fileList.size();
			int imageCount = mediaList.size();
			StorageDataSet tempData = null;
			String tempFilePath = null;
			for (int fileIndex = 0; fileIndex < fileCount; fileIndex++) {
				tempFilePath = fileList.get(fileIndex);
				if (TextUtils.isEmpty(tempFilePath)) {
					continue;
				}

				File tempFile = new File(tempFilePath);
				if (tempFile == null || !tempFile.exists()) {
					continue;
				}
				if (!UBUtils.isSupportPhotoFormat(tempFile.getName()) || !tempFile.getName().contains(condition)) {
					continue;
				}

				tempData = new StorageDataSet();
				tempData.setFileName(tempFile.getName());
				tempData.setFilePath(tempFile.getAbsolutePath());
				tempData.setFileSize(tempFile.length());
				tempData.setFileRegDateMillis(tempFile.lastModified());
				tempData.setItemType(1);

				String tempImagePath = null;
				long mediaStoreId = -1;
				MediaFile mediaFile;
				for (int index = 0; index < imageCount; index++) {
					mediaFile = mediaList.get(index);
					tempImagePath = mediaFile.getPath();
					if (tempFilePath.equals(tempImagePath)) {
						mediaStoreId = mediaFile.getId();
						tempData.setMediaStoreId(mediaStoreId);

						Uri fileUri = null;
						switch (mMediaType) {
						case TYPE_PHOTO:
							fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
							tempData.setFileUri(fileUri);
							break;
						case TYPE_VIDEO:
							fileUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
							tempData.setFileUri(fileUri);
							break;
						case TYPE_MUSIC:
							fileUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
							tempData.setFileUri(fileUri);
							break;
						}

						mediaList.remove(mediaFile);

						break;
					}
				}

				resultList.add(tempData);
			}
			
			return resultList;
		}

		/**
		 * 경로 바로 아래의 파일(폴더포함) 읽기
		 * 
		 * @param folerPath
		 *            : 파일 경로
		 */
		private ArrayList<StorageDataSet> filePathList(String folerPath) {

			// Lists one folder level. Files get item type 1 and, when a MediaStore row of this
			// folder has the same path, its id and URI. Visible sub-folders get item type 2, a
			// count of all their entries and a 50x50 thumbnail of their first regular file. Empty
			// or missing paths give an empty list.
			ArrayList<StorageDataSet> resultList = new ArrayList<StorageDataSet>();

			if (TextUtils.isEmpty(folerPath)) {
				return resultList;
			}

			File dirFile = new File(folerPath);
			boolean isDir = dirFile.isDirectory();
			boolean isExists = dirFile.exists();

			if (!isDir || !isExists) {
				return resultList;
			}

			ArrayList<MediaFile> mediaList = getMediaFileList(mContext, mMediaType, folerPath, false);

			String[] fileName = dirFile.list();

			if (fileName == null || 1 > fileName.length) {
				return resultList;
			}

			String tempFilePath = null;
			StorageDataSet tempData = null;
			for (String name : fileName) {
				if (TextUtils.isEmpty(name)) {
					continue;
				}

				tempFilePath = folerPath + File.separator + name;

				File tempFile = new File(tempFilePath);
				if (!tempFile.exists()) {
					continue;
				}

				tempData = new StorageDataSet();

				tempData.setFileName(tempFile.getName());
				tempData.setFilePath(tempFile.getAbsolutePath());
				tempData.setFileSize(tempFile.length());
				tempData.setFileRegDateMillis(tempFile.lastModified());

				if (!tempFile.isDirectory()) {
					String tempImagePath = null;
					long mediaStoreId = 0;

					tempData.setItemType(1);

					MediaFile mediaFile;
					for (int index = 0; index < mediaList.size(); index++) {
						mediaFile = mediaList.get(index);
						tempImagePath = mediaFile.getPath();
						if (tempFilePath.equals(tempImagePath)) {
							mediaStoreId = mediaFile.getId();
							tempData.setMediaStoreId(mediaStoreId);
							
							Uri fileUri = null;
							switch (mMediaType) {
							case TYPE_PHOTO:
								fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
								tempData.setFileUri(fileUri);
								break;
							case TYPE_VIDEO:
								fileUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
								tempData.setFileUri(fileUri);
								break;
							case TYPE_MUSIC:
								fileUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
								tempData.setFileUri(fileUri);
								break;
							}

							mediaList.remove(mediaFile);

							break;
						}
					}

				} else {
					// 숨김 폴더는 포함하지 않는다.
					if (tempFile.isHidden()) {
						continue;
					}

					tempData.setItemType(2);

					String[] folerFileName = tempFile.list();
					if (folerFileName != null && 1 <= folerFileName.length) {
						tempData.setSubFileCount(folerFileName.length);

						for (int i = 0; i < folerFileName.length; i++) {
							File folderFile = new File(tempFile.getAbsolutePath() + File.separator + folerFileName[i]);
							if (folderFile.exists() == true) {
								if (folderFile.isFile() == true) {
									Bitmap bitmapFolderShared = UBUtils.getThumbnailBitmap(mContext, folderFile.getPath(), 50, 50);
									tempData.setBitmap(bitmapFolderShared);
									break;
								}
							}
						}
					} else {
						tempData.setSubFileCount(0);
					}
				}

				resultList.add(tempData);
			}

			return resultList;
		}
		
		/**
		 * Media Store에서 파일(또는 폴더) 리스트 가져오기
		 * 인자 값 :
		 * 1. isRecursive = 파일이 들어있는 폴더 단위로 조회
		 * 2. keyword = 조회 경로
		 */
		private ArrayList<StorageDataSet> getMediaList(Context context, boolean isRecursive, String keyword){
			// For photo, video and music the query covers the whole media table. When the
			// instance's own type is TYPE_ALL_FILE it excludes paths under the public Downloads
			// folder, and with mIsExternalLaunch also rows smaller than 10 * 1024 * 1024 =
			// 10485760 bytes. isRecursive true turns each row into its parent folder, listed once
			// and only if it holds a regular file. isRecursive false keeps the rows themselves
			// when the file exists and its format matches mMediaType.
			ArrayList<StorageDataSet> folderList = new ArrayList<StorageDataSet>();

			Uri mediaUri = null;
			String mediaId;
			String dataName;
			String countName;
			String filePath, tempPath;
			Cursor cursor = null;
			String[] projection;
			
			String FTYPE_MEDIA;

			switch (mMediaType) {
			case TYPE_PHOTO:
				mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				mediaId = MediaStore.MediaColumns._ID;
				dataName = MediaStore.MediaColumns.DATA;
				countName = MediaStore.MediaColumns.SIZE;
				FTYPE_MEDIA = "photo";
				break;
				
			case TYPE_VIDEO:
				mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				mediaId = MediaStore.MediaColumns._ID;
				dataName = MediaStore.MediaColumns.DATA;
				countName = MediaStore.MediaColumns.SIZE;
				FTYPE_MEDIA = "movie";
				break;
				
			case TYPE_MUSIC:
				mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				// For music the first column is ALBUM_ID, so the row's own _ID is requested
				// separately and used as idColumn.
				mediaId = MediaStore.Audio.Media.ALBUM_ID;
				dataName = MediaStore.MediaColumns.DATA;
				countName = MediaStore.MediaColumns.SIZE;
				FTYPE_MEDIA = "music";
				break;
			case TYPE_DOCUMENT:
				mediaUri = null;
				mediaId = null;
				dataName = null;
				countName = null;
				FTYPE_MEDIA = "document";
				break;
				
			default:
				return folderList;
			}
			
			if (mMediaType == TYPE_MUSIC) {
				projection = new String[] {mediaId, dataName, countName, MediaStore.MediaColumns._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, 
						MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
			}
			else {
				projection = new String[] {mediaId, dataName, countName};
			}
			
			if(mediaUri != null){
				String selection = null;
				
				if (mSubMediaType == TYPE_ALL_FILE) {
					selection = dataName + " NOT LIKE '" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "%'";
					if(mIsExternalLaunch){
						long fileSize = 10 * 1024 * 1024; // 10 MB
						selection = selection + " AND " + countName + " >= " + fileSize;
					}
					cursor = context.getContentResolver().query(mediaUri, projection, selection, null, null);
					
				}else{
					cursor = context.getContentResolver().query(mediaUri, projection, null, null, null);
				}
				
			}else{
				if(isRecursive == false){
					String selection = dataName + " LIKE ?";
					String[] selectionArgs = { keyword + "%" };

					cursor = context.getContentResolver().query(mediaUri, projection, selection, selectionArgs, null);
				
				}else{
					String selection = dataName + " LIKE '%" + "/UplusBox" + "/" + keyword + "/%'";
					
					cursor = context.getContentResolver().query(mediaUri, projection, selection, null, null);
				}
			}
			
			if (cursor != null) {
				
				if (cursor.moveToFirst() && cursor.getCount() > 0) {
					int idColumn = -1;
					int pathColumn = -1;
					
					switch (mMediaType) {
					case TYPE_PHOTO:
						idColumn = cursor.getColumnIndex(mediaId);
						pathColumn = cursor.getColumnIndex(dataName);
						break;
						
					case TYPE_VIDEO:
						idColumn = cursor.getColumnIndex(mediaId);
						pathColumn = cursor.getColumnIndex(dataName);
						break;
						
					case TYPE_MUSIC:
						idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
						pathColumn = cursor.getColumnIndex(dataName);
						break;
				
					default:
						break;
					}

					if (pathColumn < 0) {
						return folderList;
					}
					
					boolean isExist;
					// A continue inside this do-while jumps to the moveToNext condition, so
					// skipped rows still advance the cursor.
					do {
						isExist = false;
						
						tempPath = cursor.getString(pathColumn);

						if(TextUtils.isEmpty(tempPath)) {
							continue;
						}

						// 폴더 단위 조회일 때는 파일의 부모 폴더를 사용
						if(isRecursive) {
							int lastPathIndex = tempPath.lastIndexOf("/");
							if (lastPathIndex > 0) {
								filePath = tempPath.substring(0, lastPathIndex);
							}else{
								filePath = null;
							}

							// 경로를 가져오는데 문제가 생겼을 때 
							if(TextUtils.isEmpty(filePath)){
								File findFile = new File(tempPath);
								if(!findFile.exists()) {
									continue;
								}
								
								filePath = findFile.getParent();
							}

							if(TextUtils.isEmpty(filePath)) {
								continue;
							}
							
							// A linear search of folderList drops a parent folder already added,
							// so the work grows with the square of the number of folders.
							for(StorageDataSet dataSet : folderList){
								if(dataSet != null && filePath.equals(dataSet.getAbsolutePath())){
									isExist = true;
									break;
								}
							}
							
							if(isExist){
								continue;
							}
						
						}else{
							filePath = tempPath;
						}
						
						File file = new File(filePath);
						
						
						if(isRecursive) {
							if (!file.isDirectory()) {
								continue;
							}
						
						}else{
							if (file.isDirectory()) {
								continue;
							}
						}
					
						// thumbId is the row's _ID for photo and video and its ALBUM_ID for music.
						// It becomes the item's thumb id and, for file entries, the id appended to
						// mediaUri.
						long thumbId = -1;
						int sortId = -1;
						switch (mMediaType) {
						case TYPE_PHOTO:
							sortId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
							break;
							
						case TYPE_VIDEO:
							sortId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
							break;
							
						case TYPE_MUSIC:
							sortId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
							break;
					
						default:
							break;
						}
						
						String id = null, thumbFile = null;
						
						if(-1 < sortId){
							thumbId = cursor.getLong(sortId);
							id = cursor.getString(sortId);
						}
						
						String musicTitle = "", albumName = "", artistName = "";
						long playTime = 0;
						Bitmap thumbnail = null;
						
						// Photos use the file itself as the thumbnail path, and music looks up
						// album art and track metadata. Video decodes a mini thumbnail with
						// inSampleSize 2, halving width and height.
						if(mMediaType == TYPE_PHOTO){
							thumbFile = tempPath;
							
						}else{
							// 썸네일을 가져오기 위해 조건 처리를 가지고 커서 처리하기!
							
							if(mMediaType == TYPE_MUSIC){
								if(id != null) {
									Cursor cursorAlbum = mContext.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "=" + id, null, null);
									
									if (cursorAlbum != null) {
										if (cursorAlbum.moveToFirst()) {
											thumbFile = cursorAlbum.getString(cursorAlbum.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
										}
										cursorAlbum.close();
										cursorAlbum = null;
									}
									
									artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
									albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
									musicTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
									playTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
									
								}
							}else if(mMediaType == TYPE_VIDEO){
								Cursor videoCursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + "=?",  new String[] { file.getAbsolutePath()}, null);

								if(videoCursor != null){
									
									boolean isResult = videoCursor.moveToFirst();
									if (true == isResult) {
										int imgId = videoCursor.getInt(0);

										BitmapFactory.Options opt = new BitmapFactory.Options();
										opt.inSampleSize = 0x00000002;

										thumbnail = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), imgId, MediaStore.Video.Thumbnails.MINI_KIND, opt);
									}
									
									videoCursor.close();
								}
							}
						}
						
						if (file.exists()) {
							Date date = new Date(file.lastModified());
							StorageDataSet folderItem = new StorageDataSet();
							folderItem.setThumbPath(tempPath);
							
							if(isRecursive){
								folderItem.setAbsolutePath(file.getAbsolutePath());
								folderItem.setItemType(2);
								folderItem.setFolderName(file.getName());
								
								String[] resultFileList = new File(file.getAbsolutePath()).list();
								
								int fileCount = 0;
								for (int i = 0; i < resultFileList.length; i++) {
									File subFlie = new File(file.getPath() + "/" + resultFileList[i]);
									if (subFlie.exists() == true) {
										if (subFlie.isFile() == true) {
											fileCount += 1;
										}
									}
								}
								folderItem.setSubFileCount(fileCount);
								
							}else{
								
								if(mMediaType == TYPE_VIDEO){
									if(thumbnail != null){
										folderItem.setThumbPath(null);
										folderItem.setBitmap(thumbnail);
									}
								}else{
									folderItem.setThumbPath(thumbFile); // 썸네일 주소
								}
								
								folderItem.setMediaStoreId(cursor.getLong(idColumn)); // 미디어 스토어 아이디
								
								if (mMediaType == TYPE_MUSIC) {
									folderItem.setAlbumName(albumName);
									folderItem.setArtistName(artistName);
									folderItem.setTitle(musicTitle);
									folderItem.setPlayTime(playTime);
								}
								
								folderItem.setItemType(1);
								folderItem.setFilePath(file.getAbsolutePath());
								folderItem.setFileName(file.getName());
								folderItem.setFileSize(file.length());
								folderItem.setFileUri(ContentUris.withAppendedId(mediaUri, thumbId));
								folderItem.setFileType(FTYPE_MEDIA);
								folderItem.setFolderExtension(file.getName());
							}
							
							// 최신 수정 날짜
							folderItem.setLastModified(date.toString());
							folderItem.setThumbId(thumbId); // 인덱스 번호
							folderItem.setFileRegDateMillis(file.lastModified());
							
							if(isRecursive == false){
								switch (mMediaType) {
								case TYPE_PHOTO:
									if(UBUtils.isSupportPhotoFormat(file.getPath())) folderList.add(folderItem);
									break;
									
								case TYPE_VIDEO:
									if(UBUtils.isSupportMovieFormat(file.getPath())) folderList.add(folderItem);
									break;
									
								case TYPE_MUSIC:
									if(UBUtils.isSupportMusicFormat(file.getPath())) folderList.add(folderItem);
									break;

								case TYPE_DOCUMENT:
									folderList.add(folderItem);
									break;

								default:
									break;
								}
							}else if(folderItem.getSubFileCount() > 0){
								folderList.add(folderItem);
							}
						}
						
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			
			return folderList;
		}
		
		/**
		 * Returns one entry per audio row whose file name has a music format, not one per folder.
		 * The folder name field holds the parent folder path, and album art is attached when the
		 * album has a path. Returns null when the cursor has no DATA column, and an empty list
		 * when the query fails.
		 */
		private ArrayList<StorageDataSet> getMusicFolderList(Context context){
			ArrayList<StorageDataSet> folderList = new ArrayList<StorageDataSet>();
			
			Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String albumId = MediaStore.Audio.Media.ALBUM_ID;
			String dataName = MediaStore.MediaColumns.DATA;
			String sizeName = MediaStore.MediaColumns.SIZE;
			int index = -1;
			String filePath, tempPath;
			
			String[] projection = {MediaStore.Audio.Media.ALBUM_ID, dataName, MediaStore.MediaColumns._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, 
					MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, sizeName};
			
			Cursor cursor = context.getContentResolver().query(mediaUri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				StorageDataSet tempData;
				do {
					String id = null;
					
					index = cursor.getColumnIndex(dataName);
					if(index < 0) return null;
					
					tempPath = cursor.getString(index);
					
					if(TextUtils.isEmpty(tempPath)) {
						continue;
					}
					
					int lastPathIndex = tempPath.lastIndexOf("/");
					if (lastPathIndex > 0) {
						filePath = tempPath.substring(0, lastPathIndex);
					}else{
						filePath = null;
					}
					
					// 경로를 가져오는데 문제가 생겼을 때
					if(TextUtils.isEmpty(filePath)){
						File findFile = new File(tempPath);
						if(!findFile.exists()) {
							continue;
						}
						
						filePath = findFile.getParent();
					}
					
					if(TextUtils.isEmpty(filePath)) {
						continue;
					}

					// 썸네일을 가져오기 위해 조건 처리를 가지고 커서 처리하기
					index = cursor.getColumnIndex(albumId);
					if(-1 < index){
						id = cursor.getString(index);
					}
					String thumbPath = null;

					tempData = new StorageDataSet();
					tempData.setFolderName(filePath);	// 파일 경로
					tempData.setFilePath(tempPath);
					tempData.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
					tempData.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
					tempData.setFileSize(cursor.getLong(cursor.getColumnIndex(sizeName)));
					
					String fileName = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.length());
					tempData.setFileName(fileName);
					
					if(id != null) {
						Cursor cursorAlbum = mContext.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "=" + id, null, null);
						
						if (cursorAlbum != null) {
							if (cursorAlbum.moveToFirst()) {
								thumbPath = cursorAlbum.getString(cursorAlbum.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
								if(thumbPath != null){
									tempData.setThumbPath(thumbPath);
								}
							}
							cursorAlbum.close();
						}
						
					}
					
					if(UBUtils.isSupportMusicFormat(fileName)){
						folderList.add(tempData);		        
					}
					
				} while (cursor.moveToNext());
				cursor.close();
			}
			
			return folderList;
		}

		/**
		 * The whole read runs under mAsyncTaskLock. Photo and video results replace
		 * mStorageDataSet. When mIsFolder is false, documents become StorageDataSet entries
		 * through setData, while music, all, all-file and all-folder reads go to mUBStorageDataSet
		 * through UBSetData. For TYPE_MUSIC, a null tree path reads all audio rows, while a path
		 * reads that folder's music files.
		 */
		@Override
		protected Object doInBackground(String... param) {
			if (isCancelled()) {
				return null;
			}

			String treePath = param[0];
			ArrayList<String> fileList  = null;
			ArrayList<StorageDataSet> folderList = null;

			synchronized (mAsyncTaskLock) {
				if(mMediaType == TYPE_PHOTO) {
					if(mKeyword == null){
						
						mStorageDataSet = getMediaList(mContext, mIsFolder, treePath);
					}else{
						
						mStorageDataSet = searchPhotoList(mKeyword);
					}
					
				}else{
					if (TYPE_DOCUMENT == mMediaType) {
						fileList = getFileList(treePath, mKeyword);
					}else if(TYPE_MUSIC == mMediaType){
						if (treePath == null) {
							folderList = getMusicFolderList(mContext);
						}else{
							fileList = getFileList(treePath, MUSIC_FOLDER_NAME);
						}
					}else if (TYPE_ALL == mMediaType || TYPE_ALL_FOLDER == mMediaType) {
						// Full one-level listing of treePath, folders included, later turned into
						// UBSetData entries.
						mDepthCount = 0;

						fileList = getFileList(treePath, null);
					}else if (TYPE_ALL_FILE == mMediaType) {
						// 사진, 동영상, 음악은 MediaStore에서 읽는다
						mMediaType = TYPE_PHOTO;
						// mMediaType is switched so that each getMediaList pass reads the photo,
						// video and audio tables in turn. mSubMediaType stays TYPE_ALL_FILE, so
						// every pass excludes Downloads, which is read from disk below instead.
						// mMediaType is restored to TYPE_ALL_FILE afterwards.
						folderList = getMediaList(mContext, false, STORAGE_MAIN);
		
						mMediaType = TYPE_VIDEO;
						folderList.addAll(getMediaList(mContext, false, STORAGE_MAIN));
		
						mMediaType = TYPE_MUSIC;
						folderList.addAll(getMediaList(mContext, false, STORAGE_MAIN));
						
						// 다운로드 폴더는 전체 읽기
						mDepthCount = 0;
						long shardLimitSize = 0;
						if(mIsExternalLaunch){
							shardLimitSize = 10 * 1024 * 1024;
						}
						
						// Only the paths of the recursive listing are reused: each is re-wrapped
						// by UBSetData, which appends it to mUBStorageDataSet with the next
						// sequential id.
						ArrayList<UBListItemDataSet> ubList = UBStorageDataManager.readRecursiveFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), shardLimitSize);
						
						for (int listIndex = 0; listIndex < ubList.size(); listIndex++) {
							UBSetData(ubList.get(listIndex).getFilepath());
						}
						mMediaType = TYPE_ALL_FILE;
						
					}else{
						mStorageDataSet = getMediaList(mContext, mIsFolder, treePath);
					}
					
					if (!mIsFolder) {
						if (TYPE_DOCUMENT == mMediaType) {
							if(fileList != null){
								for (int listIndex = 0; listIndex < fileList.size(); listIndex++) {
									setData(fileList.get(listIndex));
								}
							}
							
						}else if (TYPE_ALL == mMediaType || TYPE_ALL_FOLDER == mMediaType || (TYPE_MUSIC == mMediaType && treePath != null)) {
							if(fileList != null){
								for (int listIndex = 0; listIndex < fileList.size(); listIndex++) {
									UBSetData(fileList.get(listIndex));
								}
							}
							
						}else if (TYPE_MUSIC == mMediaType || TYPE_ALL_FILE == mMediaType) {
							if(folderList != null){
								for (int listIndex = 0; listIndex < folderList.size(); listIndex++) {
									UBSetData(folderList.get(listIndex));
								}
							}
						}
					}
				}
			
				// The raw values are TYPE_MUSIC (2), TYPE_ALL (4), TYPE_ALL_FILE (5) and
				// TYPE_ALL_FOLDER (6), whose results live in mUBStorageDataSet. Music and all use
				// stored key 12, files and folders key 13, with "R" as the default; an
				// unrecognised string also means SORT_BY_RECENT. Photo, video and document results
				// are sorted with getCurrSortBy instead.
				if(	4 == mMediaType ||
					2 == mMediaType ||
					5 == mMediaType ||
					6 == mMediaType){
					String type;
					if( 5 != mMediaType && 6 != mMediaType ){
						type = MyMediaSort.getSort(mContext, 12, "R");
					}
					else {
						type = MyMediaSort.getSort(mContext, 13, "R");
					}
					
					int sortCondition = SORT_BY_RECENT;
					if("R".equals(type)){
						sortCondition = SORT_BY_RECENT;
						
					}else if("N".equals(type)){
						sortCondition = SORT_BY_NAME;
						
					}else if("S".equals(type)){
						sortCondition = SORT_BY_SIZE;
						
					}else if("K".equals(type)){
						sortCondition = SORT_BY_TYPE;
						
					}else if("N_A".equals(type)){
						sortCondition = SORT_BY_NAME_ASC;
						
					}else if("N_D".equals(type)){
						sortCondition = SORT_BY_NAME_DESC;
						
					}else if("S_A".equals(type)){
						sortCondition = SORT_BY_SIZE_ASC;
						
					}else if("S_D".equals(type)){
						sortCondition = SORT_BY_SIZE_DESC;
						
					}else if("O".equals(type)){
						sortCondition = SORT_BY_OLDEST;
					}
					
					Comparator<UBCommonFileInfoSet> comparator = makeUBSortComparator(sortCondition);
					Collections.sort(mUBStorageDataSet, comparator);
					
				}else{
					Comparator<StorageDataSet> comparator = makeSortComparator(getCurrSortBy());
					Collections.sort(mStorageDataSet, comparator);
				}

				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			mIsRunning = true;
		}

		/**
		 * Success is judged on mUBStorageDataSet alone, and a missing listener receives nothing.
		 * The empty-result toast appears only for keyword searches started with isShowToast true.
		 */
		@Override
		protected void onPostExecute(Object result) {
			mIsRunning = false;

			if (isCancelled() || null == mUBFinishListener) {
				return;
			}

			if (null != mUBStorageDataSet && !mUBStorageDataSet.isEmpty()) {
				mIsSuccess = true;

			} else {
				mIsSuccess = false;
				mErrorMsg = "파일이 없습니다.";

				if (null != mKeyword && mShowSearchResultEmpty) {
					Toast.makeText(mContext, "검색 결과 없음.", Toast.LENGTH_SHORT).show();
				}
			}

			mUBFinishListener.readDataFinish(mReadLevel, mUBStorageDataSet, mIsSuccess, mErrorMsg);
		}

		@Override
		protected void onCancelled() {

			hideLoadingProgress();
			super.onCancelled();
		}
	}

	/**
	 * Sorts mStorageDataSet in place off the main thread and hands the listener that same list
	 * object. Lists of fewer than two entries are left as they are. The progress view is shown
	 * before the sort and hidden after it, including on cancellation.
	 */
	public class SortAsyncTask extends AsyncTask<Object, Object, Object> {

		private int mSortBy;

		public SortAsyncTask(int sortBy) {
			mSortBy = sortBy;
		}

		@Override
		protected Object doInBackground(Object... params) {

			if (mStorageDataSet == null || mStorageDataSet.size() < 2) {
				return null;
			}

			Comparator<StorageDataSet> comparator = makeSortComparator(mSortBy);
			Collections.sort(mStorageDataSet, comparator);

			return null;
		}

		@Override
		protected void onPreExecute() {
			showLoadingProgress();
		}

		@Override
		protected void onPostExecute(Object result) {

			hideLoadingProgress();

			if (isCancelled() || null == mSortListener) {
				return;
			}
			mSortListener.sortFinish(mStorageDataSet);
		}

		@Override
		protected void onCancelled() {

			hideLoadingProgress();
		}
	}

	/**
	 * Builds the folder tree rooted at the UplusBox home's media sub-folder, with the root at
	 * stage 0.
	 */
	private class StorageFolderListAsyncTask extends AsyncTask<String, Object, Object> {

		@Override
		protected Object doInBackground(String... params) {

			String folderName = params[0];
			String rootPath = null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox" + "/" + folderName;
			else
				rootPath = Environment.getExternalStorageDirectory().toString() + "/UplusBox" + "/" + folderName;

			StorageFolderDataSet dataSet = new StorageFolderDataSet(folderName, 0, rootPath);
			mStorageFolderDataList = new ArrayList<>();
			mStorageFolderDataList.add(dataSet);
			getFolderList(rootPath, 0, dataSet);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The list holds at least the root entry, so the success flag is true whenever the
			// scan completes.
			if (null != mStorageFolderDataList && !mStorageFolderDataList.isEmpty()) {
				mFolderListListener.onFolderListFinish(mStorageFolderDataList, true, "");
			} else {
				mFolderListListener.onFolderListFinish(mStorageFolderDataList, false, "");
			}
		}
	}

	/**
	 * One MediaStore row. An id of -1 marks a missing id column or cursor, and getMediaFileList's
	 * non-recursive filter drops such rows.
	 */
	private class MediaFile {
		
		private long mId = -1;
		/** 파일 전체 경로값 */
		private String mAbsolutePath;
		private int mWidth;
		private int mHeight;

		public MediaFile(Cursor cursor, int idColumn, int dataColumn) {
			
			if( cursor != null ){
				
				if( -1 < idColumn )
					mId = cursor.getLong(idColumn);
				
				if( -1 < dataColumn )
					mAbsolutePath = cursor.getString(dataColumn);
			}
			
		}

		public MediaFile(long id, String path) {
			
			mId = id;
			mAbsolutePath = path;
		}

		public long getId() {
			return mId;
		}

		public String getPath() {
			return mAbsolutePath;
		}
	}

	
		
	public interface StorageReadDataFinish {
		public void readDataFinish(ArrayList<StorageDataSet> dataSet, boolean isSuccess, String errorMsg);
	}
	
	public interface UBReadStorageThumbListener {
		public void onCompletedReadThumb(int position, ImageView view);
	}
	
	/**
	 * Receives the task's read level, mUBStorageDataSet itself, the success flag, and an error
	 * message that is empty on success.
	 */
	public interface UBStorageReadDataFinish {
		public void readDataFinish(byte readLevel, ArrayList<UBCommonFileInfoSet> dataSet, boolean isSuccess, String errorMsg);
	}

	public interface StorageFolderListFinish {
		public void onFolderListFinish(ArrayList<StorageFolderDataSet> arrayList, boolean isSucess, String errorMsg);
	}

	public interface StorageSortFinish {
		public void sortFinish(ArrayList<StorageDataSet> dataSet);
	}


	/**
	 * Returns the text after the last "/": "/a/b.txt" gives "b.txt", a path with no slash is
	 * returned whole, and a trailing slash gives "".
	 */
	public static String getName(String filPath){
		return filPath.substring(filPath.lastIndexOf("/")+1, filPath.length());
	}
	
	/**
	 * Total length of a file, or of every file at any depth under a folder. A null argument or an
	 * unreadable folder gives 0.
	 */
	public static long getFolderSize(File data){
		long filSize = 0;
		if(data == null){
			return 0;
		}
		if(data.isDirectory()){
			if(data.listFiles()==null){
				return 0;
			}else{
				for(File f :data.listFiles()){
					filSize += getFolderSize(f);
				}
			}
		}else{
			filSize = data.length();
		}
		return filSize;
	}
	
	/**
	 * Takes the text after the last '.' of the whole path, lower-cased, and looks it up in
	 * MimeTypeMap, then in UBUtils; "/x/Photo.JPG" gives "jpg" and then "image/jpeg". A path
	 * ending in '.' keeps the dot itself as the extension, which MimeTypeMap does not know. When
	 * both lookups give null, the value of getFileExtensionFromUrl is returned, which is an
	 * extension rather than a MIME type. No dot gives null.
	 */
	public static String getMimeType(File file, Context context){
		String mimeExtension = null, mimeType = null;

        final String absPath = file.getAbsolutePath();
        if (TextUtils.isEmpty(absPath)) {
            return null;
        }

        int mPointPos = absPath.lastIndexOf('.');
        if (mPointPos < 0) {
            return null;
        }

        mimeExtension = absPath.substring((mPointPos + 1) <= (absPath.length() - 1) ? mPointPos + 1 : mPointPos);
        if (mimeExtension != null) {
        	mimeExtension = mimeExtension.trim();
        }

        if (TextUtils.isEmpty(mimeExtension)){
            return null;
        }

        mimeExtension = mimeExtension.toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        mimeType = MimeTypeMap.getFileExtensionFromUrl(absPath);
        
        if (mimeTypeMap.hasExtension(mimeExtension)){
        	mimeExtension = mimeTypeMap.getMimeTypeFromExtension(mimeExtension);
        
        }else {
        	mimeExtension = UBUtils.getMimeTypeFromExtension(mimeExtension);
    	}
        
        if(mimeExtension != null){
        	mimeType = mimeExtension;
        }
        
        return mimeType;
	}
	
	/**
	 * True only on Lollipop and later, for a path that starts with EXTERNAL_SD_CARD as plain text.
	 * With no SD card path it returns false.
	 */
	public static boolean needToDoFileManagingForL(String filePath){
    	
    	if(EXTERNAL_SD_CARD == null)
    		return false;
    	
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && filePath.startsWith(EXTERNAL_SD_CARD))
    		return true;
    	
    	return false;
    }

	/**
	 * The path must lie strictly inside EXTERNAL_SD_CARD, since the root and its separator are cut
	 * off. With a root "/storage/AB", "/storage/AB/Music/a.mp3" gives the segments "Music" and
	 * "a.mp3". Each segment is looked up with findFile, and a segment that is not found leaves doc
	 * where it was, so the result is the deepest element that exists. Returns null without a
	 * stored tree URI or SD card path.
	 */
	public static DocumentFile getDocumentFile(Context context, String filePath) {
    	
    	if(EXTERNAL_SD_CARD == null)
    		return null;
    	
    	String backup = filePath.substring(EXTERNAL_SD_CARD.length() + 1, filePath.length());

		String treeUriString = UBPrefPhoneShared.getIntentTreeUri(context);
		if(treeUriString == null)
			return null;
		DocumentFile doc = DocumentFile.fromTreeUri(context, Uri.parse(treeUriString));

    	
    	StringTokenizer token = new StringTokenizer(backup, File.separator); 
    	
    	try{
        	// The persistable grant is re-taken on every call. A SecurityException means the grant
        	// is gone, so the stored URI is cleared and null is returned.
        	context.getContentResolver().takePersistableUriPermission(Uri.parse(treeUriString), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }catch(SecurityException e){
    		e.printStackTrace();
    		UBPrefPhoneShared.setIntentTreeUri(context, null);
    		return null;
    	}
    	
    	while (token.hasMoreTokens()) {
    		DocumentFile curDoc = doc.findFile(token.nextToken());
    		
    		if(curDoc != null){
    			doc = curDoc;
    		}
    	}
		
		return doc;
    }
	
    /**
     * On success the path is rescanned. A failure or an exception, including a null document,
     * clears the stored tree URI and returns false.
     */
    public static boolean deleteDocumentFile(Context context, String filePath) {
		DocumentFile curDoc = getDocumentFile(context, filePath);
		
		try{
			boolean result = curDoc.delete();
    		
    		if(result){
    			UBSingleMediaScanner.getInstance(context, new File(filePath)).connect();
    			return true;
    		}else
    		{
    			UBPrefPhoneShared.setIntentTreeUri(context, null);
    			return false;
    		}
			
		} catch (Exception e) {
			e.printStackTrace();
			UBPrefPhoneShared.setIntentTreeUri(context, null);
		}
		
		return false;
    }
    
    /**
     * The file is created inside the document getDocumentFile returns for the target; for a target
     * not yet present, that is its nearest existing ancestor. The source is then copied into it in
     * 1024-byte chunks. Returns the new document, or null when creation fails or any exception is
     * thrown.
     */
    public static DocumentFile createDocumentFile(Context context, File srcFile, File targetFile){
    	
    	try{
    		
        	String mimeType = getMimeType(srcFile, context);
        	String name = getName(targetFile.getAbsolutePath());
        	
        	DocumentFile dstDoc = getDocumentFile(context, targetFile.getAbsolutePath());
        	DocumentFile newDoc = dstDoc.createFile(mimeType, name);
        	
        	if(newDoc == null){
        		UBPrefPhoneShared.setIntentTreeUri(context, null);
        		return null;
        	}
        	
        	OutputStream out;
        	ContentResolver resolver = context.getContentResolver();
        	out = resolver.openOutputStream(newDoc.getUri());
        	
        	InputStream in;
        	in = new FileInputStream(srcFile);
        	OutputStream outs = (out != null) ? out : new FileOutputStream(targetFile);
			
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				outs.write(buf, 0, len);
			}
			in.close();
			outs.close();
        	
        	return newDoc;
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return null;
    }
    
    /**
     * Creates a folder named after the last path segment inside the nearest existing document for
     * path. On failure it returns false and clears the stored tree URI.
     */
    public static boolean createFolderForL(Context context, String path){
    	
		DocumentFile curDoc = getDocumentFile(context, path);
		
		try{
			String name = getName(path);
			DocumentFile newDoc = curDoc.createDirectory(name);
			if(newDoc == null){
				UBPrefPhoneShared.setIntentTreeUri(context, null);
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			UBPrefPhoneShared.setIntentTreeUri(context, null);
			return false;
		}
		
		return true;
    }
    
    /**
     * Stores nothing itself. On a SecurityException it clears the stored tree URI and returns
     * false.
     */
    public static boolean takePersistableUriPermission(Context context, Uri treeUri){
    	try{
        	context.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }catch(SecurityException e){
    		e.printStackTrace();
    		UBPrefPhoneShared.setIntentTreeUri(context, null);
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * An EXIF date such as "YYYY:MM:DD hh:mm:ss" becomes "YYYY.MM.DD hh:mm:ss", because only the
     * first ten characters have their colons turned into dots. Input shorter than ten characters
     * throws inside the try and is returned unchanged.
     */
    public static String getConvertedExifCaptureDate(String dateTime){
		try{
	    	String date = dateTime.substring(0, 10).replace(":", ".");
	    	String time = dateTime.substring(10, dateTime.length());
	    	
	    	return date+time;
	    	
		}catch(Exception e){
			e.printStackTrace();
		}
    	return dateTime;
    }

	public void clearStorageDataSet() {
		if (mUBStorageDataSet != null) {
			mUBStorageDataSet.clear();
		}
	}
	
	/**
	 * Returns the live list, which later scans clear and refill.
	 */
	public ArrayList<UBCommonFileInfoSet> getStorageDataSet() {
		return mUBStorageDataSet;
	}

	public void setExternalLaunchFlag(boolean externalLaunch) {
		mIsExternalLaunch = externalLaunch;
	}

	/**
	 * Only orders 0–4 have letters; every other value, including the directional orders, is stored
	 * as "R".
	 */
	public String sortToString(int sortCondition){
		switch (sortCondition) {
		case SORT_BY_NAME:
			return "N";
		case SORT_BY_RECENT:
			return "R";
		case SORT_BY_SIZE:
			return "S";
		case SORT_BY_TYPE:
			return "K";
		case SORT_BY_OLDEST:
			return "O";
		default:
			return "R";
		}
	}
	
	/**
	 * Wraps a StorageDataSet read from MediaStore as a UBCommonFileInfoSet and appends it. The id
	 * is the list size plus one, so ids run 1, 2, 3 in append order. The extension tests run
	 * movie, photo, music, document, so a name matching more than one list takes the first match.
	 * Size is the file length, or 0 for folders. Thumbnail path, folder name, album and artist are
	 * copied over. On an exception nothing is appended and null is returned.
	 */
	public UBCommonFileInfoSet UBSetData(StorageDataSet dataSet){
		UBCommonFileInfoSet ubFileDataSet = null;
		try{
			
			String id = "" + (mUBStorageDataSet.size() + 1);
			File file = new File(dataSet.getFilePath());
			String fileNameValue = file.getName();
			long dateValue = file.lastModified();
			boolean isDirectory = file.isDirectory();
			String extension = null;
			long captureDate = 0;
			
			extension = getFolderExtension(fileNameValue);
			// 1: 폴더, 2: 사진, 3: 동영상, 4: 음악, 5: 문서, 6: 기타
			int gbnType;
			if(!isDirectory){
				if (UBUtils.isSupportUBMovieFormat(fileNameValue)) {
					gbnType = 3;
				} else if (UBUtils.isSupportUBPhotoFormat(fileNameValue)) {
					gbnType = 2;
				} else if (UBUtils.isSupportUBMusicFormat(fileNameValue)) {
					gbnType = 4;
				} else if (UBUtils.isSupportUBDocFormat(fileNameValue)) {
					gbnType = 5;
				} else {
					gbnType = 6;
				}
			}else{
				gbnType = 1;
			}
			
			long fileSize = 0;
			if(!isDirectory){
				fileSize = getFolderSize(file);
			}
			
			ubFileDataSet = new UBCommonFileInfoSet(gbnType, Integer.parseInt(id), fileNameValue, String.valueOf(dateValue), dataSet.getThumbPath(), 6, fileSize, file.getAbsolutePath(), extension, captureDate);
			ubFileDataSet.setFolderPath(dataSet.getFolderName());
			ubFileDataSet.setAlbumName(dataSet.getAlbumName());
			ubFileDataSet.setMusicArtistName(dataSet.getArtistName());
			mUBStorageDataSet.add(ubFileDataSet);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return ubFileDataSet;
	}
	
	/**
	 * Same as the StorageDataSet overload but for a bare path, without thumbnail or music fields.
	 */
	public UBCommonFileInfoSet UBSetData(String filePath){
		UBCommonFileInfoSet ubFileDataSet = null;
		try{
			
			String id = "" + (mUBStorageDataSet.size() + 1);
			File file = new File(filePath);
			String fileNameValue = file.getName();
			long dateValue = file.lastModified();
			boolean isDirectory = file.isDirectory();
			String extension = null;
			String thumbPath = null;
			long captureDate = 0;
			
			extension = getFolderExtension(fileNameValue);
			// 1: 폴더, 2: 사진, 3: 동영상, 4: 음악, 5: 문서, 6: 기타
			int gbnType;
			if(!isDirectory){
				if (UBUtils.isSupportUBMovieFormat(fileNameValue)) {
					gbnType = 3;
				} else if (UBUtils.isSupportUBPhotoFormat(fileNameValue)) {
					gbnType = 2;
				} else if (UBUtils.isSupportUBMusicFormat(fileNameValue)) {
					gbnType = 4;
				} else if (UBUtils.isSupportUBDocFormat(fileNameValue)) {
					gbnType = 5;
				} else {
					gbnType = 6;
				}
			}else{
				gbnType = 1;
			}
			
			long fileSize = 0;
			if(!isDirectory){
				fileSize = getFolderSize(file);
			}
			
			ubFileDataSet = new UBCommonFileInfoSet(gbnType, Integer.parseInt(id), fileNameValue, String.valueOf(dateValue), thumbPath, 6, fileSize, file.getAbsolutePath(), extension, captureDate);
			mUBStorageDataSet.add(ubFileDataSet);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return ubFileDataSet;
	}

	/**
	 * Static form that does not touch mUBStorageDataSet: the caller supplies the id and receives
	 * the entry.
	 */
	public static UBCommonFileInfoSet UBSetData(int index, String filePath){
		UBCommonFileInfoSet ubFileDataSet = null;
		try{
			
			String id = "" + index; 
			File file = new File(filePath);
			String fileNameValue = file.getName();
			long dateValue = file.lastModified();
			boolean isDirectory = file.isDirectory();
			String extension = null;
			String thumbPath = null;
			long captureDate = 0;
			
			extension = getFolderExtension(fileNameValue);
			// 1: 폴더, 2: 사진, 3: 동영상, 4: 음악, 5: 문서, 6: 기타
			int gbnType;
			if(!isDirectory){
				if (UBUtils.isSupportUBMovieFormat(fileNameValue)) {
					gbnType = 3;
				} else if (UBUtils.isSupportUBPhotoFormat(fileNameValue)) {
					gbnType = 2;
				} else if (UBUtils.isSupportUBMusicFormat(fileNameValue)) {
					gbnType = 4;
				} else if (UBUtils.isSupportUBDocFormat(fileNameValue)) {
					gbnType = 5;
				} else {
					gbnType = 6;
				}
			}else{
				gbnType = 1;
			}
			
			long fileSize = 0;
			if(!isDirectory){
				fileSize = getFolderSize(file);
			}
			
			int listAdapterSorting = 6;
			ubFileDataSet = new UBCommonFileInfoSet(gbnType, Integer.parseInt(id), fileNameValue, String.valueOf(dateValue), thumbPath, listAdapterSorting, fileSize, file.getAbsolutePath(), extension, captureDate);
			if(!isDirectory && ((gbnType >= 2)&&(gbnType <= 4))){
				setMediaStoreDBData(null, filePath, gbnType, ubFileDataSet, UB_READ_THUMBNAIL_STORAGE_DATA);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return ubFileDataSet;
	}

	/**
	 * The UBStorageReadDataFinish listener is the one the list task reports to.
	 */
	public void setStorageReadFinishListener(UBStorageReadDataFinish listener) {
		mUBFinishListener = listener;
	}
	
	public void setStorageReadFinishListener(StorageReadDataFinish listener) {
		mFinishListener = listener;
	}

	public boolean getThreadRunningFlag() {
		return mTheadRunning;
	}

	public synchronized void setThreadRunningFlag(boolean mTheadRunning) {
		this.mTheadRunning = mTheadRunning;
	}

	/**
	 * Returns the extension with its dot, taken from the last '.': "a.b.mp3" gives ".mp3",
	 * ".nomedia" gives ".nomedia" and "name." gives ".". A name without a dot, or a null name,
	 * gives null.
	 */
	public static String getFolderExtension(String filename) {
		if (filename != null) {
			int index = filename.lastIndexOf('.');
			if (index < 0 || index >= filename.length()) {
				return null;
			} else {
				return filename.substring(filename.lastIndexOf('.'));
			}
		} else {
			return null;
		}
	}
	
	// gbnType 2: 사진, 3: 동영상, 4: 음악
	public static UBCommonFileInfoSet setMediaStoreDBData(Context context, String path, int gbnType, UBCommonFileInfoSet ubCommonFileInfoSet, byte readType, UBDBReadCompletedListener... listener) {
		
		// Fills media details into ubCommonFileInfoSet and returns it, with readType acting as the
		// bit mask described at the read-level constants. For photos, the thumbnail level loads a
		// thumbnail and any other level loads dimensions and the EXIF date. For video and music,
		// the basic bit loads duration or track metadata, and level 3 also loads the thumbnail. An
		// exception returns at once without calling the listener; otherwise the first listener is
		// called, even for other gbn types.
		switch (gbnType) {
		case 2:
			try {
				
				if ((readType & UBStorageDataManager.UB_READ_THUMBNAIL_STORAGE_DATA) == UBStorageDataManager.UB_READ_THUMBNAIL_STORAGE_DATA) {
					ContentResolver cr = context.getContentResolver();
					Cursor crs = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + "=?",
							new String[] { path }, null);
					if (crs != null) {

						boolean isResult = crs.moveToFirst();

						if (true == isResult) {
							int imgId = crs.getInt(0);
							
							Cursor crsThumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(), imgId, MediaStore.Images.Thumbnails.MINI_KIND, null);
							if (crsThumb != null && crsThumb.moveToFirst()) {
								
								String thumbPath = crsThumb.getString(crsThumb.getColumnIndex(MediaStore.Images.Media.DATA));
								// A mini thumbnail record whose file is missing triggers a rescan
								// of that path, and the thumbnail bitmap is fetched directly and
								// rotated to match the photo. When the file exists, it is
								// referenced by path and id instead.
								if(thumbPath != null && new File(thumbPath).exists() == false){
									
									UBSingleMediaScanner.getInstance(context, new File(thumbPath)).connect();
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inPurgeable = true;
									options.inDither = true;
									Bitmap bitmap = UBUtils.getOrientationImprovedBitmap(MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imgId, MediaStore.Images.Thumbnails.MINI_KIND, options), path);
									if(bitmap != null)
										ubCommonFileInfoSet.setBitmap(bitmap);
					                
					            }else{
					            	ubCommonFileInfoSet.setThumbPath(thumbPath);
					            	ubCommonFileInfoSet.setThumbId(imgId);
					            }
							}else{
								// Without a mini thumbnail record, the smaller micro thumbnail
								// bitmap is used.
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								options.inDither = true;
								
								Bitmap temp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imgId, MediaStore.Images.Thumbnails.MICRO_KIND, options);
								if(temp != null)
									ubCommonFileInfoSet.setBitmap(temp);
							}
							
							if (null != crsThumb) {
								crsThumb.close();
								crsThumb = null;
							}
							
						}else{
							// A photo missing from MediaStore is decoded from the file at 48x48.
							Bitmap bitmap = UBUtils.getThumbnailBitmap(context, path, 48, 48);
							if(bitmap != null){
								bitmap = UBUtils.getOrientationImprovedBitmap(bitmap, path);
								ubCommonFileInfoSet.setBitmap(bitmap);
							}
						}
						
						crs.close();
						crs = null;
					}
				}else{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int width = options.outWidth;
					int height = options.outHeight;
					
					ubCommonFileInfoSet.setFileWidth(width);
					ubCommonFileInfoSet.setFileHeight(height);
					
					ExifInterface exif = new ExifInterface(path);
					String captureDate = exif.getAttribute(ExifInterface.TAG_DATETIME);
					ubCommonFileInfoSet.setCaptureDate(captureDate);
				}
				
			} catch (Exception e) {
				return ubCommonFileInfoSet;
			}
			break;

		case 3:
			try {

				if ((readType & UBStorageDataManager.UB_READ_BASIC_STORAGE_DATA) == UBStorageDataManager.UB_READ_BASIC_STORAGE_DATA) {
					ContentResolver cr = context.getContentResolver();
					Cursor crs = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
							MediaStore.Video.Media.DATA + "=?", new String[] { path }, null);
					if (crs != null) {
						if (crs.moveToFirst() && crs.getColumnCount() > 0) {
							ubCommonFileInfoSet.setDuration(crs.getLong(crs
									.getColumnIndex(MediaStore.Video.Media.DURATION)));
						}
						crs.close();
						crs = null;
					}
				}

				// The thumbnail path comes from the video thumbnails table, keyed by VIDEO_ID.
				// When that path is missing or its file is gone, a frame is extracted from the
				// video itself.
				if ((readType & UBStorageDataManager.UB_READ_THUMBNAIL_STORAGE_DATA) == UBStorageDataManager.UB_READ_THUMBNAIL_STORAGE_DATA) {
					boolean isCreate = false;
					String realPath = null;
					
					ContentResolver resolver = context.getContentResolver();
					Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					String[] projection = { MediaStore.Video.Media._ID };
					String selection = MediaStore.Video.Media.DATA + "=?";
					String selectionArgs[] = { path };
					// for thumbnail path
					Cursor cursorID = resolver.query(uri, projection, selection, selectionArgs, null);
					if (cursorID != null) {
						boolean isResult = cursorID.moveToFirst();
						if (true == isResult) {
							String videoId = cursorID.getString(0);
							Uri videoUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
							String[] contentsList = { MediaStore.Video.Thumbnails.DATA };
							String imageClause = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
							String[] params = { videoId };
							Cursor cursor = resolver.query(videoUri, contentsList, imageClause, params, null);

							if (cursor != null) {
								if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
									realPath = cursor.getString(0);
								}
								cursor.close();
								cursor = null;
							}
						}
						cursorID.close();
					}
					
					if(realPath != null){
						
						if(new File(realPath).exists() == false){
							isCreate = true;
							
						}else{
							ubCommonFileInfoSet.setThumbPath(realPath);
							ubCommonFileInfoSet.setThumbId(0);
						}
						
					}else{
						isCreate = true;
					}
					
					if(isCreate){
						if(realPath != null){
							UBSingleMediaScanner.getInstance(context, new File(realPath)).connect();
						}
						Bitmap bitmap = UBUtils.getVideoFrame(context, path);
						if(bitmap != null){
							ubCommonFileInfoSet.setBitmap(bitmap);
						}
					}
				}

			} catch (Exception e) {
				return ubCommonFileInfoSet;
			}
			break;

		case 4:
			try {
				if ((readType & UBStorageDataManager.UB_READ_BASIC_STORAGE_DATA) == UBStorageDataManager.UB_READ_BASIC_STORAGE_DATA) {
					// 메타데이터 추출
					ContentResolver cr = context.getContentResolver();
					Cursor crs = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
							MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);

					if (crs != null) {
						if (crs.moveToFirst() && crs.getColumnCount() > 0) {
							ubCommonFileInfoSet.setAlbumName(crs
									.getString(crs.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
							ubCommonFileInfoSet.setMusicArtistName(crs.getString(crs
									.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
							ubCommonFileInfoSet.setMusicTitle(crs
									.getString(crs.getColumnIndex(MediaStore.Audio.Media.TITLE)));
							ubCommonFileInfoSet.setDuration(crs.getLong(crs
									.getColumnIndex(MediaStore.Audio.Media.DURATION)));
						}

						crs.close();
						crs = null;
					}
				}
				
				if ((readType & UBStorageDataManager.UB_READ_THUMBNAIL_STORAGE_DATA) == UBStorageDataManager.UB_READ_THUMBNAIL_STORAGE_DATA) {
					ContentResolver cr = context.getContentResolver();
					Cursor crs = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.DATA + "=?",
							new String[] { path }, null);
					// albumId stays -1 when no audio row matches the path, so the album query then
					// looks up id -1.
					int albumId = -1;
					int trackId = -1;
					if(crs != null){
						if (crs.moveToFirst() && crs.getColumnCount() > 0) {
							trackId = crs.getInt(crs.getColumnIndex(MediaStore.Audio.Media._ID));
							albumId = crs.getInt(crs.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
						}
						crs.close();
					}
					
					String realPath = null;
					
					ContentResolver resolver = context.getContentResolver();
					Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
					String[] projection = { MediaStore.Audio.Albums.ALBUM_ART };
					String selection = MediaStore.Audio.Albums._ID + "=" + albumId;
					Cursor cursorID = resolver.query(uri, projection, selection, null, null);
					if (cursorID != null) {
						boolean isResult = cursorID.moveToFirst();
						if (true == isResult) {
							realPath = cursorID.getString(cursorID.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
							
							// An album-art file on disk is referenced by path; otherwise the
							// bitmap is loaded from MUSIC_ALBUM_ART_URI with the album id
							// appended.
							if(realPath != null && new File(realPath).exists() == true){
								ubCommonFileInfoSet.setThumbPath(realPath);
								ubCommonFileInfoSet.setThumbId(albumId);
							}else{
								Uri parse =  Uri.parse(MUSIC_ALBUM_ART_URI);
								Uri withAppendedId = ContentUris.withAppendedId(parse, albumId);

								Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), withAppendedId);
								if(bitmap != null){
									ubCommonFileInfoSet.setBitmap(bitmap);
									ubCommonFileInfoSet.setThumbId((long) albumId);
								}
							}
						}
						
						cursorID.close();
					}
				}
				
			} catch (Exception e) {
				return ubCommonFileInfoSet;
			}
			break;

		default:
			break;
		}
		
		try{
			if(listener != null && listener.length > 0 && listener[0] != null)
				listener[0].onCompletedReadDB();
		}catch(Exception e){
			// 리스너 오류는 무시
		}
		return ubCommonFileInfoSet;
	}
	
	/**
	 * True only below KitKat; from KitKat on it reports false.
	 */
	public static boolean isWritableExtSDCard(){
		boolean isWritable = false;
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			isWritable = true;
			
		}else{
			isWritable = false;
		}
		
		return isWritable;
	}
	
	/**
	 * Measures the first path when one is given and non-null, otherwise the app's internal files
	 * directory.
	 */
	public static long getUsableSpace(Context context, String... path){
		long usableSpace = 0;
		if(path != null && path.length > 0 && path[0] != null){
			usableSpace = new File(path[0]).getUsableSpace();
		}else{
			usableSpace = new File(context.getFilesDir().getAbsoluteFile().toString()).getUsableSpace();
		}
		
		return usableSpace;
	}
	
	/**
	 * Both factors are cast to long before multiplying, because the int product would overflow.
	 * For example, 4096-byte blocks times 1000000 free blocks is 4096000000, above
	 * Integer.MAX_VALUE.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File f) {

	    final StatFs stats = new StatFs(f.getPath());
	    return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}
	
	/**
	 * With no known SD card path, it searches environment variables whose name contains "STORAGE",
	 * then the sd_card_paths resource. It looks for a volume other than primary storage with at
	 * least 256 * 1024 * 1024 = 268435456 free bytes, stores the first match in EXTERNAL_SD_CARD
	 * and returns true. With a known path, it returns whether any space is free there. Any
	 * exception clears EXTERNAL_SD_CARD and returns false.
	 */
	public static boolean checkExternalSDWritable(Context context){
		try{
			if(EXTERNAL_SD_CARD == null){
				
				String[] envKeyList = System.getenv().keySet().toArray(new String[System.getenv().keySet().size()]);
				String tempEnv = null;
    				
				boolean isStorageExt = false;
				for(int env=0; env<envKeyList.length; env++){
					tempEnv = envKeyList[env];
						
					// A candidate must start with "/storage/" and go beyond it, differ from the
					// primary storage path, and not be contained in INTERNAL_MAIN.
					if(tempEnv.contains("STORAGE") && !Environment.getExternalStorageDirectory().toString().equals(System.getenv().get(tempEnv)) && System.getenv().get(tempEnv).startsWith("/storage/") && !UBStorageDataManager.INTERNAL_MAIN.contains(System.getenv().get(tempEnv)) && System.getenv().get(tempEnv).length() > "/storage/".length()){
						StatFs stat = new StatFs(System.getenv().get(tempEnv));
						long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	
						if(bytesAvailable >= (256*1024*1024)){
							EXTERNAL_SD_CARD = System.getenv().get(tempEnv);
							
							// A candidate whose top-level entries match the internal storage's, by
							// count and by name in order, is taken to be the internal storage and
							// rejected; the loop then moves on to the next variable.
							if(new File(EXTERNAL_SD_CARD).list().length == new File(INTERNAL_MAIN).list().length){
								// 내부 저장소와 목록이 같으면 외부 SD카드가 아님
								File f = new File(EXTERNAL_SD_CARD);
								File i = new File(INTERNAL_MAIN);
								
								isStorageExt = false;
								for(int a=0; a<i.list().length; a++){
									if(!i.list()[a].equals(f.list()[a])){
										isStorageExt = true;
										break;
									}
								}
							}else
								isStorageExt = true;
							
							if(isStorageExt){
								UBLog.d("", "found EXTERNAL_SD_CARD in env : " + EXTERNAL_SD_CARD + ", env key : " + tempEnv);
								return true;
							}
						}
					}
				}
    			
				String[] paths = context.getResources().getStringArray(R.array.sd_card_paths);
				for(int a = 0; a<paths.length; a++){
					if(!Environment.getExternalStorageDirectory().toString().equals(paths[a])){
						StatFs stat = new StatFs(paths[a]);
						long bytesAvailable = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
				
						if(bytesAvailable >= (256*1024*1024)){ 
							EXTERNAL_SD_CARD = paths[a];
							UBLog.d("", "found EXTERNAL_SD_CARD in array : " + EXTERNAL_SD_CARD);
							return true;
						}
					}
				}
				
    			// Nothing qualified, so any candidate stored during the search is cleared.
    			EXTERNAL_SD_CARD = null;
			}else{
				
				StatFs statFs = new StatFs(EXTERNAL_SD_CARD);
				double checkSize = ((double) statFs.getAvailableBlocks()) * ((double) statFs.getBlockSize());
				
				return (checkSize == 0 ? false : true);
			}
			return false;
		}
		catch(Exception e)
		{
			EXTERNAL_SD_CARD = null;
			return false;
		}
	}
}
