/*
 * Holds one shared set of photo, video and music entries found on the phone and in the cloud, plus
 * cloud folder entries and folder IDs, with the size and count totals used for backup and restore.
 * Phone lists are filled by getMediaList, which queries a MediaStore content URI and sends each
 * existing, non-empty file to the add method for its type; callers fill the cloud lists and
 * folders through the addCloud methods. Size totals are built by filtering each list on the
 * entry's BRState: Backupneed entries count toward backup size, and Restoreneed entries count
 * toward restore size, split by whether the path contains the external card string.
 * getAllBackupDataSize recomputes its sums itself, but the restore totals read cached fields, so
 * the matching setRestoreNeed*Size calls must run first. Lists are handed out by reference and all
 * state is reached through getInstance.
 */
package lg.uplusbox.UBoxTools.backup.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.CursorLoader;

import java.io.File;
import java.util.ArrayList;

import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.data.info.UTCloudFolderInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTMediaBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTMediaBackupInfo.BRState;
import lg.uplusbox.UBoxTools.backup.data.info.UTMediaBackupInfo.MEDIA_DATA_TYPE;
import lg.uplusbox.Utils.UBLog;

public class UTMediaDataManager {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	static private UTMediaDataManager instance = null;

	private String mRootFoldID;
	private String mBackupFoldID;

	private ArrayList<UTCloudFolderInfo> mCloudFolderList = new ArrayList<UTCloudFolderInfo>();
	/**
	 * Cloud lists grow only through the addCloud*List methods and are emptied by mediaDataReset.
	 */
	private ArrayList<UTMediaBackupInfo> mCloudPhotoList = new ArrayList<UTMediaBackupInfo>();
	private ArrayList<UTMediaBackupInfo> mCloudVideoList = new ArrayList<UTMediaBackupInfo>();
	private ArrayList<UTMediaBackupInfo> mCloudMusicList = new ArrayList<UTMediaBackupInfo>();
	/**
	 * Phone lists are filled by getMediaList through the add*FileList methods.
	 */
	private ArrayList<UTMediaBackupInfo> mPhonePhotoList = new ArrayList<UTMediaBackupInfo>();
	private ArrayList<UTMediaBackupInfo> mPhoneVideoList = new ArrayList<UTMediaBackupInfo>();
	private ArrayList<UTMediaBackupInfo> mPhoneMusicList = new ArrayList<UTMediaBackupInfo>();
	private ArrayList<UTMediaBackupInfo> mConBackupList = new ArrayList<UTMediaBackupInfo>();
	private ArrayList<UTMediaBackupInfo> mConRestoreList = new ArrayList<UTMediaBackupInfo>();

	public int mMPhotoMaxcnt = 0;//디바이스의 모든 미디어 수
	public int mMVideoMaxcnt = 0;
	public int mMMusicMaxcnt = 0;
	public int mMediaCurcnt = 0;//미디어 진행수
	public int photoidx = 0;	
	public int rpersent = 0;
	public int videoidx = 0;
	public int musicidx = 0;
	/**
	 * Cached sums of Backupneed entry sizes; they are rewritten from zero by setBackupNeed*Size.
	 */
	public long mPhonePhotoListSize = 0;
	public long mPhoneVideoListSize = 0;
	public long mPhoneMusicListSize = 0;
	/**
	 * Sd sums cover Restoreneed entries whose full path does not contain the external card string,
	 * and Ext sums cover those whose path does; setRestoreNeed*Size rewrites both.
	 */
	public long mCloudPhotoListSdSize = 0;
	public long mCloudVideoListSdSize = 0;
	public long mCloudMusicListSdSize = 0;
	public long mCloudPhotoListExtSize = 0;
	public long mCloudVideoListExtSize = 0;
	public long mCloudMusicListExtSize = 0;	
		
	/**
	 * Last backup time per media type; getMediaLastTime returns the largest of the three.
	 */
	private long mPhotoLastTime;
	private long mVideoLastTime;
	private long mMusicLastTime;
	
	public boolean isMedialist = true;

	/**
	 * Counts are set from outside and summed by getMediaBackupAllCount; they are not derived from
	 * list sizes.
	 */
	private int mPhotoCount = 0;
	private int mVideoCount = 0;
	private int mMusicCount = 0;

	private long backupDataSize = 0;	

	/**
	 * Every caller gets the same object, so lists and totals written by one caller are seen by all
	 * others.
	 */
	public static UTMediaDataManager getInstance() {
		if (instance == null) {
			return instance = new UTMediaDataManager();
		} else {
			return instance;
		}
	}
	
