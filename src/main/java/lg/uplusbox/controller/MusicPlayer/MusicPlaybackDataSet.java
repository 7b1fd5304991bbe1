/*
 * Holds the metadata of one playable music track in a single mutable record. A record can be
 * filled from a database cursor row, from a parcel, or from one of several source-specific data
 * sets through the static convert overloads. It can be written back out as database column values
 * by set, or to a parcel by writeToParcel. The mType string is compared against the four TYPE_
 * constants to decide thumbnail cache ids, the reported music-type code and whether a data source
 * is exposed. makeFileDescripter opens local files for playback through one static stream that all
 * instances share.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.home.news.UBPcWebUploadFileData;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MyMusicAlbumMusicDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;

/**
 * Besides its own getters, the class serves the IMyMusicAlbumMusic interface through the getMusic*
 * overrides at the end, which mostly delegate to the plain getters.
 */
public class MusicPlaybackDataSet implements Parcelable, IMyMusicAlbumMusic {

	/**
	 * Stored in mType and compared with equals, so matching is exact and case-sensitive. A null or
	 * unrecognised type makes every isXxxType check below return false.
	 */
	public final static String TYPE_MUSICBOX = "MUSICBOX";
	public final static String TYPE_MYMEDIA = "MYMEDIA";
	public final static String TYPE_CLOUD_DOCUMENT = "CLOUD_DOCUMENT";
	public final static String TYPE_STORAGE = "STORAGE";

	/**
	 * Reasons a track cannot be played, held in mDisableType. Only setDisableType changes it. It
	 * travels through a parcel but is neither read from a cursor nor written by set.
	 */
	public static final int DISABLE_NONE = 0;
	public static final int DISABLE_BY_STORAGE_UNMOUNTED = 1; //외장메모리 탈착됨
	public static final int DISABLE_BY_NOT_LOGIN = 2;   //회원이 아니거나 로그인 하지 않음
	public static final int DISABLE_BY_EXPIRED = 3; //만료


	/**
	 * Sentinel for mDbId and mDbAlbumId when the record did not come from a cursor. set still
	 * writes mDbAlbumId as my_album_id, so an unassigned album id is stored as -9999.
	 */
	public static final long INVALID_ID = (long)-9999;
	/**
	 * Read from the "_id" column but never put into ContentValues by set, so on insert the
	 * database assigns the row id.
	 */
	private long mDbId = INVALID_ID;
	private long mDbAlbumId = INVALID_ID;
	private int mDisableType = DISABLE_NONE;
	
	/** common */
	private String mId;
	/**
	 * Compared against the TYPE_ constants. The converters set it, except
	 * convert(MyMusicAlbumMusicDataSet), which can leave it null when none of its type checks
	 * match.
	 */
	private String mType;
	/**
	 * Its format depends on the source. The storage, list-item and music box converters run a
	 * seconds value through UBUtils.getSecToHMS. The folder and cloud converters store the raw
	 * integer as text, and the my-album tune converter copies the string it is given.
	 */
	private String mPlayTime;
	private String mTitle;
	/**
	 * For STORAGE items this is a local path that makeFileDescripter opens and
	 * convert(ServerUploadSendDataSet) uploads. Several converters never set it, leaving it null.
	 */
	private String mDataSource;
	/**
	 * Detail artwork. getMusicPlayerAlbumArtPath falls back to it when mPlayerImagePath is empty.
	 */
	private String mDetailThumbPath;
	private String mListThumbPath;
	private String mDate;

	/** albumn info */
	private String mAlbumId;
	private String mAlbumName;

	/** artist info */
	private String mArtistId;
	private String mArtistName;

	/** media info */
	private String mMusicVideoYn;
	private String mMusicVideoId;
	private String mLyricYn;
	/**
	 * Read from the cursor "number" column and carried in a parcel, but set does not write it
	 * back.
	 */
	private long mNumber;
	/**
	 * Streaming address, auth key and uid move only through setters and the parcel. Neither the
	 * cursor constructor nor set touches them.
	 */
	private String mStreamingAddr;
	private String mAuthKey;
	private String mUid;
	private String mGradeCode;//904:19금
	
	/** musicbox info */
	private String mCmsPid;
	private String mCmsPrice;
	private String mCmsDbId;
	private String mCmsDcId;
	private String mBuyYn;
	private String mDownloadYn;
	private String mBuyUrl;
	private String mPayUrl;

    /** storage info ~*/
    private String mFileSize;
    private String mFileName;
    private String mMakeDt;

    /** intent info */
    private String mPlayerImagePath;

	/**
	 * Sample and sample-checked state are ints rather than booleans so that they can be written
	 * with Parcel.writeInt. Only the value 1 counts as true.
	 */
	private int mPlayedCount;
	private int mIsSample;
	private int mIsSampleChecked;
	/**
	 * A non-empty owner id is what marks a track as free music; see isFreeMusic.
	 */
	private String mFreeMusicOwnerImoryId;
	private int mFreeMusicTotalCount;
	private int mFreeMusicCurrCount;
	

	/**
	 * Calling equals on the constant, not on mType, makes a null mType return false instead of
	 * throwing.
	 */
	public boolean isMusicBoxType() {
		return TYPE_MUSICBOX.equals(mType) ? true : false;
	}
	
    public boolean isMyMediaType() {
    	return TYPE_MYMEDIA.equals(mType) ? true : false;
    }
    
	public boolean isCloudDocumentType() {
		return TYPE_CLOUD_DOCUMENT.equals(mType) ? true : false;
	}
    
    public boolean isStorageType() {
    	return TYPE_STORAGE.equals(mType) ? true : false;
    }




	/**
	 * Leaves both database ids at INVALID_ID and the disable type at DISABLE_NONE. CREATOR and
	 * every converter start from this state.
	 */
	public MusicPlaybackDataSet() {
		super();
	}

