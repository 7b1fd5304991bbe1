/*
 * Setters a list item accepts for its type, its file flags and its extension, plus a getter for
 * its title text.
 */
package lg.uplusbox.controller.file.listener;

public interface UBCommonListItemInterface {
	public void setItemType(int type);
	public void setExplorerFile(boolean isFile);
	public void setStorageFile(boolean isFile);
	public String getTitleText();
	public void setExtension(String fileType);
}
