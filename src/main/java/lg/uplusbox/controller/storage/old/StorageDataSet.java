/*
 * Holds one entry of a local storage listing (a file, folder, new-folder placeholder or download)
 * and exposes it through three interfaces: the generic media list, the photo viewer and the music
 * album list. The bulk set methods fill the file and download fields in one call and derive
 * extension, date and time strings from their inputs. Individual setters fill the remaining media,
 * folder and view state. Many interface methods forward to the plain getters, so a viewer and a
 * music player read the same path, name, size and thumbnail fields. Several interface members
 * return null, false or fixed strings, or do nothing.
 */
package lg.uplusbox.controller.storage.old;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.sql.Date;
import java.sql.Time;

import lg.uplusbox.MyMediaDataSetInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.PhotoViewerDataSetInterface;
import lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic;

public class StorageDataSet implements MyMediaDataSetInterface, PhotoViewerDataSetInterface, IMyMusicAlbumMusic
{
	/**
	 * These codes are compared only against mItemType; isFolder treats every code other than
	 * ITEM_TYPE_FILE as a folder.
	 */
	public static final int ITEM_TYPE_UPFOLDER = 0;
	public static final int ITEM_TYPE_FILE = 1;
	public static final int ITEM_TYPE_FOLDER = 2;
	public static final int ITEM_TYPE_NEWFOLDER = 3;
	public static final int ITEM_TYPE_DOWNLOAD = 4;

	// file member variables
	private String mFileName = null;
	private String mExt;
	private long mFileSize;
	private String mFilePath;
	private String mThumPath;
	private long mFileRegMilli;
	private String mFileRegDate;
	private String mFileRegTime;
	/**
	 * Stays -1 until setSubFileCount is called; isEmptyFolder reports empty only for exactly 0, so
	 * an uncounted folder is not treated as empty.
	 */
	private int mSubFileCount = -1;
	private boolean mIsGIF;

	// download member variables
	private String mType;
	private String mDownloadPath;
	private String mDownloadTag;
	private long mDownloadTotalSize;
	private boolean mIsContinueDownload;
	private int mDownloadPercent;
	private View mDownloadingView;
	private String mStoragePath;
	
	// file image variables
	private Uri mFileUri;
	private int mFileWidth = 0;
	private int mFileHeight = 0;
	private int mFileBitRate;
	private Bitmap mBmp;
	
	// file music variables
	private long mMediaStoreId = -1;
	private String mArtistName;
	private String mAlbumName;
	private String mTitle;
	private long mPlayTime;

	// folder member variables
	private int mItemType;
	private String mFolderName = null;
	private long mThumbnailId;
	private String mLastModified;
	private String mFileType;
	private String mFolderPath;
	/**
	 * Defaults to a three-slot array; setPositionInfo replaces the reference, and getPositionInfo
	 * hands out the stored array itself, so a caller writing into it changes this object's state.
	 */
	private int[] mPosInfo = new int[3];

	// Constructor
	public StorageDataSet() {}

	/**
	 * Delegates to the seven-argument set, which clears every download field to null, 0 or false.
	 */
	public StorageDataSet(int item_type, String name, String ext, long size, String path, String thumbpath, long regmillis)
	{
		set(item_type, name, ext, size, path, thumbpath, regmillis);
	}

	public StorageDataSet(int item_type, String name, String ext, long size, String path, String thumbpath, long regmillis, String type, String downloadPath, String dwonloadTag, long totalSize, boolean isContinueDownload) 
	{
		set(item_type, name, ext, size, path, thumbpath, regmillis, type, downloadPath, dwonloadTag, totalSize, isContinueDownload);
	}
	
	// SET function
	public void set(int item_type, String name, String ext, long size, String path, String thumbnailPath, long regmillis)
	{
		set(item_type, name, ext, size, path, thumbnailPath, regmillis, null, null, null, 0, false);
	}
	
