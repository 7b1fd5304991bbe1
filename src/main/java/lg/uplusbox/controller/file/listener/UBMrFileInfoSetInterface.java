/*
 * The same read-only file accessors as UBFileInfoSetInterface, except that no extension getter is
 * declared.
 */
package lg.uplusbox.controller.file.listener;

public interface UBMrFileInfoSetInterface {

	public String getName();
	public String getRegdate();
	public String getFilepath();
	public int getSize();
	public int getCategory();
	public int getId();
	public int getGbn();
	public String getThumbPath();
}
