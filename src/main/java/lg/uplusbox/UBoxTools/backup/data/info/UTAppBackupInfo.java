/*
 * Holds one app entry of a backup list as a mutable record tagged with the App category. The
 * constructor fills the identity, version, file and auth fields, clears both flags and sets the
 * status to wait. Callers then move the entry along with setStatus, setWork and setIsBackupApp.
 * They may later replace the file ID, UPDD, file name and backup date.
 */
package lg.uplusbox.UBoxTools.backup.data.info;

public class UTAppBackupInfo extends UTDataInfo {

	private String mFileID;
	private String mUPDD;

	private long mBackupDate; // BackupDate
	private long mDate;
	private String mName;
	private String mPackageName;
	private int mVersionCode;
	private String mVersionName;
	private String mFileName;
	private long mFileSize;
	
	private int mAuthType;
	private String mAuthData;
	private boolean isWork;
	private boolean isBackupApp;
	
	/**
	 * The first argument is stored as mFileID; the two boolean flags are not parameters and always
	 * start false.
	 */
	public UTAppBackupInfo(String sFileID, String mUPDD, long mBackupDate,
			long mDate, String mName, String mPackageName, int mVersionCode,
			String mVersionName, String mFileName, long mFileSize,int mAuthType, String mAuthData) {
		super(DATA_INFO_TYPE.App);
		this.mFileID = sFileID;
		this.mUPDD = mUPDD;
		this.mBackupDate = mBackupDate;
		this.mDate = mDate;
		this.mName = mName;
		this.mPackageName = mPackageName;
		this.mVersionCode = mVersionCode;
		this.mVersionName = mVersionName;
		this.mFileName = mFileName;
		this.mFileSize = mFileSize;
		this.mAuthType = mAuthType;
		this.mAuthData = mAuthData;
		isWork = false;
		isBackupApp = false;
		mStatus = APP_PROCESS_STATUS.wait;
	}
	
	public void setFileID(String fileID){
		this.mFileID = fileID;
	}
	
	public void setUPDD(String updd){
		this.mUPDD = updd;
	}

	public String getFileID() {
		return mFileID;
	}

	public String getUPDD() {
		return mUPDD;
	}

	public long getBackupDate() {
		return mBackupDate;
	}
	/**
	 * Reads the same field as getBackupDate, and setDate writes that field too; the constructor's
	 * mDate is read only through getinstallDate.
	 */
	public long getDate() {
		return mBackupDate;
	}
	
	public long getinstallDate(){
		return mDate;
	}
	

	public String getName() {
		return mName;
	}

	public String getFileName() {
		return mFileName;
	}
	
	public void setFileName(String fileName){
		this.mFileName = fileName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public int getAuthType() {
		return mAuthType;
	}

	public String getAuthData() {
		return mAuthData;
	}
	

	public boolean isWork() {
		return isWork;
	}

	public void setWork(boolean isWork) {
		this.isWork = isWork;
	}
	
	public void setIsBackupApp(boolean isBackupApp){
		this.isBackupApp = isBackupApp;
	}
	
	public void setDate(long mBackupDate){
		this.mBackupDate = mBackupDate;
	}
	
	public boolean getIsBackupApp(){
		return isBackupApp;
	}
	
	/**
	 * Declared below the constructor but assigned there, so a new entry reports wait until
	 * setStatus is called.
	 */
	private APP_PROCESS_STATUS mStatus;

	/**
	 * Progress states of one app entry; the class itself only sets wait, and every other value
	 * comes from callers through setStatus.
	 */
	public enum APP_PROCESS_STATUS {
		none, wait, work, complete,install, cancel, error_network, error_filenotfound, error_account, error_install,error_uplus_account,cancel_google_install
	};
	
	public APP_PROCESS_STATUS getStatus(){
		return mStatus;
	}
	
	public void setStatus(APP_PROCESS_STATUS status){
		this.mStatus = status;
	}
	
	
	
}
