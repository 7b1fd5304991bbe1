/*
 * Mutable record of one device-data backup entry, tagged with the Device category: file ID, UPDD,
 * backup mode, date, model, file name, size and data count. After construction only the file ID,
 * the UPDD and the remove mark can change; the other fields are read-only.
 */
package lg.uplusbox.UBoxTools.backup.data.info;

public class UTDeviceBackupInfo extends UTDataInfo {

	private String fileID;
	private String UPDD;

	private String backupMode;
	private long date;
	private String modelName;
	private String fileName;
	private long fileSize;
	private int dataCount;
	
	/**
	 * Marks the entry for removal; starts false in the constructor and changes only through
	 * setRemove.
	 */
	private boolean remove;

	public UTDeviceBackupInfo(String fileID, String UPDD, String backupMode,
			long date, String modelName, String fileName, long fileSize,
			int dataCount) {
		super(DATA_INFO_TYPE.Device);
		this.fileID = fileID;
		this.UPDD = UPDD;
		this.backupMode = backupMode;
		this.date = date;
		this.modelName = modelName;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.dataCount = dataCount;
		this.remove = false;
	}
	
	public void setFileID(String fileID){
		this.fileID = fileID;
	}
	
	public void setUPDD(String updd){
		this.UPDD = updd;
	}

	public String getFileID() {
		return fileID;
	}

	public String getUPDD() {
		return UPDD;
	}

	public String getBackupMode() {
		return backupMode;
	}

	public long getDate() {
		return date;
	}

	public String getModelName() {
		return modelName;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getDataCount() {
		return dataCount;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}
	
}
