/*
 * Mutable record of one cloud folder: parent folder ID, own ID, name and full path, each set and
 * read separately.
 */
package lg.uplusbox.UBoxTools.backup.data.info;

public class UTCloudFolderInfo {
	private String parentID, foldID, foldName, fullPath;				//상위 폴더ID, 폴더ID, 폴더명

	/**
	 * Every field stays null until its setter runs, since this constructor fills nothing.
	 */
	public UTCloudFolderInfo(){
	
	}
	
	public String getPfolderID() {
		return parentID;
	}
	public String getfolderID() {
		return foldID;
	}
	public String getfolderName() {
		return foldName;
	}
	public String getFullPath() {
		return fullPath;
	}
	public void setPfolderID(String pFoldID) {
		this.parentID = pFoldID;
	}
	public void setfolderID(String foldID) {
		this.foldID = foldID;
	}
	public void setfolderName(String foldName) {
		this.foldName = foldName;
	}
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
}
