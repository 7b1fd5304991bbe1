/*
 * Read-only accessors for a file record: name, registration date, path, size, numeric codes,
 * extension and thumbnail path.
 */
package lg.uplusbox.controller.file.listener;

public interface UBFileInfoSetInterface {

	public String getName();
	public String getRegdate();
	public String getFilepath();
	public int getSize();
	public int getCategory();
	public int getId();
	public int getGbn();
	public String getExtension();
	public String getThumbPath();
}
