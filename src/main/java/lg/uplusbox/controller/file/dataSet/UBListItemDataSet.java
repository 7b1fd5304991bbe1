/*
 * Represents one cloud or local-storage file or folder on top of UBCommonFileInfoSet and adapts it
 * to the list, gallery viewer, download and upload interfaces. A category code decides which
 * metadata setDetailInfo copies and what getType and getGVIsVideo report. That code is derived by
 * setType in the explorer constructor, or set through setItemType. The storage flag chooses
 * between two readings of the registration date: as a date string of the form yyyyMMdd, optionally
 * with hour and minute, or as a number passed to UBUtils. It also chooses between a local file
 * path and a web resize URL for images. Server date strings are reformatted with dots and an
 * optional hour:minute.
 */
package lg.uplusbox.controller.file.dataSet;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.ServiceSend.UBServerUploadSendInterface;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.file.listener.UBCommonListItemInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngSearchFileInfoSet;

/**
 * 클라우드 항목에 대한 정보 정의 클래스
 */
public class UBListItemDataSet extends UBCommonFileInfoSet 
	implements UBCommonListItemInterface, UBGalleryViewerDataSetInterface,UBDownloadInterface, UBServerUploadSendInterface, Cloneable{
	private static final long serialVersionUID = 5743690126020229160L;

	/**
	 * TYPE_UB_DUMMY is set only by the no-argument constructor. getType reports DOC, ETC and DUMMY
	 * all as "document".
	 */
	public final static int TYPE_UB_DUMMY = 0;
	public final static int TYPE_UB_FOLDER = 1;
	public final static int TYPE_UB_PHOTO = 2;
	public final static int TYPE_UB_MOVIE = 3;
	public final static int TYPE_UB_MUSIC = 4;
	public final static int TYPE_UB_DOC = 5;
	public final static int TYPE_UB_ETC = 6;

	private boolean mCheck = false;
	private boolean mIsStorageFile = false;
	private boolean mIsExplorerFile = false;
	/**
	 * The default is folder. The copy and search-result constructors keep this default, so their
	 * items count as folders until setItemType is called.
	 */
	private int mCategoryType = TYPE_UB_FOLDER;
	private boolean mIsLoaded = false;
	private String mStorageSavePath = null;

	private String mCloudMetaRegDate = null;
	private String mCloudMetaCaptureDate = null;

	/**
	 * Public, and also exposed through getSelectedType and setSelectedType.
	 */
	public boolean mSelectedType = false;


	private String mLocationInfo = null;

	public UBListItemDataSet() {
		mCategoryType = TYPE_UB_DUMMY;
	}

	public UBListItemDataSet(UBCommonFileInfoSet infoSet) {
		super(infoSet);
	}

	/**
	 * setType runs after super has filled in gbn and the name, because it reads both.
	 */
	public UBListItemDataSet(UBMsExplorerFileInfoSet initInfoSet) {
		super(initInfoSet);
		setType();
	}

	public UBListItemDataSet(UBMsFileMngSearchFileInfoSet infoSet) {
		super(infoSet);
	}

	/**
	 * Copies the path, registration date and size from folder metadata, whatever the storage flag
	 * or category is.
	 */
	public void setDetailInfo(UBMsFileMngFolderMetaInfoDataSet dataSet) {
		setFilepath(dataSet.getFullPath());
		setCloudMetaRegDate(dataSet.getRegdate());
		setSize(dataSet.getSize());
	}

	/**
	 * The storage flag and the category must be set before this call. The storage flag decides
	 * whether the full path goes to the file path or to the location. The category decides which
	 * extra fields are copied, and folders, documents and dummies get none.
	 */
	public void setDetailInfo(
			UBMsInfoDataSet<UBMsFileMngFileMetaInfoSet> dataSet) {
		UBMsFileMngFileMetaInfoSet infoSet = dataSet.getInfo();
		if (mIsStorageFile)
			setFilepath(infoSet.getFullPath());
		else
			setLocation(infoSet.getFullPath());
		setShotLocation(infoSet.getLocation());
		setCloudMetaRegDate(infoSet.getRegdate());

		switch (mCategoryType) {
		case TYPE_UB_PHOTO:
			// A photo's shoot date fills both the raw cloud capture date and the inherited capture
			// date.
			setCloudMetaCaptureDate(infoSet.getShootDate());
			setCaptureDate(infoSet.getShootDate());
			setFileWidth(infoSet.getWidth());
			setFileHeight(infoSet.getHeight());
			break;
		case TYPE_UB_MOVIE:
			setFileWidth(infoSet.getWidth());
			setFileHeight(infoSet.getHeight());
			setDuration(infoSet.getPlaytime());
			setBitrate(String.valueOf(infoSet.getBitrate()));
			break;
		case TYPE_UB_MUSIC:
			setMusicArtistName(infoSet.getArtist());
			setAlbumName(infoSet.getAlbumTitle());
			setDuration(Long.valueOf(infoSet.getPlaytime()));
			break;
		default:
			break;
		}
	}
	//yyyymmdd
	public String convertDate( String fullTime){
		String convertDate = fullTime;
		try {
			if (fullTime != null) {
				String year = fullTime.substring(0, 4);
				String month = fullTime.substring(4, 6);
				String day = fullTime.substring(6, 8);
				if (fullTime.length() <= 8 || fullTime.length() > 14)
					convertDate = year + "." + month + "." + day;
				else
					convertDate = year + "." + month + "." + day + " "
							+ fullTime.substring(8, 10) + ":"
							+ fullTime.substring(10, 12);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertDate;
	}
	
	/* returned value form like 1990.01.01 11:10 */
	public String getDetailDate() {
		String date = getRegdate();
		try {
			if (!mIsStorageFile) {
				if (date != null) {
					String year = date.substring(0, 4);
					String month = date.substring(4, 6);
					String day = date.substring(6, 8);
					if (date.length() <= 8 || date.length() > 14)
						date = year + "." + month + "." + day;
					else
						date = year + "." + month + "." + day + " "
								+ date.substring(8, 10) + ":"
								+ date.substring(10, 12);
				}
			} else
				date = UBUtils.longToTime(Long.valueOf(date));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return date;
	}

	/**
	 * Storage items go through UBUtils.longToDate. Explorer cloud items join year, month and day
	 * with the escaped suffix characters and never show a time. Other cloud items use the dotted
	 * format from convertDate.
	 */
	public String getDate() {
		String date = getRegdate();
		try {
			if (!mIsStorageFile) {
				if(mIsExplorerFile){
					if (date != null)
						date = date.substring(0, 4) + "\ub144 "
								+ date.substring(4, 6) + "\uc6d4 "
										+ date.substring(6, 8) + "\uc77c";
				} else {
					if (date != null) {
						String year = date.substring(0, 4);
						String month = date.substring(4, 6);
						String day = date.substring(6, 8);
						if (date.length() <= 8 || date.length() > 14)
							date = year + "." + month + "." + day;
						else
							date = year + "." + month + "." + day + " "
									+ date.substring(8, 10) + ":"
									+ date.substring(10, 12);
					}
					
				}
			} else
				date = UBUtils.longToDate(Long.valueOf(date));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}

	/**
	 * The long size is turned into a string for UBUtils.getQuotaString to format.
	 */
	public String getQuotaSize() {
		return UBUtils.getQuotaString(String.valueOf(getSize()));
	}

	public int getItemType() {
		return mCategoryType;
	}

	public boolean isFolderType() {
		return mCategoryType == TYPE_UB_FOLDER;
	}

	public void setCheck(boolean isCheck) {
		mCheck = isCheck;
	}

	public boolean isChecked() {
		return mCheck;
	}

	public boolean isStorageFile() {
		return mIsStorageFile;
	}

	public boolean isExplorerFile() {
		return mIsExplorerFile;
	}

	public String getResolution() {
		return getFileWidth() + " X " + getFileHeight();
	}

	/**
	 * Both this and getSecToHMS format the same stored duration. This one passes it to
	 * UBUtils.getMillToHMS, and getSecToHMS to UBUtils.getSecToHMS, so callers pick the one
	 * matching the unit that was stored.
	 */
	public String getHMSDuration() {
		return UBUtils.getMillToHMS(String.valueOf(getDuration()));
	}

	public String getSecToHMS() {
		return UBUtils.getSecToHMS(Long.toString(getDuration()));
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	/**
	 * Once set, nothing in this class clears the flag.
	 */
	public void setLoadedThumbnail() {
		mIsLoaded = true;
	}

	public UBCommonFileInfoSet getFileInfoSet() {
		return this;
	}

	@Override
	public void setItemType(int type) {
		mCategoryType = type;
	}

	@Override
	public void setExtension(String ext) {
		// Forwards to the superclass setter, whose name is spelled differently.
		setExtenstion(ext);
	}

	@Override
	public void setStorageFile(boolean isStorage) {
		mIsStorageFile = isStorage;
	}

	@Override
	public void setExplorerFile(boolean isExplorer) {
		mIsExplorerFile = isExplorer;
	}

	@Override
	public String getTitleText() {
		return getName();
	}

	@Override
	public String getGVFileId() {
		return String.valueOf(getId());
	}

	/**
	 * Storage items return the local file path. Cloud items with a file path longer than one
	 * character get a resize URL on the UPIMG domain at 1440x1080 with a white background, with
	 * the path substituted for %s. Otherwise the URL is built by UBUtils.attachResizeUrl from the
	 * id and thumbnail path at the same size.
	 */
	@Override
	public String getGVImagePath(Context context) {
		String returnStr = null;
		if (mIsStorageFile)
			returnStr = getFilepath();
		else{
			if(getGVFileDownLoadPath() != null && getGVFileDownLoadPath().length() > 1){
				returnStr = String.format(UBUtils.getUPIMGDomain() + "/resize.php?w=" + String.valueOf(1440)
						+ "&h=" + String.valueOf(1080)
						+ "&bg=white&r=1&url=%s",
						getGVFileDownLoadPath());
			}else{
				returnStr = UBUtils.attachResizeUrl(context, String.valueOf(getGVFileId()), getThumbPath(), 1440, 1080);
			}

		}
		return returnStr;
	}

	@Override
	public String getGVThumbnailPath() {
		return getThumbPath();
	}

	@Override
	public void setGVFileName(String filename) {
		setName(filename);
	}

	@Override
	public String getGVFileName() {
		return getName();
	}

	@Override
	public String getGVFileShootDate() {
		return getShootdate();
	}

	@Override
	public String getGVFileRegDate() {
		return getRegdate();
	}

	@Override
	public long getGVFileSize() {
		return getSize();
	}

	@Override
	public String getGVFileEncStatus() {
		return null;
	}

	@Override
	public String getGVFileDownLoadPath() {
		return getFilepath();
	}

	@Override
	public String getGVPhotoMemoContent() {
		return getMemo();
	}

	@Override
	public void setGVPhotoMemoContent(String memo) {
		setMemo(memo);
	}

	@Override
	public String getGVPhotoMemoDate() {
		return getMemoRegDate();
	}

	@Override
	public boolean getGVFavorite() {
		// Favorite is held as a flag string, and only an exact "Y" counts as true.
		return "Y".equals(getFavoriteYn());
	}

	@Override
	public void setGVFavorite(boolean isFavorite) {
		setFavoriteYn(isFavorite);
	}

	@Override
	public boolean getGVIsVideo() {
		return mCategoryType == TYPE_UB_MOVIE;
	}

	@Override
	public String getGVSmiPath() {
		return null;
	}

	@Override
	public String getGVFolderId() {
		return String.valueOf(getParentId());
	}

	@Override
	public String getGVUseType() {
		return null;
	}

	@Override
	public String getGVLocation() {
		return mLocationInfo;
	}

	@Override
	public void setGVLocation(String locationInfo) {
		mLocationInfo = locationInfo;
	}

	@Override
	public long getParentId() {
		return super.getParentid();
	}

	@Override
	public String getStorageSavePath() {
		return mStorageSavePath;
	}

	@Override
	public void setStorageSavePath(String path) {
		mStorageSavePath = path;
	}

	@Override
	public String getType() {
		switch (mCategoryType) {
		case TYPE_UB_PHOTO:
			return "photo";
		case TYPE_UB_MOVIE:
			return "movie";
		case TYPE_UB_MUSIC:
			return "music";
		case TYPE_UB_FOLDER:
			return "folder";
		default:
			return "document";
		}
	}

	@Override
	public boolean getSelectedType() {
		return mSelectedType;
	}

	@Override
	public void setSelectedType(boolean selectedType) {
		mSelectedType = selectedType;
	}

	/**
	 * Movie support is checked first, then photo, then music, so a name matching more than one
	 * list takes the first match. Any name matching none becomes TYPE_UB_DOC, and this method
	 * never yields TYPE_UB_ETC.
	 */
	public void setType() {
		// gbn 1 marks a folder; everything else is classified by file name
		if (getGbn() != 1)
			if (UBUtils.isSupportUBMovieFormat(getName()))
				mCategoryType = TYPE_UB_MOVIE;
			else if (UBUtils.isSupportUBPhotoFormat(getName()))
				mCategoryType = TYPE_UB_PHOTO;
			else if (UBUtils.isSupportUBMusicFormat(getName()))
				mCategoryType = TYPE_UB_MUSIC;
			else
				mCategoryType = TYPE_UB_DOC;
		else
			mCategoryType = TYPE_UB_FOLDER;
	}

	/**
	 * The raw server string is stored here and formatted only when read, through
	 * getCloudFileMetaDate.
	 */
	public void setCloudMetaRegDate(String date) {
		mCloudMetaRegDate = date;
	}

	public void setCloudMetaCaptureDate(String date) {
		mCloudMetaCaptureDate = date;
	}

	public String getCloudMetaRegDate() {
		return getCloudFileMetaDate(mCloudMetaRegDate);
	}

	public String getCloudMetaCaptureDate() {
		return getCloudFileMetaDate(mCloudMetaCaptureDate);
	}

	/**
	 * Uses the same length rules as convertDate. A null date returns null, and a string that is
	 * too short comes back unchanged after the caught exception.
	 */
	public String getCloudFileMetaDate(String date) {
		String returnDate = date;
		try {
			if (date != null) {
				String year = date.substring(0, 4);
				String month = date.substring(4, 6);
				String day = date.substring(6, 8);
				if (date.length() <= 8 || date.length() > 14)
					returnDate = year + "." + month + "." + day;
				else
					returnDate = year + "." + month + "." + day + " "
							+ date.substring(8, 10) + ":"
							+ date.substring(10, 12);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnDate;
	}

	/**
	 * Always reports "O", whatever the superclass holds. setEncType below ignores its argument, so
	 * this value never changes.
	 */
	@Override
	public String getEncType() {
		return "O";
	}

	@Override
	public void setEncType(String encType) {
	}

}
