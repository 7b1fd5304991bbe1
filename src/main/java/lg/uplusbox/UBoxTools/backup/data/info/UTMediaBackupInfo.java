/*
 * Mutable record of one photo, video or music item in a media backup, tagged with the Media
 * category. The constructor fills only the media kind, ID, size and file name. Dates, dimensions,
 * paths, thumbnails, bitrate, playtime, the download flag and the backup/restore state are filled
 * afterwards through setters.
 */
package lg.uplusbox.UBoxTools.backup.data.info;

public class UTMediaBackupInfo extends UTDataInfo {

	/**
	 * Separate from the base class's private dataType: getData returns this media kind, while the
	 * inherited getDataType always returns Media.
	 */
	private MEDIA_DATA_TYPE dataType;
	private String id;
	private long size;
	private String filneName;
	private long date;
	private int width;
	private int height;
	private boolean downdone;
	private String downloadPath;
	private String sourcePath;
	private String imgPath;
	private String thumePath1;
	private String thumePath2;
	private String bitrate;
	private String playtime;
	private String filePath;		// Path about Backup information
	private String fullPath;
	
	/**
	 * Left null by the constructor, so getBRState returns null rather than none until setBRState
	 * is called.
	 */
	private BRState mBRState;
	
	
	/**
	 * Unset fields keep Java defaults: 0 for date, width and height, false for downdone, and null
	 * for every path and text field.
	 */
	public UTMediaBackupInfo(MEDIA_DATA_TYPE dataType, String id,
			long size, String filneName) {
		super(DATA_INFO_TYPE.Media);
		this.dataType = dataType;
		this.id = id;
		this.size = size;
		this.filneName = filneName;

	}

	public MEDIA_DATA_TYPE getData() {
		return dataType;
	}

	public String getId() {
		return id;
	}

	public long getSize() {
		return size;
	}

	public String getFilneName() {
		return filneName;
	}
	
	
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getThumePath1() {
		return thumePath1;
	}

	public void setThumePath1(String thumePath1) {
		this.thumePath1 = thumePath1;
	}

	public String getThumePath2() {
		return thumePath2;
	}

	public void setThumePath2(String thumePath2) {
		this.thumePath2 = thumePath2;
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean getdowndone(){
		return downdone;
	}
	
	public void setdowndone(boolean downdone){
		this.downdone = downdone;
	}
	
	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
	
	public BRState getBRState() {
		return mBRState;
	}

	public void setBRState(BRState mBRState) {
		this.mBRState = mBRState;
	}
	
	/**
	 * Backup or restore outcome of one media item; nothing in this class picks a value, it only
	 * stores what setBRState receives.
	 */
	public enum BRState {
		none, Backupneed, Restoreneed, BackupDone, RestoreDone, sizeerror, UnknownError
	};
	
	/**
	 * Kind of media item held in dataType and returned by getData.
	 */
	public enum MEDIA_DATA_TYPE {
		Photo, Video, Music
	};

	
	
}