	/**
	 * Reads the cursor's current row, so the caller must have positioned it first. A null cursor
	 * yields a record with only defaults. If any read throws, the exception is swallowed: fields
	 * read before that point keep their values and the rest keep their defaults.
	 */
	public MusicPlaybackDataSet(Cursor cursor) {
		super();  
		if(cursor != null) {
			try {
				mDbId = cursor.getLong(cursor.getColumnIndex("_id"));
				mId = cursor.getString(cursor.getColumnIndex("id"));
				mType = cursor.getString(cursor.getColumnIndex("type"));
				mDbAlbumId = cursor.getLong(cursor.getColumnIndex("my_album_id"));
				mPlayTime = cursor.getString(cursor.getColumnIndex("playtime"));
				mTitle = cursor.getString(cursor.getColumnIndex("title"));
				mDataSource = cursor.getString(cursor.getColumnIndex("data_source"));
				mDetailThumbPath = cursor.getString(cursor.getColumnIndex("thumb_path"));
				mListThumbPath = cursor.getString(cursor.getColumnIndex("list_thumb_path"));
				mArtistId = cursor.getString(cursor.getColumnIndex("artist_id"));
				mArtistName = cursor.getString(cursor.getColumnIndex("artist_name"));
				mAlbumId = cursor.getString(cursor.getColumnIndex("album_id"));
				mAlbumName = cursor.getString(cursor.getColumnIndex("album_name"));
				mMusicVideoYn = cursor.getString(cursor.getColumnIndex("music_video_yn"));
				mMusicVideoId = cursor.getString(cursor.getColumnIndex("music_video_id"));
				mLyricYn = cursor.getString(cursor.getColumnIndex("lyric_yn"));
				// "number" is read here even though set never writes it, so its value must come
				// from whoever else fills that column.
				mNumber = cursor.getLong(cursor.getColumnIndex("number"));
								
				// The column names from here on match the keys written by set, so a row written by
				// set reads back into the same fields.
				mGradeCode = cursor.getString(cursor.getColumnIndex("grade_code"));
				mCmsPid = cursor.getString(cursor.getColumnIndex("pid"));
				mCmsPrice = cursor.getString(cursor.getColumnIndex("price"));
				mCmsDbId  = cursor.getString(cursor.getColumnIndex("dbid"));
				mCmsDcId = cursor.getString(cursor.getColumnIndex("dcid"));
				mBuyYn = cursor.getString(cursor.getColumnIndex("buy_yn"));
				mFileSize = cursor.getString(cursor.getColumnIndex("file_size"));
				mFileName = cursor.getString(cursor.getColumnIndex("file_name"));
				mMakeDt = cursor.getString(cursor.getColumnIndex("make_dt"));
				mPlayerImagePath = cursor.getString(cursor.getColumnIndex("player_img_path"));
				mBuyUrl = cursor.getString(cursor.getColumnIndex("buy_url"));
				mPayUrl = cursor.getString(cursor.getColumnIndex("pay_url"));
			} catch(Exception e) { /** VOID */ }
		}
	}

	public String getType() {
		return mType;
	}

	public long getDbId() {
		return mDbId;
	}

	public long getDbAlbumId() {
		return mDbAlbumId;
	}

	public String getId() {
		return mId;
	}

	public String getPlayTime() {
		return mPlayTime;
	}

	/**
	 * Falls back first to the file name, then to a fixed placeholder. For example, a null title
	 * with file name "a.mp3" returns "a.mp3", and if both are empty it returns "UNKNOWN MUSIC".
	 * set stores this result, so the fallback text ends up persisted.
	 */
	public String getTitle() {
		String title = mTitle;
		if(TextUtils.isEmpty(title)) {
			title = getFileName();
			if(TextUtils.isEmpty(title)) {
				title = "UNKNOWN MUSIC";				
			}
		}
		return title;
	}

	public String getDataSource() {
		return mDataSource;
	}

	public String getThumbPath() {
		return mDetailThumbPath;
	}

	/**
	 * MYMEDIA tracks use their id directly as the cache key. MUSICBOX ids go through
	 * StoreUtils.mkMusicThumbCacheName. Every other type, including CLOUD_DOCUMENT and STORAGE,
	 * gets null.
	 */
	public String getThumbCacheId() {
		String cacheId = null;
		if(isMyMediaType()) {
			cacheId = getId();
		} else if(isMusicBoxType()) {
			cacheId = StoreUtils.mkMusicThumbCacheName(getId());
		}
		return cacheId;
	}

	public String getGradeCode() {
		return mGradeCode;
	}

    @Override
    public boolean isAdultMusic() {
        // Only an exact grade code of "904" counts. A null or any other code returns false.
        if("904".equals(getGradeCode())){
            return true;
        }
        return false;
    }

	public String getListThumbPath() {
		return mListThumbPath;
	}

	public String getDate() {
		return mDate;
	}

	public String getAlbumId() {
		return mAlbumId;
	}

	public String getAlbumName() {
		return mAlbumName;
	}

	public String getArtistId() {
		return mArtistId;
	}

	public String getArtistName() {
		return mArtistName;
	}
	
	public String getMusicVideoYn() {
		return mMusicVideoYn;
	}

    @Override
    public String getMusicVideoId() {
        return mMusicVideoId;
    }

	public String getLyricYn() {
		return mLyricYn;
	}

    public long getNumber() {
		return mNumber;
	}
	
	public String getStreamingAddr() {
		return mStreamingAddr;
	}
	
	public String getAuthKey() {
		return mAuthKey;
	}

	public String getUid() {
		return mUid;
	}

	public String getCmsPid() {
		return mCmsPid;
	}