	/**
	 * Overwrites the item type and every file and download field in one pass; media, folder,
	 * bitmap and view fields are left as they were.
	 */
	public void set(int item_type, String name, String ext, long size, String path, String thumbnailPath, long regmillis, String type, String downloadPath, String dwonloadTag, long totalSize, boolean isContinueDownload) 
	{
		mItemType = item_type;
		mFileName = ext;
		if (mFileName != null) {
			// The extension runs from the last dot of the ext argument to its end, dot included:
			// "photo.jpg" gives ".jpg" and "a.tar.gz" gives ".gz".
			int last_index_of_dot = mFileName.lastIndexOf('.');
			if ((last_index_of_dot >= 0) && (last_index_of_dot < mFileName.length()))
			{
				mExt = mFileName.substring(mFileName.lastIndexOf('.'));
			}
		}

		// Ensures getFileExtension does not return null after a set call, even when the argument
		// is null or has no dot.
		if (mExt == null)
		{
			mExt = "";
		}

		mFileSize = size;
		mFilePath = path;
		mThumPath = thumbnailPath;
		mFileRegMilli = regmillis;
		// java.sql.Date prints the instant as yyyy-mm-dd and java.sql.Time prints it as hh:mm:ss,
		// both in the default time zone; these strings are cached and only recomputed by set or
		// setFileRegDateMillis.
		mFileRegDate = new Date(regmillis).toString();
		mFileRegTime = new Time(regmillis).toString();
		mType = type;
		mDownloadPath = downloadPath;
		mDownloadTag = dwonloadTag;
		mDownloadTotalSize = totalSize;
		mIsContinueDownload = isContinueDownload;
	}
	
	public void setMediaStoreId(long id) 
	{
		mMediaStoreId = id;
	}

	public long getMediaStoreId() 
	{
		return mMediaStoreId;
	}

	public void setItemType(int item_type) 
	{
		mItemType = item_type;
	}

	public int getItemType() 
	{
		return mItemType;
	}

	public void setArtistName(String artistName) 
	{
		mArtistName = artistName;
	}

	public String getArtistName() 
	{
		return mArtistName;
	}

	public void setAlbumName(String albumName) 
	{
		mAlbumName = albumName;
	}

