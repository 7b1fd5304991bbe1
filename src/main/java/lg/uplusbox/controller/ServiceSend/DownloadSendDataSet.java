/*
 * Mutable record for one row of a download or send list, whose public fields callers read and
 * write directly. Two static factories build it: one from explicit values and one from a
 * UBDownloadInterface. Both start the item in CurDownloadService.ITEM_DOWNLOAD_NONE. mListViewType
 * picks whether the row is drawn as a line, a folder or a file.
 */
package lg.uplusbox.controller.ServiceSend;

import android.graphics.Bitmap;

import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.storage.UBStorageDataManager;

public class DownloadSendDataSet {

	public static final String FILE_TYPE_NAME_DOC = "document";
	public static final String FILE_TYPE_NAME_PHOTO = "photo";
	public static final String FILE_TYPE_NAME_MUSIC = "music";
	public static final String FILE_TYPE_NAME_MOVIE = "movie";
	/**
	 * View type codes for mListViewType, where 0 is line, 1 is folder and 2 is file; a new
	 * instance defaults to 2 (file).
	 */
	public static final int DOWNLOADLOADLIST_VIEW_TYPE_LINE = 0;
	public static final int DOWNLOADLOADLIST_VIEW_TYPE_FOLDER = 1;
	public static final int DOWNLOADLOADLIST_VIEW_TYPE_FILE = 2;
	public int mListViewType = DOWNLOADLOADLIST_VIEW_TYPE_FILE;
	
	public String mFileId = "";
	public String mImageTag = "";
	public String mImagePath = "";
	public String mImageName = "";
	public long mImageSize = 0;
	public String mType = "";
	public String mStoragePath = "";
	public String mMusicBoxCmid = "";
	public String mMusicBoxPid = "";

	public int mDownloadState = CurDownloadService.ITEM_DOWNLOAD_NONE;
	public String mDownloadURL = "";

	public String mHistory = "";
	public String mListTitle = "";
	public String mDownloadTime = ""; 
	public String mListItemType = "";
	public int mPercent = 0;

	public String mThumbPath_1 = "";
	public String mThumbPath_2 = "";
	public String mThumbId = "";
	public long mParentId = 0;
	public String mStorageSavePath = "";
	public String mEncType = "";
	/**
	 * Defaults to true and is only overwritten by UBConvertDownloadDataSet, which copies
	 * getSelectedType().
	 */
	public boolean mSelectedType = true;
	public boolean isFileSending = false;
	public boolean isHideOption = false;
	public String mParentFolderName; 

	public String mSimpleName;
	public String mSelectedFolderPath = "";
	
	public DownloadSendDataSet() {
		super();
	}

	/**
	 * Same as the twelve-argument overload, with encType set to the empty string.
	 */
	public static DownloadSendDataSet cunvertDownloadDataSet(String fileId, String imageTag, String imagePath, String imageName, Long imageSize, String type, String storagePath, String musicBoxCmid, String musicBoxPid, String thumbPath_1, String thumbPath_2) {
		return cunvertDownloadDataSet(fileId, imageTag, imagePath, imageName, imageSize, type, storagePath, musicBoxCmid, musicBoxPid, thumbPath_1, thumbPath_2, "");
	}

	/**
	 * Only imageTag and the two thumb paths are guarded: a null imageTag becomes "", and a null
	 * thumb path keeps the "" default. The other strings are stored as given, so they can hold
	 * null. imageSize must be non-null, because it is unboxed into the long field.
	 */
	public static DownloadSendDataSet cunvertDownloadDataSet(String fileId, String imageTag, String imagePath, String imageName, Long imageSize, String type, String storagePath, String musicBoxCmid, String musicBoxPid, String thumbPath_1, String thumbPath_2, String encType) {
		DownloadSendDataSet download = new DownloadSendDataSet();
		download.mFileId = fileId;
		if ( imageTag != null ) {
			download.mImageTag = imageTag;
		} else {
			download.mImageTag = "";
		}
		download.mImagePath = imagePath;
		download.mImageName = imageName;
		download.mImageSize = imageSize;
		download.mStoragePath = storagePath;
		download.mType = type;
		download.mMusicBoxCmid = musicBoxCmid;
		download.mMusicBoxPid = musicBoxPid;
		if ( thumbPath_1 != null ) {
			download.mThumbPath_1 = thumbPath_1;
		}
		if ( thumbPath_2 != null ) {
			download.mThumbPath_2 = thumbPath_2;
		}
		download.mDownloadState = CurDownloadService.ITEM_DOWNLOAD_NONE;
		download.mEncType = encType;
		return download;
	}
	
	/**
	 * Fills only name, size, type, id, thumb path and selection flag, so imagePath, imageTag and
	 * the music box ids stay "". Storage path is always UB_DEFAULT_DOWNLOAD_PATH, and the numeric
	 * id is turned into text, so an id of 42 gives "42".
	 */
	public static DownloadSendDataSet UBConvertDownloadDataSet(UBDownloadInterface downloadFile) {
		DownloadSendDataSet download = new DownloadSendDataSet();
		download.mImageName = downloadFile.getName();
		download.mImageSize = downloadFile.getSize();
		download.mStoragePath = UBStorageDataManager.UB_DEFAULT_DOWNLOAD_PATH;
		download.mType = downloadFile.getType();
		download.mFileId = String.valueOf(downloadFile.getId());
		// A null thumb path leaves mThumbPath_1 at "".
		if ( downloadFile.getThumbPath() != null ) {
			download.mThumbPath_1 = downloadFile.getThumbPath();
		}
		download.mDownloadState = CurDownloadService.ITEM_DOWNLOAD_NONE;
		download.mSelectedType = downloadFile.getSelectedType();
		return download;
	}
	
	public int getDownloadListViewType(){
		return this.mListViewType;
	}
	
	public void setDownloadListViewType(int listViewType){
		this.mListViewType = listViewType;
	}
	
	/**
	 * Neither factory sets the fields from here down, so they keep Java defaults: null for
	 * objects, 0 for numbers and false for booleans, not "".
	 */
	public String mDownloadServerUrl;
	public String mFolderData_Path;
	public int mFolderData_DoingCnt;
	public int mFolderData_TotalCnt;
	public Bitmap mThumb;
	public String mMoviePlayTime;
	public void setMoviePlayTime(String playPlayTime){
		this.mMoviePlayTime = playPlayTime;
	};
	
	public String getMoviePlayTime(){
		return this.mMoviePlayTime;
	};
	
	public boolean mMustDelete_faillist = false;
	public int mDownloadServiceState = 0;
	
}
