/*
 * Callbacks for directory-header actions: upload, change folder, new folder and back, plus a
 * directory name change.
 */
package lg.uplusbox.controller.file.listener;

public interface UBDirectoryInfoListener {
	
	public void onClickedUploadButton();
	public void onClickedChangeFolder();
	public void onClickedNewFolder();
	public void onClickedBackButton();
	public void onChangedDirectoryName(String folderName);
}