	public void setCmsPid(String mCmsPid) {
		this.mCmsPid = mCmsPid;
	}

	public String getCmsPrice() {
		return mCmsPrice;
	}

	public void setCmsPrice(String mCmsPrice) {
		this.mCmsPrice = mCmsPrice;
	}

	public String getCmsDbId() {
		return mCmsDbId;
	}

	public void setCmsDbId(String mCmsDbId) {
		this.mCmsDbId = mCmsDbId;
	}

	public String getCmsDcId() {
		return mCmsDcId;
	}

	public void setCmsDcId(String mCmsDcId) {
		this.mCmsDcId = mCmsDcId;
	}

	public String getBuyYn() {
		return mBuyYn;
	}

	public String getDownloadYn() {
		return mDownloadYn;
	}
	
	//File
	public String getFileSize() {
		return mFileSize;
	}
	
	public String getFileName() {
		return mFileName;
	}
	
	public String getMakeDt() {
		return mMakeDt;
	}
	
	//Intent
	public String getPlayerImagePath() {
		return mPlayerImagePath;
	}

	public String getPayUrl() {
		return mPayUrl;
	}

	public String getBuyUrl() {
		return mBuyUrl;
	}
	
	/**
	 * Returns one of the DISABLE_ constants, or whatever int was last passed to setDisableType.
	 */
	public int getDisableType() {
		return mDisableType;
	}
	
	public int getPlayCount() {
		return mPlayedCount;
	}

	/**
	 * Stored as 1 or 0 so that the parcel can carry it as an int.
	 */
	public void setSample(boolean isSample) {
		mIsSample = isSample ? 1 : 0;
	}

	public boolean isSample() {
		return mIsSample == 1 ? true : false;
	}

	public void setSampleChecked(boolean isChecked) {
		mIsSampleChecked = isChecked ? 1 : 0;
	}

	public boolean isSampleChecked() {
		return mIsSampleChecked == 1 ? true : false;
	}

	public void setFreeMusic(String ownerId) {
		mFreeMusicOwnerImoryId = ownerId;
	}

	/**
	 * True for any non-empty owner id set through setFreeMusic. Null or "" means not free.
	 */
	public boolean isFreeMusic() {
		return TextUtils.isEmpty(mFreeMusicOwnerImoryId) ? false : true;
	}
	
	public String getFreeMusicOwnerId() {
		return mFreeMusicOwnerImoryId;
	}

	/**
	 * Both counts are stored as given, with no check that currentCount stays within total.
	 */
	public void setFreeMusicCount(int total, int currentCount) {
		mFreeMusicTotalCount = total;
		mFreeMusicCurrCount = currentCount;
	}
	
	public int getFreeMusicTotalCount() {
		return mFreeMusicTotalCount;
	}
	
	public int getFreeMusicCurrCount() {
		return mFreeMusicCurrCount;
	}

