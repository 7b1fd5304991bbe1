/*
 * Holds the check state, title and thumbnail path shared by group and child rows.
 */
package lg.uplusbox.controller.upload.newUpload.ExpandableList;

public abstract class UBExpandableItem
{
	public boolean mIsChecked = false;
	public String mTitle = null;
	public String mThumbPath = null;
	
	public UBExpandableItem()
	{
		
	}
}
