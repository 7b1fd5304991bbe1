/*
 * Holds a file's id, name, download path and upload folder id, with no logic.
 */
package lg.uplusbox.model.photo;

public class PhotoFilterDataSet{
	
	public PhotoFilterDataSet() {
	}
	
	public String mFileId;
	public String mFileName;
	public String mFileDownloadPath;
	public String mUploadFolderId;
	
}