	public void setType(String type) {
		mType = type;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setPlayTime(String playTime) {
		mPlayTime = playTime;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setDataSource(String dataSource) {
		mDataSource = dataSource;
	}

	public void setThumbPath(String thumbPath) {
		mDetailThumbPath = thumbPath;
	}

	public void setDate(String date) {
		mDate = date;
	}

	public void setAlbumId(String albumId) {
		mAlbumId = albumId;
	}

	public void setAlbumName(String albumName) {
		mAlbumName = albumName;
	}

	public void setArtistId(String artistId) {
		mArtistId = artistId;
	}

	public void setArtistName(String artistName) {
		mArtistName = artistName;
	}

	public void setMusicVideoYn(String mvYn) {
		mMusicVideoYn = mvYn;
	}

	public void setMusicVideoId(String mvId) {
		mMusicVideoId = mvId;
	}

	public void setLyricYn(String lyricYn) {
		mLyricYn = lyricYn;
	}

	public void setNumber(long number) {
		mNumber = number;
	}

	public void setStreamingAddr(String streamingAddr) {
		mStreamingAddr = streamingAddr;
	}

	public void setAuthKey(String authKey) {
		mAuthKey = authKey;
	}

	public void setFileSize(String fileSize) {
		mFileSize = fileSize;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public void setMakeDt(String makeDt) {
		mMakeDt = makeDt;
	}

	public void setPlayerImagePath(String imgPath) {
		mPlayerImagePath = imgPath;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public void setDisableType(int type) {
		mDisableType = type;
	}

	public void setPlayedCount(int count) {
		mPlayedCount = count;
	}
	
	/**
	 * The count changes only in memory. It survives a parcel round trip but not set, which does
	 * not write it.
	 */
	public void increasePlayedCount() {
		mPlayedCount++;
	}

	/** The stream behind the last descriptor made, kept open until the next one is made. */
	private static FileInputStream sFdStream;

	/**
	 * Returns null when there is no data source, the file does not exist, or opening it fails, so
	 * callers must check for null before using the descriptor. The descriptor stays open until the
	 * next call, which closes it: the player has taken its own copy by then.
	 */
	public FileDescriptor makeFileDescripter() {
		if(mDataSource != null) {
			File file = new File(mDataSource);
			if(file.exists()) {
				try {
					// Because sFdStream is static, opening a descriptor for any instance closes
					// the one previously returned for any other instance.
					if (sFdStream != null) sFdStream.close();
					sFdStream = new FileInputStream(file);
					// The FileDescriptor is taken from the stream just opened, which stays
					// referenced by sFdStream so that it is not closed here.
					return sFdStream.getFD();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public int describeContents() {
		// 0 tells the parcel framework that no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the exact read order in CREATOR.createFromParcel. A field added
		// or moved in one place must change in the other at the same position, or every later
		// field reads the wrong value.
		dest.writeLong(mDbId);
		dest.writeLong(mDbAlbumId);
		dest.writeString(mId);
		dest.writeString(mType);
		dest.writeString(mPlayTime);
		dest.writeString(mTitle);
		dest.writeString(mDataSource);
		dest.writeString(mDetailThumbPath);
		dest.writeString(mListThumbPath);
		dest.writeString(mDate);
		dest.writeString(mAlbumId);
		dest.writeString(mAlbumName);
		dest.writeString(mArtistId);
		dest.writeString(mArtistName);
		dest.writeString(mMusicVideoYn);
		dest.writeString(mMusicVideoId);
		dest.writeString(mLyricYn);
		
		// mNumber is written after mGradeCode rather than next to the other media fields, and
		// createFromParcel reads it in that same slot.
		dest.writeString(mStreamingAddr);
		dest.writeString(mAuthKey);
		dest.writeString(mUid);
		dest.writeString(mGradeCode);
		dest.writeLong(mNumber);
		dest.writeString(mCmsPid);
		dest.writeString(mCmsPrice);
		dest.writeString(mCmsDbId);
		dest.writeString(mCmsDcId);
		// The int fields sit between string groups. Their position matters because Parcel values
		// carry no names.
		dest.writeInt(mDisableType);
		dest.writeInt(mPlayedCount);
		dest.writeInt(mIsSample);
		dest.writeInt(mIsSampleChecked);
		dest.writeString(mBuyYn);
		dest.writeString(mDownloadYn);
		dest.writeString(mBuyUrl);
		dest.writeString(mPayUrl);
		dest.writeString(mFileSize);
		dest.writeString(mFileName);
		dest.writeString(mMakeDt);
		dest.writeString(mPlayerImagePath);
		dest.writeString(mFreeMusicOwnerImoryId);
		dest.writeInt(mFreeMusicTotalCount);
		dest.writeInt(mFreeMusicCurrCount);
	}

	  public static final Parcelable.Creator<MusicPlaybackDataSet> CREATOR =
	  new Parcelable.Creator<MusicPlaybackDataSet>() {
		  
		  // Rebuilds a record by reading fields in writeToParcel's order into a fresh default
		  // instance. Fields that are never written, such as none at present, would keep
		  // constructor defaults.
		  public MusicPlaybackDataSet createFromParcel(Parcel in) {
			   MusicPlaybackDataSet dataset = new MusicPlaybackDataSet();
			   dataset.mDbId = in.readLong();
			   dataset.mDbAlbumId = in.readLong();
			   dataset.mId = in.readString();
			   dataset.mType = in.readString();
			   dataset.mPlayTime = in.readString();
			   dataset.mTitle = in.readString();
			   dataset.mDataSource = in.readString();
			   dataset.mDetailThumbPath = in.readString();
			   dataset.mListThumbPath = in.readString();
			   dataset.mDate = in.readString();
			   dataset.mAlbumId = in.readString();
			   dataset.mAlbumName = in.readString();
			   dataset.mArtistId = in.readString();
			   dataset.mArtistName = in.readString();
			   dataset.mMusicVideoYn = in.readString();
			   dataset.mMusicVideoId = in.readString();
			   dataset.mLyricYn = in.readString();
			   dataset.mStreamingAddr = in.readString();
			   dataset.mAuthKey = in.readString();
			   dataset.mUid = in.readString();
			   dataset.mGradeCode = in.readString();
			   dataset.mNumber = in.readLong();
			   dataset.mCmsPid = in.readString();
			   dataset.mCmsPrice = in.readString();
			   dataset.mCmsDbId = in.readString();
			   dataset.mCmsDcId = in.readString();
			   dataset.mDisableType = in.readInt();
			   dataset.mPlayedCount = in.readInt();
			   dataset.mIsSample = in.readInt();
			   dataset.mIsSampleChecked = in.readInt();
			   dataset.mBuyYn = in.readString();
			   dataset.mDownloadYn = in.readString();
			   dataset.mBuyUrl = in.readString();
			   dataset.mPayUrl = in.readString();
			   dataset.mFileSize = in.readString();
			   dataset.mFileName = in.readString();
			   dataset.mMakeDt = in.readString();
			   dataset.mPlayerImagePath = in.readString();
			   dataset.mFreeMusicOwnerImoryId = in.readString();
			   dataset.mFreeMusicTotalCount = in.readInt();
			   dataset.mFreeMusicCurrCount = in.readInt();
			   return dataset;
		  }
		  
		  public MusicPlaybackDataSet[] newArray(int size) {
			   return new MusicPlaybackDataSet[size];
		  }
	  };

	/**
	 * Converts a playlist one-for-one, skipping null entries. A null list throws
	 * NullPointerException from the for-each loop.
	 */
	public static ArrayList<ServerUploadSendDataSet> convertToUploadDataList(ArrayList<MusicPlaybackDataSet> playList, String serverFolderId, String uploadFullPath) {
		ArrayList<ServerUploadSendDataSet> uploadData = new ArrayList<ServerUploadSendDataSet>();
		for(MusicPlaybackDataSet data : playList) {
			if(data != null)  {
				uploadData.add(convert(data, serverFolderId, uploadFullPath));
			}
		}
		return uploadData;
	}

	/**
	 * Every result gets the folder id, the upload path and the file type "music". Only STORAGE
	 * items also get mFilePath from the data source, plus the file analysis with a 0L second
	 * argument. Other types come back without a file path.
	 */
	public static ServerUploadSendDataSet convert(MusicPlaybackDataSet orgDataSet, String serverFolderId, String uploadFullPath) {
		
		ServerUploadSendDataSet sendDataSet = new ServerUploadSendDataSet();
		sendDataSet.mServerFolderId = serverFolderId;
		sendDataSet.mUploadFullPath = uploadFullPath;
		sendDataSet.mFileType = "music";

		if(TYPE_STORAGE.equals(orgDataSet.getType())) {

			sendDataSet.mFilePath = orgDataSet.mDataSource;
			sendDataSet.analizeFile(sendDataSet.mFilePath, 0L);

		}

		return sendDataSet;
	}
	
	/**
	 * Builds a STORAGE record whose id is the file path itself. The title falls back to the file
	 * name only when it is null, not when it is empty.
	 */
	public static MusicPlaybackDataSet convert(StorageDataSet storageDataSet) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		File file = new File(storageDataSet.getFilePath());

		playbackDataSet.mId = file.getPath() ;
		playbackDataSet.mType = TYPE_STORAGE;
		// Play time arrives in milliseconds and is divided by 1000 first. For example, 245000 ms
		// becomes 245 seconds before formatting with ":".
		playbackDataSet.mPlayTime = UBUtils.getSecToHMS(Long.valueOf(storageDataSet.getPlayTime() / 1000L), ":");
		playbackDataSet.mTitle = storageDataSet.getTitle();
		if(playbackDataSet.mTitle == null)  {
			playbackDataSet.mTitle = storageDataSet.getFileName();
		}
		playbackDataSet.mArtistName = storageDataSet.getArtistName();
		playbackDataSet.mAlbumName = storageDataSet.getAlbumName();
		playbackDataSet.mDataSource = storageDataSet.getFilePath();
		playbackDataSet.mDetailThumbPath = storageDataSet.getThumbPath();
		playbackDataSet.mPlayerImagePath = storageDataSet.getThumbPath();
		playbackDataSet.mListThumbPath = storageDataSet.getThumbPath();
		playbackDataSet.mDate = storageDataSet.getFileRegDate();
		playbackDataSet.mFileName = file.getName();
		// java.io.File.length returns 0 for a file that does not exist, so a missing file gets
		// size "0".
		playbackDataSet.mFileSize = String.valueOf(file.length());

		return playbackDataSet;
	}
	
	/**
	 * Storage files become STORAGE records keyed by their path, with the real on-disk size.
	 * Anything else becomes MYMEDIA, keyed by the item's numeric id, with size fixed at "0".
	 */
	public static MusicPlaybackDataSet convert(UBListItemDataSet listItem) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		
		if(listItem.isStorageFile()) {
			File file = new File(listItem.getFilepath());
			playbackDataSet.mId = file.getPath() ;
			playbackDataSet.mType = TYPE_STORAGE;
			playbackDataSet.mId = file.getPath() ;
			playbackDataSet.mType = TYPE_STORAGE;
			playbackDataSet.mFileSize = String.valueOf(file.length());
		} else {
			playbackDataSet.mId = String.valueOf(listItem.getId());
			playbackDataSet.mType = TYPE_MYMEDIA;
			playbackDataSet.mId = String.valueOf(listItem.getId());
			playbackDataSet.mType = TYPE_MYMEDIA;
			playbackDataSet.mFileSize = "0";
		}
		
		// As with storage data, milliseconds are divided by 1000 before formatting.
		playbackDataSet.mPlayTime = UBUtils.getSecToHMS(Long.valueOf(listItem.getFileInfoSet().getDuration() / 1000L), ":");
		playbackDataSet.mTitle = listItem.getFileInfoSet().getMusicTitle();
		if(playbackDataSet.mTitle == null)  {
			playbackDataSet.mTitle = listItem.getFileInfoSet().getName();
		}
		playbackDataSet.mArtistName = listItem.getFileInfoSet().getMusicArtistName();
		playbackDataSet.mAlbumName = listItem.getFileInfoSet().getAlbumName();
		playbackDataSet.mDataSource = listItem.getFileInfoSet().getFilepath();
		playbackDataSet.mDetailThumbPath = listItem.getFileInfoSet().getThumbPath();
		playbackDataSet.mPlayerImagePath = listItem.getFileInfoSet().getThumbPath();
		playbackDataSet.mListThumbPath = listItem.getFileInfoSet().getThumbPath();
		playbackDataSet.mDate = listItem.getFileInfoSet().getRegdate();
		// The file name comes from the list item itself, not from its file info set as the other
		// fields do.
		playbackDataSet.mFileName = listItem.getGVFileName();

		return playbackDataSet;
	}

	public static ArrayList<MusicPlaybackDataSet> convertStorageDataList(ArrayList<StorageDataSet> storageDataList) {
		ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<MusicPlaybackDataSet>();
		for(StorageDataSet data : storageDataList) {
			musicList.add(convert(data));
		}
		return musicList;
	}
	
	/**
	 * Produces a MYMEDIA record with the play time as a plain integer string, not HMS-formatted.
	 * The buy and download flags are null. No data source is set, so getMusicDataSource returns
	 * null for these records. One thumbnail path fills all three image fields.
	 */
	public static MusicPlaybackDataSet convert(UBMsMusicListFolderFileInfoSet fileInfoSet) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		playbackDataSet.mType = TYPE_MYMEDIA;
		playbackDataSet.mId = Long.toString(fileInfoSet.getId());
		playbackDataSet.mPlayTime = Integer.toString(fileInfoSet.getPlayTime());
		playbackDataSet.mDate = fileInfoSet.getRegdate();
		playbackDataSet.mTitle = fileInfoSet.getName();
		playbackDataSet.mArtistName = fileInfoSet.getArtist();
		playbackDataSet.mAlbumName = fileInfoSet.getAlbumTitle();
		if(playbackDataSet.mTitle == null)  {
			playbackDataSet.mTitle = fileInfoSet.getName();
		}
		playbackDataSet.mBuyYn = null;
		playbackDataSet.mDownloadYn = null;
		String imgPath = fileInfoSet.getThumbPath();
		if(imgPath == null) {
			imgPath = fileInfoSet.getThumbPath();
		}
		playbackDataSet.mPlayerImagePath =  imgPath;
		playbackDataSet.mDetailThumbPath = imgPath;
		playbackDataSet.mListThumbPath = imgPath;
		playbackDataSet.mFileName = fileInfoSet.getName();
		playbackDataSet.mFileSize = Long.toString(fileInfoSet.getSize());
		return playbackDataSet;
	}
	
	/**
	 * Same mapping as the folder-file overload, applied to a cloud tune info set. The id and size
	 * are numbers converted to strings, and there is no data source.
	 */
	public static MusicPlaybackDataSet convert(UBMsCloudMusicTuneFileInfoSet musicInfoSet) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		playbackDataSet.mType = TYPE_MYMEDIA;
		playbackDataSet.mId = Long.toString(musicInfoSet.getId());
		playbackDataSet.mPlayTime = Integer.toString(musicInfoSet.getPlayTime());
		playbackDataSet.mDate = musicInfoSet.getRegdate();
		playbackDataSet.mTitle = musicInfoSet.getName();
		playbackDataSet.mArtistName = musicInfoSet.getArtist();
		playbackDataSet.mAlbumName = musicInfoSet.getAlbumTitle();
		if(playbackDataSet.mTitle == null)  {
			playbackDataSet.mTitle = musicInfoSet.getName();
		}
		playbackDataSet.mBuyYn = null;
		playbackDataSet.mDownloadYn = null;
		String imgPath = musicInfoSet.getThumbPath();
		if(imgPath == null) {
			imgPath = musicInfoSet.getThumbPath();
		}
		playbackDataSet.mPlayerImagePath =  imgPath;
		playbackDataSet.mDetailThumbPath = imgPath;
		playbackDataSet.mListThumbPath = imgPath;
		playbackDataSet.mFileName = musicInfoSet.getName();
		playbackDataSet.mFileSize = Long.toString(musicInfoSet.getSize());
		return playbackDataSet;
	}
	
	/**
	 * MYMEDIA record keyed by the CM id. The title falls back to the file name when null. The
	 * image path falls back from the image file path to the player image path, and the chosen path
	 * fills all three image fields.
	 */
	public static MusicPlaybackDataSet convert(UBMsMusicMyAlbumTuneListMusicInfoSet musicInfoSet) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		playbackDataSet.mType = TYPE_MYMEDIA;
		playbackDataSet.mId = musicInfoSet.getCmId();
		playbackDataSet.mPlayTime = musicInfoSet.getPlayTime();
		playbackDataSet.mDataSource = musicInfoSet.getDataSource();
		playbackDataSet.mDate = musicInfoSet.getMakedt();
		playbackDataSet.mTitle = musicInfoSet.getTitle();
		playbackDataSet.mArtistName = musicInfoSet.getArtistName();
		playbackDataSet.mAlbumName = musicInfoSet.getAlbumName();
		if(playbackDataSet.mTitle == null)  {
			playbackDataSet.mTitle = musicInfoSet.getFileName();
		}
		playbackDataSet.mBuyYn = null;
		playbackDataSet.mDownloadYn = null;
		String imgPath = musicInfoSet.getImageFilePath();
		if(imgPath == null) {
			imgPath = musicInfoSet.getPlayerImgPath();
		}
		playbackDataSet.mPlayerImagePath =  imgPath;
		playbackDataSet.mDetailThumbPath = imgPath;
		playbackDataSet.mListThumbPath = imgPath;
		playbackDataSet.mFileName = musicInfoSet.getFileName();
		playbackDataSet.mFileSize = musicInfoSet.getFileSize();
		return playbackDataSet;
	}

	/**
	 * The list converters map one-for-one in input order and, unlike convertToUploadDataList, pass
	 * null elements straight to convert. A null list throws.
	 */
	public static ArrayList<MusicPlaybackDataSet> convertMyMediaArtistDataList(ArrayList<UBMsCloudMusicTuneFileInfoSet> dataList) {
		ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<MusicPlaybackDataSet>();
		for(UBMsCloudMusicTuneFileInfoSet data : dataList) {
			musicList.add(MusicPlaybackDataSet.convert(data));
		}
		return musicList;
	}

	public static ArrayList<MusicPlaybackDataSet> convertMusicFolderList(ArrayList<UBMsMusicListFolderFileInfoSet> dataList) {
		ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<MusicPlaybackDataSet>();
		for(UBMsMusicListFolderFileInfoSet data : dataList) {
			musicList.add(MusicPlaybackDataSet.convert(data));
		}
		return musicList;
	}
	
	public static ArrayList<MusicPlaybackDataSet> convertMyAlbumMusicPlayList(ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> dataList) {
		ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<MusicPlaybackDataSet>();
		for(UBMsMusicMyAlbumTuneListMusicInfoSet data : dataList) {
			musicList.add(MusicPlaybackDataSet.convert(data));
		}
		return musicList;
	}


	/**
	 * MUSICBOX record carrying purchase data: pid, price, dbid, dcid and the buy and pay URLs. The
	 * detail artwork falls back to the list image path when null, while the player image path is
	 * taken separately from its own getter.
	 */
	public static MusicPlaybackDataSet convert(MusicBoxContentsListMemberDataSet data) {

		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		playbackDataSet.mType = TYPE_MUSICBOX;
		playbackDataSet.mId = data.getCmId();
		playbackDataSet.mTitle = data.getTitle();
		playbackDataSet.mPlayTime = UBUtils.getSecToHMS(data.getPlayTime());

		// album art maybe null ...
		String detailImg = data.getDetailImagePath();
		String listImg = data.getImageFilePath();
		if(detailImg == null) {
			detailImg = data.getImageFilePath();
		}
		playbackDataSet.mListThumbPath = listImg;
		playbackDataSet.mDetailThumbPath = detailImg;
		
		playbackDataSet.mAlbumId = data.getAlbumId();
		playbackDataSet.mAlbumName = data.getAlbumName();
		playbackDataSet.mArtistId = data.getArtistId();
		playbackDataSet.mArtistName = data.getArtistName();
		playbackDataSet.mMusicVideoId = data.getMvPid();
		playbackDataSet.mMusicVideoYn = data.getMvYn();
		playbackDataSet.mLyricYn = data.getLyricYn();
		playbackDataSet.mGradeCode = data.getGradeCd();
		playbackDataSet.mBuyYn = data.getBuyYn();
		playbackDataSet.mCmsPid = data.getPid();
		playbackDataSet.mCmsPrice = data.getPrice();
		playbackDataSet.mCmsDbId = data.getDbid();
		playbackDataSet.mCmsDcId = data.getDcid();
		playbackDataSet.mCmsDcId = data.getDcid();
		// The download flag is always cleared for music box items, whatever the source data holds.
		playbackDataSet.mDownloadYn = null;
		playbackDataSet.mBuyUrl = data.getBuyUrl();
		playbackDataSet.mPayUrl =  data.getPayUrl();

		//file
		playbackDataSet.mFileSize = data.getFileSize();
		playbackDataSet.mFileName = data.getFileName();
		playbackDataSet.mMakeDt = data.getMakeDt();
		playbackDataSet.mPlayerImagePath = data.getPlayerImagePath();

		return playbackDataSet;
	}

	/**
	 * Local upload entries become STORAGE records whose data source is the stored path. The name
	 * serves as both title and file name. Artist and album are set to empty strings rather than
	 * null.
	 */
	public static MusicPlaybackDataSet convert(UploadDBDataSet data) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		playbackDataSet.mId = String.valueOf(data.getId());
		playbackDataSet.mType = TYPE_STORAGE;
		playbackDataSet.mTitle = data.getName();
		playbackDataSet.mArtistName = "";
		playbackDataSet.mAlbumName = "";
		playbackDataSet.mDataSource = data.getPath();
		playbackDataSet.mDetailThumbPath = data.getThumbPath();
		playbackDataSet.mPlayerImagePath =  data.getThumbPath();
		playbackDataSet.mListThumbPath = data.getThumbPath();
		playbackDataSet.mFileName = data.getName();
		playbackDataSet.mFileSize = String.valueOf(data.getSize());
		return playbackDataSet;
	}

	/**
	 * PC web uploads become MYMEDIA records keyed by the my-media file id, with no data source and
	 * empty artist and album strings.
	 */
	public static MusicPlaybackDataSet convert(UBPcWebUploadFileData data) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		playbackDataSet.mId = data.mMymediaFileId;
		playbackDataSet.mType = TYPE_MYMEDIA;
		playbackDataSet.mTitle = data.mName;
		playbackDataSet.mArtistName = "";
		playbackDataSet.mAlbumName = "";
		playbackDataSet.mDetailThumbPath = data.mThumbPath;
		playbackDataSet.mPlayerImagePath =  data.mThumbPath;
		playbackDataSet.mListThumbPath = data.mThumbPath;
		playbackDataSet.mFileName = data.mName;
		playbackDataSet.mFileSize = String.valueOf(data.mSize);
		return playbackDataSet;
	}
	
	public static ArrayList<MusicPlaybackDataSet> convertMusicBoxDataList(ArrayList<MusicBoxContentsListMemberDataSet> dataList ) {
		ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<MusicPlaybackDataSet>();
		for(MusicBoxContentsListMemberDataSet data : dataList) {
			musicList.add(MusicPlaybackDataSet.convert(data));
		}
		return musicList;
	}

	/**
	 * Maps the source's type to a TYPE_ constant: store becomes MUSICBOX, cloud becomes MYMEDIA,
	 * phone becomes STORAGE. When none match, mType stays null, so every isXxxType check returns
	 * false and getMusicType reports "MS".
	 */
	public static MusicPlaybackDataSet convert(MyMusicAlbumMusicDataSet data) {
		MusicPlaybackDataSet playbackDataSet = new MusicPlaybackDataSet();
		
		if(data.isStoreType()) {
			playbackDataSet.mType = TYPE_MUSICBOX;
		} else if(data.isCloudType()) {
			playbackDataSet.mType = TYPE_MYMEDIA;
		} else if(data.isPhoneType()) {
			playbackDataSet.mType = TYPE_STORAGE;
		}

		playbackDataSet.mId = data.getId();
		playbackDataSet.mTitle = data.getTitle();
		// If formatting the play time throws, the raw string from the source is kept unchanged.
		try {
			playbackDataSet.mPlayTime = UBUtils.getSecToHMS(data.getPlayTime());
		}catch(Exception e){
			playbackDataSet.mPlayTime = data.getPlayTime();
		}

		playbackDataSet.mListThumbPath = data.getListAlbumArtPath();
		// The player album art path fills both the detail thumbnail and the player image.
		playbackDataSet.mDetailThumbPath = data.getPlayerAlbumArtPath();
		playbackDataSet.mPlayerImagePath = data.getPlayerAlbumArtPath();
		
		playbackDataSet.mAlbumId = data.getAlbumId();
		playbackDataSet.mAlbumName = data.getAlbumName();
		playbackDataSet.mArtistId = data.getArtistId();
		playbackDataSet.mArtistName = data.getArtistName();
		playbackDataSet.mMusicVideoId = data.getMvId();
		playbackDataSet.mMusicVideoYn = data.getMvYn();
		playbackDataSet.mLyricYn = data.getLyricYn();
		playbackDataSet.mGradeCode = data.getGradeCd();
		playbackDataSet.mBuyYn = data.getBuyYn();
		playbackDataSet.mCmsPid = data.getPid();
		playbackDataSet.mCmsPrice = data.getPrice();
		playbackDataSet.mCmsDbId = data.getDbid();
		playbackDataSet.mCmsDcId = data.getDcid();
		playbackDataSet.mCmsDcId = data.getDcid();
		playbackDataSet.mBuyUrl = data.getBuyUrl();
		playbackDataSet.mPayUrl =  data.getPayUrl();
		
		//file
		playbackDataSet.mFileSize = data.getFileSize();
		playbackDataSet.mFileName = data.getFileName();
		playbackDataSet.mDataSource = data.getDataSource();
		
		
		return playbackDataSet;
	}
	

	public static ArrayList<MusicPlaybackDataSet> convertMyAlbumMusicList(ArrayList<MyMusicAlbumMusicDataSet> dataList) {
		ArrayList<MusicPlaybackDataSet> musicList = new ArrayList<MusicPlaybackDataSet>();
		for (MyMusicAlbumMusicDataSet data : dataList) {
			musicList.add(MusicPlaybackDataSet.convert(data));
		}
		return musicList;
	}

	
	/**
	 * Builds the column values that the cursor constructor reads back. It leaves out _id, number,
	 * date, disable type, play count, sample flags, streaming address, auth key, uid, download
	 * flag and free-music data, so those do not survive a database round trip.
	 */
	public static ContentValues set(MusicPlaybackDataSet data) {
		ContentValues values = new ContentValues();
		
		values.put("id", data.getId());
		values.put("type", data.getType());
		values.put("my_album_id", data.getDbAlbumId());
		values.put("playtime", data.getPlayTime());
		// Stores getTitle rather than mTitle, so a missing title is saved as the file name or the
		// "UNKNOWN MUSIC" placeholder.
		values.put("title", data.getTitle());
		values.put("data_source", data.getDataSource());
		values.put("thumb_path", data.getThumbPath());
		values.put("list_thumb_path", data.getListThumbPath());
		values.put("album_id", data.getAlbumId());
		values.put("album_name", data.getAlbumName());
		values.put("artist_id", data.getArtistId());
		values.put("artist_name", data.getArtistName());
		values.put("music_video_yn", data.getMusicVideoYn());
		values.put("music_video_id", data.getMusicVideoId());
		values.put("lyric_yn", data.getLyricYn());
		
		values.put("grade_code", data.getGradeCode());
		values.put("pid", data.getCmsPid());
		values.put("dbid", data.getCmsDbId());
		values.put("dcid", data.getCmsDcId());
		values.put("price", data.getCmsPrice());
		values.put("buy_yn", data.getBuyYn());
		values.put("buy_url", data.getBuyUrl());
		values.put("pay_url", data.getPayUrl());
		values.put("file_size", data.getFileSize());
		values.put("file_name", data.getFileName());
		values.put("make_dt", data.getMakeDt());
		values.put("player_img_path", data.getPlayerImagePath());
		
		return values;
	}


	@Override
	public String getMusicType() {
		// MUSICBOX maps to "MS", MYMEDIA to "MC" and STORAGE to "MP". CLOUD_DOCUMENT, null and
		// unknown types all fall through to the "MS" default.
		String type = "MS";
		if(isMusicBoxType()) {
			type = "MS";
		} else if(isMyMediaType()) {
			type = "MC";
		} else if(isStorageType()) {
			type = "MP";
		}
		return type;
	}

	/**
	 * The interface getters from here on return the same values as the plain getters, so
	 * getMusicTitle carries the getTitle fallback as well.
	 */
	@Override
	public String getMusicId() {
		return getId();
	}

	@Override
	public String getMusicTitle() {
		return getTitle();
	}

	@Override
	public String getMusicAlbumId() {
		return getAlbumId();
	}

	@Override
	public String getMusicAlbumName() {
		return getAlbumName();
	}

	
	@Override
	public String getMusicArtistId() {
		return getArtistId();
	}

	@Override
	public String getMusicArtistName() {
		return getArtistName();
	}

	@Override
	public String getMusicGradeCd() {
		return getGradeCode();
	}
	
	@Override
	public String getMusicPlayTime() {
		return getPlayTime();
	}

	@Override
	public String hasMusicVideoYn() {
		return getMusicVideoYn();
	}

	@Override
	public String getMusicLyricYn() {
		return getLyricYn();
	}


	@Override
	public String getMusicListAlbumArtPath() {
		return getListThumbPath();
	}

	@Override
	public String getMusicPlayerAlbumArtPath() {
		// Prefers the player image path and falls back to the detail thumbnail when it is null or
		// empty.
		String path = getPlayerImagePath();
		if(TextUtils.isEmpty(path)) {
			path = getThumbPath();
		}
		return path;
	}

	@Override
	public String getMusicDataSource() {
		// MUSICBOX tracks report no data source even when mDataSource is set. Every other type
		// returns mDataSource as it is.
		if(isMusicBoxType()) {
			return null;
		} else {
			return getDataSource();
		}
	}
	
	@Override
	public String getMusicFileSize() {
		return getFileSize();
	}
	
	@Override
	public String getMusicFileName() {
		return getFileName();
	}
	
	@Override
	public String getMusicPid() {
		return getCmsPid();
	}
	
	@Override
	public String getMusicPrice() {
		return getCmsPrice();
	}
	
	@Override
	public String getMusicDbid() {
		return getCmsDbId();
	}
	
	@Override
	public String getMusicDcid() {
		return getCmsDcId();
	}
	
    public String getDbIdDown() {
    	// Always returns an empty string. No field is consulted.
    	return "";
    }
}
