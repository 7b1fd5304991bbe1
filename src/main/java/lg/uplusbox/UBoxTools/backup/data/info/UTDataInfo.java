/*
 * Base for the backup record types, fixing each object's data category at construction and holding
 * the server codes for backup item types and backup modes as string constants.
 */
package lg.uplusbox.UBoxTools.backup.data.info;

public class UTDataInfo {

	/* Info Setting 위한 Item Server Value */
	// [BACKUP]
	public static final String SERVER_DATA_TYPE_CONTACT = "1005"; // 연락처
	public static final String SERVER_DATA_TYPE_CALL_HISTORY = "1006"; // 통화내역
	public static final String SERVER_DATA_TYPE_MESSAGE = "1007"; // 메세지
	public static final String SERVER_DATA_TYPE_CALENDAR = "1010"; // 캘린더
	
	public static final String SERVER_DATA_TYPE_APP = "1012";

	public static final String SERVER_BACKUP_MODE_NOMAL = "20030002"; // Manual_Backup
	public static final String SERVER_BACKUP_MODE_PERIODIC = "20030001";

	
	public enum DATA_INFO_TYPE {
		Device, Media, App
	};

	/**
	 * Private with no setter, so the category chosen by a subclass constructor cannot change
	 * later.
	 */
	private DATA_INFO_TYPE dataType;

	public UTDataInfo(DATA_INFO_TYPE dataType) {
		this.dataType = dataType;
	}

	public DATA_INFO_TYPE getDataType() {
		return this.dataType;
	}
}