	/**
	 * Returns false at the first entry whose file name is missing under
	 * UTBackupProcessManager.dlpath; an empty list leaves the result true.
	 */
	public boolean checkAllExistFile(String type)
	{
		boolean check = true;

		ArrayList<UTMediaBackupInfo> list = getMediaLlist(type);
			
		for(int i = 0; i < list.size(); i++)
		{	
			if(!UTBRSUtil.isExistFile(UTBackupProcessManager.dlpath+"/"+list.get(i).getFilneName()))
			{
				check = false;
				break;
			}
		}
		
		return check;
	}
	
	public ArrayList<UTMediaBackupInfo> getMediaLlist(String type)
	{
		return null;
	}
	
	/**
	 * Clears the folder list and all six media lists but leaves folder IDs, counts, last times and
	 * cached size totals untouched, so those totals keep their old values until they are
	 * recomputed.
	 */
	public void mediaDataReset() {
		mCloudFolderList.removeAll(mCloudFolderList);
		mCloudPhotoList.removeAll(mCloudPhotoList);
		mCloudVideoList.removeAll(mCloudVideoList);
		mCloudMusicList.removeAll(mCloudMusicList);
		mPhonePhotoList.removeAll(mPhonePhotoList);
		mPhoneVideoList.removeAll(mPhoneVideoList);
		mPhoneMusicList.removeAll(mPhoneMusicList);
	}
	
	/**
	 * ArrayList.removeAll returns false when it removes nothing. An already empty list therefore
	 * logs a failure and makes the result false: for example, an empty photo list with non-empty
	 * video and music lists returns false.
	 */
	public boolean mediaPhoneListReset()
	{
		boolean ret = true;
		
		if(!mPhonePhotoList.removeAll(mPhonePhotoList))
		{
			UBLog.d("","PhotoList removeAll fail");
			ret = false;
		}
		
		if(!mPhoneVideoList.removeAll(mPhoneVideoList))
		{
			UBLog.d("","VideoList removeAll fail");
			ret = false;
		}
		
		if(!mPhoneMusicList.removeAll(mPhoneMusicList))
		{
			UBLog.d("","MusicList removeAll fail");
			ret = false;
		}
		
		return ret;
	}

		public void setPhotoBackupDataLastTime(long time) {
		mPhotoLastTime = time;
	}

	public void setVideoBackupDataLastTime(long time) {
		mVideoLastTime = time;
	}

	public void setMusicBackupDataLastTime(long time) {
		mMusicLastTime = time;
	}

	public void setBackupDataSize(long size) {
		this.backupDataSize = size;
	}

	public long getBackupDataSize() {
		return backupDataSize;
	}


	public long getPhotoLastTime() {
		return mPhotoLastTime;
	}

	public long getVideoLastTime() {
		return mVideoLastTime;
	}

	public long getMusicLastTime() {
		return mMusicLastTime;
	}

	public int getPhotoCount() {
		return mPhotoCount;
	}

	public void setPhotoCount(int mPhotoCount) {
		this.mPhotoCount = mPhotoCount;
	}

	public int getVideoCount() {
		return mVideoCount;
	}

	public void setVideoCount(int mVideoCount) {
		this.mVideoCount = mVideoCount;
	}

	public int getMusicCount() {
		return mMusicCount;
	}

	public void setMusicCount(int mMusicCount) {
		this.mMusicCount = mMusicCount;
	}

	/**
	 * Example: photo 100, video 250, music 200 gives 250; all three zero gives 0.
	 */
	public long getMediaLastTime() {
		long max = mPhotoLastTime;

		if (max < mVideoLastTime) {
			max = mVideoLastTime;
		}
		if (max < mMusicLastTime) {
			max = mMusicLastTime;
		}
		return max;
	}

	public int getMediaBackupCount(String type) {
		return 0;
	}

	public int getMediaBackupAllCount() {
		return mPhotoCount + mVideoCount + mMusicCount;
	}

	public int getMediaRestoreCount(String type) {
		return 0;
	}

	public int getMediaRestoreAllCount() {
		return 0;
	}

	public long getRestoreDataSize() {
		return 0;
	}

	/**
	 * Adds getSize for every entry whatever its BRState; an empty list gives 0.
	 */
	private long getRestoreDataSize(ArrayList<UTMediaBackupInfo> list) {
		long size = 0;

		for (int i = 0; i < list.size(); i++) {
			size += list.get(i).getSize();
		}

		return size;
	}