	public String getAlbumName() 
	{
		return mAlbumName;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public long getPlayTime() {
		return mPlayTime;
	}
	
	public void setPlayTime(long playTime) {
		mPlayTime = playTime;
	}

	public void setFileUri(Uri uri) 
	{
		mFileUri = uri;
	}

	public Uri getFileUri() 
	{
		return mFileUri;
	}

	public int getFileWidth() 
	{
		return mFileWidth;
	}

	public void setFileWidth(int w) 
	{
		mFileWidth = w;
	}

	public int getFileHeight() 
	{
		return mFileHeight;
	}

	public void setFileHeight(int h) 
	{
		mFileHeight = h;
	}
	
	public int getFileBitRate() 
	{
		return mFileBitRate;
	}

	public void setFileBitRate(int fileBitRate) 
	{
		mFileBitRate = fileBitRate;
	}

	/**
	 * Keeps the millis and both display strings in step; calling setFileRegDate or setFileRegTime
	 * alone changes only that string, not mFileRegMilli.
	 */
	public void setFileRegDateMillis(long regmilli) 
	{
		mFileRegMilli = regmilli;
		setFileRegDate(new Date(regmilli).toString());
		setFileRegTime(new Time(regmilli).toString());
	}

	public long getFileRegDateMilli() 
	{
		return mFileRegMilli;
	}

	public String getFileRegDate() 
	{
		return mFileRegDate;
	}

	public void setFileRegDate(String regdate) 
	{
		mFileRegDate = regdate;
	}

	public String getFileRegTime() 
	{
		return mFileRegTime;
	}

	public void setFileRegTime(String regtime) 
	{
		mFileRegTime = regtime;
	}
	
	public void setFileName(String name) {
		mFileName = name;
	}

	public String getFileName() 
	{
		return mFileName;
	}

	public String getFileExtension() 
	{
		return mExt;
	}

	/**
	 * Unlike set, this resets mExt to an empty string first, so a null or dotless ext always
	 * clears the previous extension; "clip.mp4" yields ".mp4".
	 */
	public void setFolderExtension(String ext) 
	{
		mExt = "";
		if (ext != null)
		{
			int last_index_of_dot = ext.lastIndexOf('.');
			if ((last_index_of_dot >= 0) && (last_index_of_dot < ext.length()))
			{
				mExt = ext.substring(ext.lastIndexOf('.'));
			}
		}
	}

	public void setFileSize(long size) 
	{
		mFileSize = size;
	}

	public long getFileSize() 
	{
		return mFileSize;
	}

	public void setFilePath(String path) 
	{
		mFilePath = path;
	}

	public String getFilePath() 
	{
		return mFilePath;
	}

	public void setThumbPath(String thumbPath) 
	{
		mThumPath = thumbPath;
	}

	public String getThumbPath() 
	{
		return mThumPath;
	}

	public Bitmap getBitmap() 
	{
		return mBmp;
	}

	public void setBitmap(Bitmap bmp) 
	{
		mBmp = bmp;
	}

	public void setSubFileCount(int count) 
	{
		mSubFileCount = count;
	}

	public int getSubFileCount() 
	{
		return mSubFileCount;
	}
	
	public void setType(String type) {
		mType = type;
	}

	public void setDownloadPath(String downloadPath) {
		mDownloadPath = downloadPath;
	}

	public void setDownloadTag(String dwonloadTag) {
		mDownloadTag = dwonloadTag;
	}

	public void setDwonloadTotalSize(long totalSize) {
		mDownloadTotalSize = totalSize;
	}

	public void setIsContinueDownload(boolean isContinueDownload) {
		mIsContinueDownload = isContinueDownload;
	}

	public void setDownloadStoragePath(String storagePath) {
		mStoragePath = storagePath;
	}
	
	@Override
	public String getType() {
		return mType;
	}
	
	@Override
	public String getDownloadPath() {
		return mDownloadPath;
	}
	
	public String getDownloadTag() {
		return mDownloadTag;
	}

	public long getDownloadTotalSize() {
		return mDownloadTotalSize;
	}
	
	public boolean isContinueDownload() {
		return mIsContinueDownload;
	}
	
	@Override
	public long getDownloadSize() {
		return 0;
	}

	public void setDownloadPercent(int percent) {
		mDownloadPercent = percent;
	}
	
	public int getDownloadPercent() {
		return mDownloadPercent;
	}

	public String getDownloadStoragePath() {
		return mStoragePath;
	}
	
	public void setDownloadingView(View downloadingView) {
		mDownloadingView = downloadingView;
	}
	
	public View getDownloadingView() {
		return mDownloadingView;
	}
	
	public void setFolderName(String folderName) 
	{
		mFolderName = folderName;
	}

	public String getFolderName() 
	{
		return mFolderName;
	}

	public void setAbsolutePath(String folderPath) 
	{
		mFolderPath = folderPath;
	}

	public String getAbsolutePath() 
	{
		return mFolderPath;
	}

	public void setThumbId(long thumbnailId) 
	{
		mThumbnailId = thumbnailId;
	}

	public long getThumbId() 
	{
		return mThumbnailId;
	}

	public void setLastModified(String lastModified) 
	{		
		mLastModified = lastModified;
	}

	public String getLastModified() 
	{
		return mLastModified;
	}

	public String getFileType() {
		return mFileType;
	}

	public void setFileType(String type) {
		mFileType = type;
	}

	@Override
	public boolean isNewFolder() 
	{
		return ((mItemType == ITEM_TYPE_NEWFOLDER) ? true : false);
	}

	@Override
	public boolean isMoreIcon() 
	{
		return false;
	}

	@Override
	public boolean isFolder() 
	{
		// True for every item type except ITEM_TYPE_FILE, including up-folder, new-folder and
		// download entries, which sends them to the folder-name and zero-size branches below.
		return ((mItemType == ITEM_TYPE_FILE) ? false : true);
	}

	@Override
	public boolean isUpFolder() 
	{
		return false;
	}

	@Override
	public String getImplicitName() 
	{
		// For any non-file type the name comes from mFolderName, which only setFolderName fills,
		// and mFileName is not consulted.
		return ((isFolder() == true) ? getFolderName() : getFileName());
	}

	@Override
	public long getImplicitSize() 
	{
		// Folders always report 0 here, whatever mFileSize holds.
		return ((isFolder() == true) ? 0 : getFileSize());
	}

	@Override
	public boolean isEmptyFolder() 
	{
		return ((getSubFileCount() == 0) ? true : false);
	}

	public void setIsGIF(boolean isGif) {
		mIsGIF = isGif;
	}
	
	public boolean isGIF() {
		return mIsGIF;
	}

	public int[] getPositionInfo() {
		return mPosInfo;
	}

	public void setPositionInfo(int[] viewPosInfo) {
		mPosInfo = viewPosInfo;
	}

	@Override
	public String getImplicitThumbPath() 
	{
		return getThumbPath();
	}

	// ========== PHOTO VIEWER INTERFACE Implementation
	@Override
	public String getPhotoPath() 
	{
		return getFilePath();
	}

	@Override
	public String getPhotoName() 
	{
		return getFileName();
	}
	
	@Override
	public String getPhotoDate() 
	{
		return getFileRegDate();
	}

	@Override
	public long getPhotoSize() 
	{
		return getFileSize();
	}

	@Override
	public String[] getPhotoPosition() 
	{
		return null;
	}

	@Override
	public String getPhotoWidth() 
	{
		// Dimensions that were never set stay 0, so the viewer receives "0".
		return String.valueOf(getFileWidth());
	}

	@Override
	public String getPhotoHeight() 
	{
		return String.valueOf(getFileHeight());
	}
	
	@Override
	public String getId() 
	{
		return null;
	}

	@Override
	public void setPhotoPosition(String[] position) {
		
	}

	@Override
	public boolean isFavorite()
	{
		return false;
	}
	
	@Override
	public void togglePhotoFavorite(String favoriteYn) {
		
	}

	@Override
	public void setPhotoMemoContent(String memo) 
	{
		
	}

	@Override
	public String getPhotoMemoContent()
	{
		return null;
	}

	@Override
	public String getPhotoMemoDate() 
	{
		return null;
	}

	@Override
	public String getPhotoDownLoadPath() 
	{
		// Reads the same download-path field that set and setDownloadPath write.
		return getDownloadPath();
	}

	@Override
	public String getfileFolderId() 
	{
		return null;
	}

	@Override
	public String getThumbnailPath() 
	{
		return getThumbPath();
	}

	@Override
	public String getMusicId() 
	{
		// Joins the device model string, an underscore and the MediaStore id; with id 42 the
		// result is the model followed by "_42".
		return Build.MODEL + "_" + getMediaStoreId();
	}

	@Override
	public String getMusicTitle() 
	{
		String title = getTitle();// meta data title
		// Falls back to the file name when the metadata title is null or empty.
		if (TextUtils.isEmpty(title)) {
			title = getFileName();
		}
		return title;

	}

	@Override
	public String getMusicAlbumId() 
	{
		return null;
	}

	@Override
	public String getMusicAlbumName() 
	{
		return getAlbumName();
	}

	@Override
	public String getMusicArtistId() 
	{
		return null;
	}

	@Override
	public String getMusicArtistName() 
	{
		return getArtistName();
	}

	/**
	 * Integer division truncates the fraction, so a play time of 185999 ms gives "185".
	 */
	@Override
	public String getMusicPlayTime() 
	{
		// meta는 millisecond, 반환은 second 단위
		return String.valueOf(getPlayTime()/1000);
	}

	@Override
	public String getMusicGradeCd() 
	{
		return null;
	}

	@Override
	public String getMusicLyricYn() 
	{
		return "N";
	}

	@Override
	public String getMusicDcid() 
	{
		return null;
	}

	@Override
	public String getMusicPid() 
	{
		return null;
	}

	@Override
	public String getMusicPrice() 
	{
		return null;
	}

	@Override
	public String getMusicVideoId() 
	{
		return null;
	}

	@Override
	public String hasMusicVideoYn() 
	{
		return "N";
	}

	/**
	 * List and player album art both resolve to the same thumbnail path.
	 */
	@Override
	public String getMusicListAlbumArtPath() 
	{
		return getThumbPath();
	}

	@Override
	public String getMusicPlayerAlbumArtPath() 
	{
		return getThumbPath();
	}

	@Override
	public boolean isAdultMusic() 
	{
		return false;
	}

	@Override
	public String getMusicType() {
		return "MP";
	}

	@Override
	public String getMusicDataSource() {
		return getFilePath();
	}

	@Override
	public String getMusicFileSize() {
		return String.valueOf(getFileSize());
	}

	@Override
	public String getMusicFileName() {
		return getFileName();
	}

	@Override
	public String getSearchResultThumbPath() {
		return null;
	}

	@Override
	public String getMusicDbid() {
		// Gives the same id as getMusicId without the model prefix, e.g. "42".
		return String.valueOf(getMediaStoreId());
	}

	@Override
	public String getRegdate() {
		return null;
	}
}
