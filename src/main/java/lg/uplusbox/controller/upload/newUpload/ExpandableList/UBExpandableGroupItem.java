/*
 * Holds the data for one group header, with its title and thumbnail, together with the ordered
 * list of its child rows.
 */
package lg.uplusbox.controller.upload.newUpload.ExpandableList;

import java.util.ArrayList;
import java.util.List;

public class UBExpandableGroupItem extends UBExpandableItem
{
	/**
	 * Starts empty and never null. The adapter reads this list's size and elements directly for
	 * child counts and positions.
	 */
	public List<UBExpandableChildItem> mChildList = new ArrayList<UBExpandableChildItem>(); 
	
	public UBExpandableGroupItem()
	{
		super();
	}
	
	public UBExpandableGroupItem(String title, String thumbPath)
	{
		super();
		
		mTitle = title;
		mThumbPath = thumbPath;
	}
}