	/**
	 * Scans one MediaStore table and appends entries to the phone list that matches the URI. It
	 * returns false only if an exception stops the scan; entries added before the failure stay in
	 * the list.
	 */
	public boolean getMediaList(Context context, Uri mediaUri) {

		boolean ret = true;	
		Cursor mCursor = null;

		String proj_common[] = { MediaStore.MediaColumns._ID,
				MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
		};

		// loadInBackground runs the query directly on the calling thread, so this method blocks
		// its caller until the query returns.
		CursorLoader mCursorLoader = new CursorLoader(context, mediaUri,
				proj_common, null, null, null);
		mCursorLoader.forceLoad();

		mCursor = mCursorLoader.loadInBackground();

		try {
			
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					String fileID = "";
					String fileName = "";
					String fileSize = "";
					// Column indexes are looked up once, before the loop, and reused for every
					// row.
					int IDCol = mCursor.getColumnIndex(MediaStore.MediaColumns._ID);
					int DataCol = mCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					int NameCol = mCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
					int SizeCol = mCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
					
					String fullPath ="";
					File f = null;
					
					do {
						fileID = mCursor.getString(IDCol);
						fullPath = mCursor.getString(DataCol);
						// File name is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg"
						// gives "a.jpg".
						fileName = fullPath.substring(fullPath.lastIndexOf("/")+1);
						fileSize = mCursor.getString(SizeCol);
						f = new File(fullPath);
						
						// Rows whose file is gone or has zero length are logged and skipped. The
						// stored size comes from the MediaStore SIZE column, not from f.length().
						if(f != null && f.exists()){
							if(f.length() == 0){
								UBLog.d("","file size is 0 : "+fullPath);
							}else{
								UBLog.d("", " Local Media file :  " + fullPath+ " ::: fileSize : "+fileSize);
								// The target list is picked by comparing mediaUri with the three
								// external content URI constants; any other URI is scanned but
								// adds nothing.
								if (mediaUri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
									// Long.valueOf throws if the SIZE column is null or not
									// numeric; the catch below then ends the whole scan with
									// false.
									addImageFileList(fileID, Long.valueOf(fileSize), fileName, fullPath);
								} else if (mediaUri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
									addVideoFileList(fileID, Long.valueOf(fileSize), fileName, fullPath);
								} else if (mediaUri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
									// Example: "song.MP3" splits into "song" and "MP3", and
									// lowercasing makes it match; "song" with no dot yields just
									// "song" and is skipped.
									String[] temp = fileName.split("\\.");
									
									// only mp3 files are collected as music
									if(temp[temp.length-1].toLowerCase().equals("mp3"))
									{
										addMusicFileList(fileID, Long.valueOf(fileSize), fileName, fullPath);
									}
								}
							}
						}else{
							UBLog.d("", "Not exist file : " + fullPath);
						}
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			UBLog.d("", " getMediaList error");
			ret = false;
			e.printStackTrace();
		} finally {
			// Runs whether or not the scan failed, so the cursor is closed and the loader released
			// on every path.
			if (mCursor != null) {
				mCursor.close();
			}

			if (mCursorLoader != null) {
				mCursorLoader.reset();
			}
		}

		return ret;
	}


	public void addCloudPhotoList(MEDIA_DATA_TYPE mediaType, String id, long size, 
			String name, String dp, String fullpath, long date, int width, int height,String thumePath1,
			String thumePath2,String imgPath) {
		// Photo entries also keep both thumbnail paths and the image path.
		UTMediaBackupInfo photo = new UTMediaBackupInfo(mediaType, id, size, name);
		photo.setDownloadPath(dp);
		photo.setFullPath(fullpath);
		photo.setDate(date);
		photo.setWidth(width);
		photo.setHeight(height);
		photo.setThumePath1(thumePath1);
		photo.setThumePath2(thumePath2);
		photo.setImgPath(imgPath);
		mCloudPhotoList.add(photo);
	}

	public void addCloudVideoList(MEDIA_DATA_TYPE mediaType, String id, long size,
			String name, String dp, String fullpath, long date, int width, int height, String srcList,
			String thumePath1,String bitrate,String playtime,String filePath) {
		// Each call appends a new entry; repeated IDs are not merged.
		UTMediaBackupInfo video = new UTMediaBackupInfo(mediaType, id, size, name);
		video.setDownloadPath(dp);
		video.setFullPath(fullpath);
		video.setDate(date);
		video.setWidth(width);
		video.setHeight(height);
		video.setDownloadPath(srcList); // overrides the download path set above
		video.setThumePath1(thumePath1);
		video.setBitrate(bitrate);
		video.setPlaytime(playtime);
		video.setFilePath(filePath);
		mCloudVideoList.add(video);
	}

	public void addCloudMusicList(MEDIA_DATA_TYPE mediaType, String id, long size,
			String name, String dp, String fullpath,  long date,String thumePath1,
			String bitrate,String playtime,String filePath) {
		// Music entries keep the download path, date, bitrate, play time, thumbnail and file path,
		// but no width or height.
		UTMediaBackupInfo music = new UTMediaBackupInfo(mediaType, id, size, name);
		music.setDownloadPath(dp);
		music.setFullPath(fullpath);
		music.setDate(date);
		music.setBitrate(bitrate);
		music.setPlaytime(playtime);
		music.setThumePath1(thumePath1);
		music.setFilePath(filePath);
		mCloudMusicList.add(music);
	}


	public void addImageFileList(String id, long size, String name, String fullpath) {
		// Phone entries carry only type, ID, size, name and full path.
		UTMediaBackupInfo file = new UTMediaBackupInfo(MEDIA_DATA_TYPE.Photo, id, size, name);
		file.setFullPath(fullpath);
		mPhonePhotoList.add(file);
	}

	public void addVideoFileList(String id, long size, String name, String fullpath) {
		UTMediaBackupInfo file = new UTMediaBackupInfo(MEDIA_DATA_TYPE.Video, id, size, name);
		file.setFullPath(fullpath);
		mPhoneVideoList.add(file);
	}

	public void addMusicFileList(String id, long size, String name, String fullpath) {
		UTMediaBackupInfo file = new UTMediaBackupInfo(MEDIA_DATA_TYPE.Music, id, size, name);
		file.setFullPath(fullpath);
		mPhoneMusicList.add(file);
	}


	/**
	 * All list getters return the live list, so changes made by a caller alter the shared state.
	 */
	public ArrayList<UTMediaBackupInfo> getCloudPhotoList() {
		return mCloudPhotoList;
	}

	public ArrayList<UTMediaBackupInfo> getCloudVideoList() {
		return mCloudVideoList;
	}

	public ArrayList<UTMediaBackupInfo> getCloudMusicList() {
		return mCloudMusicList;
	}

	public ArrayList<UTMediaBackupInfo> getPhonePhotoList() {
		return mPhonePhotoList;
	}

	public ArrayList<UTMediaBackupInfo> getPhoneVideoList() {
		return mPhoneVideoList;
	}

	public ArrayList<UTMediaBackupInfo> getPhoneMusicList() {
		return mPhoneMusicList;
	}

	/**
	 * Recomputes the three cached sums before adding them. Example: photos 100 (Backupneed) and 40
	 * (other state) plus music 60 (Backupneed) gives 160.
	 */
	public long getAllBackupDataSize()
	{
		long ret = 0;

		this.setBackupNeedPhotoSize();
		this.setBackupNeedVideoSize();
		this.setBackupNeedMusicSize();

		ret = mPhonePhotoListSize + mPhoneVideoListSize + mPhoneMusicListSize;

		return ret;
	}

	/**
	 * Reads cached fields only; call setRestoreNeed*Size first or the result reflects the previous
	 * computation.
	 */
	public long getAllRestoreDataSdSize()
	{
		long ret = 0;

		ret = mCloudPhotoListSdSize + mCloudVideoListSdSize + mCloudMusicListSdSize;

		return ret;
	}

	public long getAllRestoreDataExtSize()
	{
		long ret = 0;

		ret = mCloudPhotoListExtSize + mCloudVideoListExtSize + mCloudMusicListExtSize;

		return ret;
	}

	/**
	 * Reset to zero first, so a second call does not double the total.
	 */
	public void setBackupNeedPhotoSize()
	{
		mPhonePhotoListSize = 0;

		for(int i = 0; i < mPhonePhotoList.size(); i++)
		{			
			if(mPhonePhotoList.get(i).getBRState() == BRState.Backupneed)
				mPhonePhotoListSize += mPhonePhotoList.get(i).getSize();
		}
	}

	public void setBackupNeedVideoSize()
	{
		mPhoneVideoListSize = 0;

		for(int i = 0; i < mPhoneVideoList.size(); i++)
		{			
			if(mPhoneVideoList.get(i).getBRState() == BRState.Backupneed)
				mPhoneVideoListSize += mPhoneVideoList.get(i).getSize();
		}

	}

	public void setBackupNeedMusicSize()
	{
		mPhoneMusicListSize = 0;

		for(int i = 0; i < mPhoneMusicList.size(); i++)
		{			
			if(mPhoneMusicList.get(i).getBRState() == BRState.Backupneed)
				mPhoneMusicListSize += mPhoneMusicList.get(i).getSize();
		}
	}

	/**
	 * Example with extCard "/ext": a Restoreneed entry "/ext/DCIM/a.jpg" of 30 goes to Ext, and
	 * "/sdcard/b.jpg" of 20 goes to Sd. A null extCard sends every Restoreneed entry to Sd.
	 */
	public void setRestoreNeedPhotoSize(String extCard)
	{
		mCloudPhotoListExtSize = 0;
		mCloudPhotoListSdSize = 0;

		for(int i = 0; i < mCloudPhotoList.size(); i++)
		{			
			if(extCard != null && mCloudPhotoList.get(i).getFullPath().contains(extCard))
			{
				if(mCloudPhotoList.get(i).getBRState() == BRState.Restoreneed)
					mCloudPhotoListExtSize += mCloudPhotoList.get(i).getSize();
			}
			else
			{
				if(mCloudPhotoList.get(i).getBRState() == BRState.Restoreneed)
					mCloudPhotoListSdSize += mCloudPhotoList.get(i).getSize();
			}
		}
	}

	/**
	 * Same split as the photo version, applied to the cloud video list.
	 */
	public void setRestoreNeedVideoSize(String extCard)
	{
		mCloudVideoListExtSize = 0;
		mCloudVideoListSdSize = 0;

		for(int i = 0; i < mCloudVideoList.size(); i++)
		{			
			if(extCard != null && mCloudVideoList.get(i).getFullPath().contains(extCard))
			{
				if(mCloudVideoList.get(i).getBRState() == BRState.Restoreneed)
					mCloudVideoListExtSize += mCloudVideoList.get(i).getSize();
			}
			else
			{
				if(mCloudVideoList.get(i).getBRState() == BRState.Restoreneed)
					mCloudVideoListSdSize += mCloudVideoList.get(i).getSize();
			}
		}
	}

	/**
	 * Same split as the photo version, applied to the cloud music list.
	 */
	public void setRestoreNeedMusicSize(String extCard)
	{
		mCloudMusicListExtSize = 0;
		mCloudMusicListSdSize = 0;

		for(int i = 0; i < mCloudMusicList.size(); i++)
		{			
			if(extCard != null && mCloudMusicList.get(i).getFullPath().contains(extCard))
			{
				if(mCloudMusicList.get(i).getBRState() == BRState.Restoreneed)
					mCloudMusicListExtSize += mCloudMusicList.get(i).getSize();
			}
			else
			{
				if(mCloudMusicList.get(i).getBRState() == BRState.Restoreneed)
					mCloudMusicListSdSize += mCloudMusicList.get(i).getSize();
			}
		}
	}


	/**
	 * Folder IDs are only stored and returned here; nothing in this class derives them.
	 */
	public void setRootfoldid(String id)
	{
		mRootFoldID = id;
	}

	public String getRootfoldid()
	{
		return mRootFoldID;
	}

	public void setBackupfoldid(String id)
	{
		mBackupFoldID = id;
	}

	public String getBackupfoldid()
	{
		return mBackupFoldID;
	}

	public ArrayList<UTCloudFolderInfo> getCloudFolderList()	
	{		
		return mCloudFolderList;
	}

	/**
	 * Appends without checking for an existing folder with the same ID.
	 */
	public void addCloudFolderList(String pfid,String fid, String fname, String fullpath)
	{
		UTCloudFolderInfo folder = new UTCloudFolderInfo();
		folder.setPfolderID(pfid);
		folder.setfolderID(fid);
		folder.setfolderName(fname);
		folder.setFullPath(fullpath);
		mCloudFolderList.add(folder);
	}

	/**
	 * Returns the date of the first entry, so the result depends on the order of the list passed
	 * in; a null or empty list gives 0.
	 */
	public Long getLastDateBackupList(ArrayList<UTMediaBackupInfo> info){
		
		
		Long mTime = 0L;
		if(info != null && info.size() > 0){
			mTime = info.get(0).getDate();
		}	
		
		
		
		return mTime;
	}
}
